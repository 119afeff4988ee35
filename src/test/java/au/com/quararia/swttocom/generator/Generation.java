package au.com.quararia.swttocom.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.jatlom.TypeInfo;
import au.com.quararia.jatlom.TypeKind;
import au.com.quararia.jatlom.TypeLib;
import au.com.quararia.swttocom.generator.templates.Template;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Test helper: runs TemplateProcessor as a caller does, keeping the files in memory and the
 * monitor's messages in lists.
 */
class Generation implements ISWTtoCOMFileCreator, ISWTtoCOMMonitor {
	final SWTtoCOMGeneratorOptions options = new SWTtoCOMGeneratorOptions();
	final TypeLib typeLib = new TypeLib("Lib", "{11111111-0000-0000-0000-000000000001}");
	final Map<String, ByteArrayOutputStream> files = new LinkedHashMap<>();
	final List<String> warnings = new ArrayList<>();
	final List<String> errors = new ArrayList<>();
	final List<Exception> exceptions = new ArrayList<>();
	boolean stopOnError;

	Generation() {
		options.setBasePackageName("com.example");
		options.setLibraryPackageName("lib");
		options.setJavaComplianceLevel("1.5");
	}

	/**
	 * @return the text of the one file written, stored under its package path
	 */
	String run(Template template, ITypeInfo typeInfo) throws Exception {
		files.clear();
		new TemplateProcessor(template, this, options).process(typeLib, typeInfo, this);
		assertEquals(1, files.size(), "files written");
		return files.values().iterator().next().toString();
	}

	String path() {
		return files.keySet().iterator().next();
	}

	/**
	 * An IDispatch interface of another library, as dual interfaces derive from it.
	 */
	static TypeInfo iDispatch() {
		TypeInfo iDispatch = new TypeLib("stdole", "{00020430-0000-0000-C000-000000000046}").addType("IDispatch", TypeKind.TKIND_INTERFACE);
		iDispatch.setImported(true);
		return iDispatch;
	}

	/**
	 * A type of another library, named "Other".
	 */
	static TypeInfo importedType(String name, TypeKind typeKind) {
		TypeInfo typeInfo = new TypeLib("Other", "{22222222-0000-0000-0000-000000000002}").addType(name, typeKind);
		typeInfo.setImported(true);
		return typeInfo;
	}

	public OutputStream createJavaFile(String packageName, String fileName) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		files.put(packageName == null ? fileName : packageName.replace('.', '/') + "/" + fileName, os);
		return os;
	}

	public boolean error(String message) {
		errors.add(message);
		return stopOnError;
	}

	public void warning(String message) {
		warnings.add(message);
	}

	public void exception(Exception e) {
		exceptions.add(e);
	}

	/**
	 * Each expected line stands, trimmed, as a line of the source.
	 */
	static void assertLines(String source, String... expected) {
		List<String> lines = trimmedLines(source);
		for (String line : expected) {
			assertTrue(lines.contains(line), "missing line: " + line + "\n" + source);
		}
	}

	static void assertNoLine(String source, String unexpected) {
		assertTrue(!trimmedLines(source).contains(unexpected), "unexpected line: " + unexpected + "\n" + source);
	}

	/**
	 * One Java compilation unit: the package statement, then imports, then one top-level type
	 * whose braces balance and close on the last line.
	 */
	static void assertWholeUnit(String source, String packageName) {
		List<String> lines = new ArrayList<>();
		for (String line : trimmedLines(source.replaceAll("(?s)/\\*.*?\\*/", ""))) {
			if (line.length() > 0) {
				lines.add(line);
			}
		}
		assertEquals("package " + packageName + ";", lines.get(0), source);
		int i = 1;
		while (lines.get(i).startsWith("import ")) {
			i++;
		}
		assertTrue(lines.get(i).matches("public (class|interface|enum) \\w+.*\\{"), "declaration: " + lines.get(i));
		int depth = 0;
		for (int j = i; j < lines.size(); j++) {
			String code = lines.get(j).replaceAll("\"([^\"\\\\]|\\\\.)*\"|'([^'\\\\]|\\\\.)'", "\"\"");
			for (char c : code.toCharArray()) {
				depth += c == '{' ? 1 : c == '}' ? -1 : 0;
			}
			if (depth <= 0 && j < lines.size() - 1) {
				fail("type closes before the end at: " + lines.get(j) + "\n" + source);
			}
		}
		assertEquals(0, depth, source);
	}

	private static List<String> trimmedLines(String source) {
		List<String> lines = new ArrayList<>();
		for (String line : source.split("\r?\n")) {
			lines.add(line.trim());
		}
		return lines;
	}
}

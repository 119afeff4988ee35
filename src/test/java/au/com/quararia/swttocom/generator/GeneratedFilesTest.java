/*
 * Checks one generated file of each kind through the real templates, choosing each template the
 * way a caller does. The expected paths fix the package layout: enumerations go under enums,
 * implementation classes, listeners and the factory go under impl, and everything else goes in the
 * library package. Every file goes through generate, which also checks the path, the
 * compilation-unit shape and that the monitor stayed silent.
 */
package au.com.quararia.swttocom.generator;

import static au.com.quararia.swttocom.generator.Generation.assertLines;
import static au.com.quararia.swttocom.generator.Generation.assertWholeUnit;
import static org.junit.jupiter.api.Assertions.assertEquals;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.jatlom.ImplType;
import au.com.quararia.jatlom.InvokeKind;
import au.com.quararia.jatlom.ParamDesc;
import au.com.quararia.jatlom.TypeDesc;
import au.com.quararia.jatlom.TypeInfo;
import au.com.quararia.jatlom.TypeKind;
import au.com.quararia.jatlom.VarType;
import au.com.quararia.jatlom.Variant;
import au.com.quararia.swttocom.generator.templates.Template;
import au.com.quararia.swttocom.generator.templates.TemplateManager;

import org.junit.jupiter.api.Test;

/**
 * One test for each kind of file, through the real templates and TemplateManager's lookups.
 */
class GeneratedFilesTest {
	/**
	 * These are rebuilt for each test, so each one starts with an empty library and default
	 * options apart from Generation's packages and level.
	 */
	private final Generation g = new Generation();
	private final TypeDesc int4 = new TypeDesc(VarType.VT_I4);
	private final TypeDesc bstr = new TypeDesc(VarType.VT_BSTR);

	/**
	 * Generates one file, which must be a whole compilation unit in the package given, written
	 * without a warning.
	 */
	private String generate(Template template, ITypeInfo typeInfo, String path) throws Exception {
		String source = g.run(template, typeInfo);
		// Generation stores each file under its package path, such as
		// "com/example/lib/enums/Color.java".
		assertEquals(path, g.path());
		// Dropping the file name and turning slashes into dots gives the package that is expected,
		// for example "com.example.lib.enums".
		assertWholeUnit(source, path.substring(0, path.lastIndexOf('/')).replace('/', '.'));
		// The three lists print as "[]" when empty, so any message changes the string; one warning
		// "x" would give "[x][][]".
		assertEquals("[][][]", "" + g.warnings + g.errors + g.exceptions);
		return source;
	}

	private TypeInfo color() {
		TypeInfo color = g.typeLib.addType("Color", TypeKind.TKIND_ENUM);
		color.addVariable("Red", 0, int4).setConstantValue(new Variant(0));
		// The negative value checks how a minus sign comes out: "Green(-1);" for Java 5 and "if
		// (value == -1) return Green;" for 1.4.
		color.addVariable("Green", 1, int4).setConstantValue(new Variant(-1));
		return color;
	}

	/**
	 * A dispinterface IDocument, its events interface Events and a coclass Document whose
	 * default interface and default source they are; returns the coclass.
	 */
	private TypeInfo document() {
		// Only the coclass is returned, so tests that need IDocument or Events find them by name
		// with type.
		TypeInfo document = g.typeLib.addType("IDocument", TypeKind.TKIND_DISPATCH);
		document.setGUID("{11111111-0000-0000-0000-000000000002}");
		document.addVariable("Title", 1, bstr);
		document.addFunction("Print", 2, InvokeKind.INVOKE_FUNC, new TypeDesc(VarType.VT_BOOL)).addParameter("Copies", int4, ParamDesc.FLAG_IN);
		TypeInfo events = g.typeLib.addType("Events", TypeKind.TKIND_DISPATCH);
		events.setGUID("{11111111-0000-0000-0000-000000000003}");
		events.setEventsInterface(true);
		events.addFunction("Opened", 1, InvokeKind.INVOKE_FUNC, null);
		events.addFunction("Closed", 2, InvokeKind.INVOKE_FUNC, null).addParameter("Reason", int4, ParamDesc.FLAG_IN);
		TypeInfo coClass = g.typeLib.addType("Document", TypeKind.TKIND_COCLASS);
		coClass.setGUID("{11111111-0000-0000-0000-000000000004}");
		coClass.setProgID("Lib.Document.1");
		coClass.setCreateable(true);
		coClass.addImplType(document, ImplType.FLAG_DEFAULT);
		// Marking Events as the default source is what gives the coclass and composite their
		// addEventsListener method.
		coClass.addImplType(events, ImplType.FLAG_DEFAULT | ImplType.FLAG_SOURCE);
		return coClass;
	}

	/**
	 * Scans the library in order and returns the first type with the name, or throws
	 * IllegalArgumentException when there is none.
	 */
	private ITypeInfo type(String name) {
		for (int i = 0; i < g.typeLib.getTypeInfoCount(); i++) {
			if (g.typeLib.getTypeInfo(i).getName().equals(name)) {
				return g.typeLib.getTypeInfo(i);
			}
		}
		throw new IllegalArgumentException(name);
	}

	@Test
	void enumerationIsAJava5Enum() throws Exception {
		// Generation sets level "1.5", so a Java enum with a value lookup is expected.
		String source = generate(TemplateManager.getEnumTemplate(), color(), "com/example/lib/enums/Color.java");
		assertLines(source, "public enum Color {", "Red(0),", "Green(-1);", "public static Color getEnumByValue(int value) {");
	}

	@Test
	void enumerationIsAClassAtJava14() throws Exception {
		// At 1.4 there are no enums, so each member becomes a static final instance and the lookup
		// is a chain of ifs.
		g.options.setJavaComplianceLevel("1.4");
		String source = generate(TemplateManager.getEnumTemplate(), color(), "com/example/lib/enums/Color.java");
		assertLines(source, "public class Color {", "public static final Color Red = new Color (0);", "if (value == -1) return Green;");
	}

	@Test
	void enumerationAsConstantsIsAnInterface() throws Exception {
		g.options.setGenerateEnumerationsAsConstants(true);
		String source = generate(TemplateManager.getEnumTemplate(), color(), "com/example/lib/enums/Color.java");
		assertLines(source, "public interface Color {", "public static final int Red = 0;", "public static final int Green = -1;");
	}

	@Test
	void dispatchInterface() throws Exception {
		document();
		// Here true selects the public interface. Title becomes a getter and a boolean setter, and
		// Print returns the VT_BOOL result as boolean.
		String source = generate(TemplateManager.getTemplateByTypeKind(TypeKind.TKIND_DISPATCH, true, false, false), type("IDocument"), "com/example/lib/IDocument.java");
		assertLines(source, "public interface IDocument extends IAutomationObject {",
				"static GUID IID = TypeUtils.IIDFromString(\"{11111111-0000-0000-0000-000000000002}\");",
				"public String getTitle();", "public boolean setTitle(String title);", "public boolean print(int copies);",
				"public Variant createSWTVariant();");
	}

	@Test
	void dispatchImplementation() throws Exception {
		document();
		// Here false selects the implementation in impl. The property write goes through
		// setProperty with DISPID 0x1, and arguments are packed into varArray before invoke.
		String source = generate(TemplateManager.getTemplateByTypeKind(TypeKind.TKIND_DISPATCH, false, false, false), type("IDocument"), "com/example/lib/impl/IDocumentImpl.java");
		assertLines(source, "import com.example.lib.IDocument;", "public class IDocumentImpl extends AutomationObjectImpl implements IDocument {",
				"public IDocumentImpl(OleAutomation oleAutomation) {", "return setProperty(0x1, new Variant(title));",
				"varArray[0] = new Variant(copies);", "Variant varReturn = invoke(0x2, varArray);", "return varReturn.getBoolean();");
	}

	@Test
	void eventInterface() throws Exception {
		document();
		// For an events interface, true gives a listener interface extending EventListener, with
		// one void method per event.
		String source = generate(TemplateManager.getTemplateByTypeKind(TypeKind.TKIND_DISPATCH, true, true, false), type("Events"), "com/example/lib/Events.java");
		assertLines(source, "public interface Events extends EventListener {", "public void opened();", "public void closed(int reason);");
	}

	@Test
	void eventListener() throws Exception {
		document();
		// The OLE listener dispatches on the event's DISPID: case 0x2 reads Reason from argument 0
		// and passes it to each listener.
		String source = generate(TemplateManager.getTemplateByTypeKind(TypeKind.TKIND_DISPATCH, false, true, false), type("Events"), "com/example/lib/impl/EventsListener.java");
		assertLines(source, "import com.example.lib.Events;", "public class EventsListener implements OleListener {",
				"public boolean addListener(Events listener) {", "public boolean isEmpty() {", "case 0x2: {", "fireClosed(oleEvent);",
				"int reason = oleEvent.arguments[0].getInt();", "l.closed(reason);");
	}

	@Test
	void eventAdapter() throws Exception {
		document();
		// The fourth flag selects the adapter, a class that implements every event method.
		String source = generate(TemplateManager.getTemplateByTypeKind(TypeKind.TKIND_DISPATCH, false, true, true), type("Events"), "com/example/lib/EventsAdapter.java");
		assertLines(source, "public class EventsAdapter implements Events {", "public void opened() {", "public void closed(int reason) {");
	}

	@Test
	void coClass() throws Exception {
		// The coclass connects its listener through Events.IID with DISPID 2. The test only
		// requires that a "return false;" line appears.
		String source = generate(TemplateManager.getCoClassTemplate(), document(), "com/example/lib/Document.java");
		assertLines(source, "import com.example.lib.impl.EventsListener;", "public class Document extends AutomationObjectImpl {",
				"public static final GUID CLSID = TypeUtils.IIDFromString(\"{11111111-0000-0000-0000-000000000004}\");",
				"public static Document create(int dwClsContext) {", "public boolean addEventsListener(Events listener) {",
				"addEventListener(Events.IID, 2, meventsListener);", "return false;");
	}

	@Test
	void alias() throws Exception {
		// An alias of VT_I4 becomes a class wrapping an int value.
		TypeInfo handle = g.typeLib.addType("Handle", TypeKind.TKIND_ALIAS);
		handle.setTypeDescAlias(int4);
		String source = generate(TemplateManager.getAliasTemplate(), handle, "com/example/lib/Handle.java");
		assertLines(source, "public class Handle {", "private int value;", "public Handle(int value) {", "public int getValue() {");
	}

	@Test
	void composite() throws Exception {
		// The composite implements the default interface and forwards to a Document built from its
		// own OLE automation and site.
		g.options.setGenerateCompositeAsDelegate(true);
		TypeInfo coClass = document();
		String source = generate(TemplateManager.getCompositeTemplate(), coClass, "com/example/lib/DocumentComposite.java");
		assertLines(source, "public class DocumentComposite extends AutomationComposite implements IDocument {",
				"private static final String PROG_ID = \"Lib.Document.1\";", "document = new Document(getOleAutomation(), getSiteIUnknown());",
				"return document.getTitle();", "return document.print(copies);", "return document.addEventsListener(listener);");
		// Without a ProgID the CLSID is used as PROG_ID. Calling g.run directly skips generate's
		// path and warning checks.
		coClass.setProgID(null);
		assertLines(g.run(TemplateManager.getCompositeTemplate(), coClass), "private static final String PROG_ID = \"{11111111-0000-0000-0000-000000000004}\";");
	}

	@Test
	void automationFactory() throws Exception {
		document();
		// The factory has no single type, so the type info is null; it maps IDocument's GUID to
		// IDocumentImpl.
		String source = generate(TemplateManager.getAutomationFactoryTemplate("1.5"), null, "com/example/lib/impl/STCAutomationObjectFactory.java");
		assertLines(source, "public class STCAutomationObjectFactory {",
				"guidObjectMap.put(\"{11111111-0000-0000-0000-000000000002}\", IDocumentImpl.class);",
				"public static Object createFromVariant(Variant variant) {");
	}
}

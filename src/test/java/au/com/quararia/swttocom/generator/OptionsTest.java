/*
 * Checks that each generator option changes the generated Java source as intended. Each test adds
 * members to the dispatch type IApp or builds more types in the fixture's library, then sets
 * options on g.options. It runs one template through g.run and asserts which lines the source
 * contains or lacks. Several tests generate before and after setting an option, so one type shows
 * both outcomes. With a first argument of true the dispatch template writes declarations ending in
 * a semicolon; with false it writes the class with method bodies.
 */
package au.com.quararia.swttocom.generator;

import static au.com.quararia.swttocom.generator.Generation.assertLines;
import static au.com.quararia.swttocom.generator.Generation.assertNoLine;
import static org.junit.jupiter.api.Assertions.assertEquals;

import au.com.quararia.jatlom.ImplType;
import au.com.quararia.jatlom.InvokeKind;
import au.com.quararia.jatlom.ParamDesc;
import au.com.quararia.jatlom.TypeDesc;
import au.com.quararia.jatlom.TypeInfo;
import au.com.quararia.jatlom.TypeKind;
import au.com.quararia.jatlom.VarType;
import au.com.quararia.jatlom.Variant;
import au.com.quararia.swttocom.generator.templates.TemplateManager;

import org.junit.jupiter.api.Test;

/**
 * The generator options that change what is written.
 */
class OptionsTest {
	/**
	 * JUnit Jupiter makes a new test instance for each test method by default, so each test starts
	 * with its own empty library and default options.
	 */
	private final Generation g = new Generation();
	private final TypeDesc int4 = new TypeDesc(VarType.VT_I4);
	private final TypeInfo app = g.typeLib.addType("IApp", TypeKind.TKIND_DISPATCH);

	@Test
	void dispIdsAsConstants() throws Exception {
		app.addVariable("Title", 1, new TypeDesc(VarType.VT_BSTR));
		app.addFunction("Close", 2, InvokeKind.INVOKE_FUNC, null);
		g.options.setGenerateDispIdsAsConstants(true);
		// Each member gets a constant holding its member id in hex: Title with id 1 gives 0x1, and
		// Close with id 2 gives 0x2.
		assertLines(g.run(TemplateManager.getDispatchTemplate(true, false, false), app),
				"static final int DISPID_FUNC_INV_CLOSE = 0x2;", "static final int DISPID_VAR_TITLE = 0x1;");
		// The class calls name those constants instead of literal ids, and Close, having no return
		// type, is invoked without a reply.
		assertLines(g.run(TemplateManager.getDispatchTemplate(false, false, false), app),
				"Variant varReturn = getProperty(DISPID_VAR_TITLE);", "invokeNoReply(DISPID_FUNC_INV_CLOSE);");
	}

	@Test
	void optionalParametersAsOverloads() throws Exception {
		// Print has two parameters, and the last one is optional.
		app.addFunction("Print", 1, InvokeKind.INVOKE_FUNC, null).addParameter("From", int4, ParamDesc.FLAG_IN)
				.addParameter("To", int4, ParamDesc.FLAG_IN).setOptionalParameterCount(1);
		// By default only the full signature is written.
		assertNoLine(g.run(TemplateManager.getDispatchTemplate(true, false, false), app), "public void print(int from);");

		g.options.setGenerateOptParamAsOverloadedMethods(true);
		// With the option, one overload is written for each argument count from the required count
		// up to all of them: 2 - 1 = 1, then 2.
		assertLines(g.run(TemplateManager.getDispatchTemplate(true, false, false), app), "public void print(int from);", "public void print(int from, int to);");
		// Each overload body sizes its Variant array to its own argument count.
		assertLines(g.run(TemplateManager.getDispatchTemplate(false, false, false), app), "Variant[] varArray = new Variant[1];", "Variant[] varArray = new Variant[2];");
	}

	@Test
	void coClassBoundToItsDefaultInterface() throws Exception {
		app.setGUID("{11111111-0000-0000-0000-000000000002}");
		TypeInfo coClass = g.typeLib.addType("App", TypeKind.TKIND_COCLASS);
		coClass.addImplType(app, ImplType.FLAG_DEFAULT);
		g.options.setBindCoClassAsAliasToDefaultInterface(true);
		String source = g.run(TemplateManager.getCoClassTemplate(), coClass);
		// The coclass extends the default interface's impl class, and the generic automation base
		// class is not imported.
		assertLines(source, "public class App extends IAppImpl {");
		assertNoLine(source, "import au.com.quararia.swttocom.swt.types.AutomationObjectImpl;");
		// This run takes no type; it imports the coclass and registers it under the GUID of its
		// default interface.
		assertLines(g.run(TemplateManager.getAutomationFactoryTemplate("1.5"), null),
				"import com.example.lib.App;", "guidObjectMap.put(\"{11111111-0000-0000-0000-000000000002}\", App.class);");
	}

	@Test
	void restrictedMembersAreSkippedUnlessAskedFor() throws Exception {
		app.addVariable("Secret", 1, int4).setRestricted(true);
		app.addFunction("Reset", 2, InvokeKind.INVOKE_FUNC, null).setRestricted(true);
		// By default, restricted properties and functions are left out of the class.
		String source = g.run(TemplateManager.getDispatchTemplate(false, false, false), app);
		assertNoLine(source, "public int getSecret() {");
		assertNoLine(source, "public void reset() {");

		g.options.setGenerateRestrictedTypes(true);
		assertLines(g.run(TemplateManager.getDispatchTemplate(false, false, false), app), "public int getSecret() {", "public void reset() {");
	}

	@Test
	void java16HasWhatJava15Has() throws Exception {
		TypeInfo color = g.typeLib.addType("Color", TypeKind.TKIND_ENUM);
		color.addVariable("Red", 0, int4).setConstantValue(new Variant(0));
		// A level above 1.5 must still produce a Java enum.
		g.options.setJavaComplianceLevel("1.6");
		assertLines(g.run(TemplateManager.getEnumTemplate(), color), "public enum Color {");
	}

	@Test
	void importedTypesWithNoBasePackageGoToTheirLibraryPackage() throws Exception {
		// With no base package, the package names are bare: lib and other. TypeMappingTest, with
		// the default setup, expects com.example.other instead.
		g.options.setBasePackageName(null);
		g.options.setTypesFromImportedLibrariesIncluded(true);
		app.addFunction("Font", 1, InvokeKind.INVOKE_PROPERTYGET, new TypeDesc(new TypeDesc(Generation.importedType("IFont", TypeKind.TKIND_DISPATCH))));
		assertLines(g.run(TemplateManager.getDispatchTemplate(true, false, false), app), "package lib;", "public other.IFont getFont();");
	}

	@Test
	void withNoPackageEachFileKeepsItsImports() throws Exception {
		// With neither a base nor a library package, each of the four templates below must still
		// import what its file uses.
		g.options.setBasePackageName(null);
		g.options.setLibraryPackageName(null);
		g.options.setGenerateCompositeAsDelegate(true);
		TypeInfo events = g.typeLib.addType("AppEvents", TypeKind.TKIND_DISPATCH);
		events.setEventsInterface(true);
		TypeInfo coClass = g.typeLib.addType("App", TypeKind.TKIND_COCLASS);
		coClass.setProgID("Lib.App");
		coClass.addImplType(app, ImplType.FLAG_DEFAULT);
		assertLines(g.run(TemplateManager.getDispatchTemplate(false, false, false), app), "import org.eclipse.swt.ole.win32.Variant;");
		assertLines(g.run(TemplateManager.getDispatchTemplate(false, true, false), events), "import java.util.HashSet;");
		// The impl class then sits in a package named just impl.
		assertLines(g.run(TemplateManager.getCoClassTemplate(), coClass), "import impl.IAppImpl;");
		assertLines(g.run(TemplateManager.getCompositeTemplate(), coClass), "import java.io.File;");
		// The exceptions recorded during the four runs must print as an empty list.
		assertEquals("[]", "" + g.exceptions);
	}
}

/*
 * Tests what the coclass and composite templates take from a coclass's default interface, and
 * through it from the interfaces that interface extends. Each test starts from a coclass
 * "_Control" with a ProgID, adds its own interfaces and options, then checks lines of the
 * generated source.
 */
package au.com.quararia.swttocom.generator;

import static au.com.quararia.swttocom.generator.Generation.assertLines;
import static au.com.quararia.swttocom.generator.Generation.assertNoLine;

import au.com.quararia.jatlom.ImplType;
import au.com.quararia.jatlom.InvokeKind;
import au.com.quararia.jatlom.ParamDesc;
import au.com.quararia.jatlom.TypeDesc;
import au.com.quararia.jatlom.TypeInfo;
import au.com.quararia.jatlom.TypeKind;
import au.com.quararia.jatlom.VarType;
import au.com.quararia.swttocom.generator.templates.TemplateManager;

import org.junit.jupiter.api.Test;

/**
 * What a coclass and its composite take from the coclass's default interface.
 */
class CoClassTest {
	/**
	 * JUnit makes a new instance for each test, so every test starts with a fresh library holding
	 * only _Control.
	 */
	private final Generation g = new Generation();
	private final TypeInfo coClass = g.typeLib.addType("_Control", TypeKind.TKIND_COCLASS);

	CoClassTest() {
		coClass.setProgID("Lib.Control");
	}

	@Test
	void compositeImportsAnImportedDefaultInterface() throws Exception {
		// Without this option, the interface from the "Other" library would not be treated as
		// generatable here. The second assertion checks that _Control, which lives in this
		// library, is not imported from the other package.
		g.options.setTypesFromImportedLibrariesIncluded(true);
		coClass.addImplType(Generation.importedType("IControl", TypeKind.TKIND_DISPATCH), ImplType.FLAG_DEFAULT);
		String source = g.run(TemplateManager.getCompositeTemplate(), coClass);
		assertLines(source, "import com.example.other.IControl;");
		assertNoLine(source, "import com.example.other._Control;");
	}

	@Test
	void compositePropertyDelegatesMatchTheInterface() throws Exception {
		g.options.setGenerateCompositeAsDelegate(true);
		TypeInfo iControl = g.typeLib.addType("IControl", TypeKind.TKIND_DISPATCH);
		// The leading underscore stays in the forwarders, get_Value and set_Value. The read-only
		// Name gets only a getter, and Secret is left out because restricted types are off by
		// default.
		iControl.addVariable("_Value", 1, new TypeDesc(VarType.VT_I4));
		iControl.addVariable("Name", 2, new TypeDesc(VarType.VT_BSTR)).setReadOnly(true);
		iControl.addVariable("Secret", 3, new TypeDesc(VarType.VT_I4)).setRestricted(true);
		coClass.addImplType(iControl, ImplType.FLAG_DEFAULT);
		String source = g.run(TemplateManager.getCompositeTemplate(), coClass);
		assertLines(source, "import org.eclipse.swt.ole.win32.Variant;", "private _Control fControl;", "return fControl.get_Value();", "return fControl.set_Value(fValue);",
				"return fControl.getName();");
		assertNoLine(source, "public boolean setName(String name) {");
		assertNoLine(source, "public int getSecret() {");
	}

	@Test
	void compositeForwardsTheMembersOfTheInterfacesTheDefaultInterfaceExtends() throws Exception {
		g.options.setGenerateCompositeAsDelegate(true);
		TypeInfo base = g.typeLib.addType("IBase", TypeKind.TKIND_INTERFACE);
		base.addImplType(Generation.iDispatch(), 0);
		// The retval parameter points to DATE, so the forwarded getter needs java.util.Date.
		// Hidden comes from an imported interface and imported types are not included, so it is
		// not forwarded.
		base.addFunction("Version", 1, InvokeKind.INVOKE_PROPERTYGET, new TypeDesc(VarType.VT_HRESULT))
				.addParameter("pVal", new TypeDesc(new TypeDesc(VarType.VT_DATE)), ParamDesc.FLAG_OUT | ParamDesc.FLAG_RETVAL);
		TypeInfo other = Generation.importedType("IOther", TypeKind.TKIND_INTERFACE);
		other.addFunction("Hidden", 1, InvokeKind.INVOKE_FUNC, new TypeDesc(VarType.VT_VOID));
		TypeInfo control = g.typeLib.addType("IControl", TypeKind.TKIND_INTERFACE);
		control.addImplType(base, 0);
		control.addImplType(other, 0);
		coClass.addImplType(control, ImplType.FLAG_DEFAULT);
		String source = g.run(TemplateManager.getCompositeTemplate(), coClass);
		assertLines(source, "return fControl.getVersion();", "import java.util.Date;");
		assertNoLine(source, "fControl.hidden();");
		// The same coclass is generated again, now with dispatch interfaces, to show that the
		// inherited forwarder disappears.
		g.options.setGenerateUsingDispatchInterfaces(true);
		assertNoLine(g.run(TemplateManager.getCompositeTemplate(), coClass), "return fControl.getVersion();");
	}

	@Test
	void interfaceDerivedFromIDispatchThroughAnotherIsDispatchBased() throws Exception {
		TypeInfo app = g.typeLib.addType("IApp", TypeKind.TKIND_INTERFACE);
		app.addImplType(Generation.iDispatch(), 0);
		TypeInfo app2 = g.typeLib.addType("IApp2", TypeKind.TKIND_INTERFACE);
		// IApp2 reaches IDispatch only through IApp, yet it still counts as dispatch-based. The
		// coclass extends IApp2Impl, and the factory maps IApp2's GUID to _Control.
		app2.setGUID("{11111111-0000-0000-0000-000000000005}");
		app2.addImplType(app, 0);
		coClass.setCreateable(true);
		coClass.addImplType(app2, ImplType.FLAG_DEFAULT);
		g.options.setBindCoClassAsAliasToDefaultInterface(true);
		assertLines(g.run(TemplateManager.getCoClassTemplate(), coClass), "public class _Control extends IApp2Impl {",
				"public static _Control create(int dwClsContext) {");
		assertLines(g.run(TemplateManager.getAutomationFactoryTemplate("1.5"), null),
				"guidObjectMap.put(\"{11111111-0000-0000-0000-000000000005}\", _Control.class);");
	}
}

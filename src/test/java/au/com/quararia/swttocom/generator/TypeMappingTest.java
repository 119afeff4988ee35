/*
 * Checks how each COM type of a member is declared in the generated interface and converted to and
 * from a Variant in the generated class. Most tests add members to IApp and compare the output of
 * generateInterface and generateClass. Two tests instead build a dual interface that derives from
 * IDispatch and use the template chosen by type kind. A type with no mapping shows up in
 * g.warnings while the run still returns source.
 */
package au.com.quararia.swttocom.generator;

import static au.com.quararia.swttocom.generator.Generation.assertLines;
import static au.com.quararia.swttocom.generator.Generation.assertNoLine;
import static org.junit.jupiter.api.Assertions.assertTrue;

import au.com.quararia.jatlom.InvokeKind;
import au.com.quararia.jatlom.ParamDesc;
import au.com.quararia.jatlom.TypeDesc;
import au.com.quararia.jatlom.TypeInfo;
import au.com.quararia.jatlom.TypeKind;
import au.com.quararia.jatlom.VarType;
import au.com.quararia.swttocom.generator.templates.TemplateManager;

import org.junit.jupiter.api.Test;

/**
 * COM types as the generated interface declares them and the generated class converts them.
 */
class TypeMappingTest {
	private final Generation g = new Generation();
	private final TypeInfo app = g.typeLib.addType("IApp", TypeKind.TKIND_DISPATCH);

	private String generateInterface() throws Exception {
		return g.run(TemplateManager.getDispatchTemplate(true, false, false), app);
	}

	private String generateClass() throws Exception {
		return g.run(TemplateManager.getDispatchTemplate(false, false, false), app);
	}

	@Test
	void primitivesAndStrings() throws Exception {
		app.addVariable("Count", 1, new TypeDesc(VarType.VT_I2));
		app.addVariable("Visible", 2, new TypeDesc(VarType.VT_BOOL));
		app.addVariable("Name", 3, new TypeDesc(VarType.VT_LPWSTR));
		assertLines(generateInterface(), "public short getCount();", "public boolean getVisible();", "public String getName();");
		// Getters unwrap with the matching Variant getter; the setter wraps its argument in a new
		// Variant and passes Count's member id 1 as 0x1.
		assertLines(generateClass(), "return varReturn.getShort();", "return varReturn.getBoolean();", "return varReturn.getString();",
				"return setProperty(0x1, new Variant(count));");
	}

	@Test
	void dateIsConvertedThroughTypeUtils() throws Exception {
		app.addVariable("When", 1, new TypeDesc(VarType.VT_DATE));
		// Dates need java.util.Date in the interface, and the class converts them both ways
		// through TypeUtils.
		assertLines(generateInterface(), "import java.util.Date;", "public Date getWhen();");
		assertLines(generateClass(), "import au.com.quararia.swttocom.swt.types.TypeUtils;", "return TypeUtils.convertToDate(varReturn);",
				"return setProperty(0x1, TypeUtils.convertFromDate(when));");
	}

	@Test
	void variantIsPassedThrough() throws Exception {
		app.addVariable("Value", 1, new TypeDesc(VarType.VT_VARIANT));
		assertLines(generateInterface(), "public Variant getValue();");
		// A Variant property is passed through unchanged, with no conversion call.
		assertLines(generateClass(), "return getProperty(0x1);", "return setProperty(0x1, value);");
	}

	@Test
	void dispatchIsAnInterfaceInSignaturesAndAnImplClassInBodies() throws Exception {
		TypeInfo doc = g.typeLib.addType("IDoc", TypeKind.TKIND_DISPATCH);
		app.addFunction("Parent", 1, InvokeKind.INVOKE_PROPERTYGET, new TypeDesc(VarType.VT_DISPATCH));
		app.addFunction("ActiveDoc", 2, InvokeKind.INVOKE_PROPERTYGET, new TypeDesc(new TypeDesc(doc)));
		// A bare VT_DISPATCH becomes the generic IAutomationObject, while a pointer to the library
		// type IDoc keeps its own name.
		assertLines(generateInterface(), "public IAutomationObject getParent();", "public IDoc getActiveDoc();");
		// The bodies wrap the returned automation object in the matching impl class.
		assertLines(generateClass(), "return new AutomationObjectImpl(varReturn.getAutomation());", "return new IDocImpl(varReturn.getAutomation());");

		g.options.setGenerateAutomationObjectFactory(true);
		// With the factory option, the body builds the object through the factory and casts it to
		// the impl class.
		assertLines(generateClass(), "return (IDocImpl) STCAutomationObjectFactory.createFromVariant(varReturn);");
	}

	@Test
	void outPointerIsAHolderWhileTheReturnValueIsThePlainType() throws Exception {
		TypeInfo dual = g.typeLib.addType("IDual", TypeKind.TKIND_INTERFACE);
		dual.addImplType(Generation.iDispatch(), 0);
		// Fetch returns an HRESULT, with one [out] pointer to VT_I4 and one [out, retval] pointer
		// to VT_BSTR.
		dual.addFunction("Fetch", 1, InvokeKind.INVOKE_FUNC, new TypeDesc(VarType.VT_HRESULT))
				.addParameter("Size", new TypeDesc(new TypeDesc(VarType.VT_I4)), ParamDesc.FLAG_OUT)
				.addParameter("Result", new TypeDesc(new TypeDesc(VarType.VT_BSTR)), ParamDesc.FLAG_OUT | ParamDesc.FLAG_RETVAL);
		String source = g.run(TemplateManager.getTemplateByTypeKind(TypeKind.TKIND_INTERFACE, false, false, false), dual);
		// The [out] parameter becomes an IntPtr holder whose address goes by reference as VT_I4
		// and which is disposed in the body. The retval parameter becomes the String return value
		// instead of a parameter.
		assertLines(source, "import au.com.quararia.swttocom.swt.types.IntPtr;", "public String fetch(IntPtr size) {",
				"varArray[0] = new Variant(size.getAddress(), (short)(OLE.VT_I4|OLE.VT_BYREF));", "size.dispose();",
				"return varReturn.getString();");
	}

	@Test
	void unmappedTypeIsReportedAsUnsupported() throws Exception {
		app.addVariable("Amount", 1, new TypeDesc(VarType.VT_DECIMAL));
		assertNoLine(generateInterface(), "public Decimal getAmount();");
		// The warning names the step, the VT name, the property and its type; on failure, the
		// assertion message prints every warning.
		assertTrue(g.warnings.contains("GenDispatchInterfaceMethods: Unsupported Type 'VT_DECIMAL' in property 'Amount' of type 'IApp'"), g.warnings.toString());
	}

	@Test
	void propertyTypeIsTreatedAsAReturnType() throws Exception {
		g.options.setTypesFromImportedLibrariesIncluded(true);
		app.addVariable("Font", 1, new TypeDesc(new TypeDesc(Generation.importedType("IFont", TypeKind.TKIND_DISPATCH))));
		TypeInfo hidden = g.typeLib.addType("IHidden", TypeKind.TKIND_DISPATCH);
		hidden.setRestricted(true);
		// A property whose type is a restricted library type.
		app.addVariable("Hidden", 2, new TypeDesc(hidden));
		String source = generateInterface();
		// The getter and setter both use the fully qualified imported name, and the setter returns
		// boolean.
		assertLines(source, "public com.example.other.IFont getFont();", "public boolean setFont(com.example.other.IFont font);");
		assertNoLine(source, "public IHidden getHidden();");
	}

	@Test
	void parametersAfterAnLcidParameter() throws Exception {
		TypeInfo dual = g.typeLib.addType("IDual", TypeKind.TKIND_INTERFACE);
		dual.addImplType(Generation.iDispatch(), 0);
		// An LCID parameter comes first, followed by an [out] pointer to VT_I4 that is not a
		// retval.
		dual.addFunction("Count", 1, InvokeKind.INVOKE_FUNC, new TypeDesc(VarType.VT_HRESULT))
				.addParameter("Lcid", new TypeDesc(VarType.VT_I4), ParamDesc.FLAG_IN | ParamDesc.FLAG_LCID)
				.addParameter("Result", new TypeDesc(new TypeDesc(VarType.VT_I4)), ParamDesc.FLAG_OUT);
		// The LCID parameter is dropped from the signature; with no retval parameter, the method
		// returns void.
		assertLines(g.run(TemplateManager.getTemplateByTypeKind(TypeKind.TKIND_INTERFACE, true, false, false), dual),
				"import au.com.quararia.swttocom.swt.types.IntPtr;", "public void count(IntPtr result);");
		assertLines(g.run(TemplateManager.getTemplateByTypeKind(TypeKind.TKIND_INTERFACE, false, false, false), dual), "result.dispose();");
	}

	@Test
	void enumerationOfAnImportedElementType() throws Exception {
		g.options.setTypesFromImportedLibrariesIncluded(true);
		app.addFunction("Item", 0, InvokeKind.INVOKE_FUNC, new TypeDesc(new TypeDesc(Generation.importedType("IFont", TypeKind.TKIND_DISPATCH))))
				.addParameter("Index", new TypeDesc(VarType.VT_I4), ParamDesc.FLAG_IN);
		// Member id -4 is DISPID_NEWENUM, the COM id of a collection's enumerator.
		app.addFunction("_NewEnum", -4, InvokeKind.INVOKE_FUNC, new TypeDesc(VarType.VT_UNKNOWN));
		// The nested enumeration class is typed with Item's fully qualified imported return type.
		assertLines(generateClass(), "import au.com.quararia.swttocom.swt.AbstractEnumeration;",
				"private static class IFontEnum extends AbstractEnumeration<com.example.other.IFont> {",
				"public com.example.other.IFont create(Variant v) {");
	}

	@Test
	void eventAdapterBodiesMatchTheEventSignatures() throws Exception {
		TypeInfo events = g.typeLib.addType("Events", TypeKind.TKIND_DISPATCH);
		events.setEventsInterface(true);
		events.addFunction("BeforeClose", 1, InvokeKind.INVOKE_FUNC, new TypeDesc(VarType.VT_HRESULT));
		events.addFunction("Status", 2, InvokeKind.INVOKE_PROPERTYPUT, null).addParameter("Status", new TypeDesc(VarType.VT_I4), ParamDesc.FLAG_IN);
		String source = g.run(TemplateManager.getDispatchTemplate(false, true, true), events);
		// The adapter writes a void method for the HRESULT event and, for the property put, a
		// boolean setter returning false.
		assertLines(source, "public void beforeClose() {", "public boolean setStatus(int status) {", "return false;");
		// No adapter body may return 0.
		assertNoLine(source, "return 0;");
	}
}

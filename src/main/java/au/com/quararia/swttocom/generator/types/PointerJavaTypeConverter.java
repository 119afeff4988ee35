/*
 * Generates code for a value passed by reference. It builds a BYREF Variant from the value's
 * address and the pointed-to COM type, and reads the result back by constructing the Java type
 * from the variant's reference.
 */
package au.com.quararia.swttocom.generator.types;

import java.io.PrintWriter;
import java.util.Set;

/**
 * Handles return of primitives by reference
 */
public class PointerJavaTypeConverter extends AbstractJavaTypeConverter {

	/**
	 * The pointed-to VarType string; it is printed as the OLE constant name.
	 */
	private String pointedToTypeName;

	PointerJavaTypeConverter(String primitiveName, String pointedToTypeName) {
		super(primitiveName, false, false);
		this.pointedToTypeName = pointedToTypeName;
	}

	public boolean isPrimitive() { return false; }
	
	public boolean isVoid() { return false; }

	public boolean isPointer() { return true; }

	public boolean isVariant() { return false; }
	
	public boolean isWrappedWhenAliased() { return false; }
	
	public boolean isAutomationObject() { return false; }
	
	public void marshallToVariant(final String fieldName, final PrintWriter pw) {
		// For field "p" and a pointed-to type string of VT_VARIANT, this prints "new
		// Variant(p.getAddress(), (short)(OLE.VT_VARIANT|OLE.VT_BYREF))". The OLE constant must
		// therefore exist under that name.
		pw.print("new Variant("); pw.print(fieldName); pw.print(".getAddress(), (short)(OLE."); pw.print(pointedToTypeName); pw.print("|OLE.VT_BYREF))");
	}
	
	public void unmarshallFromVariant(final String variantFieldName, final PrintWriter pw) {
		// Prints "new T(v.getByRef())", where T is the mixed-case type name and v is the variant
		// field.
		pw.print("new "); pw.print(getJavaShortcutTypeNameMixedCase());pw.print("("); pw.print(variantFieldName); pw.print(".getByRef())");
	}
	
	public void addImports(final String basePackageName, final Set<String> importSet, final boolean isInterface) {
		if (!isInterface) {
			// OLE is imported here because marshallToVariant refers to OLE flag constants.
			importSet.add("org.eclipse.swt.ole.win32.OLE");
			importSet.add("org.eclipse.swt.ole.win32.Variant");
		}
		
		String packageName = getJavaPackageName();
		if (packageName != null && !packageName.equals(basePackageName)) {
			importSet.add(getFullyQualifiedObjectName()); 
		}
	}

}

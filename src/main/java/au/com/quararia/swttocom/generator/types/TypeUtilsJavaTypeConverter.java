/*
 * Generates code that converts values to and from variants through static TypeUtils methods named
 * after the mapped type; the factory uses it for mappings flagged as requiring type conversion.
 */
package au.com.quararia.swttocom.generator.types;

import java.io.PrintWriter;
import java.util.Set;

/**
 * Handles types converted to and from variants through TypeUtils
 */
public class TypeUtilsJavaTypeConverter extends AbstractJavaTypeConverter {
	
	TypeUtilsJavaTypeConverter(String primitiveName) {
		super(primitiveName, false, false);
	}

	public boolean isPrimitive() { return false; }
	
	public boolean isPointer() { return false; } 
	
	public boolean isVoid() { return false; }

	public boolean isVariant() { return false; }
	
	public boolean isWrappedWhenAliased() { return true; }
		
	public boolean isAutomationObject() { return false; }
	
	public void marshallToVariant(final String fieldName, final PrintWriter pw) {
		// For field "f", this prints "TypeUtils.convertFrom" plus the mixed-case type name plus
		// "(f)". unmarshallFromVariant prints the matching convertTo call.
		pw.print("TypeUtils.convertFrom");pw.print(getJavaShortcutTypeNameMixedCase());pw.print("("); pw.print(fieldName); pw.print(")");
	}
	
	public void unmarshallFromVariant(final String variantFieldName, final PrintWriter pw) {
		pw.print("TypeUtils.convertTo");pw.print(getJavaShortcutTypeNameMixedCase());pw.print("("); pw.print(variantFieldName); pw.print(")");
	}
	
	public void addImports(final String basePackageName, final Set<String> importSet, final boolean isInterface) {
		if (!isInterface) {
			// The TypeUtils class is imported only when generating non-interface code, where the
			// conversion calls appear.
			importSet.add("au.com.quararia.swttocom.swt.types.TypeUtils");
		}
		
		String packageName = getJavaPackageName();
		if (packageName != null && !packageName.equals(basePackageName)) {
			importSet.add(getFullyQualifiedObjectName()); 
		}
	}

}

/*
 * Converter for types that already are variants: both directions print the given expression
 * unchanged, so no conversion call is generated.
 */
package au.com.quararia.swttocom.generator.types;

import java.io.PrintWriter;
import java.util.Set;

/**
 * Handles Variant types, passed through unchanged
 */
public class VariantJavaTypeConverter extends AbstractJavaTypeConverter {

	VariantJavaTypeConverter(String variantTypeName) {
		super(variantTypeName, false, false);
	}

	public boolean isPrimitive() { return false; }
	
	public boolean isVoid() { return false; }

	public boolean isPointer() { return false; }

	public boolean isVariant() { return true; }
	
	public boolean isWrappedWhenAliased() { return true; }
	
	public boolean isAutomationObject() { return false; }
	
	public void marshallToVariant(final String variantFieldName, final PrintWriter pw) {
		// The value is already a Variant, so it is passed as is.
		pw.print(variantFieldName);
	}
	
	public void unmarshallFromVariant(final String fieldName, final PrintWriter pw) {
		pw.print(fieldName);
	}
	
	public void addImports(final String basePackageName, final Set<String> importSet, final boolean isInterface) {
		// Variant is imported only for non-interface output.
		if (!isInterface) {
			importSet.add("org.eclipse.swt.ole.win32.Variant");
		}
		
		String packageName = getJavaPackageName();
		if (packageName != null && !packageName.equals(basePackageName)) {
			importSet.add(getFullyQualifiedObjectName()); 
		}
	}

}

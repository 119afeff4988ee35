/*
 * Generates variant conversion code for a mapped non-primitive Java type: it wraps a value with
 * new Variant(...) and reads it back through a get accessor named after the type.
 */
package au.com.quararia.swttocom.generator.types;

import java.io.PrintWriter;
import java.util.Set;

/**
 * Handles return of known, non-primitive types
 */
public class KnownTypeJavaTypeConverter extends AbstractJavaTypeConverter {

	KnownTypeJavaTypeConverter(String fullyQualifiedJavaName) {
		super(fullyQualifiedJavaName, false, false);
	}

	public boolean isPrimitive() { return false; }
	
	public boolean isVoid() { return false; }

	public boolean isPointer() { return false; }

	public boolean isVariant() { return false; }
	
	public boolean isWrappedWhenAliased() { 
		// Only types in java.lang are wrapped when aliased.
		if (isJavaLangPackage()) {
			return true;
		} else {
			return false; 
		}
	}

	public boolean isAutomationObject() { return false; }
	
	public void marshallToVariant(final String fieldName, final PrintWriter pw) {
		pw.print("new Variant("); pw.print(fieldName); pw.print(")");
	}
	
	public void unmarshallFromVariant(final String variantFieldName, final PrintWriter pw) {
		pw.print(variantFieldName);pw.print(".");
		String variantAccessorMethod = getJavaShortcutTypeNameMixedCase();
		// The accessor for an IUnknown type is emitted as getUnknown(); every other type uses get
		// plus its mixed-case type name.
		if (variantAccessorMethod.equals("IUnknown")) {
			variantAccessorMethod = "Unknown";
		}
		pw.print("get");pw.print(variantAccessorMethod);pw.print("()");
	}
	
	public void addImports(final String basePackageName, final Set<String> importSet, final boolean isInterface) {
		if (!isInterface) {
			importSet.add("org.eclipse.swt.ole.win32.Variant");
		}
		
		String packageName = getJavaPackageName();
		// The type's own import is added only when it has a package and that package differs from
		// the one being generated.
		if (packageName != null && !packageName.equals(basePackageName)) {
			importSet.add(getFullyQualifiedObjectName()); 
		}
	}

}

/*
 * Generates variant conversion code for Java primitive names, void included. A value is wrapped
 * directly in new Variant(...) and read back through get plus its mixed-case name.
 */
package au.com.quararia.swttocom.generator.types;

import java.io.PrintWriter;
import java.util.Set;

/**
 * Handles return of primitive types
 */
public class PrimitiveJavaTypeConverter extends AbstractJavaTypeConverter {

	PrimitiveJavaTypeConverter(String primitiveName) {
		super(primitiveName, false, false);
	}

	public boolean isPrimitive() { return true; }
	
	public boolean isPointer() { return false; }
	
	public boolean isVoid() { 
		return getJavaShortcutTypeName().equals("void"); 
	}

	public boolean isVariant() { return false; }
	
	public boolean isWrappedWhenAliased() { return true; }
	
	public boolean isAutomationObject() { return false; }
		
	/**
	 * Primitives need no import, so they are reported as java.lang.
	 */
	public boolean isJavaLangPackage() { return true; } 
	
	public String getFullyQualifiedObjectName() {
		String shortName = getJavaShortcutTypeName();
		// char and int have boxed names that differ from the primitive name, so they are returned
		// as Character and Integer. Other names use the mixed-case form.
		if (shortName.equals("char")) {
			return "Character";
		} else if (shortName.equals("int")) {
			return "Integer";
		} else {
			return getJavaShortcutTypeNameMixedCase();
		}
	}
	
	public void marshallToVariant(final String fieldName, final PrintWriter pw) {
		pw.print("new Variant("); pw.print(fieldName); pw.print(")");
	}
	
	public void unmarshallFromVariant(final String variantFieldName, final PrintWriter pw) {
		String typeName = getJavaShortcutTypeNameMixedCase();
		
		//handle void/Void as void/int
		if (typeName.equalsIgnoreCase("Void")) {
			typeName = "Int";
		}
		
		pw.print(variantFieldName);pw.print(".get");pw.print(typeName);pw.print("()");
	}

	/**
	 * Nothing is imported: primitives and their boxed forms need no import.
	 */
	public void addImports(final String basePackageName, final Set<String> importSet, final boolean isInterface) { }
	
}

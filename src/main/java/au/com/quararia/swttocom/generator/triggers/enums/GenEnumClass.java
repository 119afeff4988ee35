package au.com.quararia.swttocom.generator.triggers.enums;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.jatlom.VarDesc;
import au.com.quararia.jatlom.Variant;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.IJavaTypeConverter;
import au.com.quararia.swttocom.generator.types.JavaTypeConverterFactory;
import au.com.quararia.swttocom.generator.types.TypeException;

import java.io.PrintWriter;

/**
 * This trigger generates an enum constant into an output stream.
 */

public class GenEnumClass extends AbstractTrigger {
	
	@Override
	public boolean process(ITypeInfo typeInfo, PrintWriter pw) {
		// Exactly one of this trigger and GenEnumConstants writes output for an enum, because they
		// test the same option in opposite ways.
		if (getGeneratorOptions().isGenerateEnumerationsAsConstants())
			return false;
		
		try {
			if (isJava15Compliance())
				return genJava15Enum(typeInfo, pw);
			else
				return genJava14Enum(typeInfo, pw);
		} catch (TypeException e) {
			// A type error becomes a warning and process still returns false. Anything already
			// printed for this enum stays in the stream.
			addWarning("GenEnumDeclaration: " + e.getMessage() + 
					" in enum '" + typeInfo.getName() + "'");
		}
		return false;
	}

	/**
	 * Generates java 1.5 enum type
	 * @param typeInfo
	 * @param pw
	 * @return does not skip processing
	 * @throws TypeException
	 */
	private boolean genJava15Enum(ITypeInfo typeInfo, PrintWriter pw) throws TypeException {
		String enumName = typeInfo.getName();
		String typeName = null;
		IJavaTypeConverter javaTypeConv = null;
		pw.println("public enum " + enumName + " {");
		//First generate the enum declarations
		int varCount = typeInfo.getVariableCount();
		for (int i = 0; i < varCount; i++) {
			VarDesc varDesc = typeInfo.getVarDesc(i);
			String name = varDesc.getName();
			Variant value = varDesc.getConstantValue();
			// The converter is built only from the first member's type. Every member is assumed to
			// share it, and it becomes the type of the value field, constructor and lookup.
			if (typeName == null) {
				//Create type converter so we know what type to make the "value"
				//private variable.
				javaTypeConv = JavaTypeConverterFactory.create(varDesc.getTypeDesc(),
						false, false, 
						false,
						getGeneratorOptions(), getTypeLib(), false);
				typeName = javaTypeConv.getJavaShortcutTypeName();
			}
			pw.print("\t" + name + "("); 
			pw.print(value.convertToString());
			pw.print(")");
			// Enum constants are separated by commas, and the list ends with a semicolon before
			// the field declarations. For example, members A=0 and B=1 print "A(0)," and then
			// "B(1);".
			if (i+1 < varCount)
				pw.println(",");
			else
				pw.println(";");
		}
		pw.println("");
		//Now generate the private unique value
		pw.println("\tprivate " + typeName + " value;");
		pw.println("");
		//generate the private constructor that just sets the value;
		pw.println("\t" + enumName + "(" + typeName + " value) {");
		pw.println("\t\tthis.value = value;");
		pw.println("\t}");
		pw.println("");
		//generate a getValue method which just returns the value
		pw.println("\tpublic " + typeName + " getValue() {");
		pw.println("\t\treturn value;");
		pw.println("\t}");	
		pw.println("");
		//generate a static getEnumByValue method which returns the enum
		//type if found, or null otherwise
		pw.println("\tpublic static " + enumName + " getEnumByValue(" + typeName + " value) {");
		// The generated lookup scans values() in declaration order and returns the first match. If
		// two members share a value, the earlier one wins, and an unknown value gives null.
		pw.println("\t\tfor (" + enumName + " i : " + enumName + ".values()) {");
		pw.println("\t\t\tif (i.getValue() == value) {");
		pw.println("\t\t\t\treturn i;");
		pw.println("\t\t\t}");
		pw.println("\t\t}");
		pw.println("\t\treturn null;");
		pw.println("\t}");		
		return false;
	}

	/**
	 * Generates java 1.4 enum type
	 * @param typeInfo
	 * @param pw
	 * @return does not skip processing
	 * @throws TypeException
	 */
	private boolean genJava14Enum(ITypeInfo typeInfo, PrintWriter pw) throws TypeException {
		String enumName = typeInfo.getName();
		String typeName = null;
		IJavaTypeConverter javaTypeConv = null;
		// Before 1.5 there is no enum keyword, so this is a class with one static instance per
		// member and a private constructor.
		pw.println("public class " + enumName + " {");
		//First generate the enum declarations
		int varCount = typeInfo.getVariableCount();
		for (int i = 0; i < varCount; i++) {
			VarDesc varDesc = typeInfo.getVarDesc(i);
			String name = varDesc.getName();
			Variant value = varDesc.getConstantValue();
			if (typeName == null) {
				//Create type converter so we know what type to make the "value"
				//private variable.
				javaTypeConv = JavaTypeConverterFactory.create(varDesc.getTypeDesc(),
						false, false, 
						false,
						getGeneratorOptions(), getTypeLib(), false);
				typeName = javaTypeConv.getJavaShortcutTypeName();
			}
			// Each member becomes a public static final instance built from its constant value.
			pw.print("\tpublic static final " + enumName + " " + name);
			pw.println(" = new " + enumName + " (" + value.convertToString() + ");");
		}
		pw.println("");
		//Now generate the private unique value
		pw.println("\tprivate final " + typeName + " value;");
		pw.println("");
		//generate the private constructor that just sets the value;
		pw.println("\tprivate " + enumName + "(" + typeName + " value) {");
		pw.println("\t\tthis.value = value;");
		pw.println("\t}");
		pw.println("");
		//generate a getValue method which just returns the value
		pw.println("\tpublic " + typeName + " getValue() {");
		pw.println("\t\treturn value;");
		pw.println("\t}");	
		pw.println("");
		//generate a static getEnumByValue method which returns the enum
		//type if found, or null otherwise
		pw.println("\tpublic static " + enumName + " getEnumByValue(" + typeName + " value) {");
		// A 1.4 class has no values() method, so the lookup is unrolled into one if per member, in
		// declaration order. The first matching member is returned.
		for (int i = 0; i < varCount; i++) {
			VarDesc varDesc = typeInfo.getVarDesc(i);
			Variant value = varDesc.getConstantValue();
			pw.print("\t\tif (value == " + value.convertToString() + ") ");
			pw.println("return " + varDesc.getName() + ";");
		}
		pw.println("\t\treturn null;");
		pw.println("\t}");		
		return false;
	}
	
}

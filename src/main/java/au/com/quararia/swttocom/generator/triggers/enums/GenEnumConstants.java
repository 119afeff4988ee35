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
 * This trigger generates an enum constant as a java interface into an output stream.
 */

public class GenEnumConstants extends AbstractTrigger {
	
	public boolean process(ITypeInfo typeInfo, PrintWriter pw) {
		// This is the reverse test of GenEnumClass, so constants are written only when that
		// trigger writes nothing.
		if (!getGeneratorOptions().isGenerateEnumerationsAsConstants())
			return false;

		try {
			return genConstants(typeInfo, pw);
		} catch (TypeException e) {
			addWarning("GenEnumDeclaration: " + e.getMessage() + 
					" in enum '" + typeInfo.getName() + "'");
		}
		return false;
	}

	/**
	 * Generates java 1.4 style enum constants
	 * @param typeInfo
	 * @param pw
	 * @return does not skip processing
	 * @throws TypeException
	 */
	private boolean genConstants(ITypeInfo typeInfo, PrintWriter pw) throws TypeException {
		String enumName = typeInfo.getName();
		String typeName = null;
		IJavaTypeConverter javaTypeConv = null;
		// Interface fields are implicitly public static final, so the modifiers written below are
		// redundant but legal.
		pw.println("public interface " + enumName + " {");
		//First generate the enum declarations
		int varCount = typeInfo.getVariableCount();
		for (int i = 0; i < varCount; i++) {
			VarDesc varDesc = typeInfo.getVarDesc(i);
			String name = varDesc.getName();
			Variant value = varDesc.getConstantValue();
			// The type of the first member is used for every constant, so all members are assumed
			// to share one type.
			if (typeName == null) {
				//Create type converter so we know what type to make the
				//constants.
				javaTypeConv = JavaTypeConverterFactory.create(varDesc.getTypeDesc(),
						false, false, 
						false,
						getGeneratorOptions(), getTypeLib(), false);
				typeName = javaTypeConv.getJavaShortcutTypeName();
			}
			pw.print("\tpublic static final ");
			pw.print(typeName);
			pw.print(" ");
			pw.print(name);
			pw.print(" = ");
			pw.print(value.convertToString());
			pw.println(";");
		}
		return false;
	}
	
}

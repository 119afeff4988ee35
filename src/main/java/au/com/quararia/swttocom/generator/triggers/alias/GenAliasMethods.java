/*
 * Writes getValue and setValue accessors for an alias class whose aliased type is wrapped, reading
 * and writing the value field declared with the class. Aliases that extend the aliased type, or
 * that have no alias descriptor, get no methods.
 */
package au.com.quararia.swttocom.generator.triggers.alias;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.jatlom.TypeDesc;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.IJavaTypeConverter;
import au.com.quararia.swttocom.generator.types.JavaTypeConverterFactory;
import au.com.quararia.swttocom.generator.types.TypeException;

import java.io.PrintWriter;

public class GenAliasMethods extends AbstractTrigger {

	@Override
	public boolean process(ITypeInfo typeInfo, PrintWriter pw) {
		try {
			TypeDesc aliasTypeDesc = typeInfo.getTypeDescAlias();
			if (aliasTypeDesc == null) {
				return OK;
			}

			IJavaTypeConverter typeConv = JavaTypeConverterFactory.create(
					aliasTypeDesc,
					true,
					true,
					false,
					getGeneratorOptions(),
					getTypeLib(),
					false);
			
			// We only need getValue/setValue methods if it is a wrapper class
			if (!typeConv.isWrappedWhenAliased()) {
				return OK;
			}

			// The short Java type name serves as both the getter's return type and the setter's
			// parameter type, so it must match the field type written with the class declaration.
			String typeName = typeConv.getJavaShortcutTypeName();
			pw.println("	public " + typeName + " getValue() {");
			pw.println("		return value;");
			pw.println("	}");
			pw.println("");
			pw.print("	public void setValue(");
			pw.println(typeName + " value) {");
			pw.println("		this.value = value;");
			pw.println("	}");
		} catch (TypeException e) {
			addWarning("GenAliasConstructor: " + e.getMessage() + " in alias '" + typeInfo.getName() + "'");
		}
		return OK;
	}
}

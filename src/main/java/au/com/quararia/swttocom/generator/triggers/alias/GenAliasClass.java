/*
 * Writes the opening of a Java class for a type alias: an optional Javadoc from the type's
 * documentation, then either a subclass of the aliased Java type or a standalone class holding it
 * in a value field. The closing brace is not written here, which leaves the body open for further
 * members.
 */
package au.com.quararia.swttocom.generator.triggers.alias;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.jatlom.TypeDesc;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.IJavaTypeConverter;
import au.com.quararia.swttocom.generator.types.JavaTypeConverterFactory;
import au.com.quararia.swttocom.generator.types.TypeException;

import java.io.PrintWriter;

/**
 * Generates COM Alias class declaration 
 *
 */
public class GenAliasClass extends AbstractTrigger {

	@Override
	public boolean process(ITypeInfo typeInfo, PrintWriter pw) {
		try {
			TypeDesc aliasTypeDesc = typeInfo.getTypeDescAlias();
			// A missing alias descriptor is recorded as an error and nothing is written.
			if (aliasTypeDesc == null) {
				addError("GenAliasClass: No TypeDesc for TKIND_ALIAS in type '" + typeInfo.getName() + "'");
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

			if (typeInfo.getDocumentation() != null && typeInfo.getDocumentation().trim().length() > 0) {
				pw.println("/**");
				pw.println(" * " + typeInfo.getDocumentation());
				pw.println(" */");
			}
			
			String aliasedTypeName = typeConv.getJavaShortcutTypeName();
			pw.print("public class " + typeInfo.getName());
			// When the converter marks the type as wrapped, no extends clause is written and the
			// aliased value is held in a field instead; for example an alias Foo of a type Bar
			// that is not wrapped yields public class Foo extends Bar {.
			if (typeConv.isWrappedWhenAliased()) {
				// Wrapper class
			} else {
				// If the aliased item isn't a wrapper class, then we can inherit directly from it
				pw.print(" extends ");
				pw.print(aliasedTypeName);
			}
			pw.println(" {");
			
			if (typeConv.isWrappedWhenAliased()) {
				pw.println("	private " + aliasedTypeName + " value;");
			}
		} catch (TypeException e) {
			addWarning("GenAliasClass: " + e.getMessage() + " in alias '" + typeInfo.getName() + "'");
		}
		return OK;
	}
}

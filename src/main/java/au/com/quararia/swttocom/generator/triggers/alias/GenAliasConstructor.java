/*
 * Writes the constructor for an alias class, choosing its parameter and body from the same
 * converter flags used for the class declaration. An automation object gets an OleAutomation
 * parameter passed to super unless its user-defined type is an events interface, a pointer gets an
 * int address passed to super, and a wrapped type gets a value parameter stored in the field.
 */
package au.com.quararia.swttocom.generator.triggers.alias;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.jatlom.TypeDesc;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.IJavaTypeConverter;
import au.com.quararia.swttocom.generator.types.JavaTypeConverterFactory;
import au.com.quararia.swttocom.generator.types.TypeException;

import java.io.PrintWriter;

public class GenAliasConstructor extends AbstractTrigger {

	@Override
	public boolean process(ITypeInfo typeInfo, PrintWriter pw) {
		try {
			TypeDesc aliasTypeDesc = typeInfo.getTypeDescAlias();
			// With no alias descriptor, no constructor is written and no message is recorded.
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

			pw.print("	public " + typeInfo.getName() + "(");
			// Each flag that holds adds its own parameter; for a pointer alias named Handle the
			// result is public Handle(int address) { super(address); }.
			if (typeConv.isAutomationObject()) {
				// Check if this is an IDispatch to a source interface
				ITypeInfo userDefType = aliasTypeDesc.getUserDefinedType();
				if (userDefType == null || !userDefType.isEventsInterface()) {
					pw.print("OleAutomation oleAutomation");
				}
			}

			if (typeConv.isPointer()) {
				pw.print("int address");
			}

			if (typeConv.isWrappedWhenAliased()) {
				String typeName = typeConv.getJavaShortcutTypeName();
				pw.print(typeName + " value");
			}

			pw.println(") {");
			// The body repeats the parameter tests so that each super call or assignment matches a
			// parameter written above.
			if (typeConv.isAutomationObject()) {
				// Check if this is an IDispatch to a source interface
				ITypeInfo userDefType = aliasTypeDesc.getUserDefinedType();
				if (userDefType == null || !userDefType.isEventsInterface()) {
					pw.println("		super(oleAutomation);");
				}
			}

			if (typeConv.isPointer()) {
				pw.println("		super(address);");
			}

			if (typeConv.isWrappedWhenAliased()) {
				pw.println("		this.value = value;");
			}

			pw.println("	}");
		} catch (TypeException e) {
			addWarning("GenAliasConstructor: " + e.getMessage() + " in alias '" + typeInfo.getName() + "'");
		}
		return OK;
	}
}

/*
 * Writes the import lines an alias class needs: the aliased Java type when it lives in another
 * package, and OleAutomation when the alias is an automation object other than an events
 * interface, matching the constructor parameter chosen for that case.
 */
package au.com.quararia.swttocom.generator.triggers.alias;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.jatlom.TypeDesc;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.IJavaTypeConverter;
import au.com.quararia.swttocom.generator.types.JavaTypeConverterFactory;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

public class GenAliasImports extends AbstractTrigger {

	@Override
	public boolean process(ITypeInfo typeInfo, PrintWriter pw) {
		try {
			String basePackageName = TypeLibUtils.getPackageNameForType(typeInfo, false, false, getGeneratorOptions());
			// A null base package becomes the empty string so equals below can run; an aliased
			// type whose package is empty is then treated as local and not imported.
			if (basePackageName == null) {
				basePackageName = "";
			}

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
			
			String packageName = typeConv.getJavaPackageName();
			// No import is written when the converter reports no package; for example a base
			// package a.b with an aliased package a.c gives an import, while a.b with a.b gives
			// none.
			if (packageName != null) {
			    if (!packageName.equals(basePackageName)) {
			        pw.println("import " + typeConv.getFullyQualifiedJavaName() + ";");
			    }
			}
			
			// Do we need to import OleAutomation?
			if (typeConv.isAutomationObject()) {
				// Check if this is an IDispatch to a source interface
				ITypeInfo userDefType = aliasTypeDesc.getUserDefinedType();
				if (userDefType == null || !userDefType.isEventsInterface()) {
					pw.println("import org.eclipse.swt.ole.win32.OleAutomation;");
				}
			}
		} catch (TypeException e) {
			addWarning("GenAliasConstructor: " + e.getMessage() + " in alias '" + typeInfo.getName() + "'");
		}
		return OK;
	}
}

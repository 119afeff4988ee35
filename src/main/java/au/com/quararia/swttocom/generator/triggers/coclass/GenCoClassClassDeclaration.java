/*
 * Writes the opening of a Java class for a coclass: optional Javadoc, the class header, a CLSID
 * constant when the type has a GUID, an objIUnknown field, and one listener field per source
 * dispatch interface. The class body is left open. Listener fields are named m plus the converted
 * interface name plus Listener, the same pattern the event methods use, so both must change
 * together.
 */
package au.com.quararia.swttocom.generator.triggers.coclass;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.jatlom.ImplType;
import au.com.quararia.jatlom.TypeKind;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

public class GenCoClassClassDeclaration extends AbstractTrigger {

	public boolean process(ITypeInfo typeInfo, PrintWriter pw) {
		if (typeInfo.getDocumentation() != null && typeInfo.getDocumentation().trim().length() > 0) {
			pw.println("/**");
			pw.println(" * " + typeInfo.getDocumentation());
			pw.println(" */");
		}

		ITypeInfo dfltInterfaceType = null;
		String dfltInterfaceImplName = null;
		// With the option set and a default interface found, the class extends that interface's
		// class; if the name lookup fails it stays null and the class falls back to
		// AutomationObjectImpl.
		if (getGeneratorOptions().isBindCoClassAsAliasToDefaultInterface()) {
			dfltInterfaceType = TypeLibUtils.getDefaultInterfaceForCoClass(typeInfo, getGeneratorOptions().isTypesFromImportedLibrariesIncluded());
			if (dfltInterfaceType != null) {
				try {
					dfltInterfaceImplName = TypeLibUtils.getClassNameForTypeInfo(dfltInterfaceType, false, false);
				} catch (TypeException e) {
					addWarning("GenCoClassClassDeclaration Failed: " + e.getMessage() + " in type '" + typeInfo.getName() + "'");
				}
			}
		}

		try {
			String className = TypeLibUtils.getClassNameForTypeInfo(typeInfo, false, false);
			pw.print("public class " + className);
			if (dfltInterfaceImplName != null) {
				pw.print(" extends " + dfltInterfaceImplName);
			} else {
				pw.print(" extends AutomationObjectImpl");
			}
			pw.println(" {");

			if (typeInfo.getGUID() != null) {
				pw.println("	public static final GUID CLSID = TypeUtils.IIDFromString(\"" + typeInfo.getGUID() + "\");");
			}
			pw.println("	private IUnknown objIUnknown;");
			pw.println("");

			int implCount = typeInfo.getInterfaceImplCount();
			for (int i = 0; i < implCount; i++) {
				ImplType implType = typeInfo.getImplType(i);
				if (implType.isSource()) {
					ITypeInfo implTypeInfo = implType.getTypeInfo();
					// Source interfaces from imported libraries get no field unless the options
					// include imported types, the same skip the event-methods trigger applies.
					if ((implTypeInfo.isImported() && !getGeneratorOptions().isTypesFromImportedLibrariesIncluded())) {
						continue;
					}

					if (implTypeInfo.getTypeKind() == TypeKind.TKIND_DISPATCH) {
						String implClassName = TypeLibUtils.getClassNameForTypeInfo(implTypeInfo, false, false);
						String fieldName = TypeLibUtils.createJavaFieldName(implTypeInfo.getName());
						pw.println("	private " + implClassName + " m" + fieldName + "Listener;");
					}
				}
			}
		} catch (TypeException e) {
			addWarning("GenCoClassClassDeclaration Failed: " + e.getMessage() + " in type '" + typeInfo.getName() + "'");
		}

		return OK;
	}
}

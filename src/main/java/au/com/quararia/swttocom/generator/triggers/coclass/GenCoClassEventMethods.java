/*
 * Writes listener add and remove methods on a coclass class for each source interface of kind
 * TKIND_DISPATCH, skipping imported ones unless the options include imported types. Each pair
 * works on a listener field named as in the class declaration: the first add creates the listener
 * object and registers it for every event member, and the remove that empties it unregisters the
 * same members and clears the field. A type error on one interface records a warning, and the loop
 * moves on to the next.
 */
package au.com.quararia.swttocom.generator.triggers.coclass;

import au.com.quararia.jatlom.FuncDesc;
import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.jatlom.ImplType;
import au.com.quararia.jatlom.TypeKind;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

/**
 * Generate event methods for event interfaces
 *
 */
public class GenCoClassEventMethods extends AbstractTrigger {

	@Override
	public boolean process(ITypeInfo typeInfo, PrintWriter pw) {
		int count = typeInfo.getInterfaceImplCount();
		for (int i = 0; i < count; i++) {
			ImplType implType = typeInfo.getImplType(i);
			if (implType.isSource()) {
				ITypeInfo implTypeInfo = implType.getTypeInfo();
				if ((implTypeInfo.isImported() && !getGeneratorOptions().isTypesFromImportedLibrariesIncluded())) {
					continue;
				}

				if (implTypeInfo.getTypeKind() == TypeKind.TKIND_DISPATCH) {
					try {
						generateEventType(implTypeInfo, pw);
					} catch (TypeException e) {
						addWarning("GenCoClassEventMethods Failed: " + e.getMessage() + " in type '" + typeInfo.getName() + "'");
					}
				}
			}
		}
		return OK;
	}

	private void generateEventType(ITypeInfo typeInfo, PrintWriter pw) throws TypeException {
		String typeName = typeInfo.getName();
		// In the generated code typeName serves as the listener parameter type and as the holder
		// of IID, while className is the class instantiated to collect listeners.
		String className = TypeLibUtils.getClassNameForTypeInfo(typeInfo, false, false);
		String fieldName = "m" + TypeLibUtils.createJavaFieldName(typeName) + "Listener";

		pw.println("	/**");
		pw.println("	 * Adds the specified listener to the set of Listeners that");
		pw.println("	 * will be notified when events occur.");
		pw.println("	 *");
		pw.println("	 * @param listener the new listener to add.");
		pw.println("	 * @return true if the set of listeners did not already contain");
		pw.println("	 *         the specified listener, false otherwise.");
		pw.println("	 */");
		pw.println("	public boolean add" + typeName + "Listener(" + typeName + " listener) {");
		pw.println("		if (" + fieldName + " == null) {");
		pw.println("			" + fieldName + " = new " + className + "();");

		// Add listeners
		int funcCount = typeInfo.getFunctionCount();
		// Functions that TypeLibUtils reports as IDispatch functions are skipped; for an interface
		// with event member ids 1 and 2, this writes two addEventListener calls, one per id, all
		// sharing the one listener field.
		for (int f = 0; f < funcCount; f++) {
			FuncDesc funcDesc = typeInfo.getFuncDesc(f);
			if (TypeLibUtils.isIDispatchFunction(funcDesc.getName())) {
				continue;
			}
			pw.println("			" + "addEventListener(" + typeName + ".IID, " + funcDesc.getMemberId() + ", " + fieldName + ");");
		}
		pw.println("		}");
		pw.println("		return " + fieldName + ".addListener(listener);");
		pw.println("	}");
		pw.println("");
		pw.println("	/**");
		pw.println("	 * Removes the specified listener from the set of Listeners that");
		pw.println("	 * will be notified when events occur.");
		pw.println("	 *");
		pw.println("	 * @param listener the listener to remove.");
		pw.println("	 * @return true if the set of listeners contained the specified");
		pw.println("	 *         listener, false otherwise.");
		pw.println("	 */");
		pw.println("	public boolean remove" + typeName + "Listener(" + typeName + " listener) {");
		// Before the first add, or after the last remove, there is no listener object to ask.
		pw.println("		if (" + fieldName + " == null) {");
		pw.println("			return false;");
		pw.println("		}");
		pw.println("		boolean bRtn = " + fieldName + ".removeListener(listener);");
		pw.println("		if (" + fieldName + ".isEmpty()) {");
		// This loop applies the same filter as the add loop, so each member registered there is
		// unregistered here before the field is set to null, which lets a later add register
		// again.
		for (int f = 0; f < funcCount; f++) {
			FuncDesc funcDesc = typeInfo.getFuncDesc(f);
			if (TypeLibUtils.isIDispatchFunction(funcDesc.getName())) {
				continue;
			}
			pw.println("			" + "removeEventListener(" + typeName + ".IID, " + funcDesc.getMemberId() + ", " + fieldName + ");");
		}
		pw.println("			" + fieldName + " = null;");
		pw.println("		}");
		pw.println("		return bRtn;");
		pw.println("	}");
	}

}

package au.com.quararia.swttocom.generator.triggers.dispatch;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.TypeInfoImportBuilder;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

/**
 * Generator trigger used for generating import statements
 * for Java code that implements an Automation Object interface. 
 * 
 */
public class GenDispatchInterfaceImports extends AbstractTrigger {
	/* (non-Javadoc)
	 * @see au.com.quararia.swttocom.generator.triggers.AbstractTrigger#process(au.com.quararia.jatlom.ITypeInfo, java.io.PrintWriter)
	 */
	public boolean process(ITypeInfo typeInfo, PrintWriter pw) {
		TypeInfoImportBuilder importBuilder = new TypeInfoImportBuilder(typeInfo, getTemplate().isInterface(), false, getGeneratorOptions(), getTypeLib());
		
		// load imports from type and all implemented interfaces
		importBuilder.loadImportsForType(typeInfo, true);
		
		// include classes needed by both Events and Dispatch interfaces
		importBuilder.addImport("au.com.quararia.swttocom.swt.types.TypeUtils");
		importBuilder.addImport("org.eclipse.swt.internal.ole.win32.GUID");
		
		// include classes needed only for Events or only for Dispatch interfaces
		if (typeInfo.isEventsInterface()) {
			// Events interfaces extend EventListener and do not declare createSWTVariant, so they
			// need no Variant import.
			importBuilder.addImport("java.util.EventListener");
		} else {
			// Variant is needed for the createSWTVariant declaration that only dispatch interfaces
			// receive.
			importBuilder.addImport("org.eclipse.swt.ole.win32.Variant");
			// if type has no implemented interfaces then inherit from IAutomationObject
			int implCount = 0;
			try {
				// This must be the same lookup the declaration trigger uses, so that
				// IAutomationObject is imported exactly when the declaration extends it.
				String[] implTypeNames = TypeLibUtils.getImplInterfacesForType (typeInfo, true, getGeneratorOptions());
				if (implTypeNames != null) {
					implCount = implTypeNames.length;
				}
			} catch (TypeException e) {
				// On failure implCount stays 0, so IAutomationObject is imported, matching the
				// declaration's fallback after its own failure.
				addWarning("GenDispatchInterfaceDeclaration: " + e.getMessage() + "' in type '" + typeInfo.getName() + "'");
			}
			
			if (implCount == 0) {
				importBuilder.addImport("au.com.quararia.swttocom.swt.types.IAutomationObject");
			}
		}
		// write import statements to file
		importBuilder.generateImportStatements(pw);
		addWarnings(importBuilder.getWarningList());
		return false;
	}
}

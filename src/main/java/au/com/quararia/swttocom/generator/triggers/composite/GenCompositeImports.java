package au.com.quararia.swttocom.generator.triggers.composite;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.TypeInfoImportBuilder;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

/**
 * Generator trigger used to generate import statements for the
 * Java composite classes. This includes imports for the default 
 * interface associated with the Automation Object represented by
 * a composite class.
 */
public class GenCompositeImports extends AbstractTrigger {
	/* (non-Javadoc)
	 * @see au.com.quararia.swttocom.generator.triggers.AbstractTrigger#process(au.com.quararia.jatlom.ITypeInfo, java.io.PrintWriter)
	 */
	public boolean process(ITypeInfo typeInfo, PrintWriter pw) {
		// make sure all imports needed by the default interface are included
		TypeInfoImportBuilder importBuilder = new TypeInfoImportBuilder(typeInfo, getTemplate().isInterface(), false, getGeneratorOptions(), getTypeLib());
		
		// A missing package is treated as the empty string, so the comparison below is against a
		// non-null value.
		String basePackageName = TypeLibUtils.getPackageNameForType(typeInfo, false, false, getGeneratorOptions());
		if (basePackageName == null) {
			basePackageName = "";
		}
		try {
			ITypeInfo dfltInterfaceType = TypeLibUtils.getDefaultInterfaceForCoClass(typeInfo, getGeneratorOptions().isTypesFromImportedLibrariesIncluded());
			if (dfltInterfaceType != null) {			// class has a control interface
				if (getGeneratorOptions().isGenerateCompositeAsDelegate()) {
					// Imports for the types of the default interface and of the interfaces it
					// extends are loaded only when composites are generated as delegates.
					for (ITypeInfo interfaceType : TypeLibUtils.getInterfaceAndBasesForType(dfltInterfaceType, getGeneratorOptions())) {
						importBuilder.loadImportsForType(interfaceType, true);
					}
					// The createSWTVariant delegate returns a Variant.
					importBuilder.addImport("org.eclipse.swt.ole.win32.Variant");
				}	
				String interfacePackageName = TypeLibUtils.getPackageNameForType(dfltInterfaceType, true, false, getGeneratorOptions()); 
				// add default interface as imported if it is in a different, named package
				if (interfacePackageName != null && ! interfacePackageName.equals(basePackageName)) {
					String interfaceClassName = TypeLibUtils.getClassNameForTypeInfo(dfltInterfaceType, true, false);
					String fullyQualifiedName = interfacePackageName + "." + interfaceClassName;
					importBuilder.addImport(fullyQualifiedName);
				}
			}
			// These three imports are added for every composite, whether or not it has a default
			// interface.
			importBuilder.addImport("org.eclipse.swt.widgets.Composite");
			importBuilder.addImport("java.io.File");
			importBuilder.addImport("au.com.quararia.swttocom.swt.types.AutomationComposite");
			// Statements are written only at this point, so an import added after this call would
			// not appear.
			importBuilder.generateImportStatements(pw);
			addWarnings(importBuilder.getWarningList());
		} catch (TypeException e2) {
			// A failure before this point skips writing all import statements and the builder's
			// warnings, leaving only this warning.
			addWarning("GenCompositeImports Failed: " + e2.getMessage() + " in type '" + typeInfo.getName() + "'");
		}
		return false;
	}
}

/*
 * Writes the import statements for an event adapter class: an import builder gathers the imports
 * the type info needs, prints them to the writer, and its warnings are added to this trigger's
 * own.
 */
package au.com.quararia.swttocom.generator.triggers.event.adapter;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.util.TypeInfoImportBuilder;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

/**
 * This trigger generates all the used java import statements into an output stream.
 */

public class GenEventAdapterImports extends AbstractTrigger {

	@Override
	public boolean process(ITypeInfo typeInfo, PrintWriter pw) {
		TypeInfoImportBuilder importBuilder = new TypeInfoImportBuilder(typeInfo, true,
				true, getGeneratorOptions(), getTypeLib());
		String basePackageName = TypeLibUtils.getPackageNameForType(typeInfo, false, true,
				getGeneratorOptions());
		if (basePackageName == null)
			basePackageName = "";
		// Imports must be loaded before generateImportStatements prints them, and the warning list
		// is read only after both steps.
		importBuilder.loadImportsForType(typeInfo, true);
		importBuilder.generateImportStatements(pw);
		addWarnings(importBuilder.getWarningList());
		return false;
	}

}

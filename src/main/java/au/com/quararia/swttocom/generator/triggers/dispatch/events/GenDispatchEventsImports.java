/*
 * Builds and prints the import block for a generated dispatch events class. A
 * TypeInfoImportBuilder collects the listener interface when it sits in another package, then the
 * imports the type itself needs, then fixed java.util and SWT OLE classes. It writes them all and
 * then forwards the builder's warnings. A TypeException after the builder is created skips the
 * printing and adds a single warning.
 */
package au.com.quararia.swttocom.generator.triggers.dispatch.events;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.TypeInfoImportBuilder;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

/**
 * Generates import statements for a dispatch events class.
 */
public class GenDispatchEventsImports extends AbstractTrigger {
    public boolean process(ITypeInfo typeInfo, PrintWriter pw) {
        TypeInfoImportBuilder importBuilder =
                new TypeInfoImportBuilder(typeInfo, false, false, getGeneratorOptions(), getTypeLib());

        String basePackageName = TypeLibUtils.getPackageNameForType(typeInfo, false, false,
                getGeneratorOptions());
        // Normalising null to the empty string gives the package comparison below a non-null value
        // to compare against.
        if (basePackageName == null) {
            basePackageName = "";
        }

        //  Import listener interface
        try {
	        String interfacePackageName = TypeLibUtils.getPackageNameForType(typeInfo, true, false,
	                                                               getGeneratorOptions());
	        // The interface is imported only from a different package; a same-package import would
	        // be redundant. An interface in the default package (null) cannot be imported.
	        if (interfacePackageName != null && !interfacePackageName.equals(basePackageName)) {
		        String interfaceClassName = TypeLibUtils.getClassNameForTypeInfo(typeInfo, true, false);
		        String fullyQualifiedName = interfacePackageName + "." + interfaceClassName;
	            importBuilder.addImport(fullyQualifiedName);
	        }

            //  Load the imports required by the type
            importBuilder.loadImportsForType(typeInfo, false);

            // The generated class needs these regardless of the type library: HashSet and Set for
            // the listeners field, Iterator for the fire loops, OleListener for the implements
            // clause, and Variant for oleEvent.arguments.
            importBuilder.addImport("java.util.HashSet");
            importBuilder.addImport("java.util.Iterator");
            importBuilder.addImport("java.util.Set");
            importBuilder.addImport("org.eclipse.swt.ole.win32.OleListener");
            importBuilder.addImport("org.eclipse.swt.ole.win32.Variant");

            // Printing waits until every import has been added, so all of them come out together
            // in one block.
            importBuilder.generateImportStatements(pw);
            addWarnings(importBuilder.getWarningList());
        }
        catch (TypeException e) {
            addWarning("GenDispatchImplImports Failed: "+e.getMessage()+
                    " in type '"+typeInfo.getName()+"'");
        }

        return false;
    }
}

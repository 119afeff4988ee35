/*
 * Collects the imports the generated implementation class needs and writes them as import
 * statements. The builder receives the interface when it lives in another package, the imports
 * loaded for the type under both flag values, the two SWT OLE classes, and AutomationObjectImpl
 * when the type yields no implementation interfaces. Nothing is written until every import is
 * added, so a TypeException stops all import output and leaves only a warning.
 */
package au.com.quararia.swttocom.generator.triggers.dispatch.impl;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.TypeInfoImportBuilder;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

public class GenDispatchImplImports extends AbstractTrigger {

    public boolean process( ITypeInfo typeInfo, PrintWriter pw ) {
        TypeInfoImportBuilder importBuilder = new TypeInfoImportBuilder( typeInfo, this.getTemplate().isInterface(),
                                                                         false, getGeneratorOptions(), getTypeLib() );

        String basePackageName = TypeLibUtils.getPackageNameForType( typeInfo, false, false, getGeneratorOptions() );

        // A null package becomes "" so the equals test below can compare it with the interface
        // package.
        if( basePackageName == null ) {
            basePackageName = "";
        }

        try {
            String interfacePackageName = TypeLibUtils.getPackageNameForType( typeInfo, true, false, getGeneratorOptions() );

            // The interface needs an import only when it sits in a different package from the
            // implementation. An interface in the default package (null) cannot be imported.
            if( interfacePackageName != null && !interfacePackageName.equals( basePackageName ) ) {
                String interfaceClassName = TypeLibUtils.getClassNameForTypeInfo( typeInfo, true, false );
                // For example, package "a.b" and class "IFoo" give "a.b.IFoo".
                String fullyQualifiedName = interfacePackageName + "." + interfaceClassName;
                importBuilder.addImport( fullyQualifiedName );
            }

            importBuilder.loadImportsForType( typeInfo, true );
            importBuilder.loadImportsForType( typeInfo, false );

            // Always go to the SWT types.
            importBuilder.addImport( "org.eclipse.swt.ole.win32.OleAutomation" );
            importBuilder.addImport( "org.eclipse.swt.ole.win32.Variant" );

            int implCount = 0;
            String[] implTypeNames = TypeLibUtils.getImplInterfacesForType( typeInfo, true, getGeneratorOptions() );

            // Null and empty arrays both leave the count at zero, so either one triggers the
            // AutomationObjectImpl import.
            if( implTypeNames != null ) {
                implCount = implTypeNames.length;
            }

            if( implCount == 0 ) {
                importBuilder.addImport( "au.com.quararia.swttocom.swt.types.AutomationObjectImpl" );
            }

            // All imports must be added before this call; the builder's warnings are copied only
            // after it succeeds.
            importBuilder.generateImportStatements( pw );
            addWarnings( importBuilder.getWarningList() );
        } catch( TypeException e ) {
            addWarning( "GenDispatchImplImports Failed: " + e.getMessage() + " in type '" + typeInfo.getName() + "'" );
        }

        return false;
    }

}

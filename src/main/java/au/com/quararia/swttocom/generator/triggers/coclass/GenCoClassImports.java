package au.com.quararia.swttocom.generator.triggers.coclass;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.jatlom.ImplType;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.TypeInfoImportBuilder;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

/**
 * Writes the import statements for a generated coclass class, based on each implemented dispatch
 * interface plus a fixed set of SWT and runtime imports.
 */
public class GenCoClassImports
extends AbstractTrigger {

    /**
     * Every addImport call must come before generateImportStatements at the end. This method
     * always returns false.
     */
    public boolean process(
        ITypeInfo typeInfo,
        PrintWriter pw)  {
        
        TypeInfoImportBuilder importBuilder =
            new TypeInfoImportBuilder(    //$NON-NLS-1$
                typeInfo,
                getTemplate().isInterface(),
                false,
                getGeneratorOptions(),
                getTypeLib());
            
        // This is the package of the coclass class itself. Imports of classes in this same package
        // are left out below.
        String basePackageName = TypeLibUtils.getPackageNameForType(typeInfo, false, false, getGeneratorOptions());
        // A null package becomes "" so the equals checks below never see null, and classes in any
        // named package get imported.
        if (basePackageName == null) {
            basePackageName = "";    //$NON-NLS-1$
        }
            
        int implCount = typeInfo.getInterfaceImplCount();
        for (int i = 0; i < implCount; i++) {
            
            ImplType implType = typeInfo.getImplType(i);
            ITypeInfo implTypeInfo = implType.getTypeInfo();
            // Same interface filter as GenCoClassMethods: only dispatch interfaces, and imported
            // ones only when that option is on.
            if (TypeLibUtils.isTypeIDispatch(implTypeInfo) &&
                (!implTypeInfo.isImported() || getGeneratorOptions().isTypesFromImportedLibrariesIncluded())) {
                
                // For clarity, add OLE imports if this is NOT an event 'sink'
                if (implType.isDefault() && !implType.isSource()) {
                    // These are the types used by the generated create method, which is only
                    // written for a createable coclass.
                    if (typeInfo.isCreateable()) {
                        importBuilder.addImport("org.eclipse.swt.internal.ole.win32.COM");    //$NON-NLS-1$
                        importBuilder.addImport("org.eclipse.swt.internal.ole.win32.IDispatch");    //$NON-NLS-1$    
                        importBuilder.addImport("org.eclipse.swt.ole.win32.OLE");    //$NON-NLS-1$
                        importBuilder.addImport("org.eclipse.swt.ole.win32.Variant");    //$NON-NLS-1$
                    }
                }
                // Otherwise if this is not the default interface or is a source ...
                else {
                    // ... and is NOT an events interface, then add COM imports
                    if (!implTypeInfo.isEventsInterface()) {
                
                        // These are the types used by the generated getAs methods for non-default,
                        // non-events interfaces.
                        importBuilder.addImport("org.eclipse.swt.internal.ole.win32.COM");    //$NON-NLS-1$
                        importBuilder.addImport("org.eclipse.swt.internal.ole.win32.IDispatch");    //$NON-NLS-1$
                        importBuilder.addImport("org.eclipse.swt.ole.win32.OLE");    //$NON-NLS-1$
                        importBuilder.addImport("org.eclipse.swt.ole.win32.Variant");    //$NON-NLS-1$
                    }    
                }
                       
                // A TypeException skips the rest of the imports for this interface only. The loop
                // goes on with the next one.
                try {
                    // Add import for <AutomationClass>
                    
                    String packageName = TypeLibUtils.getPackageNameForType(implTypeInfo, true, false, getGeneratorOptions());
                    // Import the <AutomationClass> only when it lives outside the coclass package;
                    // a class in the default package (null) cannot be imported.
                    if (packageName != null && !packageName.equals(basePackageName)) {
                        String className = TypeLibUtils.getClassNameForTypeInfo(implTypeInfo, true, false);
                        importBuilder.addImport(packageName + "." + className);    //$NON-NLS-1$
                    }
                    
                    // Add import for <AutomationClass>Impl
                    
                    packageName = TypeLibUtils.getPackageNameForType(implTypeInfo, false, false, getGeneratorOptions());
                    if (!packageName.equals(basePackageName)) {
                        String className = TypeLibUtils.getClassNameForTypeInfo(implTypeInfo, false, false);
                        importBuilder.addImport(packageName + "." + className);    //$NON-NLS-1$
                    }
                }
                catch (TypeException e) {
                    addWarning("GenCoClassMethods Failed: " + e.getMessage() + //$NON-NLS-1$
                        " in type '" + typeInfo.getName() + "'");    //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
        }
        
        // Always needed, whatever interfaces the coclass implements.
        importBuilder.addImport("org.eclipse.swt.internal.ole.win32.GUID");    //$NON-NLS-1$
        importBuilder.addImport("org.eclipse.swt.ole.win32.OleAutomation");    //$NON-NLS-1$
        importBuilder.addImport("org.eclipse.swt.internal.ole.win32.IUnknown");    //$NON-NLS-1$
        
        // Check if the default interface exists. If the default interface cannot be found, 
        // then always include the import for AutomationObjectImpl.
        
        ITypeInfo dfltInterfaceType = 
            TypeLibUtils.getDefaultInterfaceForCoClass(typeInfo, 
                getGeneratorOptions().isTypesFromImportedLibrariesIncluded());
        // AutomationObjectImpl is needed unless the coclass is bound as an alias and a default
        // interface was actually found.
        if (!getGeneratorOptions().isBindCoClassAsAliasToDefaultInterface() ||
            dfltInterfaceType == null) {
            importBuilder.addImport("au.com.quararia.swttocom.swt.types.AutomationObjectImpl");    //$NON-NLS-1$
        }
        
        importBuilder.addImport("au.com.quararia.swttocom.swt.types.TypeUtils");    //$NON-NLS-1$
    
        // Warnings are collected after generation so they include any raised while writing the
        // statements.
        importBuilder.generateImportStatements(pw);
        addWarnings(importBuilder.getWarningList());
        
        return false;
    }
}

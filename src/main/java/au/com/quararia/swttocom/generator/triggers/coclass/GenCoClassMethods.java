package au.com.quararia.swttocom.generator.triggers.coclass;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.jatlom.ImplType;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

/**
 * Writes a static create method for the default interface of a createable coclass, and a getAs
 * method for each other non-events dispatch interface.
 */
public class GenCoClassMethods
extends AbstractTrigger {

    public boolean process(
        ITypeInfo typeInfo,
        PrintWriter pw)  {
        
        int implCount = typeInfo.getInterfaceImplCount();

        for (int i = 0; i < implCount; i++) {
            
            ImplType implType = typeInfo.getImplType(i);
            
            // Source interfaces never reach the code below. Restricted ones get through only when
            // restricted types are enabled.
            if (!implType.isSource() &&
                (!implType.isRestricted() || getGeneratorOptions().isGenerateRestrictedTypes())) {

                ITypeInfo implTypeInfo = implType.getTypeInfo();
                
                // Skips interfaces that are not dispatch interfaces, and imported ones unless
                // imported types are included. GenCoClassImports uses the same rule.
                if (!TypeLibUtils.isTypeIDispatch(implTypeInfo) ||
                    (implTypeInfo.isImported() && ! getGeneratorOptions().isTypesFromImportedLibrariesIncluded())) {
                    continue;
                }
        
                // A naming failure is recorded as a warning, and processing goes on with the next
                // interface.
                try {
                    // Get the class name of the automation class
                    String interfaceTypeName = TypeLibUtils.getClassNameForTypeInfo(implTypeInfo, true, false);
                            
                    // If this is the default interface then add the 'create'
                    // method
                    if (implType.isDefault()) {
                        if (implType.isSource()) {
                            // This is a 'source' interface, probably events are used, do
                            // not generate anything
                        }
                        else {
                            // The create method returns the coclass Impl class, so it is only
                            // written when the coclass is createable.
                            if (typeInfo.isCreateable()) {
                                
                                // Get the class name of the <AutomationClass>Impl
                                String coClassClassName = TypeLibUtils.getClassNameForTypeInfo(typeInfo, false, false);
                                
                                generateCreateMethod(interfaceTypeName, coClassClassName, pw);
                            }
                        }
                    }
                    // Otherwise add a 'getAs' method for a non default interface
                    else {
                        // Events interfaces get no 'getAs' method
                        if (!implTypeInfo.isEventsInterface()) {
                            // getAs returns the Impl class of the interface, not of the coclass.
                            String interfaceImplTypeName = TypeLibUtils.getClassNameForTypeInfo(implTypeInfo, false, false);
                            generateGetAsMethod(interfaceTypeName, interfaceImplTypeName, pw);
                        }
                    }
                }
                catch (TypeException e) {
                    addWarning("GenCoClassMethods Failed: " + e.getMessage() +
                        " in type '" + typeInfo.getName() + "'");
                }
            }
        }
        return false;
    }
    

    /**
     * The emitted code calls CoCreateInstance asking for IDispatch and uses the CLSID constant of
     * the generated class. Any result other than S_OK goes to OLE.error, so ppv[0] is only read on
     * success.
     */
    private void generateCreateMethod(String interfaceTypeName, String coClassClassName, PrintWriter pw)  {    
        pw.println("");    //$NON-NLS-1$
        pw.println("\t/**");    //$NON-NLS-1$
        pw.println("\t * Creates coclass and return <code>" + interfaceTypeName + "</code> interface."); //$NON-NLS-1$ //$NON-NLS-2$
        pw.println("\t */");    //$NON-NLS-1$
        pw.println("\tpublic static " + coClassClassName + " create(int dwClsContext) {");    //$NON-NLS-1$ //$NON-NLS-2$
        // The one-element array receives the interface pointer written by CoCreateInstance.
        pw.println("\t\tint[] ppv = new int[1];");    //$NON-NLS-1$
        pw.println("\t\tint result = COM.CoCreateInstance(CLSID, 0, dwClsContext, COM.IIDIDispatch, ppv);");    //$NON-NLS-1$
        pw.println("\t\tif (result != COM.S_OK) {");    //$NON-NLS-1$
        pw.println("\t\t\tOLE.error(OLE.ERROR_CANNOT_CREATE_OBJECT, result);");    //$NON-NLS-1$
        pw.println("\t\t}");    //$NON-NLS-1$
        pw.println("\t\tIDispatch objIDispatch = new IDispatch(ppv[0]);");    //$NON-NLS-1$
        // Create a variant that will manage the lifetime of the IDispatch
        pw.println("\t\tVariant v = new Variant(objIDispatch);");    //$NON-NLS-1$
      
        // The generated Impl class must have a constructor taking (OleAutomation, IDispatch).
        pw.println("\t\treturn new " + coClassClassName + "(v.getAutomation(), objIDispatch);");    //$NON-NLS-1$
        pw.println("\t}");    //$NON-NLS-1$
    }
    
    
    /**
     * The emitted method queries objIUnknown for the interface's IID. It returns null when the
     * object does not support it, so callers must check for null.
     */
    private void generateGetAsMethod(String interfaceTypeName, String coClassClassName, PrintWriter pw)  {

        pw.println("");    //$NON-NLS-1$
        pw.println("\t/**");    //$NON-NLS-1$
        pw.println("\t * Returns a reference to the <code>" + interfaceTypeName + "</code> interface.");        //$NON-NLS-1$ //$NON-NLS-2$
        pw.println("\t */");    //$NON-NLS-1$
        // The method name is "getAs" plus the interface class name, e.g. "IFoo" gives getAsIFoo().
        pw.println("\tpublic " + interfaceTypeName + " getAs" + interfaceTypeName + "() {");    //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        pw.println("\t\tint[] ppvObject = new int[1];");    //$NON-NLS-1$
        pw.println("\t\tif (objIUnknown.QueryInterface(" + interfaceTypeName + ".IID, ppvObject) != COM.S_OK) {");    //$NON-NLS-1$ //$NON-NLS-2$
        pw.println("\t\t\treturn null;");    //$NON-NLS-1$
        pw.println("\t\t}");    //$NON-NLS-1$
        // Create a variant that will manage the lifetime of the IDispatch
        pw.println("\t\tVariant v = new Variant(new IDispatch(ppvObject[0]));");    //$NON-NLS-1$
        // Unlike create, only the OleAutomation is passed, so the Impl class needs a one-argument
        // constructor too.
        pw.println("\t\treturn new " + coClassClassName + "(v.getAutomation());");    //$NON-NLS-1$
        pw.println("\t}");    //$NON-NLS-1$
    }
}

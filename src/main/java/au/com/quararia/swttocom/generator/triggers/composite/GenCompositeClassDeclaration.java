package au.com.quararia.swttocom.generator.triggers.composite;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

/**
 * Writes the class header, the PROG_ID constant and the coclass field for a composite that hosts
 * the control.
 */
public class GenCompositeClassDeclaration
extends AbstractTrigger {

    public boolean process(
        ITypeInfo typeInfo,
        PrintWriter pw) {
        
        // The Javadoc block is written only for non-blank documentation.
        if (typeInfo.getDocumentation() != null &&
            typeInfo.getDocumentation().trim().length() > 0) {
            pw.println("/**");    //$NON-NLS-1$
            pw.println(" * " + typeInfo.getDocumentation());    //$NON-NLS-1$
            pw.println(" */");    //$NON-NLS-1$
        }
        
        String dfltInterfaceName = null;
        ITypeInfo dfltInterfaceType = 
            TypeLibUtils.getDefaultInterfaceForCoClass(typeInfo, 
                getGeneratorOptions().isTypesFromImportedLibrariesIncluded());

        // If there is no default interface, or its name cannot be resolved, dfltInterfaceName
        // stays null. Then no implements clause is written; the coclass field is written whenever
        // there is a default interface, as the constructors assign it then.
        if (dfltInterfaceType != null) {
           
            try {
                // Get the class name of the dispatch interface
                dfltInterfaceName = TypeLibUtils.getClassNameForTypeInfo(dfltInterfaceType, true, false);
            }
            catch (TypeException e) {
                // Simply record the warning and continue.
                addWarning("GenCompositeClassDeclaration Failed: " + e.getMessage() + //$NON-NLS-1$
                    " in type '" + typeInfo.getName() + "'");    //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        try {
            // Get the class name the composite class
            String className = TypeLibUtils.getClassNameForTemplate(getTemplate(), typeInfo.getName()); 
    
            pw.print("public class " + className + " extends AutomationComposite");     //$NON-NLS-1$ //$NON-NLS-2$
    
            // Implement the default interface as a delegate
            if (getGeneratorOptions().isGenerateCompositeAsDelegate() && dfltInterfaceName != null) {
                pw.print(" implements " + dfltInterfaceName);    //$NON-NLS-1$
            }
            
            pw.println(" {");                    //$NON-NLS-1$
            
            // The constructors written by GenCompositeConstructorDeclaration pass PROG_ID to
            // super. A coclass with no ProgID is named by its CLSID, which an OLE site also accepts.
            String progIdOrClsid = typeInfo.getProgID() != null ? typeInfo.getProgID() : typeInfo.getGUID();
            if (progIdOrClsid != null) {
                // Escapes double quotes so the ProgID is a valid Java string literal, e.g. a"b
                // becomes a\"b.
                String progId = TypeLibUtils.replaceAll(progIdOrClsid, "\"", "\\\"");    //$NON-NLS-1$ //$NON-NLS-2$
                pw.println("\tprivate static final String PROG_ID = \"" + progId + "\";"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            
            if (dfltInterfaceType != null) {
                
                String coClassName = TypeLibUtils.getClassNameForTypeInfo(typeInfo, false, false);
                // The field name must match the one the constructors assign and the delegate
                // methods call.
                String fieldName = TypeLibUtils.createJavaFieldName(coClassName);
                
                pw.println("\tprivate " + coClassName + " " + fieldName + ";");    //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
        }
        catch (TypeException e) {
            addWarning("GenCompositeClassDeclaration Failed: " + e.getMessage() + //$NON-NLS-1$
                " in type '" + typeInfo.getName() + "'");    //$NON-NLS-1$ //$NON-NLS-2$
        }
        return false;
    }
}

/*
 * Writes the two constructors of a generated composite class: one that takes a parent and style,
 * and one that also takes a File. Both pass PROG_ID to super. When the coclass has a default
 * interface, each constructor also fills the coclass field with a wrapper built from the
 * composite's OLE automation and site IUnknown, and a getter for that wrapper is added. The field
 * name is derived the same way as in GenCompositeClassDeclaration, so the assignments target the
 * field declared there. A TypeException becomes a warning.
 */
package au.com.quararia.swttocom.generator.triggers.composite;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

public class GenCompositeConstructorDeclaration
extends AbstractTrigger {

    public boolean process(
        ITypeInfo typeInfo,
        PrintWriter pw) {

        // Both name lookups happen before anything is printed, so a TypeException from either
        // leaves pw untouched.
        try {
            // Get the class name the composite class
            String className = TypeLibUtils.getClassNameForTemplate(getTemplate(), typeInfo.getName()); 

            // These stay null without a default interface and are read only inside the matching
            // dfltInterfaceType != null branches.
            String coClassName = null;
            String fieldName = null;
            ITypeInfo dfltInterfaceType = 
                TypeLibUtils.getDefaultInterfaceForCoClass(typeInfo, 
                    getGeneratorOptions().isTypesFromImportedLibrariesIncluded());
    
            if (dfltInterfaceType != null) {
                coClassName = TypeLibUtils.getClassNameForTypeInfo(typeInfo, false, false);
                // Change first letter to lowercase for COM 'object' field
                fieldName = TypeLibUtils.createJavaFieldName(coClassName);
            }
    
            pw.println("\tpublic " + className + "(Composite parent, int style) {");     //$NON-NLS-1$ //$NON-NLS-2$
            pw.println("\t\tsuper(parent, style, PROG_ID);"); //$NON-NLS-1$
            if (dfltInterfaceType != null) {
                // Java requires the super call to be the first statement, so the field can only be
                // assigned after it.
                pw.println("\t\t" + fieldName + " = new " + coClassName //$NON-NLS-1$ //$NON-NLS-2$
                    + "(getOleAutomation(), getSiteIUnknown());"); //$NON-NLS-1$
            }
            pw.println("\t}");    //$NON-NLS-1$
    
            pw.println("");    //$NON-NLS-1$
            pw.println("\tpublic " + className + "(Composite parent, int style, File file) {");     //$NON-NLS-1$ //$NON-NLS-2$
            pw.println("\t\tsuper(parent, style, PROG_ID, file);"); //$NON-NLS-1$
            if (dfltInterfaceType != null) {
                pw.println("\t\t" + fieldName + " = new " + coClassName //$NON-NLS-1$ //$NON-NLS-2$
                    + "(getOleAutomation(), getSiteIUnknown());"); //$NON-NLS-1$
            }
            pw.println("\t}");    //$NON-NLS-1$
    
            if (dfltInterfaceType != null) {
                pw.println("");    //$NON-NLS-1$
                pw.println("\t/**");    //$NON-NLS-1$
                pw.println("\t * Returns the wrapped " + coClassName + " COM Control.");    //$NON-NLS-1$ //$NON-NLS-2$
                pw.println("\t */");    //$NON-NLS-1$
                // The getter name wraps the coclass class name, e.g. "Chart" gives
                // "getChartAutomation()".
                pw.println("\tpublic " + coClassName + " get" + coClassName + "Automation() {");    //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                pw.println("\t\treturn " + fieldName + ";");    //$NON-NLS-1$ //$NON-NLS-2$
                pw.println("\t}"); //$NON-NLS-1$
            }
        }
        catch (TypeException e) {
            addWarning("GenCompositeConstructorDeclaration Failed: " + e.getMessage() + //$NON-NLS-1$
                " in type '" + typeInfo.getName() + "'");    //$NON-NLS-1$ //$NON-NLS-2$
        }

        // Returns false whether or not a warning was recorded.
        return false;
    }
}

/*
 * Emits the constructor of the generated class, which takes an OleAutomation and hands it straight
 * to the superclass constructor. If the class name cannot be resolved, nothing is printed and a
 * warning is recorded.
 */
package au.com.quararia.swttocom.generator.triggers.dispatch.impl;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

public class GenDispatchImplConstructor extends AbstractTrigger {

    public boolean process( ITypeInfo typeInfo, PrintWriter pw ) {
        try {
            // The template's isInterface flag picks which name variant is used, the same flag this
            // package's import trigger passes to its import builder.
            String className = TypeLibUtils.getClassNameForTypeInfo( typeInfo, getTemplate().isInterface(), false );

            pw.println( "\tpublic " + className + "(OleAutomation oleAutomation) {" );
            pw.println( "\t\tsuper(oleAutomation);" );
            pw.println( "\t}" );
        } catch( TypeException e ) {
            addWarning( "GenDispatchImplConstructor Failed: " + e.getMessage() + " in type '" + typeInfo.getName() + "'" );
        }

        return false;
    }

}

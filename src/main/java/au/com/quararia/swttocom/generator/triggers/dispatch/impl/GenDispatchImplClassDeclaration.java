/*
 * Writes the opening of a generated Java class declaration for a dispatch type: an optional
 * Javadoc block taken from the type's documentation, then a header naming the class, its
 * superclass and its interface, ending with an opening brace. The header goes out in pieces, so a
 * TypeException raised after the first print can leave a partial header in the writer, plus a
 * recorded warning.
 */
package au.com.quararia.swttocom.generator.triggers.dispatch.impl;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

public class GenDispatchImplClassDeclaration extends AbstractTrigger {

    public boolean process( ITypeInfo typeInfo, PrintWriter pw ) {
        // The documentation is trimmed only for this blank test and is printed untrimmed; a
        // multi-line text gets the " * " prefix on its first line only.
        if( typeInfo.getDocumentation() != null && typeInfo.getDocumentation().trim().length() > 0 ) {
            pw.println( "/**" );
            pw.println( " * " + typeInfo.getDocumentation() );
            pw.println( " */" );
        }

        try {
            String className = TypeLibUtils.getClassNameForTypeInfo( typeInfo, false, false );
            String interfaceName = TypeLibUtils.getClassNameForTypeInfo( typeInfo, true, false );

            pw.print( "public class " );
            pw.print( className );
            pw.print( " extends" );

            String[] implTypeNames = TypeLibUtils.getImplInterfacesForType( typeInfo, false, getGeneratorOptions() );

            // Each name is written after a single space, so a single name {"A"} produces "extends
            // A".
            if( implTypeNames != null && implTypeNames.length > 0 ) {
                for( int i = 0; i < implTypeNames.length; i++ ) {
                    pw.print( " " );
                    pw.print( implTypeNames[i] );
                }
            } else {
                // When no names come back, GenDispatchImplImports imports this fallback class if
                // its own lookup also finds no names.
                pw.print( " AutomationObjectImpl" );
            }

            pw.print( " implements " );
            pw.print( interfaceName );
            pw.println( " {" );
        } catch( TypeException e ) {
            addWarning( "GenDispatchImplClassDeclaration Failed: " + e.getMessage() + " in type '" + typeInfo.getName() + "'" );
        }

        return false;
    }

}

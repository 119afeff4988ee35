package au.com.quararia.swttocom.generator.triggers.dispatch.events;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

/**
 * Generates the java code for declaring the event dispatcher class.
 * This is a class that fires events to a set of listeners.
 */
public class GenDispatchEventsClassDeclaration extends AbstractTrigger {
    public boolean process(ITypeInfo typeInfo, PrintWriter pw) {
        //  Output type documentation
        if ((typeInfo.getDocumentation() != null) &&
            (typeInfo.getDocumentation().trim().length() > 0)) {
            pw.println("/**");
            pw.println(" * "+typeInfo.getDocumentation());
            pw.println(" */");
        }

        //  Output class declaration
        try {
            String className = TypeLibUtils.getClassNameForTypeInfo(typeInfo, false, false);
            // Implementing OleListener lets the generated class receive OleEvents. The class body
            // is left open here.
            pw.println("public class "+className+" implements OleListener {");

            //  For Java 5 we use a type-safe java.util.Set and for prior versions
            //  we just use java.util.Set.
            if (isJava15Compliance()) {
	            String interfaceName = TypeLibUtils.getClassNameForTypeInfo(typeInfo, true, false);
	            // The element type must be the same interface name used by addListener,
	            // removeListener and the typed iterator in the fire methods.
	            pw.println("\tprivate Set<" + interfaceName + "> listeners = new HashSet<" + interfaceName + ">();");
            } else {
	            // With a raw Set, the fire methods cast each element back to the listener
	            // interface.
	            pw.println("\tprivate Set listeners = new HashSet();");
            }
	    }
        catch (TypeException e) {
            addWarning("GenDispatchEventsClassDeclaration Failed: "+e.getMessage()+
                    " in type '"+typeInfo.getName()+"'");
        }

        return false;
    }
}

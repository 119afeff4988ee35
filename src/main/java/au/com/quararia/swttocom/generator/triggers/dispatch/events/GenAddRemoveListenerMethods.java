/*
 * Emits Java source for a public addListener and removeListener pair in the generated event
 * dispatcher class, both typed by the listener interface name resolved from the type info. process
 * hands off to the private generator and turns a TypeException into a warning instead of
 * propagating it. The emitted bodies call add and remove on a field named listeners, so the
 * generated class must declare that Set, as GenDispatchEventsClassDeclaration does.
 */
package au.com.quararia.swttocom.generator.triggers.dispatch.events;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

/**
 * Generates methods to add and remove listeners.
 */
public class GenAddRemoveListenerMethods extends AbstractTrigger {
    public boolean process(ITypeInfo typeInfo, PrintWriter pw) {
        try {
            generateAddRemoveListenerMethods(typeInfo, pw);
        }
        catch (TypeException e) {
            // The interface name is resolved before anything is printed, so on this path neither
            // method is written and the output gets no partial declaration.
            addWarning("GenAddRemoveListenerMethods Failed: "+e.getMessage()+
                    " in type '"+typeInfo.getName()+"'");
        }
        return false;
    }

    private void generateAddRemoveListenerMethods(ITypeInfo typeInfo,
                                                  PrintWriter pw) throws TypeException {
	    // Uses the same flags, true then false, that GenDispatchEventsClassDeclaration uses for
	    // the element type of its listeners Set, so the parameter type matches what the Set holds.
	    String interfaceName = TypeLibUtils.getClassNameForTypeInfo(typeInfo, true, false);

	    pw.println("\t/**");
	    pw.println("\t * Adds the specified listener to the set of Listeners that");
	    pw.println("\t * will be notified when events occur.");
	    pw.println("\t *");
	    pw.println("\t * @param listener the new listener to add.");
	    pw.println("\t * @return true if the set of listeners did not already contain");
	    pw.println("\t *         the specified listener, false otherwise.");
	    pw.println("\t */");
	    pw.println("\tpublic boolean addListener(" + interfaceName + " listener) {");
	    // The generated method returns Set.add's result, so adding a listener already present
	    // leaves the set unchanged and yields false.
	    pw.println("\t\treturn listeners.add(listener);");
	    pw.println("\t}");
	    pw.println("\t");
	    pw.println("\t/**");
	    pw.println("\t * Removes the specified listener from the set of Listeners that");
	    pw.println("\t * will be notified when events occur.");
	    pw.println("\t *");
	    pw.println("\t * @param listener the listener to remove.");
	    pw.println("\t * @return true if the set of listeners contained the specified");
	    pw.println("\t *         listener, false otherwise.");
	    pw.println("\t */");
	    pw.println("\tpublic boolean removeListener(" + interfaceName + " listener) {");
	    pw.println("\t\treturn listeners.remove(listener);");
	    pw.println("\t}");
    }
}

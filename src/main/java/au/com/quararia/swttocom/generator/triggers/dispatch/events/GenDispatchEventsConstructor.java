/*
 * Writes an empty public no-argument constructor for the generated dispatch events class, naming
 * it by the template's isInterface flag; a TypeException becomes a warning and no constructor text
 * is printed.
 */
package au.com.quararia.swttocom.generator.triggers.dispatch.events;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

/**
 * Generates the constructor for the dispatch event class.
 */
public class GenDispatchEventsConstructor extends AbstractTrigger {
    public boolean process(ITypeInfo typeInfo, PrintWriter pw) {
        try {
        	// Resolved before either println, so a failure here emits nothing.
        	String className = TypeLibUtils.getClassNameForTypeInfo(typeInfo, getTemplate().isInterface(), false);
            pw.println("	public " + className + "() {");
            pw.println("	}");
        }
        catch (TypeException e) {
            addWarning("GenDispatchEventsConstructor Failed: "+e.getMessage()+
                    " in type '"+typeInfo.getName()+"'");
        }
        return false;
    }
}

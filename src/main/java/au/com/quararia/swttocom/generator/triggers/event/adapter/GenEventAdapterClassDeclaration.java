/*
 * Writes the opening of a listener adapter class: a javadoc block when the type has documentation,
 * then a class header whose adapter name and implemented listener interface both come from the
 * same type info.
 */
package au.com.quararia.swttocom.generator.triggers.event.adapter;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

/**
 * This trigger generates a event adapter class declaration into an output stream
 * It also generates a javadoc comment if the type has documentation.
 * 
 */

public class GenEventAdapterClassDeclaration extends AbstractTrigger {

	public boolean process(ITypeInfo typeInfo, PrintWriter pw) {
		
		// Null, empty or whitespace-only documentation writes no javadoc.
		if (typeInfo.getDocumentation() != null && 
				typeInfo.getDocumentation().trim().length() > 0) {
			pw.println("/**");
			pw.println(" * Listener adapter: " + typeInfo.getDocumentation());
			pw.println(" */");
		}
		
		// Both names are resolved before anything is printed, so a type error leaves no partial
		// header, only a warning, though any javadoc already stays written.
		try {
			String listenerInterfaceName = TypeLibUtils.getClassNameForTypeInfo(typeInfo, true, false);
			String className = TypeLibUtils.getClassNameForTypeInfo(typeInfo, false, true);
			pw.print("public class ");
			pw.print(className);
			pw.print(" implements ");
			pw.print(listenerInterfaceName);
			pw.println(" {");
		} catch (TypeException e) {
			addWarning("GenEventAdapterClassDeclaration Failed: " + e.getMessage() + 
					" in type '" + typeInfo.getName() + "'");
		}
		
		return false;
	}

}

package au.com.quararia.swttocom.generator.triggers.dispatch;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

/**
 * Generator trigger used to generate code for the Java Interface 
 * declaration for a COM Automation Object Interface. 
 *
 */
public class GenDispatchInterfaceDeclaration extends AbstractTrigger {
	/* (non-Javadoc)
	 * @see au.com.quararia.swttocom.generator.triggers.AbstractTrigger#process(au.com.quararia.jatlom.ITypeInfo, java.io.PrintWriter)
	 */
	public boolean process(ITypeInfo typeInfo, PrintWriter pw) {
		String name = typeInfo.getName();
		
		// generate comment if type contains a comment
		if (typeInfo.getDocumentation() != null && 
				typeInfo.getDocumentation().trim().length() > 0) {
			pw.println("/**");
			pw.println(" * " + typeInfo.getDocumentation());
			pw.println(" */");
		}
		
		// generate the interface declaration
		pw.print("public interface " + name + " extends ");
		// Events interfaces always extend only EventListener, whatever interfaces the type
		// implements.
		if (typeInfo.isEventsInterface()) {
			pw.print("EventListener ");
		} else {
			// write extended interface names
			String[] implTypeNames = null;
			try {
				implTypeNames = TypeLibUtils.getImplInterfacesForType (typeInfo, true, getGeneratorOptions());
			} catch (TypeException e) {
				// After a failure, implTypeNames stays null and the declaration falls back to
				// IAutomationObject.
				addWarning("GenDispatchInterfaceDeclaration: " + e.getMessage() + "' in type '" + typeInfo.getName() + "'");
			}
		    
			if (implTypeNames != null && implTypeNames.length > 0) {
				for ( int i = 0; i < implTypeNames.length; i++) {
					pw.print(implTypeNames[i]);
					pw.print(" ");
				}
			} else {
				// GenDispatchInterfaceImports imports IAutomationObject under the same condition,
				// so the two triggers must make the same decision.
				pw.print("IAutomationObject ");
			}
		}
	    pw.println("{");
    	
	    // declare the GUID for the interface 
		if (typeInfo.getGUID() != null) {
	    	// The IID field is emitted only when the type has a GUID. The GUID text is placed
	    	// verbatim inside the quoted string argument.
	    	pw.println("\tstatic GUID IID = TypeUtils.IIDFromString(\"" + typeInfo.getGUID() + "\");");
		}
		return false;
	}	
}

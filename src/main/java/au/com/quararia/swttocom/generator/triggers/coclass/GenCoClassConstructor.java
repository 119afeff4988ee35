/*
 * Writes two constructors for a coclass class, one taking an OleAutomation and one also taking an
 * IUnknown that is kept in the objIUnknown field declared with the class.
 */
package au.com.quararia.swttocom.generator.triggers.coclass;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

public class GenCoClassConstructor extends AbstractTrigger {

	@Override
	public boolean process(ITypeInfo typeInfo, PrintWriter pw) {
		try {
			// The template must have been set, or this throws NullPointerException; its interface
			// flag changes the class name requested, and a lookup failure records a warning before
			// anything is written.
			String className = TypeLibUtils.getClassNameForTypeInfo(typeInfo, getTemplate().isInterface(), false);
			
			pw.println("	/**");
			pw.println("	 * Constructs a new " + className + " from the specified OleAutomation.");
			pw.println("	 */");			
			pw.println("	public " + className + "(OleAutomation oleAutomation) {");
			pw.println("		super(oleAutomation);");
			pw.println("	}");
			pw.println("");
			pw.println("	/**");
			pw.println("	 * Constructs a new " + className + " from the specified OleAutomation and IUnknown.");
			pw.println("	 */");			
			pw.println("	public " + className + "(OleAutomation oleAutomation, IUnknown unknown) {");
			pw.println("		super(oleAutomation);");
			pw.println("		this.objIUnknown = unknown;");
			pw.println("	}");
		} catch (TypeException e) {
			addWarning("GenCoClassConstructor Failed: " + e.getMessage() + " in type '" + typeInfo.getName() + "'");
		}

		return OK;
	}
}

package au.com.quararia.swttocom.generator.triggers.composite;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.jatlom.ImplType;
import au.com.quararia.jatlom.TypeKind;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

/**
 * Generator trigger to generate event delegate methods when 
 * generating composite class code. The event delegation methods allow
 * calling code to add a listener to an event defined in the Automation Object,
 * and have the listener function called when the Automation Object event
 * occurs.
 * 
 */
public class GenCompositeEventDelegateMethods extends AbstractTrigger {
	/* (non-Javadoc)
	 * @see au.com.quararia.swttocom.generator.triggers.AbstractTrigger#process(au.com.quararia.jatlom.ITypeInfo, java.io.PrintWriter)
	 */
	public boolean process(ITypeInfo typeInfo, PrintWriter pw) {
		// only create delegation methods for controls
		ITypeInfo dfltInterfaceType = TypeLibUtils.getDefaultInterfaceForCoClass(typeInfo , getGeneratorOptions().isTypesFromImportedLibrariesIncluded());
		// Without a default interface there is no delegate field to forward to, so no listener
		// methods are written.
		if (dfltInterfaceType == null) {
			return false;
		} 
	
		String coClassName = null;
		try {
			coClassName = TypeLibUtils.getClassNameForTypeInfo(typeInfo, false, false);
		} catch (TypeException e1) { 
			addWarning("GenCompositeDelegateMethods: " + e1.getMessage() + " as default interface for type '" + dfltInterfaceType.getName() + "'");
			return false;
		}
    	// The generated methods forward to a field with this derived name, so the delegate class
    	// must declare its field under the same name.
    	String fieldName = TypeLibUtils.createJavaFieldName(coClassName);
    	
		int count = typeInfo.getInterfaceImplCount();
		
		// get default source interface (event interface)
		// in order to generate add and remove listener methods
		for (int i = 0; i < count; i++) {
			ImplType implType = typeInfo.getImplType(i);
			// Only implementations flagged both source and default produce listener methods. If
			// several carry both flags, each gets its own add/remove pair.
			if (implType.isSource() && implType.isDefault()) {
				ITypeInfo implTypeInfo = implType.getTypeInfo();
				// Imported event interfaces are skipped unless the same option that governs the
				// default interface lookup includes imported types.
				if (implTypeInfo.isImported() && (! getGeneratorOptions().isTypesFromImportedLibrariesIncluded())) {
					continue;
				}
				// Event interfaces of any other type kind are passed over without a warning.
				if (implTypeInfo.getTypeKind() == TypeKind.TKIND_DISPATCH) {
					try {
						generateEventDelegate (implTypeInfo, fieldName, pw);
					} catch (TypeException e2) {
						// A failure is reported as a warning, and the loop goes on to the
						// remaining implementations.
						addWarning("GenCoClassEventMethods Failed: " + e2.getMessage() + " in type '" + typeInfo.getName() + "'");
					}
				}
			}
		}
		return false;
	}

	/**
	 * generate code for event delegate
	 * 
	 * @param typeInfo type info for type that implements source interface
	 * @param fieldName name of private field in composite delegate class
	 * @param pw output writer
	 * @throws TypeException
	 */
	private void generateEventDelegate(ITypeInfo typeInfo, String fieldName, PrintWriter pw) throws TypeException {
		// Method names are built from the event interface name. For example, "Events" yields
		// addEventsListener(Events listener) and removeEventsListener(Events listener).
		String typeName = typeInfo.getName();
		pw.println("\t/**");
		pw.println("\t * Adds the specified listener to the set of Listeners that"); 
		pw.println("\t * will be notified when events occur.");
		pw.println("\t *");
		pw.println("\t * @param listener the new listener to add.");
	    pw.println("\t * @return true if the set of listeners did not already contain");  
		pw.println("\t *         the specified listener, false otherwise."); 
		pw.println("\t */");
		pw.println ("\tpublic boolean add" + typeName + "Listener(" + typeName + " listener) {"); 
		// The generated body only forwards to the field, so the field's own method decides the
		// true/false result promised in the javadoc.
		pw.println("\t\treturn " + fieldName + ".add" + typeName+ "Listener(listener);"); 
		pw.println("\t}");
		pw.println("");
		pw.println("\t/**");
		pw.println("\t * Removes the specified listener from the set of Listeners that"); 
		pw.println("\t * will be notified when events occur.");
		pw.println("\t *");
		pw.println("\t * @param listener the listener to remove.");  
 	    pw.println("\t * @return true if the set of listeners contained the specified");  
 	    pw.println("\t *         listener, false otherwise.");  
		pw.println("\t */");
		pw.println ("\tpublic boolean remove" + typeName + "Listener(" + typeName+ " listener) {");   
		pw.println("\t\treturn " + fieldName + ".remove" + typeName + "Listener(listener);"); 
		pw.println("\t}");
	}
}

package au.com.quararia.swttocom.generator.types;

import java.io.PrintWriter;
import java.util.Set;

/**
 * Interface to a converter from a COM type to a Java type.
 * <p>
 */

public interface IJavaTypeConverter
{
	/**
	 * Write code to convert the Java type to a SWT Variant.
	 * 
	 * @param fieldName The Java field name to be used in generation.
	 * @param pw The print writer to write this stuff with.
	 */
	
	public void marshallToVariant(String fieldName, PrintWriter pw);
	
	/**
	 * Convert a Variant back into a Java type.
	 * 
	 * @param variantFieldName Name of the variant to unpack.
	 * @param pw The print writer to write the generated code with.
	 */
	
	public void unmarshallFromVariant(String variantFieldName, PrintWriter pw);
	
	/**
	 * Do we need to create this inside a wrapper class before
	 * marshalling to a Variant?
	 * 
	 * @return True if wrapped.
	 */
	
	public boolean isWrappedWhenAliased();
	
	/**
	 * Query to see if this is a primitive.
	 * 
	 * @return True if primitive.
	 */
	
	public boolean isPrimitive();
	
	/**
	 * Query to see if this is a VARIANT.
	 * 
	 * @return True if variant.
	 */
	
	public boolean isVariant();
	
	/**
	 * Query to see if this is defined by an imported type library.
	 * 
	 * @return True if imported.
	 */
	
	public boolean isImported();
	
	/**
	 * Query to see if this is defined as being restricted in
	 * the type library documentation.
	 * 
	 * @return True if restricted.
	 */
	
	public boolean isRestricted();
	
	/**
	 * Query to see if this is an automation object as opposed to
	 * a COM unknown object.
	 * 
	 * @return True if it is an automation object.
	 */
	
	public boolean isAutomationObject();
	
	/**
	 * Query to see if this is a pointer to a value.
	 * 
	 * @return True if a pointer.
	 */
	
	public boolean isPointer();
	
	/**
	 * Query to see if this represents void.
	 * 
	 * @return True if void.
	 */
	
	public boolean isVoid();
	
	/**
	 * Get the fully qualified Java name for the type.
	 * 
	 * @return The fully qualified Java name.
	 */
	
	public String getFullyQualifiedJavaName();
	
	/**
	 * Get the name of the object to use for this type.  This
	 * may differ from {@link #getFullyQualifiedJavaName() } in
	 * the case where the object is an array as the underlying
	 * object will not include the array braces while the array
	 * fully qualified name does.
	 * 
	 * @return The object.
	 */
	
	public String getFullyQualifiedObjectName();
	
	/**
	 * Is this in the java.lang package.
	 * 
	 * @return True if the java.lang package is involved.
	 */
	
	public boolean isJavaLangPackage();
	
	/**
	 * Get the fully qualified package name for the type.
	 * 
	 * @return The package name.
	 */
	
	public String getJavaPackageName();
	
	/**
	 * Get the shortcut Java type name for the type.  This shortcut
	 * is used when the same type occurs in the current package as
	 * the package name can be omitted.
	 * 
	 * @return The shortcut type name.
	 */
	
	public String getJavaShortcutTypeName();
	
	/**
	 * Get the mixed case variant of {@link #getJavaShortcutTypeName() }.
	 * This is used in the templates as a convenience.
	 * 
	 * @return The mixed case variant that gets its first letter
	 *         upcased.
	 */
	
	public String getJavaShortcutTypeNameMixedCase();
	
	/**
	 * Add a list of imports required by the converter.
	 * 
	 * @param basePackageName The base package name that we're working with.
	 * @param importSet The set to add the imports to.
	 * @param isInterface Indicates if it is an interface or a class that is being written.
	 */
	
	public void addImports(String basePackageName, Set<String> importSet, boolean isInterface);
}

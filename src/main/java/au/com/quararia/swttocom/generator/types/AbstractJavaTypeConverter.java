package au.com.quararia.swttocom.generator.types;

/**
 * Base class for all converters from COM to Java types.
 * <p>
 */

public abstract class AbstractJavaTypeConverter implements IJavaTypeConverter
{
	/**
	 * Must be non-null for every name helper except isJavaLangPackage, which checks for null.
	 */
	private String fullyQualifiedJavaName;
	private boolean imported;
	private boolean restricted;
	
	/**
	 * Constructor for implementations.
	 * 
	 * @param fullyQualifiedJavaName The fully qualified Java name.
	 * @param imported Is the type comes from an imported type library?
	 * @param restricted Is the type described as restricted in documentation?
	 */
	
	protected AbstractJavaTypeConverter(String fullyQualifiedJavaName, boolean imported, boolean restricted)
	{
		this.fullyQualifiedJavaName = fullyQualifiedJavaName;
		this.imported = imported;
		this.restricted = restricted;
	}

	/**
	 * True if the type is from an imported type library.
	 * 
	 * @return True if the type comes from an imported type library.
	 */
	
	public boolean isImported()
	{
		return imported;
	}
	
	/**
	 * True if the type is described as restricted.
	 * 
	 * @return True if the type is restricted.
	 */
	
	public boolean isRestricted()
	{
		return restricted;
	}
	
	/**
	 * Get the fully qualified Java name.
	 * 
	 * @return The fully qualified Java name.
	 */
	
	public String getFullyQualifiedJavaName()
	{
		return fullyQualifiedJavaName;
	}
	
	/**
	 * Get the class name for this Java name.  This may differ
	 * from the fully qualified Java name as it does not include
	 * any array notation that the Java name may include.
	 * 
	 * @return The class name.
	 */
	
	public String getFullyQualifiedObjectName()
	{
		// Only one trailing "[]" is removed: "a.b.Foo[]" gives "a.b.Foo", and "int[][]" gives
		// "int[]".
		if (fullyQualifiedJavaName.endsWith("[]"))
			return fullyQualifiedJavaName.substring(0, fullyQualifiedJavaName.length() - 2);
		else
			return fullyQualifiedJavaName;
	}
	
	/**
	 * Is this in the java.lang package?
	 * 
	 * @return True if this is in the java.lang package.
	 */
	
	public boolean isJavaLangPackage()
	{
		// This is a prefix test, so subpackages such as java.lang.reflect also count.
		if ((fullyQualifiedJavaName != null) && fullyQualifiedJavaName.startsWith("java.lang"))
			return true;
	
		return false;
	}
	
	/**
	 * Get the fully qualified package name.
	 * 
	 * @return The package name or null if there is no package name.
	 */
	
	public String getJavaPackageName()
	{
		// "a.b.Foo" gives "a.b"; a name with no dot, such as "int", has no package and yields
		// null.
		int i = fullyQualifiedJavaName.lastIndexOf('.');

		if (i != -1)
			return fullyQualifiedJavaName.substring(0, i);
		else
			return null;
	}

	/**
	 * Get the unqualified Java name.
	 * 
	 * @return The unqualified Java name.
	 */
	
	public String getJavaShortcutTypeName()
	{
		// "a.b.Foo" gives "Foo", and "a.b.Foo[]" gives "Foo[]"; a name with no dot is returned
		// whole.
		int i = fullyQualifiedJavaName.lastIndexOf('.');

		if (i != -1)
			return fullyQualifiedJavaName.substring(i +1 );
		else
			return fullyQualifiedJavaName;
	}
	
	/**
	 * Get the unqualified Java name with the first character
	 * in upper case for template naming purposes.
	 * 
	 * @return The unqualified Java name with the first character in upper case.
	 */
	
	public String getJavaShortcutTypeNameMixedCase()
	{
		String typeName = getJavaShortcutTypeName();
		
		// Names of one character are returned unchanged, so "x" stays lower case; "int" gives
		// "Int".
		if ((typeName != null) && (typeName.length() > 1))
			return typeName.substring(0, 1).toUpperCase() + typeName.substring(1);
		else
			return typeName;
	}
}

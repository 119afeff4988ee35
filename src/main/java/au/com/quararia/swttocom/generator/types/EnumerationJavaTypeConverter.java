/*
 * Generates Java source for COM enumerations. A value is marshalled as a Variant of its getValue()
 * result. It is unmarshalled through the enum class's getEnumByValue, reading the Variant with the
 * getter named after the underlying type's converter.
 */
package au.com.quararia.swttocom.generator.types;

import au.com.quararia.jatlom.ITypeInfo;

import java.io.PrintWriter;
import java.util.Set;

/**
 * Java converter for an enumeration type.  The converter for the
 * underlying type supplies the Variant getter used when unmarshalling.
 * <p>
 */

public class EnumerationJavaTypeConverter extends AbstractJavaTypeConverter
{
	/**
	 * Converter of the enumeration's underlying type; only its mixed-case short name is used, to
	 * pick the Variant getter.
	 */
	private IJavaTypeConverter enumTypeConv;
	
	EnumerationJavaTypeConverter(String fullyQualifiedJavaName, ITypeInfo enumTypeInfo, IJavaTypeConverter enumTypeConv) throws TypeException
	{
		super(fullyQualifiedJavaName, enumTypeInfo.isImported(), enumTypeInfo.isRestricted());
		
		this.enumTypeConv = enumTypeConv;
	}
	
	public boolean isPrimitive()
	{
		return false;
	}
	
	public boolean isVoid()
	{
		return false;
	}
	
	public boolean isPointer()
	{
		return false;
	}
	
	public boolean isVariant()
	{
		return false;
	}
	
	public boolean isWrappedWhenAliased()
	{
		return true;
	}
	
	public boolean isAutomationObject()
	{
		return false;
	}
	
	public void marshallToVariant(String fieldName, PrintWriter pw)
	{
		// Example: field "e" gives "new Variant(e.getValue())".
		pw.print("new Variant(");
		pw.print(fieldName);
		pw.print(".getValue())");
	}
	
	public void unmarshallFromVariant(String variantFieldName, PrintWriter pw)
	{
		// Example: local enum Color over a converter whose short name is "int", with variant "v",
		// gives "Color.getEnumByValue(v.getInt())".
		if (isImported())
			pw.print(getFullyQualifiedJavaName());
		else
			pw.print(getJavaShortcutTypeName());
		
		pw.print(".getEnumByValue(");
		pw.print(variantFieldName);
		pw.print(".get");
		pw.print(enumTypeConv.getJavaShortcutTypeNameMixedCase());
		pw.print("())");
	}
	
	public void addImports(String basePackageName, Set<String> importSet, boolean isInterface)
	{
		if (! isInterface)
			importSet.add("org.eclipse.swt.ole.win32.Variant");
		
		String packageName = getJavaPackageName();
		
		// An import is added only for a non-null package that differs from the base package, with
		// any array suffix stripped.
		if ((packageName != null) && ! packageName.equals(basePackageName))
			importSet.add(getFullyQualifiedObjectName());
	}
}

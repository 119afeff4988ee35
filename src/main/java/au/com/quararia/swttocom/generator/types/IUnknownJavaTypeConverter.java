/*
 * Generates Java source for IUnknown-typed values. The field is passed straight into a Variant and
 * read back with getUnknown().
 */
package au.com.quararia.swttocom.generator.types;

import java.io.PrintWriter;
import java.util.Set;

/**
 * Converter for COM types that represent an IUnknown interface.
 * <p>
 */

public class IUnknownJavaTypeConverter extends AbstractJavaTypeConverter
{
	IUnknownJavaTypeConverter(String fullyQualifiedJavaName)
	{
		// Imported and restricted are fixed at false for this converter.
		super(fullyQualifiedJavaName, false, false);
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
		// Example: field "u" gives "new Variant(u)", and variant "v" unmarshals as
		// "v.getUnknown()".
		pw.print("new Variant(");
		pw.print(fieldName);
		pw.print(")");
	}

	public void unmarshallFromVariant(String variantFieldName, PrintWriter pw)
	{
		pw.print(variantFieldName);
		pw.print(".getUnknown()");
	}
	
	public void addImports(String basePackageName, Set<String> importSet, boolean isInterface)
	{
		// Variant is imported only for classes, and the type itself only when its package differs
		// from the base package.
		if (! isInterface)
			importSet.add("org.eclipse.swt.ole.win32.Variant");
		
		String packageName = getJavaPackageName();
		
		if ((packageName != null) && ! packageName.equals(basePackageName))
			importSet.add(getFullyQualifiedObjectName());
	}
}

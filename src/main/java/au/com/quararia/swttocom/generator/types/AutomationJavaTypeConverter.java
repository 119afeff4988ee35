/*
 * Generates Java source for IDispatch-backed types. Marshalling casts the field to the Java type
 * and wraps its OLE automation object in a Variant. Unmarshalling builds the Java object either
 * through STCAutomationObjectFactory or by direct construction, depending on the useFactory flag
 * given at construction.
 */
package au.com.quararia.swttocom.generator.types;

import java.io.PrintWriter;
import java.util.Set;

/**
 * Converter for COM types that represent an IDispatch interface.
 * <p>
 */

public class AutomationJavaTypeConverter extends AbstractJavaTypeConverter
{
	/**
	 * When true, unmarshalling goes through the factory call instead of a constructor.
	 */
	private boolean useFactory;
	
	AutomationJavaTypeConverter(String fullyQualifiedJavaName, boolean imported, boolean restricted, boolean useFactory)
	{
		super(fullyQualifiedJavaName, imported, restricted);
		
		this.useFactory = useFactory;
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
		return false;
	}
	
	public boolean isAutomationObject()
	{
		return true;
	}
	
	public void marshallToVariant(String fieldName, PrintWriter pw)
	{
		// Example: field "obj" of local type Foo gives "new
		// Variant(((Foo)obj).getOleAutomation())".
		pw.print("new Variant(((");
		
		if (isImported())
			pw.print(getFullyQualifiedJavaName());
		else
			pw.print(getJavaShortcutTypeName());
		
		pw.print(")");
		pw.print(fieldName);
		pw.print(").getOleAutomation())");
	}
	
	public void unmarshallFromVariant(String variantFieldName, PrintWriter pw)
	{
		// Example with variant "v" and local type Foo: the factory branch gives "(Foo)
		// STCAutomationObjectFactory.createFromVariant(v)", and the other branch gives "new
		// Foo(v.getAutomation())".
		if (useFactory)
		{
			pw.print("(");

			if (isImported())
				pw.print(getFullyQualifiedJavaName());
			else
				pw.print(getJavaShortcutTypeName());
			
			pw.print(") STCAutomationObjectFactory.createFromVariant(");
			pw.print(variantFieldName);
			pw.print(")");
		}
		else
		{
			pw.print("new ");
			
			if (isImported())
				pw.print(getFullyQualifiedJavaName());
			else
				pw.print(getJavaShortcutTypeName());
			
			pw.print("(");
			pw.print(variantFieldName);
			pw.print(".getAutomation())");
		}
	}
	
	public void addImports(String basePackageName, Set<String> importSet, boolean isInterface)
	{
		// The Variant import is added only when a class, not an interface, is being written.
		if (! isInterface)
			importSet.add("org.eclipse.swt.ole.win32.Variant");
		
		// Imported types get no import here; the generated code names them fully qualified.
		if (isImported())
			return;
		
		String packageName = getJavaPackageName();
		
		if ((packageName != null) && ! packageName.equals(basePackageName))
			importSet.add(getFullyQualifiedObjectName());
	}
}

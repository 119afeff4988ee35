/*
 * Generates Java source fragments for a COM alias whose Java class wraps another type. Marshalling
 * and import collection are handed on to the converter of the aliased type. Unmarshalling wraps
 * that converter's output in a constructor call of the alias class. The imported and restricted
 * flags come from the alias's own type info.
 */
package au.com.quararia.swttocom.generator.types;

import au.com.quararia.jatlom.ITypeInfo;

import java.io.PrintWriter;
import java.util.Set;

/**
 * Java converter for a COM type alias.  Note that we pass this off
 * to the converter for the aliased type so that the behaviour is the
 * same there.
 * <p>
 */

public class AliasJavaTypeConverter extends AbstractJavaTypeConverter
{
	/**
	 * Converter for the aliased (underlying) type, to which generation is delegated.
	 */
	private IJavaTypeConverter aliasTypeConverter;
	
	AliasJavaTypeConverter(String fullyQualifiedJavaName, ITypeInfo aliasTypeInfo,
		IJavaTypeConverter aliasTypeConverter) throws TypeException
	{
		super(fullyQualifiedJavaName, aliasTypeInfo.isImported(), aliasTypeInfo.isRestricted());
		
		this.aliasTypeConverter = aliasTypeConverter;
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
		// Returning true makes an enclosing alias converter append ".getValue()" before
		// marshalling, as marshallToVariant below does.
		return true;
	}
	
	public boolean isAutomationObject()
	{
		return false;
	}

	public void marshallToVariant(String fieldName, PrintWriter pw)
	{
		// Example: for field "x", a wrapped aliased converter receives "x.getValue()", unwrapping
		// the alias object first; otherwise it receives "x" unchanged.
		if (aliasTypeConverter.isWrappedWhenAliased())
			fieldName += ".getValue()";
		
		aliasTypeConverter.marshallToVariant(fieldName, pw);
	}
	
	public void unmarshallFromVariant(String variantFieldName, PrintWriter pw)
	{
		pw.print("new ");
		
		// Imported types are written fully qualified; local ones use the short name.
		if (isImported())
			pw.print(getFullyQualifiedJavaName());
		else
			pw.print(getJavaShortcutTypeName());
		
		pw.print("(");
		
		// Example with variant "v" and local alias class Foo: an automation type yields "new
		// Foo(v.getAutomation())", a pointer yields "new Foo(v.getByRef())", and anything else
		// puts the aliased converter's own expression inside the parentheses.
		if (aliasTypeConverter.isAutomationObject())
		{
			pw.print(variantFieldName);
			pw.print(".getAutomation()");
		}
		else if (aliasTypeConverter.isPointer())
		{
			pw.print(variantFieldName);
			pw.print(".getByRef()");
		}
		else
			aliasTypeConverter.unmarshallFromVariant(variantFieldName, pw);
		
		pw.print(")");
	}
	
	public void addImports(String basePackageName, Set<String> importSet, boolean isInterface)
	{
		String packageName = getJavaPackageName();
		
		// Only a package other than the base package needs an import, and the array suffix is
		// stripped, so "a.b.Foo[]" imports "a.b.Foo".
		if ((packageName != null) && ! packageName.equals(basePackageName))
			importSet.add(getFullyQualifiedObjectName());
		
		// The aliased type's imports are collected as well, because the delegated code refers to
		// it.
		aliasTypeConverter.addImports(basePackageName, importSet, isInterface);
	}
}

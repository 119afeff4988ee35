package au.com.quararia.swttocom.generator.triggers.factory;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.jatlom.ITypeLib;
import au.com.quararia.jatlom.TypeKind;
import au.com.quararia.swttocom.generator.SWTtoCOMGeneratorOptions;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.TypeInfoImportBuilder;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

/**
 * Writes the import statements the generated factory needs for each coclass that stands in for its
 * default interface.
 */
public class GenFactoryImports extends AbstractTrigger
{
	/**
	 * The ti argument is not read; every type in the library is scanned instead.
	 */
	public boolean process(ITypeInfo ti, PrintWriter pw)
	{
		// Grab the type lib.
		
		ITypeLib typeLib = getTypeLib();
		
		int count = typeLib.getTypeInfoCount();

		SWTtoCOMGeneratorOptions generatorOptions = getGeneratorOptions();
		
		// Create an import builder.
		
		TypeInfoImportBuilder importBuilder = new TypeInfoImportBuilder(getTemplate(), false, false,
			generatorOptions, typeLib);
		
		for (int i = 0; i < count; i++)
		{
			// Grab the type information.
			
			ITypeInfo typeInfo = typeLib.getTypeInfo(i);
			
			// Restricted types get through only when the options ask for them.
			if (typeInfo.isRestricted() && ! generatorOptions.isGenerateRestrictedTypes())
				continue;
			
			// If we haven't got an IDispatch interface there's no point continuing.
			
			if (! TypeLibUtils.isTypeIDispatch(typeInfo))
				continue;
			
			// Skip event interfaces.
			
			if (typeInfo.isEventsInterface())
				continue;
			
			// If we haven't got a GUID there is no point continuing either.
			
			if (typeInfo.getGUID() == null)
				continue;
			
			try
			{
				// Handle the case where a default interface should be mapped to the coclass
				// it implements.
				
				if (generatorOptions.isBindCoClassAsAliasToDefaultInterface() && (typeInfo.getTypeKind() != TypeKind.TKIND_COCLASS))
				{
					// This inner scan runs over the whole library for each interface, so the work
					// grows with the square of the type count.
					int typeCount = typeLib.getTypeInfoCount();
					
					for (int index = 0; index < typeCount; index++)
					{
						// Grab the type information.
						
						ITypeInfo coClassTypeInfo = typeLib.getTypeInfo(index);
						
						// Skip restricted types unless we've been instructed not to.
						
						if (coClassTypeInfo.isRestricted() && ! generatorOptions.isGenerateRestrictedTypes())
							continue;
						
						// Handle coclasses only.
						
						if (coClassTypeInfo.getTypeKind() == TypeKind.TKIND_COCLASS)
						{
							// Identify the default interface for the coClass.
							
							ITypeInfo dfltTypeInfo = TypeLibUtils.getDefaultInterfaceForCoClass(coClassTypeInfo,
								generatorOptions.isTypesFromImportedLibrariesIncluded());
							
							// If the default interface is the interface we are
							// working on then the coclass implements it.
							
							if (dfltTypeInfo == typeInfo)
							{
								// Grab the package name and class name for the
								// implementing coclass.
								
								String packageName = TypeLibUtils.getPackageNameForType(coClassTypeInfo, false, false, generatorOptions);
								String className = TypeLibUtils.getClassNameForTypeInfo(coClassTypeInfo, false, false);
								// For example, package "a.b" and class "Foo" give "a.b.Foo".
								String fullyQualifiedName = packageName + "." + className;
								
								// Add the implementing class to the list of
								// imports to be managed in the factory.
								
								importBuilder.addImport(fullyQualifiedName);
							}
						}
					}
				}
			}
			catch (TypeException e)
			{
				// A TypeException drops only the current type; the outer loop goes on with the
				// next one.
				addWarning("GenFactoryLoadGUIDMap: " + e.getMessage() + "' in type '" +
					typeInfo.getName() + "'");
			}
		}
		
		// We've processed all the type information at this point
		// so we can generate the list of imports.
		
		importBuilder.generateImportStatements(pw);
		
		// Returns false whatever was imported.
		return false;
	}
}

package au.com.quararia.swttocom.generator.triggers.factory;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.jatlom.ITypeLib;
import au.com.quararia.jatlom.TypeKind;
import au.com.quararia.swttocom.generator.SWTtoCOMGeneratorOptions;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

/**
 * Writes one guidObjectMap.put line for each dispatch interface that has a GUID, binding it to a
 * Java class.
 */
public class GenFactoryLoadGUIDMap extends AbstractTrigger
{
	/**
	 * The ti argument is not read; the whole library is scanned.
	 */
	public boolean process(ITypeInfo ti, PrintWriter pw)
	{
		// Grab the type lib.
		
		ITypeLib typeLib = getTypeLib();
		
		int count = typeLib.getTypeInfoCount();

		SWTtoCOMGeneratorOptions generatorOptions = getGeneratorOptions();
		
		// Iterate over all the types in the library.
		
		for (int i = 0; i < count; i++)
		{
			// Grab the type information.
			
			ITypeInfo typeInfo = typeLib.getTypeInfo(i);
			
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
				// Stays null unless a coclass is found whose default interface is this one; the
				// interface's own class is then used.
				String className = null;
				
				// Handle the case where a default interface should be mapped to the coclass
				// it implements.
				
				if (generatorOptions.isBindCoClassAsAliasToDefaultInterface() && (typeInfo.getTypeKind() != TypeKind.TKIND_COCLASS))
				{
					int typeCount = typeLib.getTypeInfoCount();
					
					// If several coclasses share this default interface, the last one in library
					// order wins, because className is overwritten each time.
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
							// working on then register the coclass for it.
							
							if (dfltTypeInfo == typeInfo)
								className = TypeLibUtils.getClassNameForTypeInfo(coClassTypeInfo, false, false);
						}
					}
				}
				
				// We may have been unable to identify a default interface.
				
				if (className == null)
					className = TypeLibUtils.getClassNameForTypeInfo(typeInfo, false, false);
				
				// Write factory registration for the interface.
				
				pw.print("\t\tguidObjectMap.put(\"");
				// For example, a type with class Foo prints guidObjectMap.put("<GUID text>",
				// Foo.class);
				pw.print(typeInfo.getGUID());
				pw.print("\", ");
				pw.print(className);
				pw.println(".class);");

			}
			catch (TypeException e)
			{
				// The put line for this type is not written, but later types are still handled.
				addWarning("GenFactoryLoadGUIDMap: " + e.getMessage() + "' in type '" +
					typeInfo.getName() + "'");
			}
		}
		
		return false;
	}
}

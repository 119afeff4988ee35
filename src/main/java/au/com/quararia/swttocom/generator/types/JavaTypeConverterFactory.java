/*
 * Builds the code-generating converter for a COM type description, keyed by COM type names in a
 * properties resource that is loaded into a static map the first time create or createVariant
 * runs. The parameter overload works out whether the parameter is the function's return value and
 * then delegates to the TypeDesc overload. That overload unwraps pointers, sends user-defined
 * types to createUserDefined, and looks everything else up in the map. createUserDefined may call
 * create again to resolve the underlying type of an enum or alias.
 */
package au.com.quararia.swttocom.generator.types;

import au.com.quararia.jatlom.FuncDesc;
import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.jatlom.ITypeLib;
import au.com.quararia.jatlom.ParamDesc;
import au.com.quararia.jatlom.TypeDesc;
import au.com.quararia.jatlom.TypeKind;
import au.com.quararia.jatlom.VarDesc;
import au.com.quararia.jatlom.VarType;
import au.com.quararia.swttocom.generator.SWTtoCOMGeneratorOptions;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

public class JavaTypeConverterFactory {
	
	/**
	 * Maps a key to its parsed mapping. The key is a VarType string, a "VT_PTR->" prefixed string,
	 * "VT_DISPATCHImpl" or a user-defined type name. It stays null until loadTypeMapping runs.
	 */
	private static Map<String, MappedType> typeMap;
		
	/**
	 * Creator of JavaTypeConverter implementations
	 * @param funcDesc FunctionDesc function this param is part of
	 * @param paramDesc ParamDesc parameter and it's type 
	 * @param generatorOptions SWTtoCOMGeneratorOptions options being used for generation
	 * @param typeLib ITypeLib of library this parameter and it's function belongs to
	 * @throws TypeException If the param type is not supported
	 */
	public static IJavaTypeConverter create(final FuncDesc funcDesc, final ParamDesc paramDesc, final SWTtoCOMGeneratorOptions generatorOptions, final ITypeLib typeLib, final boolean interfaceRequired) throws TypeException {
		
		boolean returnValue = false;
		
		ParamDesc returnParamDesc = TypeLibUtils.getReturnValueForFunction(funcDesc);
		// The test is by identity, so only the very ParamDesc object that TypeLibUtils reports as
		// the return value sets retVal.
		if (paramDesc == returnParamDesc) {
			returnValue = true;
		}
		
		return create(paramDesc.getTypeDesc(), paramDesc.isInDirection(), paramDesc.isOutDirection(), returnValue, generatorOptions, typeLib, interfaceRequired);
	}
	
	/**
	 * Creator of JavaTypeConverter implementations
	 * @param typeDesc TypeDesc type to convert
	 * @param inDir whether this is an In parameter
	 * @param outDir whether this is an Out parameter
	 * @param retVal whether this is the return value
	 * @param generatorOptions SWTtoCOMGeneratorOptions options being used for generation
	 * @param typeLib ITypeLib of library this parameter and it's function belongs to
	 * @throws TypeException If the param type is not supported
	 */
	public static IJavaTypeConverter create(final TypeDesc typeDesc, final boolean inDir, final boolean outDir, final boolean retVal, final SWTtoCOMGeneratorOptions generatorOptions, final ITypeLib typeLib, final boolean interfaceRequired) throws TypeException {
		
		if (typeMap == null) {
			loadTypeMapping();
		}
		
		VarType type = typeDesc.getType();
		String comTypeName = type.toString();
		
		if (type == VarType.VT_USERDEFINED) {
			return createUserDefined(typeDesc, generatorOptions, typeLib, interfaceRequired);
		}
		
		// A pointer to a user-defined type, one or two levels deep, resolves to that user type
		// whatever its direction.
		if (type == VarType.VT_PTR) {
			TypeDesc pointedToType = typeDesc.getPointedToType();			
			if (pointedToType.getType() == VarType.VT_USERDEFINED) {
				return createUserDefined(pointedToType, generatorOptions, typeLib, interfaceRequired);
			} else if (pointedToType.getType() == VarType.VT_PTR) {
				TypeDesc ptrPointedToType = pointedToType.getPointedToType();
				if (ptrPointedToType.getType() == VarType.VT_USERDEFINED) {
					return createUserDefined(ptrPointedToType, generatorOptions, typeLib, interfaceRequired);
				}
			}
			// An out parameter that is not the return value keeps its pointer. The key becomes
			// "VT_PTR->" plus the pointed-to type string, and that string is handed to the
			// converter for its OLE flag output.
			if (!retVal && outDir) {
				String pointedToTypeName = pointedToType.getType().toString();
				comTypeName = "VT_PTR->"+pointedToTypeName;
				MappedType mappedType = typeMap.get(comTypeName);
				if (mappedType == null) {
					throw new UnsupportedTypeException(comTypeName);
				}
				return new PointerJavaTypeConverter(mappedType.javaTypeName, pointedToTypeName);
			} else {
				// In-only parameters and return values drop one pointer level and are looked up as
				// the pointed-to type. For a pointer to a pointer to a non-user type, the lookup
				// key is the inner VT_PTR itself.
				type = pointedToType.getType();
				comTypeName = type.toString();
			}
		}
		
		// This check uses the already unwrapped type, so an in-only pointer to VT_DISPATCH also
		// switches to the separate "VT_DISPATCHImpl" entry when no interface is required.
		if (type == VarType.VT_DISPATCH && !interfaceRequired) { 
			comTypeName = "VT_DISPATCHImpl"; 
		}
		
		MappedType mappedType = typeMap.get(comTypeName);
		if (mappedType == null) {
			throw new UnsupportedTypeException(comTypeName);
		}
		
		
		// VT_VARIANT and VT_UNKNOWN get their own converters whatever flags their map entry
		// carries; only the Java type name is taken from the entry.
		if (type == VarType.VT_VARIANT) {
			
			return new VariantJavaTypeConverter(mappedType.javaTypeName);
			
		} else if (type == VarType.VT_UNKNOWN) {
			
			return new IUnknownJavaTypeConverter(mappedType.javaTypeName);
			
		} else {
			
			return createMappedType(mappedType, generatorOptions);
			
		}
	}
	
	/**
	 * Creates a JavaTypeConverter for Variant types as this is not a param
	 */
	public static IJavaTypeConverter createVariant() throws TypeException {
		
		// Lets a variant converter be built with no TypeDesc at hand; the lookup matches the
		// VT_VARIANT case of create.
		if (typeMap == null) {
			loadTypeMapping();
		}
		
		String comTypeName = VarType.VT_VARIANT.toString();
		MappedType mappedType = typeMap.get(comTypeName);
		if (mappedType == null) {
			throw new UnsupportedTypeException(comTypeName);
		}
			
		return new VariantJavaTypeConverter(mappedType.javaTypeName);
	}
	
	private static IJavaTypeConverter createMappedType(MappedType mappedType, SWTtoCOMGeneratorOptions generatorOptions) {
		
		// The checks are tried in order: a primitive Java name wins over both flags, and
		// requiresTypeConversion wins over isAutomation. For example, an entry "int,true,true"
		// still yields a PrimitiveJavaTypeConverter.
		if (isPrimitive(mappedType.javaTypeName)) {
			
			return new PrimitiveJavaTypeConverter(mappedType.javaTypeName);
			
		} else if (mappedType.requiresTypeConversion) {
			
			return new TypeUtilsJavaTypeConverter(mappedType.javaTypeName);
						
		} else if (mappedType.isAutomation) {
			
			// Map entries carry no type info, so the imported and restricted flags are passed as
			// false.
			return new AutomationJavaTypeConverter(mappedType.javaTypeName, false, false, generatorOptions.isGenerateAutomationObjectFactory());
		
		} else {
			
			return new KnownTypeJavaTypeConverter(mappedType.javaTypeName);
			
		}		
	}
	
	
	
	private static IJavaTypeConverter createUserDefined(TypeDesc typeDesc, SWTtoCOMGeneratorOptions generatorOptions, ITypeLib typeLib, boolean interfaceRequired) throws TypeException {				
		
		ITypeInfo userDefTypeInfo = typeDesc.getUserDefinedType();
		
		TypeKind kind = userDefTypeInfo.getTypeKind();
		
		// Interfaces are refused before the name lookup, so a map entry named after an interface
		// is never used.
		if (kind == TypeKind.TKIND_INTERFACE) {
			throw new UnsupportedTypeException("TKIND_INTERFACE");
		}
		
		// typeMap is already loaded here, because this method is only reached from create. A
		// user-defined type name found in the map overrides all the type-library handling below.
		MappedType mappedType = typeMap.get(userDefTypeInfo.getName());
		
		if (mappedType != null) {
			return createMappedType(mappedType, generatorOptions);
		}
		
		// With the coclass option on, a non-coclass type is replaced by the coclass whose default
		// interface is this very ITypeInfo object. The loop does not stop at the first match, so
		// the last matching coclass in library order wins. Restricted coclasses are skipped unless
		// restricted types are generated.
		if (generatorOptions.isBindCoClassAsAliasToDefaultInterface() && userDefTypeInfo.getTypeKind() != TypeKind.TKIND_COCLASS) {
			
			int typeCount = typeLib.getTypeInfoCount();
			for (int i = 0; i < typeCount; i++) {		
				ITypeInfo typeInfo = typeLib.getTypeInfo(i);
				
				if ((typeInfo.isRestricted() && !generatorOptions.isGenerateRestrictedTypes())) {
					continue;
				}
				
				if (typeInfo.getTypeKind() == TypeKind.TKIND_COCLASS) {
					ITypeInfo dfltTypeInfo = TypeLibUtils.getDefaultInterfaceForCoClass(typeInfo, generatorOptions.isTypesFromImportedLibrariesIncluded());
					if (dfltTypeInfo == userDefTypeInfo) {
						userDefTypeInfo = typeInfo;
					}
				}
			}
			
		}
		
		String packageName = TypeLibUtils.getPackageNameForType(userDefTypeInfo, interfaceRequired, false, generatorOptions);
		String userDefTypeName = TypeLibUtils.getClassNameForTypeInfo(userDefTypeInfo, interfaceRequired, false);
					
		// For example, package "a.b" and class name "C" give "a.b.C".
		String fullyQualifiedJavaName = packageName+"."+userDefTypeName;
		
		if (userDefTypeInfo.getTypeKind() == TypeKind.TKIND_ENUM)  {			
			// The Java type of an enum comes from its first constant alone; an enum with no
			// constants throws, with a null type name.
			if (userDefTypeInfo.getVariableCount() <= 0) {
				throw new TypeException(null, "Enumeration has no Constants");
			}
			VarDesc varDesc = userDefTypeInfo.getVarDesc(0);
			TypeDesc enumTypeDesc = varDesc.getTypeDesc();
			
			IJavaTypeConverter enumTypeConv = JavaTypeConverterFactory.create(enumTypeDesc, false, false, false, generatorOptions, typeLib, false);
			String enumTypeName = enumTypeConv.getJavaShortcutTypeName();
	
			// With enums generated as constants, the underlying type must be one of the primitive
			// names, otherwise a TypeException names that type.
			if (generatorOptions.isGenerateEnumerationsAsConstants()) {
				if (isPrimitive(enumTypeName)) {
					return new PrimitiveJavaTypeConverter(enumTypeName);
				} else {
					throw new TypeException(enumTypeName, "Unknown Enumeration Type");
				}				
			} else {
				return new EnumerationJavaTypeConverter(fullyQualifiedJavaName, userDefTypeInfo, enumTypeConv);
			}
		}
		
		if (userDefTypeInfo.getTypeKind() == TypeKind.TKIND_ALIAS) {
			
			TypeDesc aliasTypeDesc = userDefTypeInfo.getTypeDescAlias();
			// outDir is passed as true so that an alias of a pointer takes the by-reference path.
			// For example, an alias of VT_PTR to VT_VARIANT looks up "VT_PTR->VT_VARIANT" and
			// yields a PointerJavaTypeConverter.
			IJavaTypeConverter aliasTypeConverter = JavaTypeConverterFactory.create(aliasTypeDesc, false, true, false, generatorOptions, typeLib, false);
			
			return new AliasJavaTypeConverter(fullyQualifiedJavaName, userDefTypeInfo, aliasTypeConverter);
			
		} else {
			
			// Every other kind reaching this point, coclasses included, becomes an automation
			// object with the imported and restricted flags of its type info.
			return new AutomationJavaTypeConverter(fullyQualifiedJavaName, userDefTypeInfo.isImported(), userDefTypeInfo.isRestricted(), generatorOptions.isGenerateAutomationObjectFactory());
		}
		
	}

	
	/**
	 * Reads the mapping resource through the class loader. A missing resource or a read failure
	 * raises InternalError, which is an Error and not a TypeException. The null recheck under the
	 * lock keeps a second caller from loading again once typeMap has been assigned.
	 */
	private static synchronized void loadTypeMapping() {
		
		if (typeMap != null) { return; }
		
		typeMap = new HashMap<String, MappedType>();
		
		Properties propTypeMap = new Properties(); 
		try {
			InputStream is = JavaTypeConverterFactory.class.getClassLoader().getResourceAsStream("au/com/quararia/swttocom/generator/types/ComToJavaTypeMapping.properties");
			if (is == null) {
				throw new InternalError("Missing ComToJavaTypeMapping.properties");
			}
			propTypeMap.load(is);
			is.close();
		} catch(IOException e) {
			throw new InternalError("Error Loading ComToJavaTypeMapping.properties");
		}
				
		Iterator itr = propTypeMap.entrySet().iterator();
 		while (itr.hasNext()) {
			
 			MappedType mappedType = new MappedType();
			Map.Entry entry = (Map.Entry) itr.next();
			
			String value = (String)entry.getValue();
			// Each value reads as "javaTypeName,requiresTypeConversion,isAutomation". Missing
			// trailing fields leave the flags false, and Boolean.valueOf counts only "true" (in
			// any case) as true. StringTokenizer skips empty fields, so ",true" sets javaTypeName
			// to "true". Blank values add no entry, so that key later raises
			// UnsupportedTypeException.
			if (value != null && value.trim().length() > 0) {
				StringTokenizer st = new StringTokenizer(value, ",");
				if (st.hasMoreTokens()) {
					mappedType.javaTypeName = st.nextToken();
				}
				if (st.hasMoreTokens()) {
					mappedType.requiresTypeConversion = Boolean.valueOf(st.nextToken()).booleanValue();
				}						
				if (st.hasMoreTokens()) {
					mappedType.isAutomation = Boolean.valueOf(st.nextToken()).booleanValue();
				}
				typeMap.put((String)entry.getKey(), mappedType);
			}			
		}
	}
	
	/**
	 * "void" is listed, so a void mapping is handled as a primitive too.
	 */
	private static String[] primitiveTypes = new String[] {"char","byte","short","int","long","float","double","boolean","void"};
	
	/**
	 * The comparison ignores case, so "INT" or "Void" also count as primitive; a null name returns
	 * false.
	 */
	private static boolean isPrimitive(String typeName) {
		for (int i = 0; i < primitiveTypes.length; i++) {
			if (primitiveTypes[i].equalsIgnoreCase(typeName)) {
				return true;
			}			
		}
		return false;
	}
	
	/**
	 * One parsed mapping value; both flags default to false when their field is absent.
	 */
	private static class MappedType {
		private MappedType() {}
		private String javaTypeName;
		private boolean requiresTypeConversion;
		private boolean isAutomation;
	}

}

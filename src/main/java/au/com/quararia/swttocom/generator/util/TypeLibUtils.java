package au.com.quararia.swttocom.generator.util;

import au.com.quararia.jatlom.FuncDesc;
import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.jatlom.ITypeLib;
import au.com.quararia.jatlom.ImplType;
import au.com.quararia.jatlom.InvokeKind;
import au.com.quararia.jatlom.ParamDesc;
import au.com.quararia.jatlom.TypeKind;
import au.com.quararia.jatlom.TypeLibAttributes;
import au.com.quararia.jatlom.VarDesc;
import au.com.quararia.jatlom.VarType;
import au.com.quararia.swttocom.generator.SWTtoCOMGeneratorOptions;
import au.com.quararia.swttocom.generator.templates.Template;
import au.com.quararia.swttocom.generator.templates.TemplateManager;
import au.com.quararia.swttocom.generator.types.IJavaTypeConverter;
import au.com.quararia.swttocom.generator.types.JavaTypeConverterFactory;
import au.com.quararia.swttocom.generator.types.TypeException;

import java.util.ArrayList;

public class TypeLibUtils {
	
	/**
	 * Functions with this member id are treated as enumeration functions.
	 */
	public final static int DISPID_NEWENUM = -4;
	
	/**
	 * Names of the IUnknown and IDispatch methods, compared case-insensitively.
	 */
	private static String[] dispatchFunctions = {"QueryInterface","AddRef","Release","GetTypeInfoCount",
		"GetTypeInfo","GetIDsOfNames","Invoke"};
	
	public static boolean isIDispatchFunction(String functionName) {
		for(int i=0;i<dispatchFunctions.length;i++) {
			if(functionName.equalsIgnoreCase(dispatchFunctions[i])) return true;
		}
		return false;
	}
	
	/**
	 * @param typeInfo
	 * @param isInterface - does this represent an interface?
	 * @param isListenerAdapter - does this represent a listener adapter?
	 * @param generatorOptions
	 * @return the package name for a particular TypeInfo. Only valid if the TypeKind of the TypeInfo
	 * is known to be one of TKIND_ENUM, TKIND_INTERFACE, TKIND_COCLASS, TKIND_UNION or TKIND_MODULE
	 */
	public static String getPackageNameForType(ITypeInfo typeInfo,boolean isInterface,boolean isListenerAdapter,SWTtoCOMGeneratorOptions generatorOptions) {		
		String basePackageName = generatorOptions.getFullLibraryPackageName();
		
		// Imported types get the base package plus a per-library name instead of this library's
		// package. The name falls back to the lowercased library name when no mapping exists for
		// its GUID: library "Excel" under base "com.x" gives "com.x.excel". If the base package is
		// null or blank, the per-library name is used alone.
		if(typeInfo.isImported()) {			
			TypeLibAttributes typeLibAttrs = typeInfo.getContainingTypeLibAttributes();
			String importPackageName = generatorOptions.getImportedTypeLibPackageName(typeLibAttrs.getGUID());
			if(importPackageName == null) importPackageName = typeLibAttrs.getName().toLowerCase();
			basePackageName = generatorOptions.getBasePackageName();
			if(basePackageName != null && basePackageName.trim().length() > 0) {
				basePackageName = basePackageName+"."+importPackageName;
			}else {
				basePackageName = importPackageName;
			}
		}
		return getPackageNameForType(typeInfo.getTypeKind(),isInterface,typeInfo.isEventsInterface(),isListenerAdapter,basePackageName);
	}
	
	/**
	 * @param typeInfo
	 * @return the full class name for a particular TypeInfo (without the package prefixed).
	 * Only valid if the TypeKind of the TypeInfo is known to be one of:
	 * TKIND_ENUM, TKIND_INTERFACE, TKIND_COCLASS, TKIND_UNION or TKIND_MODULE
	 */
	public static String getClassNameForTypeInfo(ITypeInfo typeInfo,boolean isInterface,boolean isAdapter) throws TypeException {
		Template template = TemplateManager.getTemplateByTypeKind(typeInfo.getTypeKind(),isInterface,typeInfo.isEventsInterface(),isAdapter);
		if(template == null)
			throw new TypeException(null,"No Template defined for type: "+typeInfo.getTypeKind());
		return getClassNameForTemplate(template,typeInfo.getName());
	}
	
	public static String getPackageNameForType(TypeKind typeKind,boolean isInterface,boolean isEventListener,boolean isListenerAdapter,String basePackage) {
		Template template = TemplateManager.getTemplateByTypeKind(typeKind,isInterface,isEventListener,isListenerAdapter);
		if(template == null) return null;
		return getPackageNameForTemplate(template,basePackage);
	}
	
	public static String getPackageNameForTemplate(Template template,String basePackage) {
		String subPackage = template.getPackageSuffix();
		if(subPackage != null) {
			// A null base package yields the template suffix alone. A null suffix returns the base
			// package unchanged, which may itself be null.
			if(basePackage == null) {
				basePackage = subPackage;
			}else {
				basePackage = basePackage+"."+subPackage;
			}
		}
		return basePackage;
	}
	
	public static String getClassNameForTemplate(Template template,String typeName) throws TypeException {
		String prefix = template.getClassNamePrefix();
		if(prefix == null) prefix = "";

		String suffix = template.getClassNameSuffix();
		if(suffix == null) suffix = "";

		// Missing prefix or suffix count as empty, so prefix "I" with "Foo" and no suffix gives
		// "IFoo".
		return prefix+typeName+suffix;
	}
	
	/**
	 * Matching is exact and case-sensitive. The list also holds getClass and notify, which are
	 * final methods of java.lang.Object and cannot be redeclared by generated code.
	 */
	private static String[] reservedWords = {"default","int","new","goto", "volatile","import",
		"public","static","return","for","if","boolean","do","case","break","enum","abstract",
		"getClass","private","public","protected","char","class","continue","setProperty","assert",
		"interface","notify","switch"};
	
	public static String convertReservedWord(String word) {
		for(int i=0;i<reservedWords.length;i++) {
			// For example, "new" becomes "new_".
			if(word.equals(reservedWords[i])) return word+"_";
		}
		return word;
	}
	
	public static boolean isEnumerationFunction(FuncDesc funcDesc) {
		if(funcDesc.getMemberId() == DISPID_NEWENUM) {
			return true;
		}
		return false;
	}
	
	public static boolean isJava15Compliance(SWTtoCOMGeneratorOptions generatorOptions) {
		String javaComplianceLevel = generatorOptions.getJavaComplianceLevel();
		// "1.5" and "1.6" count; "1.4" or null return false.
		if(javaComplianceLevel != null && (javaComplianceLevel.equals("1.5") || javaComplianceLevel.equals("1.6"))) return true;
		else return false;
	}
	
	/**
	 * Retrieves the default interface TypeInfo from a CoClass
	 * @param coClassTypeInfo - the coclass typeinfo object
	 * @param returnIfImported - if false returns null if the default interface of the
	 * coclass is an imported interface.
	 * @return the default IDispatch-derived interface, or null if none is found
	 */
	public static ITypeInfo getDefaultInterfaceForCoClass(ITypeInfo coClassTypeInfo,boolean returnIfImported) {
		// Returns the first default, non-source (non-event) interface that is IDispatch-based. A
		// default interface that is not IDispatch-based is passed over, but an imported match
		// returns null at once when returnIfImported is false.
		int implCount = coClassTypeInfo.getInterfaceImplCount();
		for(int i = 0; i < implCount;i++) {
			ImplType implType = coClassTypeInfo.getImplType(i);
			
			if(!implType.isDefault())
				continue;
			
			if(implType.isSource())
				continue;
			
			ITypeInfo implTypeInfo = implType.getTypeInfo();
			if(isTypeIDispatch(implTypeInfo)) {
				if(implTypeInfo.isImported()&&!returnIfImported) {
					return null;
				}
				return implTypeInfo;
			}
		}
		
		return null;
	}
	
	/**
	 * @param typeInfo
	 * @return Returns true if the interface is derived from IDispatch or if it is a
	 * dispinterface (TKIND_DISPATCH)
	 */
	public static boolean isTypeIDispatch(ITypeInfo typeInfo) {
		// The base interfaces are followed down until one is named IDispatch.
		if(typeInfo.getTypeKind() == TypeKind.TKIND_DISPATCH)
			return true;
		if(typeInfo.getTypeKind() != TypeKind.TKIND_INTERFACE)
			return false;
		
		int implCount = typeInfo.getInterfaceImplCount();
		for(int i = 0; i < implCount;i++) {
			ImplType implType = typeInfo.getImplType(i);
			ITypeInfo implTypeInfo = implType.getTypeInfo();
			if(implTypeInfo.getName().equals("IDispatch") || isTypeIDispatch(implTypeInfo))
				return true;
		}
		
		return false;
	}
	
	/**
	 * A parameter flagged as retval takes priority. Only dispinterfaces fall back to the
	 * function's own return; other interface functions without a retval give null.
	 */
	public static ParamDesc getReturnValueForFunction(FuncDesc funcDesc) {		
		int paramCount = funcDesc.getTotalParameterCount();
		for(int k = 0; k < paramCount;k++) {
			ParamDesc paramDesc = funcDesc.getParameter(k);
			if(paramDesc.isReturnValue()) {
				return paramDesc;
			}
		}
		if(funcDesc.getTypeInfo().getTypeKind() == TypeKind.TKIND_DISPATCH)
			return funcDesc.getReturnParam();
		else
			return null;
	}
	
	public static String getDispIdConstantName(VarDesc varDesc) {
		return "DISPID_VAR_"+varDesc.getName().toUpperCase();
	}
	
	public static String getDispIdConstantName(FuncDesc funcDesc) {
		InvokeKind invokeKind = funcDesc.getInvokeKind(); 
		String type = "";
		// PUT and PUTREF both map to "SET". A property get "Name" gives "DISPID_FUNC_GET_NAME",
		// and any other invoke kind gives "DISPID_FUNC__NAME".
		if(invokeKind == InvokeKind.INVOKE_PROPERTYGET) {
			type = "GET";
		}else if(invokeKind == InvokeKind.INVOKE_PROPERTYPUT) {
			type = "SET";
		}else if(invokeKind == InvokeKind.INVOKE_PROPERTYPUTREF) {
			type = "SET";
		}else if(invokeKind == InvokeKind.INVOKE_FUNC) {
			type = "INV";
		}
		return "DISPID_FUNC_"+type+"_"+funcDesc.getName().toUpperCase();
	}
	
	public static String createJavaFieldName(String name) {
		String javaPropName;
		// "_Count" becomes "fCount" and "Value" becomes "value". An empty name throws
		// StringIndexOutOfBoundsException.
		if(name.startsWith("_")) {
			javaPropName = "f"+name.substring(1);
		}else {
			javaPropName = name.substring(0,1).toLowerCase()+name.substring(1);
		}
		
		return convertReservedWord(javaPropName);
	}
	
	public static String createJavaMethodName(String funcPrefix,FuncDesc funcDesc) {
		String funcName = funcDesc.getName();
		// With prefix "get", "name" becomes "getName"; without a prefix, "Name" becomes "name". An
		// empty function name throws.
		if(funcPrefix != null) {
			//has prefix, so capitalize the first character
			funcName = funcName.substring(0,1).toUpperCase()+funcName.substring(1);
			funcName = funcPrefix+funcName;
		}else {
			//lowercase the first character of the func name
			funcName = funcName.substring(0,1).toLowerCase()+
				funcName.substring(1);
		}
		
		return convertReservedWord(funcName);
	}
	
	public static int getFuncParameterCount(FuncDesc funcDesc) {
		ParamDesc returnParamDesc = getReturnValueForFunction(funcDesc);
		int totalParamCount = 0;
		for(int i = 0; i < funcDesc.getTotalParameterCount();i++) {
			ParamDesc paramDesc = funcDesc.getParameter(i);
			// The comparison is by reference, so only the exact ParamDesc found as the return
			// value is excluded; LCID parameters are never counted.
			if(paramDesc == returnParamDesc) continue;
			if(paramDesc.isLcid()) continue;
			totalParamCount++;
		}
		return totalParamCount;
	}
	
	public static IJavaTypeConverter getEnumerationType(ITypeInfo typeInfo,
			SWTtoCOMGeneratorOptions generatorOptions,
			ITypeLib typeLib,boolean isInterface) {
		int count = typeInfo.getFunctionCount();
		for(int f = 0; f < count;f++) {
			FuncDesc func = typeInfo.getFuncDesc(f);
			
			// The name must be exactly "Item". The first such member whose return converts to a
			// non-void type is used, and a conversion failure only moves on to the next function.
			if(func.getName().equals("Item")) {
				ParamDesc returnParam = TypeLibUtils.getReturnValueForFunction(func);
				if(returnParam != null) {
					VarType varType = returnParam.getTypeDesc().getType();
					if(varType != VarType.VT_VOID) {
						try {
							IJavaTypeConverter interfaceTypeConv = JavaTypeConverterFactory.create(func,returnParam,generatorOptions,typeLib, isInterface);
							// Imported return types are skipped unless the options include types
							// from imported libraries.
							if(interfaceTypeConv.isImported() && !generatorOptions.isTypesFromImportedLibrariesIncluded()) continue;
							if(interfaceTypeConv.isVoid()) continue;
							return interfaceTypeConv;
						} catch (TypeException e) {}
					}
				}
			}
		}
		return null;
	}
	
	public static String replaceAll(String aInput, String aOldPattern, String aNewPattern){
        // An empty pattern is rejected because indexOf("", i) returns i, so startIdx would never
        // advance and the loop would not end.
        if (aOldPattern.equals("")) {
          throw new IllegalArgumentException("Old pattern must have content.");
        }

        final StringBuffer result = new StringBuffer();
        //startIdx and idxOld delimit various chunks of aInput; these 
        //chunks always end where aOldPattern begins
        int startIdx = 0;
        int idxOld = 0;
        // Matches are replaced left to right without overlap: replacing "aa" with "b" in "aaa"
        // gives "ba".
        while ((idxOld = aInput.indexOf(aOldPattern, startIdx)) >= 0) {
          //grab a part of aInput which does not include aOldPattern
          result.append( aInput.substring(startIdx, idxOld) );
          //add aNewPattern to take place of aOldPattern
          result.append( aNewPattern );

          //reset the startIdx to just after the current match, to see 
          //if there are any further matches
          startIdx = idxOld + aOldPattern.length();
        }
        //the final chunk will go to the end of aInput
        result.append( aInput.substring(startIdx) );
        return result.toString();
    }
	
	/**
	 * @param typeInfo
	 * @param generatorOptions
	 * @return - the class names of all interfaces that the input
	 * typeInfo derives from (other than java.lang.Object). If generating using
	 * dispatch interfaces, or the type is not an interface or implements no interfaces,
	 * this returns null. Note: THIS WILL NOT RETURN THE IDISPATCH OR IUNKNOWN INTERFACE.
	 * This is because all methods from the IDispatch interface are generated.
	 */
	public static String[] getImplInterfacesForType(ITypeInfo typeInfo,boolean isInterface,SWTtoCOMGeneratorOptions generatorOptions) throws TypeException {
		if(generatorOptions.isGenerateUsingDispatchInterfaces()) {
			return null;
		}
		
		if(!(typeInfo.getTypeKind() == TypeKind.TKIND_INTERFACE)) {
			return null;
		}else if(typeInfo.getInterfaceImplCount() == 0) {
			return null;
		}
		
		ArrayList<String> implList = new ArrayList<String>();
		for(ITypeInfo implTypeInfo : getExtendedInterfaceTypes(typeInfo,generatorOptions)) {
			String className = getClassNameForTypeInfo(implTypeInfo,isInterface,false);
			// Imported base interfaces are fully qualified with their package.
			if(implTypeInfo.isImported()) {
				String packageName = getPackageNameForType(implTypeInfo,isInterface,false,generatorOptions);
				className = packageName+"."+className;
			}
			implList.add(className);
		}
		
		return implList.toArray(new String[0]);
	}

	/**
	 * @return - the interfaces that the generated interface for the input typeInfo extends: none
	 * when generating using dispatch interfaces or for a type that is not an interface, never
	 * IDispatch or IUnknown, and an imported one only when imported libraries are generated.
	 */
	private static ArrayList<ITypeInfo> getExtendedInterfaceTypes(ITypeInfo typeInfo,SWTtoCOMGeneratorOptions generatorOptions) {
		ArrayList<ITypeInfo> typeList = new ArrayList<ITypeInfo>();
		if(generatorOptions.isGenerateUsingDispatchInterfaces() || typeInfo.getTypeKind() != TypeKind.TKIND_INTERFACE) {
			return typeList;
		}
		for(int i=0;i<typeInfo.getInterfaceImplCount();i++) {
			ITypeInfo implTypeInfo = typeInfo.getImplType(i).getTypeInfo();
			//don't want to extend from the IDispatch interface
			if(implTypeInfo.getName().equals("IDispatch") || implTypeInfo.getName().equals("IUnknown")) {
				continue;
			}
			//don't implement interfaces that are not part of this type library
			if(implTypeInfo.isImported() && !generatorOptions.isTypesFromImportedLibrariesIncluded()) {
				continue;
			}
			typeList.add(implTypeInfo);
		}
		return typeList;
	}

	/**
	 * @return - the input typeInfo followed by every interface that its generated interface
	 * extends, directly or through another.
	 */
	public static ArrayList<ITypeInfo> getInterfaceAndBasesForType(ITypeInfo typeInfo,SWTtoCOMGeneratorOptions generatorOptions) {
		ArrayList<ITypeInfo> typeList = new ArrayList<ITypeInfo>();
		typeList.add(typeInfo);
		for(int t=0;t<typeList.size();t++) {
			for(ITypeInfo implTypeInfo : getExtendedInterfaceTypes(typeList.get(t),generatorOptions)) {
				if(!typeList.contains(implTypeInfo)) {
					typeList.add(implTypeInfo);
				}
			}
		}
		return typeList;
	}
}

/*
 * Writes Java method headers to a shared PrintWriter for type-library functions, enumeration
 * accessors and property getters and setters. Each header has no body or terminator. Each
 * generator maps types through a converter from JavaTypeConverterFactory and returns false,
 * writing nothing, when a type is imported or restricted and the options exclude such types.
 * Otherwise it builds a signature key from the method name and parameter types and records it in a
 * set kept for the life of the instance. A repeated key raises TypeException before anything is
 * printed. Non-blank documentation is written as a Javadoc block ahead of the header.
 */
package au.com.quararia.swttocom.generator.util;

import au.com.quararia.jatlom.FuncDesc;
import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.jatlom.ITypeLib;
import au.com.quararia.jatlom.InvokeKind;
import au.com.quararia.jatlom.ParamDesc;
import au.com.quararia.jatlom.VarDesc;
import au.com.quararia.swttocom.generator.SWTtoCOMGeneratorOptions;
import au.com.quararia.swttocom.generator.types.IJavaTypeConverter;
import au.com.quararia.swttocom.generator.types.JavaTypeConverterFactory;
import au.com.quararia.swttocom.generator.types.TypeException;

import java.io.PrintWriter;
import java.util.Set;
import java.util.TreeSet;

/**
 * Generates the method signature for a java method in code generation.
 */
public class MethodSignatureGenerator {
    /**
     * Passed as the getter flag of generateByVarDesc; SETTER is computed once at class
     * initialisation as the negation, so it stays false even if GETTER is later reassigned.
     */
    public static boolean METHOD_TYPE_GETTER = true;
    public static boolean METHOD_TYPE_SETTER = !METHOD_TYPE_GETTER;
    
	private PrintWriter pw;
	private SWTtoCOMGeneratorOptions generatorOptions;
	private ITypeLib typeLib;
	/**
	 * Signature keys such as "name(type,type)" already written by this instance; the return type
	 * is not part of a key, so two methods differing only in return type collide.
	 */
	private Set<String> methodSet;

	public  MethodSignatureGenerator(PrintWriter pw,
			SWTtoCOMGeneratorOptions generatorOptions,
			ITypeLib typeLib) {
		this.pw = pw;
		this.typeLib = typeLib;
		this.generatorOptions = generatorOptions;
		this.methodSet = new TreeSet<String>();
	}
	
	/**
	 * Returns false without output when any type is disallowed, true after printing the header; a
	 * negative optionalParamsToBeInsertedCount means every parameter is written.
	 */
	public boolean generateByFuncDesc(FuncDesc funcDesc, int optionalParamsToBeInsertedCount, 
			String funcPrefix) throws TypeException {
		String funcName = TypeLibUtils.createJavaMethodName(funcPrefix, funcDesc);
		String returnType = "void";
		ParamDesc returnParamDesc = TypeLibUtils.getReturnValueForFunction(funcDesc);
		
		InvokeKind invokeKind = funcDesc.getInvokeKind();
		// Property puts always get a boolean return, whatever return parameter the function
		// declares, and the event check is never reached for them.
		if (invokeKind == InvokeKind.INVOKE_PROPERTYPUT || 
				invokeKind == InvokeKind.INVOKE_PROPERTYPUTREF) {
			// Property put is a boolean error code return value
			returnType = "boolean";
		} else if (funcDesc.getTypeInfo().isEventsInterface()) {
			// Event interface methods return void
			returnType = "void";
		} else if (returnParamDesc != null) {
			IJavaTypeConverter returnTypeConv = JavaTypeConverterFactory
					.create(funcDesc, returnParamDesc, generatorOptions, typeLib, true);

			// Check if its allowed
			if (returnTypeConv.isImported() && 
					!generatorOptions.isTypesFromImportedLibrariesIncluded()) {
				return false;
			}
			if (returnTypeConv.isRestricted() && 
					!generatorOptions.isGenerateRestrictedTypes()) {
				return false;
			}
			
			// Imported types are written fully qualified, so no import statement is needed for
			// them.
			returnType = returnTypeConv.getJavaShortcutTypeName();
			if (returnTypeConv.isImported()) {
				returnType = returnTypeConv.getFullyQualifiedJavaName();
			}
		}
		
		// sbParam becomes the declaration list "Type name, Type name", while sbSignature becomes
		// the duplicate-check key with types only and no spaces.
		StringBuffer sbParam = new StringBuffer();
		StringBuffer sbSignature = new StringBuffer(funcName);
		sbSignature.append("(");
		
		int paramCount = funcDesc.getTotalParameterCount();
		int paramsToBeInserted = TypeLibUtils.getFuncParameterCount(funcDesc);
		// Example: 5 countable parameters, 2 of them optional, and a request for 1 optional gives
		// 5 - 2 + 1 = 4 parameters written.
		if (optionalParamsToBeInsertedCount >= 0) {
			paramsToBeInserted = TypeLibUtils.getFuncParameterCount(funcDesc) -
				funcDesc.getOptionalParameterCount() + optionalParamsToBeInsertedCount; 
		}

		boolean insertComma = false;
		int paramsInserted = 0;
		for (int i = 0; i < paramCount; i++) {
			ParamDesc paramDesc = funcDesc.getParameter(i);
			
			// The return value is in the parameter list, so it is skipped by identity; LCID
			// parameters are skipped too. Neither counts toward paramsToBeInserted because the
			// limit check comes after them.
			if (paramDesc == returnParamDesc) {
				continue;
			}
			if (paramDesc.isLcid()) {
				continue;
			}
			
			if (paramsInserted >= paramsToBeInserted) {
				break;
			}
			
			// The separator is appended before the type check, but a false return discards both
			// buffers, so no partial header is ever printed.
			if (insertComma) {
				sbParam.append(", ");
				sbSignature.append(",");
			}
			insertComma = true;
			
			IJavaTypeConverter paramTypeConv = JavaTypeConverterFactory
					.create(funcDesc, paramDesc, generatorOptions, typeLib, true);

			// Check if its allowed
			if (paramTypeConv.isImported() && 
					!generatorOptions.isTypesFromImportedLibrariesIncluded()) {
				return false;
			}
			if (paramTypeConv.isRestricted() && 
					!generatorOptions.isGenerateRestrictedTypes()) {
				return false;
			}
			
			String typeName = paramTypeConv.getJavaShortcutTypeName();
			// A void type becomes int; an imported type then overrides this with its qualified
			// name.
			if (typeName.equals("void")){
				typeName = "int"; // defend against void* declarations
			}
			if (paramTypeConv.isImported()) {
				typeName = paramTypeConv.getFullyQualifiedJavaName();
			}

			sbSignature.append(typeName);
			
			sbParam.append(typeName);
			sbParam.append(" ");
			sbParam.append(TypeLibUtils.createJavaFieldName(paramDesc.getName()));

			paramsInserted++;
		}
		
		sbSignature.append(")");
		
		String signature = sbSignature.toString();
		// The check runs before any printing, so a duplicate leaves the writer untouched.
		if (methodSet.contains(signature)) {
			throw new TypeException(null, "Duplicate method was not generated");
		}
		methodSet.add(signature);
		
		pw.println("");
		if (funcDesc.getDocumentation() != null  && funcDesc.getDocumentation().trim().length() > 0) {
		    pw.println("	/**");
		    pw.println("	 * " + funcDesc.getDocumentation());
		    pw.println("	 */");
		}
		// Uses print, so the caller must append the body or terminator on the same line.
		pw.print("	public " + returnType + " " +
				funcName + "(" + sbParam.toString() + ")");

		return true;
	}
	
	/**
	 * The key is fixed as "elements()", so an instance can write only one such accessor and a
	 * second call throws; otherwise it always returns true.
	 */
	public boolean generateEnumFuncDesc(ITypeInfo typeInfo, FuncDesc funcDesc)
			throws TypeException {
		String signature = "elements()";
		if (methodSet.contains(signature)) {
			throw new TypeException(null, "Duplicate method was not generated");
		}
		methodSet.add(signature);
		
		pw.println("");

        if (funcDesc.getDocumentation() != null && funcDesc.getDocumentation().trim().length() > 0) {
            pw.println("	/**");
            pw.println("	 * " + funcDesc.getDocumentation());
            pw.println("	 */");
        }
		
		String ifaceTypeName = null;
		
		// Write out method for accessing elements
		if (TypeLibUtils.isJava15Compliance(generatorOptions)) {
			IJavaTypeConverter interfaceTypeConv = TypeLibUtils.getEnumerationType(typeInfo, generatorOptions, 
					typeLib, true);
			if (interfaceTypeConv != null) {
				ifaceTypeName =
						interfaceTypeConv.getJavaShortcutTypeName();
				if (interfaceTypeConv.isImported()) {
					ifaceTypeName =
						interfaceTypeConv.getFullyQualifiedJavaName();
				}
				if (interfaceTypeConv.isPrimitive()) {
					ifaceTypeName =
						interfaceTypeConv.getFullyQualifiedObjectName();
				}
			}
		}
		
		// Results: raw "Enumeration" without 1.5 compliance, "Enumeration<Variant>" with
		// compliance but no element type, otherwise "Enumeration<T>".
		pw.print("	public Enumeration");
		if (ifaceTypeName != null) {
			pw.print("<" + ifaceTypeName + ">");
		} else if (TypeLibUtils.isJava15Compliance(generatorOptions)) {
			pw.print("<Variant>");
		}
		pw.print(" elements()");
		
		return true;
	}
	
	/**
	 * The getter flag is passed to the converter as the return-value flag. Setters return boolean
	 * like property puts, and varName is used exactly as declared after "get" or "set".
	 */
	public boolean generateByVarDesc(VarDesc varDesc, boolean getter)
			throws TypeException {
		String varName = varDesc.getName();

		IJavaTypeConverter typeConv = JavaTypeConverterFactory
				.create(varDesc.getTypeDesc(), false, false, getter,
					generatorOptions, typeLib, true);

		// Check if its allowed
		if (typeConv.isImported() && 
				!generatorOptions.isTypesFromImportedLibrariesIncluded()) {
			return false;
		}
		if (typeConv.isRestricted() && 
				!generatorOptions.isGenerateRestrictedTypes()) {
			return false;
		}

		String javaType = typeConv.getJavaShortcutTypeName();
		if (typeConv.isImported()) {
			javaType = typeConv.getFullyQualifiedJavaName();
		}
		
		String signature = null;
		if (getter) {
			signature = "get" + varName + "()";
		} else {
			// A setter key includes its parameter type, while a getter key has none.
			signature = "set" + varName + "(" + javaType + ")";
		}
		if (methodSet.contains(signature)) {
			throw new TypeException(null, "Duplicate method was not generated");
		}
		methodSet.add(signature);
	
		pw.println("");

        if (varDesc.getDocumentation() != null && varDesc.getDocumentation().trim().length() > 0) {
            pw.println("	/**");
            pw.println("	 * " + varDesc.getDocumentation());
            pw.println("	 */");
        }
		
		// Write out the getter or setter
		if (getter) {
			pw.print("	public " + javaType + " " +
					"get" + varName + "()");
		} else {
			String javaVarName = "null";
			if (varName != null) {
				javaVarName = TypeLibUtils.createJavaFieldName(varName);
			}
			
			pw.print("	public boolean " +
					"set" + varName + "(" + javaType + " " +
							javaVarName + ")");
		}

		return true;
	}
}

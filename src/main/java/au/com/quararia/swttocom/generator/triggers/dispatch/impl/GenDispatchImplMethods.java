package au.com.quararia.swttocom.generator.triggers.dispatch.impl;

import au.com.quararia.jatlom.FuncDesc;
import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.jatlom.InvokeKind;
import au.com.quararia.jatlom.ParamDesc;
import au.com.quararia.jatlom.TypeDesc;
import au.com.quararia.jatlom.VarDesc;
import au.com.quararia.jatlom.VarType;
import au.com.quararia.swttocom.generator.SWTtoCOMGeneratorOptions;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.IJavaTypeConverter;
import au.com.quararia.swttocom.generator.types.JavaTypeConverterFactory;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.MethodSignatureGenerator;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

/**
 * Creates property getter/setter methods and other methods for standard
 * invoke
 */
public class GenDispatchImplMethods extends AbstractTrigger {

	@Override
	public boolean process(ITypeInfo typeInfo, PrintWriter pw) {

		MethodSignatureGenerator methodSignature = new MethodSignatureGenerator(pw, getGeneratorOptions(), getTypeLib());
		int count = typeInfo.getVariableCount();
		SWTtoCOMGeneratorOptions generatorOptions = getGeneratorOptions();
		for (int v = 0; v < count; ++v) {
			VarDesc varDesc = typeInfo.getVarDesc(v);
			// Check for restricted types
			if (!varDesc.isRestricted() || generatorOptions.isGenerateRestrictedTypes()) {

				// Create a DispId constant
				String memberConstant = null;
				if (generatorOptions.isGenerateDispIdsAsConstants()) {
					memberConstant = TypeLibUtils.getDispIdConstantName(varDesc);
				} else {
					// Integer.toHexString prints the two's-complement form, so a negative member
					// id such as -4 becomes the literal 0xfffffffc; as an int literal in the
					// generated code, this still denotes -4.
					memberConstant = "0x" + Integer.toHexString(varDesc.getMemberId());
				}

				try {
					// The signature generator prints the method header without its brace. The body
					// is written only when it reports that a header was emitted.
					if (methodSignature.generateByVarDesc(varDesc, MethodSignatureGenerator.METHOD_TYPE_GETTER)) {
						pw.println(" {");
						generateGetterMethodBody(memberConstant, varDesc.getTypeDesc(), pw);
						pw.println("\t}");
					}
					// The read-only check comes first, so no setter signature is ever printed for
					// a read-only property.
					if (!varDesc.isReadOnly()
							&& methodSignature.generateByVarDesc(varDesc, MethodSignatureGenerator.METHOD_TYPE_SETTER)) {
						pw.println(" {");
						// Properties declared as variables are always marshalled as in-only
						// values.
						generateSetterMethodBody(memberConstant, varDesc.getTypeDesc(), false, varDesc.getName(), pw);
						pw.println("\t}");
					}
				} catch (TypeException e) {
					// A type problem in one property is reported as a warning, and the loop goes
					// on with the next member.
					addWarning("GenDispatchImplMethods: " + e.getMessage() + " in property '" + varDesc.getName()
							+ "' of type '" + typeInfo.getName() + "'");
				}
			}
		}

		count = typeInfo.getFunctionCount();
		for (int f = 0; f < count; ++f) {
			FuncDesc funcDesc = typeInfo.getFuncDesc(f);

			// Check for IDispatch methods
			if (!TypeLibUtils.isIDispatchFunction(funcDesc.getName())) {

				// Create a DispId constant
				String memberConstant = null;
				if (generatorOptions.isGenerateDispIdsAsConstants()) {
					memberConstant = TypeLibUtils.getDispIdConstantName(funcDesc);
				} else {
					memberConstant = "0x" + Integer.toHexString(funcDesc.getMemberId());
				}

				// Test for a GetEnumerator method
				if (TypeLibUtils.isEnumerationFunction(funcDesc)) {
					try {
						methodSignature.generateEnumFuncDesc(typeInfo, funcDesc);
						generateEnumerationMethodBody(funcDesc, memberConstant, typeInfo, pw);
					} catch (TypeException e) {
						addWarning("GenDispatchImplMethods: " + e.getMessage() + " in function '" + funcDesc.getName()
								+ "' of type '" + typeInfo.getName() + "'");
					}
					continue;
				}

				// Check for restricted types
				if (funcDesc.isRestricted() && !generatorOptions.isGenerateRestrictedTypes()) {
					continue;
				}

				InvokeKind invokeKind = funcDesc.getInvokeKind();
				// A null invoke kind produces nothing. Only PROPERTYGET, PROPERTYPUT and FUNC are
				// handled here, so other kinds such as INVOKE_PROPERTYPUTREF get no method from
				// this loop.
				if (invokeKind != null) {
					try {
						if (invokeKind == InvokeKind.INVOKE_PROPERTYGET) {
							// Getter method
							generateGetterMethod(pw, methodSignature, memberConstant, funcDesc);

						} else if (invokeKind == InvokeKind.INVOKE_PROPERTYPUT) {
							// Setter method
							generateSetterMethod(pw, methodSignature, memberConstant, funcDesc);

						} else if (invokeKind == InvokeKind.INVOKE_FUNC) {
							// Standard function/method
							generateFuncDesc(pw, methodSignature, memberConstant, funcDesc, null);
						}
					} catch (TypeException e) {
						addWarning("GenDispatchImplMethods: " + e.getMessage() + " in function '" + funcDesc.getName()
								+ "' of type '" + typeInfo.getName() + "'");
					}
				}
			}
		}

		// Events interfaces get no createSWTVariant method
		if (!typeInfo.isEventsInterface()) {
			pw.println("\tpublic Variant createSWTVariant() {");
			pw.println("\t\treturn new Variant(getOleAutomation());");
			pw.println("\t}");
		}

		// Always returns false.
		return false;
	}

	/**
	 * Generates a getter method for a method in the coclass. This method
	 * determines whether the method should be treated as a standard function or
	 * a getter attribute.
	 *
	 * @param pw
	 *            - the PrintWriter
	 * @param methodSignature
	 * @param memberConstant
	 *            - the fully-qualified name of the DispID Java constant
	 * @param funcDesc
	 *            - the function description
	 * @throws TypeException
	 *             if caught by
	 *             MethodSignatureGenerator.generateByFuncDesc
	 */
	private void generateGetterMethod(PrintWriter pw, MethodSignatureGenerator methodSignature,
			String memberConstant, FuncDesc funcDesc) throws TypeException {
		int totalParamCount = TypeLibUtils.getFuncParameterCount(funcDesc);
		// A property get that takes arguments cannot be a plain getter, so it is generated as a
		// function with the "get" prefix.
		if (totalParamCount != 0) {
			// If function takes arguments then treat as a standard function
			generateFuncDesc(pw, methodSignature, memberConstant, funcDesc, "get");
			return;
		}

		ParamDesc propType = TypeLibUtils.getReturnValueForFunction(funcDesc);
		if (propType == null) {
			// If function doesn't return a parameter then treat as a standard
			// function
			generateFuncDesc(pw, methodSignature, memberConstant, funcDesc, "get");
			return;
		}

		// Property getter method
		TypeDesc propTypeDesc = propType.getTypeDesc();
		// -1 asks for a signature with all parameters. The body follows only when a signature was
		// actually printed.
		if (methodSignature.generateByFuncDesc(funcDesc, -1, "get")) {
			pw.println(" {");
			generateGetterMethodBody(memberConstant, propTypeDesc, pw);
			pw.println("\t}");
		}
	}

	/**
	 * Generate the body of a Getter method
	 *
	 * @param memberConstant
	 *            - the DispID constant
	 * @param propTypeDesc
	 *            - the return or property type type
	 * @param pw
	 *            - the PrintWriter
	 *
	 */
	private void generateGetterMethodBody(String memberConstant, TypeDesc propTypeDesc, PrintWriter pw)
			throws TypeException {
		// Create the getProperty( ) line
		if (propTypeDesc.getType() == VarType.VT_VARIANT) {
			// A VT_VARIANT property returns the Variant from getProperty directly. Every other
			// type is kept in varReturn and converted below.
			pw.print("\t\treturn getProperty(");
		} else {
			pw.print("\t\tVariant varReturn = getProperty(");
		}
		pw.print(memberConstant);
		pw.println(");");

		if (propTypeDesc.getType() != VarType.VT_VARIANT) {
			IJavaTypeConverter returnTypeConv = JavaTypeConverterFactory.create(propTypeDesc, false, // inParam
					false, // outParam
					true, // asReturnType
					getGeneratorOptions(), getTypeLib(), false);
			// A null or void converter emits no conversion after the getProperty line.
			if (returnTypeConv != null && !returnTypeConv.isVoid()) {
				generateReturnType(returnTypeConv, pw);
			}
		}
	}

	/**
	 * Generates a setter method for a method in the coclass. This method
	 * determines whether the method should be treated as a standard function or
	 * a setter attribute.
	 *
	 * @param pw
	 *            - the PrintWriter
	 * @param methodSignature
	 * @param memberConstant
	 *            - the fully-qualified name of the DispID Java constant
	 * @param funcDesc
	 *            - the function description
	 */
	private void generateSetterMethod(PrintWriter pw, MethodSignatureGenerator methodSignature,
			String memberConstant, FuncDesc funcDesc) throws TypeException {
		int totalParamCount = funcDesc.getTotalParameterCount();
		// Only a put with exactly one parameter and no non-void return value becomes a plain
		// setter. Anything else is generated as a function with the "set" prefix.
		if (totalParamCount != 1) {
			// If function doesn't have exactly one parameter then treat as a
			// standard function
			generateFuncDesc(pw, methodSignature, memberConstant, funcDesc, "set");
			return;
		}
		ParamDesc returnParam = TypeLibUtils.getReturnValueForFunction(funcDesc);
		if (returnParam != null) {
			TypeDesc returnTypeDesc = returnParam.getTypeDesc();
			if (returnTypeDesc != null && returnTypeDesc.getType() != VarType.VT_VOID) {
				// If function has a return type other than void/null then
				// treat as a standard function
				generateFuncDesc(pw, methodSignature, memberConstant, funcDesc, "set");
				return;
			}
		}
		if (!methodSignature.generateByFuncDesc(funcDesc, -1, "set")) {
			return;
		}
		pw.println(" {");
		ParamDesc propType = funcDesc.getParameter(0);
		TypeDesc propTypeDesc = propType.getTypeDesc();
		// For a pointer argument, the generated body keeps the setProperty result in b. It
		// disposes the argument only after the call and then returns b. The name "b" must match
		// the one printed in generateSetterMethodBody.
		if (generateSetterMethodBody(memberConstant, propTypeDesc, propType.isOutDirection(), propType.getName(), pw)) {
			pw.print("\t\t");
			pw.print(TypeLibUtils.createJavaFieldName(propType.getName()));
			pw.println(".dispose();");
			pw.println("\t\treturn b;");
		}
		pw.println("\t}");
	}

	/**
	 * Generate the body of a Setter method
	 *
	 * @param memberConstant
	 *            - the DispID constant
	 * @param propTypeDesc
	 *            - the property type
	 * @param outDir
	 * @param propName
	 *            - the property name
	 * @param pw
	 *            - the PrintWriter
	 * @return true if the property is a pointer that must be disposed
	 *
	 */
	private boolean generateSetterMethodBody(String memberConstant, TypeDesc propTypeDesc, boolean outDir,
			String propName, PrintWriter pw) throws TypeException {
		IJavaTypeConverter typeConv = JavaTypeConverterFactory.create(propTypeDesc, true, // inParam
				outDir, // outParam
				false, // asReturnType
				getGeneratorOptions(), getTypeLib(), false);

		// This result tells the caller whether it must emit the dispose line and "return b;".
		// Otherwise the body already ends with a direct return.
		boolean retval = typeConv.isPointer();

		if (retval) {
			pw.print("\t\tboolean b = setProperty(");
		} else {
			pw.print("\t\treturn setProperty(");
		}
		pw.print(memberConstant);
		pw.print(", ");
		typeConv.marshallToVariant(TypeLibUtils.createJavaFieldName(propName), pw);
		pw.println(");");

		return retval;
	}

	/**
	 * Generates a special method for the enumeration functor that returns an
	 * object that can be used as an Iterator.
	 *
	 * @param funcDesc
	 * @param memberConstant
	 *            - the fully-qualified name of the DispID Java constant
	 * @param typeInfo
	 * @param pw
	 *            - the PrintWriter
	 */
	private void generateEnumerationMethodBody(FuncDesc funcDesc, String memberConstant, ITypeInfo typeInfo,
			PrintWriter pw) {
		SWTtoCOMGeneratorOptions generatorOptions = getGeneratorOptions();

		IJavaTypeConverter interfaceTypeConv = TypeLibUtils.getEnumerationType(typeInfo, generatorOptions, getTypeLib(), true);
		IJavaTypeConverter implTypeConv = null;
		if (interfaceTypeConv != null) {
			// The impl converter is only looked up when an interface converter exists. In the
			// Variant fallback, both refer to the same converter.
			implTypeConv = TypeLibUtils.getEnumerationType(typeInfo, generatorOptions, getTypeLib(), false);
		}
		if (interfaceTypeConv == null) {
			try {
				interfaceTypeConv = JavaTypeConverterFactory.createVariant();
				implTypeConv = interfaceTypeConv;
			} catch (TypeException e) {
				addWarning("GenDispatchImplMethods: Unable to determine type in enumeration '" + typeInfo.getName() + "'");
				// Allow enumerations to generate without error...
				pw.println(" {");
				pw.println("\t\t// TODO: SWTtoCOM Error: Unable to determine type");
				pw.println(
						"\t\tthrow new SWTException(\"SWTtoCOM Error: Unable to determine type\");");
				pw.println("\t}");
				// Even when no type can be found, the method is still given a body that throws, so
				// the signature already printed by generateEnumFuncDesc leaves compilable output.
				return;
			}
			addWarning("GenDispatchImplMethods: Unable to determine type in enumeration '" + typeInfo.getName()
					+ "' Defaulting to Variant.");
		}

		String ifaceTypeName = interfaceTypeConv.getJavaShortcutTypeName();
		// A primitive element type uses its object type name, so it can appear as a generic
		// argument and be built with "new" in create().
		if (interfaceTypeConv.isPrimitive()) {
			ifaceTypeName = interfaceTypeConv.getFullyQualifiedObjectName();
		}

		pw.println(" {");
		pw.print("\t\tVariant varReturn = getProperty(");
		pw.print(memberConstant);
		pw.println(");");

		pw.println("\t\tif (varReturn == null) {");
		pw.println("\t\t\tthrow new SWTException(getLastErrorSWT());");
		pw.println("\t\t}");

		pw.println("\t\tIUnknown objIUnknown = varReturn.getUnknown();");
		pw.println("\t\tint[] ppvObject = new int[1];");
		pw.println("\t\tif (objIUnknown.QueryInterface(COM.IIDIEnumVARIANT, ppvObject) != COM.S_OK) {");
		pw.println("\t\t\tthrow new SWTException(\"Interface does not support: IIDIEnumVARIANT\");");
		pw.println("\t\t}");
		// QueryInterface hands back its own reference in ppvObject[0], so the original IUnknown
		// reference can be released before the enumerator wraps the new one.
		pw.println("\t\tobjIUnknown.Release();");
		if (interfaceTypeConv.isVariant()) {
			pw.println("\t\treturn new VariantEnumeration(new IEnumVARIANT(ppvObject[0]));");
		} else {
			pw.println("\t\treturn new " + ifaceTypeName + "Enum(new IEnumVARIANT(ppvObject[0]));");
		}
		pw.println("\t}");

		// Variant elements are served by VariantEnumeration, so no nested enumeration class is
		// generated.
		if (interfaceTypeConv.isVariant()) {
			return;
		}

		// Create a class for the enumeration and then use a specific instance
		// for a variant type this will allow us to use Java 1.5 generics by
		// creating an instance of implTypeConv
		// Imported types are written fully qualified in the type argument and create(), while the
		// class name keeps the short name.
		String elementTypeName = interfaceTypeConv.isImported() ? interfaceTypeConv.getFullyQualifiedJavaName() : ifaceTypeName;
		pw.println("");
		pw.print("\tprivate static class " + ifaceTypeName + "Enum extends AbstractEnumeration");
		// The generic type argument and a typed create() are emitted only under Java 1.5
		// compliance. Otherwise create() returns Object.
		if (isJava15Compliance()) {
			pw.print("<");
			pw.print(elementTypeName);
			pw.print(">");
		}
		pw.println(" {");
		pw.println("\t\t" + ifaceTypeName + "Enum(IEnumVARIANT ienumvariant) {");
		pw.println("\t\t\tsuper(ienumvariant);");
		pw.println("\t\t}");
		pw.print("\t\tpublic ");
		if (isJava15Compliance()) {
			pw.print(elementTypeName);
		} else {
			pw.print("Object");
		}
		pw.println(" create(Variant v) {");
		pw.print("\t\t\treturn ");
		// A primitive value unmarshalled from the Variant is wrapped in its object type so that
		// create() returns an object.
		if (interfaceTypeConv.isPrimitive()) {
			pw.print("new ");
			pw.print(ifaceTypeName);
			pw.print("(");
			implTypeConv.unmarshallFromVariant("v", pw);
			pw.print(")");
		} else {
			implTypeConv.unmarshallFromVariant("v", pw);
		}
		pw.println(";");
		pw.println("\t\t}");
		pw.println("\t}");
	}

	/**
	 * Generate function/method
	 *
	 * @param pw
	 *            - the PrintWriter
	 * @param methodGenerator
	 * @param memberConstant
	 *            - the fully-qualified name of the DispID Java constant
	 * @param funcDesc
	 *            - the function description
	 * @throws TypeException
	 *             if caught by
	 *             MethodSignatureGenerator.generateByFuncDesc
	 */
	private void generateFuncDesc(PrintWriter pw, MethodSignatureGenerator methodGenerator, String memberConstant,
			FuncDesc funcDesc, String funcPrefix) throws TypeException {

		// With n optional parameters this emits n+1 overloads taking 0..n of them. For example, 2
		// optionals give 3 methods. The return skips the -1 "all parameters" form, which would
		// repeat the i == n overload.
		if (getGeneratorOptions().isGenerateOptParamAsOverloadedMethods()) {
			// Generate overloaded methods for each optional parameter
			int optionalParamCount = funcDesc.getOptionalParameterCount();
			if (optionalParamCount > 0) {
				// Generate a method for each optional parameter count
				for (int i = 0; i <= optionalParamCount; ++i) {
					// Generate method signature
					if (methodGenerator.generateByFuncDesc(funcDesc, i, funcPrefix)) {
						pw.println(" {");
						generateFuncMethodBody(funcDesc, i, memberConstant, pw);
						pw.println("\t}");
					}
				}
				return;
			}
		}

		if (methodGenerator.generateByFuncDesc(funcDesc, -1, funcPrefix)) {
			pw.println(" {");
			generateFuncMethodBody(funcDesc, -1, memberConstant, pw);
			pw.println("\t}");
		}
	}

	/**
	 * Generates the method body for function
	 *
	 * @param funcDesc
	 *            - the function description
	 * @param optionalParamsToBeInsertedCount
	 *            - number of optional parameters to be included, or a negative
	 *            value to include all parameters
	 * @param memberConstant
	 *            - the DispId constant or the DispId as a hex value
	 * @param pw
	 *            - the PrintWriter
	 */
	private void generateFuncMethodBody(FuncDesc funcDesc, int optionalParamsToBeInsertedCount, String memberConstant,
			PrintWriter pw) throws TypeException {

		// Determine return type
		ParamDesc returnParamDesc = TypeLibUtils.getReturnValueForFunction(funcDesc);
		IJavaTypeConverter returnTypeConv = null;
		if (returnParamDesc != null) {
			returnTypeConv = JavaTypeConverterFactory.create(funcDesc, returnParamDesc,
					getGeneratorOptions(), getTypeLib(), false);
		}

		int totalParamCount = funcDesc.getTotalParameterCount();
		int paramsToBeInserted = TypeLibUtils.getFuncParameterCount(funcDesc);

		// Overload with the default number of parameters
		if (optionalParamsToBeInsertedCount >= 0) {
			// The count becomes the required parameters plus the chosen number of optionals. For
			// example, 4 inserted parameters with 2 optional and i = 1 gives 4 - 2 + 1 = 3 array
			// slots.
			paramsToBeInserted = paramsToBeInserted - funcDesc.getOptionalParameterCount()
					+ optionalParamsToBeInsertedCount;
		}

		boolean hasPointers = false;

		// Insert parameters, if any
		if (paramsToBeInserted > 0) {
			pw.println("\t\tVariant[] varArray = new Variant[" + paramsToBeInserted + "];");

			int idx = 0;
			for (int i = 0; i < totalParamCount; ++i) {
				ParamDesc paramDesc = funcDesc.getParameter(i);
				// Skip return type or LCID
				if (paramDesc != returnParamDesc && !paramDesc.isLcid()) {

					// idx counts only marshalled parameters, so once the chosen count is reached
					// the remaining trailing optionals are left out of varArray.
					if (idx >= paramsToBeInserted) {
						break;
					}

					IJavaTypeConverter implTypeConv = JavaTypeConverterFactory.create(funcDesc, paramDesc,
							getGeneratorOptions(), getTypeLib(), false);

					String fieldName = TypeLibUtils.createJavaFieldName(paramDesc.getName());

					pw.print("\t\tvarArray[" + idx + "] = ");
					implTypeConv.marshallToVariant(fieldName, pw);
					pw.println(";");

					++idx;

					if (implTypeConv.isPointer()) {
						hasPointers = true;
					}
				}
			}
		}

		// Determine the invoke method
		String methodName = "invoke";
		InvokeKind invokeKind = funcDesc.getInvokeKind();
		if (invokeKind == InvokeKind.INVOKE_PROPERTYGET) {
			methodName = "getProperty";

		} else if (invokeKind == InvokeKind.INVOKE_PROPERTYPUT || invokeKind == InvokeKind.INVOKE_PROPERTYPUTREF) {
			if (hasPointers) {
				// methodName carries the declaration or return keyword, because it is spliced
				// straight into "\t\t<methodName>(". When there are pointer arguments, the result
				// must be kept until after the dispose lines.
				methodName = "boolean booleanReturn = setProperty";
			} else {
				methodName = "return setProperty";
			}
			// A property put never returns the callee's value, so the return converter is dropped
			// here. That also stops the varReturn form and generateReturnType below.
			returnTypeConv = null;
		} else {
			if (returnTypeConv != null && !returnTypeConv.isVoid()) {
				methodName = "invoke";
			} else {
				methodName = "invokeNoReply";
			}
		}

		if (returnTypeConv != null && !returnTypeConv.isVoid()) {
			pw.print("\t\tVariant varReturn = " + methodName + "(");
		} else {
			pw.print("\t\t" + methodName + "(");
		}

		// Print the memberId
		if (memberConstant != null) {
			pw.print(memberConstant);
		} else {
			pw.print("0x");
			pw.print(Integer.toHexString(funcDesc.getMemberId()));
		}

		// Print the variant array
		if (paramsToBeInserted > 0) {
			pw.print(", varArray");
		}

		pw.println(");");

		// Dispose pointer references
		int paramsInserted = 0;
		for (int p = 0; p < totalParamCount; ++p) {
			ParamDesc paramDesc = funcDesc.getParameter(p);
			// Skip return type or LCID
			if (paramDesc == returnParamDesc || paramDesc.isLcid()) {
				continue;
			}

			if (paramsInserted >= paramsToBeInserted) {
				break;
			}

			IJavaTypeConverter implTypeConv = JavaTypeConverterFactory.create(funcDesc, paramDesc,
					getGeneratorOptions(), getTypeLib(), false);

			if (implTypeConv.isPointer()) {
				String javaPropName = TypeLibUtils.createJavaFieldName(paramDesc.getName());
				// Pointer arguments are disposed only after the invoke line, because they must
				// still be valid while the call runs.
				pw.println("\t\t" + javaPropName + ".dispose();");
			}

			++paramsInserted;
		}

		// Without pointers, the setProperty line already returned and the dispose loop emitted
		// nothing after it. So only the pointer case needs the saved booleanReturn returned here.
		if (invokeKind == InvokeKind.INVOKE_PROPERTYPUT || invokeKind == InvokeKind.INVOKE_PROPERTYPUTREF) {
			if (hasPointers) {
				pw.println("\t\treturn booleanReturn;");
			}
		} else if (returnTypeConv != null && !returnTypeConv.isVoid()) {
			generateReturnType(returnTypeConv, pw);
		}
	}

	/**
	 * Generate the return type
	 *
	 * @param returnTypeConv
	 *            - the return type converter
	 * @param pw
	 *            - the PrintWriter
	 */
	private void generateReturnType(IJavaTypeConverter returnTypeConv, PrintWriter pw) throws TypeException {
		if (!returnTypeConv.isPrimitive()) {
			// Non-primitive returns become null when the call gave no Variant or an empty one.
			// Primitive returns are unmarshalled without this check.
			pw.println("\t\tif ((varReturn == null) || (varReturn.getType() == COM.VT_EMPTY)) {");
			pw.println("\t\t\treturn null;");
			pw.println("\t\t}");
		}
		pw.print("\t\treturn ");
		returnTypeConv.unmarshallFromVariant("varReturn", pw);
		pw.println(";");
	}
}

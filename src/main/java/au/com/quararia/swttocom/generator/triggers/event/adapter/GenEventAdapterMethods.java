package au.com.quararia.swttocom.generator.triggers.event.adapter;

import au.com.quararia.jatlom.FuncDesc;
import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.jatlom.InvokeKind;
import au.com.quararia.swttocom.generator.SWTtoCOMGeneratorOptions;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.MethodSignatureGenerator;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

/**
 * This trigger generates a event adapter class methods into an output stream
 * 
 */

public class GenEventAdapterMethods extends AbstractTrigger {

	@Override
	public boolean process(ITypeInfo typeInfo, PrintWriter pw) {
		//Create method signature/declaration generator
		MethodSignatureGenerator methodGenerator = new MethodSignatureGenerator(
				pw, getGeneratorOptions(), getTypeLib());

		SWTtoCOMGeneratorOptions generatorOptions = getGeneratorOptions();
		int count = typeInfo.getFunctionCount();
		//Loop through all the functions and generate appropriate functions
		for (int f = 0; f < count; f++) {
			FuncDesc funcDesc = typeInfo.getFuncDesc(f);
			// IDispatch functions are not generated as adapter methods.
			if (TypeLibUtils.isIDispatchFunction(funcDesc.getName()))
				continue;
			// Restricted functions are skipped unless the options ask for restricted types.
			if (funcDesc.isRestricted() && !generatorOptions.isGenerateRestrictedTypes())
				continue;
			InvokeKind invokeKind = funcDesc.getInvokeKind();
			// A function with no invoke kind is skipped. Any kind other than property get,
			// property put or func also produces no method.
			if (invokeKind == null)
				continue;
			try {
				if (invokeKind == InvokeKind.INVOKE_PROPERTYGET) 
					generateFuncDesc(pw, methodGenerator, funcDesc, "get");
				else if (invokeKind == InvokeKind.INVOKE_PROPERTYPUT) 
					generateFuncDesc(pw, methodGenerator, funcDesc, "set");				
				else if (invokeKind == InvokeKind.INVOKE_FUNC) 
					generateFuncDesc(pw, methodGenerator, funcDesc, null);
			} catch (TypeException e) {
				// A type error skips only this function, and the loop goes on with the rest.
				addWarning("GenEventAdapterMethods: " + e.getMessage() + 
						" in function '" + funcDesc.getName() + "' of type '" + 
						typeInfo.getName() + "'");
			}
		}
		return false;
	}

	/**
	 * Generates method signature and a default method implementation for
	 * the given FuncDesc using the given methodGenerator.
	 * @param pw
	 * @param methodGenerator
	 * @param funcDesc The function description
	 * @param funcPrefix possible function prefix (eg get, set, none)
	 * @throws TypeException
	 */
	private void generateFuncDesc(PrintWriter pw, MethodSignatureGenerator methodGenerator,
			FuncDesc funcDesc, String funcPrefix) throws TypeException {
		if (getGeneratorOptions().isGenerateOptParamAsOverloadedMethods()) {
			//Okay check for optional parameters
			int optionalParamCount = funcDesc.getOptionalParameterCount();
			if (optionalParamCount > 0) {
				// The bound is inclusive, so optionalParamCount + 1 variants are requested. For
				// example, 2 optional parameters give calls with 0, 1 and 2.
				for (int i = 0; i <= optionalParamCount; i++) {
					// A body is printed only when the generator reports that it wrote a signature.
					if (methodGenerator.generateByFuncDesc(funcDesc, i, funcPrefix)) {
						pw.println(" {");
						generateReturnType(funcDesc, pw);
						pw.println("\t}");
					}
				}
				// The return stops the single -1 form below from also being written for this
				// function.
				return;
			}
		}
		// The -1 form is used when overloads are turned off or the function has no optional
		// parameters.
		if (methodGenerator.generateByFuncDesc(funcDesc, -1, funcPrefix)) {
			pw.println(" {");
			//generate an appropriate return statement (if any)
			generateReturnType(funcDesc, pw);
			pw.println("\t}");
		}		
	}
	
	/**
	 * Generate a return statement that agrees with the signature MethodSignatureGenerator writes
	 * for an event method: a property put returns boolean, every other event method void.
	 * @param funcDesc
	 * @param pw
	 */
	private void generateReturnType(FuncDesc funcDesc, PrintWriter pw) {
		InvokeKind invokeKind = funcDesc.getInvokeKind();
		if (invokeKind == InvokeKind.INVOKE_PROPERTYPUT || invokeKind == InvokeKind.INVOKE_PROPERTYPUTREF)
			pw.println("\t\treturn false;");
	}		
	
}

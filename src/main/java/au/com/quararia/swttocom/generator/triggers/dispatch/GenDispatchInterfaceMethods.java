package au.com.quararia.swttocom.generator.triggers.dispatch;

import au.com.quararia.jatlom.FuncDesc;
import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.jatlom.InvokeKind;
import au.com.quararia.jatlom.VarDesc;
import au.com.quararia.swttocom.generator.SWTtoCOMGeneratorOptions;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.MethodSignatureGenerator;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

/**
 * This Code Generator trigger outputs the method signatures (getters
 * setters and functions) visible in the Dispatch Interface of an
 * Automation Object.
 * It uses a MethodSignatureGenerator to create method signatures for 
 * use in code generation.
 */
public class GenDispatchInterfaceMethods extends AbstractTrigger {
	/* (non-Javadoc)
	 * @see au.com.quararia.swttocom.generator.triggers.AbstractTrigger#process(au.com.quararia.jatlom.ITypeInfo, java.io.PrintWriter)
	 */
	public boolean process(ITypeInfo typeInfo, PrintWriter pw) {
		MethodSignatureGenerator methodGenerator = new MethodSignatureGenerator(pw, getGeneratorOptions(), getTypeLib());
		
		// write getters and setters for all interface properties
     	int count = typeInfo.getVariableCount();
     	SWTtoCOMGeneratorOptions generatorOptions = getGeneratorOptions();
     	for (int v = 0; v < count; v++) {
     		VarDesc varDesc = typeInfo.getVarDesc(v);
     		   		
     		// don't generate restricted types unless option is set
     		if ((varDesc.isRestricted()) && (! generatorOptions.isGenerateRestrictedTypes())) {
     			continue;
     		}
    		try {
    			// The semicolon is printed only when a signature was actually written, since
    			// interface methods have no body.
    			if (methodGenerator.generateByVarDesc(varDesc, MethodSignatureGenerator.METHOD_TYPE_GETTER)) {
    				pw.println(";");
    			}
    			// Read-only properties get only a getter.
    			if (! varDesc.isReadOnly()) {				// property is not read only so write a setter
    	    		if (methodGenerator.generateByVarDesc(varDesc, MethodSignatureGenerator.METHOD_TYPE_SETTER)) {
    	    			pw.println(";");
    	    		}
    			}
    		} catch (TypeException e) {
    			// If the getter throws, the setter for the same property is skipped too.
    			// Generation then continues with the next property.
    			addWarning("GenDispatchInterfaceMethods: " + e.getMessage() + " in property '" + varDesc.getName() + "' of type '" + typeInfo.getName() + "'");
    		}
    	}
     	
     	count = typeInfo.getFunctionCount();
     	// now write all functions
     	for (int f = 0; f < count; f++) {
     		FuncDesc funcDesc = typeInfo.getFuncDesc(f);
     		// Standard IDispatch functions are filtered by name before any restricted check.
     		if (TypeLibUtils.isIDispatchFunction(funcDesc.getName())) {
     			continue;	// ignore standard OLE IDispatch functions
     		}
    		// Enumeration functions skip the restricted check and are always generated.
    		if (TypeLibUtils.isEnumerationFunction(funcDesc)) {
				try {
					methodGenerator.generateEnumFuncDesc(typeInfo, funcDesc);
					// Here the semicolon follows whenever no exception is thrown, not on a
					// returned flag.
					pw.println(";");
				} catch (TypeException e) {
					addWarning("GenDispatchInterfaceMethods: " + e.getMessage() + " in function '" + funcDesc.getName() + "' of type '" + typeInfo.getName() + "'");
				}
    		} else {	// function is a regular function
     			// don't generate restricted types unless option is set
     			if ((funcDesc.isRestricted()) && (! generatorOptions.isGenerateRestrictedTypes())) {
     				continue;
     			}
           		InvokeKind invokeKind = funcDesc.getInvokeKind();
    			// Functions with a null invoke kind, or any kind other than the three below, are
    			// skipped silently.
    			if (invokeKind != null) { 
    				try {
    					// generate any getter or setter functions
	    				if (invokeKind == InvokeKind.INVOKE_PROPERTYGET) {
	    					generateFuncDesc(typeInfo, pw, methodGenerator, funcDesc, "get");
	    				} else if (invokeKind == InvokeKind.INVOKE_PROPERTYPUT) {
	    					generateFuncDesc(typeInfo, pw, methodGenerator, funcDesc, "set");
	    				} else if (invokeKind == InvokeKind.INVOKE_FUNC){
	    					// not a getter or setter function so add a regular method
	    					generateFuncDesc(typeInfo, pw, methodGenerator, funcDesc, null);
	    				}
    				} catch (TypeException e) {
    					addWarning("GenDispatchInterfaceMethods: " + e.getMessage() + " in function '" + funcDesc.getName() + "' of type '" + typeInfo.getName() + "'");
    				}
    			}
    		}
    	}
     	
     	// add a method used to generate a Variant that can 
     	// be passed as a parameter to automation methods
     	if (! typeInfo.isEventsInterface()) {		// include only for Dispatch interfaces
	    	// Only dispatch interfaces declare this, matching the Variant import added for them in
	    	// GenDispatchInterfaceImports.
	    	pw.println("");
	    	pw.println("\t/**");
	    	pw.println("\t * Constructs a Variant representation of this interface that can then");
	    	pw.println("\t * be used to pass this interface as a parameter to methods.");
	    	pw.println("\t *");
	    	pw.println("\t *@return a Variant representation of this interface.");
	    	pw.println("\t */");
	    	pw.println("\tpublic Variant createSWTVariant();");
     	}
	    return false;
	}
	
	/**
	 * funcPrefix is "get" or "set" for property accessors, and null for regular methods.
	 */
	private void generateFuncDesc(ITypeInfo typeInfo, PrintWriter pw, MethodSignatureGenerator methodGenerator, FuncDesc funcDesc, String funcPrefix) throws TypeException {
		// handle cases where some or all optional parameters should
		// be generated as overloaded methods with different parameter counts
		if (getGeneratorOptions().isGenerateOptParamAsOverloadedMethods()) {
   			int optionalParamCount = funcDesc.getOptionalParameterCount();
   			if (optionalParamCount > 0) {
				// The bound is inclusive. For example, 2 optional parameters give 3 overloads,
				// taking 0, 1 and 2 of them.
				for (int i = 0; i <= optionalParamCount; i++) {
      				if (methodGenerator.generateByFuncDesc(funcDesc, i, funcPrefix)) {
      					pw.println(";");
      				}	
				}
				// Returning here keeps the single full signature below from being generated as
				// well.
				return;
   			}
		}
   		// With overloads off or no optional parameters, exactly one signature is generated, with
   		// -1 passed as the count.
   		if (methodGenerator.generateByFuncDesc(funcDesc, -1, funcPrefix)) {
   			pw.println(";");
   		}	
	}
 }

package au.com.quararia.swttocom.generator.triggers.composite;

import au.com.quararia.jatlom.FuncDesc;
import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.jatlom.InvokeKind;
import au.com.quararia.jatlom.ParamDesc;
import au.com.quararia.jatlom.VarDesc;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.IJavaTypeConverter;
import au.com.quararia.swttocom.generator.types.JavaTypeConverterFactory;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.MethodSignatureGenerator;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

/**
 * Writes methods that forward each member of the default interface to the coclass field of the
 * composite.
 */
public class GenCompositeDelegateMethods
extends AbstractTrigger {

    public boolean process( ITypeInfo typeInfo, PrintWriter pw ) {

        ITypeInfo dfltInterfaceType = 
            TypeLibUtils.getDefaultInterfaceForCoClass(
                typeInfo, 
                getGeneratorOptions().isTypesFromImportedLibrariesIncluded() );
        // Nothing is written without a default interface or with the delegate option off. This
        // matches when GenCompositeClassDeclaration adds the implements clause.
        if ( null == dfltInterfaceType ) {
            return false;
        }

        if ( !getGeneratorOptions().isGenerateCompositeAsDelegate() ) {
            return false;
        }
        
        // Determine the 'delegate'
        String coClassName = null;
        // Without the coclass name there is no field to delegate to, so no methods are written at
        // all.
        try {
            coClassName = TypeLibUtils.getClassNameForTypeInfo(typeInfo, false, false);
        }
        catch (TypeException e) {
            addWarning("GenCompositeDelegateMethods: " + e.getMessage() +
                " as default interface for type '" + dfltInterfaceType.getName() + "'");
            return false;
        }
        // It must equal the field name declared for the composite.
        String fieldName = TypeLibUtils.createJavaFieldName(coClassName);

        MethodSignatureGenerator methodSignature =
            new MethodSignatureGenerator(pw, getGeneratorOptions(), getTypeLib());

        // The composite implements the default interface, so it forwards the members of every
        // interface that the default interface's generated interface extends as well.
        for (ITypeInfo interfaceType :
            TypeLibUtils.getInterfaceAndBasesForType(dfltInterfaceType, getGeneratorOptions())) {
            generateDelegateMethods(pw, methodSignature, fieldName, interfaceType, typeInfo);
        }
        
        // Create standard delegate for 'createSWTVariant'
        pw.println("");    //$NON-NLS-1$
        // Always written, whatever members the default interface has.
        pw.println("\tpublic Variant createSWTVariant() {");    //$NON-NLS-1$
        pw.print("\t\treturn ");    //$NON-NLS-1$
        pw.print(fieldName);
        pw.println(".createSWTVariant();");    //$NON-NLS-1$
        pw.println("\t}");    //$NON-NLS-1$

        return false;
    }


    /**
     * Writes the forwarding methods for the properties and functions of one interface.
     */
    private void generateDelegateMethods(
        PrintWriter pw,
        MethodSignatureGenerator methodSignature,
        String fieldName,
        ITypeInfo interfaceType,
        ITypeInfo typeInfo) {

        // Generate methods for properties
        int count = interfaceType.getVariableCount();
        for ( int v = 0; v < count; v++ ) {
            
            VarDesc varDesc = interfaceType.getVarDesc(v);
            // The interface declares no accessor for a restricted property unless restricted
            // types are generated, and no setter for a read-only one.
            if (varDesc.isRestricted() && !getGeneratorOptions().isGenerateRestrictedTypes()) {
                continue;
            }
           
            try {
                // The signature generator prints only the signature and returns false when it
                // wrote nothing. The body is written only on true.
                if (methodSignature.generateByVarDesc(
                    varDesc, MethodSignatureGenerator.METHOD_TYPE_GETTER)) {

                    pw.println(" {");    //$NON-NLS-1$
                    pw.println("\t\treturn " + fieldName + ".get" + varDesc.getName() + "();");    //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    pw.println("\t}");                            //$NON-NLS-1$
                }
                if (!varDesc.isReadOnly() && methodSignature.generateByVarDesc(
                    varDesc, MethodSignatureGenerator.METHOD_TYPE_SETTER)) {
                    
                    pw.println(" {");    //$NON-NLS-1$
                    
                    // The argument name must match the parameter name from the signature
                    // generator, e.g. "Value" gives "value" and "_Value" gives "fValue".
                    String javaPropName = TypeLibUtils.createJavaFieldName(varDesc.getName());
                    
                    pw.println("\t\treturn " + fieldName + ".set" + varDesc.getName() + "(" + javaPropName + ");");    //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                    pw.println("\t}");                                //$NON-NLS-1$
                }
            }
            catch (TypeException e) {
                addWarning("GenCompositeDelegateMethods: " + e.getMessage() +
                    " in property '" + varDesc.getName() + "' of type '" + typeInfo.getName() + "'");
            }
        }

        // Generate methods for functions
        count = interfaceType.getFunctionCount();

        for (int f = 0; f < count; f++) {
            
            FuncDesc funcDesc = interfaceType.getFuncDesc(f);
            
            // IDispatch's own methods are never forwarded.
            if (TypeLibUtils.isIDispatchFunction(funcDesc.getName())) {
                // Ignore the automation methods
            }
            else if (TypeLibUtils.isEnumerationFunction(funcDesc)) {
                
                try {
                    // Enumeration functions are forwarded to elements() on the field.
                    methodSignature.generateEnumFuncDesc(interfaceType, funcDesc);
                    
                    pw.println(" {");    //$NON-NLS-1$
                    pw.println("\t\treturn " + fieldName + ".elements();");    //$NON-NLS-1$ //$NON-NLS-2$
                    pw.println("\t}");                            //$NON-NLS-1$
                }
                catch (TypeException e) {
                    addWarning("GenCompositeDelegateMethods: " + e.getMessage() +
                        " in function '" + funcDesc.getName() + "' of type '" + typeInfo.getName() + "'");
                }
                
            }
            // Ignore restricted functions if they have not been enabled
            else if (funcDesc.isRestricted() &&
                !getGeneratorOptions().isGenerateRestrictedTypes()) {
                
                // Skip the method
            }
            // Process regular functions
            else {
                InvokeKind invokeKind = funcDesc.getInvokeKind();
                // Only PROPERTYGET, PROPERTYPUT and FUNC produce a method. A null or any other
                // invoke kind writes nothing.
                if (invokeKind == null) {
                    // Do nothing
                }
                else {
                    try {
                        if (invokeKind == InvokeKind.INVOKE_PROPERTYGET) {
                            generateDelegateMethod(pw, methodSignature, fieldName, funcDesc, "get");    //$NON-NLS-1$
                        }
                        else if (invokeKind == InvokeKind.INVOKE_PROPERTYPUT) {
                            generateDelegateMethod(pw, methodSignature, fieldName, funcDesc, "set");    //$NON-NLS-1$
                        }
                        else if (invokeKind == InvokeKind.INVOKE_FUNC) {
                            generateDelegateMethod(pw, methodSignature, fieldName, funcDesc, null);
                        }
                    }
                    catch (TypeException e) {
                        addWarning("GenCompositeDelegateMethods: " + e.getMessage() +
                            " in function '" + funcDesc.getName() + "' of type '" + typeInfo.getName() + "'");
                    }
                }
            }
        }
    }


    /**
     * With overloads enabled, a function with n optional parameters gets n+1 methods, taking 0 to
     * n of them. For example, 2 optional parameters give 3 overloads.
     */
    private void generateDelegateMethod(
        PrintWriter pw,
        MethodSignatureGenerator methodGenerator,
        String fieldName,
        FuncDesc funcDesc,
        String funcPrefix) 
        
        throws TypeException {
        
        if (getGeneratorOptions().isGenerateOptParamAsOverloadedMethods()) {
            
            int optionalParamCount = funcDesc.getOptionalParameterCount();
            
            if (optionalParamCount > 0) {
                
                // Generate from the least number of optional parameters to the most.
                for (int i = 0; i <= optionalParamCount; i++) {
                    
                    // The same count i is passed to the body, so the argument list matches the
                    // overload's signature.
                    if (methodGenerator.generateByFuncDesc(funcDesc, i, funcPrefix)) {

                        pw.println(" {");    //$NON-NLS-1$
                        generateDelegateMethodBody(fieldName, funcDesc, i, funcPrefix, pw );
                        pw.println("\t}");    //$NON-NLS-1$
                    }
                }
                
                // Since overloaded method generation has already been performed, skip the
                // regular method generation.
                
                return;
            }
        }

        // -1 means no limit on parameters: the single method passes every argument.
        if (methodGenerator.generateByFuncDesc(funcDesc, -1, funcPrefix)) {

            pw.println(" {");    //$NON-NLS-1$
            generateDelegateMethodBody(fieldName, funcDesc, -1, funcPrefix, pw );
            pw.println("\t}");    //$NON-NLS-1$
        }
    }

    
    /**
     * Writes the single forwarding statement. It adds "return " when a value comes back, and
     * passes the Java argument names in declaration order.
     */
    private void generateDelegateMethodBody(
        String fieldName,
        FuncDesc funcDesc, 
        int optionalParamsToBeInsertedCount,
        // If non-null, prefix ('get', 'set') the method name
        String prefix,
        PrintWriter pw)     throws TypeException { 

        String methodName = TypeLibUtils.createJavaMethodName(prefix, funcDesc);
        boolean hasReturnValue = false;
        ParamDesc returnParamDesc = TypeLibUtils.getReturnValueForFunction(funcDesc);

        InvokeKind invokeKind = funcDesc.getInvokeKind();
        // Property puts always get the "return " prefix.
        if (invokeKind == InvokeKind.INVOKE_PROPERTYPUT || 
            invokeKind == InvokeKind.INVOKE_PROPERTYPUTREF) {
            hasReturnValue = true;
        }
        else if (funcDesc.getTypeInfo().isEventsInterface()) {
            // This is NOT a return value
            hasReturnValue = false;
        }
        else if (returnParamDesc != null) {
            // Need to determine return type
            IJavaTypeConverter returnTypeConv =
                JavaTypeConverterFactory.create(funcDesc, returnParamDesc, getGeneratorOptions(), getTypeLib(), true);
            // A return parameter whose Java type is void still produces no "return ".
            if (returnTypeConv.isVoid()) {
                hasReturnValue = false;                
            }
            else {
                hasReturnValue = true;
            }
        }

        pw.print("\t\t"); //$NON-NLS-1$

        // Add return prefix if necessary
        if (hasReturnValue) {
            pw.print("return "); //$NON-NLS-1$
        }

        pw.print(fieldName + "." + methodName + "(");    //$NON-NLS-1$ //$NON-NLS-2$
        
        // Go through parameters and build the argument list
        int paramCount = funcDesc.getTotalParameterCount();
        
        // Example: 5 arguments, 2 of them optional, with 1 inserted gives 5 - 2 + 1 = 4 arguments.
        int paramsToBeInserted = 
            TypeLibUtils.getFuncParameterCount(funcDesc);
        
        // Ensure that only the 'correct' number of parameters are added to the method.
        if (optionalParamsToBeInsertedCount >= 0) {
            paramsToBeInserted = TypeLibUtils.getFuncParameterCount(funcDesc) - 
                funcDesc.getOptionalParameterCount() + optionalParamsToBeInsertedCount;
        }

        // Insert a comma before every argument but the first
        boolean insertComma = false;        
        int paramsInserted = 0;

        for (int p = 0; p < paramCount; p++) {
            
            ParamDesc paramDesc = funcDesc.getParameter(p);
            // The return value and the LCID parameter do not count toward the argument limit.
            if (paramDesc == returnParamDesc || paramDesc.isLcid() ) {
                
                // Skip the return value and the LCID parameter, since they are not
                // passed as arguments
            }
            else {
                
                // Ensure that only the 'correct' number of parameters are added to the method.
                if (paramsInserted >= paramsToBeInserted) {
                    // Stopping here drops trailing parameters, so this relies on the optional
                    // parameters coming last.
                    break;
                }
                
                if (insertComma) {
                    pw.print(", ");    //$NON-NLS-1$
                }
        
                // Must produce the same name the signature generator gave the parameter.
                String paramName = TypeLibUtils.createJavaFieldName(paramDesc.getName());
                
                pw.print(paramName);
                insertComma = true;

                paramsInserted++;
            }
        }

        pw.println(");");    //$NON-NLS-1$
    }
}

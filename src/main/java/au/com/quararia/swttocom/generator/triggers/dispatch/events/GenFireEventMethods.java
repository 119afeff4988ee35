/*
 * For each function of the event interface emits a private fire method taking an OleEvent,
 * skipping IDispatch members and, unless the options allow them, restricted functions. process
 * resolves the listener interface name once and returns early with a warning if it cannot. It then
 * prints each method's header and closing brace itself while generateFireEventMethod writes the
 * body. The body holds a local per parameter unmarshalled from oleEvent.arguments, a loop calling
 * the matching method on every listener, and setAddress(0) for pointer parameters.
 */
package au.com.quararia.swttocom.generator.triggers.dispatch.events;

import au.com.quararia.jatlom.FuncDesc;
import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.jatlom.ParamDesc;
import au.com.quararia.jatlom.VarType;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.IJavaTypeConverter;
import au.com.quararia.swttocom.generator.types.JavaTypeConverterFactory;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

/**
 * Generates methods that can be used to fire OLE events and turn them into Java events.
 *
 * The generated methods unmarshall parameters from the oleEvent.arguments and
 * then inform all listeners that the event has occurred, passing them the
 * parameters. Pointer parameters have their address zeroed afterwards.
 */
public class GenFireEventMethods extends AbstractTrigger {
    public boolean process(ITypeInfo typeInfo, PrintWriter pw) {
        //  Get the name of the listener interface
        String interfaceName;
	    try {
		    interfaceName = TypeLibUtils.getClassNameForTypeInfo(typeInfo, true, false);
	    } catch (TypeException e) {
            addWarning("GenFireEventMethods Failed: "+e.getMessage()
                    +" in type '"+typeInfo.getName()+"'");
            return false;
	    }

        //  Process the functions of the interface
        int funcCount = typeInfo.getFunctionCount();
        int i;
        for (i=0; i<funcCount; i++) {
            FuncDesc funcDesc = typeInfo.getFuncDesc(i);
            if ( !funcDesc.isRestricted() || getGeneratorOptions().isGenerateRestrictedTypes() ) {
                // GenHandleEventMethod filters functions the same way, so each case label it emits
                // has a fire method here to call.
                if ( !TypeLibUtils.isIDispatchFunction(funcDesc.getName()) ) {
                    pw.println("");
                    // The name is fire plus the raw function name, which must match the call
                    // written by GenHandleEventMethod.
                    pw.println("\tprivate void fire"+funcDesc.getName()+"(org.eclipse.swt.ole.win32.OleEvent oleEvent) {");

                    try {
                        generateFireEventMethod(typeInfo, funcDesc, interfaceName, pw);
                    }
                    catch (TypeException e) {
                        addWarning("GenFireEventMethods Failed: "+e.getMessage()
                                +" for function "+funcDesc.getName()
                                +" in type '"+typeInfo.getName()+"'");
                    }
                    // Printed outside the try, so a body that fails partway is still closed and
                    // the generated class stays syntactically balanced.
                    pw.println("	}");
                }
            }
        }

        return false;
    }

    private void generateFireEventMethod(ITypeInfo typeInfo, FuncDesc funcDesc,
                                         String interfaceName, PrintWriter pw) throws TypeException {
        // Since we cannot marshall return value, make sure user knows this!
        final ParamDesc returnParamDesc = TypeLibUtils.getReturnValueForFunction(funcDesc);
        // Only VT_VOID and VT_HRESULT count as no return value; any other return type gets a
        // warning and the generated method still discards it.
        if (returnParamDesc != null) {
	        final VarType varType = returnParamDesc.getTypeDesc().getType();
	        if (varType != VarType.VT_VOID && varType != VarType.VT_HRESULT) {
	            addWarning("GenFireEventMethods: " +
			               "Event method return values are not supported. " +
			               "Event " + funcDesc.getName() +
			               " in type '" + typeInfo.getName() + "'");
	        }
        }

        int a;
        int paramCount;
        paramCount = funcDesc.getTotalParameterCount();

        // Unmarshall parameters from the oleEvent.arguments and
        // assign them to java fields.
        int javaArgIdx = 0;
        // javaArgIdx advances only for parameters that are not the return value, so with three
        // parameters where the second is the return value, the third reads oleEvent.arguments[1].
        for (a = 0; a < paramCount; a++) {
            ParamDesc paramDesc = funcDesc.getParameter(a);

            // Return parameter?  We've already handled this parameter
            // so just ignore it.
            if (paramDesc == returnParamDesc) {continue;}


            IJavaTypeConverter implTypeConv = JavaTypeConverterFactory.create(funcDesc, paramDesc,
		            getGeneratorOptions(), getTypeLib(), false);
	        String typeName = implTypeConv.getJavaShortcutTypeName();
            // When imported types are excluded the body stops at comment lines; locals already
            // printed stay, and process still prints the closing brace.
            if (implTypeConv.isImported()) {
                if ( isTypesFromImportedLibrariesIncluded() ) {
                    typeName = implTypeConv.getFullyQualifiedJavaName();
                }
                else {
                    pw.println("		// Method body not generated since it uses an imported type.");
                    pw.println("		// Type: "+implTypeConv.getJavaShortcutTypeName());
                    return;
                }
            }

            pw.print  ("		");
            pw.print  (typeName);
            pw.print  (" ");
            pw.print  (TypeLibUtils.createJavaFieldName(paramDesc.getName()));
            pw.print  (" = ");
            final String variantFieldName = "oleEvent.arguments["+javaArgIdx+"]";
            implTypeConv.unmarshallFromVariant(variantFieldName, pw);
            pw.println(";");

	        // Increment ole argument index used to look up "Variant" object in oleEvent.arguments.
	        javaArgIdx++;
        }

        // With Java 5 compliance the Iterator is generic and needs no cast; otherwise next() is
        // cast to the interface type.
        if (isJava15Compliance() == true ) {
            pw.print  ("		for (Iterator");
            pw.print("<" + interfaceName + ">");
            pw.println       (" itr=listeners.iterator(); itr.hasNext(); ) {");
            pw.print  ("			"+interfaceName+" l = ");
        }
        else {
            pw.println("		for (Iterator itr=listeners.iterator(); itr.hasNext(); ) {");
            pw.print  ("			"+interfaceName+" l = ("+interfaceName+") ");
        }
        pw.println       ("itr.next();");

        String funcName = funcDesc.getName();
        // Only the first character is lowercased, e.g. OnClick becomes onClick, before
        // reserved-word conversion; the listener interface's method must carry the same name.
        funcName = funcName.substring(0,1).toLowerCase()+funcName.substring(1);
        funcName = TypeLibUtils.convertReservedWord(funcName);
        pw.print (    "			l."+funcName+"(");

        boolean insertComma = false;
        // Passes the locals in declaration order, skipping the return parameter exactly as the
        // unmarshalling loop did, so argument names match the declared variables.
        for (a=0; a<paramCount; a++) {
            ParamDesc paramDesc = funcDesc.getParameter(a);
            if (paramDesc == returnParamDesc) {
                continue;
            }
            if (insertComma) {
                pw.print(", ");
            }
            pw.print(TypeLibUtils.createJavaFieldName(paramDesc.getName()));
            insertComma = true;
        }
        pw.println(");");
        pw.println("		}");

        // Zero the pointer values on the pointer parameters.
        for (a=0; a<paramCount; a++) {
            // This loop is emitted after the listener loop, so every listener sees the pointer
            // parameters before their addresses are set to zero.
            ParamDesc paramDesc = funcDesc.getParameter(a);
            IJavaTypeConverter paramTypeConv
                          = JavaTypeConverterFactory.create(funcDesc, paramDesc,
		                          getGeneratorOptions(), getTypeLib(), true);

            if (paramTypeConv.isPointer()) {
                pw.print(    "		");
                pw.print(TypeLibUtils.createJavaFieldName(paramDesc.getName()));
                pw.println(".setAddress(0);");
            }
        }
    }
}

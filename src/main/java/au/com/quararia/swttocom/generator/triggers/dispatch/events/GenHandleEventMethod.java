/*
 * Emits the case labels of a switch that routes an OLE event to its fire method, one label per
 * function of the type, skipping IDispatch members and, unless the options allow them, restricted
 * ones. Only the case blocks are written here, each calling fire plus the raw function name with
 * oleEvent. The switch header, its enclosing method and the oleEvent variable come from elsewhere
 * in the output. A TypeException becomes a warning, and labels printed before it remain.
 */
package au.com.quararia.swttocom.generator.triggers.dispatch.events;

import au.com.quararia.jatlom.FuncDesc;
import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.types.TypeException;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;

/**
 * Generates method which filters events and fires the appropriate Java events.
 */
public class GenHandleEventMethod extends AbstractTrigger {
    public boolean process(ITypeInfo typeInfo, PrintWriter pw) {
        try {
            generateHandleEventMethod(typeInfo, pw);
        }
        catch (TypeException e) {
            addWarning("GenHandleEventMethod Failed: "+e.getMessage()+
                    " in type '"+typeInfo.getName()+"'");
        }
        return false;
    }

    private void generateHandleEventMethod(ITypeInfo typeInfo,
                                           PrintWriter pw) throws TypeException {
        // Build a case statement that calls the appropriate method on
        // the listeners.
        int funcCount = typeInfo.getFunctionCount();
        int i;
        for (i=0; i<funcCount; i++) {
            FuncDesc funcDesc = typeInfo.getFuncDesc(i);
            if ( !funcDesc.isRestricted() || getGeneratorOptions().isGenerateRestrictedTypes() ) {
                // Uses the same filters as GenFireEventMethods, so every label calls a fire method
                // that was generated.
                if ( !TypeLibUtils.isIDispatchFunction(funcDesc.getName()) ) {
                    pw.print("\t\t\tcase ");
                    // Use the DISPID constant if enabled, otherwise the raw hex member id.
                    if (getGeneratorOptions().isGenerateDispIdsAsConstants()) {
		                String constantName = TypeLibUtils.getDispIdConstantName(funcDesc);
		                pw.print(typeInfo.getName());
		                pw.print(".");
		                pw.print(constantName);
            		} else {
			            pw.print("0x");
			            pw.print(Integer.toHexString(funcDesc.getMemberId()));
            		}

                    pw.println(           ": {");
                    // Must match the fire method name that GenFireEventMethods writes for the same
                    // function.
                    pw.println("\t\t\t\tfire"+funcDesc.getName()
		                    + "(oleEvent);");
                    pw.println("\t\t\t\tbreak;");
                    pw.println("\t\t\t}");
                }
            }
        }
    }
}

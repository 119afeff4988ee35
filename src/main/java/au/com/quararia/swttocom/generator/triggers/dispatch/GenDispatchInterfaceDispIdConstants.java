package au.com.quararia.swttocom.generator.triggers.dispatch;

import au.com.quararia.jatlom.FuncDesc;
import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.jatlom.VarDesc;
import au.com.quararia.swttocom.generator.triggers.AbstractTrigger;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Generator trigger used to generate variables containing the
 * dispatch id values for the automation object properties 
 * and functions.
 */
public class GenDispatchInterfaceDispIdConstants extends AbstractTrigger {
	/* (non-Javadoc)
	 * @see au.com.quararia.swttocom.generator.triggers.AbstractTrigger#process(au.com.quararia.jatlom.ITypeInfo, java.io.PrintWriter)
	 */
	public boolean process(ITypeInfo typeInfo, PrintWriter pw) {
		// Nothing at all is emitted unless dispids are requested as constants.
		if (! getGeneratorOptions().isGenerateDispIdsAsConstants()) {
			return false;
		}
		boolean isGenerateRestrictedTypes = getGeneratorOptions().isGenerateRestrictedTypes();
		// The TreeMap orders output by constant name rather than by declaration order. If a name
		// is produced twice, the entry keeps the last member id put for it.
		Map<String, Integer> constantMap = new TreeMap<String, Integer>();
		
		// generate a map of unique constants names and dispids so that
		// the constants can be written to the output in sorted order
		
		// add dispids for all variables (properties)
		int varCount = typeInfo.getVariableCount();
		for (int v = 0; v < varCount; v++) {
			VarDesc varDesc = typeInfo.getVarDesc(v);
			if (varDesc.isRestricted() && (! isGenerateRestrictedTypes)) {
				continue;
			}
			String constantName = TypeLibUtils.getDispIdConstantName(varDesc);
			constantMap.put(constantName, varDesc.getMemberId());
		}
		
		// add dispids for all functions
		// also add dispids for enumeration functions, even if restricted
		int funcCount = typeInfo.getFunctionCount();
		for (int f = 0; f < funcCount; f++) {
			FuncDesc funcDesc = typeInfo.getFuncDesc(f);
			// Enumeration functions get a constant even when they are restricted and restricted
			// types are off. When they are not restricted, the second put below rewrites the same
			// entry with the same value.
			if (TypeLibUtils.isEnumerationFunction(funcDesc)) {
				String constantName = TypeLibUtils.getDispIdConstantName(funcDesc);
				constantMap.put(constantName, funcDesc.getMemberId());
			}
			if (funcDesc.isRestricted() && (! isGenerateRestrictedTypes)) {
				continue;
			}
			String constantName = TypeLibUtils.getDispIdConstantName(funcDesc);
			constantMap.put(constantName, funcDesc.getMemberId());
		}
		
		// output dispids in sorted order 
		Iterator<Map.Entry<String, Integer>> itr = constantMap.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry<String, Integer> entry = itr.next();
			pw.print("\tstatic final int ");
			pw.print(entry.getKey());
			pw.print(" = 0x");
			// Values are written as unpadded lowercase hex. For example, 255 gives 0xff and -4
			// gives 0xfffffffc, which Java still accepts as an int literal.
			pw.print(Integer.toHexString(entry.getValue()));
			pw.println(";");
		}
		return false;
	}
}

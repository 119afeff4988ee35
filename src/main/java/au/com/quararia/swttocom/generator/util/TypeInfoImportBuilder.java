/*
 * Collects the fully qualified names a generated class or interface must import in a sorted set,
 * then prints them as import statements. The constructor fixes a base package, from a type-info or
 * a template, which is handed to each converter's addImports. loadImportsForType walks a type's
 * variables and functions. It adds fixed SWT and runtime imports for enumeration functions and for
 * class code, and asks converters for the rest. Type errors do not stop the walk; they become
 * "Import Failed" warnings. Everything must be loaded, including addImport calls, before
 * generateImportStatements, which prints only what the set holds at that moment.
 */
package au.com.quararia.swttocom.generator.util;

import au.com.quararia.jatlom.FuncDesc;
import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.jatlom.ITypeLib;
import au.com.quararia.jatlom.InvokeKind;
import au.com.quararia.jatlom.ParamDesc;
import au.com.quararia.jatlom.TypeDesc;
import au.com.quararia.jatlom.VarDesc;
import au.com.quararia.jatlom.VarType;
import au.com.quararia.swttocom.generator.SWTtoCOMGeneratorOptions;
import au.com.quararia.swttocom.generator.templates.Template;
import au.com.quararia.swttocom.generator.types.IJavaTypeConverter;
import au.com.quararia.swttocom.generator.types.JavaTypeConverterFactory;
import au.com.quararia.swttocom.generator.types.TypeException;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Create class imports for a type for code generation.
 */
public class TypeInfoImportBuilder {
	private ITypeLib typeLib;
	private SWTtoCOMGeneratorOptions generatorOptions;
	private String basePackageName;
	/**
	 * When true, the SWT support imports (COM, Variant, IEnumVARIANT, IUnknown, SWTException, the
	 * enumeration helpers) are left out.
	 */
	private boolean isInterface;
	/**
	 * A TreeSet, so imports are deduplicated and printed in alphabetical order.
	 */
	private Set<String> importSet = new TreeSet<String>();
	/**
	 * Stays null until the first warning, so getWarningList returns null rather than an empty list
	 * when nothing failed.
	 */
	private List<String> warningList = null;
	
	public TypeInfoImportBuilder(ITypeInfo baseType, 
			boolean isInterface,
			boolean isEventAdapter,
			SWTtoCOMGeneratorOptions generatorOptions,
			ITypeLib typeLib) {
		this.typeLib = typeLib;
		this.generatorOptions = generatorOptions;
		this.isInterface = isInterface;
		
		if (baseType != null) {
			// Pre-compute the base package for the base type
			this.basePackageName = TypeLibUtils.getPackageNameForType(baseType, isInterface, isEventAdapter, generatorOptions);
		}
		// A null baseType or a null package lookup both leave an empty base package rather than
		// null.
		if (this.basePackageName == null) {
			this.basePackageName = "";
		}
	}
	
	public TypeInfoImportBuilder(Template template, 
			boolean isInterface,
			boolean isEventAdapter,
			SWTtoCOMGeneratorOptions generatorOptions,
			ITypeLib typeLib) {
		this.typeLib = typeLib;
		this.generatorOptions = generatorOptions;
		this.isInterface = isInterface;
		
		String libPackageName = generatorOptions.getFullLibraryPackageName();
		this.basePackageName = TypeLibUtils.getPackageNameForTemplate(template, libPackageName);
		
		if (this.basePackageName == null) {
			this.basePackageName = "";
		}
	}
	
	/**
	 * Will calculate the imports required for the type specified
	 */
	public void loadImportsForType(ITypeInfo typeInfo,
			boolean interfaceRequired) {
		// Variables are loaded with no direction and the return-value flag off. A restricted
		// variable is skipped entirely when restricted types are not generated.
		for (int v = 0, count = typeInfo.getVariableCount(); v < count; v++) {
			VarDesc varDesc = typeInfo.getVarDesc(v);
			
			if (varDesc.isRestricted() && !generatorOptions.isGenerateRestrictedTypes()) {
				continue;
			}
			
			try {
				loadImportForType(varDesc.getTypeDesc(), false, false,
						false, interfaceRequired, basePackageName);
			} catch (TypeException e) {
				addWarning(typeInfo, varDesc, e);
			}
		}
		
		for (int f = 0, count = typeInfo.getFunctionCount(); f < count; f++) {
			FuncDesc funcDesc = typeInfo.getFuncDesc(f);
			// IDispatch functions produce no imports.
			if (TypeLibUtils.isIDispatchFunction(funcDesc.getName())) {
				continue;
			}
			
			// Enumeration functions are handled here and then skipped by continue, so the
			// restricted check and the ordinary parameter imports below never apply to them.
			if (TypeLibUtils.isEnumerationFunction(funcDesc)) {
				if (!isInterface) {
					importSet.add("org.eclipse.swt.internal.ole.win32.IEnumVARIANT");
					importSet.add("org.eclipse.swt.internal.ole.win32.IUnknown");
					importSet.add("org.eclipse.swt.internal.ole.win32.COM");
					importSet.add("org.eclipse.swt.SWTException");
				}
				importSet.add("java.util.Enumeration");
				
				IJavaTypeConverter interfaceTypeConv = TypeLibUtils.getEnumerationType(typeInfo, generatorOptions, typeLib, true);
				if (interfaceTypeConv != null) {
					if (!interfaceTypeConv.isImported() && !interfaceTypeConv.isVariant()) {
						// Example: a non-imported, non-Variant element type outside java.lang
						// under 1.5 compliance is imported for the Enumeration<T> type argument.
						if (!interfaceTypeConv.isJavaLangPackage() && TypeLibUtils.isJava15Compliance(generatorOptions)) {
							importSet.add(interfaceTypeConv.getFullyQualifiedJavaName());
						}
					}
					// A Variant element type, or no known element type, means the class uses
					// VariantEnumeration; any other gets a nested AbstractEnumeration class.
					if (!isInterface && interfaceTypeConv.isVariant()) {
					    importSet.add("au.com.quararia.swttocom.swt.VariantEnumeration");
					} else if (!isInterface) {
					    importSet.add("au.com.quararia.swttocom.swt.AbstractEnumeration");
					}
				} else {
					// With no known element type the class uses VariantEnumeration, matching the
					// Enumeration<Variant> header written by MethodSignatureGenerator.
					if (!isInterface) {
					    importSet.add("au.com.quararia.swttocom.swt.VariantEnumeration");
					}
				}
				
				continue;
			}
			
			if (funcDesc.isRestricted() && !generatorOptions.isGenerateRestrictedTypes()) {
				continue;
			}
			loadImportsForFunction(funcDesc, interfaceRequired, basePackageName);
		}
	}

	public void addImport(String fullyQualifiedName) {
		this.importSet.add(fullyQualifiedName);
	}
	
	public void generateImportStatements(PrintWriter pw) {
		Iterator<String> itr = importSet.iterator();
		while (itr.hasNext()) {
			pw.println("import " + itr.next() + ";");
		}
	}
	
	public List<String> getWarningList() {
		return warningList;
	}
	
	/**
	 * Produces, for example, "Import Failed: <message> for property 'X' of type 'Y'".
	 */
	private void addWarning(ITypeInfo typeInfo, VarDesc varDesc, TypeException e) {
		
		addWarning(
				e.getMessage() + 
				" for property '" + varDesc.getName() + "' of type '" +
				typeInfo.getName() + "'");
	}
	
	private void addWarning(FuncDesc funcDesc, ParamDesc paramDesc, TypeException e) {
		
		addWarning(
				e.getMessage() + 
				" in function '" + funcDesc.getName() + "' parameter '" +
				paramDesc.getName() + "' of type '" +
				funcDesc.getTypeInfo().getName() + "'");
	}
	
	/**
	 * Creates the list on first use and prefixes every message.
	 */
	private void addWarning(String message) {
		if (warningList == null) {
			warningList = new ArrayList<String>();
		}
		warningList.add("Import Failed: " + message);
	}
	
	/**
	 * Add any imports that are required by the function.
	 */
	private void loadImportsForFunction(FuncDesc funcDesc,
			boolean interfaceRequired, String basePackageName) {
		ParamDesc returnParamDesc = TypeLibUtils.getReturnValueForFunction(funcDesc);
		if (returnParamDesc != null) {
			try {
				// The return value is loaded with the return-value flag set, which can change the
				// converter chosen.
				loadImportForParam(returnParamDesc, true, interfaceRequired, basePackageName);
			} catch (TypeException e) {
				addWarning(funcDesc, returnParamDesc, e);
			}
			// Class code needs Variant whenever there is a non-void return value.
			if (!isInterface && returnParamDesc.getTypeDesc().getType() != VarType.VT_VOID) {
				importSet.add("org.eclipse.swt.ole.win32.Variant");
			}
		}
		
		int paramCount = TypeLibUtils.getFuncParameterCount(funcDesc);
		// Class code for a plain function call with at least one counted parameter also needs
		// Variant.
		if (funcDesc.getInvokeKind() == InvokeKind.INVOKE_FUNC && !isInterface
				&& paramCount > 0) {
			importSet.add("org.eclipse.swt.ole.win32.Variant");
		}

		// The return value is imported above and LCID parameters are never written, so both are
		// skipped, as in MethodSignatureGenerator.
		for (int i = 0; i < funcDesc.getTotalParameterCount(); i++) {
			ParamDesc paramDesc = funcDesc.getParameter(i);
			if (paramDesc == returnParamDesc || paramDesc.isLcid()) {
				continue;
			}
			try {
				loadImportForParam(paramDesc, false, interfaceRequired, basePackageName);
			} catch (TypeException e) {
				addWarning(funcDesc, paramDesc, e);
			}
		}
	}
	
	private void loadImportForParam(ParamDesc paramDesc, boolean returnValue,
			boolean interfaceRequired, String basePackageName) throws TypeException {
		loadImportForType(paramDesc.getTypeDesc(), paramDesc.isInDirection(),
			paramDesc.isOutDirection(), returnValue, interfaceRequired, basePackageName);
	}
	
	private void loadImportForType(TypeDesc typeDesc, boolean inDir,
			boolean outDir, boolean retVal, boolean interfaceRequired, String basePackageName) throws TypeException {
		// The early returns run in order: primitive, imported (written fully qualified), then
		// restricted. Any type that survives adds COM to class code, even a java.lang type, which
		// then returns before addImports.
		IJavaTypeConverter typeConv = JavaTypeConverterFactory.create(typeDesc,
				inDir, outDir, retVal, generatorOptions, typeLib, interfaceRequired);

		if (typeConv.isPrimitive()) {
			return;
		}
		if (typeConv.isImported()) {
			return;
		}
		if (typeConv.isRestricted() && !generatorOptions.isGenerateRestrictedTypes()) {
			return;
		}
		
		if (!isInterface) {
			importSet.add("org.eclipse.swt.internal.ole.win32.COM");
		}
		if (typeConv.isJavaLangPackage()) {
			return;
		}
		
		// The converter adds its own imports relative to the base package, and takes isInterface
		// into account.
		typeConv.addImports(basePackageName, importSet, isInterface);
	}
}

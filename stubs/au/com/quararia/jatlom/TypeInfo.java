// Stand-in for the Windows type-library object model (au.com.quararia.jatlom), built by the caller.
package au.com.quararia.jatlom;

import java.util.ArrayList;
import java.util.List;

/**
 * A type built by the caller: its members are added with addFunction, addVariable and
 * addImplType, its flags set with the setters.
 */
public class TypeInfo implements ITypeInfo {
	private TypeLibAttributes typeLibAttributes;
	private String name;
	private TypeKind typeKind;
	private String documentation;
	private String guid;
	private String progID;
	private boolean eventsInterface;
	private boolean imported;
	private boolean restricted;
	private boolean createable;
	private TypeDesc typeDescAlias;
	private List<FuncDesc> functions = new ArrayList<FuncDesc>();
	private List<VarDesc> variables = new ArrayList<VarDesc>();
	private List<ImplType> implTypes = new ArrayList<ImplType>();

	public TypeInfo(TypeLibAttributes typeLibAttributes, String name, TypeKind typeKind) {
		this.typeLibAttributes = typeLibAttributes;
		this.name = name;
		this.typeKind = typeKind;
	}

	/**
	 * Adds a member function; returnType is the function's own return (VT_VOID when null).
	 */
	public FuncDesc addFunction(String name, int memberId, InvokeKind invokeKind, TypeDesc returnType) {
		FuncDesc funcDesc = new FuncDesc(this, name, memberId, invokeKind, returnType);
		functions.add(funcDesc);
		return funcDesc;
	}

	/**
	 * Adds a property or, in an enumeration, a constant.
	 */
	public VarDesc addVariable(String name, int memberId, TypeDesc typeDesc) {
		VarDesc varDesc = new VarDesc(name, memberId, typeDesc);
		variables.add(varDesc);
		return varDesc;
	}

	/**
	 * Adds an implemented (or, for an interface, inherited) interface.
	 */
	public ImplType addImplType(ITypeInfo typeInfo, int implTypeFlags) {
		ImplType implType = new ImplType(typeInfo, implTypeFlags);
		implTypes.add(implType);
		return implType;
	}

	public String getName() {
		return name;
	}

	public TypeKind getTypeKind() {
		return typeKind;
	}

	public TypeLibAttributes getContainingTypeLibAttributes() {
		return typeLibAttributes;
	}

	public String getDocumentation() {
		return documentation;
	}

	public void setDocumentation(String documentation) {
		this.documentation = documentation;
	}

	public String getGUID() {
		return guid;
	}

	public void setGUID(String guid) {
		this.guid = guid;
	}

	public String getProgID() {
		return progID;
	}

	public void setProgID(String progID) {
		this.progID = progID;
	}

	public boolean isEventsInterface() {
		return eventsInterface;
	}

	public void setEventsInterface(boolean eventsInterface) {
		this.eventsInterface = eventsInterface;
	}

	public boolean isImported() {
		return imported;
	}

	public void setImported(boolean imported) {
		this.imported = imported;
	}

	public boolean isRestricted() {
		return restricted;
	}

	public void setRestricted(boolean restricted) {
		this.restricted = restricted;
	}

	public boolean isCreateable() {
		return createable;
	}

	public void setCreateable(boolean createable) {
		this.createable = createable;
	}

	public TypeDesc getTypeDescAlias() {
		return typeDescAlias;
	}

	public void setTypeDescAlias(TypeDesc typeDescAlias) {
		this.typeDescAlias = typeDescAlias;
	}

	public int getFunctionCount() {
		return functions.size();
	}

	public FuncDesc getFuncDesc(int index) {
		return functions.get(index);
	}

	public int getVariableCount() {
		return variables.size();
	}

	public VarDesc getVarDesc(int index) {
		return variables.get(index);
	}

	public int getInterfaceImplCount() {
		return implTypes.size();
	}

	public ImplType getImplType(int index) {
		return implTypes.get(index);
	}
}

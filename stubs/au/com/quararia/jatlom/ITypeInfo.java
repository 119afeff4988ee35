// Stand-in for the Windows type-library object model (au.com.quararia.jatlom), built by the caller.
package au.com.quararia.jatlom;

/**
 * One type of a type library.
 */
public interface ITypeInfo {
	public String getName();

	public String getDocumentation();

	/**
	 * @return the GUID text, e.g. "{00020400-0000-0000-C000-000000000046}", or null
	 */
	public String getGUID();

	public TypeKind getTypeKind();

	public int getFunctionCount();

	public FuncDesc getFuncDesc(int index);

	public int getVariableCount();

	public VarDesc getVarDesc(int index);

	public int getInterfaceImplCount();

	public ImplType getImplType(int index);

	public boolean isEventsInterface();

	/**
	 * @return true if the type is defined by another type library than the one being generated
	 */
	public boolean isImported();

	public boolean isRestricted();

	public boolean isCreateable();

	public String getProgID();

	/**
	 * @return the aliased type of a TKIND_ALIAS, else null
	 */
	public TypeDesc getTypeDescAlias();

	public TypeLibAttributes getContainingTypeLibAttributes();
}

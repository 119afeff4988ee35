// Stand-in for the Windows type-library object model (au.com.quararia.jatlom), built by the caller.
package au.com.quararia.jatlom;

/**
 * A type as used by a member: a plain VarType, a pointer to another TypeDesc, or a type of a
 * library (VT_USERDEFINED).
 */
public class TypeDesc {
	private VarType type;
	private TypeDesc pointedToType;
	private ITypeInfo userDefinedType;

	public TypeDesc(VarType type) {
		this.type = type;
	}

	/**
	 * A VT_PTR to the given type.
	 */
	public TypeDesc(TypeDesc pointedToType) {
		this.type = VarType.VT_PTR;
		this.pointedToType = pointedToType;
	}

	/**
	 * A VT_USERDEFINED naming the given type.
	 */
	public TypeDesc(ITypeInfo userDefinedType) {
		this.type = VarType.VT_USERDEFINED;
		this.userDefinedType = userDefinedType;
	}

	public VarType getType() {
		return type;
	}

	/**
	 * @return the type a VT_PTR points to, else null
	 */
	public TypeDesc getPointedToType() {
		return pointedToType;
	}

	/**
	 * @return the type a VT_USERDEFINED names, else null
	 */
	public ITypeInfo getUserDefinedType() {
		return userDefinedType;
	}
}

// Stand-in for the Windows type-library object model (au.com.quararia.jatlom), built by the caller.
package au.com.quararia.jatlom;

/**
 * A property of an interface or a constant of an enumeration; made by TypeInfo.addVariable.
 */
public class VarDesc {
	private String name;
	private int memberId;
	private TypeDesc typeDesc;
	private String documentation;
	private boolean restricted;
	private boolean readOnly;
	private Variant constantValue;

	VarDesc(String name, int memberId, TypeDesc typeDesc) {
		this.name = name;
		this.memberId = memberId;
		this.typeDesc = typeDesc;
	}

	public String getName() {
		return name;
	}

	public int getMemberId() {
		return memberId;
	}

	public TypeDesc getTypeDesc() {
		return typeDesc;
	}

	public String getDocumentation() {
		return documentation;
	}

	public void setDocumentation(String documentation) {
		this.documentation = documentation;
	}

	public boolean isRestricted() {
		return restricted;
	}

	public void setRestricted(boolean restricted) {
		this.restricted = restricted;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public Variant getConstantValue() {
		return constantValue;
	}

	public void setConstantValue(Variant constantValue) {
		this.constantValue = constantValue;
	}
}

// Stand-in for the Windows type-library object model (au.com.quararia.jatlom), built by the caller.
package au.com.quararia.jatlom;

/**
 * A parameter of a function; its flags combine the FLAG_ values as the COM PARAMFLAG_ values do.
 */
public class ParamDesc {
	public static final int FLAG_IN = 1;
	public static final int FLAG_OUT = 2;
	public static final int FLAG_LCID = 4;
	public static final int FLAG_RETVAL = 8;

	private String name;
	private TypeDesc typeDesc;
	private int paramFlags;

	ParamDesc(String name, TypeDesc typeDesc, int paramFlags) {
		this.name = name;
		this.typeDesc = typeDesc;
		this.paramFlags = paramFlags;
	}

	public String getName() {
		return name;
	}

	public TypeDesc getTypeDesc() {
		return typeDesc;
	}

	public boolean isInDirection() {
		return (paramFlags & FLAG_IN) != 0;
	}

	public boolean isOutDirection() {
		return (paramFlags & FLAG_OUT) != 0;
	}

	public boolean isLcid() {
		return (paramFlags & FLAG_LCID) != 0;
	}

	public boolean isReturnValue() {
		return (paramFlags & FLAG_RETVAL) != 0;
	}
}

// Stand-in for the Windows type-library object model (au.com.quararia.jatlom), built by the caller.
package au.com.quararia.jatlom;

/**
 * An interface that a type implements or derives from; its flags combine the FLAG_ values as the
 * COM IMPLTYPEFLAG_ values do.
 */
public class ImplType {
	public static final int FLAG_DEFAULT = 1;
	public static final int FLAG_SOURCE = 2;
	public static final int FLAG_RESTRICTED = 4;

	private ITypeInfo typeInfo;
	private int implTypeFlags;

	ImplType(ITypeInfo typeInfo, int implTypeFlags) {
		this.typeInfo = typeInfo;
		this.implTypeFlags = implTypeFlags;
	}

	public ITypeInfo getTypeInfo() {
		return typeInfo;
	}

	public boolean isDefault() {
		return (implTypeFlags & FLAG_DEFAULT) != 0;
	}

	public boolean isSource() {
		return (implTypeFlags & FLAG_SOURCE) != 0;
	}

	public boolean isRestricted() {
		return (implTypeFlags & FLAG_RESTRICTED) != 0;
	}
}

// Stand-in for the Windows type-library object model (au.com.quararia.jatlom), built by the caller.
package au.com.quararia.jatlom;

/**
 * The name and GUID of a type library.
 */
public class TypeLibAttributes {
	private String name;
	private String guid;

	public TypeLibAttributes(String name, String guid) {
		this.name = name;
		this.guid = guid;
	}

	public String getName() {
		return name;
	}

	public String getGUID() {
		return guid;
	}
}

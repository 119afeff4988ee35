// Stand-in for the Windows type-library object model (au.com.quararia.jatlom), built by the caller.
package au.com.quararia.jatlom;

import java.util.ArrayList;
import java.util.List;

/**
 * A type library built by the caller: addType creates each of its types.
 */
public class TypeLib implements ITypeLib {
	private TypeLibAttributes attributes;
	private List<ITypeInfo> types = new ArrayList<ITypeInfo>();

	public TypeLib(String name, String guid) {
		this.attributes = new TypeLibAttributes(name, guid);
	}

	/**
	 * Creates a type of this library and adds it to the library's types.
	 */
	public TypeInfo addType(String name, TypeKind typeKind) {
		TypeInfo typeInfo = new TypeInfo(attributes, name, typeKind);
		types.add(typeInfo);
		return typeInfo;
	}

	public int getTypeInfoCount() {
		return types.size();
	}

	public ITypeInfo getTypeInfo(int index) {
		return types.get(index);
	}
}

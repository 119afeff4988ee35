// Stand-in for the Windows type-library object model (au.com.quararia.jatlom), built by the caller.
package au.com.quararia.jatlom;

/**
 * A type library: the types it defines, by index.
 */
public interface ITypeLib {
	public int getTypeInfoCount();

	public ITypeInfo getTypeInfo(int index);
}

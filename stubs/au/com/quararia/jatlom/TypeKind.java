// Stand-in for the Windows type-library object model (au.com.quararia.jatlom), built by the caller.
package au.com.quararia.jatlom;

/**
 * The kind of a type in a type library; toString() gives the COM name, e.g. TKIND_DISPATCH.
 */
public enum TypeKind {
	TKIND_ENUM, TKIND_RECORD, TKIND_MODULE, TKIND_INTERFACE, TKIND_DISPATCH, TKIND_COCLASS, TKIND_ALIAS, TKIND_UNION
}

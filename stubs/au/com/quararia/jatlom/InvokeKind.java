// Stand-in for the Windows type-library object model (au.com.quararia.jatlom), built by the caller.
package au.com.quararia.jatlom;

/**
 * How a member is invoked; toString() gives the COM name, e.g. INVOKE_PROPERTYGET.
 */
public enum InvokeKind {
	INVOKE_FUNC, INVOKE_PROPERTYGET, INVOKE_PROPERTYPUT, INVOKE_PROPERTYPUTREF
}

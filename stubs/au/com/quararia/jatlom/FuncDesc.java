// Stand-in for the Windows type-library object model (au.com.quararia.jatlom), built by the caller.
package au.com.quararia.jatlom;

import java.util.ArrayList;
import java.util.List;

/**
 * A member function of a type; made by TypeInfo.addFunction.
 */
public class FuncDesc {
	private ITypeInfo typeInfo;
	private String name;
	private int memberId;
	private InvokeKind invokeKind;
	private ParamDesc returnParam;
	private String documentation;
	private boolean restricted;
	private int optionalParameterCount;
	private List<ParamDesc> parameters = new ArrayList<ParamDesc>();

	FuncDesc(ITypeInfo typeInfo, String name, int memberId, InvokeKind invokeKind, TypeDesc returnType) {
		this.typeInfo = typeInfo;
		this.name = name;
		this.memberId = memberId;
		this.invokeKind = invokeKind;
		this.returnParam = new ParamDesc("return", returnType == null ? new TypeDesc(VarType.VT_VOID) : returnType, 0);
	}

	/**
	 * Adds the next parameter, in declaration order; returns this function.
	 */
	public FuncDesc addParameter(String name, TypeDesc typeDesc, int paramFlags) {
		parameters.add(new ParamDesc(name, typeDesc, paramFlags));
		return this;
	}

	public ITypeInfo getTypeInfo() {
		return typeInfo;
	}

	public String getName() {
		return name;
	}

	public int getMemberId() {
		return memberId;
	}

	public InvokeKind getInvokeKind() {
		return invokeKind;
	}

	/**
	 * @return the function's own return value, which is not among its parameters
	 */
	public ParamDesc getReturnParam() {
		return returnParam;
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

	/**
	 * @return how many of the last parameters are optional
	 */
	public int getOptionalParameterCount() {
		return optionalParameterCount;
	}

	public void setOptionalParameterCount(int optionalParameterCount) {
		this.optionalParameterCount = optionalParameterCount;
	}

	/**
	 * @return the number of parameters, the return value and LCID parameters included
	 */
	public int getTotalParameterCount() {
		return parameters.size();
	}

	public ParamDesc getParameter(int index) {
		return parameters.get(index);
	}
}

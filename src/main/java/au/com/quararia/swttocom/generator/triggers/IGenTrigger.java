/*
 * Contract for a generator trigger: once its template, type library and options are set, process
 * writes code for one type to the writer and collects messages in the two lists.
 */
package au.com.quararia.swttocom.generator.triggers;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.jatlom.ITypeLib;
import au.com.quararia.swttocom.generator.SWTtoCOMGeneratorOptions;
import au.com.quararia.swttocom.generator.templates.Template;

import java.io.PrintWriter;
import java.util.List;

public interface IGenTrigger {
	/**
	 * OK is false and ERROR is true, so a process result of true signals failure.
	 */
	public static final boolean OK = false;
	public static final boolean ERROR = true;

	public abstract boolean process(ITypeInfo typeInfo, PrintWriter pw);

	public void setTemplate(Template template);

	public void setTypeLib(ITypeLib typeLib);

	public void setGeneratorOptions(SWTtoCOMGeneratorOptions genOptions);

	public List getErrorList();

	public List getWarningList();
}

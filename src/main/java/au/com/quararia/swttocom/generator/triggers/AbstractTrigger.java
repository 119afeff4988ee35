/*
 * Holds the shared state and helpers for generation triggers: the template, type library and
 * generator options each trigger receives through setters, plus error and warning lists that
 * subclasses fill while their process method writes output. The option helpers read
 * generatorOptions directly, so setGeneratorOptions must be called before them or they throw
 * NullPointerException. Both lists start empty and are never cleared here, so messages pile up
 * across calls.
 */
package au.com.quararia.swttocom.generator.triggers;

import au.com.quararia.jatlom.ITypeLib;
import au.com.quararia.swttocom.generator.SWTtoCOMGeneratorOptions;
import au.com.quararia.swttocom.generator.templates.Template;
import au.com.quararia.swttocom.generator.util.TypeLibUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTrigger implements IGenTrigger {
	private Template template;
	private ITypeLib typeLib;
	private SWTtoCOMGeneratorOptions generatorOptions;

	private List<String> errorList = new ArrayList<>();
	private List<String> warningList = new ArrayList<>();

	public void setTemplate(Template template) {
		this.template = template;
	}

	public Template getTemplate() {
		return template;
	}

	public ITypeLib getTypeLib() {
		return typeLib;
	}

	public void setTypeLib(ITypeLib typeLib) {
		this.typeLib = typeLib;
	}

	public SWTtoCOMGeneratorOptions getGeneratorOptions() {
		return generatorOptions;
	}

	public void setGeneratorOptions(SWTtoCOMGeneratorOptions generatorOptions) {
		this.generatorOptions = generatorOptions;
	}

	/* (non-Javadoc)
	 * @see au.com.quararia.swttocom.generator.triggers.IGenTrigger#getErrorList()
	 */
	public List getErrorList() {
		// Returns the live list rather than a copy, so callers see later additions and can change
		// it.
		return errorList;
	}

	/* (non-Javadoc)
	 * @see au.com.quararia.swttocom.generator.triggers.IGenTrigger#getWarningList()
	 */
	public List getWarningList() {
		return warningList;
	}

	protected void addError(String errMsge) {
		errorList.add(errMsge);
	}

	/**
	 * A null list is ignored rather than passed to addAll, which would throw.
	 */
	protected void addErrors(List<String> errList) {
		if (errList != null) {
			errorList.addAll(errList);
		}
	}

	protected void addWarning(String warnMsge) {
		warningList.add(warnMsge);
	}

	protected void addWarnings(List<String> warnList) {
		if (warnList != null) {
			warningList.addAll(warnList);
		}
	}

	protected boolean isTypesFromImportedLibrariesIncluded() {
		return generatorOptions.isTypesFromImportedLibrariesIncluded();
	}

	protected boolean isJava15Compliance() {
		return TypeLibUtils.isJava15Compliance(generatorOptions);
	}

}

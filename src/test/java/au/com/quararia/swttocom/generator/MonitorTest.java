/*
 * Checks what TemplateProcessor does when generation hits problems. An error lets the file
 * continue unless the monitor answers true, in which case writing stops. An exception from a
 * template is passed to the monitor and the rest of the file is still written.
 */
package au.com.quararia.swttocom.generator;

import static au.com.quararia.swttocom.generator.Generation.assertLines;
import static au.com.quararia.swttocom.generator.Generation.assertNoLine;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import au.com.quararia.jatlom.TypeDesc;
import au.com.quararia.jatlom.TypeInfo;
import au.com.quararia.jatlom.TypeKind;
import au.com.quararia.jatlom.VarType;
import au.com.quararia.swttocom.generator.templates.TemplateManager;

import org.junit.jupiter.api.Test;

/**
 * How TemplateProcessor reports to the monitor and when it stops writing.
 */
class MonitorTest {
	private final Generation g = new Generation();

	@Test
	void anErrorTheMonitorAnswersTrueToStopsTheFile() throws Exception {
		TypeInfo alias = g.typeLib.addType("Broken", TypeKind.TKIND_ALIAS);
		// An alias without a target type reports one error, and the file still closes. The error
		// list is not cleared between runs, so the second run brings the count to 2.
		assertLines(g.run(TemplateManager.getAliasTemplate(), alias), "}");
		assertEquals(1, g.errors.size());

		g.stopOnError = true;
		assertNoLine(g.run(TemplateManager.getAliasTemplate(), alias), "}");
		assertEquals(2, g.errors.size());
	}

	@Test
	void aTriggerExceptionReachesTheMonitorAndTheRestIsWritten() throws Exception {
		TypeInfo color = g.typeLib.addType("Color", TypeKind.TKIND_ENUM);
		// No constant value is set, which makes the enum template throw NullPointerException.
		color.addVariable("Red", 0, new TypeDesc(VarType.VT_I4));
		String source = g.run(TemplateManager.getEnumTemplate(), color);
		assertEquals(1, g.exceptions.size());
		assertTrue(g.exceptions.get(0) instanceof NullPointerException);
		assertLines(source, "public enum Color {");
		assertTrue(source.trim().endsWith("}"), source);
	}
}

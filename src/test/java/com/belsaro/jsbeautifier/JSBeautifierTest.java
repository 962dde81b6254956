package com.belsaro.jsbeautifier;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JSBeautifierTest {

	@Test
	public void indentsByNestingSkippingStringsCommentsAndRegex() {
		String script = "/*\n"
				+ " *  --- TYPES ---\n"
				+ " */\n"
				+ "function q_enter_12(fromBack, currentIdd) {\n"
				+ "if (fromBack) { // a { in a comment\n"
				+ "JSMUi.showToast(\"a { b\");\n"
				+ "} else {\n"
				+ "var re = /[{(]/g;\n"
				+ "JSMLog.println(foo(1,\n"
				+ "2));\n"
				+ "}\n"
				+ "  \n"
				+ "    return 1;\n"
				+ "}";
		String expected = "/*\n"
				+ " *  --- TYPES ---\n"
				+ " */\n"
				+ "function q_enter_12(fromBack, currentIdd) {\n"
				+ "    if (fromBack) { // a { in a comment\n"
				+ "        JSMUi.showToast(\"a { b\");\n"
				+ "    } else {\n"
				+ "        var re = /[{(]/g;\n"
				+ "        JSMLog.println(foo(1,\n"
				+ "            2));\n"
				+ "    }\n"
				+ "\n"
				+ "    return 1;\n"
				+ "}";
		assertEquals(expected, new JSBeautifier().js_beautify(script));
	}

}

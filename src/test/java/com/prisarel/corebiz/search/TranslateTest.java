package com.prisarel.corebiz.search;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** translate over SOAP, through the translate server stand-in that .ci/run starts. */
public class TranslateTest extends ServiceTestBase {
	@Test
	public void textComesBackAsTheServerDecodedIt() throws Exception {
		assertEquals("太阳能 Solar-1", text(call(VALID_MAC, "translate", "太阳能 Solar-1", "en"), "out"));
		assertEquals("", text(call(VALID_MAC, "translate", "", "en"), "out"));
	}
}

/*
 * Stand-in for the translate vendor's client interface: the SOAP contract that
 * SearchFacadeImpl.translate calls (operation mtTranslate). Not the vendor's code.
 */
package com.prisarel.translate.service;

public interface ITranslateService {
	String mtTranslate(short language, String srcLib, String destLib, String source);
}

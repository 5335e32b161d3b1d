/*
 * Offers a static highLightWord(text, word) that creates a Lucene CJK analyzer and an in-memory
 * RAMDirectory, then returns an empty string.
 */
package com.prisarel.corebiz.search.util;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.cjk.CJKAnalyzer;
import org.apache.lucene.store.RAMDirectory;

public class HighLighter {
	static public String highLightWord(String text,String word){
		String strReturn = "";
		String fieldName="text";
		Analyzer analyzer = new CJKAnalyzer();
		RAMDirectory ramDir= new RAMDirectory();
		return strReturn;
	}
}

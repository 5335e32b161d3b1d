/*
 * Keeps a previous query condition and a keyword string in static fields, so every caller in the
 * JVM reads and overwrites the same two values.
 */
package com.prisarel.corebiz.search.func.impl;

public class SemanticSearchOperation {
	private static String trsLastWhere;
	private static String patentKeyWords;//关键词

	public static String getTrsLastWhere() {
		return trsLastWhere;
	}
	public static void setTrsLastWhere(String trsLastWhere) {
		SemanticSearchOperation.trsLastWhere = trsLastWhere;
	}
	public static String getPatentKeyWords() {
		return patentKeyWords;
	}
	public static void setPatentKeyWords(String patentKeyWords) {
		SemanticSearchOperation.patentKeyWords = patentKeyWords;
	}
	
	
}

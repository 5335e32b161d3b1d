/*
 * Splits text into words with IKSegmenter; getSegment returns the distinct words, and
 * getSegmentList keeps every word in order.
 */
package tools;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.wltea.analyzer.core.IKSegmenter;
import org.wltea.analyzer.core.Lexeme;

/**
 * IK 分词（智能切分）
 */
public class IKAnalyzerTools {
	public static HashSet<String> getSegment(String text) {
		return new HashSet<String>(getSegmentList(text));
	}

	/** 按出现顺序的全部切分词（含重复） */
	public static List<String> getSegmentList(String text) {
		List<String> list = new ArrayList<String>();
		// The second argument true selects smart segmentation.
		IKSegmenter seg = new IKSegmenter(new StringReader(text), true);
		try {
			for (Lexeme lex = seg.next(); lex != null; lex = seg.next()) {
				list.add(lex.getLexemeText());
			}
		} catch (IOException e) {
			// An IOException ends the loop, and the words read so far are still returned.
			e.printStackTrace();
		}
		return list;
	}
}

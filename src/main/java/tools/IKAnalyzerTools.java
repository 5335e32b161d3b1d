package tools;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;

import org.wltea.analyzer.core.IKSegmenter;
import org.wltea.analyzer.core.Lexeme;

/**
 * IK 分词（智能切分）
 */
public class IKAnalyzerTools {
	public static HashSet<String> getSegment(String text) {
		HashSet<String> set = new HashSet<String>();
		IKSegmenter seg = new IKSegmenter(new StringReader(text), true);
		try {
			for (Lexeme lex = seg.next(); lex != null; lex = seg.next()) {
				set.add(lex.getLexemeText());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return set;
	}
}

/*
 * Turns a field=value search expression into Elasticsearch query JSON with a recursive-descent
 * parser. generateExp tokenizes the text, and parseOr, parseAnd and parseUnary then build nested
 * bool queries, calling parseClause at the condition level and parseTerm at the value level, where
 * fields is non-null. The leaves become term, wildcard, match_phrase, match, range or span_near
 * queries built by the static helpers. tokens and pos are instance fields that every parse method
 * reads and advances, and only generateExp resets them, so calls on one instance must not overlap.
 */
package elasticsearch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 检索表达式转为 Elasticsearch 查询，返回不带外层括号的 "query": {...}
 * 例：名称,摘要+=((污水 or 废水) and 装置) and 申请日=(19951231 to 20170630) and 主分类号=(C02F or B01D)
 * and、or、not 不分大小写，and/not 优先于 or；值中可用 'a b'、w1 pre/N w2、a to b 与 %（任意字符）。
 */
public class GenerateExp {
	/** 全文字段：短语匹配 */
	private static final List<String> TEXT_FIELDS = Arrays.asList("名称", "摘要", "主权项", "权利要求书", "说明书");
	/**
	 * Matches a whole token such as pre/3 or PRE/3, with group 1 as the slop.
	 */
	private static final Pattern PRE = Pattern.compile("(?i)pre/(\\d+)");
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private List<String> tokens;
	private int pos;

	public String generateExp(String strWhere) {
		tokens = tokenize(strWhere);
		pos = 0;
		JsonObject query = parseOr(null, null);
		// Tokens left after a full parse mean the text is not one expression; for example, a stray
		// ) in a=1 ) stops parseAnd and is left over.
		if (pos < tokens.size()) {
			throw new IllegalArgumentException("检索表达式有误: " + strWhere);
		}
		return "\"query\": " + GSON.toJson(query);
	}

	/** 括号、'引号内的词'与以空白分隔的词 */
	private static List<String> tokenize(String s) {
		// Splits on whitespace, parentheses and quotes only, so 名称,摘要+=(污水 gives 名称,摘要+=, ( and
		// 污水, while and, or and not stay ordinary words for the parser to recognise.
		List<String> list = new ArrayList<String>();
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '(' || c == ')') {
				list.add(String.valueOf(c));
				i++;
			} else if (c == '\'') {
				int end = s.indexOf('\'', i + 1);
				if (end < 0) {
					end = s.length();
				}
				// The token keeps its opening quote and always gets a closing one, even when an
				// unterminated quote runs to the end; unquote later strips the pair, so 'a b'
				// becomes the single value a b.
				list.add(s.substring(i, end) + "'");
				i = end + 1;
			} else {
				int start = i;
				// A word also ends at a quote, so 名称='a b' gives the tokens 名称= and 'a b'.
				while (i < s.length() && !Character.isWhitespace(s.charAt(i)) && "()'".indexOf(s.charAt(i)) < 0) {
					i++;
				}
				list.add(s.substring(start, i));
			}
		}
		return list;
	}

	private String peek() {
		return pos < tokens.size() ? tokens.get(pos) : null;
	}

	private boolean peekIs(String word) {
		// The comparison ignores case, so OR and or are both operators, while a quoted 'or' fails
		// it and stays a value.
		return peek() != null && peek().equalsIgnoreCase(word);
	}

	private String next() {
		// Running out of tokens where one is required, as after a trailing or, raises the
		// incomplete-expression error.
		if (pos >= tokens.size()) {
			throw new IllegalArgumentException("检索表达式不完整");
		}
		return tokens.get(pos++);
	}

	/**
	 * fields 为 null 时解析条件表达式，否则解析字段 fields 的值表达式
	 */
	private JsonObject parseOr(String[] fields, String op) {
		// or binds loosest because each operand is a whole parseAnd, so a or b and c becomes
		// should[a, must[b, c]]; a lone operand is returned unwrapped.
		List<JsonObject> parts = new ArrayList<JsonObject>();
		parts.add(parseAnd(fields, op));
		while (peekIs("or")) {
			next();
			parts.add(parseAnd(fields, op));
		}
		return parts.size() == 1 ? parts.get(0) : bool("should", parts);
	}

	private JsonObject parseAnd(String[] fields, String op) {
		List<JsonObject> must = new ArrayList<JsonObject>();
		List<JsonObject> mustNot = new ArrayList<JsonObject>();
		must.add(parseUnary(fields, op));
		// The chain stops at the end, at ) or at or; an operand not preceded by and or not is
		// joined by implicit and, so a b means a and b.
		while (peek() != null && !peek().equals(")") && !peekIs("or")) {
			// After a consumed not, the next operand goes to must_not, so a not b gives must[a]
			// and must_not[b].
			boolean not = peekIs("not");
			if (not || peekIs("and")) {
				next();
			}
			(not ? mustNot : must).add(parseUnary(fields, op));
		}
		if (must.size() == 1 && mustNot.isEmpty()) {
			return must.get(0);
		}
		// Whenever more than one piece remains, must_not is added even as an empty array.
		JsonObject q = bool("must", must);
		q.getAsJsonObject("bool").add("must_not", array(mustNot));
		return q;
	}

	private JsonObject parseUnary(String[] fields, String op) {
		// A prefix not negates only the next operand, so not a or b becomes should[must_not[a],
		// b].
		if (peekIs("not")) {
			next();
			return bool("must_not", Arrays.asList(parseUnary(fields, op)));
		}
		// The group recurses with the same fields and op, so every term inside a value group is
		// expanded over all of the clause's fields.
		if ("(".equals(peek())) {
			next();
			JsonObject q = parseOr(fields, op);
			if (!")".equals(next())) {
				throw new IllegalArgumentException("括号不匹配");
			}
			return q;
		}
		return fields == null ? parseClause() : parseTerm(fields, op);
	}

	/** 字段[,字段...] =|+= 值 */
	private JsonObject parseClause() {
		// The head must have text before =; a+=x gives op +=, fields [a] and value x, while a head
		// with no = or one starting with = raises the missing-field error.
		String token = next();
		int eq = token.indexOf('=');
		if (eq <= 0) {
			throw new IllegalArgumentException("缺少检索字段: " + token);
		}
		String op = token.charAt(eq - 1) == '+' ? "+=" : "=";
		String[] fields = token.substring(0, op.equals("+=") ? eq - 1 : eq).split(",");
		String rest = token.substring(eq + 1);
		// Only the first field is tested for the 语义 suffix, and the whole value is then read as
		// text rather than as an expression.
		if (fields[0].endsWith("语义")) {
			return semantic(fields, rest.equals("") ? groupText() : rest);
		}
		// A value glued to = is one leaf, as in 主分类号=C02F; otherwise the value is parsed as an
		// expression, which without parentheses is one term, because a following and or or returns
		// to the condition level.
		if (!rest.equals("")) {
			return leaf(fields, op, rest);
		}
		return parseUnary(fields, op);
	}

	/** 语义字段：整个值作为一段文本做相关度匹配 */
	private String groupText() {
		// Operators are kept as words and depth tracks nesting, so (污水 or 废水) yields 污水 or 废水, and
		// (a (b)) yields a b.
		if (!"(".equals(peek())) {
			return unquote(next());
		}
		StringBuilder sb = new StringBuilder();
		int depth = 0;
		do {
			String t = next();
			depth += t.equals("(") ? 1 : t.equals(")") ? -1 : 0;
			if (!t.equals("(") && !t.equals(")")) {
				sb.append(unquote(t)).append(' ');
			}
		} while (depth > 0);
		return sb.toString().trim();
	}

	private JsonObject semantic(String[] fields, String text) {
		List<JsonObject> parts = new ArrayList<JsonObject>();
		for (String field : fields) {
			// Two characters are cut off each field name, so 名称语义 queries 名称, and match scores
			// hits by relevance instead of requiring a phrase.
			parts.add(single("match", field.substring(0, field.length() - 2), text));
		}
		return parts.size() == 1 ? parts.get(0) : bool("should", parts);
	}

	/** 值：词、w1 pre/N w2 或 a to b */
	private JsonObject parseTerm(String[] fields, String op) {
		String word = unquote(next());
		// The following token must be pre/N on its own, apart from both words.
		Matcher m = peek() == null ? null : PRE.matcher(peek());
		List<JsonObject> parts = new ArrayList<JsonObject>();
		if (m != null && m.matches()) {
			next();
			String second = unquote(next());
			for (String field : fields) {
				JsonObject near = new JsonObject();
				JsonArray clauses = new JsonArray();
				clauses.add(spanWord(field, word));
				clauses.add(spanWord(field, second));
				near.add("clauses", clauses);
				// Each side may itself be several span terms; with slop N and in_order true, 污水
				// pre/2 处理 finds 污水 before 处理 with at most 2 other positions between them.
				near.addProperty("slop", Integer.parseInt(m.group(1)));
				near.addProperty("in_order", true);
				parts.add(wrap("span_near", near));
			}
		} else if (peekIs("to")) {
			// a to b gives a range on every listed field, and range adds year expansion only where
			// the field ends in 日.
			next();
			String upper = unquote(next());
			for (String field : fields) {
				parts.add(range(field, word, upper));
			}
		} else {
			return leaf(fields, op, word);
		}
		return parts.size() == 1 ? parts.get(0) : bool("should", parts);
	}

	private JsonObject leaf(String[] fields, String op, String value) {
		value = unquote(value);
		List<JsonObject> parts = new ArrayList<JsonObject>();
		for (String field : fields) {
			// Branches run in order: a field ending in 日 is a range even with +=, phrases come
			// next, and % alone then selects a wildcard, so 主分类号=C02F% gives wildcard C02F* while
			// 主分类号=C02F gives term C02F.
			if (field.endsWith("日")) {
				// A single date is a range with equal bounds, so 申请日=2015 spans 2015.01.01 to
				// 2015.12.31.
				parts.add(range(field, value, value));
			} else if (op.equals("+=") || TEXT_FIELDS.contains(field)) {
				parts.add(single("match_phrase", field, value));
			} else if (value.indexOf('%') > -1) {
				parts.add(single("wildcard", field, value.replace('%', '*')));
			} else {
				parts.add(single("term", field, value));
			}
		}
		return parts.size() == 1 ? parts.get(0) : bool("should", parts);
	}

	/** 日期字段上的年份取整年：下限为1月1日，上限为12月31日 */
	private static JsonObject range(String field, String lower, String upper) {
		boolean date = field.endsWith("日");
		JsonObject r = new JsonObject();
		// Only a bare four-digit year is widened, so 1995 to 2017 gives gte 1995.01.01 and lte
		// 2017.12.31, while 19951231 passes through unchanged.
		r.addProperty("gte", date && lower.matches("\\d{4}") ? lower + ".01.01" : lower);
		r.addProperty("lte", date && upper.matches("\\d{4}") ? upper + ".12.31" : upper);
		JsonObject f = new JsonObject();
		f.add(field, r);
		return wrap("range", f);
	}

	/** 标准分词下汉字各为一词，字母数字串为一词（小写）；多词时按顺序紧邻 */
	private static JsonObject spanWord(String field, String word) {
		JsonArray clauses = new JsonArray();
		// A Han character matches alone, and a run of letters and digits starting elsewhere
		// matches as one, so 污水 gives 污 and 水, and C02F gives c02f.
		Matcher m = Pattern.compile("[\\p{IsHan}]|[\\p{L}\\p{N}]+").matcher(word);
		while (m.find()) {
			clauses.add(single("span_term", field, m.group().toLowerCase()));
		}
		// A single term is returned bare, several are chained with slop 0 in order so that they
		// must be adjacent, and text with none of these characters yields empty clauses.
		if (clauses.size() == 1) {
			return clauses.get(0).getAsJsonObject();
		}
		JsonObject near = new JsonObject();
		near.add("clauses", clauses);
		near.addProperty("slop", 0);
		near.addProperty("in_order", true);
		return wrap("span_near", near);
	}

	private static String unquote(String s) {
		// Strips one surrounding pair of single quotes, leaving a lone ' and any inner quotes as
		// they are.
		return s.length() > 1 && s.startsWith("'") && s.endsWith("'") ? s.substring(1, s.length() - 1) : s;
	}

	private static JsonObject single(String type, String field, String value) {
		JsonObject f = new JsonObject();
		f.addProperty(field, value);
		return wrap(type, f);
	}

	private static JsonObject wrap(String type, JsonObject body) {
		JsonObject q = new JsonObject();
		q.add(type, body);
		return q;
	}

	private static JsonArray array(List<JsonObject> parts) {
		JsonArray a = new JsonArray();
		for (JsonObject p : parts) {
			a.add(p);
		}
		return a;
	}

	private static JsonObject bool(String occur, List<JsonObject> parts) {
		JsonObject b = new JsonObject();
		b.add(occur, array(parts));
		if (occur.equals("should")) {
			// With minimum_should_match 1, at least one alternative must match.
			b.addProperty("minimum_should_match", 1);
		}
		return wrap("bool", b);
	}
}

/*
 * Static helpers for a search layer. getKeyword turns a search expression into its distinct terms,
 * and getProperty reads settings from a properties file on the classpath. getNewChannelName and
 * getOldChannelName map channel names between two naming schemes, but only while the isNewTrs
 * setting is "true". Both channel methods lock on the class, read that setting through getProperty
 * on every call, and fill their static maps on first use, so no call order is needed.
 * getNewChannelName also uses replaceBlank to strip whitespace. The remaining helpers read a whole
 * stream into bytes and trim strings null-safely.
 */
package com.prisarel.corebiz.search.util;

import com.prisarel.corebiz.search.func.impl.SearchFacadeImpl;
import com.prisarel.corebiz.search.log.CoreBizLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

    /**
     * Maps old channel names, keyed in lower case, to new ones. getNewChannelName builds it on its
     * first enabled call and never rebuilds or changes it after that.
     */
    private static Map<String, String> old2newchannelMap = null;
    /**
     * Maps new channel names, keyed in lower case, back to old ones. getOldChannelName builds it
     * on its first enabled call; it is a separate table and not the inverse of the map above.
     */
    private static Map<String, String> new2oldchannelMap = null;
    /**
     * Settings cache for getProperty. It stays null until a load succeeds and is reset to null
     * when a call fails.
     */
    private static Properties _properties=null;
    /**
     * Runs getKeyword on a sample expression and prints the number of terms and the terms
     * themselves.
     */
    public static void main(String[] args) {
        String strWhere="名称,摘要,权利要求书+=((污水 or 废水 or 废液 or 蚀刻液 or 渗滤液 or 电解液 or 沉积水 or (金属 pre/4 水) or (有机 pre/3 水)or (水 pre/1 处理) or (处理 pre/1 水) or 处理液 or 沉积液 or 流体 or 液体 or 排水 or 排液) and (装置 or 装备 or 设备 or 系统 or 塔 or 池 or 罐 or 箱 or 膜 or 组件) and (处理 or 电解 or 催化 or 萃取 or 厌氧 or 缺氧 or 好氧 or 水解 or 酸化 or 氧化 or 净化 or 辐射 or 紫外 or 电离 or 过滤 or 控制)) and 申请日=(19951231 to 20170630) and 主分类号=(C02F or B01D or C12M or B09 or E03C or E03F)";
        String keyword=getKeyword(strWhere);
        System.out.println(keyword.split(" ").length);
        System.out.println(keyword);
    }


    // Strips operators and field names from a search expression and returns the distinct terms, space separated.
    public static String getKeyword(String strWhere){
        // Punctuation becomes spaces first, so an operator such as or/and/not/to ends up with a
        // space on each side, which the space-bounded replacements below need in order to match. A
        // null strWhere throws NullPointerException here.
        strWhere=strWhere.replace(","," ");
        strWhere=strWhere.replace("="," ");
        strWhere=strWhere.replace("+"," ");
        strWhere=strWhere.replace("("," ");
        strWhere=strWhere.replace(")"," ");
        strWhere=strWhere.replace(" or "," ");
        strWhere=strWhere.replace(" OR "," ");
        strWhere=strWhere.replace(" and "," ");
        strWhere=strWhere.replace(" AND "," ");
        strWhere=strWhere.replace(" not "," ");
        strWhere=strWhere.replace(" NOT "," ");
        strWhere=strWhere.replace(" to "," ");
        strWhere=strWhere.replace(" TO "," ");
        strWhere=strWhere.replace("'"," ");
        // Removes proximity tokens such as "pre/4". The character class accepts any run of the
        // letters p, r, e in either case before the slash, so "PRE/12" and "er/3" are removed as
        // well.
        strWhere=strWhere.replaceAll("[prePRE]+/[0-9]+"," ");

        // Field names are removed wherever they occur, so a term that contains one is cut at that
        // point. Several longer names come before a shorter name they contain, for example
        // 摘要附图存储路径 before 摘要, so the whole name goes rather than leaving a fragment.
        strWhere=strWhere.replace("公开（公告）号"," ");
        strWhere=strWhere.replace("公开（公告）日"," ");
        strWhere=strWhere.replace("分案原申请号"," ");
        strWhere=strWhere.replace("独立申请号"," ");
        strWhere=strWhere.replace("申请号"," ");
        strWhere=strWhere.replace("申请日"," ");
        strWhere=strWhere.replace("专利号"," ");
        strWhere=strWhere.replace("名称"," ");
        strWhere=strWhere.replace("欧洲主分类号"," ");
        strWhere=strWhere.replace("欧洲分类号"," ");
        strWhere=strWhere.replace("本国主分类号"," ");
        strWhere=strWhere.replace("本国分类号"," ");
        strWhere=strWhere.replace("IPC分类号"," ");
        strWhere=strWhere.replace("外观分类号"," ");
        strWhere=strWhere.replace("主分类号"," ");
        strWhere=strWhere.replace("分类号"," ");
        strWhere=strWhere.replace("申请（专利权）人"," ");
        strWhere=strWhere.replace("发明（设计）人"," ");
        strWhere=strWhere.replace("摘要附图存储路径"," ");
        strWhere=strWhere.replace("摘要"," ");
        strWhere=strWhere.replace("主权项"," ");
        strWhere=strWhere.replace("优先权"," ");
        strWhere=strWhere.replace("同族专利项"," ");
        strWhere=strWhere.replace("国省代码"," ");
        strWhere=strWhere.replace("地址"," ");
        strWhere=strWhere.replace("专利代理机构分析"," ");
        strWhere=strWhere.replace("专利代理机构"," ");
        strWhere=strWhere.replace("代理人分析"," ");
        strWhere=strWhere.replace("代理人"," ");
        strWhere=strWhere.replace("审查员"," ");
        strWhere=strWhere.replace("颁证日"," ");
        strWhere=strWhere.replace("国际申请"," ");
        strWhere=strWhere.replace("国际公布"," ");
        strWhere=strWhere.replace("进入国家日期"," ");
        strWhere=strWhere.replace("发布路径"," ");
        strWhere=strWhere.replace("权利要求书页数"," ");
        strWhere=strWhere.replace("说明书页数"," ");
        strWhere=strWhere.replace("说明书附图页数"," ");
        strWhere=strWhere.replace("页数"," ");
        strWhere=strWhere.replace("申请国代码"," ");
        strWhere=strWhere.replace("专利类型"," ");
        strWhere=strWhere.replace("申请来源"," ");
        strWhere=strWhere.replace("参考文献"," ");
        strWhere=strWhere.replace("范畴分类"," ");
        strWhere=strWhere.replace("权利要求书"," ");
        strWhere=strWhere.replace("说明书附图"," ");
        strWhere=strWhere.replace("说明书"," ");
        strWhere=strWhere.replace("第一申请人"," ");
        strWhere=strWhere.replace("第一发明人"," ");
        strWhere=strWhere.replace("申请年"," ");
        strWhere=strWhere.replace("公开年"," ");
        strWhere=strWhere.replace("IPC部"," ");
        strWhere=strWhere.replace("IPC大类"," ");
        strWhere=strWhere.replace("IPC小类"," ");
        strWhere=strWhere.replace("IPC大组"," ");
        strWhere=strWhere.replace("国省"," ");
        strWhere=strWhere.replace("专利有效年"," ");
        strWhere=strWhere.replace("申请人"," ");
        strWhere=strWhere.replace("发明人"," ");
        strWhere=strWhere.replace("权利要求数"," ");
        strWhere=strWhere.replace("申请区域"," ");
        strWhere=strWhere.replace("最新法律状态"," ");
        strWhere=strWhere.replace("国民经济部"," ");
        strWhere=strWhere.replace("国民经济大类"," ");
        strWhere=strWhere.replace("国民经济中类"," ");
        strWhere=strWhere.replace("国民经济小类"," ");
        strWhere=strWhere.replace("申请代码"," ");
        strWhere=strWhere.replace("引证文献"," ");
        strWhere=strWhere.replace("受理区域"," ");
        strWhere=strWhere.replace("授权公告号"," ");
        strWhere=strWhere.replace("申请号"," ");
        strWhere=strWhere.replace("颁证日"," ");
        strWhere=strWhere.replace("法律状态公告日"," ");
        strWhere=strWhere.replace("法律状态信息"," ");
        strWhere=strWhere.replace("法律状态"," ");
        strWhere=strWhere.replace("审定公告号"," ");
        
        // After trimming, each run of spaces becomes one comma, so the split gives no empty
        // tokens. The exception is an input that reduces to nothing: it yields one empty token,
        // and the method then returns "".
        strWhere=strWhere.trim();
        strWhere=strWhere.replaceAll(" +",",");

        // A LinkedHashSet drops repeats and keeps first-seen order. Example: "名称+=(a or b) and a"
        // reduces to "a,b,a", which gives the set {a, b} and the result "a b".
        LinkedHashSet<String> listWithoutDuplicateElements = new LinkedHashSet<String>();
        String []arr=strWhere.split(",");
        for(int i=0;i<arr.length;i++){
            listWithoutDuplicateElements.add(arr[i]);
        }
        String keyword="";
        Iterator<String> iter = listWithoutDuplicateElements.iterator();
        while (iter.hasNext()) {
            keyword=keyword+iter.next()+" ";
        }
        return keyword.trim();
    }

    /**
     * Returns the value for key from the cached app.properties, or null when the key is absent or
     * loading fails. No default value is ever substituted.
     */
    public static String getProperty(String key){
        try{
            if(_properties==null){
                // The file is read from the classpath root once and cached, so edits to it are not
                // seen while the class stays loaded. A missing file makes load throw, and the
                // catch turns that into null. The cache is set only once fully loaded, so another
                // thread never reads it half filled.
                try (InputStream ins=SearchFacadeImpl.class.getResourceAsStream("/app.properties")) {
                    Properties properties=new Properties();
                    properties.load(ins);
                    _properties=properties;
                }
            }
            // A null key makes this lookup throw, so that call also returns null and clears the
            // cache.
            return _properties.getProperty(key);
        }
        catch (Exception ex){
            // A failed load leaves no Properties in place, so later calls try again.
            _properties=null;
        }
        return null;
    }

    /**
     * Maps a comma-separated list of old channel names to new ones, in lower case, without repeats
     * and in first-seen order. Names with no mapping pass through in lower case. Example:
     * "FMZL_SX, fmsx,zwpatent,ZAPATENT" gives "fmsx,other", because fmzl_sx becomes fmsx, the
     * second fmsx repeats it, and both patent names map to other.
     */
    public static synchronized String getNewChannelName(String oldnames) {
        // When the setting is missing or not exactly "true", the input comes back unchanged,
        // including null.
        if (getProperty("isNewTrs") != null && getProperty("isNewTrs").equals("true")) {
            // Null or whitespace-only input returns ""; any other input continues.
            if (oldnames != null && !oldnames.trim().equals("")) {
            	
            } else {
                return "";
            }
            // The map is built under the class lock that getOldChannelName also holds, so it is
            // filled once before any lookup. Its keys are lower case because each lookup
            // lowercases the name.
            if (old2newchannelMap == null) {
                old2newchannelMap = new HashMap<String, String>();
                old2newchannelMap.put("fmzl_sx", "fmsx");
                old2newchannelMap.put("syxx_sx", "xxsx");
                old2newchannelMap.put("wgzl_sx", "wgsx");
                old2newchannelMap.put("zwpatent", "other");
                old2newchannelMap.put("zapatent", "other");
                old2newchannelMap.put("zmpatent", "other");
                old2newchannelMap.put("yupatent", "other");
                old2newchannelMap.put("xhpatent", "other");
                old2newchannelMap.put("uzpatent", "other");
                old2newchannelMap.put("uypatent", "other");
                old2newchannelMap.put("ttpatent", "other");
                old2newchannelMap.put("uapatent", "other");
                old2newchannelMap.put("trpatent", "other");
                old2newchannelMap.put("svpatent", "other");
                old2newchannelMap.put("tjpatent", "other");
                old2newchannelMap.put("skpatent", "other");
                old2newchannelMap.put("sipatent", "other");
                old2newchannelMap.put("rspatent", "other");
                old2newchannelMap.put("ropatent", "other");
                old2newchannelMap.put("ptpatent", "other");
                old2newchannelMap.put("plpatent", "other");
                old2newchannelMap.put("pepatent", "other");
                old2newchannelMap.put("papatent", "other");
                old2newchannelMap.put("nzpatent", "other");
                old2newchannelMap.put("nopatent", "other");
                old2newchannelMap.put("nlpatent", "other");
                old2newchannelMap.put("nipatent", "other");
                old2newchannelMap.put("mxpatent", "other");
                old2newchannelMap.put("mtpatent", "other");
                old2newchannelMap.put("mwpatent", "other");
                old2newchannelMap.put("mnpatent", "other");
                old2newchannelMap.put("lvpatent", "other");
                old2newchannelMap.put("mdpatent", "other");
                old2newchannelMap.put("mapatent", "other");
                old2newchannelMap.put("lupatent", "other");
                old2newchannelMap.put("ltpatent", "other");
                old2newchannelMap.put("lbpatent", "other");
                old2newchannelMap.put("kzpatent", "other");
                old2newchannelMap.put("kepatent", "other");
                old2newchannelMap.put("ispatent", "other");
                old2newchannelMap.put("inpatent", "other");
                old2newchannelMap.put("iepatent", "other");
                old2newchannelMap.put("ilpatent", "other");
                old2newchannelMap.put("hupatent", "other");
                old2newchannelMap.put("hrpatent", "other");
                old2newchannelMap.put("grpatent", "other");
                old2newchannelMap.put("gtpatent", "other");
                old2newchannelMap.put("eepatent", "other");
                old2newchannelMap.put("egpatent", "other");
                old2newchannelMap.put("fipatent", "other");
                old2newchannelMap.put("gepatent", "other");
                old2newchannelMap.put("ecpatent", "other");
                old2newchannelMap.put("eapatent", "other");
                old2newchannelMap.put("dkpatent", "other");
                old2newchannelMap.put("dopatent", "other");
                old2newchannelMap.put("dzpatent", "other");
                old2newchannelMap.put("czpatent", "other");
                old2newchannelMap.put("cypatent", "other");
                old2newchannelMap.put("cupatent", "other");
                old2newchannelMap.put("cspatent", "other");
                old2newchannelMap.put("crpatent", "other");
                old2newchannelMap.put("copatent", "other");
                old2newchannelMap.put("clpatent", "other");
                old2newchannelMap.put("brpatent", "other");
                old2newchannelMap.put("bypatent", "other");
                old2newchannelMap.put("bopatent", "other");
                old2newchannelMap.put("bgpatent", "other");
                old2newchannelMap.put("bapatent", "other");
                old2newchannelMap.put("bepatent", "other");
                old2newchannelMap.put("arpatent", "other");
                // From here the entries send single names to names other than "other". Because
                // many keys share one value, the deduplication below often merges them.
                old2newchannelMap.put("oapatent", "appatent");
                old2newchannelMap.put("vnpatent", "aspatent");
                old2newchannelMap.put("sgpatent", "aspatent");
                old2newchannelMap.put("phpatent", "aspatent");
                old2newchannelMap.put("mypatent", "aspatent");
                old2newchannelMap.put("idpatent", "aspatent");
                old2newchannelMap.put("ddpatent", "depatent");
                old2newchannelMap.put("supatent", "rupatent");
            }
            String result = "";
            try {
                StringBuffer sb = new StringBuffer();
                // Whitespace is removed before splitting, so "a , b" splits the same as "a,b". The
                // -1 limit keeps empty parts, which the check below then skips.
                oldnames = replaceBlank(oldnames);
                String[] oldnameArray = oldnames.split(",", -1);
                List<String> l = new ArrayList<String>();
                for (String oldname : oldnameArray) {

                    if (!oldname.equals("")) {
                        String newname = old2newchannelMap.get(oldname.toLowerCase());
                        if (newname == null) {
                            newname = oldname;
                        }
                        // Repeats are compared after lowercasing, so "FMSX" and "fmsx" count as
                        // one name.
                        if (!l.contains(newname.toLowerCase())) {
                            sb.append(newname.toLowerCase()).append(",");
                            l.add(newname.toLowerCase());
                        }
                    }
                }
                // Drops the trailing comma. When every part is empty, as in ",,", the buffer is
                // empty and substring(0, -1) throws; the catch logs this and returns "".
                result = sb.substring(0, sb.length() - 1);

            } catch (Exception e) {
                CoreBizLogger.LogError(e.getMessage());
                result = "";
            }
           return result;
        } else {
            return oldnames;
        }

    }

    /**
     * Maps one new channel name to its old name in lower case, for example "FMSX" to "fmzl_sx".
     * Unlike getNewChannelName, it neither splits on commas nor strips whitespace. A null input
     * gives "" when the mapping is enabled and null when it is not.
     */
    public static synchronized String getOldChannelName(String newname) {
        if (getProperty("isNewTrs") != null && getProperty("isNewTrs").equals("true")) {
            if (newname == null) {
                return "";
            }
            if (new2oldchannelMap == null) {
                new2oldchannelMap = new HashMap<String, String>();
                new2oldchannelMap.put("fmsx", "fmzl_sx");
                new2oldchannelMap.put("xxsx", "syxx_sx");
                new2oldchannelMap.put("wgsx", "wgzl_sx");
                new2oldchannelMap.put("fmzl", "fmzl_ft");
                new2oldchannelMap.put("syxx", "syxx_ft");
                new2oldchannelMap.put("wgzl", "wgzl_ab");
                new2oldchannelMap.put("fmsq", "fmsq_ft");
            }
            // Names with no entry come back lowercased, so "Other", which getNewChannelName can
            // produce, returns as "other" and not as any old name.
            String oldname = new2oldchannelMap.get(newname.toLowerCase());
            if (oldname == null) {
                oldname = newname;
            }
          return oldname.toLowerCase();
        } else {
            return newname;
        }
    }

    /**
     * Removes every whitespace character from s. "\\s*" also matches empty spans, and replacing
     * those with "" changes nothing, so only the whitespace runs disappear. Example: "a b\tc"
     * becomes "abc". A null s throws NullPointerException.
     */
    public static String replaceBlank(String s) {
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(s);
        return m.replaceAll("");
    }

    /**
     * Reads is until end of stream and returns all of its bytes. It does not close is and blocks
     * while the stream waits for data. An empty stream gives null, not an empty array.
     */
    public static byte[] getBytes(InputStream is) throws Exception {

        byte[] data = null;
        Collection<byte[]> chunks = new ArrayList<byte[]>();

        // One large buffer is reused for every read, so each read is copied into a chunk of
        // exactly its length before the next read overwrites the buffer. Example: 1,500,000 bytes
        // arriving as reads of 1,024,000 and 476,000 give two chunks and a size of 1,500,000.
        byte[] buffer = new byte[1024000];
        int read = -1;
        int size = 0;
        while ((read = is.read(buffer)) != -1) {
            if (read > 0) {
                byte[] chunk = new byte[read];
                System.arraycopy(buffer, 0, chunk, 0, read);
                chunks.add(chunk);

                size += chunk.length;
            }
        }
        if (size > 0) {
            ByteArrayOutputStream bos = null;
            try {
                // The output stream is created at the exact total size, so writing the chunks
                // never makes it grow.
                bos = new ByteArrayOutputStream(size);
                Iterator itr = chunks.iterator();
                while (itr.hasNext()) {
                    byte[] chunk = (byte[]) itr.next();
                    bos.write(chunk);
                }
                data = bos.toByteArray();
            } finally {
                if (bos != null) {
                    bos.close();
                }
            }
        }
        return data;
    }

	/**
	 * Returns str trimmed, or "" for null, so callers never receive null.
	 */
	public static String trimString(String str) {
		if (str == null) {
			str = new String();
		}
		str = str.trim();
		return str;
	}
}

/*
 * Reshapes terms-aggregation buckets from a SearchResult into chart inputs: ECharts option JSON
 * strings for distribution and trend charts, label-to-count maps, nested count maps keyed by year,
 * legal status, area or label, and count matrices. Every method finds aggregations by name, either
 * passed in or fixed inside the method. Nested ones are read as xAxis+"_"+yAxis at the top with an
 * inner aggregation in each bucket, so these names must match the ones the query requested. The
 * matrix methods (aggs_xx, aggs_xy and its variants) put their main result in the fields x_array,
 * y_array and arr, which the caller reads through the getters right after the call, because the
 * next such call overwrites them. 国民经济 codes become labels through a static map loaded once from
 * the ipr_gmjj table, and most methods catch any exception, print it and return what they had
 * built so far.
 */
package com.prisarel.corebiz.search.db;

import com.github.abel533.echarts.Option;
import com.github.abel533.echarts.axis.CategoryAxis;
import com.github.abel533.echarts.axis.ValueAxis;
import com.github.abel533.echarts.code.Magic;
import com.github.abel533.echarts.code.Orient;
import com.github.abel533.echarts.code.PointerType;
import com.github.abel533.echarts.code.Tool;
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.code.X;
import com.github.abel533.echarts.feature.DataView;
import com.github.abel533.echarts.feature.MagicType;
import com.github.abel533.echarts.feature.Mark;
import com.github.abel533.echarts.series.Bar;
import com.github.abel533.echarts.series.Funnel;
import com.github.abel533.echarts.series.Pie;
import com.github.abel533.echarts.json.GsonOption;

import io.searchbox.core.SearchResult;
import io.searchbox.core.search.aggregation.TermsAggregation;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import tools.DBPoolAccessor;

public class AggsUtil {

	/**
	 * Orders map entries by count, largest first, by subtracting the counts. aggs_xy sorts with it
	 * and then drops entries from the end of the list, so the smallest counts go first.
	 * Collections.sort is stable, so entries of equal count keep the order the source HashMap
	 * iterated them in, and that order decides which of them falls at the cut.
	 */
	private static class ValueComparator implements Comparator<Map.Entry<String, Integer>> {
		@Override
		public int compare(Map.Entry<String, Integer> m, Map.Entry<String, Integer> n) {
			return n.getValue() - m.getValue();
		}
	}
	
	/**
	 * Builds one chart option per name in arrcolumn from the terms aggregation of that name, keyed
	 * by that name. "pie" gives a pie chart with a funnel toggle. "line" gives a
	 * stacked bar with a line/bar toggle. Any other chartType gives an option with no series.
	 */
	public HashMap<String, String> _aggs_distribution_java(String[] arrcolumn,SearchResult result,String chartType)
	{
		// Holds one ECharts option JSON per column name. A name repeated in arrcolumn is built
		// twice, and the later string replaces the earlier one.
		HashMap<String, String> map_option = new HashMap<String, String>();
		// A TreeMap, so bucket keys come out in ascending string order, and that order becomes the
		// pie legend and slice order or the bar category order. For keys "b" and "a" the chart
		// lists a, then b.
		Map<String, Integer> treemap = new TreeMap<String, Integer>();
		HashMap<String,Integer> map = new HashMap<String,Integer>();
		List<Map.Entry<String,Integer>> list = new ArrayList<Map.Entry<String,Integer>>(
				map.entrySet());
		// Each pass reads the terms aggregation named exactly arrcolumn[n] and turns its buckets
		// into one chart. Nothing carries over between passes because treemap and map are replaced
		// at the end of each pass.
		for(int n=0;n<arrcolumn.length;n++) {
		TermsAggregation _terms = result.getAggregations().getTermsAggregation(arrcolumn[n]);
		_terms.getSumOtherDocCount();
		List<TermsAggregation.Entry> _lt = _terms.getBuckets();
		Iterator<TermsAggregation.Entry> _it = _lt.iterator();
		while(_it.hasNext()) {
			TermsAggregation.Entry obj = _it.next();
			System.out.println(obj.getName()+"---"+obj.getKey()+"---"+obj.getCount());
			// Counts are narrowed from Long to int. If two buckets share a key, the later bucket's
			// count replaces the earlier one.
			treemap.put(obj.getKey(), obj.getCount().intValue());
			map.put(obj.getKey(), obj.getCount().intValue());
		}
		list = new ArrayList<Map.Entry<String, Integer>>(map.entrySet());
		Collections.sort(list,new Comparator<Map.Entry<String,Integer>>() {
		    @Override
		public int compare(Map.Entry<String,Integer> o1,Map.Entry<String,Integer> o2) {
		        return o2.getValue() - o1.getValue();
		        }
		}); 
		// Copies the TreeMap into two parallel arrays indexed by the same m, so _key[m] and
		// _val[m] always belong to the same bucket and both follow ascending key order.
		String[] _key=new String[treemap.size()];
		Integer[] _val=new Integer[treemap.size()];
		Iterator iter1 = treemap.entrySet().iterator();
		int m=0;
		while (iter1.hasNext()) {
		    Map.Entry entry = (Map.Entry) iter1.next();
		    Object key = entry.getKey();
		    Object val = entry.getValue();
		    _key[m]=(String) key;
	        _val[m]=(Integer) val;
	        m++;
		}
		GsonOption option = new GsonOption();
		System.out.println(arrcolumn[n]);
		// The two tests are separate ifs with a case-insensitive match. Any other chartType skips
		// both, and the option, with no title, tooltip or series, is still stored for that column.
		if(chartType.equalsIgnoreCase("pie") )//饼图
		{
			String[] types=_key;
			String title=arrcolumn[n];
	        // The column name becomes the chart title, centred, with an empty subtitle.
	        option.title().text(title).subtext("").x("center");   
	        // In ECharts item tooltips {a} is the series name, {b} the slice name, {c} its value
	        // and {d} its percentage share.
	        option.tooltip().trigger(Trigger.item).formatter("{a} <br/>{b} : {c} ({d}%)");
	        // Adds a toolbox with a data view the user may edit, a pie/funnel switch whose funnel
	        // layout comes from the Option passed alongside it, a restore button and image export.
	        option.toolbox().show(true).feature(new Mark().show(true),//辅助线
                    new DataView().show(true).readOnly(false),//可编辑
                    new MagicType(Magic.pie,Magic.funnel).show(true),// 切换为饼图  切换为漏斗图
                    new Option().series(new Funnel().x("25%").width("50%").funnelAlign(X.left).max(1548)),//漏斗图
                    Tool.restore,//复原
                    Tool.saveAsImage);
	        // The legend uses the same sorted keys as the slices, so legend entries and slices
	        // line up one for one.
	        option.legend().orient(Orient.vertical).x("left").data(types);//图表层 X放置在左边  图例的数据
	        option.calculable(true);
	        Pie pie=new Pie();
	        pie.name(title).radius("55%").center("50%", "60%");
	        // Each slice is a name/value map whose value is read back from treemap by key. For
	        // buckets {a:4, b:6} the slices are {name:a, value:4} and {name:b, value:6}.
	        for(int i=0;i<types.length;i++) {
	            Map<String,Object> _map=new HashMap<String,Object>(treemap.size());
	            _map.put("name", types[i]);
	            _map.put("value", treemap.get(types[i]));
	            pie.data(_map);
	        }
	        option.series(pie);
		}
		// Despite the name, this branch builds a Bar series, and the toolbox lets the user switch
		// the rendering between line and bar.
		if(chartType.equalsIgnoreCase("line") )//柱图
		{
			String[] types=_key;
			option.tooltip().trigger(Trigger.axis).axisPointer().type(PointerType.shadow);
			option.toolbox().show(true).feature(//ToolBox.feature 工具箱的特性选择
            		Tool.mark,Tool.dataView,//辅助线  显示数据表格
            		new MagicType(Magic.line, Magic.bar).show(true),//线形图  柱形图
                    Tool.restore,
                    Tool.saveAsImage);
			option.calculable(true);
			// Category order and data order both come from the sorted keys, so data[i] is the
			// count of category i. For buckets {2019:5, 2018:3} the axis reads 2018, 2019 and the
			// data is [3, 5].
			option.xAxis(new CategoryAxis().data(types));// X轴上的数据
			option.yAxis(new ValueAxis());// Y轴上的数据
            Integer[] data = new Integer[types.length];
            for(int i=0;i<types.length;i++) {
              data[i]=treemap.get(types[i]);
              }
            // The series name and stack name are fixed strings, and each value is drawn as a label
            // inside its bar.
            Bar bar=new Bar("申请数");
            bar.stack("总量");
            bar.itemStyle().normal().label().show(true).position("inside");
            bar.data(data);
			option.series(bar);
		}
		// Fresh maps for the next column. Without this reset, keys from an earlier column would
		// show up in every later chart.
		treemap = new TreeMap<String, Integer>();
		map = new HashMap<String, Integer>();
		// Each chart is stored under its column name, the pie's title.
		map_option.put(arrcolumn[n], option.toString());
		System.out.println(option.toString());
		}
		return map_option;
	}
	
	/**
	 * For each name in arrcolumn, reads the aggregation named xAxis+"_"+name. Its buckets give the
	 * categories, and each bucket must hold a sub-aggregation under that same name. The method
	 * builds a stacked bar chart with one series per inner key and maps xAxis+"_"+name to the
	 * option JSON. The whole loop sits in one try, so an exception stops at the failing column,
	 * and the map keeps only the columns finished before it.
	 */
	public HashMap<String, String> _aggs_trend_xy(String xAxis,String[] arrcolumn,SearchResult result) {
		HashMap<String, String> map_option = new HashMap<String, String>();
		try {
			ArrayList<String> x_list_year = new ArrayList<String>();
			// Pivots from inner key to (outer key to count). If outer bucket 2018 holds inner A:3
			// and B:1 and outer 2019 holds A:2, y_hm ends as {A:{2018:3, 2019:2}, B:{2018:1}}.
			HashMap<String,HashMap<String,Integer>> y_hm = new HashMap<String,HashMap<String,Integer>>();
			HashMap<String,Integer> _hm =null;
			for(int n=0;n<arrcolumn.length;n++) {
			TermsAggregation terms = result.getAggregations().getTermsAggregation(xAxis+"_"+arrcolumn[n]);
			terms.getSumOtherDocCount();
			// Both collections are rebuilt for each column, so one column's categories and series
			// never mix into the next.
			y_hm = new HashMap<String,HashMap<String,Integer>>();
			x_list_year = new ArrayList<String>();
			List<TermsAggregation.Entry> list = terms.getBuckets();
			Iterator<TermsAggregation.Entry> it = list.iterator();
			while(it.hasNext()) {
				TermsAggregation.Entry obj = it.next();
				x_list_year.add(obj.getKey());
				TermsAggregation _terms = obj.getTermsAggregation(arrcolumn[n]);
				_terms.getSumOtherDocCount();
				List<TermsAggregation.Entry> _list = _terms.getBuckets();
				Iterator<TermsAggregation.Entry> _it = _list.iterator();
				while(_it.hasNext()) {
					TermsAggregation.Entry _obj = _it.next();
					// Gets the inner map or creates it. The map fetched from y_hm is the same
					// object, so putting it back leaves y_hm as it was.
					if(y_hm.containsKey(_obj.getKey())) {
						_hm = y_hm.get(_obj.getKey());
						_hm.put(obj.getKey(), _obj.getCount().intValue());
						y_hm.put(_obj.getKey(), _hm);
					} else {
						_hm = new HashMap<String,Integer>();
						_hm.put(obj.getKey(), _obj.getCount().intValue());
						y_hm.put(_obj.getKey(), _hm);
					}
				}
			}
			
			// Categories are sorted as strings, so "10" sorts before "9", while four-digit years
			// still come out in numeric order.
			int size = x_list_year.size();
			String[] x_array = x_list_year.toArray(new String[size]);
			Arrays.sort(x_array);
			
			GsonOption option = new GsonOption();
			option.title().text(xAxis+"_"+arrcolumn[n]).subtext("").x("center");
			
			// The tooltip triggers on the whole axis and shades the hovered category, so all
			// stacked series of that category show together.
			option.tooltip().trigger(Trigger.axis).axisPointer().type(PointerType.shadow);
			option.toolbox().show(true).feature(//ToolBox.feature 工具箱的特性选择
    		Tool.mark,Tool.dataView,//辅助线  显示数据表格
    		new MagicType(Magic.line, Magic.bar).show(true),//线形图  柱形图
            Tool.restore,
            Tool.saveAsImage);
			option.calculable(true);
			option.xAxis(new CategoryAxis().data(x_array));// X轴上的数据
			
			Bar[] arrbar = new Bar[y_hm.size()];
			String[] arrlegend = new String[y_hm.size()];
            // One value array, sized to the category count, is reused for every series.
            Integer[] arrY_data = new Integer[x_array.length];
			for(int m=0;m<arrY_data.length;m++) {
				arrY_data[m]=0;
			}
			
			option.yAxis(new ValueAxis());// Y轴上的数据
			int bar_no=0;
			// Series follow the HashMap's iteration order of inner keys, so the stacking order is
			// not sorted by key.
			Iterator iter = y_hm.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				Bar bar = new Bar(key);
				arrlegend[bar_no] = key;
				
				// Zeroed before each series so that a category the current inner key lacks shows
				// 0, not a value left over from the previous series.
				for(int m=0;m<arrY_data.length;m++) {
					arrY_data[m]=0;
				}
				System.out.println(key);
				
				bar.stack("总量");
				HashMap<String,Integer> _tm = (HashMap<String, Integer>) entry.getValue();
				Iterator _iter = _tm.entrySet().iterator();
			    while (_iter.hasNext()) {
			        Map.Entry<String,Integer> _entry = (Map.Entry) _iter.next();
			        String _key = _entry.getKey();
			        Integer _val = _entry.getValue();
			        System.out.println(_key + "-----------------------------" + _val);
			        // Finds the category index of each outer key by linear scan. With categories
			        // [2018, 2019] and B:{2018:1}, the series data becomes [1, 0].
			        for(int i=0;i<x_array.length;i++) {
	    				if(_key.equals(x_array[i].toString())) {
	    					arrY_data[i]=_val;
	    				}
	    			}
			    }
			    bar.data(arrY_data);
			    System.out.println("bar_no = "+bar_no);
			    arrbar[bar_no]=bar;
			    bar_no++;
			}
			option.series(arrbar);
			arrbar = new Bar[y_hm.size()];
			System.out.println(xAxis+"_"+arrcolumn[n]);
			System.out.println(option.toString());
			
			// The key matches the chart title, xAxis+"_"+name.
			map_option.put(xAxis+"_"+arrcolumn[n], option.toString());
			
			}		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return map_option;
	}
	
	
	/**
	 * Builds the same charts as _aggs_trend_xy, but outer bucket keys are parsed as integers so
	 * the categories sort numerically, and bar labels sit at insideRight. Every outer key must
	 * parse with Integer.parseInt. A key such as "n/a" throws NumberFormatException, which the
	 * catch swallows, so processing ends at that column.
	 */
	public HashMap<String, String> _aggs_trend_ad_(String xAxis,String[] arrcolumn,SearchResult result) {
		HashMap<String, String> map_option = new HashMap<String, String>();
		try {
			ArrayList<Integer> x_list_year = new ArrayList<Integer>();
			HashMap<String,HashMap<String,Integer>> y_hm = new HashMap<String,HashMap<String,Integer>>();
			HashMap<String,Integer> _hm =null;
			for(int n=0;n<arrcolumn.length;n++) {
			TermsAggregation terms = result.getAggregations().getTermsAggregation(xAxis+"_"+arrcolumn[n]);
			terms.getSumOtherDocCount();
			y_hm = new HashMap<String,HashMap<String,Integer>>();
			x_list_year = new ArrayList<Integer>();
			List<TermsAggregation.Entry> list = terms.getBuckets();
			Iterator<TermsAggregation.Entry> it = list.iterator();
			while(it.hasNext()) {
				TermsAggregation.Entry obj = it.next();
				// Parsing is what makes 9 sort before 10 here, unlike the string sort in
				// _aggs_trend_xy.
				x_list_year.add(Integer.parseInt(obj.getKey()));
				TermsAggregation _terms = obj.getTermsAggregation(arrcolumn[n]);
				_terms.getSumOtherDocCount();
				List<TermsAggregation.Entry> _list = _terms.getBuckets();
				Iterator<TermsAggregation.Entry> _it = _list.iterator();
				while(_it.hasNext()) {
					TermsAggregation.Entry _obj = _it.next();
					if(y_hm.containsKey(_obj.getKey())) {
						_hm = y_hm.get(_obj.getKey());
						_hm.put(obj.getKey(), _obj.getCount().intValue());
						y_hm.put(_obj.getKey(), _hm);
					} else {
						_hm = new HashMap<String,Integer>();
						_hm.put(obj.getKey(), _obj.getCount().intValue());
						y_hm.put(_obj.getKey(), _hm);
					}
				}
			}
			
			int size = x_list_year.size();
			Integer[] x_array = x_list_year.toArray(new Integer[size]);
			Arrays.sort(x_array);
			
			GsonOption option = new GsonOption();
			// title(text, subtext) sets the title with an empty subtitle and without the centring
			// used in _aggs_trend_xy.
			option.title(xAxis+"_"+arrcolumn[n], "");
			option.tooltip().trigger(Trigger.axis).axisPointer().type(PointerType.shadow);
			option.toolbox().show(true).feature(//ToolBox.feature 工具箱的特性选择
    		Tool.mark,Tool.dataView,//辅助线  显示数据表格
    		new MagicType(Magic.line, Magic.bar).show(true),//线形图  柱形图
            Tool.restore,
            Tool.saveAsImage);
			option.calculable(true);
			option.xAxis(new CategoryAxis().data(x_array));// X轴上的数据
			
			Bar[] arrbar = new Bar[y_hm.size()];
			String[] arrlegend = new String[y_hm.size()];
            Integer[] arrY_data = new Integer[x_array.length];
			for(int m=0;m<arrY_data.length;m++) {
				arrY_data[m]=0;
			}
			
			option.yAxis(new ValueAxis());// Y轴上的数据
			int bar_no=0;
			Iterator iter = y_hm.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				Bar bar = new Bar(key);
				arrlegend[bar_no] = key;
				
				for(int m=0;m<arrY_data.length;m++) {
					arrY_data[m]=0;
				}
				System.out.println(key);
				
				bar.stack("总量");
				// Values are labelled inside the right end of each bar segment.
				bar.itemStyle().normal().label().show(true).position("insideRight");
				HashMap<String,Integer> _tm = (HashMap<String, Integer>) entry.getValue();
				Iterator _iter = _tm.entrySet().iterator();
			    while (_iter.hasNext()) {
			        Map.Entry<String,Integer> _entry = (Map.Entry) _iter.next();
			        String _key = _entry.getKey();
			        Integer _val = _entry.getValue();
			        System.out.println(_key + "-----------------------------" + _val);
			        // Matching compares the outer key string with the category's Integer text, so
			        // an outer key lands in its column only if it reads exactly as
			        // Integer.toString writes it. "2018" matches 2018, but "02018" would match
			        // nothing and leave 0 in that cell.
			        for(int i=0;i<x_array.length;i++) {
	    				if(_key.equals(x_array[i].toString())) {
	    					arrY_data[i]=_val;
	    				}
	    			}
			    }
			    bar.data(arrY_data);
			    System.out.println("bar_no = "+bar_no);
			    arrbar[bar_no]=bar;
			    bar_no++;
			}
			option.series(arrbar);
			arrbar = new Bar[y_hm.size()];
			System.out.println(xAxis+"_"+arrcolumn[n]);
			System.out.println(option.toString());
			map_option.put(xAxis+"_"+arrcolumn[n], option.toString());
			}		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return map_option;
	}
	
	
	/**
	 * Static cache shared by every instance. It maps a code to "class_A;codename", or to codename
	 * alone for codes taken from class_A. getGMJJname fills it once and nothing clears it. The
	 * LinkedHashMap keeps rows in load order.
	 */
	private static LinkedHashMap<String,String> ht_gmjj = new LinkedHashMap<String,String>();
	
	/**
	 * Returns the cached label for a code, or null when the code is not in the table. The first
	 * call with an empty cache loads the whole ipr_gmjj table. The method is synchronized on the
	 * class, so concurrent first calls load once while the others wait. If the query returns no
	 * rows, the cache stays empty and each later call queries again. If an exception stops the
	 * load part way, the rows read so far stay and no reload happens.
	 */
	private static synchronized String getGMJJname(String key) {
		if(ht_gmjj==null || ht_gmjj.size()==0) {
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			String class_A="";	//大部
			String class_2="";	//部
			String class_3="";	//大类
			String class_4="";	//小类
			String codename="";	//描述
			String ipc="";
			try {
				conn = DBPoolAccessor.getConnection();
				String sql = "select class_A,class_A_show,class_2,class_2_show,class_3,class_3_show,class_4,codename,ipc from ipr_gmjj";
				ps = conn.prepareStatement(sql);
				rs = ps.executeQuery();
				// Each row is keyed by its most specific non-empty level only, checked in the
				// order class_4, class_3, class_2, class_A. A row with all four empty adds
				// nothing, and a later row with the same key replaces an earlier one. For class_4
				// "k4", class_A "A1" and codename "d" the entry is "k4" → "A1;d".
				while(rs.next()) {
					class_A = rs.getString("class_A");
					class_2 = rs.getString("class_2");
					class_3 = rs.getString("class_3");
					class_4 = rs.getString("class_4");
					codename = rs.getString("codename");
					ipc = rs.getString("ipc");
					
					//以class_4个字段优先级最高
					if(class_4!=null && !class_4.equals("")) {
						ht_gmjj.put(class_4, class_A+";"+codename);
					} else if(class_3!=null && !class_3.equals("")) {
						ht_gmjj.put(class_3, class_A+";"+codename);
					} else if(class_2!=null && !class_2.equals("")) {
						ht_gmjj.put(class_2, class_A+";"+codename);
					} else if(class_A!=null && !class_A.equals("")) {
						// Top-level rows store codename alone, so callers find no ";" and use an
						// empty class prefix.
						ht_gmjj.put(class_A, codename);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				try {
					if(rs!=null)
						rs.close();
					if(ps!=null)
						ps.close();
					if(conn!=null)
						conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return ht_gmjj.get(key);
	}
	
	/**
	 * Turns the terms aggregation named xAxis into label → count. For 专利类型, codes become type
	 * names. For 国民经济, codes get their class prefix and description. For 申请年 and 公开年, 年 is
	 * appended to the key. Other keys have &nbsp; replaced by a space, and only in that case are
	 * keys 1000, 1001 and empty dropped. At most xAxisSize entries are returned, chosen by highest
	 * count.
	 */
	public TreeMap<String,Integer> aggs_distribution(String xAxis, int xAxisSize, SearchResult result)
	{
		// Collects every accepted bucket, and truncation by count comes after the loop.
		TreeMap<String, Integer> treemap = new TreeMap<String, Integer>();
		HashMap<String,Integer> map = new HashMap<String,Integer>();
		boolean b_x_key_has_empty=false;
		
		TermsAggregation _terms = result.getAggregations().getTermsAggregation(xAxis);
		List<TermsAggregation.Entry> _list = _terms.getBuckets();
		Iterator<TermsAggregation.Entry> _it = _list.iterator();
		while(_it.hasNext()) {
			TermsAggregation.Entry obj = _it.next();
			if(obj.getKey()==null || obj.getKey().equals("")) {
				b_x_key_has_empty=true;
			}
			
			// Codes with no listed name all map to "", so several unlisted codes share one entry,
			// and the last one's count wins.
			if(xAxis.equals("专利类型")) {
				String zl_type = "";
				if(obj.getKey().equals("1")) {
					zl_type = "发明公开";
				} else if(obj.getKey().equals("2")) {
					zl_type = "实用新型";
				} else if(obj.getKey().equals("3")) {
					zl_type = "外观专利";
				} else if(obj.getKey().equals("8")) {
					zl_type = "PCT发明公开";
				} else if(obj.getKey().equals("9")) {
					zl_type = "PCT实用新型";
				}
				treemap.put(zl_type, obj.getCount().intValue());
				map.put(zl_type, obj.getCount().intValue());
			} else if(xAxis.indexOf("国民经济")>-1) {
				String class_A = "";
				String subclass = "";
				String zl_type = getGMJJname(obj.getKey());
				if(zl_type.indexOf(";")>-1) {
					class_A = zl_type.split(";")[0];
					subclass = zl_type.split(";")[1];
				} else {
					class_A = "";
					subclass = zl_type;
				}
				treemap.put(class_A + obj.getKey() + "-" + subclass, obj.getCount().intValue());
				map.put(class_A + obj.getKey() + "-" + subclass, obj.getCount().intValue());
			} else if(xAxis.equalsIgnoreCase("申请年") || xAxis.equalsIgnoreCase("公开年")) {
				treemap.put(obj.getKey()+"年", obj.getCount().intValue());
			} else if(obj.getKey().equals("1000") || obj.getKey().equals("1001") || obj.getKey()==null || obj.getKey().equals("")) {
				// 跳过1000、1001及空键
			} else {
				treemap.put(obj.getKey().replace("&nbsp;"," "), obj.getCount().intValue());
				map.put(obj.getKey().replace("&nbsp;"," "), obj.getCount().intValue());
			}
		}
	    
	    //排序分布个数 begin
	    MapValueComparator bvc =  new MapValueComparator(treemap);
	    TreeMap<String,Integer> sorted_map = new TreeMap<String,Integer>(bvc);
	    sorted_map.putAll(treemap);
	    //排序分布个数 end
	    
	    if(sorted_map.size()>xAxisSize) {
	    	//比设定值多，需截取掉
	    	treemap = new TreeMap<String,Integer>();
	        // Copies the first xAxisSize entries in count order into a plain TreeMap, so the
	        // result is back in key order. With counts {a:5, b:9, c:7} and xAxisSize 2, b and c
	        // are kept and returned as {b:9, c:7}. An xAxisSize of zero returns an empty map.
	        int removenum = xAxisSize;
	    	Iterator iter = sorted_map.entrySet().iterator();
		    while (iter.hasNext() && removenum>0) {
		        Map.Entry entry = (Map.Entry) iter.next();
		        String key = (String) entry.getKey();
		        Integer val = (Integer) entry.getValue();
		        treemap.put(key, val);
	    		removenum--;
		    }
	    } else {
	    	// Without truncation the caller gets sorted_map itself, which iterates by count,
	    	// largest first, rather than by key.
	    	treemap = sorted_map;
	    }
		return treemap;
	}
	//二维---2个横坐标
	public TreeMap<String,String> aggs_xx(String xAxis, int xAxisSize, String yAxis, int yAxisSize, SearchResult result)
	{
		// Maps each key to "xCount,yCount". Keys from the x aggregation start as "count,0". A y
		// bucket for an existing key turns ",0" into "," and appends its count, while a y-only key
		// gets "0,count". With x {k:5} and y {k:3, m:2} the map is {k:"5,3", m:"0,2"}.
		TreeMap<String, String> treemap = new TreeMap<String, String>();

		TermsAggregation x_terms = result.getAggregations().getTermsAggregation(xAxis);
		List<TermsAggregation.Entry> _lt = x_terms.getBuckets();
		Iterator<TermsAggregation.Entry> _it = _lt.iterator();
		while(_it.hasNext()) {
			TermsAggregation.Entry obj = _it.next();
			// Keys 1000 and 1001 are left out of both axes, and &nbsp; in stored keys becomes a
			// space.
			if(!obj.getKey().equals("1000") && !obj.getKey().equals("1001")) {
//输出结构：x,y   例如：1,0
				treemap.put(obj.getKey().replace("&nbsp;"," "), obj.getCount()+",0");
			}
		}
		TermsAggregation y_terms = result.getAggregations().getTermsAggregation(yAxis);
		List<TermsAggregation.Entry> y_lt = y_terms.getBuckets();
		Iterator<TermsAggregation.Entry> y_it = y_lt.iterator();
		while(y_it.hasNext()) {
			TermsAggregation.Entry obj = y_it.next();
			System.out.println(obj.getName()+"---"+obj.getKey()+"---"+obj.getCount());
			if(obj.getKey().equals("1000") || obj.getKey().equals("1001")) {
				continue;
			}
			if(treemap.containsKey(obj.getKey())) {
				treemap.put(obj.getKey().replace("&nbsp;"," "), treemap.get(obj.getKey()).replace("&nbsp;"," ").replace(",0", ",") + obj.getCount());
			} else {
				treemap.put(obj.getKey().replace("&nbsp;"," "), "0" + "," +obj.getCount());
			}
		}
	    
		// The keys come from the TreeMap, so they are already unique and ascending, and x_array
		// therefore has the same order as the matrix columns filled below.
		ArrayList<String> x_list = new ArrayList<String>();
		Iterator iter1 = treemap.entrySet().iterator();
		while (iter1.hasNext()) {
		    Map.Entry entry = (Map.Entry) iter1.next();
		    String key = (String) entry.getKey();
		    if(!x_list.contains(key))
		    	x_list.add(key);
		}
		int size = x_list.size();
		String[] x_array = x_list.toArray(new String[size]);
		Arrays.sort(x_array);
		// Row 0 holds x counts and row 1 y counts, with column i for the i-th key. For {k:"5,3",
		// m:"0,2"} the result is [[5, 0], [3, 2]].
		int[][] arr=new int[2][x_list.size()];
		
	    int i = 0;
	    Iterator iter = treemap.entrySet().iterator();
	    while (iter.hasNext()) {
		    Map.Entry entry = (Map.Entry) iter.next();
		    String _xval_yval = (String) entry.getValue();
		    // An empty half of the pair counts as 0.
		    int _xval = Integer.parseInt((_xval_yval.split(",")[0].equals("")?"0":_xval_yval.split(",")[0]));
		    int _yval = Integer.parseInt((_xval_yval.split(",")[1].equals("")?"0":_xval_yval.split(",")[1]));
		    arr[0][i] = _xval;
		    arr[1][i] = _yval;
		    i++;
	    }
	    // Only arr and x_array are set here, so y_array keeps whatever an earlier call left there.
	    this.arr = arr;
	    this.x_array = x_array;
		
		
		return treemap;
	}
	//三维
	public HashMap<String, String> aggs_xy1(String xAxis,String yAxis, SearchResult result) {
		// Reads the aggregation named xAxis+"_"+yAxis. Its outer buckets give the x labels, and
		// each bucket's sub-aggregation named yAxis gives the y labels. arr[y][x] holds the count,
		// both label arrays are in ascending string order, and absent pairs stay 0. The results go
		// to the fields, and the returned map is never filled.
		HashMap<String, String> map_option = new HashMap<String, String>();
		try {
			ArrayList<String> x_list = new ArrayList<String>();
			ArrayList<String> y_list = new ArrayList<String>();
			HashMap<String,Integer> _hm =null;
			// Pivots from inner key to (outer key to count), as in _aggs_trend_xy.
			HashMap<String,HashMap<String,Integer>> y_hm1 = new HashMap<String,HashMap<String,Integer>>();
			TermsAggregation terms = result.getAggregations().getTermsAggregation(xAxis+"_"+yAxis);
			terms.getSumOtherDocCount();
			x_list = new ArrayList<String>();
			List<TermsAggregation.Entry> list = terms.getBuckets();
			Iterator<TermsAggregation.Entry> it = list.iterator();
			while(it.hasNext()) {
				TermsAggregation.Entry obj = it.next();
				x_list.add(obj.getKey());
				TermsAggregation _terms = obj.getTermsAggregation(yAxis);
				List<TermsAggregation.Entry> _list = _terms.getBuckets();
				Iterator<TermsAggregation.Entry> _it = _list.iterator();
				while(_it.hasNext()) {
					TermsAggregation.Entry _obj = _it.next();
					if(!y_list.contains(_obj.getKey())) {
						y_list.add(_obj.getKey());
					}
					if(y_hm1.containsKey(_obj.getKey())) {
						_hm = y_hm1.get(_obj.getKey());
						_hm.put(obj.getKey(), _obj.getCount().intValue());
						y_hm1.put(_obj.getKey(), _hm);
					} else {
						_hm = new HashMap<String,Integer>();
						_hm.put(obj.getKey(), _obj.getCount().intValue());
						y_hm1.put(_obj.getKey(), _hm);
					}
				}
			}
			
			int size = x_list.size();
			String[] x_array = x_list.toArray(new String[size]);
			Arrays.sort(x_array);

			size = y_list.size();
			String[] y_array = y_list.toArray(new String[size]);
			Arrays.sort(y_array);

			// Rows follow y_array and columns follow x_array. If outer 2018 holds A:3 and the
			// sorted labels are x [2018, 2019] and y [A, B], then arr[0][0] is 3.
			int [][] arr = new int[y_array.length][x_array.length];
			Iterator iter = y_hm1.entrySet().iterator();
			while (iter.hasNext()) {
			    Map.Entry entry = (Map.Entry) iter.next();
			    String y_value = (String) entry.getKey();
			    HashMap<String,Integer> _hm1 = (HashMap<String,Integer>) entry.getValue();
			    Iterator _iter = _hm1.entrySet().iterator();
			    while (_iter.hasNext()) {
			        Map.Entry _entry = (Map.Entry) _iter.next();
			        String x_value = (String) _entry.getKey();
			        Integer count = (Integer) _entry.getValue();
			        
				    // Scans every cell to place one count, so the work per count grows with rows
				    // times columns. A pair whose labels match nothing is never written.
				    for(int i=0;i<y_array.length;i++) {
					    for (int j = 0; j < x_array.length; j++) {
					        if (y_value.equals(y_array[i])) {
					        	if (x_value.equals(x_array[j])) {
					            	arr[i][j] = count;
					            }
					        }
				    	}
				    }
			    }
			}
			// The fields are set only on success. After an exception the getters still return the
			// previous call's data.
			this.arr = arr;
		    this.x_array = x_array;
		    this.y_array = y_array;
			return map_option;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return map_option;
	}
	//三维
	public HashMap<String, String> aggs_xy2(String xAxis,String yAxis, SearchResult result,boolean b_reverse) {
		// Reads the same aggregation layout as aggs_xy1, but the outer bucket keys become x labels
		// in bucket order, unsorted, and the inner keys become y labels in ascending order. The
		// local matrix is indexed [inner][outer], and the swap at the end makes it read as
		// arr[y][x]. The returned map is never filled.
		HashMap<String, String> map_option = new HashMap<String, String>();
		try {
			ArrayList<String> x_list = new ArrayList<String>();
			ArrayList<String> y_list = new ArrayList<String>();
			HashMap<String,HashMap<String,Integer>> y_hm = new HashMap<String,HashMap<String,Integer>>();
			TermsAggregation terms = result.getAggregations().getTermsAggregation(xAxis+"_"+yAxis);
			terms.getSumOtherDocCount();
			List<TermsAggregation.Entry> list = terms.getBuckets();
			Iterator<TermsAggregation.Entry> it = list.iterator();
			while(it.hasNext()) {
				TermsAggregation.Entry obj = it.next();
				y_list.add(obj.getKey());
				TermsAggregation _terms = obj.getTermsAggregation(yAxis);
				List<TermsAggregation.Entry> _list = _terms.getBuckets();
				Iterator<TermsAggregation.Entry> _it = _list.iterator();
				while(_it.hasNext()) {
					HashMap<String,Integer> _hm = null;
					TermsAggregation.Entry _obj = _it.next();
					if(!x_list.contains(_obj.getKey())) {
						x_list.add(_obj.getKey());
					}
					if(y_hm.containsKey(_obj.getKey())) {
						_hm = y_hm.get(_obj.getKey());
						_hm.put(obj.getKey(), _obj.getCount().intValue());
						y_hm.put(_obj.getKey(), _hm);
					} else {
						_hm = new HashMap<String,Integer>();
						_hm.put(obj.getKey(), _obj.getCount().intValue());
						y_hm.put(_obj.getKey(), _hm);
					}
				}
			}
			
			int size = x_list.size();
			String[] x_array = x_list.toArray(new String[size]);
			Arrays.sort(x_array);

			size = y_list.size();
			String[] y_array = y_list.toArray(new String[size]);
			// Rows follow the sorted inner keys (local x_array), and columns follow the outer keys
			// in bucket order (local y_array).
			int [][] arr = new int[x_array.length][y_array.length];
			Iterator iter = y_hm.entrySet().iterator();
			while (iter.hasNext()) {
			    Map.Entry entry = (Map.Entry) iter.next();
			    String x_value = (String) entry.getKey();
			    HashMap<String,Integer> _hm = (HashMap<String,Integer>) entry.getValue();
			    Iterator _iter = _hm.entrySet().iterator();
			    while (_iter.hasNext()) {
			        Map.Entry _entry = (Map.Entry) _iter.next();
			        String y_value = (String) _entry.getKey();
			        Integer count = (Integer) _entry.getValue();
			        
				    for(int i=0;i<x_array.length;i++) {
					    for (int j = 0; j < y_array.length; j++) {
					        if (x_value.equals(x_array[i])) {
					        	if (y_value.equals(y_array[j])) {
					            	arr[i][j] = count;
					            }
					        }
				    	}
				    }
			    }
			}
			// The swap gives the field x_array the outer labels and the field y_array the sorted
			// inner labels. Field y_array then indexes the rows of arr and field x_array its
			// columns.
			this.arr = arr;
		    this.x_array = y_array;
		    this.y_array = x_array;
			return map_option;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return map_option;
	}
	//三维
	public HashMap<String, String> aggs_xy20170807(String xAxis,String yAxis, SearchResult result,boolean b_reverse) {
		// b_reverse picks which level becomes which axis: false makes outer keys the x labels and
		// inner keys the y labels, and true does the opposite. Both label arrays are sorted
		// ascending, and arr is always [y][x]. 专利类型 codes on the x or y labels are then replaced
		// by names. The returned map is never filled.
		HashMap<String, String> map_option = new HashMap<String, String>();
		try {
			ArrayList<String> x_list = new ArrayList<String>();
			ArrayList<String> y_list = new ArrayList<String>();
			HashMap<String,HashMap<String,Integer>> y_hm = new HashMap<String,HashMap<String,Integer>>();
			TermsAggregation terms = result.getAggregations().getTermsAggregation(xAxis+"_"+yAxis);
			terms.getSumOtherDocCount();
			List<TermsAggregation.Entry> list = terms.getBuckets();
			Iterator<TermsAggregation.Entry> it = list.iterator();
			while(it.hasNext()) {
				TermsAggregation.Entry obj = it.next();
				if(b_reverse) {
					y_list.add(obj.getKey());
				} else {
					x_list.add(obj.getKey());
				}
				TermsAggregation _terms = obj.getTermsAggregation(yAxis);
				List<TermsAggregation.Entry> _list = _terms.getBuckets();
				Iterator<TermsAggregation.Entry> _it = _list.iterator();
				while(_it.hasNext()) {
					HashMap<String,Integer> _hm = null;
					TermsAggregation.Entry _obj = _it.next();
					if(b_reverse) {
						if(!x_list.contains(_obj.getKey())) {
							x_list.add(_obj.getKey());
						}
					} else {
						if(!y_list.contains(_obj.getKey())) {
							y_list.add(_obj.getKey());
						}
					}
					// y_hm is always keyed by the row label first, then the column label. That
					// means the outer key when reversed and the inner key otherwise, so the single
					// fill loop below handles both cases alike.
					if(b_reverse) {
						if(y_hm.containsKey(obj.getKey())) {
							_hm = y_hm.get(obj.getKey());
							_hm.put(_obj.getKey(), _obj.getCount().intValue());
							y_hm.put(obj.getKey(), _hm);
						} else {
							_hm = new HashMap<String,Integer>();
							_hm.put(_obj.getKey(), _obj.getCount().intValue());
							y_hm.put(obj.getKey(), _hm);
						}
					} else {
						if(y_hm.containsKey(_obj.getKey())) {
							_hm = y_hm.get(_obj.getKey());
							_hm.put(obj.getKey(), _obj.getCount().intValue());
							y_hm.put(_obj.getKey(), _hm);
						} else {
							_hm = new HashMap<String,Integer>();
							_hm.put(obj.getKey(), _obj.getCount().intValue());
							y_hm.put(_obj.getKey(), _hm);
						}
					}
				}
			}
			
			int size = x_list.size();
			String[] x_array = x_list.toArray(new String[size]);
			Arrays.sort(x_array);

			size = y_list.size();
			String[] y_array = y_list.toArray(new String[size]);
			Arrays.sort(y_array);

			int [][] arr = new int[y_array.length][x_array.length];
			Iterator iter = y_hm.entrySet().iterator();
			while (iter.hasNext()) {
			    Map.Entry entry = (Map.Entry) iter.next();
			    String y_value = (String) entry.getKey();
			    HashMap<String,Integer> _hm1 = (HashMap<String,Integer>) entry.getValue();
			    Iterator _iter = _hm1.entrySet().iterator();
			    while (_iter.hasNext()) {
			        Map.Entry _entry = (Map.Entry) _iter.next();
			        String x_value = (String) _entry.getKey();
			        Integer count = (Integer) _entry.getValue();
			        
				    for(int i=0;i<y_array.length;i++) {
					    for (int j = 0; j < x_array.length; j++) {
					        if (x_value.equals(x_array[j])) {
					        	if (y_value.equals(y_array[i])) {
					            	arr[i][j] = count;
					            }
					        }
				    	}
				    }
			    }
			}
			
			// && binds tighter than ||, so this reads (xAxis is 专利类型 and not reversed) or (yAxis
			// is 专利类型 and reversed), which are the cases where the codes sit on the x labels.
			// Codes 1, 2, 3, 8 and 9 get names, and any other code becomes null in the new array.
			// Positions stay the same, so arr still lines up with the renamed labels.
			if(xAxis.equals("专利类型") && !b_reverse || yAxis.equals("专利类型") && b_reverse) {
				String[] _x_array = new String[x_array.length];
				for(int i=0;i<x_array.length;i++) {
					if(x_array[i].equals("1")) {
						_x_array[i] = "发明公开";
					} else  if(x_array[i].equals("2")) {
						_x_array[i] = "实用新型";
					} else  if(x_array[i].equals("3")) {
						_x_array[i] = "外观专利";
					} else  if(x_array[i].equals("8")) {
						_x_array[i] = "PCT发明公开";
					} else  if(x_array[i].equals("9")) {
						_x_array[i] = "PCT实用新型";
					}
				}
				x_array = _x_array;
			} else if(xAxis.equals("专利类型") && b_reverse || yAxis.equals("专利类型") && !b_reverse) {
				// The mirror case, where the codes sit on the y labels.
				String[] _y_array = new String[y_array.length];
				for(int i=0;i<y_array.length;i++) {
					if(y_array[i].equals("1")) {
						_y_array[i] = "发明公开";
					} else  if(y_array[i].equals("2")) {
						_y_array[i] = "实用新型";
					} else  if(y_array[i].equals("3")) {
						_y_array[i] = "外观专利";
					} else  if(y_array[i].equals("8")) {
						_y_array[i] = "PCT发明公开";
					} else  if(y_array[i].equals("9")) {
						_y_array[i] = "PCT实用新型";
					}
				}
				y_array = _y_array;
			}
			this.arr = arr;
		    this.x_array = x_array;
		    this.y_array = y_array;
			return map_option;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return map_option;
	}
	
	//三维---self reverse
	public void aggs_xy_reverse(String xAxis, int xAxisSize, String yAxis, int yAxisSize, SearchResult result)
	{
		boolean b_x_key_has_empty=false;
		boolean b_y_key_has_empty=false;
        
        // Reads xAxis+"_"+yAxis with outer keys as x labels and inner keys as y labels into
        // arr[y][x]. Both label sets have &nbsp; turned into spaces and are sorted ascending.
        // Outer keys 1000, 1001 and empty get no label. Labels of a 专利类型 or 国民经济 axis are replaced
        // by names after the matrix is built, and results go only to the fields.
        try {
    		ArrayList<String> x_list = new ArrayList<String>();
    		ArrayList<String> y_list = new ArrayList<String>();
    		HashMap<String,HashMap<String,Integer>> y_hm = new HashMap<String,HashMap<String,Integer>>();
    		
    		TermsAggregation terms = result.getAggregations().getTermsAggregation(xAxis+"_"+yAxis);
    		terms.getSumOtherDocCount();
    		x_list = new ArrayList<String>();
    		List<TermsAggregation.Entry> list = terms.getBuckets();
    		Iterator<TermsAggregation.Entry> it = list.iterator();
    		while(it.hasNext()) {
    			TermsAggregation.Entry obj = it.next();
    			if(obj.getKey()==null || obj.getKey().equals("")) {
    				b_x_key_has_empty=true;
    			}
    			// Counts under a skipped outer key are still recorded below, but no column matches
    			// them, so they drop out of the matrix.
    			if(!obj.getKey().equals("1000") && !obj.getKey().equals("1001") && obj.getKey()!=null && !obj.getKey().equals("")) {
    				x_list.add(obj.getKey().replace("&nbsp;"," "));
    			}
    			TermsAggregation _terms = obj.getTermsAggregation(yAxis);
    			List<TermsAggregation.Entry> _list = _terms.getBuckets();
    			Iterator<TermsAggregation.Entry> _it = _list.iterator();
    			while(_it.hasNext()) {
    				HashMap<String,Integer> _hm = null;
    				TermsAggregation.Entry _obj = _it.next();
    				// Inner keys are taken only while the list holds at most yAxisSize labels.
    				// Once it holds yAxisSize+1, every later inner bucket is ignored, including
    				// counts for labels already listed. With yAxisSize 2, the first three distinct
    				// inner keys become the rows.
    				if(y_list.size()<=yAxisSize) {
            			if(!y_list.contains(_obj.getKey().replace("&nbsp;"," "))) {
            				y_list.add(_obj.getKey().replace("&nbsp;"," "));
            			}
            			if(y_hm.containsKey(_obj.getKey().replace("&nbsp;"," "))) {
            				_hm = y_hm.get(_obj.getKey().replace("&nbsp;"," "));
            				_hm.put(obj.getKey().replace("&nbsp;"," "), _obj.getCount().intValue());
            				y_hm.put(_obj.getKey().replace("&nbsp;"," "), _hm);
            			} else {
            				_hm = new HashMap<String,Integer>();
            				_hm.put(obj.getKey().replace("&nbsp;"," "), _obj.getCount().intValue());
            				y_hm.put(_obj.getKey().replace("&nbsp;"," "), _hm);
            			}
    				}
    			}
    		}
    		
    		int size = x_list.size();
    		String[] x_array = x_list.toArray(new String[size]);
    		Arrays.sort(x_array);

    		size = y_list.size();
    		String[] y_array = y_list.toArray(new String[size]);
    		Arrays.sort(y_array);

    		int [][] arr = new int[y_array.length][x_array.length];
    		Iterator iter = y_hm.entrySet().iterator();
    		while (iter.hasNext()) {
    		    Map.Entry entry = (Map.Entry) iter.next();
    		    // The keys were already replaced when stored, so replacing again changes nothing
    		    // and keeps lookups and labels in the same form.
    		    String y_value = ((String) entry.getKey()).replace("&nbsp;"," ");
    		    HashMap<String,Integer> _hm = (HashMap<String,Integer>) entry.getValue();
    		    Iterator _iter = _hm.entrySet().iterator();
    		    while (_iter.hasNext()) {
    		        Map.Entry _entry = (Map.Entry) _iter.next();
    		        String x_value = ((String) _entry.getKey()).replace("&nbsp;"," ");
    		        Integer count = (Integer) _entry.getValue();
    		        
    			    for(int i=0;i<y_array.length;i++) {
    				    for (int j = 0; j < x_array.length; j++) {
    				        if (y_value.equals(y_array[i])) {
    				        	if (x_value.equals(x_array[j])) {
    				            	arr[i][j] = count;
    				            }
    				        }
    			    	}
    			    }
    		    }
    		}
    		
    		// Only one axis is renamed: if both axes are 专利类型, only x is. Codes other than 1, 2,
    		// 3, 8 and 9 become null.
    		if(xAxis.equals("专利类型")) {
    			String[] _x_array = new String[x_array.length];
    			for(int i=0;i<x_array.length;i++) {
    				if(x_array[i].equals("1")) {
    					_x_array[i] = "发明公开";
    				} else  if(x_array[i].equals("2")) {
    					_x_array[i] = "实用新型";
    				} else  if(x_array[i].equals("3")) {
    					_x_array[i] = "外观专利";
    				} else  if(x_array[i].equals("8")) {
    					_x_array[i] = "PCT发明公开";
    				} else  if(x_array[i].equals("9")) {
    					_x_array[i] = "PCT实用新型";
    				}
    			}
    			x_array = _x_array;
    		} else if(yAxis.equals("专利类型")) {
    			String[] _y_array = new String[y_array.length];
    			for(int i=0;i<y_array.length;i++) {
    				if(y_array[i].equals("1")) {
    					_y_array[i] = "发明公开";
    				} else  if(y_array[i].equals("2")) {
    					_y_array[i] = "实用新型";
    				} else  if(y_array[i].equals("3")) {
    					_y_array[i] = "外观专利";
    				} else  if(y_array[i].equals("8")) {
    					_y_array[i] = "PCT发明公开";
    				} else  if(y_array[i].equals("9")) {
    					_y_array[i] = "PCT实用新型";
    				}
    			}
    			y_array = _y_array;
    		}

    		// Each 国民经济 code becomes class prefix + code + "-" + description, as in
    		// aggs_distribution, so "k4" cached as "A1;d" reads "A1k4-d". The first getGMJJname
    		// call may query the database.
    		if(xAxis.indexOf("国民经济")>-1) {
    			String[] _x_array = new String[x_array.length];
    			for(int i=0;i<x_array.length;i++) {
    				String class_A = "";
    				String subclass = "";
    				String zl_type = getGMJJname(x_array[i]);
    				if(zl_type.indexOf(";")>-1) {
    					class_A = zl_type.split(";")[0];
    					subclass = zl_type.split(";")[1];
    				} else {
    					class_A = "";
    					subclass = zl_type;
    				}
    				_x_array[i] = class_A + x_array[i] + "-" + subclass;
    			}
    			x_array = _x_array;
    		} else if(yAxis.indexOf("国民经济")>-1) {
    			String[] _y_array = new String[y_array.length];
    			for(int i=0;i<y_array.length;i++) {
    				String class_A = "";
    				String subclass = "";
    				String zl_type = getGMJJname(y_array[i]);
    				if(zl_type.indexOf(";")>-1) {
    					class_A = zl_type.split(";")[0];
    					subclass = zl_type.split(";")[1];
    				} else {
    					class_A = "";
    					subclass = zl_type;
    				}
    				_y_array[i] = class_A + y_array[i] + "-" + subclass;
    			}
    			y_array = _y_array;
    		}
    		
    		// The fields are set only after every step succeeded. An exception leaves the previous
    		// call's fields in place.
    		this.arr = arr;
    	    this.x_array = x_array;
    	    this.y_array = y_array;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
	}
	
	//三维
	public void aggs_xy(String xAxis, int xAxisSize, String yAxis, int yAxisSize, SearchResult result)
	{
		boolean b_x_key_has_empty=false;
		boolean b_y_key_has_empty=false;
        
        try {
    		// Unlike the other matrix methods, this one takes x labels from the top-level
    		// aggregation xAxis and pairs from xAxis+"_"+yAxis, whose outer buckets are y values
    		// each holding a sub-aggregation named xAxis. Each axis keeps only its xAxisSize or
    		// yAxisSize largest totals, with 未指定 excluded. arr[y][x] holds the pair count, or 0
    		// where a pair is absent.
    		ArrayList<String> x_list = new ArrayList<String>();
    		ArrayList<String> y_list = new ArrayList<String>();
    		HashMap<String,HashMap<String,Integer>> xy_hm = new HashMap<String,HashMap<String,Integer>>();
    		HashMap<String,Integer> x_hm = new HashMap<String,Integer>();
    		TermsAggregation x_terms = result.getAggregations().getTermsAggregation(xAxis);//先找前xAxisSize个x轴值 begin
    		List<TermsAggregation.Entry> _x_list = x_terms.getBuckets();
    		Iterator<TermsAggregation.Entry> x_it = _x_list.iterator();
    		while(x_it.hasNext()) {
    			TermsAggregation.Entry obj = x_it.next();
    			if(obj.getKey()==null || obj.getKey().equals("")) {
    				b_x_key_has_empty=true;
    			}
    			// The label list skips 1000, 1001, empty keys and duplicates, comparing keys after
    			// &nbsp; is replaced.
    			if(!obj.getKey().equals("1000") && !obj.getKey().equals("1001") && !x_list.contains(obj.getKey().replace("&nbsp;"," ")) && obj.getKey()!=null && !obj.getKey().equals("")) {
    				x_list.add(obj.getKey().replace("&nbsp;"," "));
    			}
    			// x_hm keeps the keys 1000 and 1001, so they take part in the ranking and
    			// truncation below even though they never get a label.
    			if(obj.getKey()!=null && !obj.getKey().equals("")) {
    				x_hm.put(obj.getKey().replace("&nbsp;"," "), obj.getCount().intValue());
    			}
    		}
    		// 未指定 is removed before ranking, so it never uses up one of the xAxisSize slots.
    		x_list.remove("未指定");
    		x_hm.remove("未指定");
    	    List<Map.Entry<String,Integer>> _list1 = new ArrayList<Map.Entry<String,Integer>>();
    	    _list1.addAll(x_hm.entrySet());
    	    ValueComparator _vc = new ValueComparator();
    	    Collections.sort(_list1,_vc);
    	    // After the descending sort the smallest counts are at the end, so removing size minus
    	    // xAxisSize entries from the end keeps the largest. With counts a:9, b:5, c:7, d:2 and
    	    // xAxisSize 2 the order is a, c, b, d, so d and b go and a, c remain.
    	    if(_list1.size()>xAxisSize) {
    	        //比设定值多，需截取掉
    	        int removenum = _list1.size()-xAxisSize;
    	        for(int i=0;i<removenum;i++) {
 	            if((_list1.size()-i-1)>=0) {
	            	if(_list1.get(_list1.size()-i-1)!=null) {
	    	            String removeKey = _list1.get(_list1.size()-i-1).getKey();
	    	            System.out.println(removeKey);
	    	            x_list.remove(removeKey);
	    	            x_hm.remove(removeKey);
	            	}
	            }
    	        }
    	    }
            HashMap<String,Integer> y_hm = new HashMap<String,Integer>();
    		
    	//先找xy二维 begin
    		TermsAggregation y_terms = result.getAggregations().getTermsAggregation(xAxis+"_"+yAxis);
    		// The outer buckets of this aggregation are y values. Their own counts rank the y axis
    		// below, and each bucket's xAxis sub-aggregation gives the pair counts.
    		List<TermsAggregation.Entry> _y_list = y_terms.getBuckets();
    		Iterator<TermsAggregation.Entry> y_it = _y_list.iterator();
    		while(y_it.hasNext()) {
    			TermsAggregation.Entry obj = y_it.next();
    			if(obj.getKey()==null || obj.getKey().equals("")) {
    				b_y_key_has_empty=true;
    			}
    			if(!y_list.contains(obj.getKey().replace("&nbsp;"," ")) && obj.getKey()!=null && !obj.getKey().equals("")) {
    				y_list.add(obj.getKey().replace("&nbsp;"," "));
    			}
    			if(obj.getKey()!=null && !obj.getKey().equals("")) {
    				y_hm.put(obj.getKey().replace("&nbsp;"," "), obj.getCount().intValue());
    			}
    			HashMap<String,Integer> _hm = new HashMap<String,Integer>();
    			TermsAggregation _terms = obj.getTermsAggregation(xAxis);
    			List<TermsAggregation.Entry> _list = _terms.getBuckets();
    			Iterator<TermsAggregation.Entry> _it = _list.iterator();
    			while(_it.hasNext()) {
    				TermsAggregation.Entry _obj = _it.next();
    				// A pair map keeps only the x keys that survived truncation.
    				if(x_hm.containsKey(_obj.getKey().replace("&nbsp;"," "))) {
	    				if(_obj.getKey()!=null && !_obj.getKey().equals("")) {
	    					_hm.put(_obj.getKey().replace("&nbsp;"," "), _obj.getCount().intValue());
	    				}
    				}
    			}
    			// Keyed by the y value with &nbsp; replaced, the same form used for y_list, y_hm
    			// and the lookup below.
    			if(obj.getKey()!=null && !obj.getKey().equals("")) {
    				xy_hm.put(obj.getKey().replace("&nbsp;"," "), _hm);
    			}
    		}
        //先找xy二维 end
            y_list.remove("未指定");
            y_hm.remove("未指定");
    	    List<Map.Entry<String,Integer>> list = new ArrayList<Map.Entry<String,Integer>>();
    	    list.addAll(y_hm.entrySet());
    	    ValueComparator vc = new ValueComparator();
    	    Collections.sort(list,vc);
    	    // Applies the same truncation to the y totals. xy_hm keeps entries for removed y
    	    // values, but the fill loop walks y_hm and so skips them.
    	    if(list.size()>yAxisSize) {
    	        //比设定值多，需截取掉
    	        int removenum = list.size()-yAxisSize;
    	        for(int i=0;i<removenum;i++) {
    	            if((list.size()-i-1)>=0) {
    	            	if(list.get(list.size()-i-1)!=null) {
    		            String removeKey = list.get(list.size()-i-1).getKey();
    		            System.out.println(removeKey);
    		            y_list.remove(removeKey);
    		            y_hm.remove(removeKey);
    	            	}
    	            }
    	        }
    	    }
    		
    		int size = x_list.size();
    		String[] x_array = x_list.toArray(new String[size]);
    		Arrays.sort(x_array);

    		size = y_list.size();
    		String[] y_array = y_list.toArray(new String[size]);
    		Arrays.sort(y_array);

    		// For each surviving (y, x) pair, the nested scan finds the cell and copies the count
    		// when xy_hm has one. xy_hm {p:{a:4}} with y_array [p] and x_array [a, c] gives arr
    		// [[4, 0]].
    		int [][] arr = new int[y_array.length][x_array.length];
    		Iterator iter = y_hm.entrySet().iterator();
    		while (iter.hasNext()) {
    		    Map.Entry entry = (Map.Entry) iter.next();
    		    String key_y = ((String) entry.getKey()).replace("&nbsp;"," ");
    		    Iterator _iter = x_hm.entrySet().iterator();
    		    while (_iter.hasNext()) {
    		        Map.Entry _entry = (Map.Entry) _iter.next();
    		        String key_x = ((String) _entry.getKey()).replace("&nbsp;"," ");
    		        
    			    for(int i=0;i<y_array.length;i++) {
    				    for (int j = 0; j < x_array.length; j++) {
    				        if (key_y.equals(y_array[i])) {
    				        	if (key_x.equals(x_array[j])) {
    				        		if(xy_hm.get(key_y)!=null && xy_hm.get(key_y).get(key_x)!=null)
    				        		{
    				        			arr[i][j] = xy_hm.get(key_y).get(key_x);
    				        		}
    				            }
    				        }
    			    	}
    			    }
    		    }
    		}
    		
    		// Renames labels as aggs_xy_reverse does: one axis each for 专利类型 and 国民经济, and
    		// unlisted 专利类型 codes become null.
    		if(xAxis.equals("专利类型")) {
    			String[] _x_array = new String[x_array.length];
    			for(int i=0;i<x_array.length;i++) {
    				if(x_array[i].equals("1")) {
    					_x_array[i] = "发明公开";
    				} else  if(x_array[i].equals("2")) {
    					_x_array[i] = "实用新型";
    				} else  if(x_array[i].equals("3")) {
    					_x_array[i] = "外观专利";
    				} else  if(x_array[i].equals("8")) {
    					_x_array[i] = "PCT发明公开";
    				} else  if(x_array[i].equals("9")) {
    					_x_array[i] = "PCT实用新型";
    				}
    			}
    			x_array = _x_array;
    		} else if(yAxis.equals("专利类型")) {
    			String[] _y_array = new String[y_array.length];
    			for(int i=0;i<y_array.length;i++) {
    				if(y_array[i].equals("1")) {
    					_y_array[i] = "发明公开";
    				} else  if(y_array[i].equals("2")) {
    					_y_array[i] = "实用新型";
    				} else  if(y_array[i].equals("3")) {
    					_y_array[i] = "外观专利";
    				} else  if(y_array[i].equals("8")) {
    					_y_array[i] = "PCT发明公开";
    				} else  if(y_array[i].equals("9")) {
    					_y_array[i] = "PCT实用新型";
    				}
    			}
    			y_array = _y_array;
    		}

    		if(xAxis.indexOf("国民经济")>-1) {
    			String[] _x_array = new String[x_array.length];
    			for(int i=0;i<x_array.length;i++) {
    				String class_A = "";
    				String subclass = "";
    				String zl_type = getGMJJname(x_array[i]);
    				if(zl_type.indexOf(";")>-1) {
    					class_A = zl_type.split(";")[0];
    					subclass = zl_type.split(";")[1];
    				} else {
    					class_A = "";
    					subclass = zl_type;
    				}
    				_x_array[i] = class_A + x_array[i] + "-" + subclass;
    			}
    			x_array = _x_array;
    		} else if(yAxis.indexOf("国民经济")>-1) {
    			String[] _y_array = new String[y_array.length];
    			for(int i=0;i<y_array.length;i++) {
    				String class_A = "";
    				String subclass = "";
    				String zl_type = getGMJJname(y_array[i]);
    				if(zl_type.indexOf(";")>-1) {
    					class_A = zl_type.split(";")[0];
    					subclass = zl_type.split(";")[1];
    				} else {
    					class_A = "";
    					subclass = zl_type;
    				}
    				_y_array[i] = class_A + y_array[i] + "-" + subclass;
    			}
    			y_array = _y_array;
    		}
    		
    		// The fields change only when every step succeeded.
    		this.arr = arr;
    	    this.x_array = x_array;
    	    this.y_array = y_array;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

	}

	//三维
	public HashMap<String, HashMap<String,Long>> aggs_gd_zbzz_xy(String xAxis, int xAxisSize, String yAxis, int yAxisSize, String gdzl_label, SearchResult result) {
		// Builds x key → (y key → count) from xAxis+"_"+yAxis. The allowed y keys are fixed first
		// from the top-level aggregation yAxis. The outer buckets then give at most xAxisSize x
		// keys, each with at most yAxisSize allowed y counts. Empty and 未指定 x keys are removed at
		// the end.
		HashMap<String, HashMap<String,Long>> all_hm = new HashMap<String, HashMap<String,Long>>();
		HashMap<String, Long> _hm = new HashMap<String, Long>();
		List<String> ls_yAxisAll = new ArrayList<String>();
		String xPrefix = "";
		// A label such as "x#AB" splits on "#" into ["x", "AB"], so the prefix is "AB", and a
		// label without "x#" leaves it empty. If both markers are present, both prefixes take the
		// second part: "x#P#y#Q" gives P for each.
		if(gdzl_label.indexOf("x#")>-1) {
			String[] arr = gdzl_label.split("#");
			xPrefix = arr[1];
		}
		String yPrefix = "";
		if(gdzl_label.indexOf("y#")>-1) {
			String[] arr = gdzl_label.split("#");
			yPrefix = arr[1];
		}
		try {
			TermsAggregation yAxisAll_terms = result.getAggregations().getTermsAggregation(yAxis);
			List<TermsAggregation.Entry> _list = yAxisAll_terms.getBuckets();
			Iterator<TermsAggregation.Entry> yAxisAll_it = _list.iterator();
			while(yAxisAll_it.hasNext()) {
				TermsAggregation.Entry yAxis_obj = yAxisAll_it.next();
				// The size check comes before the filters, so filtered-out keys don't use up the
				// yAxisSize slots, and the list stops growing at yAxisSize accepted keys.
				if(ls_yAxisAll.size()<yAxisSize && yAxis_obj.getKey()!=null && !yAxis_obj.getKey().equals("")) {
					// For axes whose name ends in 行政, 未指定 is left out, and for 标签 axes only keys
					// starting with "ZLXXCY-"+yPrefix are allowed.
					if(yAxis.endsWith("行政")) {
						if (!yAxis_obj.getKey().equals("未指定")) {
							ls_yAxisAll.add(yAxis_obj.getKey());
						}
					} else if(yAxis.indexOf("标签")>-1) {
						if(yAxis_obj.getKey().indexOf("ZLXXCY-"+yPrefix)==0) {
							ls_yAxisAll.add(yAxis_obj.getKey());
						}
					} else {
						ls_yAxisAll.add(yAxis_obj.getKey());
					}
				}
			}
			List<TermsAggregation.Entry> _xAxis_list;
			Iterator<TermsAggregation.Entry> xAxis_it;
			TermsAggregation xAxis_terms;
			xAxis_terms = result.getAggregations().getTermsAggregation(xAxis+"_"+yAxis);
			_xAxis_list = xAxis_terms.getBuckets();
			xAxis_it = _xAxis_list.iterator();
			while(xAxis_it.hasNext()) {
				_hm = new HashMap<String, Long>();
				TermsAggregation.Entry xAxis_obj = xAxis_it.next();
				// On a 标签 x axis a key is kept when "ZLXXCY-"+xPrefix occurs anywhere in it, while
				// y keys must start with that text.
				if(xAxis.indexOf("标签")>-1) {
					if(xAxis_obj.getKey().indexOf("ZLXXCY-"+xPrefix)==-1) {
						continue;
					}
				}
				// A placeholder entry goes in first so the size check counts this key. When it
				// pushes the count past xAxisSize, the key is taken back out and the loop ends, so
				// with xAxisSize 2 and keys a, b, c only a and b stay. An empty key gets no
				// placeholder but is still stored at the end of its pass, so it takes a slot until
				// the final removal.
				if(xAxis_obj.getKey()!=null && !xAxis_obj.getKey().equals("")) {
					all_hm.put(xAxis_obj.getKey(), new HashMap<String, Long>());
				}
				if(all_hm.size() > xAxisSize) {
					all_hm.remove(xAxis_obj.getKey());
					break;
				} else {
					TermsAggregation yAxis_terms = xAxis_obj.getTermsAggregation(yAxis);
					List<TermsAggregation.Entry> yAxis_list = yAxis_terms.getBuckets();
					Iterator<TermsAggregation.Entry> yAxis_it = yAxis_list.iterator();
					while(yAxis_it.hasNext()) {
						TermsAggregation.Entry yAxis_obj = yAxis_it.next();
System.out.println(yAxis_obj.getKey() + "---" + yAxis_obj.getCount());
						// Stops a bucket once it holds yAxisSize counts. y keys not in the allowed
						// list are passed over without being counted.
						if(_hm.size()>=yAxisSize) {
							break;
						}
						if(ls_yAxisAll.contains(yAxis_obj.getKey())) {
							if(yAxis.indexOf("标签")>-1) {
								if(yAxis_obj.getKey().indexOf("ZLXXCY-"+yPrefix)==0) {
									_hm.put(yAxis_obj.getKey(), yAxis_obj.getCount());
								}
							} else if(yAxis.indexOf("标签")==-1) {
								_hm.put(yAxis_obj.getKey(), yAxis_obj.getCount());
							}
						}
					}
					all_hm.put(xAxis_obj.getKey(), _hm);
				}
			}
		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		//去掉空的键值对象  begin
		all_hm.remove("");
		// These removals come after the size limit, so the result can hold fewer than xAxisSize
		// keys.
		all_hm.remove("未指定");
		//去掉空的键值对象  end
		return all_hm;
	}

	/**
	 * Works like aggs_gd_zbzz_xy, with three differences. The allowed y keys are simply the first
	 * yAxisSize non-empty keys of the top-level yAxis aggregation, with no 行政 or prefix filter.
	 * The x loop stops as soon as all_hm holds xAxisSize keys. No keys are removed at the end, so
	 * an empty or 未指定 outer key stays.
	 */
	public HashMap<String, HashMap<String,Long>> aggs_gd_zbzz_xyx(String xAxis, int xAxisSize, String yAxis, int yAxisSize, String gdzl_label, SearchResult result) {
		HashMap<String, HashMap<String,Long>> all_hm = new HashMap<String, HashMap<String,Long>>();
		HashMap<String, Long> _hm = new HashMap<String, Long>();
		List<String> ls_yAxis = new ArrayList<String>();
		
		String xPrefix = "";
		if(gdzl_label.indexOf("x#")>-1) {
			String[] arr = gdzl_label.split("#");
			xPrefix = arr[1];
		}
		String yPrefix = "";
		if(gdzl_label.indexOf("y#")>-1) {
			String[] arr = gdzl_label.split("#");
			yPrefix = arr[1];
		}
		
		try {
			TermsAggregation _yAxis_terms = result.getAggregations().getTermsAggregation(yAxis);
			List<TermsAggregation.Entry> _yAxis_list = _yAxis_terms.getBuckets();
			Iterator<TermsAggregation.Entry> _yAxis_it = _yAxis_list.iterator();
			while(_yAxis_it.hasNext() && ls_yAxis.size()<yAxisSize) {
				TermsAggregation.Entry yAxis_obj = _yAxis_it.next();
				if(yAxis_obj.getKey()!=null && !yAxis_obj.getKey().equals("")) {
					ls_yAxis.add(yAxis_obj.getKey());
				}
			}


			List<TermsAggregation.Entry> _xAxis_list;
			Iterator<TermsAggregation.Entry> xAxis_it;
			TermsAggregation xAxis_terms;
			xAxis_terms = result.getAggregations().getTermsAggregation(xAxis+"_"+yAxis);
			_xAxis_list = xAxis_terms.getBuckets();
			xAxis_it = _xAxis_list.iterator();
			while(xAxis_it.hasNext()) {
				_hm = new HashMap<String, Long>();
				TermsAggregation.Entry xAxis_obj = xAxis_it.next();
				if(xAxis.indexOf("标签")>-1) {
					if(xAxis_obj.getKey().indexOf("ZLXXCY-"+xPrefix)==-1) {
						continue;
					}
				}
				
				if(all_hm.size() >= xAxisSize) {
					break;
				} else {
					TermsAggregation yAxis_terms = xAxis_obj.getTermsAggregation(yAxis);
					List<TermsAggregation.Entry> yAxis_list = yAxis_terms.getBuckets();
					Iterator<TermsAggregation.Entry> yAxis_it = yAxis_list.iterator();
					while(yAxis_it.hasNext()) {
						TermsAggregation.Entry yAxis_obj = yAxis_it.next();
						System.out.println(yAxis_obj.getKey() + "---" + yAxis_obj.getCount());
						if(ls_yAxis.contains(yAxis_obj.getKey())) {
							if(yAxis.indexOf("标签")>-1) {
								if(yAxis_obj.getKey().indexOf("ZLXXCY-"+yPrefix)==0) {
									_hm.put(yAxis_obj.getKey(), yAxis_obj.getCount());
								}
							} else if(yAxis.indexOf("标签")==-1) {
								_hm.put(yAxis_obj.getKey(), yAxis_obj.getCount());
							}
						}
						// Checked after the put, so a bucket stops right after its yAxisSize-th
						// accepted count.
						if(_hm.size()>=yAxisSize) {
							break;
						}
					}
					all_hm.put(xAxis_obj.getKey(), _hm);
				}
			}
		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return all_hm;
	}

	/**
	 * For each 公开年 bucket, builds a map with 全球 set to the year's count, 中国 set to the count of
	 * the 受理区域 bucket 中国, and 广东省 set to the count of the 省级行政 bucket 广东省 inside it. A bucket
	 * missing from the aggregations is simply absent from that year's map.
	 */
	public HashMap<String, HashMap<String,Long>> aggs_gd_zbzz_1_1(SearchResult result) {
		HashMap<String, HashMap<String,Long>> all_hm = new HashMap<String, HashMap<String,Long>>();
		HashMap<String, Long> _hm = new HashMap<String, Long>();
		
		try {
			String pubyear="公开年";
			String acceptarea="受理区域";
			String province="省级行政";
			
			TermsAggregation pubyear_terms = result.getAggregations().getTermsAggregation(pubyear);
			List<TermsAggregation.Entry> _pubyear_list = pubyear_terms.getBuckets();
			Iterator<TermsAggregation.Entry> pubyear_it = _pubyear_list.iterator();
			while(pubyear_it.hasNext()) {
				_hm = new HashMap<String, Long>();
				TermsAggregation.Entry pubyear_obj = pubyear_it.next();
				if(pubyear_obj.getKey()!=null && !pubyear_obj.getKey().equals("")) {
					// The placeholder is replaced by _hm after the inner loop. For an empty year
					// key 全球 is not set, but _hm is still stored under that key.
					all_hm.put(pubyear_obj.getKey(), new HashMap<String, Long>());
					_hm.put("全球", pubyear_obj.getCount());
				}

				TermsAggregation apparea_terms = pubyear_obj.getTermsAggregation(acceptarea);
				List<TermsAggregation.Entry> apparea_list = apparea_terms.getBuckets();
				Iterator<TermsAggregation.Entry> apparea_it = apparea_list.iterator();
				// Stops scanning areas once both 中国 and 广东省 are in the map. If 中国 has no 广东省
				// bucket, the scan runs through the remaining areas without adding anything.
				while(apparea_it.hasNext() && (!_hm.containsKey("中国") || !_hm.containsKey("广东省"))) {
					TermsAggregation.Entry apparea_obj = apparea_it.next();
					System.out.println(apparea_obj.getKey() + "---" + apparea_obj.getCount());
					if(apparea_obj.getKey()!=null && apparea_obj.getKey().equals("中国")) {
						_hm.put(apparea_obj.getKey(), apparea_obj.getCount());
						
						TermsAggregation province_terms = apparea_obj.getTermsAggregation(province);
						List<TermsAggregation.Entry> province_list = province_terms.getBuckets();
						Iterator<TermsAggregation.Entry> province_it = province_list.iterator();
						while(province_it.hasNext()) {
							TermsAggregation.Entry province_obj = province_it.next();
							if(province_obj.getKey()!=null && province_obj.getKey().equals("广东省")) {
								_hm.put("广东省", province_obj.getCount());
								break;
							}
						}
					}
				}
				all_hm.put(pubyear_obj.getKey(), _hm);
			}

		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return all_hm;
	}

	/**
	 * For each 公开年, collects the counts of those 受理区域 buckets whose key also appears in the
	 * top-level aggregation 受理区域all. It adds 中国, and 广东省 from 中国's 省级行政 buckets, giving year →
	 * (area → count).
	 */
	public HashMap<String, HashMap<String,Long>> aggs_gd_zbzz_1_2_1(SearchResult result) {
		HashMap<String, HashMap<String,Long>> all_hm = new HashMap<String, HashMap<String,Long>>();
		List<String> ls_acceptarea = new ArrayList<String>();
		HashMap<String, Long> _hm = new HashMap<String, Long>();
		
		try {
			// The list of areas to keep comes from a separate aggregation, so which areas appear
			// for a year depends on that aggregation's bucket set.
			String acceptareaAll="受理区域all";
			TermsAggregation acceptareaAll_terms = result.getAggregations().getTermsAggregation(acceptareaAll);
			List<TermsAggregation.Entry> acceptareaAll_list = acceptareaAll_terms.getBuckets();
			Iterator<TermsAggregation.Entry> acceptareaAll_it = acceptareaAll_list.iterator();
			while(acceptareaAll_it.hasNext()) {
				TermsAggregation.Entry acceptareaAll_obj = acceptareaAll_it.next();
				if(acceptareaAll_obj.getKey()!=null && !acceptareaAll_obj.getKey().equals("")) {
					ls_acceptarea.add(acceptareaAll_obj.getKey());
				}
			}
			
			String pubyear="公开年";
			String acceptarea="受理区域";
			String province="省级行政";
			
			TermsAggregation pubyear_terms = result.getAggregations().getTermsAggregation(pubyear);
			List<TermsAggregation.Entry> _pubyear_list = pubyear_terms.getBuckets();
			Iterator<TermsAggregation.Entry> pubyear_it = _pubyear_list.iterator();
			while(pubyear_it.hasNext()) {
				_hm = new HashMap<String, Long>();
				TermsAggregation.Entry pubyear_obj = pubyear_it.next();
				if(pubyear_obj.getKey()!=null && !pubyear_obj.getKey().equals("")) {
					all_hm.put(pubyear_obj.getKey(), new HashMap<String, Long>());
				}

				TermsAggregation acceptarea_terms = pubyear_obj.getTermsAggregation(acceptarea);
				List<TermsAggregation.Entry> acceptarea_list = acceptarea_terms.getBuckets();
				Iterator<TermsAggregation.Entry> acceptarea_it = acceptarea_list.iterator();
				while(acceptarea_it.hasNext() && (all_hm.get(pubyear_obj.getKey())==null || !all_hm.get(pubyear_obj.getKey()).containsKey("中国") || all_hm.get(pubyear_obj.getKey()).size()<ls_acceptarea.size())) {
					TermsAggregation.Entry acceptarea_obj = acceptarea_it.next();
					System.out.println(acceptarea_obj.getKey() + "---" + acceptarea_obj.getCount());
					if(ls_acceptarea.contains(acceptarea_obj.getKey())) {
						_hm.put(acceptarea_obj.getKey(), acceptarea_obj.getCount());
					}
					
					// 中国 is kept even when 受理区域all lacks it.
					if(acceptarea_obj.getKey().equals("中国")) {
						_hm.put(acceptarea_obj.getKey(), acceptarea_obj.getCount());
					}
					
					if(acceptarea_obj.getKey()!=null && acceptarea_obj.getKey().equals("中国")) {
						TermsAggregation province_terms = acceptarea_obj.getTermsAggregation(province);
						List<TermsAggregation.Entry> province_list = province_terms.getBuckets();
						Iterator<TermsAggregation.Entry> province_it = province_list.iterator();
						while(province_it.hasNext()) {
							TermsAggregation.Entry province_obj = province_it.next();
							if(province_obj.getKey()!=null && province_obj.getKey().equals("广东省")) {
								_hm.put("广东省", province_obj.getCount());
								break;
							}
						}
					}
				}
				all_hm.put(pubyear_obj.getKey(), _hm);
			}

		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return all_hm;
	}

	/**
	 * Builds year → (area → (label → count)), counting only 标签 buckets whose key contains prefix.
	 * A first pass reads 公开年 and 受理区域, keeping areas found in 受理区域all plus 中国. A second pass reads
	 * 广东省公开年 and its 省级行政 bucket 广东省, and its label maps then become the 广东省 entry of each year.
	 */
	public HashMap<String, HashMap<String,HashMap<String,Long>>> aggs_gd_zbzz_1_2_2(SearchResult result,String prefix) {
		HashMap<String, HashMap<String,HashMap<String,Long>>> all_hm = new HashMap<String, HashMap<String,HashMap<String,Long>>>();
		HashMap<String, HashMap<String,HashMap<String,Long>>> all_gd_zbzz_hm = new HashMap<String, HashMap<String,HashMap<String,Long>>>();
		HashMap<String, HashMap<String,Long>> hm_nation_gd = new HashMap<String, HashMap<String,Long>>();
		HashMap<String, Long> hm_label = new HashMap<String, Long>();
		
		List<String> ls_acceptarea = new ArrayList<String>();
		
		String pubyear="公开年";
		String acceptarea="受理区域";
		String label="标签";

		String gdpubyear="广东省公开年";
		String province="省级行政";

		try {
			String acceptareaAll="受理区域all";
			TermsAggregation acceptareaAll_terms = result.getAggregations().getTermsAggregation(acceptareaAll);
			List<TermsAggregation.Entry> acceptareaAll_list = acceptareaAll_terms.getBuckets();
			Iterator<TermsAggregation.Entry> acceptareaAll_it = acceptareaAll_list.iterator();
			while(acceptareaAll_it.hasNext()) {
				TermsAggregation.Entry acceptareaAll_obj = acceptareaAll_it.next();
				if(acceptareaAll_obj.getKey()!=null && !acceptareaAll_obj.getKey().equals("")) {
					ls_acceptarea.add(acceptareaAll_obj.getKey());
				}
			}
			
			TermsAggregation pubyear_terms = result.getAggregations().getTermsAggregation(pubyear);
			List<TermsAggregation.Entry> pubyear_list = pubyear_terms.getBuckets();
			Iterator<TermsAggregation.Entry> pubyear_it = pubyear_list.iterator();
			//Pubyear begin
			while(pubyear_it.hasNext()) {
				hm_nation_gd = new HashMap<String, HashMap<String,Long>>();
				TermsAggregation.Entry pubyear_obj = pubyear_it.next();
				if(pubyear_obj.getKey()!=null && !pubyear_obj.getKey().equals("")) {
					all_hm.put(pubyear_obj.getKey(), new HashMap<String, HashMap<String,Long>>());
					
					TermsAggregation appnationgd_zbzz_terms = pubyear_obj.getTermsAggregation(acceptarea);
					List<TermsAggregation.Entry> appnationgd_zbzz_list = appnationgd_zbzz_terms.getBuckets();
					Iterator<TermsAggregation.Entry> appnationgd_zbzz_it = appnationgd_zbzz_list.iterator();
					// The put at the end of each pass makes all_hm hold hm_nation_gd itself, so
					// this test sees the live map and stops once 中国 is present with at least five
					// areas. Before the first put it sees the empty placeholder and keeps reading.
					while(appnationgd_zbzz_it.hasNext() && (all_hm==null || !all_hm.get(pubyear_obj.getKey()).containsKey("中国") || all_hm.get(pubyear_obj.getKey()).size()<5)) {
						TermsAggregation.Entry appnationgd_zbzz_obj = appnationgd_zbzz_it.next();
						System.out.println(appnationgd_zbzz_obj.getKey() + "---" + appnationgd_zbzz_obj.getCount());
						// Areas not in 受理区域all are passed over, and the loop keeps reading until
						// its stop test holds.
						if(ls_acceptarea.contains(appnationgd_zbzz_obj.getKey()) || appnationgd_zbzz_obj.getKey().equals("中国")) {
							if(appnationgd_zbzz_obj.getKey()!=null) {
								hm_label = new HashMap<String, Long>();
								TermsAggregation label_terms = appnationgd_zbzz_obj.getTermsAggregation(label);
								List<TermsAggregation.Entry> label_list = label_terms.getBuckets();
								Iterator<TermsAggregation.Entry> label_it = label_list.iterator();
								while(label_it.hasNext()) {
									TermsAggregation.Entry label_obj = label_it.next();
									//找出本省标签
									if(label_obj.getKey().indexOf(prefix)>-1) {
										// The test is "contains", not "starts with", so prefix may
										// sit anywhere in the label key.
										hm_label.put(label_obj.getKey(), label_obj.getCount());
									}
								}
								hm_nation_gd.put(appnationgd_zbzz_obj.getKey(), hm_label);
							}
						}
						// Stored inside the loop so that the stop test above can see the progress.
						all_hm.put(pubyear_obj.getKey(), hm_nation_gd);
					}
				}
			}
			//Pubyear end
		
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			TermsAggregation pubyear_terms = result.getAggregations().getTermsAggregation(gdpubyear);
			List<TermsAggregation.Entry> pubyear_list = pubyear_terms.getBuckets();
			Iterator<TermsAggregation.Entry> pubyear_it = pubyear_list.iterator();
			//Pubyear begin
			while(pubyear_it.hasNext()) {
				hm_nation_gd = new HashMap<String, HashMap<String,Long>>();
				TermsAggregation.Entry pubyear_obj = pubyear_it.next();
				if(pubyear_obj.getKey()!=null && !pubyear_obj.getKey().equals("")) {
					all_gd_zbzz_hm.put(pubyear_obj.getKey(), new HashMap<String, HashMap<String,Long>>());
					
					TermsAggregation appnationgd_zbzz_terms = pubyear_obj.getTermsAggregation(province);
					List<TermsAggregation.Entry> appnationgd_zbzz_list = appnationgd_zbzz_terms.getBuckets();
					Iterator<TermsAggregation.Entry> appnationgd_zbzz_it = appnationgd_zbzz_list.iterator();
					// Applies the same stop rule to the 广东省 pass: once the year's map holds 广东省,
					// no more provinces are read.
					while(appnationgd_zbzz_it.hasNext() && (all_gd_zbzz_hm==null || all_gd_zbzz_hm.size()<=0 || !all_gd_zbzz_hm.get(pubyear_obj.getKey()).containsKey("广东省"))) {
						TermsAggregation.Entry appnationgd_zbzz_obj = appnationgd_zbzz_it.next();
						System.out.println(appnationgd_zbzz_obj.getKey() + "---" + appnationgd_zbzz_obj.getCount());
						//只找广东省数据
						if(appnationgd_zbzz_obj.getKey()!=null && appnationgd_zbzz_obj.getKey().equals("广东省")) {
							hm_label = new HashMap<String, Long>();
							TermsAggregation label_terms = appnationgd_zbzz_obj.getTermsAggregation(label);
							List<TermsAggregation.Entry> label_list = label_terms.getBuckets();
							Iterator<TermsAggregation.Entry> label_it = label_list.iterator();
							while(label_it.hasNext()) {
								TermsAggregation.Entry label_obj = label_it.next();
								//找出本省标签
								if(label_obj.getKey().indexOf(prefix)>-1) {
									hm_label.put(label_obj.getKey(), label_obj.getCount());
								}
							}
							hm_nation_gd.put(appnationgd_zbzz_obj.getKey(), hm_label);
						}
						all_gd_zbzz_hm.put(pubyear_obj.getKey(), hm_nation_gd);
					}
				}
			}
			//Pubyear end
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		//替换，将广东省改为充足后的all_gd_zbzz_hm
		Iterator iter = all_gd_zbzz_hm.entrySet().iterator();
		// This loop is outside the try blocks and uses all_hm.get(key) directly. Every non-empty
		// year of 广东省公开年 must therefore also be a non-empty year of 公开年, or a NullPointerException
		// reaches the caller. A year whose pass found no 广东省 bucket gets 广东省 set to null.
		while (iter.hasNext()) {
		    Map.Entry entry = (Map.Entry) iter.next();
		    Object key = entry.getKey();
		    HashMap<String,HashMap<String,Long>> hm = (HashMap<String, HashMap<String, Long>>) entry.getValue();
		    all_hm.get(key).put("广东省", hm.get("广东省"));
		}
		//替换，将广东省改为充足后的all_gd_zbzz_hm //end
		return all_hm;
	}

	/**
	 * Runs the same two-pass build as aggs_gd_zbzz_1_2_2, with 申请人 counts in place of labels and
	 * no prefix filter.
	 */
	public HashMap<String, HashMap<String,HashMap<String,Long>>> aggs_gd_zbzz_1_2_3(SearchResult result) {
		HashMap<String, HashMap<String,HashMap<String,Long>>> all_hm = new HashMap<String, HashMap<String,HashMap<String,Long>>>();
		HashMap<String, HashMap<String,HashMap<String,Long>>> all_gd_zbzz_hm = new HashMap<String, HashMap<String,HashMap<String,Long>>>();
		HashMap<String, HashMap<String,Long>> hm_nation_gd = new HashMap<String, HashMap<String,Long>>();
		HashMap<String, Long> hm_applicant = new HashMap<String, Long>();
		
		List<String> ls_acceptarea = new ArrayList<String>();
		
		String pubyear="公开年";
		String acceptarea="受理区域";

		String gdpubyear="广东省公开年";
		String province="省级行政";
		String applicant = "申请人";

		try {
			String acceptareaAll="受理区域all";
			TermsAggregation acceptareaAll_terms = result.getAggregations().getTermsAggregation(acceptareaAll);
			List<TermsAggregation.Entry> acceptareaAll_list = acceptareaAll_terms.getBuckets();
			Iterator<TermsAggregation.Entry> acceptareaAll_it = acceptareaAll_list.iterator();
			while(acceptareaAll_it.hasNext()) {
				TermsAggregation.Entry acceptareaAll_obj = acceptareaAll_it.next();
				if(acceptareaAll_obj.getKey()!=null && !acceptareaAll_obj.getKey().equals("")) {
					ls_acceptarea.add(acceptareaAll_obj.getKey());
				}
			}
			
			TermsAggregation pubyear_terms = result.getAggregations().getTermsAggregation(pubyear);
			List<TermsAggregation.Entry> pubyear_list = pubyear_terms.getBuckets();
			Iterator<TermsAggregation.Entry> pubyear_it = pubyear_list.iterator();
			//Pubyear begin
			while(pubyear_it.hasNext()) {
				hm_nation_gd = new HashMap<String, HashMap<String,Long>>();
				TermsAggregation.Entry pubyear_obj = pubyear_it.next();
				if(pubyear_obj.getKey()!=null && !pubyear_obj.getKey().equals("")) {
					all_hm.put(pubyear_obj.getKey(), new HashMap<String, HashMap<String,Long>>());
					
					TermsAggregation appnationgd_zbzz_terms = pubyear_obj.getTermsAggregation(acceptarea);
					List<TermsAggregation.Entry> appnationgd_zbzz_list = appnationgd_zbzz_terms.getBuckets();
					Iterator<TermsAggregation.Entry> appnationgd_zbzz_it = appnationgd_zbzz_list.iterator();
					// As in aggs_gd_zbzz_1_2_2, the put at the end of each pass lets this test
					// stop once 中国 and at least five areas are present.
					while(appnationgd_zbzz_it.hasNext() && (all_hm==null || !all_hm.get(pubyear_obj.getKey()).containsKey("中国") || all_hm.get(pubyear_obj.getKey()).size()<5)) {
						TermsAggregation.Entry appnationgd_zbzz_obj = appnationgd_zbzz_it.next();
						System.out.println(appnationgd_zbzz_obj.getKey() + "---" + appnationgd_zbzz_obj.getCount());
						if(ls_acceptarea.contains(appnationgd_zbzz_obj.getKey()) || appnationgd_zbzz_obj.getKey().equals("中国")) {
							if(appnationgd_zbzz_obj.getKey()!=null) {
								hm_applicant = new HashMap<String, Long>();
								TermsAggregation applicant_terms = appnationgd_zbzz_obj.getTermsAggregation(applicant);
								List<TermsAggregation.Entry> applicant_list = applicant_terms.getBuckets();
								Iterator<TermsAggregation.Entry> applicant_it = applicant_list.iterator();
								while(applicant_it.hasNext()) {
									TermsAggregation.Entry applicant_obj = applicant_it.next();
									hm_applicant.put(applicant_obj.getKey(), applicant_obj.getCount());
								}
								hm_nation_gd.put(appnationgd_zbzz_obj.getKey(), hm_applicant);
							}
						}
						all_hm.put(pubyear_obj.getKey(), hm_nation_gd);
					}
				}
			}
			//Pubyear end
		
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			TermsAggregation pubyear_terms = result.getAggregations().getTermsAggregation(gdpubyear);
			List<TermsAggregation.Entry> pubyear_list = pubyear_terms.getBuckets();
			Iterator<TermsAggregation.Entry> pubyear_it = pubyear_list.iterator();
			//Pubyear begin
			while(pubyear_it.hasNext()) {
				hm_nation_gd = new HashMap<String, HashMap<String,Long>>();
				TermsAggregation.Entry pubyear_obj = pubyear_it.next();
				if(pubyear_obj.getKey()!=null && !pubyear_obj.getKey().equals("")) {
					all_gd_zbzz_hm.put(pubyear_obj.getKey(), new HashMap<String, HashMap<String,Long>>());
					
					TermsAggregation appnationgd_zbzz_terms = pubyear_obj.getTermsAggregation(province);
					List<TermsAggregation.Entry> appnationgd_zbzz_list = appnationgd_zbzz_terms.getBuckets();
					Iterator<TermsAggregation.Entry> appnationgd_zbzz_it = appnationgd_zbzz_list.iterator();
					while(appnationgd_zbzz_it.hasNext() && (all_gd_zbzz_hm==null || all_gd_zbzz_hm.size()<=0 || !all_gd_zbzz_hm.get(pubyear_obj.getKey()).containsKey("广东省"))) {
						TermsAggregation.Entry appnationgd_zbzz_obj = appnationgd_zbzz_it.next();
						System.out.println(appnationgd_zbzz_obj.getKey() + "---" + appnationgd_zbzz_obj.getCount());
						//只找广东省数据
						if(appnationgd_zbzz_obj.getKey()!=null && appnationgd_zbzz_obj.getKey().equals("广东省")) {
							hm_applicant = new HashMap<String, Long>();
							TermsAggregation applicant_terms = appnationgd_zbzz_obj.getTermsAggregation(applicant);
							List<TermsAggregation.Entry> applicant_list = applicant_terms.getBuckets();
							Iterator<TermsAggregation.Entry> applicant_it = applicant_list.iterator();
							while(applicant_it.hasNext()) {
								TermsAggregation.Entry applicant_obj = applicant_it.next();
								hm_applicant.put(applicant_obj.getKey(), applicant_obj.getCount());
							}
							hm_nation_gd.put(appnationgd_zbzz_obj.getKey(), hm_applicant);
						}
						all_gd_zbzz_hm.put(pubyear_obj.getKey(), hm_nation_gd);
					}
				}
			}
			//Pubyear end
		
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		//替换，将广东省改为充足后的all_gd_zbzz_hm
		Iterator iter = all_gd_zbzz_hm.entrySet().iterator();
		// The same precondition applies: each 广东省公开年 year must already be in all_hm.
		while (iter.hasNext()) {
		    Map.Entry entry = (Map.Entry) iter.next();
		    Object key = entry.getKey();
		    HashMap<String,HashMap<String,Long>> hm = (HashMap<String, HashMap<String, Long>>) entry.getValue();
		    all_hm.get(key).put("广东省", hm.get("广东省"));
		}
		//替换，将广东省改为充足后的all_gd_zbzz_hm //end
		return all_hm;
	}

	/**
	 * Builds year → (label → (area → count)) for 标签 buckets containing prefix. Each area count
	 * comes from 受理区域, and a 中国 area also adds 广东省 from its 省级行政 buckets.
	 */
	public HashMap<String, HashMap<String,HashMap<String,Long>>> aggs_gd_zbzz_1_3_2(SearchResult result,String prefix) {
		HashMap<String, HashMap<String,HashMap<String,Long>>> all_hm = new HashMap<String, HashMap<String,HashMap<String,Long>>>();
		HashMap<String, HashMap<String,Long>> hm_label = new HashMap<String, HashMap<String,Long>>();
		HashMap<String, Long> hm_acceptarea = new HashMap<String, Long>();
		
		try {
			String pubyear="公开年";
			String label="标签";
			String acceptarea="受理区域";
			String province="省级行政";

			TermsAggregation pubyear_terms = result.getAggregations().getTermsAggregation(pubyear);
			List<TermsAggregation.Entry> _pubyear_list = pubyear_terms.getBuckets();
			Iterator<TermsAggregation.Entry> pubyear_it = _pubyear_list.iterator();
			while(pubyear_it.hasNext()) {
				hm_label = new HashMap<String, HashMap<String,Long>>();
				TermsAggregation.Entry pubyear_obj = pubyear_it.next();
				if(pubyear_obj.getKey()!=null && !pubyear_obj.getKey().equals("")) {
					all_hm.put(pubyear_obj.getKey(), new HashMap<String, HashMap<String,Long>>());
				}

				TermsAggregation label_terms = pubyear_obj.getTermsAggregation(label);
				List<TermsAggregation.Entry> label_list = label_terms.getBuckets();
				Iterator<TermsAggregation.Entry> label_it = label_list.iterator();
				while(label_it.hasNext()) {
					hm_acceptarea = new HashMap<String, Long>();
					TermsAggregation.Entry label_obj = label_it.next();
					System.out.println(label_obj.getKey() + "---" + label_obj.getCount());
					//找出省-输送数据
					if(label_obj.getKey()!=null && label_obj.getKey().indexOf(prefix)>-1) {
						TermsAggregation acceptarea_terms = label_obj.getTermsAggregation(acceptarea);
						List<TermsAggregation.Entry> acceptarea_list = acceptarea_terms.getBuckets();
						Iterator<TermsAggregation.Entry> acceptarea_it = acceptarea_list.iterator();
						while(acceptarea_it.hasNext()) {
							TermsAggregation.Entry acceptarea_obj = acceptarea_it.next();
							
							//采集到了5条数据，并且广东省已入数据集合
							if(acceptarea_obj.getKey()!=null && acceptarea_obj.getKey().equals("中国")) {
								// This break fires only when a 中国 bucket is reached while the map
								// already holds five entries including 广东省. It then ends the area
								// scan before 中国 is counted.
								if(hm_acceptarea.size()>=5 && hm_acceptarea.containsKey("广东省")) {
									break;
								}
								
								TermsAggregation province_terms = acceptarea_obj.getTermsAggregation(province);
								List<TermsAggregation.Entry> province_list = province_terms.getBuckets();
								Iterator<TermsAggregation.Entry> province_it = province_list.iterator();
								while(province_it.hasNext()) {
									TermsAggregation.Entry province_obj = province_it.next();
									if(province_obj.getKey()!=null && province_obj.getKey().equals("广东省")) {
										hm_acceptarea.put("广东省", province_obj.getCount());
										break;
									}
								}
							}
							// Runs for every area, and for 中国 it runs after 广东省 was added, so a 中国
							// bucket yields both keys. An area key equal to 广东省 met later would
							// replace the province count.
							hm_acceptarea.put(acceptarea_obj.getKey(), acceptarea_obj.getCount());
						}
						hm_label.put(label_obj.getKey(), hm_acceptarea);
					}
				}
				
				all_hm.put(pubyear_obj.getKey(), hm_label);
			}

		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return all_hm;
	}

	/**
	 * Builds year → (label → up to five 申请人 counts) for 标签 buckets containing prefix. The
	 * applicant loop reads every bucket but stores only while fewer than five are held, so the
	 * first five in bucket order are kept.
	 */
	public HashMap<String, HashMap<String,HashMap<String,Long>>> aggs_gd_zbzz_1_3_3(SearchResult result,String prefix) {
		HashMap<String, HashMap<String,HashMap<String,Long>>> all_hm = new HashMap<String, HashMap<String,HashMap<String,Long>>>();
		HashMap<String, HashMap<String,Long>> hm_label = new HashMap<String, HashMap<String,Long>>();
		HashMap<String, Long> hm_applicant = new HashMap<String, Long>();
		
		try {
			String pubyear="公开年";
			String label="标签";
			String applicant="申请人";
			
			TermsAggregation pubyear_terms = result.getAggregations().getTermsAggregation(pubyear);
			List<TermsAggregation.Entry> _pubyear_list = pubyear_terms.getBuckets();
			Iterator<TermsAggregation.Entry> pubyear_it = _pubyear_list.iterator();
			while(pubyear_it.hasNext()) {
				
				hm_label = new HashMap<String, HashMap<String,Long>>();
				TermsAggregation.Entry pubyear_obj = pubyear_it.next();
				if(pubyear_obj.getKey()!=null && !pubyear_obj.getKey().equals("")) {
					all_hm.put(pubyear_obj.getKey(), new HashMap<String, HashMap<String,Long>>());
				}

				TermsAggregation label_terms = pubyear_obj.getTermsAggregation(label);
				List<TermsAggregation.Entry> label_list = label_terms.getBuckets();
				Iterator<TermsAggregation.Entry> label_it = label_list.iterator();
				while(label_it.hasNext()) {
					hm_applicant = new HashMap<String, Long>();
					TermsAggregation.Entry label_obj = label_it.next();
					System.out.println(label_obj.getKey() + "---" + label_obj.getCount());
					
					//找出省-输送数据
					if(label_obj.getKey()!=null && label_obj.getKey().indexOf(prefix)>-1) {
						TermsAggregation applicant_terms = label_obj.getTermsAggregation(applicant);
						List<TermsAggregation.Entry> applicant_list = applicant_terms.getBuckets();
						Iterator<TermsAggregation.Entry> applicant_it = applicant_list.iterator();
						while(applicant_it.hasNext()) {
							TermsAggregation.Entry applicant_obj = applicant_it.next();
							if(hm_applicant.size()<5) {
								hm_applicant.put(applicant_obj.getKey(), applicant_obj.getCount());
							}
							
						}
						hm_label.put(label_obj.getKey(), hm_applicant);
					}
				}
				
				all_hm.put(pubyear_obj.getKey(), hm_label);
			}

		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return all_hm;
	}

	/**
	 * Builds year → every 申请人 count in that year.
	 */
	public HashMap<String, HashMap<String,Long>> aggs_gd_zbzz_1_4_1_xxxx(SearchResult result) {
		HashMap<String, HashMap<String,Long>> all_hm = new HashMap<String, HashMap<String,Long>>();
		HashMap<String, Long> applicant_hm = new HashMap<String, Long>();
		
		try {
			String pubyear="公开年";
			String applicant="申请人";
			
			TermsAggregation pubyear_terms = result.getAggregations().getTermsAggregation(pubyear);
			List<TermsAggregation.Entry> _pubyear_list = pubyear_terms.getBuckets();
			Iterator<TermsAggregation.Entry> pubyear_it = _pubyear_list.iterator();
			while(pubyear_it.hasNext()) {
				
				applicant_hm = new HashMap<String, Long>();
				TermsAggregation.Entry pubyear_obj = pubyear_it.next();
				if(pubyear_obj.getKey()!=null && !pubyear_obj.getKey().equals("")) {
					all_hm.put(pubyear_obj.getKey(), new HashMap<String, Long>());
				}

				TermsAggregation applicant_terms = pubyear_obj.getTermsAggregation(applicant);
				List<TermsAggregation.Entry> applicant_list = applicant_terms.getBuckets();
				Iterator<TermsAggregation.Entry> applicant_it = applicant_list.iterator();
				while(applicant_it.hasNext()) {
					TermsAggregation.Entry applicant_obj = applicant_it.next();
					System.out.println(applicant_obj.getKey() + "---" + applicant_obj.getCount());
					applicant_hm.put(applicant_obj.getKey(), applicant_obj.getCount());
				}
				
				all_hm.put(pubyear_obj.getKey(), applicant_hm);
			}

		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return all_hm;
	}

	
	/**
	 * Builds year → {中国: the year's own count, 广东省: the count of the 省级行政 bucket 广东省}. 广东省 is
	 * absent when no such bucket exists.
	 */
	public HashMap<String, HashMap<String,Long>> aggs_gd_zbzz_2_1(SearchResult result) {
		HashMap<String, HashMap<String,Long>> all_hm = new HashMap<String, HashMap<String,Long>>();
		HashMap<String, Long> _hm = new HashMap<String, Long>();
		
		try {
			String pubyear="公开年";
			String province="省级行政";
			
			TermsAggregation pubyear_terms = result.getAggregations().getTermsAggregation(pubyear);
			List<TermsAggregation.Entry> _pubyear_list = pubyear_terms.getBuckets();
			Iterator<TermsAggregation.Entry> pubyear_it = _pubyear_list.iterator();
			while(pubyear_it.hasNext()) {
				
				_hm = new HashMap<String, Long>();
				TermsAggregation.Entry pubyear_obj = pubyear_it.next();
				if(pubyear_obj.getKey()!=null && !pubyear_obj.getKey().equals("")) {
					all_hm.put(pubyear_obj.getKey(), new HashMap<String, Long>());
					// The year total is stored under 中国, where aggs_gd_zbzz_1_1 stores it under
					// 全球.
					_hm.put("中国", pubyear_obj.getCount());
				}

				TermsAggregation province_terms = pubyear_obj.getTermsAggregation(province);
				List<TermsAggregation.Entry> province_list = province_terms.getBuckets();
				Iterator<TermsAggregation.Entry> province_it = province_list.iterator();
				while(province_it.hasNext()) {
					TermsAggregation.Entry province_obj = province_it.next();
					System.out.println(province_obj.getKey() + "---" + province_obj.getCount());
					if(province_obj.getKey()!=null && province_obj.getKey().equals("广东省")) {
						_hm.put("广东省", province_obj.getCount());
						break;
					}
				}
				
				all_hm.put(pubyear_obj.getKey(), _hm);
			}

		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return all_hm;
	}

	/**
	 * Builds year → count per PATTYPE bucket.
	 */
	public HashMap<String, HashMap<String,Long>> aggs_gd_zbzz_2_2_xxxx(SearchResult result) {
		HashMap<String, HashMap<String,Long>> all_hm = new HashMap<String, HashMap<String,Long>>();
		HashMap<String, Long> _hm = new HashMap<String, Long>();
		
		try {
			String pubyear="公开年";
			String pattype="PATTYPE";
			
			TermsAggregation pubyear_terms = result.getAggregations().getTermsAggregation(pubyear);
			List<TermsAggregation.Entry> _pubyear_list = pubyear_terms.getBuckets();
			Iterator<TermsAggregation.Entry> pubyear_it = _pubyear_list.iterator();
			while(pubyear_it.hasNext()) {
				
				_hm = new HashMap<String, Long>();
				TermsAggregation.Entry pubyear_obj = pubyear_it.next();
				if(pubyear_obj.getKey()!=null && !pubyear_obj.getKey().equals("")) {
					all_hm.put(pubyear_obj.getKey(), new HashMap<String, Long>());
				}

				TermsAggregation pattype_terms = pubyear_obj.getTermsAggregation(pattype);
				List<TermsAggregation.Entry> pattype_list = pattype_terms.getBuckets();
				Iterator<TermsAggregation.Entry> pattype_it = pattype_list.iterator();
				while(pattype_it.hasNext()) {
					TermsAggregation.Entry pattype_obj = pattype_it.next();
					System.out.println(pattype_obj.getKey() + "---" + pattype_obj.getCount());
					_hm.put(pattype_obj.getKey(), pattype_obj.getCount());
				}
				
				all_hm.put(pubyear_obj.getKey(), _hm);
			}

		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return all_hm;
	}

	/**
	 * Builds year → count per 省级行政 bucket.
	 */
	public HashMap<String, HashMap<String,Long>> aggs_gd_zbzz_2_3_1_xxxx(SearchResult result) {
		HashMap<String, HashMap<String,Long>> all_hm = new HashMap<String, HashMap<String,Long>>();
		HashMap<String, Long> _hm = new HashMap<String, Long>();
		
		try {
			String pubyear="公开年";
			String province="省级行政";
			
			TermsAggregation pubyear_terms = result.getAggregations().getTermsAggregation(pubyear);
			List<TermsAggregation.Entry> _pubyear_list = pubyear_terms.getBuckets();
			Iterator<TermsAggregation.Entry> pubyear_it = _pubyear_list.iterator();
			while(pubyear_it.hasNext()) {
				
				_hm = new HashMap<String, Long>();
				TermsAggregation.Entry pubyear_obj = pubyear_it.next();
				if(pubyear_obj.getKey()!=null && !pubyear_obj.getKey().equals("")) {
					all_hm.put(pubyear_obj.getKey(), new HashMap<String, Long>());
				}

				TermsAggregation province_terms = pubyear_obj.getTermsAggregation(province);
				List<TermsAggregation.Entry> province_list = province_terms.getBuckets();
				Iterator<TermsAggregation.Entry> province_it = province_list.iterator();
				while(province_it.hasNext()) {
					TermsAggregation.Entry province_obj = province_it.next();
					System.out.println(province_obj.getKey() + "---" + province_obj.getCount());
					_hm.put(province_obj.getKey(), province_obj.getCount());
				}
				
				all_hm.put(pubyear_obj.getKey(), _hm);
			}

		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return all_hm;
	}


	/**
	 * Builds year → count per 标签 bucket. Years with an empty key are skipped entirely here, while
	 * aggs_gd_zbzz_2_3_1 and others store them.
	 */
	public HashMap<String, HashMap<String,Long>> aggs_gd_zbzz_2_4_1_xxxx(SearchResult result) {
		HashMap<String, HashMap<String,Long>> all_hm = new HashMap<String, HashMap<String,Long>>();
		HashMap<String, Long> hm_label = new HashMap<String, Long>();
		
		String pubyear="公开年";
		String label="标签";

		try {
			TermsAggregation pubyear_terms = result.getAggregations().getTermsAggregation(pubyear);
			List<TermsAggregation.Entry> pubyear_list = pubyear_terms.getBuckets();
			Iterator<TermsAggregation.Entry> pubyear_it = pubyear_list.iterator();
			while(pubyear_it.hasNext()) {
				hm_label = new HashMap<String, Long>();
				TermsAggregation.Entry pubyear_obj = pubyear_it.next();
				if(pubyear_obj.getKey()!=null && !pubyear_obj.getKey().equals("")) {
					all_hm.put(pubyear_obj.getKey(), new HashMap<String, Long>());
					
					TermsAggregation label_terms = pubyear_obj.getTermsAggregation(label);
					List<TermsAggregation.Entry> label_list = label_terms.getBuckets();
					Iterator<TermsAggregation.Entry> label_it = label_list.iterator();
					while(label_it.hasNext()) {
						TermsAggregation.Entry label_obj = label_it.next();
						System.out.println(label_obj.getKey() + "---" + label_obj.getCount());
						if(label_obj.getKey()!=null) {
							hm_label.put(label_obj.getKey(), label_obj.getCount());
						}
					}
					all_hm.put(pubyear_obj.getKey(), hm_label);
				}
			}
		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return all_hm;
	}

	/**
	 * Builds year → (label → province counts) for 标签 buckets containing prefix.
	 */
	public HashMap<String, HashMap<String,HashMap<String,Long>>> aggs_gd_zbzz_2_4_2(SearchResult result,String prefix) {
		HashMap<String, HashMap<String,HashMap<String,Long>>> all_hm = new HashMap<String, HashMap<String,HashMap<String,Long>>>();
		HashMap<String, HashMap<String,Long>> hm_label = new HashMap<String, HashMap<String,Long>>();
		HashMap<String, Long> hm_province = new HashMap<String, Long>();
		
		try {
			String pubyear="公开年";
			String label="标签";
			String province="省级行政";
			
			TermsAggregation pubyear_terms = result.getAggregations().getTermsAggregation(pubyear);
			List<TermsAggregation.Entry> _pubyear_list = pubyear_terms.getBuckets();
			Iterator<TermsAggregation.Entry> pubyear_it = _pubyear_list.iterator();
			while(pubyear_it.hasNext()) {

				hm_label = new HashMap<String, HashMap<String,Long>>();
				TermsAggregation.Entry pubyear_obj = pubyear_it.next();
				if(pubyear_obj.getKey()!=null && !pubyear_obj.getKey().equals("")) {
					all_hm.put(pubyear_obj.getKey(), new HashMap<String, HashMap<String,Long>>());
				}

				TermsAggregation label_terms = pubyear_obj.getTermsAggregation(label);
				List<TermsAggregation.Entry> label_list = label_terms.getBuckets();
				Iterator<TermsAggregation.Entry> label_it = label_list.iterator();
				while(label_it.hasNext()) {
					hm_province = new HashMap<String, Long>();
					TermsAggregation.Entry label_obj = label_it.next();
					System.out.println(label_obj.getKey() + "---" + label_obj.getCount());
					
					//找出省-输送数据
					if(label_obj.getKey()!=null && label_obj.getKey().indexOf(prefix)>-1) {
						TermsAggregation province_terms = label_obj.getTermsAggregation(province);
						List<TermsAggregation.Entry> province_list = province_terms.getBuckets();
						Iterator<TermsAggregation.Entry> province_it = province_list.iterator();
						while(province_it.hasNext()) {
							TermsAggregation.Entry province_obj = province_it.next();
							// Adds provinces until the map holds at least five and includes 广东省,
							// so it can grow past five. If 广东省 is the seventh bucket, seven
							// provinces are kept, and if it is the second, five.
							if(hm_province.size()>=5 && hm_province.containsKey("广东省")) {
								break;
							}
							hm_province.put(province_obj.getKey(), province_obj.getCount());
						}
						hm_label.put(label_obj.getKey(), hm_province);
					}
				}
				
				all_hm.put(pubyear_obj.getKey(), hm_label);
			}

		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return all_hm;
	}

	/**
	 * Returns the same result shape, built by the same rules, as aggs_gd_zbzz_1_3_3.
	 */
	public HashMap<String, HashMap<String,HashMap<String,Long>>> aggs_gd_zbzz_2_4_3(SearchResult result,String prefix) {
		return aggs_gd_zbzz_1_3_3(result,prefix);
	}

	
	/**
	 * Builds year → count per 发明人 bucket.
	 */
	public HashMap<String, HashMap<String,Long>> aggs_gd_zbzz_2_6_1_xxxx(SearchResult result) {
		HashMap<String, HashMap<String,Long>> all_hm = new HashMap<String, HashMap<String,Long>>();
		HashMap<String, Long> inventor_hm = new HashMap<String, Long>();
		
		try {
			String pubyear="公开年";
			String inventor="发明人";
			
			TermsAggregation pubyear_terms = result.getAggregations().getTermsAggregation(pubyear);
			List<TermsAggregation.Entry> _pubyear_list = pubyear_terms.getBuckets();
			Iterator<TermsAggregation.Entry> pubyear_it = _pubyear_list.iterator();
			while(pubyear_it.hasNext()) {
				
				inventor_hm = new HashMap<String, Long>();
				TermsAggregation.Entry pubyear_obj = pubyear_it.next();
				if(pubyear_obj.getKey()!=null && !pubyear_obj.getKey().equals("")) {
					all_hm.put(pubyear_obj.getKey(), new HashMap<String, Long>());
				}

				TermsAggregation inventor_terms = pubyear_obj.getTermsAggregation(inventor);
				List<TermsAggregation.Entry> inventor_list = inventor_terms.getBuckets();
				Iterator<TermsAggregation.Entry> inventor_it = inventor_list.iterator();
				while(inventor_it.hasNext()) {
					TermsAggregation.Entry inventor_obj = inventor_it.next();
					System.out.println(inventor_obj.getKey() + "---" + inventor_obj.getCount());
					inventor_hm.put(inventor_obj.getKey(), inventor_obj.getCount());
				}
				
				all_hm.put(pubyear_obj.getKey(), inventor_hm);
			}

		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return all_hm;
	}

	/**
	 * Builds a flat year → count map from 公开年, skipping empty keys.
	 */
	public HashMap<String, Long> aggs_gd_zbzz_3_1(SearchResult result) {
		HashMap<String, Long> all_hm = new HashMap<String, Long>();
		
		try {
			String pubyear="公开年";
			
			TermsAggregation pubyear_terms = result.getAggregations().getTermsAggregation(pubyear);
			List<TermsAggregation.Entry> _pubyear_list = pubyear_terms.getBuckets();
			Iterator<TermsAggregation.Entry> pubyear_it = _pubyear_list.iterator();
			while(pubyear_it.hasNext()) {
				TermsAggregation.Entry pubyear_obj = pubyear_it.next();
				if(pubyear_obj.getKey()!=null && !pubyear_obj.getKey().equals("")) {
					all_hm.put(pubyear_obj.getKey(), pubyear_obj.getCount());
				}
			}

		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return all_hm;
	}

	/**
	 * Builds year → count per 市级行政 bucket, plus 顺德区 whenever a city holds a 县区行政 bucket of that
	 * name.
	 */
	public HashMap<String, HashMap<String,Long>> aggs_gd_zbzz_3_3(SearchResult result) {
		HashMap<String, HashMap<String,Long>> all_hm = new HashMap<String, HashMap<String,Long>>();
		HashMap<String, Long> _hm = new HashMap<String, Long>();
		
		try {
			String pubyear="公开年";
			String city="市级行政";
			String district="县区行政";
			
			TermsAggregation pubyear_terms = result.getAggregations().getTermsAggregation(pubyear);
			List<TermsAggregation.Entry> _pubyear_list = pubyear_terms.getBuckets();
			Iterator<TermsAggregation.Entry> pubyear_it = _pubyear_list.iterator();
			while(pubyear_it.hasNext()) {
				_hm = new HashMap<String, Long>();
				TermsAggregation.Entry pubyear_obj = pubyear_it.next();
				if(pubyear_obj.getKey()!=null && !pubyear_obj.getKey().equals("")) {
					all_hm.put(pubyear_obj.getKey(), new HashMap<String, Long>());
				}

				TermsAggregation city_terms = pubyear_obj.getTermsAggregation(city);
				List<TermsAggregation.Entry> city_list = city_terms.getBuckets();
				Iterator<TermsAggregation.Entry> city_it = city_list.iterator();
				while(city_it.hasNext() && (all_hm.get(pubyear_obj.getKey())==null || all_hm.get(pubyear_obj.getKey()).size()<=0)) {
					TermsAggregation.Entry city_obj = city_it.next();
					System.out.println(city_obj.getKey() + "---" + city_obj.getCount());
					if(city_obj.getKey()!=null) {
						_hm.put(city_obj.getKey(), city_obj.getCount());
						
						TermsAggregation district_terms = city_obj.getTermsAggregation(district);
						List<TermsAggregation.Entry> district_list = district_terms.getBuckets();
						Iterator<TermsAggregation.Entry> district_it = district_list.iterator();
						while(district_it.hasNext()) {
							TermsAggregation.Entry district_obj = district_it.next();
							// 顺德区 is searched in every city, so if several cities hold it, the
							// last one read wins.
							if(district_obj.getKey()!=null && district_obj.getKey().equals("顺德区")) {
								_hm.put("顺德区", district_obj.getCount());
								break;
							}
						}
					}
				}
				all_hm.put(pubyear_obj.getKey(), _hm);
			}
		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return all_hm;
	}

	/**
	 * Builds year → (label → first five 市级行政 counts) for 标签 buckets containing prefix. Unlike
	 * aggs_gd_zbzz_2_4_2, the cut is a plain five.
	 */
	public HashMap<String, HashMap<String,HashMap<String,Long>>> aggs_gd_zbzz_3_4_2(SearchResult result,String prefix) {
		HashMap<String, HashMap<String,HashMap<String,Long>>> all_hm = new HashMap<String, HashMap<String,HashMap<String,Long>>>();
		HashMap<String, HashMap<String,Long>> hm_label = new HashMap<String, HashMap<String,Long>>();
		HashMap<String, Long> hm_city = new HashMap<String, Long>();
		
		try {
			String pubyear="公开年";
			String label="标签";
			String city="市级行政";
			
			TermsAggregation pubyear_terms = result.getAggregations().getTermsAggregation(pubyear);
			List<TermsAggregation.Entry> _pubyear_list = pubyear_terms.getBuckets();
			Iterator<TermsAggregation.Entry> pubyear_it = _pubyear_list.iterator();
			while(pubyear_it.hasNext()) {

				hm_label = new HashMap<String, HashMap<String,Long>>();
				TermsAggregation.Entry pubyear_obj = pubyear_it.next();
				if(pubyear_obj.getKey()!=null && !pubyear_obj.getKey().equals("")) {
					all_hm.put(pubyear_obj.getKey(), new HashMap<String, HashMap<String,Long>>());
				}

				TermsAggregation label_terms = pubyear_obj.getTermsAggregation(label);
				List<TermsAggregation.Entry> label_list = label_terms.getBuckets();
				Iterator<TermsAggregation.Entry> label_it = label_list.iterator();
				while(label_it.hasNext()) {
					hm_city = new HashMap<String, Long>();
					TermsAggregation.Entry label_obj = label_it.next();
					System.out.println(label_obj.getKey() + "---" + label_obj.getCount());
					
					//找出省-输送数据
					if(label_obj.getKey()!=null && label_obj.getKey().indexOf(prefix)>-1) {
						TermsAggregation city_terms = label_obj.getTermsAggregation(city);
						List<TermsAggregation.Entry> city_list = city_terms.getBuckets();
						Iterator<TermsAggregation.Entry> city_it = city_list.iterator();
						while(city_it.hasNext()) {
							TermsAggregation.Entry city_obj = city_it.next();
							// Checked before the put, so exactly five are kept when there are five
							// or more.
							if(hm_city.size()>=5) {
								break;
							}
							hm_city.put(city_obj.getKey(), city_obj.getCount());
						}
						hm_label.put(label_obj.getKey(), hm_city);
					}
				}
				
				all_hm.put(pubyear_obj.getKey(), hm_label);
			}

		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return all_hm;
	}

	/**
	 * Delegates to aggs_gd_zbzz_1_3_3, so results match that method's.
	 */
	public HashMap<String, HashMap<String,HashMap<String,Long>>> aggs_gd_zbzz_3_4_3(SearchResult result,String prefix) {
		return aggs_gd_zbzz_1_3_3(result,prefix);
	}

	/**
	 * Keyed by 最新法律状态 instead of year: status → count per 市级行政 bucket, plus 顺德区, read only from
	 * the city 佛山市.
	 */
	public HashMap<String, HashMap<String,Long>> aggs_gd_zbzz_3_7_2(SearchResult result) {
		HashMap<String, HashMap<String,Long>> all_hm = new HashMap<String, HashMap<String,Long>>();
		HashMap<String, Long> _hm = new HashMap<String, Long>();
		
		try {
			String flzt="最新法律状态";
			String city="市级行政";
			String district="县区行政";
			
			TermsAggregation flzt_terms = result.getAggregations().getTermsAggregation(flzt);
			List<TermsAggregation.Entry> _flzt_list = flzt_terms.getBuckets();
			Iterator<TermsAggregation.Entry> flzt_it = _flzt_list.iterator();
			while(flzt_it.hasNext()) {
				_hm = new HashMap<String, Long>();
				TermsAggregation.Entry flzt_obj = flzt_it.next();
				if(flzt_obj.getKey()!=null && !flzt_obj.getKey().equals("")) {
					all_hm.put(flzt_obj.getKey(), new HashMap<String, Long>());
				}

				TermsAggregation city_terms = flzt_obj.getTermsAggregation(city);
				List<TermsAggregation.Entry> city_list = city_terms.getBuckets();
				Iterator<TermsAggregation.Entry> city_it = city_list.iterator();
				while(city_it.hasNext() && (all_hm.get(flzt_obj.getKey())==null || all_hm.get(flzt_obj.getKey()).size()<=0)) {
					TermsAggregation.Entry city_obj = city_it.next();
					System.out.println(city_obj.getKey() + "---" + city_obj.getCount());
					if(city_obj.getKey()!=null) {
						_hm.put(city_obj.getKey(), city_obj.getCount());
						if(city_obj.getKey()!=null && city_obj.getKey().equals("佛山市")) {
							TermsAggregation district_terms = city_obj.getTermsAggregation(district);
							List<TermsAggregation.Entry> district_list = district_terms.getBuckets();
							Iterator<TermsAggregation.Entry> district_it = district_list.iterator();
							while(district_it.hasNext()) {
								TermsAggregation.Entry district_obj = district_it.next();
								if(district_obj.getKey()!=null && district_obj.getKey().equals("顺德区")) {
									_hm.put("顺德区", district_obj.getCount());
									break;
								}
							}
						}
					}
				}
				all_hm.put(flzt_obj.getKey(), _hm);
			}
		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return all_hm;
	}

	public static void main(String[] args) {
	}
	/**
	 * Orders keys by their count in base, larger counts first, and keys of equal count in reverse
	 * key order. It returns 0 only for the same key, so a TreeMap built with it keeps every key as
	 * a separate entry even when counts tie, and get finds each key. Both keys must be in base, or
	 * unboxing the missing count throws NullPointerException.
	 */
	class MapValueComparator implements Comparator<String> {

		/**
		 * The live count map the comparator reads. Changing it after a TreeMap is built on this
		 * comparator would break that map's ordering and lookups.
		 */
		Map<String, Integer> base;
	    public MapValueComparator(Map<String, Integer> base) {
	        this.base = base;
	    }

	    @Override
	    public int compare(String a, String b) {
	        // With counts a:5 and b:2, compare(a, b) compares 2 with 5, which is negative, so a
	        // comes first. With a:3 and b:3 it falls through to b.compareTo(a), which is positive,
	        // so b comes first.
	        int byCount = base.get(b).compareTo(base.get(a));
	        return byCount != 0 ? byCount : b.compareTo(a);
	    }
	}
	
	/**
	 * Column labels of the last matrix built, in arr's column order.
	 */
	private String[] x_array;
	/**
	 * Row labels of the last matrix built. aggs_xx leaves this field unchanged.
	 */
	private String[] y_array;
	/**
	 * The last matrix built, indexed [row][column] to match y_array and x_array. After aggs_xx it
	 * holds two rows instead, x counts then y counts.
	 */
	private int[][] arr;

	/**
	 * Returns the field's array itself, so changes the caller makes show up in later reads, and
	 * the same holds for the other getters.
	 */
	public String[] getX_array() {
		return x_array;
	}
	public void setX_array(String[] x_array) {
		this.x_array = x_array;
	}
	public String[] getY_array() {
		return y_array;
	}
	public void setY_array(String[] y_array) {
		this.y_array = y_array;
	}
	public int[][] getArr() {
		return arr;
	}
	public void setArr(int[][] arr) {
		this.arr = arr;
	}
	
}

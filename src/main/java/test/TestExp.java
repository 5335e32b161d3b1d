/*
 * Checks every stored search expression in the ipr_navtable table against the cn_patent index and
 * records those that return no documents. main reads each row, passes a non-empty chrExpression to
 * testExp with flag 0 and a non-empty chrFRExpression with flag 1, waiting a second before each
 * check, and calls writelogs three times for each zero-count expression. testExp relies on the
 * static client set up by the constructor through getOriConnect.
 */
package test;

import com.prisarel.corebiz.search.util.Util;

import elasticsearch.GenerateExp;

import io.searchbox.client.JestClient;
import io.searchbox.client.JestClientFactory;
import io.searchbox.client.config.HttpClientConfig;
import io.searchbox.core.Search;
import io.searchbox.core.SearchResult;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import tools.DBPoolAccessor;

public class TestExp {

	/**
	 * Opens the log file in append mode on every call and writes one UTF-8 line, so entries pile
	 * up across runs; I/O errors are only printed.
	 */
	private static void writelogs(String content) {
		try {
			File file = new File("C:\\sichuanexp.txt"); // 文件路径（路径+文件名）
			FileOutputStream fos = new FileOutputStream(file, true); // 文件路径(路径+文件名)，true表示在文件末尾追加
			OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
			BufferedWriter bw = new BufferedWriter(osw);
			bw.write(content);
			bw.newLine(); // 换行
			bw.flush();
			bw.close();
			osw.close();
			fos.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
	}

	private static JestClient ori_esconnection = null;

	public TestExp() {
		try {
			getOriConnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the static client once, on the first call, from the es.cluster2 property with a
	 * 300000 ms connection timeout; later calls and other instances reuse it.
	 */
	public JestClient getOriConnect() throws Exception {
		if (ori_esconnection == null) {
			JestClientFactory factory = new JestClientFactory();

			factory.setHttpClientConfig(new HttpClientConfig.Builder(
					"http://" + Util.getProperty("es.cluster2")).connTimeout(300000)
					.multiThreaded(true).build());

			ori_esconnection = factory.getObject();
		}

		return ori_esconnection;
	}

	/**
	 * GenerateExp turns the expression into a query body, which gets line breaks around braces and
	 * an outer pair of braces; flag 0 searches type fmzl_ft, any other value uspatent. A failed
	 * search leaves the result at 0, so it is logged like an expression with no matches.
	 */
	private static long testExp(int cnfr, String exp) {
		long ret = 0;
		GenerateExp ge = new GenerateExp();
		String query = ge.generateExp(exp);
		query = query.replace("{", "\r\n{");
		query = query.replace("}", "}\r\n");
		query = "{\r\n" + query + "\r\n" + "}";

		String index = "cn_patent";
		String tablename = "";

		if (cnfr == 0) {
			tablename = "fmzl_ft";
		} else {
			tablename = "uspatent";
		}
		Search search = new Search.Builder(query).addIndex(index)
				.addType(tablename).setParameter("size", 80).build();

		try {
			SearchResult result = ori_esconnection.execute(search);

			ret = result.getTotal();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	public static void main(String[] args) {
		TestExp te = new TestExp();

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String chrExpression = "";
		String chrFRExpression = "";

		try {
			conn = DBPoolAccessor.getConnection();
			String sql = "select * from ipr_navtable";
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				chrExpression = rs.getString("chrExpression");
				chrFRExpression = rs.getString("chrFRExpression");

				Thread.sleep(1000);
				
				if (chrExpression != null && !chrExpression.equals("")) {
					long num = testExp(0, chrExpression);
					if (num == 0) {
						writelogs(rs.getInt("intID") + "---"
								+ rs.getString("chrName"));
						writelogs(chrExpression);
						writelogs("----------------------------------------------");
					}
				}
				

				Thread.sleep(1000);
				
				if (chrFRExpression != null && !chrFRExpression.equals("")) {
					long num = testExp(1, chrFRExpression);

					if (num == 0) {
						writelogs(rs.getInt("intID") + "---"
								+ rs.getString("chrName"));
						writelogs(chrFRExpression);
						writelogs("----------------------------------------------");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DBPoolAccessor.closeAll(rs, ps, conn);
		}
	}
}

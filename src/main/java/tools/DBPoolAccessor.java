/*
 * Opens a new JDBC connection through DriverManager on each call, with URL, user and password read
 * via DataAccess, and closes a result set, statement and connection in that order, skipping nulls.
 */
package tools;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 数据库连接：连接串、用户与密码取自 app.properties（db.url、db.user、db.password）
 */
public class DBPoolAccessor {
	public static Connection getConnection() throws SQLException {
		return DriverManager.getConnection(DataAccess.get("db.url"), DataAccess.get("db.user"), DataAccess.get("db.password"));
	}

	public static void closeAll(ResultSet rs, Statement ps, Connection conn) {
		try {
			if (rs != null) rs.close();
			if (ps != null) ps.close();
			if (conn != null) conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}

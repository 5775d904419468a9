package com.altarex.shop.client.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Closes the JDBC objects of the local cache database. A null argument is skipped, and a failure
 * to close is only printed.
 */
public class DBTool {

	private DBTool() {
	}

	public static void closeConnection(Connection conn) {
		closeConnection(conn, null, null);
	}

	public static void closeConnection(PreparedStatement ps) {
		closeConnection(null, ps, null);
	}

	public static void closeConnection(ResultSet rs, PreparedStatement ps) {
		closeConnection(null, ps, rs);
	}

	/**
	 * Closes in the order result set, statement, connection.
	 */
	public static void closeConnection(Connection conn, PreparedStatement ps, ResultSet rs) {
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			if (ps != null) {
				ps.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

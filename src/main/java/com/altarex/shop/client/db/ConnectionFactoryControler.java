/*
 * Opens JDBC connections to an embedded file-based HSQLDB cache database in the client's cache
 * directory.
 */
package com.altarex.shop.client.db;

import com.altarex.shop.client.ClientConfig;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

public class ConnectionFactoryControler {
	/**
	 * The URL is built once, when the class loads, from the configured cache path.
	 */
	private static String jdbcRootPathForCache = "jdbc:hsqldb:file:" + ClientConfig.getDbCatchPath() + File.separator + DBServiceControler.CACHE_DB_NAME + ";";
	private static String jdbcDriver = "org.hsqldb.jdbc.JDBCDriver";
	private static String jdbcUserName = "SA";
	private static String jdbcPwd = "";
	
	private ConnectionFactoryControler() {}
	
	/**
	 * Returns null if the driver cannot be loaded or the connection fails, so callers must check
	 * the result.
	 */
	public synchronized static Connection createConnection () {
		Connection conn = null;
		try {
			Class.forName(jdbcDriver);
			conn = DriverManager.getConnection(jdbcRootPathForCache, jdbcUserName, jdbcPwd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return conn;
	}
	
	public static synchronized void closeEMFactory() {
		
	}
}

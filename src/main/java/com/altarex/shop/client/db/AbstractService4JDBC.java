/*
 * Turns a failure into an HttpRPCException that a service can return, and prints its stack trace.
 */
package com.altarex.shop.client.db;

import com.mitavio.io.httprpc.HttpRPCException;

import java.sql.Connection;

public class AbstractService4JDBC {
	protected HttpRPCException dealException(Throwable e) {
		e.printStackTrace();
		if (e instanceof HttpRPCException) {
			return (HttpRPCException)e;
        }
		return new HttpRPCException("数据库操作失败", 10, e);
	}
	
	/**
	 * An HttpRPCException passes through unchanged once any open transaction is rolled back. Other
	 * errors get code 12 if a rollback happened and 10 under auto-commit. Code 14 means the
	 * rollback or the auto-commit check itself failed.
	 */
	protected HttpRPCException dealException(Connection conn, Throwable e) {
		e.printStackTrace();
		if (e instanceof HttpRPCException) {
			try {
				if (!conn.getAutoCommit()) {
					conn.rollback();
				}
				return (HttpRPCException)e;
			} catch (Throwable e1) {
				e1.printStackTrace();
				return new HttpRPCException("数据库操作失败", 14, e);
			}
		} else {
			try {
				if (!conn.getAutoCommit()) {
					conn.rollback();
					return new HttpRPCException("数据库操作失败", 12, e);
				} else {
					return new HttpRPCException("数据库操作失败", 10, e);
				}
			} catch (Throwable e1) {
				e1.printStackTrace();
				return new HttpRPCException("数据库操作失败", 14, e);
			}
		}
	}
}

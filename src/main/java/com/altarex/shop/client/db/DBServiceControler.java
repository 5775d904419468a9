/*
 * Manages an embedded HSQLDB server that serves a local cache database to the client, and defines
 * the table schema that lives in it. startDBServer first checks a rebuild flag in ClientConfig
 * and, if it is set, wipes the cache directory. It then starts a server on the loopback address
 * that serves one database, cacheDB, stored under the configured cache path. The create, delete
 * and drop helpers each run a fixed batch of seven statements over one connection from
 * ConnectionFactoryControler. Server state is held in two static fields, so there is one server
 * per JVM, shared by all callers.
 */
package com.altarex.shop.client.db;

import com.altarex.common.consts.table.BrandTableConsts;
import com.altarex.common.consts.table.MemberLabelTableConsts;
import com.altarex.common.consts.table.PositionTableConsts;
import com.altarex.common.consts.table.ProductTypeTableConsts;
import com.altarex.common.consts.table.SeriesTableConsts;
import com.altarex.common.consts.table.ServerTypeTableConsts;
import com.altarex.common.consts.table.UnitTableConsts;
import com.altarex.shop.client.ClientConfig;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.commons.io.FileUtils;
import org.hsqldb.Server;
import org.hsqldb.persist.HsqlProperties;

/**
 * All members are static, and the class keeps no per-instance state.
 */
public class DBServiceControler {

    /**
     * Null until startDBServer builds a server. stopDBServer sets it back to null, so each restart
     * builds a fresh Server instead of reusing a stopped one.
     */
    private static Server server = null;
    public static final String parentPathForCache = "cacheDatas";
    public static final String CACHE_DB_NAME = "cacheDB";
    public static final String DB_FILE = "db";
    public static final int PORT = 37939;

    /**
     * Guards startDBServer and stopDBServer against double start and double stop. It is true
     * exactly from a completed start until the next stop.
     */
    private static boolean serverRunning = false;

    /**
     * Every table uses a code column of up to 64 characters as its single-column primary key. It
     * also gets the same audit columns: creator, create time, modifier, modify time, an
     * allow-delete bit and a record state of up to 8 characters. IF NOT EXISTS lets createDBTable
     * run on every launch without failing on tables that already exist.
     */
    public static final String CREATE_BRAND_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + BrandTableConsts.TABLE_NAME.getFieldName() + "("
            + BrandTableConsts.FIELD_CODE.getFieldName() + " VARCHAR(64) NOT NULL,"
            + BrandTableConsts.FIELD_CREATE_TIME.getFieldName() + " DATETIME,"
            + BrandTableConsts.FIELD_CREATER.getFieldName() + " VARCHAR(64),"
            + BrandTableConsts.FIELD_IS_ALLOW_DEL.getFieldName() + " bit,"
            + BrandTableConsts.FIELD_MODIFIER.getFieldName() + " VARCHAR(64),"
            + BrandTableConsts.FIELD_MODIFY_TIME.getFieldName() + " DATETIME,"
            + BrandTableConsts.FIELD_NAME.getFieldName() + " VARCHAR(64),"
            + BrandTableConsts.FIELD_PROFESSION.getFieldName() + " VARCHAR(12),"
            + BrandTableConsts.FIELD_RECORD_STATE.getFieldName() + " VARCHAR(8),"
            + "PRIMARY KEY (" + BrandTableConsts.FIELD_CODE.getFieldName() + "))";

    /**
     * Differs from the brand table: it has no profession column, and it adds a label colour
     * limited to 7 characters.
     */
    public static final String CREATE_MEMBER_LABLE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + MemberLabelTableConsts.TABLE_NAME.getFieldName() + "("
            + MemberLabelTableConsts.FIELD_CODE.getFieldName() + " VARCHAR(64) NOT NULL,"
            + MemberLabelTableConsts.FIELD_CREATE_TIME.getFieldName() + " DATETIME,"
            + MemberLabelTableConsts.FIELD_CREATER.getFieldName() + " VARCHAR(64),"
            + MemberLabelTableConsts.FIELD_IS_ALLOW_DEL.getFieldName() + " bit,"
            + MemberLabelTableConsts.FIELD_LABEL_COLOR.getFieldName() + " VARCHAR(7),"
            + MemberLabelTableConsts.FIELD_MODIFIER.getFieldName() + " VARCHAR(64),"
            + MemberLabelTableConsts.FIELD_MODIFY_TIME.getFieldName() + " DATETIME,"
            + MemberLabelTableConsts.FIELD_NAME.getFieldName() + " VARCHAR(64),"
            + MemberLabelTableConsts.FIELD_RECORD_STATE.getFieldName() + " VARCHAR(8),"
            + "PRIMARY KEY (" + MemberLabelTableConsts.FIELD_CODE.getFieldName() + "))";

    public static final String CREATE_PRODUCT_TYPE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + ProductTypeTableConsts.TABLE_NAME.getFieldName() + "("
            + ProductTypeTableConsts.FIELD_CODE.getFieldName() + " VARCHAR(64) NOT NULL,"
            + ProductTypeTableConsts.FIELD_CREATE_TIME.getFieldName() + " DATETIME,"
            + ProductTypeTableConsts.FIELD_CREATER.getFieldName() + " VARCHAR(64),"
            + ProductTypeTableConsts.FIELD_IS_ALLOW_DEL.getFieldName() + " bit,"
            + ProductTypeTableConsts.FIELD_MODIFIER.getFieldName() + " VARCHAR(64),"
            + ProductTypeTableConsts.FIELD_MODIFY_TIME.getFieldName() + " DATETIME,"
            + ProductTypeTableConsts.FIELD_NAME.getFieldName() + " VARCHAR(64),"
            + ProductTypeTableConsts.FIELD_PROFESSION.getFieldName() + " VARCHAR(12),"
            + ProductTypeTableConsts.FIELD_RECORD_STATE.getFieldName() + " VARCHAR(8),"
            + "PRIMARY KEY (" + ProductTypeTableConsts.FIELD_CODE.getFieldName() + "))";

    public static final String CREATE_SERIES_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + SeriesTableConsts.TABLE_NAME.getFieldName() + "("
            + SeriesTableConsts.FIELD_CODE.getFieldName() + " VARCHAR(64) NOT NULL,"
            + SeriesTableConsts.FIELD_CREATE_TIME.getFieldName() + " DATETIME,"
            + SeriesTableConsts.FIELD_CREATER.getFieldName() + " VARCHAR(64),"
            + SeriesTableConsts.FIELD_IS_ALLOW_DEL.getFieldName() + " bit,"
            + SeriesTableConsts.FIELD_MODIFIER.getFieldName() + " VARCHAR(64),"
            + SeriesTableConsts.FIELD_MODIFY_TIME.getFieldName() + " DATETIME,"
            + SeriesTableConsts.FIELD_NAME.getFieldName() + " VARCHAR(64),"
            + SeriesTableConsts.FIELD_PROFESSION.getFieldName() + " VARCHAR(12),"
            + SeriesTableConsts.FIELD_RECORD_STATE.getFieldName() + " VARCHAR(8),"
            + "PRIMARY KEY (" + SeriesTableConsts.FIELD_CODE.getFieldName() + "))";

    /**
     * The unit table has no profession column, unlike brand, product type, series and server type.
     */
    public static final String CREATE_UNIT_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + UnitTableConsts.TABLE_NAME.getFieldName() + "("
            + UnitTableConsts.FIELD_CODE.getFieldName() + " VARCHAR(64) NOT NULL,"
            + UnitTableConsts.FIELD_CREATE_TIME.getFieldName() + " DATETIME,"
            + UnitTableConsts.FIELD_CREATER.getFieldName() + " VARCHAR(64),"
            + UnitTableConsts.FIELD_IS_ALLOW_DEL.getFieldName() + " bit,"
            + UnitTableConsts.FIELD_MODIFIER.getFieldName() + " VARCHAR(64),"
            + UnitTableConsts.FIELD_MODIFY_TIME.getFieldName() + " DATETIME,"
            + UnitTableConsts.FIELD_NAME.getFieldName() + " VARCHAR(64),"
            + UnitTableConsts.FIELD_RECORD_STATE.getFieldName() + " VARCHAR(8),"
            + "PRIMARY KEY (" + UnitTableConsts.FIELD_CODE.getFieldName() + "))";

    public static final String CREATE_SERVER_TYPE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + ServerTypeTableConsts.TABLE_NAME.getFieldName() + "("
            + ServerTypeTableConsts.FIELD_CODE.getFieldName() + " VARCHAR(64) NOT NULL,"
            + ServerTypeTableConsts.FIELD_CREATE_TIME.getFieldName() + " DATETIME,"
            + ServerTypeTableConsts.FIELD_CREATER.getFieldName() + " VARCHAR(64),"
            + ServerTypeTableConsts.FIELD_IS_ALLOW_DEL.getFieldName() + " bit,"
            + ServerTypeTableConsts.FIELD_MODIFIER.getFieldName() + " VARCHAR(64),"
            + ServerTypeTableConsts.FIELD_MODIFY_TIME.getFieldName() + " DATETIME,"
            + ServerTypeTableConsts.FIELD_NAME.getFieldName() + " VARCHAR(64),"
            + ServerTypeTableConsts.FIELD_PROFESSION.getFieldName() + " VARCHAR(12),"
            + ServerTypeTableConsts.FIELD_RECORD_STATE.getFieldName() + " VARCHAR(8),"
            + "PRIMARY KEY (" + ServerTypeTableConsts.FIELD_CODE.getFieldName() + "))";

    /**
     * The position table adds a description of up to 128 characters and has no profession column.
     */
    public static final String CREATE_POSITION_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + PositionTableConsts.TABLE_NAME.getFieldName() + "("
            + PositionTableConsts.FIELD_CODE.getFieldName() + " VARCHAR(64) NOT NULL,"
            + PositionTableConsts.FIELD_CREATE_TIME.getFieldName() + " DATETIME,"
            + PositionTableConsts.FIELD_CREATER.getFieldName() + " VARCHAR(64),"
            + PositionTableConsts.FIELD_DESCRIPTION.getFieldName() + " VARCHAR(128),"
            + PositionTableConsts.FIELD_IS_ALLOW_DEL.getFieldName() + " bit,"
            + PositionTableConsts.FIELD_MODIFIER.getFieldName() + " VARCHAR(64),"
            + PositionTableConsts.FIELD_MODIFY_TIME.getFieldName() + " DATETIME,"
            + PositionTableConsts.FIELD_NAME.getFieldName() + " VARCHAR(64),"
            + PositionTableConsts.FIELD_RECORD_STATE.getFieldName() + " VARCHAR(8),"
            + "PRIMARY KEY (" + PositionTableConsts.FIELD_CODE.getFieldName() + "))";

    /**
     * IF EXISTS keeps dropDBTable from failing when a table was never created, for example on a
     * fresh cache directory.
     */
    public static final String DROP_BRAND_TABLE_SQL = "DROP TABLE IF EXISTS " + BrandTableConsts.TABLE_NAME.getFieldName();
    public static final String DROP_MEMBER_LABLE_TABLE_SQL = "DROP TABLE IF EXISTS " + MemberLabelTableConsts.TABLE_NAME.getFieldName();
    public static final String DROP_PRODUCT_TYPE_TABLE_SQL = "DROP TABLE IF EXISTS " + ProductTypeTableConsts.TABLE_NAME.getFieldName();
    public static final String DROP_SERIES_TABLE_SQL = "DROP TABLE IF EXISTS " + SeriesTableConsts.TABLE_NAME.getFieldName();
    public static final String DROP_UNIT_TABLE_SQL = "DROP TABLE IF EXISTS " + UnitTableConsts.TABLE_NAME.getFieldName();
    public static final String DROP_SERVER_TYPE_TABLE_SQL = "DROP TABLE IF EXISTS " + ServerTypeTableConsts.TABLE_NAME.getFieldName();
    public static final String DROP_POSITION_TABLE_SQL = "DROP TABLE IF EXISTS " + PositionTableConsts.TABLE_NAME.getFieldName();

    /**
     * Removes all rows but keeps each table's definition, so the tables stay usable without
     * running createDBTable again.
     */
    public static final String DELETE_BRAND_TABLE_DATA_SQL = "delete from " + BrandTableConsts.TABLE_NAME.getFieldName();
    public static final String DELETE_MEMBER_LABLE_TABLE_DATA_SQL = "delete from " + MemberLabelTableConsts.TABLE_NAME.getFieldName();
    public static final String DELETE_PRODUCT_TYPE_TABLE_DATA_SQL = "delete from " + ProductTypeTableConsts.TABLE_NAME.getFieldName();
    public static final String DELETE_SERIES_TABLE_DATA_SQL = "delete from " + SeriesTableConsts.TABLE_NAME.getFieldName();
    public static final String DELETE_UNIT_TABLE_DATA_SQL = "delete from " + UnitTableConsts.TABLE_NAME.getFieldName();
    public static final String DELETE_SERVER_TYPE_TABLE_DATA_SQL = "delete from " + ServerTypeTableConsts.TABLE_NAME.getFieldName();
    public static final String DELETE_POSITION_TABLE_DATA_SQL = "delete from " + PositionTableConsts.TABLE_NAME.getFieldName();

    /**
     * Drops all seven tables in a fixed order. The only caller is deleteDBForCache.
     */
    private static void dropDBTable() {
        Connection conn = ConnectionFactoryControler.createConnection();
        PreparedStatement ps = null;
        try {
            // Each statement is closed before ps is reassigned. Only the last one is left open for
            // the finally block to close.
            ps = conn.prepareStatement(DROP_BRAND_TABLE_SQL);
            ps.execute();
            ps.close();
            ps = conn.prepareStatement(DROP_MEMBER_LABLE_TABLE_SQL);
            ps.execute();
            ps.close();
            ps = conn.prepareStatement(DROP_PRODUCT_TYPE_TABLE_SQL);
            ps.execute();
            ps.close();
            ps = conn.prepareStatement(DROP_SERIES_TABLE_SQL);
            ps.execute();
            ps.close();
            ps = conn.prepareStatement(DROP_UNIT_TABLE_SQL);
            ps.execute();
            ps.close();
            ps = conn.prepareStatement(DROP_SERVER_TYPE_TABLE_SQL);
            ps.execute();
            ps.close();
            ps = conn.prepareStatement(DROP_POSITION_TABLE_SQL);
            ps.execute();
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            // Runs on both success and failure, so the connection and the last statement are
            // released either way.
            DBTool.closeConnection(conn, ps, null);
        }
    }

    /**
     * Empties all seven tables over one connection, in the same order as the drops. If one
     * statement fails, the later tables keep their rows, and nothing reaches the caller except the
     * printed stack trace.
     */
    public static void deleteDBTableData() {
        Connection conn = ConnectionFactoryControler.createConnection();
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(DELETE_BRAND_TABLE_DATA_SQL);
            ps.execute();
            ps.close();
            ps = conn.prepareStatement(DELETE_MEMBER_LABLE_TABLE_DATA_SQL);
            ps.execute();
            ps.close();
            ps = conn.prepareStatement(DELETE_PRODUCT_TYPE_TABLE_DATA_SQL);
            ps.execute();
            ps.close();
            ps = conn.prepareStatement(DELETE_SERIES_TABLE_DATA_SQL);
            ps.execute();
            ps.close();
            ps = conn.prepareStatement(DELETE_UNIT_TABLE_DATA_SQL);
            ps.execute();
            ps.close();
            ps = conn.prepareStatement(DELETE_SERVER_TYPE_TABLE_DATA_SQL);
            ps.execute();
            ps.close();
            ps = conn.prepareStatement(DELETE_POSITION_TABLE_DATA_SQL);
            ps.execute();
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            DBTool.closeConnection(conn, ps, null);
        }
    }

    /**
     * Creates any of the seven tables that are missing and leaves existing ones and their rows
     * untouched. It uses the same single-try pattern as the other batches, so an error stops the
     * remaining creates.
     */
    public static void createDBTable() {
        Connection conn = ConnectionFactoryControler.createConnection();
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(CREATE_BRAND_TABLE_SQL);
            ps.execute();
            ps.close();
            ps = conn.prepareStatement(CREATE_MEMBER_LABLE_TABLE_SQL);
            ps.execute();
            ps.close();
            ps = conn.prepareStatement(CREATE_PRODUCT_TYPE_TABLE_SQL);
            ps.execute();
            ps.close();
            ps = conn.prepareStatement(CREATE_SERIES_TABLE_SQL);
            ps.execute();
            ps.close();
            ps = conn.prepareStatement(CREATE_UNIT_TABLE_SQL);
            ps.execute();
            ps.close();
            ps = conn.prepareStatement(CREATE_SERVER_TYPE_TABLE_SQL);
            ps.execute();
            ps.close();
            ps = conn.prepareStatement(CREATE_POSITION_TABLE_SQL);
            ps.execute();
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            DBTool.closeConnection(conn, ps, null);
        }
    }

    /**
     * Synchronized so that two threads cannot both see serverRunning as false and start two
     * servers on the same port. stopDBServer is not synchronized and can run alongside it.
     */
    public static synchronized void startDBServer() {
        if (!serverRunning) {
            // The wipe happens before the new server is built, so the server opens an empty
            // directory and HSQLDB creates a new database there. The flag is cleared right after,
            // so the wipe happens once.
            if (ClientConfig.shouldRebuildCacheDB()) {
                rebulidDBForCache();
                ClientConfig.clearRebuildCacheDBFlag();
            }
            server = new Server();
            HsqlProperties p = new HsqlProperties();
            // Path of the database files, for example <cache path>/cacheDB. server.dbname.0 is the
            // alias clients name in the URL.
            p.setProperty("server.database.0", ClientConfig.getDbCatchPath() + File.separator + CACHE_DB_NAME);
            p.setProperty("server.dbname.0", CACHE_DB_NAME);
            // Tables created without an explicit type become CACHED tables, which keep their rows
            // on disk instead of loading them all into memory.
            p.setProperty("hsqldb.default_table_type", "cached");
            try {
                // A failure here is only printed. Startup carries on with the server's default
                // settings.
                server.setProperties(p);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            server.setLogWriter(new PrintWriter(System.out));
            server.setErrWriter(new PrintWriter(System.err));
            server.setAddress("127.0.0.1");
            server.setPort(PORT);
            server.start();
            System.out.println("db server started...");
            // Set right after start() returns, so a later call skips the whole block until
            // stopDBServer resets it.
            serverRunning = true;
        }
    }

    /**
     * Does nothing when no server exists or it is not marked running, so calling it twice, or
     * before any start, is harmless.
     */
    public static void stopDBServer() {
        if (server != null) {
            if (serverRunning) {
                // The connection factory is closed before the server stops, so pooled connections
                // are released while the database can still answer.
                ConnectionFactoryControler.closeEMFactory();
                server.stop();
                System.out.println("db server stopped ....");
                // Both fields are reset together, so a later startDBServer goes through the full
                // build path again.
                server = null;
                serverRunning = false;
            }
        }
    }

    /**
     * Stops the server, then deletes the whole cache directory recursively, including the database
     * files under it. An IOException is printed and not rethrown, so a caller such as
     * startDBServer carries on either way.
     */
    public static void rebulidDBForCache() {
        stopDBServer();
        try {
            File dir = new File(ClientConfig.getDbCatchPath());
            // FileUtils.deleteDirectory removes the directory and all its contents in one call.
            FileUtils.deleteDirectory(dir);
            System.out.println(dir + " deleted!");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the server before dropping the tables. It removes the table definitions with their
     * rows, whereas deleteDBTableData keeps the definitions.
     */
    public static void deleteDBForCache() {
        stopDBServer();
        dropDBTable();
    }

}

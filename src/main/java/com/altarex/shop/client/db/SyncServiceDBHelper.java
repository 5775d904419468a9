/*
 * Reads and writes rows for seven record types over one JDBC connection supplied at construction.
 * getObjectLastModifyTimes maps each requested class to its table name, modify-time column and
 * deletion-flag column, then asks getMaxModifyTime for the newest modify time among rows whose
 * flag is false, and packs each answer into a ServerSyncQuery. The add and update pairs each write
 * one record, binding the same audit fields (record state, create and modify times, creater,
 * modifier, deletion flag) around at most one type-specific column. All SQL text is built from the
 * table-constant enums and run as prepared statements, which are handed to DBTool in finally
 * blocks.
 */
package com.altarex.shop.client.db;

import com.altarex.aspi.common.model.ServerSyncQuery;
import com.altarex.common.consts.table.BrandTableConsts;
import com.altarex.common.consts.table.MemberLabelTableConsts;
import com.altarex.common.consts.table.PositionTableConsts;
import com.altarex.common.consts.table.ProductTypeTableConsts;
import com.altarex.common.consts.table.SeriesTableConsts;
import com.altarex.common.consts.table.ServerTypeTableConsts;
import com.altarex.common.consts.table.UnitTableConsts;
import com.altarex.common.pojo.Brand;
import com.altarex.common.pojo.MemberLabel;
import com.altarex.common.pojo.Position;
import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.Series;
import com.altarex.common.pojo.ServerType;
import com.altarex.common.pojo.Unit;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * None of these methods calls an inherited member; they rely only on conn, DBTool and the
 * table-constant enums.
 */
public class SyncServiceDBHelper extends AbstractService4JDBC {
	/**
	 * Shared by every query and write in the class, set once by the constructor and never
	 * reassigned. All statements therefore run in whatever transaction and auto-commit mode the
	 * caller has set on it. A null connection is not caught here and fails at the first
	 * prepareStatement call.
	 */
	private Connection conn = null;

	/**
	 * Takes the connection as given, without checking it, so the helper is usable as soon as it is
	 * built.
	 */
	public SyncServiceDBHelper(Connection conn) {
		this.conn = conn;
	}

	/**
	 * Builds one ServerSyncQuery per recognised class in objClass2Sync, in input order, each
	 * carrying the newest modify time found in that class's table. Classes outside the seven
	 * handled types are skipped without error, so the result may be shorter than the input. An
	 * empty input yields an empty list, and a class listed twice is queried and reported twice.
	 * Each matched class costs one aggregate query on conn.
	 */
	public List<ServerSyncQuery> getObjectLastModifyTimes(
			List<Class> objClass2Sync) throws Exception {
		List<ServerSyncQuery> queryList = new ArrayList<ServerSyncQuery>();
		// A null list throws NullPointerException here, since the enhanced for loop calls
		// iterator() on it.
		for (Class c : objClass2Sync) {
			String tableName = null;
			String modifyTime = null;
			String isAllowDel = null;
			// Matching uses Class.equals, so a subclass of one of these types matches no branch
			// and is dropped like any unknown class.
			if (c.equals(Brand.class)) {
				tableName = BrandTableConsts.TABLE_NAME.getFieldName();
				modifyTime = BrandTableConsts.FIELD_MODIFY_TIME.getFieldName();
				isAllowDel = BrandTableConsts.FIELD_IS_ALLOW_DEL
						.getFieldName();
			} else if (c.equals(MemberLabel.class)) {
				tableName = MemberLabelTableConsts.TABLE_NAME.getFieldName();
				modifyTime = MemberLabelTableConsts.FIELD_MODIFY_TIME
						.getFieldName();
				isAllowDel = MemberLabelTableConsts.FIELD_IS_ALLOW_DEL
						.getFieldName();
			} else if (c.equals(ProductType.class)) {
				tableName = ProductTypeTableConsts.TABLE_NAME.getFieldName();
				modifyTime = ProductTypeTableConsts.FIELD_MODIFY_TIME
						.getFieldName();
				isAllowDel = ProductTypeTableConsts.FIELD_IS_ALLOW_DEL
						.getFieldName();
			} else if (c.equals(Series.class)) {
				tableName = SeriesTableConsts.TABLE_NAME.getFieldName();
				modifyTime = SeriesTableConsts.FIELD_MODIFY_TIME.getFieldName();
				isAllowDel = SeriesTableConsts.FIELD_IS_ALLOW_DEL
						.getFieldName();
			} else if (c.equals(Unit.class)) {
				tableName = UnitTableConsts.TABLE_NAME.getFieldName();
				modifyTime = UnitTableConsts.FIELD_MODIFY_TIME.getFieldName();
				isAllowDel = UnitTableConsts.FIELD_IS_ALLOW_DEL.getFieldName();
			} else if (c.equals(Position.class)) {
				tableName = PositionTableConsts.TABLE_NAME.getFieldName();
				modifyTime = PositionTableConsts.FIELD_MODIFY_TIME
						.getFieldName();
				isAllowDel = PositionTableConsts.FIELD_IS_ALLOW_DEL
						.getFieldName();
			} else if (c.equals(ServerType.class)) {
				tableName = ServerTypeTableConsts.TABLE_NAME.getFieldName();
				modifyTime = ServerTypeTableConsts.FIELD_MODIFY_TIME
						.getFieldName();
				isAllowDel = ServerTypeTableConsts.FIELD_IS_ALLOW_DEL
						.getFieldName();
			}
			// Every branch assigns all three names together, so this test is what separates a
			// matched class from an unmatched one.
			if (tableName != null && modifyTime != null && isAllowDel != null) {
				// For a table with no eligible rows this returns the epoch rather than null, so
				// every query that reaches the list has a non-null modify time.
				Date lastModifyTime = getMaxModifyTime(tableName, modifyTime,
						isAllowDel);
				ServerSyncQuery query = new ServerSyncQuery();
				query.setClaz(c);
				query.setModifyTime(lastModifyTime);
				queryList.add(query);
			}
		}
		return queryList;
	}

	/**
	 * Returns the largest modifyTime value over rows whose isAllowDel column equals false, or new
	 * Date(0) when there is none. The three names are pasted into the SQL text, so they must be
	 * usable as table and column identifiers; only the flag value is bound as a parameter.
	 */
	public Date getMaxModifyTime(String tableName, String modifyTime,
			String isAllowDel) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			// The aggregate is aliased with the column's own name so the result can be read back
			// by that same label below. With names t, m and d the text becomes select max(m) as m
			// from t where d = ?.
			String sql = " select max(" + modifyTime + ") as " + modifyTime
					+ " from " + tableName + " where " + isAllowDel + " = ? ";
			ps = this.conn.prepareStatement(sql);
			// Rows whose flag is true are excluded, and so are rows where the flag is SQL NULL,
			// because NULL = false does not evaluate to true.
			ps.setBoolean(1, false);
			rs = ps.executeQuery();
			Date date = null;
			// An aggregate without GROUP BY yields exactly one row even on an empty table; max
			// over no rows is SQL NULL, which getTimestamp reports as null.
			if (rs.next()) {
				// getTimestamp returns a java.sql.Timestamp, a subclass of Date, so a found value
				// reaches the caller as a Timestamp instance.
				date = rs.getTimestamp(modifyTime);
			}
			// Falls back to millisecond 0, that is 1970-01-01T00:00:00Z, so any real modify time
			// compares later than the result for an empty table.
			if (date == null) {
				date = new Date(0);
			}
			return date;
		} finally {
			// Runs both after a normal return and after any SQLException, passing the result set
			// and the statement to DBTool.closeConnection.
			DBTool.closeConnection(rs, ps);
		}
	}

	/**
	 * Overwrites every non-key column of the row whose code column equals code.getCode(); the
	 * create time is rewritten too, not only the modify time. A code that matches no row changes
	 * nothing and raises no error, since the row count returned by executeUpdate is not read.
	 */
	public void updateBrand(Brand code) throws SQLException {
		PreparedStatement ps = null;
		try {
			String sql = "update "
					+ BrandTableConsts.TABLE_NAME.getFieldName() + " set "
					+ BrandTableConsts.FIELD_RECORD_STATE.getFieldName()
					+ " = ? ,"
					+ BrandTableConsts.FIELD_NAME.getFieldName() + " = ? ,"
					+ BrandTableConsts.FIELD_PROFESSION.getFieldName()
					+ " = ? ,"
					+ BrandTableConsts.FIELD_CREATE_TIME.getFieldName()
					+ " = ? ,"
					+ BrandTableConsts.FIELD_MODIFY_TIME.getFieldName()
					+ " = ? ,"
					+ BrandTableConsts.FIELD_CREATER.getFieldName() + " = ? ,"
					+ BrandTableConsts.FIELD_MODIFIER.getFieldName() + " = ? ,"
					+ BrandTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()
					+ " = ? where "
					+ BrandTableConsts.FIELD_CODE.getFieldName() + " = ? ";
			ps = this.conn.prepareStatement(sql);
			// idx is pre-incremented before each bind, so the first placeholder gets index 1 and
			// the set calls must follow the column order in sql: record state 1, name 2,
			// profession 3, create time 4, modify time 5, creater 6, modifier 7, deletion flag 8,
			// and code 9 in the where clause.
			int idx = 0;
			// getRecordState() must be non-null because name() is called on it; the enum
			// constant's name is stored as text.
			ps.setString(++idx, code.getRecordState().name());
			ps.setString(++idx, code.getName());
			// A missing profession is stored as SQL NULL instead of throwing; otherwise its enum
			// name is stored.
			ps.setString(++idx,
					code.getProfession() == null ? null : code.getProfession()
							.name());
			// The java.util.Date is converted through its millisecond value into a
			// java.sql.Timestamp; a null date binds SQL NULL instead.
			if (code.getCreateTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getCreateTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			if (code.getModifyTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getModifyTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			ps.setString(++idx, code.getCreater());
			ps.setString(++idx, code.getModifier());
			// The wrapper Boolean may be null, so it is bound as a typed NULL; passing it straight
			// to setBoolean would unbox it and throw NullPointerException.
			if (code.getIsAllowDel() == null) {
				ps.setNull(++idx, Types.BOOLEAN);
			} else {
				ps.setBoolean(++idx, code.getIsAllowDel());
			}
			// where
			ps.setString(++idx, code.getCode());
			// Nothing is committed here; whether the change is durable at once depends on the
			// auto-commit setting of conn.
			ps.executeUpdate();
		} finally {
			DBTool.closeConnection(ps);
		}
	}

	/**
	 * Inserts a brand with all nine columns supplied. The column order here differs from
	 * updateBrand, with code first and record state fourth, so the two bind sequences cannot be
	 * copied between the methods. No existence check precedes the insert; choosing between
	 * addBrand and updateBrand is left to the caller.
	 */
	public void addBrand(Brand code) throws SQLException {
		PreparedStatement ps = null;
		try {
			String sql = "insert into "
					+ BrandTableConsts.TABLE_NAME.getFieldName() + " ("
					+ BrandTableConsts.FIELD_CODE.getFieldName() + " , "
					+ BrandTableConsts.FIELD_NAME.getFieldName() + " , "
					+ BrandTableConsts.FIELD_PROFESSION.getFieldName() + " , "
					+ BrandTableConsts.FIELD_RECORD_STATE.getFieldName()
					+ " , "
					+ BrandTableConsts.FIELD_CREATE_TIME.getFieldName()
					+ " , "
					+ BrandTableConsts.FIELD_MODIFY_TIME.getFieldName()
					+ " , "
					+ BrandTableConsts.FIELD_CREATER.getFieldName() + " , "
					+ BrandTableConsts.FIELD_MODIFIER.getFieldName() + " , "
					+ BrandTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()
					+ " ) values (?,?,?,?,?,?,?,?,?)";
			ps = this.conn.prepareStatement(sql);
			// Bind order for the nine placeholders: code 1, name 2, profession 3, record state 4,
			// create time 5, modify time 6, creater 7, modifier 8, deletion flag 9.
			int idx = 0;
			ps.setString(++idx, code.getCode());
			ps.setString(++idx, code.getName());
			ps.setString(++idx,
					code.getProfession() == null ? null : code.getProfession()
							.name());
			ps.setString(++idx, code.getRecordState().name());
			if (code.getCreateTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getCreateTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			if (code.getModifyTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getModifyTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			ps.setString(++idx, code.getCreater());
			ps.setString(++idx, code.getModifier());
			if (code.getIsAllowDel() == null) {
				ps.setNull(++idx, Types.BOOLEAN);
			} else {
				ps.setBoolean(++idx, code.getIsAllowDel());
			}
			// Any SQLException from the insert propagates to the caller after the finally block
			// has passed the statement to DBTool.
			ps.executeUpdate();
		} finally {
			DBTool.closeConnection(ps);
		}
	}

	/**
	 * Same pattern as updateBrand, with the label colour in the third slot instead of a
	 * profession; the colour string is bound as given, null included.
	 */
	public void updateMemberLabel(MemberLabel code) throws SQLException {
		PreparedStatement ps = null;
		try {
			String sql = "update "
					+ MemberLabelTableConsts.TABLE_NAME.getFieldName()
					+ " set "
					+ MemberLabelTableConsts.FIELD_RECORD_STATE.getFieldName()
					+ " = ? ,"
					+ MemberLabelTableConsts.FIELD_NAME.getFieldName()
					+ " = ? ,"
					+ MemberLabelTableConsts.FIELD_LABEL_COLOR.getFieldName()
					+ " = ? ,"
					+ MemberLabelTableConsts.FIELD_CREATE_TIME.getFieldName()
					+ " = ? ,"
					+ MemberLabelTableConsts.FIELD_MODIFY_TIME.getFieldName()
					+ " = ? ,"
					+ MemberLabelTableConsts.FIELD_CREATER.getFieldName()
					+ " = ? ,"
					+ MemberLabelTableConsts.FIELD_MODIFIER.getFieldName()
					+ " = ? ,"
					+ MemberLabelTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()
					+ " = ? where "
					+ MemberLabelTableConsts.FIELD_CODE.getFieldName()
					+ " = ? ";
			ps = this.conn.prepareStatement(sql);
			// Indices: record state 1, name 2, label colour 3, create time 4, modify time 5,
			// creater 6, modifier 7, deletion flag 8, and code 9 for the where clause.
			int idx = 0;
			ps.setString(++idx, code.getRecordState().name());
			ps.setString(++idx, code.getName());
			ps.setString(++idx, code.getLabelColor());
			if (code.getCreateTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getCreateTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			if (code.getModifyTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getModifyTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			ps.setString(++idx, code.getCreater());
			ps.setString(++idx, code.getModifier());
			if (code.getIsAllowDel() == null) {
				ps.setNull(++idx, Types.BOOLEAN);
			} else {
				ps.setBoolean(++idx, code.getIsAllowDel());
			}
			// where
			ps.setString(++idx, code.getCode());
			ps.executeUpdate();
		} finally {
			DBTool.closeConnection(ps);
		}
	}

	/**
	 * Inserts a member label; the column list and the bind sequence below must stay in step, since
	 * the nine values are matched by position only.
	 */
	public void addMemberLabel(MemberLabel code) throws SQLException {
		PreparedStatement ps = null;
		try {
			String sql = "insert into "
					+ MemberLabelTableConsts.TABLE_NAME.getFieldName() + " ("
					+ MemberLabelTableConsts.FIELD_CODE.getFieldName()
					+ " , "
					+ MemberLabelTableConsts.FIELD_NAME.getFieldName() + " , "
					+ MemberLabelTableConsts.FIELD_LABEL_COLOR.getFieldName()
					+ " , "
					+ MemberLabelTableConsts.FIELD_RECORD_STATE.getFieldName()
					+ " , "
					+ MemberLabelTableConsts.FIELD_CREATE_TIME.getFieldName()
					+ " , "
					+ MemberLabelTableConsts.FIELD_MODIFY_TIME.getFieldName()
					+ " , "
					+ MemberLabelTableConsts.FIELD_CREATER.getFieldName()
					+ " , "
					+ MemberLabelTableConsts.FIELD_MODIFIER.getFieldName()
					+ " , "
					+ MemberLabelTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()
					+ " ) values (?,?,?,?,?,?,?,?,?)";
			ps = this.conn.prepareStatement(sql);
			// Insert order: code 1, name 2, label colour 3, record state 4, create time 5, modify
			// time 6, creater 7, modifier 8, deletion flag 9.
			int idx = 0;
			ps.setString(++idx, code.getCode());
			ps.setString(++idx, code.getName());
			ps.setString(++idx, code.getLabelColor());
			// Record state is required here as in every write method; a null throws
			// NullPointerException before executeUpdate, and the finally block still runs.
			ps.setString(++idx, code.getRecordState().name());
			if (code.getCreateTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getCreateTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			if (code.getModifyTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getModifyTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			ps.setString(++idx, code.getCreater());
			ps.setString(++idx, code.getModifier());
			if (code.getIsAllowDel() == null) {
				ps.setNull(++idx, Types.BOOLEAN);
			} else {
				ps.setBoolean(++idx, code.getIsAllowDel());
			}
			ps.executeUpdate();
		} finally {
			DBTool.closeConnection(ps);
		}
	}

	/**
	 * Mirrors updateBrand column for column on the series table, including the null-tolerant
	 * profession binding and code in slot 9.
	 */
	public void updateSeries(Series code) throws SQLException {
		PreparedStatement ps = null;
		try {
			String sql = "update "
					+ SeriesTableConsts.TABLE_NAME.getFieldName()
					+ " set "
					+ SeriesTableConsts.FIELD_RECORD_STATE.getFieldName()
					+ " = ? ,"
					+ SeriesTableConsts.FIELD_NAME.getFieldName() + " = ? ,"
					+ SeriesTableConsts.FIELD_PROFESSION.getFieldName()
					+ " = ? ,"
					+ SeriesTableConsts.FIELD_CREATE_TIME.getFieldName()
					+ " = ? ,"
					+ SeriesTableConsts.FIELD_MODIFY_TIME.getFieldName()
					+ " = ? ,"
					+ SeriesTableConsts.FIELD_CREATER.getFieldName() + " = ? ,"
					+ SeriesTableConsts.FIELD_MODIFIER.getFieldName() + " = ? ,"
					+ SeriesTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()
					+ " = ? where "
					+ SeriesTableConsts.FIELD_CODE.getFieldName() + " = ? ";
			ps = this.conn.prepareStatement(sql);
			int idx = 0;
			ps.setString(++idx, code.getRecordState().name());
			ps.setString(++idx, code.getName());
			// A series may have no profession; the null becomes SQL NULL instead of a
			// NullPointerException from name().
			ps.setString(++idx,
					code.getProfession() == null ? null : code.getProfession()
							.name());
			if (code.getCreateTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getCreateTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			if (code.getModifyTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getModifyTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			ps.setString(++idx, code.getCreater());
			ps.setString(++idx, code.getModifier());
			if (code.getIsAllowDel() == null) {
				ps.setNull(++idx, Types.BOOLEAN);
			} else {
				ps.setBoolean(++idx, code.getIsAllowDel());
			}
			// where
			ps.setString(++idx, code.getCode());
			ps.executeUpdate();
		} finally {
			DBTool.closeConnection(ps);
		}
	}

	/**
	 * Inserts a series with the same nine-slot order as addBrand: code, name, profession, record
	 * state, the two times, creater, modifier, deletion flag.
	 */
	public void addSeries(Series code) throws SQLException {
		PreparedStatement ps = null;
		try {
			String sql = "insert into "
					+ SeriesTableConsts.TABLE_NAME.getFieldName() + " ("
					+ SeriesTableConsts.FIELD_CODE.getFieldName() + " , "
					+ SeriesTableConsts.FIELD_NAME.getFieldName() + " , "
					+ SeriesTableConsts.FIELD_PROFESSION.getFieldName() + " , "
					+ SeriesTableConsts.FIELD_RECORD_STATE.getFieldName()
					+ " , "
					+ SeriesTableConsts.FIELD_CREATE_TIME.getFieldName()
					+ " , "
					+ SeriesTableConsts.FIELD_MODIFY_TIME.getFieldName()
					+ " , "
					+ SeriesTableConsts.FIELD_CREATER.getFieldName() + " , "
					+ SeriesTableConsts.FIELD_MODIFIER.getFieldName() + " , "
					+ SeriesTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()
					+ " ) values (?,?,?,?,?,?,?,?,?)";
			ps = this.conn.prepareStatement(sql);
			int idx = 0;
			ps.setString(++idx, code.getCode());
			ps.setString(++idx, code.getName());
			ps.setString(++idx,
					code.getProfession() == null ? null : code.getProfession()
							.name());
			ps.setString(++idx, code.getRecordState().name());
			if (code.getCreateTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getCreateTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			if (code.getModifyTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getModifyTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			ps.setString(++idx, code.getCreater());
			ps.setString(++idx, code.getModifier());
			if (code.getIsAllowDel() == null) {
				ps.setNull(++idx, Types.BOOLEAN);
			} else {
				ps.setBoolean(++idx, code.getIsAllowDel());
			}
			ps.executeUpdate();
		} finally {
			DBTool.closeConnection(ps);
		}
	}

	/**
	 * Units have no type-specific column, so the statement has seven set placeholders and the code
	 * lands at index 8 rather than 9.
	 */
	public void updateUnit(Unit code) throws SQLException {
		PreparedStatement ps = null;
		try {
			String sql = "update "
					+ UnitTableConsts.TABLE_NAME.getFieldName() + " set "
					+ UnitTableConsts.FIELD_RECORD_STATE.getFieldName()
					+ " = ? ,"
					+ UnitTableConsts.FIELD_NAME.getFieldName() + " = ? ,"
					+ UnitTableConsts.FIELD_CREATE_TIME.getFieldName()
					+ " = ? ,"
					+ UnitTableConsts.FIELD_MODIFY_TIME.getFieldName()
					+ " = ? ,"
					+ UnitTableConsts.FIELD_CREATER.getFieldName() + " = ? ,"
					+ UnitTableConsts.FIELD_MODIFIER.getFieldName() + " = ? ,"
					+ UnitTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()
					+ " = ? where "
					+ UnitTableConsts.FIELD_CODE.getFieldName() + " = ? ";
			ps = this.conn.prepareStatement(sql);
			// Indices: record state 1, name 2, create time 3, modify time 4, creater 5, modifier
			// 6, deletion flag 7, code 8. Adding a column means adding a placeholder in sql and a
			// bind at the same position, which shifts every later index by one.
			int idx = 0;
			ps.setString(++idx, code.getRecordState().name());
			ps.setString(++idx, code.getName());
			if (code.getCreateTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getCreateTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			if (code.getModifyTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getModifyTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			ps.setString(++idx, code.getCreater());
			ps.setString(++idx, code.getModifier());
			if (code.getIsAllowDel() == null) {
				ps.setNull(++idx, Types.BOOLEAN);
			} else {
				ps.setBoolean(++idx, code.getIsAllowDel());
			}
			// where
			ps.setString(++idx, code.getCode());
			ps.executeUpdate();
		} finally {
			DBTool.closeConnection(ps);
		}
	}

	/**
	 * Eight placeholders match the eight listed columns; if a column is added or removed, the
	 * values list must change with it or the statement fails.
	 */
	public void addUnit(Unit code) throws SQLException {
		PreparedStatement ps = null;
		try {
			String sql = "insert into "
					+ UnitTableConsts.TABLE_NAME.getFieldName() + " ("
					+ UnitTableConsts.FIELD_CODE.getFieldName() + " , "
					+ UnitTableConsts.FIELD_NAME.getFieldName() + " , "
					+ UnitTableConsts.FIELD_RECORD_STATE.getFieldName() + " , "
					+ UnitTableConsts.FIELD_CREATE_TIME.getFieldName() + " , "
					+ UnitTableConsts.FIELD_MODIFY_TIME.getFieldName() + " , "
					+ UnitTableConsts.FIELD_CREATER.getFieldName() + " , "
					+ UnitTableConsts.FIELD_MODIFIER.getFieldName() + " , "
					+ UnitTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()
					+ " ) values (?,?,?,?,?,?,?,?)";
			ps = this.conn.prepareStatement(sql);
			// Bind order: code 1, name 2, record state 3, create time 4, modify time 5, creater 6,
			// modifier 7, deletion flag 8.
			int idx = 0;
			ps.setString(++idx, code.getCode());
			ps.setString(++idx, code.getName());
			ps.setString(++idx, code.getRecordState().name());
			if (code.getCreateTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getCreateTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			if (code.getModifyTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getModifyTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			ps.setString(++idx, code.getCreater());
			ps.setString(++idx, code.getModifier());
			if (code.getIsAllowDel() == null) {
				ps.setNull(++idx, Types.BOOLEAN);
			} else {
				ps.setBoolean(++idx, code.getIsAllowDel());
			}
			ps.executeUpdate();
		} finally {
			DBTool.closeConnection(ps);
		}
	}

	/**
	 * Position carries a description in the third slot, bound as a plain string that may be null;
	 * otherwise the update follows updateBrand.
	 */
	public void updatePosition(Position code) throws SQLException {
		PreparedStatement ps = null;
		try {
			String sql = "update "
					+ PositionTableConsts.TABLE_NAME.getFieldName()
					+ " set "
					+ PositionTableConsts.FIELD_RECORD_STATE.getFieldName()
					+ " = ? ,"
					+ PositionTableConsts.FIELD_NAME.getFieldName() + " = ? ,"
					+ PositionTableConsts.FIELD_DESCRIPTION.getFieldName()
					+ " = ? ,"
					+ PositionTableConsts.FIELD_CREATE_TIME.getFieldName()
					+ " = ? ,"
					+ PositionTableConsts.FIELD_MODIFY_TIME.getFieldName()
					+ " = ? ,"
					+ PositionTableConsts.FIELD_CREATER.getFieldName()
					+ " = ? ,"
					+ PositionTableConsts.FIELD_MODIFIER.getFieldName()
					+ " = ? ,"
					+ PositionTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()
					+ " = ? where "
					+ PositionTableConsts.FIELD_CODE.getFieldName() + " = ? ";
			ps = this.conn.prepareStatement(sql);
			// Indices: record state 1, name 2, description 3, create time 4, modify time 5,
			// creater 6, modifier 7, deletion flag 8, code 9.
			int idx = 0;
			ps.setString(++idx, code.getRecordState().name());
			ps.setString(++idx, code.getName());
			ps.setString(++idx, code.getDescription());
			if (code.getCreateTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getCreateTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			if (code.getModifyTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getModifyTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			ps.setString(++idx, code.getCreater());
			ps.setString(++idx, code.getModifier());
			if (code.getIsAllowDel() == null) {
				ps.setNull(++idx, Types.BOOLEAN);
			} else {
				ps.setBoolean(++idx, code.getIsAllowDel());
			}
			// where
			ps.setString(++idx, code.getCode());
			ps.executeUpdate();
		} finally {
			DBTool.closeConnection(ps);
		}
	}

	/**
	 * Inserts a position: code 1, name 2, description 3, record state 4, create time 5, modify
	 * time 6, creater 7, modifier 8, deletion flag 9.
	 */
	public void addPosition(Position code) throws SQLException {
		PreparedStatement ps = null;
		try {
			String sql = "insert into "
					+ PositionTableConsts.TABLE_NAME.getFieldName() + " ("
					+ PositionTableConsts.FIELD_CODE.getFieldName() + " , "
					+ PositionTableConsts.FIELD_NAME.getFieldName() + " , "
					+ PositionTableConsts.FIELD_DESCRIPTION.getFieldName()
					+ " , "
					+ PositionTableConsts.FIELD_RECORD_STATE.getFieldName()
					+ " , "
					+ PositionTableConsts.FIELD_CREATE_TIME.getFieldName()
					+ " , "
					+ PositionTableConsts.FIELD_MODIFY_TIME.getFieldName()
					+ " , "
					+ PositionTableConsts.FIELD_CREATER.getFieldName() + " , "
					+ PositionTableConsts.FIELD_MODIFIER.getFieldName() + " , "
					+ PositionTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()
					+ " ) values (?,?,?,?,?,?,?,?,?)";
			ps = this.conn.prepareStatement(sql);
			int idx = 0;
			ps.setString(++idx, code.getCode());
			ps.setString(++idx, code.getName());
			ps.setString(++idx, code.getDescription());
			ps.setString(++idx, code.getRecordState().name());
			if (code.getCreateTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getCreateTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			if (code.getModifyTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getModifyTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			ps.setString(++idx, code.getCreater());
			ps.setString(++idx, code.getModifier());
			if (code.getIsAllowDel() == null) {
				ps.setNull(++idx, Types.BOOLEAN);
			} else {
				ps.setBoolean(++idx, code.getIsAllowDel());
			}
			ps.executeUpdate();
		} finally {
			DBTool.closeConnection(ps);
		}
	}

	/**
	 * Unlike updateBrand and updateSeries, profession is dereferenced directly, so a product type
	 * must have a non-null profession or the method throws NullPointerException before the update
	 * executes.
	 */
	public void updateProductType(ProductType code) throws SQLException {
		PreparedStatement ps = null;
		try {
			String sql = "update "
					+ ProductTypeTableConsts.TABLE_NAME.getFieldName()
					+ " set "
					+ ProductTypeTableConsts.FIELD_RECORD_STATE.getFieldName()
					+ " = ? ,"
					+ ProductTypeTableConsts.FIELD_NAME.getFieldName()
					+ " = ? ,"
					+ ProductTypeTableConsts.FIELD_PROFESSION.getFieldName()
					+ " = ? ,"
					+ ProductTypeTableConsts.FIELD_CREATE_TIME.getFieldName()
					+ " = ? ,"
					+ ProductTypeTableConsts.FIELD_MODIFY_TIME.getFieldName()
					+ " = ? ,"
					+ ProductTypeTableConsts.FIELD_CREATER.getFieldName()
					+ " = ? ,"
					+ ProductTypeTableConsts.FIELD_MODIFIER.getFieldName()
					+ " = ? ,"
					+ ProductTypeTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()
					+ " = ? where "
					+ ProductTypeTableConsts.FIELD_CODE.getFieldName()
					+ " = ? ";
			ps = this.conn.prepareStatement(sql);
			// Indices: record state 1, name 2, profession 3, create time 4, modify time 5, creater
			// 6, modifier 7, deletion flag 8, code 9.
			int idx = 0;
			ps.setString(++idx, code.getRecordState().name());
			ps.setString(++idx, code.getName());
			ps.setString(++idx, code.getProfession().name());
			if (code.getCreateTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getCreateTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			if (code.getModifyTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getModifyTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			ps.setString(++idx, code.getCreater());
			ps.setString(++idx, code.getModifier());
			if (code.getIsAllowDel() == null) {
				ps.setNull(++idx, Types.BOOLEAN);
			} else {
				ps.setBoolean(++idx, code.getIsAllowDel());
			}
			// where
			ps.setString(++idx, code.getCode());
			ps.executeUpdate();
		} finally {
			DBTool.closeConnection(ps);
		}
	}

	/**
	 * Insert order: code 1, name 2, profession 3, record state 4, create time 5, modify time 6,
	 * creater 7, modifier 8, deletion flag 9; profession and record state must both be non-null.
	 */
	public void addProductType(ProductType code) throws SQLException {
		PreparedStatement ps = null;
		try {
			String sql = "insert into "
					+ ProductTypeTableConsts.TABLE_NAME.getFieldName() + " ("
					+ ProductTypeTableConsts.FIELD_CODE.getFieldName() + " , "
					+ ProductTypeTableConsts.FIELD_NAME.getFieldName() + " , "
					+ ProductTypeTableConsts.FIELD_PROFESSION.getFieldName()
					+ " , "
					+ ProductTypeTableConsts.FIELD_RECORD_STATE.getFieldName()
					+ " , "
					+ ProductTypeTableConsts.FIELD_CREATE_TIME.getFieldName()
					+ " , "
					+ ProductTypeTableConsts.FIELD_MODIFY_TIME.getFieldName()
					+ " , "
					+ ProductTypeTableConsts.FIELD_CREATER.getFieldName()
					+ " , "
					+ ProductTypeTableConsts.FIELD_MODIFIER.getFieldName()
					+ " , "
					+ ProductTypeTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()
					+ " ) values (?,?,?,?,?,?,?,?,?)";
			ps = this.conn.prepareStatement(sql);
			int idx = 0;
			ps.setString(++idx, code.getCode());
			ps.setString(++idx, code.getName());
			ps.setString(++idx, code.getProfession().name());
			ps.setString(++idx, code.getRecordState().name());
			if (code.getCreateTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getCreateTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			if (code.getModifyTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getModifyTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			ps.setString(++idx, code.getCreater());
			ps.setString(++idx, code.getModifier());
			if (code.getIsAllowDel() == null) {
				ps.setNull(++idx, Types.BOOLEAN);
			} else {
				ps.setBoolean(++idx, code.getIsAllowDel());
			}
			ps.executeUpdate();
		} finally {
			DBTool.closeConnection(ps);
		}
	}

	/**
	 * Same shape as updateProductType, including the need for a non-null profession; code is bound
	 * ninth for the where clause.
	 */
	public void updateServerType(ServerType code) throws SQLException {
		PreparedStatement ps = null;
		try {
			String sql = "update "
					+ ServerTypeTableConsts.TABLE_NAME.getFieldName()
					+ " set "
					+ ServerTypeTableConsts.FIELD_RECORD_STATE.getFieldName()
					+ " = ? ,"
					+ ServerTypeTableConsts.FIELD_NAME.getFieldName() + " = ? ,"
					+ ServerTypeTableConsts.FIELD_PROFESSION.getFieldName()
					+ " = ? ,"
					+ ServerTypeTableConsts.FIELD_CREATE_TIME.getFieldName()
					+ " = ? ,"
					+ ServerTypeTableConsts.FIELD_MODIFY_TIME.getFieldName()
					+ " = ? ,"
					+ ServerTypeTableConsts.FIELD_CREATER.getFieldName()
					+ " = ? ,"
					+ ServerTypeTableConsts.FIELD_MODIFIER.getFieldName()
					+ " = ? ,"
					+ ServerTypeTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()
					+ " = ? where "
					+ ServerTypeTableConsts.FIELD_CODE.getFieldName() + " = ? ";
			ps = this.conn.prepareStatement(sql);
			int idx = 0;
			ps.setString(++idx, code.getRecordState().name());
			ps.setString(++idx, code.getName());
			// name() is called on the profession with no null check, unlike the brand and series
			// writers.
			ps.setString(++idx, code.getProfession().name());
			if (code.getCreateTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getCreateTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			if (code.getModifyTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getModifyTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			ps.setString(++idx, code.getCreater());
			ps.setString(++idx, code.getModifier());
			if (code.getIsAllowDel() == null) {
				ps.setNull(++idx, Types.BOOLEAN);
			} else {
				ps.setBoolean(++idx, code.getIsAllowDel());
			}
			// where
			ps.setString(++idx, code.getCode());
			ps.executeUpdate();
		} finally {
			DBTool.closeConnection(ps);
		}
	}

	/**
	 * Inserts a server type with the same nine-slot order as addProductType, again requiring
	 * non-null profession and record state.
	 */
	public void addServerType(ServerType code) throws SQLException {
		PreparedStatement ps = null;
		try {
			String sql = "insert into "
					+ ServerTypeTableConsts.TABLE_NAME.getFieldName() + " ("
					+ ServerTypeTableConsts.FIELD_CODE.getFieldName() + " , "
					+ ServerTypeTableConsts.FIELD_NAME.getFieldName() + " , "
					+ ServerTypeTableConsts.FIELD_PROFESSION.getFieldName()
					+ " , "
					+ ServerTypeTableConsts.FIELD_RECORD_STATE.getFieldName()
					+ " , "
					+ ServerTypeTableConsts.FIELD_CREATE_TIME.getFieldName()
					+ " , "
					+ ServerTypeTableConsts.FIELD_MODIFY_TIME.getFieldName()
					+ " , "
					+ ServerTypeTableConsts.FIELD_CREATER.getFieldName()
					+ " , "
					+ ServerTypeTableConsts.FIELD_MODIFIER.getFieldName()
					+ " , "
					+ ServerTypeTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()
					+ " ) values (?,?,?,?,?,?,?,?,?)";
			ps = this.conn.prepareStatement(sql);
			int idx = 0;
			ps.setString(++idx, code.getCode());
			ps.setString(++idx, code.getName());
			ps.setString(++idx, code.getProfession().name());
			ps.setString(++idx, code.getRecordState().name());
			if (code.getCreateTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getCreateTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			if (code.getModifyTime() != null) {
				ps.setTimestamp(++idx,
						new Timestamp(code.getModifyTime().getTime()));
			} else {
				ps.setTimestamp(++idx, null);
			}
			ps.setString(++idx, code.getCreater());
			ps.setString(++idx, code.getModifier());
			if (code.getIsAllowDel() == null) {
				ps.setNull(++idx, Types.BOOLEAN);
			} else {
				ps.setBoolean(++idx, code.getIsAllowDel());
			}
			// Runs a single-row insert; the statement goes to DBTool in finally whether the insert
			// succeeds or throws.
			ps.executeUpdate();
		} finally {
			DBTool.closeConnection(ps);
		}
	}

}

/*
 * Reads seven kinds of basic code records (brand, member label, product type, series, unit,
 * service type and position) from their tables over JDBC and turns each row into its pojo. The
 * public methods that take only a Class open their own connection from ConnectionFactoryControler.
 * They pick a table by comparing the class with equals against the seven pojo classes, then call a
 * per-type list or by-code query. Any Throwable goes to dealException, and in finally the
 * connection goes to DBTool.closeConnection. The per-type list and by-code queries instead use the
 * caller's connection, let SQLException propagate and pass only their result set and statement to
 * closeConnection, so one connection can serve several lookups. Name lookups also read from and
 * write to ClientDataCache, and a class outside the seven falls through to null or to the cached
 * value.
 */
package com.altarex.shop.client.db;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.consts.table.BasicCodeDataTableConsts;
import com.altarex.common.consts.table.BrandTableConsts;
import com.altarex.common.consts.table.MemberLabelTableConsts;
import com.altarex.common.consts.table.PositionTableConsts;
import com.altarex.common.consts.table.ProductTypeTableConsts;
import com.altarex.common.consts.table.SeriesTableConsts;
import com.altarex.common.consts.table.ServerTypeTableConsts;
import com.altarex.common.consts.table.UnitTableConsts;
import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.BasicCodable;
import com.altarex.common.pojo.Brand;
import com.altarex.common.pojo.MemberLabel;
import com.altarex.common.pojo.Position;
import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.Series;
import com.altarex.common.pojo.ServerType;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.ClientDataCache;
import com.mitavio.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对基础代码对象进行操作的对象
 */
public class BasicCodeDBHelper extends AbstractService4JDBC {
    /**
     * 描述一个基础数据的字符串信息
     *
     * @param claz     定义基础代码的接口
     * @param code     某个数据的代码值
     * @param showCode 描述是否需要代码的字符串
     */
    public <T> String describeBasicCodable(Class<T> claz, String code, boolean showCode) {
        // A null code and an empty code both return the empty string here. No cache or database
        // access happens for them.
        if (StringUtil.isEmpty(code)) {
            return "";
        }
        // With showCode true, code "B01" and a resolved name X, the result is "B01 X". If the name
        // resolves to null, string concatenation gives "B01 null", while the false branch returns
        // that null unchanged.
        if (showCode) {
            //不为空，加上空格
            return code + ' ' + getBasicCodeName(claz, code);
        } else {
            // This path can return null when the class is supported but no row has this code. It
            // can also return null when the cache held nothing and the lookup failed.
            return getBasicCodeName(claz, code);
        }
    }

    /**
     * 根据具体的基础代码的实现类，返回对应的基础代码的中文名称
     *
     * @param claz 哪一种基础代码。需要是BasicCodable的实现类
     * @param code 代码值
     * @return 基础代码对应的中文名称
     */
    public <T> String getBasicCodeName(Class<T> claz, String code) {
        // Only null is rejected here. An empty code still goes through the cache and the database
        // query.
        if (code == null) {
            return "";
        }
        // The cached name is only a starting value. For any of the seven supported classes, the
        // database result below replaces it, so every call queries again. For any other class, the
        // cached value is what gets returned.
        String name = ClientDataCache.getBasicCodeName(claz, code);
        Connection conn = null;
        try {
            // A new connection is opened on each call. It reaches DBTool.closeConnection in the
            // finally block whether the branch returns normally or throws.
            conn = ConnectionFactoryControler.createConnection();
            if (claz.equals(Brand.class)) {
                // The by-code query runs once to test for a missing row and again to take
                // toString. A code with no row sets name to null instead of keeping the cached
                // value, and the name text is whatever the pojo's toString produces.
                name = getBrandById(conn, code) == null ? null : getBrandById(conn, code).toString();
            } else if (claz.equals(MemberLabel.class)) {
                name = getMemberLabelById(conn, code) == null ? null : getMemberLabelById(conn, code).toString();
            } else if (claz.equals(ProductType.class)) {
                name = getProductTypeById(conn, code) == null ? null : getProductTypeById(conn, code).toString();
            } else if (claz.equals(Series.class)) {
                name = getSeriesById(conn, code) == null ? null : getSeriesById(conn, code).toString();
            } else if (claz.equals(Unit.class)) {
                name = getUnitById(conn, code) == null ? null : getUnitById(conn, code).toString();
            } else if (claz.equals(ServerType.class)) {
                name = getServerTypeById(conn, code) == null ? null : getServerTypeById(conn, code).toString();
            } else if (claz.equals(Position.class)) {
                name = getPositionById(conn, code) == null ? null : getPositionById(conn, code).toString();
            }
            // The result is written back even when it is null, and for an unsupported class the
            // cached value is written back unchanged. If a query throws first, the assignment
            // above never happened, name still holds the cached value and this write is skipped.
            ClientDataCache.setBasicCodeName(claz, code, name);
        } catch (Throwable ex) {
            // The connection and the Throwable go to dealException, and execution then continues
            // to return name.
            dealException(conn, ex);
        } finally {
            DBTool.closeConnection(conn);
        }
        return name;
    }

    /**
     * 返回某个类别的基础代码值、名称的映射
     *
     * @param claz 哪一种基础代码。需要是BasicCodable的实现类
     * @return 基础代码值与中文名称的映射
     */
    public <T> Map<String, String> getAllBasicCodeMap(Class<T> claz) {
        // This method dispatches on the class the same way as getBasicCodeName but returns a
        // code-to-name map for all normal records instead of one name.
        Connection conn = null;
        try {
            conn = ConnectionFactoryControler.createConnection();
            if (claz.equals(Brand.class)) {
                // Each branch runs the shared code/name query against that type's table name. This
                // relies on every one of the seven tables having the code, name and record-state
                // columns named in BasicCodeDataTableConsts.
                return getBasicDataCodeMapByTableName(conn, BrandTableConsts.TABLE_NAME.getFieldName());
            } else if (claz.equals(MemberLabel.class)) {
                return getBasicDataCodeMapByTableName(conn, MemberLabelTableConsts.TABLE_NAME.getFieldName());
            } else if (claz.equals(ProductType.class)) {
                return getBasicDataCodeMapByTableName(conn, ProductTypeTableConsts.TABLE_NAME.getFieldName());
            } else if (claz.equals(Series.class)) {
                return getBasicDataCodeMapByTableName(conn, SeriesTableConsts.TABLE_NAME.getFieldName());
            } else if (claz.equals(Unit.class)) {
                return getBasicDataCodeMapByTableName(conn, UnitTableConsts.TABLE_NAME.getFieldName());
            } else if (claz.equals(ServerType.class)) {
                return getBasicDataCodeMapByTableName(conn, ServerTypeTableConsts.TABLE_NAME.getFieldName());
            } else if (claz.equals(Position.class)) {
                return getBasicDataCodeMapByTableName(conn, PositionTableConsts.TABLE_NAME.getFieldName());
            }
        } catch (Throwable ex) {
            dealException(conn, ex);
        } finally {
            DBTool.closeConnection(conn);
        }
        // This line is reached for a class outside the seven or after an exception, so callers get
        // null here rather than an empty map.
        return null;
    }


    /**
     * 查找某个代码值对应的完整对象
     */
    public <T> T findObject(Class<T> claz, String code) {
        // The unchecked casts below hold because a branch is chosen only when claz equals the
        // class that its query builds. For example, Unit.class reaches getUnitById, which returns
        // a Unit.
        Connection conn = null;
        try {
            conn = ConnectionFactoryControler.createConnection();
            if (claz.equals(Brand.class)) {
                // The lookup is by code alone, with no record-state filter, so a record in any
                // state can be returned here.
                return (T) getBrandById(conn, code);
            } else if (claz.equals(MemberLabel.class)) {
                return (T) getMemberLabelById(conn, code);
            } else if (claz.equals(ProductType.class)) {
                return (T) getProductTypeById(conn, code);
            } else if (claz.equals(Series.class)) {
                return (T) getSeriesById(conn, code);
            } else if (claz.equals(Unit.class)) {
                return (T) getUnitById(conn, code);
            } else if (claz.equals(ServerType.class)) {
                return (T) getServerTypeById(conn, code);
            } else if (claz.equals(Position.class)) {
                return (T) getPositionById(conn, code);
            }
        } catch (Throwable ex) {
            dealException(conn, ex);
        } finally {
            DBTool.closeConnection(conn);
        }
        // A null result covers three cases: an unsupported class, no row with this code, or a
        // failure that was passed to dealException.
        return null;
    }

    /**
     * 根据代码值获得基础代码
     */
    public <T> BasicCodable getBasicCodeByCode(Class<T> claz, String code) {
        // This does the same dispatch as findObject but returns the pojo typed as BasicCodable,
        // which avoids the cast.
        Connection conn = null;
        try {
            conn = ConnectionFactoryControler.createConnection();
            if (claz.equals(Brand.class)) {
                return getBrandById(conn, code);
            } else if (claz.equals(MemberLabel.class)) {
                return getMemberLabelById(conn, code);
            } else if (claz.equals(ProductType.class)) {
                return getProductTypeById(conn, code);
            } else if (claz.equals(Series.class)) {
                return getSeriesById(conn, code);
            } else if (claz.equals(Unit.class)) {
                return getUnitById(conn, code);
            } else if (claz.equals(ServerType.class)) {
                return getServerTypeById(conn, code);
            } else if (claz.equals(Position.class)) {
                return getPositionById(conn, code);
            }
        } catch (Throwable ex) {
            dealException(conn, ex);
        } finally {
            DBTool.closeConnection(conn);
        }
        // As in findObject, null is returned for an unsupported class, a missing code or a handled
        // failure.
        return null;
    }

    /**
     * 返回某种基础代码的全部有效数据
     *
     * @param claz 哪一种基础代码
     * @return 基础代码列表
     */
    public <T> List getBasicCodes(Class<T> claz) {
        // The returned List is raw and its element type follows claz. Only records whose state
        // column equals RecordState.normal's name are included.
        Connection conn = null;
        try {
            conn = ConnectionFactoryControler.createConnection();
            if (claz.equals(Brand.class)) {
                return getBrandBasicCodable(conn);
            } else if (claz.equals(MemberLabel.class)) {
                return getMemberLabelBasicCodable(conn);
            } else if (claz.equals(ProductType.class)) {
                return getProductTypeBasicCodable(conn);
            } else if (claz.equals(Series.class)) {
                return getSeriesBasicCodable(conn);
            } else if (claz.equals(Unit.class)) {
                return getUnitBasicCodable(conn);
            } else if (claz.equals(ServerType.class)) {
                return getServerTypeBasicCodable(conn);
            } else if (claz.equals(Position.class)) {
                return getPositionBasicCodable(conn);
            }
        } catch (Throwable ex) {
            dealException(conn, ex);
        } finally {
            DBTool.closeConnection(conn);
        }
        // This null is only for an unsupported class or a handled failure. A supported type with
        // no normal rows returns an empty list instead.
        return null;
    }

    /**
     * 按专业返回服务类型列表
     *
     * @param profession 专业
     * @return 根据专业返回的服务类型
     */
    public List<ServerType> getServerTypeByProfession(ProfessionTypeEnum profession) {
        // The list is created before the null check, so a null profession returns an empty list
        // without opening a connection.
        List<ServerType> list = new ArrayList<>();
        if (profession != null) {
            Connection conn = null;
            PreparedStatement ps = null;
            ResultSet rs = null;
            try {
                conn = ConnectionFactoryControler.createConnection();
                // Both filters are bound as enum constant names, so the state and profession
                // columns must hold exactly those names as text for rows to match.
                String sql = "select * from  " + ServerTypeTableConsts.TABLE_NAME.getFieldName() +
                        " where " + ServerTypeTableConsts.FIELD_RECORD_STATE.getFieldName() + " = ?  and " +
                        ServerTypeTableConsts.FIELD_PROFESSION.getFieldName() + " = ?";
                ps = conn.prepareStatement(sql);
                ps.setString(1, RecordState.normal.name());
                ps.setString(2, profession.name());
                rs = ps.executeQuery();
                while (rs.next()) {
                    // Rows are mapped by the same builder that getServerTypeBasicCodable and
                    // getServerTypeById use.
                    list.add(buildServerTypeCode(rs));
                }
            } catch (Throwable ex) {
                // If a failure happens partway through the rows, the rows already added stay in
                // the list, and that partial list is returned.
                dealException(conn, ex);
            } finally {
                // Here the connection, statement and result set all go to closeConnection, because
                // this method opened the connection itself.
                DBTool.closeConnection(conn, ps, rs);
            }
            return list;
        }
        return list;
    }

    /**
     * 列出某个专业的产品类型
     *
     * @param profession 专业
     * @return 返回某类型的产品
     */
    public List<ProductType> getProductTypeByProfession(ProfessionTypeEnum profession) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<ProductType> list = new ArrayList<>();
        try {
            conn = ConnectionFactoryControler.createConnection();
            // The record-state filter is always present and is always parameter 1.
            String sql = "select * from " + ProductTypeTableConsts.TABLE_NAME.getFieldName()
                    + " where " + ProductTypeTableConsts.FIELD_RECORD_STATE.getFieldName() + " = ? ";
            // A null profession drops the profession filter and returns every normal product type.
            // getServerTypeByProfession returns an empty list for null instead.
            if (profession != null) {
                sql += " and " + ProductTypeTableConsts.FIELD_PROFESSION.getFieldName() + " = ?";
            }
            ps = conn.prepareStatement(sql);
            ps.setString(1, RecordState.normal.name());
            // The same null test guards the second binding, so the placeholder count always
            // matches the bindings. Changing one condition without the other would leave a
            // placeholder unbound or bind an index that the SQL does not have.
            if (profession != null) {
                ps.setString(2, profession.name());
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                list.add(buildProductTypeCode(rs));
            }
        } catch (Throwable ex) {
            dealException(conn, ex);
        } finally {
            DBTool.closeConnection(conn, ps, rs);
        }
        // After a handled failure, the list holds whatever rows were read before it, which may be
        // none.
        return list;
    }

    /**
     * 列出所有的品牌
     *
     * @param conn 连接
     * @return 品牌列表
     * @throws SQLException SQL异常
     */
    public List<Brand> getBrandBasicCodable(Connection conn) throws SQLException {
        // The connection belongs to the caller and is not passed to closeConnection here.
        // SQLException propagates to the caller, which in this class is one of the dispatching
        // methods that catches it.
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<Brand> list = new ArrayList<>();
        try {
            String sql = "select * from " + BrandTableConsts.TABLE_NAME.getFieldName()
                    + " where " + BrandTableConsts.FIELD_RECORD_STATE.getFieldName() + " = ? ";
            ps = conn.prepareStatement(sql);
            ps.setString(1, RecordState.normal.name());
            rs = ps.executeQuery();
            while (rs.next()) {
                // Each row goes through buildBrandCode. Unrecognised profession or state text in
                // any row makes valueOf throw, and the whole list call fails.
                list.add(buildBrandCode(rs));
            }
        } finally {
            DBTool.closeConnection(rs, ps);
        }
        return list;
    }

    /**
     * 根据品牌代码得到品牌
     */
    public Brand getBrandById(Connection conn, String code) throws SQLException {
        // This looks up a brand by its code on the caller's connection and returns null when no
        // row matches.
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            String sql = "select * from " + BrandTableConsts.TABLE_NAME.getFieldName() + " where "
                    + BrandTableConsts.FIELD_CODE.getFieldName() + " = ? ";
            ps = conn.prepareStatement(sql);
            ps.setString(1, code);
            rs = ps.executeQuery();
            // Only the first row is read, so if the code appears more than once, later rows are
            // ignored. A null code binds SQL NULL, which matches no row under "= ?", and the
            // method returns null.
            if (rs.next()) {
                return buildBrandCode(rs);
            }
            return null;
        } finally {
            DBTool.closeConnection(rs, ps);
        }
    }

    /**
     * 返回代码和名称的键值对，一般是与几个通用的基础代码表对应
     *
     * @param conn      数据库连接
     * @param tableName 表名
     * @return Map
     * @throws SQLException SQL异常
     */
    public Map<String, String> getBasicDataCodeMapByTableName(Connection conn, String tableName) throws SQLException {
        // Only the code and name columns are selected, so the map needs no row builder and no enum
        // parsing.
        PreparedStatement ps = null;
        ResultSet rs = null;
        Map<String, String> map = new HashMap<>();
        try {
            // tableName is concatenated into the SQL text rather than bound. Every call in this
            // class passes one of the TABLE_NAME constants.
            String sql = "select " + BasicCodeDataTableConsts.FIELD_CODE.getFieldName() + ", "
                    + BasicCodeDataTableConsts.FIELD_NAME.getFieldName()
                    + " from " + tableName
                    + " where " + BasicCodeDataTableConsts.FIELD_RECORD_STATE.getFieldName() + " = ?";
            ps = conn.prepareStatement(sql);
            ps.setString(1, RecordState.normal.name());
            rs = ps.executeQuery();
            while (rs.next()) {
                String code = rs.getString(BasicCodeDataTableConsts.FIELD_CODE.getFieldName());
                String name = rs.getString(BasicCodeDataTableConsts.FIELD_NAME.getFieldName());
                // A duplicate code overwrites the earlier entry, so the last row read wins.
                // HashMap keeps no row order, and a null code column becomes a null key, which
                // HashMap accepts.
                map.put(code, name);
            }
        } finally {
            DBTool.closeConnection(conn, ps, rs);
        }
        return map;
    }

    /**
     * 构建品牌
     *
     * @param rs 结果集
     * @return 品牌
     * @throws SQLException SQL异常
     */
    private Brand buildBrandCode(ResultSet rs) throws SQLException {
        // Every caller here invokes this only after rs.next() returned true, so the null branch
        // below is not reached from this class.
        if (rs != null) {
            Brand code = new Brand();
            code.setCode(rs.getString(BrandTableConsts.FIELD_CODE.getFieldName()));
            code.setName(rs.getString(BrandTableConsts.FIELD_NAME.getFieldName()));
            // Null or empty profession text leaves the profession unset. Any other text must match
            // a ProfessionTypeEnum constant name exactly, or valueOf throws
            // IllegalArgumentException.
            String profession = rs.getString(BrandTableConsts.FIELD_PROFESSION.getFieldName());
            if (!StringUtil.isEmpty(profession)) {
                code.setProfession(ProfessionTypeEnum.valueOf(profession));
            }
            // The record state is parsed the same way as the profession, and it is left unset when
            // the column is null or empty.
            String state = rs.getString(BrandTableConsts.FIELD_RECORD_STATE.getFieldName());
            if (!StringUtil.isEmpty(state)) {
                code.setRecordState(RecordState.valueOf(state));
            }
            code.setCreateTime(rs.getTimestamp(BrandTableConsts.FIELD_CREATE_TIME.getFieldName()));
            code.setModifyTime(rs.getTimestamp(BrandTableConsts.FIELD_MODIFY_TIME.getFieldName()));
            code.setCreater(rs.getString(BrandTableConsts.FIELD_CREATER.getFieldName()));
            code.setModifier(rs.getString(BrandTableConsts.FIELD_MODIFIER.getFieldName()));
            // getBoolean returns false for SQL NULL, so the getObject check keeps three states
            // apart: true, false and null for a column with no value.
            if (rs.getObject(BrandTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()) != null) {
                code.setIsAllowDel(rs.getBoolean(BrandTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()));
            } else {
                code.setIsAllowDel(null);
            }
            return code;
        }
        return null;
    }


    /**
     * This lists member labels in the normal record state on the caller's connection, mapping each
     * row with buildMemberLabelCode. It lets SQLException propagate, as the other list methods do.
     */
    public List<MemberLabel> getMemberLabelBasicCodable(Connection conn) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<MemberLabel> list = new ArrayList<>();
        try {
            String sql = "select * from " + MemberLabelTableConsts.TABLE_NAME.getFieldName()
                    + " where " + MemberLabelTableConsts.FIELD_RECORD_STATE.getFieldName() + " = ? ";
            ps = conn.prepareStatement(sql);
            ps.setString(1, RecordState.normal.name());
            rs = ps.executeQuery();
            while (rs.next()) {
                list.add(buildMemberLabelCode(rs));
            }
        } finally {
            DBTool.closeConnection(rs, ps);
        }
        return list;
    }

    /**
     * 用id（即：标签代码）查询标签数据
     *
     * @param conn conn
     * @param code String
     * @return MemberLabel
     * @throws SQLException SQL异常
     */
    public MemberLabel getMemberLabelById(Connection conn, String code) throws SQLException {
        // This looks up a member label by code without a record-state filter, reads only the first
        // match and returns null if none matches.
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            String sql = "select * from "
                    + MemberLabelTableConsts.TABLE_NAME.getFieldName() + " where "
                    + MemberLabelTableConsts.FIELD_CODE.getFieldName() + " = ? ";
            ps = conn.prepareStatement(sql);
            ps.setString(1, code);
            rs = ps.executeQuery();
            if (rs.next()) {
                return buildMemberLabelCode(rs);
            }
            return null;
        } finally {
            DBTool.closeConnection(rs, ps);
        }
    }

    /**
     * 生产一个标签代码
     *
     * @param rs 结果集
     * @return 标签代码
     * @throws SQLException SQL异常
     */
    private MemberLabel buildMemberLabelCode(ResultSet rs) throws SQLException {
        // Unlike brands, member labels have no profession column. They carry a label colour, which
        // is copied as the stored text.
        if (rs != null) {
            MemberLabel code = new MemberLabel();
            code.setCode(rs.getString(MemberLabelTableConsts.FIELD_CODE.getFieldName()));
            code.setName(rs.getString(MemberLabelTableConsts.FIELD_NAME.getFieldName()));
            code.setLabelColor(rs.getString(MemberLabelTableConsts.FIELD_LABEL_COLOR.getFieldName()));
            String state = rs.getString(MemberLabelTableConsts.FIELD_RECORD_STATE.getFieldName());
            if (!StringUtil.isEmpty(state)) {
                code.setRecordState(RecordState.valueOf(state));
            }
            code.setCreateTime(rs.getTimestamp(MemberLabelTableConsts.FIELD_CREATE_TIME.getFieldName()));
            code.setModifyTime(rs.getTimestamp(MemberLabelTableConsts.FIELD_MODIFY_TIME.getFieldName()));
            code.setCreater(rs.getString(MemberLabelTableConsts.FIELD_CREATER.getFieldName()));
            code.setModifier(rs.getString(MemberLabelTableConsts.FIELD_MODIFIER.getFieldName()));
            // The same getObject guard as in buildBrandCode keeps a NULL delete flag as null
            // instead of false.
            if (rs.getObject(MemberLabelTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()) != null) {
                code.setIsAllowDel(rs.getBoolean(MemberLabelTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()));
            } else {
                code.setIsAllowDel(null);
            }
            return code;
        }
        return null;
    }

    /**
     * 取出所有的系列列表
     *
     * @param conn 连接
     * @return 系列列表
     * @throws SQLException SQL 异常
     */
    public List<Series> getSeriesBasicCodable(Connection conn) throws SQLException {
        // This lists series in the normal record state on the caller's connection, with the same
        // closing and exception contract as the brand list.
        List<Series> list = new ArrayList<>();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            String sql = "select * from "
                    + SeriesTableConsts.TABLE_NAME.getFieldName()
                    + " where " + SeriesTableConsts.FIELD_RECORD_STATE.getFieldName() + " = ? ";
            ps = conn.prepareStatement(sql);
            ps.setString(1, RecordState.normal.name());
            rs = ps.executeQuery();
            while (rs.next()) {
                list.add(buildSeriesCode(rs));
            }
        } finally {
            DBTool.closeConnection(rs, ps);
        }
        return list;
    }

    /**
     * 用代码取出对应的系列
     *
     * @param conn 连接
     * @return 系列代码
     * @throws SQLException SQL 异常
     */
    public Series getSeriesById(Connection conn, String code) throws SQLException {
        // This looks up a series by code in any record state and returns the first matching row,
        // or null.
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            String sql = "select * from " + SeriesTableConsts.TABLE_NAME.getFieldName()
                    + " where " + SeriesTableConsts.FIELD_CODE.getFieldName() + " = ? ";
            ps = conn.prepareStatement(sql);
            ps.setString(1, code);
            rs = ps.executeQuery();
            if (rs.next()) {
                return buildSeriesCode(rs);
            }
            return null;
        } finally {
            DBTool.closeConnection(rs, ps);
        }
    }

    /**
     * This maps one series row. Profession and record state are parsed as in buildBrandCode and
     * left unset when the column is null or empty, and the delete flag keeps NULL as null.
     */
    private Series buildSeriesCode(ResultSet rs) throws SQLException {
        if (rs != null) {
            Series code = new Series();
            code.setCode(rs.getString(SeriesTableConsts.FIELD_CODE.getFieldName()));
            code.setName(rs.getString(SeriesTableConsts.FIELD_NAME.getFieldName()));
            String profession = rs.getString(SeriesTableConsts.FIELD_PROFESSION.getFieldName());
            if (!StringUtil.isEmpty(profession)) {
                code.setProfession(ProfessionTypeEnum.valueOf(profession));
            }
            String recordState = rs.getString(SeriesTableConsts.FIELD_RECORD_STATE.getFieldName());
            if (!StringUtil.isEmpty(recordState)) {
                code.setRecordState(RecordState.valueOf(recordState));
            }
            code.setCreateTime(rs.getTimestamp(SeriesTableConsts.FIELD_CREATE_TIME.getFieldName()));
            code.setModifyTime(rs.getTimestamp(SeriesTableConsts.FIELD_MODIFY_TIME.getFieldName()));
            code.setCreater(rs.getString(SeriesTableConsts.FIELD_CREATER.getFieldName()));
            code.setModifier(rs.getString(SeriesTableConsts.FIELD_MODIFIER.getFieldName()));
            if (rs.getObject(SeriesTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()) != null) {
                code.setIsAllowDel(rs.getBoolean(SeriesTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()));
            } else {
                code.setIsAllowDel(null);
            }
            return code;
        }
        return null;
    }

    /**
     * 取出所有的单位列表
     *
     * @param conn 连接
     * @return 单位列表
     * @throws SQLException SQL 异常
     */
    public List<Unit> getUnitBasicCodable(Connection conn) throws SQLException {
        // This lists units in the normal record state on the caller's connection. A failure
        // propagates as SQLException.
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<Unit> list = new ArrayList<>();
        try {
            String sql = "select * from " + UnitTableConsts.TABLE_NAME.getFieldName()
                    + " where " + UnitTableConsts.FIELD_RECORD_STATE.getFieldName() + " = ? ";
            ps = conn.prepareStatement(sql);
            ps.setString(1, RecordState.normal.name());
            rs = ps.executeQuery();
            while (rs.next()) {
                list.add(buildUnitCode(rs));
            }
        } finally {
            DBTool.closeConnection(rs, ps);
        }
        return list;
    }

    /**
     * 用代码取出对应的单位
     *
     * @param conn 连接
     * @return 单位代码
     * @throws SQLException SQL异常
     */
    public Unit getUnitById(Connection conn, String code) throws SQLException {
        // This looks up a unit by code without a state filter. It reads only the first match and
        // returns null when the code has no row.
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            String sql = "select * from " + UnitTableConsts.TABLE_NAME.getFieldName()
                    + " where " + UnitTableConsts.FIELD_CODE.getFieldName()
                    + " = ? ";
            ps = conn.prepareStatement(sql);
            ps.setString(1, code);
            rs = ps.executeQuery();
            if (rs.next()) {
                return buildUnitCode(rs);
            }
            return null;
        } finally {
            DBTool.closeConnection(rs, ps);
        }
    }

    /**
     * 生成单位代码
     *
     * @param rs 结果集
     * @return 单位
     * @throws SQLException SQL异常
     */
    private Unit buildUnitCode(ResultSet rs) throws SQLException {
        // Unit rows carry no profession. Only code, name, record state, the audit fields and the
        // delete flag are read.
        if (rs != null) {
            Unit code = new Unit();
            code.setCode(rs.getString(UnitTableConsts.FIELD_CODE.getFieldName()));
            code.setName(rs.getString(UnitTableConsts.FIELD_NAME.getFieldName()));
            String recordState = rs.getString(UnitTableConsts.FIELD_RECORD_STATE.getFieldName());
            if (!StringUtil.isEmpty(recordState)) {
                code.setRecordState(RecordState.valueOf(recordState));
            }
            code.setCreateTime(rs.getTimestamp(UnitTableConsts.FIELD_CREATE_TIME.getFieldName()));
            code.setModifyTime(rs.getTimestamp(UnitTableConsts.FIELD_MODIFY_TIME.getFieldName()));
            code.setCreater(rs.getString(UnitTableConsts.FIELD_CREATER.getFieldName()));
            code.setModifier(rs.getString(UnitTableConsts.FIELD_MODIFIER.getFieldName()));
            // As in the other builders, a NULL delete flag stays null instead of becoming false
            // through getBoolean.
            if (rs.getObject(UnitTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()) != null) {
                code.setIsAllowDel(rs.getBoolean(UnitTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()));
            } else {
                code.setIsAllowDel(null);
            }
            return code;
        }
        return null;
    }

    /**
     * 取出所有的产品类型列表
     *
     * @param conn 连接
     * @return 产品类型列表
     * @throws SQLException SQL 异常
     */
    public List<ProductType> getProductTypeBasicCodable(Connection conn) throws SQLException {
        // This gives the same rows as getProductTypeByProfession(null), but it runs on the
        // caller's connection and lets SQLException propagate.
        List<ProductType> list = new ArrayList<>();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            String sql = "select * from "
                    + ProductTypeTableConsts.TABLE_NAME.getFieldName()
                    + " where " + ProductTypeTableConsts.FIELD_RECORD_STATE.getFieldName() + " = ? ";
            ps = conn.prepareStatement(sql);
            ps.setString(1, RecordState.normal.name());
            rs = ps.executeQuery();
            while (rs.next()) {
                list.add(buildProductTypeCode(rs));
            }
        } finally {
            DBTool.closeConnection(rs, ps);
        }
        return list;
    }

    /**
     * 用代码取出对应的产品类型
     *
     * @param conn 连接
     * @return 产品类型代码
     * @throws SQLException sql异常
     */
    public ProductType getProductTypeById(Connection conn, String code) throws SQLException {
        // This looks up a product type by code in any record state and returns the first matching
        // row, or null.
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            String sql = "select * from " + ProductTypeTableConsts.TABLE_NAME.getFieldName()
                    + " where " + ProductTypeTableConsts.FIELD_CODE.getFieldName() + " = ? ";
            ps = conn.prepareStatement(sql);
            ps.setString(1, code);
            rs = ps.executeQuery();
            if (rs.next()) {
                return buildProductTypeCode(rs);
            }
            return null;
        } finally {
            DBTool.closeConnection(rs, ps);
        }
    }

    /**
     * This maps one product type row for the list, by-code and by-profession queries. Empty
     * profession or state text stays unset, and unrecognised text makes valueOf throw.
     */
    private ProductType buildProductTypeCode(ResultSet rs) throws SQLException {
        if (rs != null) {
            ProductType code = new ProductType();
            code.setCode(rs.getString(ProductTypeTableConsts.FIELD_CODE.getFieldName()));
            code.setName(rs.getString(ProductTypeTableConsts.FIELD_NAME.getFieldName()));
            String profession = rs.getString(ProductTypeTableConsts.FIELD_PROFESSION.getFieldName());
            if (!StringUtil.isEmpty(profession)) {
                code.setProfession(ProfessionTypeEnum.valueOf(profession));
            }
            String state = rs.getString(ProductTypeTableConsts.FIELD_RECORD_STATE.getFieldName());
            if (!StringUtil.isEmpty(state)) {
                code.setRecordState(RecordState.valueOf(state));
            }
            code.setCreateTime(rs.getTimestamp(ProductTypeTableConsts.FIELD_CREATE_TIME.getFieldName()));
            code.setModifyTime(rs.getTimestamp(ProductTypeTableConsts.FIELD_MODIFY_TIME.getFieldName()));
            code.setCreater(rs.getString(ProductTypeTableConsts.FIELD_CREATER.getFieldName()));
            code.setModifier(rs.getString(ProductTypeTableConsts.FIELD_MODIFIER.getFieldName()));
            if (rs.getObject(ProductTypeTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()) != null) {
                code.setIsAllowDel(rs.getBoolean(ProductTypeTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()));
            } else {
                code.setIsAllowDel(null);
            }
            return code;
        }
        return null;
    }

    /**
     * 取出所有的服务类型列表
     *
     * @param conn 连接
     * @return 服务类型列表
     * @throws SQLException SQL异常
     */
    public List<ServerType> getServerTypeBasicCodable(Connection conn) throws SQLException {
        // This lists service types in the normal record state regardless of profession.
        // getServerTypeByProfession adds the profession filter.
        List<ServerType> list = new ArrayList<>();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            String sql = "select * from "
                    + ServerTypeTableConsts.TABLE_NAME.getFieldName()
                    + " where " + ServerTypeTableConsts.FIELD_RECORD_STATE.getFieldName() + " = ? ";
            ps = conn.prepareStatement(sql);
            ps.setString(1, RecordState.normal.name());
            rs = ps.executeQuery();
            while (rs.next()) {
                list.add(buildServerTypeCode(rs));
            }
        } finally {
            DBTool.closeConnection(rs, ps);
        }
        return list;
    }

    /**
     * 根据id取出对应的服务类型，id就是代码
     *
     * @param conn 数据库连接
     * @param code 代码
     * @return 对应的服务代码
     * @throws SQLException sql异常
     */
    public ServerType getServerTypeById(Connection conn, String code) throws SQLException {
        // This looks up a service type by code without a record-state filter and returns null when
        // no row matches.
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            String sql = "select * from "
                    + ServerTypeTableConsts.TABLE_NAME.getFieldName()
                    + " where " + ServerTypeTableConsts.FIELD_CODE.getFieldName() + " = ? ";
            ps = conn.prepareStatement(sql);
            ps.setString(1, code);
            rs = ps.executeQuery();
            if (rs.next()) {
                return buildServerTypeCode(rs);
            }
            return null;
        } finally {
            DBTool.closeConnection(rs, ps);
        }
    }

    /**
     * This maps one service type row. getServerTypeByProfession also uses it, so that query relies
     * on the same column names and enum parsing.
     */
    private ServerType buildServerTypeCode(ResultSet rs) throws SQLException {
        if (rs != null) {
            ServerType code = new ServerType();
            code.setCode(rs.getString(ServerTypeTableConsts.FIELD_CODE.getFieldName()));
            code.setName(rs.getString(ServerTypeTableConsts.FIELD_NAME.getFieldName()));
            String profession = rs.getString(ServerTypeTableConsts.FIELD_PROFESSION.getFieldName());
            if (!StringUtil.isEmpty(profession)) {
                code.setProfession(ProfessionTypeEnum.valueOf(profession));
            }
            String recordState = rs.getString(ServerTypeTableConsts.FIELD_RECORD_STATE.getFieldName());
            if (!StringUtil.isEmpty(recordState)) {
                code.setRecordState(RecordState.valueOf(recordState));
            }
            code.setCreateTime(rs.getTimestamp(ServerTypeTableConsts.FIELD_CREATE_TIME.getFieldName()));
            code.setModifyTime(rs.getTimestamp(ServerTypeTableConsts.FIELD_MODIFY_TIME.getFieldName()));
            code.setCreater(rs.getString(ServerTypeTableConsts.FIELD_CREATER.getFieldName()));
            code.setModifier(rs.getString(ServerTypeTableConsts.FIELD_MODIFIER.getFieldName()));
            if (rs.getObject(ServerTypeTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()) != null) {
                code.setIsAllowDel(rs.getBoolean(ServerTypeTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()));
            } else {
                code.setIsAllowDel(null);
            }
            return code;
        }
        return null;
    }

    /**
     * 取出所有的职位信息
     *
     * @param conn 连接
     * @return 职位List集合
     * @throws SQLException SQL异常
     */
    public List<Position> getPositionBasicCodable(Connection conn) throws SQLException {
        // This lists positions in the normal record state on the caller's connection, with the
        // same closing and exception contract as the other list methods.
        List<Position> list = new ArrayList<>();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            String sql = "select * from "
                    + PositionTableConsts.TABLE_NAME.getFieldName()
                    + " where " + PositionTableConsts.FIELD_RECORD_STATE.getFieldName() + " = ? ";
            ps = conn.prepareStatement(sql);
            ps.setString(1, RecordState.normal.name());
            rs = ps.executeQuery();
            while (rs.next()) {
                list.add(buildPositionCode(rs));
            }
        } finally {
            DBTool.closeConnection(rs, ps);
        }
        return list;
    }

    /**
     * 根据id取出对应的职位信息，id就是code
     *
     * @param conn 数据库连接
     * @param code 代码
     * @return 职位信息
     * @throws SQLException sql异常
     */
    public Position getPositionById(Connection conn, String code) throws SQLException {
        // This looks up a position by code in any record state. It reads only the first matching
        // row.
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            String sql = "select * from " + PositionTableConsts.TABLE_NAME.getFieldName()
                    + " where " + PositionTableConsts.FIELD_CODE.getFieldName() + " = ? ";
            ps = conn.prepareStatement(sql);
            ps.setString(1, code);
            rs = ps.executeQuery();
            if (rs.next()) {
                return buildPositionCode(rs);
            }
            return null;
        } finally {
            DBTool.closeConnection(rs, ps);
        }
    }

    /**
     * 注意和标签的不一样
     *
     * @param rs 结果集
     * @return 职位对象
     * @throws SQLException sql异常
     */
    private Position buildPositionCode(ResultSet rs) throws SQLException {
        // A position row has a description column and no profession, whereas a member label has a
        // colour instead of a description. The state and delete-flag handling match the other
        // builders.
        if (rs != null) {
            Position code = new Position();
            code.setCode(rs.getString(PositionTableConsts.FIELD_CODE.getFieldName()));
            code.setName(rs.getString(PositionTableConsts.FIELD_NAME.getFieldName()));
            code.setDescription(rs.getString(PositionTableConsts.FIELD_DESCRIPTION.getFieldName()));
            String recordState = rs.getString(PositionTableConsts.FIELD_RECORD_STATE.getFieldName());
            if (!StringUtil.isEmpty(recordState)) {
                code.setRecordState(RecordState.valueOf(recordState));
            }
            code.setCreateTime(rs.getTimestamp(PositionTableConsts.FIELD_CREATE_TIME.getFieldName()));
            code.setModifyTime(rs.getTimestamp(PositionTableConsts.FIELD_MODIFY_TIME.getFieldName()));
            code.setCreater(rs.getString(PositionTableConsts.FIELD_CREATER.getFieldName()));
            code.setModifier(rs.getString(PositionTableConsts.FIELD_MODIFIER.getFieldName()));
            if (rs.getObject(PositionTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()) != null) {
                code.setIsAllowDel(rs.getBoolean(PositionTableConsts.FIELD_IS_ALLOW_DEL.getFieldName()));
            } else {
                code.setIsAllowDel(null);
            }
            return code;
        }
        return null;
    }

}

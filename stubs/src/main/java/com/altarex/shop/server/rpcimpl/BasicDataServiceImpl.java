package com.altarex.shop.server.rpcimpl;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.aspi.common.pojo.Brand4Mgmt;
import com.altarex.aspi.common.pojo.ProductType4Mgmt;
import com.altarex.aspi.common.pojo.Series4Mgmt;
import com.altarex.aspi.server.rpcimpl.InlayProductQueryServiceImpl;
import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.BasicCodable;
import com.altarex.common.pojo.Brand;
import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.Series;
import com.altarex.shop.common.consts.Jk2cloudErrorCode;
import com.altarex.shop.common.rpc.BasicDataService;
import com.altarex.stubs.AccountServer;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httpdao.Token;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): the basic codes (brands, series, units,
 * positions, product and service types, member labels), each type in its own table of the shop store, keyed
 * by code. Disabling a code only sets its record state; every change sets the modify time that the
 * client's basic-code sync (Jk2cloudSyncServiceImpl) asks by.
 */
public class BasicDataServiceImpl implements BasicDataService {

    @SuppressWarnings({"rawtypes", "unchecked"})
    static Class type(BasicCodable code) {
        return code.getClass();
    }

    static String operator() {
        Token t = AccountServer.token();
        return t == null ? null : (String) t.get("userId");
    }

    /**
     * Stores a new code; its code must be new for its type.
     */
    @SuppressWarnings("unchecked")
    static <T extends BasicCodable> T add(T code) throws HttpRPCException {
        Date now = new Date();
        code.setCreateTime(now);
        code.setModifyTime(now);
        code.setCreater(operator());
        code.setModifier(operator());
        if (code.getRecordState() == null) {
            code.setRecordState(RecordState.normal);
        }
        if (!ShopStore.current().add(type(code), code.getCode(), code)) {
            throw new HttpRPCException("“" + code.getName() + "”已存在", Jk2cloudErrorCode.OBJECT_EXIST);
        }
        return code;
    }

    /**
     * Replaces a stored code, keeping when and by whom it was created.
     */
    @SuppressWarnings("unchecked")
    static <T extends BasicCodable> T update(T code) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        BasicCodable old = (BasicCodable) store.get(type(code), code.getCode());
        if (old == null) {
            throw new HttpRPCException("该数据不存在", Jk2cloudErrorCode.OBJECT_NOT_EXIST);
        }
        code.setCreateTime(old.getCreateTime());
        code.setCreater(old.getCreater());
        code.setModifyTime(new Date());
        code.setModifier(operator());
        if (code.getRecordState() == null) {
            code.setRecordState(old.getRecordState());
        }
        store.update(type(code), code.getCode(), code);
        return code;
    }

    /**
     * A shop's basic data hold the platform's built-in brands, series and product types (those the built-in
     * product catalogue names, InlayProductQueryServiceImpl) under the same codes, so that a product picked from
     * the catalogue keeps them; a code the shop holds already stays as it is.
     */
    public static void builtIn(ShopStore store) {
        InlayProductQueryServiceImpl.catalogue();
        for (Brand4Mgmt b : AccountServer.store().list(Brand4Mgmt.class, null)) {
            builtIn(store, new Brand(), b.getCode(), b.getName());
        }
        for (Series4Mgmt s : AccountServer.store().list(Series4Mgmt.class, null)) {
            builtIn(store, new Series(), s.getCode(), s.getName());
        }
        for (ProductType4Mgmt t : AccountServer.store().list(ProductType4Mgmt.class, null)) {
            ProductType p = new ProductType();
            p.setProfession(ProfessionTypeEnum.valueOf(t.getProfession().name()));
            builtIn(store, p, t.getCode(), t.getName());
        }
    }

    @SuppressWarnings("unchecked")
    private static void builtIn(ShopStore store, BasicCodable c, String code, String name) {
        if (store.get(type(c), code) == null) {
            c.setCode(code);
            c.setName(name);
            c.setCreateTime(new Date());
            c.setModifyTime(c.getCreateTime());
            c.setRecordState(RecordState.normal);
            c.setIsAllowDel(false); // 允许操作 否: a built-in item, which the shop cannot disable
            store.add(type(c), code, c);
        }
    }

    @Override
    public <T> List<T> getBasicCodes(Class<T> clazz) throws HttpRPCException {
        builtIn(ShopStore.current());
        return ShopStore.current().list(clazz, null);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public <T> PageResult getBasicCodes(Class<T> clazz, int pageIndex, int pageSize) throws HttpRPCException {
        builtIn(ShopStore.current());
        return ShopStore.page(ShopStore.current().list(clazz, null), pageIndex, pageSize);
    }

    @Override
    public BasicCodable addBasicCode(BasicCodable basicCodable) throws HttpRPCException {
        return add(basicCodable);
    }

    @Override
    public BasicCodable updateBasicCode(BasicCodable basicCodable) throws HttpRPCException {
        return update(basicCodable);
    }

    /**
     * Sets the record state the client sends (deleted to disable, normal to enable again).
     */
    @SuppressWarnings("unchecked")
    @Override
    public BasicCodable deleteBasicCode(BasicCodable basicCodable) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        BasicCodable old = (BasicCodable) store.get(type(basicCodable), basicCodable.getCode());
        if (old == null) {
            throw new HttpRPCException("该数据不存在", Jk2cloudErrorCode.OBJECT_NOT_EXIST);
        }
        old.setRecordState(basicCodable.getRecordState());
        old.setModifyTime(new Date());
        old.setModifier(operator());
        return old;
    }

    @Override
    public <T> String getBasicCodeNameByCode(Class<T> clazz, String code) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    /**
     * The codes in use (record state normal) of each type asked for.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public Map<Class, List> getBasicDataByClass(List<Class> classes) throws HttpRPCException {
        Map<Class, List> map = new HashMap<Class, List>();
        builtIn(ShopStore.current());
        for (Class c : classes) {
            map.put(c, ShopStore.current().list((Class<?>) c,
                    o -> !(o instanceof BasicCodable) || RecordState.normal.equals(((BasicCodable) o).getRecordState())));
        }
        return map;
    }
}

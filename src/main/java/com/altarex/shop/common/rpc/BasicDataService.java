package com.altarex.shop.common.rpc;

import com.altarex.common.pojo.BasicCodable;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.List;
import java.util.Map;

/**
 * The identifier is a plain string naming the server implementation class. Renaming or moving that
 * class needs this string changed by hand, because refactoring tools will not follow it. The paged
 * getBasicCodes returns a raw PageResult, so callers get untyped elements and must cast them to T
 * themselves.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.BasicDataServiceImpl")
public interface BasicDataService {

    /**
     * 取得基础码表数据
     * @param clazz 基础码表类型 目前所有的基础码表都是继承了BasicCodable
     * @param <T> 基础码表类型
     * @return 基础码表列表
     */
    @HttpRPCSessionTokenRequired
    <T> List<T> getBasicCodes(Class<T> clazz) throws HttpRPCException;

    /**
     * 分页取得基础码表数据
     * @param clazz 基础码表类型 目前所有的基础码表都是继承了BasicCodable
     * @param pageIndex 当前页
     * @param pageSize 页大小
     * @param <T> 基础码表类型
     * @return 基础码表列表
     */
    @HttpRPCSessionTokenRequired
    <T> PageResult getBasicCodes(Class<T> clazz, int pageIndex, int pageSize) throws HttpRPCException;

    /**
     * 新增基础码表信息
     */
    @HttpRPCSessionTokenRequired
    BasicCodable addBasicCode(BasicCodable basicCodable) throws HttpRPCException;

    /**
     * 更新基础码表信息
     */
    @HttpRPCSessionTokenRequired
    BasicCodable updateBasicCode(BasicCodable basicCodable) throws HttpRPCException;

    /**
     * 删除基础码表信息（物理删除）
     */
    @HttpRPCSessionTokenRequired
    BasicCodable deleteBasicCode(BasicCodable basicCodable) throws HttpRPCException;

    /**
     * 根据码表编码和码表类取得码表名
     * @param clazz 码表类型
     * @param code 码表编码
     * @param <T> 码表类型
     * @return 码表名
     */
    @HttpRPCSessionTokenRequired
    @Deprecated
    <T> String getBasicCodeNameByCode(Class<T> clazz, String code) throws HttpRPCException;

    /**
     * 通过一次性读取的方式获取多个基础码表类型的数据
     * @param classes  基础码表类型
     * @return 基础码表列表
     */
    @HttpRPCSessionTokenRequired
    Map<Class, List> getBasicDataByClass(List<Class> classes) throws HttpRPCException;
}

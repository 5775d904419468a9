package com.altarex.shop.common.rpc.app;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.stat.StatEmployeePerformanceItem;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.Date;
import java.util.List;

/**
 * 收银服务接口(4App)
 */
@ServerInvoking(
        method = InvokingMethod.SERVICE_MAPPING,
        identifier = "com.altarex.shop.server.android.rpcimpl.CashierServiceImpl4App")
public interface CashierService4App {

    /**
     * 按日期范围查询销售单列表
     * @param dateRangeBegin 日期范围：开始日期
     * @param dateRangeEnd 日期范围：截止日期
     * @param statusEnum 状态，可为Null
     */
    @HttpRPCSessionTokenRequired
    public List<Consumption> getConsumptionByPage(Date dateRangeBegin, Date dateRangeEnd, ConsumptionStatusEnum statusEnum) throws HttpRPCException;

    /**
     * 按日期范围查询销售单已删除列表
     * @param dateRangeBegin 日期范围：开始日期
     * @param dateRangeEnd 日期范围：截止日期
     */
    @HttpRPCSessionTokenRequired
    public List<Consumption> getDeletedConsumptionByPage(Date dateRangeBegin, Date dateRangeEnd) throws HttpRPCException;

    /**
     * 获取现场业绩明细
     * @param consumptionNum 消费单据编号
     */
    @HttpRPCSessionTokenRequired
    public List<StatEmployeePerformanceItem> getEmployeePerformanceByConsumptionNum(String consumptionNum) throws HttpRPCException;

}

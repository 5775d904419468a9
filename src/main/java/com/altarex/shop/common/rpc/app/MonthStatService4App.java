package com.altarex.shop.common.rpc.app;

import com.altarex.common.pojo.stat.StatEmployeePerformanceItem;
import com.altarex.shop.common.model.app.InventoryAndExpendInfo4App;
import com.altarex.shop.common.model.stat.CaisherInfo;
import com.altarex.shop.common.model.stat.PassengerFlowInfo;
import com.altarex.shop.common.model.stat.StatMonthDateWrap;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.Date;
import java.util.List;

/**
 * 月统计服务接口(4App)
 */
@ServerInvoking(
        method = InvokingMethod.SERVICE_MAPPING,
        identifier = "com.altarex.shop.server.android.rpcimpl.MonthStatServiceImpl4App")
public interface MonthStatService4App {

    /**
     * 获取本门店月统计可选的日期范围
     */
    @HttpRPCSessionTokenRequired
    public StatMonthDateWrap getStatMonthRange() throws HttpRPCException;

    /**
     * 获取开账盘库信息
     * @param month 月
     */
    @HttpRPCSessionTokenRequired
    public CaisherInfo getCaisherInfoByMonth(Date month) throws HttpRPCException;

    /**
     * 获取本月进店客流信息
     * @param month 月
     */
    @HttpRPCSessionTokenRequired
    public PassengerFlowInfo getPassengerFlowInfoByMonth(Date month) throws HttpRPCException;

    /**
     * 获取进销存信息
     * @param month 月
     */
    @HttpRPCSessionTokenRequired
    public InventoryAndExpendInfo4App getInventoryAndExpendInfoByMonth(Date month) throws HttpRPCException;

    /**
     * 批量更新现场业绩信息。(4App)
     */
    @HttpRPCSessionTokenRequired
    public void batchUpdateEmpPerformanceItem(List<StatEmployeePerformanceItem> items) throws HttpRPCException;

}

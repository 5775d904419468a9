package com.altarex.shop.common.rpc.app;

import com.altarex.common.pojo.Employee;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.Date;

/**
 * 员工服务接口(4App)
 */
@ServerInvoking(
        method = InvokingMethod.SERVICE_MAPPING,
        identifier = "com.altarex.shop.server.rpcimpl.EmployeeServerImpl")
public interface EmployeeService4App {

    /**
     * 获取员工(4App)
     */
    public Employee getEmployeeById(String employeeId) throws HttpRPCException;

    /**
     * 按页获取员工(按工号排序)
     * @param filterWord 过滤关键字：名称/工号/联系方式
     */
    @HttpRPCSessionTokenRequired
    public PageResult<Employee> getEmployeeByPageOrderbyJobNumber(int pageNo, int pageSize, String filterWord) throws HttpRPCException;

    /**
     * 获取本门店下最新的员工数据更新时间
     */
    @HttpRPCSessionTokenRequired
    public Date getMaxModifyTime4Employees() throws HttpRPCException;

    /**
     * 更新员工信息：微信号、手机号
     */
    public Employee updateEmployee4App(String id, String wechatId, String mobile) throws HttpRPCException;

}

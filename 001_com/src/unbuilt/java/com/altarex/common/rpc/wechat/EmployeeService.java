/*
 * Declares remote employee lookups: a list of names for a count, one employee by job number, and
 * one position by code, each able to throw HttpRPCException.
 */
package com.altarex.common.rpc.wechat;

import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Position;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.api.rpcimpl.EmployeeServiceImpl")
public interface EmployeeService {
    
    /**
     * topN is a primitive int, so it can never be null.
     */
    public List<String> queryEmployeeNameByTopN(int topN) throws HttpRPCException;
    
    public Employee getEmployeeByJobNumber(String jobNumber) throws HttpRPCException;
    
    public Position queryPositionByCode(String code) throws HttpRPCException;
}

/*
 * Declares remote calls that read employees and positions by code, return employee names and fetch
 * employee avatar files.
 */
package com.altarex.common.rpc.wechat;

import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Position;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.io.InputStream;
import java.util.List;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.api.rpcimpl.EmployeeServiceImpl")
public interface EmployeeService {
    
    /**
     * The count argument caps how many names are returned.
     */
    List<String> queryEmployeeNameByTopN(int count) throws HttpRPCException;
    
    Employee getEmployeeByJobNumber(String number) throws HttpRPCException;

    Position queryPositionByCode(String code) throws HttpRPCException;

    /**
     * Returns the avatar as an InputStream, which the caller should close after reading.
     */
    InputStream getEmployeeAvatarFileByType(String number, String extType) throws HttpRPCException;

}

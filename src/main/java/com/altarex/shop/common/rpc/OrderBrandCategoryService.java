/*
 * Declares the remote contract for OrderBrandInfo records and the employees placed on them, tied
 * to the server class named in the ServerInvoking identifier. OrderBrandInfo entries are listed,
 * added, updated and deleted by id. Employee calls take an employee id and return the changed
 * Employee, or move an OrderBrandEmployee by an OrderBrandMoveType and return a list.
 */
package com.altarex.shop.common.rpc;

import com.altarex.common.enums.OrderBrandMoveType;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.OrderBrandEmployee;
import com.altarex.shop.common.model.OrderBrandInfo;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.OrderBrandCategoryServiceImpl")
public interface OrderBrandCategoryService {

	@HttpRPCSessionTokenRequired
	List<OrderBrandInfo> getOrderBrandInfoList() throws HttpRPCException;

	@HttpRPCSessionTokenRequired
	void addOrderBrandInfo(OrderBrandInfo orderBrandInfo) throws HttpRPCException;

	@HttpRPCSessionTokenRequired
	void updateOrderBrandInfo(OrderBrandInfo orderBrandInfo) throws HttpRPCException;

	/**
	 * Deletion takes only the id, while add and update send the whole OrderBrandInfo.
	 */
	@HttpRPCSessionTokenRequired
	void delOrderBrandInfo(String id) throws HttpRPCException;

	/**
	 * 翻牌
	 * @param employeeId
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	Employee reversalOrderBrandEmployee(String employeeId) throws HttpRPCException;

	/**
	 * 取消
	 * @param employeeId
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	Employee cancelOrderBrandEmployee(String employeeId) throws HttpRPCException;

	/**
	 * 叫牌
	 * @param orderBrandEmployee
	 * @param moveType
	 * @param orderBrandEmployees
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	List<OrderBrandEmployee> moveOrderBrandEmployee(OrderBrandEmployee orderBrandEmployee, OrderBrandMoveType moveType, List<OrderBrandEmployee> orderBrandEmployees) throws HttpRPCException;

	/**
	 * Returns a single category id as a String, where the other employee calls return Employee
	 * objects or lists.
	 */
	@HttpRPCSessionTokenRequired
	String getFirstCategoryIdByEmployeeId(String employeeId) throws HttpRPCException;
}

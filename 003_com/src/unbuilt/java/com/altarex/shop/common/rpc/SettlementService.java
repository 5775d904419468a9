/*
 * Declares the remote contract for creating and changing Consumption records, tied to the server
 * class named in the ServerInvoking identifier. A Consumption is created with an AppointmentInfo
 * or from an appointment alone, then updated, moved to another ConsumptionStatusEnum, looked up by
 * its number, or has its print-ticket flag changed. The create, update and from-appointment calls
 * each come in two overloads, one adding a map of ConsumptionServiceStaffRecord lists keyed by
 * String.
 */
package com.altarex.shop.common.rpc;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ConsumptionServiceStaffRecord;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;
import java.util.Map;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.SettlementServiceImpl")
public interface SettlementService {

	@HttpRPCSessionTokenRequired
	Consumption addConsumption(Consumption consumption, AppointmentInfo appointmentInfo, boolean noCheckPrintTicket) throws HttpRPCException;

	/**
	 * Takes only the consumption number, the same key getConsumptionByConsumptionNum reads by,
	 * rather than a whole Consumption.
	 */
	@HttpRPCSessionTokenRequired
	void changeConsumptionPrintTicket(String consumptionNumber, boolean printTicket) throws HttpRPCException;

	@HttpRPCSessionTokenRequired
	Consumption addConsumptionByAppointment(AppointmentInfo appointmentInfo, ConsumptionStatusEnum consumptionStatus) throws HttpRPCException;

	@HttpRPCSessionTokenRequired
	Consumption updateConsumption(Consumption consumption, boolean noCheckPrintTicket) throws HttpRPCException;

	@HttpRPCSessionTokenRequired
	Consumption changeConsumptionStatus(Consumption consumption, ConsumptionStatusEnum consumptionStatus) throws HttpRPCException;

	@HttpRPCSessionTokenRequired
	Consumption getConsumptionByConsumptionNum(String consumptionNum) throws HttpRPCException;

	/**
	 * The four-argument count alone picks this overload, so even a null map lands here rather than
	 * in the three-argument addConsumption.
	 */
	@HttpRPCSessionTokenRequired
	Consumption addConsumption(Consumption consumption, AppointmentInfo appointmentInfo, Map<String, List<ConsumptionServiceStaffRecord>> serviceStaffRecordMap, boolean noCheckPrintTicket) throws HttpRPCException;

	@HttpRPCSessionTokenRequired
	Consumption updateConsumption(Consumption consumption, Map<String, List<ConsumptionServiceStaffRecord>> serviceStaffRecordMap, boolean noCheckPrintTicket) throws HttpRPCException;

	@HttpRPCSessionTokenRequired
	Consumption addConsumptionByAppointment(AppointmentInfo appointmentInfo, ConsumptionStatusEnum consumptionStatus, Map<String, List<ConsumptionServiceStaffRecord>> serviceStaffRecordMap) throws HttpRPCException;
}

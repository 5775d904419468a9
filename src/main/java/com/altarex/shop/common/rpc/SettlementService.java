/*
 * Declares remote calls that create, update, change status of, look up and delete consumption
 * records, optionally created from an AppointmentInfo. addConsumption and updateConsumption each
 * come in three overloads, and addConsumptionByAppointment in two. The wider overloads add a
 * String-keyed map of ConsumptionServiceStaffRecord lists and, in the widest, a String-keyed map
 * of StoredValueCardPayWrap. Every call needs a session token and may throw HttpRPCException.
 */
package com.altarex.shop.common.rpc;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ConsumptionServiceStaffRecord;
import com.altarex.shop.common.model.AppendTimesRecordWrap;
import com.altarex.shop.common.model.StoredValueCardPayWrap;
import com.altarex.shop.common.model.SupplementRecordWrap;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;
import java.util.Map;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.SettlementServiceImpl")
public interface SettlementService {

    /**
     * This is the narrowest addConsumption overload and carries no staff records or stored value
     * card payments.
     */
    @HttpRPCSessionTokenRequired
    Consumption addConsumption(Consumption consumption, AppointmentInfo appointmentInfo, boolean printTicket) throws HttpRPCException;

    /**
     * Looks up the record by its consumption number string and sets only the printTicket flag.
     */
    @HttpRPCSessionTokenRequired
    void changeConsumptionPrintTicket(String consuptionNum, boolean printTicket) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    Consumption addConsumptionByAppointment(AppointmentInfo appointmentInfo, ConsumptionStatusEnum status) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    Consumption updateConsumption(Consumption consumption, boolean printTicket) throws HttpRPCException;

    /**
     * Takes the whole Consumption together with the target status and returns a Consumption.
     */
    @HttpRPCSessionTokenRequired
    Consumption changeConsumptionStatus(Consumption consumption, ConsumptionStatusEnum status) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    Consumption getConsumptionByConsumptionNum(String consumptionNum) throws HttpRPCException;

    /**
     * This is the widest add overload. It carries staff record lists in a String-keyed map and
     * card payments in another String-keyed map, along with the appointment and the print flag.
     */
    @HttpRPCSessionTokenRequired
    Consumption addConsumption(Consumption consumption,
                               AppointmentInfo appointmentInfo,
                               Map<String, List<ConsumptionServiceStaffRecord>> consumptionServiceStaffRecords,
                               boolean printTicket,
                               Map<String, StoredValueCardPayWrap> cardPays) throws HttpRPCException;

    /**
     * Mirrors the widest add overload but takes no AppointmentInfo.
     */
    @HttpRPCSessionTokenRequired
    Consumption updateConsumption(Consumption consumption,
                                  Map<String, List<ConsumptionServiceStaffRecord>> consumptionServiceStaffRecords,
                                  boolean printTicket,
                                  Map<String, StoredValueCardPayWrap> cardPays) throws HttpRPCException;

    /**
     * Carries staff records but no card payment map.
     */
    @HttpRPCSessionTokenRequired
    Consumption addConsumption(Consumption consumption,
                               AppointmentInfo appointmentInfo,
                               Map<String, List<ConsumptionServiceStaffRecord>> consumptionServiceStaffRecords,
                               boolean printTicket) throws HttpRPCException;

    /**
     * Update counterpart of the overload above, again without AppointmentInfo.
     */
    @HttpRPCSessionTokenRequired
    Consumption updateConsumption(Consumption consumption,
                                  Map<String, List<ConsumptionServiceStaffRecord>> consumptionServiceStaffRecords,
                                  boolean printTicket) throws HttpRPCException;

    /**
     * Extends the two-argument addConsumptionByAppointment with the String-keyed map of staff
     * record lists.
     */
    @HttpRPCSessionTokenRequired
    Consumption addConsumptionByAppointment(AppointmentInfo appointmentInfo, ConsumptionStatusEnum status, Map<String, List<ConsumptionServiceStaffRecord>> consumptionServiceStaffRecords) throws HttpRPCException;

    /**
     * Both this and the next call are looked up by a customer discount config id and return
     * wrapped record lists.
     */
    @HttpRPCSessionTokenRequired
    List<SupplementRecordWrap> getSupplementRecordsByCustomerDiscountConfigID(String customerDiscountConfigId) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    List<AppendTimesRecordWrap> getAppendTimesRecordsByCustomerDiscountConfigID(String customerDiscountConfigId) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    void deletePayedConsumption(String consumptionNum) throws HttpRPCException;
}

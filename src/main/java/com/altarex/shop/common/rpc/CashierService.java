/*
 * Declares the remote cashier calls built around Consumption records and the records attached to
 * them: paged listings and file exports, create, update and delete calls for several kinds of
 * child record, settling and changing a consumption, and debt repayment. The interface holds no
 * state. Every method is marked as needing a session token and throws the checked
 * HttpRPCException, so each caller must catch or declare it. Child-record lookups are keyed by a
 * consumptionNum string in most methods and by a consumption id string in a few, so callers must
 * pass the key each method names.
 */
package com.altarex.shop.common.rpc;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.FileType;
import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.model.DiscountGroupRecordWrap;
import com.altarex.common.pojo.AppendTimesRecord;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.ConsumablesProductRecord;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ConsumptionPayType;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DebtRepayHistory;
import com.altarex.common.pojo.ReferrerInfo;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.common.model.DebtRepayHistoryWrap;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Calls are mapped through SERVICE_MAPPING to the class named in identifier, so that string has to
 * follow the package and name of that class.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.CashierServiceImpl")
public interface CashierService {
    
    /**
     * Filters by a date range, status, keyword, server number and customer name, with exactMatch
     * changing how the keyword is used and ascending setting the order. pageNo and pageSize choose
     * the slice, and exportConsumptionRecords takes the same filters in the same order.
     */
    @HttpRPCSessionTokenRequired
    PageResult<Consumption> getConsumptionByPage(Date startDate, Date endDate,
            ConsumptionStatusEnum status, String keyword, boolean exactMatch,
            String serverNum, String customerName, boolean ascending, int pageNo,
            int pageSize) throws HttpRPCException;
    
    /**
     * Takes a defaultState string alongside the consumption number, as the take-out lookup does,
     * while the wallet lookup takes a WalletConsumptionEnum type instead.
     */
    @HttpRPCSessionTokenRequired
    List<ServerConsumptionRecord> getServerConsumptionRecordByConsumptionNum(String consumptionNum,
            String defaultState) throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    List<TakeOutProductRecord> getTakeOutProductRecordByConsumptionNum(String consumptionNum,
            String defaultState) throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    List<WalletConsumptionRecord> getWalletConsumptionRecordByConsumptionNum(String consumptionNum,
            WalletConsumptionEnum type) throws HttpRPCException;
    
    /**
     * Create, update and delete for wallet records each take the whole WalletConsumptionRecord, so
     * even a delete needs a full record rather than only an id.
     */
    @HttpRPCSessionTokenRequired
    void createMemberAndSupplementCard(WalletConsumptionRecord record) throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    void updateMemberAndSupplementCard(WalletConsumptionRecord record) throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    void deleteMemberAndSupplementCard(WalletConsumptionRecord record) throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    void addConsumablesProductRecord(ConsumablesProductRecord record) throws HttpRPCException;
    
    /**
     * Unlike the other update calls, which take one record, this one takes both the original and
     * the updated ConsumablesProductRecord.
     */
    @HttpRPCSessionTokenRequired
    void updateConsumablesProductRecord(ConsumablesProductRecord original,
            ConsumablesProductRecord updated) throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    void deleteConsumablesProductRecord(ConsumablesProductRecord record) throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    void addServerConsumptionRecord(ServerConsumptionRecord record) throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    void updateServerConsumptionRecord(ServerConsumptionRecord record) throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    void deleteServerConsumptionRecord(ServerConsumptionRecord record) throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    void addTakeOutProductRecord(TakeOutProductRecord record) throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    void updateTakeOutProductRecord(TakeOutProductRecord record) throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    void deleteTakeOutProductRecord(TakeOutProductRecord record) throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    void createConsumption(Consumption entity) throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    void updateConsumption(Consumption entity) throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    Consumption getConsumptionById(String entityId) throws HttpRPCException;
    
    /**
     * Takes a list, so several consumables records are removed in one remote call.
     */
    @HttpRPCSessionTokenRequired
    void deleteConsumablesProductRecordByConsIdAndServerId(
            List<ConsumablesProductRecord> records) throws HttpRPCException;
    
    /**
     * Keyed by a consumption id rather than by consumptionNum like the other child-record lookups.
     */
    @HttpRPCSessionTokenRequired
    List<ConsignProductConsumeRecord> getConsignProductConsumeRecordByConsumptionId(
        String consumptionId) throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    void addConsignProductConsumeRecord(ConsignProductConsumeRecord record) throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    void updateConsignProductConsumeRecord(ConsignProductConsumeRecord record) throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    void deleteConsignProductConsumeRecord(ConsignProductConsumeRecord record) throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    void markConsumptionProcessing(String entityId) throws HttpRPCException;
    
    /**
     * Has exactly the same parameter list and return type as changeConsumption. payRecords maps
     * String keys to Double values, and configs carries the CustomerDiscountConfig entries handed
     * over with the call.
     */
    @HttpRPCSessionTokenRequired
    Consumption accountsConsumption(Consumption consumption, AppointmentInfo appointmentInfo,
            ReferrerInfo referrer, boolean deductible, Map<String, Double> payRecords,
            List<CustomerDiscountConfig> configs)
            throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    Consumption changeConsumption(Consumption consumption, AppointmentInfo appointmentInfo,
            ReferrerInfo referrer, boolean deductible, Map<String, Double> payRecords,
            List<CustomerDiscountConfig> configs)
            throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    List<WalletConsumptionRecord> getWalletConsumptionRecordByCusId(String cid)
            throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    List<ReferrerInfo> queryReferrerInfoByConsumptionNum(String consumptionNum)
            throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    List<ConsumptionPayType> queryConsumptionPayTypeByConsumptionNum(String consumptionNum)
            throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    void deleteConsumptionByNum(String consumptionNum) throws HttpRPCException;
    
    /**
     * Takes the same filters as getConsumptionByPage except status and ascending.
     * exportDeletedConsumptionRecords mirrors these filters without paging.
     */
    @HttpRPCSessionTokenRequired
    PageResult<Consumption> getDeletedConsumptionByPage(Date startDate, Date endDate, String keyword,
            boolean exactMatch, String serverNum, String customerName,
            int pageNo, int pageSize) throws HttpRPCException;
    
    /**
     * Takes the amount as a primitive double, so a caller cannot pass null.
     */
    @HttpRPCSessionTokenRequired
    DebtRepayHistory debtRepaymentsByConsumptionNum(String consumptionNum, double amount)
            throws HttpRPCException;

    /**
     * Takes a count (top) and returns one DebtRepayHistoryWrap, while the next method returns the
     * same history type paged by pageNo and pageSize.
     */
    @HttpRPCSessionTokenRequired
    DebtRepayHistoryWrap getDebtRepayHistorysByCustomerIdAndTopCount(String customerId, int top)
            throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    PageResult<DebtRepayHistory> getDebtRepayHistorysByCustomerIdAndPage(String customerId, 
            int pageNo, int pageSize)throws HttpRPCException;

    /**
     * Takes no arguments, unlike the other lookups in this interface.
     */
    @HttpRPCSessionTokenRequired
    List<ServerInfo> getServerInfoByConsumption() throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    List<StatMonthEmployeePerformance> getEmployeePerformanceByConsumptionNum(
            String consumptionNum) throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    List<Consumption> getCurDayConsumptionsByCustomer(String customerId)
            throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    List<AppendTimesRecord> getAppendTimesRecordByConsumptionNum(String consumptionNum)
            throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    List<DiscountGroupRecordWrap> getDiscountGroupRecordWrapByConsumptionNum(String consumptionNum)
            throws HttpRPCException;
    
    /**
     * Returns an InputStream that the caller owns and should close after reading. The filters
     * match getConsumptionByPage without pageNo and pageSize, plus a FileType.
     */
    @HttpRPCSessionTokenRequired
    InputStream exportConsumptionRecords(Date startDate, Date endDate,
            ConsumptionStatusEnum status, String keyword, boolean exactMatch,
            String serverNum, String customerName, boolean ascending, FileType fileType)
            throws HttpRPCException;
    
    /**
     * Uses the same filters as getDeletedConsumptionByPage without paging, plus a FileType. The
     * returned stream should be closed by the caller.
     */
    @HttpRPCSessionTokenRequired
    InputStream exportDeletedConsumptionRecords(Date startDate, Date endDate,
            String keyword, boolean exactMatch, String serverNum, String customerName, FileType fileType)
            throws HttpRPCException;
}

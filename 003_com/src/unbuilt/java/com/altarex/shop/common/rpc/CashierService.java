/*
 * Declares the cashier-side remote calls built around a Consumption record. It covers paged and
 * single lookups, and adding, updating and deleting the service, take-out product, consumables,
 * consign product and wallet rows tied to one consumption. It also covers settling or changing a
 * bill and repaying debt on it. Every method carries the session-token annotation and declares the
 * checked HttpRPCException, so callers must handle that exception on each call. Most lookups are
 * keyed by a consumption number or id string, while writes receive the whole record object.
 */
package com.altarex.shop.common.rpc;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.WalletConsumptionEnum;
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

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * SERVICE_MAPPING ties this interface to the class named in identifier, a plain string that the
 * compiler does not check against any class.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.CashierServiceImpl")
public interface CashierService {

    /**
     * 分页获取消费
     * @param serverNum 单号
     */
    @HttpRPCSessionTokenRequired
    PageResult<Consumption> getConsumptionByPage(Date startDate, Date endDate, ConsumptionStatusEnum status,
                                                 String serverNum, boolean hasDebt, String customerId, String cashierId, int pageNum, int pageSize) throws HttpRPCException;

    /**
     * Takes a shopId besides the consumption number, unlike the wallet lookup below, which narrows
     * by a WalletConsumptionEnum instead.
     */
    @HttpRPCSessionTokenRequired
    List<ServerConsumptionRecord> getServerConsumptionRecordByConsumptionNum(String consumptionNum, String shopId) throws HttpRPCException;

    /**
     * Uses the same key pair as the service-record lookup: consumption number plus shop id.
     */
    @HttpRPCSessionTokenRequired
    List<TakeOutProductRecord> getTakeOutProductRecordByConsumptionNum(String consumptionNum, String shopId) throws HttpRPCException;

    /**
     * The enum argument narrows the result alongside the consumption number; no shop id is passed
     * here.
     */
    @HttpRPCSessionTokenRequired
    List<WalletConsumptionRecord> getWalletConsumptionRecordByConsumptionNum(String consumptionNum, WalletConsumptionEnum walletConsumptionEnum) throws HttpRPCException;


    /**
     * 开卡充卡
     */
    @HttpRPCSessionTokenRequired
    void createMemberAndSupplementCard(WalletConsumptionRecord walletConsumptionRecord) throws HttpRPCException;

    /**
     * 删除开卡充卡
     */
    @HttpRPCSessionTokenRequired
    void deleteMemberAndSupplementCard(WalletConsumptionRecord walletConsumptionRecord) throws HttpRPCException;

    /**
     * 修改开卡充卡
     */
    @HttpRPCSessionTokenRequired
    void updateMemberAndSupplementCard(WalletConsumptionRecord walletConsumptionRecord) throws HttpRPCException;

    /**
     * 创建耗材使用记录
     */
    @HttpRPCSessionTokenRequired
    void addConsumablesProductRecord(ConsumablesProductRecord consumablesProductRecord) throws HttpRPCException;

    /**
     * 更新耗材使用记录
     */
    @HttpRPCSessionTokenRequired
    void updateConsumablesProductRecord(ConsumablesProductRecord oldProductRecord, ConsumablesProductRecord newProductRecord) throws HttpRPCException;

    /**
     * 删除耗材使用记录
     */
    @HttpRPCSessionTokenRequired
    void deleteConsumablesProductRecord(ConsumablesProductRecord consumablesProductRecord) throws HttpRPCException;

    /**
     * The record object is the only argument, so any link to its consumption travels inside the
     * record itself.
     */
    @HttpRPCSessionTokenRequired
    void addServerConsumptionRecord(ServerConsumptionRecord serverConsumptionRecord) throws HttpRPCException;

    /**
     * Takes a single record, unlike updateConsumablesProductRecord, which needs both the old and
     * the new version.
     */
    @HttpRPCSessionTokenRequired
    void updateServerConsumptionRecord(ServerConsumptionRecord serverConsumptionRecord) throws HttpRPCException;

    /**
     * Delete receives the full record rather than an id string.
     */
    @HttpRPCSessionTokenRequired
    void deleteServerConsumptionRecord(ServerConsumptionRecord serverConsumptionRecord) throws HttpRPCException;

    /**
     * Take-out product records follow the same add, update and delete shape as service records.
     */
    @HttpRPCSessionTokenRequired
    void addTakeOutProductRecord(TakeOutProductRecord takeOutProductRecord) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    void updateTakeOutProductRecord(TakeOutProductRecord takeOutProductRecord) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    void deleteTakeOutProductRecord(TakeOutProductRecord takeOutProductRecord) throws HttpRPCException;

    /**
     * Returns nothing, so a caller that needs the stored record must read it back, for example
     * through getConsumptionById.
     */
    @HttpRPCSessionTokenRequired
    void createConsumption(Consumption consumption) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    void updateConsumption(Consumption consumption) throws HttpRPCException;

    /**
     * Keyed by idConsumption, while several calls above take a consumptionNum; the two are
     * separate strings.
     */
    @HttpRPCSessionTokenRequired
    Consumption getConsumptionById(String idConsumption) throws HttpRPCException;

    /**
     * Takes a list of consumables records in one call, in contrast to the single-record
     * deleteConsumablesProductRecord.
     */
    @HttpRPCSessionTokenRequired
    void deleteConsumablesProductRecordByConsIdAndServerId(List<ConsumablesProductRecord> consumablesProductRecords) throws HttpRPCException;

    /**
     * Consign product rows are looked up by idConsumption, not by consumption number.
     */
    @HttpRPCSessionTokenRequired
    List<ConsignProductConsumeRecord> getConsignProductConsumeRecordByConsumptionId(String idConsumption) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    void addConsignProductConsumeRecord(ConsignProductConsumeRecord consignProductConsumeRecord) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    void updateConsignProductConsumeRecord(ConsignProductConsumeRecord consignProductConsumeRecord) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    void deleteConsignProductConsumeRecord(ConsignProductConsumeRecord consignProductConsumeRecord) throws HttpRPCException;

    /**
     * Takes only the consumption id and returns nothing, so the caller gets no updated record
     * back.
     */
    @HttpRPCSessionTokenRequired
    void markConsumptionProcessing(String idConsumption) throws HttpRPCException;

    /**
     * Besides the Consumption, it takes the appointment and referrer for the bill, an isChange
     * flag, a String-to-Double map, and a list passed as customerDiscountConfigDelList. It returns
     * a Consumption.
     */
    @HttpRPCSessionTokenRequired
    Consumption accountsConsumption(Consumption consumption, AppointmentInfo appointmentInfo, ReferrerInfo referrerInfo,
                                    boolean isChange, Map<String, Double> map, List<CustomerDiscountConfig> customerDiscountConfigDelList) throws HttpRPCException;

    /**
     * Has the same parameter list and return type as accountsConsumption, isChange flag included;
     * in this contract the two differ only by name.
     */
    @HttpRPCSessionTokenRequired
    Consumption changeConsumption(Consumption consumption, AppointmentInfo appointmentInfo, ReferrerInfo referrerInfo,
                                  boolean isChange, Map<String, Double> map, List<CustomerDiscountConfig> customerDiscountConfigDelList) throws HttpRPCException;

    /**
     * Keyed by customer id, so the result can span more than one consumption.
     */
    @HttpRPCSessionTokenRequired
    List<WalletConsumptionRecord> getWalletConsumptionRecordByCusId(String customerId) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    List<ReferrerInfo> queryReferrerInfoByConsumptionNum(String consumptionNum) throws HttpRPCException;

    /**
     * Returns a List, so one consumption number can map to several pay-type rows.
     */
    @HttpRPCSessionTokenRequired
    List<ConsumptionPayType> queryConsumptionPayTypeByConsumptionNum(String consumptionNum) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    void deleteConsumptionByNum(String consumptionNum) throws HttpRPCException;

    /**
     * Takes the same filters as getConsumptionByPage except the ConsumptionStatusEnum.
     */
    @HttpRPCSessionTokenRequired
    PageResult<Consumption> getDeletedConsumptionByPage(Date startDate, Date endDate, String serverNum, boolean hasDebt, String customerId, String cashierId, int pageNum, int pageSize) throws HttpRPCException;

    /**
     * Applies repayAmount, a double, to one consumption number and returns the resulting
     * DebtRepayHistory.
     */
    @HttpRPCSessionTokenRequired
    DebtRepayHistory debtRepaymentsByConsumptionNum(String consumptionNum, double repayAmount) throws HttpRPCException;

    /**
     * topCount bounds the rows placed in DebtRepayHistoryWrap; the paged call below returns
     * DebtRepayHistory rows in a PageResult instead.
     */
    @HttpRPCSessionTokenRequired
    DebtRepayHistoryWrap getDebtRepayHistorysByCustomerIdAndTopCount(String customerId, int topCount) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    PageResult<DebtRepayHistory> getDebtRepayHistorysByCustomerIdAndPage(String customerId, int pageNum, int pageSize) throws HttpRPCException;

    /**
     * Takes no arguments, so callers cannot narrow the result through parameters.
     */
    @HttpRPCSessionTokenRequired
    public List<ServerInfo> getServerInfoByConsumption() throws HttpRPCException;

	/**
	 * Returns per-employee performance rows keyed by the idConsumption string.
	 */
	@HttpRPCSessionTokenRequired
	List<StatMonthEmployeePerformance> getEmployeePerformanceByConsumptionNum(
			String idConsumption) throws HttpRPCException;

    /**
     * Has the same shape as getCurDayAppointmentsByCustomer in AppointmentInfoService: customer id
     * in, current-day list out.
     */
    @HttpRPCSessionTokenRequired
    List<Consumption> getCurDayConsumptionsByCustomer(String customerId) throws HttpRPCException;
}

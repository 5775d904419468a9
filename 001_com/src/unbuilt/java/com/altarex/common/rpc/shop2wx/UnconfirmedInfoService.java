package com.altarex.common.rpc.shop2wx;

import com.altarex.common.pojo.wechat.UnconfirmedInfo;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

/**
 * Remote interface: each call may throw HttpRPCException. The identifier is a class name held in a
 * string, so the compiler does not check it. It has to name the implementing class on the serving
 * side.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.wechat.api.rpcimpl.UnconfirmedInfoServiceImpl")
public interface UnconfirmedInfoService {
    
    /**
     * 未完工消费生成客户预约
     * @param consumptionNum
     * @param customerId
     * @param shopId
     * @return 
     * @throws HttpRPCException 
     */
    public UnconfirmedInfo addUnconfirmedInfo(String consumptionNum,String customerId, String shopId) throws HttpRPCException;
    
    /**
     * 由基础模块在修改客户时用作通知
     * @param customerId
     * @param openId
     * @param unionId
     * @param mobile
     * @param companyId
     * @throws HttpRPCException 
     */
    public void updateWechatInfoOnCustomerChange(String customerId, String openId, String unionId, String mobile,String companyId) throws HttpRPCException;
    
    /**
     * 由基础模块在删除客户时用作通知
     * @param customerId
     * @param openId
     * @param unionId
     * @throws HttpRPCException 
     */
    public void deleteWechatOnCustomerDel(String customerId, String openId, String unionId) throws HttpRPCException;
    
    /**
     * 医生确认消费
     * @param unconfirmedInfo
     * @return
     * @throws HttpRPCException 
     */
    public UnconfirmedInfo updateUnconfirmedConsumptionInfo(UnconfirmedInfo unconfirmedInfo) throws HttpRPCException;
    
    
    
}

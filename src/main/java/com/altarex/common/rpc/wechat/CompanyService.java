package com.altarex.common.rpc.wechat;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.common.pojo.DiscountCoupon;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.api.rpcimpl.CompanyServiceImpl")
public interface CompanyService {
    
    /**
     * Deprecated. CompanyInfo comes from the aspi package, not from com.altarex.common.pojo like the
     * other types here.
     */
    @Deprecated
    public CompanyInfo queryCompanyInfoByCompanyId(String companyId) throws HttpRPCException;
    
    /**
     * 根据优惠券id获取优惠券信息
     * @param discountCouponId
     * @return
     * @throws HttpRPCException 
     */
    public DiscountCoupon queryDiscountCouponById(String discountCouponId) throws HttpRPCException;
}

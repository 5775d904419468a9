/*
 * Carries one entry of a shared discount coupon log: its type, the customer's id, name and mobile,
 * and the creation time. With no setters or constructors, its fields get values only through
 * deserialization or reflection.
 */
package com.altarex.common.pojo;

import com.altarex.common.enums.ShareDiscountCouponLogType;
import java.io.Serializable;
import java.util.Date;

public class ShareDiscountCouponLog implements Serializable {

    private static final long serialVersionUID = 4142819468594785580L;

    private ShareDiscountCouponLogType type;
    private String customerMobile;
    private String customerName;
    private Date createTime;
    private String customerId;

    public ShareDiscountCouponLogType getType() {
        return type;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public String getCustomerName() {
        return customerName;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getCustomerId() {
        return customerId;
    }
}

/*
 * Records how much of a wallet a deduction order used, identified by recordId. Equality and
 * hashing rest on recordId alone. Two records with the same recordId but a different discountId or
 * useWalletPrice therefore count as one in a HashSet or as a map key.
 */
package com.altarex.shop.common.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * 划扣订单明细钱包使用记录
 */
public class ServerAndTakeOutWalletRecordWrap implements Serializable {

    private static final long serialVersionUID = -9149443183208675044L;

    private String recordId;
    /**
     *使用钱包的划扣订单id
     */
    private String discountId;
    /**
     * 使用钱包的金额
     */
    private double useWalletPrice;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getDiscountId() {
        return discountId;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public double getUseWalletPrice() {
        return useWalletPrice;
    }

    public void setUseWalletPrice(double useWalletPrice) {
        this.useWalletPrice = useWalletPrice;
    }

    /**
     * Only recordId feeds the hash, matching equals; a null recordId gives 7 * 59 + 0 = 413.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 59 * hash + Objects.hashCode(this.recordId);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The class comparison is exact, so a subclass instance never equals a plain instance,
        // even with the same recordId.
        if (((Object) this).getClass() != obj.getClass()) {
            return false;
        }
        final ServerAndTakeOutWalletRecordWrap other = (ServerAndTakeOutWalletRecordWrap) obj;
        if (!Objects.equals(this.recordId, other.recordId)) {
            return false;
        }
        return true;
    }
}

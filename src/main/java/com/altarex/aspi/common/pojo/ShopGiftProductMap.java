/*
 * Pairs a gift type with a gift product id, and equals and hashCode both use the whole pair. It
 * works as a set element or map key as long as neither field changes after insertion.
 */
package com.altarex.aspi.common.pojo;

import com.altarex.aspi.common.enums.GiftType;

import java.io.Serializable;
import java.util.Objects;

public class ShopGiftProductMap implements Serializable {
    private static final long serialVersionUID = -6405164084245144489L;

    // 奖励类型
    private GiftType giftType;
    // 奖励券产品id
    private String gproductId;

    public GiftType getGiftType() {
        return giftType;
    }

    public void setGiftType(GiftType giftType) {
        this.giftType = giftType;
    }

    public String getGproductId() {
        return gproductId;
    }

    public void setGproductId(String gproductId) {
        this.gproductId = gproductId;
    }

    @Override
    public int hashCode() {
        // Each field is folded in by multiply-then-add. With both fields null, hash =
        // 59*(59*7+0)+0 = 24367.
        int hash = 7;
        hash = 59 * hash + Objects.hashCode(this.giftType);
        hash = 59 * hash + Objects.hashCode(this.gproductId);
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ShopGiftProductMap other = (ShopGiftProductMap) obj;
        if (!Objects.equals(this.gproductId, other.gproductId)) {
            return false;
        }
        // Enum constants are singletons, so identity comparison is enough here.
        if (this.giftType != other.giftType) {
            return false;
        }
        return true;
    }
}

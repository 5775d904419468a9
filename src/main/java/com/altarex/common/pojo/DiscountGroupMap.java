/*
 * Links one discount group, by discountGroupId, to one entry carrying a sell price and a count.
 * The entry holds slots for a coupon, a service item and a product, with groupType recording which
 * kind the entry is. Identity in equals and hashCode is id alone. clone copies the fields
 * shallowly and then gives the copy its own clone of the coupon, so serverInfo and inventory stay
 * shared with the original while the coupon object does not.
 */
package com.altarex.common.pojo;

import com.altarex.common.enums.DiscountGroupTypeEnum;
import java.io.Serializable;
import java.util.Objects;

public class DiscountGroupMap implements Serializable,Cloneable {
    /**
     * Fixed serialization id; changing it breaks deserialization of previously stored instances.
     */
    private static final long serialVersionUID = 7751374574816479994L;

    /**
     * The only field used by equals and hashCode, so it must not change while the instance sits in
     * a hash-based collection.
     */
    private String id;

    //优惠组ＩＤ
    private String discountGroupId;

    //优惠券ID
    private String discountCouponId;

    //优惠券对应的售卖价
    private double sellPrice;

    //优惠券信息
    private DiscountCoupon discountCoupon;

    //项目类型：服务项目、外卖产品或优惠
    private DiscountGroupTypeEnum groupType;

    //服务项目信息
    private ServerInfo serverInfo;

    //外卖产品信息
    private Inventory inventory;

    //数量
    private int count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDiscountGroupId() {
        return discountGroupId;
    }

    public void setDiscountGroupId(String discountGroupId) {
        this.discountGroupId = discountGroupId;
    }

    public String getDiscountCouponId() {
        return discountCouponId;
    }

    public void setDiscountCouponId(String discountCouponId) {
        this.discountCouponId = discountCouponId;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public DiscountCoupon getDiscountCoupon() {
        return discountCoupon;
    }

    public void setDiscountCoupon(DiscountCoupon discountCoupon) {
        this.discountCoupon = discountCoupon;
    }

    public DiscountGroupTypeEnum getGroupType() {
        return groupType;
    }

    public void setGroupType(DiscountGroupTypeEnum groupType) {
        this.groupType = groupType;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        // Seed 3 and multiplier 47; a null id hashes to 47 * 3 = 141.
        hash = 47 * hash + Objects.hashCode(this.id);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // Same-instance shortcut that returns true before any id comparison.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same class, so subclass instances never compare equal to this one.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DiscountGroupMap other = (DiscountGroupMap) obj;
        if (!Objects.equals(this.id, other.id)) {
            return false;
        }
        return true;
    }

    /**
     * Protected, so only same-package code and subclasses can call it, unlike the public
     * DiscountCoupon.clone.
     */
    @Override
    protected DiscountGroupMap clone() {
        try {
            DiscountGroupMap groupMap=(DiscountGroupMap)super.clone();
            if(groupMap!=null){
                DiscountCoupon discount = this.getDiscountCoupon();
                if(discount!=null){
                    // Replaces the shared coupon reference with a copy; that copy is itself
                    // shallow, so its lists and dates still point to the original coupon's
                    // objects.
                    groupMap.setDiscountCoupon(discount.clone());
                }
            }
            return groupMap;
        } catch (CloneNotSupportedException ex) {
            // Does not occur while the class implements Cloneable; if it did, callers would
            // receive null.
            ex.printStackTrace();
            return null;
        } 
    }
}

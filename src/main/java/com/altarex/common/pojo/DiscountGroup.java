/*
 * Models a named discount group with a total price, its list of group-to-coupon mappings, a deal
 * count, creator, creation time, record state and id. Besides plain accessors it offers a public
 * clone that returns a shallow copy.
 */
package com.altarex.common.pojo;

import com.altarex.aspi.common.enums.RecordState;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class DiscountGroup implements Serializable, Cloneable {

    private static final long serialVersionUID = 6027451294117727555L;

    private String name;
    private Double totalPrice;
    /**
     * DiscountGroupMap compares by id alone, so list lookups such as contains or indexOf match a
     * mapping by its id, not by price or count.
     */
    private List<DiscountGroupMap> discountGroupMaps;
    private Integer dealCount;
    private String creater;
    private Date createTime;
    private RecordState recordState;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<DiscountGroupMap> getDiscountGroupMaps() {
        return discountGroupMaps;
    }

    public void setDiscountGroupMaps(List<DiscountGroupMap> discountGroupMaps) {
        this.discountGroupMaps = discountGroupMaps;
    }

    public Integer getDealCount() {
        return dealCount;
    }

    public void setDealCount(Integer dealCount) {
        this.dealCount = dealCount;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public RecordState getRecordState() {
        return recordState;
    }

    public void setRecordState(RecordState recordState) {
        this.recordState = recordState;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public DiscountGroup clone() {
        DiscountGroup discountGroup = null;
        try {
            // Shallow copy: the copy and the original share the same mapping list and Date object,
            // so a change made to either through one reference is seen through the other.
            discountGroup = (DiscountGroup) super.clone();
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        return discountGroup;
    }
}

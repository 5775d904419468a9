/*
 * Models a product a customer has left in the store for later pickup: which product and customer,
 * when it was deposited and last collected, the remaining quantity and unit. It also keeps display
 * copies of the product name and unit, the matching DistributorProduct, and the consumption it
 * came from. Identity rests on productId and customerId alone, so no other field affects equals,
 * hashCode or set membership. clone gives a shallow copy, and toString shows the product name.
 */
package com.altarex.common.pojo;

import com.altarex.aspi.common.enums.RecordState;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * 寄取商品
 */
public class ConsignProduct implements Serializable,Cloneable {

    private static final long serialVersionUID = -7570243580435739384L;

    // 商品ID
    private String productId;

    // 顾客ID
    private String customerId;

    // 顾客
    private Customer customer;

    // 最后一次领取时间 atime
    private Date lastEmployTime;

    // 寄取时间 dtime
    private Date consignTime;

    // 寄取剩余数量 num
    private Double residue;

    // 单位编码
    private String unitCode;

    // 记录状态
    private RecordState recordState;

    // 创建人
    private String creater;

    // 修改人
    private String modifier;
    
    // 商品名称-冗余字段
    private String productName;
    
    // 单位名称-冗余字段
    private String unit;
    
    // 寄取商品对应的配送商品
    private DistributorProduct distributorProduct;
    
    //记录寄取点那次消费
    private String consumptionNum;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public Date getLastEmployTime() {
        return lastEmployTime;
    }

    public void setLastEmployTime(Date lastEmployTime) {
        this.lastEmployTime = lastEmployTime;
    }

    public Date getConsignTime() {
        return consignTime;
    }

    public void setConsignTime(Date consignTime) {
        this.consignTime = consignTime;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    /**
     * The remaining quantity is a boxed Double and can be null; no check against zero or negative
     * values is made here.
     */
    public Double getResidue() {
        return residue;
    }

    public void setResidue(Double residue) {
        this.residue = residue;
    }

    public RecordState getRecordState() {
        return recordState;
    }

    public void setRecordState(RecordState recordState) {
        this.recordState = recordState;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public DistributorProduct getDistributorProduct() {
        return distributorProduct;
    }

    public void setDistributorProduct(DistributorProduct distributorProduct) {
        this.distributorProduct = distributorProduct;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public String getConsumptionNum() {
        return consumptionNum;
    }

    public void setConsumptionNum(String consumptionNum) {
        this.consumptionNum = consumptionNum;
    }

    /**
     * Combines the two identity fields with seed 7 and multiplier 23, counting null as 0: with
     * both ids null the result is 23 * (23 * 7 + 0) + 0 = 3703. Must use the same fields as
     * equals, or hash-based sets and maps would miss equal items.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 23 * hash + Objects.hashCode(this.productId);
        hash = 23 * hash + Objects.hashCode(this.customerId);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so an instance never equals a subclass instance, even
        // with the same ids.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ConsignProduct other = (ConsignProduct) obj;
        // Objects.equals counts two nulls as equal, so records with both ids null compare equal.
        if (!Objects.equals(this.productId, other.productId)) {
            return false;
        }
        if (!Objects.equals(this.customerId, other.customerId)) {
            return false;
        }
        return true;
    }

    /**
     * Returns productName, which is null when unset, so string concatenation then shows "null".
     */
    @Override
    public String toString() {
        return this.productName;
    }
    
    /**
     * Object.clone copies fields one by one, so the copy shares the same Customer,
     * DistributorProduct and Date objects as the original. Because the class implements Cloneable,
     * the catch branch is not reached; if it were, null would be returned.
     */
    @Override    
    public ConsignProduct clone() {
        ConsignProduct pro=null;
        try{
            pro= (ConsignProduct)super.clone();
        }catch(CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        return pro;
    }
}

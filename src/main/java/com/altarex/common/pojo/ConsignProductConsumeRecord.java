/*
 * Records one consumption of a consigned product: the linked products, quantity and unit code,
 * product number, consumption number and creation time. Equality rests on id alone, compared by
 * exact class so that subclasses never match.
 */
package com.altarex.common.pojo;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class ConsignProductConsumeRecord implements Serializable {

    private static final long serialVersionUID = -1766540950614853903L;

    private DistributorProduct distributorProduct;
    private Date createTime;
    /**
     * A Double wrapper, so quantity may be null and unboxing it then throws NullPointerException.
     * Binary floating point may also not hold decimal quantities exactly.
     */
    private Double quantity;
    private String unitCode;
    private ConsignProduct consignProduct;
    private String productNum;
    /**
     * id and consumptionNum have setters but no getters in this class. equals and hashCode read id
     * directly.
     */
    private String id;
    private String consumptionNum;

    public DistributorProduct getDistributorProduct() {
        return distributorProduct;
    }

    public void setDistributorProduct(DistributorProduct distributorProduct) {
        this.distributorProduct = distributorProduct;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public ConsignProduct getConsignProduct() {
        return consignProduct;
    }

    public void setConsignProduct(ConsignProduct consignProduct) {
        this.consignProduct = consignProduct;
    }

    public String getProductNum() {
        return productNum;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setConsumptionNum(String consumptionNum) {
        this.consumptionNum = consumptionNum;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Records whose ids are both null are equal, so unsaved records collapse into one entry in
        // a HashSet.
        return Objects.equals(id, ((ConsignProductConsumeRecord) o).id);
    }

    @Override
    public int hashCode() {
        // Changing id after inserting the record into a hash set or map leaves it in the wrong
        // bucket.
        return Objects.hashCode(id);
    }
}

/*
 * Serializable, cloneable consumable used by a service, holding a name, a memo, and a distributor
 * product with its id. clone is shallow: the copy shares the same DistributorProduct object, so
 * changes made to that product through either copy show in both.
 */
package com.altarex.common.pojo;

import java.io.Serializable;

public class ServerConsumables implements Serializable, Cloneable {

    private static final long serialVersionUID = 1645494128272402705L;

    private String productName;
    private String memo;
    private String distributorProductId;
    private DistributorProduct distributorProduct;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getDistributorProductId() {
        return distributorProductId;
    }

    public void setDistributorProductId(String distributorProductId) {
        this.distributorProductId = distributorProductId;
    }

    public DistributorProduct getDistributorProduct() {
        return distributorProduct;
    }

    public void setDistributorProduct(DistributorProduct distributorProduct) {
        this.distributorProduct = distributorProduct;
    }

    @Override
    public ServerConsumables clone() {
        ServerConsumables serverConsumables = null;
        try {
            serverConsumables = (ServerConsumables) super.clone();
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        return serverConsumables;
    }
}

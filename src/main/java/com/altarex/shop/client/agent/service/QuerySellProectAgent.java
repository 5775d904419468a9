/*
 * Retrieves a page of inventory records from the remote sell-inventory service. Criteria can be
 * given all at once through setArguments or one at a time through the individual setters. Both
 * write the same fields, so whichever value was stored last is what doExecute sends. The
 * profession type, product type code, distributor, sell-product flag and keywords go out with the
 * page number and size, and the service's page is returned unchanged.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.Inventory;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.SellInventoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

public class QuerySellProectAgent extends AbstractAgent<PageResult<Inventory>> {

    private String keywords;
    private String productTypeCode;
    private String distributor;
    private ProfessionTypeEnum professionTypeEnum;
    private boolean isSellProduct;
    private int curPage;
    private int pageSize;

    public QuerySellProectAgent() {
    }

    /**
     * Stores each criterion as given. Nulls and zero page values are not checked here and reach
     * the service as they are.
     */
    public void setArguments(String keywords, String productTypeCode,
            String distributor, ProfessionTypeEnum professionTypeEnum, boolean isSellProduct,
             int curPage, int pageSize) {
        this.keywords = keywords;
        this.productTypeCode = productTypeCode;
        this.distributor = distributor;
        this.professionTypeEnum = professionTypeEnum;
        this.isSellProduct = isSellProduct;
        this.curPage = curPage;
        this.pageSize = pageSize;
    }

    @Override
    protected PageResult<Inventory> doExecute() throws HttpRPCException {
        SellInventoryService service = HttpRPC.getService(SellInventoryService.class,
                ClientContext.getJk2cloudServerRPCURL());
        // The service takes its parameters in a different order from setArguments: profession type
        // comes first, and keywords come after the sell-product flag.
        PageResult<Inventory> result = service.getInventoryByPage(professionTypeEnum,
                productTypeCode, distributor, isSellProduct, keywords, curPage, pageSize);
        return result;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setProductTypeCode(String productTypeCode) {
        this.productTypeCode = productTypeCode;
    }

    public void setDistributor(String distributor) {
        this.distributor = distributor;
    }

    public void setProfessionTypeEnum(ProfessionTypeEnum professionTypeEnum) {
        this.professionTypeEnum = professionTypeEnum;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Reports the flag last stored by setArguments or setIsSellProduct.
     */
    public boolean isIsSellProduct() {
        return isSellProduct;
    }

    public void setIsSellProduct(boolean isSellProduct) {
        this.isSellProduct = isSellProduct;
    }
    
}

/*
 * Fetches one page of inventory from the remote sell-inventory service, filtered by the values
 * held in the setter-filled fields. Each item is wrapped in a SellProductWap, and the wrapper gets
 * Isexist set when the item is already in the caller's sellList. doExecute reads every field
 * directly, so all setters, including setSellList, belong before the agent runs.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.Inventory;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.SellProductWap;
import com.altarex.shop.common.rpc.SellInventoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.ArrayList;
import java.util.List;

public class QueryAddSellProectAgent extends AbstractAgent<PageResult<SellProductWap>>  {

    private String keywords;

    private String productTypeCode;

    private String distributor;

    private ProfessionTypeEnum professionTypeEnum;
    
    private boolean isSellProduct;

    private int curPage;

    private int pageSize;
    
    private List<Inventory> sellList;

    @Override
    protected PageResult<SellProductWap> doExecute() throws HttpRPCException {
        List<Inventory> list = new ArrayList<>();
        SellInventoryService service = (SellInventoryService) HttpRPC.getService(SellInventoryService.class, ClientContext.getJk2cloudServerRPCURL());
        // The filter arguments go to the service in this positional order, and curPage and
        // pageSize are passed through without checks.
        PageResult<Inventory> listpage = service.getInventoryByPage(professionTypeEnum, productTypeCode, distributor, isSellProduct, keywords, curPage, pageSize);
        if (listpage != null && listpage.getPageList() != null && listpage.getPageList().size() > 0) {
            list = listpage.getPageList();
            List<SellProductWap> sellProductWaplist = new ArrayList<>();
            for (Inventory i : list) {
                SellProductWap sw = new SellProductWap();
                sw.setInventory(i);
                // Membership is decided by List.contains, so it depends on Inventory.equals; items
                // that are not found keep the wrapper's default Isexist value.
                if (sellList.contains(i)) {
                    sw.setIsexist(Boolean.TRUE);
                }
                sellProductWaplist.add(sw);
            }
            // Only the total count comes from the server page, while curPage and pageSize come
            // from this agent. For example, a server total of 45 with curPage 2 and pageSize 20
            // gives a page that reports 45 and wraps whatever items the server returned.
            PageResult<SellProductWap> result = new PageResult<>(listpage.getTotalCount(), curPage, pageSize, sellProductWaplist);
            return result;
        }
        // Null, not an empty page, is returned when the service gives back null, a null list or
        // zero items, so callers must test for null.
        return null;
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

    public boolean isIsSellProduct() {
        return isSellProduct;
    }

    public void setIsSellProduct(boolean isSellProduct) {
        this.isSellProduct = isSellProduct;
    }

    public void setSellList(List<Inventory> sellList) {
        this.sellList = sellList;
    }
    
}

/*
 * Fetches one page of inventory from SellInventoryService, using the filter fields set through the
 * setters. Each item is wrapped in a SellProductWap, which is flagged when the item's inventory id
 * also appears in sellList. The new page keeps the server's total count but echoes the caller's
 * curPage and pageSize. An empty or missing page yields null rather than an empty result.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryAddSellProectAgent extends AbstractAgent<PageResult<SellProductWap>>{

    private String keywords;
    private String productTypeCode;
    private String distributor;
    private ProfessionTypeEnum professionTypeEnum;
    /**
     * Passed straight to the service as a filter.
     */
    private boolean isSellProduct;
    private int curPage;
    private int pageSize;
    /**
     * Inventories the caller has already chosen. When it is null or empty, no item is flagged.
     */
    private List<Inventory> sellList;
    
    @Override
    protected PageResult<SellProductWap> doExecute() throws HttpRPCException {
        List<Inventory> list = new ArrayList<Inventory>();
        SellInventoryService service = HttpRPC.getService(SellInventoryService.class,
                ClientContext.getJk2cloudServerRPCURL());
       PageResult<Inventory> listpage = service.getInventoryByPage(professionTypeEnum, productTypeCode, distributor, isSellProduct, keywords, curPage, pageSize);
       // A null result, a null page list and a page with zero items all skip to the final return
       // null.
       if(listpage!=null && listpage.getPageList()!=null && listpage.getPageList().size()>0){
    	   list = listpage.getPageList();
    	   List<SellProductWap> sellProductWaplist = new ArrayList<SellProductWap>();
    	   // index the already-selected inventories by id to flag them in the page
    	   Map<String,Inventory> map = new HashMap<String,Inventory>();
    	   // Indexing sellList by inventory id gives one hash lookup per page item instead of a
    	   // scan of the whole list. With duplicate ids, the last entry put wins.
    	   if(sellList!=null&&!sellList.isEmpty()){
    		   for(Inventory inventory : sellList){
    			   map.put(inventory.getInventoryId(), inventory);
    		   }
    	   }
    	   for(Inventory inventory : list){
    		   SellProductWap sw = new SellProductWap();
    		   sw.setInventory(inventory);
    		   // Example: sellList holds ids A and C, and the page holds A, B and C. The wrappers
    		   // for A and C get isexist true, and B's flag is never set.
    		   if(map.get(inventory.getInventoryId())!=null){
    			   Inventory inventoryx = map.get(inventory.getInventoryId());
    			   if(inventoryx.getInventoryId().equals(inventory.getInventoryId())){
    				   sw.setIsexist(true);
    			   }
    		   }
    		   sellProductWaplist.add(sw);
    	   }
    	   // totalCount comes from the server page, while curPage and pageSize are the values sent
    	   // in the request.
    	   PageResult<SellProductWap> result = new PageResult<SellProductWap>(listpage.getTotalCount(), curPage, pageSize, sellProductWaplist);
           return result;
       }
        
        // Callers must handle null here as meaning that the page had no items.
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

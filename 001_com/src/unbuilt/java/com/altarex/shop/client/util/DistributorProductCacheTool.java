/*
 * Keeps one process-wide copy of all distributor products, keyed by product id and loaded page by
 * page over HTTP RPC from the server address ClientContext supplies. getAllDistributorProducts and
 * getDistributorProductById load the map when it is null and rebuild it after SYNC_INTERVAL
 * milliseconds since lastSyncTime. The add, delete and update methods only patch a loaded map. The
 * synchronized methods share distributorProductMap and lastSyncTime. startSyncDistributorProduct
 * and destroyCatchProduct are not synchronized.
 */
package com.altarex.shop.client.util;

import com.altarex.common.pojo.DistributorProduct;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.common.rpc.DistributorProductService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DistributorProductCacheTool {

    /**
     * Null means not loaded. destroyCatchProduct resets it, after which getDistributorProductById
     * fetches single products directly from the server.
     */
    private static Map<String, DistributorProduct> distributorProductMap = null;

    private final static long SYNC_INTERVAL = 1000 * 60 * 60L; //一个小时同步一次
    /**
     * Updated only after a reload for staleness succeeds.
     */
    private static long lastSyncTime = -1L;

    private final static int SYNC_PAGE_SIZE = 2000; // 每次同步多少条

    public synchronized static List<DistributorProduct> getAllDistributorProducts() {
        List<DistributorProduct> result = new ArrayList<DistributorProduct>();
        try {
            if (distributorProductMap == null) {
                syncDistributorProduct();
            } else if ((System.currentTimeMillis() - lastSyncTime) > SYNC_INTERVAL) {
                syncDistributorProduct();
                lastSyncTime = System.currentTimeMillis();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failed sync, first load or reload alike, replaces the map with an empty one, so
            // already loaded products are dropped and an empty list is returned.
            distributorProductMap = new HashMap<String, DistributorProduct>();
        }
        if (distributorProductMap != null) {
            result.addAll(distributorProductMap.values());
        }
        return result;
    }

    public synchronized static void addDistributorProduct(DistributorProduct distributorProduct) {
        if (distributorProductMap != null) {
            // Stores the result of clone(), while updateDistributorProduct stores the passed
            // object itself.
            distributorProductMap.put(distributorProduct.getId(), (DistributorProduct) distributorProduct.clone());
        }
    }

    public synchronized static void delDistributorProduct(String distributorProductNum) {
        if (distributorProductMap != null) {
            // Removes the entry whose product-id key equals the argument; an unknown key is a
            // no-op.
            distributorProductMap.remove(distributorProductNum);
        }
    }

    public synchronized static void updateDistributorProduct(DistributorProduct distributorProduct) {
        if (distributorProductMap != null) {
            distributorProductMap.put(distributorProduct.getId(), distributorProduct);
        }
    }

    public synchronized static DistributorProduct getDistributorProductById(String id) {
        DistributorProduct fetched = null;
        // With no map, the product is fetched directly; addDistributorProduct then does nothing
        // because the map is null, so the result survives only in fetched.
        if (distributorProductMap == null) {
            DistributorProductService service = HttpRPC.getService(DistributorProductService.class, ClientContext.getJk2cloudServerRPCURL());
            try {
                fetched = service.getDistributorProductById(id);
                addDistributorProduct(fetched);
            } catch (HttpRPCException ex) {
                Logger.getLogger(DistributorProductCacheTool.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if ((System.currentTimeMillis() - lastSyncTime) > SYNC_INTERVAL) {
            try {
                syncDistributorProduct();
                lastSyncTime = System.currentTimeMillis();
            } catch (Exception ex) {
                ex.printStackTrace();
                // Unlike the coupon cache, a failed reload here empties the map, so every lookup
                // then falls back to a stub until the next successful sync.
                distributorProductMap = new HashMap<String, DistributorProduct>();
            }
        }
        // without a cache, fall back to the product fetched directly from the server
        DistributorProduct dp = distributorProductMap != null ? distributorProductMap.get(id) : fetched;
        // A missing product yields a new DistributorProduct holding only the id, never null.
        if (dp == null) {
            dp = new DistributorProduct();
            dp.setId(id);
        }
        return dp;
    }

    public static void startSyncDistributorProduct() throws Exception {
        // Loads only if nothing is cached and does not set lastSyncTime.
        if (distributorProductMap == null) {
            syncDistributorProduct();
        }
    }

    private static void syncDistributorProduct() throws Exception {
        DistributorProductService productService = HttpRPC.getService(DistributorProductService.class,
                ClientContext.getJk2cloudServerRPCURL());
        int totalCount = productService.getDistributorProductCount(); // 总记录数
        // start counts products requested so far, while curPage is the page number sent to the
        // server.
        int start = 0;
        int curPage = 1;
        List<DistributorProduct> productList = null;
        Map<String, DistributorProduct> map = new HashMap<String, DistributorProduct>();
        if (totalCount > 0) {
            // With totalCount 4500, pages 1, 2 and 3 are requested while start goes 0, 2000, 4000,
            // and 6000 stops the loop. With exactly 4000, only pages 1 and 2 are requested.
            while ((totalCount - start) > 0) {
                productList = productService.getDistributorProductByPage(null, curPage, SYNC_PAGE_SIZE).getPageList();
                start += SYNC_PAGE_SIZE;
                curPage += 1;
                if (productList != null) {
                    for (DistributorProduct product : productList) {
                        map.put(product.getId(), (DistributorProduct) product.clone());
                    }
                }
            }
        }
        // The map is swapped in only after all pages arrived, so an exception midway keeps the old
        // one until the caller's catch runs.
        distributorProductMap = map;
    }

    public static void destroyCatchProduct() {
        distributorProductMap = null;
    }
}

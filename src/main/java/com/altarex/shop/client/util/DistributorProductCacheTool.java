/*
 * Keeps a client-side map of distributor products keyed by id, loaded from the server in pages and
 * reloaded once more than an hour has passed since lastSyncTime. getAllDistributorProducts and
 * getDistributorProductById trigger the load or reload, and
 * getAllDistributorProductsWithoutRefresh only reads what is there. The add, delete and update
 * methods edit the map only once it exists. All state is static, and the public accessors are
 * synchronized on the class. destroyCatchProduct drops the map so the next refreshing read loads
 * it again.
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
     * Null means nothing has been loaded yet, and the readers branch on that.
     */
    private static Map<String, DistributorProduct> distributorProductMap = null;

    private static final long SYNC_INTERVAL = 3600 * 1000L;

    private static long lastSyncTime = -1;
    private static final int SYNC_PAGE_SIZE = 2000;

    public synchronized static List<DistributorProduct> getAllDistributorProducts() {
        List<DistributorProduct> result = new ArrayList<DistributorProduct>();
        try {
            if (distributorProductMap == null) {
                syncDistributorProduct();
            } else if (System.currentTimeMillis() - lastSyncTime > SYNC_INTERVAL) {
                syncDistributorProduct();
                lastSyncTime = System.currentTimeMillis();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, on first load or on reload, swaps in an empty map and discards products
            // loaded earlier.
            distributorProductMap = new HashMap<String, DistributorProduct>();
        }
        if (distributorProductMap != null) {
            result.addAll(distributorProductMap.values());
        }
        return result;
    }

    /**
     * Never contacts the server, so it returns an empty list before the first load or after
     * destroyCatchProduct.
     */
    public synchronized static List<DistributorProduct> getAllDistributorProductsWithoutRefresh() {
        List<DistributorProduct> result = new ArrayList<DistributorProduct>();
        if (distributorProductMap != null) {
            result.addAll(distributorProductMap.values());
        }
        return result;
    }

    public synchronized static void addDistributorProduct(DistributorProduct distributorProduct) {
        if (distributorProductMap != null) {
            // Stores a clone, so the caller's object stays separate; updateDistributorProduct
            // stores the object itself.
            distributorProductMap.put(distributorProduct.getId(), distributorProduct.clone());
        }
    }

    public synchronized static void delDistributorProduct(String distributorProductNum) {
        if (distributorProductMap != null) {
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
        // With no map yet, the product is fetched directly. addDistributorProduct does nothing
        // while the map is null, so the result reaches the caller only through fetched.
        if (distributorProductMap == null) {
            DistributorProductService service = HttpRPC.getService(DistributorProductService.class, ClientContext.getJk2cloudServerRPCURL());
            try {
                fetched = service.getDistributorProductById(id);
                addDistributorProduct(fetched);
            } catch (HttpRPCException ex) {
                Logger.getLogger(DistributorProductCacheTool.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (System.currentTimeMillis() - lastSyncTime > SYNC_INTERVAL) {
            try {
                syncDistributorProduct();
                lastSyncTime = System.currentTimeMillis();
            } catch (Exception ex) {
                ex.printStackTrace();
                // A failed reload here also empties the cache, so the lookup below finds nothing
                // and returns a placeholder.
                distributorProductMap = new HashMap<String, DistributorProduct>();
            }
        }
        // without a cache, fall back to the product fetched directly from the server
        DistributorProduct dp = distributorProductMap != null ? distributorProductMap.get(id) : fetched;
        // An unknown id, or a failed fetch, yields a new product that carries only that id, so
        // callers never get null.
        if (dp == null) {
            dp = new DistributorProduct();
            dp.setId(id);
        }
        return dp;
    }

    /**
     * Loads only when no map exists, and passes any load failure to the caller.
     */
    public static void startSyncDistributorProduct() throws Exception {
        if (distributorProductMap == null) {
            syncDistributorProduct();
        }

    }

    private static void syncDistributorProduct() throws Exception {
        DistributorProductService productService = HttpRPC.getService(DistributorProductService.class, ClientContext.getJk2cloudServerRPCURL());
        // The count takes no filter, while each page request passes null as its first argument.
        int totalCount = productService.getDistributorProductCount();
        int start = 0;
        int curPage = 1;
        Map<String, DistributorProduct> map = new HashMap<String, DistributorProduct>();
        if (totalCount > 0) {
            // With exactly 2000 products, one page is read: start goes from 0 to 2000, and 2000
            // minus 2000 is not above 0.
            while (totalCount - start > 0) {
                List<DistributorProduct> productList = productService.getDistributorProductByPage(null, curPage, SYNC_PAGE_SIZE).getPageList();
                start += SYNC_PAGE_SIZE;
                curPage += 1;
                //用户非空
                if (productList != null) {
                    for (DistributorProduct product : productList) {
                        map.put(product.getId(), product.clone());
                    }
                }

            }
        }
        // Installed only after every page has arrived, so an exception partway through never
        // leaves a partial map.
        distributorProductMap = map;
    }

    public static void destroyCatchProduct() {
        distributorProductMap = null;
    }

}

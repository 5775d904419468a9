/*
 * Keeps a client-side map of discount coupons in normal record state and normal status, keyed by
 * id. The map is loaded from the server in pages and reloaded once more than an hour has passed
 * since lastSyncTime. getAllDiscountCoupons and getDiscountCouponById trigger the load or reload
 * themselves, while the add, delete and update methods only edit a map that already exists. All
 * state is static, and the public accessors are synchronized on the class. destroyCatchDiscount
 * drops the map so the next read loads it again.
 */
package com.altarex.shop.client.util;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.DiscountCouponStatusEnum;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.common.rpc.DiscountCouponService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DiscountCouponCacheTool {

    /**
     * Null means nothing has been loaded yet, and the readers branch on that.
     */
    private static Map<String, DiscountCoupon> discountCouponMap = null;

    /**
     * One hour in milliseconds.
     */
    private static final long SYNC_INTERVAL = 3600 * 1000L;

    private static long lastSyncTime = -1;
    private static final int SYNC_PAGE_SIZE = 2000;

    public synchronized static List<DiscountCoupon> getAllDiscountCoupons() {
        List<DiscountCoupon> result = new ArrayList<DiscountCoupon>();
        try {
            if (discountCouponMap == null) {
                syncDiscountCoupon();
            } else if (System.currentTimeMillis() - lastSyncTime > SYNC_INTERVAL) {
                syncDiscountCoupon();
                lastSyncTime = System.currentTimeMillis();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // After a failed first load the cache is an empty map, not null, so getDiscountCouponById
            // reads from it instead of asking the server for each id. A failed reload keeps it.
            if (discountCouponMap == null) {
                discountCouponMap = new HashMap<String, DiscountCoupon>();
            }
        }
        if (discountCouponMap != null) {
            result.addAll(discountCouponMap.values());
        }
        return result;
    }

    public synchronized static void addDiscountCoupon(DiscountCoupon discountCoupon) {
        if (discountCouponMap != null) {
            // Stores a clone, so later changes to the caller's object don't reach the cache;
            // updateDiscountCoupon stores the object itself.
            discountCouponMap.put(discountCoupon.getId(), discountCoupon.clone());
        }
    }

    public synchronized static void delDiscountCoupon(String discountCouponNum) {
        if (discountCouponMap != null) {
            // Removes by id, which is the map's key.
            discountCouponMap.remove(discountCouponNum);
        }
    }

    public synchronized static void updateDiscountCoupon(DiscountCoupon discountCoupon) {
        if (discountCouponMap != null) {
            discountCouponMap.put(discountCoupon.getId(), discountCoupon);
        }
    }

    public synchronized static DiscountCoupon getDiscountCouponById(String id) {
        DiscountCoupon fetched = null;
        // With no map yet, the coupon is fetched directly. addDiscountCoupon does nothing while
        // the map is null, so the result reaches the caller only through fetched.
        if (discountCouponMap == null) {
            DiscountCouponService service = HttpRPC.getService(DiscountCouponService.class, ClientContext.getJk2cloudServerRPCURL());
            try {
                fetched = service.getDiscountCouponById(id);
                addDiscountCoupon(fetched);
            } catch (HttpRPCException ex) {
                Logger.getLogger(DiscountCouponCacheTool.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (System.currentTimeMillis() - lastSyncTime > SYNC_INTERVAL) {
            try {
                syncDiscountCoupon();
                lastSyncTime = System.currentTimeMillis();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // without a cache, fall back to the coupon fetched directly from the server
        DiscountCoupon dp = discountCouponMap != null ? discountCouponMap.get(id) : fetched;
        // An unknown id, or a failed fetch, yields a new coupon that carries only that id, so
        // callers never get null.
        if (dp == null) {
            dp = new DiscountCoupon();
            dp.setId(id);
        }
        return dp;
    }

    /**
     * Loads only when no map exists, and passes any load failure to the caller instead of catching
     * it.
     */
    public static void startSyncDistributorProduct() throws Exception {
        if (discountCouponMap == null) {
            syncDiscountCoupon();
        }

    }

    private static void syncDiscountCoupon() throws Exception {
        DiscountCouponService couponService = HttpRPC.getService(DiscountCouponService.class, ClientContext.getJk2cloudServerRPCURL());
        // Counts coupons in normal record state and normal status, then pages through the same
        // filter.
        int totalCount = couponService.getDiscountCouponCount(null,
                RecordState.normal, null, null, DiscountCouponStatusEnum.normal);
        int start = 0;
        int curPage = 1;
        Map<String, DiscountCoupon> map = new HashMap<String, DiscountCoupon>();
        if (totalCount > 0) {
            // Pages are requested from 1 upward until start reaches the count. With 4500 coupons,
            // pages 1, 2 and 3 of 2000 are read, and start ends at 6000.
            while (totalCount - start > 0) {
                List<DiscountCoupon> dcList = couponService.getDiscountCouponWithoutDetailByPage(null,
                        RecordState.normal, null, null, DiscountCouponStatusEnum.normal, curPage, SYNC_PAGE_SIZE).getPageList();
                start += SYNC_PAGE_SIZE;
                curPage += 1;
                if (dcList != null) {
                    for (DiscountCoupon dc : dcList) {
                        map.put(dc.getId(), dc.clone());
                    }
                }

            }
        }
        // The new map replaces the old one only after every page has arrived, so an exception
        // partway through leaves the previous cache in place. A count of 0 installs an empty map.
        discountCouponMap = map;
    }

    public static void destroyCatchDiscount() {
        discountCouponMap = null;
    }

}

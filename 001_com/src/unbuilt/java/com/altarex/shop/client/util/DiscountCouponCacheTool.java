/*
 * Keeps one process-wide copy of all coupons in normal record state, keyed by coupon id and loaded
 * page by page over HTTP RPC from the server address ClientContext supplies. Reads go through
 * getAllDiscountCoupons or getDiscountCouponById. Both load the map when it is null and rebuild it
 * once more than SYNC_INTERVAL milliseconds have passed since lastSyncTime. The add, delete and
 * update methods only patch the loaded map and do nothing while it is null. Every public method
 * except startSyncDistributorProduct and destroyCatchDiscount is synchronized on the class, so
 * they take turns on discountCouponMap and lastSyncTime.
 */
package com.altarex.shop.client.util;

import com.altarex.aspi.common.enums.RecordState;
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
     * Null means nothing is loaded. destroyCatchDiscount sets it back to null, after which reads
     * load again or ask the server directly.
     */
    private static Map<String, DiscountCoupon> discountCouponMap = null;

    private final static long SYNC_INTERVAL = 1000 * 60 * 60L; //一个小时同步一次
    /**
     * Set only after a reload for staleness succeeds, in getAllDiscountCoupons or
     * getDiscountCouponById.
     */
    private static long lastSyncTime = -1L;

    private final static int SYNC_PAGE_SIZE = 2000; // 每次同步多少条

    /**
     * Returns a fresh list, so callers may modify it freely. If the first sync throws, the cache
     * becomes an empty map and an empty list is returned; a failed reload keeps the loaded coupons.
     */
    public synchronized static List<DiscountCoupon> getAllDiscountCoupons() {
        List<DiscountCoupon> result = new ArrayList<DiscountCoupon>();
        try {
            if (discountCouponMap == null) {
                syncDiscountCoupon();
            } else if ((System.currentTimeMillis() - lastSyncTime) > SYNC_INTERVAL) {
                syncDiscountCoupon();
                lastSyncTime = System.currentTimeMillis();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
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
            // Stores the result of clone(), while updateDiscountCoupon stores the caller's object
            // itself.
            discountCouponMap.put(discountCoupon.getId(), (DiscountCoupon) discountCoupon.clone());
        }
    }

    public synchronized static void delDiscountCoupon(String discountCouponNum) {
        if (discountCouponMap != null) {
            // The argument is used as the map key, so it must be a coupon id; an unknown key
            // changes nothing.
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
        // With no map, the single coupon is fetched from the server; addDiscountCoupon then does
        // nothing because the map is still null, so the result lives only in fetched.
        if (discountCouponMap == null) {
            DiscountCouponService service = HttpRPC.getService(DiscountCouponService.class, ClientContext.getJk2cloudServerRPCURL());
            try {
                fetched = service.getDiscountCouponById(id);
                addDiscountCoupon(fetched);
            } catch (HttpRPCException ex) {
                Logger.getLogger(DiscountCouponCacheTool.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if ((System.currentTimeMillis() - lastSyncTime) > SYNC_INTERVAL) {
            try {
                syncDiscountCoupon();
                lastSyncTime = System.currentTimeMillis();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // without a cache, fall back to the coupon fetched directly from the server
        DiscountCoupon dp = discountCouponMap != null ? discountCouponMap.get(id) : fetched;
        // A missing coupon yields a new DiscountCoupon carrying only the requested id, so callers
        // never get null.
        if (dp == null) {
            dp = new DiscountCoupon();
            dp.setId(id);
        }
        return dp;
    }

    public static void startSyncDistributorProduct() throws Exception {
        // Loads only when nothing is cached and leaves lastSyncTime unchanged.
        if (discountCouponMap == null) {
            syncDiscountCoupon();
        }
    }

    private static void syncDiscountCoupon() throws Exception {
        DiscountCouponService couponService = HttpRPC.getService(DiscountCouponService.class,
                ClientContext.getJk2cloudServerRPCURL());
        // The total count comes from one request with start 1 and page size Integer.MAX_VALUE.
        int totalCount = couponService.getDiscountCouponByPage(null, RecordState.normal, 1, Integer.MAX_VALUE).getTotalCount(); // 总记录数
        int start = 1;
        List<DiscountCoupon> dcList = null;
        Map<String, DiscountCoupon> map = new HashMap<String, DiscountCoupon>();
        if (totalCount > 0) {
            // With totalCount 4500, start takes the values 1, 2001 and 4001, so three page
            // requests are made, and 6001 ends the loop. start itself is passed as the third
            // argument.
            while ((totalCount - start) >= 0) {
                dcList = couponService.getDiscountCouponByPage(null, RecordState.normal, start,
                        SYNC_PAGE_SIZE).getPageList();
                start += SYNC_PAGE_SIZE;
                if (dcList != null) {
                    for (DiscountCoupon dc : dcList) {
                        map.put(dc.getId(), (DiscountCoupon) dc.clone());
                    }
                }
            }
        }
        // The new map is assigned only after every page has arrived, so an exception partway
        // through leaves the old map in place.
        discountCouponMap = map;
    }

    public static void destroyCatchDiscount() {
        discountCouponMap = null;
    }
}

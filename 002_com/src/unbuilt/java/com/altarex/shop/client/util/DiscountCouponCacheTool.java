/*
 * Holds one process-wide, in-memory map of discount coupons keyed by id, filled from the remote
 * DiscountCouponService through HttpRPC with normal record state and normal status.
 * getAllDiscountCoupons loads the map when it is absent. Both readers reload it once SYNC_INTERVAL
 * has passed since lastSyncTime. Before the map is loaded, getDiscountCouponById asks the service
 * for the single coupon instead. The add, update and delete methods patch a loaded map and do
 * nothing while it is null, and destroyCatchDiscount drops the map so the next read fetches again.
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

/**
 * 描述:优惠券缓存工具<p>
 */
public class DiscountCouponCacheTool {

    /**
     * Coupons keyed by getId(); null means not loaded, and then the add, update and delete methods
     * do nothing.
     */
    private static Map<String, DiscountCoupon> discountCouponMap = null;
    /**
     * One hour: 1000 × 60 × 60 = 3,600,000 ms between reloads.
     */
    private final static long SYNC_INTERVAL = 1000 * 60 * 60;
    private static long lastSyncTime = -1;// 最后同步时间
    private final static int SYNC_PAGE_SIZE = 2000;

    public synchronized static List<DiscountCoupon> getAllDiscountCoupons() {

        List<DiscountCoupon> result = new ArrayList<DiscountCoupon>();
        try {
            if (discountCouponMap == null) {
                syncDiscountCoupon();
            } else {
                // A reload happens once more than an hour has passed since lastSyncTime. The
                // timestamp is set only after syncDiscountCoupon returns, so a reload that throws
                // is tried again on the next call.
                if (System.currentTimeMillis() - lastSyncTime > SYNC_INTERVAL) {
                    syncDiscountCoupon();
                    lastSyncTime = System.currentTimeMillis();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // On failure a cache never loaded becomes an empty map, so callers get an empty list
            // instead of an exception; a loaded cache is kept.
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
            discountCouponMap.put(discountCoupon.getId(), discountCoupon.clone());
        }
    }

    public synchronized static void delDiscountCoupon(String discountCouponNum) {
        if (discountCouponMap != null) {
            discountCouponMap.remove(discountCouponNum);
        }
    }

    public synchronized static void updateDiscountCoupon(DiscountCoupon discountCoupon) {
        if (discountCouponMap != null) {
            // Unlike addDiscountCoupon, the passed object itself is stored here, not its clone().
            discountCouponMap.put(discountCoupon.getId(), discountCoupon);
        }
    }

    /**
     * Never returns null: if neither the cache nor the single remote lookup yields the coupon, a
     * new DiscountCoupon holding only the requested id is returned, so a non-null result does not
     * prove the coupon exists.
     */
    public synchronized static DiscountCoupon getDiscountCouponById(String id) {
        DiscountCoupon fetched = null;
        if (discountCouponMap == null) {
            DiscountCouponService service = HttpRPC.getService(DiscountCouponService.class, ClientContext.getJk2cloudServerRPCURL());
            try {
                fetched = service.getDiscountCouponById(id);
                addDiscountCoupon(fetched);
            } catch (HttpRPCException ex) {
                // The failure is only logged; fetched stays null, which leads to the id-only
                // placeholder below.
                Logger.getLogger(DiscountCouponCacheTool.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            if (System.currentTimeMillis() - lastSyncTime > SYNC_INTERVAL) {
                try {
                    syncDiscountCoupon();
                    lastSyncTime = System.currentTimeMillis();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        DiscountCoupon dp = discountCouponMap != null ? discountCouponMap.get(id) : fetched;
        if (dp == null) {
            dp = new DiscountCoupon();
            dp.setId(id);
        }
        return dp;
    }

    public static void startSyncDistributorProduct() throws Exception {
        if (discountCouponMap == null) {
            syncDiscountCoupon();
        }
    }

    /**
     * Counts the matching coupons, then requests pages of SYNC_PAGE_SIZE until start reaches the
     * count: for 4500 coupons, pages 1, 2 and 3 are read (start 0, 2000, 4000), and start 6000
     * ends the loop.
     */
    private static void syncDiscountCoupon() throws Exception {
        DiscountCouponService couponService = HttpRPC.getService(DiscountCouponService.class, ClientContext.getJk2cloudServerRPCURL());
        int totalCount = couponService.getDiscountCouponCount(null, RecordState.normal, null, null, DiscountCouponStatusEnum.normal);
        int start = 0;
        int curPage = 1;
        Map<String, DiscountCoupon> map = new HashMap<String, DiscountCoupon>();
        if (totalCount > 0) {
            while (totalCount - start > 0) {
                List<DiscountCoupon> dcList = couponService.getDiscountCouponWithoutDetailByPage(null, RecordState.normal,
                        null, null, DiscountCouponStatusEnum.normal, curPage, SYNC_PAGE_SIZE).getPageList();
                start += SYNC_PAGE_SIZE;
                curPage++;
                if (dcList != null) {
                    for (DiscountCoupon dc : dcList) {
                        map.put(dc.getId(), dc.clone());
                    }
                }
            }
        }
        // The new map replaces the old one only after every page has been read, so an exception
        // partway through keeps the previous cache in place.
        discountCouponMap = map;
    }

    /**
     * Clears the cache; the next getAllDiscountCoupons loads it again, and until then
     * getDiscountCouponById falls back to single remote lookups.
     */
    public static void destroyCatchDiscount() {
        discountCouponMap = null;
    }
}

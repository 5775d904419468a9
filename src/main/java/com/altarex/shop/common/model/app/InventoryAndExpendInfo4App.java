/*
 * Adapts an InventoryAndExpendInfo for the app. It copies the source's properties and turns the
 * per-type purchase amounts into chart items that also carry colours. The converting constructor
 * does all the work; the no-arg one leaves the app list null.
 */
package com.altarex.shop.common.model.app;

import com.altarex.common.model.stat.StatItemWrap;
import com.altarex.common.util.Jk2cloudColorUtil;
import com.altarex.shop.common.model.stat.InventoryAndExpendInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * APP统计 统计对象包装
 *
 */
public class InventoryAndExpendInfo4App extends InventoryAndExpendInfo implements Serializable {

    private static final long serialVersionUID = -6795856365473621641L;

    /**
     * 消费项目
     * 从nonTakeOutPurchaseAmountByType中改造 用于app端图表展示
     */
    private List<StatItemWrap4App> nonTakeOutPurchaseAmountByType4App;

    public InventoryAndExpendInfo4App(InventoryAndExpendInfo inventoryAndExpendInfo) {
        // PropertyUtils.copyProperties copies each same-named property that is readable on the
        // source and writable here. Any exception, from copying or from the loop, is caught and
        // printed, so the returned object may be only partly filled.
        try {
            PropertyUtils.copyProperties(this, inventoryAndExpendInfo);

            // 添加颜色格式到nonTakeOutPurchaseAmountByType4App
            List<StatItemWrap> statItemWraps = inventoryAndExpendInfo.getNonTakeOutPurchaseAmountByType();
            // A null source list leaves the app list null; an empty one yields an empty list.
            if (statItemWraps != null) {
                this.nonTakeOutPurchaseAmountByType4App = new ArrayList<>();

                for (int i = 0; i < statItemWraps.size(); i++) {
                    StatItemWrap wrap = statItemWraps.get(i);

                    StatItemWrap4App wrap4App = new StatItemWrap4App();
                    // The colour is computed from the item's index and the list size, so each
                    // item's colour depends on its position; the item field takes the source id.
                    wrap4App.setRgbs(Jk2cloudColorUtil.getRandRGB(i, statItemWraps.size()));
                    wrap4App.setItem(wrap.getId());
                    wrap4App.setValue(wrap.getValue());

                    nonTakeOutPurchaseAmountByType4App.add(wrap4App);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public InventoryAndExpendInfo4App() {
    }

    public List<StatItemWrap4App> getNonTakeOutPurchaseAmountByType4App() {
        return nonTakeOutPurchaseAmountByType4App;
    }

    public void setNonTakeOutPurchaseAmountByType4App(List<StatItemWrap4App> nonTakeOutPurchaseAmountByType4App) {
        this.nonTakeOutPurchaseAmountByType4App = nonTakeOutPurchaseAmountByType4App;
    }
}

/*
 * Displays a coupon's share rules as two optional sections, the discount gained by claiming (with
 * claim limit and remaining count) and the discount gained by using it in store, or a placeholder
 * when neither rule is set. The constructor adds all labels and item panels once;
 * setShareRegulation fills the item panels and then only toggles visibility.
 */
package com.altarex.shop.client.ui.service;

import com.altarex.common.pojo.DiscountCouponShareRegulation;
import com.mitavio.ui.laf.NTitledPanelUI;
import com.mitavio.ui.layout.BoxLayout2;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 优惠分享规则：领取优惠既得的优惠（含领取上限和剩余次数）与到店使用既得的优惠。
 */
public class DiscountCouponDetailPanel extends JPanel {

    private JLabel getLbl = new JLabel("领取优惠既得：");
    private DiscountDetailItemPanel getItemPane = new DiscountDetailItemPanel();
    private JLabel useLbl = new JLabel("到店使用既得：");
    private DiscountDetailItemPanel useItemPane = new DiscountDetailItemPanel();
    private JLabel emptyLbl = new JLabel("暂无分享规则");

    public DiscountCouponDetailPanel(String title) {
        // Titled panel UI with a 5-pixel inset on each side.
        setUI(new NTitledPanelUI(title, null, new Insets(5, 5, 5, 5)));
        setLayout(new BoxLayout2(this, BoxLayout.Y_AXIS));
        // The three labels get the same grey text and the same padding.
        for (JLabel lbl : new JLabel[]{getLbl, useLbl, emptyLbl}) {
            lbl.setForeground(new Color(148, 148, 148));
            lbl.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
        }
        add(getLbl);
        add(getItemPane);
        add(useLbl);
        add(useItemPane);
        add(emptyLbl);
    }

    /**
     * 未设置的规则项不显示；两项都没有时显示“暂无分享规则”。
     */
    public void setShareRegulation(DiscountCouponShareRegulation shareRegulation) {
        // A null regulation makes both flags false, so only the placeholder label shows.
        boolean hasGet = shareRegulation != null && shareRegulation.getGetAfterDiscountCoupon() != null;
        boolean hasUse = shareRegulation != null && shareRegulation.getUseAfterDiscountCoupon() != null;
        if (hasGet) {
            getItemPane.setCurDiscount(shareRegulation.getGetAfterDiscountCoupon());
            // -1 表示领取不限次数
            Integer maxNum = shareRegulation.getGetMaxNum();
            Integer surplusNum = shareRegulation.getSurplusNum();
            // A missing limit is passed as -1 and a missing remaining count as 0.
            getItemPane.setNumMsg(maxNum == null ? -1 : maxNum, surplusNum == null ? 0 : surplusNum);
        }
        if (hasUse) {
            useItemPane.setCurDiscount(shareRegulation.getUseAfterDiscountCoupon());
        }
        getLbl.setVisible(hasGet);
        getItemPane.setVisible(hasGet);
        useLbl.setVisible(hasUse);
        useItemPane.setVisible(hasUse);
        emptyLbl.setVisible(!hasGet && !hasUse);
        // Visibility changes alter the layout, so it is revalidated before repainting.
        revalidate();
        repaint();
    }
}

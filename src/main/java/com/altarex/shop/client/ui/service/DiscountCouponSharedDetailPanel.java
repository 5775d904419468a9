/*
 * Adds up the share, read, coupon-taken and store-visit counts over every share record of one
 * coupon and shows the four totals as stacked rows in a titled panel. Below them, a link opens the
 * per-sharer breakdown for that coupon. setDiscountCoupon must run before the link is clicked,
 * because the click handler reads the id of the coupon it stored.
 */
package com.altarex.shop.client.ui.service;

import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.common.pojo.DiscountCouponShareInfo;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.laf.NTitledPanelUI;
import com.mitavio.ui.layout.BoxLayout2;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * 分享情况：所有分享的分享、阅读、领券、到店次数合计，“分享详情”打开每个分享人的明细。
 */
public class DiscountCouponSharedDetailPanel extends JPanel {

    private DiscountCouponShareDetailItemPanel shareNumPane = new DiscountCouponShareDetailItemPanel("分享次数");
    private DiscountCouponShareDetailItemPanel readNumPane = new DiscountCouponShareDetailItemPanel("阅读次数");
    private DiscountCouponShareDetailItemPanel getNumPane = new DiscountCouponShareDetailItemPanel("领券次数");
    private DiscountCouponShareDetailItemPanel useNumPane = new DiscountCouponShareDetailItemPanel("到店次数");
    private JLinkLabel detailLkLbl = new JLinkLabel();
    /**
     * Set only by setDiscountCoupon and null until then; the link handler reads its id.
     */
    private DiscountCoupon discountCoupon;

    public DiscountCouponSharedDetailPanel(String title) {
        setUI(new NTitledPanelUI(title, null, new Insets(5, 5, 5, 5)));
        setLayout(new BoxLayout2(this, BoxLayout.Y_AXIS));
        add(shareNumPane);
        add(readNumPane);
        add(getNumPane);
        add(useNumPane);
        detailLkLbl.setText("分享详情");
        detailLkLbl.setForeground(new Color(37, 129, 237));
        detailLkLbl.setShowUnderline(true);
        detailLkLbl.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DiscountCouponSharedInfoPanel infoPanel = new DiscountCouponSharedInfoPanel();
                // A new dialog is built on each click and given just the id, so it follows
                // whichever coupon was set last.
                infoPanel.setDiscountId(discountCoupon.getId());
                infoPanel.showMe(detailLkLbl.getRootPane());
            }
        });
        add(detailLkLbl);
    }

    public void setDiscountCoupon(DiscountCoupon discountCoupon) {
        this.discountCoupon = discountCoupon;
        // Totals start again from zero on each call, so a new coupon replaces the shown values
        // instead of adding to them.
        int shareNum = 0, readNum = 0, getNum = 0, useNum = 0;
        // A null share list leaves all four totals at 0, but the coupon itself must not be null.
        if (discountCoupon.getDiscountCouponShareInfos() != null) {
            for (DiscountCouponShareInfo info : discountCoupon.getDiscountCouponShareInfos()) {
                // A null count adds 0; e.g. share counts 3, null and 2 give a total of 5.
                shareNum += info.getShareNum() == null ? 0 : info.getShareNum();
                readNum += info.getReadNum() == null ? 0 : info.getReadNum();
                getNum += info.getGetNum() == null ? 0 : info.getGetNum();
                useNum += info.getUseNum() == null ? 0 : info.getUseNum();
            }
        }
        shareNumPane.setItemCountInfo(shareNum);
        readNumPane.setItemCountInfo(readNum);
        getNumPane.setItemCountInfo(getNum);
        useNumPane.setItemCountInfo(useNum);
    }
}

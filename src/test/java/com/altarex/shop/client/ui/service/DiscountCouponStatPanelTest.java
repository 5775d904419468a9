/*
 * Checks DiscountCouponStatPanel by building it on the EDT with a coupon given 12 times and used 5
 * times. It then checks that each count's label comes right after its caption among the panel's
 * labels.
 */
package com.altarex.shop.client.ui.service;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.common.pojo.DiscountCoupon;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * The coupon statistics show how often the coupon was given and used.
 */
class DiscountCouponStatPanelTest {

    @Test
    void showsGivenAndUsedCounts() throws Exception {
        DiscountCoupon c = new DiscountCoupon();
        c.setId("C-1");
        c.setTransactionCount(12);
        c.setUseCount(5);
        List<String> texts = onEdt(() -> {
            DiscountCouponStatPanel panel = new DiscountCouponStatPanel();
            panel.setDiscountCoupon(c);
            return find(panel, JLabel.class).stream().map(JLabel::getText).collect(Collectors.toList());
        });
        // indexOf finds the first label with each text, and the value must sit right after its
        // caption in component order.
        assertTrue(texts.indexOf("12 次") == texts.indexOf("办理次数：") + 1, texts.toString());
        assertTrue(texts.indexOf("5 次") == texts.indexOf("使用次数：") + 1, texts.toString());
    }
}

/*
 * Turns combo box entries into display text and passes that text to the base list renderer. A null
 * entry shows "--". A ConsignProduct shows its name with the remaining quantity. A
 * CustomerDiscountConfig shows its name with its remaining uses and stored balance. Values of any
 * other type are passed through unchanged.
 */
package com.altarex.shop.client.renderer;

import com.altarex.common.pojo.ConsignProduct;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.laf.blueocean.NazcaListDefaultCellRenderer;
import com.mitavio.util.StringUtil;

import java.awt.Component;

import javax.swing.JList;

public class ComBoxFirstItemRenderer extends NazcaListDefaultCellRenderer {

    @Override
    public Component getListCellRendererComponent(
            JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if (value == null) {
            value = "--";
        } else if (value instanceof ConsignProduct) {
            ConsignProduct pro = (ConsignProduct) value;
            // An entry without a product id shows only its name; with an id, a missing residue
            // prints as 剩余0 instead of a formatted number.
            if (null != pro.getProductId()) {
                if (null != pro.getResidue()) {
                    value = pro.getProductName() + "（剩余" + FormatNumberUtil.formatDoubleNumber(pro.getResidue(), 1) + "）";
                } else {
                    value = pro.getProductName() + "（剩余0）";
                }
            } else {
                value = pro.getProductName();
            }
        } else if (value instanceof CustomerDiscountConfig) {
            CustomerDiscountConfig pro = (CustomerDiscountConfig) value;
            String msg = "";
            // The full-width bracket is opened by whichever part comes first and closed by the
            // last part. A count of 5 with stored money gives name（剩余5次，余额…元）, a count of 5 alone
            // gives name（剩余5次）, and neither gives the bare name.
            if (null != pro.getNumber()) {
                msg += "（剩余" + pro.getNumber() + "次";
            }
            if (pro.isStoredValue() && null != pro.getStoredMoney()) {
                if (StringUtil.isEmpty(msg)) {
                    msg += "（余额" + FormatNumberUtil.formatDoubleToString(pro.getStoredMoney(), 2) + "元）";
                } else {
                    msg += "，余额" + FormatNumberUtil.formatDoubleToString(pro.getStoredMoney(), 2) + "元）";
                }
            } else if (!StringUtil.isEmpty(msg)) {
                msg += "）";
            }
            value = pro.getName() + msg;
        }
        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
}

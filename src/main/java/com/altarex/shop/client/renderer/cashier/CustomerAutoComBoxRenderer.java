/*
 * Formats customer entries as text for the base list renderer. Any other non-null value passes
 * through unchanged.
 */
package com.altarex.shop.client.renderer.cashier;

import com.altarex.common.pojo.Customer;
import com.mitavio.ui.laf.blueocean.NazcaListDefaultCellRenderer;

import java.awt.Component;

import javax.swing.JList;

/**
 * Customer choices of an auto-complete box: name and mobile; the blank first entry stays blank.
 */
public class CustomerAutoComBoxRenderer extends NazcaListDefaultCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if (value instanceof Customer) {
            Customer customer = (Customer) value;
            // Without a mobile number only the name shows, so no "null" is appended. Two spaces
            // separate the name and the number.
            value = customer.getMobile() == null ? customer.getName() : customer.getName() + "  " + customer.getMobile();
        } else if (value == null) {
            // A null value is replaced by a single space, so the base renderer never receives
            // null.
            value = " ";
        }
        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
}

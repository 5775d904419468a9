package com.altarex.shop.client.renderer;

import com.altarex.aspi.common.pojo.Location;
import com.mitavio.ui.laf.blueocean.NazcaListDefaultCellRenderer;

import java.awt.Component;

import javax.swing.JList;

/**
 * Province, city or district box of an address: shows the province, city or district name of the
 * location, and while nothing is chosen (the blank location) a prompt for the level (PROVINCE, CITY
 * or AREA) the box holds.
 */
public class LocationComboxRenderer extends NazcaListDefaultCellRenderer {

    private String level = "PROVINCE";

    /**
     * @param level PROVINCE, CITY or AREA
     * @param showMode how the address boxes are laid out; every mode shows the name alone
     */
    public void setMode(String level, String showMode) {
        this.level = level;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Object text;
        if (value instanceof Location && ((Location) value).getCode() != null) {
            Location l = (Location) value;
            text = "PROVINCE".equals(level) ? l.getRegisterProvinceName() : "CITY".equals(level) ? l.getRegisterCityName() : l.getName();
        } else if (value == null || value instanceof Location) {
            text = "CITY".equals(level) ? "市" : "AREA".equals(level) ? "区/县" : "省";
        } else {
            text = value;
        }
        return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
    }
}

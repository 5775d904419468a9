package com.altarex.shop.client.renderer;

/**
 * Header of the 业绩列表中可修改的列: marked editable like TableHeaderLableRenderer.
 */
public class EmpPerformanceItemTbHeaderLabelRenderer extends TableHeaderLableRenderer {

    public EmpPerformanceItemTbHeaderLabelRenderer(int editableColumn) {
        super(editableColumn);
    }
}

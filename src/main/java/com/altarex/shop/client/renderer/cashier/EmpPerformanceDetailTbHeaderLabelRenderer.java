package com.altarex.shop.client.renderer.cashier;

import com.altarex.shop.client.renderer.EmpPerformanceItemTbHeaderLabelRenderer;

/**
 * Header of the editable commission column of one consumption's performance list: marked
 * editable like the performance item list's header.
 */
public class EmpPerformanceDetailTbHeaderLabelRenderer extends EmpPerformanceItemTbHeaderLabelRenderer {

    public EmpPerformanceDetailTbHeaderLabelRenderer(int editableColumn) {
        super(editableColumn);
    }
}

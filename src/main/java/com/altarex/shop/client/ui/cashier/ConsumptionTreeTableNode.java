package com.altarex.shop.client.ui.cashier;

import com.altarex.shop.common.model.ConsumptionWrap;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;

/**
 * Node of a consumption tree table; it holds one consumption item.
 */
public class ConsumptionTreeTableNode extends DefaultMutableTreeTableNode {

    public ConsumptionTreeTableNode(ConsumptionWrap consumptionWrap) {
        super(consumptionWrap);
    }

    @Override
    public ConsumptionWrap getUserObject() {
        return (ConsumptionWrap) super.getUserObject();
    }
}

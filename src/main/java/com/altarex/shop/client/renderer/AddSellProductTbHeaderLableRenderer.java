package com.altarex.shop.client.renderer;

/**
 * Header of the 售价列: marked editable like TableHeaderLableRenderer.
 */
public class AddSellProductTbHeaderLableRenderer extends TableHeaderLableRenderer {

    public AddSellProductTbHeaderLableRenderer(int editableColumn) {
        super(editableColumn);
    }
}

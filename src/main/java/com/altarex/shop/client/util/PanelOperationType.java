package com.altarex.shop.client.util;

/**
 * Mode a panel is opened for; each constant is documented below.
 */
public enum PanelOperationType {
    /**添加操作*/
    add,
    /**修改操作*/
    update,
    /**删除操作*/
    delete,
    /**查看操作*/
    view
}

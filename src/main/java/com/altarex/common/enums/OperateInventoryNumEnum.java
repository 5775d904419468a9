/*
 * Two ways to change an inventory count, append or overwrite, each labelled in Chinese through
 * toString.
 */
package com.altarex.common.enums;

/**
 * 操作库存
 */
public enum OperateInventoryNumEnum {
    
    addcount{
        public String toString()
        {
            return "追加";
        }
    },
    covercount{
        public String toString()
        {
            return "覆盖";
        }
    };
    
    private OperateInventoryNumEnum(){}
}

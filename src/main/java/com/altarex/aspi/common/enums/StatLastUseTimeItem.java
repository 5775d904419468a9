/*
 * Five features whose latest use is tracked: cashier, customer, inventory change, stock-check
 * change and service management, each labelled through toString.
 */
package com.altarex.aspi.common.enums;

/** 统计使用功能的最新使用时间类型*/
public enum StatLastUseTimeItem {
    cashierMgmt(){
        @Override
        public String toString() {
            return "收银管理";
        }
    },
    customerMgmt(){
        @Override
        public String toString() {
            return "顾客管理";
        }
    },
    inventoryChange(){
        @Override
        public String toString() {
            // inventoryChange and checkInventoryChange are separate items with distinct labels.
            return "库存变动";
        }
    },
    checkInventoryChange(){
        @Override
        public String toString() {
            return "盘库变动";
        }
    },
    serviceMgmt(){
        @Override
        public String toString() {
            return "服务管理";
        }
    };

}

/*
 * waitReceive has ordinal 0 and received has ordinal 1. toString gives the label, while name()
 * gives the key.
 */
package com.altarex.aspi.common.enums;

/**
 * 礼包优惠券等领取状态
 */
public enum  ReceiveState {

    waitReceive {
        @Override
        public String toString(){
            return "待领取";
        }
    },
    received() {
        @Override
        public String toString(){
            return "已领取";
        }
    }

}

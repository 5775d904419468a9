/*
 * Four gift kinds, each with a display label from toString.
 */
package com.altarex.aspi.common.enums;

/**
 * 礼包类型
 * 
 */
public enum GiftType {
    /**
     * 推荐人礼包类型
     */
    referee {
        public String toString() {
            return "推荐人";
        }
    } ,
    /**
     * 被推荐用户礼包类型
     */
    referral {
        public String toString() {
            return "被推荐人";
        }
    } ,
    /**
     * The label is only for display; valueOf matches the lower-case constant name.
     */
    regist {
        public String toString() {
            return "注册";
        }
    } ,
    custom {
        public String toString() {
            return "自定义";
        }
    }
}

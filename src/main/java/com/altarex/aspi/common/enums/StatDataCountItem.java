/*
 * Names the counts shown in store statistics, from member and staff numbers to recent cashier and
 * login activity and card-based figures, each labelled through toString.
 */
package com.altarex.aspi.common.enums;

/** 门店数据统计的类型*/
public enum StatDataCountItem {
    member() {
        @Override
        public String toString() {
            return "常会员";
        }
    },
    associateMembers() {
        @Override
        public String toString() {
            return "普通会员";
        }
    },
    employee() {
        @Override
        public String toString() {
            return "员工";
        }
    },
    cashierInMonth() {
        @Override
        public String toString() {
            // The label gives a 15-day span, while name() still returns cashierInMonth, and
            // valueOf needs that name.
            return "近15天收银";
        }
    },
    loginTimesInMonth() {
        @Override
        public String toString() {
            return "近15天登录天数";
        }
    },
    YJKMember() {
        @Override
        public String toString() {
            return "云集卡会员";
        }
    },
    YJKAppointmentTimes(){
        @Override
        public String toString() {
            return "云集卡预约次数";
        }
    };
}

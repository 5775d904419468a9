/*
 * Three states whose toString labels mean applying, mailed and not mailed. ordinal() follows this
 * declared order, from 0 to 2.
 */
package com.altarex.aspi.common.enums;

public enum QRState {

    applying() {
        @Override
        public String toString(){
            return "申请中";
        }
    },
    sended() {
        @Override
        public String toString(){
            return "已邮寄";
        }
    },
    noSend {
        @Override
        public String toString(){
            return "不邮寄";
        }
    }

}

/*
 * Four review states for a message template, each returning a display label from toString.
 */
package com.altarex.aspi.common.enums;

/**
 * 短信模板审核状态
 * 
 */
public enum MsgTemplateStateEnum {

    /**
     * Parsing a stored label with valueOf fails, because valueOf matches only constant names such
     * as waitSubmit.
     */
    waitSubmit {
        @Override
        public String toString() {
            return "待提交";
        }
    },

    waitExamine {
        @Override
        public String toString() {
            return "已提交待审核";
        }
    },

    passed {
        @Override
        public String toString() {
            return "已通过";
        }
    },

    noPass {
        @Override
        public String toString() {
            return "未通过";
        }
    }
}

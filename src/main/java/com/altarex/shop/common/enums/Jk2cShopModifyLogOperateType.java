/*
 * Lists the kinds of operation recorded in a shop modification log. Each constant overrides
 * toString to give its Chinese display label; for example, audit yields "审核". name() and valueOf
 * still use identifiers such as upd, so code that stores or parses labels must call toString and
 * cannot pass a label back to valueOf.
 */
package com.altarex.shop.common.enums;

/**
 * 日志操作类型
 *
 */
public enum Jk2cShopModifyLogOperateType {

    /**
     * 新增
     */
    add {
        @Override
        public String toString() {
            return "增加";
        }
    },
    /**
     * 修改
     */
    upd {
        @Override
        public String toString() {
            return "修改";
        }
    },
    /**
     * 删除
     */
    del {
        @Override
        public String toString() {
            return "删除";
        }
    },
    /**
     * 其他
     */
    els {
        @Override
        public String toString() {
            return "其他";
        }
    },
    /**
     * 推荐人短信
     */
    referrerSendMsg {
        @Override
        public String toString() {
            return "推荐人短信";
        }
    },
    /**
     * 消费短信
     */
    cashierSendMsg {
        @Override
        public String toString() {
            return "消费短信";
        }
    },
    /**
     *审核
     */
    audit {
        @Override
        public String toString() {
            return "审核";
        }
    },
    /**
     * 短信分享店铺邀请码
     */
    shareShopInviteCodeMsg {
        @Override
        public String toString() {
            return "短信分享店铺邀请码";
        }
    },
    /**
     * 发送云集卡拓客短信
     */
    sendJk2cloudCardMsg {
        @Override
        public String toString() {
            return "发送云集卡拓客短信";
        }
    },
    
    /**
     * As the last constant, its ordinal() is 9. Inserting or moving constants shifts the ordinals,
     * so any stored ordinal would change meaning.
     */
    export {
        @Override
        public String toString() {
            return "导出";
        }
    },
}

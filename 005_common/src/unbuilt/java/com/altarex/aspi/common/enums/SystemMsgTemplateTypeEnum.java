/*
 * Names the kinds of system message template, each with a readable label returned by toString. Its
 * eight constants have the same names, order and labels as the first eight of MsgTemplateTypeEnum,
 * which also carries a template code and content. Here there are only labels, so name() is the key
 * to match on.
 */
package com.altarex.aspi.common.enums;

public enum SystemMsgTemplateTypeEnum {
    /** 店铺注册验证码模板*/
    shopRegisterSendVerificationCode() {
        @Override
        public String toString() {
            // valueOf needs the constant name, and passing this label throws
            // IllegalArgumentException.
            return "店铺注册验证码模板";
        }
    },
    /** 店铺重置密码模板 */
    shopRestPwd() {
        @Override
        public String toString() {
            return "店铺重置密码模板";
        }
    },
    /** 店铺添加新用户模板 */
    shopAddNewUser() {
        @Override
        public String toString() {
            return "店铺添加新用户模板";
        }
    },
    /** 店铺添加已存在用户模板 */
    shopAddExistUser() {
        @Override
        public String toString() {
            return "店铺添加已存在用户模板";
        }
    },
    /** 短信分享店家邀请码模板 */
    shareInviteCodeByMsg() {
        @Override
        public String toString() {
            return "短信分享店家邀请码模板";
        }
    },
    /** 邀请会员关注云集卡的短信 */
    jk2cloudCardMsg() {
        @Override
        public String toString() {
            return "邀请会员关注云集卡的短信";
        }
    },
    /** 查询店家邀请码的短信 */
    queryInviteCode() {
        @Override
        public String toString() {
            return "查询店家邀请码模板";
        }
    },
    /** 推荐回馈礼包通知短信 */
    refereeShopGift() {
        @Override
        public String toString() {
            return "推荐回馈礼包短信模板";
        }
    };


}

/*
 * Lists the account actions as enum constants, each an anonymous body that overrides toString to
 * return a fixed Chinese label, so concatenating or logging a constant yields the label rather
 * than the identifier. The constants hold no fields, and the set is fixed at compile time.
 */
package com.altarex.aspi.common.enums;

/**
 * 账号操作类型
 * 
 */
public enum AccountActionType {
    /**
     * Each constant overrides toString with a display label. name() and valueOf() still use the
     * identifier, such as login, so parse stored values by identifier, not by label.
     */
    login {
        // No @Override annotation is present, so a misspelled signature such as tostring() would
        // compile as an unrelated method, and the constant would then print its identifier instead
        // of the label.
        public String toString() {
            return "登录";
        }
    } ,
    logout {
        public String toString() {
            return "登出";
        }
    } ,

    addUser {
        public String toString() {
            return "添加用户";
        }
    } ,
    deleteUser {
        public String toString() {
            return "删除用户";
        }
    } ,

    updateUser {
        public String toString() {
            return "修改用户";
        }
    } ,

    /**
     * Labels are only returned, never parsed or compared, so nothing would catch two constants
     * that share the same label.
     */
    registerUserAndCompany {
        public String toString() {
            return "企业注册";
        }
    } ,
    commitCompanyLicense {
        public String toString() {
            return "提交企业资质信息";
        }
    } ,
    examineCompanyLicense {
        public String toString() {
            return "审核企业资质";
        }
    } ,
    updateCompanyBasicInfo {
        public String toString() {
            return "更新企业基本信息";
        }
    },
    updateCompanyInfo4Wx {
        public String toString() {
            return "更新企业微信信息";
        }
    },
    batchSendEmail {
        public String toString() {
            return "批量发送邮件";
        }
    },
    updateCompanyMemo {
        public String toString() {
            return "更新企业备注";
        }
    },
    addInfiniteInvitecode {
        public String toString() {
            return "添加无限次邀请码";
        }
    },
    updateInvitecode {
        public String toString() {
            return "更新邀请码状态";
        }
    },
    assignServerKeyToCompany {
        public String toString() {
            return "手动分配服务器Key";
        }
    },
    batchSendMsg {
        public String toString() {
            return "批量发送短信";
        }
    },
    /**
     * resendMsg sits at ordinal 16, counting login as 0; inserting a constant above it would shift
     * this ordinal and every later one, for example moving updateMessageCount from 20 to 21.
     */
    resendMsg{
        public String toString(){
            return "重发短信";
        }
    },
    applyJk2cloudCardQrPlacard {
        public String toString() {
            return "云集卡二维码牌申请";
        }
    },
    agreeSendJk2cloudCardMsg {
        public String toString() {
            return "同意发送云集卡拓客短信";
        }
    },
    receiveShopGift {
        public String toString() {
            return "领取店铺礼包";
        }
    },
    /**
     * ordinal() follows declaration order. Add new actions after this one to keep existing
     * ordinals unchanged.
     */
    updateMessageCount {
        public String toString() {
            return "更新剩余短信条数";
        }
    };
}

/*
 * Lists the text-message templates, each constant giving a label through toString, a template code
 * through getTemplateCode and the message text through getTemplateContent. The content holds
 * ${key} markers, and the keys differ from template to template, so a caller supplies a value for
 * exactly the keys of the constant it picks. Both getters are abstract in the enum, so a new
 * constant does not compile unless its body implements both.
 */
package com.altarex.aspi.common.enums;

public enum MsgTemplateTypeEnum {
    /** 店铺注册验证码模板*/
    shopRegisterSendVerificationCode() {
        @Override
        public String toString() {
            return "店铺注册验证码模板";
        }

        @Override
        public String getTemplateCode() {
            // Each constant returns its own fixed literal here, and no two constants in the enum
            // share one.
            return "SMS_72840093";
        }

        @Override
        public String getTemplateContent() {
            // This template has one key, code. With code 482913 the text reads 用户注册验证码是：482913，
            // and the rest stays as written.
            return "用户注册验证码是：${code}，感谢注册云集客，请勿将此码告知他人。";
        }
    },
    /** 店铺重置密码模板 */
    shopRestPwd() {
        @Override
        public String toString() {
            return "店铺重置密码模板";
        }

        @Override
        public String getTemplateCode() {
            return "SMS_76235018";
        }

        @Override
        public String getTemplateContent() {
           // This template needs only the code key, and all other text is fixed.
           return "您的验证码是：${code}，请勿将该码告知他人。如非本人操作，请忽略该短信。";
        }
    },
    /** 店铺添加新用户模板 */
    shopAddNewUser() {
        @Override
        public String toString() {
            return "店铺添加新用户模板";
        }

        @Override
        public String getTemplateCode() {
            return "SMS_73390002";
        }

        @Override
        public String getTemplateContent() {
           // This template has two keys, companyNum and then pwd, which appear in that order in
           // the text.
           return "企业号为${companyNum}的店铺管理员邀请您使用云集客协助店铺管理，云集客已为您生成账号：用户名为手机号，密码为${pwd}，请登录并修改密码。";
        }
    },
    /** 店铺添加已存在用户模板 */
    shopAddExistUser() {
        @Override
        public String toString() {
            return "店铺添加已存在用户模板";
        }

        @Override
        public String getTemplateCode() {
            return "SMS_73285001";
        }

        @Override
        public String getTemplateContent() {
            return "企业号${companyNum}的店铺管理员邀请您使用云集客协助店铺管理。请登录并确认该邀请。";
        }
    },
    /** 短信分享店家邀请码模板 */
    shareInviteCodeByMsg() {
        @Override
        public String toString() {
            return "短信分享店家邀请码模板";
        }

        @Override
        public String getTemplateCode() {
            return "SMS_11111111";
        }

        @Override
        public String getTemplateContent() {
            // The key here is shopInviteCode, and a caller has to supply the value under that
            // exact name.
            return "我在使用云集客管理店面，非常实用，上手简单，你也来试试，用我的邀请码（${shopInviteCode}）还有新手好礼，这里了解详情：url。";
        }
    },
    /** 邀请会员关注云集卡的短信 */
    jk2cloudCardMsg() {
        @Override
        public String toString() {
            return "邀请会员关注云集卡的短信";
        }

        @Override
        public String getTemplateCode() {
            return "SMS_88945012";
        }

        @Override
        public String getTemplateContent() {
            // This template has two keys, memberName and shopName, and memberName comes first in
            // the text.
            return "尊贵的${memberName}会员，${shopName}门店邀请您使用云集卡，尽享专属服务，还有更多实用功能和优惠福利等你来开启。微信搜索并关注“云集卡”即可加入。";
        }
    },
    /** 查询店家邀请码的短信 */
    queryInviteCode() {
        @Override
        public String toString() {
            return "查询店家邀请码模板";
        }

        @Override
        public String getTemplateCode() {
            return "SMS_85815037";
        }

        @Override
        public String getTemplateContent() {
            return "用户注册验证码是：${code}，感谢注册云集客，请勿将此码告知他人。";
        }
    },
    /** 推荐回馈礼包通知短信 */
    refereeShopGift() {
        @Override
        public String toString() {
            return "推荐回馈礼包短信模板";
        }

        @Override
        public String getTemplateCode() {
            return "SMS_89165025";
        }

        @Override
        public String getTemplateContent() {
            // Only shopName is needed, and the rest of the message is fixed.
            return "感谢您的认可及分享！${shopName}已经成功使用了您的邀请码并付费，请登录云集客查看为您准备的回馈礼包。";
        }
    },
    /** 未关注云集卡的顾客消费后发送绑定云集卡激活码 */
    jk2cloudCardVerifyCode() {
        @Override
        public String toString() {
            // This constant has no counterpart of the same name in SystemMsgTemplateTypeEnum.
            return "未关注云集卡顾客消费后，发送绑定云集卡激活码";
        }

        @Override
        public String getTemplateCode() {
            return "SMS_90310024";
        }

        @Override
        public String getTemplateContent() {
            // This template has two keys, shopName and code, and the code sits inside the
            // quotation marks at the end.
            return "感谢惠顾${shopName}，关注微信服务号“云集卡”，获得更多优惠券及店面活动信息，还能进行在线预约、查询卡内余额及营业时间等，您的云集卡激活码为“${code}”。";
        }
    };


    /** 获取参数模板编号*/
    public abstract String getTemplateCode();

    /** 获取参数模板内容*/
    public abstract String getTemplateContent();
}

package com.altarex.shop.common.consts;

/**
 * 短信文本模板
 *
 */
public class C123MsgContent {

    /**
     * 消息内容
     */
    public static final String SHARE_INVITE_CODE = "我在使用云集客管理店面，非常实用，上手简单，你也来试试，用我的邀请码${code}"
            + "还有新手好礼，这里了解详情：http://share.example/shareCode?cid=${companyNum}&code=${inviteCode}";
}

package com.altarex.aspi.common.consts.limitation;

/**
 * 商品订单,字段的长度限制
 */
public interface ProductOrderLimit {
    /**
     * 备注
     */
    public static final int MEMO = 512;
    /**
     * 发票抬头
     */
    public static final int INVOICE_TITLE = 64;
    /**
     * 收件人姓名
     */
    public static final int RECEIVER_NAME = 64;
    /**
     * 收件人电话
     */
    public static final int RECEIVER_PHONE = 64;
    /**
     * 收件人地址
     */
    public static final int RECEIVER_ADDRESS = 64;
}

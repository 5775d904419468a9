package com.altarex.shop.client;

/**
 * 定义UI组件名字属性
 */
public final class ClientCompNames {

    // OA客户端UI名称
    public static final String OA_COMP_ID = "OA_COMP_ID";

    // 客户端升级程序UI名称
    public static final String UPD_COMP_ID = "UPD_COMP_ID";

}

package com.altarex.shop.client.listener.wechat;

/**
 * <p>测试发送动作监听器</p>
 * 
 * @ClassName: TestSendActionListener
 */
public interface TestSendActionListener {

    /**
     * <p>前往测试发送时</p>
     * 
     * @Title: onToTestSend
     * @Return: void
     */
    public void onToTestSend();
}

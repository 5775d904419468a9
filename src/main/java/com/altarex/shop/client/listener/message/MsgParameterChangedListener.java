package com.altarex.shop.client.listener.message;

import com.altarex.aspi.common.model.MemberMsgContentParameter;

/**
 * <p>短信参数改变监听器</p>
 * 
 * @ClassName: MsgParameterChangedListener
 */
public interface MsgParameterChangedListener {
    
    /**
     * <p>短信参数改变，执行</p>
     * @Title: onParameterChanged
     * @param memberMsgContentParameter 短信参数对象
     */
    public void onParameterChanged(MemberMsgContentParameter memberMsgContentParameter);
}

package com.altarex.shop.client.listener;

import com.altarex.common.pojo.MemberLabel;

/**
 * <p>会员标签选中监听器</p>
 * 
 * @ClassName: MemberLabelItemCheckedListener
 */
public interface MemberLabelItemCheckedListener {
    
    /**
     * <p>处理选中</p>
     * 
     * @Title: onMemberLabelChecked
     * @param memberLabel 会员标签
     * @param checked true 选中，false 取消
     * @Return: void
     */
    public void onMemberLabelChecked(MemberLabel memberLabel, boolean checked);
}

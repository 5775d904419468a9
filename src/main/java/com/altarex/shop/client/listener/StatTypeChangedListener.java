package com.altarex.shop.client.listener;

import com.altarex.shop.client.ui.stat.ChooseStatTypePanel;

/**
 * <p>统计类型改变监听器</p>
 * 
 * @ClassName: StatTypeChangedListener
 */
public interface StatTypeChangedListener {

    /**
     * <p>统计类型改变后执行</p>
     * 
     * @Title: onTypeChanged
     * @param statType 统计类型
     * @param panel 面板
     * @Return: void
     */
    public void onTypeChanged(String statType, ChooseStatTypePanel panel);
}

package com.altarex.shop.client.listener.settlement;

import com.altarex.common.pojo.Consumption;
import com.altarex.shop.client.ui.settlement.ConsumptionItemPanel;

/**
 * <p>消费信息项选中监听器</p>
 * 
 * @ClassName: ConsumptionItemSelectedListener
 */
public interface ConsumptionItemSelectedListener {
    
    /**
     * <p>选中消费信息项</p>
     * 
     * @Title: onSelected
     * @param preConsumptionItemPanel 待结算信息项面板
     * @param consumption 消费信息
     * @Return: void
     */
    public void onSelected(ConsumptionItemPanel preConsumptionItemPanel, Consumption consumption);
}

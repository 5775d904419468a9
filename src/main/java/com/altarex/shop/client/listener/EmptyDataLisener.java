package com.altarex.shop.client.listener;

/**
 * <p>空的数据操作监听器</p>
 * 
 * @ClassName: EmptyDataLisener
 */
public interface EmptyDataLisener {
    
    /**
     * <p>新增数据</p>
     * 
     * @Title: onAddData
     * @Return: void
     */
    public void onAddData();
    
    /**
     * <p>导入数据</p>
     * 
     * @Title: onImportData
     * @Return: void
     */
    public void onImportData();
}

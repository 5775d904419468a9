package com.altarex.shop.client.listener;

/**
 * <p>区域位置改变监听器</p>
 * 
 * @ClassName: AreaLocationChangedListener
 */
public interface AreaLocationChangedListener {
    
    /**
     * <p>区域位置改变后执行</p>
     * 
     * @Title: onAreaLocationChanged
     * @param areaLocation 区域位置
     * @Return: void
     */
    public void onAreaLocationChanged(String areaLocation);
}

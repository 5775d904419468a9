package com.altarex.shop.client.listener;

/**
 * <p>公司信息改变监听器</p>
 * 
 * @ClassName: CompanyInfoChangedListener
 */
public interface CompanyInfoChangedListener {

    /**
     * <p>公司信息改变后执行</p>
     * 
     * @Title: onCompanyInfoChanged
     * @Return: void
     */
    public void onCompanyInfoChanged();
}

package com.altarex.shop.client.listener.wechat.editditail;

import com.altarex.common.enums.editdetail.ModelTypeEnum;

/**
 * 编辑明细模板选择监听类
 * 
 * 
 */
public interface EditModelSelectedListener {

	/**
	 * 当选中指定详情模板时回调
	 */
	public void onSelected();

	/**
	 * 删除模板监听事件
	 * 
	 * @param modelType
	 *            指定的模板类型
	 */
	public void onBtnAction(ModelTypeEnum modelType);
}

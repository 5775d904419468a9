package com.altarex.shop.client.listener;

import com.altarex.shop.client.ui.settlement.Avatar4MultipleButton;

/**
 * <p>关于多个头像鼠标点击事件监听器</p>
 * 
 * @ClassName: MouseClickOfAvatar4MultipleListener
 */
public interface MouseClickOfAvatar4MultipleListener {
	
	/**
	 * <p>鼠标点击</p>
	 * 
	 * @Title: onMouseClick
	 * @param avatar4Buttonselected 选中的按钮
	 * @Return: void
	 */
	public void onMouseClick(Avatar4MultipleButton avatar4Buttonselected);
	
	/**
	 * <p>鼠标双击</p>
	 * 
	 * @Title: onMouseDoubleClick
	 * @param avatar4Buttonselected 选中的按钮
	 * @Return: void
	 */
	public void onMouseDoubleClick(Avatar4MultipleButton avatar4Buttonselected);
	
	/**
	 * <p>关闭鼠标点击</p>
	 * 
	 * @Title: onCloseMouseClick
	 * @param avatar4Buttonselected 选中的按钮
	 * @Return: void
	 */
	public void onCloseMouseClick(Avatar4MultipleButton avatar4Buttonselected);
	
}

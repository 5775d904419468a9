package com.altarex.shop.client.listener;

import com.altarex.common.pojo.MemberLabel;

public interface MouseClickOfMemberLabelListener {
	/**
	 * 鼠标点击事件
	 * @param memberLabel
	 */
	public void onMouseClick(MemberLabel memberLabel);
	/**
	 * 点击删除事件
	 * @param memberLabel
	 */
	public void onDelBtnClick(MemberLabel memberLabel);
	/**
	 * 鼠标双击事件
	 * @param memberLabel
	 */
	public void onMouseDoubleClick(MemberLabel memberLabel);
}

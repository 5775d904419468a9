package com.altarex.shop.client.listener.settlement;

/**
 * 编辑服务商品、项目备注事件监听器
 * 
 *
 */
public interface EditServerProjectMemoListener {

	/**
	 * 关闭编辑面板
	 */
	public void onClosePane();

	/**
	 * 关闭编辑面板后，修改备注信息
	 */
	public void onClosePaneWithMemo(String memo);
}

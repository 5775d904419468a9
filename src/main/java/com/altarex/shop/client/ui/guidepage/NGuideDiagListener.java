/*
 * Contract for a guide dialog's closing, closed and showing-done notifications; each callback
 * receives the dialog concerned.
 */
package com.altarex.shop.client.ui.guidepage;

import java.util.EventListener;

/**
 * <div class="zh" >
 * <p>
 * 用于监控自定义对话框的开关和显示状态。
 * </p>
 * </div>
 */
public interface NGuideDiagListener extends EventListener {

	public void onClosing(NGuideDiag ndiag);

	public void onClosed(NGuideDiag ndiag);

	public void onShowingDone(NGuideDiag ndiag);

}

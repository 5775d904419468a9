/*
 * Same callback shape as the export listener, but for an inventory import; completion still comes
 * through onExportFinished.
 */
package com.altarex.shop.client.listener;

import com.altarex.common.util.ImportOrExportResult;

import java.util.EventListener;

public interface ImportInventoryQueryAgentListener extends EventListener {
	public void onResultFetched(ImportOrExportResult result);
	public void onExportFinished(ImportOrExportResult result);
	public void onFailed(String ctxMessage, int status);
}

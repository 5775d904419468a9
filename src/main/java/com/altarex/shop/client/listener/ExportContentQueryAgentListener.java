/*
 * Callbacks for an export query: fetched and finished results both arrive as ImportOrExportResult,
 * and a failure gives a message and status code.
 */
package com.altarex.shop.client.listener;

import com.altarex.common.util.ImportOrExportResult;

import java.util.EventListener;

public interface ExportContentQueryAgentListener extends EventListener {
	public void onResultFetched(ImportOrExportResult result);
	public void onExportFinished(ImportOrExportResult result);
	public void onFailed(String ctxMessage, int status);
}

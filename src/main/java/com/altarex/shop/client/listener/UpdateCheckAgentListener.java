/*
 * Update check callbacks per component: start, success with the current VersionInfo and an
 * UpdateInfo, and failure with an error code string and number; onAllCheckDone then receives the
 * list of updates.
 */
package com.altarex.shop.client.listener;

import com.mitavio.service.update.UpdateInfo;
import com.mitavio.service.update.VersionInfo;

import java.util.List;

public interface UpdateCheckAgentListener {

	public void onComponentCheckSuc(String component, boolean result, VersionInfo currentVerInfo, UpdateInfo updateInfo);

	public void onComponentCheckFailed(String component, String errcode, int errno);

	public void onComponentCheckStart(String component);

	public void onAllCheckDone(List<UpdateInfo> updates);
}

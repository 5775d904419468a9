/*
 * Holds the progress of one import or export run. It keeps an identifier, a state that starts at
 * running, counts for processed, total and failed items, a temp file path and log text that keeps
 * growing. The class is Serializable so it can be kept as an HTTP session attribute. Its fields
 * are plain values that callers set, and nothing here checks how they relate.
 */
package com.altarex.common.util;

import com.altarex.common.enums.ImportAndExportResultState;

import java.io.Serializable;
import java.util.UUID;

public  class ImportOrExportResult implements Serializable {
	
	/**
	 * Keep this id fixed, or serialized copies of this class stored earlier will no longer
	 * deserialize.
	 */
	private static final long serialVersionUID = -8791030518344426983L;
	
	/**
	 * sessionID的uuid
	 */
	private String sessionId = UUID.randomUUID().toString();
	/**
	 * 处理状态
	 */
	private ImportAndExportResultState state = ImportAndExportResultState.running;
	/**
	 * 已处理的数量
	 */
	private int processCount;
	/**
	 * 总数量
	 */
	private int totalCount;
	/**
	 * 临时文件位置
	 */
	private String tempFile;
	/**
	 * 日志文字列
	 */
	private StringBuilder logContent = new StringBuilder();
	/**
	 * 失败数量
	 */
	private int failCount;
	
	/**
	 * Holds a random UUID made when the instance is created, not taken from any session unless a
	 * caller sets it.
	 */
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public ImportAndExportResultState getState() {
		return state;
	}
	public void setState(ImportAndExportResultState state) {
		this.state = state;
	}
	/**
	 * Both counts start at 0, and nothing here keeps processCount at or below totalCount.
	 */
	public int getProcessCount() {
		return processCount;
	}
	public void setProcessCount(int processCount) {
		this.processCount = processCount;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public String getTempFile() {
		return tempFile;
	}
	public void setTempFile(String tempFile) {
		this.tempFile = tempFile;
	}
	/**
	 * Returns the live builder, so text that callers append goes straight into the stored result.
	 */
	public StringBuilder getLogContent() {
		return logContent;
	}
	/**
	 * Passing null here makes later getLogContent calls return null.
	 */
	public void setLogContent(StringBuilder logContent) {
		this.logContent = logContent;
	}
	public int getFailCount() {
		return failCount;
	}
	public void setFailCount(int failCount) {
		this.failCount = failCount;
	}
	
	
}

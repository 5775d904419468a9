/*
 * Keeps one ImportOrExportResult per HTTP session under a fixed attribute key, so that run's state
 * lasts beyond a single request. startNewExport replaces any stored result with a fresh one in the
 * running state. getImportOrExportResult reads the stored result and creates one if it is absent.
 * gotoSucceed and gotoFailed change that result's state, so one of the first two methods must run
 * before them.
 */
package com.altarex.common.util;

import com.altarex.common.enums.ImportAndExportResultState;

import javax.servlet.http.HttpSession;

public abstract  class ExportOrImportResultProcessor {
	
	protected ExportOrImportResultProcessor(HttpSession session) {
		this.session = session;
	}
	
	private HttpSession session = null;
	/**
	 * Every subclass uses this same key, so all processors in one session read and overwrite the
	 * same result.
	 */
	private final static String SESSION_RESULT = "result";	
	
	public ImportOrExportResult getImportOrExportResult(){				
		ImportOrExportResult result = (ImportOrExportResult)session.getAttribute(SESSION_RESULT);
		if(null == result){
			// Created and stored on the first read, so this method never returns null.
			result = new ImportOrExportResult();			
			session.setAttribute(SESSION_RESULT, result);
		}
		return result;
	}
	
	/**
	 * 开始新的操作
	 */
	public void startNewExport(){
		ImportOrExportResult importOrExportResult = new ImportOrExportResult();
		session.setAttribute(SESSION_RESULT, importOrExportResult);
	}
	
	/**
	 *  成功
	 */
	public void gotoSucceed(){
		// Returns null if nothing is stored yet, and the setState call on the next line then
		// throws.
		ImportOrExportResult importOrExportResult = (ImportOrExportResult)session.getAttribute(SESSION_RESULT);
		importOrExportResult.setState(ImportAndExportResultState.succeed);		
		// Stores the same object again after changing it, so the session registers an attribute
		// update.
		session.setAttribute(SESSION_RESULT, importOrExportResult);
		
	}
	
	/**
	 *  失败
	 */
	public void gotoFailed(){
		ImportOrExportResult importOrExportResult = (ImportOrExportResult)session.getAttribute(SESSION_RESULT);
		importOrExportResult.setState(ImportAndExportResultState.failed);	
		session.setAttribute(SESSION_RESULT, importOrExportResult);
	}
	
}

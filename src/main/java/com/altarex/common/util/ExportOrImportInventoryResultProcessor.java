/*
 * Adds no behaviour of its own and only passes the session to the shared result tracking it
 * inherits.
 */
package com.altarex.common.util;

import javax.servlet.http.HttpSession;

public class ExportOrImportInventoryResultProcessor extends ExportOrImportResultProcessor {		
	
	public ExportOrImportInventoryResultProcessor(HttpSession session) {
		super(session);
		
	}
}

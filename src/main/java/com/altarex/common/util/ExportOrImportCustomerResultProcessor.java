/*
 * Inherits all session-stored result tracking unchanged and only hands its session to the parent.
 */
package com.altarex.common.util;

import javax.servlet.http.HttpSession;

public class ExportOrImportCustomerResultProcessor extends ExportOrImportResultProcessor {		
	
	public ExportOrImportCustomerResultProcessor(HttpSession session) {
		super(session);
		
	}
}

/*
 * Import and export job states. toString returns the same lowercase text as name(), so either can
 * be matched.
 */
package com.altarex.common.enums;

public enum ImportAndExportResultState {
	
	running{
		public String toString()
		{
			return "running";
		}
	},
	succeed{
		public String toString()
		{
			return "succeed";
		}
	},
	failed{
		public String toString()
		{
			return "failed";
		}
	};
	
	private ImportAndExportResultState(){}
	
}

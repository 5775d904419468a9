/*
 * File types with their extension. excel gives xlsx without a leading dot.
 */
package com.altarex.common.enums;

public enum FileType {
	
	excel{
		public String getExtensionName() 
		{
			return "xlsx";
		}
    };
	
	/**
	 * Abstract, so each new constant must supply its extension.
	 */
	abstract public String getExtensionName();
	
	private FileType(){}
}

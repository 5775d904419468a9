/*
 * Trade types, each labelled in Chinese through toString. Code that stores the value should use
 * name(), because the labels don't follow the identifiers.
 */
package com.altarex.common.enums;

public enum ProfessionTypeEnum {

	hairdressing{
		public String toString()
		{
			return "美容";
		}
	},
	hairStyle{
		public String toString()
		{
			return "美发";
		}
	},
	bodybuilding{
		public String toString()
		{
			return "美甲";
		}
	};
	
	private ProfessionTypeEnum(){}
}

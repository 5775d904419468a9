/*
 * Three extra-info kinds for messages; toString returns a Chinese label, so use name() for the
 * identifier.
 */
package com.altarex.aspi.common.enums;

public enum MsgExpansionInfoTypeEnum {

	/** 消费满送额度。 */
	consumptionToSend {
		public String toString() {
			return "消费满送";
		}
	},
	/** 充值赠送额度。 */
	supplementToSend {
		public String toString() {
			return "充送";
		}
	},
	/** 折扣。 */
	discount {
		public String toString() {
			return "进店即享";
		}	
	}
}

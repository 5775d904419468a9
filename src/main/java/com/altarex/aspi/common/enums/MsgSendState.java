/*
 * Four message send states: waiting, sending, sent and failed. toString returns Chinese labels,
 * while name() keeps the identifier.
 */
package com.altarex.aspi.common.enums;

public enum MsgSendState {

	/** 待发送。 */
	waitSend{
		public String toString() {
			return "待发送";
		}
	},
	/** 发送中。 */
	sending{
		public String toString() {
			return "发送中";
		}
	},
	/** 已发送。 */
	alreadySend{
		public String toString() {
			return "已发送";
		}
	},
	/** 发送失败。 */
	sendFailure{
		public String toString() {
			return "发送失败";
		}
	},

}

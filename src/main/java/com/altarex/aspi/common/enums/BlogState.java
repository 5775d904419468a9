/*
 * Blog post states; printing a constant shows its label, not its identifier.
 */
package com.altarex.aspi.common.enums;

public enum BlogState {
	draft {
		public String toString() {
			return "草稿";
		}
	}, 
	published {
		public String toString() {
			return "发布中";
		}
	}, 
	deleted {
		public String toString() {
			return "已删除";
		}
	}
}

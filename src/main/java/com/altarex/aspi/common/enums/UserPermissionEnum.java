/*
 * Shop user roles shopManager, cashier and inventoryManager; printing one shows its label, not
 * identifier.
 */
package com.altarex.aspi.common.enums;

/**
 * <p>用户权限</p>
 */
public enum UserPermissionEnum {
	shopManager {
		public String toString() {
			return "店长";
		}
	},
	cashier {
		public String toString() {
			return "收银员";
		}
	},
	inventoryManager {
		public String toString() {
			return "库存管理员";
		}
	}
}

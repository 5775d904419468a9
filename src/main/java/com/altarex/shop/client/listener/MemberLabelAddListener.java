/*
 * A single callback receiving the MemberLabel that was added.
 */
package com.altarex.shop.client.listener;

import com.altarex.common.pojo.MemberLabel;

public interface MemberLabelAddListener {
	public void onAddMemberLabel(MemberLabel memberLabel);
}

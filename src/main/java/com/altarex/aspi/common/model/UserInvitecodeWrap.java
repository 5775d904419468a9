/*
 * Holds a user id, an invite code string and an int count, each set and read through plain
 * accessors with no checks.
 */
package com.altarex.aspi.common.model;

import java.io.Serializable;

public class UserInvitecodeWrap implements Serializable {

	private static final long serialVersionUID = -7686771804372258362L;
	private String userId;
	private String invitecode;
	/**
	 * Defaults to 0 when never set.
	 */
	private int num;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getInvitecode() {
		return invitecode;
	}

	public void setInvitecode(String invitecode) {
		this.invitecode = invitecode;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

}

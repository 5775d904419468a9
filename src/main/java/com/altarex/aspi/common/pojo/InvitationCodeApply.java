/*
 * Serializable invitation-code application type that declares no data fields, only its
 * serialization id.
 */
package com.altarex.aspi.common.pojo;

import java.io.Serializable;

/**
 * 邀请码申请
 */
public class InvitationCodeApply implements Serializable {

    private static final long serialVersionUID = 9186602996245478944L;
}

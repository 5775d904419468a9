/*
 * Serializable invitation-code type that declares nothing beyond its serialization id.
 */
package com.altarex.aspi.common.pojo;

import java.io.Serializable;

/**
 * 邀请码
 */
public class InviteCode implements Serializable {

    private static final long serialVersionUID = 7194188941638899757L;
}

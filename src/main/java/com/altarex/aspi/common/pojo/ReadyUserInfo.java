/*
 * Serializable type that declares no fields, only its serial version id.
 */
package com.altarex.aspi.common.pojo;

import java.io.Serializable;

/**
 * 预注册用户
 */
public class ReadyUserInfo implements Serializable {

    private static final long serialVersionUID = -4906320255886452126L;
}

/*
 * Serializable type carrying only a fixed serial version id, no fields.
 */
package com.altarex.common.pojo.wechat;

import java.io.Serializable;

public class UnconfirmedInfo implements Serializable {

    private static final long serialVersionUID = 1803722700092212711L;
}

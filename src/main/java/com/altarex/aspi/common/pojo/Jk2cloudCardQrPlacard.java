/*
 * Serializable type that declares only its serialization id and no data fields.
 */
package com.altarex.aspi.common.pojo;

import java.io.Serializable;

/**
 * 微卡二维码海报
 */
public class Jk2cloudCardQrPlacard implements Serializable {

    private static final long serialVersionUID = 4514843480026582523L;
}

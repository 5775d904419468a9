/*
 * Serializable type with no fields or behaviour of its own beyond its version id.
 */
package com.altarex.common.pojo;

import java.io.Serializable;

public class DetailModel implements Serializable {

    private static final long serialVersionUID = 2732799853371670656L;
}

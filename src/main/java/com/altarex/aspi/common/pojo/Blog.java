/*
 * Serializable type; its explicit serialVersionUID pins the stream version.
 */
package com.altarex.aspi.common.pojo;

import java.io.Serializable;

/**
 * 博客文章
 */
public class Blog implements Serializable {

    private static final long serialVersionUID = -4487945648925832720L;
}

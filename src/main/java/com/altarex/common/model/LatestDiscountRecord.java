/*
 * Serializable type that declares no fields, only its serial version id.
 */
package com.altarex.common.model;

import java.io.Serializable;

public class LatestDiscountRecord implements Serializable {

    private static final long serialVersionUID = -5905012274868032101L;
}

/*
 * Empty serializable type; its only member is a fixed serialVersionUID.
 */
package com.altarex.common.pojo;

import java.io.Serializable;

public class ConsignProductPK implements Serializable {

    private static final long serialVersionUID = 3454121619378096905L;
}

/*
 * Serializable type holding no fields beyond its fixed serial version id.
 */
package com.altarex.common.pojo;

import java.io.Serializable;

public class StoredValueCardPayRecord implements Serializable {

    private static final long serialVersionUID = 5184834155975862318L;
}

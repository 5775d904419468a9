/*
 * A serializable type with no fields beyond its serialVersionUID.
 */
package com.altarex.shop.common.model.app;

import java.io.Serializable;

public class AppointmentInfoTimeFrameWrap implements Serializable {

    private static final long serialVersionUID = -4842054989067130292L;
}

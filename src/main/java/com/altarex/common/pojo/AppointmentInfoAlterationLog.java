/*
 * Serializable class holding no data, declaring only its fixed serialization version id.
 */
package com.altarex.common.pojo;

import java.io.Serializable;

public class AppointmentInfoAlterationLog implements Serializable {

    private static final long serialVersionUID = -7238351151926050605L;
}

/*
 * Lists appointment states, each with a display label and a colour; the abstract toString and
 * getColor force every constant to supply both.
 */
package com.altarex.common.enums;

import java.awt.Color;

public enum AppointmentStatusEnum {
    waitConfirm {
        public String toString() {
            return "待确认";
        }
        // Color.decode parses the hex string, creating a new Color on each call.
        public Color getColor(){return Color.decode("#fab549");}
    },
    schedule {
        public String toString() {
            return "已接单";
        }
        public Color getColor(){return Color.decode("#55a4f9");}
    },
    canceled  {
        public String toString() {
            return "店铺取消";
        }
        public Color getColor(){return Color.decode("#fc5c63");}
    },
    customerCanceled  {
        public String toString() {
            return "顾客取消";
        }
        public Color getColor(){return Color.decode("#ea3f47");}
    },
    done {
        public String toString() {
            return "已完成";
        }
        public Color getColor(){return Color.decode("#55d396");}
    },
    dated {
        public String toString() {
            return "已过期";
        }
        public Color getColor(){return Color.decode("#c3c3c3");}
    };


    public abstract String toString();
    public abstract Color getColor();
    /**
     * Holds four of the six states, leaving out canceled and customerCanceled; the field is public
     * and not final, so callers can replace it.
     */
    public static AppointmentStatusEnum[] appointmentStatusEnumList=new AppointmentStatusEnum[]{waitConfirm, schedule,  done,dated};

}

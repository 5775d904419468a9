/*
 * Three device kinds, each overriding toString to give a display label rather than its constant
 * name.
 */
package com.altarex.aspi.common.enums;

/**
 * 创建设备类型
 * 
 */
public enum DeviceType {
    /**
     * Enum.valueOf still expects the constant name, such as "pc", not this label.
     */
    pc {
        public String toString() {
            return "电脑设备";
        }
    } ,
    android {
        public String toString() {
            return "安卓设备";
        }
    } ,
    ios {
        public String toString() {
            return "苹果设备";
        }
    }
}

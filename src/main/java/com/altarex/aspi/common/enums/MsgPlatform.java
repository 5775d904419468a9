/*
 * Two message platforms, each giving a display label through toString.
 */
package com.altarex.aspi.common.enums;

/**
 * 短信平台
 * 
 */
public enum MsgPlatform {

    /**
     * 阿里云短信
     */
    aliyun {
        public String toString() {
            return "阿里云";
        }
    },
    /**
     * C123短信
     */
    c123 {
        public String toString() {
            return "C123";
        }
    };

}

/*
 * Four member levels, each returning a display label from toString; the first, all, is listed
 * alongside the levels themselves.
 */
package com.altarex.common.enums;

public enum MemberLevelEnum {
    all {
        public String toString() {
            return "全部";
        }
    },
    preparation {
        public String toString() {
            return "普通会员";
        }
    },
    normal {
        public String toString() {
            return "常会员";
        }
    },
    latent {
        public String toString() {
            return "潜在会员";
        }
    }
}

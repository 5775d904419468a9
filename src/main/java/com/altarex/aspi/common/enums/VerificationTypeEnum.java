/*
 * Three verification purposes, register, resetPwd and queryInviteCode. toString gives each a
 * label, so resetPwd prints 忘记密码.
 */
package com.altarex.aspi.common.enums;

public enum  VerificationTypeEnum {
    register(){
        @Override
        public String toString() {
            return "注册";
        }
    },
    resetPwd(){
        @Override
        public String toString() {
            return "忘记密码";
        }
    },
    queryInviteCode(){
        @Override
        public String toString() {
            return "查看店铺邀请码";
        }
    }
}

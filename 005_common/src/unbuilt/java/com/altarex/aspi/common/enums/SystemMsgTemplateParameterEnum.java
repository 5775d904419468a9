/*
 * Gives each message-template parameter a display label that ends in its ${key} placeholder, read
 * through toString, while name() keeps the bare key. For every constant the key inside the braces
 * equals the constant's name. For example, code prints 验证码：${code} and its name() is code.
 */
package com.altarex.aspi.common.enums;

public enum SystemMsgTemplateParameterEnum {
    /** 验证码占位符*/
    code(){
        @Override
        public String toString() {
            // The label and the placeholder are joined by a full-width colon. A lookup by valueOf
            // must use name(), because valueOf(toString()) throws IllegalArgumentException.
            return "验证码：${code}";
        }
    },
    /** 激活码占位符*/
    activationCode(){
        @Override
        public String toString() {
            return "激活码：${activationCode}";
        }
    },
    /** 邀请码占位符*/
    inviteCode(){
        @Override
        public String toString() {
            return "邀请码：${inviteCode}";
        }
    },
    /** 密码占位符*/
    pwd(){
        @Override
        public String toString() {
            return "密码：${pwd}";
        }
    },
    /** 产品占位符*/
    product(){
        @Override
        public String toString() {
            return "产品：${product}";
        }
    },
    /** 活动项目占位符*/
    item(){
        @Override
        public String toString() {
            return "活动项目：${item}";
        }
    },
    /** 店铺名称占位符*/
    shopName(){
        @Override
        public String toString() {
            return "店铺名称：${shopName}";
        }
    },
    /** 会员姓名占位符*/
    memberName(){
        @Override
        public String toString() {
            return "会员姓名：${memberName}";
        }
    },
    /** 企业号占位符*/
    companyNum(){
        @Override
        public String toString() {
            return "企业号：${companyNum}";
        }
    },
    /** 产品版本号*/
    version(){
        @Override
        public String toString() {
            return "版本号：${version}";
        }
    };
}

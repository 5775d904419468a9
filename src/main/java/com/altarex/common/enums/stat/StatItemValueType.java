/*
 * Tags how a monthly statistic's value is held: XML, double or integer.
 */
package com.altarex.common.enums.stat;

/**
 * 每个月的统计项目值的类型
 */
public enum StatItemValueType {
    xmlType,
    doubleType,
    intType
}

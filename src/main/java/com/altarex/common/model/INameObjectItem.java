/*
 * Contract for objects that supply their own display string through getDisplayValue.
 */
package com.altarex.common.model;

/**
 * 具有名称和对象的接口
 */
public interface INameObjectItem {
    String getDisplayValue();
}

/*
 * Method annotation kept at runtime whose useListImpl element names a Class, ArrayList when left
 * unset.
 */
package com.mitavio.io.httprpc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;

/**
 *
 * 自定义异常处理
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CustomizeException {
    Class useListImpl() default ArrayList.class;
}

/*
 * Deprecated type annotation kept at runtime whose required implClass element gives an
 * implementation class name as a String.
 */
package com.mitavio.io.httprpc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记缺省接口实现类
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Deprecated
public @interface DefaultRPCServiceImpl {
    String implClass();
}

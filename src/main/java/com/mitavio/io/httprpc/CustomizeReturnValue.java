/*
 * Method annotation kept at runtime that names, through its required useCustomizer element, the
 * CustomizedCloner class to apply.
 */
package com.mitavio.io.httprpc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CustomizeReturnValue {
    Class<? extends CustomizedCloner> useCustomizer();
}

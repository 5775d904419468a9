/*
 * Type annotation read at run time by HttpRPCConfigUtil.mappingServiceName: with method
 * SERVICE_MAPPING, identifier gives the implementation class name.
 */
package com.mitavio.io.httprpc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.TYPE})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface ServerInvoking {

    InvokingMethod method() default InvokingMethod.SERVICE_MAPPING;
    // Has no default, so every use of the annotation must set it.
    String identifier();
    SerializeMethod serialize() default SerializeMethod.BINARY;
}

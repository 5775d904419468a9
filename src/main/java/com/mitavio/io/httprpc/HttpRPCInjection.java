/*
 * Marker annotation allowed only on fields and kept at run time so reflection can see it; it has
 * no members.
 */
package com.mitavio.io.httprpc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value={ElementType.FIELD})
@Retention(value=RetentionPolicy.RUNTIME)
public @interface HttpRPCInjection {
    
}

/*
 * Run-time marker for methods; both HttpRPCTokenVerifier.chgToken and its implementation carry it.
 */
package com.mitavio.io.httprpc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value={ElementType.METHOD})
@Retention(value=RetentionPolicy.RUNTIME)
public @interface HttpRPCSessionTokenRequired {
    
}

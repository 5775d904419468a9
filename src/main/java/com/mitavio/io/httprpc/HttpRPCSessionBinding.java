/*
 * getSessionBinding returns one lazily created instance shared by all callers, whatever session
 * string is passed.
 */
package com.mitavio.io.httprpc;

import java.util.HashMap;
import java.util.Map;

public final class HttpRPCSessionBinding {

    private static HttpRPCSessionBinding binding = null;

    private Map<String, Object> bindindMap = new HashMap<String, Object>();

    public static synchronized HttpRPCSessionBinding getSessionBinding(String session) {

        if (binding == null) {
            binding = new HttpRPCSessionBinding();
        }

        return binding;
    }
}

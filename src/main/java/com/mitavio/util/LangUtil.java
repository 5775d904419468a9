package com.mitavio.util;

import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * Reflection helpers.
 */
public final class LangUtil {

    private LangUtil() {
    }

    /**
     * Counts the parameters of the method whose type is the given type or a subtype of it.
     */
    public static int getParameterTypeCount(Method method, Class type) {
        int count = 0;
        for (Class c : method.getParameterTypes()) {
            if (type.isAssignableFrom(c)) {
                count++;
            }
        }
        return count;
    }

    public static boolean paramContainsStreamClassType(Method method) {
        return getParameterTypeCount(method, InputStream.class) > 0;
    }

    /**
     * Finds a method by name whose parameters accept the given types and whose return type can be
     * assigned to the given one; null when the class has none.
     */
    public static Method getWeakMethodFromClass(Class c, String name, Class[] paraTypes, Class returnType) {
        int n = paraTypes == null ? 0 : paraTypes.length;
        for (Method m : c.getMethods()) {
            Class[] types = m.getParameterTypes();
            if (!m.getName().equals(name) || types.length != n) {
                continue;
            }
            if (returnType != null && !returnType.isAssignableFrom(m.getReturnType())) {
                continue;
            }
            boolean match = true;
            for (int i = 0; i < n && match; i++) {
                match = paraTypes[i] == null || types[i].isAssignableFrom(paraTypes[i]);
            }
            if (match) {
                return m;
            }
        }
        return null;
    }
}

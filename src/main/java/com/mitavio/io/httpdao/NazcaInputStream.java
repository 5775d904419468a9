package com.mitavio.io.httpdao;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Reads the objects of the RPC wire format; classes are resolved through the thread's context class
 * loader first, so a container's web application classes are found. Only the classes that the
 * messages carry are read (see isWireClass); any other class in the stream is refused.
 */
public class NazcaInputStream extends ObjectInputStream {

    public NazcaInputStream(InputStream in) throws IOException {
        super(in);
        setObjectInputFilter(info -> {
            Class<?> c = info.serialClass();
            while (c != null && c.isArray()) {
                c = c.getComponentType();
            }
            return c == null || c.isPrimitive() || isWireClass(c.getName()) ? ObjectInputFilter.Status.UNDECIDED
                    : ObjectInputFilter.Status.REJECTED;
        });
    }

    /**
     * The classes an RPC message may hold: the project's own, the JDK's boxes, strings, exceptions,
     * collections, dates, time zones and numbers, and the stream type that names a streamed argument or result.
     */
    public static boolean isWireClass(String name) {
        String pkg = name.substring(0, Math.max(name.lastIndexOf('.'), 0));
        return name.startsWith("com.altarex.") || name.startsWith("com.mitavio.") || pkg.equals("java.lang")
                || pkg.equals("java.util") || pkg.equals("java.math") || pkg.equals("java.sql") || name.equals("java.io.InputStream")
                || name.equals("sun.util.calendar.ZoneInfo");
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl != null) {
            try {
                return Class.forName(desc.getName(), false, cl);
            } catch (ClassNotFoundException e) {
                // falls back to the default resolution, which also knows the primitive types
            }
        }
        return super.resolveClass(desc);
    }
}

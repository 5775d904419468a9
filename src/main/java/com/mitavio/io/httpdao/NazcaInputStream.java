package com.mitavio.io.httpdao;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Reads the objects of the RPC wire format; classes are resolved through the thread's context class
 * loader first, so a container's web application classes are found.
 */
public class NazcaInputStream extends ObjectInputStream {

    public NazcaInputStream(InputStream in) throws IOException {
        super(in);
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

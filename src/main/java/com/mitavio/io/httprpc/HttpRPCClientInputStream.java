/*
 * Wraps another stream and reports a caller-supplied count from available(), counting it down as
 * bytes are read; close closes the wrapped stream.
 */
package com.mitavio.io.httprpc;

import java.io.IOException;
import java.io.InputStream;

public class HttpRPCClientInputStream extends InputStream {

    private InputStream upperIS = null;
    private int availiable = 0;

    public HttpRPCClientInputStream(InputStream is, int avl) {
        super();
        upperIS = is;
        availiable = avl;
    }

    @Override
    public int available() throws IOException {
        return availiable;
    }

    @Override
    public int read() throws IOException {
        int b = upperIS.read();
        // Only single-byte read is overridden, but InputStream's inherited bulk reads call it per
        // byte. Example: with a count of 3, reading 5 bytes leaves available() at 0.
        if (b != -1 && availiable > 0) {
            availiable--;
        }
        return b;
    }

    @Override
    public void close() throws IOException {
        upperIS.close();
    }
}

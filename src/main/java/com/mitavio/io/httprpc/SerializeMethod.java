/*
 * Serialization formats that ServerInvoking.serialize can name; the default there is BINARY.
 */
package com.mitavio.io.httprpc;

public enum SerializeMethod {
    BINARY,
    JSON
}

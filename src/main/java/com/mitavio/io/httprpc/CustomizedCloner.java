/*
 * Generic contract that takes a value of type T and returns a customized clone of it.
 */
package com.mitavio.io.httprpc;

public interface CustomizedCloner<T> {
    T customClone(T t);
}

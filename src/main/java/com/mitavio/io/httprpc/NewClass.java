/*
 * Entry point with an empty body; running it does nothing.
 */
package com.mitavio.io.httprpc;

public class NewClass {
    public static void main(String[] args) {
        
    }
}

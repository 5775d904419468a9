/*
 * Serializable HashMap used as a token and given a random UUID string as its ID by the only
 * constructor, so the empty default never survives construction.
 */
package com.mitavio.io.httpdao;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

public class Token extends HashMap implements Serializable {


    public Token() {
        setTokenID(UUID.randomUUID().toString());
    }
    private String tokenID = "";

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }
}

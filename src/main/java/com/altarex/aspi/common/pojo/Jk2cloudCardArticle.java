/*
 * Serializable bean pairing an article id with a url string; both accessors store and return the
 * values unchanged, with no format check on the url.
 */
package com.altarex.aspi.common.pojo;

import java.io.Serializable;

public class Jk2cloudCardArticle implements Serializable {

    private static final long serialVersionUID = 1710762589290258502L;

    private String articleId;
    private String url;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}

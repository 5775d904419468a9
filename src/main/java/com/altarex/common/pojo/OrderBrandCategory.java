/*
 * Serializable category record with an id, a category name and a sub-category name; OrderBrandLog
 * holds one as the category of a move. It has no equals or hashCode of its own, so instances
 * compare by reference.
 */
package com.altarex.common.pojo;

import java.io.Serializable;

public class OrderBrandCategory implements Serializable {

    private static final long serialVersionUID = -3468014226645878244L;

    private String id;
    private String categoryName;
    private String subCategoryName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }
}

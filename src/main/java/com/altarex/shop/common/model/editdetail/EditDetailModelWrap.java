/*
 * Describes one block of an edit-detail model: a ModelTypeEnum type, an images string, an image
 * size, a title, content text, an id and a softOrder. Each field starts null and is stored as
 * given.
 */
package com.altarex.shop.common.model.editdetail;

import com.altarex.common.enums.editdetail.ModelTypeEnum;
import java.io.Serializable;

public class EditDetailModelWrap implements Serializable {

    private static final long serialVersionUID = 4663497482450963029L;

    /**
     * One String, not a list; nothing here parses or splits it.
     */
    private String images;
    private String id;
    private ModelTypeEnum modelType;
    /**
     * A boxed Double, so fractional sizes are kept, and no range is checked.
     */
    private Double imageSize;
    private String title;
    private String content;
    /**
     * A boxed Integer, so it stays null until set; callers ordering blocks by it must handle null.
     */
    private Integer softOrder;

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ModelTypeEnum getModelType() {
        return modelType;
    }

    public void setModelType(ModelTypeEnum modelType) {
        this.modelType = modelType;
    }

    public Double getImageSize() {
        return imageSize;
    }

    public void setImageSize(Double imageSize) {
        this.imageSize = imageSize;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSoftOrder(Integer softOrder) {
        this.softOrder = softOrder;
    }
}

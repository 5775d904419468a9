/*
 * Lists six layouts for a detail block: a single image, plain text, image left or right of text,
 * titled text, and images in a row. Each constant's toString returns a Chinese label instead of
 * its name.
 */
package com.altarex.common.enums.editdetail;

public enum ModelTypeEnum {
    /**
     * 单张图片
     */
    onlyImage {
        // Because toString is overridden, code that needs the stored identifier should use name()
        // or valueOf, which still work on names such as onlyImage.
        @Override
        public String toString() {
            return "单张图片";
        }
    },
    /**
     * 纯文本
     */
    onlyText {
        @Override
        public String toString() {
            return "纯文本";
        }
    },
    /**
     * 左图右文
     */
    leftImageRightText {
        @Override
        public String toString() {
            return "左图右文";
        }
    },
    /**
     * 左文右图
     */
    leftTextRightImage {
        @Override
        public String toString() {
            return "左文右图";
        }
    },
    /**
     * 有标题的文本
     */
    titleAndContent {
        @Override
        public String toString() {
            return "有标题的文本";
        }
    },
    /**
     * 图片水平排列
     */
    horizontalImageAndText {
        @Override
        public String toString() {
            return "图片水平排列";
        }
    };

    /**
     * Holds all six constants in declaration order, the same order values() gives.
     */
    public static final ModelTypeEnum[] ALL_MODEL_TYPE = {
            ModelTypeEnum.onlyImage, ModelTypeEnum.onlyText, ModelTypeEnum.leftImageRightText,
            ModelTypeEnum.leftTextRightImage, ModelTypeEnum.titleAndContent, ModelTypeEnum.horizontalImageAndText
    };
}

/*
 * Loads a bundled image by file name from the classpath folder com/mitavio/ui/res through
 * GraphicsTool.readImage.
 */
package com.mitavio.ui;

import java.awt.image.BufferedImage;

/**
 * 读取本库自带的图片资源（com/mitavio/ui/res/ 下）。
 */
public class NazcaResourceTool {

    public static BufferedImage read(String name) {
        return GraphicsTool.readImage(NazcaResourceTool.class.getResource("/com/mitavio/ui/res/" + name));
    }
}

/*
 * Loads images, icons and raw streams from the client's bundled UI resource folder on the
 * classpath, and all three methods resolve a file name the same way.
 */
package com.altarex.shop.client.util;

import com.mitavio.ui.GraphicsTool;

import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.swing.ImageIcon;

public class ResourceUtil {
    /**
     * All names resolve under /com/altarex/shop/client/ui/res/ on the classpath.
     */
    public static BufferedImage readImage(String fileName) {
        return GraphicsTool.readImage(ResourceUtil.class.getResource("/com/altarex/shop/client/ui/res/" + fileName));
    }
    public static ImageIcon readIcon(String fileName) {
        return new ImageIcon(ResourceUtil.class.getResource("/com/altarex/shop/client/ui/res/" + fileName));
    }
	public static InputStream readStream(String fileName) {
		// getResourceAsStream returns null for a missing name, and the caller owns closing the
		// stream.
		return ResourceUtil.class.getResourceAsStream("/com/altarex/shop/client/ui/res/" + fileName);
	}
}

/*
 * Loads picture resources from the client's ui/res class path folder and hands them out as shared
 * BufferedImage objects, reading each file at most once per successful load. readImage is the
 * single loader: every getter goes through it, and it keeps decoded files in a per-file-name
 * cache. The head portrait getters add a second layer: they pick a source image by gender (and
 * rank for employees), pass it through PaintImageUtil.paintCircleImage, and cache the painted
 * result under a key built from every argument. The synchronized static methods all lock the
 * class, so cache check, load and store happen as one step per call.
 */
package com.altarex.shop.client.util;

import com.altarex.common.enums.EmployeeLevelEnum;
import com.altarex.shop.client.ui.PaintImageUtil;

import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * @Description 资源图片读取类，图片需放到ui包中
 */
public class Jk2cloudResourceUtil {

    /**
     * Each of these fields holds one source image after its first load and is filled lazily by its
     * getter. While a field is null, the next call asks readImage again.
     */
    private static BufferedImage reversalHead = null;
    private static BufferedImage male_customer = null;
    private static BufferedImage female_customer = null;
    private static BufferedImage male_basic = null;
    private static BufferedImage male_middle = null;
    private static BufferedImage male_tall = null;
    private static BufferedImage female_basic = null;
    private static BufferedImage female_middle = null;
    private static BufferedImage female_tall = null;
    private static BufferedImage default_distount = null;
    private static BufferedImage server_consumables = null;
    /**
     * Painted customer portraits, keyed as width*height*inWidthCut*gender, for example
     * "40*40*2*1".
     */
    private static final Map<String, BufferedImage> defaultCustomerHead = Collections
            .synchronizedMap(new HashMap<String, BufferedImage>());
    /**
     * Painted employee portraits, keyed like the customer map with the rank name appended, for
     * example "40*40*2*1*middleRank".
     */
    private static final Map<String, BufferedImage> defaultEmployeeHead = Collections
            .synchronizedMap(new HashMap<String, BufferedImage>());
    /**
     * Decoded files keyed by bare file name. A failed read is never stored here, so a later call
     * retries it.
     */
    private static final Map<String, BufferedImage> cache = Collections
            .synchronizedMap(new HashMap<String, BufferedImage>());

    /**
     * Square variant: width and height both take size, so the cache key repeats it, for example
     * "32*32*0*2".
     */
    public static BufferedImage getDefaultCustomerHeadPortrait4Size(int size, int inWidthCut, Integer gender) {
        return getDefaultCustomerHeadPortrait4Size(size, size, inWidthCut, gender);
    }

    /**
     * Only gender 1 selects the male picture. Any other value, null included, falls into the
     * female branch. The painted image is cached per key, so later callers with the same four
     * values get the same instance back without repainting.
     */
    public static synchronized BufferedImage getDefaultCustomerHeadPortrait4Size(int width, int height, int inWidthCut, Integer gender) {
        // The gender goes in as text, so null gives a distinct key such as "40*40*2*null", even
        // though it paints the same picture as gender 0.
        String size = width + "*" + height + "*" + inWidthCut + "*" + gender;
        BufferedImage bui = defaultCustomerHead.get(size);
        if (null == bui) {
            BufferedImage bi = null;
            if (gender != null && gender == 1) {
                if (null == male_customer) {
                    male_customer = Jk2cloudResourceUtil.readImage("male_customer.png");
                }
                bi = male_customer;
            } else {
                if (null == female_customer) {
                    female_customer = Jk2cloudResourceUtil.readImage("female_customer.png");
                    bi = female_customer;
                } else {
                    bi = female_customer;
                }
            }
            bui = PaintImageUtil.paintCircleImage(width, height, inWidthCut, bi);
            defaultCustomerHead.put(size, bui);
        }
        return bui;
    }

    /**
     * Square variant of the employee portrait getter. It passes size as both width and height.
     */
    public static BufferedImage getDefaultEmployeeHeadPortrait4Size(int size, int inWidthCut, Integer gender,
                                                                    EmployeeLevelEnum level) {
        return getDefaultEmployeeHeadPortrait4Size(size, size, inWidthCut, gender, level);
    }

    /**
     * level must not be null: level.name() in the key and the switch both dereference it.
     */
    public static synchronized BufferedImage getDefaultEmployeeHeadPortrait4Size(int width, int height, int inWidthCut,
                                                                                 Integer gender,
                                                                                 EmployeeLevelEnum level) {
        String key = width + "*" + height + "*" + inWidthCut + "*" + gender + "*" + level.name();
        // The stored value is returned as is, even if an earlier paint stored null under this key.
        if (defaultEmployeeHead.containsKey(key)) {
            return defaultEmployeeHead.get(key);
        }
        BufferedImage bi = null;
        if (gender != null && gender == 1) {
            switch (level) {
                case basicRank:
                    if (null == male_basic) {
                        bi = Jk2cloudResourceUtil.readImage("male_basic.png");
                        male_basic = bi;
                    } else {
                        bi = male_basic;
                    }
                    break;
                case middleRank:
                    if (null == male_middle) {
                        bi = Jk2cloudResourceUtil.readImage("male_middle.png");
                        male_middle = bi;
                    } else {
                        bi = male_middle;
                    }
                    break;
                case tallRank:
                    if (null == male_tall) {
                        bi = Jk2cloudResourceUtil.readImage("male_tall.png");
                        male_tall = bi;
                    } else {
                        bi = male_tall;
                    }
                    break;
                // Ranks other than the three named ones reuse the basic picture and its field.
                default:
                    if (null == male_basic) {
                        bi = Jk2cloudResourceUtil.readImage("male_basic.png");
                        male_basic = bi;
                    } else {
                        bi = male_basic;
                    }
                    break;
            }
        } else {
            switch (level) {
                case basicRank:
                    if (null == female_basic) {
                        bi = Jk2cloudResourceUtil.readImage("female_basic.png");
                        female_basic = bi;
                    } else {
                        bi = female_basic;
                    }
                    break;
                case middleRank:
                    if (null == female_middle) {
                        bi = Jk2cloudResourceUtil.readImage("female_middle.png");
                        female_middle = bi;
                    } else {
                        bi = female_middle;
                    }
                    break;
                case tallRank:
                    if (null == female_tall) {
                        bi = Jk2cloudResourceUtil.readImage("female_tall.png");
                        female_tall = bi;
                    } else {
                        bi = female_tall;
                    }
                    break;
                default:
                    if (null == female_basic) {
                        bi = Jk2cloudResourceUtil.readImage("female_basic.png");
                        female_basic = bi;
                    } else {
                        bi = female_basic;
                    }
                    break;
            }
        }
        // The painted result replaces bi, so the cached value is the circle image, not the raw
        // source.
        bi = PaintImageUtil.paintCircleImage(width, height, inWidthCut, bi);
        defaultEmployeeHead.put(key, bi);
        return bi;
    }

    /**
     * 获取反向头像
     */
    public static synchronized BufferedImage getReversalHeadPortrait() {
        if (reversalHead == null) {
            reversalHead = Jk2cloudResourceUtil.readImage("reversal_head.png");
        }
        return reversalHead;
    }

    /**
     * 获取默认优惠券图片
     */
    public static synchronized BufferedImage getDefaultDistountImg() {
        if (default_distount == null) {
            default_distount = Jk2cloudResourceUtil.readImage("discountCoupon.png");
        }
        return default_distount;
    }

    /**
     * 获取默认耗材图片
     */
    public static synchronized BufferedImage getDefaultConsumablesImg() {
        if (server_consumables == null) {
            server_consumables = Jk2cloudResourceUtil.readImage("default-product.png");
        }
        return server_consumables;
    }

    /**
     * Every image in this class is loaded through here. The name is appended to the fixed folder
     * path, so it may include a subfolder but no leading slash.
     */
    public static synchronized BufferedImage readImage(String fileName) {
        BufferedImage bi = cache.get(fileName);
        if (bi == null) {
            try {
                // Files are looked up under /com/altarex/shop/client/ui/res/ on the class path. A
                // missing file makes getResource return null, which ImageIO.read rejects, so the
                // call lands in the catch block.
                bi = ImageIO.read(
                        Jk2cloudResourceUtil.class.getResource("/com/altarex/shop/client/ui/res/" + fileName));
                cache.put(fileName, bi);
            } catch (Exception ex) {
                // On failure the trace is printed and null is returned to the caller instead of an
                // exception.
                ex.printStackTrace();
            }
        }
        return bi;
    }

    /**
     * Wraps the cached image from readImage in a new ImageIcon on each call.
     */
    public static ImageIcon readIcon(String fileName) {
        return new ImageIcon(readImage(fileName));
    }
}

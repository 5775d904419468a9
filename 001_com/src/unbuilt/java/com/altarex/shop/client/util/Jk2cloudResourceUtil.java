/*
 * Loads bundled images from the classpath folder /com/altarex/shop/client/ui/res/ and keeps each
 * raw image in a static field, so a file is read again only while its field is still null. The two
 * portrait getters pick a raw image by gender (and, for employees, by level). They pass it through
 * PaintImageUtil.paintCircleImage at the requested size and cache the result in a map keyed by
 * every argument. The other getters lazily load one fixed image each. Every getter that touches a
 * cache is static synchronized, so the lazy fields and both maps are only read and written under
 * the class lock.
 */
package com.altarex.shop.client.util;

import com.altarex.common.enums.EmployeeLevelEnum;
import com.altarex.shop.client.ui.PaintImageUtil;
import com.mitavio.ui.GraphicsTool;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * 读取外部资源
 * 
 */
public class Jk2cloudResourceUtil {
    /**
     * 头像背景
     */
    private static BufferedImage reversalHead = null;

    /**
     * 默认客户头像
     */
    private static BufferedImage male_customer = null;
    /**
     * Filled from female_customer.png the first time a portrait is built for any gender other than
     * 1, including null, and reused after that.
     */
    private static BufferedImage female_customer = null;
    /**
     * 员工默认头像
     */
    private static BufferedImage male_basic = null;
    /**
     * Each level field is filled on first use from its own png and then shared by every size and
     * inset built from it.
     */
    private static BufferedImage male_middle = null;
    private static BufferedImage male_tall = null;
    private static BufferedImage female_basic = null;
    private static BufferedImage female_middle = null;
    private static BufferedImage female_tall = null;
    /**
     * 默认折扣券
     */
    private static BufferedImage default_distount = null;
    /**
     * 默认消耗品
     */
    private static BufferedImage server_consumables = null;
    /**
     * 缓存默认头像
     */
    private static Map<String, BufferedImage> defaultCustomerHead = new HashMap<>();
    /**
     * Maps "width*height*inWidthCut*gender*levelName" to the finished portrait, for example
     * "48*48*3*1*basicRank"; a key that is already present is returned without rebuilding.
     */
    private static Map<String, BufferedImage> defaultEmployeeHead = new HashMap<>();

    /**
     * 
     * @param fileName
     *            String
     * @return BufferedImage
     */
    public static BufferedImage readImage(String fileName) {
        // A leading slash makes Class.getResource resolve from the classpath root, so fileName is
        // relative to the res folder, for example "male_basic.png".
        return GraphicsTool.readImage(Jk2cloudResourceUtil.class.getResource("/com/altarex/shop/client/ui/res/" //$NON-NLS-1$
                + fileName));
    }

    /**
     * 
     * @param fileName
     *            String
     * @return ImageIcon
     */
    public static ImageIcon readIcon(String fileName) {

        // Same resource lookup as readImage, returned as an ImageIcon instead of a BufferedImage.
        return new ImageIcon(Jk2cloudResourceUtil.class.getResource("/com/altarex/shop/client/ui/res/" // $NON-NLS-1$
                + fileName));
    }

    /**
     * 
     * @param fileName
     *            String
     * @return InputStream
     */
    public static InputStream readStream(String fileName) {
        // The caller receives the raw stream and is responsible for closing it.
        return Jk2cloudResourceUtil.class.getResourceAsStream("/com/altarex/shop/client/ui/res/" + fileName);
    }

    /**
     * 默认客户头像
     * 
     * @param size
     *            int - 头像大小
     * @param inWidthCut
     *            Inner coil width
     * @param gender
     *            Integer
     * @return BufferedImage
     */
    public static BufferedImage getDefaultCustomerHeadPortrait4Size(int size, int inWidthCut, Integer gender) {
        // Square form: width and height both take size.
        return getDefaultCustomerHeadPortrait4Size(size, size, inWidthCut, gender);
    }

    /**
     * 得到默认的customer头像
     * 
     * @param with
     *            int
     * @param height
     *            int
     * @param inWidthCut
     *            Inner coil width
     * @param gender
     *            Integer
     * @return BufferedImage
     */
    public static synchronized BufferedImage getDefaultCustomerHeadPortrait4Size(int with, int height, int inWidthCut,
            Integer gender) {
        // The cache key joins all arguments; for example 40, 40, 2 and gender 1 give "40*40*2*1",
        // and a null gender gives a separate "...*null" entry.
        String size = with + "*" + height + "*" + inWidthCut + "*" + gender;
        // A missing key, or one stored with a null value, triggers a rebuild; otherwise the cached
        // portrait is returned directly.
        if (defaultCustomerHead.get(size) == null || defaultCustomerHead.get(size) == null) {
            Map<Integer, BufferedImage> map = new HashMap<>();
            BufferedImage bi = null;
            // Only gender 1 selects the male image; 0, 2, null or any other value falls through to
            // the female image.
            if ((gender != null) && (gender == 1)) {
                if (null == male_customer) {
                    bi = Jk2cloudResourceUtil.readImage("male_customer.png"); //$NON-NLS-1$
                    male_customer = bi;
                } else {
                    bi = male_customer;
                }

            } else {
                if (null == female_customer) {
                    bi = Jk2cloudResourceUtil.readImage("female_customer.png"); //$NON-NLS-1$
                    female_customer = bi;
                } else {
                    bi = female_customer;
                }
            }
            // The raw image stays in its static field for reuse, while the map receives the result
            // painted for this width, height and inWidthCut.
            bi = PaintImageUtil.paintCircleImage(with, height, inWidthCut, bi);
            map.put(gender, bi);
            defaultCustomerHead.put(size, bi);
        }
        return defaultCustomerHead.get(size);
    }

    /**
     * 默认员工头像
     * 
     * @param size
     *            int - 头像大小
     * @param inWidthCut
     *            Inner coil width
     * @param gender
     *            gender
     * @param level
     *            level
     * @return BufferedImage
     */
    public static BufferedImage getDefaultEmployeeHeadPortrait4Size(int size, int inWidthCut, Integer gender,
            EmployeeLevelEnum level) {
        // Square form of the employee getter: width and height both take size.
        return getDefaultEmployeeHeadPortrait4Size(size, size, inWidthCut, gender, level);
    }

    /**
     * 得到默认的员工头像
     * 
     * @param with
     *            int
     * @param height
     *            int
     * @param inWidthCut
     *            inWidthCut
     * @param gender
     *            gender
     * @param level
     *            level
     * @return BufferedImage
     */
    public static synchronized BufferedImage getDefaultEmployeeHeadPortrait4Size(int with, int height, int inWidthCut,
            Integer gender, EmployeeLevelEnum level) {

        // level.name() is evaluated here, so level must not be null; for example 48, 48, 3, gender
        // 2 and middleRank give "48*48*3*2*middleRank".
        String key = with + "*" + height + "*" + inWidthCut + "*" + gender + "*" + level.name();
        if (defaultEmployeeHead.containsKey(key)) {
            return defaultEmployeeHead.get(key);
        }
        BufferedImage bi = null;
        // As for customers, only gender 1 picks the male set, and the switch inside each branch
        // then picks the basic, middle or tall image.
        if ((gender != null) && (gender == 1)) {
            switch (level) {
            case basicRank: // 初级
                if (null == male_basic) {
                    bi = Jk2cloudResourceUtil.readImage("male_basic.png"); //$NON-NLS-1$
                    male_basic = bi;
                } else {
                    bi = male_basic;
                }
                break;
            case middleRank: // 中级
                if (null == male_middle) {
                    bi = Jk2cloudResourceUtil.readImage("male_middle.png"); //$NON-NLS-1$
                    male_middle = bi;
                } else {
                    bi = male_middle;
                }
                break;
            case tallRank: // 高级
                if (null == male_tall) {
                    bi = Jk2cloudResourceUtil.readImage("male_tall.png"); //$NON-NLS-1$
                    male_tall = bi;
                } else {
                    bi = male_tall;
                }
                break;
            // Any level constant without its own case reuses the basic image and its cached field.
            default: // 初级
                if (null == male_basic) {
                    bi = Jk2cloudResourceUtil.readImage("male_basic.png"); //$NON-NLS-1$
                    male_basic = bi;
                } else {
                    bi = male_basic;
                }
                break;
            }
        } else {
            switch (level) {
            case basicRank: // 初级

                if (null == female_basic) {
                    bi = Jk2cloudResourceUtil.readImage("female_basic.png"); //$NON-NLS-1$
                    female_basic = bi;
                } else {
                    bi = female_basic;
                }
                break;
            case middleRank: // 中级
                if (null == female_middle) {
                    bi = Jk2cloudResourceUtil.readImage("female_middle.png"); //$NON-NLS-1$
                    female_middle = bi;
                } else {
                    bi = female_middle;
                }
                break;
            case tallRank: // 高级
                if (null == female_tall) {
                    bi = Jk2cloudResourceUtil.readImage("female_tall.png"); //$NON-NLS-1$
                    female_tall = bi;
                } else {
                    bi = female_tall;
                }
                break;
            default: // 初级
                if (null == female_basic) {
                    bi = Jk2cloudResourceUtil.readImage("female_basic.png"); //$NON-NLS-1$
                    female_basic = bi;
                } else {
                    bi = female_basic;
                }
                break;
            }
        }
        // The painted image is stored under the full key before it is returned, so the next call
        // with equal arguments skips all loading and painting.
        bi = PaintImageUtil.paintCircleImage(with, height, inWidthCut, bi);
        defaultEmployeeHead.put(key, bi);
        return bi;
    }

    /**
     * 默认头像背景
     * 
     * @return BufferedImage
     */
    public static synchronized BufferedImage getReversalHeadPortrait() {
        // If readImage yields null, the field stays null and the next call tries the file again.
        if (reversalHead == null) {
            reversalHead = Jk2cloudResourceUtil.readImage("reversal_head.png"); //$NON-NLS-1$
        }
        return reversalHead;
    }

    /**
     * 
     * @return BufferedImage
     */
    public static synchronized BufferedImage getDefaultDistountImg() {
        // Loaded once from discountCoupon.png, with the same retry-on-null rule as
        // getReversalHeadPortrait.
        if (default_distount == null) {
            default_distount = Jk2cloudResourceUtil.readImage("discountCoupon.png"); //$NON-NLS-1$
        }
        return default_distount;
    }

    /**
     * 
     * @return BufferedImage
     */
    public static synchronized BufferedImage getDefaultConsumablesImg() {
        // Loaded once from default-product.png under the class lock, again retrying while the
        // field is null.
        if (server_consumables == null) {
            server_consumables = Jk2cloudResourceUtil.readImage("default-product.png"); //$NON-NLS-1$
        }
        return server_consumables;
    }

}

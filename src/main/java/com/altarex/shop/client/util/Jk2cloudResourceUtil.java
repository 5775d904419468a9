/*
 * Loads images from the class-path folder /com/altarex/shop/client/ui/res/, keeps them in static
 * caches, and also deletes files on disk. readImage is the one loader and caches each decoded
 * image by file name. The default-image getters keep their own static field on top of it, filled
 * on the first call. The head-portrait methods pick a source image by gender (and, for employees,
 * by level), pass it to PaintImageUtil.paintCircleImage, and cache the drawn result under a key
 * built from every argument. The caching methods are static synchronized, so they share the class
 * lock and one thread waits while another loads.
 */
package com.altarex.shop.client.util;

import com.altarex.common.enums.EmployeeLevelEnum;
import com.altarex.shop.client.ui.PaintImageUtil;
import com.mitavio.ui.NSVGIcon;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * 资源文件读取工具
 */
public class Jk2cloudResourceUtil {

    /** 默认头像反图 **/
    private static BufferedImage reversalHead = null;

    /** 默认顾客男 **/
    private static BufferedImage male_customer = null;

    /** 默认顾客女 **/
    private static BufferedImage female_customer = null;

    /** 默认技师男(见习) **/
    private static BufferedImage male_basic = null;

    /** 默认技师男(助理) **/
    private static BufferedImage male_middle = null;

    /** 默认技师男(高级) **/
    private static BufferedImage male_tall = null;

    /** 默认技师女(见习) **/
    private static BufferedImage female_basic = null;

    /** 默认技师女(助理) **/
    private static BufferedImage female_middle = null;

    /** 默认技师女(高级) **/
    private static BufferedImage female_tall = null;

    /** 默认优惠券图片 **/
    private static BufferedImage default_distount = null;

    /** 默认服务项目/商品消耗品图片 **/
    private static BufferedImage server_consumables = null;

    /** 默认的Client端顾客切割后的圆型图标(根据大小区分)的缓存 **/
    private static final Map<String, BufferedImage> defaultCustomerHead = Collections.synchronizedMap(new HashMap<String, BufferedImage>());

    /** 默认的Client端员工切割后的圆型图标(根据大小区分)的缓存 **/
    private static final Map<String, BufferedImage> defaultEmployeeHead = Collections.synchronizedMap(new HashMap<String, BufferedImage>());

    /** 图片的缓存 **/
    private static final Map<String, BufferedImage> cache = Collections.synchronizedMap(new HashMap<String, BufferedImage>());

    /**
     * 圆切框
     *
     * @param size
     *            图片宽高
     * @param inWidthCut
     *            边界宽度
     * @param gender
     *            顾客男女
     *
     * @return BufferedImage
     */
    public static BufferedImage getDefaultCustomerHeadPortrait4Size(int size, int inWidthCut, Integer gender) {
        // Square form: passes size as both width and height, so it shares cache entries with the
        // four-argument call (size, size, ...).
        return getDefaultCustomerHeadPortrait4Size(size, size, inWidthCut, gender);
    }

    /**
     * 圆切框
     *
     * @param with
     *            图片宽度
     * @param height
     *            图片高度
     * @param inWidthCut
     *            边界宽度
     * @param gender
     *            顾客男女
     *
     * @return BufferedImage
     */
    public static synchronized BufferedImage getDefaultCustomerHeadPortrait4Size(int with, int height, int inWidthCut, Integer gender) {
        // The key joins every argument with '*': width 40, height 40, cut 2 and gender 1 give
        // "40*40*2*1". A null gender gives "40*40*2*null", which is cached apart from gender 0 or
        // 2 even though all three draw the female image.
        String size = with + "*" + height + "*" + inWidthCut + "*" + gender;
        BufferedImage portrait = defaultCustomerHead.get(size);
        if (portrait == null) {
            BufferedImage bi = null;

            // Only gender 1 picks the male image; null, 0 or any other value falls to the female
            // image. The null check must come first, since comparing a null Integer with 1 unboxes
            // it and throws NullPointerException.
            if (gender != null && gender == 1) {
                // The source image is read on first use and kept in the static field. If readImage
                // returns null, the field stays null and the next call tries again.
                if (null == male_customer) {
                    male_customer = readImage("male_customer.png");
                }
                bi = male_customer;
            } else {
                if (null == female_customer) {
                    female_customer = readImage("female_customer.png");
                    bi = female_customer;
                } else {
                    bi = female_customer;
                }
            }

            // bi is null when the resource could not be read; the result for that case depends on
            // paintCircleImage.
            portrait = PaintImageUtil.paintCircleImage(with, height, inWidthCut, bi);
            // Each width/height/cut/gender combination is painted once per run. Every later caller
            // gets the same BufferedImage object, so drawing on it changes it for all of them.
            defaultCustomerHead.put(size, portrait);
        }
        return portrait;
    }

    /**
     * 圆切框
     *
     * @param size
     *            图片宽高
     * @param inWidthCut
     *            边界宽度
     * @param gender
     *            员工男女
     * @param level
     *            员工级别
     *
     * @return BufferedImage
     */
    public static BufferedImage getDefaultEmployeeHeadPortrait4Size(int size, int inWidthCut, Integer gender, EmployeeLevelEnum level) {
        // Square form of the five-argument method; size is used as both width and height.
        return getDefaultEmployeeHeadPortrait4Size(size, size, inWidthCut, gender, level);
    }

    /**
     * 圆切框
     *
     * @param with
     *            图片宽度
     * @param height
     *            图片高度
     * @param inWidthCut
     *            边界宽度
     * @param gender
     *            员工男女
     * @param level
     *            员工级别
     *
     * @return BufferedImage
     */
    public static synchronized BufferedImage getDefaultEmployeeHeadPortrait4Size(int with, int height, int inWidthCut, Integer gender, EmployeeLevelEnum level) {
        // level must not be null, because its name() is part of the key and a null level throws
        // NullPointerException before any image is chosen. Example key: "48*48*3*1*tallRank".
        String key = with + "*" + height + "*" + inWidthCut + "*" + gender + "*" + level.name();
        BufferedImage portrait = null;
        // containsKey and then get run under the class lock, and this method is the only writer of
        // the map, so the entry cannot change between the two calls.
        if (defaultEmployeeHead.containsKey(key)) {
            portrait = defaultEmployeeHead.get(key);
        } else {
            BufferedImage bi = null;

            // 男
            if (gender != null && gender == 1) {
                // Male branch: each of the three named levels has its own image, and any other
                // level falls back to the basic image in the default branch.
                switch (level) {
                // 见习
                case basicRank:
                    // The same pattern is used in every case: read on first use, store in the
                    // static field, reuse afterwards. A failed read leaves the field null, so a
                    // later call retries.
                    if (null == male_basic) {
                        bi = readImage("male_basic.png");
                        male_basic = bi;
                    } else {
                        bi = male_basic;
                    }
                    break;
                // 助理
                case middleRank:
                    if (null == male_middle) {
                        bi = readImage("male_middle.png");
                        male_middle = bi;
                    } else {
                        bi = male_middle;
                    }
                    break;
                // 高级
                case tallRank:
                    if (null == male_tall) {
                        bi = readImage("male_tall.png");
                        male_tall = bi;
                    } else {
                        bi = male_tall;
                    }
                    break;
                // Reached for any level other than the three named cases. It shares the male_basic
                // field with the basicRank case, so either path fills it for the other.
                default:
                    if (null == male_basic) {
                        bi = readImage("male_basic.png");
                        male_basic = bi;
                    } else {
                        bi = male_basic;
                    }
                    break;
                }
            } else {
                // 女
                switch (level) {
                // 见习
                case basicRank:
                    // Female branch mirrors the male one, using the female_* fields and files.
                    if (null == female_basic) {
                        bi = readImage("female_basic.png");
                        female_basic = bi;
                    } else {
                        bi = female_basic;
                    }
                    break;
                // 助理
                case middleRank:
                    if (null == female_middle) {
                        bi = readImage("female_middle.png");
                        female_middle = bi;
                    } else {
                        bi = female_middle;
                    }
                    break;
                // 高级
                case tallRank:
                    if (null == female_tall) {
                        bi = readImage("female_tall.png");
                        female_tall = bi;
                    } else {
                        bi = female_tall;
                    }
                    break;
                // Any level other than the three named cases falls back to the female basic image,
                // sharing the female_basic field with basicRank.
                default:
                    if (null == female_basic) {
                        bi = readImage("female_basic.png");
                        female_basic = bi;
                    } else {
                        bi = female_basic;
                    }
                    break;
                }
            }

            // The level name is in the key, so basicRank and an unlisted level of the same size
            // and gender are painted and stored separately, even though both draw the basic image.
            portrait = PaintImageUtil.paintCircleImage(with, height, inWidthCut, bi);
            defaultEmployeeHead.put(key, portrait);
        }

        return portrait;
    }

    /**
     * 获取默认 头像反图
     *
     * @return BufferedImage
     */
    public static synchronized BufferedImage getReversalHeadPortrait() {
        // Lazy load: the image is read on the first call and the field is returned afterwards. A
        // null from readImage is not remembered, so a missing resource is tried again on each
        // call.
        if (reversalHead == null) {
            reversalHead = readImage("reversal_head.png");
        }
        return reversalHead;
    }

    /**
     * 获取默认优惠券图片
     *
     * @return BufferedImage
     */
    public static synchronized BufferedImage getDefaultDistountImg() {
        // Same lazy pattern as getReversalHeadPortrait, for the coupon image.
        if (default_distount == null) {
            default_distount = readImage("discountCoupon.png");
        }
        return default_distount;
    }

    /**
     * 获取默认服务项目/商品消耗品图片
     *
     * @return BufferedImage
     */
    public static synchronized BufferedImage getDefaultConsumablesImg() {
        // Same lazy pattern, for the service/consumable image.
        if (server_consumables == null) {
            server_consumables = readImage("default-product.png");
        }
        return server_consumables;
    }

    /**
     * 加载图片
     * <p>
     * 图片文件放在Client下面的res文件夹下,例如：xxx.png res/xxx.png
     * <p>
     *
     * @param fileName
     *            图片名称 xxx.png
     *
     * @return BufferedImage
     */
    public static synchronized BufferedImage readImage(String fileName) {
        // The cache is checked first; a hit skips reading and decoding.
        BufferedImage bi = cache.get(fileName);
        if (bi == null) {
            try {
                // The name is resolved against /com/altarex/shop/client/ui/res/ on the class path. If
                // no such resource exists, the read fails inside the try and the method returns
                // null.
                bi = ImageIO.read(Jk2cloudResourceUtil.class
                        .getResource("/com/altarex/shop/client/ui/res/" + fileName));
                // ImageIO.read returns null when no installed reader handles the data. That null
                // is stored, but the next get treats it as a miss, so such a file is read again
                // each time.
                cache.put(fileName, bi);
            } catch (Exception ex) {
                // Failures are printed, not thrown. The caller gets null and nothing is cached.
                ex.printStackTrace();
            }
        }
        return bi;
    }

    /**
     * 加载图标
     * <p>
     * 图片文件放在Client下面的res文件夹下,例如：xxx.png res/xxx.png
     * <p>
     *
     * @param fileName
     *            <=> xxx.png
     * @return ImageIcon
     */
    public static ImageIcon readIcon(String fileName) {
        // Goes through readImage, so the icon wraps the cached BufferedImage that other callers
        // also hold.
        return new ImageIcon(readImage(fileName));
    }

    /**
     * 删除文件
     *
     * @param path
     */
    public static void deleteFile(String path) {
        try {
            File f = new File(path);
            // Only a regular file is deleted; a directory or a missing path is left alone. The
            // boolean from delete is ignored, so a file that cannot be removed stays with no error
            // reported.
            if (f.isFile() && f.exists()) {
                System.gc();
                f.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 删除指定路径下所有指定名称文件
     *
     * @param dir
     *            目录路径
     * @param fileName
     *            文件名称 XXX.png
     */
    public static void deleteFiles(String dir, String fileName) {
        try {
            // A separator is appended only when missing. java.io.File drops a trailing separator
            // again, so this does not change which directory is opened.
            if (!dir.endsWith(File.separator)) {
                dir += File.separator;
            }
            File dirFile = new File(dir);
            if (dirFile.exists() && dirFile.isDirectory()) {
                File[] files = dirFile.listFiles();
                // Walks the tree depth first: matching files in this directory are deleted, and
                // each subdirectory is searched by a recursive call with its absolute path. The
                // name must match exactly, including case.
                for (int i = 0; i < files.length; i++) {
                    File f = files[i];
                    if (f.isFile()) {
                        if (f.getName().equals(fileName)) {
                            System.gc();
                            f.delete();
                        }
                    } else if (f.isDirectory()) {
                        deleteFiles(f.getAbsolutePath(), fileName);
                    }
                }
            }
        } catch (Exception ex) {
            // Each recursive call has its own catch, so a failure stops the walk of that directory
            // only and the parent call goes on. Files deleted before the failure stay deleted.
            ex.printStackTrace();
        }
    }

    /**
     * 读取 svg格式的图片
     * 
     * @param fileName
     * @return NSVGIcon
     */
    public static NSVGIcon readNSvgIcon(String fileName) {
        // Uses the same resource folder as readImage but not its cache, so every call builds a new
        // icon.
        return new NSVGIcon(Jk2cloudResourceUtil.class.getResource("/com/altarex/shop/client/ui/res/" + fileName));
    }
}

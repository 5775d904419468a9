/*
 * Image helpers for the client. They read a possibly large file with ImageIO subsampling, cache
 * images as PNG files under the folder given by ClientConfig.getCompanyHeadPortraitCatchPath,
 * convert between images and byte arrays, and clear files under a jk2c folder in the system temp
 * directory. There are two cache layouts: getImg and saveImg use a width-height subfolder plus the
 * last segment of an image URL, while the empImg and serviceImg helpers use a fixed subfolder plus
 * an id with .png appended. The read methods return null when nothing can be read, while saveImg
 * and the id-based save methods let IOException reach the caller.
 */
package com.altarex.shop.client.util;

import com.altarex.shop.client.ClientConfig;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.util.StringUtil;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * 
 * 操作图片的工具类
 * 
 *
 */
public class ImageUtil {

    /**
     * 大于 固定值 将进行缩放
     */
    public static final int MIN_SCALE_PIXEL = 1500;

    /**
     * 读取大图并进行缩放
     * 
     * @param file
     *            File
     * @return BufferedImage
     */
    public static BufferedImage readThumbnailImage(File file) {
        // A null file, a format with no ImageIO reader, or any exception during reading all result
        // in null.
        if (file == null) {
            return null;
        }

        ImageReader ir = null;
        try (ImageInputStream iis = ImageIO.createImageInputStream(file)) {
            Iterator<ImageReader> it = ImageIO.getImageReaders(iis);
            if (!it.hasNext()) {
                return null;
            }
            // The first reader ImageIO offers is used, set to seek forward only and to ignore
            // metadata, since only image 0 is read, in a single pass.
            ir = it.next();
            ir.setInput(iis, true, true);
            ImageReadParam irp = ir.getDefaultReadParam();
            int h = ir.getHeight(0);
            int w = ir.getWidth(0);
            // Subsampling is applied only when a side exceeds 1500, with factor floor(longer side
            // / 1500); for example, 4000 by 3000 gives 2 and is read as 2000 by 1500, while 1600
            // by 900 gives 1 and is read at full size.
            if (h > MIN_SCALE_PIXEL || w > MIN_SCALE_PIXEL) {
                // 根据长度缩放
                if (h > w) {
                    int scale = (int) (h / (MIN_SCALE_PIXEL * 1.0f));
                    irp.setSourceSubsampling(scale, scale, 0, 0);
                } else {
                    int scale = (int) (w / (MIN_SCALE_PIXEL * 1.0f));
                    irp.setSourceSubsampling(scale, scale, 0, 0);
                }
            }
            return ir.read(0, irp);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The reader is disposed on every path, after try-with-resources has already closed
            // the stream.
            if (ir != null) {
                ir.dispose();
            }
        }
        return null;
    }

    /**
     * 缩放图片
     */
    public static void scale2() {
        try {

            BufferedImage bi = ImageIO.read(new File("d:\\a.png"));
            BufferedImage newbi = GraphicsTool.createThumbnail(bi, MIN_SCALE_PIXEL);
            ImageIO.write(newbi, "png", new File("d:\\a2.png"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * @param args
     * @throws InterruptedException
     */
    public static void main(String[] args) throws InterruptedException {
        scale2();
        Thread.sleep(100000);
    }

    /**
     * Temporary cache directory
     */
    private static final String TEMP_DIR = System.getProperty("java.io.tmpdir"); // 获取临时目录文件夹
    /**
     * jk2c 临时文件根目录名
     */
    private static final String TEMP_JK2C_DIR = "jk2c";
    /**
     * 存储jk2c本地的licenseTempImg
     */
    private static final String TEMP_JK2C_LICENNSE_DIR_NAME = "license";

    /**
     * 返回license临时图片的存放目录
     * 
     * @return String
     */
    public static String getJk2LicenseTempDir() {
        // Builds the temp directory plus jk2c and license, ending in a separator so a file name
        // can be appended directly.
        return new File(TEMP_DIR, TEMP_JK2C_DIR).getPath() + File.separator + TEMP_JK2C_LICENNSE_DIR_NAME + File.separator;
    }

    /**
     * 读取image
     * 
     * @param imgUrl
     *            String
     * @param width
     *            int
     * @param height
     *            int
     * @return BufferedImage
     */
    public static BufferedImage getImg(String imgUrl, int width, int height) {
        // A URL that StringUtil.isEmpty reports as empty returns null without touching the disk.
        if (StringUtil.isEmpty(imgUrl)) {
            return null;
        }

        BufferedImage img = null;

        // Size folder name; for example, 80 by 60 gives "80-60". saveImg builds the same name, so
        // a saved image is found again when called with equal arguments.
        String fileDir = width + "-" + height;

        String imgName = imgUrl;
        // The backslash is checked first, so only the part after the last backslash is kept even
        // if slashes also occur; for example, "img/head/p01.png" gives "p01.png".
        if (imgUrl.contains("\\")) {
            imgName = imgUrl.substring(imgUrl.lastIndexOf("\\") + 1);
        } else if (imgUrl.contains("/")) {
            imgName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
        }

        String fileName = ClientConfig.getCompanyHeadPortraitCatchPath() + File.separator + fileDir + File.separator
                + imgName;
        File imgFile = new File(fileName);
        // A missing file and a read error both leave img null.
        if (imgFile.exists()) {
            try {
                img = ImageIO.read(imgFile);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return img;
    }

    /**
     * 保存图片
     * 
     * @param img
     *            BufferedImage
     * @param imgUrl
     *            String
     * @param width
     *            int
     * @param height
     *            int
     * @throws IOException
     *             -IOException
     */
    public static void saveImg(BufferedImage img, String imgUrl, int width, int height) throws IOException {
        try {
            // A null image returns early, before any directory is created.
            if (null == img) {
                return;
            }

            String imgPath = width + "-" + height;
            // The file is always encoded as PNG, while imgName keeps whatever extension the URL
            // had.
            String formatName = "png";
            String fileDir = ClientConfig.getCompanyHeadPortraitCatchPath() + File.separator + imgPath;
            File imgDir = new File(fileDir);
            if (!imgDir.exists()) {
                imgDir.mkdirs();
            }

            // imgUrl must not be null here, because contains is called on it; the name extraction
            // is the same as in getImg.
            String imgName = imgUrl;
            if (imgUrl.contains("\\")) {
                imgName = imgUrl.substring(imgUrl.lastIndexOf("\\") + 1);
            } else if (imgUrl.contains("/")) {
                imgName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
            }

            String fileName = fileDir + File.separator + imgName;
            File imgFile = new File(fileName);
            ImageIO.write(img, formatName, imgFile);
        } catch (IOException ex) {
            ex.printStackTrace();
            // The exception is printed and then rethrown, so callers still see the failure.
            throw ex;
        }
    }

    /**
     * Delete all in the TempImgDir the system does not automatically delete the folder
     */
    public static void delAllAvatarImg() {
        // 删除文件夹
        String fileDie = new File(TEMP_DIR, TEMP_JK2C_DIR).getPath();
        File f = new File(fileDie);
        if (f.exists()) // 判断文件是否存在
        {
            File[] flist = f.listFiles();// 声明目录下所有的文件 files[];
            // Deletes each direct entry of the temp jk2c folder; File.delete removes a directory
            // only when it is empty, so running delAllLicenseTempImg first lets the license folder
            // be removed as well.
            for (File file : flist) // 遍历目录下所有的文件
            {
                file.delete();
            }
        }
    }

    /**
     * 
     * 将二进制转换成图片
     * 
     * @param b
     *            Byte[]图片的二进制内容
     * @return BufferedImage
     */
    public static BufferedImage byteToImage(byte[] b) {
        // A null array, unreadable bytes, or a format for which ImageIO.read finds no reader all
        // lead to null.
        if (b != null) {
            try {
                BufferedImage bi = ImageIO.read(new ByteArrayInputStream(b));
                System.gc();
                return bi;
            } catch (IOException ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 将图片转换为二进制
     * 
     * @param img
     *            BufferedImage
     * @param imgType
     *            String
     * @return Byte[]
     */
    public static byte[] imageToByte(BufferedImage img, String imgType) {
        if (img != null) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try {
                // ImageIO.write returns false when no writer handles imgType and leaves the stream
                // empty, so an unknown type yields a zero-length array rather than null.
                ImageIO.write(img, imgType, bo);
                return bo.toByteArray();
            } catch (IOException ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            return null;
        }

    }

    /**
     * 将与文件等长的空字节数组写入该文件并返回该数组
     * 
     * @param bos
     *            BufferedOutputStream
     * @param fos
     *            FileOutputStream
     * @param file
     *            File
     * @return Byte[]
     */
    @SuppressWarnings("unused")
    private byte[] fileToByte(BufferedOutputStream bos, FileOutputStream fos, File file) {
        byte[] bfile = new byte[(int) file.length()];
        try {

            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bfile);
            System.out.println("=============1111");
            System.out.println(Arrays.toString(bfile));
            System.out.println("Done");
            return bfile;
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 删除所有的 licenseImage
     */
    public static void delAllLicenseTempImg() {
        // Deletes the files directly inside the folder from getJk2LicenseTempDir; the folder
        // itself is kept.
        File f = new File(getJk2LicenseTempDir());
        if (f.exists()) // 判断文件是否存在
        {
            File[] flist = f.listFiles();// 声明目录下所有的文件 files[];
            for (File file : flist) // 遍历目录下所有的文件
            {
                System.gc();
                file.delete();
            }
        }
    }

    /**
     * 技师头像的本地缓存: 保存后返回其路径; 空图返回 null.
     */
    public static String saveEmpImg(BufferedImage img, String imgId) throws IOException {
        // Stored as empImg/<imgId>.png under the cache path; see saveCacheImg.
        return saveCacheImg(img, "empImg", imgId);
    }

    /**
     * 服务图片的本地缓存: 保存后返回其路径; 空图返回 null.
     */
    public static String saveServiceImg(BufferedImage img, String imgId) throws IOException {
        return saveCacheImg(img, "serviceImg", imgId);
    }

    /**
     * 已缓存的技师头像路径; 未缓存时为 null.
     */
    public static String getEmpImg(String imgId) {
        // Only checks that the file exists; the path returned points at the PNG that saveEmpImg
        // wrote for the same id.
        File f = cacheImgFile("empImg", imgId);
        return f.exists() ? f.getAbsolutePath() : null;
    }

    /**
     * 已缓存的服务图片路径; 未缓存时为 null.
     */
    public static String getServiceImg(String imgId) {
        File f = cacheImgFile("serviceImg", imgId);
        return f.exists() ? f.getAbsolutePath() : null;
    }

    private static File cacheImgFile(String dir, String imgId) {
        // For example, dir "empImg" and id "42" give <cache path>/empImg/42.png; the id becomes
        // the file name with .png added.
        return new File(ClientConfig.getCompanyHeadPortraitCatchPath() + File.separator + dir + File.separator + imgId + ".png");
    }

    private static String saveCacheImg(BufferedImage img, String dir, String imgId) throws IOException {
        if (img == null) {
            return null;
        }
        File f = cacheImgFile(dir, imgId);
        // Creates the empImg or serviceImg folder on first save; nothing is created or written
        // when img is null.
        f.getParentFile().mkdirs();
        ImageIO.write(img, "png", f);
        return f.getAbsolutePath();
    }
}

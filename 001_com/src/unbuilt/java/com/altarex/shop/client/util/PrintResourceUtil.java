/*
 * Finds the logo and QR-code image files in the printer cache folder and writes them there from
 * the company-info images when they are missing. It also saves a ticket image under the temp
 * folder and passes through company text fields for printing. imgLogoPath and twoDbarcodePath
 * first check for the cached file. If it is absent and the context holds an image, they write it
 * through saveBufferedImgageToBmp and then check again. They return the path, or null when no file
 * results.
 */
package com.altarex.shop.client.util;

import com.altarex.shop.client.ClientConfig;
import com.altarex.shop.client.ClientContext;

import java.awt.image.BufferedImage;
import java.io.File;

public class PrintResourceUtil {

    /**
     * Built once when the class loads: the "ticket" folder inside java.io.tmpdir, with a trailing
     * separator.
     */
    public static final String ticketPath = new File(System.getProperty("java.io.tmpdir"), "ticket") + File.separator;

    public static String imgLogoPath(String fileName) {
        if ((new File(getLogoOrDbarcode(fileName))).exists()) {
            return getLogoOrDbarcode(fileName);
        } else {
            if (ClientContext.getCompanyInfoWrap().getLogoBufImg() != null) {
                saveLogoImg(ClientContext.getCompanyInfoWrap().getLogoBufImg(), fileName);
                // The existence check is repeated because conversion errors are printed and
                // swallowed, so a failed write only shows up here as a null return.
                if ((new File(getLogoOrDbarcode(fileName))).exists()) {
                    return getLogoOrDbarcode(fileName);
                }
            }
        }
        return null;
    }

    public static String getLogoOrDbarcode(String fileName) {
        // On Windows, a cache path of C:\cache and the name logo.bmp give C:\cache\logo.bmp; the
        // same name always maps to the same file.
        return ClientConfig.getPrinterCatchPath() + File.separator + fileName;
    }

    public static void saveLogoImg(BufferedImage img, String fileName) {
        saveBufferedImgageToBmp(img, getLogoOrDbarcode(fileName));
    }

    public static void saveTwoDbarcodeImg(BufferedImage img, String fileName) {
        saveBufferedImgageToBmp(img, getLogoOrDbarcode(fileName));
    }

    public static void saveTicketImg(BufferedImage img) {
        // mkdirs is needed because the helper below only creates the printer cache folder, never
        // this temp ticket folder.
        new File(ticketPath).mkdirs();
        saveBufferedImgageToBmp(img, ticketPath + "ticket.bmp");
    }

    /**
     * Creates the cache folder with a single-level mkdir, so its parent must already exist; this
     * happens even when filePath is the ticket folder. The old file is deleted before the null
     * check, so a null image removes the file and writes nothing.
     */
    private static void saveBufferedImgageToBmp(BufferedImage img, String filePath) {
        File xfile = new File(ClientConfig.getPrinterCatchPath());
        if (!xfile.exists() && !xfile.isDirectory()) {
            xfile.mkdir();
        }

        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        if (img != null) {
            try {
                ConverterUtil.changePhotoToBmp(img, filePath);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    public static String twoDbarcodePath(String fileName) {
        if ((new File(getLogoOrDbarcode(fileName))).exists()) {
            return getLogoOrDbarcode(fileName);
        } else {
            if (ClientContext.getCompanyInfoWrap().getQrCodeBufImg() != null) {
                saveTwoDbarcodeImg(ClientContext.getCompanyInfoWrap().getQrCodeBufImg(), fileName);
                if ((new File(getLogoOrDbarcode(fileName))).exists()) {
                    return getLogoOrDbarcode(fileName);
                }
            }           
        }
        return null;
    }

    public static String companyName() {
        return ClientContext.getCompanyInfo().getName();
    }

    public static String shopName() {
        return ClientContext.getCompanyInfo().getShopName();
    }

    public static String companyPhone() {
        return ClientContext.getCompanyInfo().getTelephone();
    }

    public static String companyAddress() {
        return ClientContext.getCompanyInfo().getAddress();
    }

    public static String disclaimerInterest() {
        return "此小票为本店消费依据，请妥善保管";
    }

    /**
     * Prints the ticket folder computed when the class loaded.
     */
    public static void main(String[] args) {
        System.out.println(ticketPath);
    }

}

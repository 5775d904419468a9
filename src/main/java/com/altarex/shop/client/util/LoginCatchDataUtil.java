/*
 * Startup and logout helpers for the shop client. They read settings, the default employee and
 * company images through RPC services and store the results in ClientContext. startCatchData takes
 * the five company images named in CompanyInfo and reads each one from a local cache folder, where
 * it is named after its file id, or downloads it. Downloaded copies are written back to that
 * folder, the logo and QR code also to the print cache through PrintResourceUtil, and then all
 * five are set on the CompanyInfoWrap. destroyCatchData undoes this by deleting both cache folders
 * and clearing the images and the cashier flag, so the next startCatchData downloads again.
 */
package com.altarex.shop.client.util;

import com.altarex.aspi.common.enums.CompanyImageFileDirType;
import com.altarex.aspi.common.model.CompanyInfoWrap;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.rpc.UploadOrDownloadAttachmentService;
import com.altarex.common.enums.EmployeeLevelEnum;
import com.altarex.common.enums.SystemConfigKey;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.SystemConfig;
import com.altarex.shop.client.ClientConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.common.rpc.EmployeeService;
import com.altarex.shop.common.rpc.SystemConfigService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.util.StringUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;

/**
 * 操作显示上的缓存
 */
public class LoginCatchDataUtil {

    /**
     * 启动可读取现金支付开关
     *
     * @throws Exception
     */
    public static void startInitCashierModelEnable() throws Exception {
        // The proxy targets the main server URL; getAllSystemConfig returns every setting and the
        // loop below searches it for the cashier-mode entry.
        SystemConfigService service = HttpRPC.getService(SystemConfigService.class,
                ClientContext.getJk2cloudServerRPCURL());

        List<SystemConfig> allSystemConfig = service.getAllSystemConfig();

        // Starts from the key's default so the flag is set even when the server has no entry.
        // Boolean.valueOf gives true only for "true" in any letter case; "1", "yes" or null give
        // false.
        boolean flag = Boolean.valueOf(SystemConfigKey.cashierMode.getDefaultValue());
        // The first matching entry wins, and break stops at it.
        for (SystemConfig systemConfig : allSystemConfig) {
            if (SystemConfigKey.cashierMode.equals(systemConfig.getKey())) {
                String value = systemConfig.getValue();
                flag = Boolean.valueOf(value);
                break;
            }
        }

        // Kept for the session; destroyCatchData resets it to null.
        ClientContext.setCashierModeEnabled(flag);
    }

    /**
     * 启动读取默认员工,新店初始化需要生成默认店长
     *
     * @throws Exception
     */
    public static void startInitEmployee() throws Exception {
        // Looks up the employee with job number "001" and creates it only when missing, so running
        // this at every start adds it once.
        EmployeeService service = HttpRPC.getService(EmployeeService.class,
                ClientContext.getJk2cloudServerRPCURL());
        Employee emp = service.getEmployee("001");
        if (emp == null) {
            // The new employee gets basicRank, the fixed name and the mobile from ClientContext;
            // every other field keeps the value a new Employee has.
            Employee newemp = new Employee();
            newemp.setLevel(EmployeeLevelEnum.basicRank);
            newemp.setJobNumber("001");
            newemp.setName("店长");
            newemp.setMobile(ClientContext.getMobile());
            service.addEmployee(newemp);
        }
    }

    /**
     * 启动读取缓存,读取本地或去服务器取店铺图片
     *
     * @throws Exception
     *             err
     */
    public static void startCatchData() throws Exception {
        CompanyInfoWrap companyInfoWrap = ClientContext.getCompanyInfoWrap();

        // With no wrap, or no company info inside it, nothing is loaded and ClientContext is left
        // untouched.
        if (companyInfoWrap == null) {
            return;
        }

        CompanyInfo companyInfo = companyInfoWrap.getCompanyInfo();

        if (companyInfo == null) {
            return;
        }

        // Attachments come from the aspi server URL, not the main server used for settings and
        // employees.
        UploadOrDownloadAttachmentService service = HttpRPC
                .getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudAspiServerRPCURL());

        // The company id is sent with each download, while the file id alone names the local file.
        String companyNum = companyInfo.getId();

        String logoFileId = companyInfo.getLogoImg();
        String qrCodeFileId = companyInfo.getQrCodeImg();
        String licenseFileId = companyInfo.getLicenseImg();

        /** 微信 相关 **/
        String shopFileId4Wx = companyInfo.getShopImg();
        String logoFileId4Wx = companyInfo.getLogoImg4Wx();

        // An image stays null when its id is empty, and those nulls are still written to the wrap
        // below, replacing any image set before.
        BufferedImage logoImg = null;
        BufferedImage qrCodeImg = null;
        BufferedImage licenseImg = null;

        BufferedImage logoImg4Wx = null;
        BufferedImage shopImg4Wx = null;

        // For each image: load it from the local file or the server, then save it if no local copy
        // exists yet. An exception from any step ends the method, so later images are not loaded
        // and the wrap is not updated.
        if (!StringUtil.isEmpty(logoFileId)) {
            logoImg = loadBufferedImage(service, logoFileId, companyNum, CompanyImageFileDirType.COMPANY_LOGO_IMG_DIR);

            saveLogoImgSource(logoImg, logoFileId);
        }

        if (!StringUtil.isEmpty(qrCodeFileId)) {
            qrCodeImg = loadBufferedImage(service, qrCodeFileId, companyNum, CompanyImageFileDirType.COMPANY_QR_CODE_IMG_DIR);

            saveQrCodeImgSource(qrCodeImg, qrCodeFileId);
        }

        if (!StringUtil.isEmpty(licenseFileId)) {
            licenseImg = loadBufferedImage(service, licenseFileId, companyNum, CompanyImageFileDirType.COMPANY_LICENSE_IMG_DIR);

            saveLicenseImgSource(licenseImg, licenseFileId);
        }

        /** 微信 相关 **/
        if (!StringUtil.isEmpty(shopFileId4Wx)) {
            shopImg4Wx = loadBufferedImage(service, shopFileId4Wx, companyNum, CompanyImageFileDirType.COMPANY_IMG_DIR_4WX);

            saveShopImg4WxSource(shopImg4Wx, shopFileId4Wx);
        }

        if (!StringUtil.isEmpty(logoFileId4Wx)) {
            logoImg4Wx = loadBufferedImage(service, logoFileId4Wx, companyNum, CompanyImageFileDirType.COMPANY_LOGO_IMG_DIR_4WX);

            saveLogoImg4WxSource(logoImg4Wx, logoFileId4Wx);
        }

        companyInfoWrap.setLogoBufImg(logoImg);
        companyInfoWrap.setQrCodeBufImg(qrCodeImg);
        companyInfoWrap.setLicenseBufImg(licenseImg);

        companyInfoWrap.setShopBufImg4Wx(shopImg4Wx);
        companyInfoWrap.setLogoBufImg4Wx(logoImg4Wx);

        // The same wrap object is put back; its fields were already changed in place above.
        ClientContext.setCompanyInfoWrap(companyInfoWrap);
    }

    /**
     * 存入店铺营业执照图
     *
     * @param licenseImg
     *            BufferedImage
     * @param licenseFileId
     *            String
     * @throws IOException
     *             err
     */
    private static void saveLicenseImgSource(BufferedImage licenseImg, String licenseFileId) throws IOException {
        // A null image, for example an empty download, writes no file.
        if (licenseImg != null) {
            File imgFile = new File(getCompanyImagePath(licenseFileId));

            // An existing file is never overwritten, so an image that was read from disk in
            // loadBufferedImage is not written back.
            if (!imgFile.exists()) {
                saveCompanyImage(licenseImg, licenseFileId);
            }
        }
    }

    /**
     * 存入店铺二维码图片
     *
     * @param qrCodeImg
     *            BufferedImage
     * @param qrCodeFileId
     *            String
     * @throws IOException
     *             err
     */
    private static void saveQrCodeImgSource(BufferedImage qrCodeImg, String qrCodeFileId) throws IOException {
        if (qrCodeImg != null) {
            File imgFile = new File(getCompanyImagePath(qrCodeFileId));

            if (!imgFile.exists()) {
                saveCompanyImage(qrCodeImg, qrCodeFileId);
            }

            // The QR code is also written to the print cache when PrintResourceUtil reports no
            // path for this id.
            if (PrintResourceUtil.twoDbarcodePath(qrCodeFileId) == null) {
                PrintResourceUtil.saveTwoDbarcodeImg(qrCodeImg, qrCodeFileId);
            }
        }
    }

    /**
     * 存入店铺Logo图
     *
     * @param logoImg
     *            BufferedImage
     * @param logoFileId
     *            String
     * @throws IOException
     *             err
     */
    private static void saveLogoImgSource(BufferedImage logoImg, String logoFileId) throws IOException {
        if (logoImg != null) {
            File imgFile = new File(getCompanyImagePath(logoFileId));

            if (!imgFile.exists()) {
                saveCompanyImage(logoImg, logoFileId);
            }

            // The logo's print copy is written on the same rule as the QR code's.
            if (PrintResourceUtil.imgLogoPath(logoFileId) == null) {
                PrintResourceUtil.saveLogoImg(logoImg, logoFileId);
            }
        }
    }

    /**
     * 存入微信 店铺图
     *
     * @param shopImg4Wx
     *            BufferedImage
     * @param shop4WxFileId
     *            String
     * @throws IOException
     *             err
     */
    private static void saveShopImg4WxSource(BufferedImage shopImg4Wx, String shop4WxFileId) throws IOException {
        if (shopImg4Wx != null) {
            File imgFile = new File(getCompanyImagePath(shop4WxFileId));

            if (!imgFile.exists()) {
                saveCompanyImage(shopImg4Wx, shop4WxFileId);
            }
        }
    }

    /**
     * 存入微信 Logo图
     *
     * @param logoImg4Wx
     *            BufferedImage
     * @param logo4WxFileId
     *            String
     * @throws IOException
     *             err
     */
    private static void saveLogoImg4WxSource(BufferedImage logoImg4Wx, String logo4WxFileId) throws IOException {
        if (logoImg4Wx != null) {
            File imgFile = new File(getCompanyImagePath(logo4WxFileId));

            if (!imgFile.exists()) {
                saveCompanyImage(logoImg4Wx, logo4WxFileId);
            }
        }
    }

    /**
     * 读取本地图片，无本地文件时从服务器下载
     *
     * @param service
     *            附件服务
     * @param fileId
     *            文件Id
     * @param companyId
     *            店铺Id
     * @param dirType
     *            路径枚举类型
     * @return BufferedImage
     * @throws Exception
     *             err
     */
    private static BufferedImage loadBufferedImage(UploadOrDownloadAttachmentService service, String fileId,
                                                   String companyId, CompanyImageFileDirType dirType) throws Exception {
        BufferedImage bufferedImage = null;
        try {
            String path = getCompanyImagePath(fileId);
            File imgFile = new File(path);
            // The local file wins: if a file with this id is in the cache folder, it is decoded
            // and no download happens. ImageIO.read returns null for a format it cannot read.
            if (imgFile.exists()) {
                bufferedImage = ImageIO.read(imgFile);
            } else {
                bufferedImage = downloadImage(service, fileId, companyId, dirType);
            }
        } catch (Exception ex) {
            // Rethrown unchanged, so errors from reading or downloading reach startCatchData.
            throw ex;
        }
        return bufferedImage;
    }

    /**
     * 下载图片
     *
     * @param service
     *            UploadOrDownloadAttachmentService
     * @param fileId
     *            String
     *
     * @param companyId
     *            String
     * @param attachmentDirType
     *            CompanyImageFileDirType
     * @throws Exception
     *             err
     *
     * @return BufferedImage
     */
    private static BufferedImage downloadImage(UploadOrDownloadAttachmentService service, String fileId,
                                               String companyId, CompanyImageFileDirType attachmentDirType) throws Exception {

        InputStream inputStream = null;
        try {
            // An empty id returns null without a request; the finally block still runs but has no
            // stream to close.
            if (StringUtil.isEmpty(fileId)) {
                return null;
            }
            switch (attachmentDirType) {
            case COMPANY_LICENSE_IMG_DIR:// 店铺营业执照图
                inputStream = service.downloadFillImageLicenseImage(fileId, companyId, 595, 842);
                break;
            case COMPANY_LOGO_IMG_DIR:// 店铺Logo图
                inputStream = service.downloadFillImageLogoImage(fileId, companyId);
                break;
            case COMPANY_QR_CODE_IMG_DIR:// 二维码图
                inputStream = service.downloadFillImageOrCodeImage(fileId, companyId);
                break;
            case COMPANY_IMG_DIR_4WX:// 微信 店铺图
                inputStream = service.downloadFillImageShopImage4Wx(fileId, companyId);
                break;
            case COMPANY_LOGO_IMG_DIR_4WX:// 微信 店铺Logo图
                inputStream = service.downloadFillImageLogoImage4Wx(fileId, companyId);
                break;
            // A dir type with no case leaves the stream null, so null is returned.
            default:
                break;
            }

            if (inputStream == null) {
                return null;
            }

            BufferedImage image;
            try {
                // A decoding failure is printed and gives null; other exceptions from the service
                // calls are rethrown.
                image = ImageIO.read(inputStream);
                return image;
            } catch (IOException ex) {
                ex.printStackTrace();
                return null;
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            // finally closes the stream on every path, including the returns above. An IOException
            // from close is thrown out of the method.
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * 图片本地化路径
     *
     * @param fileName
     *            图片名称
     * @return 本地路径
     */
    public static String getCompanyImagePath(String fileName) {
        // The id is used as-is with no extension: cache path "D:\cache" and id "abc" give
        // "D:\cache\abc".
        return ClientConfig.getCompanySourceCatchPath() + File.separator + fileName;
    }

    /**
     * 保存图片至本地缓存目录
     *
     * @param img
     *            指定图片
     * @param fileId
     *            存储的图片名
     * @throws IOException
     *             save error
     */
    private static void saveCompanyImage(BufferedImage img, String fileId) throws IOException {
        String path = ClientConfig.getCompanySourceCatchPath();
        File dir = new File(path);
        // Creates the cache folder and any missing parents on the first save; the result of mkdirs
        // is not checked.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File newFile = new File(getCompanyImagePath(fileId));

        try {
            // Always encoded as PNG whatever format was downloaded, and the file name stays the
            // bare id.
            ImageIO.write(img, "png", newFile);
        } catch (IOException ex) {
            throw ex;
        }
    }

    /**
     * 清空缓存
     */
    public static void destroyCatchData() {
        CompanyInfoWrap companyInfoWrap = ClientContext.getCompanyInfoWrap();

        // Folders and images are cleared only when a wrap exists.
        if (companyInfoWrap != null) {
            String sourcePath = ClientConfig.getCompanySourceCatchPath();
            String printPath = ClientConfig.getPrinterCatchPath();

            // Both the company image folder and the print cache folder are deleted, so the print
            // copies are also made again by the next startCatchData.
            deleteCompanyImgForCache(sourcePath);
            deleteCompanyImgForCache(printPath);

            companyInfoWrap.setLogoBufImg(null);
            companyInfoWrap.setQrCodeBufImg(null);
            companyInfoWrap.setLicenseBufImg(null);
            companyInfoWrap.setShopBufImg4Wx(null);
            companyInfoWrap.setLogoBufImg4Wx(null);

            ClientContext.setCompanyInfoWrap(companyInfoWrap);
        }

        // Cashier mode is reset to null in every case, even when there is no wrap.
        ClientContext.setCashierModeEnabled(null);
    }

    /**
     * 删除缓存文件夹
     *
     * @param path
     */
    public static void deleteCompanyImgForCache(String path) {
        try {
            File dir = new File(path);
            if (dir.exists() && dir.isDirectory()) {
                // deleteDirectory removes the folder and everything in it. An IOException is
                // printed and not passed on, so destroyCatchData carries on.
                FileUtils.deleteDirectory(dir);
                System.out.println(dir + " deleted!");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

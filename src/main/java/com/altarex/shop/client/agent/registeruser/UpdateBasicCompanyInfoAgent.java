/*
 * Prepares the receipt logo and QR code images, uploads each one that is given, caches them
 * locally under their server-assigned names, then saves the basic company info through the company
 * RPC service. The reply is published to the shared company info wrap and to the print resources.
 * Both image blocks follow the same steps: convert, cap the width at 350 pixels, write a PNG under
 * a random name, upload it, then rename the file to the returned name. The uploads come before the
 * update call because they write the new image names into companyInfo.
 */
package com.altarex.shop.client.agent.registeruser;

import com.altarex.aspi.common.model.CompanyInfoWrap;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.rpc.CompanyService;
import com.altarex.aspi.common.rpc.UploadOrDownloadAttachmentService;
import com.altarex.shop.client.ClientConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PrintResourceUtil;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.util.StringUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class UpdateBasicCompanyInfoAgent extends AbstractAgent<CompanyInfo> {

    private CompanyInfo companyInfo;
    private BufferedImage logoImg;
    private BufferedImage twobarcodesImg;

    /**
     * Must be called before doExecute; either image may be null, which leaves that image unchanged
     * on the server and in the wrap.
     */
    public void setArguments(CompanyInfo companyInfo, BufferedImage logoImg, BufferedImage twobarcodesImg) {
        this.companyInfo = companyInfo;
        this.logoImg = logoImg;
        this.twobarcodesImg = twobarcodesImg;
    }

    @Override
    protected CompanyInfo doExecute() throws HttpRPCException {
        String companyId = companyInfo.getId();
        String oldLogoImgId = companyInfo.getLogoImg();
        String oldQrCodeImgId = companyInfo.getQrCodeImg();
        // One service proxy is obtained up front and reused for both uploads.
        UploadOrDownloadAttachmentService fileService = HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudAspiServerRPCURL());

        // 上传小票LOGO
        if (logoImg != null) {
            FileInputStream fis = null;
            try {
                // The field is overwritten with the converted and scaled image, so the wrap and
                // print resources below receive the uploaded version rather than the caller's
                // original.
                logoImg = GraphicsTool.toCompatibleImage(logoImg);
                int w = logoImg.getWidth();
                if (w > 350) {
                    // Keeps the aspect ratio and rounds the height up: 700 by 1000 becomes 350 by
                    // 500, and 1000 by 333 becomes 350 by ceil(116.55) = 117. Images 350 wide or
                    // narrower keep their size.
                    int h = (int) Math.ceil(350.0 * logoImg.getHeight() / w);
                    logoImg = GraphicsTool.createThumbnail(logoImg, 350, h);
                }
                // The server's file name is unknown until the upload returns, so the PNG is first
                // written under a random UUID name.
                String uid = UUID.randomUUID().toString();
                String path = ClientConfig.getCompanySourceCatchPath();
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File newFile = new File(path + File.separator + uid);
                ImageIO.write(logoImg, "png", newFile);
                fis = new FileInputStream(newFile);
                String fileName = fileService.uploadCompanyLogoImage(companyId, fis, oldLogoImgId);
                fis.close();
                // After the rename, the cache file is keyed by the server-assigned name, the same
                // key later used to delete it as an old image id.
                newFile.renameTo(new File(ClientConfig.getCompanySourceCatchPath() + File.separator + fileName));
                companyInfo.setLogoImg(fileName);
            } catch (Throwable ex) {
                Logger.getLogger(UpdateBasicCompanyInfoAgent.class.getName()).log(Level.SEVERE, null, ex);
                throw new HttpRPCException("小票页眉图片上传失败", 600);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                    }
                }
                // Executes after success or failure: the cache file of the previous logo is
                // removed whenever an old id was set.
                if (!StringUtil.isEmpty(oldLogoImgId)) {
                    String path = ClientConfig.getCompanySourceCatchPath();
                    Jk2cloudResourceUtil.deleteFile(path + File.separator + oldLogoImgId);
                }
            }
        }

        // 上传小票二维码
        if (twobarcodesImg != null) {
            FileInputStream fis = null;
            try {
                // Mirrors the logo block step for step, but uploads through the QR code call and
                // stores the returned name in the QR code image field.
                twobarcodesImg = GraphicsTool.toCompatibleImage(twobarcodesImg);
                int w = twobarcodesImg.getWidth();
                if (w > 350) {
                    int h = (int) Math.ceil(350.0 * twobarcodesImg.getHeight() / w);
                    twobarcodesImg = GraphicsTool.createThumbnail(twobarcodesImg, 350, h);
                }
                String uid = UUID.randomUUID().toString();
                String path = ClientConfig.getCompanySourceCatchPath();
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File newFile = new File(path + File.separator + uid);
                ImageIO.write(twobarcodesImg, "png", newFile);
                fis = new FileInputStream(newFile);
                String fileName = fileService.uploadCompanyOrCodeImage(companyId, fis, oldQrCodeImgId);
                fis.close();
                newFile.renameTo(new File(ClientConfig.getCompanySourceCatchPath() + File.separator + fileName));
                companyInfo.setQrCodeImg(fileName);
            } catch (Throwable ex) {
                Logger.getLogger(UpdateBasicCompanyInfoAgent.class.getName()).log(Level.SEVERE, null, ex);
                throw new HttpRPCException("小票页脚图片上传失败", 600);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                    }
                }
                if (!StringUtil.isEmpty(oldQrCodeImgId)) {
                    String path = ClientConfig.getCompanySourceCatchPath();
                    Jk2cloudResourceUtil.deleteFile(path + File.separator + oldQrCodeImgId);
                }
            }
        }
        CompanyService rservice = HttpRPC.getService(CompanyService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        // Sent after both uploads so the saved info carries any new image names; the returned
        // info, not the local companyInfo, is what gets published and returned.
        CompanyInfo info = rservice.updateBasicCompanyInfo(companyInfo);
        CompanyInfoWrap wrap = ClientContext.getCompanyInfoWrap();
        wrap.setCompanyInfo(info);
        if (logoImg != null) {
            wrap.setLogoBufImg(logoImg);
            // The print resource is keyed by the image name in the server's reply.
            PrintResourceUtil.saveLogoImg(logoImg, info.getLogoImg());
        }
        if (twobarcodesImg != null) {
            wrap.setQrCodeBufImg(twobarcodesImg);
            PrintResourceUtil.saveTwoDbarcodeImg(twobarcodesImg, info.getQrCodeImg());
        }
        ClientContext.setCompanyInfoWrap(wrap);
        return info;
    }
}

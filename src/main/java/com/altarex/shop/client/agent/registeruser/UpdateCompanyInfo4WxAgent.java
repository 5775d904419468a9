/*
 * Prepares a shop picture and a shop logo, uploads each one that is given, and keeps a local PNG
 * cache of each under the name the server returns. It then saves the company info through the
 * company RPC service and places the reply and the uploaded images in the shared company info
 * wrap. Both image blocks convert the image, cap its width at 350 pixels, write it under a random
 * name, upload it, and rename it to the returned name. A failure in either block aborts the rest,
 * including the info update.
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
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.util.StringUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class UpdateCompanyInfo4WxAgent extends AbstractAgent<CompanyInfo> {

    private CompanyInfo companyInfo;
    private BufferedImage logoImg4Wx;
    private BufferedImage shopImg4Wx;

    /**
     * The arguments come shop image first, then logo; either may be null to leave that image
     * unchanged. Must be called before doExecute.
     */
    public void setArguments(CompanyInfo companyInfo, BufferedImage shopImg4Wx, BufferedImage logoImg4Wx) {
        this.companyInfo = companyInfo;
        this.shopImg4Wx = shopImg4Wx;
        this.logoImg4Wx = logoImg4Wx;
    }

    @Override
    protected CompanyInfo doExecute() throws HttpRPCException {
        String companyId = companyInfo.getId();
        // Both old names are read before any upload, because the uploads overwrite these fields in
        // companyInfo.
        String oldShopImgId = companyInfo.getShopImg();
        String oldLogoImg4Wx = companyInfo.getLogoImg4Wx();
        UploadOrDownloadAttachmentService fileService = HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudAspiServerRPCURL());

        // 上传店铺图片
        if (shopImg4Wx != null) {
            FileInputStream fis = null;
            try {
                // The field is replaced by the converted and scaled image, so the wrap receives
                // the uploaded version.
                shopImg4Wx = GraphicsTool.toCompatibleImage(shopImg4Wx);
                int w = shopImg4Wx.getWidth();
                if (w > 350) {
                    // Scales to width 350 and rounds the height up; for example 1200 by 900 gives
                    // 350 by ceil(262.5) = 263.
                    int h = (int) Math.ceil(350.0 * shopImg4Wx.getHeight() / w);
                    shopImg4Wx = GraphicsTool.createThumbnail(shopImg4Wx, 350, h);
                }
                String uid = UUID.randomUUID().toString();
                String path = ClientConfig.getCompanySourceCatchPath();
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Written under a random UUID name because the server's name is only known once
                // the upload returns.
                File newFile = new File(path + File.separator + uid);
                ImageIO.write(shopImg4Wx, "png", newFile);
                fis = new FileInputStream(newFile);
                String fileName = fileService.uploadCompanyImage4Wx(companyId, fis, oldShopImgId);
                fis.close();
                // Renames the cache file to the server-assigned name so it can later be found and
                // deleted by that id.
                newFile.renameTo(new File(ClientConfig.getCompanySourceCatchPath() + File.separator + fileName));
                companyInfo.setShopImg(fileName);
            } catch (Throwable ex) {
                // Any failure, errors included, is logged and rethrown with code 600; the logo
                // upload and the info update are then skipped.
                Logger.getLogger(UpdateCompanyInfo4WxAgent.class.getName()).log(Level.SEVERE, null, ex);
                throw new HttpRPCException("店铺图片上传失败", 600);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ignored) {
                    }
                }
                // Runs after success or failure: removes the cache file of the previous shop image
                // whenever an old id was set.
                if (!StringUtil.isEmpty(oldShopImgId)) {
                    String path = ClientConfig.getCompanySourceCatchPath();
                    Jk2cloudResourceUtil.deleteFile(path + File.separator + oldShopImgId);
                }
            }
        }

        // 上传店铺LOGO图片
        if (logoImg4Wx != null) {
            FileInputStream fis = null;
            try {
                // Mirrors the shop image block, using the logo upload call and the logo name
                // field.
                logoImg4Wx = GraphicsTool.toCompatibleImage(logoImg4Wx);
                int w = logoImg4Wx.getWidth();
                if (w > 350) {
                    int h = (int) Math.ceil(350.0 * logoImg4Wx.getHeight() / w);
                    logoImg4Wx = GraphicsTool.createThumbnail(logoImg4Wx, 350, h);
                }
                String uid = UUID.randomUUID().toString();
                String path = ClientConfig.getCompanySourceCatchPath();
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File newFile = new File(path + File.separator + uid);
                ImageIO.write(logoImg4Wx, "png", newFile);
                fis = new FileInputStream(newFile);
                String fileName = fileService.uploadCompanyLogoImage4Wx(companyId, fis, oldLogoImg4Wx);
                fis.close();
                newFile.renameTo(new File(ClientConfig.getCompanySourceCatchPath() + File.separator + fileName));
                companyInfo.setLogoImg4Wx(fileName);
            } catch (Throwable ex) {
                Logger.getLogger(UpdateCompanyInfo4WxAgent.class.getName()).log(Level.SEVERE, null, ex);
                throw new HttpRPCException("店铺LOGO图片上传失败", 600);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ignored) {
                    }
                }
                if (!StringUtil.isEmpty(oldLogoImg4Wx)) {
                    String path = ClientConfig.getCompanySourceCatchPath();
                    Jk2cloudResourceUtil.deleteFile(path + File.separator + oldLogoImg4Wx);
                }
            }
        }
        CompanyService rservice = HttpRPC.getService(CompanyService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        // Called after the uploads so the saved info holds any new image names; the server's reply
        // is what gets stored and returned.
        CompanyInfo info = rservice.updateCompanyInfo4Wx(companyInfo);
        CompanyInfoWrap wrap = ClientContext.getCompanyInfoWrap();
        wrap.setCompanyInfo(info);
        // Only images given to this call are put into the wrap; otherwise the wrap keeps the
        // images it already held.
        if (shopImg4Wx != null) {
            wrap.setShopBufImg4Wx(shopImg4Wx);
        }
        if (logoImg4Wx != null) {
            wrap.setLogoBufImg4Wx(logoImg4Wx);
        }
        ClientContext.setCompanyInfoWrap(wrap);

        return info;
    }
}

/*
 * Uploads an optional shop image and logo for the company's Wx profile, then saves the Wx info on
 * the server and refreshes the cached wrapper in ClientContext. setArguments must run first. Each
 * non-null image is made compatible and limited to 350 pixels wide. It is written as a PNG under a
 * random name in the cache directory, uploaded, and renamed to the returned name, which is stored
 * on companyInfo. Only the in-memory images go into the wrapper; nothing is saved through a print
 * utility here.
 */
package com.altarex.shop.client.agent.registeruser;

import com.altarex.aspi.common.model.CompanyInfoWrap;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.rpc.CompanyService;
import com.altarex.aspi.common.rpc.UploadOrDownloadAttachmentService;
import com.altarex.shop.client.ClientConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.ui.GraphicsTool;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class UpdateCompanyInfo4WxAgent extends AbstractAgent<CompanyInfo> {

    /**
     * Receives the uploaded shop and logo file names through setShopImg and setLogoImg4Wx before
     * being sent.
     */
    private CompanyInfo companyInfo;
    private BufferedImage logoImg4Wx;
    private BufferedImage shopImg4Wx;

    /**
     * The shop image comes before the logo, the reverse of the field order; swapping them would
     * upload each image with the other's method.
     */
    public void setArguments(CompanyInfo companyInfo, BufferedImage shopImg4Wx, BufferedImage logoImg4Wx) {
        this.companyInfo = companyInfo;
        this.shopImg4Wx = shopImg4Wx;
        this.logoImg4Wx = logoImg4Wx;
    }

    @Override
    protected CompanyInfo doExecute() throws HttpRPCException {

        // Read first, so companyInfo must be non-null; the id scopes both uploads.
        String companyId = companyInfo.getId();
        CompanyInfo info = null;

        // Any upload failure is logged and fails the agent, so the update below does not run
        // without the new image.
        try {
            UploadOrDownloadAttachmentService fileService = (UploadOrDownloadAttachmentService) HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudAspiServerRPCURL());

            if (shopImg4Wx != null) {
                shopImg4Wx = GraphicsTool.toCompatibleImage(shopImg4Wx);
                int w = shopImg4Wx.getWidth();
                // scale down to at most 350px wide, keeping the aspect ratio
                if (w > 350) {
                    // Example: a 700x500 image gives ceil(350*500/700) = 250, so it becomes
                    // 350x250; images 350 wide or narrower keep their size.
                    int h = (int) Math.ceil(350.0 * shopImg4Wx.getHeight() / w);
                    shopImg4Wx = GraphicsTool.createThumbnail(shopImg4Wx, 350, h);
                }

                // The UUID name avoids clashing with cached files that already carry server names.
                String uid = UUID.randomUUID().toString();
                String path = ClientConfig.getCompanySourceCatchPath();
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File newFile = new File(path + File.separator + uid);
                ImageIO.write(shopImg4Wx, "png", newFile);
                FileInputStream fis = new FileInputStream(newFile);

                String fileName;
                try {
                    // The finally block below closes the stream whether or not this call throws.
                    fileName = fileService.uploadCompanyImage4Wx(companyId, fis);
                } finally {
                    fis.close();
                }
                // After renaming, the local file carries the same name that is stored on
                // companyInfo.
                newFile.renameTo(new File(ClientConfig.getCompanySourceCatchPath() + File.separator + fileName));
                companyInfo.setShopImg(fileName);
            }

            if (logoImg4Wx != null) {
                logoImg4Wx = GraphicsTool.toCompatibleImage(logoImg4Wx);
                int w = logoImg4Wx.getWidth();
                if (w > 350) {
                    // Same width limit and rounding as the shop image.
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
                FileInputStream fis = new FileInputStream(newFile);

                String fileName;
                try {
                    fileName = fileService.uploadCompanyLogoImage4Wx(companyId, fis);
                } finally {
                    fis.close();
                }
                newFile.renameTo(new File(ClientConfig.getCompanySourceCatchPath() + File.separator + fileName));
                companyInfo.setLogoImg4Wx(fileName);
            }
        } catch (Exception ex) {
            Logger.getLogger(UpdateCompanyInfo4WxAgent.class.getName()).log(Level.SEVERE, null, ex);
            // A failed upload stops the agent before updateCompanyInfo4Wx, with this fixed message
            // and code 600.
            throw new HttpRPCException("店铺图片上传失败", 600);
        }

        CompanyService rservice = (CompanyService) HttpRPC.getService(CompanyService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        // The returned record replaces the cached info and is the agent's result.
        info = rservice.updateCompanyInfo4Wx(companyInfo);
        CompanyInfoWrap wrap = ClientContext.getCompanyInfoWrap();
        wrap.setCompanyInfo(info);

        // Only images given in this run replace the wrapper's cached ones.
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

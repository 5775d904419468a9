/*
 * Uploads optional replacement images for a company, then saves the company's basic info on the
 * server and refreshes the cached company wrapper in ClientContext. setArguments must run first,
 * because doExecute reads the three fields it sets. Each non-null image goes through the same
 * steps. It is made compatible and narrowed to at most 350 pixels wide. It is then written as a
 * PNG under a random name in the company cache directory and uploaded. The local file is renamed
 * to the name the server returns, and that name is stored on companyInfo before the update call
 * sends it.
 */
package com.altarex.shop.client.agent.registeruser;

import com.altarex.aspi.common.model.CompanyInfoWrap;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.rpc.CompanyService;
import com.altarex.aspi.common.rpc.UploadOrDownloadAttachmentService;
import com.altarex.shop.client.ClientConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.util.PrintResourceUtil;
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

public class UpdateBasicCompanyInfoAgent extends AbstractAgent<CompanyInfo> {

    /**
     * Changed by doExecute: the uploaded file names are written into it before it goes to the
     * server.
     */
    private CompanyInfo companyInfo;
    /**
     * Null means no upload, and the cached and saved image stays as it was.
     */
    private BufferedImage logoImg;
    private BufferedImage twobarcodesImg;

    /**
     * companyInfo must be non-null, since doExecute reads its id before anything else.
     */
    public void setArguments(CompanyInfo companyInfo, BufferedImage logoImg, BufferedImage twobarcodesImg) {
        this.companyInfo = companyInfo;
        this.logoImg = logoImg;
        this.twobarcodesImg = twobarcodesImg;
    }

    @Override
    protected CompanyInfo doExecute() throws HttpRPCException {

        String companyId = companyInfo.getId();
        CompanyInfo info = null;

        // Any upload failure is logged and fails the agent, so the update below does not run
        // without the new image.
        try {
            // One proxy serves both uploads.
            UploadOrDownloadAttachmentService fileService = (UploadOrDownloadAttachmentService) HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudAspiServerRPCURL());

            if (logoImg != null) {
                // The field is reassigned, so the scaled image, not the caller's original, is what
                // later gets cached and saved.
                logoImg = GraphicsTool.toCompatibleImage(logoImg);
                int w = logoImg.getWidth();
                // scale down to at most 350px wide, keeping the aspect ratio
                if (w > 350) {
                    // Example: a 1000x333 image gives ceil(350*333/1000) = ceil(116.55) = 117, so
                    // it becomes 350x117.
                    int h = (int) Math.ceil(350.0 * logoImg.getHeight() / w);
                    logoImg = GraphicsTool.createThumbnail(logoImg, 350, h);
                }

                // A random UUID names the temporary file so it does not clash with files already
                // cached under server names.
                String uid = UUID.randomUUID().toString();
                String path = ClientConfig.getCompanySourceCatchPath();
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File newFile = new File(path + File.separator + uid);
                // Written as PNG whatever the source format was.
                ImageIO.write(logoImg, "png", newFile);
                FileInputStream fis = new FileInputStream(newFile);

                String fileName;
                // The finally block closes the stream even when the upload throws.
                try {
                    fileName = fileService.uploadCompanyLogoImage(companyId, fis);
                } finally {
                    fis.close();
                }
                // Renaming to the server's name lets the cached copy be found under the name now
                // stored on companyInfo.
                newFile.renameTo(new File(ClientConfig.getCompanySourceCatchPath() + File.separator + fileName));
                companyInfo.setLogoImg(fileName);
            }

            if (twobarcodesImg != null) {
                twobarcodesImg = GraphicsTool.toCompatibleImage(twobarcodesImg);
                int w = twobarcodesImg.getWidth();
                // Same 350-pixel width limit and rounded-up height as the logo.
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
                FileInputStream fis = new FileInputStream(newFile);

                String fileName;
                try {
                    fileName = fileService.uploadCompanyOrCodeImage(companyId, fis);
                } finally {
                    fis.close();
                }
                newFile.renameTo(new File(ClientConfig.getCompanySourceCatchPath() + File.separator + fileName));
                companyInfo.setQrCodeImg(fileName);
            }
        } catch (Exception ex) {
            Logger.getLogger(UpdateBasicCompanyInfoAgent.class.getName()).log(Level.SEVERE, null, ex);
            // Callers get only this fixed message and code 600; the cause is in the log.
            throw new HttpRPCException("小票图片上传失败", 600);
        }

        CompanyService rservice = (CompanyService) HttpRPC.getService(CompanyService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        // The record the server returns, not the local companyInfo, becomes the result and the
        // cached info.
        info = rservice.updateBasicCompanyInfo(companyInfo);
        // The context's wrapper is changed and set back, so later reads of ClientContext see the
        // new info and images.
        CompanyInfoWrap wrap = ClientContext.getCompanyInfoWrap();
        wrap.setCompanyInfo(info);

        if (logoImg != null) {
            wrap.setLogoBufImg(logoImg);
            // Saved under the server-returned name taken from info, which matches the renamed
            // cache file.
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

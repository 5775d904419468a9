/*
 * Uploads a new company license image when one is given, caches a server-rendered copy of it
 * locally, then commits the company registration info through the company RPC service and stores
 * the reply in the shared company info wrap. setArguments must run before doExecute, which
 * dereferences companyInfo at once. The license step has to finish before the commit, because it
 * writes the server's new file name into companyInfo, which the commit then sends.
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
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class UpdateCommitCompanyRegisterInfoAgent extends AbstractAgent<CompanyInfo> {

    private CompanyInfo companyInfo;
    private File licenseFile;

    /**
     * Stores the inputs for doExecute; a null licenseFile skips the upload and leaves the license
     * image name as it was.
     */
    public void setArguments(CompanyInfo companyInfo, File licenseFile) {
        this.companyInfo = companyInfo;
        this.licenseFile = licenseFile;
    }

    @Override
    protected CompanyInfo doExecute() throws HttpRPCException {
        String companyId = companyInfo.getId();
        // Read before the upload replaces it, so it can be sent to the server as the image being
        // replaced and used to remove the stale cache file.
        String oldLicenseImgId = companyInfo.getLicenseImg();
        BufferedImage thumbnailImage = null;
        if (licenseFile != null) {
            FileInputStream fis = null;
            try {
                UploadOrDownloadAttachmentService fileService = (UploadOrDownloadAttachmentService) HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudAspiServerRPCURL());
                fis = new FileInputStream(licenseFile);
                String fileName = fileService.uploadCompanyLicenseImage(companyId, fis, oldLicenseImgId);
                fis.close();
                companyInfo.setLicenseImg(fileName);

                // Asks the server for the uploaded image filled to 595 by 842 under its new name;
                // this rendered copy, not the local file, is what gets cached and put into the
                // wrap.
                InputStream thumbnailImgIs = fileService.downloadFillImageLicenseImage(fileName, companyId, 595, 842);
                try {
                    thumbnailImage = ImageIO.read(thumbnailImgIs);
                    thumbnailImage = GraphicsTool.toCompatibleImage(thumbnailImage);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        thumbnailImgIs.close();
                    } catch (Exception e) {
                    }
                }
                if (thumbnailImage != null) {
                    String path = ClientConfig.getCompanySourceCatchPath();
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File newFile = new File(path + File.separator + fileName);
                    ImageIO.write(thumbnailImage, "png", newFile);
                }
            } catch (Throwable ex) {
                Logger.getLogger(UpdateBasicCompanyInfoAgent.class.getName()).log(Level.SEVERE, null, ex);
                throw new HttpRPCException("企业资质图片上传失败", 600);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                    }
                }
                // Runs whether or not the upload succeeded: the cache file named after the old
                // image id is deleted whenever an old id existed.
                if (!StringUtil.isEmpty(oldLicenseImgId)) {
                    String path = ClientConfig.getCompanySourceCatchPath();
                    Jk2cloudResourceUtil.deleteFile(path + File.separator + oldLicenseImgId);
                }
            }
        }
        CompanyService rservice = (CompanyService) HttpRPC.getService(CompanyService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        CompanyInfo info = rservice.commitCompanyRegisterInfo(companyInfo);
        CompanyInfoWrap wrap = ClientContext.getCompanyInfoWrap();
        wrap.setCompanyInfo(info);
        if (licenseFile != null) {
            if (thumbnailImage != null) {
                wrap.setLicenseBufImg(thumbnailImage);
            }
        }
        ClientContext.setCompanyInfoWrap(wrap);
        return info;
    }
}

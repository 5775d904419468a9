/*
 * Uploads an optional licence image for a company, then commits the company's registration info on
 * the server and refreshes the cached wrapper in ClientContext. A non-null image is made
 * compatible, written as a PNG under a random name in the cache directory, and uploaded. The file
 * is then renamed to the returned name, which is stored on companyInfo before the commit. The
 * image is not resized, and an upload failure is only logged, so the commit still runs.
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

public class UpdateCommitCompanyRegisterInfoAgent extends AbstractAgent<CompanyInfo> {

    private CompanyInfo companyInfo;
    private BufferedImage licenseImg;

    /**
     * Must be called before the agent runs; a null licenseImg skips the upload and leaves the
     * cached licence image as it was.
     */
    public void setArguments(CompanyInfo companyInfo, BufferedImage licenseImg) {
        this.companyInfo = companyInfo;
        this.licenseImg = licenseImg;
    }

    @Override
    protected CompanyInfo doExecute() throws HttpRPCException {

        String companyId = companyInfo.getId();
        CompanyInfo info = null;

        try {
            UploadOrDownloadAttachmentService fileService = HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudAspiServerRPCURL());

            if (licenseImg != null) {
                // There is no width limit here, so the image is uploaded at full size.
                licenseImg = GraphicsTool.toCompatibleImage(licenseImg);

                String uid = UUID.randomUUID().toString();
                String path = ClientConfig.getCompanySourceCatchPath();
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File newFile = new File(path + File.separator + uid);
                ImageIO.write(licenseImg, "png", newFile);
                FileInputStream fis = new FileInputStream(newFile);

                String fileName;
                try {
                    fileName = fileService.uploadCompanyLicenseImage(companyId, fis);
                } finally {
                    fis.close();
                }
                // The cached file ends up under the same name that is stored on companyInfo.
                newFile.renameTo(new File(ClientConfig.getCompanySourceCatchPath() + File.separator + fileName));
                companyInfo.setLicenseImg(fileName);
            }

        } catch (Exception ex) {
            // The error is not rethrown, so the commit below still runs, with companyInfo's
            // licence field as the caller set it.
            Logger.getLogger(UpdateBasicCompanyInfoAgent.class.getName()).log(Level.SEVERE, null, ex);
        }

        CompanyService rservice = HttpRPC.getService(CompanyService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        // The returned record becomes both the cached info and the agent's result.
        info = rservice.commitCompanyRegisterInfo(companyInfo);
        CompanyInfoWrap wrap = ClientContext.getCompanyInfoWrap();
        wrap.setCompanyInfo(info);

        // This tests the field, not whether the upload succeeded, so the wrapper gets the image
        // whenever one was given.
        if (licenseImg != null) {
            wrap.setLicenseBufImg(licenseImg);
        }

        ClientContext.setCompanyInfoWrap(wrap);

        return info;
    }
}

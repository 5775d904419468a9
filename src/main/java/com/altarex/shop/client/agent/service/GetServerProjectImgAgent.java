/*
 * Downloads a service project's picture by its image ID and decodes it into an Image. doExecute
 * resolves the company ID from the client context, then asks the attachment service for a stream
 * and reads it with ImageIO. Every failure path yields null rather than an exception, except
 * HttpRPCException from the RPC itself.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.UploadOrDownloadAttachmentService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * 获取服务项目图片的代理
 * 
 */
public class GetServerProjectImgAgent extends AbstractAgent<Image> {

    //服务项目图片的编号
    private String serverProjectImgID;

    @Override
    protected Image doExecute() throws HttpRPCException {
        InputStream is;
        // A null or empty image ID skips the network entirely and falls through to return null.
        if (!StringUtil.isEmpty(serverProjectImgID)) {
            try {
                UploadOrDownloadAttachmentService uploadOrDownloadAttachmentService = HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudServerRPCURL());
                String companyID = "";
                // Uses an empty company ID when the context has no company or its ID is empty, the
                // same rule the upload agent applies.
                if (ClientContext.getCompanyInfo() != null && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId())) {
                    companyID = ClientContext.getCompanyInfo().getId();
                }
                is = uploadOrDownloadAttachmentService.downloadFillImageServerProjectImg(serverProjectImgID, companyID);
                // A missing stream from the service means no image, not an error.
                if (is == null) {
                    return null;
                }
                // try-with-resources closes the downloaded stream after decoding; ImageIO.read
                // itself returns null when no registered reader recognises the data.
                try (InputStream in = is) {
                    return ImageIO.read(in);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public void setServerProjectImgID(String serverProjectImgID) {
        this.serverProjectImgID = serverProjectImgID;
    }
}

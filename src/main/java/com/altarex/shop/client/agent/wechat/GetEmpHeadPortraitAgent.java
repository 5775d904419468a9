/*
 * Downloads an employee's head portrait from the attachment service, saves it locally through
 * ImageUtil and returns the path that saveEmpImg gives back. setHeadPortraitID must run first. The
 * result is null when the id is empty, when the stream is null or when an IOException occurs. The
 * image bytes are read from the stream in chunks of up to 4096 bytes, turned into a BufferedImage
 * and then handed to saveEmpImg under the portrait id.
 */
package com.altarex.shop.client.agent.wechat;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.common.rpc.UploadOrDownloadAttachmentService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GetEmpHeadPortraitAgent extends AbstractAgent<String> {

    private String headPortraitID;

    @Override
    protected String doExecute() throws HttpRPCException, JK2CException {
        UploadOrDownloadAttachmentService uploadOrDownloadAttachmentService =
                HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudServerRPCURL());
        // An empty company id is sent when no company info is loaded or when its id is empty.
        String companyId = ClientContext.getCompanyInfo() != null && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId()) ? ClientContext.getCompanyInfo().getId() : "";
        String imgPath = null;
        if (!StringUtil.isEmpty(headPortraitID)) {
            InputStream inis = null;
            ByteArrayOutputStream bos = null;
            try {
                // The portrait id comes first here and the company id second, the reverse of the
                // upload call's order.
                inis = uploadOrDownloadAttachmentService.downloadFillImageEmployeeHeadPortrait(headPortraitID, companyId);
                if (inis != null) {
                    byte[] buffer = new byte[4096];
                    int total = inis.available();
                    byte[] imageb = new byte[total];
                    int perRead = -1;
                    bos = new ByteArrayOutputStream();
                    // Reading until read returns -1 copies the whole stream: 10000 bytes, for
                    // example, arrive as chunks of at most 4096 bytes.
                    while ((perRead = inis.read(buffer)) != -1) {
                        bos.write(buffer, 0, perRead);
                    }
                    imageb = bos.toByteArray();
                    BufferedImage img = ImageUtil.byteToImage(imageb);
                    imgPath = ImageUtil.saveEmpImg(img, headPortraitID);
                }
            } catch (IOException ex) {
                // An IOException is printed, not thrown, so the caller gets null.
                ex.printStackTrace();
            } finally {
                // Both streams are closed in finally, each in its own try, so a failure closing
                // one still lets the other close.
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                if (inis != null) {
                    try {
                        inis.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return imgPath;
    }

    public void setHeadPortraitID(String headPortraitID) {
        this.headPortraitID = headPortraitID;
    }
}

/*
 * Each run downloads the named detail image from the server and decodes it into an Image. It keeps
 * no local copy and reads the name set through setImageName.
 */
package com.altarex.shop.client.agent.wechat.editditail;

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
 * 获取服务（或员工）详细信息图片（服务器）
 */
public class GetServerOrEmpDetailImgByServerAgent extends AbstractAgent<Image> {

    private String imageName;

    @Override
    protected Image doExecute() throws HttpRPCException {
        // The service proxy is obtained before the name check, so it is created even when an empty
        // name makes the method return null.
        UploadOrDownloadAttachmentService uploadOrDownloadAttachmentService = HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudServerRPCURL());
        String companyId = (ClientContext.getCompanyInfo() != null && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId())) ? ClientContext.getCompanyInfo().getId()
                : "";
        // Returns null for an empty name. An empty company id is still sent to the server.
        if (StringUtil.isEmpty(imageName)) {
            return null;
        }

        try {
            //从服务器下载图片
            InputStream is = uploadOrDownloadAttachmentService.downloadFillImageServerOrEmpDetailImg(imageName, companyId);
            // A null stream, an empty name and a read failure all give null, so callers cannot
            // tell these cases apart.
            if (is == null) {
                return null;
            }
            // Nothing is cached locally. An IO error while reading gives null.
            try {
                // ImageIO.read returns null when no registered reader recognises the bytes, so an
                // undecodable download also yields null.
                return ImageIO.read(is);
            } finally {
                // Closing in finally releases the stream even when decoding throws.
                is.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

}

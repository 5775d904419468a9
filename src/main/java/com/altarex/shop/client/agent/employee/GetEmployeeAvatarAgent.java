/*
 * Downloads an employee's head portrait by its id through UploadOrDownloadAttachmentService and
 * decodes it into an Image. setHeadPortraitId supplies the id before doExecute runs. An empty id,
 * a null stream from the service, or an IOException while reading or closing all yield null
 * instead of an image.
 */
package com.altarex.shop.client.agent.employee;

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
 * 获取员工头像图片
 */
public class GetEmployeeAvatarAgent extends AbstractAgent<Image> {
    private String headPortraitId;

    @Override
    protected Image doExecute() throws HttpRPCException {
        UploadOrDownloadAttachmentService uploadOrDownloadAttachmentService = HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudServerRPCURL());
        // The company id falls back to an empty string when no company info or id is set. Note
        // that the download takes the portrait id first and the company id second.
        String companyId = (ClientContext.getCompanyInfo() != null && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId())) ? ClientContext.getCompanyInfo().getId() : "";

        if (!StringUtil.isEmpty(headPortraitId)) {
            try {
                InputStream is = uploadOrDownloadAttachmentService.downloadFillImageEmployeeHeadPortrait(headPortraitId, companyId);
                // 当读不到图片的时候返回空值
                if(is == null) {
                    return null;
                }
                try {
                    // ImageIO.read also returns null when no installed reader recognizes the data,
                    // so unreadable bytes give null too. The finally closes the stream whether
                    // decoding succeeds or throws.
                    return ImageIO.read(is);
                } finally {
                    is.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public String getHeadPortraitId() {
        return headPortraitId;
    }

    public void setHeadPortraitId(String headPortraitId) {
        this.headPortraitId = headPortraitId;
    }

}

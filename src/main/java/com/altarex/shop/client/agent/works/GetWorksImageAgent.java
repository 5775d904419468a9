/*
 * Downloads a works image by its id from the attachment service and decodes it with ImageIO. Null
 * is returned for an empty id, a null stream, data ImageIO cannot decode, or an IOException, so
 * callers must handle a missing image.
 */
package com.altarex.shop.client.agent.works;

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
 * 根据作品图片ID获取作品图片Agent
 * 回传 java.awt.Image
 *
 */
public class GetWorksImageAgent extends AbstractAgent<Image> {

    /**
     * 作品图片ID
     */
    private String worksImgID;

    @Override
    protected Image doExecute() throws HttpRPCException {
        // No network call is made for a null or empty id.
        if (!StringUtil.isEmpty(worksImgID)) {
            try {

                UploadOrDownloadAttachmentService uploadOrDownloadAttachmentService
                        = HttpRPC.getService(UploadOrDownloadAttachmentService.class,
                        ClientContext.getJk2cloudServerRPCURL());

                // The company id falls back to an empty string when there is no company info or
                // its id is empty.
                String companyId = ((ClientContext.getCompanyInfo() == null || StringUtil.isEmpty(ClientContext.getCompanyInfo().getId()))
                        ? "" : (ClientContext.getCompanyInfo().getId()));
                InputStream is = uploadOrDownloadAttachmentService
                        .downloadFillImageWorksPortrait(worksImgID, companyId);

                // A null stream from the service is treated as "no image" rather than as an error.
                if (is == null) {
                    return null;
                }
                // ImageIO.read also returns null when no installed reader recognises the data. The
                // stream is closed after reading.
                try (InputStream in = is) {
                    return ImageIO.read(in);
                }
            } catch (IOException ex) {
                // An IOException from downloading or decoding is printed and turned into null, so
                // callers cannot tell a failure apart from an absent image.
                ex.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 入参作品图片图片ID
     *
     * @param worksImgID 作品图片ID
     */
    public void setWorksImgID(String worksImgID) {
        this.worksImgID = worksImgID;
    }
}

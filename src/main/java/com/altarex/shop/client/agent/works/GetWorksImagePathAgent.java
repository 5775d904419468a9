/*
 * Downloads a works image, saves it locally and returns where it was saved. doExecute reads the
 * whole download stream into memory in 4 KB chunks and turns the bytes into an image with
 * ImageUtil.byteToImage. It then hands that image and the image id to ImageUtil.saveEmpImg, whose
 * returned path becomes the result. Null is returned for an empty id, a null stream, or an
 * IOException.
 */
package com.altarex.shop.client.agent.works;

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

/**
 * 得到作品图片路径
 *
 *
 */
public class GetWorksImagePathAgent extends AbstractAgent<String> {

    private String worksImageId;

    @Override
    protected String doExecute() throws HttpRPCException, JK2CException {
        // The service and company id are resolved before the id check, so they are looked up even
        // when nothing is downloaded.
        UploadOrDownloadAttachmentService uploadOrDownloadAttachmentService
                = HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudServerRPCURL());

        // The company id falls back to an empty string when there is no company info or its id is
        // empty.
        String companyId = ((ClientContext.getCompanyInfo() == null || StringUtil.isEmpty(ClientContext.getCompanyInfo().getId()))
                ? "" : (ClientContext.getCompanyInfo().getId()));

        String imgPath = null;
        if (!StringUtil.isEmpty(worksImageId)) {
            InputStream inis = null;
            ByteArrayOutputStream bos = null;
            try {
                inis = uploadOrDownloadAttachmentService.downloadFillImageWorksPortrait(worksImageId, companyId);
                if (inis != null) {
                    //如果有图片就保存成一个图片
                    byte[] buffer = new byte[4 * 1024];
                    int total = inis.available();
                    byte[] imageb = new byte[total];
                    int perRead = -1;
                    bos = new ByteArrayOutputStream();
                    // Reading until -1 collects the whole stream however many bytes each read
                    // returns; for a 10 KB image this takes three reads (4096, 4096, 2048).
                    while ((perRead = inis.read(buffer)) != -1) {
                        bos.write(buffer, 0, perRead);
                    }
                    // The collected bytes replace the array created above, so the decoded image
                    // always uses the full downloaded content.
                    imageb = bos.toByteArray();

                    //将字节转为图片
                    BufferedImage img = ImageUtil.byteToImage(imageb);
                    //保存图片并得到路径
                    imgPath = ImageUtil.saveEmpImg(img, worksImageId);
                }
            } catch (IOException ex) {
                // The path is assigned last, so any IOException leaves imgPath null and the method
                // returns null.
                ex.printStackTrace();
            } finally {
                // Each stream is closed in its own try block, so a failure closing one still lets
                // the other be closed.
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

    /**
     * 参数imageID
     * @param worksImageId
     */
    public void setWorksImageId(String worksImageId) {
        this.worksImageId = worksImageId;
    }
}

/*
 * Loads a detail image sized to a given canvas, using a local copy when there is one and fetching
 * from the server when there is not. doExecute builds the local path from the company id and the
 * image name. The lookup reads a cached resized copy, creating it from the original if needed;
 * otherwise it downloads the original, stores it locally through UploadDetailImage4LocalAgent and
 * repeats the local lookup. Call setArguments before the agent runs. A null result means no image:
 * the name or company is missing, the download is empty, the original is missing, or an IO error
 * occurred.
 */
package com.altarex.shop.client.agent.wechat.editditail;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.ui.wechat.editdetail.DetailConst;
import com.altarex.shop.common.rpc.UploadOrDownloadAttachmentService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.util.StringUtil;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * 获取服务（或员工）详细信息图片（本地优先，本地不存在时从服务器下载）
 */
public class GetServerOrEmpDetailImg4LocalAgent extends AbstractAgent<Image> {

    private String imageName;

    /**
     * 指定画布的宽度。
     */
    private int width;
    /**
     * 指定画布的高度。
     */
    private int height;

    /**
     * Width and height set both the canvas size and the cached file name, so each distinct size
     * gets its own file beside the original.
     */
    public void setArguments(String imageName, int width, int height) {
        this.imageName = imageName;
        this.width = width;
        this.height = height;
    }

    @Override
    protected Image doExecute() throws HttpRPCException {
        String companyId = (ClientContext.getCompanyInfo() != null && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId())) ? ClientContext.getCompanyInfo().getId()
                : "";
        // Returns null without touching disk or network when either value is empty.
        if (StringUtil.isEmpty(imageName) || StringUtil.isEmpty(companyId)) {
            return null;
        }
        String localImagePath = DetailConst.getServerOrEmpDetailImageLocalPath(companyId, imageName);
        return getUserDefaultImageByLocalOrService(localImagePath, imageName, companyId, width, height);
    }


    private Image getUserDefaultImageByLocalOrService(String localImagePath, String imageName, String companyId, int width, int height) throws HttpRPCException {
        try {
            if (new File(localImagePath).exists()) {
                //本地存在，读进本地图片+切换到比率不变的各种尺寸
                InputStream is = fillImageCanvasServerOrEmpDetailImg(localImagePath, width, height, true);
                // Null here only if the original is gone by the time the resize runs.
                if (is == null) {
                    return null;
                }
                try {
                    return ImageIO.read(is);
                } finally {
                    // Closed in finally so the cached file is released even when decoding fails.
                    is.close();
                }
            } else {
                //本地不存在，需要重新下载
                UploadOrDownloadAttachmentService uploadOrDownloadAttachmentService = HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudServerRPCURL());
                InputStream is = uploadOrDownloadAttachmentService.downloadFillImageServerOrEmpDetailImg(imageName, companyId);
                // A null stream ends the lookup with no image. Otherwise the download is saved and
                // the method calls itself again with the same local path, taking the local branch
                // once the saved original is found there; the returned name replaces only this
                // call's parameter, not the field.
                if (is == null) {
                    return null;
                }
                //将下载的图片保存到本地
                imageName = UploadDetailImage4LocalAgent.uploadServerOrEmpDetailImg(companyId, is, imageName);

                //再执行本地获取图片
                return getUserDefaultImageByLocalOrService(localImagePath, imageName, companyId, width, height);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public String getImageName() {
        return imageName;
    }


    /***
     * 填充画布尺寸绘制图片，原图片文件不存在时返回null 画布尺寸填充时使用比率不变方式（图片不拉伸）
     *
     * @param filePath |String|文件名
     * @param width    |int|画布宽度
     * @param height   |int|画布高度
     * @return 返回输入流
     * @throws IOException IOException
     */
    private FileInputStream fillImageCanvasServerOrEmpDetailImg(String filePath, int width, int height, boolean FillCanvas) throws IOException {
        // The cached copy's name appends the canvas size: for example, detail.png at 300 by 200
        // becomes detail.png@300x200. An existing copy is reused without looking at the original.
        String newFilePath = filePath + "@" + width + "x" + height;
        File newFile = new File(newFilePath);
        if (!newFile.exists()) {
            File file = new File(filePath);
            if (!file.exists()) {
                return null;
            }
            try (FileOutputStream os = new FileOutputStream(newFile)) {
                BufferedImage orgBi = ImageIO.read(file);
                // The canvas is always exactly width by height; with FillCanvas false nothing is
                // drawn, so the saved copy is a blank canvas.
                BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_BGR);
                Graphics graphics = image.createGraphics();
                if (FillCanvas) {
                    GraphicsTool.paintFillCanvasWithRatio(orgBi, graphics, width, height, null);
                }
                ImageIO.write(image, "png", os);
                os.flush();
            } catch (IOException | RuntimeException e) {
                // A partly written copy is deleted before the exception is rethrown, so a later
                // call rebuilds it instead of reading a broken file.
                newFile.delete();
                throw e;
            }
        }
        return new FileInputStream(newFile);
    }
}

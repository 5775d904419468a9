/*
 * Updates a works record on the server, first replacing its image when a new file is given.
 * setArguments must be called before execution. doExecute reads the file through
 * ImageUtil.readThumbnailImage and writes the result as a PNG temp file in a "jk2cloud" folder
 * under the system temp directory. It uploads that file to the attachment service, stores the
 * returned id in the works, deletes the temp file and calls updateWorks. A failed upload throws
 * before updateWorks runs.
 */
package com.altarex.shop.client.agent.works;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.pojo.Works;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.agent.employee.UpdateEmployeeAgent;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.common.rpc.UploadOrDownloadAttachmentService;
import com.altarex.shop.common.rpc.WorksService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 * 更新作品Agent
 *
 */
public class UpdateWeChatWorksAgent extends AbstractAgent<Works> {

    /**
     * Set by setArguments; doExecute changes this same object in place when it stores the uploaded
     * image id.
     */
    private Works works;
    /**
     * Optional; when null no upload happens and the works keeps the image id it already holds.
     */
    private File worksImgFile;

    /**
     * 入参作品对象
     *
     * @param works 作品对象
     */
    public void setArguments(Works works, File worksImgFile) {
        this.works = works;
        this.worksImgFile = worksImgFile;
    }

    @Override
    protected Works doExecute() throws HttpRPCException, JK2CException {

        if (this.worksImgFile != null) {
            UploadOrDownloadAttachmentService fileService = HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudServerRPCURL());

            // The company id falls back to an empty string when there is no company info or its id
            // is empty.
            String companyId = ((ClientContext.getCompanyInfo() == null || StringUtil.isEmpty(ClientContext.getCompanyInfo().getId()))
                    ? "" : (ClientContext.getCompanyInfo().getId()));
            //1. 压缩图片
            BufferedImage worksImg = ImageUtil.readThumbnailImage(this.worksImgFile);
            // A random UUID gives each run its own temp file name inside the shared folder; the
            // file has no extension even though it holds PNG data.
            String uid = UUID.randomUUID().toString();
            String path = new File(System.getProperty("java.io.tmpdir"), "jk2cloud").getPath();
            File dir = new File(path);
            // The result of mkdirs is not checked; if the folder is still missing, the write below
            // fails and ends up in the catch block.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File newFile = new File(path + File.separator + uid);
            FileInputStream fis = null;
            try {
                //2.写入filepath
                ImageIO.write(worksImg, "png", newFile);
                //3.得到文件流
                fis = new FileInputStream(newFile);

                //4.上传文件
                String fileId = fileService.uploadWorksImage(companyId, fis, null);
                // The new server id replaces the old image reference, so updateWorks stores the
                // newly uploaded file.
                works.setWorksImg(fileId);
            } catch (Exception ex) {
                Logger.getLogger(UpdateEmployeeAgent.class.getName()).log(Level.SEVERE, null, ex);
                // Any exception from reading, writing or uploading becomes an HttpRPCException
                // with code 600, naming the works by name and number, so the update is skipped.
                throw new HttpRPCException("图片上传失败" + works.getWorksName() + "/" + works.getWorksNumber(), 600);
            } finally {
                // The stream is closed before the delete because an open handle can block deletion
                // on some platforms; the temp file is removed on both success and failure.
                try {
                    if (fis != null) {
                        fis.close();
                    }
                    newFile.delete();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        // This runs whether or not an image was uploaded, and the server's returned copy of the
        // works is the agent's result.
        WorksService service = HttpRPC.getService(WorksService.class, ClientContext.getJk2cloudServerRPCURL());
        Works wks = service.updateWorks(works);
        return wks;
    }
}

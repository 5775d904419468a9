/*
 * Updates a ServerInfo record on the remote server and first uploads a picture if one was set.
 * Callers set the record, and optionally an image file, through the setters before the agent runs.
 * doExecute reads the file as a thumbnail, writes it as a PNG to a uniquely named temp file, sends
 * that file to the attachment service and stores the returned id in the record's serverImg. It
 * then sends the whole record to ServerProjectService and returns the same object.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.common.rpc.ServerProjectService;
import com.altarex.shop.common.rpc.UploadOrDownloadAttachmentService;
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

public class UpdateServerProjectAgent extends AbstractAgent<ServerInfo> {

    private ServerInfo serverInfo;
    private File serverImgFile;

    @Override
    protected ServerInfo doExecute() throws HttpRPCException {
        // With no image file the upload is skipped, and the record keeps whatever serverImg it
        // already holds.
        if (serverImgFile != null) {
            UploadOrDownloadAttachmentService fileService =
                    (UploadOrDownloadAttachmentService) HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudServerRPCURL());

            // An empty company id is used when no company info is loaded or when its id is empty.
            String companyId = ClientContext.getCompanyInfo() != null && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId()) ? ClientContext.getCompanyInfo().getId() : "";
            BufferedImage serverImg = ImageUtil.readThumbnailImage(serverImgFile);
            // A random UUID names the temp file, so separate runs never write to the same file.
            String uid = UUID.randomUUID().toString();
            String path = new File(System.getProperty("java.io.tmpdir"), "jk2cloud").getPath();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File newFile = new File(path + File.separator + uid);
            FileInputStream fis = null;
            try {
                ImageIO.write(serverImg, "png", newFile);
                fis = new FileInputStream(newFile);
                String fileId = fileService.uploadServerProjectImg(companyId, fis);// 上传图片
                // The record changes only after the upload returns an id, so a failed upload
                // leaves serverImg untouched.
                serverInfo.setServerImg(fileId);
            } catch (Exception ex) {
                Logger.getLogger(UpdateServerProjectAgent.class.getName()).log(Level.SEVERE, null, ex);
                // Any failure while writing, opening or uploading is logged and rethrown as an
                // HttpRPCException with code 600 and the record's name, so updateServerInfo is
                // never reached.
                throw new HttpRPCException("图片上传失败" + serverInfo.getName(), 600);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                // The temp PNG is deleted whether or not the upload succeeded, after its stream
                // has been closed.
                newFile.delete();
            }
        }

        ServerProjectService service = (ServerProjectService) HttpRPC.getService(ServerProjectService.class, ClientContext.getJk2cloudServerRPCURL());
        service.updateServerInfo(serverInfo);
        
        return serverInfo;
    }

    public void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    public void setServerImgFile(File serverImgFile) {
        this.serverImgFile = serverImgFile;
    }
}

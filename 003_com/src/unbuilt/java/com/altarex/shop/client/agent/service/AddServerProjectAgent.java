/*
 * Creates a service project on the server, first uploading its picture when an image file has been
 * set. doExecute reads a thumbnail of the chosen file and writes it as PNG to a temporary file. It
 * streams that file to the attachment service and stores the returned file ID in the ServerInfo.
 * Only then does it send the ServerInfo to the project service. setServerInfo must be called
 * before execution. The result is that same ServerInfo instance, now carrying the image ID.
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

/**
 * 添加一个服务项目
 * 
 */
public class AddServerProjectAgent extends AbstractAgent<ServerInfo> {

    private ServerInfo serverInfo;

    private File serverImgFile;

    @Override
    protected ServerInfo doExecute() throws HttpRPCException {

        if (serverImgFile != null) {
            // Falls back to an empty company ID when the client context has no company info or its
            // ID is empty; the value is passed to the upload unchanged.
            String companyID = "";
            if (ClientContext.getCompanyInfo() != null && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId())) {
                companyID = ClientContext.getCompanyInfo().getId();
            }

            UploadOrDownloadAttachmentService fileService = (UploadOrDownloadAttachmentService) HttpRPC.getService(UploadOrDownloadAttachmentService.class,
                    ClientContext.getJk2cloudServerRPCURL());
            BufferedImage serverImg = ImageUtil.readThumbnailImage(serverImgFile);

            // A random UUID names the temporary file, so several uploads sharing the same temp
            // subdirectory do not write over each other's files.
            String uid = UUID.randomUUID().toString();
            String path = new File(System.getProperty("java.io.tmpdir"), "jk2cloud").getPath();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File newFile = new File(path + File.separator + uid);
            FileInputStream fis = null;
            try {
                // Re-encodes the thumbnail as PNG whatever the source format was, so the upload
                // stream always holds PNG data.
                ImageIO.write(serverImg, "png", newFile);
                fis = new FileInputStream(newFile);
                String fileID = fileService.uploadServerProjectImg(companyID, fis);
                serverInfo.setServerImg(fileID);
            } catch (Exception ex) {
                Logger.getLogger(AddServerProjectAgent.class.getName()).log(Level.SEVERE, null, ex);
                throw new HttpRPCException("图片上传失败" + serverInfo.getName(), 600);
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                // Runs after the stream is closed, so the temporary copy is removed whether or not
                // the upload succeeded.
                newFile.delete();
            }
        }

        ServerProjectService service = (ServerProjectService) HttpRPC.getService(ServerProjectService.class, ClientContext.getJk2cloudServerRPCURL());
        // Reached only when no image was set or its upload returned a file ID.
        service.addServerInfo(serverInfo);
        return serverInfo;
    }

    public void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    public void setServerImgFile(File serverImgFile) {
        this.serverImgFile = serverImgFile;
    }
}

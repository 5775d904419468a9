/*
 * Updates a server project on the remote service and first uploads a new image when one is
 * supplied. The caller sets the ServerInfo and, if wanted, an image file, then runs the agent.
 * doExecute shrinks the image to a thumbnail, writes it as a PNG to a temporary file, streams that
 * file to the attachment service and stores the returned file id on the ServerInfo before it sends
 * the update. When no image file is set, only the update call is made and the existing image
 * reference stays as it is.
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

public class UpdateServerProjectAgent
        extends AbstractAgent<ServerInfo> {

    /**
     * Must be set before execution. It is sent to the server and also returned as the result, and
     * it carries the new image id when an upload took place.
     */
    private ServerInfo serverInfo;
    private File serverImgFile;

    public UpdateServerProjectAgent() {
    }
    
    @Override
    protected ServerInfo doExecute() throws HttpRPCException {
        if (serverImgFile != null) {
            UploadOrDownloadAttachmentService fileService = HttpRPC.getService(UploadOrDownloadAttachmentService.class,
                    ClientContext.getJk2cloudServerRPCURL());
            // Uses an empty company id when no company info is held or its id is empty, so the
            // upload still goes ahead.
            String companyId = ClientContext.getCompanyInfo() != null
                    && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId()) ? ClientContext.getCompanyInfo().getId() : "";
            FileInputStream fis = null;
            File newFile = null;
            try {
                BufferedImage serverImg = ImageUtil.readThumbnailImage(serverImgFile);
                String uid = UUID.randomUUID().toString();
                // Each upload gets a file named by a random UUID in a jk2cloud folder under the
                // system temp directory, so concurrent runs do not overwrite each other's files.
                String path = new File(System.getProperty("java.io.tmpdir"), "jk2cloud").getPath();
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                newFile = new File(path + File.separator + uid);
                ImageIO.write(serverImg, "png", newFile);
                fis = new FileInputStream(newFile);
                String fileId = fileService.uploadServerProjectImg(companyId, fis);
                serverInfo.setServerImg(fileId);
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
                if (newFile != null) {
                    newFile.delete();
                }
            }
        }
        ServerProjectService service = HttpRPC.getService(ServerProjectService.class,
                ClientContext.getJk2cloudServerRPCURL());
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

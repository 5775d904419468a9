/*
 * Saves a new server project remotely, first uploading an optional image. When an image file is
 * set, a thumbnail of it is written as PNG into the local image cache directory under a random
 * name and streamed to the attachment service. The returned file id is then stored in the
 * ServerInfo before addServerInfo is called. Without an image file the ServerInfo is sent as
 * given, and setServerInfo must be called before running.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientConfig;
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

public class AddServerProjectAgent extends AbstractAgent<ServerInfo> {

    private ServerInfo serverInfo;
    private File serverImgFile;

    @Override
    protected ServerInfo doExecute() throws HttpRPCException {
        if(serverImgFile!=null){
            // Falls back to an empty company id when there is no company info or its id is empty.
            String companyId = (ClientContext.getCompanyInfo()==null || StringUtil.isEmpty(ClientContext.getCompanyInfo().getId()))?"":ClientContext.getCompanyInfo().getId();
            UploadOrDownloadAttachmentService fileService = HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudServerRPCURL());
            BufferedImage serverImg = ImageUtil.readThumbnailImage(serverImgFile);
            String uid = UUID.randomUUID().toString();
            String path = ClientConfig.getServiceImgCatchPath();
            File dir = new File(path);
            if (!dir.exists()) {
                // Creates the cache directory on first use so the temporary PNG can be written
                // into it.
                dir.mkdirs();
            }
            File newFile = new File(path + File.separator + uid);
            FileInputStream fis = null;
            try {
                ImageIO.write(serverImg, "png", newFile);
                fis = new FileInputStream(newFile);
                String fileId = fileService.uploadServerProjectImg(companyId, fis, null); 
                fis.close();
                // Clearing fis after the close keeps the finally block from closing it a second
                // time.
                fis = null;
                // The rename keeps the cached PNG under the server's file id. After a successful
                // rename the uid path no longer exists, so the delete in finally removes nothing.
                newFile.renameTo(new File(path + File.separator + fileId));
                serverInfo.setServerImg(fileId);               
            } catch (Exception ex) {
                Logger.getLogger(AddServerProjectAgent.class.getName()).log(Level.SEVERE, null, ex);
                // Any failure while writing or uploading is logged and rethrown as
                // HttpRPCException with code 600 and the project name in the message, so
                // addServerInfo is never reached.
                throw new HttpRPCException("图片上传失败"+serverInfo.getName(),600);
            }finally{
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                } 
                newFile.delete();
            }
        }
        ServerProjectService service = HttpRPC.getService(ServerProjectService.class, ClientContext.getJk2cloudServerRPCURL());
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

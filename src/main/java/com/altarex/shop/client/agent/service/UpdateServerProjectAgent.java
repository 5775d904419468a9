/*
 * Updates an existing server project remotely, replacing its image when a new image file is set.
 * The new image is thumbnailed, written as PNG into the local cache under a random name, and
 * uploaded together with the id of the current image. The returned file id replaces the old one in
 * the ServerInfo before updateServerInfo runs. The cached copy of the old image is removed
 * afterwards whether the upload succeeded or not, and without an image file the ServerInfo is sent
 * unchanged.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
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
        if(serverImgFile!=null){
            UploadOrDownloadAttachmentService fileService = HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudServerRPCURL());
            String companyId = ClientContext.getCompanyInfo()==null || StringUtil.isEmpty(ClientContext.getCompanyInfo().getId())?"":ClientContext.getCompanyInfo().getId();
            // The old id has to be read before setServerImg overwrites it, because it is sent with
            // the upload and later used for cache cleanup.
            String oldServerImgId = serverInfo.getServerImg();
            BufferedImage serverImg = ImageUtil.readThumbnailImage(serverImgFile);
            String uid = UUID.randomUUID().toString();
            String path = ClientConfig.getServiceImgCatchPath();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File newFile = new File(path + File.separator + uid);
            FileInputStream fis = null;
            try {
                ImageIO.write(serverImg, "png", newFile);
                fis = new FileInputStream(newFile);
                // Unlike the add flow, which passes null, this call sends the current image id as
                // the third argument.
                String fileId = fileService.uploadServerProjectImg(companyId, fis, oldServerImgId); 
                // fis is not reset after this close, so finally closes it again, which has no
                // effect on an already closed FileInputStream.
                fis.close();
                newFile.renameTo(new File(path + File.separator + fileId));
                serverInfo.setServerImg(fileId);               
            } catch (Exception ex) {
                Logger.getLogger(UpdateServerProjectAgent.class.getName()).log(Level.SEVERE, null, ex);
                // Errors are logged and rethrown as HttpRPCException with code 600 naming the
                // project, and updateServerInfo is skipped.
                throw new HttpRPCException("图片上传失败"+serverInfo.getName(),600);
            }finally{
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ioe) {
                        Logger.getLogger(UpdateServerProjectAgent.class.getName()).log(Level.WARNING, null, ioe);
                    }
                }
                newFile.delete();
                // Runs on success and on failure alike, but only when the project already had an
                // image; the old id's cache path is handed to deleteFile.
                if(!StringUtil.isEmpty(oldServerImgId)){
                    Jk2cloudResourceUtil.deleteFile(path+File.separator+oldServerImgId);
                }
            }
        }
        ServerProjectService service = HttpRPC.getService(ServerProjectService.class, ClientContext.getJk2cloudServerRPCURL());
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

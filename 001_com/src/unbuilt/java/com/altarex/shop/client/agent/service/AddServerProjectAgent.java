/*
 * Creates a server project on the remote service and can first upload an image for it. Callers set
 * the ServerInfo, and optionally an image file, through the setters before the agent runs.
 * doExecute reads a thumbnail of the file, writes it as PNG to a uniquely named temp file, uploads
 * that stream, and stores the returned file id on the ServerInfo. Only then does it send the
 * ServerInfo to ServerProjectService.addServerInfo and return the same object.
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

public class AddServerProjectAgent extends AbstractAgent<ServerInfo> {

    private ServerInfo serverInfo;
    private File serverImgFile;

    @Override
    protected ServerInfo doExecute() throws HttpRPCException {
        // With no image file set, the upload is skipped and the ServerInfo is sent with whatever
        // serverImg value it already holds.
        if (serverImgFile != null) {
            // Uses an empty company id when ClientContext has no company or the company's id is
            // empty.
            String companyId = ClientContext.getCompanyInfo() != null
                && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId())
                    ? ClientContext.getCompanyInfo()
                        .getId()
                    : "";
            UploadOrDownloadAttachmentService fileService = HttpRPC.getService(UploadOrDownloadAttachmentService.class,
                ClientContext
                    .getJk2cloudServerRPCURL());
            FileInputStream fis = null;
            File newFile = null;
            try {
                // write a PNG thumbnail to a temp file and upload it
                BufferedImage serverImg = ImageUtil.readThumbnailImage(serverImgFile);
                String uid = UUID.randomUUID()
                    .toString();
                // The temp folder is created on first use; mkdirs also creates any missing
                // parents.
                String path = new File(System.getProperty("java.io.tmpdir"), "jk2cloud").getPath();
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // A random UUID as the file name keeps two uploads from writing to the same temp
                // file.
                newFile = new File(path + File.separator + uid);
                ImageIO.write(serverImg, "png", newFile);
                fis = new FileInputStream(newFile);
                String fileId = fileService.uploadServerProjectImg(companyId, fis);
                // The id returned by the upload becomes the ServerInfo's image reference, so
                // addServerInfo below sends that id.
                serverInfo.setServerImg(fileId);
            } catch (Exception ex) {
                Logger.getLogger(AddServerProjectAgent.class.getName())
                    .log(Level.SEVERE, null, ex);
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

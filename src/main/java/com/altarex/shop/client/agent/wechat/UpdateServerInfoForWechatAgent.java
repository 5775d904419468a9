/*
 * Updates a service item on the server and can upload a new image first. When an image file is
 * given, doExecute reduces it to a thumbnail and writes it as a PNG temp file. It uploads that
 * file, stores the returned file id in serverInfo and deletes the temp file. In every case it then
 * sends serverInfo to the update RPC and returns "SUCCESS". setArguments must be called first.
 */
package com.altarex.shop.client.agent.wechat;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.agent.service.AddServerProjectAgent;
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
 * 更新服务项目
 */
public class UpdateServerInfoForWechatAgent extends AbstractAgent<String> {
	
	/**
	 * doExecute modifies this object by replacing its image id with the uploaded file id.
	 */
	private ServerInfo serverInfo;
	private File serverImgFile;
	
	public void setArguments(ServerInfo serverInfo,File serverImgFile){
		this.serverInfo = serverInfo;
		this.serverImgFile=serverImgFile;
	}
	
	@Override
	protected String doExecute() throws HttpRPCException {
		String fileId = null;
		// A null file skips the upload, so serverInfo keeps its current image id.
		if(serverImgFile!=null){
			UploadOrDownloadAttachmentService fileService = HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudServerRPCURL());
                String companyId = ClientContext.getCompanyInfo() != null
                && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId()) ? ClientContext.getCompanyInfo().getId() : "";
                
                FileInputStream fis = null;
                File newFile = null;
                try {
                    BufferedImage serverImg = ImageUtil.readThumbnailImage(serverImgFile);
                    // A random UUID name keeps concurrent updates from overwriting each other's
                    // files in the shared jk2cloud temp folder.
                    String uid = UUID.randomUUID().toString();
                    String path = System.getProperty("java.io.tmpdir");
                    path += File.separator + "jk2cloud";
                    File dir = new File(path);
                    if(!dir.exists()){
                        dir.mkdirs();
                    }
                    newFile = new File(path + File.separator + uid);
                    ImageIO.write(serverImg, "png", newFile);
                                        
                    fis = new FileInputStream(newFile);
                    // The current image id is sent along with the new stream, and the id the
                    // server returns replaces it on serverInfo.
                    fileId = fileService.uploadServerProjectImg(companyId, fis, serverInfo.getServerImg());
                    serverInfo.setServerImg(fileId);
                } catch (Exception ex) {
                    // Any failure in the thumbnail, write or upload steps is logged and swallowed
                    // before setServerImg runs, so the update below still goes ahead with the old
                    // image id.
                    Logger.getLogger(AddServerProjectAgent.class.getName()).log(Level.SEVERE, null, ex);
                } finally{
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    // The stream is closed before the temp file is deleted, and the delete happens
                    // whether or not the upload succeeded.
                    if (newFile != null) {
                        newFile.delete();
                    }
                }
            }
            ServerProjectService service = HttpRPC.getService(ServerProjectService.class,
                    ClientContext.getJk2cloudServerRPCURL());
            // An HttpRPCException from this call propagates; otherwise "SUCCESS" is returned even
            // if the image upload failed.
            service.updateServerInfo4Wechat(serverInfo);
            return "SUCCESS";
	}

}

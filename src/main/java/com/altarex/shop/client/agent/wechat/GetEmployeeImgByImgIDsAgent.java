/*
 * Downloads employee head-portrait images for a list of IDs on a background thread, decodes each
 * into an image, saves it locally and reports the outcome to registered listeners. Callers set the
 * IDs with setParameter and add listeners before calling start. For each ID, listeners get a start
 * event, then a fetched event carrying the saved path or a failed event, unless an unchecked
 * exception ends the thread.
 */
package com.altarex.shop.client.agent.wechat;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.listener.wechat.GetImagesListener;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.common.rpc.UploadOrDownloadAttachmentService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads employee head portraits one by one on its own thread. Each result goes to the
 * registered listeners, which are called on that thread. Set the IDs and listeners before start.
 */
public class GetEmployeeImgByImgIDsAgent{
	/**
	 * Listeners are called in the order they were added, on the worker thread, not the caller's
	 * thread.
	 */
	public List<GetImagesListener> listeners = null;
	
	/**
	 * Both lists start empty, so start with no IDs set runs a thread that fires no events.
	 */
	public GetEmployeeImgByImgIDsAgent(){
		listeners = new ArrayList<GetImagesListener>();
		imgIDs = new ArrayList<>();
	}
	private List<String> imgIDs;
	
	/**
	 * Each call starts a new thread and returns at once without waiting for any download.
	 */
	public void start(){
		Thread th = new Thread(new Runnable(){

			@Override
			public void run() {
				// One service proxy is built per run and reused for every ID in the loop.
				UploadOrDownloadAttachmentService uploadOrDownloadAttachmentService
					= HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudServerRPCURL());
				// Falls back to an empty company id when no company info or id is set.
				String companyId = ClientContext.getCompanyInfo() != null && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId()) ? ClientContext.getCompanyInfo().getId() : "";
				for(String imgID : imgIDs){
					fireOnImageFetchStart(imgID);
					String imgPath = null;
					// A null or empty ID makes no server call and gets a failed event instead.
					if(!StringUtil.isEmpty(imgID)){
						InputStream inis = null;
						ByteArrayOutputStream bos = null;
						try{
							inis = uploadOrDownloadAttachmentService.downloadFillImageEmployeeHeadPortrait(imgID, companyId);
							if (inis != null)
							{
								byte[] buffer = new byte[4096];
								int total = inis.available();
								byte imageb[] = new byte[total];
		
								int perRead = -1;
								bos = new ByteArrayOutputStream();
								// The whole stream is copied in 4096-byte chunks until read
								// returns -1.
								while ((perRead = inis.read(buffer)) != -1)
								{
									bos.write(buffer, 0, perRead);
								}
								imageb = bos.toByteArray();		
								// The collected bytes are decoded into an image, which ImageUtil
								// saves under imgID; the returned path is what listeners receive.
								BufferedImage img = ImageUtil.byteToImage(imageb);
								imgPath = ImageUtil.saveEmpImg(img,imgID);
								fireOnImageFetched(imgPath,imgID);
							} else {
								fireOImageFetchFailed(imgID,0,"No image data returned");
							}
						} catch (IOException ex) {
							ex.printStackTrace();
							// Failures always report code 0, and the loop goes on with the next
							// ID.
							fireOImageFetchFailed(imgID,0,ex.getMessage());
						}catch (HttpRPCException ex) {
							fireOImageFetchFailed(imgID,0,ex.getMessage());
						}finally{
							// Both streams are closed whether the download succeeded or failed; a
							// failure to close is only printed and does not stop the loop.
							if(bos!=null){
								try {
									bos.close();
								} catch (IOException ex) {
									ex.printStackTrace();
								}
							}
							if(inis!=null){
								try {
									inis.close();
								} catch (IOException ex) {
									ex.printStackTrace();
								}
							}
						}
					
					}else{
						fireOImageFetchFailed(imgID,0,"Empty image ID");
					}
				}
			}
			
		}, "getWeChatShopInfoEmployeeImgs thread"); 
		th.start(); 
	}
	/**
	 * Only the list reference is stored, and the worker thread iterates this same list.
	 */
	public void setParameter(List<String> imgIDs){
		this.imgIDs = imgIDs;
	}
	
	/**
	 * The contains check uses equals, so adding an equal listener twice still leaves one entry.
	 */
	public void addListener(GetImagesListener lis){
		if(!listeners.contains(lis))
			listeners.add(lis);
	}
	
	private void fireOnImageFetchStart(String id){
		for(GetImagesListener lis: listeners){
			lis.onImageFetchStart(id);
		}
	}
	private void fireOnImageFetched(String imgUrl,String id){
		for(GetImagesListener lis: listeners){
			lis.onImageFetched(imgUrl,id);
		}
	}
	private void fireOImageFetchFailed(String id,int code,String message){
		for(GetImagesListener lis: listeners){
			lis.onImageFetchFailed(id,code,message);
		}
	}

}

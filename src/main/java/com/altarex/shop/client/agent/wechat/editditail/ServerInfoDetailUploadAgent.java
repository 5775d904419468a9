/*
 * Saves a service item's detail page on a background thread and reports progress to registered
 * listeners. setArguments supplies the HTML, id, image wrappers, optional thumbnail file and
 * ServerInfo, and start then runs the steps in a fixed order: optional thumbnail upload, one
 * upload per detail image wrapper, local then remote removal of images queued in the panel's
 * shared waitRemoveImages list, and finally a single save call. Each listener gets onStarted with
 * a step total, onProcessed per image step, onFailed per failing step, and onSucceeded with the
 * saved ServerInfo. A failed step is reported but does not stop the later steps.
 */
package com.altarex.shop.client.agent.wechat.editditail;

import com.altarex.common.pojo.InfoDetailXml;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.employee.UpdateEmployeeAgent;
import com.altarex.shop.client.listener.wechat.editditail.DetailUploadProgressListener;
import com.altarex.shop.client.ui.wechat.editdetail.EditDetail4WechatPanel;
import com.altarex.shop.client.util.ConvertXml2ObjectUtil;
import com.altarex.shop.client.util.EmployeeOrServerInfoDetailUploadImageUtil;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.common.model.editdetail.EditDetailModelWrap;
import com.altarex.shop.common.rpc.ServerProjectService;
import com.altarex.shop.common.rpc.UploadOrDownloadAttachmentService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class ServerInfoDetailUploadAgent {

    private String detailHtml;

    private String selectedId;

    private List<EditDetailModelWrap> editDetailModelWraps;

    private File serverInfoImgFile;

    private ServerInfo serverInfo;

    public ServerInfoDetailUploadAgent() {
        listeners = new ArrayList<DetailUploadProgressListener>();
    }

    /**
     * Must be called before start, because the worker thread reads these fields. serverInfo must
     * be non-null whenever an image file is given or any step can fail, since both paths read its
     * name and number.
     */
    public void setArguments(String detailHtml, String selectedId, List<EditDetailModelWrap> editDetailModelWraps, File serverInfoImgFile, ServerInfo serverInfo) {
        this.detailHtml = detailHtml;
        this.selectedId = selectedId;
        this.editDetailModelWraps = editDetailModelWraps;
        this.serverInfoImgFile = serverInfoImgFile;
        this.serverInfo = serverInfo;
    }

    /**
     * Returns at once; all work and every listener callback run on a new named thread, so
     * listeners are called off the caller's thread.
     */
    public void start() {
        Thread th = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The worker waits one second before it counts steps or notifies anyone; an
                    // interrupt only prints the trace and carries on.
                    Thread.sleep(1000L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                // The total counts the final save as 1, the thumbnail as 1, each wrapper as 1 and
                // each queued removal as 2 (local pass plus remote pass). With a thumbnail, 3
                // wrappers and 2 removals: 1 + 1 + 3 + 4 = 9.
                int totalCount = 1;
                if (serverInfoImgFile != null) {
                    totalCount++;
                }
                if (editDetailModelWraps != null && editDetailModelWraps.size() > 0) {
                    totalCount += editDetailModelWraps.size();
                }
                if (EditDetail4WechatPanel.waitRemoveImages != null && EditDetail4WechatPanel.waitRemoveImages.size() > 0) {
                    totalCount += EditDetail4WechatPanel.waitRemoveImages.size() * 2;
                }
                fireOnStarted(totalCount);
                //企业ID
                String companyId = ClientContext.getCompanyInfo() != null && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId()) ? ClientContext.getCompanyInfo().getId() : "";
                ServerProjectService projectService = HttpRPC.getService(ServerProjectService.class, ClientContext.getJk2cloudServerRPCURL());//上传详细信息接口
                // The HTML is rewritten by replaceHtml before the save call uses it.
                detailHtml = EmployeeOrServerInfoDetailUploadImageUtil.replaceHtml(detailHtml);
                if (serverInfoImgFile != null) {
                    UploadOrDownloadAttachmentService fileService = HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudServerRPCURL());
                    String oldImgId = serverInfo.getServerImg();
                    // The picked file is reduced to a thumbnail, written as a PNG named by a
                    // random UUID under java.io.tmpdir/jk2cloud, streamed to the server together
                    // with the old image id, and the returned id replaces serverImg.
                    BufferedImage headPortraitImg = ImageUtil.readThumbnailImage(serverInfoImgFile);
                    String uid = UUID.randomUUID().toString();
                    String path = System.getProperty("java.io.tmpdir") + File.separator + "jk2cloud";
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    File newFile = new File(dir.getAbsolutePath() + File.separator + uid);
                    FileInputStream fis = null;
                    try {
                        ImageIO.write(headPortraitImg, "png", newFile);
                        fis = new FileInputStream(newFile);
                        String fileId = fileService.uploadServerProjectImg(companyId, fis, oldImgId);
                        serverInfo.setServerImg(fileId);
                    } catch (Exception ex) {
                        Logger.getLogger(UpdateEmployeeAgent.class.getName()).log(Level.SEVERE, null, ex);
                        // On failure serverImg keeps its old id, and the save at the end still
                        // runs with it.
                        fireOnFailed("图片上传失败" + serverInfo.getName() + "/" + serverInfo.getServerNum(), 600);
                    } finally {
                        // Runs whether or not the upload worked: the temp PNG is deleted and any
                        // cached copy of the old image id is removed from the head-portrait cache
                        // path.
                        try {
                            if (fis != null) {
                                fis.close();
                            }
                            newFile.delete();
                            //清除缓存文件
                            if (!StringUtil.isEmpty(oldImgId)) {
                                Jk2cloudResourceUtil.deleteFiles(ClientConfig.getCompanyHeadPortraitCatchPath(), oldImgId);
                            }
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                if (editDetailModelWraps != null && editDetailModelWraps.size() > 0) {
                    for (EditDetailModelWrap editDetailModelWrap : editDetailModelWraps) {
                        // Skipped wrappers fire no onProcessed, so the progress count stays below
                        // the total computed above.
                        if (editDetailModelWrap == null || StringUtil.isEmpty(editDetailModelWrap.getImages()) || StringUtil.isEmpty(companyId)) {
                            continue;
                        }
                        try {
                            EmployeeOrServerInfoDetailUploadImageUtil.employeeOrServerInfoDetailUploadImage(companyId, editDetailModelWrap);
                            fireOnProcessed(1);
                        } catch (HttpRPCException ex) {
                            ex.printStackTrace();
                            fireOnFailed("图片上传失败" + serverInfo.getName() + "/" + serverInfo.getServerNum(), 600);
                        }
                    }
                }
                //本地编辑删除详细信息界面图片
                if (!StringUtil.isEmpty(companyId) && EditDetail4WechatPanel.waitRemoveImages != null && EditDetail4WechatPanel.waitRemoveImages.size() > 0) {
                    for (String waitRemoveImage : EditDetail4WechatPanel.waitRemoveImages) {
                        EmployeeOrServerInfoDetailUploadImageUtil.employeeOrServerInfoDetailRemoveImage4Local(companyId, waitRemoveImage);
                        fireOnProcessed(1);
                    }
                    //真正删除图片
                    for (String waitRemoveImage : EditDetail4WechatPanel.waitRemoveImages) {
                        try {
                            EmployeeOrServerInfoDetailUploadImageUtil.employeeOrServerInfoDetailRemoveImage(companyId, waitRemoveImage);
                            fireOnProcessed(1);
                        } catch (HttpRPCException ex) {
                            ex.printStackTrace();
                            fireOnFailed("图片删除失败" + serverInfo.getName() + "/" + serverInfo.getServerNum(), 600);
                        }
                    }
                }
                try {
                    // The detail XML is attached only when there are wrappers; otherwise the
                    // record carries just the id and the "serverInfo" type.
                    InfoDetailXml editDetailModel = new InfoDetailXml();
                    editDetailModel.setId(selectedId);
                    editDetailModel.setType("serverInfo");
                    if (editDetailModelWraps != null && editDetailModelWraps.size() > 0) {
                        String xmlStr = ConvertXml2ObjectUtil.convertObj2Xml(editDetailModelWraps);
                        editDetailModel.setDetailInfo(xmlStr);
                    }
                    //保存给HTML
                    ServerInfo serInfo = projectService.editServerInfoDetailHtml(selectedId, editDetailModel, detailHtml, serverInfo);
                    //返回保存后的数据
                    fireOnSucceeded(serInfo, totalCount);
                } catch (HttpRPCException ex) {
                    ex.printStackTrace();
                    fireOnFailed("服务详细信息保存失败" + serverInfo.getName() + "/" + serverInfo.getServerNum(), 600);
                }
            }
        }, "serverInfoDetailUploadAgent thread");
        th.start();
    }
    /**
     * Created in the constructor and public, so callers may also change it directly; the fire
     * methods iterate it on the worker thread.
     */
    public List<DetailUploadProgressListener> listeners = null;

    public void addListener(DetailUploadProgressListener lis) {
        // contains uses equals, so a listener already registered is not added twice and is
        // notified once per event.
        if (!listeners.contains(lis)) {
            listeners.add(lis);
        }
    }

    private void fireOnStarted(int totalCount) {
        for (DetailUploadProgressListener lis : listeners) {
            lis.onStarted(totalCount);
        }
    }

    private void fireOnSucceeded(Object result, int totalCount) {
        for (DetailUploadProgressListener lis : listeners) {
            lis.onSucceeded(result, totalCount);
        }
    }

    private void fireOnFailed(String errMsg, int errCode) {
        for (DetailUploadProgressListener lis : listeners) {
            lis.onFailed(errMsg, errCode);
        }
    }

    private void fireOnProcessed(int result) {
        for (DetailUploadProgressListener lis : listeners) {
            lis.onProcessed(result);
        }
    }
}

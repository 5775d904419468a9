/*
 * Saves an employee's edited detail page on a background thread and reports each step to
 * DetailUploadProgressListener instances. The worker sizes the job, uploads the head-portrait
 * image if one was given, uploads each detail block's images, and deletes the images queued in the
 * panel's static waitRemoveImages list, locally first and then on the server. It then saves the
 * HTML, the detail XML and the employee through EmployeeService. A failed step reports onFailed
 * and the worker carries on to the next step, so one run can report failures and still end in
 * success. Call setArguments and addListener before start.
 */
package com.altarex.shop.client.agent.wechat.editditail;

import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.InfoDetailXml;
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
import com.altarex.shop.common.rpc.EmployeeService;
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

public class EmployeeDetailUploadAgent {

    /**
     * 表示要保存的技师详细信息
     */
    private String detailHtml;

    /**
     * 表示详细信息所属的技师的ID
     */
    private String selectedId;

    /**
     * 要保存的编辑（展示）信息模型集合
     */
    private List<EditDetailModelWrap> editDetailModelWraps;

    /**
     * 表示技师头像图片文件对象
     */
    private File headPortraitImgFile;

    /**
     * 要修改的技师对象
     */
    private Employee employee;

    public List<DetailUploadProgressListener> listeners = null;

    public EmployeeDetailUploadAgent() {
        listeners = new ArrayList<>();
    }

    /**
     * Stores the inputs the worker reads; employee is dereferenced when a portrait file is given,
     * in every failure message, and in the final save.
     */
    public void setArguments(String detailHtml, String selectedId,
            List<EditDetailModelWrap> editDetailModelWraps, File headPortraitImgFile, Employee employee) {
        this.detailHtml = detailHtml;
        this.selectedId = selectedId;
        this.editDetailModelWraps = editDetailModelWraps;
        this.headPortraitImgFile = headPortraitImgFile;
        this.employee = employee;
    }

    public void start() {
        Thread th = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }

                // Starts at 1 for the final save. Example: a portrait, three detail blocks with
                // images and two queued removals give 1 + 1 + 3 + 2*2 = 9, which is 8 progress
                // events plus the final success. Blocks with no images still count but fire no
                // progress event, so the tally can fall short of the total.
                int totalCount = 1;
                //有技师图片需要上传，本次进度所有总件数+1
                if (headPortraitImgFile != null) {
                    totalCount++;
                }

                //详细信息内容中的图片计入总件数
                if (editDetailModelWraps != null && editDetailModelWraps.size() > 0) {
                    totalCount = totalCount + editDetailModelWraps.size();
                }
                //待清除的图片（本地和服务器各一次）计入总件数
                if (EditDetail4WechatPanel.waitRemoveImages != null && EditDetail4WechatPanel.waitRemoveImages.size() > 0) {
                    totalCount = totalCount + EditDetail4WechatPanel.waitRemoveImages.size() * 2;
                }

                fireOnStarted(totalCount);

                // Empty when no company is loaded; detail-block uploads and removals are then
                // skipped, while the portrait upload and the final save still run with the empty
                // id.
                String companyId = (ClientContext.getCompanyInfo() != null && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId())) ? ClientContext.getCompanyInfo().getId()
                        : "";

                EmployeeService employeeService = HttpRPC.getService(EmployeeService.class,
                        ClientContext.getJk2cloudServerRPCURL());
                // The HTML is rewritten through replaceHtml before any upload, and the final save
                // sends this rewritten text.
                detailHtml = EmployeeOrServerInfoDetailUploadImageUtil.replaceHtml(detailHtml);

                //上传技师（或员工）头像图片
                if (headPortraitImgFile != null) {
                    UploadOrDownloadAttachmentService fileService = HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudServerRPCURL());
                    // Read before the upload so the old id can be passed to the server and, after
                    // a successful upload, its cached local copy can be removed.
                    String oldImgId = employee.getHeadPortraitId();
                    boolean uploaded = false;
                    // The portrait is scaled by readThumbnailImage, written as PNG to a UUID-named
                    // file in the temp jk2cloud folder, and streamed from there.
                    BufferedImage headPortraitImg = ImageUtil.readThumbnailImage(headPortraitImgFile);

                    String uid = UUID.randomUUID().toString();
                    String path = System.getProperty("java.io.tmpdir") + File.separator + "jk2cloud";
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    //本地头像文件全路径
                    File newFile = new File(dir.getAbsolutePath() + File.separator + uid);

                    FileInputStream fis = null;
                    try {
                        ImageIO.write(headPortraitImg, "png", newFile);
                        fis = new FileInputStream(newFile);
                        String fileId = fileService.uploadEmployeeHeadPortrait(companyId, fis, oldImgId);

                        // The new id is set on the same employee object that the final save sends,
                        // so the saved record points at the uploaded image.
                        employee.setHeadPortraitId(fileId);
                        uploaded = true;
                        fireOnProcessed(1);
                    } catch (Exception ex) {
                        Logger.getLogger(UpdateEmployeeAgent.class.getName()).log(Level.SEVERE, null, ex);
                        fireOnFailed("图片上传失败" + employee.getName() + "/" + employee.getJobNumber(), 600);
                    } finally {
                        try {
                            if (fis != null) {
                                fis.close();
                            }
                            // The temp file is deleted whether or not the upload worked. The
                            // cached copy of the old portrait is removed only after a successful
                            // upload.
                            newFile.delete();
                            if (uploaded && !StringUtil.isEmpty(oldImgId)) {
                                Jk2cloudResourceUtil.deleteFiles(ClientConfig.getCompanyHeadPortraitCatchPath(), oldImgId);
                            }
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                //上传技师（或员工）详细信息内容中图片
                if (editDetailModelWraps != null && editDetailModelWraps.size() > 0) {
                    for (EditDetailModelWrap editDetailModelWrap : editDetailModelWraps) {
                        // A block is skipped without a progress event when it is null or has no
                        // images, or when companyId is empty.
                        if (editDetailModelWrap != null && !StringUtil.isEmpty(editDetailModelWrap.getImages()) && !StringUtil.isEmpty(companyId)) {
                            try {
                                // Each block's images are uploaded in one call; a failure is
                                // reported and the loop moves on to the next block.
                                EmployeeOrServerInfoDetailUploadImageUtil.employeeOrServerInfoDetailUploadImage(companyId, editDetailModelWrap);

                                fireOnProcessed(1);
                            } catch (HttpRPCException ex) {
                                ex.printStackTrace();
                                fireOnFailed("图片上传失败" + employee.getName() + "/" + employee.getJobNumber(), 600);
                            }
                        }
                    }
                }

                //清除上次修改产生的图片（先本地，后服务器）
                if (!StringUtil.isEmpty(companyId) && EditDetail4WechatPanel.waitRemoveImages != null && EditDetail4WechatPanel.waitRemoveImages.size() > 0) {
                    for (String waitRemoveImage : EditDetail4WechatPanel.waitRemoveImages) {
                        EmployeeOrServerInfoDetailUploadImageUtil.employeeOrServerInfoDetailRemoveImage4Local(companyId, waitRemoveImage);
                        fireOnProcessed(1);
                    }

                    // Server deletions run as a second pass over the same list, each counted
                    // separately, which is why every removal counts twice in totalCount.
                    for (String waitRemoveImage : EditDetail4WechatPanel.waitRemoveImages) {
                        try {
                            EmployeeOrServerInfoDetailUploadImageUtil.employeeOrServerInfoDetailRemoveImage(companyId, waitRemoveImage);
                            fireOnProcessed(1);
                        } catch (HttpRPCException ex) {
                            ex.printStackTrace();
                            fireOnFailed("图片删除失败" + employee.getName() + "/" + employee.getJobNumber(), 600);
                        }
                    }
                }

                InfoDetailXml editDetailModel = null;
                try {
                    editDetailModel = new InfoDetailXml();
                    editDetailModel.setId(selectedId);
                    // The record is keyed by selectedId and the type employee, the same two values
                    // that QueryDetailModelsBySelectedIdAndTypeAgent passes when it reads detail
                    // models.
                    editDetailModel.setType("employee");
                    // With no blocks the detail info is left unset rather than set to an empty XML
                    // list.
                    if (editDetailModelWraps != null && editDetailModelWraps.size() > 0) {
                        String xmlStr = ConvertXml2ObjectUtil.convertObj2Xml(editDetailModelWraps);
                        editDetailModel.setDetailInfo(xmlStr);
                    }

                    Employee emp = employeeService.editEmployeeDetailHtml(selectedId, detailHtml, editDetailModel, employee);
                    // Success carries the Employee returned by the server together with the
                    // planned totalCount.
                    fireOnSucceeded(emp, totalCount);
                } catch (HttpRPCException ex) {
                    ex.printStackTrace();
                    fireOnFailed("技师详细信息保存失败" + employee.getName() + "/" + employee.getJobNumber(), 600);
                }
            }
        }, "employeeDetailUploadAgent thread");
        th.start();
    }

    /**
     * A listener that is already present by equals is ignored, so adding the same listener twice
     * still gives one callback per event.
     */
    public void addListener(DetailUploadProgressListener lis) {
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

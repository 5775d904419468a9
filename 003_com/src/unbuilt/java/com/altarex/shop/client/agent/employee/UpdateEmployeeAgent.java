/*
 * Saves edits to an existing employee on the server and replaces the matching entry in the local
 * employee cache. If a head portrait file is set, it is first converted to a PNG temporary file
 * and uploaded, and the returned id is written onto the employee. That way the update carries the
 * new picture reference. Without a file, the employee is sent as it is.
 */
package com.altarex.shop.client.agent.employee;

import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.util.EmployeeCacheTool;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.common.rpc.EmployeeService;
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
 * 编辑员工信息Agent
 */
public class UpdateEmployeeAgent extends AbstractAgent<Employee> {
    /**
     * doExecute changes this object when a portrait is uploaded: its head portrait id is
     * overwritten before the update is sent.
     */
    private Employee employee;
    /**
     * When this is null the whole upload block is skipped.
     */
    private File headPortraitImgFile;

    public void setArguments(Employee employee, File headPortraitImgFile) {
        this.employee = employee;
        this.headPortraitImgFile = headPortraitImgFile;
    }

    @Override
    protected Employee doExecute() throws HttpRPCException {

        // 如果员工头像不为空，则将员工头像上传
        if (headPortraitImgFile != null) {
            UploadOrDownloadAttachmentService fileService = HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudServerRPCURL());
            // The upload is keyed by company id, which becomes an empty string when ClientContext
            // has no company or its id is empty.
            String companyId = (ClientContext.getCompanyInfo() != null && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId())) ? ClientContext.getCompanyInfo().getId() : "";

            // This read sits outside the try, so anything it throws is not logged or wrapped as an
            // upload failure.
            BufferedImage headPortraitImg = ImageUtil.readThumbnailImage(headPortraitImgFile);
            String uid = UUID.randomUUID().toString();
            String path = System.getProperty("java.io.tmpdir") + File.separator + "jk2cloud";
            File dir = new File(path);
            if(!dir.exists()) {
                dir.mkdirs();
            }
            // The temporary file sits in a jk2cloud folder under java.io.tmpdir. It has a random
            // UUID as its name and no extension.
            File newFile = new File(dir.getAbsolutePath() + File.separator + uid);
            FileInputStream fis = null;

            try {
                // Writing to disk and reopening the file gives the upload a plain FileInputStream
                // of the PNG bytes.
                ImageIO.write(headPortraitImg, "png", newFile);
                fis = new FileInputStream(newFile);
                String fileId = fileService.uploadEmployeeHeadPortrait(companyId, fis);
                employee.setHeadPortraitId(fileId);
            } catch (Exception ex) {
                Logger.getLogger(UpdateEmployeeAgent.class.getName()).log(
                        Level.SEVERE, null, ex);
                // Throwing here stops the method before updateEmployee runs. The server record and
                // the cache stay untouched when the picture cannot be uploaded.
                throw new HttpRPCException("图片上传失败" + employee.getName() + "/" + employee.getJobNumber(), 600);
            } finally {
                // Cleanup runs on both paths. An IOException from close is printed and not
                // rethrown, so it does not replace the exception thrown above.
                try {
                    if (fis != null) {
                        fis.close();
                    }
                    newFile.delete();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        EmployeeService service = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
        Employee ee = service.updateEmployee(employee);
        // The cache is updated with the server's returned Employee rather than the local argument,
        // and only when updateEmployee returns normally.
        EmployeeCacheTool.getCache().updateEmployee(ee);
        return ee;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public File getHeadPortraitImgFile() {
        return headPortraitImgFile;
    }

    public void setHeadPortraitImgFile(File headPortraitImgFile) {
        this.headPortraitImgFile = headPortraitImgFile;
    }

}

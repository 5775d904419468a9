/*
 * Adds one employee on the server and then puts the result into the local employee cache. If a
 * head portrait file is set, doExecute first writes the image as a PNG temporary file and uploads
 * it through UploadOrDownloadAttachmentService. It then stores the returned file id on the
 * employee and deletes the temporary file. Only after that does it call
 * EmployeeService.addEmployee. setArguments, or the two setters, must supply the employee before
 * doExecute runs.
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
 * 添加员工Agent
 */
public class AddEmployeeAgent extends AbstractAgent<Employee> {
    /**
     * This is the caller's own Employee object. doExecute sets its head portrait id in place, so
     * the caller sees that change after an upload.
     */
    private Employee employee;
    /**
     * This field is optional. When it is null the upload is skipped, and the employee is sent with
     * whatever head portrait id it already holds.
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
            // The company id falls back to an empty string when ClientContext has no company info
            // or the id is empty; the upload still runs in that case.
            String companyId = (ClientContext.getCompanyInfo() != null && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId())) ? ClientContext.getCompanyInfo().getId() : "";

            // This call sits before the try, so anything it throws skips the logging and wrapping
            // below.
            BufferedImage headPortraitImg = ImageUtil.readThumbnailImage(headPortraitImgFile);
            // A random UUID names the temporary file, so separate uploads into the shared jk2cloud
            // folder get distinct file names.
            String uid = UUID.randomUUID().toString();
            String path = System.getProperty("java.io.tmpdir") + File.separator + "jk2cloud";
            File dir = new File(path);
            if(!dir.exists()) {
                dir.mkdirs();
            }
            File newFile = new File(path + File.separator + uid);
            FileInputStream fis = null;

            try {
                ImageIO.write(headPortraitImg, "png", newFile);
                fis = new FileInputStream(newFile);
                String fileId = fileService.uploadEmployeeHeadPortrait(companyId, fis);
                // The upload has to come before addEmployee because the id it returns is what the
                // new employee record carries to reference its picture.
                employee.setHeadPortraitId(fileId);
            } catch (Exception ex) {
                Logger.getLogger(UpdateEmployeeAgent.class.getName()).log(
                        Level.SEVERE, null, ex);
                // Any failure while writing, reopening or uploading is rethrown with the
                // employee's name and job number in the message, and addEmployee is then never
                // reached.
                throw new HttpRPCException("图片上传失败" + employee.getName() + "/" + employee.getJobNumber(), 600);
            } finally {
                // Cleanup runs on both success and failure. The stream is closed before the
                // temporary file is deleted, so the file is no longer held open when it is
                // removed.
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
        Employee em = service.addEmployee(employee);
        // The cache gets the Employee the server returned, not the argument. This happens only
        // when addEmployee returns without throwing.
        EmployeeCacheTool.getCache().addEmployee(em);
        return em;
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

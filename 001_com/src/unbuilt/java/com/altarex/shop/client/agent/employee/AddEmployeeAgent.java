/*
 * Creates an employee on the server and, when an image file is given, uploads a head-portrait for
 * it first. Callers set the employee and the optional file through setArguments or the setters
 * before doExecute runs. doExecute shrinks the image with ImageUtil, writes it to a temporary PNG,
 * streams that file to the attachment service and stores the returned file id on the employee. It
 * then sends the employee to EmployeeService.addEmployee. If the upload step throws, the error is
 * logged and the employee is still added.
 */
package com.altarex.shop.client.agent.employee;

import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.common.rpc.EmployeeService;
import com.altarex.shop.common.rpc.UploadOrDownloadAttachmentService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class AddEmployeeAgent extends AbstractAgent<Employee> {

    /**
     * Employee sent to the server; its head-portrait id is overwritten only when an upload
     * succeeds.
     */
    private Employee employee;
    /**
     * Optional source image; null skips the whole upload step.
     */
    private File headPortraitImgFile;

    public void setArguments(final Employee employee, final File headPortraitImgFile) {

        this.employee = employee;
        this.headPortraitImgFile = headPortraitImgFile;

    }

    @Override
    protected Employee doExecute() throws HttpRPCException {
        if (headPortraitImgFile != null) {
            UploadOrDownloadAttachmentService fileService = HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudServerRPCURL());
            try {
                // Company id from the client context, or the empty string when there is no company
                // info or its id is empty; it is sent with the upload.
                String companyId = ClientContext.getCompanyInfo()!=null && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId()) ? ClientContext.getCompanyInfo().getId() : "";       

                BufferedImage headPortraitImg = ImageUtil.readThumbnailImage(headPortraitImgFile);
                // 首先在系统临时文件夹中创建一个文件
                String uid = UUID.randomUUID().toString();
                // Temporary files go into a jk2cloud subfolder of java.io.tmpdir, which is created
                // on first use; the random UUID name keeps two uploads from writing the same file.
                String path = new File(System.getProperty("java.io.tmpdir"), "jk2cloud").getPath();
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File newFile = new File(path + File.separator + uid);
                // The thumbnail is always re-encoded as PNG, whatever format the source file had.
                ImageIO.write(headPortraitImg, "png", newFile);
                FileInputStream fis = new FileInputStream(newFile);
                try {
                    String fileId = fileService.uploadEmployeeHeadPortrait(companyId, fis);
                    employee.setHeadPortraitId(fileId);
                } finally {
                    fis.close();
                    // 完成后删除临时文件
                    newFile.delete();
                }
                
            } catch (Exception ex) {
                // The exception is logged at SEVERE and not rethrown, so control falls through to
                // addEmployee below.
                Logger.getLogger(AddEmployeeAgent.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
        // Uses the same server URL as the attachment service; the Employee the server returns is
        // the agent's result.
        EmployeeService service = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
        return service.addEmployee(employee);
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

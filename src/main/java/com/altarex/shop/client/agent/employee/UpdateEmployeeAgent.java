/*
 * Updates an employee on the server and can replace their head portrait first. A new image is read
 * as a thumbnail, written to a uniquely named PNG temp file, and uploaded along with the old
 * portrait id. The resulting id is set on the employee before updateEmployee sends it. The
 * server's copy then replaces the entry in the local employee cache.
 */
package com.altarex.shop.client.agent.employee;

import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.util.EmployeeCacheTool;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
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

public class UpdateEmployeeAgent extends AbstractAgent<Employee> {

	private Employee employee;
	private File headPortraitImgFile;

	public void setArguments(Employee employee, File headPortraitImgFile) {
		this.employee = employee;
		this.headPortraitImgFile = headPortraitImgFile;
	}

	@Override
	protected Employee doExecute() throws HttpRPCException {
		if (headPortraitImgFile != null) {

			UploadOrDownloadAttachmentService fileService = HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudServerRPCURL());

			String companyId = ClientContext.getCompanyInfo() != null && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId()) ? ClientContext.getCompanyInfo().getId() : "";
			// The old id is captured before the upload overwrites it on the employee; it is needed
			// both as the upload's third argument and to remove the stale locally cached image
			// afterwards.
			String oldImgId = employee.getHeadPortraitId();
			String fileId;
			// Set only after the new id is stored, so the finally block can tell a completed
			// upload from a failed one.
			boolean uploaded = false;

			BufferedImage bufferedImage;

			bufferedImage = ImageUtil.readThumbnailImage(headPortraitImgFile);
			String uid = UUID.randomUUID().toString();
			String path = System.getProperty("java.io.tmpdir") + File.separator + "jk2cloud";
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Unlike AddEmployeeAgent, the path is built from the directory's absolute path, so a
			// relative temp directory setting still yields an absolute file path.
			File newFile = new File(dir.getAbsolutePath() + File.separator + uid);
			FileInputStream fis = null;
			try {
				ImageIO.write(bufferedImage, "png", newFile);
				fis = new FileInputStream(newFile);
				fileId = fileService.uploadEmployeeHeadPortrait(companyId, fis, oldImgId);
				employee.setHeadPortraitId(fileId);
				uploaded = true;
			} catch (Exception ex) {
				Logger.getLogger(UpdateEmployeeAgent.class.getName()).log(Level.SEVERE, null, ex);
				// Any failure during write, open or upload is logged and rethrown as an
				// HttpRPCException with code 600, so updateEmployee is not called and the cache
				// stays unchanged.
				throw new HttpRPCException("图片上传失败" + employee.getName() + "/" + employee.getJobNumber(), 600);
			} finally {
				// The temp stream is closed and the file deleted whether or not the upload worked;
				// an IOException here is printed and not rethrown.
				try {
					if (fis != null) {
						fis.close();
					}
					newFile.delete();
					// The locally cached copy of the old portrait is deleted only after a
					// successful upload.
					if (uploaded && !StringUtil.isEmpty(oldImgId)) {
						Jk2cloudResourceUtil.deleteFiles(ClientConfig.getCompanyHeadPortraitCatchPath(), oldImgId);
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		EmployeeService service = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());

		Employee ee = service.updateEmployee(employee);
		// The cache is updated with the employee returned by the server.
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

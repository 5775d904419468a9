/*
 * Creates an employee on the server and can first upload a head portrait for them. When a portrait
 * file is given, the image is read as a thumbnail, written as a PNG temp file, streamed to the
 * attachment service, and the returned id is stored on the employee. The employee is then added
 * through the employee service, and the server's copy goes into the local employee cache. A failed
 * upload stops the run before the employee is created.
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

public class AddEmployeeAgent extends AbstractAgent<Employee> {

	private Employee employee;
	private File headPortraitImgFile;

	public void setArguments(Employee employee, File headPortraitImgFile) {
		this.employee = employee;
		this.headPortraitImgFile = headPortraitImgFile;
	}

	@Override
	protected Employee doExecute() throws HttpRPCException {
		// Without an image file the upload is skipped entirely and the employee is sent with
		// whatever head portrait id it already holds.
		if (headPortraitImgFile != null) {

			UploadOrDownloadAttachmentService fileService = HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudServerRPCURL());

			// With no company info, or a company with an empty id, the upload is made with an
			// empty company id rather than failing.
			String companyId = ClientContext.getCompanyInfo() != null && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId()) ? ClientContext.getCompanyInfo().getId() : "";
			String fileId;

			BufferedImage bufferedImage;
			bufferedImage = ImageUtil.readThumbnailImage(headPortraitImgFile);
			String uid = UUID.randomUUID().toString();
			// Temp files go under a jk2cloud folder in the JVM temp directory, created on demand,
			// and each gets a random UUID name so concurrent uploads do not overwrite each other.
			String path = System.getProperty("java.io.tmpdir") + File.separator + "jk2cloud";
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File newFile = new File(path + File.separator + uid);
			FileInputStream fis = null;
			try {
				ImageIO.write(bufferedImage, "png", newFile);
				fis = new FileInputStream(newFile);
				// Null is passed where UpdateEmployeeAgent passes the employee's previous portrait
				// id.
				fileId = fileService.uploadEmployeeHeadPortrait(companyId, fis, null);
				employee.setHeadPortraitId(fileId);
			} catch (Exception ex) {
				Logger.getLogger(UpdateEmployeeAgent.class.getName()).log(Level.SEVERE, null, ex);
				// Any failure while writing, opening or uploading is logged and turned into an
				// HttpRPCException with code 600 naming the employee's name and job number, so
				// addEmployee is never reached.
				throw new HttpRPCException("图片上传失败" + employee.getName() + "/" + employee.getJobNumber(), 600);
			} finally {
				// Runs on both success and failure: the stream is closed before the temp file is
				// deleted, and an IOException from closing is only printed, not rethrown.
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
		// The cache receives the employee returned by the server, not the argument object.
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

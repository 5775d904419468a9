/*
 * Copies an image chosen by the user into a per-company local folder under a new random UUID name
 * and returns that name. doExecute opens the file at imagePath and hands the stream to
 * uploadServerOrEmpDetailImg, which asks getTemplateForDownloadFile for the target file and copies
 * the bytes into it. The new name is added to EditDetail4WechatPanel.waitUploadImages, a static
 * list shared with the panel. The result map always holds "companyId" and "fileName", the latter
 * empty when no path was set.
 */
package com.altarex.shop.client.agent.wechat.editditail;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.enums.ImageFileDirType;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.ui.wechat.editdetail.EditDetail4WechatPanel;
import com.altarex.shop.client.util.ServerOrEmpDetailImageLocalPathConfig;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UploadDetailImage4LocalAgent extends AbstractAgent<Map<String, String>> {

    private String imagePath;

    @Override
    protected Map<String, String> doExecute() throws HttpRPCException, JK2CException {
        //返回参数
        Map<String, String> map = new HashMap<String, String>();
        //上传图片后生成的名字
        String resultFileName = "";
        //企业ID
        String companyId = ClientContext.getCompanyInfo() != null && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId()) ? ClientContext.getCompanyInfo().getId() : "";
        map.put("companyId", companyId);
        if (!StringUtil.isEmpty(imagePath)) {
            File imageFile = new File(imagePath);
            if (imageFile != null) {
                String imageMD5Name = UUID.randomUUID().toString();
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(imageFile);
                    String fileId = uploadServerOrEmpDetailImg(companyId, fis, imageMD5Name);
                    // The name is added only once to the shared static list, even if doExecute
                    // reports the same id again.
                    if (!EditDetail4WechatPanel.waitUploadImages.contains(fileId)) {
                        EditDetail4WechatPanel.waitUploadImages.add(fileId);
                    }
                    resultFileName = fileId;
                } catch (Exception ex) {
                    throw new HttpRPCException("图片上传失败", 600);
                } finally {
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }

                }
            }
        }
        map.put("fileName", resultFileName);
        return map;
    }

    /**
     * Prints each entry name in the folder, directories marked with a suffix; prints a notice and
     * returns when the path does not exist.
     */
    public static void getFileName(String path) {
        File f = new File(path);
        if (!f.exists()) {
            System.out.println(path + " not exists");
            return;
        }
        File fa[] = f.listFiles();
        for (int i = 0; i < fa.length; i++) {
            File fs = fa[i];
            if (fs.isDirectory()) {
                System.out.println(fs.getName() + " [目录]");
            } else {
                System.out.println(fs.getName());
            }
        }
    }

    /**
     * A null stream or null company id is rejected with its own code, while an empty company id
     * passes. The caller's stream is closed here in every case, the given name is returned
     * unchanged, and copy errors become code 20.
     */
    public static String uploadServerOrEmpDetailImg(String companyId, InputStream is, String fileName) throws HttpRPCException {

        if (null == is) {
            throw new HttpRPCException("文件不存在", 991061);
        }

        if (null == companyId) {
            throw new HttpRPCException("企业不能为空", 991062);
        }

        FileOutputStream os = null;

        try {
            File f = getTemplateForDownloadFile(fileName, companyId, ImageFileDirType.SERVER_OR_EMP_DETAIL_IMG_DIR.getDirectoryName());
            byte[] readByte = new byte[1024];
            os = new FileOutputStream(f);
            int length = is.read(readByte);
            // Copying stops at the first read that returns zero or less, which is -1 at end of
            // stream.
            while (length > 0) {
                os.write(readByte, 0, length);
                length = is.read(readByte);
            }
            os.flush();
            return fileName;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new HttpRPCException("应用服务器内部错误", 20);
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Builds destpath + companyId + separator + directory name + "Local" + separator + fileName.
     * destpath is joined with no separator, so the configured value must end with one: "/data/"
     * and company "c1" give "/data/c1/<dir>Local/<name>". Folders are created as needed, and an
     * existing file is reused rather than replaced.
     */
    public static File getTemplateForDownloadFile(String fileName, String companyId, String AttachmentDirType) throws IOException {
        String destPath = null;
        destPath = ServerOrEmpDetailImageLocalPathConfig.getConfig().getValue("destpath") + companyId + File.separator + AttachmentDirType + "Local";

        File dir = new File(destPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String path = destPath + File.separator + fileName;
        File f = new File(path);
        if (!f.exists()) {
            f.createNewFile();
        }
        return f;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}

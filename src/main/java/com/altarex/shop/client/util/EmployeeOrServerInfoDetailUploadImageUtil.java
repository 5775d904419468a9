/*
 * Moves the images of an employee or service detail page between local disk and the server.
 * replaceHtml rewrites local image paths in the detail HTML into server image URLs. The upload
 * method streams each listed local image to UploadOrDownloadAttachmentService over HttpRPC. The
 * RemoveImage methods ask that service to delete images, while the RemoveImage4Local methods
 * delete the full-size and shrunk local copies, whose paths DetailConst builds from company id and
 * image name. Each remove method comes in a list form and a single-name form.
 */
package com.altarex.shop.client.util;

import com.altarex.common.enums.ImageFileDirType;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.ui.wechat.editdetail.DetailConst;
import com.altarex.shop.common.model.editdetail.EditDetailModelWrap;
import com.altarex.shop.common.rpc.UploadOrDownloadAttachmentService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 描述:员工及服务信息上传详情页文字或图片工具类<p>
 * <p>
 */
public class EmployeeOrServerInfoDetailUploadImageUtil {

    public static String replaceHtml(String detailHtml) {
        if(!StringUtil.isEmpty(detailHtml)){
            // replaceAll treats the first argument as a regex. Backslashes are doubled so that a
            // path like C:\img matches literally. The destination path is quoted as a whole.
            String localUrl = ServerOrEmpDetailImageLocalPathConfig.getConfig().getValue("destpath");
            // destPath 替换的时候，正则替换带了一层转义
            localUrl = Pattern.quote(localUrl);

            // 路径中的反斜杠同样需要转义
            String localDir = File.separator + ImageFileDirType.SERVER_OR_EMP_DETAIL_IMG_DIR.getDirectoryName() + "Local" + File.separator;
            // Where File.separator is '/', this replacement leaves the text unchanged.
            localDir = localDir.replaceAll("\\\\", "\\\\\\\\");

            detailHtml = detailHtml.replaceAll("file:///", "").replaceAll(localUrl, ClientContext.getEmployeeOrServerInfoDetailImageUrl() + "companyId=").replaceAll(localDir, "&imageName=");
        }
        return detailHtml;
    }

    /**
     * Does nothing when the company id is empty or the list is null or empty, and skips each empty
     * name. For every other name, the full-size and the shrunk local file are each deleted if they
     * exist as regular files.
     */
    public static void employeeOrServerInfoDetailRemoveImage4Local(final String companyId, final List<String> waitRemoveImages) {
        if (!StringUtil.isEmpty(companyId) && waitRemoveImages != null && waitRemoveImages.size() > 0) {
            for (String waitRemoveImage : waitRemoveImages) {
                if (!StringUtil.isEmpty(waitRemoveImage)) {
                    String localImagePath = DetailConst.getServerOrEmpDetailImageLocalPath(companyId, waitRemoveImage);
                    if (!StringUtil.isEmpty(localImagePath)) {

                        File imageFile = new File(localImagePath);
                        if (imageFile.exists() && imageFile.isFile()) {
                            boolean result = imageFile.delete();
                            // 删除失败时先GC再重试一次
                            if (!result) {
                                // The result of the retry is not checked, so a file that still
                                // cannot be deleted stays in place without notice.
                                System.gc();
                                imageFile.delete();
                            }
                        }
                    }

                    localImagePath = DetailConst.getServerOrEmpDetailShrinkImageLocalPath(companyId, waitRemoveImage);
                    if (!StringUtil.isEmpty(localImagePath)) {

                        File imageFile = new File(localImagePath);
                        if (imageFile.exists() && imageFile.isFile()) {
                            boolean result = imageFile.delete();
                            // 删除失败时先GC再重试一次
                            if (!result) {
                                System.gc();
                                imageFile.delete();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks the server to delete the listed images for the company; a remote failure reaches the
     * caller as HttpRPCException.
     */
    public static void employeeOrServerInfoDetailRemoveImage(final String companyId, final List<String> waitRemoveImages) throws HttpRPCException {

        UploadOrDownloadAttachmentService fileService = HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudServerRPCURL());
        fileService.employeeOrServerInfoDetailRemoveImage(companyId, waitRemoveImages);
    }

    /**
     * getImages() holds image names separated by ';', so "a.jpg;b.png" gives two uploads. Names
     * without a local full-size file are skipped, and a file that cannot be opened is only
     * printed. An HttpRPCException from the service propagates and leaves the remaining names
     * unsent, while the finally block still closes the stream already opened.
     */
    public static void employeeOrServerInfoDetailUploadImage(String companyId, EditDetailModelWrap editDetailModelWrap) throws HttpRPCException {
        UploadOrDownloadAttachmentService fileService = HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudServerRPCURL());

        if (editDetailModelWrap != null && !StringUtil.isEmpty(editDetailModelWrap.getImages()) && !StringUtil.isEmpty(companyId)) {
            String[] images = editDetailModelWrap.getImages().split(";");

            if (images != null && images.length > 0) {
                for (String img : images) {
                    String localImagePath = DetailConst.getServerOrEmpDetailImageLocalPath(companyId, img);
                    if (new File(localImagePath).exists()) {
                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(new File(localImagePath));
                            fileService.uploadServerOrEmpDetailImg(companyId, fis, img);
                        } catch (FileNotFoundException ex) {
                            ex.printStackTrace();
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
            }
        }

    }

    /**
     * Single-name form of the local removal: deletes the full-size and shrunk local copies, with
     * the same retry after a GC.
     */
    public static void employeeOrServerInfoDetailRemoveImage4Local(final String companyId, final String waitRemoveImage) {
        if (!StringUtil.isEmpty(companyId) && !StringUtil.isEmpty(waitRemoveImage) && !StringUtil.isEmpty(waitRemoveImage)) {
            String localImagePath = DetailConst.getServerOrEmpDetailImageLocalPath(companyId, waitRemoveImage);
            if (!StringUtil.isEmpty(localImagePath)) {

                File imageFile = new File(localImagePath);
                if (imageFile.exists() && imageFile.isFile()) {
                    boolean result = imageFile.delete();
                    // 删除失败时先GC再重试一次
                    if (!result) {
                        System.gc();
                        imageFile.delete();
                    }
                }

            }

            localImagePath = DetailConst.getServerOrEmpDetailShrinkImageLocalPath(companyId, waitRemoveImage);
            if (!StringUtil.isEmpty(localImagePath)) {

                File imageFile = new File(localImagePath);
                if (imageFile.exists() && imageFile.isFile()) {
                    boolean result = imageFile.delete();
                    // 删除失败时先GC再重试一次
                    if (!result) {
                        System.gc();
                        imageFile.delete();
                    }
                }

            }
        }
    }

    /**
     * Single-name form of the remote removal; failures propagate as HttpRPCException.
     */
    public static void employeeOrServerInfoDetailRemoveImage(final String companyId, final String waitRemoveImage) throws HttpRPCException {

        UploadOrDownloadAttachmentService fileService = HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudServerRPCURL());

        fileService.employeeOrServerInfoDetailRemoveImage(companyId, waitRemoveImage);
    }
}

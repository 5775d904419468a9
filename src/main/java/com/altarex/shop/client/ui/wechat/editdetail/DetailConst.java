/*
 * Builds local file paths for detail images from a configured destination root, then the company
 * id, the detail image directory name with "Local" appended, and then the image name.
 */
package com.altarex.shop.client.ui.wechat.editdetail;

import com.altarex.common.enums.ImageFileDirType;
import com.altarex.shop.client.util.ServerOrEmpDetailImageLocalPathConfig;

import java.io.File;

public class DetailConst {

    /**
     * 默认编辑器上传图片大小
     */
    public static int localUserDefinedImageWidth = 120, localUserDefinedImageHeight = 98;

    /**
     * 默认显示的图片比例
     */
    public static double SMALL_IMAGE_SIZE = 0.25,
            MIDDLE_IMAGE_SIZE = 0.5,
            LARGE_IMAGE_SIZE = 0.75;
    /**
     * 本地详情图片路径模板，cid 与 imgName 为占位符
     */
    public static final String DETAIL_IMAGE_LOCAL_PATH = "file:///" + DetailConst.getServerOrEmpDetailImageLocalPath("cid", "imgName");

    public static String replaceDetailImageLocalPath(String cid, String imgName) {
        return DETAIL_IMAGE_LOCAL_PATH.replace("cid", cid).replace("imgName", imgName);
    }

    public static String getServerOrEmpDetailImageLocalPath(String companyId, String imageName) {

        return ServerOrEmpDetailImageLocalPathConfig.getConfig().getValue("destpath") + companyId + File.separator +
                ImageFileDirType.SERVER_OR_EMP_DETAIL_IMG_DIR.getDirectoryName() + "Local" + File.separator +
                imageName;

    }

    public static String getServerOrEmpDetailShrinkImageLocalPath(String companyId, String imageName) {

        // With the default sizes the suffix is @120x98; the sizes are mutable statics, so changing
        // them affects later calls.
        return getServerOrEmpDetailImageLocalPath(companyId, imageName) + "@" + localUserDefinedImageWidth +
                "x" + localUserDefinedImageHeight;

    }
}

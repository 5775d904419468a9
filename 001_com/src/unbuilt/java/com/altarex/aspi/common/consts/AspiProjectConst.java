/*
 * Builds the server's company image directory from the JVM user home, a hidden folder named after
 * SERVER_PRJ_ID, and COMPANY_IMAGE_FOLDER.
 */
package com.altarex.aspi.common.consts;

import java.io.File;

/**
 * 业务服务端常量
 */
public interface AspiProjectConst {
    public static final String PLATFORM_CONFIG_DIR_PATH = System.getProperty("user.home");

    public static final String SERVER_PRJ_ID = "jk2cloud-aspi-server";

    public static final String COMPANY_IMAGE_FOLDER = "CompanyImage";

    /**
     * With user.home set to /home/u on Unix this yields
     * /home/u/.jk2cloud-aspi-server/CompanyImage; it is computed once when the interface
     * initializes, and it must stay below the fields it reads or the forward reference will not
     * compile.
     */
    public static final String COMPANY_IMAGE_ROOT_PATH = PLATFORM_CONFIG_DIR_PATH + File.separator + "." + SERVER_PRJ_ID + File.separator
            + COMPANY_IMAGE_FOLDER;

    /**
     * The extension is stored without a leading dot.
     */
    public static final String DEFAULT_IMAGE_EXTENTION = "png";

}

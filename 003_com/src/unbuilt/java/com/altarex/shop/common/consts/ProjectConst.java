/*
 * Holds shared project settings: per-user configuration directory paths, project identifiers,
 * ticket width values, an image extension and the names of cache subdirectories.
 */
package com.altarex.shop.common.consts;

import java.io.File;

public interface ProjectConst {

   /**
    * Built once when the interface is initialised; with user.home set to /home/a on a Unix-like
    * system, this gives /home/a/.jk2cloud.
    */
   final static String PLATFORM_CONFIG_DIR_PATH = System.getProperty("user.home") + File.separator
         + ".jk2cloud";
   final static String TEST_PLATFORM_CONFIG_DIR_PATH = System.getProperty("user.home") + File.separator
         + ".jk2cloud_test";

   final static String CLIENT_PRJ_ID = "jk2cloud-client";
   final static String SERVER_PRJ_ID = "jk2cloud-server";
   
   /**
    * A double, 380, while DEFAULT_TICKET_IMGAGE_WIDTH below is the int 350, which is 30 less.
    */
   final double TICKET_DEFAULT_WIDTH = 380;
   final int DEFAULT_TICKET_IMGAGE_WIDTH = 350;
   
   final static String DEFAULT_IMAGE_EXTENTION = "png";
   
   /**
    * Bare directory names with no separator or parent path.
    */
   final static String CATCH_HEAD_PORTRAIT_DIRECTORY = "headPortrait";
   final static String CATCH_DB_DIRECTORY = "db";
   final static String CATCH_PRINTER_DIRECTORY = "printer";
   final static String CATCH_CAMPANY_SOURCE_DIRECTORY = "source";
   final static String CATCH_SERVICE_IMG_DIRECTORY = "serviceImg";
   
   
}

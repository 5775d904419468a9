/*
 * Stores a boolean "tips visible" flag for each module in tipsVisibleConfig.xml, in the platform
 * config folder, through PropertyTool. readProperty and saveVisible load the whole file each time.
 * On any exception they rebuild it with every listed module set to "false". A missing key, an
 * unreadable file or a failed save all leave the module reading as false.
 */
package com.altarex.shop.client.util;

import com.altarex.shop.common.consts.ModuleConst;
import com.altarex.shop.common.consts.ProjectConst;
import com.mitavio.util.PropertyTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class PropertyUtils {

    private static final String fileName = "tipsVisibleConfig.xml";

    /**
     * Static and never cleared, so each generateProperty call appends the full module list again.
     * The duplicates are harmless because setProperty overwrites the same key.
     */
    private static List<String> moduleList = new ArrayList<String>();

    public static void generateProperty() {
        try {
            Properties p = new Properties();
            // The list must be filled before the loop, or the file would be written with no keys.
            putModule2List();
            for (String module : moduleList) {
                p.setProperty(module, "false");
            }
            PropertyTool.saveProperty(p, new File(ProjectConst.PLATFORM_CONFIG_DIR_PATH), ProjectConst.CLIENT_PRJ_ID, fileName);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    public static boolean readProperty(String module) {
        boolean isVisible = false;
        try {
            Properties p = PropertyTool.loadProperty(new File(ProjectConst.PLATFORM_CONFIG_DIR_PATH), ProjectConst.CLIENT_PRJ_ID, fileName);
            // Boolean.valueOf gives true only for "true" in any letter case; a missing key (null)
            // or any other text gives false.
            isVisible = Boolean.valueOf(p.getProperty(module));
        } catch (Exception ex) {
            // After the file is rebuilt, this call still returns false.
            generateProperty();
        }
        return isVisible;
    }

    public static void saveVisible(String module, boolean isVisible) {
        try {
            Properties p = PropertyTool.loadProperty(new File(ProjectConst.PLATFORM_CONFIG_DIR_PATH), ProjectConst.CLIENT_PRJ_ID, fileName);
            p.setProperty(module, String.valueOf(isVisible));
            PropertyTool.saveProperty(p, new File(ProjectConst.PLATFORM_CONFIG_DIR_PATH), ProjectConst.CLIENT_PRJ_ID, fileName);
        } catch (Exception ex) {
            // When loading or saving fails, the requested value is not written; the file is reset
            // to all false instead.
            generateProperty();
        }
    }

    //存放所有模块的提示配置键
    private static void putModule2List() {
        // These keys are exactly the ones generateProperty writes. A module left out here can
        // still be set by saveVisible once the file loads.
        moduleList.add(ModuleConst.MOD_CONSUMPTION_MGMT_EMPLOYEE_CUSTOMER);
        moduleList.add(ModuleConst.MOD_CONSUMPTION_MGMT_WORK_SCHEDULE);
        moduleList.add(ModuleConst.MOD_CONSUMPTION_MGMT_CONSUMPTION);
        moduleList.add(ModuleConst.MOD_CUSTOMER_MGMT_CUSTOMER);
        moduleList.add(ModuleConst.MOD_SERVICE_MGMT_SERVICE);//服务定义
        moduleList.add(ModuleConst.MOD_SERVICE_MGMT_SELL_PRODUCT);//经营商品定义
        moduleList.add(ModuleConst.MOD_SERVICE_MGMT_CONSUMPTION);
        moduleList.add(ModuleConst.MOD_SYSTEM_USER);//用户
        moduleList.add(ModuleConst.MOD_JK2CLOUD_BASICCODABLE);//基础数据
        moduleList.add(ModuleConst.MOD_SYSTEM_CONFIGURATION);//店铺设置
        moduleList.add(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_PRODUCT);//库存清单
        moduleList.add(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_RTPURCHASE);
        moduleList.add(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_DAMAGED);//商品报损
        moduleList.add(ModuleConst.MOD_INVENTORY_MGMT_OUTBOUND);//商品出库
        moduleList.add(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_INVENTORY_CHECK);//商品盘点
        moduleList.add(ModuleConst.MOD_INVENTORY_MGMT_DISTRIBUTOR);//供货商管理
        moduleList.add(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_PURCHASE);//商品采购
        moduleList.add(ModuleConst.MOD_INVENTORY_MGMT_CONSIGN_PROCUCT);//寄售商品
        moduleList.add(ModuleConst.MOD_EMPLOYEE_MGMT_POSITION_SCALE);//提成比例
        moduleList.add(ModuleConst.MOD_EMPLOYEE_MGMT_EMPLOYEE);//员工
    }
}

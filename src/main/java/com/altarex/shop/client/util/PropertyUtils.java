package com.altarex.shop.client.util;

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
     * Never cleared, so each generateProperty call appends the keys again. Duplicate keys collapse
     * in Properties.
     */
    private static List<String> moduleList = new ArrayList<String>();

    /**
     * Overwrites the whole file with every known key set to false, which resets all saved choices.
     */
    public static void generateProperty() {
        try {
            Properties p = new Properties();
            putModule2List();
            for (String module : moduleList) {
                p.setProperty(module, "false");
            }
            PropertyTool.saveProperty(p, new File(ProjectConst.PLATFORM_CONFIG_DIR_PATH), ProjectConst.CLIENT_PRJ_ID, fileName);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * A missing key gives false. If the file cannot be read, it is regenerated with every key
     * false.
     */
    public static boolean readProperty(String module) {
        boolean isVisible = false;
        try {
            Properties p = PropertyTool.loadProperty(new File(ProjectConst.PLATFORM_CONFIG_DIR_PATH), ProjectConst.CLIENT_PRJ_ID, fileName);
            isVisible = Boolean.valueOf(p.getProperty(module));
        } catch (Exception ex) {
            generateProperty();
        }
        return isVisible;
    }

    /**
     * If loading or saving fails, this value is lost and the file is reset to the defaults.
     */
    public static void saveVisible(String module, boolean isVisible) {
        try {
            Properties p = PropertyTool.loadProperty(new File(ProjectConst.PLATFORM_CONFIG_DIR_PATH), ProjectConst.CLIENT_PRJ_ID, fileName);
            p.setProperty(module, String.valueOf(isVisible));
            PropertyTool.saveProperty(p, new File(ProjectConst.PLATFORM_CONFIG_DIR_PATH), ProjectConst.CLIENT_PRJ_ID, fileName);
        } catch (Exception ex) {
            generateProperty();
        }
    }

    //存放所有模块的提示配置键
    private static void putModule2List() {
        moduleList.add("consumptionMgmt.employeeCustomer");
        moduleList.add("consumptionMgmt.workSchedule");
        moduleList.add("consumptionMgmt.consumption");
        moduleList.add("customerMgmt.customer");
        moduleList.add("serviceMgmt.service");//服务定义
        moduleList.add("serviceMgmt.sellProduct");//经营商品定义
        moduleList.add("serviceMgmt.consumption");
        moduleList.add("systemMgmt.user");//用户
        moduleList.add("jk2cloud.basicCodable");//基础数据
        moduleList.add("systemMgmt.configuration");//店铺设置
        moduleList.add("inventoryMgmt.inventory.product");//库存清单
        moduleList.add("inventoryMgmt.inventory.rtPurchase");
        moduleList.add("inventoryMgmt.inventory.damaged");//商品报损
        moduleList.add("inventoryMgmt.outbound");//商品出库
        moduleList.add("inventoryMgmt.inventory.inventoryCheck");//商品盘点
        moduleList.add("inventoryMgmt.distributory");//供货商管理
        moduleList.add("inventoryMgmt.inventory.purchase");//商品采购
        moduleList.add("inventoryMgmt.consignProduct");//寄售商品
        moduleList.add("employeeMgmt.positionScale");//提成比例
        moduleList.add("employeeMgmt.employee");//员工
    }
}

/*
 * Presents UserCompanyMap staff entries as nine columns of contact and role data. Most columns
 * return the getter's value unchanged. Gender is mapped from a code to a label. Roles are joined
 * from the permission list into one string.
 */
package com.altarex.shop.client.model.account;

import com.altarex.aspi.common.enums.UserPermissionEnum;
import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.altarex.aspi.common.pojo.UserPermission;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

public class StaffInfoTableModel extends AbstractSimpleObjectTableModel<UserCompanyMap> {
    public static final int COL_ID = 0;
    public static final int COL_NAME = 1;
    public static final int GENDER = 2;
    public static final int MODILE = 3;
    public static final int PERMISSION = 4;
    public static final int EMAIL = 5;
    public static final int WCHEAT = 6;
    public static final int QQ = 7;
    public static final int WEIBO = 8;

    private static final String[] columns = {"工号", "姓名", "性别", "手机号", "角色", "邮箱", "微信", "QQ", "微博"};

    public StaffInfoTableModel() {
        super(columns);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Only the gender case checks the row object for null. Every other column dereferences it
        // directly.
        UserCompanyMap userinfo = dataList.get(rowIndex);
        switch (columnIndex) {
            case COL_ID:
                return userinfo.getStaffId();
            case COL_NAME:
                return userinfo.getName();
            case GENDER:
                // A sex code of "1" maps to male and "0" to female. Null or any other code gives
                // "".
                if (userinfo != null && userinfo.getSex() != null) {
                    if (userinfo.getSex().equals("1")) {
                        return "男";
                    } else if (userinfo.getSex().equals("0")) {
                        return "女";
                    }
                    return "";
                }
                return "";
            case MODILE:
                return userinfo.getMobile();
            case EMAIL:
                return userinfo.getEmail();
            case PERMISSION:
                //获得权限
                String userPermissions = "";
                // getPermission() must return a non-null collection. Each role's enum text is
                // appended with a "、" separator, and the trailing separator is then removed. For
                // example, roles A and B give "A、B、", which becomes "A、B". An empty list finds no
                // separator and returns "".
                for (UserPermission userPermission : userinfo.getPermission()) {
                    UserPermissionEnum permissionEnum = userPermission.getPermission();
                    userPermissions += permissionEnum.toString() + "、";
                }
                int idx = userPermissions.lastIndexOf("、");
                if (idx != -1) {
                    userPermissions = userPermissions.substring(0, idx);
                }
                return userPermissions;
            case WCHEAT:
                return userinfo.getWechat();
            case QQ:
                return userinfo.getQq();
            case WEIBO:
                return userinfo.getWeibo();
            default:
                return "";

        }

    }

}

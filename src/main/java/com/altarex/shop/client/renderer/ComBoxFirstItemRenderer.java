/*
 * Turns combo items into display text before passing them to the base list renderer. Null becomes
 * "--". A ConsignProduct shows its name with the quantity left. A CustomerDiscountConfig shows its
 * name with the uses left and, for stored-value cards, its balance. Any other value passes through
 * unchanged.
 */
package com.altarex.shop.client.renderer;

import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.pojo.ConsignProduct;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.laf.blueocean.NazcaListDefaultCellRenderer;
import com.mitavio.util.StringUtil;

import java.awt.Component;

import javax.swing.JList;

/**
 * 下拉框列表项渲染器，按数据类型展示不同名字
 *
 */
public class ComBoxFirstItemRenderer extends NazcaListDefaultCellRenderer{

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

         if(value == null){
             value = "--";
         }else if(value instanceof ConsignProduct){
             ConsignProduct pro = (ConsignProduct) value;
             // A product without an id shows its bare name. With an id, a missing residue shows as
             // 0, and any other residue is shown to one decimal place.
             if(null != pro.getProductId()) {
                 if (null != pro.getResidue()) {
                     value = pro.getProductName() +"（剩余"+ FormatNumberUtil.formatDoubleNumber(pro.getResidue(), 1)+"）";
                 } else {
                     value = pro.getProductName() +"（剩余0）";
                 }
             }else{
                 value = pro.getProductName();
             }
         }else if(value instanceof CustomerDiscountConfig){
             CustomerDiscountConfig pro = (CustomerDiscountConfig) value;
             // The suffix is built in parts: a count opens the bracket, a balance either opens it
             // or follows a comma, and the bracket is closed once. For example, 3 uses plus a
             // balance give name（剩余3次，余额…元）, 3 uses alone give name（剩余3次）, and neither gives the
             // bare name.
             String msg = "";
             if(null != pro.getNumber()){
                 msg += "（剩余" + pro.getNumber() + "次";
             }
             if(pro.getCouponType() == DiscountCouponTypeEnum.storedValueCard && null != pro.getStoredMoney()){
                 if(StringUtil.isEmpty(msg)){
                     msg += "（余额" + FormatNumberUtil.formatDoubleToString(pro.getStoredMoney(),2) + "元）";
                 }else{
                     msg += "，余额" + FormatNumberUtil.formatDoubleToString(pro.getStoredMoney(),2) + "元）";
                 }
             }else if(!StringUtil.isEmpty(msg)){
                 msg += "）";
             }
             value = pro.getName() + msg;
         }

        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
}

package com.altarex.shop.client.util;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.EmployeeLevelEnum;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.common.pojo.DiscountCouponShareRegulation;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.ClientContext;
import com.mitavio.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Holds only static members. Each of the five static template fields is read and written only by
 * the one convert method that loads that template, so the methods share no state with each other.
 */
public class HtmlUtil {
    
    /**
     * 店铺消息预览
     */
    private static String shopInfoHtml = null;
    /**
     * 优惠卷分享预览
     */
    private static String shareViewDiscountHtml = null;
    /**
     * 领卷分享预览
     */
    private static String drawingViewDiscountHtml = null;
    /**
     * 员工信息预览
     */
    private static String employeeHtml = null;
    /**
     * 服务信息预览
     */
    private static String serviceHtml = null;
    
    /**
     *  主要是做预览 展示
     */
    public static String convertShopInfoHtml(CompanyInfo info,List<ServerInfo> serverInfos,List<Employee> emps) {
        // The template is read only while the cache is null, so after one successful read every
        // later call reuses the same raw text. Setting it to the empty string first gives the
        // concatenation loop a start value.
        if(shopInfoHtml == null){
            shopInfoHtml = "";
            InputStream fileStream = null;
            BufferedReader br = null;
            try {
                String tempStr = "";
                // The path is absolute from the classpath root, so the template must be packaged
                // under this exact package folder for the stream to be found.
                fileStream = HtmlUtil.class.getResourceAsStream("/com/altarex/shop/client/ui/html/shop_info.html");
                br = new BufferedReader(new InputStreamReader(fileStream, "UTF-8"));
                // readLine strips line terminators and the loop adds nothing between lines, so the
                // lines are joined directly. For example, lines "<p>a</p>" and "<p>b</p>" become
                // "<p>a</p><p>b</p>". A placeholder token therefore can't be split across two
                // lines of the template.
                while ((tempStr = br.readLine()) != null) {
                    shopInfoHtml += tempStr;
                }
            } catch (IOException e) {
                // On a read error, the partly filled cache is set back to null so the next call
                // tries the whole read again, and this call hands null to the caller instead of
                // HTML.
                e.printStackTrace();
                shopInfoHtml = null;
                return null;
            }finally {
                // The finally block still runs after the return in the catch block. It closes the
                // reader first and then the underlying stream, and each close has its own try so
                // that a failure in one still attempts the other.
                try {
                    br.close();
                } catch (IOException e) {
                   e.printStackTrace();
                }
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Java strings are immutable, so every replace below returns a new string. The cached
        // template keeps all of its tokens for the next call.
        String str = shopInfoHtml;
        //改变字体
        str = str.replace("ionicons-1.1.0.ttf", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/ionicons-1.1.0.ttf").toString());
        //背景
        if(StringUtil.isEmpty(info.getShopImg())){
            // An empty shop image falls back to the bundled default header picture, again turned
            // into a classpath URL.
            str = str.replace("PREVIEW_SHOP_HEADER_IMG_URL", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/shop-info-one.png").toString());
        }else{
            str = str.replace("PREVIEW_SHOP_HEADER_IMG_URL", "file:///"+info.getShopImg());
        }
        //图标
        if(StringUtil.isEmpty(info.getLogoImg4Wx())){
            str = str.replace("PREVIEW_SHOP_LOGO_IMG_URL", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/default-icon.png").toString());
        }else{
            str = str.replace("PREVIEW_SHOP_LOGO_IMG_URL", "file:///"+info.getLogoImg4Wx());
        }
        //店铺名
        str = str.replace("PREVIEW_SHOP_NAME", escapeHtml(info.getShopName()));
        //简介
        if(StringUtil.isEmpty(info.getIntroduction())){
            // An empty introduction removes the token entirely, so no placeholder text shows in
            // the preview.
            str = str.replace("PREVIEW_SHOP_INTRO", "");
        }else{
            str = str.replace("PREVIEW_SHOP_INTRO", escapeHtml(info.getIntroduction()));
        }
        //地址
        if(StringUtil.isEmpty(info.getDetailAdress())){
            // Each optional contact row replaces its STYLE token before its value token. The value
            // token is a prefix of the style token, so replacing "PREVIEW_SHOP_ADDRESS" first
            // would also hit "PREVIEW_SHOP_ADDRESS_STYLE" and leave the address followed by
            // "_STYLE". When the field is empty, only the style is set to none and the row stays
            // hidden.
            str = str.replace("PREVIEW_SHOP_ADDRESS_STYLE", "none");
        }else{
            str = str.replace("PREVIEW_SHOP_ADDRESS_STYLE", "table");
            str = str.replace("PREVIEW_SHOP_ADDRESS", escapeHtml(info.getDetailAdress()));
        }
        
        //营业时间
        if(StringUtil.isEmpty(info.getOpeningTime())){
            // Same order rule as the address: the opening-time value token is a prefix of its
            // style token, so the style must be replaced first.
            str = str.replace("PREVIEW_SHOP_OPENING_TIME_STYLE", "none");
        }else{
            str = str.replace("PREVIEW_SHOP_OPENING_TIME_STYLE", "table");
            str = str.replace("PREVIEW_SHOP_OPENING_TIME", escapeHtml(info.getOpeningTime()));
        }
        //电话
        if(StringUtil.isEmpty(info.getTelephone())){
            // Same order rule for the telephone row; "table" makes the hidden row visible again.
            str = str.replace("PREVIEW_SHOP_TELEPHONE_STYLE", "none");
        }else{
            str = str.replace("PREVIEW_SHOP_TELEPHONE_STYLE", "table");
            str = str.replace("PREVIEW_SHOP_TELEPHONE", escapeHtml(info.getTelephone()));
        }
        //微信电话
        if(StringUtil.isEmpty(info.getContactsMobile4Wx())){
            // Same order rule for the mobile contact row.
            str = str.replace("PREVIEW_SHOP_CONTACTS_MOBILE4WX_STYLE", "none");
        }else{
            str = str.replace("PREVIEW_SHOP_CONTACTS_MOBILE4WX_STYLE", "table");
            str = str.replace("PREVIEW_SHOP_CONTACTS_MOBILE4WX", escapeHtml(info.getContactsMobile4Wx()));
        }
        //qq
        if(StringUtil.isEmpty(info.getQq())){
            // Same order rule for the QQ row. A QQ value is inserted escaped like the other text
            // fields.
            str = str.replace("PREVIEW_SHOP_QQ_STYLE", "none");
        }else{
            str = str.replace("PREVIEW_SHOP_QQ_STYLE", "table");
            str = str.replace("PREVIEW_SHOP_QQ", escapeHtml(info.getQq()));
        }
        //服务信息
        if(serverInfos==null || serverInfos.isEmpty()){
            // With no services the whole list is hidden, and the item token is left in place
            // inside the hidden list.
            str = str.replace("SERVER_INFO_LIST_STYLE", "none");
        }else{
            str = str.replace("SERVER_INFO_LIST_STYLE", "inline");
            // Builds one list item per non-null ServerInfo and skips null entries. The joined
            // markup replaces the single SERVER_INFO_ITEM token in one step.
            StringBuffer sb = new StringBuffer();
            for (ServerInfo serverInfo : serverInfos) {
                if (serverInfo != null) {
                    {
                        sb.append("<li class=\"server_info_detail_readonly\">");
                        sb.append("<label class=\"chaeck_time_label\">");
                        sb.append("<div class=\"project_list_box\">");
                        sb.append("<div class=\"project_list\">");
                        sb.append("<div class=\"style\">");
                        sb.append(escapeHtml(serverInfo.getName()));
                        sb.append("</div>");
                        // A missing estimate still emits the div, just hidden, so every item has
                        // the same structure. A present estimate is formatted by FormatNumberUtil
                        // with 1 passed as its second argument.
                        if (serverInfo.getEstimateTime() == null) {
                            sb.append("<div class=\"marcel_time\" style=\"display: none\"></div>");
                        } else {
                            sb.append("<div class=\"marcel_time\" style=\"display: block\">参考时长 ");
                            sb.append(FormatNumberUtil.formatDoubleToString(serverInfo.getEstimateTime(), 1));
                            sb.append(" 分钟</div>");
                        }
                        // The price row follows the same pattern, with 2 passed to
                        // FormatNumberUtil.
                        if (serverInfo.getSellPrice() == null) {
                            sb.append("<div class=\"marcel_price\" style=\"display: none\"></div>");
                        } else {
                            sb.append("<div class=\"marcel_price\" style=\"display: block\">参考价格 ");
                            sb.append(FormatNumberUtil.formatDoubleToString(serverInfo.getSellPrice(), 2));
                            sb.append(" 元</div>");
                        }
                        sb.append("</div>");
                        sb.append("<a class=\"hairsty\" href=\"javascript:void(0)\" title=\"\">");
                        // A file URL is used only when both the image id and the image URL are
                        // non-empty. Otherwise the relative default image is written and later
                        // resolved by the replaceAll after this block.
                        if (StringUtil.isEmpty(serverInfo.getServerImg())) {
                            sb.append("<img class=\"employee_avatar\" src=\"img/server_info_default.png\" alt=\"\"/>");
                        } else {
                            if (StringUtil.isEmpty(serverInfo.getServerImgUrl())) {
                                sb.append("<img class=\"employee_avatar\" src=\"img/server_info_default.png\" alt=\"\"/>");
                            } else {
                                sb.append("<img class=\"employee_avatar\" src=\"");
                                sb.append("file:///");
                                sb.append(serverInfo.getServerImgUrl());
                                sb.append("\" alt=\"\"/>");
                            }
                        }
                        sb.append("</a>");
                        sb.append("<div style=\"clear: both\"></div>");
                        sb.append("</div>");
                        sb.append("</label>");
                        sb.append("<div style=\"clear: both\"></div>");
                        sb.append("</li>");
                    }
                }
            }
            // Service names go through escapeHtml, while the image URL is inserted into the src
            // attribute as it is.
            str = str.replace("SERVER_INFO_ITEM", sb.toString());
        }
        // This runs whether or not the list was built, so any relative default-service image in
        // the template or in the generated items points at the bundled file. replaceAll reads its
        // first argument as a regular expression; the dots match any character, which includes the
        // literal dots here.
        str = str.replaceAll("img/server_info_default.png", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/server_info_default.png").toString());
        
        //员工
        if(emps==null || emps.isEmpty()){
            // With no employees the list is hidden and the EMPLOYEE_ITEM token stays inside the
            // hidden list.
            str = str.replace("EMPLOYEE_LIST_STYLE", "none");
        }else{
            str = str.replace("EMPLOYEE_LIST_STYLE", "inline");
            StringBuffer sb = new StringBuffer();
            // Builds one list item per non-null employee. The name is always escaped and inserted,
            // so each shown employee needs a non-null name to avoid null text.
            for (Employee emp : emps) {
                if(emp!=null){
                    sb.append("<li class=\"employee_detail_readonly\">");
                    sb.append("<label class=\"chaeck_time_label\" >");
                    sb.append("<div class=\"project_list_box\">");
                    sb.append("<div class=\"project_list\">");
                    sb.append("<div id=\"empNameAndPosition\" class=\"emp_name_and_position_box\">");
                    sb.append("<span class=\"emp_name_box\">" );
                    sb.append(escapeHtml(emp.getName()));
                    sb.append(" </span>");
                    // The separator dot and the job span appear only when a job is set. Without a
                    // job, only a hidden dot span is written.
                    if(StringUtil.isEmpty(emp.getJob())){
                        sb.append("<span class=\"emp_dot_box\" style=\"display: none\"></span>");
                    }else{
                        sb.append("<span class=\"emp_dot_box\" style=\"display: inline-block\"></span>");
                        sb.append("<span class=\"emp_position_box\" style=\"display: inline\"> ");
                        sb.append(escapeHtml(emp.getJob()));
                        sb.append("</span>");
                    }
                    
                    sb.append("</div>");
                    // The special-business text is shown as one escaped block here, unlike the
                    // employee detail page, which splits it into separate items.
                    if(StringUtil.isEmpty(emp.getSpecialBusineEs())){
                        sb.append("<div class=\"marcel_price\" style=\"padding-top: 3pt; display: none\"></div>");
                    }else{
                        sb.append("<div class=\"marcel_price\" style=\"padding-top: 3pt; display: block\">");
                        sb.append(escapeHtml(emp.getSpecialBusineEs()));
                        sb.append("</div>");
                    }
                    // The level maps to a star count: basicRank gives 3, middleRank 4 and tallRank
                    // 5. A non-null level matching none of these leaves a visible but empty star
                    // box.
                    if(emp.getLevel()==null){
                        sb.append("<div id=\"empLevel\" class=\"emp_level_box\" style=\"display: none\">");
                        sb.append("</div>");
                    }else{
                        sb.append("<div id=\"empLevel\" class=\"emp_level_box\" style=\"display: block\">");
                        if(emp.getLevel()==EmployeeLevelEnum.basicRank){
                            sb.append("<img src=\"img/tiny_star.png\" alt=\"\"/><img src=\"img/tiny_star.png\" alt=\"\"/><img src=\"img/tiny_star.png\" alt=\"\"/>");
                        }else if(emp.getLevel()==EmployeeLevelEnum.middleRank){
                            sb.append("<img src=\"img/tiny_star.png\" alt=\"\"/><img src=\"img/tiny_star.png\" alt=\"\"/><img src=\"img/tiny_star.png\" alt=\"\"/><img src=\"img/tiny_star.png\" alt=\"\"/>");
                        }else if(emp.getLevel()==EmployeeLevelEnum.tallRank){
                            sb.append("<img src=\"img/tiny_star.png\" alt=\"\"/><img src=\"img/tiny_star.png\" alt=\"\"/><img src=\"img/tiny_star.png\" alt=\"\"/><img src=\"img/tiny_star.png\" alt=\"\"/><img src=\"img/tiny_star.png\" alt=\"\"/>");
                        }
                        
                        sb.append("</div>");
                    }
                    sb.append("</div>");
                    sb.append("<a class=\"hairsty\" href=\"javascript:void(0)\" title=\"\">");
                    // The avatar uses a file URL only when both the portrait id and the portrait
                    // URL are non-empty. Otherwise it uses the relative default head image.
                    if(StringUtil.isEmpty(emp.getHeadPortraitId())){
                        sb.append("<img class=\"employee_avatar\" src=\"img/reversal_head.png\" alt=\"\"/>");
                    }else{
                        if(StringUtil.isEmpty(emp.getHeadPortraitUrl())){
                            sb.append("<img class=\"employee_avatar\" src=\"img/reversal_head.png\" alt=\"\"/>");
                        }else{
                            sb.append("<img class=\"employee_avatar\" src=\"");
                            sb.append("file:///");
                            sb.append(emp.getHeadPortraitUrl());
                            sb.append("\" alt=\"\"/>");
                        }
                    }
                    sb.append("</a>");
                    sb.append("<div style=\"clear: both\"></div>");
                    sb.append("</div>");
                    sb.append("</label>");
                    sb.append("<div style=\"clear: both\"></div>");
                    sb.append("</li>");
                }
            }
            // All employee items replace the single EMPLOYEE_ITEM token at once.
            str = str.replace("EMPLOYEE_ITEM", sb.toString());
            // The star and default-head paths are rewritten only in this branch, after the
            // generated items that carry them have been inserted.
            str = str.replaceAll("img/tiny_star.png", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/tiny_star.png").toString());
            str = str.replaceAll("img/reversal_head.png", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/reversal_head.png").toString());
        }
        
        // The result is a self-contained string with absolute resource URLs, ready to hand to
        // whatever component displays the preview.
        return str;
    }
    /**
     * 优惠卷分享预览
     */
    public static String convertShareDiscountInfoHtml(DiscountCoupon info) {
        // Same lazy, read-once cache pattern as the shop page, here for the coupon-share template.
        if(shareViewDiscountHtml == null){
            shareViewDiscountHtml = "";
            InputStream fileStream = null;
            BufferedReader br = null;
            try {
                String tempStr = "";
                fileStream = HtmlUtil.class.getResourceAsStream("/com/altarex/shop/client/ui/html/show_discount_coupon_detail_in_wechat.html");
                br = new BufferedReader(new InputStreamReader(fileStream, "UTF-8"));
                while ((tempStr = br.readLine()) != null) {
                    shareViewDiscountHtml += tempStr;
                }
            } catch (IOException e) {
                e.printStackTrace();
                shareViewDiscountHtml = null;
                return null;
            }finally {
                try {
                    br.close();
                } catch (IOException e) {
                   e.printStackTrace();
                }
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // This local variable shadows the static shop-page field of the same name. That static
        // field is neither read nor changed in this method.
        String shopInfoHtml = shareViewDiscountHtml;
        //把img路径换掉
        shopInfoHtml = shopInfoHtml.replace("img/offer_details_two.jpg", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/offer_details_two.jpg").toString());
        shopInfoHtml = shopInfoHtml.replace("img/offer_details_one.jpg", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/offer_details_one.jpg").toString());
        shopInfoHtml = shopInfoHtml.replace("img/offer_details_right.png", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/offer_details_right.png").toString());
        shopInfoHtml = shopInfoHtml.replace("img/offer_details_right_top.png", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/offer_details_right_top.png").toString());
        shopInfoHtml = shopInfoHtml.replace("ionicons-1.1.0.ttf", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/ionicons-1.1.0.ttf").toString());
        //标题小优惠卷与是否有效
        boolean pastDueTime = false;//是否过期
        // A coupon with no time limit is never treated as past due. Otherwise both the limit and
        // the client's current time (from ClientContext) go through the same
        // DateUtil.getMaxTimeOfDay call, and >= keeps the coupon valid when the two results are
        // equal.
        if(info.getTimeLimit()==null){
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_INVALID", "offer_details_head");
        }else{
            if(DateUtil.getMaxTimeOfDay(info.getTimeLimit()).getTime()>=DateUtil.getMaxTimeOfDay(ClientContext.getCurrentTime()).getTime()){
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_INVALID", "offer_details_head");
            }else{
                // pastDueTime is also read by the share-button step below, so it must be set here
                // before that check.
                pastDueTime = true;
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_INVALID", "offer_details_head_invalid");
            }
        }
        //是否可分享
        if(info.isCanShare()){
            if(pastDueTime){
                shopInfoHtml = shopInfoHtml.replaceAll("PREVIEW_DISCOUNT_COUNT_CAN_SHARE_STYLE", "none");
            }else{
                shopInfoHtml = shopInfoHtml.replaceAll("PREVIEW_DISCOUNT_COUNT_CAN_SHARE_STYLE", "block");
            }
        }else{
            shopInfoHtml = shopInfoHtml.replaceAll("PREVIEW_DISCOUNT_COUNT_CAN_SHARE_STYLE", "none");
        }
        
        //优惠卷类型
        if(info.getCouponType()==DiscountCouponTypeEnum.storedValueCard){
            // A stored-value card shows its stored money in 元 here. A coupon type that matches none
            // of these four branches leaves the three DESCRIBE markers unreplaced.
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE_BEFORE", "");
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE_NUMBER", FormatNumberUtil.formatDoubleToString(info.getStoredMoney(), 2));
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE_AFTER", "元");
        }else if(info.getCouponType()==DiscountCouponTypeEnum.timesCountCoupon){
            // For a count-based coupon, the stored number is appended with string concatenation.
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE_BEFORE", "剩余");
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE_NUMBER", info.getNumber()+"");
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE_AFTER", "次");
        }else if(info.getCouponType()==DiscountCouponTypeEnum.discountCoupon){
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE_BEFORE", "");
            // For a discount coupon, FormatNumberUtil gets 1 as its second argument; the price
            // amounts in this file get 2.
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE_NUMBER", FormatNumberUtil.formatDoubleToString(info.getDiscount(), 1));
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE_AFTER", "折");
        }else if(info.getCouponType()==DiscountCouponTypeEnum.abatementCoupon){
            // For an abatement coupon, a prefix goes before the amount and a currency unit after
            // it, so all three tokens are filled.
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE_BEFORE", "减");
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE_NUMBER", FormatNumberUtil.formatDoubleToString(info.getAbatement(), 2));
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE_AFTER", "元");
        }
        // The coupon type label is the enum constant's toString text, so the coupon type must be
        // non-null here.
        shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_TYPE", info.getCouponType().toString());
        //期限
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        // Dates in this page use a year/month/day pattern with slashes. A null limit is shown as
        // the no-date-limit text instead of being formatted.
        shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_TIMELIMIT", info.getTimeLimit()==null?"不限日期":df.format(info.getTimeLimit()));
        //剩余或次数
        if(info.getCouponType()==DiscountCouponTypeEnum.storedValueCard){//储值卡
            // A stored-value card uses this row for its discount and shows a no-discount text when
            // the discount is null. Every other type uses the row for the remaining count, and a
            // null count means unlimited.
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_OR_TIME", "折扣：");
            if(info.getDiscount()==null){//折扣为空
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_NUMBER", "无折扣");
            }else{
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_NUMBER",FormatNumberUtil.formatDoubleToString(info.getDiscount(), 1)+"折" );
            }
        }else{
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_OR_TIME", "剩余：");
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_NUMBER", info.getNumber()==null?"不限次数":info.getNumber()+"次");
        }
        //生成时间
        shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_CREATE_TIME", df.format(info.getCreateTime()));
        
        //优惠卷对应的分享规则
        DiscountCouponShareRegulation shareRegulation = info.getShareRegulation();
        // Without a share regulation, both reward blocks are hidden and the button shows the plain
        // share label.
        if(shareRegulation==null){
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_COUNT_STYLE", "none");
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_COUNT_STYLE", "none");
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_AFTER_DISCOUNT_COUNT_STYLE", "none");
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_SHARE_BTN", "立即分享");
        }else{
            //领取后优惠卷
            DiscountCoupon getDiscount = shareRegulation.getGetAfterDiscountCoupon();
            // The reward coupon given after claiming is shown only when the regulation has one.
            // Its name is escaped, and its type text comes from the enum's toString.
            if(getDiscount==null){
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_COUNT_STYLE", "none");
            }else{
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_COUNT_STYLE", "block");
                //优惠卷名称
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_COUNT_NAME", escapeHtml(getDiscount.getName()));
                //优惠卷类型
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_COUNT_TYPE", getDiscount.getCouponType().toString());
                //优惠卷次数折扣
                if(getDiscount.getCouponType()==DiscountCouponTypeEnum.storedValueCard){//储值卡
                    // The label spaces the two characters with raw &nbsp; entities. It is inserted
                    // without escaping, so the entities render as spaces.
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_OR_TIME", "折&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;扣：");
                    if(getDiscount.getDiscount()==null){//折扣为空
                        shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_COUNT_NUMBER", "无折扣");
                    }else{
                        shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_COUNT_NUMBER",FormatNumberUtil.formatDoubleToString(getDiscount.getDiscount(), 1)+"折" );
                    }
                }else{
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_OR_TIME", "剩余次数：");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_COUNT_NUMBER", getDiscount.getNumber()==null?"不限次数":getDiscount.getNumber()+"次");
                }
                //优惠卷期限
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_COUNT_TIMELIMIT", getDiscount.getTimeLimit()==null?"不限日期":df.format(getDiscount.getTimeLimit()));
                //优惠卷说明卷
                if(getDiscount.getCouponType()==DiscountCouponTypeEnum.storedValueCard){//储值卡
                    // For a stored-value card the image is shown and both describe texts are
                    // hidden, with the stored money as the number. Each STYLE token and the
                    // BEFORE_NUMBER token are replaced before the shorter DESCRIBE token they
                    // start with. Otherwise the shorter token would eat into the longer ones.
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_IMG_STYLE", "inline");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_BEFORE_DISCOUNT_DESCRIBE_STYLE", "none");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_BEFORE_DISCOUNT_DESCRIBE", "");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_DESCRIBE_BEFORE_NUMBER", FormatNumberUtil.formatDoubleToString(getDiscount.getStoredMoney(), 2));
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_DESCRIBE_STYLE", "none");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_DESCRIBE", "");
                }else if(getDiscount.getCouponType()==DiscountCouponTypeEnum.timesCountCoupon){
                    // For a count coupon, only the "after" unit is shown next to the count.
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_IMG_STYLE", "none");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_BEFORE_DISCOUNT_DESCRIBE_STYLE", "none");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_BEFORE_DISCOUNT_DESCRIBE", "");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_DESCRIBE_BEFORE_NUMBER", getDiscount.getNumber()+"");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_DESCRIBE_STYLE", "inline");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_DESCRIBE", "次");
                }else if(getDiscount.getCouponType()==DiscountCouponTypeEnum.discountCoupon){
                    // For a discount coupon, the number gets 1 as the format argument and only the
                    // "after" unit is shown.
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_IMG_STYLE", "none");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_BEFORE_DISCOUNT_DESCRIBE_STYLE", "none");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_BEFORE_DISCOUNT_DESCRIBE", "");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_DESCRIBE_BEFORE_NUMBER", FormatNumberUtil.formatDoubleToString(getDiscount.getDiscount(), 1));
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_DESCRIBE_STYLE", "inline");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_DESCRIBE", "折");
                }else if(getDiscount.getCouponType()==DiscountCouponTypeEnum.abatementCoupon){
                    // An abatement coupon is the only type that shows both the "before" prefix and
                    // the "after" unit around its amount.
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_IMG_STYLE", "none");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_BEFORE_DISCOUNT_DESCRIBE_STYLE", "inline");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_BEFORE_DISCOUNT_DESCRIBE", "减");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_DESCRIBE_BEFORE_NUMBER", FormatNumberUtil.formatDoubleToString(getDiscount.getAbatement(), 2));
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_DESCRIBE_STYLE", "inline");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_GET_AFTER_DISCOUNT_DESCRIBE", "元");
                }
            }
            //使用后优惠卷
            DiscountCoupon useDiscount = shareRegulation.getUseAfterDiscountCoupon();
            // The reward coupon given after use mirrors the claim reward block above token for
            // token, with the USE_ prefix in place of GET_.
            if(useDiscount==null){
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_AFTER_DISCOUNT_COUNT_STYLE", "none");
            }else{
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_AFTER_DISCOUNT_COUNT_STYLE", "block");
                //优惠卷名称
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_AFTER_DISCOUNT_COUNT_NAME", escapeHtml(useDiscount.getName()));
                //优惠卷类型
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_AFTER_DISCOUNT_COUNT_TYPE", useDiscount.getCouponType().toString());
                //优惠卷次数折扣
                if(useDiscount.getCouponType()==DiscountCouponTypeEnum.storedValueCard){//储值卡
                    // Uses the same entity-padded label as the claim reward row.
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_AFTER_DISCOUNT_OR_TIME", "折&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;扣：");
                    if(useDiscount.getDiscount()==null){//折扣为空
                        shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_AFTER_DISCOUNT_COUNT_NUMBER", "无折扣");
                    }else{
                        shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_AFTER_DISCOUNT_COUNT_NUMBER",FormatNumberUtil.formatDoubleToString(useDiscount.getDiscount(), 1)+"折" );
                    }
                }else{
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_AFTER_DISCOUNT_OR_TIME", "剩余次数：");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_AFTER_DISCOUNT_COUNT_NUMBER", useDiscount.getNumber()==null?"不限次数":useDiscount.getNumber()+"次");
                }
                //优惠卷期限
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_AFTER_DISCOUNT_COUNT_TIMELIMIT", useDiscount.getTimeLimit()==null?"不限日期":df.format(useDiscount.getTimeLimit()));
                //优惠卷说明卷
                if(useDiscount.getCouponType()==DiscountCouponTypeEnum.storedValueCard){//储值卡
                    // The describe branches follow the same token order and per-type choices as
                    // the claim reward above.
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_AFTER_DISCOUNT_IMG_STYLE", "inline");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_BEFORE_DISCOUNT_DESCRIBE_STYLE", "none");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_BEFORE_DISCOUNT_DESCRIBE", "");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_AFTER_DISCOUNT_DESCRIBE_BEFORE_NUMBER", FormatNumberUtil.formatDoubleToString(useDiscount.getStoredMoney(), 2));
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_AFTER_DISCOUNT_DESCRIBE_STYLE", "none");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_AFTER_DISCOUNT_DESCRIBE", "");
                }else if(useDiscount.getCouponType()==DiscountCouponTypeEnum.timesCountCoupon){
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_AFTER_DISCOUNT_IMG_STYLE", "none");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_BEFORE_DISCOUNT_DESCRIBE_STYLE", "none");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_BEFORE_DISCOUNT_DESCRIBE", "");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_AFTER_DISCOUNT_DESCRIBE_BEFORE_NUMBER", useDiscount.getNumber()+"");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_AFTER_DISCOUNT_DESCRIBE_STYLE", "inline");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_AFTER_DISCOUNT_DESCRIBE", "次");
                }else if(useDiscount.getCouponType()==DiscountCouponTypeEnum.discountCoupon){
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_AFTER_DISCOUNT_IMG_STYLE", "none");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_BEFORE_DISCOUNT_DESCRIBE_STYLE", "none");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_BEFORE_DISCOUNT_DESCRIBE", "");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_AFTER_DISCOUNT_DESCRIBE_BEFORE_NUMBER", FormatNumberUtil.formatDoubleToString(useDiscount.getDiscount(), 1));
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_AFTER_DISCOUNT_DESCRIBE_STYLE", "inline");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_AFTER_DISCOUNT_DESCRIBE", "折");
                }else if(useDiscount.getCouponType()==DiscountCouponTypeEnum.abatementCoupon){
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_AFTER_DISCOUNT_IMG_STYLE", "none");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_BEFORE_DISCOUNT_DESCRIBE_STYLE", "inline");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_BEFORE_DISCOUNT_DESCRIBE", "减");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_AFTER_DISCOUNT_DESCRIBE_BEFORE_NUMBER", FormatNumberUtil.formatDoubleToString(useDiscount.getAbatement(), 2));
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_AFTER_DISCOUNT_DESCRIBE_STYLE", "inline");
                    shopInfoHtml = shopInfoHtml.replace("PREVIEW_USE_AFTER_DISCOUNT_DESCRIBE", "元");
                }
            }
            //分享文字
            if(getDiscount==null && useDiscount==null){
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_SHARE_BTN", "立即分享");
            }else{
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_SHARE_BTN", "分享得好礼");
            }
        }
        //可用服务
        if(StringUtil.isEmpty(info.getServerNum())){
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_SERVER_LIST", "不适用");
        }else{
            if(info.getServerNum().equals("all")){
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_SERVER_LIST", "全适用");
            }else{
                List<ServerInfo> serverInfoList = info.getServerInfoList();
                StringBuffer sb = new StringBuffer();
                if(serverInfoList!=null && serverInfoList.size()>0){
                    for (ServerInfo serverInfo : serverInfoList) {
                        sb.append("<ul><li>");
                        sb.append(escapeHtml(serverInfo.getName()));
                        sb.append("</li></ul>");
                    }
                }
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_SERVER_LIST", sb.toString());
            }
        }
        //可用商品
        if(StringUtil.isEmpty(info.getInventoryId())){
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_TAKE_OUT_LIST", "不适用");
        }else{
            if(info.getInventoryId().equals("all")){
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_TAKE_OUT_LIST", "全适用");
            }else{
                List<Inventory> inventoryList = info.getSelectInventoryList();
                StringBuffer sb = new StringBuffer();
                if(inventoryList!=null && inventoryList.size()>0){
                    for (Inventory inventory : inventoryList) {
                        sb.append("<ul><li>");
                        sb.append(escapeHtml(inventory.getProductName()));
                        sb.append("</li></ul>");
                    }
                }
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_TAKE_OUT_LIST", sb.toString());
            }
        }
        //温馨提示
        if(StringUtil.isEmpty(info.getWarmTip())){
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_WARMTIP_STYLE", "none");
        }else{
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_WARMTIP_STYLE", "block");
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_WARMTIP", escapeHtml(info.getWarmTip()));
        }
        //分享规定
        if(shareRegulation==null){
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_SHARE_REGULATION_STYLE", "none");
        }else{
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_SHARE_REGULATION_STYLE", "block");
            // A maximum of -1 shows the no-cap text. Otherwise the claimed count is derived as
            // maximum minus surplus; for example, a maximum of 10 and a surplus of 3 give
            // "claimable 10 times, claimed 7 times, 3 left".
            if(shareRegulation.getGetMaxNum()==-1){
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_SHARE_REGULATION", "无领取上限");
            }else{
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_SHARE_REGULATION", 
                        "可以被领取"+shareRegulation.getGetMaxNum()+"次，已经被领取"+(shareRegulation.getGetMaxNum()-shareRegulation.getSurplusNum())+"次，剩余"+shareRegulation.getSurplusNum()+"次。");
            }
        }
        // This last rewrite covers every occurrence of the money image, including ones in markup
        // inserted above.
        shopInfoHtml = shopInfoHtml.replaceAll("img/money.png", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/money.png").toString());
        return shopInfoHtml;
    }
    /**
     * 领卷预览
     * @param info  优惠卷信息
     * @param companyInfo  店铺信息
     */
    public static String convertDrawDiscountInfoHtml(DiscountCoupon info,CompanyInfo companyInfo) {
        // Same lazy cache pattern, here for the claim-card template.
        if(drawingViewDiscountHtml == null){
            drawingViewDiscountHtml = "";
            InputStream fileStream = null;
            BufferedReader br = null;
            try {
                String tempStr = "";
                fileStream = HtmlUtil.class.getResourceAsStream("/com/altarex/shop/client/ui/html/show_acquire_share_ticket.html");
                br = new BufferedReader(new InputStreamReader(fileStream, "UTF-8"));
                while ((tempStr = br.readLine()) != null) {
                    drawingViewDiscountHtml += tempStr;
                }
            } catch (IOException e) {
                e.printStackTrace();
                drawingViewDiscountHtml = null;
                return null;
            }finally {
                try {
                    br.close();
                } catch (IOException e) {
                   e.printStackTrace();
                }
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // As in the share method, this local variable shadows the static shop-page field and
        // leaves it untouched.
        String shopInfoHtml = drawingViewDiscountHtml;
        //时间
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        //换图片
        shopInfoHtml = shopInfoHtml.replace("img/acquire_share_bg.png", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/acquire_share_bg.png").toString());
        shopInfoHtml = shopInfoHtml.replace("img/acquire_share_title_bg.png", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/acquire_share_title_bg.png").toString());
        shopInfoHtml = shopInfoHtml.replace("img/acquire_share_card_lbg.png", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/acquire_share_card_lbg.png").toString());
        shopInfoHtml = shopInfoHtml.replace("img/acquire_share_card_cbg.png", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/acquire_share_card_cbg.png").toString());
        shopInfoHtml = shopInfoHtml.replace("img/acquire_share_card_rbg.png", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/acquire_share_card_rbg.png").toString());
        shopInfoHtml = shopInfoHtml.replace("img/qrcode.png", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/qrcode.png").toString());
        shopInfoHtml = shopInfoHtml.replace("img/acquire_share_card.jpg", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/acquire_share_card.jpg").toString());
        //客户名称
        shopInfoHtml = shopInfoHtml.replace("PREVIEW_SHARE_CUSTOMER_NAME", "张三");
        //店铺logo
        if(StringUtil.isEmpty(companyInfo.getLogoImg4Wx())){
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_COMPANY_LOGO", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/default-icon.png").toString());
        }else{
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_COMPANY_LOGO", "file:///"+companyInfo.getLogoImg4Wx());
        }
        //店铺名
        shopInfoHtml = shopInfoHtml.replace("PREVIEW_COMPANY_NAME", escapeHtml(companyInfo.getShopName()));
        //优惠卷减免
        if(info.getCouponType()==DiscountCouponTypeEnum.abatementCoupon){//减免卷
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE", "减"+FormatNumberUtil.formatDoubleToString(info.getAbatement(), 2)+"元");
        }else if(info.getCouponType()==DiscountCouponTypeEnum.discountCoupon){//折扣卷
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE", FormatNumberUtil.formatDoubleToString(info.getDiscount(), 1)+"折");
        }else if(info.getCouponType()==DiscountCouponTypeEnum.timesCountCoupon){//次卡
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE", info.getNumber()+"次");
        }else{//储值卡
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE", FormatNumberUtil.formatDoubleToString(info.getStoredMoney(), 2)+"元");
        }
        //优惠卷名称
        shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUPON_NAME", escapeHtml(info.getName()));
        //优惠卷次数
        if(info.getNumber()==null){
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUPON_NUMBER", "不限次数");
        }else{
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUPON_NUMBER", info.getNumber()+"次");
        }
        //优惠卷 可用范围
        if(StringUtil.isEmpty(info.getServerNum())){
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUPON_SERVER_INFO", "不适用");
        }else{
            if(info.getServerNum().equals("all")){
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUPON_SERVER_INFO", "全适用");
            }else{
                List<ServerInfo> serverInfoList = info.getServerInfoList();
                StringBuffer sb = new StringBuffer();
                if(serverInfoList!=null && serverInfoList.size()>0){
                    for (ServerInfo serverInfo : serverInfoList) {
                        sb.append("<ul><li>");
                        sb.append(escapeHtml(serverInfo.getName()));
                        sb.append("</li></ul>");
                    }
                }
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUPON_SERVER_INFO", sb.toString());
            }
        }
        //期限
        if(info.getTimeLimit()==null){
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUPON_TIMELIMIT", "不限日期");
        }else{
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_DISCOUNT_COUPON_TIMELIMIT", "领卡日起至"+df.format(info.getTimeLimit()));
        }
        // An empty address replaces the token with an empty string, so no placeholder remains on
        // the card.
        if(StringUtil.isEmpty(companyInfo.getDetailAdress())){
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_COMPANY_ADDRESS", "");
        }else{
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_COMPANY_ADDRESS", escapeHtml(companyInfo.getDetailAdress()));
        }
        return shopInfoHtml;
    }
    /**
     * 员工信息预览
     */
    public static String convertEmployeeInfoHtml(Employee info) {
        // Same lazy cache pattern, here for the employee-detail template.
        if(employeeHtml == null){
            employeeHtml = "";
            InputStream fileStream = null;
            BufferedReader br = null;
            try {
                String tempStr = "";
                fileStream = HtmlUtil.class.getResourceAsStream("/com/altarex/shop/client/ui/html/show_employee_detail.html");
                br = new BufferedReader(new InputStreamReader(fileStream, "UTF-8"));
                while ((tempStr = br.readLine()) != null) {
                    employeeHtml += tempStr;
                }
            } catch (IOException e) {
                e.printStackTrace();
                employeeHtml = null;
                return null;
            }finally {
                try {
                    br.close();
                } catch (IOException e) {
                   e.printStackTrace();
                }
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String shopInfoHtml = employeeHtml;
        // The portrait uses a file URL only when both the portrait id and the portrait URL are
        // non-empty. Otherwise it uses the bundled default employee image.
        if(StringUtil.isEmpty(info.getHeadPortraitId())){
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_EMPLOYEE_HEADER_URL", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/default_employee.png").toString());
        }else{
            if(StringUtil.isEmpty(info.getHeadPortraitUrl())){
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_EMPLOYEE_HEADER_URL", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/default_employee.png").toString());
            }else{
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_EMPLOYEE_HEADER_URL", "file:///"+info.getHeadPortraitUrl());
            }
        }
        // Empty name, job and introduction each become an empty string. Non-empty values are
        // escaped.
        if(StringUtil.isEmpty(info.getName())){
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_EMPLOYEE_NAME", "");
        }else{
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_EMPLOYEE_NAME", escapeHtml(info.getName()));
        }
        if(StringUtil.isEmpty(info.getJob())){
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_EMPLOYEE_JOB", "");
        }else{
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_EMPLOYEE_JOB", escapeHtml(info.getJob()));
        }
        if(StringUtil.isEmpty(info.getIntroduction())){
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_EMPLOYEE_INTRODUCTION", "");
        }else{
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_EMPLOYEE_INTRODUCTION", escapeHtml(info.getIntroduction()));
        }
        // The style token is replaced first because the level token is its prefix. The star counts
        // match the shop page: 3, 4 or 5 for basicRank, middleRank and tallRank.
        if(info.getLevel()==null){
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_EMPLOYEE_LEVEL_STYLE", "none");
        }else{
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_EMPLOYEE_LEVEL_STYLE", "block");
            if(info.getLevel()==EmployeeLevelEnum.basicRank){
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_EMPLOYEE_LEVEL", "<img src=\"img/tiny_star.png\" alt=\"\"/><img src=\"img/tiny_star.png\" alt=\"\"/><img src=\"img/tiny_star.png\" alt=\"\"/>");
            }else if(info.getLevel()==EmployeeLevelEnum.middleRank){
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_EMPLOYEE_LEVEL", "<img src=\"img/tiny_star.png\" alt=\"\"/><img src=\"img/tiny_star.png\" alt=\"\"/><img src=\"img/tiny_star.png\" alt=\"\"/><img src=\"img/tiny_star.png\" alt=\"\"/>");
            }else if(info.getLevel()==EmployeeLevelEnum.tallRank){
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_EMPLOYEE_LEVEL", "<img src=\"img/tiny_star.png\" alt=\"\"/><img src=\"img/tiny_star.png\" alt=\"\"/><img src=\"img/tiny_star.png\" alt=\"\"/><img src=\"img/tiny_star.png\" alt=\"\"/><img src=\"img/tiny_star.png\" alt=\"\"/>");
            }
        }
        // This runs whatever the level, resolving the relative star path written just above and
        // any in the template.
        shopInfoHtml = shopInfoHtml.replaceAll("img/tiny_star.png", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/tiny_star.png").toString());
        // Again, the style token goes first because the value token is its prefix.
        if(StringUtil.isEmpty(info.getSpecialBusineEs())){
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_SHOP_SPECIALBUSINEES_STYLE", "none");
        }else{
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_SHOP_SPECIALBUSINEES_STYLE", "block");
            String specialBusineEs = info.getSpecialBusineEs();
            // The text is split on the ASCII semicolon and then on the full-width one, so either
            // separator works. For example, "a;b；c" gives "a" and "b；c", then "b" and "c", which
            // is three items. split drops trailing empty pieces, but a leading or doubled
            // separator yields an empty item.
            String[] strs = specialBusineEs.split(";");
            String specialHtml = "";
            for (String str : strs) {
                String[] istrs = str.split("；");
                for (String tr : istrs) {
                    // Each piece is escaped and wrapped in its own list-item block with a dot
                    // marker.
                    specialHtml+="<div class=\"emp_info_list_item\"><div class=\"emp_info_list_item_dot\"><div></div></div><div class=\"emp_info_list_item_tit\">"+escapeHtml(tr)+"</div></div>";
                }
            }
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_SHOP_SPECIALBUSINEES", specialHtml);
        }
        
        return shopInfoHtml;
    }
    /**
     * 服务信息预览
     */
    public static String convertServiceInfoHtml(ServerInfo info) {
        // Same lazy cache pattern, here for the service-detail template.
        if(serviceHtml == null){
            serviceHtml = "";
            InputStream fileStream = null;
            BufferedReader br = null;
            try {
                String tempStr = "";
                fileStream = HtmlUtil.class.getResourceAsStream("/com/altarex/shop/client/ui/html/show_server_detail.html");
                br = new BufferedReader(new InputStreamReader(fileStream, "UTF-8"));
                while ((tempStr = br.readLine()) != null) {
                    serviceHtml += tempStr;
                }
            } catch (IOException e) {
                e.printStackTrace();
                serviceHtml = null;
                return null;
            }finally {
                try {
                    br.close();
                } catch (IOException e) {
                   e.printStackTrace();
                }
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String shopInfoHtml = serviceHtml;
        // The service image uses a file URL only when both the image id and the image URL are
        // non-empty. Otherwise it uses the bundled default service image.
        if(StringUtil.isEmpty( info.getServerImg() )){
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_SER_IMG_URL", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/default_service.png").toString());
        }else{
            if(StringUtil.isEmpty( info.getServerImgUrl() )){
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_SER_IMG_URL", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/default_service.png").toString());
            }else{
                shopInfoHtml = shopInfoHtml.replace("PREVIEW_SER_IMG_URL", "file:///"+info.getServerImgUrl());
            }
        }
        if(StringUtil.isEmpty( info.getName() )){
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_SER_NAME", "");
        }else{
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_SER_NAME", escapeHtml(info.getName()));
        }
        // A missing price or estimate shows "--". A present price gets 2 as the format argument
        // plus the currency unit, and the estimate gets 1 plus the minutes unit.
        if(info.getSellPrice()==null){
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_SER_PRICE", "--");
        }else{
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_SER_PRICE", FormatNumberUtil.formatDoubleToString(info.getSellPrice(), 2)+"元");
        }
        if(info.getEstimateTime()==null){
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_SER_ESTIMATETIME", "--");
        }else{
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_SER_ESTIMATETIME", FormatNumberUtil.formatDoubleToString(info.getEstimateTime(), 1)+"分钟");
        }
        // The introduction and memo each replace the style token first, because each value token
        // is a prefix of its style token.
        if(StringUtil.isEmpty( info.getIntroduction() )){
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_SER_INTRODUCTION_STYLE", "none");
        }else{
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_SER_INTRODUCTION_STYLE", "block");
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_SER_INTRODUCTION", escapeHtml(info.getIntroduction()));
        }
        if(StringUtil.isEmpty( info.getMemo() )){
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_SER_MEMO_STYLE", "none");
        }else{
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_SER_MEMO_STYLE", "block");
            shopInfoHtml = shopInfoHtml.replace("PREVIEW_SER_MEMO", escapeHtml(info.getMemo()));
        }
        return shopInfoHtml;
    }
    
    /**
     * Replaces the five HTML-special characters with entities so that user text can sit in element
     * content and quoted attributes. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
     * Null in gives null out, and characters are handled one UTF-16 unit at a time.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        // The builder starts at the input length and grows as needed, since each entity is longer
        // than the character it replaces.
        StringBuilder sb = new StringBuilder(text.length());
        // Every character is copied unchanged except the five in the switch, so already-escaped
        // input is escaped again; for example, "&amp;" becomes "&amp;amp;".
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                // The apostrophe uses a numeric character reference, which works in both HTML and
                // XML parsers.
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
}

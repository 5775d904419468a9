/*
 * Fills bundled HTML templates for the client's preview pages by plain string replacement of
 * placeholder tokens. Each public convert method reads its template from the class path once,
 * keeps it in a static field, and returns a filled copy. Values go through escapeHtml before
 * insertion; optional sections get a CSS display keyword; lists are built as HTML fragments;
 * relative image and font names become class path URLs. The two detail methods call the matching
 * basic method and then fill the extra detail block. Wherever one token is a prefix of another,
 * the longer token is replaced first.
 */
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

public class HtmlUtil {
	/**
	 * Each of the five template fields holds one template as a single string. It stays null until
	 * the first call that needs it, and goes back to null after a read error so a later call reads
	 * it again.
	 */
	private static String shopInfoHtml = null;
	private static String shareViewDiscountHtml = null;
	private static String drawingViewDiscountHtml = null;
	private static String employeeHtml = null;//员工
	private static String serviceHtml = null;//服务
	
	//文本内容转义为HTML
	private static String escapeHtml(String s){
		// Null passes through unchanged. String.replace rejects a null replacement, so every field
		// escaped below needs a non-null value whenever its branch runs.
		if(s==null){
			return null;
		}
		// The builder starts at the input length. That is exact when nothing needs escaping, and
		// the builder grows when entities are added.
		StringBuilder out = new StringBuilder(s.length());
		for(int i = 0; i < s.length(); i++){
			char c = s.charAt(i);
			// Only these five characters change, each into an entity of four to six characters.
			// For example a<b&"c" becomes a&lt;b&amp;&quot;c&quot;, and all other characters,
			// including non-ASCII text, are copied as they are.
			switch(c){
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
	
	
	//店内信息模板内容替换
	public static String convertShopInfoHtml(CompanyInfo info,List<ServerInfo> serverInfos,List<Employee> emps){
		// The template is loaded only while the static field is null. Setting it to an empty
		// string first gives the loop something to append to.
		if(shopInfoHtml==null){
			shopInfoHtml = "";
			InputStream fileStream = null;
			BufferedReader br = null;
			try {
				String tempStr = "";
				// getResourceAsStream looks the path up on the class path, so the template is read
				// from the client's own resources and not from the working directory.
				fileStream = HtmlUtil.class.getResourceAsStream("/com/altarex/shop/client/ui/html/shop_info.html");
				// Decoding as UTF-8 keeps the template's non-ASCII text intact whatever the
				// platform default charset is.
				br= new BufferedReader(new InputStreamReader(fileStream, "UTF-8")); 
				// readLine strips line terminators, so the cached template holds all lines joined
				// end to end with no separator between them.
				while(( tempStr = br.readLine())!=null){
					shopInfoHtml += tempStr;
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Clearing the field means the next call reads again instead of reusing a partial
				// template. This call returns null to its caller.
				shopInfoHtml = null;
				return null;
			} finally {
				// The reader and the stream are closed in separate try blocks, so an IOException
				// from the first close still lets the second one run.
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
		// String is immutable, so the replacements below build new strings and the cached template
		// stays unfilled for later calls.
		String str = shopInfoHtml;
		//替换字体资源
		str = str.replace("ionicons-1.1.0.ttf", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/ionicons-1.1.0.ttf").toString());
		
		if(StringUtil.isEmpty(info.getShopImg())){
			str = str.replace("PREVIEW_SHOP_HEADER_IMG_URL", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/shop-info-one.png").toString());
		} else {
			str = str.replace("PREVIEW_SHOP_HEADER_IMG_URL", "file:///" + info.getShopImg());
		}
		if(StringUtil.isEmpty(info.getLogoImg4Wx())){
			str = str.replace("PREVIEW_SHOP_LOGO_IMG_URL", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/default-icon.png").toString());
		} else {
			str = str.replace("PREVIEW_SHOP_LOGO_IMG_URL", "file:///" + info.getLogoImg4Wx());
		}
		// The shop name is escaped so characters such as < or & show as text. It must be non-null,
		// because replace rejects a null replacement.
		str = str.replace("PREVIEW_SHOP_NAME", escapeHtml(info.getShopName()));
		
		// An empty introduction removes the token, so no text is shown in its place.
		if(StringUtil.isEmpty(info.getIntroduction())){
			str = str.replace("PREVIEW_SHOP_INTRO", "");
		} else {
			str = str.replace("PREVIEW_SHOP_INTRO", escapeHtml(info.getIntroduction()));
		}
		
		// The _STYLE token is replaced before PREVIEW_SHOP_ADDRESS because the shorter token is a
		// prefix of the longer one. In the other order, PREVIEW_SHOP_ADDRESS_STYLE would become
		// the address text followed by _STYLE. When the address is empty the row gets display none
		// and its value token is left inside the hidden row.
		if(StringUtil.isEmpty(info.getDetailAdress())){
			str = str.replace("PREVIEW_SHOP_ADDRESS_STYLE", "none");
		} else {
			str = str.replace("PREVIEW_SHOP_ADDRESS_STYLE", "table");
			str = str.replace("PREVIEW_SHOP_ADDRESS", escapeHtml(info.getDetailAdress()));
		}
		// The opening time, telephone, mobile and QQ rows use the same pattern: style token first,
		// then the value token, with table or none as the display keyword.
		if(StringUtil.isEmpty(info.getOpeningTime())){
			str = str.replace("PREVIEW_SHOP_OPENING_TIME_STYLE", "none");
		} else {
			str = str.replace("PREVIEW_SHOP_OPENING_TIME_STYLE", "table");
			str = str.replace("PREVIEW_SHOP_OPENING_TIME", escapeHtml(info.getOpeningTime()));
		}
		if(StringUtil.isEmpty(info.getTelephone())){
			str = str.replace("PREVIEW_SHOP_TELEPHONE_STYLE", "none");
		} else {
			str = str.replace("PREVIEW_SHOP_TELEPHONE_STYLE", "table");
			str = str.replace("PREVIEW_SHOP_TELEPHONE", escapeHtml(info.getTelephone()));
		}
		if(StringUtil.isEmpty(info.getContactsMobile4Wx())){
			str = str.replace("PREVIEW_SHOP_CONTACTS_MOBILE4WX_STYLE", "none");
		} else {
			str = str.replace("PREVIEW_SHOP_CONTACTS_MOBILE4WX_STYLE", "table");
			str = str.replace("PREVIEW_SHOP_CONTACTS_MOBILE4WX", escapeHtml(info.getContactsMobile4Wx()));
		}
		if(StringUtil.isEmpty(info.getQq())){
			str = str.replace("PREVIEW_SHOP_QQ_STYLE", "none");
		} else {
			str = str.replace("PREVIEW_SHOP_QQ_STYLE", "table");
			str = str.replace("PREVIEW_SHOP_QQ", escapeHtml(info.getQq()));
		}
		
		// A null or empty list hides the service section and leaves SERVER_INFO_ITEM unreplaced
		// inside it. Otherwise each non-null entry becomes one li item, and all items replace that
		// token together.
		if(serverInfos==null || serverInfos.isEmpty()){
			str = str.replace("SERVER_INFO_LIST_STYLE", "none");
		} else {
			str = str.replace("SERVER_INFO_LIST_STYLE", "inline");
			StringBuffer sb = new StringBuffer();
			for(ServerInfo serverInfo : serverInfos){
				// Null entries are skipped, so a list that holds only nulls gives a visible
				// section with no items.
				if(serverInfo!=null){
					sb.append("<li class=\"server_info_detail_readonly\">");
					sb.append("<label class=\"chaeck_time_label\">");
					sb.append("<div class=\"project_list_box\">");
					sb.append("<div class=\"project_list\">");
					sb.append("<div class=\"style\">");
					sb.append(escapeHtml(serverInfo.getName()));
					sb.append("</div>");
					
					// The estimate and the price each always write their div. A null value hides
					// the div with display none; a set one shows it, formatted with 1 and 2
					// respectively as FormatNumberUtil's second argument.
					if(serverInfo.getEstimateTime()==null){
						sb.append("<div class=\"marcel_time\" style=\"display: none\"></div>");
					} else {
						sb.append("<div class=\"marcel_time\" style=\"display: block\">参考时长 ");
						sb.append(FormatNumberUtil.formatDoubleToString(serverInfo.getEstimateTime(), 1));
						sb.append(" 分钟</div>");
					}
					if(serverInfo.getSellPrice()==null){
						sb.append("<div class=\"marcel_price\" style=\"display: none\"></div>");
					} else {
						sb.append("<div class=\"marcel_price\" style=\"display: block\">参考价格 ");
						sb.append(FormatNumberUtil.formatDoubleToString(serverInfo.getSellPrice(), 2));
						sb.append(" 元</div>");
					}
					sb.append("</div>");
					sb.append("<a class=\"hairsty\" href=\"javascript:void(0)\" title=\"\">");
					// A picture is used only when both the image field and its URL are non-empty.
					// If either is empty, the relative default path is written, and the replaceAll
					// after this block rewrites it.
					if(StringUtil.isEmpty(serverInfo.getServerImg())){
						sb.append("<img class=\"employee_avatar\" src=\"img/server_info_default.png\" alt=\"\"/>");
					} else if(StringUtil.isEmpty(serverInfo.getServerImgUrl())){
						sb.append("<img class=\"employee_avatar\" src=\"img/server_info_default.png\" alt=\"\"/>");
					} else {
						sb.append("<img class=\"employee_avatar\" src=\"");
						sb.append("file:///");
						// The URL is escaped because it sits inside a double-quoted src attribute,
						// where a raw quote would end the attribute early.
						sb.append(escapeHtml(serverInfo.getServerImgUrl()));
						sb.append("\" alt=\"\"/>");
					}
					sb.append("</a>");
					sb.append("<div style=\"clear: both\"></div>");
					sb.append("</div>");
					sb.append("</label>");
					sb.append("<div style=\"clear: both\"></div>");
					sb.append("</li>");
				}
			}
			str = str.replace("SERVER_INFO_ITEM", sb.toString());
		}
		// This runs after the items are inserted, so it also rewrites the relative default path
		// the loop wrote into a class path URL. replaceAll reads its first argument as a regular
		// expression, in which each dot matches any character.
		str = str.replaceAll("img/server_info_default.png", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/server_info_default.png").toString());
		
		// Employees follow the same plan as services. A null or empty list hides the section, and
		// otherwise each non-null employee becomes one li item.
		if(emps==null || emps.isEmpty()){
			str = str.replace("EMPLOYEE_LIST_STYLE", "none");
		} else {
			str = str.replace("EMPLOYEE_LIST_STYLE", "inline");
			StringBuffer sb = new StringBuffer();
			for(Employee emp : emps){
				if(emp!=null){
					sb.append("<li class=\"employee_detail_readonly\">");
					sb.append("<label class=\"chaeck_time_label\" >");
					sb.append("<div class=\"project_list_box\">");
					sb.append("<div class=\"project_list\">");
					sb.append("<div id=\"empNameAndPosition\" class=\"emp_name_and_position_box\">");
					sb.append("<span class=\"emp_name_box\">");
					sb.append(escapeHtml(emp.getName()));
					sb.append(" </span>");
					// The dot separator span and the job span are written visibly only when a job
					// is set. Otherwise only a hidden dot span is written.
					if(StringUtil.isEmpty(emp.getJob())){
						sb.append("<span class=\"emp_dot_box\" style=\"display: none\"></span>");
					} else {
						sb.append("<span class=\"emp_dot_box\" style=\"display: inline-block\"></span>");
						sb.append("<span class=\"emp_position_box\" style=\"display: inline\"> ");
						sb.append(escapeHtml(emp.getJob()));
						sb.append("</span>");
					}
					sb.append("</div>");
					// Special business text gets a visible div only when it is non-empty.
					// Otherwise a hidden, empty div of the same class is written.
					if(StringUtil.isEmpty(emp.getSpecialBusineEs())){
						sb.append("<div class=\"marcel_price\" style=\"padding-top: 3pt; display: none\"></div>");
					} else {
						sb.append("<div class=\"marcel_price\" style=\"padding-top: 3pt; display: block\">");
						sb.append(escapeHtml(emp.getSpecialBusineEs()));
						sb.append("</div>");
					}
					
					// A null level hides the level box. A set level shows the box with three stars
					// for basicRank, four for middleRank and five for tallRank; any other level
					// shows the box with no stars.
					if(emp.getLevel()==null){
						sb.append("<div id=\"empLevel\" class=\"emp_level_box\" style=\"display: none\">");
						sb.append("</div>");
					} else {
						sb.append("<div id=\"empLevel\" class=\"emp_level_box\" style=\"display: block\">");
						if(emp.getLevel() == EmployeeLevelEnum.basicRank){
							sb.append("<img src=\"img/tiny_star.png\" alt=\"\"/>");
							sb.append("<img src=\"img/tiny_star.png\" alt=\"\"/>");
							sb.append("<img src=\"img/tiny_star.png\" alt=\"\"/>");
						} else if(emp.getLevel() == EmployeeLevelEnum.middleRank){
							sb.append("<img src=\"img/tiny_star.png\" alt=\"\"/>");
							sb.append("<img src=\"img/tiny_star.png\" alt=\"\"/>");
							sb.append("<img src=\"img/tiny_star.png\" alt=\"\"/>");
							sb.append("<img src=\"img/tiny_star.png\" alt=\"\"/>");
						} else if(emp.getLevel() == EmployeeLevelEnum.tallRank){
							sb.append("<img src=\"img/tiny_star.png\" alt=\"\"/>");
							sb.append("<img src=\"img/tiny_star.png\" alt=\"\"/>");
							sb.append("<img src=\"img/tiny_star.png\" alt=\"\"/>");
							sb.append("<img src=\"img/tiny_star.png\" alt=\"\"/>");
							sb.append("<img src=\"img/tiny_star.png\" alt=\"\"/>");
						} 
						sb.append("</div>");
					}
					
					sb.append("</div>");
					sb.append("<a class=\"hairsty\" href=\"javascript:void(0)\" title=\"\">");
					// As with services, the head portrait is used only when both the id and the
					// URL are non-empty. Otherwise the relative default head image is written.
					if(StringUtil.isEmpty(emp.getHeadPortraitId())){
						sb.append("<img class=\"employee_avatar\" src=\"img/reversal_head.png\" alt=\"\"/>");
					} else if(StringUtil.isEmpty(emp.getHeadPortraitUrl())){
						sb.append("<img class=\"employee_avatar\" src=\"img/reversal_head.png\" alt=\"\"/>");
					} else {						
						sb.append("<img class=\"employee_avatar\" src=\"");
						sb.append("file:///");
						sb.append(escapeHtml(emp.getHeadPortraitUrl()));
						sb.append("\" alt=\"\"/>");
					}
					
					sb.append("</a>");
					sb.append("<div style=\"clear: both\"></div>");
					sb.append("</div>");
					sb.append("</label>");
					sb.append("<div style=\"clear: both\"></div>");
					sb.append("</li>");
				}
			}
			str = str.replace("EMPLOYEE_ITEM", sb.toString());
			
			// These rewrites run after EMPLOYEE_ITEM is filled, so the star and default head paths
			// in the generated items become class path URLs. With no employees they do not run.
			str = str.replaceAll("img/tiny_star.png", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/tiny_star.png").toString());
			str = str.replaceAll("img/reversal_head.png", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/reversal_head.png").toString());
		}
		
		return str;
	}
	
	//优惠券分享模板内容替换
	public static String convertShareDiscountInfoHtml(DiscountCoupon info){
		// The coupon share template uses the same read-once caching and failure reset as the shop
		// template.
		if(shareViewDiscountHtml==null){
			shareViewDiscountHtml = "";
			InputStream fileStream = null;
			BufferedReader br = null;
			try {
				String tempStr = "";
				fileStream = HtmlUtil.class.getResourceAsStream("/com/altarex/shop/client/ui/html/show_discount_coupon_detail_in_wechat.html");
				br= new BufferedReader(new InputStreamReader(fileStream, "UTF-8")); 
				while(( tempStr = br.readLine())!=null){
					shareViewDiscountHtml += tempStr;
				}
			} catch (IOException e) {
				e.printStackTrace();
				shareViewDiscountHtml = null;
				return null;
			} finally {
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
		String str = shareViewDiscountHtml;
		//替换图片资源
		str = str.replace("img/offer_details_two.jpg", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/offer_details_two.jpg").toString());
		str = str.replace("img/offer_details_one.jpg", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/offer_details_one.jpg").toString());
		str = str.replace("img/offer_details_right.png", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/offer_details_right.png").toString());
		str = str.replace("img/offer_details_right_top.png", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/offer_details_right_top.png").toString());
		//替换字体资源
		str = str.replace("ionicons-1.1.0.ttf", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/ionicons-1.1.0.ttf").toString());
		
		//设置是否过期
		boolean pastDueTime = false;
		// A null time limit never expires. Otherwise the limit and ClientContext.getCurrentTime
		// both go through DateUtil.getMaxTimeOfDay before their millisecond values are compared;
		// equal or later counts as valid. Only the else branch marks the coupon past due and
		// switches the head class.
		if(info.getTimeLimit()==null){
			str = str.replace("PREVIEW_DISCOUNT_COUNT_INVALID", "offer_details_head");
		} else if(DateUtil.getMaxTimeOfDay(info.getTimeLimit()).getTime() >= DateUtil.getMaxTimeOfDay(ClientContext.getCurrentTime()).getTime()){
			str = str.replace("PREVIEW_DISCOUNT_COUNT_INVALID", "offer_details_head");
		} else {
			pastDueTime = true;
			str = str.replace("PREVIEW_DISCOUNT_COUNT_INVALID", "offer_details_head_invalid");
		}
		
		//处理分享规则
		if(info.isCanShare()){
			if(pastDueTime){
				str = str.replaceAll("PREVIEW_DISCOUNT_COUNT_CAN_SHARE_STYLE", "none");
			} else {
				str = str.replaceAll("PREVIEW_DISCOUNT_COUNT_CAN_SHARE_STYLE", "block");
			}
		} else {
			str = str.replaceAll("PREVIEW_DISCOUNT_COUNT_CAN_SHARE_STYLE", "none");
		}
		
		
		//处理优惠卷类型提示语
		if(info.getCouponType()==DiscountCouponTypeEnum.storedValueCard){
			str = str.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE_BEFORE", "");
			str = str.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE_NUMBER", FormatNumberUtil.formatDoubleToString(info.getStoredMoney(), 2));
			str = str.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE_AFTER", "元");
		} else if(info.getCouponType()==DiscountCouponTypeEnum.timesCountCoupon){
			str = str.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE_BEFORE", "剩余");
			str = str.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE_NUMBER", info.getNumber() + "");
			str = str.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE_AFTER", "次");
		} else if(info.getCouponType()==DiscountCouponTypeEnum.discountCoupon){
			str = str.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE_BEFORE", "");
			str = str.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE_NUMBER", FormatNumberUtil.formatDoubleToString(info.getDiscount(), 1));
			str = str.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE_AFTER", "折");
		} else if(info.getCouponType()==DiscountCouponTypeEnum.abatementCoupon){
			str = str.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE_BEFORE", "减");
			str = str.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE_NUMBER", FormatNumberUtil.formatDoubleToString(info.getAbatement(), 2));
			str = str.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE_AFTER", "元");
		} else if(info.getCouponType()==DiscountCouponTypeEnum.unlimitedTimesCoupon){
			str = str.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE_BEFORE", "");
			str = str.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE_NUMBER", "不限次数");
			str = str.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE_AFTER", "");
		} 
		
		// toString is called on the coupon type, so the type must be non-null at this point.
		str = str.replace("PREVIEW_DISCOUNT_COUNT_TYPE", info.getCouponType().toString());
		// A new SimpleDateFormat on each call means no instance is shared between threads, since
		// that class keeps mutable state. The pattern prints year, month and day separated by
		// slashes.
		DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		str = str.replace("PREVIEW_DISCOUNT_COUNT_TIMELIMIT", info.getTimeLimit()==null ? "不限日期": df.format(info.getTimeLimit()));
		
		// Stored value cards show their discount, or a no-discount text when it is null.
		// Unlimited-times coupons show the unlimited text. All other types show the remaining
		// count, and a null count shows the unlimited text.
		if(info.getCouponType()==DiscountCouponTypeEnum.storedValueCard){
			str = str.replace("PREVIEW_DISCOUNT_OR_TIME", "折扣：");
			if(info.getDiscount()==null){
				str = str.replace("PREVIEW_DISCOUNT_COUNT_NUMBER", "无折扣");
			} else {
				str = str.replace("PREVIEW_DISCOUNT_COUNT_NUMBER",  FormatNumberUtil.formatDoubleToString(info.getDiscount(),1) + "折");
			}
		} else if(info.getCouponType() == DiscountCouponTypeEnum.unlimitedTimesCoupon){
			str = str.replace("PREVIEW_DISCOUNT_OR_TIME", "适用：");
			str = str.replace("PREVIEW_DISCOUNT_COUNT_NUMBER",  "不限次数");
		} else {
			str = str.replace("PREVIEW_DISCOUNT_OR_TIME", "剩余：");
			str = str.replace("PREVIEW_DISCOUNT_COUNT_NUMBER", info.getNumber()==null ? "不限次数" : info.getNumber() + "次");
		}
		
		// The creation time is always formatted, so it must be non-null for every coupon.
		str = str.replace("PREVIEW_DISCOUNT_COUNT_CREATE_TIME", df.format(info.getCreateTime()));
		
		
		//处理分享规则
		DiscountCouponShareRegulation shareRegulation = info.getShareRegulation();
		// Without a share regulation, all reward sections are hidden and the button gets the plain
		// share text.
		if(shareRegulation==null){
			str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_COUNT_STYLE", "none");
			str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_COUNT_STYLE", "none");
			str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_COUNT_STYLE", "none");
			str = str.replace("PREVIEW_SHARE_BTN", "立即分享");
		} else {
			//领取后优惠卷
			DiscountCoupon getDiscount = shareRegulation.getGetAfterDiscountCoupon();
			if(getDiscount==null){
				str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_COUNT_STYLE", "none");
			} else {
				str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_COUNT_STYLE", "block");
				str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_COUNT_NAME", escapeHtml(getDiscount.getName()));
				str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_COUNT_TYPE", getDiscount.getCouponType().toString());
				
				if(getDiscount.getCouponType()==DiscountCouponTypeEnum.storedValueCard){
					str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_OR_TIME", "折&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;扣：");
					if(getDiscount.getDiscount()==null){
						str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_COUNT_NUMBER", "无折扣");
					} else {
						str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_COUNT_NUMBER",  FormatNumberUtil.formatDoubleToString(getDiscount.getDiscount(),1) + "折");
					}
				} else if(getDiscount.getCouponType() == DiscountCouponTypeEnum.unlimitedTimesCoupon){
					str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_OR_TIME", "办卡日期：");
					str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_COUNT_NUMBER", df.format(getDiscount.getCreateTime()));
				} else {
					str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_OR_TIME", "剩余次数：");
					str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_COUNT_NUMBER", getDiscount.getNumber()==null ? "不限次数" : getDiscount.getNumber() + "次");
				}
				
				str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_COUNT_TIMELIMIT", getDiscount.getTimeLimit()==null ? "不限日期":df.format(getDiscount.getTimeLimit()));
				
				// Each type sets the image style, the optional prefix before the number and the
				// unit after it. The _STYLE and _BEFORE_NUMBER tokens are replaced before the
				// shorter tokens they start with, for the same prefix reason as the shop address.
				if(getDiscount.getCouponType()==DiscountCouponTypeEnum.storedValueCard){
					str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_IMG_STYLE", "inline");
					str = str.replace("PREVIEW_GET_BEFORE_DISCOUNT_DESCRIBE_STYLE", "none");
					str = str.replace("PREVIEW_GET_BEFORE_DISCOUNT_DESCRIBE", "");
					str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_DESCRIBE_BEFORE_NUMBER", FormatNumberUtil.formatDoubleToString(getDiscount.getStoredMoney(), 2));
					str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_DESCRIBE_STYLE", "none");
					str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_DESCRIBE", "");
				} else if(getDiscount.getCouponType()==DiscountCouponTypeEnum.timesCountCoupon){
					str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_IMG_STYLE", "none");
					str = str.replace("PREVIEW_GET_BEFORE_DISCOUNT_DESCRIBE_STYLE", "none");
					str = str.replace("PREVIEW_GET_BEFORE_DISCOUNT_DESCRIBE", "");
					str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_DESCRIBE_BEFORE_NUMBER", getDiscount.getNumber() + "");
					str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_DESCRIBE_STYLE", "inline");
					str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_DESCRIBE", "次");
				} else if(getDiscount.getCouponType()==DiscountCouponTypeEnum.discountCoupon){
					str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_IMG_STYLE", "none");
					str = str.replace("PREVIEW_GET_BEFORE_DISCOUNT_DESCRIBE_STYLE", "none");
					str = str.replace("PREVIEW_GET_BEFORE_DISCOUNT_DESCRIBE", "");
					str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_DESCRIBE_BEFORE_NUMBER", FormatNumberUtil.formatDoubleToString(getDiscount.getDiscount(), 1));
					str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_DESCRIBE_STYLE", "inline");
					str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_DESCRIBE", "折");
				} else if(getDiscount.getCouponType()==DiscountCouponTypeEnum.abatementCoupon){
					str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_IMG_STYLE", "none");
					str = str.replace("PREVIEW_GET_BEFORE_DISCOUNT_DESCRIBE_STYLE", "inline");
					str = str.replace("PREVIEW_GET_BEFORE_DISCOUNT_DESCRIBE", "减");
					str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_DESCRIBE_BEFORE_NUMBER", FormatNumberUtil.formatDoubleToString(getDiscount.getAbatement(),2));
					str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_DESCRIBE_STYLE", "inline");
					str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_DESCRIBE", "元");
				} else if(getDiscount.getCouponType()==DiscountCouponTypeEnum.unlimitedTimesCoupon){
					str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_IMG_STYLE", "none");
					str = str.replace("PREVIEW_GET_BEFORE_DISCOUNT_DESCRIBE_STYLE", "none");
					str = str.replace("PREVIEW_GET_BEFORE_DISCOUNT_DESCRIBE", "");
					str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_DESCRIBE_BEFORE_NUMBER", "不限次数");
					str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_DESCRIBE_STYLE", "inline");
					str = str.replace("PREVIEW_GET_AFTER_DISCOUNT_DESCRIBE", "");
				} 
			}
			
			
			//使用后优惠卷
			DiscountCoupon useDiscount = shareRegulation.getUseAfterDiscountCoupon();
			if(useDiscount==null){
				str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_COUNT_STYLE", "none");
			} else {
				str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_COUNT_STYLE", "block");
				str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_COUNT_NAME", escapeHtml(useDiscount.getName()));
				str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_COUNT_TYPE", useDiscount.getCouponType().toString());
				
				if(useDiscount.getCouponType()==DiscountCouponTypeEnum.storedValueCard){
					str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_OR_TIME", "折&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;扣：");
					if(useDiscount.getDiscount()==null){
						str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_COUNT_NUMBER", "无折扣");
					} else {
						str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_COUNT_NUMBER",  FormatNumberUtil.formatDoubleToString(useDiscount.getDiscount(),1) + "折");
					}
				} else if(useDiscount.getCouponType() == DiscountCouponTypeEnum.unlimitedTimesCoupon){
					str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_OR_TIME", "办卡日期：");
					str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_COUNT_NUMBER", df.format(useDiscount.getCreateTime()));
				} else {
					str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_OR_TIME", "剩余次数：");
					str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_COUNT_NUMBER", useDiscount.getNumber()==null ? "不限次数" : useDiscount.getNumber() + "次");
				}
				
				str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_COUNT_TIMELIMIT", useDiscount.getTimeLimit()==null ? "不限日期":df.format(useDiscount.getTimeLimit()));
				
				if(useDiscount.getCouponType()==DiscountCouponTypeEnum.storedValueCard){
					str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_IMG_STYLE", "inline");
					str = str.replace("PREVIEW_USE_BEFORE_DISCOUNT_DESCRIBE_STYLE", "none");
					str = str.replace("PREVIEW_USE_BEFORE_DISCOUNT_DESCRIBE", "");
					str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_DESCRIBE_BEFORE_NUMBER", FormatNumberUtil.formatDoubleToString(useDiscount.getStoredMoney(), 2));
					str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_DESCRIBE_STYLE", "none");
					str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_DESCRIBE", "");
				} else if(useDiscount.getCouponType()==DiscountCouponTypeEnum.timesCountCoupon){
					str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_IMG_STYLE", "none");
					str = str.replace("PREVIEW_USE_BEFORE_DISCOUNT_DESCRIBE_STYLE", "none");
					str = str.replace("PREVIEW_USE_BEFORE_DISCOUNT_DESCRIBE", "");
					str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_DESCRIBE_BEFORE_NUMBER", useDiscount.getNumber() + "");
					str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_DESCRIBE_STYLE", "inline");
					str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_DESCRIBE", "次");
				} else if(useDiscount.getCouponType()==DiscountCouponTypeEnum.discountCoupon){
					str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_IMG_STYLE", "none");
					str = str.replace("PREVIEW_USE_BEFORE_DISCOUNT_DESCRIBE_STYLE", "none");
					str = str.replace("PREVIEW_USE_BEFORE_DISCOUNT_DESCRIBE", "");
					str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_DESCRIBE_BEFORE_NUMBER", FormatNumberUtil.formatDoubleToString(useDiscount.getDiscount(), 1));
					str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_DESCRIBE_STYLE", "inline");
					str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_DESCRIBE", "折");
				} else if(useDiscount.getCouponType()==DiscountCouponTypeEnum.abatementCoupon){
					str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_IMG_STYLE", "none");
					str = str.replace("PREVIEW_USE_BEFORE_DISCOUNT_DESCRIBE_STYLE", "inline");
					str = str.replace("PREVIEW_USE_BEFORE_DISCOUNT_DESCRIBE", "减");
					str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_DESCRIBE_BEFORE_NUMBER", FormatNumberUtil.formatDoubleToString(useDiscount.getAbatement(), 2));
					str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_DESCRIBE_STYLE", "inline");
					str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_DESCRIBE", "元");
				} else if(useDiscount.getCouponType()==DiscountCouponTypeEnum.unlimitedTimesCoupon){
					str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_IMG_STYLE", "none");
					str = str.replace("PREVIEW_USE_BEFORE_DISCOUNT_DESCRIBE_STYLE", "none");
					str = str.replace("PREVIEW_USE_BEFORE_DISCOUNT_DESCRIBE", "");
					str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_DESCRIBE_BEFORE_NUMBER", "不限次数");
					str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_DESCRIBE_STYLE", "inline");
					str = str.replace("PREVIEW_USE_AFTER_DISCOUNT_DESCRIBE", "");
				} 
			}
			
			//分享按钮文字
			if(getDiscount==null && useDiscount==null){
				str = str.replace("PREVIEW_SHARE_BTN", "立即分享");
			} else {
				str = str.replace("PREVIEW_SHARE_BTN", "分享得好礼");
			}
		}
		
		// An empty server number shows the not-applicable text, and the literal all shows the
		// applies-to-all text. Any other value lists the names from getServerInfoList, each in its
		// own ul; a null or empty list just removes the token.
		if(StringUtil.isEmpty(info.getServerNum())){
			str = str.replace("PREVIEW_DISCOUNT_COUNT_SERVER_LIST", "不适用");
		} else if(info.getServerNum().equals("all")){
			str = str.replace("PREVIEW_DISCOUNT_COUNT_SERVER_LIST", "全适用");
		} else {
			List<ServerInfo> serverInfoList = info.getServerInfoList();
			StringBuffer sb = new StringBuffer();
			if(serverInfoList!=null && serverInfoList.size()>0){
				for(ServerInfo serverInfo : serverInfoList){
					sb.append("<ul><li>");
					sb.append(escapeHtml(serverInfo.getName()));
					sb.append("</li></ul>");
				}
			}
			str = str.replace("PREVIEW_DISCOUNT_COUNT_SERVER_LIST", sb.toString());
		}
		
		
		// Inventory applicability uses the same three cases as services, keyed on the inventory id
		// and listing product names from getSelectInventoryList.
		if(StringUtil.isEmpty(info.getInventoryId())){
			str = str.replace("PREVIEW_DISCOUNT_COUNT_TAKE_OUT_LIST", "不适用");
		} else if(info.getInventoryId().equals("all")){
			str = str.replace("PREVIEW_DISCOUNT_COUNT_TAKE_OUT_LIST", "全适用");
		} else {
			List<Inventory> inventoryList = info.getSelectInventoryList();
			StringBuffer sb = new StringBuffer();
			if(inventoryList!=null && inventoryList.size()>0){
				for(Inventory inventory : inventoryList){
					sb.append("<ul><li>");
					sb.append(escapeHtml(inventory.getProductName()));
					sb.append("</li></ul>");
				}
			}
			str = str.replace("PREVIEW_DISCOUNT_COUNT_TAKE_OUT_LIST", sb.toString());
		}
		
		
		// The warm tip block is hidden when the tip is empty. Its style token is replaced before
		// the value token because of the shared prefix.
		if(StringUtil.isEmpty(info.getWarmTip())){
			str = str.replace("PREVIEW_DISCOUNT_COUNT_WARMTIP_STYLE", "none");
		} else {
			str = str.replace("PREVIEW_DISCOUNT_COUNT_WARMTIP_STYLE", "block");
			str = str.replace("PREVIEW_DISCOUNT_COUNT_WARMTIP", escapeHtml(info.getWarmTip()));
		}
		
		if(shareRegulation==null){
			str = str.replace("PREVIEW_DISCOUNT_COUNT_SHARE_REGULATION_STYLE", "none");
		} else {
			str = str.replace("PREVIEW_DISCOUNT_COUNT_SHARE_REGULATION_STYLE", "block");
			// A maximum of -1 means there is no claim limit. Otherwise the claimed count is the
			// maximum minus the surplus, so a maximum of 10 with 3 left reports 10 allowed, 7
			// claimed and 3 remaining.
			if(shareRegulation.getGetMaxNum()==-1){
				str = str.replace("PREVIEW_DISCOUNT_COUNT_SHARE_REGULATION", "无领取上限");
			} else {
				str = str.replace("PREVIEW_DISCOUNT_COUNT_SHARE_REGULATION", "可以被领取" + shareRegulation.getGetMaxNum() + "次，已经被领取" + (shareRegulation.getGetMaxNum()-shareRegulation.getSurplusNum()) + "次，剩余" + shareRegulation.getSurplusNum() + "次。");
			}
		}
		
		// Money icon paths anywhere in the filled page become class path URLs. This runs last,
		// after every section has been written.
		str = str.replaceAll("img/money.png", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/money.png").toString());
		
		
		
		return str;
	}
	
	//点击领取优惠卷模板内容替换
	public static String convertDrawDiscountInfoHtml(DiscountCoupon info,CompanyInfo companyInfo){
		// The claim template is cached with the same read-once and reset-on-failure pattern as the
		// others.
		if(drawingViewDiscountHtml==null){
			drawingViewDiscountHtml = "";
			InputStream fileStream = null;
			BufferedReader br = null;
			try {
				String tempStr = "";
				fileStream = HtmlUtil.class.getResourceAsStream("/com/altarex/shop/client/ui/html/show_acquire_share_ticket.html");
				br= new BufferedReader(new InputStreamReader(fileStream, "UTF-8")); 
				while(( tempStr = br.readLine())!=null){
					drawingViewDiscountHtml += tempStr;
				}
			} catch (IOException e) {
				e.printStackTrace();
				drawingViewDiscountHtml = null;
				return null;
			} finally {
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
		String str = drawingViewDiscountHtml;
		
		DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		
		// Background, card and code images are swapped from relative names to URLs of the bundled
		// images.
		str = str.replace("img/acquire_share_bg.png", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/acquire_share_bg.png").toString());
		str = str.replace("img/acquire_share_title_bg.png", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/acquire_share_title_bg.png").toString());
		str = str.replace("img/acquire_share_card_lbg.png", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/acquire_share_card_lbg.png").toString());
		str = str.replace("img/acquire_share_card_cbg.png", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/acquire_share_card_cbg.png").toString());
		str = str.replace("img/acquire_share_card_rbg.png", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/acquire_share_card_rbg.png").toString());
		str = str.replace("img/qrcode.png", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/qrcode.png").toString());
		str = str.replace("img/acquire_share_card.jpg", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/acquire_share_card.jpg").toString());
		
		// The customer name token always receives the same fixed literal, not a value taken from
		// the arguments.
		str = str.replace("PREVIEW_SHARE_CUSTOMER_NAME", "张三");
		if(StringUtil.isEmpty(companyInfo.getLogoImg4Wx())){
			str = str.replace("PREVIEW_COMPANY_LOGO", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/default-icon.png").toString());
		} else {
			str = str.replace("PREVIEW_COMPANY_LOGO", "file:///" + companyInfo.getLogoImg4Wx());
		}
		str = str.replace("PREVIEW_COMPANY_NAME", escapeHtml(companyInfo.getShopName()));
		
		// Abatement shows a prefix and an amount formatted with 2, discount a value formatted with
		// 1, and times count the raw number. Every other type, stored value and unlimited
		// included, falls through to stored money formatted with 2.
		if(info.getCouponType()==DiscountCouponTypeEnum.abatementCoupon){
			str = str.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE", "减" + FormatNumberUtil.formatDoubleToString(info.getAbatement(), 2) + "元");
		} else if(info.getCouponType()==DiscountCouponTypeEnum.discountCoupon){
			str = str.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE", FormatNumberUtil.formatDoubleToString(info.getDiscount(), 1) + "折");
		} else if(info.getCouponType()==DiscountCouponTypeEnum.timesCountCoupon){
			str = str.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE", info.getNumber() + "次");
		} else {
			str = str.replace("PREVIEW_DISCOUNT_COUNT_DESCRIBE", FormatNumberUtil.formatDoubleToString(info.getStoredMoney(), 2) + "元");
		} 
		
		str = str.replace("PREVIEW_DISCOUNT_COUPON_NAME", escapeHtml(info.getName()));
		
		// A null count shows the unlimited text. Otherwise the number is followed by the count
		// unit.
		if(info.getNumber()==null){
			str = str.replace("PREVIEW_DISCOUNT_COUPON_NUMBER", "不限次数");
		} else {
			str = str.replace("PREVIEW_DISCOUNT_COUPON_NUMBER", info.getNumber() + "次");
		}
		
		// Applicable services follow the same empty, all or listed rule as in the share page, here
		// filling the COUPON_SERVER_INFO token.
		if(StringUtil.isEmpty(info.getServerNum())){
			str = str.replace("PREVIEW_DISCOUNT_COUPON_SERVER_INFO", "不适用");
		} else if(info.getServerNum().equals("all")){
			str = str.replace("PREVIEW_DISCOUNT_COUPON_SERVER_INFO", "全适用");
		} else {
			List<ServerInfo> serverInfoList = info.getServerInfoList();
			StringBuffer sb = new StringBuffer();
			if(serverInfoList!=null && serverInfoList.size()>0){
				for(ServerInfo serverInfo : serverInfoList){
					sb.append("<ul><li>");
					sb.append(escapeHtml(serverInfo.getName()));
					sb.append("</li></ul>");
				}
			}
			str = str.replace("PREVIEW_DISCOUNT_COUPON_SERVER_INFO", sb.toString());
		}
		
		// A set time limit is shown as a phrase running from the day of claiming to the formatted
		// limit date.
		if(info.getTimeLimit()==null){
			str = str.replace("PREVIEW_DISCOUNT_COUPON_TIMELIMIT", "不限日期");
		} else {
			str = str.replace("PREVIEW_DISCOUNT_COUPON_TIMELIMIT", "领卡日起至" + df.format(info.getTimeLimit()));
		}
		
		// An empty company address removes the token. A set one is escaped before insertion.
		if(StringUtil.isEmpty(companyInfo.getDetailAdress())){
			str = str.replace("PREVIEW_COMPANY_ADDRESS", "");
		} else {
			str = str.replace("PREVIEW_COMPANY_ADDRESS", escapeHtml(companyInfo.getDetailAdress()));
		}
		
		return str;
	}
	
	//员工模板
	public static String convertEmployeeInfoHtml(Employee info){
		// Builds the basic page first, then fills the detail block. The detail HTML is inserted
		// without escapeHtml, so its markup renders as markup. DETAIL_HTML_STYLE is replaced
		// before DETAIL_HTML because the shorter token starts the longer one.
		String str = convertEmployeeInfoNotDetailHtml(info);
		
		if(!StringUtil.isEmpty(info.getDetailHtml())){
			str = str.replace("DETAIL_HTML_STYLE", "block").replace("DETAIL_HTML", info.getDetailHtml());
		} else {
			str = str.replace("DETAIL_HTML_STYLE", "none");
		}
		
		return str;
	}
	
	//服务模板
	public static String convertServiceInfoHtml(ServerInfo info){
		// Same two-step build as the employee page: the basic service page comes first, then the
		// unescaped detail HTML with its style token replaced first.
		String str = convertServiceInfoNotDetailHtml(info);
		
		if(!StringUtil.isEmpty(info.getDetailHtml())){
			str = str.replace("DETAIL_HTML_STYLE", "block").replace("DETAIL_HTML", info.getDetailHtml());
		} else {
			str = str.replace("DETAIL_HTML_STYLE", "none");
		}
		
		return str;
	}
	
	//员工基本信息模板
	public static String convertEmployeeInfoNotDetailHtml(Employee info){
		// The employee template is cached and reloaded with the same pattern as the other
		// templates.
		if(employeeHtml==null){
			employeeHtml = "";
			InputStream fileStream = null;
			BufferedReader br = null;
			try {
				String tempStr = "";
				fileStream = HtmlUtil.class.getResourceAsStream("/com/altarex/shop/client/ui/html/show_employee_detail_new.html");
				br= new BufferedReader(new InputStreamReader(fileStream, "UTF-8")); 
				while(( tempStr = br.readLine())!=null){
					employeeHtml += tempStr;
				}
			} catch (IOException e) {
				e.printStackTrace();
				employeeHtml = null;
				return null;
			} finally {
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
		
		String str = employeeHtml;
		// A set head portrait URL is used as a local file path. Otherwise the bundled default
		// employee image is used.
		if(!StringUtil.isEmpty(info.getHeadPortraitUrl())){
			str = str.replace("PREVIEW_EMPLOYEE_HEADER_URL", "file:///" + info.getHeadPortraitUrl());
		} else {
			str = str.replace("PREVIEW_EMPLOYEE_HEADER_URL", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/default_employee.png").toString());
		}
		
		if(StringUtil.isEmpty(info.getName())){
			str = str.replace("PREVIEW_EMPLOYEE_NAME", "");
		} else {
			str = str.replace("PREVIEW_EMPLOYEE_NAME", escapeHtml(info.getName()));
		}
		
		if(StringUtil.isEmpty(info.getJob())){
			str = str.replace("PREVIEW_EMPLOYEE_JOB", "");
		} else {
			str = str.replace("PREVIEW_EMPLOYEE_JOB", escapeHtml(info.getJob()));
		}
		
		// The special business block is hidden when empty. The style token goes first, since the
		// value token is a prefix of it.
		if(StringUtil.isEmpty(info.getSpecialBusineEs())){
			str = str.replace("PREVIEW_SHOP_SPECIALBUSINEES_STYLE", "none");
		} else {
			str = str.replace("PREVIEW_SHOP_SPECIALBUSINEES_STYLE", "block");
			str = str.replace("PREVIEW_SHOP_SPECIALBUSINEES", escapeHtml(info.getSpecialBusineEs()));
		}
		
		return str;
	}
	
	//服务基本信息模板
	public static String convertServiceInfoNotDetailHtml(ServerInfo info){
		// The service template is cached and reloaded with the same pattern as the other
		// templates.
		if(serviceHtml==null){
			serviceHtml = "";
			InputStream fileStream = null;
			BufferedReader br = null;
			try {
				String tempStr = "";
				fileStream = HtmlUtil.class.getResourceAsStream("/com/altarex/shop/client/ui/html/show_server_detail_new.html");
				br= new BufferedReader(new InputStreamReader(fileStream, "UTF-8")); 
				while(( tempStr = br.readLine())!=null){
					serviceHtml += tempStr;
				}
			} catch (IOException e) {
				e.printStackTrace();
				serviceHtml = null;
				return null;
			} finally {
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
		String str = serviceHtml;
		// A set image URL is used as a local file path. Otherwise the bundled default service
		// image is used.
		if(!StringUtil.isEmpty(info.getServerImgUrl())){
			str = str.replace("PREVIEW_SER_IMG_URL", "file:///" + info.getServerImgUrl());
		} else {
			str = str.replace("PREVIEW_SER_IMG_URL", HtmlUtil.class.getResource("/com/altarex/shop/client/ui/html/img/default_service.png").toString());
		}
		
		if(StringUtil.isEmpty(info.getName())){
			str = str.replace("PREVIEW_SER_NAME", "");
		} else {
			str = str.replace("PREVIEW_SER_NAME", escapeHtml(info.getName()));
		}
		
		// A null price or estimate shows two dashes. Otherwise the price is formatted with 2 and
		// the time with 1 as FormatNumberUtil's second argument, each followed by its unit.
		if(info.getSellPrice()==null){
			str = str.replace("PREVIEW_SER_PRICE", "--");
		} else {
			str = str.replace("PREVIEW_SER_PRICE", FormatNumberUtil.formatDoubleToString(info.getSellPrice(), 2) + "元");
		}
		
		if(info.getEstimateTime()==null){
			str = str.replace("PREVIEW_SER_ESTIMATETIME", "--");
		} else {
			str = str.replace("PREVIEW_SER_ESTIMATETIME", FormatNumberUtil.formatDoubleToString(info.getEstimateTime(), 1) + "分钟");
		}
		
		return str;
	}
}

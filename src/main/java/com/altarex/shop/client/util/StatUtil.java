/*
 * Holds shared display constants and has no methods. These are colors built with Color.decode from
 * hex strings, fixed pixel sizes, a font family name, Chinese description texts for monthly pie
 * charts and summaries, and font and component sizes scaled by NazcaLAFTool.getScaleFact(). Every
 * field is public static final and is computed once when the class is initialized. An invalid hex
 * string would therefore make that initialization fail, and a scale factor that changes later is
 * not picked up.
 */
package com.altarex.shop.client.util;

import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;

public class StatUtil {
    
    /**
     * The UP and DOWN constants come in pairs: an icon color here and a matching background color
     * in UP_BG_COLOR and DOWN_BG_COLOR.
     */
    public final static Color UP_ICON_COLOR = Color.decode("#0D8149");
    public final static Color DOWN_ICON_COLOR = Color.decode("#A33141");
    
    public final static Color UP_BG_COLOR = Color.decode("#3EBB7F");
    public final static Color DOWN_BG_COLOR = Color.decode("#EA5F72");
    
    public final static Color LAST_MONTH_COMP_BG_COLOR = Color.decode("#bec1c7");
    
    public final static Color MSG_LB_COLOR = Color.decode("#B3B5B8");
    
    public final static Color ROUND_BG_COLOR = Color.WHITE;
    
    public final static Color ROUND_COLOR = Color.decode("#EBECEC");
    
    public final static Color ROUND_SHADOW_COLOR = Color.decode("#E6E6E6");
    
    /**
     * The sizes from here down to COMPARE_PANE_HEIGHT are plain pixel counts that are not
     * multiplied by the scale factor, unlike the scaled sizes further down.
     */
    public final static int LEFT_RECTANGLE_WIDTH = 30;
    
    public final static int RIGHT_RECTANGLE_WIDTH = 5;
    
    public final static int RIGHT_RECTANGLE_HEIGHT = 34;
    
    public final static int ROUND_RECT = 6;
    
    public final static Color NAME_DESC_PANE_BG_COLOR = Color.decode("#606368");
    
    public final static Color NAME_DESC_LB_COLOR = Color.WHITE;
    
    public final static Color NAME_LB_COLOR = Color.decode("#2c3036");
    
    public final static Color MODEL_DESC_COLOR = Color.decode("#a0a2a6");
    
    /**
     * Only a family name is kept here, with no size or style; the sizes are stored as separate
     * float constants below.
     */
    public final static String JFX_FONT_FAMILY = "Microsoft YaHei";
    
    public final static Color MODEL_NAME_FONT_COLOR = Color.decode("#a4a7ad");
    
    public final static int COMPARE_PANE_WIDTH  = 350;
    
    public final static int COMPARE_PANE_HEIGHT = 150;
    
    public final static Color HEIGHT_ICON_COLOR = Color.decode("#9CCB4A");
    
    public final static Color LOW_ICON_COLOR = Color.decode("#ED7262");
    
    public final static int PIE_CHART_MODEL_MIN_HEIGHT = 200;
    
    public final static int CHART_TICKET_MARK = 5;
    
    /**
     * The description texts are user-facing Chinese sentences. This one states that the collected
     * amount plus the on-account amount equals the month's receivable, so the two slices it
     * describes make up that total.
     */
    public final static String PRACTICAL_AND_DEBT_DESC = "本饼图统计实收和挂账在本月应收的占比，其中实收表示所有非挂账的结算单总和，挂账表示所有挂账的结算单总和，实收金额加挂账金额为本月应收金额。";
    
    public final static String SERVER_TAKEOUT_DISCOUNT_DESC = "本饼图统计在本月的实收金额中服务收入、外卖收入与储值优惠收入的占比，以方便您查看本店三类核心业务中的关系。";
    
    public final static String SETTLEMENT_TIME_DESC = "本饼图统计在本月的来店的人次中会员与散客的占比，其中会员包括常会员与普通会员，每一张结算单为一人次。";
    
    public final static String SETTLEMENT_COUNT_DESC = "本饼图统计在本月的来店的人数中会员与散客的占比，其中会员包括常会员与普通会员，每一位顾客为一人。";
    
    /**
     * Unlike the neighbouring texts, this one explains a count: the number of settled service
     * orders, including orders that carry an on-account amount.
     */
    public final static String SETTLEMENT_TIME_COMPARE_DESC = "接待量为已结算的服务单数量，其中包括有挂账金额的服务单。";
    
    public final static String PRODUCT_PURCHASE_DESC = "本饼图统计在本月的库存中，日用消耗品与外卖品的消耗额度的占比，消耗额度为外卖品与消费品的进货价格。";
    
    public final static String NON_TAKEOUT_PURCHASE_DESC = "本饼图统计在本月的库存中，各个类型消耗品的消耗额度占比，消耗额度为消耗品的进货价格。";
    
    /**
     * This text and MEMBER_ACTIVITY_DESC repeat the same four activity categories and their
     * thresholds (at least two visits in two months, exactly one in two months, at least one in
     * six months, none in six months). A change to those rules has to be written into both
     * strings.
     */
    public final static String MEMBER_PRE_STORE_DESC = "本饼图为截止到本月末店内预存款中活跃、一般、不活跃、沉寂4类会员预存款金额的占比。活跃指近2个月内至少有2次消费记录；一般指近2个月内只有1次消费记录；不活跃指近6个月内至少有1次消费记录；沉寂指近6个月内无消费记录。";
    
    /**
     * The text lists four recharge bands: 0-500, 501-1000, 1001-1500 and 1501 upward. A single
     * recharge of 1000 falls in the second band.
     */
    public final static String MEMBER_RECHARGE_RANGES_DESC = "本饼图为本月会员单次充值的金额所在的4类充值区间的占比。充值区间分为0-500、501-1000、1001-1500、1501以上。";
    
    public final static String MEMBER_ACTIVITY_DESC = "本饼图为截止到本月末店内预存款中活跃、一般、不活跃、沉寂4类会员的人数占比。活跃指近2个月内至少有2次消费记录；一般指近2个月内只有1次消费记录；不活跃指近6个月内至少有1次消费记录；沉寂指近6个月内无消费记录。";
    
    public final static String MEMBER_SEX_DESC = "本饼图为截止到本月末店内男、女、未知性别3类会员的人数占比，未知性别指未被录入性别的会员。";
    
    public final static String MEMBER_AGE_DESC = "本饼图为截止到本月末店内各年龄段会员的人数占比，年龄段为0-20、21-25、26-30、31-40、未知。";
    
    public final static String CAISHER_SUMMARY_DESC = "下列数值是您店铺在当月的收银情况。其中，本月实收与新增预存金额不统计有挂账金额的账单，让您的收益更加扎实；而本月应收、收银笔数和消耗预存金额这三项统计当月所有账单，让您从总量中提取商机。";
    
    public final static String PASSENGER_SUMMARY_DESC = "下列数值是您店铺在当月的客流情况。当月的接待人次、接待人数均由当月已挂账和已结算的服务单统计而来，会员的接待人次也由当月所有服务单中会员消费的服务单进行统计，数值牢靠。";
    
    public final static String INVENTORY_SUMMARY_DESC = "下列数值是您店铺在当月的库存情况。其中，月消耗、月进货、月报损和月退货分别对应库存模块中的出库、采购、报损和退货4个功能的当月进货价总额，负库存价值总和为您当前库存中，库存数量为负数的商品进货价总额，如果出现负数，请您查看当月库存。";
    
    public final static Color WHITE_COLOR = Color.decode("#FFFFFF");
    
    public final static Color HEAD_FONT_COLOR = Color.decode("#a3a7ad");
    
    /**
     * Scaled sizes multiply a base value by NazcaLAFTool.getScaleFact() and round up with
     * Math.ceil. A factor of 1.1 turns 16 into 17.6 and then 18.0.
     */
    public final static float HEAD_LEFT_FONT_SIZE = (float) Math.ceil(16 * NazcaLAFTool.getScaleFact());
    
    public final static float HEAD_RIGHT_FONT_SIZE = (float) Math.ceil(12 * NazcaLAFTool.getScaleFact());
    
    public final static Color HEAD_LINE_COLOR = Color.decode("#E7E7E7");
    
    public final static float NUM_FONT_SIZE = (float) Math.ceil(14 * NazcaLAFTool.getScaleFact());
    
    /**
     * These are three graded background colors for the first three places in each of three
     * rankings (service count, sale amount, expended wallet), one set per ranking.
     */
    public final static Color TOP1_FOR_SERVICE_COUNT_BG_COLOR = Color.decode("#f6885f");
    
    public final static Color TOP2_FOR_SERVICE_COUNT_BG_COLOR = Color.decode("#ffb192");
    
    public final static Color TOP3_FOR_SERVICE_COUNT_BG_COLOR = Color.decode("#ffdbcb");
    
    public final static Color TOP1_FOR_SALE_AMOUNT_BG_COLOR = Color.decode("#45a7eb");
    
    public final static Color TOP2_FOR_SALE_AMOUNT_BG_COLOR = Color.decode("#73d1fd");
    
    public final static Color TOP3_FOR_SALE_AMOUNT_BG_COLOR = Color.decode("#bae7f8");
    
    public final static Color TOP1_FOR_EXPEND_WALLET_BG_COLOR = Color.decode("#47caca");
    
    public final static Color TOP2_FOR_EXPEND_WALLET_BG_COLOR = Color.decode("#88e8e8");
    
    public final static Color TOP3_FOR_EXPEND_WALLET_BG_COLOR = Color.decode("#b4f9f7");
    
    public final static Color NUM_DEFAULT_BGCOLOR = Color.decode("#cecece");
    
    public final static Color EMPLOYEE_NAME_FONT_COLOR = Color.decode("#2c3036");
    
    public final static float EMPLOYEE_NAME_FONT_SIZE = (float) Math.ceil(16 * NazcaLAFTool.getScaleFact());
    
    public final static float MONTH_FONT_SIZE = (float) Math.ceil(13 * NazcaLAFTool.getScaleFact());
    
    /**
     * Math.ceil already returns a whole number, so the int cast loses nothing. With a factor of
     * 1.25, 22 becomes 27.5, rounds up to 28.0 and is stored as 28.
     */
    public final static int NUM_COMP_WIDTH = (int) Math.ceil(22 * NazcaLAFTool.getScaleFact());
    
    public final static int NUM_COMP_HEIGHT = (int) Math.ceil(22 * NazcaLAFTool.getScaleFact());
    
    public final static int NUM_COMP_MAX_WIDTH = (int) Math.ceil(40 * NazcaLAFTool.getScaleFact());
    
    public final static int NUM_COMP_GAP = (int) Math.ceil(2 * NazcaLAFTool.getScaleFact());
    
    public final static int EMPLOYEE_COMP_MIN_WIDTH = (int) Math.ceil(80 * NazcaLAFTool.getScaleFact());
    
    public final static int CUR_MONTH_COMP_WIDTH = (int) Math.ceil(100 * NazcaLAFTool.getScaleFact());
    
    public final static int LAST_MONTH_COMP_WIDTH = (int) Math.ceil(130 * NazcaLAFTool.getScaleFact());
}

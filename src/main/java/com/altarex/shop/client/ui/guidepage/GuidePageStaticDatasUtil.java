/*
 * Builds the fixed list of six guide pages, each pairing an SVG resource URL, an HTML title and
 * body, a small PNG icon and a background color. The constructor creates the pages in order with
 * indices 0 to 5 and gives them the same title and content font settings. It then asks each page
 * for its text pane height. The largest of those heights goes to every page through setFinalH, so
 * all pages share one height, and only after that are the pages stored in the list that
 * getGuidePages returns.
 */
package com.altarex.shop.client.ui.guidepage;

import com.altarex.shop.client.util.Jk2cloudResourceUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class GuidePageStaticDatasUtil {

    /**
     * Filled completely by the constructor and never changed afterwards by this class; holds the
     * pages in index order 0 to 5.
     */
    private List<GuidePage> pages = null;
    /**
     * Running maximum of the heights reported by calculateTextPaneHeight; it starts at 0, so it
     * stays 0 if every page reports zero or less.
     */
    private int maxH = 0;

    public GuidePageStaticDatasUtil() {

        pages = new ArrayList<GuidePage>();

        // Class.getResource resolves these absolute classpath paths and returns null for any file
        // that is not packaged, and that value is handed to the page as is.
        URL bigIconUrl01 = this.getClass().getResource("/com/altarex/shop/client/ui/res/1.svg");
        URL bigIconUrl02 = this.getClass().getResource("/com/altarex/shop/client/ui/res/2.svg");
        URL bigIconUrl03 = this.getClass().getResource("/com/altarex/shop/client/ui/res/3.svg");
        URL bigIconUrl04 = this.getClass().getResource("/com/altarex/shop/client/ui/res/4.svg");
        URL bigIconUrl05 = this.getClass().getResource("/com/altarex/shop/client/ui/res/5.svg");
        URL bigIconUrl06 = this.getClass().getResource("/com/altarex/shop/client/ui/res/6.svg");

        // Small icons are looked up by bare file name through the shared resource helper, unlike
        // the big icons above, which use full classpath paths.
        Image smallIcon01 = Jk2cloudResourceUtil.readImage("guidepage-icon-01.png");
        Image smallIcon02 = Jk2cloudResourceUtil.readImage("guidepage-icon-02.png");
        Image smallIcon03 = Jk2cloudResourceUtil.readImage("guidepage-icon-03.png");
        Image smallIcon04 = Jk2cloudResourceUtil.readImage("guidepage-icon-04.png");
        Image smallIcon05 = Jk2cloudResourceUtil.readImage("guidepage-icon-05.png");
        Image smallIcon06 = Jk2cloudResourceUtil.readImage("guidepage-icon-06.png");

        String title01 = "专注美业，全面提升店面管理";
        // Each body is an HTML fragment: an intro sentence followed by a ul list of points, closed
        // by the html end tag.
        String content01 = "<html>6大功能模块，80余项管理功能全面助力您的门店管理。"
                + "<ul>"
                + "<li>创新的云端技术能够为您提供高效、安全、随时随地的店面管理支持</li>"
                + "<li>内置的各类工具让您的管理理念切实落地</li>"
                + "<li>为美业量体裁衣的管理功能用起来更加顺手顺心</li>"
                + "</ul></html>";
        String title02 = "重新定义“会员”";
        String content02 = "<html>是时候让会员管理回归理性了！通过会员资料、消费记录、优惠配给等信息，云集客用数据向您描绘会员特征，让您有的放矢。"
                + "<ul>"
                + "<li>标签式、分门别类的顾客管理，帮助您记录行为、留住散客、激活会员</li>"
                + "<li>预存金额、优惠卡券从现在开始统一管理，便于随时使用、发放和查询</li>"
                + "<li>不论是常会员、普通会员还是散客，统一标识、一键检索、高效管理</li>"
                + "</ul></html>";
        String title03 = "收银，不再简单只是“收银”";
        String content03 = "<html>数据洞察一切，过程往往比结果更有价值。从客人预定开始，您就可以开始记录并尝试去了解他们了。"
                + "<ul>"
                + "<li>云集客倡导“全生命周期服务管理”，从预定、进店、服务、计时、配料和服务人员，云集客能够帮您全程记录</li>"
                + "<li>一目了然的造型师、用户服务状态以及流水牌界面，操作简单、使用便捷</li>"
                + "<li>一键便可通过短消息下发服务、外卖、优惠卡券等使用明细到会员手中</li>"
                + "</ul></html>";
        String title04 = "管事更要理人，随时心中有数";
        String content04 = "<html>店面的成功运营离不开员工，对职员进行有效、公平的绩效是一个良好的开始。"
                + "<ul>"
                + "<li>灵活的提成、保底薪资设置帮助您管理不同岗位的各级员工</li>"
                + "<li>系统内联动的各类信息更能有效计算员工绩效</li>"
                + "<li>邀请信任的员工一起管理店面，随时为他们开/停账户、分配权限</li>"
                + "</ul></html>";
        String title05 = "查漏补缺，库存管理也是生命线";
        String content05 = "<html>库存是正常营业的基础，云集客帮您严把这条“生命线”。"
                + "<ul>"
                + "<li>采购、出入库、盘库、报损帮您明细库存，优化配比</li>"
                + "<li>内置并不断更新的行业物料信息帮助您快速匹配、完善库存信息</li>"
                + "<li>动态库存和智能提醒能够与其他功能联动，确保不会遗漏和疏忽</li>"
                + "</ul></html>";
        String title06 = "不积跬步无以至千里";
        String content06 = "<html>还等什么，请即刻启程吧："
                + "<ul>"
                + "<li>定制服务项目</li>"
                + "<li>添加外卖产品</li>"
                + "<li>录入员工以及提成信息</li>"
                + "<li>导入（或者录入）会员信息</li>"
                + "</ul></html>";


        // Color.decode parses each hex string as a 24-bit RGB value; a malformed string would
        // throw NumberFormatException here in the constructor.
        Color bg01 = Color.decode("#4285F4");
        Color bg02 = Color.decode("#9761B9");
        Color bg03 = Color.decode("#DE6F6F");
        Color bg04 = Color.decode("#E4B939");
        Color bg05 = Color.decode("#75B44B");
        Color bg06 = Color.decode("#40BE90");


        // Shared sizing inputs: every page receives the same bold title setting and the same
        // content size.
        int currentH = 0;
        float titleFont = 8f;
        float contentFont = 4f;

        // Each page gets its fonts set before it is measured, and the same create, set fonts,
        // measure and compare steps repeat for all six pages; the first argument runs 0 to 5 in
        // page order.
        GuidePage page01 = new GuidePage(0, bigIconUrl01, title01, content01, smallIcon01, bg01);
        page01.setTitleFont(Font.BOLD, titleFont);
        page01.setContentFont(contentFont);
        currentH = page01.calculateTextPaneHeight();
        // Keep the tallest height seen so far; e.g. heights 120, 150 and 130 leave maxH at 150.
        if (maxH < currentH) {
            maxH = currentH;
        }

        GuidePage page02 = new GuidePage(1, bigIconUrl02, title02, content02, smallIcon02, bg02);
        page02.setTitleFont(Font.BOLD, titleFont);
        page02.setContentFont(contentFont);
        currentH = page02.calculateTextPaneHeight();
        if (maxH < currentH) {
            maxH = currentH;
        }

        GuidePage page03 = new GuidePage(2, bigIconUrl03, title03, content03, smallIcon03, bg03);
        page03.setTitleFont(Font.BOLD, titleFont);
        page03.setContentFont(contentFont);
        currentH = page03.calculateTextPaneHeight();
        if (maxH < currentH) {
            maxH = currentH;
        }

        GuidePage page04 = new GuidePage(3, bigIconUrl04, title04, content04, smallIcon04, bg04);
        page04.setTitleFont(Font.BOLD, titleFont);
        page04.setContentFont(contentFont);
        currentH = page04.calculateTextPaneHeight();
        if (maxH < currentH) {
            maxH = currentH;
        }

        GuidePage page05 = new GuidePage(4, bigIconUrl05, title05, content05, smallIcon05, bg05);
        page05.setTitleFont(Font.BOLD, titleFont);
        page05.setContentFont(contentFont);
        currentH = page05.calculateTextPaneHeight();
        if (maxH < currentH) {
            maxH = currentH;
        }

        GuidePage page06 = new GuidePage(5, bigIconUrl06, title06, content06, smallIcon06, bg06);
        page06.setTitleFont(Font.BOLD, titleFont);
        page06.setContentFont(contentFont);
        currentH = page06.calculateTextPaneHeight();
        if (maxH < currentH) {
            maxH = currentH;
        }

        // maxH is final only after the sixth comparison, so setFinalH must come after all
        // measurements; every page gets the same value, e.g. 150 for all six in the example above.
        page01.setFinalH(maxH);
        page02.setFinalH(maxH);
        page03.setFinalH(maxH);
        page04.setFinalH(maxH);
        page05.setFinalH(maxH);
        page06.setFinalH(maxH);


        // Added in the same order the pages were built and indexed.
        pages.add(page01);
        pages.add(page02);
        pages.add(page03);
        pages.add(page04);
        pages.add(page05);
        pages.add(page06);
    }


    /**
     * Returns the internal list itself rather than a copy, so changes made by a caller show up in
     * later calls.
     */
    public List<GuidePage> getGuidePages() {
        return pages;
    }
}

/*
 * Builds the main shop workspace: a layered pane that lays out its own children and holds a top
 * bar with a menu/close button pair, logo, navigation menu and right-hand links (branch switch,
 * help, messages, logout), a content area below, and a box of link tiles. showMenu and hideMenu
 * run an animator that writes menuFraction, and layoutContainer reads that value to slide the bar
 * items, push the content area down and raise the tile box into view. Logout and branch switch
 * both clear the cached session data and then start the logout agent; logoutListener stops sync
 * services when it finishes and, for a branch switch, picks the next screen. Cashier mode changes
 * from the store settings panel are passed on to listeners registered here.
 */
package com.altarex.shop.client.ui;

import com.altarex.aspi.common.enums.UserPermissionEnum;
import com.altarex.shop.client.ClientConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.ClientDataCache;
import com.altarex.shop.client.agent.AspiTimeServiceAgent;
import com.altarex.shop.client.agent.Jk2cloudLogoutAgent;
import com.altarex.shop.client.agent.TimeServiceAgent;
import com.altarex.shop.client.db.BasicCodesSyncer;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CashierModeChangedListener;
import com.altarex.shop.client.listener.CompanyInfoChangedListener;
import com.altarex.shop.client.ui.laf.JKNavButtonUI;
import com.altarex.shop.client.ui.pay.ServiceInfoPane;
import com.altarex.shop.client.ui.register.CompanyInfoPane;
import com.altarex.shop.client.ui.sysmodel.SystemMgmtPanel;
import com.altarex.shop.client.util.DiscountCouponCacheTool;
import com.altarex.shop.client.util.DistributorProductCacheTool;
import com.altarex.shop.client.util.EmployeeCacheTool;
import com.altarex.shop.client.util.UserUtil;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NSVGPanel;
import com.mitavio.ui.NazcaResourceTool;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.blueocean.NazcaButtonUI;
import com.mitavio.ui.wpf.NNavContainer;
import com.mitavio.util.OpenBrowser;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;
import org.jdesktop.core.animation.timing.interpolators.SplineInterpolator;
import org.jdesktop.swingx.painter.Painter;

/**
 * 菜单容器类,内含header与layout容器
 */
public class JKWorkplace extends JLayeredPane implements LayoutManager {

    //主体容器
    private NNavContainer navContainer = null;

    //一级目录项所在高度
    private int titleHeight = 75;

    //滑动动画
    private Animator anim = null;
    // 动画进度值，为0~1之间
    private double menuFraction = 0;

    // 主页几个块选项
    private JKLinkBoxContainer box = null;

    // 顶栏背景绘制
    private Painter<JComponent> bgPainter = null;

    // 菜单按钮
    private JButton menuBtn = new JButton("");
    // 关闭按钮
    private JButton closeBtn = new JButton("");

    // 顶栏背景色
    private static final Color BG_COLOR = Color.decode("#3c5166");

    // 顶栏中最大的LOGO
    private static NSVGPanel logoPanel;

    // 右侧帮助按钮
    private JLinkLabel help = new JLinkLabel("", new NFontIcon("FONTAWESOME", '\uf059'));
    // 右侧消息按钮
    private JLinkLabel alert = new JLinkLabel("", new NFontIcon("FONTAWESOME", '\uf0f3'));
    // 右侧注销按钮
    private JLinkLabel logout = new JLinkLabel("", new NFontIcon("FONTAWESOME", '\uf08b'));

    // 顶栏布局边距
    private Insets ins = new Insets(NazcaLAFTool.calScaleInteger(10),
            NazcaLAFTool.calScaleInteger(15), NazcaLAFTool.calScaleInteger(10),
            NazcaLAFTool.calScaleInteger(15));

    // 注销代理
    private Jk2cloudLogoutAgent logoutAgent = null;

    // 系统管理面板
    private SystemMgmtPanel systemMgmtPanel = null;

    // 收银员模式改变事件的回调
    private List<CashierModeChangedListener> cashierModeChangedListenerList =
            new ArrayList<CashierModeChangedListener>();

    // 切换分店
    private JLinkLabel changeBranch = new JLinkLabel("切换分店");

    // 注销成功后是否切换分店
    private boolean changeBranchShop = false;

    /**
     * 阶段枚举
     */
    private enum STAGE{
        PREPAIR,//准备
        LOGIN,//登入
        MAIN;//主界面

    }

    public JKWorkplace() {
        // All field initializers, including logoutListener declared near the end of the class, run
        // before this constructor body, so the listener is already non-null when it is registered
        // here.
        logoutAgent = new Jk2cloudLogoutAgent();
        logoutAgent.addListener(logoutListener);

        // menuBtn and closeBtn share this UI and are placed at the same spot; layoutContainer
        // slides them in opposite directions, so only one is on screen once an animation has
        // finished.
        menuBtn.setUI(new LogoButtonUI());
        menuBtn.setIcon(new NFontIcon("ION_ICONS", '\uf20e'));
        menuBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Plays the menu animation forward, taking menuFraction from 0 to 1.
                showMenu();
            }
        });
        closeBtn.setUI(new LogoButtonUI());
        closeBtn.setIcon(new NFontIcon("ION_ICONS", '\uf404'));
        closeBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Plays the menu animation in reverse, taking menuFraction from 1 back to 0.
                hideMenu();
            }
        });

        //加载logo图标
        logoPanel = new NSVGPanel(
                getClass().getResource("/com/altarex/shop/client/ui/res/wp-logo.svg"));

        // The help, alert and logout icons are each enlarged by 9 points over their label's
        // default font size.
        help.setFont(help.getFont().deriveFont(help.getFont().getSize2D() + 9f));
        help.setBorder(new EmptyBorder(0, NazcaLAFTool.calScaleInteger(15), 0, 0));
        help.setForeground(Color.WHITE);
        help.setToolTipText("帮助");
        help.addActionListener(e -> {
            try {
                OpenBrowser.openBrowser(ClientConfig.HELP_URL);
            } catch (Exception e1) {

            }
        });
        alert.setFont(alert.getFont().deriveFont(alert.getFont().getSize2D() + 9f));
        alert.setForeground(Color.WHITE);
        alert.setToolTipText("消息");
        logout.setForeground(Color.WHITE);
        logout.setToolTipText("注销");
        logout.setBorder(new EmptyBorder(0, NazcaLAFTool.calScaleInteger(15), 0, 0));
        logout.setFont(logout.getFont().deriveFont(logout.getFont().getSize2D() + 9f));
        logout.addActionListener(e -> {
            // Logout goes ahead only when this dialog returns true.
            boolean flag = UIUtilities.yesNoDlg(this,"询问",
                    "确定要注销吗？","注销","取消",true);
            if (flag) {
                // False tells logoutListener to only stop the sync services when the agent
                // finishes, because the login screen is already shown below.
                changeBranchShop = false;
                //释放掉监听的资源
                ClientFrame.getInstance().stopAndRemoveRealTimeListener();
                //释放已登录的用户信息
                ClientFrame.getInstance().clearWorkPlace();
                // The same teardown sequence as the branch switch: the real-time listener and
                // workplace are cleared first, then the user, employee, product, coupon and basic
                // code caches.
                UserUtil.destroyCatchUser();
                //清空店员缓存
                EmployeeCacheTool.getCache().destroyCatchEmployee();
                DistributorProductCacheTool.destroyCatchProduct();
                DiscountCouponCacheTool.destroyCatchDiscount();
                ClientDataCache.clearBasicCodeMap();
                // The login screen is shown before the logout agent starts, and the agent reports
                // back to logoutListener.
                ClientFrame.getInstance().gotoLogin();
                logoutAgent.start();
            }
        });

        changeBranch.setBorder(new EmptyBorder(0, NazcaLAFTool.calScaleInteger(15), 0, 0));
        changeBranch.setForeground(Color.WHITE);
        changeBranch.setToolTipText("切换分店");
        changeBranch.addActionListener(e -> {

            // Must be set before logoutAgent.start(), because logoutListener reads it when the
            // agent finishes to decide where to go; unlike logout, no screen change happens here.
            changeBranchShop = true;
            //释放掉监听的资源
            ClientFrame.getInstance().stopAndRemoveRealTimeListener();
            //释放已登录的用户信息
            ClientFrame.getInstance().clearWorkPlace();
            UserUtil.destroyCatchUser();
            //清空店员缓存
            EmployeeCacheTool.getCache().destroyCatchEmployee();
            DistributorProductCacheTool.destroyCatchProduct();
            DiscountCouponCacheTool.destroyCatchDiscount();
            ClientDataCache.clearBasicCodeMap();
            logoutAgent.start();

        });

        // The pane is its own LayoutManager, so every child is placed by absolute bounds in
        // layoutContainer.
        setLayout(this);

        //背景图指定
        bgPainter = new Painter<JComponent>() {
            @Override
            public void paint(Graphics2D g2d, JComponent component, int width, int height) {
                // Only the strip from 0 to titleHeight is filled, and titleHeight is recomputed in
                // each layout pass, so the coloured area grows as the menu opens.
                g2d.setColor(BG_COLOR);
                g2d.fillRect(0, 0, getWidth(), titleHeight);
            }
        };

        //主绘图容器
        navContainer = new NNavContainer();
        //样式
        navContainer.setNavButtonUI(JKNavButtonUI.class);
        // White is passed as the nav menu's highlight colour.
        navContainer.getNavMenu().setHightLightGB(Color.WHITE);
        //设置按钮状态
        navContainer.getNavMenu().setShowSliderButton(false);   //不显示

        // The box must exist before initBoxes, which adds the tiles to it.
        box = new JKLinkBoxContainer();
        initBoxes();

        add(menuBtn);
        add(closeBtn);
        add(navContainer);
        add(changeBranch);
        add(help);
        add(alert);
        add(logout);
        add(logoPanel);
        // The nav menu is added to this pane directly, so layoutContainer sets its bounds inside
        // the top bar.
        add(navContainer.getNavMenu());
        add(box);

        //系统管理面板
        systemMgmtPanel = new SystemMgmtPanel();
        systemMgmtPanel.onInit();
        systemMgmtPanel.addCashierModeChangedListener(new CashierModeChangedListener() {
            @Override
            public void onCashierModeChanged(boolean enable) {
                // Passes the panel's cashier mode events on to the listeners registered on this
                // workplace.
                fireOnCashierModeChanged(enable);
            }
        });
    }

    /**
     * Adds the tiles in display order: personal info, company info, store settings, service and
     * payment, about, and, only in test mode, the extra tile. Permission and test mode are checked
     * once, here, so a later permission change does not add or remove a tile.
     */
    private void initBoxes() {
        JKLinkBox personSettingsLk = new JKLinkBox();
        personSettingsLk.getJLinkLabel().setText("个人信息设置");
        personSettingsLk.setIcon(new NFontIcon("ION_ICONS", '\uf3a0'));
        personSettingsLk.setDesc("修改您的个人信息和密码");
        personSettingsLk.getJLinkLabel().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A new panel and dialog are built on every click, unlike store settings, which
                // reuses systemMgmtPanel.
                PersonInfoSettingsPanel personInfoSettingsPanel = new PersonInfoSettingsPanel();
                NInternalDiag dialog = new NInternalDiag("个人信息设置", personInfoSettingsPanel);
                dialog.setResizable(true);
                dialog.setCloseButtonVisible(true);
                dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                dialog.showInternalDiag(JKWorkplace.this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
            }
        });
        box.add(personSettingsLk);

        JKLinkBox companyLabel = new JKLinkBox();
        companyLabel.getJLinkLabel().setText("企业信息");
        companyLabel.setIcon(new NFontIcon("MATERIAL_ICON", '\ue8d1'));
        companyLabel.setDesc("请确保上传企业认证信息，也可修改基本信息");
        companyLabel.getJLinkLabel().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                CompanyInfoPane companyPane = new CompanyInfoPane();
                companyPane.addCompanyInfoChangedListener(new CompanyInfoChangedListener() {
                    @Override
                    public void onCompanyInfoChanged() {
                        // A saved change to the company info makes the frame refresh its company
                        // information.
                        ClientFrame.getInstance().updateCompanyWxInfo();
                    }
                });
                NInternalDiag dialog = new NInternalDiag("修改企业信息", companyPane);
                dialog.setResizable(true);
                dialog.setCloseButtonVisible(true);
                dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                dialog.showInternalDiag(JKWorkplace.this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
            }
        });
        box.add(companyLabel);

        JKLinkBox systemSetup = new JKLinkBox();
        systemSetup.getJLinkLabel().setText("店铺设置");
        systemSetup.setIcon(new NFontIcon("FOUNDATION_ICONS", '\uf214'));
        systemSetup.setDesc("可管理本店账号、基础数据、系统提醒数值");
        systemSetup.getJLinkLabel().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                NInternalDiag dialog = new NInternalDiag("店铺设置", systemMgmtPanel);
                dialog.setResizable(true);
                dialog.setCloseButtonVisible(true);
                dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                // Opened with the maximum size mode, while the other dialogs use their preferred
                // size.
                dialog.showInternalDiag(JKWorkplace.this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_MAX);
            }
        });
        // The permission is looked up by the enum constant's name string; without it the store
        // settings tile is never added.
        if(ClientContext.getUserCompanyMap().hasPermission(UserPermissionEnum.shopManager.name())) {
            box.add(systemSetup);
        }

        JKLinkBox service = new JKLinkBox();
        service.getJLinkLabel().setText("服务与缴费");
        service.setIcon(new NFontIcon("ION_ICONS", '\uf4f2'));
        service.setDesc("可购买系统使用时间和其他服务");
        service.getJLinkLabel().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ServiceInfoPane infoPane = new ServiceInfoPane();
                infoPane.showMe(JKWorkplace.this);
            }
        });
        box.add(service);

        JKLinkBox about = new JKLinkBox();
        about.getJLinkLabel().setText("关于");
        about.setIcon(new NFontIcon("ION_ICONS", '\uf149'));
        about.setDesc("关于本软件系统的相关信息");
        about.getJLinkLabel().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new AboutJk2cloud().showMe(JKWorkplace.this);
            }
        });
        box.add(about);

        if (ClientConfig.isTestModule) {
            JKLinkBox koubei = new JKLinkBox();
            koubei.getJLinkLabel().setText("口碑");
            koubei.setIcon(new NFontIcon("ION_ICONS", '\uf149'));
            koubei.setDesc("口碑开店");
            koubei.getJLinkLabel().addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    new KoubeiJk2cloud().showMe(JKWorkplace.this);
                }
            });
            box.add(koubei);
        }

    }

    /**
     * 展开菜单
     */
    private void showMenu() {
        //判断动画是否停止，再重置数值执行动画
        if(anim != null)
            anim.stop();

        //创建动画build设置
        anim = new Animator.Builder()
                .setDuration(600,  TimeUnit.MILLISECONDS)
                .setInterpolator(new SplineInterpolator(0, 0.4, 0, 1))
                .build();
        // On each frame the fraction is stored and the pane revalidated, so layoutContainer
        // recomputes every position from the new menuFraction.
        anim.addTarget(new TimingTargetAdapter() {
            public void timingEvent(Animator source, double fraction) {
                menuFraction = fraction;
                revalidate();
                repaint();
            }
        });
        // The earlier animator is stopped first, so only one animator writes menuFraction at a
        // time; restart plays from 0 up to 1.
        anim.restart();
    }

    /**
     * 收起菜单
     */
    private void hideMenu() {
        // Any running animator, including a half-finished open, is stopped before the closing one
        // is built.
        if(anim != null)
            anim.stop();

        anim = new Animator.Builder()
                .setDuration(600,  TimeUnit.MILLISECONDS)
                .setInterpolator(new SplineInterpolator(0.4, 0, 1, 0))
                .build();
        anim.addTarget(new TimingTargetAdapter() {
            public void timingEvent(Animator source, double fraction) {
                menuFraction = fraction;
                revalidate();
                repaint();
            }
        });
        // restartReverse plays the fraction from 1 down to 0, so layoutContainer moves every item
        // back to its closed position.
        anim.restartReverse();
    }

    /**
     * 移除全部工作区间内的组件
     */
    public void destroyAllTabComps() {
        // Removes every page the nav container holds; the top bar and tile box stay.
        navContainer.removeAllNavs();
    }

    /**
     * 获取当前项目的容器
     */
    public NNavContainer getNavContainer() {
        return navContainer;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
        // Asks the component's parent, if it has one, to validate its layout again.
        if(comp.getParent() != null)
            comp.getParent().validate();
    }

    @Override
    public void removeLayoutComponent(Component comp) {

    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        // The pane reports a zero size and takes whatever bounds its own parent gives it.
        return new Dimension(0, 0);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return new Dimension(0, 0);
    }

    @Override
    public void layoutContainer(Container parent) {

        // Layout runs under the AWT tree lock, so children are not added or removed while their
        // bounds are being set.
        synchronized (getTreeLock()) {
            // 水平高度
            int y = ins.top;

            // 导航条进行布局
            Dimension navMenuSize = navContainer.getNavMenu().getPreferredSize();
            // The nav menu starts right after the menu button and rises 80 px as the menu opens:
            // at fraction 0.5 its y is ins.top - 40. Its width is what remains after the menu
            // button, both side insets and the four right-hand items.
            navContainer.getNavMenu().setBounds(menuBtn.getPreferredSize().width + ins.left,
                    y + (int) (-80 * menuFraction), //设置进度
                    parent.getWidth() - menuBtn.getPreferredSize().width - ins.left
                            - ins.right - logout.getPreferredSize().width
                            - help.getPreferredSize().width - alert.getPreferredSize().width
                            - changeBranch.getPreferredSize().width,
                    navMenuSize.height);
            // y becomes the bottom of the bar: top inset + nav menu height + bottom inset, for
            // example 10 + 40 + 10 = 60 with those sizes.
            y = y + navMenuSize.getSize().height + ins.bottom;

            //变动效果-动画效果
            menuBtn.setBounds(ins.left + (int) (-300 * menuFraction), 0, menuBtn.getPreferredSize().width, y);

            // The close button does the opposite: at fraction 0 it is at ins.left - 300 and at 1
            // at ins.left, so the two buttons swap places.
            closeBtn.setBounds(ins.left + (int) (-300 * (1 - menuFraction)), 0, closeBtn.getPreferredSize().width, y);

            // The right-hand icons are laid out right to left: logout at the edge, then help, then
            // alert, then the branch switch label. The navigation bar width above subtracts all four widths.
            logout.setBounds(parent.getWidth() - ins.right - logout.getPreferredSize().width, 0,
                    logout.getPreferredSize().width, y);
            help.setBounds(parent.getWidth() - ins.right - help.getPreferredSize().width - logout.getPreferredSize().width, 0,
                    help.getPreferredSize().width, y);
            alert.setBounds(parent.getWidth() - ins.right - alert.getPreferredSize().width - help.getPreferredSize().width - logout.getPreferredSize().width, 0,
                    alert.getPreferredSize().width, y);
            // The branch switch label is leftmost: its x subtracts its own width and the widths of
            // alert, help and logout.
            changeBranch.setBounds(parent.getWidth() - ins.right - changeBranch.getPreferredSize().width - alert.getPreferredSize().width - help.getPreferredSize().width - logout.getPreferredSize().width, 0,
                    changeBranch.getPreferredSize().width, y);

            //布局logo图标
            Dimension logoSize = logoPanel.getPreferredSize(getWidth(), (int) Math.ceil(
                    GraphicsTool.calFontHeight(menuBtn.getFont())) + 8);
            // The logo follows the menu button's current width, set just above, and is centred
            // vertically in the bar; its requested height is the menu button font height rounded
            // up plus 8.
            logoPanel.setBounds(ins.left + menuBtn.getWidth(),
                    (y - logoSize.height) / 2,
                    logoSize.width,
                    logoSize.height);

            // The bar bottom is kept before y is pushed down, because the content height below
            // still uses it.
            int barBottom = y;
            // The content top moves toward 60 px above the bottom: with height 700 and y 60,
            // fraction 1 gives 60 + 580 = 640 and fraction 0 leaves 60.
            y = y + (int) ((parent.getHeight() - 60 - y) * menuFraction);
            //布局内容区域
            navContainer.setBounds(0, y + 1, getWidth(), parent.getHeight() - barBottom);

            // 布局小方块
            int boxw = (getWidth() - 1000) / 2;
            // boxw centres the 1000 px tile box: width 1400 gives 200; anything under 1000 is
            // clamped to 0, so the box starts at the left edge.
            if (boxw < 0) {
                boxw = 0;
            }
            // At fraction 0 the box sits 80 px below the bottom edge, out of view; at fraction 1
            // it sits 80 px from the top.
            box.setBounds(boxw, (int) (getHeight() * (1 - menuFraction) + 80), 1000, getHeight());

            // bgPainter reads this, so when fully open (y = height - 60) the filled strip reaches
            // height - 59.
            this.titleHeight = y + 1;
        }
    }

    @Override
    public void paint(Graphics g) {
        // The background is painted before super.paint so children draw on top; setting a null
        // painter skips the fill.
        if(bgPainter != null) {
            Graphics2D g2d = (Graphics2D) g;
            bgPainter.paint(g2d, this, getWidth(), getHeight());
        }
        super.paint(g);


    }

    public Painter<JComponent> getBgPainter() {
        return bgPainter;
    }

    public void setBgPainter(Painter<JComponent> bgPainter) {
        this.bgPainter = bgPainter;
    }

    /**
     * 弹出菜单
     */
   class NSlideMenu extends JPanel implements LayoutManager {

        private JScrollPane pane = new JScrollPane();
        /**
         * Alpha 229 of 255 makes the menu background slightly translucent.
         */
        private Color bg = new Color(36, 49, 62, 229);

        /**
         * An animator separate from the workplace's own, driving frac for this menu only.
         */
        private Animator anim = null;
        // 动画进度值，为0~1之间
        private double frac = 0;

        private JComponent menuPanelConent = null;

        // 阴影
        private BufferedImage shadow =
                NazcaResourceTool.read("ndn_normal_bg.png");

        public NSlideMenu() {
            setLayout(this);
            setOpaque(false);

            //设置滚动条样式
            UIUtilities.applyScrollBarMiniStyle(pane.getVerticalScrollBar());
            UIUtilities.applyScrollBarMiniStyle(pane.getHorizontalScrollBar());
            pane.setBorder(new EmptyBorder(0, 0, 0, 0));
            pane.setOpaque(false);
            pane.getViewport().setOpaque(false);
            add(pane);

            // 动画设置
            initAnim();
        }

        private void initAnim() {
            // Each frame stores frac and only repaints; the workplace is revalidated once, when
            // the animation ends.
            anim = new Animator.Builder().setDuration(700, TimeUnit.MILLISECONDS).setInterpolator(
                    new SplineInterpolator(0f, 1f, 0f, 1f)).build();
            anim.addTarget(new TimingTargetAdapter() {
                @Override
                public void timingEvent(Animator source, double fraction) {
                    frac = fraction;
                    repaint();
                }

                @Override
                public void end(Animator source) {
                    JKWorkplace.this.revalidate();
                }
            });
        }

        /**
         * The content also sets this menu's preferred size through preferredLayoutSize.
         */
        public void setMenuPanel(JComponent p){
            menuPanelConent = p;
            pane.setViewportView(p);
        }

        public void showMenu() {
            // The workplace is revalidated before the animation restarts, and a running animation
            // is cancelled so it plays from the start.
            JKWorkplace.this.revalidate();
            if(anim.isRunning()) {
                anim.cancel();
            }
            anim.restart();
        }

        public void hideMenu() {
            if(anim.isRunning()) {
                anim.cancel();
            }
            // Plays frac from 1 down to 0.
            anim.restartReverse();
        }

        @Override
        public void paint(Graphics g) {
            Graphics2D g2d = (Graphics2D) g;
            AffineTransform orgAt = g2d.getTransform();
            Composite orgCmp = g2d.getComposite();
            // Only while animating is the drawing shifted and faded; afterwards frac keeps its
            // last value, 1 after showing and 0 after hiding.
            if(anim.isRunning()) {
                // 滑动效果
                AffineTransform at = new AffineTransform(orgAt);
                // Shifts by width × (frac - 1): at 0 the whole menu is one width to the left, at 1
                // it is in place; the alpha below follows frac too.
                at.translate((double) getWidth() * (frac - 1), 0);
                g2d.setTransform(at);
                // 透明效果
                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) frac));
            }

            // 背景色
            g2d.setColor(bg);

            // With width 300 and frac 1, the fill covers 289 px, the grey line sits at x 289, and
            // the 11 px shadow is drawn from x 290. At frac 0 the width is negative and nothing is
            // filled.
            g2d.fillRect(0, 0, (int) ((double) getWidth() * frac) - 11, getHeight());
            g2d.setColor(Color.lightGray);
            g2d.drawLine((int) ((double) getWidth() * frac) - 11,
                    0, (int) ((double) getWidth() * frac) - 11, getHeight());
            g2d.drawImage(shadow, (int) ((double) getWidth() * frac) + 1 - 11,
                    0, 11, getHeight(), pane);

            //执行至父类paint方法
            super.paint(g);

            // 还原
            g2d.setComposite(orgCmp);
            // The transform and composite are restored, so the caller's Graphics keeps its state.
            g2d.setTransform(orgAt);
        }

        @Override
        public void addLayoutComponent(String name, Component comp) {

        }

        @Override
        public void removeLayoutComponent(Component comp) {

        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            // A 20×20 size is reported until a content panel is set.
            if(menuPanelConent == null)
                return new Dimension(20, 20);
            return new Dimension(menuPanelConent.getPreferredSize().width, menuPanelConent.getPreferredSize().height);
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            return new Dimension(0, 0);
        }

        @Override
        public void layoutContainer(Container parent) {
            synchronized (getTreeLock()) {
                // The scroll pane leaves 14 px (3 + 11) on the right, where the divider line and
                // shadow strip are painted.
                pane.setBounds(0, 0,
                        getWidth() - 3 - 11, getHeight());
            }
        }
    }

    class LogoButtonUI extends NazcaButtonUI {

        public LogoButtonUI() {

        }

        @Override
        protected void installDefaults(AbstractButton b) {
            super.installDefaults(b);
            // Adds a scaled 20 px right margin and a font 6 points larger, and switches to a hand
            // cursor on hover; the listener is added each time this UI is installed.
            b.setMargin(new Insets(0, 0, 0, NazcaLAFTool.calScaleInteger(20)));
            b.setFont(b.getFont().deriveFont(b.getFont().getSize2D() + 6f));
            b.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseEntered(MouseEvent e) {
                    b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    b.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            });
        }

        /**
         * Left empty so the button draws no background over the top bar.
         */
        protected void paintBackground(Graphics2D g2d, AbstractButton b) {

        }

        /**
         * Left empty so no focus ring is drawn.
         */
        protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect,
                                  Rectangle textRect, Rectangle iconRect) {

        }

    }

    /**
     * 注销结果的监听，停止同步服务并按需切换分店
     */
    private AgentListener<String> logoutListener = new AgentListener<String>() {
        @Override
        public void onStarted(long seq) {

        }

        @Override
        public void onSucceeded(String result, long seq) {
            //注销 关闭 各种时间同步服务
            TimeServiceAgent.getInstance().stopSyncTime();
            // Both time sync agents and the basic code syncer are stopped and its listeners
            // removed, on every logout and every branch switch.
            AspiTimeServiceAgent.getInstance().stopSyncTime();
            BasicCodesSyncer.getInstance().removeAllListeners();
            BasicCodesSyncer.getInstance().stop();

            // For a plain logout the login screen was already shown, so nothing more is done here.
            if(changeBranchShop) {

                String curCompanyID = ClientContext.getCompanyId();

            //  分店切换
                if(curCompanyID.equals("110003")) {
                    // Company "110003" switches to "110001" and "110001" switches to "110003"; any
                    // other company goes back to login.
                    ClientFrame.getInstance().gotoChangeBranchShop("110001");
                }else if(curCompanyID.equals("110001")) {
                    ClientFrame.getInstance().gotoChangeBranchShop("110003");
                }else {
                    ClientFrame.getInstance().gotoLogin();
                }

            }

        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // Failure runs the same steps as success, so services stop and navigation happens
            // either way; errMsg is passed as the result, which onSucceeded does not read.
            onSucceeded(errMsg, seq);
        }
    };

    /**
     * 添加收银模式改变的回调
     */
    public void addCashierModeChangedListener(CashierModeChangedListener lis) {
        // Duplicates are kept, so a listener added twice is called twice; remove takes out only
        // its first occurrence.
        cashierModeChangedListenerList.add(lis);
    }

    /**
     * 移除收银模式改变的回调
     */
    public void removeCashierModeChangedListener(CashierModeChangedListener lis) {
        cashierModeChangedListenerList.remove(lis);
    }

    /**
     * 移除所有收银模式改变的回调
     */
    public void removeAllCashierModeChangedListeners() {
        cashierModeChangedListenerList.clear();
    }

    /**
     * 触发收银模式改变事件的回调事件
     */
    private void fireOnCashierModeChanged(boolean enable) {
        // Listeners are called in the order they were added; adding or removing listeners from
        // inside a callback would make the ArrayList iterator throw
        // ConcurrentModificationException.
        for (CashierModeChangedListener lis : cashierModeChangedListenerList) {
            lis.onCashierModeChanged(enable);
        }
    }

    public void onDestroy() {
        // Releases the store settings panel set up by onInit in the constructor.
        systemMgmtPanel.onDestroy();
    }

}

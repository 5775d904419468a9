/*
 * Builds a layered workplace pane that lays itself out: a colored title strip with a menu button,
 * logo, navigation tab menu and help, alert and logout links sits above a navigation container.
 * Below them is a box of account and shop links that slides in when the menu opens. One value,
 * menuFraction, is moved between 0 and 1 by a timing-framework Animator in showMenu and hideMenu.
 * layoutContainer reads it to shift the tab menu up, swap the menu and close buttons, push the
 * navigation container down and raise the link box. layoutContainer also writes titleHeight, which
 * the background painter reads. Logout clears cached data, returns to login and starts the logout
 * agent, whose listener stops the time and code syncers; cashier mode changes from the shop
 * settings panel are passed on to registered listeners.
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
import com.altarex.shop.client.ui.register.PersonInfoPane;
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
import javax.swing.JDialog;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;
import org.jdesktop.core.animation.timing.interpolators.SplineInterpolator;
import org.jdesktop.swingx.painter.Painter;

public class JKWorkplace extends JLayeredPane implements LayoutManager{
	/**
	 * Holds the workplace pages; its nav menu is also added as a direct child, so layout can place
	 * the menu in the title strip apart from the page area.
	 */
	private NNavContainer navContainer = null;
	/**
	 * Height of the strip filled by bgPainter; it starts at 75 and is replaced on every layout
	 * pass by the bottom of the title area plus the container's current downward shift.
	 */
	private int titleHeight = 75;
	/**
	 * Animator currently driving menuFraction; showMenu and hideMenu stop it and replace it with a
	 * new one.
	 */
	private Animator anim = null;
	/**
	 * 0 means the menu is closed and 1 means it is fully open; layoutContainer multiplies each
	 * animated offset by it.
	 */
	private double menuFraction = 0;
	private JKLinkBoxContainer box = null;
	private Painter<JComponent> bgPainter = null;
	private JButton menuBtn = new JButton("");
	private JButton closeBtn = new JButton("");
	private static final Color BG_COLOR = Color.decode("#3c5166");
	/**
	 * Static, so every constructor call replaces the one shared logo panel.
	 */
	private static NSVGPanel logoPanel = null;
	private JLinkLabel help = new JLinkLabel("",new NFontIcon("FONTAWESOME", '\uf059'));
	private JLinkLabel alert = new JLinkLabel("",new NFontIcon("FONTAWESOME", '\uf0f3'));
	private JLinkLabel logout = new JLinkLabel("",new NFontIcon("FONTAWESOME", '\uf08b'));
	/**
	 * Padding around the title items, with top and bottom of 10 and left and right of 15 before
	 * scaling through calScaleInteger.
	 */
	private Insets ins = new Insets(NazcaLAFTool.calScaleInteger(10),NazcaLAFTool.calScaleInteger(15),NazcaLAFTool.calScaleInteger(10),NazcaLAFTool.calScaleInteger(15));
	private Jk2cloudLogoutAgent logoutAgent = null;
	private SystemMgmtPanel systemMgmtPanel = null;
	/**
	 * Forwarded cashier mode events go to these listeners in insertion order; adding the same
	 * listener twice makes it fire twice.
	 */
	private List<CashierModeChangedListener> cashierModeChangedListenerList = new ArrayList<>();
	
	private static enum STAGE{
		PREPAIR,
		LOGIN,
		MAIN
	};
	
	public JKWorkplace(){
		this.logoutAgent = new Jk2cloudLogoutAgent();
		// Attached before any start, so every later run of the logout agent reports through
		// logoutListener.
		this.logoutAgent.addListener(this.logoutListener);
		
		// Menu and close buttons share a button UI that paints no background; at rest, layout
		// keeps one of them on screen and slides the other off to the left.
		menuBtn.setUI(new LogoButtonUI());
		menuBtn.setIcon(new NFontIcon("ION_ICONS", '\uf20e'));
		menuBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showMenu();
			}
		});
		
		closeBtn.setUI(new LogoButtonUI());
		closeBtn.setIcon(new NFontIcon("ION_ICONS", '\uf404'));
		closeBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				hideMenu();
			}
		});
		
		logoPanel = new NSVGPanel(this.getClass().getResource("/com/altarex/shop/client/ui/res/wp-logo.svg"));
		help.setFont(help.getFont().deriveFont(help.getFont().getSize2D()+9));
		help.setBorder(new EmptyBorder(0, NazcaLAFTool.calScaleInteger(15), 0, 0));
		help.setForeground(Color.WHITE);
		help.setToolTipText("帮助");
		// Failures to open the browser are swallowed, so a failed launch leaves the workplace as
		// it was.
		help.addActionListener(e->{
			try{
				OpenBrowser.openBrowser(ClientConfig.HELP_URL);
			}catch(Exception e1){}
		});
		alert.setFont(alert.getFont().deriveFont(alert.getFont().getSize2D()+9));
		alert.setForeground(Color.WHITE);
		alert.setToolTipText("消息");
		logout.setForeground(Color.WHITE);
		logout.setToolTipText("注销");
		logout.setBorder(new EmptyBorder(0, NazcaLAFTool.calScaleInteger(15), 0, 0));
		logout.setFont(logout.getFont().deriveFont(logout.getFont().getSize2D()+9));
		logout.addActionListener(e->{
			// Nothing is torn down unless the user confirms in the yes/no dialog.
			boolean flag = UIUtilities.yesNoDlg(JKWorkplace.this, "询问", "确定要注销吗？", "注销", "取消", true);
			if(flag){
				// The frame's real-time listener and workplace go first, then the cached user,
				// employee, product, coupon and basic code data, and only then the switch to
				// login; the logout agent starts last.
				ClientFrame.getInstance().stopAndRemoveRealTimeListener();
				ClientFrame.getInstance().clearWorkPlace();
				UserUtil.destroyCatchUser();
				EmployeeCacheTool.getCache().destroyCatchEmployee();
				DistributorProductCacheTool.destroyCatchProduct();
				DiscountCouponCacheTool.destroyCatchDiscount();
				ClientDataCache.clearBasicCodeMap();
				
				ClientFrame.getInstance().gotoLogin();
				this.logoutAgent.start();
			}
		});
		
		// The pane is its own LayoutManager, so all child placement happens in layoutContainer.
		this.setLayout(this);
		// Fills only the top band up to titleHeight, and uses the pane's own width rather than the
		// width argument it is passed.
		bgPainter = new Painter<JComponent>() {
			@Override
			public void paint(Graphics2D g, JComponent component, int width, int height) {
				g.setColor(BG_COLOR);
				g.fillRect(0, 0, getWidth(), titleHeight);
			}
		};
		
		navContainer = new NNavContainer();
		navContainer.setNavButtonUI(JKNavButtonUI.class);
		navContainer.getNavMenu().setHightLightGB(Color.WHITE);
		navContainer.getNavMenu().setShowSliderButton(false);
		
		box = new JKLinkBoxContainer();
		initBoxes();
		
		this.add(menuBtn);
		this.add(closeBtn);
		this.add(navContainer);
		this.add(help);
		this.add(alert);
		this.add(logout);
		this.add(logoPanel);
		this.add(navContainer.getNavMenu());
		this.add(box);
		
		// Built once and placed into each shop-settings dialog, so its state carries over between
		// openings; its cashier mode events are relayed through fireOnCashierModeChanged.
		systemMgmtPanel = new SystemMgmtPanel();
		// Paired with the onDestroy call in this class's onDestroy.
		this.systemMgmtPanel.onInit();
		this.systemMgmtPanel.addCashierModeChangedListener(new CashierModeChangedListener() {
			
			@Override
			public void onCashierModeChanged(boolean enable) {
				fireOnCashierModeChanged(enable);
			}
		});
	}
	
	/**
	 * Adds the link boxes to box in display order, each opening its own editor when its label is
	 * clicked.
	 */
	private void initBoxes(){
		//change password
		JKLinkBox link = new JKLinkBox();
		link.getJLinkLabel().setText("修改密码");
		link.setIcon(new NFontIcon("ION_ICONS", '\uf392'));
		link.setDesc("定期修改密码能够最大程度保护您的账户安全");
		link.getJLinkLabel().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				new ChgUserInfoPanel().showMe(JKWorkplace.this);
			}
		});
		box.add(link);
		
		//company info
		JKLinkBox companyLabel = new JKLinkBox();
		companyLabel.getJLinkLabel().setText("企业信息");
		companyLabel.setIcon(new NFontIcon("MATERIAL_ICON", '\ue8d1'));
		companyLabel.setDesc("请确保上传企业认证信息，也可修改基本信息");
		companyLabel.getJLinkLabel().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				CompanyInfoPane companyPane = new CompanyInfoPane();
				// When the company pane reports a change, the frame refreshes its company
				// information.
				companyPane.addCompanyInfoChangedListener(new CompanyInfoChangedListener() {
					@Override
					public void onCompanyInfoChanged() {
						ClientFrame.getInstance().updateCompanyWxInfo();
					}
				});
				NInternalDiag dialog = new NInternalDiag("修改企业信息", companyPane);
				dialog.setResizable(true);
				dialog.setCloseButtonVisible(true);
				dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				dialog.showInternalDiag(getRootPane(),10);
			}
		});
		box.add(companyLabel);
		
		//person
		JKLinkBox personLk = new JKLinkBox();
		personLk.getJLinkLabel().setText("个人信息");
		personLk.setIcon(new NFontIcon("ION_ICONS", '\uf3a0'));
		personLk.setDesc("修改您的个人信息");
		personLk.getJLinkLabel().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				PersonInfoPane addOrUpdateCustomerpane = new PersonInfoPane();
				NInternalDiag dialog = new NInternalDiag("修改个人信息", addOrUpdateCustomerpane);
				dialog.setResizable(true);
				dialog.setCloseButtonVisible(true);
				dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				dialog.showInternalDiag(getRootPane(),10);
			}
		});
		
		box.add(personLk);
		
		//shop system setup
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
				dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				dialog.showInternalDiag(getRootPane(),20);
			}
		});
		// The permission is checked only here, during construction, so a user's rights at that
		// moment decide whether the shop settings link exists.
		if(ClientContext.getUserCompanyMap().hasPermission(UserPermissionEnum.shopManager.name()))
			box.add(systemSetup);
		
		//service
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
		
		//about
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
	}
	
	/**
	 * Stops any running animator so two animators never write menuFraction at once. It then plays
	 * 600 ms forward, so the fraction rises from 0 to 1, and relays out and repaints on every
	 * tick.
	 */
	private void showMenu(){
		if(anim != null) anim.stop();
		anim = new Animator.Builder()
				.setDuration(600, TimeUnit.MILLISECONDS)
				.setInterpolator(new SplineInterpolator(0, 0.4, 0, 1))
				.build();
		anim.addTarget(new TimingTargetAdapter() {
			public void timingEvent(Animator source, double fraction) {
				menuFraction = fraction;
				JKWorkplace.this.revalidate();
				JKWorkplace.this.repaint();
			}
		});
		anim.restart();
	}
	
	/**
	 * Mirrors showMenu but uses restartReverse, so the fraction falls from 1 to 0 with the
	 * mirrored spline; a close started mid-open begins at 1, not at the current fraction.
	 */
	private void hideMenu(){
		if(anim != null) anim.stop();
		anim = new Animator.Builder()
				.setDuration(600, TimeUnit.MILLISECONDS)
				.setInterpolator(new SplineInterpolator(0.4, 0, 1, 0))
				.build();
		anim.addTarget(new TimingTargetAdapter() {
			public void timingEvent(Animator source, double fraction) {
				menuFraction = fraction;
				JKWorkplace.this.revalidate();
				JKWorkplace.this.repaint();
			}
		});
		anim.restartReverse();
	}

	
	/**
	 * Removes every page from the navigation container; the title items and link box stay.
	 */
	public void destroyAllTabComps(){
		navContainer.removeAllNavs();
	}
	
	public NNavContainer getNavContainer(){
		return this.navContainer;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		// Validating the new child's parent, which is this pane, lays children out as soon as one
		// is added.
		if(comp.getParent() != null) comp.getParent().validate();
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		// Zero sizes leave the pane's size entirely to its parent.
		return new Dimension(0,0);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(0,0);
	}

	@Override
	public void layoutContainer(Container parent) {
		// Layout reads and moves children under the AWT tree lock, as Container layout does.
		synchronized (this.getTreeLock()) {
			int y  = ins.top;
			Dimension tabc = this.navContainer.getNavMenu().getPreferredSize();
			// Example with top inset 10: at fraction 0 the tab menu sits at y 10; at fraction 1 it
			// sits at 10 - 80 = -70, above the pane. Its width is what remains after the menu
			// button, the insets and the three right-hand links.
			this.navContainer.getNavMenu().setBounds(menuBtn.getPreferredSize().width+ins.left,y+(int)(-80 * menuFraction),
					parent.getWidth()-this.menuBtn.getPreferredSize().width-ins.left - ins.right - logout.getPreferredSize().width - help.getPreferredSize().width - alert.getPreferredSize().width,
					tabc.height);
			// y becomes the title height; for example, a tab menu height of 40 with insets of 10
			// gives 10 + 40 + 10 = 60.
			y =  y + tabc.getSize().height +ins.bottom;
			// The two buttons move in opposite directions. With a left inset of 15, at fraction 0
			// the menu button is at x 15 and the close button at 15 - 300 = -285. At fraction 1
			// they trade places.
			this.menuBtn.setBounds(ins.left+(int)(-300 * menuFraction),0,menuBtn.getPreferredSize().width, y);
			this.closeBtn.setBounds(ins.left+(int)(-300 * (1-menuFraction)),0,closeBtn.getPreferredSize().width, y);
			// The links are placed from the right edge leftward, logout, then help, then alert,
			// and each spans the full title height.
			logout.setBounds(parent.getWidth()-ins.right-logout.getPreferredSize().width, 0, logout.getPreferredSize().width, y);
			help.setBounds(parent.getWidth()-ins.right-help.getPreferredSize().width-logout.getPreferredSize().width, 0, help.getPreferredSize().width, y);
			alert.setBounds(parent.getWidth()-ins.right-alert.getPreferredSize().width - help.getPreferredSize().width - logout.getPreferredSize().width, 0, alert.getPreferredSize().width, y);
			// The logo is sized to the menu button's font height plus 10 and centred vertically in
			// the title strip, right of the menu button's current width.
			Dimension dimm = this.logoPanel.getPreferredSize(this.getWidth(),(int) Math.ceil(GraphicsTool.calFontHeight(this.menuBtn.getFont()))+10);
			logoPanel.setBounds(ins.left+menuBtn.getWidth(),(y-dimm.height)/2,dimm.width,dimm.height);
			
			int m = y;
			// m keeps the title height. For a pane 700 high with a title of 60, the fraction 1
			// gives y = 60 + (700 - 60 - 60) = 640, so the container starts at 641 and keeps its
			// height of 640.
			y +=  (int)((parent.getHeight() - 60 - y) * menuFraction);
			this.navContainer.setBounds(0,y+1,this.getWidth(),parent.getHeight() - m);
			
			// The box is always 1000 wide and centred. A width of 1400 gives x 200, and any width
			// under 1000 clamps x to 0.
			int boxw = (this.getWidth() - 1000) / 2;
			if(boxw < 0) boxw = 0;
			// The top is height × (1 - fraction) + 80. At fraction 0 it starts 80 below the pane's
			// height, out of view, and at fraction 1 it sits at y 80.
			this.box.setBounds(boxw,(int)(this.getHeight()*(1-menuFraction) + 80), 1000, this.getHeight());
			// Written here and read by bgPainter on the next paint, so the filled strip grows down
			// along with the pushed-down container.
			this.titleHeight = y+1;
		}
	}
	
	@Override
	public void paint(Graphics g) {
		// The background is drawn before the children so they paint over it; a null painter skips
		// the fill.
		if(bgPainter != null){
			Graphics2D g2d = (Graphics2D)g;
			bgPainter.paint(g2d, this, this.getWidth(), this.getHeight());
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
	 * Slide-in panel whose content sits in a transparent scroll pane. While its animator runs,
	 * frac drives both the horizontal offset and the opacity.
	 */
	class NSlideMenu extends JPanel implements LayoutManager{
		private JScrollPane pane = new JScrollPane();
		private Color bg = new Color(36,49,62,229);
		private Animator anim = null;
		private double frac = 0;
		private JComponent menuPanelConent = null;
		/**
		 * Drawn as an 11-pixel strip at the panel's right edge.
		 */
		private BufferedImage shadow = NazcaResourceTool.read("ndn_normal_bg.png");
		
		public NSlideMenu(){
			this.setLayout(this);
			this.setOpaque(false);
			UIUtilities.applyScrollBarMiniStyle(pane.getVerticalScrollBar());
			UIUtilities.applyScrollBarMiniStyle(pane.getHorizontalScrollBar());
			pane.setBorder(new EmptyBorder(0, 0, 0, 0));
			pane.setOpaque(false);
			pane.getViewport().setOpaque(false);
			this.add(pane);
			
			this.initAnim();
		}
		
		/**
		 * Created once and reused by showMenu and hideMenu. It plays over 700 ms, and at the end
		 * it revalidates the enclosing workplace.
		 */
		private void initAnim(){
			anim = new Animator.Builder()
					.setDuration(700, TimeUnit.MILLISECONDS)
					.setInterpolator(new SplineInterpolator(0, 1, 0, 1))
					.build();
			anim.addTarget(new TimingTargetAdapter() {
				public void timingEvent(Animator source, double fraction) {
					frac = fraction;
					NSlideMenu.this.repaint();
				}
				
				public void end(org.jdesktop.core.animation.timing.Animator source) {
					JKWorkplace.this.revalidate();
				}
			});
		}
		
		public void setMenuPanel(JComponent p){
			menuPanelConent = p;
			pane.setViewportView(p);
		}
		
		public void showMenu(){
			// The workplace is revalidated before the animation starts, so the panel has its
			// bounds when sliding begins.
			JKWorkplace.this.revalidate();
			if(anim.isRunning()){
				anim.cancel();
			}
			anim.restart();
		}
		
		public void hideMenu(){
			if(anim.isRunning()){
				anim.cancel();
			}
			anim.restartReverse();
		}
		
		@Override
		public void paint(Graphics g) {
			Graphics2D g2d = (Graphics2D)g;
			AffineTransform orgAt = g2d.getTransform();
			Composite orgCmp = g2d.getComposite();
			// Example while running: with a width of 300 and frac 0.5, drawing shifts left by 150
			// at half opacity; once stopped, frac stays at its last value, 1 after showing or 0
			// after hiding.
			if(anim.isRunning()){
				AffineTransform at = new AffineTransform(orgAt);
				at.translate(this.getWidth() * (frac - 1), 0);
				g2d.setTransform(at);
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)frac));
			}
			
			g2d.setColor(bg);
			// The fill stops 11 pixels short of the visible edge. At frac 0 the width is negative
			// and nothing is filled.
			g2d.fillRect(0, 0, (int)(this.getWidth()*frac) - 11, this.getHeight());
			g2d.setColor(Color.lightGray);
			g2d.drawLine((int)(this.getWidth()*frac) - 11, 0, (int)(this.getWidth()*frac) - 11, this.getHeight());
			g2d.drawImage(shadow, (int)(this.getWidth()*frac) + 1 - 11, 0, 11, this.getHeight(), pane);
			super.paint(g);
			
			// The composite and transform are restored after the children paint, so later painting
			// on the shared Graphics is unaffected.
			g2d.setComposite(orgCmp);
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
			// With no content set, a 20×20 size is reported; otherwise the content's preferred
			// size is used as is.
			if(menuPanelConent == null){
				return new Dimension(20,20);
			}
			return new Dimension(menuPanelConent.getPreferredSize().width, menuPanelConent.getPreferredSize().height);
		}

		@Override
		public Dimension minimumLayoutSize(Container parent) {
			return new Dimension(0,0);
		}

		@Override
		public void layoutContainer(Container parent) {
			synchronized (this.getTreeLock()) {
				// Leaves 3 + 11 pixels on the right for the edge line and the shadow strip.
				pane.setBounds(0, 0, this.getWidth() - 3 - 11,this.getHeight());
			}
		}
	}
	
	/**
	 * Button UI that paints no background or focus ring. It widens the right margin, enlarges the
	 * font by 6 points and shows a hand cursor on hover.
	 */
	class LogoButtonUI extends NazcaButtonUI{
		public LogoButtonUI() {
			
		}
		
		@Override
		protected void installDefaults(AbstractButton b) {
			super.installDefaults(b);
			
			b.setMargin(new Insets(0, 0, 0, NazcaLAFTool.calScaleInteger(20)));
			b.setFont(b.getFont().deriveFont(b.getFont().getSize2D()+6));
			// Added inside installDefaults, so each installation of this UI on a button attaches
			// another listener.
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
		
		protected void paintBackground(Graphics2D g2d, AbstractButton b) {
			
		}
		
		protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {
			
		}
	}

	/**
	 * onFailed passes straight to onSucceeded, so the syncers stop whether or not the logout
	 * request succeeds.
	 */
	private AgentListener<String> logoutListener = new AgentListener<String>() {
		@Override
		public void onStarted(long seq) {
			
		}

		@Override
		public void onSucceeded(String result, long seq) {
			TimeServiceAgent.getInstance().stopSyncTime();
			AspiTimeServiceAgent.getInstance().stopSyncTime();
			// Listeners are detached before the stop, so they receive nothing from this syncer
			// after logout.
			BasicCodesSyncer.getInstance().removeAllListeners();
			BasicCodesSyncer.getInstance().stop();
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			onSucceeded(errMsg, seq);
		}
	};
	
	public void addCashierModeChangedListener(CashierModeChangedListener lis){
		cashierModeChangedListenerList.add(lis);
	}
	
	public void removeCashierModeChangedListener(CashierModeChangedListener lis){
		cashierModeChangedListenerList.remove(lis);
	}
	
	public void removeAllCashierModeChangedListeners(){
		cashierModeChangedListenerList.clear();
	}
	
	/**
	 * The list is iterated directly, so a listener must not add or remove cashier mode listeners
	 * from inside its callback.
	 */
	private void fireOnCashierModeChanged(boolean enable){
		for(CashierModeChangedListener lis : cashierModeChangedListenerList){
			lis.onCashierModeChanged(enable);
		}
	}
	
	/**
	 * Only forwards destruction to the settings panel, matching its onInit in the constructor.
	 */
	public void onDestroy(){
		this.systemMgmtPanel.onDestroy();
	}
}

/*
 * A Swing purchase panel: the left side lists products fetched by GetProductsAgent into service,
 * message and package tabs, plus a coupon tab that looks up a code through
 * GetCProductByCouponCodeAgent. The right side is a shopping cart whose rows, running total and
 * optional invoice fields are turned into a ProductOrder and handed to ConfirmOrderPane. The
 * constructor builds the widgets, styles them and starts the product fetch, and showMe then opens
 * the panel in a dialog with one tab chosen. Choosing a card, or a successful coupon lookup, goes
 * through selProduct, which adds a SelectProductInfoPane row and adds its price to totalPrice.
 * cancelSelectProduct removes a row and subtracts its price, so the total stays in step with the
 * rows in selProductsPane. The product listener reads selType, which showMe sets, to decide which
 * tab to select once the data arrives.
 */
package com.altarex.shop.client.ui.pay;

import com.altarex.aspi.common.enums.OrderType;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.CouponProduct;
import com.altarex.aspi.common.pojo.Product;
import com.altarex.aspi.common.pojo.ProductOrder;
import com.altarex.aspi.common.pojo.SubOrder;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.pay.GetCProductByCouponCodeAgent;
import com.altarex.shop.client.agent.pay.GetProductsAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CancelSelectProductListener;
import com.altarex.shop.client.listener.SelectProductListener;
import com.altarex.shop.client.ui.PaySeparatorUI;
import com.altarex.shop.client.ui.laf.UnderlineToggleButtonUI;
import com.altarex.shop.client.ui.layout.CProductPaneLayout;
import com.altarex.shop.client.ui.layout.ShoppingTrolleyPaneLayout;
import com.altarex.shop.client.util.JTextFieldLimit;
import com.altarex.shop.client.util.PayUIUtil;
import com.altarex.shop.client.util.ResourceUtil;
import com.altarex.shop.common.model.ProductInfoWrap;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NGridPane;
import com.mitavio.ui.NImagePanel;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NSwitchPanel;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Acts as the SelectProductListener for the product cards it builds and as the
 * CancelSelectProductListener for the cart rows it adds, so both kinds of callback land on this
 * panel.
 */
public class SelectProductPane extends JPanel implements SelectProductListener, CancelSelectProductListener {

	/**
	 * Accepted values of showMe's type argument, used as switch case labels there and in the
	 * product listener; no value here selects the package tab.
	 */
	public final String SERVICE = "SERVICE";

	public final String MESSAGE = "MESSAGE";

	public final String DISCOUNT = "DISCOUNT";

	/**
	 * Read from ClientContext when the panel is built; only its id is used, as the company id of
	 * the order built in payBtnActionPerformed.
	 */
	private CompanyInfo companyInfo = ClientContext.getCompanyInfo();

	/**
	 * Stays null until the pay button passes validation, then holds the last order built from the
	 * cart.
	 */
	private ProductOrder order = null;

	/**
	 * Switches leftPane between the CONTENT and WAIT cards added in initComponents.
	 */
	private CardLayoutWrapper leftWrapper;

	/**
	 * Switches disProPane between its CONTENT, WAIT and ERROR cards for the coupon lookup.
	 */
	private CardLayoutWrapper couponWrapper;

	private GetProductsAgent getProductsAgent = null;

	private GetCProductByCouponCodeAgent getCProductByCouponCodeAgent = null;

	/**
	 * selCProduct and selProduct hold the item most recently added by selProduct; that method sets
	 * one and clears the other to null.
	 */
	private CouponProduct selCProduct;

	private Product selProduct;

	/**
	 * Maps each tab button to its left-to-right position (0 to 3) so getSwitchDirection can
	 * compare positions; buttons of empty product categories are removed from it.
	 */
	private Map<JToggleButton, Integer> map = new HashMap<JToggleButton, Integer>();

	/**
	 * The tab that was active before the current click; null until the first tab action or showMe.
	 */
	private JToggleButton lastSelBtn = null;

	/**
	 * Sum of the prices of all rows now in the cart, starting at zero; selProduct adds to it and
	 * cancelSelectProduct subtracts from it.
	 */
	private BigDecimal totalPrice = new BigDecimal(0.0);

	/** 布局包装器 */
	private CardLayoutWrapper layoutWrapper = null;

	/**
	 * Delay in milliseconds that autoFocus waits before focusing the coupon field.
	 */
	private final long timeInterval = 1000L;

	/**
	 * initUI must run after initComponents because it restyles, relays out and re-parents widgets
	 * created there; initLis runs last and starts the network fetch.
	 */
	public SelectProductPane() {
		initComponents();
		initUI();
		initLis();
	}

	private void initUI() {
		// Indexes match the gridx order of the four tab buttons in jPanel4, so a larger index
		// means a tab further right.
		map.put(serviceTBtn, 0);
		map.put(msgTBtn, 1);
		map.put(setTBtn, 2);
		map.put(discountTBtn, 3);
		// These font icons replace the default-16.png icons set in initComponents, since initUI
		// runs afterwards.
		serviceTBtn.setIcon(new NFontIcon("FONTAWESOME", '\uf004', Color.red, 16));
		msgTBtn.setIcon(new NFontIcon("FONTAWESOME", '\uf27a', Color.red, 16));
		setTBtn.setIcon(new NFontIcon("FONTAWESOME", '\uf02c', Color.red, 16));
		discountTBtn.setIcon(new NFontIcon("FOUNDATION_ICONS", '\uf160', Color.red, 16));

		jSeparator2.setUI(new PaySeparatorUI());
		// 隐藏
		receiptPane.setVisible(false);

		// Created here, after initComponents has added the named cards, so later show calls find
		// them.
		leftWrapper = new CardLayoutWrapper(leftPane);
		couponWrapper = new CardLayoutWrapper(disProPane);

		// 总价
		totalPriceLb.setForeground(PayUIUtil.PINK_COLOR);
		// Overrides the size-plus-18 font set in initComponents with the shared pay font size.
		totalPriceLb.setFont(totalPriceLb.getFont().deriveFont(PayUIUtil.FONT_SIZE_30));

		// 菜单按钮UI设置
		serviceTBtn.setUI(UnderlineToggleButtonUI.createUI(serviceTBtn));
		msgTBtn.setUI(UnderlineToggleButtonUI.createUI(msgTBtn));
		setTBtn.setUI(UnderlineToggleButtonUI.createUI(setTBtn));
		discountTBtn.setUI(UnderlineToggleButtonUI.createUI(discountTBtn));
		// 分割线设置
		jSeparator2.setForeground(PayUIUtil.SPLIT_LINE_COLOR3);

		needInvoiceCb.setForeground(PayUIUtil.GARY_COLOR2);
		// 校验按钮Style
		NComponentStyleTool.infoStyle(checkBtn);
		// 结算按钮Style
		NComponentStyleTool.goodNewsStyle(payBtn);
		// 优惠券错误提示标签
		errorLb.setForeground(PayUIUtil.PINK_COLOR);

		/*----------------------------------------发票组件设置--------------------------------------------*/
		addressTA.setDocument(new JTextFieldLimit(512));
		// The address and title text areas get JTextFieldLimit documents with arguments 512 and
		// 256, replacing the documents they had from initComponents.
		titleTA.setDocument(new JTextFieldLimit(256));
		/*----------------------------------------选中产品信息框--------------------------------------------*/
		selProductsPane.setLayout(new BoxLayout2());
		/*------------------------------------------购物车-----------------------------------------------*/
		nImagePanel1.setImage(ResourceUtil.readImage("shopping-trolley.png"));
		// The cart starts on the EMPTY card (image and hint label) and switches to CONTENT once a
		// product is selected.
		layoutWrapper = new CardLayoutWrapper(jPanel7);
		layoutWrapper.show("EMPTY");
		jLabel5.setForeground(PayUIUtil.GARY_COLOR3);
		jLabel6.setForeground(PayUIUtil.GARY_COLOR3);
		jLabel7.setForeground(PayUIUtil.GARY_COLOR3);
		jLabel8.setForeground(PayUIUtil.GARY_COLOR3);
		// Replaces the null layout from initComponents; the four cart parts are added with string
		// constraints that ShoppingTrolleyPaneLayout receives, and receiptPane sits among them
		// hidden until the invoice box is ticked.
		jPanel5.setLayout(new ShoppingTrolleyPaneLayout());
		jPanel5.add(selProductsSPane, "SELECTED_PRODUCTS_PANE");
		jPanel5.add(totalPricePane, "TOTAL_PRICE_PANE");
		jPanel5.add(needInvoiceCb, "NEED_INVOICECB");
		jPanel5.add(receiptPane, "RECEIPT_PANE");
	}

	private void initLis() {
		// Both listeners are attached before start() is called; only the product agent starts now,
		// and the coupon agent starts from the check button.
		getProductsAgent = new GetProductsAgent();
		getProductsAgent.addListener(getProductsLis);

		getCProductByCouponCodeAgent = new GetCProductByCouponCodeAgent();
		getCProductByCouponCodeAgent.addListener(getCouponProductLis);

		// 启动获取产品代理
		getProductsAgent.start();
	}

	/**
	 * 网络产品获取监听器
	 */
	private AgentListener<Map<String, List<Product>>> getProductsLis = new AgentListener<Map<String, List<Product>>>() {

		@Override
		public void onStarted(long seq) {
			// While loading, the tab buttons, coupon input and pay button are all disabled and the
			// total shows "--" instead of a price.
			leftWrapper.show("WAIT");
			nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
			mgmtEnableBtn(false);
			totalPriceLb.setText("--");
		}

		@Override
		public void onSucceeded(Map<String, List<Product>> result, long seq) {
			// Re-enabling runs before any cards are added, so payBtn stays disabled here unless
			// the cart already holds rows.
			leftWrapper.show("CONTENT");
			mgmtEnableBtn(true);

			// setSelected does not fire the button's ActionListener, so lastSelBtn is left
			// unchanged and the slide is always FROM_RIGHT here; a selType matching none of the
			// cases leaves the tab selection as it was.
			switch (selType) {
			case MESSAGE:
				msgTBtn.setSelected(true);
				nSwitchPanel1.switchTo(msgScrollPane, NSwitchPanel.FROM_RIGHT);
				break;
			case SERVICE:
				serviceTBtn.setSelected(true);
				nSwitchPanel1.switchTo(serviceScrollPane, NSwitchPanel.FROM_RIGHT);
				break;
			case DISCOUNT:
				discountTBtn.setSelected(true);
				nSwitchPanel1.switchTo(discountPane, NSwitchPanel.FROM_RIGHT);
				autoFocus();
				break;
			default:
				break;
			}

			ServiceDetailPane pane;
			// Starts at 0x0 and ends as the size of the last service card. The message and package
			// grids reuse it; when there are no services it is taken from the first message or
			// package card instead.
			Dimension preperredSize = new Dimension(0, 0);
			// 加载服务信息
			List<Product> serviceProducts = result.get("SERVICE");
			if (serviceProducts.isEmpty()) {
				// An empty category hides its tab and drops it from map, so getSwitchDirection no
				// longer has a position for it.
				map.remove(serviceTBtn);
				serviceTBtn.setVisible(false);
			} else {
				for (Product serviceProduct : serviceProducts) {
					pane = new ServiceDetailPane(serviceProduct, SelectProductPane.this);
					preperredSize = pane.getPreferredSize();
					serviceGridPane.add(pane);
				}
			}
			// Set even when the list is empty, in which case the grid gets the 0x0 starting size.
			serviceGridPane.setPreferedGridSize(preperredSize);

			// 加载短信产品
			List<Product> msgProducts = result.get("MESSAGE");
			if (msgProducts.isEmpty()) {
				map.remove(msgTBtn);
				msgTBtn.setVisible(false);
			} else {
				for (Product msgProduct : msgProducts) {
					pane = new ServiceDetailPane(msgProduct, SelectProductPane.this);
					if (preperredSize.width == 0 && preperredSize.height == 0) {
						preperredSize = pane.getPreferredSize();
					}
					msgGridPane.add(pane);
				}
			}
			msgGridPane.setPreferedGridSize(preperredSize);

			// 套餐
			List<Product> packageProducts = result.get("PACKAGE");
			if (packageProducts.isEmpty()) {
				map.remove(setTBtn);
				setTBtn.setVisible(false);
			} else {
				for (Product packageProduct : packageProducts) {
					pane = new ServiceDetailPane(packageProduct, SelectProductPane.this);
					if (preperredSize.width == 0 && preperredSize.height == 0) {
						preperredSize = pane.getPreferredSize();
					}
					setGridPane.add(pane);
				}
				// Unlike the service and message grids, the package grid's cell size is set only
				// when it has products.
				setGridPane.setPreferedGridSize(preperredSize);
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// Shows the FAIL card name on leftWrapper and puts the error message and code into
			// nWaitingPanel1, with 10 passed as the third argument to showMsgMode.
			leftWrapper.show("FAIL");
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
		}
	};

	/**
	 * 自动获得输入焦点
	 */
	private void autoFocus() {
		// The delay runs on a separate thread so the event thread is not blocked; the focus request
		// itself goes back to the event thread. The loop body
		// runs exactly once because state is cleared at its end. An interrupt only cuts the wait
		// short, and the focus request still happens.
		Runnable runnable = new Runnable() {
			// 延时后让优惠码输入框获得焦点
			@Override
			public void run() {
				boolean state = true;
				while (state) {
					try {
						Thread.sleep(timeInterval);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							couponTF.requestFocus();
						}
					});
					state = false;
				}
			}
		};
		// 创建线程
		Thread thread = new Thread(runnable);
		// 开始线程
		thread.start();
	}

	/**
	 * 网络产品券获取监听器
	 */
	private AgentListener<CouponProduct> getCouponProductLis = new AgentListener<CouponProduct>() {

		@Override
		public void onStarted(long seq) {
			// Only the coupon result area shows the waiting card; the left tab area stays on its
			// content card.
			nWaitingPanel2.showWaitingMode("数据加载中，请稍候...");
			couponWrapper.show("WAIT");
			mgmtEnableBtn(false);
		}

		@Override
		public void onSucceeded(CouponProduct result, long seq) {
			ServiceDetailPane pane;
			// A null result is treated as an unknown code: the ERROR card shows a
			// verification-failed message and nothing is added to the cart.
			if (result == null) {
				couponWrapper.show("ERROR");
				errorLb.setText("效验失败，请输入正确的优惠码");
			} else {
				couponWrapper.show("CONTENT");
				pane = new ServiceDetailPane(result, SelectProductPane.this);
				// The layout is sized to the single coupon card, and removeAll drops any card from
				// an earlier lookup so only the latest one is shown.
				CProductPaneLayout paneLayout = new CProductPaneLayout();
				paneLayout.setPreferedGridSize(pane.getPreferredSize());
				disDetailPane.setLayout(paneLayout);
				disDetailPane.removeAll();
				disDetailPane.add(pane);
				// validate and repaint are needed after swapping children so the new card is laid
				// out and drawn.
				disDetailPane.validate();
				disDetailPane.repaint();
				// A successful lookup also puts the coupon product straight into the cart, adding
				// its price to the total.
				selProduct(pane);
			}
			// Runs after selProduct, so the pay button check in mgmtEnableBtn sees the newly added
			// row.
			mgmtEnableBtn(true);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// Failure shows the agent's own message on the ERROR card and re-enables the controls
			// disabled in onStarted.
			couponWrapper.show("ERROR");
			errorLb.setText(errMsg);
			mgmtEnableBtn(true);
		}
	};
	/**
	 * parent is the component showMe opened the dialog over and that hideParent closes; selType is
	 * the type string from showMe that the product listener reads.
	 */
	private JComponent parent;
	private String selType;

	/**
	 * 设定菜单是否可用
	 */
	public void mgmtEnableBtn(boolean b) {
		serviceTBtn.setEnabled(b);
		msgTBtn.setEnabled(b);
		setTBtn.setEnabled(b);
		discountTBtn.setEnabled(b);
		needInvoiceCb.setEnabled(b);
		if (b && selProductsPane.getComponentCount() > 0) {
			payBtn.setEnabled(b);
		} else {
			payBtn.setEnabled(false);
		}
		couponTF.setEnabled(b);
		checkBtn.setEnabled(b);
	}

	public void showMe(JComponent parent, String type) {
		this.parent = parent;
		this.selType = type;
		// doClick fires the tab's ActionListener, which slides to the pane using the current
		// lastSelBtn; on the first call lastSelBtn is null, so map.get gives null and the slide
		// comes FROM_RIGHT. An unknown type clicks no tab.
		switch (selType) {
		case MESSAGE:
			msgTBtn.doClick();
			lastSelBtn = msgTBtn;
			break;
		case SERVICE:
			serviceTBtn.doClick();
			lastSelBtn = serviceTBtn;
			break;
		case DISCOUNT:
			discountTBtn.doClick();
			lastSelBtn = discountTBtn;
			break;
		default:
			break;
		}
		// The panel is shown in an NInternalDiag of 1020 by 465 with a close button;
		// DISPOSE_ON_CLOSE disposes the frame when it is closed.
		NInternalDiag nid = new NInternalDiag("产品购买", null, this, 1020, 465);
		nid.setCloseButtonVisible(true);
		nid.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
		nid.showInternalDiag(parent, 20);
	}

	/**
	 * 重新发票报头信息
	 */
	public void setInvoiceInfo(ProductOrder order) {
		if (order != null) {
			titleTA.setText(order.getInvoiceTitle());
			nameTF.setText(order.getReceiverName());
			phoneTF.setText(order.getReceiverPhone());
			addressTA.setText(order.getReceiverAddress());
		}
	}

	public void hideParent() {
		// Closes the dialog that contains the component passed to showMe, whereas hideMe closes
		// the dialog holding this panel.
		NInternalDiag.findNInternalDiag(parent).hideDiag();
	}

	public void hideMe() {
		NInternalDiag.findNInternalDiag(this).hideDiag();
	}

	/**
	 * Builds and lays out all widgets; several choices here (selProductsPane's GroupLayout,
	 * jPanel5's null layout, icons and fonts) are replaced later by initUI.
	 */
	private void initComponents() {

		buttonGroup1 = new ButtonGroup();
		serviceScrollPane = new JScrollPane();
		serviceGridPane = new NGridPane();
		msgScrollPane = new JScrollPane();
		msgGridPane = new NGridPane();
		setScrollPane = new JScrollPane();
		setGridPane = new NGridPane();
		discountPane = new JPanel();
		couponTF = new JTextField();
		checkBtn = new JButton();
		disProPane = new JPanel();
		disDetailPane = new JPanel();
		nWaitingPanel2 = new NWaitingPanel();
		errorPane = new JPanel();
		errorLb = new JLabel();
		receiptPane = new JPanel();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();
		jLabel7 = new JLabel();
		jLabel8 = new JLabel();
		nameTF = new JTextField();
		phoneTF = new JTextField();
		jScrollPane1 = new JScrollPane();
		addressTA = new JTextArea();
		jScrollPane2 = new JScrollPane();
		titleTA = new JTextArea();
		needInvoiceCb = new JCheckBox();
		totalPricePane = new JPanel();
		jLabel3 = new JLabel();
		totalPriceLb = new JLabel();
		selProductsSPane = new JScrollPane();
		selProductsPane = new JPanel();
		leftPane = new JPanel();
		jPanel3 = new JPanel();
		jPanel4 = new JPanel();
		serviceTBtn = new JToggleButton();
		msgTBtn = new JToggleButton();
		setTBtn = new JToggleButton();
		discountTBtn = new JToggleButton();
		nSwitchPanel1 = new NSwitchPanel();
		nWaitingPanel1 = new NWaitingPanel();
		jPanel2 = new JPanel();
		jSeparator2 = new JSeparator();
		jPanel7 = new JPanel();
		jPanel8 = new JPanel();
		nImagePanel1 = new NImagePanel();
		jLabel1 = new JLabel();
		jPanel5 = new JPanel();
		payBtn = new JButton();

		serviceScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		serviceGridPane.setBorder(BorderFactory.createEmptyBorder(0, 30, 25, 30));
		serviceScrollPane.setViewportView(serviceGridPane);

		msgScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		msgGridPane.setBorder(BorderFactory.createEmptyBorder(0, 30, 25, 30));
		msgScrollPane.setViewportView(msgGridPane);

		setScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		setGridPane.setBorder(BorderFactory.createEmptyBorder(0, 30, 25, 30));
		setScrollPane.setViewportView(setGridPane);

		discountPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		// Width may grow with the layout, but the height is held at 30 to match checkBtn.
		couponTF.setMaximumSize(new Dimension(Integer.MAX_VALUE, 30));
		couponTF.setMinimumSize(new Dimension(6, 30));
		couponTF.setPreferredSize(new Dimension(6, 30));
		// Every typed character passes through couponTFKeyTyped, which filters and upper-cases it
		// before it reaches the field.
		couponTF.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				couponTFKeyTyped(evt);
			}
		});

		checkBtn.setText("校验");
		checkBtn.setFocusable(false);
		checkBtn.setMaximumSize(new Dimension(78, 30));
		checkBtn.setMinimumSize(new Dimension(78, 30));
		checkBtn.setPreferredSize(new Dimension(78, 30));
		checkBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				checkBtnActionPerformed(evt);
			}
		});

		// disProPane gets three cards: CONTENT for the found coupon card, WAIT while looking it up
		// and ERROR for messages.
		disProPane.setLayout(new CardLayout());

		disDetailPane.setLayout(null);
		disProPane.add(disDetailPane, "CONTENT");
		disProPane.add(nWaitingPanel2, "WAIT");

		errorPane.setLayout(new GridBagLayout());

		errorLb.setFont(errorLb.getFont().deriveFont(errorLb.getFont().getSize() + 2f));
		// This starting text is replaced with the agent's message or another error string before
		// the ERROR card is shown.
		errorLb.setText("该优惠码已被使用，请输入其他优惠码。");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		errorPane.add(errorLb, gridBagConstraints);

		disProPane.add(errorPane, "ERROR");

		GroupLayout discountPaneLayout = new GroupLayout(discountPane);
		discountPane.setLayout(discountPaneLayout);
		discountPaneLayout.setHorizontalGroup(discountPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(discountPaneLayout
						.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(couponTF, GroupLayout.PREFERRED_SIZE, 317, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(checkBtn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addComponent(disProPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		discountPaneLayout.setVerticalGroup(discountPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(discountPaneLayout
						.createSequentialGroup().addGap(0, 0, 0).addGroup(discountPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(couponTF,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)
								.addComponent(checkBtn,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE))
						.addGap(25, 25, 25).addComponent(disProPane,GroupLayout.DEFAULT_SIZE,329,Short.MAX_VALUE)));

		// Links the vertical sizes so the coupon field and check button always have the same
		// height.
		discountPaneLayout.linkSize(SwingConstants.VERTICAL, new Component[] { checkBtn, couponTF });

		receiptPane.setLayout(new GridBagLayout());

		jLabel5.setFont(jLabel5.getFont().deriveFont(jLabel5.getFont().getSize() + 1f));
		jLabel5.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/required.png"))); // NOI18N
		jLabel5.setText("发票抬头：");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new Insets(8, 0, 5, 0);
		receiptPane.add(jLabel5, gridBagConstraints);

		jLabel6.setFont(jLabel6.getFont().deriveFont(jLabel6.getFont().getSize() + 1f));
		jLabel6.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/required.png"))); // NOI18N
		jLabel6.setText("收件人：");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		receiptPane.add(jLabel6, gridBagConstraints);

		jLabel7.setFont(jLabel7.getFont().deriveFont(jLabel7.getFont().getSize() + 1f));
		jLabel7.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/required.png"))); // NOI18N
		jLabel7.setText("联系电话：");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		receiptPane.add(jLabel7, gridBagConstraints);

		jLabel8.setFont(jLabel8.getFont().deriveFont(jLabel8.getFont().getSize() + 1f));
		jLabel8.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/required.png"))); // NOI18N
		jLabel8.setText("邮寄地址：");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(8, 0, 5, 0);
		receiptPane.add(jLabel8, gridBagConstraints);

		// The name and phone fields start with a single space; validation trims the text, so an
		// untouched field still counts as empty.
		nameTF.setText(" ");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 142;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		receiptPane.add(nameTF, gridBagConstraints);

		phoneTF.setText(" ");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 142;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		receiptPane.add(phoneTF, gridBagConstraints);

		addressTA.setColumns(20);
		addressTA.setLineWrap(true);
		addressTA.setRows(4);
		// Starting text for the address area, set before initUI gives the area a new document.
		addressTA.setText("\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934\u53d1\u7968\u62ac\u5934");
		jScrollPane1.setViewportView(addressTA);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 125;
		gridBagConstraints.ipady = 50;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		receiptPane.add(jScrollPane1, gridBagConstraints);

		titleTA.setColumns(20);
		titleTA.setLineWrap(true);
		titleTA.setRows(2);
		titleTA.setText("发票抬头发票抬头发票抬头发票抬头发票抬头发票抬头发票抬头发抬头");
		jScrollPane2.setViewportView(titleTA);

		// No gridx or gridy is set, so GridBagLayout places the title area with its default
		// relative position.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 125;
		gridBagConstraints.ipady = 40;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		receiptPane.add(jScrollPane2, gridBagConstraints);

		needInvoiceCb.setFont(needInvoiceCb.getFont().deriveFont(needInvoiceCb.getFont().getSize() + 1f));
		needInvoiceCb.setText("我要发票");
		needInvoiceCb.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		needInvoiceCb.setFocusable(false);
		needInvoiceCb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				needInvoiceCbActionPerformed(evt);
			}
		});

		// The total label's starting text and size are overridden: initUI sets its font and the
		// fetch listener sets the text to "--".
		jLabel3.setFont(jLabel3.getFont().deriveFont(jLabel3.getFont().getSize() + 3f));
		jLabel3.setText("总价");
		jLabel3.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));

		totalPriceLb.setFont(totalPriceLb.getFont().deriveFont(totalPriceLb.getFont().getSize() + 18f));
		totalPriceLb.setText("\u00a51598");

		GroupLayout totalPricePaneLayout = new GroupLayout(totalPricePane);
		totalPricePane.setLayout(totalPricePaneLayout);
		totalPricePaneLayout.setHorizontalGroup(totalPricePaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(totalPricePaneLayout
						.createSequentialGroup().addContainerGap(143, Short.MAX_VALUE)
						.addComponent(jLabel3).addGap(18, 18, 18)
						.addComponent(totalPriceLb).addContainerGap()));
		totalPricePaneLayout.setVerticalGroup(totalPricePaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel3, GroupLayout.Alignment.TRAILING)
				.addComponent(totalPriceLb, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE));

		selProductsSPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		// This GroupLayout only reserves a starting size; initUI replaces it with BoxLayout2,
		// which stacks the cart rows.
		GroupLayout selProductsPaneLayout = new GroupLayout(selProductsPane);
		selProductsPane.setLayout(selProductsPaneLayout);
		selProductsPaneLayout.setHorizontalGroup(selProductsPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 462, Short.MAX_VALUE));
		selProductsPaneLayout.setVerticalGroup(selProductsPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 329, Short.MAX_VALUE));

		selProductsSPane.setViewportView(selProductsPane);

		setBackground(new Color(252, 252, 252));
		setLayout(new BorderLayout());

		// leftPane gets two cards, CONTENT for the tab area and WAIT for the loading or error
		// panel.
		leftPane.setLayout(new CardLayout());

		jPanel3.setLayout(new BorderLayout());

		jPanel4.setBorder(BorderFactory.createEmptyBorder(25, 10, 25, 10));
		jPanel4.setLayout(new GridBagLayout());

		// All four tab buttons share buttonGroup1, so selecting one deselects the others.
		buttonGroup1.add(serviceTBtn);
		serviceTBtn.setFont(serviceTBtn.getFont().deriveFont(serviceTBtn.getFont().getSize() + 3f));
		serviceTBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/default-16.png"))); // NOI18N
		serviceTBtn.setText("服务");
		serviceTBtn.setMargin(new Insets(2, 5, 2, 5));
		serviceTBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				serviceTBtnActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 15, 5, 15);
		jPanel4.add(serviceTBtn, gridBagConstraints);

		buttonGroup1.add(msgTBtn);
		msgTBtn.setFont(msgTBtn.getFont().deriveFont(msgTBtn.getFont().getSize() + 3f));
		msgTBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/default-16.png"))); // NOI18N
		msgTBtn.setText("短信");
		msgTBtn.setMargin(new Insets(2, 5, 2, 5));
		msgTBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				msgTBtnActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 15, 5, 15);
		jPanel4.add(msgTBtn, gridBagConstraints);

		buttonGroup1.add(setTBtn);
		setTBtn.setFont(setTBtn.getFont().deriveFont(setTBtn.getFont().getSize() + 3f));
		setTBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/default-16.png"))); // NOI18N
		setTBtn.setText("套餐");
		setTBtn.setMargin(new Insets(2, 5, 2, 5));
		setTBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setTBtnActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 15, 5, 15);
		jPanel4.add(setTBtn, gridBagConstraints);

		buttonGroup1.add(discountTBtn);
		discountTBtn.setFont(discountTBtn.getFont().deriveFont(discountTBtn.getFont().getSize() + 3f));
		discountTBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/default-16.png"))); // NOI18N
		discountTBtn.setText("优惠码");
		discountTBtn.setMargin(new Insets(2, 5, 2, 5));
		discountTBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				discountTBtnActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 15, 5, 15);
		jPanel4.add(discountTBtn, gridBagConstraints);

		jPanel3.add(jPanel4, BorderLayout.NORTH);

		nSwitchPanel1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jPanel3.add(nSwitchPanel1, BorderLayout.CENTER);

		// These card names must match the strings passed to leftWrapper.show.
		leftPane.add(jPanel3, "CONTENT");
		leftPane.add(nWaitingPanel1, "WAIT");

		add(leftPane, BorderLayout.CENTER);

		jPanel2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jPanel2.setMinimumSize(new Dimension(370, 10));
		jPanel2.setPreferredSize(new Dimension(370, 351));

		jSeparator2.setForeground(new Color(223, 223, 223));
		jSeparator2.setOrientation(SwingConstants.VERTICAL);

		jPanel7.setLayout(new CardLayout());

		jPanel8.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 30));

		jLabel1.setFont(jLabel1.getFont().deriveFont(jLabel1.getFont().getSize() + 2f));
		jLabel1.setForeground(new Color(142, 142, 142));
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setText("购物车为空，请在左侧购买产品");

		GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
		jPanel8.setLayout(jPanel8Layout);
		jPanel8Layout.setHorizontalGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(nImagePanel1, GroupLayout.PREFERRED_SIZE, 266, GroupLayout.PREFERRED_SIZE));
		jPanel8Layout.setVerticalGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel8Layout
						.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(nImagePanel1, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel1)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// jPanel7 gets two cards, EMPTY for the empty-cart hint and CONTENT for the cart itself,
		// switched through layoutWrapper.
		jPanel7.add(jPanel8, "EMPTY");

		// Null layout here is a placeholder; initUI installs ShoppingTrolleyPaneLayout and adds
		// the cart parts.
		jPanel5.setLayout(null);

		jPanel7.add(jPanel5, "CONTENT");

		payBtn.setText("结算");
		payBtn.setFocusable(false);
		payBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				payBtnActionPerformed(evt);
			}
		});

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout
				.createSequentialGroup()
				.addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addGap(30, 30, 30)
				.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, 308, Short.MAX_VALUE)
						.addComponent(payBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addGap(30, 30, 30)));
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSeparator2).addGroup(jPanel2Layout
				.createSequentialGroup().addGap(30, 30, 30).addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(payBtn, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE).addGap(30, 30, 30)));

		add(jPanel2, BorderLayout.EAST);
	}

	private void needInvoiceCbActionPerformed(ActionEvent evt) {
		// Showing or hiding receiptPane follows the checkbox, and validataFiled and the order
		// builder read the invoice fields only while it is ticked.
		receiptPane.setVisible(needInvoiceCb.isSelected());
	}

	private void payBtnActionPerformed(ActionEvent evt) {
		// 验证数据
		if (validataFiled()) {
			// subOrders and productInfoWraps are filled in step, one entry each per cart row, so
			// position i in both lists refers to the same row.
			List<SubOrder> subOrders = new ArrayList<SubOrder>();
			List<ProductInfoWrap> productInfoWraps = new ArrayList<ProductInfoWrap>();
			// Walks the cart rows in their display order; any child that is not a
			// SelectProductInfoPane is skipped.
			for (Component component : selProductsPane.getComponents()) {
				if (component instanceof SelectProductInfoPane) {
					ProductInfoWrap infoWrap = new ProductInfoWrap();
					SelectProductInfoPane productInfoPane = (SelectProductInfoPane) component;
					SubOrder subOrder = new SubOrder();
					OrderType orderType = productInfoPane.getOrderType();
					subOrder.setOrderType(orderType);
					// Coupon rows take id, name, code and price from the CouponProduct; product
					// rows take them from the Product and set the coupon code to null.
					if (orderType == OrderType.coupon) {
						CouponProduct couponProduct = productInfoPane.getSelCProduct();
						subOrder.setProductId(couponProduct.getCproductId());
						subOrder.setProductName(couponProduct.getCproductName());
						subOrder.setCouponCode(couponProduct.getCouponCode());
						subOrder.setcProduct(couponProduct);
						// 信息包裹
						infoWrap.setProductName(couponProduct.getCproductName());
						infoWrap.setContent(productInfoPane.getContent());
						infoWrap.setPrice(couponProduct.getCprodcutPrice());
					} else if (orderType == OrderType.product) {
						Product product = productInfoPane.getSelProduct();
						subOrder.setProductId(product.getProductId());
						subOrder.setProductName(product.getProductName());
						subOrder.setCouponCode(null);
						subOrder.setProduct(product);
						// 信息包裹
						infoWrap.setProductName(product.getProductName());
						infoWrap.setContent(productInfoPane.getContent());
						infoWrap.setPrice(product.getProductPrice());
					}
					// A row whose order type is neither coupon nor product still adds a SubOrder
					// holding only its type and an empty ProductInfoWrap.
					subOrders.add(subOrder);
					productInfoWraps.add(infoWrap);
				}
			}
			// 生成订单
			order = new ProductOrder();
			order.setSubOrders(subOrders);
			// Order price and pay price are both the cart total, for example 150 for rows priced
			// 100 and 50; no reduction is applied here.
			order.setOrderPrice(totalPrice);
			order.setPayPrice(totalPrice);
			order.setCompanyId(companyInfo.getId());
			order.setNeedInvoice(needInvoiceCb.isSelected());
			// Invoice details are copied, trimmed, only when the box is ticked; otherwise they
			// stay unset on the order.
			if (needInvoiceCb.isSelected()) {
				order.setInvoiceTitle(titleTA.getText().trim());
				order.setReceiverName(nameTF.getText().trim());
				order.setReceiverPhone(phoneTF.getText().trim());
				order.setReceiverAddress(addressTA.getText().trim());
			}
			// 确认支付窗口
			ConfirmOrderPane confirmOrderPane = new ConfirmOrderPane();
			// The confirm pane gets the order together with the per-row display info built above.
			confirmOrderPane.setParams(order, productInfoWraps);
			confirmOrderPane.showMe(this);
		}
	}

	private boolean validataFiled() {
		// Checks title, name, phone and address in that order, and stops at the first empty one,
		// marks it with the error style and shows a message; with no invoice requested it returns
		// true without looking at the fields.
		if (needInvoiceCb.isSelected()) {
			if (StringUtil.isEmpty(titleTA.getText().trim())) {
				NComponentStyleTool.errorStyle(titleTA);
				UIUtilities.infoDlg(this, "提示", "发票抬头必须填写！");
				return false;
			}
			if (StringUtil.isEmpty(nameTF.getText().trim())) {
				NComponentStyleTool.errorStyle(nameTF);
				UIUtilities.infoDlg(this, "提示", "收件人必须填写！");
				return false;
			}
			if (StringUtil.isEmpty(phoneTF.getText().trim())) {
				NComponentStyleTool.errorStyle(phoneTF);
				UIUtilities.infoDlg(this, "提示", "联系电话必须填写！");
				return false;
			}
			if (StringUtil.isEmpty(addressTA.getText().trim())) {
				NComponentStyleTool.errorStyle(addressTA);
				UIUtilities.infoDlg(this, "提示", "邮寄地址：必须填写！");
				return false;
			}
			return true;
		}
		return true;
	}

	/**
	 * 处理【校验】按钮点击事件
	 */
	private void checkBtnActionPerformed(ActionEvent evt) {
		// The emptiness check uses the raw text while the agent receives the trimmed code; an
		// empty field shows the ERROR card instead of starting a lookup.
		if (!StringUtil.isEmpty(couponTF.getText())) {
			getCProductByCouponCodeAgent.setArguments(couponTF.getText().trim());
			getCProductByCouponCodeAgent.start();
		} else {
			couponWrapper.show("ERROR");
			errorLb.setText("请输入验证码");
		}
	}

	private void serviceTBtnActionPerformed(ActionEvent evt) {
		// The direction is computed before lastSelBtn is overwritten, so it compares the previous
		// tab with the clicked one; the same order holds in the other three tab handlers.
		nSwitchPanel1.switchTo(serviceScrollPane, getSwitchDirection(evt));
		lastSelBtn = serviceTBtn;
	}

	private void msgTBtnActionPerformed(ActionEvent evt) {
		nSwitchPanel1.switchTo(msgScrollPane, getSwitchDirection(evt));
		lastSelBtn = msgTBtn;
	}

	private void setTBtnActionPerformed(ActionEvent evt) {
		nSwitchPanel1.switchTo(setScrollPane, getSwitchDirection(evt));
		lastSelBtn = setTBtn;
	}

	private void discountTBtnActionPerformed(ActionEvent evt) {
		nSwitchPanel1.switchTo(discountPane, getSwitchDirection(evt));
		// Starts the delayed focus request each time the coupon tab is clicked.
		autoFocus();
		lastSelBtn = discountTBtn;
	}

	private void couponTFKeyTyped(KeyEvent evt) {
		char keyCh = evt.getKeyChar();
		// Digits pass unchanged, lower-case letters are upper-cased by subtracting 32 ('b', 98,
		// becomes 'B', 66), and every other character, upper-case letters included, is replaced by
		// char 0.
		if (!(keyCh >= '0' && keyCh <= '9') && !(keyCh >= 'a' && keyCh <= 'z')) {
			evt.setKeyChar((char) 0);
		} else if ((keyCh >= 'a' && keyCh <= 'z')) {
			evt.setKeyChar((char) (keyCh - 32));
		}
	}

	/**
	 * Picks the slide direction from the tab indexes in map: moving from msgTBtn (1) to
	 * discountTBtn (3) slides in from the right, while moving back, or clicking the same tab,
	 * slides in from the left. The clicked button must be a key in map; a lastSelBtn that is null
	 * or not in map slides in from the right.
	 */
	public int getSwitchDirection(ActionEvent evt) {
		Integer lastIndex = map.get(lastSelBtn);
		int curIndex = map.get(evt.getSource());
		if (lastIndex == null || lastIndex < curIndex) {
			return NSwitchPanel.FROM_RIGHT;
		} else {
			return NSwitchPanel.FROM_LEFT;
		}
	}

	private JTextArea addressTA;
	private ButtonGroup buttonGroup1;
	private JButton checkBtn;
	private JTextField couponTF;
	private JPanel disDetailPane;
	private JPanel disProPane;
	private JPanel discountPane;
	private JToggleButton discountTBtn;
	private JLabel errorLb;
	private JPanel errorPane;
	private JLabel jLabel1;
	private JLabel jLabel3;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel7;
	private JPanel jPanel8;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JSeparator jSeparator2;
	private JPanel leftPane;
	private NGridPane msgGridPane;
	private JScrollPane msgScrollPane;
	private JToggleButton msgTBtn;
	private NImagePanel nImagePanel1;
	private NSwitchPanel nSwitchPanel1;
	private NWaitingPanel nWaitingPanel1;
	private NWaitingPanel nWaitingPanel2;
	private JTextField nameTF;
	private JCheckBox needInvoiceCb;
	private JButton payBtn;
	private JTextField phoneTF;
	private JPanel receiptPane;
	private JPanel selProductsPane;
	private JScrollPane selProductsSPane;
	private NGridPane serviceGridPane;
	private JScrollPane serviceScrollPane;
	private JToggleButton serviceTBtn;
	private NGridPane setGridPane;
	private JScrollPane setScrollPane;
	private JToggleButton setTBtn;
	private JTextArea titleTA;
	private JLabel totalPriceLb;
	private JPanel totalPricePane;

	@Override
	public void selectProduct(ServiceDetailPane pane) {
		// Forwards the SelectProductListener callback to selProduct, the same path the coupon
		// lookup uses.
		selProduct(pane);
	}

	@Override
	public void cancelSelectProduct(SelectProductInfoPane pane) {
		// Removes the row and subtracts its price, so with rows of 100 and 50 (scale 0) cancelling
		// the 50 leaves 100 and the label reads "¥100".
		selProductsPane.remove(pane);
		totalPrice = totalPrice.subtract(pane.getPrice());
		totalPriceLb.setText("\u00a5" + totalPrice);
		// The pay button and the cart card both follow the remaining row count, returning to the
		// EMPTY card once the last row is removed.
		payBtn.setEnabled(selProductsPane.getComponentCount() > 0);
		if (selProductsPane.getComponentCount() <= 0) {
			layoutWrapper.show("EMPTY");
		} else {
			layoutWrapper.show("CONTENT");
		}
		// Both the row panel and its scroll pane are revalidated and repainted so the removed row
		// disappears and the scroll extent shrinks.
		selProductsPane.validate();
		selProductsPane.repaint();
		selProductsSPane.validate();
		selProductsSPane.repaint();
	}

	public void selProduct(ServiceDetailPane pane) {
		// Enabled without checking the count because a row is always added below; nothing prevents
		// the same product being added twice, and each addition counts its price again.
		payBtn.setEnabled(true);
		layoutWrapper.show("CONTENT");
		// Coupon cards add their coupon product's price and ordinary cards their product price;
		// the selProduct and selCProduct fields keep only this latest item.
		if (pane.iscProduct()) {
			selProduct = null;
			selCProduct = pane.getCouponProduct();
			selProductsPane.add(new SelectProductInfoPane(selCProduct, this));
			totalPrice = selCProduct.getCprodcutPrice().add(totalPrice);
		} else {
			selCProduct = null;
			selProduct = pane.getProduct();
			selProductsPane.add(new SelectProductInfoPane(selProduct, this));
			totalPrice = selProduct.getProductPrice().add(totalPrice);
		}
		selProductsPane.validate();
		selProductsPane.repaint();
		selProductsSPane.validate();
		selProductsSPane.repaint();

		// The label is rebuilt from the BigDecimal's string form after every addition, and jPanel5
		// is revalidated so ShoppingTrolleyPaneLayout can make room for the new row.
		totalPriceLb.setText("\u00a5" + totalPrice);
		jPanel5.validate();
		jPanel5.repaint();
	}
}

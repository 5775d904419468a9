/*
 * Lets the operator pick the customer for a settlement. Text typed into searchTxFd is sent with
 * the three check-box flags to a search agent. A single match is applied directly, and several
 * matches are offered in chooseCustomerPane. A chosen customer starts a detail agent that loads
 * the full record and, outside appointment mode, may offer today's appointments or consumptions.
 * With no match, an editable walk-in customer is used, and its mobile and name fields are synced
 * into curCustomer by document listeners. Each customer change is written to the shared
 * ConsumptionContext, whose change events can lock the panel, and outside listeners are told about
 * searches, customers, appointments and consumptions.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.settlement.FetchCustomerBasicInfosByMobileOrMemberCardOrNameAgent;
import com.altarex.shop.client.agent.settlement.FetchCustomerDetailInfoByCustomerAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.MouseClickOfCustomerListener;
import com.altarex.shop.client.listener.settlement.ConsumptionOfCustomerListener;
import com.altarex.shop.client.listener.settlement.CustomerChangeListener;
import com.altarex.shop.client.ui.common.ChooseCustomerPanel;
import com.altarex.shop.client.ui.customer.AddOrUpdateCustomerBasicInfoPanel;
import com.altarex.shop.client.ui.laf.RectButtonUI;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.ui.settlement.util.SettlementListener;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NProcessingPanel;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NToolTip;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class ConsumptionOfCustomerInfoPanel extends javax.swing.JPanel {
	/**
	 * Button height scaled by the look-and-feel factor and rounded up: a factor of 1.25 gives 40
	 * pixels, and 1.1 gives 35.2, so 36.
	 */
	private static final int BTN_PER_HEIGHT = (int) Math.ceil(32f * NazcaLAFTool.getScaleFact());

	/**
	 * Popup list shown when a search returns more than one customer. It is created in initUI,
	 * which must run before initAgentAndListener registers the popup's click callback.
	 */
	private ChooseCustomerPanel chooseCustomerPane = null;
	/**
	 * Receivers of search and customer-change events, held in a synchronized list.
	 * addCustomerChangeListener skips duplicates, so each listener is called once per event.
	 */
	private List<CustomerChangeListener> customerChangeListeners = null;

	/**
	 * Add or update mode; null until a setAddInfo*, setUpdateInfo or setOperationType call. The
	 * lazily created customers in setCustomerNameAndMobile, addCusBtnActionPerformed and
	 * showAddOrUpdateCustomerPane are registered through context.changeCustomer only in add mode.
	 */
	private PanelOperationType operationType;

	/**
	 * Runs the search with the trimmed key and check-box flags; results come back through
	 * getCustomerInfoByMobileAgentLis.
	 */
	private FetchCustomerBasicInfosByMobileOrMemberCardOrNameAgent getCustomerBasicInfoByMobileAgent = null;

	/**
	 * Loads the full record for a chosen customer; results come back through
	 * getCustomerDetailInfoListener, which may replace curCustomer.
	 */
	private FetchCustomerDetailInfoByCustomerAgent getCustomerDetailInfoAgent = null;

	/**
	 * The customer being edited or shown. It is replaced on search hits, radio switches and
	 * re-search, and changed in place by the field listeners and mergeCustomerInfo.
	 */
	private Customer curCustomer = null;

	/**
	 * While true, edits of the mobile and name fields are not written into curCustomer.
	 */
	private boolean suppressFieldSync = false;

	/**
	 * Shared settlement state: this panel writes customers into it and reacts to its
	 * onContextChange events.
	 */
	private ConsumptionContext context = ConsumptionContext.getInstance();

	private RectButtonUI addCustomerButtonUI = new RectButtonUI();
	private RectButtonUI reSearchBtnUI = new RectButtonUI();
	private RectButtonUI searchBtnUI = new RectButtonUI();
	/**
	 * Switches cardPane among the "WAIT", "EMPTY" and "CONTENT" cards added in initComponents.
	 */
	private CardLayoutWrapper wrap;
	/**
	 * Current placeholder hint on searchTxFd; changeSearchMsg destroys it and attaches a new one
	 * whenever a check box changes.
	 */
	private NTextHinter nTextHinter;

	/**
	 * Receivers of appointment and consumption choices; a plain list created in the constructor.
	 */
	private List<ConsumptionOfCustomerListener> listeners;
	private boolean isAppointment = true;

	/**
	 * Background colours used by both searchBtn and researchBtn for their normal and rollover
	 * states.
	 */
	private Color researchBtnNormalBgC = Color.decode("#d3d9e1");
	private Color researchBtnRolloverBgC = Color.decode("#b8c1ca");

	private Color defaultColor = NLAFTheme.THEME_COLOR_DEFAULT;

	/**
	 * Inner padding for searchBtn, truncated after scaling: at a factor of 1.25 the gaps are 6,
	 * 15, 6 and 15 pixels.
	 */
	private final static int topGap = (int) (5f * NazcaLAFTool.getScaleFact());
	private final static int leftGap = (int) (12f * NazcaLAFTool.getScaleFact());
	private final static int bottomGap = (int) (5f * NazcaLAFTool.getScaleFact());
	private final static int rightGap = (int) (12f * NazcaLAFTool.getScaleFact());

	/**
	 * Creates new form ConsumptionOfCustomerInfoPanel
	 */
	public ConsumptionOfCustomerInfoPanel() {
		// initComponents comes first because initUI and initAgentAndListener use the components it
		// creates. The two agent listener fields are already assigned by their field initializers
		// at this point.
		initComponents();
		listeners = new ArrayList<>();
		initUI();
		// Depends on initUI: chooseCustomerPane must exist, and mobileTxFd must already hold its
		// new document so the listener attached there lands on the document actually in use.
		initAgentAndListener();
	}

	private void initUI() {
		searchBtnUI.setBorderGap(topGap, leftGap, bottomGap, rightGap);
		searchBtnUI.setNormalBgColor(researchBtnNormalBgC);
		searchBtnUI.setRolloverBgColor(researchBtnRolloverBgC);
		searchBtnUI.setTextFontColor(defaultColor, defaultColor, defaultColor);
		searchBtn.setUI(searchBtnUI);
		
		// All three sizes are set so the layout holds the button at the scaled height while
		// keeping its preferred width.
		addCusBtn.setMinimumSize(new Dimension(addCusBtn.getPreferredSize().width, BTN_PER_HEIGHT));
		addCusBtn.setMaximumSize(new Dimension(addCusBtn.getPreferredSize().width, BTN_PER_HEIGHT));
		addCusBtn.setPreferredSize(new Dimension(addCusBtn.getPreferredSize().width, BTN_PER_HEIGHT));

		// Uses addCusBtn's preferred width, so both buttons below the card area get the same size.
		researchBtn.setMinimumSize(new Dimension(addCusBtn.getPreferredSize().width, BTN_PER_HEIGHT));
		researchBtn.setMaximumSize(new Dimension(addCusBtn.getPreferredSize().width, BTN_PER_HEIGHT));
		researchBtn.setPreferredSize(new Dimension(addCusBtn.getPreferredSize().width, BTN_PER_HEIGHT));

		addCustomerButtonUI.setNormalBgColor(NLAFTheme.THEME_COLOR_DEFAULT);
		addCustomerButtonUI.setRolloverBgColor(NLAFTheme.THEME_COLOR_D1);
		addCusBtn.setUI(addCustomerButtonUI);

		reSearchBtnUI.setNormalBgColor(researchBtnNormalBgC);
		reSearchBtnUI.setRolloverBgColor(researchBtnRolloverBgC);
		reSearchBtnUI.setTextFontColor(defaultColor, defaultColor, defaultColor);
		researchBtn.setUI(reSearchBtnUI);

		chooseCustomerPane = new ChooseCustomerPanel();
		customerChangeListeners = Collections.synchronizedList(new ArrayList<CustomerChangeListener>());
		// The error icon and the busy spinner share the slot after searchBtn; both start hidden,
		// and the search listener shows at most one of them.
		errorMsgLb.setVisible(false);
		nProcessingPanel1.setVisible(false);

		// The first hint matches the all-three-boxes case of changeSearchMsg, since every search
		// check box starts selected.
		nTextHinter = NTextHinter.attach("输入手机号/会员号/姓名回车检索", searchTxFd);
		UIUtilities.attachSearchIcon(searchTxFd);

		// Must happen before initAgentAndListener calls getDocument() to add its listener; a
		// listener left on a replaced document would no longer hear edits.
		mobileTxFd.setDocument(TextFieldLimiterFactory.createDigitalLimiter(11));
		wrap = new CardLayoutWrapper(cardPane);
	}

	/**
	 * Prepares the panel for a new settlement. With no customer in the context, it starts add mode
	 * on a walk-in customer with every control editable. Otherwise it switches to update mode,
	 * shows the context's customer and locks the search, entry fields, radios and check boxes.
	 */
	public void setAddInfo(boolean isAppointment) {
		this.isAppointment = isAppointment;
		if (context.getCustomer() == null) {
			wrap.show("CONTENT");
			operationType = PanelOperationType.add;
			// Builds a new customer from the current search text and pushes it to the context. The
			// setText calls below are not suppressed, so the listeners then clear its mobile and
			// set its name to the otherRdBtn label text.
			setIndividualInfo2Pane();

			searchTxFd.setText("");
			mobileTxFd.setText("");
			cusNameTxFd.setText("散客");
			otherRdBtn.setEnabled(true);
			memberRdBtn.setEnabled(true);
			searchTxFd.setEnabled(true);
			mobileTxFd.setEnabled(true);
			cusNameTxFd.setEnabled(true);
			mobileCkBox.setEnabled(true);
			memberCardCkBox.setEnabled(true);
			nameCkBox.setEnabled(true);
			searchBtn.setEnabled(true);
			addCusBtn.setText("记录为普通会员");
			searchTxFd.requestFocus();

			return;
		}
		wrap.show("CONTENT");
		operationType = PanelOperationType.update;
		curCustomer = context.getCustomer();

		searchTxFd.setText("");
		// Without the flag, clearing the fields would write a null mobile and an empty name into
		// the customer just taken from the context.
		suppressFieldSync = true;
		mobileTxFd.setText("");
		cusNameTxFd.setText("");
		suppressFieldSync = false;

		// setSelected does not fire the radios' ActionListeners, so the handlers that replace
		// curCustomer do not run here.
		if (curCustomer.getMemberLevel() == null) {
			otherRdBtn.setSelected(true);
		} else {
			memberRdBtn.setSelected(true);
		}

		otherRdBtn.setEnabled(false);
		memberRdBtn.setEnabled(false);
		searchTxFd.setEnabled(false);
		searchBtn.setEnabled(false);
		mobileTxFd.setEnabled(false);
		cusNameTxFd.setEnabled(false);
		mobileCkBox.setSelected(false);
		memberCardCkBox.setSelected(false);
		nameCkBox.setSelected(false);
		mobileCkBox.setEnabled(false);
		memberCardCkBox.setEnabled(false);
		nameCkBox.setEnabled(false);
		researchBtn.setEnabled(false);

		cardPane.setVisible(true);
		addCusBtn.setText("完善会员信息");

		// Fills the hidden entry fields from curCustomer. Those setText calls do reach the
		// listeners, which write the same trimmed values back through
		// context.updateCustomerBasicInfo.
		setCustomerInfo2Pane();
	}

	/**
	 * Works like the add branch of setAddInfo, but first wipes the whole context, so add mode
	 * starts even if a customer was already there.
	 */
	public void setAddInfoForAppointment(boolean isAppointment) {
		this.isAppointment = isAppointment;
		context.clearAllContent();
		wrap.show("CONTENT");
		this.operationType = PanelOperationType.add;
		setIndividualInfo2Pane();

		searchTxFd.setText("");
		mobileTxFd.setText("");
		cusNameTxFd.setText("散客");
		otherRdBtn.setEnabled(true);
		memberRdBtn.setEnabled(true);
		searchTxFd.setEnabled(true);
		searchBtn.setEnabled(true);
		mobileTxFd.setEnabled(true);
		cusNameTxFd.setEnabled(true);
		mobileCkBox.setEnabled(true);
		memberCardCkBox.setEnabled(true);
		nameCkBox.setEnabled(true);
		addCusBtn.setText("记录为普通会员");
		searchTxFd.requestFocus();
	}

	public void setDefaultFocus() {
		searchTxFd.requestFocus();
	}

	/**
	 * Switches to update mode without reading the context's customer. curCustomer stays as it is,
	 * and the suppression flag keeps the field clearing from altering it.
	 */
	public void setUpdateInfo(boolean isAppointment) {
		this.isAppointment = isAppointment;
		wrap.show("CONTENT");
		this.operationType = PanelOperationType.update;

		searchTxFd.setText("");
		suppressFieldSync = true;
		mobileTxFd.setText("");
		cusNameTxFd.setText("");
		suppressFieldSync = false;

		cardPane.setVisible(true);
		addCusBtn.setText("完善会员信息");
		mobileCkBox.setSelected(false);
		memberCardCkBox.setSelected(false);
		nameCkBox.setSelected(false);
		mobileCkBox.setEnabled(false);
		memberCardCkBox.setEnabled(false);
		nameCkBox.setEnabled(false);
		researchBtn.setEnabled(false);
	}

	public JButton getCustomerBtn() {
		return addCusBtn;
	}

	/**
	 * Wires both agents to their listeners, the popup's click callback, document listeners on all
	 * three text fields and the context listener. chooseCustomerPane must already exist.
	 */
	private void initAgentAndListener() {
		getCustomerBasicInfoByMobileAgent = new FetchCustomerBasicInfosByMobileOrMemberCardOrNameAgent();
		getCustomerBasicInfoByMobileAgent.addListener(getCustomerInfoByMobileAgentLis);

		getCustomerDetailInfoAgent = new FetchCustomerDetailInfoByCustomerAgent();
		getCustomerDetailInfoAgent.addListener(getCustomerDetailInfoListener);

		chooseCustomerPane.addCustomerClickListener(new MouseClickOfCustomerListener() {

			@Override
			public void onMouseClick(Customer customer, boolean isClose) {
				// Only a click that closes the list selects the customer; other clicks are
				// ignored.
				if (isClose) {
					fireHideChooseCustomerPane(chooseCustomerPane);
					curCustomer = customer;
					// Shows the picked basic record at once; the detail agent started below later
					// swaps curCustomer for the fully loaded record.
					setCustomerInfo2Pane();

					context.updateCustomerBasicInfo(curCustomer);

					getCustomerDetailInfoAgent.setCustomer(customer);
					getCustomerDetailInfoAgent.start();

					fireOnCustomerChanged(customer);
				}
			}
		});

		// Any edit of the search text hides an open customer list, so a list from an earlier
		// search goes away as soon as the key changes.
		Document document = searchTxFd.getDocument();
		document.addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				fireHideChooseCustomerPane(chooseCustomerPane);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				fireHideChooseCustomerPane(chooseCustomerPane);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				fireHideChooseCustomerPane(chooseCustomerPane);
			}
		});

		// Every edit of the mobile or name field, including the setText calls in this class,
		// writes straight into curCustomer and the context, except while suppressFieldSync is set.
		mobileTxFd.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				setCustomerNameAndMobile(true);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				setCustomerNameAndMobile(true);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				setCustomerNameAndMobile(true);
			}
		});

		cusNameTxFd.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				setCustomerNameAndMobile(false);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				setCustomerNameAndMobile(false);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				setCustomerNameAndMobile(false);
			}
		});

		// Runs on every context change. In update mode, or when the basic consumption already has
		// consign products, the panel reloads curCustomer from the context and locks the search
		// and entry controls. The detail panel then re-merges its data and is laid out again.
		context.addListener(new SettlementListener() {
			@Override
			public void onContextChange() {
				if (operationType == PanelOperationType.update || (context.getBasicConsumption() != null
						&& context.getBasicConsumption().getConsignProductList() != null
						&& !context.getBasicConsumption().getConsignProductList().isEmpty())) {
					curCustomer = context.getCustomer();
					setCustomerInfo2Pane();
					otherRdBtn.setEnabled(false);
					memberRdBtn.setEnabled(false);
					searchTxFd.setEnabled(false);
					searchBtn.setEnabled(false);
					mobileTxFd.setEnabled(false);
					cusNameTxFd.setEnabled(false);
				}
				// Consign products are merged into the detail panel for every edition except
				// popularEdition; discount configs are merged in all editions.
				if (!SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())) {
					customerDetailInfoPanel1.mergeConsignProduct();
				}
				customerDetailInfoPanel1.mergeCustomerDiscountConfig();
				customerDetailInfoPanel1.validate();
				customerDetailInfoPanel1.repaint();
			}

		});
	}

	// 根据输入的姓名或手机号更新当前顾客信息
	private void setCustomerNameAndMobile(boolean isMobile) {
		// Called from the mobile and name document listeners on every edit. It does nothing while
		// suppressFieldSync is set, which the update setup uses while clearing the fields.
		if (suppressFieldSync) {
			return;
		}
		// Any edit brings the detail card back, even if the WAIT card or an error message was
		// showing.
		wrap.show("CONTENT");
		cardPane.setVisible(true);

		// The first edit with no customer creates one with a random UUID id. It becomes the
		// context's customer only in add mode, while updateCustomerBasicInfo below runs in both
		// modes.
		if (curCustomer == null) {
			curCustomer = new Customer();
			curCustomer.setId(UUID.randomUUID().toString());

			if (operationType == PanelOperationType.add) {
				context.changeCustomer(curCustomer);
			}
		}

		// A blank mobile is stored as null, so "  " gives null and " 138 " gives "138". The name
		// is stored trimmed, even when it is empty.
		if (isMobile) {
			if (!StringUtil.isEmpty(mobileTxFd.getText().trim())) {
				curCustomer.setMobile(mobileTxFd.getText().trim());
			} else {
				curCustomer.setMobile(null);
			}
		} else {
			curCustomer.setName(cusNameTxFd.getText().trim());
		}

		context.updateCustomerBasicInfo(curCustomer);

		if (!customerDetailInfoPanel1.isVisible()) {
			customerDetailInfoPanel1.setVisible(true);
		}
		// Redraws the detail card from the customer after each edit.
		customerDetailInfoPanel1.setCustomerDetailInfo(curCustomer);
	}

	/**
	 * Sends the trimmed search key and the three check-box flags to the search agent; results
	 * arrive in getCustomerInfoByMobileAgentLis.
	 */
	private void getCustomersByMobileOrCardNum() {
		getCustomerBasicInfoByMobileAgent.setParam(searchTxFd.getText().trim(), mobileCkBox.isSelected(),
				memberCardCkBox.isSelected(), nameCkBox.isSelected());
		getCustomerBasicInfoByMobileAgent.start();
	}

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        memberRdBtn = new javax.swing.JRadioButton();
        otherRdBtn = new javax.swing.JRadioButton();
        cusNameTxFd = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        mobileTxFd = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        jPanel3 = new javax.swing.JPanel();
        customerPane = new javax.swing.JPanel();
        addCusBtn = new javax.swing.JButton();
        cardPane = new javax.swing.JPanel();
        nWaitingPanel1 = new NWaitingPanel();
        jPanel2 = new javax.swing.JPanel();
        customerDetailInfoPanel1 = new CustomerDetailInfoPanel();
        researchBtn = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        searchTxFd = new javax.swing.JTextField();
        nProcessingPanel1 = new NProcessingPanel();
        errorMsgLb = new javax.swing.JLabel();
        mobileCkBox = new javax.swing.JCheckBox();
        memberCardCkBox = new javax.swing.JCheckBox();
        nameCkBox = new javax.swing.JCheckBox();
        searchBtn = new javax.swing.JButton();

        // memberRdBtn and otherRdBtn share buttonGroup1, so selecting one clears the other;
        // otherRdBtn starts selected.
        buttonGroup1.add(memberRdBtn);
        memberRdBtn.setText("会员");
        memberRdBtn.setOpaque(false);
        memberRdBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                memberRdBtnActionPerformed(evt);
            }
        });

        buttonGroup1.add(otherRdBtn);
        otherRdBtn.setSelected(true);
        otherRdBtn.setText("散客");
        otherRdBtn.setOpaque(false);
        otherRdBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                otherRdBtnActionPerformed(evt);
            }
        });

        jLabel1.setText("顾客姓名：");
        jLabel1.setMinimumSize(new java.awt.Dimension(10, 15));

        // The red asterisk beside the name marks the field that validataInfo requires to be
        // non-blank.
        jLabel4.setForeground(new java.awt.Color(255, 0, 0));
        jLabel4.setText("*");

        jLabel9.setText(" 手机号码：");
        jLabel9.setMinimumSize(new java.awt.Dimension(10, 15));

        setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Vertical scrolling is switched off; the content must fit the panel's height.
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        customerPane.setBackground(new java.awt.Color(241, 244, 247));
        customerPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 24, 10, 24));
        customerPane.setPreferredSize(new java.awt.Dimension(0, 0));

        addCusBtn.setText("记录为普通会员");
        addCusBtn.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        addCusBtn.setMinimumSize(new java.awt.Dimension(10, 27));
        addCusBtn.setPreferredSize(new java.awt.Dimension(125, 27));
        addCusBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addCusBtnActionPerformed(evt);
            }
        });

        cardPane.setOpaque(false);
        cardPane.setLayout(new java.awt.CardLayout());
        // cardPane holds three cards: the waiting/message panel as WAIT, an empty spacer as EMPTY
        // and the detail panel as CONTENT. wrap switches between them by these names.
        cardPane.add(nWaitingPanel1, "WAIT");

        jPanel2.setOpaque(false);

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 254, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 90, Short.MAX_VALUE)
        );

        cardPane.add(jPanel2, "EMPTY");
        cardPane.add(customerDetailInfoPanel1, "CONTENT");

        researchBtn.setText("重新搜索");
        researchBtn.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        researchBtn.setMinimumSize(new java.awt.Dimension(10, 27));
        researchBtn.setPreferredSize(new java.awt.Dimension(125, 27));
        researchBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                researchBtnActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout customerPaneLayout = new javax.swing.GroupLayout(customerPane);
        customerPane.setLayout(customerPaneLayout);
        customerPaneLayout.setHorizontalGroup(
            customerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(cardPane, javax.swing.GroupLayout.DEFAULT_SIZE, 254, Short.MAX_VALUE)
            .addGroup(customerPaneLayout.createSequentialGroup()
                .addComponent(addCusBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(researchBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
        );
        customerPaneLayout.setVerticalGroup(
            customerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(customerPaneLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(cardPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(10, 10, 10)
                .addGroup(customerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(addCusBtn, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(researchBtn, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0))
        );

        jPanel1.setBackground(new java.awt.Color(241, 244, 247));

        searchTxFd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                searchTxFdActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout nProcessingPanel1Layout = new javax.swing.GroupLayout(nProcessingPanel1);
        nProcessingPanel1.setLayout(nProcessingPanel1Layout);
        nProcessingPanel1Layout.setHorizontalGroup(
            nProcessingPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 16, Short.MAX_VALUE)
        );
        nProcessingPanel1Layout.setVerticalGroup(
            nProcessingPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 16, Short.MAX_VALUE)
        );

        errorMsgLb.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        errorMsgLb.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/error-16.png"))); // NOI18N

        // All three search check boxes start selected; from then on changeSearchMsg controls which
        // of them can be toggled.
        mobileCkBox.setSelected(true);
        mobileCkBox.setText("手机号");
        mobileCkBox.setOpaque(false);
        mobileCkBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mobileCkBoxActionPerformed(evt);
            }
        });

        memberCardCkBox.setSelected(true);
        memberCardCkBox.setText("会员号");
        memberCardCkBox.setOpaque(false);
        memberCardCkBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                memberCardCkBoxActionPerformed(evt);
            }
        });

        nameCkBox.setSelected(true);
        nameCkBox.setText("姓名");
        nameCkBox.setOpaque(false);
        nameCkBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nameCkBoxActionPerformed(evt);
            }
        });

        searchBtn.setText("查找");
        searchBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                searchBtnActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(mobileCkBox)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(memberCardCkBox)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(nameCkBox)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(searchTxFd)
                        .addGap(6, 6, 6)
                        .addComponent(searchBtn)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(errorMsgLb, javax.swing.GroupLayout.PREFERRED_SIZE, 19, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(nProcessingPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(24, 24, 24))))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(mobileCkBox)
                    .addComponent(memberCardCkBox)
                    .addComponent(nameCkBox))
                .addGap(8, 8, 8)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(searchTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(errorMsgLb, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(nProcessingPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(searchBtn))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(customerPane, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 302, Short.MAX_VALUE)
                    .addComponent(jPanel1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(customerPane, javax.swing.GroupLayout.DEFAULT_SIZE, 137, Short.MAX_VALUE))
        );

        jScrollPane1.setViewportView(jPanel3);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens the add/edit member dialog for the current customer. In update mode the dialog always
     * opens as an update. In add mode it opens as an update only when the customer already has a
     * member level and the walk-in radio is not selected, and as an add otherwise. A returned
     * customer is merged into the panel and reported to customerChangeListeners.
     */
    private void addCusBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addCusBtnActionPerformed
		// Same lazy creation as in setCustomerNameAndMobile, so the dialog always receives a
		// non-null customer.
		if (curCustomer == null) {
			curCustomer = new Customer();
			curCustomer.setId(UUID.randomUUID().toString());

			if (operationType == PanelOperationType.add) {
				context.changeCustomer(curCustomer);
			}
		}
		curCustomer.setName(cusNameTxFd.getText().trim());
		// Here a blank mobile becomes an empty string rather than null.
		curCustomer.setMobile(mobileTxFd.getText().trim());
		AddOrUpdateCustomerBasicInfoPanel addOrUpdateCustomerpane = null;
		String showTitle = "";
		if (operationType == PanelOperationType.add) {
			if (curCustomer.getMemberLevel() != null && !otherRdBtn.isSelected()) {
				addOrUpdateCustomerpane = new AddOrUpdateCustomerBasicInfoPanel(PanelOperationType.update, curCustomer);
				showTitle = "修改会员信息";
			} else {
				addOrUpdateCustomerpane = new AddOrUpdateCustomerBasicInfoPanel(PanelOperationType.add, curCustomer);
				showTitle = "添加会员信息";
			}
		} else {
			addOrUpdateCustomerpane = new AddOrUpdateCustomerBasicInfoPanel(PanelOperationType.update, curCustomer);
			showTitle = "修改会员信息";
		}
		addOrUpdateCustomerpane.setCustomerInfo(cusNameTxFd.getText().trim(), mobileTxFd.getText().trim());
		addOrUpdateCustomerpane.setOperatorFinishedIsClose(true);
		NInternalDiag dialog = new NInternalDiag(showTitle, null, addOrUpdateCustomerpane);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Blocks until the internal dialog closes; a non-null return is taken as the saved
		// customer.
		Customer customer = (Customer) dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
		if (customer != null) {
			addCusBtn.setText("完善会员信息");
			mergeCustomerInfo(customer);
			fireOnCustomerChanged(customer);
		}
    }//GEN-LAST:event_addCusBtnActionPerformed

    /**
     * Enter in the search field; blank input is ignored. When mobile is the only checked box, the
     * key must parse as a non-negative long of at most 11 characters. "13800001111" passes, while
     * "138-0000", "-5" and a 20-digit key that overflows long are rejected. Any other box
     * combination sends the key without this check.
     */
    private void searchTxFdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_searchTxFdActionPerformed
        if (!StringUtil.isEmpty(searchTxFd.getText().trim())) {
			if (mobileCkBox.isSelected() && !nameCkBox.isSelected() && !memberCardCkBox.isSelected()) {
				String str = searchTxFd.getText().trim();
				try {
					long ln = Long.parseLong(str);
					if (ln < 0 || str.length() > 11) {
						UIUtilities.warningDlg(searchTxFd, "手机号格式不正确");
						return;
					}
				} catch (Exception ex) {
					UIUtilities.warningDlg(searchTxFd, "手机号格式不正确");
					return;
				}

			}
			// Clears any error styling on the field before the query starts.
			NComponentStyleTool.normalStyle(searchTxFd);
			getCustomersByMobileOrCardNum();
		}
    }//GEN-LAST:event_searchTxFdActionPerformed

    /**
     * Member mode hides and disables the entry fields and starts a new customer with
     * MemberLevelEnum.normal and an empty name, registered in the context. The fields are cleared
     * before curCustomer is replaced, so the listener writes from that clearing land on the
     * previous customer.
     */
    private void memberRdBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_memberRdBtnActionPerformed
        jLabel4.setVisible(false);
		jLabel1.setVisible(false);
		cusNameTxFd.setVisible(false);
		jLabel9.setVisible(false);
		mobileTxFd.setVisible(false);

		mobileTxFd.setEnabled(false);
		cusNameTxFd.setEnabled(false);
		mobileTxFd.setText("");
		cusNameTxFd.setText("");

		curCustomer = new Customer();
		curCustomer.setId(UUID.randomUUID().toString());
		curCustomer.setName("");
		curCustomer.setMemberLevel(MemberLevelEnum.normal);

		addCusBtn.setText("记录为普通会员");
		context.changeCustomer(curCustomer);

		customerDetailInfoPanel1.setCustomerDetailInfo(curCustomer);
    }//GEN-LAST:event_memberRdBtnActionPerformed

    /**
     * Walk-in mode shows and enables the entry fields and sets the name to this radio's label
     * text. It then starts a new customer with that name and no member level, registered in the
     * context.
     */
    private void otherRdBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_otherRdBtnActionPerformed
        jLabel4.setVisible(true);
		jLabel1.setVisible(true);
		cusNameTxFd.setVisible(true);
		jLabel9.setVisible(true);
		mobileTxFd.setVisible(true);

		addCusBtn.setText("记录为普通会员");

		mobileTxFd.setEnabled(true);
		cusNameTxFd.setEnabled(true);
		mobileTxFd.setText("");
		cusNameTxFd.setText("散客");

		curCustomer = new Customer();
		curCustomer.setId(UUID.randomUUID().toString());
		curCustomer.setName(cusNameTxFd.getText().trim());

		context.changeCustomer(curCustomer);
		customerDetailInfoPanel1.setCustomerDetailInfo(curCustomer);
    }//GEN-LAST:event_otherRdBtnActionPerformed

    /**
     * Each check-box toggle only refreshes the hint and which boxes are enabled; the flags
     * themselves are read again at search time.
     */
    private void mobileCkBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mobileCkBoxActionPerformed
        changeSearchMsg();
    }//GEN-LAST:event_mobileCkBoxActionPerformed

    private void memberCardCkBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_memberCardCkBoxActionPerformed
        changeSearchMsg();
    }//GEN-LAST:event_memberCardCkBoxActionPerformed

    private void nameCkBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_nameCkBoxActionPerformed
        changeSearchMsg();
    }//GEN-LAST:event_nameCkBoxActionPerformed

    /**
     * Resets to a walk-in customer with an empty search. curCustomer is replaced before the fields
     * are set, so the listener writes from those setText calls go to the new customer, leaving its
     * mobile null and its name equal to the otherRdBtn label text.
     */
    private void researchBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_researchBtnActionPerformed

        searchTxFd.setText("");
		changeSearchMsg();
		setDefaultFocus();
		addCusBtn.setText("记录为普通会员");

		curCustomer = new Customer();
		curCustomer.setId(UUID.randomUUID().toString());
		curCustomer.setName("散客");

		cusNameTxFd.setText("散客");
		mobileTxFd.setText("");

		context.changeCustomer(curCustomer);
		customerDetailInfoPanel1.setCustomerDetailInfo(curCustomer);
		fireOnCustomerChanged(curCustomer);
    }//GEN-LAST:event_researchBtnActionPerformed

    /**
     * Applies the same checks and starts the same query as pressing Enter in searchTxFd.
     */
    private void searchBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_searchBtnActionPerformed
    	if (!StringUtil.isEmpty(searchTxFd.getText().trim())) {
			if (mobileCkBox.isSelected() && !nameCkBox.isSelected() && !memberCardCkBox.isSelected()) {
				String str = searchTxFd.getText().trim();
				try {
					long ln = Long.parseLong(str);
					if (ln < 0 || str.length() > 11) {
						UIUtilities.warningDlg(searchTxFd, "手机号格式不正确");
						return;
					}
				} catch (Exception ex) {
					UIUtilities.warningDlg(searchTxFd, "手机号格式不正确");
					return;
				}

			}
			NComponentStyleTool.normalStyle(searchTxFd);
			getCustomersByMobileOrCardNum();
		}
    }//GEN-LAST:event_searchBtnActionPerformed

	/**
	 * Rebuilds the search hint from the three check boxes and sets which boxes can be toggled.
	 * Whenever only one box is selected, that box is disabled, so it cannot be cleared. For
	 * example, mobile alone gives the mobile-only hint with mobileCkBox disabled, while mobile
	 * plus name leaves all three enabled.
	 */
	private void changeSearchMsg() {
		String msg = "";

		if (mobileCkBox.isSelected()) {
			nameCkBox.setEnabled(true);
			memberCardCkBox.setEnabled(true);
			if (memberCardCkBox.isSelected()) {
				mobileCkBox.setEnabled(true);
				if (nameCkBox.isSelected()) {
					msg = "输入手机号/会员号/姓名回车检索";
				} else {
					msg = "输入手机号/会员号回车检索";
				}
			} else {
				if (nameCkBox.isSelected()) {
					mobileCkBox.setEnabled(true);
					msg = "输入手机号/姓名回车检索";
				} else {
					mobileCkBox.setEnabled(false);
					msg = "输入手机号回车检索";
				}
			}
		} else {

			if (memberCardCkBox.isSelected()) {
				mobileCkBox.setEnabled(true);
				if (nameCkBox.isSelected()) {
					memberCardCkBox.setEnabled(true);
					nameCkBox.setEnabled(true);
					msg = "输入会员号/姓名回车检索";
				} else {
					memberCardCkBox.setEnabled(false);
					msg = "输入会员号回车检索";
				}
			} else {
				// With mobile and card both cleared, nameCkBox is disabled and the other two are
				// enabled; if name is cleared too, the hint text is empty.
				mobileCkBox.setEnabled(true);
				nameCkBox.setEnabled(false);
				memberCardCkBox.setEnabled(true);
				if (nameCkBox.isSelected()) {
					msg = "输入姓名回车检索";
				}

			}

		}
		// The old hinter is destroyed before the new one is attached, so only one hint is painted.
		nTextHinter.destoryMe();
		nTextHinter = NTextHinter.attach(msg, searchTxFd);
		searchTxFd.repaint();
	}

	/**
	 * Applies a customer returned by the add/edit dialog. It selects the member radio without
	 * firing its handler, locks and fills the entry fields and shows the record. It then copies
	 * the listed profile fields into curCustomer, which keeps its own id, and stores the dialog's
	 * object in the context. Both callers create curCustomer first.
	 */
	private void mergeCustomerInfo(Customer customer) {
		wrap.show("CONTENT");
		this.memberRdBtn.setSelected(true);
		this.cusNameTxFd.setEnabled(false);
		this.mobileTxFd.setEnabled(false);
		// These setText calls reach the field listeners, which write the name and mobile into
		// curCustomer before the explicit copy below overwrites them.
		this.cusNameTxFd.setText(customer.getName());
		this.mobileTxFd.setText(customer.getMobile());
		cardPane.setVisible(true);

		customerDetailInfoPanel1.setCustomerDetailInfo(customer);

		curCustomer.setName(customer.getName());
		curCustomer.setGender(customer.getGender());
		curCustomer.setBirthday(customer.getBirthday());
		curCustomer.setMobile(customer.getMobile());
		curCustomer.setWechat(customer.getWechat());
		curCustomer.setQq(customer.getQq());
		curCustomer.setEmail(customer.getEmail());
		curCustomer.setAddress(customer.getAddress());
		curCustomer.setMemberLevel(customer.getMemberLevel());
		curCustomer.setMemberLabel(customer.getMemberLabel());
		curCustomer.setMemo(customer.getMemo());
		curCustomer.setCreateTime(customer.getCreateTime());
		curCustomer.setCreater(customer.getCreater());
		curCustomer.setModifier(customer.getModifier());
		curCustomer.setModifyTime(customer.getModifyTime());
		context.updateCustomerBasicInfo(customer);
	}

	/**
	 * Seq reported by the latest onStarted of the search agent; onSucceeded and onFailed ignore
	 * callbacks carrying any other seq.
	 */
	private long getCustomerByMobileSeq = 0;

	// 根据手机号获取顾客信息的监听器
	private AgentListener<List<Customer>> getCustomerInfoByMobileAgentLis = new AgentListener<List<Customer>>() {
		@Override
		public void onStarted(long seq) {
			// Shows the spinner in place of any earlier error icon, and tells
			// customerChangeListeners that a search started.
			getCustomerByMobileSeq = seq;
			errorMsgLb.setVisible(false);
			nProcessingPanel1.setVisible(true);
			nProcessingPanel1.setIndeterminate(true);
			fireOnQueryStart();
		}

		@Override
		public void onSucceeded(List<Customer> result, long seq) {
			if (getCustomerByMobileSeq != seq) {
				return;
			}

			nProcessingPanel1.setIndeterminate(false);
			nProcessingPanel1.setVisible(false);
			fireOnQuerySuccess(result);
			// No match: the appointment is cleared and the panel falls back to an editable walk-in
			// customer built from the search text.
			if (result == null || result.isEmpty()) {
				context.setAppointmentInfo(null);
				fireOnAppointmentChanged(null);
				setIndividualInfo2Pane();
			} else {
				// A single match is applied directly and its details are fetched, as if it had
				// been picked from the list.
				if (result.size() == 1) {
					curCustomer = result.get(0);
					setCustomerInfo2Pane();

					context.updateCustomerBasicInfo(curCustomer);

					getCustomerDetailInfoAgent.setCustomer(curCustomer);
					getCustomerDetailInfoAgent.start();

					fireOnCustomerChanged(curCustomer);
				} else {
					// Several matches: the list is placed just below searchTxFd in screen
					// coordinates at 300×400. A field at (200, 150) with preferred height 28 opens
					// it at (200, 178). Showing the list is left to customerChangeListeners.
					chooseCustomerPane.setCustomersAndKey(searchTxFd.getText().trim(), result);

					// getLocationOnScreen requires searchTxFd to be showing; Swing throws
					// IllegalComponentStateException otherwise.
					int x = searchTxFd.getLocationOnScreen().x;
					int y = searchTxFd.getLocationOnScreen().y + searchTxFd.getPreferredSize().height;
					chooseCustomerPane.setPreferredSize(new Dimension(300, 400));
					fireOnShowCustomerList(x, y, chooseCustomerPane);
				}
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if (getCustomerByMobileSeq != seq) {
				return;
			}

			nProcessingPanel1.setIndeterminate(false);
			nProcessingPanel1.setVisible(false);
			// The error text is shown only as a tooltip on the icon; listeners receive the message
			// and code.
			errorMsgLb.setVisible(true);
			NToolTip.attach(errorMsgLb, errMsg);

			fireOnQueryFailed(errMsg, errCode);
		}
	};

	/**
	 * Seq reported by the latest onStarted of the detail agent; callbacks carrying any other seq
	 * are ignored.
	 */
	private long getCustomerDetailSeq = 0;

	// 根据顾客信息获取顾客详细信息的监听器
	private AgentListener<Customer> getCustomerDetailInfoListener = new AgentListener<Customer>() {
		@Override
		public void onStarted(long seq) {
			cardPane.setVisible(true);
			getCustomerDetailSeq = seq;
			// The radios are disabled while the detail load runs, so the customer cannot be
			// swapped mid-load; onSucceeded and onFailed re-enable them.
			memberRdBtn.setEnabled(false);
			otherRdBtn.setEnabled(false);

			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			nWaitingPanel1.setIndeterminate(true);
			wrap.show("WAIT");
		}

		@Override
		public void onSucceeded(Customer result, long seq) {
			if (getCustomerDetailSeq != seq) {
				return;
			}
			memberRdBtn.setEnabled(true);
			otherRdBtn.setEnabled(true);
			// A non-null result replaces curCustomer and becomes the context's customer; a null
			// result keeps the current customer.
			if (result != null) {
				curCustomer = result;

				customerDetailInfoPanel1.setCustomerDetailInfo(curCustomer);
				context.changeCustomer(curCustomer);

				nWaitingPanel1.setIndeterminate(false);
				wrap.show("CONTENT");

				if (!isAppointment) {
					// Appointments come first: today's consumptions are offered only when the
					// customer has no appointments today.
					List<AppointmentInfo> curDayAppoints = result.getCurDayAppoints();
					if (curDayAppoints != null && curDayAppoints.size() > 0) {
						ChooseAppointmentPanel choosePane = new ChooseAppointmentPanel();
						choosePane.setData(curDayAppoints, result.getName());
						AppointmentInfo info = choosePane.showMe(ConsumptionOfCustomerInfoPanel.this);
						if (info != null) {
							info.setCustomer(result);
							info.getCustomer().getCurDayAppoints().clear();

							// The pane is locked and the listeners and context hear about the
							// appointment before context.addConsumptionByAppointment runs.
							setPaneEnabled(false);
							fireOnAppointmentChanged(info);
							context.setAppointmentInfo(info);

							context.addConsumptionByAppointment(info);
						} else {

							// Closing the chooser without a pick clears any appointment.
							context.setAppointmentInfo(null);
							fireOnAppointmentChanged(null);
						}
					} else {
						context.setAppointmentInfo(null);
						fireOnAppointmentChanged(null);
						List<Consumption> curDayConsumptions = result.getCurDayConsumptions();
						if (curDayConsumptions != null && curDayConsumptions.size() > 0) {
							ChooseConsumptionsPanel choosePane = new ChooseConsumptionsPanel();
							choosePane.setData(curDayConsumptions, result.getName());
							Consumption info = choosePane.showMe(ConsumptionOfCustomerInfoPanel.this);
							if (info != null) {
								// setPaneEnabled(false) runs while operationType still holds its
								// earlier value, so coming from add mode it takes the add branch.
								// addCusBtn is then re-enabled, keeping the member dialog
								// reachable.
								setPaneEnabled(false);
								addCusBtn.setEnabled(true);
								// The consumption's discount configs are copied onto the customer
								// before the customer is attached to the consumption.
								curCustomer.setCustomerDiscountConfigs(info.getCustomerDiscountConfigs());
								info.setCustomer(curCustomer);

								context.updateConsumption(info);

								// Picking an existing consumption switches the panel to update
								// mode, and listeners receive the consumption together with that
								// mode.
								operationType = PanelOperationType.update;
								fireOnConsumptionChanged(info, operationType);
							}
						}
					}
				}
			} else {
				// A null detail result keeps the basic record already shown and just leaves the
				// waiting card.
				customerDetailInfoPanel1.setCustomerDetailInfo(curCustomer);
				context.changeCustomer(curCustomer);
				nWaitingPanel1.setIndeterminate(false);
				wrap.show("CONTENT");
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if (getCustomerDetailSeq != seq) {
				return;
			}
			// On failure the WAIT card stays up, showing the error message and code in place of
			// the detail card.
			memberRdBtn.setEnabled(true);
			otherRdBtn.setEnabled(true);
			nWaitingPanel1.showMsgMode(errMsg, errCode,10);
			nWaitingPanel1.setIndeterminate(false);
			wrap.show("WAIT");
		}
	};

	/**
	 * Sets up an editable walk-in customer from the search text. The name gets the trimmed search
	 * text, and the mobile gets it only when mobileCkBox is checked and the text matches
	 * CommonValidationTool.MOBILE. A new customer is then built from the fields, pushed to the
	 * context and announced.
	 */
	private void setIndividualInfo2Pane() {
		jLabel4.setVisible(true);
		jLabel1.setVisible(true);
		cusNameTxFd.setVisible(true);
		jLabel9.setVisible(true);
		mobileTxFd.setVisible(true);
		wrap.show("CONTENT");
		cardPane.setVisible(true);

		this.cusNameTxFd.setEnabled(true);
		this.mobileTxFd.setEnabled(true);
		this.otherRdBtn.setSelected(true);
		// These setText calls fire the field listeners, which write into the previous curCustomer,
		// or a lazily created one, before it is replaced below.
		this.cusNameTxFd.setText(searchTxFd.getText().trim());

		if (mobileCkBox.isSelected()) {
			if (Pattern.matches(CommonValidationTool.MOBILE, searchTxFd.getText().trim()))
				mobileTxFd.setText(searchTxFd.getText().trim());
			else {
				mobileTxFd.setText("");
			}
		} else {
			mobileTxFd.setText("");
		}

		// Built after the fields are filled, so its name and mobile come from them; a blank mobile
		// is left unset.
		curCustomer = new Customer();
		curCustomer.setId(UUID.randomUUID().toString());
		curCustomer.setName(cusNameTxFd.getText().trim());
		if (!StringUtil.isEmpty(mobileTxFd.getText().trim())) {
			curCustomer.setMobile(mobileTxFd.getText().trim());
		}

		context.changeCustomer(curCustomer);
		customerDetailInfoPanel1.setCustomerDetailInfo(curCustomer);

		addCusBtn.setText("记录为普通会员");

		fireOnCustomerChanged(curCustomer);
	}

	/**
	 * Shows a looked-up customer. The entry fields are hidden but still filled from curCustomer,
	 * because validataInfo and the dialog code read the name and mobile from these fields.
	 */
	private void setCustomerInfo2Pane() {
		jLabel4.setVisible(false);
		jLabel1.setVisible(false);
		cusNameTxFd.setVisible(false);
		jLabel9.setVisible(false);
		mobileTxFd.setVisible(false);

		cardPane.setVisible(true);

		// A customer without a member level counts as walk-in and selects otherRdBtn; any member
		// level selects memberRdBtn.
		if (curCustomer != null && (curCustomer.getMemberLevel() == null)) {
			otherRdBtn.setSelected(true);
		} else {
			memberRdBtn.setSelected(true);
		}
		mobileTxFd.setEnabled(false);
		cusNameTxFd.setEnabled(false);
		mobileTxFd.setText(curCustomer.getMobile());
		cusNameTxFd.setText(curCustomer.getName());

		customerDetailInfoPanel1.setCustomerDetailInfo(curCustomer);

		if (curCustomer.getMemberLevel() == null) {
			addCusBtn.setText("记录为普通会员");
		} else {
			addCusBtn.setText("完善会员信息");
		}
	}

	public void addCustomerChangeListener(CustomerChangeListener lis) {
		if (!customerChangeListeners.contains(lis)) {
			customerChangeListeners.add(lis);
		}
	}

	public void removeCustomerChangeListener(CustomerChangeListener lis) {
		if (customerChangeListeners.contains(lis)) {
			customerChangeListeners.remove(lis);
		}
	}

	/**
	 * Locks or unlocks the panel. In update mode the search, entry fields, radios and re-search
	 * are disabled whatever b is. In add mode the search and entry fields follow b only with the
	 * walk-in radio selected; a selected member radio keeps them disabled. addCusBtn follows b in
	 * both modes, and the three check boxes are disabled in every case.
	 */
	public void setPaneEnabled(boolean b) {
		if (operationType == PanelOperationType.update) {
			searchTxFd.setEnabled(false);
			searchBtn.setEnabled(false);
			mobileTxFd.setEnabled(false);
			cusNameTxFd.setEnabled(false);
			memberRdBtn.setEnabled(false);
			otherRdBtn.setEnabled(false);
			researchBtn.setEnabled(false);
		} else {
			if (memberRdBtn.isSelected()) {
				searchTxFd.setEnabled(false);
				searchBtn.setEnabled(false);
				mobileTxFd.setEnabled(false);
				cusNameTxFd.setEnabled(false);
			} else {
				searchTxFd.setEnabled(b);
				searchBtn.setEnabled(b);
				mobileTxFd.setEnabled(b);
				cusNameTxFd.setEnabled(b);
			}
			memberRdBtn.setEnabled(b);
			otherRdBtn.setEnabled(b);
		}
		addCusBtn.setEnabled(b);
		mobileCkBox.setEnabled(false);
		memberCardCkBox.setEnabled(false);
		nameCkBox.setEnabled(false);
		// Re-search is enabled only in add mode, and only when b is true.
		researchBtn.setEnabled(b && operationType != PanelOperationType.update);
	}

	public void setAddCusBtnEnabled(boolean enabled) {
		addCusBtn.setEnabled(enabled);
	}

	/**
	 * Each fire method calls every registered listener in insertion order, on the calling thread.
	 */
	private void fireOnQueryStart() {
		for (CustomerChangeListener lis : customerChangeListeners) {
			lis.onSearchStart();
		}
	}

	private void fireOnQuerySuccess(List<Customer> customers) {
		for (CustomerChangeListener lis : customerChangeListeners) {
			lis.onSearchSuccess(customers);
		}
	}

	private void fireOnQueryFailed(String errMsg, int errCode) {
		for (CustomerChangeListener lis : customerChangeListeners) {
			lis.onSearchFaild(errCode, errMsg);
		}
	}

	private void fireOnShowCustomerList(int x, int y, ChooseCustomerPanel panel) {
		for (CustomerChangeListener lis : customerChangeListeners) {
			lis.showCustomerList(x, y, panel);
		}
	}

	private void fireHideChooseCustomerPane(ChooseCustomerPanel panel) {
		for (CustomerChangeListener lis : customerChangeListeners) {
			lis.hideChooseCustomerPane(panel);
		}
	}

	private void fireOnCustomerChanged(Customer customer) {
		for (CustomerChangeListener lis : customerChangeListeners) {
			lis.customerChanged(customer);
		}
	}

	/**
	 * Returns null when the customer can be saved; otherwise it returns the first failing message
	 * and styles the offending field as an error. The checks run in order: a customer exists, the
	 * trimmed name is non-blank and at most 64 characters, and for walk-in customers a non-blank
	 * mobile matches CommonValidationTool.MOBILE. A blank mobile passes, and a 65-character name
	 * fails.
	 */
	public String validataInfo() {
		if (curCustomer == null) {
			NComponentStyleTool.errorStyle(cusNameTxFd);
			return "顾客不能为空";
		} else if (StringUtil.isEmpty(cusNameTxFd.getText().trim())) {
			NComponentStyleTool.errorStyle(cusNameTxFd);
			return "顾客姓名不能为空";
		} else if (cusNameTxFd.getText().trim().length() > 64) {
			NComponentStyleTool.errorStyle(cusNameTxFd);
			return "顾客姓名不能超过64个字符";
		} else if (!StringUtil.isEmpty(mobileTxFd.getText().trim()) && otherRdBtn.isSelected()
				&& !Pattern.matches(CommonValidationTool.MOBILE, mobileTxFd.getText().trim())) {
			NComponentStyleTool.errorStyle(mobileTxFd);
			return "顾客手机号码格式有误";
		} else {
			// Only a full pass resets both fields to normal style.
			NComponentStyleTool.normalStyle(cusNameTxFd);
			NComponentStyleTool.normalStyle(mobileTxFd);
			return null;
		}
	}

	/**
	 * Same dialog flow as addCusBtnActionPerformed, but it reports through its return value. It
	 * returns true when the dialog returned a customer that was merged and false when the dialog
	 * closed without one; customerChangeListeners are not notified here.
	 */
	public boolean showAddOrUpdateCustomerPane() {
		if (curCustomer == null) {
			curCustomer = new Customer();
			curCustomer.setId(UUID.randomUUID().toString());

			if (operationType == PanelOperationType.add) {
				context.changeCustomer(curCustomer);
			}
		}
		curCustomer.setName(cusNameTxFd.getText().trim());
		curCustomer.setMobile(mobileTxFd.getText().trim());
		AddOrUpdateCustomerBasicInfoPanel addOrUpdateCustomerpane = null;
		String showTitle = "";
		if (operationType == PanelOperationType.add) {
			if (curCustomer.getMemberLevel() != null && !otherRdBtn.isSelected()) {
				addOrUpdateCustomerpane = new AddOrUpdateCustomerBasicInfoPanel(PanelOperationType.update, curCustomer);
				showTitle = "修改会员信息";
			} else {
				addOrUpdateCustomerpane = new AddOrUpdateCustomerBasicInfoPanel(PanelOperationType.add, curCustomer);
				showTitle = "添加会员信息";
			}
		} else {
			addOrUpdateCustomerpane = new AddOrUpdateCustomerBasicInfoPanel(PanelOperationType.update, curCustomer);
			showTitle = "修改会员信息";
		}
		addOrUpdateCustomerpane.setCustomerInfo(cusNameTxFd.getText().trim(), mobileTxFd.getText().trim());
		addOrUpdateCustomerpane.setOperatorFinishedIsClose(true);
		NInternalDiag dialog = new NInternalDiag(showTitle, null, addOrUpdateCustomerpane);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		Customer customer = (Customer) dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
		if (customer != null) {
			addCusBtn.setText("完善会员信息");
			mergeCustomerInfo(customer);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the panel's own object, which the field listeners keep changing as the operator
	 * types.
	 */
	public Customer getCurCustomer() {
		return curCustomer;
	}

	/**
	 * Makes the given customer current from outside: it is pushed to the context and shown, its
	 * details are fetched and listeners are told. The argument must not be null, since
	 * setCustomerInfo2Pane reads its fields.
	 */
	public void setCurCustomer(Customer curCustomer) {
		this.curCustomer = curCustomer;
		context.changeCustomer(curCustomer);
		setCustomerInfo2Pane();

		context.updateCustomerBasicInfo(curCustomer);

		getCustomerDetailInfoAgent.setCustomer(curCustomer);
		getCustomerDetailInfoAgent.start();
		fireOnCustomerChanged(curCustomer);
	}

	/**
	 * Only stores the mode; nothing is relocked or redrawn until the next call that reads
	 * operationType.
	 */
	public void setOperationType(PanelOperationType operationType) {
		this.operationType = operationType;
	}

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addCusBtn;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JPanel cardPane;
    private javax.swing.JTextField cusNameTxFd;
    private com.altarex.shop.client.ui.settlement.CustomerDetailInfoPanel customerDetailInfoPanel1;
    private javax.swing.JPanel customerPane;
    private javax.swing.JLabel errorMsgLb;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JCheckBox memberCardCkBox;
    private javax.swing.JRadioButton memberRdBtn;
    private javax.swing.JCheckBox mobileCkBox;
    private javax.swing.JTextField mobileTxFd;
    private com.mitavio.ui.NProcessingPanel nProcessingPanel1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    private javax.swing.JCheckBox nameCkBox;
    private javax.swing.JRadioButton otherRdBtn;
    private javax.swing.JButton researchBtn;
    private javax.swing.JButton searchBtn;
    private javax.swing.JTextField searchTxFd;
    // End of variables declaration//GEN-END:variables

	public void addConsumptionOfCustomerListener(ConsumptionOfCustomerListener lis) {
		// Duplicates are ignored, so each listener hears each appointment or consumption change
		// once.
		if (!listeners.contains(lis))
			listeners.add(lis);
	}

	/**
	 * Clears only the appointment/consumption listeners; customerChangeListeners are left as they
	 * are.
	 */
	public void removeAllListener() {
		listeners.clear();
	}

	/**
	 * Called with null whenever the appointment is cleared, so listeners must accept null.
	 */
	private void fireOnAppointmentChanged(AppointmentInfo info) {
		for (ConsumptionOfCustomerListener lis : listeners) {
			lis.onAppointmentChanged(info);
		}
	}

	private void fireOnConsumptionChanged(Consumption consumption, PanelOperationType operationType) {
		for (ConsumptionOfCustomerListener lis : listeners) {
			lis.onConsumptionChanged(consumption, operationType);
		}
	}
}

/*
 * Shows a company's profile, its software service status and its SMS package balance in one panel,
 * with buttons that open product selection for renewal, SMS purchase or a discount code. The
 * constructor builds the widgets and fills the profile from the client context. It then starts an
 * agent whose single listener drives three phases: waiting, success and failure. Success sets the
 * status area from the number of valid days left and switches a card panel between a message
 * table, an empty notice and a waiting panel. Gift handling keeps its own copy of pending gifts
 * and opens a selection panel once this pane sits in a window. That panel then pushes back a new
 * service state and removes each gift it has received.
 */
package com.altarex.shop.client.ui.pay;

import com.altarex.aspi.common.model.ServiceStateWrap;
import com.altarex.aspi.common.model.ShopGiftWrap;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.ProductOrder;
import com.altarex.aspi.common.pojo.ShopMsgService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.pay.GetExpiringMsgServByCompIdAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.model.pay.MessageListModel;
import com.altarex.shop.client.renderer.ExpiringMsgsTableRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.PaySeparatorUI;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PayUIUtil;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NImagePanel;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NSVGPanel;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.NazcaFormater;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * 企业信息、短信、服务状态界面
 * 
 */
public class ServiceInfoPane extends JPanel{
	
	/**
	 * Profile read from the client context in the constructor. It must be set before initUI runs,
	 * because initUI reads the name, shop name, id and creation time from it.
	 */
	private CompanyInfo companyInfo;
	
	/**
	 * Agent created and started in initLis. Its only registered listener is
	 * getExpiringMsgServiceLis, so every query result arrives there.
	 */
	private GetExpiringMsgServByCompIdAgent getExpiringMsgServByCompIdAgent = null;
	
	/**
	 * Last order from the latest successful query, stored by onSucceeded; each of the three
	 * purchase handlers passes it to SelectProductPane. It stays null until a query succeeds, so a
	 * click after a failed first query hands over null.
	 */
	private ProductOrder productOrder;
	
	/**
	 * Table model installed on jTable1 in initLis, replacing the default model built in
	 * initComponents. onSucceeded replaces its rows with the expiring SMS services.
	 */
	private MessageListModel messageListModel = new MessageListModel();
	
	/**
	 * Switches the cards of jPanel1, which initComponents registers under the names "CONTENT",
	 * "EMPTY" and "WAIT". Every show call must use exactly one of these names.
	 */
	private CardLayoutWrapper layoutWrapper = null;
	/** Creates new form ServiceInfoPane */
	public ServiceInfoPane() {
		// The order of these calls matters. companyInfo must be read before initUI uses it, and
		// initComponents must create every widget before initUI styles them and before getLineStr
		// measures jPanel2. initUI must also build layoutWrapper before initLis starts the agent,
		// whose onStarted calls layoutWrapper.show.
		companyInfo = ClientContext.getCompanyInfo();
		initComponents();
		initUI();
		initLis();
		// The explanatory text under the status is hidden here, although onSucceeded still updates
		// its text on every result.
		servicelimitTimeLb.setVisible(false);
	}
	
	/**
	 * Applies the separator look, grey captions, heading colours and 16-point fonts, then fills
	 * the profile labels from companyInfo.
	 */
	private void initUI(){
		jSeparator3.setUI(new PaySeparatorUI());
		jSeparator1.setUI(new PaySeparatorUI());
		jSeparator2.setUI(new PaySeparatorUI());
		jSeparator5.setUI(new PaySeparatorUI());
		jSeparator6.setUI(new PaySeparatorUI());
		jLabel3.setForeground(PayUIUtil.GARY_COLOR3);
		jLabel7.setForeground(PayUIUtil.GARY_COLOR3);
		jLabel5.setForeground(PayUIUtil.GARY_COLOR3);
		jLabel9.setForeground(PayUIUtil.GARY_COLOR3);
		
		jSeparator3.setForeground(PayUIUtil.SPLIT_LINE_COLOR1);
		jSeparator1.setForeground(PayUIUtil.SPLIT_LINE_COLOR1);
		jSeparator2.setForeground(PayUIUtil.SPLIT_LINE_COLOR1);
		jSeparator5.setForeground(PayUIUtil.SPLIT_LINE_COLOR1);
		jSeparator6.setForeground(PayUIUtil.SPLIT_LINE_COLOR1);
		
		jLabel2.setForeground(PayUIUtil.HEAD_FONT_COLOR);
		jLabel2.setFont(jLabel2.getFont().deriveFont(PayUIUtil.FONT_SIZE_16));
		jLabel1.setForeground(PayUIUtil.HEAD_FONT_COLOR );
		jLabel1.setFont(jLabel1.getFont().deriveFont(PayUIUtil.FONT_SIZE_16));
		jLinkLabel1.setShowUnderline(true);
		
		stateLb.setFont(stateLb.getFont().deriveFont(PayUIUtil.FONT_SIZE_16));
		jLabel6.setFont(jLabel6.getFont().deriveFont(PayUIUtil.FONT_SIZE_16));
		NComponentStyleTool.infoStyle(buyServiceBtn);
		NComponentStyleTool.infoStyle(buyMsgBtn);
		NComponentStyleTool.goodNewsStyle(discountBtn);
		stateLb.setForeground(PayUIUtil.HEAD_FONT_COLOR );
		
		// When the company name is empty, the caption switches to the shop form and the shop name
		// is shown instead. Either text is wrapped in html so that the line-break tags inserted by
		// getLineStr take effect. For example, an empty name with shop name "Rose" gives the shop
		// caption and "<html>Rose</html>".
		if (StringUtil.isEmpty(companyInfo.getName())) {
			jLabel3.setText("店铺名：");
			nameLb.setText("<html>" +getLineStr(nameLb,companyInfo.getShopName()) + "</html>");
		} else {
			jLabel3.setText("企业名：");
			nameLb.setText("<html>" + getLineStr(nameLb,companyInfo.getName()) + "</html>");
		}
		createTimeLb.setText(NazcaFormater.getSimpleDateFormat().format(companyInfo.getCreateTime()));
		idLb.setText(companyInfo.getId());
		// The wrapper is built only here, after initComponents has added the three cards to
		// jPanel1.
		layoutWrapper = new CardLayoutWrapper(jPanel1);
		// Registering for Object.class makes this renderer draw every cell type that has no more
		// specific renderer.
		jTable1.setDefaultRenderer(Object.class, new ExpiringMsgsTableRenderer());
		
		logoPane.setImage(Jk2cloudResourceUtil.readImage("about-logo.png"));
		nSVGPanel1.setSvgUrl(getClass().getResource("/com/altarex/shop/client/ui/res/service-expiring.svg"));
		
	}
	
	private void initLis(){
		// Replaces the default table model from initComponents, so the rows come only from
		// messageListModel.
		jTable1.setModel(messageListModel);
		jLinkLabel1.addActionListener(e->new
				PaymentHistoryPane().showMe(ServiceInfoPane.this));
		
		// The listener is registered before start() so that the callbacks of this query reach it.
		// Starting here runs one query per constructed pane; updateServiceInfo can later feed
		// further results through the same listener.
		getExpiringMsgServByCompIdAgent = new GetExpiringMsgServByCompIdAgent();
		getExpiringMsgServByCompIdAgent.addListener(getExpiringMsgServiceLis);
		getExpiringMsgServByCompIdAgent.start();
		
		
	}

	public void showMe(JComponent parent){
		// Wraps this pane in an internal dialog with a close button. The dialog is disposed on
		// close, and it is shown over the given parent component.
		NInternalDiag nid = new NInternalDiag("服务与缴费", this);
		nid.setCloseButtonVisible(true);
		nid.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		nid.showInternalDiag(parent);
	}
	
	/** 待领取的礼包 */
	private List<ShopGiftWrap> shopGiftWraps = null;

	/** 正在显示的礼包选择界面 */
	private WaitReceiveShopGiftListPanel giftListPane = null;

	/**
	 * 设置待领取的礼包；本界面显示后即弹出礼包选择界面
	 */
	public void setShopGiftWrap(List<ShopGiftWrap> shopGiftWraps){
		// Copies the list so later removals in updateShopGiftList leave the caller's list
		// untouched; a null argument makes the ArrayList copy constructor throw. invokeLater
		// defers the popup to a later pass of the event thread. If the pane is still not inside a
		// root pane at that point, showReceivePromotedProductPane shows nothing.
		this.shopGiftWraps = new ArrayList<ShopGiftWrap>(shopGiftWraps);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				showReceivePromotedProductPane();
			}
		});
	}

	/**
	 * 在本界面上弹出礼包选择界面；没有待领取的礼包、本界面未显示或已弹出时不做任何事
	 */
	public void showReceivePromotedProductPane(){
		// Returns early in three cases: no gifts remain, the pane is not yet inside a root pane
		// (getRootPane is null until it is added to a window), or giftListPane is set. The field
		// is non-null only while showMe runs, so a call made from within that run returns instead
		// of opening a second panel.
		if(shopGiftWraps == null || shopGiftWraps.isEmpty() || getRootPane() == null || giftListPane != null){
			return;
		}
		giftListPane = new WaitReceiveShopGiftListPanel();
		// The back reference lets the gift panel call updateServiceInfo and updateShopGiftList
		// after a gift is received.
		giftListPane.setServiceInfoPane(this);
		giftListPane.setShopGiftWrap(shopGiftWraps);
		giftListPane.showMe(this);
		giftListPane = null;
	}

	/**
	 * 领取礼包后按新的服务状态刷新界面
	 */
	public void updateServiceInfo(ServiceStateWrap wrap){
		// Reuses the success path of the query listener with sequence 0. A service state returned
		// after receiving a gift therefore redraws the status, message list and buttons exactly as
		// a fresh query result would. As with any Swing widget update, it must be called on the
		// event thread.
		getExpiringMsgServiceLis.onSucceeded(wrap, 0);
	}

	/**
	 * 领取后的礼包不再待领取
	 */
	public void updateShopGiftList(ShopGiftWrap received){
		// Iterates over a copy, so removing from shopGiftWraps inside the loop does not disturb
		// the iteration. Every entry whose gift id equals the received one is removed, duplicates
		// included. For example, ids [A, B, A] with A received leave [B]. With no gift list set,
		// nothing happens.
		if(shopGiftWraps != null){
			for(ShopGiftWrap wrap : new ArrayList<ShopGiftWrap>(shopGiftWraps)){
				if(wrap.getShopGift().getGiftId().equals(received.getShopGift().getGiftId())){
					shopGiftWraps.remove(wrap);
				}
			}
		}
	}

	/**
	 * Listener of the query agent, also called directly by updateServiceInfo. It performs every
	 * state switch of the status area, the message area and the buttons.
	 */
	private AgentListener<ServiceStateWrap> getExpiringMsgServiceLis = new AgentListener<ServiceStateWrap>() {
		
		@Override
		public void onStarted(long seq) {
			// Puts both areas into a waiting state and disables the buttons and the history link.
			// No purchase can then start until the query ends and productOrder is refreshed.
			stateLb.setText("查询中...");
			totalLb.setText("查询中...");
			totalLb.setForeground(stateLb.getForeground());
			nWaitingPanel1.showWaitingMode("查询中...");
			layoutWrapper.show("WAIT");
			jLinkLabel1.setEnabled(false);
			
			discountBtn.setEnabled(false);
			buyServiceBtn.setEnabled(false);
			buyMsgBtn.setEnabled(false);
		}
		
		@Override
		public void onSucceeded(ServiceStateWrap result, long seq) {
			// productOrder is saved first, so the buttons enabled at the end of this method pass
			// the new order.
			productOrder = result.getLastOrder();
			
			//使用天数
			serviceDaysLb.setText(result.getUsedServiceDays() + "天");
			
			// With no expiry time, the version and expiry rows and the icon are hidden, the state
			// text is cleared, and the title shows a placeholder in red.
			if(result.getServiceExpireTime() == null){
				//没有服务到期时间
				jLabel6.setText("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u2014 \u2014");
				jLabel6.setForeground(Color.decode("#e23023"));
				jLabel8.setVisible(false);
				jLabel11.setVisible(false);
				nSVGPanel1.setVisible(false);
				stateLb.setText("");
				jLabel10.setVisible(false);
				jLabel12.setVisible(false);
			}else{
				// The else branch restores the title text, black colour and version row that the
				// no-expiry branch may have changed on an earlier call.
				jLabel6.setText("您的“云集客美业管理系统”订阅服务");
				jLabel6.setForeground(Color.BLACK);
				jLabel8.setVisible(true);
				jLabel11.setVisible(true);
				nSVGPanel1.setVisible(true);
				
				jLabel11.setText(result.getEditionType().toString());
				int serviceValidDays = result.getServiceValidDays();
				// The number of valid days picks one of three states. Above 30 is normal, with a
				// green state and the normal icon; 1 to 30 is about to expire, with gold and the
				// expiring icon; 0 or below is expired, with red and the expired icon. For
				// example, 31 gives normal, 30 gives about to expire and 0 gives expired.
				if(serviceValidDays > 0){
					//未过期
					jLabel10.setVisible(true);
					jLabel12.setVisible(true);
					// In both unexpired states the second row shows the expiry date as a Chinese
					// date string.
					jLabel12.setText(NazcaFormater.getChineseDateString(result.getServiceExpireTime()));
					if(serviceValidDays > 30){
						//正常
						stateLb.setText("正常");
						stateLb.setForeground(Color.decode("#2bb59a"));
						nSVGPanel1.setSvgUrl(getClass().getResource("/com/altarex/shop/client/ui/res/service-normal.svg"));
						servicelimitTimeLb.setText("<html>软件服务到期后，您在90天内仍可正常使用本软件，90天后系统将冻结您的账号，为确保正常使用请及时续费。");
					}else{
						//即将到期
						stateLb.setText("即将到期");
						stateLb.setForeground(Color.decode("#cfa972"));
						nSVGPanel1.setSvgUrl(getClass().getResource("/com/altarex/shop/client/ui/res/service-expiring.svg"));
						servicelimitTimeLb.setText("<html>您的服务即将到期，您在90天内仍可正常使用本软件，90天后系统将冻结您的账号，为确保正常使用请及时续费。");
					}
				}else{
					//已过期
					jLabel10.setVisible(true);
					jLabel12.setVisible(true);
					stateLb.setText("已过期");
					stateLb.setForeground(Color.decode("#e23023"));
					// For expired service the second row is relabelled and shows the overdue days
					// as the negated valid days. For example, -12 valid days gives "12天".
					jLabel10.setText("超期使用");
					jLabel12.setText(-serviceValidDays + "天");
					nSVGPanel1.setSvgUrl(getClass().getResource("/com/altarex/shop/client/ui/res/service-expired.svg"));
					servicelimitTimeLb.setText("<html>您的服务已经到期，账户可能随时被关闭，为确保您正常使用本软件，请尽快续费并联系我们的销售人员，否则可能产生账户关闭、数据丢失等问题");
				}
			}
			
			// Restores the total colour that onStarted had copied from stateLb.
			totalLb.setForeground(Color.decode("#4695D5"));
			List<ShopMsgService> expiringMsgServices = result.getExpiringMsgService();
			// A null or empty list shows the EMPTY card and sets the total to 0.
			// getMsgAvailableCount is read only when there are rows to show.
			if(expiringMsgServices != null && !expiringMsgServices.isEmpty()){
				messageListModel.setDatas(expiringMsgServices);
				layoutWrapper.show("CONTENT");
				totalLb.setText("剩余总数:" + result.getMsgAvailableCount()  + "条");
				totalLb.setVisible(true);
			}else{
				layoutWrapper.show("EMPTY");
				generalMessagePanel1.showMessage();
				totalLb.setText("剩余总数:0条");
				totalLb.setVisible(true);
			}
			// The buttons and link are re-enabled after either message branch, undoing onStarted.
			discountBtn.setEnabled(true);
			buyServiceBtn.setEnabled(true);
			buyMsgBtn.setEnabled(true);
			jLinkLabel1.setEnabled(true);
		}
		
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// Every text label reports failure, and the WAIT card switches from its spinner to
			// message mode with the error text and code. The buttons and link are re-enabled, so a
			// purchase can still start with productOrder from any earlier success, or null if
			// there was none.
			stateLb.setText("查询失败!");
			totalLb.setText("查询失败!");
			serviceDaysLb.setText("查询失败!");
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			layoutWrapper.show("WAIT");
			discountBtn.setEnabled(true);
			buyServiceBtn.setEnabled(true);
			buyMsgBtn.setEnabled(true);
			jLinkLabel1.setEnabled(true);
		}
	};
	
	// Variables declaration - do not modify//
    private JButton buyMsgBtn;
    private JButton buyServiceBtn;
    private JLabel createTimeLb;
    private JButton discountBtn;
    private GeneralMessagePanel generalMessagePanel1;
    private JLabel idLb;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLinkLabel jLinkLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JTable jTable1;
    private NImagePanel logoPane;
    private NSVGPanel nSVGPanel1;
    private NWaitingPanel nWaitingPanel1;
    private JLabel nameLb;
    private JLabel serviceDaysLb;
    private JLabel servicelimitTimeLb;
    private JLabel stateLb;
    private JLabel totalLb;

	/**
	 * 按标签可用宽度插入换行标记,实现自动换行
	 * 
	 * @param label - 标签组件
	 * @param content - 内容字符串
	 */
    private String getLineStr(JLabel label, String content) {
		// Measures content with the label's current font. Text that already fits in perWidth is
		// returned unchanged, with no tags added.
		String type = content;
		String typeStr = new String();
		String newTypeStr = "";
		FontMetrics fMetrics = label.getFontMetrics(label.getFont());
		int textW = fMetrics.stringWidth(content);
		// The available width is jPanel2's preferred width minus the caption label's preferred
		// width, minus 30 pixels scaled by the look-and-feel factor and rounded up. For example,
		// 300 − 60 − ceil(30 × 1.0) = 210. Both preferred sizes exist only after initComponents
		// has run.
		double perWidth = jPanel2.getPreferredSize().getWidth() - jLabel3.getPreferredSize().width
				- (int)Math.ceil(2*15*NazcaLAFTool.getScaleFact());
		if (textW <= perWidth) {
			typeStr = content;
		} else {
			// typeStr collects the whole result, while newTypeStr holds only the current line, so
			// each width test measures one line at a time.
			for (int i = 0; i < type.toCharArray().length; i++) {
				typeStr += type.charAt(i);
				newTypeStr += type.charAt(i);
				boolean flag = false; // 英文标志
				boolean line = false; // 已换行标志
				// Characters from 0x4E00 to 0x9FBB are appended without a width check; only other
				// characters can trigger a break. A text made only of characters in that range
				// therefore never gets a break tag, however wide it is.
				if (type.charAt(i) >= 0x4E00 && type.charAt(i) <= 0x9FBB) {
					// 中文
				} else { // 英文
					flag = true;
				}
				if (flag) {
					int w = fMetrics.stringWidth(newTypeStr);
					// Breaks when the current line exceeds perWidth less a 10-pixel margin. The
					// tag goes after the character that crossed the limit, and the line buffer is
					// then emptied. With perWidth 210, a line that reaches 201 pixels ends at that
					// character.
					if (w > (perWidth - 10.0)) {
						typeStr += "<br/>";
						newTypeStr += "<br/>";
						line = true;
					}
				}
				if (line) {
					newTypeStr = "";
				}
			}
		}
		return typeStr;
	}
    
    /**
     * Builds the widget tree. jPanel2 is the left profile column, and jPanel7 stacks the service
     * panel jPanel6 over the SMS panel jPanel3. jPanel1 inside jPanel3 is the card panel. initUI
     * and the listener overwrite the texts set here for the profile, state, days and total labels.
     */
    private void initComponents() {
        jPanel2 = new JPanel();
        jLabel3 = new JLabel();
        nameLb = new JLabel();
        jLabel7 = new JLabel();
        idLb = new JLabel();
        jLabel5 = new JLabel();
        createTimeLb = new JLabel();
        jLabel9 = new JLabel();
        serviceDaysLb = new JLabel();
        jLinkLabel1 = new JLinkLabel();
        jSeparator3 = new JSeparator();
        logoPane = new NImagePanel();
        jPanel7 = new JPanel();
        jPanel6 = new JPanel();
        jLabel2 = new JLabel();
        jSeparator1 = new JSeparator();
        jPanel4 = new JPanel();
        jLabel12 = new JLabel();
        jLabel6 = new JLabel();
        jLabel8 = new JLabel();
        jLabel11 = new JLabel();
        jLabel10 = new JLabel();
        nSVGPanel1 = new NSVGPanel();
        servicelimitTimeLb = new JLabel();
        stateLb = new JLabel();
        jSeparator6 = new JSeparator();
        buyServiceBtn = new JButton();
        discountBtn = new JButton();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        jSeparator2 = new JSeparator();
        jSeparator5 = new JSeparator();
        buyMsgBtn = new JButton();
        totalLb = new JLabel();
        jPanel1 = new JPanel();
        jPanel5 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        jLabel4 = new JLabel();
        generalMessagePanel1 = new GeneralMessagePanel();
        nWaitingPanel1 = new NWaitingPanel();

        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jLabel3.setText("企业名：");

        nameLb.setText("示例美容工作室");

        jLabel7.setText("企业号：");

        idLb.setText("11092");

        jLabel5.setText("注册时间：");

        createTimeLb.setText("2016-12-14");

        jLabel9.setText("已服务：");

        serviceDaysLb.setText("查询中...");

        jLinkLabel1.setText("购买历史");
        jLinkLabel1.setFont(jLinkLabel1.getFont().deriveFont(jLinkLabel1.getFont().getSize()+2f));

        jSeparator3.setForeground(new Color(231, 231, 231));
        jSeparator3.setOrientation(SwingConstants.VERTICAL);

        // The logo and the history link share a column to the left of a vertical separator.
        // Caption and value rows stack below the logo. A gap of at least 476 pixels pushes the
        // link to the bottom, and nameLb keeps a fixed width of 153.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLinkLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                                .addComponent(logoPane, GroupLayout.PREFERRED_SIZE, 213, GroupLayout.PREFERRED_SIZE))
                            .addGap(10, 10, 10))
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel9, Alignment.TRAILING)
                                .addComponent(jLabel5, Alignment.TRAILING)
                                .addComponent(jLabel7, Alignment.TRAILING)
                                .addComponent(jLabel3, Alignment.TRAILING))
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING, false)
                                    .addComponent(createTimeLb, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE)
                                    .addComponent(idLb, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(serviceDaysLb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                    .addGap(1, 1, 1)
                                    .addComponent(nameLb, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE)
                                    .addGap(6, 6, 6)))))
                        .addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jSeparator3)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addComponent(logoPane, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                            .addGap(18, 18, 18)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel3)
                                .addComponent(nameLb))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel7)
                                .addComponent(idLb))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel5)
                                .addComponent(createTimeLb))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel9)
                                .addComponent(serviceDaysLb))
                            .addPreferredGap(ComponentPlacement.RELATED, 476, Short.MAX_VALUE)
                            .addComponent(jLinkLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGap(20, 20, 20))
        );

        // jPanel6 grid: row 0 holds the title and row 1 the separator, both spanning four columns.
        // Rows 2 and 3 hold the status panel in column 0, a vertical separator in column 1, and in
        // column 2 the renewal button above the discount button.
        jPanel6.setBorder(BorderFactory.createEmptyBorder(10, 20, 20, 20));
        jPanel6.setLayout(new GridBagLayout());

        jLabel2.setFont(jLabel2.getFont());
        jLabel2.setText("软件服务状态");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        jPanel6.add(jLabel2, gridBagConstraints);

        jSeparator1.setForeground(new Color(231, 231, 231));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 1;
        gridBagConstraints.ipady = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(8, 0, 20, 0);
        jPanel6.add(jSeparator1, gridBagConstraints);

        jPanel4.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));

        jLabel12.setForeground(new Color(62, 145, 212));
        jLabel12.setText("--");

        jLabel6.setFont(jLabel6.getFont().deriveFont(jLabel6.getFont().getSize()+4f));
        jLabel6.setText("您的“云集客美业管理系统”订阅服务");

        jLabel8.setText("订阅版本");

        jLabel11.setForeground(new Color(62, 145, 212));
        jLabel11.setText("--");

        jLabel10.setText("到期时间");

        // The icon box is fixed at 45 by 45 pixels, in both its preferred size and its own layout.
        nSVGPanel1.setPreferredSize(new Dimension(45, 45));

        GroupLayout nSVGPanel1Layout = new GroupLayout(nSVGPanel1);
        nSVGPanel1.setLayout(nSVGPanel1Layout);
        nSVGPanel1Layout.setHorizontalGroup(
            nSVGPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 45, Short.MAX_VALUE)
        );
        nSVGPanel1Layout.setVerticalGroup(
            nSVGPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 45, Short.MAX_VALUE)
        );

        servicelimitTimeLb.setFont(servicelimitTimeLb.getFont().deriveFont(servicelimitTimeLb.getFont().getSize()+1f));
        servicelimitTimeLb.setForeground(new Color(166, 166, 166));
        servicelimitTimeLb.setHorizontalAlignment(SwingConstants.LEFT);
        servicelimitTimeLb.setText("<html>软件服务到期后，您在90天内仍可正常使用本软件，90天后系统将冻结您的账号，为确保正常使用请及时续费。");
        servicelimitTimeLb.setVerticalAlignment(SwingConstants.TOP);

        stateLb.setFont(stateLb.getFont().deriveFont(stateLb.getFont().getSize()+4f));
        stateLb.setHorizontalAlignment(SwingConstants.LEFT);
        stateLb.setText("查询中...");

        // The icon sits on the left. To its right come the title with the state beside it, then
        // the version row, the expiry row and the note text. The note has a minimum width of 0 so
        // that long html text can wrap instead of widening the panel.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                    .addComponent(nSVGPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel4Layout.createSequentialGroup()
                            .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel10)
                                .addComponent(jLabel8))
                            .addGap(7, 7, 7)
                            .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addComponent(servicelimitTimeLb, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                        .addGroup(Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                            .addComponent(jLabel6)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(stateLb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel4Layout.createSequentialGroup()
                            .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel6)
                                .addComponent(stateLb))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanel4Layout.createParallelGroup(Alignment.CENTER)
                                .addComponent(jLabel8)
                                .addComponent(jLabel11)))
                        .addComponent(nSVGPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel4Layout.createParallelGroup(Alignment.CENTER)
                        .addComponent(jLabel10)
                        .addComponent(jLabel12))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(servicelimitTimeLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE))
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.weighty = 0.4;
        jPanel6.add(jPanel4, gridBagConstraints);

        jSeparator6.setOrientation(SwingConstants.VERTICAL);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 2;
        // ipady 70 gives the vertical separator its height, since it has no content of its own to
        // size it.
        gridBagConstraints.ipady = 70;
        gridBagConstraints.weighty = 0.4;
        gridBagConstraints.insets = new Insets(0, 20, 0, 26);
        jPanel6.add(jSeparator6, gridBagConstraints);

        buyServiceBtn.setText("服务续费");
        buyServiceBtn.setFocusable(false);
        buyServiceBtn.setMaximumSize(new Dimension(96, 23));
        buyServiceBtn.setMinimumSize(new Dimension(96, 23));
        buyServiceBtn.setPreferredSize(new Dimension(96, 25));
        buyServiceBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buyServiceBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipady = 2;
        // PAGE_END here and PAGE_START on the discount button pull the two buttons towards the
        // line between rows 2 and 3, keeping them grouped in the middle.
        gridBagConstraints.anchor = GridBagConstraints.PAGE_END;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(0, 0, 5, 10);
        jPanel6.add(buyServiceBtn, gridBagConstraints);

        discountBtn.setText("我有优惠码");
        discountBtn.setFocusable(false);
        discountBtn.setMaximumSize(new Dimension(96, 23));
        discountBtn.setMinimumSize(new Dimension(96, 23));
        discountBtn.setPreferredSize(new Dimension(96, 23));
        discountBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                discountBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(5, 0, 0, 10);
        jPanel6.add(discountBtn, gridBagConstraints);

        // jPanel3 uses grid rows 4 to 9. Row 4 holds the title and row 5 the separator. The card
        // panel fills rows 6 to 9 in column 0, with a separator in column 1. In column 2 the buy
        // button sits in row 7 and the total in row 8.
        jPanel3.setBorder(BorderFactory.createEmptyBorder(10, 20, 20, 20));
        jPanel3.setLayout(new GridBagLayout());

        jLabel1.setText("短信服务");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        jPanel3.add(jLabel1, gridBagConstraints);

        jSeparator2.setForeground(new Color(205, 205, 205));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 1;
        gridBagConstraints.ipady = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(8, 0, 20, 0);
        jPanel3.add(jSeparator2, gridBagConstraints);

        jSeparator5.setOrientation(SwingConstants.VERTICAL);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.ipady = 70;
        gridBagConstraints.weighty = 0.4;
        gridBagConstraints.insets = new Insets(0, 20, 0, 26);
        jPanel3.add(jSeparator5, gridBagConstraints);

        buyMsgBtn.setText("购买短信");
        buyMsgBtn.setFocusable(false);
        buyMsgBtn.setMinimumSize(new Dimension(96, 23));
        buyMsgBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buyMsgBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_END;
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.insets = new Insets(0, 0, 10, 10);
        jPanel3.add(buyMsgBtn, gridBagConstraints);

        totalLb.setForeground(new Color(70, 149, 213));
        totalLb.setHorizontalAlignment(SwingConstants.CENTER);
        totalLb.setText("剩余总数:01110条");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.insets = new Insets(0, 0, 0, 10);
        jPanel3.add(totalLb, gridBagConstraints);

        // The three cards added below are named "CONTENT", "EMPTY" and "WAIT", which are the names
        // layoutWrapper.show uses.
        jPanel1.setLayout(new CardLayout());

        jPanel5.setLayout(new BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // This model is replaced by messageListModel in initLis.
        jTable1.setModel(new DefaultTableModel(
            new Object[][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String[] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(jTable1);

        jPanel5.add(jScrollPane1, BorderLayout.CENTER);

        jLabel4.setForeground(new Color(168, 168, 168));
        jLabel4.setText("红色文字表示该服务即将到期（30天内）");
        jLabel4.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        jPanel5.add(jLabel4, BorderLayout.PAGE_END);

        // The CONTENT card holds the scrolling table plus a hint below it; the hint says red rows
        // expire within 30 days.
        jPanel1.add(jPanel5, "CONTENT");

        generalMessagePanel1.setText("无可用短信包,请购买");

        GroupLayout generalMessagePanel1Layout = new GroupLayout(generalMessagePanel1);
        generalMessagePanel1.setLayout(generalMessagePanel1Layout);
        generalMessagePanel1Layout.setHorizontalGroup(
            generalMessagePanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 0, Short.MAX_VALUE)
        );
        generalMessagePanel1Layout.setVerticalGroup(
            generalMessagePanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 0, Short.MAX_VALUE)
        );

        // Card names are case-sensitive strings shared with the listener; renaming one here
        // requires the same change in each show call.
        jPanel1.add(generalMessagePanel1, "EMPTY");
        jPanel1.add(nWaitingPanel1, "WAIT");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.weighty = 0.6;
        gridBagConstraints.insets = new Insets(0, 20, 0, 0);
        jPanel3.add(jPanel1, gridBagConstraints);

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel7Layout.createSequentialGroup()
                    .addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGap(0, 0, 0))
        );
        // jPanel6 is fixed at 235 pixels high, and jPanel3 takes the remaining height with a
        // minimum of 0.
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel7Layout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, 235, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, 0)
                    .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The profile column keeps its preferred width after a 20-pixel left gap, and jPanel7
        // stretches to fill the rest. getLineStr depends on that preferred width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                    .addGap(20, 20, 20)
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, 0)
                    .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jPanel7, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                )
        );
    }

    /**
     * Each purchase handler opens SelectProductPane with the last order and a mode string:
     * "MESSAGE" here, then "SERVICE" and "DISCOUNT" in the two handlers below. The pane is shown
     * over this panel.
     */
    private void buyMsgBtnActionPerformed(ActionEvent evt) {                                          
    	SelectProductPane pane = new SelectProductPane();
    	pane.setInvoiceInfo(productOrder);
    	pane.showMe(this, "MESSAGE");
    }                                         

    /**
     * Same flow as buyMsgBtnActionPerformed, with the "SERVICE" mode. It can only run while the
     * button is enabled, which the listener controls.
     */
    private void buyServiceBtnActionPerformed(ActionEvent evt) {                                              
    	SelectProductPane pane = new SelectProductPane();
    	pane.setInvoiceInfo(productOrder);
    	pane.showMe(this, "SERVICE");
    }                                             

    /**
     * Same flow again, with the "DISCOUNT" mode; the last order is passed even when the user only
     * enters a code.
     */
    private void discountBtnActionPerformed(ActionEvent evt) {                                            
    	SelectProductPane pane = new SelectProductPane();
    	pane.setInvoiceInfo(productOrder);
    	pane.showMe(this, "DISCOUNT");
    }                                           

}

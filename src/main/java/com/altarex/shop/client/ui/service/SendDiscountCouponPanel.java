/*
 * Lets the user send a discount coupon to a chosen set of members, optionally with a text-message
 * notice built from a system template. setCurDiscountCoupon is the entry point: it fills the
 * coupon info on the left and starts three background loads (the notice template, the member list
 * and the remaining message balance), whose replies can arrive in any order. Each change to the
 * checked members or to the notice checkbox fills the template once per member, sums the message
 * counts into needCount and compares that sum with msgAvailableCount to put the OK panel into
 * error or plain mode. Pressing OK checks the selection and the balance again, then starts the
 * send agent, whose listener locks the inputs and closes the enclosing dialog on success. Template
 * and balance replies are matched against the sequence number of the latest request, so older
 * replies are dropped.
 */
package com.altarex.shop.client.ui.service;

import com.altarex.aspi.common.enums.SystemMsgTemplateTypeEnum;
import com.altarex.aspi.common.model.ServiceStateWrap;
import com.altarex.aspi.common.pojo.ProductOrder;
import com.altarex.aspi.common.pojo.SystemMsgTemplate;
import com.altarex.aspi.common.util.MemberMsgContentConvertUtil;
import com.altarex.aspi.common.util.MsgCountCalculateUtil;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.common.pojo.DiscountCouponShareRegulation;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.account.GetSystemMsgTemplateByTypeAgent;
import com.altarex.shop.client.agent.pay.GetExpiringMsgServByCompIdAgent;
import com.altarex.shop.client.agent.service.SendDiscountCouponAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.message.CustomerCheckChangedListener;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.message.CheckedCustomerListPanel;
import com.altarex.shop.client.ui.pay.SelectProductPane;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NTitledPanelUI;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.util.TimeFairy;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.LayoutStyle;

/**
 * 发放优惠面板
 *
 */
public class SendDiscountCouponPanel extends JPanel{
	/**
	 * Set only by setCurDiscountCoupon; analyzeMsgNoticeInfo and the send request both read it, so
	 * it must be set before either runs.
	 */
	private DiscountCoupon curDiscountCoupon = null;
	private SendDiscountCouponAgent sendDiscountCouponAgent = null;	
	private DiscountCouponDetailPanel detailPanel = new DiscountCouponDetailPanel("优惠分享规则");//显示优惠的规则
	private DiscountCouponBasicInfoPane basicPanel = new DiscountCouponBasicInfoPane();//主要负责显示待派发优惠的一些基本信息。
	/**
	 * Reference screen width for the split weight in initUI: on a 1680-pixel-wide screen at scale
	 * 1.0 the weight stays at resizeWeight.
	 */
	private int basicWidth = 1680;// 基本宽度
	private int basicHeight = 1050;// 基本高度

	private double resizeWeight = 0.36;//分割面板的基本权重
	private CustomerListPanel customerListPanel1 = null;//待派发会员列表
	private GetSystemMsgTemplateByTypeAgent getSystemMsgTemplateByTypeAgent = null;//获取系统消息模板(派发优惠)：
	private GetExpiringMsgServByCompIdAgent getExpiringMsgServByCompIdAgent = null;//获取根据公司的id查询快要过期的有效的消息服务信息
	/**
	 * Filled by the balance query and handed to SelectProductPane as invoice info when the user
	 * recharges.
	 */
	private ProductOrder productOrder = null;//最近一次订单
	/**
	 * Stays 0 until the balance query succeeds, so before then any notice that needs at least one
	 * message is blocked as over the balance.
	 */
	private int msgAvailableCount = 0;//剩余可用短信条数
	/**
	 * needCount is the total number of messages for all checked members. It is updated only while
	 * notices are on and a template is loaded, and is 0 while notices are off.
	 */
	private int needCount = 0;//needCount 是需要发送通知的消息个数。
	/**
	 * Formats the coupon time limit as two-digit year, month and day for the notice's date field.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yy年MM月dd日");
	private SystemMsgTemplate systemMsgTemplate = null;//系统消息模板：用于是否发送通知消息
	/**
	 * Null until the member list first reports a check change; the checkbox handler skips the
	 * recount while it is null.
	 */
	private List<Customer> checkedCustomers = null;//已勾选的会员
	/**
	 * 构造方法
	 */
	public SendDiscountCouponPanel() {
		// Order matters: initComponents creates the widgets that initUI lays out, and initUI
		// creates customerListPanel1, which initAgentAndListener then registers listeners on. The
		// listener fields are assigned before the constructor body runs, so they are never null
		// when registered.
		initComponents();//初始化控件
		initUI();//初始化标题背景等信息。
		initAgentAndListener();//初始化代理和监听器
	}
	/**
	 * 初始化UI
	 * 根据当前屏幕宽度设置分割面板权重。
	 * 
	 */
	private void initUI() {
		//CustomerListPanel用于展示待派发的会员
		customerListPanel1 = new CustomerListPanel(true);
		// jPanel1 is the right side of the split pane, so the member list fills the right side and
		// the coupon details fill the left.
		jPanel1.add(customerListPanel1, BorderLayout.CENTER);
		// 设置分割面板的权重
		//returns the width of the screen in pixels
		int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
		int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
		//按屏幕宽度和缩放比例计算权重
		jSplitPane2.setResizeWeight(resizeWeight * basicWidth / screenWidth * NazcaLAFTool.getScaleFact());
		
		//设置边框标题
		jPanel12.setBorder(new NIconLabelBorder("待派发优惠"));
		customerListPanel1.setBorder("待派发会员");
		// 设置滚动面板的布局
		nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, 1));
		nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		// 向滚动面板中添加控件
		basicPanel.setUI(new NTitledPanelUI("优惠基本信息", null, new Insets(10, 10, 5, 10)));
		msgNoticePane.setUI(new NTitledPanelUI("派发优惠通知", null, new Insets(5, 10, 10, 10)));
		// Stacks the left side top to bottom: basic coupon info, share rules, then the notice
		// section.
		nScrollablePanel1.add(basicPanel);
		nScrollablePanel1.add(detailPanel);
		nScrollablePanel1.add(msgNoticePane);
		//在确定取消面板中加入短信统计面板和充值按钮
		oKCancelPanel1.setOKButtonEnabled(false);
		oKCancelPanel1.add(jPanel2);
		oKCancelPanel1.add(supplementBtn);
		oKCancelPanel1.setCompPositoin(jPanel2, 0.0F, 0);
		oKCancelPanel1.setCompPositoin(supplementBtn, 0.0F, 1);
		//根据是否勾选发送消息，设置界面显示相应的控件。
		setMsgCompsVisible();
	}
	/**
	 * 初始化代理和监听器
	 */
	private void initAgentAndListener() {
		sendDiscountCouponAgent = new SendDiscountCouponAgent();
		sendDiscountCouponAgent.addListener(sendAgentListener);
		getSystemMsgTemplateByTypeAgent = new GetSystemMsgTemplateByTypeAgent();
		getSystemMsgTemplateByTypeAgent.addListener(getMsgTemplateAgentLis);
		getExpiringMsgServByCompIdAgent = new GetExpiringMsgServByCompIdAgent();
		getExpiringMsgServByCompIdAgent.addListener(getExpiringMsgServiceLis);
		
		// Ties the OK button to the member list load: disabled while it runs or after it fails,
		// enabled only after it succeeds.
		customerListPanel1.addAgentListener(new AgentListener() {
			@Override
			public void onStarted(long seq) {
				oKCancelPanel1.setOKButtonEnabled(false);
			}

			@Override
			public void onSucceeded(Object result, long seq) {
				oKCancelPanel1.setOKButtonEnabled(true);
			}

			@Override
			public void onFailed(String errMsg, int errCode, long seq) {
				oKCancelPanel1.setOKButtonEnabled(false);
			}
		});
		
		customerListPanel1.addCustomerCheckChangedListener(new CustomerCheckChangedListener() {
			@Override//用户的选择发生了变化。
			public void onCustomerCheckChanged(List<Customer> customers) {
				checkedCustomers = customers;
				// The view link appears only when at least one member is checked.
				viewLkLbl.setVisible(customers.size() > 0);
				selectedCusCountLbl.setText(String.valueOf(customers.size()));
				
				// The count is refreshed only while notices are on and a template is loaded; in
				// any other case needCount keeps its previous value.
				if(jCheckBox1.isSelected() && systemMsgTemplate != null){
					//计算发送短信的个数
					int msgCount = 0;
					for (Customer c : customers) {
						//根据当前会员的名称生成通知内容。
						String content = analyzeMsgNoticeInfo(c.getName());
						//累加每条内容所需的短信条数。
						msgCount += MsgCountCalculateUtil.caculateAliyunMsgCount(content);
					}
					setServiceCountContent(msgCount);
				}
			}
		});
		
		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
			@Override //点击发送按钮
			public void onOKClicked() {
				// Reads the list fresh from the member panel rather than relying on the
				// checkedCustomers field.
				List<Customer> customerList = customerListPanel1.getCheckedCustomers();
				if (customerList.isEmpty()) {
					UIUtilities.warningDlg(SendDiscountCouponPanel.this, "请先勾选会员");
					return;
				}
				// This compares the balance against needCount, 0 while notices are off.
				// needCount is also sent with the request on the next line.
				if (msgAvailableCount < needCount) {
					oKCancelPanel1.switch2ErrorMode("剩余短信条数不足，请充值");
					return;
				}
				// Passes the coupon, the members, the notice flag and the message count; the send
				// listener then takes over the UI state.
				sendDiscountCouponAgent.setArguments(curDiscountCoupon, customerList, jCheckBox1.isSelected(), needCount);
				sendDiscountCouponAgent.start();
			}

			@Override
			public void onCancelClicked() {
				// Assumes the panel is hosted inside an NInternalDiag; cancelling hides that
				// dialog without a result.
				NInternalDiag<String, JComponent> diag = NInternalDiag.findNInternalDiag(SendDiscountCouponPanel.this);
				diag.hideDiag();
			}
		});
	}

	/**
	 * 查看按钮，因为会选择多个会员，需要显示已选择的会员。
	 */
	private void viewLkLblActionPerformed(ActionEvent evt) {
		//CheckedCustomerListPanel 显示已选择的会员。
		CheckedCustomerListPanel pane = new CheckedCustomerListPanel();
		// Shows a snapshot of the members checked at the moment of the click.
		pane.setData(customerListPanel1.getCheckedCustomers());
		NInternalDiag dialog = new NInternalDiag("已选会员列表", pane);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_FILL_HEIGHT, 1400);
	}
	
	/**
	 * 充值按钮
	 */
	private void supplementBtnActionPerformed(ActionEvent evt) {
		SelectProductPane pane = new SelectProductPane();
		pane.setInvoiceInfo(productOrder);
		pane.setOnlyBuyMessage(true);
		String result=pane.showMeByOnlyBuyMessage(this);
		// Only a "success" result refreshes the balance; null or any other result leaves the shown
		// balance as it was.
		if(result!=null&&result.equals("success")){
			// Its listener updates productOrder and msgAvailableCount and rechecks them against
			// the current needCount.
			getExpiringMsgServByCompIdAgent.start();
		}
	}
	
	/**
	 * 是否发送短信
	 */
	private void jCheckBox1ItemStateChanged(ItemEvent evt) {
		setMsgCompsVisible();
		
		// Turning notices on recounts for the current selection when a template is loaded and
		// members have reported. Turning them off sets needCount to 0, which clears the error
		// unless the balance is negative. If notices are on but the template or the list is
		// missing, nothing changes.
		if(jCheckBox1.isSelected() && systemMsgTemplate != null && checkedCustomers != null){
			//选择了，我做相应的计算
			int msgCount = 0;
			for (Customer c : checkedCustomers) {
				String content = analyzeMsgNoticeInfo(c.getName());
				msgCount += MsgCountCalculateUtil.caculateAliyunMsgCount(content);
			}
			setServiceCountContent(msgCount);
		}else if(!jCheckBox1.isSelected()){
			setServiceCountContent(0);//不发通知，无需短信
		}
	}
	/**
	 * 根据是否勾选通知，显示或隐藏短信条数相关控件
	 */
	private void setMsgCompsVisible() {
		// Only the message counts and recharge controls follow the checkbox; the selected-member
		// count and the view link stay visible either way.
		boolean visible = jCheckBox1.isSelected();
		sendLbl.setVisible(visible);
		sendCountLbl.setVisible(visible);
		jLabel10.setVisible(visible);
		serviceTotalCountLbl.setVisible(visible);
		supplementBtn.setVisible(visible);
	}
	//派发优惠的监听器
	private AgentListener<String> sendAgentListener = new AgentListener<String>() {
		@Override
		public void onStarted(long seq) {
			oKCancelPanel1.gotoWaitMode("正在发送...");
			setCompEnable(false);
			jCheckBox1.setEnabled(false);
			supplementBtn.setEnabled(false);
		}

		@Override
		public void onSucceeded(final String result, long seq) {
			oKCancelPanel1.gotoSuccessMode("发送成功！");
			// The wait and the closing of the dialog run on a new thread so they do not block the
			// thread that delivers this callback; the result is passed to hideDiag for whoever
			// opened the dialog.
			new Thread() {
				public void run() {
					new TimeFairy().sleepIfNecessary();
					NInternalDiag<String, JComponent> diag = NInternalDiag.findNInternalDiag(SendDiscountCouponPanel.this);
					diag.hideDiag(result);
				};
			}.start();
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			oKCancelPanel1.gotoErrorMode(errMsg);
			setCompEnable(true);
			// On failure the notice checkbox comes back only if a template is loaded, keeping the
			// rule that notices need a template.
			jCheckBox1.setEnabled(systemMsgTemplate != null);
			supplementBtn.setEnabled(true);
		}
	};
	
	/**
	 * Sequence number of the latest template request. If setCurDiscountCoupon is called twice, any
	 * reply to the first request carries an older number and is ignored.
	 */
	private long getMsgTemplateSeq = 0l;
	private AgentListener<SystemMsgTemplate> getMsgTemplateAgentLis = new AgentListener<SystemMsgTemplate>() {
		@Override
		public void onStarted(long seq) {
			getMsgTemplateSeq = seq;
			jCheckBox1.setEnabled(false);
		}

		@Override
		public void onSucceeded(SystemMsgTemplate result, long seq) {
			if (getMsgTemplateSeq != seq)return;
			systemMsgTemplate = result;
			if (result != null) {
				// Preview of the notice, filled with memberName set to null because no single
				// member applies.
				msgContentLbl.setText("<html>" + analyzeMsgNoticeInfo(null) + "</html>");
				jCheckBox1.setEnabled(true);
			} else {
				// With no template for this type, notices cannot be turned on and the preview
				// shows a placeholder.
				msgContentLbl.setText("--");
				jCheckBox1.setEnabled(false);
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if (getMsgTemplateSeq != seq)return;
			msgContentLbl.setText("--");
			jCheckBox1.setEnabled(false);
		}
	};
	
	/**
	 * Sequence number of the latest balance request, used the same way as getMsgTemplateSeq so an
	 * earlier query cannot overwrite a later one.
	 */
	private long getServiceCountSeq = 0l;
	private AgentListener<ServiceStateWrap> getExpiringMsgServiceLis = new AgentListener<ServiceStateWrap>() {
		@Override
		public void onStarted(long seq) {
			getServiceCountSeq = seq;
			// Shows a placeholder and blocks recharging until the balance arrives.
			serviceTotalCountLbl.setText("--");
			supplementBtn.setEnabled(false);
		}

		@Override
		public void onSucceeded(ServiceStateWrap result, long seq) {
			if (getServiceCountSeq != seq)return;
			productOrder = result.getLastOrder();
			msgAvailableCount = result.getMsgAvailableCount();
			serviceTotalCountLbl.setText(String.valueOf(msgAvailableCount));
			supplementBtn.setEnabled(true);
			// Rechecks against needCount because the balance may arrive after, or change after,
			// the count was computed, for example after a recharge.
			if(msgAvailableCount < needCount){
				oKCancelPanel1.gotoErrorMode("剩余短信条数不足，请充值");
			}else{
				oKCancelPanel1.gotoNormalMode();
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if (getServiceCountSeq != seq)return;
			// On failure the label keeps its placeholder and msgAvailableCount keeps its previous
			// value, which is 0 if no query has succeeded yet.
			supplementBtn.setEnabled(false);
		}
	};
	

	private void setCompEnable(boolean flag) {
		customerListPanel1.setCompEnable(flag);		
	}

	/**
	 * curDiscountCoupon must not be null, because its share rules are read right away.
	 */
	public void setCurDiscountCoupon(DiscountCoupon curDiscountCoupon) {
		this.curDiscountCoupon = curDiscountCoupon;
		DiscountCouponShareRegulation shareRegulation = curDiscountCoupon.getShareRegulation();
		detailPanel.setShareRegulation(shareRegulation);
		basicPanel.initData(curDiscountCoupon);//初始化待派发优惠的基本信息。
		//通过类型获取系统消息模板。
		getSystemMsgTemplateByTypeAgent.setArguments(SystemMsgTemplateTypeEnum.sendDiscountMsg);
		getSystemMsgTemplateByTypeAgent.start();
		//初始化客户等级
		customerListPanel1.initCustomerLevel();
		customerListPanel1.fetchData();
		
		getExpiringMsgServByCompIdAgent.start();
	}
	
	/**
	 * 根据模板生成通知短信内容。
	 * @param customerName 客户名称
	 */
	private String analyzeMsgNoticeInfo(String customerName){
		//tempContent 是系统设置模板的相关内容。
		String tempContent = systemMsgTemplate.getContent();
		//memberName 会员、discountName 优惠名称、date 日期、shopName 店铺名称
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberName", customerName);
		params.put("discountName", curDiscountCoupon.getName());
		// A coupon with no time limit gets a fixed long-term text instead of a formatted date.
		if(curDiscountCoupon.getTimeLimit() == null){
			params.put("date", "长期有效");
		}else{
			params.put("date", sdf.format(curDiscountCoupon.getTimeLimit()));
		}
		// Uses a null shop name when no company info is loaded.
		params.put("shopName", ClientContext.getCompanyInfo() == null ? null : ClientContext.getCompanyInfo().getShopName());
		String content = MemberMsgContentConvertUtil.analyzeSystemTempMsgContentByParams(tempContent, params);
		return content;
	}
	
	/**
	 * 设置需要发送的短信条数，并检查剩余条数是否足够
	 */
	private void setServiceCountContent(int count){
		// needCount is stored before the comparison so the OK handler and later balance replies
		// use the same value. Worked example: a balance of 10 with count 12 gives the error; with
		// count 8 it gives plain mode.
		needCount = count;
		sendCountLbl.setText(String.valueOf(count));
		
		if(msgAvailableCount < count){
			oKCancelPanel1.switch2ErrorMode("剩余短信条数不足，请充值");
		}else{
			oKCancelPanel1.switch2PlainMode();
		}
	}
	
	
	/**
	 * 销毁面板时调用，同时销毁会员列表面板。
	 */
	public void onDestroy() {
		// Only the member list panel has its own teardown; the agents created here are not
		// touched.
		customerListPanel1.onDestroy();
	}


	// 初始化控件
	@SuppressWarnings("unchecked")
    private void initComponents() {//GEN-BEGIN:initComponents

        msgNoticeCardPane = new JPanel();
        nWaitingPanel1 = new NWaitingPanel();//等待面板
        jPanel2 = new JPanel();
        selectedCusLbl = new JLabel();
        selectedCusCountLbl = new JLabel();
        sendLbl = new JLabel();
        sendCountLbl = new JLabel();
        jLabel10 = new JLabel();
        serviceTotalCountLbl = new JLabel();
        viewLkLbl = new JLinkLabel();
        supplementBtn = new JButton();
        msgNoticePane = new JPanel();
        jCheckBox1 = new JCheckBox();
        //短信的消息内容
        msgContentLbl = new JLabel();
        jSplitPane2 = new JSplitPane();
        jPanel12 = new JPanel();
        jScrollPane3 = new JScrollPane();
        //滚动的面板
        nScrollablePanel1 = new NScrollablePanel();
        jPanel1 = new JPanel();
        //添加确定以及取消按钮
        oKCancelPanel1 = new OKCancelPanel();

        msgNoticeCardPane.setLayout(new CardLayout());

        // The waiting panel is registered as the card named "WAIT" in this card layout.
        msgNoticeCardPane.add(nWaitingPanel1, "WAIT");

        //短信的相关消息
        jPanel2.setOpaque(false);
        selectedCusLbl.setText(" 已选会员：");

        selectedCusCountLbl.setText("0");

        sendLbl.setText("   发送条数：");

        sendCountLbl.setText("0");

        jLabel10.setText(" / ");

        serviceTotalCountLbl.setText("0");

        viewLkLbl.setText("查看");
        viewLkLbl.addActionListener(new ActionListener () {
        public void actionPerformed(ActionEvent evt) {
        	viewLkLblActionPerformed(evt);
        }
    	});

        // Lays out one row: selected-member count and view link, then sent count and balance
        // separated by " / ", with no outer gaps so it fits inside the OK panel.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(selectedCusLbl)
                .addGap(5, 5, 5)
                .addComponent(selectedCusCountLbl)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(viewLkLbl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sendLbl)
                .addGap(5, 5, 5)
                .addComponent(sendCountLbl)
                .addGap(5, 5, 5)
                .addComponent(jLabel10)
                .addGap(5, 5, 5)
                .addComponent(serviceTotalCountLbl)
                .addGap(0, 0, 0))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(selectedCusLbl)
                    .addComponent(selectedCusCountLbl)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(sendLbl)
                        .addComponent(viewLkLbl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(sendCountLbl)
                    .addComponent(jLabel10)
                    .addComponent(serviceTotalCountLbl))
                .addGap(0, 0, Short.MAX_VALUE))
        );

        supplementBtn.setText("充值");
        supplementBtn.addActionListener(new ActionListener () {
        public void actionPerformed(ActionEvent evt) {
        	supplementBtnActionPerformed(evt);
        }
    	});

        jCheckBox1.setText("是否通知");
        jCheckBox1.setBorder(null);
        jCheckBox1.addItemListener(new ItemListener () {
        public void itemStateChanged(ItemEvent evt) {
        	jCheckBox1ItemStateChanged(evt);
        }
    	}); 


        msgContentLbl.setText("--");

        GroupLayout msgNoticePaneLayout = new GroupLayout(msgNoticePane);
        msgNoticePane.setLayout(msgNoticePaneLayout);
        msgNoticePaneLayout.setHorizontalGroup(msgNoticePaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(msgNoticePaneLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(msgNoticePaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(msgNoticePaneLayout.createSequentialGroup()
                        .addComponent(jCheckBox1)
                        .addGap(0, 312, Short.MAX_VALUE))
                    .addComponent(msgContentLbl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        msgNoticePaneLayout.setVerticalGroup(msgNoticePaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(msgNoticePaneLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jCheckBox1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(msgContentLbl)
                .addGap(0, 0, 0))
        );

        setLayout(new BorderLayout());


        // Overridden in initUI by the weight computed from the screen width.
        jSplitPane2.setResizeWeight(0.28);


        // Zero minimum and preferred sizes let the divider move freely, so the resize weight
        // rather than the content decides the split.
        jPanel12.setMinimumSize(new Dimension(0, 0));
        jPanel12.setPreferredSize(new Dimension(0, 0));
        jPanel12.setLayout(new BorderLayout());

        jScrollPane3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jScrollPane3.setViewportView(nScrollablePanel1);

        jPanel12.add(jScrollPane3, BorderLayout.CENTER);

        jSplitPane2.setLeftComponent(jPanel12);


        // The member side gets a small fixed minimum for the same reason, so its contents do not
        // hold the divider in place.
        jPanel1.setMinimumSize(new Dimension(10, 10));
        jPanel1.setPreferredSize(new Dimension(10, 10));
        jPanel1.setLayout(new BorderLayout());

        jSplitPane2.setRightComponent(jPanel1);

        add(jSplitPane2, BorderLayout.CENTER);


        // initUI later adds the message-count row and the recharge button to this OK panel.
        add(oKCancelPanel1, BorderLayout.SOUTH);


    }//GEN-END:initComponents

    // 定义给发送按钮
    private OKCancelPanel oKCancelPanel1;
    // 复选框
    private JCheckBox jCheckBox1;
    private JLabel jLabel10;
    private JPanel jPanel1;
    private JPanel jPanel12;
    private JPanel jPanel2;
    private JScrollPane jScrollPane3;
    private JSplitPane jSplitPane2;
    // 请求等待调用控件
    private NWaitingPanel nWaitingPanel1;
    //滚动面板
    private NScrollablePanel nScrollablePanel1;
    private JPanel msgNoticeCardPane;
    //显示短信信息的面板
    private JPanel msgNoticePane;
    private JLabel msgContentLbl;

    //发送条数
    private JLabel sendLbl;
    private JLabel sendCountLbl;
    //充值
    private JButton supplementBtn;
    //已选会员及查看
    private JLabel selectedCusLbl;
    private JLabel selectedCusCountLbl;
    private JLinkLabel viewLkLbl;
    //剩余可用短信条数
    private JLabel serviceTotalCountLbl;
}

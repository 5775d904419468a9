/*
 * Builds a Swing panel for writing one custom text message, choosing recipient customers and
 * queuing the message for sending. A split pane holds the message editor on the left and a
 * customer list on the right. Both editor changes and check changes recompute the number of
 * message units needed: each customer's name is put into the template and the per-customer counts
 * are summed. An agent fetches the company's remaining message balance, and a shortfall blocks
 * sending. On send, one event plus one pool entry per checked customer go to a send agent, and
 * success closes the enclosing dialog; callers must run fetchData after construction.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.aspi.common.enums.MsgSendState;
import com.altarex.aspi.common.model.ServiceStateWrap;
import com.altarex.aspi.common.pojo.MsgSendEvent;
import com.altarex.aspi.common.pojo.MsgTempPool;
import com.altarex.aspi.common.pojo.ProductOrder;
import com.altarex.aspi.common.util.MemberMsgContentConvertUtil;
import com.altarex.aspi.common.util.MsgCountCalculateUtil;
import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.pay.GetExpiringMsgServByCompIdAgent;
import com.altarex.shop.client.agent.wechat.MsgEditPanel;
import com.altarex.shop.client.agent.wechat.SendCustomMessagesAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.message.CustomerCheckChangedListener;
import com.altarex.shop.client.listener.wechat.CustomMsgEditListener;
import com.altarex.shop.client.ui.message.CheckedCustomerListPanel;
import com.altarex.shop.client.ui.pay.SelectProductPane;
import com.altarex.shop.client.ui.service.CustomerListPanel;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * 自定义消息窗口
 */
public class CustomMsgEditPanel extends JPanel {
	/**
	 * basicWidth is the reference screen width that resizeWeight is tuned for; initUI rescales the
	 * weight by the real screen width.
	 */
	private int basicWidth = 1680;
	private int basicHeight = 1050;
	/**
	 * Example: on a 1920-pixel-wide screen with scale factor 1.0, 0.32 * 1680 / 1920 gives a split
	 * weight of 0.28.
	 */
	private double resizeWeight = 0.32;// 宽度调整权重
	private MsgEditPanel editPane = null;

	private CustomerListPanel customerListPanel1 = null;
	private SendCustomMessagesAgent sendMessagesAgent = null;
	private GetExpiringMsgServByCompIdAgent getExpiringMsgServByCompIdAgent = null;
	private ProductOrder productOrder = null;
	/**
	 * Remaining balance from the latest accepted balance fetch; it starts at 0, so any nonzero
	 * need shows the shortage error until the balance arrives.
	 */
	private int msgAvailableCount = 0;
	/**
	 * Units needed by the current content and selection, as last stored by setServiceCountContent;
	 * the send handler and the balance listener compare it with msgAvailableCount.
	 */
	private int needCount = 0;
	/**
	 * Replaced as a whole by the check-change listener and read by the editor listener; while it
	 * is empty, editing yields a count of 0.
	 */
	private List<Customer> selectedCustomers = new ArrayList<Customer>();

	/**
	 * The order matters: initComponents creates the Swing fields, initUI then creates editPane and
	 * customerListPanel1, and only after that can initAgentAndListener attach listeners to them.
	 */
	public CustomMsgEditPanel() {
		initComponents();
		initUI();
		initAgentAndListener();
	}

	private void initUI() {
		int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
		int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
		// Overrides the generated weight of 0.28 so the editor side keeps roughly the same share
		// on wider or scaled screens.
		jSplitPane1.setResizeWeight(resizeWeight * basicWidth / screenWidth
				* NazcaLAFTool.getScaleFact());

		editPane = new MsgEditPanel();
		// The vertical box layout with viewport-tracking width makes the editor follow the left
		// pane's width instead of scrolling sideways.
		nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, 1));
		nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		nScrollablePanel1.add(editPane);

		// 新建会员筛选面板
		customerListPanel1 = new CustomerListPanel(false);
		jPanel1.add(customerListPanel1, BorderLayout.CENTER);
		customerListPanel1.setBorder("待派发会员");
		// Send and recharge stay disabled until the customer list reports a successful load.
		setCompEnable(false);

		jPanel2.setVisible(true);
		sendCountLbl.setForeground(Color.decode("#54B98F"));

		// 预留面板位置
		nActionPane1.setCompPositoin(jPanel2, 0.0f, 0);
		nActionPane1.setCompPositoin(supplementBtn, 0.0f, 1);

		// 查看链接lb
		viewLkLbl.setShowUnderline(true);
		// The "view" link is shown only once at least one customer is checked.
		viewLkLbl.setVisible(false);
	}

	private void initAgentAndListener() {
		// 发送Agent
		sendMessagesAgent = new SendCustomMessagesAgent();
		sendMessagesAgent.addListener(sendAgentListener);

		// 获取服务条数agent
		getExpiringMsgServByCompIdAgent = new GetExpiringMsgServByCompIdAgent();
		getExpiringMsgServByCompIdAgent.addListener(getExpiringMsgServiceLis);

		// The callback's msg is only tested for emptiness; the counted text is read again from
		// editPane. For empty text the count drops to 0 but the selected-customer label is left as
		// it was.
		editPane.addListeners(new CustomMsgEditListener() {
			@Override
			public void onEditMsg(String msg) {
				int msgCount = 0;
				if (!StringUtil.isEmpty(msg)) {
					String msgContent = editPane.getMsgContent();
					// Each customer's name is substituted before counting, because a longer name
					// can push the text into an extra unit; for example, expansions of 1 and 2
					// units for two customers give 3.
					for (Customer c : selectedCustomers) {
						String content = MemberMsgContentConvertUtil
								.analyzeCustomMsgContent(msgContent,
										c.getName());
						msgCount += MsgCountCalculateUtil
								.caculateC123MsgCount(content);
					}
					selectedCusCountLbl.setText(String
							.valueOf(selectedCustomers.size()));
				}
				setServiceCountContent(msgCount);
			}
		});

		// Ties the buttons to the customer list's load: disabled while loading or after a failure,
		// enabled on success.
		customerListPanel1.addAgentListener(new AgentListener() {
			@Override
			public void onStarted(long seq) {
				CustomMsgEditPanel.this.setCompEnable(false);
			}

			@Override
			public void onSucceeded(Object result, long seq) {
				CustomMsgEditPanel.this.setCompEnable(true);
			}

			@Override
			public void onFailed(String errMsg, int errCode, long seq) {
				CustomMsgEditPanel.this.setCompEnable(false);
			}
		});

		customerListPanel1
				.addCustomerCheckChangedListener(new CustomerCheckChangedListener() {
					@Override
					public void onCustomerCheckChanged(List<Customer> customers) {
						// Keeps the list reference so that later edits in the editor count against
						// the same selection.
						selectedCustomers = customers;
						viewLkLbl.setVisible(customers.size() > 0);
						// Same per-customer substitution and sum as the editor listener, so the
						// total is refreshed whichever side changes.
						int msgCount = 0;
						String msgContent = editPane.getMsgContent();
						for (Customer c : customers) {
							String content = MemberMsgContentConvertUtil
									.analyzeCustomMsgContent(msgContent,
											c.getName());
							msgCount += MsgCountCalculateUtil
									.caculateC123MsgCount(content);
						}
						selectedCusCountLbl.setText(String.valueOf(customers
								.size()));
						setServiceCountContent(msgCount);
					}
				});
	}

	/**
	 * 初始化内容
	 */
	public void fetchData() {
		// Loads the customer levels and the customers, whose success enables the buttons through
		// the list listener, and starts the balance fetch.
		customerListPanel1.initCustomerLevel();
		customerListPanel1.fetchData();
		getExpiringMsgServByCompIdAgent.start();
	}

	/**
	 * The event stores the raw template, with placeholders left in, and the recipient count;
	 * buildMsgTempPools fills in its total unit count afterwards.
	 */
	private MsgSendEvent buildMsgSendEvent(int count) {
		MsgSendEvent msgSendEvent = new MsgSendEvent();
		String msgContent = editPane.getMsgContent();
		String msgTemplateContent = msgContent;
		msgSendEvent.setMsgContent(msgTemplateContent);
		msgSendEvent.setCompanyId(ClientContext.getCompanyId());
		msgSendEvent.setTargetPersonCount(count);
		return msgSendEvent;
	}

	/**
	 * Creates one pool entry per customer, with the name substituted, the units counted, and a
	 * waiting state with zero failures. The sum of the units is written back onto the event as a
	 * side effect.
	 */
	private List<MsgTempPool> buildMsgTempPools(MsgSendEvent msgSendEvent,
			List<Customer> checkedCustomers) {
		List<MsgTempPool> list = new ArrayList<MsgTempPool>();
		int totalCount = 0;
		String msgContent = editPane.getMsgContent();
		for (Customer customer : checkedCustomers) {
			MsgTempPool pool = new MsgTempPool();
			pool.setCompanyId(ClientContext.getCompanyId());
			// Each entry is linked to the event through whatever id the event holds when this
			// runs.
			pool.setEventId(msgSendEvent.getEventId());

			// 替换${占位符}
			String content = MemberMsgContentConvertUtil
					.analyzeCustomMsgContent(msgContent, customer.getName());
			pool.setContent(content);
			// 计算占用条数
			int count = MsgCountCalculateUtil.caculateC123MsgCount(pool
					.getContent());
			pool.setCount(count);
			pool.setMemberName(customer.getName());
			pool.setMobileNum(customer.getMobile());
			// 初始化待发送状态
			pool.setSendState(MsgSendState.waitSend);
			pool.setFailureTimes(0);

			list.add(pool);
			totalCount += count;
		}
		// The total must be set here, before the event is handed to the send agent.
		msgSendEvent.setMsgTotalCount(totalCount);
		return list;
	}

	/**
	 * The syntax check runs first; empty content passes it, because its loop never runs, so the
	 * emptiness check after it is what rejects empty text. Success clears any error shown,
	 * including a shortage error, which the send handler checks again.
	 */
	public boolean infoValidata() {
		if (!validateContent()) {
			nActionPane1.switch2ErrorMode("短信格式不正确！");
			return false;
		}

		if (StringUtil.isEmpty(editPane.getMsgContent())) {
			nActionPane1.switch2ErrorMode("短信内容不能为空！");
			return false;
		}
		nActionPane1.switch2PlainMode();
		return true;
	}

	/**
	 * Accepts text only if every "${" has a later "}" enclosing exactly 会员姓名. For example,
	 * "您好${会员姓名}" passes, "${姓名}" fails, "${会员姓名" fails for lack of a brace, and a lone "}" with
	 * no "${" passes.
	 */
	private boolean validateContent() {
		// 获取编辑框的内容
		String content = editPane.getMsgContent();
		// 扫描字符串满足：${会员姓名}
		for (int i = 0; i < content.length(); i++) {
			int end = 0;
			// At the last index the slice is a single character, which can never equal "${".
			if (i <= content.length() - 2) {
				end = i + 2;
			} else {
				end = content.length();
			}

			String leftStr = content.substring(i, end);
			// 如果找到正确的匹配条件
			if (leftStr.equals("${")) {
				// 重置结束标志为false
				boolean isFind = false;
				// 从${后面检查是否有} ; 如果结尾是content内容的结尾，也当作错误处理
				for (int j = end; j < content.length(); j++) {
					int subEnd = 0;
					// j is always below the length here, so each slice is exactly one character.
					if (j <= content.length() - 1) {
						subEnd = j + 1;
					}
					String rightStr = content.substring(j, subEnd);
					if (rightStr.equals("}")) {
						isFind = true;
						// Only the text up to the first "}" after "${" is checked; breaking there
						// lets the outer scan go on to find later placeholders.
						String param = content.substring(end, j);
						if ("会员姓名".equals(param)) {
							break;
						} else {
							// 非规定要求[会员姓名]的内容
							return false;
						}
					}
				}
				// 没找到}结尾的内容
				if (!isFind) {
					return false;
				}

			}
		}

		return true;
	}

	/**
	 * Stores the need, shows it, and switches the action pane mode; for example, a balance of 100
	 * against a need of 120 shows the recharge error.
	 */
	private void setServiceCountContent(int count) {
		needCount = count;
		sendCountLbl.setText(String.valueOf(count));
		if (msgAvailableCount < count) {
			nActionPane1.switch2ErrorMode("剩余短信条数不足，请充值");
		} else {
			nActionPane1.switch2PlainMode();
		}
	}

	// / <editor-fold defaultstate="collapsed"
	// desc="Generated Code
	// "> //GEN-BEGIN:initComponents
	private void initComponents() {
		jSplitPane1 = new javax.swing.JSplitPane();
		jScrollPane3 = new javax.swing.JScrollPane();
		jPanel3 = new javax.swing.JPanel();
		nScrollablePanel1 = new com.mitavio.ui.NScrollablePanel();
		jPanel1 = new javax.swing.JPanel();
		nActionPane1 = new com.mitavio.ui.NActionPane();
		cancelBtn = new javax.swing.JButton();
		sendBtn = new javax.swing.JButton();
		supplementBtn = new javax.swing.JButton();
		jPanel2 = new javax.swing.JPanel();
		selectedCusLbl = new javax.swing.JLabel();
		selectedCusCountLbl = new javax.swing.JLabel();
		sendLbl = new javax.swing.JLabel();
		sendCountLbl = new javax.swing.JLabel();
		jLabel10 = new javax.swing.JLabel();
		serviceTotalCountLbl = new javax.swing.JLabel();
		viewLkLbl = new com.mitavio.ui.JLinkLabel();

		setLayout(new java.awt.BorderLayout());

		// The generated weight is replaced in initUI.
		jSplitPane1.setResizeWeight(0.28);

		jScrollPane3.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0,
				0, 0));
		// Tiny minimum and preferred sizes on both sides keep their contents from holding the
		// divider, so the resize weight decides the split.
		jScrollPane3.setMinimumSize(new java.awt.Dimension(10, 10));
		jScrollPane3.setPreferredSize(new java.awt.Dimension(10, 10));

		// This layout is replaced by a vertical BoxLayout2 in initUI.
		nScrollablePanel1.setLayout(new com.mitavio.ui.layout.BoxLayout2());

		javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(
				jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout
				.setHorizontalGroup(jPanel3Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGap(0, 442, Short.MAX_VALUE)
						.addGroup(
								jPanel3Layout
										.createParallelGroup(
												javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(
												nScrollablePanel1,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												442, Short.MAX_VALUE)));
		jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 0,
				Short.MAX_VALUE).addGroup(
				jPanel3Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel3Layout.createSequentialGroup()
										.addComponent(
												nScrollablePanel1,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(0, 0, Short.MAX_VALUE))));

		jScrollPane3.setViewportView(jPanel3);

		jSplitPane1.setLeftComponent(jScrollPane3);

		jPanel1.setMinimumSize(new java.awt.Dimension(10, 10));
		jPanel1.setPreferredSize(new java.awt.Dimension(10, 10));
		jPanel1.setLayout(new java.awt.BorderLayout());
		jSplitPane1.setRightComponent(jPanel1);

		add(jSplitPane1, java.awt.BorderLayout.CENTER);

		cancelBtn.setText("取消");
		cancelBtn
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(
							java.awt.event.ActionEvent evt) {
						cancelBtnActionPerformed(evt);
					}
				});
		nActionPane1.add(cancelBtn);

		sendBtn.setText("确定");
		sendBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				sendBtnActionPerformed(evt);
			}
		});
		nActionPane1.add(sendBtn);

		supplementBtn.setText("充值");
		supplementBtn
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(
							java.awt.event.ActionEvent evt) {
						supplementBtnActionPerformed(evt);
					}
				});
		nActionPane1.add(supplementBtn);

		jPanel2.setOpaque(false);
		selectedCusLbl.setText(" 已选会员：");

		selectedCusCountLbl.setText("0");

		sendLbl.setText("   发送条数：");

		sendCountLbl.setText("0");

		jLabel10.setText(" / ");

		serviceTotalCountLbl.setText("0");

		viewLkLbl.setText("查看");
		viewLkLbl
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(
							java.awt.event.ActionEvent evt) {
						viewLkLblActionPerformed(evt);
					}
				});

		javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(
				jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout
				.setHorizontalGroup(jPanel2Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(jPanel2Layout
								.createSequentialGroup()
								.addGap(0, 0, 0)
								.addComponent(selectedCusLbl)
								.addGap(5, 5, 5)
								.addComponent(selectedCusCountLbl)
								.addPreferredGap(
										javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(viewLkLbl,
										javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(
										javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(sendLbl).addGap(5, 5, 5)
								.addComponent(sendCountLbl).addGap(5, 5, 5).addComponent(jLabel10)
								.addGap(5, 5, 5).addComponent(serviceTotalCountLbl)
								.addGap(0, 0, 0)));
		jPanel2Layout
				.setVerticalGroup(jPanel2Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(jPanel2Layout
								.createSequentialGroup()
								.addGap(0, 0, Short.MAX_VALUE)
								.addGroup(jPanel2Layout
										.createParallelGroup(
												javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(selectedCusLbl)
										.addComponent(selectedCusCountLbl)
										.addGroup(jPanel2Layout
												.createParallelGroup(
														javax.swing.GroupLayout.Alignment.BASELINE)
												.addComponent(sendLbl)
												.addComponent(
														viewLkLbl,
														javax.swing.GroupLayout.PREFERRED_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE))
										.addComponent(sendCountLbl).addComponent(jLabel10)
										.addComponent(serviceTotalCountLbl))
								.addGap(0, 0, Short.MAX_VALUE)));

		// The status label row goes into the action pane; initUI then fixes its slot.
		nActionPane1.add(jPanel2);

		add(nActionPane1, java.awt.BorderLayout.SOUTH);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Closes the enclosing internal dialog without a result; the panel has to be shown inside an
	 * NInternalDiag for this to find one.
	 */
	private void cancelBtnActionPerformed(ActionEvent evt) {
		NInternalDiag<Object, JComponent> diag = NInternalDiag
				.findNInternalDiag(this);
		diag.hideDiag();
	}

	/**
	 * The checks run in order: content format, at least one checked customer, then balance against
	 * needCount. The event is built before the pools because they read its id and write its total.
	 * The recipients are read fresh from the list, not from selectedCustomers.
	 */
	private void sendBtnActionPerformed(ActionEvent evt) {
		if (infoValidata()) {
			List<Customer> customerList = customerListPanel1
					.getCheckedCustomers();
			if (customerList.isEmpty()) {
				UIUtilities.warningDlg(CustomMsgEditPanel.this, "请先勾选会员");
				return;
			}
			if (msgAvailableCount < needCount) {
				nActionPane1.switch2ErrorMode("剩余短信条数不足，请充值");
				return;
			}
			MsgSendEvent msgSendEvent = buildMsgSendEvent(customerList.size());
			List<MsgTempPool> msgTempPools = buildMsgTempPools(msgSendEvent,
					customerList);

			sendMessagesAgent.setArguments(msgSendEvent, msgTempPools);
			sendMessagesAgent.start();
		}
	}

	/**
	 * Opens the message-only purchase pane, prefilled with the last order taken from the balance
	 * response; only a "success" result triggers a new balance fetch.
	 */
	private void supplementBtnActionPerformed(ActionEvent evt) {
		SelectProductPane pane = new SelectProductPane();
		pane.setInvoiceInfo(productOrder);
		pane.setOnlyBuyMessage(true);
		String result = pane.showMeByOnlyBuyMessage(this);
		if (result != null && result.equals("success")) {
			getExpiringMsgServByCompIdAgent.start();
		}
	}

	/**
	 * Shows the currently checked customers in a resizable dialog that is disposed when closed.
	 */
	private void viewLkLblActionPerformed(ActionEvent evt) {
		CheckedCustomerListPanel pane = new CheckedCustomerListPanel();
		pane.setData(customerListPanel1.getCheckedCustomers());
		NInternalDiag dialog = new NInternalDiag("已选会员列表", pane);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_FILL_HEIGHT, 1400);
	}

	/**
	 * Sequence number of the latest balance fetch. Older responses are dropped, so a slow first
	 * fetch cannot overwrite the balance fetched after a recharge.
	 */
	private long getServiceCountSeq = 0l;
	private AgentListener<ServiceStateWrap> getExpiringMsgServiceLis = new AgentListener<ServiceStateWrap>() {

		@Override
		public void onStarted(long seq) {
			getServiceCountSeq = seq;
			// While a fetch is running the balance shows "--" and recharge is disabled.
			serviceTotalCountLbl.setText("--");
			supplementBtn.setEnabled(false);
		}

		@Override
		public void onSucceeded(ServiceStateWrap result, long seq) {
			// The last order is taken from every response, before the sequence check.
			productOrder = result.getLastOrder();
			if (getServiceCountSeq != seq) {
				return;
			}

			msgAvailableCount = result.getMsgAvailableCount();
			serviceTotalCountLbl.setText(String
					.valueOf(msgAvailableCount));
			supplementBtn.setEnabled(true);
			// Rechecks the stored need against the new balance, so a recharge can clear the
			// shortage error without editing the text again.
			if (msgAvailableCount < needCount) {
				nActionPane1.switch2ErrorMode("剩余短信条数不足，请充值");
			} else {
				nActionPane1.switch2PlainMode();
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// After a failure the balance stays "--" and recharge stays disabled until another
			// fetch succeeds.
			supplementBtn.setEnabled(false);
		}
	};

	private AgentListener<MsgSendEvent> sendAgentListener = new AgentListener<MsgSendEvent>() {
		@Override
		public void onStarted(long seq) {
			// Shows indeterminate progress and disables send and recharge so the same batch cannot
			// be submitted twice.
			nActionPane1.getWaitingProcess().setIndeterminate(true);
			nActionPane1.getWaitingProcess().setVisible(true);
			nActionPane1.getMsgLabel().setVisible(true);
			nActionPane1.switch2WaitingMode("正在添加到发送队列...");
			setCompEnable(false);
		}

		@Override
		public void onSucceeded(final MsgSendEvent result, long seq) {
			nActionPane1.switch2PlainMode();
			NLabelMessageTool.goodNewsMessage(nActionPane1.getMsgLabel(),
					"添加到发送队列成功");
			nActionPane1.getWaitingProcess().setIndeterminate(false);
			nActionPane1.getWaitingProcess().setVisible(false);
			nActionPane1.getMsgLabel().setVisible(true);

			// The wait and the dialog close run on a separate thread, so the event thread is not
			// held while the success message stays on screen. The result goes to whoever opened
			// the dialog.
			new Thread() {
				@Override
				public void run() {
					new TimeFairy().sleepIfNecessary();
					NInternalDiag<MsgSendEvent, JComponent> diag = NInternalDiag
							.findNInternalDiag(CustomMsgEditPanel.this);
					diag.hideDiag(result);
				}
			}.start();
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// Shows the agent's error and code, and re-enables the buttons so the user can retry.
			nActionPane1.switch2ErrorMode(errMsg, errCode);
			setCompEnable(true);
		}
	};

	/**
	 * 设置component 可用或禁用状态
	 */
	private void setCompEnable(boolean flag) {
		supplementBtn.setEnabled(flag);
		sendBtn.setEnabled(flag);
	}

	/**
	 * Passes teardown on to the customer list; call this when the panel is discarded.
	 */
	public void onDestroy() {
		customerListPanel1.onDestroy();
	}

	// // <editor-fold defaultstate="collapsed"
	// desc=" Variables declaration
	// "> //GEN-BEGIN:variables
	private javax.swing.JButton cancelBtn;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JScrollPane jScrollPane3;
	private javax.swing.JSplitPane jSplitPane1;
	private com.mitavio.ui.NActionPane nActionPane1;
	private com.mitavio.ui.NScrollablePanel nScrollablePanel1;
	private javax.swing.JLabel selectedCusCountLbl;
	private javax.swing.JLabel selectedCusLbl;
	private javax.swing.JButton sendBtn;
	private javax.swing.JLabel sendCountLbl;
	private javax.swing.JLabel sendLbl;
	private javax.swing.JLabel serviceTotalCountLbl;
	private javax.swing.JButton supplementBtn;
	private com.mitavio.ui.JLinkLabel viewLkLbl;
	// End of variables declaration//GEN-END:variables

}

/*
 * Swing panel for test-sending one member message template to up to three mobile numbers that the
 * user types in. setMemberMsgTemplateWrap stores the template, its content and the available
 * message balance, adds the first number row, and shows the rendered text with its estimated
 * message count. Each row raises add and delete events through the shared lis listener, which
 * limits the rows to three, toggles the row buttons and recomputes needCount as the per-number
 * count times the number of rows. On OK, infoValidata checks the numbers and the balance. A send
 * event and one waiting-pool entry per row then go to SendMessagesAgent, whose listener reports
 * progress and closes the enclosing dialog on success.
 */
package com.altarex.shop.client.ui.message;

import com.altarex.aspi.common.enums.MsgSendState;
import com.altarex.aspi.common.model.MemberMsgTemplateContentWrap;
import com.altarex.aspi.common.model.MemberMsgTemplateWrap;
import com.altarex.aspi.common.pojo.MemberMsgTemplate;
import com.altarex.aspi.common.pojo.MsgSendEvent;
import com.altarex.aspi.common.pojo.MsgWaitingPool;
import com.altarex.aspi.common.util.MemberMsgContentConvertUtil;
import com.altarex.aspi.common.util.MsgCountCalculateUtil;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.message.SendMessagesAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.message.AddOrDeleteMobileListener;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.util.CommonValidationTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

public class MobileMessageTestSendPanel extends JPanel {

	private SendMessagesAgent sendMessagesAgent = null;
	/**
	 * Set by setMemberMsgTemplateWrap, together with template and contentWrap; every rendering of
	 * the message text below reads contentWrap and companyName.
	 */
	private MemberMsgTemplateWrap templateWrap = null;
	private MemberMsgTemplate template = null;
	private MemberMsgTemplateContentWrap contentWrap = null;
	/**
	 * Suffix appended to the rendered template text; buildMsgSendEvent and buildMsgWaitingPools
	 * replace a null value with an empty string in this field itself.
	 */
	private String extensionInfo = null;
	/**
	 * Balance passed in by the caller; it is compared against needCount after every row change and
	 * again before sending.
	 */
	private int msgAvailableCount = 0;
	/**
	 * Estimated messages for all rows: one row's count after setMemberMsgTemplateWrap, then the
	 * per-number count times the row count after each add or delete.
	 */
	private int needCount = 0;
	private String companyName = null;
	
	public MobileMessageTestSendPanel() {
		initComponents();
		// Read once here and reused each time the template text is rendered.
		companyName = ClientContext.getCompanyInfo().getShopName();
		// initUI and initAgentAndListener both use components created by initComponents, so this
		// order must be kept.
		initUI();
		initAgentAndListener();
	}
	
	private void initUI(){
		jTextArea1.setEditable(false);
		// 1 stacks the mobile rows vertically
		nScrollablePanel.setLayout(new BoxLayout2(nScrollablePanel, 1));
		nScrollablePanel.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
	}
	
	/**
	 * Each call adds another row to nScrollablePanel and recomputes needCount for a single row.
	 */
	public void setMemberMsgTemplateWrap(
			MemberMsgTemplateWrap templateWrap, String expansionInfo, int msgAvailableCount){
		this.templateWrap = templateWrap;
		template = templateWrap.getMemberMsgTemplate();
		contentWrap = template.getContentWrap();
		this.extensionInfo = expansionInfo;
		this.msgAvailableCount = msgAvailableCount;
		MobilePanel pane = new MobilePanel();
		// The first row hides its delete button so that at least one number row stays.
		pane.setDeleteBtnVisible(false);
		// Rows created later in addMobile register the same listener, so clicks on every row reach
		// lis.
		pane.addAddOrDeleteMobileLis(lis);
		nScrollablePanel.add(pane);
		String content = MemberMsgContentConvertUtil.
				viewShopMemberMsgTemplateContent(contentWrap, companyName);
		content = content == null ? "" : content;
		if(!StringUtil.isEmpty(expansionInfo)){
			content += expansionInfo;
		}
		// Only one row exists here, so needCount equals the per-number count; for example, content
		// that costs 2 messages gives needCount 2. The label text replaces the placeholder set in
		// initComponents.
		needCount = MsgCountCalculateUtil.caculateC123MsgCount(content);
		jTextArea1.setText(content);
		msgCountLb.setText("预计发送短信" + needCount + "条");
	}
	
	private void initAgentAndListener(){
		sendMessagesAgent = new SendMessagesAgent();
		sendMessagesAgent.addListener(sendAgentListener);
		
		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
			
			@Override
			public void onOKClicked() {
				// Nothing is sent when validation fails, because infoValidata has already put the
				// error text on the OK/Cancel bar.
				if(infoValidata()){
					MsgSendEvent msgSendEvent = buildMsgSendEvent();
					// Pools must be built after the event: they copy its event id, and then they
					// overwrite its total count with the sum of the per-row counts.
					List<MsgWaitingPool> msgWaitingPools = buildMsgWaitingPools(msgSendEvent);
					sendMessagesAgent.setArguments(msgSendEvent, msgWaitingPools);
					// Progress and results come back through sendAgentListener.
					sendMessagesAgent.start();
				}
				
			}
			
			@Override
			public void onCancelClicked() {
				// Cancel closes the dialog only when the panel is hosted in one; otherwise it does
				// nothing.
				NInternalDiag diag = NInternalDiag.findNInternalDiag(MobileMessageTestSendPanel.this);
				if(diag != null){
					diag.hideDiag();
				}
			}
		});
		
	}
	
	private MsgSendEvent buildMsgSendEvent(){
		MsgSendEvent msgSendEvent = new MsgSendEvent();
		msgSendEvent.setTemplateId(template.getTemplateId());
		msgSendEvent.setTemplateName(template.getName());
		msgSendEvent.setTemplateType(templateWrap.getType());
		// The text is rendered again from contentWrap rather than read from the text area, which
		// is not editable anyway.
		String msgTemplateContent = MemberMsgContentConvertUtil.
				viewShopMemberMsgTemplateContent(contentWrap, companyName);
		// Writes back to the field, so later builders see an empty string instead of null.
		extensionInfo = extensionInfo == null ? "" : extensionInfo;
		// When the template renders to null, only the suffix is sent.
		String fullContent = msgTemplateContent == null ? extensionInfo : msgTemplateContent + extensionInfo;
		msgSendEvent.setMsgContent(fullContent);
		msgSendEvent.setCompanyId(ClientContext.getCompanyId());
		// One recipient per number row.
		msgSendEvent.setTargetPersonCount(nScrollablePanel.getComponentCount());
		// Provisional value; buildMsgWaitingPools replaces it with the summed per-row count.
		msgSendEvent.setMsgTotalCount(msgAvailableCount);
		return msgSendEvent;
	}
	
	/**
	 * Treats every child of nScrollablePanel as a MobilePanel and creates one pool per row, in row
	 * order. Example: content that costs 2 messages and three rows gives three pools with count 2
	 * each, and the event total becomes 6.
	 */
	private List<MsgWaitingPool> buildMsgWaitingPools(MsgSendEvent msgSendEvent){
		List<MsgWaitingPool> list = new ArrayList<MsgWaitingPool>();
		Component[] componentsArray = nScrollablePanel.getComponents();
		int totalCount = 0;
		MobilePanel pane = null;
		for(Component c : componentsArray){
			pane = (MobilePanel) c;
			MsgWaitingPool pool = new MsgWaitingPool();
			pool.setCompanyId(ClientContext.getCompanyId());
			pool.setEventId(msgSendEvent.getEventId());
			String content = MemberMsgContentConvertUtil.
					viewShopMemberMsgTemplateContent(contentWrap, companyName);
			extensionInfo = extensionInfo == null ? "" : extensionInfo;
			String fullContent = content == null ? extensionInfo : content + extensionInfo;
			pool.setContent(fullContent);
			int count = MsgCountCalculateUtil.caculateC123MsgCount(pool.getContent());
			pool.setCount(count);
			// Both the member name and the mobile number get the typed number.
			pool.setMemberName(pane.getMobile());
			pool.setMobileNum(pane.getMobile());
			// Each pool starts in the waiting state with zero failures.
			pool.setSendState(MsgSendState.waitSend);
			pool.setFailureTimes(0);
			list.add(pool);
			totalCount += count;
		}
		msgSendEvent.setMsgTotalCount(totalCount);
		return list;
	}
	
	/**
	 * Checks the rows from top to bottom and stops at the first empty or malformed number, marking
	 * that row's field. Rows that pass are reset to normal style. After the rows, it compares
	 * needCount with the balance; for example, needCount 6 against msgAvailableCount 5 fails.
	 */
	private boolean infoValidata(){
		Component[] comArray = nScrollablePanel.getComponents();
		MobilePanel pane = null;
		String mobile;
		for(Component c : comArray){
			pane = (MobilePanel)c;
			mobile = pane.getMobile();
			if(StringUtil.isEmpty(mobile)){
				oKCancelPanel1.gotoErrorMode("手机号不能为空");
				pane.setTextFieldErrorStyle();
				return false;
			}else if(!CommonValidationTool.isMobile(mobile)){
				oKCancelPanel1.gotoErrorMode("手机号格式不正确");
				pane.setTextFieldErrorStyle();
				return false;
			}
			// Clears an error left by an earlier click once this row passes.
			oKCancelPanel1.gotoNormalMode();
			pane.setTextFieldNormalStyle();
		}
		
		// Uses needCount as last computed by setMemberMsgTemplateWrap or the row listener; it is
		// not recounted here.
		if(msgAvailableCount < needCount){
			oKCancelPanel1.gotoErrorMode("剩余短信条数不足，请充值");
			return false;
		}else{
			oKCancelPanel1.gotoNormalMode();
		}
		return true;
	}

	/**
	 * Places the content text area and the count label above the number rows, puts all of them
	 * inside jScrollPane3, and docks the OK/Cancel bar at the bottom.
	 */
	@SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel2 = new JPanel();
        jScrollPane3 = new JScrollPane();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        msgCountLb = new JLabel();
        jLabel3 = new JLabel();
        nScrollablePanel = new NScrollablePanel();
        oKCancelPanel1 = new OKCancelPanel();

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 341, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 73, Short.MAX_VALUE)
        );

        setLayout(new BorderLayout());

        jScrollPane3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane3.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        jLabel1.setText("短信内容：");

        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        jTextArea1.setColumns(20);
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        msgCountLb.setForeground(new Color(255, 153, 0));
        // Placeholder text, replaced in setMemberMsgTemplateWrap.
        msgCountLb.setText("预计发送短信160条");

        jLabel3.setText("手机号：");
        jLabel3.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

        // Replaced by the vertical BoxLayout2 in initUI.
        nScrollablePanel.setLayout(new BoxLayout2());
        
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1, GroupLayout.Alignment.TRAILING))
                .addGap(1, 1, 1)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(msgCountLb)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(nScrollablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(msgCountLb)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(nScrollablePanel, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jScrollPane3.setViewportView(jPanel1);

        add(jScrollPane3, BorderLayout.CENTER);
        add(oKCancelPanel1, BorderLayout.SOUTH);
    }

    private JLabel jLabel1;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private JTextArea jTextArea1;
    private JLabel msgCountLb;
    private NScrollablePanel nScrollablePanel;
    private OKCancelPanel oKCancelPanel1;

    /**
     * Shared by every number row, so add and delete logic lives in one place and sees all rows
     * through nScrollablePanel.
     */
    private AddOrDeleteMobileListener lis = new AddOrDeleteMobileListener() {
		
		@Override
		public void addMobile() {
			// The new row registers this same listener, so its buttons drive the same logic.
			MobilePanel pane = new MobilePanel();
			pane.addAddOrDeleteMobileLis(this);
			nScrollablePanel.add(pane);
			
			Component[] comps = nScrollablePanel.getComponents();
			// With more than one row, every row may be deleted; at three rows all add buttons
			// hide, which caps the list at three numbers.
			if(comps.length > 1){
				MobilePanel mPane;
				for(Component c : comps){
					mPane = (MobilePanel)c;
					mPane.setDeleteBtnVisible(true);
				}
				if(comps.length == 3){
					for(Component c : comps){
						mPane = (MobilePanel)c;
						mPane.setAddBtnVisible(false);
					}
				}
			}
			String content = MemberMsgContentConvertUtil.
					viewShopMemberMsgTemplateContent(contentWrap, companyName);
			content = content == null ? "" : content;
			if(!StringUtil.isEmpty(extensionInfo)){
				content += extensionInfo;
			}
			// Example: a per-number count of 2 with 3 rows now present gives needCount 6.
			needCount = MsgCountCalculateUtil.caculateC123MsgCount(content)*
					nScrollablePanel.getComponents().length;
			msgCountLb.setText("预计发送短信" + needCount + "条");
			// Without revalidate and repaint, the added row would not be laid out or drawn.
			nScrollablePanel.revalidate();
			nScrollablePanel.repaint();
			
			// Shows the low-balance warning right away; OK still checks it again in infoValidata.
			if(msgAvailableCount < needCount){
				oKCancelPanel1.gotoErrorMode("剩余短信条数不足，请充值");
			}else{
				oKCancelPanel1.gotoNormalMode();
			}
		}

		@Override
		public void deleteMobile(MobilePanel pane) {
			// The row is removed first so that comps lists only the remaining rows.
			nScrollablePanel.remove(pane);
			
			MobilePanel mPane;
			Component[] comps = nScrollablePanel.getComponents();
			// Below three rows, adding is allowed again; when one row is left, its delete button
			// hides so the list never becomes empty.
			if(comps.length < 3){
				for(Component c : comps){
					mPane = (MobilePanel)c;
					mPane.setAddBtnVisible(true);
				}
				if(comps.length == 1){
					for(Component c : comps){
						mPane = (MobilePanel)c;
						mPane.setDeleteBtnVisible(false);
					}
				}
			}
			
			String content = MemberMsgContentConvertUtil.
					viewShopMemberMsgTemplateContent(contentWrap, companyName);
			content = content == null ? "" : content;
			if(!StringUtil.isEmpty(extensionInfo)){
				content += extensionInfo;
			}
			// Same formula as addMobile, applied to the reduced row count.
			needCount = MsgCountCalculateUtil.caculateC123MsgCount(content)*
					nScrollablePanel.getComponents().length;
			msgCountLb.setText("预计发送短信" + needCount + "条");
			
			nScrollablePanel.revalidate();
			nScrollablePanel.repaint();
			
			if(msgAvailableCount < needCount){
				oKCancelPanel1.gotoErrorMode("剩余短信条数不足，请充值");
			}else{
				oKCancelPanel1.gotoNormalMode();
			}
		}
	};

	
	private AgentListener<MemberMsgTemplateWrap> sendAgentListener = new AgentListener<MemberMsgTemplateWrap>() {
		
		@Override
		public void onSucceeded(final MemberMsgTemplateWrap result, long seq) {
			oKCancelPanel1.gotoSuccessMode("添加到发送队列成功");
			// The pause runs on a separate thread, so the success text stays visible without
			// blocking the thread that delivered the callback.
			new Thread(){
				public void run(){
					new TimeFairy().sleepIfNecessary();
					NInternalDiag<MemberMsgTemplateWrap, JComponent> diag = 
							NInternalDiag.findNInternalDiag(MobileMessageTestSendPanel.this);
					// Passes the agent's result to whoever opened the dialog.
					diag.hideDiag(result);
				}
			}.start();
		}
		
		@Override
		public void onStarted(long seq) {
			oKCancelPanel1.gotoWaitMode("正在添加到发送队列...");
		}
		
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// Shows the agent's error message and code on the OK/Cancel bar.
			oKCancelPanel1.gotoErrorMode(errMsg, errCode);
		}
	};
	
}

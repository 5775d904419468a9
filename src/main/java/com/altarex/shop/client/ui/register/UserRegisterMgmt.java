/*
 * Runs a two-step registration dialog inside a switch panel. The Next button checks the first pane
 * and starts an agent that verifies the mobile number and code; only that agent's success slides
 * in the company pane and starts its location query. The Finish button then sends account, user
 * info and company info through a second agent. Each listener turns agent start, success and
 * failure into button and pane enabling and into the message label and progress bar of the shared
 * action pane. The isApply flag, set by the invite listener, is carried into the final
 * registration call.
 */
package com.altarex.shop.client.ui.register;

import com.altarex.aspi.common.model.RegisterResultWrap;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.shop.client.agent.registeruser.RegisterUserAndCompanyAgent;
import com.altarex.shop.client.agent.registeruser.VerifyRegistCodeAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.mitavio.ui.NActionPane;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.ui.NSwitchPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.util.TimeFairy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UserRegisterMgmt extends JPanel {
	public UserRegisterMgmt() {
		initComponents();
		// The two listeners passed here are field initializers, which run before this constructor
		// body, so they are already non-null when UserRegisterPane receives them.
		userPane = new UserRegisterPane(validateCodeAgentLis, validateMobileIsRegisteredAgentLis);// 逻辑代码写在构造器中
		nextPane = new NextRegisterPane();
		// Step one shows only Cancel and Next; Previous and Finish appear when the verification
		// listener succeeds.
		prevBtn.setVisible(false);
		nSwitchPanel1.switchTo(userPane, NSwitchPanel.FROM_LEFT);
		prevBtn.setEnabled(true);
		nextBtn.setEnabled(true);
		okBtn.setVisible(false);

		// Must follow the creation of nextPane, because initLis registers the location listener on
		// it.
		initLis();

		// Height is the first pane plus the action pane plus 10 pixels, e.g. a 400x300 pane and a
		// 40-pixel action pane give 400x350; the company pane's size is not taken into account.
		this.setPreferredSize(new Dimension(userPane.getPreferredSize().width, userPane.getPreferredSize().height
				+ nActionPane1.getPreferredSize().height + 10));
	}

	private void initLis() {
		registerUserAndCompanyAgent = new RegisterUserAndCompanyAgent();
		registerUserAndCompanyAgent.addListener(registerUserAndCompanyAgentLis);

		verifyRegistCodeAgent = new VerifyRegistCodeAgent();
		verifyRegistCodeAgent.addListener(verifyRegistCodeAgentLis);

		nextPane.addListener(getAllLocaltionAgentListener);
	}

	/**
	 * Buttons join the action pane in the order Cancel, Next, Finish, Previous; visibility, not
	 * removal, decides which ones show on each step.
	 */
	private void initComponents() {
		nActionPane1 = new NActionPane();
		cancelBtn = new JButton();
		nextBtn = new JButton();
		okBtn = new JButton();
		prevBtn = new JButton();
		nSwitchPanel1 = new NSwitchPanel();

		setLayout(new BorderLayout());

		cancelBtn.setText("取消");
		cancelBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				cancelBtnActionPerformed(evt);
			}
		});
		nActionPane1.add(cancelBtn);

		nextBtn.setText("下一步");
		nextBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				nextBtnActionPerformed(evt);
			}
		});
		nActionPane1.add(nextBtn);

		okBtn.setText("完成");
		okBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				okBtnActionPerformed(evt);
			}
		});
		nActionPane1.add(okBtn);

		prevBtn.setText("上一步");
		prevBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				prevBtnActionPerformed(evt);
			}
		});
		nActionPane1.add(prevBtn);

		add(nActionPane1, BorderLayout.PAGE_END);
		add(nSwitchPanel1, BorderLayout.CENTER);
	}

	/**
	 * Nothing is sent unless the first pane's own check passes; the switch to the company pane
	 * happens later, in verifyRegistCodeAgentLis.onSucceeded.
	 */
	private void nextBtnActionPerformed(ActionEvent evt) {
		if (userPane.checkErrorMsg(nActionPane1)) {
			verifyRegistCodeAgent.setArguments(userPane.getUserInfo().getMobile(), userPane.getVerifyCode(),
					userPane.getCompanyInviteCode());
			verifyRegistCodeAgent.start();
		}
	}

	/**
	 * Closes the enclosing dialog without a result; outside a dialog the click does nothing.
	 */
	private void cancelBtnActionPerformed(ActionEvent evt) {
		NInternalDiag diag = NInternalDiag.findNInternalDiag(this);
		if (diag != null) {
			diag.hideDiag();
		}
	}

	/**
	 * Restores the step-one button layout and hides the message label. The registration failure
	 * handler calls this with a null event, so the event must stay unused here.
	 */
	private void prevBtnActionPerformed(ActionEvent evt) {
		nextBtn.setVisible(true);
		okBtn.setVisible(false);
		prevBtn.setVisible(false);
		nActionPane1.getMsgLabel().setVisible(false);
		nextBtn.setText("下一步");
		nSwitchPanel1.switchTo(userPane, NSwitchPanel.FROM_LEFT);
	}

	/**
	 * The invite code comes from the first pane and is copied into the company info before both
	 * panes' data and isApply are submitted together.
	 */
	private void okBtnActionPerformed(ActionEvent evt) {
		if (nextPane.checkErrorMsg(nActionPane1)) {
			CompanyInfo companyInfo = nextPane.getCompanyInfo();
			companyInfo.setInviteCode(userPane.getCompanyInviteCode());
			registerUserAndCompanyAgent.setArguments(userPane.getAccount(), userPane.getUserInfo(), companyInfo,
					isApply);
			registerUserAndCompanyAgent.start();
		}
	}

	/** 注册 */
	private RegisterUserAndCompanyAgent registerUserAndCompanyAgent = null;
	/** 注册回调监听器 */
	private AgentListener<RegisterResultWrap> registerUserAndCompanyAgentLis = new AgentListener<RegisterResultWrap>() {

		// Disables the company pane, Previous and Finish while the request runs, so these controls
		// cannot start a second submission.
		@Override
		public void onStarted(long seq) {
			nextPane.setCompEnable(false);
			prevBtn.setEnabled(false);
			okBtn.setEnabled(false);
			NLabelMessageTool.infoMessage(nActionPane1.getMsgLabel(), "注册中...");
			nActionPane1.getMsgLabel().setVisible(true);
			nActionPane1.getWaitingProcess().setIndeterminate(true);
			nActionPane1.getWaitingProcess().setVisible(true);
		}

		@Override
		public void onSucceeded(RegisterResultWrap result, long seq) {
			NLabelMessageTool.infoMessage(nActionPane1.getMsgLabel(), "注册成功");
			nActionPane1.getMsgLabel().setVisible(false);
			nActionPane1.getWaitingProcess().setIndeterminate(false);
			nActionPane1.getWaitingProcess().setVisible(false);

			// A null server config selects the longer message, which says a dedicated server is
			// still being prepared; otherwise the user is told to log in directly. Both messages
			// show the company id.
			if (result.getServerConfig() == null) {
				UIUtilities.okDlg(new JLabel(), "注册成功", "<html>" + "您的企业号为" + result.getCompanyId() + ",请牢记。该企业号将用于系统登录。<br/>"
						+ "我们正在为您准备专属服务器，请稍后进行登录。</html>");
			} else {
				UIUtilities.okDlg(new JLabel(), "注册成功", "您的企业号为" + result.getCompanyId() + ",请直接登录使用。");
			}

			// The generic cast lets hideDiag hand the registration result back to the dialog as it
			// closes.
			@SuppressWarnings("unchecked")
			NInternalDiag<RegisterResultWrap, JComponent> diag = (NInternalDiag<RegisterResultWrap, JComponent>) NInternalDiag
					.findNInternalDiag(UserRegisterMgmt.this);
			diag.hideDiag(result);
		}

		// Re-enables the company step so the user can correct the data and press Finish again.
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			nextPane.setCompEnable(true);
			prevBtn.setEnabled(true);
			okBtn.setEnabled(true);
			nActionPane1.getMsgLabel().setVisible(true);
			NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), 10, errMsg);
			nActionPane1.getWaitingProcess().setIndeterminate(false);
			nActionPane1.getWaitingProcess().setVisible(false);

			// For these two codes the dialog returns to step one. prevBtnActionPerformed hides the
			// message label, so the error text and progress state are set again afterwards.
			if (errCode == 1040 || errCode == 6666) {
				prevBtnActionPerformed(null);
				nActionPane1.getMsgLabel().setVisible(true);
				NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), 10, errMsg);
				nActionPane1.getWaitingProcess().setIndeterminate(false);
				nActionPane1.getWaitingProcess().setVisible(false);

				// Code 1040 also clears the invite label and resets isApply, so the next
				// submission goes without the application flag.
				if (errCode == 1040) {
					userPane.setSendInventLabel(false, "");
					isApply = false;
				}
			}
		}
	};

	/** 验证手机和验证码 */
	private VerifyRegistCodeAgent verifyRegistCodeAgent = null;
	/**
	 * Drives the move from step one to step two once the mobile number and code are accepted.
	 */
	private AgentListener<Boolean> verifyRegistCodeAgentLis = new AgentListener<Boolean>() {

		@Override
		public void onStarted(long seq) {
			userPane.setCompEnable(false);
			prevBtn.setEnabled(false);
			nextBtn.setEnabled(false);
			nActionPane1.getWaitingProcess().setIndeterminate(true);
			nActionPane1.getMsgLabel().setVisible(true);
			nActionPane1.getWaitingProcess().setVisible(true);
			NLabelMessageTool.infoMessage(nActionPane1.getMsgLabel(), "正在提交注册信息...");
		}

		// Re-enables step one, retitles the dialog, slides in the company pane and swaps Next for
		// Previous and Finish.
		@Override
		public void onSucceeded(Boolean result, long seq) {
			userPane.setCompEnable(true);
			prevBtn.setEnabled(true);
			nextBtn.setEnabled(true);
			NLabelMessageTool.infoMessage(nActionPane1.getMsgLabel(), "提交成功");
			nActionPane1.getMsgLabel().setVisible(false);
			nActionPane1.getWaitingProcess().setIndeterminate(false);
			nActionPane1.getWaitingProcess().setVisible(false);

			NInternalDiag diag = NInternalDiag.findNInternalDiag(UserRegisterMgmt.this);
			diag.setTitle("企业信息");
			nSwitchPanel1.switchTo(nextPane, NSwitchPanel.FROM_LEFT);
			okBtn.setVisible(true);
			nextBtn.setVisible(false);
			prevBtn.setVisible(true);

			// The location query starts on a separate thread once TimeFairy's sleepIfNecessary
			// call returns; its progress comes back through getAllLocaltionAgentListener.
			new Thread("register_goto_next") {
				public void run() {
					new TimeFairy().sleepIfNecessary();
					nextPane.startQuery();
				};
			}.start();
		}

		// The user stays on step one. Previous is not touched because it is hidden on this step.
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			userPane.setCompEnable(true);
			nextBtn.setEnabled(true);
			nActionPane1.getMsgLabel().setVisible(true);
			NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), 10, errMsg);
			nActionPane1.getWaitingProcess().setIndeterminate(false);
			nActionPane1.getWaitingProcess().setVisible(false);
		}
	};

	/** 申请邀请码的操作 */
	private AgentListener<String> validateCodeAgentLis = new AgentListener<String>() {

		// Also disables the pane's send-invite control, so the request cannot be sent twice while
		// it runs.
		@Override
		public void onStarted(long seq) {
			userPane.setCompEnable(false);
			userPane.setSendInventCode(false);
			prevBtn.setEnabled(false);
			nextBtn.setEnabled(false);
			NLabelMessageTool.infoMessage(nActionPane1.getMsgLabel(), "正在申请优惠...");
			nActionPane1.getMsgLabel().setVisible(true);
			nActionPane1.getWaitingProcess().setIndeterminate(true);
			nActionPane1.getWaitingProcess().setVisible(true);
			userPane.setSendInventLabel(true, "正在申请优惠！");
		}

		// Success is the only place isApply becomes true; the label keeps the accepted message
		// until a failure or code 1040 clears it.
		@Override
		public void onSucceeded(String result, long seq) {
			userPane.setCompEnable(true);
			prevBtn.setEnabled(true);
			nextBtn.setEnabled(true);
			NLabelMessageTool.infoMessage(nActionPane1.getMsgLabel(), "");
			nActionPane1.getMsgLabel().setVisible(false);
			nActionPane1.getWaitingProcess().setIndeterminate(false);
			nActionPane1.getWaitingProcess().setVisible(false);
			userPane.setSendInventLabel(true, "尊敬的店长，您的申请已受理，注册成功后我们的客服人员会与您取得联系，请您的手机保持畅通。");
			isApply = true;
		}

		// Restores the send control, clears the label and drops isApply, so a failed application
		// is never submitted as applied.
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			userPane.setCompEnable(true);
			nextBtn.setEnabled(true);
			nActionPane1.getMsgLabel().setVisible(true);
			NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), 10, errMsg);
			nActionPane1.getWaitingProcess().setIndeterminate(false);
			nActionPane1.getWaitingProcess().setVisible(false);
			userPane.setSendInventCode(true);
			userPane.setSendInventLabel(false, "");
			isApply = false;
		}
	};

	/** 验证账号是否已经注册的操作 */
	private AgentListener<String> validateMobileIsRegisteredAgentLis = new AgentListener<String>() {

		// Locks the first pane and both step buttons while the mobile number is being checked.
		@Override
		public void onStarted(long seq) {
			userPane.setCompEnable(false);
			userPane.setSendInventCode(false);
			prevBtn.setEnabled(false);
			nextBtn.setEnabled(false);
			NLabelMessageTool.infoMessage(nActionPane1.getMsgLabel(), "正在验证手机号...");
			nActionPane1.getMsgLabel().setVisible(true);
			nActionPane1.getWaitingProcess().setIndeterminate(true);
			nActionPane1.getWaitingProcess().setVisible(true);
		}

		// Only after the number passes is the invite control re-enabled and the user pane moved to
		// its code panel.
		@Override
		public void onSucceeded(String result, long seq) {
			userPane.setCompEnable(true);
			prevBtn.setEnabled(true);
			nextBtn.setEnabled(true);
			NLabelMessageTool.infoMessage(nActionPane1.getMsgLabel(), "");
			nActionPane1.getMsgLabel().setVisible(false);
			nActionPane1.getWaitingProcess().setIndeterminate(false);
			nActionPane1.getWaitingProcess().setVisible(false);
			userPane.setSendInventCode(true);
			userPane.goToCodePanel();
		}

		// Unlocks the pane and the send control but leaves the user pane where it was.
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			userPane.setCompEnable(true);
			nextBtn.setEnabled(true);
			nActionPane1.getMsgLabel().setVisible(true);
			NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), 10, errMsg);
			nActionPane1.getWaitingProcess().setIndeterminate(false);
			nActionPane1.getWaitingProcess().setVisible(false);
			userPane.setSendInventCode(true);
		}
	};

	/** 取得所有地区Pojo回调监听器 */
	private AgentListener getAllLocaltionAgentListener = new AgentListener() {

		// Finish stays disabled until the area data arrives, so registration cannot be submitted
		// without it.
		@Override
		public void onStarted(long seq) {
			nextPane.setAreaPaneEnable(false);
			prevBtn.setEnabled(false);
			okBtn.setEnabled(false);
			nextPane.setProcessingPanelVisible(true, false);
			NLabelMessageTool.infoMessage(nActionPane1.getMsgLabel(), "正在获取所在地信息...");
			nActionPane1.getMsgLabel().setVisible(true);
			nActionPane1.getWaitingProcess().setIndeterminate(true);
			nActionPane1.getWaitingProcess().setVisible(true);
		}

		@Override
		public void onSucceeded(Object result, long seq) {
			nextPane.setAreaPaneEnable(true);
			prevBtn.setEnabled(true);
			okBtn.setEnabled(true);
			nextPane.setProcessingPanelVisible(false, false);
			nActionPane1.getMsgLabel().setVisible(false);
			nActionPane1.getWaitingProcess().setIndeterminate(false);
			nActionPane1.getWaitingProcess().setVisible(false);
		}

		// Area pane and Finish stay disabled and only Previous is enabled; pressing Previous and
		// then Next re-verifies the number and starts the query again.
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			nextPane.setAreaPaneEnable(false);
			prevBtn.setEnabled(true);
			okBtn.setEnabled(false);
			nextPane.setProcessingPanelVisible(false, true);
			nActionPane1.getMsgLabel().setVisible(true);
			nActionPane1.getWaitingProcess().setIndeterminate(false);
			nActionPane1.getWaitingProcess().setVisible(false);
			NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), 10, errMsg);
		}
	};

	// 界面定义的UI组件
	private UserRegisterPane userPane = null;
	/**
	 * Created once in the constructor and reused; stepping back and forward keeps what was typed
	 * into it.
	 */
	private NextRegisterPane nextPane = null;
	/**
	 * Becomes true only on invite success and is cleared on invite failure or registration error
	 * 1040; it is read only when Finish submits.
	 */
	private boolean isApply = false;// 是否申请了优惠
	// UI生成的组件定义
	private JButton cancelBtn;
	private NActionPane nActionPane1;
	private NSwitchPanel nSwitchPanel1;
	private JButton nextBtn;
	private JButton okBtn;
	private JButton prevBtn;
}

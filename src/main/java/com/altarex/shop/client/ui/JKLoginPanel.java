/*
 * Shows a login form and a password-reset form as two cards of one CardLayout, switched by links.
 * Input is checked locally and then handed to one of three agents built once in the constructor.
 * Each agent reports through a listener field that moves the matching NActionPane between waiting,
 * error and plain modes. A successful login saves the credentials through ClientConfig and then
 * swaps the frame's content for an InitCachePanel. Password reset runs in order: a mobile check,
 * then a ValidCodePanel dialog, then the reset call, which returns to the login card.
 */
package com.altarex.shop.client.ui;

import com.altarex.aspi.common.model.LoginResult;
import com.altarex.aspi.common.model.RegisterResultWrap;
import com.altarex.shop.client.ClientConfig;
import com.altarex.shop.client.agent.Jk2cloudLoginAgent;
import com.altarex.shop.client.agent.registeruser.ForgetPwdAgent;
import com.altarex.shop.client.agent.registeruser.ValidateIsAccessToGetRestPwdCodeAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.Jk2cloudLoginAgentListener;
import com.altarex.shop.client.ui.register.ForgetCompanyCode;
import com.altarex.shop.client.ui.register.UserRegisterMgmt;
import com.altarex.shop.client.ui.register.ValidCodePanel;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NActionPane;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JTextField;

/**
 * 登录界面：企业号、登录名、密码、记住密码；注册、忘记密码、忘记企业号的入口。
 * 登录成功后进入店铺信息加载（InitCachePanel）。
 */
@SuppressWarnings("serial")
public class JKLoginPanel extends JPanel {

	/**
	 * These names are used both when the forms are added to cardPane and in every cards.show call,
	 * so they must stay identical.
	 */
	private static final String CARD_LOGIN = "LOGIN";
	private static final String CARD_FORGET_PWD = "FORGET_PWD";

	/**
	 * The show calls only work on cardPane, the container that owns this layout.
	 */
	private final CardLayout cards = new CardLayout();
	private final JPanel cardPane = new JPanel(cards);

	private final JTextField companyNumTf = new JTextField(18);
	private final JTextField loginNameTf = new JTextField(18);
	private final JPasswordField pwdTf = new JPasswordField(18);
	private final JCheckBox rememberCb = new JCheckBox("记住密码");
	private final JButton loginBtn = new JButton("登录");
	private final NActionPane loginActionPane = new NActionPane();
	private final JLinkLabel registerLk = new JLinkLabel("免费注册");
	private final JLinkLabel forgetPwdLk = new JLinkLabel("忘记密码");
	private final JLinkLabel forgetCompanyLk = new JLinkLabel("忘记企业号");

	/**
	 * The fields from here to resetActionPane belong to the reset card; resetActionPane carries
	 * all its status messages.
	 */
	private final JTextField mobileTf = new JTextField(18);
	private final JLinkLabel getCodeLk = new JLinkLabel("获取验证码");
	private final JTextField codeTf = new JTextField(18);
	private final JPasswordField newPwdTf = new JPasswordField(18);
	private final JButton resetBtn = new JButton("重置密码");
	private final JLinkLabel backLk = new JLinkLabel("返回登录");
	private final NActionPane resetActionPane = new NActionPane();

	/**
	 * Each agent is reused for every attempt: arguments are set on the same instance and start is
	 * called again.
	 */
	private Jk2cloudLoginAgent loginAgent = null;
	private ValidateIsAccessToGetRestPwdCodeAgent validateMobileAgent = null;
	private ForgetPwdAgent forgetPwdAgent = null;

	/**
	 * The frame builds this panel in its own constructor, so nothing here may call
	 * ClientFrame.getInstance().
	 */
	public JKLoginPanel() {
		// The listener fields are assigned by field initializers, which run before this body, so
		// initAgentAndListener registers non-null listeners.
		initComponents();
		initAgentAndListener();

		companyNumTf.setText(ClientConfig.getCompanyNum());
		loginNameTf.setText(ClientConfig.getUserId());
		String pwd = ClientConfig.getPassword();
		pwdTf.setText(pwd);
		// The box starts ticked only when a saved password exists; with no saved password it is
		// unticked and the field is blank.
		rememberCb.setSelected(!StringUtil.isEmpty(pwd));
	}

	private void initComponents() {
		setLayout(new GridBagLayout());

		JPanel loginPane = new JPanel(new GridBagLayout());
		JLabel title = new JLabel("云集客美业管理专家");
		title.setFont(title.getFont().deriveFont(Font.BOLD, title.getFont().getSize2D() + 10f));
		// Rows 0 to 6 stack top to bottom; a null label leaves column 0 empty for that row.
		addRow(loginPane, 0, null, title);
		addRow(loginPane, 1, "企业号：", companyNumTf);
		addRow(loginPane, 2, "登录名：", loginNameTf);
		addRow(loginPane, 3, "密码：", pwdTf);
		addRow(loginPane, 4, null, rememberCb);
		loginActionPane.add(loginBtn);
		addRow(loginPane, 5, null, loginActionPane);
		JPanel links = new JPanel();
		links.add(registerLk);
		links.add(forgetPwdLk);
		links.add(forgetCompanyLk);
		addRow(loginPane, 6, null, links);

		JPanel forgetPane = new JPanel(new GridBagLayout());
		JLabel forgetTitle = new JLabel("找回密码");
		forgetTitle.setFont(forgetTitle.getFont().deriveFont(Font.BOLD, forgetTitle.getFont().getSize2D() + 6f));
		addRow(forgetPane, 0, null, forgetTitle);
		addRow(forgetPane, 1, "手机号：", mobileTf);
		addRow(forgetPane, 2, null, getCodeLk);
		addRow(forgetPane, 3, "短信验证码：", codeTf);
		addRow(forgetPane, 4, "新密码：", newPwdTf);
		resetActionPane.add(resetBtn);
		addRow(forgetPane, 5, null, resetActionPane);
		addRow(forgetPane, 6, null, backLk);

		cardPane.add(loginPane, CARD_LOGIN);
		cardPane.add(forgetPane, CARD_FORGET_PWD);
		// Default constraints have no fill or weight, so the card pane keeps its preferred size
		// and is centred in this panel.
		add(cardPane, new GridBagConstraints());

		loginBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				login();
			}
		});
		registerLk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showRegister();
			}
		});
		forgetCompanyLk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog's result is not read; the forgotten-company flow changes nothing on
				// this panel.
				NInternalDiag<Object, JComponent> dialog = new NInternalDiag<Object, JComponent>("忘记企业号", null,
						new ForgetCompanyCode());
				dialog.setResizable(true);
				dialog.setCloseButtonVisible(true);
				dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				dialog.showInternalDiag(JKLoginPanel.this, NInternalDiag.INIT_SIZE_MODE_PREFERED);
			}
		});
		forgetPwdLk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Any message left from an earlier reset attempt is cleared before the reset card
				// is shown.
				resetActionPane.switch2PlainMode();
				cards.show(cardPane, CARD_FORGET_PWD);
			}
		});
		backLk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cards.show(cardPane, CARD_LOGIN);
			}
		});
		getCodeLk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only an empty check is done here; the agent's listener decides whether the code
				// dialog opens.
				String mobile = mobileTf.getText().trim();
				if (StringUtil.isEmpty(mobile)) {
					resetActionPane.switch2ErrorMode("请输入手机号");
					return;
				}
				validateMobileAgent.setArguments(mobile);
				validateMobileAgent.start();
			}
		});
		resetBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetPwd();
			}
		});
	}

	/**
	 * With a null label the component sits alone in column 1, so it lines up under the fields of
	 * the labelled rows. HORIZONTAL fill stretches it to the column width.
	 */
	private static void addRow(JPanel pane, int row, String label, JComponent comp) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.insets = new Insets(5, 5, 5, 5);
		if (label != null) {
			c.gridx = 0;
			c.anchor = GridBagConstraints.LINE_END;
			pane.add(new JLabel(label), c);
		}
		c.gridx = 1;
		c.anchor = GridBagConstraints.LINE_START;
		c.fill = GridBagConstraints.HORIZONTAL;
		pane.add(comp, c);
	}

	private void initAgentAndListener() {
		loginAgent = new Jk2cloudLoginAgent();
		loginAgent.addListener(loginAgentListener);
		validateMobileAgent = new ValidateIsAccessToGetRestPwdCodeAgent();
		validateMobileAgent.addListener(validateMobileAgentListener);
		forgetPwdAgent = new ForgetPwdAgent();
		forgetPwdAgent.addListener(forgetPwdAgentListener);
	}

	/**
	 * 回车即登录
	 */
	public void makeLoginBtnDefault() {
		// The root pane is null until the panel is inside a window, so this call does nothing
		// before then; addNotify calls it again once attached.
		JRootPane rootPane = getRootPane();
		if (rootPane != null) {
			rootPane.setDefaultButton(loginBtn);
		}
	}

	@Override
	public void addNotify() {
		// super.addNotify must run first so the panel is attached and getRootPane can find the
		// root pane.
		super.addNotify();
		makeLoginBtnDefault();
	}

	private void login() {
		String companyNum = companyNumTf.getText().trim();
		String loginName = loginNameTf.getText().trim();
		// Unlike the company number and login name, the password is not trimmed, so leading and
		// trailing spaces are sent as typed.
		String pwd = new String(pwdTf.getPassword());
		// Fields are checked in order and only the first empty one is reported; nothing is sent
		// while any is empty.
		if (StringUtil.isEmpty(companyNum)) {
			loginActionPane.switch2ErrorMode("请输入企业号");
			return;
		}
		if (StringUtil.isEmpty(loginName)) {
			loginActionPane.switch2ErrorMode("请输入登录名");
			return;
		}
		if (StringUtil.isEmpty(pwd)) {
			loginActionPane.switch2ErrorMode("请输入密码");
			return;
		}
		loginAgent.setCompanyId(companyNum);
		loginAgent.setLoginName(loginName);
		loginAgent.setPassword(pwd);
		loginAgent.start();
	}

	private void showRegister() {
		NInternalDiag<RegisterResultWrap, JComponent> dialog = new NInternalDiag<RegisterResultWrap, JComponent>("用户注册",
				null, new UserRegisterMgmt());
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// The dialog returns its result when it closes; a null result leaves all three fields as
		// they were.
		RegisterResultWrap result = dialog.showInternalDiag(this, NInternalDiag.INIT_SIZE_MODE_PREFERED);
		// A new shop logs in with the company number it was given.
		if (result != null) {
			companyNumTf.setText(result.getCompanyId());
			// After registration, login name and password are cleared so that old credentials are
			// not reused with the new company number.
			loginNameTf.setText("");
			pwdTf.setText("");
		}
	}

	private void resetPwd() {
		String mobile = mobileTf.getText().trim();
		String code = codeTf.getText().trim();
		String newPwd = new String(newPwdTf.getPassword());
		// The three fields are checked together, and one message covers whichever of them is
		// missing.
		if (StringUtil.isEmpty(mobile) || StringUtil.isEmpty(code) || StringUtil.isEmpty(newPwd)) {
			resetActionPane.switch2ErrorMode("请填写手机号、短信验证码和新密码");
			return;
		}
		forgetPwdAgent.setArguments(mobile, code, newPwd);
		forgetPwdAgent.start();
	}

	/**
	 * Only the login form is toggled; the links and the reset card stay usable while a login runs.
	 */
	private void setLoginEnabled(boolean enabled) {
		companyNumTf.setEnabled(enabled);
		loginNameTf.setEnabled(enabled);
		pwdTf.setEnabled(enabled);
		rememberCb.setEnabled(enabled);
		loginBtn.setEnabled(enabled);
	}

	/**
	 * On success the login is saved (with the password only when it is to be remembered) and the
	 * frame goes on to load the shop's data, which then opens the work place.
	 */
	private Jk2cloudLoginAgentListener loginAgentListener = new Jk2cloudLoginAgentListener() {
		@Override
		public void onStarted(long seq) {
			// Disabling the button during the request keeps a second click from starting another
			// login.
			setLoginEnabled(false);
			loginActionPane.switch2WaitingMode("正在登录...");
		}

		@Override
		public void onSucceeded(LoginResult result, long seq) {
			// The fields stay disabled while the request runs, so these values match what was
			// sent.
			String companyNum = companyNumTf.getText().trim();
			String loginName = loginNameTf.getText().trim();
			// When the box is ticked the password is saved with the ids; otherwise only the
			// company number and login name are stored.
			if (rememberCb.isSelected()) {
				ClientConfig.saveUserIdAndPassword(companyNum, loginName, new String(pwdTf.getPassword()));
			} else {
				ClientConfig.saveUserId(loginName, companyNum);
			}
			loginActionPane.switch2PlainMode();
			// The form is re-enabled so it works if this panel is shown again later.
			setLoginEnabled(true);

			// ClientFrame.getInstance is safe to call here because this callback runs after the
			// frame has finished building. validate and repaint show the new panel before doInit
			// begins loading.
			InitCachePanel initPane = new InitCachePanel();
			ClientFrame frame = ClientFrame.getInstance();
			frame.getContentPane().removeAll();
			frame.getContentPane().add(initPane, BorderLayout.CENTER);
			frame.validate();
			frame.repaint();
			initPane.doInit();
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// A failed login re-enables the form and shows the agent's message.
			setLoginEnabled(true);
			loginActionPane.switch2ErrorMode(errMsg);
		}
	};

	/**
	 * A mobile that may get a reset code goes on to the picture code, which sends the SMS code.
	 */
	private AgentListener<String> validateMobileAgentListener = new AgentListener<String>() {
		@Override
		public void onStarted(long seq) {
			resetActionPane.switch2WaitingMode("正在验证手机号...");
		}

		@Override
		public void onSucceeded(String mobile, long seq) {
			resetActionPane.switch2PlainMode();
			// A non-null result from showMe is taken to mean the code was sent; with null the pane
			// stays plain and shows no notice.
			String sent = new ValidCodePanel(false).showMe(JKLoginPanel.this, mobile);
			if (sent != null) {
				NLabelMessageTool.goodNewsMessage(resetActionPane.getMsgLabel(), "短信验证码已发送");
				// The label is shown explicitly, because switch2PlainMode ran just before.
				resetActionPane.getMsgLabel().setVisible(true);
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			resetActionPane.switch2ErrorMode(errMsg);
		}
	};

	private AgentListener<String> forgetPwdAgentListener = new AgentListener<String>() {
		@Override
		public void onStarted(long seq) {
			// The button stays disabled until success or failure re-enables it, which blocks
			// repeated reset requests.
			resetBtn.setEnabled(false);
			resetActionPane.switch2WaitingMode("正在重置密码...");
		}

		@Override
		public void onSucceeded(String mobile, long seq) {
			resetBtn.setEnabled(true);
			// The code, the new password and the login card's password field are all cleared, so
			// the new password has to be typed to log in.
			codeTf.setText("");
			newPwdTf.setText("");
			pwdTf.setText("");
			cards.show(cardPane, CARD_LOGIN);
			// The success notice goes on the login card's pane, because that card is now the one
			// showing.
			NLabelMessageTool.goodNewsMessage(loginActionPane.getMsgLabel(), "密码已重置，请用新密码登录");
			loginActionPane.getMsgLabel().setVisible(true);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// On failure the entered values stay in place, so the user can correct one field and
			// try again.
			resetBtn.setEnabled(true);
			resetActionPane.switch2ErrorMode(errMsg);
		}
	};
}

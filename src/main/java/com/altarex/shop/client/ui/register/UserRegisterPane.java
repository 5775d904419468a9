/*
 * First registration step for the shop manager: the panel gathers name, mobile, password twice,
 * SMS code and invite code, and drives three server agents, each created once in the constructor
 * and reused for every click. Both actions check the mobile first and stop with an error under the
 * form if it is wrong. "Get code" starts the registered-mobile check, whose result goes to the
 * caller's listener. "Apply for free invite code" runs a server check and, only on success, the
 * actual application, with both steps reported to the other caller listener. Callers validate the
 * form with checkErrorMsg, read it back through the getters, and toggle controls with
 * setCompEnable, setSendInventCode and setSendInventLabel.
 */
package com.altarex.shop.client.ui.register;

import com.altarex.aspi.common.pojo.User;
import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.altarex.shop.client.agent.registeruser.ApplyInivteCodeByMobileAgent;
import com.altarex.shop.client.agent.registeruser.ValidateFreeInvitationCodeApplyAgent;
import com.altarex.shop.client.agent.registeruser.ValidateIsAccessToGetRegisterCodeAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NActionPane;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.ui.laf.NTitledPanelUI;
import com.mitavio.util.StringUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * 注册第一步：店长的手机号、姓名、密码、短信验证码和邀请码。
 * 获取验证码前先验证手机号是否已注册（结果交给 validateMobileIsRegisteredAgentLis），
 * 申请免费邀请码的结果交给 validateCodeAgentLis；两个监听器都由 UserRegisterMgmt 提供。
 */
@SuppressWarnings("serial")
public class UserRegisterPane extends JPanel {

    /**
     * Assigned in the constructor and reused by each button press; setArguments replaces the
     * previous mobile before each start.
     */
    private ValidateIsAccessToGetRegisterCodeAgent validateMobileAgent = null;
    private ValidateFreeInvitationCodeApplyAgent validateApplyAgent = null;
    private ApplyInivteCodeByMobileAgent applyInviteCodeAgent = null;

    public UserRegisterPane(final AgentListener<String> validateCodeAgentLis,
            AgentListener<String> validateMobileIsRegisteredAgentLis) {
        initComponents();
        setUI(new NTitledPanelUI("店长信息"));
        // The mobile field accepts at most 11 characters, through a digit-limiting document.
        mobileTxFd.setDocument(TextFieldLimiterFactory.createDigitalLimiter(11));
        // The apply link stays disabled and its tip hidden until the caller enables them with
        // setSendInventCode and setSendInventLabel.
        applyLk.setEnabled(false);
        applyTipLb.setVisible(false);

        validateMobileAgent = new ValidateIsAccessToGetRegisterCodeAgent();
        validateMobileAgent.addListener(validateMobileIsRegisteredAgentLis);

        applyInviteCodeAgent = new ApplyInivteCodeByMobileAgent();
        // validateCodeAgentLis also hears this agent directly, so it gets onStarted from the check
        // step and again from the application itself.
        applyInviteCodeAgent.addListener(validateCodeAgentLis);
        // The application is only submitted once the server has checked that this mobile may
        // still apply. A refused check is reported like a failed application.
        validateApplyAgent = new ValidateFreeInvitationCodeApplyAgent();
        validateApplyAgent.addListener(new AgentListener<String>() {
            @Override
            public void onStarted(long seq) {
                validateCodeAgentLis.onStarted(seq);
            }

            @Override
            public void onSucceeded(String result, long seq) {
                // The string returned by the check, not the typed mobile, becomes the
                // application's argument.
                applyInviteCodeAgent.setArguments(result);
                applyInviteCodeAgent.start();
            }

            @Override
            public void onFailed(String errMsg, int errCode, long seq) {
                validateCodeAgentLis.onFailed(errMsg, errCode, seq);
            }
        });
    }

    private void getCodeBtnActionPerformed(ActionEvent evt) {
        // An invalid mobile starts nothing and leaves the error shown by checkMobile.
        if (checkMobile()) {
            validateMobileAgent.setArguments(getMobile());
            validateMobileAgent.start();
        }
    }

    private void applyLkActionPerformed(ActionEvent evt) {
        if (checkMobile()) {
            validateApplyAgent.setArguments(getMobile());
            validateApplyAgent.start();
        }
    }

    private void staffLkActionPerformed(ActionEvent evt) {
        // Opens RegistrationPolicyPane in a closable internal dialog over this panel.
        NInternalDiag<String, JComponent> diag = new NInternalDiag<String, JComponent>("店员注册", null,
                new RegistrationPolicyPane());
        diag.setCloseButtonVisible(true);
        diag.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        diag.showInternalDiag(this, NInternalDiag.INIT_SIZE_MODE_PREFERED);
    }

    /**
     * Shows or hides the message under the form and marks or unmarks the mobile field to match the
     * result.
     */
    private boolean checkMobile() {
        if (!CommonValidationTool.isMobile(getMobile())) {
            NLabelMessageTool.errorMessage(msgLb, "请输入正确的手机号");
            msgLb.setVisible(true);
            NComponentStyleTool.errorStyle(mobileTxFd);
            return false;
        }
        msgLb.setVisible(false);
        NComponentStyleTool.normalStyle(mobileTxFd);
        return true;
    }

    /**
     * 手机号已验证可以注册：打开图片验证码窗口，由它发送短信验证码
     */
    public void goToCodePanel() {
        // A non-null result is taken to mean the SMS was sent; on null, the message label is left
        // as it was.
        String sent = new ValidCodePanel(true).showMe(this, getMobile());
        if (sent != null) {
            NLabelMessageTool.goodNewsMessage(msgLb, "验证码已发送至" + getMobile());
            msgLb.setVisible(true);
        }
    }

    /**
     * 检查错误信息并显示
     */
    public boolean checkErrorMsg(NActionPane actionPane) {
        // The checks run in a fixed order and only the first failure is reported. For example, a
        // name of three spaces trims to empty and reports "name is empty" even if the mobile is
        // also wrong. The invite code is never checked.
        JComponent errComp = null;
        String err = null;
        String pwd = new String(pwdTxFd.getPassword());
        if (StringUtil.isEmpty(nameTxFd.getText().trim())) {
            errComp = nameTxFd;
            err = "姓名不能为空";
        } else if (nameTxFd.getText().trim().length() > 16) {
            errComp = nameTxFd;
            err = "姓名长度不能超过16个字符";
        } else if (!CommonValidationTool.isMobile(getMobile())) {
            errComp = mobileTxFd;
            err = "请输入正确的手机号";
        } else if (!CommonValidationTool.isPwd(pwd)) {
            errComp = pwdTxFd;
            err = "密码至少8位，且须包含字母和数字";
        } else if (!pwd.equals(new String(pwdConfirmTxFd.getPassword()))) {
            errComp = pwdConfirmTxFd;
            err = "两次输入的密码不一致";
        } else if (StringUtil.isEmpty(getVerifyCode())) {
            errComp = codeTxFd;
            err = "请输入短信验证码";
        }
        // All fields are reset to normal style first, so only the current error stays marked.
        for (JComponent c : new JComponent[]{nameTxFd, mobileTxFd, pwdTxFd, pwdConfirmTxFd, codeTxFd}) {
            NComponentStyleTool.normalStyle(c);
        }
        if (err != null) {
            NLabelMessageTool.errorMessage(actionPane.getMsgLabel(), err);
            actionPane.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(errComp);
            return false;
        }
        // Success hides the action pane's message label but leaves the panel's own msgLb as it is.
        actionPane.getMsgLabel().setVisible(false);
        return true;
    }

    private String getMobile() {
        // Every mobile check and every agent argument uses this trimmed text.
        return mobileTxFd.getText().trim();
    }

    /** 登录账号：手机号和密码 */
    public User getAccount() {
        User user = new User();
        user.setMobile(getMobile());
        // The password is read as typed, without trimming, which matches what checkErrorMsg
        // validated.
        user.setPwd(new String(pwdTxFd.getPassword()));
        return user;
    }

    /** 店长的用户信息 */
    public UserCompanyMap getUserInfo() {
        UserCompanyMap user = new UserCompanyMap();
        user.setName(nameTxFd.getText().trim());
        user.setMobile(getMobile());
        return user;
    }

    public String getVerifyCode() {
        return codeTxFd.getText().trim();
    }

    public String getCompanyInviteCode() {
        return inviteCodeTxFd.getText().trim();
    }

    public void setCompEnable(boolean b) {
        // The apply link and the staff link are not affected; setSendInventCode controls the apply
        // link.
        nameTxFd.setEnabled(b);
        mobileTxFd.setEnabled(b);
        pwdTxFd.setEnabled(b);
        pwdConfirmTxFd.setEnabled(b);
        codeTxFd.setEnabled(b);
        getCodeBtn.setEnabled(b);
        inviteCodeTxFd.setEnabled(b);
    }

    /** 是否可以申请免费邀请码 */
    public void setSendInventCode(boolean b) {
        applyLk.setEnabled(b);
    }

    /** 申请免费邀请码的提示 */
    public void setSendInventLabel(boolean visible, String msg) {
        // Wrapped at a fixed width, so the pane keeps the size of its dialog.
        applyTipLb.setText("<html><body style='width:240px'>" + msg + "</body></html>");
        applyTipLb.setVisible(visible);
    }

    private void initComponents() {
        // The 18-column width sets each field's preferred size, which addRow then fixes as the
        // field's minimum size.
        nameTxFd = new JTextField(18);
        mobileTxFd = new JTextField(18);
        pwdTxFd = new JPasswordField(18);
        pwdConfirmTxFd = new JPasswordField(18);
        codeTxFd = new JTextField(18);
        getCodeBtn = new JButton("获取验证码");
        inviteCodeTxFd = new JTextField(18);
        applyLk = new JLinkLabel();
        applyTipLb = new JLabel();
        staffLk = new JLinkLabel();
        msgLb = new JLabel();

        setLayout(new GridBagLayout());
        // Rows 0 to 5 are label, field and an optional extra control in column 2.
        addRow(0, "姓名：", nameTxFd, null);
        addRow(1, "手机号：", mobileTxFd, getCodeBtn);
        addRow(2, "密码：", pwdTxFd, null);
        addRow(3, "确认密码：", pwdConfirmTxFd, null);
        addRow(4, "验证码：", codeTxFd, null);
        addRow(5, "邀请码：", inviteCodeTxFd, applyLk);

        applyLk.setText("申请免费邀请码");
        applyLk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                applyLkActionPerformed(evt);
            }
        });
        getCodeBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                getCodeBtnActionPerformed(evt);
            }
        });
        staffLk.setText("我是店员，如何获得账号？");
        staffLk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                staffLkActionPerformed(evt);
            }
        });

        // The tip, the message and the staff link go in rows 6 to 8, spanning the field and
        // extra-control columns under the inputs.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.gridy = 6;
        add(applyTipLb, gbc);
        gbc.gridy = 7;
        add(msgLb, gbc);
        gbc.gridy = 8;
        add(staffLk, gbc);
    }

    /**
     * A new constraints object per row keeps settings from leaking between rows: the label is
     * right-aligned in column 0 with a wider left inset, the field stretches across column 1, and
     * the extra control sits in column 2 with a wider right inset.
     */
    private void addRow(int row, String label, JComponent field, JComponent tail) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = row;
        gbc.insets = new Insets(5, 20, 5, 5);
        gbc.anchor = GridBagConstraints.LINE_END;
        add(new JLabel(label), gbc);
        gbc.gridx = 1;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // Kept at full width when a message below makes the pane wider than its dialog.
        field.setMinimumSize(field.getPreferredSize());
        add(field, gbc);
        if (tail != null) {
            gbc.gridx = 2;
            gbc.insets = new Insets(5, 5, 5, 20);
            add(tail, gbc);
        }
    }

    private JLinkLabel applyLk;
    private JLabel applyTipLb;
    private JTextField codeTxFd;
    private JButton getCodeBtn;
    private JTextField inviteCodeTxFd;
    private JTextField mobileTxFd;
    private JLabel msgLb;
    private JTextField nameTxFd;
    private JPasswordField pwdConfirmTxFd;
    private JPasswordField pwdTxFd;
    private JLinkLabel staffLk;
}

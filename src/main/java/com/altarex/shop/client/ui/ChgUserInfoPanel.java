/*
 * Password-change form with three password fields and a button laid out in a grid. A click checks
 * that all fields are filled, then starts a ChgPwdAgent with their contents. The agent's listener
 * drives the form from there. While the request runs, it locks the inputs and shows a waiting
 * state. On success it clears the fields and shows a success note; on failure it shows the error
 * message it receives.
 */
package com.altarex.shop.client.ui;

import com.altarex.shop.client.agent.account.ChgPwdAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.mitavio.ui.NActionPane;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.util.StringUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * 修改密码：原密码、新密码、确认新密码，提交给账号服务器校验并保存。
 */
public class ChgUserInfoPanel extends JPanel {

	private final JPasswordField oldPwdTf = new JPasswordField(18);
	private final JPasswordField newPwdTf = new JPasswordField(18);
	private final JPasswordField confirmPwdTf = new JPasswordField(18);
	private final JButton updateBtn = new JButton("修改");
	private final NActionPane nActionPane1 = new NActionPane();

	private ChgPwdAgent chgPwdAgent = null;

	public ChgUserInfoPanel() {
		initComponents();
		// One agent is created and reused for every submission, and the listener is attached
		// before any start can happen.
		chgPwdAgent = new ChgPwdAgent();
		chgPwdAgent.addListener(chgPwdAgentLis);
	}

	private void initComponents() {
		setLayout(new GridBagLayout());
		addRow(0, "原密码：", oldPwdTf);
		addRow(1, "新密码：", newPwdTf);
		addRow(2, "确认新密码：", confirmPwdTf);
		nActionPane1.add(updateBtn);
		addRow(3, null, nActionPane1);
		updateBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateBtnActionPerformed();
			}
		});
	}

	/**
	 * Each row puts an optional right-aligned label in the first column and the component in the
	 * second column, stretched horizontally. With a null label, as for the button row, the first
	 * column stays empty.
	 */
	private void addRow(int row, String label, java.awt.Component comp) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.insets = new Insets(5, 5, 5, 5);
		if (label != null) {
			c.anchor = GridBagConstraints.EAST;
			add(new JLabel(label), c);
		}
		// Reusing the same constraints object for the second add is fine, because GridBagLayout
		// keeps its own copy of the constraints at each add.
		c.gridx = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(comp, c);
	}

	/**
	 * Only empty fields are refused here; the account server checks the old password and that the
	 * two new ones agree.
	 */
	private void updateBtnActionPerformed() {
		// getPassword returns a char array, which is turned into a String here so it can be
		// checked for emptiness and passed to setArguments.
		String oldPwd = new String(oldPwdTf.getPassword());
		String newPwd = new String(newPwdTf.getPassword());
		String confirmPwd = new String(confirmPwdTf.getPassword());
		if (StringUtil.isEmpty(oldPwd) || StringUtil.isEmpty(newPwd) || StringUtil.isEmpty(confirmPwd)) {
			nActionPane1.switch2ErrorMode("请填写原密码、新密码和确认新密码");
			return;
		}
		chgPwdAgent.setArguments(oldPwd, newPwd, confirmPwd);
		// The call only starts the request. The outcome arrives later through chgPwdAgentLis, not
		// as a result of this call.
		chgPwdAgent.start();
	}

	private void setPaneEnabled(boolean b) {
		oldPwdTf.setEnabled(b);
		newPwdTf.setEnabled(b);
		confirmPwdTf.setEnabled(b);
		updateBtn.setEnabled(b);
	}

	private AgentListener<String> chgPwdAgentLis = new AgentListener<String>() {
		@Override
		public void onStarted(long seq) {
			// Disabling the fields and the button blocks a second submission while one is in
			// progress.
			setPaneEnabled(false);
			nActionPane1.switch2WaitingMode("修改中...");
		}

		@Override
		public void onSucceeded(String result, long seq) {
			setPaneEnabled(true);
			nActionPane1.switch2PlainMode();
			// The fields are emptied only on success. After a failure the typed values stay, so
			// the user can correct them.
			oldPwdTf.setText("");
			newPwdTf.setText("");
			confirmPwdTf.setText("");
			NLabelMessageTool.goodNewsMessage(nActionPane1.getMsgLabel(), "密码修改成功");
			nActionPane1.getMsgLabel().setVisible(true);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			setPaneEnabled(true);
			// Every failure re-enables the form, so the user can retry straight away.
			nActionPane1.switch2ErrorMode(errMsg);
		}
	};
}

/*
 * Lets the user edit the value of one SystemConfig in an internal dialog and hands it to
 * UpdateSystemConfigAgent. setParamter loads the config and picks the editor: two radio buttons
 * for the cashierMode key, or a right-aligned text field whose document limits input by the key's
 * type class. Pressing OK writes the edited value into the shared param field and starts the
 * agent. The agent's listener disables the inputs, then either closes the dialog with the result
 * or shows the error and re-enables them. setParamter must be called before OK is pressed, because
 * the OK handler dereferences param.
 */
package com.altarex.shop.client.ui.systemconfig;

import com.altarex.common.enums.SystemConfigKey;
import com.altarex.common.pojo.SystemConfig;
import com.altarex.shop.client.agent.systemconfig.UpdateSystemConfigAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.util.JTextFieldLimit;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.ui.NInternalDiag;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * 更新学籍系统参数面板
 * 
 */
public class UpdateSchoolrollParamPanel extends JPanel {

	/** 当前要编辑的系统配置 */
	private SystemConfig param = null;

	/** 更新系统参数事务Agent */
	private UpdateSystemConfigAgent updateSystemParamAgent = null;

	/** 修改参数值文本框边框的装饰边框 */
	private RightDefaultValueTextFieldBorder border = new RightDefaultValueTextFieldBorder();

	/**
	 * Creates new form UpdateSchoolrollParamPanel
	 */
	public UpdateSchoolrollParamPanel() {
		// initComponents must run first, because initAgentAndListener registers on oKCancelPanel1,
		// which initComponents creates. updateParamAgentLis is a field initializer, so it is
		// already set when the constructor body runs.
		initComponents();

		initAgentAndListener();
	}

	/**
	 * 设置修改的参数
	 * 
	 * @param param
	 */
	public void setParamter(SystemConfig param) {
		// The OK handler reads this field and changes it in place.
		this.param = param;

		Class<?> typeClass = param.getKey().getTypeClass();

		jLabel5.setText(param.getKey().toString());

		String val = param.getValue();
		// cashierMode is edited with the two radio buttons and every other key with the text
		// field. Only the chosen set is made visible.
		if (SystemConfigKey.cashierMode.equals(param.getKey())) {
			if (typeClass.equals(Boolean.class)) {
				// Boolean.valueOf gives true only for "true" in any case, so any other value,
				// including null, selects jRadioButton2. If the key's type is not Boolean, the
				// radio selection is left as it was.
				boolean flag = Boolean.valueOf(val);
				if (flag) {
					jRadioButton1.setSelected(flag);
				} else {
					jRadioButton2.setSelected(true);
				}
			}
			jTextField1.setVisible(false);
			jRadioButton1.setVisible(true);
			jRadioButton2.setVisible(true);
		} else {
			if (typeClass.equals(Integer.class)) {
				// The document is replaced before setText below, so the stored value is entered
				// through the new limiter.
				jTextField1.setDocument(TextFieldLimiterFactory.createDigitalLimiter(9));
				Border tb = jTextField1.getBorder();
				if (tb != null) {
					jTextField1.setBorder(new CompoundBorder(tb, border));
				} else {
					jTextField1.setBorder(border);
				}
				border.setDistrictCode(param.getKey().getUnitValue());
			}
			else {
				jTextField1.setDocument(new JTextFieldLimit(64));
			}

			jTextField1.setHorizontalAlignment(JTextField.RIGHT);
			jTextField1.setText(param.getValue());
			jTextField1.setVisible(true);
			jRadioButton1.setVisible(false);
			jRadioButton2.setVisible(false);
		}
	}

	/**
	 * 显示面板
	 * 
	 * @param parent
	 * @return 对话框关闭时返回的结果
	 */
	public String showMe(JComponent parent) {
		NInternalDiag<String, JComponent> diag = null;

		oKCancelPanel1.setOKText("修改");

		diag = new NInternalDiag<String, JComponent>("修改系统参数",
		    this);
		diag.setCloseButtonVisible(true);
		diag.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		// Returns the value given to hideDiag, which is the agent's result string after a
		// successful update. Cancel closes the dialog with hideDiag() and passes no result.
		return diag.showInternalDiag(parent);
	}

	private void initAgentAndListener() {
		updateSystemParamAgent = new UpdateSystemConfigAgent();
		updateSystemParamAgent.addListener(updateParamAgentLis);

		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {

			@Override
			public void onOKClicked() {
				// Stores the radio state as "true" or "false", the same text setParamter reads
				// back with Boolean.valueOf.
				if (SystemConfigKey.cashierMode.equals(param.getKey())) {
					param.setValue(String.valueOf(jRadioButton1.isSelected()));
				} else {
					// param is changed in place before the agent starts, so the caller's
					// SystemConfig holds the edited value whatever the outcome.
					param.setValue(jTextField1.getText().trim());
				}
				updateSystemParamAgent.setParam(param);
				updateSystemParamAgent.start();
			}

			public void onCancelClicked() {
				// Finds the dialog that hosts this panel, as showMe created it, and hides it
				// without a result.
				NInternalDiag<SystemConfig, JComponent> diag = NInternalDiag
				    .findNInternalDiag(UpdateSchoolrollParamPanel.this);
				diag.hideDiag();
			}
		});
	}

	/** This method is called from within the constructor to initialize the form. */
	private void initComponents() {

		buttonGroup1 = new javax.swing.ButtonGroup();
		jPanel5 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jLabel5 = new javax.swing.JLabel();
		jLabel6 = new javax.swing.JLabel();
		jTextField1 = new javax.swing.JTextField();
		jRadioButton1 = new javax.swing.JRadioButton();
		jRadioButton2 = new javax.swing.JRadioButton();
		oKCancelPanel1 = new OKCancelPanel();

		setLayout(new java.awt.BorderLayout());

		jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel1.setText(" 参数名称：");

		jLabel5.setText("jLabel5");

		jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel6.setText("参数值：");

		jTextField1.setHorizontalAlignment(JTextField.RIGHT);

		// The button group keeps the two radio buttons exclusive, and 启用 starts selected.
		buttonGroup1.add(jRadioButton1);
		jRadioButton1.setSelected(true);
		jRadioButton1.setText("启用");

		buttonGroup1.add(jRadioButton2);
		jRadioButton2.setText("禁用");

		javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		// Builds two columns: labels on the left, and on the right the key name above a row that
		// holds the text field and both radio buttons. setParamter makes only one of these editors
		// visible.
		jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(
		    javax.swing.GroupLayout.Alignment.LEADING).addGroup(
		    jPanel5Layout
		        .createSequentialGroup()
		        .addGap(20, 20, 20)
		        .addGroup(
		            jPanel5Layout
		                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
		                .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
		                    Short.MAX_VALUE)
		                .addComponent(jLabel6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
		                    Short.MAX_VALUE))
		        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		        .addGroup(
		            jPanel5Layout
		                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		                .addGroup(
		                    jPanel5Layout.createSequentialGroup()
		                        .addComponent(jLabel5, javax.swing.GroupLayout.DEFAULT_SIZE, 195, Short.MAX_VALUE)
		                        .addGap(22, 22, 22))
		                .addGroup(
		                    jPanel5Layout.createSequentialGroup().addComponent(jTextField1).addGap(1, 1, 1)
		                        .addComponent(jRadioButton1)
		                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		                        .addComponent(jRadioButton2).addGap(20, 20, 20)))));
		jPanel5Layout
		    .setVerticalGroup(jPanel5Layout
		        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		        .addGroup(
		            jPanel5Layout
		                .createSequentialGroup()
		                .addGap(20, 20, 20)
		                .addGroup(
		                    jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(jLabel1)
		                        .addComponent(jLabel5))
		                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
		                .addGroup(
		                    jPanel5Layout
		                        .createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
		                        .addComponent(jLabel6)
		                        .addComponent(jTextField1, javax.swing.GroupLayout.PREFERRED_SIZE,
		                            javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
		                        .addComponent(jRadioButton1).addComponent(jRadioButton2)).addGap(20, 20, 20)));

		add(jPanel5, java.awt.BorderLayout.CENTER);
		add(oKCancelPanel1, java.awt.BorderLayout.SOUTH);

	}

	/** 更新系统参数事务的监听器 */
	private AgentListener<String> updateParamAgentLis = new AgentListener<String>() {

		public void onStarted(long seq) {
			// Inputs are disabled while the update runs, so the value cannot change during the
			// request.
			jTextField1.setEnabled(false);
			jRadioButton1.setEnabled(false);
			jRadioButton2.setEnabled(false);
			oKCancelPanel1.gotoWaitMode("正在修改系统参数值...");
		}

		public void onSucceeded(String result, long seq) {
			jTextField1.setEnabled(true);
			jRadioButton1.setEnabled(true);
			jRadioButton2.setEnabled(true);

			oKCancelPanel1.gotoSuccessMode("修改系统参数值成功");

			NInternalDiag<String, JComponent> diag = NInternalDiag.findNInternalDiag(UpdateSchoolrollParamPanel.this);
			// Closing the dialog with the result makes showMe return it to its caller.
			diag.hideDiag(result);
		}

		public void onFailed(String errMsg, int errCode, long seq) {
			jTextField1.setEnabled(true);
			jRadioButton1.setEnabled(true);
			jRadioButton2.setEnabled(true);

			// The dialog stays open with the error shown, and the re-enabled inputs allow another
			// try.
			oKCancelPanel1.gotoErrorMode(errMsg);
		}
	};

	// Variables declaration - do not modify
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JRadioButton jRadioButton1;
	private javax.swing.JRadioButton jRadioButton2;
	private javax.swing.JTextField jTextField1;
	private OKCancelPanel oKCancelPanel1;
	// End of variables declaration
}

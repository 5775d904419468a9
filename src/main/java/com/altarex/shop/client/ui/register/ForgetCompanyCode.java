/*
 * Lets a user look up company records by entering a mobile number, a password and a captcha code,
 * then lists the returned CompanyInfo rows in a sortable table. Two agents do the work. One
 * fetches captcha image bytes; it starts when the panel is built, when the image or the failure
 * icon is clicked, and after a failed query. The other runs the query with the three trimmed
 * inputs once checkFigure passes. Their listeners switch two card panels, jPanel3 for the captcha
 * (WAIT, CONTENT, FAIL) and jPanel2 for results (EMPTY, CONTENT, WAIT), and disable the inputs
 * while a query runs.
 */
package com.altarex.shop.client.ui.register;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.shop.client.agent.registeruser.GenerateRetrieveCompanyNumValidCodeImageAgent;
import com.altarex.shop.client.agent.registeruser.QueryCompanyInfoByModelAndPwdAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.ui.NActionPane;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NImagePanel;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.ui.NProcessingPanel;
import com.mitavio.ui.NToolTip;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * 
 * @ClassName: ForgetCompanyCode
 * @Description: 忘记企业号界面
 * 
 */
@SuppressWarnings("serial")
public class ForgetCompanyCode extends JPanel {

	/**
	 * Creates new form ForgetCompanyCode
	 */
	public ForgetCompanyCode() {
		// The generated components must exist before anything below touches them, so this call
		// stays first.
		initComponents();
		NToolTip.attach(failLbl, "获取失败，点击重试");
		nImagePanel1.setToolTipText("点击可以更换验证码");
		// This wrapper switches the captcha area. It must be built before initAgentLis starts the
		// image agent, because that agent's onStarted callback calls show("WAIT") on it.
		cardLayoutWrapper = new CardLayoutWrapper(jPanel3);
		failMsgLbl.setForeground(NLabelMessageTool.ERROR_COLOR);
		// This second wrapper switches the result area below the split. It starts on the EMPTY
		// card, which holds the hint message set next.
		cardLayout = new CardLayoutWrapper(jPanel2);
		cardLayout.show("EMPTY");
		generalMessagePanel1.setText("点击查询按钮，查询企业信息");
		generalMessagePanel1.showMessage();
		// The phone field gets a new document from TextFieldLimiterFactory with the argument 11.
		// It is installed here, before the field has held any text.
		jTextField1.setDocument(
				TextFieldLimiterFactory.createDigitalLimiter(11));

		// This replaces the placeholder 4x4 model from initComponents. It has to happen before the
		// sorter is built, since the sorter is created for companyTableModel.
		jTable1.setModel(companyTableModel);
		TableRowSorter<TableModel> rowSorter =
				UIUtilities.generateAndSetTriStateRowSorter(jTable1,
						companyTableModel);
		jTable1.setRowSorter(rowSorter);
		// Fixed column order keeps view columns aligned with the model's column indexes.
		jTable1.getTableHeader().setReorderingAllowed(false);
		initAgentLis();
	}

	/**
	 * Builds both agents and registers the listener fields on them. Those fields are set by their
	 * declarations, which Java runs before the constructor body, so they are non-null here. Then
	 * the first captcha fetch is started.
	 */
	private void initAgentLis() {
		queryCompanyInfoByModelAndPwdAgent =
				new QueryCompanyInfoByModelAndPwdAgent();
		queryCompanyInfoByModelAndPwdAgent
				.addListener(queryCompanyInfoByModelAndPwdAgentLis);
		generateRetrieveCompanyNumValidCodeImageAgent =
				new GenerateRetrieveCompanyNumValidCodeImageAgent();
		generateRetrieveCompanyNumValidCodeImageAgent
				.addListener(generateCodeImageAgentListener);
		// First captcha request. Its callbacks switch jPanel3 from WAIT to CONTENT or FAIL.
		generateRetrieveCompanyNumValidCodeImageAgent.start();
		nImagePanel1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Each click on the captcha image restarts the same agent instance to fetch a new
				// image.
				generateRetrieveCompanyNumValidCodeImageAgent.start();
			}
		});
		jTable1.getSelectionModel()
				.addListSelectionListener(new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent e) {
						// Intermediate events fired while a selection is still being dragged are
						// ignored; only the settled selection is handled.
						if (!e.getValueIsAdjusting()) {
							int idx = jTable1.getSelectedRow();
							// getSelectedRow returns -1 when nothing is selected, for example
							// after the model is replaced.
							if (idx >= 0) {
								// The sorter reorders rows, so the view index must be converted
								// before indexing the model. For example, view row 0 under a
								// descending sort may be model row 4.
								idx = jTable1.convertRowIndexToModel(idx);
								CompanyInfo data = companyTableModel
										.getData(idx);
							}
						}
					}
				});

	}

	/**
	 * Checks the inputs in a fixed order and stops at the first failure: empty phone, then phone
	 * format, then empty password, then empty code. Each failure shows its message in the action
	 * pane label, marks the field with error style and returns false. Each passed check hides the
	 * label and restores that field's normal style. flag is never changed, so reaching the end
	 * returns true.
	 */
	private boolean checkFigure() {
		boolean flag = true;
		if (StringUtil.isEmpty(jTextField1.getText().trim())) {
			NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(),
					"手机号不能为空");
			nActionPane1.getMsgLabel().setVisible(true);
			NComponentStyleTool.errorStyle(jTextField1);
			return false;
		}
		// Runs only on non-empty text. The trimmed value is tested with
		// CommonValidationTool.isMobile, so a digit string that the limiter allows can still fail
		// here.
		if (!CommonValidationTool.isMobile(jTextField1.getText().trim())) {
			NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(),
					"手机号格式不正确");
			nActionPane1.getMsgLabel().setVisible(true);
			NComponentStyleTool.errorStyle(jTextField1);
			return false;
		}
		nActionPane1.getMsgLabel().setVisible(false);
		NComponentStyleTool.normalStyle(jTextField1);

		// Only emptiness is checked for the password. Its content and length are left to the query
		// agent.
		if (StringUtil.isEmpty(jPasswordField1.getText().trim())) {
			NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "密码不能为空");
			nActionPane1.getMsgLabel().setVisible(true);
			NComponentStyleTool.errorStyle(jPasswordField1);
			return false;
		}
		nActionPane1.getMsgLabel().setVisible(false);
		NComponentStyleTool.normalStyle(jPasswordField1);

		// The captcha code is trimmed once and reused for the empty test. jButton1ActionPerformed
		// trims it again when passing it on.
		String code = codeTxFd.getText().trim();
		if (StringUtil.isEmpty(code)) {
			NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "验证码不能为空");
			nActionPane1.getMsgLabel().setVisible(true);
			NComponentStyleTool.errorStyle(codeTxFd);
			return false;
		}
		nActionPane1.getMsgLabel().setVisible(false);
		NComponentStyleTool.normalStyle(codeTxFd);

		return flag;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jSplitPane1 = new JSplitPane();
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		jTextField1 = new JTextField();
		jLabel2 = new JLabel();
		jPasswordField1 = new JPasswordField();
		jButton1 = new JButton();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();
		codeTxFd = new JTextField();
		jPanel3 = new JPanel();
		waitPanel = new JPanel();
		waitMsgLbl = new JLabel();
		nProcessingPanel1 = new NProcessingPanel();
		nImagePanel1 = new NImagePanel();
		errorPanel = new JPanel();
		failLbl = new JLabel();
		failMsgLbl = new JLabel();
		jPanel2 = new JPanel();
		generalMessagePanel1 = new GeneralMessagePanel();
		jScrollPane2 = new JScrollPane();
		jTable1 = new JTable();
		nWaitingPanel1 = new NWaitingPanel();
		nActionPane1 = new NActionPane();
		jButton2 = new JButton();

		setLayout(new BorderLayout());

		jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);

		jPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		jLabel1.setText("用户名：");

		jLabel2.setText("密码：");

		jButton1.setText("查询");
		jButton1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		jLabel3.setForeground(new Color(255, 0, 0));
		jLabel3.setText("*");

		jLabel4.setForeground(new Color(255, 0, 0));
		jLabel4.setText("*");

		jLabel5.setText("验证码：");

		jLabel6.setForeground(new Color(255, 0, 0));
		jLabel6.setText("*");

		// jPanel3 is the captcha slot. Its card names WAIT, CONTENT and FAIL must match the
		// strings passed to cardLayoutWrapper.show.
		jPanel3.setLayout(new CardLayout());

		waitPanel.setLayout(new GridBagLayout());

		waitMsgLbl.setText("获取中...");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		waitPanel.add(waitMsgLbl, gridBagConstraints);

		nProcessingPanel1.setMinimumSize(new Dimension(16, 16));

		GroupLayout nProcessingPanel1Layout =
				new GroupLayout(nProcessingPanel1);
		nProcessingPanel1.setLayout(nProcessingPanel1Layout);
		nProcessingPanel1Layout
				.setHorizontalGroup(nProcessingPanel1Layout.createParallelGroup(
						GroupLayout.Alignment.LEADING).addGap(0, 16,
								Short.MAX_VALUE));
		nProcessingPanel1Layout
				.setVerticalGroup(nProcessingPanel1Layout.createParallelGroup(
						GroupLayout.Alignment.LEADING).addGap(0, 16,
								Short.MAX_VALUE));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		waitPanel.add(nProcessingPanel1, gridBagConstraints);

		jPanel3.add(waitPanel, "WAIT");
		jPanel3.add(nImagePanel1, "CONTENT");

		errorPanel.setLayout(new GridBagLayout());

		// The failure icon is loaded from the classpath. Clicking it retries the captcha fetch
		// through failLblMouseClicked.
		failLbl.setIcon(new ImageIcon(getClass()
				.getResource("/com/altarex/shop/client/ui/res/error-16.png")));
		failLbl.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				failLblMouseClicked(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		errorPanel.add(failLbl, gridBagConstraints);

		failMsgLbl.setText("获取失败");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		errorPanel.add(failMsgLbl, gridBagConstraints);

		jPanel3.add(errorPanel, "FAIL");

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout
						.createSequentialGroup().addContainerGap()
						.addGroup(jPanel1Layout
								.createParallelGroup(
										GroupLayout.Alignment.LEADING)
								.addGroup(GroupLayout.Alignment.TRAILING,
										jPanel1Layout.createSequentialGroup()
												.addComponent(jLabel4)
												.addGap(1, 1, 1)
												.addComponent(jLabel2))
								.addGroup(GroupLayout.Alignment.TRAILING,
										jPanel1Layout.createSequentialGroup()
												.addComponent(jLabel3)
												.addGap(1, 1, 1)
												.addComponent(jLabel1))
								.addGroup(GroupLayout.Alignment.TRAILING,
										jPanel1Layout.createSequentialGroup()
												.addComponent(jLabel6)
												.addGap(1, 1, 1)
												.addComponent(jLabel5)))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel1Layout
								.createParallelGroup(
										GroupLayout.Alignment.LEADING)
								.addComponent(jTextField1)
								.addComponent(jPasswordField1)
								.addGroup(GroupLayout.Alignment.TRAILING,
										jPanel1Layout.createSequentialGroup()
												.addComponent(codeTxFd,
														GroupLayout.DEFAULT_SIZE,
														352,
														Short.MAX_VALUE)
												.addPreferredGap(
														LayoutStyle.ComponentPlacement.UNRELATED)
												.addGroup(jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING,
																false)
														.addComponent(jPanel3,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addComponent(jButton1,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE))))
						.addContainerGap()));
		// In the vertical layout, jPanel3 is fixed at 24 pixels high, on the same row as codeTxFd.
		// Whichever card is shown gets that height.
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout
						.createSequentialGroup().addContainerGap()
						.addGroup(jPanel1Layout
								.createParallelGroup(
										GroupLayout.Alignment.CENTER)
								.addComponent(jLabel3).addComponent(jLabel1)
								.addComponent(jTextField1,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel1Layout
								.createParallelGroup(
										GroupLayout.Alignment.CENTER)
								.addComponent(jLabel4).addComponent(jLabel2)
								.addComponent(jPasswordField1,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel1Layout
								.createParallelGroup(
										GroupLayout.Alignment.CENTER)
								.addComponent(jLabel6).addComponent(jLabel5)
								.addComponent(codeTxFd,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(jPanel3,
										GroupLayout.PREFERRED_SIZE, 24,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jButton1)
						.addContainerGap(GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)));

		jSplitPane1.setTopComponent(jPanel1);

		// jPanel2 is the result area. Its cards EMPTY, CONTENT and WAIT must match the names used
		// with cardLayout.show.
		jPanel2.setLayout(new CardLayout());
		jPanel2.add(generalMessagePanel1, "EMPTY");

		jScrollPane2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		// This placeholder model is replaced in the constructor by companyTableModel.
		jTable1.setModel(new DefaultTableModel(
				new Object[][] { { null, null, null, null },
						{ null, null, null, null }, { null, null, null, null },
						{ null, null, null, null } },
				new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		jScrollPane2.setViewportView(jTable1);

		jPanel2.add(jScrollPane2, "CONTENT");
		jPanel2.add(nWaitingPanel1, "WAIT");

		jSplitPane1.setRightComponent(jPanel2);

		add(jSplitPane1, BorderLayout.CENTER);

		jButton2.setText("关闭");
		jButton2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});
		nActionPane1.add(jButton2);

		add(nActionPane1, BorderLayout.PAGE_END);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Hides the internal dialog that contains this panel. When the panel is not inside one,
	 * findNInternalDiag returns null and the click does nothing.
	 */
	private void jButton2ActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButton2ActionPerformed
		NInternalDiag diag = NInternalDiag.findNInternalDiag(this);
		if (diag != null) {
			diag.hideDiag();
		}
	}// GEN-LAST:event_jButton2ActionPerformed

	private void jButton1ActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButton1ActionPerformed
		// The query starts only when every field passes checkFigure. Otherwise the error message
		// stays shown and no request is sent.
		if (checkFigure()) {
			// The arguments go in the order captcha code, phone number, password, each trimmed.
			queryCompanyInfoByModelAndPwdAgent.setArguments(
					codeTxFd.getText().trim(), jTextField1.getText().trim(),
					jPasswordField1.getText().trim());
			queryCompanyInfoByModelAndPwdAgent.start();
		}

	}// GEN-LAST:event_jButton1ActionPerformed

	private void failLblMouseClicked(MouseEvent evt) {// GEN-FIRST:event_failLblMouseClicked
		// Same retry as clicking the captcha image. The agent's onStarted callback switches the
		// slot back to WAIT.
		generateRetrieveCompanyNumValidCodeImageAgent.start();
	}// GEN-LAST:event_failLblMouseClicked

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JTextField codeTxFd;

	private JPanel errorPanel;

	private JLabel failLbl;

	private JLabel failMsgLbl;

	private GeneralMessagePanel generalMessagePanel1;

	private JButton jButton1;

	private JButton jButton2;

	private JLabel jLabel1;

	private JLabel jLabel2;

	private JLabel jLabel3;

	private JLabel jLabel4;

	private JLabel jLabel5;

	private JLabel jLabel6;

	private JPanel jPanel1;

	private JPanel jPanel2;

	private JPanel jPanel3;

	private JPasswordField jPasswordField1;

	private JScrollPane jScrollPane2;

	private JSplitPane jSplitPane1;

	private JTable jTable1;

	private JTextField jTextField1;

	private NActionPane nActionPane1;

	private NImagePanel nImagePanel1;

	private NProcessingPanel nProcessingPanel1;

	private NWaitingPanel nWaitingPanel1;

	private JLabel waitMsgLbl;

	private JPanel waitPanel;

	// End of variables declaration//GEN-END:variables

	private QueryCompanyInfoByModelAndPwdAgent queryCompanyInfoByModelAndPwdAgent =
			null;

	/**
	 * Switches jPanel2 between the EMPTY message, the CONTENT table and the WAIT panel.
	 */
	private CardLayoutWrapper cardLayout = null;

	/**
	 * Holds the rows shown in jTable1. setDatas replaces them after a non-empty query result.
	 */
	private CompanyTableModel companyTableModel = new CompanyTableModel();

	private GenerateRetrieveCompanyNumValidCodeImageAgent generateRetrieveCompanyNumValidCodeImageAgent =
			null;

	/**
	 * Switches jPanel3 between the WAIT spinner, the CONTENT captcha image and the FAIL retry
	 * icon.
	 */
	private CardLayoutWrapper cardLayoutWrapper = null;

	/**
	 * Receives captcha image bytes. It moves the captcha slot through WAIT, then CONTENT on
	 * success or FAIL on failure.
	 */
	private AgentListener<byte[]> generateCodeImageAgentListener =
			new AgentListener<byte[]>() {

				@Override
				public void onStarted(long seq) {
					cardLayoutWrapper.show("WAIT");
				}

				@Override
				public void onSucceeded(byte[] result, long seq) {
					// Child components are cleared and the new image is set before the panel is
					// revalidated and repainted, so the old captcha does not stay visible.
					nImagePanel1.removeAll();
					nImagePanel1.setImage(ImageUtil.byteToImage(result));
					revalidate();
					repaint();
					cardLayoutWrapper.show("CONTENT");
				}

				@Override
				public void onFailed(String errMsg, int errCode, long seq) {
					cardLayoutWrapper.show("FAIL");
				}
			};

	/**
	 * Handles the company query. It disables the three inputs while the query runs and re-enables
	 * them on both success and failure.
	 */
	private AgentListener<List<CompanyInfo>> queryCompanyInfoByModelAndPwdAgentLis =
			new AgentListener<List<CompanyInfo>>() {

				@Override
				public void onStarted(long seq) {
					jTextField1.setEnabled(false);
					jPasswordField1.setEnabled(false);
					codeTxFd.setEnabled(false);
					// The result area shows the waiting panel with the theme's message until a
					// result or an error arrives.
					nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
					cardLayout.show("WAIT");

				}

				@Override
				public void onSucceeded(List<CompanyInfo> result, long seq) {
					jTextField1.setEnabled(true);
					jPasswordField1.setEnabled(true);
					codeTxFd.setEnabled(true);
					// A null and an empty list are treated the same way: the EMPTY card is shown
					// with a "no company number" message instead of the table.
					if (result == null || result.isEmpty()) {
						generalMessagePanel1.setText("没有企业号");
						generalMessagePanel1.showMessage();
						cardLayout.show("EMPTY");
					} else {
						// The whole table content is replaced with the new list before the CONTENT
						// card is shown.
						companyTableModel.setDatas(result);
						cardLayout.show("CONTENT");
					}

				}

				@Override
				public void onFailed(String errMsg, int errCode, long seq) {
					// The result area stays on the WAIT card, and nWaitingPanel1 switches to
					// showing the error text and code with the value 10.
					nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
					jTextField1.setEnabled(true);
					jPasswordField1.setEnabled(true);
					codeTxFd.setEnabled(true);
					// A new captcha image is requested, so the next query is made with a newly
					// shown code.
					generateRetrieveCompanyNumValidCodeImageAgent.start();

				}
			};

}

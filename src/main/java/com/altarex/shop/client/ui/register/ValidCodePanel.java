/*
 * Shows a dialog where the user reads a captcha image, types it, and asks for a verification code
 * to be sent to a mobile number, either for registration or for password retrieval depending on
 * the constructor flag. The constructor builds the widgets, wraps the card panel, then creates the
 * two agents for the chosen mode and starts the image agent at once. The image listener switches
 * the card area between WAIT, CONTENT and FAIL, and enables OK only while an image is shown. OK
 * checks the typed code and sends it with the mobile number given to showMe. On success the dialog
 * closes with the agent's result; on failure input is re-enabled and a fresh image is fetched.
 */
package com.altarex.shop.client.ui.register;

import com.altarex.shop.client.agent.registeruser.GenerateRegisterValidCodeImageAgent;
import com.altarex.shop.client.agent.registeruser.GenerateRetrievePwdValidCodeImageAgent;
import com.altarex.shop.client.agent.registeruser.SendRegistCodeByMobileAgent;
import com.altarex.shop.client.agent.registeruser.SendResetPwdCodeByMobileAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.util.ImageUtil;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NImagePanel;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.ui.NProcessingPanel;
import com.mitavio.ui.NToolTip;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 *
 * 验证注册或找回密码验证码的窗口
 *
 */

public class ValidCodePanel extends JPanel {

	/**
	 * Switches the cards of jPanel2 by name. It is created in initUI, after initComponents, and
	 * the image listener uses it from the first agent start onward.
	 */
	private CardLayoutWrapper cardLayoutWrapper = null;

	/**
	 * Only the pair of agents matching isRegist is created and the other pair stays null, so every
	 * use below is chosen by the same isRegist check.
	 */
	private SendResetPwdCodeByMobileAgent sendResetPwdCodeByMobileAgent = null;
	private GenerateRetrievePwdValidCodeImageAgent generateRetrievePwdValidCodeImageAgent = null;

	private SendRegistCodeByMobileAgent sendRegistCodeByMobileAgent = null;
	private GenerateRegisterValidCodeImageAgent generateRegisterValidCodeImageAgent = null;

	/**
	 * Mobile number sent along with the typed code. It is set by showMe and is null until then.
	 */
	private String mobile;
	/**
	 * 当前面板是否用于注册
	 */
	private boolean isRegist = false;

	/**
	 * Order matters: initUI needs jPanel2 from initComponents, and initAgentAndListener starts the
	 * image agent, whose listener uses cardLayoutWrapper from initUI. The two listener fields have
	 * instance initializers, so they are already assigned when the constructor body runs.
	 */
	public ValidCodePanel(boolean isRegist) {
		this.isRegist = isRegist;
		initComponents();
		initUI();
		initAgentAndListener();
	}

	private void initUI() {
		cardLayoutWrapper = new CardLayoutWrapper(jPanel2);
		failMsgLbl.setForeground(NLabelMessageTool.ERROR_COLOR);
		NToolTip.attach(failLbl, "获取失败，点击重试");
		nImagePanel1.setToolTipText("点击可以更换验证码");
	}

	/**
	 *
	 * 做相关的初始工作
	 */
	private void initAgentAndListener() {
		// The image agent starts here, so the first captcha request goes out as soon as the panel
		// is built, before showMe is called. Both modes share the same two listeners, so the
		// callbacks behave the same whichever agent fires them.
		if (isRegist) {
			generateRegisterValidCodeImageAgent = new GenerateRegisterValidCodeImageAgent();
			generateRegisterValidCodeImageAgent.addListener(generateCodeImageAgentListener);
			//生成验证码
			generateRegisterValidCodeImageAgent.start();

			sendRegistCodeByMobileAgent = new SendRegistCodeByMobileAgent();
			sendRegistCodeByMobileAgent.addListener(sendCodeByMobileAgentLis);
		} else {
			generateRetrievePwdValidCodeImageAgent = new GenerateRetrievePwdValidCodeImageAgent();
			generateRetrievePwdValidCodeImageAgent.addListener(generateCodeImageAgentListener);
			//生成验证码
			generateRetrievePwdValidCodeImageAgent.start();

			sendResetPwdCodeByMobileAgent = new SendResetPwdCodeByMobileAgent();
			sendResetPwdCodeByMobileAgent.addListener(sendCodeByMobileAgentLis);
		}

		// Clicking the image asks for a new captcha. The listener's onStarted then disables OK and
		// shows the WAIT card until a result arrives.
		nImagePanel1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (isRegist) {
					generateRegisterValidCodeImageAgent.start();
				} else {
					generateRetrievePwdValidCodeImageAgent.start();
				}
			}
		});
		//当按钮点下
		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
			// Nothing is sent when validation fails, because infoValidata has already put the OK
			// panel into error mode.
			public void onOKClicked() {
				//验证信息
				if (infoValidata()) {
					//发送请求
					if (isRegist) {
						// The code is trimmed before it is sent, matching the check in
						// infoValidata.
						sendRegistCodeByMobileAgent.setArguments(jTextField1.getText().trim(), mobile);
						sendRegistCodeByMobileAgent.start();
					} else {
						sendResetPwdCodeByMobileAgent.setArguments(jTextField1.getText().trim(), mobile);
						sendResetPwdCodeByMobileAgent.start();
					}
				}
			}
			// Closes the enclosing dialog without a result, guarded because findNInternalDiag can
			// return null.
			public void onCancelClicked() {
				NInternalDiag diag = NInternalDiag.findNInternalDiag(ValidCodePanel.this);
				if (diag != null) {
					diag.hideDiag();
				}
			}
		});
	}

	/**
	 * 验证输入信息的合法性
	 */
	private boolean infoValidata() {
		// Only emptiness is checked. Input of spaces such as "  " trims to "" and is rejected with
		// an error message and error styling on the field, while any non-empty text passes.
		String code = jTextField1.getText().trim();
		if (StringUtil.isEmpty(code)) {
			oKCancelPanel1.gotoErrorMode("验证码不能为空！");
			NComponentStyleTool.errorStyle(jTextField1);
			return false;
		}
		return true;
	}



	/**
	 * 显示面板
	 * @param parent
	 * @param mobile
	 * @return
	 */
	public String showMe(JComponent parent, String mobile) {
		// Stores the mobile number before the dialog opens so that OK can send it. The dialog
		// title depends on isRegist.
		this.mobile = mobile;
		String msg;
		if (isRegist) {
			msg = "获取注册验证码";
		} else {
			msg = "获取找回密码验证码";
		}
		// The panel itself is the dialog content, and showMe returns showInternalDiag's value as
		// it is. The success path closes the dialog with hideDiag(result), and cancel closes it
		// with hideDiag().
		NInternalDiag<String, JComponent> dialog
				= new NInternalDiag<String, JComponent>(msg, null, this);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		return dialog.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_PREFERED);
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jTextField1 = new JTextField();
        jPanel2 = new JPanel();
        waitPanel = new JPanel();
        waitMsgLbl = new JLabel();
        nProcessingPanel1 = new NProcessingPanel();
        nImagePanel1 = new NImagePanel();
        errorPanel = new JPanel();
        failLbl = new JLabel();
        failMsgLbl = new JLabel();
        oKCancelPanel1 = new OKCancelPanel();

        setLayout(new BorderLayout());

        jPanel1.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        jLabel1.setText("验证码：");

        // Card area with three cards, WAIT, CONTENT (the captcha image) and FAIL. The names added
        // below must match the ones passed to cardLayoutWrapper.show.
        jPanel2.setLayout(new CardLayout());

        waitPanel.setLayout(new GridBagLayout());

        waitMsgLbl.setText("获取中...");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        waitPanel.add(waitMsgLbl, gridBagConstraints);

        GroupLayout nProcessingPanel1Layout = new GroupLayout(nProcessingPanel1);
        nProcessingPanel1.setLayout(nProcessingPanel1Layout);
        nProcessingPanel1Layout.setHorizontalGroup(
            nProcessingPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 0, Short.MAX_VALUE)
        );
        nProcessingPanel1Layout.setVerticalGroup(
            nProcessingPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 0, Short.MAX_VALUE)
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        waitPanel.add(nProcessingPanel1, gridBagConstraints);

        jPanel2.add(waitPanel, "WAIT");
        jPanel2.add(nImagePanel1, "CONTENT");

        errorPanel.setLayout(new GridBagLayout());

        // Fail icon loaded from the classpath. Clicking it retries the image request through
        // failLblMouseClicked.
        failLbl.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/error-16.png"))); // NOI18N
        failLbl.addMouseListener(new MouseAdapter() {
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

        jPanel2.add(errorPanel, "FAIL");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // One row holds the label, a text field with a preferred width of 298 px that can grow,
        // and the card area fixed at 92 px wide.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jLabel1)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jTextField1, GroupLayout.DEFAULT_SIZE, 298, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
        );
        // The field and the card area are fixed at 32 px tall and centered with the label on one
        // row. Extra vertical space goes below them.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                        .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1)
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(jPanel1, BorderLayout.CENTER);
        add(oKCancelPanel1, BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Same retry as clicking the image, with the active agent picked by isRegist.
     */
    private void failLblMouseClicked(MouseEvent evt) {//GEN-FIRST:event_failLblMouseClicked
        if (isRegist) {
        	generateRegisterValidCodeImageAgent.start();
    	} else {
    		generateRetrievePwdValidCodeImageAgent.start();
    	}
    }//GEN-LAST:event_failLblMouseClicked

    /**
     * 图片生成监听
     */
    private AgentListener<byte[]> generateCodeImageAgentListener
    		= new AgentListener<byte[]>() {
        // Disables OK while a captcha is loading, so a code can't be sent while the image is being
        // replaced.
        @Override
        public void onStarted(long seq) {
        	oKCancelPanel1.setOKButtonEnabled(false);
            cardLayoutWrapper.show("WAIT");
        }
        @Override
        public void onSucceeded(byte[] result, long seq) {
        	// Clears any child components of the image panel before setting the new image. The
        	// revalidate and repaint calls then lay out and draw the changed panel again.
        	nImagePanel1.removeAll();
            nImagePanel1.setImage(ImageUtil.byteToImage(result));
        	//将界面已做些修改,需要重新组织
            revalidate();
            //重绘
            repaint();
        	oKCancelPanel1.setOKButtonEnabled(true);
            cardLayoutWrapper.show("CONTENT");
        }
        // On failure OK stays disabled and the FAIL card shows, so the only way forward here is a
        // retry by clicking the fail icon or the image.
        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            cardLayoutWrapper.show("FAIL");
            oKCancelPanel1.gotoErrorMode(errMsg, errCode);
        	oKCancelPanel1.setOKButtonEnabled(false);
        }
    };

	/**
     * 短信
     */
	private AgentListener<String> sendCodeByMobileAgentLis = new AgentListener<String>() {
		// Disables the code field while the send request is pending. It is re-enabled only on
		// failure, since success closes the dialog.
		@Override
		public void onStarted(long seq) {
			jTextField1.setEnabled(false);
        	oKCancelPanel1.gotoWaitMode("正在获取...");
		}
		@Override
		public void onSucceeded(String result, long seq) {
			oKCancelPanel1.gotoSuccessMode("获取成功");
			//关闭对话框
			NInternalDiag diag = NInternalDiag.findNInternalDiag(ValidCodePanel.this);
			// Closes the dialog with the agent's result string, guarded because findNInternalDiag
			// can return null.
			if (diag != null) {
				diag.hideDiag(result);
			}
		}
		// Re-enables input and shows the error, then requests a new captcha. That runs the image
		// listener's onStarted again, which disables OK until the new image arrives.
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			jTextField1.setEnabled(true);
			oKCancelPanel1.gotoErrorMode(errMsg, errCode);

			//重新生成验证码
			if (isRegist) {
				// Uses the same isRegist choice as the other image requests, so only the agent
				// created for this mode is started.
				generateRegisterValidCodeImageAgent.start();
			} else {
				generateRetrievePwdValidCodeImageAgent.start();
			}
		}
	};

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel errorPanel;
    private JLabel failLbl;
    private JLabel failMsgLbl;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    /**
     * Field where the user types the captcha code; its text is trimmed whenever it is read.
     */
    private JTextField jTextField1;
    /**
     * Shows the captcha image, serves as the CONTENT card, and is clicked to refresh the image.
     */
    private NImagePanel nImagePanel1;
    private NProcessingPanel nProcessingPanel1;
    private OKCancelPanel oKCancelPanel1;
    private JLabel waitMsgLbl;
    private JPanel waitPanel;
    // End of variables declaration//GEN-END:variables
}

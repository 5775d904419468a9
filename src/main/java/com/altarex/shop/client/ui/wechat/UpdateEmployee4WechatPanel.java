/*
 * Edits an employee's job, specialties and introduction inside an internal dialog and saves the
 * result through an asynchronous agent. showMe stores the employee, fills the form and opens the
 * dialog. OK runs infoValidata, builds an edited copy with getEmployeeInfo, and starts the agent.
 * The agent listener locks the fields while the save runs and shows the outcome on the OK/Cancel
 * panel. After a successful save it closes the dialog with the returned employee as the dialog's
 * result; Cancel closes it without a value.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.agent.wechat.UpdateEmployee4WechatAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;

/**
 * 微信定制，员工相关信息修改 （修改职位，修改擅长领域，修改简介）
 * 
 *
 */
public class UpdateEmployee4WechatPanel extends JPanel {

	/**
	 * A single agent is created once and reused for every OK click; each click resets its
	 * arguments and starts it again.
	 */
	private UpdateEmployee4WechatAgent updateEmployeeAgent = null;
	
	/**
	 * Set by showMe; it must be non-null before OK is clicked, because getEmployeeInfo clones it.
	 */
	private Employee employee = null;
	
	public UpdateEmployee4WechatPanel() {
		// Order matters: initComponents creates the fields and the OK/Cancel panel that initUI and
		// initAgentAndListener dereference.
		initComponents();
		initUI();
		initAgentAndListener();
	}
	
	private void initUI() {
		empName4WxTxFd.setEditable(false);
		specialBusineEsTipsLbl.setForeground(Jk2cloudShopTheme.tipsMsgColor);
	}
	
	private void initAgentAndListener() {
		updateEmployeeAgent = new UpdateEmployee4WechatAgent();
		// updateEmployeeAgentLis is a field initializer, so it is already assigned before the
		// constructor body reaches this line.
		updateEmployeeAgent.addListener(updateEmployeeAgentLis);
		
		oKCancelPane.addOKCancelListener(new OKCancelPanelListener() {
			@Override
			public void onOKClicked() {
				// A failed validation leaves the agent idle; infoValidata has already shown the
				// message and marked the field.
				if (infoValidata()) {
					updateEmployeeAgent.setArguments(getEmployeeInfo());
					updateEmployeeAgent.start();
				}
			}
			
			@Override
			public void onCancelClicked() {
				// The enclosing dialog is looked up from this panel's component ancestry, and a
				// null result is tolerated so Cancel does nothing when the panel is not inside a
				// dialog.
				NInternalDiag diag = NInternalDiag.findNInternalDiag(UpdateEmployee4WechatPanel.this);
				if (diag != null) {
					diag.hideDiag();
				}
				
			}
		});
	}
	
	/**
	 * 显示
	 * @param parent
	 * @param employee 所限员工实体类
	 * @return 修改后的员工实体类
	 */
	public Object showMe(JComponent parent, Employee employee) {
		
		// Stored before setInfo runs, because setInfo reads this field to fill the form.
		this.employee = employee;
		
		NInternalDiag<Employee, JComponent> d = new NInternalDiag<Employee, JComponent>("修改技师", this);
		setInfo();
		d.setCloseButtonVisible(true);
		d.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Whatever value the dialog is closed with becomes the return value: the saved employee
		// after a successful save, or nothing after Cancel.
		return d.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_PREFERED);
	}
	
	/**
	 * 设置信息
	 */
	private void setInfo() {
		if (employee != null) {
			// The name field is read-only (see initUI), so it only shows the name and is never
			// copied back in getEmployeeInfo.
			empName4WxTxFd.setText(!StringUtil.isEmpty(employee.getName()) ? employee.getName() : "");
			jobTxFd.setText(employee.getJob());
			specialBusineEsTxArea.setText(employee.getSpecialBusineEs());
			introductionTxArea.setText(employee.getIntroduction());
		}
	}
	
	/**
	 * 获取表单中信息
	 * @return
	 */
	private Employee getEmployeeInfo() {
		// Edits go onto employee.clone() rather than the field, and only the three editable fields
		// are overwritten, using trimmed text.
		Employee emp = employee.clone();
		emp.setJob(jobTxFd.getText().trim());
		emp.setSpecialBusineEs(specialBusineEsTxArea.getText().trim());
		emp.setIntroduction(introductionTxArea.getText().trim());
		return emp;
    }
	
	/**
	 * The GroupLayout places the labels in a trailing-aligned column beside the inputs, and only
	 * the two text areas stretch vertically when the dialog grows.
	 */
	private void initComponents() {
        jPanel3 = new JPanel();
        jLabel17 = new JLabel();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        jobTxFd = new JTextField();
        jScrollPane2 = new JScrollPane();
        specialBusineEsTxArea = new JTextArea();
        jScrollPane3 = new JScrollPane();
        introductionTxArea = new JTextArea();
        empName4WxTxFd = new JTextField();
        jLabel16 = new JLabel();
        specialBusineEsTipsLbl = new JLabel();
        oKCancelPane = new OKCancelPanel();

        setLayout(new BorderLayout());

        jLabel17.setText("职位：");

        jLabel18.setText("擅长领域：");

        jLabel19.setText("简介：");

        jScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        specialBusineEsTxArea.setColumns(20);
        specialBusineEsTxArea.setLineWrap(true);
        specialBusineEsTxArea.setRows(2);
        jScrollPane2.setViewportView(specialBusineEsTxArea);

        jScrollPane3.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        introductionTxArea.setColumns(20);
        introductionTxArea.setLineWrap(true);
        introductionTxArea.setRows(2);
        jScrollPane3.setViewportView(introductionTxArea);

        jLabel16.setText("姓名：");

        specialBusineEsTipsLbl.setFont(specialBusineEsTipsLbl.getFont().deriveFont(specialBusineEsTipsLbl.getFont().getSize() - 1f));
        specialBusineEsTipsLbl.setText("提示：擅长领域多个以分号分隔，支持中英文分号");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel16, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel17, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel18, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel19, GroupLayout.Alignment.TRAILING))
                .addGap(1, 1, 1)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(specialBusineEsTipsLbl)
                        .addGap(0, 155, Short.MAX_VALUE))
                    .addComponent(empName4WxTxFd)
                    .addComponent(jobTxFd)
                    .addComponent(jScrollPane2)
                    .addComponent(jScrollPane3))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(empName4WxTxFd, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16))
                .addGap(9, 9, 9)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel17)
                    .addComponent(jobTxFd, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel18)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(specialBusineEsTipsLbl)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel19)
                    .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE))
                .addContainerGap())
        );

        add(jPanel3, BorderLayout.CENTER);
        add(oKCancelPane, BorderLayout.SOUTH);
    }

	/**
	 * Created at field initialization so it exists before initAgentAndListener registers it; each
	 * callback drives the OK/Cancel panel through its wait, success and error modes.
	 */
	private AgentListener<Employee> updateEmployeeAgentLis = new AgentListener<Employee>() {

		@Override
		public void onStarted(long seq) {
			// Locks the four inputs so the text cannot change while the agent saves the copy built
			// from it.
			setBtnEnabled(false);
			oKCancelPane.gotoWaitMode("正在修改...");
		}

		@Override
		public void onSucceeded(Employee result, long seq) {
			setBtnEnabled(true);
			// A null result is treated as a failure even though the agent reported success.
			if (result != null) {
				oKCancelPane.gotoSuccessMode("修改成功");
				//设置按钮可用
				oKCancelPane.getOKButton().setEnabled(true);
				oKCancelPane.getCancelButton().setEnabled(true);
				//关闭弹出页面
				NInternalDiag<Employee, JComponent> diag = NInternalDiag.findNInternalDiag(UpdateEmployee4WechatPanel.this);
				// Passing the result here hands the saved employee back as the return value of
				// showMe.
				diag.hideDiag(result);
			} else {
				oKCancelPane.gotoErrorMode("修改失败");
			}
			
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			setBtnEnabled(true);
			// The agent's error text is shown as is, and the inputs are unlocked so the user can
			// correct them and retry.
			oKCancelPane.gotoErrorMode(errMsg);
		}
		
	};
	
	/**
     * 效验信息是否正确
     * @return
     */
    private boolean infoValidata() {
    	//============职位=================
    	if (!StringUtil.isEmpty(jobTxFd.getText().trim())) {
    		// Limits apply to the trimmed text and count Java chars: a 65-character job fails,
    		// while an empty or 64-character job passes.
    		if (jobTxFd.getText().trim().length() > 64) {
    			oKCancelPane.gotoErrorMode("职位不能超过64个字符");
    			NComponentStyleTool.errorStyle(jobTxFd);
    			return false;
    		}
    		
    	} 
    	// Each field that passes is reset to normal style, clearing error styling left by an
    	// earlier attempt; checking stops at the first failure, so later fields keep their
    	// previous style.
    	NComponentStyleTool.normalStyle(jobTxFd);
    	
    	//============擅长领域=================
    	if (!StringUtil.isEmpty(specialBusineEsTxArea.getText().trim())) {
    		if (specialBusineEsTxArea.getText().trim().length() > 64) {
    			oKCancelPane.gotoErrorMode("擅长领域不能超过64个字符");
    			NComponentStyleTool.errorStyle(specialBusineEsTxArea);
    			return false;
    		}
    	}
    	NComponentStyleTool.normalStyle(specialBusineEsTxArea);
    	
    	//============简介=================
    	if (!StringUtil.isEmpty(introductionTxArea.getText().trim())) {
    		// The introduction allows up to 512 characters, while job and specialties allow 64.
    		if (introductionTxArea.getText().trim().length() > 512) {
    			oKCancelPane.gotoErrorMode("简介不能超过512个字符");
    			NComponentStyleTool.errorStyle(introductionTxArea);
    			return false;
    		}
    	}
    	NComponentStyleTool.normalStyle(introductionTxArea);
    	
    	// Reached only when all three fields are within their limits.
    	return true;
    }
    
    /**
     * Only the four text inputs are toggled; the OK and Cancel buttons are driven by the OK/Cancel
     * panel's modes.
     */
    private void setBtnEnabled(boolean b) {
    	empName4WxTxFd.setEnabled(b);
    	jobTxFd.setEnabled(b);
    	specialBusineEsTxArea.setEnabled(b);
    	introductionTxArea.setEnabled(b);
    }
    
    // Variables declaration - do not modify
    private JTextField empName4WxTxFd;
    private JTextArea introductionTxArea;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JPanel jPanel3;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JTextField jobTxFd;
    private OKCancelPanel oKCancelPane;
    private JLabel specialBusineEsTipsLbl;
    private JTextArea specialBusineEsTxArea;
    // End of variables declaration
}

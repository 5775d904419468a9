/*
 * Prompt panel warning that an appointment has no service items, shown as an internal dialog with
 * close, update and confirm buttons. showMe wraps the panel in an NInternalDiag and returns that
 * dialog's result. Each button handler finds the enclosing dialog and hides it: confirm passes
 * true, update passes false and close passes no value. The prompt text and the update button's
 * visibility can be changed before showMe is called.
 */
package com.altarex.shop.client.ui.appointment;

import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.WindowConstants;

/**
 * 空的服务项目提示交互面板
 */
public class EmptyServerEmpPromptPanel extends javax.swing.JPanel {

	/**
	 * initComponents must run first because it creates the buttons that the style calls act on.
	 */
	public EmptyServerEmpPromptPanel() {
		initComponents();

		NComponentStyleTool.goodNewsStyle(okBtn);
		NComponentStyleTool.goodNewsStyle(updateBtn);
	}

	/**
	 * 设置提示信息
	 * 
	 * @param htmlString
	 */
	public void setPromptMessage(String htmlString) {
		// A string starting with <html> is rendered by JLabel as HTML, so line breaks and font
		// colours can be used as in the default text.
		promptLbl.setText(htmlString);
	}

	/**
	 * 以内部对话框显示本面板，返回用户的选择
	 * 
	 * @param parent
	 * @param title
	 * @return true 确定，false 关闭并修改，关闭时为 null
	 */
	public Boolean showMe(JComponent parent, String title) {
		NInternalDiag<Boolean, JComponent> diag = new NInternalDiag<Boolean, JComponent>(title, this);

		// Shows the dialog's own close control and disposes of the dialog when it is closed that
		// way.
		diag.setCloseButtonVisible(true);
		diag.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		return diag.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_PREFERED);
	}

	/**
	 * 设置“关闭并修改”按钮可见性
	 * 
	 * @param b
	 */
	public void setViewAndUpdateBtnVisible(boolean b) {
		// With false, only the close and confirm buttons remain, so the caller can no longer
		// receive false.
		updateBtn.setVisible(b);
	}

	/**
	 * Builds the button bar at the bottom and the prompt label in the centre; the buttons are
	 * added to the action pane in the order close, update, confirm.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		nActionPane1 = new com.mitavio.ui.NActionPane();
		closeBtn = new javax.swing.JButton();
		updateBtn = new javax.swing.JButton();
		okBtn = new javax.swing.JButton();
		jPanel1 = new javax.swing.JPanel();
		promptLbl = new javax.swing.JLabel();

		setLayout(new java.awt.BorderLayout());

		nActionPane1.setLayout(new com.mitavio.ui.layout.NActionPaneLayout());

		closeBtn.setText("\u5173\u95ed");
		closeBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				closeBtnActionPerformed(evt);
			}
		});
		nActionPane1.add(closeBtn);

		updateBtn.setText("\u5173\u95ed\u5e76\u4fee\u6539");
		updateBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				updateBtnActionPerformed(evt);
			}
		});
		nActionPane1.add(updateBtn);

		okBtn.setText("\u786e\u5b9a");
		okBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okBtnActionPerformed(evt);
			}
		});
		nActionPane1.add(okBtn);

		add(nActionPane1, java.awt.BorderLayout.PAGE_END);

		// Default prompt in HTML with a second line in a different font colour; setPromptMessage
		// replaces it entirely.
		promptLbl.setText("<html>\u8be5\u9884\u7ea6\u5355\u6682\u672a\u6dfb\u52a0\u4efb\u4f55\u670d\u52a1\u9879\u76ee\uff0c\u7ee7\u7eed\u64cd\u4f5c\uff0c\u8be5\u9884\u7ea6\u5355\u5c06\u65e0\u6cd5\u663e\u793a\u5728\u5458\u5de5\u7684\u9884\u7ea6\u5217\u8868\uff0c\u5efa\u8bae\u60a8\u6dfb\u52a0\u670d\u52a1\u9879\u76ee\u5e76\u6307\u5b9a\u6280\u5e08\u540e\u518d\u8fdb\u884c\u786e\u5b9a\u64cd\u4f5c\uff0c\u662f\u5426\u7ee7\u7eed\uff1f<br /><font color=\"#c47f2d\">\u63d0\u793a\uff1a\u786e\u5b9a\u540e\u60a8\u9700\u5728\u5168\u90e8\u9884\u7ea6\u5217\u8868\u4fee\u6539\u9884\u7ea6\u5355\u5e76\u6307\u5b9a\u6280\u5e08\u540e\u624d\u80fd\u8fdb\u884c\u5f00\u5355\u3002</font></html>");

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// The label starts 20 px from the left, prefers a width of 474 px and may grow with the
		// panel, with the default container gap on its right.
		jPanel1Layout.setHorizontalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout
						.createSequentialGroup()
						.addGap(20, 20, 20)
						.addComponent(promptLbl, GroupLayout.DEFAULT_SIZE, 474, Short.MAX_VALUE)
						.addContainerGap()));
		// The label keeps its preferred height between two flexible gaps that prefer 44 and 43 px,
		// which keeps it near the vertical centre when the dialog grows.
		jPanel1Layout.setVerticalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout
						.createSequentialGroup()
						.addContainerGap(44, Short.MAX_VALUE)
						.addComponent(promptLbl, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE).addContainerGap(43, Short.MAX_VALUE)));

		add(jPanel1, java.awt.BorderLayout.CENTER);

	}// </editor-fold>//GEN-END:initComponents

	private void closeBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_closeBtnActionPerformed
		// Looks up the dialog that showMe placed this panel in; hideDiag without an argument
		// supplies no result value.
		NInternalDiag diag = NInternalDiag.findNInternalDiag(this);
		diag.hideDiag();
	}// GEN-LAST:event_closeBtnActionPerformed

	private void okBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_okBtnActionPerformed
		NInternalDiag diag = NInternalDiag.findNInternalDiag(this);
		// Confirm ends the dialog with true.
		diag.hideDiag(Boolean.valueOf(true));
	}// GEN-LAST:event_okBtnActionPerformed

	private void updateBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_updateBtnActionPerformed
		NInternalDiag diag = NInternalDiag.findNInternalDiag(this);
		// Update ends the dialog with false, which differs from the close button's missing value.
		diag.hideDiag(Boolean.valueOf(false));
	}// GEN-LAST:event_updateBtnActionPerformed

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton closeBtn;

	private javax.swing.JPanel jPanel1;

	private com.mitavio.ui.NActionPane nActionPane1;

	private javax.swing.JButton okBtn;

	private javax.swing.JLabel promptLbl;

	private javax.swing.JButton updateBtn;
	// End of variables declaration//GEN-END:variables

}

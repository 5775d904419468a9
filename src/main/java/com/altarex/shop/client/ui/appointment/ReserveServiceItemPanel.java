/*
 * Row showing one service item of an appointment: an icon, the service name, the technician's name
 * and, where applicable, a small badge on a filled rounded background. setAppointmentServerInfo
 * fills the labels from an AppointmentServerInfo and keeps the appointment. setWaitConfirmPane
 * links the row to its owning WaitConfirmAppointmentItemPanel and applies the normal look. A click
 * on any of the four text labels passes the stored appointment to that owner's fireOnSelected, and
 * the owner can switch the row between setNormal and setSelected.
 */
package com.altarex.shop.client.ui.appointment;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.RoundSidePanelUI;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * 预约单中单个服务项目的展示面板
 */
public class ReserveServiceItemPanel extends JPanel {

	/**
	 * The labels hold design-time sample text, and the row stays transparent, until
	 * setAppointmentServerInfo and setWaitConfirmPane (or setNormal) are called.
	 */
	public ReserveServiceItemPanel() {
		initComponents();
	}

	@SuppressWarnings("serial")
	// <editor-fold defaultstate="collapsed"
	// desc="Generated
	// Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jPanel1 = new javax.swing.JPanel();
		serverNameLb = new javax.swing.JLabel();
		jLabel1 = new javax.swing.JLabel();
		empNameLb = new javax.swing.JLabel();
		// Overrides paint so the badge background is filled before the label paints its text over
		// it.
		adjustLb = new javax.swing.JLabel() {

			@Override
			public void paint(Graphics g) {
				paintAdjustLabel(g);
				super.paint(g);
			}
		};
		imgLb = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();

		// The 5 px bottom border keeps stacked rows apart.
		setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 5, 0));
		// The row stays transparent until setNormal or setSelected makes the inner panel opaque
		// with a rounded background.
		setOpaque(false);

		jPanel1.setOpaque(false);

		serverNameLb.setText("\u70eb\u67d3\u9020\u578b");
		serverNameLb.setMinimumSize(new java.awt.Dimension(20, 18));
		serverNameLb.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				serverNameLbMouseClicked(evt);
			}
		});

		jLabel1.setForeground(new java.awt.Color(156, 156, 156));
		jLabel1.setText("\u6280\u5e08\uff1a");
		jLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jLabel1MouseClicked(evt);
			}
		});

		empNameLb.setForeground(new java.awt.Color(156, 156, 156));
		empNameLb.setText("\u5f20\u4e09");
		empNameLb.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				empNameLbMouseClicked(evt);
			}
		});

		// The badge font is 2 points smaller than the label's default.
		adjustLb
				.setFont(adjustLb.getFont().deriveFont(
						adjustLb.getFont().getSize() - 2f));
		// White text so the badge reads on the adjustBg fill drawn in paintAdjustLabel.
		adjustLb.setForeground(new java.awt.Color(255, 255, 255));
		adjustLb.setText("(\u53ef\u534f\u8c03)");
		adjustLb.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				adjustLbMouseClicked(evt);
			}
		});

		imgLb.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		// The initial icon comes from the classpath; setNormal and setSelected later swap it
		// through the resource utility.
		imgLb
				.setIcon(new javax.swing.ImageIcon(
						getClass()
								.getResource(
										"/com/altarex/shop/client/ui/res/server-normal-16.png"))); // NOI18N
		imgLb.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);

		jLabel2.setText("\u670d\u52a1\uff1a");

		GroupLayout jPanel1Layout = new GroupLayout(
				jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// Horizontally: a 15 px margin, the icon, a caption column indented 12 px, 2 px, then a
		// value column. In that column the technician name and badge are followed by a gap that
		// prefers 59 px and can grow, and the service name stretches while keeping 15 px on its
		// right.
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(jPanel1Layout
								.createSequentialGroup()
								.addGap(15, 15, 15)
								.addComponent(imgLb)
								.addGroup(jPanel1Layout
										.createParallelGroup(
												GroupLayout.Alignment.LEADING)
										.addGroup(jPanel1Layout
												.createSequentialGroup()
												.addGap(12, 12, 12).addComponent(jLabel1))
										.addGroup(jPanel1Layout
												.createSequentialGroup()
												.addGap(12, 12, 12).addComponent(jLabel2)))
								.addGap(2, 2, 2)
								.addGroup(jPanel1Layout
										.createParallelGroup(
												GroupLayout.Alignment.LEADING)
										.addGroup(jPanel1Layout
												.createSequentialGroup()
												.addComponent(empNameLb)
												.addPreferredGap(
														LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(adjustLb)
												.addGap(0, 59, Short.MAX_VALUE))
										.addGroup(jPanel1Layout
												.createSequentialGroup()
												.addComponent(serverNameLb,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)
												.addGap(15, 15, 15)))));
		// Vertically: 10 px, the service row, 2 px, the technician row, then 10 px, with each row
		// centre-aligned.
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(jPanel1Layout
								.createSequentialGroup()
								.addGap(10, 10, 10)
								.addGroup(jPanel1Layout
										.createParallelGroup(
												GroupLayout.Alignment.CENTER)
										.addComponent(imgLb)
										.addComponent(serverNameLb,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabel2))
								.addGap(2, 2, 2)
								.addGroup(jPanel1Layout
										.createParallelGroup(
												GroupLayout.Alignment.CENTER)
										.addComponent(jLabel1).addComponent(empNameLb)
										.addComponent(adjustLb))
								.addGap(10, 10, 10)));

		// The inner panel fills this panel with no gaps, so its rounded background covers the
		// whole row except the bottom border.
		GroupLayout layout = new GroupLayout(
				this);
		this.setLayout(layout);
		layout
				.setHorizontalGroup(layout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(layout
								.createSequentialGroup()
								.addGap(0, 0, 0)
								.addComponent(jPanel1,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE).addGap(0, 0, 0)));
		layout
				.setVerticalGroup(layout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(layout
								.createSequentialGroup()
								.addGap(0, 0, 0)
								.addComponent(jPanel1,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE).addGap(0, 0, 0)));
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * All four click handlers do the same thing. They do nothing until setWaitConfirmPane has
	 * linked an owner, and they pass whatever appointment was last set, which may be null.
	 */
	private void serverNameLbMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_serverNameLbMouseClicked
		if (waitConfirmPane != null) {
			waitConfirmPane.fireOnSelected(waitConfirmPane, appointment);
		}
	}// GEN-LAST:event_serverNameLbMouseClicked

	private void jLabel1MouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jLabel1MouseClicked
		if (waitConfirmPane != null) {
			waitConfirmPane.fireOnSelected(waitConfirmPane, appointment);
		}
	}// GEN-LAST:event_jLabel1MouseClicked

	private void empNameLbMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_empNameLbMouseClicked
		if (waitConfirmPane != null) {
			waitConfirmPane.fireOnSelected(waitConfirmPane, appointment);
		}
	}// GEN-LAST:event_empNameLbMouseClicked

	private void adjustLbMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_adjustLbMouseClicked
		if (waitConfirmPane != null) {
			waitConfirmPane.fireOnSelected(waitConfirmPane, appointment);
		}
	}// GEN-LAST:event_adjustLbMouseClicked

	/**
	 * 设置服务信息
	 * 
	 * @param appointment
	 * @param serverInfo
	 */
	public void setAppointmentServerInfo(AppointmentInfo appointment,
			AppointmentServerInfo serverInfo) {
		// Both arguments are dereferenced below, so neither may be null.
		this.appointment = appointment;
		// 服务类型
		if (StringUtil.isEmpty(serverInfo.getServerName())) {
			// With no service name, the text and tooltip show a fixed placeholder, which is also
			// used for the technician below.
			serverNameLb.setText("到店再议");
			serverNameLb.setToolTipText("到店再议");
		} else {
			// The name is built from profession type, service type and service name joined by '/',
			// skipping any missing part: profession A, service type B and name C give A/B/C; with
			// no service type the result is A/C. Profession and service type are ignored when the
			// service name is empty.
			String serverName = "";

			if (serverInfo.getProfessionType() != null) {
				serverName += serverInfo.getProfessionType().toString() + "/";
			}

			if (!StringUtil.isEmpty(serverInfo.getServiceType())) {
				serverName += serverInfo.getServiceType() + "/";
			}

			serverName += serverInfo.getServerName();
			serverNameLb.setText(serverName);
			serverNameLb.setToolTipText(serverName);
		}

		// 技师
		if (StringUtil.isEmpty(serverInfo.getJobNumber())) {
			// Whether a technician is assigned is judged by the job number, not by the Employee
			// object.
			empNameLb.setText("到店再议");
			empNameLb.setToolTipText("到店再议");
		} else {
			// A job number with no Employee attached shows '--' instead of a name.
			Employee emp = serverInfo.getEmployee();
			if (emp == null) {
				empNameLb.setText("--");
				empNameLb.setToolTipText("--");
			} else {
				empNameLb.setText(emp.getName());
				empNameLb.setToolTipText(emp.getName());
			}
		}

		// 是否协调
		if (appointment.isAdjustTechnician()) {
			// When the appointment allows the technician to be adjusted, no badge is shown;
			// otherwise the badge appears only if a technician is assigned by job number. Empty
			// text also stops paintAdjustLabel from filling a background.
			adjustLb.setText("");
			adjustLb.setToolTipText("");
		} else {
			if (StringUtil.isEmpty(serverInfo.getJobNumber())) {
				adjustLb.setText("");
				adjustLb.setToolTipText("");
			} else {
				adjustLb.setText(" 不希望修改 ");
				adjustLb.setToolTipText(" 不希望修改 ");
			}
		}
	}

	/**
	 * Each call installs a new RoundSidePanelUI with corner size roundRect and the same colour for
	 * both colour arguments.
	 */
	public void setNormal() {
		imgLb.setIcon(Jk2cloudResourceUtil
				.readIcon("server-normal-16.png"));
		serverNameLb.setForeground(normalNameColor);

		jPanel1.setOpaque(true);
		jPanel1.setUI(new RoundSidePanelUI(roundRect, Color.decode("#f8f9fa"),
				Color.decode("#f8f9fa")));
	}

	/**
	 * Works like setNormal but uses the selected icon, a darker name colour and a different fill.
	 */
	public void setSelected() {
		imgLb.setIcon(Jk2cloudResourceUtil
				.readIcon("server-selected-16.png"));
		serverNameLb.setForeground(selectedNameColor);

		jPanel1.setOpaque(true);
		jPanel1.setUI(new RoundSidePanelUI(roundRect, Color.decode("#cde0f9"),
				Color.decode("#cde0f9")));
	}

	/**
	 * The last appointment passed to setAppointmentServerInfo, which is forwarded on clicks.
	 */
	private AppointmentInfo appointment;

	/**
	 * Owning item panel that receives clicks; null until setWaitConfirmPane is called.
	 */
	private WaitConfirmAppointmentItemPanel waitConfirmPane;

	/**
	 * 设置等待确认的条目面板
	 * 
	 * @param waitConfirmPane
	 */
	public void setWaitConfirmPane(WaitConfirmAppointmentItemPanel waitConfirmPane) {
		this.waitConfirmPane = waitConfirmPane;
		// Linking an owner also resets the row to the unselected look.
		this.setNormal();
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JLabel adjustLb;

	private javax.swing.JLabel empNameLb;

	private javax.swing.JLabel imgLb;

	private javax.swing.JLabel jLabel1;

	private javax.swing.JLabel jLabel2;

	private javax.swing.JPanel jPanel1;

	private javax.swing.JLabel serverNameLb;

	// End of variables declaration//GEN-END:variables
	private float scale = NazcaLAFTool.getScaleFact();
	/**
	 * Depends on scale being initialised first. Field initialisers run in textual order, so moving
	 * this above scale would compute from 0 and give 0. At scale 1.5 the result is ceil(9) = 9.
	 */
	private final int roundRect = (int) Math.ceil(6 * scale);

	private static final Color normalNameColor = Color.decode("#444444");
	private static final Color selectedNameColor = Color.decode("#333333");

	/**
	 * Badge background colour, used only by paintAdjustLabel.
	 */
	private Color adjustBg = Color.decode("#7fb0d5");

	/**
	 * 绘制提示
	 * 
	 * @param g
	 */
	private void paintAdjustLabel(Graphics g) {
		// No text means no badge, so no background is filled.
		if (adjustLb.getText().isEmpty()) {
			return;
		}

		// Draws on a copy so the quality hints don't carry over to the super.paint call that
		// follows.
		Graphics2D g2d = (Graphics2D) g.create();
		GraphicsTool.setQuanlifiedGraphics(g2d);

		g2d.setColor(adjustBg);
		// The rounded rectangle covers the whole label with 8 px corner arcs.
		g2d.fillRoundRect(0, 0, adjustLb.getSize().width,
				adjustLb.getSize().height, 8, 8);
		g2d.dispose();
	}

}

/*
 * Lists the available updates passed to setUpdateInfo, one line per component, and offers a
 * remind-later button. The button records the delay and hides the enclosing NInternalDiag, if
 * there is one. isDelayed exposes that choice to the code that showed the panel.
 */
package com.altarex.shop.client;

import com.altarex.shop.client.agent.UpdateCheckAgent;
import com.mitavio.service.update.AbstractUpdater;
import com.mitavio.service.update.UpdateInfo;
import com.mitavio.ui.NInternalDiag;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 发现更新时显示各组件的更新信息；"稍后提醒"推迟下一次检查。
 */
@SuppressWarnings("serial")
public class UpdateInfoPanel extends JPanel {

	private final JTextArea infoTa = new JTextArea();
	private final JButton laterBtn = new JButton("稍后提醒");
	/**
	 * Set to true by the button and never reset, so a reused panel keeps reporting that it was
	 * delayed.
	 */
	private boolean delayed = false;

	public UpdateInfoPanel() {
		setLayout(new BorderLayout());
		infoTa.setEditable(false);
		infoTa.setLineWrap(true);
		add(new JScrollPane(infoTa), BorderLayout.CENTER);
		JPanel btnPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		btnPane.add(laterBtn);
		add(btnPane, BorderLayout.SOUTH);
		laterBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delayed = true;
				NInternalDiag diag = NInternalDiag.findNInternalDiag(UpdateInfoPanel.this);
				if (diag != null) {
					diag.hideDiag();
				}
			}
		});
	}

	/**
	 * One line a component: its name and the version its updater found (installed -> latest).
	 */
	public void setUpdateInfo(Map<String, UpdateInfo> infos) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, UpdateInfo> e : infos.entrySet()) {
			// Any key other than OA_COMP_ID is labelled as the updater.
			String name = ClientCompNames.OA_COMP_ID.equals(e.getKey()) ? "客户端" : "更新程序";
			// The updater is looked up by the UpdateInfo value, not by the key. With no updater or
			// no version info, the line ends after the label.
			AbstractUpdater updater = UpdateCheckAgent.updaterMap.get(e.getValue());
			sb.append(name).append("：有新版本 ");
			if (updater != null && updater.getVersionInfo() != null) {
				sb.append(updater.getVersionInfo());
			}
			sb.append('\n');
		}
		infoTa.setText(sb.toString());
	}

	/**
	 * True once the user chose to be reminded later.
	 */
	public boolean isDelayed() {
		return delayed;
	}
}

/*
 * Shows a startup window where the user picks or types the two RPC server addresses. Each combo
 * box is filled first from the history in chooser.cfg and then with fixed addresses. The button
 * writes the selections into ClientConfig's static server fields, and each box's items are saved
 * back as one semicolon-separated string with the chosen address first. The main ClientFrame then
 * opens with its guide page.
 */
package com.altarex.shop.client;

import com.altarex.shop.client.ui.ClientFrame;
import com.altarex.shop.common.consts.ProjectConst;
import com.mitavio.util.PropertyTool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class ServerChooser extends JFrame {

	private static final String SERVER_CHOOSER_PROPERTIES_FILE = "chooser.cfg";

	/**
	 * Components are built before sizing. The window is centred: a 1920x1080 screen gives
	 * x=(1920-450)/2=735 and y=(1080-220)/2=430. Closing the window ends the JVM.
	 */
	public ServerChooser() {
		super("选择服务器");
		initComponent();

		int h = 220;
		int w = 450;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setBounds((screenSize.width - w) / 2, (screenSize.height - h) / 2,
				w, h);
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	private JButton jb = new JButton("走你");
	private JComboBox jk2cloudServ = new JComboBox();
	private JComboBox usmServ = new JComboBox();

	private void saveComboboxOptions(String name, JComboBox jcb) {
		try {

			Properties p = PropertyTool.loadProperty(
					new File(ProjectConst.PLATFORM_CONFIG_DIR_PATH),
					ProjectConst.CLIENT_PRJ_ID, SERVER_CHOOSER_PROPERTIES_FILE);
			int n = jcb.getItemCount();
			// If nothing is selected, toString throws; the catch below prints the error, and no
			// history is written for this box.
			String si = jcb.getSelectedItem().toString();
			jcb.getSelectedIndex();
			// 当前选中项排在最前，其余项去掉与之相同的后依次保存
			String ss = si + ";";
			for (int i = 0; i < n; i++) {
				// Wrapping both sides in ';' matches whole entries only, so "a" is not found in
				// ";ab;". Example: items [a, b, a] with b selected save as "b;a;".
				if (!(";" + ss).contains(";" + jcb.getItemAt(i).toString() + ";")) {
					ss += jcb.getItemAt(i).toString() + ";";
				}
			}
			p.put(name, ss);
			PropertyTool.saveProperty(p,
					new File(ProjectConst.PLATFORM_CONFIG_DIR_PATH),
					ProjectConst.CLIENT_PRJ_ID, SERVER_CHOOSER_PROPERTIES_FILE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A missing key gives "", and split yields one empty entry, which the length check skips. On
	 * any exception an empty chooser.cfg is written, so the next run starts with only the fixed
	 * addresses.
	 */
	private void loadComboboxOptions(String name, JComboBox jcb) {
		try {
			Properties ps = PropertyTool.loadProperty(
					new File(ProjectConst.PLATFORM_CONFIG_DIR_PATH),
					ProjectConst.CLIENT_PRJ_ID, SERVER_CHOOSER_PROPERTIES_FILE);
			String[] ss = decodeServerAddr(ps.getProperty(name, ""));
			for (String s : ss) {
				if (s.length() > 0) {
					jcb.addItem(s);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			try {
				PropertyTool.saveProperty(
						new Properties(),
						new File(ProjectConst.PLATFORM_CONFIG_DIR_PATH),
						ProjectConst.CLIENT_PRJ_ID, SERVER_CHOOSER_PROPERTIES_FILE);
			} catch (IOException ex1) {
				ex1.printStackTrace();
			}
		}
	}

	private String[] decodeServerAddr(String serverAddr) {
		return serverAddr.split("\\;");
	}

	private void initComponent() {
		// GridLayout ignores the BorderLayout.SOUTH constraint given to the button below, so the
		// button fills the next free cell after the two label-and-box rows.
		this.getContentPane().setLayout(new java.awt.GridLayout(5, 2));
		this.add(new JLabel("云集客店铺服务器："));
		this.add(jk2cloudServ);
		this.add(new JLabel("登录服务器："));
		this.add(usmServ);
		// The saved history comes first, so the last choice, saved first, is the one selected.
		loadComboboxOptions("usmServ", usmServ);
		loadComboboxOptions("jk2cloudServ", jk2cloudServ);
		usmServ.setEditable(true);
		// The fixed addresses are added after the history, so an address can appear twice.
		// saveComboboxOptions drops the repeats when it saves.
		usmServ.addItem("http://172.16.100.87:8080/jk2cloud-aspi-server/rpc");
		jk2cloudServ.setEditable(true);
		jk2cloudServ.addItem("http://172.16.100.86/jk2cloud-shop-server/rpc/10000");
		jk2cloudServ.addItem("http://172.16.100.86/jk2cloud-shop-server/rpc/10001");
		jk2cloudServ.addItem("http://172.16.100.86/jk2cloud-shop-server/rpc/10002");
		jk2cloudServ.addItem("http://172.16.100.86/jk2cloud-shop-server/rpc/10003");
		jk2cloudServ.addItem("http://172.16.100.86/jk2cloud-shop-server/rpc/10004");
		
		this.add(jb, BorderLayout.SOUTH);

		jb.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent ae) {
				// The addresses are assigned before the main frame is fetched and shown, so
				// ClientContext's URL getters return the chosen servers from here on.
				ClientConfig.HTTPRPC_JK2CLOUD_ACCCOUNT_SERVER = usmServ
						.getSelectedItem().toString();
				ClientConfig.HTTPRPC_JK2CLOUD_SERVER = jk2cloudServ
						.getSelectedItem().toString();
				saveComboboxOptions("usmServ", usmServ);
				saveComboboxOptions("jk2cloudServ", jk2cloudServ);
				ClientFrame instance = ClientFrame.getInstance();
				instance.setVisible(true);
				ServerChooser.this.setVisible(false);
				instance.showGuidePage();
			}
		});
	}
}

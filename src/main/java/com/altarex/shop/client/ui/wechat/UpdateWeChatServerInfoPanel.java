/*
 * Edits one service item for the WeChat shop, namely its name, estimated time, selling price and
 * image, and pushes each change to registered listeners. The constructor builds the components and
 * the listener list, then attaches the document listeners, and only then fills the fields from the
 * given ServerInfo. Every keystroke writes the parsed value straight into that shared ServerInfo
 * and fires onUpdateWeChatServerInfo with the currently chosen image file. An existing image is
 * fetched asynchronously by GetServerProjectImgAgent, with a card layout switching between the
 * waiting pane and the image. Callers check input with infoValidata, which returns the first error
 * message or null.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.agent.service.GetServerProjectImgAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.UpdateWeChatServerInfoListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.ui.laf.RectangleDashedLineBorder;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Image;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * 更新服务项目信息面板
 */
public class UpdateWeChatServerInfoPanel extends JPanel {
	/**
	 * Shared model object: the document listeners and the image chooser mutate it in place, and
	 * the same instance is handed to every listener.
	 */
	private ServerInfo serverInfo = null;
	private String headPortraitUrl = null;
	/**
	 * Stays null until the user picks an image, so listeners receive a null file until then, and
	 * the 5 MB size check in infoValidata is skipped.
	 */
	private File serverInfoImgFile = null;
	/**
	 * Wraps serverInfoImgPane, whose cards are registered as "CONTENT" and "WAIT" in
	 * initComponents; the names passed to show must match those.
	 */
	private CardLayoutWrapper cardLayout = null;
	private List<UpdateWeChatServerInfoListener> updateWeChatServerInfoListeners;
	private GetServerProjectImgAgent getServerProjectImgAgent = null;
	/**
	 * Suffix border for the price field; initUI gives it the unit text "元".
	 */
	private RightDefaultValueTextFieldBorder yuanborder = new RightDefaultValueTextFieldBorder();
	/**
	 * Suffix border for the time field; initUI gives it the unit text "分钟".
	 */
	private RightDefaultValueTextFieldBorder timeBorder = new RightDefaultValueTextFieldBorder();

	/**
	 * 更新服务项目信息面板
	 * @param serverInfo
	 */
	public UpdateWeChatServerInfoPanel(ServerInfo serverInfo) {
		this.serverInfo = serverInfo;

		// initComponents must run first because every later step uses the components it creates.
		initComponents();
		updateWeChatServerInfoListeners = Collections.synchronizedList(new ArrayList<UpdateWeChatServerInfoListener>());
		initUI();
		initFileChooser();
		// Document listeners are attached before setInfo, so the setText calls there already run
		// through them and write the trimmed or parsed values back into serverInfo, e.g. an
		// estimate of 30.0 becomes the text "30.0" and is parsed back to 30.0. initAgentLis also
		// creates the agent that setInfo starts.
		initAgentLis();
		setInfo();
	}

	private void initUI() {
		cardLayout = new CardLayoutWrapper(serverInfoImgPane);

		cardLayout.show("CONTENT");
		nImagePane.setImage(Jk2cloudResourceUtil.readImage("choose-server-img.png"));
		// The existing look-and-feel border is kept as the outer part of a CompoundBorder, with
		// the unit border inside it; with no existing border the unit border is used alone.
		Border time4wxBorder = time4wxTxFd.getBorder();
		if (time4wxBorder != null) {
			time4wxTxFd.setBorder(new CompoundBorder(time4wxBorder, timeBorder));
		} else {
			time4wxTxFd.setBorder(timeBorder);
		}
		timeBorder.setDistrictCode("分钟");
		// Right alignment keeps the typed number next to the unit shown at the right edge.
		time4wxTxFd.setHorizontalAlignment(JTextField.RIGHT);

		Border sellPrice4wxBorder = sellPrice4wxTxFd.getBorder();
		if (sellPrice4wxBorder != null) {
			sellPrice4wxTxFd.setBorder(new CompoundBorder(sellPrice4wxBorder, yuanborder));
		} else {
			sellPrice4wxTxFd.setBorder(yuanborder);
		}
		yuanborder.setDistrictCode("元");
		sellPrice4wxTxFd.setHorizontalAlignment(JTextField.RIGHT);

		jLabel4.setForeground(Jk2cloudShopTheme.tipsMsgColor);

		NTextHinter.attach("服务名称", name4wxTxFd);
		NTextHinter.attach("服务预计时长", time4wxTxFd);
		NTextHinter.attach("标准售价，支持中英文分号", sellPrice4wxTxFd);
		setBorder(new RectangleDashedLineBorder());
	}

	/**
	 * 设置文件选择组件
	 */
	private void initFileChooser() {
		// Replaces the chooser already created in initComponents, so only this configured instance
		// is used by the click handler.
		imgFileChooser = new JFileChooser();
		imgFileChooser.setAcceptAllFileFilterUsed(false);
		imgFileChooser.resetChoosableFileFilters();

		// The description becomes "JPEG and GIF Image Files (.jpg, .png, .gif)"; with the
		// all-files filter disabled, this is the only filter offered.
		FileFilter bothFilter = createFileFilter("JPEG and GIF Image Files", true, "jpg", "png","gif");
		imgFileChooser.addChoosableFileFilter(bothFilter);
	}

	private FileFilter createFileFilter(String description, boolean showExtensionInDescription, String... extensions) {
		if (showExtensionInDescription) {
			description = createFileNameFilterDescriptionFromExtensions(description, extensions);
		}
		return new FileNameExtensionFilter(description, extensions);
	}

	/**
	 * Needs at least one extension because extensions[0] is read unconditionally; a null
	 * description yields just the bracketed list, e.g. "(.jpg, .png)".
	 */
	private String createFileNameFilterDescriptionFromExtensions(String description, String[] extensions) {
		String fullDescription = description == null ? "(" : description + " (";
		fullDescription += "." + extensions[0];

		for (int i = 1; i < extensions.length; i++) {
			fullDescription += ", .";
			fullDescription += extensions[i];
		}
		fullDescription += ")";
		return fullDescription;
	}

	/**
	 * Returns null instead of throwing for text that is not a valid double such as "abc", so a
	 * half-typed value clears the model field rather than aborting the edit. The text must not be
	 * null, because only NumberFormatException is caught.
	 */
	private Double parseDoubleOrNull(String text) {
		try {
			return Double.valueOf(text);
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	private void initAgentLis() {
		getServerProjectImgAgent = new GetServerProjectImgAgent();
		getServerProjectImgAgent.addListener(getServerProjectImgAgentLis);

		name4wxTxFd.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void insertUpdate(DocumentEvent e) {
				// All three callbacks do the same thing: store the trimmed name and notify
				// listeners, so inserts, removals and attribute changes are treated alike.
				String name = name4wxTxFd.getText().trim();
				serverInfo.setName(name);
				fireOnUpdateWeChatServerInfo(serverInfo, serverInfoImgFile);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				String name = name4wxTxFd.getText().trim();
				serverInfo.setName(name);
				fireOnUpdateWeChatServerInfo(serverInfo, serverInfoImgFile);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				String name = name4wxTxFd.getText().trim();
				serverInfo.setName(name);
				fireOnUpdateWeChatServerInfo(serverInfo, serverInfoImgFile);
			}
		});

		time4wxTxFd.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void insertUpdate(DocumentEvent e) {
				String time = time4wxTxFd.getText().trim();
				// Empty text stores null; text that does not parse also stores null through
				// parseDoubleOrNull; "1.5" stores 1.5.
				serverInfo.setEstimateTime(!StringUtil.isEmpty(time) ? parseDoubleOrNull(time) : null);
				fireOnUpdateWeChatServerInfo(serverInfo, serverInfoImgFile);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				String time = time4wxTxFd.getText().trim();
				serverInfo.setEstimateTime(!StringUtil.isEmpty(time) ? parseDoubleOrNull(time) : null);
				fireOnUpdateWeChatServerInfo(serverInfo, serverInfoImgFile);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				String time = time4wxTxFd.getText().trim();
				serverInfo.setEstimateTime(!StringUtil.isEmpty(time) ? parseDoubleOrNull(time) : null);
				fireOnUpdateWeChatServerInfo(serverInfo, serverInfoImgFile);
			}
		});

		sellPrice4wxTxFd.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void insertUpdate(DocumentEvent e) {
				String sellPrice = sellPrice4wxTxFd.getText().trim();
				// Same rule as the time field: "" or unparsable text gives null, and "12.50" gives
				// 12.5.
				serverInfo.setSellPrice(!StringUtil.isEmpty(sellPrice) ? parseDoubleOrNull(sellPrice) : null);
				fireOnUpdateWeChatServerInfo(serverInfo, serverInfoImgFile);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				String sellPrice = sellPrice4wxTxFd.getText().trim();
				serverInfo.setSellPrice(!StringUtil.isEmpty(sellPrice) ? parseDoubleOrNull(sellPrice) : null);
				fireOnUpdateWeChatServerInfo(serverInfo, serverInfoImgFile);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				String sellPrice = sellPrice4wxTxFd.getText().trim();
				serverInfo.setSellPrice(!StringUtil.isEmpty(sellPrice) ? parseDoubleOrNull(sellPrice) : null);
				fireOnUpdateWeChatServerInfo(serverInfo, serverInfoImgFile);
			}
		});
	}

	private void setInfo() {
		// With a null serverInfo, the fields stay empty and no image is requested.
		if (serverInfo != null) {
			name4wxTxFd.setText(!StringUtil.isEmpty(serverInfo.getName()) ? serverInfo.getName() : "");
			time4wxTxFd.setText(serverInfo.getEstimateTime() != null ? String.valueOf(serverInfo.getEstimateTime()) : "");
			sellPrice4wxTxFd.setText(serverInfo.getSellPrice() != null ? String.valueOf(serverInfo.getSellPrice()) : "");
			// The image is loaded only when a stored image id exists; the result arrives through
			// getServerProjectImgAgentLis.
			if (!StringUtil.isEmpty(serverInfo.getServerImg())) {
				getServerProjectImgAgent.setServerProjectImgID(serverInfo.getServerImg());
				getServerProjectImgAgent.start();
			}
		}
	}

	/**
	 * 设置组件是否可用
	 */
	public void setBtnEnabled(boolean b) {
		// Only the three text fields are toggled; the image pane keeps its click handler either
		// way.
		name4wxTxFd.setEnabled(b);
		time4wxTxFd.setEnabled(b);
		sellPrice4wxTxFd.setEnabled(b);
	}

	/**
	 * 信息验证
	 * @return errorMsg
	 */
	public String infoValidata() {
		// Checks run in the order name, time, price, image size, and the method returns at the
		// first failure. Fields that pass are reset to normal style, while fields after a failing
		// one keep whatever style they had before.
		String errorMsg = null;

		if (StringUtil.isEmpty(name4wxTxFd.getText().trim())) {
			errorMsg = "服务项目名称不能为空";
			NComponentStyleTool.errorStyle(name4wxTxFd);
			return errorMsg;
		} else if (!StringUtil.isEmpty(name4wxTxFd.getText().trim())
				&& name4wxTxFd.getText().trim().length() > 64) {
			errorMsg = "服务项目名称长度不能超过64个字符";
			NComponentStyleTool.errorStyle(name4wxTxFd);
			return errorMsg;
		} else {
			NComponentStyleTool.normalStyle(name4wxTxFd);
		}

		// The time is optional: empty text passes, and only non-empty text must satisfy isDouble2.
		if (!StringUtil.isEmpty(time4wxTxFd.getText().trim())
				&& !CommonValidationTool.isDouble2(time4wxTxFd.getText().trim())) {
			errorMsg = "预计服务时长应该填写整数或2位小数";
			NComponentStyleTool.errorStyle(time4wxTxFd);
			return errorMsg;
		} else {
			NComponentStyleTool.normalStyle(time4wxTxFd);
		}

		if (StringUtil.isEmpty(sellPrice4wxTxFd.getText().trim())) {
			errorMsg = "标准售价不能为空";
			NComponentStyleTool.errorStyle(sellPrice4wxTxFd);
			return errorMsg;
		} else if (!CommonValidationTool.isDouble2(sellPrice4wxTxFd.getText().trim())) {
			errorMsg = "标准售价应该填写整数或2位小数";
			NComponentStyleTool.errorStyle(sellPrice4wxTxFd);
			return errorMsg;
		}

		// Parsing happens only after the empty and isDouble2 checks have passed for this text.
		double price = Double.parseDouble(sellPrice4wxTxFd.getText().trim());
		// Rejects zero as well as negatives, so "0" or "0.00" produces the "greater than 0"
		// message.
		if (price <= 0) {
			errorMsg = "标准售价应该填写大于0的整数或2位小数";
			NComponentStyleTool.errorStyle(sellPrice4wxTxFd);
			return errorMsg;
		} else {
			NComponentStyleTool.normalStyle(sellPrice4wxTxFd);
		}

		if (serverInfoImgFile != null) {
			// The limit is 5*1024*1024 = 5,242,880 bytes; no field is given the error style for
			// this case.
			if (serverInfoImgFile.length() > 5*1024*1024) {
				errorMsg = "服务项目图片不能超过5M";
				return errorMsg;
			}
		}

		return errorMsg;
	}

	// GEN-BEGIN:initComponents
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {
		imgFileChooser = new javax.swing.JFileChooser();
		jPanel1 = new javax.swing.JPanel();
		name4wxTxFd = new javax.swing.JTextField();
		time4wxTxFd = new javax.swing.JTextField();
		sellPrice4wxTxFd = new javax.swing.JTextField();
		jLabel4 = new javax.swing.JLabel();
		jPanel2 = new javax.swing.JPanel();
		serverInfoImgPane = new javax.swing.JPanel();
		nImagePane = new com.mitavio.ui.NImagePanel();
		nWaitingPane = new com.mitavio.ui.NWaitingPanel();

		setLayout(new java.awt.BorderLayout());

		jPanel1.setOpaque(false);

		jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel4.setText("点击图片进行添加");

		jPanel2.setLayout(new java.awt.GridBagLayout());

		serverInfoImgPane.setOpaque(false);
		serverInfoImgPane.setLayout(new java.awt.CardLayout());

		// The image pane goes into the "CONTENT" card and the waiting pane into the "WAIT" card;
		// the click listener is what opens the image chooser.
		nImagePane.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		nImagePane.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				nImagePaneMouseClicked(evt);
			}
		});
		serverInfoImgPane.add(nImagePane, "CONTENT");
		serverInfoImgPane.add(nWaitingPane, "WAIT");

		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// Internal padding enlarges the image card area beyond its preferred size.
		gridBagConstraints.ipadx = 106;
		gridBagConstraints.ipady = 86;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		jPanel2.add(serverInfoImgPane, gridBagConstraints);

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(jLabel4, javax.swing.GroupLayout.DEFAULT_SIZE, 126, Short.MAX_VALUE)
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addComponent(sellPrice4wxTxFd)
					.addComponent(time4wxTxFd)
					.addComponent(jPanel2, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
					.addComponent(name4wxTxFd, javax.swing.GroupLayout.Alignment.LEADING))
				.addContainerGap())
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, 86, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jLabel4)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(name4wxTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(time4wxTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(sellPrice4wxTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);

		add(jPanel1, java.awt.BorderLayout.CENTER);
	}// </editor-fold>
	// GEN-END:initComponents

	private void nImagePaneMouseClicked(java.awt.event.MouseEvent evt) {
		// Nothing changes if the dialog is cancelled or closed.
		int returnVal = imgFileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			try {
				File imageFile = imgFileChooser.getSelectedFile();
				if (imageFile != null) {
					// The file is stored before the thumbnail is read, so if reading throws, the
					// new file is kept but the preview and model URL are not updated.
					serverInfoImgFile = imageFile;
					nImagePane.setImage(ImageUtil.readThumbnailImage(imageFile));
					headPortraitUrl = imageFile.getPath();
					// The regex "\\\\" matches a single backslash, so a path like C:\img\a.png
					// becomes C:/img/a.png before it is stored as the model's image URL.
					headPortraitUrl = headPortraitUrl.replaceAll("\\\\", "/");
					serverInfo.setServerImgUrl(headPortraitUrl);
					fireOnUpdateWeChatServerInfo(serverInfo, serverInfoImgFile);
					repaint();
				}
			} catch (Exception ex) {
				// Errors are only printed; no listener is notified and the user sees no message.
				ex.printStackTrace();
			}
		}
	}

	public void addUpdateWeChatServerInfoListener(UpdateWeChatServerInfoListener lis) {
		// Duplicate registrations are ignored, so a listener is called at most once per change.
		if (!updateWeChatServerInfoListeners.contains(lis)) {
			updateWeChatServerInfoListeners.add(lis);
		}
	}

	public void removeUpdateWeChatServerInfoListener(UpdateWeChatServerInfoListener lis) {
		if (updateWeChatServerInfoListeners.contains(lis)) {
			updateWeChatServerInfoListeners.remove(lis);
		}
	}

	private void fireOnUpdateWeChatServerInfo(final ServerInfo serverInfo, File imgFile) {
		// Listeners are called in registration order, each with the same mutable serverInfo and
		// the current image file, which may be null.
		for(UpdateWeChatServerInfoListener lis : updateWeChatServerInfoListeners) {
			lis.onUpdateWeChatServerInfo(serverInfo, imgFile);
		}
	}

	private AgentListener<Image> getServerProjectImgAgentLis = new AgentListener<Image>() {

		@Override
		public void onStarted(long seq) {
			// Shows the "WAIT" card with an indeterminate indicator while the stored image is
			// fetched.
			nWaitingPane.setIndeterminate(true);
			nWaitingPane.showWaitingMode("");
			cardLayout.show("WAIT");
		}

		@Override
		public void onSucceeded(Image result, long seq) {
			nWaitingPane.setIndeterminate(false);
			// A null result leaves the placeholder image and the "click to add" label in place; a
			// real image switches the label to the modify prompt.
			if (result != null) {
				nImagePane.setImage(result);
				jLabel4.setText("点击图片进行修改");
				repaint();
			}
			cardLayout.show("CONTENT");
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			nWaitingPane.setIndeterminate(false);
			// The error message and code go to the waiting pane, and the view then returns to the
			// "CONTENT" card so the user can still pick an image.
			nWaitingPane.showMsgMode(errMsg, errCode, 10);
			cardLayout.show("CONTENT");
		}
	};

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JFileChooser imgFileChooser;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private com.mitavio.ui.NImagePanel nImagePane;
	private com.mitavio.ui.NWaitingPanel nWaitingPane;
	private javax.swing.JTextField name4wxTxFd;
	private javax.swing.JTextField sellPrice4wxTxFd;
	private javax.swing.JPanel serverInfoImgPane;
	private javax.swing.JTextField time4wxTxFd;
	// End of variables declaration//GEN-END:variables
}

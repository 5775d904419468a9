/*
 * Shows one employee's avatar, name, position and areas of expertise as an editable card and
 * reports each change to registered listeners. The constructor builds the components and sets up
 * the avatar card layout and file chooser. It then wires the agent and document listeners, fills
 * the fields from the employee, and starts fetching the avatar if the employee has a head portrait
 * id. Edits to the position and expertise fields, and a new image chosen by clicking the avatar,
 * are written straight into the passed-in Employee. They are then sent to listeners together with
 * the chosen image file. infoValidata lets the owner check field lengths before saving.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.agent.employee.GetEmployeeAvatarAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.UpdateWeChatEmployeeListener;
import com.altarex.shop.client.ui.laf.RectangleDashedLineBorder;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NImagePanel;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class UpdateWeChatEmployeePanel extends javax.swing.JPanel {

	/**
	 * Shared with the caller: the document listeners and the avatar click change this same object.
	 */
	private Employee employee = null;

	/**
	 * Path of the last chosen image with backslashes turned into forward slashes. It is also
	 * stored on the employee.
	 */
	private String headPortraitUrl = null;

	/**
	 * Null until the user picks an image, and passed with every change notification, so listeners
	 * can receive null.
	 */
	private File empImgFile = null;

	private CardLayoutWrapper cardLayout = null;

	private List<UpdateWeChatEmployeeListener> updateWeChatEmployeeListeners;

	private GetEmployeeAvatarAgent getEmployeeAvatarAgent = null;
	
	/**
	 * The order matters. Components must exist before initUI uses them. The listener list must
	 * exist before setInfo, whose setText calls fire the document listeners that iterate it.
	 * setInfo comes after initAgentLis because it starts the agent created there. No outside
	 * listener can be registered yet, so those first notifications reach nobody, but they still
	 * write the same values back into the employee.
	 */
	public UpdateWeChatEmployeePanel(Employee employee) {
		this.employee = employee;
		initComponents();
		// 初始化监听器
		updateWeChatEmployeeListeners = Collections.synchronizedList(new ArrayList<UpdateWeChatEmployeeListener>());
		initUI();
		initFileChooser();
		initAgentLis();
		setInfo();
	}

	/**
	 * 初始化+配置
	 */
	private void initUI() {
		// The card names CONTENT and WAIT match the names the image and waiting panels were added
		// under in initComponents.
		cardLayout = new CardLayoutWrapper(empImgPane);
		cardLayout.show("CONTENT");
		BufferedImage bufferedImage = Jk2cloudResourceUtil.readImage("add-employee-head-image.png");
		nImagePane.setImage(bufferedImage);
		// The placeholder image's own size becomes the preferred size of the image panel.
		nImagePane.setPreferredSize(new Dimension(bufferedImage.getWidth(), bufferedImage.getHeight()));
		// The name is shown but cannot be edited here, and no listener writes it back.
		nameTxFd.setEditable(false);
		jLabel4.setForeground(Jk2cloudShopTheme.tipsMsgColor);
		NTextHinter.attach("姓名", nameTxFd);
		NTextHinter.attach("职位", levelTxFd);
		NTextHinter.attach("擅长领域多个以分号分隔，支持中英文分号", specialBusineEsTxFd);
		setBorder(new RectangleDashedLineBorder());
	}

	/**
	 * 初始化文件选择器
	 */
	private void initFileChooser() {

		imgFileChooser = new JFileChooser();
		// With the accept-all filter off and the defaults cleared, the one filter added below is
		// the only choice in the dialog.
		imgFileChooser.setAcceptAllFileFilterUsed(false);
		imgFileChooser.resetChoosableFileFilters();

		FileFilter bothFilter = createFileFilter("JPEG and GIF Image Files", true, "jpg", "png", "gif");
		imgFileChooser.addChoosableFileFilter(bothFilter);

	}

	/**
	 * 创建文件格式过滤器
	 * 
	 * @param description
	 * @param showExtensionInDescription
	 * @param extensions
	 * @return
	 */
	private FileFilter createFileFilter(String description, boolean showExtensionInDescription, String... extensions) {
		// When showExtensionInDescription is true, the extension list is appended to the
		// description, for example (.jpg, .png, .gif). The filter is then built from the same
		// extensions.
		if (showExtensionInDescription) {
			description = createFileNameFilterDescriptionFromExtensions(description, extensions);
		}
		return new FileNameExtensionFilter(description, extensions);
	}

	/**
	 * 创建文件格式过滤器描述
	 * 
	 * @param description
	 * @param extensions
	 * @return
	 */
	private String createFileNameFilterDescriptionFromExtensions(String description, String[] extensions) {
		// Needs at least one extension, since extensions[0] is read unconditionally. For
		// description Images with jpg and png the result is Images (.jpg, .png); a null
		// description gives (.jpg, .png).
		String fullDescription = (description == null) ? "(" : description + " (";
		// build the description from the extension list
		fullDescription += "." + extensions[0];
		for (int i = 1; i < extensions.length; i++) {
			fullDescription += ", .";
			fullDescription += extensions[i];
		}
		fullDescription += ")";
		return fullDescription;
	}

	/**
	 * 初始化服务监听
	 */
	private void initAgentLis() {
		getEmployeeAvatarAgent = new GetEmployeeAvatarAgent();
		getEmployeeAvatarAgent.addListener(getEmployeeAvatarAgentLis);
		// All three callbacks do the same thing: read the trimmed field text, store it on the
		// employee and notify listeners. Each insertion or removal therefore produces one
		// notification.
		levelTxFd.getDocument().addDocumentListener(new DocumentListener(){

			@Override
			public void insertUpdate(DocumentEvent e) {
				String job = levelTxFd.getText().trim();
				employee.setJob(job);
				fireOnUpdateWeChatEmployee(employee,empImgFile);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				String job = levelTxFd.getText().trim();
				employee.setJob(job);
				fireOnUpdateWeChatEmployee(employee,empImgFile);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				String job = levelTxFd.getText().trim();
				employee.setJob(job);
				fireOnUpdateWeChatEmployee(employee,empImgFile);
			}
			
		});
		
		// Same pattern as the position field, storing the trimmed text as the employee's expertise
		// value.
		specialBusineEsTxFd.getDocument().addDocumentListener(new DocumentListener(){

			@Override
			public void insertUpdate(DocumentEvent e) {
				String specialBusineEs = specialBusineEsTxFd.getText().trim();
				employee.setSpecialBusineEs(specialBusineEs);
				fireOnUpdateWeChatEmployee(employee,empImgFile);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				String specialBusineEs = specialBusineEsTxFd.getText().trim();
				employee.setSpecialBusineEs(specialBusineEs);
				fireOnUpdateWeChatEmployee(employee,empImgFile);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				String specialBusineEs = specialBusineEsTxFd.getText().trim();
				employee.setSpecialBusineEs(specialBusineEs);
				fireOnUpdateWeChatEmployee(employee,empImgFile);
			}
			
		});

	}

	/**
	 * 设置员工基本信息
	 */
	private void setInfo() {
		// With a null employee the fields keep their empty state and no avatar is requested.
		if (null != employee) {

			nameTxFd.setText((!StringUtil.isEmpty(employee.getName())) ? employee.getName() : "");
			levelTxFd.setText((!StringUtil.isEmpty(employee.getJob())) ? employee.getJob() : "");
			specialBusineEsTxFd.setText((!StringUtil.isEmpty(employee.getSpecialBusineEs())) ? employee.getSpecialBusineEs() : "");
			// The avatar is loaded asynchronously only when a head portrait id exists. Otherwise
			// the placeholder set in initUI stays.
			if (!StringUtil.isEmpty(employee.getHeadPortraitId())) {
				getEmployeeAvatarAgent.setHeadPortraitId(employee.getHeadPortraitId());
				getEmployeeAvatarAgent.start();
			}
		}
	}

	/**
	 * 设置输入框启用状态
	 * 
	 * @param b
	 */
	public void setBtnEnabled(boolean b) {
		// Toggles only the three text fields; the avatar panel stays clickable.
		nameTxFd.setEnabled(b);
		levelTxFd.setEnabled(b);
		specialBusineEsTxFd.setEnabled(b);
	}

	/**
	 * 信息校验
	 */
	public String infoValidata() {
		// 是否输入了信息
		String errorMsg = null;
		// Returns null when both fields pass, or else the first error message. A field passes when
		// its trimmed text is empty or at most 64 characters, so 65 fails. Position is checked
		// first; if it fails, the expertise check is skipped and that field's style is left as it
		// was.
		if (StringUtil.isEmpty(levelTxFd.getText().trim()) || levelTxFd.getText().trim().length() <= 64) {
		} else {
			errorMsg = "职位不能超过64个字符";
			NComponentStyleTool.errorStyle(levelTxFd);
			return errorMsg;
		}
		NComponentStyleTool.normalStyle(levelTxFd);
		if (StringUtil.isEmpty(specialBusineEsTxFd.getText().trim()) || specialBusineEsTxFd.getText().trim().length() <= 64) {
		} else {
			errorMsg = "擅长领域不能超过64个字符";
			NComponentStyleTool.errorStyle(specialBusineEsTxFd);
			return errorMsg;
		}
		NComponentStyleTool.normalStyle(specialBusineEsTxFd);
		return errorMsg;
	}

	private void initComponents() {
																						   
        imgFileChooser = new JFileChooser();
        empPane = new JPanel();
        nameTxFd = new JTextField();
        jLabel4 = new JLabel();
        levelTxFd = new JTextField();
        specialBusineEsTxFd = new JTextField();
        jPanel1 = new JPanel();
        empImgPane = new JPanel();
        nImagePane = new NImagePanel();
        nWaitingPane = new NWaitingPanel();

        empPane.setOpaque(false);

        GroupLayout empPaneLayout = new GroupLayout(empPane);
        empPane.setLayout(empPaneLayout);
        empPaneLayout.setHorizontalGroup(
            empPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 136, Short.MAX_VALUE)
        );
        empPaneLayout.setVerticalGroup(
            empPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 240, Short.MAX_VALUE)
        );

        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setText("点击图片进行添加");

        jPanel1.setLayout(new GridBagLayout());

        empImgPane.setOpaque(false);
        empImgPane.setLayout(new CardLayout());

        nImagePane.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        nImagePane.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                nImagePaneMouseClicked(evt);
            }
        });
        empImgPane.add(nImagePane, "CONTENT");
        empImgPane.add(nWaitingPane, "WAIT");

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 102;
        gridBagConstraints.ipady = 86;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(empImgPane, gridBagConstraints);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(levelTxFd)
                    .addComponent(nameTxFd)
                    .addComponent(specialBusineEsTxFd)
                    .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(nameTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(levelTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(specialBusineEsTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

	/**
	 * 员工头像添加逻辑
	 * 
	 * @param evt
	 */
	private void nImagePaneMouseClicked(MouseEvent evt) {
		// showOpenDialog blocks until the user decides, and cancelling leaves everything
		// unchanged. On approval the thumbnail replaces the shown image, and the path is
		// normalised (C:\pics\a.png becomes C:/pics/a.png). Listeners then get the updated
		// employee with the file. Any exception is printed, and the steps after it are skipped.
		int returnVal = imgFileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			try {
				File imageFile = imgFileChooser.getSelectedFile();
				if (imageFile != null) {
					empImgFile = imageFile;
					nImagePane.setImage(ImageUtil.readThumbnailImage(imageFile));
					headPortraitUrl = imageFile.getPath().replaceAll("\\\\", "/");
					employee.setHeadPortraitUrl(headPortraitUrl);
					fireOnUpdateWeChatEmployee(employee,empImgFile);
					repaint();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * 添加员工更新监听器
	 * 
	 * @param l
	 */
	public void addUpdateWeChatEmployeeListener(UpdateWeChatEmployeeListener l) {
		// Duplicates are ignored, so a listener is notified once per change however often it is
		// added.
		if (!updateWeChatEmployeeListeners.contains(l)) {
			updateWeChatEmployeeListeners.add(l);
		}
	}

	/**
	 * 删除员工更新监听器
	 * 
	 * @param l
	 */
	public void removeUpdateWeChatEmployeeListener(UpdateWeChatEmployeeListener l) {
		if (updateWeChatEmployeeListeners.contains(l)) {
			updateWeChatEmployeeListeners.remove(l);
		}
	}

	/**
	 * 触发员工信息变更
	 */
	private void fireOnUpdateWeChatEmployee(Employee employee, File imgFile) {
		// Listeners are called on the calling thread, in registration order, with the shared
		// employee.
		for (UpdateWeChatEmployeeListener updateWeChatEmployeeListener : updateWeChatEmployeeListeners) {
			updateWeChatEmployeeListener.onUpdateWeChatEmployee(employee,imgFile);
		}
	}

	/**
	 * 获取员工头像服务监听器
	 */
	private AgentListener<Image> getEmployeeAvatarAgentLis = new AgentListener<Image>() {

		// Switches the avatar area to the waiting card until the agent reports back.
		@Override
		public void onStarted(long seq) {
			// 加载头像显示中
			nWaitingPane.setIndeterminate(true);
			nWaitingPane.showWaitingMode("");
			cardLayout.show("WAIT");
		}

		@Override
		public void onSucceeded(Image result, long seq) {
			nWaitingPane.setIndeterminate(false);
			// A null image keeps the current picture and its hint text; either way the content
			// card is shown again.
			if (null != result) {
				nImagePane.setImage(result);
				jLabel4.setText("点击图片进行修改");
				repaint();
			}
			cardLayout.show("CONTENT");
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// On failure the content card is restored so that an avatar can still be chosen.
			nWaitingPane.setIndeterminate(false);
			nWaitingPane.showMsgMode(errMsg, errCode, 10);
			cardLayout.show("CONTENT");
		}
	};

												 
    private JPanel empImgPane;
    private NImagePanel nImagePane;
    private JPanel empPane;
    private NWaitingPanel nWaitingPane;
    private JLabel jLabel4;
    private JFileChooser imgFileChooser;
    private JTextField nameTxFd;
    private JTextField levelTxFd;
	private JPanel jPanel1;
	private JTextField specialBusineEsTxFd;
		
}

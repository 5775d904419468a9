/*
 * Shows a single picture that the user can replace by clicking it, and tells registered listeners
 * which file was chosen. A click opens a file chooser limited to jpg, png and gif files. A file of
 * up to 5 MB is passed, with the ONLY_IMAGE_HTML template, to each OnlyImageSelectedListener.
 * setImages instead hands an image string to an agent, whose listener switches jPanel1 between a
 * waiting card and the image card and puts the loaded picture, or a fallback picture, into
 * nImagePane. The constructor must build the components before initUI runs, because initUI wraps
 * jPanel1 and sizes nImagePane.
 */
package com.altarex.shop.client.ui.wechat.editdetail.model;

import com.altarex.shop.client.agent.wechat.editditail.GetServerOrEmpDetailImg4LocalAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.wechat.editditail.OnlyImageSelectedListener;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.NImagePanel;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class OnlyImageEditPanel extends JPanel {
	/**
	 * Last file the user picked. It is set even when the file is over the size limit and is then
	 * not reported.
	 */
	private File headPortraitImgFile = null;
	/**
	 * Created in initUI, so it exists before any click can fire. The contains check in
	 * addPaneSelectedListener keeps each entry unique.
	 */
	private List<OnlyImageSelectedListener> onlyImageSelectedListeners;

	/**
	 * 读取服务器的或者员工详情的图片
	 */
	private GetServerOrEmpDetailImg4LocalAgent getServerOrEmpDetailImgLocalAgent = null;

	/**
	 * Placeholder text used as the img src inside ONLY_IMAGE_HTML. Listeners receive the template
	 * with this marker still in it.
	 */
	public static String GET_IMAGE_SERVLET = "GET_IMAGE_SERVLET";
	public static String ONLY_IMAGE_HTML = "<div class='only_image'>"
			+ "<img src='" + GET_IMAGE_SERVLET + "' />" + "</div>";

	/** Creates new form OnlyImageEditPanel */
	public OnlyImageEditPanel() {
		initComponents();
		initUI();
		initAgentAndListeners();
		initFileChooser();
	}

	/**
	 * Switches jPanel1 between its CONTENT card (the image) and its WAIT card (the waiting panel),
	 * using the names given in initComponents.
	 */
	private CardLayoutWrapper wrap;

	private void initUI() {
		wrap = new CardLayoutWrapper(jPanel1);

		onlyImageSelectedListeners = Collections.synchronizedList(new ArrayList<OnlyImageSelectedListener>());

		jLabel1.setForeground(Jk2cloudShopTheme.tipsMsgColor);

		// The prompt image is drawn at half its pixel size, so a 400 x 300 resource gives 200 x
		// 150. The image, its holder and the waiting panel all get that size, so both cards ask
		// for equal space.
		BufferedImage deImage = Jk2cloudResourceUtil.readImage("detail-add-image.png");
		int width = deImage.getWidth() / 2;
		int height = deImage.getHeight() / 2;
		nImagePane.setImage(deImage);

		nImagePane.setPreferredSize(new Dimension(width, height));
		jPanel2.setPreferredSize(new Dimension(width, height));
		imageWaitingPane.setPreferredSize(new Dimension(width, height));
	}

	private void initAgentAndListeners() {
		getServerOrEmpDetailImgLocalAgent = new GetServerOrEmpDetailImg4LocalAgent();
		getServerOrEmpDetailImgLocalAgent.addListener(getServerOrEmpDetailImgLocalAgentLis);
	}

	/**
	 * 设置图片
	 * 
	 * @param images
	 */
	public void setImages(String images) {
		if (!StringUtil.isEmpty(images)) {
			// The pane's current width and height are passed to the agent, and both are 0 before
			// the panel has been laid out. An empty string starts nothing and keeps the current
			// image.
			getServerOrEmpDetailImgLocalAgent.setArguments(images, nImagePane.getWidth(), nImagePane.getHeight());
			getServerOrEmpDetailImgLocalAgent.start();
		}
	}

	private JFileChooser imgFileChooser;

	private void initFileChooser() {
		imgFileChooser = new JFileChooser();
		// 禁止JFileChooser选择显示所有文件
		imgFileChooser.setAcceptAllFileFilterUsed(false);
		// Clearing the default filters first leaves the image filter as the only choice.
		imgFileChooser.resetChoosableFileFilters();

		// The description shown becomes "JPEG and GIF Image Files (.jpg, .png, .gif)".
		FileFilter bothFilter = createFileFilter("JPEG and GIF Image Files", true, "jpg", "png", "gif");
		imgFileChooser.addChoosableFileFilter(bothFilter);
	}

	private FileFilter createFileFilter(String description, boolean showExtensionInDescription, String... extensions) {
		if (showExtensionInDescription) {
			description = createFileNameFilterDescriptionFromExtensions(description, extensions);
		}

		return new FileNameExtensionFilter(description, extensions);
	}

	/**
	 * Appends the extensions in parentheses after the description: "Images" with jpg and png gives
	 * "Images (.jpg, .png)", and a null description gives just "(.jpg, .png)". At least one
	 * extension is needed, because extensions[0] is read without a check.
	 */
	private String createFileNameFilterDescriptionFromExtensions(String description, String[] extensions) {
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

	/** This method is called from within the constructor to
	* initialize the form.
	*/
	private void initComponents() {
		imgFileChooser = new JFileChooser();
		jPanel4 = new JPanel();
		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		nImagePane = new NImagePanel();
		imageWaitingPane = new NWaitingPanel();
		jLabel1 = new JLabel();

		setLayout(new BorderLayout());

		jPanel1.setLayout(new CardLayout());

		nImagePane.setMinimumSize(new Dimension(0, 200));
		// Clicking the image opens the file chooser; clicking the hint label below it does not.
		nImagePane.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				nImagePaneMouseClicked(evt);
			}
		});

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(nImagePane, GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE)
		);
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(nImagePane, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
		);

		// These card names are the ones wrap.show uses. CONTENT is added first, so it is the card
		// shown until a load starts.
		jPanel1.add(jPanel2, "CONTENT");
		jPanel1.add(imageWaitingPane, "WAIT");

		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setText("点击添加图片");

		GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(
			jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
				.addGap(0, 0, 0)
				.addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addGap(0, 0, 0))
		);
		jPanel4Layout.setVerticalGroup(
			jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
				.addGap(0, 0, 0)
				.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jLabel1)
				.addGap(0, 0, 0))
		);

		add(jPanel4, BorderLayout.CENTER);
	}

	private void nImagePaneMouseClicked(MouseEvent evt) {
		int returnVal = imgFileChooser.showOpenDialog(OnlyImageEditPanel.this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			try {
				File imageFile = imgFileChooser.getSelectedFile();
				if (imageFile != null) {
					headPortraitImgFile = imageFile;
					// 5 MB is 5,242,880 bytes. A 6,000,000-byte file shows the error text and no
					// listener is told, while a 2,000,000-byte file is reported with its path.
					if (headPortraitImgFile != null && headPortraitImgFile.length() > 1024 * 1024 * 5) {
						jLabel1.setText("图片大小不能超过5M");
						jLabel1.setForeground(NLAFTheme.THEME_COLOR_ERROR_DARK);
					} else {
						// The panel does not draw the chosen file itself; listeners get the path
						// and the template.
						fireOnSelectedImage(headPortraitImgFile.getPath(), ONLY_IMAGE_HTML);

						jLabel1.setText("点击修改图片");
						jLabel1.setForeground(Jk2cloudShopTheme.tipsMsgColor);

						repaint();
					}
				}
			} catch (Exception ex) {
				// Any exception thrown while handling the choice or notifying listeners is printed
				// and dropped, so the label may keep its old text.
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 添加选择图片的监听器
	 * 
	 * @param lis
	 */
	public void addPaneSelectedListener(OnlyImageSelectedListener lis) {
		// Duplicates are skipped by the listener's equals.
		if (!onlyImageSelectedListeners.contains(lis)) {
			onlyImageSelectedListeners.add(lis);
		}
	}

	/**
	 * @param imagePath
	 *            图片路径
	 * @param html
	 *            html内容
	 */
	private void fireOnSelectedImage(String imagePath, String html) {
		// Listeners run in the order they were added, on the thread that handled the click.
		for (OnlyImageSelectedListener lis : onlyImageSelectedListeners) {
			lis.onSelectedImage(imagePath, html);
		}
	}

	/**
	 * 获取图片内容的监听器
	 */
	private AgentListener<Image> getServerOrEmpDetailImgLocalAgentLis = new AgentListener<Image>() {
		@Override
		public void onStarted(long seq) {
			// While the agent works, the waiting card with an indeterminate indicator replaces the
			// image.
			imageWaitingPane.setIndeterminate(true);
			wrap.show("WAIT");
		}

		@Override
		public void onSucceeded(Image result, long seq) {
			// A null result leaves the previous image and hint text in place but still returns to
			// the image card.
			if (result != null) {
				nImagePane.setImage(result);

				jLabel1.setText("点击修改图片");
				jLabel1.setForeground(Jk2cloudShopTheme.tipsMsgColor);
			}

			imageWaitingPane.setIndeterminate(false);
			wrap.show("CONTENT");
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// On failure a bundled empty picture is shown, and the hint text is left as it was.
			nImagePane.setImage(Jk2cloudResourceUtil.readImage("default-empty.png"));

			imageWaitingPane.setIndeterminate(false);
			wrap.show("CONTENT");
		}
	};
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel4;
	/**
	 * Hint under the image. It prompts the user to add or change the picture, or shows the size
	 * error.
	 */
	private JLabel jLabel1;
	private NImagePanel nImagePane;
	private NWaitingPanel imageWaitingPane;
}

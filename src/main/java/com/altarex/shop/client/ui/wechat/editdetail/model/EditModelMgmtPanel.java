/*
 * Hosts one editable content block of a detail page. The constructor picks an inner editor by
 * ModelTypeEnum, places it in jPanel1, seeds the block's title, content, image name and HTML
 * template, and subscribes to the editor's change callback. Each change stores the new values and
 * a fresh template, then calls refDetailHtml to fill the template's placeholders. Text blocks are
 * filled and reported at once, while image blocks first run UploadDetailImage4LocalAgent and are
 * filled in its listener. Every refill, move or removal ends in fireGenerateHtml, which calls
 * listeners with no arguments, so the block's state is exposed through getters. Moving changes
 * this panel's index inside the shared NScrollablePanel, and deleting removes it and queues its
 * image names in EditDetail4WechatPanel.waitRemoveImages.
 */
package com.altarex.shop.client.ui.wechat.editdetail.model;

import com.altarex.common.enums.editdetail.ModelTypeEnum;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.wechat.editditail.UploadDetailImage4LocalAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.wechat.editditail.GenerateHtmlListener;
import com.altarex.shop.client.listener.wechat.editditail.HorizontalImageAndTextEditListener;
import com.altarex.shop.client.listener.wechat.editditail.LeftImageRightTextEditListener;
import com.altarex.shop.client.listener.wechat.editditail.OnlyImageSelectedListener;
import com.altarex.shop.client.listener.wechat.editditail.OnlyTextEditListener;
import com.altarex.shop.client.listener.wechat.editditail.TitleAndContentEditListener;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.ui.laf.RectangleDashedLineBorder;
import com.altarex.shop.client.ui.wechat.editdetail.DetailConst;
import com.altarex.shop.client.ui.wechat.editdetail.EditDetail4WechatPanel;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.util.StringUtil;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

/**
 * 内容编辑默认模板
 * 
 */
public class EditModelMgmtPanel extends javax.swing.JPanel {

	/**
	 * The icons are static, so every block shares the same three instances; the constructor sets
	 * each one as both the normal and the disabled icon.
	 */
	private static NFontIcon moveUpIcon = new NFontIcon("ION_ICONS", '\uf10e');
	private static NFontIcon moveDownIcon = new NFontIcon("ION_ICONS", '\uf105');
	private static NFontIcon delBtnIcon = new NFontIcon("ION_ICONS", '\uf253');

	/**
	 * Local path of the image last picked in the editor, handed to the upload agent by
	 * refDetailHtml. It starts empty, so the first upload the constructor starts for an image
	 * block gets an empty path.
	 */
	private String generateImagePath = "";
	private String oldImageName = "";
	/**
	 * Stored image name of the block. onSucceeded replaces it with the uploaded name and queues
	 * the old one; on delete it is split on ';', so it may hold several names, e.g. "a.jpg;b.jpg".
	 */
	private String generateImageName = "";
	/**
	 * Width factor written into the IMAGE_SIZE placeholder for the two side-by-side image types.
	 * The constructor keeps 0.25 unless the passed size is above zero, so a size of 0 or below
	 * yields "0.25" in the HTML.
	 */
	private double generateImageSize = 0.25;

	/**
	 * Holds the editor's HTML template and, after refDetailHtml or onSucceeded, the filled result.
	 * String.replace consumes each placeholder, so filling only works on a template whose
	 * placeholders are still present; each editor callback supplies a fresh template before
	 * refilling.
	 */
	private String generateHtml = "";
	private String generateTitle = "";
	private String generateContent = "";

	/**
	 * Left and right HTML parts returned by the horizontal editor, looked up by the keys
	 * "leftGenerateHtml" and "rightGenerateHtml"; other types leave the map empty.
	 */
	private Map<String, String> leftAndRightHtmlMap = new HashMap<>();

	private ModelTypeEnum modelTypeEnum;

	/**
	 * Parent container of all blocks; this panel removes itself from it and changes its own index
	 * in it.
	 */
	private NScrollablePanel nScrollablePane;

	/**
	 * Listeners notified after every refill, move or removal; addPaneGenerateHtmlListener keeps
	 * duplicates out.
	 */
	private List<GenerateHtmlListener> generateHtmlLiss;

	// 从本地上传详情图片
	private UploadDetailImage4LocalAgent uploadDetailImage4LocalAgent = null;

	/**
	 * Inner editor chosen in the constructor; setModuleEnabled and onSucceeded cast it back by
	 * type, so it must match modelTypeEnum.
	 */
	private Component component = null;

	/**
	 * Creates new form EditModelMgmtPanel
	 */
	public EditModelMgmtPanel(ModelTypeEnum modelTypeEnum, NScrollablePanel nScrollablePane, String image, double imageSize, String title, String content) {
		// initComponents must run first because it creates jPanel1 and the labels used below. The
		// agent must exist before refDetailHtml, which starts it for image blocks. Field
		// initializers run before this body, so uploadDetailImage4LocalAgentLis is already set
		// when it is registered.
		initComponents();

		initAgentAndListener();

		this.nScrollablePane = nScrollablePane;

		this.modelTypeEnum = modelTypeEnum;

		// Created before any refDetailHtml call because text blocks fire listeners immediately.
		// That first fire reaches an empty list, so listeners added after construction only see
		// later changes.
		generateHtmlLiss = Collections.synchronizedList(new ArrayList<GenerateHtmlListener>());

		// A type matching no branch leaves component null and jPanel1 empty, and refDetailHtml
		// then does nothing for it.
		if (modelTypeEnum.equals(ModelTypeEnum.onlyImage)) {// 仅图片
			OnlyImageEditPanel onlyImagePane = new OnlyImageEditPanel();
			component = onlyImagePane;

			// Only the stored image name is seeded here; the preview is set by onSucceeded after
			// the upload that refDetailHtml starts.
			generateImageName = image;
			generateHtml = OnlyImageEditPanel.ONLY_IMAGE_HTML;
			refDetailHtml();

			// 当图片发生变化后触发
			onlyImagePane.addPaneSelectedListener(new OnlyImageSelectedListener() {

				@Override
				public void onSelectedImage(String imagePath, String html) {
					generateImagePath = imagePath;
					generateHtml = html;
					refDetailHtml();
				}
			});

			// jPanel1 uses BorderLayout and the add has no constraint, so the editor goes to the
			// center and fills the block.
			jPanel1.add(onlyImagePane);

		} else if (modelTypeEnum.equals(ModelTypeEnum.onlyText)) {// 仅文字
			OnlyTextEditPanel onlyTextPane = new OnlyTextEditPanel();
			component = onlyTextPane;

			onlyTextPane.setContent(content);
			generateContent = content;

			generateHtml = OnlyTextEditPanel.GENERATE_HTML;
			refDetailHtml();

			// 当内容发生变化后触发
			onlyTextPane.addPaneSelectedListener(new OnlyTextEditListener() {

				@Override
				public void onEditText(String text, String html) {
					generateContent = text;
					generateHtml = html;

					refDetailHtml();
				}
			});

			jPanel1.add(onlyTextPane);

		} else if (modelTypeEnum.equals(ModelTypeEnum.leftImageRightText)) {// 左边图片,右边文字
			LeftImageRightTextEditPanel leftImageRightTextEditPane = new LeftImageRightTextEditPanel();
			component = leftImageRightTextEditPane;

			// The image argument is null here; the picture is set later by onSucceeded from the
			// uploaded or kept name, with the same size. The title is stored but is not passed to
			// this editor's setter.
			leftImageRightTextEditPane.setImageAndContent(null, content, imageSize);

			generateTitle = title;
			generateContent = content;
			generateImageName = image;
			if (imageSize > 0) {
				generateImageSize = imageSize;
			}

			generateHtml = LeftImageRightTextEditPanel.GENERATE_HTML;
			refDetailHtml();

			// 当图片和内容发生变化后触发
			leftImageRightTextEditPane.addPaneSelectedListener(new LeftImageRightTextEditListener() {

				@Override
				public void onLeftImageRightTextEdit(String imagePath, String title, String content, double imageSize, String html) {
					// Unlike the constructor, the callback's size is taken as given, even when it
					// is zero.
					generateTitle = title;
					generateImagePath = imagePath;
					generateContent = content;
					generateImageSize = imageSize;
					generateHtml = html;

					refDetailHtml();
				}
			});

			jPanel1.add(leftImageRightTextEditPane);

		} else if (modelTypeEnum.equals(ModelTypeEnum.leftTextRightImage)) {// 左边文字,右边图片
			LeftTextRightImageEditPanel leftTextRightImageEditPane = new LeftTextRightImageEditPanel();
			component = leftTextRightImageEditPane;

			// As with the left-image type, the picture arrives later through onSucceeded.
			leftTextRightImageEditPane.setImageAndContent(null, content, imageSize);

			generateTitle = title;
			generateContent = content;
			generateImageName = image;
			if (imageSize > 0) {
				generateImageSize = imageSize;
			}

			generateHtml = LeftTextRightImageEditPanel.GENERATE_HTML;
			refDetailHtml();

			// 当图片和内容发生变化后触发
			leftTextRightImageEditPane.addPaneSelectedListener(new LeftImageRightTextEditListener() {

				@Override
				public void onLeftImageRightTextEdit(String imagePath, String title, String content, double imageSize, String html) {
					generateTitle = title;
					generateImagePath = imagePath;
					generateContent = content;
					generateImageSize = imageSize;
					generateHtml = html;

					refDetailHtml();
				}
			});

			jPanel1.add(leftTextRightImageEditPane);

		} else if (modelTypeEnum.equals(ModelTypeEnum.titleAndContent)) {// 标题和内容
			TitleAndContentEditPanel titleAndContentEditPane = new TitleAndContentEditPanel();
			component = titleAndContentEditPane;

			titleAndContentEditPane.setTitleAndContent(title, content);

			generateTitle = title;
			generateContent = content;

			generateHtml = TitleAndContentEditPanel.GENERATE_HTML;
			refDetailHtml();

			// 当标题和内容发生变化后触发
			titleAndContentEditPane.addPaneSelectedListener(new TitleAndContentEditListener() {

				@Override
				public void onEditTitleAndContent(String title, String content, String html) {
					generateTitle = title;
					generateContent = content;
					generateHtml = html;

					refDetailHtml();
				}
			});

			jPanel1.add(titleAndContentEditPane);

		} else if (modelTypeEnum.equals(ModelTypeEnum.horizontalImageAndText)) {// 水平图文
			HorizontalImageAndTextEditPanel horizontalImageAndTextEditPane = new HorizontalImageAndTextEditPanel();
			component = horizontalImageAndTextEditPane;

			// The editor returns the left and right HTML parts built from the seed image, title
			// and content.
			leftAndRightHtmlMap = horizontalImageAndTextEditPane.setImageAndTitleAndContent(image, title, content);

			generateImageName = image;
			generateTitle = title;
			generateContent = content;

			generateHtml = HorizontalImageAndTextEditPanel.GENERATE_HTML;
			refDetailHtml();

			// 当图片标题和内容发生变化后触发
			horizontalImageAndTextEditPane.addPaneSelectedListener(new HorizontalImageAndTextEditListener() {

				@Override
				public void onHorizontalImageAndTextEdit(String imageName, String title, String content, String html) {
					generateImageName = imageName;
					generateTitle = title;
					generateContent = content;
					generateHtml = html;

					refDetailHtml();
				}
			});

			jPanel1.add(horizontalImageAndTextEditPane);

		}

		// Giving the disabled state the same icon keeps the glyph drawn when the owner disables a
		// label.
		moveUpLab.setIcon(moveUpIcon);
		moveDownLab.setIcon(moveDownIcon);
		delLab.setIcon(delBtnIcon);
		moveUpLab.setDisabledIcon(moveUpIcon);
		moveDownLab.setDisabledIcon(moveDownIcon);
		delLab.setDisabledIcon(delBtnIcon);

		setBorder(new RectangleDashedLineBorder());
	}

	/**
	 * Lets the owner switch off moving up, e.g. for the first block, where setComponentZOrder
	 * would reject index -1.
	 */
	public void setMoveUpLabEnabled(boolean b) {
		moveUpLab.setEnabled(b);
	}

	/**
	 * Lets the owner switch off moving down, e.g. for the last block, where the new index would
	 * equal the child count.
	 */
	public void setMoveDownLabEnabled(boolean b) {
		moveDownLab.setEnabled(b);
	}

	/**
	 * The getters return the values from the last editor callback or upload result.
	 */
	public String getGenerateImagePath() {
		return generateImagePath;
	}

	public String getGenerateHtml() {
		return generateHtml;
	}

	public String getGenerateTitle() {
		return generateTitle;
	}

	public String getGenerateContent() {
		return generateContent;
	}

	public ModelTypeEnum getModelTypeEnum() {
		return modelTypeEnum;
	}

	public String getGenerateImageName() {
		return generateImageName;
	}

	public double getGenerateImageSize() {
		return generateImageSize;
	}

	/**
	 * Clicks the add button programmatically, which refills the HTML from the current state
	 * through refDetailHtml.
	 */
	public void onClickOkBtn() {
		addBtn.doClick();
	}

	/**
	 * One agent is created per block from the constructor, so every later refill reuses it and its
	 * single listener.
	 */
	private void initAgentAndListener() {

		uploadDetailImage4LocalAgent = new UploadDetailImage4LocalAgent();
		uploadDetailImage4LocalAgent.addListener(uploadDetailImage4LocalAgentLis);
	}

	/**
	 * Enables or disables the delete label and forwards the flag to the inner editor. An
	 * only-image editor gets no forwarded call, so only its delete label changes; the move labels
	 * are left to their own setters.
	 */
	public void setModuleEnabled(boolean b) {
		delLab.setEnabled(b);

		if (component instanceof TitleAndContentEditPanel) {// 标题和内容

			TitleAndContentEditPanel pane = (TitleAndContentEditPanel) component;

			pane.setModuleEnabled(b);
		} else if (component instanceof LeftImageRightTextEditPanel) {// 左图又文

			LeftImageRightTextEditPanel pane = (LeftImageRightTextEditPanel) component;
			pane.setModuleEnabled(b);

		} else if (component instanceof LeftTextRightImageEditPanel) {// 左文又图

			LeftTextRightImageEditPanel pane = (LeftTextRightImageEditPanel) component;
			pane.setModuleEnabled(b);

		} else if (component instanceof OnlyTextEditPanel) {// 仅文字

			OnlyTextEditPanel pane = (OnlyTextEditPanel) component;
			pane.setModuleEnabled(b);

		} else if (component instanceof HorizontalImageAndTextEditPanel) {// 水平图文

			HorizontalImageAndTextEditPanel pane = (HorizontalImageAndTextEditPanel) component;
			pane.setModuleEnabled(b);

		}

	}

	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated
	// Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		addBtn = new javax.swing.JButton();
		nActionPane = new com.mitavio.ui.NActionPane();
		delBtn = new javax.swing.JButton();
		downMoveBtn = new javax.swing.JButton();
		upMoveBtn = new javax.swing.JButton();
		jPanel1 = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		moveUpLab = new com.mitavio.ui.JLinkLabel();
		moveDownLab = new com.mitavio.ui.JLinkLabel();
		delLab = new com.mitavio.ui.JLinkLabel();

		addBtn.setText("添加");
		addBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addBtnActionPerformed(evt);
			}
		});

		delBtn.setText("删除");
		delBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				delBtnActionPerformed(evt);
			}
		});
		nActionPane.add(delBtn);

		downMoveBtn.setText("下移");
		downMoveBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				downMoveBtnActionPerformed(evt);
			}
		});
		nActionPane.add(downMoveBtn);

		upMoveBtn.setText("上移");
		upMoveBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				upMoveBtnActionPerformed(evt);
			}
		});
		nActionPane.add(upMoveBtn);

		// BorderLayout lets the editor added by the constructor fill jPanel1.
		jPanel1.setLayout(new java.awt.BorderLayout());

		moveUpLab.setToolTipText("上移");
		moveUpLab.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				moveUpLabActionPerformed(evt);
			}
		});

		moveDownLab.setToolTipText("下移");
		moveDownLab.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				moveDownLabActionPerformed(evt);
			}
		});

		delLab.setToolTipText("删除");
		delLab.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				delLabActionPerformed(evt);
			}
		});

		// jPanel2 stacks the up, down and delete labels vertically, with zero outer gaps and a
		// related gap between them.
		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
				jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						jPanel2Layout.createSequentialGroup().addGap(0, 0, 0).addGroup(
								jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(moveUpLab, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(
										moveDownLab, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE).addComponent(delLab, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(0, 0, 0)));
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup().addGap(0, 0, 0)
						.addComponent(moveUpLab, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(moveDownLab, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(delLab, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));

		// The editor panel takes all spare width and height, and the label column keeps its
		// preferred width.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap()));

	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Removes the block without asking, doing the same work as a confirmed delLabActionPerformed.
	 */
	private void delBtnActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_delBtnActionPerformed
	{// GEN-HEADEREND:event_delBtnActionPerformed

		// 将该模块用到的图片加入待删除列表
		if (!StringUtil.isEmpty(generateImageName)) {
			// Empty parts are skipped and names already queued are not added again; e.g.
			// "a.jpg;;b.jpg" queues a.jpg and b.jpg once each.
			String[] imageNames = generateImageName.split(";");
			if (imageNames != null && imageNames.length > 0) {
				for (String imageName : imageNames) {

					if (!StringUtil.isEmpty(imageName)) {

						if (!EditDetail4WechatPanel.waitRemoveImages.contains(imageName)) {
							EditDetail4WechatPanel.waitRemoveImages.add(imageName);
						}
					}
				}
			}

		}

		// Removal comes before the fire, so a listener that walks the container no longer finds
		// this block.
		nScrollablePane.remove(this);

		nScrollablePane.revalidate();
		nScrollablePane.repaint();

		// 生成html
		fireGenerateHtml();

	}// GEN-LAST:event_delBtnActionPerformed

	private void addBtnActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_addBtnActionPerformed
	{// GEN-HEADEREND:event_addBtnActionPerformed
		// Refills from the current fields; no editor values are read here.
		refDetailHtml();
	}// GEN-LAST:event_addBtnActionPerformed

	/**
	 * Fills the placeholders in generateHtml for the current type. Only-text, title-and-content
	 * and horizontal blocks are filled synchronously and fire at once. An empty value replaces its
	 * placeholder with "", so no placeholder text is left in the output.
	 */
	public void refDetailHtml() {

		// Image blocks upload first. Nothing is fired here; onSucceeded fires after filling the
		// image URL, and onFailed does the same with the previous image.
		if (modelTypeEnum.equals(ModelTypeEnum.onlyImage)) {// 仅图片
			uploadDetailImage4LocalAgent.setImagePath(generateImagePath);
			uploadDetailImage4LocalAgent.start();

		} else if (modelTypeEnum.equals(ModelTypeEnum.leftImageRightText)) {// 左边图片,右边文字
			uploadDetailImage4LocalAgent.setImagePath(generateImagePath);
			uploadDetailImage4LocalAgent.start();

		} else if (modelTypeEnum.equals(ModelTypeEnum.leftTextRightImage)) {// 左边文字,右边图片
			uploadDetailImage4LocalAgent.setImagePath(generateImagePath);
			uploadDetailImage4LocalAgent.start();

		} else if (modelTypeEnum.equals(ModelTypeEnum.onlyText)) {// 仅文字

			if (!StringUtil.isEmpty(generateContent)) {
				generateHtml = generateHtml.replace(OnlyTextEditPanel.GENERATE_TEXT, generateContent);
			} else {
				generateHtml = generateHtml.replace(OnlyTextEditPanel.GENERATE_TEXT, "");
			}

			// 生成html
			fireGenerateHtml();

		} else if (modelTypeEnum.equals(ModelTypeEnum.titleAndContent)) {// 标题和内容

			if (!StringUtil.isEmpty(generateTitle)) {
				generateHtml = generateHtml.replace(TitleAndContentEditPanel.GENERATE_TITLE, generateTitle);
			} else {
				generateHtml = generateHtml.replace(TitleAndContentEditPanel.GENERATE_TITLE, "");
			}

			if (!StringUtil.isEmpty(generateContent)) {
				generateHtml = generateHtml.replace(TitleAndContentEditPanel.GENERATE_CONTENT, generateContent);
			} else {
				generateHtml = generateHtml.replace(TitleAndContentEditPanel.GENERATE_CONTENT, "");
			}

			// 生成html
			fireGenerateHtml();

		} else if (modelTypeEnum.equals(ModelTypeEnum.horizontalImageAndText)) {// 水平图文

			// A null map skips filling but still fires, leaving both placeholders in place.
			if (leftAndRightHtmlMap != null) {

				String leftHtml = leftAndRightHtmlMap.get("leftGenerateHtml");

				String rightHtml = leftAndRightHtmlMap.get("rightGenerateHtml");

				if (!StringUtil.isEmpty(leftHtml)) {
					generateHtml = generateHtml.replace(HorizontalImageAndTextEditPanel.GENERATE_LEFT, leftHtml);
				} else {
					generateHtml = generateHtml.replace(HorizontalImageAndTextEditPanel.GENERATE_LEFT, "");
				}

				if (!StringUtil.isEmpty(rightHtml)) {
					generateHtml = generateHtml.replace(HorizontalImageAndTextEditPanel.GENERATE_RIGHT, rightHtml);
				} else {
					generateHtml = generateHtml.replace(HorizontalImageAndTextEditPanel.GENERATE_RIGHT, "");
				}

			}

			// 生成html
			fireGenerateHtml();

		}
	}

	private void downMoveBtnActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_downMoveBtnActionPerformed
	{// GEN-HEADEREND:event_downMoveBtnActionPerformed

		// A child's z-order index in Swing is its index in the container, so changing it reorders
		// the blocks. For the last block, index + 1 equals the child count and setComponentZOrder
		// throws IllegalArgumentException, so the down control must be disabled there.
		int thisOrder = nScrollablePane.getComponentZOrder(this);

		nScrollablePane.setComponentZOrder(this, thisOrder + 1);

		nScrollablePane.revalidate();
		nScrollablePane.repaint();

		// 生成html
		fireGenerateHtml();

	}// GEN-LAST:event_downMoveBtnActionPerformed

	private void upMoveBtnActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_upMoveBtnActionPerformed
	{// GEN-HEADEREND:event_upMoveBtnActionPerformed

		// For the first block the index becomes -1, which setComponentZOrder rejects, so the up
		// control must be disabled there.
		int thisOrder = nScrollablePane.getComponentZOrder(this);

		nScrollablePane.setComponentZOrder(this, thisOrder - 1);

		nScrollablePane.revalidate();
		nScrollablePane.repaint();

		// 生成html
		fireGenerateHtml();

	}// GEN-LAST:event_upMoveBtnActionPerformed

	private void moveUpLabActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_moveUpLabActionPerformed
	{// GEN-HEADEREND:event_moveUpLabActionPerformed

		// Same move as upMoveBtnActionPerformed, triggered by the up link label.
		int thisOrder = nScrollablePane.getComponentZOrder(this);

		nScrollablePane.setComponentZOrder(this, thisOrder - 1);

		nScrollablePane.revalidate();
		nScrollablePane.repaint();

		// 生成html
		fireGenerateHtml();

	}// GEN-LAST:event_moveUpLabActionPerformed

	private void moveDownLabActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_moveDownLabActionPerformed
	{// GEN-HEADEREND:event_moveDownLabActionPerformed

		// Same move as downMoveBtnActionPerformed, triggered by the down link label.
		int thisOrder = nScrollablePane.getComponentZOrder(this);

		nScrollablePane.setComponentZOrder(this, thisOrder + 1);

		nScrollablePane.revalidate();
		nScrollablePane.repaint();

		// 生成html
		fireGenerateHtml();

	}// GEN-LAST:event_moveDownLabActionPerformed

	private void delLabActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_delLabActionPerformed
	{// GEN-HEADEREND:event_delLabActionPerformed

		// Asks for confirmation first. A null result or false leaves the block in place; only true
		// removes it.
		SimpleOperationPanel<Boolean> opPane = new SimpleOperationPanel<Boolean>();

		String str = "<html><font color=#000000\">确定要将选中的内容块删除吗？</font><br/>"
				+ "<font color=#c47f2d\">提示：确定后该内容块将被删除。</font></html>";

		opPane.configDeteleMsg(str);
		opPane.getOKCancelPanel().setOKText("确定");

		Object obj = opPane.showMe(this, null, "删除内容快");

		if (obj != null) {

			if ((Boolean) obj) {

				// 将该模块用到的图片加入待删除列表
				if (!StringUtil.isEmpty(generateImageName)) {
					String[] imageNames = generateImageName.split(";");
					if (imageNames != null && imageNames.length > 0) {
						for (String imageName : imageNames) {

							if (!StringUtil.isEmpty(imageName)) {

								if (!EditDetail4WechatPanel.waitRemoveImages.contains(imageName)) {
									EditDetail4WechatPanel.waitRemoveImages.add(imageName);
								}
							}
						}
					}

				}

				nScrollablePane.remove(this);

				nScrollablePane.revalidate();
				nScrollablePane.repaint();

				// 生成html
				fireGenerateHtml();

			}

		}
	}// GEN-LAST:event_delLabActionPerformed

	/**
	 * Receives the upload agent's outcome and reads the result map for "fileName" and "companyId".
	 */
	private AgentListener<Map<String, String>> uploadDetailImage4LocalAgentLis = new AgentListener<Map<String, String>>() {
		@Override
		public void onStarted(long seq) {
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// As a result with no file name: the previous image is kept and the HTML is filled.
			Map<String, String> kept = new HashMap<String, String>();
			// Without company info the id is "", so onSucceeded replaces the image placeholder
			// with an empty string instead of a URL.
			kept.put("companyId", ClientContext.getCompanyInfo() != null ? ClientContext.getCompanyInfo().getId() : "");
			onSucceeded(kept, seq);
		}

		@Override
		public void onSucceeded(Map<String, String> result, long seq) {

			// Falls back to the current name when the result has none. With generateImageName
			// "a.jpg", a missing fileName gives "a.jpg" and nothing is queued, while fileName
			// "b.jpg" queues "a.jpg" for removal and stores "b.jpg".
			String fileName = !StringUtil.isEmpty(result.get("fileName")) ? result.get("fileName") : generateImageName;

			String companyId = result.get("companyId");

			if (!StringUtil.isEmpty(generateImageName) && !generateImageName.equals(fileName)) {
				if (!EditDetail4WechatPanel.waitRemoveImages.contains(generateImageName)) {
					EditDetail4WechatPanel.waitRemoveImages.add(generateImageName);
				}
			}

			generateImageName = fileName;

			if (modelTypeEnum.equals(ModelTypeEnum.onlyImage)) {// 仅图片

				OnlyImageEditPanel onlyImageEditPane = (OnlyImageEditPanel) component;
				// The preview is updated before filling, so the editor shows the same name that
				// goes into the URL.
				onlyImageEditPane.setImages(fileName);

				if (!StringUtil.isEmpty(companyId) && !StringUtil.isEmpty(generateImageName)) {

					// Both the company id and the image name are needed to build the image URL; if
					// either is empty the placeholder is cleared.
					String url = DetailConst.replaceDetailImageLocalPath(companyId, generateImageName);

					generateHtml = generateHtml.replace(OnlyImageEditPanel.GET_IMAGE_SERVLET, url);

				} else {
					generateHtml = generateHtml.replace(OnlyImageEditPanel.GET_IMAGE_SERVLET, "");
				}

			} else if (modelTypeEnum.equals(ModelTypeEnum.leftImageRightText)) {// 左边图片,右边文字

				LeftImageRightTextEditPanel leftImageRightTextEditPane = (LeftImageRightTextEditPanel) component;

				leftImageRightTextEditPane.setImageAndContent(fileName, null, generateImageSize);

				if (!StringUtil.isEmpty(companyId) && !StringUtil.isEmpty(generateImageName)) {

					String url = DetailConst.replaceDetailImageLocalPath(companyId, generateImageName);

					generateHtml = generateHtml.replace(LeftImageRightTextEditPanel.GET_IMAGE_SERVLET, url);

				} else {
					generateHtml = generateHtml.replace(LeftImageRightTextEditPanel.GET_IMAGE_SERVLET, "");
				}

				if (!StringUtil.isEmpty(generateTitle)) {
					generateHtml = generateHtml.replace(LeftImageRightTextEditPanel.GENERATE_TITLE, generateTitle);
				} else {
					generateHtml = generateHtml.replace(LeftImageRightTextEditPanel.GENERATE_TITLE, "");
				}

				if (!StringUtil.isEmpty(generateContent)) {
					generateHtml = generateHtml.replace(LeftImageRightTextEditPanel.GENERATE_CONTENT, generateContent);
				} else {
					generateHtml = generateHtml.replace(LeftImageRightTextEditPanel.GENERATE_CONTENT, "");
				}

				// The size is written with String.valueOf, so 0.25 becomes "0.25".
				generateHtml = generateHtml.replace(LeftImageRightTextEditPanel.IMAGE_SIZE, String.valueOf(generateImageSize));

			} else if (modelTypeEnum.equals(ModelTypeEnum.leftTextRightImage)) {// 左边文字,右边图片

				LeftTextRightImageEditPanel leftTextRightImageEditPane = (LeftTextRightImageEditPanel) component;

				leftTextRightImageEditPane.setImageAndContent(fileName, null, generateImageSize);

				if (!StringUtil.isEmpty(companyId) && !StringUtil.isEmpty(generateImageName)) {

					String url = DetailConst.replaceDetailImageLocalPath(companyId, generateImageName);

					generateHtml = generateHtml.replace(LeftTextRightImageEditPanel.GET_IMAGE_SERVLET, url);

				} else {
					generateHtml = generateHtml.replace(LeftTextRightImageEditPanel.GET_IMAGE_SERVLET, "");
				}

				if (!StringUtil.isEmpty(generateTitle)) {
					generateHtml = generateHtml.replace(LeftTextRightImageEditPanel.GENERATE_TITLE, generateTitle);
				} else {
					generateHtml = generateHtml.replace(LeftTextRightImageEditPanel.GENERATE_TITLE, "");
				}

				if (!StringUtil.isEmpty(generateContent)) {
					generateHtml = generateHtml.replace(LeftTextRightImageEditPanel.GENERATE_CONTENT, generateContent);
				} else {
					generateHtml = generateHtml.replace(LeftTextRightImageEditPanel.GENERATE_CONTENT, "");
				}

				generateHtml = generateHtml.replace(LeftTextRightImageEditPanel.IMAGE_SIZE, String.valueOf(generateImageSize));

			}

			// 生成html
			fireGenerateHtml();
		}
	};

	/**
	 * A listener already registered, judged by equals, is ignored.
	 */
	public void addPaneGenerateHtmlListener(GenerateHtmlListener lis) {
		if (!generateHtmlLiss.contains(lis)) {
			generateHtmlLiss.add(lis);
		}
	}

	/**
	 * Notifies listeners in registration order with no arguments; they must pull the block's state
	 * through the getters.
	 */
	private void fireGenerateHtml() {

		for (GenerateHtmlListener lis : generateHtmlLiss) {
			lis.generateHtml();
		}
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton addBtn;
	private javax.swing.JButton delBtn;
	private com.mitavio.ui.JLinkLabel delLab;
	private javax.swing.JButton downMoveBtn;
	/**
	 * Hosts the inner editor chosen by the constructor.
	 */
	private javax.swing.JPanel jPanel1;
	/**
	 * Column holding the up, down and delete link labels.
	 */
	private javax.swing.JPanel jPanel2;
	private com.mitavio.ui.JLinkLabel moveDownLab;
	private com.mitavio.ui.JLinkLabel moveUpLab;
	private com.mitavio.ui.NActionPane nActionPane;
	private javax.swing.JButton upMoveBtn;
	// End of variables declaration//GEN-END:variables
}

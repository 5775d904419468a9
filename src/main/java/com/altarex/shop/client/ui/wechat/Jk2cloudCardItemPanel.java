/*
 * Builds one selectable card in a list of marketing options, showing an icon, title, description,
 * an action button and an optional download button. setType fills the card from a
 * WeChatCardTypeEnum value, and every click is forwarded to registered listeners with that type.
 * Clicks on the title, description or card body raise onSelected, the main button raises
 * onBtnAction, and the download button raises onDownloadQrImg. The card never changes its own look
 * on click; callers switch it between setNormal and setSelected.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.shop.client.listener.wechat.Jk2cloudCardItemSelectedListener;
import com.altarex.shop.client.ui.laf.RectButtonUI;
import com.altarex.shop.client.ui.laf.ShadowBorder;
import com.altarex.shop.client.ui.laf.ShadowBorderOfSelected;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.common.enums.WeChatCardTypeEnum;
import com.mitavio.ui.NImagePanel;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * 
 * @descrption 会员营销里面，单个营销信息的控件
 * 
 */
public class Jk2cloudCardItemPanel extends JPanel {
	private static final Color whiteColor = Color.decode("#ffffff");
	private static final Color selectedBgColor = Color.decode("#edf7ff");
	private static final Color normalTitleColor = Color.decode("#5f5e5e");
	private static final Color selectedTitleColor = Color.decode("#303030");
	private static final Color normalContentColor = Color.decode("#717171");
	private static final Color selectedContentColor = Color.decode("#505050");
	
	private static final Color normalBtnBgColor = Color.decode("#EEF0F3");
	private static final Color normalBtnHoverBgColor = Color.decode("#D3D9E1");
	private static final Color normalBtnFontColor = Color.decode("#687077");
	private static final Color selectedBtnBgColor = NLAFTheme.THEME_COLOR_DEFAULT;
	private static final Color selectedBtnHoverBgColor = NLAFTheme.THEME_COLOR_D1;
	
	/**
	 * Fixed button height: 32 scaled and rounded up, so a scale of 1.25 gives ceil(40.0) = 40.
	 */
	private static final int BTN_PER_HEIGHT = (int)Math.ceil(32 * NazcaLAFTool.getScaleFact());
	
	/**
	 * These padding values are truncated rather than rounded, so at scale 1.5 the top gap becomes
	 * (int) 7.5 = 7 and the left gap 18.
	 */
	private static final int topGap = (int) (5 * NazcaLAFTool.getScaleFact());
	private static final int leftGap = (int) (12 * NazcaLAFTool.getScaleFact());
	private static final int bottomGap = (int) (5 * NazcaLAFTool.getScaleFact());
	private static final int rightGap = (int) (12 * NazcaLAFTool.getScaleFact());

	/**
	 * One UI instance is installed on both buttons, so any colour or gap set on it changes both
	 * buttons together.
	 */
	private RectButtonUI rectButtonUI = new RectButtonUI();
	/** 监听器集合 */
	private List<Jk2cloudCardItemSelectedListener> weChatCardItemSelectedListeners;
	
	/**
	 * Stays null until setType runs, so clicks before that report a null type to listeners.
	 */
	private WeChatCardTypeEnum type = null;
	/**
	 * initComponents must run first, because the list creation and initUI both rely on it; the
	 * listener list must exist before any click can fire an event.
	 */
	public Jk2cloudCardItemPanel() {
		initComponents();

		//添加监听器
		weChatCardItemSelectedListeners = Collections.synchronizedList(new ArrayList<Jk2cloudCardItemSelectedListener>());

		initUI();
	}

	/**
	 * @descrption 初始化UI
	 */
	private void initUI() {
		//初始化默认状态
		setNormal();
		
		// The button UI is configured with the selected theme colours and white text for every
		// state, so the buttons look the same whether or not the card is selected.
		rectButtonUI.setBorderGap(topGap,leftGap,bottomGap,rightGap);
		rectButtonUI.setNormalBgColor(selectedBtnBgColor);
		rectButtonUI.setRolloverBgColor(selectedBtnHoverBgColor);			
		rectButtonUI.setTextFontColor(whiteColor, whiteColor, whiteColor);
		
		// The UI is installed before the preferred width is read, so the width reflects the new
		// UI's padding.
		downloadBtn.setUI(rectButtonUI);
		// Minimum, maximum and preferred height are all pinned to BTN_PER_HEIGHT. The width is
		// frozen at the preferred width for the text current at this point, so later text set by
		// setType does not resize the button.
		downloadBtn.setMinimumSize(new Dimension(downloadBtn.getPreferredSize().width, BTN_PER_HEIGHT));
		downloadBtn.setMaximumSize(new Dimension(downloadBtn.getPreferredSize().width, BTN_PER_HEIGHT));
		downloadBtn.setPreferredSize(new Dimension(downloadBtn.getPreferredSize().width, BTN_PER_HEIGHT));
		
		jButton1.setUI(rectButtonUI);
		jButton1.setMinimumSize(new Dimension(jButton1.getPreferredSize().width, BTN_PER_HEIGHT));
		jButton1.setMaximumSize(new Dimension(jButton1.getPreferredSize().width, BTN_PER_HEIGHT));
		jButton1.setPreferredSize(new Dimension(jButton1.getPreferredSize().width, BTN_PER_HEIGHT));
		
		jTextPane1.setBorder(new EmptyBorder(1, 1, 1, 1));
	}

	/**
	 * @descrption 设置默认状态下各个组件的颜色和边框
	 * 
	 */
	public void setNormal() {
		// Shadow border with 7 pixel insets; setSelected uses the same insets with a different
		// border class, so switching states does not move the content.
		setBorder(new ShadowBorder(new Insets(7,7,7,7)));
		
		
		jPanel1.setBackground(whiteColor);
		
		titleLbl.setForeground(normalTitleColor);
		jTextPane1.setForeground(normalContentColor);
		
		
		
		jPanel2.setBackground(whiteColor);
		
	}
	
	/**
	 * @descrption 设置选中样式
	 * 
	 */
	public void setSelected(){
		// Mirrors setNormal with the highlight border, tinted background and darker text; the
		// colours must be reset through setNormal to deselect.
		setBorder(new ShadowBorderOfSelected(new Insets(7,7,7,7)));
		
		jPanel1.setBackground(selectedBgColor);
		
		titleLbl.setForeground(selectedTitleColor);
		jTextPane1.setForeground(selectedContentColor);
		
		jPanel2.setBackground(selectedBgColor);
	}

	/**
	 * 
	 * @descrption 设置下载按钮是否可见，仅在获取二维码时才需要这个下载
	 * 
	 * @param flag
	 */
	private void setDownloadBtnVisible(boolean flag){
		// Only setType calls this, making the download button visible solely for the qrCodePlacart
		// type.
		downloadBtn.setVisible(flag);
	}
	
	/**
	 * @descrption 设置空白边框
	 * 
	 * @param top
	 * @param left
	 * @param bottom
	 * @param right
	 */
	public void setEmptyBorder(int top,int left ,int bottom ,int right){
		setBorder(new EmptyBorder(top,left,bottom,right));
	}
	
	/**
	 * 
	 * @descrption 设置分享的类型
	 * @param type
	 * 
	 */
	public void setType(WeChatCardTypeEnum type){
		// type must not be null, because toString and getDesc are called on it directly. Title and
		// description come from the enum, and the button text and icon come from the branch below.
		this.type = type;
		
		titleLbl.setText(type.toString());
		jTextPane1.setText(type.getDesc());
		
		// For a type not matched by any of the three branches, the button text, icon and download
		// visibility keep whatever values they had before.
		if(type == WeChatCardTypeEnum.message){
			jButton1.setText("发短信");
			
			nImagePanel1.setImage(Jk2cloudResourceUtil.readImage("message.png"));
			
			setDownloadBtnVisible(false);
		}else if(type == WeChatCardTypeEnum.article){
			jButton1.setText("分享文章");
			nImagePanel1.setImage(Jk2cloudResourceUtil.readImage("article.png"));
			
			setDownloadBtnVisible(false);
		}else if(type == WeChatCardTypeEnum.qrCodePlacart){
			jButton1.setText("申请云集卡桌牌");
			nImagePanel1.setImage(Jk2cloudResourceUtil.readImage("qrCode.png"));
			
			setDownloadBtnVisible(true);
		}
	}
	

	/**
	 * Creates the card's components and wires each mouse or action listener to the matching
	 * handler below.
	 */
	private void initComponents() {

        jPanel3 = new JPanel();
        descLbl = new JLabel();
        jPanel2 = new JPanel();
        jPanel1 = new JPanel();
        titleLbl = new JLabel();
        downloadBtn = new JButton();
        nImagePanel1 = new NImagePanel();
        jTextPane1 = new JTextPane();
        jButton1 = new JButton();

        descLbl.setText("<html>本功能利用分享文章的方式来增加新老客户在店铺微信公众号的数量</html>");
        descLbl.setVerticalAlignment(SwingConstants.TOP);
        descLbl.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                descLblMouseClicked(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
                .addComponent(descLbl, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                    .addComponent(descLbl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, 0))
        );

        setOpaque(false);
        setLayout(new BorderLayout());

        jPanel1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jPanel1MouseClicked(evt);
            }
        });

        // Bold title four points larger than the default, e.g. 12 becomes 16, keeping any existing
        // style bits through the OR.
        titleLbl.setFont(titleLbl.getFont().deriveFont(titleLbl.getFont().getStyle() | Font.BOLD, titleLbl.getFont().getSize()+4));
        titleLbl.setText("拓客短信");
        titleLbl.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                titleLblMouseClicked(evt);
            }
        });

        downloadBtn.setText("下载云集卡桌牌");
        downloadBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                downloadBtnActionPerformed(evt);
            }
        });

        // Read-only and transparent so the description blends into the card background that
        // setNormal or setSelected paints.
        jTextPane1.setEditable(false);
        jTextPane1.setText("本功能可以帮助您更有效的让您的会员关注云集卡公众号");
        jTextPane1.setOpaque(false);
        jTextPane1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTextPane1MouseClicked(evt);
            }
        });

        jButton1.setText("申请云集卡桌牌");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        // Horizontally the icon is a fixed 200 pixel column on the left. Title, description and
        // buttons share the right column, the buttons are pushed to the trailing edge by a
        // flexible gap, and a 20 pixel right margin follows.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addComponent(nImagePanel1, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(titleLbl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jTextPane1, GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE)
                        .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                            .addGap(0, 0, Short.MAX_VALUE)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(downloadBtn, Alignment.TRAILING)
                                .addComponent(jButton1, Alignment.TRAILING))))
                    .addGap(20, 20, 20))
        );
        // Vertically the text column starts 20 pixels down, with the main button above the
        // download button. The icon spans the full card height with no minimum.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addGap(20, 20, 20)
                    .addComponent(titleLbl)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(jTextPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(jButton1)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(downloadBtn)
                    .addGap(0, 0, 0))
                .addComponent(nImagePanel1, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
        );

        add(jPanel2, BorderLayout.CENTER);
    }

	/**
	 * Clicks on the title, the body panel, the description label and the text pane all route to
	 * the same selection event, so any of them selects the card.
	 */
	private void titleLblMouseClicked(MouseEvent evt) {
		fireOnSelected(type);
	}

	private void jPanel1MouseClicked(MouseEvent evt) {
		fireOnSelected(type);
	}

	private void descLblMouseClicked(MouseEvent evt) {
		fireOnSelected(type);
	}

	private void downloadBtnActionPerformed(ActionEvent evt) {
		fireOnDownloadQrImg();
	}

	private void jTextPane1MouseClicked(MouseEvent evt) {
		fireOnSelected(type);
	}

	/**
	 * The main button passes the current type, letting one listener handle sending a message,
	 * sharing an article or applying for a placard.
	 */
	private void jButton1ActionPerformed(ActionEvent evt) {
		fireOnBtnAction(type);
	}

	/**
	 * @descrption 增加监听器
	 * @param lis
	 */
	public void addPaneSelectedListener(Jk2cloudCardItemSelectedListener lis) {
		// The contains check stops a listener being added twice, so each event reaches it once.
		if (!weChatCardItemSelectedListeners.contains(lis)) {
			weChatCardItemSelectedListeners.add(lis);
		}
	}

	/**
	 * @descrption 移除监听器
	 * @param lis
	 */
	public void removePaneSelectedListener(Jk2cloudCardItemSelectedListener lis) {
		// Removing a listener that is not registered is a no-op.
		if (weChatCardItemSelectedListeners.contains(lis)) {
			weChatCardItemSelectedListeners.remove(lis);
		}
	}

	/**
	 * @descrption fire 选中事件
	 * @param type
	 */
	private void fireOnSelected(WeChatCardTypeEnum type) {
		// Listeners are called in registration order, on whichever thread delivered the mouse or
		// action event.
		for (Jk2cloudCardItemSelectedListener lis : weChatCardItemSelectedListeners) {
			lis.onSelected(type);
		}
	}
	
	/**
	 * @descrption fire 按钮事件
	 * @param type
	 */
	private void fireOnBtnAction(WeChatCardTypeEnum type) {
		for (Jk2cloudCardItemSelectedListener lis : weChatCardItemSelectedListeners) {
			lis.onBtnAction(type);
		}
	}

	/**
	 * @descrption fire 下载二维码图片
	 */
	private void fireOnDownloadQrImg() {
		for (Jk2cloudCardItemSelectedListener lis : weChatCardItemSelectedListeners) {
			lis.onDownloadQrImg();
		}
	}

    private JLabel descLbl;
    private JButton downloadBtn;
    private JButton jButton1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JTextPane jTextPane1;
    private NImagePanel nImagePanel1;
    private JLabel titleLbl;

}

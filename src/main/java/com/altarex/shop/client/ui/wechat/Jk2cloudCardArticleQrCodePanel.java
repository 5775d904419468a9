/*
 * Builds a panel that shows a QR code for a shared article link, with a fixed instruction image
 * above it and a hint label below it. The constructor first creates and lays out all child
 * components in initComponents, then styles them in initUI; initUI reads those fields, so the two
 * calls must stay in that order. A caller passes the link to setQrCodeImg, which sends it to the
 * web view panel and draws its QR code into the main image panel. showMe then wraps this panel in
 * a resizable, closable internal dialog.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.QRCodeUtil;
import com.mitavio.ui.NImagePanel;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.RoundSidePanelUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

/**
 * @descrption 二维码分享文章控件
 */
public class Jk2cloudCardArticleQrCodePanel extends JPanel {
	/**
	 * Corner radius for the rounded left panel: 6 scaled by the look-and-feel factor and rounded
	 * up, so a scale of 1.25 gives ceil(7.5) = 8.
	 */
	private final int roundRect = (int) Math.ceil(6 * NazcaLAFTool.getScaleFact());
	private Color lineBorderC = Color.decode("#CECECE");
	/**
	 * Component creation must come before initUI, because initUI dereferences the label, panels
	 * and web view that initComponents assigns.
	 */
	public Jk2cloudCardArticleQrCodePanel() {
		initComponents();
		
		initUI();
	}

	/**
	 * Applies the theme colour and rounded border, starts the web view and loads the static flow
	 * image; the web view is initialised here, before any call to setQrCodeImg can load a URL into
	 * it.
	 */
	private void initUI() {
		jLabel2.setForeground(Jk2cloudShopTheme.tipsMsgColor);
		
		leftContentPane.setUI(new RoundSidePanelUI(roundRect, Color.WHITE,lineBorderC));
		
		fxWebViewPanel1.initWebView();
		
		nImagePanel2.setImage(Jk2cloudResourceUtil.readImage("wechat-share-flow.jpg"));
	}
	
	/**
	 * @descrption 显示当前Panel控件
	 * @param parent
	 */
	public void showMe(JComponent parent){
		// Opens a 950 by 700 internal dialog titled with this panel as content; DISPOSE_ON_CLOSE
		// releases the frame when it is closed, so each call builds a new dialog.
		NInternalDiag d = new NInternalDiag( "二维码分享", null, this, 950, 700);
		d.setResizable(true);
		d.setCloseButtonVisible(true);
		d.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
		d.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_PREFERED);
	}
	
	/**
	 * 加载文章预览并生成对应的二维码
	 * @param url
	 */
	public void setQrCodeImg(String url){
		// The same URL feeds both the web view and the QR encoder, so the code and the loaded page
		// always refer to one link.
		fxWebViewPanel1.lodeByUrl(url);
		// Encodes the URL at 1024 pixels; the image panel then scales it to whatever space the
		// layout gives it.
		BufferedImage bf = QRCodeUtil.createQRCodeImage(url, 1024);
		nImagePanel1.setImage(bf);
		
	}

	/**
	 * Creates every child component and arranges the QR column in jPanel2; of these containers,
	 * only jPanel2 is added to this panel.
	 */
	private void initComponents() {

        jPanel3 = new JPanel();
        jSeparator1 = new JSeparator();
        jSplitPane1 = new JSplitPane();
        jPanel4 = new JPanel();
        leftContentPane = new JPanel();
        fxWebViewPanel1 = new FxWebViewPanel();
        jLabel1 = new JLabel();
        jPanel2 = new JPanel();
        nImagePanel1 = new NImagePanel();
        jLabel2 = new JLabel();
        nImagePanel2 = new NImagePanel();

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 100, Short.MAX_VALUE)
        );

        jSeparator1.setForeground(new Color(229, 229, 229));
        jSeparator1.setOrientation(SwingConstants.VERTICAL);

        // A resize weight of 0.2 gives the left side 20% of any extra width when the split pane is
        // resized.
        jSplitPane1.setResizeWeight(0.2);

        jPanel4.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanel4.setMinimumSize(new Dimension(400, 20));
        jPanel4.setPreferredSize(new Dimension(100, 499));
        jPanel4.setLayout(new BorderLayout());

        jLabel1.setText("微信文章预览：");

        GroupLayout leftContentPaneLayout = new GroupLayout(leftContentPane);
        leftContentPane.setLayout(leftContentPaneLayout);
        leftContentPaneLayout.setHorizontalGroup(
            leftContentPaneLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(leftContentPaneLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(leftContentPaneLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(leftContentPaneLayout.createSequentialGroup()
                            .addComponent(jLabel1)
                            .addGap(0, 0, Short.MAX_VALUE))
                        .addComponent(fxWebViewPanel1, GroupLayout.DEFAULT_SIZE, 352, Short.MAX_VALUE))
                    .addContainerGap())
        );
        leftContentPaneLayout.setVerticalGroup(
            leftContentPaneLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(leftContentPaneLayout.createSequentialGroup()
                    .addGap(20, 20, 20)
                    .addComponent(jLabel1)
                    .addGap(20, 20, 20)
                    .addComponent(fxWebViewPanel1, GroupLayout.DEFAULT_SIZE, 408, Short.MAX_VALUE)
                    .addContainerGap())
        );

        jPanel4.add(leftContentPane, BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(jPanel4);

        // Transparent so the dialog background shows around the centred QR column.
        setOpaque(false);
        setLayout(new BorderLayout());

        nImagePanel1.setMinimumSize(new java.awt.Dimension(100, 100));

        // Derives a font one point smaller than the label's default, e.g. 12 becomes 11.
        jLabel2.setFont(jLabel2.getFont().deriveFont(jLabel2.getFont().getSize()-1f));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("请使用微信扫描上方二维码");

        // Centres the three rows in one column: the instruction image keeps its fixed 723 pixel
        // width, while the QR panel and the hint label stretch to the column width.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
                        .addComponent(nImagePanel2, GroupLayout.PREFERRED_SIZE, 723, GroupLayout.PREFERRED_SIZE)
                        .addComponent(nImagePanel1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addContainerGap())
        );
        // Vertically the instruction image is fixed at 246 pixels, a 1 pixel gap follows, then the
        // QR panel takes all remaining height, and the hint label keeps a 50 pixel bottom margin.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(nImagePanel2, GroupLayout.PREFERRED_SIZE, 246, GroupLayout.PREFERRED_SIZE)
                    .addGap(1, 1, 1)
                    .addComponent(nImagePanel1, GroupLayout.DEFAULT_SIZE, 245, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jLabel2)
                    .addGap(50, 50, 50))
        );

        add(jPanel2, BorderLayout.CENTER);
    }

	private JPanel leftContentPane;
	private NImagePanel nImagePanel1;
	private JLabel jLabel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JLabel jLabel2;
	private FxWebViewPanel fxWebViewPanel1;
	private JSeparator jSeparator1;

	private JSplitPane jSplitPane1;
	private NImagePanel nImagePanel2;
}

/*
 * Builds a Swing panel split into a web view on the left, showing an introduction page, and a
 * right-hand column with a heading and a vertical list of three card item panels, one for each
 * WeChat card type. The constructor runs three steps in a fixed order. initComponents creates and
 * lays out the widgets, initUI sizes the split, fills the list and loads the page, and
 * initAgentAndListener attaches listeners to the item panels that initUI created. The three item
 * panels share a one-selected state: every listener call marks its own panel selected and the
 * other two normal. Button actions open a new panel for the matching card type, and the placard
 * item can also save a bundled QR placard image to a file the user picks.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.wechat.Jk2cloudCardItemSelectedListener;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.common.enums.WeChatCardTypeEnum;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.LayoutStyle;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;

public class Jk2cloudCardMgmtPanel extends JPanel
{
    /**
     * 圆角与边框颜色
     */    
    private final int roundRect = (int) Math.ceil(6 * NazcaLAFTool.getScaleFact());
    private Color lineBorderC = Color.decode("#CECECE");
    
    /**
     * 列表组件
     */
    private Jk2cloudCardItemPanel messageItemPane = null;
    private Jk2cloudCardItemPanel articleItemPane = null;
    private Jk2cloudCardItemPanel qrCodePlacartItemPane = null;

    /**
     *  基准屏幕尺寸
     */
    private int basicWidth = 1920;
    /**
     * basicWidth is the reference screen width that initUI scales the right pane's share against.
     */
    private int basicHeight = 1080;

    // ==== 工作区 左右窗口默认比例 ====
    private double rightResizeWeight = 0.3;
    
    /**
     * The order matters because initUI uses widgets built by initComponents, and the listeners
     * dereference the item panels that initUI creates; before initUI those fields are null.
     */
    public Jk2cloudCardMgmtPanel() {
        initComponents();
        initUI();
        initAgentAndListener();
    }

    private void initUI(){
        // ==== 工作区 左右窗口默认比例 ====
        int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        // This weight replaces the fixed 0.7 set in initComponents and gives the left side a
        // larger share of extra space on wider screens. On a 1920-wide screen at scale 1 it is 1 -
        // 0.3*1920/1920 = 0.7; at 2560 wide it is 1 - 0.225 = 0.775; at 1366 wide and scale 1.5 it
        // is about 0.368.
        jSplitPane1.setResizeWeight(1-rightResizeWeight*basicWidth/screenWidth*NazcaLAFTool.getScaleFact());
        
        // ==== 可滚动面板（纵向排列） ====
        nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, 1));
        nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
        nScrollablePanel1.setBorder(new EmptyBorder(0,10,10,10));
        // ==== 按钮组面板（有面板选择事件）列表 ====
        messageItemPane = new Jk2cloudCardItemPanel();
        articleItemPane = new Jk2cloudCardItemPanel();
        qrCodePlacartItemPane = new Jk2cloudCardItemPanel();
        
        messageItemPane.setType(WeChatCardTypeEnum.message);
        articleItemPane.setType(WeChatCardTypeEnum.article);
        qrCodePlacartItemPane.setType(WeChatCardTypeEnum.qrCodePlacart);
        
        // The order of these adds fixes the on-screen order: message first, then article, then QR
        // placard.
        nScrollablePanel1.add(messageItemPane);
        nScrollablePanel1.add(articleItemPane);
        nScrollablePanel1.add(qrCodePlacartItemPane);
        
        
        // ==== FX WebView ====
        // 初始浏览器px设置
        fxWebViewPanel1.initWebView();
        // initWebView runs before lodeByUrl so the view is set up before the page URL from
        // ClientContext is loaded.
        fxWebViewPanel1.lodeByUrl(ClientContext.getCardIntroduceUrl());
        
        
        // 默认做第1个序号
        messageItemPane.setSelected();
        articleItemPane.setNormal();
        qrCodePlacartItemPane.setNormal();
        
        jLabel2.setForeground(Jk2cloudShopTheme.tipsMsgColor);
        
        // 刷新按钮
        jLinkLabel1.setVisible(false);
        
    }

    /**
     * Each listener repeats the same selection update in onSelected, onBtnAction and
     * onDownloadQrImg before doing anything else, so clicking a button on an unselected item also
     * moves the highlight to it.
     */
    private void initAgentAndListener(){
        messageItemPane.addPaneSelectedListener(new Jk2cloudCardItemSelectedListener(){
            public void onSelected(WeChatCardTypeEnum type) {
                messageItemPane.setSelected();
                articleItemPane.setNormal();
                qrCodePlacartItemPane.setNormal();
            }

            public void onBtnAction(WeChatCardTypeEnum type) {
                messageItemPane.setSelected();
                articleItemPane.setNormal();
                qrCodePlacartItemPane.setNormal();
                
                // A new panel is built on every button click and handed the item panel that fired
                // the action; no instance is kept between clicks.
                Jk2cloudCardSendMsgPanel sendMsgPanel = new Jk2cloudCardSendMsgPanel();
                sendMsgPanel.showMe(messageItemPane);
            }

            public void onDownloadQrImg() {
                
            }
        });

        articleItemPane.addPaneSelectedListener(new Jk2cloudCardItemSelectedListener(){
            public void onSelected(WeChatCardTypeEnum type) {
                messageItemPane.setNormal();
                articleItemPane.setSelected();
                qrCodePlacartItemPane.setNormal();
            }

            public void onBtnAction(WeChatCardTypeEnum type) {
                messageItemPane.setNormal();
                articleItemPane.setSelected();
                qrCodePlacartItemPane.setNormal();
                
                Jk2cloudCardArticlePanel articlePanel = new Jk2cloudCardArticlePanel();
                articlePanel.showMe(articleItemPane);
            }

            public void onDownloadQrImg() {
                
            }
        });
        
        qrCodePlacartItemPane.addPaneSelectedListener(new Jk2cloudCardItemSelectedListener(){
            public void onSelected(WeChatCardTypeEnum type) {
                messageItemPane.setNormal();
                articleItemPane.setNormal();
                qrCodePlacartItemPane.setSelected();
            }

            public void onBtnAction(WeChatCardTypeEnum type) {
                messageItemPane.setNormal();
                articleItemPane.setNormal();
                qrCodePlacartItemPane.setSelected();
                
                Jk2cloudCardQrPlacartExpressInfoPanel qrPanel = new Jk2cloudCardQrPlacartExpressInfoPanel();
                qrPanel.showMe(qrCodePlacartItemPane);
            }

            public void onDownloadQrImg() {
                // Stays false unless ImageIO.write reports success, so both a false return and an
                // exception lead to the error dialog.
                boolean isSaveSuccess = false;
                messageItemPane.setNormal();
                articleItemPane.setNormal();
                qrCodePlacartItemPane.setSelected();
                
                JFileChooser saveFileChooser = new JFileChooser();
                saveFileChooser.setDialogTitle("下载云集卡桌牌");
                saveFileChooser.setSelectedFile(new File("云集卡桌牌.png"));
                // Turning off the all-files filter means initFileChooser leaves the image filter
                // as the only choice in the dialog.
                saveFileChooser.setAcceptAllFileFilterUsed(false);
                saveFileChooser.setMultiSelectionEnabled(false);

                // resetChoosableFileFilters runs after the all-files filter is disabled, so it
                // leaves the list empty before the image filter is added.
                initFileChooser(saveFileChooser);
                
                // Only APPROVE_OPTION continues. Cancelling or closing the dialog skips the whole
                // save and leaves just the selection change.
                int returnVal = saveFileChooser.showSaveDialog(Jk2cloudCardMgmtPanel.this);
                
                if(returnVal == JFileChooser.APPROVE_OPTION){
                    File reportFile = saveFileChooser.getSelectedFile();
                    String newPath = reportFile.getPath();
                    String fileName = reportFile.getName();
                    // A chosen file with an empty name is rejected with a dialog, and nothing is
                    // written.
                    if (StringUtil.isEmpty(fileName)) {
                        UIUtilities.errorDlg(saveFileChooser, "错误提示", "请输入文件名！");
                        return;
                    }

                    // getExtension returns the text after the last dot, or an empty string when
                    // the name has none.
                    String ext = FilenameUtils.getExtension(fileName);
                    // With a known extension the name is kept and an existing file is replaced
                    // only after confirmation. Any other extension gets ".png" appended: "card"
                    // becomes "card.png", and "card.jpeg" becomes "card.jpeg.png", written as PNG.
                    if (!StringUtil.isEmpty(ext) && (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("gif"))) {
                        if (reportFile.exists()) {
                            boolean yesNoDlg = UIUtilities.yesNoDlg(Jk2cloudCardMgmtPanel.this.getParent(), "询问", "文件已存在，是否替换？");
                            if (yesNoDlg) {
                                reportFile.delete();
                            }else {
                                return;
                            }
                        }
                    } else {
                        ext = "png";
                        newPath = newPath + "." + ext;
                    }

                    // The file is rebuilt from newPath because the branch above may have appended
                    // an extension.
                    reportFile = new File(newPath);
                    
                    // The same bundled resource image is saved whatever format the user chose;
                    // only the encoding follows ext.
                    BufferedImage codeImg = Jk2cloudResourceUtil.readImage("qr-code-placart.png");

                    try {
                        // ext serves as the ImageIO format name, which is why only the four listed
                        // extensions pass through; it is lower-cased, so "card.Png" is written too.
                        isSaveSuccess = ImageIO.write(codeImg, ext.toLowerCase(), reportFile);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    
                    // A failed write, including an IOException, ends with an error dialog.
                    if (!isSaveSuccess) {
                        UIUtilities.errorDlg(Jk2cloudCardMgmtPanel.this, "错误提示", "云集卡桌牌下载失败！");
                    }
                    if (isSaveSuccess) {
                        // After a successful write the user can open the file with the desktop's
                        // default handler.
                        boolean yesNoDlg = UIUtilities.yesNoDlg(Jk2cloudCardMgmtPanel.this, "下载云集卡桌牌", "云集卡桌牌下载成功，要打开该文件吗？", "打开", "取消", true);
                        if (yesNoDlg) {
                            try {
                                // A failure to open the file is only printed, with no dialog
                                // shown, because the save itself has already succeeded.
                                Desktop.getDesktop().open(reportFile);
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        } 
                    }
                    
                }
            }
        });
        
    }
    
    
    /**
     * Clears the chooser's filters and installs one filter that accepts jpg, bmp, png and gif, the
     * same four extensions the save handler accepts.
     */
    private void initFileChooser(JFileChooser fileChooser) {
        fileChooser.resetChoosableFileFilters();
        FileFilter bothFilter = createFileFilter("Image Files", true, "jpg", "bmp", "png", "gif");
        fileChooser.addChoosableFileFilter(bothFilter);
    }

    /**
     * When showExtensionInDescription is true, the visible label gets the extension list added;
     * matching is done by FileNameExtensionFilter on the raw extensions.
     */
    private FileFilter createFileFilter(String description, boolean showExtensionInDescription, String... extensions) {
        if (showExtensionInDescription) {
            description = createFileNameFilterDescriptionFromExtensions(description, extensions);
        }
        return new FileNameExtensionFilter(description, extensions);
    }

    /**
     * Builds a label from the description and the extensions. ("Image Files", [jpg, bmp, png,
     * gif]) gives "Image Files (*.jpg, *.bmp, *.png, *.gif)", and a null description gives
     * "(*.jpg, ...)". At least one extension is required, because extensions[0] is read
     * unconditionally.
     */
    private String createFileNameFilterDescriptionFromExtensions(String description, String[] extensions) {
        String fullDescription = (description == null) ? "(" : description + " (";
        fullDescription += "*." + extensions[0];
        for (int i = 1; i < extensions.length; i++) {
            fullDescription += ", *.";
            fullDescription += extensions[i];
        }
        fullDescription += ")";
        return fullDescription;
    }
    
/**
 * Creates every widget and nests them: the split pane holds leftPane with the web view and jPanel2
 * with the heading panel over the scroll pane, and the whole split fills this panel through
 * BorderLayout.
 */
@SuppressWarnings("unchecked")
    private void initComponents() {

        jLinkLabel1 = new JLinkLabel();
        jPanel1 = new JPanel();
        jSplitPane1 = new JSplitPane();
        leftPane = new JPanel();
        leftContentPane = new JPanel();
        fxWebViewPanel1 = new FxWebViewPanel();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        nScrollablePanel1 = new NScrollablePanel();

        jLinkLabel1.setText("刷新");
        jLinkLabel1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jLinkLabel1ActionPerformed(evt);
            }
        });

        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        // This starting weight is overwritten by the screen-based value computed in initUI.
        jSplitPane1.setResizeWeight(0.7);

        leftPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Tiny minimum sizes on both sides let the divider move almost to either edge, because
        // JSplitPane stops the divider at a component's minimum size.
        leftPane.setMinimumSize(new Dimension(10, 10));
        leftPane.setPreferredSize(new Dimension(10, 10));
        leftPane.setLayout(new BorderLayout());

        GroupLayout leftContentPaneLayout = new GroupLayout(leftContentPane);
        leftContentPane.setLayout(leftContentPaneLayout);
        leftContentPaneLayout.setHorizontalGroup(
            leftContentPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(fxWebViewPanel1, GroupLayout.DEFAULT_SIZE, 209, Short.MAX_VALUE)
        );
        leftContentPaneLayout.setVerticalGroup(
            leftContentPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(leftContentPaneLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(fxWebViewPanel1, GroupLayout.DEFAULT_SIZE, 529, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        leftPane.add(leftContentPane, BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(leftPane);

        jPanel2.setMinimumSize(new Dimension(10, 10));
        jPanel2.setPreferredSize(new Dimension(10, 10));

        // The heading uses the label's default font enlarged by 11 points.
        jLabel1.setFont(jLabel1.getFont().deriveFont(jLabel1.getFont().getSize()+11f));
        jLabel1.setText("现在就告诉您的会员");

        // HTML text lets this label wrap. Its horizontal group allows a minimum width of 0, so the
        // layout can narrow it to the column width.
        jLabel2.setText("<html>云集客帮您准备了3个推广工具，让您的会员加入“云集卡”。请完成以下步骤</html>");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE)
                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(15, 15, 15)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // This layout is only a placeholder; initUI swaps in BoxLayout2 before the item panels are
        // added.
        GroupLayout nScrollablePanel1Layout = new GroupLayout(nScrollablePanel1);
        nScrollablePanel1.setLayout(nScrollablePanel1Layout);
        nScrollablePanel1Layout.setHorizontalGroup(
            nScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        nScrollablePanel1Layout.setVerticalGroup(
            nScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        jScrollPane1.setViewportView(nScrollablePanel1);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 427, Short.MAX_VALUE))
        );

        jSplitPane1.setRightComponent(jPanel2);

        jPanel1.add(jSplitPane1, BorderLayout.CENTER);

        add(jPanel1, BorderLayout.CENTER);
    }

    /**
     * Reloads the web view's current page; only reached through the refresh link, which initUI
     * hides.
     */
    private void jLinkLabel1ActionPerformed(ActionEvent evt) {
        fxWebViewPanel1.reload();
    }

    /**
     * These widget fields are assigned only in initComponents and are null until it has run.
     */
    private FxWebViewPanel fxWebViewPanel1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLinkLabel jLinkLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JSplitPane jSplitPane1;
    private JPanel leftContentPane;
    private JPanel leftPane;
    private NScrollablePanel nScrollablePanel1;

}

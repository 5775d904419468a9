/*
 * A Swing panel, shown in an internal dialog, for editing a service item listed on WeChat: its
 * name, estimated duration, price, introduction and image. showMe stores the ServerInfo, fills the
 * fields and, if the item has an image id, starts an agent that loads that image into a two-card
 * image area. The user can pick a new image by clicking the image (file chooser) or by dropping a
 * file once drag() has been called; both paths set serverProjectImgFile. On OK, checkFigure
 * validates the fields, getServerInfo writes them back into the same ServerInfo, and the update
 * agent receives it with the image file. The agent listeners switch the OK panel between wait,
 * success and error states, disable or re-enable the fields, and close the dialog on success.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.agent.service.GetServerProjectImgAgent;
import com.altarex.shop.client.agent.wechat.UpdateServerInfoForWechatAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * 修改上架到微信的服务项目信息界面
 * 
 */
public class UpdateServerInfo4WechatPanel extends javax.swing.JPanel {

    // 服务项目图片
    private File serverProjectImgFile = null;

    /**
     * Switches serviceImgPane between the "WAIT" card (waiting panel) and the "CONTENT" card
     * (image panel), using the names the cards were added under in initComponents.
     */
    private CardLayoutWrapper cardLayout = null;

    /**
     * Loads the item's stored image by id. Its listener swaps the cards and replaces the
     * placeholder image.
     */
    private GetServerProjectImgAgent getServerProjectImgAgent = null;
    // 元边框
    private RightDefaultValueTextFieldBorder yuanborder = new RightDefaultValueTextFieldBorder();
    // 分钟边框
    private RightDefaultValueTextFieldBorder timeBorder = new RightDefaultValueTextFieldBorder();
    // 弹框
    private NInternalDiag internalDiag = null;
    // 当前服务项目信息
    private ServerInfo curServerInfo = null;
    // 修改上架到微信的服务项目信息的agent
    private UpdateServerInfoForWechatAgent updateServerProjectAgent = null;

    /**
     * Creates new form UpdateServerInfo4WechatPanel
     */
    public UpdateServerInfo4WechatPanel() {
        // Must run first, because initUI, initFileChooser and initAgentLis all dereference
        // components created here.
        initComponents();
        // 初始化UI
        initUI();
        // Replaces the chooser built in initComponents with one that offers only the jpg/png/gif
        // filter.
        initFileChooser();
        // 初始化agent及监听
        initAgentLis();
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // Starts on "CONTENT" so the clickable placeholder is visible; the image agent switches to
        // "WAIT" only while a stored image loads.
        cardLayout = new CardLayoutWrapper(serviceImgPane);
        cardLayout.show("CONTENT");

        // Placeholder image that invites a click; it is replaced by a picked thumbnail or by the
        // loaded stored image.
        nImagePanel1.setImage(Jk2cloudResourceUtil.readImage("choose-server-img.png"));

        // 将分钟的边框加到服务时长文本框上去
        Border time4wxBorder = time4wxTxFd.getBorder();
        // Keeps the field's existing border on the outside and nests the unit border inside it; if
        // the field has no border, the unit border is used alone.
        if (time4wxBorder != null) {
            time4wxTxFd.setBorder(new CompoundBorder(time4wxBorder, timeBorder));
        } else {
            time4wxTxFd.setBorder(timeBorder);
        }
        // The border is given the unit text 分钟 (minutes), and the field text is right-aligned; the
        // price field below gets the same treatment with 元.
        timeBorder.setDistrictCode("分钟");
        time4wxTxFd.setHorizontalAlignment(JTextField.RIGHT);

        // 将元的边框加到售价文本框上去
        Border sellPrice4wxBorder = sellPrice4wxTxFd.getBorder();
        if (sellPrice4wxBorder != null) {
            sellPrice4wxTxFd.setBorder(new CompoundBorder(sellPrice4wxBorder, yuanborder));
        } else {
            sellPrice4wxTxFd.setBorder(yuanborder);
        }
        yuanborder.setDistrictCode("元");
        sellPrice4wxTxFd.setHorizontalAlignment(JTextField.RIGHT);

        // 设置提示颜色
        jLabel1.setForeground(Jk2cloudShopTheme.tipsMsgColor);
    }

    /**
     * 初始化agent及注册监听器
     */
    private void initAgentLis() {
        // Each listener is registered once here, so repeated showMe calls reuse the same agents
        // and listeners.
        getServerProjectImgAgent = new GetServerProjectImgAgent();
        getServerProjectImgAgent.addListener(getServerProjectImgAgentLis);

        updateServerProjectAgent = new UpdateServerInfoForWechatAgent();
        updateServerProjectAgent.addListener(updateListener);

        // OK sends nothing unless every check passes. Cancel only hides the dialog and starts no
        // agent.
        oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
            @Override
            public void onOKClicked() {
                if (checkFigure()) {
                    // getServerInfo mutates curServerInfo itself, so the caller's object holds the
                    // edited values even if the update later fails. serverProjectImgFile is null
                    // when no new image was picked.
                    updateServerProjectAgent.setArguments(getServerInfo(curServerInfo), serverProjectImgFile);
                    updateServerProjectAgent.start();
                }
            }

            @Override
            public void onCancelClicked() {
                // Looks up the dialog that contains this panel from the component itself, rather
                // than through the internalDiag field.
                NInternalDiag diag = NInternalDiag.findNInternalDiag(UpdateServerInfo4WechatPanel.this);
                diag.hideDiag();
            }
        });
    }

    /**
     * 展示弹框
     * 
     * @param parent
     * @param serverInfo
     * @return
     */
    public Object showMe(JComponent parent, ServerInfo serverInfo) {
        // Must be set before setData2Pane, which reads it. The OK handler later writes into this
        // same object.
        this.curServerInfo = serverInfo;
        internalDiag = new NInternalDiag("修改服务项目", this);
        // 设置数据到界面上
        setData2Pane();
        internalDiag.setCloseButtonVisible(true);
        internalDiag.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The update listener's onSucceeded closes this dialog with hideDiag(result).
        return internalDiag.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_PREFERED);
    }

    /**
     * 设置服务项目数据到界面上
     */
    private void setData2Pane() {
        // A null duration or price is shown as an empty field. The price is formatted with 2 as
        // the decimal-place argument.
        name4wxTxFd.setText(curServerInfo.getName());
        time4wxTxFd.setText(curServerInfo.getEstimateTime() == null ? "" : curServerInfo.getEstimateTime().toString());
        sellPrice4wxTxFd.setText(curServerInfo.getSellPrice() == null ? "" : FormatNumberUtil.formatDoubleToString(curServerInfo.getSellPrice(), 2));

        // The image fetch starts only for a non-empty image id; otherwise the placeholder and the
        // "点击图片进行添加" label stay.
        if (!StringUtil.isEmpty(curServerInfo.getServerImg())) {
            getServerProjectImgAgent.setServerProjectImgID(curServerInfo.getServerImg());
            getServerProjectImgAgent.start();
        }

        if (StringUtil.isEmpty(curServerInfo.getIntroduction())) {
            introductionTxArea.setText("");
        } else {
            introductionTxArea.setText(curServerInfo.getIntroduction());
        }

    }

    /**
     * 校验数据
     * 
     * @return
     */
    private boolean checkFigure() {
        // 校验
        if (StringUtil.isEmpty(name4wxTxFd.getText().trim())) {
            // The checks run in order: name, duration, price, image size, introduction. The first
            // failure shows its message and returns, so only one error is reported, and fields
            // checked earlier have already been reset to normal style.
            oKCancelPanel1.gotoErrorMode("服务项目名称不能为空");
            NComponentStyleTool.errorStyle(name4wxTxFd);
            return false;
        } else {
            NComponentStyleTool.normalStyle(name4wxTxFd);
        }
        // Duration is optional: empty text passes, and non-empty text must satisfy isDouble2.
        // Unlike price, there is no check that it is above zero.
        if ((!StringUtil.isEmpty(time4wxTxFd.getText().trim()))
                && (!CommonValidationTool.isDouble2(time4wxTxFd.getText().trim()))) {
            oKCancelPanel1.gotoErrorMode("预计服务时长应该填写整数或2位小数");
            NComponentStyleTool.errorStyle(time4wxTxFd);
            return false;
        } else {
            NComponentStyleTool.normalStyle(time4wxTxFd);
        }

        // Price is required, must satisfy isDouble2, and is then parsed and must be above 0, so a
        // value such as 0 or a negative number is rejected by the last branch.
        if (StringUtil.isEmpty(sellPrice4wxTxFd.getText().trim())) {
            oKCancelPanel1.gotoErrorMode("标准售价不能为空");
            NComponentStyleTool.errorStyle(sellPrice4wxTxFd);
            return false;
        } else if (!CommonValidationTool.isDouble2(sellPrice4wxTxFd.getText().trim())) {
            oKCancelPanel1.gotoErrorMode("标准售价应该填写整数或2位小数");
            NComponentStyleTool.errorStyle(sellPrice4wxTxFd);
            return false;
        } else {
            double price = Double.parseDouble(sellPrice4wxTxFd.getText().trim());
            if (price <= 0) {
                oKCancelPanel1.gotoErrorMode("标准售价应该填写大于0的整数或2位小数");
                NComponentStyleTool.errorStyle(sellPrice4wxTxFd);
                return false;
            } else {
                NComponentStyleTool.normalStyle(sellPrice4wxTxFd);
            }
        }

        // The limit is 1024*1024*5 = 5,242,880 bytes and applies only to a newly picked file. No
        // field is styled as an error here.
        if (serverProjectImgFile != null && serverProjectImgFile.length() > 1024 * 1024 * 5) {
            oKCancelPanel1.gotoErrorMode("服务项目图片不能超过5M");
            return false;
        }
        // The introduction is optional. Its trimmed length is counted in chars, so 512 passes and
        // 513 fails.
        String introduction = introductionTxArea.getText().trim();
        if (!StringUtil.isEmpty(introduction)) {
            if (introduction.length() > 512) {
                oKCancelPanel1.gotoErrorMode("服务简介不能超过512个字符");
                NComponentStyleTool.errorStyle(introductionTxArea);
                return false;
            } else {
                NComponentStyleTool.normalStyle(introductionTxArea);
            }
        }

        return true;
    }

    /**
     * Parsing cannot fail for validated input, since checkFigure has already accepted both
     * numbers. A blank introduction is stored as an empty string, not null.
     */
    private ServerInfo getServerInfo(ServerInfo serverInfo) {
        serverInfo.setName(name4wxTxFd.getText().trim());
        if (!StringUtil.isEmpty(time4wxTxFd.getText().trim())) {
            serverInfo.setEstimateTime(Double.parseDouble(time4wxTxFd.getText().trim()));
        } else {
            serverInfo.setEstimateTime(null);
        }
        if (!StringUtil.isEmpty(sellPrice4wxTxFd.getText().trim())) {
            serverInfo.setSellPrice(Double.parseDouble(sellPrice4wxTxFd.getText().trim()));
        } else {
            serverInfo.setSellPrice(null);
        }
        serverInfo.setIntroduction(introductionTxArea.getText().trim());

        return serverInfo;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        imgFileChooser = new javax.swing.JFileChooser();
        rightPane = new javax.swing.JPanel();
        jLabel11 = new javax.swing.JLabel();
        name4wxTxFd = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        time4wxTxFd = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        sellPrice4wxTxFd = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        jScrollPane3 = new javax.swing.JScrollPane();
        introductionTxArea = new javax.swing.JTextArea();
        serviceImgPane = new javax.swing.JPanel();
        nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
        nImagePanel1 = new com.mitavio.ui.NImagePanel();
        jLabel1 = new javax.swing.JLabel();
        oKCancelPanel1 = new com.altarex.shop.client.ui.common.OKCancelPanel();

        setLayout(new java.awt.BorderLayout());

        jLabel11.setText("服务项目名称：");

        jLabel12.setText("服务预计时长：");

        jLabel13.setText("标准售价：");

        jLabel15.setText("简介：");

        jScrollPane3.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        introductionTxArea.setColumns(5);
        introductionTxArea.setLineWrap(true);
        introductionTxArea.setRows(2);
        jScrollPane3.setViewportView(introductionTxArea);

        // The card names "WAIT" and "CONTENT" must match the strings passed to cardLayout.show.
        serviceImgPane.setLayout(new java.awt.CardLayout());
        serviceImgPane.add(nWaitingPanel1, "WAIT");

        // A click on the image opens the file chooser through nImagePanel1MouseClicked.
        nImagePanel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                nImagePanel1MouseClicked(evt);
            }
        });
        serviceImgPane.add(nImagePanel1, "CONTENT");

        jLabel1.setFont(jLabel1.getFont().deriveFont(jLabel1.getFont().getSize() - 1f));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("点击图片进行添加");

        javax.swing.GroupLayout rightPaneLayout = new javax.swing.GroupLayout(rightPane);
        rightPane.setLayout(rightPaneLayout);
        rightPaneLayout.setHorizontalGroup(
            rightPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)    
            .addGroup(rightPaneLayout.createSequentialGroup()
                .addGap(14, 14, 14)
                .addGroup(rightPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel11, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel12, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel13, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel15, javax.swing.GroupLayout.Alignment.TRAILING))
                .addGroup(rightPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane3, javax.swing.GroupLayout.DEFAULT_SIZE, 375, Short.MAX_VALUE)
                    .addComponent(name4wxTxFd)
                    .addComponent(time4wxTxFd)
                    .addComponent(sellPrice4wxTxFd)
                    .addComponent(serviceImgPane, javax.swing.GroupLayout.DEFAULT_SIZE, 375, Short.MAX_VALUE)
                    .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        rightPaneLayout.setVerticalGroup(
            rightPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(rightPaneLayout.createSequentialGroup()
                .addContainerGap()
                	.addComponent(serviceImgPane,javax.swing.GroupLayout.PREFERRED_SIZE,125, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(rightPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel11)
                    .addComponent(name4wxTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(rightPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel12)
                    .addComponent(time4wxTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(rightPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(sellPrice4wxTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(rightPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel15)
                    .addComponent(jScrollPane3, javax.swing.GroupLayout.DEFAULT_SIZE, 84, Short.MAX_VALUE))
                .addContainerGap())
        );

        add(rightPane, java.awt.BorderLayout.CENTER);
        add(oKCancelPanel1, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>

    private void nImagePanel1MouseClicked(java.awt.event.MouseEvent evt) {

        // Only the jpg/png/gif filter is offered. Cancel or close leaves the current image and
        // file unchanged.
        int returnVal = imgFileChooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            try {
                File imageFile = imgFileChooser.getSelectedFile();
                if (imageFile != null) {
                    // The file is recorded only when its thumbnail is read, so a file that is no
                    // image is not selected. This path does not run the isImage check.
                    BufferedImage thumbnail = ImageUtil.readThumbnailImage(imageFile);
                    if (thumbnail != null) {
                        nImagePanel1.setImage(thumbnail);
                        serverProjectImgFile = imageFile;
                    }
                    this.repaint();
                }
            } catch (Exception ex) {
                // Errors are only printed, and any earlier choice of image stays in effect.
                ex.printStackTrace();
            }
        }
    }

    /**
     * 拖动文件到组建上的响应方法
     */
    public void drag() {
        // Dropping is enabled only after drag() is called. Each call installs a new drop target on
        // the image panel.
        new DropTarget(nImagePanel1, DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetAdapter() {

            @SuppressWarnings("unchecked")
            public void drop(DropTargetDropEvent dtde) {
                try {
                    if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                        dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                        // Only the first file of a multi-file drop is used; the rest are ignored.
                        List<File> list = (List<File>) dtde.getTransferable().getTransferData(
                                DataFlavor.javaFileListFlavor);
                        String temp = "";
                        temp += list.get(0).getAbsolutePath();
                        File imageFile = new File(temp);

                        if (imageFile != null) {
                            // 检测是否为图片
                            if (isImage(imageFile)) {
                                // Unlike the click path, the file is first checked by a full
                                // ImageIO decode in isImage, then recorded, and then its thumbnail
                                // is shown.
                                serverProjectImgFile = imageFile;
                                nImagePanel1.setImage(ImageUtil.readThumbnailImage(imageFile));
                            } else {
                                // A non-image is refused with a message dialog that has no parent,
                                // and the previously picked file is kept.
                                JOptionPane.showMessageDialog(null, "请上传正确格式的头像");
                            }
                        }
                        dtde.dropComplete(true);
                    } else {
                        // Drops that do not carry a file list, such as plain text, are rejected.
                        dtde.rejectDrop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns true only when ImageIO can decode the file. An unsupported format gives a null image
     * and false, and a read error is printed and also gives false. The stream is closed by
     * try-with-resources.
     */
    private boolean isImage(File file) {
        boolean flag = false;
        try (InputStream is = new FileInputStream(file)) {
            BufferedImage image = ImageIO.read(is);
            if (null == image) {
                return flag;
            }
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    private void initFileChooser() {
        // 设置文件选择器
        imgFileChooser = new JFileChooser();
        // Without the all-files filter, the chooser shows only the extension filter added below.
        imgFileChooser.setAcceptAllFileFilterUsed(false);
        // 重置
        imgFileChooser.resetChoosableFileFilters();
        // 添加可以添加的图片格式
        FileFilter bothFilter = createFileFilter("JPEG and GIF Image Files", true, "jpg", "png", "gif");
        imgFileChooser.addChoosableFileFilter(bothFilter);
    }

    /**
     * For example, ("JPEG and GIF Image Files", true, "jpg", "png", "gif") yields the description
     * "JPEG and GIF Image Files (.jpg, .png, .gif)".
     */
    private FileFilter createFileFilter(String description, boolean showExtensionInDescription, String... extensions) {
        if (showExtensionInDescription) {
            description = createFileNameFilterDescriptionFromExtensions(description, extensions);
        }
        return new FileNameExtensionFilter(description, extensions);
    }

    /**
     * Needs at least one extension, since extensions[0] is read unconditionally. A null
     * description yields just "(.jpg, .png, .gif)".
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

    /**
     * 修改服务项目的监听器
     */
    private AgentListener<String> updateListener = new AgentListener<String>() {

        @Override
        public void onStarted(long seq) {
            // The four edit fields are disabled so their text cannot change while the update runs.
            // onFailed enables them again.
            oKCancelPanel1.gotoWaitMode("正在修改...");
            name4wxTxFd.setEnabled(false);
            time4wxTxFd.setEnabled(false);
            sellPrice4wxTxFd.setEnabled(false);
            introductionTxArea.setEnabled(false);
        }

        @Override
        public void onSucceeded(String result, long seq) {
            oKCancelPanel1.gotoSuccessMode("修改成功");
            // Closes the dialog and hands it the agent's result string.
            internalDiag.hideDiag(result);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // The server's message and code are shown, and the fields are re-enabled so the user
            // can correct them and press OK again.
            oKCancelPanel1.gotoErrorMode(errMsg, errCode);
            name4wxTxFd.setEnabled(true);
            time4wxTxFd.setEnabled(true);
            sellPrice4wxTxFd.setEnabled(true);
            introductionTxArea.setEnabled(true);
        }
    };

    /**
     * 获取服务项目图片的监听器
     */
    private AgentListener<Image> getServerProjectImgAgentLis = new AgentListener<Image>() {

        @Override
        public void onStarted(long seq) {
            // OK stays disabled while the stored image loads; onSucceeded or onFailed enables it again.
            oKCancelPanel1.setOKButtonEnabled(false);

            // Shows the indeterminate waiting card in place of the image while the stored image
            // loads.
            nWaitingPanel1.setIndeterminate(true);
            nWaitingPanel1.showWaitingMode("");
            cardLayout.show("WAIT");
        }

        @Override
        public void onSucceeded(Image result, long seq) {
            oKCancelPanel1.setOKButtonEnabled(true);

            nWaitingPanel1.setIndeterminate(false);
            // A null result keeps the placeholder, but the view still returns to the "CONTENT"
            // card.
            if (result != null) {
                nImagePanel1.setImage(result);
                // The label changes to "click to change" only when a stored image actually loaded.
                jLabel1.setText("点击图片进行修改");
                UpdateServerInfo4WechatPanel.this.repaint();
            }
            cardLayout.show("CONTENT");
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // On failure the WAIT card stays visible with the error message, and the OK button is
            // re-enabled.
            oKCancelPanel1.setOKButtonEnabled(true);
            nWaitingPanel1.setIndeterminate(false);

            // The error stays on the "WAIT" card, so this listener does not show the clickable
            // image card again.
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
        }
    };

    // Variables declaration - do not modify
    private javax.swing.JFileChooser imgFileChooser;
    private javax.swing.JTextArea introductionTxArea;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JScrollPane jScrollPane3;
    private com.mitavio.ui.NImagePanel nImagePanel1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    private javax.swing.JTextField name4wxTxFd;
    private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPanel1;
    private javax.swing.JPanel rightPane;
    private javax.swing.JTextField sellPrice4wxTxFd;
    /**
     * Holds the "WAIT" and "CONTENT" cards that cardLayout switches between.
     */
    private javax.swing.JPanel serviceImgPane;
    private javax.swing.JTextField time4wxTxFd;
    // End of variables declaration
}

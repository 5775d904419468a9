/*
 * Builds a Swing editor for a detail block with a title field and text area on the left and a
 * clickable image with small, middle and large size toggles on the right, and reports every change
 * to registered LeftImageRightTextEditListener instances. Each title or text edit, size toggle and
 * accepted image pick calls fireOnLeftImageRightTextEdit with the trimmed title and text, the
 * current imageSize and the GENERATE_HTML template. Only an image pick passes a file path; the
 * others pass null. setImageAndContent loads existing data and starts
 * GetServerOrEmpDetailImg4LocalAgent for a new image, and the agent listener disables the text
 * inputs and swaps the image card for a waiting card until the fetch ends. The constructor must
 * build the components before initUI, initAgentAndListeners and initFileChooser use them.
 */
package com.altarex.shop.client.ui.wechat.editdetail.model;

import com.altarex.shop.client.agent.wechat.editditail.GetServerOrEmpDetailImg4LocalAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.wechat.editditail.LeftImageRightTextEditListener;
import com.altarex.shop.client.ui.wechat.editdetail.DetailConst;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.NImagePanel;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * 左文右图详情
 */
public class LeftTextRightImageEditPanel extends javax.swing.JPanel {

    /**
     * Last file picked in the chooser. It is assigned before the 5 MB check, so it also holds a
     * file that was rejected as too large.
     */
    private File headPortraitImgFile = null;
    /**
     * Created in initUI and walked in insertion order by fireOnLeftImageRightTextEdit.
     * addPaneSelectedListener skips a listener already present, so each listener receives an event
     * once.
     */
    private List<LeftImageRightTextEditListener> leftImageRightTextEditListeners;
    /**
     * Fetches the image named in setImageAndContent. Its results arrive through
     * getServerOrEmpDetailImgLocalAgentLis, which initAgentAndListeners registers.
     */
    private GetServerOrEmpDetailImg4LocalAgent getServerOrEmpDetailImgLocalAgent = null;

    /**
     * These token names are placed literally into GENERATE_HTML. For example, the img tag reads
     * src='GET_IMAGE_SERVLET' and the hidden input reads value='IMAGE_SIZE'. This panel never
     * replaces them.
     */
    public static String GET_IMAGE_SERVLET = "GET_IMAGE_SERVLET";
    public static String GENERATE_CONTENT = "GENERATE_CONTENT";
    public static String GENERATE_TITLE = "GENERATE_TITLE";
    public static String IMAGE_SIZE = "IMAGE_SIZE";

    /**
     * Concatenated once at class initialisation from the token values at that moment, so
     * reassigning a token field afterwards does not change this string. It is passed unchanged as
     * the html argument of every event.
     */
    public static String GENERATE_HTML =
            "<div class='left_text_right_image'>" +
                "<input type='hidden' class='ltri_image_wh' value='" + IMAGE_SIZE + "'>" +
                "<div class='ltri_content_box'>" +
                    "<div class='dt_title'>" + GENERATE_TITLE + "</div>" +
                    "<div class='dt_content'>" + GENERATE_CONTENT + "</div>" +
                "</div>" +
                "<div class='ltri_img_box'>" +
                    "<img src='" + GET_IMAGE_SERVLET + "' />" +
                "</div>" +
            "</div>";

    /**
     * Switches jPanel2 between the CONTENT card holding the image and the WAIT card holding the
     * waiting panel, both added in initComponents.
     */
    private CardLayoutWrapper wrap;
    /**
     * Image identifier last handed to the agent. setImageAndContent compares against it to avoid
     * refetching the same image.
     */
    private String selectedImage;
    /**
     * Size carried by every event. The toggles and setImageAndContent overwrite it, while the
     * small toggle starts selected whatever this initial value is.
     */
    private double imageSize = 0.25;

    /**
     * Creates new form LeftTextRightImageEditPanel
     */
    public LeftTextRightImageEditPanel() {
        // initComponents must run first because the later steps use jPanel2, jTextArea, titleTxtFd
        // and nImagePane. The agent listener field is already set by its initialiser before this
        // body runs.
        initComponents();
        initUI();
        initAgentAndListeners();
        // Replaces the chooser created in initComponents with one restricted to image extensions.
        initFileChooser();
    }

    private void initUI() {
        this.wrap = new CardLayoutWrapper(this.jPanel2);
        this.leftImageRightTextEditListeners = Collections.synchronizedList(new ArrayList<LeftImageRightTextEditListener>());
        this.jLabel1.setForeground(Jk2cloudShopTheme.tipsMsgColor);
        NTextHinter.attach("输入内容", this.jTextArea);
        BufferedImage deImage = Jk2cloudResourceUtil.readImage("detail-add-image.png");
        // Placeholder picture, kept until onSucceeded draws a fetched image.
        this.nImagePane.setImage(deImage);
    }

    private void initAgentAndListeners() {
        this.getServerOrEmpDetailImgLocalAgent = new GetServerOrEmpDetailImg4LocalAgent();
        // Registered before any start call, so the first fetch already triggers onStarted.
        this.getServerOrEmpDetailImgLocalAgent.addListener(getServerOrEmpDetailImgLocalAgentLis);

        // Any insert, removal or attribute change sends a full event with a null imagePath, so
        // listeners get the whole current state rather than the change itself. setText on a
        // non-empty field produces a remove and then an insert, so listeners can see an
        // intermediate event with empty text.
        this.jTextArea.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate( DocumentEvent e ) {
                fireOnLeftImageRightTextEdit(null,
                        titleTxtFd.getText().trim(),
                        jTextArea.getText().trim(),
                        imageSize, GENERATE_HTML);
                LeftTextRightImageEditPanel.this.repaint();
            }

            @Override
            public void removeUpdate( DocumentEvent e ) {
                fireOnLeftImageRightTextEdit(null,
                        titleTxtFd.getText().trim(),
                        jTextArea.getText().trim(),
                        imageSize, GENERATE_HTML);
                LeftTextRightImageEditPanel.this.repaint();
            }

            @Override
            public void changedUpdate( DocumentEvent e ) {
                fireOnLeftImageRightTextEdit(null,
                        titleTxtFd.getText().trim(),
                        jTextArea.getText().trim(),
                        imageSize, GENERATE_HTML);
                LeftTextRightImageEditPanel.this.repaint();
            }
        });

        // The title field gets the same handling, so title and text edits produce identical
        // events.
        this.titleTxtFd.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate( DocumentEvent e ) {
                fireOnLeftImageRightTextEdit(null,
                        titleTxtFd.getText().trim(),
                        jTextArea.getText().trim(),
                        imageSize, GENERATE_HTML);
                LeftTextRightImageEditPanel.this.repaint();
            }

            @Override
            public void removeUpdate( DocumentEvent e ) {
                fireOnLeftImageRightTextEdit(null,
                        titleTxtFd.getText().trim(),
                        jTextArea.getText().trim(),
                        imageSize, GENERATE_HTML);
                LeftTextRightImageEditPanel.this.repaint();
            }

            @Override
            public void changedUpdate( DocumentEvent e ) {
                fireOnLeftImageRightTextEdit(null,
                        titleTxtFd.getText().trim(),
                        jTextArea.getText().trim(),
                        imageSize, GENERATE_HTML);
                LeftTextRightImageEditPanel.this.repaint();
            }
        });
    }

    /**
     * Loads stored data into the editor. An image is fetched only when it is non-empty and differs
     * from selectedImage, and the pane's current width and height are passed; both are 0 if the
     * pane has not been laid out yet. The title field is never set here.
     */
    public void setImageAndContent(String image, String content, double imageSize) {
        if (!StringUtil.isEmpty(image) && (StringUtil.isEmpty(this.selectedImage) || !this.selectedImage.equals(image))) {
            this.selectedImage = image;
            this.getServerOrEmpDetailImgLocalAgent.setArguments(image, this.nImagePane.getWidth(), this.nImagePane.getHeight());
            // selectedImage is cleared if this fetch fails, so a repeat call with the same image
            // fetches it again.
            this.getServerOrEmpDetailImgLocalAgent.start();
        }

        // 设置图片大小
        // Stored before the text is set, so the events that setText fires carry the new size.
        this.imageSize = imageSize;

        // Null or empty content keeps whatever text is already in the area.
        if (!StringUtil.isEmpty(content)) {
            this.jTextArea.setText(content);
        }

        // Exact double comparison. A size matching none of the three constants leaves the previous
        // toggle selected while imageSize holds the new value. setSelected does not fire the
        // toggles' action listeners, so no extra event is sent.
        if (imageSize == DetailConst.SMALL_IMAGE_SIZE) {
            this.smallImageTgBtn.setSelected(true);
        } else if (imageSize == DetailConst.MIDDLE_IMAGE_SIZE) {
            this.middleImageTgBtn.setSelected(true);
        } else if (imageSize == DetailConst.LARGE_IMAGE_SIZE) {
            this.largeImageTgBtn.setSelected(true);
        }
    }

    @Override
    public void setFocusable(boolean b) {
        // Only the text area's focusability changes. super is not called, so the panel's own
        // focusable flag stays as it was.
        this.jTextArea.setFocusable(b);
    }

    private void initFileChooser() {
        this.imgFileChooser = new JFileChooser();
        // Removes the all-files entry so that only the filter added below is offered.
        this.imgFileChooser.setAcceptAllFileFilterUsed(false);
        this.imgFileChooser.resetChoosableFileFilters();
        // The description becomes "JPEG and GIF Image Files (.jpg, .png, .gif)".
        // FileNameExtensionFilter matches extensions regardless of case and still lists
        // directories.
        FileFilter bothFilter = createFileFilter("JPEG and GIF Image Files", true, "jpg", "png", "gif");
        this.imgFileChooser.addChoosableFileFilter(bothFilter);
    }

    private FileFilter createFileFilter(String description, boolean showExtensionInDescription, String... extensions) {
        if (showExtensionInDescription) {
            description = createFileNameFilterDescriptionFromExtensions(description, extensions);
        }
        return new FileNameExtensionFilter(description, extensions);
    }

    /**
     * Appends the extensions in parentheses, each prefixed with a dot. A null description yields
     * only "(.jpg, .png, .gif)". extensions[0] is read unconditionally, so at least one extension
     * is required.
     */
    private String createFileNameFilterDescriptionFromExtensions(String description, String[] extensions) {
        String fullDescription = (description == null) ? "(" : description + " (";
        fullDescription += "." + extensions[0];
        for (int i = 1; i < extensions.length; i++) {
            fullDescription += ", .";
            fullDescription += extensions[i];
        }
        fullDescription += ")";
        return fullDescription;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        imgFileChooser = new javax.swing.JFileChooser();
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        nImagePane = new com.mitavio.ui.NImagePanel();
        imageWaitingPane = new com.mitavio.ui.NWaitingPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        smallImageTgBtn = new javax.swing.JToggleButton();
        middleImageTgBtn = new javax.swing.JToggleButton();
        largeImageTgBtn = new javax.swing.JToggleButton();
        titleTxtFd = new javax.swing.JTextField();
        jTextArea = new javax.swing.JTextArea();

        setLayout(new java.awt.BorderLayout());

        jPanel2.setLayout(new java.awt.CardLayout());

        nImagePane.setMinimumSize(new java.awt.Dimension(100, 100));
        // Only a click on the image itself opens the file chooser; the label under it does not.
        nImagePane.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                nImagePaneMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(nImagePane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(nImagePane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        // These card names must match the strings the agent listener passes to wrap.show. CONTENT
        // is added first, so CardLayout shows it initially.
        jPanel2.add(jPanel3, "CONTENT");
        jPanel2.add(imageWaitingPane, "WAIT");

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("点击添加图片");

        // The button group keeps one size selected at a time, starting with small.
        buttonGroup1.add(smallImageTgBtn);
        smallImageTgBtn.setSelected(true);
        smallImageTgBtn.setText("小图");
        smallImageTgBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                smallImageTgBtnActionPerformed(evt);
            }
        });

        buttonGroup1.add(middleImageTgBtn);
        middleImageTgBtn.setText("中图");
        middleImageTgBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                middleImageTgBtnActionPerformed(evt);
            }
        });

        buttonGroup1.add(largeImageTgBtn);
        largeImageTgBtn.setText("大图");
        largeImageTgBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                largeImageTgBtnActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(smallImageTgBtn, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(middleImageTgBtn, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(largeImageTgBtn, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addComponent(smallImageTgBtn)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(middleImageTgBtn)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(largeImageTgBtn))
        );

        jTextArea.setColumns(20);
        jTextArea.setLineWrap(true);
        jTextArea.setRows(5);
        jTextArea.setMinimumSize(new java.awt.Dimension(104, 100));

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The left column, holding the title and text area, grows with the panel. The right
        // column, holding the image, label and toggles, is a non-resizable group, so it keeps its
        // width.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(titleTxtFd)
                    .addComponent(jTextArea, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );
        // jPanel2 is fixed at 100 pixels tall, matching nImagePane's minimum height. On the left,
        // the title sits above a text area that stretches vertically.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(titleTxtFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextArea, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addGap(0, 0, Short.MAX_VALUE))
        );

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void nImagePaneMouseClicked(java.awt.event.MouseEvent evt) {
        // The dialog is modal; cancelling it leaves everything unchanged.
        final int returnVal = this.imgFileChooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            try {
                final File imageFile = this.imgFileChooser.getSelectedFile();
                if (imageFile != null) {
                    this.headPortraitImgFile = imageFile;
                    // 判断图片大小
                    if (headPortraitImgFile != null && headPortraitImgFile.length() > (5 * 1024 * 1024)) {
                        this.jLabel1.setText("图片大小不能超过5M");
                        this.jLabel1.setForeground(NLAFTheme.THEME_COLOR_ERROR_DARK);
                    } else {
                        // This is the only place a non-null imagePath is sent. The picked image is
                        // not drawn into nImagePane here, and selectedImage is not updated.
                        fireOnLeftImageRightTextEdit(headPortraitImgFile.getPath(),
                                this.titleTxtFd.getText().trim(),
                                this.jTextArea.getText().trim(),
                                this.imageSize, GENERATE_HTML);
                        this.jLabel1.setText("点击修改图片");
                        this.jLabel1.setForeground(Jk2cloudShopTheme.tipsMsgColor);
                        LeftTextRightImageEditPanel.this.repaint();
                    }
                }
            } catch (Exception ex) {
                // Any failure while handling the selection is printed and otherwise ignored.
                ex.printStackTrace();
            }
        }
    }

    private void smallImageTgBtnActionPerformed(java.awt.event.ActionEvent evt) {
        // Each size toggle stores its constant before firing, so the event carries the new size.
        // Unlike text edits, no repaint follows.
        this.imageSize = DetailConst.SMALL_IMAGE_SIZE;
        fireOnLeftImageRightTextEdit(null,
                this.titleTxtFd.getText().trim(),
                this.jTextArea.getText().trim(),
                this.imageSize, GENERATE_HTML);
    }

    private void middleImageTgBtnActionPerformed(java.awt.event.ActionEvent evt) {
        this.imageSize = DetailConst.MIDDLE_IMAGE_SIZE;
        fireOnLeftImageRightTextEdit(null,
                this.titleTxtFd.getText().trim(),
                this.jTextArea.getText().trim(),
                this.imageSize, GENERATE_HTML);
    }

    private void largeImageTgBtnActionPerformed(java.awt.event.ActionEvent evt) {
        this.imageSize = DetailConst.LARGE_IMAGE_SIZE;
        fireOnLeftImageRightTextEdit(null,
                this.titleTxtFd.getText().trim(),
                this.jTextArea.getText().trim(),
                this.imageSize, GENERATE_HTML);
    }


    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JTextArea jTextArea;
    private javax.swing.JToggleButton largeImageTgBtn;
    private javax.swing.JToggleButton middleImageTgBtn;
    private com.mitavio.ui.NWaitingPanel imageWaitingPane;
    private com.mitavio.ui.NImagePanel nImagePane;
    private javax.swing.JToggleButton smallImageTgBtn;
    private javax.swing.JTextField titleTxtFd;
    private javax.swing.JFileChooser imgFileChooser;
    // End of variables declaration//GEN-END:variables

    public void addPaneSelectedListener(LeftImageRightTextEditListener lis) {
        // contains uses equals, so adding the same listener twice keeps a single entry.
        if (!this.leftImageRightTextEditListeners.contains(lis)) {
            this.leftImageRightTextEditListeners.add(lis);
        }
    }

    /**
     * Calls each listener in turn on the caller's thread, so an exception thrown by one stops the
     * rest from being called.
     */
    private void fireOnLeftImageRightTextEdit(String imagePath, String title, String content, double imageSize, String html) {
        for (LeftImageRightTextEditListener lis : this.leftImageRightTextEditListeners) {
            lis.onLeftImageRightTextEdit(imagePath, title, content, imageSize, html);
        }
    }

    private AgentListener<Image> getServerOrEmpDetailImgLocalAgentLis = new AgentListener<Image>() {
        @Override
        public void onStarted(long seq) {
            // Disables the title and text inputs and shows the waiting card while the fetch runs.
            setModuleEnabled(false);
            LeftTextRightImageEditPanel.this.imageWaitingPane.setIndeterminate(true);
            LeftTextRightImageEditPanel.this.wrap.show("WAIT");
        }

        @Override
        public void onSucceeded(Image result, long seq) {
            setModuleEnabled(true);
            // A null result leaves the previous image and label in place, but the panel still
            // leaves the waiting state.
            if (result != null) {
                LeftTextRightImageEditPanel.this.nImagePane.setImage(result);
                LeftTextRightImageEditPanel.this.jLabel1.setText("点击修改图片");
                LeftTextRightImageEditPanel.this.jLabel1.setForeground(Jk2cloudShopTheme.tipsMsgColor);
            }
            LeftTextRightImageEditPanel.this.imageWaitingPane.setIndeterminate(false);
            LeftTextRightImageEditPanel.this.wrap.show("CONTENT");
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // The placeholder or previous image and the label text stay as they were.
            LeftTextRightImageEditPanel.this.selectedImage = null;
            setModuleEnabled(true);
            LeftTextRightImageEditPanel.this.imageWaitingPane.setIndeterminate(false);
            LeftTextRightImageEditPanel.this.wrap.show("CONTENT");
        }
    };

    /**
     * The toggle buttons and the image pane stay enabled, so sizes can change and the chooser can
     * open while a fetch is running.
     */
    public void setModuleEnabled(boolean b) {
        this.jTextArea.setEnabled(b);
        this.titleTxtFd.setEnabled(b);
    }
}

/*
 * A Swing editor panel for one "left image, right text" block: a clickable image preview with
 * three size toggles on the left, and a title field and content area on the right. Every text
 * change, size toggle or accepted image file reports the current title, content, size and the
 * fixed HTML template to each registered listener. setImageAndContent fills the panel from saved
 * data and starts an agent fetch for the image. The agent's callbacks swap the preview area
 * between a waiting card and the image card, and disable the text inputs while the fetch runs.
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
import javax.swing.GroupLayout.Alignment;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class LeftImageRightTextEditPanel extends JPanel {

    /**
     * Last file picked in the chooser. It is stored even when it is rejected as too large, but
     * only the accepted branch passes its path to listeners.
     */
    private File headPortraitImgFile = null;
    /**
     * Built in initUI, which the constructor runs before any listener can be added or fired, so it
     * is never null when used.
     */
    private List<LeftImageRightTextEditListener> leftImageRightTextEditListeners;
    /**
     * Created in initAgentAndListeners; setImageAndContent relies on it, so the constructor must
     * have finished before that call.
     */
    private GetServerOrEmpDetailImg4LocalAgent getServerOrEmpDetailImgLocalAgent = null;
    public static String GET_IMAGE_SERVLET = "GET_IMAGE_SERVLET";
    public static String GENERATE_CONTENT = "GENERATE_CONTENT";
    public static String GENERATE_TITLE = "GENERATE_TITLE";
    public static String IMAGE_SIZE = "IMAGE_SIZE";

    /**
     * Fixed template whose placeholder tokens are the four constant names above; the panel never
     * replaces them and hands the template on unchanged with every event.
     */
    public static String GENERATE_HTML = "<div class='left_image_right_text'>"+
    									    "<input type='hidden' class='lirt_image_wh' value='"+IMAGE_SIZE+"'>"+
                                            "<div class='lirt_img_box'>"+
                                                "<img src='"+GET_IMAGE_SERVLET+"' />"+
                                            "</div>"+
                                            "<div class='lirt_content_box'>"+
                                                "<div class='dt_title'>"+GENERATE_TITLE+"</div>"+
                                                "<div class='dt_content'>"+GENERATE_CONTENT+"</div>"+
                                            "</div>"+
                                        "</div>";

    /**
     * Switches jPanel2 between the "CONTENT" and "WAIT" cards registered in initComponents; the
     * names must match those used in the agent callbacks.
     */
    private CardLayoutWrapper wrap;
    /**
     * Name of the last image requested from the agent; it is reset to null on a failed fetch so
     * the same name can be requested again.
     */
    private String selectedImage;
    /**
     * Current image size sent with every event; overwritten by the toggle handlers and by
     * setImageAndContent.
     */
    private double imageSize = 0.25;

    public LeftImageRightTextEditPanel() {
        // Order matters: initComponents creates the widgets that initUI and initAgentAndListeners
        // use, and initFileChooser replaces the chooser that initComponents created.
        initComponents();
        initUI();
        initAgentAndListeners();
        initFileChooser();
    }

    private void initUI() {
        wrap = new CardLayoutWrapper(jPanel2);
        // Wrapped as a synchronized list so add and contains in addPaneSelectedListener are each
        // atomic.
        leftImageRightTextEditListeners = Collections.synchronizedList(new ArrayList<LeftImageRightTextEditListener>());
        jLabel1.setForeground(Jk2cloudShopTheme.tipsMsgColor);
        // Placeholder hints shown while the title field and content area are empty.
        NTextHinter.attach("输入标题", titleTxtFd);
        NTextHinter.attach("输入内容", jTextArea);

        // Default artwork shown in the preview until a fetched image replaces it.
        BufferedImage deImage = Jk2cloudResourceUtil.readImage("detail-add-image.png");
		nImagePane.setImage(deImage);
    }

    private void initAgentAndListeners() {
        getServerOrEmpDetailImgLocalAgent = new GetServerOrEmpDetailImg4LocalAgent();
        // The agent reports progress through getServerOrEmpDetailImgLocalAgentLis, which drives
        // the card switching and input enabling.
        getServerOrEmpDetailImgLocalAgent.addListener(getServerOrEmpDetailImgLocalAgentLis);

        // All three callbacks do the same thing, so any insert, remove or attribute change in the
        // content area reports the full current state. The image path is always null here, so text
        // edits never resend the chosen file.
        jTextArea.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                // Title and content are trimmed, so leading or trailing blanks never reach
                // listeners; a field holding only spaces is reported as an empty string.
                fireOnLeftImageRightTextEdit(null, titleTxtFd.getText().trim(), jTextArea.getText().trim(),
                									imageSize, GENERATE_HTML);
                LeftImageRightTextEditPanel.this.repaint();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                fireOnLeftImageRightTextEdit(null, titleTxtFd.getText().trim(), jTextArea.getText().trim(),
                									imageSize, GENERATE_HTML);
                LeftImageRightTextEditPanel.this.repaint();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                fireOnLeftImageRightTextEdit(null, titleTxtFd.getText().trim(), jTextArea.getText().trim(),
                									imageSize, GENERATE_HTML);
                LeftImageRightTextEditPanel.this.repaint();
            }
        });

        // Same as the content area listener, attached to the title field so that title edits also
        // report the full state.
        titleTxtFd.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                fireOnLeftImageRightTextEdit(null, titleTxtFd.getText().trim(), jTextArea.getText().trim(),
                									imageSize, GENERATE_HTML);
                LeftImageRightTextEditPanel.this.repaint();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                fireOnLeftImageRightTextEdit(null, titleTxtFd.getText().trim(), jTextArea.getText().trim(),
                									imageSize, GENERATE_HTML);
                LeftImageRightTextEditPanel.this.repaint();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                fireOnLeftImageRightTextEdit(null, titleTxtFd.getText().trim(), jTextArea.getText().trim(),
                									imageSize, GENERATE_HTML);
                LeftImageRightTextEditPanel.this.repaint();
            }
        });
    }

    /**
     * Loads an image into the preview and sets content and size. The image fetch restarts only
     * when the name differs from the last one requested or that fetch failed, so repeated calls
     * with the same name do nothing. An empty image or content leaves the current one in place.
     * setText fires the document listeners, so this call also emits edit events.
     */
    public void setImageAndContent(String image, String content, double imageSize) {
        if(!StringUtil.isEmpty(image)) {
            if(StringUtil.isEmpty(selectedImage) || !selectedImage.equals(image)) {
                selectedImage = image;
                // Passes the preview's current pixel size; before the panel has been laid out
                // Swing reports 0 for both.
                getServerOrEmpDetailImgLocalAgent.setArguments(image, nImagePane.getWidth(), nImagePane.getHeight());
                getServerOrEmpDetailImgLocalAgent.start();
            }
        }
        // Stored before the text is set, so the events that setText fires carry the new size.
        this.imageSize = imageSize;
        if(!StringUtil.isEmpty(content)){
            // A JTextArea setText replaces the whole document, which can fire a remove and then an
            // insert event, so listeners may get two edit events for one call.
            jTextArea.setText(content);
        }
        // Exact double comparison against the three constants. A size that matches none of them is
        // still stored in imageSize, but the toggle selection stays as it was. Calling setSelected
        // in code does not fire the buttons' action listeners, so no extra event comes from this
        // step.
        if(imageSize == DetailConst.SMALL_IMAGE_SIZE){
            smallImageTgBtn.setSelected(true);
        }else if(imageSize == DetailConst.MIDDLE_IMAGE_SIZE){
            middleImageTgBtn.setSelected(true);
        }else if(imageSize == DetailConst.LARGE_IMAGE_SIZE){
            largeImageTgBtn.setSelected(true);
        }
    }

    private void initFileChooser() {
        // Replaces the chooser built in initComponents, so this configured instance is the one the
        // click handler opens.
        imgFileChooser = new JFileChooser();
        // With the accept-all filter off, the dialog offers only the single filter below, which
        // lists jpg, png and gif files.
        imgFileChooser.setAcceptAllFileFilterUsed(false);
        imgFileChooser.resetChoosableFileFilters();
        FileFilter bothFilter = createFileFilter("JPEG and GIF Image Files", true, "jpg", "png", "gif");
        imgFileChooser.addChoosableFileFilter(bothFilter);
    }

    /**
     * When showExtensionInDescription is true, the extension list is added to the label. For
     * example ("JPEG and GIF Image Files", true, "jpg", "png", "gif") gives "JPEG and GIF Image
     * Files (.jpg, .png, .gif)".
     */
    private FileFilter createFileFilter(String description, boolean showExtensionInDescription, String... extensions) {
        if(showExtensionInDescription) {
            description = createFileNameFilterDescriptionFromExtensions(description, extensions);
        }
        return new FileNameExtensionFilter(description, extensions);
    }

    /**
     * Needs at least one extension, because extensions[0] is read unconditionally and an empty
     * array would throw ArrayIndexOutOfBoundsException. A null description gives just the
     * bracketed list, such as "(.jpg, .png)".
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

    private JFileChooser imgFileChooser;
    private ButtonGroup buttonGroup1;
    private NImagePanel nImagePane;
    private NWaitingPanel imageWaitingPane;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JTextArea jTextArea;
    private JToggleButton largeImageTgBtn;
    private JToggleButton middleImageTgBtn;
    private JToggleButton smallImageTgBtn;
    private JTextField titleTxtFd;

    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Builds the widget tree; any field created here and set again later, such as
        // imgFileChooser, takes its final value from the later init step.
        imgFileChooser = new JFileChooser();
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        nImagePane = new NImagePanel();
        imageWaitingPane = new NWaitingPanel();
        jPanel4 = new JPanel();
        smallImageTgBtn = new JToggleButton();
        middleImageTgBtn = new JToggleButton();
        largeImageTgBtn = new JToggleButton();
        jLabel1 = new JLabel();
        titleTxtFd = new JTextField();
        jTextArea = new JTextArea();

        setLayout(new BorderLayout());

        // Card names "CONTENT" and "WAIT" are added below; only wrap.show switches between them.
        jPanel2.setLayout(new CardLayout());

        nImagePane.setMinimumSize(new Dimension(100, 100));
        // Any click on the preview opens the file chooser through nImagePaneMouseClicked.
        nImagePane.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                nImagePaneMouseClicked(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(nImagePane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(nImagePane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        // The first card added is shown first, so the preview is visible until a fetch starts.
        jPanel2.add(jPanel3, "CONTENT");
        jPanel2.add(imageWaitingPane, "WAIT");

        // All three toggles share buttonGroup1, so selecting one clears the others. Small starts
        // selected, even though imageSize starts at its own field value.
        buttonGroup1.add(smallImageTgBtn);
        smallImageTgBtn.setSelected(true);
        smallImageTgBtn.setText("小图");
        smallImageTgBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                smallImageTgBtnActionPerformed(evt);
            }
        });

        buttonGroup1.add(middleImageTgBtn);
        middleImageTgBtn.setText("中图");
        middleImageTgBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                middleImageTgBtnActionPerformed(evt);
            }
        });

        buttonGroup1.add(largeImageTgBtn);
        largeImageTgBtn.setText("大图");
        largeImageTgBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                largeImageTgBtnActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(smallImageTgBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(middleImageTgBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(largeImageTgBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addComponent(smallImageTgBtn)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(middleImageTgBtn)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(largeImageTgBtn)
                .addGap(0, 0, 0))
        );

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        // Hint under the preview. The click handler and the agent success callback change it to a
        // "change image" hint or a size error.
        jLabel1.setText("点击添加图片");

        jTextArea.setColumns(20);
        jTextArea.setLineWrap(true);
        jTextArea.setRows(5);
        jTextArea.setMinimumSize(new Dimension(104, 100));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, false)
                    .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel2, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(titleTxtFd)
                    .addComponent(jTextArea, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            )
        );
        // The preview column fixes jPanel2 at 100 pixels high, with the hint label and size
        // toggles stacked under it, while the content area stretches to fill the height beside the
        // title field.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(titleTxtFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jTextArea, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel1)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addGap(0, 0, 0))
        );

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }

    /**
     * Opens a modal chooser and acts only on APPROVE_OPTION. Cancelling or closing the dialog
     * changes nothing.
     */
    private void nImagePaneMouseClicked(MouseEvent evt) {
        int returnVal = imgFileChooser.showOpenDialog(this);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            try {
                File imageFile = imgFileChooser.getSelectedFile();
                if(imageFile != null) {
                    headPortraitImgFile = imageFile;
                    // Limit is 5 * 1024 * 1024 = 5,242,880 bytes. A 6,000,000-byte file takes the
                    // error branch: the label turns red and no event fires. A 4,000,000-byte file
                    // is accepted.
                    if(headPortraitImgFile != null && headPortraitImgFile.length() > 5 * 1024 * 1024) {
                        jLabel1.setText("图片大小不能超过5M");
                        jLabel1.setForeground(NLAFTheme.THEME_COLOR_ERROR_DARK);
                    } else {
                        // Only this path sends a non-null image path, that of the local file. The
                        // preview itself is not updated here; only the label changes.
                        fireOnLeftImageRightTextEdit(headPortraitImgFile.getPath(), titleTxtFd.getText().trim(), jTextArea.getText().trim(),
                        									imageSize, GENERATE_HTML);
                        jLabel1.setText("点击修改图片");
                        jLabel1.setForeground(Jk2cloudShopTheme.tipsMsgColor);

                        LeftImageRightTextEditPanel.this.repaint();
                    }
                }
            }catch (Exception ex) {
                // Any exception in the handler is printed and dropped, so the panel stays in its
                // previous state.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Each size toggle stores its constant first, then fires, so the event carries the new size.
     * The image path is null, as for text edits.
     */
    private void smallImageTgBtnActionPerformed(ActionEvent evt) {
        imageSize = DetailConst.SMALL_IMAGE_SIZE;
        fireOnLeftImageRightTextEdit(null, titleTxtFd.getText().trim(), jTextArea.getText().trim(),
                										imageSize, GENERATE_HTML);
    }

    private void middleImageTgBtnActionPerformed(ActionEvent evt) {
        imageSize = DetailConst.MIDDLE_IMAGE_SIZE;
        fireOnLeftImageRightTextEdit(null, titleTxtFd.getText().trim(), jTextArea.getText().trim(),
                										imageSize, GENERATE_HTML);
    }

    private void largeImageTgBtnActionPerformed(ActionEvent evt) {
        imageSize = DetailConst.LARGE_IMAGE_SIZE;
        fireOnLeftImageRightTextEdit(null, titleTxtFd.getText().trim(), jTextArea.getText().trim(),
                										imageSize, GENERATE_HTML);
    }

    /**
     * Duplicates are skipped using the listener's equals, so adding the same listener twice still
     * gives one callback per event. There is no way to remove a listener.
     */
    public void addPaneSelectedListener(LeftImageRightTextEditListener lis) {
        if(!leftImageRightTextEditListeners.contains(lis)) {
            leftImageRightTextEditListeners.add(lis);
        }
    }

    /**
     * Calls listeners in the order they were added, on the calling thread, which for user input is
     * the Swing event thread. An exception thrown by one listener stops the rest from being
     * called.
     */
    private void fireOnLeftImageRightTextEdit(String imagePath, String title, String content, double imageSize, String html) {
        for(LeftImageRightTextEditListener lis : leftImageRightTextEditListeners){
            lis.onLeftImageRightTextEdit(imagePath, title, content, imageSize, html);
        }
    }

    /**
     * The seq argument is ignored in all three callbacks, so results from overlapping fetches are
     * applied in whatever order they arrive.
     */
    private AgentListener<Image> getServerOrEmpDetailImgLocalAgentLis = new AgentListener<Image>() {
        @Override
        public void onStarted(long seq) {
            // Text inputs are disabled while the fetch runs. The size toggles and the preview
            // click stay active.
            setModuleEnabled(false);
            imageWaitingPane.setIndeterminate(true);
            wrap.show("WAIT");
        }
        @Override
        public void onSucceeded(Image result, long seq) {
            setModuleEnabled(true);
            // A null result keeps the previous preview and label, but the inputs are still
            // re-enabled and the content card is shown again.
            if(result != null) {
                nImagePane.setImage(result);
                jLabel1.setText("点击修改图片");
                jLabel1.setForeground(Jk2cloudShopTheme.tipsMsgColor);
            }

            imageWaitingPane.setIndeterminate(false);
            wrap.show("CONTENT");
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // Clearing the name means a later setImageAndContent with the same image starts a new
            // fetch. The old preview image stays on screen.
            selectedImage = null;
            setModuleEnabled(true);
            imageWaitingPane.setIndeterminate(false);
            wrap.show("CONTENT");
        }
    };

    /**
     * Affects only the title field and the content area; the toggles and the image chooser remain
     * usable in both states.
     */
    public void setModuleEnabled(boolean enabled) {
        jTextArea.setEnabled(enabled);
        titleTxtFd.setEnabled(enabled);
    }
}

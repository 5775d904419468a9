/*
 * Shows an image slot with a title field and a content area. It reports every edit as (image path,
 * title, content, GENERATE_HTML) to the registered ImageAndTextEditListeners. An image comes
 * either from a file chooser opened by clicking the image, which refuses files over 5 MiB, or from
 * setImageAndTitleAndContent, which starts an agent to load it. While the agent runs, a card
 * layout shows a waiting card. On success the agent listener fills the text fields from the cached
 * title and content fields. The constructor's call order matters because each init step uses
 * components or lists built by the one before it.
 */
package com.altarex.shop.client.ui.wechat.editdetail.model;

import com.altarex.shop.client.agent.wechat.editditail.GetServerOrEmpDetailImg4LocalAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.wechat.editditail.ImageAndTextEditListener;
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
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * 图文编辑面板
 */
public class ImageAndTextEditPanel extends JPanel {
	/**
	 * Assigned only when a chooser pick passes the size check. initInfo reads it to report the
	 * current path; the document listeners do not use it.
	 */
	private File headPortraitImgFile = null;//头像图片文件
	/**
	 * Created in initUI rather than here, so it is null until the constructor has run initUI.
	 * addPaneSelectedListener keeps it free of duplicates.
	 */
	private List<ImageAndTextEditListener> imageAndTextEditListeners;
	
	/**从本地获取服务器或员工详情的图片Agent*/
    private GetServerOrEmpDetailImg4LocalAgent getServerOrEmpDetailImgLocalAgent = null;
    
	/**
	 * This token and the two below appear literally inside GENERATE_HTML. The class never
	 * substitutes them; listeners receive the template as-is.
	 */
	public static String GET_IMAGE_SERVLET="GET_IMAGE_SERVLET";
	public static String GENERATE_TITLE="GENERATE_TITLE";
	public static String GENERATE_CONTENT="GENERATE_CONTENT";
	/**
	 * Built once at class initialisation from the three token values. Because those fields are not
	 * final, reassigning a token later leaves this already-concatenated string unchanged.
	 */
	public static String GENERATE_HTML="<div class='iat_item_box'>"
			+"<div class='iat_img_box'><img src='"+GET_IMAGE_SERVLET+"' /></div>"
			+"<div class='dt_title'>"+GENERATE_TITLE+"</div>"
			+"<div class='dt_content'>"+GENERATE_CONTENT+"</div></div>";
    
	//右侧面板卡片布局器
	private CardLayoutWrapper wrap;
    /**
     * title and content cache the caller's values so that onSucceeded can write them into the
     * fields after an asynchronous image load.
     */
    private String title ;
    private String content ;
    /**
     * The last image argument that started an agent load. Comparing against it lets a repeated
     * call skip reloading the same image.
     */
    private String selectedImage;
    
	/**
	 * initComponents must run first because initUI wraps rightImageMgmtPane and sizes
	 * rightnImagePane. initUI in turn creates the listener list that the document listeners added
	 * next iterate over. initFileChooser then replaces the chooser built in initComponents.
	 */
	public ImageAndTextEditPanel() {
		initComponents();
		initUI();
		initAgentAndListenters();
		initFileChooser();
	}

	/** 初始化 */
	private void initUI(){
		//初始化右侧面板卡片布局器
		wrap = new CardLayoutWrapper(rightImageMgmtPane);
		//给右图片展示面板设置默认图片
		BufferedImage deImage = Jk2cloudResourceUtil.readImage("detail-add-image.png");
		// The pane starts at the default picture's natural size. setImageAndTitleAndContent later
		// passes this size to the agent unless layout has resized the pane by then.
		int width = deImage.getWidth();
        int height = deImage.getHeight();
        rightnImagePane.setImage(deImage);
        rightnImagePane.setSize(new Dimension(width, height));
        // Synchronized so that additions and reads of the list itself are guarded. Iteration in
        // fireOnImageAndTextEdit still walks it directly.
        imageAndTextEditListeners=Collections.synchronizedList(new ArrayList<ImageAndTextEditListener>());
        // The hint label starts in the normal tip colour. The size-check error switches it to the
        // error colour, and a successful pick or load switches it back.
        jLabel5.setForeground(Jk2cloudShopTheme.tipsMsgColor);
        
        //右侧面板的使用说明提示文字
        NTextHinter.attach("输入标题", rightTitleTxFd);
        // Both hints attach to the right-hand inputs, the only text fields placed in this panel's
        // layout.
        NTextHinter.attach("输入内容", rightContentTxAr);
	}
	
	/**初始化Agent和监听器*/
    private void initAgentAndListenters(){
    	// One agent instance is reused for every load. getServerOrEmpDetailImgLocalAgentLis is
    	// declared further down, but instance field initialisers run before the constructor body,
    	// so it is already non-null here.
    	getServerOrEmpDetailImgLocalAgent = new GetServerOrEmpDetailImg4LocalAgent();
        getServerOrEmpDetailImgLocalAgent.addListener(getServerOrEmpDetailImgLocalAgentLis);
    	// Every insert or remove in the title field fires with a null image path and both trimmed
    	// texts. For example, typing "a" with content "  hi " sends (null, "a", "hi",
    	// GENERATE_HTML). setText calls in this class also trigger these events.
    	rightTitleTxFd.getDocument().addDocumentListener(new DocumentListener(){
			@Override
			public void insertUpdate(DocumentEvent e) {
				fireOnImageAndTextEdit(null,rightTitleTxFd.getText().trim(),rightContentTxAr.getText().trim(),GENERATE_HTML);
				repaint();
			}
			@Override
			public void removeUpdate(DocumentEvent e) {
				fireOnImageAndTextEdit(null,rightTitleTxFd.getText().trim(),rightContentTxAr.getText().trim(),GENERATE_HTML);
				repaint();
			}
			@Override
			public void changedUpdate(DocumentEvent e) {
				fireOnImageAndTextEdit(null,rightTitleTxFd.getText().trim(),rightContentTxAr.getText().trim(),GENERATE_HTML);
				repaint();
			}
    	});
    	// Content edits fire the same payload as title edits: null path, trimmed title and trimmed
    	// content.
    	rightContentTxAr.getDocument().addDocumentListener(new DocumentListener(){
			@Override
			public void insertUpdate(DocumentEvent e) {
				String pathStr="";
			   	if(headPortraitImgFile!=null&&!StringUtil.isEmpty(headPortraitImgFile.getPath())){
			   		pathStr=headPortraitImgFile.getPath();
			   	}
				fireOnImageAndTextEdit(null,rightTitleTxFd.getText().trim(),rightContentTxAr.getText().trim(),GENERATE_HTML);
				repaint();
			}
			@Override
			public void removeUpdate(DocumentEvent e) {
				String pathStr="";
			   	if(headPortraitImgFile!=null&&!StringUtil.isEmpty(headPortraitImgFile.getPath())){
			   		pathStr=headPortraitImgFile.getPath();
			   	}
				fireOnImageAndTextEdit(null,rightTitleTxFd.getText().trim(),rightContentTxAr.getText().trim(),GENERATE_HTML);
				repaint();
			}
			@Override
			public void changedUpdate(DocumentEvent e) {
				String pathStr="";
			   	if(headPortraitImgFile!=null&&!StringUtil.isEmpty(headPortraitImgFile.getPath())){
			   		pathStr=headPortraitImgFile.getPath();
			   	}
				fireOnImageAndTextEdit(null,rightTitleTxFd.getText().trim(),rightContentTxAr.getText().trim(),GENERATE_HTML);
				repaint();
			}
    	});
    }

    /**
     * Only non-empty values that are not the literal text "null" are written into the fields.
     * Otherwise the current text is kept. A new image defers writing the text until the agent
     * succeeds. For example, a first call with "a.png" starts a load, while a second call with
     * "a.png" writes the text directly.
     */
    public void setImageAndTitleAndContent(String image,String title ,String content){
    	this.title=title;
    	this.content=content;
    	//使用下载的图片路径
    	if(StringUtil.isEmpty(image)||image.equals("null")){//表示前端传来的图片路径为空
    		if(!StringUtil.isEmpty(title)&&!title.equals("null")){//表示前端传来的文本标题不为空
    			rightTitleTxFd.setText(title);
    		}if(!StringUtil.isEmpty(content)&&!content.equals("null")){//表示前端传来的文本内容不为空
    			rightContentTxAr.setText(content);
    		}
    	}else{
    		//能获取图片，文本跟随获取
    		if(StringUtil.isEmpty(selectedImage)||!selectedImage.equals(image)){//不一样表示上次或刚开始没选中过图片，或者前后两次选中的图片不是同一个
    			// selectedImage is updated before the agent runs and is cleared on failure, so a
    			// later call with the same image refetches it.
    			selectedImage=image;
    			//启动获取图片和文本Agent
    			getServerOrEmpDetailImgLocalAgent.setArguments(image, rightnImagePane.getWidth(), rightnImagePane.getHeight());
    			// The text fields are not touched here. onSucceeded writes the cached title and
    			// content once the load finishes, while onFailed leaves them as they were.
    			getServerOrEmpDetailImgLocalAgent.start();
    		}else{
    			if(!StringUtil.isEmpty(title)&&!title.equals("null")){
    				rightTitleTxFd.setText(title);
    			}if(!StringUtil.isEmpty(content)&&!content.equals("null")){
    				rightContentTxAr.setText(content);
    			}
    		}
    	}
    }
    
    /**设置右侧面板是否可编辑*/
    @Override
	public void setFocusable(boolean b){
    	// Controls focus only for the two editable right-hand inputs, so they can be made
    	// unreachable by keyboard without disabling them.
    	rightTitleTxFd.setFocusable(b);
    	rightContentTxAr.setFocusable(b);
    }
    
    private JFileChooser imgFileChooser;//选择图片的文件选择框
    /**初始化JFileChooser文件选择框对象*/
    private void initFileChooser(){
    	// Replaces the chooser created in initComponents. This instance is the one
    	// rightnImagePaneMouseClicked opens.
    	imgFileChooser=new JFileChooser();
    	// With the accept-all filter off and only one filter added, the dialog lists just files
    	// with these extensions, plus directories.
    	imgFileChooser.setAcceptAllFileFilterUsed(false);
        // Reset the file chooser to the default.
    	imgFileChooser.resetChoosableFileFilters();
        // Add the image file filter.
        FileFilter bothFilter = createFileFilter("JPEG and GIF Image Files",true, "jpg","png", "gif");
        imgFileChooser.addChoosableFileFilter(bothFilter);
    }
    
    /**
    * Creates a file filter.
    *
    * @see FileFilter
    */
    private FileFilter createFileFilter(String description,boolean enableFileNameFilter,String... extensions) {
        // When the flag is false, the given description is used unchanged.
        if (enableFileNameFilter) {
            description = createFileNameFilterDescriptionFromExtensions(description, extensions);
        }
        return new FileNameExtensionFilter(description, extensions);
    }
    
    /**
    * Creates the description for the <code>FileNameExtensionFilter</code> to be
    * used
    *
    * @param description the (optional) description to be used for the file filter
    * @param extensions the set of extensions to use for the filter
    *
    * @return the description for the <code>FileNameExtensionFilter</code>
    */
    private String createFileNameFilterDescriptionFromExtensions(String description,String[] extensions) {
        // Traced with ("Imgs", ["jpg","png"]): "Imgs (" becomes "Imgs (.jpg", then "Imgs (.jpg,
        // .png", then "Imgs (.jpg, .png)". A null description yields "(.jpg, .png)". At least one
        // extension is required, or extensions[0] throws.
        String fullDescription = (description == null) ? "(" : description + " (";
        // build the description from the extension list
        fullDescription +="."+extensions[0];
        for (int i = 1; i < extensions.length; i++) {
            fullDescription += ", .";
            fullDescription += extensions[i];
        }
        fullDescription += ")";
        return fullDescription;
    }

	/**
	 * Builds the widgets and GroupLayout constraints. Only the right-hand widgets, the hint label
	 * and jPanel1 are placed in this panel's own layout below.
	 */
	private void initComponents() {
        imgFileChooser = new JFileChooser();
        leftMgmtPane = new JPanel();
        leftImageMgmtPane = new JPanel();
        leftImagePane = new JPanel();
        leftnImagePane = new NImagePanel();
        leftWaitingPane = new NWaitingPanel();
        leftTextMgmtPane = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        leftTitleTxFd = new JTextField();
        jScrollPane1 = new JScrollPane();
        leftContentTxAr = new JTextArea();
        jLabel5 = new JLabel();
        jPanel1 = new JPanel();
        rightImageMgmtPane = new JPanel();
        rightnImagePane = new NImagePanel();
        rightWaitingPane = new NWaitingPanel();
        rightTitleTxFd = new JTextField();
        rightMgmtPane = new JPanel();
        rightContentTxAr = new JTextArea();

        leftImageMgmtPane.setLayout(new CardLayout());

        GroupLayout leftImagePaneLayout = new GroupLayout(leftImagePane);
        leftImagePane.setLayout(leftImagePaneLayout);
        leftImagePaneLayout.setHorizontalGroup(
            leftImagePaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(leftnImagePane, GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE)
        );
        leftImagePaneLayout.setVerticalGroup(
            leftImagePaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(leftnImagePane, GroupLayout.DEFAULT_SIZE, 246, Short.MAX_VALUE)
        );

        // Card names mirror the right-hand pair, "CONTENT" for the picture and "WAIT" for the
        // spinner.
        leftImageMgmtPane.add(leftImagePane, "CONTENT");
        leftImageMgmtPane.add(leftWaitingPane, "WAIT");

        jLabel1.setText("文本标题：");

        jLabel2.setText("文本内容：");

        leftContentTxAr.setColumns(20);
        leftContentTxAr.setLineWrap(true);
        leftContentTxAr.setRows(5);
        jScrollPane1.setViewportView(leftContentTxAr);

        GroupLayout leftTextMgmtPaneLayout = new GroupLayout(leftTextMgmtPane);
        leftTextMgmtPane.setLayout(leftTextMgmtPaneLayout);
        leftTextMgmtPaneLayout.setHorizontalGroup(
            leftTextMgmtPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(leftTextMgmtPaneLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(leftTextMgmtPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(leftTextMgmtPaneLayout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(0, 0, 0)
                        .addComponent(leftTitleTxFd))
                    .addGroup(leftTextMgmtPaneLayout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addGap(0, 0, 0)
                        .addComponent(jScrollPane1)))
            )
        );
        leftTextMgmtPaneLayout.setVerticalGroup(
            leftTextMgmtPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(leftTextMgmtPaneLayout.createSequentialGroup()
                .addGroup(leftTextMgmtPaneLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(leftTitleTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(leftTextMgmtPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 126, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );

        GroupLayout leftMgmtPaneLayout = new GroupLayout(leftMgmtPane);
        leftMgmtPane.setLayout(leftMgmtPaneLayout);
        leftMgmtPaneLayout.setHorizontalGroup(
            leftMgmtPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(leftMgmtPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(leftMgmtPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(leftImageMgmtPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(leftTextMgmtPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );
        leftMgmtPaneLayout.setVerticalGroup(
            leftMgmtPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(leftMgmtPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(leftImageMgmtPane, GroupLayout.PREFERRED_SIZE, 246, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(leftTextMgmtPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("点击添加图片");

        // Keeps the image holder at least 100×100 so the clickable picture cannot collapse to
        // nothing.
        jPanel1.setMinimumSize(new Dimension(100, 100));

        rightImageMgmtPane.setLayout(new CardLayout());

        // A click anywhere on the picture opens the file chooser.
        rightnImagePane.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                rightnImagePaneMouseClicked(evt);
            }
        });
        // wrap.show in the agent listener switches between exactly these two names, so renaming a
        // card here breaks those calls.
        rightImageMgmtPane.add(rightnImagePane, "CONTENT");
        rightImageMgmtPane.add(rightWaitingPane, "WAIT");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(rightImageMgmtPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(rightImageMgmtPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        rightMgmtPane.setLayout(new BorderLayout());

        rightContentTxAr.setColumns(20);
        rightContentTxAr.setLineWrap(true);
        rightContentTxAr.setRows(5);
        // A minimum height keeps room for several lines of content even when the panel is
        // squeezed.
        rightContentTxAr.setMinimumSize(new Dimension(104, 150));

        // Stacks, top to bottom, the image holder, hint label, title field and content area.
        // rightMgmtPane sits in a separate parallel group with flexible gaps, so it shares the
        // same space, centred.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(rightTitleTxFd)
            .addComponent(jLabel5, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addComponent(rightContentTxAr, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 0, Short.MAX_VALUE)
                    .addComponent(rightMgmtPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE))
            )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(rightTitleTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(rightContentTxAr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 0, Short.MAX_VALUE)
                    .addComponent(rightMgmtPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE))
            )
        );
    }

    /**
     * Only an approved dialog with a selected file goes on to the size check. Cancelling changes
     * nothing.
     */
    private void rightnImagePaneMouseClicked(MouseEvent evt) {
    	//显示文件选择对话框,并弹出文件选择框
        int returnVal = imgFileChooser.showOpenDialog(this);
        
        //获取选择的图片，并通知监听器
        if (returnVal == JFileChooser.APPROVE_OPTION) {
        	// Any exception while reading the file is printed and swallowed. The label and the
        	// stored file keep their previous state.
        	try{
	        	//通过文件选择框获取用户选择的文件
	        	File imageFile = imgFileChooser.getSelectedFile();
	            if (imageFile != null ) {
	            	// The file is stored only after it passes the size check.
	            	// 5242880 is 5 × 1024 × 1024 bytes, so a file of exactly 5 MiB passes. A
	            	// larger file is not kept, and listeners are not notified.
	            	if(imageFile.length()>5242880L){//超过5M
	            		// The error text stays until a later accepted pick or a successful load
	            		// resets it. headPortraitImgFile keeps its earlier value, if any.
	            		jLabel5.setText("图片大小不能超过5M");
	            		jLabel5.setForeground(NLAFTheme.THEME_COLOR_ERROR_DARK);
	            	}else{
	            		headPortraitImgFile=imageFile;
	            		// Unlike the document listeners, this event carries the real file path
	            		// alongside the current trimmed texts.
	            		fireOnImageAndTextEdit(headPortraitImgFile.getPath(),rightTitleTxFd.getText().trim(),rightContentTxAr.getText().trim(),GENERATE_HTML);
	            		jLabel5.setText("点击修改图片");
	            		jLabel5.setForeground(Jk2cloudShopTheme.tipsMsgColor);
	            		repaint();
	            	}
	            }
        	}catch(Exception ex){
				ex.printStackTrace();
        	}
        }
    }
    
    /**将当前图片路径、标题和内容通知给监听器*/
    public void initInfo(){
    	String pathStr="";
    	if(headPortraitImgFile!=null&&!StringUtil.isEmpty(headPortraitImgFile.getPath())){
    		pathStr=headPortraitImgFile.getPath();
    	}
    	fireOnImageAndTextEdit(pathStr,rightTitleTxFd.getText().trim(),rightContentTxAr.getText().trim(),GENERATE_HTML);
    }

    
    /**
     * contains relies on equals, so registering the same listener twice keeps one entry.
     */
    public void addPaneSelectedListener(ImageAndTextEditListener lis){
    	if(!imageAndTextEditListeners.contains(lis)){
    		this.imageAndTextEditListeners.add(lis);
    	}
    }
    
    /**
     * Listeners are called in registration order on the calling thread. An exception from one
     * stops delivery to the rest.
     */
    private void fireOnImageAndTextEdit(String imagePath,String title,String content,String html){
    	for(ImageAndTextEditListener lis:imageAndTextEditListeners){
    		lis.onImageAndTextEdit(imagePath,title, content, html);
    	}
    }
    
    // Variables declaration - do not modify
    private JScrollPane jScrollPane1;
    private JTextArea leftContentTxAr;
    private JPanel leftImageMgmtPane;
    private JPanel leftImagePane;
    private JPanel leftMgmtPane;
    private NImagePanel leftnImagePane;
    private JPanel leftTextMgmtPane;
    private JTextField leftTitleTxFd;
    private NWaitingPanel leftWaitingPane;
    private JPanel jPanel1;
    private JTextArea rightContentTxAr;
    private JPanel rightImageMgmtPane;
    private JPanel rightMgmtPane;
    private NImagePanel rightnImagePane;
    private NWaitingPanel rightWaitingPane;
    private JTextField rightTitleTxFd;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel5;
    // End of variables declaration
    
    /**获取详情页介绍图片Agent的监听器*/
    private AgentListener<Image> getServerOrEmpDetailImgLocalAgentLis=new AgentListener<Image>(){
        // Disables the text inputs and shows the indeterminate waiting card until the load ends.
        @Override
        public void onStarted(long seq) {
            setModuleEnabled(false);
            rightWaitingPane.setIndeterminate(true);
            rightWaitingPane.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            wrap.show("WAIT");
        }

        @Override
    	public void onSucceeded(Image result, long seq) {
        	setModuleEnabled(true);
        	if(result!=null){
        		rightnImagePane.setImage(result);
                jLabel5.setText("点击修改图片");
                jLabel5.setForeground(Jk2cloudShopTheme.tipsMsgColor);
        	}
			if(!StringUtil.isEmpty(title)&&!title.equals("null")){//表示前端传来的文本标题不为空
    			rightTitleTxFd.setText(title);
    		}if(!StringUtil.isEmpty(content)&&!content.equals("null")){//表示前端传来的文本内容不为空
    			rightContentTxAr.setText(content);
    		}
            rightWaitingPane.setIndeterminate(false);
            wrap.show("CONTENT");
        }

        @Override
    	public void onFailed(String errMsg , int errCode , long seq) {
        	selectedImage=null;
        	setModuleEnabled(true);
            rightWaitingPane.setIndeterminate(false);
            wrap.show("CONTENT");
        }
    };
    
    /**设置模块可用状态*/
    public void setModuleEnabled(boolean b){
    	rightTitleTxFd.setEnabled(b);
    	rightContentTxAr.setEnabled(b);
    }
}

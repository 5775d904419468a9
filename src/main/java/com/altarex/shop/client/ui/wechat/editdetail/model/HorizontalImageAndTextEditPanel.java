/*
 * Edits a two-column image-and-text block: two ImageAndTextEditPanel children sit side by side,
 * and each edit they report becomes one HTML fragment. A child edit fills the title and content
 * placeholders of the child's template, then starts that side's upload agent. The agent's success
 * or failure callback fills the image placeholder and calls replaceAllHtml. replaceAllHtml wraps
 * both halves in GENERATE_HTML and notifies the registered listeners with the combined HTML and
 * ';'-joined image, title and content strings. The arrays generateImages, generateTitles and
 * generateContents are shared by both sides, index 0 for left and 1 for right, and use the text
 * "null" for a missing value.
 */
package com.altarex.shop.client.ui.wechat.editdetail.model;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.wechat.editditail.UploadDetailImage4LocalAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.wechat.editditail.HorizontalImageAndTextEditListener;
import com.altarex.shop.client.listener.wechat.editditail.ImageAndTextEditListener;
import com.altarex.shop.client.ui.wechat.editdetail.DetailConst;
import com.altarex.shop.client.ui.wechat.editdetail.EditDetail4WechatPanel;
import com.mitavio.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * 全幅小图文编辑面板
 *
 */
public class HorizontalImageAndTextEditPanel extends JPanel {
	
	/**
	 * Marker inside GENERATE_HTML that replaceAllHtml swaps for the left half's HTML;
	 * GENERATE_RIGHT does the same for the right half. Both are non-final, but GENERATE_HTML was
	 * built from their values at class load, so reassigning them would leave markers that are
	 * never replaced.
	 */
	public static String GENERATE_LEFT = "GENERATE_LEFT";
	public static String GENERATE_RIGHT = "GENERATE_RIGHT";
	
	/**
	 * Each half's HTML with its title and content filled, and with its image filled once an upload
	 * callback has run; replaceAllHtml reads both.
	 */
	private String leftGenerateHtml = "";
	private String rightGenerateHtml = "";
	
	/**
	 * Both markers sit directly next to each other, so the result is the left half immediately
	 * followed by the right half inside one div.
	 */
	public static final String GENERATE_HTML = "<div class='image_and_text'>"+GENERATE_LEFT+""+GENERATE_RIGHT+"</div>";
	
	/**
	 * One upload agent per side, reused for every edit on that side: its path is reset and it is
	 * started again each time.
	 */
	private UploadDetailImage4LocalAgent leftUploadDetailImageLocalAgent = null;
	private UploadDetailImage4LocalAgent rightUploadDetailImageLocalAgent = null;
	// 侦听器列表
	private List<HorizontalImageAndTextEditListener> horizontalImageAndTextEditListeners ;
	
	/**
	 * The literal text "null" marks a missing value so the ';'-joined strings built in
	 * replaceAllHtml always keep two positions, e.g. {"a.jpg","null"} becomes "a.jpg;null".
	 */
	private String[] generateImages = new String[]{"null", "null"};
	private String[] generateTitles = new String[]{"null", "null"};
	private String[] generateContents = new String[]{"null", "null"};
	
	private String leftImageName = "";
	private String rightImageName = "";
	private String leftTitle = "";
	private String rightTitle = "";
	private String leftContent = "";
	private String rightContent = "";
	
	private String companyId = ClientContext.getCompanyInfo() != null && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId())? ClientContext.getCompanyInfo().getId() : "";
	
    /**
     * Order matters: initComponents creates the child panes that initAgentAndListeners registers
     * on, and initUI creates the listener list before any callback can fire.
     */
    public HorizontalImageAndTextEditPanel() {
        initComponents();
        initUI();
        initAgentAndListeners();
    }
    
    /**
     * 界面初始化
     */
    private void initUI(){
    	horizontalImageAndTextEditListeners = Collections.synchronizedList(new ArrayList<HorizontalImageAndTextEditListener>());
    }
    
    /**
     * agent处理
     */
    private void initAgentAndListeners(){
    	leftUploadDetailImageLocalAgent = new UploadDetailImage4LocalAgent();
		leftUploadDetailImageLocalAgent.addListener(leftUploadDetailImageLocalAgentLis);
		rightUploadDetailImageLocalAgent = new UploadDetailImage4LocalAgent();
		rightUploadDetailImageLocalAgent.addListener(rightUploadDetailImageLocalAgentLis);
		
		leftImageAndTextEditPane.addPaneSelectedListener(new ImageAndTextEditListener() {
			@Override
			public void onImageAndTextEdit(String iamgePath, String title, String content, String html) {
				leftReplaceHtml(iamgePath, title, content, html);
			}
		});
		
		rightImageAndTextEditPane.addPaneSelectedListener(new ImageAndTextEditListener() {
			@Override
			public void onImageAndTextEdit(String iamgePath, String title, String content, String html) {
				rightReplaceHtml(iamgePath, title, content, html);
			}
		});
    }
    
    /**
     * 初始化数据
     */
    public Map<String, String> setImageAndTitleAndContent(String images, String titles, String contents){
    	Map<String, String> leftAndRightHtmlMap = new HashMap<String, String>();
    	// If any of the three strings is empty, an empty map is returned and all state is left
    	// unchanged.
    	if (StringUtil.isEmpty(images)||StringUtil.isEmpty(titles)||StringUtil.isEmpty(contents)) {
    		return leftAndRightHtmlMap;
		}
		String companyId = ClientContext.getCompanyInfo() != null && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId())? ClientContext.getCompanyInfo().getId() : "";
    	// Each string is ';'-joined with the left part first. Indices 0 and 1 are read below, so
    	// each must split into at least two parts; String.split drops trailing empty parts, so
    	// "a;" yields only one.
    	String[] imageArray = images.split(";");
    	String[] titleArray = titles.split(";");
    	String[] contentArray = contents.split(";");
    	// The split arrays replace the shared ones, so later edits write into them; any parts
    	// beyond index 1 are kept but never appear in replaceAllHtml's output.
    	this.generateImages = imageArray;
    	this.generateTitles = titleArray;
    	this.generateContents = contentArray;
    	
    	// The child pane shows the loaded values, while the left HTML is built here from the
    	// template directly, without going through an upload.
    	leftImageAndTextEditPane.setImageAndTitleAndContent(imageArray[0], titleArray[0], contentArray[0]);
    	String leftHtml = ImageAndTextEditPanel.GENERATE_HTML;
    	leftHtml = fillImagePlaceholder(leftHtml, companyId, imageArray[0]);
		// An empty or "null" title clears the placeholder instead of printing the word.
		if(!StringUtil.isEmpty(titleArray[0])&&!titleArray[0].equals("null")){
			leftHtml = leftHtml.replace(ImageAndTextEditPanel.GENERATE_TITLE, titleArray[0]);
		}else {
			leftHtml = leftHtml.replace(ImageAndTextEditPanel.GENERATE_TITLE, "");
		}
		if(!StringUtil.isEmpty(contentArray[0])&&!contentArray[0].equals("null")){
			leftHtml = leftHtml.replace(ImageAndTextEditPanel.GENERATE_CONTENT, contentArray[0]);
		}else {
			leftHtml = leftHtml.replace(ImageAndTextEditPanel.GENERATE_CONTENT, "");
		}
		leftGenerateHtml = leftHtml;
		String rightHtml = ImageAndTextEditPanel.GENERATE_HTML;
		rightImageAndTextEditPane.setImageAndTitleAndContent(imageArray[1], titleArray[1], contentArray[1]);
		rightHtml = fillImagePlaceholder(rightHtml, companyId, imageArray[1]);
    	if(!StringUtil.isEmpty(titleArray[1])&&!titleArray[1].equals("null")){
    		rightHtml = rightHtml.replace(ImageAndTextEditPanel.GENERATE_TITLE, titleArray[1]);
    	}else {
    		rightHtml = rightHtml.replace(ImageAndTextEditPanel.GENERATE_TITLE, "");
		}
    	if(!StringUtil.isEmpty(contentArray[1])&&!contentArray[1].equals("null")){
    		rightHtml = rightHtml.replace(ImageAndTextEditPanel.GENERATE_CONTENT, contentArray[1]);
    	}else {
    		rightHtml = rightHtml.replace(ImageAndTextEditPanel.GENERATE_CONTENT, "");
		}
    	rightGenerateHtml = rightHtml;
    	// The returned map holds both halves under these two keys; replaceAllHtml then also sends
    	// the combined HTML to the listeners.
    	leftAndRightHtmlMap.put("leftGenerateHtml", leftGenerateHtml);
    	leftAndRightHtmlMap.put("rightGenerateHtml", rightGenerateHtml);
    	//生成html替换参数
		replaceAllHtml();
		return leftAndRightHtmlMap;
    }
    
    /**
     * 替换html
     * @param html
     */
    private void leftReplaceHtml(String iamgePath, String title, String content, String html){
    	// Title and content go into the template and into index 0 of the shared arrays; an empty
    	// or "null" value is stored as "null" and removes its placeholder.
    	if(!StringUtil.isEmpty(title)&&!title.equals("null")){
    		generateTitles[0] = title;
        	html = html.replace(ImageAndTextEditPanel.GENERATE_TITLE, title);
    	}else {
    		generateTitles[0] = "null";
        	html = html.replace(ImageAndTextEditPanel.GENERATE_TITLE, "");
		}
    	if(!StringUtil.isEmpty(content)&&!content.equals("null")){
    		generateContents[0] = content;
        	html = html.replace(ImageAndTextEditPanel.GENERATE_CONTENT, content);
    	}else {
    		generateContents[0] = "null";
        	html = html.replace(ImageAndTextEditPanel.GENERATE_CONTENT, "");
		}
    	// The image placeholder is still in this HTML. It is filled, and listeners are told, only
    	// from the upload callbacks, once the upload succeeds or fails.
    	leftGenerateHtml = html;
		// The agent's callbacks read leftGenerateHtml, so it has to be stored before the agent is
		// started.
		leftUploadDetailImageLocalAgent.setImagePath(iamgePath);
		leftUploadDetailImageLocalAgent.start();
    }
    
    /**
     * 替换html
     * @param html
     */
    private void rightReplaceHtml(String iamgePath, String title, String content, String html){
    	// Mirrors leftReplaceHtml for index 1 and the right agent, so the image placeholder stays
    	// in rightGenerateHtml until a right upload callback fills it.
    	if(!StringUtil.isEmpty(title)&&!title.equals("null")){
    		generateTitles[1] = title;
        	html = html.replace(ImageAndTextEditPanel.GENERATE_TITLE, title);
    	}else {
    		generateTitles[1] = "null";
        	html = html.replace(ImageAndTextEditPanel.GENERATE_TITLE, "");
		}
    	if(!StringUtil.isEmpty(content)&&!content.equals("null")){
    		generateContents[1] = content;
        	html = html.replace(ImageAndTextEditPanel.GENERATE_CONTENT, content);
    	}else {
    		generateContents[1] = "null";
        	html = html.replace(ImageAndTextEditPanel.GENERATE_CONTENT, "");
		}
    	rightGenerateHtml = html;
		rightUploadDetailImageLocalAgent.setImagePath(iamgePath);
		rightUploadDetailImageLocalAgent.start();
    }
    
    /**
     *封装set方法
     */
	@Override
	public void setFocusable(boolean b) {
		// Focusability is forwarded to both children; super is not called, so this panel's own
		// focusable flag does not change.
		leftImageAndTextEditPane.setFocusable(b);
		rightImageAndTextEditPane.setFocusable(b);
	}
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        leftImageAndTextEditPane = new ImageAndTextEditPanel();
        rightImageAndTextEditPane = new ImageAndTextEditPanel();

        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.LINE_AXIS));

        // Places the two children side by side, each stretchable to any width with a related-size
        // gap between them, and centers them vertically against each other.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(leftImageAndTextEditPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(rightImageAndTextEditPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(rightImageAndTextEditPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(leftImageAndTextEditPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                )
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Adds a listener once; a listener already in the list, compared by equals, is not added
     * again.
     */
    public void addPaneSelectedListener(HorizontalImageAndTextEditListener lis){
		if(!this.horizontalImageAndTextEditListeners.contains(lis)){
			this.horizontalImageAndTextEditListeners.add(lis);
		}
	}
	
	/**
	 * 编辑组修改触发
	 * @param html 组合结果
	 */
	private void fireOnHorizontalImageAndTextEdit(String imageName, String title, String content, String html){
		// Listeners are called in the order they were added, on the calling thread.
		for(HorizontalImageAndTextEditListener lis:horizontalImageAndTextEditListeners){
			lis.onHorizontalImageAndTextEdit(imageName, title, content, html);
		}
	}
    
    /**
     * 上传图片回调
     */
    private AgentListener<Map<String, String>> leftUploadDetailImageLocalAgentLis = new AgentListener<Map<String, String>>() {
		@Override
		public void onStarted(long seq) {
		}

		@Override
		public void onSucceeded(Map<String, String> result, long seq) {
			// An empty fileName in the result falls back to the current left image, so the
			// placeholder can still be filled.
			String fileName = !StringUtil.isEmpty(result.get("fileName")) ? result.get("fileName") : generateImages[0];
        	// Here the company id comes from the upload result, not from ClientContext as it does
        	// in onFailed.
        	String companyId = result.get("companyId");
        	leftImageAndTextEditPane.setImageAndTitleAndContent(fileName, null, null);
        	// When the image changes, the old name is queued once in
        	// EditDetail4WechatPanel.waitRemoveImages; e.g. old "a.jpg" with new "b.jpg" queues
        	// "a.jpg", while re-uploading "a.jpg" over "a.jpg" queues nothing.
        	if (!StringUtil.isEmpty(generateImages[0])&&!StringUtil.isEmpty(fileName)&&!generateImages[0].equals(fileName)&&!EditDetail4WechatPanel.waitRemoveImages.contains(generateImages[0])) {
        		EditDetail4WechatPanel.waitRemoveImages.add(generateImages[0]);
			}
        	// The new name must be stored before replaceAllHtml so that the joined image string
        	// reports it.
        	generateImages[0] = fileName;
        	leftGenerateHtml = fillImagePlaceholder(leftGenerateHtml, companyId, fileName);
        	replaceAllHtml();
		}
		
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// The previous image is kept and the placeholder is filled from it, or cleared.
			String companyId = ClientContext.getCompanyInfo() != null && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId())? ClientContext.getCompanyInfo().getId() : "";
			// generateImages[0] is not changed, so listeners receive the same image string as
			// before the edit.
			leftGenerateHtml = fillImagePlaceholder(leftGenerateHtml, companyId, generateImages[0]);
			replaceAllHtml();
		}};
		//上传图片回调
	private AgentListener<Map<String, String>> rightUploadDetailImageLocalAgentLis = new AgentListener<Map<String, String>>() {
		@Override
		public void onStarted(long seq) {
		}

		@Override
		public void onSucceeded(Map<String, String> result, long seq) {
			// Same steps as the left success callback, applied to index 1 and the right pane.
			String fileName = !StringUtil.isEmpty(result.get("fileName")) ? result.get("fileName") : generateImages[1];
        	String companyId = result.get("companyId");
        	rightImageAndTextEditPane.setImageAndTitleAndContent(fileName, null, null);
        	// Queues the replaced right image once, using the same rule as the left side except
        	// that fileName is not tested for emptiness.
        	if(!StringUtil.isEmpty(generateImages[1])&&!generateImages[1].equals(fileName)&&!EditDetail4WechatPanel.waitRemoveImages.contains(generateImages[1])) {
        		EditDetail4WechatPanel.waitRemoveImages.add(generateImages[1]);
			}
        	generateImages[1] = fileName;
        	rightGenerateHtml = fillImagePlaceholder(rightGenerateHtml, companyId, fileName);
        	replaceAllHtml();
		}
		
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// As on the left: the previous right image is kept and used to fill or clear the
			// placeholder.
			String companyId = ClientContext.getCompanyInfo() != null && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId())? ClientContext.getCompanyInfo().getId() : "";
			rightGenerateHtml = fillImagePlaceholder(rightGenerateHtml, companyId, generateImages[1]);
			replaceAllHtml();
		}};
    
    /**
     * The local path of image is substituted for the image placeholder only when both a company
     * id and a real file name exist. Otherwise the placeholder is cleared, so the final HTML never
     * holds the raw marker.
     */
    private static String fillImagePlaceholder(String html, String companyId, String image){
    	if(!StringUtil.isEmpty(companyId)&&!StringUtil.isEmpty(image)&&!image.equals("null")){
    		//本地路径替换
    		return html.replace(ImageAndTextEditPanel.GET_IMAGE_SERVLET, DetailConst.replaceDetailImageLocalPath(companyId, image));
    	}
    	return html.replace(ImageAndTextEditPanel.GET_IMAGE_SERVLET, "");
    }
    
    /**
     * 替换所有的html
     */
    public void replaceAllHtml(){
    	// Each call starts from a fresh copy of the wrapper, so repeated calls never replace into
    	// an already filled string. Example: left "<p>L</p>" with an empty right gives "<div
    	// class='image_and_text'><p>L</p></div>".
    	String generateHtml = GENERATE_HTML;
    	if(!StringUtil.isEmpty(leftGenerateHtml)){
    		generateHtml = generateHtml.replace(GENERATE_LEFT, leftGenerateHtml);
    	}else {
    		generateHtml = generateHtml.replace(GENERATE_LEFT, "");
		}
    	if(!StringUtil.isEmpty(rightGenerateHtml)){
    		generateHtml = generateHtml.replace(GENERATE_RIGHT, rightGenerateHtml);
    	}else {
    		generateHtml = generateHtml.replace(GENERATE_RIGHT, "");
    	}
    	// Listeners get ';'-joined strings in the same form setImageAndTitleAndContent accepts, so
    	// these values can be passed back to it.
    	String imageStr = generateImages[0]+";"+generateImages[1];
    	String titleStr = generateTitles[0]+";"+generateTitles[1];
    	String contentStr = generateContents[0]+";"+generateContents[1];
    	fireOnHorizontalImageAndTextEdit(imageStr, titleStr, contentStr, generateHtml);
    	this.repaint();
    }
    
    /**
	 * 设置模块状态
	 */
	public void setModuleEnabled(boolean b){
		// Enabling or disabling always applies to both children together.
		leftImageAndTextEditPane.setModuleEnabled(b);
		rightImageAndTextEditPane.setModuleEnabled(b);
	}
	
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel jPanel1;
    private ImageAndTextEditPanel leftImageAndTextEditPane;
    private ImageAndTextEditPanel rightImageAndTextEditPane;
    // End of variables declaration//GEN-END:variables

}

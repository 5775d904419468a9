/*
 * Builds a dialog panel for editing the detail page of either an employee or a service item. The
 * layout has a web view on the left, a stack of module editors in the middle and a phone-style
 * HTML preview on the right. The constructor puts the item's own info panel at index 0 of the
 * editor stack. An agent then loads the saved modules and appends one EditModelMgmtPanel per
 * module after it. Every edit, whether in the info panel or in a module, leads to
 * generateDetailHtml, which rebuilds the module list and merges the module HTML into the item's
 * page template for the preview. OK validates the form, uploads the HTML, modules and head image,
 * and closes the dialog with the saved object; Cancel clears pending images through the two static
 * lists before closing.
 */
package com.altarex.shop.client.ui.wechat.editdetail;

import com.altarex.common.enums.editdetail.ModelTypeEnum;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.wechat.editditail.QueryDetailModelsBySelectedIdAndTypeAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.UpdateWeChatEmployeeListener;
import com.altarex.shop.client.listener.UpdateWeChatServerInfoListener;
import com.altarex.shop.client.listener.wechat.editditail.EditModelSelectedListener;
import com.altarex.shop.client.listener.wechat.editditail.GenerateHtmlListener;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.ui.wechat.PhoneViewPanel;
import com.altarex.shop.client.ui.wechat.UpdateWeChatEmployeePanel;
import com.altarex.shop.client.ui.wechat.UpdateWeChatServerInfoPanel;
import com.altarex.shop.client.ui.wechat.editdetail.model.EditModelMgmtPanel;
import com.altarex.shop.client.util.HtmlUtil;
import com.altarex.shop.common.model.editdetail.EditDetailModelWrap;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.WindowConstants;

/**
 * 微信技师和服务详情编辑面板
 */
public class EditDetail4WechatPanel extends JPanel {

	
	/**
	 * Created in initUI as the CONTENT card of previewPane; generateDetailHtml writes into it, so
	 * it must exist before that method is first called.
	 */
	private PhoneViewPanel phoneViewPane;
	/**
	 * Set from the employee's job number or the service's number, and handed to the query agent as
	 * the key for the saved modules.
	 */
	private String selectedId; //记录点击的是哪个技师或服务,用于朋友圈详情表的插入
	/**
	 * Must equal EMPLOYEE or SERVERINFO for the info panel, the dialog title and the save branches
	 * to run; any other value adds no info panel, and OK then saves nothing.
	 */
	private String empOrSer; //点击的是技师还是服务的标志
	private Employee selectedEmployee;
	private ServerInfo selectedServerInfo;
	/**
	 * Template carrying the DETAIL_HTML_STYLE and DETAIL_HTML tokens that generateDetailHtml fills
	 * in; it is rebuilt whenever the info panel reports an edit.
	 */
	private String beforeHtml; //技师和服务栏目上的项目HTML(不包含底部的详情HTML)
	/**
	 * Replaced with a fresh list on every generateDetailHtml call, so a reference taken earlier
	 * does not see later edits.
	 */
	private List<EditDetailModelWrap> editDetailModelWraps = new ArrayList<>(); //详情的所有模块
	private QueryDetailModelsBySelectedIdAndTypeAgent queryDetailModelsBySelectedIdAndTypeAgent; //查询详情模块类
	/**
	 * wrap switches the cards on the editor side and rightWrap those on the preview side; both are
	 * created in initUI.
	 */
	private CardLayoutWrapper wrap;
	private CardLayoutWrapper rightWrap;
	/**
	 * Stays null until the info panel reports a new image, and is passed as it stands to the
	 * upload on save.
	 */
	private File employeeHeadPortraitImgFile = null; //技师头像图片
	private File serverInfoHeadPortraitImgFile = null; //服务头像图片
	public static String EMPLOYEE = "employee"; //技师标识
	public static String SERVERINFO = "serverInfo"; //服务标识
	private JPopupMenu pop = null; //插入模块
	/**
	 * Static, so this list is shared by every instance of this panel; on cancel its entries are
	 * merged into waitRemoveImages.
	 */
	public static List<String> waitUploadImages = new ArrayList<>(); //等待上传的商图片信息
	/**
	 * Also static and shared; on cancel it collects its own entries plus the unsaved uploads
	 * before it is handed to cancelEditDetail.
	 */
	public static List<String> waitRemoveImages = new ArrayList<>(); //等待删除的详情模块的图片信息
	
	private UpdateWeChatEmployeePanel updateWeChatEmployeePane;
	private UpdateWeChatServerInfoPanel updateWeChatServerInfoPane;
	
	/**
	 * The call order matters. initComponents creates nScrollablePaneEdit, and the info panel then
	 * takes index 0 in it. initUI creates the card wrappers and the preview that the agent
	 * listener and generateDetailHtml use. Only after that is the query agent started and a first
	 * preview rendered from the info template.
	 */
	public EditDetail4WechatPanel(String empOrSer, Object obj) {
		initComponents();
		initEmployeeOrServerInfoPane(empOrSer, obj); //初始化技师和服务栏目编辑页
		initUI();
		initAgentAndListener();
		generateDetailHtml();
		revalidate();
		repaint();
	}
	
	/**
	 * 初始化技师和服务栏目编辑页
	 * 
	 * @param empOrSer 标识是技师还是服务
	 * @param obj 技师对象或服务对象
	 */
	private void initEmployeeOrServerInfoPane(String empOrSer, Object obj) {
		// A blank type or a null object skips all setup and leaves selectedId and beforeHtml null;
		// the object is cast according to the type, so a mismatched pair throws
		// ClassCastException.
		if (!StringUtil.isEmpty(empOrSer) && null != obj) {
			this.empOrSer = empOrSer;
			if (empOrSer.equals(EMPLOYEE)) {
				selectedEmployee = (Employee) obj;
				selectedId = selectedEmployee.getJobNumber();
				beforeHtml = HtmlUtil.convertEmployeeInfoNotDetailHtml(selectedEmployee); //技师栏目的HTML
				
				updateWeChatEmployeePane = new UpdateWeChatEmployeePanel(selectedEmployee); //技师编辑页
				// Each info edit replaces the stored employee and image file, rebuilds the
				// template and re-renders the preview, so the preview follows the form.
				updateWeChatEmployeePane.addUpdateWeChatEmployeeListener(new UpdateWeChatEmployeeListener() {
					
					@Override
					public void onUpdateWeChatEmployee(Employee employee, File imgFile) {
						selectedEmployee = employee;
						employeeHeadPortraitImgFile = imgFile;
						beforeHtml = HtmlUtil.convertEmployeeInfoNotDetailHtml(selectedEmployee); //重新生成项目HTML
						generateDetailHtml();
						revalidate();
						repaint();
					}
				});
				// Added first, so it sits at index 0; every loop over nScrollablePaneEdit starts
				// at 1 to skip it.
				nScrollablePaneEdit.add(updateWeChatEmployeePane);
			} else if (empOrSer.equals(SERVERINFO)) {
				selectedServerInfo = (ServerInfo) obj;
				selectedId = selectedServerInfo.getServerNum();
				beforeHtml = HtmlUtil.convertServiceInfoNotDetailHtml(selectedServerInfo);
				
				updateWeChatServerInfoPane = new UpdateWeChatServerInfoPanel(selectedServerInfo);
				updateWeChatServerInfoPane.addUpdateWeChatServerInfoListener(new UpdateWeChatServerInfoListener() {
					
					@Override
					public void onUpdateWeChatServerInfo(ServerInfo serverInfo, File imgFile) {
						selectedServerInfo = serverInfo;
						serverInfoHeadPortraitImgFile = imgFile;
						beforeHtml = HtmlUtil.convertServiceInfoNotDetailHtml(selectedServerInfo);
						generateDetailHtml();
						revalidate();
						repaint();
					}
				});
				// Takes the same index 0 position as the employee panel.
				nScrollablePaneEdit.add(updateWeChatServerInfoPane);
			}
		}
	}
	
	/**
	 * Wraps the CardLayout panels so the WAIT, EMPTY and CONTENT cards can be switched by name,
	 * loads the web view, makes both scrollable panels stack vertically at viewport width, and
	 * builds the insert popup.
	 */
	private void initUI() {
		wrap = new CardLayoutWrapper(editPane);
		rightWrap = new CardLayoutWrapper(previewPane);
		
		// The web view is initialized before the URL from ClientContext is loaded into it.
		fxWebViewPanel1.initWebView();
		fxWebViewPanel1.lodeByUrl(ClientContext.getEmployeeOrServerInfoDetailUrl()); //加载技师或服务详情网页
		
		NComponentStyleTool.setDropDownIconVisible(insertionBtn, true);
		
		phoneViewPane = new PhoneViewPanel();
		// Registers the preview under CONTENT, the card that rightWrap.show("CONTENT") selects
		// after loading or inserting.
		previewPane.add(phoneViewPane, "CONTENT");
		//新建面板滚动条
		nScrollablePane.setLayout(new BoxLayout2(nScrollablePane, BoxLayout.Y_AXIS));
		nScrollablePane.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		//编辑面板滚动条
		nScrollablePaneEdit.setLayout(new BoxLayout2(nScrollablePaneEdit, BoxLayout.Y_AXIS));
		nScrollablePaneEdit.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);

		//（插入）新建模块组件
		pop = new JPopupMenu();
		// Picking a type in this list appends a blank module with no image, title or content and
		// image size 0.25, switches both sides to their content cards and closes the popup.
		ModelListPanel modelListPane = new ModelListPanel();
		modelListPane.addPaneSelectedListener(new EditModelSelectedListener() {
			
			@Override
			public void onSelected() {
				
			}
			
			@Override
			public void onBtnAction(ModelTypeEnum modelTypeEnum) {
				createEditModelMgmtPanel(modelTypeEnum, null, 0.25, null, null); //新建详情模块
				wrap.show("CONTENT");
				rightWrap.show("CONTENT"); //显示预览面板和保存面板
				revalidate();
				repaint();
				pop.setVisible(false);
			}
		});
		pop.add(modelListPane);
	}
	
	/**
	 * 根据模块类型，显示模块对应的图片
	 * 
	 * @param typeEnum 设置模块类型
	 * @param modelItemPane 设置图片位置
	 * @param normalOrClicked 设置图片（普通或点击状态）
	 */
	public void setModelPanelImageByType(ModelTypeEnum typeEnum, ModelItemPanel modelItemPane, String normalOrClicked) {
		// Builds a resource name from the type and the state suffix; for example, onlyText with
		// "clicked" gives only-text-clicked.png. A type outside the six cases leaves the name
		// empty. normalOrClicked must be non-null because it is compared with equals, and only the
		// "normal" state is stored as the default image.
		if (null != typeEnum) {
			String panelImageName = "";
			switch (typeEnum) {
				case onlyImage:
					panelImageName = "only-image-" + normalOrClicked + ".png";
					break;
				case onlyText:
					panelImageName = "only-text-" + normalOrClicked + ".png";
					break;
				case leftImageRightText:
					panelImageName = "left-image-rigth-test-" + normalOrClicked + ".png";
					break;
				case leftTextRightImage:
					panelImageName = "left-text-right-image-" + normalOrClicked + ".png";
					break;
				case titleAndContent:
					panelImageName = "title-and-content-" + normalOrClicked + ".png";
					break;
				case horizontalImageAndText:
					panelImageName = "horizontal-image-and-text-" + normalOrClicked + ".png";
					break;
			}
			modelItemPane.setPanelImage(panelImageName);
			if (normalOrClicked.equals("normal")) {
				modelItemPane.setDefaultPanelImageName(panelImageName);
			}
		}
	}
	
	/**
	 * Starts the query for saved modules using the selectedId and empOrSer set during
	 * construction, so initEmployeeOrServerInfoPane must already have run; the agent's onStarted
	 * uses wrap, which initUI creates.
	 */
	private void initAgentAndListener() {
		//查询详情模块类
		queryDetailModelsBySelectedIdAndTypeAgent = new QueryDetailModelsBySelectedIdAndTypeAgent();
		queryDetailModelsBySelectedIdAndTypeAgent.addListener(queryDetailModelsBySelectedIdAndTypeAgentLis);
		queryDetailModelsBySelectedIdAndTypeAgent.setSelectedId(selectedId);
		queryDetailModelsBySelectedIdAndTypeAgent.setType(empOrSer);
		queryDetailModelsBySelectedIdAndTypeAgent.start(); //加载之前保存的详情
		//确定&取消按钮
		oKCancelPane.addOKCancelListener(new OKCancelPanelListener() {
			
			@Override
			public void onOKClicked() {
				// Validation runs first. An empty error string means the form is valid; otherwise
				// the message is shown and nothing is uploaded.
				if (empOrSer.equals(EMPLOYEE)) { //技师保存
					String errorMsg = updateWeChatEmployeePane.infoValidata();
					if (StringUtil.isEmpty(errorMsg)) {
						updateWeChatEmployeePane.setBtnEnabled(false);
						oKCancelPane.gotoWaitMode("正在保存技师详细信息...");
						// Arguments are evaluated left to right, so generateDetailHtml runs before
						// editDetailModelWraps is read. The upload therefore receives the module
						// list just rebuilt from the current panels, together with their HTML.
						DetailUploadProgressPanel detailUploadProgressPane = new DetailUploadProgressPanel();
						//上传图片进度条窗口,生成HTML
						Object object = detailUploadProgressPane.uploadEmployeeDetail(EditDetail4WechatPanel.this,
										"保存技师详细信息", generateDetailHtml(), selectedId, editDetailModelWraps,
										employeeHeadPortraitImgFile, selectedEmployee);
						// The upload returns the saved Employee on success or an error string. On
						// success the form and both buttons are re-enabled and the dialog is
						// closed, with the saved object passed to hideDiag. Any other return
						// value, including null, leaves the panel in wait mode with the form
						// disabled.
						if (object instanceof Employee) {
							Employee result = (Employee) object;
							updateWeChatEmployeePane.setBtnEnabled(true);
							oKCancelPane.gotoSuccessMode("保存技师详细信息成功");
							oKCancelPane.getOKButton().setEnabled(true);
							oKCancelPane.getCancelButton().setEnabled(true);
							NInternalDiag<Employee, JComponent> diag = NInternalDiag.findNInternalDiag(EditDetail4WechatPanel.this);
							diag.hideDiag(result);
						} else if (object instanceof String) {
							String errMsg = (String) object;
							updateWeChatEmployeePane.setBtnEnabled(true);
							oKCancelPane.gotoErrorMode(errMsg);
						}
					} else {
						oKCancelPane.gotoErrorMode(errorMsg);
					}
				} else if (empOrSer.equals(SERVERINFO)) { //服务保存
					String errorMsg = updateWeChatServerInfoPane.infoValidata();
					if (StringUtil.isEmpty(errorMsg)) {
						updateWeChatServerInfoPane.setBtnEnabled(false);
						oKCancelPane.gotoWaitMode("正在保存服务详细信息...");
						DetailUploadProgressPanel detailUploadProgressPane = new DetailUploadProgressPanel();
						//上传服务进度条窗口,生成HTML
						Object object = detailUploadProgressPane.uploadServerInfoDetail(EditDetail4WechatPanel.this,
										"保存服务详细信息", generateDetailHtml(), selectedId, editDetailModelWraps,
										serverInfoHeadPortraitImgFile, selectedServerInfo);
						// Follows the employee branch: a ServerInfo means the save succeeded and a
						// String is the error to show.
						if (object instanceof ServerInfo) {
							ServerInfo result = (ServerInfo) object;
							updateWeChatServerInfoPane.setBtnEnabled(true);
							oKCancelPane.gotoSuccessMode("保存服务详细信息成功");
							oKCancelPane.getOKButton().setEnabled(true);
							oKCancelPane.getCancelButton().setEnabled(true);
							NInternalDiag<ServerInfo, JComponent> diag = NInternalDiag.findNInternalDiag(EditDetail4WechatPanel.this);
							diag.hideDiag(result);
						} else if (object instanceof String) {
							String errMsg = (String) object;
							updateWeChatServerInfoPane.setBtnEnabled(true);
							oKCancelPane.gotoErrorMode(errMsg);
						}
					} else {
						oKCancelPane.gotoErrorMode(errorMsg);
					}
				}
			}
			
			@Override
			public void onCancelClicked() {
				// Asks for confirmation; only a true Boolean from the dialog continues, so closing
				// the dialog or declining keeps the edits.
				SimpleOperationPanel opPane = new SimpleOperationPanel();
				String message = "<html><font color=#000000\">确定要放弃编辑的内容吗？</font><br/><font color=#c47f2d\">"
								+ "提示：确定后这些内容将不会被保存。</font></html>";
				opPane.configDeteleMsg(message);
				opPane.getOKCancelPanel().setOKText("确定");
				Object obj = opPane.showMe(EditDetail4WechatPanel.this, null, "放弃编辑");
				if (null != obj && (Boolean) obj) {
					// When images are pending, each non-blank upload name is copied into the
					// removal list unless it is already there, so one cancelEditDetail call clears
					// both kinds. For example, uploads [a, b] and removals [b] give removals [b,
					// a]. The dialog closes only if that call returns non-null.
					if ((waitRemoveImages != null && waitRemoveImages.size() > 0) || (waitUploadImages != null && waitUploadImages.size() > 0)) {
						for (String imageName : waitUploadImages) {
							if (!StringUtil.isEmpty(imageName) && !StringUtil.isEmpty(imageName)) {
								if (!waitRemoveImages.contains(imageName)) {
									waitRemoveImages.add(imageName);
								}
							}
						}
						DetailUploadProgressPanel detailUploadProgressPane = new DetailUploadProgressPanel();
						Object object = detailUploadProgressPane.cancelEditDetail(EditDetail4WechatPanel.this, "清除缓存", waitRemoveImages);
						if (object != null) {
							NInternalDiag diag = NInternalDiag.findNInternalDiag(EditDetail4WechatPanel.this);
							if (diag != null) {
								diag.hideDiag();
							}
						}
					} else {
						// With nothing pending the dialog closes at once; the null check covers a
						// panel that is not hosted in an NInternalDiag.
						NInternalDiag diag = NInternalDiag.findNInternalDiag(EditDetail4WechatPanel.this);
						if (diag != null) {
							diag.hideDiag();
						}
					}
				}
			}
		});
	}
	
	/**
	 * Chooses the title from empOrSer, leaving it empty for any other value, and opens the panel
	 * in a maximized internal dialog that is disposed on close; the method returns whatever
	 * showInternalDiag yields.
	 */
	public Object showMe(JComponent parent) {
		String panelTitle = "";
		if (!StringUtil.isEmpty(empOrSer) && empOrSer.equals(EMPLOYEE)) {
			panelTitle = "编辑技师详细";
		} else if (!StringUtil.isEmpty(empOrSer) && empOrSer.equals(SERVERINFO)) {
			panelTitle = "编辑服务详细";
		}
		NInternalDiag<String, JComponent> d = new NInternalDiag<String, JComponent>(panelTitle, this);
		d.setCloseButtonVisible(true);
		d.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		return d.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_MAX);
	}
	
	/**
	 * 设置所有模块的启用状态及移动按钮
	 * 
	 * @param b 是否启用
	 */
	public void setModuleEnabled(boolean b) {
		// count includes the info panel at index 0, so modules sit at 1 to count-1, and count == 2
		// means exactly one module, which gets no move buttons. With count 4, module 1 can only
		// move down, module 2 can move both ways and module 3 can only move up. Disabling turns
		// every move button off.
		int count = nScrollablePaneEdit.getComponentCount();
		for (int i = 1; i < count; i++) {
			Component component = nScrollablePaneEdit.getComponent(i);
			if (component instanceof EditModelMgmtPanel) { //EditModelMgmtPanel（模块编辑面板）
				EditModelMgmtPanel editModelMgmtPane = (EditModelMgmtPanel) component;
				editModelMgmtPane.setModuleEnabled(b); //模块编辑面板移动按钮状态
				if (b) { //启用状态
					if (count == 2 && i == 1) { //只有一个模块时移动按钮不启用
						editModelMgmtPane.setMoveUpLabEnabled(false);
						editModelMgmtPane.setMoveDownLabEnabled(false);
					} else {
						if (i == 1) {
							editModelMgmtPane.setMoveUpLabEnabled(false);
							editModelMgmtPane.setMoveDownLabEnabled(true);
						} else if (i == (count - 1)) {
							editModelMgmtPane.setMoveUpLabEnabled(true);
							editModelMgmtPane.setMoveDownLabEnabled(false);
						} else {
							editModelMgmtPane.setMoveUpLabEnabled(true);
							editModelMgmtPane.setMoveDownLabEnabled(true);
						}
					}
				} else { //禁用状态
					editModelMgmtPane.setMoveUpLabEnabled(false);
					editModelMgmtPane.setMoveDownLabEnabled(false);
				}
			}	
		}
	}
	
	/**
	 * 所有模块生成HTML代码
	 */
	public String generateDetailHtml() {
		// Walks the modules in their visual order and concatenates their HTML. It also rebuilds
		// one wrap per module, with a new random id on each call and softOrder equal to the
		// component index, so the first module has order 1.
		String htmlContent = "";
		editDetailModelWraps = new ArrayList<>();
		int count = nScrollablePaneEdit.getComponentCount(); //栏目编辑页的组件总数
		for (int i = 1; i < count; i++) {
			Component component = nScrollablePaneEdit.getComponent(i);
			if (component instanceof EditModelMgmtPanel) {
				EditModelMgmtPanel editModelMgmtPane = (EditModelMgmtPanel) component;
				htmlContent  = htmlContent + editModelMgmtPane.getGenerateHtml();
				EditDetailModelWrap editDetailModelWrap = new EditDetailModelWrap();
				editDetailModelWrap.setId(UUID.randomUUID().toString());
				editDetailModelWrap.setModelType(editModelMgmtPane.getModelTypeEnum());
				editDetailModelWrap.setImages(editModelMgmtPane.getGenerateImageName());
				editDetailModelWrap.setImageSize(editModelMgmtPane.getGenerateImageSize());
				editDetailModelWrap.setTitle(editModelMgmtPane.getGenerateTitle());
				editDetailModelWrap.setContent(editModelMgmtPane.getGenerateContent());
				editDetailModelWrap.setSoftOrder(i);
				editDetailModelWraps.add(editDetailModelWrap);
			}
		}
		// DETAIL_HTML_STYLE must be replaced before DETAIL_HTML, because DETAIL_HTML is a prefix
		// of DETAIL_HTML_STYLE and replacing it first would also rewrite the style token. With no
		// module HTML, only the style token is replaced, with none, and DETAIL_HTML stays in the
		// text.
		if (!StringUtil.isEmpty(beforeHtml)) { //将项目HTML和详情HTML替换
			String afterHtml = "";
			if (!StringUtil.isEmpty(htmlContent)) {
				afterHtml = beforeHtml.replace("DETAIL_HTML_STYLE", "block").replace("DETAIL_HTML", htmlContent);
			} else {
				afterHtml = beforeHtml.replace("DETAIL_HTML_STYLE", "none");
			}
			phoneViewPane.setContent(afterHtml);
		} else {
			// Without a template, as when no info panel was set up, the preview shows only the
			// module HTML.
			phoneViewPane.setContent(htmlContent);
		}
		// Returns only the module HTML, without the template; this is the HTML that the save path
		// uploads.
		return htmlContent;
	}
	
	/**
	 * 创建编辑面板(EditModelMgmtPanel),用于编辑每个模块的具体信息
	 * 
	 * @param modelTypeEnum 模块类型(用于识别所有编辑的模块) 
	 * @param image 图片名称
	 * @param imageSize 图片大小或宽高比
	 * @param title 模块标题
	 * @param content 模块内容
	 */
	public void createEditModelMgmtPanel(ModelTypeEnum modelTypeEnum, String image, double imageSize, String title, String content) {
		// A null type adds nothing. The new panel receives nScrollablePaneEdit as its container,
		// and each time it signals a change the move buttons and the preview are recomputed.
		// Adding a panel refreshes only the move buttons. The preview changes the next time
		// generateDetailHtml runs, which the query listener calls once after loading all saved
		// modules.
		if (modelTypeEnum != null) {
			//创建一个模块编辑面板
			EditModelMgmtPanel modelMgmtPanel = new EditModelMgmtPanel(modelTypeEnum, nScrollablePaneEdit, image, imageSize, title, content);
			modelMgmtPanel.addPaneGenerateHtmlListener(new GenerateHtmlListener() {

				@Override
				public void generateHtml() {
					moveBtnEnabled(); //移动按钮
					generateDetailHtml(); //生成详情HTML
				}
			});
			// Appended at the end, so a module inserted from the popup always goes last.
			nScrollablePaneEdit.add(modelMgmtPanel);
			moveBtnEnabled();
		}
	}
	
	/**
	 * 设置EditModelMgmtPanel上面的所有移动按钮，第一个上移禁用，最后一个下移禁用
	 */
	private void moveBtnEnabled() {
		// Applies the same position rule as setModuleEnabled(true) after every add or change,
		// laying out each module and then the whole panel again.
		int count = nScrollablePaneEdit.getComponentCount();
		for (int i = 1; i < count; i++) {
			Component component = nScrollablePaneEdit.getComponent(i);
			if (component instanceof EditModelMgmtPanel) {
				EditModelMgmtPanel editModelMgmtPane = (EditModelMgmtPanel) component;
				if (count == 2 && i == 1) {
					editModelMgmtPane.setMoveUpLabEnabled(false);
					editModelMgmtPane.setMoveDownLabEnabled(false);
				} else if (i == 1) { //第一个模块无法向上移动
					editModelMgmtPane.setMoveUpLabEnabled(false); 
					editModelMgmtPane.setMoveDownLabEnabled(true);
				} else if (i == (count - 1)) {
					editModelMgmtPane.setMoveUpLabEnabled(true);
					editModelMgmtPane.setMoveDownLabEnabled(false);
				} else {
					editModelMgmtPane.setMoveUpLabEnabled(true);
					editModelMgmtPane.setMoveDownLabEnabled(true);
				}
				editModelMgmtPane.revalidate();
				editModelMgmtPane.repaint();
			}
		}
		revalidate();
		repaint();
	}
	
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        modelPane = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        nScrollablePane = new com.mitavio.ui.NScrollablePanel();
        jPanel1 = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        jSplitPane2 = new javax.swing.JSplitPane();
        previewPane = new javax.swing.JPanel();
        previewWaitingPane = new com.mitavio.ui.NWaitingPanel();
        previewGeneralMessagePane = new com.altarex.shop.client.ui.GeneralMessagePanel();
        centerPane = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        insertionBtn = new javax.swing.JButton();
        importModelBtn = new javax.swing.JButton();
        editPane = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        nScrollablePaneEdit = new com.mitavio.ui.NScrollablePanel();
        editWaitingPane = new com.mitavio.ui.NWaitingPanel();
        editGeneralMessagePane = new com.altarex.shop.client.ui.GeneralMessagePanel();
        fxWebViewPanel1 = new com.altarex.shop.client.ui.wechat.FxWebViewPanel();
        oKCancelPane = new com.altarex.shop.client.ui.common.OKCancelPanel();

        modelPane.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jScrollPane1.setOpaque(false);

        nScrollablePane.setOpaque(false);
        jScrollPane1.setViewportView(nScrollablePane);

        modelPane.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        // A weight of 0.2 gives the web view 20 percent of any extra width when the split resizes.
        jSplitPane1.setResizeWeight(0.2);

        // A weight of 0.95 gives the editor column 95 percent of any extra width, leaving the
        // preview close to its earlier size.
        jSplitPane2.setResizeWeight(0.95);
        jSplitPane2.setToolTipText("");

        previewPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        previewPane.setLayout(new java.awt.CardLayout());
        // The preview's CONTENT card is added later in initUI; WAIT is shown while the saved
        // modules load.
        previewPane.add(previewWaitingPane, "WAIT");
        previewPane.add(previewGeneralMessagePane, "EMPTY");

        jSplitPane2.setRightComponent(previewPane);

        centerPane.setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        insertionBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/default-16.png"))); // NOI18N
        insertionBtn.setText("插入");
        insertionBtn.setFocusable(false);
        insertionBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        insertionBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertionBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(insertionBtn);

        importModelBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/default-16.png"))); // NOI18N
        importModelBtn.setText("从模板导入");
        importModelBtn.setFocusable(false);
        importModelBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        jToolBar1.add(importModelBtn);

        centerPane.add(jToolBar1, java.awt.BorderLayout.NORTH);

        editPane.setLayout(new java.awt.CardLayout());

        jScrollPane2.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jScrollPane2.setViewportView(nScrollablePaneEdit);

        // These card names must match the strings passed to wrap.show.
        editPane.add(jScrollPane2, "CONTENT");
        editPane.add(editWaitingPane, "WAIT");

        editGeneralMessagePane.setText("请选择要使用的模板");
        editPane.add(editGeneralMessagePane, "EMPTY");

        centerPane.add(editPane, java.awt.BorderLayout.CENTER);

        jSplitPane2.setLeftComponent(centerPane);

        jSplitPane1.setRightComponent(jSplitPane2);
        jSplitPane1.setLeftComponent(fxWebViewPanel1);

        jPanel1.add(jSplitPane1, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.CENTER);
        add(oKCancelPane, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * Anchors the popup to the insert button and opens it offset by the button's position plus its
	 * height, placing it below the button's position.
	 */
	private void insertionBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_insertionBtnActionPerformed
		pop.setInvoker(insertionBtn);
		pop.requestFocusInWindow();
		pop.show(insertionBtn, insertionBtn.getX(), insertionBtn.getY() + insertionBtn.getHeight());
		pop.setVisible(true);
	}//GEN-LAST:event_insertionBtnActionPerformed

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JPanel centerPane;
	private com.altarex.shop.client.ui.GeneralMessagePanel editGeneralMessagePane;
	private javax.swing.JPanel editPane;
	private com.mitavio.ui.NWaitingPanel editWaitingPane;
	private com.altarex.shop.client.ui.wechat.FxWebViewPanel fxWebViewPanel1;
	private javax.swing.JButton importModelBtn;
	private javax.swing.JButton insertionBtn;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JSplitPane jSplitPane1;
	private javax.swing.JSplitPane jSplitPane2;
	private javax.swing.JToolBar jToolBar1;
	private javax.swing.JPanel modelPane;
	private com.mitavio.ui.NScrollablePanel nScrollablePane;
	private com.mitavio.ui.NScrollablePanel nScrollablePaneEdit;
	private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPane;
	private com.altarex.shop.client.ui.GeneralMessagePanel previewGeneralMessagePane;
	private javax.swing.JPanel previewPane;
	private com.mitavio.ui.NWaitingPanel previewWaitingPane;
	// End of variables declaration//GEN-END:variables
	
	private AgentListener<Employee> editEmployeeDetailHtmlAgentLis = new AgentListener<Employee>() {

		@Override
		public void onStarted(long seq) {
			updateWeChatEmployeePane.setBtnEnabled(false);
			oKCancelPane.gotoWaitMode("正在保存编辑...");
		}

		@Override
		public void onSucceeded(Employee result, long seq) {
			updateWeChatEmployeePane.setBtnEnabled(true);
			if (result != null) {
				oKCancelPane.gotoSuccessMode("保存编辑成功");
				oKCancelPane.getOKButton().setEnabled(true);
				oKCancelPane.getCancelButton().setEnabled(true);
				NInternalDiag<Employee, JComponent> diag = NInternalDiag.findNInternalDiag(EditDetail4WechatPanel.this);
				diag.hideDiag(result);
			} else {
				oKCancelPane.gotoErrorMode("保存编辑失败");
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			updateWeChatEmployeePane.setBtnEnabled(true);
			oKCancelPane.gotoErrorMode(errMsg);
			setModuleEnabled(true);
		}
	};
	
	/**
	 * Same flow as the employee save listener, for a ServerInfo result.
	 */
	private AgentListener<ServerInfo> editServerInfoDetailHtmlAgentLis = new AgentListener<ServerInfo>() {

		@Override
		public void onStarted(long seq) {
			updateWeChatServerInfoPane.setBtnEnabled(false);
			oKCancelPane.gotoWaitMode("正在保存编辑...");
		}

		@Override
		public void onSucceeded(ServerInfo result, long seq) {
			updateWeChatServerInfoPane.setBtnEnabled(true);
			if (result != null) {
				oKCancelPane.gotoSuccessMode("保存编辑成功");
				oKCancelPane.getOKButton().setEnabled(true);
				oKCancelPane.getCancelButton().setEnabled(true);
				NInternalDiag<ServerInfo, JComponent> diag = NInternalDiag.findNInternalDiag(EditDetail4WechatPanel.this);
				diag.hideDiag(result);
			} else {
				oKCancelPane.gotoErrorMode("保存编辑失败");
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			updateWeChatServerInfoPane.setBtnEnabled(true);
			oKCancelPane.gotoErrorMode(errMsg);
			setModuleEnabled(true);
		}
	};
	
	/**
	 * Drives the initial load: both sides show their WAIT cards, and the insert and import buttons
	 * stay disabled until the query ends, whether it succeeds or fails.
	 */
	private AgentListener<List<EditDetailModelWrap>> queryDetailModelsBySelectedIdAndTypeAgentLis = 
					new AgentListener<List<EditDetailModelWrap>>() {

		@Override
		public void onStarted(long seq) {
			setBtnEnabled(false);
			editWaitingPane.setIndeterminate(true);
			editWaitingPane.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			wrap.show("WAIT");
			previewWaitingPane.setIndeterminate(true);
			previewWaitingPane.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			rightWrap.show("WAIT");
		}

		// Saved modules are recreated in the list's order, and the preview is built once after all
		// of them. An empty or null list leaves only the info panel and the preview rendered
		// during construction.
		@Override
		public void onSucceeded(List<EditDetailModelWrap> result, long seq) {
			setBtnEnabled(true);
			if (result != null && result.size() > 0) {
				for (EditDetailModelWrap dm : result) {
					createEditModelMgmtPanel(dm.getModelType(), dm.getImages(), dm.getImageSize(), dm.getTitle(), dm.getContent());
					revalidate();
					repaint();
				}
				generateDetailHtml();
			}
			editWaitingPane.setIndeterminate(false);
			wrap.show("CONTENT");
			previewWaitingPane.setIndeterminate(false);
			rightWrap.show("CONTENT"); //显示预览面板和保存面板
		}

		// On failure both sides still return to their content cards, and the error appears in the
		// OK/Cancel bar.
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			setBtnEnabled(true);
			editWaitingPane.setIndeterminate(false);
			wrap.show("CONTENT");
			previewWaitingPane.setIndeterminate(false);
			rightWrap.show("CONTENT");
			oKCancelPane.gotoErrorMode(errMsg);
		}
	};
	
	/**
	 * Closes the enclosing dialog whether the removal succeeds or fails, and does nothing when it
	 * starts.
	 */
	@SuppressWarnings("rawtypes")
	private AgentListener<String> employeeOrServerInfoDetailRemoveImage4LocalAgentLis = new AgentListener<String>() {

		@Override
		public void onStarted(long seq) {
			
		}

		@Override
		public void onSucceeded(String result, long seq) {
			NInternalDiag diag = NInternalDiag.findNInternalDiag(EditDetail4WechatPanel.this);
			if (diag != null) {
				diag.hideDiag();
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			NInternalDiag diag = NInternalDiag.findNInternalDiag(EditDetail4WechatPanel.this);
			if (diag != null) {
				diag.hideDiag();
			}
		}
	};
	
	/**
	 * 设置插入和导入按钮是否可用
	 * 
	 * @param b 是否可用
	 */
	public void setBtnEnabled(boolean b) {
		// Affects only the two toolbar buttons; the OK and Cancel buttons are managed through
		// oKCancelPane.
		insertionBtn.setEnabled(b);
		importModelBtn.setEnabled(b);
	}
	
}

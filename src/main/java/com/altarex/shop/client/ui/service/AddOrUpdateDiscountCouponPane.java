/*
 * Swing form that creates or edits one discount coupon inside an internal dialog and returns the
 * resulting DiscountCoupon to the caller of showMe. The constructor builds and styles the widgets
 * and fills two follow-up coupon combo lists from the client cache. showMe then sets add or update
 * mode, fills the form through initData on update, and waits for the dialog's result. On OK,
 * checkFigure validates the fields in order and setDiscountCoupon copies them into a coupon
 * object. That coupon is then either sent by the add or update agent, whose listener closes the
 * dialog, or handed straight back through hideDiag in share mode. The four type radio buttons
 * reshape the form through the cal*CompVisible methods, and the preview rows under both combo
 * boxes show either a saved coupon or, for the "本优惠" placeholder, the live field values.
 */
package com.altarex.shop.client.ui.service;

import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.common.pojo.DiscountCouponShareRegulation;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.service.AddDiscountCouponAgent;
import com.altarex.shop.client.agent.service.UpdateDiscountCouponAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.renderer.ComBoxFirstItemRenderer;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.ui.common.SpecialListPane;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.DiscountCouponCacheTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.GenerateNumberUtil;
import com.altarex.shop.client.util.JTextFieldLimit;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.JDatePicker;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NTitledPanelUI;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 添加优惠图形界面
 */
public class AddOrUpdateDiscountCouponPane extends JPanel {

    /**
     * Tip text that calDiscountCompVisible puts into discountTypeTipLbl. The HTML wrapper lets the
     * JLabel wrap the long line, and the <br/> splits the rule from its worked example.
     */
    private static final String discountTip = "<html>使用该类券时，易店通会自动根据折扣计算消费金额。绩效金额将按照折扣后的实际消费金额"
            + "作为基数计算。<br/>例：原售价100元，使用7折折扣券后，实际消费为70元，绩效基数为70元。</html>";
    
    /**
     * Tip text that calAbatementCompVisible shows when the abatement type is chosen. Like the
     * other three tips, it replaces the label's whole text, so only one tip is ever visible.
     */
    private static final String abatementTip = "<html>使用该类券时，易店通会自动根据减免数额计算消费金额，绩效金额将按照减免后的实"
            + "际消费金额作为基数计算。<br/>例：原售价100元，使用20元减免券后，实际消费为80元，绩效基数为80元。</html>";
    
    /**
     * Tip text that calTimesCountCompVisible shows for times-count coupons, the one type whose
     * count field is always required.
     */
    private static final String timesCountTip = "<html>使用该类券时，易店通会自动将消费金额变更为0元，绩效金额为该券购买金额平均折算到单次价格。<br/>例："
            + "原计次券售价100元服务10次，使用该券，实际消费为0元，本券计次减1，绩效基数为10元。</html>";
    
    /**
     * Tip text that calStoredValueCompVisible shows for stored-value cards. It is built from three
     * concatenated parts, but it is still one HTML string.
     */
    private static final String storedValueCardTip = "<html>在使用时，适用范围内的服务与外卖的实际售价会根据您设置的折扣进行变动，并在"
            + "会员余额中扣除该部分金额，绩效金额将按照本次实际消费金额。<br/>例：原服务售价100元，"
            + "使用6折储值卡后，实际消费为60元，储值余额减少60元，绩效基数为60元。</html>";
    
    /**
     * Display name of the placeholder entry that initModel puts at index 1 of both follow-up
     * lists. The entry's id is the literal "本优惠", and isCurDiscount, setDiscountCoupon and both
     * combo listeners test for that id, not for this name.
     */
    private static final String curDiscountShowName = "本优惠";
    
    /**
     * Colours for the four type icons below, one per coupon type. They are used only as the
     * NFontIcon constructor arguments.
     */
    private static final Color discountIconNormalC = Color.decode("#20bb8a");
    private static final Color abatementIconNormalC = Color.decode("#52a4fd");
    private static final Color timesCountIconNormalC = Color.decode("#fdbf52");
    private static final Color storedValueIconNormalC = Color.decode("#bc93e1");
    
    /**
     * The four type icons are static, so every pane instance, including nested panes opened from
     * the "+" links, shares the same icon objects. paintRadioButton draws them inside the type
     * buttons, and initUI uses their widths to widen each button's icon-text gap.
     */
    private static NFontIcon discountIcon = new NFontIcon("FONTAWESOME", '\uF295',discountIconNormalC, 10);
    private static NFontIcon abatementIcon = new NFontIcon("MATERIAL_ICON",'\ue15b',abatementIconNormalC,10);
    private static NFontIcon timesCountIcon = new NFontIcon("FONTAWESOME", '\uf040',timesCountIconNormalC, 10);
    private static NFontIcon storedValueIcon = new NFontIcon("ION_ICONS", '\uF4F2',storedValueIconNormalC, 10);
    
    /**
     * Each of these borders draws a unit suffix inside a right-aligned text field. One border
     * object can sit on several fields, so a single setDistrictCode call changes the suffix on
     * every field that uses it. border is used only by discountTxt, which lets the type switches
     * change its unit alone.
     */
    private RightDefaultValueTextFieldBorder border = new RightDefaultValueTextFieldBorder();
    private RightDefaultValueTextFieldBorder yuanborder = new RightDefaultValueTextFieldBorder();
    private RightDefaultValueTextFieldBorder countborder = new RightDefaultValueTextFieldBorder();
    
    private SimpleObjectListModel<ServerInfo> serverInfoModel = new SimpleObjectListModel<ServerInfo>();
    private SimpleObjectListModel<Inventory> invenoryModel = new SimpleObjectListModel<Inventory>();
    
    /**
     * The coupon passed to showMe. It is null on add. On update, setDiscountCoupon writes the form
     * into this same object, and showMe removes it from both follow-up lists.
     */
    private DiscountCoupon curDiscountCoupon=null;
    /**
     * Set by showMe. onOKClicked reads it to choose between building a new coupon with a generated
     * id (add) and rewriting curDiscountCoupon (update).
     */
    private PanelOperationType opType=null;
    
    /**
     * Created once in initAgentLis with their listeners attached. onOKClicked gives them the
     * coupon through setDiscountCoupon and then calls start; the listeners then move the OK/cancel
     * panel through its wait, success and error modes.
     */
    private AddDiscountCouponAgent addDiscountCouponAgent = null;
    private UpdateDiscountCouponAgent updateDiscountCouponAgent=null;
    private EmptyBorder emptyBorder = (EmptyBorder) BorderFactory.createEmptyBorder(3, 3, 3, 3);
    
    /**
     * The current scope selections. Each is handed to its selection pane through setSelectItem as
     * the preselected entries, and is replaced by whatever list that dialog returns. On update
     * they are copies of the coupon's own lists.
     */
    private List<ServerInfo> curServerProjectList = null;
    private List<Inventory> curSelectInventoryWarpList = null;
    /**
     * Scope strings that setDiscountCoupon stores. They start at "all". initData and the two
     * selection listeners overwrite them with the chosen ids joined by ";", or with "" for a
     * selection whose entries carry no ids.
     */
    private String serverNumStr = "all";
    private String inventoryWarpStr = "all";
    /**
     * Both flags start false and are set to true only once a scope list has been loaded in
     * initData, chosen in a selection dialog, or preset to "全适用" on add. While a flag is false,
     * setDiscountCoupon stores null for that scope.
     */
    private boolean isInventoryEmpty = false;
    private boolean isServerProjectEmpty = false;
    
    /**
     * Right-hand lists showing the names of the chosen services and take-out items. generateData
     * replaces their rows. initUI registers serverlistenser and inventorylistenser on them, and
     * those listeners open the selection dialogs.
     */
    private SpecialListPane serverListPane = new SpecialListPane("适用服务项目列表", "", new ArrayList<String>());
    private SpecialListPane inventoryListPane = new SpecialListPane("适用外卖列表", "", new ArrayList<String>());
    
    /**
     * Icon that initUI puts on both "+" links in place of their text.
     */
    private static NFontIcon addBtnIcon = new NFontIcon("ION_ICONS", '\uF217',Color.decode("#51BF88"));
    
    /**
     * Set by showMe. When true, the pane was opened from another pane's "+" link: OK returns the
     * coupon through hideDiag instead of sending it, and the sharing row and share-rule panel stay
     * hidden.
     */
    private boolean isShareModelToAdd = false;
    
    /**
     * Set by showMe. When true, both sharing radio buttons are disabled, and
     * allowRadioBtnItemStateChanged shows no warning dialog.
     */
    private boolean isWechatModelToAdd = false;
    
    /**
     * Models behind the "get" combo (1) and the "use" combo (2). Both start with "--" and the
     * "本优惠" placeholder, followed by the cached coupons. Coupons created through either "+" link
     * are appended to both lists.
     */
    private SimpleObjectListModel<DiscountCoupon> discountCouponModel1 = new SimpleObjectListModel<DiscountCoupon>();
    private SimpleObjectListModel<DiscountCoupon> discountCouponModel2 = new SimpleObjectListModel<DiscountCoupon>();
    
    /**
     * The components must exist before initUI and initModel touch them. Listeners are attached
     * last, so the text set while building the form does not fire the preview refresh.
     */
    public AddOrUpdateDiscountCouponPane() {
    	initComponents();
    	initUI();
    	initModel();
    	setMinChargeMoneyVisible(false);
    	// allowRadioBtn is not selected at this point, because initComponents selects
    	// notAllowRadioBtn in the same group. So the "储值金额即售价" tip starts hidden, and
    	// calStoredValueCompVisible shows it later.
    	sellPriceTipLbl.setVisible(allowRadioBtn.isSelected());
    	initAgentLis();
    }
    
    /**
     * 弹窗显示界面
     * @param parent 界面放置窗
     * @param opType 界面操作类型
     * @param item 优惠实体对象
     */
    public DiscountCoupon showMe(JComponent parent,final PanelOperationType opType,final DiscountCoupon item,boolean isShareModelToAdd,boolean isWechatModelToAdd) {
    	// The flags are stored before initData runs. initData selects allowRadioBtn, which fires
    	// allowRadioBtnItemStateChanged, and that handler reads isWechatModelToAdd to decide
    	// whether to show the warning dialog.
    	this.isShareModelToAdd = isShareModelToAdd;
    	this.isWechatModelToAdd = isWechatModelToAdd;
        NInternalDiag<DiscountCoupon, JComponent> diag = null;
        curDiscountCoupon=item;
        this.opType = opType;
        // On add, the form keeps the defaults set by initUI: the discount type, an unlimited
        // count, long-term validity and sharing not allowed. Only the two scope lists are preset
        // here.
        if (opType == PanelOperationType.add) {
            diag = new NInternalDiag<DiscountCoupon, JComponent>("添加优惠", this);
            oKCancelPanel1.setOKText("添加");
            
            //新增时“适用服务”与“适用外卖”默认为全适用
            curServerProjectList = new ArrayList<>();
            // A single ServerInfo with number "all" marks full scope. It is also the list handed
            // to the selection dialog as the current choice.
            curServerProjectList.add(new ServerInfo("all"));
            if(curServerProjectList!=null && !curServerProjectList.isEmpty()){
            	List<String> serverNameList = new ArrayList<>();
            	serverNameList.add("全适用");
            	serverListPane.generateData(serverNameList);
            	// Setting the flag makes setDiscountCoupon keep serverNumStr, which is "all" here,
            	// instead of storing null.
            	isServerProjectEmpty = true;
            }
            // Take-out full scope is marked by a single Inventory whose id is "all", mirroring the
            // ServerInfo entry above. Both lists show the one row "全适用".
            curSelectInventoryWarpList = new ArrayList<>();
            Inventory inventory = new Inventory();
            inventory.setInventoryId("all");
            curSelectInventoryWarpList.add(inventory);
            if(curSelectInventoryWarpList!=null && !curSelectInventoryWarpList.isEmpty()){
            	List<String> inventryNameList = new ArrayList<>();
                inventryNameList.add("全适用");
                // Same for take-out: the flag keeps inventoryWarpStr at "all" on save.
                isInventoryEmpty = true;
            	inventoryListPane.generateData(inventryNameList);
            }
        } else if (opType == PanelOperationType.update) {
            // Update mode reuses the same form. Only the dialog title and the OK text differ
            // before initData copies the coupon's values into the fields.
            diag = new NInternalDiag<DiscountCoupon, JComponent>("修改优惠", this);
            oKCancelPanel1.setOKText("修改");
            // The edited coupon is taken out of both selection lists, so in those lists it shows
            // up only through the "本优惠" placeholder.
            discountCouponModel1.remove(curDiscountCoupon);
            discountCouponModel2.remove(curDiscountCoupon);
            // initData runs after the removals, so restoring a share rule that points at this same
            // coupon selects an item that is no longer in either list.
            initData(curDiscountCoupon);
        }
        // In WeChat mode the share choice is locked. When the pane is not also in share mode,
        // sharing is forced on.
        if(isWechatModelToAdd){
        	allowRadioBtn.setEnabled(false);
            notAllowRadioBtn.setEnabled(false);
        	if(!isShareModelToAdd){
        		allowRadioBtn.setSelected(true);
        	}
        }
        // In share mode the share row and the rule panel are hidden, so a coupon made from inside
        // another coupon's share rule cannot carry share rules of its own.
        jLabel16.setVisible(!isShareModelToAdd);
    	allowRadioBtn.setVisible(!isShareModelToAdd);
    	notAllowRadioBtn.setVisible(!isShareModelToAdd);
    	// Even when sharing is allowed, the rule panel is hidden in share mode. When sharing is
    	// not allowed it is hidden in both modes.
    	if(allowRadioBtn.isSelected()){
    		jPanel6.setVisible(!isShareModelToAdd);
        }else{
        	jPanel6.setVisible(false);
        }
        // The title-bar close button is shown and disposes the dialog. This is separate from the
        // cancel button, which hides the dialog through hideDiag.
        diag.setCloseButtonVisible(true);
        diag.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The value passed to hideDiag is returned. It is the saved or built coupon on OK and
        // nothing on cancel; callers test for null before using it.
        return diag.showInternalDiag(parent,NInternalDiag.INIT_SIZE_MODE_FILL_HEIGHT,1050);
    }
    
    /**
     * 修改数据初始化
     * @param curDiscountCoupon 
     */
    private void initData(final DiscountCoupon curDiscountCoupon){
    	// Each type switch below clears discountTxt, so the stored value is written after the
    	// switch and is not lost.
    	DiscountCouponTypeEnum couponType = curDiscountCoupon.getCouponType();
    	if(DiscountCouponTypeEnum.discountCoupon.equals(couponType)){
    		calDiscountCompVisible();
    		jRadioButton1.setSelected(true);
    		// The discount is shown as Double.toString, e.g. 8.5 gives "8.5". The abatement below
    		// is formatted to two decimals instead.
    		discountTxt.setText(curDiscountCoupon.getDiscount().toString());
    	}else if(DiscountCouponTypeEnum.abatementCoupon.equals(couponType)){
    		calAbatementCompVisible();
    		jRadioButton2.setSelected(true);
    		discountTxt.setText(FormatNumberUtil.formatDoubleToString(curDiscountCoupon.getAbatement(),2));
    	}else if(DiscountCouponTypeEnum.timesCountCoupon.equals(couponType)){
    		calTimesCountCompVisible();
    		jRadioButton3.setSelected(true);
    		discountTxt.setText(curDiscountCoupon.getDiscount().toString());
    	}else if(DiscountCouponTypeEnum.storedValueCard.equals(couponType)){
    		calStoredValueCompVisible();
    		jRadioButton4.setSelected(true);
    		discountTxt.setText(curDiscountCoupon.getDiscount()==null?"":curDiscountCoupon.getDiscount().toString());
    	}
    	nameTxt.setText(curDiscountCoupon.getName());
    	// A null count is shown as an empty field. Further down, the same null ticks "不限次数" and
    	// disables the field.
    	numberTxt.setText(curDiscountCoupon.getNumber()==null?"":curDiscountCoupon.getNumber().toString());
    	// Setting the date can fire jDatePicker1's item listener, which refreshes the "本优惠"
    	// previews.
    	jDatePicker1.setSelectedDate(curDiscountCoupon.getTimeLimit());
    	jDatePicker2.setSelectedDate(curDiscountCoupon.getArrivalTime());
    	// Amounts are shown with two decimals, e.g. 30 becomes "30.00" if FormatNumberUtil pads to
    	// the given digits. An empty field stands for a null price.
    	consumptionPriceTxt.setText(curDiscountCoupon.getConsumptionPrice()==null?"":FormatNumberUtil.formatDoubleToString(curDiscountCoupon.getConsumptionPrice(),2));
    	memoTxArea.setText(curDiscountCoupon.getMemo());
    	
    	StringBuilder serverNumsb = new StringBuilder();
    	StringBuilder inventoryIdsb = new StringBuilder();
    	// The coupon's list is copied with new ArrayList, so the clear() that serverlistenser
    	// later calls on curServerProjectList empties the copy and not the list held by the
    	// coupon.
    	curServerProjectList = curDiscountCoupon.getServerInfoList()==null?null:new ArrayList<>(curDiscountCoupon.getServerInfoList());
    	// A null or empty list leaves isServerProjectEmpty false and serverNumStr at "all", so
    	// saving without opening the selection dialog stores a null server scope.
    	if(curServerProjectList!=null && !curServerProjectList.isEmpty()){
    		List<String> serverNameList = new ArrayList<>();
    		for (ServerInfo dc : curServerProjectList) {
    			serverNameList.add(dc.getName());
    			// An entry without a number still shows its name in the list pane but adds nothing
    			// to the joined number string.
    			if(StringUtil.isEmpty(dc.getServerNum())){
    				continue;
    			}
    			serverNumsb.append(dc.getServerNum()+";");
			}
    		serverListPane.generateData(serverNameList);
    		isServerProjectEmpty = true;
    		// If every entry lacks a number, the builder stays empty and serverNumStr keeps its
    		// "all" default, although the flag is now true. That makes setDiscountCoupon store
    		// "all".
    		if(!StringUtil.isEmpty(serverNumsb.toString())){
    			// Removes the trailing ";" left by the loop, e.g. "12;34;" becomes "12;34".
    			serverNumStr = serverNumsb.toString().substring(0, serverNumsb.toString().length()-1);
    		}
    	}
    	// Copied for the same reason as the server list: inventorylistenser may clear
    	// curSelectInventoryWarpList.
    	curSelectInventoryWarpList = curDiscountCoupon.getSelectInventoryList()==null?null:new ArrayList<>(curDiscountCoupon.getSelectInventoryList());
    	if(curSelectInventoryWarpList!=null && !curSelectInventoryWarpList.isEmpty()){
    		List<String> inventryNameList = new ArrayList<>();
    		for (Inventory dc : curSelectInventoryWarpList) {
    			inventryNameList.add(dc.getProductName());
    			if(StringUtil.isEmpty(dc.getInventoryId())){
    				continue;
    			}
    			inventoryIdsb.append(dc.getInventoryId()+";");
			}
    		// Example: ids "7" and "9" give "7;9;", which becomes "7;9". Entries without an id are
    		// still listed by product name.
    		if(!StringUtil.isEmpty(inventoryIdsb.toString())){
    			inventoryWarpStr = inventoryIdsb.toString().substring(0, inventoryIdsb.toString().length()-1);
    		}
    		isInventoryEmpty = true;
    		inventoryListPane.generateData(inventryNameList);
    	}
    	// A null count means unlimited. Ticking the box disables the field, matching the null that
    	// setDiscountCoupon saves when the field is empty.
    	if(curDiscountCoupon.getNumber()==null){
    		numberCkBox.setSelected(true);
    		numberTxt.setEnabled(false);
    	}else{
    		numberCkBox.setSelected(false);
    		numberTxt.setEnabled(true);
    	}
    	
    	// A null time limit means long-term validity, so the date picker is disabled.
    	if(curDiscountCoupon.getTimeLimit()==null){
    		jCheckBox2.setSelected(true);
    		jDatePicker1.setEnabled(false);
    	}else{
    		jCheckBox2.setSelected(false);
    		jDatePicker1.setEnabled(true);
    	}
    	// Sell price is shown with two decimals. For stored-value cards this field is labelled
    	// "储值金额" by calStoredValueCompVisible, which ran at the top of this method.
    	sellPriceTxFd.setText(curDiscountCoupon.getSellPrice()==null?"":FormatNumberUtil.formatDoubleToString(curDiscountCoupon.getSellPrice(),2));
    	// The minimum recharge and give-away fields exist only for stored-value cards.
    	if(DiscountCouponTypeEnum.storedValueCard.equals(couponType)){
    		setMinChargeMoneyVisible(true);
    		minChargeMoneyTxFd.setText(curDiscountCoupon.getMinRechargeMoney()==null?"":FormatNumberUtil.formatDoubleToString(curDiscountCoupon.getMinRechargeMoney(),2));
    		giveAwayAmountTxFd.setText(FormatNumberUtil.formatDoubleToString(curDiscountCoupon.getGiveAwayAmount(),2));
    	}
    	
    	// An empty or null warm tip clears the area, so text left from an earlier edit cannot
    	// remain.
    	if(StringUtil.isEmpty(curDiscountCoupon.getWarmTip())){
    		warnTipTxArea.setText("");
    	}else{
    		warnTipTxArea.setText(curDiscountCoupon.getWarmTip());
    	}
    	// Selecting allowRadioBtn here fires allowRadioBtnItemStateChanged. Outside WeChat mode
    	// that shows the sharing warning dialog while the form is still being filled.
    	allowRadioBtn.setSelected(curDiscountCoupon.isCanShare());
    	notAllowRadioBtn.setSelected(!curDiscountCoupon.isCanShare());
    	
    	// The share rule is restored only when sharing is allowed. A coupon that cannot share
    	// leaves the rule controls at their defaults: both check boxes unticked, "--" selected and
    	// the claim limit unlimited.
    	if(curDiscountCoupon.isCanShare()){
    		DiscountCouponShareRegulation shareRegulation = curDiscountCoupon.getShareRegulation();
    		if(shareRegulation == null){
    			getCkBox.setSelected(false);
    			useCkBox.setSelected(false);
    		}else{
    			DiscountCoupon getAfterDiscountCoupon = shareRegulation.getGetAfterDiscountCoupon();
        		if(getAfterDiscountCoupon!=null){
        			getCkBox.setSelected(true);
        		    discountCouponModel1.setSelectedItem(getAfterDiscountCoupon);
        		}else{
        			getCkBox.setSelected(false);
        		}
        		// getGetMaxNum gives an int. Any value other than -1, including 0, is written into
        		// the field with "不限次数" unticked.
        		int getMaxNum = shareRegulation.getGetMaxNum();
        		// -1 is the stored form of "no claim limit".
        		if(getMaxNum==-1){
        			getMaxCountTxFd.setText("");
        			getMaxCountTxFd.setEnabled(false);
        			countCkBox.setSelected(true);
        		}else{
        			getMaxCountTxFd.setText(String.valueOf(getMaxNum));
        			getMaxCountTxFd.setEnabled(true);
        			countCkBox.setSelected(false);
        		}
        		DiscountCoupon useAfterDiscountCoupon = shareRegulation.getUseAfterDiscountCoupon();
        		if(useAfterDiscountCoupon!=null){
        			useCkBox.setSelected(true);
        		    discountCouponModel2.setSelectedItem(useAfterDiscountCoupon);
        		}else{
        			useCkBox.setSelected(false);
        		}
    		}
    		// The enable state is applied after the check boxes are set, so each combo box follows
    		// its check box.
    		setGetDiscountCompEnable(getCkBox.isSelected());
            setUseDiscountCompEnable(useCkBox.isSelected());
    	}
    }
    
    /**
     * 界面初始化
     */
    private void initUI()
    {
    	// Extra gap scaled with the look-and-feel factor, e.g. scale 1.5 gives ceil(3.0) = 3 px.
    	int gap=(int) Math.ceil(2 * NazcaLAFTool.getScaleFact());
    	Insets discountInsets = jRadioButton1.getInsets();
    	// The gap is widened to leave room for the painted icon, e.g. left inset 0, icon 10, gap 4
    	// and extra 2 give 16 px.
    	jRadioButton1.setIconTextGap(discountInsets.left+discountIcon.getIconWidth()+jRadioButton1.getIconTextGap()+gap);
    	// All four type buttons get the same empty border in initComponents, so jRadioButton1's
    	// insets serve for each of them.
    	Insets abatementInsets = jRadioButton1.getInsets();
    	jRadioButton2.setIconTextGap(abatementInsets.left+abatementIcon.getIconWidth()+jRadioButton2.getIconTextGap()+gap);
    	Insets timesInsets = jRadioButton1.getInsets();
    	jRadioButton3.setIconTextGap(timesInsets.left+abatementIcon.getIconWidth()+jRadioButton3.getIconTextGap()+gap);
    	Insets storedInsets = jRadioButton1.getInsets();
    	jRadioButton4.setIconTextGap(storedInsets.left+abatementIcon.getIconWidth()+jRadioButton4.getIconTextGap()+gap);
    	
    	// Both pickers start empty. Together with jCheckBox2 being ticked, this means a new coupon
    	// saves a null time limit unless a date is chosen.
    	jDatePicker1.setSelectedDate(null);
    	jDatePicker2.setSelectedDate(null);
    	// Character caps: memo 512, name 64, counts 9. Nine digits stay below Integer.MAX_VALUE,
    	// so parseInt and valueOf cannot overflow on digit-only input.
    	memoTxArea.setDocument(new JTextFieldLimit(512));
    	nameTxt.setDocument(new JTextFieldLimit(64));
    	numberTxt.setDocument(new JTextFieldLimit(9));
    	getMaxCountTxFd.setDocument(new JTextFieldLimit(9)); 
    	
    	Border discountBorder = discountTxt.getBorder();
    	if(discountBorder!=null){
    		// The compound border keeps the look-and-feel border outside and draws the unit suffix
    		// inside it.
    		discountTxt.setBorder(new CompoundBorder(discountBorder, border));
    	}else{
    		discountTxt.setBorder(border);
    	}
    	// The border object is shared with the type switches, which change its suffix between "折"
    	// and "元".
    	border.setDistrictCode("折");
    	discountTxt.setHorizontalAlignment(JTextField.RIGHT);
    	
    	Border consumptionBorder = consumptionPriceTxt.getBorder();
    	if(consumptionBorder!=null){
    		consumptionPriceTxt.setBorder(new CompoundBorder(consumptionBorder, yuanborder));
    	}else{
    		consumptionPriceTxt.setBorder(yuanborder);
    	}
    	yuanborder.setDistrictCode("元");
    	consumptionPriceTxt.setHorizontalAlignment(JTextField.RIGHT);
    	
    	Border numberBorder = numberTxt.getBorder();
    	if(numberBorder!=null){
    		numberTxt.setBorder(new CompoundBorder(numberBorder, countborder));
    	}else{
    		numberTxt.setBorder(countborder);
    	}
    	// countborder is the same object for numberTxt and getMaxCountTxFd, so both always show
    	// the same suffix.
    	countborder.setDistrictCode("次");
    	numberTxt.setHorizontalAlignment(JTextField.RIGHT);
    	// numberCkBox is ticked in initComponents, so numberTxt starts disabled. The two branches
    	// keep the field in step if that default changes.
    	if(numberCkBox.isSelected()){
    		numberTxt.setEnabled(false);
    	}else{
    		numberTxt.setEnabled(true);
    	}
    	
    	Border getMaxCountBorder = getMaxCountTxFd.getBorder();
    	if(getMaxCountBorder!=null){
    		getMaxCountTxFd.setBorder(new CompoundBorder(getMaxCountBorder, countborder));
    	}else{
    		getMaxCountTxFd.setBorder(countborder);
    	}
    	countborder.setDistrictCode("次");
    	getMaxCountTxFd.setHorizontalAlignment(JTextField.RIGHT);
    	
    	// Same rule for the deadline: while "长期有效" is ticked, the picker cannot be used.
    	if(jCheckBox2.isSelected()){
    		jDatePicker1.setEnabled(false);
    	}else{
    		jDatePicker1.setEnabled(true);
    	}
    	
    	jPanel4.setLayout(new BoxLayout2(jPanel4, 1));
    	
    	// The server list is always shown. The take-out list, added below, depends on the system
    	// edition reported by ClientContext.
    	jPanel4.add(serverListPane);
    	// The take-out list is not added in the popular edition. Its scope then stays at its
    	// default on add.
    	if(!SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition()))
    	{
    		jPanel4.add(inventoryListPane);
    	}
    	serverListPane.setLabelV(true, "选择适用服务");
    	inventoryListPane.setLabelV(true, "选择适用外卖");
    	
    	Border sellPriceBd = sellPriceTxFd.getBorder();
    	if(sellPriceBd!=null){
    		// yuanborder is shared by four fields. Changing its suffix changes all of them.
    		sellPriceTxFd.setBorder(new CompoundBorder(sellPriceBd, yuanborder));
    	}else{
    		sellPriceTxFd.setBorder(yuanborder);
    	}
    	yuanborder.setDistrictCode("元");
    	sellPriceTxFd.setHorizontalAlignment(JTextField.RIGHT);
    	
    	Border minChargeBd = minChargeMoneyTxFd.getBorder();
    	if(minChargeBd!=null){
    		minChargeMoneyTxFd.setBorder(new CompoundBorder(minChargeBd, yuanborder));
    	}else{
    		minChargeMoneyTxFd.setBorder(yuanborder);
    	}
    	yuanborder.setDistrictCode("元");
    	minChargeMoneyTxFd.setHorizontalAlignment(JTextField.RIGHT);
    	
    	Border giveBd = giveAwayAmountTxFd.getBorder();
    	if(giveBd!=null){
    		giveAwayAmountTxFd.setBorder(new CompoundBorder(giveBd, yuanborder));
    	}else{
    		giveAwayAmountTxFd.setBorder(yuanborder);
    	}
    	yuanborder.setDistrictCode("元");
    	giveAwayAmountTxFd.setHorizontalAlignment(JTextField.RIGHT);
    	
    	// Each list pane calls its listener's onSucceeded to open the matching selection dialog.
    	// onStarted and onFailed do nothing.
    	serverListPane.addListener(serverlistenser);
    	inventoryListPane.addListener(inventorylistenser);
    	jLabel13.setForeground(Jk2cloudShopTheme.tipsMsgColor);
    	// Both titled sections get the same right inset of 10. The titles are drawn by
    	// NTitledPanelUI, not by Swing's titled border.
    	jPanel6.setUI(new NTitledPanelUI("优惠分享规则", null, new Insets(0,0,0,10)));
    	jPanel1.setUI(new NTitledPanelUI("优惠基本信息", null, new Insets(0,0,0,10)));
    	
    	nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1,1));
    	// Tracking the viewport width keeps the form from scrolling sideways.
    	nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
    	
    	// countCkBox is ticked in initComponents, so the claim-limit field starts disabled and
    	// empty, which setDiscountCoupon saves as -1.
    	getMaxCountTxFd.setEnabled(!countCkBox.isSelected());
    	
    	addDicountLkLbl1.setIcon(addBtnIcon);
    	// The "+" text from initComponents is replaced by the icon.
    	addDicountLkLbl1.setText("");
    	addDicountLkLbl2.setIcon(addBtnIcon);
    	addDicountLkLbl2.setText("");
    	// Sharing starts as not allowed, so the rule panel starts hidden.
    	// allowRadioBtnItemStateChanged and showMe change its visibility later.
    	jPanel6.setVisible(allowRadioBtn.isSelected());
    	discountTypeTipLbl.setForeground(Jk2cloudShopTheme.tipsMsgColor);
    	sellPriceTipLbl.setForeground(Jk2cloudShopTheme.tipsMsgColor);
    	
    	// Applies the start state of the default discount type: its tip, the "折" suffix, an
    	// optional count and hidden stored-value fields. It also overwrites the "储值金额" label text
    	// with "售价：".
    	calDiscountCompVisible();
    	
    	// The inline stored-value sharing warning is shown only while sharing is allowed. It uses
    	// the theme's tip colour, like the other hints.
    	jLabel2.setVisible(allowRadioBtn.isSelected());
    	jLabel2.setForeground(Jk2cloudShopTheme.tipsMsgColor);
    }
    
    /**
     * 界面数据模型初始化
     */
    private void initModel(){
    	// Both models below are filled from this one cached list. What it holds is fixed at
    	// construction, so coupons added elsewhere while this pane is open appear only if added
    	// through the "+" links.
    	List<DiscountCoupon> allDiscountCoupons = DiscountCouponCacheTool.getAllDiscountCoupons();
    	// The "--" entry has no id. It is the "none" choice: the combo listeners hide the detail
    	// labels for it, and checkFigure rejects it.
    	DiscountCoupon employeeDiscountCoupon = new DiscountCoupon();
    	employeeDiscountCoupon.setName("--");
    	
    	DiscountCoupon curOperationDiscount =new DiscountCoupon();
    	curOperationDiscount.setId("本优惠");
        curOperationDiscount.setName(curDiscountShowName);
    	
    	// These models replace the string placeholders set in initComponents. Their items are
    	// DiscountCoupon objects, so every read of the selection casts.
    	discountCombo1.setModel(discountCouponModel1);
        discountCombo1.setRenderer(new ComBoxFirstItemRenderer());
        discountCombo2.setModel(discountCouponModel2);
        discountCombo2.setRenderer(new ComBoxFirstItemRenderer());
    	
    	// Both models share the two fixed entries, and both add them before the cached coupons, so
    	// index 0 is always "--" and index 1 is always "本优惠".
    	discountCouponModel1.add(employeeDiscountCoupon);
    	discountCouponModel1.add(curOperationDiscount);
    	discountCouponModel1.appendObjectList(allDiscountCoupons);
    	discountCouponModel2.add(employeeDiscountCoupon);
    	discountCouponModel2.add(curOperationDiscount);
    	discountCouponModel2.appendObjectList(allDiscountCoupons);
    	// Index 0 makes "--", meaning no follow-up coupon, the starting choice in both lists.
    	discountCombo1.setSelectedIndex(0);
    	discountCombo2.setSelectedIndex(0);
    }
    
    /**
     * 设置最低充值金额与赠送金额是否可见
     */
    private void setMinChargeMoneyVisible(boolean visible){
    	minChargeMoneyLbl.setVisible(visible);
        minChargeMoneyTxFd.setVisible(visible);
    	giveAwayAmountLbl.setVisible(visible);
        giveAwayAmountTxFd.setVisible(visible);
    }
    
    /**
     * 初始化监听器
     */
    private void initAgentLis(){
    	// Agents and their listeners are created once per pane. Each OK click in non-share mode
    	// calls setDiscountCoupon on the agent and then start.
    	addDiscountCouponAgent = new AddDiscountCouponAgent();
    	addDiscountCouponAgent.addListener(addDiscountCouponAgentLis);
    	updateDiscountCouponAgent = new UpdateDiscountCouponAgent();
    	updateDiscountCouponAgent.addListener(updateDiscountCouponAgentLis);
    	
    	oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
            public void onOKClicked() {
            	// When checkFigure fails, it has already shown the message in the panel and styled
            	// the field, so nothing is built or sent.
            	if (checkFigure()) {
            	    if(opType==PanelOperationType.add){
        	    	   DiscountCoupon discountCoupon = new DiscountCoupon();
            		   // The id is generated before the form is read because setDiscountCoupon
            		   // copies it into the share rule and into any self-reference chosen in the
            		   // two combo boxes.
            		   discountCoupon.setId(GenerateNumberUtil.generateDiscountCouponNum());
            		   DiscountCoupon dis = setDiscountCoupon(discountCoupon);
            		   // In share mode the new coupon is not sent to the server. It goes back to
            		   // the outer pane through hideDiag, and the outer pane adds it to both combo
            		   // lists.
            		   if(isShareModelToAdd){
            			   // findNInternalDiag finds the dialog that holds this pane, i.e. the one
            			   // opened in showMe. hideDiag(dis) makes showMe return dis to the outer
            			   // pane.
            			   NInternalDiag<DiscountCoupon, JComponent> diag =NInternalDiag
             					.findNInternalDiag(AddOrUpdateDiscountCouponPane.this);
             				   diag.hideDiag(dis);
            		   }else{
            			 //发送添加数据请求
                 		   addDiscountCouponAgent.setDiscountCoupon(dis);
                 		   addDiscountCouponAgent.start();
            		   }
        	    } else{
        	    	   // In update mode the coupon passed to showMe is changed in place by
        	    	   // setDiscountCoupon and then sent or returned.
        	    	   DiscountCoupon dis = setDiscountCoupon(curDiscountCoupon);
        	    	   if(isShareModelToAdd){
        	    		  NInternalDiag<DiscountCoupon, JComponent> diag =NInternalDiag
              					.findNInternalDiag(AddOrUpdateDiscountCouponPane.this);
              				 diag.hideDiag(dis);
        	    	   }else{
        	    		   //发送修改数据请求
        	    		    updateDiscountCouponAgent.setDiscountCoupon(dis);
               		        updateDiscountCouponAgent.start();  
        	    	   }
        	    }
            }
           }
            public void onCancelClicked()
            {
            	// hideDiag without an argument makes showMe return null. The outer "+" handlers
            	// then skip adding anything.
            	NInternalDiag<ServerInfo, JComponent> diag = NInternalDiag
						.findNInternalDiag(AddOrUpdateDiscountCouponPane.this);
				diag.hideDiag();
            }
        });
    	
    	// Each field matters for certain types: discountTxt feeds the discount and abatement
    	// previews, numberTxt the times-count preview, and sellPriceTxFd and giveAwayAmountTxFd
    	// the stored-value preview. The same listener serves all four.
    	discountTxt.getDocument().addDocumentListener(documentListener);
    	numberTxt.getDocument().addDocumentListener(documentListener);
    	sellPriceTxFd.getDocument().addDocumentListener(documentListener);
    	giveAwayAmountTxFd.getDocument().addDocumentListener(documentListener);
    }
    
    /**
     * DiscountCoupon对象设置
     * @param discountCoupon
     * @return
     */
    private DiscountCoupon setDiscountCoupon(DiscountCoupon discountCoupon){
    	//折扣类型
    	if(jRadioButton1.isSelected()){
    		// jRadioButton1 starts selected and all four buttons are in buttonGroup1, so one
    		// branch always sets the type.
    		discountCoupon.setCouponType(DiscountCouponTypeEnum.discountCoupon);
    	}else if(jRadioButton2.isSelected()){
    		discountCoupon.setCouponType(DiscountCouponTypeEnum.abatementCoupon);
    	}else if(jRadioButton3.isSelected()){
    		discountCoupon.setCouponType(DiscountCouponTypeEnum.timesCountCoupon);
    	}else if(jRadioButton4.isSelected()){
    		discountCoupon.setCouponType(DiscountCouponTypeEnum.storedValueCard);
    	}
    	
    	//折扣数据
    	if(!StringUtil.isEmpty(discountTxt.getText().trim())){
    		// Abatement coupons keep the value in abatement. Every other type keeps it in
    		// discount, and the unused field is cleared so only one is set.
    		if(jRadioButton2.isSelected()){
    			// parseDouble does not throw here, because checkFigure has already accepted this
    			// text with isDouble2. Empty text skips parsing entirely.
    			discountCoupon.setAbatement(Double.parseDouble(discountTxt.getText().trim()));
    			discountCoupon.setDiscount(null);
    		}else{
    			discountCoupon.setDiscount(Double.parseDouble(discountTxt.getText().trim()));
    			discountCoupon.setAbatement(null);
    		}
    	}else{
    		discountCoupon.setDiscount(null);
    		discountCoupon.setAbatement(null);
    	}
    	
    	//优惠名称
    	discountCoupon.setName(nameTxt.getText().trim());
    	
    	//有效次数
    	if(jRadioButton4.isSelected()){
    		// Stored-value cards never carry a count, whatever the hidden field holds.
    		discountCoupon.setNumber(null);
    	}else{
    		if(!StringUtil.isEmpty(numberTxt.getText().trim())){
    			// checkFigure's isPositiveInteger check and the 9-character document limit come
    			// first, so the text parses as a positive int.
    			discountCoupon.setNumber(Integer.parseInt(numberTxt.getText().trim()));
    		}else{
    			// An empty count becomes 0 for times-count coupons and null, meaning unlimited,
    			// for every other type.
    			discountCoupon.setNumber(jRadioButton3.isSelected()?0:null);
    		}
    	}

    	
    	// This is the date as picked. checkFigure compared the same raw value with the current
    	// time before the end-of-day value is stored here.
    	Date selectedDate = jDatePicker1.getSelectedDate();
    	if(selectedDate!=null){
    		// The picked date goes through DateUtil.getMaxTimeOfDay before it is stored.
    		discountCoupon.setTimeLimit(DateUtil.getMaxTimeOfDay(selectedDate));
    	}else{
    		discountCoupon.setTimeLimit(null);
    	}
    	
    	// serverNumStr holds one of three things: "all" for full scope, numbers joined by ";", or
    	// "" when the chosen entries carry no numbers. inventoryWarpStr follows the same scheme.
    	discountCoupon.setServerNum(serverNumStr);
    	discountCoupon.setInventoryId(inventoryWarpStr);
    	
    	//适用金额
    	if(!StringUtil.isEmpty(consumptionPriceTxt.getText().trim())){
    		discountCoupon.setConsumptionPrice(Double.parseDouble(consumptionPriceTxt.getText().trim()));
    	}else{
    		discountCoupon.setConsumptionPrice(null);
    	}
    	
    	// The memo is stored untrimmed, unlike the name and the warm tip.
    	discountCoupon.setMemo(memoTxArea.getText());
    	
    	//售价
    	if(StringUtil.isEmpty(sellPriceTxFd.getText().trim())){
    		discountCoupon.setSellPrice(null);
    	}else{
    		discountCoupon.setSellPrice(Double.parseDouble(sellPriceTxFd.getText().trim()));
    	}
    	
    	// The storedValue flag always matches the type choice, so it is true exactly when the type
    	// is storedValueCard.
    	discountCoupon.setStoredValue(jRadioButton4.isSelected());
    	
    	if(jRadioButton4.isSelected()){
    		if(StringUtil.isEmpty(minChargeMoneyTxFd.getText().trim())){
        		// An empty minimum recharge is stored as 0 rather than null.
        		discountCoupon.setMinRechargeMoney(0d);
        	}else{
        		// Non-empty text here has already passed isDouble2 in checkFigure, which validates
        		// this field only for stored-value cards.
        		discountCoupon.setMinRechargeMoney(Double.parseDouble(minChargeMoneyTxFd.getText().trim()));
        	}
    		
    		if(StringUtil.isEmpty(giveAwayAmountTxFd.getText().trim())){
    			discountCoupon.setGiveAwayAmount(0d);
    		}else{
    			discountCoupon.setGiveAwayAmount(Double.parseDouble(giveAwayAmountTxFd.getText().trim()));
    		}
    		//储值金额为售价加赠送金额
    		if(StringUtil.isEmpty(sellPriceTxFd.getText().trim())){
    			discountCoupon.setStoredMoney(discountCoupon.getGiveAwayAmount());
    		}else{
    			// e.g. sell price 500 and give-away 50 give a stored amount of 550.
    			discountCoupon.setStoredMoney(Double.parseDouble(sellPriceTxFd.getText().trim())+discountCoupon.getGiveAwayAmount());
    		}
    	}else{
    		discountCoupon.setStoredMoney(null);
    		discountCoupon.setMinRechargeMoney(null);
    		// Types other than stored-value card keep the give-away at 0 rather than null. The
    		// combo-box previews compare it with 0 directly.
    		discountCoupon.setGiveAwayAmount(0d);
    	}
    	
    	// The flag is set only once a server list has been loaded or chosen. Until then null is
    	// stored instead of serverNumStr, which is "all" by default.
    	if(!isServerProjectEmpty){
    		discountCoupon.setServerNum(null);
    	}
    	// Same rule for take-out items: without a loaded or chosen list, the inventory id is
    	// stored as null.
    	if(!isInventoryEmpty){
    		discountCoupon.setInventoryId(null);
    	}
        // The warm tip is trimmed, and it is limited to 512 characters, a limit checkFigure checks
        // on the same trimmed text.
        discountCoupon.setWarmTip(warnTipTxArea.getText().trim());
        boolean canShare = allowRadioBtn.isSelected();
        discountCoupon.setCanShare(canShare);
        if(canShare){
        	// An existing rule object is reused on update, so fields not set below keep their
        	// earlier values.
        	DiscountCouponShareRegulation shareRegulation = discountCoupon.getShareRegulation();
        	if(shareRegulation == null){
        	    // A new rule is created on add, or when the coupon had none. It is filled below
        	    // and attached at the end of this branch.
        	    shareRegulation = new DiscountCouponShareRegulation();
        	}
        	// On add this is the id generated just before the call. On update it is the existing
        	// id, so the rule always belongs to the coupon it is attached to.
        	shareRegulation.setDiscountCouponId(discountCoupon.getId());
        	if(getCkBox.isSelected()){
        		DiscountCoupon getAfterDiscountCoupon = discountCouponModel1.getSelectedItem();
                // The "本优惠" id marks the placeholder entry that stands for the coupon being
                // edited. It is swapped here for the coupon itself and its real id, so the rule
                // points back at this coupon and is never saved with the placeholder id.
                if(getAfterDiscountCoupon.getId().equals("本优惠")){
                	shareRegulation.setGetAfterDiscountCoupon(discountCoupon);
                	shareRegulation.setGetAfterDiscountCouponId(discountCoupon.getId());
                }else{
                	shareRegulation.setGetAfterDiscountCoupon(getAfterDiscountCoupon);
                	shareRegulation.setGetAfterDiscountCouponId(getAfterDiscountCoupon.getId());
                }
        	}else{
        		shareRegulation.setGetAfterDiscountCoupon(null);
        		shareRegulation.setGetAfterDiscountCouponId(null);
        	}
        	// -1 means the claim count has no limit. initData reads -1 back as "不限次数" ticked.
        	// Otherwise the typed text must be digits; the 9-character limit keeps it under
        	// Integer.MAX_VALUE, e.g. 999999999 < 2147483647.
        	int maxNum = countCkBox.isSelected()==true?-1:Integer.valueOf(getMaxCountTxFd.getText().trim());
        	shareRegulation.setGetMaxNum(maxNum);
        	// The remaining count starts equal to the limit on every save. With no limit both
        	// values are -1.
        	shareRegulation.setSurplusNum(maxNum);
        	if(useCkBox.isSelected()){
        		DiscountCoupon useAfterDiscountCoupon = discountCouponModel2.getSelectedItem();
        		// Same substitution as for the "get" coupon: the "本优惠" placeholder becomes this
        		// coupon and its id.
        		if(useAfterDiscountCoupon.getId().equals("本优惠")){
        			shareRegulation.setUseAfterDiscountCoupon(discountCoupon);
        			shareRegulation.setUseAfterDiscountCouponId(discountCoupon.getId());
        		}else{
        			shareRegulation.setUseAfterDiscountCoupon(useAfterDiscountCoupon);
        			shareRegulation.setUseAfterDiscountCouponId(useAfterDiscountCoupon.getId());
        		}
        	}else{
        		shareRegulation.setUseAfterDiscountCoupon(null);
        		shareRegulation.setUseAfterDiscountCouponId(null);
        	}
        	// The rule is attached even when neither follow-up coupon is ticked, so an allowed
        	// share always carries a rule with at least its claim limit.
        	discountCoupon.setShareRegulation(shareRegulation);
        }else{
        	// Switching sharing off drops any rule the coupon had, and initData then leaves the
        	// rule controls at their defaults the next time this coupon is edited.
        	discountCoupon.setShareRegulation(null);
        }
    	
    	return discountCoupon;
    }
    
    /**
     * 提交数据前校验
     * @return boolean
     */
    private boolean checkFigure(){
    	// Checks run top to bottom and stop at the first failure. Each passing check resets the
    	// panel to normal mode and removes that field's error style.
    	if(StringUtil.isEmpty(nameTxt.getText().trim())){
    		// Only the first failing field is reported, so fields further down keep whatever style
    		// they had until they are reached.
    		oKCancelPanel1.gotoErrorMode("优惠名称不能为空");
    		NComponentStyleTool.errorStyle(nameTxt);
    		return false;
    	}else{
    		oKCancelPanel1.gotoNormalMode();
    		NComponentStyleTool.normalStyle(nameTxt);
    	}
    	// Stored-value cards may leave the discount empty. The format and range checks that follow
    	// still apply to any text that is entered.
    	if(!jRadioButton4.isSelected()){
        	if(StringUtil.isEmpty(discountTxt.getText().trim())){
        		// The message is built from the current label minus its trailing colon, e.g. "折扣："
        		// gives "折扣不能为空". The label changes with the coupon type.
        		oKCancelPanel1.gotoErrorMode(discountLbl.getText().substring(0, discountLbl.getText().length()-1)+"不能为空");
        		NComponentStyleTool.errorStyle(discountTxt);
        		return false;
        	}else{
        		oKCancelPanel1.gotoNormalMode();
        		NComponentStyleTool.normalStyle(discountTxt);
        	}
    	}
    		
    	if(!StringUtil.isEmpty(discountTxt.getText().trim())){
    		if(!CommonValidationTool.isDouble2(discountTxt.getText().trim())){
        		oKCancelPanel1.gotoErrorMode(discountLbl.getText().substring(0, discountLbl.getText().length()-1)+"应该填写整数或2位小数");
        		NComponentStyleTool.errorStyle(discountTxt);
        		return false;
        	}else{
        		// Only the discount and stored-value types have an upper bound of 10. Abatement
        		// amounts are checked only for format, and times-count coupons carry a hidden "0".
        		if(jRadioButton1.isSelected()||jRadioButton4.isSelected()){
        			// The discount is on a 10-point scale: 7 means the customer pays 70 of 100.
        			// Values above 10 are rejected for discount coupons and stored-value cards.
        			if(Double.parseDouble(discountTxt.getText().trim())>10){
        				oKCancelPanel1.gotoErrorMode(discountLbl.getText().substring(0, discountLbl.getText().length()-1)+"应该填写小于等于10的整数或2位小数");
                		NComponentStyleTool.errorStyle(discountTxt);
                		return false;
        			}else{
        				oKCancelPanel1.gotoNormalMode();
                		NComponentStyleTool.normalStyle(discountTxt);
        			}
        		}else{
        			oKCancelPanel1.gotoNormalMode();
            		NComponentStyleTool.normalStyle(discountTxt);
        		}
        	}
    	}
    	
    	// For times-count coupons the box is unticked and hidden by calTimesCountCompVisible, so
    	// this check always applies and the count is required.
    	if(!numberCkBox.isSelected()){
    		if(StringUtil.isEmpty(numberTxt.getText().trim())){
        		oKCancelPanel1.gotoErrorMode("有效次数不能为空");
        		NComponentStyleTool.errorStyle(numberTxt);
        		return false;
        	}else{
        		oKCancelPanel1.gotoNormalMode();
        		NComponentStyleTool.normalStyle(numberTxt);
        	}
    	}
    	
    	// Runs even when "unlimited" is ticked. Ticking the box empties the field, so the check is
    	// skipped in that case.
    	if(!StringUtil.isEmpty(numberTxt.getText().trim())){
    		if(!CommonValidationTool.isPositiveInteger(numberTxt.getText().trim())){
        		oKCancelPanel1.gotoErrorMode("有效次数应该填写大于0的整数");
        		NComponentStyleTool.errorStyle(numberTxt);
        		return false;
        	}else{
        		oKCancelPanel1.gotoNormalMode();
        		NComponentStyleTool.normalStyle(numberTxt);
        	}
    	}
    	
    	// An enabled deadline must have a date. When "长期有效" is ticked, jCheckBox2ActionPerformed
    	// has cleared the picker, so the next check is skipped too.
    	if(!jCheckBox2.isSelected()){
    		if(jDatePicker1.getSelectedDate()==null){
        		oKCancelPanel1.gotoErrorMode("截止日期不能为空");
        		NComponentStyleTool.errorStyle(jDatePicker1);
        		return false;
        	}else{
        		oKCancelPanel1.gotoNormalMode();
        		NComponentStyleTool.normalStyle(jDatePicker1);
        	}
    	}
    	
		if(jDatePicker1.getSelectedDate()!=null){
			// The raw picked date is compared with the current moment, not the end-of-day value
			// that setDiscountCoupon stores.
			if(jDatePicker1.getSelectedDate().before(new Date())){
	    		oKCancelPanel1.gotoErrorMode("截止日期应大于当前时间");
	    		NComponentStyleTool.errorStyle(jDatePicker1);
	    		return false;
	    	}else{
	    		oKCancelPanel1.gotoNormalMode();
	    		NComponentStyleTool.normalStyle(jDatePicker1);
	    	}
    	}
		
		// The arrival-date check runs only while jDatePicker2 is on screen. Its value is never
		// written by setDiscountCoupon.
		if(jDatePicker2.isShowing() && jDatePicker2.getSelectedDate()!=null){
			if(jDatePicker2.getSelectedDate().before(new Date())){
	    		oKCancelPanel1.gotoErrorMode("到店时间应大于当前时间");
	    		NComponentStyleTool.errorStyle(jDatePicker2);
	    		return false;
	    	}else{
	    		oKCancelPanel1.gotoNormalMode();
	    		NComponentStyleTool.normalStyle(jDatePicker2);
	    	}
    	}
    	
    	// The consumption price is checked for every type, including when its text is empty.
    	// Whether empty text passes depends on isDouble2.
    	if(!CommonValidationTool.isDouble2(consumptionPriceTxt.getText().trim())){
    		oKCancelPanel1.gotoErrorMode("适用金额应该填写整数或2位小数");
    		NComponentStyleTool.errorStyle(consumptionPriceTxt);
    		return false;
    	}else{
    		oKCancelPanel1.gotoNormalMode();
    		NComponentStyleTool.normalStyle(consumptionPriceTxt);
    	}
    	
    	// A sell price is required for all four types. The label prefix makes the message say "售价"
    	// or "储值金额" depending on the type.
    	if(StringUtil.isEmpty(sellPriceTxFd.getText().trim())){
    		// The label reads "储值金额：" for stored-value cards, so the message names whichever field
    		// is shown.
    		oKCancelPanel1.gotoErrorMode(sellPriceLbl.getText().substring(0, sellPriceLbl.getText().length()-1)+"不能为空");
    		NComponentStyleTool.errorStyle(sellPriceTxFd);
    		return false;
    	}else{
    		if(!CommonValidationTool.isDouble2(sellPriceTxFd.getText().trim())){
        		oKCancelPanel1.gotoErrorMode(sellPriceLbl.getText().substring(0, sellPriceLbl.getText().length()-1)+"应该填写整数或2位小数");
        		NComponentStyleTool.errorStyle(sellPriceTxFd);
        		return false;
        	}else{
        		oKCancelPanel1.gotoNormalMode();
        		NComponentStyleTool.normalStyle(sellPriceTxFd);
        	}
    	}
    	
    	// The give-away and minimum-recharge fields are visible only for stored-value cards, so
    	// they are checked only for that type.
    	if(jRadioButton4.isSelected()){
			if(!CommonValidationTool.isDouble2(giveAwayAmountTxFd.getText().trim())){
	    		oKCancelPanel1.gotoErrorMode("赠送金额应该填写整数或2位小数");
	    		NComponentStyleTool.errorStyle(giveAwayAmountTxFd);
	    		return false;
	    	}else{
	    		oKCancelPanel1.gotoNormalMode();
	    		NComponentStyleTool.normalStyle(giveAwayAmountTxFd);
	    	}
			if(!CommonValidationTool.isDouble2(minChargeMoneyTxFd.getText().trim())){
	    		oKCancelPanel1.gotoErrorMode("最低充值金额应该填写整数或2位小数");
	    		NComponentStyleTool.errorStyle(minChargeMoneyTxFd);
	    		return false;
	    	}else{
	    		oKCancelPanel1.gotoNormalMode();
	    		NComponentStyleTool.normalStyle(minChargeMoneyTxFd);
	    	}
		}
    	
    	// Both scopes are empty only after both selection dialogs returned entries without
    	// numbers. "all" passes this check.
    	if(StringUtil.isEmpty(serverNumStr)&&StringUtil.isEmpty(inventoryWarpStr)){
    		oKCancelPanel1.gotoErrorMode("适用服务和适用外卖只能一个为“不适用”");
    		return false;
    	}
    	
    	// The trimmed text is measured, matching what setDiscountCoupon stores. Example: 513
    	// characters after trimming fail, 512 pass.
    	String warnTip = warnTipTxArea.getText().trim();
    	if(!StringUtil.isEmpty(warnTip)){
    		// warnTipTxArea has no document length limit, so its 512-character cap is enforced
    		// here.
    		if(warnTip.length()>512){
    			oKCancelPanel1.gotoErrorMode("温馨提示不能超过512个字符");
    			NComponentStyleTool.errorStyle(warnTipTxArea);
        		return false;
    		}else{
    			oKCancelPanel1.gotoNormalMode();
    			NComponentStyleTool.normalStyle(warnTipTxArea);
    		}
    	}
    	
    	// Share-rule checks run only while sharing is allowed. Otherwise setDiscountCoupon drops
    	// the rule and the rule fields are ignored.
    	if(allowRadioBtn.isSelected()){
        	if(getCkBox.isSelected()){
            	DiscountCoupon getDiscountCoupon = discountCouponModel1.getSelectedItem();
            	// The "--" entry has no id and is rejected here. The "本优惠" placeholder has an id
            	// and is accepted.
            	if(getDiscountCoupon==null || getDiscountCoupon.getId()==null){
            		oKCancelPanel1.gotoErrorMode("请选择领取优惠既得的优惠");
            		NComponentStyleTool.errorStyle(discountCombo1);
            		return false;
            	}else{
            		oKCancelPanel1.gotoNormalMode();
            		NComponentStyleTool.normalStyle(discountCombo1);
            	}
            }
            	// The claim limit is checked whenever sharing is allowed, independent of getCkBox.
            	// Text such as "0" fails isPositiveInteger.
            	if(!countCkBox.isSelected()){
            		if(StringUtil.isEmpty(getMaxCountTxFd.getText().trim())){
                		oKCancelPanel1.gotoErrorMode("领取上限不能为空");
                		NComponentStyleTool.errorStyle(getMaxCountTxFd);
                		return false;
                	}else if(!CommonValidationTool.isPositiveInteger(getMaxCountTxFd.getText().trim())){
                		oKCancelPanel1.gotoErrorMode("有领取上限应该填写大于0的整数");
                		NComponentStyleTool.errorStyle(getMaxCountTxFd);
                		return false;
                	}else{
                		oKCancelPanel1.gotoNormalMode();
                		NComponentStyleTool.normalStyle(getMaxCountTxFd);
                	}
            	}
            	
            if(useCkBox.isSelected()){
            	DiscountCoupon useDiscountCoupon = discountCouponModel2.getSelectedItem();
            	if(useDiscountCoupon==null || useDiscountCoupon.getId()==null){
            		oKCancelPanel1.gotoErrorMode("请选择使用优惠既得的优惠");
            		NComponentStyleTool.errorStyle(discountCombo2);
            		return false;
            	}else{
            		oKCancelPanel1.gotoNormalMode();
            		NComponentStyleTool.normalStyle(discountCombo2);
            	}
            }
        }
    	// Every check passed. Each passing branch has already put the panel back into normal mode.
    	return true;
    }  
    
	private ButtonGroup buttonGroup1;
	private Box.Filler filler1;
	private ButtonGroup buttonGroup2;
	private JRadioButton allowRadioBtn;
	private JRadioButton notAllowRadioBtn;
    private JLabel canShareLb;
    private JLabel canShareLb1;
    /**
     * Both combo boxes are typed for String, but initModel gives them DiscountCoupon models.
     * Selections are therefore read through discountCouponModel1 and discountCouponModel2, not
     * through the combo boxes.
     */
    private JComboBox<String> discountCombo1;
    private JComboBox<String> discountCombo2;
    private JLabel discountLb;
    private JLabel discountLb1;
    private JLabel discountLbl;
    private JLabel discountStarLbl;
    private JTextField discountTxt;
    private JLabel discountTypeTipLbl;
    private JCheckBox getCkBox;
    private JTextField getMaxCountTxFd;
    private JLabel giveAwayAmountLbl;
    private JTextField giveAwayAmountTxFd;
    private JCheckBox jCheckBox2;
    private JDatePicker jDatePicker1;
    private JDatePicker jDatePicker2;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel2;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JRadioButton jRadioButton1;
    private JRadioButton jRadioButton2;
    private JRadioButton jRadioButton3;
    private JRadioButton jRadioButton4;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane5;
    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;
    private JTextArea memoTxArea;
    private JTextArea memoTxArea1;
    private JLabel minChargeMoneyLbl;
    private JTextField minChargeMoneyTxFd;
    private NScrollablePanel nScrollablePanel1;
    private JTextField nameTxt;
    private JCheckBox numberCkBox;
    private JLabel numberLbl;
    private JLabel numberStarLbl;
    private JTextField numberTxt;
    private OKCancelPanel oKCancelPanel1;
    private JLabel sellPriceLbl;
    private JLabel sellPriceStarLbl;
    private JLabel sellPriceTipLbl;
    private JTextField sellPriceTxFd;
    private JCheckBox stroedValueCkBox;
    private JTextField consumptionPriceTxt;
    private JLabel timeLimitLb;
    private JLabel timeLimitLb1;
    private JCheckBox useCkBox;
    private JCheckBox countCkBox;
    private JTextArea warnTipTxArea;
    private JLinkLabel addDicountLkLbl1;
    private JLinkLabel addDicountLkLbl2;
    
    /**
     * Creates every child component, wires each listener to its handler method, and lays out the
     * panels with GroupLayout. It must run before initUI, which styles these components and
     * replaces some of their models.
     */
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        filler1 = new Box.Filler(new Dimension(3, 3), new Dimension(3, 3), new Dimension(3, 3));
        buttonGroup2 = new ButtonGroup();
        stroedValueCkBox = new JCheckBox();
        jLabel6 = new JLabel();
        jDatePicker2 = new JDatePicker();
        jSplitPane1 = new JSplitPane();
        jScrollPane4 = new JScrollPane();
        nScrollablePanel1 = new NScrollablePanel();
        jPanel2 = new JPanel();
        allowRadioBtn = new JRadioButton();
        notAllowRadioBtn = new JRadioButton();
        jLabel16 = new JLabel();
        jPanel6 = new JPanel();
        jPanel5 = new JPanel();
        discountCombo1 = new JComboBox<String>();
        addDicountLkLbl1 = new JLinkLabel();
        jLabel17 = new JLabel();
        getMaxCountTxFd = new JTextField();
        countCkBox = new JCheckBox();
        getCkBox = new JCheckBox();
        jLabel18 = new JLabel();
        discountLb = new JLabel();
        jLabel23 = new JLabel();
        jLabel24 = new JLabel();
        timeLimitLb = new JLabel();
        canShareLb = new JLabel();
        jLabel28 = new JLabel();
        jPanel7 = new JPanel();
        discountCombo2 = new JComboBox<String>();
        addDicountLkLbl2 = new JLinkLabel();
        useCkBox = new JCheckBox();
        jLabel25 = new JLabel();
        discountLb1 = new JLabel();
        jLabel26 = new JLabel();
        jLabel27 = new JLabel();
        timeLimitLb1 = new JLabel();
        canShareLb1 = new JLabel();
        jLabel29 = new JLabel();
        jSeparator1 = new JSeparator();
        jPanel1 = new JPanel();
        // The icon is painted before the default painting so the button's text draws over the same
        // area.
        jRadioButton2 = new JRadioButton(){
            public void paint(Graphics g){
            	paintRadioButton(jRadioButton2,g,"减免券",abatementIcon);
                super.paint(g);  
            }
        };
        jLabel5 = new JLabel();
        jLabel3 = new JLabel();
        jScrollPane1 = new JScrollPane();
        memoTxArea = new JTextArea();
        numberLbl = new JLabel();
        jLabel10 = new JLabel();
        minChargeMoneyLbl = new JLabel();
        jRadioButton1 = new JRadioButton(){
            public void paint(Graphics g){
            	paintRadioButton(jRadioButton1,g,"折扣券",discountIcon);
                super.paint(g);  
            }
        };
        jCheckBox2 = new JCheckBox();
        jScrollPane5 = new JScrollPane();
        memoTxArea1 = new JTextArea();
        discountTypeTipLbl = new JLabel();
        sellPriceLbl = new JLabel();
        jLabel13 = new JLabel();
        numberTxt = new JTextField();
        sellPriceStarLbl = new JLabel();
        jScrollPane2 = new JScrollPane();
        warnTipTxArea = new JTextArea();
        discountLbl = new JLabel();
        sellPriceTxFd = new JTextField();
        nameTxt = new JTextField();
        jDatePicker1 = new JDatePicker();
        discountStarLbl = new JLabel();
        discountTxt = new JTextField();
        minChargeMoneyTxFd = new JTextField();
        jLabel12 = new JLabel();
        consumptionPriceTxt = new JTextField();
        jLabel1 = new JLabel();
        numberCkBox = new JCheckBox();
        jLabel8 = new JLabel();
        jLabel7 = new JLabel();
        sellPriceTipLbl = new JLabel();
        jRadioButton3 = new JRadioButton(){
            public void paint(Graphics g){
            	paintRadioButton(jRadioButton3,g,"计次券",timesCountIcon);
                super.paint(g);  
            }
        };
        jRadioButton4 = new JRadioButton(){
            public void paint(Graphics g){
            	paintRadioButton(jRadioButton4,g,"储值卡",storedValueIcon);
                super.paint(g);  
            }
        };
        giveAwayAmountTxFd = new JTextField();
        giveAwayAmountLbl = new JLabel();
        numberStarLbl = new JLabel();
        jLabel2 = new JLabel();
        jScrollPane3 = new JScrollPane();
        jPanel4 = new JPanel();
        oKCancelPanel1 = new OKCancelPanel();

        stroedValueCkBox.setText("同时储值");
        stroedValueCkBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        stroedValueCkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	stroedValueCkBoxActionPerformed(evt);
            }
        });

        jLabel6.setText("到店时间：");

        jDatePicker2.setMaximumSize(new Dimension(32767, 21));
        jDatePicker2.setMinimumSize(new Dimension(86, 21));
        jDatePicker2.setPreferredSize(new Dimension(89, 21));

        setLayout(new BorderLayout());

        // The left form pane takes 60% of any extra width, the scope lists on the right take the
        // rest.
        jSplitPane1.setResizeWeight(0.6);

        jScrollPane4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane4.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        nScrollablePanel1.setLayout(new BoxLayout2());

        buttonGroup2.add(allowRadioBtn);
        allowRadioBtn.setText("允许");
        allowRadioBtn.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));
        allowRadioBtn.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
            	allowRadioBtnItemStateChanged(evt);
            }
        });

        buttonGroup2.add(notAllowRadioBtn);
        // Sharing starts as not allowed, so the rule panel starts hidden.
        notAllowRadioBtn.setSelected(true);
        notAllowRadioBtn.setText("不允许");
        notAllowRadioBtn.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));

        jLabel16.setText("允许微信分享：");

        // Placeholder items, replaced by the coupon models in initModel.
        discountCombo1.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        discountCombo1.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
            	discountCombo1ItemStateChanged(evt);
            }
        });

        addDicountLkLbl1.setText("+");
        addDicountLkLbl1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	addDicountLkLbl1ActionPerformed(evt);
            }
        });

        jLabel17.setText("领取上限：");

        // The claim limit starts unlimited, which setDiscountCoupon saves as -1.
        countCkBox.setSelected(true);
        countCkBox.setText("不限次数");
        countCkBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        countCkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	countCkBoxActionPerformed(evt);
            }
        });

        getCkBox.setText("领取优惠既得：");
        getCkBox.setMargin(new Insets(0, 0, 0, 0));
        getCkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	getCkBoxActionPerformed(evt);
            }
        });

        // Preview row under the "get" combo: grey captions (jLabel18, jLabel24, and the separators
        // jLabel23 and jLabel28) and blue values (discountLb, timeLimitLb, canShareLb). The texts
        // here are only initial values, which discountCombo1ItemStateChanged rewrites or hides.
        jLabel18.setForeground(new Color(148, 148, 148));
        jLabel18.setText("减免：");

        discountLb.setForeground(new Color(66, 147, 212));
        discountLb.setText("8.7折");

        jLabel23.setForeground(new Color(148, 148, 148));
        jLabel23.setText("|");

        jLabel24.setForeground(new Color(148, 148, 148));
        jLabel24.setText("截止到：");

        timeLimitLb.setForeground(new Color(66, 147, 212));
        timeLimitLb.setText("永久有效");

        canShareLb.setForeground(new Color(66, 147, 212));
        canShareLb.setText("不可分享");

        jLabel28.setForeground(new Color(148, 148, 148));
        jLabel28.setText("|");

        // jPanel5 holds the "get" rule in three rows: the check box with its combo and "+" link,
        // the preview row, and the claim limit with its unlimited box.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addGap(19, 19, 19)
                        .addComponent(canShareLb)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel28)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel18)
                        .addGap(0, 0, 0)
                        .addComponent(discountLb)
                        .addGap(6, 6, 6)
                        .addComponent(jLabel23)
                        .addGap(6, 6, 6)
                        .addComponent(jLabel24)
                        .addGap(0, 0, 0)
                        .addComponent(timeLimitLb)
                        .addContainerGap(-1, Short.MAX_VALUE))
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(getCkBox, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel17, GroupLayout.Alignment.TRAILING))
                        .addGap(2, 2, 2)
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel5Layout.createSequentialGroup()
                                .addComponent(discountCombo1, 0, -1, Short.MAX_VALUE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(addDicountLkLbl1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                .addGap(11, 11, 11))
                            .addGroup(jPanel5Layout.createSequentialGroup()
                                .addComponent(countCkBox)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(getMaxCountTxFd)
                                .addContainerGap())))))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(discountCombo1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(addDicountLkLbl1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(getCkBox))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel18)
                    .addComponent(discountLb)
                    .addComponent(jLabel23)
                    .addComponent(jLabel24)
                    .addComponent(timeLimitLb)
                    .addComponent(canShareLb)
                    .addComponent(jLabel28))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel17)
                    .addComponent(getMaxCountTxFd, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(countCkBox))
                .addContainerGap())
        );

        discountCombo2.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        discountCombo2.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
            	discountCombo2ItemStateChanged(evt);
            }
        });

        addDicountLkLbl2.setText("+");
        addDicountLkLbl2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	addDicountLkLbl2ActionPerformed(evt);
            }
        });

        useCkBox.setText("使用优惠既得：");
        useCkBox.setMargin(new Insets(0, 0, 0, 0));
        useCkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	useCkBoxActionPerformed(evt);
            }
        });

        // Preview row under the "use" combo, built the same way as the "get" row and rewritten by
        // discountCombo2ItemStateChanged.
        jLabel25.setForeground(new Color(148, 148, 148));
        jLabel25.setText("减免：");

        discountLb1.setForeground(new Color(66, 147, 212));
        discountLb1.setText("8.7折");

        jLabel26.setForeground(new Color(148, 148, 148));
        jLabel26.setText("|");

        jLabel27.setForeground(new Color(148, 148, 148));
        jLabel27.setText("截止到：");

        timeLimitLb1.setForeground(new Color(66, 147, 212));
        timeLimitLb1.setText("永久有效");

        canShareLb1.setForeground(new Color(66, 147, 212));
        canShareLb1.setText("不可分享");

        jLabel29.setForeground(new Color(148, 148, 148));
        jLabel29.setText("|");

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addGap(19, 19, 19)
                        .addComponent(canShareLb1)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel29)
                        .addGap(7, 7, 7)
                        .addComponent(jLabel25)
                        .addGap(0, 0, 0)
                        .addComponent(discountLb1)
                        .addGap(6, 6, 6)
                        .addComponent(jLabel26)
                        .addGap(6, 6, 6)
                        .addComponent(jLabel27)
                        .addGap(0, 0, 0)
                        .addComponent(timeLimitLb1)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addComponent(useCkBox)
                        .addGap(2, 2, 2)
                        .addComponent(discountCombo2, 0, -1, Short.MAX_VALUE)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(addDicountLkLbl2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addGap(11, 11, 11))
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(discountCombo2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(addDicountLkLbl2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(useCkBox))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel25)
                    .addComponent(discountLb1)
                    .addComponent(jLabel26)
                    .addComponent(jLabel27)
                    .addComponent(timeLimitLb1)
                    .addComponent(canShareLb1)
                    .addComponent(jLabel29))
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        jSeparator1.setForeground(new Color(235, 235, 235));

        // jPanel6 stacks the get panel, a separator and the use panel. It is the share-rule
        // section that is shown or hidden as a whole.
        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
            .addComponent(jPanel7, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jSeparator1)
                .addContainerGap())
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );

        buttonGroup1.add(jRadioButton2);
        jRadioButton2.setText("减免券");
        jRadioButton2.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));
        jRadioButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	jRadioButton2ActionPerformed(evt);
            }
        });

        jLabel5.setText("截止日期：");

        jLabel3.setText("优惠名称：");

        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        memoTxArea.setLineWrap(true);
        memoTxArea.setRows(2);
        jScrollPane1.setViewportView(memoTxArea);

        numberLbl.setText("默认次数：");

        jLabel10.setText("备注：");

        minChargeMoneyLbl.setText("最低充值金额：");

        buttonGroup1.add(jRadioButton1);
        jRadioButton1.setSelected(true);
        jRadioButton1.setText("折扣券");
        jRadioButton1.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));
        jRadioButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	jRadioButton1ActionPerformed(evt);
            }
        });

        // Long-term validity is ticked by default, so the date picker starts disabled.
        jCheckBox2.setSelected(true);
        jCheckBox2.setText("长期有效");
        jCheckBox2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBox2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	jCheckBox2ActionPerformed(evt);
            }
        });

        jScrollPane5.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        memoTxArea1.setLineWrap(true);
        memoTxArea1.setRows(2);
        jScrollPane5.setViewportView(memoTxArea1);

        discountTypeTipLbl.setFont(discountTypeTipLbl.getFont().deriveFont(discountTypeTipLbl.getFont().getSize()-1f));
        discountTypeTipLbl.setText("<html>为了更准确的统计店面的经营报表和绩效，我们建议您将“储值赠送”改为使用折扣模式。 </html>");

        sellPriceLbl.setText("售价：");

        jLabel13.setFont(jLabel13.getFont().deriveFont(jLabel13.getFont().getSize()-1f));
        jLabel13.setText("<html>温馨提示将用于易店通微信服务号中</html>");

        numberTxt.setHorizontalAlignment(JTextField.RIGHT);

        sellPriceStarLbl.setForeground(new Color(255, 0, 0));
        sellPriceStarLbl.setText("*");

        jScrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        warnTipTxArea.setLineWrap(true);
        warnTipTxArea.setRows(2);
        jScrollPane2.setViewportView(warnTipTxArea);

        discountLbl.setText("折扣：");

        sellPriceTxFd.setHorizontalAlignment(JTextField.RIGHT);

        nameTxt.setMaximumSize(new Dimension(Integer.MAX_VALUE, 21));

        jDatePicker1.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
            	jDatePicker1ItemStateChanged(evt);
            }
        });

        discountStarLbl.setForeground(new Color(255, 0, 0));
        discountStarLbl.setText("*");

        discountTxt.setHorizontalAlignment(JTextField.RIGHT);

        minChargeMoneyTxFd.setHorizontalAlignment(JTextField.RIGHT);

        jLabel12.setText("温馨提示：");

        consumptionPriceTxt.setHorizontalAlignment(JTextField.RIGHT);

        jLabel1.setText("类型：");

        // The count starts unlimited, which setDiscountCoupon saves as null.
        numberCkBox.setSelected(true);
        numberCkBox.setText("不限次数");
        numberCkBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        numberCkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	numberCkBoxActionPerformed(evt);
            }
        });

        jLabel8.setForeground(new Color(255, 0, 0));
        jLabel8.setText("*");

        jLabel7.setText("适用消费金额：");

        sellPriceTipLbl.setFont(sellPriceTipLbl.getFont().deriveFont(sellPriceTipLbl.getFont().getSize()-1f));
        sellPriceTipLbl.setText("<html>储值金额即售价</html>");

        buttonGroup1.add(jRadioButton3);
        jRadioButton3.setText("计次券");
        jRadioButton3.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));
        jRadioButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	jRadioButton3ActionPerformed(evt);
            }
        });

        buttonGroup1.add(jRadioButton4);
        jRadioButton4.setText("储值卡");
        jRadioButton4.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));
        jRadioButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	jRadioButton4ActionPerformed(evt);
            }
        });

        giveAwayAmountLbl.setText("赠送金额：");

        numberStarLbl.setForeground(new Color(255, 0, 0));
        numberStarLbl.setText("*");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jLabel10, GroupLayout.Alignment.TRAILING)
                                .addComponent(minChargeMoneyLbl, GroupLayout.Alignment.TRAILING)
                                .addComponent(jLabel5, GroupLayout.Alignment.TRAILING)
                                .addComponent(jLabel1, GroupLayout.Alignment.TRAILING)
                                .addComponent(jLabel7, GroupLayout.Alignment.TRAILING)
                                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                    .addComponent(sellPriceStarLbl)
                                    .addGap(1, 1, 1)
                                    .addComponent(sellPriceLbl))
                                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(numberStarLbl)
                                        .addComponent(jLabel8))
                                    .addGap(1, 1, 1)
                                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel3, GroupLayout.Alignment.TRAILING)
                                        .addComponent(numberLbl, GroupLayout.Alignment.TRAILING))))
                            .addComponent(jLabel12, GroupLayout.Alignment.TRAILING))
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                            .addComponent(discountStarLbl)
                            .addGap(1, 1, 1)
                            .addComponent(discountLbl)))
                    .addComponent(giveAwayAmountLbl, GroupLayout.Alignment.TRAILING))
                .addGap(1, 1, 1)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(minChargeMoneyTxFd)
                    .addComponent(nameTxt, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                    .addComponent(jScrollPane1)
                    .addComponent(consumptionPriceTxt)
                    .addComponent(jScrollPane2)
                    .addComponent(discountTypeTipLbl, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(discountTxt)
                    .addComponent(sellPriceTxFd)
                    .addComponent(giveAwayAmountTxFd)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(1, 1, 1)
                        .addComponent(jCheckBox2)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jDatePicker1, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(numberCkBox)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(numberTxt))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(sellPriceTipLbl, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jRadioButton1)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jRadioButton2)
                                .addGap(6, 6, 6)
                                .addComponent(jRadioButton3)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jRadioButton4)))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(jRadioButton1)
                    .addComponent(jRadioButton2)
                    .addComponent(jRadioButton3)
                    .addComponent(jRadioButton4))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(discountTypeTipLbl, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel8)
                    .addComponent(jLabel3)
                    .addComponent(nameTxt, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(discountTxt, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(discountLbl)
                    .addComponent(discountStarLbl))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(numberStarLbl)
                    .addComponent(numberLbl)
                    .addComponent(numberCkBox)
                    .addComponent(numberTxt, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCheckBox2)
                    .addComponent(jDatePicker1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(consumptionPriceTxt, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(sellPriceTxFd, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(sellPriceLbl)
                    .addComponent(sellPriceStarLbl))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(sellPriceTipLbl, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addGap(11, 11, 11)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(giveAwayAmountLbl)
                    .addComponent(giveAwayAmountTxFd, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(minChargeMoneyTxFd, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(minChargeMoneyLbl))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel10)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jLabel2.setFont(jLabel2.getFont().deriveFont(jLabel2.getFont().getSize()-1f));
        jLabel2.setText("<html>易店通提示您：对“储值卡”类别的优惠进行社交分享时请谨慎操作，避免造成不必要的损失！</html>");

        // jPanel2 places the sharing row and its warning first, then the share-rule panel, then
        // the basic info panel, so the sharing choice appears above the coupon details.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                    .addComponent(jPanel6, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel16)
                        .addGap(1, 1, 1)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(allowRadioBtn)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(notAllowRadioBtn))
                            .addComponent(jLabel2))
                        .addGap(11, 11, 11)))
                .addGap(0, 0, 0))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(allowRadioBtn)
                    .addComponent(notAllowRadioBtn)
                    .addComponent(jLabel16))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED, 9, Short.MAX_VALUE)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        nScrollablePanel1.add(jPanel2);

        jScrollPane4.setViewportView(nScrollablePanel1);

        jSplitPane1.setLeftComponent(jScrollPane4);

        jScrollPane3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane3.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // The right pane for the scope lists prefers 350 px width. The split pane's 0.6 resize
        // weight then gives most extra width to the form.
        jScrollPane3.setPreferredSize(new Dimension(350, 100));

        jPanel4.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        jPanel4.setLayout(new BoxLayout2());
        jScrollPane3.setViewportView(jPanel4);

        jSplitPane1.setRightComponent(jScrollPane3);

        // The split pane fills the centre and the OK/cancel panel stays at the bottom, outside the
        // scrolling form.
        add(jSplitPane1, BorderLayout.CENTER);
        add(oKCancelPanel1, BorderLayout.SOUTH);
    }

    /**
     * The type buttons use ActionListeners, which fire on user clicks but not on setSelected.
     * initData therefore calls the cal*CompVisible methods itself when it selects a type.
     */
    private void jRadioButton1ActionPerformed(ActionEvent evt) {                                              
        calDiscountCompVisible();
    }                                             
    
    private void jRadioButton2ActionPerformed(ActionEvent evt) {                                              
    	calAbatementCompVisible();
    }                                             

    /**
     * Unticking only enables the field. The count must then be typed before checkFigure accepts
     * the form.
     */
    private void numberCkBoxActionPerformed(ActionEvent evt) {                                            
        if(numberCkBox.isSelected()){
        	numberTxt.setEnabled(false);
    		// Clearing the text means setDiscountCoupon saves null, which stands for unlimited,
    		// and checkFigure skips the count checks.
    		numberTxt.setText("");
    	}else{
    		numberTxt.setEnabled(true);
    	}
    }                                           

    private void jCheckBox2ActionPerformed(ActionEvent evt) {                                           
    	if(jCheckBox2.isSelected()){
    		jDatePicker1.setEnabled(false);
    		// Clearing the date means a null time limit is saved. The "本优惠" previews are refreshed
    		// below.
    		jDatePicker1.setSelectedDate(null);
    	}else{
    		jDatePicker1.setEnabled(true);
    	}
    	// Keeps the date shown in the "本优惠" previews in step with the long-term box.
    	DiscountCoupon selectedGetCoupon = discountCouponModel1.getSelectedItem();
        if(isCurDiscount(selectedGetCoupon)){
        	curDiscountTimeLimtChangedForGet();
        }
        
        DiscountCoupon selectedUseCoupon = discountCouponModel2.getSelectedItem();
    	if(isCurDiscount(selectedUseCoupon)){
    		curDiscountTimeLimtChangedForUse();
        }
    }                                          

    private void stroedValueCkBoxActionPerformed(ActionEvent evt) {                                                 
        if(stroedValueCkBox.isSelected()){
        	setMinChargeMoneyVisible(true);
        }else{
        	setMinChargeMoneyVisible(false);
        }
    }                                                

    /**
     * The claim-limit field is disabled and emptied when unlimited is ticked, and it is re-enabled
     * when unticked.
     */
    private void countCkBoxActionPerformed(ActionEvent evt) {                                           
        if(countCkBox.isSelected()){
    		getMaxCountTxFd.setEnabled(false);
    		// Clearing the text lets setDiscountCoupon save -1 for unlimited.
    		getMaxCountTxFd.setText("");
    	}else{
    		getMaxCountTxFd.setEnabled(true);
    	}
    }                                          

    private void allowRadioBtnItemStateChanged(ItemEvent evt) {                                               
        boolean canShare = allowRadioBtn.isSelected();
        // itemStateChanged fires on both select and deselect. The warning pops up only when
        // sharing is switched on outside WeChat mode.
        if(!isWechatModelToAdd && canShare ){
        	UIUtilities.okDlg(AddOrUpdateDiscountCouponPane.this, "提示", "易店通提示您：对“储值卡”类别的优惠进行社交分享时请谨慎操作，避免造成不必要的损失！");
        }else{
        	// In the warning branch, jLabel2's visibility is left as it was, and the dialog is
        	// shown instead.
        	jLabel2.setVisible(canShare);
        }
    	// The share-rule panel is shown only while sharing is allowed.
    	jPanel6.setVisible(canShare);
    	// The combo enable states are reapplied whenever sharing is toggled, so each combo keeps
    	// following its check box inside the panel that was just shown or hidden.
    	setGetDiscountCompEnable(getCkBox.isSelected());
    	setUseDiscountCompEnable(useCkBox.isSelected());
    }                                              

    private void addDicountLkLbl1ActionPerformed(ActionEvent evt) {                                                 
        // A fresh pane is built for each click, so the nested form starts from the defaults.
        // showMe returns the coupon only once the nested dialog has been hidden, and null on
        // cancel.
        AddOrUpdateDiscountCouponPane addOrUpdateDiscountCouponPane = new AddOrUpdateDiscountCouponPane();
        // The nested pane opens in share mode, so its coupon is returned here instead of being
        // saved on its own.
        DiscountCoupon discountCoupon = addOrUpdateDiscountCouponPane.showMe(addDicountLkLbl1,PanelOperationType.add,null,true,false);
        if(discountCoupon!=null){
        	// The new coupon is added to both lists, but only this list selects it.
        	discountCouponModel1.add(discountCoupon);
        	discountCouponModel1.setSelectedItem(discountCoupon);
        	discountCouponModel2.add(discountCoupon);
        }
    }                                                

    private void addDicountLkLbl2ActionPerformed(ActionEvent evt) {                                                 
        AddOrUpdateDiscountCouponPane addOrUpdateDiscountCouponPane = new AddOrUpdateDiscountCouponPane();
        // Opened the same way as the "get" link, in share mode and not in WeChat mode.
        DiscountCoupon discountCoupon = addOrUpdateDiscountCouponPane.showMe(addDicountLkLbl2,PanelOperationType.add,null,true,false);
        if(discountCoupon!=null){
        	// The new coupon is added to both lists, but only the "use" list selects it.
        	discountCouponModel1.add(discountCoupon);
        	discountCouponModel2.add(discountCoupon);
        	discountCouponModel2.setSelectedItem(discountCoupon);
        }
    }                                                

    /**
     * Ticking only enables the combo. A real coupon must still be chosen, because checkFigure
     * rejects the "--" entry.
     */
    private void getCkBoxActionPerformed(ActionEvent evt) {                                         
        setGetDiscountCompEnable(getCkBox.isSelected());
        
        if(!getCkBox.isSelected()){
        	// Unticking resets the choice to "--", which hides the preview labels.
        	discountCombo1.setSelectedIndex(0);
        }
    }       
    
    /**
     * The add link is hidden, not disabled, while the check box is unticked. setCompEnable changes
     * only its enabled state.
     */
    private void setGetDiscountCompEnable(boolean enable){
    	discountCombo1.setEnabled(enable);
        addDicountLkLbl1.setVisible(enable);
    }
    
    private void setUseDiscountCompEnable(boolean enable){
    	discountCombo2.setEnabled(enable);
        addDicountLkLbl2.setVisible(enable);
    }

    private void useCkBoxActionPerformed(ActionEvent evt) {                                         
        setUseDiscountCompEnable(useCkBox.isSelected());
        
        if(!useCkBox.isSelected()){
        	// Unticking resets the "use" choice to "--".
        	discountCombo2.setSelectedIndex(0);
        }
    }                                        

    /**
     * Fired for both the deselected and the selected item, so the preview is rebuilt twice per
     * change. Each run reads the current selection, so the result is the same.
     */
    private void discountCombo1ItemStateChanged(ItemEvent evt) {                                                
        DiscountCoupon selectedGetCoupon = discountCouponModel1.getSelectedItem();
        // Nothing selected, or the id-less "--" entry: the preview row is hidden.
        if(selectedGetCoupon==null || selectedGetCoupon.getId()==null){
        	canShareLb.setVisible(false);
        	jLabel28.setVisible(false);
            jLabel18.setVisible(false);
            discountLb.setVisible(false);
            jLabel23.setVisible(false);
            jLabel24.setVisible(false);
            timeLimitLb.setVisible(false);
        	return;
        }
        canShareLb.setVisible(true);
        jLabel28.setVisible(true);
        discountLb.setVisible(true);
        jLabel23.setVisible(true);
        timeLimitLb.setVisible(true);
        
        // For the placeholder, the preview reads the live form fields instead of a saved coupon.
        if(selectedGetCoupon.getId().equals("本优惠")){
            canShareLb.setText(allowRadioBtn.isSelected()?"可分享":"不可分享");
            curDiscountTypeInfoChangedForGet();
            curDiscountTimeLimtChangedForGet();
        }else{
            canShareLb.setText(selectedGetCoupon.isCanShare()?"可分享":"不可分享");
            // Exactly one of these branches matches for each of the four coupon types. A coupon
            // with a null type leaves the value labels at their previous text.
            if(DiscountCouponTypeEnum.abatementCoupon==selectedGetCoupon.getCouponType()){
                jLabel18.setVisible(true);
            	jLabel18.setText("减免：");
            	discountLb.setText("¥"+FormatNumberUtil.formatDoubleToString(selectedGetCoupon.getAbatement(),2));
            }else if(DiscountCouponTypeEnum.discountCoupon==selectedGetCoupon.getCouponType()){
            	jLabel18.setVisible(true);
            	jLabel18.setText("折扣：");
            	discountLb.setText(selectedGetCoupon.getDiscount()+"折");
            }else if(DiscountCouponTypeEnum.timesCountCoupon==selectedGetCoupon.getCouponType()){
            	jLabel18.setVisible(true);
            	jLabel18.setText("计次：");
            	// A times-count coupon shows its count, e.g. 10 gives "10次".
            	discountLb.setText(selectedGetCoupon.getNumber()+"次");
            }else if(DiscountCouponTypeEnum.storedValueCard==selectedGetCoupon.getCouponType()){
            	jLabel18.setVisible(true);
            	jLabel18.setText("储值：");
            	// The "送" part is left out when the give-away is zero or less.
            	String give = selectedGetCoupon.getGiveAwayAmount()<=0?"":"送"+FormatNumberUtil.formatDoubleToString(selectedGetCoupon.getGiveAwayAmount(), 2);
            	discountLb.setText(FormatNumberUtil.formatDoubleToString(selectedGetCoupon.getStoredMoney(),2)+give);
            }
            
            // A null time limit shows "长期有效" and hides the "截止到" label.
            if(selectedGetCoupon.getTimeLimit()==null){
            	jLabel24.setVisible(false);
            	timeLimitLb.setText("长期有效");
            }else{
            	jLabel24.setVisible(true);
            	// dateFormat drops the time of day, so the end-of-day limit stored by
            	// setDiscountCoupon shows as its calendar day.
            	timeLimitLb.setText(dateFormat.format(selectedGetCoupon.getTimeLimit()));
            }
        }
    }                                               

    /**
     * Mirror of discountCombo1ItemStateChanged for the "use" preview row, built from the jLabel25
     * to jLabel29 group and discountLb1.
     */
    private void discountCombo2ItemStateChanged(ItemEvent evt) {                                                
        DiscountCoupon selectedUseCoupon = discountCouponModel2.getSelectedItem();
        if(selectedUseCoupon==null || selectedUseCoupon.getId()==null){
        	canShareLb1.setVisible(false);
        	jLabel29.setVisible(false);
            jLabel25.setVisible(false);
            discountLb1.setVisible(false);
            jLabel26.setVisible(false);
            jLabel27.setVisible(false);
            timeLimitLb1.setVisible(false);
        	return;
        }
        canShareLb1.setVisible(true);
        jLabel29.setVisible(true);
        discountLb1.setVisible(true);
        jLabel26.setVisible(true);
        timeLimitLb1.setVisible(true);
        
        // For the placeholder, the preview follows the live form fields.
        if(selectedUseCoupon.getId().equals("本优惠")){
            canShareLb1.setText(allowRadioBtn.isSelected()?"可分享":"不可分享");
            curDiscountTypeInfoChangedForUse();
            curDiscountTimeLimtChangedForUse();
        }else{
            canShareLb1.setText(selectedUseCoupon.isCanShare()?"可分享":"不可分享");
            if(DiscountCouponTypeEnum.abatementCoupon==selectedUseCoupon.getCouponType()){
                jLabel25.setVisible(true);
            	jLabel25.setText("减免：");
            	discountLb1.setText("¥"+FormatNumberUtil.formatDoubleToString(selectedUseCoupon.getAbatement(),2));
            }else if(DiscountCouponTypeEnum.discountCoupon==selectedUseCoupon.getCouponType()){
            	jLabel25.setVisible(true);
            	jLabel25.setText("折扣：");
            	// A discount of 8.5 shows as "8.5折", using Double's own string form.
            	discountLb1.setText(selectedUseCoupon.getDiscount()+"折");
            }else if(DiscountCouponTypeEnum.timesCountCoupon==selectedUseCoupon.getCouponType()){
            	jLabel25.setVisible(true);
            	jLabel25.setText("计次：");
            	discountLb1.setText(selectedUseCoupon.getNumber()+"次");
            }else if(DiscountCouponTypeEnum.storedValueCard==selectedUseCoupon.getCouponType()){
            	jLabel25.setVisible(true);
            	jLabel25.setText("储值：");
            	String give = selectedUseCoupon.getGiveAwayAmount()<=0?"":"送"+FormatNumberUtil.formatDoubleToString(selectedUseCoupon.getGiveAwayAmount(), 2);
            	discountLb1.setText(FormatNumberUtil.formatDoubleToString(selectedUseCoupon.getStoredMoney(),2)+give);
            }
            
            if(selectedUseCoupon.getTimeLimit()==null){
            	jLabel27.setVisible(false);
            	timeLimitLb1.setText("长期有效");
            }else{
            	jLabel27.setVisible(true);
            	timeLimitLb1.setText(dateFormat.format(selectedUseCoupon.getTimeLimit()));
            }
        }
    }                                               

    private void jRadioButton3ActionPerformed(ActionEvent evt) {                                          
    	calTimesCountCompVisible();
    }                                         

    private void jRadioButton4ActionPerformed(ActionEvent evt) {                                          
    	calStoredValueCompVisible();
    }                                         

    /**
     * Changing the deadline affects only the date part of the previews, and only for lists whose
     * selection is the "本优惠" placeholder.
     */
    private void jDatePicker1ItemStateChanged(ItemEvent evt) {                                              
        DiscountCoupon selectedGetCoupon = discountCouponModel1.getSelectedItem();
        if(isCurDiscount(selectedGetCoupon)){
        	curDiscountTimeLimtChangedForGet();
        }
        
        DiscountCoupon selectedUseCoupon = discountCouponModel2.getSelectedItem();
    	if(isCurDiscount(selectedUseCoupon)){
    		curDiscountTimeLimtChangedForUse();
        }
    }   
    
    /**
     * The discount field is kept but made optional, its unit stays "折", and its earlier text is
     * cleared, so a value typed for another type is not carried over.
     */
    private void calStoredValueCompVisible(){
    	discountTypeTipLbl.setText(storedValueCardTip);
        
    	border.setDistrictCode("折");
    	discountLbl.setText("折扣：");
        discountTxt.setText("");
        // The discount is optional for stored-value cards. checkFigure skips the empty check for
        // this type but still validates any value that is typed.
        discountStarLbl.setVisible(false);
        discountLbl.setVisible(true);
        discountTxt.setVisible(true);
        numberStarLbl.setVisible(false);
        numberLbl.setVisible(false);
        numberTxt.setVisible(false);
        // Stored-value cards carry no count. Ticking the hidden box makes checkFigure skip the
        // count check, and setDiscountCoupon saves null.
        numberCkBox.setSelected(true);
        numberCkBox.setVisible(false);
        
        // The label text is also used to build validation messages, so an empty field reports
        // "储值金额不能为空".
        sellPriceLbl.setText("储值金额：");
        sellPriceTipLbl.setVisible(true);
        giveAwayAmountLbl.setVisible(true);
        giveAwayAmountTxFd.setVisible(true);
        minChargeMoneyLbl.setVisible(true);
        minChargeMoneyTxFd.setVisible(true);
        
        // The placeholder previews are refreshed for both lists, because the type change altered
        // which field they read.
        DiscountCoupon selectedGetCoupon = discountCouponModel1.getSelectedItem();
        if(isCurDiscount(selectedGetCoupon)){
        	curDiscountTimeLimtChangedForGet();
        	curDiscountTypeInfoChangedForGet();
        }
        
        DiscountCoupon selectedUseCoupon = discountCouponModel2.getSelectedItem();
    	if(isCurDiscount(selectedUseCoupon)){
    		curDiscountTimeLimtChangedForUse();
    		curDiscountTypeInfoChangedForUse();
        }
        repaint();
    }
    
    /**
     * This switch hides the discount field and shows the count as required. Unlike the other three
     * switches, it does not reset border's suffix.
     */
    private void calTimesCountCompVisible(){
    	discountTypeTipLbl.setText(timesCountTip);
        
    	discountStarLbl.setVisible(false);
        discountLbl.setVisible(false);
        discountTxt.setVisible(false);
        // The hidden discount field is set to "0" so the required-field check in checkFigure
        // passes and the saved discount is 0.
        discountTxt.setText("0");
        numberStarLbl.setVisible(true);
        numberLbl.setVisible(true);
        numberTxt.setVisible(true);
        // A times-count coupon always needs a count. The "unlimited" box is unticked and hidden,
        // so numberTxt stays required.
        numberCkBox.setSelected(false);
        numberCkBox.setVisible(false);
        // Always true here, because the box was just unticked.
        numberTxt.setEnabled(!numberCkBox.isSelected());
        
        // The sell-price label is restored from "储值金额：" in case the previous type was a
        // stored-value card.
        sellPriceLbl.setText("售价：");
        sellPriceTipLbl.setVisible(false);
        giveAwayAmountLbl.setVisible(false);
        giveAwayAmountTxFd.setVisible(false);
        minChargeMoneyLbl.setVisible(false);
        minChargeMoneyTxFd.setVisible(false);
        
        DiscountCoupon selectedGetCoupon = discountCouponModel1.getSelectedItem();
        if(isCurDiscount(selectedGetCoupon)){
        	curDiscountTimeLimtChangedForGet();
        	curDiscountTypeInfoChangedForGet();
        }
        
        DiscountCoupon selectedUseCoupon = discountCouponModel2.getSelectedItem();
    	if(isCurDiscount(selectedUseCoupon)){
    		curDiscountTimeLimtChangedForUse();
    		curDiscountTypeInfoChangedForUse();
        }
    }
    
    /**
     * For abatement, discountTxt holds a money amount. It is cleared so that a rate typed earlier
     * is not reused as an amount.
     */
    private void calAbatementCompVisible(){
    	discountTypeTipLbl.setText(abatementTip);
        
    	// The shared "折" border of discountTxt switches to a "元" suffix, because for this type the
    	// field holds an amount rather than a rate.
    	border.setDistrictCode("元");
    	discountLbl.setText("减免金额：");
        discountTxt.setText("");
        discountStarLbl.setVisible(true);
        discountLbl.setVisible(true);
        discountTxt.setVisible(true);
        numberStarLbl.setVisible(false);
        numberLbl.setVisible(true);
        numberTxt.setVisible(true);
        numberCkBox.setVisible(true);
        
        // When switching types, the "unlimited" box is ticked only if no count has been typed, so
        // a count typed earlier is kept.
        if(StringUtil.isEmpty(numberTxt.getText().trim())){
            numberCkBox.setSelected(true);
            numberTxt.setEnabled(!numberCkBox.isSelected());
        }else{
        	numberCkBox.setSelected(false);
            numberTxt.setEnabled(!numberCkBox.isSelected());
        }
        
        sellPriceLbl.setText("售价：");
        sellPriceTipLbl.setVisible(false);
        giveAwayAmountLbl.setVisible(false);
        giveAwayAmountTxFd.setVisible(false);
        minChargeMoneyLbl.setVisible(false);
        minChargeMoneyTxFd.setVisible(false);
        
        DiscountCoupon selectedGetCoupon = discountCouponModel1.getSelectedItem();
        if(isCurDiscount(selectedGetCoupon)){
        	curDiscountTimeLimtChangedForGet();
        	curDiscountTypeInfoChangedForGet();
        }
        
        DiscountCoupon selectedUseCoupon = discountCouponModel2.getSelectedItem();
    	if(isCurDiscount(selectedUseCoupon)){
    		curDiscountTimeLimtChangedForUse();
    		curDiscountTypeInfoChangedForUse();
        }
        repaint();
    }
    
    /**
     * Default type, also applied by initUI. The discount becomes required and the count optional.
     */
    private void calDiscountCompVisible(){
    	discountTypeTipLbl.setText(discountTip);
        
    	border.setDistrictCode("折");
    	discountLbl.setText("折扣：");
        discountTxt.setText("");
        discountStarLbl.setVisible(true);
        discountLbl.setVisible(true);
        discountTxt.setVisible(true);
        numberStarLbl.setVisible(false);
        numberLbl.setVisible(true);
        numberTxt.setVisible(true);
        numberCkBox.setVisible(true);
        
        if(StringUtil.isEmpty(numberTxt.getText().trim())){
            numberCkBox.setSelected(true);
            numberTxt.setEnabled(!numberCkBox.isSelected());
        }else{
        	numberCkBox.setSelected(false);
            numberTxt.setEnabled(!numberCkBox.isSelected());
        }
        
        sellPriceLbl.setText("售价：");
        sellPriceTipLbl.setVisible(false);
        giveAwayAmountLbl.setVisible(false);
        giveAwayAmountTxFd.setVisible(false);
        minChargeMoneyLbl.setVisible(false);
        minChargeMoneyTxFd.setVisible(false);
        
        DiscountCoupon selectedGetCoupon = discountCouponModel1.getSelectedItem();
        if(isCurDiscount(selectedGetCoupon)){
        	curDiscountTimeLimtChangedForGet();
        	curDiscountTypeInfoChangedForGet();
        }
        
        DiscountCoupon selectedUseCoupon = discountCouponModel2.getSelectedItem();
    	if(isCurDiscount(selectedUseCoupon)){
    		curDiscountTimeLimtChangedForUse();
    		curDiscountTypeInfoChangedForUse();
        }
        repaint();
    }
    
    /**
     * Drives the OK/cancel panel for an add request. onStarted disables the form so it cannot be
     * edited or resubmitted while the request runs.
     */
    private AgentListener<DiscountCoupon> addDiscountCouponAgentLis=new AgentListener<DiscountCoupon>(){
		public void onStarted(long seq) {
			oKCancelPanel1.gotoWaitMode("正在添加...");
			setCompEnable(false);
		}
		public void onSucceeded(DiscountCoupon result, long seq) {
			oKCancelPanel1.gotoSuccessMode("添加成功！");
			//按需延时后再隐藏
			new Thread() {
				// The dialog is hidden from a separate thread after TimeFairy's sleepIfNecessary
				// returns, so the success message can show first. The agent's result, not the
				// locally built coupon, becomes showMe's return value.
				public void run() {
					new TimeFairy().sleepIfNecessary();
					NInternalDiag<DiscountCoupon, JComponent> diag = NInternalDiag
							.findNInternalDiag(AddOrUpdateDiscountCouponPane.this);
					diag.hideDiag(result);
				}
			}.start();
		}
		public void onFailed(String errMsg, int errCode, long seq) {
			oKCancelPanel1.gotoErrorMode(errMsg);
			// On failure the fields are enabled again so the form can be corrected and
			// resubmitted. On success they stay disabled until the dialog closes.
			setCompEnable(true);
		}
	};
	
	/**
	 * Same flow as the add listener, for update requests. On success, showMe returns the agent's
	 * result.
	 */
	private AgentListener<DiscountCoupon> updateDiscountCouponAgentLis=new AgentListener<DiscountCoupon>(){
		public void onStarted(long seq) {
			oKCancelPanel1.gotoWaitMode("正在修改...");
			setCompEnable(false);
		}
		public void onSucceeded(DiscountCoupon result, long seq) {
			oKCancelPanel1.gotoSuccessMode("修改成功！");
			//按需延时后再隐藏
			new Thread() {
				public void run() {
					new TimeFairy().sleepIfNecessary();
					NInternalDiag<DiscountCoupon, JComponent> diag = NInternalDiag
							.findNInternalDiag(AddOrUpdateDiscountCouponPane.this);
					diag.hideDiag(result);
				}
			}.start();
		}
		public void onFailed(String errMsg, int errCode, long seq) {
			oKCancelPanel1.gotoErrorMode(errMsg);
			setCompEnable(true);
		}
	};
	
	/**
	 * Fields tied to a ticked "unlimited" or "long-term" box stay disabled even when enable is
	 * true.
	 */
	private void setCompEnable(boolean enable){
		// Called with false when an agent starts and with true when it fails. Every editable
		// control in the form is listed, including the share-rule ones.
		nameTxt.setEnabled(enable);
		jRadioButton1.setEnabled(enable);
        jRadioButton2.setEnabled(enable);
        jRadioButton3.setEnabled(enable);
        jRadioButton4.setEnabled(enable);
        discountTxt.setEnabled(enable);
        consumptionPriceTxt.setEnabled(enable);
        memoTxArea.setEnabled(enable);
        jDatePicker2.setEnabled(enable);
        if(numberCkBox.isSelected()){
        	numberTxt.setEnabled(false);
        }else{
        	numberTxt.setEnabled(enable);
        }
        if(jCheckBox2.isSelected()){
        	jDatePicker1.setEnabled(false);
        }else{
        	jDatePicker1.setEnabled(enable);
        }
        sellPriceTxFd.setEnabled(enable);
        stroedValueCkBox.setEnabled(enable);
        giveAwayAmountTxFd.setEnabled(enable);
        minChargeMoneyTxFd.setEnabled(enable);
        numberCkBox.setEnabled(enable);
        jCheckBox2.setEnabled(enable);
        warnTipTxArea.setEnabled(enable);
        allowRadioBtn.setEnabled(enable);
        notAllowRadioBtn.setEnabled(enable);
        getCkBox.setEnabled(enable);
        useCkBox.setEnabled(enable);
        // The follow-up coupon combo and its add link are enabled only while their check box is
        // ticked.
        if(!getCkBox.isSelected()){
        	discountCombo1.setEnabled(false);
        	addDicountLkLbl1.setEnabled(false);
        }else{
        	 discountCombo1.setEnabled(enable);
        	 addDicountLkLbl1.setEnabled(enable);
        }
        getMaxCountTxFd.setEnabled(enable);
        countCkBox.setEnabled(enable);
        if(!useCkBox.isSelected()){
        	discountCombo2.setEnabled(false);
        	addDicountLkLbl2.setEnabled(false);
        }else{
        	discountCombo2.setEnabled(enable);
       	    addDicountLkLbl2.setEnabled(enable);
        }
	}
    
    //适用服务项目监听器
    private AgentListener<Object> serverlistenser = new AgentListener<Object>()
    {
        @Override
        public void onStarted(long seq)
        {
        }
        
		@Override
        public void onSucceeded(Object result, long seq)
        {
				// A new selection pane is made for each opening and preselected with the current
				// list. The dialog is resizable and, like the other internal dialogs here, returns
				// the chosen list.
				SelectServerProjectPane serverProjectPane = new SelectServerProjectPane();
				serverProjectPane.setSelectItem(curServerProjectList);
			    NInternalDiag<List<ServerInfo>, JComponent> dialog = new NInternalDiag<List<ServerInfo>, JComponent>("选择服务项目",serverProjectPane);
			    dialog.setResizable(true);
			    dialog.setCloseButtonVisible(true);
			    dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			    List<ServerInfo> slit = dialog.showInternalDiag(AddOrUpdateDiscountCouponPane.this,NInternalDiag.INIT_SIZE_MODE_PREFERED);
			    // A null result leaves the list, the flag and serverNumStr unchanged. A non-empty
			    // result replaces all three. An empty result shows an empty list and sets
			    // serverNumStr to "".
			    if (slit != null) {
			    	// The old list is cleared only when the dialog returned a non-empty selection.
			    	// Either way the field then points at the returned list.
			    	if(slit.size() > 0 && curServerProjectList != null){
			    		curServerProjectList.clear();
			    	}
			    	curServerProjectList = slit;
			    	List<String> serNameList = new ArrayList<>();
			    	StringBuilder serverNumsb = new StringBuilder();
			    	// An empty selection leaves isServerProjectEmpty unchanged and, below, sets
			    	// serverNumStr to "".
			    	if(slit!=null && !slit.isEmpty()){
			    		for (ServerInfo sinfo : slit) {
			    			serNameList.add(sinfo.getName());
							if(StringUtil.isEmpty(sinfo.getServerNum())){
							   serverNumsb.append("");
							   continue;
							}
							serverNumsb.append(sinfo.getServerNum()+";");
						}
			    		isServerProjectEmpty = true;
			    	}
			    	serverListPane.generateData(serNameList);
			    	if(!StringUtil.isEmpty(serverNumsb.toString())){
			    		serverNumStr = serverNumsb.toString().substring(0, serverNumsb.toString().length()-1);
			    	}else{
			    		// An empty result sets the scope to "", which the check in checkFigure
			    		// rejects only if the take-out scope is "" as well.
			    		serverNumStr = "";
			    	}
			    }
        }
        
        @Override
        public void onFailed(String errMsg, int errCode, long seq)
        {
        }
    };
    
    //适用外卖监听器
    private AgentListener<Object> inventorylistenser = new AgentListener<Object>()
    {
        @Override
        public void onStarted(long seq)
        {
        }
        
		@Override
        public void onSucceeded(Object result, long seq)
        {
			    // The take-out selection works like the server selection, with a
			    // SelectSellInventoryPane preselected with curSelectInventoryWarpList.
			    SelectSellInventoryPane serverProjectPane = new SelectSellInventoryPane();
				serverProjectPane.setSelectItem(curSelectInventoryWarpList);
			    NInternalDiag<List<Inventory>, JComponent> dialog = new NInternalDiag<List<Inventory>, JComponent>("选择外卖产品",serverProjectPane);
			    dialog.setResizable(true);
			    dialog.setCloseButtonVisible(true);
			    dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			    List<Inventory> slit = dialog.showInternalDiag(AddOrUpdateDiscountCouponPane.this,NInternalDiag.INIT_SIZE_MODE_PREFERED);
			    // Example: choosing items with ids "3" and "8" gives inventoryWarpStr "3;8" and
			    // sets isInventoryEmpty to true.
			    if (slit != null) {
			    	// Same replacement rule as the server list: clear the old list only for a
			    	// non-empty result, then adopt the returned list.
			    	if(slit.size() > 0 && curSelectInventoryWarpList != null){
			    		curSelectInventoryWarpList.clear();
			    	}
			    	curSelectInventoryWarpList = slit;
			    	List<String> inventroyNameList = new ArrayList<>();
			    	StringBuilder inventorysb = new StringBuilder();
			    	if(slit!=null && !slit.isEmpty()){
			    		for (Inventory sinfo : slit) {
			    			inventroyNameList.add(sinfo.getProductName());
			    			if(StringUtil.isEmpty(sinfo.getInventoryId())){
							   inventorysb.append("");
							   continue;
							}
			    			inventorysb.append(sinfo.getInventoryId()+";");
						}
			    		isInventoryEmpty = true;
			    	}
			    	inventoryListPane.generateData(inventroyNameList);
			    	if(!StringUtil.isEmpty(inventorysb.toString())){
			    		inventoryWarpStr = inventorysb.toString().substring(0, inventorysb.toString().length()-1);
			    	}else{
			    		// An empty take-out selection gives "", which is checked together with the
			    		// server scope in checkFigure.
			    		inventoryWarpStr = "";
			    	}
			    }
        }
        
        @Override
        public void onFailed(String errMsg, int errCode, long seq)
        {
        }
    };   
    
    /**
     * 滚动条滚到底部
     */
    public void scroll2Max()
    {
        // A one-pixel-high rectangle at the preferred height scrolls the panel to its bottom.
        Dimension dim = nScrollablePanel1.getPreferredScrollableViewportSize();
        nScrollablePanel1.scrollRectToVisible(new Rectangle(0, dim.height, dim.width, 1));
    }
    
    /**
     * Edits to the discount, count, sell price or give-away refresh the previews, but only where
     * the "本优惠" placeholder is selected.
     */
    private DocumentListener documentListener = new DocumentListener() {
        // All three callbacks run the same refresh, so typing, deleting and attribute changes are
        // treated alike.
        public void insertUpdate(DocumentEvent e) {
            DiscountCoupon selectedGetCoupon = discountCouponModel1.getSelectedItem();
        	if(isCurDiscount(selectedGetCoupon)){
        		curDiscountTypeInfoChangedForGet();
            }
        	DiscountCoupon selectedUseCoupon = discountCouponModel2.getSelectedItem();
        	if(isCurDiscount(selectedUseCoupon)){
        		curDiscountTypeInfoChangedForUse();
            }
        }
        public void removeUpdate(DocumentEvent e) {
        	DiscountCoupon selectedGetCoupon = discountCouponModel1.getSelectedItem();
        	if(isCurDiscount(selectedGetCoupon)){
        		curDiscountTypeInfoChangedForGet();
            }
        	DiscountCoupon selectedUseCoupon = discountCouponModel2.getSelectedItem();
        	if(isCurDiscount(selectedUseCoupon)){
        		curDiscountTypeInfoChangedForUse();
            }
        }
        public void changedUpdate(DocumentEvent e) {
        	DiscountCoupon selectedGetCoupon = discountCouponModel1.getSelectedItem();
        	if(isCurDiscount(selectedGetCoupon)){
        		curDiscountTypeInfoChangedForGet();
            }
        	DiscountCoupon selectedUseCoupon = discountCouponModel2.getSelectedItem();
        	if(isCurDiscount(selectedUseCoupon)){
        		curDiscountTypeInfoChangedForUse();
            }
        }
    };
    
    /**
     * True only for the "本优惠" placeholder. A null entry or the id-less "--" entry gives false.
     */
    private boolean isCurDiscount(DiscountCoupon discountCoupon){
    	// The "--" entry is built without an id, so the null check keeps getId().equals from
    	// failing on it.
    	if(discountCoupon!=null && discountCoupon.getId()!=null){
    		return discountCoupon.getId().equals("本优惠");
    	}else{
    		return false;
    	}
    }
    
    /**
     * Reads the live form rather than a saved coupon. Discount and abatement show discountTxt,
     * times-count shows numberTxt and stored-value shows sellPriceTxFd. An empty source field
     * hides the value and its separator.
     */
    private void curDiscountTypeInfoChangedForGet(){
    	if(jRadioButton1.isSelected()){
    		if(StringUtil.isEmpty(discountTxt.getText().trim())){
    			jLabel28.setVisible(false);
        		jLabel18.setVisible(false);
        		discountLb.setVisible(false);
        	}else{
        		jLabel28.setVisible(true);
        		jLabel18.setVisible(true);
            	jLabel18.setText("折扣：");
            	discountLb.setVisible(true);
            	// The raw text is shown, e.g. "7" gives "7折", before any validation, so invalid
            	// input appears in the preview as typed.
            	discountLb.setText(discountTxt.getText().trim()+"折");
        	}
        }else if(jRadioButton2.isSelected()){
        	if(StringUtil.isEmpty(discountTxt.getText().trim())){
        		jLabel28.setVisible(false);
        		jLabel18.setVisible(false);
        		discountLb.setVisible(false);
        	}else{
        		jLabel28.setVisible(true);
        		jLabel18.setVisible(true);
        		jLabel18.setText("减免：");
        		discountLb.setVisible(true);
        		// The raw text is shown unformatted, e.g. "20" gives "¥20".
        		discountLb.setText("¥"+discountTxt.getText().trim());
        	}
        }else if(jRadioButton3.isSelected()){
        	if(StringUtil.isEmpty(numberTxt.getText().trim())){
        		jLabel28.setVisible(false);
        		jLabel18.setVisible(false);
            	discountLb.setVisible(false);
        	}else{
        		jLabel28.setVisible(true);
        		jLabel18.setVisible(true);
            	jLabel18.setText("计次：");
            	discountLb.setVisible(true);
            	discountLb.setText(numberTxt.getText().trim()+"次");
        	}
        }else if(jRadioButton4.isSelected()){
        	if(StringUtil.isEmpty(sellPriceTxFd.getText().trim())){
        		jLabel28.setVisible(false);
        		jLabel18.setVisible(false);
            	discountLb.setVisible(false);
        	}else{
        		jLabel28.setVisible(true);
        		jLabel18.setVisible(true);
        		jLabel18.setText("储值：");
        		discountLb.setVisible(true);
        		// Built from raw text, e.g. sell price "500" and give-away "50" give "500送50". An
        		// empty give-away leaves no suffix.
        		String give = StringUtil.isEmpty(giveAwayAmountTxFd.getText().trim())?"":"送"+giveAwayAmountTxFd.getText().trim();
        		// The sell price is taken untrimmed, while the give-away is trimmed.
        		discountLb.setText(sellPriceTxFd.getText()+give);
        	}
        }
    }
    
    /**
     * Mirror of curDiscountTypeInfoChangedForGet for the "use" preview row.
     */
    private void curDiscountTypeInfoChangedForUse(){
    	if(jRadioButton1.isSelected()){
    		if(StringUtil.isEmpty(discountTxt.getText().trim())){
    			jLabel29.setVisible(false);
    			jLabel25.setVisible(false);
                discountLb1.setVisible(false);
            }else{
            	jLabel29.setVisible(true);
            	jLabel25.setVisible(true);
                jLabel25.setText("折扣：");
                discountLb1.setVisible(true);
                discountLb1.setText(discountTxt.getText().trim()+"折");
            }
        }else if(jRadioButton2.isSelected()){
        	if(StringUtil.isEmpty(discountTxt.getText().trim())){
        		jLabel29.setVisible(false);
        		jLabel25.setVisible(false);
            	discountLb1.setVisible(false);
            }else{
            	jLabel29.setVisible(true);
            	jLabel25.setVisible(true);
            	jLabel25.setText("减免：");
            	discountLb1.setVisible(true);
            	discountLb1.setText("¥"+discountTxt.getText().trim());
            }
        }else if(jRadioButton3.isSelected()){
        	if(StringUtil.isEmpty(numberTxt.getText().trim())){
        		jLabel29.setVisible(false);
            	jLabel25.setVisible(false);
            	discountLb1.setVisible(false);
            }else{
            	jLabel29.setVisible(true);
            	jLabel25.setVisible(true);
                jLabel25.setText("计次：");
                discountLb1.setVisible(true);
                discountLb1.setText(numberTxt.getText().trim()+"次");
            }
        }else if(jRadioButton4.isSelected()){
        	if(StringUtil.isEmpty(sellPriceTxFd.getText().trim())){
        		jLabel29.setVisible(false);
            	jLabel25.setVisible(false);
            	discountLb1.setVisible(false);
            }else{
            	jLabel29.setVisible(true);
            	jLabel25.setVisible(true);
            	jLabel25.setText("储值：");
            	discountLb1.setVisible(true);
            	String give = StringUtil.isEmpty(giveAwayAmountTxFd.getText().trim())?"":"送"+giveAwayAmountTxFd.getText().trim();
            	discountLb1.setText(sellPriceTxFd.getText()+give);
            }
        }
    }
    
    /**
     * A single static formatter with day precision, shared by both preview rows of every pane
     * instance.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    
    /**
     * Reads jCheckBox2 and jDatePicker1 directly. This way a picked date is not shown while "长期有效"
     * is ticked.
     */
    private void curDiscountTimeLimtChangedForGet(){
    	// A date is shown only while "long-term" is unticked and a date has been picked.
    	if(!jCheckBox2.isSelected() && jDatePicker1.getSelectedDate()!=null){
        	jLabel24.setVisible(true);
        	timeLimitLb.setText(dateFormat.format(jDatePicker1.getSelectedDate()));
        }else{
        	jLabel24.setVisible(false);
        	timeLimitLb.setText("长期有效");
        }
    }
    
    /**
     * Same rule for the "use" row's date label and its "截止到" caption.
     */
    private void curDiscountTimeLimtChangedForUse(){
    	if(!jCheckBox2.isSelected() && jDatePicker1.getSelectedDate()!=null){
        	jLabel27.setVisible(true);
        	timeLimitLb1.setText(dateFormat.format(jDatePicker1.getSelectedDate()));
        }else{
        	jLabel27.setVisible(false);
        	timeLimitLb1.setText("长期有效");
        }
    }
    
    
    /**
     * 折扣图标图形
     */
    private void paintRadioButton(JComponent c,Graphics g,String str,Icon icon){
    	// Works on a copy of the Graphics, so the quality hints set by GraphicsTool do not carry
    	// over into the button's own painting in super.paint.
    	Graphics2D g2d = (Graphics2D) g.create();
		GraphicsTool.setQuanlifiedGraphics(g2d);

		int width = c.getWidth();
		int height = c.getHeight();

		// 获取按钮实例
		JRadioButton jRadioButton = (JRadioButton) c;

		// 设置字体
		g2d.setFont(c.getFont());
		FontMetrics fm = g2d.getFontMetrics();

		// 获取字体高度
		int strHeight = fm.getHeight();

		// 获取每个文字长度
		int strWidth = fm.stringWidth(str);

		// 垂直居中y坐标
		int textHeight = fm.getAscent() - strHeight / 2;

		// The icon's x is the button's icon-text gap plus ceil(scale), e.g. a gap of 16 at scale 1
		// gives x = 17. Its y centres it vertically, e.g. a height of 24 and an icon of 10 give y
		// = 7.
		Insets insets = jRadioButton.getInsets();

		// 绘制图标，垂直居中
		icon.paintIcon(jRadioButton, g, jRadioButton.getIconTextGap()+(int) Math.ceil(1 * NazcaLAFTool.getScaleFact()), (height - icon.getIconHeight()) / 2);
		
		g2d.setColor(jRadioButton.getForeground());
		// Disposing releases only the copy made by g.create(). The Graphics passed to paint stays
		// valid for super.paint.
		g2d.dispose();
    }
}

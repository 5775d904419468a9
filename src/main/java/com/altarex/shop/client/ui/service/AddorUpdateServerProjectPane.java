/*
 * Form for creating or editing one service-project record, shown as an internal dialog, with the
 * basic fields and a consumables table on the left and a read-only copy of name, time and price,
 * plus an image slot and an introduction, on the right. showMe records the mode and the record
 * being edited, loads that record in update mode, and returns the dialog's result. Every save path
 * runs checkFigure, may ask for confirmation when cost exceeds the sell price, builds a ServerInfo
 * through getServerInfo and starts the add or update agent. The agent listeners lock and unlock
 * the inputs, keep the saved result in selectServerInfo, and then close the dialog or clear the
 * form for another entry. The chosen image file lives in serverProjectImgFile until it is handed
 * to the agent.
 */
package com.altarex.shop.client.ui.service;

import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.ServerConsumables;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.ServerType;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.service.AddServerProjectAgent;
import com.altarex.shop.client.agent.service.GetServerProjectImgAgent;
import com.altarex.shop.client.agent.service.UpdateServerProjectAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.model.ServerConsumablesTableModel;
import com.altarex.shop.client.renderer.ProfessionTypeComBoxRenderer;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.GenerateNumberUtil;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.JTextFieldLimit;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NInternalDiagListener;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.TableRowSorter;

/**
 * 添加/修改服务项目面板
 *
 */
@SuppressWarnings("serial")
public class AddorUpdateServerProjectPane extends JPanel {
	//专业分类
	@SuppressWarnings("rawtypes")
	private SimpleObjectListModel<ProfessionTypeEnum> professionModel = new SimpleObjectListModel<ProfessionTypeEnum>();
	/**
	 * Looks up the server types belonging to a profession and finds a stored server type by its
	 * code; it is used by initModel, the profession listener and setData2Pane.
	 */
	private final BasicCodeDBHelper helper=new BasicCodeDBHelper();
	
	//服务分类默认"--"
	private SimpleObjectListModel<ServerType> serverTypeModel=new SimpleObjectListModel<ServerType>();
	/**
	 * Backs serverTypeModel. The profession listener replaces it with whatever list the helper
	 * returns, and initModel gives it the placeholder entry at index 0.
	 */
	private List<ServerType> serverTypelList = new ArrayList<ServerType>();
	/**
	 * Placeholder type whose name initModel sets to EMPTY_STR. No code is set on it here, so
	 * saving with it selected sends whatever code a fresh ServerType has.
	 */
	private ServerType emptyServerType = new ServerType();
	
	/**
	 * Display name given to the placeholder server type.
	 */
	private static final String EMPTY_STR="--";
	//原始的服务项目信息
	private ServerInfo curServerInfo=null;
	
	//操作类型
	private PanelOperationType opType=null;
	//添加-消耗产品列表
	private ServerConsumablesTableModel serverConsumablesTableModel = null;
	
	//添加
	private AddServerProjectAgent addServerProjectAgent = null;
	//修改
	private UpdateServerProjectAgent updateServerProjectAgent = null;
	
	//设置描述单位 元
	private RightDefaultValueTextFieldBorder yuanborder=new RightDefaultValueTextFieldBorder();
	//设置描述单位 分钟
	private RightDefaultValueTextFieldBorder border=new RightDefaultValueTextFieldBorder();
	
	/**
	 * Set by the add or "add and continue" button just before submitting. It decides the
	 * success handling.
	 */
	private boolean isContinue = false;
	//获取选中的服务项目
	private ServerInfo selectServerInfo=null;
	/**
	 * Dialog built on each showMe call. The add and update listeners close it with the saved
	 * result.
	 */
	private NInternalDiag<ServerInfo, JComponent> d=null;
	//服务项目图片
	private File serverProjectImgFile =null;
	//服务项目图片等待/内容两个状态的Panel
	private CardLayoutWrapper cardLayout=null;
	//获取服务项目图片
	private GetServerProjectImgAgent getServerProjectImgAgent = null;
	
	/**
	 * The order matters: initComponents must build the widgets before anything styles them, and
	 * initModel selects the first combo entries before initAgentLis attaches the profession
	 * listener, so that first selection does not trigger a type reload. initFileChooser replaces
	 * the chooser that initComponents created, and drag attaches the drop target to the image
	 * panel.
	 */
	public AddorUpdateServerProjectPane() {
		initComponents();
		initUI();
		initModel();
		initFileChooser();
		initAgentLis();
		drag();
	}
	
	/**
	 * Sets the section borders, the input length limits and the unit suffix borders, disables the
	 * mirror fields, and hides the consumables section in one edition.
	 */
	private void initUI(){
		leftPane.setBorder(new NIconLabelBorder("基本信息"));
		rightPane.setBorder(new NIconLabelBorder("微信信息"));
		jPanel2.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("consumables_product.png"),"消耗产品列表"));
		// The name field gets a JTextFieldLimit document of 64 and the memo one of 512. The
		// introduction area gets none, so checkFigure checks its length instead.
		nameTxFd.setDocument(new JTextFieldLimit(64));
		memoTxArea.setDocument(new JTextFieldLimit(512));
		memoTxArea.setLineWrap(true);
		
		// Keeps the field's own border outside and draws the unit suffix inside it. If the look
		// and feel supplies no border, the suffix border is used alone.
		Border tb4=costTxFd.getBorder();
		if(tb4!=null){
			costTxFd.setBorder(new CompoundBorder(tb4, yuanborder));
		}
		else{
			costTxFd.setBorder(yuanborder);
		}
		costTxFd.setHorizontalAlignment(SwingConstants.RIGHT);
		
		Border tb5=sellPriceTxFd.getBorder();
		if(tb5!=null){
			sellPriceTxFd.setBorder(new CompoundBorder(tb5, yuanborder));
		}
		else{
			sellPriceTxFd.setBorder(yuanborder);
		}
		// yuanborder is one instance shared by costTxFd, sellPriceTxFd and sellPrice4wxTxFd, so
		// this single setDistrictCode call sets the suffix on all three. Calling it after the
		// wrapping is fine because the border object is shared, not copied.
		yuanborder.setDistrictCode("元");
		sellPriceTxFd.setHorizontalAlignment(SwingConstants.RIGHT);
		
		Border tb=estimateTimeTxFd.getBorder();
		if(tb!=null){
			estimateTimeTxFd.setBorder(new CompoundBorder(tb,border));
		}
		else{
			estimateTimeTxFd.setBorder(border);
		}
		// border is likewise shared by estimateTimeTxFd and time4wxTxFd. The later call on it, and
		// the later one on yuanborder, set the same text again.
		border.setDistrictCode("分钟");
		estimateTimeTxFd.setHorizontalAlignment(SwingConstants.RIGHT);
		costTipsLb.setForeground(Jk2cloudShopTheme.tipsMsgColor);
		sellPriceTipsLb.setForeground(Jk2cloudShopTheme.tipsMsgColor);
		
		//设置CardLayout
		cardLayout=new CardLayoutWrapper(serviceImgPane);
		cardLayout.show("CONTENT");
		nImagePanel1.setImage(Jk2cloudResourceUtil.readImage("choose-server-img.png"));
		
		//微信信息不可修改
		name4wxTxFd.setEnabled(false);
		time4wxTxFd.setEnabled(false);
		Border time4wxBorder = time4wxTxFd.getBorder();
		if(time4wxBorder!=null){
			time4wxTxFd.setBorder(new CompoundBorder(time4wxBorder, border));
		}
		else{
			time4wxTxFd.setBorder(border);
		}
		border.setDistrictCode("分钟");
		time4wxTxFd.setHorizontalAlignment(SwingConstants.RIGHT);
		sellPrice4wxTxFd.setEnabled(false);
		Border sellPrice4wxBorder = sellPrice4wxTxFd.getBorder();
		if(sellPrice4wxBorder!=null){
			sellPrice4wxTxFd.setBorder(new CompoundBorder(sellPrice4wxBorder, yuanborder));
		}
		else{
			sellPrice4wxTxFd.setBorder(yuanborder);
		}
		yuanborder.setDistrictCode("元");
		sellPrice4wxTxFd.setHorizontalAlignment(SwingConstants.RIGHT);
		
		NComponentStyleTool.goodNewsStyle(jButton3);
		NComponentStyleTool.goodNewsStyle(jButton2);
		NComponentStyleTool.infoStyle(jButton1);
		
		// In the popular edition only the consumables section is hidden. Its table model stays in
		// use, so getServerInfo still sends its list, which is empty unless setData2Pane loaded
		// rows.
		if(SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())){
			jPanel2.setVisible(false);
		}
		jLabel10.setForeground(Jk2cloudShopTheme.tipsMsgColor);
	}
	
	/**
	 * Replaces the placeholder models that initComponents put on the table and the two combo
	 * boxes. It also builds the initial, placeholder-only server type list.
	 */
	@SuppressWarnings("rawtypes")
	private void initModel(){
		// 设置消耗产品列表
		serverConsumablesTableModel = new ServerConsumablesTableModel();
		serverConsumablesTb.getTableHeader().setReorderingAllowed(false);
		serverConsumablesTb.setModel(serverConsumablesTableModel);
		// The tri-state row sorter can put view order out of step with model order. For that
		// reason the update and delete handlers convert the selected view row to a model index
		// before touching the model.
		TableRowSorter rs1 = UIUtilities.generateAndSetTriStateRowSorter(serverConsumablesTb, serverConsumablesTableModel);
		serverConsumablesTb.setRowSorter(rs1);
		
		List<ProfessionTypeEnum> pflist = new ArrayList<ProfessionTypeEnum>();
		// The null entry at index 0 stands for "no profession". Selecting it makes the profession
		// listener show only the placeholder type.
		pflist.add(0, null);
		pflist.addAll(Arrays.asList(ProfessionTypeEnum.values()));
		professionModel.setObjectList(pflist);
		professionCombox.setModel(professionModel);
		professionCombox.setRenderer(new ProfessionTypeComBoxRenderer());
		professionCombox.setSelectedIndex(0);
		
		emptyServerType.setName(EMPTY_STR);
		
		//set Type data
		if(professionModel.getSelectedItem()!=null){
			serverTypelList = helper.getServerTypeByProfession(professionModel.getSelectedItem());
		}
		
		// The placeholder is inserted at index 0 here. The profession listener adds it only when
		// no profession is chosen, so after a real profession is picked, index 0 is the first real
		// type.
		serverTypelList.add(0, emptyServerType);
		serverTypeModel.setObjectList(serverTypelList);
		typeCmBox.setModel(serverTypeModel);
		typeCmBox.setSelectedIndex(0);
	}
	
	//初始化AgentLis
	private void initAgentLis() {
		addServerProjectAgent = new AddServerProjectAgent();
		addServerProjectAgent.addListener(addListener);
		updateServerProjectAgent = new UpdateServerProjectAgent();
		updateServerProjectAgent.addListener(updateListener);
		getServerProjectImgAgent=new GetServerProjectImgAgent();
		getServerProjectImgAgent.addListener(getServerProjectImgAgentLis);
		
		//行业 -事件监听
		professionCombox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// The model and the list are emptied first. In the null-profession branch the
				// placeholder then goes into the emptied list; otherwise the list reference is
				// replaced by the helper's result.
				serverTypeModel.clear();
				serverTypelList.clear();
				if(professionModel.getSelectedItem()!=null){
					serverTypelList = helper.getServerTypeByProfession(professionModel.getSelectedItem());
				}
				else{
					serverTypelList.add(0, emptyServerType);
				}
				
				serverTypeModel.setObjectList(serverTypelList);
				typeCmBox.setModel(serverTypeModel);
				
				// Guards against the helper returning null or an empty list. In that case nothing
				// is selected, and getServerInfo leaves the server type code unset because the
				// selected item is null.
				if(serverTypelList!=null && serverTypelList.size()>0){
					typeCmBox.setSelectedIndex(0);
				}
			}
		});
		//添加/取消事件
		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
			@Override
			public void onOKClicked() {
				if (checkFigure()) {
					boolean flag = false;
					// The cost/price comparison runs only when both fields have text. checkFigure
					// already guarantees that the sell price is present and passes isDouble2, and
					// that the cost passes isDouble2 whenever it is non-empty, so these parses get
					// validated text. Example: cost 50 and sell 30 ask for confirmation, while
					// cost 30 and sell 50 go straight on.
					if(!StringUtil.isEmpty(costTxFd.getText().trim()) && !StringUtil.isEmpty(sellPriceTxFd.getText().trim())){
						if(Double.parseDouble(costTxFd.getText().trim())>Double.parseDouble(sellPriceTxFd.getText().trim())){
							flag = UIUtilities.okCancelDlg(oKCancelPanel1,oKCancelPanel1.getOKText()+"服务项目","售价低于成本价是否继续");
						}
						else{
							flag = true;
						}
					}
					else{
						flag = true;
					}
					
					if(flag){
						if(opType==PanelOperationType.add){
							ServerInfo serverInfo=new ServerInfo();
							// Each add gets a new number from GenerateNumberUtil and a fresh
							// object. An update instead writes the form values into curServerInfo
							// itself.
							serverInfo.setServerNum(GenerateNumberUtil.generateServerInfoNum());
							addServerProjectAgent.setServerInfo(getServerInfo(serverInfo));
							addServerProjectAgent.setServerImgFile(serverProjectImgFile);
							addServerProjectAgent.start();
						}
						else{
							updateServerProjectAgent.setServerInfo(getServerInfo(curServerInfo));
							updateServerProjectAgent.setServerImgFile(serverProjectImgFile);
							updateServerProjectAgent.start();
						}
					}
				}
			}
			
			@Override
			public void onCancelClicked() {
				NInternalDiag<ServerInfo,javax.swing.JComponent> diag = NInternalDiag
						.findNInternalDiag(AddorUpdateServerProjectPane.this);
				diag.hideDiag();
			}
		});
		
		//添加微信信息监听
		//服务项目名字
		nameTxFd.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				String name = nameTxFd.getText().trim();
				name4wxTxFd.setText(name);
			}
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				String name = nameTxFd.getText().trim();
				name4wxTxFd.setText(name);
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				String name = nameTxFd.getText().trim();
				name4wxTxFd.setText(name);
			}
		});
		
		//服务预计时常
		estimateTimeTxFd.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				String time = estimateTimeTxFd.getText().trim();
				time4wxTxFd.setText(time);
			}
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				String time = estimateTimeTxFd.getText().trim();
				time4wxTxFd.setText(time);
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				String time = estimateTimeTxFd.getText().trim();
				time4wxTxFd.setText(time);
			}
		});
		
		//标准售价
		sellPriceTxFd.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				String price = sellPriceTxFd.getText().trim();
				sellPrice4wxTxFd.setText(price);
				
			}
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				String price = sellPriceTxFd.getText().trim();
				sellPrice4wxTxFd.setText(price);
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				String price = sellPriceTxFd.getText().trim();
				sellPrice4wxTxFd.setText(price);
			}
		});
	}
	
	/**
	 * Any opType other than add is handled as an update, and an update calls setData2Pane, which
	 * dereferences item, so item must be non-null in that mode. A new dialog is built on every
	 * call, and the method returns whatever showInternalDiag returns. The paths that close the
	 * dialog hand hideDiag the saved ServerInfo, an empty ServerInfo, or nothing.
	 */
	public ServerInfo showMe(JComponent parent,PanelOperationType opType,ServerInfo item){
		this.curServerInfo=item;
		this.opType = opType;
		if(opType==PanelOperationType.add){
			jButton2.setText("添加");
			// In add mode the consumables table starts empty, so update and delete begin disabled.
			// addBtnActionPerformed enables them once a row exists.
			updateBtn.setEnabled(false);
			delBtn.setEnabled(false);
			jButton3.setVisible(true);
			d=new NInternalDiag<ServerInfo, JComponent>("添加服务项目", this);
		}
		else{
			jButton2.setText("修改");
			jButton3.setVisible(false);
			d=new NInternalDiag<ServerInfo, JComponent>("修改服务项目", this);
			// Loading runs before the dialog is shown, so the image agent can already be showing
			// the WAIT card when the dialog appears.
			setData2Pane();
		}
		
		//设置关闭
		d.setCloseButtonVisible(true);
		d.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// Closing through the dialog's own close button follows the same rule as jButton1: an
		// empty ServerInfo when a save already succeeded, no value otherwise.
		d.addNInternalDiagListener(new NInternalDiagListener() {
			@Override
			public void onClosing(NInternalDiag nid) {
			}
			
			@Override
			public void onClosed(NInternalDiag nid) {
				if(selectServerInfo!=null){
					nid.hideDiag(new ServerInfo());
				}
				else{
					nid.hideDiag();
				}
			}
			
			@Override
			public void onShowingDone(NInternalDiag nid) {
			}
		});
		// INIT_SIZE_MODE_PREFERED is passed so the dialog is sized from the panel's preferred
		// size, which the generated layouts supply.
		return d.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_PREFERED);
	}
	
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	private void setData2Pane(){
		nameTxFd.setText(curServerInfo.getName());
		//设置专业 服务分类
		if(!StringUtil.isEmpty(curServerInfo.getServerTypeCode())){
			ServerType st = (ServerType) helper.getBasicCodeByCode(ServerType.class, curServerInfo.getServerTypeCode());
			if(st!=null){
				professionModel.setSelectedItem(st.getProfession());
				serverTypeModel.setSelectedItem(st);
			}
			else{
				professionCombox.setSelectedIndex(0);
				typeCmBox.setSelectedIndex(0);
			}
		}
		
		// Cost is shown with 2 decimals, for example 12.5 becomes "12.50". A null sell price
		// leaves the field empty instead of being formatted.
		costTxFd.setText(FormatNumberUtil.formatDoubleToString(curServerInfo.getCost(), 2));
		sellPriceTxFd.setText(curServerInfo.getSellPrice()==null?"":FormatNumberUtil.formatDoubleToString(curServerInfo.getSellPrice(), 2));
		memoTxArea.setText(curServerInfo.getMemo());
		// Selecting row 0 gives update and delete a target straight away. When the loaded list is
		// empty both buttons are disabled, because showMe did not disable them in update mode.
		serverConsumablesTableModel.setDatas(curServerInfo.getServerConsumablesList());
		if(serverConsumablesTableModel.getDatas().size()>0){
			serverConsumablesTb.getSelectionModel().setSelectionInterval(0, 0);
		}
		else{
			updateBtn.setEnabled(false);
			delBtn.setEnabled(false);
		}
		
		estimateTimeTxFd.setText(curServerInfo.getEstimateTime()==null?"":curServerInfo.getEstimateTime().toString());
		
		//设置微信信息
		name4wxTxFd.setText(curServerInfo.getName());
		time4wxTxFd.setText(curServerInfo.getEstimateTime()==null?"":curServerInfo.getEstimateTime().toString());
		sellPrice4wxTxFd.setText(curServerInfo.getSellPrice()==null?"":FormatNumberUtil.formatDoubleToString(curServerInfo.getSellPrice(), 2));
		
		//设置图片
		if(!StringUtil.isEmpty(curServerInfo.getServerImg())){
			getServerProjectImgAgent.setServerProjectImgID(curServerInfo.getServerImg());
			getServerProjectImgAgent.start();
		}
		// An empty introduction is shown as "" so the area never receives null.
		if(StringUtil.isEmpty(curServerInfo.getIntroduction())){
			 introductionTxArea.setText("");
		}
		else{
			introductionTxArea.setText(curServerInfo.getIntroduction());
		}
	}
	
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        oKCancelPanel1 = new com.altarex.shop.client.ui.common.OKCancelPanel();
        imgFileChooser = new javax.swing.JFileChooser();
        nActionPane1 = new com.mitavio.ui.NActionPane();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jSplitPane1 = new javax.swing.JSplitPane();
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
        jLabel10 = new javax.swing.JLabel();
        leftPane = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        nameTxFd = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        professionCombox = new javax.swing.JComboBox();
        jLabel4 = new javax.swing.JLabel();
        typeCmBox = new javax.swing.JComboBox();
        jLabel5 = new javax.swing.JLabel();
        costTxFd = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        sellPriceTxFd = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        memoTxArea = new javax.swing.JTextArea();
        jLabel8 = new javax.swing.JLabel();
        estimateTimeTxFd = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        costTipsLb = new javax.swing.JLabel();
        sellPriceTipsLb = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        addBtn = new javax.swing.JButton();
        updateBtn = new javax.swing.JButton();
        delBtn = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        serverConsumablesTb = new javax.swing.JTable();

        setLayout(new java.awt.BorderLayout());

        jButton1.setText("关闭");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        nActionPane1.add(jButton1);

        jButton2.setText("添加");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        nActionPane1.add(jButton2);

        jButton3.setText("添加并继续");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        nActionPane1.add(jButton3);

        add(nActionPane1, java.awt.BorderLayout.SOUTH);

        // Gives 60% of any extra width to the left (basic info) side.
        jSplitPane1.setResizeWeight(0.6);

        jLabel11.setText("服务项目名称：");

        jLabel12.setText("服务预计时长：");

        jLabel13.setText("标准售价：");

        jLabel15.setText("简介：");

        jScrollPane3.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        introductionTxArea.setColumns(5);
        introductionTxArea.setLineWrap(true);
        introductionTxArea.setRows(5);
        jScrollPane3.setViewportView(introductionTxArea);

        // The card names given here are the ones cardLayout.show uses in initUI, setCompClear and
        // the image agent listener.
        serviceImgPane.setLayout(new java.awt.CardLayout());
        serviceImgPane.add(nWaitingPanel1, "WAIT");

        // Clicking the image opens the file chooser. Dropping a file onto the same panel goes
        // through drag instead.
        nImagePanel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                nImagePanel1MouseClicked(evt);
            }
        });
        serviceImgPane.add(nImagePanel1, "CONTENT");

        jLabel10.setFont(jLabel10.getFont().deriveFont(jLabel10.getFont().getSize()-1f));
        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel10.setText("点击图片进行添加");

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
                    .addComponent(jScrollPane3, javax.swing.GroupLayout.DEFAULT_SIZE, 169, Short.MAX_VALUE)
                    .addComponent(name4wxTxFd)
                    .addComponent(time4wxTxFd)
                    .addComponent(sellPrice4wxTxFd)
                    .addComponent(serviceImgPane, javax.swing.GroupLayout.DEFAULT_SIZE, 169, Short.MAX_VALUE)
                    .addComponent(jLabel10, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        rightPaneLayout.setVerticalGroup(
            rightPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(rightPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(serviceImgPane, javax.swing.GroupLayout.PREFERRED_SIZE, 129, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel10)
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
                    .addComponent(jScrollPane3, javax.swing.GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE))
                .addContainerGap())
        );

        jSplitPane1.setRightComponent(rightPane);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("服务项目名称：");

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("行业：");

        // Placeholder items only; initModel sets the real profession model.
        professionCombox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("分类：");

        // Placeholder items only; initModel and the profession listener set the real type model.
        typeCmBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("成本价：");

        costTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // The cost field starts at "0". getServerInfo also turns an empty cost into 0.0, so a
        // blank cost is saved as zero.
        costTxFd.setText("0");

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("标准售价：");

        sellPriceTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("备注：");

        jScrollPane1.setViewportView(memoTxArea);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("预计服务时长：");

        estimateTimeTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        // The red asterisks sit beside the name and sell-price labels, the two fields checkFigure
        // requires.
        jLabel1.setForeground(new java.awt.Color(255, 0, 0));
        jLabel1.setText("*");

        jLabel9.setForeground(new java.awt.Color(255, 0, 0));
        jLabel9.setText("*");

        costTipsLb.setFont(costTipsLb.getFont().deriveFont(costTipsLb.getFont().getSize()-1f));
        costTipsLb.setText("<html>成本价和售价将作为提成计算因素 利润=售价-成本价</html>");
        costTipsLb.setMinimumSize(new java.awt.Dimension(260, 14));

        sellPriceTipsLb.setFont(sellPriceTipsLb.getFont().deriveFont(sellPriceTipsLb.getFont().getSize()-1f));
        sellPriceTipsLb.setText("<html>标准售价仅在实际销售时参考使用</html>");
        sellPriceTipsLb.setMinimumSize(new java.awt.Dimension(165, 14));

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(1, 1, 1)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel3, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel5, javax.swing.GroupLayout.Alignment.TRAILING)))
                    .addComponent(jLabel7, javax.swing.GroupLayout.Alignment.TRAILING))
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(costTipsLb, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 240, Short.MAX_VALUE)
                            .addComponent(nameTxFd, javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(professionCombox, javax.swing.GroupLayout.Alignment.LEADING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(costTxFd, javax.swing.GroupLayout.Alignment.LEADING))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel8, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel4, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel9)
                                .addGap(1, 1, 1)
                                .addComponent(jLabel6)))
                        .addGap(0, 0, 0)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(typeCmBox, javax.swing.GroupLayout.Alignment.TRAILING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(sellPriceTxFd, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(estimateTimeTxFd)
                            .addComponent(sellPriceTipsLb, javax.swing.GroupLayout.DEFAULT_SIZE, 218, Short.MAX_VALUE)))))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(nameTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(estimateTimeTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(professionCombox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addGap(3, 3, 3)
                            .addComponent(jLabel4))
                        .addComponent(typeCmBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                        .addComponent(jLabel5)
                        .addComponent(costTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addComponent(jLabel9))
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                        .addComponent(jLabel6)
                        .addComponent(sellPriceTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(costTipsLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(sellPriceTipsLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel7)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        addBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addBtn.setText("添加");
        addBtn.setFocusable(false);
        addBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        addBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(addBtn);

        updateBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updateBtn.setText("修改");
        updateBtn.setFocusable(false);
        updateBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        updateBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(updateBtn);

        delBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
        delBtn.setText("删除");
        delBtn.setFocusable(false);
        delBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        delBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                delBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(delBtn);

        jPanel2.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Placeholder table model; initModel replaces it with serverConsumablesTableModel and a
        // row sorter.
        serverConsumablesTb.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane2.setViewportView(serverConsumablesTb);

        jPanel2.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        javax.swing.GroupLayout leftPaneLayout = new javax.swing.GroupLayout(leftPane);
        leftPane.setLayout(leftPaneLayout);
        leftPaneLayout.setHorizontalGroup(
            leftPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, leftPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(leftPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        leftPaneLayout.setVerticalGroup(
            leftPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(leftPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)
                .addContainerGap())
        );

        jSplitPane1.setLeftComponent(leftPane);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The sub-pane gets the current rows together with the new entry. A null return, as when that
     * pane is closed without saving, adds nothing. Afterwards row 0 is selected and the update and
     * delete buttons follow whether any rows exist.
     */
    private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addBtnActionPerformed
    	AddOrUpdateServerConsumablesPane addpane = new AddOrUpdateServerConsumablesPane();
    	addpane.setModelDatas(serverConsumablesTableModel.getDatas());
    	ServerConsumables obj = addpane.showMe(addBtn, PanelOperationType.add, null);
		if (obj != null) {
			serverConsumablesTableModel.addData(obj);
		}
		
		if(serverConsumablesTableModel.getDatas().size()>0){
			serverConsumablesTb.getSelectionModel().setSelectionInterval(0, 0);
			updateBtn.setEnabled(true);
			delBtn.setEnabled(true);
		}
		else{
			updateBtn.setEnabled(false);
			delBtn.setEnabled(false);
		}
    }//GEN-LAST:event_addBtnActionPerformed

    /**
     * The selected view row is mapped to a model index before use. The sub-pane receives a clone,
     * so the row changes only when an edited object comes back and replaces it through
     * updateDataAt.
     */
    private void updateBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_updateBtnActionPerformed
    	AddOrUpdateServerConsumablesPane addpane = new AddOrUpdateServerConsumablesPane();
    	addpane.setModelDatas(serverConsumablesTableModel.getDatas());
    	int idx = serverConsumablesTb.getSelectedRow();
		idx = idx >= 0 ? serverConsumablesTb.convertRowIndexToModel(idx) : idx;
		if (idx >= 0) {
			ServerConsumables item = serverConsumablesTableModel.getData(idx);
			ServerConsumables obj = addpane.showMe(updateBtn, PanelOperationType.update, item.clone());
			if (obj != null) {
				serverConsumablesTableModel.updateDataAt(idx, obj);
				// After the update the row may sit at a different view position under the active
				// sort, so the model index is mapped back before it is reselected. For example,
				// model row 0 may show as view row 2.
				int viewIdx = serverConsumablesTb.convertRowIndexToView(idx);
				serverConsumablesTb.getSelectionModel().setSelectionInterval(viewIdx, viewIdx);
			}
		} else {
			UIUtilities.warningDlg(this, "请先选择要修改的消耗产品信息");
		}
    }//GEN-LAST:event_updateBtnActionPerformed

    /**
     * Deletes the selected row by its model index, then selects row 0 if any rows remain and sets
     * the update and delete buttons to match.
     */
    private void delBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_delBtnActionPerformed
    	int idx = serverConsumablesTb.getSelectedRow();
		idx = idx >= 0 ? serverConsumablesTb.convertRowIndexToModel(idx) : idx;
		if (idx >= 0) {
			serverConsumablesTableModel.deleteDataAt(idx);
		} else {
			UIUtilities.warningDlg(this, "请先选择要删除的消耗产品信息");
		}
		
		if(serverConsumablesTableModel.getDatas().size()>0){
			serverConsumablesTb.getSelectionModel().setSelectionInterval(0, 0);
			updateBtn.setEnabled(true);
			delBtn.setEnabled(true);
		}
		else{
			updateBtn.setEnabled(false);
			delBtn.setEnabled(false);
		}
    }//GEN-LAST:event_delBtnActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
    	NInternalDiag<ServerInfo,javax.swing.JComponent> diag = NInternalDiag.findNInternalDiag(this); 
    	// Once a project has been saved the form may already have been cleared. Closing then hands back
    	// an empty ServerInfo instead of nothing, so the caller still sees a non-null result and
    	// can tell that something was saved.
    	if(selectServerInfo!=null){
    		diag.hideDiag(new ServerInfo());
    	}
    	else{
    		diag.hideDiag();
    	}  
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Plain save: a successful add closes the dialog with the result.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
    	isContinue = false;
    	submitInfo();
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Save and continue: a successful add clears the form for the next entry and keeps the dialog
     * open.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
    	isContinue = true;
    	submitInfo();
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * The chosen file is stored for upload, and only a thumbnail is put on the panel. If reading
     * the thumbnail throws, the exception is printed and the previously chosen file stays in
     * serverProjectImgFile.
     */
    private void nImagePanel1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_nImagePanel1MouseClicked
    	int returnVal = imgFileChooser.showOpenDialog(AddorUpdateServerProjectPane.this);
    	if (returnVal == JFileChooser.APPROVE_OPTION) {
			try {
				File imageFile = imgFileChooser.getSelectedFile();
				if(imageFile!=null){
					nImagePanel1.setImage(ImageUtil.readThumbnailImage(imageFile));
					serverProjectImgFile = imageFile;
					repaint();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
    }//GEN-LAST:event_nImagePanel1MouseClicked
    
    //添加/修改
    private void submitInfo(){
    	if (checkFigure()) {
    		boolean flag = false;
			if(!StringUtil.isEmpty(costTxFd.getText().trim()) && !StringUtil.isEmpty(sellPriceTxFd.getText().trim())){
				if(Double.parseDouble(costTxFd.getText().trim())>Double.parseDouble(sellPriceTxFd.getText().trim())){
					flag = UIUtilities.okCancelDlg(oKCancelPanel1,oKCancelPanel1.getOKText()+"服务项目","售价低于成本价是否继续");
				}
				else{
					flag = true;
				}
			}
			else{
				flag = true;
			}
    		if(flag){
				if (opType == PanelOperationType.add) {
					ServerInfo serverInfo = new ServerInfo();
					serverInfo.setServerNum(GenerateNumberUtil.generateServerInfoNum());
					addServerProjectAgent.setServerInfo(getServerInfo(serverInfo));
					addServerProjectAgent.setServerImgFile(serverProjectImgFile);
					addServerProjectAgent.start();
				} else {
					updateServerProjectAgent.setServerInfo(getServerInfo(curServerInfo));
					updateServerProjectAgent.setServerImgFile(serverProjectImgFile);
					updateServerProjectAgent.start();
				}
    		}
		}
    }
    
    /**
     * Writes the form into the object it is given and returns that same object, so in update mode
     * curServerInfo itself is changed. Blank cost becomes 0.0, while blank sell price and blank
     * estimate time become null. Example: an estimate of "30" becomes 30.0.
     */
    private ServerInfo getServerInfo(ServerInfo serverInfo) {
		serverInfo.setName(nameTxFd.getText().trim());
		// With the placeholder selected, its code is taken; when the model has no selection, the
		// previous code on the object is kept.
		if(serverTypeModel.getSelectedItem()!=null){
			serverInfo.setServerTypeCode(serverTypeModel.getSelectedItem().getCode());
		}
		
		if(!StringUtil.isEmpty(costTxFd.getText().trim())){
			serverInfo.setCost(Double.parseDouble(costTxFd.getText().trim()));
		}
		else{
			serverInfo.setCost(0.0);
		}
		
		if(!StringUtil.isEmpty(sellPriceTxFd.getText().trim())){
			serverInfo.setSellPrice(Double.parseDouble(sellPriceTxFd.getText().trim()));
		}
		else{
			serverInfo.setSellPrice(null);
		}
		
		serverInfo.setMemo(memoTxArea.getText());
		
		if(!StringUtil.isEmpty(estimateTimeTxFd.getText().trim())){
			serverInfo.setEstimateTime(Double.parseDouble(estimateTimeTxFd.getText().trim()));
		}
		else{
			serverInfo.setEstimateTime(null);
		}
		
		// The table model's list is handed over as it is; a later clear of the model happens after
		// this call.
		serverInfo.setServerConsumablesList(serverConsumablesTableModel.getDatas());
		serverInfo.setIntroduction(introductionTxArea.getText().trim());
		return serverInfo;
	}
    //验证数据
    private boolean checkFigure(){
    	if(StringUtil.isEmpty(nameTxFd.getText().trim())){
    		NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "服务项目名称不能为空");
    		nActionPane1.getMsgLabel().setVisible(true);
    		NComponentStyleTool.errorStyle(nameTxFd);
    		return false;
    	}
    	else{
    		NComponentStyleTool.normalStyle(nameTxFd);
    	}
    	
    	// Blank estimate time and blank cost are allowed. Only non-blank text must pass
    	// CommonValidationTool.isDouble2, whose message asks for an integer or a value with 2
    	// decimals.
    	if(!StringUtil.isEmpty(estimateTimeTxFd.getText().trim()) && !CommonValidationTool.isDouble2(estimateTimeTxFd.getText().trim())){
    		NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "预计服务时长应该填写整数或2位小数");
    		nActionPane1.getMsgLabel().setVisible(true);
    		NComponentStyleTool.errorStyle(estimateTimeTxFd);
    		return false;
    	}
    	else{
    		NComponentStyleTool.normalStyle(estimateTimeTxFd);
    	}
    	
    	if(!StringUtil.isEmpty(costTxFd.getText().trim()) && !CommonValidationTool.isDouble2(costTxFd.getText().trim())){
    		NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "成本价应该填写整数或2位小数");
    		nActionPane1.getMsgLabel().setVisible(true);
    		NComponentStyleTool.errorStyle(costTxFd);
    		return false;
    	}
    	else{
    		NComponentStyleTool.normalStyle(costTxFd);
    	}
    	
    	// The sell price is required, must pass isDouble2, and must be above zero. Example: "0.00"
    	// passes the format test but fails the price<=0 test.
    	if(StringUtil.isEmpty(sellPriceTxFd.getText().trim())){
    		NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "标准售价不能为空");
    		nActionPane1.getMsgLabel().setVisible(true);
    		NComponentStyleTool.errorStyle(sellPriceTxFd);
    		return false;
    	}
    	else if(!CommonValidationTool.isDouble2(sellPriceTxFd.getText().trim())){
    		NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "标准售价应该填写整数或2位小数");
    		nActionPane1.getMsgLabel().setVisible(true);
    		NComponentStyleTool.errorStyle(sellPriceTxFd);
    		return false;
    	}
    	else{
    		double price = Double.parseDouble(sellPriceTxFd.getText().trim());
    		if(price<=0){
    			NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "标准售价应该填写大于0的整数或2位小数");
    			nActionPane1.getMsgLabel().setVisible(true);
    			NComponentStyleTool.errorStyle(sellPriceTxFd);
    			return false;
    		}
    		else{
    			NComponentStyleTool.normalStyle(sellPriceTxFd);
    		}
    	}
    	
    	// The limit is 5*1024*1024 = 5,242,880 bytes, so a 6,000,000-byte file is rejected. A file
    	// that no longer exists reports length 0 through File.length and passes this check.
    	if(serverProjectImgFile!=null && serverProjectImgFile.length()>5*1024*1024){
    		NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "服务项目图片不能超过5M");
    		nActionPane1.getMsgLabel().setVisible(true);
    		return false;
    	}
    	
    	// The limit applies to the trimmed text, so leading and trailing spaces do not count. 513
    	// characters fail and 512 pass.
    	String introduction=introductionTxArea.getText().trim();
    	if(!StringUtil.isEmpty(introduction)){
    		if(introduction.length()>512){
    			NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "服务简介不能超过512个字符");
    			nActionPane1.getMsgLabel().setVisible(true);
    			NComponentStyleTool.errorStyle(introductionTxArea);
    			return false;
    		}
    		else{
    			NComponentStyleTool.normalStyle(introductionTxArea);
    		}
    	}
    	return true;
    }
    
    //添加监听
    private AgentListener<ServerInfo> addListener= new AgentListener<ServerInfo>() {
		
		@Override
		public void onStarted(long seq) {
			NLabelMessageTool.plainMessage(nActionPane1.getMsgLabel(), "正在添加...");
    		nActionPane1.getMsgLabel().setVisible(true);
    		nActionPane1.getWaitingProcess().setIndeterminate(true);
    		nActionPane1.getWaitingProcess().setVisible(true);
    		setCompEnable(false);
		}
		
		@Override
		public void onSucceeded(ServerInfo result, long seq) {
			// Keeping the result makes the later close paths return an empty ServerInfo instead of
			// nothing, even after the form has been cleared for the next entry.
			selectServerInfo = result;
			NLabelMessageTool.goodNewsMessage(nActionPane1.getMsgLabel(),"添加成功");
			nActionPane1.getWaitingProcess().setIndeterminate(false);
            nActionPane1.getWaitingProcess().setVisible(false);
            if(isContinue){
            	// setCompEnable(true) turns update and delete on unconditionally. The check that
            	// follows turns them off again because setCompClear has just emptied the table.
            	setCompClear();
            	setCompEnable(true);
            	
            	if(serverConsumablesTableModel.getDatas().size()>0){
        			updateBtn.setEnabled(true);
        			delBtn.setEnabled(true);
        		}
        		else{
        			updateBtn.setEnabled(false);
        			delBtn.setEnabled(false);
        		}
            }
            else{
            	// The dialog closes with the agent's result. The inputs stay disabled because the
            	// panel is no longer shown.
            	d.hideDiag(result);
            }
		}
		
		// The form is unlocked so the user can correct it and retry. The same agent instance is
		// started again on the next submit.
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			nActionPane1.getMsgLabel().setVisible(true);
			nActionPane1.getWaitingProcess().setIndeterminate(false);
            nActionPane1.getWaitingProcess().setVisible(false);
            NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(),errCode,errMsg);
            setCompEnable(true);
		}
	};
	
	/**
	 * Listener for the update agent. An update has no continue mode, so every success closes the
	 * dialog with the result.
	 */
	private AgentListener<ServerInfo> updateListener= new AgentListener<ServerInfo>() {
		
		@Override
		public void onStarted(long seq) {
			NLabelMessageTool.plainMessage(nActionPane1.getMsgLabel(), "正在修改...");
    		nActionPane1.getMsgLabel().setVisible(true);
    		nActionPane1.getWaitingProcess().setIndeterminate(true);
    		nActionPane1.getWaitingProcess().setVisible(true);
    		setCompEnable(false);
		}

		@Override
		public void onSucceeded(ServerInfo result, long seq) {
			selectServerInfo=result;
			NLabelMessageTool.goodNewsMessage(nActionPane1.getMsgLabel(), "修改成功");
			nActionPane1.getWaitingProcess().setIndeterminate(false);
            nActionPane1.getWaitingProcess().setVisible(false);
            d.hideDiag(result);
		}
		
		// On failure the message label shows the error code and text, and all inputs, including
		// update and delete, are re-enabled whatever the table holds.
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			nActionPane1.getMsgLabel().setVisible(true);
			nActionPane1.getWaitingProcess().setIndeterminate(false);
            nActionPane1.getWaitingProcess().setVisible(false);
            NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), errCode, errMsg);
            nActionPane1.getMsgLabel().setVisible(true);
            setCompEnable(true);
		}
	};
	
    /**
     * Locks or unlocks the editable inputs and the three action buttons. It does not touch the
     * always-disabled mirror fields or the image panel, so clicking or dropping an image still
     * works while a save runs.
     */
    private void setCompEnable(boolean b){
    	nameTxFd.setEnabled(b);
		estimateTimeTxFd.setEnabled(b);
		professionCombox.setEnabled(b);
		typeCmBox.setEnabled(b);
		costTxFd.setEnabled(b);
		sellPriceTxFd.setEnabled(b);
		memoTxArea.setEnabled(b);
		addBtn.setEnabled(b);
		updateBtn.setEnabled(b);
		delBtn.setEnabled(b);
		introductionTxArea.setEnabled(b);
		
		jButton1.setEnabled(b);
		jButton2.setEnabled(b);
		jButton3.setEnabled(b);
    }
    
    /**
     * Resets the form after a save-and-continue. The profession and type selections and the image
     * hint text keep their current values, while the chosen image file is dropped so the next add
     * has no image unless a new one is picked.
     */
    private void setCompClear(){
    	nameTxFd.setText("");
		estimateTimeTxFd.setText("");
		costTxFd.setText("");
		sellPriceTxFd.setText("");
		memoTxArea.setText("");
		serverConsumablesTableModel.clear();
		serverProjectImgFile=null;
		nImagePanel1.setImage(Jk2cloudResourceUtil.readImage("choose-server-img.png"));
		
		// Clearing the source fields above already empties these through the document listeners;
		// these lines clear them again directly.
		name4wxTxFd.setText("");
		time4wxTxFd.setText("");
		sellPrice4wxTxFd.setText("");
		introductionTxArea.setText("");
		cardLayout.show("CONTENT");
    }
    // 图片拖拽处理
	public void drag() {
		new DropTarget(nImagePanel1, DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetAdapter() {
			public void drop(DropTargetDropEvent dtde) {
				try {
					if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
						dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
						@SuppressWarnings("unchecked")
						List<File> list = (List<File>) dtde.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
						String temp = "";
						temp += list.get(0).getAbsolutePath();
						File imageFile = new File(temp);
						if (imageFile != null) {
							// Unlike the chooser, a drop can bring any file type, so the file is
							// test-decoded before it is kept. A file that fails the test shows a
							// message dialog and leaves the previous image in place.
							if (isImage(imageFile)) {
								serverProjectImgFile=imageFile;
								nImagePanel1.setImage(ImageUtil.readThumbnailImage(imageFile));
							} else {
								JOptionPane.showMessageDialog(null, "请上传正确格式的头像");
							}
						}
						// The drop is reported as completed even when the file was not an image,
						// since the message dialog already told the user.
						dtde.dropComplete(true);
					} else {
						dtde.rejectDrop();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Returns true only when ImageIO can decode the whole file into a BufferedImage. ImageIO.read
	 * returns null when no reader accepts the format, and any exception also gives false. The
	 * try-with-resources closes the stream on every path.
	 */
	private boolean isImage(File file) {
		boolean flag = false;
		try {
			BufferedImage image;
			try (InputStream is = new FileInputStream(file)) {
				image = ImageIO.read(is);
			}
			if (null == image) {
				return flag;
			} else {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * Replaces the chooser built in initComponents. With the accept-all filter turned off, only
	 * the single extension filter is offered.
	 */
	private void initFileChooser() {
		imgFileChooser = new JFileChooser();
		imgFileChooser.setAcceptAllFileFilterUsed(false);
		imgFileChooser.resetChoosableFileFilters();
		// The built description reads "JPEG and GIF Image Files (.jpg, .png, .gif)".
		FileFilter bothFilter = createFileFilter("JPEG and GIF Image Files", true, "jpg", "png", "gif");
		imgFileChooser.addChoosableFileFilter(bothFilter);
	}
	
	private FileFilter createFileFilter(String description, boolean showExtensionInDescription, String... extensions) {
		if (showExtensionInDescription) {
			description = createFileNameFilterDescriptionFromExtensions(description, extensions);
		}
		return new FileNameExtensionFilter(description, extensions);
	}

	/**
	 * Needs at least one extension, since extensions[0] is read unconditionally. A null
	 * description yields just the list, for example "(.jpg, .png, .gif)".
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
	 * Listener for the image agent. Start disables both save buttons and shows the WAIT card;
	 * success re-enables them, shows the loaded image if there is one, and returns to the content
	 * card.
	 */
	private AgentListener<Image> getServerProjectImgAgentLis=new AgentListener<Image>() {
		@Override
		public void onStarted(long seq) {
			// Both save buttons stay disabled while the stored image is loading. They are
			// re-enabled when loading ends.
			jButton3.setEnabled(false);
			jButton2.setEnabled(false);
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel1.showWaitingMode("");
			cardLayout.show("WAIT");
		}
		
		@Override
		public void onSucceeded(Image result, long seq) {
			jButton3.setEnabled(true);
			jButton2.setEnabled(true);
			nWaitingPanel1.setIndeterminate(false);
			// A null result keeps the placeholder image and its hint text, and only the card is
			// switched back.
			if(result!=null){
				nImagePanel1.setImage(result);
				jLabel10.setText("点击图片进行修改");
				repaint();
			}
			cardLayout.show("CONTENT");
		}
		
		// Failure re-enables saving but does not switch cards, so the waiting panel stays visible
		// showing the error message and code.
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			jButton3.setEnabled(true);
			jButton2.setEnabled(true);
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
		}
	};

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addBtn;
    private javax.swing.JLabel costTipsLb;
    private javax.swing.JTextField costTxFd;
    private javax.swing.JButton delBtn;
    private javax.swing.JTextField estimateTimeTxFd;
    /**
     * Reassigned in initFileChooser after initComponents creates it, so only the second instance
     * is ever shown.
     */
    private javax.swing.JFileChooser imgFileChooser;
    private javax.swing.JTextArea introductionTxArea;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JPanel leftPane;
    private javax.swing.JTextArea memoTxArea;
    private com.mitavio.ui.NActionPane nActionPane1;
    private com.mitavio.ui.NImagePanel nImagePanel1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    private javax.swing.JTextField name4wxTxFd;
    private javax.swing.JTextField nameTxFd;
    private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPanel1;
    /**
     * Raw JComboBox; its real model is professionModel, whose null first entry means no
     * profession.
     */
    private javax.swing.JComboBox professionCombox;
    private javax.swing.JPanel rightPane;
    private javax.swing.JTextField sellPrice4wxTxFd;
    private javax.swing.JLabel sellPriceTipsLb;
    private javax.swing.JTextField sellPriceTxFd;
    private javax.swing.JTable serverConsumablesTb;
    private javax.swing.JPanel serviceImgPane;
    private javax.swing.JTextField time4wxTxFd;
    /**
     * Raw JComboBox; its model is serverTypeModel, and getServerInfo reads the selection from that
     * model.
     */
    private javax.swing.JComboBox typeCmBox;
    private javax.swing.JButton updateBtn;
    // End of variables declaration//GEN-END:variables
}

/*
 * Edits the commission settings for a batch of position scale entries: the left side lists the
 * chosen entries in a sortable table, and the right side holds a fixed amount, an optional
 * percentage and, for most types, a price-or-profit basis. Every edit to those inputs rewrites one
 * shared PositionScaleConfig and pushes it to the table model. OK validates the text fields, turns
 * them into arguments for UpdateScaleAgent and starts it. The agent listener locks the inputs
 * while saving and closes the enclosing dialog with the agent's result on success. The supplement
 * and openActivateCard types use a separate percentage field with no basis choice, so most
 * handlers branch on the scale type.
 */
package com.altarex.shop.client.ui.employee;

import com.altarex.common.enums.PositionScaleTypeEnum;
import com.altarex.common.enums.ScaleBasicEnum;
import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.common.pojo.PositionScaleConfig;
import com.altarex.shop.client.agent.employee.UpdateScaleAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.model.employee.SetScaleTableModel;
import com.altarex.shop.client.renderer.RightTableRenderer;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.PlusDouble2Document;
import com.altarex.shop.common.model.PositionScaleWrap;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.util.StringUtil;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableRowSorter;

public class UpdateScalePanel extends javax.swing.JPanel {
	/**
	 * Entries being edited: the same list fills the table, is sent to the agent on OK, and is
	 * checked for size one in setInfoToUI to prefill the form; it is assigned only in the
	 * constructor.
	 */
	private List<PositionScaleWrap> scaleWraps = null;//所选提成列表
	/**
	 * Decides which percentage field is live and whether the basis controls and the voucher tip
	 * are shown; every branch on supplement or openActivateCard reads it.
	 */
	private PositionScaleTypeEnum scaleTypeEnum = null;//提成类型
	private SetScaleTableModel scaleTableModel = null; //已选择表格model
	private UpdateScaleAgent updateScaleAgent = null;  //批量设置服务
	/**
	 * Suffix border for the percentage fields; initUI installs this one instance on both
	 * scaleNumTxFid and scaleNumTxFid1.
	 */
	private RightDefaultValueTextFieldBorder scaleNumTxFidBorder = new RightDefaultValueTextFieldBorder();
	private RightDefaultValueTextFieldBorder yuanBorder = new RightDefaultValueTextFieldBorder();
	/**
	 * Working config mutated in place by calPsconfigByFixScaleNum and calPsconfigByScaleNum and
	 * handed to the table model after each change; the values sent on OK are read from the text
	 * fields, not from this object.
	 */
	private PositionScaleConfig psconfig = new PositionScaleConfig();
	private static final String scaleTipMsg = "<html>服务项目和外卖产品使用无限次券后，绩效将只使用固定提成作为提成金额</html>";
	private RightTableRenderer rightRenderer = new RightTableRenderer();//右对齐渲染器
    public UpdateScalePanel(List<PositionScaleWrap> scaleWraps,PositionScaleTypeEnum scaleTypeEnum) {
        // Order matters: components must exist before anything touches them, both fields must be
        // set before initUI reads scaleTypeEnum, the table model must exist before any listener
        // calls setPsconfig, and listeners are attached before setInfoToUI so the prefilled text
        // and checkbox state also flow into psconfig.
        initComponents();
        this.scaleWraps = scaleWraps;
        this.scaleTypeEnum = scaleTypeEnum;
        initUI();
        initModel();
        initAgentAndListener();
        setInfoToUI();
    }
    /**
     * 初始化界面
     */
    private void initUI(){
    	// Gives the table pane and the settings panel NIconLabelBorder borders with their section
    	// captions.
    	jScrollPane2.setBorder(new NIconLabelBorder("已选择列表"));
    	jPanel2.setBorder(new NIconLabelBorder("提成设置"));
    	//提成比例
    	Border bd1 = scaleNumTxFid.getBorder();
		// Keeps the existing border as the outer part of a CompoundBorder with the suffix border
		// inside; without an existing border the suffix border is used alone.
		if (bd1 != null) {
			scaleNumTxFid.setBorder(new CompoundBorder(bd1, scaleNumTxFidBorder));
		} else {
			scaleNumTxFid.setBorder(scaleNumTxFidBorder);
		}
		scaleNumTxFidBorder.setDistrictCode("%");
		//提成比例1
		Border bd2 = scaleNumTxFid1.getBorder();
		if (bd2 != null) {
			// Same border instance as scaleNumTxFid, so both percentage fields share one suffix
			// setting.
			scaleNumTxFid1.setBorder(new CompoundBorder(bd2, scaleNumTxFidBorder));
		} else {
			scaleNumTxFid1.setBorder(scaleNumTxFidBorder);
		}
		scaleNumTxFidBorder.setDistrictCode("%");
		
		//固定提成
		Border bd3 = fixedScaleNumTxFd.getBorder();
		if (bd3 != null) {
			fixedScaleNumTxFd.setBorder(new CompoundBorder(bd3, yuanBorder));
		} else {
			fixedScaleNumTxFd.setBorder(yuanBorder);
		}
		yuanBorder.setDistrictCode("元");

		// The checkbox is still unchecked here, so the percentage inputs start hidden until
		// setInfoToUI or the user selects it.
		setScaleCompVisible();

		// Replacing a document drops the listeners registered on the old one, so this must run
		// before initAgentAndListener attaches DocumentListeners through getDocument.
		fixedScaleNumTxFd.setDocument(new PlusDouble2Document(9));

		scaleNumTxFid.setDocument(new PlusDouble2Document(9, 1));
		scaleNumTxFid1.setDocument(new PlusDouble2Document(9, 1));

		// 固定提成提示，充值和开卡类型不显示
		jLabel1.setForeground(Jk2cloudShopTheme.tipsMsgColor);
		// Replaces the tip text set in initComponents.
		jLabel1.setText(scaleTipMsg);
		if (scaleTypeEnum.equals(PositionScaleTypeEnum.supplement) || scaleTypeEnum.equals(PositionScaleTypeEnum.openActivateCard)) {
			jLabel1.setVisible(false);
		} else {
			jLabel1.setVisible(true);
		}
    }
    /**
     * 初始化model
     */
    private void initModel(){
    	//初始化表格model
    	scaleTableModel = new SetScaleTableModel();
    	// The four-row model set in initComponents is replaced here by SetScaleTableModel.
    	jTable1.setModel(scaleTableModel);
    	//赋值
    	scaleTableModel.setDatas(scaleWraps);
    	//设置排序
		TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(jTable1,scaleTableModel);
		jTable1.setRowSorter(rs);
		//设置排序器
		rs.setComparator(1, ComparatorTool.getDoubleComparator());
		rs.setComparator(2, ComparatorTool.getDoubleComparator());
		rs.setComparator(3, ComparatorTool.getDoubleComparator());
		rs.setComparator(4, ComparatorTool.getDoubleComparator());
    	//设置table的cellrender
		//右对齐
		jTable1.getColumnModel().getColumn(1).setCellRenderer(rightRenderer);
		jTable1.getColumnModel().getColumn(2).setCellRenderer(rightRenderer);
		jTable1.getColumnModel().getColumn(3).setCellRenderer(rightRenderer);
		jTable1.getColumnModel().getColumn(4).setCellRenderer(rightRenderer);
		//不允许移动列
		jTable1.getTableHeader().setReorderingAllowed(false);//不允许调整列的顺序
		//调整列宽度
		UIUtilities.setTableColumnFixedSize(jTable1,0,(int)(NazcaLAFTool.getScaleFact()*130));
    }
    /**
     * 初始化agent和监听器
     */
    private void initAgentAndListener(){
    	// The listener is an instance field whose initializer runs before the constructor body, so
    	// it is already non-null when registered here.
    	updateScaleAgent = new UpdateScaleAgent();
    	updateScaleAgent.addListener(updateScaleAgentLis);
    	//初始化按钮监听器
    	oKCancelPane.addOKCancelListener(new OKCancelPanelListener(){
			@Override
			public void onOKClicked() {
				// Nothing is sent unless infoValidata passes; on failure it has already shown the
				// message and marked the field.
				if (infoValidata()){
					// Checked means proportion mode: the percentage is turned into a fraction and
					// sent together with the fixed amount.
					if (scaleCkBox.isSelected()){
						ScaleBasicEnum basicEnum = null;
						ScaleMethodEnum methodEnum = ScaleMethodEnum.proportion;
						double scaleNum = 0;
						// These two types send a null basis, since they have no basis controls.
						if (scaleTypeEnum.equals(PositionScaleTypeEnum.supplement) || scaleTypeEnum.equals(PositionScaleTypeEnum.openActivateCard)) {
							//充值，开卡
							if (Double.valueOf(scaleNumTxFid1.getText().trim()) == 100){
								// Text that parses to exactly 100 maps straight to 1; any other
								// value goes through percent2double with a percent sign appended,
								// so field text 15 is passed as the string 15%.
								scaleNum = 1d;
							} else {
								scaleNum = CommonValidationTool.percent2double(scaleNumTxFid1.getText().trim() + "%");
							}
						} else {
							//其余提成类型
							if (priceRdBtn.isSelected()){
								basicEnum = ScaleBasicEnum.price;
							} else {
								basicEnum = ScaleBasicEnum.profit;
							}
							if (Double.valueOf(scaleNumTxFid.getText().trim()) == 100){
								scaleNum = 1d;
							} else {
								scaleNum = CommonValidationTool.percent2double(scaleNumTxFid.getText().trim() + "%");
							}
						}
						// The fixed amount is sent in both modes; validation has already required
						// it to pass isDouble2.
						double fixedScaleNum = CommonValidationTool.string2double(fixedScaleNumTxFd.getText().trim());
						updateScaleAgent.setArguments(scaleWraps,basicEnum,methodEnum,scaleNum,fixedScaleNum);
					} else {
						double fixedScaleNum = CommonValidationTool.string2double(fixedScaleNumTxFd.getText().trim());
						// Unchecked means fixation mode: basis and ratio are null and only the
						// fixed amount is sent.
						updateScaleAgent.setArguments(scaleWraps,null,ScaleMethodEnum.fixation,null,fixedScaleNum);
					}
					// Success and failure come back through updateScaleAgentLis.
					updateScaleAgent.start();
				}
			}
			@Override
			public void onCancelClicked() {
				// Cancel hides the enclosing dialog without a result, and does nothing if the
				// panel is not inside one.
				NInternalDiag diag = NInternalDiag.findNInternalDiag(UpdateScalePanel.this);
		    	if(diag!=null){
		    		diag.hideDiag();
		    	}
			}
    	});
    	//初始化文本框内容改变事件
    	fixedScaleNumTxFd.getDocument().addDocumentListener(new DocumentListener(){
			// Every keystroke or deletion in the fixed-amount field recalculates psconfig.
			@Override
			public void insertUpdate(DocumentEvent e) {
				calPsconfigByFixScaleNum();
			}
			@Override
			public void removeUpdate(DocumentEvent e) {
				calPsconfigByFixScaleNum();
			}
			@Override
			public void changedUpdate(DocumentEvent e) {
				calPsconfigByFixScaleNum();
			}
    	});
    	//提成比例变更
    	if (scaleTypeEnum.equals(PositionScaleTypeEnum.supplement) || scaleTypeEnum.equals(PositionScaleTypeEnum.openActivateCard)){
    		// Only the percentage field that is visible for this type is watched, so edits in the
    		// hidden one never reach psconfig.
    		scaleNumTxFid1.getDocument().addDocumentListener(sacleNumTxFdChanged(scaleNumTxFid1));
    	} else {
    		//其他提成类型
    		scaleNumTxFid.getDocument().addDocumentListener(sacleNumTxFdChanged(scaleNumTxFid));
    	}
    }
    /**
     * 提成比例文本框内容改变事件
     * @param scaleNumTxFd
     * @return
     */
    private DocumentListener sacleNumTxFdChanged(final JTextField scaleNumTxFd){
    	// Returns a listener bound to the given field so one factory serves either percentage
    	// field; all three document events trigger the same recalculation.
    	return new DocumentListener(){
			@Override
			public void insertUpdate(DocumentEvent e) {
				 calPsconfigByScaleNum(scaleNumTxFd);
			}
			@Override
			public void removeUpdate(DocumentEvent e) {
				 calPsconfigByScaleNum(scaleNumTxFd);
			}
			@Override
			public void changedUpdate(DocumentEvent e) {
				 calPsconfigByScaleNum(scaleNumTxFd);
			}
    	}; 
    }
    /**
     * 计算固定提成
     */
    private void calPsconfigByFixScaleNum(){
    	//固定提成
    	String fixedScaleNumStr = fixedScaleNumTxFd.getText().trim();
		// Empty text and text that Double.valueOf rejects, such as a lone ".", both give 0, so
		// psconfig gets 0 rather than keeping the previous amount.
		double fixedScaleNum = 0;
		if (!StringUtil.isEmpty(fixedScaleNumStr)){
			try {
				fixedScaleNum = Double.valueOf(fixedScaleNumStr);
			} catch (Exception e) {
				fixedScaleNum = 0;
			}
		}
		// Sets only the fixed amount; method, basis and ratio keep whatever calPsconfigByScaleNum
		// last stored.
		psconfig.setFixedScaleNum(fixedScaleNum);
		scaleTableModel.setPsconfig(psconfig);
    }
    /**
     * 计算提成比例
     * @param scaleNumTxFd
     */
    private void calPsconfigByScaleNum(JTextField scaleNumTxFd){
    	
    	// Rebuilds method, basis and ratio from the checkbox, the radio buttons and the given
    	// field; it is called by the document listener, the checkbox and both radio buttons.
    	if (scaleCkBox.isSelected()){
    		psconfig.setScaleMethod(ScaleMethodEnum.proportion);
    		if(priceRdBtn.isSelected()){
    			psconfig.setScaleBasic(ScaleBasicEnum.price);
    		} else {
    			psconfig.setScaleBasic(ScaleBasicEnum.profit);
    		}
    		//提成比例
    		String scaleNumStr = scaleNumTxFd.getText().trim();
    		// Empty or unparsable text leaves 0, because the exception is caught and ignored; an
    		// entry of "." yields 0.
    		double scaleNum = 0;
    		if (!StringUtil.isEmpty(scaleNumStr)){
    			try {
    				// Same mapping as on OK: exactly 100 becomes 1, and other values go through
    				// percent2double.
    				if (Double.valueOf(scaleNumTxFd.getText().trim()) == 100){
    					scaleNum = 1;
    				} else {
    					scaleNum = CommonValidationTool.percent2double(scaleNumTxFd.getText().trim() + "%");
    				}
        		} catch (Exception e) {
        		}
    		}
    		psconfig.setScaleNum(scaleNum);
    	} else{
    		// In fixation mode only the method changes; the earlier ratio and basis stay in
    		// psconfig.
    		psconfig.setScaleMethod(ScaleMethodEnum.fixation);
    	}
    	scaleTableModel.setPsconfig(psconfig);
    }
    
    /**
     * 初始化界面中的参数信息
     */
    private void setInfoToUI(){
    	// Prefills the form only when exactly one entry was chosen; with several entries, or none,
    	// every input keeps its initial state.
    	if (scaleWraps.size() == 1){
    		PositionScaleWrap wrap = scaleWraps.get(0);
    		PositionScaleTypeEnum type = wrap.getType();
    		ScaleBasicEnum scaleBasic = wrap.getScaleBasic();
    		ScaleMethodEnum scaleMethod = wrap.getScaleMethod();
    		Double scaleNum = wrap.getScaleNum();
    		Double fixedScaleNum = wrap.getFixedScaleNum();
    		// Both modes fill the fixed amount with two decimals, and that setText fires the
    		// fixed-amount document listener, so psconfig picks the value up.
    		if (ScaleMethodEnum.fixation.equals(scaleMethod)){
    			//固定提成模式
    			fixedScaleNumTxFd.setText(FormatNumberUtil.formatDoubleToString(fixedScaleNum, 2));
    			scaleCkBox.setSelected(false);
    		} else if (ScaleMethodEnum.proportion.equals(scaleMethod)){
    			//按比例提成
    			fixedScaleNumTxFd.setText(FormatNumberUtil.formatDoubleToString(fixedScaleNum, 2));
    			// Selecting the still-unchecked box fires scaleCkBoxItemStateChanged, which shows
    			// the percentage inputs and refreshes psconfig; in fixation mode
    			// setSelected(false) changes nothing, so no event fires.
    			scaleCkBox.setSelected(true);
		   		// Server and product entries fill scaleNumTxFid and the basis radios; every other
		   		// type fills scaleNumTxFid1.
		   		if (PositionScaleTypeEnum.server.equals(type) || PositionScaleTypeEnum.product.equals(type)){
		   			//服务和产品
		   			if (ScaleBasicEnum.price.equals(scaleBasic)){
		   				priceRdBtn.setSelected(true);
		   			} else if (ScaleBasicEnum.profit.equals(scaleBasic)){
		   				profitRdBtn.setSelected(true);
		   			}
		   			// The stored ratio is a fraction, so it is scaled for display: 0.15 becomes 15
		   			// before formatting.
		   			scaleNumTxFid.setText(CommonValidationTool.double2string(scaleNum*100));
		   		} else {
		   			//其余提成类型
		   			scaleNumTxFid1.setText(CommonValidationTool.double2string(scaleNum*100));
		   		}
    		}
    	}
    }

    /**
     * Creates the components and lays out the settings panel; initUI and initModel later replace
     * the table model, the tip text and the field documents set here.
     */
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jLabel18 = new javax.swing.JLabel();
        scaleBasicLab = new javax.swing.JLabel();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel2 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        scaleNumTxFid = new javax.swing.JTextField();
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 32767));
        jLabel19 = new javax.swing.JLabel();
        priceRdBtn = new javax.swing.JRadioButton();
        profitRdBtn = new javax.swing.JRadioButton();
        jLabel20 = new javax.swing.JLabel();
        scaleCkBox = new javax.swing.JCheckBox();
        fixedScaleNumTxFd = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        scaleNumTxFid1 = new javax.swing.JTextField();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        oKCancelPane = new OKCancelPanel();

        // Red asterisks next to the required inputs.
        jLabel18.setForeground(new java.awt.Color(255, 0, 0));
        jLabel18.setText("*");

        scaleBasicLab.setText("提成基数：");

        setLayout(new java.awt.BorderLayout());

        // The left side, which holds the table, receives 60% of any extra width when the split
        // pane is resized.
        jSplitPane1.setResizeWeight(0.6);

        jPanel2.setMinimumSize(new java.awt.Dimension(10, 10));
        jPanel2.setPreferredSize(new java.awt.Dimension(10, 10));

        jLabel2.setText("固定提成：");

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("提成：");

        scaleNumTxFid.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        jLabel19.setForeground(new java.awt.Color(255, 0, 0));
        jLabel19.setText("*");

        // The button group makes price and profit exclusive; price starts selected, and
        // calPsconfigByScaleNum and OK both read priceRdBtn.isSelected.
        buttonGroup1.add(priceRdBtn);
        priceRdBtn.setSelected(true);
        priceRdBtn.setText("按实收　");
        priceRdBtn.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 0, 2, 0));
        priceRdBtn.setFocusable(false);
        priceRdBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                priceRdBtnActionPerformed(evt);
            }
        });

        buttonGroup1.add(profitRdBtn);
        profitRdBtn.setText("按利润");
        profitRdBtn.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 0, 2, 0));
        profitRdBtn.setFocusable(false);
        profitRdBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                profitRdBtnActionPerformed(evt);
            }
        });

        jLabel20.setForeground(new java.awt.Color(255, 0, 0));
        jLabel20.setText("*");

        scaleCkBox.setText("比例提成：");
        scaleCkBox.setBorder(null);
        scaleCkBox.setFocusable(false);
        // Toggling the checkbox calls scaleCkBoxItemStateChanged, which switches psconfig between
        // proportion and fixation.
        scaleCkBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                scaleCkBoxItemStateChanged(evt);
            }
        });

        fixedScaleNumTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        // Tip font is one point smaller than the label's default.
        jLabel1.setFont(jLabel1.getFont().deriveFont(jLabel1.getFont().getSize()-1f));
        jLabel1.setText("<html>无限次券优惠提成方式为固定提成</html>");

        scaleNumTxFid1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(28, 28, 28)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(scaleCkBox, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel20)
                                .addGap(1, 1, 1)
                                .addComponent(jLabel2))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel19)
                                .addGap(1, 1, 1)
                                .addComponent(jLabel3)))
                        .addGap(1, 1, 1)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(fixedScaleNumTxFd)
                            .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                            .addComponent(scaleNumTxFid)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(scaleNumTxFid1)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(priceRdBtn)
                                .addGap(0, 0, 0)
                                .addComponent(profitRdBtn))))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(filler1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addGap(12, 12, 12))
        );
        // Top to bottom: the fixed amount row, the tip, the checkbox row with scaleNumTxFid1 and
        // the basis radios, then the row with scaleNumTxFid.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(filler1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jLabel20)
                    .addComponent(fixedScaleNumTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(scaleCkBox)
                    .addComponent(scaleNumTxFid1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(priceRdBtn)
                    .addComponent(profitRdBtn))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel19)
                    .addComponent(jLabel3)
                    .addComponent(scaleNumTxFid, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(273, Short.MAX_VALUE))
        );

        // Settings go on the right and the table on the left.
        jSplitPane1.setRightComponent(jPanel2);

        jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane2.setMinimumSize(new java.awt.Dimension(10, 10));
        jScrollPane2.setPreferredSize(new java.awt.Dimension(10, 10));

        jTable1.setModel(new javax.swing.table.DefaultTableModel(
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
        jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane2.setViewportView(jTable1);

        jSplitPane1.setLeftComponent(jScrollPane2);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);
        add(oKCancelPane, java.awt.BorderLayout.SOUTH);
    }

    /**
     * Shows or hides the percentage inputs, then recomputes psconfig from the field that matches
     * the type, which also records the switch between proportion and fixation.
     */
    private void scaleCkBoxItemStateChanged(java.awt.event.ItemEvent evt) {
    	setScaleCompVisible();
    	if (scaleTypeEnum.equals(PositionScaleTypeEnum.supplement) || scaleTypeEnum.equals(PositionScaleTypeEnum.openActivateCard)) {
    		calPsconfigByScaleNum(scaleNumTxFid1);
    	} else {
    		calPsconfigByScaleNum(scaleNumTxFid);
    	}
    }

    /**
     * Recomputing from the type's field stores the new basis; in fixation mode it only sets the
     * method again.
     */
    private void priceRdBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	if (scaleTypeEnum.equals(PositionScaleTypeEnum.supplement) || scaleTypeEnum.equals(PositionScaleTypeEnum.openActivateCard)) {
    		calPsconfigByScaleNum(scaleNumTxFid1);
    	} else {
    		calPsconfigByScaleNum(scaleNumTxFid);
    	}
    }

    /**
     * Same recalculation as the price button, reached when profit is chosen.
     */
    private void profitRdBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	if (scaleTypeEnum.equals(PositionScaleTypeEnum.supplement) || scaleTypeEnum.equals(PositionScaleTypeEnum.openActivateCard)) {
    		calPsconfigByScaleNum(scaleNumTxFid1);
    	} else {
    		calPsconfigByScaleNum(scaleNumTxFid);
    	}
    }

    /**
     * The supplement and openActivateCard types hide the basis controls and scaleNumTxFid and show
     * scaleNumTxFid1 only when checked; all other types tie the basis controls and scaleNumTxFid
     * to the checkbox and always hide scaleNumTxFid1.
     */
    private void setScaleCompVisible(){
		if (scaleTypeEnum.equals(PositionScaleTypeEnum.supplement) || scaleTypeEnum.equals(PositionScaleTypeEnum.openActivateCard)) {
			jLabel18.setVisible(false);
			scaleBasicLab.setVisible(false);
			priceRdBtn.setVisible(false);
			profitRdBtn.setVisible(false);
			jLabel19.setVisible(false);
			jLabel3.setVisible(false);
			scaleNumTxFid.setVisible(false);
			scaleNumTxFid1.setVisible(scaleCkBox.isSelected());
		} else {
			jLabel18.setVisible(scaleCkBox.isSelected());
			scaleBasicLab.setVisible(scaleCkBox.isSelected());
			priceRdBtn.setVisible(scaleCkBox.isSelected());
			profitRdBtn.setVisible(scaleCkBox.isSelected());
			jLabel19.setVisible(scaleCkBox.isSelected());
			jLabel3.setVisible(scaleCkBox.isSelected());
			scaleNumTxFid.setVisible(scaleCkBox.isSelected());
			scaleNumTxFid1.setVisible(false);
		}

    	// Visibility changes alter the layout's sizes, so the panel is laid out and painted again.
    	revalidate();
    	repaint();
    }
    
    /**
     * Instance field initializer, so it exists before the constructor registers it with the agent.
     */
    private AgentListener<String> updateScaleAgentLis = new AgentListener<String>(){
		@Override
		public void onStarted(long seq) {
			// Inputs stay disabled for the whole save while the OK/Cancel panel shows its wait
			// message.
			setBtnEnabled(false);
			oKCancelPane.gotoWaitMode("正在保存...");
		}
		@Override
		public void onSucceeded(String result,long seq) {
			setBtnEnabled(true);
			// A non-null result counts as saved: the dialog is closed and the result is returned
			// through hideDiag; a null result is shown as a save failure and the inputs stay
			// editable.
			if (result != null){
				oKCancelPane.gotoWaitMode("保存成功");
				oKCancelPane.getOKButton().setEnabled(true);
				oKCancelPane.getCancelButton().setEnabled(true);
				NInternalDiag<String,JComponent> diag = NInternalDiag.findNInternalDiag(UpdateScalePanel.this);
				diag.hideDiag(result);
			} else {
				oKCancelPane.gotoErrorMode("保存失败");
			}

		}
		@Override
		public void onFailed(String errMsg, int errCode,long seq) {
			setBtnEnabled(true);
			// Re-enables the inputs so the user can correct them and retry; the agent's message is
			// shown as it is.
			oKCancelPane.gotoErrorMode(errMsg);
		}
    };
    
	/**
	 * 信息校验
	 * @return
	 */
	private boolean infoValidata(){
		//固定提成
		if (StringUtil.isEmpty(fixedScaleNumTxFd.getText().trim())){
			// The fixed amount is required in both modes: empty text and text that fails isDouble2
			// get the same message and error style, and valid text resets the style.
			oKCancelPane.gotoErrorMode("固定提成必须是大于等于0的整数或两位小数（例：2.5）");
			NComponentStyleTool.errorStyle(fixedScaleNumTxFd);
			return false;
		} else if (!CommonValidationTool.isDouble2(fixedScaleNumTxFd.getText().trim())){
			oKCancelPane.gotoErrorMode("固定提成必须是大于等于0的整数或两位小数（例：2.5）");
			NComponentStyleTool.errorStyle(fixedScaleNumTxFd);
			return false;
		} else {
			NComponentStyleTool.normalStyle(fixedScaleNumTxFd);
		}
		// The percentage is checked only in proportion mode, on the field that belongs to the
		// type: empty text is rejected, as is any value above 100, such as 120, while 100 itself
		// passes.
		if (scaleCkBox.isSelected()){
			if (scaleTypeEnum.equals(PositionScaleTypeEnum.supplement) || scaleTypeEnum.equals(PositionScaleTypeEnum.openActivateCard)) {
				//充值，开卡
				if (StringUtil.isEmpty(scaleNumTxFid1.getText().trim())){
					oKCancelPane.gotoErrorMode("比例提成值不能为空，且不能大于100%");
					NComponentStyleTool.errorStyle(scaleNumTxFid1);
					return false;
				} else if (Double.valueOf(scaleNumTxFid1.getText().trim()) > 100){
					oKCancelPane.gotoErrorMode("比例提成值不能为空，且不能大于100%");
					NComponentStyleTool.errorStyle(scaleNumTxFid1);
					return false;
				} else {
					NComponentStyleTool.normalStyle(scaleNumTxFid1);
				}
			} else {
				//其余提成类型
				if (StringUtil.isEmpty(scaleNumTxFid.getText().trim())){
					oKCancelPane.gotoErrorMode("比例提成值不能为空，且不能大于100%");
					NComponentStyleTool.errorStyle(scaleNumTxFid);
					return false;
				} else if (Double.valueOf(scaleNumTxFid.getText().trim()) > 100){
					oKCancelPane.gotoErrorMode("比例提成值不能为空，且不能大于100%");
					NComponentStyleTool.errorStyle(scaleNumTxFid);
					return false;
				} else {
					NComponentStyleTool.normalStyle(scaleNumTxFid);
				}
			}
		}
		// Reaching here means the fixed amount and, in proportion mode, the percentage both passed
		// and their error styles were cleared.
		return true;
	}

	/**
	 * 设置禁用和启用
	 */
	private void setBtnEnabled(boolean b){
		// Toggles only the input controls; the OK and Cancel buttons are not touched here.
		fixedScaleNumTxFd.setEnabled(b);
		scaleCkBox.setEnabled(b);
		priceRdBtn.setEnabled(b);
		profitRdBtn.setEnabled(b);
		scaleNumTxFid.setEnabled(b);
		scaleNumTxFid1.setEnabled(b);
	}

    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.Box.Filler filler1;
    private javax.swing.JTextField fixedScaleNumTxFd;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JTable jTable1;
    private OKCancelPanel oKCancelPane;
    private javax.swing.JRadioButton priceRdBtn;
    private javax.swing.JRadioButton profitRdBtn;
    private javax.swing.JLabel scaleBasicLab;
    private javax.swing.JCheckBox scaleCkBox;
    private javax.swing.JTextField scaleNumTxFid;
    private javax.swing.JTextField scaleNumTxFid1;
}

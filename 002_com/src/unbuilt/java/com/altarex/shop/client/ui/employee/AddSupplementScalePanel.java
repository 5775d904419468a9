/*
 * A Swing form that collects a minimum amount, a maximum amount, a fixed supplement value and an
 * optional percentage for one position, then hands them to an AddSupplementScaleAgent to save in
 * the background. The constructor builds the widgets, then adds the unit suffix borders and input
 * documents, then wires the agent and the OK/Cancel buttons. Clicking OK runs infoValidata, parses
 * the fields, calls setArguments and then start. The agent's callbacks lock the inputs while it
 * runs. On success they close the enclosing NInternalDiag and pass it the saved
 * PositionScaleConfig. Cancel closes the dialog without a result.
 */
package com.altarex.shop.client.ui.employee;

import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.common.pojo.PositionScaleConfig;
import com.altarex.shop.client.agent.employee.AddSupplementScaleAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.PlusDouble2Document;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class AddSupplementScalePanel extends JPanel {
	
	/**
	 * Sent unchanged with every submission to identify which position the new scale belongs to.
	 */
	private String positionId ;
	
	private AddSupplementScaleAgent addSupplementScaleAgent = null;
	/**
	 * One border instance is shared by the three amount fields, so its single district code labels
	 * all of them. The percentage field needs its own instance because it shows a different
	 * suffix.
	 */
	private RightDefaultValueTextFieldBorder yuanBorder = new RightDefaultValueTextFieldBorder();
	private RightDefaultValueTextFieldBorder scaleNumTxFidBorder = new RightDefaultValueTextFieldBorder();
	/** Creates new form AddSupplementScalePanel */
    public AddSupplementScalePanel(String positionId) {
        // initComponents must come first because initUI and initAgentListener dereference the
        // fields it creates; running them earlier would throw a NullPointerException.
        initComponents();
        this.positionId = positionId;
        initUI();
        initAgentListener() ;
    }
    
    /**
     * Each field keeps its look-and-feel border as the outer part of a CompoundBorder, with the
     * suffix border inside it. If the field has no border, the suffix border is used alone.
     */
    private void initUI() {
		yuanBorder.setDistrictCode("元");
		Border bd1=minAmountTxFd.getBorder();
		if(bd1!=null){
			minAmountTxFd.setBorder(new CompoundBorder(bd1, yuanBorder));
		}else{
			minAmountTxFd.setBorder(yuanBorder);
		}
		Border bd2=maxAmountTxFd.getBorder();
		if(bd2!=null){
			maxAmountTxFd.setBorder(new CompoundBorder(bd2, yuanBorder));
		}else{
			maxAmountTxFd.setBorder(yuanBorder);
		}
		Border bd3=fixedScaleNumTxFd.getBorder();
		if(bd3!=null){
			fixedScaleNumTxFd.setBorder(new CompoundBorder(bd3, yuanBorder));
		}else{
			fixedScaleNumTxFd.setBorder(yuanBorder);
		}
		
		Border bd4=scaleNumTxFid.getBorder();
		if(bd4!=null){
			scaleNumTxFid.setBorder(new CompoundBorder(bd4, scaleNumTxFidBorder));
		}else{
			scaleNumTxFid.setBorder(scaleNumTxFidBorder);
		}
		scaleNumTxFidBorder.setDistrictCode("%");
		// A freshly created JCheckBox is unselected, so the percentage field starts disabled until
		// the box is ticked.
		scaleNumTxFid.setEnabled(scaleCkBox.isSelected());
		
		// setDocument replaces the field's document and drops any earlier text. That is harmless
		// here because the fields are still empty. The percentage field gets a document built with
		// an extra argument.
		minAmountTxFd.setDocument(new PlusDouble2Document(9)) ;
		maxAmountTxFd.setDocument(new PlusDouble2Document(9)) ;
		fixedScaleNumTxFd.setDocument(new PlusDouble2Document(9)) ;
		scaleNumTxFid.setDocument(new PlusDouble2Document(9, 1)) ;
		
		// The hint label gets the theme's tip colour but starts hidden.
		jLabel6.setForeground(Jk2cloudShopTheme.tipsMsgColor);
		jLabel6.setVisible(false);
	}

    private void initAgentListener() {
        addSupplementScaleAgent = new AddSupplementScaleAgent() ;
        addSupplementScaleAgent.addListener(addSupplementScaleAgentLis);
        
    	oKCancelPane.addOKCancelListener(new OKCancelPanelListener() {
            public void onOKClicked() {
            	
            	// The parsing below relies on validation passing first. Without it, an empty or
            	// malformed field would make Double.valueOf throw NumberFormatException.
            	if (infoValidata()) {

					Double minAmount = Double.valueOf(minAmountTxFd.getText()
							.trim());
					Double maxAmount = Double.valueOf(maxAmountTxFd.getText()
							.trim());
					ScaleMethodEnum methodEnum = null;

					if (scaleCkBox.isSelected()) {
						// 提成方式是比例提成
						methodEnum = ScaleMethodEnum.proportion;
						double scaleNum = 0;
						// An entry of exactly 100 is sent as 1. Any other value gets "%" appended
						// and goes through percent2double; for example, "12.5" is passed as
						// "12.5%".
						if (Double.valueOf(scaleNumTxFid.getText().trim()) == 100) {
							// 100% 直接记为 1
							scaleNum = 1;
						} else {
							scaleNum = CommonValidationTool
									.percent2double(scaleNumTxFid.getText()
											.trim() + "%");
						}

						// The fixed value is required and sent in both modes. In fixation mode the
						// scale argument is null instead of a number.
						double fixedScaleNum = CommonValidationTool
								.string2double(fixedScaleNumTxFd.getText()
										.trim());
						addSupplementScaleAgent.setArguments(positionId,
								minAmount, maxAmount, methodEnum, scaleNum,
								fixedScaleNum);
					} else {
						methodEnum = ScaleMethodEnum.fixation;
						double fixedScaleNum = CommonValidationTool
								.string2double(fixedScaleNumTxFd.getText()
										.trim());
						addSupplementScaleAgent.setArguments(positionId,
								minAmount, maxAmount, methodEnum, null,
								fixedScaleNum);
					}

					// Nothing else happens after start here. All progress, success and failure
					// handling happens in addSupplementScaleAgentLis.
					addSupplementScaleAgent.start();
				}
            }

            public void onCancelClicked() {
                // If the panel is not inside an NInternalDiag, Cancel does nothing.
                NInternalDiag diag = NInternalDiag.findNInternalDiag(AddSupplementScalePanel.this);
                if( diag != null ) {
                    diag.hideDiag();
                }
            }
        });
    }
    
    private void initComponents() {

        scaleMethodGroup = new ButtonGroup();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jLabel4 = new JLabel();
        minAmountTxFd = new JTextField();
        maxAmountTxFd = new JTextField();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        jLabel20 = new JLabel();
        jLabel5 = new JLabel();
        fixedScaleNumTxFd = new JTextField();
        jLabel6 = new JLabel();
        scaleCkBox = new JCheckBox();
        scaleNumTxFid = new JTextField();
        oKCancelPane = new OKCancelPanel();

        setLayout(new BorderLayout());

        jPanel2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        jLabel1.setText("最小金额：");

        jLabel4.setText("最大金额：");

        minAmountTxFd.setHorizontalAlignment(JTextField.RIGHT);

        maxAmountTxFd.setHorizontalAlignment(JTextField.RIGHT);

        jLabel15.setForeground(new Color(255, 0, 0));
        jLabel15.setText("*");

        jLabel16.setForeground(new Color(255, 0, 0));
        jLabel16.setText("*");

        jLabel20.setForeground(new Color(255, 0, 0));
        jLabel20.setText("*");

        jLabel5.setText("固定提成：");

        fixedScaleNumTxFd.setHorizontalAlignment(JTextField.RIGHT);

        // Makes the hint font one point smaller than the label's default.
        jLabel6.setFont(jLabel6.getFont().deriveFont(jLabel6.getFont().getSize()-1f));
        jLabel6.setText("<html>无限次券优惠提成方式为固定提成</html>");

        scaleCkBox.setText("比例提成：");
        scaleCkBox.setBorder(null);
        scaleCkBox.setFocusable(false);
        // Routes every select and deselect of the box to scaleCkBoxItemStateChanged, which keeps
        // the percentage field in step with the box.
        scaleCkBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                scaleCkBoxItemStateChanged(evt);
            }
        });

        scaleNumTxFid.setHorizontalAlignment(JTextField.RIGHT);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Horizontally, there are two columns. The left one holds right-aligned labels, each with
        // a red "*" marker 1px before it. The right one holds the fields, which stretch from 319px
        // up to any width.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING,
        jPanel2Layout.createSequentialGroup().addComponent(jLabel15).addGap(1, 1, 1).addComponent(jLabel1)).addGroup(GroupLayout.Alignment.TRAILING,
        jPanel2Layout.createSequentialGroup().addComponent(jLabel16).addGap(1, 1, 1).addComponent(jLabel4)).addGroup(GroupLayout.Alignment.TRAILING,
        jPanel2Layout.createSequentialGroup().addComponent(jLabel20).addGap(1, 1, 1).addComponent(jLabel5)).addComponent(scaleCkBox, GroupLayout.Alignment.TRAILING)).addGap(1, 1, 1).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(minAmountTxFd).addComponent(maxAmountTxFd, GroupLayout.DEFAULT_SIZE, 319, Short.MAX_VALUE).addComponent(fixedScaleNumTxFd).addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, 319, Short.MAX_VALUE).addComponent(scaleNumTxFid)).addContainerGap()));
        // Vertically, there is one row per field with 10px or unrelated gaps between rows. The
        // hint label sits between the fixed-value row and the checkbox row.
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addGap(0, 0, 0).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(jLabel15).addComponent(jLabel1).addComponent(minAmountTxFd, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addGap(10, 10, 10).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(jLabel16).addComponent(jLabel4).addComponent(maxAmountTxFd, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel5).addComponent(jLabel20).addComponent(fixedScaleNumTxFd, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(scaleCkBox).addComponent(scaleNumTxFid, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        add(jPanel2, BorderLayout.CENTER);
        add(oKCancelPane, BorderLayout.SOUTH);

    }

    /**
     * The text is cleared on every toggle. Unticking and then reticking the box therefore loses
     * the previously typed percentage.
     */
    private void scaleCkBoxItemStateChanged(ItemEvent evt) {
        scaleNumTxFid .setEnabled(scaleCkBox.isSelected()) ;
        scaleNumTxFid .setText("");
    }

    /**
     * An instance-field initializer runs before the constructor body, so this listener already
     * exists when initAgentListener registers it. While saving, the inputs are locked and the
     * OK/Cancel panel shows status text.
     */
    private AgentListener<PositionScaleConfig> addSupplementScaleAgentLis = new AgentListener<PositionScaleConfig>() {

        public void onStarted(long seq) {
            setBtnEnabled(false);
    		oKCancelPane.gotoWaitMode("正在保存...");
        }

        public void onSucceeded(PositionScaleConfig result, long seq) {
        	setBtnEnabled(true);
			// A null result with no reported error is treated as a failed save.
			if (result != null) {
				oKCancelPane.gotoWaitMode("保存成功");
				// The OK and Cancel buttons are re-enabled explicitly after switching to wait
				// mode.
				oKCancelPane.getOKButton().setEnabled(true);
				oKCancelPane.getCancelButton().setEnabled(true);
				NInternalDiag<PositionScaleConfig, JComponent> diag = NInternalDiag
						.findNInternalDiag(AddSupplementScalePanel.this);
				if( diag != null ) {
					// Passing the result lets whoever opened the dialog receive the saved
					// configuration.
					diag.hideDiag(result);
				}
			} else {
				oKCancelPane.gotoErrorMode("保存失败");
			}
        }

        public void onFailed(String errMsg, int errCode, long seq) {
        	setBtnEnabled(true);
			// The agent's error message is shown as is.
			oKCancelPane.gotoErrorMode(errMsg);
        }
    };

    /**
     * Checks run in a fixed order and stop at the first failure. That field is marked with
     * errorStyle, the message appears in the OK/Cancel panel, and false is returned. Fields that
     * pass are reset to normalStyle. For example, min "50" with max "20" passes the format checks,
     * then fails the comparison, so the max field is marked.
     */
    private boolean infoValidata() {
		if (StringUtil.isEmpty(minAmountTxFd.getText().trim())) {
			oKCancelPane.gotoErrorMode("最小金额不能为空");
			NComponentStyleTool.errorStyle(minAmountTxFd);
			return false;
		} else if (!CommonValidationTool.isDouble2(minAmountTxFd.getText()
				.trim())) {
			oKCancelPane.gotoErrorMode("最小金额格式有误(0.00)");
			NComponentStyleTool.errorStyle(minAmountTxFd);
			return false;
		} else {
			NComponentStyleTool.normalStyle(minAmountTxFd);
		}

		if (StringUtil.isEmpty(maxAmountTxFd.getText().trim())) {
			oKCancelPane.gotoErrorMode("最大金额不能为空");
			NComponentStyleTool.errorStyle(maxAmountTxFd);
			return false;
		} else if (!CommonValidationTool.isDouble2(maxAmountTxFd.getText()
				.trim())) {
			oKCancelPane.gotoErrorMode("最大金额格式有误(0.00)");
			NComponentStyleTool.errorStyle(maxAmountTxFd);
			return false;
		} else {
			NComponentStyleTool.normalStyle(maxAmountTxFd);
		}

		// Both values are known to be valid here. Equal minimum and maximum amounts are allowed
		// because only min > max is rejected.
		if (Double.valueOf(minAmountTxFd.getText().trim()) > Double
				.valueOf(maxAmountTxFd.getText().trim())) {
			oKCancelPane.gotoErrorMode("最大金额不能小于最小金额");
			NComponentStyleTool.errorStyle(maxAmountTxFd);
			return false;
		}else{
			NComponentStyleTool.normalStyle(maxAmountTxFd);
		}
		
		if (StringUtil.isEmpty(fixedScaleNumTxFd.getText().trim())) {
			oKCancelPane.gotoErrorMode("固定提成值不能为空");
			NComponentStyleTool.errorStyle(fixedScaleNumTxFd);
			return false;
		} else if (!CommonValidationTool.isDouble2(fixedScaleNumTxFd.getText().trim())) {
			oKCancelPane.gotoErrorMode("固定提成值格式有误(0.00)");
			NComponentStyleTool.errorStyle(fixedScaleNumTxFd);
			return false;
		}else{
			NComponentStyleTool.normalStyle(fixedScaleNumTxFd);
		}
		
		// The percentage is checked only when the box is ticked. In fixation mode, whatever the
		// percentage field holds is ignored.
		if (scaleCkBox.isSelected()) {
			// 如果选择的是比例提成，检查比例值是否填写正确
			if (StringUtil.isEmpty(scaleNumTxFid.getText().trim())) {
				oKCancelPane.gotoErrorMode("比例提成值不能为空");
				NComponentStyleTool.errorStyle(scaleNumTxFid);
				return false;

			} else if (Double.valueOf(scaleNumTxFid.getText().trim()) > 100) {
				oKCancelPane.gotoErrorMode("比例提成值不能大于100%");
				NComponentStyleTool.errorStyle(scaleNumTxFid);
				return false;
			}else{
				NComponentStyleTool.normalStyle(scaleNumTxFid);
			}
		}

		return true;
	}
    
    /**
     * Locks or unlocks every input together. When unlocking, the percentage field is re-enabled
     * only if the box is ticked, matching initUI and the toggle handler.
     */
    private void setBtnEnabled(boolean b) {
    	minAmountTxFd.setEnabled(b);
    	maxAmountTxFd.setEnabled(b);
    	fixedScaleNumTxFd.setEnabled(b);
    	scaleCkBox.setEnabled(b);
    	scaleNumTxFid.setEnabled(b?scaleCkBox.isSelected():false);
    }

    private JPanel jPanel2;
    private JLabel jLabel6;
    private JLabel jLabel15;
    private JLabel jLabel20;
    private JLabel jLabel5;
    private JLabel jLabel16;
    private JLabel jLabel4;
    private JLabel jLabel1;
    private JCheckBox scaleCkBox;
    private JTextField maxAmountTxFd;
    private JTextField minAmountTxFd;
    private JTextField scaleNumTxFid;
    private ButtonGroup scaleMethodGroup;
    private OKCancelPanel oKCancelPane;
    private JTextField fixedScaleNumTxFd;


}

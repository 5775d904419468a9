/*
 * A Swing panel, shown in an internal dialog, sets one sell price and memo on every Inventory in a
 * given list and passes that list to BatchUpdateSellPriceAgent. showMe stores the list and the
 * isModel flag, chooses the OK-button text and dialog title from that flag, and returns what
 * showInternalDiag returns. On OK, checkFigure validates the price and memo; only when it passes
 * are the values written into each item and the agent started. The agent listener moves the
 * OK/cancel panel through wait, success and error modes, and on success a background thread hides
 * the dialog with the agent's result. showMe must run before OK is clicked, because the list is
 * null until then.
 */
package com.altarex.shop.client.ui.service;

import com.altarex.common.pojo.Inventory;
import com.altarex.shop.client.agent.service.BatchUpdateSellPriceAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.JTextFieldLimit;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * <b>descript</b>: 批量设置产品售价及备注的面板
 */
public class BatchUpdateSellPricePane extends JPanel {
	/**
	 * Created once in initAgentLis and reused for every OK click.
	 */
	private BatchUpdateSellPriceAgent batchUpdateSellPriceAgent = null;
	
	/**
	 * Kept as a field so initUI can install it on the price field and then set the unit text it
	 * shows.
	 */
	private RightDefaultValueTextFieldBorder border = new RightDefaultValueTextFieldBorder();

	
	/**
	 * The caller's list, held by reference: OK writes the new values into these objects before the
	 * agent starts, so they keep those values even if the save later fails.
	 */
	private List<Inventory> inventoryInfoList = null;

	/**
	 * Chooses the wording everywhere: true gives the "修改" (edit) texts, false the "添加" (add)
	 * texts, in both showMe and the agent listener.
	 */
	private boolean isModel;
	
	/**
	 * initComponents must run first, because initUI and initAgentLis use the fields it creates.
	 */
	public BatchUpdateSellPricePane() {
		initComponents();
		initUI();
		initAgentLis();
	}
	
	private void initUI() {
		// Wraps the existing look-and-feel border rather than replacing it, so the unit border is
		// drawn inside the original one.
		Border tb = sellPriceTxFd.getBorder();
		if (tb != null) {
			sellPriceTxFd.setBorder(new CompoundBorder(tb, border));
		} else {
			sellPriceTxFd.setBorder(border);
		}
		border.setDistrictCode("元");
		sellPriceTxFd.setHorizontalAlignment(SwingConstants.RIGHT);
		// Replaces the field's document with a JTextFieldLimit built with 12, which governs the
		// input the field accepts.
		sellPriceTxFd.setDocument(new JTextFieldLimit(12));
	}
	
	private void initAgentLis() {
		this.batchUpdateSellPriceAgent = new BatchUpdateSellPriceAgent();
		batchUpdateSellPriceAgent.addListener(batchUpdateSellPriceAgentLis);
	
		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
			public void onOKClicked() {
				// When validation fails, the error is shown in the OK/cancel panel and the list is
				// left untouched.
				if (checkFigure()) {
					for (Inventory sc : inventoryInfoList) {
						// Parsing is safe to attempt only because checkFigure has already accepted
						// the text; for example, "12.50" gives 12.5 on every item. An empty list
						// skips the loop, but the agent is still started.
						sc.setSellPrice(Double.parseDouble(sellPriceTxFd.getText().trim()));
						// Every item is flagged as a sell product, whatever its earlier flag was.
						sc.setIsSellProduct(Boolean.TRUE);
						sc.setMemo(memoTxArea.getText().trim());
					}
					batchUpdateSellPriceAgent.setIsModel(isModel);
					// The agent receives the same list object that the loop just changed.
					batchUpdateSellPriceAgent.setInventoryInfoList(inventoryInfoList);
					batchUpdateSellPriceAgent.start();
				}
			}
			
			public void onCancelClicked() {
				// Finds the dialog that encloses this panel and closes it without a result.
				NInternalDiag<List<Inventory>, JComponent> diag = NInternalDiag.findNInternalDiag(BatchUpdateSellPricePane.this);
				diag.hideDiag();
			}
		});
	}
	
	
	/**
	 * On success, the agent listener passes the agent's result to hideDiag on the enclosing
	 * dialog.
	 */
	public List<Inventory> showMe(JComponent parent, List<Inventory> inventoryInfoList, boolean isModel) {
		this.inventoryInfoList = inventoryInfoList;
		this.isModel = isModel;
		NInternalDiag<List<Inventory>, JComponent> d = null;
		if (isModel) {
			oKCancelPanel1.setOKText("修改");
			d = new NInternalDiag<List<Inventory>, JComponent>("批量修改售价", this);
		} else {
			oKCancelPanel1.setOKText("添加");
			d = new NInternalDiag<List<Inventory>, JComponent>("批量设置为外卖产品", this);
		}
		d.setCloseButtonVisible(true);
		d.setDefaultCloseOperation(2);
		return d.showInternalDiag(parent);
	}
	
	/** -----------验证部分-------------*/
	private boolean checkFigure() {
		// The checks run in order (empty price, price format, memo length) and stop at the first
		// failure, which sets error mode and error-styles that field.
		if (StringUtil.isEmpty(sellPriceTxFd.getText().trim())) {
			oKCancelPanel1.gotoErrorMode("售价不能为空");
			NComponentStyleTool.errorStyle(sellPriceTxFd);
			return false;
		}
		// Text that is present but badly formed is rejected here; the error message describes the
		// accepted form.
		if (!CommonValidationTool.isDouble3(sellPriceTxFd.getText().trim())) {
			oKCancelPanel1.gotoErrorMode("售价应该填写至多9位整数或2位小数");
			NComponentStyleTool.errorStyle(sellPriceTxFd);
			return false;		
		}
		
		// Reached only when the price is valid, so any earlier error styling on the price field is
		// cleared.
		NComponentStyleTool.normalStyle(sellPriceTxFd);
		
		// Both the empty branch and the within-limit branch reset the memo's style, so a past
		// error highlight does not stay.
		if (!StringUtil.isEmpty(memoTxArea.getText().trim())) {
			// The length is taken from the trimmed text: 512 characters pass and 513 fail.
			if (memoTxArea.getText().trim().length() > 512) {
				oKCancelPanel1.gotoErrorMode("备注不能超过512个字符");
				NComponentStyleTool.errorStyle(memoTxArea);
				return false;
			} else {
				NComponentStyleTool.normalStyle(memoTxArea);
			}
		} else {
			NComponentStyleTool.normalStyle(memoTxArea);
		}
		
		return true;
	}
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
    private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPanel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JTextField sellPriceTxFd;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea memoTxArea;
    // End of variables declaration//GEN-END:variables
	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        oKCancelPanel1 = new com.altarex.shop.client.ui.common.OKCancelPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        sellPriceTxFd = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        memoTxArea = new javax.swing.JTextArea();

        // The OK/cancel panel sits at the bottom and the form panel in the center, which is added
        // at the end of this method.
        setLayout(new java.awt.BorderLayout());
        add(oKCancelPanel1, java.awt.BorderLayout.SOUTH);

        jLabel1.setText("售价：");

        sellPriceTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        jLabel2.setForeground(new java.awt.Color(196, 127, 45));
        jLabel2.setText("<html>勾选多个产品时，售价将统一修改。 </html>");

        // A red asterisk beside the price label marks it as the required field.
        jLabel3.setForeground(new java.awt.Color(255, 0, 0));
        jLabel3.setText("*");

        jLabel4.setText("备注：");

        memoTxArea.setColumns(20);
        memoTxArea.setLineWrap(true);
        memoTxArea.setRows(5);
        jScrollPane1.setViewportView(memoTxArea);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel3)
                                .addGap(1, 1, 1)
                                .addComponent(jLabel1))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(9, 9, 9)
                                .addComponent(jLabel4)))
                        .addGap(0, 0, 0)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(sellPriceTxFd)
                            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 452, Short.MAX_VALUE))))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 19, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(jLabel1)
                    .addComponent(sellPriceTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel4)
                    .addComponent(jScrollPane1))
                .addGap(10, 10, 10))
        );

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    
    /**
     * <b>desription:</b>批量保存售价的结果处理
     */
    private AgentListener<List<Inventory>> batchUpdateSellPriceAgentLis = new AgentListener<List<Inventory>>() {
    	
    	// Disables the two input fields while the save runs; the wait text follows isModel.
    	public void onStarted(long seq) {
    		if (isModel) {
    			oKCancelPanel1.gotoWaitMode("正在修改...");
    		} else {
    			oKCancelPanel1.gotoWaitMode("正在添加...");
    		}
    		setCompEnable(false);
    	}
    	
    	// The success text follows isModel. The fields are not re-enabled here because the dialog
    	// is about to close.
    	public void onSucceeded(final List<Inventory> result, long seq) {
			if (isModel) {
				oKCancelPanel1.gotoSuccessMode("修改成功！");
			} else {
				oKCancelPanel1.gotoSuccessMode("添加成功！");
			}
			
    		// The wait and the dialog close run on a new thread, so sleepIfNecessary does not
    		// block the listener's thread; the agent's result is handed to hideDiag.
    		new Thread() {
    			public void run() {
    				new TimeFairy().sleepIfNecessary();
    				NInternalDiag<List<Inventory>, JComponent> diag = NInternalDiag.findNInternalDiag(BatchUpdateSellPricePane.this);
    				diag.hideDiag(result);
    			}
    		}.start();
    	}
    	
    	// Re-enables the inputs so the user can correct the values and retry. The list items still
    	// hold the values written by the failed attempt.
    	public void onFailed(String errMsg, int errCode, long seq) {
    		oKCancelPanel1.gotoErrorMode(errMsg);
    		setCompEnable(true);
    	}
    	
    };
    
    /**
     * Only the price and memo fields are toggled here.
     */
    private void setCompEnable(boolean b) {
    	sellPriceTxFd.setEnabled(b);
    	memoTxArea.setEnabled(b);
    	
    }
}

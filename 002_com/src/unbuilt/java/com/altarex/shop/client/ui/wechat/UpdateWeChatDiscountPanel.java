/*
 * Provides a Swing form for editing the warm-tip text of a discount coupon and submitting it
 * through an agent. A caller passes a coupon to setDiscountCoupon, which fills the text area.
 * Clicking OK validates the trimmed text and, if it passes, starts the agent with the coupon id
 * and that text. The agent listener moves the OK/Cancel panel through wait, success and error
 * modes, and on success closes the enclosing internal dialog with the agent's result. Cancel
 * closes the dialog without a result.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.agent.wechat.UpdateWeChatDiscountWarmTipAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import javax.swing.JComponent;

public class UpdateWeChatDiscountPanel extends javax.swing.JPanel {

	/**
	 * Set only by setDiscountCoupon, and it must be set before OK is clicked, because onOKClicked
	 * reads its id.
	 */
	public DiscountCoupon discount;
	
	private UpdateWeChatDiscountWarmTipAgent agent;
	
    /**
     * initComponents must run first because initAgentAndListener registers on oKCancelPanel1. The
     * listener field is already assigned at this point, since field initializers run before the
     * constructor body.
     */
    public UpdateWeChatDiscountPanel() {
        initComponents();
        initAgentAndListener();
    }

    private void initAgentAndListener(){
    	agent = new UpdateWeChatDiscountWarmTipAgent();
    	agent.addListener(listener);
    	oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener(){

			@Override
			public void onOKClicked() {
				if(validateInput()){
					// The text is trimmed here the same way validateInput trimmed it, so the
					// length that was checked is the length that is sent.
					agent.setParam(discount.getId(), warmTipTxArea.getText().trim());
					agent.start();
				}
			}

			@Override
			public void onCancelClicked() {
				NInternalDiag.findNInternalDiag(UpdateWeChatDiscountPanel.this).hideDiag();
			}
    		
    	});
    }
    
    /**
     * Throws NullPointerException on a null argument. The field keeps the result of clone(), and
     * only its id and warm tip are read afterwards.
     */
    public void setDiscountCoupon(DiscountCoupon discount){
    	this.discount = discount.clone();
    	// Warm tips that StringUtil.isEmpty treats as empty clear the area; any other value is
    	// shown as is.
    	if(StringUtil.isEmpty(this.discount.getWarmTip())){
    		warmTipTxArea.setText("");
    	}else{
    		warmTipTxArea.setText(this.discount.getWarmTip());
    	}
    }
    
    private void initComponents() {

        oKCancelPanel1 = new com.altarex.shop.client.ui.common.OKCancelPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        warmTipTxArea = new javax.swing.JTextArea();

        setLayout(new java.awt.BorderLayout());
        add(oKCancelPanel1, java.awt.BorderLayout.SOUTH);

        jLabel1.setText("温馨提示：");

        warmTipTxArea.setColumns(20);
        warmTipTxArea.setLineWrap(true);
        warmTipTxArea.setRows(5);
        jScrollPane1.setViewportView(warmTipTxArea);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(0, 0, 0)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 424, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 229, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }
    
    /**
     * Returns false only when the trimmed text is longer than 512 characters (for example 513),
     * which puts the panel in error mode and marks the area. Empty text passes without resetting
     * earlier error styling. Non-empty text of up to 512 characters passes and restores normal
     * mode and style.
     */
    private boolean validateInput(){
    	String warnTip = warmTipTxArea.getText().trim();
    	if(!StringUtil.isEmpty(warnTip)){
    		if(warnTip.length() > 512){
    			oKCancelPanel1.gotoErrorMode("温馨提示不能超过512个字符");
    			NComponentStyleTool.errorStyle(warmTipTxArea); 
    			return false;
    		}
    		oKCancelPanel1.gotoNormalMode();
    		NComponentStyleTool.normalStyle(warmTipTxArea); 
    	}
    	return true;
    }

    // AGENT LISTENER
    private AgentListener<String> listener = new AgentListener<String>(){

		@Override
		public void onStarted(long seq) {
			// The area stays disabled while the request runs. It is enabled again only in
			// onFailed, because success closes the dialog.
			warmTipTxArea.setEnabled(false);
			oKCancelPanel1.gotoWaitMode("正在修改...");
		}

		@Override
		public void onSucceeded(final String result, long seq) {
			oKCancelPanel1.gotoSuccessMode("修改成功！");
			// The wait and the dialog close run on a new thread, so this callback returns at once.
			// hideDiag receives the agent's result string.
			new Thread() {
				public void run() {
					new TimeFairy().sleepIfNecessary();
					
					@SuppressWarnings({ "unchecked", "rawtypes" })
					NInternalDiag<String,JComponent> diag = NInternalDiag.findNInternalDiag(UpdateWeChatDiscountPanel.this);
					diag.hideDiag(result);
				}
			}.start();
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			warmTipTxArea.setEnabled(true);
			oKCancelPanel1.gotoErrorMode(errMsg);
		}
    	
    };
    
    // UI
    private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPanel1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea warmTipTxArea;
    
}

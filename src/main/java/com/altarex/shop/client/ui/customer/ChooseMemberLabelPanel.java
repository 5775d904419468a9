/*
 * Shows every member label as a toggle button in a grid and lets the user pick a set of them,
 * which is returned as the dialog result on OK. setMemberLables turns a ";"-separated code string
 * into the starting selection and starts the loading agent. The agent's listener rebuilds the
 * grid: a select-all button keyed by null in allPaneMap comes first, then one button per loaded
 * label. existMemberLabels holds the current selection and isAllSelected mirrors the select-all
 * button, and both change as buttons are toggled or a label is added through the add dialog.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.common.pojo.MemberLabel;
import com.altarex.shop.client.agent.customer.GetAllMemberLabelAgent;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.MemberLabelAddListener;
import com.altarex.shop.client.listener.MemberLabelItemCheckedListener;
import com.altarex.shop.client.ui.basiccode.AddOrUpdateMemberLabelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

/**
 * Label-picking panel meant to sit inside an NInternalDiag; OK and Cancel look up the enclosing
 * dialog rather than holding a reference to it.
 */
public class ChooseMemberLabelPanel extends javax.swing.JPanel {

	/**
	 * Used only to resolve label codes from setMemberLables into MemberLabel objects.
	 */
	private BasicCodeDBHelper dbHelper = new BasicCodeDBHelper();
	
	/**
	 * Look-and-feel scale factor; every button and grid cell size below is 130x40 multiplied by
	 * it.
	 */
	private float scale = NazcaLAFTool.getScaleFact();

	private CardLayoutWrapper cardWrap = null;
	
	private GetAllMemberLabelAgent agent = null;
	
	private List<MemberLabelAddListener> memberLabelListeners = null;
	
	/**
	 * Current selection, in the order labels were chosen; OK hands its contents to the dialog.
	 */
	private List<MemberLabel> existMemberLabels = new ArrayList<>();
	
	/**
	 * Maps each loaded label to its button, plus the select-all button under the null key.
	 */
	private Map<MemberLabel, MemberLabelItemButton> allPaneMap;
	
	/**
	 * Replaced wholesale by each successful load and appended to when a label is created here; its
	 * size is what "all selected" is measured against.
	 */
	private List<MemberLabel> allLabels = new ArrayList<>();
	
	/**
	 * Toggles set it by comparing counts only: with 3 labels loaded and 3 in existMemberLabels it is true.
	 */
	private boolean isAllSelected = false;
	
	/** Creates new form ChooseMemberLabelPanel */
	public ChooseMemberLabelPanel() {
		initComponents();
		// Synchronized so registration and removal of add listeners from other threads do not
		// corrupt the list.
		memberLabelListeners = Collections.synchronizedList(new ArrayList<MemberLabelAddListener>());
		allPaneMap = new HashMap<>();
		// Must follow initComponents, because cardPane and nGridPane1 are created there.
		initUI();
		initAgentAndListener();
	}
	
	private void initUI() {
        cardWrap = new CardLayoutWrapper(cardPane);
        
        // Grid cells match the fixed button size, e.g. scale 1.25 gives (int)162.5 = 162 by 50.
        nGridPane1.setPreferedGridSize(new Dimension((int)(130f*scale), (int) (40f*scale)));
    }
	
	private void initAgentAndListener() {
		agent = new GetAllMemberLabelAgent();
		agent.addListener(getMemberAgentListener);
		
		oKCancelPane.addOKCancelListener(new OKCancelPanelListener() {
            @Override
            public void onOKClicked() {
                // If the panel is not inside a dialog, nothing happens. The set keeps the first
                // occurrence of each label and drops repeats.
                NInternalDiag<Set<MemberLabel>, JComponent> diag = NInternalDiag.findNInternalDiag(ChooseMemberLabelPanel.this);
                if (null != diag) {
                    // Passes the chosen labels, in choosing order, as the dialog result.
                    diag.hideDiag(new LinkedHashSet<MemberLabel>(existMemberLabels));
                }
            }

            @Override
            public void onCancelClicked() {
                NInternalDiag<List<MemberLabel>, JComponent> diag = NInternalDiag.findNInternalDiag(ChooseMemberLabelPanel.this);
                if (null != diag) {
                    diag.hideDiag();
                }
            }
		});
	}
	
	 /**
	  * Locks the toolbar and list while the agent is loading, and unlocks them once it finishes.
	  */
	 private void setPaneEnabled(boolean  flag) {
		 refreshBtn.setEnabled(flag);
		 addBtn.setEnabled(flag);
		 jScrollPane1.setEnabled(flag);
	 }
	 
	 /**
	  * Public entry point: sets the starting selection and then loads all labels. For example
	  * "A;B" looks up codes A and B. A null or empty string leaves nothing preselected.
	  */
	 public void setMemberLables(String memberLables) {
		 existMemberLabels.clear();
		 if (!StringUtil.isEmpty(memberLables)) {
			String[] labels = memberLables.split(";");
			for(String label : labels) {
				MemberLabel l = (MemberLabel) dbHelper.getBasicCodeByCode(MemberLabel.class, label);
				existMemberLabels.add(l);
			}
		 }
		 // The load is started after the selection is filled so that building the buttons can mark
		 // preselected labels.
		 agent.start();
	 }
	 
	/** This method is called from within the constructor to
       * initialize the form.
       */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jToolBar1 = new javax.swing.JToolBar();
        refreshBtn = new javax.swing.JButton();
        addBtn = new javax.swing.JButton();
        cardPane = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        nGridPane1 = new com.mitavio.ui.NGridPane();
        nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
        generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        oKCancelPane = new com.altarex.shop.client.ui.common.OKCancelPanel();

        setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refreshBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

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

        add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        cardPane.setLayout(new java.awt.CardLayout());

        jPanel2.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        nGridPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 0, 10, 10));
        jScrollPane1.setViewportView(nGridPane1);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        cardPane.add(jPanel2, "CONTENT");
        cardPane.add(nWaitingPanel1, "WAIT");

        generalMessagePanel1.setText("暂无可设置服务");

        javax.swing.GroupLayout generalMessagePanel1Layout = new javax.swing.GroupLayout(generalMessagePanel1);
        generalMessagePanel1.setLayout(generalMessagePanel1Layout);
        generalMessagePanel1Layout.setHorizontalGroup(
            generalMessagePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 495, Short.MAX_VALUE)
        );
        generalMessagePanel1Layout.setVerticalGroup(
            generalMessagePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 486, Short.MAX_VALUE)
        );

        cardPane.add(generalMessagePanel1, "EMPTY");

        add(cardPane, java.awt.BorderLayout.CENTER);
        add(oKCancelPane, java.awt.BorderLayout.PAGE_END);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens the add dialog in add mode. A null result means nothing was created, and the panel is
     * left unchanged.
     */
    private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addBtnActionPerformed
        
        AddOrUpdateMemberLabelPanel addPane = new AddOrUpdateMemberLabelPanel();
        
        addPane.setArguments(PanelOperationType.add, null);
        
        
        Object o = addPane.showMe(this);
        
        if (null != o) {
            MemberLabel memberLabel = (MemberLabel) o;
            // Outside listeners are told of the new label before this panel updates its own grid.
            fireOnAddMemberLabel(memberLabel);
            
            oKCancelPane.setOKButtonEnabled(true);
            allLabels.add(memberLabel);
            // A missing select-all button means the grid has no labels yet, for example after an
            // empty load.
            if (null == allPaneMap.get(null)) {
                // 首个标签：先建全选按钮，再显示内容
                buildAllLabelItemButton();
                cardWrap.show("CONTENT");
            }
            MemberLabelItemButton itemButton = buildLabelItemButton(memberLabel);
            // A newly created label starts out selected. It is added to the selection before it is
            // counted, so the all-selected check below includes it.
            existMemberLabels.add(memberLabel);
            itemButton.setSelected(true);
            //将新建的按钮放在第二位(第0为全选按钮)
            nGridPane1.add(itemButton, 1);
            
            allPaneMap.put(memberLabel, itemButton);
            // For example, 2 of 3 labels selected before the add gives 3 of 4 after it, so
            // select-all stays off.
            isAllSelected = existMemberLabels.size() == allLabels.size();
            MemberLabelItemButton allLabelItemButton = allPaneMap.get(null);
            allLabelItemButton.setSelected(isAllSelected);
        }
    }//GEN-LAST:event_addBtnActionPerformed

    /**
     * Reloads the labels without clearing existMemberLabels, so the current choices stay selected
     * in the rebuilt grid.
     */
    private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
        agent.start();
    }//GEN-LAST:event_refreshBtnActionPerformed
    
    /**
     * Drives the card switching: WAIT while loading or on failure, CONTENT when labels exist, and
     * EMPTY when none are returned.
     */
    private AgentListener<List<MemberLabel>> getMemberAgentListener = new AgentListener<List<MemberLabel>>() {

        @Override
        public void onStarted(long seq) {
            setPaneEnabled(false);
            // OK stays disabled until the load succeeds with at least one label.
            oKCancelPane.getOKButton().setEnabled(false);
            nWaitingPanel1.setIndeterminate(true);
            nWaitingPanel1.showWaitingMode();
            cardWrap.show("WAIT");
        }

        @Override
        public void onSucceeded(List<MemberLabel> result, long seq) {
            setPaneEnabled(true);
            nWaitingPanel1.setIndeterminate(false);
            // The old buttons and their map entries are dropped before the grid is rebuilt from
            // the result.
            nGridPane1.removeAll();
            allPaneMap.clear();
            allLabels = result;
            if (null != result && !result.isEmpty()) {
                oKCancelPane.setOKButtonEnabled(true);
                // Built before the label buttons, because each of them captures the select-all
                // button from allPaneMap at creation time.
                buildAllLabelItemButton();
                for (MemberLabel memberLabel : result) {
                    MemberLabelItemButton labelItemButton = buildLabelItemButton(memberLabel);
                    nGridPane1.add(labelItemButton);
                    allPaneMap.put(memberLabel, labelItemButton);
                }
                // Computed after the buttons are built, because building them can overwrite it.
                isAllSelected = existMemberLabels.containsAll(result);
                allPaneMap.get(null).setSelected(isAllSelected);
                cardWrap.show("CONTENT");
            } else {
                // With no labels there is nothing to pick, so OK is disabled and the EMPTY card is
                // shown.
                oKCancelPane.getOKButton().setEnabled(false);
                generalMessagePanel1.setText("暂无会员标签");
                generalMessagePanel1.showMessage();
                cardWrap.show("EMPTY");
            }
        }
        

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // On failure the controls and both dialog buttons are re-enabled, and the error is
            // shown in the waiting panel.
            setPaneEnabled(true);
            oKCancelPane.getCancelButton().setEnabled(true);
            oKCancelPane.getOKButton().setEnabled(true);
            nWaitingPanel1.setIndeterminate(false);
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
            cardWrap.show("WAIT");
        }
        
    };
    
    /**
     * Creates one label's toggle. The select-all button must already be in allPaneMap under null,
     * because the listener keeps the reference it reads here.
     */
    private MemberLabelItemButton buildLabelItemButton(MemberLabel memberLabel) {
        
        final MemberLabelItemButton allLabelItemButton = allPaneMap.get(null);
        
        final MemberLabelItemButton  labelItemButton = new MemberLabelItemButton();
        labelItemButton.addMemberLabelCheckedListener(new MemberLabelItemCheckedListener() {

            @Override
            public void onMemberLabelChecked(MemberLabel memberLabel, boolean checked) {
                // Adds or removes the label and then recomputes select-all. For example,
                // unchecking one of 4 selected labels gives 3 against 4, so select-all turns off.
                if (checked) {
                    existMemberLabels.add(memberLabel);
                    labelItemButton.setSelected(true);
                    
                    isAllSelected = (existMemberLabels.size() == allLabels.size());
                    allLabelItemButton.setSelected(isAllSelected);
                    
                } else {
                    existMemberLabels.remove(memberLabel);
                    labelItemButton.setSelected(false);
                    
                    isAllSelected = (existMemberLabels.size() == allLabels.size());
                    allLabelItemButton.setSelected(isAllSelected);
                    
                }
            }
        
        });
        
        labelItemButton.setMemberLabel(memberLabel);
        // Labels from the starting selection come up selected. During a rebuild the size check can
        // run before all buttons exist.
        if (existMemberLabels.contains(memberLabel)) {
            labelItemButton.setSelected(true);
            
            isAllSelected = (existMemberLabels.size() == allLabels.size());
            // This only ever turns select-all on; turning it off is left to the caller.
            if (isAllSelected) {
                allLabelItemButton.setSelected(true);
            }
            
        }
        
        // Preferred, minimum and maximum are all set to the same size, which fixes the button size
        // in the grid.
        labelItemButton.setPreferredSize(new Dimension((int)(130f*scale), (int) (40f*scale)));
        labelItemButton.setMinimumSize(new Dimension((int)(130f*scale), (int) (40f*scale)));
        labelItemButton.setMaximumSize(new Dimension((int)(130f*scale), (int) (40f*scale)));
        return labelItemButton;
    }
    
    /**
     * Creates the select-all toggle and registers it under the null key. onSucceeded calls it
     * right after clearing the grid, so it lands at index 0.
     */
    private void buildAllLabelItemButton() {
        
        final MemberLabelItemButton allLabelItemButton  = new MemberLabelItemButton();
        
        allLabelItemButton.addMemberLabelCheckedListener(new MemberLabelItemCheckedListener() {

            @Override
            public void onMemberLabelChecked(MemberLabel memberLabel, boolean checked) {
                
                // Checking adds every loaded label that is missing. Unchecking empties the whole
                // selection, including any preselected codes that are not among the loaded labels.
                isAllSelected = checked;
                
                allLabelItemButton.setSelected(checked);
                
                for (Map.Entry<MemberLabel, MemberLabelItemButton> entry : allPaneMap.entrySet()) {
                    
                    MemberLabel key = entry.getKey();
                    
                    // The null key is the select-all button itself, so it is skipped.
                    if (null != key) {
                    
                        MemberLabelItemButton itemButton = entry.getValue();
                        itemButton.setSelected(isAllSelected);

                        if (checked) {

                            if (!existMemberLabels.contains(key)) {
                                existMemberLabels.add(key);
                            }

                        } else {
                            
                            // Runs once per label button, but clearing an already empty list
                            // changes nothing.
                            existMemberLabels.clear();
                            
                        }
                        
                    }
                }
            }
        
        });
        
        // A null label marks this button as the select-all entry, matching its null key in
        // allPaneMap.
        allLabelItemButton.setMemberLabel(null);
        
        allLabelItemButton.setPreferredSize(new Dimension((int)(130f*scale), (int) (40f*scale)));
        allLabelItemButton.setMinimumSize(new Dimension((int)(130f*scale), (int) (40f*scale)));
        allLabelItemButton.setMaximumSize(new Dimension((int)(130f*scale), (int) (40f*scale)));
        nGridPane1.add(allLabelItemButton);
        allPaneMap.put(null, allLabelItemButton);
    }
    
    /**
     * Adding the same listener twice registers it only once.
     */
    public void addMemberLabelAddListener(MemberLabelAddListener lis) {
        if (!memberLabelListeners.contains(lis)) {
            memberLabelListeners.add(lis);
        }
    }
    
    public void removeMemberLabelAddListener(MemberLabelAddListener lis) {
        if (memberLabelListeners.contains(lis)) {
            memberLabelListeners.remove(lis);
        }
    }
    
    /**
     * Notifies listeners in the order they were registered, each with the label just created.
     */
    private void fireOnAddMemberLabel(MemberLabel memberLabel) {
        for (MemberLabelAddListener lis : memberLabelListeners) {
            lis.onAddMemberLabel(memberLabel);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addBtn;
    private javax.swing.JPanel cardPane;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private com.mitavio.ui.NGridPane nGridPane1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPane;
    private javax.swing.JButton refreshBtn;
    // End of variables declaration//GEN-END:variables
}

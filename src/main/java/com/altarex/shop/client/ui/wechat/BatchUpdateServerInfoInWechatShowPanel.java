/*
 * Lists server-info records as a checkable tree grouped by server type code, and sends the checked
 * ones to a batch-update agent. The constructor builds the components, installs the tree model,
 * then starts the query agent at once. The query listener switches the card panel among "WAIT",
 * "CONTENT" and "EMPTY" and rebuilds the tree on success. The root node `selectRoot` is shared:
 * each load rebuilds its children in place, and the select-all, invert and OK actions all read or
 * write check states on its nodes. After a successful update, the hosting dialog is hidden from a
 * background thread and given the agent's result.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.agent.wechat.BatchUpdateServerInfoShowInWeChatAgent;
import com.altarex.shop.client.agent.wechat.GetServerInfoByPageAndShowInWeChatAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.renderer.ServerInfoTreeCellRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.TristateCheckBox;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.tree.SelectableTree;
import com.mitavio.ui.tree.SelectableTreeModel;
import com.mitavio.ui.tree.SelectableTreeNode;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * 批量修改微信是否显示
 * @ClassName:    BatchUpdateServerInfoInWechatShowPanel 
 */
public class BatchUpdateServerInfoInWechatShowPanel extends JPanel {

	/**
	 * Created in initAgentLis and restarted by the refresh button, with the parameters set there
	 * kept for every run.
	 */
	private GetServerInfoByPageAndShowInWeChatAgent qureyAgent = null;
	/**
	 * Wraps jPanel1's CardLayout; the card names it shows are the ones added in initComponents.
	 */
	private CardLayoutWrapper cardLayout = null;
	/**
	 * Hidden root whose children are replaced on every successful load; its own state is set at
	 * the end of initSelectableTree.
	 */
	private SelectableTreeNode selectRoot = null;
	private SelectableTreeModel selectMode = null;
	private BatchUpdateServerInfoShowInWeChatAgent batchUpdateAgent = null;
	
	/**
	 * The order is required: initUI wraps jPanel1 and configures selectableTree1, so
	 * initComponents must run first. initAgentLis starts the query, whose listener uses cardLayout
	 * and must see it already set by initUI.
	 */
	public BatchUpdateServerInfoInWechatShowPanel() {
		initComponents();
		initUI();
		initAgentLis();
	}
	
	/**
	 * initUI:初始化 UI页面 
	 */
	private void initUI(){
		// Relies on jPanel1 already having the CardLayout assigned in initComponents.
		cardLayout = new CardLayoutWrapper(jPanel1);
		selectRoot = new SelectableTreeNode("全部");
		selectMode = new SelectableTreeModel(selectRoot);
		selectableTree1.setModel(selectMode);
		
		selectableTree1.setSelectionInterval( 0, 0 );
		// Single-path selection. The check state of the boxes is kept on the nodes and does
		// not depend on this selection.
		selectableTree1.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		selectableTree1.setShowsRootHandles( false );
		// With the root hidden, the top visible level holds the type-code group nodes and any
		// records whose type code is empty.
		selectableTree1.setRootVisible( false );
		jScrollPane2.setViewportView(selectableTree1);
		selectableTree1.setCellRenderer(new ServerInfoTreeCellRenderer());
	}
	
	/**
	 * initAgentLis:初始化Agent监听事件
	 */
	private void initAgentLis(){
		qureyAgent = new GetServerInfoByPageAndShowInWeChatAgent();
		qureyAgent.addListener(queryAgentLis);
		// Asks for page 1 with a page size of Integer.MAX_VALUE, so the paging gives no practical
		// limit on the records returned.
		qureyAgent.setParam(false,1,Integer.MAX_VALUE);
		// Starting here means the panel first appears in the WAIT card until the query reports
		// back.
		qureyAgent.start();
		
		batchUpdateAgent = new BatchUpdateServerInfoShowInWeChatAgent();
		// The listener is registered before any start, so onStarted disables the pane for every
		// run.
		batchUpdateAgent.addListener(batchUpdateAgentLis);
		
		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {

			@Override
			public void onOKClicked() {
				// Check states are read at click time, so toggles made while the panel is open are
				// included.
				List<ServerInfo> checkList = getCheckList();
				if(checkList != null && !checkList.isEmpty()){
					// The second argument is always true from this panel.
					batchUpdateAgent.setParam(checkList,true);
					batchUpdateAgent.start();
				}else{
					// An empty list sends nothing and only shows a warning anchored to the
					// OK/Cancel panel.
					UIUtilities.warningDlg(oKCancelPanel1, "请选择服务项目");
				}
			}

			@Override
			public void onCancelClicked() {
				// Looks up the NInternalDiag that hosts this panel, the one built in showMe, and
				// hides it without a result.
				NInternalDiag<List<ServerInfo>, JComponent> d = NInternalDiag
						.findNInternalDiag(BatchUpdateServerInfoInWechatShowPanel.this);
				d.hideDiag();	
			}});
	}
	
	/**
	 * getCheckList:获取选中的 服务项目
	 * @return List<ServerInfo> 
	 */
	private List<ServerInfo> getCheckList(){
		 // A new list is returned on each call, never null; it is empty when no leaf qualifies.
		 List<ServerInfo> list = new ArrayList<ServerInfo>();
		 List<SelectableTreeNode> nodeList = selectableTree1.getSelectedLeaves();
		 if(nodeList != null && !nodeList.isEmpty()){
			 for (SelectableTreeNode node : nodeList) {
				 // Group nodes carry a type-code String as their user object, so this test keeps
				 // only ServerInfo leaves.
				 if(node.getUserObject() instanceof ServerInfo){
					 ServerInfo ds = (ServerInfo) node.getUserObject();
					 list.add(ds);
				 }
			}
		 }
		return list;
	}
	
	
	/**
	 * showMe:展示 窗口
	 * @param parent JComponent 
	 * @return Object 
	 */
	public Object showMe(JComponent parent) {
		NInternalDiag d = new NInternalDiag("批量设置微信显示", this);
		d.setCloseButtonVisible(true);
        // The internal frame is disposed when closed through its close button.
        d.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
        // The dialog is sized to this panel's preferred size, and the call's return value is
        // passed on to the caller.
        return d.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_PREFERED);
	}
	
	@SuppressWarnings("unchecked")
	private void initComponents() {

        jToolBar1 = new JToolBar();
        refreshBtn = new JButton();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jScrollPane2 = new JScrollPane();
        selectableTree1 = new SelectableTree();
        jLinkLabel1 = new JLinkLabel();
        jLinkLabel2 = new JLinkLabel();
        nWaitingPanel1 = new NWaitingPanel();
        generalMessagePanel1 = new GeneralMessagePanel();
        oKCancelPanel1 = new OKCancelPanel();

        setLayout(new BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

        add(jToolBar1, BorderLayout.PAGE_START);

        // The card names added below ("CONTENT", "WAIT", "EMPTY") are the keys the agent listeners
        // pass to cardLayout.show.
        jPanel1.setLayout(new CardLayout());

        jScrollPane2.setViewportView(selectableTree1);

        jLinkLabel1.setText("全选");
        jLinkLabel1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jLinkLabel1ActionPerformed(evt);
            }
        });

        jLinkLabel2.setText("反选");
        jLinkLabel2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jLinkLabel2ActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(jLinkLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLinkLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLinkLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLinkLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel1.add(jPanel2, "CONTENT");
        jPanel1.add(nWaitingPanel1, "WAIT");

        // Text of the EMPTY card, shown when a query returns no records.
        generalMessagePanel1.setText("暂无可设置服务");

        javax.swing.GroupLayout generalMessagePanel1Layout = new javax.swing.GroupLayout(generalMessagePanel1);
        generalMessagePanel1.setLayout(generalMessagePanel1Layout);
        generalMessagePanel1Layout.setHorizontalGroup(
            generalMessagePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        generalMessagePanel1Layout.setVerticalGroup(
            generalMessagePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 344, Short.MAX_VALUE)
        );

        jPanel1.add(generalMessagePanel1, "EMPTY");

        add(jPanel1, BorderLayout.CENTER);

        add(oKCancelPanel1, BorderLayout.PAGE_END);
    }

    private void refreshBtnActionPerformed(ActionEvent evt) {
    	// Reruns the query with the parameters from initAgentLis; the tree is rebuilt only if the
    	// run succeeds.
    	qureyAgent.start();
    }

    private void jLinkLabel1ActionPerformed(ActionEvent evt) {
    	selectAll();
    }

    private void jLinkLabel2ActionPerformed(ActionEvent evt) {
    	reverseSelect(selectableTree1);
    }

    private JButton refreshBtn;
    private JLinkLabel jLinkLabel1;
    private JLinkLabel jLinkLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane2;
    private JToolBar jToolBar1;
    private GeneralMessagePanel generalMessagePanel1;
    private NWaitingPanel nWaitingPanel1;
    private SelectableTree selectableTree1;
    private OKCancelPanel oKCancelPanel1;
    
    
    /**
     * Refresh stays disabled while a query runs. On failure the WAIT card stays visible, and the
     * waiting panel switches to showing the error message and code.
     */
    private AgentListener<PageResult<ServerInfo>> queryAgentLis = new AgentListener<PageResult<ServerInfo>>() {

		@Override
		public void onStarted(long seq) {
			refreshBtn.setEnabled(false);
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			cardLayout.show("WAIT");
		}

		@Override
		public void onSucceeded(PageResult<ServerInfo> result, long seq) {
			nWaitingPanel1.setIndeterminate(false);
			refreshBtn.setEnabled(true);
			// A null result, a null page list and an empty page list all lead to the EMPTY card.
			if(result != null && result.getPageList() != null && !result.getPageList().isEmpty()){
				// 计算树的数据
				Map<String, List<ServerInfo>> map = calServerInfoTreeDataMap(result.getPageList());
				initSelectableTree(map);
				cardLayout.show("CONTENT");
			}else{
				cardLayout.show("EMPTY");
				generalMessagePanel1.showMessage();
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			refreshBtn.setEnabled(true);
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
		}};
		
	/**
	 * While an update runs, the tree and both link labels are disabled and the OK/Cancel panel
	 * shows its wait state.
	 */
	private AgentListener<String> batchUpdateAgentLis = new AgentListener<String>() {

		@Override
		public void onStarted(long seq) {
			setPaneEnabled(false);
			oKCancelPanel1.gotoWaitMode("正在修改...");
		}

		@Override
		public void onSucceeded(final String result, long seq) {
			oKCancelPanel1.gotoSuccessMode("修改成功！");
			setPaneEnabled(true);
	        // Closing runs on a new thread, so the TimeFairy pause happens off the thread that
	        // delivers the callback while the success message is shown.
	        Thread thd = new Thread() {

	            public void run() {
	                new TimeFairy().sleepIfNecessary();
	                NInternalDiag d = NInternalDiag
	                        .findNInternalDiag(BatchUpdateServerInfoInWechatShowPanel.this);
	                // The agent's result string is handed to the dialog as it closes.
	                d.hideDiag(result);
	            }
	        };
	        thd.start();
			
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// On failure the dialog stays open with the error shown, so the user can change the
			// selection and press OK again.
			setPaneEnabled(true);
			oKCancelPanel1.gotoErrorMode(errMsg);
		}};
	
	/**
	 * calServerInfoTreeDataMap:计算 数据
	 * @param serverList
	 * @return Map<String,List<ServerInfo>> 按服务类型分组
	 */
	private Map<String,List<ServerInfo>> calServerInfoTreeDataMap(List<ServerInfo> serverList){
		// 计算树的数据
		Map<String,List<ServerInfo>> map = new LinkedHashMap<String,List<ServerInfo>>();
		// LinkedHashMap keeps type codes in order of first appearance, and each list keeps input
		// order. For example, records r1(A), r2(B), r3(A) give {A:[r1,r3], B:[r2]}.
		for (ServerInfo serverInfo : serverList) {
			String name = serverInfo.getServerTypeCode();
			if(map.containsKey(name)){
				List<ServerInfo> list = map.get(name);
				list.add(serverInfo);
				map.put(name, list);
			}else{
				List<ServerInfo> list = new ArrayList<ServerInfo>();
				list.add(serverInfo);
				map.put(name, list);
			}
		}
		return map; 
	}
	
	/**
	 * initSelectableTree:初始时 树
	 * @param map
	 */
	private void initSelectableTree(Map<String,List<ServerInfo>> map){
		// Clearing first makes a refresh rebuild the children instead of appending a second copy.
		selectRoot.removeAllChildren();
		
		int selectedCount = 0;
		int total = 0;
		for (Map.Entry<String, List<ServerInfo>> entry : map.entrySet()) { 
			String key = entry.getKey(); 
			List<ServerInfo> value = entry.getValue();
			SelectableTreeNode node = null;
			// A group node is made only for a non-empty type code with at least one record.
			// Records whose code is empty are attached directly under the root in the loop below.
			if(!StringUtil.isEmpty(key) && !value.isEmpty()){
				node = new SelectableTreeNode(key);
			}
			int count = 0;
			
			for (ServerInfo info : value) {
				total++;
				SelectableTreeNode selectableTreeNode = new SelectableTreeNode(info);
				if(StringUtil.isEmpty(key)){
					selectRoot.add(selectableTreeNode);
				}else{
					node.add(selectableTreeNode);
				}
			}
			
			// The group is added after its leaves. Its state comes from count against the list
			// size: all gives CHECKED, some gives PARTIAL and none gives UNCHECKED.
			if(node != null){
				selectRoot.add(node);
				if(count == value.size() && count > 0){
					node.setState(TristateCheckBox.State.CHECKED);
				}else if(count > 0){
					node.setState(TristateCheckBox.State.PARTIAL);
				}else{
					node.setState(TristateCheckBox.State.UNCHECKED);
				}
			}  
		}
		
		// The root's state is chosen the same way, from selectedCount against the total number of
		// leaves created.
		if(selectedCount == total){
			 selectRoot.setState(TristateCheckBox.State.CHECKED);
		}else if(selectedCount > 0){
			selectRoot.setState(TristateCheckBox.State.PARTIAL);
		}else{
			selectRoot.setState(TristateCheckBox.State.UNCHECKED);
		}
		
		// The rebuilt root goes back into the model before expanding, so expandTree walks the new
		// children.
		selectableTree1.getModel().setRoot(selectRoot);
		
		expandTree(selectableTree1);
	}
	
	public void selectAll(){
		// Only the root's state is set here; validate and repaint then redraw the check boxes.
		selectableTree1.getModel().getRoot().setState(TristateCheckBox.State.CHECKED);
		selectableTree1.validate();
		selectableTree1.repaint();
	}
	
	public void deselectAll() {
        // The counterpart of selectAll, setting the root to UNCHECKED.
        selectableTree1.getModel().getRoot().setState(TristateCheckBox.State.UNCHECKED);
        selectableTree1.validate();
        selectableTree1.repaint();
    }
	
	private void expandTree(JTree tree) {
        TreeNode root = (TreeNode) tree.getModel().getRoot();

        // Traverse tree from root
        expandAll(tree, new TreePath(root), true);
    }
	
	 /**
	  * Handles only the direct children of the given path, with no recursion. From [root], each
	  * group node becomes expanded and shows its leaves, while any leaf sitting directly under the
	  * root is unaffected.
	  */
	 public void expandAll(JTree tree, TreePath parent, boolean expand) {
	        // Traverse children
	        TreeNode node = (TreeNode) parent.getLastPathComponent();
	        if (node.getChildCount() > 0) {
	            for (Enumeration e = node.children(); e.hasMoreElements();) {
	                TreeNode n = (TreeNode) e.nextElement();
	                TreePath path = parent.pathByAddingChild(n);
	                if (expand) {
	                    // Expand path
	                    tree.expandPath(path);
	                } else {
	                    // Collapse path
	                    tree.collapsePath(path);
	                }
	            }
	        }
	 }
	 
	 /**
	  * reverseSelect:反选
	  * @param tree 重置选中 
	  */
	 private void reverseSelect(JTree tree){
		 TreeNode root = (TreeNode) tree.getModel().getRoot();
		 doReverseSelect(tree,new TreePath(root));
		 tree.validate();
		 tree.repaint();
	 }
	 
	 /**
	  * Recurses down to the leaves and flips CHECKED to UNCHECKED and back; a PARTIAL leaf is left
	  * as is, and group states are not changed here. Only the last path component is read, so a
	  * one-element path per child is enough. For example, leaves CHECKED and UNCHECKED become
	  * UNCHECKED and CHECKED.
	  */
	 public void doReverseSelect(JTree tree, TreePath parent) {
	        // Traverse children
	        SelectableTreeNode node = (SelectableTreeNode) parent.getLastPathComponent();
	        if (node.getChildCount() > 0) {
	            for (Enumeration e = node.children(); e.hasMoreElements();) {
	                SelectableTreeNode n = (SelectableTreeNode) e.nextElement();
	                TreePath path = new TreePath(n);
	                doReverseSelect(tree,path);
	            }
	        }else{
	        	// 叶子节点切换选中状态
	        	if(node.getState().equals(TristateCheckBox.State.CHECKED)){
	        		node.setState(TristateCheckBox.State.UNCHECKED);
	        	}else if(node.getState().equals(TristateCheckBox.State.UNCHECKED)){
	        		node.setState(TristateCheckBox.State.CHECKED);
	        	}
	        }
	 }
	 
	 
	 /**
	  * The refresh button and OK/Cancel panel are not touched here; the OK/Cancel panel has its
	  * own wait state.
	  */
	 private void setPaneEnabled(boolean enabled) {
		 selectableTree1.setEnabled(enabled);
		 jLinkLabel1.setEnabled(enabled);
		 jLinkLabel2.setEnabled(enabled);
	 }
}

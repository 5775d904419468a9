/*
 * Shows a panel in an internal dialog for setting employees, in one batch, to show in WeChat.
 * Building the panel starts one query for all employees; the query listener swaps the centre card
 * between waiting, content and empty views, and rebuilds a checkbox tree that groups employees
 * under their position id. Clicking OK gathers the Employee objects on the ticked leaves and
 * starts the batch update with them and true. The update listener locks the tree while the request
 * runs, then closes the enclosing dialog and passes it the result string.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.agent.wechat.BatchUpdateEmployeeShowInWeChatAgent;
import com.altarex.shop.client.agent.wechat.GetEmployeeInfoByPageAndShowInWeChatAgent;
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
import com.mitavio.ui.TriStateList;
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

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class BatchUpdateEmployeeInWechatShowPanel extends JPanel{
	/**
	 * 查询Employee的Agent
	 */
	private GetEmployeeInfoByPageAndShowInWeChatAgent qureyAgent = null;

	/**
	 * Wraps jPanel1, the centre panel with the CardLayout. It switches between the cards named
	 * "CONTENT", "WAIT" and "EMPTY", so those names must match the ones registered in
	 * initComponents.
	 */
	private CardLayoutWrapper cardLayout = null;

	/**
	 * treeroot节点
	 */
	private SelectableTreeNode selectRoot = null;

	/**
	 * model
	 */
	private SelectableTreeModel selectMode = null;

	/**
	 * 批量修改接口
	 */
	private BatchUpdateEmployeeShowInWeChatAgent batchUpdateAgent = null;

	/** Creates new form BatchUpdateEmployeeInWechatShowPanel */
	public BatchUpdateEmployeeInWechatShowPanel() {
		// The order matters: initUI needs jPanel1 and selectableTree1 from initComponents, and
		// initAgentLis starts the query, whose listener uses cardLayout. The two listener fields
		// are instance initializers, so they are already set when this body runs.
		initComponents();
		initUI();
		initAgentLis();
	}

	private void initUI() {

		cardLayout = new CardLayoutWrapper(jPanel1);
		selectRoot = new SelectableTreeNode("全部");
		selectMode = new SelectableTreeModel(selectRoot);
		selectableTree1.setModel(selectMode);
		// The root is hidden and handles are off, so group nodes, and employees with an empty
		// position id, appear as the top rows.
		selectableTree1.setSelectionInterval(0, 0);
		selectableTree1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		selectableTree1.setShowsRootHandles(false);
		selectableTree1.setRootVisible(false);
		jScrollPane2.setViewportView(selectableTree1);
		selectableTree1.setCellRenderer(new ServerInfoTreeCellRenderer());
	}

	private void initAgentLis() {
		qureyAgent = new GetEmployeeInfoByPageAndShowInWeChatAgent();
		qureyAgent.addListener(queryAgentLis);
		// Asks for page 1 with Integer.MAX_VALUE as the last argument, so one request is meant to
		// bring back the whole list. The refresh button restarts the agent with these same
		// parameters.
		qureyAgent.setParam(false, 1, Integer.MAX_VALUE);
		qureyAgent.start();

		batchUpdateAgent = new BatchUpdateEmployeeShowInWeChatAgent();
		batchUpdateAgent.addListener(batchUpdateAgentLis);

		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {

			@Override
			public void onOKClicked() {
				List<Employee> checkList = getCheckList();

				// getCheckList never returns null, so in practice this only tests for an empty
				// result, which means no employee leaf is ticked.
				if( checkList != null && !checkList.isEmpty() ){
					batchUpdateAgent.setParam(checkList, true);
					batchUpdateAgent.start();
				}else{
					// Nothing is sent when no employee is ticked; a warning is shown over the
					// OK/Cancel panel instead.
					UIUtilities.warningDlg(oKCancelPanel1, "请选择员工");
				}

			}

			@Override
			public void onCancelClicked() {
				// Cancel hides the enclosing dialog without a value, unlike the success path,
				// which passes the update result to hideDiag.
				NInternalDiag diag = NInternalDiag.findNInternalDiag(BatchUpdateEmployeeInWechatShowPanel.this);
				diag.hideDiag();
			}
		});

	}

	/**
	 * Returns a new list on every call, never null. It holds the user objects of the tree's
	 * selected leaves, and only those that are Employee instances, so String group labels are
	 * skipped.
	 */
	private List<Employee> getCheckList(){

		List<Employee> list = new ArrayList<Employee>();

		List<SelectableTreeNode>  nodeList = selectableTree1.getSelectedLeaves();

		if( nodeList != null && !nodeList.isEmpty() ){
			for( SelectableTreeNode object : nodeList ){
				if( object.getUserObject() instanceof Employee  ){

					Employee ds = (Employee)object.getUserObject();
					list.add( ds );
				}
			}
		}

		return list;
	}

	/**
	 * Wraps this panel in a closable internal dialog at its preferred size and returns whatever
	 * showInternalDiag returns.
	 */
	public Object showMe(JComponent parent) {

		NInternalDiag d = new NInternalDiag("批量设置微信显示", this);

		d.setCloseButtonVisible(true);
		d.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		return d.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_PREFERED);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jScrollPane1 = new JScrollPane();
		triStateList1 = new TriStateList();
		jToolBar1 = new JToolBar();
		refreshBtn = new JButton();
		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		jLinkLabel1 = new JLinkLabel();
		jLinkLabel2 = new JLinkLabel();
		jScrollPane2 = new JScrollPane();
		selectableTree1 = new SelectableTree();
		nWaitingPanel1 = new NWaitingPanel();
		generalMessagePanel1 = new GeneralMessagePanel();
		oKCancelPanel1 = new OKCancelPanel();

		jScrollPane1.setViewportView(triStateList1);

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

		// Three cards are added below, under "CONTENT" (links plus tree), "WAIT" (waiting panel)
		// and "EMPTY" (message panel).
		jPanel1.setLayout(new CardLayout());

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

		jScrollPane2.setViewportView(selectableTree1);

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
				jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup()
						.addGap(20, 20, 20)
						.addComponent(jLinkLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jLinkLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(322, Short.MAX_VALUE))
						.addGroup(jPanel2Layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(jScrollPane2)
								.addContainerGap())
				);
		jPanel2Layout.setVerticalGroup(
				jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLinkLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(jLinkLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addContainerGap())
				);

		jPanel1.add(jPanel2, "CONTENT");
		jPanel1.add(nWaitingPanel1, "WAIT");

		// The message shown on the "EMPTY" card when the query returns no employees.
		generalMessagePanel1.setText("暂无可设置技师");

		GroupLayout generalMessagePanel1Layout = new GroupLayout(generalMessagePanel1);
		generalMessagePanel1.setLayout(generalMessagePanel1Layout);
		generalMessagePanel1Layout.setHorizontalGroup(
				generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 400, Short.MAX_VALUE)
				);
		generalMessagePanel1Layout.setVerticalGroup(
				generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 345, Short.MAX_VALUE)
				);

		jPanel1.add(generalMessagePanel1, "EMPTY");

		add(jPanel1, BorderLayout.CENTER);

		add(oKCancelPanel1, BorderLayout.PAGE_END);
	}

	private void refreshBtnActionPerformed(ActionEvent evt) {
		qureyAgent.start();
	}

	private void jLinkLabel1ActionPerformed(ActionEvent evt) {
		selectAll();
	}

	private void jLinkLabel2ActionPerformed(ActionEvent evt) {
		reverseSelect(selectableTree1);
	}
	
	/**
	 * Drives the centre card for each query run. onStarted shows "WAIT" and disables refresh so
	 * runs cannot overlap from the button. Success re-enables the button and shows either the
	 * rebuilt tree or the empty message.
	 */
	private AgentListener<PageResult<Employee>> queryAgentLis = new AgentListener<PageResult<Employee>>() {

		@Override
		public void onStarted(long seq) {
			refreshBtn.setEnabled(false);
			nWaitingPanel1.setIndeterminate(true);

			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			cardLayout.show("WAIT");
		}

		@Override
		public void onSucceeded(PageResult<Employee> result, long seq) {

			nWaitingPanel1.setIndeterminate(false);
			refreshBtn.setEnabled(true);


			// A null result, a null page list and an empty page list are all treated as "no
			// employees" and lead to the "EMPTY" card.
			if( result != null && result.getPageList() != null && !result.getPageList().isEmpty() ){

				Map<String, List<Employee>> map = calEmployeeTreeDataMap(result.getPageList());
				initSelectableTree(map);
				cardLayout.show("CONTENT");
			}else{
				/**
				 * 加载没有
				 */
				cardLayout.show("EMPTY");
				generalMessagePanel1.showMessage();
			}

		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			refreshBtn.setEnabled(true);
			nWaitingPanel1.setIndeterminate(false);
			// The card stays on "WAIT", and the waiting panel switches from its spinner to the
			// error text and code. Refresh is enabled again so the user can retry.
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);

		}

	};

	/**
	 * Locks the tree and the two link labels for the whole update and reports progress, success or
	 * error through the OK/Cancel panel. Only success closes the dialog.
	 */
	private AgentListener<String> batchUpdateAgentLis = new AgentListener<String>() {

		@Override
		public void onStarted(long seq) {
			setPaneEnabled(false);
			oKCancelPanel1.gotoWaitMode("正在修改...");

		}

		@Override
		public void onSucceeded(String result, long seq) {

			oKCancelPanel1.gotoSuccessMode("修改成功！");
			setPaneEnabled(true);

			// The delay and the close run on a new thread, so the listener returns at once and the
			// success message stays visible until TimeFairy's sleep ends.
			new Thread() {
				@Override
				public void run() {

					new TimeFairy().sleepIfNecessary();

					NInternalDiag diag = NInternalDiag.findNInternalDiag(BatchUpdateEmployeeInWechatShowPanel.this);

					diag.hideDiag(result);
				}
			}.start();


		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			setPaneEnabled(true);

			oKCancelPanel1.gotoErrorMode(errMsg);

		}

	};

	/**
	 * Groups employees by getPositionId in a LinkedHashMap, keeping each key in first-seen order.
	 * For example, employees with ids A, B, A give {A=[e1,e3], B=[e2]}. A null id becomes a key
	 * like any other.
	 */
	private Map<String, List<Employee>> calEmployeeTreeDataMap( List<Employee> employeeList ){

		Map<String, List<Employee>> map = new LinkedHashMap<String, List<Employee>>();

		for (Employee emp : employeeList ) {
			String name = emp.getPositionId();
			if( map.containsKey(name) ){
				List<Employee> list = map.get(name);
				list.add(emp);
				map.put(name, list);
			}else{
				List<Employee> list = new ArrayList<Employee>();
				list.add(emp);
				map.put(name, list);
			}
		}

		return map;
	}

	private void initSelectableTree( Map<String, List<Employee>> map ){

		// The same root object is reused on every refresh, so its old children are cleared before
		// the new groups are added.
		selectRoot.removeAllChildren();

		int selectedCount = 0;

		int nodeCount = 0;

		for (Map.Entry<String, List<Employee>> entry : map.entrySet() ) {
			String key = entry.getKey();
			List<Employee> value = entry.getValue();

			SelectableTreeNode node = null;



			// A position id that StringUtil.isEmpty reports as empty gets no group node; its
			// employees are added straight under the hidden root, so node stays null for that
			// entry.
			if( !StringUtil.isEmpty(key))
				node = new SelectableTreeNode(key);
			int count = 0;

			for (Employee info : value ) {

				nodeCount++;
				SelectableTreeNode selectableTreeNode = new SelectableTreeNode(info);

				if( StringUtil.isEmpty(key))
					selectRoot.add(selectableTreeNode);
				else
					node.add(selectableTreeNode);
			}

			// count and selectedCount are never increased, so every group node is set UNCHECKED.
			// Because nodeCount is at least 1 when called from onSucceeded, the root is set
			// UNCHECKED too, and a fresh load starts with nothing ticked.
			if( node != null ){
				selectRoot.add(node);
				if( count == value.size() && count > 0){
					node.setState(TristateCheckBox.State.CHECKED);
				}else if( count > 0){
					node.setState(TristateCheckBox.State.PARTIAL);
				}
				else
					node.setState(TristateCheckBox.State.UNCHECKED);
			}
		}

		if( selectedCount == nodeCount ){
			selectRoot.setState(TristateCheckBox.State.CHECKED);
		}else if( selectedCount > 0 ){
			selectRoot.setState(TristateCheckBox.State.PARTIAL);
		}else{
			selectRoot.setState(TristateCheckBox.State.UNCHECKED);
		}

		// The root is set on the model again after its children change, so the tree picks up the
		// rebuilt structure before the groups are expanded.
		selectableTree1.getModel().setRoot(selectRoot);
		expandTree(selectableTree1);

	}

	/**
	 * Marks only the root CHECKED, then revalidates and repaints. The tree and node classes handle
	 * how that state reaches the children.
	 */
	public void selectAll() {
		selectableTree1.getModel().getRoot().setState(TristateCheckBox.State.CHECKED);
		selectableTree1.validate();
		selectableTree1.repaint();
	}

	public void deselectAll() {
		selectableTree1.getModel().getRoot().setState(TristateCheckBox.State.UNCHECKED);
		selectableTree1.validate();
		selectableTree1.repaint();
	}

	private void expandTree(JTree tree) {

		TreeNode node = (TreeNode) tree.getModel().getRoot();
		expandAll(tree, new TreePath(node), true);
	}

	/**
	 * Expands or collapses only the direct children of parent, with no recursion. For the root
	 * that means each group node, which is enough to show every employee in this two-level tree.
	 */
	public void expandAll(JTree tree, TreePath parent, boolean expand) {
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		if (node.getChildCount() > 0) {
			for (Enumeration e = node.children(); e.hasMoreElements();) {
				TreeNode n = (TreeNode) e.nextElement();

				TreePath path = parent.pathByAddingChild(n);
				if (expand) {
					tree.expandPath(path);
				} else {
					tree.collapsePath(path);
				}
			}
		}
	}

	private void reverseSelect(JTree tree) {
		TreeNode node = (TreeNode) tree.getModel().getRoot();
		doReverseSelect(tree, new TreePath(node));
		tree.validate();
		tree.repaint();
	}

	/**
	 * Walks down to the leaves and flips each one between CHECKED and UNCHECKED. Group nodes are
	 * only passed through, and each child path is built from the child alone, since only its last
	 * component is read.
	 */
	public void doReverseSelect(JTree tree, TreePath parent) {
		SelectableTreeNode node = (SelectableTreeNode) parent.getLastPathComponent();
		if (node.getChildCount() > 0) {
			for (Enumeration e = node.children(); e.hasMoreElements();) {
				SelectableTreeNode n = (SelectableTreeNode) e.nextElement();

				doReverseSelect(tree, new TreePath(n));
			}
		} else {
			// A leaf in any other state, such as PARTIAL, is left as it is.
			if (node.getState().equals(TristateCheckBox.State.CHECKED)) {
				node.setState(TristateCheckBox.State.UNCHECKED);
			} else if (node.getState().equals(TristateCheckBox.State.UNCHECKED)) {
				node.setState(TristateCheckBox.State.CHECKED);
			}
		}
	}
	
	/**
	 * Covers the tree and both link labels; the OK/Cancel panel is handled by its own wait,
	 * success and error modes.
	 */
	private void setPaneEnabled( boolean b ){
		selectableTree1.setEnabled( b );
		jLinkLabel1.setEnabled( b );
		jLinkLabel2.setEnabled( b );
	}

	/**
	 * Swing components built in initComponents, which the constructor runs first, so every method
	 * and listener above sees them already created.
	 */
	private GeneralMessagePanel generalMessagePanel1;
	private JLinkLabel jLinkLabel1;
	private JLinkLabel jLinkLabel2;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JToolBar jToolBar1;
	private NWaitingPanel nWaitingPanel1;
	private OKCancelPanel oKCancelPanel1;
	private JButton refreshBtn;
	private SelectableTree selectableTree1;
	private TriStateList triStateList1;

}

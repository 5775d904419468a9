/*
 * Lists the company's user accounts page by page and lets the operator add, edit or delete one.
 * refreshStart reads the pagination session and starts the paging agent, and the agent listener
 * switches jPanel1 among the WAIT, FAIL and CONTENT cards and toggles the toolbar buttons. Each
 * action that can change the list ends in refreshStart: a page change, a refresh, a saved add or
 * edit, or a confirmed delete. A tips strip at the top stays hidden until showTips and forwards
 * its dismiss click to this pane's own tips listeners.
 */
package com.altarex.shop.client.ui.account;

import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.account.DeleteUserByIdAgent;
import com.altarex.shop.client.agent.account.GetCompanyUsersByPageAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.model.account.StaffInfoTableModel;
import com.altarex.shop.client.ui.SubModuleTipsComp;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.TipsInfoTool;
import com.altarex.shop.common.consts.ModuleConst;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.FailedInfoPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.WaitingPanel;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 店铺设置_用户和权限管理：本店账号的列表，添加、修改（角色）和删除账号。
 */
public class StaffInfoMgmtPane extends JPanel {
	/**
	 * Wraps jPanel1, whose CardLayout and card names are set up in initComponents, and stays null
	 * until initUI runs.
	 */
	private CardLayoutWrapper cardLayout = null;
	private StaffInfoTableModel tableModel = new StaffInfoTableModel();
	private GetCompanyUsersByPageAgent getUsersAgent = null;
	private DeleteUserByIdAgent deleteAgent = null;
	/**
	 * Sequence number of the latest started load; replies of earlier loads are dropped.
	 */
	private long randomSeq = 0l;
	/**
	 * Receivers of the tips strip's dismiss event, filled by addTipsListener and called in
	 * registration order by fireOnKnownLbMouseClick.
	 */
	private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();

	private JButton addBtn;
	private JButton deleteBtn;
	private FailedInfoPanel failedInfoPanel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JScrollPane jScrollPane1;
	private JToolBar jToolBar1;
	private PaginationPanel paginationPane;
	private JButton refreshBtn;
	private JTable staffTb;
	private SubModuleTipsComp subModuleTipsComp1;
	private JButton updateBtn;
	private WaitingPanel waitingPanel1;

	public StaffInfoMgmtPane() {
		// initComponents must run first because initUI configures its components, and initUI
		// creates the agent that refreshStart starts, so the first load comes last.
		initComponents();
		initUI();
		refreshStart();
	}

	private void initUI() {
		jPanel2.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("emp-list-32.png"), "用户列表"));
		cardLayout = new CardLayoutWrapper(jPanel1);

		staffTb.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		staffTb.setModel(tableModel);
		staffTb.getTableHeader().setReorderingAllowed(false);
		// With a row sorter the table's row indices are view indices, which is why getSelectedUser
		// converts them before reading the model.
		staffTb.setRowSorter(UIUtilities.generateAndSetTriStateRowSorter(staffTb, tableModel));
		staffTb.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Adjusting events are skipped. Update and delete are enabled only when exactly
				// one row is selected, and under single-selection mode that is the only non-empty
				// case.
				if (!e.getValueIsAdjusting()) {
					boolean one = staffTb.getSelectedRowCount() == 1;
					updateBtn.setEnabled(one);
					deleteBtn.setEnabled(one);
				}
			}
		});

		getUsersAgent = new GetCompanyUsersByPageAgent();
		getUsersAgent.addListener(getUsersAgentLis);
		// No listener is attached to the delete agent here. deleteBtnActionPerformed sets its
		// arguments and hands it to SimpleOperationPanel.
		deleteAgent = new DeleteUserByIdAgent();

		paginationPane.addPaginationListener(new PaginationListener() {
			public void onPageChanged(TablePageSession page) {
				refreshStart();
			}
		});

		subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
		subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
		subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {
			@Override
			public void onKnownLbMouseClick() {
				// Hides the strip, tells this pane's listeners, then stores false as the visible
				// setting for MOD_SYSTEM_USER.
				subModuleTipsComp1.setVisible(false);
				fireOnKnownLbMouseClick();
				PropertyUtils.saveVisible(ModuleConst.MOD_SYSTEM_USER, false);
			}
		});
		// The strip starts hidden; only showTips makes it visible.
		subModuleTipsComp1.setVisible(false);
		subModuleTipsComp1.setImg(TipsInfoTool.getTipsIcon(ModuleConst.MOD_SYSTEM_USER));
		subModuleTipsComp1.setInfos(TipsInfoTool.getTipsStr(ModuleConst.MOD_SYSTEM_USER));
	}

	private void initComponents() {
		jPanel2 = new JPanel();
		jToolBar1 = new JToolBar();
		refreshBtn = new JButton();
		addBtn = new JButton();
		updateBtn = new JButton();
		deleteBtn = new JButton();
		jPanel1 = new JPanel();
		waitingPanel1 = new WaitingPanel();
		failedInfoPanel1 = new FailedInfoPanel();
		jPanel3 = new JPanel();
		jScrollPane1 = new JScrollPane();
		staffTb = new JTable();
		paginationPane = new PaginationPanel();
		subModuleTipsComp1 = new SubModuleTipsComp();

		setLayout(new BorderLayout());
		jPanel2.setLayout(new BorderLayout());
		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);

		toolButton(refreshBtn, "refresh-16.png", "刷新");
		toolButton(addBtn, "add-16.png", "添加用户");
		toolButton(updateBtn, "update-16.png", "修改用户");
		toolButton(deleteBtn, "delete-16.png", "删除用户");
		updateBtn.setEnabled(false);
		deleteBtn.setEnabled(false);
		jPanel2.add(jToolBar1, BorderLayout.PAGE_START);

		jPanel1.setLayout(new CardLayout());
		// Card names must match the strings passed to cardLayout.show in the agent listener.
		jPanel1.add(waitingPanel1, "WAIT");
		jPanel1.add(failedInfoPanel1, "FAIL");
		jPanel3.setLayout(new BorderLayout());
		jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));
		jScrollPane1.setViewportView(staffTb);
		jPanel3.add(jScrollPane1, BorderLayout.CENTER);
		jPanel3.add(paginationPane, BorderLayout.PAGE_END);
		jPanel1.add(jPanel3, "CONTENT");
		jPanel2.add(jPanel1, BorderLayout.CENTER);

		add(jPanel2, BorderLayout.CENTER);
		add(subModuleTipsComp1, BorderLayout.PAGE_START);
	}

	private void toolButton(JButton btn, String icon, String text) {
		btn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/" + icon)));
		btn.setText(text);
		btn.setFocusable(false);
		btn.setMargin(new Insets(2, 5, 2, 5));
		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Dispatch is by event source. Any button that is not refresh, add or update falls
				// to the delete branch, and here that can only be deleteBtn.
				if (evt.getSource() == refreshBtn) {
					refreshStart();
				} else if (evt.getSource() == addBtn) {
					addBtnActionPerformed();
				} else if (evt.getSource() == updateBtn) {
					updateBtnActionPerformed();
				} else {
					deleteBtnActionPerformed();
				}
			}
		});
		jToolBar1.add(btn);
	}

	private void refreshStart() {
		TablePageSession page = paginationPane.getPageSession();
		// The page number and size come from the pagination session; the last argument is passed
		// as null.
		getUsersAgent.setArguments(ClientContext.getCompanyId(), page.getCurPageNum(), page.getPageSize(), null);
		getUsersAgent.start();
	}

	private UserCompanyMap getSelectedUser() {
		int idx = staffTb.getSelectedRow();
		// Returns null when nothing is selected; otherwise converts the view row to a model row
		// before fetching the data.
		return idx < 0 ? null : tableModel.getData(staffTb.convertRowIndexToModel(idx));
	}

	private void addBtnActionPerformed() {
		// The list reloads only when showMe returns a non-null value; null leaves the current page
		// as it is.
		String saved = new AddOrUpdateAccountPane().showMe(this, PanelOperationType.add, null);
		if (saved != null) {
			refreshStart();
		}
	}

	private void updateBtnActionPerformed() {
		UserCompanyMap user = getSelectedUser();
		// The short-circuit opens the edit dialog only when a row is selected, and the list
		// reloads under the same non-null rule as add.
		if (user != null && new AddOrUpdateAccountPane().showMe(this, PanelOperationType.update, user) != null) {
			refreshStart();
		}
	}

	private void deleteBtnActionPerformed() {
		UserCompanyMap user = getSelectedUser();
		if (user == null) {
			return;
		}
		// The deleted account's id and the operator's id, in the order of UserService.deleteUserById.
		deleteAgent.setArguments(user.getUserId(), ClientContext.getUserId());
		SimpleOperationPanel<Object> opPane = new SimpleOperationPanel<Object>(deleteAgent);
		opPane.configDeteleMsg("<html><font color=#c47f2d\">确定删除用户" + user.getName() + "吗？</font></html>");
		opPane.getOKCancelPanel().setOKText("确定");
		// The list reloads only when the operation pane returns non-null; otherwise nothing
		// changes here.
		if (opPane.showMe(this, null, "删除用户") != null) {
			refreshStart();
		}
	}

	private AgentListener<PageResult<UserCompanyMap>> getUsersAgentLis = new AgentListener<PageResult<UserCompanyMap>>() {
		@Override
		public void onStarted(long seq) {
			// Records the sequence of the load just started, so replies to older loads are
			// ignored. Refresh and add stay disabled until this load succeeds, and add stays
			// disabled after a failure.
			randomSeq = seq;
			cardLayout.show("WAIT");
			waitingPanel1.setPrompt(Jk2cloudShopTheme.WAITING_MSG);
			refreshBtn.setEnabled(false);
			addBtn.setEnabled(false);
		}

		@Override
		public void onSucceeded(PageResult<UserCompanyMap> result, long seq) {
			if (randomSeq == seq) {
				tableModel.setDatas(result.getPageList());
				// Passes the total count and page size from the reply to the pagination panel.
				paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
				refreshBtn.setEnabled(true);
				addBtn.setEnabled(true);
				// The table content was just replaced, so update and delete go back to disabled
				// until a row is selected again.
				updateBtn.setEnabled(false);
				deleteBtn.setEnabled(false);
				cardLayout.show("CONTENT");
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if (randomSeq == seq) {
				// The FAIL card shows the message and code of the failed load, and only refresh is
				// re-enabled so the user can retry.
				cardLayout.show("FAIL");
				failedInfoPanel1.setFailedInfo(errMsg, errCode);
				refreshBtn.setEnabled(true);
			}
		}
	};

	/**
	 * 显示提示框，对应模块/子模块上的那个比较轻型的提示框
	 */
	public void showTips() {
		subModuleTipsComp1.setVisible(true);
	}

	public void addTipsListener(SubModuleTipsCompListener listener) {
		this.tipsListenerList.add(listener);
	}

	private void fireOnKnownLbMouseClick() {
		for (SubModuleTipsCompListener listener : tipsListenerList) {
			listener.onKnownLbMouseClick();
		}
	}
}

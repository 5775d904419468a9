/*
 * A Swing panel, shown inside an NInternalDiag, for choosing which service items apply: all of
 * them, none of them, or a custom set ticked in a checkbox tree. At construction it starts
 * ServerInfoListAgent, and the listener for that agent groups the returned ServerInfo list by type
 * code into the tree. It then restores any earlier choice passed in through setSelectItem, and a
 * CardLayout flips between a waiting card and the content card while the load runs. OK turns the
 * current mode into a ServerInfo list via getCheckList and submits it through
 * SelectServerInfoListAgent, and the dialog is closed with that list once the submit succeeds. The
 * slist field links both sides: it drives which radio button is clicked and which leaves start
 * checked.
 */
package com.altarex.shop.client.ui.service;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.agent.service.SelectServerInfoListAgent;
import com.altarex.shop.client.agent.service.ServerInfoListAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.renderer.ServerInfoTreeCellRenderer;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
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

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.LayoutStyle;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * 选择服务信息界面
 *
 */
@SuppressWarnings("serial")
public class SelectServerProjectPane extends JPanel {

    // 用于加载所有服务项目信息
    private ServerInfoListAgent serverInfoListAgent = null;
    // 用于切换不同的页面
    private CardLayoutWrapper cardLayout = null;
    // 用于提交已选服务信息列表
    private SelectServerInfoListAgent selectServerInfoListAgent = null;
    // 已选服务信息列表
    private List<ServerInfo> slist = null;
    // 树菜单 根节点
    private SelectableTreeNode selectRoot = null;
    // 树菜单 数据结构
    private SelectableTreeModel selectMode = null;

    /**
     * 创建选择服务信息界面
     */
    public SelectServerProjectPane() {
        // The order matters: the widgets must exist before initUI wraps jPanel1 and installs the
        // tree model, and the agents created in initAgentLis must exist before start is called.
        initComponents();
        initUI();
        initAgentLis();
        // The load listener reads slist when it succeeds, so setSelectItem must be called before
        // then for an earlier choice to appear; pressing refresh applies it again.
        serverInfoListAgent.start();
    }

    /**
     * 初始化界面
     */
    private void initUI() {
        // Wraps the CardLayout that initComponents gave jPanel1; the card names used later,
        // "CONTENT" and "WAIT", are the ones added there.
        cardLayout = new CardLayoutWrapper(jPanel1);
        // The root node is hidden by setRootVisible(false) below, yet its tristate state still
        // sums up all leaves and is the node that selectAll and deselectAll change.
        selectRoot = new SelectableTreeNode("全部");
        selectMode = new SelectableTreeModel(selectRoot);
        selectableTree1.setModel(selectMode);
        selectableTree1.setSelectionInterval(0, 0);
        selectableTree1.setSelectionMode(0);
        selectableTree1.setShowsRootHandles(false);
        selectableTree1.setRootVisible(false);
        jScrollPane2.setViewportView(selectableTree1);
        selectableTree1.setCellRenderer(new ServerInfoTreeCellRenderer());
    }

    /**
     * 代理初始化
     */
    private void initAgentLis() {
        serverInfoListAgent = new ServerInfoListAgent();
        serverInfoListAgent.addListener(this.serverInfoListAgentLis);
        selectServerInfoListAgent = new SelectServerInfoListAgent();
        selectServerInfoListAgent.addListener(this.selectServerInfoListAgentLis);
        oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
            @Override
            public void onOKClicked() {
                // In custom mode with no checked leaf, a warning is shown and nothing is
                // submitted; the all and none modes always give a one-element list, so they always
                // pass.
                boolean flag = false;
                if(jRadioButton3.isSelected() && 
                        (getCheckList() == null || getCheckList().isEmpty())) {
                    UIUtilities.warningDlg(oKCancelPanel1, "请选择服务项目");
                    flag = true;
                }
                if(!flag) {
                    // getCheckList is read again here, so the submitted list reflects the widgets
                    // at the moment OK is handled.
                    selectServerInfoListAgent.setSlist(getCheckList());
                    selectServerInfoListAgent.start();    
                }
            }
            @Override
            public void onCancelClicked() {
                // Cancel closes the dialog with hideDiag() and passes no result, unlike the
                // success path, which passes the submitted list.
                NInternalDiag<List<ServerInfo>, JComponent> diag = NInternalDiag.findNInternalDiag(SelectServerProjectPane.this);
                diag.hideDiag();
            }
        });
    }

    /**
     * 设置选项
     * @param slist
     */
    public void setSelectItem(List<ServerInfo> slist) {
        // Only stored here; it takes effect when the server list next loads successfully, both in
        // initSelectableTree and in the radio restore in onSucceeded.
        this.slist = slist;
    }
    
    /**
     * 获取选中项
     * @return
     */
    private List<ServerInfo> getCheckList() {
        // The all and none modes return a single marker ServerInfo, with serverNum "all" or null,
        // which is the same encoding onSucceeded decodes when it restores the radio choice.
        if(jRadioButton1.isSelected()) {
            List<ServerInfo> list = new ArrayList<ServerInfo>();
            ServerInfo allsinfo = new ServerInfo();
            allsinfo.setServerNum("all");
            allsinfo.setName("全适用");
            list.add(allsinfo);
            return list;    
        } else if(jRadioButton2.isSelected()) {
            List<ServerInfo> list = new ArrayList<ServerInfo>();
            ServerInfo emptysinfo = new ServerInfo();
            emptysinfo.setServerNum(null);
            emptysinfo.setName("不适用");
            list.add(emptysinfo);
            return list; 
        } else {
            // Custom mode returns only checked leaves whose user object is a ServerInfo; if
            // nothing is checked, it returns an empty list, never null.
            List<ServerInfo> list = new ArrayList<ServerInfo>();
            List<SelectableTreeNode> nodeList = this.selectableTree1.getSelectedLeaves();
            if(nodeList != null && !nodeList.isEmpty()) {
                Object object = null;
                for(SelectableTreeNode snode : nodeList) {
                    object = snode.getUserObject();
                    if(object instanceof ServerInfo) {
                        ServerInfo ds = (ServerInfo) object;
                        list.add(ds);
                    }
                }
            }
            return list;
        }
    }

    /**
     * Builds the widget tree: a toolbar with refresh at the top, a card panel in the centre
     * holding the content and waiting cards, and the OK and Cancel bar at the bottom.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jToolBar1 = new JToolBar();
        refreshBtn = new JButton();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jScrollPane2 = new JScrollPane();
        selectableTree1 = new SelectableTree();
        jLinkLabel1 = new JLinkLabel();
        jLinkLabel2 = new JLinkLabel();
        jRadioButton1 = new JRadioButton();
        jRadioButton2 = new JRadioButton();
        jRadioButton3 = new JRadioButton();
        nWaitingPanel1 = new NWaitingPanel();
        oKCancelPanel1 = new OKCancelPanel();

        setLayout(new BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        // The icon is loaded from the classpath; getResource returns null if the image is missing,
        // and the ImageIcon constructor then fails.
        refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

        add(jToolBar1, BorderLayout.PAGE_START);

        jPanel1.setLayout(new CardLayout());

        jScrollPane2.setViewportView(selectableTree1);

        jLinkLabel1.setText("全选");
        jLinkLabel1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jLinkLabel1ActionPerformed(evt);
            }
        });

        jLinkLabel2.setText("反选");
        jLinkLabel2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jLinkLabel2ActionPerformed(evt);
            }
        });

        // All three radio buttons share buttonGroup1, so exactly one mode is selected at a time.
        buttonGroup1.add(jRadioButton1);
        jRadioButton1.setText("全适用");
        jRadioButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jRadioButton1ActionPerformed(evt);
            }
        });

        buttonGroup1.add(jRadioButton2);
        jRadioButton2.setText("不适用");
        jRadioButton2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jRadioButton2ActionPerformed(evt);
            }
        });

        buttonGroup1.add(jRadioButton3);
        // Custom mode is the default, which matches the tree and link labels being enabled at
        // start.
        jRadioButton3.setSelected(true);
        jRadioButton3.setText("自定义选择");
        jRadioButton3.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jRadioButton3ActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jScrollPane2)
                        .addContainerGap())
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jRadioButton1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jRadioButton2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jRadioButton3)
                        .addGap(0, 139, Short.MAX_VALUE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(jLinkLabel1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLinkLabel2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(-1, Short.MAX_VALUE))))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jRadioButton1)
                    .addComponent(jRadioButton2)
                    .addComponent(jRadioButton3))
                .addGap(12, 12, 12)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLinkLabel1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLinkLabel2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // These card names must match the strings passed to cardLayout.show in the load listener.
        jPanel1.add(jPanel2, "CONTENT");
        jPanel1.add(nWaitingPanel1, "WAIT");

        add(jPanel1, BorderLayout.CENTER);
        add(oKCancelPanel1, BorderLayout.PAGE_END);
    }                       

    // 刷新服务信息列表
    private void refreshBtnActionPerformed(ActionEvent evt) {                                           
        // Reruns the full load; the listener rebuilds the tree and reapplies slist, so checks the
        // user has not submitted are replaced.
        serverInfoListAgent.start();
    }                                          

    // 全选
    private void jLinkLabel1ActionPerformed(ActionEvent evt) {                                            
        selectAll(); 
    }                                           

    // 反选
    private void jLinkLabel2ActionPerformed(ActionEvent evt) {
        reverseSelect(selectableTree1);  
    }                                           

    // 全适用
    private void jRadioButton1ActionPerformed(ActionEvent evt) {                                              
        if(jRadioButton1.isSelected()) {
            // Clears every check before the tree and links are disabled, so leaves ticked in
            // custom mode do not remain checked while a marker mode is active.
            deselectAll();
            selectableTree1.setEnabled(false);
            jLinkLabel1.setEnabled(false);
            jLinkLabel2.setEnabled(false);
        } 
    }                                             

    // 不适用
    private void jRadioButton2ActionPerformed(ActionEvent evt) {                                              
        if(jRadioButton2.isSelected()) {
            deselectAll();
            selectableTree1.setEnabled(false);
            jLinkLabel1.setEnabled(false);
            jLinkLabel2.setEnabled(false);
        }
    }                                             

    // 自定义选择
    private void jRadioButton3ActionPerformed(ActionEvent evt) {                                              
        if(jRadioButton3.isSelected()) {
            // Only re-enables the controls; checks cleared by an earlier switch to all or none are
            // not restored.
            selectableTree1.setEnabled(true);
            jLinkLabel1.setEnabled(true);
            jLinkLabel2.setEnabled(true);
        }
    }                                             


    // 变量声明 - 不进行修改                     
    private ButtonGroup buttonGroup1;
    private JLinkLabel jLinkLabel1;
    private JLinkLabel jLinkLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JRadioButton jRadioButton1;
    private JRadioButton jRadioButton2;
    private JRadioButton jRadioButton3;
    private JScrollPane jScrollPane2;
    private JToolBar jToolBar1;
    private NWaitingPanel nWaitingPanel1;
    private OKCancelPanel oKCancelPanel1;
    private JButton refreshBtn;
    private SelectableTree selectableTree1;
    // 变量声明结束


    /**
     * 加载所有服务列表
     */
    private AgentListener<List<ServerInfo>> serverInfoListAgentLis = new AgentListener<List<ServerInfo>>() {
        @Override
        public void onStarted(long seq) {
            // Refresh stays disabled until onSucceeded or onFailed enables it again.
            refreshBtn.setEnabled(false);
            nWaitingPanel1.setIndeterminate(true);
            nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            cardLayout.show("WAIT");
        }
        @Override
        public void onSucceeded(List<ServerInfo> result, long seq) {
            nWaitingPanel1.setIndeterminate(false);
            refreshBtn.setEnabled(true);
            // A null or empty result leaves the existing tree as it was; the radio restore and the
            // switch to the content card still happen.
            if(result != null && !result.isEmpty()) {
                Map<String, List<ServerInfo>> map = calServerInfoTreeDataMap(result);
                initSelectableTree(map);
            }
            // ---------------- 设置选项 --------------
            if(slist != null) {
                // Decodes slist: one entry with an empty serverNum selects none, one entry equal
                // to "all" selects all, and anything else, including an empty list, selects
                // custom. For example, [{serverNum "all"}] clicks jRadioButton1, whose handler
                // clears the tree and disables it.
                if(slist.size() == 1) {
                    ServerInfo sinfo = slist.get(0);
                    if(StringUtil.isEmpty(sinfo.getServerNum())) {
                        // doClick fires the button's action listener as a user click would, so the
                        // enable and disable logic in the handlers runs as well.
                        jRadioButton2.doClick();
                    } else {
                        if(sinfo.getServerNum().equals("all")) {
                            jRadioButton1.doClick();
                        } else {
                            jRadioButton3.doClick();
                        }
                    }
                } else {
                    jRadioButton3.doClick();
                }
            }
            // ---------------- 设置选项 --------------
            cardLayout.show("CONTENT");
        }
        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            refreshBtn.setEnabled(true);
            nWaitingPanel1.setIndeterminate(false);
            // The panel stays on the WAIT card and shows the error there; refresh is the way to
            // try again.
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);  
        }
    };

    /**
     * 提交已选服务列表
     */
    private AgentListener<List<ServerInfo>> selectServerInfoListAgentLis = new AgentListener<List<ServerInfo>>() {
        @Override
        public void onStarted(long seq) {
            // Radio buttons, and in custom mode the tree and links, are locked for the duration of
            // the submit and unlocked on success or failure.
            setPaneEnabled(false);
            oKCancelPanel1.gotoWaitMode("正在添加...");
        }
        @Override
        public void onSucceeded(final List<ServerInfo> result, long seq) {
            oKCancelPanel1.gotoSuccessMode("添加成功！");
            setPaneEnabled(true);
            // The wait and the close run on a separate thread so the event thread is not blocked
            // while the success message stays on screen; the dialog is then closed and handed the
            // submitted list.
            new Thread() {
                @Override
                public void run() {
                    new TimeFairy().sleepIfNecessary();
                    NInternalDiag<List<ServerInfo>, JComponent> diag = NInternalDiag.findNInternalDiag(SelectServerProjectPane.this);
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
     * 根据所有的服务项目数据集合计算 map
     * @param serverList
     * @return
     */
    private Map<String, List<ServerInfo>> calServerInfoTreeDataMap(List<ServerInfo> serverList) {
        // A LinkedHashMap keeps type codes in first-seen order, so groups appear in the tree in
        // the order the server list first mentions them. Example: types A, B, A give A:[first,
        // third] and B:[second].
        Map<String, List<ServerInfo>> map = new LinkedHashMap<String, List<ServerInfo>>();
        String name = null;
        for(ServerInfo serverInfo : serverList) {
            // The type code is used as the key as it is, so a null or empty code forms its own
            // group, and initSelectableTree places that group's items directly under the root.
            name = serverInfo.getServerTypeCode();
            if(map.containsKey(name)) {
                List<ServerInfo> list = map.get(name);
                list.add(serverInfo);
                map.put(name, list);
            } else {
                List<ServerInfo> list = new ArrayList<ServerInfo>();
                list.add(serverInfo);
                map.put(name, list);
            }
        }
        return map;
    }

    /**
     * 初始化 树结构
     * @param map
     */
    private void initSelectableTree(Map<String, List<ServerInfo>> map) {
        // The same root node is reused across refreshes, so its old children are removed before
        // the tree is rebuilt from the map.
        this.selectRoot.removeAllChildren();
        /**
         * 根节点设置选中状态
         * 1、如果根节点下的所有节点都处于选中状态则根节点为选中状态
         * 2、如果根节点下的所有节点都没有处于选中状态则根节点为未选
         * 3、其他状态则根节点为半选
         */
        int selectedCount = 0;
        int nodeCount = 0;
        for(Map.Entry<String, List<ServerInfo>> entry : map.entrySet()) {
            String key = entry.getKey();
            List<ServerInfo> value = entry.getValue();
            SelectableTreeNode node = null;
            // A group node is made only for a non-empty key; otherwise node stays null, and the
            // leaves go straight under the root.
            if(!StringUtil.isEmpty(key)) {
                node = new SelectableTreeNode(key);
            }
            // 该分组下已选中的服务数
            int count = 0;
            for(ServerInfo info : value) {
                // nodeCount counts leaves only, not group nodes, because the root's state is
                // computed over leaves.
                nodeCount++;
                SelectableTreeNode selectableTreeNode = new SelectableTreeNode(info);
                if(StringUtil.isEmpty(key)) {
                    this.selectRoot.add(selectableTreeNode);
                } else {
                    node.add(selectableTreeNode);
                }
                // A leaf is checked when its serverNum equals that of any slist entry, with null
                // matching null. The counters go up once for each matching entry, not once per
                // leaf.
                if(slist != null && !slist.isEmpty()) {
                    for (ServerInfo sInfo : slist) {
                        if (info.getServerNum() == null ? sInfo.getServerNum() == null : info.getServerNum().equals(sInfo.getServerNum())) {
                            selectableTreeNode.setState(TristateCheckBox.State.CHECKED);
                            selectedCount++;
                            count++;
                        }
                    }
                }
            }
            if(node != null) {
                this.selectRoot.add(node);
                // 根据选中状态来标记
                if (count == value.size() && count > 0) {
                    node.setState(TristateCheckBox.State.CHECKED);
                } else if (count > 0) {
                    node.setState(TristateCheckBox.State.PARTIAL);
                } else {
                    node.setState(TristateCheckBox.State.UNCHECKED);
                }
            }
        }
        // 根节点选中状态标记
        if(selectedCount == nodeCount) {
            this.selectRoot.setState(TristateCheckBox.State.CHECKED);
        } else if(selectedCount > 0) {
            this.selectRoot.setState(TristateCheckBox.State.PARTIAL);
        } else {
            this.selectRoot.setState(TristateCheckBox.State.UNCHECKED);
        }
        // Setting the root again on the model makes the tree pick up the rebuilt children.
        selectableTree1.getModel().setRoot(this.selectRoot);
        expandTree(selectableTree1);
    }

    /**
     * 全选
     */
    public void selectAll() {
        // Only the root's state is set here; any change to the children comes from
        // SelectableTreeNode.setState. validate and repaint then redraw the checkboxes.
        selectableTree1.getModel().getRoot().setState(TristateCheckBox.State.CHECKED);
        selectableTree1.validate();
        selectableTree1.repaint();
    }
    
    /**
     * 全不选
     */
    public void deselectAll() {
        selectableTree1.getModel().getRoot().setState(TristateCheckBox.State.UNCHECKED);
        selectableTree1.validate();
        selectableTree1.repaint();
    }    

    /**
     * 展开树结构
     * @param tree
     */
    private void expandTree(JTree tree) {
        // Starts from the model's root, so each top-level group is expanded and its leaves become
        // visible.
        TreeNode node = (TreeNode) tree.getModel().getRoot();
        expandAll(tree, new TreePath(node), true);
    }

    /**
     * 展开子页节点
     * @param tree
     * @param parent
     * @param expand
     */
    public void expandAll(JTree tree, TreePath parent, boolean expand) {
        // Acts on the direct children of parent only and does not recurse; with expand set to
        // false, the same children are collapsed instead.
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        if (node.getChildCount() > 0) {
            Enumeration e = node.children();
            while (e.hasMoreElements()) {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                if(expand) {
                    tree.expandPath(path);
                } else {
                    tree.collapsePath(path);
                }
            }
        }
    }

    /**
     * 反选（从根节点开始递归每个叶子结点进行反选操作）
     * @param tree
     */
    private void reverseSelect(JTree tree) {
        // Leaves are flipped by a recursive walk from the root, then the tree is redrawn.
        TreeNode node = (TreeNode) tree.getModel().getRoot();
        doReverseSelect(tree, new TreePath(node));
        tree.validate();
        tree.repaint();
    }

    /**
     * 反选操作
     * @param tree
     * @param parent
     */
    public void doReverseSelect(JTree tree, TreePath parent) {
        // Each recursive call wraps the child in a one-element TreePath, which is enough because
        // only the last path component is read. Only leaves change: CHECKED becomes UNCHECKED and
        // the reverse, while PARTIAL and group or root states are not recomputed here.
        SelectableTreeNode node = (SelectableTreeNode) parent.getLastPathComponent();
        if (node.getChildCount() > 0) {
            Enumeration e = node.children();
            while (e.hasMoreElements()) {
                SelectableTreeNode n = (SelectableTreeNode) e.nextElement();
                doReverseSelect(tree, new TreePath(n));
            }
        } else {
            if(node.getState().equals(TristateCheckBox.State.CHECKED)) {
                node.setState(TristateCheckBox.State.UNCHECKED);
            } else if(node.getState().equals(TristateCheckBox.State.UNCHECKED)) {
                node.setState(TristateCheckBox.State.CHECKED);
            }
        }
    }

    /**
     * 设置面板是否可用
     * @param b
     */
    private void setPaneEnabled(boolean b) {
        // The radio buttons always follow b, but the tree and link labels are touched only in
        // custom mode, because in the all and none modes they must stay disabled after the submit
        // ends.
        jRadioButton1.setEnabled(b);
        jRadioButton2.setEnabled(b);
        jRadioButton3.setEnabled(b);
        if(jRadioButton3.isSelected()) {
            selectableTree1.setEnabled(b);
            jLinkLabel1.setEnabled(b);
            jLinkLabel2.setEnabled(b);
        } 
    }
}

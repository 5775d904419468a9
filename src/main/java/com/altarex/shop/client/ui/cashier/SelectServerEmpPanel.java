/*
 * Builds the dialog panel for picking service staff: a position list on the left, the employees of
 * the chosen position in the middle, and the chosen employees on the right. Agent replies drive
 * the panel. The position reply fills the group list and starts per-position counts. Each position
 * selection runs the employee query. Clicking an employee in the middle grid adds it to
 * selectEmployeeList and to the right grid. Avatars with no cached image are fetched by job
 * number, and each reply is delivered to the waiting panes through pendingPaneMap. OK hands
 * selectEmployeeList to the enclosing NInternalDiag.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.enums.WorkStateEnum;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Position;
import com.altarex.shop.client.agent.GetAvatarImageAgent;
import com.altarex.shop.client.agent.ImageAgentListener;
import com.altarex.shop.client.agent.cashier.StatEmployeeOrProductCountAgent;
import com.altarex.shop.client.agent.employee.GetEmployeeInfoByPositionAgent;
import com.altarex.shop.client.agent.employee.GetPositionInfoAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.MouseClickOfPersonnelAvatarListener;
import com.altarex.shop.client.listener.StatEmployeeOrProductCountListener;
import com.altarex.shop.client.ui.PersonnelAvatarPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.SelectServerEmpToggleButton;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.ResourceUtil;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.border.IconLabelBorder;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SelectServerEmpPanel extends JPanel {

    private GetEmployeeInfoByPositionAgent getEmployeeInfoByPositionAgent = null;
    private GetPositionInfoAgent getPositionInfoAgent = null;
    /**
     * Result of the dialog. mouseOnSucceeded and initInfo add to it, a close click in the right
     * grid removes from it, and OK passes it to hideDiag.
     */
    private List<Employee> selectEmployeeList = new ArrayList<>();
    /**
     * Replaced in the constructor by the caller's list, which may be null; initInfo guards against
     * that.
     */
    private List<Employee> oldEmployeeList = new ArrayList<>();

    private CardLayoutWrapper cardLayout = null;
    private CardLayoutWrapper empCardLayout = null;

    private GetAvatarImageAgent getAvatarImgAgent;
    /**
     * Job number to the avatar panes still waiting for an image fetch. The fetch listener removes
     * an entry once it delivers the image or the default portrait.
     */
    private Map<String, List<PersonnelAvatarPanel>> pendingPaneMap = new HashMap<>();
    /**
     * Job number to employee, filled for every pane built in either grid. onImageFetchFailed reads
     * gender and level from it to pick a default portrait.
     */
    private Map<String, Employee> empMap = new HashMap<>();
    /**
     * Position code to the group row panel that shows that position's employee count. The count
     * listener looks rows up by the name it reports.
     */
    private Map<String, GroupWithCountItemPanel> itemPaneMap = new HashMap<>();
    private StatEmployeeOrProductCountAgent statCountAgent = null;

    /**
     * Creates new form SelectServerEmpPanel
     */
    public SelectServerEmpPanel(List<Employee> oldEmployeeList) {
        // The generated components must exist first, because initUI wraps jPanel5 and jPanel6 and
        // sets their borders.
        initComponents();

        this.oldEmployeeList = oldEmployeeList;

        initUI();
        initModel();
        // Must run before initInfo: initAvatarPanel calls getAvatarImgAgent.startFetchImage, and
        // that agent is only created here.
        initAgentAndListener();

        initInfo();
    }

    /**
     * Changes how extra width is shared between the employee grid and the selected grid. The
     * generated default is 0.6, so the employee grid takes 60% of any growth.
     */
    public void setResizeWeight(double weight) {
        jSplitPane2.setResizeWeight(weight);
    }

    private void initUI() {

        // Each wrapper switches its panel among the cards named WAIT, FAIL, CONTENT and EMPTY in
        // initComponents. The names passed to show must match those strings.
        cardLayout = new CardLayoutWrapper(jPanel5);
        empCardLayout = new CardLayoutWrapper(jPanel6);

        jPanel5.setBorder(new IconLabelBorder(ResourceUtil.readImage("position-list-32.png"), "岗位列表"));
        jPanel6.setBorder(new IconLabelBorder(ResourceUtil.readImage("emp-list-32.png"), "服务人员列表"));
        jPanel7.setBorder(new IconLabelBorder(ResourceUtil.readImage("select-emp-32.png"), "已选择服务人员列表"));

        jPanel3.setBackground(Jk2cloudShopTheme.nGroupListBgColor);
        jScrollPane1.getViewport().setOpaque(false);
        positionGroupList.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);
    }

    private void initModel() {
    }

    private void initAgentAndListener() {

        getEmployeeInfoByPositionAgent = new GetEmployeeInfoByPositionAgent();
        getEmployeeInfoByPositionAgent.addListener(getEmployeeInfoByPositionAgentLis);

        getPositionInfoAgent = new GetPositionInfoAgent();
        getPositionInfoAgent.addListener(getPositionInfoAgentLis);

        // Starts the position query. Its listener fills the left list and, through the selection
        // listener, leads to the first employee query.
        getPositionInfoAgent.start();

        getAvatarImgAgent = new GetAvatarImageAgent();
        getAvatarImgAgent.addListener(imgAgentLis);

        statCountAgent = new StatEmployeeOrProductCountAgent();
        statCountAgent.addListener(statCountListener);

        positionGroupList.addListSelectionListener(new NListSelectionListener() {
            @Override
            public void valueChanged(final NListSelectionEvent nlse) {
                // Intermediate adjusting events are skipped, so one query runs per settled
                // selection. The query itself is deferred to the event queue.
                if (!nlse.isAdjusting()) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // For the leading 全部 row this Position carries only a name, and that
                            // is what the employee agent receives.
                            CellItem<Position> item = nlse.getNewItem();
                            Position position = item.getT();
                            getEmployeeInfoByPositionAgent.setArguments(position);
                            getEmployeeInfoByPositionAgent.start();
                        }
                    });
                }
            }
        });

        oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
            @Override
            public void onOKClicked() {
                // OK with an empty selection shows a warning and leaves the dialog open.
                if (selectEmployeeList.size() > 0) {
                    NInternalDiag diag = NInternalDiag.findNInternalDiag(SelectServerEmpPanel.this);
                    if (diag != null) {
                        diag.hideDiag(selectEmployeeList);
                    }
                } else {
                    UIUtilities.warningDlg(SelectServerEmpPanel.this, "请选择服务人员");
                }
            }

            @Override
            public void onCancelClicked() {
                // Cancel closes the dialog through the no-argument hideDiag, so no selection is
                // handed back.
                NInternalDiag diag = NInternalDiag.findNInternalDiag(SelectServerEmpPanel.this);
                if (diag != null) {
                    diag.hideDiag();
                }
            }
        });
    }

    private void initInfo() {

        // A null or empty initial list leaves the selected grid empty.
        if (oldEmployeeList != null && oldEmployeeList.size() > 0) {
            for (int i = 0; i < oldEmployeeList.size(); i++) {
                Employee emp = oldEmployeeList.get(i);
                // Clears the avatar field on the caller's own Employee objects before they are
                // shown again in the right grid.
                emp.setAvatar(null);
                selectEmployeeList.add(emp);
                initAvatarPanel(emp);
            }
        }
    }

    /**
     * Builds one pane in the selected grid for emp. The image comes from the 30x30 cache if
     * present, from a fetch keyed by job number if not, or from the default portrait when the
     * employee has no portrait id.
     */
    private void initAvatarPanel(Employee emp) {

        empMap.put(emp.getJobNumber(), emp);
        final PersonnelAvatarPanel avatarPane = new PersonnelAvatarPanel(false);

        if (!StringUtil.isEmpty(emp.getHeadPortraitId())) {
            BufferedImage bi = ImageUtil.getImg(emp.getHeadPortraitId(), 30, 30);
            if (null == bi) {
                // Only panes waiting on a fetch are registered, keyed by job number. Every pane
                // waiting under the same job number receives the fetch reply.
                pendingPaneMap.computeIfAbsent(emp.getJobNumber(), k -> new ArrayList<>()).add(avatarPane);
                getAvatarImgAgent.startFetchImage(emp.getJobNumber(), emp.getHeadPortraitId(), 30, 30, 0);
            } else {
                avatarPane.setAvatar(bi);
            }
        } else {
            // Default portrait chosen by gender and level at size 30, the same call the fetch
            // failure path uses.
            BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
            avatarPane.setDefaultImage(b);
        }

        avatarPane.setNameObjectItem(emp);
        // The close label is shown only in the selected grid; the employee grid builds its panes
        // with it hidden.
        avatarPane.setCloseLbVisible(true);
        avatarPane.addMouseClickLis(new MouseClickOfPersonnelAvatarListener() {
            @Override
            public void onMouseClick(PersonnelAvatarPanel pane) {
                // Clicking a selected pane clears the highlight on every pane in the right grid
                // before marking the clicked one. The cast holds because only PersonnelAvatarPanel
                // instances are added to nGridPane2.
                Component[] cList = nGridPane2.getComponents();

                for (Component c : cList) {
                    PersonnelAvatarPanel p = (PersonnelAvatarPanel) c;
                    p.setPanelSelected(false);
                }

                pane.setPanelSelected(true);
            }

            @Override
            public void onCloseMouseClick(PersonnelAvatarPanel pane) {
                // Removes the same emp captured when this pane was built. Removal matches by
                // equals, so it drops the first equal entry.
                selectEmployeeList.remove(emp);

                nGridPane2.remove(pane);
                nGridPane2.revalidate();
                nGridPane2.repaint();
            }
        });

        // Revalidate and repaint make the new pane appear, since the grid may already be on
        // screen.
        nGridPane2.add(avatarPane);
        nGridPane2.revalidate();
        nGridPane2.repaint();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        jSplitPane2 = new javax.swing.JSplitPane();
        jPanel6 = new javax.swing.JPanel();
        empFailedInfoPane = new com.mitavio.ui.FailedInfoPanel();
        empWaitingPane = new com.mitavio.ui.WaitingPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        nGridPane1 = new com.mitavio.ui.NGridPane();
        generalMessagePanel2 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        jPanel7 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        nGridPane2 = new com.mitavio.ui.NGridPane();
        jPanel5 = new javax.swing.JPanel();
        waitingPane = new com.mitavio.ui.WaitingPanel();
        failedInfoPane = new com.mitavio.ui.FailedInfoPanel();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        positionGroupList = new com.mitavio.ui.NGroupList();
        generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        jToolBar1 = new javax.swing.JToolBar();
        jLabel2 = new javax.swing.JLabel();
        oKCancelPanel1 = new com.altarex.shop.client.ui.common.OKCancelPanel();

        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        // The position list gets 25% of any extra width and the right split gets the rest.
        jSplitPane1.setResizeWeight(0.25);

        jSplitPane2.setResizeWeight(0.6);
        jSplitPane2.setMinimumSize(new java.awt.Dimension(0, 0));
        jSplitPane2.setPreferredSize(new java.awt.Dimension(0, 0));

        jPanel6.setMinimumSize(new java.awt.Dimension(0, 0));
        jPanel6.setPreferredSize(new java.awt.Dimension(0, 0));
        jPanel6.setLayout(new java.awt.CardLayout());
        // Card names used later by cardLayout and empCardLayout; renaming one here breaks the
        // matching show call.
        jPanel6.add(empFailedInfoPane, "FAIL");
        jPanel6.add(empWaitingPane, "WAIT");

        jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        nGridPane1.setPreferedGridSize(new java.awt.Dimension(132, 40));
        jScrollPane2.setViewportView(nGridPane1);

        jPanel6.add(jScrollPane2, "CONTENT");

        generalMessagePanel2.setText("暂无服务人员");
        jPanel6.add(generalMessagePanel2, "EMPTY");

        jSplitPane2.setLeftComponent(jPanel6);

        jPanel7.setMinimumSize(new java.awt.Dimension(0, 0));
        jPanel7.setPreferredSize(new java.awt.Dimension(0, 0));
        jPanel7.setLayout(new java.awt.BorderLayout());

        jScrollPane3.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        nGridPane2.setPreferedGridSize(new java.awt.Dimension(132, 40));
        jScrollPane3.setViewportView(nGridPane2);

        jPanel7.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        jSplitPane2.setRightComponent(jPanel7);

        jSplitPane1.setRightComponent(jSplitPane2);

        jPanel5.setMinimumSize(new java.awt.Dimension(0, 0));
        jPanel5.setPreferredSize(new java.awt.Dimension(0, 0));
        jPanel5.setLayout(new java.awt.CardLayout());
        jPanel5.add(waitingPane, "WAIT");
        jPanel5.add(failedInfoPane, "FAIL");

        jPanel3.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setViewportView(positionGroupList);

        jPanel3.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel5.add(jPanel3, "CONTENT");

        generalMessagePanel1.setText("暂无岗位");
        jPanel5.add(generalMessagePanel1, "EMPTY");

        jSplitPane1.setLeftComponent(jPanel5);

        jPanel1.add(jSplitPane1, java.awt.BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        // Hint text telling the user to click a position and then an employee name.
        jLabel2.setText("　提示：点击任意岗位名称后，点击人员姓名选择服务人员");
        jToolBar1.add(jLabel2);

        jPanel1.add(jToolBar1, java.awt.BorderLayout.SOUTH);

        add(jPanel1, java.awt.BorderLayout.CENTER);

        add(oKCancelPanel1, java.awt.BorderLayout.PAGE_END);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Shared action for both grids. A POSITION reloads the middle grid for that position. An
     * EMPLOYEE is added to the selection unless it is already present.
     */
    public void mouseOnSucceeded(Object result, int type) {
        if (type == SelectServerEmpToggleButton.POSITION) {
            getEmployeeInfoByPositionAgent.setArguments((Position) result);
            getEmployeeInfoByPositionAgent.start();
        } else if (type == SelectServerEmpToggleButton.EMPLOYEE) {
            // The duplicate check relies on Employee.equals, so clicking the same person twice
            // adds only one pane.
            if (!selectEmployeeList.contains((Employee) result)) {
                Employee emp = (Employee) result;
                selectEmployeeList.add(emp);
                initAvatarPanel(emp);
            }
        }
    }

    /**
     * Sequence number of the latest employee query. Replies with any other sequence are dropped,
     * so a slow answer cannot overwrite a newer one.
     */
    private long curSeq = 0;
    private AgentListener<List<Employee>> getEmployeeInfoByPositionAgentLis = new AgentListener<List<Employee>>() {

        @Override
        public void onStarted(long seq) {
            // Example: select position A (seq 1), then B (seq 2). curSeq becomes 2, and A's late
            // reply with seq 1 is discarded in onSucceeded.
            curSeq = seq;
            empCardLayout.show("WAIT");
            empWaitingPane.setIndeterminate(true);
            // Old panes are removed at once, so while waiting the grid never shows employees of
            // the previous position.
            nGridPane1.removeAll();
            nGridPane1.validate();
            nGridPane1.revalidate();
            nGridPane1.repaint();
        }

        @Override
        public void onSucceeded(List<Employee> result, long seq) {

            if (curSeq != seq) {
                return;
            }

            if (result != null && !result.isEmpty()) {
                for (final Employee emp : result) {

                    // Only employees in the working state get a pane; others in the reply are
                    // skipped without any notice.
                    if (emp.getWorkState() == WorkStateEnum.working) {
                        empMap.put(emp.getJobNumber(), emp);
                        final PersonnelAvatarPanel avatarPane = new PersonnelAvatarPanel(false);

                        if (!StringUtil.isEmpty(emp.getHeadPortraitId())) {
                            BufferedImage bi = ImageUtil.getImg(emp.getHeadPortraitId(), 30, 30);
                            if (null == bi) {
                                pendingPaneMap.computeIfAbsent(emp.getJobNumber(), k -> new ArrayList<>()).add(avatarPane);
                                getAvatarImgAgent.startFetchImage(emp.getJobNumber(), emp.getHeadPortraitId(), 30, 30, 0);
                            } else {
                                avatarPane.setAvatar(bi);
                            }
                        } else {
                            BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
                            avatarPane.setDefaultImage(b);
                        }

                        avatarPane.setNameObjectItem(emp);
                        // Panes in this grid have no close label; a click adds the employee to the
                        // selection through mouseOnSucceeded.
                        avatarPane.setCloseLbVisible(false);
                        avatarPane.addMouseClickLis(new MouseClickOfPersonnelAvatarListener() {
                            @Override
                            public void onMouseClick(PersonnelAvatarPanel pane) {
                                mouseOnSucceeded(emp, SelectServerEmpToggleButton.EMPLOYEE);
                            }

                            @Override
                            public void onCloseMouseClick(PersonnelAvatarPanel pane) {
                                nGridPane1.remove(pane);
                                nGridPane1.revalidate();
                                repaint();
                            }
                        });
                        nGridPane1.add(avatarPane);
                    }
                }

                // 判断EMP是否有数据
                if (nGridPane1.getComponentCount() == 0) {
                    // Also reached when the reply had employees but none were working, since the
                    // grid count is checked rather than the reply size.
                    generalMessagePanel2.showMessage();
                    empCardLayout.show("EMPTY");
                } else {
                    nGridPane1.revalidate();
                    nGridPane1.repaint();
                    empWaitingPane.setIndeterminate(false);
                    empCardLayout.show("CONTENT");
                }

            } else {
                // A null or empty reply shows the empty card with the 暂无服务人员 message.
                generalMessagePanel2.showMessage();
                empCardLayout.show("EMPTY");
            }

        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {

            // Stale failures are ignored for the same reason as stale successes.
            if (curSeq != seq) {
                return;
            }

            empCardLayout.show("FAIL");
            empFailedInfoPane.setFailedInfo(errMsg, errCode);
        }
    };

    private AgentListener<List<Position>> getPositionInfoAgentLis = new AgentListener<List<Position>>() {

        @Override
        public void onStarted(long seq) {
            // A position reload puts both the position panel and the employee panel into their
            // waiting cards, because the employee grid depends on the position chosen.
            cardLayout.show("WAIT");
            waitingPane.setIndeterminate(true);

            empCardLayout.show("WAIT");
            empWaitingPane.setIndeterminate(true);
            // Both removeAll and clear are called, so old group rows and any other child
            // components are dropped before the new list is built.
            positionGroupList.removeAll();
            positionGroupList.clear();
            positionGroupList.revalidate();
            positionGroupList.repaint();
        }

        @Override
        public void onSucceeded(List<Position> result, long seq) {

            // Both panels switch to content, although the employee grid fills only after a
            // position is selected.
            if (result != null && !result.isEmpty()) {
                waitingPane.setIndeterminate(false);
                cardLayout.show("CONTENT");

                empWaitingPane.setIndeterminate(false);
                empCardLayout.show("CONTENT");

                // A synthetic position named 全部 is inserted at index 0 of the reply list, so the
                // list must accept add. Only the name is set on it.
                Position allP = new Position();
                allP.setName("全部");
                result.add(0, allP);
                for (Position p : result) {

                    final CellItem<Position> ci = new CellItem<>(p);

                    GroupWithCountItemPanel productTypeGroupItemPane = new GroupWithCountItemPanel();

                    productTypeGroupItemPane.setLeftLabelText(p.getName());

                    positionGroupList.addGroup(ci, productTypeGroupItemPane, 1000);
                    // Rows are keyed by position code so count results can find them. The 全部 row
                    // is stored under whatever code a new Position has.
                    itemPaneMap.put(p.getCode(), productTypeGroupItemPane);

                }

                // Selects the first group, which is the 全部 row, so an employee list is loaded
                // without any user click.
                positionGroupList.setSelectedGroupOrItem(positionGroupList.getGroupList().get(0));
                positionGroupList.revalidate();
                positionGroupList.repaint();

                // Counting starts only after all rows are in itemPaneMap, so each count result can
                // find its row.
                statCountAgent.startStat("服务人员", itemPaneMap);

            } else {
                // With no positions, neither panel has anything to offer, so both show their empty
                // messages.
                generalMessagePanel1.showMessage();
                generalMessagePanel2.showMessage();
                cardLayout.show("EMPTY");
                empCardLayout.show("EMPTY");
            }

        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {

            // A failed position query also marks the employee panel failed with the same message
            // and code, since no employee list can be loaded without a position.
            cardLayout.show("FAIL");
            failedInfoPane.setFailedInfo(errMsg, errCode);

            empCardLayout.show("FAIL");
            empFailedInfoPane.setFailedInfo(errMsg, errCode);
        }
    };

    private StatEmployeeOrProductCountListener statCountListener = new StatEmployeeOrProductCountListener() {

        @Override
        public void onStart(String name) {
            // The reported name is used as the itemPaneMap key, that is a position code; unknown
            // names are ignored.
            GroupWithCountItemPanel nodePane = itemPaneMap.get(name);
            if (nodePane != null) {
                nodePane.setLoadingShow(true);

            }
        }

        @Override
        public void onSuccess(String name, int count) {
            GroupWithCountItemPanel nodePane = itemPaneMap.get(name);
            if (nodePane != null) {
                nodePane.setLoadingShow(false);

                // Example: a count of 3 shows "3", while a count of 0 clears the label, so
                // positions without staff show no number.
                if (count > 0) {
                    nodePane.setRightLabelText(count + "");
                } else {
                    nodePane.setRightLabelText("");
                }

            }
        }

        @Override
        public void onFailed(String name, int code, String msg) {
            GroupWithCountItemPanel nodePane = itemPaneMap.get(name);
            if (nodePane != null) {
                // On failure only the loading mark is hidden; any earlier count text stays.
                nodePane.setLoadingShow(false);

            }
        }
    };

    private ImageAgentListener imgAgentLis = new ImageAgentListener() {

        @Override
        public void onImageFetchStart(String id) {
        }

        @Override
        public void onImageFetched(final BufferedImage bi, final String id) {
            // The id is the job number given to startFetchImage. The panes are found through
            // pendingPaneMap, which holds only panes whose fetch started here. A null image falls
            // back to the default portrait, as a failed fetch does.
            if (null == bi) {
                onImageFetchFailed(id, 0, null);
                return;
            }
            // Removing the entry makes one reply serve every pane waiting on that job number.
            // Example: the same employee pending in both grids starts two fetches; the first reply
            // updates both panes, and the second finds no entry and returns.
            final List<PersonnelAvatarPanel> panes = pendingPaneMap.remove(id);
            if (null == panes) {
                return;
            }
            for (PersonnelAvatarPanel pane : panes) {
                pane.setAvatar(bi);
            }
        }

        @Override
        public void onImageFetchFailed(String id, int code, String message) {
            // Only job numbers still pending are handled, so a failure after a success for the
            // same id changes nothing.
            List<PersonnelAvatarPanel> panes = pendingPaneMap.remove(id);
            if (null == panes) {
                return;
            }
            // The lookup finds the employee because every pane is put in pendingPaneMap only after
            // its employee was stored in empMap under the same job number.
            Employee emp = empMap.get(id);
            BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
            for (PersonnelAvatarPanel pane : panes) {
                pane.setDefaultImage(b);
            }
        }

        @Override
        public void onImageFetchProgress(String id, int cur, int total) {
        }
    };

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.mitavio.ui.FailedInfoPanel empFailedInfoPane;
    private com.mitavio.ui.WaitingPanel empWaitingPane;
    private com.mitavio.ui.FailedInfoPanel failedInfoPane;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel2;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JSplitPane jSplitPane2;
    private javax.swing.JToolBar jToolBar1;
    private com.mitavio.ui.NGridPane nGridPane1;
    private com.mitavio.ui.NGridPane nGridPane2;
    private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPanel1;
    private com.mitavio.ui.NGroupList positionGroupList;
    private com.mitavio.ui.WaitingPanel waitingPane;
    // End of variables declaration//GEN-END:variables
}

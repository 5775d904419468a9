/*
 * Builds a three-pane Swing picker for choosing service staff. Positions are on the left, working
 * employees of the chosen position are in the middle, and the chosen employees are on the right.
 * The constructor builds the components, starts the position fetch and seeds the right pane from
 * the list it is given. Choosing a position starts the employee-by-position agent, whose listener
 * fills the middle grid with cards; clicking a card adds that employee to selectEmployeeList and
 * to the right grid. Avatars that are not cached are fetched asynchronously by job number, using
 * paneMap and empMap as shared state. OK hands the selection to the enclosing NInternalDiag, and
 * Cancel hides it without a result.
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
import com.mitavio.ui.CellItem;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * 选择服务人员的面板：左侧为岗位列表，中间为所选岗位下的在职人员列表，右侧为已选人员列表
 */
public class SelectServerEmpPanel extends javax.swing.JPanel {


    /**
     * Is reused for every position request, started both from a list selection and from
     * mouseOnSucceeded; its listener uses curSeq so that only the newest request updates the
     * middle pane.
     */
    private GetEmployeeInfoByPositionAgent getEmployeeInfoByPositionAgent = null;
    private GetPositionInfoAgent getPositionInfoAgent = null;
    /**
     * The employees currently chosen, in the order they were added; OK passes this list object
     * itself to hideDiag. mouseOnSucceeded checks contains before adding, so Employee equality
     * decides what counts as a duplicate.
     */
    private List<Employee> selectEmployeeList = new ArrayList<>();
 

    /**
     * Replaced in the constructor by the argument, which may be null; initInfo guards against null
     * and empty.
     */
    private List<Employee> oldEmployeeList = new ArrayList<>();
    /**
     * cardLayout switches jPanel5 (positions) between WAIT, FAIL, CONTENT and EMPTY; empCardLayout
     * switches jPanel6 (employees) between CONTENT, EMPTY and WAIT. Both are created in initUI,
     * before any agent listener can call show on them.
     */
    private CardLayoutWrapper cardLayout = null;
    private CardLayoutWrapper empCardLayout = null;
    /**
     * Fetches are keyed by job number, and results arrive through imgAgentLis.
     */
    private GetAvatarImageAgent getAvatarImgAgent;

    //图片未加载时需要插入的Map集合
    private Map<String, List<PersonnelAvatarPanel>> paneMap = new HashMap<>();

    //key：人员工号，value: 人员
    private Map<String, Employee> empMap = new HashMap<String, Employee>();

    /**
     * Maps a position code to its row panel so that the count agent can fill in per-position
     * totals. If two positions share a code, the later panel replaces the earlier one and only
     * that one receives a count.
     */
    private Map<String, GroupWithCountItemPanel> itemPaneMap = new HashMap<String, GroupWithCountItemPanel>();
    /**
     * Started only after the position list has been built, because it needs the filled
     * itemPaneMap.
     */
    private StatEmployeeOrProductCountAgent statCountAgent = null;

    /**
     * The order matters: components must exist before initUI wraps them; initUI creates the card
     * wrappers before the position agent starts and its onStarted uses them; the agents exist
     * before initInfo, whose avatar cards may start image fetches.
     */
    public SelectServerEmpPanel(List<Employee> oldEmployeeList) {
        initComponents();
        this.oldEmployeeList = oldEmployeeList;
        initUI();
        initModel();
        initAgentAndListener();
        initInfo();
    }

    /**
     * Sets the share of extra width given to the middle (employee) pane against the right
     * (selected) pane, following JSplitPane's 0 to 1 resize weight; it defaults to 0.6.
     */
    public void setResizeWeight(double d) {
        this.jSplitPane2.setResizeWeight(d);
    }

    private void initUI() {
        cardLayout = new CardLayoutWrapper(jPanel5);
        empCardLayout = new CardLayoutWrapper(jPanel6);

        jPanel5.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("position-list-32.png"), "岗位列表"));
        jPanel6.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("emp-list-32.png"), "服务人员列表"));
        jPanel7.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("select-emp-32.png"), "已选择服务人员列表"));

        jPanel3.setBackground(Jk2cloudShopTheme.nGroupListBgColor);
        // Makes the viewport transparent so the list background colour set on jPanel3 shows
        // through.
        jScrollPane1.getViewport().setOpaque(false);
        positionGroupList.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);
    }

    private void initModel() {

    }

    /**
     * Each listener is registered before its agent can start, so the first onStarted is not
     * missed. Only the position agent starts here; the other agents start on demand.
     */
    private void initAgentAndListener() {
        getEmployeeInfoByPositionAgent = new GetEmployeeInfoByPositionAgent();
        getEmployeeInfoByPositionAgent.addListener(getEmployeeInfoByPositionAgentLis);

        getPositionInfoAgent = new GetPositionInfoAgent();
        getPositionInfoAgent.addListener(getPositionInfoAgentLis);
        getPositionInfoAgent.start();
        
        getAvatarImgAgent = new GetAvatarImageAgent();
        getAvatarImgAgent.addListener(imgAgentLis);
        
        statCountAgent = new StatEmployeeOrProductCountAgent();
        statCountAgent.addListener(statCountListener);
        
        positionGroupList.addListSelectionListener(new NListSelectionListener() {

            @Override
            public void valueChanged(NListSelectionEvent nlse) {
                // Adjusting events are ignored, and the request is deferred with invokeLater.
                // Quick successive selections each start a request, and curSeq keeps only the last
                // one's result.
                if (!nlse.isAdjusting()) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            CellItem<Position> item = nlse.getNewItem();
                            Position position = item.getT();
                            // For the synthetic 全部 entry, the Position passed here carries only a
                            // name.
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
                // An empty selection blocks OK with a warning and leaves the dialog open.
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
            	// Hides the dialog with no result, so the caller gets no selection list.
            	NInternalDiag diag = NInternalDiag.findNInternalDiag(SelectServerEmpPanel.this);
            	if (diag != null) {
            		diag.hideDiag();
            	}
            }
        });
    }
    
    /**
     * Copies each previously chosen employee into the selection and the right grid. There is no
     * duplicate check here, so a repeated entry in oldEmployeeList gives two cards.
     */
    private void initInfo() {
    	if ((oldEmployeeList != null) && (oldEmployeeList.size() > 0)) {
    		for (int i=0; i< oldEmployeeList.size(); i++) {
    			Employee emp = oldEmployeeList.get(i);
    			selectEmployeeList.add(emp);
    			initAvatarPanel(emp);
    		}
    	}
    }
    
    /**
     * Records the employee in empMap under its job number and adds a closable, oval-painted card
     * to the right grid. Callers add the employee to selectEmployeeList first.
     */
    private void initAvatarPanel(Employee emp) {
        empMap.put(emp.getJobNumber(), emp);

        final PersonnelAvatarPanel avatarPane = new PersonnelAvatarPanel(false);
        avatarPane.setPaintOval(true);

        // A cached 30x30 image is used directly. If none is cached, the card is parked in paneMap
        // beside any other card of the same job number until the asynchronous fetch reports back.
        if (!StringUtil.isEmpty(emp.getHeadPortraitId())) {
            BufferedImage bi = ImageUtil.getImg(emp.getHeadPortraitId(), 30, 30);
            if (null == bi) {
                paneMap.computeIfAbsent(emp.getJobNumber(), k -> new ArrayList<>()).add(avatarPane);
                // Every parked card starts its own fetch. The first callback for a job number
                // removes the whole list from paneMap and updates all its cards, so later
                // callbacks for the same number find nothing and return.
                getAvatarImgAgent.startFetchImage(emp.getJobNumber(), emp.getHeadPortraitId(), 30, 30, 0);
            } else {
            	avatarPane.setAvatar(bi);
            }
        } else {
            // Without a head portrait id, a 30-pixel default portrait chosen by gender and level
            // is used immediately and no fetch starts.
            BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
            avatarPane.setDefaultImage(b);
        }
        avatarPane.setNameObjectItem(emp);
        avatarPane.setCloseLbVisible(true);

        avatarPane.addMouseClickLis(new MouseClickOfPersonnelAvatarListener() {

            @Override
            public void onMouseClick(PersonnelAvatarPanel pane) {
                // The cast holds because this method is the only code that adds to nGridPane2.
                // Clearing every card first leaves exactly one highlighted.
                Component[] cList = nGridPane2.getComponents();
                for (Component c : cList) {
                    PersonnelAvatarPanel p = (PersonnelAvatarPanel) c;
                    p.setPanelSelected(false);
                }
                pane.setPanelSelected(true);
            }

            @Override
            public void onCloseMouseClick(PersonnelAvatarPanel pane) {
                // Removes the first equal element from the selection. The empMap entry stays,
                // which lets a late image callback still find the employee.
                selectEmployeeList.remove(emp);
                nGridPane2.remove(pane);
                nGridPane2.revalidate();
                nGridPane2.repaint();
            }
        });

        nGridPane2.add(avatarPane);
        nGridPane2.revalidate();
        nGridPane2.repaint();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        jSplitPane2 = new javax.swing.JSplitPane();
        jPanel6 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        nGridPane1 = new com.mitavio.ui.NGridPane();
        generalMessagePanel2 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        empWaitingPane = new com.mitavio.ui.NWaitingPanel();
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

        jSplitPane1.setResizeWeight(0.25);

        jSplitPane2.setResizeWeight(0.6);
        jSplitPane2.setMinimumSize(new java.awt.Dimension(0, 0));
        jSplitPane2.setPreferredSize(new java.awt.Dimension(0, 0));

        jPanel6.setMinimumSize(new java.awt.Dimension(0, 0));
        jPanel6.setPreferredSize(new java.awt.Dimension(0, 0));
        jPanel6.setLayout(new java.awt.CardLayout());

        jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        nGridPane1.setPreferedGridSize(new java.awt.Dimension(132, 40));
        jScrollPane2.setViewportView(nGridPane1);

        jPanel6.add(jScrollPane2, "CONTENT");

        generalMessagePanel2.setText("\u6682\u65e0\u670d\u52a1\u4eba\u5458");
        jPanel6.add(generalMessagePanel2, "EMPTY");
        jPanel6.add(empWaitingPane, "WAIT");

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

        generalMessagePanel1.setText("\u6682\u65e0\u5c97\u4f4d");
        jPanel5.add(generalMessagePanel1, "EMPTY");

        jSplitPane1.setLeftComponent(jPanel5);

        jPanel1.add(jSplitPane1, java.awt.BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        jLabel2.setText("\u3000提示：点击任意岗位名称后，点击人员姓名选择服务人员");
        jToolBar1.add(jLabel2);

        jPanel1.add(jToolBar1, java.awt.BorderLayout.SOUTH);

        add(jPanel1, java.awt.BorderLayout.CENTER);
        add(oKCancelPanel1, java.awt.BorderLayout.PAGE_END);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Called by middle-grid cards with EMPLOYEE. For example, clicking the same employee twice
     * adds one card, because the second click finds the employee already in selectEmployeeList.
     * POSITION loads that position's employees, as a list selection does.
     */
    public void mouseOnSucceeded(Object result, int type) {
        if (type == SelectServerEmpToggleButton.POSITION) {
        	getEmployeeInfoByPositionAgent.setArguments((Position) result);
            getEmployeeInfoByPositionAgent.start();
        } else if (type == SelectServerEmpToggleButton.EMPLOYEE) {
            if (!selectEmployeeList.contains((Employee) result)) {
            	
            	Employee emp = (Employee) result;
            	selectEmployeeList.add(emp);
            	initAvatarPanel(emp);
            }
        }
    }
    
    /**
     * Holds the sequence number of the latest employee request. For example, select A (seq 1) then
     * B (seq 2): if A's reply arrives last, 1 differs from 2 and it is dropped.
     */
    private long curSeq = 0;
    
    private AgentListener<List<Employee>> getEmployeeInfoByPositionAgentLis = new AgentListener<List<Employee>>() {

        @Override
        public void onStarted(long seq) {
        	curSeq = seq;
            empWaitingPane.setIndeterminate(true);
            empWaitingPane.showWaitingMode("数据加载中，请稍候...");
            empCardLayout.show("WAIT");
        }

        @Override
        public void onSucceeded(List<Employee> result, long seq) {
            if (curSeq != seq) return;
            // Clears the previous position's cards before the new result is rendered.
            nGridPane1.removeAll();
            
            if (result != null && !result.isEmpty()) {
                for (final Employee emp : result) {
                    // Only employees whose work state is working get a card, and they are recorded
                    // in empMap for the avatar fallback.
                    if (emp.getWorkState() == WorkStateEnum.working) {
                    	
                        empMap.put(emp.getJobNumber(), emp);

                        // Middle cards have no close label and no oval painting; a click goes
                        // through mouseOnSucceeded so that duplicates are filtered there.
                        final PersonnelAvatarPanel avatarPane = new PersonnelAvatarPanel(false);
                        if (!StringUtil.isEmpty(emp.getHeadPortraitId())) {
                            BufferedImage bi = ImageUtil.getImg(emp.getHeadPortraitId(), 30, 30);
                            if (null == bi) {
                                paneMap.computeIfAbsent(emp.getJobNumber(), k -> new ArrayList<>()).add(avatarPane);
                                getAvatarImgAgent.startFetchImage(emp.getJobNumber(), emp.getHeadPortraitId(), 30, 30, 0);
                            } else {
                            	avatarPane.setAvatar(bi);
                            }
                        } else {
                            BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
                            avatarPane.setDefaultImage(b);
                        }
                        avatarPane.setNameObjectItem(emp);
                        avatarPane.setCloseLbVisible(false);
                        avatarPane.addMouseClickLis(new MouseClickOfPersonnelAvatarListener() {
                            @Override
                            public void onMouseClick(PersonnelAvatarPanel pane) {
                                mouseOnSucceeded(emp, SelectServerEmpToggleButton.EMPLOYEE);
                            }

                            @Override
                            public void onCloseMouseClick(PersonnelAvatarPanel pane) {
                                // Removes only the card from the middle grid; the selection list
                                // is untouched.
                                nGridPane1.remove(pane);
                                nGridPane1.revalidate();
                                repaint();
                            }
                        });
                        nGridPane1.add(avatarPane);
                    }
                }
                // A non-empty result can still give zero cards. For example, three employees who
                // are all not working leave the grid empty, and the EMPTY card is shown.
                if (nGridPane1.getComponentCount() == 0) {
                	empWaitingPane.setIndeterminate(false);
                    generalMessagePanel2.showMessage();
                    empCardLayout.show("EMPTY");
                } else {
                    nGridPane1.revalidate();
                    nGridPane1.repaint();
                    empWaitingPane.setIndeterminate(false);
                    empCardLayout.show("CONTENT");
                }
            } else {
            	empWaitingPane.setIndeterminate(false);
                generalMessagePanel2.showMessage();
                empCardLayout.show("EMPTY");
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
        	// Stale failures are ignored. A current failure is shown as a message inside the
        	// waiting panel, so the pane stays on the WAIT card.
        	if (curSeq != seq) return;
        	empWaitingPane.setIndeterminate(false);
            empWaitingPane.showMsgMode(errMsg, errCode, 10);
            empCardLayout.show("WAIT");
        }
    };

    /**
     * Has no sequence check, because the position agent is started once in this panel.
     */
    private AgentListener<List<Position>> getPositionInfoAgentLis = new AgentListener<List<Position>>() {
    
        @Override
        public void onStarted(long seq) {
            // While positions load, both the position pane and the employee pane show waiting
            // cards, and the old groups are cleared.
            cardLayout.show("WAIT");
            waitingPane.setIndeterminate(true);

            empCardLayout.show("WAIT");
            empWaitingPane.showWaitingMode("数据加载中，请稍候...");
            empWaitingPane.setIndeterminate(true);
            
            positionGroupList.removeAll();
            positionGroupList.clear();
            positionGroupList.revalidate();
            positionGroupList.repaint();
        }
    
        @Override
        public void onSucceeded(List<Position> result, long seq) {
            if (result != null && !result.isEmpty()) {
                waitingPane.setIndeterminate(false);
    
                cardLayout.show("CONTENT");

                // Inserts a synthetic 全部 position at index 0 of the received list itself, so it is
                // the first group built.
                Position allP = new Position();
                allP.setName("全部");
                result.add(0, allP);
            	
                for (Position p : result) {
                    CellItem<Position> ci = new CellItem<Position>(p);
    
                    GroupWithCountItemPanel productTypeGroupItemPane = new GroupWithCountItemPanel();
    
                    productTypeGroupItemPane.setLeftLabelText(p.getName());
                    positionGroupList.addGroup(ci, productTypeGroupItemPane, 1000);
                    // The 全部 entry is keyed by whatever getCode returns for a new Position.
                    itemPaneMap.put(p.getCode(), productTypeGroupItemPane);
                }

                // Selects index 0 of the group list, the 全部 entry.
                positionGroupList.setSelectedGroupOrItem(positionGroupList.getGroupList().get(0));

                positionGroupList.revalidate();
                positionGroupList.repaint();

                // Passes the filled code-to-panel map so the count agent can report per-position
                // totals by key.
                statCountAgent.startStat("服务人员", itemPaneMap);
            } else {
            	// With no positions, both panes show their EMPTY messages, so the employee pane
            	// does not keep waiting.
            	waitingPane.setIndeterminate(false);
            	empWaitingPane.setIndeterminate(false);

            	generalMessagePanel1.showMessage();
            	generalMessagePanel2.showMessage();

            	cardLayout.show("EMPTY");
            	empCardLayout.show("EMPTY");
            }
        }
    
        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
        	// The position pane shows FAIL with the error, and the employee pane shows the same
        	// error in message mode on its WAIT card.
        	waitingPane.setIndeterminate(false);
        	empWaitingPane.setIndeterminate(false);

            cardLayout.show("FAIL");
            failedInfoPane.setFailedInfo(errMsg, errCode);

            empCardLayout.show("WAIT");
            empWaitingPane.showMsgMode(errMsg, errCode, 10);
        }
    };

    /**
     * The name in each callback is used as the itemPaneMap key, that is, a position code; names
     * not in the map are ignored.
     */
    private StatEmployeeOrProductCountListener statCountListener = new StatEmployeeOrProductCountListener() {

        @Override
        public void onStart(String name) {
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
                // A zero count clears the label instead of showing 0. For example, 5 shows "5" and
                // 0 shows nothing.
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
                // On failure only the loading indicator is turned off, and any previous count text
                // stays.
                nodePane.setLoadingShow(false);
            }
        }
    };
    
    /**
     * Avatar fetches are identified by job number. That number is the key into paneMap for the
     * cards and into empMap for the default-image fallback.
     */
    private ImageAgentListener imgAgentLis = new ImageAgentListener() {
    	@Override
    	public void onImageFetchStart(String id) {
    		
    	}
    	
        @Override
        public void onImageFetched(BufferedImage bi, String id) {
            // paneMap holds every card waiting under the job number; each gets the fetched image.
            List<PersonnelAvatarPanel> panes = paneMap.remove(id);
            // Null when no card is waiting under this number, for example on the second callback
            // for a job number whose list was already taken.
            if (null == panes) {
                return;
            }
            for (PersonnelAvatarPanel pane : panes) {
                if (null != bi) {
                    pane.setAvatar(bi);
                } else {
                	// A null image falls back to the default portrait. Both card builders put the
                	// employee in empMap before starting a fetch, so this lookup has an entry.
                	Employee emp = empMap.get(id);
                    BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
                    pane.setDefaultImage(b);
                }
            }
        }

        @Override
        public void onImageFetchFailed(String id, int code, String message) {
        	// Taking the list out of paneMap means each waiting card is handled once. One default
        	// image is built and shared by all of that job number's cards.
        	List<PersonnelAvatarPanel> panes = paneMap.remove(id);
        	if (null == panes) {
        	    return;
        	}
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
    private com.mitavio.ui.FailedInfoPanel failedInfoPane;
    private com.mitavio.ui.NWaitingPanel empWaitingPane;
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

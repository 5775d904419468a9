/*
 * Shows one discount group record as a card with its name, its practical price and a grid of
 * avatar panels for its service employees, and keeps that record and the shared ConsumptionContext
 * in step with user edits. A caller loads a DiscountGroupRecordWrap through
 * putDiscountGroupRecordValueToPanel, which builds one avatar panel per employee. Adding, removing
 * or re-marking employees then rewrites the record through fillDiscountGroupRecordWrap and pushes
 * the wrap back into the context. The panel does not place its popups for choosing employees or
 * editing the price; it asks its registered DiscountGroupRecordChangedListener objects to show or
 * close them at screen coordinates. Avatar images come from a local cache or arrive later through
 * GetAvatarImageAgent, and each result is matched back to its panel by the employee's job number.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.model.DiscountGroupRecordWrap;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.DiscountGroupRecord;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.agent.GetAvatarImageAgent;
import com.altarex.shop.client.agent.ImageAgentListener;
import com.altarex.shop.client.listener.QuerySelectServiceEmployeeListener;
import com.altarex.shop.client.listener.settlement.DiscountGroupRecordChangedListener;
import com.altarex.shop.client.listener.settlement.MainServiceEmpAndFamiliarEmpListener;
import com.altarex.shop.client.listener.settlement.UpdateDiscountGroupRecordListener;
import com.altarex.shop.client.ui.laf.ShadowBorder;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.laf.CloseButtonUI;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

public class DiscountGroupRecordItemComp extends javax.swing.JPanel {

    /**
     * Fetches avatars in the background. Each request is keyed by the employee's job number, and
     * imgAgentLis uses that key to find the panel the image belongs to.
     */
    private GetAvatarImageAgent getAvatarImgAgent;
    /**
     * Avatar panel for each job number, filled in initAvatarPanel and read when an image fetch
     * completes. A later panel for the same job number replaces the earlier entry, and removing a
     * panel from the grid leaves its entry in place.
     */
    private Map<String, MainServiceEmpAndFamiliarEmpPanel> empPaneMap = new HashMap<>();
    /**
     * Employee for each job number, kept beside empPaneMap so a failed or empty fetch can still
     * choose a default portrait by gender and level.
     */
    private Map<String, Employee> empMap = new HashMap<String, Employee>();
    /**
     * Employee picker popup. It is created in initUI and must exist before initAgentAndListener
     * attaches its listener.
     */
    private ChooseServiceEmployeePanel chooseServicePane = null;
    /**
     * Shared context holding the consumption's records, main service employees and familiar
     * employee; every edit made here is written through to it.
     */
    private ConsumptionContext consumptionContext = ConsumptionContext
            .getInstance();
    /**
     * Both this and discountGroupRecord stay null until putDiscountGroupRecordValueToPanel runs.
     * initPane does nothing while either is null, but removeEmp, fillDiscountGroupRecordWrap and
     * validataInfo use the record directly, so a record must be loaded before the user can
     * interact.
     */
    private DiscountGroupRecordWrap discountGroupRecordWrap;
    private DiscountGroupRecord discountGroupRecord;
    /**
     * Receivers of the popup show and close requests. The list is created in the constructor
     * before initUI runs.
     */
    private List<DiscountGroupRecordChangedListener> dgrListeners = null;

    /**
     * Look-and-feel scale factor; initUI uses it only for the width of the grid cells.
     */
    private float scale = NazcaLAFTool.getScaleFact();
    /**
     * One font glyph shared by every instance, used for the update link in both its enabled and
     * disabled states.
     */
    private static final Icon updateIcon = new NFontIcon("FOUNDATION_ICONS",
            '\uf194');
    /**
     * Price editor popup. It is created in initUI, gets its listener in initAgentAndListener, and
     * is handed the current wrap on each click of the update link.
     */
    private UpdateDiscountGroupRecordPanel updatePane = null;

    /**
     * The order of the calls matters: initComponents builds the widgets, initUI creates
     * chooseServicePane and updatePane, and initAgentAndListener attaches listeners to those two
     * panes, so running the last call earlier would throw a NullPointerException. imgAgentLis is a
     * field initializer and is already set when the constructor body runs.
     */
    public DiscountGroupRecordItemComp() {
        initComponents();
        dgrListeners = new ArrayList<>();
        initUI();
        initAgentAndListener();
    }

    private void initUI() {
        // Scales only the cell width: with a scale of 1.5 each cell is 300 by 40 pixels. This
        // replaces the 170 by 40 set in initComponents.
        nGridPane1.setPreferedGridSize(new Dimension((int) (200 * scale), 40));
        chooseServicePane = new ChooseServiceEmployeePanel();
        // A 2-pixel light gray line only under the price, replacing the empty border set in
        // initComponents.
        MatteBorder border = new MatteBorder(0, 0, 2, 0, Color.LIGHT_GRAY);
        presentTxFd.setBorder(border);
        // The close button draws only a dark gray cross, with no filled background.
        CloseButtonUI cui = new CloseButtonUI();
        cui.setPaintBG(false);
        cui.setDefaultCrossBG(Color.decode("#696969"));
        cui.setRolloverCrossBG(Color.decode("#696969"));
        cui.setShadowBG(Color.white);
        closeBtn.setUI(cui);
        closeBtn.setText("");
        // Hides the caption label above the employee grid.
        jLabel4.setVisible(false);
        ImageIcon addIcon = Jk2cloudResourceUtil.readIcon("selected-add.png");
        addLkLabel.setIcon(addIcon);
        // The same icon is used when disabled, so the add link keeps its look when
        // setPanelCompEnable turns it off.
        addLkLabel.setDisabledIcon(addIcon);
        this.setBorder(new ShadowBorder(new Insets(5, 5, 10, 5)));
        // Clears the placeholder text so the update link shows only its icon.
        updateLkLb.setText("");
        updateLkLb.setIcon(updateIcon);
        updateLkLb.setDisabledIcon(updateIcon);
        updatePane = new UpdateDiscountGroupRecordPanel();
    }

    /**
     * Loads a record wrap into the card and adds avatars for its employees. updateContext decides
     * whether the wrap is also added to ConsumptionContext. Avatars already in the grid are not
     * cleared: initPane adds only the employees that are not shown yet.
     */
    public void putDiscountGroupRecordValueToPanel(DiscountGroupRecordWrap recordWrap, boolean updateContext) {
        this.discountGroupRecordWrap = recordWrap;
        this.discountGroupRecord = recordWrap.getDiscountGroupRecord();
        if (updateContext) {
            consumptionContext.addDiscountGroupRecordWrap(recordWrap);
        }
        initPane();
        // Revalidates so the layout makes room for the avatar panels that were just added.
        this.revalidate();
        this.repaint();
    }

    /**
     * Copies the name and price from the record and adds an avatar for each non-null employee
     * whose Employee.equals matches no panel already shown. Employees in the deleted state are
     * added as well, and they are taken out again through removeEmp only while the basic
     * consumption is processing or in temporary storage. removeEmp also rewrites the record and
     * the context. The context must hold a basic consumption before this runs.
     */
    private void initPane() {
        if (discountGroupRecordWrap != null && discountGroupRecord != null) {
            cardNameLab.setText(discountGroupRecord.getDiscountGroupName());
            cardNameLab.setToolTipText(discountGroupRecord
                    .getDiscountGroupName());
            // Shown with two decimal places. fillDiscountGroupRecordWrap later parses this text
            // back into the record's practical price.
            presentTxFd.setText(FormatNumberUtil.formatDoubleToString(
                    discountGroupRecord.getPracticalPrice(), 2));
            List<Employee> delEmployees = new ArrayList<Employee>();
            if (discountGroupRecordWrap.getEmployees() != null
                    && discountGroupRecordWrap.getEmployees().size() > 0) {
                for (int i = 0; i < discountGroupRecordWrap.getEmployees()
                        .size(); i++) {
                    Employee employee = discountGroupRecordWrap.getEmployees()
                            .get(i);
                    if (employee != null) {
                        List<Employee> employees = new ArrayList<>();
                        // The list is rebuilt for each employee, so employees added earlier in
                        // this loop count as shown, and a duplicate entry in the wrap's list gets
                        // no second avatar.
                        this.getPanelObjects(employees);
                        boolean isNext = employees.contains(employee);
                        if (!isNext) {
                            this.initAvatarPanel(employee);
                            if (employee.getRecordState() == RecordState.deleted) {
                                delEmployees.add(employee);
                            }
                        }
                    }
                }
            }
            Consumption basicConsumption = consumptionContext
                    .getBasicConsumption();
            ConsumptionStatusEnum status = basicConsumption.getStatus();
            // Deleted employees are dropped from the card only in these two states; in any other
            // state they stay visible.
            if (status == ConsumptionStatusEnum.processing || status == ConsumptionStatusEnum.temporaryStorage) {
                // Removal waits until the loop above has finished because removeEmp, through
                // fillDiscountGroupRecordWrap, replaces the wrap's employee list that the loop
                // indexes into.
                for (Employee employee : delEmployees) {
                    this.removeEmp(employee);
                }
            }
        }
    }

    /**
     * Builds the avatar panel for one employee, registers it in empMap and empPaneMap by job
     * number, sets its image and its main and familiar marks, wires its click listener, and
     * appends it after the existing grid components. discountGroupRecord must already be set.
     */
    private void initAvatarPanel(final Employee emp) {
        empMap.put(emp.getJobNumber(), emp);
        final MainServiceEmpAndFamiliarEmpPanel avatarPane = new MainServiceEmpAndFamiliarEmpPanel();
        avatarPane.setEmp(emp);
        empPaneMap.put(emp.getJobNumber(), avatarPane);
        // With a portrait id, the cached 30 by 30 image is used if present; if not, a fetch starts
        // and the image arrives later in imgAgentLis. Without a portrait id, a default portrait is
        // chosen by gender and level.
        if (!StringUtil.isEmpty(emp.getHeadPortraitId())) {
            BufferedImage bi = ImageUtil.getImg(emp.getHeadPortraitId(), 30, 30);
            if (null == bi) {
                // The panel has no avatar until the fetch returns. The job number is the request
                // id that imgAgentLis uses to find this panel in empPaneMap.
                getAvatarImgAgent.startFetchImage(emp.getJobNumber(),
                        emp.getHeadPortraitId(), 30, 30, 0);
            } else {
                avatarPane.setAvatar(bi);
            }
        } else {
            BufferedImage b = Jk2cloudResourceUtil
                    .getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
            avatarPane.setDefaultImage(b);
        }
        avatarPane.setEmp(emp);
        // The main mark is set only when this job number equals the record's main service
        // employee.
        if (!StringUtil.isEmpty(discountGroupRecord.getMainServiceEmployee())
                && emp.getJobNumber().equals(
                discountGroupRecord.getMainServiceEmployee())) {
            avatarPane.setMainServiceEmp();
        }
        // The familiar mark comes from the context, not from the record.
        if (consumptionContext.getNewFamiliarEmployee() != null
                && emp.getJobNumber().equals(
                consumptionContext.getNewFamiliarEmployee()
                        .getJobNumber())) {
            avatarPane.setFamiliarEmp();
        }
        avatarPane.setMode("selectedAndClear");
        avatarPane.setCloseLbVisible(true);
        avatarPane.addMouseClickLis(new MainServiceEmpAndFamiliarEmpListener() {
            @Override
            public void onCloseMouseClick(MainServiceEmpAndFamiliarEmpPanel pane) {
                // When the removed employee was the main, the main is cleared in both the record
                // and the context. fillDiscountGroupRecordWrap then promotes the first remaining
                // avatar: with avatars A, B and C, and A as main, closing A makes B the main.
                // Closing a non-main employee leaves the main unchanged.
                nGridPane1.remove(pane);
                nGridPane1.revalidate();
                nGridPane1.repaint();
                if (!StringUtil.isEmpty(discountGroupRecord
                        .getMainServiceEmployee())
                        && emp.getJobNumber().equals(
                        discountGroupRecord.getMainServiceEmployee())) {
                    discountGroupRecord.setMainServiceEmployee(null);
                    consumptionContext
                            .setDiscountGroupRecordMainServiceEmp(
                                    discountGroupRecordWrap,
                                    null);
                }
                fillDiscountGroupRecordWrap();
                consumptionContext
                        .updateDiscountGroupRecordWrap(discountGroupRecordWrap);
                // 删除主要服务员工对应的随从员工
                if (consumptionContext.getNewFamiliarEmployee() == null) {
                    return;
                } else {
                    // If the context's new familiar employee is no longer among the service
                    // employees, the familiar falls back to the context's original familiar
                    // employee.
                    boolean flag = consumptionContext.isFamiliarExitInServiceEmps(consumptionContext.getNewFamiliarEmployee().getJobNumber());
                    if (!flag) {
                        consumptionContext.setNewOriginalFamiliarEmployee
                                (consumptionContext
                                        .getOriginalFamiliarEmployee
                                                ());
                    }
                }
            }

            @Override
            public void onMainServiceEmpChanged(
                    MainServiceEmpAndFamiliarEmpPanel pane, String empJobNumber) {
                // Clears the main mark on every avatar so that at most one is marked. This panel
                // is marked again only for a non-empty job number. An empty string stored here is
                // not null, so fillDiscountGroupRecordWrap will not pick a default main, and
                // validataInfo will report the record as missing its main.
                Component[] cList = nGridPane1.getComponents();
                for (Component c : cList) {
                    if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                        MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
                        p.clearMainServiceEmp();
                    }
                }
                if (!StringUtil.isEmpty(empJobNumber)) {
                    avatarPane.setMainServiceEmp();
                }
                discountGroupRecord.setMainServiceEmployee(empJobNumber);
                consumptionContext.setDiscountGroupRecordMainServiceEmp(
                        discountGroupRecordWrap, empJobNumber);
            }

            @Override
            public void onFamiliarEmpChanged(
                    MainServiceEmpAndFamiliarEmpPanel pane, String empJobNumber) {
                // Same single-mark rule for the familiar employee. The choice is stored in the
                // context as the new original familiar, or null when cleared; the record itself is
                // not rewritten.
                Component[] cList = nGridPane1.getComponents();
                for (Component c : cList) {
                    if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                        MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
                        p.clearFamiliarEmp();
                    }
                }
                if (!StringUtil.isEmpty(empJobNumber)) {
                    avatarPane.setFamiliarEmp();
                }
                if (StringUtil.isEmpty(empJobNumber)) {
                    consumptionContext.setNewOriginalFamiliarEmployee(null);
                } else {
                    consumptionContext.setNewOriginalFamiliarEmployee(emp);
                }
            }
        });

        avatarPane.setOpaque(false);
        // Appended after addLkLabel, so the add link stays at index 0 of the grid.
        nGridPane1.add(avatarPane);
        nGridPane1.revalidate();
        nGridPane1.repaint();
    }

    /**
     * Connects the avatar agent to imgAgentLis, and the picker and price editor popups to this
     * card. An employee checked in the picker goes through addEmp and an unchecked one through
     * removeEmp. The single-choice callback does nothing.
     */
    private void initAgentAndListener() {
        getAvatarImgAgent = new GetAvatarImageAgent();
        getAvatarImgAgent.addListener(imgAgentLis);
        chooseServicePane
                .addSearchListener(new QuerySelectServiceEmployeeListener() {
                    @Override
                    public void getSelectServiceEmployee(Employee employee,
                                                         boolean isCheck) {
                        addEmployeeToPanel(isCheck, employee);
                    }

                    @Override
                    public void getSelectServiceEmployee4Radio(
                            Employee employee, boolean isCheck) {

                    }

                    @Override
                    public void closePanel() {
                        // Listeners are asked to close the picker first, then the picker's panes
                        // are cleared.
                        fireOnChoosePanelClose(chooseServicePane);
                        chooseServicePane.removeAllPane();
                    }
                });
        updatePane.addUpdateDiscountGroupRecordListener(new UpdateDiscountGroupRecordListener() {
            @Override
            public void onCancel() {
                fireOnChoosePanelClose(updatePane);
            }

            @Override
            public void onUpdated(double totalPrice) {
                // Only the shown price changes here. The record's practical price takes this text
                // the next time fillDiscountGroupRecordWrap runs.
                presentTxFd.setText(FormatNumberUtil.formatDoubleToString(
                        totalPrice, 2));
                fireOnChoosePanelClose(updatePane);
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed"
    // desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel3 = new javax.swing.JPanel();
        cardNameLab = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        closeBtn = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        presentTxFd = new javax.swing.JTextField();
        updateLkLb = new com.mitavio.ui.JLinkLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        nGridPane1 = new com.mitavio.ui.NGridPane();
        addLkLabel = new com.mitavio.ui.JLinkLabel();

        setBackground(new java.awt.Color(255, 255, 255));

        jPanel3.setOpaque(false);

        cardNameLab.setFont(cardNameLab
                .getFont()
                .deriveFont(
                        cardNameLab.getFont().getStyle() | java.awt.Font.BOLD,
                        cardNameLab.getFont().getSize() + 3));
        // Placeholder name; initPane replaces it with the record's discount group name.
        cardNameLab.setText("烫发折扣、减免卡");
        cardNameLab.setMinimumSize(new java.awt.Dimension(12, 18));

        jPanel4.setMaximumSize(new java.awt.Dimension(32767, 20));
        jPanel4.setMinimumSize(new java.awt.Dimension(100, 20));
        jPanel4.setOpaque(false);
        jPanel4.setPreferredSize(new java.awt.Dimension(0, 20));

        closeBtn.setMargin(new java.awt.Insets(2, 2, 2, 2));
        closeBtn.setMaximumSize(new java.awt.Dimension(12, 12));
        closeBtn.setMinimumSize(new java.awt.Dimension(12, 12));
        closeBtn.setPreferredSize(new java.awt.Dimension(12, 12));
        closeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeBtnActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(
                jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout
                .setHorizontalGroup(jPanel4Layout
                        .createParallelGroup(
                                javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(
                                javax.swing.GroupLayout.Alignment.TRAILING,
                                jPanel4Layout
                                        .createSequentialGroup()
                                        .addGap(0, 0, Short.MAX_VALUE)
                                        .addComponent(closeBtn,
                                                javax.swing.GroupLayout.PREFERRED_SIZE,
                                                12,
                                                javax.swing.GroupLayout.PREFERRED_SIZE)));
        jPanel4Layout
                .setVerticalGroup(jPanel4Layout
                        .createParallelGroup(
                                javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(
                                javax.swing.GroupLayout.Alignment.TRAILING,
                                jPanel4Layout
                                        .createSequentialGroup()
                                        .addGap(8, 8, 8)
                                        .addComponent(closeBtn,
                                                javax.swing.GroupLayout.PREFERRED_SIZE,
                                                12,
                                                javax.swing.GroupLayout.PREFERRED_SIZE)));

        jLabel5.setFont(jLabel5.getFont().deriveFont(
                jLabel5.getFont().getSize() + 4f));
        jLabel5.setForeground(new java.awt.Color(255, 83, 64));
        jLabel5.setText("￥");

        // Read-only, so in this class the price text changes only through initPane and the price
        // editor's onUpdated callback.
        presentTxFd.setEditable(false);
        presentTxFd.setFont(presentTxFd
                .getFont()
                .deriveFont(
                        presentTxFd.getFont().getStyle() | java.awt.Font.BOLD,
                        presentTxFd.getFont().getSize() + 12));
        presentTxFd.setForeground(new java.awt.Color(255, 83, 64));
        // Placeholder price; initPane replaces it.
        presentTxFd.setText("50000");
        presentTxFd.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0,
                0, 0));
        presentTxFd.setCaretColor(new java.awt.Color(255, 83, 64));
        presentTxFd.setDisabledTextColor(new java.awt.Color(255, 83, 64));
        presentTxFd.setMargin(new java.awt.Insets(0, 2, 0, 2));
        presentTxFd.setMaximumSize(new java.awt.Dimension(160, 29));
        presentTxFd.setOpaque(false);

        // Placeholder text; initUI clears it and sets the icon.
        updateLkLb.setText("11");
        updateLkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateLkLbActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(
                jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout
                .setHorizontalGroup(jPanel3Layout
                        .createParallelGroup(
                                javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(
                                jPanel3Layout
                                        .createSequentialGroup()
                                        .addGap(20, 20, 20)
                                        .addComponent(cardNameLab,
                                                javax.swing.GroupLayout.PREFERRED_SIZE,
                                                0, Short.MAX_VALUE)
                                        .addGap(180, 180, 180)
                                        .addComponent(jLabel5)
                                        .addGap(0, 0, 0)
                                        .addComponent(
                                                presentTxFd,
                                                javax.swing.GroupLayout.PREFERRED_SIZE,
                                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                                javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(4, 4, 4)
                                        .addComponent(
                                                updateLkLb,
                                                javax.swing.GroupLayout.PREFERRED_SIZE,
                                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                                javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(20, 20, 20))
                        .addGroup(
                                jPanel3Layout
                                        .createSequentialGroup()
                                        .addComponent(jPanel4,
                                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                                390, Short.MAX_VALUE)
                                        .addContainerGap()));
        jPanel3Layout
                .setVerticalGroup(jPanel3Layout
                        .createParallelGroup(
                                javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(
                                jPanel3Layout
                                        .createSequentialGroup()
                                        .addComponent(jPanel4,
                                                javax.swing.GroupLayout.PREFERRED_SIZE,
                                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                                javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(0, 0, 0)
                                        .addGroup(
                                                jPanel3Layout
                                                        .createParallelGroup(
                                                                javax.swing.GroupLayout.Alignment.CENTER)
                                                        .addComponent(
                                                                cardNameLab,
                                                                javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel5)
                                                        .addComponent(
                                                                presentTxFd,
                                                                javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(
                                                                updateLkLb,
                                                                javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addGap(10, 10, 10)));

        jPanel2.setOpaque(false);

        jLabel4.setForeground(new java.awt.Color(147, 152, 155));
        // Caption that initUI hides.
        jLabel4.setText("服务人员");

        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 15, 5,
                15));
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new java.awt.BorderLayout());

        nGridPane1.setOpaque(false);
        // initUI replaces this with a width scaled by the look-and-feel factor.
        nGridPane1.setPreferedGridSize(new java.awt.Dimension(170, 40));

        addLkLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5,
                5, 5));
        addLkLabel.setText("添加服务人员");
        addLkLabel.setPreferredSize(new java.awt.Dimension(150, 40));
        addLkLabel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addLkLabelActionPerformed(evt);
            }
        });
        // Added first, so addLkLabel stays at component 0 of the grid. getPanelObjects skips index
        // 0 and casts every later component to an avatar panel.
        nGridPane1.add(addLkLabel);

        jPanel1.add(nGridPane1, java.awt.BorderLayout.CENTER);

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(
                jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout
                .setHorizontalGroup(jPanel2Layout
                        .createParallelGroup(
                                javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel1,
                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE)
                        .addGroup(
                                jPanel2Layout
                                        .createSequentialGroup()
                                        .addGap(20, 20, 20)
                                        .addComponent(jLabel4)
                                        .addContainerGap(
                                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)));
        jPanel2Layout
                .setVerticalGroup(jPanel2Layout
                        .createParallelGroup(
                                javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(
                                jPanel2Layout
                                        .createSequentialGroup()
                                        .addComponent(jLabel4)
                                        .addPreferredGap(
                                                javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(
                                                jPanel1,
                                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)
                                        .addGap(0, 0, 0)));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout
                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jPanel3, javax.swing.GroupLayout.DEFAULT_SIZE,
                        javax.swing.GroupLayout.DEFAULT_SIZE,
                        Short.MAX_VALUE)
                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE,
                        javax.swing.GroupLayout.DEFAULT_SIZE,
                        Short.MAX_VALUE));
        layout.setVerticalGroup(layout
                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(
                        layout.createSequentialGroup()
                                .addComponent(jPanel3,
                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                        javax.swing.GroupLayout.DEFAULT_SIZE,
                                        javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(
                                        javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jPanel2,
                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                        javax.swing.GroupLayout.DEFAULT_SIZE,
                                        javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(5, 5, 5)));
    }// </editor-fold>//GEN-END:initComponents

    private void closeBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_closeBtnActionPerformed
        // Only removes this record's wrap from the context; this method does not take the card out
        // of its container. The familiar fallback that follows is the same one removeEmp applies.
        consumptionContext.removeDiscountGroupRecordWrap(discountGroupRecordWrap);

        // 删除主要服务员工对应的随从员工
        if (consumptionContext.getNewFamiliarEmployee() == null) {
            return;
        } else {
            boolean flag = consumptionContext.isFamiliarExitInServiceEmps(consumptionContext.getNewFamiliarEmployee().getJobNumber());
            if (!flag) {
                consumptionContext.setNewOriginalFamiliarEmployee(consumptionContext.getOriginalFamiliarEmployee());
            }
        }
    }// GEN-LAST:event_closeBtnActionPerformed

    /**
     * Passes the picker the employees already shown, sets it to multiple choice, and asks
     * listeners to show it just below the link. A link at screen position (400, 300) with height
     * 40 places the picker at (400, 340).
     */
    private void addLkLabelActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_addLkLabelActionPerformed
        List<Employee> employees = new ArrayList<>();
        this.getPanelObjects(employees);
        chooseServicePane.initEmployee(employees);
        chooseServicePane.isRadioChoice(false);
        fireShowChooseServerEmployee(addLkLabel.getLocationOnScreen().x,
                addLkLabel.getLocationOnScreen().y + addLkLabel.getHeight());
    }// GEN-LAST:event_addLkLabelActionPerformed

    private void updateLkLbActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_updateLkLbActionPerformed
        // Hands the current wrap to the price editor and requests it below the update link, with
        // the position computed as in addLkLabelActionPerformed.
        updatePane.setRecordWrap(discountGroupRecordWrap);
        fireShowUpdatePane(
                updateLkLb.getLocationOnScreen().x,
                updateLkLb.getLocationOnScreen().y + updateLkLb.getHeight());
    }// GEN-LAST:event_updateLkLbActionPerformed

    /**
     * Appends the employees of the avatar panels to the given list in grid order, skipping index
     * 0, which holds addLkLabel. Any other component type after index 0 would make the cast throw
     * a ClassCastException.
     */
    private void getPanelObjects(List<Employee> employees) {
        Component[] cList = nGridPane1.getComponents();
        for (int i = 1; i < cList.length; i++) {
            MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) cList[i];
            employees.add(p.getEmp());
        }
    }

    public void addDiscountGroupRecordListener(
            DiscountGroupRecordChangedListener lis) {
        // Every listener added here receives all show and close requests for the picker and the
        // price editor.
        dgrListeners.add(lis);
    }

    public void removeDiscountGroupRecordListener() {
        // Clears every listener at once; there is no way to remove a single one.
        dgrListeners.clear();
    }

    /**
     * With false the card becomes read-only: the update and add links are disabled, the close
     * button is hidden, and each avatar's close label is hidden and its panel disabled.
     */
    public void setPanelCompEnable(boolean isEnable) {
        updateLkLb.setEnabled(isEnable);
        closeBtn.setVisible(isEnable);
        addLkLabel.setEnabled(isEnable);
        for (Component c : nGridPane1.getComponents()) {
            if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
                p.setCloseLbVisible(isEnable);
                p.setPanelEnable(isEnable);
            }
        }
    }

    /**
     * Rebuilds the avatars from the context's copy of this wrap. getComponents returns an array,
     * so removing panels while looping over it is fine. The wrap must be in the context list; an
     * indexOf of -1 makes get throw. Main marks come from this card's record and familiar marks
     * from the context. Unlike initPane, this does not skip null employees.
     */
    public void changeMainServerEmployee() {
        for (Component c : nGridPane1.getComponents()) {
            if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                nGridPane1.remove(c);
            }
        }
        List<DiscountGroupRecordWrap> discoungGroupRecordList = consumptionContext
                .getDiscountGroupRecordWraps();
        int idx = discoungGroupRecordList.indexOf(discountGroupRecordWrap);
        DiscountGroupRecordWrap atr = discoungGroupRecordList.get(idx);
        for (Employee emp : atr.getEmployees()) {
            this.initAvatarPanel(emp);
        }
        this.validate();
        this.repaint();
    }

    // <editor-fold defaultstate="collapsed"
    // desc="线程,内部类等">
    private ImageAgentListener imgAgentLis = new ImageAgentListener() {

        @Override
        public void onImageFetchStart(String id) {

        }

        @Override
        public void onImageFetched(BufferedImage bi, String id) {
            // The id is the job number passed to startFetchImage, so both maps hold an entry for
            // it: entries are only ever put, never removed. A null image falls back to the default
            // portrait.
            MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(id);
            if (null != bi) {
                pane.setAvatar(bi);
            } else {
                Employee emp = empMap.get(id);
                BufferedImage b = Jk2cloudResourceUtil
                        .getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
                pane.setDefaultImage(b);
            }
        }

        @Override
        public void onImageFetchFailed(String id, int code, String message) {
            // On failure the panel gets the same default portrait, chosen by gender and level, as
            // an employee without a portrait id.
            MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(id);
            Employee emp = empMap.get(id);
            BufferedImage b = Jk2cloudResourceUtil
                    .getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
            pane.setDefaultImage(b);
        }

        @Override
        public void onImageFetchProgress(String id, int cur, int total) {

        }
    };

    // </editor-fold>
    private void addEmp(Employee emp) {
        // Appends the avatar, then rewrites the record and pushes the wrap to the context. If the
        // record has no main yet, the first avatar in the grid becomes main during
        // fillDiscountGroupRecordWrap.
        this.initAvatarPanel(emp);
        this.fillDiscountGroupRecordWrap();
        consumptionContext.updateDiscountGroupRecordWrap(discountGroupRecordWrap);
    }

    private void removeEmp(Employee emp) {
        // Looks up the panel by job number, so for an employee added more than once it finds the
        // panel registered last. The rest follows the avatar close-click path: clear the main if
        // it was this employee, rewrite the record, update the context, then apply the familiar
        // fallback.
        MainServiceEmpAndFamiliarEmpPanel p = empPaneMap.get(emp
                .getJobNumber());
        nGridPane1.remove(p);
        nGridPane1.revalidate();
        nGridPane1.repaint();
        if (!StringUtil.isEmpty(discountGroupRecord.getMainServiceEmployee())
                && emp.getJobNumber()
                .equals(discountGroupRecord
                        .getMainServiceEmployee())) {
            discountGroupRecord.setMainServiceEmployee(null);
            consumptionContext
                    .setDiscountGroupRecordMainServiceEmp(
                            discountGroupRecordWrap, null);
        }
        fillDiscountGroupRecordWrap();
        consumptionContext
                .updateDiscountGroupRecordWrap(discountGroupRecordWrap);
        // 删除主要服务员工对应的随从员工
        if (consumptionContext.getNewFamiliarEmployee() == null) {
            return;
        } else {
            boolean flag = consumptionContext.isFamiliarExitInServiceEmps(consumptionContext.getNewFamiliarEmployee().getJobNumber());
            if (!flag) {
                consumptionContext.setNewOriginalFamiliarEmployee(consumptionContext.getOriginalFamiliarEmployee());
            }
        }
    }

    private void fireShowChooseServerEmployee(int x, int y) {
        // Coordinates are screen positions; each listener receives the picker itself so it can
        // place it.
        for (DiscountGroupRecordChangedListener lis : dgrListeners) {
            lis.showChooseServerEmployee(x, y, chooseServicePane);
        }
    }

    private void fireOnChoosePanelClose(JPanel pane) {
        // Used to close both the picker and the price editor, whichever pane is passed in.
        for (DiscountGroupRecordChangedListener lis : dgrListeners) {
            lis.onChoosePanelClose(pane);
        }
    }

    private void fireShowUpdatePane(int x, int y) {
        // Each listener receives the price editor so it can place it at the given screen position.
        for (DiscountGroupRecordChangedListener lis : dgrListeners) {
            lis.showCalAmountPanel(x, y, updatePane);
        }
    }

    private void addEmployeeToPanel(boolean isCheck, Employee employee) {
        // A checked toggle adds the employee; an unchecked one removes it.
        if (isCheck) {
            this.addEmp(employee);
        } else {
            this.removeEmp(employee);
        }
    }

    public void changeFamiliar() {
        // Clears the familiar mark on every avatar and marks again the one whose job number
        // matches the context's new familiar. If several match, the last in grid order is marked;
        // with no familiar set, or no match, no avatar keeps the mark.
        MainServiceEmpAndFamiliarEmpPanel pane = null;
        for (Component c : nGridPane1.getComponents()) {
            if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
                p.clearFamiliarEmp();
                if (consumptionContext.getNewFamiliarEmployee() != null
                        && p.getEmp()
                        .getJobNumber()
                        .equals(consumptionContext
                                .getNewFamiliarEmployee()
                                .getJobNumber())) {
                    pane = p;
                }
            }
        }
        if (consumptionContext.getNewFamiliarEmployee() != null
                && pane != null) {
            pane.setFamiliarEmp();
        }
    }

    /**
     * 在执行一系列更新动作后都要调用此方法，保证套餐记录对象为最新用户操作的对象
     */
    private void fillDiscountGroupRecordWrap() {
        // Blank text stores 0.00. Any other text is parsed as a double, and text that is not a
        // plain number throws a NumberFormatException.
        if (StringUtil.isEmpty(presentTxFd.getText().trim())) {
            discountGroupRecord.setPracticalPrice(0.00);
        } else {
            discountGroupRecord.setPracticalPrice(Double
                    .parseDouble(presentTxFd.getText().trim()));
        }
        // Job numbers are joined with a trailing separator: employees 001 and 002 give "001;002;",
        // and no employees give an empty string.
        String jobNumArray = "";
        List<Employee> employees = new ArrayList<>();
        this.getPanelObjects(employees);
        for (Employee employee : employees) {
            jobNumArray += employee.getJobNumber() + ";";
        }
        // The wrap's employee list becomes the panels' employees in grid order.
        discountGroupRecordWrap.setEmployees(employees);
        discountGroupRecord.setJobNumber(jobNumArray);
        // A default main is chosen only when the main is null; an empty string set by
        // onMainServiceEmpChanged is left as it is. The first avatar in grid order is marked and
        // sent to the context, and with no avatars the context's main is cleared. This branch does
        // not write the job number into discountGroupRecord.
        if (discountGroupRecord.getMainServiceEmployee() == null) {
            Component[] cList = nGridPane1.getComponents();
            MainServiceEmpAndFamiliarEmpPanel msefPane = null;
            for (Component c : cList) {
                if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
                    MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
                    msefPane = p;
                    break;
                }
            }
            if (msefPane == null) {
                discountGroupRecord.setMainServiceEmployee(null);
                consumptionContext
                        .setDiscountGroupRecordMainServiceEmp(
                                discountGroupRecordWrap, null);
            } else {
                msefPane.setMainServiceEmp();
                consumptionContext
                        .setDiscountGroupRecordMainServiceEmp(
                                discountGroupRecordWrap, msefPane
                                        .getEmp().getJobNumber());
            }
        }
        // Attaches the rewritten record to the wrap again, so the wrap returned to the context
        // carries it.
        discountGroupRecordWrap
                .setDiscountGroupRecord(discountGroupRecord);
    }

    /**
     * Returns an error message when the record's main service employee is null or empty; returns
     * null when it is set.
     */
    public String validataInfo() {
        if (StringUtil.isEmpty(discountGroupRecord.getMainServiceEmployee())) {
            return "套餐的主要服务人员不能为空";
        }
        return null;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.mitavio.ui.JLinkLabel addLkLabel;
    private javax.swing.JLabel cardNameLab;
    private javax.swing.JButton closeBtn;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private com.mitavio.ui.NGridPane nGridPane1;
    private javax.swing.JTextField presentTxFd;
    private com.mitavio.ui.JLinkLabel updateLkLb;
    // End of variables declaration//GEN-END:variables
}

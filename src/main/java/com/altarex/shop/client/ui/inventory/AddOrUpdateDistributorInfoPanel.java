/*
 * Shows a form for a supplier record (Distributor) that creates a new one, edits a given one or
 * only displays it, as chosen by the PanelOperationType passed in. The constructor builds the
 * widgets, fills them from the given Distributor, wires two save agents and an area-location
 * query, and starts that query at once. The stored location is applied only when the query
 * succeeds. Clicking OK runs infoValidata, copies the form into a Distributor with setData, and
 * starts the add or update agent. The agent listeners lock the fields while the request runs and
 * close the enclosing NInternalDiag with the agent's result on success, while Cancel closes it
 * with no result.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.common.pojo.Distributor;
import com.altarex.shop.client.agent.inventory.AddDistributorInfoAgent;
import com.altarex.shop.client.agent.inventory.UpdateDistributorInfoAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.register.AreaLocationPane;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.ValidationUtil;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.util.StringUtil;

import java.util.UUID;
import java.util.regex.Pattern;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class AddOrUpdateDistributorInfoPanel extends JPanel {

    /**
     * Fixed at construction and must be non-null, since initUI and the location query's success
     * handler call equals on it; in view mode neither OK branch runs.
     */
    private PanelOperationType operationType = null;
    /**
     * The record being shown or edited. In update mode setData writes the form into this same
     * object before the request is sent, so the caller's instance carries the edited values. In
     * add mode OK replaces it with a fresh Distributor.
     */
    private Distributor distributor = null;
    private AddDistributorInfoAgent addDistributorInfoAgent = null;
    private UpdateDistributorInfoAgent updateDistributorInfoAgent = null;

    /**
     * Creates the panel for adding, updating or viewing a distributor.
     */
    public AddOrUpdateDistributorInfoPanel(PanelOperationType operationType, Distributor distributor) {
        // Must come first: every widget field is null until initComponents creates it, and the
        // later init steps and setInfo all touch those widgets.
        initComponents();

        // Both fields are assigned before initUI and initAgentAndListener, because initUI branches
        // on operationType and the location query's success handler reads distributor to preselect
        // its location.
        this.distributor = distributor;
        this.operationType = operationType;

        initUI();
        initModel();
        initAgentAndListener();

        // Fills the text widgets only; the location is applied later by
        // getAllLocaltionAgentListener once the area list has loaded.
        setInfo();
    }

    private void initUI() {
        // Only add and update relabel the OK button. View keeps the default text, and hiding OK
        // for viewing is left to setDetailBtnEnabled.
        if(operationType.equals(PanelOperationType.add)) {
            oKCancelPane.setOKText("添加");
        } else if(operationType.equals(PanelOperationType.update)) {
            oKCancelPane.setOKText("修改");
        }
    }

    private void initModel() {

    }

    private void initAgentAndListener() {
        // The listener fields used here are set by instance initializers, which run before the
        // constructor body, so they are already non-null at this point.
        addDistributorInfoAgent = new AddDistributorInfoAgent();
        addDistributorInfoAgent.addListener(this.addDistributorInfoAgentLis);

        updateDistributorInfoAgent = new UpdateDistributorInfoAgent();
        updateDistributorInfoAgent.addListener(updateDistributorInfoAgentLis);

        oKCancelPane.addOKCancelListener(new OKCancelPanelListener() {

            @Override
            public void onOKClicked() {
                // infoValidata shows its own message and marks the bad field, so a failed check
                // just leaves the form open for correction.
                if(infoValidata()) {
                    if(operationType.equals(PanelOperationType.add)) {
                        // A new record gets a random UUID string as its id on the client; pressing
                        // OK again in add mode builds another Distributor with a different id.
                        distributor = new Distributor();
                        distributor.setId(UUID.randomUUID().toString());
                        setData(distributor);

                        addDistributorInfoAgent.setArguments(distributor);
                        addDistributorInfoAgent.start();
                    } else if(operationType.equals(PanelOperationType.update)) {
                        // Update keeps the existing id and overwrites the held object's fields in
                        // place.
                        setData(distributor);

                        updateDistributorInfoAgent.setArguments(distributor);
                        updateDistributorInfoAgent.start();
                    }
                }
            }

            @Override
            public void onCancelClicked() {
                // Cancel closes the surrounding dialog without a result; the null check lets the
                // panel be shown outside a dialog without failing here.
                NInternalDiag diag = NInternalDiag.findNInternalDiag(AddOrUpdateDistributorInfoPanel.this);
                if (diag != null) {
                    diag.hideDiag();
                }
            }

        });

        // The listener is registered before startQuery so that the query's callbacks reach it.
        locationComp.addListener(getAllLocaltionAgentListener);
        locationComp.startQuery();   //	开始查询地址信息
    }

    private void setInfo() {
        if(distributor != null) {
            // Name, contacts, both phones and memo go through StringUtil.isEmpty, while the street
            // and bank fields below are set only when non-null; either way a missing value leaves
            // the freshly created field blank.
            this.nameTxFd.setText(!StringUtil.isEmpty(distributor.getName())?distributor.getName():"");
            this.contactsTxFd.setText(!StringUtil.isEmpty(distributor.getContacts())?distributor.getContacts():"");
            this.contactsPhoneTxFd.setText(!StringUtil.isEmpty(distributor.getContactsPhone())?distributor.getContactsPhone():"");
            this.telephoneTxFd.setText(!StringUtil.isEmpty(distributor.getTelephone())?distributor.getTelephone():"");

            if(null!=distributor.getStreet()) this.streetAddrTxFd.setText(distributor.getStreet());
            if(null!=distributor.getBankOfDeposit()) this.bankOfDepositTxFd.setText(distributor.getBankOfDeposit());
            if(null!=distributor.getBankAccount()) this.bankAccountTxFd.setText(distributor.getBankAccount());

            this.memoTxAr.setText(!StringUtil.isEmpty(distributor.getMemo())?distributor.getMemo():"");
        }

    }

    /**
     * Copies trimmed form text into the target. A blank optional field is copied as an empty
     * string, so an edit can clear it; the name and an unchosen location leave the target's value
     * untouched. Call only after infoValidata has passed, so lengths and formats are already
     * checked.
     */
    private void setData(Distributor distributor) {
        // After a passed infoValidata, which rejects a blank name, this guard does not skip; for
        // example, " Acme " is stored as "Acme".
        if (!StringUtil.isEmpty(this.nameTxFd.getText().trim())) distributor.setName(this.nameTxFd.getText().trim());
        // Optional fields are copied even when blank, so clearing a field in update mode sends an
        // empty string rather than keeping the old value.
        distributor.setContacts(this.contactsTxFd.getText().trim());
        distributor.setContactsPhone(this.contactsPhoneTxFd.getText().trim());
        distributor.setTelephone(this.telephoneTxFd.getText().trim());
        // With no location chosen, the target keeps its earlier location; in add mode that is
        // whatever a new Distributor starts with.
        if(!StringUtil.isEmpty(this.locationComp.getSelectLocation())) distributor.setLocation(this.locationComp.getSelectLocation());
        distributor.setStreet(this.streetAddrTxFd.getText().trim());
        distributor.setBankOfDeposit(this.bankOfDepositTxFd.getText().trim());
        distributor.setBankAccount(this.bankAccountTxFd.getText().trim());
        distributor.setMemo(this.memoTxAr.getText().trim());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        oKCancelPane = new OKCancelPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        nameTxFd = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        contactsTxFd = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        contactsPhoneTxFd = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        telephoneTxFd = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        memoTxAr = new javax.swing.JTextArea();
        jLabel15 = new javax.swing.JLabel();
        locationComp = new AreaLocationPane();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        streetAddrTxFd = new javax.swing.JTextField();
        bankAccountTxFd = new javax.swing.JTextField();
        bankOfDepositTxFd = new javax.swing.JTextField();

        // The OK/Cancel bar is docked at the bottom of a BorderLayout, and the form fills the
        // centre inside a 10-pixel empty border.
        setLayout(new java.awt.BorderLayout());

        add(oKCancelPane, java.awt.BorderLayout.PAGE_END);

        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));

        jLabel1.setText("供应商名称：");

        jLabel2.setText("联系人：");

        jLabel3.setText("联系人电话：");

        jLabel4.setText("固定电话：");

        jLabel5.setText("所在地：");

        jLabel6.setText("备注：");

        memoTxAr.setColumns(20);
        memoTxAr.setLineWrap(true);
        memoTxAr.setRows(5);
        jScrollPane1.setViewportView(memoTxAr);

        // The red asterisk sits at the start of the first row and marks the name as the one field
        // that infoValidata requires.
        jLabel15.setForeground(new java.awt.Color(255, 0, 0));
        jLabel15.setText("*");

        jLabel7.setText("街道地址：");

        jLabel8.setText("开户银行：");

        jLabel9.setText("银行账号：");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontally, the asterisk comes first, then a column of right-aligned labels, then the
        // inputs. The first two rows split into two label/field pairs, with name and contacts
        // phone on the left and contacts and fixed telephone on the right. Location, street, bank,
        // account and memo span the full width, and locationComp prefers 475 pixels but may grow
        // without limit.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jLabel15)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel3, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel5, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel7, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel8, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel9, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel6, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(streetAddrTxFd)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(nameTxFd)
                            .addComponent(contactsPhoneTxFd))
                        .addGap(10, 10, 10)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel4, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel2, GroupLayout.Alignment.TRAILING))
                        .addGap(0, 0, 0)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(contactsTxFd)
                            .addComponent(telephoneTxFd)))
                    .addComponent(jScrollPane1)
                    .addComponent(locationComp, GroupLayout.DEFAULT_SIZE, 475, Short.MAX_VALUE)
                    .addComponent(bankAccountTxFd, GroupLayout.Alignment.TRAILING)
                    .addComponent(bankOfDepositTxFd)))
        );
        // Vertically, rows are separated by 10-pixel gaps. The first three rows are centred and
        // the rest are aligned on baseline. The memo scroll pane starts at 122 pixels and can
        // stretch, so extra height goes to the memo.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel15)
                    .addComponent(jLabel1)
                    .addComponent(nameTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(contactsTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(contactsPhoneTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(telephoneTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(locationComp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(streetAddrTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(bankOfDepositTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(bankAccountTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel6)
                        .addContainerGap(107, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE))
                )
        );

        add(jPanel1, java.awt.BorderLayout.CENTER);

    }


    /**
     * Tracks the add agent's request. Fields are disabled while it runs. A non-null result counts
     * as saved and is handed to hideDiag, so the dialog's opener receives it. A null result shows
     * a save-failed message and leaves the form open.
     */
    private AgentListener<String> addDistributorInfoAgentLis = new AgentListener<String>() {
        @Override
        public void onStarted(long seq) {
            setCompEnable(false);
            oKCancelPane.gotoWaitMode("正在保存...");
        }

        @Override
        public void onSucceeded(String result, long seq) {
            setCompEnable(true);
            if(result != null) {
                oKCancelPane.gotoSuccessMode("添加成功");
                // The dialog is looked up from this panel at the moment of success, so the panel
                // must sit inside an NInternalDiag by then.
                NInternalDiag<String, JComponent> diag = NInternalDiag.findNInternalDiag(AddOrUpdateDistributorInfoPanel.this);
                diag.hideDiag(result);
            } else {
                oKCancelPane.gotoErrorMode("保存失败");
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // Errors re-enable the fields so the user can correct them and press OK again. The
            // agent's message is shown unchanged and errCode is not used.
            setCompEnable(true);
            oKCancelPane.gotoErrorMode(errMsg);
        }
    };

    /**
     * Follows the same flow as the add listener, but for updates, with its own wait, success and
     * failure texts.
     */
    private AgentListener<String> updateDistributorInfoAgentLis = new AgentListener<String>() {
        @Override
        public void onStarted(long seq) {
            setCompEnable(false);
            oKCancelPane.gotoWaitMode("正在修改...");
        }

        @Override
        public void onSucceeded(String result, long seq) {
            setCompEnable(true);
            if(result != null) {
                oKCancelPane.gotoSuccessMode("修改成功");
                NInternalDiag<String, JComponent> diag = NInternalDiag.findNInternalDiag(AddOrUpdateDistributorInfoPanel.this);
                diag.hideDiag(result);
            } else {
                oKCancelPane.gotoErrorMode("修改失败");
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            setCompEnable(true);
            oKCancelPane.gotoErrorMode(errMsg);
        }
    };

    /**
     * Drives locationComp through the area-list query started in initAgentAndListener. It shares
     * the OK/Cancel status bar with the save agents, so their wait and error messages replace one
     * another.
     */
    private AgentListener getAllLocaltionAgentListener = new AgentListener() {
        @Override
        public void onStarted(long seq) {
            // The pane stays disabled, with its processing indicator shown, until the list
            // arrives.
            locationComp.setPaneEnabled(false);
            locationComp.setProcessingPanelVisible(true, false);
            oKCancelPane.gotoWaitMode("正在获取所在地信息...");

        }

        @Override
        public void onSucceeded(Object result, long seq) {
            // The pane is re-enabled except in view mode. The record's stored location is then
            // selected here, after the list has loaded, rather than in setInfo.
            locationComp.setPaneEnabled(!AddOrUpdateDistributorInfoPanel.this.operationType.equals(PanelOperationType.view));
            locationComp.setProcessingPanelVisible(false, false);
            oKCancelPane.gotoNormalMode();

            if(null != distributor && !StringUtil.isEmpty(distributor.getLocation()))
                locationComp.setSelectLocation(distributor.getLocation());
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // On failure the pane stays disabled and its error panel is shown; the code passed to
            // gotoErrorMode comes from the query.
            locationComp.setPaneEnabled(false);
            locationComp.setProcessingPanelVisible(false, true);	//	异常面板可见
            oKCancelPane.gotoErrorMode(errMsg, errCode);
        }
    };


    private javax.swing.JTextField bankAccountTxFd;
    private javax.swing.JTextField bankOfDepositTxFd;
    private javax.swing.JTextField contactsPhoneTxFd;
    private javax.swing.JTextField contactsTxFd;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private AreaLocationPane locationComp;
    private javax.swing.JTextArea memoTxAr;
    private javax.swing.JTextField nameTxFd;
    private OKCancelPanel oKCancelPane;
    private javax.swing.JTextField streetAddrTxFd;
    private javax.swing.JTextField telephoneTxFd;

    /**
     * Checks fields in form order and stops at the first problem, showing its message in the
     * status bar and giving that field the error style. Fields already passed are reset to normal
     * style, while later ones keep whatever style they had. Only the name is required; every other
     * field is checked only when it is non-blank after trimming. Limits count trimmed characters:
     * for example, a 65-character name fails and a 64-character name passes.
     */
    private boolean infoValidata() {
        if(StringUtil.isEmpty(this.nameTxFd.getText().trim())) {
            this.oKCancelPane.gotoErrorMode("供应商名称不能为空");
            NComponentStyleTool.errorStyle(this.nameTxFd);

            return false;
        } else {
            if(this.nameTxFd.getText().trim().length() > 64) {
                this.oKCancelPane.gotoErrorMode("供应商名称长度不能超过64个字符");
                NComponentStyleTool.errorStyle(this.nameTxFd);

                return false;
            } else {
                NComponentStyleTool.normalStyle(this.nameTxFd);
            }
        }

        if(!StringUtil.isEmpty(this.contactsTxFd.getText().trim())) {
            if(this.contactsTxFd.getText().trim().length() > 64) {
                this.oKCancelPane.gotoErrorMode("联系人长度不能超过64个字符");
                NComponentStyleTool.errorStyle(this.contactsTxFd);

                return false;
            }
        }
        NComponentStyleTool.normalStyle(this.contactsTxFd);

        if(!StringUtil.isEmpty(this.contactsPhoneTxFd.getText().trim())) {
            // A mobile number must be exactly 11 digits starting with 1: "13500000000" passes,
            // while "1350000000" (10 digits) and "23500000000" fail.
            if(!Pattern.matches("^[1][\\d][0-9]{9}$", this.contactsPhoneTxFd.getText().trim())) {
                this.oKCancelPane.gotoErrorMode("联系人电话格式有误（13500000000）");
                NComponentStyleTool.errorStyle(this.contactsPhoneTxFd);

                return false;
            }
        }
        NComponentStyleTool.normalStyle(this.contactsPhoneTxFd);

        if(!StringUtil.isEmpty(this.telephoneTxFd.getText().trim())) {
            // Length is checked before the format test in ValidationUtil.isPhoneNumber, so a
            // 16-character value reports the length message.
            if(this.telephoneTxFd.getText().trim().length() > 15) {
                this.oKCancelPane.gotoErrorMode("固定电话长度不能超过15个字符");
                NComponentStyleTool.errorStyle(this.telephoneTxFd);

                return false;
            } else {
                if(!ValidationUtil.isPhoneNumber(this.telephoneTxFd.getText().trim())) {
                    this.oKCancelPane.gotoErrorMode("固定电话格式有误");
                    NComponentStyleTool.errorStyle(this.telephoneTxFd);

                    return false;
                } else {
                    NComponentStyleTool.normalStyle(this.telephoneTxFd);
                }
            }
        } else {
            NComponentStyleTool.normalStyle(this.telephoneTxFd);
        }

        if(!StringUtil.isEmpty(this.streetAddrTxFd.getText().trim())) {
            // The street limit is 128 characters, twice the limit of the other single-line text
            // fields.
            if(this.streetAddrTxFd.getText().trim().length() > 128) {
                this.oKCancelPane.gotoErrorMode("供应商街道地址长度不能超过128个字符");
                NComponentStyleTool.errorStyle(this.streetAddrTxFd);

                return false;
            }
        }
        NComponentStyleTool.normalStyle(this.streetAddrTxFd);

        if(!StringUtil.isEmpty(this.bankOfDepositTxFd.getText().trim())) {
            if(this.bankOfDepositTxFd.getText().trim().length() > 64) {
                this.oKCancelPane.gotoErrorMode("供应商开户银行长度不能超过64个字符");
                NComponentStyleTool.errorStyle(this.bankOfDepositTxFd);

                return false;
            }
        }
        NComponentStyleTool.normalStyle(this.bankOfDepositTxFd);

        if(!StringUtil.isEmpty(this.bankAccountTxFd.getText().trim())) {
            if(this.bankAccountTxFd.getText().trim().length() > 64) {
                this.oKCancelPane.gotoErrorMode("供应商银行账号长度不能超过64个字符");
                NComponentStyleTool.errorStyle(this.bankAccountTxFd);

                return false;
            }
        }
        NComponentStyleTool.normalStyle(this.bankAccountTxFd);

        if(!StringUtil.isEmpty(this.memoTxAr.getText().trim())) {
            // The memo allows up to 512 characters, and line breaks inside a multi-line memo count
            // toward that, since trim removes only leading and trailing whitespace.
            if(this.memoTxAr.getText().trim().length() > 512) {
                this.oKCancelPane.gotoErrorMode("备注长度不能超过512个字符");
                NComponentStyleTool.errorStyle(this.memoTxAr);

                return false;
            }
        }
        NComponentStyleTool.normalStyle(this.memoTxAr);

        return true;
    }

    /**
     * Toggles enabled state while a save runs, which greys the widgets out and blocks input. It
     * does not touch editability, so fields made read-only by setDetailBtnEnabled stay
     * non-editable.
     */
    private void setCompEnable(boolean enabled) {
        this.nameTxFd.setEnabled(enabled);
        this.contactsTxFd.setEnabled(enabled);
        this.contactsPhoneTxFd.setEnabled(enabled);
        this.telephoneTxFd.setEnabled(enabled);
        this.locationComp.setPaneEnabled(enabled);
        this.streetAddrTxFd.setEnabled(enabled);
        this.bankOfDepositTxFd.setEnabled(enabled);
        this.bankAccountTxFd.setEnabled(enabled);
        this.memoTxAr.setEnabled(enabled);
    }

    /**
     * Switches the panel to read-only viewing. The text fields become non-editable but stay
     * enabled, so their text can still be selected, and the location pane is disabled. OK is
     * hidden and Cancel is relabelled to close. Because the location query's success handler sets
     * the pane's enabled state from operationType, the pane stays disabled afterwards only when
     * operationType is view.
     */
    public void setDetailBtnEnabled() {
        this.nameTxFd.setEditable(false);
        this.contactsTxFd.setEditable(false);
        this.contactsPhoneTxFd.setEditable(false);
        this.telephoneTxFd.setEditable(false);
        this.locationComp.setPaneEnabled(false);
        this.streetAddrTxFd.setEditable(false);
        this.bankOfDepositTxFd.setEditable(false);
        this.bankAccountTxFd.setEditable(false);
        this.memoTxAr.setEditable(false);

        this.oKCancelPane.setOkVisible(false);
        this.oKCancelPane.setCancelText("关闭");
    }
}

/*
 * Swing form for one customer's basic details: name, gender, birthday, mobile, WeChat, QQ, email,
 * address, memo and member labels. The operation type given to the constructor decides whether OK
 * creates a record or updates one. The constructor builds the widgets, fills them from the given
 * customer and wires OK to a chain: infoValidata checks the fields, setData copies them into the
 * customer object, and the add or update agent is started. The agents' listeners disable the
 * inputs while a request runs, show progress and result messages, and notify registered listeners.
 * After a successful add the panel switches itself to update mode, so a later OK updates the same
 * record. Member labels live as a semicolon-joined string in memberLabelStr, which the label
 * editor dialog rewrites and which is drawn as small label panels.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.MemberLabel;
import com.altarex.shop.client.agent.customer.AddCustomerInfoAgent;
import com.altarex.shop.client.agent.customer.UpdateCustomerInfoAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.layout.MemberLabelLayout;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CustomerBasicInfoOperatorListener;
import com.altarex.shop.client.listener.MemberLabelAddListener;
import com.altarex.shop.client.ui.common.MemberLabelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.util.StringUtil;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class AddOrUpdateCustomerBasicInfoPanel extends JPanel {

    /**
     * Customer being edited. It is null on a blank add form until OK creates one. Each agent
     * success replaces it with the returned object, and a failed add sets it back to null.
     */
    private Customer customer = null;
    /**
     * Chooses which agent OK starts. It flips from add to update after a successful add, so
     * pressing OK again sends the record just created to the update agent instead of adding it
     * again.
     */
    private PanelOperationType operationType = null;
    private AddCustomerInfoAgent addCustomerInfoAgent = null;
    private UpdateCustomerInfoAgent updateCustomerInfoAgent = null;
    /**
     * Label names each followed by ";", e.g. "VIP;New;", in the form stored on Customer.
     * setData2LabelPane splits it again for display, and setData writes it back trimmed.
     */
    private String memberLabelStr = "";
    /**
     * Used by setData2LabelPane to turn each stored label name back into a MemberLabel object for
     * display.
     */
    private BasicCodeDBHelper dbHelper = new BasicCodeDBHelper();
    /**
     * Synchronized so that each add, remove or contains call runs under the list's own lock. The
     * public add methods skip a listener already present.
     */
    private List<MemberLabelAddListener> memberLabelListeners = null;
    private List<CustomerBasicInfoOperatorListener> customerBasicInfoOperatorListeners = null;
    // 是否进行了客户基本信息的操作
    private boolean operatorData = false;
    /**
     * When true, a successful save hides the hosting dialog and passes it the saved customer
     * instead of showing the success message briefly.
     */
    private boolean operatorFinishedIsClose = false;
    /**
     * Hides the status message a while after a successful save. It is stopped when a new save
     * begins.
     */
    private javax.swing.Timer msgHideTimer = null;

    /**
     * Creates new form AddOrUpdateCustomerBasicInfoPanel
     */
    public AddOrUpdateCustomerBasicInfoPanel(PanelOperationType operationType, Customer customer) {
        // Must run first, because every later step reads or changes widgets created here.
        initComponents();
        this.operationType = operationType;
        this.customer = customer;
        // Both listener lists exist before the agents are wired, so a fire call always has a list
        // to iterate.
        memberLabelListeners = Collections.synchronizedList(new ArrayList<MemberLabelAddListener>());
        customerBasicInfoOperatorListeners = Collections.synchronizedList(new ArrayList<CustomerBasicInfoOperatorListener>());
        initUI();
        // Runs after initUI, so a stored gender overrides the default male selection and label
        // panels are added into the wrapping layout rather than the form's initial one.
        setInfo(customer);
        // Agents and the OK handler are wired only after the form is filled, so nothing can be
        // submitted from a half-initialised panel.
        initAgentAndListener();
    }

    private void initUI() {
        // Male is the default. setInfo changes it only for gender 0 or 1, and setData always
        // writes back the selected button, so a new customer is saved with gender 1 unless the
        // user picks the other option.
        manRBtn.setSelected(true);
        memoTxArea.setLineWrap(true);
        birthdayPic.setSelectedDate(null);
        // Digit-only documents cap QQ at 15 characters and mobile at 11. Installing a document
        // replaces any existing text, which is why this happens before setInfo fills the fields.
        qqTxt.setDocument(TextFieldLimiterFactory.createDigitalLimiter(15));
        mobileTxFd.setDocument(TextFieldLimiterFactory.createDigitalLimiter(11));
        jLabel13.setForeground(Jk2cloudShopTheme.tipsMsgColor);
        // Replaces the GroupLayout that initComponents put on memberLabelPane with a wrapping
        // label layout. The 600 starting width is overwritten by componentResized as soon as the
        // pane gets a real size.
        MemberLabelLayout layout = new MemberLabelLayout();
        layout.setAllowedWidth(600);
        memberLabelPane.setLayout(layout);
        // The BoxLayout2 replaces the GroupLayout initComponents gave this panel. Its scrollable
        // width is tied to the viewport, matching the horizontal scrollbar being switched off on
        // jScrollPane3.
        nScrollablePanel2.setLayout(new BoxLayout2(nScrollablePanel2, 1));
        nScrollablePanel2.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
    }

    private void initAgentAndListener() {
        addCustomerInfoAgent = new AddCustomerInfoAgent();
        addCustomerInfoAgent.addListener(addCustomerInfoAgentLis);
        updateCustomerInfoAgent = new UpdateCustomerInfoAgent();
        updateCustomerInfoAgent.addListener(updateCustomerInfoAgentLis);
        oKCancelPane.addOKCancelListener(new OKCancelPanelListener() {
            @Override
            public void onOKClicked() {
                // Cancels a hide still pending from an earlier save, so it cannot hide the wait or
                // error message this click is about to show.
                if (msgHideTimer != null) {
                    msgHideTimer.stop();
                }
                // Stops at the first invalid field and leaves its message showing; nothing is sent
                // unless every check passes.
                if (infoValidata()) {
                    if (operationType.equals(PanelOperationType.add)) {
                        // customer is null on a blank form or after a failed add (onFailed clears
                        // it), so a fresh object is made. Otherwise the same object, with its id,
                        // is reused.
                        if (customer == null) {
                            customer = new Customer();
                        }
                        // setData fills the same object that is handed to the agent, including a
                        // newly generated id when it has none.
                        setData(customer);
                        addCustomerInfoAgent.setArguments(customer);
                        addCustomerInfoAgent.start();
                    } else if (operationType.equals(PanelOperationType.update)) {
                        // In update mode the existing customer object is overwritten in place with
                        // the form values before being sent.
                        setData(customer);
                        updateCustomerInfoAgent.setArguments(customer);
                        updateCustomerInfoAgent.start();
                    }
                }
            }

            @Override
            public void onCancelClicked() {
                // Cancel only hides a dialog that hosts this panel. If none is found, the click
                // does nothing.
                NInternalDiag diag = NInternalDiag.findNInternalDiag(AddOrUpdateCustomerBasicInfoPanel.this);
                if (diag != null) {
                    diag.hideDiag();
                }
            }
        });
        // Keeps the label wrap width tied to the pane's actual width, so labels reflow when the
        // dialog is resized.
        memberLabelPane.addComponentListener(new ComponentListener() {

            @Override
            public void componentResized(ComponentEvent e) {
                Object source = e.getSource();
                Rectangle bounds = source != null ? ((Component) source).getBounds() : null;
                int paneW = bounds.width;
                MemberLabelLayout mLayout = (MemberLabelLayout) memberLabelPane.getLayout();
                // The wrap width stays 30 px narrower than the pane. For example, a 630 px wide
                // pane makes the labels wrap at 600 px.
                mLayout.setAllowedWidth(paneW - 30);
                // Invalidating the pane and validating the outer panel lets the new wrap width
                // change the pane's height as well as its rows.
                memberLabelPane.invalidate();
                AddOrUpdateCustomerBasicInfoPanel.this.validate();
                AddOrUpdateCustomerBasicInfoPanel.this.repaint();
            }

            @Override
            public void componentMoved(ComponentEvent e) {
            }

            @Override
            public void componentShown(ComponentEvent e) {
            }

            @Override
            public void componentHidden(ComponentEvent e) {
            }
        });
    }

    /**
     * 设置客户基础信息
     *
     * @param name 姓名
     * @param mobile 手机号
     */
    public void setCustomerInfo(String name, String mobile) {
        // Lets a caller prefill name and mobile, for example before an add. Null or empty values
        // clear the field. The customer object itself is not touched until OK.
        nameTxFd.setText(!StringUtil.isEmpty(name) ? name : "");
        mobileTxFd.setText(!StringUtil.isEmpty(mobile) ? mobile : "");
    }

    /**
     * Copies a customer into the fields. A null customer leaves the defaults from initUI.
     */
    private void setInfo(Customer customer) {
        if (customer != null) {
            nameTxFd.setText(!StringUtil.isEmpty(customer.getName()) ? customer.getName() : "");
            // Gender 0 selects the second radio button and 1 the first, the same mapping setData
            // writes back. Null or any other value keeps the current selection.
            if (customer.getGender() != null && customer.getGender() == 0) {
                woManBtn.setSelected(true);
            } else if (customer.getGender() != null && customer.getGender() == 1) {
                manRBtn.setSelected(true);
            }
            birthdayPic.setSelectedDate(customer.getBirthday() != null ? customer.getBirthday() : null);
            mobileTxFd.setText(!StringUtil.isEmpty(customer.getMobile()) ? customer.getMobile() : "");
            wechatYxFd.setText(!StringUtil.isEmpty(customer.getWechat()) ? customer.getWechat() : "");
            addressTxFd.setText(!StringUtil.isEmpty(customer.getAddress()) ? customer.getAddress() : "");
            memoTxArea.setText(customer.getMemo());
            emailTxt.setText(customer.getEmail());
            qqTxt.setText(customer.getQq());
            // The stored label string is kept as-is and drawn by looking each name up, so setData
            // writes back the same string if the labels are never edited.
            memberLabelStr = customer.getMemberLabel();
            setData2LabelPane();
        }

    }

    /**
     * 设置需要保存的顾客数据
     *
     * @param customer
     */
    private void setData(Customer customer) {

        // Name, mobile, WeChat and address are stored as null when blank after trimming. Memo, QQ
        // and email are stored trimmed, so an empty field becomes "". For example, a mobile of "
        // " becomes null, while a QQ of "" stays "".
        customer.setName(!StringUtil.isEmpty(nameTxFd.getText().trim()) ? nameTxFd.getText().trim() : null);
        if (manRBtn.isSelected()) {
            customer.setGender(1);
        } else if (woManBtn.isSelected()) {
            customer.setGender(0);
        }
        // The picker's date is stored unchanged, so clearing the picker removes the birthday.
        customer.setBirthday(birthdayPic.getSelectedDate() != null ? birthdayPic.getSelectedDate() : null);
        customer.setMobile(!StringUtil.isEmpty(mobileTxFd.getText().trim()) ? mobileTxFd.getText().trim() : null);
        customer.setWechat(!StringUtil.isEmpty(wechatYxFd.getText().trim()) ? wechatYxFd.getText().trim() : null);
        customer.setAddress(!StringUtil.isEmpty(addressTxFd.getText().trim()) ? addressTxFd.getText().trim() : null);
        customer.setMemo(memoTxArea.getText().trim());
        // An id is generated only when missing. An existing customer keeps its id, and a new one
        // gets a random UUID before the add agent sends it.
        if (StringUtil.isEmpty(customer.getId())) {
            customer.setId(UUID.randomUUID().toString());
        }
        customer.setQq(qqTxt.getText().trim());
        customer.setEmail(emailTxt.getText().trim());
        // When memberLabelStr is null (the customer had no labels and the editor was never used),
        // the customer's label field is left as it was.
        if (memberLabelStr != null) {
            customer.setMemberLabel(memberLabelStr.trim());
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        oKCancelPane = new com.altarex.shop.client.ui.common.OKCancelPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        nScrollablePanel2 = new com.mitavio.ui.NScrollablePanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        nameTxFd = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        manRBtn = new javax.swing.JRadioButton();
        woManBtn = new javax.swing.JRadioButton();
        jLabel3 = new javax.swing.JLabel();
        birthdayPic = new com.mitavio.ui.JDatePicker();
        jLabel4 = new javax.swing.JLabel();
        mobileTxFd = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        wechatYxFd = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        addressTxFd = new javax.swing.JTextField();
        // Invisible filler that grows only vertically (maximum height 32767). It sits at the top
        // of the name row in the vertical layout.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 32767));
        jLabel8 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        memoTxArea = new javax.swing.JTextArea();
        jLabel6 = new javax.swing.JLabel();
        qqTxt = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        emailTxt = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        editMemberLabelLinkLb = new com.mitavio.ui.JLinkLabel();
        jLabel13 = new javax.swing.JLabel();
        memberLabelPane = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());
        // OK/Cancel bar at the bottom; it also carries the status messages. The scrolling form
        // fills the centre.
        add(oKCancelPane, java.awt.BorderLayout.SOUTH);

        jScrollPane3.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Horizontal scrolling is switched off, so the form is expected to fit the viewport's
        // width and scroll only vertically.
        jScrollPane3.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        jLabel1.setText("姓名：");

        jLabel2.setText("性别：");

        buttonGroup1.add(manRBtn);
        manRBtn.setText("男");

        buttonGroup1.add(woManBtn);
        woManBtn.setText("女");

        jLabel3.setText("生日：");

        jLabel4.setText("手机号：");

        jLabel5.setText("微信号：");

        jLabel7.setText("地址：");

        jLabel8.setText("备注：");

        jScrollPane1.setViewportView(memoTxArea);

        jLabel6.setText("QQ：");

        jLabel9.setText("邮箱：");

        // The red asterisks sit beside the name and mobile labels, the two fields infoValidata
        // requires.
        jLabel10.setForeground(new java.awt.Color(255, 0, 0));
        jLabel10.setText("*");

        jLabel11.setForeground(new java.awt.Color(255, 0, 0));
        jLabel11.setText("*");

        jLabel12.setText("标签：");

        editMemberLabelLinkLb.setText("编辑标签");
        editMemberLabelLinkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editMemberLabelLinkLbActionPerformed(evt);
            }
        });

        // The birthday tip is one point smaller than the default label font. initUI recolours it
        // with the theme's tip colour.
        jLabel13.setFont(jLabel13.getFont().deriveFont(jLabel13.getFont().getSize()-1f));
        jLabel13.setText("<html>填写生日信息有助于您在生日当天进行营销</html>");

        memberLabelPane.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));

        // This layout is replaced in initUI by MemberLabelLayout; only the border and the 42 px
        // minimum height set here matter afterwards.
        javax.swing.GroupLayout memberLabelPaneLayout = new javax.swing.GroupLayout(memberLabelPane);
        memberLabelPane.setLayout(memberLabelPaneLayout);
        memberLabelPaneLayout.setHorizontalGroup(
            memberLabelPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        memberLabelPaneLayout.setVerticalGroup(
            memberLabelPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 42, Short.MAX_VALUE)
        );

        // Two-column grid. Name, birthday, tip and WeChat are on the left, with gender, mobile and
        // QQ beside them. Email, address, labels and memo span the full width below.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel8, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel12, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel7, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel9, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel5, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel3, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel10)
                        .addGap(1, 1, 1)
                        .addComponent(jLabel1)))
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(memberLabelPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(10, 10, 10)
                        .addComponent(editMemberLabelLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane1)
                    .addComponent(addressTxFd)
                    .addComponent(emailTxt)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(filler1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(wechatYxFd)
                            .addComponent(nameTxFd, javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(birthdayPic, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel13, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel11)
                                .addGap(1, 1, 1)
                                .addComponent(jLabel4))
                            .addComponent(jLabel2)
                            .addComponent(jLabel6))
                        .addGap(0, 0, 0)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(manRBtn)
                                .addGap(0, 0, 0)
                                .addComponent(woManBtn)
                                .addGap(0, 292, Short.MAX_VALUE))
                            .addComponent(qqTxt)
                            .addComponent(mobileTxFd))))
                .addContainerGap())
        );
        // Rows top to bottom: name beside gender, birthday beside mobile, the tip, WeChat beside
        // QQ, email, address, labels, then the memo. The memo area (at least 125 px) and the label
        // pane take any spare height.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(filler1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(1, 1, 1)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                            .addComponent(jLabel1)
                            .addComponent(nameTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel10)))
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                        .addComponent(manRBtn)
                        .addComponent(woManBtn)
                        .addComponent(jLabel2)))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(mobileTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11)
                    .addComponent(birthdayPic, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addComponent(jLabel13, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(wechatYxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(qqTxt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(emailTxt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(addressTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel12)
                    .addComponent(editMemberLabelLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(memberLabelPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel8)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Replaced by BoxLayout2 in initUI, so the 799×380 gaps here only shape the panel until
        // then.
        javax.swing.GroupLayout nScrollablePanel2Layout = new javax.swing.GroupLayout(nScrollablePanel2);
        nScrollablePanel2.setLayout(nScrollablePanel2Layout);
        nScrollablePanel2Layout.setHorizontalGroup(
            nScrollablePanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 799, Short.MAX_VALUE)
            .addGroup(nScrollablePanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(nScrollablePanel2Layout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(0, 0, 0)))
        );
        nScrollablePanel2Layout.setVerticalGroup(
            nScrollablePanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 380, Short.MAX_VALUE)
            .addGroup(nScrollablePanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(nScrollablePanel2Layout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(0, 0, 0)))
        );

        jScrollPane3.setViewportView(nScrollablePanel2);

        add(jScrollPane3, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * 点击标签编辑链接弹窗
     */
    private void editMemberLabelLinkLbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_editMemberLabelLinkLbActionPerformed
        // memberLabelAddListener forwards labels created inside the editor to this panel's own
        // listeners.
        EditorMemberLabelPanel pane = new EditorMemberLabelPanel();
        pane.addMemberLabelAddListener(memberLabelAddListener);
        // The current string is passed in so the editor can show the labels already chosen.
        pane.setMemberLabel(memberLabelStr);   //回显内容
        NInternalDiag dialog = new NInternalDiag("编辑标签", null, pane, 1000, 600);
        dialog.setResizable(true);
        dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The returned value is treated as the chosen Set of MemberLabel. A null result leaves
        // memberLabelStr and the displayed labels unchanged.
        Object selected = dialog.showInternalDiag(getRootPane());
        if (selected != null) {
            Set<MemberLabel> labSet = (Set<MemberLabel>) selected;
            StringBuffer sb = new StringBuffer();
            // Each name is followed by ";". For example, {VIP, New} becomes "VIP;New;", in
            // whatever order the set iterates. The trailing ";" produces no empty entry when
            // split, because String.split drops trailing empty strings.
            for (MemberLabel memberLabel : labSet) {
                sb.append(memberLabel.getName()).append(";");
            }
            String labelsStr = sb.toString();
            memberLabelStr = labelsStr;
            // Drawn straight from the returned objects, with no database lookup.
            setMemberLabelData2LabelPane(labSet);
        }
    }//GEN-LAST:event_editMemberLabelLinkLbActionPerformed

    /**
     * 回显标签
     */
    private void setData2LabelPane() {
        // The string is split on ";" and each piece is looked up by code, so "A;B;" gives the
        // lookups "A" and "B". Pieces with no match are skipped, and a null or empty string leaves
        // the pane empty.
        memberLabelPane.removeAll();
        if (!StringUtil.isEmpty(memberLabelStr)) {
            String[] labels = memberLabelStr.split(";");
            for (String label : labels) {
                MemberLabelPanel pane = new MemberLabelPanel();
                MemberLabel memberLabel = (MemberLabel) dbHelper.getBasicCodeByCode(MemberLabel.class, label);
                if (memberLabel != null) {
                    pane.setLabel(memberLabel);
                    memberLabelPane.add(pane);
                }
            }
        }
        // After removeAll and re-adding children, the pane is invalidated and the panel
        // revalidated and repainted so the new label panels actually appear.
        memberLabelPane.invalidate();
        validate();
        repaint();
    }

    /**
     * 显示数据到标签面板
     *
     * @param set 标签数据集
     */
    private void setMemberLabelData2LabelPane(Set<MemberLabel> set) {
        // Same rebuild as setData2LabelPane, but from label objects already in hand. Null entries
        // and a null or empty set leave nothing in the pane.
        memberLabelPane.removeAll();
        if (set != null && set.size() > 0) {
            for (MemberLabel memberLabel : set) {
                MemberLabelPanel pane = new MemberLabelPanel();
                if (memberLabel != null) {
                    pane.setLabel(memberLabel);
                    memberLabelPane.add(pane);
                }
            }
        }
        memberLabelPane.invalidate();
        validate();
        repaint();
    }

    private void scheduleMsgHide() {
        // One-shot 1500 ms timer that hides the message label. Each call makes a new timer and
        // keeps it in msgHideTimer, so the next OK click can stop it.
        msgHideTimer = new javax.swing.Timer(1500, new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                oKCancelPane.getMsgLabel().setVisible(false);
            }
        });
        msgHideTimer.setRepeats(false);
        msgHideTimer.start();
    }

    /**
     * Listener for the add agent. Start disables the inputs and shows a wait message; success or
     * failure re-enables them and reports.
     */
    private AgentListener<Customer> addCustomerInfoAgentLis = new AgentListener<Customer>() {

        @Override
        public void onStarted(long seq) {
            setBtnEnabled(false);
            oKCancelPane.gotoWaitMode("正在添加...");
        }

        @Override
        public void onSucceeded(Customer result, long seq) {
            setBtnEnabled(true);
            // customer is replaced and listeners are notified before result is checked, so they
            // also receive null when a success call carries no customer.
            customer = result;
            fireOnOperatorCustomerBasicInfo(customer);
            if (result != null) {
                operatorData = true;     //进行了操作
                oKCancelPane.gotoSuccessMode("添加成功");
                oKCancelPane.getOKButton().setEnabled(true);
                oKCancelPane.getCancelButton().setEnabled(true);
                // From here on OK runs the update agent on the returned customer, so a second
                // click does not create a duplicate.
                operationType = PanelOperationType.update;
                if (operatorFinishedIsClose) {
                    // With close-on-finish set, the hosting dialog is hidden and given the saved
                    // customer as its result.
                    NInternalDiag<Customer, JComponent> diag = NInternalDiag.findNInternalDiag(AddOrUpdateCustomerBasicInfoPanel.this);
                    diag.hideDiag(result);
                } else {
                    //一段时间之后消息将被隐藏
                    scheduleMsgHide();
                }
            } else {
                oKCancelPane.gotoErrorMode("添加失败");
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            setBtnEnabled(true);
            oKCancelPane.gotoErrorMode(errMsg);
            // A failed add drops the customer and tells listeners with null. The next OK then
            // builds a new Customer with a new id.
            customer = null;
            fireOnOperatorCustomerBasicInfo(customer);
        }
    };
    /**
     * Mirrors the add listener, but leaves operationType unchanged. On failure it keeps the
     * current customer and notifies no one.
     */
    private AgentListener<Customer> updateCustomerInfoAgentLis = new AgentListener<Customer>() {

        @Override
        public void onStarted(long seq) {
            setBtnEnabled(false);
            oKCancelPane.gotoWaitMode("正在修改...");
        }

        @Override
        public void onSucceeded(Customer result, long seq) {
            setBtnEnabled(true);
            // Listeners get the returned customer, or null if the agent reported success without
            // one.
            customer = result;
            fireOnOperatorCustomerBasicInfo(customer);
            if (result != null) {
                operatorData = true;   //进行了操作
                oKCancelPane.gotoSuccessMode("修改成功");
                oKCancelPane.getOKButton().setEnabled(true);
                oKCancelPane.getCancelButton().setEnabled(true);
                if (operatorFinishedIsClose) {
                    NInternalDiag<Customer, JComponent> diag = NInternalDiag.findNInternalDiag(AddOrUpdateCustomerBasicInfoPanel.this);
                    diag.hideDiag(result);
                } else {
                    //一段时间之后消息将被隐藏
                    scheduleMsgHide();
                }
            } else {
                oKCancelPane.gotoErrorMode("修改失败");
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            setBtnEnabled(true);
            oKCancelPane.gotoErrorMode(errMsg);
        }
    };

    /**
     * Checks run in a fixed order: name, mobile, WeChat, address, memo, email, birthday. It
     * returns false at the first failure after showing its message and error-styling that field.
     * Fields that pass are reset to normal style; fields after a failure keep their previous
     * style.
     */
    private boolean infoValidata() {
        if (StringUtil.isEmpty(nameTxFd.getText().trim())) {
            oKCancelPane.gotoErrorMode("顾客姓名不能为空");
            NComponentStyleTool.errorStyle(nameTxFd);
            return false;
        } else if (nameTxFd.getText().trim().length() > 64) {
            oKCancelPane.gotoErrorMode("顾客姓名长度不能超过64个字符");
            NComponentStyleTool.errorStyle(nameTxFd);
            return false;
        } else {
            NComponentStyleTool.normalStyle(nameTxFd);
        }
        //手机号码必填
        if (StringUtil.isEmpty(mobileTxFd.getText().trim())) {
            oKCancelPane.gotoErrorMode("手机号码不能为空");
            NComponentStyleTool.errorStyle(mobileTxFd);
            return false;
        } else if (!StringUtil.isEmpty(mobileTxFd.getText().trim()) && !CommonValidationTool.isMobile(mobileTxFd.getText().trim())) {
            oKCancelPane.gotoErrorMode("手机号码格式有误");
            NComponentStyleTool.errorStyle(mobileTxFd);
            return false;
        } else {
            NComponentStyleTool.normalStyle(mobileTxFd);
        }
        // Blank is allowed. Only a trimmed value longer than 64 characters fails.
        if (!StringUtil.isEmpty(wechatYxFd.getText().trim()) && wechatYxFd.getText().trim().length() > 64) {
            oKCancelPane.gotoErrorMode("微信号长度不能超过64个字符");
            NComponentStyleTool.errorStyle(wechatYxFd);
            return false;
        } else {
            NComponentStyleTool.normalStyle(wechatYxFd);
        }
        // Address allows up to 128 trimmed characters and memo, checked next, up to 512.
        if (!StringUtil.isEmpty(addressTxFd.getText().trim()) && addressTxFd.getText().trim().length() > 128) {
            oKCancelPane.gotoErrorMode("地址长度不能超过128个字符");
            NComponentStyleTool.errorStyle(addressTxFd);
            return false;
        } else {
            NComponentStyleTool.normalStyle(addressTxFd);
        }
        if (!StringUtil.isEmpty(memoTxArea.getText().trim()) && memoTxArea.getText().trim().length() > 512) {
            oKCancelPane.gotoErrorMode("备注长度不能超过512个字符");
            NComponentStyleTool.errorStyle(memoTxArea);
            return false;
        } else {
            NComponentStyleTool.normalStyle(memoTxArea);
        }
        // Email is optional, so a blank field skips the pattern check and its styling.
        if (!StringUtil.isEmpty(emailTxt.getText().trim())) {
            if (!Pattern.matches("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$", emailTxt.getText().trim())) {
                oKCancelPane.gotoErrorMode("邮箱格式不正确");
                NComponentStyleTool.errorStyle(emailTxt);
                return false;
            } else {
                NComponentStyleTool.normalStyle(emailTxt);
            }
        }
        // Both dates are formatted and re-parsed as yyyy-MM-dd to drop the time of day. A birthday
        // of today at any hour therefore equals today's midnight and passes, while tomorrow fails.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        if (birthdayPic.getSelectedDate() != null) {
            try {
                Long birthDate = df.parse(df.format(birthdayPic.getSelectedDate())).getTime();
                Long nowDate = df.parse(df.format(new Date())).getTime();
                if (birthDate <= nowDate) {
                    NComponentStyleTool.normalStyle(birthdayPic);
                } else {
                    oKCancelPane.gotoErrorMode("生日不能大于当前日期");
                    NComponentStyleTool.errorStyle(birthdayPic);
                    return false;
                }
            } catch (ParseException ex) {
                Logger.getLogger(AddOrUpdateCustomerBasicInfoPanel.class.getName()).log(Level.SEVERE, null, ex);
                return true;
            }
        }
        return true;
    }

    /**
     * 提交时按钮设置不可点击
     *
     * @param enabled 是否可点击
     */
    private void setBtnEnabled(boolean enabled) {
        // Covers only the inputs and the label link. The OK and Cancel buttons are not touched
        // here, and the success handlers re-enable them explicitly.
        nameTxFd.setEnabled(enabled);
        manRBtn.setEnabled(enabled);
        woManBtn.setEnabled(enabled);
        birthdayPic.setEnabled(enabled);
        mobileTxFd.setEnabled(enabled);
        wechatYxFd.setEnabled(enabled);
        addressTxFd.setEnabled(enabled);
        editMemberLabelLinkLb.setEnabled(enabled);
        memoTxArea.setEnabled(enabled);
        qqTxt.setEnabled(enabled);
        emailTxt.setEnabled(enabled);
    }

    /**
     * Relays each label the editor dialog reports as added to listeners registered on this panel.
     */
    private MemberLabelAddListener memberLabelAddListener = new MemberLabelAddListener() {
        @Override
        public void onAddMemberLabel(MemberLabel memberLabel) {
            fireOnAddMemberLabel(memberLabel);
        }
    };

    /**
     * Adding a listener already present does nothing, so it is notified at most once per event.
     */
    public void addMemberLabelAddListener(MemberLabelAddListener lis) {
        if (!memberLabelListeners.contains(lis)) {
            memberLabelListeners.add(lis);
        }
    }

    /**
     * Removing a listener that is not registered does nothing.
     */
    public void removeMemberLabelAddListener(MemberLabelAddListener lis) {
        if (memberLabelListeners.contains(lis)) {
            memberLabelListeners.remove(lis);
        }
    }

    private void fireOnAddMemberLabel(MemberLabel memberLabel) {
        // Listeners are called in registration order, on the thread that fires the event.
        for (MemberLabelAddListener lis : memberLabelListeners) {
            lis.onAddMemberLabel(memberLabel);
        }
    }

    public void addCustomerBasicInfoOperatorListener(CustomerBasicInfoOperatorListener lis) {
        if (!customerBasicInfoOperatorListeners.contains(lis)) {
            customerBasicInfoOperatorListeners.add(lis);
        }
    }

    public void removeCustomerBasicInfoOperatorListener(CustomerBasicInfoOperatorListener lis) {
        if (customerBasicInfoOperatorListeners.contains(lis)) {
            customerBasicInfoOperatorListeners.remove(lis);
        }
    }

    /**
     * Called from the add listener's success and failure paths and the update listener's success
     * path. It passes the saved customer, or null after a failed add.
     */
    private void fireOnOperatorCustomerBasicInfo(Customer customer) {
        for (CustomerBasicInfoOperatorListener lis : customerBasicInfoOperatorListeners) {
            lis.onOperatorCustomerBasicInfo(customer);
        }
    }

    /**
     * Becomes true once any add or update returns a customer and is never reset. A caller can
     * check it after the dialog closes to see whether anything was saved.
     */
    public boolean isOperatorData() {
        return operatorData;
    }

    /**
     * Takes effect at the next successful save, so set it before the user presses OK.
     */
    public void setOperatorFinishedIsClose(boolean operatorFinishedIsClose) {
        this.operatorFinishedIsClose = operatorFinishedIsClose;
    }

    public void setCancleBtnText(String msg) {
        // Only changes the Cancel button's text; the button still just hides the hosting dialog.
        oKCancelPane.setCancelText(msg);
    }

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JTextField addressTxFd;
    /**
     * A null selected date means no birthday; validation then skips the date check.
     */
    private com.mitavio.ui.JDatePicker birthdayPic;
    private javax.swing.ButtonGroup buttonGroup1;
    private com.mitavio.ui.JLinkLabel editMemberLabelLinkLb;
    private javax.swing.JTextField emailTxt;
    private javax.swing.Box.Filler filler1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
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
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JRadioButton manRBtn;
    /**
     * Holds one MemberLabelPanel per shown label. Both rebuild methods clear it first, so it never
     * shows stale labels.
     */
    private javax.swing.JPanel memberLabelPane;
    private javax.swing.JTextArea memoTxArea;
    private javax.swing.JTextField mobileTxFd;
    private com.mitavio.ui.NScrollablePanel nScrollablePanel2;
    private javax.swing.JTextField nameTxFd;
    /**
     * Hosts OK and Cancel and shows wait, success and error messages. scheduleMsgHide hides its
     * message label after a successful save.
     */
    private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPane;
    private javax.swing.JTextField qqTxt;
    private javax.swing.JTextField wechatYxFd;
    private javax.swing.JRadioButton woManBtn;
    // End of variables declaration//GEN-END:variables
}

/*
 * Shows a Swing form in an internal dialog that either creates a customer discount config or edits
 * an existing one, and returns the saved config to the caller. showMe records the mode and fills
 * the form: fixed defaults in add mode, or the stored values through initData in update mode.
 * Pressing OK runs checkFigure, then setDiscountCoupon copies the fields into a config, which goes
 * to the add or update agent. The agent listeners lock the form while the request runs and, on
 * success, close the dialog with the returned config, which becomes showMe's result. Two list
 * panes open picker dialogs for services and takeaway items. Their listeners keep the chosen
 * lists, the ';'-joined id strings and two flags in fields that setDiscountCoupon and checkFigure
 * read later.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.customer.AddCustomerDiscountConfigAgent;
import com.altarex.shop.client.agent.customer.UpdateCustomerDiscountConfigAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.ui.common.SpecialListPane;
import com.altarex.shop.client.ui.service.SelectSellInventoryPane;
import com.altarex.shop.client.ui.service.SelectServerProjectPane;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.GenerateNumberUtil;
import com.altarex.shop.client.util.JTextFieldLimit;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.ui.JDatePicker;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * The fields below hold the state shared by showMe, initData, the picker listeners and the OK
 * handler. Calls in one dialog session depend on what earlier calls left in them.
 */
public class AddOrUpdateCustomerDiscountPanel extends JPanel {

    /**
     * Unit suffix for discountTxt. It is the only border whose district code changes at run time:
     * the radio handlers and initData switch it between "折" and "元" to match the selected type.
     */
    private RightDefaultValueTextFieldBorder border = new RightDefaultValueTextFieldBorder();
    /**
     * Wrapped only around the four money fields: consumptionPriceTxt, sellPriceTxFd,
     * minChargeMoneyTxFd and storedMoneyTxFd.
     */
    private RightDefaultValueTextFieldBorder yuanborder = new RightDefaultValueTextFieldBorder();
    /**
     * Wrapped only around numberTxt, with district code "次".
     */
    private RightDefaultValueTextFieldBorder countborder = new RightDefaultValueTextFieldBorder();
    /**
     * Plain 3-pixel padding. The radio handlers restore it on discountTxt before wrapping the
     * field with border again, so each switch starts from the same base.
     */
    private EmptyBorder emptyBorder = (EmptyBorder) BorderFactory.createEmptyBorder(3, 3, 3, 3);
    /**
     * Null until showMe sets it. The OK handler and setDiscountCoupon test only for add and treat
     * every other value as update.
     */
    private PanelOperationType opType = null;
    /**
     * The current service selection. It is handed to the picker as its preselection, and each
     * non-null picker result replaces it.
     */
    private List<ServerInfo> curServerProjectList = null;
    /**
     * The current takeaway selection, handled the same way as the service selection.
     */
    private List<Inventory> curSelectInventoryWarpList = null;
    /**
     * The ';'-joined service numbers sent as the coupon's server number. The default "all" pairs
     * with the placeholder entry that showMe adds in add mode, and "" appears after picking only
     * items that have no number.
     */
    private String serverNumStr = "all";
    /**
     * The ';'-joined inventory ids sent as the coupon's inventory id, with the same default and
     * empty cases as serverNumStr.
     */
    private String inventoryWarpStr = "all";
    /**
     * Starts false and is only ever set to true in this class: by showMe in add mode, by initData,
     * or by a non-empty picker result.
     */
    private boolean isInventoryEmpty = false;
    /**
     * Same lifecycle as isInventoryEmpty, for the service pane.
     */
    private boolean isServerProjectEmpty = false;
    /**
     * Added to jPanel4 in every edition, unlike inventoryListPane. Its contents are replaced by
     * showMe, initData and serverlistenser.
     */
    private SpecialListPane serverListPane = new SpecialListPane("适用服务项目列表", "",new ArrayList<String>());
    /**
     * Built in every edition, but initUI places it on screen only outside the popular edition.
     */
    private SpecialListPane inventoryListPane = new SpecialListPane("适用外卖列表", "",new ArrayList<String>());
    /**
     * Created once in initAgentLis and reused for every OK press. The config is set on it
     * immediately before start.
     */
    private AddCustomerDiscountConfigAgent addAgent = null;
    /**
     * The config passed to showMe. In update mode, setDiscountCoupon writes the form into this
     * same object before it is sent.
     */
    private CustomerDiscountConfig customerDiscount;
    /**
     * Created once with addAgent, and used only when opType is not add.
     */
    private UpdateCustomerDiscountConfigAgent updateAgent = null;
    /**
     * Null until setCustomerID is called. Only add mode reads it.
     */
    private String customerID;
    /**
     * The widgets must exist before initUI styles them. The stored-value rows start hidden and
     * appear only when the stored-value box is ticked.
     */
    public AddOrUpdateCustomerDiscountPanel() {
        initComponents();
        initUI();
        setMinChargeMoneyVisible(false);
        // Wired last, because the listeners refer to widgets and fields that the steps above have
        // prepared.
        initAgentLis();
    }

    /**
     * In add mode this id is copied onto the new config, so it must be set before OK is pressed.
     */
    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    /**
     * Builds the add or update dialog, fills it and returns whatever the dialog hands back. On
     * success that is the config passed to hideDiag by the agent listeners. opType must be add or
     * update, because only those two branches create the dialog. In update mode item is edited in
     * place and sent back as is.
     */
    public CustomerDiscountConfig showMe(JComponent parent, PanelOperationType opType, CustomerDiscountConfig item) {
        this.customerDiscount = item;
        this.opType = opType;
        NInternalDiag<CustomerDiscountConfig,JComponent> diag = null;
        // Only add and update create a dialog, so the calls after this if-else need one of the
        // two.
        if (opType == PanelOperationType.add) {
            diag = new NInternalDiag<>("添加优惠", this);
            // The OK button label follows the mode, and so do the wait and success texts in the
            // matching agent listener.
            oKCancelPanel1.setOKText("添加");
            // In add mode both selections start as a single "all" entry shown as "全适用". Both flags
            // are set, so the "all" default strings are sent unless the user picks something else.
            this.curServerProjectList = new ArrayList<>();
            // This placeholder becomes the service picker's preselection the first time the picker
            // is opened.
            this.curServerProjectList.add(new ServerInfo("all"));
            if (curServerProjectList != null && !curServerProjectList.isEmpty()) {
                List<String> serverNameList = new ArrayList<>();
                serverNameList.add("全适用");
                serverListPane.generateData(serverNameList);
                isServerProjectEmpty = true;
            }
            this.curSelectInventoryWarpList = new ArrayList<>();
            // An Inventory carrying the id "all" mirrors the service placeholder for the takeaway
            // list.
            Inventory inventory = new Inventory();
            inventory.setInventoryId("all");
            this.curSelectInventoryWarpList.add(inventory);
            if (curSelectInventoryWarpList != null && !curSelectInventoryWarpList.isEmpty()) {
                List<String> inventryNameList = new ArrayList<>();
                inventryNameList.add("全适用");
                isInventoryEmpty = true;
                inventoryListPane.generateData(inventryNameList);
            }
            // discountTxt gets its unit suffix here because initData, which does this in update
            // mode, is not called in add mode.
            Border tb = discountTxt.getBorder();
            if (tb != null) {
                discountTxt.setBorder(new CompoundBorder(tb, border));
            } else {
                discountTxt.setBorder(border);
            }
            // Add mode starts on the discount radio, which initComponents selects, so the rate
            // unit is shown first.
            border.setDistrictCode("折");
        } else if (opType == PanelOperationType.update) {
            diag = new NInternalDiag<>("修改优惠", this);
            oKCancelPanel1.setOKText("修改");
            // The sale price field and the stored-value box are locked for the whole update
            // dialog. initData below still fills in their values.
            sellPriceTxFd.setEnabled(false);
            stroedValueCkBox.setEnabled(false);
            // initData also shows the stored-value rows when the config is flagged as stored
            // value. Those rows stay hidden otherwise.
            initData(customerDiscount);
        }
        // The title-bar close button is offered next to Cancel. Both close the dialog without
        // passing a config to hideDiag.
        diag.setCloseButtonVisible(true);
        diag.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The config the success listeners pass to hideDiag is what this call hands back. The
        // cancel handler calls hideDiag with no argument.
        return diag.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_PREFERED);
    }

    /**
     * Loads a stored config into the form. It leaves the field states matching what
     * setDiscountCoupon would read back.
     */
    private void initData(CustomerDiscountConfig curDiscountCoupon) {
        // The rate is shown through toString, so 8.5 appears as "8.5". The abatement below goes
        // through FormatNumberUtil instead.
        if (curDiscountCoupon.getDiscount() != null) {
            // Calling setSelected in code does not fire the radio's action listener, so its
            // handler does not clear the text set next.
            jRadioButton1.setSelected(true);
            discountTxt.setText(curDiscountCoupon.getDiscount().toString());
            jLabel11.setText("折扣：");
            Border tb = discountTxt.getBorder();
            if (tb != null) {
                discountTxt.setBorder(new CompoundBorder(tb, border));
            } else {
                discountTxt.setBorder(border);
            }
            border.setDistrictCode("折");
        }
        // If a config carried both a discount and an abatement, this block runs second, so the
        // form shows the abatement.
        if (curDiscountCoupon.getAbatement() != null) {
            jRadioButton2.setSelected(true);
            discountTxt.setText(FormatNumberUtil.formatDoubleToString(curDiscountCoupon.getAbatement(),2));
            jLabel11.setText("减免金额：");
            Border tb = discountTxt.getBorder();
            if (tb != null) {
                discountTxt.setBorder(new CompoundBorder(tb, border));
            } else {
                discountTxt.setBorder(border);
            }
            border.setDistrictCode("元");
        }
        // A null name is shown as an empty field. checkFigure then refuses to save until a name is
        // entered.
        nameTxt.setText(curDiscountCoupon.getName());
        // A null count gives an empty field, which matches the unlimited box ticked further down.
        numberTxt.setText(curDiscountCoupon.getNumber() == null ? "" : curDiscountCoupon.getNumber().toString());
        // A null deadline leaves the picker empty. jCheckBox2 is ticked for that case below.
        jDatePicker1.setSelectedDate(curDiscountCoupon.getTimeLimit());
        jDatePicker2.setSelectedDate(curDiscountCoupon.getArrivalTime());
        // A null consumption price is shown empty. setDiscountCoupon turns empty text back into
        // null, so the value round-trips.
        consumptionPriceTxt.setText(curDiscountCoupon.getConsumptionPrice() == null ? "" : FormatNumberUtil.formatDoubleToString(curDiscountCoupon.getConsumptionPrice(),2));
        // The memo is shown and later saved as it is, without trimming.
        jTextArea1.setText(curDiscountCoupon.getMemo());

        // Each builder collects ids with a ';' after each one. The trailing separator is cut off
        // after the loops.
        StringBuilder serverNumsb = new StringBuilder();
        StringBuilder inventoryIdsb = new StringBuilder();
        // A copy of the config's list is kept, so a later non-empty selection in the listener
        // empties only the copy and leaves the config's list intact.
        curServerProjectList = curDiscountCoupon.getServerInfoList() == null ? null : new ArrayList<>(curDiscountCoupon.getServerInfoList());
        // Only a non-empty stored list replaces the pane contents and sets the flag. A null or
        // empty list leaves both unchanged, so on a fresh panel the coupon is later sent with a
        // null server number.
        if (curServerProjectList != null && !curServerProjectList.isEmpty()) {
            List<String> serverNameList = new ArrayList<>();
            for (ServerInfo serverInfo : curServerProjectList) {
                // Every item adds a name, even one with no number, so the list of names and the
                // number string can differ in count.
                serverNameList.add(serverInfo.getName());
                if(!StringUtil.isEmpty(serverInfo.getServerNum())) {
                    serverNumsb.append(serverInfo.getServerNum() + ";");
                }
            }
            serverListPane.generateData(serverNameList);
            isServerProjectEmpty = true;
            if(!StringUtil.isEmpty(serverNumsb.toString())) {
                // Numbers are joined with ";" and the trailing separator is dropped, e.g. "S1" and
                // "S2" give "S1;S2". If no item has a number, serverNumStr keeps its previous
                // value, which is "all" on a fresh panel.
                this.serverNumStr = serverNumsb.toString().substring(0, serverNumsb.toString().length() - 1);
            }
        }
        // Copied for the same reason as the service list. The config's own list is never handed to
        // the picker.
        curSelectInventoryWarpList = curDiscountCoupon.getSelectInventoryList() == null ? null : new ArrayList<>(curDiscountCoupon.getSelectInventoryList());
        if (curSelectInventoryWarpList != null && !curSelectInventoryWarpList.isEmpty()) {
            List<String> inventryNameList = new ArrayList<>();
            for (Inventory inventory : curSelectInventoryWarpList){
                // Items without an id still show their product name in the pane.
                inventryNameList.add(inventory.getProductName());
                if(!StringUtil.isEmpty(inventory.getInventoryId())) {
                    inventoryIdsb.append(inventory.getInventoryId() + ";");
                }
            }
            if(!StringUtil.isEmpty(inventoryIdsb.toString())) {
                this.inventoryWarpStr = inventoryIdsb.toString().substring(0, inventoryIdsb.toString().length() - 1);
            }
            isInventoryEmpty = true;
            inventoryListPane.generateData(inventryNameList);
        }

        // A null count means unlimited uses and a null deadline means long-term. The checkbox
        // handlers produce these nulls by clearing the fields.
        if (curDiscountCoupon.getNumber() == null) {
            jCheckBox1.setSelected(true);
            numberTxt.setEnabled(false);
        } else {
            jCheckBox1.setSelected(false);
            numberTxt.setEnabled(true);
        }
        if (curDiscountCoupon.getTimeLimit() == null) {
            jCheckBox2.setSelected(true);
            jDatePicker1.setEnabled(false);
        } else {
            jCheckBox2.setSelected(false);
            jDatePicker1.setEnabled(true);
        }

        // The sale price is shown even though its field is locked in update mode. checkFigure
        // still reads it.
        sellPriceTxFd.setText(curDiscountCoupon.getSellPrice() == null ? "" : FormatNumberUtil.formatDoubleToString(curDiscountCoupon.getSellPrice(),2));
        // setSelected does not fire the checkbox action. The rows are therefore shown explicitly
        // below, and the balance is not overwritten by a copy of the sale price.
        stroedValueCkBox.setSelected(curDiscountCoupon.isStoredValue());
        if (curDiscountCoupon.isStoredValue()) {
            setMinChargeMoneyVisible(true);
            // A null minimum is shown as an empty field. An empty minimum goes back out as 0 if
            // the form is saved.
            minChargeMoneyTxFd.setText(curDiscountCoupon.getMinRechargeMoney() == null ? "" : FormatNumberUtil.formatDoubleToString(curDiscountCoupon.getMinRechargeMoney(),2));
            // A missing balance is shown as "0" rather than left blank.
            storedMoneyTxFd.setText(curDiscountCoupon.getStoredMoney() == null ? "0" : FormatNumberUtil.formatDoubleToString(curDiscountCoupon.getStoredMoney(),2));
        }
    }

    /**
     * Called once from the constructor after initComponents. It adds what the layout code does not
     * set: text limits, unit suffix borders, enabled states that follow the checkboxes, and the
     * list panes with their listeners.
     */
    private void initUI() {
        // Both pickers start empty. Only initData puts dates into them.
        jDatePicker1.setSelectedDate(null);
        jDatePicker2.setSelectedDate(null);
        // Caps the memo at 512 characters. Setting a new document discards any text, which is
        // harmless because the area is still empty here.
        jTextArea1.setDocument(new JTextFieldLimit(512));
        // Caps the name at 64 characters.
        nameTxt.setDocument(new JTextFieldLimit(64));
        // Nine digits at most (999999999) stay below Integer.MAX_VALUE, so parseInt on a
        // digit-only value cannot overflow.
        numberTxt.setDocument(new JTextFieldLimit(9));

        // The existing frame stays outside and the suffix is drawn inside it. The same pattern is
        // used for every suffixed field below.
        Border consumptionPriceBd = consumptionPriceTxt.getBorder();
        if (consumptionPriceBd != null) {
            consumptionPriceTxt.setBorder(new CompoundBorder(consumptionPriceBd, yuanborder));
        } else {
            consumptionPriceTxt.setBorder(yuanborder);
        }
        // yuanborder is one instance shared by four fields, so its district code is a single
        // setting for all of them. Setting "元" again further down changes nothing.
        yuanborder.setDistrictCode("元");
        consumptionPriceTxt.setHorizontalAlignment(JTextField.RIGHT);

        Border numberBd = numberTxt.getBorder();
        if (numberBd != null) {
            numberTxt.setBorder(new CompoundBorder(numberBd, countborder));
        } else {
            numberTxt.setBorder(countborder);
        }
        countborder.setDistrictCode("次");
        numberTxt.setHorizontalAlignment(JTextField.RIGHT);

        // Both boxes are ticked in initComponents, so a fresh form starts with the count field and
        // the deadline picker disabled.
        if (jCheckBox1.isSelected()) {
            numberTxt.setEnabled(false);
        } else {
            numberTxt.setEnabled(true);
        }
        if (jCheckBox2.isSelected()) {
            jDatePicker1.setEnabled(false);
        } else {
            jDatePicker1.setEnabled(true);
        }

        // Replaces the BoxLayout2 that initComponents gave jPanel4 with one built for jPanel4 and
        // the argument 1.
        jPanel4.setLayout(new BoxLayout2(jPanel4, 1));
        jPanel4.add(serverListPane);
        // The takeaway list is offered only outside the popular edition. In that edition
        // inventoryWarpStr keeps its default or loaded value and is still sent.
        if (!SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())) {
            jPanel4.add(inventoryListPane);
        }
        // Both panes get their labels, even when the takeaway pane is not added to the panel.
        serverListPane.setLabelV(true, "选择适用服务");
        inventoryListPane.setLabelV(true, "选择适用外卖");

        Border sellPriceBd = sellPriceTxFd.getBorder();
        if (sellPriceBd != null) {
            sellPriceTxFd.setBorder(new CompoundBorder(sellPriceBd, yuanborder));
        } else {
            sellPriceTxFd.setBorder(yuanborder);
        }
        yuanborder.setDistrictCode("元");
        sellPriceTxFd.setHorizontalAlignment(JTextField.RIGHT);

        Border minChargeBd = minChargeMoneyTxFd.getBorder();
        if (minChargeBd != null) {
            minChargeMoneyTxFd.setBorder(new CompoundBorder(minChargeBd, yuanborder));
        } else {
            minChargeMoneyTxFd.setBorder(yuanborder);
        }
        yuanborder.setDistrictCode("元");
        minChargeMoneyTxFd.setHorizontalAlignment(JTextField.RIGHT);

        Border storedMoneyBd = storedMoneyTxFd.getBorder();
        if (minChargeBd != null) {
            storedMoneyTxFd.setBorder(new CompoundBorder(storedMoneyBd, yuanborder));
        } else {
            storedMoneyTxFd.setBorder(yuanborder);
        }
        yuanborder.setDistrictCode("元");
        storedMoneyTxFd.setHorizontalAlignment(JTextField.RIGHT);


        // Each pane reports to its own listener, and that listener opens the matching picker
        // dialog.
        serverListPane.addListener(serverlistenser);
        inventoryListPane.addListener(inventorylistenser);
    }

    /**
     * Shows or hides the minimum recharge and balance rows together. Hiding does not clear them;
     * setDiscountCoupon decides by the checkbox, not by visibility.
     */
    private void setMinChargeMoneyVisible(boolean visible) {
        jLabel14.setVisible(visible);
        minChargeMoneyTxFd.setVisible(visible);
        storedMoneyLbl.setVisible(visible);
        storedMoneyTxFd.setVisible(visible);
    }

    /**
     * Each agent keeps a single listener for the panel's lifetime, and the OK handler chooses
     * which agent to start from opType.
     */
    private void initAgentLis() {
        addAgent = new AddCustomerDiscountConfigAgent();
        addAgent.addListener(addDiscountCouponAgentLis);
        updateAgent = new UpdateCustomerDiscountConfigAgent();
        updateAgent.addListener(updateDiscountCouponAgentLis);
        // OK validates, builds and sends the config. Cancel closes the dialog without starting
        // either agent.
        oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
            @Override
            public void onOKClicked() {
                // Nothing is sent unless every check passes; checkFigure has already shown the
                // first error.
                if (checkFigure()) {
                    if (opType == PanelOperationType.add) {
                        // A fresh config is built on every OK press in add mode. A retry after a
                        // failed add therefore sends a newly generated id.
                        CustomerDiscountConfig discountCoupon = new CustomerDiscountConfig();
                        // In add mode the id is generated on the client before the request is
                        // made.
                        discountCoupon.setId(GenerateNumberUtil.generateDiscountCouponNum());
                        discountCoupon.setCustomerId(customerID);
                        // setDiscountCoupon fills the object and returns it, so this passes the
                        // new config itself.
                        addAgent.setCustomerDiscount(setDiscountCoupon(discountCoupon));
                        addAgent.start();
                    } else {
                        // The config given to showMe is changed in place before it is sent. The
                        // caller's object holds the edited values even if the update then fails.
                        updateAgent.setCustomerDiscount((setDiscountCoupon(customerDiscount)));
                        updateAgent.start();
                    }
                }
            }

            @Override
            public void onCancelClicked() {
                // The dialog is found from this panel. hideDiag without a value closes it, and the
                // form's contents are discarded.
                NInternalDiag<ServerInfo, JComponent> diag = NInternalDiag.findNInternalDiag(AddOrUpdateCustomerDiscountPanel.this);
                diag.hideDiag();
            }
        });
    }

    /**
     * Copies the form into the given config and returns that same object. It relies on checkFigure
     * having passed, since otherwise the parse calls throw NumberFormatException on bad text.
     */
    private CustomerDiscountConfig setDiscountCoupon(CustomerDiscountConfig discountCoupon) {
        // An empty field leaves discount and abatement as they already are on the config.
        // checkFigure rejects an empty field before this method runs.
        if (!StringUtil.isEmpty(discountTxt.getText().trim())) {
            // Exactly one of discount and abatement stays set: the one matching the selected type.
            // The other is cleared.
            if (jRadioButton1.isSelected()) {
                discountCoupon.setDiscount(Double.parseDouble(discountTxt.getText().trim()));
                discountCoupon.setAbatement(null);
            } else if (jRadioButton2.isSelected()) {
                discountCoupon.setAbatement(Double.parseDouble(discountTxt.getText().trim()));
                discountCoupon.setDiscount(null);
            }
        }
        // The name is trimmed before saving, and checkFigure has already rejected a name that is
        // only blanks.
        discountCoupon.setName(nameTxt.getText().trim());
        if (!StringUtil.isEmpty(numberTxt.getText().trim())) {
            discountCoupon.setNumber(Integer.parseInt(numberTxt.getText().trim()));
        } else {
            discountCoupon.setNumber(null);
        }
        // The picker values go out unchanged, and a null value stands for an empty picker.
        discountCoupon.setTimeLimit(jDatePicker1.getSelectedDate());
        discountCoupon.setArrivalTime(jDatePicker2.getSelectedDate());
        // In add mode these are "all" unless a picker was used. In update mode they are the ids
        // that initData joined, or "all" when the loaded items carry none.
        discountCoupon.setServerNum(serverNumStr);
        discountCoupon.setInventoryId(inventoryWarpStr);
        // An empty consumption price is saved as null, not 0.
        if (!StringUtil.isEmpty(consumptionPriceTxt.getText().trim())) {
            discountCoupon.setConsumptionPrice(Double.parseDouble(consumptionPriceTxt.getText().trim()));
        } else {
            discountCoupon.setConsumptionPrice(null);
        }
        // The memo is the only text value that is not trimmed.
        discountCoupon.setMemo(jTextArea1.getText());
        // In update mode the sale price and the stored-value flag are not written, so the values
        // loaded into customerDiscount are kept. Their fields are locked in that mode.
        if (opType == PanelOperationType.add) {
            if (StringUtil.isEmpty(sellPriceTxFd.getText().trim())) {
                discountCoupon.setSellPrice(null);
            } else {
                discountCoupon.setSellPrice(Double.parseDouble(sellPriceTxFd.getText().trim()));
            }
            // The flag follows the checkbox, not whether the rows are visible.
            discountCoupon.setStoredValue(stroedValueCkBox.isSelected());
            if (stroedValueCkBox.isSelected()) {
                if (StringUtil.isEmpty(storedMoneyTxFd.getText().trim())) {
                    discountCoupon.setStoredMoney(null);
                } else {
                    // For example, a sale price of "99.00" copied into the balance when the box
                    // was ticked, and then left unchanged, is saved here as 99.0.
                    discountCoupon.setStoredMoney(Double.parseDouble(storedMoneyTxFd.getText().trim()));
                }
                if (StringUtil.isEmpty(minChargeMoneyTxFd.getText().trim())) {
                    // An empty minimum recharge is saved as 0, while an empty balance is saved as
                    // null.
                    discountCoupon.setMinRechargeMoney(0d);
                } else {
                    // For example, "50" becomes 50.0. checkFigure has already passed this text
                    // through isDouble2.
                    discountCoupon.setMinRechargeMoney(Double.parseDouble(minChargeMoneyTxFd.getText().trim()));
                }
            } else {
                // Without stored value both amounts are cleared, so no balance from a loaded
                // config is sent.
                discountCoupon.setStoredMoney(null);
                discountCoupon.setMinRechargeMoney(null);
            }
        } else {
            if (stroedValueCkBox.isSelected()) {
                if (StringUtil.isEmpty(storedMoneyTxFd.getText().trim())) {
                    discountCoupon.setStoredMoney(null);
                } else {
                    discountCoupon.setStoredMoney(Double.parseDouble(storedMoneyTxFd.getText().trim()));
                }
                if (StringUtil.isEmpty(minChargeMoneyTxFd.getText().trim())) {
                    // Same rule as in add mode: an empty minimum becomes 0 and an empty balance
                    // becomes null.
                    discountCoupon.setMinRechargeMoney(0d);
                } else {
                    discountCoupon.setMinRechargeMoney(Double.parseDouble(minChargeMoneyTxFd.getText().trim()));
                }
            } else {
                discountCoupon.setStoredMoney(null);
                discountCoupon.setMinRechargeMoney(null);
            }
        }
        // The flags start false and turn true only once a list has been filled in a pane. While a
        // flag is still false the coupon goes out with no service number, replacing the string set
        // above.
        if (!isServerProjectEmpty) {
            discountCoupon.setServerNum(null);
        }
        if (!isInventoryEmpty) {
            discountCoupon.setInventoryId(null);
        }
        return discountCoupon;
    }

    /**
     * Checks fields in display order and stops at the first failure, marking that field and
     * showing its message. Fields that pass are reset to normal style. Returns true only when
     * every check passes.
     */
    private boolean checkFigure() {
        // discountTxt is checked first. Its messages start with jLabel11's text, so they name
        // whichever type is currently selected.
        if (StringUtil.isEmpty(discountTxt.getText().trim())) {
            // The message is the type label without its trailing full-width colon, e.g. "减免金额："
            // gives "减免金额" followed by the error text.
            oKCancelPanel1.gotoErrorMode(jLabel11.getText().substring(0, jLabel11.getText().length() - 1) + "不能为空");
            NComponentStyleTool.errorStyle(discountTxt);
            return false;
        } else if (!CommonValidationTool.isDouble2(discountTxt.getText().trim())) {
            oKCancelPanel1.gotoErrorMode(jLabel11.getText().substring(0, jLabel11.getText().length() - 1) + "应该填写整数或2位小数");
            NComponentStyleTool.errorStyle(discountTxt);
            return false;
        } else if (jRadioButton1.isSelected()) {
            if (Double.parseDouble(discountTxt.getText().trim())>10) {
                oKCancelPanel1.gotoErrorMode(jLabel11.getText().substring(0, jLabel11.getText().length() - 1) + "应该填写小于等于10的整数或2位小数");
                NComponentStyleTool.errorStyle(discountTxt);
                return false;
            } else {
                NComponentStyleTool.normalStyle(discountTxt);
            }
        } else {
            NComponentStyleTool.normalStyle(discountTxt);
        }
        // A name made only of blanks counts as empty after trimming.
        if (StringUtil.isEmpty(nameTxt.getText().trim())) {
            oKCancelPanel1.gotoErrorMode("优惠名称不能为空");
            NComponentStyleTool.errorStyle(nameTxt);
            return false;
        } else {
            NComponentStyleTool.normalStyle(nameTxt);
        }

        // With unlimited unticked, an empty count is rejected before its format is checked.
        if (!jCheckBox1.isSelected()) {
            if (StringUtil.isEmpty(numberTxt.getText().trim())) {
                oKCancelPanel1.gotoErrorMode("有效次数不能为空");
                NComponentStyleTool.errorStyle(numberTxt);
                return false;
            } else {
                NComponentStyleTool.normalStyle(numberTxt);
            }
        }
        // This runs even when the unlimited box is ticked, but ticking clears the field, so the
        // check is then skipped.
        if (!StringUtil.isEmpty(numberTxt.getText().trim())) {
            // The message asks for an integer above 0. For example, "3" passes, and
            // isPositiveInteger decides whether "0" fails.
            if (!CommonValidationTool.isPositiveInteger(numberTxt.getText().trim())) {
                oKCancelPanel1.gotoErrorMode("有效次数应该填写大于0的整数");
                NComponentStyleTool.errorStyle(numberTxt);
                return false;
            } else {
                NComponentStyleTool.normalStyle(numberTxt);
            }
        }
        // With long-term unticked, a deadline must be picked.
        if (!jCheckBox2.isSelected()) {
            if (jDatePicker1.getSelectedDate() == null) {
                oKCancelPanel1.gotoErrorMode("截止日期不能为空");
                NComponentStyleTool.errorStyle(jDatePicker1);
                return false;
            } else {
                NComponentStyleTool.normalStyle(jDatePicker1);
            }
        }
        // The deadline must lie after the moment of saving. A past date is rejected even when
        // initData loaded it from a stored config.
        if (jDatePicker1.getSelectedDate() != null) {
            if (jDatePicker1.getSelectedDate().before(new Date())) {
                oKCancelPanel1.gotoErrorMode("截止日期应大于当前时间");
                NComponentStyleTool.errorStyle(jDatePicker1);
                return false;
            } else {
                NComponentStyleTool.normalStyle(jDatePicker1);
            }
        }
        // The arrival time is optional. When it is set, it must also lie after the time OK is
        // pressed.
        if (jDatePicker2.getSelectedDate() != null) {
            if (jDatePicker2.getSelectedDate().before(new Date())) {
                oKCancelPanel1.gotoErrorMode("到店时间应大于当前时间");
                NComponentStyleTool.errorStyle(jDatePicker2);
                return false;
            } else {
                NComponentStyleTool.normalStyle(jDatePicker2);
            }
        }
        // The consumption price has no emptiness check of its own, so isDouble2 alone decides
        // whether blank text passes. setDiscountCoupon saves blank as null.
        if (!CommonValidationTool.isDouble2(consumptionPriceTxt.getText().trim())) {
            oKCancelPanel1.gotoErrorMode("适用金额应该填写整数或2位小数");
            NComponentStyleTool.errorStyle(consumptionPriceTxt);
            return false;
        } else {
            NComponentStyleTool.normalStyle(consumptionPriceTxt);
        }
        // The sale price is required in both modes. In update mode the field is locked and holds
        // whatever initData loaded.
        if (StringUtil.isEmpty(sellPriceTxFd.getText().trim())) {
            oKCancelPanel1.gotoErrorMode("售价不能为空");
            NComponentStyleTool.errorStyle(sellPriceTxFd);
            return false;
        } else if (!CommonValidationTool.isDouble2(sellPriceTxFd.getText().trim())) {
            oKCancelPanel1.gotoErrorMode("售价应该填写整数或2位小数");
            NComponentStyleTool.errorStyle(sellPriceTxFd);
            return false;
        } else {
            NComponentStyleTool.normalStyle(sellPriceTxFd);
        }
        // This is checked even while the stored-value rows are hidden, so text left in the field
        // must still be valid.
        if (!CommonValidationTool.isDouble2(minChargeMoneyTxFd.getText().trim())) {
            oKCancelPanel1.gotoErrorMode("最低充值金额应该填写整数或2位小数");
            NComponentStyleTool.errorStyle(minChargeMoneyTxFd);
            return false;
        } else {
            NComponentStyleTool.normalStyle(minChargeMoneyTxFd);
        }
        // The balance format is checked only when the field is not blank. A blank balance is saved
        // as null.
        if (!StringUtil.isEmpty(storedMoneyTxFd.getText().trim())) {
            Double.parseDouble(sellPriceTxFd.getText().trim());
            if (!CommonValidationTool.isDouble2(storedMoneyTxFd.getText().trim())) {
                oKCancelPanel1.gotoErrorMode("余额应该填写整数或2位小数");
                NComponentStyleTool.errorStyle(storedMoneyTxFd);
                return false;
            } else {
                NComponentStyleTool.normalStyle(storedMoneyTxFd);
            }
        }
        // Both strings become empty only after the user confirms selections whose items carry no
        // ids. Since the defaults are "all", an untouched form passes. At least one of the two
        // must name something.
        if(StringUtil.isEmpty(serverNumStr) && StringUtil.isEmpty(inventoryWarpStr)){
            oKCancelPanel1.gotoErrorMode("适用服务和适用外卖只能一个为“不适用”");
            return false;
        }
        return true;
    }

    /**
     * Creates every widget and lays them out: the form on the left of a split pane, a scrolling
     * container for the list panes on the right, and the OK/cancel bar at the bottom.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new ButtonGroup();
        oKCancelPanel1 = new OKCancelPanel();
        jPanel1 = new JPanel();
        jSplitPane1 = new JSplitPane();
        jPanel2 = new JPanel();
        jRadioButton1 = new JRadioButton();
        jLabel3 = new JLabel();
        jLabel10 = new JLabel();
        jDatePicker2 = new JDatePicker();
        jDatePicker1 = new JDatePicker();
        jLabel6 = new JLabel();
        jLabel5 = new JLabel();
        jLabel4 = new JLabel();
        jLabel1 = new JLabel();
        jLabel7 = new JLabel();
        jRadioButton2 = new JRadioButton();
        numberTxt = new JTextField();
        nameTxt = new JTextField();
        jLabel11 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        jCheckBox2 = new JCheckBox();
        discountTxt = new JTextField();
        consumptionPriceTxt = new JTextField();
        jCheckBox1 = new JCheckBox();
        jLabel2 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        sellPriceTxFd = new JTextField();
        stroedValueCkBox = new JCheckBox();
        jLabel14 = new JLabel();
        minChargeMoneyTxFd = new JTextField();
        jLabel15 = new JLabel();
        storedMoneyLbl = new JLabel();
        storedMoneyTxFd = new JTextField();
        jPanel3 = new JPanel();
        jScrollPane3 = new JScrollPane();
        jPanel4 = new JPanel();

        setLayout(new BorderLayout());

        add(oKCancelPanel1, BorderLayout.SOUTH);

        jPanel1.setLayout(new BorderLayout());

        // The divider starts at 420 pixels. A resize weight of 0.5 shares any extra width equally
        // between the two sides.
        jSplitPane1.setDividerLocation(420);
        jSplitPane1.setResizeWeight(0.5);

        // Both type radios share one group, so selecting one deselects the other. Discount is the
        // default.
        buttonGroup1.add(jRadioButton1);
        jRadioButton1.setSelected(true);
        jRadioButton1.setText("折扣");
        jRadioButton1.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));
        jRadioButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButton1ActionPerformed(evt);
            }
        });

        jLabel3.setText("优惠名称：");

        jLabel10.setText("备注：");

        // The large maximum width lets the picker stretch across the field column, and its height
        // stays at 21.
        jDatePicker2.setMaximumSize(new Dimension(32767, 21));
        jDatePicker2.setMinimumSize(new Dimension(86, 21));
        jDatePicker2.setPreferredSize(new Dimension(89, 21));

        jLabel6.setText("到店时间：");

        jLabel5.setText("截止日期：");

        jLabel4.setText("剩余次数：");

        jLabel1.setText("类型：");

        jLabel7.setText("适用消费金额：");

        buttonGroup1.add(jRadioButton2);
        jRadioButton2.setText("减免");
        jRadioButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButton2ActionPerformed(evt);
            }
        });

        numberTxt.setHorizontalAlignment(JTextField.RIGHT);
        numberTxt.setMinimumSize(new Dimension(100, 21));

        // The name field can grow in width but not beyond 21 pixels in height.
        nameTxt.setMaximumSize(new Dimension(Integer.MAX_VALUE, 21));

        jLabel11.setText("折扣：");

        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(2);
        jScrollPane1.setViewportView(jTextArea1);

        // Long-term starts ticked, so a new coupon has no deadline until the box is unticked and a
        // date is picked.
        jCheckBox2.setSelected(true);
        jCheckBox2.setText("长期有效");
        jCheckBox2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBox2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBox2ActionPerformed(evt);
            }
        });

        discountTxt.setHorizontalAlignment(JTextField.RIGHT);

        consumptionPriceTxt.setHorizontalAlignment(JTextField.RIGHT);

        // Unlimited also starts ticked, so a new coupon has no count until the box is unticked.
        jCheckBox1.setSelected(true);
        jCheckBox1.setText("不限次数");
        jCheckBox1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBox1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBox1ActionPerformed(evt);
            }
        });

        // The red asterisks mark the type value, the name and the sale price, which are the fields
        // checkFigure always requires.
        jLabel2.setForeground(new Color(255, 0, 0));
        jLabel2.setText("*");

        jLabel8.setForeground(new Color(255, 0, 0));
        jLabel8.setText("*");

        jLabel9.setText("售价：");

        sellPriceTxFd.setHorizontalAlignment(JTextField.RIGHT);

        stroedValueCkBox.setText("同时储值");
        stroedValueCkBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        stroedValueCkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stroedValueCkBoxActionPerformed(evt);
            }
        });

        jLabel14.setText("最低充值金额：");

        minChargeMoneyTxFd.setHorizontalAlignment(JTextField.RIGHT);

        jLabel15.setForeground(new Color(255, 0, 0));
        jLabel15.setText("*");

        storedMoneyLbl.setText("余额：");

        // Horizontally there is one column of right-aligned labels and one column of fields. The
        // vertical group pairs them into rows.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGap(14, 14, 14)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel10, GroupLayout.Alignment.TRAILING)
                                        .addComponent(storedMoneyLbl, GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabel14, GroupLayout.Alignment.TRAILING)
                                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                                .addComponent(jLabel15)
                                                .addGap(1, 1, 1)
                                                .addComponent(jLabel9))
                                        .addComponent(jLabel7, GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabel6, GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabel5, GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabel4, GroupLayout.Alignment.TRAILING)
                                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                                .addComponent(jLabel8)
                                                .addGap(0, 0, 0)
                                                .addComponent(jLabel3))
                                        .addComponent(jLabel1, GroupLayout.Alignment.TRAILING))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane1)
                                        .addComponent(storedMoneyTxFd)
                                        .addComponent(minChargeMoneyTxFd)
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addComponent(sellPriceTxFd)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(stroedValueCkBox))
                                        .addComponent(consumptionPriceTxt)
                                        .addComponent(jDatePicker2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addComponent(jDatePicker1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(jCheckBox2))
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addComponent(numberTxt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(jCheckBox1))
                                        .addComponent(nameTxt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addComponent(jRadioButton1)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(jRadioButton2)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(jLabel2)
                                                .addGap(1, 1, 1)
                                                .addComponent(jLabel11)
                                                .addGap(0, 0, 0)
                                                .addComponent(discountTxt)))
                                .addContainerGap())
        );
        // From top to bottom: type, name, count, deadline, arrival time, consumption price, sale
        // price, minimum recharge, balance and memo. The memo area takes any extra height.
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(jLabel1)
                                        .addComponent(jRadioButton1)
                                        .addComponent(jRadioButton2)
                                        .addComponent(jLabel2)
                                        .addComponent(jLabel11)
                                        .addComponent(discountTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(10, 10, 10)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(jLabel8)
                                        .addComponent(jLabel3)
                                        .addComponent(nameTxt, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(numberTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jCheckBox1)
                                        .addComponent(jLabel4))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(jDatePicker1, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jCheckBox2)
                                        .addComponent(jLabel5, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jDatePicker2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel7)
                                        .addComponent(consumptionPriceTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(sellPriceTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel9)
                                        .addComponent(jLabel15)
                                        .addComponent(stroedValueCkBox))
                                .addGap(10, 10, 10)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(minChargeMoneyTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel14))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(storedMoneyLbl)
                                        .addComponent(storedMoneyTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel10)
                                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 216, Short.MAX_VALUE))
                                .addContainerGap())
        );

        jSplitPane1.setLeftComponent(jPanel2);

        // The right side scrolls, so many selected items in the list panes do not grow the dialog.
        jScrollPane3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jPanel4.setLayout(new BoxLayout2());
        jScrollPane3.setViewportView(jPanel4);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // The right side fills with the scroll pane, preferably 520 pixels wide and 569 pixels
        // high.
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 520, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jScrollPane3, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 569, Short.MAX_VALUE)
        );

        jSplitPane1.setRightComponent(jPanel3);

        jPanel1.add(jSplitPane1, BorderLayout.CENTER);

        add(jPanel1, BorderLayout.CENTER);

    }//GEN-END:initComponents

    /**
     * Switches discountTxt to entering a rate, with its unit suffix and label.
     */
    private void jRadioButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRadioButton1ActionPerformed
        // The border is reset to plain padding first. Wrapping the current border on every click
        // would nest one more CompoundBorder each time.
        discountTxt.setBorder(emptyBorder);
        Border tb = discountTxt.getBorder();
        if (tb != null) {
            discountTxt.setBorder(new CompoundBorder(tb, border));
        } else {
            discountTxt.setBorder(border);
        }
        border.setDistrictCode("折");
        // This label text also prefixes checkFigure's messages. It must keep its one-character
        // trailing colon, because that character is cut off there.
        jLabel11.setText("折扣：");
        // Switching type clears the value, so a rate is never read back as an amount or the
        // reverse.
        discountTxt.setText("");
    }//GEN-LAST:event_jRadioButton1ActionPerformed

    /**
     * Mirror of the discount handler, for a fixed amount in currency.
     */
    private void jRadioButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRadioButton2ActionPerformed
        discountTxt.setBorder(emptyBorder);
        Border tb = discountTxt.getBorder();
        if (tb != null) {
            discountTxt.setBorder(new CompoundBorder(tb, border));
        } else {
            discountTxt.setBorder(border);
        }
        border.setDistrictCode("元");
        // The trailing full-width colon is kept for the same reason as in the discount handler.
        jLabel11.setText("减免金额：");
        discountTxt.setText("");
    }//GEN-LAST:event_jRadioButton2ActionPerformed

    /**
     * Unticking only enables the picker. The date stays empty until one is chosen, and checkFigure
     * requires it in that state.
     */
    private void jCheckBox2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCheckBox2ActionPerformed
        if (jCheckBox2.isSelected()) {
            jDatePicker1.setEnabled(false);
            // Ticking long-term clears the date so it is saved as null, which initData reads back
            // as long-term.
            jDatePicker1.setSelectedDate(null);
        } else {
            jDatePicker1.setEnabled(true);
        }
    }//GEN-LAST:event_jCheckBox2ActionPerformed

    private void jCheckBox1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCheckBox1ActionPerformed
        if (jCheckBox1.isSelected()) {
            numberTxt.setEnabled(false);
            // Ticking unlimited clears the count so it is saved as null, which initData reads back
            // as unlimited.
            numberTxt.setText("");
        } else {
            // Unticking enables the field but leaves it empty, so checkFigure rejects the form
            // until a count is typed.
            numberTxt.setEnabled(true);
        }
    }//GEN-LAST:event_jCheckBox1ActionPerformed

    /**
     * Runs only when the user clicks the box. initData sets the box without triggering this
     * handler.
     */
    private void stroedValueCkBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_stroedValueCkBoxActionPerformed
        if (stroedValueCkBox.isSelected()) {
            setMinChargeMoneyVisible(true);
            // The balance starts as a copy of the current sale price; the user may still edit it.
            storedMoneyTxFd.setText(sellPriceTxFd.getText().trim());
        } else {
            // Hiding keeps any typed amounts, and setDiscountCoupon clears them when the box is
            // unticked.
            setMinChargeMoneyVisible(false);
        }
    }//GEN-LAST:event_stroedValueCkBoxActionPerformed

    /**
     * Drives the OK/cancel bar through its wait, success and error modes for an add request.
     */
    private AgentListener<CustomerDiscountConfig> addDiscountCouponAgentLis = new AgentListener<CustomerDiscountConfig>() {

        @Override
        public void onStarted(long seq) {
            // The form is locked so that no field can change while the request runs.
            oKCancelPanel1.gotoWaitMode("正在添加...");
            setCompEnable(false);
        }

        @Override
        public void onSucceeded(final CustomerDiscountConfig result, long seq) {
            oKCancelPanel1.gotoSuccessMode("添加成功！");
            new Thread() {
                @Override
                public void run() {
                    // The wait and the closing run on a new thread, so the listener returns at
                    // once. The result reaches the caller of showMe through hideDiag.
                    new TimeFairy().sleepIfNecessary();
                    NInternalDiag<CustomerDiscountConfig, JComponent> diag = NInternalDiag.findNInternalDiag(AddOrUpdateCustomerDiscountPanel.this);
                    diag.hideDiag(result);
                }
            }.start();
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // The dialog stays open with the server's message, and the form is unlocked so the
            // user can try again.
            oKCancelPanel1.gotoErrorMode(errMsg);
            setCompEnable(true);
        }
    };

    /**
     * Same flow as the add listener, with the update texts. On failure it keeps the update-mode
     * locks in place.
     */
    private AgentListener<CustomerDiscountConfig> updateDiscountCouponAgentLis = new AgentListener<CustomerDiscountConfig>() {

        @Override
        public void onStarted(long seq) {
            oKCancelPanel1.gotoWaitMode("正在修改...");
            setCompEnable(false);
        }

        @Override
        public void onSucceeded(final CustomerDiscountConfig result, long seq) {
            oKCancelPanel1.gotoSuccessMode("修改成功！");
            new Thread() {
                @Override
                public void run() {
                    new TimeFairy().sleepIfNecessary();
                    NInternalDiag<CustomerDiscountConfig, JComponent> diag = NInternalDiag.findNInternalDiag(AddOrUpdateCustomerDiscountPanel.this);
                    diag.hideDiag(result);
                }
            }.start();
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            oKCancelPanel1.gotoErrorMode(errMsg);
            setCompEnable(true);
            // setCompEnable(true) re-enables every field, but in update mode the sale price and
            // the stored-value box stay locked as showMe left them. So they are disabled again
            // here.
            sellPriceTxFd.setEnabled(false);
            stroedValueCkBox.setEnabled(false);
        }
    };

    /**
     * Enables or disables editing while a request runs. The count field and the deadline picker
     * stay disabled whenever their unlimited or long-term boxes are ticked, whatever b is.
     */
    private void setCompEnable(boolean b) {
        nameTxt.setEnabled(b);
        jRadioButton1.setEnabled(b);
        jRadioButton2.setEnabled(b);
        discountTxt.setEnabled(b);
        consumptionPriceTxt.setEnabled(b);
        jTextArea1.setEnabled(b);
        jDatePicker2.setEnabled(b);
        if (jCheckBox1.isSelected()) {
            numberTxt.setEnabled(false);
        } else {
            numberTxt.setEnabled(b);
        }
        if (jCheckBox2.isSelected()) {
            jDatePicker1.setEnabled(false);
        } else {
            jDatePicker1.setEnabled(b);
        }
        sellPriceTxFd.setEnabled(b);
        stroedValueCkBox.setEnabled(b);
        minChargeMoneyTxFd.setEnabled(b);
        storedMoneyTxFd.setEnabled(b);
        // The two boxes follow the requested state, so they cannot be toggled while a request
        // runs.
        jCheckBox1.setEnabled(b);
        jCheckBox2.setEnabled(b);
    }

    /**
     * Opens the service selection dialog when the list pane reports. It rebuilds the shown names
     * and the number string from the choice.
     */
    private AgentListener<Object> serverlistenser = new AgentListener<Object>() {
        @Override
        public void onStarted(long seq) {

        }

        @Override
        public void onSucceeded(Object result, long seq) {
            // A new picker is built on each request and given the current list as its
            // preselection.
            SelectServerProjectPane serverProjectPane = new SelectServerProjectPane();
            serverProjectPane.setSelectItem(curServerProjectList);
            NInternalDiag<List<ServerInfo>, JComponent> dialog = new NInternalDiag<>("选择服务项目", serverProjectPane);
            dialog.setResizable(true);
            dialog.setCloseButtonVisible(true);
            dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            // The returned list object itself becomes this panel's list. It is not copied.
            List<ServerInfo> slit = dialog.showInternalDiag(AddOrUpdateCustomerDiscountPanel.this, NInternalDiag.INIT_SIZE_MODE_PREFERED);
            // A null result leaves the previous selection, string and flag untouched.
            if (slit != null) {
                // The old list is emptied in place before the reference moves to the new one.
                // The old list belongs to this panel, so a loaded config's list is not affected.
                if (slit.size() > 0 && curServerProjectList != null) {
                    curServerProjectList.clear();
                }
                curServerProjectList = slit;
                List<String> serNameList = new ArrayList<>();
                StringBuilder serverNumsb = new StringBuilder();
                if (slit != null && !slit.isEmpty()) {
                    // Each chosen service adds its name, and only services with a number add to
                    // the string.
                    for (ServerInfo sinfo : slit) {
                        serNameList.add(sinfo.getName());
                        if(StringUtil.isEmpty(sinfo.getServerNum())) {
                            serverNumsb.append("");
                        } else {
                            serverNumsb.append(sinfo.getServerNum() + ";");
                        }
                    }
                    // An empty selection does not reset the flag, so an earlier true stays.
                    // serverNumStr still becomes "" below.
                    isServerProjectEmpty = true;
                }
                // The pane is rebuilt even when the result is empty, and it then shows no names.
                serverListPane.generateData(serNameList);
                if(!StringUtil.isEmpty(serverNumsb.toString())) {
                    // For example, numbers "S1" and "S2" give "S1;S2". Items without a number add
                    // nothing, so a selection made only of such items yields "".
                    serverNumStr = serverNumsb.toString().substring(0, serverNumsb.toString().length() - 1);
                } else {
                    serverNumStr = "";
                }
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {

        }
    };


    /**
     * Same flow as the service listener, for takeaway products and their inventory ids.
     */
    private AgentListener<Object> inventorylistenser = new AgentListener<Object>() {
        @Override
        public void onStarted(long seq) {

        }

        @Override
        public void onSucceeded(Object result, long seq) {
            // A new takeaway picker is built on each request, preset with the current takeaway
            // list.
            SelectSellInventoryPane serverProjectPane = new SelectSellInventoryPane();
            serverProjectPane.setSelectItem(curSelectInventoryWarpList);
            NInternalDiag<List<Inventory>, JComponent> dialog = new NInternalDiag<>("选择外卖产品", serverProjectPane);
            dialog.setResizable(true);
            dialog.setCloseButtonVisible(true);
            dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            List<Inventory> slit = dialog.showInternalDiag(AddOrUpdateCustomerDiscountPanel.this, NInternalDiag.INIT_SIZE_MODE_PREFERED);
            if (slit != null) {
                // As with services, the old list is emptied in place before being replaced.
                if (slit.size() > 0 && curSelectInventoryWarpList != null) {
                    curSelectInventoryWarpList.clear();
                }
                // As with services, the picker's list object becomes this panel's list.
                curSelectInventoryWarpList = slit;
                List<String> inventroyNameList = new ArrayList<>();
                StringBuilder inventorysb = new StringBuilder();
                if (slit != null && !slit.isEmpty()) {
                    for (Inventory sinfo : slit) {
                        // Every chosen item adds its product name, and only items with an id add
                        // to the string.
                        inventroyNameList.add(sinfo.getProductName());
                        if(StringUtil.isEmpty(sinfo.getInventoryId())) {
                            inventorysb.append("");
                        } else {
                            inventorysb.append(sinfo.getInventoryId() + ";");
                        }
                    }
                    // As with services, an empty result leaves the flag unchanged.
                    isInventoryEmpty = true;
                }
                // The pane is rebuilt even when the result is empty, and it then shows no names.
                inventoryListPane.generateData(inventroyNameList);
                if(!StringUtil.isEmpty(inventorysb.toString())) {
                    // For example, ids "A" and "B" give "A;B". Items without an id add nothing, so
                    // such a selection yields "".
                    inventoryWarpStr = inventorysb.toString().substring(0, inventorysb.toString().length() - 1);
                } else {
                    inventoryWarpStr = "";
                }
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {

        }
    };

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup1;
    private JTextField consumptionPriceTxt;
    private JTextField discountTxt;
    /**
     * The unlimited-count box. While ticked, numberTxt is disabled and empty.
     */
    private JCheckBox jCheckBox1;
    /**
     * The long-term box for the deadline picker jDatePicker1.
     */
    private JCheckBox jCheckBox2;
    /**
     * The deadline picker. checkFigure rejects a past date, and a null value means long-term.
     */
    private JDatePicker jDatePicker1;
    /**
     * The optional arrival-time picker, which must lie in the future when it is set.
     */
    private JDatePicker jDatePicker2;
    private JLabel jLabel1;
    private JLabel jLabel10;
    /**
     * The type label next to discountTxt. Its text also starts checkFigure's messages about that
     * field.
     */
    private JLabel jLabel11;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    /**
     * Holds the service pane and, outside the popular edition, the takeaway pane.
     */
    private JPanel jPanel4;
    private JRadioButton jRadioButton1;
    private JRadioButton jRadioButton2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private JSplitPane jSplitPane1;
    private JTextArea jTextArea1;
    private JTextField minChargeMoneyTxFd;
    private JTextField nameTxt;
    private JTextField numberTxt;
    private OKCancelPanel oKCancelPanel1;
    /**
     * Required by checkFigure, and locked in update mode.
     */
    private JTextField sellPriceTxFd;
    private JLabel storedMoneyLbl;
    private JTextField storedMoneyTxFd;
    /**
     * The stored-value box. It is locked in update mode, and its state decides whether the stored
     * amounts are saved.
     */
    private JCheckBox stroedValueCkBox;
    // End of variables declaration//GEN-END:variables

}

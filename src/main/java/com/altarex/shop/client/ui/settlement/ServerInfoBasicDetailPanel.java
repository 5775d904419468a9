/*
 * Shows one service of a package and lets the cashier edit how many times it is sold and the total
 * charged for them. The panel is filled either from a DiscountGroupMap, for a package line being
 * sold now, or from a DiscountGroupRecordItemWrap, for an item already in the order. Cost, unit
 * price and memo are read-only labels, while times and total are text fields limited by their
 * documents. Each edit of the total passes the parsed value to the registered listeners. Callers
 * fill the panel with one of the two setters, call checkFigure, and only after it returns true
 * read the result through getDiscountGroupRecordItem for a new line or getItemWrap for an existing
 * item.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.enums.DiscountGroupTypeEnum;
import com.altarex.common.model.DiscountGroupRecordItemWrap;
import com.altarex.common.pojo.DiscountGroupMap;
import com.altarex.common.pojo.DiscountGroupRecordItem;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.listener.settlement.AppendGroup4ItemChangedListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.PlusDouble2Document;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.util.StringUtil;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 套餐-服务项目: the cost and unit price of a service of a package, with its times and the total
 * the customer pays for them, which may be edited.
 */
public class ServerInfoBasicDetailPanel extends JPanel {

    private final JLabel costLbl = new JLabel("--");
    private final JLabel priceLbl = new JLabel("--");
    private final JTextField countTxFd = new JTextField();
    private final JTextField totalPriceTxFd = new JTextField();
    private final JLabel memoLbl = new JLabel();
    /**
     * Told the current total on every edit of the total field, including the text written by show.
     */
    private final List<AppendGroup4ItemChangedListener> totalPriceChangedListeners = new ArrayList<AppendGroup4ItemChangedListener>();
    /**
     * getServerInfo prefers this map when it is set and otherwise reads itemWrap, so one of the
     * two setters must run first; getDiscountGroupRecordItem needs this map and getItemWrap needs
     * itemWrap.
     */
    private DiscountGroupMap discountGroupMap;
    private DiscountGroupRecordItemWrap itemWrap;
    private String errorStr;

    public ServerInfoBasicDetailPanel() {
        // Zero rows and four columns put two label-value pairs on each row, so the five pairs fill
        // three rows with the last one half empty.
        super(new GridLayout(0, 4, 5, 10));
        // Nine digits at most keep the count below Integer.MAX_VALUE when it is parsed later.
        countTxFd.setDocument(TextFieldLimiterFactory.createDigitalLimiter(9));
        totalPriceTxFd.setDocument(new PlusDouble2Document(9, 2));
        countTxFd.setHorizontalAlignment(SwingConstants.RIGHT);
        totalPriceTxFd.setHorizontalAlignment(SwingConstants.RIGHT);
        RightDefaultValueTextFieldBorder countBorder = new RightDefaultValueTextFieldBorder();
        countBorder.setDistrictCode("次");
        countTxFd.setBorder(new CompoundBorder(countTxFd.getBorder(), countBorder));
        RightDefaultValueTextFieldBorder yuanBorder = new RightDefaultValueTextFieldBorder();
        yuanBorder.setDistrictCode("元");
        totalPriceTxFd.setBorder(new CompoundBorder(totalPriceTxFd.getBorder(), yuanBorder));
        add(label("成本："));
        add(costLbl);
        add(label("单价："));
        add(priceLbl);
        add(label("*次数："));
        add(countTxFd);
        add(label("*总售价："));
        add(totalPriceTxFd);
        add(label("备注："));
        add(memoLbl);
        // setText on a field that already holds text fires a remove and then an insert, so
        // listeners first see 0 from the empty field and then the new total.
        totalPriceTxFd.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                fireOnTotalPriceChanged(getTotalPrice());
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                fireOnTotalPriceChanged(getTotalPrice());
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                fireOnTotalPriceChanged(getTotalPrice());
            }
        });
    }

    private static JLabel label(String text) {
        return new JLabel(text, SwingConstants.RIGHT);
    }

    /**
     * Fills the panel for a service of the package being sold.
     */
    public void setServerInfo(DiscountGroupMap discountGroupMap) {
        this.discountGroupMap = discountGroupMap;
        // A new line starts at sell price times count, e.g. 30.0 × 5 gives 150.00 in the total
        // field.
        show(discountGroupMap.getServerInfo(), discountGroupMap.getSellPrice(), discountGroupMap.getCount(),
                discountGroupMap.getSellPrice() * discountGroupMap.getCount());
    }

    /**
     * Fills the panel from a service item of a package already in the order.
     */
    public void setDiscountGroupRecordItemWrap(DiscountGroupRecordItemWrap itemWrap) {
        this.itemWrap = itemWrap;
        DiscountGroupRecordItem item = itemWrap.getRecordItem();
        // An existing item shows its stored total as it is, without recomputing it from price and
        // count.
        show(itemWrap.getServerInfo(), item.getSellPrice(), item.getCount(), item.getTotalPrice());
    }

    private void show(ServerInfo serverInfo, Double price, Integer count, Double totalPrice) {
        costLbl.setText(FormatNumberUtil.formatDoubleToString(serverInfo.getCost(), 2) + " 元");
        priceLbl.setText(FormatNumberUtil.formatDoubleToString(price, 2) + " 元");
        countTxFd.setText(String.valueOf(count));
        totalPriceTxFd.setText(FormatNumberUtil.formatDoubleToString(totalPrice, 2));
        memoLbl.setText(StringUtil.isEmpty(serverInfo.getMemo()) ? "--" : serverInfo.getMemo());
    }

    public ServerInfo getServerInfo() {
        return discountGroupMap == null ? itemWrap.getServerInfo() : discountGroupMap.getServerInfo();
    }

    /**
     * A new package item of the service; call only after checkFigure returned true.
     */
    public DiscountGroupRecordItem getDiscountGroupRecordItem() {
        ServerInfo serverInfo = discountGroupMap.getServerInfo();
        DiscountGroupRecordItem item = new DiscountGroupRecordItem();
        // Each call makes a new random id, so calling twice gives two items with different ids.
        item.setId(UUID.randomUUID().toString());
        item.setGroupType(DiscountGroupTypeEnum.server);
        item.setItemID(serverInfo.getServerNum());
        item.setName(serverInfo.getName());
        item.setCost(serverInfo.getCost());
        // Empty or non-numeric text throws NumberFormatException here, which is why checkFigure
        // must pass first.
        item.setCount(Integer.parseInt(countTxFd.getText().trim()));
        // The unit price comes from the map, not from the edited total, so the total divided by
        // the count can differ from it.
        item.setSellPrice(discountGroupMap.getSellPrice());
        item.setTotalPrice(getTotalPrice());
        return item;
    }

    /**
     * Writes the edited times and total into the item the panel was filled from, and returns its wrap.
     */
    public DiscountGroupRecordItemWrap getItemWrap() {
        DiscountGroupRecordItem item = itemWrap.getRecordItem();
        // Writes into the item object held by itemWrap itself, so the caller's item changes in
        // place.
        item.setCount(Integer.parseInt(countTxFd.getText().trim()));
        item.setTotalPrice(getTotalPrice());
        return itemWrap;
    }

    public double getTotalPrice() {
        String text = totalPriceTxFd.getText().trim();
        // An empty field reads as 0, which listeners receive while the cashier clears the field.
        return StringUtil.isEmpty(text) ? 0 : Double.parseDouble(text);
    }

    /**
     * 检查次数、总价合法性
     */
    public boolean checkFigure() {
        // Both fields are checked on every call so that each gets its style; when both fail,
        // errorStr keeps the total's message because it is written last.
        errorStr = null;
        if (!CommonValidationTool.isPositiveInteger(countTxFd.getText().trim())) {
            errorStr = "次数应该填写大于0的整数";
            NComponentStyleTool.errorStyle(countTxFd);
        } else {
            NComponentStyleTool.normalStyle(countTxFd);
        }
        if (StringUtil.isEmpty(totalPriceTxFd.getText().trim()) || !CommonValidationTool.isDouble2(totalPriceTxFd.getText().trim())) {
            errorStr = "总售价应该填写整数或2位小数";
            NComponentStyleTool.errorStyle(totalPriceTxFd);
        } else {
            NComponentStyleTool.normalStyle(totalPriceTxFd);
        }
        return errorStr == null;
    }

    public String getErrorStr() {
        return errorStr;
    }

    public void addTotalPriceChangedListener(AppendGroup4ItemChangedListener lis) {
        totalPriceChangedListeners.add(lis);
    }

    private void fireOnTotalPriceChanged(double totalPrice) {
        // Listeners run in the order they were added.
        for (AppendGroup4ItemChangedListener lis : totalPriceChangedListeners) {
            lis.totalPriceChanged(totalPrice);
        }
    }
}

/*
 * Shows one consumption as a clickable card and turns clicks on it into selection events.
 * setCurConsumption fills the card: it copies the customer name, a gender-based avatar, the create
 * time and weekday, and six record counts into labels. initComponents builds the layout once, in
 * the constructor. A mouse click on the card or on one of its listening children calls
 * fireOnSelected, which passes this panel and the current Consumption to every registered
 * ConsumptionItemSelectedListener. The panel never changes its own look on a click; the caller
 * switches it with setSelected and setNormal.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.listener.settlement.ConsumptionItemSelectedListener;
import com.altarex.shop.client.ui.laf.ShadowBorder;
import com.altarex.shop.client.ui.laf.ShadowBorderOfSelected;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 待结算项目
 * <p>
 * 这个视图panel，只显示了最基本的信息：客户姓名、刷卡时间、服务数、外卖数、购卡数、充值数、充次数、套餐数.
 *
 */
public class ConsumptionItemPanel extends javax.swing.JPanel {

    /**
     * The consumption last passed to setCurConsumption. It stays null until that first call, so a
     * click before then notifies listeners with a null consumption.
     */
    private Consumption curConsumption = null;
    /**
     * Formats the create time as month-day hour:minute. Year and seconds are dropped, so two times
     * in the same minute of different years show the same text.
     */
    private DateFormat df = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Registered selection listeners, kept in registration order and wrapped by
     * Collections.synchronizedList. The list is created after initComponents has attached the
     * click handlers that read it; those handlers can only fire once the constructor has returned.
     */
    private List<ConsumptionItemSelectedListener> consumptionItemSelectedListeners;

    /**
     * Name colour for the normal state, applied by setNormal; setSelected swaps in
     * selectedNameColor instead.
     */
    private static final Color normalNameColor = Color.decode("#818182");
    private static final Color selectedNameColor = Color.decode("#3F3F3F");


    /**
     * Creates new form ConsumptionItemPanel
     */
    public ConsumptionItemPanel() {
        // initComponents must run first because it creates jPanel2 and the other components that
        // initUI and the later setters use; without it they would still be null.
        initComponents();
        consumptionItemSelectedListeners = Collections.synchronizedList(new ArrayList<ConsumptionItemSelectedListener>());
        initUI();
    }

    /**
     * Gives jPanel2 the same ShadowBorder with 5-pixel insets that setNormal uses, so a new panel
     * starts with the normal border, and sets its background to white.
     */
    private void initUI() {
        jPanel2.setBorder(new ShadowBorder(new Insets(5, 5, 5, 5)));
        jPanel2.setBackground(Color.decode("#ffffff"));
    }

    /**
     * Returns the consumption currently shown, or null before the first setCurConsumption.
     */
    public Consumption getCurConsumption() {
        return curConsumption;
    }

    /**
     * 刷新数据
     *
     * @param curConsumption
     */
    public void setCurConsumption(Consumption curConsumption) {
        // Precondition: curConsumption must not be null, because its getters are called at once.
        // Each call overwrites every label, so one panel can be reused for another consumption.
        this.curConsumption = curConsumption;
        customerNameLb.setText(curConsumption.getCustomerName());

        // With no attached customer the avatar is requested with a null gender; otherwise the
        // customer's gender picks the default portrait.
        if (curConsumption.getCustomer() == null) {
            setCustomerAvatar(null);
        } else {
            setCustomerAvatar(curConsumption.getCustomer().getGender());
        }
        // Time and weekday both come from getCreateTime, the weekday text from
        // DateUtil.getWeekofDate. The tooltips repeat the same text so it can still be read if the
        // layout clips a label.
        timeLb.setText(df.format(curConsumption.getCreateTime()));
        timeLb.setToolTipText(df.format(curConsumption.getCreateTime()));
        weekdayLb.setText(DateUtil.getWeekofDate(curConsumption.getCreateTime()));
        weekdayLb.setToolTipText(DateUtil.getWeekofDate(curConsumption.getCreateTime()));

        // The name tooltip matters because customerNameLb shares its row with the time and
        // weekday, and the layout may shrink it below the width of its text.
        customerNameLb.setText(curConsumption.getCustomerName());
        customerNameLb.setToolTipText(curConsumption.getCustomerName());

        List<ServerConsumptionRecord> serverConsumptionRecords = curConsumption.getServerConsumptionRecords();
        List<TakeOutProductRecord> takeOutProductRecords = curConsumption.getTakeOutProductRecords();
        // A null record list counts as zero rather than failing; the append-times and group lists
        // further down are handled the same way.
        int serverCount = (serverConsumptionRecords == null) ? 0 : serverConsumptionRecords.size();
        int takeoutCount = (takeOutProductRecords == null) ? 0 : takeOutProductRecords.size();
        List<WalletConsumptionRecord> walletConsumptionRecords = curConsumption.getWalletConsumptionRecords();
        // couponCount counts wallet records of type createCord. supplement counts records of type
        // supplement unless their discount-default flag is true, and all other types add to
        // neither. Example: records createCord, supplement with flag null, supplement with flag
        // true and supplement with flag false give couponCount 1 and supplement 2.
        int couponCount = 0;
        int supplement = 0;
        if (walletConsumptionRecords != null) {
            for (WalletConsumptionRecord walletConsumptionRecord : walletConsumptionRecords) {
                if (walletConsumptionRecord.getType()== WalletConsumptionEnum.createCord) {
                    couponCount++;
                } else if (walletConsumptionRecord.getType() == WalletConsumptionEnum.supplement) {
                    // The null test comes first because the negation unboxes the Boolean flag.
                    // Null and false both count; only true is skipped.
                    if ((walletConsumptionRecord.getDiscountDefaultSupplement() == null) || (!walletConsumptionRecord.getDiscountDefaultSupplement())) {
                        supplement++;
                    }
                }
            }
        }
        // These four counts fill the first two rows of serverPane; the append-times and group
        // counts below fill the third row.
        serverCountLbl.setText(String.valueOf(serverCount));
        takeoutCountLbl.setText(String.valueOf(takeoutCount));
        couponCountLbl.setText(String.valueOf(couponCount));
        supplementCountLbl.setText(String.valueOf(supplement));

        int appendTimsCount = (curConsumption.getAppendTimesRecords() == null) ? 0 : curConsumption.getAppendTimesRecords().size();
        appendTimsCountLbl.setText(String.valueOf(appendTimsCount));
        int groupCount = (curConsumption.getDiscountGroupRecordWraps() == null) ? 0 : curConsumption.getDiscountGroupRecordWraps().size();
        groupCountLbl.setText(String.valueOf(groupCount));
    }

    /**
     * 设置客户头像
     *
     * @param gender 性别
     */
    public void setCustomerAvatar(Integer gender) {
        // Side length in pixels of the round avatar. The value 34 matches the fixed minimum,
        // maximum and layout gaps given to paintCirclePanel1 in initComponents, so changing it
        // here alone leaves those at 34.
        int width = 34;
        paintCirclePanel1.setPreferredSize(new Dimension(width, width));
        paintCirclePanel1.setMaximumSize(new Dimension(width, width));
        // The image is fetched at the same width and height. gender may be null, which
        // setCurConsumption passes when no customer is attached.
        BufferedImage img = Jk2cloudResourceUtil.getDefaultCustomerHeadPortrait4Size(width, width, 0, gender);
        paintCirclePanel1.setDefaultImage(img);
    }


    /**
     * 设置为正常状态
     */
    public void setNormal() {
        // Restores the border set by initUI and the white jPanel1 background from initComponents.
        // Nothing in this class calls setNormal or setSelected, so the caller has to track which
        // panel is selected.
        jPanel2.setBorder(new ShadowBorder(new Insets(5, 5, 5, 5)));
        jPanel1.setBackground(Color.decode("#ffffff"));
        customerNameLb.setForeground(normalNameColor);
    }

    /**
     * 设置为选择状态
     */
    public void setSelected() {
        // Selected look: ShadowBorderOfSelected on jPanel2 with the same 5-pixel insets, plus a
        // different jPanel1 background and name colour.
        jPanel2.setBorder(new ShadowBorderOfSelected(new Insets(5, 5, 5, 5)));
        jPanel1.setBackground(Color.decode("#edf7ff"));
        customerNameLb.setForeground(selectedNameColor);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel2 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        paintCirclePanel1 = new com.altarex.shop.client.ui.PaintCirclePanel();
        customerNameLb = new javax.swing.JLabel();
        weekdayLb = new javax.swing.JLabel();
        timeLb = new javax.swing.JLabel();
        serverPane = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        serverCountLbl = new javax.swing.JLabel();
        takeoutCountLbl = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        couponCountLbl = new javax.swing.JLabel();
        supplementCountLbl = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel7 = new javax.swing.JLabel();
        appendTimsCountLbl = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        groupCountLbl = new javax.swing.JLabel();

        // This outer panel paints no background of its own; jPanel2 fills it through
        // BorderLayout.CENTER, added at the end of this method.
        setOpaque(false);
        setLayout(new java.awt.BorderLayout());

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        // jPanel1 can stretch vertically but is capped at 330 pixels wide.
        jPanel1.setMaximumSize(new java.awt.Dimension(330, 32767));
        // Each clickable child gets its own click handler because Swing delivers a click to the
        // child that has a mouse listener, not to jPanel1 beneath it.
        jPanel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPanel1MouseClicked(evt);
            }
        });

        paintCirclePanel1.setMaximumSize(new java.awt.Dimension(34, 34));
        paintCirclePanel1.setMinimumSize(new java.awt.Dimension(34, 34));
        paintCirclePanel1.setOpaque(false);
        paintCirclePanel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                paintCirclePanel1MouseClicked(evt);
            }
        });

        javax.swing.GroupLayout paintCirclePanel1Layout = new javax.swing.GroupLayout(paintCirclePanel1);
        paintCirclePanel1.setLayout(paintCirclePanel1Layout);
        paintCirclePanel1Layout.setHorizontalGroup(
            paintCirclePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 34, Short.MAX_VALUE)
        );
        paintCirclePanel1Layout.setVerticalGroup(
            paintCirclePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 34, Short.MAX_VALUE)
        );

        // Derives a bold font one point larger than the label's default font.
        customerNameLb.setFont(customerNameLb.getFont().deriveFont(customerNameLb.getFont().getStyle() | java.awt.Font.BOLD, customerNameLb.getFont().getSize()+1));
        customerNameLb.setText("王女士");
        // jPanel1's layout below replaces the preferred and maximum width with 139 and an
        // unbounded maximum, so only the 10-pixel minimum set here still takes effect.
        customerNameLb.setMaximumSize(new java.awt.Dimension(50, 19));
        customerNameLb.setMinimumSize(new java.awt.Dimension(10, 19));
        customerNameLb.setPreferredSize(new java.awt.Dimension(50, 19));
        customerNameLb.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                customerNameLbMouseClicked(evt);
            }
        });

        weekdayLb.setForeground(new java.awt.Color(156, 156, 156));
        weekdayLb.setText("周一");
        weekdayLb.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                weekdayLbMouseClicked(evt);
            }
        });

        timeLb.setForeground(new java.awt.Color(156, 156, 156));
        timeLb.setText("2017-04-11 09:00");
        timeLb.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                timeLbMouseClicked(evt);
            }
        });

        serverPane.setOpaque(false);
        // Clicks on the caption and count labels inside serverPane, which have no handler of their
        // own, reach this listener.
        serverPane.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                serverPaneMouseClicked(evt);
            }
        });

        jLabel1.setForeground(new java.awt.Color(156, 156, 156));
        jLabel1.setText("服务数：");

        serverCountLbl.setForeground(new java.awt.Color(156, 156, 156));
        serverCountLbl.setText("0");

        takeoutCountLbl.setForeground(new java.awt.Color(156, 156, 156));
        takeoutCountLbl.setText("0");

        jLabel4.setForeground(new java.awt.Color(156, 156, 156));
        jLabel4.setText("外卖数：");

        jLabel5.setForeground(new java.awt.Color(156, 156, 156));
        jLabel5.setText("购卡数：");

        jLabel6.setForeground(new java.awt.Color(156, 156, 156));
        jLabel6.setText("充值数：");

        couponCountLbl.setForeground(new java.awt.Color(156, 156, 156));
        couponCountLbl.setText("0");

        supplementCountLbl.setForeground(new java.awt.Color(156, 156, 156));
        supplementCountLbl.setText("0");

        jSeparator1.setForeground(new java.awt.Color(229, 229, 229));
        // A one-pixel-high rule that stretches across the width of serverPane.
        jSeparator1.setMaximumSize(new java.awt.Dimension(32767, 1));
        jSeparator1.setMinimumSize(new java.awt.Dimension(50, 1));
        jSeparator1.setPreferredSize(new java.awt.Dimension(50, 1));
        jSeparator1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jSeparator1MouseClicked(evt);
            }
        });

        jLabel7.setForeground(new java.awt.Color(156, 156, 156));
        jLabel7.setText("充次数：");

        appendTimsCountLbl.setForeground(new java.awt.Color(156, 156, 156));
        appendTimsCountLbl.setText("0");

        jLabel8.setForeground(new java.awt.Color(156, 156, 156));
        jLabel8.setText("套餐数：");

        groupCountLbl.setForeground(new java.awt.Color(156, 156, 156));
        groupCountLbl.setText("0");

        javax.swing.GroupLayout serverPaneLayout = new javax.swing.GroupLayout(serverPane);
        serverPane.setLayout(serverPaneLayout);
        // Horizontally, the separator spans the full width above three rows of caption-count
        // pairs. The first two rows form two columns, split by a gap that prefers 153 pixels and
        // can grow. In the third row, jLabel7 with appendTimsCountLbl sits left, and a flexible
        // gap pushes jLabel8 with groupCountLbl to the right.
        serverPaneLayout.setHorizontalGroup(
            serverPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSeparator1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(serverPaneLayout.createSequentialGroup()
                .addGroup(serverPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(serverPaneLayout.createSequentialGroup()
                        .addGroup(serverPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(serverPaneLayout.createSequentialGroup()
                                .addComponent(jLabel1)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(serverCountLbl))
                            .addGroup(serverPaneLayout.createSequentialGroup()
                                .addComponent(jLabel5)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(couponCountLbl)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 153, Short.MAX_VALUE)
                        .addGroup(serverPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(serverPaneLayout.createSequentialGroup()
                                .addComponent(jLabel4)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(takeoutCountLbl))
                            .addGroup(serverPaneLayout.createSequentialGroup()
                                .addComponent(jLabel6)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(supplementCountLbl))))
                    .addGroup(serverPaneLayout.createSequentialGroup()
                        .addComponent(jLabel7)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(appendTimsCountLbl)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                        .addComponent(jLabel8)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(groupCountLbl)))
                .addContainerGap())
        );
        // Vertically: a 1-pixel top gap, the separator, a wider unrelated gap, then three
        // baseline-aligned rows. These hold the service and takeout counts, the card-purchase and
        // top-up counts, and the append-times and group counts.
        serverPaneLayout.setVerticalGroup(
            serverPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, serverPaneLayout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(serverPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(serverCountLbl)
                    .addComponent(takeoutCountLbl)
                    .addComponent(jLabel4))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(serverPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6)
                    .addComponent(couponCountLbl)
                    .addComponent(supplementCountLbl))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(serverPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(jLabel8)
                    .addComponent(appendTimsCountLbl)
                    .addComponent(groupCountLbl))
                .addContainerGap())
        );

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // jPanel1 places a 20-pixel margin, the avatar at its preferred size and a 13-pixel gap,
        // then a column. The column's top row holds name, time and weekday with a 20-pixel right
        // margin, and serverPane sits below it; only the name and serverPane stretch.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(paintCirclePanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(13, 13, 13)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(serverPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(customerNameLb, javax.swing.GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(timeLb)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(weekdayLb)
                        .addGap(20, 20, 20)))
                )
        );
        // The top row is centre-aligned so the 34-pixel avatar and the shorter labels line up on
        // one axis; serverPane follows with a 1-pixel bottom gap.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(paintCirclePanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerNameLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(timeLb)
                    .addComponent(weekdayLb))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(serverPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1))
        );

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // jPanel2 holds only jPanel1, with zero gaps, so the border that initUI, setNormal and
        // setSelected put on jPanel2 directly surrounds jPanel1's content.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Placing jPanel2 at CENTER of the BorderLayout makes it fill this panel.
        add(jPanel2, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Every click handler here does the same thing and ignores the mouse event, so a click
     * anywhere on the card reports the same selection.
     */
    private void paintCirclePanel1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_paintCirclePanel1MouseClicked
        fireOnSelected(this, curConsumption);
    }//GEN-LAST:event_paintCirclePanel1MouseClicked

    private void customerNameLbMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_customerNameLbMouseClicked
        fireOnSelected(this, curConsumption);
    }//GEN-LAST:event_customerNameLbMouseClicked

    private void weekdayLbMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_weekdayLbMouseClicked
        fireOnSelected(this, curConsumption);
    }//GEN-LAST:event_weekdayLbMouseClicked

    private void timeLbMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_timeLbMouseClicked
        fireOnSelected(this, curConsumption);
    }//GEN-LAST:event_timeLbMouseClicked

    private void serverPaneMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_serverPaneMouseClicked
        fireOnSelected(this, curConsumption);
    }//GEN-LAST:event_serverPaneMouseClicked

    private void jPanel1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jPanel1MouseClicked
        fireOnSelected(this, curConsumption);
    }//GEN-LAST:event_jPanel1MouseClicked

    private void jSeparator1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jSeparator1MouseClicked
        fireOnSelected(this, curConsumption);
    }//GEN-LAST:event_jSeparator1MouseClicked

    /**
     * 添加监听
     *
     * @param lis
     */
    public void addPaneSelectedListener(ConsumptionItemSelectedListener lis) {
        // Repeat registration is ignored: the contains check compares listeners with equals, so
        // the same listener is never notified twice per click.
        if (!consumptionItemSelectedListeners.contains(lis)) {
            consumptionItemSelectedListeners.add(lis);
        }
    }

    /**
     * 移除监听
     *
     * @param lis
     */
    public void removePaneSelectedListener(ConsumptionItemSelectedListener lis) {
        // Removes the listener if present; an unregistered listener is ignored without error.
        if (consumptionItemSelectedListeners.contains(lis)) {
            consumptionItemSelectedListeners.remove(lis);
        }
    }

    /**
     * Calls onSelected on each listener in registration order on the calling thread, which for the
     * click handlers is the thread delivering the mouse event. Every call in this class passes
     * this panel as pane.
     */
    private void fireOnSelected(ConsumptionItemPanel pane, Consumption consumption) {
        for (ConsumptionItemSelectedListener lis : consumptionItemSelectedListeners) {
            lis.onSelected(pane, consumption);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel appendTimsCountLbl;
    /**
     * Shows the number of createCord wallet records, as counted in setCurConsumption.
     */
    private javax.swing.JLabel couponCountLbl;
    private javax.swing.JLabel customerNameLb;
    private javax.swing.JLabel groupCountLbl;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    /**
     * Inner content panel whose background setNormal and setSelected switch.
     */
    private javax.swing.JPanel jPanel1;
    /**
     * Outer wrapper whose border shows the normal or selected state.
     */
    private javax.swing.JPanel jPanel2;
    private javax.swing.JSeparator jSeparator1;
    /**
     * Round avatar component; setCustomerAvatar sets its size and default image.
     */
    private com.altarex.shop.client.ui.PaintCirclePanel paintCirclePanel1;
    private javax.swing.JLabel serverCountLbl;
    private javax.swing.JPanel serverPane;
    /**
     * Shows the number of supplement records whose discount-default flag is not true.
     */
    private javax.swing.JLabel supplementCountLbl;
    private javax.swing.JLabel takeoutCountLbl;
    private javax.swing.JLabel timeLb;
    private javax.swing.JLabel weekdayLb;
    // End of variables declaration//GEN-END:variables
}

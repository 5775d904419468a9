/*
 * Shows one customer's details in a column of the settlement screen and keeps parts of them in
 * step with the current sale. setCustomerDetailInfo fills the header panel, the basic fields, the
 * member labels, the memo and the recent consumptions from a Customer, and hides any section with
 * nothing to show. A null customer hides the whole scroll area. mergeConsignProduct and
 * mergeCustomerDiscountConfig are called on their own and reconcile the consignment and discount
 * panes against lists from SettlementUtil. They keep pane maps keyed by id, plus a snapshot of the
 * previous list so that panes for entries that vanish are removed. The debt link opens a repayment
 * dialog whose listener lowers debtAmount and updates the header, and setCustomerDetailInfo resets
 * that figure for each new customer.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.aspi.common.util.MemberLabelColorUtil;
import com.altarex.common.pojo.ConsignProduct;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DebtRepayHistory;
import com.altarex.common.pojo.MemberLabel;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.layout.MemberLabelLayout;
import com.altarex.shop.client.listener.DebtRepaymentListener;
import com.altarex.shop.client.ui.customer.AccountsRecordPanel;
import com.altarex.shop.client.ui.customer.RepaymentDebtMgmtPanel;
import com.altarex.shop.client.ui.customer.ViewCustomerPanel;
import com.altarex.shop.client.ui.laf.CustomLabelUI;
import com.altarex.shop.client.ui.settlement.util.CustomerDiscountUseWrap;
import com.altarex.shop.client.ui.settlement.util.SettlementUtil;
import com.mitavio.ui.ImageScalePaintingTool;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/**
 * Customer detail column of the settlement screen: a header panel on top and a scrolling stack of
 * sections below it (basic info, member labels, memo, consigned products, discounts, recent
 * consumption). Each section is hidden while it has nothing to show.
 */
public class CustomerDetailInfoPanel extends javax.swing.JPanel {
    private static BufferedImage bgImg = null;
    private ImageScalePaintingTool tool = null;
    /**
     * Panes keyed by product id.
     */
    private Map<String, ConsignProductOfCustomerPanel> productPaneMap;
    /**
     * Products from the previous mergeConsignProduct call, keyed by product id. Used to find
     * products that have since disappeared.
     */
    private Map<String, ConsignProduct> productMap;
    /**
     * Panes keyed by config id.
     */
    private Map<String, DiscountOfCustomerPanel> discountPaneMap;
    /**
     * Configs from the previous mergeCustomerDiscountConfig call, keyed by config id.
     */
    private Map<String, CustomerDiscountConfig> discountMap;
    /**
     * Per-instance icons, placed by initUI on the mobile, member-days, member-card and memo
     * labels. Each glyph character is passed to NFontIcon as written, together with its icon font
     * name.
     */
    private Icon mobileIcon = new NFontIcon("FONTAWESOME", '\uf095', new Color(185,185,185));
    private Icon yearsIcon = new NFontIcon("FONTAWESOME", '\uf133', new Color(185,185,185));
    private Icon memberCardIcon = new NFontIcon("FOUNDATION_ICONS", '\uf137', new Color(185,185,185));
    private Icon memoCardIcon = new NFontIcon("ION_ICONS", '\uf12c', new Color(185,185,185));
    /**
     * Shared by all instances. initUI puts detailIcon on both detail links and debtIcon on the
     * debt link.
     */
    private static final Icon detailIcon = new NFontIcon("ION_ICONS", '\uf471', Color.decode("#35769B"));
    private static final Icon debtIcon = new NFontIcon("ION_ICONS", '\uf4f1', Color.decode("#35769B"));
    /**
     * The customer last passed to setCustomerDetailInfo, which may be null. The customer detail,
     * consumption and repayment dialogs each read it when their link is clicked, not when the
     * customer is set.
     */
    private Customer customer;
    /**
     * Running debt balance, lowered by each repayment reported from the repayment dialog.
     */
    private double debtAmount = 0;
    /**
     * Used to resolve member label codes.
     */
    private BasicCodeDBHelper dbHelper = new BasicCodeDBHelper();

    /** Creates new form CustomerDetailInfoPanel */
    public CustomerDetailInfoPanel() {
        // Builds the whole component tree. Every component field used below stays null until this
        // runs, so nothing may touch them before this line.
        initComponents();
        // Must run after initComponents, which installs a GroupLayout on this pane. The resize
        // listener and setBasicInfo both cast the layout to MemberLabelLayout, so replacing it
        // with any other layout throws ClassCastException.
        memberLablePane.setLayout(new MemberLabelLayout());
        // Creates the four maps the merge methods rely on and hides every section. A fresh panel
        // therefore shows only the header until a customer is set or a merge call finds something
        // to show.
        initUI();
        // The listener sits on the scrolled content because its width decides where member labels
        // wrap.
        nScrollablePanel1.addComponentListener(new ComponentListener() {

            @Override
            public void componentResized(ComponentEvent e) {
                // Wrapping of member labels depends on the pane's current width, so the allowed
                // width is reset on every resize and the layout is invalidated to re-run it.
                MemberLabelLayout mLayout =(MemberLabelLayout) memberLablePane.getLayout();
                // The allowed width is the label pane's own width, not the viewport's. It is
                // narrower by the indent and gaps that memberLableBasicPane's layout puts around
                // it.
                mLayout.setAllowedWidth(memberLablePane.getWidth());
                //Invalidate layout of container
                memberLablePane.invalidate();
                // Revalidating the scrolled content schedules a new layout pass, and the new
                // number of label rows can change its height and therefore the vertical scroll
                // range.
                nScrollablePanel1.repaint();
                nScrollablePanel1.revalidate();
            }

            // Only resizing affects the label wrap, so the move, show and hide events are left
            // empty.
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

    /** 初始化页面内的组件
     *
     */
    private void initUI() {
        // The maps start empty, so the first call of each merge method treats every listed entry
        // as new and finds no stale ones.
        productPaneMap = new HashMap<String, ConsignProductOfCustomerPanel>();
        discountPaneMap = new HashMap<String, DiscountOfCustomerPanel>();
        productMap = new HashMap<String, ConsignProduct>();
        discountMap = new HashMap<String, CustomerDiscountConfig>();
        // Together with the non-opaque scroll pane, this lets the background behind show through.
        jScrollPane1.getViewport().setOpaque(false);
        // The icons sit beside the label text, and the text itself is only set once a customer
        // arrives.
        mobileLb.setIcon(mobileIcon);
        memberDaysLb.setIcon(yearsIcon);
        memberCardLb.setIcon(memberCardIcon);
        jLabel8.setIcon(memoCardIcon);
        // These replace the BoxLayouts installed in initComponents, and sub-panels stack
        // vertically.
        consignProductPane.setLayout(new BoxLayout2(consignProductPane, BoxLayout.Y_AXIS));
        discountPane.setLayout(new BoxLayout2(discountPane, BoxLayout.Y_AXIS));
        consumptionPane.setLayout(new BoxLayout2(consumptionPane, BoxLayout.Y_AXIS));
        // Both detail links share one icon instance, which works because an Icon is only painted
        // and holds no per-component state here.
        basicDetailLinkLb.setIcon(detailIcon);
        consumptionDetailLb.setIcon(detailIcon);
        debtLkBtn.setIcon(debtIcon);
        // Every section starts hidden until a customer is set.
        debtLkBtn.setVisible(false);
        consignProductBasicPane.setVisible(false);
        discountBasicPane.setVisible(false);
        consumptionBasicPane.setVisible(false);
        memberMemoPane.setVisible(false);
        jScrollPane1.setVisible(false);
        jPanel1.validate();
        jPanel1.repaint();
    }

    /** 设置客户的相关信息
     *
     * @param customer
     */
    public void setCustomerDetailInfo(Customer customer) {
        // Stored before the null check because the detail and repayment dialogs read this field.
        // The header panel is also given null so it can clear itself.
        this.customer = customer;
        customerBasicPanel1.setCustomerDetailInfo(customer);
        // A null customer clears every text and hides every section, including the debt link, and
        // resets the debt to 0.
        if(customer == null) {
            debtAmount = 0;
            debtLkBtn.setVisible(false);
            basicPane.setVisible(false);
            // Texts are cleared as well as hidden, so no label keeps an earlier customer's data.
            // The member label pane is left as it was, but it disappears with the scroll area.
            mobileLb.setText("");
            memberCardLb.setText("");
            memberDaysLb.setText("");
            memoLb.setText("");
            consignProductBasicPane.setVisible(false);
            discountBasicPane.setVisible(false);
            consumptionBasicPane.setVisible(false);
            memberMemoPane.setVisible(false);
            jScrollPane1.setVisible(false);
        } else {
            // A null or non-positive debt price counts as no debt.
            if(customer.getDebtPrice() != null && customer.getDebtPrice()>0) {
                debtLkBtn.setVisible(true);
                // Starting balance for the repayment listener. Later repayments subtract from this
                // field rather than re-reading the customer.
                debtAmount = customer.getDebtPrice();
            } else {
                debtAmount = 0;
                debtLkBtn.setVisible(false);
            }
            // The scroll area is shown for any non-null customer, even when every section inside
            // it ends up hidden.
            jScrollPane1.setVisible(true);
            // setBasicInfo and showLatestConsumption each decide the visibility of their own
            // sections. The consignment and discount sections keep whatever the last merge calls
            // set, because this method does not touch them for a non-null customer.
            setBasicInfo(customer);
            showLatestConsumption(customer);
        }
        // Runs on both branches so the header and section changes are laid out and painted
        // together.
        jPanel1.validate();
        jPanel1.repaint();
    }

    /**
     * Fills the mobile, member card, member days and memo labels, showing each one only when its
     * value is present. It then derives the visibility of basicPane and memberMemoPane from those
     * labels and rebuilds the member labels. It expects a non-null customer and dereferences it
     * right away.
     */
    private void setBasicInfo(Customer customer) {
        // Every field follows the same pattern. A non-empty value sets the text and a padding
        // border of 10 on the left and bottom, while an empty value only hides the label and
        // leaves its old text in place.
        if(!StringUtil.isEmpty(customer.getMobile())) {
            mobileLb.setVisible(true);
            mobileLb.setBorder(new EmptyBorder(0,10,10,0));
            mobileLb.setText(customer.getMobile());
        } else {
            mobileLb.setVisible(false);
        }

        // The member card text comes from getMemberCard4Import, exactly as stored.
        if(!StringUtil.isEmpty(customer.getMemberCard4Import())) {
            memberCardLb.setText(customer.getMemberCard4Import());
            memberCardLb.setBorder(new EmptyBorder(0,10,10,0));
            memberCardLb.setVisible(true);
        } else {
            memberCardLb.setVisible(false);
        }

        // The membership length is measured against ClientContext's current time, not the local
        // clock, so both dates must come from the same time base for the count to be right.
        if(customer.getCreateTime() != null) {
            String dayStr = calMemberDay(ClientContext.getCurrentTime(), customer.getCreateTime());
            memberDaysLb.setText(StringUtil.isEmpty(dayStr)?"暂无":dayStr);
            memberDaysLb.setBorder(new EmptyBorder(0,10,10,0));
            memberDaysLb.setVisible(true);
        } else {
            memberDaysLb.setVisible(false);
        }

        // The memo gets a smaller left inset of 4 than the other fields. The memo section sets its
        // own indent through its layout.
        if(!StringUtil.isEmpty(customer.getMemo())) {
            memoLb.setVisible(true);
            memoLb.setBorder(new EmptyBorder(0,4,10,0));
            memoLb.setText(customer.getMemo());
        } else {
            memoLb.setVisible(false);
        }

        // The memo is left out here because it has its own section, memberMemoPane.
        if(memberDaysLb.isVisible() || memberCardLb.isVisible() || mobileLb.isVisible()) {
            basicPane.setVisible(true);
        } else {
            basicPane.setVisible(false);
        }
        // The memo section follows memoLb alone, independent of the other three fields.
        if(memoLb.isVisible()) {
            memberMemoPane.setVisible(true);
        } else {
            memberMemoPane.setVisible(false);
        }

        if (!StringUtil.isEmpty(customer.getMemberLabel())) {
            memberLableBasicPane.setVisible(true);
            // Cleared before adding so labels do not pile up across customers.
            memberLablePane.removeAll();
            // Codes are separated by ";", so "A;B" looks up A and B. String.split drops trailing
            // empty segments, but "A;;B" still yields an empty code that gets looked up.
            String[] labels = customer.getMemberLabel().split(";");
            for (String label : labels) {
                // Labels keep the order of the codes in the string. A repeated code is looked up
                // again and adds a second identical label, because no codes are de-duplicated.
                MemberLabel l = (MemberLabel) dbHelper.getBasicCodeByCode(MemberLabel.class, label);
                //过滤掉已经删除的会员标签
                if( null != l && l.getRecordState() == RecordState.normal) {
                    // Only records in the normal state get here, so deleted labels are never shown
                    // even when their codes remain on the customer.
                    JLabel jl = buildLabel(l);
                    memberLablePane.add(jl);
                }

            }
            MemberLabelLayout mLayout =(MemberLabelLayout) memberLablePane.getLayout();
            // The width can still be 0 before the first layout pass. The resize listener corrects
            // it once the panel is sized.
            mLayout.setAllowedWidth(memberLablePane.getWidth());
            //invalidate layout of container
            memberLablePane.invalidate();
        } else {
            // Removing the labels here too means labels from the previous customer do not reappear
            // if this section is shown again later.
            memberLablePane.removeAll();
            memberLableBasicPane.setVisible(false);
        }

        // validate lays the panel out at once, so the sections that were just shown or hidden get
        // their sizes before the repaint.
        this.validate();
        this.repaint();
    }

    /**
     * Makes one tag label that shows the label name as both text and tooltip. The colors are
     * handed to CustomLabelUI: first the color mapped from the raw color string, then the decoded
     * or default color.
     */
    private JLabel buildLabel(MemberLabel l) {
        JLabel jl = new JLabel(l.getName());
        Color labelColor;
        String labelColorStr = l.getLabelColor();
        // An empty or null color string falls back to the default text color. The map lookup below
        // still uses that empty or null string as its key, so its result depends on what the map
        // holds for that key.
        if (StringUtil.isEmpty(labelColorStr)){
            labelColor = MemberLabelColorUtil.DEFAULT_TEXT_COLOR;
        } else {
            // Color.decode throws NumberFormatException for a string that is not a number.
            labelColor = Color.decode(labelColorStr);
        }
        // Looked up with the raw stored string, not the decoded Color.
        Color textColor = MemberLabelColorUtil.getLabelBgAndFontColorMap().get(l.getLabelColor());
        // Installing a custom UI delegate leaves the painting to CustomLabelUI. No foreground or
        // background is set on the JLabel itself.
        CustomLabelUI lbUI = new CustomLabelUI(textColor, labelColor);
        jl.setUI(lbUI);
        jl.setToolTipText(l.getName());
        return jl;
    }

    /** 显示最新消费记录
     *
     * @param customer 会员
     */
    private void showLatestConsumption(Customer customer) {
        // Cleared first so repeated calls do not stack entries. Panes follow the list order.
        consumptionPane.removeAll();
        // A null list and an empty list both hide the section.
        if(customer.getConsumptionList()==null||customer.getConsumptionList().isEmpty()) {
            consumptionBasicPane.setVisible(false);
        } else {
            // Every listed consumption gets its own new pane. No limit on the count is applied
            // here, so the list's own length decides how tall the section grows.
            for(Consumption consumption : customer.getConsumptionList()) {
                LatestConsumptionOfCustomerPanel pane = new LatestConsumptionOfCustomerPanel();
                pane.setConsumption(consumption);
                consumptionPane.add(pane);
            }
            // Shown only after at least one pane has been added, so the section never appears
            // empty.
            consumptionBasicPane.setVisible(true);
        }
    }

    /** 计算入会时长，格式为“N天”或“N年又M天”
     *
     */
    private String calMemberDay(Date nowDate, Date oldDate) {
        // The Calendars only turn each Date into epoch milliseconds. A day is counted as a fixed
        // 86,400,000 ms of elapsed time, so a span of 1.9 days gives 1.
        Calendar nc = Calendar.getInstance();
        nc.setTime(nowDate);
        Calendar oc = Calendar.getInstance();
        oc.setTime(oldDate);
        // Integer division drops partial days. A creation time later than the current time gives a
        // negative count such as "-3天".
        long val = nc.getTimeInMillis()-oc.getTimeInMillis();
        // The divisor is 86,400,000, which fits in an int and is promoted to long for the
        // division, so large spans do not overflow.
        long allDays = val/(1000 * 60 * 60 * 24);
        String returnStr = "";
        // Spans under 365 days give only a day count. A member created today gives "0天", and 364
        // days gives "364天".
        if(allDays < 365)
            returnStr = allDays + "天";
        else  {
            // Years are fixed at 365 days with no leap adjustment. 400 days gives "1年又35天", 730
            // gives "2年又0天", and 1461 gives "4年又1天".
            int year = (int) (allDays / 365);
            int days = (int) (allDays%365);
            returnStr = year + "年" + "又" + days + "天";
        }
        return returnStr;
    }

    /**
     * Builds every component and its GroupLayout. The constructor and initUI replace the layouts
     * of memberLablePane and the three item stacks, so changes to how those panes lay out belong
     * there.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        nScrollablePanel1 = new NScrollablePanel();
        basicPane = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        mobileLb = new javax.swing.JLabel();
        memberCardLb = new javax.swing.JLabel();
        memberDaysLb = new javax.swing.JLabel();
        basicDetailLinkLb = new JLinkLabel();
        debtLkBtn = new JLinkLabel();
        consignProductBasicPane = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        consignProductPane = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        discountBasicPane = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        discountPane = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        consumptionBasicPane = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        consumptionPane = new javax.swing.JPanel();
        consumptionDetailLb = new JLinkLabel();
        memberMemoPane = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        memoLb = new javax.swing.JTextPane();
        jLabel8 = new javax.swing.JLabel();
        memberLableBasicPane = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        memberLablePane = new javax.swing.JPanel();
        // These three labels exist only to fill the label pane's first GroupLayout. The
        // constructor replaces that layout, and setBasicInfo removes all of the pane's children
        // before adding real labels.
        jLabel10=new JLabel();
        jLabel11=new JLabel();
        jLabel12=new JLabel();

        // Header panel above the scroll area. It receives every customer passed to
        // setCustomerDetailInfo and every debt update from the repayment listener.
        customerBasicPanel1 = new com.altarex.shop.client.ui.settlement.CustomerBasicPanel();

        // A 1-pixel matte edge on the left and right in the color 213, 220, 226, which is the same
        // color as #D5DCE2 used by setDebtLinkLbVisible.
        jPanel1.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0), javax.swing.BorderFactory.createMatteBorder(0, 1, 0, 1, new java.awt.Color(213, 220, 226))));
        jPanel1.setOpaque(false);

        // jPanel1 holds no children. Its GroupLayout has only fixed preferred gaps of 128 by 247.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 128, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 247, Short.MAX_VALUE)
        );

        // Not opaque, so whatever lies behind this panel shows through around the white sections.
        setOpaque(false);

        // Empty 1-pixel insets left and right. setDebtLinkLbVisible replaces this border when it
        // hides the debt link.
        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 1, 0, 1));
        // No horizontal scrolling, so content must fit the viewport width, and member labels wrap
        // instead.
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // A small minimum lets the outer layout shrink the scroll area almost to nothing when
        // vertical space is short.
        jScrollPane1.setMinimumSize(new java.awt.Dimension(10, 5));
        jScrollPane1.setOpaque(false);

        // Makes the scrolled panel track the viewport width. The never-horizontal scrollbar policy
        // relies on this, and the resize listener turns that width into the member label wrap
        // width.
        nScrollablePanel1.setScrollableWidth(com.mitavio.ui.NScrollablePanel.Size.VIEWPORT);

        // White background marks the section as a card against the transparent column. The other
        // section panes use the same color.
        basicPane.setBackground(new java.awt.Color(255, 255, 255));

        // Every section title uses this same gray foreground, so a new section should match it.
        jLabel1.setForeground(new java.awt.Color(148, 148, 148));
        jLabel1.setText("基本信息");

        // A small minimum width lets long mobile numbers shrink instead of forcing the column
        // wider. The same holds for the card and member-days labels below.
        mobileLb.setMinimumSize(new java.awt.Dimension(10, 15));

        memberCardLb.setMinimumSize(new java.awt.Dimension(10, 15));

        memberDaysLb.setMinimumSize(new java.awt.Dimension(10, 15));

        basicDetailLinkLb.setText("详情");
        // Link clicks are routed to the handler methods further down, which build a fresh dialog
        // on each click.
        basicDetailLinkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                basicDetailLinkLbActionPerformed(evt);
            }
        });

        // Hidden by initUI and shown only by setCustomerDetailInfo or setDebtLinkLbVisible.
        debtLkBtn.setText("挂账还款");
        debtLkBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                debtLkBtnActionPerformed(evt);
            }
        });

        // The title row holds the title, the debt link and the detail link. A stretchable gap of
        // at least 50 pushes both links to the right edge, and a hidden debt link takes no space.
        javax.swing.GroupLayout basicPaneLayout = new javax.swing.GroupLayout(basicPane);
        basicPane.setLayout(basicPaneLayout);
        basicPaneLayout.setHorizontalGroup(
                basicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(basicPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(basicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(mobileLb, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(memberCardLb, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(basicPaneLayout.createSequentialGroup()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 50, Short.MAX_VALUE)
                .addComponent(debtLkBtn, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(basicDetailLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addComponent(memberDaysLb, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // From top to bottom: the title row aligned on baseline, a gap of 10, then the mobile,
        // member card and member days labels with no gaps between them.
        basicPaneLayout.setVerticalGroup(
                basicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(basicPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(basicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(basicDetailLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(debtLkBtn, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addComponent(mobileLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(memberCardLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(memberDaysLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );

        // Consigned product section: a title with a used-of-total column header, and the stack of
        // product panes below it.
        consignProductBasicPane.setBackground(new java.awt.Color(255, 255, 255));

        jLabel2.setForeground(new java.awt.Color(148, 148, 148));
        jLabel2.setText("寄存商品");

        consignProductPane.setOpaque(false);
        consignProductPane.setLayout(new javax.swing.BoxLayout(consignProductPane, javax.swing.BoxLayout.Y_AXIS));

        jLabel5.setForeground(new java.awt.Color(148, 148, 148));
        jLabel5.setText("使用/总数");

        // The title stretches across the row so that the column header stays right-aligned, and
        // the product panes fill the full width below.
        javax.swing.GroupLayout consignProductBasicPaneLayout = new javax.swing.GroupLayout(consignProductBasicPane);
        consignProductBasicPane.setLayout(consignProductBasicPaneLayout);
        consignProductBasicPaneLayout.setHorizontalGroup(
                consignProductBasicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(consignProductBasicPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(consignProductBasicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(consignProductPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(consignProductBasicPaneLayout.createSequentialGroup()
                .addComponent(jLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel5)))
                .addContainerGap())
        );
        // A 1-pixel top gap, then the title row on baseline, then a gap of 10 before the pane
        // stack.
        consignProductBasicPaneLayout.setVerticalGroup(
                consignProductBasicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(consignProductBasicPaneLayout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addGroup(consignProductBasicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel2)
                .addComponent(jLabel5))
                .addGap(10, 10, 10)
                .addComponent(consignProductPane, javax.swing.GroupLayout.DEFAULT_SIZE, 10, Short.MAX_VALUE))
        );

        // Discount section, built the same way as the consigned product section, with a title and
        // a used-of-total column header.
        discountBasicPane.setBackground(new java.awt.Color(255, 255, 255));

        jLabel3.setForeground(new java.awt.Color(148, 148, 148));
        jLabel3.setText("享受优惠");

        discountPane.setOpaque(false);
        discountPane.setLayout(new javax.swing.BoxLayout(discountPane, javax.swing.BoxLayout.Y_AXIS));

        jLabel6.setForeground(new java.awt.Color(148, 148, 148));
        jLabel6.setText("使用/总数");

        // As in the product section, the stretching title keeps the column header on the right,
        // and the discount panes span the width.
        javax.swing.GroupLayout discountBasicPaneLayout = new javax.swing.GroupLayout(discountBasicPane);
        discountBasicPane.setLayout(discountBasicPaneLayout);
        discountBasicPaneLayout.setHorizontalGroup(
                discountBasicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(discountBasicPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(discountBasicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(discountBasicPaneLayout.createSequentialGroup()
                .addComponent(jLabel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel6))
                .addComponent(discountPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        discountBasicPaneLayout.setVerticalGroup(
                discountBasicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(discountBasicPaneLayout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addGroup(discountBasicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel3)
                .addComponent(jLabel6))
                .addGap(10, 10, 10)
                .addComponent(discountPane, javax.swing.GroupLayout.DEFAULT_SIZE, 10, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        // Recent consumption section, with a detail link in place of a column header.
        consumptionBasicPane.setBackground(new java.awt.Color(255, 255, 255));

        jLabel4.setForeground(new java.awt.Color(148, 148, 148));
        jLabel4.setText("近期消费");

        consumptionPane.setOpaque(false);
        consumptionPane.setLayout(new javax.swing.BoxLayout(consumptionPane, javax.swing.BoxLayout.Y_AXIS));

        consumptionDetailLb.setText("详情");
        consumptionDetailLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                consumptionDetailLbActionPerformed(evt);
            }
        });

        // A gap that can stretch without limit keeps the detail link at the right edge of the
        // title row.
        javax.swing.GroupLayout consumptionBasicPaneLayout = new javax.swing.GroupLayout(consumptionBasicPane);
        consumptionBasicPane.setLayout(consumptionBasicPaneLayout);
        consumptionBasicPaneLayout.setHorizontalGroup(
                consumptionBasicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(consumptionBasicPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(consumptionBasicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(consumptionBasicPaneLayout.createSequentialGroup()
                .addComponent(jLabel4)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(consumptionDetailLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addComponent(consumptionPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Consumption panes start 10 below the title row and end with no bottom gap.
        consumptionBasicPaneLayout.setVerticalGroup(
                consumptionBasicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(consumptionBasicPaneLayout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addGroup(consumptionBasicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel4)
                .addComponent(consumptionDetailLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addComponent(consumptionPane, javax.swing.GroupLayout.DEFAULT_SIZE, 11, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        // Memo section. setBasicInfo shows it only when the memo label is visible.
        memberMemoPane.setBackground(new java.awt.Color(255, 255, 255));

        jLabel7.setForeground(new java.awt.Color(148, 148, 148));
        jLabel7.setText("会员备注");

        // Read-only and transparent, so the text pane looks like a label but still wraps long memo
        // text across lines.
        memoLb.setEditable(false);
        memoLb.setOpaque(false);

        // The memo icon is indented 10 and the memo text follows it directly, with the title on
        // its own row above.
        javax.swing.GroupLayout memberMemoPaneLayout = new javax.swing.GroupLayout(memberMemoPane);
        memberMemoPane.setLayout(memberMemoPaneLayout);
        memberMemoPaneLayout.setHorizontalGroup(
                memberMemoPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(memberMemoPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(memberMemoPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(memberMemoPaneLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jLabel8)
                .addGap(0, 0, 0)
                .addComponent(memoLb))
                .addGroup(memberMemoPaneLayout.createSequentialGroup()
                .addComponent(jLabel7)
                .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // A gap of 7 separates the title from the icon and memo row, which are top-aligned with
        // each other.
        memberMemoPaneLayout.setVerticalGroup(
                memberMemoPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(memberMemoPaneLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jLabel7)
                .addGap(7, 7, 7)
                .addGroup(memberMemoPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jLabel8)
                .addComponent(memoLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0))
        );

        // Member label section. Its visibility follows whether the customer has any label codes,
        // not whether any of them resolved.
        memberLableBasicPane.setBackground(new java.awt.Color(255, 255, 255));

        jLabel9.setForeground(new java.awt.Color(148, 148, 148));
        jLabel9.setText("会员标签");

        memberLablePane.setOpaque(false);


        jLabel10.setText("jLabel1");
        jLabel11.setText("jLabel2");
        jLabel12.setText("jLabel4");

        javax.swing.GroupLayout memberLablePaneLayout = new javax.swing.GroupLayout(memberLablePane);
        memberLablePane.setLayout(memberLablePaneLayout);
        memberLablePaneLayout.setHorizontalGroup(
                memberLablePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(memberLablePaneLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel10)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel11)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel12)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        memberLablePaneLayout.setVerticalGroup(
                memberLablePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(memberLablePaneLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(memberLablePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel10)
                .addComponent(jLabel11)
                .addComponent(jLabel12))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The title sits at the left, and the label pane is indented 20 and spans the rest of the
        // width, so its actual width is what the resize listener passes on for wrapping.
        javax.swing.GroupLayout memberLableBasicPaneLayout = new javax.swing.GroupLayout(memberLableBasicPane);
        memberLableBasicPane.setLayout(memberLableBasicPaneLayout);
        memberLableBasicPaneLayout.setHorizontalGroup(
                memberLableBasicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(memberLableBasicPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel9)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(memberLableBasicPaneLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(memberLablePane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The label pane is held at its preferred height, so the label rows wrapped by
        // MemberLabelLayout set how tall this section is.
        memberLableBasicPaneLayout.setVerticalGroup(
                memberLableBasicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(memberLableBasicPaneLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jLabel9)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(memberLablePane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );


        // Every section is stretched to the full width of the scrolled panel.
        javax.swing.GroupLayout nScrollablePanel1Layout = new javax.swing.GroupLayout(nScrollablePanel1);
        nScrollablePanel1.setLayout(nScrollablePanel1Layout);
        nScrollablePanel1Layout.setHorizontalGroup(
                nScrollablePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(consumptionBasicPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(discountBasicPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(consignProductBasicPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(basicPane, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(memberMemoPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(memberLableBasicPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Sections stack in this order with zero gaps. GroupLayout skips invisible components by
        // default, so a hidden section takes no space and the ones below move up.
        nScrollablePanel1Layout.setVerticalGroup(
                nScrollablePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(nScrollablePanel1Layout.createSequentialGroup()
                .addComponent(basicPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(memberLableBasicPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(memberMemoPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(consignProductBasicPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(discountBasicPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(consumptionBasicPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );

        // Making nScrollablePanel1 the view is what lets the constructor's resize listener react
        // to changes in the viewport width.
        jScrollPane1.setViewportView(nScrollablePanel1);

        // The outer layout stacks the header panel above the scroll area, both spanning the full
        // width.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // A preferred width of 0 for the scroll area keeps long section content from widening this
        // panel. It stretches to whatever width the column is given.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addComponent(customerBasicPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The header keeps its preferred height, and the scroll area takes the remaining space
        // with a preferred height of 288.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(customerBasicPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE))
        );
    }

    private void basicDetailLinkLbActionPerformed(java.awt.event.ActionEvent evt) {
        // Reachable only while basicPane is visible, and setCustomerDetailInfo hides it for a null
        // customer.
        ViewCustomerPanel pane = new ViewCustomerPanel(customer);
        // Closes with Esc or the close button and is disposed on close. The dialog opens at the
        // customer view's preferred size.
        NInternalDiag dialog = new NInternalDiag("会员详情",pane);
        dialog.setUseESCKeyToClose(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Anchored to this panel, while the consumption and repayment dialogs use the root pane
        // and open at maximum size.
        dialog.showInternalDiag(this, NInternalDiag.INIT_SIZE_MODE_PREFERED);
    }

    /**
     * The link lives in the consumption section, which is shown only for a customer with
     * consumptions.
     */
    private void consumptionDetailLbActionPerformed(java.awt.event.ActionEvent evt) {
        // The records panel is given the customer and loads its data before the dialog is built
        // and shown.
        AccountsRecordPanel pane = new AccountsRecordPanel();
        pane.setCustomer(this.customer);
        pane.fetchData();
        NInternalDiag dialog = new NInternalDiag("消费详情", pane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Resizable and opened at maximum size on the root pane, the same as the repayment dialog.
        dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_MAX);
    }

    private void debtLkBtnActionPerformed(java.awt.event.ActionEvent evt) {
        RepaymentDebtMgmtPanel pane = new RepaymentDebtMgmtPanel();
        // Registered on the dialog's panel so each repayment made there updates this panel's debt
        // figure and link.
        pane.addRepaymentListener(repaymentListener);
        pane.setCustomer(customer);
        // The customer is set before fetchData, and the listener is registered before either, so
        // every repayment made in this dialog reaches this panel.
        pane.fetchData();
        NInternalDiag dialog = new NInternalDiag("挂账还款",pane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_MAX);
    }

    /** 加载寄存商品
     *
     */
    public void mergeConsignProduct() {
        // Reconciles the panes with the current usable list instead of rebuilding them, keyed by
        // product id. A null or empty list clears every pane.
        List<ConsignProduct> list = SettlementUtil.calculateUsableConsignProduct();
        if(list !=null && !list.isEmpty()) {
            // Use counts by product id for the current sale. A product missing from this map has
            // no recorded use.
            Map<String, Double> useMap = SettlementUtil.calculateCustomerConsignProductUse();
            for(ConsignProduct consignProduct: list) {
                String productID = consignProduct.getProductId();
                ConsignProductOfCustomerPanel pane = productPaneMap.get(productID);
                Double useCount = useMap.get(productID);
                // A new product with no recorded use is always shown. One with use is shown only
                // if SettlementUtil still reports it available for that count.
                if(pane == null) {
                    // The pane is created before the availability check, so an unavailable product
                    // simply leaves this new pane unused, without adding it or mapping it.
                    pane = new ConsignProductOfCustomerPanel();
                    if(useCount==null) {
                        pane.setProduct(consignProduct);
                        consignProductPane.add(pane);
                        productPaneMap.put(productID, pane);
                    } else {
                        if(SettlementUtil.isAvailableConsignProduct(productID, useCount)) {
                            pane.setProduct(consignProduct);
                            // changeCount runs after setProduct, so the count shown on the new
                            // pane reflects the use already made in this sale.
                            pane.changeCount(useCount);
                            consignProductPane.add(pane);
                            productPaneMap.put(productID, pane);
                        }
                    }
                } else {
                    // An existing pane follows the use count and is dropped once the product is no
                    // longer available for it. With no recorded use it is refreshed from the
                    // latest product.
                    if(useCount != null) {
                        if(SettlementUtil.isAvailableConsignProduct(productID, useCount)) {
                            pane.changeCount(useCount);
                        } else {
                            consignProductPane.remove(pane);
                            productPaneMap.remove(productID);
                        }
                    } else {
                        pane.setProduct(consignProduct);
                    }
                }
            }
        } else {
            // Clearing both the map and the container keeps them in step. The stale-product loop
            // below then finds no panes to remove.
            productPaneMap.clear();
            consignProductPane.removeAll();
        }
        // Removes panes for products that were in the previous list but not in this one. Matching
        // relies on equals of ConsignProduct.
        for(Map.Entry<String, ConsignProduct> entry: productMap.entrySet()) {
            String productID = entry.getKey();
            ConsignProduct p = entry.getValue();
            ConsignProductOfCustomerPanel pane = productPaneMap.get(productID);
            // Example: the previous call saw products A and B, and this call sees only A. B's
            // entry fails the contains check, so B's pane and map entry are removed.
            if((list == null || !list.contains(p)) && pane != null) {
                consignProductPane.remove(pane);
                productPaneMap.remove(productID);
            }
        }
        // Snapshot of this call's list for the stale check on the next call.
        productMap .clear();
        if(list != null) {
            for(ConsignProduct consignProduct: list) {
                productMap.put(consignProduct.getProductId(), consignProduct);
            }
        }
        // The section is shown only while some pane remains.
        if(consignProductPane.getComponents()==null||consignProductPane.getComponents().length==0) {
            consignProductBasicPane.setVisible(false);
        } else {
            consignProductBasicPane.setVisible(true);
        }
        // Both jPanel1 and this panel are validated, so added or removed panes are laid out at
        // once rather than on the next event.
        jPanel1.validate();
        jPanel1.repaint();
        this.validate();
        this.repaint();
    }

    /** 获取顾客的优惠配置情况
     *
     */
    public void mergeCustomerDiscountConfig() {
        // allConfigs is only used to swap in matching instances. resultConfigs alone decides which
        // discount panes can exist.
        List<CustomerDiscountConfig> allConfigs = SettlementUtil.getAllCustomerDiscountConfig();
        List<CustomerDiscountConfig> resultConfigs = SettlementUtil.getValidCustomerDiscountConfig();
        if(resultConfigs!=null && !resultConfigs.isEmpty()) {
            // Use figures by config id for the current sale. A config missing from this map has no
            // recorded use.
            Map<String, CustomerDiscountUseWrap> map = SettlementUtil.calculateCustomerDiscountUse();
            for(CustomerDiscountConfig resultConfig: resultConfigs) {
                // Swaps in the matching element from the full list so the pane uses that instance.
                // Matching is by equals, and indexOf takes the first equal element. allConfigs
                // must be non-null whenever resultConfigs is non-empty, or contains throws
                // NullPointerException.
                if(allConfigs.contains(resultConfig)) {
                    int idx = allConfigs.indexOf(resultConfig);
                    resultConfig = allConfigs.get(idx);
                }
                // Both lookups use the id of the instance swapped in from allConfigs.
                DiscountOfCustomerPanel pane = discountPaneMap.get(resultConfig.getId());
                CustomerDiscountUseWrap wrap = map.get(resultConfig.getId());
                if(pane == null) {
                    // A config marked not valid that has no pane yet gets none, and nothing else
                    // happens for it.
                    if (resultConfig.isIsValid()) {
                        // Created before the limit checks, so a limited config that is already
                        // used up leaves this pane unused.
                        pane = new DiscountOfCustomerPanel();
                        // A null number counts as unlimited, so the pane is added whatever the use
                        // count.
                        if (resultConfig.getNumber() == null) {
                            if (wrap == null) {
                                pane.setDiscount(resultConfig);
                                discountPane.add(pane);
                                discountPaneMap.put(resultConfig.getId(), pane);
                            } else {
                                pane.setDiscount(resultConfig);
                                pane.changeNumberAndAmount(resultConfig, wrap);
                                discountPane.add(pane);
                                discountPaneMap.put(resultConfig.getId(), pane);
                            }
                        } else {
                            // A limited config with no recorded use is shown at once with its
                            // configured figures.
                            if (wrap == null) {
                                pane.setDiscount(resultConfig);
                                discountPane.add(pane);
                                discountPaneMap.put(resultConfig.getId(), pane);
                            } else {
                                // A limited config that already has use gets a pane only while
                                // uses remain. With number 3, a use count of 2 is shown and a use
                                // count of 3 is not.
                                if(resultConfig.getNumber()>wrap.getUseCount()) {
                                    pane.setDiscount(resultConfig);
                                    pane.changeNumberAndAmount(resultConfig, wrap);
                                    discountPane.add(pane);
                                    discountPaneMap.put(resultConfig.getId(), pane);
                                }
                            }
                        }
                    }
                } else {
                    if(resultConfig.isIsValid()) {
                        // The figures are refreshed only when use has been recorded, while the
                        // null-number case keeps the pane whatever the count.
                        if(wrap != null) {
                            if (resultConfig.getNumber() == null) {
                                pane.changeNumberAndAmount(resultConfig, wrap);
                            } else {
                                // Reaching the limit removes the pane. With number 5, a use count
                                // of 5 removes it, while 4 keeps it and refreshes the figures.
                                if (wrap.getUseCount() >= resultConfig.getNumber()) {
                                    discountPane.remove(pane);
                                    discountPaneMap.remove(resultConfig.getId());
                                } else {
                                    pane.changeNumberAndAmount(resultConfig, wrap);
                                }
                            }
                        } else {
                            // With no recorded use the pane is refreshed from the config itself,
                            // as in the product case.
                            pane.setDiscount(resultConfig);
                        }
                    } else {
                        // A config that is no longer valid loses its pane even though it is still
                        // in the list.
                        discountPane.remove(pane);
                        discountPaneMap.remove(resultConfig.getId());
                    }
                }
            }
        } else {
            // A null or empty list of valid configs clears every discount pane and the id map, so
            // the stale loop below finds nothing to remove.
            discountPane.removeAll();
            discountPaneMap.clear();
        }
        // Drops panes for configs that were in the previous call's list but are absent now.
        // Membership is by equals on CustomerDiscountConfig, and productID here holds a config id.
        for(Map.Entry<String, CustomerDiscountConfig> entry: discountMap.entrySet()) {
            String productID = entry.getKey();
            CustomerDiscountConfig p = entry.getValue();
            DiscountOfCustomerPanel pane = discountPaneMap.get(productID);
            // Example: configs X and Y were listed last time and only X is listed now, so Y's pane
            // and map entry are removed.
            if((resultConfigs == null || !resultConfigs.contains(p)) && pane != null) {
                discountPane.remove(pane);
                discountPaneMap.remove(productID);
            }
        }
        // Snapshot of this call's list, keyed by config id, which the next call compares against.
        // A null list leaves it empty.
        discountMap.clear();
        if(resultConfigs != null) {
            for(CustomerDiscountConfig consignProduct: resultConfigs) {
                discountMap.put(consignProduct.getId(), consignProduct);
            }
        }
        // The discount section is visible only while at least one pane remains.
        if(discountPane.getComponents()==null||discountPane.getComponents().length==0) {
            discountBasicPane.setVisible(false);
        } else {
            discountBasicPane.setVisible(true);
        }
        // Both levels are validated and repainted, as in the product merge.
        jPanel1.validate();
        jPanel1.repaint();
        this.validate();
        this.repaint();
    }

    /**
     * A single listener instance shared by every repayment dialog this panel opens. It writes
     * debtAmount and the header panel directly.
     */
    private DebtRepaymentListener repaymentListener  = new DebtRepaymentListener() {

        @Override
        public void onRepayment(DebtRepayHistory history) {
            // Runs once per repayment. A debt of 100 repaid by 30 shows 70 on the header panel,
            // and a further 70 hides the link.
            debtAmount = debtAmount - history.getRepayPrice();
            // The header receives the running balance held here, so it matches the sum of the
            // repayments reported since the customer was set.
            customerBasicPanel1.updateDebtAmount(debtAmount);
            // Hidden at zero or below, so an overpayment also hides it. It only comes back when
            // setCustomerDetailInfo sees a positive debt.
            if(debtAmount<=0) {
                debtLkBtn.setVisible(false);
            }
        }

    };

    /**
     * Overrides the visibility chosen by setCustomerDetailInfo until the next customer is set.
     * Hiding also swaps in a matte border with a bottom edge, and showing again keeps that border.
     */
    public void setDebtLinkLbVisible(boolean b) {
        debtLkBtn.setVisible(b);
        if(!b) {
            // The replacement matte border is 1 pixel wide on the left, right and bottom, with no
            // top edge.
            jScrollPane1.setBorder(new MatteBorder(0, 1, 1, 1, Color.decode("#D5DCE2")));
        }
    }

    private javax.swing.JPanel basicPane;
    private JLinkLabel basicDetailLinkLb;
    private JLinkLabel debtLkBtn;
    private javax.swing.JPanel consignProductBasicPane;
    private javax.swing.JPanel consignProductPane;
    private javax.swing.JPanel consumptionBasicPane;
    private JLinkLabel consumptionDetailLb;
    private javax.swing.JPanel consumptionPane;
    /**
     * The header panel. It receives the customer from setCustomerDetailInfo and the balance from
     * the repayment listener.
     */
    private CustomerBasicPanel customerBasicPanel1;
    private javax.swing.JPanel discountBasicPane;
    private javax.swing.JPanel discountPane;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JPanel memberLablePane;
    private javax.swing.JPanel memberLableBasicPane;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel memberCardLb;
    private javax.swing.JLabel memberDaysLb;
    private javax.swing.JPanel memberMemoPane;
    /**
     * A text pane rather than a JLabel, so long memo text wraps inside the column.
     */
    private javax.swing.JTextPane memoLb;
    private javax.swing.JLabel mobileLb;
    private NScrollablePanel nScrollablePanel1;


}

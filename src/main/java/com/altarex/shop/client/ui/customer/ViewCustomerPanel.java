/*
 * Shows one customer's stored details in a form that is locked against editing, with a single
 * button that hides the surrounding internal dialog. The constructor runs in a fixed order.
 * initComponents builds the generated form, initUI swaps in the wrapping label layout and the
 * digit limiters, setInfo copies the Customer into the fields, the resize listener is installed,
 * and setBtnEnabled(false) locks every input. Member labels arrive as one semicolon-separated
 * string of codes; each code is looked up through the basic-code helper and drawn as a
 * MemberLabelPanel inside memberLabelPane. A synchronized listener list lets outside code be told,
 * through fireOnAddMemberLabel, when a member label is added.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.MemberLabel;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.layout.MemberLabelLayout;
import com.altarex.shop.client.listener.MemberLabelAddListener;
import com.altarex.shop.client.ui.common.MemberLabelPanel;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.ui.JDatePicker;
import com.mitavio.ui.NActionPane;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;

/**
 * <p>
 * 类名称：ViewCustomerPanel<br>
 * 类描述：查看顾客资料<br>
 * 
 */
public class ViewCustomerPanel extends JPanel {
    // 用于保存会员标签，存为字符串以分隔符分隔的形式
    private String memberLabelStr = "";// 用于保存会员标签
    /**
     * Turns each member label code into its MemberLabel record inside setData2LabelPane; each
     * panel creates its own helper.
     */
    private BasicCodeDBHelper dbHelper = new BasicCodeDBHelper();// 数据操作类
    /**
     * Stays null until the constructor body assigns a synchronized list, so the add, remove and
     * fire methods rely on construction having finished.
     */
    private List<MemberLabelAddListener> memberLabelListeners = null;// 会员标签被添加监听器

    // Variables declaration - do not modify
    private ButtonGroup buttonGroup1;
    /**
     * The only button placed in the action pane; it hides the dialog and reads or saves nothing
     * from the fields.
     */
    private JButton cancelBtn;
    /**
     * An invisible spacer with zero width and a height that may stretch, placed in the first row
     * of the grid beside the name field.
     */
    private Box.Filler filler1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private NActionPane nActionPane1;
    private NScrollablePanel nScrollablePanel2;
    /**
     * Cleared to no date in initUI, so a customer without a birthday shows an empty picker.
     */
    private JDatePicker birthdayPic;
    /**
     * Holds one MemberLabelPanel per resolved label; its layout is replaced in initUI, and the
     * resize listener updates its wrap width each time it changes size.
     */
    private JPanel memberLabelPane;
    /**
     * Selected by default in initUI and stays selected when the customer's gender is null or any
     * value other than 0 or 1.
     */
    private JRadioButton manRBtn;
    private JTextField memberNumTxFd;
    private JTextArea memoTxArea;
    private JRadioButton woManBtn;
    private JTextField addressTxFd;
    private JTextField emailTxt;
    private JTextField mobileTxFd;
    private JTextField nameTxFd;
    private JTextField qqTxt;
    private JTextField wechatYxFd;

    /**
     * Creates new form ViewCustomerPanel
     */
    public ViewCustomerPanel(Customer customer) {
        // Must run first, because every later step reads components created here.
        initComponents();
        // Created before setInfo and before any caller can register, so add, remove and fire all
        // work on this one list for the panel's lifetime.
        memberLabelListeners = Collections
                .synchronizedList(new ArrayList<MemberLabelAddListener>());
        // Runs after initComponents because it replaces the layouts that the generated code put on
        // memberLabelPane and nScrollablePanel2; called earlier, those components would still be
        // null.
        initUI();
        // Fills the fields before they are locked; setBtnEnabled(false) only changes editability
        // and keeps the loaded text on screen.
        setInfo(customer);
        // Installed after the labels are first drawn, so later size changes re-wrap them to the
        // real pane width.
        initAgentAndListener();
        // Last step: every input becomes read-only display, so the panel only views the customer.
        setBtnEnabled(false);
    }

    private void initUI() {
        // Default gender; setInfo overrides it only for gender codes 0 and 1.
        manRBtn.setSelected(true);
        // Long memos wrap at the scroll pane's width, so the text area never grows sideways.
        memoTxArea.setLineWrap(true);
        // Starts the picker empty; setInfo then sets the customer's birthday if there is one.
        birthdayPic.setSelectedDate(null);

        // Installing these documents before setInfo means the stored QQ and mobile values are
        // inserted through the limiters; 15 and 11 are the length caps passed to the factory.
        qqTxt.setDocument(TextFieldLimiterFactory.createDigitalLimiter(15));
        mobileTxFd.setDocument(TextFieldLimiterFactory.createDigitalLimiter(11));
        // Colours the birthday hint label with the theme's tip colour.
        jLabel13.setForeground(Jk2cloudShopTheme.tipsMsgColor);

        // 会员标签需要自动换行排列，因此使用自定义的布局管理器
        MemberLabelLayout layout = new MemberLabelLayout();
        // Initial wrap width; the resize listener later replaces it with the pane width minus 30,
        // so a pane 630 pixels wide gives the same 600.
        layout.setAllowedWidth(600);
        // Replaces the GroupLayout from initComponents, which held no children and only reserved
        // empty space, with the wrapping layout.
        memberLabelPane.setLayout(layout);

        // Replaces the generated GroupLayout. jPanel1 was already added as a child while that
        // GroupLayout was built, so it stays inside and is now arranged by BoxLayout2.
        nScrollablePanel2.setLayout(new BoxLayout2(nScrollablePanel2, 1));
        // Ties the content's scrollable width to the viewport; with the horizontal scroll bar
        // turned off, the form follows the dialog's width.
        nScrollablePanel2.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
    }

    /**
     * 初始化代理及监听
     */
    private void initAgentAndListener() {
        // Re-wraps the labels whenever the label pane changes size; moving, showing and hiding
        // need no work, so those callbacks are empty.
        memberLabelPane.addComponentListener(new ComponentListener() {

            @Override
            public void componentResized(ComponentEvent e) {
                // The source is memberLabelPane itself, the only component this listener is
                // attached to, so its bounds give the new width.
                Object source = e.getSource();
                Rectangle b = source != null ? ((Component) source).getBounds()
                        : null;
                int paneW = b.width;
                MemberLabelLayout mLayout = (MemberLabelLayout) memberLabelPane
                        .getLayout();
                // Leaves 30 pixels of the pane width free, for example a pane 500 wide wraps
                // labels at 470.
                mLayout.setAllowedWidth(paneW - 30);
                // Marks the pane's layout as stale so the new width is used. Validating the whole
                // panel then lays out the parents again, and repaint shows the new rows.
                memberLabelPane.invalidate();
                ViewCustomerPanel.this.validate();
                ViewCustomerPanel.this.repaint();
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
     * 设置顾客信息
     * 
     * @param name
     *            姓名
     * @param mobile
     *            手机号码
     */
    public void setCustomerInfo(String name, String mobile) {
        // Public way to prefill name and mobile after construction; a null or empty value clears
        // the field. The fields are not editable by then, but setText still changes what is shown.
        nameTxFd.setText(!StringUtil.isEmpty(name) ? name : "");
        // mobileTxFd's document is the 11-digit limiter from initUI, so this text is inserted
        // through it.
        mobileTxFd.setText(!StringUtil.isEmpty(mobile) ? mobile : "");
    }

    /**
     * Does nothing for a null customer. The form then keeps the defaults from initUI: male
     * selected, no birthday, an empty label pane.
     */
    private void setInfo(Customer customer) {
        if (customer != null) {
            nameTxFd.setText(!StringUtil.isEmpty(customer.getName()) ? customer
                    .getName() : "");
            // Gender code 0 selects woman and 1 selects man; the null checks avoid unboxing a null
            // Integer, and any other code keeps the default.
            if (customer.getGender() != null && customer.getGender() == 0) {
                woManBtn.setSelected(true);
            } else if (customer.getGender() != null && customer.getGender() == 1) {
                manRBtn.setSelected(true);
            }
            // Both branches of the conditional pass the same value, so a null birthday leaves the
            // picker empty.
            birthdayPic
                    .setSelectedDate(customer.getBirthday() != null ? customer
                            .getBirthday() : null);
            // The same empty check as for the name: null or empty values become an empty field.
            mobileTxFd
                    .setText(!StringUtil.isEmpty(customer.getMobile()) ? customer
                            .getMobile() : "");
            wechatYxFd
                    .setText(!StringUtil.isEmpty(customer.getWechat()) ? customer
                            .getWechat() : "");
            addressTxFd
                    .setText(!StringUtil.isEmpty(customer.getAddress()) ? customer
                            .getAddress() : "");
            // Unlike the fields above, memo, email, QQ and member number are passed straight
            // through without the empty check.
            memoTxArea.setText(customer.getMemo());
            emailTxt.setText(customer.getEmail());
            qqTxt.setText(customer.getQq());
            // The member number field shows the value from getMemberCard4Import.
            memberNumTxFd.setText(customer.getMemberCard4Import());
            // Keeps the raw code string; setData2LabelPane splits it and looks up each code.
            memberLabelStr = customer.getMemberLabel();
            setData2LabelPane();
        }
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

        // The button group, scroll panes, labels and fields are created before any of them is
        // arranged, since the layouts below refer to all of them.
        buttonGroup1 = new ButtonGroup();
        jScrollPane3 = new JScrollPane();
        nScrollablePanel2 = new NScrollablePanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        nameTxFd = new JTextField();
        jLabel2 = new JLabel();
        manRBtn = new JRadioButton();
        woManBtn = new JRadioButton();
        jLabel3 = new JLabel();
        birthdayPic = new JDatePicker();
        jLabel4 = new JLabel();
        mobileTxFd = new JTextField();
        jLabel5 = new JLabel();
        wechatYxFd = new JTextField();
        jLabel7 = new JLabel();
        addressTxFd = new JTextField();
        // Zero size by default, with a maximum height of 32767 so the spacer may stretch
        // vertically.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0),
                new Dimension(0, 32767));
        jLabel8 = new JLabel();
        jScrollPane1 = new JScrollPane();
        memoTxArea = new JTextArea();
        jLabel6 = new JLabel();
        qqTxt = new JTextField();
        jLabel9 = new JLabel();
        emailTxt = new JTextField();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        memberLabelPane = new JPanel();
        memberNumTxFd = new JTextField();
        jLabel10 = new JLabel();
        nActionPane1 = new NActionPane();
        cancelBtn = new JButton();

        setLayout(new BorderLayout());

        // Removes the scroll pane's border. Sideways scrolling is never offered, so width changes
        // reach the content.
        jScrollPane3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane3
                .setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        jLabel1.setText("姓名：");

        jLabel2.setText("性别：");

        // Putting both radio buttons in one group makes them mutually exclusive.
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

        jLabel12.setText("标签：");

        // Makes the hint one point smaller than the default label font.
        jLabel13.setFont(jLabel13.getFont().deriveFont(
                jLabel13.getFont().getSize() - 1f));
        // HTML text lets the hint wrap onto more lines when its cell narrows.
        jLabel13
                .setText("<html>填写生日信息有助于您在生日当天进行营销</html>");

        // A grey one-pixel border marks out the label area.
        memberLabelPane.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
                new Color(153, 153, 153)));

        // A placeholder layout that only reserves 58 pixels of height with no children; initUI
        // swaps it for the wrapping layout.
        GroupLayout memberLabelPaneLayout = new GroupLayout(memberLabelPane);
        memberLabelPane.setLayout(memberLabelPaneLayout);
        memberLabelPaneLayout.setHorizontalGroup(memberLabelPaneLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 0,
                        Short.MAX_VALUE));
        memberLabelPaneLayout.setVerticalGroup(memberLabelPaneLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0,
                        58, Short.MAX_VALUE));

        jLabel10.setText("会员号：");

        // Lays out the form as rows of label and field pairs, with every label aligned to its
        // trailing edge next to its field.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontally, memo, address and the label pane span the full width. The upper rows split
        // into a left pair of columns (name, birthday, hint, member number, QQ) and a right pair
        // (gender, mobile, WeChat, email).
        jPanel1Layout
                .setHorizontalGroup(jPanel1Layout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                jPanel1Layout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(
                                                jPanel1Layout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.LEADING)
                                                        .addComponent(
                                                                jLabel10,
                                                                GroupLayout.Alignment.TRAILING)
                                                        .addComponent(
                                                                jLabel3,
                                                                GroupLayout.Alignment.TRAILING)
                                                        .addComponent(
                                                                jLabel1,
                                                                GroupLayout.Alignment.TRAILING)
                                                        .addComponent(
                                                                jLabel6,
                                                                GroupLayout.Alignment.TRAILING)
                                                        .addComponent(
                                                                jLabel7,
                                                                GroupLayout.Alignment.TRAILING)
                                                        .addComponent(
                                                                jLabel12,
                                                                GroupLayout.Alignment.TRAILING)
                                                        .addComponent(
                                                                jLabel8,
                                                                GroupLayout.Alignment.TRAILING))
                                        .addGap(1, 1, 1)
                                        .addGroup(
                                                jPanel1Layout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.LEADING)
                                                        .addComponent(jScrollPane1)
                                                        .addComponent(
                                                                addressTxFd)
                                                        .addGroup(
                                                                jPanel1Layout
                                                                        .createSequentialGroup()
                                                                        .addGap(62,
                                                                                62,
                                                                                62)
                                                                        .addComponent(
                                                                                filler1,
                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                GroupLayout.PREFERRED_SIZE)
                                                                        .addGap(0,
                                                                                0,
                                                                                Short.MAX_VALUE))
                                                        .addComponent(
                                                                memberLabelPane,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE)
                                                        .addGroup(
                                                                jPanel1Layout
                                                                        .createSequentialGroup()
                                                                        .addGroup(
                                                                                jPanel1Layout
                                                                                        .createParallelGroup(
                                                                                                GroupLayout.Alignment.TRAILING)
                                                                                        .addComponent(
                                                                                                memberNumTxFd)
                                                                                        .addComponent(
                                                                                                qqTxt)
                                                                                        .addComponent(
                                                                                                nameTxFd,
                                                                                                GroupLayout.Alignment.LEADING)
                                                                                        .addComponent(
                                                                                                birthdayPic,
                                                                                                GroupLayout.Alignment.LEADING,
                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                Short.MAX_VALUE)
                                                                                        .addComponent(
                                                                                                jLabel13,
                                                                                                GroupLayout.Alignment.LEADING,
                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                337,
                                                                                                Short.MAX_VALUE))
                                                                        .addGap(13,
                                                                                13,
                                                                                13)
                                                                        .addGroup(
                                                                                jPanel1Layout
                                                                                        .createParallelGroup(
                                                                                                GroupLayout.Alignment.LEADING)
                                                                                        .addComponent(
                                                                                                jLabel2,
                                                                                                GroupLayout.Alignment.TRAILING)
                                                                                        .addComponent(
                                                                                                jLabel4,
                                                                                                GroupLayout.Alignment.TRAILING)
                                                                                        .addComponent(
                                                                                                jLabel5,
                                                                                                GroupLayout.Alignment.TRAILING)
                                                                                        .addComponent(
                                                                                                jLabel9,
                                                                                                GroupLayout.Alignment.TRAILING))
                                                                        .addGap(1,
                                                                                1,
                                                                                1)
                                                                        .addGroup(
                                                                                jPanel1Layout
                                                                                        .createParallelGroup(
                                                                                                GroupLayout.Alignment.LEADING)
                                                                                        .addComponent(
                                                                                                emailTxt,
                                                                                                GroupLayout.Alignment.TRAILING)
                                                                                        .addGroup(
                                                                                                jPanel1Layout
                                                                                                        .createSequentialGroup()
                                                                                                        .addComponent(
                                                                                                                manRBtn)
                                                                                                        .addGap(0,
                                                                                                                0,
                                                                                                                0)
                                                                                                        .addComponent(
                                                                                                                woManBtn)
                                                                                                        .addGap(0,
                                                                                                                323,
                                                                                                                Short.MAX_VALUE))
                                                                                        .addComponent(
                                                                                                mobileTxFd)
                                                                                        .addComponent(
                                                                                                wechatYxFd))))
                                        .addContainerGap()));
        // Rows from top to bottom: name and gender, birthday and mobile, birthday hint, WeChat and
        // member number, email and QQ, address, labels, memo. The memo scroll pane prefers 140
        // pixels and takes any spare height.
        jPanel1Layout
                .setVerticalGroup(jPanel1Layout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                jPanel1Layout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(
                                                jPanel1Layout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.LEADING)
                                                        .addGroup(
                                                                jPanel1Layout
                                                                        .createSequentialGroup()
                                                                        .addComponent(
                                                                                filler1,
                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                GroupLayout.PREFERRED_SIZE)
                                                                        .addGap(1,
                                                                                1,
                                                                                1)
                                                                        .addGroup(
                                                                                jPanel1Layout
                                                                                        .createParallelGroup(
                                                                                                GroupLayout.Alignment.CENTER)
                                                                                        .addComponent(
                                                                                                jLabel1)
                                                                                        .addComponent(
                                                                                                nameTxFd,
                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                GroupLayout.PREFERRED_SIZE)))
                                                        .addGroup(
                                                                jPanel1Layout
                                                                        .createParallelGroup(
                                                                                GroupLayout.Alignment.CENTER)
                                                                        .addComponent(
                                                                                manRBtn)
                                                                        .addComponent(
                                                                                woManBtn)
                                                                        .addComponent(
                                                                                jLabel2)))
                                        .addGap(10, 10, 10)
                                        .addGroup(
                                                jPanel1Layout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.CENTER)
                                                        .addComponent(jLabel3)
                                                        .addComponent(jLabel4)
                                                        .addComponent(
                                                                mobileTxFd,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(
                                                                birthdayPic,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE))
                                        .addGap(10, 10, 10)
                                        .addComponent(
                                                jLabel13,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addGap(10, 10, 10).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                .addComponent(jLabel5)
                                                                .addComponent(wechatYxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(memberNumTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(jLabel10))
                                        .addPreferredGap(
                                                LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(
                                                jPanel1Layout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.BASELINE)
                                                        .addComponent(
                                                                emailTxt,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel9)
                                                        .addComponent(
                                                                qqTxt,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel6))
                                        .addPreferredGap(
                                                LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(
                                                jPanel1Layout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.BASELINE)
                                                        .addComponent(
                                                                addressTxFd,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel7))
                                        .addPreferredGap(
                                                LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(
                                                jPanel1Layout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabel12)
                                                        .addComponent(
                                                                memberLabelPane,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE))
                                        .addGap(10, 10, 10)
                                        .addGroup(
                                                jPanel1Layout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabel8)
                                                        .addComponent(
                                                                jScrollPane1,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                140,
                                                                Short.MAX_VALUE))
                                        .addContainerGap()));

        // The generated layout stretches jPanel1 over the scrollable panel with no gaps; initUI
        // later replaces it with BoxLayout2.
        GroupLayout nScrollablePanel2Layout = new GroupLayout(
                nScrollablePanel2);
        nScrollablePanel2.setLayout(nScrollablePanel2Layout);
        // Preferred width 865; jPanel1 may grow without limit.
        nScrollablePanel2Layout
                .setHorizontalGroup(nScrollablePanel2Layout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 865, Short.MAX_VALUE)
                        .addGroup(
                                nScrollablePanel2Layout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.LEADING)
                                        .addGroup(
                                                nScrollablePanel2Layout
                                                        .createSequentialGroup()
                                                        .addGap(0, 0, 0)
                                                        .addComponent(
                                                                jPanel1,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE)
                                                        .addGap(0, 0, 0))));
        // Preferred height 413 with the same unlimited growth for jPanel1.
        nScrollablePanel2Layout
                .setVerticalGroup(nScrollablePanel2Layout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 413, Short.MAX_VALUE)
                        .addGroup(
                                nScrollablePanel2Layout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.LEADING)
                                        .addGroup(
                                                nScrollablePanel2Layout
                                                        .createSequentialGroup()
                                                        .addGap(0, 0, 0)
                                                        .addComponent(
                                                                jPanel1,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE)
                                                        .addGap(0, 0, 0))));

        // The scroll pane wraps nScrollablePanel2, which holds jPanel1, so the form scrolls
        // vertically when the dialog is short.
        jScrollPane3.setViewportView(nScrollablePanel2);

        // The form fills the centre, and the action pane below takes only its preferred height.
        add(jScrollPane3, BorderLayout.CENTER);

        cancelBtn.setText("关闭");
        // An anonymous listener hands the click to cancelBtnActionPerformed.
        cancelBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });
        // The close button is the only component placed in the action pane.
        nActionPane1.add(cancelBtn);

        // The action pane sits below the scrolling form and stays visible while the form scrolls.
        add(nActionPane1, BorderLayout.PAGE_END);
    }// </editor-fold>//GEN-END:initComponents

    private void cancelBtnActionPerformed(ActionEvent evt) {// GEN-FIRST:event_cancelBtnActionPerformed
        // Finds the internal dialog that hosts this panel and hides it; nothing in the fields is
        // read or saved.
        NInternalDiag.findNInternalDiag(this).hideDiag();
    }// GEN-LAST:event_cancelBtnActionPerformed

    /**
     * Rebuilds the label pane from memberLabelStr, drawing one MemberLabelPanel per code that
     * resolves to a record.
     */
    private void setData2LabelPane() {
        // Clears the pane first, so repeated calls never stack old labels on top of new ones.
        memberLabelPane.removeAll();
        if (!StringUtil.isEmpty(memberLabelStr)) {
            // For example "A;B;C" gives three codes. Trailing separators give no extra codes,
            // because String.split drops trailing empty strings.
            String[] labels = memberLabelStr.split(";");
            MemberLabelPanel pane = null;
            MemberLabel l = null;
            for (String label : labels) {
                pane = new MemberLabelPanel();
                // Looks up the label by its code. A code with no record returns null and is
                // skipped, so the pane shows only the labels that resolve, in string order.
                l = (MemberLabel) dbHelper.getBasicCodeByCode(MemberLabel.class, label);
                if (l != null) {
                    pane.setLabel(l);
                    memberLabelPane.add(pane);
                }
            }
        }
        // The same invalidate, validate and repaint chain as the resize listener, so added or
        // removed labels appear at once.
        memberLabelPane.invalidate();
        ViewCustomerPanel.this.validate();
        ViewCustomerPanel.this.repaint();
    }

    /**
     * 按会员标签集合刷新标签面板
     */
    private void setMemberLabelData2LabelPane(Set<MemberLabel> set) {
        // Shows a set of labels that are already resolved, with no database lookups. A null or
        // empty set leaves the pane cleared, and labels appear in the set's own iteration order.
        memberLabelPane.removeAll();
        MemberLabelPanel pane = null;
        if (set != null && set.size() > 0) {
            for (MemberLabel memberLabel : set) {
                pane = new MemberLabelPanel();
                // Null elements in the set are skipped, so only real labels get a panel.
                if (memberLabel != null) {
                    pane.setLabel(memberLabel);
                    memberLabelPane.add(pane);
                }
            }
        }
        memberLabelPane.invalidate();
        ViewCustomerPanel.this.validate();
        ViewCustomerPanel.this.repaint();
    }

    /**
     * Passing true unlocks the inputs and false locks them. Text fields and the memo use
     * setEditable, so their text stays readable and selectable. The radio buttons, date picker,
     * WeChat and address fields use setEnabled, which also greys them out.
     */
    private void setBtnEnabled(boolean b) {
        nameTxFd.setEditable(b);
        manRBtn.setEnabled(b);
        woManBtn.setEnabled(b);
        birthdayPic.setEnabled(b);
        mobileTxFd.setEditable(b);
        wechatYxFd.setEnabled(b);
        addressTxFd.setEnabled(b);
        memoTxArea.setEditable(b);
        qqTxt.setEditable(b);
        emailTxt.setEditable(b);
        memberNumTxFd.setEditable(b);
    }

    /**
     * Set up by a field initializer, which runs before the constructor body. It forwards each
     * added label to every registered listener through fireOnAddMemberLabel.
     */
    private MemberLabelAddListener memberLabelAddListener = new MemberLabelAddListener() {

        @Override
        public void onAddMemberLabel(MemberLabel memberLabel) {
            fireOnAddMemberLabel(memberLabel);
        }
    };

    /**
     * Skips a listener that is already registered (an equals match through contains), so each
     * listener is called at most once per event.
     */
    public void addMemberLabelAddListener(MemberLabelAddListener lis) {
        if (!memberLabelListeners.contains(lis)) {
            memberLabelListeners.add(lis);
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeMemberLabelAddListener(MemberLabelAddListener lis) {
        if (memberLabelListeners.contains(lis)) {
            memberLabelListeners.remove(lis);
        }
    }

    /**
     * Calls each registered listener in turn, on the calling thread, in the order they were added.
     */
    private void fireOnAddMemberLabel(MemberLabel memberLabel) {
        for (MemberLabelAddListener lis : memberLabelListeners) {
            lis.onAddMemberLabel(memberLabel);
        }
    }
}

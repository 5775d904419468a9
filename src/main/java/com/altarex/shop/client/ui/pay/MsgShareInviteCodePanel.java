/*
 * Builds a share-by-SMS panel: the left side shows an HTML preview of the invitation message in
 * fxWebViewPanel1, and the right side holds five optional recipient mobile fields. Callers set the
 * shop invite code, which rebuilds the preview, register close listeners, then call showMe, which
 * blocks because the dialog is modal. On OK the fields are validated and the non-empty numbers are
 * collected in field order. They are then handed with the invite code to a send agent, whose
 * start, success and failure callbacks drive the OK/Cancel panel's wait, success and error modes
 * and lock or unlock the fields. Cancel, the close button and a successful send only notify the
 * registered close listeners; disposing the dialog is done by closeJDialog.
 */
package com.altarex.shop.client.ui.pay;

import com.altarex.aspi.common.util.ColorUtil;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.pay.SendShareShopInviteCodeMsgAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.pay.CloseJDialogListener;
import com.altarex.shop.client.ui.PaySeparatorUI;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.laf.TitledPanelUI;
import com.altarex.shop.client.ui.wechat.FxWebViewPanel;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.PayUIUtil;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.laf.CloseButtonUI;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.RoundSidePanelUI;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

public class MsgShareInviteCodePanel extends JPanel {
    
    /**
     * Inserted into the preview and sent with the request; null until setShopInviteCode runs, and
     * a null code would appear as the text "null" in the preview.
     */
    private String shopInviteCode;
    /**
     * Corner radius in pixels for the rounded panels, scaled to the display and rounded up: for a
     * scale factor of 1.25, 6 * 1.25 = 7.5 becomes 8.
     */
    private final int roundRect = (int) Math.ceil(6 * NazcaLAFTool.getScaleFact());
    private Color lineBorderC = Color.decode("#CECECE");
    
    /**
     * Created once in initListener and reused for every OK click, so each send calls setParam on
     * the same instance before start.
     */
    private SendShareShopInviteCodeMsgAgent agent = null;
    /**
     * Assigned only by showMe, and replaced by a new dialog on each call; closeJDialog
     * dereferences it, so that must come after showMe.
     */
    private JDialog dialog = null;
    /**
     * Close listeners in registration order; created in the constructor before any callback can
     * fire.
     */
    private List<CloseJDialogListener> listeners;
    
    public MsgShareInviteCodePanel() {
        // Must run first because initUI and initListener dereference the components it creates;
        // the listener field is already set by its initializer before this body runs, so
        // initListener can register it.
        initComponents();
        listeners = new ArrayList<>();
        initUI();
        initListener();
    }
    
    private void initUI() {        
        rightPane.setUI(new TitledPanelUI("收信人手机号", null, new Insets(0, 15, 15, 15), new Insets(10, 10, 0, 10)));
        msgViewPane.setUI(new TitledPanelUI("短信预览", null, new Insets(10, 10, 0, 10)));
        // Runs during construction, so it always precedes the setContent call made by
        // setShopInviteCode.
        fxWebViewPanel1.initWebView();
        jPanel1.setUI(new RoundSidePanelUI(roundRect, Color.WHITE, lineBorderC));
        
        NTextHinter.attach("请输入手机号", mobileTxFd1);
        NTextHinter.attach("请输入手机号", mobileTxFd2);
        NTextHinter.attach("请输入手机号", mobileTxFd3);
        NTextHinter.attach("请输入手机号", mobileTxFd4);
        NTextHinter.attach("请输入手机号", mobileTxFd5);
        
        /** 设置关闭按钮样式 */
        CloseButtonUI cui = new CloseButtonUI();
        cui.setPaintBG(false);
        cui.setDefaultCrossBG(Color.decode("#696969"));
        cui.setRolloverCrossBG(Color.decode("#696969"));
        cui.setShadowBG(Color.white);
        closeBtn.setUI(cui);
        // Clears the text so the button carries no label of its own and its look comes only from
        // cui.
        closeBtn.setText("");
        
        /** 面板样式 */
        setUI(new RoundSidePanelUI(roundRect, Color.WHITE, lineBorderC));
        
        // The separator under the header title uses the shared pay UI style and split-line colour.
        jSeparator1.setUI(new PaySeparatorUI());
        jSeparator1.setForeground(PayUIUtil.SPLIT_LINE_COLOR1);
    }    
    
    private void initListener() {
        
        agent = new SendShareShopInviteCodeMsgAgent();
        // Registered once, so every send started on this agent reports back to the same callbacks
        // below.
        agent.addListener(listener);
        
        oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
            @Override
            public void onOKClicked() {
                // Nothing is sent unless every filled field holds a valid mobile and at least one
                // field is filled; validateInput has already shown the error otherwise.
                if(validateInput()) {
                    // Empty fields are skipped and the rest keep field order: with only fields 2
                    // and 4 filled the list is [field2, field4]; a number typed twice is sent
                    // twice, since nothing merges duplicates.
                    List<String> mobileList = new ArrayList<>();
                    String mobile1 = mobileTxFd1.getText().trim();
                    String mobile2 = mobileTxFd2.getText().trim();
                    String mobile3 = mobileTxFd3.getText().trim();
                    String mobile4 = mobileTxFd4.getText().trim();
                    String mobile5 = mobileTxFd5.getText().trim();
                    if(!StringUtil.isEmpty(mobile1))
                        mobileList.add(mobile1);
                    if(!StringUtil.isEmpty(mobile2))
                        mobileList.add(mobile2);
                    if(!StringUtil.isEmpty(mobile3))
                        mobileList.add(mobile3);
                    if(!StringUtil.isEmpty(mobile4))
                        mobileList.add(mobile4);
                    if(!StringUtil.isEmpty(mobile5))
                        mobileList.add(mobile5);
                    // The agent reports through listener, which locks the fields on start and
                    // notifies close listeners on success.
                    agent.setParam(shopInviteCode, mobileList);
                    agent.start();
                }
            }

            @Override
            public void onCancelClicked() {
                // Only notifies the close listeners; the dialog stays open unless one of them
                // disposes it.
                fireOnClose();
            }
        });
    }
    
    /**
     * Call before showMe, since showMe blocks until the dialog closes; each call rebuilds the
     * whole preview, so it always matches the code that OK will send.
     */
    public void setShopInviteCode(String shopInviteCode) {
        this.shopInviteCode = shopInviteCode;
        
        // 计算模板内容
        String msg = calMsgTemplate();
        fxWebViewPanel1.setContent(msg);
    }
    
    public void showMe() {
        // Wraps this panel in a new undecorated modal dialog centred on screen, sized by pack from
        // the panel's preferred size; with no title bar, the only ways out are the close button,
        // Cancel or a successful send. setVisible(true) blocks the caller until the dialog is
        // disposed.
        dialog = new JDialog();
        dialog.add(this);
        dialog.setUndecorated(true);
        dialog.pack();
        dialog.setModal(true);
        dialog.setLocationRelativeTo(null);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.setVisible(true);
    }

    private void initComponents() {
        jPanel3 = new JPanel();
        jSplitPane1 = new JSplitPane();
        leftPane = new JPanel();
        msgViewPane = new JPanel();
        jPanel1 = new JPanel();
        fxWebViewPanel1 = new FxWebViewPanel();
        rightPane = new JPanel();
        jLabel1 = new JLabel();
        mobileTxFd1 = new JTextField();
        jLabel2 = new JLabel();
        mobileTxFd2 = new JTextField();
        jLabel3 = new JLabel();
        mobileTxFd3 = new JTextField();
        jLabel4 = new JLabel();
        mobileTxFd4 = new JTextField();
        jLabel5 = new JLabel();
        mobileTxFd5 = new JTextField();
        jPanel2 = new JPanel();
        jLabel6 = new JLabel();
        closeBtn = new JButton();
        jSeparator1 = new JSeparator();
        oKCancelPanel1 = new OKCancelPanel();

        // jPanel3 stacks the header at the top, the split pane in the centre and the OK/Cancel bar
        // at the bottom.
        jPanel3.setLayout(new BorderLayout());

        // Gives the left preview pane 45% and the right pane 55% of any extra width when the split
        // pane grows.
        jSplitPane1.setResizeWeight(0.45);

        leftPane.setPreferredSize(new Dimension(10, 10));
        leftPane.setLayout(new BoxLayout(leftPane, BoxLayout.Y_AXIS));

        // The parallel gap with a preferred size of 647 wide and 384 high keeps jPanel1's
        // preferred size at least that large, while the web view itself prefers 463x275 inside
        // container gaps and may grow.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 647, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(fxWebViewPanel1, GroupLayout.DEFAULT_SIZE, 463, Short.MAX_VALUE)
                    .addContainerGap())
            )
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 384, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(fxWebViewPanel1, GroupLayout.DEFAULT_SIZE, 275, Short.MAX_VALUE)
                    .addContainerGap())
            )
        );

        GroupLayout msgViewPaneLayout = new GroupLayout(msgViewPane);
        msgViewPane.setLayout(msgViewPaneLayout);
        msgViewPaneLayout.setHorizontalGroup(
            msgViewPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(msgViewPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        msgViewPaneLayout.setVerticalGroup(
            msgViewPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(msgViewPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The preview pane is the only child of leftPane, stacked on its vertical BoxLayout.
        leftPane.add(msgViewPane);

        jSplitPane1.setLeftComponent(leftPane);

        rightPane.setPreferredSize(new Dimension(10, 10));

        jLabel1.setText("收信人1：");

        jLabel2.setText("收信人2：");

        jLabel3.setText("收信人3：");

        jLabel4.setText("收信人4：");

        jLabel5.setText("收信人5：");

        GroupLayout rightPaneLayout = new GroupLayout(rightPane);
        rightPane.setLayout(rightPaneLayout);
        rightPaneLayout.setHorizontalGroup(
            rightPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(rightPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(rightPaneLayout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(0, 0, 0)
                        .addComponent(mobileTxFd1))
                    .addGroup(rightPaneLayout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addGap(0, 0, 0)
                        .addComponent(mobileTxFd2))
                    .addGroup(rightPaneLayout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addGap(0, 0, 0)
                        .addComponent(mobileTxFd3))
                    .addGroup(rightPaneLayout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addGap(0, 0, 0)
                        .addComponent(mobileTxFd4))
                    .addGroup(rightPaneLayout.createSequentialGroup()
                        .addComponent(jLabel5)
                        .addGap(0, 0, 0)
                        .addComponent(mobileTxFd5)))
                .addContainerGap())
        );
        // The first row is centre-aligned and the other four are baseline-aligned, with
        // unrelated-size gaps between rows; the trailing gap absorbs extra height so the rows stay
        // at the top.
        rightPaneLayout.setVerticalGroup(
            rightPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(rightPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPaneLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(mobileTxFd1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(rightPaneLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(mobileTxFd2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(rightPaneLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(mobileTxFd3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(rightPaneLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(mobileTxFd4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(rightPaneLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(mobileTxFd5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jSplitPane1.setRightComponent(rightPane);

        jPanel3.add(jSplitPane1, BorderLayout.CENTER);

        // The header title is drawn two points larger than the default label font.
        jLabel6.setFont(jLabel6.getFont().deriveFont(jLabel6.getFont().getSize()+2f));
        jLabel6.setText("短信分享");

        closeBtn.setPreferredSize(new Dimension(20, 20));
        // Routes the header close button to the same listener notification as Cancel.
        closeBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                closeBtnActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The preferred gap of 737 that can grow pushes the close button to the far right of the
        // header; the separator spans the full header width below.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel6)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 737, Short.MAX_VALUE)
                .addComponent(closeBtn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addComponent(jSeparator1)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(closeBtn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );

        jPanel3.add(jPanel2, BorderLayout.PAGE_START);

        jPanel3.add(oKCancelPanel1, BorderLayout.SOUTH);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // 516 is jPanel3's preferred height inside the outer container gaps; it can grow to fill
        // the dialog.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, 516, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    private void closeBtnActionPerformed(ActionEvent evt) {
        fireOnClose();
    }

    private FxWebViewPanel fxWebViewPanel1;

    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;
    private JPanel leftPane;
    private JTextField mobileTxFd1;
    private JTextField mobileTxFd2;
    private JTextField mobileTxFd3;
    private JTextField mobileTxFd4;
    private JTextField mobileTxFd5;
    private JPanel msgViewPane;
    private OKCancelPanel oKCancelPanel1;
    private JButton closeBtn;
    private JPanel rightPane;
    // End of variables declaration
    
    private boolean validateInput() {
        // Checks fields 1 to 5 in order and stops at the first non-empty entry that isMobile
        // rejects, marking only that field as an error; fields before it are reset to normal style
        // and later ones keep their current style. Empty fields pass, e.g. field 1 empty and field
        // 2 valid gets through this stage.
        String mobile1 = mobileTxFd1.getText().trim();
        String mobile2 = mobileTxFd2.getText().trim();
        String mobile3 = mobileTxFd3.getText().trim();
        String mobile4 = mobileTxFd4.getText().trim();
        String mobile5 = mobileTxFd5.getText().trim();
        if(!StringUtil.isEmpty(mobile1) && !CommonValidationTool.isMobile(mobile1)) {
            oKCancelPanel1.gotoErrorMode("手机号码格式有误");
            NComponentStyleTool.errorStyle(mobileTxFd1);
            return false;
        }
        NComponentStyleTool.normalStyle(mobileTxFd1);
        if(!StringUtil.isEmpty(mobile2) && !CommonValidationTool.isMobile(mobile2)) {
            oKCancelPanel1.gotoErrorMode("手机号码格式有误");
            NComponentStyleTool.errorStyle(mobileTxFd2);
            return false;
        }
        NComponentStyleTool.normalStyle(mobileTxFd2);
        if(!StringUtil.isEmpty(mobile3) && !CommonValidationTool.isMobile(mobile3)) {
            oKCancelPanel1.gotoErrorMode("手机号码格式有误");
            NComponentStyleTool.errorStyle(mobileTxFd3);
            return false;
        }
        NComponentStyleTool.normalStyle(mobileTxFd3);
        if(!StringUtil.isEmpty(mobile4) && !CommonValidationTool.isMobile(mobile4)) {
            oKCancelPanel1.gotoErrorMode("手机号码格式有误");
            NComponentStyleTool.errorStyle(mobileTxFd4);
            return false;
        }
        NComponentStyleTool.normalStyle(mobileTxFd4);
        if(!StringUtil.isEmpty(mobile5) && !CommonValidationTool.isMobile(mobile5)) {
            oKCancelPanel1.gotoErrorMode("手机号码格式有误");
            NComponentStyleTool.errorStyle(mobileTxFd5);
            return false;
        }
        NComponentStyleTool.normalStyle(mobileTxFd5);
        // When all five are empty the error is placed on field 1, which the step above had just
        // reset to normal.
        if(StringUtil.isEmpty(mobile1) && StringUtil.isEmpty(mobile2) && StringUtil.isEmpty(mobile3) 
                && StringUtil.isEmpty(mobile4) && StringUtil.isEmpty(mobile5)) {
            oKCancelPanel1.gotoErrorMode("请至少输入一位收信人的手机号码");
            NComponentStyleTool.errorStyle(mobileTxFd1);
            return false;
        }
        // Reached only when at least one field is filled, so field 1 loses any error style left
        // from an earlier empty-form attempt.
        NComponentStyleTool.normalStyle(mobileTxFd1);
        return true;
    }
    
    /**
     * Only the five mobile fields are toggled; the OK/Cancel panel and the close button keep their
     * state.
     */
    private void setPaneEnabled(boolean b) {
        mobileTxFd1.setEnabled(b);
        mobileTxFd2.setEnabled(b);
        mobileTxFd3.setEnabled(b);
        mobileTxFd4.setEnabled(b);
        mobileTxFd5.setEnabled(b);
    }
    
    private AgentListener<String> listener = new AgentListener<String>() {
        @Override
        public void onStarted(long seq) {
            // Locks the fields so the numbers cannot change while the send is in progress.
            setPaneEnabled(false);
            oKCancelPanel1.gotoWaitMode("正在发送短信...");
        }

        @Override
        public void onSucceeded(String result, long seq) {
            // The fields stay disabled after success because close listeners are notified right
            // after.
            oKCancelPanel1.gotoSuccessMode("短信发送成功");
            fireOnClose();
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // Re-enables the fields so the user can correct and retry, and shows the agent's error
            // text unchanged.
            setPaneEnabled(true);
            oKCancelPanel1.gotoErrorMode(errMsg);
        }        
    };
    
    /**
     * Builds the preview HTML from the fixed message text, replacing the ${code}, ${companyNum}
     * and ${inviteCode} placeholders with coloured badges holding the current invite code and
     * company id.
     */
    private String calMsgTemplate() {
        String msg = "我在使用示例店务管理店面，非常实用，上手简单，你也来试试，用我的邀请码"
                + "${code}"
                + "还有新手好礼，这里了解详情：http://shop.example/shareCode?cid=${companyNum}&code=${inviteCode}";
        // Wraps the text in a minimal HTML page with zero body margin, a 16px font and a 30px line
        // height; the placeholders are still in the text here, including those inside the link.
        msg = "<html><head><style type=\"text/css\">body{margin:0pt;font-family:\"Microsoft YaHei\",\"微软雅黑\",\"宋体\",\"Microsoft JhengHei\",\"华文细黑\",\"STHeiti\",\"MingLiu\";font-size: 16px;}</style></head><body><div style=\"line-height:30px;\">"
                + msg
                + "</div></body></html>";
        
        // 动态数据部分
        String codeKey = "${code}";
        // codeColor is reused for ${inviteCode} below, so both invite-code badges share one
        // colour.
        String codeColor = ColorUtil.toHexFromColor(ColorUtil.getRandColor(0, 2));
        // String.replace substitutes every occurrence, wrapping the value in a rounded, padded
        // badge with white text.
        msg = msg.replace(codeKey, "<span style=\"padding:2px 5px;margin:2px 5px;border-radius:5px;background-color:" + codeColor + "\">"
                + "<font color=\"white\">"
                + shopInviteCode
                + "</font></span>");
        
        String compNumKey = "${companyNum}";
        // Drawn with different arguments than codeColor, so the company badge is coloured
        // separately from the invite-code badges.
        String compNumColor = ColorUtil.toHexFromColor(ColorUtil.getRandColor(1, 2));
        msg = msg.replace(compNumKey, "<span style=\"padding:2px 5px;margin:2px 5px;border-radius:5px;background-color:" + compNumColor + "\">"
                + "<font color=\"white\">"
                + ClientContext.getCompanyInfo().getId()
                + "</font></span>");
        
        String inviteCodeKey = "${inviteCode}";
        msg = msg.replace(inviteCodeKey, "<span style=\"padding:2px 5px;margin:2px 5px;border-radius:5px;background-color:" + codeColor + "\">"
                + "<font color=\"white\">"
                + shopInviteCode
                + "</font></span>");
        return msg;
    }
    
    /**
     * Disposing the dialog also returns control from the blocking setVisible call in showMe;
     * dialog is null before showMe, so calling this earlier throws NullPointerException.
     */
    public void closeJDialog() {
        dialog.dispose();
    }
    
    public void addCloseJDialogListener(CloseJDialogListener lis) {
        // Duplicates are ignored by equals, so a listener registered twice is notified only once.
        if(!listeners.contains(lis)) {
            listeners.add(lis);
        }
    }
    
    public void removeCloseJDialogListener(CloseJDialogListener lis) {
        // Removes the single stored entry; an unregistered listener is ignored.
        if(listeners.contains(lis)) {
            listeners.remove(lis);
        }
    }
    
    private void fireOnClose() {
        // Notifies listeners in registration order on the calling thread; a listener must not add
        // or remove listeners during this loop, since changing the ArrayList mid-iteration throws
        // ConcurrentModificationException.
        for (CloseJDialogListener lis: listeners) {
            lis.onClose();
        }
    }
}

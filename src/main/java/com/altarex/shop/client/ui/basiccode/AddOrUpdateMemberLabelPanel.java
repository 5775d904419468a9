/*
 * Swing form panel that creates or edits a member label, made of a name, a hidden code field and a
 * colour picked either from a grid of preset swatches or from a custom colour dialog. The
 * constructor builds the widgets, fills the swatch grid and wires the agents, and then a caller
 * must call setArguments before showMe, because showMe reads opType and setArguments preselects a
 * swatch from the already-filled colorMap. On OK the form is validated and a MemberLabel goes to
 * the add or update agent. That agent's listener then drives the OK/Cancel panel's modes, closes
 * the dialog with the saved label and requests a code sync.
 */
package com.altarex.shop.client.ui.basiccode;

import com.altarex.aspi.common.util.MemberLabelColorUtil;
import com.altarex.common.pojo.BasicCodable;
import com.altarex.common.pojo.MemberLabel;
import com.altarex.shop.client.agent.basiccode.AddMemberLabelAgent;
import com.altarex.shop.client.agent.basiccode.UpdateMemberLabelAgent;
import com.altarex.shop.client.db.BasicCodesSyncer;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.MouseClickOfChooseColorListener;
import com.altarex.shop.client.ui.common.ChooseColorPanel;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.laf.MemberButtonUI;
import com.altarex.shop.client.util.JTextFieldLimit;
import com.altarex.shop.client.util.Jk2cloudColorUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.ValidationUtil;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NGridPane;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

public class AddOrUpdateMemberLabelPanel extends JPanel {

    /**
     * Chooses the dialog title, the OK button text and which agent runs on OK. Any value other
     * than add takes the update branch in showMe and onOKClicked.
     */
    private PanelOperationType opType = null;
    /**
     * In update mode this is the caller's label, which setValue edits in place. In add mode it is
     * replaced by a fresh MemberLabel on each OK click.
     */
    private MemberLabel label = null;
    
    private AddMemberLabelAgent addAgent = null;
    private UpdateMemberLabelAgent updateAgent = null;
    
    /**
     * Selected colour string, shared by the swatch listener, the custom colour dialog,
     * setArguments and validation. A null or empty value fails checkFigure with the colour error.
     */
    private String curColor;

    /**
     * 存放颜色列表
     */
    private Map<String, ChooseColorPanel> colorMap = null;

    /**
     * One UI delegate instance for the custom colour button, so calling setBgColor on it later
     * recolours that button.
     */
    private MemberButtonUI memberButtonUI = new MemberButtonUI();

    /**
     * 构造函数，创建并初始化属性
     */
    public AddOrUpdateMemberLabelPanel() {
        // Field initializers, including the listener fields declared further down, run before this
        // constructor body. As a result, chooseColorMouseListener, addListener and updateListener
        // already exist when initUI and initAgentAndListener use them.
        initComponents();
        // Must be created before initUI, since initColorPane stores each swatch in this map.
        colorMap = new HashMap<String, ChooseColorPanel>();
        initUI();
        initAgentAndListener();
    }

    /**
     * 显示界面
     * @param parent
     * @return 
     */
    public BasicCodable showMe(JComponent parent) {
        NInternalDiag<BasicCodable, JComponent> d = null;
        // The OK text and dialog title depend on opType, so setArguments has to run before this
        // call.
        if (opType == PanelOperationType.add) {
            oKCancelPanel1.setOKText("添加");
            d = new NInternalDiag<BasicCodable, JComponent>("添加会员标签", null, this, 500, 200);
        } else {
            oKCancelPanel1.setOKText("修改");
            d = new NInternalDiag<BasicCodable, JComponent>("修改会员标签", null, this, 500, 200);
        }
        d.setCloseButtonVisible(true);
        d.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Returns whatever the dialog yields. The success listeners close it with the saved label,
        // while Cancel closes it via hideDiag with no argument.
        return d.showInternalDiag(parent);
    }

    /**
     * 初始化界面
     */
    private void initUI() {
        // The code row is built by initComponents but never shown. In update mode it still carries
        // the existing code, which onOKClicked reads back.
        codeTxtFd.setVisible(false);
        jLabel1.setVisible(false);
        // The name field gets a JTextFieldLimit document constructed with 64.
        nameTxtFd.setDocument(new JTextFieldLimit(64));
        initColorPane();
        chooseColorBtn.setUI(memberButtonUI);
    }

    /**
     * 初始化颜色展示面板
     */
    private void initColorPane() {
        nGridPane1.setPreferedGridSize(new Dimension(30, 30));
        // Clears the grid first, so only the preset swatches end up in it.
        nGridPane1.removeAll();
        String[] colors = MemberLabelColorUtil.labelBgColorStrArray;
        for (String color : colors) {
            ChooseColorPanel pane = new ChooseColorPanel();
            pane.setColorCode(color);
            pane.addChooseColorMouseListener(chooseColorMouseListener);
            // Keyed by the colour string so that setArguments can find the swatch for a stored
            // colour. If the preset array held a duplicate colour, both panes would be added but
            // the map would keep only the last one.
            colorMap.put(color, pane);
            nGridPane1.add(pane);
        }
        nGridPane1.revalidate();
        nGridPane1.repaint();
    }

    /**
     * 设置面板操作类型与值
     * @param opType
     * @param item
     */
    public void setArguments(PanelOperationType opType, MemberLabel item) {
        this.opType = opType;
        this.label = item;
        // Add mode leaves the fields as they are and sets no colour. An empty curColor then makes
        // validation demand a choice.
        if (opType == PanelOperationType.update) {
            codeTxtFd.setEnabled(false);
            codeTxtFd.setText(item.getCode());
            nameTxtFd.setText(item.getName());
            String color = item.getLabelColor();
            if (!StringUtil.isEmpty(color)) {
                curColor = color;
                // Only a preset colour has a swatch here. A custom colour such as one returned by
                // the colour dialog gives null, so curColor is kept but nothing is highlighted.
                ChooseColorPanel pane = colorMap.get(color);
                if (pane != null) {
                    pane.setSelected(true);
                }
            }
        }
    }

    /**
     * 初始化代理和事件
     */
    private void initAgentAndListener() {
        addAgent = new AddMemberLabelAgent();
        addAgent.addListener(addListener);
        updateAgent = new UpdateMemberLabelAgent();
        updateAgent.addListener(updateListener);
        oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
            @Override
            public void onOKClicked() {
                //检查
                if (checkFigure()) {
                    //添加标签
                    if (opType == PanelOperationType.add) {
                        // In add mode the code is taken from the trimmed name, for example the
                        // name " VIP " gives code "VIP". Deletion is also allowed for the new
                        // label.
                        label = setValue();
                        label.setIsAllowDel(Boolean.TRUE);
                        label.setCode(nameTxtFd.getText().trim());
                        addAgent.setArguments(label);
                        addAgent.start();
                    } else {//修改标签
                        label = setValue();
                        // Update keeps the original code that setArguments put into the hidden
                        // field.
                        label.setCode(codeTxtFd.getText().trim());
                        updateAgent.setArguments(label);
                        updateAgent.start();
                    }
                }
            }

            @Override
            public void onCancelClicked() {
                // Closes without a result value, unlike the success listeners.
                NInternalDiag<BasicCodable, JComponent> diag = NInternalDiag.findNInternalDiag(AddOrUpdateMemberLabelPanel.this);
                diag.hideDiag();
            }
        });
    }

    /**
     * 设置标签值
     * @return 
     */
    private MemberLabel setValue() {
        MemberLabel memberLabel = null;
        // In update mode the caller's MemberLabel object is mutated directly rather than copied.
        if (opType == PanelOperationType.add) {
            memberLabel = new MemberLabel();
        } else {
            memberLabel = label;
        }
        memberLabel.setName(nameTxtFd.getText().trim());
        memberLabel.setLabelColor(curColor);
        return memberLabel;
    }

    /**
     * 检查必填项
     * @return 
     */
    private boolean checkFigure() {
        // The name is checked first, then the colour. An empty name still lets the colour check
        // run, and both checks can call gotoErrorMode, with the colour check called later.
        boolean result = true;
        if (StringUtil.isEmpty(nameTxtFd.getText().trim())) {
            oKCancelPanel1.gotoErrorMode("名称不能为空");
            NComponentStyleTool.errorStyle(nameTxtFd);
            result = false;
        } else {
            // A name with special characters returns at once, so the colour check is skipped in
            // that case.
            if (ValidationUtil.isContainsSpecialChar(nameTxtFd.getText().trim())) {
                oKCancelPanel1 .gotoErrorMode("名称不能包含特殊字符");
                NComponentStyleTool.errorStyle(nameTxtFd);
                return false;
            }else{
            // The normal style is restored only when the name passes both checks.
            NComponentStyleTool.normalStyle(nameTxtFd);
            }
        }
        if (StringUtil.isEmpty(curColor)) {
            oKCancelPanel1.gotoErrorMode("标签颜色不能为空");
            result = false;
        }
        return result;
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        codeTxtFd = new JTextField();
        jLabel2 = new JLabel();
        nameTxtFd = new JTextField();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jPanel2 = new JPanel();
        nGridPane1 = new NGridPane();
        jLabel5 = new JLabel();
        chooseColorBtn = new JButton();
        oKCancelPanel1 = new OKCancelPanel();

        setLayout(new BorderLayout());

        // Generated layout: a right-aligned label column with red asterisks for required rows,
        // next to a field column. The swatch grid stretches to the left of the custom colour
        // button.
        jPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        jLabel1.setText("代码：");

        jLabel2.setText("名称：");

        jLabel3.setForeground(new Color(255, 0, 0));
        jLabel3.setText("*");

        jLabel4.setText("请选择颜色：");

        jPanel2.setLayout(new BorderLayout());
        jPanel2.add(nGridPane1, BorderLayout.CENTER);

        jLabel5.setForeground(new Color(255, 0, 0));
        jLabel5.setText("*");

        chooseColorBtn.setText("自定义选择颜色");
        chooseColorBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chooseColorBtnActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout
                    .createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addGap(0, 0, 0)
                        .addComponent(jLabel2))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel5)
                        .addGap(0, 0, 0)
                        .addComponent(jLabel4)))
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout
                    .createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(nameTxtFd)
                    .addComponent(codeTxtFd)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE,
                            GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(4,4, 4)
                        .addComponent(chooseColorBtn)
                        .addGap(0, 0, 0)))
                .addGap(0, 0, 0)));
        jPanel1Layout.setVerticalGroup(jPanel1Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout
                    .createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(codeTxtFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout
                    .createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(jLabel2)
                    .addComponent(nameTxtFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout
                    .createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                        Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout
                            .createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout
                                .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel4)
                                .addComponent(jLabel5))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(3, 3, 3)
                                .addComponent(chooseColorBtn,
                                    GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(48, Short.MAX_VALUE)))));
        add(jPanel1, BorderLayout.CENTER);

        add(oKCancelPanel1, BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * 自定义颜色选择
     * @param evt 
     */
    private void chooseColorBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chooseColorBtnActionPerformed
        String[] colors = MemberLabelColorUtil.labelBgColorStrArray;
        Color defaultC = null;
        // The dialog opens preset to the current colour only when that colour is custom, that is,
        // not in the preset array. Color.decode parses a string such as "#FF8800". A preset or
        // null colour opens the dialog with no initial colour.
        if (curColor != null && !Arrays.asList(colors).contains(curColor)) {//如果存在自定义颜色，则将该自定义颜色作为默认颜色
            defaultC = Color.decode(curColor);
        }
        Color c = JColorChooser.showDialog(chooseColorBtn.getRootPane(), "自定义选择颜色", defaultC);
        // A null result means the dialog was cancelled, and then the selection stays unchanged.
        if (c != null) {
            // The background is set on the button and also, further down, on memberButtonUI, so
            // the button shows the custom choice.
            chooseColorBtn.setBackground(c);
            //先清除所有选定
            Component[] comps = nGridPane1.getComponents();
            for (Component comp : comps) {
                if (comp instanceof ChooseColorPanel) {
                    ChooseColorPanel colorPane = (ChooseColorPanel) comp;
                    colorPane.setSelected(false);
                }
            }
            // Stored in the string form produced by Jk2cloudColorUtil. Because that string is not
            // in the preset array, reopening the dialog starts from it.
            curColor = Jk2cloudColorUtil.toHexFromColor(c);
            memberButtonUI.setBgColor(c);
        }
    }//GEN-LAST:event_chooseColorBtnActionPerformed
    /**
     * 添加监听器
     */
    private AgentListener<MemberLabel> addListener = new AgentListener<MemberLabel>() {
        @Override
        public void onStarted(long seq) {
            // While an add is in progress, only the name field and the custom colour button are
            // disabled. The swatches stay clickable.
            oKCancelPanel1.gotoWaitMode("正在添加...");
            setCompEnable(false);
        }

        @Override
        public void onSucceeded(final MemberLabel result, long seq) {
            oKCancelPanel1.gotoSuccessMode("添加成功！");
            // The pause via TimeFairy and the dialog close run on a separate thread, so this
            // callback returns right away. The closing call passes the result on to showMe.
            new Thread() {
                @Override
                public void run() {
                    new TimeFairy().sleepIfNecessary();
                    NInternalDiag<BasicCodable, JComponent> diag = NInternalDiag.findNInternalDiag(AddOrUpdateMemberLabelPanel.this);
                    diag.hideDiag(result);
                }
            }.start();
            // The sync is requested straight after that thread starts, without waiting for the
            // dialog to close.
            BasicCodesSyncer.getInstance().syncNow();
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // The agent's message replaces the waiting text, and the inputs are re-enabled so the
            // user can retry.
            oKCancelPanel1.gotoErrorMode(errMsg);
            setCompEnable(true);
        }
    };
    /**
     * 更新监听器
     */
    private AgentListener<MemberLabel> updateListener = new AgentListener<MemberLabel>() {
        @Override
        public void onStarted(long seq) {
            oKCancelPanel1.gotoWaitMode("正在修改...");
            setCompEnable(false);
        }

        @Override
        public void onSucceeded(final MemberLabel result, long seq) {
            // Same flow as the add listener, apart from the messages.
            oKCancelPanel1.gotoSuccessMode("修改成功！");
            new Thread() {
                @Override
                public void run() {
                    new TimeFairy().sleepIfNecessary();
                    NInternalDiag<BasicCodable, JComponent> diag = NInternalDiag.findNInternalDiag(AddOrUpdateMemberLabelPanel.this);
                    diag.hideDiag(result);
                }
            }.start();
            BasicCodesSyncer.getInstance().syncNow();
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            oKCancelPanel1.gotoErrorMode(errMsg);
            setCompEnable(true);
        }
    };

    /**
     * 监听标签鼠标点击事件
     */
    private MouseClickOfChooseColorListener chooseColorMouseListener = new MouseClickOfChooseColorListener() {
        @Override
        public void onMouseClick(ChooseColorPanel pane) {
            // A swatch click sets curColor to the swatch's colour code, clears any previous
            // selection and highlights only the clicked pane.
            curColor = pane.getColorCode();
            //先清除所有选定
            Component[] comps = nGridPane1.getComponents();
            for (Component comp : comps) {
                if (comp instanceof ChooseColorPanel) {
                    ChooseColorPanel colorPane = (ChooseColorPanel) comp;
                    colorPane.setSelected(false);
                }
            }
            pane.setSelected(true);
            // Resets the custom button to the theme colour, so it no longer looks like a custom
            // choice is active.
            memberButtonUI.setBgColor(NLAFTheme.THEME_COLOR_DEFAULT);
            repaint();
        }
    };

    /**
     * 设置组件是否可用
     * @param b 
     */
    private void setCompEnable(boolean b) {
        // Disables or re-enables only the name field and the custom colour button, which are the
        // two inputs locked while an agent runs.
        nameTxtFd.setEnabled(b);
        chooseColorBtn.setEnabled(b);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton chooseColorBtn;
    private JTextField codeTxtFd;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private NGridPane nGridPane1;
    private JTextField nameTxtFd;
    private OKCancelPanel oKCancelPanel1;
    // End of variables declaration//GEN-END:variables
}

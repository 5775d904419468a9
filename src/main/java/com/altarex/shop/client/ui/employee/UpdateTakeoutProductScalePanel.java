/*
 * Dialog panel that edits commission settings for a list of PositionScaleWrap rows. A table on the
 * left lists the selected rows, and a form on the right takes a fixed amount and an optional ratio
 * with its basis. The constructor builds the widgets, shapes the form by the PositionScaleTypeEnum
 * it is given, binds the table model, attaches listeners and, for a single row, preloads that
 * row's values. Every edit of the fixed or ratio field, the basis radios or the ratio checkbox
 * rewrites the shared psconfig and hands it to the table model. On OK the form is validated and
 * one of two agents is started with the parsed values; a shared listener locks the inputs while
 * saving and closes the enclosing NInternalDiag with the result on success.
 */
package com.altarex.shop.client.ui.employee;

import com.altarex.common.enums.PositionScaleTypeEnum;
import com.altarex.common.enums.ScaleBasicEnum;
import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.common.pojo.PositionScaleConfig;
import com.altarex.shop.client.agent.employee.UpdateAllPositionScaleAgent;
import com.altarex.shop.client.agent.employee.UpdateScaleAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.model.employee.SetScaleTableModel;
import com.altarex.shop.client.renderer.RightTableRenderer;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.PlusDouble2Document;
import com.altarex.shop.common.model.PositionScaleWrap;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * Expected to sit inside an NInternalDiag: cancel and a successful save close the dialog that
 * NInternalDiag.findNInternalDiag finds from this panel.
 */
public class UpdateTakeoutProductScalePanel extends JPanel {

    /**
     * Rows being edited. They are shown in the table and passed as they are to whichever agent
     * saves; setInfoToUI reads them only when the list holds exactly one entry.
     */
    private List<PositionScaleWrap> scaleWraps = null;
    /**
     * Decides the form variant: supplement and openActivateCard use scaleNumTxFid1 with no basis
     * choice, while every other type uses scaleNumTxFid with the price/profit radios.
     */
    private PositionScaleTypeEnum scaleTypeEnum = null;
    /**
     * Created in initModel; the psconfig helpers call setPsconfig on it, so it must exist before
     * any field text changes.
     */
    private SetScaleTableModel scaleTableModel = null;
    /**
     * Saves only to the given rows; OK chooses it when jCheckBox1 is clear.
     */
    private UpdateScaleAgent updateScaleAgent = null;
    /**
     * OK chooses this agent instead of updateScaleAgent when jCheckBox1 is ticked; both report to
     * updateScaleAgentLis.
     */
    private UpdateAllPositionScaleAgent updateAllPositionScaleAgent = null;

    /**
     * One border instance is placed inside both ratio fields and given "%" through
     * setDistrictCode.
     */
    private RightDefaultValueTextFieldBorder scaleNumTxFidBorder = new RightDefaultValueTextFieldBorder();
    private RightDefaultValueTextFieldBorder yuanBorder = new RightDefaultValueTextFieldBorder();

    /**
     * Working copy of the strategy being typed. The same instance is changed in place by
     * calPsconfigByFixScaleNum and calPsconfigByScaleNum and handed again to the table model after
     * each change, while the values saved on OK are read from the fields directly.
     */
    private PositionScaleConfig psconfig = new PositionScaleConfig();
    //提示信息
    private static final String scaleTipMsg = "<html>服务项目和外卖产品使用无限次券后，绩效将只使用固定提成作为提成金额</html>";

    /**
     * One right-aligned renderer is shared by the four numeric columns set in initModel.
     */
    private RightTableRenderer rightRenderer = new RightTableRenderer();

    /**
     * Order matters. initComponents creates every widget the later steps touch. The type must be
     * stored before initUI because setScaleCompVisible reads it. The model must exist before
     * setInfoToUI, whose setText and setSelected calls fire the listeners that push psconfig to
     * it.
     */
    public UpdateTakeoutProductScalePanel(List<PositionScaleWrap> scaleWraps, PositionScaleTypeEnum scaleTypeEnum) {
        initComponents();
        this.scaleWraps = scaleWraps;
        this.scaleTypeEnum = scaleTypeEnum;
        initUI();
        initModel();
        initAgentAndListener();
        // Runs last so its setText calls reach the document listeners, filling psconfig from the
        // preloaded row just as typing would.
        setInfoToUI();
    }

    private void initUI() {

        jScrollPane2.setBorder(new NIconLabelBorder("已选择列表"));
        jPanel2.setBorder(new NIconLabelBorder("提成设置"));

        // Wraps the look-and-feel border rather than replacing it, so the field keeps its normal
        // outline and also shows the suffix border inside it.
        Border bd1 = scaleNumTxFid.getBorder();
        if (bd1 != null) {
            scaleNumTxFid.setBorder(new CompoundBorder(bd1, scaleNumTxFidBorder));
        } else {
            scaleNumTxFid.setBorder(scaleNumTxFidBorder);
        }
        scaleNumTxFidBorder.setDistrictCode("%");

        Border bd2 = scaleNumTxFid1.getBorder();
        if (bd2 != null) {
            scaleNumTxFid1.setBorder(new CompoundBorder(bd2, scaleNumTxFidBorder));
        } else {
            scaleNumTxFid1.setBorder(scaleNumTxFidBorder);
        }
        scaleNumTxFidBorder.setDistrictCode("%");

        Border bd3 = fixedScaleNumTxFd.getBorder();
        if (bd3 != null) {
            fixedScaleNumTxFd.setBorder(new CompoundBorder(bd3, yuanBorder));
        } else {
            fixedScaleNumTxFd.setBorder(yuanBorder);
        }
        // The fixed-amount field gets its own border, given "元" instead of "%".
        yuanBorder.setDistrictCode("元");
        //控制显示
        setScaleCompVisible();
         //限制文本框输入格式
        fixedScaleNumTxFd.setDocument(new PlusDouble2Document(9));
        // The documents are replaced here, before initAgentAndListener runs; document listeners
        // added to the old documents would be discarded along with them.
        scaleNumTxFid.setDocument(new PlusDouble2Document(9, 1));
        scaleNumTxFid1.setDocument(new PlusDouble2Document(9, 1));

        jLabel1.setForeground(Jk2cloudShopTheme.tipsMsgColor);
        // Overrides the text set in initComponents with the tip held in scaleTipMsg.
        jLabel1.setText(scaleTipMsg);

        // The tip is hidden for supplement, openActivateCard and discountGroup and shown for every
        // other type.
        if (scaleTypeEnum.equals(PositionScaleTypeEnum.supplement) || scaleTypeEnum.equals(PositionScaleTypeEnum.openActivateCard)
                 || scaleTypeEnum.equals(PositionScaleTypeEnum.discountGroup)) {
            jLabel1.setVisible(false);
        } else {
            jLabel1.setVisible(true);
        }
    }

    private void initModel() {
        // Replaces the placeholder DefaultTableModel built in initComponents.
        scaleTableModel = new SetScaleTableModel();
        jTable1.setModel(scaleTableModel);
        scaleTableModel.setDatas(scaleWraps);
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(jTable1, scaleTableModel);
        jTable1.setRowSorter(rs);

        // Columns 1 to 4 sort through ComparatorTool's double comparator and are right-aligned
        // below; column 0 gets neither.
        rs.setComparator(1, ComparatorTool.getDoubleComparator());
        rs.setComparator(2, ComparatorTool.getDoubleComparator());
        rs.setComparator(3, ComparatorTool.getDoubleComparator());
        rs.setComparator(4, ComparatorTool.getDoubleComparator());

        jTable1.getColumnModel().getColumn(1).setCellRenderer(rightRenderer);
        jTable1.getColumnModel().getColumn(2).setCellRenderer(rightRenderer);
        jTable1.getColumnModel().getColumn(3).setCellRenderer(rightRenderer);
        jTable1.getColumnModel().getColumn(4).setCellRenderer(rightRenderer);

        jTable1.getTableHeader().setReorderingAllowed(false);
        // Column 0 is fixed at 130 scaled by the look-and-feel factor, e.g. a factor of 1.5 gives
        // (int)(1.5 * 130) = 195.
        UIUtilities.setTableColumnFixedSize(jTable1, 0, (int) (NazcaLAFTool.getScaleFact() * 130f));
    }

    private void initAgentAndListener() {
        updateScaleAgent = new UpdateScaleAgent();
        // Both agents share updateScaleAgentLis, so the wait, success and error handling is the
        // same whichever one runs.
        updateScaleAgent.addListener(updateScaleAgentLis);
        updateAllPositionScaleAgent = new UpdateAllPositionScaleAgent();
        updateAllPositionScaleAgent.addListener(updateScaleAgentLis);


        oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {

            @Override
            public void onOKClicked() {
                // Nothing is sent unless infoValidata passes; on failure it has already put the
                // error message on the panel.
                if (infoValidata()) {
                    if (scaleCkBox.isSelected()) {
                        // basicEnum stays null for supplement and openActivateCard, which have no
                        // basis choice.
                        ScaleBasicEnum basicEnum = null;
                        ScaleMethodEnum methodEnum = ScaleMethodEnum.proportion; //比例
                        double scaleNum = 0;
                        if (scaleTypeEnum.equals(PositionScaleTypeEnum.supplement) || scaleTypeEnum.equals(PositionScaleTypeEnum.openActivateCard)) { //如果是补卡提成或者开卡提成
                            // Exactly 100 is stored as 1 without the percent conversion; any other
                            // value gets "%" appended before percent2double, e.g. "15" is passed
                            // as "15%".
                            if (Double.valueOf(scaleNumTxFid1.getText().trim()) == 100) {
                                scaleNum = 1;
                            } else {
                                //比例提成
                                scaleNum = CommonValidationTool.percent2double(scaleNumTxFid1.getText().trim().concat("%"));
                            }
                        } else { //非补卡、开卡提成
                            // The basis follows the radios; profit is used whenever price is not
                            // selected.
                            if (priceRdBtn.isSelected()) {
                                //按实收
                                basicEnum = ScaleBasicEnum.price;
                            } else {
                                //按利润
                                basicEnum = ScaleBasicEnum.profit;
                            }
                            //比例提成
                            if (Double.valueOf(scaleNumTxFid.getText().trim()) == 100) {
                                // Same 100-to-1 shortcut as the supplement branch, applied to
                                // scaleNumTxFid.
                                scaleNum = 1;
                            } else {
                                scaleNum = CommonValidationTool.percent2double(scaleNumTxFid.getText().trim().concat("%"));
                            }
                        }

                        //固定提成
                        double fixedScaleNum = CommonValidationTool.string2double(fixedScaleNumTxFd.getText().trim());

                        // jCheckBox1 only picks the agent; both agents receive the same arguments.
                        if (jCheckBox1.isSelected()) {
                            updateAllPositionScaleAgent.setArguments(scaleWraps, basicEnum, methodEnum, scaleNum, fixedScaleNum);
                            updateAllPositionScaleAgent.start();
                        } else {
                            updateScaleAgent.setArguments(scaleWraps, basicEnum, methodEnum, scaleNum, fixedScaleNum);
                            updateScaleAgent.start();
                        }

                    } else {
                        //固定提成
                        double fixedScaleNum = CommonValidationTool.string2double(fixedScaleNumTxFd.getText().trim());
                        // With the ratio unticked the method is fixation, and both the basis and
                        // the ratio are sent as null alongside the fixed amount.
                        updateScaleAgent.setArguments(scaleWraps, null, ScaleMethodEnum.fixation, null, fixedScaleNum);
                        if (jCheckBox1.isSelected()) {
                            updateAllPositionScaleAgent.setArguments(scaleWraps, null, ScaleMethodEnum.fixation, null, fixedScaleNum);
                            updateAllPositionScaleAgent.start();
                        } else {
                            updateScaleAgent.setArguments(scaleWraps, null, ScaleMethodEnum.fixation, null, fixedScaleNum);
                            updateScaleAgent.start();
                        }
                    }
                }
            }

            @Override
            public void onCancelClicked() {
                // Closes the enclosing dialog without a result; when the panel is not inside an
                // NInternalDiag, the click does nothing.
                NInternalDiag diag = NInternalDiag.findNInternalDiag(UpdateTakeoutProductScalePanel.this);
                if (diag != null) {
                    diag.hideDiag();
                }
            }
        });

        // Each change to the fixed amount, including a programmatic setText, recomputes psconfig
        // so the table follows the typing.
        fixedScaleNumTxFd.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                calPsconfigByFixScaleNum();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                calPsconfigByFixScaleNum();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                calPsconfigByFixScaleNum();
            }
        });
        //补卡提成，开卡提成，绑定scaleNumTxFid1
        if (scaleTypeEnum.equals(PositionScaleTypeEnum.supplement) || scaleTypeEnum.equals(PositionScaleTypeEnum.openActivateCard)) {
            // Only the ratio field that is used for this type gets a listener; edits to the other
            // field never reach psconfig.
            scaleNumTxFid1.getDocument().addDocumentListener(sacleNumTxFdChanged(scaleNumTxFid1));
        } else {
            scaleNumTxFid.getDocument().addDocumentListener(sacleNumTxFdChanged(scaleNumTxFid));
        }

    }

    /**
     * Builds a listener bound to one ratio field so that calPsconfigByScaleNum knows which text to
     * read; all three document events lead to the same recompute.
     */
    private DocumentListener sacleNumTxFdChanged(final JTextField scaleNumTxFd) {
        return new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                calPsconfigByScaleNum(scaleNumTxFd);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                calPsconfigByScaleNum(scaleNumTxFd);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                calPsconfigByScaleNum(scaleNumTxFd);
            }
        };
    }

    /**
     * 计算固定提成策略数据
     */
    private void calPsconfigByFixScaleNum() {
        String fixedScaleNumStr = fixedScaleNumTxFd.getText().trim();
        // Empty text, or text that Double.valueOf rejects such as ".", counts as 0, so a
        // half-typed value does not throw out of the listener.
        double fixedScaleNum = 0;
        if (!StringUtil.isEmpty(fixedScaleNumStr)) {
            try {
                fixedScaleNum = Double.valueOf(fixedScaleNumStr);
            } catch (Exception ex) {
                fixedScaleNum = 0;
            }
        }
        psconfig.setFixedScaleNum(fixedScaleNum);
        // Hands over the same psconfig instance each time; only the fixed amount changes here, and
        // the method and basis stay as calPsconfigByScaleNum last set them.
        scaleTableModel.setPsconfig(psconfig);
    }

    /**
     * 计算比例提成策略数据
     */
    private void calPsconfigByScaleNum(JTextField scaleNumTxFd) {
        //如果比例策略勾起
        if (scaleCkBox.isSelected()) {
            // Method and basis are rewritten on every call, so radio and checkbox changes take
            // effect even when the ratio text is unchanged.
            psconfig.setScaleMethod(ScaleMethodEnum.proportion);
            if (priceRdBtn.isSelected()) {
                psconfig.setScaleBasic(ScaleBasicEnum.price);
            } else {
                psconfig.setScaleBasic(ScaleBasicEnum.profit);
            }
            String scaleNumStr = scaleNumTxFd.getText().trim();
            double scaleNum = 0;
            if (!StringUtil.isEmpty(scaleNumStr)) {
                try {
                    // Same conversion as on OK: "100" gives 1, "12.5" goes to percent2double as
                    // "12.5%", and text that fails to parse gives 0.
                    if (Double.valueOf(scaleNumTxFd.getText().trim()) == 100) {
                        scaleNum = 1;
                    } else {
                        scaleNum = CommonValidationTool.percent2double(scaleNumTxFd.getText().trim().concat("%"));
                    }
                } catch (Exception ex) {
                    scaleNum = 0;
                }
            }
            psconfig.setScaleNum(scaleNum);
        } else {
            // When the box is unticked only the method changes; the earlier ratio and basis stay
            // in psconfig.
            psconfig.setScaleMethod(ScaleMethodEnum.fixation);
        }

        scaleTableModel.setPsconfig(psconfig);
    }

    /**
     * 只选中一条岗位提成时，将其数据显示到界面
     */
    private void setInfoToUI() {
        // With zero or several rows the form keeps its defaults: empty fields, the ratio box
        // unticked and the price basis selected.
        if (scaleWraps.size() == 1) {
            PositionScaleWrap wrap = scaleWraps.get(0);
            PositionScaleTypeEnum type = wrap.getType();
            ScaleBasicEnum scaleBasic = wrap.getScaleBasic();
            ScaleMethodEnum scaleMethod = wrap.getScaleMethod();
            Double scaleNum = wrap.getScaleNum();
            Double fixedScaleNum = wrap.getFixedScaleNum();
            // Fixation fills only the fixed amount; the box stays unticked, so the ratio widgets
            // stay hidden.
            if (ScaleMethodEnum.fixation.equals(scaleMethod)) {
                fixedScaleNumTxFd.setText(FormatNumberUtil.formatDoubleToString(fixedScaleNum, 2));
                scaleCkBox.setSelected(false);
            } else if (ScaleMethodEnum.proportion.equals(scaleMethod)) {
                //固定值一直显示
                fixedScaleNumTxFd.setText(FormatNumberUtil.formatDoubleToString(fixedScaleNum, 2));
                // Ticking the box fires scaleCkBoxItemStateChanged, which shows the ratio widgets
                // before the text below is filled in. The later setText then fires the document
                // listener, which sets the final scaleNum in psconfig.
                scaleCkBox.setSelected(true);
                // server, product and discountGroup fill the field that has a basis choice; other
                // types fill scaleNumTxFid1.
                if (PositionScaleTypeEnum.server.equals(type) || PositionScaleTypeEnum.product.equals(type) || PositionScaleTypeEnum.discountGroup.equals(type)) {
                    //提成基数
                    if (ScaleBasicEnum.price.equals(scaleBasic)) {
                        priceRdBtn.setSelected(true);
                    } else if (ScaleBasicEnum.profit.equals(scaleBasic)) {
                        profitRdBtn.setSelected(true);
                    }
                    // The stored fraction is shown as a percentage, e.g. 0.15 is displayed from
                    // 0.15 * 100; double2string does the formatting.
                    scaleNumTxFid.setText(CommonValidationTool.double2string(scaleNum * 100));
                } else {
                    scaleNumTxFid1.setText(CommonValidationTool.double2string(scaleNum * 100));
                }
            }
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jLabel18 = new JLabel();
        scaleBasicLab = new JLabel();
        oKCancelPanel1 = new OKCancelPanel();
        jSplitPane1 = new JSplitPane();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        scaleNumTxFid = new JTextField();
        // A zero-size filler that the vertical layout places above the fixed-amount row, at the
        // top of the form column.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(0, 32767));
        jLabel19 = new JLabel();
        priceRdBtn = new JRadioButton();
        profitRdBtn = new JRadioButton();
        jLabel20 = new JLabel();
        scaleCkBox = new JCheckBox();
        fixedScaleNumTxFd = new JTextField();
        jLabel1 = new JLabel();
        scaleNumTxFid1 = new JTextField();
        jCheckBox1 = new JCheckBox();
        jScrollPane2 = new JScrollPane();
        jTable1 = new JTable();

        jLabel18.setForeground(new Color(255, 0, 0));
        jLabel18.setText("*");

        scaleBasicLab.setText("提成基数：");

        setLayout(new BorderLayout());
        add(oKCancelPanel1, BorderLayout.PAGE_END);

        // The table side receives 60% of any extra width when the split pane is resized.
        jSplitPane1.setResizeWeight(0.6);

        jPanel2.setMinimumSize(new Dimension(10, 10));
        jPanel2.setPreferredSize(new Dimension(10, 10));

        jLabel2.setText("固定提成：");

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("提成：");

        scaleNumTxFid.setHorizontalAlignment(SwingConstants.RIGHT);

        jLabel19.setForeground(new Color(255, 0, 0));
        jLabel19.setText("*");

        buttonGroup1.add(priceRdBtn);
        // Price is the default basis, so calPsconfigByScaleNum reports price until profit is
        // chosen.
        priceRdBtn.setSelected(true);
        priceRdBtn.setText("按实收　");
        priceRdBtn.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
        priceRdBtn.setFocusable(false);
        // Action events come from clicks, not from setSelected, so preloading the radios in
        // setInfoToUI does not run this handler; the document update that follows reads the radios
        // instead.
        priceRdBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                priceRdBtnActionPerformed(evt);
            }
        });

        buttonGroup1.add(profitRdBtn);
        profitRdBtn.setText("按利润");
        profitRdBtn.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
        profitRdBtn.setFocusable(false);
        profitRdBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                profitRdBtnActionPerformed(evt);
            }
        });

        jLabel20.setForeground(new Color(255, 0, 0));
        jLabel20.setText("*");

        scaleCkBox.setText("比例提成：");
        scaleCkBox.setBorder(null);
        scaleCkBox.setFocusable(false);
        // An ItemListener also fires on a programmatic setSelected that changes the state, which
        // setInfoToUI relies on.
        scaleCkBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                scaleCkBoxItemStateChanged(evt);
            }
        });

        fixedScaleNumTxFd.setHorizontalAlignment(SwingConstants.RIGHT);

        jLabel1.setFont(jLabel1.getFont().deriveFont(jLabel1.getFont().getSize()-1f));
        jLabel1.setText("<html>无限次券优惠提成方式为固定提成</html>");

        scaleNumTxFid1.setHorizontalAlignment(SwingConstants.RIGHT);

        jCheckBox1.setText("应用到其他岗位");
        jCheckBox1.setBorder(null);
        jCheckBox1.setFocusable(false);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(filler1, -2, -1, -2)
                .addGap(0, 0, 32767))
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(28, 28, 28)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jCheckBox1)
                .addGap(0, 0, 32767))
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(scaleCkBox, GroupLayout.Alignment.TRAILING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addComponent(jLabel20)
                .addGap(1, 1, 1)
                .addComponent(jLabel2))
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addComponent(jLabel19)
                .addGap(1, 1, 1)
                .addComponent(jLabel3)))
                .addGap(1, 1, 1)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(fixedScaleNumTxFd)
                .addComponent(jLabel1, -1, 387, 32767)
                .addComponent(scaleNumTxFid)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(scaleNumTxFid1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(priceRdBtn)
                .addGap(0, 0, 0)
                .addComponent(profitRdBtn)))))))
                .addGap(12, 12, 12))
                );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(filler1, -2, -1, -2)
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel2)
                .addComponent(jLabel20)
                .addComponent(fixedScaleNumTxFd, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel1, -2, -1, -2)
                .addGap(10, 10, 10)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(scaleCkBox)
                .addComponent(scaleNumTxFid1, -2, -1, -2)
                .addComponent(priceRdBtn)
                .addComponent(profitRdBtn))
                .addGap(10, 10, 10)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(jLabel19)
                .addComponent(jLabel3)
                .addComponent(scaleNumTxFid, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBox1)
                .addContainerGap(258, 32767))
                );


        jSplitPane1.setRightComponent(jPanel2);

        jScrollPane2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane2.setMinimumSize(new Dimension(10, 10));
        jScrollPane2.setPreferredSize(new Dimension(10, 10));

        // Placeholder model, replaced by SetScaleTableModel in initModel.
        jTable1.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
                ));
        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane2.setViewportView(jTable1);

        jSplitPane1.setLeftComponent(jScrollPane2);

        add(jSplitPane1, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Changing the basis does not touch any document, so the handler recomputes psconfig itself,
     * using the ratio field that matches the type as in initAgentAndListener.
     */
    private void priceRdBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_priceRdBtnActionPerformed
        if (scaleTypeEnum.equals(PositionScaleTypeEnum.supplement) || scaleTypeEnum.equals(PositionScaleTypeEnum.openActivateCard)) {
            calPsconfigByScaleNum(scaleNumTxFid1);
        } else {
            calPsconfigByScaleNum(scaleNumTxFid);
        }
    }//GEN-LAST:event_priceRdBtnActionPerformed

    /**
     * Same recompute as for price; calPsconfigByScaleNum reads the radios itself, so neither
     * handler needs to know which one was clicked.
     */
    private void profitRdBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_profitRdBtnActionPerformed
        if (scaleTypeEnum.equals(PositionScaleTypeEnum.supplement) || scaleTypeEnum.equals(PositionScaleTypeEnum.openActivateCard)) {
            calPsconfigByScaleNum(scaleNumTxFid1);
        } else {
            calPsconfigByScaleNum(scaleNumTxFid);
        }
    }//GEN-LAST:event_profitRdBtnActionPerformed

    /**
     * Runs on both ticking and clearing: visibility is updated first, then psconfig switches
     * between proportion and fixation.
     */
    private void scaleCkBoxItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_scaleCkBoxItemStateChanged
        setScaleCompVisible();
        if (scaleTypeEnum.equals(PositionScaleTypeEnum.supplement) || scaleTypeEnum.equals(PositionScaleTypeEnum.openActivateCard)) {
            calPsconfigByScaleNum(scaleNumTxFid1);
        } else {
            calPsconfigByScaleNum(scaleNumTxFid);
        }
    }//GEN-LAST:event_scaleCkBoxItemStateChanged

    /**
     * For supplement and openActivateCard, the basis widgets and scaleNumTxFid are hidden and
     * scaleNumTxFid1 shows only while the ratio box is ticked. For every other type, the basis
     * label, radios, required marks and scaleNumTxFid follow the box, and scaleNumTxFid1 stays
     * hidden.
     */
    private void setScaleCompVisible() {
        if (scaleTypeEnum.equals(PositionScaleTypeEnum.supplement) || scaleTypeEnum.equals(PositionScaleTypeEnum.openActivateCard)) { //如果是补卡提成或者开卡提成
            jLabel18.setVisible(false);
            scaleBasicLab.setVisible(false);
            priceRdBtn.setVisible(false);
            profitRdBtn.setVisible(false);
            jLabel19.setVisible(false);
            jLabel3.setVisible(false); //提成：
            scaleNumTxFid.setVisible(false);
            scaleNumTxFid1.setVisible(scaleCkBox.isSelected());
        } else {
            jLabel18.setVisible(scaleCkBox.isSelected());
            scaleBasicLab.setVisible(scaleCkBox.isSelected());
            priceRdBtn.setVisible(scaleCkBox.isSelected());
            profitRdBtn.setVisible(scaleCkBox.isSelected());
            jLabel19.setVisible(scaleCkBox.isSelected());
            jLabel3.setVisible(scaleCkBox.isSelected()); //提成：
            scaleNumTxFid.setVisible(scaleCkBox.isSelected());
            scaleNumTxFid1.setVisible(false);
        }
        // Visibility changes alter the GroupLayout, so the panel is revalidated and repainted to
        // reflow at once.
        revalidate();
        repaint();
    }

    /**
     * Shared by both agents; the seq argument is not used.
     */
    private AgentListener<String> updateScaleAgentLis = new AgentListener<String>() {

        @Override
        public void onStarted(long seq) {
            //disable ui
            setBtnEnabled(false);
            // Inputs are disabled before the wait message is shown, so the values cannot be edited
            // while the save runs.
            oKCancelPanel1.gotoWaitMode("正在保存...");
        }

        @Override
        public void onSucceeded(String result, long seq) {
            //enable ui
            setBtnEnabled(true);
            // A null result is shown as a save failure even though the agent reported success.
            if (result != null) {
                oKCancelPanel1.gotoWaitMode("保存成功");
                //关闭并返回
                oKCancelPanel1.getOKButton().setEnabled(true);
                oKCancelPanel1.getCancelButton().setEnabled(true);

                NInternalDiag<String, JComponent> diag = NInternalDiag.findNInternalDiag(UpdateTakeoutProductScalePanel.this);
                diag.hideDiag(result);
            } else {
                oKCancelPanel1.gotoErrorMode("保存失败");
            }

        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            //enable ui
            setBtnEnabled(true);
            // The agent's message is shown as given, after the inputs are unlocked.
            oKCancelPanel1.gotoErrorMode(errMsg);
        }
    };

    /**
     * 信息验证
     */
    private boolean infoValidata() {
        //固定提成不能为空
        if (StringUtil.isEmpty(fixedScaleNumTxFd.getText().trim())) {
            // Fields are checked top-down, and the first failure returns at once, so only one
            // error message shows at a time.
            oKCancelPanel1.gotoErrorMode("固定提成必须是大于等于0的整数或两位小数（例：2.5）");
            NComponentStyleTool.errorStyle(fixedScaleNumTxFd);
            return false;
        }

        // isDouble2 decides the accepted format; the message asks for zero or more with at most
        // two decimals, e.g. 2.5.
        if (!CommonValidationTool.isDouble2(fixedScaleNumTxFd.getText().trim())) {
            oKCancelPanel1.gotoErrorMode("固定提成必须是大于等于0的整数或两位小数（例：2.5）");
            NComponentStyleTool.errorStyle(fixedScaleNumTxFd);
            return false;
        }
        // Reached only when the fixed amount passed both checks, so any earlier error highlight is
        // cleared.
        NComponentStyleTool.normalStyle(fixedScaleNumTxFd);

        // The ratio is checked only when the box is ticked. For the visible field, empty is
        // rejected, 100 passes and 100.5 fails; there is no lower-bound check here.
        if (scaleCkBox.isSelected()) {
            //如果勾起比例提成，则比例不为空，并且不能大于100
            if (scaleTypeEnum.equals(PositionScaleTypeEnum.supplement) || scaleTypeEnum.equals(PositionScaleTypeEnum.openActivateCard)) { //如果是补卡提成或者开卡提成
                if (StringUtil.isEmpty(scaleNumTxFid1.getText().trim())) {
                    oKCancelPanel1.gotoErrorMode("比例提成值不能为空，且不能大于100%");
                    NComponentStyleTool.errorStyle(scaleNumTxFid1);
                    return false;
                }
                if (Double.valueOf(scaleNumTxFid1.getText().trim()) > 100) {
                    oKCancelPanel1.gotoErrorMode("比例提成值不能为空，且不能大于100%");
                    NComponentStyleTool.errorStyle(scaleNumTxFid1);
                    return false;
                }
                NComponentStyleTool.normalStyle(scaleNumTxFid1);
            } else {
                if (StringUtil.isEmpty(scaleNumTxFid.getText().trim())) {
                    oKCancelPanel1.gotoErrorMode("比例提成值不能为空，且不能大于100%");
                    NComponentStyleTool.errorStyle(scaleNumTxFid);
                    return false;
                }
                if (Double.valueOf(scaleNumTxFid.getText().trim()) > 100) {
                    oKCancelPanel1.gotoErrorMode("比例提成值不能为空，且不能大于100%");
                    NComponentStyleTool.errorStyle(scaleNumTxFid);
                    return false;
                }
                NComponentStyleTool.normalStyle(scaleNumTxFid);
            }
        }
        return true;
    }

    /**
     * Locks or unlocks the editable inputs around a save; called from updateScaleAgentLis.
     */
    private void setBtnEnabled(boolean b) {
        fixedScaleNumTxFd.setEnabled(b);
        scaleCkBox.setEnabled(b);
        priceRdBtn.setEnabled(b);
        profitRdBtn.setEnabled(b);
        scaleNumTxFid.setEnabled(b);
        jCheckBox1.setEnabled(b);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup1;
    private Box.Filler filler1;
    private JTextField fixedScaleNumTxFd;
    /**
     * When ticked, OK uses updateAllPositionScaleAgent instead of updateScaleAgent.
     */
    private JCheckBox jCheckBox1;
    private JLabel jLabel1;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel3;
    private JPanel jPanel2;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JTable jTable1;
    private OKCancelPanel oKCancelPanel1;
    private JRadioButton priceRdBtn;
    private JRadioButton profitRdBtn;
    private JLabel scaleBasicLab;
    private JCheckBox scaleCkBox;
    /**
     * Ratio entry for types other than supplement and openActivateCard, paired with the basis
     * radios.
     */
    private JTextField scaleNumTxFid;
    /**
     * Ratio entry used for supplement and openActivateCard.
     */
    private JTextField scaleNumTxFid1;
    // End of variables declaration//GEN-END:variables
}

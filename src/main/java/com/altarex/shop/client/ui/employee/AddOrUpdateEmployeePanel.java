/*
 * Builds a form for creating or editing an employee and sends it to the server through one of two
 * agents. The constructor lays out the components, loads positions from the local basic-code
 * store, and in update mode fills the fields from the given employee. On OK the inputs are
 * validated, copied into a new or cloned Employee, and passed with the optional photo file to the
 * add or update agent. Both agents report to one shared listener, which shows progress and closes
 * the enclosing dialog with the returned employee.
 */
package com.altarex.shop.client.ui.employee;

import com.altarex.common.enums.EmployeeLevelEnum;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Position;
import com.altarex.shop.client.agent.employee.AddEmployeeAgent;
import com.altarex.shop.client.agent.employee.UpdateEmployeeAgent;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.JTextFieldLimit;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * 添加或修改员工信息。添加时 employee 可为 null；修改时为要修改的员工，工号不可改。
 * 保存成功后以服务器返回的员工关闭所在的 NInternalDiag。
 */
public class AddOrUpdateEmployeePanel extends JPanel {

    /**
     * Must not be null, since initUI calls equals on it; only add and update are acted on, so any
     * other value makes OK validate and then send nothing.
     */
    private PanelOperationType operationType = null;

    /**
     * In update mode this must be non-null, because onOKClicked calls clone on it and setInfo
     * reads it to fill the form.
     */
    private Employee employee = null;

    /** 选中的头像文件，未选为 null */
    private File headPortraitImgFile = null;

    /**
     * Both agents are created once and report to saveEmployeeAgentLis, so add and update share the
     * same progress and closing logic.
     */
    private AddEmployeeAgent addEmployeeAgent = null;

    private UpdateEmployeeAgent updateEmployeeAgent = null;

    private BasicCodeDBHelper helper = new BasicCodeDBHelper();

    /**
     * Backs positionCombo; fillEmployee reads the chosen position from this model rather than from
     * the combo.
     */
    private SimpleObjectListModel<Position> positionModel = new SimpleObjectListModel<Position>();

    /**
     * Order matters: the components must exist before initUI, operationType must be stored before
     * initUI reads it, and setInfo runs last so the position model is already on the combo when it
     * selects the employee's position.
     */
    public AddOrUpdateEmployeePanel(PanelOperationType operationType, Employee employee) {
        initComponents();
        this.operationType = operationType;
        this.employee = employee;
        initUI();
        initAgentAndListener();
        setInfo();
    }

    private void initUI() {
        // Each field gets a JTextFieldLimit document with its own bound: 32 for name and job
        // number, 11 for mobile and 2 for work years.
        nameTxFd.setDocument(new JTextFieldLimit(32));
        jobNumTxFd.setDocument(new JTextFieldLimit(32));
        mobileTxFd.setDocument(new JTextFieldLimit(11));
        workYearTxFd.setDocument(new JTextFieldLimit(2));
        // The helper's result is copied into a new list before it goes to the model.
        List<Position> positions = new ArrayList<Position>(helper.getBasicCodes(Position.class));
        positionModel.setObjectList(positions);
        positionCombo.setModel(positionModel);
        // Only add mode preselects the first position; in update mode the selection is left for
        // setInfo, and an empty list leaves nothing selected.
        if (!positions.isEmpty() && operationType.equals(PanelOperationType.add)) {
            positionCombo.setSelectedIndex(0);
        }
        if (operationType.equals(PanelOperationType.add)) {
            oKCancelPane.setOKText("添加");
        } else if (operationType.equals(PanelOperationType.update)) {
            oKCancelPane.setOKText("修改");
            // 工号是员工的标识，修改时不可变
            jobNumTxFd.setEditable(false);
        }
    }

    private void initAgentAndListener() {
        addEmployeeAgent = new AddEmployeeAgent();
        addEmployeeAgent.addListener(saveEmployeeAgentLis);
        updateEmployeeAgent = new UpdateEmployeeAgent();
        updateEmployeeAgent.addListener(saveEmployeeAgentLis);

        oKCancelPane.addOKCancelListener(new OKCancelPanelListener() {
            @Override
            public void onOKClicked() {
                // When validation fails, the error is already shown on the form and no request is
                // sent.
                if (!infoValidata()) {
                    return;
                }
                if (operationType.equals(PanelOperationType.add)) {
                    // A new employee is built from the trimmed job number and starts at basicRank.
                    Employee e = new Employee(jobNumTxFd.getText().trim());
                    e.setLevel(EmployeeLevelEnum.basicRank);
                    fillEmployee(e);
                    addEmployeeAgent.setArguments(e, headPortraitImgFile);
                    addEmployeeAgent.start();
                } else if (operationType.equals(PanelOperationType.update)) {
                    // The form values are written into the result of clone, with its avatar set to
                    // null; the photo goes separately as headPortraitImgFile, which stays null
                    // unless a picture was chosen in this form.
                    Employee e = employee.clone();
                    e.setAvatar(null);
                    fillEmployee(e);
                    updateEmployeeAgent.setArguments(e, headPortraitImgFile);
                    updateEmployeeAgent.start();
                }
            }

            @Override
            public void onCancelClicked() {
                // Cancel closes the enclosing dialog without a result; outside an NInternalDiag it
                // does nothing.
                NInternalDiag diag = NInternalDiag.findNInternalDiag(AddOrUpdateEmployeePanel.this);
                if (diag != null) {
                    diag.hideDiag();
                }
            }
        });
    }

    /**
     * Shared by add and update, so both map inputs the same way: gender is 1 for male and 0
     * otherwise, no selected position gives a null positionId, and an empty work-year field gives
     * null.
     */
    private void fillEmployee(Employee e) {
        e.setName(nameTxFd.getText().trim());
        Position position = positionModel.getSelectedItem();
        e.setPositionId(position != null ? position.getCode() : null);
        e.setGender(maleRdBtn.isSelected() ? 1 : 0);
        e.setMobile(mobileTxFd.getText().trim());
        String workYear = workYearTxFd.getText().trim();
        // Runs only after infoValidata has passed a non-empty work year through
        // isNonNnegativeInteger.
        e.setWorkYearNum(StringUtil.isEmpty(workYear) ? null : Integer.valueOf(workYear));
        e.setShowInWechat(showInWechatCkBox.isSelected());
    }

    /**
     * 修改时回显员工信息
     */
    private void setInfo() {
        // Add mode may pass no employee, and then the form keeps its defaults.
        if (employee == null) {
            return;
        }
        nameTxFd.setText(employee.getName());
        jobNumTxFd.setText(employee.getJobNumber());
        if (!StringUtil.isEmpty(employee.getPositionId())) {
            // The stored code is looked up in the helper and that object is selected; an empty
            // positionId leaves the selection as initUI set it.
            positionCombo.setSelectedItem(helper.findObject(Position.class, employee.getPositionId()));
        }
        // Male is preselected in initComponents, so only a gender of 0 switches to female; null or
        // any other value shows male, and saving then writes 1.
        if (employee.getGender() != null && employee.getGender() == 0) {
            femaleRdBtn.setSelected(true);
        }
        mobileTxFd.setText(employee.getMobile());
        // A null work-year count shows as an empty field, which fillEmployee turns back into null.
        workYearTxFd.setText(employee.getWorkYearNum() != null ? employee.getWorkYearNum().toString() : "");
        showInWechatCkBox.setSelected(employee.isShowInWechat());
    }

    /**
     * Cancelling the chooser changes nothing. A file that ImageUtil cannot read shows an error and
     * keeps the earlier choice; otherwise the file is kept and its image is scaled to 80 by 100
     * pixels as the preview.
     */
    private void choosePhotoBtnActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("图片(*.jpg, *.png, *.gif, *.bmp)", "jpg", "jpeg", "png", "gif", "bmp"));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            BufferedImage img = ImageUtil.readThumbnailImage(file);
            if (img == null) {
                oKCancelPane.gotoErrorMode("无法读取所选图片");
                return;
            }
            // The chosen file itself, not the scaled preview, is what the add or update agent
            // receives.
            headPortraitImgFile = file;
            photoLb.setText(null);
            photoLb.setIcon(new ImageIcon(img.getScaledInstance(80, 100, Image.SCALE_SMOOTH)));
        }
    }

    /**
     * 在第一个不合格的输入处停止并标出该输入：姓名、工号必填；手机号填了须是手机号；工作年限填了须是非负整数。
     */
    private boolean infoValidata() {
        if (StringUtil.isEmpty(nameTxFd.getText().trim())) {
            oKCancelPane.gotoErrorMode("姓名不能为空");
            NComponentStyleTool.errorStyle(nameTxFd);
            return false;
        }
        // Each field's error style is cleared once it passes, so a corrected field returns to
        // normal; fields after the first failure keep whatever style they had.
        NComponentStyleTool.normalStyle(nameTxFd);
        if (StringUtil.isEmpty(jobNumTxFd.getText().trim())) {
            oKCancelPane.gotoErrorMode("工号不能为空");
            NComponentStyleTool.errorStyle(jobNumTxFd);
            return false;
        }
        NComponentStyleTool.normalStyle(jobNumTxFd);
        String mobile = mobileTxFd.getText().trim();
        // An empty mobile or work-year field is allowed and skips its format check.
        if (!StringUtil.isEmpty(mobile) && !CommonValidationTool.isMobile(mobile)) {
            oKCancelPane.gotoErrorMode("手机号格式不正确");
            NComponentStyleTool.errorStyle(mobileTxFd);
            return false;
        }
        NComponentStyleTool.normalStyle(mobileTxFd);
        String workYear = workYearTxFd.getText().trim();
        if (!StringUtil.isEmpty(workYear) && !CommonValidationTool.isNonNnegativeInteger(workYear)) {
            oKCancelPane.gotoErrorMode("工作年限须为整数");
            NComponentStyleTool.errorStyle(workYearTxFd);
            return false;
        }
        NComponentStyleTool.normalStyle(workYearTxFd);
        return true;
    }

    /**
     * Serves both agents and does not compare seq values.
     */
    private AgentListener<Employee> saveEmployeeAgentLis = new AgentListener<Employee>() {
        @Override
        public void onStarted(long seq) {
            oKCancelPane.gotoWaitMode("正在保存...");
        }

        @Override
        public void onSucceeded(Employee result, long seq) {
            // A null result counts as a failed save and leaves the dialog open for another try.
            if (result != null) {
                oKCancelPane.gotoSuccessMode("保存成功");
                NInternalDiag<Employee, JComponent> diag = NInternalDiag
                        .findNInternalDiag(AddOrUpdateEmployeePanel.this);
                // With no enclosing dialog, the panel just stays in success mode.
                if (diag != null) {
                    diag.hideDiag(result);
                }
            } else {
                oKCancelPane.gotoErrorMode("保存失败");
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // The agent's message is shown unchanged; this panel disables no input, so the user
            // can correct the form and retry.
            oKCancelPane.gotoErrorMode(errMsg);
        }
    };

    /**
     * Lays out four columns with GroupLayout: required-field stars, labels, inputs and the photo.
     * Vertically, the form rows run in one sequence beside the photo column.
     */
    private void initComponents() {
        oKCancelPane = new OKCancelPanel();
        JPanel jPanel1 = new JPanel();
        JLabel nameLb = new JLabel("姓名：");
        JLabel jobNumLb = new JLabel("工号：");
        JLabel positionLb = new JLabel("岗位：");
        JLabel genderLb = new JLabel("性别：");
        JLabel mobileLb = new JLabel("手机号：");
        JLabel workYearLb = new JLabel("工作年限：");
        // The two red stars sit on the name and job-number rows, the fields infoValidata requires.
        JLabel star1 = new JLabel("*");
        JLabel star2 = new JLabel("*");
        star1.setForeground(new Color(255, 0, 0));
        star2.setForeground(new Color(255, 0, 0));
        nameTxFd = new JTextField();
        jobNumTxFd = new JTextField();
        positionCombo = new JComboBox();
        maleRdBtn = new JRadioButton("男");
        femaleRdBtn = new JRadioButton("女");
        ButtonGroup genderGroup = new ButtonGroup();
        genderGroup.add(maleRdBtn);
        genderGroup.add(femaleRdBtn);
        // Male is the default, which setInfo relies on.
        maleRdBtn.setSelected(true);
        mobileTxFd = new JTextField();
        workYearTxFd = new JTextField();
        showInWechatCkBox = new JCheckBox("在微店中显示");
        // The layout below fixes this box at 100 wide and 120 high, so the 80 by 100 preview fits
        // inside it.
        photoLb = new JLabel("照片", JLabel.CENTER);
        photoLb.setBorder(javax.swing.BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        JButton choosePhotoBtn = new JButton("选择照片");
        choosePhotoBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                choosePhotoBtnActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(star1).addComponent(star2))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(nameLb).addComponent(jobNumLb).addComponent(positionLb)
                        .addComponent(genderLb).addComponent(mobileLb).addComponent(workYearLb))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(nameTxFd, 160, 200, Short.MAX_VALUE)
                        .addComponent(jobNumTxFd).addComponent(positionCombo)
                        .addGroup(layout.createSequentialGroup().addComponent(maleRdBtn).addComponent(femaleRdBtn))
                        .addComponent(mobileTxFd).addComponent(workYearTxFd).addComponent(showInWechatCkBox))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(photoLb, 100, 100, 100).addComponent(choosePhotoBtn)));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(star1).addComponent(nameLb).addComponent(nameTxFd))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(star2).addComponent(jobNumLb).addComponent(jobNumTxFd))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(positionLb).addComponent(positionCombo))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(genderLb).addComponent(maleRdBtn).addComponent(femaleRdBtn))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(mobileLb).addComponent(mobileTxFd))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(workYearLb).addComponent(workYearTxFd))
                        .addComponent(showInWechatCkBox))
                .addGroup(layout.createSequentialGroup()
                        .addComponent(photoLb, 120, 120, 120).addComponent(choosePhotoBtn)));

        setLayout(new BorderLayout());
        add(jPanel1, BorderLayout.CENTER);
        add(oKCancelPane, BorderLayout.PAGE_END);
    }

    /**
     * Assigned in initComponents, which must run before any other method touches them.
     */
    private OKCancelPanel oKCancelPane;
    private JTextField nameTxFd;
    private JTextField jobNumTxFd;
    private JComboBox positionCombo;
    private JRadioButton maleRdBtn;
    private JRadioButton femaleRdBtn;
    private JTextField mobileTxFd;
    private JTextField workYearTxFd;
    private JCheckBox showInWechatCkBox;
    private JLabel photoLb;
}

/*
 * Builds and drives a Swing form for creating or editing a shop user account that is tied to an
 * employee of the current company, with contact details and one or more role permissions. showMe
 * sets the mode, prepares the fields (filling them from the given record on update), starts a
 * background query for the company's employees and opens the form in an internal dialog. In add
 * mode, picking an employee copies its details into the form and unlocks the other inputs. OK runs
 * checkFigure, copies the form into a UserCompanyMap and hands it, with the ticked roles, to the
 * add or update agent. The agent callbacks switch inputs on and off, show progress or errors in
 * the OK/Cancel panel, and close the dialog with the agent's result on success.
 */
package com.altarex.shop.client.ui.account;

import com.altarex.aspi.common.enums.UserPermissionEnum;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.altarex.aspi.common.pojo.UserPermission;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.account.AddUserAndPermissionsAgent;
import com.altarex.shop.client.agent.account.QuerySelectEmployeeAccountAgent;
import com.altarex.shop.client.agent.account.UpdateUserAndPermissionsAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.NAutoCompleteComboBox;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.employee.AddOrUpdateEmployeePanel;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.ui.JDatePicker;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NProcessingPanel;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * opType and userinfo are set in showMe and then read by the OK handler, empChange and the
 * employee-query callback, so showMe must run before those paths do anything useful.
 */
public class AddOrUpdateAccountPane extends JPanel
{

    //查询员工信息
    private QuerySelectEmployeeAccountAgent querySelectEmployeeAgent = null;
    /**
     * Shared list model behind the employee combo; it is refilled on each successful query, with a
     * null entry first.
     */
    private SimpleObjectListModel<Employee> employeeModel = new SimpleObjectListModel<Employee>();
    /**
     * Record being edited, set from showMe's item argument. In update mode initData fills the form
     * from it, and setUserValue later overwrites it in place when OK is pressed, so after a
     * successful update it holds the values that were sent.
     */
    private UserCompanyMap userinfo = null;
    /**
     * Mode chosen in showMe; it decides whether OK adds or updates, whether picking an employee
     * fills the form, and whether the combo stays locked after the employee list loads.
     */
    private PanelOperationType opType = null;

    //agent
    //增加用户
    private AddUserAndPermissionsAgent addUserAndPermissionsAgent = null;
    //修改用户
    private UpdateUserAndPermissionsAgent updateUserAndPermissionsAgent = null;

    /**
     * Read once at construction; its id scopes the employee query and is written into each record
     * this pane saves.
     */
    private CompanyInfo companyInfo = ClientContext.getCompanyInfo();

    /**
     * Static, so one icon instance serves every pane; initUI installs it on the add link.
     */
    private static NFontIcon addBtnIcon = new NFontIcon("ION_ICONS", '\uf217', Color.decode("#51BF88"));

    /**
     * Employee returned by the add-employee dialog, kept so the query callback can select it once
     * the reloaded list arrives.
     */
    private Employee addEmployee = null;


    /**
     * The order matters: initComponents creates every widget that initUI and initAgentLis touch.
     * The listener fields are initialised before this constructor body runs, so initAgentLis
     * registers non-null listeners.
     */
    public AddOrUpdateAccountPane()
    {
        initComponents();
        initUI();

        initAgentLis();
    }

    /**
     * 初始化UI
     */
    private void initUI()
    {
        // The combo is editable so the user can type to search; typed text that matches no entry
        // stays a String, which checkFigure rejects.
        empCombox.setEnabled(true);
        empCombox.setEditable(true);

        // Gives the mobile and QQ fields limiter documents from the factory, with lengths 11 and
        // 15; the QQ length matches the 15-character cap in checkFigure.
        mobileTxt.setDocument(TextFieldLimiterFactory.createDigitalLimiter(11));
        jTextField5.setDocument(TextFieldLimiterFactory.createDigitalLimiter(15));

        // The icon replaces the "+" text that initComponents set on the link.
        addLinkBtn.setIcon(addBtnIcon);
        addLinkBtn.setText("");


    }

    /**
     * Configures the pane for the given mode and opens it in an internal dialog, returning what
     * showInternalDiag returns. In add mode the add-employee link is shown and the detail inputs
     * start disabled; in update mode the link is hidden, the mobile number is locked and the
     * record's values are filled in. Both modes then load the employee list in the background.
     */
    public String showMe(JComponent parent, PanelOperationType opType, UserCompanyMap item)
    {
        this.userinfo = item;
        this.opType = opType;

        NInternalDiag<String, JComponent> d = null;

        if (opType == PanelOperationType.add)
        {
            addLinkBtn.setVisible(true);
            // Details stay disabled until empChange sees an Employee chosen in the combo.
            setComboxChangeCompEnable(false);
            oKCancelPanel1.setOKText("添加");
            d = new NInternalDiag<String, JComponent>("添加用户", this);
        }
        else
        {
            addLinkBtn.setVisible(false);
            // With the mobile number locked, setUserValue writes the loaded number back unchanged.
            mobileTxt.setEnabled(false);
            oKCancelPanel1.setOKText("修改");
            d = new NInternalDiag<String, JComponent>("修改用户", this);

            // Fills the fields from userinfo before the employee list arrives; the matching
            // employee is selected later, in the query callback.
            initData();
        }
        // The agent receives both the company id and the mode; its result arrives in
        // querySelectEmployeeAgentLis.
        querySelectEmployeeAgent.setArguments(companyInfo.getId(), opType);
        querySelectEmployeeAgent.start();

        d.setCloseButtonVisible(true);
        d.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The add and update success callbacks pass the agent's String to hideDiag; Cancel hides
        // the dialog without a value.
        return d.showInternalDiag(parent);

    }

    /**
     * 回填数据
     */
    private void initData()
    {
        // Copies the stored record into the form. Sex "1" selects jRadioButton1 (labelled male)
        // and "0" selects jRadioButton2 (labelled female); an empty or other value leaves both
        // unselected. The birthday goes to the picker as stored, null included.
        mobileTxt.setText(userinfo.getMobile());
        jTextField2.setText(userinfo.getName());

        if (!StringUtil.isEmpty(userinfo.getSex()))
        {
            if (userinfo.getSex().equals("0"))
            {
                jRadioButton2.setSelected(true);
            }
            else if (userinfo.getSex().equals("1"))
            {
                jRadioButton1.setSelected(true);
            }
        }

        jDatePicker1.setSelectedDate(userinfo.getBirthday());
        jTextField4.setText(userinfo.getEmail());
        jTextField3.setText(userinfo.getWechat());
        jTextField5.setText(userinfo.getQq());
        jTextField6.setText(userinfo.getWeibo());
        // Each permission is mapped to its checkbox: cashier to jCheckBox2, inventoryManager to
        // jCheckBox3 and shopManager to jCheckBox1; any other value is ignored. The list is
        // iterated directly, so the record must carry a non-null permission list. Boxes are only
        // ticked here, never cleared.
        List<UserPermission> permission = userinfo.getPermission();

        for (UserPermission uPermission : permission)
        {
            if (uPermission.getPermission().equals(UserPermissionEnum.cashier))
            {
                jCheckBox2.setSelected(true);
                continue;
            }

            if (uPermission.getPermission().equals(UserPermissionEnum.inventoryManager))
            {
                jCheckBox3.setSelected(true);
                continue;
            }

            if (uPermission.getPermission().equals(UserPermissionEnum.shopManager))
            {
                jCheckBox1.setSelected(true);
            }

        }
    }

    /**
     * Creates the three agents, attaches the listener fields to them, and wires the OK/Cancel
     * buttons and the employee combo.
     */
    private void initAgentLis()
    {
        //queryEmployeeAgent
        querySelectEmployeeAgent = new QuerySelectEmployeeAccountAgent();
        querySelectEmployeeAgent.addListener(querySelectEmployeeAgentLis);
        //AddUserPermissionsAgent
        addUserAndPermissionsAgent = new AddUserAndPermissionsAgent();
        addUserAndPermissionsAgent.addListener(addUserAndPermissionsAgentLis);
        //UpdateUserAndPermissionAgent
        updateUserAndPermissionsAgent = new UpdateUserAndPermissionsAgent();
        updateUserAndPermissionsAgent.addListener(updateUserAndPermissionsAgentLis);

        oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener()
        {
            @Override
            public void onOKClicked()
            {
                // Nothing is sent unless every check passes. In add mode a fresh UserCompanyMap is
                // filled; in update mode the loaded record itself is filled and sent, and an
                // update with no record does nothing.
                if (checkFigure())
                {

                    if (opType == PanelOperationType.add)
                    {
                        addUserAndPermissionsAgent.setArguments(setUserValue(new UserCompanyMap()), getPermissions());
                        addUserAndPermissionsAgent.start();
                    }
                    else if (opType == PanelOperationType.update)
                    {
                        if (userinfo != null)
                        {
                            updateUserAndPermissionsAgent.setArguments(setUserValue(userinfo), getPermissions());
                            updateUserAndPermissionsAgent.start();
                        }
                    }
                }
            }

            @Override
            public void onCancelClicked()
            {
                // Looks up the dialog that hosts this pane and hides it without a result.
                NInternalDiag<String, JComponent> diag = NInternalDiag.findNInternalDiag(AddOrUpdateAccountPane.this);
                diag.hideDiag();
            }
        });

        // Selection changes, combo actions and text typed into the editor all lead to empChange,
        // so the form follows the combo however its value changes; one change may run empChange
        // more than once, which only repeats the same copying.
        empCombox.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                empChange();
            }
        });

        empCombox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                empChange();
            }
        });

        // The cast assumes the combo's editor is a JTextField. Typing fires insertUpdate, while
        // deleting text disables the detail inputs through removeUpdate, whatever the mode.
        JTextField tf = (JTextField) empCombox.getEditor().getEditorComponent();
        tf.getDocument().addDocumentListener(new DocumentListener()
        {

            @Override
            public void insertUpdate(DocumentEvent e)
            {
                empChange();
            }

            @Override
            public void removeUpdate(DocumentEvent e)
            {
                setComboxChangeCompEnable(false);
            }

            @Override
            public void changedUpdate(DocumentEvent e)
            {
            }
        });
    }

    /**
     * 员工改变时动作
     */
    private void empChange()
    {

        // Acts only in add mode. When the combo holds an Employee, its name, gender, mobile, email
        // and WeChat are copied in and the inputs unlocked; gender 0 selects jRadioButton2 and 1
        // selects jRadioButton1, matching the "0"/"1" sex strings used elsewhere. A null
        // selection, such as the blank first entry, locks the inputs, and a typed String changes
        // nothing. In update mode the form is never touched here.
        if (opType == PanelOperationType.add)
        {
            if (empCombox.getSelectedItem() != null)
            {
                Employee emp = null;
                if (empCombox.getSelectedItem() instanceof Employee)
                {
                    emp = (Employee) empCombox.getSelectedItem();

                    if (emp != null)
                    {
                        jTextField2.setText(emp.getName());
                        if (emp.getGender() != null)
                        {
                            if (emp.getGender().equals(Integer.valueOf("0")))
                            {
                                jRadioButton2.setSelected(true);
                            }
                            else if (emp.getGender().equals(Integer.valueOf("1")))
                            {
                                jRadioButton1.setSelected(true);
                            }
                        }
                        mobileTxt.setText(emp.getMobile());
                        jTextField4.setText(emp.getEmail());
                        jTextField3.setText(emp.getWechat());
                        setComboxChangeCompEnable(true);
                    }
                }
            }
            else
            {
                setComboxChangeCompEnable(false);
            }
        }
    }

    /**
     * 按钮组件设置
     *
     * @param b
     */
    private void setComboxChangeCompEnable(boolean b)
    {
        // Toggles every detail input, mobile included, but not the combo or the add link; add mode
        // uses it to keep details locked until an employee is chosen. setCompEnable instead covers
        // the combo and link but not the mobile field.
        jTextField2.setEnabled(b);
        jRadioButton1.setEnabled(b);
        jRadioButton2.setEnabled(b);
        jDatePicker1.setEnabled(b);
        jTextField4.setEnabled(b);
        jTextField3.setEnabled(b);
        jTextField5.setEnabled(b);
        jTextField6.setEnabled(b);
        jCheckBox1.setEnabled(b);
        jCheckBox2.setEnabled(b);
        jCheckBox3.setEnabled(b);
        mobileTxt.setEnabled(b);
    }

    /**
     * 获取当前权限
     *
     * @return
     */
    private List<UserPermissionEnum> getPermissions()
    {

        // Builds the role list in a fixed order: shopManager, cashier, inventoryManager. Ticking
        // jCheckBox1 and jCheckBox3, for example, yields [shopManager, inventoryManager]. The list
        // can be empty here, but checkFigure refuses to submit with no box ticked.
        List<UserPermissionEnum> permissions = new ArrayList<UserPermissionEnum>();
        if (jCheckBox1.isSelected())
        {
            // 店管理
            permissions.add(UserPermissionEnum.shopManager);
        }
        if (jCheckBox2.isSelected())
        {
            // 收银员
            permissions.add(UserPermissionEnum.cashier);
        }
        if (jCheckBox3.isSelected())
        {
            // 库存管理
            permissions.add(UserPermissionEnum.inventoryManager);
        }
        return permissions;
    }

    /**
     * 给用户赋值
     *
     * @param userinfo
     */
    private UserCompanyMap setUserValue(UserCompanyMap userinfo)
    {
        // Writes the form into the given record and returns that same object, so in update mode
        // userinfo itself changes. Every text value is trimmed before it is stored.
        userinfo.setCompanyId(companyInfo.getId());
        userinfo.setMobile(this.mobileTxt.getText().trim());
        // The cast relies on checkFigure having rejected a typed String first; the employee's job
        // number is stored as the staff id.
        if (empCombox.getSelectedItem() != null)
        {
            Employee emp = (Employee) empCombox.getSelectedItem();
            userinfo.setStaffId(emp.getJobNumber());
        }
        userinfo.setName(this.jTextField2.getText().trim());

        // Sex becomes "1" for jRadioButton1 and "0" for jRadioButton2; with neither selected, the
        // record's sex is left as it was.
        if (jRadioButton1.isSelected())
        {
            userinfo.setSex("1");
        }
        else if (jRadioButton2.isSelected())
        {
            userinfo.setSex("0");
        }

        userinfo.setBirthday(jDatePicker1.getSelectedDate());
        userinfo.setEmail(this.jTextField4.getText().trim());
        userinfo.setWechat(this.jTextField3.getText().trim());
        userinfo.setQq(this.jTextField5.getText().trim());
        userinfo.setWeibo(this.jTextField6.getText().trim());

        return userinfo;
    }

    /**
     * 数据校验
     */
    private boolean checkFigure()
    {

        // Keeps checking after a failure so each bad field gets the error style. Because each
        // failure calls gotoErrorMode, the message left on screen comes from the last failing
        // check in this order: with an empty name and a malformed mobile number, both fields are
        // marked but the mobile message is shown. The email check is the exception, since a bad
        // address returns at once and the name, mobile and employee are neither checked nor
        // restyled on that pass.
        boolean result = true;

        //权限
        if (!jCheckBox1.isSelected() && !jCheckBox2.isSelected() && !jCheckBox3.isSelected())
        {
            oKCancelPanel1.gotoErrorMode("请选择角色");
            NComponentStyleTool.errorStyle(jCheckBox1);
            result = false;
        }
        else
        {
            NComponentStyleTool.normalStyle(jCheckBox1);
        }

        // 微博
        if (!StringUtil.isEmpty(jTextField6.getText().trim()))
        {
            if (jTextField6.getText().trim().length() > 64)
            {
                oKCancelPanel1.gotoErrorMode("微博不能超过64个字符");
                NComponentStyleTool.errorStyle(jTextField6);
                result = false;
            }
            else
            {
                NComponentStyleTool.normalStyle(jTextField6);
            }

        }

        //qq
        if (!StringUtil.isEmpty(jTextField5.getText().trim()))
        {
            if (jTextField5.getText().trim().length() > 15)
            {
                oKCancelPanel1.gotoErrorMode("qq不能超过15个字符");
                NComponentStyleTool.errorStyle(jTextField5);
                result = false;
            }
            else
            {
                NComponentStyleTool.normalStyle(jTextField5);
            }
        }

        //微信
        if (!StringUtil.isEmpty(jTextField3.getText().trim()))
        {
            if (jTextField3.getText().trim().length() > 64)
            {

                oKCancelPanel1.gotoErrorMode("微信长度不能超过64个字符");
                NComponentStyleTool.errorStyle(jTextField3);
                result = false;
            }
            else
            {
                NComponentStyleTool.normalStyle(jTextField3);
            }
        }

        //生日
        if (jDatePicker1.getSelectedDate() != null)
        {
            if (jDatePicker1.getSelectedDate().after(new Date()))
            {
                oKCancelPanel1.gotoErrorMode("生日应当小于当前时间");
                NComponentStyleTool.errorStyle(jDatePicker1);
                result = false;
            }
            else
            {
                NComponentStyleTool.normalStyle(jDatePicker1);
            }
        }

        //邮箱
        if (!StringUtil.isEmpty(jTextField4.getText().trim()))
        {
            if (!Pattern.matches("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$", jTextField4.getText().trim()))
            {
                oKCancelPanel1.gotoErrorMode("邮箱格式不正确");
                NComponentStyleTool.errorStyle(jTextField4);
                return false;
            }
            else
            {
                NComponentStyleTool.normalStyle(jTextField4);
            }
        }

        //姓名
        if (StringUtil.isEmpty(jTextField2.getText().trim()))
        {
            oKCancelPanel1.gotoErrorMode("姓名不能为空");
            NComponentStyleTool.errorStyle(jTextField2);
            result = false;
        }
        else
        {
            if (jTextField2.getText().trim().length() > 64)
            {
                oKCancelPanel1.gotoErrorMode("姓名长度不能超过64个字符");
                NComponentStyleTool.errorStyle(jTextField2);
                result = false;
            }
            else
            {
                NComponentStyleTool.normalStyle(jTextField2);
            }
        }


        // The mobile number is required and must satisfy CommonValidationTool.isMobile.
        if (StringUtil.isEmpty(mobileTxt.getText().trim()))
        {
            oKCancelPanel1.gotoErrorMode("手机号不能为空");
            NComponentStyleTool.errorStyle(mobileTxt);
            result = false;
        }
        else
        {
            if (!CommonValidationTool.isMobile(mobileTxt.getText().trim()))
            {
                oKCancelPanel1.gotoErrorMode("手机号格式不正确");
                NComponentStyleTool.errorStyle(mobileTxt);
                result = false;
            }
            else
            {
                NComponentStyleTool.normalStyle(mobileTxt);
            }
        }

        // An empty value fails as missing. Text typed into the editable combo that is not a listed
        // employee arrives as a String and fails as well, so only an Employee object passes, which
        // is what setUserValue casts to.
        Object wap = empCombox.getSelectedItem();
        if (empCombox.getSelectedItem() == null
                || StringUtil.isEmpty(empCombox.getSelectedItem().toString()))
        {
            oKCancelPanel1.gotoErrorMode("员工不能为空");
            NComponentStyleTool.errorStyle(empCombox);
            result = false;
        }
        else
        {
            if (wap instanceof String)
            {
                oKCancelPanel1.gotoErrorMode("员工必须是员工列表中的选项");
                NComponentStyleTool.errorStyle(empCombox);
                result = false;
            }
            else
                NComponentStyleTool.normalStyle(empCombox);
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    private void initComponents()
    {

        // Creates every widget, label and the gender button group, then lays them out with
        // GroupLayout. The red asterisk labels jLabel11, jLabel12 and jLabel13 mark the employee,
        // roles and mobile number as required. The form sits in the centre of a BorderLayout with
        // the OK/Cancel panel at the bottom.
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        mobileTxt = new JTextField();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jTextField2 = new JTextField();
        jLabel4 = new JLabel();
        jTextField3 = new JTextField();
        jLabel5 = new JLabel();
        jTextField4 = new JTextField();
        jLabel6 = new JLabel();
        jRadioButton1 = new JRadioButton();
        jRadioButton2 = new JRadioButton();
        jLabel7 = new JLabel();
        jDatePicker1 = new com.mitavio.ui.JDatePicker();
        jLabel8 = new JLabel();
        jTextField5 = new JTextField();
        jLabel9 = new JLabel();
        jTextField6 = new JTextField();
        nProcessingPanel1 = new NProcessingPanel();
        empCombox = new NAutoCompleteComboBox();
        jLabel10 = new JLabel();
        jCheckBox1 = new JCheckBox();
        jCheckBox2 = new JCheckBox();
        jCheckBox3 = new JCheckBox();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        addLinkBtn = new JLinkLabel();
        oKCancelPanel1 = new OKCancelPanel();

        setLayout(new BorderLayout());

        jLabel1.setText("手机号：");

        jLabel2.setText("选择员工：");

        jLabel3.setText("姓名：");

        jLabel4.setText("微信：");

        jLabel5.setText("邮箱：");

        jLabel6.setText("性别：");

        // Both radio buttons share one ButtonGroup, so at most one gender is selected.
        buttonGroup1.add(jRadioButton1);
        jRadioButton1.setText("男");
        jRadioButton1.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));

        buttonGroup1.add(jRadioButton2);
        jRadioButton2.setText("女");
        jRadioButton2.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));

        jLabel7.setText("生日：");

        jLabel8.setText("QQ：");

        jLabel9.setText("微博：");

        jLabel10.setText("权限：");

        jCheckBox1.setText("店长（可使用软件所有功能）");
        jCheckBox1.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));

        jCheckBox2.setText("收银员（仅可使用预约与服务模块）");
        jCheckBox2.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));

        jCheckBox3.setText("库存管理员（仅可使用库存模块）");
        jCheckBox3.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));

        jLabel11.setForeground(new Color(255, 0, 0));
        jLabel11.setText("*");

        jLabel12.setForeground(new Color(255, 0, 0));
        jLabel12.setText("*");

        jLabel13.setForeground(new Color(255, 0, 0));
        jLabel13.setText("*");

        addLinkBtn.setText("+");
        // The link opens the add-employee dialog through addLinkBtnActionPerformed.
        addLinkBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                addLinkBtnActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontal layout: two columns of right-aligned labels, each followed by its field. The
        // employee combo, a 10-pixel progress panel and the add link share the first field cell,
        // the Weibo field spans the width below, and the role checkboxes sit in the field column
        // after the roles label.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGap(10, 10, 10)
                                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                        .addGroup(Alignment.TRAILING,
                                                                jPanel1Layout.createSequentialGroup()
                                                                        .addComponent(jLabel11)
                                                                        .addGap(0, 0, 0)
                                                                        .addComponent(jLabel2))
                                                        .addComponent(jLabel4, Alignment.TRAILING)
                                                        .addComponent(jLabel9, Alignment.TRAILING)
                                                        .addGroup(Alignment.TRAILING,
                                                                jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                                                                        .addComponent(jLabel3, Alignment.TRAILING,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(jLabel7, Alignment.TRAILING,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                                        .addGroup(Alignment.TRAILING,
                                                jPanel1Layout.createSequentialGroup()
                                                        .addContainerGap()
                                                        .addComponent(jLabel12)
                                                        .addGap(0, 0, 0)
                                                        .addComponent(jLabel10)))
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                                        .addComponent(jTextField2)
                                                                        .addComponent(jDatePicker1,
                                                                                GroupLayout.DEFAULT_SIZE, 278,
                                                                                Short.MAX_VALUE)
                                                                        .addComponent(jTextField3,
                                                                                Alignment.TRAILING)
                                                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                                                .addComponent(empCombox,
                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                        Short.MAX_VALUE)
                                                                                .addPreferredGap(
                                                                                        LayoutStyle.ComponentPlacement.RELATED)
                                                                                .addComponent(nProcessingPanel1,
                                                                                        GroupLayout.PREFERRED_SIZE, 10,
                                                                                        GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(
                                                                                        LayoutStyle.ComponentPlacement.RELATED)
                                                                                .addComponent(addLinkBtn,
                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                        GroupLayout.PREFERRED_SIZE)))
                                                        .addGap(26, 26, 26)
                                                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                                                                .addComponent(jLabel6)
                                                                .addGroup(jPanel1Layout.createSequentialGroup()
                                                                        .addComponent(jLabel13)
                                                                        .addGap(0, 0, 0)
                                                                        .addComponent(jLabel1))
                                                                .addComponent(jLabel5)
                                                                .addComponent(jLabel8))
                                                        .addGap(0, 0, 0)
                                                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                                .addGroup(jPanel1Layout.createSequentialGroup()
                                                                        .addComponent(jRadioButton1)
                                                                        .addPreferredGap(
                                                                                LayoutStyle.ComponentPlacement.UNRELATED)
                                                                        .addComponent(jRadioButton2))
                                                                .addComponent(jTextField5)
                                                                .addComponent(jTextField4)
                                                                .addComponent(mobileTxt,
                                                                        GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE)))
                                                .addComponent(jTextField6))
                                        .addGap(10, 10, 10))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jCheckBox1)
                                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                .addComponent(jCheckBox3)
                                                .addComponent(jCheckBox2))
                                        .addGap(0, 0, Short.MAX_VALUE))))
        );
        // Rows from top to bottom: employee with mobile, name with gender, birthday with email,
        // WeChat with QQ, Weibo, then the roles label with jCheckBox1 beside it, jCheckBox3 below
        // that and jCheckBox2 last.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                                        .addComponent(jLabel11)
                                        .addComponent(jLabel2)
                                        .addComponent(empCombox, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(nProcessingPanel1, GroupLayout.PREFERRED_SIZE, 10,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel13)
                                        .addComponent(jLabel1)
                                        .addComponent(mobileTxt, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(addLinkBtn, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                                .addComponent(jTextField2, GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 21,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jRadioButton1)
                                                .addComponent(jRadioButton2))
                                        .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jLabel7)
                                        .addComponent(jDatePicker1, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                                .addComponent(jLabel5)
                                                .addComponent(jTextField4, GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jLabel4)
                                        .addComponent(jTextField3, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel8)
                                        .addComponent(jTextField5, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jLabel9)
                                        .addComponent(jTextField6, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                                .addComponent(jLabel10)
                                                .addComponent(jLabel12))
                                        .addComponent(jCheckBox1))
                                .addGap(10, 10, 10)
                                .addComponent(jCheckBox3)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jCheckBox2)
                                .addGap(10, 10, 10))
        );

        add(jPanel1, BorderLayout.CENTER);
        add(oKCancelPanel1, BorderLayout.PAGE_END);
    }

    /**
     * Opens the employee editor in add mode in its own dialog, sized to its preferred size, over
     * this pane's root pane. A non-null result triggers a reload of the employee list, and if that
     * result is an Employee it is also kept in addEmployee so the query callback can select it. A
     * null result changes nothing.
     */
    private void addLinkBtnActionPerformed(ActionEvent evt)
    {
        // 添加员工
        AddOrUpdateEmployeePanel addEmployeePane = new AddOrUpdateEmployeePanel(PanelOperationType.add, null);
        NInternalDiag dialog = new NInternalDiag("添加员工信息", addEmployeePane);

        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);

        if (obj != null)
        {
            if (obj instanceof Employee)
            {
                Employee employee = (Employee) obj;
                addEmployee = employee;
            }
            // The reload reuses the same agent and listener as showMe, so the combo and link are
            // locked and the progress panel spins until the list returns.
            querySelectEmployeeAgent.setArguments(companyInfo.getId(), opType);
            querySelectEmployeeAgent.start();
        }
    }

    /**
     * 查询员工listModel
     */
    private AgentListener<List<Employee>> querySelectEmployeeAgentLis = new AgentListener<List<Employee>>()
    {
        // Callbacks for the employee query. While it runs, the combo and add link are disabled and
        // the progress panel shows an indeterminate state.
        @Override
        public void onStarted(long seq)
        {

            empCombox.setEnabled(false);
            addLinkBtn.setEnabled(false);
            nProcessingPanel1.setVisible(true);
            nProcessingPanel1.setIndeterminate(true);
        }

        @Override
        public void onSucceeded(List<Employee> result, long seq)
        {

            empCombox.setEnabled(true);
            addLinkBtn.setEnabled(true);
            nProcessingPanel1.setVisible(false);
            nProcessingPanel1.setIndeterminate(false);
            // A null is put at index 0 so the combo offers a blank first entry, and choosing it
            // makes empChange lock the detail inputs. The list from the agent must therefore allow
            // insertion.
            result.add(0, null);
            employeeModel.setObjectList(result);
            empCombox.setComboBoxModel(employeeModel);

            if (userinfo != null)
            {
                if (!StringUtil.isEmpty(userinfo.getStaffId()))
                {
                    // A new Employee built from the stored staff id is selected rather than an
                    // entry taken from the list; which listed employee it matches depends on how
                    // Employee compares objects.
                    empCombox.setSelectedItem(new Employee(userinfo.getStaffId()));
                }
            }

            // In update mode the employee cannot change, so the combo is locked again after being
            // enabled above. In add mode an employee created through the add link is selected in
            // the fresh list.
            if (opType.equals(PanelOperationType.update))
            {
                empCombox.setEnabled(false);
            }
            else if (opType.equals(PanelOperationType.add))
            {

                empCombox.setEnabled(true);
                if (addEmployee != null)
                {
                    employeeModel.setSelectedItem(addEmployee);
                }
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq)
        {
            // On failure the controls are released and the agent's message is shown; the model
            // keeps whatever list it held before.
            empCombox.setEnabled(true);
            addLinkBtn.setEnabled(true);
            nProcessingPanel1.setVisible(false);
            nProcessingPanel1.setIndeterminate(false);
            oKCancelPanel1.gotoErrorMode(errMsg);
        }
    };

    /**
     * 添加用户回调
     */
    private AgentListener<String> addUserAndPermissionsAgentLis = new AgentListener<String>()
    {
        @Override
        public void onStarted(long seq)
        {
            // While the add request runs, every input is locked, mobile included; a failure
            // unlocks them all again so the user can correct the form and retry.
            oKCancelPanel1.gotoWaitMode("正在添加...");
            setCompEnable(false);
            mobileTxt.setEnabled(false);
        }

        @Override
        public void onSucceeded(String result, long seq)
        {
            // On success the dialog is closed and the agent's String result is handed to hideDiag.
            oKCancelPanel1.gotoSuccessMode("添加成功！");
            NInternalDiag<String, JComponent> diag = NInternalDiag.findNInternalDiag(AddOrUpdateAccountPane.this);
            diag.hideDiag(result);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq)
        {
            oKCancelPanel1.gotoErrorMode(errMsg);
            setCompEnable(true);
            mobileTxt.setEnabled(true);
        }
    };

    /**
     * 修改用户回调
     */
    private AgentListener<String> updateUserAndPermissionsAgentLis = new AgentListener<String>()
    {
        @Override
        public void onStarted(long seq)
        {
            // Locks the inputs but leaves the mobile field alone, as showMe already disabled it
            // for updates.
            oKCancelPanel1.gotoWaitMode("正在修改...");
            setCompEnable(false);
        }

        @Override
        public void onSucceeded(String result, long seq)
        {
            oKCancelPanel1.gotoSuccessMode("修改成功！");
            // If the edited account has the user id that ClientContext reports, the context is
            // given the record, which setUserValue has already updated in place.
            if (userinfo.getUserId().equals(ClientContext.getUserId()))
                ClientContext.setUser(userinfo);
            NInternalDiag<String, JComponent> diag = NInternalDiag.findNInternalDiag(AddOrUpdateAccountPane.this);
            diag.hideDiag(result);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq)
        {
            oKCancelPanel1.gotoErrorMode(errMsg);
            // The mobile field stays disabled here, as it was locked in showMe for updates. The
            // employee combo is locked again, as the staff id cannot be changed on update.
            setCompEnable(true);
            empCombox.setEnabled(false);
        }
    };


    /**
     * 设置输入组件是否可用
     *
     * @param b
     */
    private void setCompEnable(boolean b)
    {
        // Toggles the combo, the add link and every detail input except the mobile field, which
        // the add and update callbacks handle on their own.
        empCombox.setEnabled(b);
        jTextField2.setEnabled(b);
        jRadioButton1.setEnabled(b);
        jRadioButton2.setEnabled(b);
        jDatePicker1.setEnabled(b);
        jTextField4.setEnabled(b);
        jTextField3.setEnabled(b);
        jTextField5.setEnabled(b);
        jTextField6.setEnabled(b);
        jCheckBox1.setEnabled(b);
        jCheckBox2.setEnabled(b);
        jCheckBox3.setEnabled(b);
        addLinkBtn.setEnabled(b);
    }

    // Variables declaration - do not modify
    private JLinkLabel addLinkBtn;
    private ButtonGroup buttonGroup1;
    /**
     * Editable auto-complete combo listing the company's employees; its value is an Employee, null
     * for the blank entry, or a typed String.
     */
    private NAutoCompleteComboBox empCombox;
    /**
     * Role checkboxes: jCheckBox1 is shop manager, jCheckBox2 cashier and jCheckBox3 inventory
     * manager, as mapped in getPermissions and initData.
     */
    private JCheckBox jCheckBox1;
    private JCheckBox jCheckBox2;
    private JCheckBox jCheckBox3;
    private JDatePicker jDatePicker1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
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
    /**
     * jRadioButton1 stands for sex "1" and jRadioButton2 for sex "0" in both reading and writing.
     */
    private JRadioButton jRadioButton1;
    private JRadioButton jRadioButton2;
    /**
     * jTextField2 holds the name, jTextField3 WeChat, jTextField4 email, jTextField5 QQ and
     * jTextField6 Weibo, matching their labels and checks.
     */
    private JTextField jTextField2;
    private JTextField jTextField3;
    private JTextField jTextField4;
    private JTextField jTextField5;
    private JTextField jTextField6;
    private JTextField mobileTxt;
    /**
     * Progress indicator that is visible only while the employee list loads.
     */
    private NProcessingPanel nProcessingPanel1;
    /**
     * Shows the wait, success and error messages, and raises the OK and Cancel events handled in
     * initAgentLis.
     */
    private OKCancelPanel oKCancelPanel1;
    // End of variables declaration
}

/*
 * Provides a Swing panel for composing a templated text message to checked members and handing it
 * to a send queue. The left side holds the template preview, parameter inputs and extension-info
 * editor; the right side holds the member list. When a parameter, the extension info or the set of
 * checked members changes, the panel rebuilds the preview and recomputes the total message count.
 * It does this by rendering the content for each checked member and summing the counts, then
 * compares the total with the available balance fetched by the balance agent. Sending builds one
 * MsgSendEvent plus one MsgWaitingPool per checked member and starts the send agent. Callers must
 * call setCurContentWrap before the listeners or buttons use template or contentWrap, and
 * fetchData to load members and the balance.
 */
package com.altarex.shop.client.ui.message;

import com.altarex.aspi.common.enums.MsgSendState;
import com.altarex.aspi.common.model.MemberMsgContentParameter;
import com.altarex.aspi.common.model.MemberMsgTemplateContentWrap;
import com.altarex.aspi.common.model.MemberMsgTemplateWrap;
import com.altarex.aspi.common.model.ServiceStateWrap;
import com.altarex.aspi.common.pojo.MemberMsgTemplate;
import com.altarex.aspi.common.pojo.MsgSendEvent;
import com.altarex.aspi.common.pojo.MsgWaitingPool;
import com.altarex.aspi.common.pojo.ProductOrder;
import com.altarex.aspi.common.util.MemberMsgContentConvertUtil;
import com.altarex.aspi.common.util.MsgCountCalculateUtil;
import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.message.SendMessagesAgent;
import com.altarex.shop.client.agent.pay.GetExpiringMsgServByCompIdAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.message.CustomerCheckChangedListener;
import com.altarex.shop.client.listener.message.MessageExpansionInfoItemListener;
import com.altarex.shop.client.listener.message.MsgParameterItemChangedListener;
import com.altarex.shop.client.listener.wechat.TestSendActionListener;
import com.altarex.shop.client.ui.laf.TitledPanelUI;
import com.altarex.shop.client.ui.pay.SelectProductPane;
import com.altarex.shop.client.ui.service.CustomerListPanel;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NActionPane;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.WindowConstants;

public class SendMessagePanel extends javax.swing.JPanel {

    // 定义公共变量区域
    private MemberMsgTemplateWrap templateWrap = null; // 模板核心业务实体类
    /**
     * Taken from templateWrap in setCurContentWrap; both test-send paths write the current
     * contentWrap back into it before opening the test dialog.
     */
    private MemberMsgTemplate template = null; // 模板核心业务实体类
    /**
     * Replaced by the parameter panel's wrap in setCurContentWrap, the test-send paths and the
     * preview button, so it carries the user's parameter values when rendering and sending.
     */
    private MemberMsgTemplateContentWrap contentWrap = null; // 模板内容核心业务实体类
    /**
     * Together with basicHeight and resizeWeight, feeds the split-pane ratio formula in initUI;
     * basicHeight is not read by the shown code.
     */
    private int basicWidth = 1680; // 基准屏幕宽度
    private int basicHeight = 1050; // 基准屏幕高度
    private double resizeWeight = 0.32; // 设置分割面板的比例
    /**
     * Created in initUI and stacked inside nScrollablePanel1; customerListPanel1 becomes the right
     * side of the split pane.
     */
    private MessageViewInfoPanel templateInfoPanel = null;
    private MessagegParameterItemPanel parameterItemPanel = null;
    private MessageExpansionInfoPanel expansionInfoPanel = null;
    private CustomerListPanel customerListPanel1 = null;

    /**
     * Queues the built event and pools; its results arrive in sendAgentListener.
     */
    private SendMessagesAgent sendMessagesAgent = null;

    private String companyName = null; // 店铺名字
    /**
     * Text from the expansion panel that is appended to every counted and sent message; it is
     * replaced with an empty string before each concatenation so the text "null" is never
     * appended.
     */
    private String extensionInfo = null; // 扩展信息
    /**
     * Fetches the remaining balance; it is started by fetchData, after a test send returns a
     * result, and after a successful recharge.
     */
    private GetExpiringMsgServByCompIdAgent getExpiringMsgServByCompIdAgent = null;
    /**
     * Last order reported by the balance fetch, passed to the recharge pane as invoice info.
     */
    private ProductOrder productOrder = null;
    /**
     * Compared with needCount in setServiceCountContent, the send button and the balance listener;
     * a send is only started when msgAvailableCount >= needCount.
     */
    private int msgAvailableCount = 0; // 剩余短信数
    private int needCount = 0; // 计算所需条数
    /**
     * Result of the test-send dialog opened from the preview panel; the cancel button passes it
     * back as the enclosing dialog's result, and it stays null until such a test send returns.
     */
    private MemberMsgTemplateWrap testSendResult = null;
    /**
     * Extension text and parameters used only for the HTML preview; counting and sending append
     * extensionInfo instead.
     */
    private String endContent = "";
    private List<MemberMsgContentParameter> endParameters = null;

    private javax.swing.JButton cancelBtn;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JSplitPane jSplitPane1;
    private NActionPane nActionPane1;
    private NScrollablePanel nScrollablePanel1;
    private javax.swing.JLabel selectedCusCountLbl;
    private javax.swing.JLabel selectedCusLbl;
    private javax.swing.JButton sendBtn;
    private javax.swing.JLabel sendCountLbl;
    private javax.swing.JLabel sendLbl;
    private javax.swing.JLabel serviceTotalCountLbl;
    private javax.swing.JButton supplementBtn;
    private javax.swing.JButton testSendBtn;
    private javax.swing.JButton viewBtn;
    private JLinkLabel viewLkLbl;

    /**
     * Creates new form SendMessagePanel
     */
    public SendMessagePanel() {
        // Must run first, because initUI and initAgentAndListener configure the components created
        // here.
        initComponents(); // 初始化NetBeans生成的代码
        // The shop name is substituted into every preview, count and send rendering below.
        companyName = ClientContext.getCompanyInfo().getShopName(); // 初始化店铺名
        this.initUI(); // 初始化界面
        // Runs after initUI because the listeners are attached to panels that initUI creates.
        this.initAgentAndListener();
    }

    // 初始化用户界面
    private void initUI() {
        int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
        // Scales the divider ratio to the screen width. Example: 0.32 × 1680 / 1920 × scale 1.0 =
        // 0.28 on a 1920-pixel-wide screen; on a 1680-wide screen the ratio stays 0.32. The
        // expression is evaluated in double, left to right, so no integer division occurs.
        jSplitPane1.setResizeWeight(resizeWeight * basicWidth / screenWidth * NazcaLAFTool.getScaleFact());
        templateInfoPanel = new MessageViewInfoPanel();
        parameterItemPanel = new MessagegParameterItemPanel();
        expansionInfoPanel = new MessageExpansionInfoPanel();
        nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, 1));
        nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
        nScrollablePanel1.add(templateInfoPanel); // 模板预览面板
        nScrollablePanel1.add(parameterItemPanel); // 参数面板
        nScrollablePanel1.add(expansionInfoPanel); // 扩展信息面板

        customerListPanel1 = new CustomerListPanel(false);
        jSplitPane1.setRightComponent(customerListPanel1); // 会员列表面板
        customerListPanel1.setUI(new TitledPanelUI("待派发会员", null, new Insets(0, 15, 15, 15),
                new Insets(10, 10, 0, 10)));
        // The action buttons stay disabled until the member list reports a successful load through
        // the listener added in initAgentAndListener.
        this.setCompEnable(false);
        this.jPanel2.setVisible(true);
        sendCountLbl.setForeground(Color.decode("#54B98F"));
        // Places the summary panel and the recharge button inside the action pane; jPanel2 was
        // added to nActionPane1 in initComponents.
        nActionPane1.setCompPositoin(jPanel2, 0f, 0);
        nActionPane1.setCompPositoin(supplementBtn, 0f, 1);
        this.viewLkLbl.setShowUnderline(true);
        // The link that opens the checked-member list is hidden until at least one member is
        // checked.
        this.viewLkLbl.setVisible(false);
    }

    // 初始化网络加载工具和监听器
    private void initAgentAndListener() {
        sendMessagesAgent = new SendMessagesAgent();
        sendMessagesAgent.addListener(sendAgentListener);

        getExpiringMsgServByCompIdAgent = new GetExpiringMsgServByCompIdAgent();
        getExpiringMsgServByCompIdAgent.addListener(getExpiringMsgServiceLis);

        templateInfoPanel.addListeners(new TestSendActionListener() {

            // Validates the inputs, copies the current parameter values into the template, and
            // opens the test-send dialog with the current extension info and balance. A non-null
            // dialog result re-fetches the balance.
            public void onToTestSend() {
                if (infoValidata() == true) {
                    contentWrap = parameterItemPanel.getCurContentWrap(); // 获取选择完的所有参数
                    template.setContentWrap(contentWrap);
                    templateWrap.setMemberMsgTemplate(template);
                    com.altarex.shop.client.ui.message.MobileMessageTestSendPanel panel = new MobileMessageTestSendPanel();
                    panel.setMemberMsgTemplateWrap(templateWrap, extensionInfo, msgAvailableCount);
                    NInternalDiag<MemberMsgTemplateWrap, JComponent> dialog = new NInternalDiag<MemberMsgTemplateWrap, JComponent>("测试短信发送", panel);
                    dialog.setResizable(true);
                    dialog.setCloseButtonVisible(true);
                    dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                    // Blocks until the dialog closes; the result is kept so the cancel button can
                    // return it.
                    testSendResult = dialog.showInternalDiag(SendMessagePanel.this, NInternalDiag.INIT_SIZE_MODE_PREFERED);
                    if (testSendResult != null) {
                        getExpiringMsgServByCompIdAgent.start();
                    }
                }
            }
        });

        // Ties button availability to the member list load: disabled while loading or after a
        // failure, enabled only after a successful load.
        customerListPanel1.addAgentListener(new AgentListener() {

            public void onStarted(long seq) {
                setCompEnable(false);
            }

            public void onSucceeded(Object result, long seq) {
                setCompEnable(true);
            }

            public void onFailed(String errMsg, int errCode, long seq) {
                setCompEnable(false);
            }
        });

        // 添加参数信息改变监听器
        parameterItemPanel.addMsgItemChangedListener(new MsgParameterItemChangedListener() {

          // A value is checked only when it is non-empty, so clearing a field reports no error
          // here. A valid or empty value refreshes the preview and the message count.
          public void onMsgParameterItemChanged(MsgParameterComp comp) {
            String errorMsg = null;
            boolean validateInput;
            if (StringUtil.isEmpty(comp.getParameterValue()) == false) {
               validateInput = comp.isValidateInput();
                if (!validateInput) {
                    errorMsg = comp.getErrorMsg();
                }
            }
            
            if (!StringUtil.isEmpty(errorMsg)) {
                nActionPane1.switch2ErrorMode(errorMsg);
            } else { 
                // 如果没有错误，刷新参数
                // 设置模板预览面板
                MemberMsgTemplateContentWrap withEndContentWrap = contentWrap.clone();
                withEndContentWrap.setContent(
                        withEndContentWrap.getContent() + endContent);
                String htmlContent = MemberMsgContentConvertUtil.viewHtmlMemberMsgTemplateContent(withEndContentWrap, companyName, endParameters);
                templateInfoPanel.setTemplateContent(htmlContent);
                // Sums the count for each checked member's personalised content. Example: two
                // members whose full contents count as 1 and 2 give msgCount = 3. With no checked
                // members the total is 0.
                int msgCount = 0; // 总短信数
                List<Customer> customers = customerListPanel1.getCheckedCustomers();
                for (Customer c : customers) {
                    String content = MemberMsgContentConvertUtil.analyzeMemberMsgTemplateContent(contentWrap, companyName, c.getName());
                    // Without this normalisation Java string concatenation would turn a null
                    // extension into the literal text "null", e.g. "Hi" + null gives "Hinull".
                    extensionInfo = (extensionInfo == null ? "" : extensionInfo);
                    String fullContent = content == null ? extensionInfo : (content + extensionInfo);
                    msgCount += MsgCountCalculateUtil.caculateC123MsgCount(fullContent);
                }
                setServiceCountContent(msgCount);
            }
          }
        });
        
        expansionInfoPanel.addMessageExpansionInfoItemListener(new MessageExpansionInfoItemListener() {
            
            public void onMessageExpansionInfoItemDel(MessageExpansionInfoItemPanel items) {
            }

            // An error message switches the action pane to error mode and leaves the stored
            // extension values unchanged. Otherwise the extension text and parameters are re-read,
            // and the preview and count are rebuilt exactly as for a parameter change.
            public void onMessageExpansionInfoChanged(String errorMsg) { 
                if(!StringUtil.isEmpty(errorMsg)) { 
                    nActionPane1.switch2ErrorMode(errorMsg);
                } else {
                    // 如果没有错误，刷新参数
                    extensionInfo = expansionInfoPanel.getExtensionInfo();
                    MemberMsgTemplateContentWrap newWrap = expansionInfoPanel.getExtensionParameters();
                    endParameters = newWrap.getParameters();
                    endContent = newWrap.getContent();
                
                    MemberMsgTemplateContentWrap withEndContentWrap = contentWrap.clone();
                    withEndContentWrap.setContent(
                            withEndContentWrap.getContent() + endContent);
                    String htmlContent = MemberMsgContentConvertUtil.viewHtmlMemberMsgTemplateContent(withEndContentWrap, companyName, endParameters);
                    templateInfoPanel.setTemplateContent(htmlContent);
                    int msgCount = 0; // 总短信数
                    List<Customer> customers = customerListPanel1.getCheckedCustomers();
                    for (Customer c : customers) {
                        String content = MemberMsgContentConvertUtil.analyzeMemberMsgTemplateContent(contentWrap, companyName, c.getName());
                        extensionInfo = (extensionInfo == null ? "" : extensionInfo);
                        String fullContent = content == null ? extensionInfo : (content + extensionInfo);

                        msgCount += MsgCountCalculateUtil.caculateC123MsgCount(fullContent);
                    }
                    setServiceCountContent(msgCount);
                }
            }
        });

        customerListPanel1.addCustomerCheckChangedListener(new CustomerCheckChangedListener() {

            // Receives the new checked list directly, recounts messages for it, and updates the
            // selected-member count and the visibility of the view link.
            public void onCustomerCheckChanged(List<Customer> customers) {
                viewLkLbl.setVisible(customers.size() > 0);
                int msgCount = 0; // 总短信数
                for (Customer c : customers) { // 计算所有会员的短信数之和
                    String content = MemberMsgContentConvertUtil.analyzeMemberMsgTemplateContent(contentWrap, companyName, c.getName());
                    extensionInfo = (extensionInfo == null ? "" : extensionInfo);
                    String fullContent = content == null ? extensionInfo : (content + extensionInfo);
                    msgCount += MsgCountCalculateUtil.caculateC123MsgCount(fullContent);
                }
                selectedCusCountLbl.setText(String.valueOf(customers.size()));
                setServiceCountContent(msgCount);
            }
        });
    }

    // 对外公开的开始加载会员列表数据的方法
    public void fetchData() {
        // Member levels are initialised before the member fetch; the balance fetch is started
        // alongside it.
        customerListPanel1.initCustomerLevel();
        customerListPanel1.fetchData();
        getExpiringMsgServByCompIdAgent.start();
    }

    // 构造短信发送事件
    private MsgSendEvent buildMsgSendEvent(int count) {
        // Holds the shop-level rendering of the template, not a per-member one; the per-member
        // texts go into the waiting pools instead.
        MsgSendEvent msgSendEvent = new MsgSendEvent();
        msgSendEvent.setTemplateId(template.getTemplateId()); // 设置模板id
        msgSendEvent.setTemplateName(template.getName()); // 设置模板名称
        msgSendEvent.setTemplateType(templateWrap.getType()); // 设置模板类型
        // Rendered with the shop name only, then extended with extensionInfo, matching how member
        // contents are completed in buildMsgWaitingPools.
        String msgTemplateContent = MemberMsgContentConvertUtil.viewShopMemberMsgTemplateContent(contentWrap, companyName);
        extensionInfo = (extensionInfo == null ? "" : extensionInfo);
        String fullContent = msgTemplateContent == null ? extensionInfo : (msgTemplateContent + extensionInfo);
        msgSendEvent.setMsgContent(fullContent); // 设置消息内容
        msgSendEvent.setCompanyId(ClientContext.getCompanyId()); // 设置公司id
        // The count is the number of checked members; the total message count is set later by
        // buildMsgWaitingPools, so the event must pass through that method before it is sent.
        msgSendEvent.setTargetPersonCount(count); // 设置目标人数
        return msgSendEvent;
    }

    // 根据已选会员构造短信发送池
    private List<MsgWaitingPool> buildMsgWaitingPools(MsgSendEvent msgSendEvent, List<Customer> checkedCustomers) {
        // Builds one pool per checked member, in list order, each with its own rendered content
        // and count. The method sums those counts into the event's msgTotalCount. An empty list
        // yields no pools and a total of 0.
        List<MsgWaitingPool> list = new ArrayList<MsgWaitingPool>();
        int totalCount = 0; // 总短信数
        for (Customer customer : checkedCustomers) { // 逐个构造会员的短信发送池
            MsgWaitingPool pool = new MsgWaitingPool();
            pool.setCompanyId(ClientContext.getCompanyId()); // 设置公司id
            // Copies whatever event id the event holds at this point into each pool.
            pool.setEventId(msgSendEvent.getEventId()); // 设置事件id
            String content = MemberMsgContentConvertUtil.analyzeMemberMsgTemplateContent(contentWrap, companyName, customer.getName());
            extensionInfo = (extensionInfo == null ? "" : extensionInfo);
            String fullContent = content == null ? extensionInfo : (content + extensionInfo);
            pool.setContent(fullContent); // 设置消息内容
            // Counts the stored content, which includes extensionInfo, so the per-pool counts
            // match the totals shown by setServiceCountContent.
            int count = MsgCountCalculateUtil.caculateC123MsgCount(pool.getContent()); // 计算单个会员的短信条数
            pool.setCount(count); // 设置短息条数
            pool.setMemberName(customer.getName()); // 设置会员名称
            pool.setMobileNum(customer.getMobile()); // 设置会员手机号码
            pool.setSendState(MsgSendState.waitSend); // 设置发送状态
            pool.setFailureTimes(0); // 设置失败次数
            list.add(pool);
            totalCount += count; // 累加短信数
        }
        msgSendEvent.setMsgTotalCount(totalCount); // 设置总短信数
        return list;
    }

    // 合法信息校验方法
    public boolean infoValidata() {
        // Checks the parameter panel first, then the expansion panel. The first non-empty message
        // is shown in the action pane and stops validation. Passing both switches the pane back to
        // plain mode.
        String paramInfoValidata = parameterItemPanel.infoValidata();
        if (StringUtil.isEmpty(paramInfoValidata) == false) {
            nActionPane1.switch2ErrorMode(paramInfoValidata);
            return false;
        }
        String expansionInfoValidata = expansionInfoPanel.infoValidata();
        if (StringUtil.isEmpty(expansionInfoValidata) == false) {
            nActionPane1.switch2ErrorMode(expansionInfoValidata);
            return false;
        }
        nActionPane1.switch2PlainMode();
        return true;
    }

    // 设置仅新增扩展项的可见性
    public void setAddExpansionInfoItemVisible(boolean flag) { 
        expansionInfoPanel.setAddExpansionInfoItemVisible(flag);
    }
    
    // 切换模板需重置信息
    public void setCurContentWrap(MemberMsgTemplateWrap templateWrap) {
        // Replaces the template state; listeners and buttons read these fields afterwards.
        this.templateWrap = templateWrap;
        template = templateWrap.getMemberMsgTemplate(); // 所需模板
        contentWrap = template.getContentWrap(); // 模板内容实体类
        // Computed from the template's own wrap, before the parameter panel may replace
        // contentWrap below.
        int totalCount = MemberMsgContentConvertUtil.calParametersCount(contentWrap);
        if (contentWrap != null) { // 判空
            List<MemberMsgContentParameter> parameters = contentWrap.getParameters(); // 默认参数
            if (parameters == null || parameters.isEmpty()) { // 没有默认参数
                parameterItemPanel.setVisible(false); // 隐藏参数输入框
            } else { // 有默认参数
                parameterItemPanel.setVisible(true);
                parameterItemPanel.setCurContentWrap(contentWrap, totalCount); // 设置参数输入框
                // From here on contentWrap is the parameter panel's wrap, so later renders use the
                // user's input.
                contentWrap = parameterItemPanel.getCurContentWrap(); // 这里改了contentWrap的值
            }
            String msg = MemberMsgContentConvertUtil.viewHtmlMemberMsgTemplateContent(contentWrap, companyName, null);
            templateInfoPanel.setTemplateContent(msg); // 设置模板内容
            // Passes the template's default parameter count and the parameter count recalculated
            // on the replaced wrap.
            expansionInfoPanel.setParamsCount(parameters == null ? 0 : parameters.size(), MemberMsgContentConvertUtil.calParametersCount(contentWrap)); // 设置扩展项数字
        } else {
            // With no content wrap, the parameter inputs are hidden and neither the preview nor
            // the expansion panel is updated.
            parameterItemPanel.setVisible(false); // 隐藏参数输入框
        }
    }

    // 设置短信条数
    private void setServiceCountContent(int totalCount) {
        // Stored so that the send button and the balance listener can re-check the balance without
        // recounting.
        needCount = totalCount;
        this.sendCountLbl.setText(String.valueOf(totalCount));
        // Example: needCount 3 with msgAvailableCount 2 shows the recharge error; equal values or
        // a larger balance switch to plain mode.
        if(msgAvailableCount < totalCount) {
            this.nActionPane1.switch2ErrorMode("剩余短信条数不足，请充值");
        }
        else this.nActionPane1.switch2PlainMode();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        viewBtn = new javax.swing.JButton();
        testSendBtn = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        jScrollPane3 = new javax.swing.JScrollPane();
        jPanel3 = new javax.swing.JPanel();
        nScrollablePanel1 = new NScrollablePanel();
        nActionPane1 = new NActionPane();
        cancelBtn = new javax.swing.JButton();
        sendBtn = new javax.swing.JButton();
        supplementBtn = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        selectedCusLbl = new javax.swing.JLabel();
        selectedCusCountLbl = new javax.swing.JLabel();
        sendLbl = new javax.swing.JLabel();
        sendCountLbl = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        serviceTotalCountLbl = new javax.swing.JLabel();
        viewLkLbl = new JLinkLabel();

        viewBtn.setText("预览");
        viewBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                viewBtnActionPerformed(evt);
            }
        });

        testSendBtn.setText("测试发送");
        testSendBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                testSendBtnActionPerformed(evt);
            }
        });

        jPanel1.setLayout(new java.awt.BorderLayout());

        setLayout(new java.awt.BorderLayout());

        // initUI overrides this ratio with the screen-scaled value.
        jSplitPane1.setResizeWeight(0.28);

        jScrollPane3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane3.setMinimumSize(new java.awt.Dimension(10, 10));
        jScrollPane3.setPreferredSize(new java.awt.Dimension(10, 10));

        // initUI replaces this layout with a configured BoxLayout2 before adding the three
        // sections.
        nScrollablePanel1.setLayout(new BoxLayout2());

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(
                0, 442, Short.MAX_VALUE)
            .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(
                    nScrollablePanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 442, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(
                0, 0, Short.MAX_VALUE)
            .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(
                    jPanel3Layout.createSequentialGroup()
                    .addComponent(nScrollablePanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE))
            )
        );

        jScrollPane3.setViewportView(jPanel3);

        jSplitPane1.setLeftComponent(jScrollPane3);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);

        cancelBtn.setText("取消");
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(cancelBtn);

        sendBtn.setText("发送");
        sendBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sendBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(sendBtn);

        supplementBtn.setText("充值");
        supplementBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                supplementBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(supplementBtn);

        jPanel2.setOpaque(false);

        selectedCusLbl.setText(" 已选会员：");

        selectedCusCountLbl.setText("0");

        sendLbl.setText("   发送条数：");

        sendCountLbl.setText("0");

        jLabel10.setText(" / ");

        serviceTotalCountLbl.setText("0");
        
        viewLkLbl.setText("查看");
        viewLkLbl.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                viewLkLblActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(
                jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(selectedCusLbl)
                .addGap(5, 5, 5)
                .addComponent(selectedCusCountLbl)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(viewLkLbl, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sendLbl)
                .addGap(5, 5, 5)
                .addComponent(sendCountLbl)
                .addGap(5, 5, 5)
                .addComponent(jLabel10)
                .addGap(5, 5, 5)
                .addComponent(serviceTotalCountLbl)
                .addGap(0, 0, 0)
            )
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(
                jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(
                        selectedCusLbl)
                    .addComponent(
                        selectedCusCountLbl)
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(sendLbl)
                        .addComponent(viewLkLbl, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(
                        sendCountLbl)
                    .addComponent(
                        jLabel10)
                    .addComponent(
                        serviceTotalCountLbl))
                .addGap(0, 0, Short.MAX_VALUE))
        );

        // Summary labels share the action pane with the buttons; initUI sets their positions.
        nActionPane1.add(jPanel2);

        add(nActionPane1, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    private void sendBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_sendBtnActionPerformed
        // Sends only when validation passes, at least one member is checked, and the balance
        // covers needCount from the last recount; an empty selection shows a warning dialog
        // instead.
        if (infoValidata() == true) {
            List<Customer> customerList = customerListPanel1.getCheckedCustomers();
            if (customerList.isEmpty()) {
                UIUtilities.warningDlg(this, "请先勾选会员");
                return;
            }
            if(msgAvailableCount < needCount) {
            this.nActionPane1.switch2ErrorMode("剩余短信条数不足，请充值");
           
            } else {
            // The event is built before the pools because buildMsgWaitingPools reads its id and
            // writes its total count.
            MsgSendEvent msgSendEvent = buildMsgSendEvent(customerList.size());
            List<MsgWaitingPool> msgWaitingPools = buildMsgWaitingPools(msgSendEvent, customerList);
            sendMessagesAgent.setArguments(msgSendEvent, msgWaitingPools);
            sendMessagesAgent.start();
            }
        }
    }//GEN-LAST:event_sendBtnActionPerformed

    // 取消操作
    private void cancelBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelBtnActionPerformed
        // Closes the enclosing internal dialog, passing testSendResult as its result.
        NInternalDiag<MemberMsgTemplateWrap, JComponent> diag = NInternalDiag.findNInternalDiag(SendMessagePanel.this);
        diag.hideDiag(testSendResult);
    }//GEN-LAST:event_cancelBtnActionPerformed

    // 打开测试短信发送窗口
    private void testSendBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_testSendBtnActionPerformed
        // Repeats the preview panel's test-send preparation, but anchors the dialog to the root
        // pane and does not use its return value.
        if (infoValidata() == true) {
            contentWrap = parameterItemPanel.getCurContentWrap(); // 获取选择完的所有参数
            template.setContentWrap(contentWrap);
            templateWrap.setMemberMsgTemplate(template);
            com.altarex.shop.client.ui.message.MobileMessageTestSendPanel panel = new MobileMessageTestSendPanel();
            panel.setMemberMsgTemplateWrap(templateWrap, extensionInfo, msgAvailableCount);
            NInternalDiag<MemberMsgTemplateWrap, JComponent> dialog = new NInternalDiag<MemberMsgTemplateWrap, JComponent>("测试短信发送", panel);
            dialog.setResizable(true);
            dialog.setCloseButtonVisible(true);
            dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
        }
    }//GEN-LAST:event_testSendBtnActionPerformed

    // 预览消息
    private void viewBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_viewBtnActionPerformed
        // 获取模板当前的所有参数信息
        contentWrap = parameterItemPanel.getCurContentWrap();
        // Uses the expansion panel's view text rather than extensionInfo. A null template
        // rendering leaves only that text.
        String msg = MemberMsgContentConvertUtil.viewShopMemberMsgTemplateContent(contentWrap, companyName);
        String fullContent = msg == null ? expansionInfoPanel.getViewExtensionInfo()
                : (msg + expansionInfoPanel.getViewExtensionInfo());
        // 打开模板预览对话框
        MessageViewPanel panel = new MessageViewPanel();
        panel.setMsgInfo(fullContent);
        NInternalDiag dialog = new NInternalDiag("短信预览", panel);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
    }//GEN-LAST:event_viewBtnActionPerformed

    // 充值操作
    private void supplementBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_supplementBtnActionPerformed
        // Opens a messages-only purchase pane seeded with the last order. Only the exact result
        // "success" re-fetches the balance.
        SelectProductPane pane = new SelectProductPane();
        pane.setInvoiceInfo(productOrder);
        pane.setOnlyBuyMessage(true);
        String result = pane.showMeByOnlyBuyMessage(this);
        if (result != null && result.equals("success")) {
            getExpiringMsgServByCompIdAgent.start();
        }
    }//GEN-LAST:event_supplementBtnActionPerformed

    /**
     * Lists the currently checked members in a dialog; the link is only visible while at least one
     * member is checked.
     */
    private void viewLkLblActionPerformed(ActionEvent evt) {                                          
        CheckedCustomerListPanel pane = new CheckedCustomerListPanel();
        pane.setData(customerListPanel1.getCheckedCustomers());
        NInternalDiag dialog = new NInternalDiag("已选会员列表", pane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_FILL_HEIGHT, 1400);
    }    
    
    /**
     * Sequence number of the most recently started balance fetch.
     */
    private long getServiceCountSeq = 0;
    private AgentListener<ServiceStateWrap> getExpiringMsgServiceLis = new AgentListener<ServiceStateWrap>() {

        public void onStarted(long seq) {
            // Records the latest sequence; onSucceeded discards results from any other fetch, so
            // an older reply cannot overwrite a newer balance.
            getServiceCountSeq = seq;
            // "--" stands in until a result arrives, and stays if the fetch fails.
            serviceTotalCountLbl.setText("--");
            supplementBtn.setEnabled(false);
        }

        public void onSucceeded(ServiceStateWrap result, long seq) {
            if (getServiceCountSeq != seq) {
                return;
            }
            productOrder = result.getLastOrder();
            msgAvailableCount = result.getMsgAvailableCount();
            serviceTotalCountLbl.setText(String.valueOf(msgAvailableCount));
            supplementBtn.setEnabled(true);
            // Re-checks the last computed need against the new balance, so a recharge or a test
            // send updates the error state without a recount.
            if(msgAvailableCount < needCount) {
                nActionPane1.switch2ErrorMode("剩余短信条数不足，请充值");
            }
            else nActionPane1.switch2PlainMode();
            
        }

        // The recharge button stays disabled after a failed fetch, and the balance label keeps its
        // placeholder.
        public void onFailed(String errMsg, int errCode, long seq) {
            supplementBtn.setEnabled(false);
        }
    };
    private AgentListener<MemberMsgTemplateWrap> sendAgentListener = new AgentListener<MemberMsgTemplateWrap>() {

        public void onStarted(long seq) {
            // Shows an indeterminate progress state and disables the buttons so the same send
            // cannot be started twice.
            nActionPane1.getWaitingProcess().setIndeterminate(true);
            nActionPane1.getWaitingProcess().setVisible(true);
            nActionPane1.getMsgLabel().setVisible(true);
            nActionPane1.switch2WaitingMode("正在添加到发送队列...");
            setCompEnable(false);
        }

        public void onSucceeded(final MemberMsgTemplateWrap result, long seq) {
            nActionPane1.switch2PlainMode();
            NLabelMessageTool.goodNewsMessage(nActionPane1.getMsgLabel(), "添加到发送队列成功");
            nActionPane1.getWaitingProcess().setIndeterminate(false);
            nActionPane1.getWaitingProcess().setVisible(false);
            nActionPane1.getMsgLabel().setVisible(true);
            // Waits on a separate thread so the event thread stays free to show the success
            // message before the enclosing dialog is hidden with the send result.
            new Thread() {

                public void run() {
                    new TimeFairy().sleepIfNecessary();
                    NInternalDiag<MemberMsgTemplateWrap, JComponent> diag = NInternalDiag.findNInternalDiag(SendMessagePanel.this);
                    diag.hideDiag(result);
                }
            }.start();
        }

        public void onFailed(String errMsg, int errCode, long seq) {
            // Shows the agent's error and code, and re-enables the buttons so the user can retry.
            nActionPane1.switch2ErrorMode(errMsg, errCode);
            setCompEnable(true);
        }
    };

    /**
     * Toggles the four action buttons together. It is called with false at startup, during member
     * loading and during a send, and with true after members load or a send fails.
     */
    private void setCompEnable(boolean flag) {
        supplementBtn.setEnabled(flag);
        sendBtn.setEnabled(flag);
        testSendBtn.setEnabled(flag);
        viewBtn.setEnabled(flag);
    }

    /**
     * Forwards teardown to the member list panel; the owner calls this when the panel is
     * discarded.
     */
    public void onDestroy() {
        customerListPanel1.onDestroy();
    }
}

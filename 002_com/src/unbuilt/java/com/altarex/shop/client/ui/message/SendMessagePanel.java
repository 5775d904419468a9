/*
 * Builds a panel that sends a member text-message template to checked customers. The left side
 * stacks the template preview, the parameter inputs and the extension-info inputs. The right side
 * lists customers, and the bottom bar shows selected, needed and available message counts. A
 * caller first passes a template through setCurContentWrap and calls fetchData, which loads
 * customers and the remaining message balance through an agent. Each edit to parameters, extension
 * info, shop address or customer checks rebuilds the HTML preview and re-sums the per-customer
 * message count into needCount, which is compared with msgAvailableCount. Sending validates
 * inputs, builds one send event plus one waiting-pool entry per checked customer and hands them to
 * the send agent.
 */
package com.altarex.shop.client.ui.message;

import com.altarex.aspi.common.enums.MsgSendState;
import com.altarex.aspi.common.model.MemberMsgContentParameter;
import com.altarex.aspi.common.model.MemberMsgTemplateContentWrap;
import com.altarex.aspi.common.model.MemberMsgTemplateWrap;
import com.altarex.aspi.common.model.ServiceStateWrap;
import com.altarex.aspi.common.pojo.Location;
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
import com.altarex.shop.client.ui.pay.SelectProductPane;
import com.altarex.shop.client.ui.service.CustomerListPanel;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Holds the template being edited, the balance fetched from the server and the extra text
 * (extension info, end content, shop address) that the listeners below keep in step with every
 * preview and count.
 */
public class SendMessagePanel extends javax.swing.JPanel {

    /** Creates new form SendMessagePanel */
    public SendMessagePanel() {
        // initComponents must run first, because initUI and initAgentAndListener use the
        // components it creates.
        initComponents();
        // The shop name is read once here and passed to every template conversion call, so a later
        // change to company info is not picked up by an open panel.
        this.companyName = ClientContext.getCompanyInfo().getShopName();
        initUI();
        initAgentAndListener();
    }
    
    /**
     * Runs after initComponents, so the settings here replace some of the ones made there, such as
     * the split weight and the scrollable panel's layout.
     */
    private void initUI(){
        int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;//获取屏幕宽度
        int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height; //获取屏幕高度
        // Scales the reference weight to the real screen: at a width of 1920 and a scale factor of
        // 1, 0.32 * 1680 / 1920 gives 0.28. The arithmetic is in double because resizeWeight is a
        // double, so no integer truncation happens.
        jSplitPane1.setResizeWeight(resizeWeight * basicWidth / screenWidth * NazcaLAFTool.getScaleFact());
       
        // The three sub-panels are created here rather than in initComponents, and their order of
        // adding sets the top-to-bottom order: preview, parameters, extension info.
        templateInfoPanel = new MessageViewInfoPanel();
        parameterItemPanel = new MessagegParameterItemPanel();
        expansionInfoPanel = new MessageExpansionInfoPanel();
        nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, 1));
        nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
        nScrollablePanel1.add(templateInfoPanel);
        nScrollablePanel1.add(parameterItemPanel);
        nScrollablePanel1.add(expansionInfoPanel);
        
        // The customer list is built with a false flag and put in the right half of the split
        // pane; its check changes and load events drive most of the recounting below.
        customerListPanel1 = new CustomerListPanel(false);
        jPanel1.add(customerListPanel1, BorderLayout.CENTER);
        customerListPanel1.setBorder("待派发会员");
        
        // Buttons stay disabled until the customer list reports a successful load.
        setCompEnable(false);       
        
        jPanel2.setVisible(true);
        sendCountLbl.setForeground(Color.decode("#54B98F"));
        nActionPane1.setCompPositoin(jPanel2, 0.0f, 0);//向左靠齐
        nActionPane1.setCompPositoin(supplementBtn, 0.0f, 1);
        
        // The link that opens the checked-customer list starts hidden and is shown only while at
        // least one customer is checked.
        viewLkLbl.setShowUnderline(true);
        viewLkLbl.setVisible(false);
    }
    
    /**
     * Wires the two agents to their listeners and attaches the callbacks that keep preview text,
     * needCount and the action bar in step with user edits.
     */
    private void initAgentAndListener(){
        this.sendMessagesAgent = new SendMessagesAgent();
        this.sendMessagesAgent.addListener(sendAgentListener);
        this.getExpiringMsgServByCompIdAgent = new GetExpiringMsgServByCompIdAgent();
        this.getExpiringMsgServByCompIdAgent.addListener(getExpiringMsgServiceLis);
        
        
        // Callbacks from the template preview panel: one for a test send and one for toggling the
        // shop address in the message.
        this.templateInfoPanel.addListeners(new TestSendActionListener() {
            @Override
            public void onToTestSend() {
                // Validation comes first; on failure infoValidata has already put its error into
                // the action bar, so nothing more is done.
                boolean isValidata = infoValidata();
                if(isValidata){
                    // Takes the parameter panel's current wrap, which holds the values the user
                    // typed, and pushes it into template and templateWrap so the test-send pane
                    // sees the edited text. This needs setCurContentWrap to have run first.
                    contentWrap = parameterItemPanel.getCurContentWrap();
                    template.setContentWrap(contentWrap);
                    templateWrap.setMemberMsgTemplate(template);
                    MobileMessageTestSendPanel pane = new MobileMessageTestSendPanel();
                    pane.setMemberMsgTemplateWrap(templateWrap, extensionInfo, msgAvailableCount, fullAddress);
                    NInternalDiag<MemberMsgTemplateWrap, JComponent> dialog = new NInternalDiag<MemberMsgTemplateWrap, JComponent>("测试短信发送", pane);
                    dialog.setResizable(true);
                    dialog.setCloseButtonVisible(true);
                    dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
                    // The dialog is shown over this panel, and its return value is kept in
                    // testSendResult, which the cancel button later hands back to whoever opened
                    // this panel.
                    testSendResult = dialog.showInternalDiag(SendMessagePanel.this, 10);
                    // A non-null result means a test message went out, so the balance is fetched
                    // again to reflect what it used.
                    if (testSendResult != null) {
                        //更新
                        getExpiringMsgServByCompIdAgent.start();
                    }
                }
            }

            @Override
            public void onSendShopAddress(boolean onCheck) {                
                // Works on a clone so that appending end content and address never changes
                // contentWrap itself, which the per-customer counts below still read without them.
                MemberMsgTemplateContentWrap withEndContentWrap = contentWrap.clone();
                if(onCheck) {
                    // The address is the location name followed by the street address, each taken
                    // as empty when missing. For example, a location name "X" and address "Y" give
                    // the bracketed label around "XY".
                    Location location = ClientContext.getCompanyInfo().getLocation();
                    String localName = "";
                    if(location != null){
                        localName = StringUtil.isEmpty(location.getName()) ? "" : location.getName();
                    }
                    String address = ClientContext.getCompanyInfo().getAddress();
                    address = StringUtil.isEmpty(address) ? "" : address;                    
                    // When both parts are empty, fullAddress stays blank and the user is told to
                    // set a shop address first; the preview and count are still refreshed below.
                    if(StringUtil.isEmpty(localName+address)){
                        fullAddress = "";
                        UIUtilities.infoDlg(SendMessagePanel.this, "提示", "尚未设置店铺地址，您可通过左上角菜单中的企业信息功能进行设置");
                    }else {
                        fullAddress = "(店铺地址：" + localName +  address + ")";
                    }
                }else{
                    fullAddress = "";
                }
                withEndContentWrap.setContent(withEndContentWrap.getContent() + endContent + fullAddress);
                String htmlContent = MemberMsgContentConvertUtil.viewHtmlMemberMsgTemplateContent(withEndContentWrap, companyName, endParameters);
                templateInfoPanel.setTemplateContent(htmlContent);
                // Message count: for each checked customer the template is filled with that
                // customer's name, extension info and address are appended, and
                // caculateC123MsgCount gives that customer's message count. The counts are summed.
                // For example, three customers at 2 messages each give 6.
                int msgCount = 0;
                List<Customer> customers = customerListPanel1.getCheckedCustomers();
                for(Customer c : customers){
                    String content = MemberMsgContentConvertUtil.analyzeMemberMsgTemplateContent(contentWrap, companyName, c.getName());
                    extensionInfo = extensionInfo == null ? "" : extensionInfo;
                    // If the filled template comes back null, only the extension info is counted
                    // and the address is left out.
                    String fullContent = content == null ? extensionInfo : content + extensionInfo + fullAddress;
                    msgCount += MsgCountCalculateUtil.caculateC123MsgCount(fullContent);
                }
                setServiceCountContent(msgCount);
            }
        });
        
        // Keeps the action buttons tied to the customer list's loading: disabled while loading or
        // after a failure, enabled once a load succeeds.
        customerListPanel1.addAgentListener(new AgentListener(){

            @Override
            public void onStarted(long seq) {
                setCompEnable(false);
            }

            @Override
            public void onSucceeded(Object result, long seq) {
                setCompEnable(true);
            }

            @Override
            public void onFailed(String errMsg, int errCode, long seq) {
                setCompEnable(false);
            }
        
        });
        
        // Re-runs the preview and count whenever a parameter input changes, unless the new value
        // fails that input's own check.
        parameterItemPanel.addMsgItemChangedListener(new MsgParameterItemChangedListener(){
            @Override
            public void onMsgParameterItemChanged(MsgParameterComp comp) {
                String errorMsg = null;
                // An empty value is not checked, so clearing a field never shows an error here;
                // infoValidata decides later whether empty values are allowed.
                if(!StringUtil.isEmpty(comp.getParameterValue())){
                    boolean validateInput = comp.isValidateInput();                
                    if(!validateInput){
                        errorMsg = comp.getErrorMsg();
                    }
                }                
                if(StringUtil.isEmpty(errorMsg)){
                    // Same preview and count rebuild as in the shop-address callback, now with the
                    // changed parameter value already inside contentWrap.
                    MemberMsgTemplateContentWrap withEndContentWrap = contentWrap.clone();
                    withEndContentWrap.setContent(withEndContentWrap.getContent() + endContent + fullAddress);
                    String htmlContent = MemberMsgContentConvertUtil.viewHtmlMemberMsgTemplateContent(withEndContentWrap, companyName, endParameters);
                    templateInfoPanel.setTemplateContent(htmlContent);
                    int msgCount = 0;
                    List<Customer> customers = customerListPanel1.getCheckedCustomers();
                    for(Customer c : customers){
                        String content = MemberMsgContentConvertUtil.analyzeMemberMsgTemplateContent(contentWrap, companyName, c.getName());
                        extensionInfo = extensionInfo == null ? "" : extensionInfo;
                        String fullContent = content == null ? extensionInfo : content + extensionInfo + fullAddress;
                        msgCount += MsgCountCalculateUtil.caculateC123MsgCount(fullContent);
                    }
                    setServiceCountContent(msgCount);
                }else{                    
                    // The input's error replaces the action bar text; needCount and the preview
                    // keep their last values.
                    nActionPane1.switch2ErrorMode(errorMsg);
                }            
            }        
        });
        
        // Listens to the extension-info panel; only the change callback acts.
        expansionInfoPanel.addMessageExpansionInfoItemListener(new MessageExpansionInfoItemListener(){
            @Override
            public void onMessageExpansionInfoItemDel(MessageExpansionInfoItemPanel itemPanel) {
            }            
            
            @Override
            public void onMessageExpansionInfoChanged(String errorMsg) {
                // An empty error means the extension inputs are valid, so the panel's values are
                // copied into the shared fields before the preview is rebuilt.
                if(StringUtil.isEmpty(errorMsg)){
                    // extensionInfo is the plain text appended to each customer's message for
                    // counting and sending, while endContent and endParameters are the
                    // parameterized form used only for the HTML preview.
                    extensionInfo = expansionInfoPanel.getExtensionInfo();
                    MemberMsgTemplateContentWrap newWrap = expansionInfoPanel.getExtensionParameters();
                    endParameters = newWrap.getParameters();
                    endContent = newWrap.getContent();
                    MemberMsgTemplateContentWrap withEndContentWrap = contentWrap.clone();
                    withEndContentWrap.setContent(withEndContentWrap.getContent() + endContent + fullAddress);
                    String htmlContent = MemberMsgContentConvertUtil.viewHtmlMemberMsgTemplateContent(withEndContentWrap, companyName, endParameters);
                    templateInfoPanel.setTemplateContent(htmlContent);
                    int msgCount = 0;
                    List<Customer> customers = customerListPanel1.getCheckedCustomers();
                    for(Customer c : customers){
                        String content = MemberMsgContentConvertUtil.analyzeMemberMsgTemplateContent(contentWrap, companyName, c.getName());
                        extensionInfo = extensionInfo == null ? "" : extensionInfo;
                        String fullContent = content == null ? extensionInfo : content + extensionInfo + fullAddress;
                        msgCount += MsgCountCalculateUtil.caculateC123MsgCount(fullContent);
                    }
                    setServiceCountContent(msgCount);
                }else{
                    nActionPane1.switch2ErrorMode(errorMsg);
                }
            }
        });
        
        // Fires with the full list of checked customers after each check change.
        customerListPanel1.addCustomerCheckChangedListener(new CustomerCheckChangedListener(){
            @Override
            public void onCustomerCheckChanged(List<Customer> customers) {   
                // The view link is shown only when the list is not empty.
                viewLkLbl.setVisible(customers.size() > 0);
                
                // Same per-customer count as the other callbacks, but over the list passed in
                // rather than one read back from the customer panel.
                int msgCount = 0;
                for(Customer c : customers){
                    String content = MemberMsgContentConvertUtil.analyzeMemberMsgTemplateContent(contentWrap, companyName, c.getName());
                    extensionInfo = extensionInfo == null ? "" : extensionInfo;   
                    String fullContent = content == null ? extensionInfo : content + extensionInfo + fullAddress;
                    msgCount += MsgCountCalculateUtil.caculateC123MsgCount(fullContent);
                }
                
                // The selected-customer label shows the number of customers, while
                // setServiceCountContent shows the number of messages, which can be higher when
                // one customer's text needs more than one message.
                selectedCusCountLbl.setText(String.valueOf(customers.size()));
                setServiceCountContent(msgCount);
            }
        });
    }
    
    /**
     * Customer levels are set up before the customer fetch, and the balance request runs alongside
     * it; its result arrives through getExpiringMsgServiceLis.
     */
    public void fetchData(){
        this.customerListPanel1.initCustomerLevel();
        this.customerListPanel1.fetchData();
        this.getExpiringMsgServByCompIdAgent.start();
    }    
    
    /**
     * The template, its model and its content wrap are set together by setCurContentWrap; the
     * test-send paths write the edited content back into the first two.
     */
    private MemberMsgTemplateWrap templateWrap = null;//当前要拼接的模板
    private MemberMsgTemplate template = null;
    /**
     * Shared by preview, counting and sending. After setCurContentWrap, and after each preview or
     * test send, it is the parameter panel's wrap, so it carries the user's values.
     */
    private MemberMsgTemplateContentWrap contentWrap = null;
    
    /**
     * Reference screen size paired with resizeWeight; at a real width equal to basicWidth and a
     * scale factor of 1 the split weight equals resizeWeight.
     */
    private int basicWidth = 1680;
    private int basicHeight = 1050;
    private double resizeWeight = 0.32;//分割条所在1680时居右的合适位置
    
    private MessageViewInfoPanel templateInfoPanel = null; 
    private MessagegParameterItemPanel parameterItemPanel = null; 
    private MessageExpansionInfoPanel expansionInfoPanel = null;
    private CustomerListPanel customerListPanel1 = null;
    
    private SendMessagesAgent sendMessagesAgent = null;
    private String companyName = null;
    /**
     * Starts as null and is set to "" by the first count or send that reads it, so string building
     * never appends a null.
     */
    private String extensionInfo = null;
    
    /**
     * Sequence number of the newest balance request, so older replies can be told apart and
     * ignored.
     */
    private long getServiceCountSeq = 0;//设置getServiceCountSeq
    private GetExpiringMsgServByCompIdAgent getExpiringMsgServByCompIdAgent = null;
    /**
     * The last order returned with the balance; it is passed to the product pane when the user
     * recharges.
     */
    private ProductOrder productOrder = null;
    /**
     * The balance reported by the server, with 0 until the first reply arrives. Any non-zero
     * needCount counts as not enough until then.
     */
    private int msgAvailableCount = 0;//可用短信
    /**
     * Sum of message counts for the checked customers, set only by setServiceCountContent and
     * compared with msgAvailableCount before sending.
     */
    private int needCount = 0;//所需短信
    /**
     * Set only by the preview panel's test-send callback and returned as the dialog result when
     * the cancel button closes this panel.
     */
    private MemberMsgTemplateWrap testSendResult = null;
    
    /**
     * Starts as "" so the preview string building has text to append before any extension info is
     * entered.
     */
    private String endContent = "";//短信包含的拼接内容
    private List<MemberMsgContentParameter> endParameters = null;
    
    /**
     * Set only by the shop-address callback, either to "" or to the bracketed address, and
     * appended after extension info when counting and sending.
     */
    private String fullAddress = "";//店铺地址信息 = 地址名 + 地址
    
    public void setAddExpansionInfoItemVisible(boolean flag){
        this.expansionInfoPanel.setAddExpansionInfoItemVisible(flag);
    }
    
    /**
     * Loads a template. The template wrap's model and content wrap become the shared state. When
     * the content has parameters, the parameter panel is filled and its wrap, which holds default
     * values, replaces contentWrap.
     */
    public void setCurContentWrap( MemberMsgTemplateWrap templateWrap){
        this.templateWrap = templateWrap;
        this.template = templateWrap.getMemberMsgTemplate();
        this.contentWrap = template.getContentWrap();
        // The parameter total is worked out before the null check and passed to the parameter
        // panel only in the branch with parameters.
        int totalCount = MemberMsgContentConvertUtil.calParametersCount(contentWrap);
        if(contentWrap != null){
            List<MemberMsgContentParameter> parameters = contentWrap.getParameters();
            if(parameters != null && !parameters.isEmpty()){
                parameterItemPanel.setVisible(true);//模板中存在参数化执行正常操作
                parameterItemPanel.setCurContentWrap(contentWrap, totalCount);
                contentWrap = parameterItemPanel.getCurContentWrap();//含有默认值的原模板
            }else{
                parameterItemPanel.setVisible(false);//模板中不存在参数则不能添加
            }
            // The first preview is rendered with null end parameters, since no extension info has
            // been entered yet.
            String msg = MemberMsgContentConvertUtil.viewHtmlMemberMsgTemplateContent(contentWrap, companyName, null);
            templateInfoPanel.setTemplateContent(msg);  
            // Tells the extension panel the number of template parameters and calParametersCount's
            // total for the loaded content, with 0 as the list size when the template has no
            // parameter list.
            expansionInfoPanel.setParamsCount(parameters == null ? 0 : parameters.size(), MemberMsgContentConvertUtil.calParametersCount(contentWrap));
        }else{
            parameterItemPanel.setVisible(false);//模板中不存在参数则不能添加
        }
    }
    
    /**
     * Stores the needed count and sets the action bar's state. For example, 6 needed with 5
     * available gives the insufficient-balance error, while 6 available returns the bar to plain
     * mode.
     */
    private void setServiceCountContent(int count){
        needCount = count;
        sendCountLbl.setText(String.valueOf(count));
        if (msgAvailableCount < count) {
            nActionPane1.switch2ErrorMode("剩余短信条数不足，请充值");
        } else {
            nActionPane1.switch2PlainMode();
        }
    }
    

    
    /**
     * Builds the event header for a send. count is the number of target customers, not of
     * messages; the message total is filled in later by buildMsgWaitingPools.
     */
    private MsgSendEvent buildMsgSendEvent(int count) {
        MsgSendEvent msgSendEvent = new MsgSendEvent();
        msgSendEvent.setTemplateId(template.getTemplateId());
        msgSendEvent.setTemplateName(template.getName());
        msgSendEvent.setTemplateType(templateWrap.getType());

        // The event text is the shop-level form of the template, not filled for any one customer,
        // followed by extension info and address, or only extension info if the template text is
        // null.
        String msgTemplateContent = MemberMsgContentConvertUtil.viewShopMemberMsgTemplateContent(contentWrap, companyName);
        extensionInfo = extensionInfo == null ? "" : extensionInfo;
        String fullContent = msgTemplateContent == null ? extensionInfo : msgTemplateContent + extensionInfo + fullAddress;
        msgSendEvent.setMsgContent(fullContent);        
        msgSendEvent.setCompanyId(ClientContext.getCompanyId());
        msgSendEvent.setTargetPersonCount(count);

        return msgSendEvent;
    }

    /**
     * Builds one waiting-pool entry per customer, each holding its own filled-in text, message
     * count, name and mobile number. Every entry starts in the waitSend state with zero failures.
     */
    private List<MsgWaitingPool> buildMsgWaitingPools(MsgSendEvent msgSendEvent, List<Customer> checkedCustomers) {
        List<MsgWaitingPool> list = new ArrayList<MsgWaitingPool>();
        int totalCount = 0;//短信总条数
        for (Customer customer : checkedCustomers) {
            MsgWaitingPool pool = new MsgWaitingPool();
            pool.setCompanyId(ClientContext.getCompanyId());
            // Copies whatever event id the event holds at this point, since the event has not yet
            // been sent.
            pool.setEventId(msgSendEvent.getEventId());
            String content = MemberMsgContentConvertUtil.analyzeMemberMsgTemplateContent(contentWrap, companyName, customer.getName());
            extensionInfo = extensionInfo == null ? "" : extensionInfo;
            String fullContent = content == null ? extensionInfo : content + extensionInfo + fullAddress;
            pool.setContent(fullContent);
            // The count is taken from the text just stored in the entry, so it matches what that
            // customer will receive.
            int count = MsgCountCalculateUtil.caculateC123MsgCount(pool.getContent());
            pool.setCount(count);
            totalCount += count;//计算短信总条数
            pool.setMemberName(customer.getName());
            pool.setMobileNum(customer.getMobile());
            pool.setSendState(MsgSendState.waitSend);
            pool.setFailureTimes(0);
            list.add(pool);
        }
        // Writes the summed message count back into the event, so this must run after
        // buildMsgSendEvent and before the pair goes to the agent.
        msgSendEvent.setMsgTotalCount(totalCount);
        return list;
    }
    
    /**
     * Checks the parameter inputs first, then the extension inputs, and stops at the first
     * non-empty error, which is shown in the action bar. On success the bar is set to plain mode
     * and true is returned.
     */
    public boolean infoValidata(){
        String paramInfoValidata = parameterItemPanel.infoValidata();//参数化信息校验
        if(!StringUtil.isEmpty(paramInfoValidata)){
            nActionPane1.switch2ErrorMode(paramInfoValidata);
            return false;
        }
        String expansionInfoValidata = expansionInfoPanel.infoValidata();//扩展信息校验
        if(!StringUtil.isEmpty(expansionInfoValidata)){
            nActionPane1.switch2ErrorMode(expansionInfoValidata);
            return false;
        }
        nActionPane1.switch2PlainMode();
        return true;
    }


    
    /**
     * Toggles recharge, send, test send and preview together; the cancel button is left as it is.
     */
    private void setCompEnable(boolean flag) {
        supplementBtn.setEnabled(flag);
        sendBtn.setEnabled(flag);
        testSendBtn.setEnabled(flag);
        viewBtn.setEnabled(flag);
    }
    
    /**
     * Only the customer list is told to shut down; the two agents held here are not touched.
     */
    public void onDestroy(){
        this.customerListPanel1.onDestroy();
    }
    
       /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        viewBtn = new javax.swing.JButton();
        testSendBtn = new javax.swing.JButton();
        jSplitPane1 = new javax.swing.JSplitPane();
        jScrollPane3 = new javax.swing.JScrollPane();
        jPanel3 = new javax.swing.JPanel();
        nScrollablePanel1 = new com.mitavio.ui.NScrollablePanel();
        jPanel1 = new javax.swing.JPanel();
        nActionPane1 = new com.mitavio.ui.NActionPane();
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
        viewLkLbl = new com.mitavio.ui.JLinkLabel();

        viewBtn.setText("预览");
        viewBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewBtnActionPerformed(evt);
            }
        });

        testSendBtn.setText("测试发送");
        testSendBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                testSendBtnActionPerformed(evt);
            }
        });

        setLayout(new java.awt.BorderLayout());

        // initUI sets this weight again from the screen width, so this value is replaced.
        jSplitPane1.setResizeWeight(0.28);

        jScrollPane3.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Small minimum and preferred sizes on both halves of the split let the divider move
        // across nearly the whole width.
        jScrollPane3.setMinimumSize(new java.awt.Dimension(10, 10));
        jScrollPane3.setPreferredSize(new java.awt.Dimension(10, 10));

        nScrollablePanel1.setLayout(new com.mitavio.ui.layout.BoxLayout2());

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 442, Short.MAX_VALUE)
            .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(nScrollablePanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 442, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
            .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                    .addComponent(nScrollablePanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE)))
        );

        // The stacked sub-panels sit inside jPanel3, which scrolls in the left half of the split
        // pane.
        jScrollPane3.setViewportView(jPanel3);

        jSplitPane1.setLeftComponent(jScrollPane3);

        jPanel1.setMinimumSize(new java.awt.Dimension(10, 10));
        jPanel1.setPreferredSize(new java.awt.Dimension(10, 10));
        jPanel1.setLayout(new java.awt.BorderLayout());
        jSplitPane1.setRightComponent(jPanel1);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);

        cancelBtn.setText("取消");
        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(cancelBtn);

        sendBtn.setText("发送");
        sendBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sendBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(sendBtn);

        supplementBtn.setText("充值");
        supplementBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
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
        viewLkLbl.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewLkLblActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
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
                .addGap(0, 0, 0))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(selectedCusLbl)
                    .addComponent(selectedCusCountLbl)
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(sendLbl)
                        .addComponent(viewLkLbl, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(sendCountLbl)
                    .addComponent(jLabel10)
                    .addComponent(serviceTotalCountLbl))
                .addGap(0, 0, Short.MAX_VALUE))
        );

        // The count labels join the action bar's row with the buttons; initUI then pins this group
        // to the left.
        nActionPane1.add(jPanel2);

        add(nActionPane1, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The send path, in order: validate inputs, require at least one checked customer, require
     * enough balance, then build the event and pool entries and start the agent.
     */
    private void sendBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_sendBtnActionPerformed
        boolean isValidata = infoValidata();
        if (isValidata) {
            
            List<Customer> customerList = customerListPanel1.getCheckedCustomers();
            if(customerList.isEmpty()){
                UIUtilities.warningDlg(this, "请先勾选会员");
                return;
            }
        
            // Compares against needCount from the last recount, not a fresh count of the current
            // text.
            if (msgAvailableCount < needCount) {
                nActionPane1.switch2ErrorMode("剩余短信条数不足，请充值");
                return;
            }
            // 1 绑定发送事件和等待池
            MsgSendEvent msgSendEvent = buildMsgSendEvent(customerList.size());
            List<MsgWaitingPool> msgWaitingPools = buildMsgWaitingPools(msgSendEvent, customerList);
            sendMessagesAgent.setArguments(msgSendEvent, msgWaitingPools);
            sendMessagesAgent.start();
        }
    }//GEN-LAST:event_sendBtnActionPerformed

    /**
     * Closes the dialog that contains this panel and returns testSendResult, which is null unless
     * a test send through the preview panel returned a result.
     */
    private void cancelBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelBtnActionPerformed
        NInternalDiag<MemberMsgTemplateWrap, JComponent> diag = NInternalDiag.findNInternalDiag(this);
        diag.hideDiag(testSendResult);
    }//GEN-LAST:event_cancelBtnActionPerformed

    /**
     * Same steps as the preview panel's test-send callback, except that the dialog is anchored to
     * the root pane and its return value is not kept.
     */
    private void testSendBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_testSendBtnActionPerformed
        boolean isValidata = infoValidata();
        if (isValidata) {
            contentWrap = parameterItemPanel.getCurContentWrap();
            template.setContentWrap(contentWrap);
            templateWrap.setMemberMsgTemplate(template);
            MobileMessageTestSendPanel pane = new MobileMessageTestSendPanel();
            pane.setMemberMsgTemplateWrap(templateWrap, extensionInfo, msgAvailableCount, fullAddress);
            NInternalDiag<MemberMsgTemplateWrap, JComponent> dialog = new NInternalDiag<MemberMsgTemplateWrap, JComponent>("测试短信发送", pane);
            dialog.setResizable(true);
            dialog.setCloseButtonVisible(true);
            dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            dialog.showInternalDiag(this.getRootPane(), 10);
        }
    }//GEN-LAST:event_testSendBtnActionPerformed

    /**
     * Shows the shop-level template text followed by the extension panel's preview text; the shop
     * address is not added here.
     */
    private void viewBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_viewBtnActionPerformed
        // Refreshes contentWrap from the parameter panel first, so the preview shows the values
        // currently typed.
        contentWrap = parameterItemPanel.getCurContentWrap();
        String msg = MemberMsgContentConvertUtil.viewShopMemberMsgTemplateContent(contentWrap, companyName);
        String fullContent = msg == null ? expansionInfoPanel.getViewExtensionInfo() : msg + expansionInfoPanel.getViewExtensionInfo();
        MessageViewPanel pane = new MessageViewPanel();
        pane.setMsgInfo(fullContent);
        NInternalDiag dialog = new NInternalDiag("短信预览", pane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        dialog.showInternalDiag(this.getRootPane(), 10);
    }//GEN-LAST:event_viewBtnActionPerformed

    /**
     * Opens the product pane limited to message packages and passes in the last order. Only the
     * result string "success" triggers a new balance fetch; a null or any other result leaves the
     * balance as it is.
     */
    private void supplementBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_supplementBtnActionPerformed
        SelectProductPane pane = new SelectProductPane();
        pane.setInvoiceInfo(productOrder);
        pane.setOnlyBuyMessage(true);
        String result = pane.showMeByOnlyBuyMessage(this);
        if (result != null && result.equals("success")) {
            getExpiringMsgServByCompIdAgent.start();
        }
    }//GEN-LAST:event_supplementBtnActionPerformed

    /**
     * Lists the customers checked right now in a dialog over the root pane.
     */
    private void viewLkLblActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_viewLkLblActionPerformed
        CheckedCustomerListPanel pane = new CheckedCustomerListPanel();
        pane.setData(customerListPanel1.getCheckedCustomers());
        NInternalDiag dialog = new NInternalDiag("已选会员列表", pane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        dialog.showInternalDiag(this.getRootPane(), 30, 1400);
    }//GEN-LAST:event_viewLkLblActionPerformed
    
    /**
     * Receives the balance reply. Replies whose sequence number differs from the newest request
     * are dropped, so a slow old reply cannot overwrite a newer balance.
     */
    private AgentListener<ServiceStateWrap> getExpiringMsgServiceLis = new AgentListener<ServiceStateWrap>() {

        @Override
        public void onStarted(long seq) {
            getServiceCountSeq = seq;
            // The placeholder and the disabled recharge button stay until a matching reply comes
            // back.
            serviceTotalCountLbl.setText("--");
            supplementBtn.setEnabled(false);
        }

        @Override
        public void onSucceeded(ServiceStateWrap result, long seq) {
            if (getServiceCountSeq != seq) {
                return;
            }
            productOrder = result.getLastOrder();
            msgAvailableCount = result.getMsgAvailableCount();
            serviceTotalCountLbl.setText(String.valueOf(msgAvailableCount));
            supplementBtn.setEnabled(true);
            // The new balance is checked against the stored needCount, so the error state updates
            // without recounting messages.
            if (msgAvailableCount < needCount) {
                nActionPane1.switch2ErrorMode("剩余短信条数不足，请充值");
            } else {
                nActionPane1.switch2PlainMode();
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // On a matching failure the recharge button stays disabled and the total label keeps
            // its placeholder.
            if (getServiceCountSeq != seq) {
                return;
            }           
            supplementBtn.setEnabled(false);
        }
    };
    
    /**
     * Tracks the send request: shows a waiting state while it runs, closes the enclosing dialog
     * after a success, and returns the panel to an editable state after a failure.
     */
    private AgentListener<MemberMsgTemplateWrap> sendAgentListener = new AgentListener<MemberMsgTemplateWrap>() {

        @Override
        public void onStarted(long seq) {
            nActionPane1.getWaitingProcess().setIndeterminate(true);
            nActionPane1.getWaitingProcess().setVisible(true);
            nActionPane1.getMsgLabel().setVisible(true);
            nActionPane1.switch2WaitingMode("正在添加到发送队列...");
            // Buttons are disabled during the send, so a second click cannot start another send.
            setCompEnable(false);
        }

        @Override
        public void onSucceeded(final MemberMsgTemplateWrap result, long seq) {
            nActionPane1.switch2PlainMode();
            NLabelMessageTool.goodNewsMessage(nActionPane1.getMsgLabel(), "添加到发送队列成功");
            nActionPane1.getWaitingProcess().setIndeterminate(false);
            nActionPane1.getWaitingProcess().setVisible(false);
            nActionPane1.getMsgLabel().setVisible(true);
            // The pause runs on a new thread, so this callback returns at once. After
            // sleepIfNecessary, the dialog containing this panel is hidden with the agent's result
            // as its value.
            new Thread() {

                @Override
                public void run() {
                    new TimeFairy().sleepIfNecessary();
                    NInternalDiag<MemberMsgTemplateWrap, JComponent> diag = NInternalDiag.findNInternalDiag(SendMessagePanel.this);
                    diag.hideDiag(result);
                }
            }.start();
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            nActionPane1.switch2ErrorMode(errMsg, errCode);
            // Buttons are enabled again so the user can fix the input and resend; the error text
            // and code stay in the action bar.
            setCompEnable(true);
        }
    };

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cancelBtn;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JSplitPane jSplitPane1;
    private com.mitavio.ui.NActionPane nActionPane1;
    private com.mitavio.ui.NScrollablePanel nScrollablePanel1;
    private javax.swing.JLabel selectedCusCountLbl;
    private javax.swing.JLabel selectedCusLbl;
    private javax.swing.JButton sendBtn;
    private javax.swing.JLabel sendCountLbl;
    private javax.swing.JLabel sendLbl;
    private javax.swing.JLabel serviceTotalCountLbl;
    private javax.swing.JButton supplementBtn;
    private javax.swing.JButton testSendBtn;
    private javax.swing.JButton viewBtn;
    private com.mitavio.ui.JLinkLabel viewLkLbl;
    // End of variables declaration//GEN-END:variables
}

/*
 * Shows message templates as a grid of cards that can be filtered by selected tags and a name
 * keyword, with a detail area for the chosen card. A refresh first loads all tags through one
 * agent and, if any exist, then loads all templates through a second agent. The two agent
 * listeners switch three card areas between their WAIT, CONTENT and EMPTY cards. Once templates
 * have arrived, tag changes and Enter in the search field only re-filter the cached list through
 * refreshTemplates and filterTemplates. The first card that matches is selected and its details
 * are shown. The listeners and handlers share state through allTagList, allTemplates,
 * selectedTagList and isRefresh.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.aspi.common.model.MemberMsgTemplateWrap;
import com.altarex.aspi.common.pojo.TemplateTag;
import com.altarex.shop.client.agent.wechat.GetAllTemplateTagsAgent;
import com.altarex.shop.client.agent.wechat.GetAllTemplatesAgent;
import com.altarex.shop.client.layout.MemberTemplateTagWithWrapperLayout;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.MouseClickOfMsgTemplateListener;
import com.altarex.shop.client.listener.wechat.TemplateTagChangedListener;
import com.altarex.shop.client.ui.laf.TemplateTagLabelUI;
import com.altarex.shop.client.ui.message.SendMessageHistoryPanel;
import com.altarex.shop.client.util.Jk2cloudColorUtil;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NTitledPanelUI;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * 群发消息管理页面
 */
public class MemberMsgSendMgmtPanel extends javax.swing.JPanel {

    /**
     * Loads the full tag list. Its listener starts getTemplatesAgent once tags exist, so templates
     * are always fetched after tags.
     */
    private GetAllTemplateTagsAgent getTagsAgent = null;
    /**
     * Loads the full template list. It is started by the tag listener, and also by a tag change
     * while isRefresh is still true.
     */
    private GetAllTemplatesAgent getTemplatesAgent = null;
    
    /**
     * Switches contentPane, which holds the whole split view, between its CONTENT, EMPTY and WAIT
     * cards.
     */
    private CardLayoutWrapper tagCardLayout = null;
    /**
     * Switches jPanel4, the template grid area on the left, between its CONTENT, EMPTY and WAIT
     * cards.
     */
    private CardLayoutWrapper cardLayout = null;
    /**
     * Switches jPanel6, the detail area on the right, between its CONTENT, EMPTY and WAIT cards.
     */
    private CardLayoutWrapper detailCardLayout = null;
    
    /**
     * Formats a template's last used time to minute precision for the date stat pane.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * These three panes are created in initUI and are filled by showTemplateDetail and by a card's
     * onDataChanged callback.
     */
    private TemplateStatInfoDetailItemPanel dateStatPane = null;
    private TemplateStatInfoDetailItemPanel shopUseTimeStatPane = null;
    private TemplateStatInfoDetailItemPanel totalUseTimeStatPane = null;
    
    /**
     * Tags currently chosen in templateTagPanel1. filterTemplates keeps only templates that carry
     * every one of them, and an empty list turns the tag filter off.
     */
    private List<TemplateTag> selectedTagList = new ArrayList<>();
    /**
     * Every known tag, in server order. Its positions feed getTagIndex, so each tag name keeps the
     * same color on each label.
     */
    private List<TemplateTag> allTagList = new ArrayList<>();
    /**
     * Cache of the last template download. refreshTemplates filters it without calling the server,
     * and it is reset to empty at the start of each refresh.
     */
    private List<MemberMsgTemplateWrap> allTemplates = new ArrayList<>();
    
    /**
     * True from the click on refresh until templates have loaded. While it is true, a tag change
     * starts a fresh template download instead of filtering the stale cache.
     */
    private boolean isRefresh = true;

    /**
     * The order is required: initUI uses components made by initComponents, and
     * initAgentAndListener ends with a refresh click whose listeners use the card wrappers made in
     * initUI.
     */
    public MemberMsgSendMgmtPanel() {
        initComponents();
        initUI();
        initAgentAndListener();
    }
    
    /**
     * The agent listener fields are already set by field initializers at this point, because those
     * run before the constructor body.
     */
    private void initAgentAndListener() {
        jPanel10.addComponentListener(new ComponentListener() {

            @Override
            public void componentResized(ComponentEvent e) {
                Object source = e.getSource();
                final Rectangle b = source!=null ?((Component) source).getBounds() : null;
                int paneW = b.width;
                
                MemberTemplateTagWithWrapperLayout mLayout = (MemberTemplateTagWithWrapperLayout)jPanel10.getLayout();                
                // The tag label layout wraps at the detail container's width minus a 40-pixel
                // margin, not at jPanel10's own width. For example, a jPanel6 that is 400 wide
                // allows 360.
                mLayout.setAllowedWidth(jPanel6.getWidth() - 40);

				// Invalidating and then validating the whole panel makes the layout re-wrap the
				// labels at the new allowed width.
				jPanel10.invalidate();
				validate();
				repaint();					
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
        
        // Keeps selectedTagList in step with the tag panel, and stores an empty list instead of
        // null so filterTemplates can loop over it.
        templateTagPanel1.addTemplateTagChangedListener(new TemplateTagChangedListener() {

            @Override
            public void onTemplateTagChanged(List<TemplateTag> tags) {
                if(null != tags) {
                    selectedTagList = tags;
                } else {
                    selectedTagList = new ArrayList<TemplateTag>();
                }
                
                // Before the first template load finishes, the cache is empty or stale, so it
                // downloads again; after that it only re-filters locally.
                if(isRefresh) {
                    getTemplatesAgent.start();
                } else {
                    refreshTemplates();
                }
            }
        });
        
        getTagsAgent = new GetAllTemplateTagsAgent();
        getTagsAgent.addListener(getTagsAgentLis);
        
        getTemplatesAgent = new GetAllTemplatesAgent();
        getTemplatesAgent.addListener(getTemplatesAgentLis);
        // Starts the first load through the same path as the refresh button, which also replaces
        // the placeholder text of the count label.
        refreshBtn.doClick();
    }

    private void initUI() {
        // Overrides the 408x251 grid size set in initComponents, because this method runs
        // afterwards.
        nGridPane1.setPreferedGridSize(new Dimension(408, 243));
        nGridPane1.setMinimumSize(new Dimension(408, 243));
        
        jPanel10.setLayout(new MemberTemplateTagWithWrapperLayout());
        // Minimum, preferred and maximum are all set to the same width, so the search field keeps
        // a fixed width of 320 scaled by the look-and-feel factor and rounded up. For example, a
        // factor of 1.5 gives 480.
        searchTxFd.setMaximumSize(new Dimension((int)Math.ceil(320 * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
        searchTxFd.setPreferredSize(new Dimension((int)Math.ceil(320 * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
        searchTxFd.setMinimumSize(new Dimension((int)Math.ceil(320 * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
        
        NTextHinter.attach("请输入模板名称并回车", this.searchTxFd);
        UIUtilities.attachSearchIcon(searchTxFd);
        // Replaces the field's document with a limiting document that controls which characters
        // can be typed into the search box.
        this.searchTxFd.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
        
        // Each wrapper drives the CardLayout of the panel it wraps, using the card names added in
        // initComponents.
        tagCardLayout = new CardLayoutWrapper(contentPane);
        cardLayout = new CardLayoutWrapper(jPanel4);
        detailCardLayout = new CardLayoutWrapper(jPanel6);
        
        // Replaces the default BoxLayout2 set in initComponents with a vertical one, so the
        // content, tag and stats sections stack top to bottom at the viewport's width.
        nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, BoxLayout.Y_AXIS));
        nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
        
        //短信內容
        jPanel2.setUI(new NTitledPanelUI("短信内容", null, new Insets(5, 10, 5, 10)));
        //短信对应类别
        jPanel7.setUI(new NTitledPanelUI("短信类别", null, new Insets(5, 10, 5, 10)));
        //短信相关统计
        jPanel5.setUI(new NTitledPanelUI("相关统计", null, new Insets(5, 10, 5, 10)));
                
        // Uses a vertical BoxLayout2 in place of the standard BoxLayout set in initComponents, so
        // the three stat rows stack.
        nScrollablePanel2.setLayout(new BoxLayout2(nScrollablePanel2, BoxLayout.Y_AXIS));
        dateStatPane = new TemplateStatInfoDetailItemPanel("最近发送时间");
        shopUseTimeStatPane = new TemplateStatInfoDetailItemPanel("本店发送次数");
        totalUseTimeStatPane = new TemplateStatInfoDetailItemPanel("云集客发送总次数");
        nScrollablePanel2.add(dateStatPane);
        nScrollablePanel2.add(shopUseTimeStatPane);
        nScrollablePanel2.add(totalUseTimeStatPane);
                
        // The title and content panes are text panes drawn like labels, so long text can wrap
        // without looking editable.
        UIUtilities.makeItLikeLabel(titleTxpane);
        UIUtilities.makeItLikeLabel(contentTxPane);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // Creates every component before any layout is built, because the later layout code refers
        // to them by field.
        jPanel3 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        refreshBtn = new javax.swing.JButton();
        viewSendHisBtn = new javax.swing.JButton();
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        searchTxFd = new javax.swing.JTextField();
        contentPane = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel6 = new javax.swing.JPanel();
        generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        nScrollablePanel1 = new com.mitavio.ui.NScrollablePanel();
        jPanel2 = new javax.swing.JPanel();
        titleTxpane = new javax.swing.JTextPane();
        contentTxPane = new javax.swing.JTextPane();
        jPanel7 = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        nScrollablePanel2 = new com.mitavio.ui.NScrollablePanel();
        nWaitingPanel4 = new com.mitavio.ui.NWaitingPanel();
        jPanel9 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        generalMessagePanel4 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        nWaitingPanel3 = new com.mitavio.ui.NWaitingPanel();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        nGridPane1 = new com.mitavio.ui.NGridPane();
        countPane = new javax.swing.JPanel();
        totalCountLb = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        templateTagPanel1 = new com.altarex.shop.client.ui.wechat.TemplateTagPanel();
        generalMessagePanel2 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        nWaitingPanel2 = new com.mitavio.ui.NWaitingPanel();

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        // The toolbar goes at the top and contentPane fills the rest.
        setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refreshBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

        viewSendHisBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-rtPurchase-record-16.png"))); // NOI18N
        viewSendHisBtn.setText("发送历史");
        viewSendHisBtn.setFocusable(false);
        viewSendHisBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        viewSendHisBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewSendHisBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(viewSendHisBtn);
        // The filler can stretch to 32767 wide, which pushes the search field to the right end of
        // the toolbar.
        jToolBar1.add(filler1);

        searchTxFd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                searchTxFdActionPerformed(evt);
            }
        });
        jToolBar1.add(searchTxFd);

        add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        // The zero sizes keep the card panel from asking for its content's size, so the parent
        // layout decides how big it is.
        contentPane.setMaximumSize(new java.awt.Dimension(0, 0));
        contentPane.setMinimumSize(new java.awt.Dimension(0, 0));
        contentPane.setPreferredSize(new java.awt.Dimension(0, 0));
        contentPane.setLayout(new java.awt.CardLayout());

        // The left side takes 75% of any extra width. For example, widening the split by 200 gives
        // 150 to the grid and 50 to the detail area.
        jSplitPane1.setResizeWeight(0.75);

        jPanel6.setMaximumSize(new java.awt.Dimension(0, 0));
        jPanel6.setMinimumSize(new java.awt.Dimension(0, 0));
        jPanel6.setPreferredSize(new java.awt.Dimension(0, 0));
        jPanel6.setLayout(new java.awt.CardLayout());

        javax.swing.GroupLayout generalMessagePanel1Layout = new javax.swing.GroupLayout(generalMessagePanel1);
        generalMessagePanel1.setLayout(generalMessagePanel1Layout);
        generalMessagePanel1Layout.setHorizontalGroup(
            generalMessagePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 251, Short.MAX_VALUE)
        );
        generalMessagePanel1Layout.setVerticalGroup(
            generalMessagePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 547, Short.MAX_VALUE)
        );

        // Card names must match the strings passed to detailCardLayout.show. The first card added
        // here, EMPTY, is the one CardLayout shows at first.
        jPanel6.add(generalMessagePanel1, "EMPTY");

        jScrollPane3.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane3.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane3.setMaximumSize(new java.awt.Dimension(0, 0));
        jScrollPane3.setMinimumSize(new java.awt.Dimension(0, 0));

        nScrollablePanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        nScrollablePanel1.setLayout(new com.mitavio.ui.layout.BoxLayout2());

        // Keeps the current style, adds bold, and makes the font four points larger. For example,
        // a 12-point font becomes 16.
        java.awt.Font fontjPanel21 = titleTxpane.getFont().deriveFont(titleTxpane.getFont().getStyle() | java.awt.Font.BOLD, titleTxpane.getFont().getSize()+4);

        titleTxpane.setFont(fontjPanel21);
        titleTxpane.setForeground(new java.awt.Color(153, 153, 153));

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(contentTxPane, javax.swing.GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
                    .addComponent(titleTxpane))
                .addGap(10, 10, 10))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(titleTxpane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(contentTxPane)
                .addGap(0, 0, 0))
        );

        // The detail view is a vertical stack of three sections: message content, tag labels
        // (jPanel10) and statistics.
        nScrollablePanel1.add(jPanel2);

        javax.swing.GroupLayout jPanel10Layout = new javax.swing.GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 326, Short.MAX_VALUE)
        );
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 108, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout jPanel7Layout = new javax.swing.GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel10, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel10, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        nScrollablePanel1.add(jPanel7);

        jPanel5.setLayout(new java.awt.BorderLayout());

        nScrollablePanel2.setOpaque(false);
        nScrollablePanel2.setLayout(new javax.swing.BoxLayout(nScrollablePanel2, javax.swing.BoxLayout.Y_AXIS));
        jPanel5.add(nScrollablePanel2, java.awt.BorderLayout.CENTER);

        nScrollablePanel1.add(jPanel5);

        jScrollPane3.setViewportView(nScrollablePanel1);

        // CONTENT holds the scrolling detail stack, and WAIT holds the loading or error panel.
        jPanel6.add(jScrollPane3, "CONTENT");
        jPanel6.add(nWaitingPanel4, "WAIT");

        jSplitPane1.setRightComponent(jPanel6);

        jPanel9.setBackground(new java.awt.Color(241, 241, 247));
        jPanel9.setMaximumSize(new java.awt.Dimension(0, 0));
        jPanel9.setMinimumSize(new java.awt.Dimension(0, 0));
        jPanel9.setPreferredSize(new java.awt.Dimension(0, 0));
        jPanel9.setLayout(new java.awt.BorderLayout());

        jPanel4.setMaximumSize(new java.awt.Dimension(0, 0));
        jPanel4.setPreferredSize(new java.awt.Dimension(0, 0));
        jPanel4.setLayout(new java.awt.CardLayout());

        javax.swing.GroupLayout generalMessagePanel4Layout = new javax.swing.GroupLayout(generalMessagePanel4);
        generalMessagePanel4.setLayout(generalMessagePanel4Layout);
        generalMessagePanel4Layout.setHorizontalGroup(
            generalMessagePanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 767, Short.MAX_VALUE)
        );
        generalMessagePanel4Layout.setVerticalGroup(
            generalMessagePanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 517, Short.MAX_VALUE)
        );

        // The grid area has the same three card names, and EMPTY shows first until a load starts.
        jPanel4.add(generalMessagePanel4, "EMPTY");
        jPanel4.add(nWaitingPanel3, "WAIT");

        jPanel1.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // The vertical scrollbar is always shown, so the viewport width does not jump when the
        // list grows; horizontal scrolling is off, so the grid wraps instead.
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setMaximumSize(new java.awt.Dimension(0, 0));
        jScrollPane1.setMinimumSize(new java.awt.Dimension(0, 0));

        nGridPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 5, 0));
        nGridPane1.setPreferedGridSize(new java.awt.Dimension(408, 251));
        jScrollPane1.setViewportView(nGridPane1);

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        totalCountLb.setForeground(new java.awt.Color(153, 153, 153));
        // This text is only a placeholder; refreshBtnActionPerformed replaces it at construction
        // and at every refresh.
        totalCountLb.setText("jLabel1");

        jSeparator1.setForeground(new java.awt.Color(231, 231, 231));

        javax.swing.GroupLayout countPaneLayout = new javax.swing.GroupLayout(countPane);
        countPane.setLayout(countPaneLayout);
        countPaneLayout.setHorizontalGroup(
            countPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(countPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(countPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator1, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, countPaneLayout.createSequentialGroup()
                        .addGap(0, 687, Short.MAX_VALUE)
                        .addComponent(totalCountLb)))
                .addContainerGap())
        );
        countPaneLayout.setVerticalGroup(
            countPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(countPaneLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(totalCountLb)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );

        jPanel1.add(countPane, java.awt.BorderLayout.PAGE_START);

        jPanel4.add(jPanel1, "CONTENT");

        jPanel9.add(jPanel4, java.awt.BorderLayout.CENTER);
        // The tag selector sits above the template grid on the left side of the split.
        jPanel9.add(templateTagPanel1, java.awt.BorderLayout.PAGE_START);

        jSplitPane1.setLeftComponent(jPanel9);

        // The whole split view is one card of contentPane, so an empty tag list or a load in
        // progress can replace the entire view.
        contentPane.add(jSplitPane1, "CONTENT");

        javax.swing.GroupLayout generalMessagePanel2Layout = new javax.swing.GroupLayout(generalMessagePanel2);
        generalMessagePanel2.setLayout(generalMessagePanel2Layout);
        generalMessagePanel2Layout.setHorizontalGroup(
            generalMessagePanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 1025, Short.MAX_VALUE)
        );
        generalMessagePanel2Layout.setVerticalGroup(
            generalMessagePanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 549, Short.MAX_VALUE)
        );

        contentPane.add(generalMessagePanel2, "EMPTY");
        contentPane.add(nWaitingPanel2, "WAIT");

        add(contentPane, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Clears the cached templates and selected tags and sets isRefresh before starting the tag
     * load; the tag listener then starts the template load.
     */
    private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
        totalCountLb.setText("共0个短信模板");
        isRefresh = true;
        allTemplates = new ArrayList<MemberMsgTemplateWrap>();
        selectedTagList = new ArrayList<TemplateTag>();
        getTagsAgent.start();
    }//GEN-LAST:event_refreshBtnActionPerformed

    /**
     * Enter in the search field re-filters the cached templates with the current keyword and does
     * not contact the server.
     */
    private void searchTxFdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_searchTxFdActionPerformed
        refreshTemplates();
    }//GEN-LAST:event_searchTxFdActionPerformed

    private void viewSendHisBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_viewSendHisBtnActionPerformed
        // Opens a new history panel in a resizable internal dialog each time, and disposes it when
        // closed.
        SendMessageHistoryPanel pane = new SendMessageHistoryPanel();
        NInternalDiag<Object, JComponent> dialog = new NInternalDiag<>("发送历史", pane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        dialog.showInternalDiag(getRootPane(), 20);
    }//GEN-LAST:event_viewSendHisBtnActionPerformed
    
    /**
     * Handles the tag load that starts every refresh. On success it chains to the template load,
     * or shows the empty state when there are no tags.
     */
    private AgentListener<List<TemplateTag>> getTagsAgentLis = new AgentListener<List<TemplateTag>>() {

        @Override
        public void onStarted(long seq) {
            // The controls stay disabled until one of the two loads finishes or fails, which
            // prevents a second refresh from overlapping.
            refreshBtn.setEnabled(false);
            searchTxFd.setEnabled(false);
            viewSendHisBtn.setEnabled(false);
            
            nWaitingPanel2.setIndeterminate(true);
            nWaitingPanel2.showWaitingMode("数据加载中，请稍候...");
            tagCardLayout.show("WAIT");
            
            nWaitingPanel3.setIndeterminate(true);
            nWaitingPanel3.showWaitingMode("数据加载中，请稍候...");
            cardLayout.show("WAIT");
            
            nWaitingPanel4.setIndeterminate(true);
            nWaitingPanel4.showWaitingMode("数据加载中，请稍候...");
            detailCardLayout.show("WAIT");
        }

        @Override
        public void onSucceeded(List<TemplateTag> result, long seq) {
            // The tag list is stored before the size check, so an empty result also clears the old
            // tags used for coloring.
            allTagList = result;
            if(result.size() > 0) {
                // Hands the tags to the selector and shows the split view. The grid and detail
                // areas stay on WAIT until the template load finishes.
                templateTagPanel1.setTemplateTags(result);
            
                nWaitingPanel2.setIndeterminate(false);
                tagCardLayout.show("CONTENT");

                // Clears the selection again just before the template fetch, so filtering starts
                // with no tag constraint.
                selectedTagList = new ArrayList<TemplateTag>();
                getTemplatesAgent.start();
            } else {
                // No tags means no template fetch, so this branch is the only place the controls
                // are re-enabled on this path.
                refreshBtn.setEnabled(true);
                searchTxFd.setEnabled(true);
                viewSendHisBtn.setEnabled(true);
                
                generalMessagePanel2.setText("暂无模板标签");
                generalMessagePanel2.showMessage();
                tagCardLayout.show("EMPTY");
                
                showNoTemplates();
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            refreshBtn.setEnabled(true);
            searchTxFd.setEnabled(true);
            viewSendHisBtn.setEnabled(true);
            
            // The WAIT cards stay showing, so each waiting panel changes from a spinner to the
            // error text.
            nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel3.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel4.showMsgMode(errMsg, errCode, 10);
        }
    };
    
    /**
     * Rebuilds the grid from the cached templates. The count label is reset first, so it reads
     * zero when the cache is empty and the method returns early.
     */
    private void refreshTemplates() {
        nGridPane1.removeAll();
        totalCountLb.setText("共0个短信模板");
        if(allTemplates.isEmpty()) {
            return ;
        }
        
        //  按状态、标签和名称过滤
        List<MemberMsgTemplateWrap> allList = filterTemplates(allTemplates);
        // Counts cards as they are created, so only the first matching template is selected and
        // shown in the detail area.
        int start = 0;
        totalCountLb.setText("共" + allList.size() + "个短信模板");
        if(allList.size() > 0) {
            for(final MemberMsgTemplateWrap wrap : allList) {
                final MemberMsgTemplatePanel pane = new MemberMsgTemplatePanel();
                pane.putTemplate(wrap, allTagList);
                if(++start == 1) {
                    pane.setSelected();
                    showTemplateDetail(wrap);
                    detailCardLayout.show("CONTENT");
                } else {
                    pane.setNormal();
                }
                
                // Each card's listener holds its own panel in a final variable, so a click can
                // select exactly that card after clearing the others.
                pane.addMouseClickLis(new MouseClickOfMsgTemplateListener() {

                    @Override
                    public void onMouseClick(MemberMsgTemplateWrap template) {
                        showTemplateDetail(template);
                        // Clears the selection from every card in the grid, and then marks only
                        // the clicked one, so one card stays highlighted.
                        Component[] comps = nGridPane1.getComponents();
                        for(Component comp : comps) {
                            if(comp instanceof MemberMsgTemplatePanel) {
                                MemberMsgTemplatePanel templatePane = (MemberMsgTemplatePanel)comp;
                                templatePane.setNormal();
                            }
                        }
                        pane.setSelected();
                    }

                    @Override
                    public void onDataChanged(MemberMsgTemplateWrap template) {
                        // Fills the three stat panes from the template passed in, using "--" for a
                        // null last used time, in the same way as showTemplateDetail.
                        if(null != template.getLastUsedTime()) {
                            dateStatPane.setItemCountInfo(sdf.format(template.getLastUsedTime()));
                        } else {
                            dateStatPane.setItemCountInfo("--");
                        }
                        shopUseTimeStatPane.setItemCountInfo(String.valueOf(template.getShopSendTimes()));
                        totalUseTimeStatPane.setItemCountInfo(String.valueOf(template.getTotalUsedTimes()));
                        
                        validate();
                        repaint();
                    }
                });
                
                nGridPane1.add(pane);
            }
            // Shown only when at least one template passed the filters; otherwise both areas
            // switch to their empty cards.
            cardLayout.show("CONTENT");
        } else {
            showNoTemplates();
        }
    }
    
    /**
     * Handles the template load, whether it is chained from the tag load or started by a tag
     * change during a refresh.
     */
    private AgentListener<List<MemberMsgTemplateWrap>> getTemplatesAgentLis = 
            new AgentListener<List<MemberMsgTemplateWrap>>() {

        @Override
        public void onStarted(long seq) {
            refreshBtn.setEnabled(false);
            searchTxFd.setEnabled(false);
            viewSendHisBtn.setEnabled(false);
            
            nWaitingPanel3.setIndeterminate(true);
            nWaitingPanel3.showWaitingMode("数据加载中，请稍候...");
            cardLayout.show("WAIT");
            
            nWaitingPanel4.setIndeterminate(true);
            nWaitingPanel4.showWaitingMode("数据加载中，请稍候...");
            detailCardLayout.show("WAIT");
        }

        @Override
        public void onSucceeded(List<MemberMsgTemplateWrap> result, long seq) {
            // From here on, tag changes and searches only filter this cached result until the next
            // refresh.
            isRefresh = false;
            allTemplates = result;
            refreshBtn.setEnabled(true);
            searchTxFd.setEnabled(true);
            viewSendHisBtn.setEnabled(true);
            
            nWaitingPanel3.setIndeterminate(false);
            // refreshTemplates replaces the grid and detail WAIT cards with content or empty
            // cards; an empty list shows the empty cards here.
            refreshTemplates();
            // refreshTemplates returns early on an empty cache without changing cards, so the
            // empty cards must be shown here.
            if (allTemplates.isEmpty()) {
                nWaitingPanel4.setIndeterminate(false);
                showNoTemplates();
            }
        }

        // Like the tag failure path, but only the grid and detail areas show the error, and the
        // tag selector stays visible.
        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            refreshBtn.setEnabled(true);
            searchTxFd.setEnabled(true);
            viewSendHisBtn.setEnabled(true);
            
            nWaitingPanel3.setIndeterminate(false);
            nWaitingPanel3.showMsgMode(errMsg, errCode, 10);
            
            nWaitingPanel4.setIndeterminate(false);
            nWaitingPanel4.showMsgMode(errMsg, errCode, 10);
        }
    };
    
    /**
     * 过滤模板
     * @param allList
     * @return 
     */
    private List<MemberMsgTemplateWrap> filterTemplates(List<MemberMsgTemplateWrap> allList) {
        //  过滤关键词
        String keywords = null;
        // Whitespace-only input counts as no keyword. Text such as " abc " is searched as "abc".
        if(!StringUtil.isEmpty(searchTxFd.getText().trim())) {
            keywords = searchTxFd.getText().trim();
        }
        
        //  过滤状态为normal的数据
        String state = RecordState.normal.name();
        // Keeps only templates whose record state has the same enum name as normal, so templates
        // in any other state never appear in the grid.
        List<MemberMsgTemplateWrap> containsStateList = new ArrayList<MemberMsgTemplateWrap>();
        for(MemberMsgTemplateWrap wrap : allList) {
            if(wrap.getMemberMsgTemplate().getRecordState().name().equals(state)) {
                containsStateList.add(wrap);
            }
        }
        allList = containsStateList;
        
        //  过滤标签（须包含全部选中的标签）
        List<String> tagNameList = new ArrayList<String>();
        // Compares by tag name rather than by object, because the template's type field stores
        // names.
        for(TemplateTag tag : selectedTagList) {
            tagNameList.add(tag.getName());
        }
        List<MemberMsgTemplateWrap> containsTagList = new ArrayList<MemberMsgTemplateWrap>();
        // Skipped when no tags are selected, so every template that passed the state filter passes
        // this stage.
        if(!tagNameList.isEmpty() && !allList.isEmpty()) {
            for(MemberMsgTemplateWrap wrap : allList) {
                int containsTagCount = 0;
                for(String tagName : tagNameList) {
                    // A template passes only if its type string contains every selected tag name,
                    // checked against the ";"-separated names in the string. The loop stops at the
                    // first missing tag. For example, with selected tags {A, B}, type "A;B;C"
                    // passes and "A;C" fails.
                    if(!Arrays.asList(wrap.getType().split(";")).contains(tagName)) {
                        break;
                    } else {
                        containsTagCount ++;
                    }
                }
                
                // The count equals the number of selected tags only when the inner loop never
                // stopped early.
                if(containsTagCount == tagNameList.size()) {
                    containsTagList.add(wrap);
                }
            }
            allList = containsTagList;
        }

        //  过滤模板名称
        List<MemberMsgTemplateWrap> containsKeywordList = new ArrayList<MemberMsgTemplateWrap>();
        // A case-sensitive substring match on the template name, applied after the state and tag
        // filters.
        if(null != keywords) {
            for(MemberMsgTemplateWrap wrap : allList) {
                if(wrap.getMemberMsgTemplate().getName().contains(keywords)) {
                    containsKeywordList.add(wrap);
                }
            }
            allList = containsKeywordList;
        }

        return allList;
    }
    
    /** The grid and the detail area both show their empty cards. */
    private void showNoTemplates() {
        generalMessagePanel4.setText("暂无短信模板");
        generalMessagePanel4.showMessage();
        cardLayout.show("EMPTY");
        
        generalMessagePanel1.setText("暂无短信模板");
        generalMessagePanel1.showMessage();
        detailCardLayout.show("EMPTY");
    }
    
    /**
     * Fills the title, content, tag labels and statistics for one template, then shows the detail
     * card. A null content wrapper leaves the content pane blank.
     */
    private void showTemplateDetail(MemberMsgTemplateWrap template) {
        titleTxpane.setText(template.getMemberMsgTemplate().getName());
        if(null != template.getMemberMsgTemplate().getContentWrap()) {
            contentTxPane.setText(template.getMemberMsgTemplate().getContentWrap().getContent());
        } else {
            contentTxPane.setText(null);
        }
        
        // Clears the old labels first, so switching templates does not pile up tags from earlier
        // selections.
        jPanel10.removeAll();
        String[] strs = template.getType().split(";");
        for(String str : strs) {
            JLabel lb = new JLabel();
            // The color comes from the tag's position in allTagList. For example, with tags [B,
            // A], a template typed "A;B" gets index 1 for A and index 0 for B.
            int index = this.getTagIndex(str, allTagList);
            lb.setUI(new TemplateTagLabelUI(Jk2cloudColorUtil.getRandColor(index, allTagList.size()), true));
            lb.setText(str);
            jPanel10.add(lb);
        }
        
        if(null != template.getLastUsedTime()) {
            dateStatPane.setItemCountInfo(sdf.format(template.getLastUsedTime()));
        } else {
            dateStatPane.setItemCountInfo("--");
        }
        
        shopUseTimeStatPane.setItemCountInfo(String.valueOf(template.getShopSendTimes()));
        totalUseTimeStatPane.setItemCountInfo(String.valueOf(template.getTotalUsedTimes()));
        
        detailCardLayout.show("CONTENT");
        // Validating after the labels change lets MemberTemplateTagWithWrapperLayout re-wrap them
        // before painting.
        validate();
        repaint();
    }
    
    /**
     * A linear search that returns the first position whose name matches exactly. An unknown name
     * returns 0, the same index as the first tag, so it gets the first tag's color.
     */
    private int getTagIndex(String tagName, List<TemplateTag> tags) {
        for(int i = 0; i < tags.size(); i++) {
            TemplateTag tag = tags.get(i);
            if(tag.getName().equals(tagName)) {
                return i;
            }
        }
        return 0;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel contentPane;
    private javax.swing.JTextPane contentTxPane;
    private javax.swing.JPanel countPane;
    private javax.swing.Box.Filler filler1;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel2;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel4;
    private javax.swing.JPanel jPanel1;
    /**
     * Holds the tag labels built by showTemplateDetail. Its resize listener updates the wrapping
     * width of its layout.
     */
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JToolBar jToolBar1;
    /**
     * Holds one MemberMsgTemplatePanel per filtered template, and is emptied and refilled by
     * refreshTemplates.
     */
    private com.mitavio.ui.NGridPane nGridPane1;
    private com.mitavio.ui.NScrollablePanel nScrollablePanel1;
    private com.mitavio.ui.NScrollablePanel nScrollablePanel2;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel2;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel3;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel4;
    private javax.swing.JButton refreshBtn;
    private javax.swing.JTextField searchTxFd;
    private com.altarex.shop.client.ui.wechat.TemplateTagPanel templateTagPanel1;
    private javax.swing.JTextPane titleTxpane;
    private javax.swing.JLabel totalCountLb;
    private javax.swing.JButton viewSendHisBtn;
    // End of variables declaration//GEN-END:variables
}

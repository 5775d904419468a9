/*
 * Shows a paged history of message send events, filtered by date range, template tags and a
 * keyword, together with the selected event's content and its failed messages. The constructor
 * builds the widgets, wires the table to its model and sorter, registers three agents and starts
 * the tag fetch. A successful tag fetch fills the tag panel and calls fetchStart; the page result
 * fills the table and selects its first row, and that selection starts the failed-message fetch
 * for the event. Each listener keeps the sequence number from its own onStarted and ignores
 * replies carrying any other, so only the latest request of each kind updates the screen.
 */
package com.altarex.shop.client.ui.message;

import com.altarex.aspi.common.pojo.MsgSendEvent;
import com.altarex.aspi.common.pojo.MsgWaitingPool;
import com.altarex.aspi.common.pojo.TemplateTag;
import com.altarex.shop.client.agent.message.GetMsgSendEventsByPageAgent;
import com.altarex.shop.client.agent.message.GetSendFailedMsgByEventAgent;
import com.altarex.shop.client.agent.wechat.GetTemplateTagsAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.wechat.TemplateTagChangedListener;
import com.altarex.shop.client.model.message.SendMessageHistoryEventModel;
import com.altarex.shop.client.renderer.SendMessageHistoryTableRenderer;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NDateRangePickerListener;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NTitledPanelUI;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

/**
 * Filter state is split: keyword, dates and page number live in the widgets, while the tag filter
 * lives in checkedTagIds; fetchStart reads all of them on every call.
 */
public class SendMessageHistoryPanel extends javax.swing.JPanel {
    /**
     * Holds only the current page of events; the selection listener maps view rows back to this
     * model to find the chosen event.
     */
    private SendMessageHistoryEventModel historyEventModel = null;
    /**
     * Wrappers over the three CardLayout panes, created in initUI; every show call must use a card
     * name registered in initComponents, and each pane has CONTENT, WAIT and EMPTY.
     */
    private CardLayoutWrapper centerCard = null;
    private CardLayoutWrapper leftCard = null;
    private CardLayoutWrapper rightCard = null;
    
    /**
     * One agent per request kind; each is created once and restarted with new arguments for every
     * fetch.
     */
    private GetMsgSendEventsByPageAgent getMsgSendEventsByPageAgent = null;
    private GetSendFailedMsgByEventAgent getFailedMsgByEventAgent = null;
    private GetTemplateTagsAgent getTagsAgent = null;
    
    /**
     * Created with the panel and placed into jPanel2 by initUI; the listeners switch it between
     * waiting, empty, failed and data states.
     */
    private SendFailedMessagePanel failedMessagePanel = new SendFailedMessagePanel();
    
    /**
     * Null when the tag panel reports no checked tags, an empty list after a refresh, otherwise
     * the ids of the checked tags; fetchStart passes it unchanged.
     */
    private List<String> checkedTagIds = new ArrayList<String>();
    
    /** Creates new form SendMessageHistoryPanel */
    public SendMessageHistoryPanel() {
        // The order matters: initUI needs the widgets from initComponents, and
        // initAgentAndListener starts the tag fetch, whose onStarted uses the card wrappers built
        // in initUI.
        initComponents();
        initUI();
        initModel();
        initAgentAndListener();
    }
    
    private void initUI() {
        memoLb.setBorder(new EmptyBorder(0, 0, 0, 0));
        // Paging keeps every filter and only changes the page number, so the fetch reads the new
        // page straight from the session.
        paginationPanel1.addPaginationListener(new PaginationListener() {
            @Override
            public void onPageChanged(TablePageSession tps) {
                fetchStart();
            }
        });
        
        // The hint asks for a template name followed by Enter; the search runs only from the
        // field's action, not on each keystroke.
        NTextHinter.attach("请输入模板名称并回车", searchTxFd);
        UIUtilities.attachSearchIcon(searchTxFd);
        // The limiter document restricts which characters can be typed; it is installed before the
        // user can enter anything, so no text is lost.
        searchTxFd.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
        // The width follows the UI scale, and ceil rounds it up; with a factor of 1.25, 320
        // becomes 400 pixels for the maximum, preferred and minimum sizes alike, which fixes the
        // field width.
        searchTxFd.setMaximumSize(new Dimension((int)Math.ceil(320 * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
        searchTxFd.setPreferredSize(new Dimension((int)Math.ceil(320 * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
        searchTxFd.setMinimumSize(new Dimension((int)Math.ceil(320 * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
        
        // These wrappers must exist before getTagsAgent.start() runs at the end of
        // initAgentAndListener, because its onStarted shows the WAIT card on all three panes.
        centerCard = new CardLayoutWrapper(centerCardPane);
        leftCard = new CardLayoutWrapper(leftCardPane);
        rightCard = new CardLayoutWrapper(rightPane);
        
        jPanel4.setUI(new NTitledPanelUI("短信内容", null, new Insets(10, 10, 10, 10)));
        // Tracking the viewport width makes the content wrap to the visible width, which matches
        // the vertical-only scrolling set on jScrollPane2.
        nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
        // This replaces the GroupLayout that initComponents set on the same panel.
        nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, 1));
        
        jPanel2.add(failedMessagePanel, BorderLayout.CENTER);
    }
    
    private void initModel() {
        historyEventModel = new SendMessageHistoryEventModel();
        // Replaces the placeholder four-column model from initComponents.
        jTable1.setModel(historyEventModel);
        jTable1.setDefaultRenderer(Object.class, new SendMessageHistoryTableRenderer());
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(jTable1, historyEventModel);
        // Columns 3 and 4 get an integer comparator so they sort by numeric value rather than as
        // text.
        rs.setComparator(3, ComparatorTool.getIntComparator());
        rs.setComparator(4, ComparatorTool.getIntComparator());
        jTable1.setRowSorter(rs);
        jTable1.getTableHeader().setReorderingAllowed(false);
        // Single selection keeps the content area and the failed list tied to exactly one event.
        jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Column widths are scaled the same way as the search field; at a factor of 1.5, column 0
        // gets 150 pixels, but here the product is truncated by the int cast instead of rounded
        // up.
        UIUtilities.setTableColumnPreferSize(jTable1, 0, (int)(100 * NazcaLAFTool.getScaleFact()));
        UIUtilities.setTableColumnPreferSize(jTable1, 1, (int)(150 * NazcaLAFTool.getScaleFact()));
        UIUtilities.setTableColumnPreferSize(jTable1, 2, (int)(130 * NazcaLAFTool.getScaleFact()));
        UIUtilities.setTableColumnPreferSize(jTable1, 3, (int)(80 * NazcaLAFTool.getScaleFact()));
        UIUtilities.setTableColumnPreferSize(jTable1, 4, (int)(150 * NazcaLAFTool.getScaleFact()));
    }
    
    private void initAgentAndListener() {
        getTagsAgent = new GetTemplateTagsAgent();
        // The listener fields are instance initialisers, so they are already set when the
        // constructor body reaches this point.
        getTagsAgent.addListener(getTagsAgentLis);
        
        getMsgSendEventsByPageAgent = new GetMsgSendEventsByPageAgent();
        getMsgSendEventsByPageAgent.addListener(getMsgSendEventsListener);
        
        getFailedMsgByEventAgent = new GetSendFailedMsgByEventAgent();
        getFailedMsgByEventAgent.addListener(getMsgSendFailedListener);
        
        // A new date range returns to page 1 so the fetch starts at the first page of the new
        // results.
        nDateRangePicker1.addDateRangePickerListener(new NDateRangePickerListener() {
            @Override
            public void onDateRangeSelected(Date startDate, Date endDate) {
                paginationPanel1.getPageSession().setCurPageNum(1);
                fetchStart();
            }
        });
        
        jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Skips the intermediate events of a drag, so only the final selection starts a
                // fetch.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                
                int idx = jTable1.getSelectedRow();
                // No row is selected, for example while the model is being cleared, so there is no
                // event to show.
                if (idx == -1) {
                    return;
                }
                
                // The row sorter can reorder rows, so the view index must be mapped to the model
                // index before reading data.
                idx = jTable1.convertRowIndexToModel(idx);
                MsgSendEvent data = (MsgSendEvent) historyEventModel.getData(idx);
                
                //显示短信内容
                memoLb.setText(data.getMsgContent());
                
                //查看发送失败的列表
                getFailedMsgByEventAgent.setArguments(data.getEventId());
                // Each selection starts a new request; the sequence check in
                // getMsgSendFailedListener discards replies for earlier selections.
                getFailedMsgByEventAgent.start();
            }
        });
        
        templateTagPanel1.addTemplateTagChangedListener(new TemplateTagChangedListener() {
            @Override
            public void onTemplateTagChanged(List<TemplateTag> tags) {
                // The checked tags become the new filter and the page is reset to 1 before
                // fetching.
                checkedTagIds = calSelectedTagIds(tags);
                paginationPanel1.getPageSession().setCurPageNum(1);
                fetchStart();
            }
        });
        
        // The initial load: events are fetched only after the tags arrive, from
        // getTagsAgentLis.onSucceeded.
        getTagsAgent.start();
    }
    
    /**
     * All filters are read fresh from the widgets on each call. The current page comes from the
     * pagination session; a filter change sets it back to 1 first, so its fetch starts from the
     * first page.
     */
    private void fetchStart() {
        // Surrounding spaces are dropped, so typing "  abc " searches for "abc".
        String keywords = searchTxFd.getText().trim();
        int curPageNum = paginationPanel1.getPageSession().getCurPageNum();
        int pageSize = paginationPanel1.getPageSession().getPageSize();
        
        Date startDate = nDateRangePicker1.getStartDate();
        Date endDate = nDateRangePicker1.getEndDate();
        // The tag list is passed as it stands, so it can be null, empty or a list of ids,
        // depending on how it was last set.
        getMsgSendEventsByPageAgent.setArguments(startDate, endDate, checkedTagIds, keywords, curPageNum, pageSize);
        getMsgSendEventsByPageAgent.start();
    }
    
    private List<String> calSelectedTagIds(List<TemplateTag> tags) {
        // A null or empty selection gives null, not an empty list.
        if(tags == null || tags.isEmpty()) {
            return null;
        }
     
        List<String> tagIds = new ArrayList<String>();
        // Null tags and tags with an empty id are skipped; for tags with ids "t1", empty, and a
        // null entry, the result is ["t1"].
        for(TemplateTag tag : tags) {
            if(tag == null) {
                continue;
            }
            if(StringUtil.isEmpty(tag.getTagId())) {
                continue;
            }
            
            tagIds.add(tag.getTagId());
        }
        
        return tagIds;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {

        // Some of the components built here are replaced or extended at runtime: jTable1's model
        // is swapped in initModel and nScrollablePanel1's layout in initUI.
        jPanel1 = new javax.swing.JPanel();
        jSplitPane2 = new javax.swing.JSplitPane();
        nScrollablePanel2 = new com.mitavio.ui.NScrollablePanel();
        jToolBar1 = new javax.swing.JToolBar();
        refreshBtn = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        nDateRangePicker1 = new com.mitavio.ui.NDateRangePicker();
        // The filler can grow up to 32767 pixels wide, which pushes the search field to the right
        // end of the toolbar.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        searchTxFd = new javax.swing.JTextField();
        centerCardPane = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        leftPane = new javax.swing.JPanel();
        templateTagPanel1 = new com.altarex.shop.client.ui.wechat.TemplateTagPanel();
        leftCardPane = new javax.swing.JPanel();
        listPane = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        paginationPanel1 = new com.mitavio.ui.pagination.PaginationPanel();
        generalMessagePanel2 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        nWaitingPanel2 = new com.mitavio.ui.NWaitingPanel();
        rightPane = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        nScrollablePanel1 = new com.mitavio.ui.NScrollablePanel();
        jPanel4 = new javax.swing.JPanel();
        memoLb = new javax.swing.JTextPane();
        jPanel2 = new javax.swing.JPanel();
        nWaitingPanel3 = new com.mitavio.ui.NWaitingPanel();
        generalMessagePanel3 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
        generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();

        jPanel1.setLayout(new java.awt.BorderLayout());

        jSplitPane2.setDividerLocation(200);
        jSplitPane2.setResizeWeight(0.1);

        javax.swing.GroupLayout nScrollablePanel2Layout = new javax.swing.GroupLayout(nScrollablePanel2);
        nScrollablePanel2.setLayout(nScrollablePanel2Layout);
        nScrollablePanel2Layout.setHorizontalGroup(
            nScrollablePanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 456, Short.MAX_VALUE)
        );
        nScrollablePanel2Layout.setVerticalGroup(
            nScrollablePanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 577, Short.MAX_VALUE)
        );

        setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        // The icon must exist on the classpath; if it is missing, getResource returns null and the
        // ImageIcon constructor fails while the panel is being built.
        refreshBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Refresh reloads the tags and then the events; see refreshBtnActionPerformed.
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

        jLabel1.setText(" 发送时间段：");
        jToolBar1.add(jLabel1);
        jToolBar1.add(nDateRangePicker1);
        jToolBar1.add(filler1);

        searchTxFd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // A text field fires its action on Enter, so a search runs only when Enter is
                // pressed.
                searchTxFdActionPerformed(evt);
            }
        });
        jToolBar1.add(searchTxFd);

        add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        centerCardPane.setLayout(new java.awt.CardLayout());

        // The list side gets 70% of any extra width; if the split pane grows by 100 pixels, the
        // left side gains 70 and the right side 30.
        jSplitPane1.setResizeWeight(0.7);

        leftPane.setMinimumSize(new java.awt.Dimension(10, 10));
        leftPane.setPreferredSize(new java.awt.Dimension(10, 10));
        leftPane.setLayout(new java.awt.BorderLayout());
        leftPane.add(templateTagPanel1, java.awt.BorderLayout.PAGE_START);

        leftCardPane.setLayout(new java.awt.CardLayout());

        listPane.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Placeholder only; initModel installs historyEventModel in its place.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(jTable1);

        listPane.add(jScrollPane1, java.awt.BorderLayout.CENTER);
        listPane.add(paginationPanel1, java.awt.BorderLayout.PAGE_END);

        // These card names are the strings leftCard.show uses in the listeners.
        leftCardPane.add(listPane, "CONTENT");

        javax.swing.GroupLayout generalMessagePanel2Layout = new javax.swing.GroupLayout(generalMessagePanel2);
        generalMessagePanel2.setLayout(generalMessagePanel2Layout);
        generalMessagePanel2Layout.setHorizontalGroup(
            generalMessagePanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 676, Short.MAX_VALUE)
        );
        generalMessagePanel2Layout.setVerticalGroup(
            generalMessagePanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 547, Short.MAX_VALUE)
        );

        leftCardPane.add(generalMessagePanel2, "EMPTY");
        leftCardPane.add(nWaitingPanel2, "WAIT");

        leftPane.add(leftCardPane, java.awt.BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(leftPane);

        rightPane.setMinimumSize(new java.awt.Dimension(10, 10));
        rightPane.setPreferredSize(new java.awt.Dimension(10, 10));
        rightPane.setLayout(new java.awt.CardLayout());

        jPanel5.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Without a horizontal scroll bar, the content is laid out at the viewport's width.
        jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // The message content is read-only and painted without its own background.
        memoLb.setEditable(false);
        memoLb.setOpaque(false);

        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(memoLb, javax.swing.GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(memoLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        jPanel2.setLayout(new java.awt.BorderLayout());

        javax.swing.GroupLayout nScrollablePanel1Layout = new javax.swing.GroupLayout(nScrollablePanel1);
        nScrollablePanel1.setLayout(nScrollablePanel1Layout);
        nScrollablePanel1Layout.setHorizontalGroup(
            nScrollablePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        nScrollablePanel1Layout.setVerticalGroup(
            nScrollablePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(nScrollablePanel1Layout.createSequentialGroup()
                .addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        jScrollPane2.setViewportView(nScrollablePanel1);

        jPanel5.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        // Right pane cards, used by rightCard.show in the two data listeners.
        rightPane.add(jPanel5, "CONTENT");
        rightPane.add(nWaitingPanel3, "WAIT");

        javax.swing.GroupLayout generalMessagePanel3Layout = new javax.swing.GroupLayout(generalMessagePanel3);
        generalMessagePanel3.setLayout(generalMessagePanel3Layout);
        generalMessagePanel3Layout.setHorizontalGroup(
            generalMessagePanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 120, Short.MAX_VALUE)
        );
        generalMessagePanel3Layout.setVerticalGroup(
            generalMessagePanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 577, Short.MAX_VALUE)
        );

        rightPane.add(generalMessagePanel3, "EMPTY");

        jSplitPane1.setRightComponent(rightPane);

        // Centre pane cards; only the tag load switches between them, showing WAIT while loading
        // or on error and CONTENT on success.
        centerCardPane.add(jSplitPane1, "CONTENT");
        centerCardPane.add(nWaitingPanel1, "WAIT");

        javax.swing.GroupLayout generalMessagePanel1Layout = new javax.swing.GroupLayout(generalMessagePanel1);
        generalMessagePanel1.setLayout(generalMessagePanel1Layout);
        generalMessagePanel1Layout.setHorizontalGroup(
            generalMessagePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 803, Short.MAX_VALUE)
        );
        generalMessagePanel1Layout.setVerticalGroup(
            generalMessagePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 579, Short.MAX_VALUE)
        );

        centerCardPane.add(generalMessagePanel1, "EMPTY");

        add(centerCardPane, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
        // Clears the tag filter to an empty list before reloading; the current page number stays
        // as it is, so the reload asks for the same page.
        checkedTagIds = new ArrayList<String>();
        getTagsAgent.start();
    }//GEN-LAST:event_refreshBtnActionPerformed

    private void searchTxFdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_searchTxFdActionPerformed
        // A new keyword starts from page 1, and focus returns to the field so the user can keep
        // typing.
        paginationPanel1.getPageSession().setCurPageNum(1);
        fetchStart();
        searchTxFd.requestFocus();
    }//GEN-LAST:event_searchTxFdActionPerformed
    
    /**
     * Sequence number of the latest tag request, written by onStarted and compared by both result
     * callbacks.
     */
    private long getTagsSeq = 0;
    /**
     * Handles the tag load that begins every full refresh; it drives all three panes because the
     * event list and failed messages depend on the tags.
     */
    private AgentListener<List<TemplateTag>> getTagsAgentLis = new AgentListener<List<TemplateTag>>() {
        @Override
        public void onStarted(long seq) {
            getTagsSeq = seq;
            // The controls are not re-enabled on success here; that happens when the events fetch
            // started in onSucceeded finishes, and only the failure path below re-enables them
            // directly.
            setCompEnable(false);
            
            nWaitingPanel1.setIndeterminate(true);
            nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
            centerCard.show("WAIT");
            
            nWaitingPanel2.setIndeterminate(true);
            nWaitingPanel2.showWaitingMode("数据加载中，请稍候...");
            leftCard.show("WAIT");
            
            nWaitingPanel3.setIndeterminate(true);
            nWaitingPanel3.showWaitingMode("数据加载中，请稍候...");
            rightCard.show("WAIT");
            
            failedMessagePanel.showWaiting();
        }

        @Override
        public void onSucceeded(List<TemplateTag> result, long seq) {
            // A reply from an earlier request is ignored so it cannot overwrite newer data.
            if(getTagsSeq != seq) {
                return;
            }
            
            templateTagPanel1.setTemplateTags(result);
            // Only the centre card leaves WAIT here; the left and right panes stay on WAIT until
            // the events fetch finishes.
            centerCard.show("CONTENT");
            
            // Chains the events fetch with the current filters and page, so the tags always load
            // before the events.
            fetchStart();
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if(getTagsSeq != seq) {
                return;
            }
            // On failure, the events fetch is never started, so the controls are re-enabled here
            // and the centre card stays on WAIT with the error shown in its waiting panel.
            setCompEnable(true);
            
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel1.setIndeterminate(false);
            centerCard.show("WAIT");
        }
    };
    
    /**
     * Sequence number of the latest events page request.
     */
    private long getMsgSendEventsSeq = 0;
    /**
     * Fills the table from a page result; an empty or missing page switches the left and right
     * panes to their EMPTY cards.
     */
    private AgentListener<PageResult<MsgSendEvent>> getMsgSendEventsListener = new AgentListener<PageResult<MsgSendEvent>>() {
        @Override
        public void onStarted(long seq) {
            getMsgSendEventsSeq = seq;
            setCompEnable(false);
            // Old content is cleared because the selection that showed it is about to disappear.
            memoLb.setText("");
            
            nWaitingPanel2.setIndeterminate(true);
            nWaitingPanel2.showWaitingMode("数据加载中，请稍候...");
            leftCard.show("WAIT");
            
            
            nWaitingPanel3.setIndeterminate(true);
            nWaitingPanel3.showWaitingMode("数据加载中，请稍候...");
            rightCard.show("WAIT");
            
            failedMessagePanel.showWaiting();
        }

        @Override
        public void onSucceeded(PageResult<MsgSendEvent> result, long seq) {
            if(getMsgSendEventsSeq != seq) {
                return;
            }
            
            // The model is cleared before either branch, so an empty result leaves no stale rows
            // behind.
            historyEventModel.clear();
            setCompEnable(true);
            
            // A null result, a null page list and an empty list are all treated as no history.
            if(result == null || result.getPageList() == null || result.getPageList().isEmpty()) {
                generalMessagePanel2.setText("暂无发送历史");
                generalMessagePanel2.showMessage();
                leftCard.show("EMPTY");
                
                generalMessagePanel3.setText("暂无发送历史");
                generalMessagePanel3.showMessage();
                rightCard.show("EMPTY");
                
                failedMessagePanel.showEmpty();
            } else {
                historyEventModel.setDatas(result.getPageList());
                // Selecting the first row fires the table's selection listener, which shows that
                // event's content and starts its failed-message fetch.
                jTable1.setRowSelectionInterval(0, 0);
                
                // The pagination panel is updated only when rows come back, from the server's
                // total count and page size.
                paginationPanel1.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
                
                leftCard.show("CONTENT");
                rightCard.show("CONTENT");
            }
            
            nWaitingPanel2.setIndeterminate(false);
            nWaitingPanel3.setIndeterminate(false);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if(getMsgSendEventsSeq != seq) {
                return;
            }
            
            // On failure, the controls are re-enabled and both panes stay on WAIT with the error
            // text, and the failed-message panel shows the same error.
            setCompEnable(true);
            
            nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel2.setIndeterminate(false);
            leftCard.show("WAIT");
            
            nWaitingPanel3.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel3.setIndeterminate(false);
            rightCard.show("WAIT");
            
            failedMessagePanel.showFailed(errMsg, errCode);
        }
    };
    
    /**
     * Sequence number of the latest failed-message request, one per selected event.
     */
    private long getFailedSeq = 0;
    /**
     * Loads the failed messages for the selected event; unlike the other two listeners, it never
     * disables the controls or changes the card panes.
     */
    private AgentListener<List<MsgWaitingPool>> getMsgSendFailedListener = new AgentListener<List<MsgWaitingPool>>() {
        @Override
        public void onStarted(long seq) {
            getFailedSeq = seq;
            // The sequence is recorded before any result can arrive, so a quick change of
            // selection drops the reply for the previous event.
            failedMessagePanel.showWaiting();
        }

        @Override
        public void onSucceeded(List<MsgWaitingPool> result, long seq) {
            if(getFailedSeq != seq) {
                return;
            }
            
            // Old rows are cleared first, so an empty result shows the empty state instead of the
            // previous event's failures.
            failedMessagePanel.modelDataClear();
            if(result == null || result.isEmpty()) {
                failedMessagePanel.showEmpty();
            } else {
                failedMessagePanel.setDatas(result);
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if(getFailedSeq != seq) {
                return;
            }
            
            // Only the failed-message panel shows this error; the table and the content stay as
            // they are.
            failedMessagePanel.showFailed(errMsg, errCode);
        }
    };
    
    /**
     * Toggles the refresh button, the date picker and the search field together; the loads turn
     * them off when they start and the event load turns them back on when it succeeds or fails.
     */
    private void setCompEnable(boolean flag) {
        refreshBtn.setEnabled(flag);
        nDateRangePicker1.setEnabled(flag);
        searchTxFd.setEnabled(flag);
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel centerCardPane;
    private javax.swing.Box.Filler filler1;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel2;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JSplitPane jSplitPane2;
    private javax.swing.JTable jTable1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JPanel leftCardPane;
    private javax.swing.JPanel leftPane;
    private javax.swing.JPanel listPane;
    private javax.swing.JTextPane memoLb;
    private com.mitavio.ui.NDateRangePicker nDateRangePicker1;
    private com.mitavio.ui.NScrollablePanel nScrollablePanel1;
    private com.mitavio.ui.NScrollablePanel nScrollablePanel2;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel2;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel3;
    private com.mitavio.ui.pagination.PaginationPanel paginationPanel1;
    private javax.swing.JButton refreshBtn;
    private javax.swing.JPanel rightPane;
    private javax.swing.JTextField searchTxFd;
    private com.altarex.shop.client.ui.wechat.TemplateTagPanel templateTagPanel1;
    // End of variables declaration//GEN-END:variables
}

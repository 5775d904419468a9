/*
 * Shows a list of job positions on the left and, for the selected position, paged commission
 * records in five tabs: service items, takeout products, member discount, member top-up and
 * groups. The constructor builds the widgets, sets icons and tips, creates the table models and
 * card wrappers, and then wires listeners and starts the asynchronous position load. Two fields
 * drive every later request: selectPosition and tabbedPaneIndex. Selecting a position, switching
 * tabs, paging, changing a filter combo or clicking refresh all feed the current tab's page
 * session and filters into one shared scale agent. That agent's listener then switches the current
 * tab's card among WAIT, FAIL, EMPTY and CONTENT. The batch-update buttons collect the checked
 * rows, or fall back to the selected row, and open dialogs. When a dialog returns a non-null
 * result, the tab is reloaded.
 */
package com.altarex.shop.client.ui.employee;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.PositionScaleTypeEnum;
import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.Position;
import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.ServerType;
import com.altarex.shop.client.agent.employee.DeletePositionAgent;
import com.altarex.shop.client.agent.employee.GetPositionInfoAgent;
import com.altarex.shop.client.agent.employee.GetPositionScaleByPageAndPositionIdAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.db.BasicCodesSyncer;
import com.altarex.shop.client.editor.TableCheckBoxCellEditor;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.model.employee.GroupScaleTableModel;
import com.altarex.shop.client.model.employee.InventoryScaleTableModel;
import com.altarex.shop.client.model.employee.MemberCardScaleTableModel;
import com.altarex.shop.client.model.employee.ServerScaleTableModel;
import com.altarex.shop.client.model.employee.SupplementScaleTableModel;
import com.altarex.shop.client.renderer.CheckableTableAlignmentRenderder;
import com.altarex.shop.client.renderer.CheckableTableCellRenderrer;
import com.altarex.shop.client.renderer.ProfessionTypeComBoxRenderer;
import com.altarex.shop.client.renderer.TableCheckBoxHeaderRenderer;
import com.altarex.shop.client.ui.NGroupItemPanel;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.TipsInfoTool;
import com.altarex.shop.common.consts.ModuleConst;
import com.altarex.shop.common.model.PositionScaleWrap;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableRowSorter;

/**
 * 岗位列表和岗位-提成管理面板
 */
public class PositionScaleMgmtPanel extends JPanel {

  /**
   * One agent serves all five tabs. Its listener picks the target table from tabbedPaneIndex at
   * callback time, so the tab showing when a result arrives decides which table receives the rows.
   * Each caller overwrites the arguments with setArguments before calling start.
   */
  private GetPositionScaleByPageAndPositionIdAgent scaleByPageAndPositionIdAgent = null;
  /**
   * Loads the full position list. It is started once at the end of initAgentAndListener and again
   * each time refBtn is clicked. Its results go to getPositionInfoAgentLis.
   */
  private GetPositionInfoAgent getPositionInfoAgent = null;
  /**
   * A new agent is built on every disable or enable click. The target RecordState (deleted or
   * normal) is passed as an argument, so the same agent class both disables and re-enables a
   * position.
   */
  private DeletePositionAgent deletePositionAgent = null;
  /**
   * Wraps the CardLayout of positionListPane. The show calls must use the card keys added in
   * initComponents exactly: "WAIT", "FAIL", "EMPTY" and "CONTENT".
   */
  private CardLayoutWrapper positionCardLayout = null;
  /**
   * Each of these five wrappers swaps one tab's body among the same four card keys. The scale
   * agent listener picks which wrapper to switch from tabbedPaneIndex.
   */
  private CardLayoutWrapper serverCardLayout = null;
  private CardLayoutWrapper productCardLayout = null;
  private CardLayoutWrapper activateCardLayout = null;
  private CardLayoutWrapper supplementCardLayout = null;
  private CardLayoutWrapper groupCardLayout = null;

  /**
   * One checkbox table model per tab. They are created by the initXxxTableComp methods during
   * initModel, so they stay null until then. initAgentAndListener adds check-count listeners to
   * them and therefore has to run afterwards.
   */
  private ServerScaleTableModel serverScaleTableModel = null;
  private InventoryScaleTableModel inventoryScaleTableModel = null;
  private MemberCardScaleTableModel activateCardScaleTableModel = null;
  private SupplementScaleTableModel supplementScaleTableModel = null;
  private GroupScaleTableModel groupScaleTableModel = null;
  /**
   * Each table has an editor and header renderer pair. The editor serves column 0 (the per-row
   * checkbox). The header renderer draws the select-all box. The check-count listeners call
   * stopCellEditing on the editor and set the header's ticked state to keep the two in step.
   */
  private TableCheckBoxCellEditor tableCheckBoxCellEditorForServerComp = null;
  private TableCheckBoxHeaderRenderer tableCheckBoxHeaderRendererForServerComp = null;
  private TableCheckBoxCellEditor tableCheckBoxCellEditorForProductComp = null;
  private TableCheckBoxHeaderRenderer tableCheckBoxHeaderRendererForProductComp = null;
  private TableCheckBoxCellEditor tableCheckBoxCellEditorForActivateCardComp = null;

  private TableCheckBoxHeaderRenderer tableCheckBoxHeaderRendererForActivateCardComp = null;
  private TableCheckBoxCellEditor tableCheckBoxCellEditorForSupplementComp = null;
  private TableCheckBoxHeaderRenderer tableCheckBoxHeaderRendererForSupplementComp = null;
  private TableCheckBoxCellEditor tableCheckBoxCellEditorForGroupComp = null;
  private TableCheckBoxHeaderRenderer tableCheckBoxHeaderRendererForGroupComp = null;

  // what item group has been selected
  // if has no item selected, it is null
  private Position selectPosition = null;

  // which tabbed-pane is showing:
  // 0: service item scale
  // 1: takeout product scale
  // 2: member discount scale
  // 3: member supplement scale
  // 4: group scale
  private int tabbedPaneIndex = 0;

  /**
   * Backs the profession filter on the service tab. Index 0 holds null, which means no profession
   * filter. When null is selected, the request sends null in place of an enum name.
   */
  private SimpleObjectListModel<ProfessionTypeEnum> professionModel =
      new SimpleObjectListModel<ProfessionTypeEnum>();
  /**
   * Serves the same role as professionModel, for the takeout product tab's profession filter.
   */
  private SimpleObjectListModel<ProfessionTypeEnum> professionModel1 =
      new SimpleObjectListModel<ProfessionTypeEnum>();
  /**
   * Looks up the service types and product types of a profession when a profession filter changes.
   */
  private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

  /**
   * Backs jComboBox2, the service-type filter. Entry 0 is always emptyServerType. The code of the
   * selected entry is sent as the server-type argument of each service-tab request.
   */
  private SimpleObjectListModel<ServerType> serverTypeModel =
      new SimpleObjectListModel<ServerType>();
  /**
   * Backs jComboBox3, the product-type filter. Entry 0 is always emptyproductType, and the code of
   * the selected entry is sent as the last request argument on the product tab.
   */
  private SimpleObjectListModel<ProductType> productTypeModel =
      new SimpleObjectListModel<ProductType>();
  /**
   * Each time the profession changes, this field is replaced by the helper's result, and the
   * placeholder is then inserted at index 0. So whatever the helper returns, index 0 is the
   * placeholder. An empty result leaves a one-entry list.
   */
  private List<ServerType> serverTypelList = new ArrayList<ServerType>();
  private List<ProductType> productTypelList = new ArrayList<ProductType>();
  /**
   * These placeholder entries get their display name in initModel, but no code is set on them
   * here. Choosing one therefore sends the code of a freshly constructed object.
   */
  private ProductType emptyproductType = new ProductType();
  private ServerType emptyServerType = new ServerType();



  private static final String EMPTY_STR = "全部";

  /**
   * listeners for tips
   */
  private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();

  /**
   * Table Center Renderer
   */
  private CheckableTableAlignmentRenderder centerRenderer = new CheckableTableAlignmentRenderder(
      SwingConstants.CENTER);

  /**
   * One right-aligned renderer instance is shared by the numeric columns of all five tables.
   * centerRenderer is likewise shared for the last column of each table.
   */
  private CheckableTableAlignmentRenderder rightRenderer = new CheckableTableAlignmentRenderder(
      SwingConstants.RIGHT);

  /**
   * Creates new form PositionScaleMgmtPanel
   */
  public PositionScaleMgmtPanel() {
    // Order matters. Every later step touches widgets made here. initModel creates the table
    // models that initAgentAndListener attaches listeners to. The position load starts only once
    // all listeners exist.
    initComponents();
    initUI();
    initModel();
    initAgentAndListener();
  }

  /**
   * Listeners are kept in registration order and called by fireOnKnownLbMouseClick. The same
   * listener added twice is called twice.
   */
  public void addTipsListener(SubModuleTipsCompListener lis) {
    tipsListenerList.add(lis);
  }

  /**
   * List.remove(Object) drops only the first matching registration.
   */
  public void removeTipsListener(SubModuleTipsCompListener lis) {
    tipsListenerList.remove(lis);
  }

  public void removeAllTipsListeners() {
    tipsListenerList.clear();
  }

  /**
   * initUI always hides the tips strip, so within this class it appears only when a caller invokes
   * this method.
   */
  public void showTips() {
    subModuleTipsComp1.setVisible(true);
  }

  /**
   * Iterates the ArrayList with an iterator. A listener that adds or removes tips listeners during
   * the callback would make the iterator throw ConcurrentModificationException.
   */
  private void fireOnKnownLbMouseClick() {
    for (SubModuleTipsCompListener lis : tipsListenerList) {
      lis.onKnownLbMouseClick();
    }
  }

  /**
   * Replaces the PNG icons set in initComponents with SVG icons, so this must run after
   * initComponents. It also sets up the tips strip.
   */
  private void initUI() {
    updBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("update.svg"));
    refBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
    addBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("add.svg"));

    refServerBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
    updServerScaleBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("update.svg"));

    refProductBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
    updProductScaleBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("update.svg"));

    refActivateCardBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
    updActivateCardScaleBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("update.svg"));

    refSupplementBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
    jButton1.setIcon(Jk2cloudResourceUtil.readNSvgIcon("add.svg"));
    updSupplementScaleBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("update.svg"));

    refGroupBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
    updGroupScaleBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("update.svg"));


    scaleInfoPane.setBorder(new NIconLabelBorder("提成列表"));
    // The update-position button stays hidden, although its action handler is still wired in
    // initComponents.
    updBtn.setVisible(false);

    // Makes the viewport non-opaque so the list panel's background colour shows behind the group
    // list.
    jScrollPane1.getViewport().setOpaque(false);
    jPanel1.setBackground(Jk2cloudShopTheme.nGroupListBgColor);
    positionGList.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);

    subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));

    subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor,
        Jk2cloudShopTheme.tipsRightBgColor);
    // Clicking the tips acknowledge label hides the strip and notifies outside listeners. It then
    // saves visible=false under this module's key.
    subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {
      @Override
      public void onKnownLbMouseClick() {
        subModuleTipsComp1.setVisible(false);
        fireOnKnownLbMouseClick();
        // save visible property
        PropertyUtils.saveVisible(ModuleConst.MOD_EMPLOYEE_MGMT_POSITION_SCALE, false);
      }
    });

    // Starts hidden whatever the saved property says; showTips is what reveals it.
    subModuleTipsComp1.setVisible(false);

    // The icon and text are both looked up by the same module key used when saving visibility.
    ImageIcon icon =
        TipsInfoTool.getTipsIcon(ModuleConst.MOD_EMPLOYEE_MGMT_POSITION_SCALE);
    subModuleTipsComp1.setImg(icon);

    String info =
        TipsInfoTool.getTipsStr(ModuleConst.MOD_EMPLOYEE_MGMT_POSITION_SCALE);
    subModuleTipsComp1.setInfos(info);

  }

  private void initModel() {

    // Builds null followed by every ProfessionTypeEnum constant. With an enum of three constants,
    // the list has four entries, and setSelectedIndex(0) selects the null "no filter" entry.
    List<ProfessionTypeEnum> pflist = new ArrayList<ProfessionTypeEnum>();
    pflist.add(0, null);
    pflist.addAll(Arrays.asList(ProfessionTypeEnum.values()));
    professionModel.setObjectList(pflist);
    professionCombox.setModel(professionModel);
    professionCombox.setRenderer(new ProfessionTypeComBoxRenderer());
    professionCombox.setSelectedIndex(0);

    // The product tab's profession combo is filled from the same pflist and also starts on the
    // null entry.
    professionModel1.setObjectList(pflist);
    professionCombox1.setModel(professionModel1);
    professionCombox1.setRenderer(new ProfessionTypeComBoxRenderer());
    professionCombox1.setSelectedIndex(0);

    emptyServerType.setName("全部");
    // Index 0 was just selected and holds null, so this branch does not run at startup. The
    // service-type list stays the empty field initializer and ends up holding only the
    // placeholder.
    if (professionModel.getSelectedItem() != null) {
      serverTypelList =
          helper.getServerTypeByProfession(professionModel.getSelectedItem());
    }
    // Inserting the placeholder at index 0 keeps setSelectedIndex(0) valid even when the helper
    // returns no types.
    serverTypelList.add(0, emptyServerType);
    serverTypeModel.setObjectList(serverTypelList);
    jComboBox2.setModel(serverTypeModel);
    jComboBox2.setSelectedIndex(0);

    emptyproductType.setName("全部");
    // Same startup path as the service types: with null selected, only the product placeholder
    // ends up in the list.
    if (professionModel1.getSelectedItem() != null) {
      productTypelList =
          helper.getProductTypeByProfession(professionModel1.getSelectedItem());
    }
    productTypelList.add(0, emptyproductType);
    productTypeModel.setObjectList(productTypelList);
    jComboBox3.setModel(productTypeModel);
    jComboBox3.setSelectedIndex(0);

    // The wrappers are created here because initComponents has already given these panes their
    // CardLayout and named cards.
    positionCardLayout = new CardLayoutWrapper(positionListPane);
    serverCardLayout = new CardLayoutWrapper(serverPane);
    productCardLayout = new CardLayoutWrapper(productPane);
    activateCardLayout = new CardLayoutWrapper(activateCardPane);
    supplementCardLayout = new CardLayoutWrapper(supplementPane);
    groupCardLayout = new CardLayoutWrapper(groupCardPane);
    // Each call creates a table model and its editor and header renderer. These must exist before
    // initAgentAndListener registers listeners on them.
    initServerTableComp();
    initProductTableComp();
    initActivateCardTableComp();
    initSupplementTableComp();
    initGroupTableComp();
  }

  private void initAgentAndListener() {
    getPositionInfoAgent = new GetPositionInfoAgent();
    getPositionInfoAgent.addListener(getPositionInfoAgentLis);
    // Starts the first position load. The listener is registered on the line before, so onStarted
    // is received and the WAIT card is shown.
    getPositionInfoAgent.start();

    // Not started here. The first scale request goes out after a position is selected, since every
    // request needs selectPosition's code.
    scaleByPageAndPositionIdAgent = new GetPositionScaleByPageAndPositionIdAgent();
    scaleByPageAndPositionIdAgent.addListener(scaleByPageAndPositionIdAgentLis);

    jTabbedPane.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        // Stored first because the scale agent listener reads this field to route the result to
        // the newly shown tab.
        tabbedPaneIndex = jTabbedPane.getSelectedIndex();
        // These defaults remain if the index is outside 0 to 4. getSelectedIndex returns -1 when
        // no tab is selected.
        int curPageNum = 0;
        int pageSize = 0;
        PositionScaleTypeEnum type = null;
        switch (tabbedPaneIndex) {
          // The case numbers follow the order of the addTab calls in initComponents. Switching to
          // tab 3, for example, reads the supplement page session and sends the supplement type.
          case 0: // server
            curPageNum = serverPaginationPane.getPageSession().getCurPageNum();
            pageSize = serverPaginationPane.getPageSession().getPageSize();
            type = PositionScaleTypeEnum.server;
            break;
          case 1: // inventory
            curPageNum = productPaginationPane.getPageSession().getCurPageNum();
            pageSize = productPaginationPane.getPageSession().getPageSize();
            type = PositionScaleTypeEnum.product;
            break;
          case 2: // activate card
            curPageNum = activateCardPaginationPane.getPageSession().getCurPageNum();
            pageSize = activateCardPaginationPane.getPageSession().getPageSize();
            type = PositionScaleTypeEnum.openActivateCard;
            break;
          case 3: // supplement
            curPageNum = supplementPaginationPane.getPageSession().getCurPageNum();
            pageSize = supplementPaginationPane.getPageSession().getPageSize();
            type = PositionScaleTypeEnum.supplement;
            break;
          case 4: // group
            curPageNum = groupPaginationPane.getPageSession().getCurPageNum();
            pageSize = groupPaginationPane.getPageSession().getPageSize();
            type = PositionScaleTypeEnum.discountGroup;
            break;
          default:
            break;
        }

        // No request while nothing is selected, for example before the first load or after an
        // empty load has cleared the selection.
        if (selectPosition != null) {
          // Only tabs 0 and 1 have filter combos. The profession goes as the enum name, or null
          // for the first entry. The service-type code goes in the sixth argument and the
          // product-type code in the seventh. The other three tabs send null for all three
          // filters.
          if (tabbedPaneIndex == 0) {
            scaleByPageAndPositionIdAgent.setArguments(curPageNum, pageSize, type,
                selectPosition.getCode(),
                professionModel.getSelectedItem() == null ? null
                    : professionModel.getSelectedItem().name(),
                serverTypeModel.getSelectedItem().getCode(), null);
          } else if (tabbedPaneIndex == 1) {
            scaleByPageAndPositionIdAgent
                .setArguments(curPageNum, pageSize, type, selectPosition.getCode(),
                    professionModel1.getSelectedItem() == null ? null
                        : professionModel1.getSelectedItem().name(),
                    null, productTypeModel.getSelectedItem().getCode());
          } else {
            scaleByPageAndPositionIdAgent.setArguments(curPageNum, pageSize, type,
                selectPosition.getCode(), null, null, null);
          }

          // start runs with whatever arguments were set last. The same agent is shared by all
          // triggers, so the latest setArguments call decides the request.
          scaleByPageAndPositionIdAgent.start();
        }
      }
    });

    // Every page change reuses the refresh handler through doClick. doClick goes through the
    // button model, so nothing fires while the refresh button is disabled, for example during a
    // load.
    serverPaginationPane.addPaginationListener(new PaginationListener() {
      @Override
      public void onPageChanged(TablePageSession tps) {
        refServerBtn.doClick();
      }
    });

    productPaginationPane.addPaginationListener(new PaginationListener() {
      @Override
      public void onPageChanged(TablePageSession tps) {
        refProductBtn.doClick();
      }
    });

    activateCardPaginationPane.addPaginationListener(new PaginationListener() {
      @Override
      public void onPageChanged(TablePageSession tps) {
        refActivateCardBtn.doClick();
      }
    });

    supplementPaginationPane.addPaginationListener(new PaginationListener() {
      @Override
      public void onPageChanged(TablePageSession tps) {
        refSupplementBtn.doClick();
      }
    });

    groupPaginationPane.addPaginationListener(new PaginationListener() {
      @Override
      public void onPageChanged(TablePageSession tps) {
        refGroupBtn.doClick();
      }
    });

    positionGList.addListSelectionListener(new NListSelectionListener() {
      @Override
      public void valueChanged(final NListSelectionEvent nlse) {
        // Acts only on the final, non-adjusting event. The work is deferred with invokeLater so
        // the list can finish updating its selection first.
        if (!nlse.isAdjusting()) {
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              CellItem<Position> item = (CellItem<Position>) nlse.getNewItem();
              Position position = item.getT();
              // The flag is a Boolean. Only an explicit false disables both the disable and enable
              // buttons; null is treated as allowed.
              if (position.getIsAllowDel() != null && position.getIsAllowDel() == false) {
                delBtn.setEnabled(false);
                jButton2.setEnabled(false);
              } else {
                delBtn.setEnabled(true);
                jButton2.setEnabled(true);
              }
              // The record state decides which button shows. A deleted position shows the enable
              // button (jButton2), and a normal one shows the disable button (delBtn). Any other
              // state leaves visibility as it was.
              if (position.getRecordState().equals(RecordState.deleted)) {
                jButton2.setVisible(true);
                delBtn.setVisible(false);
              } else if (position.getRecordState().equals(RecordState.normal)) {
                jButton2.setVisible(false);
                delBtn.setVisible(true);
              }
              if (position != null) {
                // Stored before the request is built, so later refresh, paging and filter events
                // use this same position.
                selectPosition = position;

                if (selectPosition != null) {

                  int curPageNum = 0;
                  int pageSize = 0;
                  PositionScaleTypeEnum type = null;

                  // Same tab-to-page-session mapping as the tab change listener. The request goes
                  // to whichever tab is currently showing.
                  switch (tabbedPaneIndex) {
                    case 0: // server
                      curPageNum = serverPaginationPane.getPageSession().getCurPageNum();
                      pageSize = serverPaginationPane.getPageSession().getPageSize();
                      type = PositionScaleTypeEnum.server;
                      break;
                    case 1: // inventory
                      curPageNum = productPaginationPane.getPageSession().getCurPageNum();
                      pageSize = productPaginationPane.getPageSession().getPageSize();
                      type = PositionScaleTypeEnum.product;
                      break;
                    case 2: // activate card
                      curPageNum = activateCardPaginationPane.getPageSession().getCurPageNum();
                      pageSize = activateCardPaginationPane.getPageSession().getPageSize();
                      type = PositionScaleTypeEnum.openActivateCard;
                      break;
                    case 3: // supplement
                      curPageNum = supplementPaginationPane.getPageSession().getCurPageNum();
                      pageSize = supplementPaginationPane.getPageSession().getPageSize();
                      type = PositionScaleTypeEnum.supplement;
                      break;
                    case 4: // group
                      curPageNum = groupPaginationPane.getPageSession().getCurPageNum();
                      pageSize = groupPaginationPane.getPageSession().getPageSize();
                      type = PositionScaleTypeEnum.discountGroup;
                      break;
                    default:
                      break;
                  }

                  // Same argument layout as in the tab listener: filters only for tabs 0 and 1,
                  // and null filters elsewhere.
                  if (tabbedPaneIndex == 0) {
                    scaleByPageAndPositionIdAgent.setArguments(curPageNum, pageSize, type,
                        selectPosition.getCode(),
                        professionModel.getSelectedItem() == null ? null
                            : professionModel.getSelectedItem().name(),
                        serverTypeModel.getSelectedItem().getCode(), null);
                  } else if (tabbedPaneIndex == 1) {
                    scaleByPageAndPositionIdAgent.setArguments(curPageNum, pageSize, type,
                        selectPosition.getCode(),
                        professionModel1.getSelectedItem() == null ? null
                            : professionModel1.getSelectedItem().name(),
                        null, productTypeModel.getSelectedItem().getCode());
                  } else {
                    scaleByPageAndPositionIdAgent.setArguments(curPageNum, pageSize, type,
                        selectPosition.getCode(), null, null, null);
                  }

                  scaleByPageAndPositionIdAgent.start();
                }
              }
            }
          });
        }
      }
    });

    professionCombox.addItemListener(new ItemListener() {

      @Override
      public void itemStateChanged(ItemEvent e) {
        // Rebuilds the service-type choices for the new profession. Choosing the null profession
        // leaves only the placeholder. The type combo is reset to index 0 and the service tab is
        // reloaded.
        serverTypeModel.clear();
        serverTypelList.clear();
        if (professionModel.getSelectedItem() != null) {
          serverTypelList =
              helper.getServerTypeByProfession(professionModel
                  .getSelectedItem());
        }
        serverTypelList.add(0, emptyServerType);
        serverTypeModel.setObjectList(serverTypelList);
        jComboBox2.setModel(serverTypeModel);
        jComboBox2.setSelectedIndex(0);
        refServerBtn.doClick();
      }
    });

    jComboBox2.addItemListener(new ItemListener() {

      @Override
      public void itemStateChanged(ItemEvent e) {
        // Reacts only to SELECTED. A single choice also delivers a DESELECTED event, so this gives
        // one refresh per change.
        if (ItemEvent.SELECTED == e.getStateChange()) {
          refServerBtn.doClick();
        }

      }
    });

    professionCombox1.addItemListener(new ItemListener() {

      @Override
      public void itemStateChanged(ItemEvent e) {
        // Mirrors the service-tab handler for products: reloads product types for the chosen
        // profession, resets to the placeholder and refreshes the product tab.
        productTypeModel.clear();
        productTypelList.clear();
        if (professionModel1.getSelectedItem() != null) {
          productTypelList =
              helper.getProductTypeByProfession(professionModel1
                  .getSelectedItem());
        }
        productTypelList.add(0, emptyproductType);
        productTypeModel.setObjectList(productTypelList);
        jComboBox3.setModel(productTypeModel);
        jComboBox3.setSelectedIndex(0);
        refProductBtn.doClick();
      }
    });

    jComboBox3.addItemListener(new ItemListener() {

      @Override
      public void itemStateChanged(ItemEvent e) {
        // As with jComboBox2, only the SELECTED half of a change triggers a product refresh.
        if (ItemEvent.SELECTED == e.getStateChange()) {
          refProductBtn.doClick();
        }

      }
    });

    serverScaleTableModel.addListener(new CheckBoxTableCheckListener() {
      @Override
      public void checkStateChanged(boolean checked) {}

      @Override
      public void checkedCountChanged(int count) {


        // When every row on the page is checked, the header box is ticked. With 10 rows and 10
        // checked, it ticks. A page with 0 rows fails the count > 0 test and goes to the else
        // branch.
        if (count == serverScaleTableModel.getRowCount() && count > 0) {
          tableCheckBoxCellEditorForServerComp.stopCellEditing();
          tableCheckBoxHeaderRendererForServerComp.setSelected(true);
          PositionScaleMgmtPanel.this.revalidate();
          PositionScaleMgmtPanel.this.repaint();
        } else {
          // The checked items are copied before the header is unticked and then ticked again by
          // model row. If unticking reaches the header's item listener, which writes the box state
          // into column 0 of every row, the user's individual checks still survive. With 10 rows
          // and one unchecked, the other 9 are written back as true.
          List<CheckableItem<PositionScaleWrap>> checkedDataList =
              new ArrayList<CheckableItem<PositionScaleWrap>>();
          checkedDataList.addAll(serverScaleTableModel.getCheckedItemList());
          tableCheckBoxHeaderRendererForServerComp.setSelected(false);
          List<Integer> list = new ArrayList<Integer>();
          for (CheckableItem<PositionScaleWrap> item : checkedDataList) {
            list.add(serverScaleTableModel.getDataRow(item));
          }

          for (int idx : list) {
            serverScaleTableModel.setValueAt(true, idx, 0);
          }
          PositionScaleMgmtPanel.this.revalidate();
          PositionScaleMgmtPanel.this.repaint();
        }

      }
    });

    inventoryScaleTableModel.addListener(new CheckBoxTableCheckListener() {
      @Override
      public void checkStateChanged(boolean checked) {}

      @Override
      public void checkedCountChanged(int count) {

        // Same rule as the service table, applied to the product table and its header box.
        if (count == inventoryScaleTableModel.getRowCount() && count > 0) {
          tableCheckBoxCellEditorForProductComp.stopCellEditing();
          tableCheckBoxHeaderRendererForProductComp.setSelected(true);
          PositionScaleMgmtPanel.this.revalidate();
          PositionScaleMgmtPanel.this.repaint();
        } else {
          // Captures the checked product rows before unticking the header, then rewrites them as
          // checked by their model row index.
          List<CheckableItem<PositionScaleWrap>> checkedDataList =
              new ArrayList<CheckableItem<PositionScaleWrap>>();
          checkedDataList.addAll(inventoryScaleTableModel.getCheckedItemList());
          tableCheckBoxHeaderRendererForProductComp.setSelected(false);
          List<Integer> list = new ArrayList<Integer>();
          for (CheckableItem<PositionScaleWrap> item : checkedDataList) {
            list.add(inventoryScaleTableModel.getDataRow(item));
          }

          for (int idx : list) {
            inventoryScaleTableModel.setValueAt(true, idx, 0);
          }

          PositionScaleMgmtPanel.this.revalidate();
          PositionScaleMgmtPanel.this.repaint();
        }

      }
    });

    activateCardScaleTableModel.addListener(new CheckBoxTableCheckListener() {
      @Override
      public void checkStateChanged(boolean checked) {}

      @Override
      public void checkedCountChanged(int count) {


        // Same all-checked rule for the member discount table: count must equal the row count and
        // be above zero.
        if (count == activateCardScaleTableModel.getRowCount() && count > 0) {
          tableCheckBoxCellEditorForActivateCardComp.stopCellEditing();
          tableCheckBoxHeaderRendererForActivateCardComp.setSelected(true);
          PositionScaleMgmtPanel.this.revalidate();
          PositionScaleMgmtPanel.this.repaint();
        } else {
          // Preserves the member discount table's individual checks across unticking the header.
          List<CheckableItem<PositionScaleWrap>> checkedDataList =
              new ArrayList<CheckableItem<PositionScaleWrap>>();
          checkedDataList.addAll(activateCardScaleTableModel.getCheckedItemList());
          tableCheckBoxHeaderRendererForActivateCardComp.setSelected(false);
          List<Integer> list = new ArrayList<Integer>();
          for (CheckableItem<PositionScaleWrap> item : checkedDataList) {
            list.add(activateCardScaleTableModel.getDataRow(item));
          }

          for (int idx : list) {
            activateCardScaleTableModel.setValueAt(true, idx, 0);
          }
          PositionScaleMgmtPanel.this.revalidate();
          PositionScaleMgmtPanel.this.repaint();
        }

      }
    });

    supplementScaleTableModel.addListener(new CheckBoxTableCheckListener() {
      @Override
      public void checkStateChanged(boolean checked) {}

      @Override
      public void checkedCountChanged(int count) {


        // Same all-checked rule for the top-up table.
        if (count == supplementScaleTableModel.getRowCount() && count > 0) {
          tableCheckBoxCellEditorForSupplementComp.stopCellEditing();
          tableCheckBoxHeaderRendererForSupplementComp.setSelected(true);
          PositionScaleMgmtPanel.this.revalidate();
          PositionScaleMgmtPanel.this.repaint();
        } else {
          // Preserves the top-up table's individual checks across unticking the header.
          List<CheckableItem<PositionScaleWrap>> checkedDataList =
              new ArrayList<CheckableItem<PositionScaleWrap>>();
          checkedDataList.addAll(supplementScaleTableModel.getCheckedItemList());
          tableCheckBoxHeaderRendererForSupplementComp.setSelected(false);
          List<Integer> list = new ArrayList<Integer>();
          for (CheckableItem<PositionScaleWrap> item : checkedDataList) {
            list.add(supplementScaleTableModel.getDataRow(item));
          }

          for (int idx : list) {
            supplementScaleTableModel.setValueAt(true, idx, 0);
          }
          PositionScaleMgmtPanel.this.revalidate();
          PositionScaleMgmtPanel.this.repaint();
        }

      }
    });

    groupScaleTableModel.addListener(new CheckBoxTableCheckListener() {
      @Override
      public void checkStateChanged(boolean checked) {}

      @Override
      public void checkedCountChanged(int count) {


        // Same all-checked rule for the group table.
        if (count == groupScaleTableModel.getRowCount() && count > 0) {
          tableCheckBoxCellEditorForGroupComp.stopCellEditing();
          tableCheckBoxHeaderRendererForGroupComp.setSelected(true);
          PositionScaleMgmtPanel.this.revalidate();
          PositionScaleMgmtPanel.this.repaint();
        } else {
          // Preserves the group table's individual checks across unticking the header.
          List<CheckableItem<PositionScaleWrap>> checkedDataList =
              new ArrayList<CheckableItem<PositionScaleWrap>>();
          checkedDataList.addAll(groupScaleTableModel.getCheckedItemList());
          tableCheckBoxHeaderRendererForGroupComp.setSelected(false);
          List<Integer> list = new ArrayList<Integer>();
          for (CheckableItem<PositionScaleWrap> item : checkedDataList) {
            list.add(groupScaleTableModel.getDataRow(item));
          }

          for (int idx : list) {
            groupScaleTableModel.setValueAt(true, idx, 0);
          }
          PositionScaleMgmtPanel.this.revalidate();
          PositionScaleMgmtPanel.this.repaint();
        }

      }
    });
  }

  private void initServerTableComp() {
    // Replaces the placeholder model from initComponents. Column indexes below refer to this
    // model's layout.
    serverScaleTableModel = new ServerScaleTableModel();
    serverTableComp.setModel(serverScaleTableModel);

    // generate a row sorter and set it
    TableRowSorter rs =
        UIUtilities.generateAndSetTriStateRowSorter(serverTableComp, serverScaleTableModel);
    serverTableComp.setRowSorter(rs);
    // Column 0 holds the checkboxes and is excluded from sorting. Columns 2 and 3 use the
    // comparator from getDoubleComparator in place of the sorter's default.
    rs.setSortable(0, false);
    rs.setComparator(2, ComparatorTool.getDoubleComparator());
    rs.setComparator(3, ComparatorTool.getDoubleComparator());

    // The default renderer covers Object columns. The column-specific renderers set next take
    // precedence for their columns, because JTable checks a column's own renderer first.
    serverTableComp.setDefaultRenderer(Object.class, new CheckableTableCellRenderrer());
    tableCheckBoxCellEditorForServerComp = new TableCheckBoxCellEditor();

    // set the check box renderer and editor
    serverTableComp.getColumnModel().getColumn(0).setCellRenderer(new TableCheckBoxCellEditor());
    serverTableComp.getColumnModel().getColumn(0).setCellEditor(tableCheckBoxCellEditorForServerComp);

    serverTableComp.getColumnModel().getColumn(2).setCellRenderer(rightRenderer);
    serverTableComp.getColumnModel().getColumn(3).setCellRenderer(rightRenderer);
    serverTableComp.getColumnModel().getColumn(5).setCellRenderer(centerRenderer);

    // set column size
    UIUtilities.setTableColumnFixedSize(serverTableComp, 0,
        (int) (24 * NazcaLAFTool.getScaleFact()));
    UIUtilities.setTableColumnPreferSize(serverTableComp, 1,
        (int) (300 * NazcaLAFTool.getScaleFact()));
    UIUtilities.setTableColumnPreferSize(serverTableComp, 4,
        (int) (300 * NazcaLAFTool.getScaleFact()));
    UIUtilities.setTableColumnPreferSize(serverTableComp, 5,
        (int) (130 * NazcaLAFTool.getScaleFact()));

    // Blocks column dragging so the checkbox column stays first, where the fixed width and header
    // renderer were attached.
    serverTableComp.getTableHeader().setReorderingAllowed(false);

    // set header check box change listener
    tableCheckBoxHeaderRendererForServerComp =
        new TableCheckBoxHeaderRenderer(new ItemListener() {
          @Override
          public void itemStateChanged(ItemEvent e) {
            // stop editing
            tableCheckBoxCellEditorForServerComp.stopCellEditing();

            // get the source of the check-box item
            Object source = e.getSource();
            if (!(source instanceof AbstractButton)) {
              return;
            }

            // get item's check state
            boolean checked = e.getStateChange() == ItemEvent.SELECTED;

            for (int i = 0; i < serverScaleTableModel.getRowCount(); i++) {
              serverScaleTableModel.setValueAt(checked, i, 0);
            }

          }
        }, serverTableComp);

    // set the check-box header renderer
    serverTableComp.getColumnModel().getColumn(0)
        .setHeaderRenderer(tableCheckBoxHeaderRendererForServerComp);
  }

  private void initProductTableComp() {
    // Product table layout: numeric columns 3 and 4 are right-aligned and sorted with the double
    // comparator, and column 6 is centered.
    inventoryScaleTableModel = new InventoryScaleTableModel();
    productTableComp.setModel(inventoryScaleTableModel);

    // generate a row sorter and set it
    TableRowSorter rs =
        UIUtilities.generateAndSetTriStateRowSorter(productTableComp, inventoryScaleTableModel);
    productTableComp.setRowSorter(rs);
    rs.setSortable(0, false);
    rs.setComparator(3, ComparatorTool.getDoubleComparator());
    rs.setComparator(4, ComparatorTool.getDoubleComparator());

    tableCheckBoxCellEditorForProductComp = new TableCheckBoxCellEditor();

    // set the check box renderer and editor
    productTableComp.getColumnModel().getColumn(0).setCellRenderer(new TableCheckBoxCellEditor());
    productTableComp.getColumnModel().getColumn(0)
        .setCellEditor(tableCheckBoxCellEditorForProductComp);

    productTableComp.getColumnModel().getColumn(3).setCellRenderer(rightRenderer);
    productTableComp.getColumnModel().getColumn(4).setCellRenderer(rightRenderer);
    productTableComp.getColumnModel().getColumn(6).setCellRenderer(centerRenderer);

    // Set after the column renderers. The order makes no difference, because a column's own
    // renderer takes precedence over the default.
    productTableComp.setDefaultRenderer(Object.class, new CheckableTableCellRenderrer());

    // set column size
    UIUtilities.setTableColumnFixedSize(productTableComp, 0,
        (int) (24 * NazcaLAFTool.getScaleFact()));
    UIUtilities.setTableColumnPreferSize(productTableComp, 1,
        (int) (300 * NazcaLAFTool.getScaleFact()));
    UIUtilities.setTableColumnPreferSize(productTableComp, 2,
        (int) (130 * NazcaLAFTool.getScaleFact()));
    UIUtilities.setTableColumnPreferSize(productTableComp, 5,
        (int) (300 * NazcaLAFTool.getScaleFact()));
    UIUtilities.setTableColumnPreferSize(productTableComp, 6,
        (int) (130 * NazcaLAFTool.getScaleFact()));

    productTableComp.getTableHeader().setReorderingAllowed(false);

    // set header check box change listener
    tableCheckBoxHeaderRendererForProductComp =
        new TableCheckBoxHeaderRenderer(new ItemListener() {
          @Override
          public void itemStateChanged(ItemEvent e) {
            // stop editing
            tableCheckBoxCellEditorForProductComp.stopCellEditing();

            // get the source of the check-box item
            Object source = e.getSource();
            if (!(source instanceof AbstractButton)) {
              return;
            }

            // get item's check state
            boolean checked = e.getStateChange() == ItemEvent.SELECTED;

            for (int i = 0; i < inventoryScaleTableModel.getRowCount(); i++) {
              inventoryScaleTableModel.setValueAt(checked, i, 0);
            }

          }
        }, productTableComp);

    productTableComp.getColumnModel().getColumn(0)
        .setHeaderRenderer(tableCheckBoxHeaderRendererForProductComp);
  }

  private void initActivateCardTableComp() {
    // Member discount layout: a single numeric column at 2, and a centered column at 4.
    activateCardScaleTableModel = new MemberCardScaleTableModel();
    activateCardComp.setModel(activateCardScaleTableModel);

    // generate a row sorter and set it
    TableRowSorter rs =
        UIUtilities.generateAndSetTriStateRowSorter(activateCardComp, activateCardScaleTableModel);
    activateCardComp.setRowSorter(rs);
    rs.setSortable(0, false);
    rs.setComparator(2, ComparatorTool.getDoubleComparator());
    tableCheckBoxCellEditorForActivateCardComp = new TableCheckBoxCellEditor();

    // set the check box renderer and editor
    activateCardComp.getColumnModel().getColumn(0).setCellRenderer(new TableCheckBoxCellEditor());
    activateCardComp.getColumnModel().getColumn(0)
        .setCellEditor(tableCheckBoxCellEditorForActivateCardComp);

    activateCardComp.getColumnModel().getColumn(2).setCellRenderer(rightRenderer);
    activateCardComp.getColumnModel().getColumn(4).setCellRenderer(centerRenderer);

    activateCardComp.setDefaultRenderer(Object.class, new CheckableTableCellRenderrer());

    // set column size
    UIUtilities.setTableColumnFixedSize(activateCardComp, 0,
        (int) (24 * NazcaLAFTool.getScaleFact()));
    UIUtilities.setTableColumnPreferSize(activateCardComp, 1,
        (int) (300 * NazcaLAFTool.getScaleFact()));
    UIUtilities.setTableColumnPreferSize(activateCardComp, 3,
        (int) (300 * NazcaLAFTool.getScaleFact()));
    UIUtilities.setTableColumnPreferSize(activateCardComp, 4,
        (int) (130 * NazcaLAFTool.getScaleFact()));

    activateCardComp.getTableHeader().setReorderingAllowed(false);

    // set header check box change listener
    tableCheckBoxHeaderRendererForActivateCardComp =
        new TableCheckBoxHeaderRenderer(new ItemListener() {
          @Override
          public void itemStateChanged(ItemEvent e) {
            // stop editing
            tableCheckBoxCellEditorForActivateCardComp.stopCellEditing();

            // get the source of the check-box item
            Object source = e.getSource();
            if (!(source instanceof AbstractButton)) {
              return;
            }

            // get item's check state
            boolean checked = e.getStateChange() == ItemEvent.SELECTED;

            for (int i = 0; i < activateCardScaleTableModel.getRowCount(); i++) {

              activateCardScaleTableModel.setValueAt(checked, i, 0);
            }

          }
        }, activateCardComp);

    activateCardComp.getColumnModel().getColumn(0)
        .setHeaderRenderer(tableCheckBoxHeaderRendererForActivateCardComp);
  }

  private void initSupplementTableComp() {
    // Top-up layout: column 1 is numeric and right-aligned, and column 3 is centered. Column 2
    // gets the wide preferred width.
    supplementScaleTableModel = new SupplementScaleTableModel();
    supplementComp.setModel(supplementScaleTableModel);

    // generate a row sorter and set it
    TableRowSorter rs =
        UIUtilities.generateAndSetTriStateRowSorter(supplementComp, supplementScaleTableModel);
    supplementComp.setRowSorter(rs);
    rs.setSortable(0, false);
    rs.setComparator(1, ComparatorTool.getDoubleComparator());

    tableCheckBoxCellEditorForSupplementComp = new TableCheckBoxCellEditor();

    // set the check box renderer and editor
    supplementComp.getColumnModel().getColumn(0).setCellRenderer(new TableCheckBoxCellEditor());
    supplementComp.getColumnModel().getColumn(0)
        .setCellEditor(tableCheckBoxCellEditorForSupplementComp);

    supplementComp.getColumnModel().getColumn(1).setCellRenderer(rightRenderer);
    supplementComp.getColumnModel().getColumn(3).setCellRenderer(centerRenderer);

    supplementComp.setDefaultRenderer(Object.class, new CheckableTableCellRenderrer());


    supplementComp.getTableHeader().setReorderingAllowed(false);

    // set column size
    UIUtilities.setTableColumnFixedSize(supplementComp, 0,
        (int) (24 * NazcaLAFTool.getScaleFact()));
    UIUtilities.setTableColumnPreferSize(supplementComp, 2,
        (int) (300 * NazcaLAFTool.getScaleFact()));
    UIUtilities.setTableColumnPreferSize(supplementComp, 3,
        (int) (130 * NazcaLAFTool.getScaleFact()));

    // set header check box change listener
    tableCheckBoxHeaderRendererForSupplementComp =
        new TableCheckBoxHeaderRenderer(new ItemListener() {
          @Override
          public void itemStateChanged(ItemEvent e) {
            // stop editing
            tableCheckBoxCellEditorForSupplementComp.stopCellEditing();

            // get the source of the check-box item
            Object source = e.getSource();
            if (!(source instanceof AbstractButton)) {
              return;
            }

            // get item's check state
            boolean checked = e.getStateChange() == ItemEvent.SELECTED;

            for (int i = 0; i < supplementScaleTableModel.getRowCount(); i++) {
              supplementScaleTableModel.setValueAt(checked, i, 0);
            }

          }
        }, supplementComp);

    supplementComp.getColumnModel().getColumn(0)
        .setHeaderRenderer(tableCheckBoxHeaderRendererForSupplementComp);
  }

  private void initGroupTableComp() {
    // Group layout: columns 2 and 3 are sorted with the double comparator but keep the default
    // renderer. Column 5 is centered.
    groupScaleTableModel = new GroupScaleTableModel();
    groupTableComp.setModel(groupScaleTableModel);

    // generate a row sorter and set it
    TableRowSorter rs =
        UIUtilities.generateAndSetTriStateRowSorter(groupTableComp, groupScaleTableModel);
    groupTableComp.setRowSorter(rs);
    rs.setSortable(0, false);
    rs.setComparator(2, ComparatorTool.getDoubleComparator());
    rs.setComparator(3, ComparatorTool.getDoubleComparator());
    tableCheckBoxCellEditorForGroupComp = new TableCheckBoxCellEditor();

    // set the check box renderer and editor
    groupTableComp.getColumnModel().getColumn(0).setCellRenderer(new TableCheckBoxCellEditor());
    groupTableComp.getColumnModel().getColumn(0).setCellEditor(tableCheckBoxCellEditorForGroupComp);

    groupTableComp.getColumnModel().getColumn(5).setCellRenderer(centerRenderer);

    groupTableComp.setDefaultRenderer(Object.class, new CheckableTableCellRenderrer());

    groupTableComp.getTableHeader().setReorderingAllowed(false);

    // set column size
    UIUtilities.setTableColumnFixedSize(groupTableComp, 0, (int) (24 * NazcaLAFTool.getScaleFact()));
    UIUtilities.setTableColumnPreferSize(groupTableComp, 4,
        (int) (300 * NazcaLAFTool.getScaleFact()));
    UIUtilities.setTableColumnPreferSize(groupTableComp, 5,
        (int) (130 * NazcaLAFTool.getScaleFact()));

    // set header check box change listener
    tableCheckBoxHeaderRendererForGroupComp = new TableCheckBoxHeaderRenderer(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        // stop editing
        tableCheckBoxCellEditorForGroupComp.stopCellEditing();

        // get the source of the check-box item
        Object source = e.getSource();
        if (!(source instanceof AbstractButton)) {
          return;
        }

        // get item's check state
        boolean checked = e.getStateChange() == ItemEvent.SELECTED;

        for (int i = 0; i < groupScaleTableModel.getRowCount(); i++) {
          groupScaleTableModel.setValueAt(checked, i, 0);
        }

      }
    }, groupTableComp);

    groupTableComp.getColumnModel().getColumn(0)
        .setHeaderRenderer(tableCheckBoxHeaderRendererForGroupComp);
  }

  /**
   * Initializes the components of the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">
  private void initComponents() {

    // The combo models and table models given to widgets in this method are placeholders.
    // initModel and the initXxxTableComp methods replace them.
    delBtn = new javax.swing.JButton();
    jButton2 = new javax.swing.JButton();
    updBtn = new javax.swing.JButton();
    filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0),
        new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
    filler2 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0),
        new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
    mainPane = new javax.swing.JPanel();
    jSplitPane = new javax.swing.JSplitPane();
    positionMainPane = new javax.swing.JPanel();
    jToolBar1 = new javax.swing.JToolBar();
    nTitle1 = new com.mitavio.ui.NTitle();
    refBtn = new javax.swing.JButton();
    addBtn = new javax.swing.JButton();
    positionListPane = new javax.swing.JPanel();
    positionWaitingPane = new com.mitavio.ui.WaitingPanel();
    positionFailedInfoPane = new com.mitavio.ui.FailedInfoPanel();
    positionEmptyPanel = new com.altarex.shop.client.ui.GeneralMessagePanel();
    jPanel1 = new javax.swing.JPanel();
    jScrollPane1 = new javax.swing.JScrollPane();
    positionGList = new com.mitavio.ui.NGroupList();
    scaleInfoPane = new javax.swing.JPanel();
    jTabbedPane = new javax.swing.JTabbedPane();
    serverMainPane = new javax.swing.JPanel();
    jToolBar2 = new javax.swing.JToolBar();
    refServerBtn = new javax.swing.JButton();
    updServerScaleBtn = new javax.swing.JButton();
    jLabel1 = new javax.swing.JLabel();
    professionCombox = new javax.swing.JComboBox<>();
    jLabel2 = new javax.swing.JLabel();
    jComboBox2 = new javax.swing.JComboBox<>();
    serverPane = new javax.swing.JPanel();
    serverCompPane = new javax.swing.JPanel();
    serverPaginationPane = new com.mitavio.ui.pagination.PaginationPanel();
    jScrollPane2 = new javax.swing.JScrollPane();
    serverTableComp = new javax.swing.JTable();
    serverFailedInfoPane = new com.mitavio.ui.FailedInfoPanel();
    serverWaitingPane = new com.mitavio.ui.WaitingPanel();
    serverEmptyPanel = new com.altarex.shop.client.ui.GeneralMessagePanel();
    productMainPane = new javax.swing.JPanel();
    jToolBar3 = new javax.swing.JToolBar();
    refProductBtn = new javax.swing.JButton();
    updProductScaleBtn = new javax.swing.JButton();
    jLabel3 = new javax.swing.JLabel();
    professionCombox1 = new javax.swing.JComboBox<>();
    jLabel4 = new javax.swing.JLabel();
    jComboBox3 = new javax.swing.JComboBox<>();
    productPane = new javax.swing.JPanel();
    productCompPane = new javax.swing.JPanel();
    jScrollPane3 = new javax.swing.JScrollPane();
    productTableComp = new javax.swing.JTable();
    productPaginationPane = new com.mitavio.ui.pagination.PaginationPanel();
    productFailedInfoPane = new com.mitavio.ui.FailedInfoPanel();
    productWaitingPane = new com.mitavio.ui.WaitingPanel();
    productEmptyPanel = new com.altarex.shop.client.ui.GeneralMessagePanel();
    activateCardMainPane = new javax.swing.JPanel();
    jToolBar4 = new javax.swing.JToolBar();
    refActivateCardBtn = new javax.swing.JButton();
    updActivateCardScaleBtn = new javax.swing.JButton();
    activateCardPane = new javax.swing.JPanel();
    activateCardCompPane = new javax.swing.JPanel();
    jScrollPane4 = new javax.swing.JScrollPane();
    activateCardComp = new javax.swing.JTable();
    activateCardPaginationPane = new com.mitavio.ui.pagination.PaginationPanel();
    activateCardFailedInfoPane = new com.mitavio.ui.FailedInfoPanel();
    activateCardWaitingPane = new com.mitavio.ui.WaitingPanel();
    activateEmptyPanel = new com.altarex.shop.client.ui.GeneralMessagePanel();
    supplementMainPane = new javax.swing.JPanel();
    jToolBar5 = new javax.swing.JToolBar();
    refSupplementBtn = new javax.swing.JButton();
    jButton1 = new javax.swing.JButton();
    updSupplementScaleBtn = new javax.swing.JButton();
    supplementPane = new javax.swing.JPanel();
    supplementCompPane = new javax.swing.JPanel();
    jScrollPane5 = new javax.swing.JScrollPane();
    supplementComp = new javax.swing.JTable();
    supplementPaginationPane = new com.mitavio.ui.pagination.PaginationPanel();
    supplementFailedInfoPane = new com.mitavio.ui.FailedInfoPanel();
    supplementWaitingPane = new com.mitavio.ui.WaitingPanel();
    supplementEmptyPanel = new com.altarex.shop.client.ui.GeneralMessagePanel();
    groupMainPane1 = new javax.swing.JPanel();
    jToolBar6 = new javax.swing.JToolBar();
    refGroupBtn = new javax.swing.JButton();
    updGroupScaleBtn = new javax.swing.JButton();
    groupCardPane = new javax.swing.JPanel();
    groupCompPane = new javax.swing.JPanel();
    jScrollPane6 = new javax.swing.JScrollPane();
    groupTableComp = new javax.swing.JTable();
    groupPaginationPane = new com.mitavio.ui.pagination.PaginationPanel();
    groupFailedInfoPane = new com.mitavio.ui.FailedInfoPanel();
    groupWaitingPane = new com.mitavio.ui.WaitingPanel();
    groupEmptyPanel = new com.altarex.shop.client.ui.GeneralMessagePanel();
    jPanel2 = new javax.swing.JPanel();
    subModuleTipsComp1 = new com.altarex.shop.client.ui.SubModuleTipsComp();

    delBtn.setIcon(
        new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/disable-module-access.png"))); // NOI18N
    delBtn.setText("禁用");
    delBtn.setFocusable(false);
    delBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
    delBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    delBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        delBtnActionPerformed(evt);
      }
    });

    jButton2.setIcon(
        new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/accept.png"))); // NOI18N
    jButton2.setText("启用");
    jButton2.setFocusable(false);
    jButton2.setMargin(new java.awt.Insets(2, 5, 2, 5));
    jButton2.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    jButton2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton2ActionPerformed(evt);
      }
    });

    updBtn.setIcon(
        new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
    updBtn.setText("修改");
    updBtn.setFocusable(false);
    updBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
    updBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    updBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        updBtnActionPerformed(evt);
      }
    });

    setLayout(new java.awt.BorderLayout());

    mainPane.setLayout(new java.awt.BorderLayout());

    // Weight 0.3 sends 30% of any extra width to the position list and 70% to the tabs. Growing
    // the panel by 1000 px widens the list by 300 px.
    jSplitPane.setResizeWeight(0.3);
    jSplitPane.setToolTipText("");
    jSplitPane.setMaximumSize(null);

    positionMainPane.setLayout(new java.awt.BorderLayout());

    jToolBar1.setFloatable(false);
    jToolBar1.setRollover(true);

    nTitle1.setText("岗位列表");
    jToolBar1.add(nTitle1);

    refBtn.setIcon(
        new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
    refBtn.setText("刷新");
    refBtn.setFocusable(false);
    refBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
    refBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        refBtnActionPerformed(evt);
      }
    });
    jToolBar1.add(refBtn);

    addBtn.setIcon(
        new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
    addBtn.setText("添加岗位");
    addBtn.setFocusable(false);
    addBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
    addBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        addBtnActionPerformed(evt);
      }
    });
    jToolBar1.add(addBtn);

    positionMainPane.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

    // These card keys are the strings positionCardLayout.show must use. The CONTENT card is added
    // below, once the list panel is built.
    positionListPane.setLayout(new java.awt.CardLayout());
    positionListPane.add(positionWaitingPane, "WAIT");
    positionListPane.add(positionFailedInfoPane, "FAIL");
    positionListPane.add(positionEmptyPanel, "EMPTY");

    jPanel1.setLayout(new java.awt.BorderLayout());

    jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    jScrollPane1.setViewportView(positionGList);

    jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

    positionListPane.add(jPanel1, "CONTENT");

    positionMainPane.add(positionListPane, java.awt.BorderLayout.CENTER);

    jSplitPane.setLeftComponent(positionMainPane);

    scaleInfoPane.setLayout(new java.awt.BorderLayout());

    serverMainPane.setLayout(new java.awt.BorderLayout());

    jToolBar2.setFloatable(false);
    jToolBar2.setRollover(true);

    refServerBtn.setIcon(
        new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
    refServerBtn.setText("刷新");
    refServerBtn.setFocusable(false);
    refServerBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
    refServerBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        refServerBtnActionPerformed(evt);
      }
    });
    jToolBar2.add(refServerBtn);

    updServerScaleBtn.setIcon(
        new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
    updServerScaleBtn.setText("批量修改提成");
    updServerScaleBtn.setFocusable(false);
    updServerScaleBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
    updServerScaleBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        updServerScaleBtnActionPerformed(evt);
      }
    });
    jToolBar2.add(updServerScaleBtn);

    jLabel1.setText(" 行业：");
    jToolBar2.add(jLabel1);

    // Placeholder items, replaced by professionModel in initModel.
    professionCombox.setModel(new javax.swing.DefaultComboBoxModel<>(
        new String[] {"Item 1", "Item 2", "Item 3", "Item 4"}));
    jToolBar2.add(professionCombox);

    jLabel2.setText("  分类：");
    jToolBar2.add(jLabel2);

    jComboBox2.setModel(new javax.swing.DefaultComboBoxModel<>(
        new String[] {"Item 1", "Item 2", "Item 3", "Item 4"}));
    jToolBar2.add(jComboBox2);

    serverMainPane.add(jToolBar2, java.awt.BorderLayout.NORTH);

    serverPane.setLayout(new java.awt.CardLayout());

    serverCompPane.setLayout(new java.awt.BorderLayout());
    serverCompPane.add(serverPaginationPane, java.awt.BorderLayout.PAGE_END);

    jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 1, 0));

    serverTableComp.setModel(new javax.swing.table.DefaultTableModel(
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
    // Single selection makes getSelectedRow in the batch-update handler refer to exactly one row
    // when nothing is checked.
    serverTableComp.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    jScrollPane2.setViewportView(serverTableComp);

    serverCompPane.add(jScrollPane2, java.awt.BorderLayout.CENTER);

    serverPane.add(serverCompPane, "CONTENT");
    serverPane.add(serverFailedInfoPane, "FAIL");
    serverPane.add(serverWaitingPane, "WAIT");
    serverPane.add(serverEmptyPanel, "EMPTY");

    serverMainPane.add(serverPane, java.awt.BorderLayout.CENTER);

    // The order of the addTab calls fixes the tab indexes: 0 for service items, then 1 to 4 for
    // product, member discount, top-up and group. Every switch on tabbedPaneIndex depends on this
    // order.
    jTabbedPane.addTab("服务项目", serverMainPane);

    productMainPane.setLayout(new java.awt.BorderLayout());

    jToolBar3.setFloatable(false);
    jToolBar3.setRollover(true);

    refProductBtn.setIcon(
        new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
    refProductBtn.setText("刷新");
    refProductBtn.setFocusable(false);
    refProductBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
    refProductBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        refProductBtnActionPerformed(evt);
      }
    });
    jToolBar3.add(refProductBtn);

    updProductScaleBtn.setIcon(
        new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
    updProductScaleBtn.setText("批量修改提成");
    updProductScaleBtn.setFocusable(false);
    updProductScaleBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
    updProductScaleBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        updProductScaleBtnActionPerformed(evt);
      }
    });
    jToolBar3.add(updProductScaleBtn);

    jLabel3.setText(" 行业：");
    jToolBar3.add(jLabel3);

    professionCombox1.setModel(new javax.swing.DefaultComboBoxModel<>(
        new String[] {"Item 1", "Item 2", "Item 3", "Item 4"}));
    jToolBar3.add(professionCombox1);

    jLabel4.setText("  分类：");
    jToolBar3.add(jLabel4);

    jComboBox3.setModel(new javax.swing.DefaultComboBoxModel<>(
        new String[] {"Item 1", "Item 2", "Item 3", "Item 4"}));
    jToolBar3.add(jComboBox3);

    productMainPane.add(jToolBar3, java.awt.BorderLayout.NORTH);

    productPane.setLayout(new java.awt.CardLayout());

    productCompPane.setLayout(new java.awt.BorderLayout());

    jScrollPane3.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

    productTableComp.setModel(new javax.swing.table.DefaultTableModel(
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
    productTableComp.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    jScrollPane3.setViewportView(productTableComp);

    productCompPane.add(jScrollPane3, java.awt.BorderLayout.CENTER);
    productCompPane.add(productPaginationPane, java.awt.BorderLayout.PAGE_END);

    productPane.add(productCompPane, "CONTENT");
    productPane.add(productFailedInfoPane, "FAIL");
    productPane.add(productWaitingPane, "WAIT");
    productPane.add(productEmptyPanel, "EMPTY");

    productMainPane.add(productPane, java.awt.BorderLayout.CENTER);

    // Tab index 1. Requests from this tab use PositionScaleTypeEnum.product.
    jTabbedPane.addTab("外卖产品", productMainPane);

    activateCardMainPane.setLayout(new java.awt.BorderLayout());

    jToolBar4.setFloatable(false);
    jToolBar4.setRollover(true);

    refActivateCardBtn.setIcon(
        new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
    refActivateCardBtn.setText("刷新");
    refActivateCardBtn.setFocusable(false);
    refActivateCardBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
    refActivateCardBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        refActivateCardBtnActionPerformed(evt);
      }
    });
    jToolBar4.add(refActivateCardBtn);

    updActivateCardScaleBtn.setIcon(
        new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
    updActivateCardScaleBtn.setText("批量修改提成");
    updActivateCardScaleBtn.setFocusable(false);
    updActivateCardScaleBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
    updActivateCardScaleBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        updActivateCardScaleBtnActionPerformed(evt);
      }
    });
    jToolBar4.add(updActivateCardScaleBtn);

    activateCardMainPane.add(jToolBar4, java.awt.BorderLayout.NORTH);

    activateCardPane.setLayout(new java.awt.CardLayout());

    activateCardCompPane.setLayout(new java.awt.BorderLayout());

    jScrollPane4.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

    activateCardComp.setModel(new javax.swing.table.DefaultTableModel(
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
    activateCardComp.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    jScrollPane4.setViewportView(activateCardComp);

    activateCardCompPane.add(jScrollPane4, java.awt.BorderLayout.CENTER);
    activateCardCompPane.add(activateCardPaginationPane, java.awt.BorderLayout.PAGE_END);

    activateCardPane.add(activateCardCompPane, "CONTENT");
    activateCardPane.add(activateCardFailedInfoPane, "FAIL");
    activateCardPane.add(activateCardWaitingPane, "WAIT");
    activateCardPane.add(activateEmptyPanel, "EMPTY");

    activateCardMainPane.add(activateCardPane, java.awt.BorderLayout.CENTER);

    // Tab index 2. Requests from this tab use PositionScaleTypeEnum.openActivateCard.
    jTabbedPane.addTab("会员优惠", activateCardMainPane);

    supplementMainPane.setLayout(new java.awt.BorderLayout());

    jToolBar5.setFloatable(false);
    jToolBar5.setRollover(true);

    refSupplementBtn.setIcon(
        new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
    refSupplementBtn.setText("刷新");
    refSupplementBtn.setFocusable(false);
    refSupplementBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
    refSupplementBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        refSupplementBtnActionPerformed(evt);
      }
    });
    jToolBar5.add(refSupplementBtn);

    jButton1.setIcon(
        new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
    jButton1.setText("添加充值（次）提成");
    jButton1.setFocusable(false);
    jButton1.setMargin(new java.awt.Insets(2, 5, 2, 5));
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton1ActionPerformed(evt);
      }
    });
    jToolBar5.add(jButton1);

    updSupplementScaleBtn.setIcon(
        new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
    updSupplementScaleBtn.setText("批量修改提成");
    updSupplementScaleBtn.setFocusable(false);
    updSupplementScaleBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
    updSupplementScaleBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        updSupplementScaleBtnActionPerformed(evt);
      }
    });
    jToolBar5.add(updSupplementScaleBtn);

    supplementMainPane.add(jToolBar5, java.awt.BorderLayout.NORTH);

    supplementPane.setLayout(new java.awt.CardLayout());

    supplementCompPane.setLayout(new java.awt.BorderLayout());

    jScrollPane5.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

    supplementComp.setModel(new javax.swing.table.DefaultTableModel(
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
    supplementComp.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    jScrollPane5.setViewportView(supplementComp);

    supplementCompPane.add(jScrollPane5, java.awt.BorderLayout.CENTER);
    supplementCompPane.add(supplementPaginationPane, java.awt.BorderLayout.PAGE_END);

    supplementPane.add(supplementCompPane, "CONTENT");
    supplementPane.add(supplementFailedInfoPane, "FAIL");
    supplementPane.add(supplementWaitingPane, "WAIT");
    supplementPane.add(supplementEmptyPanel, "EMPTY");

    supplementMainPane.add(supplementPane, java.awt.BorderLayout.CENTER);

    // Tab index 3. Requests from this tab use PositionScaleTypeEnum.supplement, and jButton1 on
    // this tab adds new entries.
    jTabbedPane.addTab("会员充值（次）", supplementMainPane);

    groupMainPane1.setLayout(new java.awt.BorderLayout());

    jToolBar6.setFloatable(false);
    jToolBar6.setRollover(true);

    refGroupBtn.setIcon(
        new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
    refGroupBtn.setText("刷新");
    refGroupBtn.setFocusable(false);
    refGroupBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
    refGroupBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        refGroupBtnActionPerformed(evt);
      }
    });
    jToolBar6.add(refGroupBtn);

    updGroupScaleBtn.setIcon(
        new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
    updGroupScaleBtn.setText("批量修改提成");
    updGroupScaleBtn.setFocusable(false);
    updGroupScaleBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
    updGroupScaleBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        updGroupScaleBtnActionPerformed(evt);
      }
    });
    jToolBar6.add(updGroupScaleBtn);

    groupMainPane1.add(jToolBar6, java.awt.BorderLayout.NORTH);

    groupCardPane.setLayout(new java.awt.CardLayout());

    groupCompPane.setLayout(new java.awt.BorderLayout());

    jScrollPane6.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

    groupTableComp.setModel(new javax.swing.table.DefaultTableModel(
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
    groupTableComp.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    jScrollPane6.setViewportView(groupTableComp);

    groupCompPane.add(jScrollPane6, java.awt.BorderLayout.CENTER);
    groupCompPane.add(groupPaginationPane, java.awt.BorderLayout.PAGE_END);

    groupCardPane.add(groupCompPane, "CONTENT");
    groupCardPane.add(groupFailedInfoPane, "FAIL");
    groupCardPane.add(groupWaitingPane, "WAIT");
    groupCardPane.add(groupEmptyPanel, "EMPTY");

    groupMainPane1.add(groupCardPane, java.awt.BorderLayout.CENTER);

    // Tab index 4. Requests from this tab use PositionScaleTypeEnum.discountGroup.
    jTabbedPane.addTab("套餐", groupMainPane1);

    scaleInfoPane.add(jTabbedPane, java.awt.BorderLayout.CENTER);

    jSplitPane.setRightComponent(scaleInfoPane);

    mainPane.add(jSplitPane, java.awt.BorderLayout.CENTER);

    add(mainPane, java.awt.BorderLayout.CENTER);

    jPanel2.setLayout(new java.awt.BorderLayout());
    jPanel2.add(subModuleTipsComp1, java.awt.BorderLayout.CENTER);

    // The tips strip sits above the split pane and is hidden until showTips is called.
    add(jPanel2, java.awt.BorderLayout.PAGE_START);
  }// </editor-fold>//GEN-END:initComponents

  private void refBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_refBtnActionPerformed

    // Reloads the whole position list. Its onStarted also puts the current tab into WAIT. On
    // success the first position is reselected, which reloads that tab.
    getPositionInfoAgent.start();

  }// GEN-LAST:event_refBtnActionPerformed

  private void refServerBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_refServerBtnActionPerformed
    // Reads the service tab's own page session, whatever tab is showing. The result is still
    // routed by tabbedPaneIndex, so this is meant to run while tab 0 is showing.
    int curPageNum = serverPaginationPane.getPageSession().getCurPageNum();
    int pageSize = serverPaginationPane.getPageSession().getPageSize();
    PositionScaleTypeEnum type = PositionScaleTypeEnum.server;

    if (selectPosition != null) {
      scaleByPageAndPositionIdAgent.setArguments(curPageNum, pageSize, type,
          selectPosition.getCode(),
          professionModel.getSelectedItem() == null ? null
              : professionModel.getSelectedItem().name(),
          serverTypeModel.getSelectedItem().getCode(), null);
      scaleByPageAndPositionIdAgent.start();
    }
  }// GEN-LAST:event_refServerBtnActionPerformed

  private void refProductBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_refProductBtnActionPerformed
    // Product refresh: the profession name goes in the fifth argument and the product-type code in
    // the seventh. The server-type slot is null.
    int curPageNum = productPaginationPane.getPageSession().getCurPageNum();
    int pageSize = productPaginationPane.getPageSession().getPageSize();
    PositionScaleTypeEnum type = PositionScaleTypeEnum.product;

    if (selectPosition != null) {
      scaleByPageAndPositionIdAgent.setArguments(curPageNum, pageSize, type,
          selectPosition.getCode(),
          professionModel1.getSelectedItem() == null ? null
              : professionModel1.getSelectedItem().name(),
          null, productTypeModel.getSelectedItem().getCode());
      scaleByPageAndPositionIdAgent.start();
    }
  }// GEN-LAST:event_refProductBtnActionPerformed

  private void refActivateCardBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_refActivateCardBtnActionPerformed
    // The member discount refresh sends no filters, only the page, the type and the position code.
    int curPageNum = activateCardPaginationPane.getPageSession().getCurPageNum();
    int pageSize = activateCardPaginationPane.getPageSession().getPageSize();
    PositionScaleTypeEnum type = PositionScaleTypeEnum.openActivateCard;

    if (selectPosition != null) {
      scaleByPageAndPositionIdAgent.setArguments(curPageNum, pageSize, type,
          selectPosition.getCode(), null, null, null);
      scaleByPageAndPositionIdAgent.start();
    }
  }// GEN-LAST:event_refActivateCardBtnActionPerformed

  private void refSupplementBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_refSupplementBtnActionPerformed
    // The top-up refresh sends no filters, only the page, the type and the position code.
    int curPageNum = supplementPaginationPane.getPageSession().getCurPageNum();
    int pageSize = supplementPaginationPane.getPageSession().getPageSize();
    PositionScaleTypeEnum type = PositionScaleTypeEnum.supplement;

    if (selectPosition != null) {
      scaleByPageAndPositionIdAgent.setArguments(curPageNum, pageSize, type,
          selectPosition.getCode(), null, null, null);
      scaleByPageAndPositionIdAgent.start();
    }
  }// GEN-LAST:event_refSupplementBtnActionPerformed

  private void updServerScaleBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_updServerScaleBtnActionPerformed

    // Checked rows take priority. Only when none are checked does the handler fall back to the
    // single selected row.
    List<PositionScaleWrap> scaleWraps = serverScaleTableModel.getCheckedDataList();

    if (scaleWraps.isEmpty()) {
      int idx = serverTableComp.getSelectedRow();
      if (idx > -1) {
        // Converts from view to model index because sorting can reorder rows. If view row 0 shows
        // model row 5, getData is called with 5.
        idx = serverTableComp.convertRowIndexToModel(idx);
        CheckableItem<PositionScaleWrap> checkItem =
            serverScaleTableModel.getData(idx);
        if (checkItem != null) {
          PositionScaleWrap wrap = checkItem.getItem();
          if (wrap != null) {
            scaleWraps.add(wrap);
            UpdateScalePanel addOrUpdatePositionPane =
                new UpdateScalePanel(scaleWraps, PositionScaleTypeEnum.server);
            NInternalDiag dialog =
                new NInternalDiag("批量修改服务项目提成", null, addOrUpdatePositionPane, 1000, 400);
            dialog.setResizable(true);
            dialog.setCloseButtonVisible(true);
            dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            // A non-null dialog result is taken to mean the update went through, and the service
            // page is reloaded. Closing the dialog without one leaves the table as it is.
            Object obj = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
            if (obj != null) {
              refServerBtn.doClick();
            }

          } else {
            UIUtilities.warningDlg(this, "请先勾选服务项目再批量修改提成");
          }

        } else {
          UIUtilities.warningDlg(this, "请先勾选服务项目再批量修改提成");
        }
      } else {
        UIUtilities.warningDlg(this, "请先勾选服务项目再批量修改提成");
      }
    } else {
      // Opens the same dialog for every checked row on the current page. Rows on other pages are
      // not included, because the model holds only the current page.
      UpdateScalePanel addOrUpdatePositionPane =
          new UpdateScalePanel(scaleWraps, PositionScaleTypeEnum.server);
      NInternalDiag dialog =
          new NInternalDiag("批量修改服务项目提成", null, addOrUpdatePositionPane, 1000, 400);
      dialog.setResizable(true);
      dialog.setCloseButtonVisible(true);
      dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      Object obj = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
      if (obj != null) {
        refServerBtn.doClick();
      }
    }

  }// GEN-LAST:event_updServerScaleBtnActionPerformed

  private void updProductScaleBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_updProductScaleBtnActionPerformed

    // Same checked-then-selected rule as the service tab, using the takeout product dialog and the
    // product type.
    List<PositionScaleWrap> scaleWraps = inventoryScaleTableModel.getCheckedDataList();
    if (scaleWraps.isEmpty()) {
      int idx = productTableComp.getSelectedRow();
      if (idx > -1) {
        idx = productTableComp.convertRowIndexToModel(idx);
        CheckableItem<PositionScaleWrap> checkItem =
            inventoryScaleTableModel.getData(idx);
        if (checkItem != null) {
          PositionScaleWrap wrap = checkItem.getItem();
          if (wrap != null) {
            scaleWraps.add(wrap);
            UpdateTakeoutProductScalePanel addOrUpdatePositionPane =
                new UpdateTakeoutProductScalePanel(scaleWraps, PositionScaleTypeEnum.product);
            NInternalDiag dialog =
                new NInternalDiag("批量修改外卖产品提成", null, addOrUpdatePositionPane, 1000, 400);
            dialog.setResizable(true);
            dialog.setCloseButtonVisible(true);
            dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            Object obj = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
            if (obj != null) {
              refProductBtn.doClick();
            }

          } else {
            UIUtilities.warningDlg(this, "请先勾选外卖产品再批量修改提成");
          }

        } else {
          UIUtilities.warningDlg(this, "请先勾选外卖产品再批量修改提成");
        }

      } else {
        UIUtilities.warningDlg(this, "请先勾选外卖产品再批量修改提成");
      }

    } else {
      UpdateTakeoutProductScalePanel addOrUpdatePositionPane =
          new UpdateTakeoutProductScalePanel(scaleWraps, PositionScaleTypeEnum.product);
      NInternalDiag dialog =
          new NInternalDiag("批量修改外卖产品提成", null, addOrUpdatePositionPane, 1000, 400);
      dialog.setResizable(true);
      dialog.setCloseButtonVisible(true);
      dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      Object obj = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
      if (obj != null) {
        refProductBtn.doClick();
      }
    }

  }// GEN-LAST:event_updProductScaleBtnActionPerformed

  private void updActivateCardScaleBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_updActivateCardScaleBtnActionPerformed
    // Same checked-then-selected rule for member discounts, using the general scale dialog with
    // the openActivateCard type.
    List<PositionScaleWrap> scaleWraps = activateCardScaleTableModel.getCheckedDataList();
    if (scaleWraps.isEmpty()) {
      int idx = activateCardComp.getSelectedRow();
      if (idx > -1) {
        idx = activateCardComp.convertRowIndexToModel(idx);
        CheckableItem<PositionScaleWrap> checkItem =
            activateCardScaleTableModel.getData(idx);
        if (checkItem != null) {
          PositionScaleWrap wrap = checkItem.getItem();
          if (wrap != null) {
            scaleWraps.add(wrap);
            UpdateScalePanel addOrUpdatePositionPane =
                new UpdateScalePanel(scaleWraps, PositionScaleTypeEnum.openActivateCard);
            NInternalDiag dialog =
                new NInternalDiag("批量修改会员优惠提成", null, addOrUpdatePositionPane, 1000, 400);
            dialog.setResizable(true);
            dialog.setCloseButtonVisible(true);
            dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            Object obj = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
            if (obj != null) {
              refActivateCardBtn.doClick();
            }
          } else {
            UIUtilities.warningDlg(this, "请先勾选会员优惠再批量修改提成");
          }

        } else {
          UIUtilities.warningDlg(this, "请先勾选会员优惠再批量修改提成");
        }
      } else {
        UIUtilities.warningDlg(this, "请先勾选会员优惠再批量修改提成");
      }
    } else {
      UpdateScalePanel addOrUpdatePositionPane =
          new UpdateScalePanel(scaleWraps, PositionScaleTypeEnum.openActivateCard);
      NInternalDiag dialog =
          new NInternalDiag("批量修改会员优惠提成", null, addOrUpdatePositionPane, 1000, 400);
      dialog.setResizable(true);
      dialog.setCloseButtonVisible(true);
      dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      Object obj = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
      if (obj != null) {
        refActivateCardBtn.doClick();
      }
    }
  }// GEN-LAST:event_updActivateCardScaleBtnActionPerformed

  private void updSupplementScaleBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_updSupplementScaleBtnActionPerformed
    // Same checked-then-selected rule for top-ups. The result refreshes the top-up tab.
    List<PositionScaleWrap> scaleWraps = supplementScaleTableModel.getCheckedDataList();
    if (scaleWraps.isEmpty()) {
      int idx = supplementComp.getSelectedRow();
      if (idx > -1) {
        idx = supplementComp.convertRowIndexToModel(idx);
        CheckableItem<PositionScaleWrap> checkItem =
            supplementScaleTableModel.getData(idx);
        if (checkItem != null) {
          PositionScaleWrap wrap = checkItem.getItem();
          if (wrap != null) {
            scaleWraps.add(wrap);
            UpdateScalePanel addOrUpdatePositionPane =
                new UpdateScalePanel(scaleWraps, PositionScaleTypeEnum.supplement);
            NInternalDiag dialog =
                new NInternalDiag("批量修改会员充值（次）提成", null, addOrUpdatePositionPane, 1000, 400);
            dialog.setResizable(true);
            dialog.setCloseButtonVisible(true);
            dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            Object obj = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
            if (obj != null) {
              refSupplementBtn.doClick();
            }
          } else {
            UIUtilities.warningDlg(this, "请先勾选充值金额再批量修改提成");
          }

        } else {
          UIUtilities.warningDlg(this, "请先勾选充值金额再批量修改提成");
        }
      } else {
        UIUtilities.warningDlg(this, "请先勾选充值金额再批量修改提成");
      }
    } else {
      UpdateScalePanel addOrUpdatePositionPane =
          new UpdateScalePanel(scaleWraps, PositionScaleTypeEnum.supplement);
      NInternalDiag dialog =
          new NInternalDiag("批量修改会员充值提成", null, addOrUpdatePositionPane, 1000, 400);
      dialog.setResizable(true);
      dialog.setCloseButtonVisible(true);
      dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      Object obj = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
      if (obj != null) {
        refSupplementBtn.doClick();
      }
    }
  }// GEN-LAST:event_updSupplementScaleBtnActionPerformed

  private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_addBtnActionPerformed

    // Opens the add dialog with no position. A non-null result reloads the position list through
    // refBtn, which selects the first entry again.
    AddOrUpdatePositionPanel addOrUpdatePositionPane =
        new AddOrUpdatePositionPanel(PanelOperationType.add, null);
    NInternalDiag dialog =
        new NInternalDiag("添加岗位信息", null, addOrUpdatePositionPane, 500, 300);
    dialog.setResizable(true);
    dialog.setCloseButtonVisible(true);
    dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

    Object obj = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
    if (obj != null) {
      refBtn.doClick();
    }

  }// GEN-LAST:event_addBtnActionPerformed

  private void updBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_updBtnActionPerformed

    // Edits the currently selected position. The button is hidden in initUI, so this runs only if
    // it is made visible elsewhere.
    AddOrUpdatePositionPanel addOrUpdatePositionPane =
        new AddOrUpdatePositionPanel(PanelOperationType.update, selectPosition);
    NInternalDiag dialog = new NInternalDiag("修改岗位信息", addOrUpdatePositionPane);
    dialog.setResizable(true);
    dialog.setCloseButtonVisible(true);
    dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

    Object obj = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
    if (obj != null) {
      refBtn.doClick();
    }

  }// GEN-LAST:event_updBtnActionPerformed

  /**
   * 禁用员工岗位信息
   *
   * @param evt
   */
  private void delBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_delBtnActionPerformed
    // 执行禁用操作
    deletePositionAgent = new DeletePositionAgent();
    // Requires a selected position, since its code is read directly. Disabling means sending
    // RecordState.deleted for that code.
    deletePositionAgent.setArguments(selectPosition.getCode(), RecordState.deleted);

    SimpleOperationPanel opPane = new SimpleOperationPanel(deletePositionAgent);
    String str = "<html><font color=#000000\">确定禁用选中的岗位信息吗？</font></html>";
    opPane.configDeteleMsg(str);
    opPane.getOKCancelPanel().setOKText("禁用");
    // showMe runs the agent behind the confirmation panel. A non-null result leads to a basic-code
    // sync and then a reload of the position list.
    Object obj = opPane.showMe(this, null, "禁用选中信息");
    if (obj != null) {
      BasicCodesSyncer.getInstance().syncNow();
      refBtn.doClick();
    }
  }// GEN-LAST:event_delBtnActionPerformed

  private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButton1ActionPerformed
    // Adds a top-up commission for the selected position's code. A non-null dialog result reloads
    // the top-up tab.
    AddSupplementScalePanel addSupplementScalePanel =
        new AddSupplementScalePanel(selectPosition.getCode());

    NInternalDiag dialog =
        new NInternalDiag("添加充值（次）提成", addSupplementScalePanel);
    dialog.setResizable(true);
    dialog.setCloseButtonVisible(true);
    dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

    Object obj = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
    if (obj != null) {
      refSupplementBtn.doClick();
    }

  }// GEN-LAST:event_jButton1ActionPerformed

  private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButton2ActionPerformed
    // 启用
    deletePositionAgent = new DeletePositionAgent();
    // Enabling sends RecordState.normal through the same agent class used for disabling. After
    // confirmation, the flow is the same sync and reload.
    deletePositionAgent.setArguments(selectPosition.getCode(), RecordState.normal);

    SimpleOperationPanel opPane = new SimpleOperationPanel(deletePositionAgent);
    String str = "<html><font color=#000000\">确定启用选中的岗位信息吗？</font></html>";
    opPane.configDeteleMsg(str);
    opPane.getOKCancelPanel().setOKText("启用");
    Object obj = opPane.showMe(this, null, "启用选中信息");
    if (obj != null) {
      BasicCodesSyncer.getInstance().syncNow();
      refBtn.doClick();
    }

  }// GEN-LAST:event_jButton2ActionPerformed

  private void refGroupBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_refGroupBtnActionPerformed
    // The group refresh sends no filters and uses the discountGroup type. Like the other
    // refreshes, it does nothing without a selected position.
    int curPageNum = groupPaginationPane.getPageSession().getCurPageNum();
    int pageSize = groupPaginationPane.getPageSession().getPageSize();
    PositionScaleTypeEnum type = PositionScaleTypeEnum.discountGroup;
    if (selectPosition != null) {
      scaleByPageAndPositionIdAgent.setArguments(curPageNum, pageSize, type,
          selectPosition.getCode(), null, null, null);
      scaleByPageAndPositionIdAgent.start();
    }

  }// GEN-LAST:event_refGroupBtnActionPerformed

  private void updGroupScaleBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_updGroupScaleBtnActionPerformed
    // Same checked-then-selected rule for groups, reusing the takeout product dialog with the
    // discountGroup type.
    List<PositionScaleWrap> scaleWraps = groupScaleTableModel.getCheckedDataList();
    if (scaleWraps.isEmpty()) {
      int idx = groupTableComp.getSelectedRow();
      if (idx > -1) {
        idx = groupTableComp.convertRowIndexToModel(idx);
        CheckableItem<PositionScaleWrap> checkItem =
            groupScaleTableModel.getData(idx);
        if (checkItem != null) {
          PositionScaleWrap wrap = checkItem.getItem();
          if (wrap != null) {
            scaleWraps.add(wrap);
            UpdateTakeoutProductScalePanel addOrUpdatePositionPane =
                new UpdateTakeoutProductScalePanel(scaleWraps, PositionScaleTypeEnum.discountGroup);
            NInternalDiag dialog =
                new NInternalDiag("批量修改套餐提成", null, addOrUpdatePositionPane, 1000, 400);
            dialog.setResizable(true);
            dialog.setCloseButtonVisible(true);
            dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            Object obj = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
            if (obj != null) {
              refGroupBtn.doClick();
            }

          } else {
            UIUtilities.warningDlg(this, "请先勾选套餐再批量修改提成");
          }

        } else {
          UIUtilities.warningDlg(this, "请先勾选套餐再批量修改提成");
        }

      } else {
        UIUtilities.warningDlg(this, "请先勾选套餐再批量修改提成");
      }

    } else {
      UpdateTakeoutProductScalePanel addOrUpdatePositionPane =
          new UpdateTakeoutProductScalePanel(scaleWraps, PositionScaleTypeEnum.discountGroup);
      NInternalDiag dialog =
          new NInternalDiag("批量修改套餐提成", null, addOrUpdatePositionPane, 1000, 400);
      dialog.setResizable(true);
      dialog.setCloseButtonVisible(true);
      dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      Object obj = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
      if (obj != null) {
        refGroupBtn.doClick();
      }
    }

  }// GEN-LAST:event_updGroupScaleBtnActionPerformed

  private AgentListener<List<Position>> getPositionInfoAgentLis =
      new AgentListener<List<Position>>() {
        @Override
        public void onStarted(long seq) {
          // Locks the position toolbar and shows WAIT. Only the currently visible tab is also put
          // into WAIT, because its rows belong to the position being reloaded.
          setPositionBtnEnabledState(false);
          positionCardLayout.show("WAIT");
          positionWaitingPane.setIndeterminate(true);
          switch (tabbedPaneIndex) {
            case 0: // server
              setServerBtnEnableState(false);
              serverCardLayout.show("WAIT");
              serverWaitingPane.setIndeterminate(true);
              break;
            case 1: // inventory
              setProductBtnEnableState(false);
              productCardLayout.show("WAIT");
              productWaitingPane.setIndeterminate(true);
              break;
            case 2: // activate card
              setActivateCardBtnEnableState(false);
              activateCardLayout.show("WAIT");
              activateCardWaitingPane.setIndeterminate(true);
              break;
            case 3: // supplement
              setSupplementBtnEnableState(false);
              supplementCardLayout.show("WAIT");
              supplementWaitingPane.setIndeterminate(true);
              break;
            case 4: // Group
              setGroupBtnEnableState(false);
              groupCardLayout.show("WAIT");
              groupWaitingPane.setIndeterminate(true);
              break;
            default:
              break;
          }

        }

        @Override
        public void onSucceeded(List<Position> result, long seq) {
          setPositionBtnEnabledState(true);
          positionWaitingPane.setIndeterminate(false);
          // A null result keeps only refresh and add usable. It then takes the empty branch below,
          // since the size check also needs a non-null list.
          if (result == null) {
            setPositionBtnEnabledState(false);
            refBtn.setEnabled(true);
            addBtn.setEnabled(true);
          }
          // A non-empty result fills the list and enables the tab controls. The first entry is
          // selected inside setInfoToUI, and the selection listener then loads the current tab.
          if (result != null && result.size() > 0) {
            // 显示详细信息
            setInfoToUI(result);
            positionCardLayout.show("CONTENT");
            setCompEnable(true);
          } else {
            positionGList.removeAll();
            positionGList.clear();
            positionGList.revalidate();
            positionGList.repaint();
            positionGList.clear();
            // Clearing the selection makes later refresh, paging and tab events send no requests
            // until positions load again.
            selectPosition = null;
            setCompEnable(false);
            // With no positions, the list and all five tabs show their EMPTY cards, not just the
            // current tab.
            positionCardLayout.show("EMPTY");
            positionEmptyPanel.setText("暂无岗位信息");
            positionEmptyPanel.showMessage();
            serverCardLayout.show("EMPTY");
            serverEmptyPanel.setText("暂无信息");
            serverEmptyPanel.showMessage();
            productCardLayout.show("EMPTY");
            productEmptyPanel.setText("暂无信息");
            productEmptyPanel.showMessage();
            activateCardLayout.show("EMPTY");
            activateEmptyPanel.setText("暂无信息");
            activateEmptyPanel.showMessage();
            supplementCardLayout.show("EMPTY");
            supplementEmptyPanel.setText("暂无信息");
            supplementEmptyPanel.showMessage();
            groupCardLayout.show("EMPTY");
            groupEmptyPanel.setText("暂无信息");
            groupEmptyPanel.showMessage();
          }

        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
          // After a failure only refBtn stays enabled. The position list and the visible tab both
          // show the same error message and code.
          setPositionBtnEnabledState(false);
          refBtn.setEnabled(true);
          positionCardLayout.show("FAIL");
          positionFailedInfoPane.setFailedInfo(errMsg, errCode);
          switch (tabbedPaneIndex) {
            case 0: // server
              setServerBtnEnableState(false);
              serverCardLayout.show("FAIL");
              serverFailedInfoPane.setFailedInfo(errMsg, errCode);
              break;
            case 1: // inventory
              setProductBtnEnableState(false);
              productCardLayout.show("FAIL");
              productFailedInfoPane.setFailedInfo(errMsg, errCode);
              break;
            case 2: // activate card
              setActivateCardBtnEnableState(false);
              activateCardLayout.show("FAIL");
              activateCardFailedInfoPane.setFailedInfo(errMsg, errCode);
              break;
            case 3: // supplement
              setSupplementBtnEnableState(false);
              supplementCardLayout.show("FAIL");
              supplementFailedInfoPane.setFailedInfo(errMsg, errCode);
              break;
            case 4: // group
              setGroupBtnEnableState(false);
              groupCardLayout.show("FAIL");
              groupFailedInfoPane.setFailedInfo(errMsg, errCode);
              break;
            default:
              break;
          }

        }
      };

  /**
   * Turns every tab's refresh, update and filter control on or off together, as well as the
   * disable and enable buttons. It is called with true when positions arrive and false when there
   * are none.
   */
  private void setCompEnable(final boolean flag) {
    refServerBtn.setEnabled(flag);
    refProductBtn.setEnabled(flag);
    refActivateCardBtn.setEnabled(flag);
    refSupplementBtn.setEnabled(flag);
    refGroupBtn.setEnabled(flag);
    delBtn.setEnabled(flag);

    updServerScaleBtn.setEnabled(flag);
    updProductScaleBtn.setEnabled(flag);
    updActivateCardScaleBtn.setEnabled(flag);
    updSupplementScaleBtn.setEnabled(flag);
    updGroupScaleBtn.setEnabled(flag);
    jButton1.setEnabled(flag);
    jButton2.setEnabled(flag);
    professionCombox.setEnabled(flag);
    jComboBox2.setEnabled(flag);
    professionCombox1.setEnabled(flag);
    jComboBox3.setEnabled(flag);
  }

  private void setInfoToUI(final List<Position> listInfo) {

    // Rebuilds the list on the event thread. The first group is selected at the end, which
    // triggers the selection listener and the first scale request.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        positionGList.removeAll();
        positionGList.clear();
        positionGList.revalidate();
        positionGList.repaint();
        for (Position position : listInfo) {
          CellItem<Position> ci = new CellItem<Position>(position);
          NGroupItemPanel itemPane = new NGroupItemPanel();
          itemPane.setShowName(position.getName());
          positionGList.addGroup(ci, itemPane, 1000);
        }

        // get(0) needs a non-empty list. The only caller passes a list that has already been
        // checked to have size > 0.
        positionGList.setSelectedGroupOrItem(positionGList.getGroupList().get(0));
      }
    });

  }

  private AgentListener<PageResult<PositionScaleWrap>> scaleByPageAndPositionIdAgentLis =
      new AgentListener<PageResult<PositionScaleWrap>>() {

        @Override
        public void onStarted(long seq) {

          // Shows WAIT on the tab that is visible when the request starts. If the user switches
          // tabs before the result arrives, the result is routed to the new tab.
          switch (tabbedPaneIndex) {
            case 0: // server
              setServerBtnEnableState(false);
              serverCardLayout.show("WAIT");
              serverWaitingPane.setIndeterminate(true);
              break;
            case 1: // inventory
              setProductBtnEnableState(false);
              productCardLayout.show("WAIT");
              productWaitingPane.setIndeterminate(true);
              break;
            case 2: // activate card
              setActivateCardBtnEnableState(false);
              activateCardLayout.show("WAIT");
              activateCardWaitingPane.setIndeterminate(true);
              break;
            case 3: // supplement
              setSupplementBtnEnableState(false);
              supplementCardLayout.show("WAIT");
              supplementWaitingPane.setIndeterminate(true);
              break;
            case 4: // group
              setGroupBtnEnableState(false);
              groupCardLayout.show("WAIT");
              groupWaitingPane.setIndeterminate(true);
              break;
            default:
              break;
          }

        }

        @Override
        public void onSucceeded(PageResult<PositionScaleWrap> result, long seq) {

          switch (tabbedPaneIndex) {
            case 0: // server
              // An empty page disables the tab's buttons but re-enables refresh and the filter
              // combos. This lets the user change filters and try again from the EMPTY card.
              if (result == null || result.getPageList() == null || result.getPageList().isEmpty()) {
                setServerBtnEnableState(false);
                refServerBtn.setEnabled(true);
                professionCombox.setEnabled(true);
                jComboBox2.setEnabled(true);
                serverCardLayout.show("EMPTY");
                serverEmptyPanel.setText("暂无服务项目");
                serverEmptyPanel.showMessage();
              } else {
                // The model receives only the current page's rows. Row counts, select-all and the
                // batch-update handler all work within this page.
                serverScaleTableModel.setDataList(result.getPageList());
                // Updates the page count from the total while keeping the current page number.
                // With 45 records and a page size of 20, there are 3 pages.
                serverPaginationPane.initPageButKeepSession(result.getTotalCount(),
                    result.getPageSize());
                // Selects the first view row, which gives the batch-update handler a fallback row
                // when nothing is checked.
                serverTableComp.getSelectionModel().clearSelection();
                serverTableComp.getSelectionModel().setSelectionInterval(0, 0);
                setServerBtnEnableState(true);
                serverCardLayout.show("CONTENT");
              }
              break;
            case 1: // inventory
              // Empty product page: the product refresh and both product filters stay usable.
              if (result == null || result.getPageList() == null || result.getPageList().isEmpty()) {
                setProductBtnEnableState(false);
                refProductBtn.setEnabled(true);
                professionCombox1.setEnabled(true);
                jComboBox3.setEnabled(true);
                productCardLayout.show("EMPTY");
                productEmptyPanel.setText("暂无外卖产品");
                productEmptyPanel.showMessage();
              } else {
                inventoryScaleTableModel.setDataList(result.getPageList());
                productPaginationPane.initPageButKeepSession(result.getTotalCount(),
                    result.getPageSize());
                productTableComp.getSelectionModel().clearSelection();
                productTableComp.getSelectionModel().setSelectionInterval(0, 0);
                setProductBtnEnableState(true);
                productCardLayout.show("CONTENT");
              }
              break;
            case 2: // activate card
              // Empty member discount page: only its refresh button is re-enabled, since this tab
              // has no filters.
              if (result == null || result.getPageList() == null || result.getPageList().isEmpty()) {
                setActivateCardBtnEnableState(false);
                refActivateCardBtn.setEnabled(true);
                activateCardLayout.show("EMPTY");
                activateEmptyPanel.setText("暂无会员优惠");
                activateEmptyPanel.showMessage();
              } else {
                activateCardScaleTableModel.setDataList(result.getPageList());
                activateCardPaginationPane.initPageButKeepSession(result.getTotalCount(),
                    result.getPageSize());
                activateCardComp.getSelectionModel().clearSelection();
                activateCardComp.getSelectionModel().setSelectionInterval(0, 0);
                setActivateCardBtnEnableState(true);
                activateCardLayout.show("CONTENT");
              }
              break;
            case 3: // supplement
              // Empty top-up page: refresh and the add button jButton1 are re-enabled, so a first
              // entry can be added.
              if (result == null || result.getPageList() == null || result.getPageList().isEmpty()) {
                setSupplementBtnEnableState(false);
                refSupplementBtn.setEnabled(true);
                jButton1.setEnabled(true);
                supplementCardLayout.show("EMPTY");
                supplementEmptyPanel.setText("暂无会员充值");
                supplementEmptyPanel.showMessage();
              } else {
                supplementScaleTableModel.setDataList(result.getPageList());
                supplementPaginationPane.initPageButKeepSession(result.getTotalCount(),
                    result.getPageSize());
                supplementComp.getSelectionModel().clearSelection();
                supplementComp.getSelectionModel().setSelectionInterval(0, 0);
                setSupplementBtnEnableState(true);
                supplementCardLayout.show("CONTENT");
              }
              break;
            case 4: // group
              // Empty group page: besides refresh, jButton1 from the top-up tab is also
              // re-enabled.
              if (result == null || result.getPageList() == null || result.getPageList().isEmpty()) {
                setGroupBtnEnableState(false);
                refGroupBtn.setEnabled(true);
                jButton1.setEnabled(true);
                groupCardLayout.show("EMPTY");
                groupEmptyPanel.setText("暂无套餐");
                groupEmptyPanel.showMessage();
              } else {
                groupScaleTableModel.setDataList(result.getPageList());
                groupPaginationPane.initPageButKeepSession(result.getTotalCount(),
                    result.getPageSize());
                groupTableComp.getSelectionModel().clearSelection();
                groupTableComp.getSelectionModel().setSelectionInterval(0, 0);
                setGroupBtnEnableState(true);
                groupCardLayout.show("CONTENT");
              }
              break;
            default:
              break;
          }

        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {

          // After a failure only the visible tab's refresh button is re-enabled, and its FAIL card
          // shows the message and code.
          switch (tabbedPaneIndex) {
            case 0: // server
              setServerBtnEnableState(false);
              refServerBtn.setEnabled(true);
              serverCardLayout.show("FAIL");
              serverFailedInfoPane.setFailedInfo(errMsg, errCode);
              break;
            case 1: // inventory
              setProductBtnEnableState(false);
              refProductBtn.setEnabled(true);
              productCardLayout.show("FAIL");
              productFailedInfoPane.setFailedInfo(errMsg, errCode);
              break;
            case 2: // activate card
              setActivateCardBtnEnableState(false);
              refActivateCardBtn.setEnabled(true);
              activateCardLayout.show("FAIL");
              activateCardFailedInfoPane.setFailedInfo(errMsg, errCode);
              break;
            case 3: // supplement
              setSupplementBtnEnableState(false);
              refSupplementBtn.setEnabled(true);
              supplementCardLayout.show("FAIL");
              supplementFailedInfoPane.setFailedInfo(errMsg, errCode);
              break;
            case 4: // group
              setGroupBtnEnableState(false);
              refGroupBtn.setEnabled(true);
              groupCardLayout.show("FAIL");
              groupFailedInfoPane.setFailedInfo(errMsg, errCode);
              break;
            default:
              break;
          }

        }
      };

  /**
   * Called with false while positions load or fail, and with true on success. updBtn is toggled
   * along with the rest even while hidden.
   */
  private void setPositionBtnEnabledState(boolean b) {
    refBtn.setEnabled(b);
    addBtn.setEnabled(b);
    updBtn.setEnabled(b);
    delBtn.setEnabled(b);
  }

  /**
   * Locks or unlocks the service tab's refresh, batch update and both filter combos.
   */
  private void setServerBtnEnableState(boolean b) {
    refServerBtn.setEnabled(b);
    updServerScaleBtn.setEnabled(b);
    professionCombox.setEnabled(b);
    jComboBox2.setEnabled(b);
  }

  /**
   * Locks or unlocks the product tab's refresh, batch update and both filter combos.
   */
  private void setProductBtnEnableState(boolean b) {
    refProductBtn.setEnabled(b);
    updProductScaleBtn.setEnabled(b);
    professionCombox1.setEnabled(b);
    jComboBox3.setEnabled(b);
  }

  /**
   * Also toggles jButton1, the top-up tab's add button. setSupplementBtnEnableState toggles it
   * too, so whichever of the two runs last decides its state.
   */
  private void setActivateCardBtnEnableState(boolean b) {
    refActivateCardBtn.setEnabled(b);
    jButton1.setEnabled(b);
    updActivateCardScaleBtn.setEnabled(b);
  }

  /**
   * Locks or unlocks the top-up tab's refresh, batch update and add buttons.
   */
  private void setSupplementBtnEnableState(boolean b) {
    refSupplementBtn.setEnabled(b);
    updSupplementScaleBtn.setEnabled(b);
    jButton1.setEnabled(b);
  }

  /**
   * The group tab has no filters, so only refresh and batch update are toggled.
   */
  private void setGroupBtnEnableState(boolean b) {
    refGroupBtn.setEnabled(b);
    updGroupScaleBtn.setEnabled(b);
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JTable activateCardComp;
  private javax.swing.JPanel activateCardCompPane;
  private com.mitavio.ui.FailedInfoPanel activateCardFailedInfoPane;
  private javax.swing.JPanel activateCardMainPane;
  private com.mitavio.ui.pagination.PaginationPanel activateCardPaginationPane;
  private javax.swing.JPanel activateCardPane;
  private com.mitavio.ui.WaitingPanel activateCardWaitingPane;
  private com.altarex.shop.client.ui.GeneralMessagePanel activateEmptyPanel;
  private javax.swing.JButton addBtn;
  private javax.swing.JButton delBtn;
  private javax.swing.Box.Filler filler1;
  private javax.swing.Box.Filler filler2;
  private javax.swing.JPanel groupCardPane;
  private javax.swing.JPanel groupCompPane;
  private com.altarex.shop.client.ui.GeneralMessagePanel groupEmptyPanel;
  private com.mitavio.ui.FailedInfoPanel groupFailedInfoPane;
  private javax.swing.JPanel groupMainPane1;
  private com.mitavio.ui.pagination.PaginationPanel groupPaginationPane;
  private javax.swing.JTable groupTableComp;
  private com.mitavio.ui.WaitingPanel groupWaitingPane;
  /**
   * jButton1 adds a top-up commission, and jButton2 re-enables a disabled position.
   */
  private javax.swing.JButton jButton1;
  private javax.swing.JButton jButton2;
  /**
   * jComboBox2 is the service-type filter and jComboBox3 the product-type filter. Their models are
   * replaced on every profession change.
   */
  private javax.swing.JComboBox jComboBox2;
  private javax.swing.JComboBox jComboBox3;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JScrollPane jScrollPane2;
  private javax.swing.JScrollPane jScrollPane3;
  private javax.swing.JScrollPane jScrollPane4;
  private javax.swing.JScrollPane jScrollPane5;
  private javax.swing.JScrollPane jScrollPane6;
  private javax.swing.JSplitPane jSplitPane;
  private javax.swing.JTabbedPane jTabbedPane;
  private javax.swing.JToolBar jToolBar1;
  private javax.swing.JToolBar jToolBar2;
  private javax.swing.JToolBar jToolBar3;
  private javax.swing.JToolBar jToolBar4;
  private javax.swing.JToolBar jToolBar5;
  private javax.swing.JToolBar jToolBar6;
  private javax.swing.JPanel mainPane;
  private com.mitavio.ui.NTitle nTitle1;
  private com.altarex.shop.client.ui.GeneralMessagePanel positionEmptyPanel;
  private com.mitavio.ui.FailedInfoPanel positionFailedInfoPane;
  private com.mitavio.ui.NGroupList positionGList;
  private javax.swing.JPanel positionListPane;
  private javax.swing.JPanel positionMainPane;
  private com.mitavio.ui.WaitingPanel positionWaitingPane;
  private javax.swing.JPanel productCompPane;
  private com.altarex.shop.client.ui.GeneralMessagePanel productEmptyPanel;
  private com.mitavio.ui.FailedInfoPanel productFailedInfoPane;
  private javax.swing.JPanel productMainPane;
  private com.mitavio.ui.pagination.PaginationPanel productPaginationPane;
  private javax.swing.JPanel productPane;
  private javax.swing.JTable productTableComp;
  private com.mitavio.ui.WaitingPanel productWaitingPane;
  /**
   * professionCombox filters the service tab and professionCombox1 filters the product tab.
   */
  private javax.swing.JComboBox professionCombox;
  private javax.swing.JComboBox professionCombox1;
  private javax.swing.JButton refActivateCardBtn;
  private javax.swing.JButton refBtn;
  private javax.swing.JButton refGroupBtn;
  private javax.swing.JButton refProductBtn;
  private javax.swing.JButton refServerBtn;
  private javax.swing.JButton refSupplementBtn;
  private javax.swing.JPanel scaleInfoPane;
  private javax.swing.JPanel serverCompPane;
  private com.altarex.shop.client.ui.GeneralMessagePanel serverEmptyPanel;
  private com.mitavio.ui.FailedInfoPanel serverFailedInfoPane;
  private javax.swing.JPanel serverMainPane;
  private com.mitavio.ui.pagination.PaginationPanel serverPaginationPane;
  private javax.swing.JPanel serverPane;
  private javax.swing.JTable serverTableComp;
  private com.mitavio.ui.WaitingPanel serverWaitingPane;
  private com.altarex.shop.client.ui.SubModuleTipsComp subModuleTipsComp1;
  private javax.swing.JTable supplementComp;
  private javax.swing.JPanel supplementCompPane;
  private com.altarex.shop.client.ui.GeneralMessagePanel supplementEmptyPanel;
  private com.mitavio.ui.FailedInfoPanel supplementFailedInfoPane;
  private javax.swing.JPanel supplementMainPane;
  private com.mitavio.ui.pagination.PaginationPanel supplementPaginationPane;
  private javax.swing.JPanel supplementPane;
  private com.mitavio.ui.WaitingPanel supplementWaitingPane;
  private javax.swing.JButton updActivateCardScaleBtn;
  private javax.swing.JButton updBtn;
  private javax.swing.JButton updGroupScaleBtn;
  private javax.swing.JButton updProductScaleBtn;
  private javax.swing.JButton updServerScaleBtn;
  private javax.swing.JButton updSupplementScaleBtn;
  // End of variables declaration//GEN-END:variables
}

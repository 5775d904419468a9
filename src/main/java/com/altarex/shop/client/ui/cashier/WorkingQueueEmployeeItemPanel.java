/*
 * Shows one employee as a card in a working queue: avatar, name, employee id and a wait or
 * in-progress line. The card sits on a low layer of a layered pane. A click can stack a
 * translucent glass panel and a two-toggle operation pane above it. OK or clear on that pane sets
 * curState (appoint, rotate or null), restyles the card, hides the overlay and notifies state
 * listeners when curState differs from oldState. When canClickOrDrag is true, mouse events only
 * notify selection and double-click listeners. setContentToComp must run before setState, and
 * setModel before any overlay opens, because those paths dereference curEmployee and curModel.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.enums.WorkStateEnum;
import com.altarex.common.enums.WorkingQueueState;
import com.altarex.common.pojo.OrderBrandEmployee;
import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.listener.DropListener;
import com.altarex.shop.client.listener.MouseReleasedListener;
import com.altarex.shop.client.listener.WaterDishListener;
import com.altarex.shop.client.listener.settlement.WorkingQueueStateChangedListener;
import com.altarex.shop.client.ui.PaintImageUtil;
import com.altarex.shop.client.ui.laf.OkButtonUI;
import com.altarex.shop.client.ui.laf.ToggleButtonNormalUI;
import com.altarex.shop.client.ui.laf.WorkingQueueEmployeePanelUI;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.RoundSidePanelUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * 排钟条目
 */
public class WorkingQueueEmployeeItemPanel extends JPanel {

  // 颜色
  private Color grayC = Color.decode("#C0C0C0");
  private Color whiteC = Color.decode("#FFFFFF");
  /**
   * Card fill and border when a card with a state set belongs to a working employee; otherwise
   * grayC is used.
   */
  private Color selectedC = Color.decode("#4693D0");

  // 名字|工号
  private Color nameNormalC = Color.decode("#000000");
  private Color jobNumNormalC = Color.decode("#A6A6A6");
  // 等待信息
  private Color noWaitInfoC = Color.decode("#56C28C");
  // 遮罩
  private Color glassPanelBgC = new Color(0, 0, 0, 210);

  // 边框
  private Color lineBorderC = Color.decode("#CECECE");

  // 排钟
  private OrderBrandEmployee curEmployee = null;

  private boolean fist;

  private boolean last;

  /**
   * Passed with canMoveLast to every double-click listener; nothing in this panel reads either
   * value for its own logic.
   */
  private boolean canMoveFist;

  private boolean canMoveLast;
  /**
   * Plain flag held for callers through isMoveSelf and setMoveSelf.
   */
  private boolean moveSelf;

  /**
   * Receives both selection and double-click notifications; addEmpMouseClickListener skips a
   * listener already present, so each one is called once per fire.
   */
  private List<WaterDishListener> wateListener = new ArrayList<WaterDishListener>();

  /**
   * Notified only from fireMouseReleased, which callers invoke themselves with the components and
   * this panel.
   */
  private List<MouseReleasedListener> releasedListener = new ArrayList<MouseReleasedListener>();

  private PaintImageUtil paintUtil = null;

  private Color stateC = null;

  /**
   * Corner radius for every RoundSidePanelUI here, rounded up after scaling: at scale 1.25, 6 ×
   * 1.25 = 7.5 becomes 8.
   */
  private final int roundRect = (int) Math.ceil(6 * NazcaLAFTool.getScaleFact());

  /**
   * Display scale factor; it multiplies the name width, the avatar and image sizes and the
   * preferred size of the name row.
   */
  private float scale = NazcaLAFTool.getScaleFact();

  /**
   * Minutes shown in the wait text. It is clamped at zero and only recomputed when the employee is
   * not processing, so in-progress cards keep the previous value.
   */
  private int minuteDiffByDates = 0;

  /**
   * True when the employee's processing count is above zero; the wait text then shows the
   * in-progress wording instead of minutes.
   */
  private boolean isProcessing = false;

  // 条目状态改变事件
  private List<WorkingQueueStateChangedListener> workingQueueStateChangedListener =
      new ArrayList<WorkingQueueStateChangedListener>();

  /**
   * A model matching neither branch of setOperationBtnVisiable, so buttons keep their previous
   * visibility and only the selection is cleared.
   */
  public static final String DEFAULT_MODEL = "default";

  /**
   * With this model, appoint is always offered, and rotate is offered only while curState is
   * rotate.
   */
  public static final String APPOINT_MODEL = "appoint";

  /**
   * With this model, both toggles are always shown; the preselected one depends on curState and
   * normalEmpFist.
   */
  public static final String APPOINT_ROTATE_MODEL = "appointRotate";

  /**
   * True: presses, releases and clicks notify selection listeners, and double-clicks notify
   * double-click listeners. False: clicks toggle or open the state overlay, and double-clicks are
   * ignored.
   */
  public boolean canClickOrDrag = true;

  /**
   * Null means neither appoint nor rotate is set; any non-null value draws the card in its
   * selected style.
   */
  private WorkingQueueState curState;

  /**
   * Compared with equals in setOperationBtnVisiable, so it must be set through setModel before the
   * overlay can open.
   */
  private String curModel;

  /**
   * Last state reported to listeners or given to setState; OK and clear compare against it so an
   * unchanged choice fires nothing.
   */
  private WorkingQueueState oldState;

  /** 玻璃面板 */
  private JPanel glassPanel = new JPanel();

  /** 字体大小 */
  private static final float fontSize = (float) Math.ceil(14 * NazcaLAFTool.getScaleFact());

  // 正常情况员工是否轮牌排第一
  private boolean normalEmpFist;

  private javax.swing.JToggleButton appointBtn;
  /**
   * Makes the appoint and rotate toggles mutually exclusive, so okBtnActionPerformed sees at most
   * one selected.
   */
  private javax.swing.ButtonGroup buttonGroup1;
  private javax.swing.JPanel centerPane;
  private javax.swing.JButton clearBtn;
  /**
   * Holds centerPane permanently below the default layer; glassPanel and operationPane are added
   * above it only while the overlay is open.
   */
  private javax.swing.JLayeredPane jLayeredPane1;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JPanel jPanel4;
  private javax.swing.JPanel jPanel5;
  private javax.swing.JSeparator jSeparator1;
  private javax.swing.JLabel jobNumLbl;
  private javax.swing.JLabel nameLbl;
  private javax.swing.JButton okBtn;
  /**
   * Overlay content: the two toggles in jPanel1 above a row with the OK and clear buttons; its
   * size follows glassPanel.
   */
  private javax.swing.JPanel operationPane;
  private com.altarex.shop.client.ui.PaintCirclePanel paintCirclePanel1;
  private javax.swing.JToggleButton rotateBtn;
  private javax.swing.JLabel waitInfoLbl;

  /**
   * Order matters: initComponents creates every child that initUI styles, and the glass listeners
   * are attached last, once glassPanel and operationPane exist.
   */
  public WorkingQueueEmployeeItemPanel() {
    initComponents();
    initUI();
    paintCirclePanel1.setPaintOval(true);

    initAgentAndlistener();
  }

  /**
   * Applies scaled sizes, rounded look-and-feel UIs and colours to components built in
   * initComponents, then swaps the layered pane to LayeredPaneLayout.
   */
  private void initUI() {
    // 总面板边框
    this.setBorder(new EmptyBorder(12, 6, 0, 6));

    // 中间层样式
    centerPane.setUI(new RoundSidePanelUI(roundRect, whiteC, lineBorderC));
    // The same background is set again on the inner panels so the white fill reaches the rounded
    // card's whole interior.
    centerPane.setBackground(whiteC);
    // 中间层容器设置背景色
    jPanel2.setBackground(whiteC);
    jPanel3.setBackground(whiteC);
    jPanel4.setBackground(whiteC);


    // 等待区域文字颜色
    waitInfoLbl.setOpaque(false);
    waitInfoLbl.setForeground(noWaitInfoC);

    // Name width is fixed at 60 × scale, for example 90 px at 1.5, so long names cannot widen the
    // card; the tooltip set in setContentToComp shows the full name.
    nameLbl.setPreferredSize(new Dimension((int) (60 * scale), (int) (17 * scale)));

    // 等待区域大小
    waitInfoLbl.setPreferredSize(new Dimension((int) (waitInfoLbl.getPreferredSize().width * scale),
        (int) (waitInfoLbl.getPreferredSize().height * scale)));

    // Scales the 76 × 16 preferred size from initComponents; at scale 1.5 it becomes 114 × 24.
    jPanel2.setPreferredSize(new Dimension((int) (jPanel2.getPreferredSize().width * scale),
        (int) (jPanel2.getPreferredSize().height * scale)));

    // 点牌、轮牌按钮UI
    appointBtn.setUI(new ToggleButtonNormalUI());
    // Both toggles share the same UI class; their fonts are then enlarged to the scaled static
    // size.
    rotateBtn.setUI(new ToggleButtonNormalUI());
    appointBtn.setFont(appointBtn.getFont().deriveFont(fontSize));
    rotateBtn.setFont(rotateBtn.getFont().deriveFont(fontSize));

    // Clears the text given in initComponents before installing OkButtonUI; the clear button gets
    // the same UI with false.
    okBtn.setText("");
    okBtn.setUI(new OkButtonUI(true));
    clearBtn.setText("");
    clearBtn.setUI(new OkButtonUI(false));

    operationPane.setOpaque(false);

    // 初始化弹出层
    glassPanel.setOpaque(false);
    // Uses the translucent black (alpha 210) for both fill and border, so the overlay darkens the
    // whole card with no visible outline.
    glassPanel.setUI(new RoundSidePanelUI(roundRect, glassPanelBgC, glassPanelBgC));

    // centerPane lands on layer DEFAULT_LAYER − 1 (−1), so the overlay panels added at
    // near-maximum layers always paint and receive mouse events above it.
    jLayeredPane1.add(centerPane);
    jLayeredPane1.setLayer(centerPane, JLayeredPane.DEFAULT_LAYER - 1, 0);
    // Replaces the GroupLayout installed in initComponents; from here LayeredPaneLayout sizes both
    // glassPanel and centerPane to fill the layered pane.
    jLayeredPane1.setLayout(new LayeredPaneLayout());

    jLayeredPane1.repaint();
    this.repaint();

  }

  /**
   * Links the overlay panels: operationPane follows the glass size, and a release or click on the
   * glass closes the overlay.
   */
  private void initAgentAndlistener() {
    glassPanel.addComponentListener(new ComponentAdapter() {

      @Override
      public void componentResized(ComponentEvent e) {
        // operationPane is not managed by LayeredPaneLayout, so it is resized here whenever the
        // layout resizes glassPanel.
        operationPane.setSize(new Dimension(glassPanel.getSize()));
        WorkingQueueEmployeeItemPanel.this.repaint();
      }
    });

    glassPanel.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseReleased(MouseEvent e) {
        // Releasing over the glass closes the overlay; hiding twice is harmless because removing a
        // component that is not a child does nothing.
        layeredPaneHideGlassPanel();
      }

      @Override
      public void mousePressed(MouseEvent e) {

      }

      @Override
      public void mouseClicked(MouseEvent e) {
        layeredPaneHideGlassPanel();
      }
    });
  }


  /**
   * 头像控件配置
   */

  public void setFetchImage(int width) {
    // Preferred and maximum sizes are set equal, for example 66 × 56 at scale 1.0, so the avatar
    // panel does not grow with its parent.
    paintCirclePanel1.setPreferredSize(new Dimension((int) (66 * scale), (int) (56 * scale)));
    paintCirclePanel1.setMaximumSize(new Dimension((int) (66 * scale), (int) (56 * scale)));
  }

  /**
   * 填充员工信息
   */
  public void setContentToComp(OrderBrandEmployee em) {
    // Stored first because isRestForEmployee and setUIByEmployeeStatus read curEmployee; em must
    // be non-null, while a null nested employee yields an empty name.
    curEmployee = em;

    String name = em.getEmployee() == null ? "" : em.getEmployee().getName();
    String jobNum = em.getEmployeeId();

    nameLbl.setText(name);
    nameLbl.setToolTipText(name);
    jobNumLbl.setText(jobNum);
    jobNumLbl.setToolTipText(jobNum);

    // 设置员工 等待信息
    calWaitMinutes(em);
    // OTHER_CATEGORY entries and resting employees hide the separator and wait line; everyone else
    // shows them.
    if ("OTHER_CATEGORY".equals(em.getOrderBrandCategoryId()) || (isRestForEmployee())) {
      jSeparator1.setVisible(false);
      waitInfoLbl.setVisible(false);
    } else {
      jSeparator1.setVisible(true);
      waitInfoLbl.setVisible(true);
    }
    nameLbl.setForeground(nameNormalC);
    jobNumLbl.setForeground(jobNumNormalC);
    // Normal styling is applied first; setUIByEmployeeStatus then replaces it with the selected
    // style when curState is non-null.
    setNormalWaitInfoStyle();
    setUIByEmployeeStatus();

  }



  /**
   * 设置轮休图片
   */
  public void setReversalImg() {
    // Redraws the image into a square of 54 × scale using the source image type; at scale 1.5 that
    // is 81 × 81.
    BufferedImage img = Jk2cloudResourceUtil.getReversalHeadPortrait();
    int width = (int) (54 * scale);
    int height = (int) (54 * scale);
    BufferedImage newImage = new BufferedImage(width, height, img.getType());
    Graphics g = newImage.getGraphics();
    g.drawImage(img, 0, 0, width, height, null);
    g.dispose();
    paintCirclePanel1.setDefaultImage(newImage);
  }

  /**
   * 设置图片
   *
   */
  public void setDefaultImgByLevel() {
    // With no nested employee, the current default image is left in place.
    if (curEmployee.getEmployee() == null) {
      return;
    }
    // Requests a portrait sized 70 × 54 scaled and chosen by the employee's gender and level.
    BufferedImage img = Jk2cloudResourceUtil
        .getDefaultEmployeeHeadPortrait4Size( (int) (70 * scale),
            (int) (54 * scale), 0,
            curEmployee.getEmployee().getGender(), curEmployee.getEmployee().getLevel());

    paintCirclePanel1.setDefaultImage(img);
  }

  /**
   * 设置等待信息
   */
  private void setNormalWaitInfoStyle() {
    // Uses isProcessing and minuteDiffByDates as last set by calWaitMinutes, so that method must
    // run first.
    if (isProcessing) {
      waitInfoLbl.setText("<html><span style='color:#56C28C;'>进行中</span></html>");
    } else {
      waitInfoLbl.setText("<html><span style='color:#C0C0C0;'>等待：</span><span style='color:#4693D0;'>"
          + minuteDiffByDates + "分钟</span></html>");
    }
  }

  /**
   * 设置选中员工时 等待信息
   */
  private void setSelectedWaitContent() {
    // Selected variant: white text on the coloured card; the label part stays white for resting
    // employees and takes a lighter tint otherwise.
    if (isProcessing) {
      waitInfoLbl.setText("<html><span style='color:#FFFFFF;'>进行中</span></html>");
    } else {
      boolean isRest = isRestForEmployee();
      if (isRest) {
        waitInfoLbl.setText("<html><span style='color:#FFFFFF;'>等待：</span><span style='color:#FFFFFF;'>"
            + minuteDiffByDates + "分钟</span></html>");
      } else {
        waitInfoLbl.setText("<html><span style='color:#97CBF5;'>等待：</span><span style='color:#FFFFFF;'>"
            + minuteDiffByDates + "分钟</span></html>");
      }
    }
  }

  /**
   * 是否员工休息
   */
  private boolean isRestForEmployee() {
    // A missing nested employee gives a null state, which never equals rest, so such entries count
    // as not resting.
    WorkStateEnum workState = curEmployee.getEmployee() == null ? null : curEmployee.getEmployee().getWorkState();
    boolean isRest = false;
    if (WorkStateEnum.rest.equals(workState)) {
      isRest = true;
    }
    return isRest;
  }



  /**
   * 弹出层弹出：将该面板显示到最上层
   */
  private void layeredPanelBeforeShowMenu() {
    // Button visibility and preselection are refreshed first so the overlay opens with defaults
    // for the current model and state. glassPanel goes to MAX_VALUE − 1 so operationPane, added at
    // MAX_VALUE, sits above it.
    setOperationBtnVisiable();

    jLayeredPane1.setLayer(glassPanel, Integer.MAX_VALUE - 1, 0);
    jLayeredPane1.add(glassPanel, 0);
    jLayeredPane1.repaint();
    this.repaint();
  }

  /**
   * 隐藏弹出层
   */
  public void layeredPaneHideGlassPanel() {
    // Both overlay panels are removed under the AWT tree lock, so layout or painting never sees
    // only one of them.
    synchronized (getTreeLock()) {
      jLayeredPane1.remove(glassPanel);
      jLayeredPane1.remove(operationPane);
      jLayeredPane1.repaint();
      this.repaint();
    }
  }


  /**
   * 给各个子面板添加鼠标事件监听
   */
  public void addPaneMouseListener() {
    // Each component gets its own listener instance; calling this method twice attaches a second
    // set and doubles every notification.
    waitInfoLbl.addMouseListener(paneMouseListener());
    nameLbl.addMouseListener(paneMouseListener());
    centerPane.addMouseListener(paneMouseListener());
    jPanel2.addMouseListener(paneMouseListener());
    paintCirclePanel1.addMouseListener(paneMouseListener());
    jPanel3.addMouseListener(paneMouseListener());
    jobNumLbl.addMouseListener(paneMouseListener());
    jSeparator1.addMouseListener(paneMouseListener());
    jPanel4.addMouseListener(paneMouseListener());
    jPanel5.addMouseListener(paneMouseListener());
    jLayeredPane1.addMouseListener(paneMouseListener());
  }

  /**
   * 给各个子控件添加<鼠标拖动>监听
   */
  public void addDragListener2Comps(DropListener dragListener) {
    // The same listener is registered both for motion and for press and release events on the same
    // components as addPaneMouseListener, so dragging works from any part of the card.
    waitInfoLbl.addMouseMotionListener(dragListener);
    nameLbl.addMouseMotionListener(dragListener);
    centerPane.addMouseMotionListener(dragListener);
    jPanel2.addMouseMotionListener(dragListener);
    paintCirclePanel1.addMouseMotionListener(dragListener);
    jPanel3.addMouseMotionListener(dragListener);
    jobNumLbl.addMouseMotionListener(dragListener);
    jSeparator1.addMouseMotionListener(dragListener);
    jPanel4.addMouseMotionListener(dragListener);
    jPanel5.addMouseMotionListener(dragListener);
    jLayeredPane1.addMouseMotionListener(dragListener);

    waitInfoLbl.addMouseListener(dragListener);
    nameLbl.addMouseListener(dragListener);
    centerPane.addMouseListener(dragListener);
    jPanel2.addMouseListener(dragListener);
    paintCirclePanel1.addMouseListener(dragListener);
    jPanel3.addMouseListener(dragListener);
    jobNumLbl.addMouseListener(dragListener);
    jSeparator1.addMouseListener(dragListener);
    jPanel4.addMouseListener(dragListener);
    jPanel5.addMouseListener(dragListener);
    jLayeredPane1.addMouseListener(dragListener);
  }

  /**
   * 设置为普通状态UI
   */
  public void setCommonUI() {
    // Restores the white look on every layer and the normal wait text; the rounded UI is replaced
    // because its colours are fixed at construction.
    centerPane.setBackground(whiteC);
    jPanel2.setBackground(whiteC);
    jPanel3.setBackground(whiteC);
    jPanel4.setBackground(whiteC);

    nameLbl.setForeground(nameNormalC);
    jobNumLbl.setForeground(jobNumNormalC);

    centerPane.setUI(new RoundSidePanelUI(roundRect, whiteC, lineBorderC));

    setNormalWaitInfoStyle();
  }

  /**
   * 设置为选中状态UI
   */
  public void setSelectedItemPanelUI() {
    // 选中状态,字体就为白色
    nameLbl.setForeground(whiteC);
    jobNumLbl.setForeground(whiteC);
    setSelectedWaitContent();

    // Only a working employee gets the blue selected fill; resting employees, other states and a
    // missing nested employee all get gray.
    if (curEmployee.getEmployee() != null
        && curEmployee.getEmployee().getWorkState() == WorkStateEnum.working) {
      centerPane.setBackground(selectedC);
      jPanel2.setBackground(selectedC);
      jPanel3.setBackground(selectedC);
      jPanel4.setBackground(selectedC);
      waitInfoLbl.setBackground(selectedC);
      centerPane.setUI(new RoundSidePanelUI(roundRect, selectedC, selectedC));
    } else {
      centerPane.setBackground(grayC);
      jPanel2.setBackground(grayC);
      jPanel3.setBackground(grayC);
      jPanel4.setBackground(grayC);
      centerPane.setUI(new RoundSidePanelUI(roundRect, grayC, grayC));
    }
  }

  /**
   * 设置排钟点牌\轮牌状态 按钮UI
   */
  private void setUIByEmployeeStatus() {

    boolean isRest = isRestForEmployee();

    // OTHER_CATEGORY cards get a UI built without curState; the others pass curState so the UI can
    // reflect appoint or rotate.
    if ("OTHER_CATEGORY".equals(curEmployee.getOrderBrandCategoryId())) {
      jPanel5.setUI(new WorkingQueueEmployeePanelUI(isRest));
    } else {
      jPanel5.setUI(new WorkingQueueEmployeePanelUI(curState, isRest));
    }

    // Non-null curState means a choice is set, so the card is shown selected; null resets it to
    // the common look.
    if (curState != null) {
      setSelectedItemPanelUI();
    } else {
      setCommonUI();
    }

  }


  /**
   * 设置点牌\轮牌按钮可见状态
   */
  private void setOperationBtnVisiable() {
    // Cleared first so a toggle selected on an earlier opening does not carry over.
    buttonGroup1.clearSelection();
    // Throws if curModel is still null; setModel must have been called.
    if (curModel.equals(APPOINT_MODEL)) {
      // In appoint mode, with no state or with appoint set, only the appoint toggle is offered and
      // preselected.
      if (curState == null) {
        appointBtn.setVisible(true);
        rotateBtn.setVisible(false);
        appointBtn.setSelected(true);

      } else if (curState.equals(WorkingQueueState.rotate)) {
        appointBtn.setVisible(true);
        rotateBtn.setVisible(true);
        // 如果普通员工选择了轮牌，则轮到的第一个人默认为轮牌
        if (normalEmpFist) {
          // A rotate card opens with rotate preselected only when normalEmpFist is true; otherwise
          // appoint is preselected.
          rotateBtn.setSelected(true);
        } else {
          appointBtn.setSelected(true);
        }
      } else {
        appointBtn.setVisible(true);
        rotateBtn.setVisible(false);
        appointBtn.setSelected(true);
      }
    } else if (curModel.equals(APPOINT_ROTATE_MODEL)) {
      appointBtn.setVisible(true);
      rotateBtn.setVisible(true);
      if (curState == null) {
        // 点牌或轮牌
        if (normalEmpFist) {
          rotateBtn.setSelected(true);
        } else {
          appointBtn.setSelected(true);
        }
      } else if (curState.equals(WorkingQueueState.appoint)) {
        // When appoint is already set in this mode, rotate is preselected.
        rotateBtn.setSelected(true);
      } else if (curState.equals(WorkingQueueState.rotate)) {
        // 如果普通员工选择了轮牌，则轮到的第一个人默认为轮牌
        if (normalEmpFist) {
          rotateBtn.setSelected(true);
        } else {
          appointBtn.setSelected(true);
        }
      }
    }
  }

  /**
   * 计算等待时间
   *
   */
  private void calWaitMinutes(OrderBrandEmployee em) {
    // A null processing count counts as not processing. For example, a count of 2 sets
    // isProcessing and leaves minuteDiffByDates unchanged.
    if (em.getEmployee() != null && em.getEmployee().getProcessingCount() != null
        && em.getEmployee().getProcessingCount() > 0) {
      // 进行中
      isProcessing = true;
    } else {
      isProcessing = false;
      Date latestMoveTime = em.getLatestMoveTime();
      if (latestMoveTime != null) {

        // A last move earlier the same day is measured from that move; a move on another day or no
        // move at all is measured from today's first login.
        boolean samDay = DateUtil.isSamDay(latestMoveTime, new Date());
        if (samDay) {
          minuteDiffByDates = DateUtil.getMinuteDiffByDates(new Date(), latestMoveTime);
        } else {
          Date loginDate = ClientContext.getTodayFirstLoginDate();
          minuteDiffByDates = DateUtil.getMinuteDiffByDates(new Date(), loginDate);
        }
      } else {
        Date loginDate = ClientContext.getTodayFirstLoginDate();
        minuteDiffByDates = DateUtil.getMinuteDiffByDates(new Date(), loginDate);
      }
      // Clamps negative results to zero, so a time later than now displays as 0 minutes.
      minuteDiffByDates = minuteDiffByDates < 0 ? 0 : minuteDiffByDates;
    }
  }

  /**
   * 更换等待信息
   */
  public void replaceWaitInfo(OrderBrandEmployee curEmployee, boolean isSelected) {
    // Refreshes only the wait text; separator visibility and card colours stay as setContentToComp
    // or the state methods left them.
    this.curEmployee = curEmployee;
    calWaitMinutes(curEmployee);

    if (isSelected) {
      setSelectedWaitContent();
    } else {
      setNormalWaitInfoStyle();
    }
  }

  /**
   * Builds the component tree: jPanel5 stacks avatar, name, id, separator and wait line inside
   * centerPane, and operationPane is built here but only shown by the overlay.
   */
  private void initComponents() {
    operationPane = new javax.swing.JPanel();
    jPanel1 = new javax.swing.JPanel();
    appointBtn = new javax.swing.JToggleButton();
    rotateBtn = new javax.swing.JToggleButton();
    okBtn = new javax.swing.JButton();
    clearBtn = new javax.swing.JButton();
    buttonGroup1 = new javax.swing.ButtonGroup();
    centerPane = new javax.swing.JPanel();
    jPanel5 = new javax.swing.JPanel();
    jPanel4 = new javax.swing.JPanel();
    paintCirclePanel1 = new com.altarex.shop.client.ui.PaintCirclePanel();
    jPanel2 = new javax.swing.JPanel();
    nameLbl = new javax.swing.JLabel();
    jPanel3 = new javax.swing.JPanel();
    jobNumLbl = new javax.swing.JLabel();
    jSeparator1 = new javax.swing.JSeparator();
    waitInfoLbl = new javax.swing.JLabel();
    jLayeredPane1 = new javax.swing.JLayeredPane();

    jPanel1.setOpaque(false);

    // Both toggles join the group, so selecting one deselects the other.
    buttonGroup1.add(appointBtn);
    appointBtn.setText("点牌");

    buttonGroup1.add(rotateBtn);
    rotateBtn.setText("轮牌");

    javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
        jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup().addGap(13, 13, 13).addGroup(jPanel1Layout
                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(appointBtn, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                .addComponent(rotateBtn, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
                .addGap(13, 13, 13)));
    jPanel1Layout.setVerticalGroup(
        jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup().addGap(13, 13, 13)
                .addComponent(appointBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 28,
                    javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(rotateBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 28,
                    javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(48, Short.MAX_VALUE)));

    okBtn.setText("√");
    okBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        okBtnActionPerformed(evt);
      }
    });

    clearBtn.setText("×");
    clearBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        clearBtnActionPerformed(evt);
      }
    });

    javax.swing.GroupLayout operationPaneLayout = new javax.swing.GroupLayout(operationPane);
    operationPane.setLayout(operationPaneLayout);
    operationPaneLayout.setHorizontalGroup(operationPaneLayout
        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addComponent(jPanel1, javax.swing.GroupLayout.Alignment.TRAILING,
            javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
            Short.MAX_VALUE)
        .addGroup(operationPaneLayout.createSequentialGroup().addGap(13, 13, 13)
            .addComponent(okBtn, javax.swing.GroupLayout.DEFAULT_SIZE,
                javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(clearBtn, javax.swing.GroupLayout.DEFAULT_SIZE,
                javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGap(13, 13, 13)));
    operationPaneLayout.setVerticalGroup(operationPaneLayout
        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
            operationPaneLayout.createSequentialGroup()
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addGroup(operationPaneLayout
                    .createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(okBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 28,
                        javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(clearBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 28,
                        javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)));

    // Fixed unscaled card size; LayeredPaneLayout later sets centerPane's bounds to fill the
    // layered pane directly.
    centerPane.setMaximumSize(new java.awt.Dimension(76, 130));
    centerPane.setMinimumSize(new java.awt.Dimension(76, 130));
    centerPane.setPreferredSize(new java.awt.Dimension(76, 130));
    // These per-component click handlers all route to compDoMouseClicked, which only reacts to
    // double clicks.
    centerPane.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        centerPaneMouseClicked(evt);
      }
    });
    centerPane.setLayout(new BorderLayout());

    jPanel5.setOpaque(false);
    jPanel5.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        jPanel5MouseClicked(evt);
      }
    });

    jPanel4.setOpaque(false);
    jPanel4.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        jPanel4MouseClicked(evt);
      }
    });

    paintCirclePanel1.setMaximumSize(new java.awt.Dimension(66, 32767));
    paintCirclePanel1.setOpaque(false);
    paintCirclePanel1.setPreferredSize(new java.awt.Dimension(66, 60));
    paintCirclePanel1.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        paintCirclePanel1MouseClicked(evt);
      }
    });

    javax.swing.GroupLayout paintCirclePanel1Layout =
        new javax.swing.GroupLayout(paintCirclePanel1);
    paintCirclePanel1.setLayout(paintCirclePanel1Layout);
    paintCirclePanel1Layout.setHorizontalGroup(paintCirclePanel1Layout
        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGap(0, 66, Short.MAX_VALUE));
    paintCirclePanel1Layout.setVerticalGroup(paintCirclePanel1Layout
        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGap(0, 60, Short.MAX_VALUE));

    javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
    jPanel4.setLayout(jPanel4Layout);
    jPanel4Layout
        .setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE)
                    .addComponent(paintCirclePanel1, javax.swing.GroupLayout.PREFERRED_SIZE,
                        javax.swing.GroupLayout.DEFAULT_SIZE,
                        javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE)));
    jPanel4Layout.setVerticalGroup(jPanel4Layout
        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel4Layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE)
            .addComponent(paintCirclePanel1, javax.swing.GroupLayout.PREFERRED_SIZE,
                javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGap(0, 0, Short.MAX_VALUE)));

    jPanel2.setOpaque(false);
    jPanel2.setPreferredSize(new java.awt.Dimension(76, 16));
    jPanel2.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        jPanel2MouseClicked(evt);
      }
    });
    jPanel2.setLayout(new BorderLayout());

    // Name text is two points larger than the label's default font.
    nameLbl.setFont(nameLbl.getFont().deriveFont(nameLbl.getFont().getSize() + 2f));
    nameLbl.setForeground(new java.awt.Color(132, 132, 132));
    nameLbl.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    nameLbl.setText("张三");
    nameLbl.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 3, 0, 3));
    nameLbl.setMinimumSize(new java.awt.Dimension(10, 24));
    nameLbl.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        nameLblMouseClicked(evt);
      }
    });
    jPanel2.add(nameLbl, BorderLayout.CENTER);

    jPanel3.setOpaque(false);
    jPanel3.setPreferredSize(new java.awt.Dimension(76, 16));
    jPanel3.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        jPanel3MouseClicked(evt);
      }
    });
    jPanel3.setLayout(new BorderLayout());

    jobNumLbl.setFont(jobNumLbl.getFont());
    jobNumLbl.setForeground(new java.awt.Color(132, 132, 132));
    jobNumLbl.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jobNumLbl.setText("1002");
    jobNumLbl.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 3, 0, 3));
    jobNumLbl.setMinimumSize(new java.awt.Dimension(10, 24));
    jobNumLbl.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        jobNumLblMouseClicked(evt);
      }
    });
    jPanel3.add(jobNumLbl, BorderLayout.CENTER);

    jSeparator1.setForeground(new java.awt.Color(206, 206, 206));
    jSeparator1.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        jSeparator1MouseClicked(evt);
      }
    });

    waitInfoLbl.setFont(waitInfoLbl.getFont());
    waitInfoLbl.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    waitInfoLbl.setText("无等待");
    waitInfoLbl.setMinimumSize(new java.awt.Dimension(76, 21));
    waitInfoLbl.setPreferredSize(new java.awt.Dimension(76, 21));
    waitInfoLbl.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        waitInfoLblMouseClicked(evt);
      }
    });

    javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
    jPanel5.setLayout(jPanel5Layout);
    jPanel5Layout.setHorizontalGroup(
        jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(waitInfoLbl, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
            .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
            .addComponent(jPanel3, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
            .addGroup(jPanel5Layout.createSequentialGroup().addContainerGap()
                .addGroup(jPanel5Layout
                    .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator1, javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jPanel4, javax.swing.GroupLayout.Alignment.TRAILING,
                        javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
                        Short.MAX_VALUE))
                .addContainerGap()));
    jPanel5Layout.setVerticalGroup(
        jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                .addGap(8, 8, 8)
                .addComponent(jPanel4, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                .addGap(8, 8, 8)
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE,
                    javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1)
                .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE,
                    javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 1,
                    javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(waitInfoLbl, javax.swing.GroupLayout.PREFERRED_SIZE,
                    javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

    centerPane.add(jPanel5, BorderLayout.CENTER);

    // The outer panel is transparent, so only the rounded card and overlay paint; the layered pane
    // fills it through BorderLayout.
    setOpaque(false);
    setLayout(new BorderLayout());

    javax.swing.GroupLayout jLayeredPane1Layout = new javax.swing.GroupLayout(jLayeredPane1);
    jLayeredPane1.setLayout(jLayeredPane1Layout);
    jLayeredPane1Layout.setHorizontalGroup(
        jLayeredPane1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 76, Short.MAX_VALUE));
    jLayeredPane1Layout.setVerticalGroup(
        jLayeredPane1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 130, Short.MAX_VALUE));

    add(jLayeredPane1, BorderLayout.CENTER);
  }

  /**
   * Each click handler forwards to compDoMouseClicked, so a double click anywhere on the card
   * behaves the same.
   */
  private void centerPaneMouseClicked(java.awt.event.MouseEvent evt) {
    compDoMouseClicked(evt);
  }

  private void jPanel2MouseClicked(java.awt.event.MouseEvent evt) {
    compDoMouseClicked(evt);
  }

  private void nameLblMouseClicked(java.awt.event.MouseEvent evt) {
    compDoMouseClicked(evt);
  }

  private void paintCirclePanel1MouseClicked(java.awt.event.MouseEvent evt) {
    compDoMouseClicked(evt);
  }

  private void waitInfoLblMouseClicked(java.awt.event.MouseEvent evt) {
    compDoMouseClicked(evt);
  }

  private void jobNumLblMouseClicked(java.awt.event.MouseEvent evt) {
    compDoMouseClicked(evt);
  }

  private void jPanel3MouseClicked(java.awt.event.MouseEvent evt) {
    compDoMouseClicked(evt);
  }

  private void okBtnActionPerformed(java.awt.event.ActionEvent evt) {
    // If neither toggle is selected, curState keeps its value.
    if (appointBtn.isSelected()) {
      curState = WorkingQueueState.appoint;
    } else if (rotateBtn.isSelected()) {
      curState = WorkingQueueState.rotate;
    }

    setUIByEmployeeStatus();
    layeredPaneHideGlassPanel();

    // Fires only on a real change: with oldState null, choosing rotate fires (rotate, null) and
    // stores rotate, and pressing OK again with rotate fires nothing.
    if (curState != oldState) {
      fireOnStateChanged(curEmployee.getOrderBrandCategoryId(), curEmployee.getEmployeeId(),
          curState, oldState);
      oldState = curState;
    }
  }

  private void jPanel5MouseClicked(java.awt.event.MouseEvent evt) {
    compDoMouseClicked(evt);
  }

  private void jSeparator1MouseClicked(java.awt.event.MouseEvent evt) {
    compDoMouseClicked(evt);
  }

  private void jPanel4MouseClicked(java.awt.event.MouseEvent evt) {
    compDoMouseClicked(evt);
  }

  private void clearBtnActionPerformed(java.awt.event.ActionEvent evt) {
    // Clearing fires only when a state was previously reported, for example (null, appoint);
    // clearing an already empty entry stays silent.
    curState = null;
    setUIByEmployeeStatus();
    layeredPaneHideGlassPanel();

    if (curState != oldState) {
      fireOnStateChanged(curEmployee.getOrderBrandCategoryId(), curEmployee.getEmployeeId(),
          curState, oldState);
      oldState = curState;
    }
  }


  private void compDoMouseClicked(MouseEvent evt) {
    // Requires exactly two clicks and click-or-drag mode, and forwards the canMoveFist and
    // canMoveLast flags with the employee.
    if (evt.getClickCount() == 2 && canClickOrDrag) {
      fireOnMouseDoubleClick(curEmployee, canMoveFist, canMoveLast);
    }
  }

  public void setClickOrDrag(boolean canClickOrDrag) {
    this.canClickOrDrag = canClickOrDrag;
  }

  /**
   * 设置模式（点牌、轮牌）
   *
   * @param normalEmpFist
   * 正常情况员工是否轮牌排第一
   */
  public void setModel(boolean normalEmpFist, String model) {
    // Stores the model and flag, then refreshes the toggles at once so the next overlay opening
    // uses them.
    curModel = model;
    this.normalEmpFist = normalEmpFist;
    setOperationBtnVisiable();
  }


  /**
   * 设置当前状态
   */
  public void setState(WorkingQueueState state) {
    // Sets both fields so this programmatic change fires no state event; restyling needs
    // curEmployee already set.
    curState = state;
    oldState = state;
    setUIByEmployeeStatus();
  }

  public WorkingQueueState getCurState() {
    return curState;
  }

  public boolean isMoveSelf() {
    return moveSelf;
  }

  public void setMoveSelf(boolean moveSelf) {
    this.moveSelf = moveSelf;
  }

  public boolean isFist() {
    return fist;
  }

  public void setFist(boolean fist) {
    this.fist = fist;
  }

  public boolean isLast() {
    return last;
  }

  public void setLast(boolean last) {
    this.last = last;
  }

  public boolean isCanMoveFist() {
    return canMoveFist;
  }

  public void setCanMoveFist(boolean canMoveFist) {
    this.canMoveFist = canMoveFist;
  }

  public boolean isCanMoveLast() {
    return canMoveLast;
  }

  public void setCanMoveLast(boolean canMoveLast) {
    this.canMoveLast = canMoveLast;
  }

  public OrderBrandEmployee getCurEmployee() {
    return curEmployee;
  }

  public void setAvatar(BufferedImage bi) {
    paintCirclePanel1.setAvatar(bi);
  }

  public void setCurEmployee(OrderBrandEmployee curEmployee) {
    this.curEmployee = curEmployee;
  }

  /**
   * 添加 选择员工 监听
   */
  public void addEmpMouseClickListener(WaterDishListener l) {
    // Duplicates are detected with equals, so one listener registered twice is still called once
    // per event.
    if (wateListener.contains(l)) {
      return;
    }
    wateListener.add(l);
  }

  public void removeEmpMouseClickListener(WaterDishListener l) {
    wateListener.remove(l);
  }

  public void removeAllEmpMouseClickListener() {
    wateListener.clear();
  }

  /**
   * 拖拽结束事件
   */
  public void addReleasedListener(MouseReleasedListener l) {
    // Same duplicate rule as the other listener lists.
    if (releasedListener.contains(l)) {
      return;
    }
    releasedListener.add(l);
  }

  public void removeReleasedListener(MouseReleasedListener l) {
    releasedListener.remove(l);
  }

  public void removeAllReleasedListener() {
    releasedListener.clear();
  }

  /**
   * Not triggered by any mouse handler here; callers invoke it after a drag ends.
   */
  public void fireMouseReleased(java.awt.Component[] components,
      WorkingQueueEmployeeItemPanel self) {
    for (MouseReleasedListener l : releasedListener) {
      l.getMouseReleased(components, self);
    }
  }

  /**
   * Iterates the live list, so a listener that adds or removes listeners during the callback makes
   * the ArrayList iterator throw.
   */
  private void fireOnEmployeeSelectd(OrderBrandEmployee curEmployee) {
    for (WaterDishListener lis : wateListener) {
      lis.employeeSelectd(curEmployee);
    }
  }

  /**
   * Same listeners as selection, using the double-click callback with the two move flags.
   */
  private void fireOnMouseDoubleClick(OrderBrandEmployee curEmployee, boolean fist, boolean last) {
    for (WaterDishListener lis : wateListener) {
      lis.onMouseDoubleClick(curEmployee, fist, last);
    }
  }


  /**
   * 添加排钟条目状态改变事件
   */
  public void addStateChangedListener(WorkingQueueStateChangedListener l) {
    // Rejects a listener already present, matched by equals.
    if (workingQueueStateChangedListener.contains(l)) {
      return;
    }
    workingQueueStateChangedListener.add(l);
  }

  /**
   * 移除排钟条目状态改变事件
   */
  public void removeStateChangedListener(WorkingQueueStateChangedListener l) {
    workingQueueStateChangedListener.remove(l);
  }

  public void removeAllStateChangedListener() {
    workingQueueStateChangedListener.clear();
  }

  /**
   * 通知排钟条目状态改变
   */
  public void fireOnStateChanged(String categoryID, String employeeID, WorkingQueueState state,
      WorkingQueueState oldState) {
    // Public, so callers can fire directly; it does not touch oldState, which only the click, OK
    // and clear paths update.
    for (WorkingQueueStateChangedListener l : workingQueueStateChangedListener) {
      l.onStateChanged(categoryID, employeeID, state, oldState);
    }
  }

  /**
   * 选中
   */
  private MouseListener paneMouseListener() {
    // In click-or-drag mode, press, release and click each notify selection, so one click yields
    // three selection calls from the clicked component.
    return new MouseListener() {

      @Override
      public void mouseReleased(MouseEvent e) {
        if (canClickOrDrag) {
          fireOnEmployeeSelectd(curEmployee);
        } else {
          // With clicks enabled, resting employees never toggle; for a non-resting OTHER_CATEGORY
          // entry, press and release each toggle curState without firing.
          boolean isRest = isRestForEmployee();
          if (!isRest) {
            if ("OTHER_CATEGORY".equals(curEmployee.getOrderBrandCategoryId())) {
              setOtherCategoryToClickUI();
            }
          }
        }
      }

      @Override
      public void mousePressed(MouseEvent e) {
        if (canClickOrDrag) {
          fireOnEmployeeSelectd(curEmployee);
        } else {
          boolean isRest = isRestForEmployee();
          if (!isRest) {
            if ("OTHER_CATEGORY".equals(curEmployee.getOrderBrandCategoryId())) {
              setOtherCategoryToClickUI();
            }
          }
        }
      }

      @Override
      public void mouseExited(MouseEvent e) {

      }

      @Override
      public void mouseEntered(MouseEvent e) {

      }

      @Override
      public void mouseClicked(MouseEvent e) {
        if (canClickOrDrag) {
          fireOnEmployeeSelectd(curEmployee);
        } else {
          boolean isRest = isRestForEmployee();
          if (!isRest) {
            if ("OTHER_CATEGORY".equals(curEmployee.getOrderBrandCategoryId())) {
              // Combined with press and release this is the third toggle: from null it goes
              // appoint, null, appoint, so one click nets one change, which is then fired against
              // oldState.
              setOtherCategoryToClickUI();

              fireOnStateChanged(curEmployee.getOrderBrandCategoryId(), curEmployee.getEmployeeId(), curState, oldState);
              oldState = curState;
            } else {
              // Other categories open the overlay instead; glassPanel already has the layered
              // pane's size because LayeredPaneLayout sets its bounds even while it is not a
              // child.
              int fx = 0;
              int fy = 0;
              int h = glassPanel.getSize().height;
              int w = glassPanel.getSize().width;

              operationPane.setBounds(fx, fy, w, h);

              // The glass goes in first at MAX_VALUE − 1, then operationPane at MAX_VALUE, so the
              // buttons sit above the glass.
              layeredPanelBeforeShowMenu();
              jLayeredPane1.setLayer(operationPane, Integer.MAX_VALUE, 0);
              jLayeredPane1.add(operationPane, 0);
              jLayeredPane1.repaint();
              WorkingQueueEmployeeItemPanel.this.repaint();
            }
          }

          // In this mode, selection fires after either branch, including for resting employees.
          fireOnEmployeeSelectd(curEmployee);
        }
      }
    };
  }

  /**
   * 其他类别在点击员工条目时 更换UI
   */
  private void setOtherCategoryToClickUI() {

    // Toggles between appoint and none for OTHER_CATEGORY entries; rotate is never set here, and
    // nothing fires, since the caller decides that.
    if (curState == null) {
      // 点牌、轮牌均没有设置，则点牌
      curState = WorkingQueueState.appoint;

      setSelectedItemPanelUI();
    } else {
      // 已设置点牌或者轮牌，则清除
      curState = null;

      setCommonUI();
    }
  }

  /**
   * 内部类，弹出层的布局
   */
  class LayeredPaneLayout implements LayoutManager {

    @Override
    public void addLayoutComponent(String name, Component comp) {}

    @Override
    public void removeLayoutComponent(Component comp) {}

    @Override
    public Dimension preferredLayoutSize(Container parent) {
      // Fixed and unscaled, so the card asks for 110 × 152 whatever the scale.
      return new Dimension(110, 152);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
      return new Dimension(10, 10);
    }

    @Override
    public void layoutContainer(Container parent) {
      // Both panels always fill the layered pane. operationPane is left out here and follows
      // glassPanel through the resize listener.
      glassPanel.setBounds(0, 0, parent.getWidth(), parent.getHeight());
      centerPane.setBounds(0, 0, parent.getWidth(), parent.getHeight());
    }

  }
}

/*
 * Builds a Swing form that adds uses to one of a customer's discount configurations during
 * settlement and returns the new AppendTimesRecord through the enclosing NInternalDiag. The
 * constructor fixes the call order: generated components first, then decorations, then the combo
 * box model with a "--" placeholder, then agents and listeners. Choosing a discount starts an
 * asynchronous query whose results fill a card panel (WAIT, EMPTY or CONTENT). The same choice
 * looks up any record for that discount already held in ConsumptionContext, so the merged memo
 * length can be checked. Service employees are picked in a floating chooser shown on a layered
 * pane above a transparent glass panel, and selectEmployees, mainServiceEmp and familiarEmp are
 * kept in step with the avatar panels in the grid. Fields are checked as the user types, and the
 * OK handler checks every field again before building the record.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.pojo.AppendTimesRecord;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.agent.GetAvatarImageAgent;
import com.altarex.shop.client.agent.ImageAgentListener;
import com.altarex.shop.client.agent.settlement.GetAppendTimesRecordsByCustomerDiscountConfigAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.DelSelectEmployeeListener;
import com.altarex.shop.client.listener.QuerySelectServiceEmployeeListener;
import com.altarex.shop.client.listener.settlement.MainServiceEmpAndFamiliarEmpListener;
import com.altarex.shop.client.model.settlement.AppendTimesRecorWrapTableModel;
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.renderer.ComBoxFirstItemRenderer;
import com.altarex.shop.client.renderer.RightTableRenderer;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.ui.common.SelectEmployeePanel;
import com.altarex.shop.client.ui.laf.TitledPanelUI;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.ui.settlement.util.SettlementUtil;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.common.model.AppendTimesRecordWrap;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The panel uses a BorderLayout: the OK/Cancel bar sits in the south, and a layered pane holding
 * the scrollable form sits in the center.
 */
public class NewAppendTimesPanel extends JPanel {

	 /**
	  * Supplies the consumption number copied into the built record; a null consumption or an
	  * empty number leaves the record's consumption number null.
	  */
	 private Consumption consumption = null;
	 /**
	  * Selected service employees in the order they were picked. When no main service employee is
	  * set, the first one becomes main, and buildAppendTimesRecord joins their job numbers in this
	  * order.
	  */
	 private List<Employee> selectEmployees = new ArrayList<Employee>();
	 /**
	  * 是否暂存
	  */
	 private boolean isTemporaryStorage = false;
	 /**
	  * Combo box model over customerDiscountConfigs; index 0 holds the "--" placeholder, whose id
	  * is null.
	  */
	 private SimpleObjectListModel<CustomerDiscountConfig> customerDiscountConfigModel = new SimpleObjectListModel<CustomerDiscountConfig>();
	 /**
	  * Right-side unit suffix borders: yuanborder shows 元 on the amount field and countBorder
	  * shows 次 on the count field. The plain border field is set instead when a field has no
	  * border of its own.
	  */
	 private RightDefaultValueTextFieldBorder yuanborder = new RightDefaultValueTextFieldBorder();
	 private RightDefaultValueTextFieldBorder countBorder = new RightDefaultValueTextFieldBorder();
	 private RightDefaultValueTextFieldBorder border = new RightDefaultValueTextFieldBorder();
	 /**
	  * Discount configs offered in the combo box. initModel inserts the placeholder into this same
	  * list object, so a list passed to the constructor gains that entry.
	  */
	 private List<CustomerDiscountConfig> customerDiscountConfigs = new ArrayList<CustomerDiscountConfig>();
	 /**
	  * Config chosen in the combo box; it is the placeholder or null when nothing real is chosen,
	  * and isValidata rejects any config whose id is null.
	  */
	 private CustomerDiscountConfig selectConfig = null;
	 
	 private GetAvatarImageAgent getAvatarImgAgent;
	 /**
	  * Avatar panels and employees keyed by job number. The image agent reports fetched images
	  * under the same job number, which is how imgAgentLis finds the panel, and the employee for a
	  * default portrait.
	  */
	 private Map<String, MainServiceEmpAndFamiliarEmpPanel> empPaneMap = new HashMap<String, MainServiceEmpAndFamiliarEmpPanel>();
	 private Map<String, Employee> empMap = new HashMap<String, Employee>();
	 
	 /**
	  * Settlement context used here for the stored append records, the basic consumption number
	  * and newly added discount records.
	  */
	 private ConsumptionContext context = ConsumptionContext.getInstance();
	 private static final Icon addDiscountIcon = new NFontIcon("FOUNDATION_ICONS", '\uf19d');
	 
	 /**
	  * Also obtained from ConsumptionContext.getInstance(); this reference is used for the
	  * familiar employee, read in initAvatarPanel and written on OK.
	  */
	 private ConsumptionContext consumptionContext = ConsumptionContext.getInstance();
	 /**
	  * UI scale factor that multiplies the 200-pixel grid cell width in initUI; a factor of 1.5
	  * gives 300 pixels.
	  */
	 private float scale = NazcaLAFTool.getScaleFact();
	 /**
	  * 记录主要服务人员
	  */
	 private String mainServiceEmp;
	 
	 /**
	  * Employee currently marked familiar in the avatar grid, or null. On OK it is stored in the
	  * consumption context as the new original familiar employee.
	  */
	 private Employee familiarEmp;
	 
	 /**
	  * Floating multi-select employee chooser. showSuspensionPanel places it above the form, and
	  * it is removed together with the glass panel.
	  */
	 private ChooseServiceEmployeePanel chooseServicePane = null;
	 
	 /**
	  * Switches cardPane between the WAIT, EMPTY and CONTENT cards registered in initComponents.
	  */
	 private CardLayoutWrapper wrap = null;
	 
	 /**
	  * Rows already stored for the selected discount, filled by getAppendTimesRecordListener.
	  */
	 private AppendTimesRecorWrapTableModel tableModel = null;
	 
	 /**
	  * Loads append records for one discount id asynchronously. Its listener reports start,
	  * success and failure, each with a sequence number.
	  */
	 private GetAppendTimesRecordsByCustomerDiscountConfigAgent getRecordsByCustomerDiscountConfigAgent;
	 
	 /**
	  * 已经存在的充次记录
	  */
	 private AppendTimesRecord exitRecord = null;
	 
	 /**
	  * Creates new form NewAppendTimesPanel
	  */
	 public NewAppendTimesPanel(Consumption consumption, boolean isTemporaryStorage, 
			 List<CustomerDiscountConfig> customerDiscountConfigs) {
		 // Creates the generated components first, because every later step uses them.
		 initComponents();
		 this.consumption = consumption;
		 this.isTemporaryStorage = isTemporaryStorage;
		 // Stored before initUI, which decides the add-discount link's visibility from this list.
		 this.customerDiscountConfigs = customerDiscountConfigs;
		 initUI();
		 // initModel must run before initAgentAndListener. Its setSelectedIndex(0) then finds no
		 // item listener attached, so no record query starts during construction.
		 initModel();
		 initAgentAndListener();
	 }

	 private void initUI() {
		 // Titled borders for the discount section (jPanel3) and the append section (jPanel1).
		 jPanel3.setUI(new TitledPanelUI("优惠信息", null, new Insets(10,10,0,10)));
		 jPanel1.setUI(new TitledPanelUI("充次信息", null, new Insets(10,10,0,10)));
		 // The same icon is used for the disabled state, so the link keeps its look when disabled.
		 addDiscountLkLb.setIcon(addDiscountIcon);
	     addDiscountLkLb.setDisabledIcon(addDiscountIcon);
		 // The add-discount link appears only when there are no discount configs to choose from; a
		 // null list counts as empty.
		 if(customerDiscountConfigs != null && !customerDiscountConfigs.isEmpty()) {
			 addDiscountLkLb.setVisible(false);
		 } else {
			 addDiscountLkLb.setVisible(true);
		 }
		 // BoxLayout2 stacks the two sections vertically, and the scrollable width tracks the
		 // viewport.
		 nScrollablePanel1.setLayout(new BoxLayout2());
		 nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		 // OK starts disabled; the discount listener and the field validators turn it on.
		 oKCancelPane.setOKButtonEnabled(false);
		 // 充次边框
		 this.countBorder.setDistrictCode("次");
	 	 // Wraps the field's existing border with the unit suffix border, so 次 appears inside the
	 	 // field. Without an existing border, the shared border field is set instead.
	 	 Border countB = countTxFd.getBorder();
		 if(countB != null) {
			 countTxFd.setBorder(new CompoundBorder(countB, this.countBorder));
		 } else {
			 countTxFd.setBorder(this.border);
		 }
		 // 现金边框
		 this.yuanborder.setDistrictCode("元");
		 // Same wrapping for the amount field, with the 元 suffix.
		 Border yuanB = amountTxFd.getBorder();
		 if(yuanB != null) {
			 amountTxFd.setBorder(new CompoundBorder(yuanB, this.yuanborder));
		 } else {
			 amountTxFd.setBorder(this.border);
		 }
		 
		 ImageIcon addEmpIcon = Jk2cloudResourceUtil.readIcon("selected-add.png");
		 addEmpLinkLab.setIcon(addEmpIcon);
		 addEmpLinkLab.setDisabledIcon(addEmpIcon);
		 
		 // Grid cells are 200 pixels wide multiplied by the UI scale, and 40 pixels high.
		 nGridPane1.setPreferedGridSize(new Dimension((int) (200 * scale), 40));
		 
		 // The chooser is built once and reused each time it opens.
		 chooseServicePane = new ChooseServiceEmployeePanel();
		 // Replaces the designer GroupLayout with LayeredPaneLayout, which sizes only the form and
		 // the glass panel and leaves popup bounds to setBounds. centerPane sits on layer 1, below
		 // the glass panel and chooser layers.
		 jLayeredPane1.setLayout(new LayeredPaneLayout());
		 jLayeredPane1.add(centerPane);
		 jLayeredPane1.setLayer(centerPane, 1,0);
		 jLayeredPane1.validate();
		 jLayeredPane1.repaint();
		 jLabel6.setForeground(Jk2cloudShopTheme.tipsMsgColor);
		 memoTipsLb.setForeground(Jk2cloudShopTheme.tipsMsgColor);
		 
		 // recordTb is not inside a JScrollPane, so its header would not appear by itself. The
		 // header is therefore added to tablePane above the table by hand.
		 recordTb.getTableHeader().setVisible(true);
		 tablePane.setLayout(new BoxLayout2(tablePane, BoxLayout.Y_AXIS));
		 tablePane.add(recordTb.getTableHeader());
		 tablePane.add(recordTb);
		 
		 wrap = new CardLayoutWrapper(cardPane);
	 }
	 
	 private void initModel() {
		 // Replaces the placeholder DefaultTableModel from initComponents. The renderers below
		 // need at least three columns: the first two are centered and the third is right-aligned.
		 tableModel = new AppendTimesRecorWrapTableModel();
		 recordTb.setModel(tableModel);
		 recordTb.getColumnModel().getColumn(0).setCellRenderer(new CenterTableRenderer());
		 recordTb.getColumnModel().getColumn(2).setCellRenderer(new RightTableRenderer());
		 recordTb.getColumnModel().getColumn(1).setCellRenderer(new CenterTableRenderer());
		 // A null list becomes an empty one, so the placeholder can still be inserted.
		 if(customerDiscountConfigs == null) {
			 customerDiscountConfigs = new ArrayList<CustomerDiscountConfig>();
		 }
		 // Placeholder entry with no id. Selecting it clears the price and count labels and shows
		 // the empty card.
		 CustomerDiscountConfig c = new CustomerDiscountConfig();
		 c.setName("--");
		 customerDiscountConfigs.add(0, c);
		 customerDiscountConfigModel.clear();
		 customerDiscountConfigModel.setObjectList(customerDiscountConfigs);
		 discountCmBx.setModel(customerDiscountConfigModel);
	     discountCmBx.setRenderer(new ComBoxFirstItemRenderer());
	     discountCmBx.setSelectedIndex(0);
	 }
	 
	 private void initAgentAndListener() {
		 // Both agents report through listener fields declared lower in the class. Field
		 // initializers run before the constructor body, so these listeners already exist at this
		 // point.
		 getAvatarImgAgent = new GetAvatarImageAgent();
		 getAvatarImgAgent.addListener(imgAgentLis);
		 getRecordsByCustomerDiscountConfigAgent = new GetAppendTimesRecordsByCustomerDiscountConfigAgent();
		 getRecordsByCustomerDiscountConfigAgent.addListener(getAppendTimesRecordListener);
	 	 // 监听优惠配置
	     discountCmBx.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// Only SELECTED events act. Changing the choice also fires a DESELECTED event
					// for the old item, and that event is ignored.
					if(ItemEvent.SELECTED == e.getStateChange()) {
						// Clears earlier error styling and messages before evaluating the new
						// choice.
						NComponentStyleTool.normalStyle(countTxFd);
						NComponentStyleTool.normalStyle(discountCmBx);
						NComponentStyleTool.normalStyle(memoTxArea);
						oKCancelPane.gotoNormalMode();
						oKCancelPane.setOKButtonEnabled(false);
						if(ItemEvent.SELECTED == e.getStateChange()) {
							selectConfig = customerDiscountConfigModel.getSelectedItem();
							// A null config or the "--" placeholder leaves nothing to query, so
							// the empty card is shown and OK stays disabled.
							if(selectConfig == null || null == selectConfig.getId()) {
								sellPriceLb.setText("--");
								leftCountLb.setText("--");
								generalMessagePanel1.setText("暂无充次记录");
								generalMessagePanel1.showMessage();
								wrap.show("EMPTY");
								oKCancelPane.setOKButtonEnabled(false);
							} else {
								// Starts the asynchronous record query. Results arrive in
								// getAppendTimesRecordListener, which ignores replies from earlier
								// queries.
								getRecordsByCustomerDiscountConfigAgent.setParam(selectConfig.getId());
								getRecordsByCustomerDiscountConfigAgent.start();
								// The sell price is formatted with the 2 decimal places passed to
								// FormatNumberUtil and followed by 元; the remaining count is
								// followed by 次.
								sellPriceLb.setText(FormatNumberUtil.formatDoubleToString(selectConfig.getSellPrice(), 2) + "元");
								leftCountLb.setText(selectConfig.getNumber() + "次");
								// exitRecord is reset and then set to the first stored record in
								// the context whose discount id equals the selected id. Each
								// stored record needs a non-null discount id, because equals is
								// called on it.
								exitRecord = null;
								List<AppendTimesRecord> appendTimesReocrds = context.getAppendTimesReocrds();
								AppendTimesRecord oldRecord = null;
								for(AppendTimesRecord atr : appendTimesReocrds) {
									if(atr.getCustomerDiscountID().equals(selectConfig.getId())) {
										oldRecord = atr;
										break;
									}
								}
								if(oldRecord != null) {
									exitRecord = oldRecord;
								}
								// OK is enabled here, but the count check that follows disables it
								// again when the count text is empty or not a positive integer.
								oKCancelPane.setOKButtonEnabled(true);
							}
							// Re-runs the count check so the count field's error state is restored
							// after the styles were reset above.
							String docStr = countTxFd.getText().trim();
							validataCount(docStr);
						}
					}
				}
			});
	     
	     
	     
	     // Every edit to the count field runs the count check again; all three document callbacks
	     // perform the same check.
	     countTxFd.getDocument().addDocumentListener(new DocumentListener() {
				@Override
				public void insertUpdate(DocumentEvent e) {
					String docStr = countTxFd.getText().trim();
					validataCount(docStr);
				}
				
				@Override
				public void removeUpdate(DocumentEvent e) {
					String docStr = countTxFd.getText().trim();
					validataCount(docStr);
				}
				
				@Override
				public void changedUpdate(DocumentEvent e) {
					String docStr = countTxFd.getText().trim();
					validataCount(docStr);
				}
			});
	     
	     // Amount edits are checked the same way. Each live check sets OK's enabled state for its
	     // own field only, so the field edited last decides it; onOKClicked then checks all fields
	     // through isValidata.
	     amountTxFd.getDocument().addDocumentListener(new DocumentListener() {
				@Override
				public void insertUpdate(DocumentEvent e) {
					String docStr = amountTxFd.getText().trim();
					validataPrice(docStr);
				}
				
				@Override
				public void removeUpdate(DocumentEvent e) {
					String docStr = amountTxFd.getText().trim();
					validataPrice(docStr);
				}
				
				@Override
				public void changedUpdate(DocumentEvent e) {
					String docStr = amountTxFd.getText().trim();
					validataPrice(docStr);
				}
			});
	     
	     oKCancelPane.addOKCancelListener(new OKCancelPanelListener() {
				@Override
				public void onOKClicked() {
					// Full validation runs here because each live check covers only its own field.
					if(!isValidata()) {
						return;
					}
					// Only the temporary-storage mode builds a record and closes the dialog.
					// Inputs are disabled first so nothing changes while the panel waits.
					if(isTemporaryStorage) {
						setPaneEnabled(false);
						oKCancelPane.gotoWaitMode("正在添加...");
						// buildAppendTimesRecord parses the count and amount text, whose formats
						// isValidata has just accepted.
						AppendTimesRecord appendTimesRecord = buildAppendTimesRecord();
						// The record becomes the dialog result. If no enclosing NInternalDiag is
						// found, the record is built but not returned.
						NInternalDiag diag = NInternalDiag.findNInternalDiag(NewAppendTimesPanel.this);
						if(diag != null) {
							// The familiar employee is stored only when one is marked; when none
							// is marked, the context's existing value stays as it was.
							if(NewAppendTimesPanel.this.familiarEmp != null) {
								consumptionContext.setNewOriginalFamiliarEmployee(NewAppendTimesPanel.this.familiarEmp);
							}
							diag.hideDiag(appendTimesRecord);
						}
					} 
				}

				@Override
				public void onCancelClicked() {
					// Cancel closes the dialog without a result.
					NInternalDiag diag = NInternalDiag.findNInternalDiag(NewAppendTimesPanel.this);
					if(diag != null) {
						diag.hideDiag();
					}
				}
			});
	     
	     // Releasing the mouse anywhere on the glass panel closes the chooser, and removeAllPane
	     // resets the chooser's contents for the next opening.
	     glassPane.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					layeredPaneHideGlassPanelAndDialog(chooseServicePane);
					chooseServicePane.removeAllPane();
				}
			});
	     
	     chooseServicePane.addSearchListener(new QuerySelectServiceEmployeeListener() {
				
				@Override
				public void getSelectServiceEmployee(Employee employee, boolean isCheck) {
					addEmployeeToPanel(isCheck, employee);
				}

				@Override
				public void getSelectServiceEmployee4Radio(Employee employee, boolean isCheck) {
					// Radio callbacks do nothing here, because the chooser is opened with
					// isRadioChoice(false).
					return;
				}

				@Override
				public void closePanel() {
					// The chooser's own close action hides it the same way a click on the glass
					// panel does.
					layeredPaneHideGlassPanelAndDialog(chooseServicePane);
					chooseServicePane.removeAllPane();
				}
			});
	 }
	 
	 /**
	  * Sends a chooser check change to addEmp or removeEmp.
	  */
	 private void addEmployeeToPanel(boolean isCheck, Employee employee) {
		 if(isCheck) {
			 addEmp(employee);
		 } else {
			 removeEmp(employee);
		 }
	 }
	 
	 /**
	  * Appends the employee, then checks whether the current main service employee and the
	  * familiar employee are still among the selected.
	  */
	 private void addEmp(Employee emp) {
		 selectEmployees.add(emp);
		 boolean hasMainServiceEmp = false;
		 boolean hasFamiliarEmp = false;
		 for(Employee employee : selectEmployees) {
			 if(!StringUtil.isEmpty(mainServiceEmp)) {
				 if(employee.getJobNumber().equals(mainServiceEmp)) {
					 hasMainServiceEmp = true;
				 } 
			 }
			 if(familiarEmp != null) {
				 if(employee.getJobNumber().equals(familiarEmp.getJobNumber())) {
					 hasFamiliarEmp = true;
				 }
			 }
		 }
		 // With no main set, the first selected employee becomes main. For example, adding job
		 // number E01 to an empty selection makes mainServiceEmp E01. Its avatar panel does not
		 // exist yet, so mainPane is null, and initAvatarPanel marks the panel instead because the
		 // job numbers match.
		 if(!hasMainServiceEmp) {
			 mainServiceEmp = selectEmployees.get(0).getJobNumber();
			 MainServiceEmpAndFamiliarEmpPanel mainPane = empPaneMap.get(mainServiceEmp);
			 if(mainPane != null) {
				 mainPane.setMainServiceEmp();
			 }
		 }
		 // A familiar employee who is no longer in the selection is cleared before the new avatar
		 // is built.
		 if(!hasFamiliarEmp) {
			 familiarEmp = null;
		 }
		 initAvatarPanel(emp);
	 }
	 
	 /**
	  * Removal uses List.remove, which relies on Employee equality. The avatar panel is then found
	  * by job number and taken out of the grid.
	  */
	 private void removeEmp(Employee emp) {
		 selectEmployees.remove(emp);
		 MainServiceEmpAndFamiliarEmpPanel empPane = empPaneMap.get(emp.getJobNumber());
		 if(empPane != null) {
			 nGridPane1.remove(empPane);
			 nGridPane1.revalidate();
			 nGridPane1.repaint();
		 }
		 // If the removed employee was main, the first remaining avatar panel in grid order
		 // becomes main. The add link in the grid fails the instanceof check and is skipped.
		 if(!StringUtil.isEmpty(mainServiceEmp)
					&& mainServiceEmp.equals(emp.getJobNumber())) {
				Component[] cList = nGridPane1.getComponents();
				MainServiceEmpAndFamiliarEmpPanel msefPane = null;
				for (Component c : cList) {
					if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
						MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
						msefPane = p;
						break;
					}
				}
				// With no avatar panels left, no main service employee remains.
				if(msefPane == null) {
					mainServiceEmp = null;
				} else {
					msefPane.setMainServiceEmp();
					mainServiceEmp = msefPane.getEmp().getJobNumber();
				}
			}
		 // A removed familiar employee is cleared as well.
		 if(familiarEmp != null) {
			 if(familiarEmp.getJobNumber().equals(emp.getJobNumber())) {
				 familiarEmp = null;
			 }
		 }
	 }
	 
	 /**
	  * Builds a new record from the form with a random UUID id. It throws NumberFormatException if
	  * the count or amount text does not parse, and selectConfig must be non-null.
	  */
	 private AppendTimesRecord buildAppendTimesRecord() throws NumberFormatException {
		 AppendTimesRecord appendTimesRecord = new AppendTimesRecord();
		 appendTimesRecord.setId(UUID.randomUUID().toString());
		 // A missing consumption, or an empty consumption number, is stored as null rather than as
		 // an empty string.
		 appendTimesRecord.setConsumptionNum(consumption == null || StringUtil.isEmpty(consumption.getConsumptionNum()) ? null : consumption.getConsumptionNum());
		 appendTimesRecord.setAppendTimes(Integer.parseInt(countTxFd.getText().trim()));
		 appendTimesRecord.setPracticalPrice(Double.parseDouble(amountTxFd.getText().trim()));
		 appendTimesRecord.setCustomerDiscountID(selectConfig.getId());
		 // The before-append price, remaining count and total count come from the config returned
		 // by SettlementUtil.getOldCustomerDiscountConfig. The record itself references the
		 // currently selected config.
		 CustomerDiscountConfig config = SettlementUtil.getOldCustomerDiscountConfig(selectConfig);
		 appendTimesRecord.setCustomerDiscountConfig(selectConfig);
		 appendTimesRecord.setSellPriceBeforeAppend(config.getSellPrice());
		 appendTimesRecord.setLeftCountBeforeAppend(config.getNumber());
		 appendTimesRecord.setTotalCountBeforeAppend(config.getTotalDegree());
		 // New records are marked unpaid.
		 appendTimesRecord.setPayment(false);
		 // Each job number is followed by a semicolon: E01 and E02 give "E01;E02;", and no
		 // employees give an empty string.
		 String empArray = "";
		 for(Employee emp : selectEmployees) {
			 empArray += emp.getJobNumber() + ";";
		 }
		 appendTimesRecord.setJobNumber(empArray);
		 appendTimesRecord.setEmployees(selectEmployees);
		 // mainServiceEmp may be null or empty when no avatar is marked main.
		 appendTimesRecord.setMainServiceEmployee(mainServiceEmp);
		 // The memo is stored trimmed; isValidata has already checked its length.
		 appendTimesRecord.setMemo(memoTxArea.getText().trim());
		 return appendTimesRecord;
	 }
	 
	 /**
	  * Live count check. It rejects empty text, then text refused by
	  * CommonValidationTool.isPositiveInteger, whose message asks for an integer above 0. On
	  * success it clears the error state and enables OK, whatever the state of the other fields.
	  */
	 private void validataCount(String docStr) {
		 if(StringUtil.isEmpty(docStr)) {
			 oKCancelPane.gotoErrorMode("充次次数不能为空");
			 NComponentStyleTool.errorStyle(countTxFd);
			 oKCancelPane.setOKButtonEnabled(false);
		 } else if(!CommonValidationTool.isPositiveInteger(docStr)) {
			 oKCancelPane.gotoErrorMode("充次次数应该填写大于0的整数");
			 NComponentStyleTool.errorStyle(countTxFd);
			 oKCancelPane.setOKButtonEnabled(false);
		 } else {
			 NComponentStyleTool.normalStyle(countTxFd);
			 oKCancelPane.gotoNormalMode();
			 oKCancelPane.setOKButtonEnabled(true);
		 }
	 }
	 
	 /**
	  * Live amount check, in this order: match CommonValidationTool.POSITIVE_NUMBER2, length of at
	  * most 10 characters, then not negative. Double.valueOf runs only after the pattern accepts
	  * the text. For example, "12345678.90" has 11 characters and fails the length rule even if
	  * the pattern accepts it.
	  */
	 private void validataPrice(String docStr) {
		 if(!Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2, docStr)) {
			 NComponentStyleTool.errorStyle(amountTxFd);
			 oKCancelPane.gotoErrorMode("金额格式有误（大于或等于0的整数或两位小数）");
			 oKCancelPane.setOKButtonEnabled(false);
		 } else if(docStr.length() > 10) {
			 NComponentStyleTool.errorStyle(amountTxFd);
			 oKCancelPane.gotoErrorMode("金额长度不能大于10位");
			 oKCancelPane.setOKButtonEnabled(false);
		 } else if(Double.valueOf(docStr) < 0) {
			 NComponentStyleTool.errorStyle(amountTxFd);
			 oKCancelPane.gotoErrorMode("金额应该大于或等于0元");
			 oKCancelPane.setOKButtonEnabled(false);
		 } else {
			 NComponentStyleTool.normalStyle(amountTxFd);
			 oKCancelPane.gotoNormalMode();
			 oKCancelPane.setOKButtonEnabled(true);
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

	 	 // The models and layouts set in this method for discountCmBx, recordTb, tablePane and
	 	 // jLayeredPane1 are replaced later by initModel and initUI.
	 	 centerPane = new javax.swing.JScrollPane();
	     nScrollablePanel1 = new com.mitavio.ui.NScrollablePanel();
	     jPanel3 = new javax.swing.JPanel();
	     jLabel9 = new javax.swing.JLabel();
	     jLabel10 = new javax.swing.JLabel();
	     discountCmBx = new javax.swing.JComboBox<>();
	     addDiscountLkLb = new com.mitavio.ui.JLinkLabel();
	     jLabel11 = new javax.swing.JLabel();
	     sellPriceLb = new javax.swing.JLabel();
	     jLabel12 = new javax.swing.JLabel();
	     leftCountLb = new javax.swing.JLabel();
	     cardPane = new javax.swing.JPanel();
	     nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
	     generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();
	     tablePane = new javax.swing.JPanel();
	     jPanel1 = new javax.swing.JPanel();
	     jLabel1 = new javax.swing.JLabel();
	     countTxFd = new javax.swing.JTextField();
	     jLabel2 = new javax.swing.JLabel();
	     jLabel3 = new javax.swing.JLabel();
	     jLabel7 = new javax.swing.JLabel();
	     jLabel8 = new javax.swing.JLabel();
	     amountTxFd = new javax.swing.JTextField();
	     nGridPane1 = new com.mitavio.ui.NGridPane();
	     addEmpLinkLab = new com.mitavio.ui.JLinkLabel();
	     jLabel4 = new javax.swing.JLabel();
	     jScrollPane1 = new javax.swing.JScrollPane();
	     memoTxArea = new javax.swing.JTextArea();
	     memoTipsLb = new javax.swing.JLabel();
	     glassPane = new javax.swing.JPanel();
	     jLabel6 = new javax.swing.JLabel();
	     recordTb = new javax.swing.JTable();
	     oKCancelPane = new com.altarex.shop.client.ui.common.OKCancelPanel();
	     jLayeredPane1 = new javax.swing.JLayeredPane();
	     
	     centerPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

	     // Replaced by BoxLayout2 in initUI.
	     nScrollablePanel1.setLayout(new javax.swing.BoxLayout(nScrollablePanel1, javax.swing.BoxLayout.Y_AXIS));

	     jLabel9.setForeground(new java.awt.Color(255, 0, 0));
	     jLabel9.setText("*");

	     jLabel10.setText("选择优惠：");

	     discountCmBx.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

	     addDiscountLkLb.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 10, 0, 0));
	     addDiscountLkLb.setText("追加优惠");
	     addDiscountLkLb.addActionListener(new java.awt.event.ActionListener() {
	         @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
	             addDiscountLkLbActionPerformed(evt);
	         }
	     });

	     jLabel11.setText("售价：");

	     sellPriceLb.setText("jLabel11");

	     jLabel12.setText("剩余次数：");

	     leftCountLb.setText("jLabel12");

	     // The card names WAIT, EMPTY and CONTENT are the keys passed to wrap.show.
	     cardPane.setMinimumSize(new java.awt.Dimension(10, 100));
	     cardPane.setLayout(new java.awt.CardLayout());
	     cardPane.add(nWaitingPanel1, "WAIT");
	     cardPane.add(generalMessagePanel1, "EMPTY");

	     javax.swing.GroupLayout tablePaneLayout = new javax.swing.GroupLayout(tablePane);
	     tablePane.setLayout(tablePaneLayout);
	     tablePaneLayout.setHorizontalGroup(
	         tablePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	         .addGap(0, 413, Short.MAX_VALUE)
	     );
	     tablePaneLayout.setVerticalGroup(
	         tablePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	         .addGap(0, 119, Short.MAX_VALUE)
	     );

	     // The CONTENT card is tablePane, which holds the records table and its header.
	     cardPane.add(tablePane, "CONTENT");

	     javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
	     jPanel3.setLayout(jPanel3Layout);
	     jPanel3Layout.setHorizontalGroup(
	         jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	         .addGroup(jPanel3Layout.createSequentialGroup()
	             .addContainerGap()
	             .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	                 .addGroup(jPanel3Layout.createSequentialGroup()
	                     .addComponent(jLabel9)
	                     .addGap(1, 1, 1)
	                     .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	                         .addComponent(jLabel11, javax.swing.GroupLayout.Alignment.TRAILING)
	                         .addComponent(jLabel10, javax.swing.GroupLayout.Alignment.TRAILING))
	                     .addGap(1, 1, 1)
	                     .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
	                         .addGroup(jPanel3Layout.createSequentialGroup()
	                             .addComponent(discountCmBx, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                             .addGap(0, 0, 0)
	                             .addComponent(addDiscountLkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
	                         .addGroup(jPanel3Layout.createSequentialGroup()
	                             .addComponent(sellPriceLb)
	                             .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                             .addComponent(jLabel12)
	                             .addGap(0, 0, 0)
	                             .addComponent(leftCountLb)
	                             .addGap(50, 50, 50))))
	                 .addComponent(cardPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	             .addContainerGap())
	     );
	     jPanel3Layout.setVerticalGroup(
	         jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	         .addGroup(jPanel3Layout.createSequentialGroup()
	             .addContainerGap()
	             .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
	                 .addComponent(addDiscountLkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
	                 .addComponent(discountCmBx, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
	                 .addComponent(jLabel10)
	                 .addComponent(jLabel9))
	             .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
	             .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
	                 .addComponent(jLabel11)
	                 .addComponent(sellPriceLb)
	                 .addComponent(jLabel12)
	                 .addComponent(leftCountLb))
	             .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
	             .addComponent(cardPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	             .addContainerGap())
	     );

	     nScrollablePanel1.add(jPanel3);

	     jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));

	     jLabel1.setText("充次次数：");

	     countTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
	     // The count starts at 1, the smallest value the count checks accept.
	     countTxFd.setText("1");

	     jLabel2.setText("服务人员：");
	     jLabel2.setVerticalAlignment(javax.swing.SwingConstants.TOP);
	     jLabel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 0, 0, 0));

	     jLabel3.setForeground(new java.awt.Color(255, 0, 0));
	     jLabel3.setText("*");

	     jLabel7.setForeground(new java.awt.Color(255, 0, 0));
	     jLabel7.setText("*");

	     jLabel8.setText("金额：");

	     amountTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
	     // The amount starts at 0; the amount checks allow zero.
	     amountTxFd.setText("0");
	     amountTxFd.setToolTipText("");

	     addEmpLinkLab.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
	     addEmpLinkLab.setText("添加服务人员");
	     addEmpLinkLab.setMinimumSize(new java.awt.Dimension(170, 40));
	     addEmpLinkLab.addActionListener(new java.awt.event.ActionListener() {
	         @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
	             addEmpLinkLabActionPerformed(evt);
	         }
	     });
	     // The add link is the grid's first child, and avatar panels are appended after it, so
	     // every scan of the grid filters with instanceof.
	     nGridPane1.add(addEmpLinkLab);

	     jLabel4.setText("备注：");

	     memoTxArea.setColumns(20);
	     memoTxArea.setLineWrap(true);
	     memoTxArea.setRows(5);
	     jScrollPane1.setViewportView(memoTxArea);

	     // The tip says that memos for the same discount are merged; isValidata enforces the
	     // merged length.
	     memoTipsLb.setText("<html>同一优惠充次记录的备注内容将合并</html>");

	     javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
	     jPanel1.setLayout(jPanel1Layout);
	     jPanel1Layout.setHorizontalGroup(
	         jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	         .addGroup(jPanel1Layout.createSequentialGroup()
	             .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	                 .addGroup(jPanel1Layout.createSequentialGroup()
	                     .addComponent(jLabel3)
	                     .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	                         .addGroup(jPanel1Layout.createSequentialGroup()
	                             .addGap(1, 1, 1)
	                             .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	                                 .addComponent(jLabel1, javax.swing.GroupLayout.Alignment.TRAILING)
	                                 .addComponent(jLabel2, javax.swing.GroupLayout.Alignment.TRAILING))
	                             .addGap(1, 1, 1))
	                         .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
	                             .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
	                             .addComponent(jLabel7)
	                             .addGap(1, 1, 1)
	                             .addComponent(jLabel8))))
	                 .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
	                     .addContainerGap()
	                     .addComponent(jLabel4)))
	             .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	                 .addComponent(jScrollPane1)
	                 .addComponent(countTxFd, javax.swing.GroupLayout.Alignment.TRAILING)
	                 .addComponent(amountTxFd)
	                 .addComponent(nGridPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                 .addComponent(memoTipsLb))
	         )
	     );
	     jPanel1Layout.setVerticalGroup(
	         jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	         .addGroup(jPanel1Layout.createSequentialGroup()
	             .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
	                 .addComponent(jLabel1)
	                 .addComponent(countTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
	                 .addComponent(jLabel3))
	             .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
	             .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
	                 .addComponent(jLabel7)
	                 .addComponent(jLabel8)
	                 .addComponent(amountTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
	             .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
	             .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	                 .addComponent(jLabel2)
	                 .addComponent(nGridPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	             .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
	             .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	                 .addComponent(jLabel4)
	                 .addComponent(jScrollPane1))
	             .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
	             .addComponent(memoTipsLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
	             .addGap(0, 0, 0))
	     );

	     nScrollablePanel1.add(jPanel1);

	     centerPane.setViewportView(nScrollablePanel1);

	     // The glass panel is transparent, so the form stays visible while the panel catches
	     // clicks around the chooser.
	     glassPane.setOpaque(false);

	     javax.swing.GroupLayout glassPaneLayout = new javax.swing.GroupLayout(glassPane);
	     glassPane.setLayout(glassPaneLayout);
	     glassPaneLayout.setHorizontalGroup(
	         glassPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	         .addGap(0, 100, Short.MAX_VALUE)
	     );
	     glassPaneLayout.setVerticalGroup(
	         glassPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	         .addGap(0, 100, Short.MAX_VALUE)
	     );

	     jLabel6.setFont(jLabel6.getFont().deriveFont(jLabel6.getFont().getSize()-1f));
	     jLabel6.setText("<html>如果是次卡充值，建议您重新售卖一张新的次卡。</html>");

	     recordTb.setModel(new javax.swing.table.DefaultTableModel(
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

	     // The south holds OK/Cancel, and the center holds the layered pane that stacks the form,
	     // the glass panel and the chooser.
	     setLayout(new java.awt.BorderLayout());
	     add(oKCancelPane, java.awt.BorderLayout.SOUTH);

	     // Replaced by LayeredPaneLayout in initUI, which runs after this method.
	     javax.swing.GroupLayout jLayeredPane1Layout = new javax.swing.GroupLayout(jLayeredPane1);
	     jLayeredPane1.setLayout(jLayeredPane1Layout);
	     jLayeredPane1Layout.setHorizontalGroup(
	         jLayeredPane1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	         .addGap(0, 410, Short.MAX_VALUE)
	     );
	     jLayeredPane1Layout.setVerticalGroup(
	         jLayeredPane1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	         .addGap(0, 231, Short.MAX_VALUE)
	     );

	     add(jLayeredPane1, java.awt.BorderLayout.CENTER);
	 }// </editor-fold>//GEN-END:initComponents

	 private void addEmpLinkLabActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addEmpLinkLabActionPerformed
	    // Gives the chooser the current selection and sets multi-select mode. It then opens just
	    // below the link; showSuspensionPanel converts the screen coordinates.
	    chooseServicePane.initEmployee(selectEmployees);
	    chooseServicePane.isRadioChoice(false);
	    showSuspensionPanel(addEmpLinkLab.getLocationOnScreen().x, addEmpLinkLab.getLocationOnScreen().y + addEmpLinkLab.getHeight(), chooseServicePane);
	 }//GEN-LAST:event_addEmpLinkLabActionPerformed

	 private void addDiscountLkLbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addDiscountLkLbActionPerformed
	     // Opens the add-discount dialog for the basic consumption's number. The call returns the
	     // dialog's WalletConsumptionRecord, or null when the dialog is closed without one.
	     OpenOrUpdateDiscountPanel openCouponPane = new OpenOrUpdateDiscountPanel();
	     openCouponPane.setArguments(context.getBasicConsumption().getConsumptionNum(), com.altarex.shop.client.util.PanelOperationType.add);
	     NInternalDiag<WalletConsumptionRecord, JComponent> dialog = new NInternalDiag<>("追加优惠", null, openCouponPane, 1250, 720);
	     dialog.setUseESCKeyToClose(true);
	     dialog.setCloseButtonVisible(true);
	     dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	     WalletConsumptionRecord wcr = dialog.showInternalDiag(addDiscountLkLb, NInternalDiag.INIT_SIZE_MODE_PREFERED);
	     if(wcr != null) {
	    	 // The new discount is registered in the context, and the config list is rebuilt from
	    	 // stored data with the placeholder inserted again at index 0.
	    	 context.addNewDiscountWalletConsumptionRecord(wcr);
	    	 customerDiscountConfigs = SettlementUtil.getCustomerDiscountConfigByStored();
	    	 // If the rebuilt list is null or empty, the combo box keeps its old model.
	    	 if(customerDiscountConfigs != null && customerDiscountConfigs.size() > 0) {
	    		 addDiscountLkLb.setVisible(false);
	    		 CustomerDiscountConfig c = new CustomerDiscountConfig();
				 c.setName("--");
				 customerDiscountConfigs.add(0, c);
	    		 customerDiscountConfigModel.clear();
	    		 customerDiscountConfigModel.setObjectList(customerDiscountConfigs);
	    		 discountCmBx.setModel(customerDiscountConfigModel);
	    	     discountCmBx.setRenderer(new ComBoxFirstItemRenderer());
	    	     // Index 1 is the first real config after the placeholder. Selecting it fires the
	    	     // item listener, which loads that config's records and enables OK.
	    	     discountCmBx.setSelectedIndex(1);
	    	 }
	     }
	 }//GEN-LAST:event_addDiscountLkLbActionPerformed

	 private void initAvatarPanel(Employee emp) {
		 // Registers one selected employee's avatar panel in both maps by job number, then appends
		 // the panel to the grid.
		 empMap.put(emp.getJobNumber(), emp);
		 MainServiceEmpAndFamiliarEmpPanel avatarPane = new MainServiceEmpAndFamiliarEmpPanel();
		 empPaneMap.put(emp.getJobNumber(), avatarPane);
		 // The avatar comes from the 30x30 image cache when present. Otherwise it is fetched
		 // asynchronously, and employees with no portrait id get a default image chosen by gender
		 // and level.
		 if(!StringUtil.isEmpty(emp.getHeadPortraitId())) {
			 BufferedImage bi = ImageUtil.getImg(emp.getHeadPortraitId(), 30, 30);
				// 头像没有缓存！
				if (null == bi) {
					// The fetched image arrives in imgAgentLis, keyed by the job number passed
					// here.
					getAvatarImgAgent.startFetchImage(emp.getJobNumber(), emp.getHeadPortraitId(), 30, 30, 0);
				} else {
					avatarPane.setAvatar(bi);
				}
		 } else {
			 BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
				avatarPane.setDefaultImage(b);
		 }
		 avatarPane.setEmp(emp);
		 avatarPane.setMode("selectedAndClear");
		 avatarPane.setCloseLbVisible(true);
		 // 判断是否是主要服务人员
		 if(!StringUtil.isEmpty(mainServiceEmp)) {
			 // Covers the case where addEmp has just made this employee main before the panel
			 // existed.
			 if(emp.getJobNumber().equals(mainServiceEmp)) {
				 avatarPane.setMainServiceEmp();
			 }
		 }
		 // 判断是否是回忆技师
		 if(familiarEmp == null) {
			 // With no familiar employee yet, the one held in the consumption context is taken
			 // over when this employee matches it.
			 if(consumptionContext.getNewFamiliarEmployee() != null) {
				 if(emp.getJobNumber().equals(consumptionContext.getNewFamiliarEmployee().getJobNumber())) {
					 avatarPane.setFamiliarEmp();
					 familiarEmp = consumptionContext.getNewFamiliarEmployee();
				 }
			 }
		 } else {
			 if(emp.getJobNumber().equals(familiarEmp.getJobNumber())) {
				 avatarPane.setFamiliarEmp();
			 }
		 }
		 // This avatar's callbacks keep selectEmployees, mainServiceEmp and familiarEmp in step
		 // with the grid.
		 avatarPane.addMouseClickLis(new MainServiceEmpAndFamiliarEmpListener() {
			@Override
			public void onCloseMouseClick(MainServiceEmpAndFamiliarEmpPanel pane) {
				// Closing the avatar does the same work as removeEmp: it drops the employee,
				// removes the panel, moves the main mark to the first remaining avatar, and clears
				// the familiar employee if it was this one.
				selectEmployees.remove(emp);
				nGridPane1.remove(pane);
				nGridPane1.revalidate();
				nGridPane1.repaint();
				if(!StringUtil.isEmpty(mainServiceEmp)
						&& mainServiceEmp.equals(pane.getEmp().getJobNumber())) {
					Component[] cList = nGridPane1.getComponents();
					MainServiceEmpAndFamiliarEmpPanel msefPane = null;
					for (Component c : cList) {
						if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
							MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
							msefPane = p;
							break;
						}
					}
					if(msefPane == null) {
						mainServiceEmp = null;
					} else {
						msefPane.setMainServiceEmp();
						mainServiceEmp = msefPane.getEmp().getJobNumber();
					}
				}
				if(familiarEmp != null) {
					 if(familiarEmp.getJobNumber().equals(pane.getEmp().getJobNumber())) {
						 familiarEmp = null;
					 }
				}
			}

			@Override
			public void onMainServiceEmpChanged(MainServiceEmpAndFamiliarEmpPanel pane, String empJobNumber) {
				// Only one avatar carries the main mark. Every avatar panel is cleared, then this
				// one is marked again unless the new job number is empty, which leaves none
				// marked.
				NewAppendTimesPanel.this.mainServiceEmp = empJobNumber;
				Component[] cList = nGridPane1.getComponents();
				for (Component c : cList) {
					if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
						MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
						p.clearMainServiceEmp();
					}
				}
				if(!StringUtil.isEmpty(empJobNumber)) {
					avatarPane.setMainServiceEmp();
				} 
			}

			@Override
			public void onFamiliarEmpChanged(MainServiceEmpAndFamiliarEmpPanel pane, String empJobNumber) {
				// The familiar employee follows the same single-mark rule; an empty job number
				// sets familiarEmp to null.
				Component[] cList = nGridPane1.getComponents();
				for (Component c : cList) {
					if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
						MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
						p.clearFamiliarEmp();
					}
				}
				if(!StringUtil.isEmpty(empJobNumber)) {
					avatarPane.setFamiliarEmp();
					NewAppendTimesPanel.this.familiarEmp = pane.getEmp();
				} else {
					NewAppendTimesPanel.this.familiarEmp = null;
				}
			}
		 });
		 // The avatar panel is transparent, so the grid background shows behind it.
		 avatarPane.setOpaque(false);
		 nGridPane1.add(avatarPane);
		 nGridPane1.revalidate();
		 nGridPane1.repaint();
	 }
	 
	 /**
	  * Removes the employee of a SelectEmployeePanel from the selection and takes its panel out of
	  * the grid, without changing the main or familiar marks.
	  */
	 private DelSelectEmployeeListener labelonEmployeeClicklistenser = new DelSelectEmployeeListener() {
		@Override
		public void onMouseOnclickSueccess(SelectEmployeePanel sep) {
			Employee in = sep.getEmployee();
			selectEmployees.remove(in);
			nGridPane1.remove(sep);
			nGridPane1.revalidate();
			nGridPane1.repaint();
		}
	 };
	 
	 /**
	  * 创建充次记录的时候校验
	  */
	 private boolean isValidata() {
		 // Checks run in the order discount, count, amount, memo and stop at the first failure,
		 // which shows its message and marks the field. Each step that passes resets its field's
		 // style and puts the OK panel in disable mode.
		 if(selectConfig == null || selectConfig.getId() == null) {
			 oKCancelPane.gotoErrorMode("请选择要充值的优惠");
			 NComponentStyleTool.errorStyle(discountCmBx);
			 return false;
		 } 
		 oKCancelPane.gotoDisableMode();
		 NComponentStyleTool.normalStyle(discountCmBx);
		 if(StringUtil.isEmpty(countTxFd.getText().trim())) {
			 oKCancelPane.gotoErrorMode("充次次数不能为空");
			 NComponentStyleTool.errorStyle(countTxFd);
			 return false;
		 } else if(!CommonValidationTool.isPositiveInteger(countTxFd.getText().trim())) {
			 oKCancelPane.gotoErrorMode("充次次数应该填写大于0的整数");
			 NComponentStyleTool.errorStyle(countTxFd);
			 return false;
		 }
		 oKCancelPane.gotoDisableMode();
		 NComponentStyleTool.normalStyle(countTxFd);
		 if(!Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2, amountTxFd.getText().trim())) {
			 oKCancelPane.gotoErrorMode("金额格式有误（大于或等于0的整数或两位小数）");
			 NComponentStyleTool.errorStyle(amountTxFd);
			 return false;
		 } else if(amountTxFd.getText().trim().length() > 10) {
			 oKCancelPane.gotoErrorMode("金额长度不能大于10位");
			 NComponentStyleTool.errorStyle(amountTxFd);
			 return false;
		 } else if(Double.valueOf(amountTxFd.getText().trim()) < 0) {
			 oKCancelPane.gotoErrorMode("金额应该大于或等于0元");
			 NComponentStyleTool.errorStyle(amountTxFd);
			 return false;
		 }
		 oKCancelPane.gotoDisableMode();
		 NComponentStyleTool.normalStyle(amountTxFd);
		 // Without an existing record for this discount, the memo alone may be up to 4000
		 // characters.
		 if(exitRecord == null) {
			 String memo = memoTxArea.getText().trim();
			 if(memo.length() > 4000) {
				 oKCancelPane.gotoErrorMode("合并后备注信息不能超过4000个字符");
				 NComponentStyleTool.errorStyle(memoTxArea);
				 return false;
			 } else {
				 oKCancelPane.gotoDisableMode();
				 NComponentStyleTool.normalStyle(memoTxArea); 
			 }
		 } else {
			 // With an existing record, the old memo, the new memo and one more character must fit
			 // in 4000. A 3000-character old memo plus a 1000-character new one gives 4001 and
			 // fails.
			 String oldMemo = exitRecord.getMemo();
			 if(oldMemo == null) {
				 oldMemo = "";
			 }
			 String memo = memoTxArea.getText().trim();
			 if((oldMemo.length() + memo.length() + 1) > 4000) {
				 oKCancelPane.gotoErrorMode("合并后备注信息不能超过4000个字符");
				 NComponentStyleTool.errorStyle(memoTxArea);
				 return false;
			 } else {
				 oKCancelPane.gotoDisableMode();
				 NComponentStyleTool.normalStyle(memoTxArea); 
			 }
		 }
		 return true;
	 }

	// 头像图片代理事件监听
		private ImageAgentListener imgAgentLis = new ImageAgentListener() {
			@Override
			public void onImageFetchStart(String id) {
			}

			@Override
			public void onImageFetchProgress(String id, int cur, int total) {
			}

			@Override
			public void onImageFetched(BufferedImage bi, String id) {
				MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(id);
				// A null image falls back to the default portrait for the employee's gender and
				// level.
				if (null != bi) {// 下载好了！
					pane.setAvatar(bi);
				} else {
					Employee emp = empMap.get(id);
					BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
					pane.setDefaultImage(b);
				}
			}

			@Override
			public void onImageFetchFailed(String id, int code, String message) {
				// A failed fetch also falls back to the default portrait.
				MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(id);
				Employee emp = empMap.get(id);
				BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
				pane.setDefaultImage(b);
			}
		};
	 

	 // Variables declaration - do not modify//GEN-BEGIN:variables
	 private javax.swing.JTextField amountTxFd;
	 private com.mitavio.ui.JLinkLabel addDiscountLkLb;
	 private com.mitavio.ui.JLinkLabel addEmpLinkLab;
	 private javax.swing.JScrollPane centerPane;
	 private javax.swing.JPanel cardPane;
	 private javax.swing.JTextField countTxFd;
	 private javax.swing.JComboBox<String> discountCmBx;
	 private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
	 private javax.swing.JPanel glassPane;
	 private javax.swing.JLabel jLabel1;
	 private javax.swing.JLabel jLabel10;
	 private javax.swing.JLabel jLabel11;
	 private javax.swing.JLabel jLabel12;
	 private javax.swing.JLabel jLabel2;
	 private javax.swing.JLabel jLabel3;
	 private javax.swing.JLabel jLabel4;
	 private javax.swing.JLabel jLabel6;
	 private javax.swing.JLabel jLabel7;
	 private javax.swing.JLabel jLabel8;
	 private javax.swing.JLabel jLabel9;
	 private javax.swing.JLayeredPane jLayeredPane1;
	 private javax.swing.JPanel jPanel1;
	 private javax.swing.JPanel jPanel3;
	 private javax.swing.JScrollPane jScrollPane1;
	 private javax.swing.JLabel leftCountLb;
	 private javax.swing.JTextArea memoTxArea;
	 private javax.swing.JLabel memoTipsLb;
	 private com.mitavio.ui.NGridPane nGridPane1;
	 private com.mitavio.ui.NScrollablePanel nScrollablePanel1;
	 private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
	 private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPane;
	 private javax.swing.JTable recordTb;
	 private javax.swing.JLabel sellPriceLb;
	 private javax.swing.JPanel tablePane;
	 // End of variables declaration//GEN-END:variables

	 /**
	  * 显示各个 menu pane
	  */
	 private void showSuspensionPanel(int startX, int startY, JComponent newPane) {
		 // Converts the screen point to layered-pane coordinates, moves it 5 pixels down, and
		 // keeps the popup inside the pane's right and bottom edges. Example: link bottom at
		 // screen (300, 540), pane at (100, 200), giving fx 200 and fy 345. A 250-wide popup in a
		 // 410-wide pane reaches 450, which exceeds 410, so fx becomes 410 - 250 - 5 = 155.
		 int fx = startX - jLayeredPane1.getLocationOnScreen().x;
		 int fy = startY - jLayeredPane1.getLocationOnScreen().y + 5;
		 int w = newPane.getPreferredSize().width;
		 int h = newPane.getPreferredSize().height;
		 if (fx + w > jLayeredPane1.getWidth()) {
			 fx = jLayeredPane1.getWidth() - w - 5;
		 }
		 if (fy + h > jLayeredPane1.getHeight()) {
			 fy = jLayeredPane1.getHeight() - h - 5;
		 }
		 newPane.setBounds(fx, fy, w, h);
		 // The glass panel is added first, one layer below the popup, so clicks outside the popup
		 // reach the glass panel's listener.
		 layeredPanelBeforeShowMenu();
		 jLayeredPane1.add(newPane);
		 // The popup goes on the top layer, above the glass panel.
		 jLayeredPane1.setLayer(newPane, Integer.MAX_VALUE, 0);
		 jLayeredPane1.validate();
		 jLayeredPane1.repaint();
	 }
	 
	 private void layeredPanelBeforeShowMenu() {
		 // 屏蔽掉底下的面板
		 jLayeredPane1.add(glassPane);
		 // Layer MAX_VALUE - 1 sits above the form on layer 1 and below the popup.
		 jLayeredPane1.setLayer(glassPane, Integer.MAX_VALUE - 1, 0);
	 }
	 
	 private void layeredPaneHideGlassPanelAndDialog(JComponent comp) {
		 // Both removals and the revalidation run while holding the AWT tree lock.
		 synchronized (getTreeLock()) {
			 jLayeredPane1.remove(glassPane);
			 jLayeredPane1.remove(comp);
			 jLayeredPane1.validate();
			 jLayeredPane1.repaint();
		 }
	 }
	 
	 /**
	  * Sizes the form and the glass panel to fill the layered pane on each layout. Other children,
	  * such as the chooser, keep the bounds set in showSuspensionPanel. The preferred size is
	  * fixed at 100x100 and the minimum at 10x10, whatever the children.
	  */
	 class LayeredPaneLayout implements LayoutManager {

			public LayeredPaneLayout() {
			}

			@Override
			public void addLayoutComponent(String name, Component comp) {
			}

			@Override
			public void removeLayoutComponent(Component comp) {
			}

			@Override
			public Dimension preferredLayoutSize(Container parent) {
				return new Dimension(100,100);
			}

			@Override
			public Dimension minimumLayoutSize(Container parent) {
				return new Dimension(10,10);
			}

			@Override
			public void layoutContainer(Container parent) {
				glassPane.setBounds(0, 0, parent.getWidth(), parent.getHeight());
				centerPane.setBounds(0, 0, parent.getWidth(), parent.getHeight());
			}

		}
	 
	 /**
	  * Selects a discount from outside the panel. When the combo box reports a change, the
	  * discount item listener runs as if the user had picked it.
	  */
	 public void setSelectedCustomerDiscount(CustomerDiscountConfig config) {
		 discountCmBx.setSelectedItem(config);
	 }
	 
	 /**
	  * Turns every input on or off, including each avatar panel's close mark and actions. OK uses
	  * it to freeze the form while the record is handed back.
	  */
	 private void setPaneEnabled(boolean b) {
		 discountCmBx.setEnabled(b);
		 countTxFd.setEnabled(b);
		 amountTxFd.setEnabled(b);
	     addEmpLinkLab.setEnabled(b);
	     for(Component c : nGridPane1.getComponents()) {
	    	 if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
				MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
				p.setCloseLbVisible(b);
				p.setPanelEnable(b);
			}
	     }
	     memoTxArea.setEnabled(b);
	 }

	 /**
	  * Sequence number of the latest started record query. Replies carrying another number are
	  * ignored, so only the newest selection's records are shown.
	  */
	 private long recordSeq = 0;
	 private AgentListener<List<AppendTimesRecordWrap>> getAppendTimesRecordListener = new AgentListener<List<AppendTimesRecordWrap>>() {

			@Override
			public void onStarted(long seq) {
				// Shows the waiting card while the query runs.
				recordSeq = seq;
				nWaitingPanel1.setIndeterminate(true);
				nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
				wrap.show("WAIT");
			}

			@Override
			public void onSucceeded(List<AppendTimesRecordWrap> result, long seq) {
				if(recordSeq != seq) {
					return;
				}
				// Old rows are cleared first. A null or empty result shows the empty message
				// instead of the table.
				tableModel.clear();
				if(result == null || result.isEmpty()) {
					generalMessagePanel1.setText("暂无充次记录");	
					generalMessagePanel1.showMessage();
					wrap.show("EMPTY");
				} else {
					tableModel.setDatas(result);
					wrap.show("CONTENT");
				}
				nWaitingPanel1.setIndeterminate(false);
			}

			@Override
			public void onFailed(String errMsg, int errCode, long seq) {
				if(recordSeq != seq) {
					return;
				}
				// On failure the WAIT card stays shown, switched to message mode with the error
				// text and code.
				nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
				nWaitingPanel1.setIndeterminate(false);
				wrap.show("WAIT");
			}
		};
}

/*
 * Panel used as an internal dialog to create or edit one basic-code record, either a ServerType or
 * a ProductType, chosen by the BasicCodeNameListEnum given to setArguments. A caller builds it,
 * calls setArguments, then showMe, which returns whatever showInternalDiag returns. Pressing OK
 * validates the name, builds or edits the record in setValue and starts one of four agents. The
 * matching AgentListener moves the OK/Cancel panel through wait, success and error modes. On
 * success it closes the dialog with the agent's result from a separate thread and triggers a
 * basic-code resync.
 */
package com.altarex.shop.client.ui.basiccode;

import com.altarex.common.enums.BasicCodeNameListEnum;
import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.BasicCodable;
import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.ServerType;
import com.altarex.shop.client.agent.basiccode.AddProductTypeAgent;
import com.altarex.shop.client.agent.basiccode.AddServerTypeAgent;
import com.altarex.shop.client.agent.basiccode.UpdateProductTypeAgent;
import com.altarex.shop.client.agent.basiccode.UpdateServerTypeAgent;
import com.altarex.shop.client.db.BasicCodesSyncer;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.util.JTextFieldLimit;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AddOrUpdateProductOrServer extends JPanel {

	/**
	 * Add or update mode, null until setArguments runs; showMe and the OK handler treat every
	 * value other than add as update.
	 */
	private PanelOperationType opType = null;

	/**
	 * Record being edited; in update mode setValue casts and mutates this same object, while in
	 * add mode the OK handler replaces it with a fresh one.
	 */
	private BasicCodable item = null;

	/**
	 * Picks ServerType or ProductType for casts, agent choice and the dialog title; for any other
	 * value setValue returns null and no agent is started.
	 */
	private BasicCodeNameListEnum en;

	/**
	 * One agent per operation and record type, each created once in initAgentAndListener and
	 * reused on every OK click.
	 */
	private AddProductTypeAgent addProductTypeAgent = null;
	private UpdateProductTypeAgent updateProductTypeAgent = null;
	private AddServerTypeAgent addServerTypeAgent = null;
	private UpdateServerTypeAgent updateServerTypeAgent = null;

	/**
	 * Backing model for the profession combo box; setValue reads the selection from this model
	 * rather than from the combo box itself.
	 */
	private SimpleObjectListModel<ProfessionTypeEnum> professionModel = new SimpleObjectListModel<ProfessionTypeEnum>();

	/**
	 * Creates new form AddOrUpdateProductOrServer
	 */
	public AddOrUpdateProductOrServer() {
		// Order matters: initComponents creates the widgets that initUI and the OK handler use.
		// The four listener fields are already set, because field initializers run before the
		// constructor body.
		initComponents();

		initUI();

		initAgentAndListener();
	}

	/**
	 * setArguments must run first, since the title is built from en. A null opType gets the update
	 * button text and title.
	 */
	public BasicCodable showMe(JComponent parent) {
		NInternalDiag<BasicCodable, JComponent> d = null;
		if (opType == PanelOperationType.add) {
			oKCancelPanel1.setOKText("添加");
			d = new NInternalDiag<BasicCodable, JComponent>("添加" + en.codeName(),
					null, AddOrUpdateProductOrServer.this);
		} else {
			oKCancelPanel1.setOKText("修改");
			d = new NInternalDiag<BasicCodable, JComponent>("修改" + en.codeName(),
					null, AddOrUpdateProductOrServer.this);
		}
		d.setCloseButtonVisible(true);
		d.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
		return d.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_PREFERED);
	}

	/**
	 * The code row is hidden in both modes; in add mode the code comes from the name instead.
	 */
	private void initUI() {
		jLabel1.setVisible(false);
		codeTxtFd.setVisible(false);

		// Setting a new document drops any text already in the field, so this must happen before
		// setArguments fills the name.
		nameTxtFd.setDocument(new JTextFieldLimit(64));

		// Replaces the placeholder strings set by initComponents with every ProfessionTypeEnum
		// constant. Index 0 is the add-mode default, and update mode overrides it.
		professionModel.setObjectList(Arrays
				.asList(ProfessionTypeEnum.values()));
		professionCombox.setModel(professionModel);
		professionCombox.setSelectedIndex(0);
	}

	/**
	 * Only update mode pre-fills the form; add mode keeps a blank name and the first profession.
	 * item must be a ServerType when en is ServerTypeEnum and a ProductType when it is
	 * ProductTypeEnum, or the casts here and in setValue fail.
	 */
	public void setArguments(PanelOperationType opType, BasicCodable item,
			BasicCodeNameListEnum en) {
		this.opType = opType;
		this.item = item;
		this.en = en;

		if (opType == PanelOperationType.update) {
			// The code is read back from this hidden, disabled field when the update is sent.
			codeTxtFd.setEnabled(false);
			codeTxtFd.setText(item.getCode());
			nameTxtFd.setText(item.getName());
			if (en.equals(BasicCodeNameListEnum.ServerTypeEnum)) {
				professionCombox.setSelectedItem(((ServerType) item).getProfession());
			} else if (en.equals(BasicCodeNameListEnum.ProductTypeEnum)) {
				professionCombox.setSelectedItem(((ProductType) item).getProfession());
			}
		}
	}

	/**
	 * Each agent is wired to its own listener here. The OK handler then picks an agent from opType
	 * and en.
	 */
	private void initAgentAndListener() {
		addServerTypeAgent = new AddServerTypeAgent();
		addServerTypeAgent.addListener(addServerTypeListener);

		updateServerTypeAgent = new UpdateServerTypeAgent();
		updateServerTypeAgent.addListener(updateServerTypeListener);

		addProductTypeAgent = new AddProductTypeAgent();
		addProductTypeAgent.addListener(addProductTypeListener);

		updateProductTypeAgent = new UpdateProductTypeAgent();
		updateProductTypeAgent.addListener(updateProductTypeListener);

		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
			public void onOKClicked() {
				if (checkFigure()) {
					if (opType == PanelOperationType.add) {
						// New records are always deletable and use the trimmed name as their code,
						// so a name of " Tools " gives both name and code "Tools".
						item = setValue();
						item.setIsAllowDel(true);
						item.setCode(nameTxtFd.getText().trim());
						if (en.equals(BasicCodeNameListEnum.ServerTypeEnum)) {
							addServerTypeAgent
									.setArgument((ServerType) item);
							addServerTypeAgent.start();
						} else if (en
								.equals(BasicCodeNameListEnum.ProductTypeEnum)) {
							addProductTypeAgent
									.setArgument((ProductType) item);
							addProductTypeAgent.start();
						}
					} else {
						// Update keeps the existing code, taken from the field that setArguments
						// filled.
						item = setValue();
						item.setCode(codeTxtFd.getText().trim());
						if (en.equals(BasicCodeNameListEnum.ServerTypeEnum)) {
							updateServerTypeAgent
									.setArgument((ServerType) item);
							updateServerTypeAgent.start();
						} else if (en
								.equals(BasicCodeNameListEnum.ProductTypeEnum)) {
							updateProductTypeAgent
									.setArgument((ProductType) item);
							updateProductTypeAgent.start();
						}
					}
				}
			}

			// Cancel hides the dialog without passing a record, unlike the success paths.
			public void onCancelClicked() {
				NInternalDiag<BasicCodable, JComponent> diag = NInternalDiag
						.findNInternalDiag(AddOrUpdateProductOrServer.this);
				diag.hideDiag();
			}
		});
	}

	/**
	 * Builds the record from the form. Add mode creates a new object. Update mode writes the name
	 * and profession into item itself, so the caller's object is changed before the agent reports
	 * success or failure.
	 */
	private BasicCodable setValue() {

		if (en.equals(BasicCodeNameListEnum.ServerTypeEnum)) {
			ServerType servertype = null;
			if (opType == PanelOperationType.add) {
				servertype = new ServerType();
			} else {
				servertype = (ServerType) item;
			}
			servertype.setName(nameTxtFd.getText().trim());
			servertype
					.setProfession(professionModel
							.getSelectedItem());

			return servertype;
		} else if (en.equals(BasicCodeNameListEnum.ProductTypeEnum)) {
			ProductType producttype = null;
			if (opType == PanelOperationType.add) {
				producttype = new ProductType();
			} else {
				producttype = (ProductType) item;
			}
			producttype.setName(nameTxtFd.getText().trim());
			producttype
					.setProfession(professionModel
							.getSelectedItem());

			return producttype;
		} else {
			return null;
		}
	}

	/**
	 * Only the name is checked, after trimming. An empty name puts the panel in error mode and
	 * marks the field. A valid name restores normal style, which clears marking left by an earlier
	 * failed attempt.
	 */
	private boolean checkFigure() {
		boolean result = true;

		if (StringUtil.isEmpty(nameTxtFd.getText().trim())) {
			oKCancelPanel1.gotoErrorMode("名称不能为空");
			NComponentStyleTool.errorStyle(nameTxtFd);
			result = false;
		} else {
			NComponentStyleTool.normalStyle(nameTxtFd);
		}

		return result;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {
		// Labels sit in a right-aligned column, with red asterisks on the name and profession
		// rows. Fields sit to their right, and the combo box has a preferred width of 344 and
		// stretches. The OK/Cancel panel is placed at the bottom.
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		codeTxtFd = new JTextField();
		jLabel2 = new JLabel();
		nameTxtFd = new JTextField();
		jLabel3 = new JLabel();
		professionCombox = new JComboBox<>();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();
		oKCancelPanel1 = new OKCancelPanel();

		setLayout(new BorderLayout());

		jPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		jLabel1.setText("代码：");

		jLabel2.setText("名称：");

		jLabel3.setText("所属行业：");

		professionCombox.setModel(new DefaultComboBoxModel<>(new String[] {
				"Item 1", "Item 2", "Item 3", "Item 4" }));

		jLabel5.setForeground(new Color(255, 0, 0));
		jLabel5.setText("*");

		jLabel6.setForeground(new Color(255, 0, 0));
		jLabel6.setText("*");

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addGap(0, 0, 0)
										.addComponent(jLabel6)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																Alignment.LEADING)
														.addComponent(jLabel3,
																Alignment.TRAILING)
														.addGroup(
																Alignment.TRAILING,
																jPanel1Layout
																		.createSequentialGroup()
																		.addComponent(
																				jLabel5)
																		.addGap(0,
																				0,
																				0)
																		.addComponent(
																				jLabel2))
														.addComponent(jLabel1,
																Alignment.TRAILING))
										.addGap(0, 0, 0)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																Alignment.LEADING)
														.addComponent(
																codeTxtFd)
														.addComponent(
																nameTxtFd)
														.addComponent(
																professionCombox,
																0, 344,
																Short.MAX_VALUE))));
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addGap(0, 0, 0)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																Alignment.LEADING)
														.addComponent(codeTxtFd,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addGroup(
																jPanel1Layout
																		.createSequentialGroup()
																		.addGap(3,
																				3,
																				3)
																		.addComponent(
																				jLabel1)))
										.addGap(10, 10, 10)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																Alignment.LEADING)
														.addComponent(
																nameTxtFd,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addGroup(
																jPanel1Layout
																		.createSequentialGroup()
																		.addGap(3,
																				3,
																				3)
																		.addGroup(
																				jPanel1Layout
																						.createParallelGroup(
																								Alignment.BASELINE)
																						.addComponent(
																								jLabel2)
																						.addComponent(
																								jLabel5))))
										.addGap(10, 10, 10)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																Alignment.LEADING)
														.addComponent(
																professionCombox,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addGroup(
																jPanel1Layout
																		.createSequentialGroup()
																		.addGap(3,
																				3,
																				3)
																		.addGroup(
																				jPanel1Layout
																						.createParallelGroup(
																								Alignment.LEADING)
																						.addComponent(
																								jLabel6)
																						.addComponent(
																								jLabel3))))
										.addGap(10, 10, 10)));

		add(jPanel1, BorderLayout.CENTER);
		add(oKCancelPanel1, BorderLayout.SOUTH);
	}// </editor-fold>

	// Variables declaration - do not modify
	private JTextField codeTxtFd;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JPanel jPanel1;
	private JTextField nameTxtFd;
	private OKCancelPanel oKCancelPanel1;
	/**
	 * Declared without a type argument; initUI replaces its model with professionModel.
	 */
	private JComboBox professionCombox;

	// End of variables declaration

	private AgentListener<ServerType> addServerTypeListener = new AgentListener<ServerType>() {
		// Wait mode plus disabled inputs keep the name and profession from being edited while the
		// agent runs.
		@Override
		public void onStarted(long seq) {
			oKCancelPanel1.gotoWaitMode("正在添加...");

			setCompEnable(false);
		}

		@Override
		public void onSucceeded(final ServerType result, long seq) {
			oKCancelPanel1.gotoSuccessMode("添加成功！");

			new Thread() {
				@Override
				public void run() {
					new TimeFairy().sleepIfNecessary();

					NInternalDiag<ServerType, JComponent> diag = NInternalDiag
							.findNInternalDiag(AddOrUpdateProductOrServer.this);
					// The dialog is closed with the agent's result, not with the local item.
					diag.hideDiag(result);
				}
			}.start();

			// Resyncs basic codes so that other views can pick up the new server type.
			BasicCodesSyncer.getInstance().syncNow();
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// Failure shows the agent's message and re-enables the inputs, so the user can correct
			// the form and press OK again.
			oKCancelPanel1.gotoErrorMode(errMsg);

			setCompEnable(true);
		}
	};

	private AgentListener<ServerType> updateServerTypeListener = new AgentListener<ServerType>() {
		// Same flow as the add listener, with update wording; success likewise leaves the inputs
		// disabled and resyncs basic codes.
		@Override
		public void onStarted(long seq) {
			oKCancelPanel1.gotoWaitMode("正在修改...");

			setCompEnable(false);
		}

		@Override
		public void onSucceeded(final ServerType result, long seq) {
			oKCancelPanel1.gotoSuccessMode("修改成功！");

			new Thread() {
				@Override
				public void run() {
					new TimeFairy().sleepIfNecessary();

					NInternalDiag<ServerType, JComponent> diag = NInternalDiag
							.findNInternalDiag(AddOrUpdateProductOrServer.this);
					diag.hideDiag(result);
				}
			}.start();

			BasicCodesSyncer.getInstance().syncNow();
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			oKCancelPanel1.gotoErrorMode(errMsg);

			setCompEnable(true);
		}
	};

	private AgentListener<ProductType> addProductTypeListener = new AgentListener<ProductType>() {
		// Product-type counterpart of the server-type add listener, with the same wait, success
		// and error handling.
		@Override
		public void onStarted(long seq) {
			oKCancelPanel1.gotoWaitMode("正在添加...");

			setCompEnable(false);
		}

		@Override
		public void onSucceeded(final ProductType result, long seq) {
			// The delayed close runs on its own thread, so the resync below starts without waiting
			// for it.
			oKCancelPanel1.gotoSuccessMode("添加成功！");

			new Thread() {
				@Override
				public void run() {
					new TimeFairy().sleepIfNecessary();

					NInternalDiag<ProductType, JComponent> diag = NInternalDiag
							.findNInternalDiag(AddOrUpdateProductOrServer.this);
					diag.hideDiag(result);
				}
			}.start();

			BasicCodesSyncer.getInstance().syncNow();
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			oKCancelPanel1.gotoErrorMode(errMsg);

			setCompEnable(true);
		}
	};

	private AgentListener<ProductType> updateProductTypeListener = new AgentListener<ProductType>() {
		// Product-type counterpart of the update listener; failure re-enables the inputs and
		// success closes the dialog with the agent's result.
		@Override
		public void onStarted(long seq) {
			oKCancelPanel1.gotoWaitMode("正在修改...");

			setCompEnable(false);
		}

		@Override
		public void onSucceeded(final ProductType result, long seq) {
			oKCancelPanel1.gotoSuccessMode("修改成功！");

			new Thread() {
				@Override
				public void run() {
					new TimeFairy().sleepIfNecessary();

					NInternalDiag<ProductType, JComponent> diag = NInternalDiag
							.findNInternalDiag(AddOrUpdateProductOrServer.this);
					diag.hideDiag(result);
				}
			}.start();

			BasicCodesSyncer.getInstance().syncNow();
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			oKCancelPanel1.gotoErrorMode(errMsg);

			setCompEnable(true);
		}
	};

	/**
	 * Toggles only the name field and profession combo box; the code field is left unchanged.
	 */
	private void setCompEnable(boolean enabled) {
		nameTxtFd.setEnabled(enabled);
		professionCombox.setEnabled(enabled);
	}
}

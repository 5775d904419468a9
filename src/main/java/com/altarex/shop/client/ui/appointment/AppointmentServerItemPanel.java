/*
 * A Swing panel for one appointment entry, where the user picks a technician and a service, and
 * the service can be narrowed first by profession and then by service type. The constructor fills
 * each combo box with a "--" placeholder at index 0, attaches the item listeners, and then selects
 * the employee and service stored in the given AppointmentServerInfo. The combos cascade: choosing
 * a profession rebuilds the service types, and choosing a type rebuilds the services. Choosing a
 * service works in reverse, pulling the profession and type to match it under the isServerInverse
 * flag. Selection changes and close clicks go to the registered listeners, and
 * getAppointmentServerInfo reads the current choices back out.
 */
package com.altarex.shop.client.ui.appointment;

import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.ServerType;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.appointment.AppointmentServerInfoItemDelListener;
import com.altarex.shop.client.renderer.ProfessionTypeComBoxRendererByStick;
import com.altarex.shop.client.ui.laf.RoundedCornerPanelUI;
import com.altarex.shop.client.util.EmployeeCacheTool;
import com.mitavio.ui.laf.CloseButtonUI;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约服务组件
 */
public class AppointmentServerItemPanel extends javax.swing.JPanel {
	
	/**
	 * Supplies every ServerType for the code map and the types that belong to a given profession.
	 */
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

	/**
	 * Backs serverCombx; index 0 always holds emptyServerInfo after each rebuild.
	 */
	private SimpleObjectListModel<ServerInfo> serverModel = new SimpleObjectListModel<ServerInfo>();
	
	private SimpleObjectListModel<Employee> employeeModel = new SimpleObjectListModel<Employee>();
	
	/**
	 * Backs professionCombx; index 0 is null, which stands for no profession chosen.
	 */
	private SimpleObjectListModel<ProfessionTypeEnum> professionModel = new SimpleObjectListModel<ProfessionTypeEnum>();
	
	private SimpleObjectListModel<ServerType> serverTypeModel = new SimpleObjectListModel<ServerType>();

	private Employee emptyEmployee = new Employee();
	/**
	 * Shared placeholder objects are re-inserted at index 0 on every rebuild, so
	 * setSelectedItem(emptyServerInfo) finds the same instance again.
	 */
	private ServerType emptyServerType = new ServerType();
	private ServerInfo emptyServerInfo = new ServerInfo();
	
	private static final String EMPTY_STR = "--";
	
	/**
	 * Service types of the selected profession plus the placeholder at index 0; with no profession
	 * it holds only the placeholder.
	 */
	private List<ServerType> serverTypelList = new ArrayList<ServerType>();
	
	/**
	 * Every service this panel can offer; getServerListByServerType filters it, so it must be
	 * non-null before initModel runs.
	 */
	private List<ServerInfo> serverlist = new ArrayList<ServerInfo>();
	
	/**
	 * The entry being edited; null when the panel starts blank.
	 */
	private AppointmentServerInfo appointmentServerInfo = null;
	
	/**
	 * Created in the constructor before any listener can fire, because the fire methods iterate
	 * it.
	 */
	private List<AppointmentServerInfoItemDelListener> serverInfoItemDelListeners = null;
	
	/**
	 * Maps a service type code to its ServerType, so a selected service's type and profession can
	 * be found for reverse selection; a duplicate code keeps the last one loaded.
	 */
	private Map<String, ServerType> serverTypeMap = new HashMap<String, ServerType>();
	
	/**
	 * True while a service selection is driving the profession and type combos; the profession
	 * listener then keeps its type index, and the type listener reselects curServer instead of the
	 * placeholder.
	 */
	private boolean isServerInverse = false;
	
	/**
	 * The last real (non-placeholder) service selected, restored after the service list is rebuilt
	 * during reverse selection.
	 */
	private ServerInfo curServer = null;
	
	/**
	 * Only the panel with idx 0 reports employee changes to listeners.
	 */
	private int idx = 0;
	/** Creates new form AppointmentServerItemPanel */
	public AppointmentServerItemPanel(AppointmentServerInfo appointmentServerInfo, List<ServerInfo> serverlist) {
		// The order matters: widgets must exist first, the type map must be loaded before a stored
		// service is selected, and models must be filled before listeners are attached, so that
		// their setup selections trigger no handlers.
		initComponents();
		serverInfoItemDelListeners = Collections.synchronizedList(new ArrayList<AppointmentServerInfoItemDelListener>());
		this.appointmentServerInfo = appointmentServerInfo;
		this.serverlist = serverlist;
		calServerTypeMap();
		initUI();
		initModel();
		initAgentAndListener();
		initAppointServerInfoSelected();
	}
	
	private void calServerTypeMap() {
		List<ServerType> serverTypeList = helper.getBasicCodes(ServerType.class);
		for (ServerType serverType : serverTypeList) {
			serverTypeMap.put(serverType.getCode(), serverType);
		}
	}
	
	private void initUI() {
		// Rounded background with 10 pixels of bottom inset.
		this.setUI(new RoundedCornerPanelUI(new Insets(0, 0, 10, 0)));
		
		// The close button is painted as a grey cross with no background.
		CloseButtonUI cui = new CloseButtonUI();
        cui.setPaintBG(false);
        cui.setDefaultCrossBG(Color.decode("#696969"));
        cui.setRolloverCrossBG(Color.decode("#696969"));
        cui.setShadowBG(Color.white);
		closeBtn.setUI(cui);
		closeBtn.setText("");
		
		// Both "any" boxes start checked; the employee and service listeners later sync them to
		// whether index 0 is selected.
		anyEmpCkBox.setSelected(true);
		anyServerCkBox.setSelected(true);
		
		// Hides the spinner beside the service combo and enables that combo.
		showWait(false);
		
	}
	
	private void initModel() {
		{
			List<ProfessionTypeEnum> pflist = new ArrayList<>();
			// A null first entry gives the "no profession" choice that the stick renderer draws.
			pflist.add(0, null);
			pflist.addAll(Arrays.asList(ProfessionTypeEnum.values()));
			professionModel.setObjectList(pflist);
			professionCombx.setModel(professionModel);
			professionCombx.setRenderer(new ProfessionTypeComBoxRendererByStick());
			professionCombx.setSelectedIndex(0);
		}
		
		{
			emptyServerType.setName(EMPTY_STR);
			// The profession combo was just set to index 0 (null), so this branch is skipped and
			// the type list ends up holding only the placeholder.
			if (professionModel.getSelectedItem() != null) {
				serverTypelList = helper.getServerTypeByProfession(professionModel.getSelectedItem());
			}
			serverTypelList.add(0, emptyServerType);
			serverTypeModel.setObjectList(serverTypelList);
			
			serverTypeCombx.setModel(serverTypeModel);
			serverTypeCombx.setSelectedIndex(0);
		}
		
		{
			employeeCombx.setModel(employeeModel);
			// Cached employees are appended after the "--" placeholder employee.
			List<Employee> employees = EmployeeCacheTool.getCache().getAllUsers();
			Employee emptyEmp = new Employee();
			emptyEmp.setName(EMPTY_STR);
			
			employeeModel.add(0, emptyEmp);
			employeeModel.appendObjectList(employees);
		}
		
		{
			// With no profession and no type code, the filter returns every service in serverlist.
			List<ServerInfo> list = getServerListByServerType(null, null);
			emptyServerInfo.setName(EMPTY_STR);
			list.add(0, emptyServerInfo);
			serverModel.setObjectList(list);
			
			serverCombx.setModel(serverModel);
			serverCombx.setSelectedIndex(0);
		}
	}
	
	private void initAgentAndListener() {
		// There is no state check here, so this runs on both the deselect and the select event of
		// one change and rebuilds the type list each time.
		professionCombx.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				serverTypeModel.clear();
				serverTypelList.clear();
				serverModel.clear();
				if (professionModel.getSelectedItem() != null) {
					serverTypelList = helper.getServerTypeByProfession(professionModel.getSelectedItem());
				}
				// The placeholder is re-added at index 0 whether or not a profession is chosen.
				serverTypelList.add(0, emptyServerType);
				serverTypeModel.setObjectList(serverTypelList);
				serverTypeCombx.setModel(serverTypeModel);
				// Resetting to index 0 fires the type listener, which rebuilds the services with
				// the placeholder selected; during reverse selection the caller selects the type
				// itself.
				if (!isServerInverse) {
					serverTypeCombx.setSelectedIndex(0);
				}
			}
		});
		
		serverTypeCombx.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Example: profession P with the placeholder type (null code) lists every service
				// whose type belongs to P; with no profession it lists every service.
				if (ItemEvent.SELECTED == e.getStateChange()) {
					List<ServerInfo> list = getServerListByServerType(professionModel.getSelectedItem() == null ? null : professionModel.getSelectedItem(), serverTypeModel.getSelectedItem().getCode());
					emptyServerInfo.setName(EMPTY_STR);
					list.add(0, emptyServerInfo);
					serverModel.setObjectList(list);
					// Normally the service falls back to "--"; during reverse selection the chosen
					// service is put back so the rebuild does not lose it.
					if (!isServerInverse) {
						serverModel.setSelectedItem(emptyServerInfo);
					} else {
						serverModel.setSelectedItem(curServer);
					}
				}
			}
		});
		
		employeeCombx.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (ItemEvent.SELECTED == e.getStateChange()) {
					// The "any technician" box mirrors whether the placeholder employee is
					// selected.
					anyEmpCkBox.setSelected(employeeCombx.getSelectedIndex() == 0);
					if (idx == 0) {
						fireOnServerEmployeeChanged();
					}
				}
			}
		});
		
		serverCombx.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (ItemEvent.SELECTED == e.getStateChange()) {
					// The flag is cleared first and set again only if the profession or type still
					// has to move to match this service.
					isServerInverse = false;
					anyServerCkBox.setSelected(serverCombx.getSelectedIndex() == 0);
					// Example: service S has type code T under profession P while the combos show
					// null and "--"; profession moves to P, type moves to T, the services are
					// filtered to T, and S is reselected.
					if (serverCombx.getSelectedIndex() > 0) {
						curServer = serverModel.getSelectedItem();
						String serverTypeCode = curServer.getServerTypeCode();
						if (!StringUtil.isEmpty(serverTypeCode)) {
							ServerType type = serverTypeMap.get(serverTypeCode);
							if (type != null) {
								if (!type.getProfession().equals(professionModel.getSelectedItem())) {
									isServerInverse = true;
									professionModel.setSelectedItem(type.getProfession());
								}
								if (!type.equals(serverTypeModel.getSelectedItem())) {
									isServerInverse = true;
									serverTypeModel.setSelectedItem(type);
								}
							}
						}
					}
					// Fired for every selected service, including the placeholder.
					fireOnServerItemChanged();
				}
			}
		});
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        nProcessingPanel1 = new com.mitavio.ui.NProcessingPanel();
        jPanel7 = new javax.swing.JPanel();
        closeBtn = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        anyEmpCkBox = new javax.swing.JCheckBox();
        employeeCombx = new javax.swing.JComboBox<>();
        jLabel2 = new javax.swing.JLabel();
        anyServerCkBox = new javax.swing.JCheckBox();
        professionCombx = new javax.swing.JComboBox<>();
        serverTypeCombx = new javax.swing.JComboBox<>();
        serverCombx = new javax.swing.JComboBox<>();
        nProcessingPanel2 = new com.mitavio.ui.NProcessingPanel();

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 288, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 163, Short.MAX_VALUE)
        );

        // A 15-pixel strip that holds only the close button; setCloseBtnVisiable hides the whole
        // strip.
        jPanel7.setMaximumSize(new java.awt.Dimension(32767, 15));
        jPanel7.setMinimumSize(new java.awt.Dimension(100, 15));
        jPanel7.setOpaque(false);
        jPanel7.setPreferredSize(new java.awt.Dimension(0, 15));

        closeBtn.setMargin(new java.awt.Insets(2, 2, 2, 2));
        closeBtn.setMaximumSize(new java.awt.Dimension(12, 12));
        closeBtn.setMinimumSize(new java.awt.Dimension(12, 12));
        closeBtn.setPreferredSize(new java.awt.Dimension(12, 12));
        closeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeBtnActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel7Layout = new javax.swing.GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
                .addGap(0, 227, Short.MAX_VALUE)
                .addComponent(closeBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 12, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
                .addGap(0, 3, Short.MAX_VALUE)
                .addComponent(closeBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 12, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        jLabel1.setText("技师");

        anyEmpCkBox.setForeground(new java.awt.Color(151, 153, 153));
        anyEmpCkBox.setText("任意技师");
        anyEmpCkBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                anyEmpCkBoxActionPerformed(evt);
            }
        });

        // Designer sample items; initModel replaces this model, like the ones for the other three
        // combos.
        employeeCombx.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLabel2.setText("服务");

        anyServerCkBox.setForeground(new java.awt.Color(151, 153, 153));
        anyServerCkBox.setText("到店再议");
        anyServerCkBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                anyServerCkBoxActionPerformed(evt);
            }
        });

        professionCombx.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        serverTypeCombx.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        serverCombx.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(employeeCombx, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanel7, javax.swing.GroupLayout.DEFAULT_SIZE, 239, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(professionCombx, javax.swing.GroupLayout.PREFERRED_SIZE, 133, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(serverTypeCombx, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(anyServerCkBox)
                            .addComponent(anyEmpCkBox)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(serverCombx, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(nProcessingPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(11, 11, 11))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jPanel7, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(anyEmpCkBox))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(employeeCombx, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(anyServerCkBox))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(professionCombx, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(serverTypeCombx, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(nProcessingPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(serverCombx, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    private void anyEmpCkBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_anyEmpCkBoxActionPerformed
    	anyEmpCkBox.isSelected();
    	// Any click on the box resets to the placeholder; if the placeholder is already selected
    	// no item event fires, so an unchecked box stays unchecked.
    	employeeCombx.setSelectedIndex(0);
    }//GEN-LAST:event_anyEmpCkBoxActionPerformed

    private void anyServerCkBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_anyServerCkBoxActionPerformed
    	anyServerCkBox.isSelected();
    	// Clears profession, type and service back to their first entries; each change runs that
    	// combo's listener.
    	professionCombx.setSelectedIndex(0);
    	serverTypeCombx.setSelectedIndex(0);
    	serverCombx.setSelectedIndex(0);
    }//GEN-LAST:event_anyServerCkBoxActionPerformed

    private void closeBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeBtnActionPerformed
        // Passes the stored entry itself, which is null for a panel created without one.
        fireOnAppointmentInfoItemDel(appointmentServerInfo);
    }//GEN-LAST:event_closeBtnActionPerformed
    
    /**
     * onStarted disables the service combo, shows the spinner and clears the type-code map;
     * onSucceeded swaps in the new service list and reapplies the stored selection.
     */
    private AgentListener<List<ServerInfo>> querySelectServerProjectAgentLis = new AgentListener<List<ServerInfo>>() {

        @Override
        public void onStarted(long seq) {
        	serverCombx.setEnabled(false);
			nProcessingPanel1.setVisible(true);
			nProcessingPanel1.setIndeterminate(true);
			serverTypeMap.clear();
        }

        @Override
        public void onSucceeded(List<ServerInfo> result, long seq) {
        	serverCombx.setEnabled(true);
			nProcessingPanel1.setVisible(false);
			nProcessingPanel1.setIndeterminate(false);
			// The service combo's list is rebuilt from serverlist only on the next type selection,
			// so the reselection below works against the current combo entries.
			serverlist = result;
			initAppointServerInfoSelected();
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
        }
    };
    
    /**
     * A non-editable JComboBox ignores setSelectedItem for an object not in its list, so a stored
     * employee or service only shows if the model holds a matching entry; selecting a service then
     * aligns profession and type through the service listener.
     */
    private void initAppointServerInfoSelected() {
		if (appointmentServerInfo != null) {
			Employee employee = appointmentServerInfo.getEmployee();
			if (employee != null) {
				employeeCombx.setSelectedItem(employee);
			} else {
				employeeCombx.setSelectedIndex(0);
				anyEmpCkBox.setSelected(true);
			}
			ServerInfo serverInfo = appointmentServerInfo.getServerInfo();
			if (serverInfo != null) {
				serverCombx.setSelectedItem(serverInfo);
			} else {
				serverCombx.setSelectedIndex(0);
				anyServerCkBox.setSelected(true);
			}
		} else {
			serverCombx.setSelectedIndex(0);
			employeeCombx.setSelectedIndex(0);
		}
	}
    
    /**
     * Rules: no profession and empty code gives every service; a profession with an empty code
     * gives services whose type code is among that profession's types; a profession with a code
     * gives exact code matches; no profession with a code gives nothing.
     */
    private List<ServerInfo> getServerListByServerType(ProfessionTypeEnum profession, String serverTypeCode) {
		List<ServerInfo> list = new ArrayList<ServerInfo>();
		for (ServerInfo sinfo : serverlist) {
			if (profession == null && StringUtil.isEmpty(serverTypeCode)) {
				list.add(sinfo);
				continue;
			}
			if (profession != null && StringUtil.isEmpty(serverTypeCode)) {
				// This looks up the profession selected in professionModel, not the argument, and
				// it queries the helper once for each service in the loop.
				List<ServerType> serverTypeListByProfession = helper.getServerTypeByProfession(professionModel.getSelectedItem());
				for (ServerType serverType : serverTypeListByProfession) {
					if (serverType.getCode().equals(sinfo.getServerTypeCode())) {
						list.add(sinfo);
					}
				}
				continue;
			}
			if (profession != null && !StringUtil.isEmpty(sinfo.getServerTypeCode()) && sinfo.getServerTypeCode().equals(serverTypeCode)) {
				list.add(sinfo);
			}
		}
		return list;
	}

    /** 
     * 获得预约时设定的预约服务信息
     * 
     * @return 
     *  预约时设定的预约服务信息
     */
	public AppointmentServerInfo getAppointmentServerInfo() {
		// Starts from a new object when the panel was built without an entry, otherwise from the
		// stored entry's clone().
		AppointmentServerInfo info = appointmentServerInfo == null ? new AppointmentServerInfo() : appointmentServerInfo.clone();
		if (anyEmpCkBox.isSelected()) {
			info.setJobNumber(null);
			info.setEmployee(null);
		} else {
			Employee emp = employeeModel.getSelectedItem();
			// The placeholder employee has no job number, so choosing it gives the same result as
			// "any technician".
			if (emp == null || emp.getJobNumber() == null) {
				info.setJobNumber(null);
				info.setEmployee(null);
			} else {
				info.setJobNumber(emp.getJobNumber());
				info.setEmployee(emp);
			}
		}
		if (anyServerCkBox.isSelected()) {
			info.setServerNum(null);
			info.setServiceType(null);
			info.setServerName(null);
			info.setServerInfo(null);
			info.setProfessionType(null);
		} else {
			ProfessionTypeEnum professionType = professionModel.getSelectedItem();
			// The profession is recorded even when it is null.
			info.setProfessionType(professionType);
			ServerType type =  serverTypeModel.getSelectedItem();
			// The placeholder type has no code, so choosing it leaves the service type null.
			if (type == null || type.getCode() == null) {
				info.setServiceType(null);
			} else {
				info.setServiceType(type.getCode());
			}
			ServerInfo server = serverModel.getSelectedItem();
			// Without a real service every service field is cleared, overriding the profession and
			// type set above; for example, profession P, type T and service "--" all end as null.
			if (server == null || server.getServerNum() == null) {
				info.setServerNum(null);
				info.setServiceType(null);
				info.setServerName(null);
				info.setServerInfo(null);
				info.setProfessionType(null);
			} else {
				info.setServerNum(server.getServerNum());
				info.setServerName(server.getName());
				info.setServerInfo(server);
			}
		}
		return info;
	}

	/**
	 * 增加适合删除服务项目的事件监听器
	 * 
	 * @param lis
	 *            增加的适合删除服务项目的事件监听器
	 */
	public void addAppointmentServerItemDelListener(AppointmentServerInfoItemDelListener lis) {
		// A listener that is already registered, judged by equals, is not added again.
		if (!serverInfoItemDelListeners.contains(lis)) {
			serverInfoItemDelListeners.add(lis);
		}
	}

	/**
	 * 适合删除服务项目事件触发
	 * 
	 * @param appointmentServerInfo
	 *            预约服务信息：异动的预约服务信息
	 */
	private void fireOnAppointmentInfoItemDel(AppointmentServerInfo appointmentServerInfo) {
		// Listeners are notified in registration order, each receiving the stored entry rather
		// than a fresh read of the combos.
		for (AppointmentServerInfoItemDelListener lis : serverInfoItemDelListeners) {
			lis.onAppointmentServerItemDel(appointmentServerInfo);
		}
	}
	
	private void fireOnServerItemChanged() {
		for (AppointmentServerInfoItemDelListener lis : serverInfoItemDelListeners) {
			lis.onServerItemChanged();
		}
	}
	
	/**
	 * Reached only from the employee listener, and only when idx is 0.
	 */
	private void fireOnServerEmployeeChanged() {
		for (AppointmentServerInfoItemDelListener lis : serverInfoItemDelListeners) {
			lis.onServerEmployeeChanged();
		}
	}
	
    /**
     * 设置删除按钮是否可见
     * 
     * @param flag
     */
    public void setCloseBtnVisiable(boolean flag) {
    	jPanel7.setVisible(flag);
     }
    
    /**
     * Enables or disables every input except the close button.
     */
    public void setCompEnabled(boolean b) {
    	serverCombx.setEnabled(b);
    	employeeCombx.setEnabled(b);
    	professionCombx.setEnabled(b);
    	serverTypeCombx.setEnabled(b);
    	anyEmpCkBox.setEnabled(b);
    	anyServerCkBox.setEnabled(b);
    }
    
    /**
     * Shows or hides the spinner beside the service combo and disables that combo while the
     * spinner shows; showWait(false) re-enables it even after setCompEnabled(false).
     */
    public void showWait(boolean flag) {
    	nProcessingPanel2.setVisible(flag);
    	serverCombx.setEnabled(!flag);
    }

	/**
	 * Set to 0 to make this panel report employee changes; any other value silences them.
	 */
	public void setIdx(int idx) {
		this.idx = idx;
	}

	public int getIdx() {
		return idx;
	}

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox anyEmpCkBox;
    private javax.swing.JCheckBox anyServerCkBox;
    private javax.swing.JButton closeBtn;
    private javax.swing.JComboBox<String> employeeCombx;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel7;
    private com.mitavio.ui.NProcessingPanel nProcessingPanel1;
    private com.mitavio.ui.NProcessingPanel nProcessingPanel2;
    private javax.swing.JComboBox<String> professionCombx;
    private javax.swing.JComboBox<String> serverCombx;
    private javax.swing.JComboBox<String> serverTypeCombx;
    // End of variables declaration//GEN-END:variables

}

/*
 * Renders one service entry of an appointment as two lines. The first is a state icon with the
 * service path; the second is the technician name, with an optional rounded badge after it.
 * setAppointmentServerInfo fills the labels from an AppointmentServerInfo and its parent
 * AppointmentInfo. It colours the technician name by that employee's position in the employee list
 * read from the cache at construction. setNormal and setSelected only swap the icon. The badge
 * label paints its own rounded background through paintAdjustLabel before drawing its text.
 */
package com.altarex.shop.client.ui.appointment;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.util.EmployeeCacheTool;
import com.altarex.shop.client.util.Jk2cloudColorUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class AppointmentTableColumnProjectItemPanel extends JPanel {


    private final static Color normalNameColor = Color.decode("#7a7a7a");
    private final static Color selectedNameColor = Color.decode("#333333");
    private final static Color empColor = Color.decode("#9c9c9c");

    private AppointmentInfo appointment;
    private List<Employee> employees = null;
    /**
     * Creates new form AppointmentTableColumnProjectItemPanel
     */
    public AppointmentTableColumnProjectItemPanel() {
        initComponents();
        // The employee list is read once per panel, and the colour index computed later refers to
        // this snapshot, not to the cache at display time.
        this.employees = EmployeeCacheTool.getCache().getAllUsers();
        // Replaces the icon set in initComponents with the normal-state icon, so every new panel
        // starts unselected.
        setNormal();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        serverNameLb = new JLabel();
        jLabel1 = new JLabel();
        empNameLb = new JLabel();
        // Overriding paint draws the rounded background first and lets super.paint draw the text
        // on top; reversing the order would cover the text.
        adjustLb = new JLabel() {
            public void paint(Graphics g){
                paintAdjustLabel(g);
                super.paint(g);
            }
        };
        imgLb = new JLabel();
        jLabel2 = new JLabel();

        setOpaque(false);

        serverNameLb.setText("烫染造型");
        serverNameLb.setMinimumSize(new Dimension(20, 18));

        jLabel1.setForeground(new Color(156, 156, 156));
        jLabel1.setText("技师：");

        empNameLb.setForeground(new Color(156, 156, 156));
        empNameLb.setText("张三");

        // The badge font is derived 2 points smaller than the label's default font.
        adjustLb.setFont(adjustLb.getFont().deriveFont(adjustLb.getFont().getSize()-2f));
        // White text so the badge reads against the blue rounded background from paintAdjustLabel.
        adjustLb.setForeground(new Color(255, 255, 255));
        adjustLb.setText("(可协调)");

        imgLb.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        imgLb.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/progressing-16.png"))); // NOI18N

        jLabel2.setText("服务：");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(15, 15, 15)
                .addComponent(imgLb)
                .addGap(12, 12, 12)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addGap(2, 2, 2)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(empNameLb)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(adjustLb))
                    .addComponent(serverNameLb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(25, 25, 25))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(imgLb)
                    .addComponent(serverNameLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addGap(2, 2, 2)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(empNameLb)
                    .addComponent(adjustLb))
                .addGap(4, 4, 4))
        );
    }// </editor-fold>//GEN-END:initComponents


    /**
     * 设置和显示预约服务项目
     * @param appointment
     * @param serverInfo
     */
    public void setAppointmentServerInfo(AppointmentInfo appointment,AppointmentServerInfo serverInfo){

        this.appointment = appointment;

        // A fresh EmployeeLabelUI is installed on every call, so a colour chosen for a previously
        // shown employee does not carry over when no index is found this time.
        EmployeeLabelUI empLbUI = new EmployeeLabelUI();
        empNameLb.setUI(empLbUI);

        if(StringUtil.isEmpty(serverInfo.getServerName())){
            serverNameLb.setText("到店再议");
            serverNameLb.setToolTipText("到店再议");
        }
        else{
            // The path is built from the parts that are present; for example profession type A,
            // service type B and name C give "A/B/C", and with no profession type just "B/C".
            String serverName = "";
            if(serverInfo.getProfessionType() != null){
                serverName += serverInfo.getProfessionType().toString()+"/";
            }
            if(!StringUtil.isEmpty(serverInfo.getServiceType())){
                serverName += serverInfo.getServiceType()+"/";
            }
            serverName+= serverInfo.getServerName();
            serverNameLb.setText(serverName);
            serverNameLb.setToolTipText(serverName);
        }
        // An empty job number shows the same placeholder used for an empty service name; a job
        // number without a resolved Employee shows "--" instead.
        if(StringUtil.isEmpty(serverInfo.getJobNumber())){
            empNameLb.setText("到店再议");
            empNameLb.setToolTipText("到店再议");
        }
        else{
            Employee emp = serverInfo.getEmployee();
            if(emp == null){
                empNameLb.setText("--");
                empNameLb.setToolTipText("--");
            }
            else{
                // indexOf relies on Employee.equals to match the cached entry. When found, the
                // index and list size pick the colour, so an employee gets the same colour in
                // every panel built from the same list. When not found (-1), no colour is set.
                int idx = this.employees.indexOf(emp);
                if(idx >=0){
                    Color empColor = Jk2cloudColorUtil.getRandColor(idx, this.employees.size());
                    empLbUI.setColor(empColor);
                }
                empNameLb.setText(emp.getName());
                empNameLb.setToolTipText(emp.getName());
            }
        }
        // The badge stays empty when the appointment allows adjusting the technician, or when no
        // technician is assigned. Only a chosen technician on a non-adjustable appointment gets
        // badge text; its padding spaces keep the rounded background clear of the letters.
        if(appointment.isAdjustTechnician()){
            adjustLb.setText("");
            adjustLb.setToolTipText("");
        }
        else {
            if (StringUtil.isEmpty(serverInfo.getJobNumber())) {
                adjustLb.setText("");
            adjustLb.setToolTipText("");
        }
        else{
            adjustLb.setText(" 不希望修改 ");
            adjustLb.setToolTipText(" 不希望修改 ");
        }}
    }


    public void setNormal(){
        imgLb.setIcon(Jk2cloudResourceUtil.readIcon("server-normal-16.png"));
    }


    /**
     * Only the icon changes with selection; the label colours stay as setAppointmentServerInfo and
     * the layout set them.
     */
    public void setSelected(){
        imgLb.setIcon(Jk2cloudResourceUtil.readIcon("server-selected-16.png"));
    }

    private Color adjustBg = Color.decode("#7fb0d5");
    /**
     * Returns early when the text is empty, so a hidden badge leaves no coloured box behind. The
     * Graphics is copied and disposed so the settings applied by GraphicsTool stay local to this
     * fill. The rounded rectangle covers the label's full bounds with 8 px corner arcs.
     */
    private void paintAdjustLabel(Graphics g){
        if(adjustLb.getText().isEmpty()){
            return;
        }
        Graphics2D g2d = (Graphics2D)g.create();
        GraphicsTool.setQuanlifiedGraphics(g2d);

        g2d.setColor(adjustBg);
        g2d.fillRoundRect(0, 0, adjustLb.getSize().width, adjustLb.getSize().height, 8, 8);
        g2d.dispose();

    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel adjustLb;
    private JLabel empNameLb;
    private JLabel imgLb;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel serverNameLb;
    // End of variables declaration//GEN-END:variables
}

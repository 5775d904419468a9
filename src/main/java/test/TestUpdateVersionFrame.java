/*
 * Opens a Swing test window whose single button shows the update-version panel in download mode,
 * filled with fixed release notes and a closing text. main selects the Nimbus look and feel if
 * installed, then on the event-dispatch thread calls NazcaLAFTool.applyNazcaLAF before building
 * and showing the frame. After layout and pack, resetLocation resizes the window and centres it on
 * screen.
 */
package test;

import com.altarex.shop.client.ui.UpdateVersionPanel;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class TestUpdateVersionFrame extends javax.swing.JFrame {

    private JButton jButton1;
    /**
     * Creates new form TestUpdateVersionFrame
     */
    public TestUpdateVersionFrame() {
        // resetLocation runs after initComponents, so its setSize replaces the size that pack
        // computed.
        initComponents();
        resetLocation();
    }

    
    private void initComponents() {

        jButton1 = new javax.swing.JButton();

        // Closing the window ends the whole JVM.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jButton1.setText("测试");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Places 171 pixels left of the button and at least 173 to its right, growing up to
        // Short.MAX_VALUE; vertically 127 above and at least 139 below.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(171, 171, 171)
                .addComponent(jButton1)
                .addContainerGap(173, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(127, 127, 127)
                .addComponent(jButton1)
                .addContainerGap(139, Short.MAX_VALUE))
        );

        pack();
    }

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        // Release notes are passed as one string with items joined by semicolons; the panel
        // receives it unchanged.
        String updateList="更新内容如下:;1、上线店铺邀请码功能。店长可通过邀请码邀请其他店铺使用云集客:;   1）云集客注册店铺,首次付款后能够获取本店邀请码;   2）店长可通过短信、二维码两种方式分享邀请码;   3）店铺能够领取系统礼品,包括短信、软件使用期限、套餐;2、上线套餐功能并在各界面中增加套餐支持;   1）套餐为优惠和服务项目的组合,可灵活进行定义;   2）增加套餐管理模块,可对套餐进行添加、修改、删除等;   3）消费记账、会员等界面增加套餐相关信息展示;   4）增加套餐的绩效机制,可对每个套餐进行提成设置;   5）月度经营报表中增加套餐办理次数统计;3、系统增加未领取礼包提示,用户可点击提示直接领取礼包;4、开单增加“追加套餐”功能,追加套餐时可灵活修改套餐内每项的数量、售价等;5、开单的的“追加优惠”与“充值”界面合并,方便用户进行办理优惠和充值操作;6、针对计次券,添加充次功能,能够方便店铺办理用户续次操作;7、追加服务项目、外卖产品时,可快速为优惠充值;8、结算界面增加短信充值功能;9、个人信息”和“修改密码”界面合并为为“个人信息设置;10、发送营销短信时,支持发送店铺地址;11、增加自定义发送功能,店铺可自由编辑短信内容,经云集客审核后发送;12、修复若干已知问题";
        String thankTxt="感谢使用云集客。。。";
        UpdateVersionPanel updateVersionPanel=new UpdateVersionPanel(null, null);
        // Download mode is set before showMe, so it is already in effect when the panel appears.
        updateVersionPanel.setIsDownloadMode(true);
        updateVersionPanel.showMe(getRootPane(), null, "软件更新", updateList, thankTxt);
    }

    public static void main(String args[]) {
        try {
            // The loop stops at the first look and feel named "Nimbus"; if none is installed, the
            // default stays and nothing is thrown.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // Each of the four look-and-feel failures is only logged at SEVERE, and the window
            // still starts.
            Logger.getLogger(TestUpdateVersionFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(TestUpdateVersionFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(TestUpdateVersionFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(TestUpdateVersionFrame.class.getName()).log(Level.SEVERE, null, ex);
        }

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Runs before the frame is created so its components are built under this look and
                // feel.
                NazcaLAFTool.applyNazcaLAF();
                new TestUpdateVersionFrame().setVisible(true);
            }
        });
    }
    
    public void resetLocation(){
        // Height is fixed at 720 and width is 720*16/10 = 1152; on a 1024-pixel-wide screen the
        // width is clipped to 1024 while the height stays 720.
        int h=720;
        Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
        int w=h*16/10;
        if(w>screenSize.width){
            w=screenSize.width;
        }
        this.setSize(w, h);
        // A null argument centres the window on the screen.
        this.setLocationRelativeTo(null);
    }
}

/*
 * Shows six SVG panels in a sliding row, each one panel-width wide, with a 30-pixel caption strip
 * below them. The < and > buttons, nextStep and preStep move index and slide the row so the chosen
 * panel ends at x = 0. The frame itself is jPanel1's LayoutManager. Each step stops both
 * animators, saveCur records start rectangles in oringP and oringLP, and calDes writes targets
 * into desP and desLP. The restarted animators then feed frac and frac1 to layoutContainer, which
 * places every component between its start and its target.
 */
package test;

import com.mitavio.ui.NSVGPanel;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;
import org.jdesktop.core.animation.timing.interpolators.SplineInterpolator;

public class NewJFrame1 extends javax.swing.JFrame implements LayoutManager {

    /**
     * Start rectangle of each panel for the current slide; layoutContainer fills a missing entry
     * with the panel's home slot i * w.
     */
    private Map<JComponent, Rectangle> oringP = new HashMap<JComponent, Rectangle>();
    /**
     * Target rectangle of each panel, rewritten by calDes on every step or resize.
     */
    private Map<JComponent, Rectangle> desP = new HashMap<JComponent, Rectangle>();
    /**
     * Same roles as oringP and desP, for the caption labels on the bottom strip.
     */
    private Map<JComponent, Rectangle> oringLP = new HashMap<JComponent, Rectangle>();
    private Map<JComponent, Rectangle> desLP = new HashMap<JComponent, Rectangle>();
    /**
     * Eased progress of anim from 0 to 1, used to interpolate panel x; frac1 does the same for
     * labels from anim1.
     */
    private double frac = 0.0;
    private double frac1 = 0.0;
    private Animator anim;
    private Animator anim1;
    /**
     * Panel meant to be in view; the step methods keep it between 0 and list.size() - 1.
     */
    private int index = 0;

    /**
     * labelList.get(i) is the caption of list.get(i); calDes and layoutContainer read six entries
     * from each.
     */
    private List<NSVGPanel> list = new ArrayList<NSVGPanel>();
    private List<JLabel> labelList = new ArrayList<JLabel>();

    /**
     * Creates new form NewJFrame1
     */
    public NewJFrame1() {
        initComponents();
        // Builds one panel and one caption for each numbered file 1 to 6 in a fixed local
        // directory; a MalformedURLException skips that pair.
        for (int i = 1; i < 7; i++) {
            File file = new File("C:\\Users\\someuser\\Documents\\我接收到的文件\\"+i+".svg");
            try {
                NSVGPanel nSVGPanel1 = new NSVGPanel();
                nSVGPanel1.setSvgUrl(file.toURI().toURL());
                list.add(nSVGPanel1);
                JLabel jl = new JLabel("福建省地方死哦东方红搜地防守打法收到"+i);
                labelList.add(jl);
                jPanel1.add(jl);
                jPanel1.add(nSVGPanel1);
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
            }
        }
        // From here jPanel1's children get absolute bounds from this frame's layoutContainer
        // instead of the GroupLayout set in initComponents.
        jPanel1.setLayout(this);

        // 1000 ms panel slide; the spline with control points (1,0) and (0,1) starts and ends
        // slowly.
        anim = new Animator.Builder().setDuration(1000, TimeUnit.MILLISECONDS).setInterpolator(
                new SplineInterpolator(1.0, 0.0, 0.0, 1.0)).build();
        anim.addTarget(new TimingTargetAdapter() {
            @Override
            public void timingEvent(Animator source, double fraction) {
                frac = fraction;
                // invalidate then validate makes layoutContainer run at once with the new frac,
                // and repaint shows the result.
                jPanel1.invalidate();
                jPanel1.validate();
                jPanel1.repaint();
            }
        });
        
        // Fills desP and desLP before the frame is shown, because layoutContainer reads the
        // targets without a null check.
        calDes();
        
        // Labels slide over 800 ms, so they reach their targets before the panels do.
        anim1 = new Animator.Builder().setDuration(800, TimeUnit.MILLISECONDS).setInterpolator(
                new SplineInterpolator(1.0, 0.0, 0.0, 1.0)).build();
        anim1.addTarget(new TimingTargetAdapter() {
            @Override
            public void timingEvent(Animator source, double fraction) {
                frac1 = fraction;
                jPanel1.invalidate();
                jPanel1.validate();
                jPanel1.repaint();
            }
        });
        // A resize changes the slot width, so positions are saved and targets recalculated with
        // the new width, then both slides rerun.
        jPanel1.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (anim.isRunning()) {
                    anim.stop();
                }
                if (anim1.isRunning()) {
                    anim1.stop();
                }
                saveCur();
                calDes();
                anim.restart();
                anim1.restart();
            }
        });
    }
    
    public int getIndex() {
        return index;
    }
    
    /**
     * Follows the same sequence as the > button. At the last panel it returns false without
     * recalculating targets or restarting the animators. True means a slide started.
     */
    public boolean nextStep() {
        if (anim.isRunning()) {
            anim.stop();
        }
        if (anim1.isRunning()) {
            anim1.stop();
        }
        // Stopping first and then saving positions lets a new slide start from wherever an
        // interrupted one left the row.
        saveCur();
        index++;
        if (index >= list.size()) {
            index = list.size() - 1;
            return false;
        }
        calDes();
        anim.restart();
        anim1.restart();
        return true;
    }
    
    public boolean preStep() {
        if (anim.isRunning()) {
            anim.stop();
        }
        if (anim1.isRunning()) {
            anim1.stop();
        }
        saveCur();
        index--;
        if (index < 0) {
            index = 0;
            return false;
        }
        calDes();
        anim.restart();
        anim1.restart();
        return true;
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT
     * modify this code. The content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 806, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 529, Short.MAX_VALUE)
        );

        jButton1.setText("<");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setText(">");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(28, 28, 28)
                                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(38, 38, 38))
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jButton1)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButton2)
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jButton1)
                                        .addComponent(jButton2))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(27, 27, 27))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * At the last index the clamp still recalculates and restarts, so an interrupted slide
     * completes at the clamped position.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        if (anim.isRunning()) {
            anim.stop();
        }
        if (anim1.isRunning()) {
            anim1.stop();
        }
        saveCur();
        index++;
        if (index >= list.size()) {
            index = list.size() - 1;
        }
        calDes();
        anim.restart();
        anim1.restart();
    }//GEN-LAST:event_jButton2ActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        if (anim.isRunning()) {
            anim.stop();
        }
        if (anim1.isRunning()) {
            anim1.stop();
        }
        saveCur();
        index--;
        if (index < 0) {
            index = 0;
        }
        calDes();
        anim.restart();
        anim1.restart();
    }//GEN-LAST:event_jButton1ActionPerformed

    // Records the current positions as the starting points of the next animation
    private void saveCur() {
        // The bottom 30 pixels of jPanel1 are the caption strip, so panels get h = height - 30.
        int w = jPanel1.getWidth();
        int h = jPanel1.getHeight()-30;
        NSVGPanel np = list.get(index);
        Rectangle bounds = np.getBounds();
        // The visible panel keeps its current x and snaps to the current width and height.
        np.setBounds(bounds.x, 0, w, h);
        oringP.put(np, new Rectangle(bounds.x, 0, w, h));
        
        JLabel jp = labelList.get(index);
        Rectangle lbBounds = jp.getBounds();
        jp.setBounds(lbBounds.x, 0, w, h);
        oringLP.put(jp, new Rectangle(lbBounds.x, 0, w, h));
        // Other panels are respaced at whole slot widths from the current panel's x, not from
        // their own bounds. With w = 800, index 3 and the current panel at x = -120, panel 1
        // starts at -1720 and panel 5 at 1480.
        for (int i = index - 1; i > -1; i--) {
            NSVGPanel svgp = list.get(i);
            Rectangle bds = svgp.getBounds();
            bds.setBounds(bounds.x - w*(index-i), 0, w, h);
            oringP.put(svgp, bds);
            
            // Labels are spaced from the current label's x, which can differ from the panel's
            // because anim1 runs on its own timing.
            Rectangle dr = labelList.get(i).getBounds();
            JLabel jl = labelList.get(i);
            dr.setBounds(lbBounds.x - w*(index-i), 0, w, h);
            oringLP.put(jl, dr);
        }
        for (int i = index + 1; i < list.size(); i++) {
            NSVGPanel svgp = list.get(i);
            Rectangle bds = svgp.getBounds();
            bds.setBounds(bounds.x + w*(i-index), 0, w, h);
            oringP.put(svgp, bds);
            
            JLabel lb = labelList.get(i);
            Rectangle lbBds = lb.getBounds();
            lbBds.setBounds(lbBounds.x + w*(i-index), 0, w, h);
            oringLP.put(lb, lbBds);
        }
    }

    // Computes the target positions for the current index
    private void calDes() {
        int w = jPanel1.getWidth();
        int h = jPanel1.getHeight()-30;
        // The target x is (i - index) * w. With w = 800 and index 2, panel 0 goes to -1600, panel
        // 2 to 0 and panel 5 to 2400. Labels take the same x at y = h with height 30.
        for (int i = 0; i < 6; i++) {
            NSVGPanel svgp = list.get(i);
            desP.put(svgp, new Rectangle((i - index) * w, 0, w, h));
            
            JLabel jl = labelList.get(i);
            desLP.put(jl, new Rectangle((i - index) * w, h, w, 30));
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Applies the look and feel before any component is created; the frame is then built on
        // the event dispatch thread.
        NazcaLAFTool.applyNazcaLAF();

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new NewJFrame1().setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JPanel jPanel1;

    // End of variables declaration//GEN-END:variables

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Reports 1 x 1, so jPanel1 asks no room for its children.
     */
    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return new Dimension(1, 1);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return new Dimension(1, 1);
    }

    @Override
    public void layoutContainer(Container parent) {
        // Holds the AWT tree lock while moving children.
        synchronized (getTreeLock()) {
            int w = jPanel1.getWidth();
            int h = jPanel1.getHeight()-30;
            int num = list.size();
            for (int i = 0; i < 6; i++) {
                NSVGPanel svgp = list.get(i);
                Rectangle r = oringP.get(svgp);
                // On the first layout no start exists, so each panel starts in its home slot i *
                // w; with index 0 and frac 0 the row shows panel 0.
                if (r == null) {
                    oringP.put(svgp, new Rectangle(i * w, 0, w, h));
                }
                Rectangle curRect = oringP.get(svgp);
                Rectangle desRect = desP.get(svgp);
                // Linear blend by the eased fraction: start 0, target -800 and frac 0.5 give x =
                // -400. The int cast truncates toward zero.
                int newx = (int) (curRect.getX() + (desRect.getX() - curRect.getX()) * frac);
                svgp.setBounds(newx, 0, w, h);
                
                JLabel jl = labelList.get(i);
                Rectangle lr = oringLP.get(jl);
                if (lr == null) {
                    oringLP.put(jl, new Rectangle(i * w, h, w, 30));
                }
                Rectangle curLRect = oringLP.get(jl);
                Rectangle desLRect = desLP.get(jl);
                // Labels blend with frac1, so they follow anim1's timing, not anim's.
                int newLx = (int) (curLRect.getX() + (desLRect.getX() - curLRect.getX()) * frac1);
                jl.setBounds(newLx, h, w, 30);
            }
        }
        
    }
}

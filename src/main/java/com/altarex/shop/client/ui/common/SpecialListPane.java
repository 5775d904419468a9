/*
 * A titled panel that lists names as icon labels in an NGridPane, with an optional link label that
 * notifies registered AgentListener objects. The panel acts as its own LayoutManager: the grid
 * fills the area inside the insets, and the link is placed at the top right over it. generateData
 * can be called again to replace the list. Clicking the link calls onSucceeded(null, 0) on each
 * listener in registration order.
 */
package com.altarex.shop.client.ui.common;

import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NGridPane;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NTitledPanelUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class SpecialListPane extends JPanel implements LayoutManager {

    private String specialProjListId;
    /**
     * The row height scales with screen DPI. It becomes the grid's preferred cell height, with a
     * cell width of 300.
     */
    private int height = (int) (20 * UIUtilities.getScaleFactByDPI());//列表每行的单位高度
    private List<AgentListener> listeners = new ArrayList<>();

    public SpecialListPane(String tittle, String specialProjListId, List<String> specialProjNameList) {
        initComponents();
        // This replaces the BorderLayout set in initComponents, so component positions come only
        // from layoutContainer below.
        setLayout(this);
        // initUI runs after initComponents because it hides jLinkLabel1, which must already exist.
        // It also installs the titled UI with the given title.
        initUI(tittle);
        this.specialProjListId = specialProjListId;
        jLinkLabel1.setShowUnderline(true);
        nGridPane1.setPreferedGridSize(new Dimension(300, height));
        generateData(specialProjNameList);
    }

    private void initUI(String tittle) {
        setUI(new NTitledPanelUI(tittle, null, new Insets(0, 5, 0, 5)));
        jLinkLabel1.setVisible(false);
    }

    public void generateData(List<String> specialProjNameList) {
        // The old labels are removed so a repeated call replaces the list instead of appending to
        // it.
        nGridPane1.removeAll();
        //按名称列表逐项添加
        for (int i = 0; i < specialProjNameList.size(); i++) {
            JLabel sLL = new JLabel();
            // A 15px left padding indents each name and its blue circle icon.
            sLL.setBorder(new EmptyBorder(0, 15, 0, 5));
            sLL.setIcon(Jk2cloudResourceUtil.readIcon("blue-circle-16.png"));
            sLL.setText(specialProjNameList.get(i));
            sLL.setToolTipText(specialProjNameList.get(i));
            nGridPane1.add(sLL);
        }
        // An empty list still gets one blank label, so the grid keeps a single cell.
        if (specialProjNameList.isEmpty()) {
            nGridPane1.add(new JLabel(""));
        }
        // revalidate makes the new labels count toward the height computed in preferredLayoutSize.
        nGridPane1.revalidate();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        nGridPane1 = new NGridPane(); 
        jLinkLabel1 = new JLinkLabel();

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setOpaque(false);
        setLayout(new BorderLayout());

        nGridPane1.setOpaque(false);
        add(nGridPane1, BorderLayout.CENTER);

        jLinkLabel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        jLinkLabel1.setForeground(new Color(37, 129, 237));
        jLinkLabel1.setText("详情");
        jLinkLabel1.setToolTipText("");
        jLinkLabel1.setActiveColor(new Color(37, 129, 237));
        jLinkLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        jLinkLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
        jLinkLabel1.setVerticalTextPosition(SwingConstants.BOTTOM);
        jLinkLabel1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // A click on the link reaches the listeners through fireSucceeded.
                jLinkLabel1ActionPerformed(evt);
            }
        });
        add(jLinkLabel1, BorderLayout.PAGE_START);

    }// </editor-fold>

    private void jLinkLabel1ActionPerformed(ActionEvent evt) {
        // The result is null and the sequence is 0, because the click carries no data.
        fireSucceeded(null, 0);
    }
    
    

    @Override
    public void addLayoutComponent(String name, Component comp) {

    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        // The preferred height is the grid's preferred height plus the panel border's top and
        // bottom insets. The preferred width is 0, so the parent decides the width.
        nGridPane1.revalidate();
        Dimension dim = nGridPane1.getPreferredSize();
        return new Dimension(0, dim.height + this.getBorder().getBorderInsets(this).bottom + this.getBorder().getBorderInsets(this).top);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return new Dimension(0, 0);
    }

    @Override
    public void layoutContainer(Container parent) {
        // The tree lock is held while bounds are set, as AWT layout managers do.
        synchronized (parent.getTreeLock()) {
            Insets is = parent.getInsets();
            int width = parent.getWidth();
            int height = parent.getHeight();

            // The grid takes the whole area inside the insets.
            nGridPane1.setBounds(is.left, is.top, width - is.left - is.right, height - is.top - is.bottom);
            Dimension dim = jLinkLabel1.getPreferredSize();
            // The link is right-aligned at a fixed y of 30, whatever the top inset, so it overlaps
            // the grid area.
            jLinkLabel1.setBounds(width - dim.width - is.right, 30, dim.width, dim.height);
        }
    }

       public void setLabelV(boolean b,String Text) {
        // The link starts hidden (see initUI), so a caller must make it visible here for it to
        // appear.
        jLinkLabel1.setVisible(b);
        jLinkLabel1.setText(Text);
    }
       
       public void addListener(AgentListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AgentListener listener) {
        listeners.remove(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    public List<AgentListener> getListeners() {
        // The returned list is the one used for notification, so a caller's changes to it change
        // who is notified.
        return listeners;
    }

    protected void fireStart(long seq) {
        for (AgentListener l : listeners) {
            l.onStarted(seq);
        }
    }

    protected void fireSucceeded(Object result, long seq) {
        // Listeners are called in order from an ArrayList iterator. Adding or removing a listener
        // from inside a callback makes the iterator throw ConcurrentModificationException.
        for (AgentListener<Object> l : listeners) {
            l.onSucceeded(result, seq);
        }
    }

    // Variables declaration - do not modify
    private com.mitavio.ui.JLinkLabel jLinkLabel1;
    private com.mitavio.ui.NGridPane nGridPane1;
    // End of variables declaration
}

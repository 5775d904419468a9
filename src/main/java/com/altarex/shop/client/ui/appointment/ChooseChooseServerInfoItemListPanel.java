/*
 * Shows a scrollable vertical list with one ServerInfoItemButton row per ServerInfo, built by
 * initData. Each row's own listener clears the selection highlight on every row, then passes the
 * row's ServerInfo on to the listeners registered on this panel; close requests are passed on the
 * same way. setServerInfoAndKey searches row names for a key and highlights and scrolls to the
 * next match, using selectedIdx as a cursor that initData resets to 0. The listener list is
 * synchronized and holds no duplicates.
 */
package com.altarex.shop.client.ui.appointment;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.listener.ChooseChooseServerInfoItemListener;
import com.altarex.shop.client.ui.laf.ShadowAndUpLineBorder;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class ChooseChooseServerInfoItemListPanel extends JPanel {
    private final Color bgColor = Color.decode("#FAFAFA");
    private List<ChooseChooseServerInfoItemListener> chooseServerInfoItemListeners;
    /**
     * Index just after the last search match, where the next search starts.
     */
    private int selectedIdx = 0;

    /**
     * Creates new form ChooseChooseServerInfoItemListPanel
     */
    public ChooseChooseServerInfoItemListPanel() {
        initComponents();
        this.chooseServerInfoItemListeners = Collections.synchronizedList(new ArrayList<ChooseChooseServerInfoItemListener>());
        initUI();
    }

    private void initUI() {
        UIUtilities.applyScrollBarMiniStyle(jScrollPane1.getVerticalScrollBar());
        jScrollPane1.getViewport().setBackground(bgColor);
        this.setBorder(new ShadowAndUpLineBorder());
        // Runs after initComponents, so this vertical layout replaces the BoxLayout2 set there.
        listPane.setLayout(new BoxLayout2(listPane, javax.swing.BoxLayout.Y_AXIS));
    }

    public void initData(List<ServerInfo> serverInfos,List<ServerInfo> exsitServerInfoList, ServerInfo curInfo) {
        listPane.removeAll();
        selectedIdx=0;
        for (final ServerInfo info : serverInfos) {
            boolean canCheck = false;
            // A row is selectable when its server number is null or when it is not in the existing
            // list; a numbered server that is already in the existing list gets a disabled row.
            if(info.getServerNum()==null || !exsitServerInfoList.contains(info)){
                canCheck = true;
            }
            ServerInfoItemButton itemBtn = new ServerInfoItemButton(canCheck);
            itemBtn.setServerInfo(info);
            // The current info is highlighted and checked; existing entries are checked below even
            // when they are not current.
            if (curInfo != null && curInfo.equals(info)) {
                itemBtn.setPanelSelected(true);
                itemBtn.setCheckLbVisible(true);
            }else{
                itemBtn.setPanelSelected(false);
            }
            if(exsitServerInfoList.contains(info)){
                itemBtn.setCheckLbVisible(true);
            }
            itemBtn.addChooseChooseServerInfoItemListener(new ChooseChooseServerInfoItemListener() {

                @Override
                public void onChooseChooseServerInfoItem(ServerInfo serverInfo) {
                    clearListSelectedBackground();
                    // Passes on the info captured for this row rather than the callback's
                    // argument.
                    fireChooseChooseServerInfoItem(info);
                }

                @Override
                public void closePanel() {
                    fireClosePanel();
                }

            });
            listPane.add(itemBtn);
        }
        listPane.revalidate();
        listPane.repaint();
    }

    private void clearListSelectedBackground() {
        Component[] cList = listPane.getComponents();
        for (Component c : cList) {
            // Only initData adds children, so every component here is a ServerInfoItemButton; any
            // other child would throw ClassCastException.
            ServerInfoItemButton p = (ServerInfoItemButton) c;
            p.setPanelSelected(false);
        }
    }
    
    public void removeAllData(){
        // Does not revalidate or repaint, and leaves selectedIdx unchanged.
        listPane.removeAll();
    }

    public void setServerInfoAndKey(String key) {
        clearPanelContainBg();
        Component[] cList = listPane.getComponents();
        // A cursor left at the end of the list wraps to 0; with an empty list both are 0, the loop
        // below never runs, and the modulo never divides by zero.
        if(selectedIdx==cList.length){
            selectedIdx = 0;
        }
        // search resumes after the last match, so repeated calls step through the matches
        int start = selectedIdx;
        for(int n=0;n<cList.length;n++){
            // Example: with 4 rows and start 2, rows are checked in the order 2, 3, 0, 1; a match
            // at 3 sets selectedIdx to 4, which the next call wraps to 0.
            int i = (start + n) % cList.length;
            selectedIdx = i + 1;
            ServerInfoItemButton p = (ServerInfoItemButton) cList[i];
            // With an empty key nothing matches, and the cursor goes once around the list.
            if (!StringUtil.isEmpty(key) && p.getServerInfo().getName().contains(key)) {
                p.setPanelContain(true);
                // Treats every row as the matched row's height: with rows 40 pixels high, a match
                // at index 3 scrolls to 120.
                double scrollHeight = i*p.getPreferredSize().getHeight();
                JScrollBar sBar = jScrollPane1.getVerticalScrollBar();
                sBar.setValue((int)scrollHeight);
                break;
            }else{
                // Rows checked before the match are cleared, but clearPanelContainBg has already
                // cleared them all.
                p.setPanelContain(false);
            }
        }
        listPane.revalidate();
        listPane.repaint();
    }
    
    private void clearPanelContainBg(){
        Component[] cList = listPane.getComponents();
        for (Component c : cList) {
            ServerInfoItemButton p = (ServerInfoItemButton) c;
            p.setPanelContain(false);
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

        jScrollPane1 = new JScrollPane();
        listPane = new JPanel();

        setLayout(new BorderLayout());

        jScrollPane1.setBackground(new Color(252, 252, 252));
        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setOpaque(false);

        listPane.setBackground(new Color(252, 252, 252));
        listPane.setLayout(new BoxLayout2());
        jScrollPane1.setViewportView(listPane);

        add(jScrollPane1, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents
    
    
    public void addChooseChooseServerInfoItemListener(ChooseChooseServerInfoItemListener lis){
        // Duplicates are found with equals, so adding the same listener twice registers it only
        // once.
        if(!this.chooseServerInfoItemListeners.contains(lis)){
            chooseServerInfoItemListeners.add(lis);
        }
    }
    
    public void removeChooseChooseServerInfoItemListener(ChooseChooseServerInfoItemListener lis){
        if(this.chooseServerInfoItemListeners.contains(lis)){
            chooseServerInfoItemListeners.remove(lis);
        }
    }
    
    private void fireChooseChooseServerInfoItem(ServerInfo serverInfo) {
        // Listeners are called in the order they were added, on the caller's thread.
        for (ChooseChooseServerInfoItemListener lis : chooseServerInfoItemListeners) {
            lis.onChooseChooseServerInfoItem(serverInfo);
        }
    }
    
    private void fireClosePanel(){
        // Forwards a close request from any row to every registered listener.
        for (ChooseChooseServerInfoItemListener lis : chooseServerInfoItemListeners) {
            lis.closePanel();
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JScrollPane jScrollPane1;
    private JPanel listPane;
    // End of variables declaration//GEN-END:variables
}

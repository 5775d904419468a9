/*
 * Shows a sequence of guide pages in a sliding switch panel, with a back button on the left, a
 * next button on the right and a row of position circles below. setPageList copies the given
 * pages, sorts them by their natural order, resets the position and opens the first page. Every
 * move goes through gotoPage, which checks the range, picks the slide direction from the old and
 * new index, updates both button icons and repaints the circle row. Pressing next on the last
 * page, or when there are no pages, hides the enclosing guide dialog.
 */
package com.altarex.shop.client.ui.guidepage;

import com.altarex.shop.client.ui.laf.GuideButtonUI;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NSwitchPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class GuidePageWrapper extends JPanel {

    /**
     * Horizontal distance in pixels between the left edges of neighbouring circles, twice the
     * 16-pixel diameter of the current-page circle.
     */
    private static final int CARD_CONTRAL_GAP = 32;
    /**
     * Half of the 16-pixel current-page circle; used to center the circles both vertically and
     * horizontally.
     */
    private static final int FLOW_CIRCLE_RADIUS = 8;
    private Icon firstIcon = null;
    private Icon previousIcon = null;
    private Icon nextIcon = null;
    private Icon lastIcon = null;
    /**
     * Owned copy of the pages passed to setPageList, so later changes to the caller's list do not
     * affect navigation.
     */
    private List<GuidePage> pageList = new ArrayList<GuidePage>();
    private int pageSize = 0;
    /**
     * -1 means no page has been shown yet, which makes the first gotoPage(0) slide in from the
     * right.
     */
    private int curPage = -1;

    /**
     * Creates new form GuidePageWrapper
     */
    public GuidePageWrapper() {
        initComponents();

        // These four icons replace the ones set in initComponents whenever gotoPage runs, so they
        // must be loaded before any navigation.
        firstIcon = Jk2cloudResourceUtil.readIcon("first.png");
        previousIcon = Jk2cloudResourceUtil.readIcon("previous.png");
        nextIcon = Jk2cloudResourceUtil.readIcon("next.png");
        lastIcon = Jk2cloudResourceUtil.readIcon("last.png");

        backBtn.setUI(new GuideButtonUI());
        nextBtn.setUI(new GuideButtonUI());
    }

    /**
     * All navigation state is reset first, so a null or empty list leaves pageSize 0 and curPage
     * -1, which makes every gotoPage call a no-op.
     */
    public void setPageList(List<GuidePage> pages) {
        pageList.clear();
        pageSize = 0;
        curPage = -1;

        if (pages == null || pages.isEmpty()) {
            return;
        }

        pageList.addAll(pages);
        // Sorting uses GuidePage's natural ordering, so the display order follows its compareTo
        // rather than the order of the caller's list.
        Collections.sort(pageList);

        pageSize = pageList.size();
        gotoFirstPage();
    }

    private int gotoFirstPage() {
        return gotoPage(0);
    }

    private int gotoLastPage() {
        return gotoPage(pageSize - 1);
    }

    private int gotoNextPage() {
        return gotoPage(curPage + 1);
    }

    private int gotoPreviousPage() {
        return gotoPage(curPage - 1);
    }

    /**
     * Returns the new index, or returns -1 without changing any state when pageNum is outside
     * 0..pageSize-1; the buttons ignore the result, so pressing back on the first page does
     * nothing.
     */
    private int gotoPage(int pageNum) {

        if (pageNum < 0 || pageNum >= pageSize) {
            return -1;
        }

        // A lower target slides in from the left and a higher one from the right; when the target
        // equals the current page nothing is switched, but the icons and circles are still
        // refreshed.
        if (curPage > pageNum) {
            nSwitchPane.switchTo(pageList.get(pageNum), NSwitchPanel.FROM_LEFT);
        } else if (curPage < pageNum) {
            nSwitchPane.switchTo(pageList.get(pageNum), NSwitchPanel.FROM_RIGHT);
        }

        curPage = pageNum;

        // Icon rule: with a single page, back shows first and next shows last. Otherwise page 0
        // shows first and next, the last page shows previous and last, and any middle page shows
        // previous and next. For 6 pages, index 5 gets previous and last.
        if (pageSize == 1) {
            backBtn.setIcon(firstIcon);
            nextBtn.setIcon(lastIcon);
        } else // first page
        {
            if (curPage == 0) {
                backBtn.setIcon(firstIcon);
                nextBtn.setIcon(nextIcon);
            } else // last page
            {
                if (curPage == pageSize - 1) {
                    backBtn.setIcon(previousIcon);
                    nextBtn.setIcon(lastIcon);
                } else {
                    backBtn.setIcon(previousIcon);
                    nextBtn.setIcon(nextIcon);
                }
            }
        }

        // repaint the cicle flow.
        flowPane.repaint();

        return curPage;
    }

    /**
     * Draws one circle per page in flowPane: the current page as a filled 16-pixel circle and the
     * others as 14-pixel outlines, with left edges CARD_CONTRAL_GAP apart.
     */
    private void paintCircle(Graphics g) {
        // Paint the circle flow
        int x = getFirstCircleStartX();

        if (x == -1) {
            return;
        }

        Graphics2D g2d = (Graphics2D) g;
        // Rendering hints are changed for smoother drawing, and the hints returned here are set
        // back at the end so other painting on this Graphics keeps its settings.
        RenderingHints orgH = GraphicsTool.setQuanlifiedGraphics(g2d);
        g2d.setColor(Color.WHITE);
        // Top edge that vertically centers a 16-pixel circle; e.g. a 64-pixel-high pane gives 32 -
        // 8 = 24.
        int y = flowPane.getHeight() / 2 - FLOW_CIRCLE_RADIUS;


        for (int i = 0; i < pageSize; i++) {
            if (i == curPage) {
                g2d.fillOval(x + CARD_CONTRAL_GAP * i, y, 16, 16);
            } else {
                g2d.drawOval(x + CARD_CONTRAL_GAP * i, y, 14, 14);
            }
        }
        g2d.setRenderingHints(orgH);
    }

    /**
     * Returns the left edge of the first circle so the whole row is centered, or -1 when there are
     * no pages so painting is skipped. The row spans 32*(n-1)+16 pixels, so starting at width/2 -
     * 16*(n-1) - 8 centers it; e.g. width 408 with 6 pages gives 204 - 80 - 8 = 116, the last
     * circle ends at 292, and (116+292)/2 = 204.
     */
    private int getFirstCircleStartX() {
        switch (pageSize) {
            case 0: {
                return -1;
            }
            case 1: {
                // Same result the general formula gives for n = 1: a single circle centered on the
                // pane.
                return flowPane.getWidth() / 2 - FLOW_CIRCLE_RADIUS;
            }
            default: {
                return flowPane.getWidth() / 2 - 2 * FLOW_CIRCLE_RADIUS * (pageSize - 1) - FLOW_CIRCLE_RADIUS;
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // //GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        // paint is replaced rather than extended, so flowPane draws only the circles; no child
        // components are ever added to it.
        flowPane = new javax.swing.JPanel() {
            @Override
            public void paint(Graphics g) {
                paintCircle(g);
            }
        };
        nSwitchPane = new com.mitavio.ui.NSwitchPanel();
        backPane = new javax.swing.JPanel();
        backBtn = new javax.swing.JButton();
        nextPane = new javax.swing.JPanel();
        nextBtn = new javax.swing.JButton();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setOpaque(false);

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new java.awt.BorderLayout());

        // Height is capped at 64 pixels while the width may stretch along the bottom of jPanel1.
        flowPane.setMaximumSize(new java.awt.Dimension(32767, 64));
        flowPane.setMinimumSize(new java.awt.Dimension(100, 20));
        flowPane.setOpaque(false);
        flowPane.setPreferredSize(new java.awt.Dimension(400, 64));

        javax.swing.GroupLayout flowPaneLayout = new javax.swing.GroupLayout(flowPane);
        flowPane.setLayout(flowPaneLayout);
        flowPaneLayout.setHorizontalGroup(
            flowPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 408, Short.MAX_VALUE)
        );
        flowPaneLayout.setVerticalGroup(
            flowPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 64, Short.MAX_VALUE)
        );

        // BorderLayout arrangement: pages in the center, circles below, the back button at the
        // west and the next button at the east.
        jPanel1.add(flowPane, java.awt.BorderLayout.SOUTH);
        jPanel1.add(nSwitchPane, java.awt.BorderLayout.CENTER);

        backPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 20, 0, 20));
        backPane.setOpaque(false);
        backPane.setLayout(new javax.swing.BoxLayout(backPane, javax.swing.BoxLayout.LINE_AXIS));

        // Initial icon matches the first-page state that gotoPage sets, so the button looks right
        // before setPageList is called.
        backBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/first.png"))); // NOI18N
        backBtn.setBorderPainted(false);
        backBtn.setContentAreaFilled(false);
        backBtn.setIconTextGap(0);
        backBtn.setMargin(new java.awt.Insets(0, 0, 0, 0));
        backBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                backBtnActionPerformed(evt);
            }
        });
        backPane.add(backBtn);

        jPanel1.add(backPane, java.awt.BorderLayout.WEST);

        nextPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 20, 0, 20));
        nextPane.setOpaque(false);
        nextPane.setLayout(new javax.swing.BoxLayout(nextPane, javax.swing.BoxLayout.LINE_AXIS));

        nextBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/next.png"))); // NOI18N
        nextBtn.setBorderPainted(false);
        nextBtn.setContentAreaFilled(false);
        nextBtn.setIconTextGap(0);
        nextBtn.setMargin(new java.awt.Insets(0, 0, 0, 0));
        nextBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nextBtnActionPerformed(evt);
            }
        });
        nextPane.add(nextBtn);

        jPanel1.add(nextPane, java.awt.BorderLayout.EAST);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

/**
 * Moves one page back; on page 0, gotoPage rejects index -1 and nothing happens.
 */
private void backBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_backBtnActionPerformed
    gotoPreviousPage();
}//GEN-LAST:event_backBtnActionPerformed

private void nextBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_nextBtnActionPerformed
    
    // On the last page, or with no pages, next closes the enclosing guide dialog found by
    // findNGuideDiag; the gotoNextPage call that follows then finds the index out of range and
    // does nothing.
    if (pageSize == 0 || curPage == pageSize - 1) {
        NGuideDiag<JComponent> diag = NGuideDiag.findNGuideDiag(this);
        diag.hideDiag();
    }

    gotoNextPage();
}//GEN-LAST:event_nextBtnActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton backBtn;
    private javax.swing.JPanel backPane;
    private javax.swing.JPanel flowPane;
    private javax.swing.JPanel jPanel1;
    private com.mitavio.ui.NSwitchPanel nSwitchPane;
    private javax.swing.JButton nextBtn;
    private javax.swing.JPanel nextPane;
    // End of variables declaration//GEN-END:variables
}

package com.mitavio.ui.wpf;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.plaf.ButtonUI;

/**
 * Shows one of several module pages ({@link NNavContentPanel}) at a time. Each page's tab button
 * sits in the nav menu, which the owner places where it likes; pressing a button shows its page.
 */
public class NNavContainer extends JPanel {

    private final CardLayout cards = new CardLayout();
    private final NavMenu navMenu = new NavMenu();
    private final ButtonGroup group = new ButtonGroup();
    private final List<NNavContentPanel> contents = new ArrayList<NNavContentPanel>();
    private Class<? extends ButtonUI> navButtonUI = null;
    private NNavContentPanel current = null;

    public NNavContainer() {
        setLayout(cards);
        setOpaque(false);
    }

    public NavMenu getNavMenu() {
        return navMenu;
    }

    /** The look of the tab buttons, made anew for each button; applies to buttons already added too. */
    public void setNavButtonUI(Class<? extends ButtonUI> uiClass) {
        this.navButtonUI = uiClass;
        for (NNavContentPanel p : contents) {
            applyUI(p.getTabButton());
        }
    }

    private void applyUI(AbstractButton btn) {
        if (navButtonUI == null) {
            return;
        }
        try {
            btn.setUI(navButtonUI.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException ex) {
            throw new IllegalArgumentException("cannot create " + navButtonUI.getName(), ex);
        }
    }

    /**
     * Adds the page and its tab button and initialises the page. The page is shown at once when
     * show is true, or when no page is shown yet.
     */
    public void addNavContent(final NNavContentPanel content, boolean show) {
        AbstractButton btn = content.getTabButton();
        applyUI(btn);
        btn.addActionListener(e -> showContent(content));
        group.add(btn);
        navMenu.add(btn);
        contents.add(content);
        add(content, content.getComponentUUID());
        content.onInit();
        if (show || current == null) {
            showContent(content);
        }
        navMenu.revalidate();
        revalidate();
    }

    private void showContent(NNavContentPanel content) {
        if (content == current) {
            return;
        }
        if (current != null) {
            current.onHide();
        }
        current = content;
        content.getTabButton().setSelected(true);
        cards.show(this, content.getComponentUUID());
        content.onShow();
        navMenu.repaint();
    }

    /** Destroys and removes every page and its tab button. */
    public void removeAllNavs() {
        for (NNavContentPanel p : contents) {
            p.onDestroy();
            group.remove(p.getTabButton());
            navMenu.remove(p.getTabButton());
            remove(p);
        }
        contents.clear();
        current = null;
        navMenu.revalidate();
        navMenu.repaint();
        revalidate();
        repaint();
    }

    /**
     * The row of tab buttons. The selected one is underlined in the highlight colour.
     */
    public static class NavMenu extends JPanel {

        private Color highLight = Color.WHITE;

        NavMenu() {
            super(new FlowLayout(FlowLayout.LEFT, 0, 0));
            setOpaque(false);
        }

        public void setHightLightGB(Color color) {
            this.highLight = color;
            repaint();
        }

        /** The menu has no slider buttons to scroll it, so there is nothing to hide or show. */
        public void setShowSliderButton(boolean show) {
        }

        @Override
        protected void paintChildren(Graphics g) {
            super.paintChildren(g);
            g.setColor(highLight);
            for (Component c : getComponents()) {
                if (c instanceof AbstractButton && ((AbstractButton) c).isSelected()) {
                    g.fillRect(c.getX(), c.getY() + c.getHeight() - 3, c.getWidth(), 3);
                }
            }
        }
    }
}

/*
 * Renders one employee as a card with a name, two toggle labels (familiar and main service) and a
 * close label, painted through PersonnelAvatarPanelUI. When the card is enabled, clicks notify
 * every registered MainServiceEmpAndFamiliarEmpListener with this panel and either the employee's
 * job number or null. In SELECTED_MODE a click always reports the job number. In any other mode a
 * click flips a selected flag and reports null when it turns off. Click handlers never change the
 * icons: these change only through setMainServiceEmp, clearMainServiceEmp, setFamiliarEmp and
 * clearFamiliarEmp. setEmp and setMode must be called before the labels are clicked.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.listener.settlement.MainServiceEmpAndFamiliarEmpListener;
import com.altarex.shop.client.ui.PaintImageUtil;
import com.altarex.shop.client.ui.laf.PersonnelAvatarPanelUI;
import com.mitavio.ui.NFontIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class MainServiceEmpAndFamiliarEmpPanel extends JPanel {
    private PaintImageUtil paintUtil = new PaintImageUtil();
    /**
     * Replaced in the constructor by a synchronized list; listeners are notified in the order they
     * were added.
     */
    private List<MainServiceEmpAndFamiliarEmpListener> listenerList = null;
    /**
     * Installed as this panel's UI; the avatar, default image and selection highlight are all
     * handed to it.
     */
    private PersonnelAvatarPanelUI paneUI = null;
    /**
     * Updated to the panel's width on every resize.
     */
    private int width = 0;
    /**
     * When false, clicks fire nothing and the labels don't switch to the hand cursor; it defaults
     * to true.
     */
    private boolean isEnable = true;
    private Employee emp;
    /**
     * Each pair has a colored icon for the selected state and a grey one for the unselected state.
     */
    private final static Icon mainServiceEmpIcon = new NFontIcon("FONTAWESOME", 
    		'\uf005',new Color(250, 181, 73));
    private final static Icon noMainServiceEmpIcon = new NFontIcon("FONTAWESOME", 
    		'\uf006',new Color(134, 134, 134));
    private final static Icon familiarEmpIcon = new NFontIcon("FONTAWESOME", 
    		'\uf004',new Color(246, 97, 109));
    private final static Icon noFamiliarEmpIcon = new NFontIcon("FONTAWESOME", 
    		'\uf08a',new Color(134, 134, 134));
    // 两种模式,一是只选则，二是可选择可取消
    public final static String SELECTED_MODE = "onlySelected";
    /**
     * The mode is compared with equals against SELECTED_MODE only, so any other string, including
     * this one, gives toggle behaviour.
     */
    public final static String SELECTED_AND_CLEAR_MODE = "selectedAndClear";
    private String mode ;
    /**
     * In toggle mode these flags decide whether the next click selects or clears. The set and
     * clear methods also write them, so they track the icons.
     */
    private boolean familiarSelected = false;
    private boolean mainServiceSelected = false;

    /**
     * initComponents must run first, because the lines below change labels it creates. The
     * accept.png icons it sets are replaced here by the grey unselected icons, and the text is
     * cleared.
     */
    public MainServiceEmpAndFamiliarEmpPanel() {
    	initComponents();
        paneUI = new PersonnelAvatarPanelUI(false);
        setUI(paneUI);
        familiarLb.setIcon(noFamiliarEmpIcon);
        familiarLb.setText("");
		familiarLb.setToolTipText("熟悉技师");
		mainServiceLb.setIcon(noMainServiceEmpIcon);
		mainServiceLb.setText("");
		mainServiceLb.setToolTipText("主要服务人员");
        // The listener list is created here, after the components are built.
        this.listenerList = Collections.synchronizedList(new ArrayList<>());
		addComponentListener(new ComponentListener() {
			@Override
			public void componentShown(ComponentEvent e) {
			}

			// Stores the new width from the resized component's bounds and repaints.
			@Override
			public void componentResized(ComponentEvent e) {
				Object source = e.getSource();
				Rectangle b = null;
				if (source != null) {
					b = ((Component) source).getBounds();
				}
				width = b.width;
				repaint();
			}

			@Override
			public void componentMoved(ComponentEvent e) {
			}

			@Override
			public void componentHidden(ComponentEvent e) {
			}
		});
    }
    
    public void setMode(String mode){
    	this.mode = mode;
    }

    /**
     * validate and repaint make the new avatar show at once.
     */
    public void setAvatar(BufferedImage bi) {
        paneUI.setAvatar(bi);
        validate();
        repaint();
    }

    public void setDefaultImage(BufferedImage bi) {
        paneUI.setDefaultImage(bi);
        validate();
        repaint();
    }

    /**
     * The close label is hidden by removing its icon rather than by setVisible. The label
     * therefore stays visible and still receives clicks, which fire close events while the panel
     * is enabled.
     */
    public void setCloseLbVisible(boolean b) {
        if (b) {
        	closeLb.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/close-16.png")));
        } else {
        	closeLb.setIcon(null);
        }
    }
    
    /**
     * The selection is drawn by paneUI, not by any child component.
     */
    public void setPanelSelected(boolean b){
    	paneUI.setSelected(b);
    	validate();
        repaint();
    }

    /**
     * Nothing stops duplicates; a listener added twice is notified twice per click.
     */
    public void addMouseClickLis(MainServiceEmpAndFamiliarEmpListener lis) {
        listenerList.add(lis);
    }

    public void removeLis(MainServiceEmpAndFamiliarEmpListener lis) {
        listenerList.remove(lis);
    }

    /**
     * This only gates this class's click and cursor handlers; Swing's own enabled state is left
     * unchanged.
     */
    public void setPanelEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    /**
     * Asks every listener to close this panel; the panel does not remove itself.
     */
    private void fireCloseOnMouseClick(MainServiceEmpAndFamiliarEmpPanel pane) {
        for (MainServiceEmpAndFamiliarEmpListener lis : listenerList) {
            lis.onCloseMouseClick(pane);
        }
    }

    /**
     * A null empJobNumber means the familiar selection was cleared.
     */
    private void fireOnFamiliarEmpChanged(MainServiceEmpAndFamiliarEmpPanel pane , String empJobNumber) {
        for (MainServiceEmpAndFamiliarEmpListener lis : listenerList) {
            lis.onFamiliarEmpChanged(pane,empJobNumber);
        }
    }
    /**
     * A null empJobNumber means the main-service selection was cleared.
     */
    private void fireOnMainServiceEmpChanged(MainServiceEmpAndFamiliarEmpPanel pane , String empJobNumber) {
        for (MainServiceEmpAndFamiliarEmpListener lis : listenerList) {
            lis.onMainServiceEmpChanged(pane,empJobNumber);
        }
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel closeLb;
    private javax.swing.JLabel familiarLb;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel mainServiceLb;
    private javax.swing.JLabel nameLb;
    // End of variables declaration//GEN-END:variables

    private void initComponents() {//GEN-BEGIN:initComponents

        // The card has a 5 px empty border, a minimum size of 150x40 and a preferred size of
        // 200x40.
        nameLb = new javax.swing.JLabel();
        closeLb = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        mainServiceLb = new javax.swing.JLabel();
        familiarLb = new javax.swing.JLabel();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setMinimumSize(new java.awt.Dimension(150, 40));
        setPreferredSize(new java.awt.Dimension(200, 40));

        // Placeholder name, replaced by setEmp.
        nameLb.setText("张三");
        nameLb.setMinimumSize(new java.awt.Dimension(10, 30));

        closeLb.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/close-16.png"))); // NOI18N
        closeLb.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                closeLbMouseMoved(evt);
            }
        });
        closeLb.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                closeLbMouseClicked(evt);
            }
        });

        // jPanel1 holds the two toggle labels, and its height is capped at 30 px.
        jPanel1.setMaximumSize(new java.awt.Dimension(32767, 30));
        jPanel1.setOpaque(false);
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 30));

        mainServiceLb.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/accept.png"))); // NOI18N
        // Both toggle labels are fixed at 16x30 so the icons keep their place.
        mainServiceLb.setMaximumSize(new java.awt.Dimension(16, 30));
        mainServiceLb.setMinimumSize(new java.awt.Dimension(16, 30));
        mainServiceLb.setPreferredSize(new java.awt.Dimension(16, 30));
        mainServiceLb.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                mainServiceLbMouseMoved(evt);
            }
        });
        mainServiceLb.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                mainServiceLbMouseClicked(evt);
            }
        });

        familiarLb.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/accept.png"))); // NOI18N
        familiarLb.setMaximumSize(new java.awt.Dimension(16, 30));
        familiarLb.setMinimumSize(new java.awt.Dimension(16, 30));
        familiarLb.setPreferredSize(new java.awt.Dimension(16, 30));
        familiarLb.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                familiarLbMouseMoved(evt);
            }
        });
        familiarLb.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                familiarLbMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The familiar label comes first, then a 10 px gap, then the main-service label, with no
        // outer gaps.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(familiarLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(mainServiceLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );
        // A growing top gap pushes both toggle labels to the bottom of jPanel1.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(familiarLb, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(mainServiceLb, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // A 40 px leading gap comes before the name. The name and the gap after it grow, which
        // keeps jPanel1 (42 px wide) and the close label against the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(40, 40, 40)
                .addComponent(nameLb, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(closeLb)
                .addContainerGap())
        );
        // jPanel1 sits at the top, while the name and close label stretch to the full height above
        // the container gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(closeLb, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(nameLb, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
    }//GEN-END:initComponents

    /**
     * Fires close events in every mode, as long as the panel is enabled.
     */
    private void closeLbMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_closeLbMouseClicked
        if (isEnable) {
        	fireCloseOnMouseClick(this);
        }
    }//GEN-LAST:event_closeLbMouseClicked

    /**
     * The hand cursor is set only while the panel is enabled.
     */
    private void closeLbMouseMoved(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_closeLbMouseMoved
        if (isEnable && closeLb.isVisible()) {
        	closeLb.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
    }//GEN-LAST:event_closeLbMouseMoved

    /**
     * Example in toggle mode: with familiarSelected false, a click sets it to true and fires the
     * job number; the next click sets it to false and fires null. In SELECTED_MODE every click
     * fires the job number and leaves the flag alone. mode and emp must be set before the first
     * click.
     */
    private void familiarLbMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_familiarLbMouseClicked
		if (isEnable) {
			// 判断是否时可选择可取消
			if (mode.equals(SELECTED_MODE)) {
				fireOnFamiliarEmpChanged(this, emp.getJobNumber());
			} else {
				if (familiarSelected) {
					familiarSelected = false;
					fireOnFamiliarEmpChanged(this, null);
				} else {
					familiarSelected = true;
					fireOnFamiliarEmpChanged(this, emp.getJobNumber());
				}
			}
		}
    }//GEN-LAST:event_familiarLbMouseClicked

    /**
     * Works like the familiar handler, using mainServiceSelected. A click fires an event but
     * leaves the icon unchanged; listeners update it through setMainServiceEmp or
     * clearMainServiceEmp.
     */
    private void mainServiceLbMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_mainServiceLbMouseClicked
		if (isEnable) {
			// 判断是否时可选择可取消
			if (mode.equals(SELECTED_MODE)) {
				fireOnMainServiceEmpChanged(this, emp.getJobNumber());
			} else {
				if (mainServiceSelected) {
					mainServiceSelected = false;
					fireOnMainServiceEmpChanged(this, null);
				} else {
					mainServiceSelected = true;
					fireOnMainServiceEmpChanged(this, emp.getJobNumber());
				}
			}
		}
    	
    }//GEN-LAST:event_mainServiceLbMouseClicked

    /**
     * The hand cursor is set only while the panel is enabled.
     */
    private void mainServiceLbMouseMoved(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_mainServiceLbMouseMoved
		if (isEnable) {
			mainServiceLb.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
    }//GEN-LAST:event_mainServiceLbMouseMoved

    private void familiarLbMouseMoved(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_familiarLbMouseMoved
		if (isEnable) {
			familiarLb.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
    }//GEN-LAST:event_familiarLbMouseMoved
    
	public Employee getEmp() {
		return emp;
	}

	/**
	 * emp must not be null; its name becomes both the label text and its tooltip.
	 */
	public void setEmp(Employee emp) {
		this.emp = emp;
		nameLb.setText(emp.getName());
		nameLb.setToolTipText(emp.getName());
	}
	
	/** 
	 * 设置时主要服务人员
	 */
	public void setMainServiceEmp(){
		// Setting the flag means the next toggle-mode click clears the selection. No listener is
		// notified here.
		mainServiceSelected = true;
		mainServiceLb.setIcon(mainServiceEmpIcon);
	}
	
	/**
	 *  清除主要服务人员
	 */
	public void clearMainServiceEmp(){
		// No listener is notified here; the next toggle-mode click selects again.
		mainServiceSelected = false;
		mainServiceLb.setIcon(noMainServiceEmpIcon);
	}
	
	/**
	 * Marks the familiar state and shows the colored icon without notifying listeners, so the next
	 * toggle-mode click clears it.
	 */
	public void setFamiliarEmp(){
		familiarSelected = true;
		familiarLb.setIcon(familiarEmpIcon);
	}
	
	/**
	 * Resets the familiar state and grey icon without notifying listeners.
	 */
	public void clearFamiliarEmp(){
		familiarSelected = false;
		familiarLb.setIcon(noFamiliarEmpIcon);
	}

    

}

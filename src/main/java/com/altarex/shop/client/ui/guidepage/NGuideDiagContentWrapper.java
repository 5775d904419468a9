/*
 * Wraps a guide dialog's content in a layered pane with a title strip, a hidden close button and a
 * resize handle, and plays an entry animation when shown. showMe snapshots the wrapper if needed
 * and restarts a 400 ms animator whose timingEvent sets frac and veilAlphaLevel. While comp_state
 * is not Normal, paint draws the wrapper faded and scaled about its centre, either from the
 * snapshot or live, depending on the dialog's optimized-painting flag. When the animator ends, the
 * content is back in place, the state becomes Normal, listeners are told, and a second animator
 * slides and fades in the title children. Dragging the resize handle and resizes of the dialog's
 * ancestors both rewrite this wrapper's preferred size.
 */
package com.altarex.shop.client.ui.guidepage;

import com.mitavio.ui.ComponentStatus;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.anim.CompAnimBehavierListener;
import com.mitavio.ui.laf.CloseButtonUI;
import com.mitavio.ui.laf.ResizerUI;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTarget;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;
import org.jdesktop.core.animation.timing.interpolators.SplineInterpolator;

/**
 * <div class="zh" >
 * <p>
 * 对话框的内容封装器。
 * </p>
 * </div>
 */
@SuppressWarnings("serial")
public class NGuideDiagContentWrapper extends JLayeredPane implements TimingTarget, MouseListener, MouseMotionListener,
		HierarchyBoundsListener {
	/**
	 * Owning dialog: its size bounds resizing and its optimized-painting flag picks the paint
	 * path. It must be non-null when passed in, because the constructor registers a listener on
	 * it.
	 */
	private NGuideDiag nGuideDiag = null;

	/**
	 * Set by setContentComp; under optimized painting, begin removes it and end adds it back.
	 */
	private JComponent contentComp = null;

	public NGuideDiagContentWrapper(NGuideDiag idiag) {
		this.nGuideDiag = idiag;

		// Ancestor resizes of the dialog arrive in ancestorResized, which keeps this wrapper
		// within the reported size.
		this.nGuideDiag.addHierarchyBoundsListener(this);

		this.setLayout(new NGuideDiagContentWrapperLayout());

		this.setOpaque(false);

		// These children must exist before setContentComp, whose size calculation reads
		// titlePanel's preferred height.
		initCloseBtn();
		initTitle();
		initResizer();

		// Entry animator: this object is its target, so begin, timingEvent and end below drive the
		// fade-in.
		anim = new Animator.Builder().setDuration(400,
				TimeUnit.MILLISECONDS).addTarget(this).build();

		// Title animator with a strongly easing-out spline; its fraction only updates titlefrac
		// and repaints, leaving comp_state untouched.
		titleAnim = new Animator.Builder().setDuration(800,
				TimeUnit.MILLISECONDS).setInterpolator(
				new SplineInterpolator(0.00, 1.00, 0.00, 1.00)).build();
		titleAnim.addTarget(new TimingTargetAdapter() {
			@Override
			public void timingEvent(Animator source, double fraction) {
				titlefrac = fraction;
				NGuideDiagContentWrapper.this.repaint();
			}
		});

		// Lower bound applied by mouseDragged and ancestorResized.
		this.setMinimumSize(new Dimension(180, 100));
	}

	private void initCloseBtn() {
		closeButton = new JButton();

		CloseButtonUI cui = new CloseButtonUI();
		cui.setPaintBG(false);
		cui.setDefaultCrossBG(Color.decode("#696969"));
		cui.setRolloverCrossBG(Color.decode("#696969"));
		cui.setShadowBG(Color.white);

		this.getCloseButton().setUI(cui);

		closeButton.setVisible(false);

		// Layer 120000 keeps the close button above the title (110000) and the resizer (100000);
		// content added without a layer sits in the default layer beneath them.
		this.setLayer(this.getCloseButton(), 120000, 0);
		// The name string is how NGuideDiagContentWrapperLayout learns which role this child
		// plays.
		this.add(NGuideDiagContentWrapperLayout.CLOSEBTN, this.getCloseButton());
	}

	private void initTitle() {
		// 设置标题
		titlePanel = new NInternalDiagTitlePanel();
		this.setLayer(this.titlePanel, 110000, 10);
		this.add(NGuideDiagContentWrapperLayout.TITLEPANEL, this.titlePanel);
	}

	private void initResizer() {
		resizer = new JPanel();
		resizer.setUI(new ResizerUI());
		// The wrapper handles presses and drags on the handle itself; mouseDragged converts from
		// the resizer's coordinates.
		this.getResizer().addMouseListener(this);
		this.getResizer().addMouseMotionListener(this);
		this.setLayer(this.getResizer(), 100000);
		this.add(NGuideDiagContentWrapperLayout.RESIZER, this.getResizer());
	}

	public void reInitTextAndIcon() {
		titleAnim.restart();

	}

    private Animator anim = null;

    /**
     * Does nothing while the entry animation already runs. The snapshot is taken here, before
     * begin can remove the content, so it still shows the content.
     */
    public void showMe() {
        if (!anim.isRunning()) {
            if (buffer == null && !creatingShot) {
                genarateBuffer();
            }
            anim.restart();
        }
    }

    /**
     * Resetting comp_state makes the next showMe play the entry animation again instead of
     * painting normally.
     */
    public void hideMe() {
        if (anim.isRunning()) {
            anim.stop();
        }

        comp_state = ComponentStatus.Status.Adding;
    }

    @Override
    public void mouseClicked(MouseEvent e) {

    }

    private Point pressedPoint = null;

    @Override
    public void mousePressed(MouseEvent e) {
        Point orgPt = e.getPoint();
        pressedPoint = orgPt;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        pressedPoint = null;
    }

    @Override
    public void mouseEntered(MouseEvent e) {

    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        Point pt = SwingUtilities.convertPoint(this.getResizer(), e.getX(), e
                        .getY(), this.nGuideDiag);

        int ptx = pt.x;
        int pty = pt.y;

        int maxW = nGuideDiag.getWidth();
        int maxH = nGuideDiag.getHeight();

        // The 34 px clamp keeps the pointer, and so the handle, inside the dialog.
        if (pt.x > maxW - 34) {
            ptx = maxW - 34;
        }
        if (pt.y > maxH - 34) {
            pty = maxH - 34;
        }

        // The wrapper is centred, so its size is twice the pointer's distance from the dialog's
        // centre: dialog 800 wide, pointer at x 600 gives w = (600 - 400) * 2 = 400, and a
        // preferred width of 420.
        int w = (ptx - maxW / 2) * 2;
        int h = (pty - maxH / 2) * 2;

        if (w < this.getMinimumSize().width) {
            w = this.getMinimumSize().width;
        }
        if (h < this.getMinimumSize().height) {
            h = this.getMinimumSize().height;
        }
        // The 20 px is added after the minimum check, so the smallest preferred size produced here
        // is 200 x 120.
        this.setPreferredSize(new Dimension(w + 20, h + 20));

        nGuideDiag.revalidate();
        nGuideDiag.repaint();
    }

    @Override
    public void mouseMoved(MouseEvent e) {

    }

    @Override
    public void paint(Graphics g) {
        // creatingShot forces normal painting while genarateBuffer renders this component, so the
        // snapshot holds the full-size, opaque content rather than the animated look.
        if (comp_state != ComponentStatus.Status.Normal && !creatingShot) {
            Graphics2D g2 = (Graphics2D) g;

            if (nGuideDiag.isUseOptimizedPainting()) {
                imageBufferedPainting(g2);
            } else {
                realtimeAnimPainting(g2);
            }

        } else {
            super.paint(g);
        }
    }

    private BufferedImage buffer = null;

    private void imageBufferedPainting(Graphics2D g2) {
        if (buffer == null) {
            genarateBuffer();
        }
        // Alpha reaches at most 0.95 while animating; once end sets Normal, paint goes back to
        // plain painting.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                frac * 0.95f));
        AffineTransform tx = new AffineTransform();
        double v = veilAlphaLevel;
        // Translating by (1 - v) / 2 of each side before scaling by v keeps the centre fixed:
        // width 400 and v 0.88 give a 24 px offset and a 352 px image, leaving 24 px on each side.
        tx.translate(this.getWidth() * (1 - v) / 2, this.getHeight() * (1 - v)
                / 2);
        tx.scale(v, v);

        g2.drawImage(buffer, tx, this);
    }

    private void genarateBuffer() {
        creatingShot = true;
        buffer = GraphicsTool.createComponentShot(this);
        creatingShot = false;
    }

    private void realtimeAnimPainting(Graphics2D g2) {
        Composite oldComposite = g2.getComposite();
        AffineTransform oldtranform = g2.getTransform();

        // An alpha already set by an enclosing paint is multiplied in, so outer translucency is
        // kept.
        if (oldComposite instanceof AlphaComposite) {
            AlphaComposite oldAC = (AlphaComposite) oldComposite;
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                    frac * oldAC.getAlpha() * 0.95f));
        } else {
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                    frac * 0.95f));
        }

        AffineTransform tx = new AffineTransform(oldtranform);
        double v = veilAlphaLevel;
        tx.translate(this.getWidth() * (1 - v) / 2, this.getHeight() * (1 - v)
                / 2);
        tx.scale(v, v);
        g2.setTransform(tx);
        super.paint(g2);

        // Restoring both leaves the caller's graphics state as it was for whatever paints next.
        g2.setTransform(oldtranform);
        g2.setComposite(oldComposite);
    }

	public NGuideDiag getDiag() {
		return getnInterDiag();
	}

	public JComponent getContentComp() {
		return contentComp;
	}

	/**
	 * The layout keeps only the latest component added under CONTENT.
	 */
	public void setContentComp(JComponent bgPanel) {
		this.contentComp = bgPanel;

		this.add(NGuideDiagContentWrapperLayout.CONTENT, bgPanel);

		caculatePreperedsize();
	}

	public void caculatePreperedsize() {
		// Content preferred size plus insets, with the title height added to the height: content
		// 300 x 200, no insets and title 40 give 300 x 240. It needs contentComp set.
		int cw = contentComp.getPreferredSize().width + this.getInsets().left
				+ this.getInsets().right;

		int ch = contentComp.getPreferredSize().height + this.getInsets().top
				+ this.getInsets().bottom + titlePanel.getPreferredSize().height;
		this.setPreferredSize(new Dimension(cw, ch));
	}

    public boolean isAnimationRunning() {
        return anim.isRunning();
    }

	public NGuideDiag getnInterDiag() {
		return nGuideDiag;
	}

	public void setnInterDiag(NGuideDiag nInterDiag) {
		this.nGuideDiag = nInterDiag;
	}

    /**
     * Scale used while animating; timingEvent moves it from start (0.88) to 1.
     */
    private float veilAlphaLevel = 0.01f;

    private float start = 0.88f;

    /**
     * Cubed animation fraction, used for both the alpha and the scale.
     */
    private float frac = 0f;

	private void fireOnShowingDone() {
		if (contentComp instanceof CompAnimBehavierListener) {

			((CompAnimBehavierListener) contentComp).onEnterDone(this);
		}
	}

    /**
     * Any value but Normal makes paint draw the animated look; only end sets Normal, and only
     * hideMe sets it back.
     */
    private ComponentStatus.Status comp_state = ComponentStatus.Status.Adding;

	private JButton closeButton = null;

	private JPanel resizer = null;

	private NInternalDiagTitlePanel titlePanel = null;

	public JPanel getResizer() {
		return resizer;
	}

	public JButton getCloseButton() {
		return closeButton;
	}



    @Override
    public void ancestorMoved(HierarchyEvent e) {

    }

    @Override
    public void ancestorResized(HierarchyEvent e) {

        // Size of the event's component. If the wrapper is larger in either direction it is shrunk
        // to fit, but never below the minimum size.
        int w = e.getComponent().getSize().width;
        int h = e.getComponent().getSize().height;
        int minW = this.getMinimumSize().width;
        int minH = this.getMinimumSize().height;
        if (this.getWidth() > w || this.getHeight() > h) {
            int newW = this.getWidth();
            int newH = this.getHeight();
            if (this.getWidth() > w) {
                newW = w;
            }
            if (this.getHeight() > h) {
                newH = h;
            }
            this.setPreferredSize(new Dimension(Math.max(newW, minW), Math
                    .max(newH, minH)));

            this.invalidate();

            nGuideDiag.validate();
            nGuideDiag.repaint();
        }

        // A wrapper smaller than the minimum size is also raised back up to it.
        if (this.getWidth() < minW || this.getHeight() < minH) {
            this.setPreferredSize(new Dimension(Math.max(this.getWidth(), minW),
                    Math.max(this.getHeight(), minH)));
        }
    }

    /**
     * True only during genarateBuffer; paint reads it.
     */
    private boolean creatingShot = false;

	public static final int MAX_EMPTY_BORDER_SIZE = 40;

    @Override
    public void begin(Animator source) {
        /**
         * If we are using optimized Painting Model, we remove the content first, then afterwards,
         * we add back
         */
        if (nGuideDiag.isUseOptimizedPainting() && comp_state != ComponentStatus.Status.Normal) {
            // With the content removed, only the snapshot is drawn during the optimized animation;
            // end puts the content back.
            this.remove(contentComp);
        }
    }

    @Override
    public void end(Animator source) {

        if (nGuideDiag.isUseOptimizedPainting() && comp_state != ComponentStatus.Status.Normal) {
            try {
                // If re-adding fails, the dialog is hidden rather than left showing without
                // content.
                this.add(contentComp);
            } catch (Exception ex) {
                ex.printStackTrace();
                nGuideDiag.hideDiag();
            }
        }
        // Dropping the snapshot makes the next showMe take a fresh one.
        buffer = null;
        comp_state = ComponentStatus.Status.Normal;
        fireOnShowingDone();
        nGuideDiag.fireOnShowingDone();
        titleAnim.restart();
    }

    @Override
    public void repeat(Animator source) {

    }

    @Override
    public void reverse(Animator source) {

    }

    @Override
    public void timingEvent(Animator source, double fraction) {
        // Cubing eases in: fraction 0.5 gives frac 0.125 and veilAlphaLevel 0.88 + 0.125 * 0.12 =
        // 0.895. Values above 0.99 snap to 1, so the last frames draw at full size.
        frac = (float) (fraction * fraction * fraction);
        veilAlphaLevel = start + frac * (1f - start);
        if (veilAlphaLevel > 0.99f) {
            veilAlphaLevel = 1f;
        }
        this.repaint();
    }

	/**
	 * Title strip whose children fade in and slide left as titlefrac goes from 0 to 1, driven by
	 * the wrapper's title animator.
	 */
	public class NInternalDiagTitlePanel extends JPanel {
		private Color topLineC = Color.decode("#3e91d4");
		private Color btmLineC = Color.decode("#d1d1d1");
		private int initX4Rect = 10;
		private int initX4Label = 30;

		public NInternalDiagTitlePanel() {
			super();
			this.setOpaque(false);
			this.setPreferredSize(new Dimension(30, 40));
		}

		@Override
		public void paint(Graphics g) {
			Graphics2D g2d = (Graphics2D) g;

			RenderingHints orgH = GraphicsTool.setQuanlifiedGraphics(g2d);
			Composite orgc = g2d.getComposite();
			AffineTransform orgAt = g2d.getTransform();

			 g2d.setColor(btmLineC);
			 AlphaComposite ac = AlphaComposite.SrcOver.derive((float)titlefrac);
			 g2d.setComposite(ac);
			 
			 AffineTransform at=new AffineTransform();
			 at.concatenate(orgAt);
			 // The offset starts at initX4Label (30 px) and shrinks to 0; titlefrac 0.5 gives 15
			 // px.
			 at.translate(Math.round((1-(float)titlefrac)*initX4Label),0);
			 g2d.setTransform(at);
			 
			 
			super.paint(g);

			// Restoring the graphics state keeps components painted afterwards unaffected.
			g2d.setComposite(orgc);
			g2d.setTransform(orgAt);
			g2d.setRenderingHints(orgH);
		}

	}

	
	/**
	 * Both are read by NInternalDiagTitlePanel.paint. titlefrac stays 0 until the first title
	 * animation runs, so until then the title children paint fully transparent.
	 */
	private Animator titleAnim=null;
	private double titlefrac=0;
}

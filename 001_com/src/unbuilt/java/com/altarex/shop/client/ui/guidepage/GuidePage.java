/*
 * A Swing panel that shows one page of a guide: a picture area on top and a coloured text band
 * below holding a title, content text and an icon at the right. Constructors and setParameters
 * store the page data and push title and content into the labels. On each paint the panel measures
 * the labels, stores that height in finalH and revalidates, so GuidePageLayout gives the text band
 * that height and the picture area the rest. Pages order themselves by sortNum through compareTo.
 */
package com.altarex.shop.client.ui.guidepage;

import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NSVGPanel;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * The GuidePage is preferred to available when the width and height be
 * preferred values
 * 
 */
public class GuidePage extends JPanel implements Comparable<GuidePage> {

	/**
	 * The sortNum is the order of current GuidePage showing in the whole
	 * GuidePanel, so please set the right value for this field.
	 */
	private int sortNum;

	/**
	 * The image for the top part of the GuidePage.
	 */
	private BufferedImage image;
	/**
	 * Created only by the URL constructor; null on image-built pages, which is why updateGuidePage
	 * and setImage check it.
	 */
	private NSVGPanel imagePane = null;
	private URL url = null;

	/**
	 * The title indicate the main content that the image wants to deliver.
	 */
	private String title;

	/**
	 * The content indicate the specific content that the image wants to deliver
	 */
	private String content;

	/**
	 * The icon is a hint that is placed on the bottom right of the GuidePage
	 * region.
	 */
	private BufferedImage icon;

	/**
	 * The bgColor is the background color painted behind the text pane.
	 */
	private Color bgColor;

	/**
	 * finalH is global var used to calculate the height of image viewing region
	 * and textPane viewing region.
	 */
	private int finalH = 0;

	private static final float UP_DOWN_LOCATION = 0.60f;
	/**
	 * Holds the picture area; GuidePageLayout sets its bounds from finalH.
	 */
	private JPanel jp = null;

	public GuidePage() {
		initComponents();
		// Every page is laid out as the URL constructor lays it out: picture area on top, text pane
		// below. On pages built from an image, jp draws that image below its top border, scaled to
		// fit and centred; the URL constructor adds its own jp, which the layout then uses instead.
		jp = new JPanel(new BorderLayout()) {
			@Override
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				if (image != null) {
					int top = getInsets().top;
					// Scales by the tighter of the two ratios, so the whole image fits. For
					// example, a 620x294 panel with top 5 and a 600x400 image gives s = min(1.033,
					// 0.7225) = 0.7225, so the image is drawn 433x289 at (93, 5).
					double s = Math.min((double) getWidth() / image.getWidth(), (double) (getHeight() - top) / image.getHeight());
					int dw = (int) (image.getWidth() * s);
					int dh = (int) (image.getHeight() * s);
					g.drawImage(image, (getWidth() - dw) / 2, top + (getHeight() - top - dh) / 2, dw, dh, this);
				}
			}
		};
		jp.setBorder(new EmptyBorder(5, 0, 0, 0));
		jp.setOpaque(false);
		add(jp);
		add(textPane);
		// Must replace the placeholder GroupLayout before the first layout, since the
		// placeholder's groups hold none of the added children.
		setLayout(new GuidePageLayout());
	}

	/**
	 * GraphicsTool converts both images to BufferedImage; updateGuidePage then copies title and
	 * content into the labels.
	 */
	public GuidePage(int sortNum, Image image, String title, String content, Image icon, Color bgColor) {
		this();
		this.sortNum = sortNum;
		this.image = GraphicsTool.toBufferedImage(image);
		this.title = title;
		this.content = content;
		this.icon = GraphicsTool.toBufferedImage(icon);
		this.bgColor = bgColor;
		updateGuidePage();
	}

	/**
	 * The picture comes from the NSVGPanel, which fills the centre of the new jp; the image field
	 * stays null.
	 */
	public GuidePage(int sortNum, URL url, String title, String content, Image icon, Color bgColor) {
		this();
		this.sortNum = sortNum;
		this.url = url;
		this.title = title;
		this.content = content;
		this.icon = GraphicsTool.toBufferedImage(icon);
		this.bgColor = bgColor;

		imagePane = new NSVGPanel(url);
		jp = new JPanel(new BorderLayout());
		jp.add(imagePane, BorderLayout.CENTER);
		jp.setBorder(new EmptyBorder(5, 0, 0, 0));
		jp.setOpaque(false);
		add(jp);
		titleLb.setText(title);
		contentLb.setText(content);
		add(textPane);
		setLayout(new GuidePageLayout());
	}

	/**
	 * Storing the height alone would not move anything; updateGuidePage revalidates textPane so
	 * that this panel is laid out again with the new height.
	 */
	public void setFinalH(int finalH) {
		this.finalH = finalH;
		updateGuidePage();
	}

	/**
	 * Adds the three 22-pixel vertical gaps of textPane's layout to the two labels' preferred
	 * heights. For example, a 40-pixel title and 60-pixel content give 66 + 40 + 60 = 166.
	 */
	public int calculateTextPaneHeight() {
		int fixedGap = 22;
		int totalH = fixedGap * 3;
		totalH += titleLb.getPreferredSize().getHeight();
		totalH += contentLb.getPreferredSize().getHeight();

		return totalH;
	}

	/**
	 * Labels always take their text from the fields, so field setters can call this to resync.
	 */
	private void updateGuidePage() {
		if (imagePane != null) {
			imagePane.revalidate();
			imagePane.repaint();
		}

		titleLb.setText(this.title);
		contentLb.setText(this.content);
		textPane.revalidate();
		textPane.repaint();
	}

	/**
	 * Despite the name, the icon is centred vertically at the right edge, 30 pixels in. The
	 * background is filled even when the icon is null or the pane has no size.
	 */
	private void drawRightBottomIcon(Graphics g) {
		int w = textPane.getWidth();
		int h = textPane.getHeight();

		// draw backGround color
		fillBgColor(g, w, h);

		// draw icon
		int rightGap = 30;
		if (icon == null) {
			return;
		}
		if (h == 0 || w == 0) {
			return;
		}
		// For example, w = 620, h = 166, zero insets and a 40x40 icon give startx = 550 and starty
		// = 63.
		int startx = w - textPane.getInsets().right - rightGap - icon.getWidth();
		int starty = (h - textPane.getInsets().top - textPane.getInsets().bottom - icon.getHeight()) / 2;
		g.drawImage(icon, startx, starty, textPane);
	}

	/**
	 * Restores the previous colour so the rest of the paint uses the caller's colour.
	 */
	private void fillBgColor(Graphics g, int w, int h) {
		Color old = g.getColor();
		g.setColor(bgColor);
		g.fillRect(0, 0, w, h);
		g.setColor(old);
	}

	/**
	 * Until the first paint, finalH is 0 and the first layout gives the whole height to the
	 * picture area; setFinalH here then triggers a relayout with the measured height.
	 */
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		// text pane height follows the current label sizes
		int h = calculateTextPaneHeight();
		setFinalH(h);
	}

	private void initComponents() {
		// Background and icon are drawn before super.paintComponent. Because the pane is not
		// opaque, super does not paint over them.
		textPane = new JPanel() {
			@Override
			public void paintComponent(Graphics g) {
				drawRightBottomIcon(g);
				super.paintComponent(g);
			}
		};
		markLb = new JLabel();
		titleLb = new JLabel();
		contentLb = new JLabel();

		// These sizes matter only inside GroupLayout; the pane's real bounds come from
		// GuidePageLayout.
		textPane.setMaximumSize(new java.awt.Dimension(32767, 174));
		textPane.setOpaque(false);
		textPane.setPreferredSize(new java.awt.Dimension(587, 174));

		// The opaque white 10x30 bar sits beside the title, 44 pixels to its left.
		markLb.setBackground(new java.awt.Color(255, 255, 255));
		markLb.setMaximumSize(new java.awt.Dimension(10, 30));
		markLb.setMinimumSize(new java.awt.Dimension(10, 30));
		markLb.setOpaque(true);
		markLb.setPreferredSize(new java.awt.Dimension(10, 30));

		titleLb.setFont(titleLb.getFont().deriveFont(titleLb.getFont().getStyle() | java.awt.Font.BOLD,
				titleLb.getFont().getSize() + 8));
		titleLb.setForeground(new java.awt.Color(255, 255, 255));
		// Placeholder text, shown until a constructor, setTitle or setParameters replaces it.
		titleLb.setText("\u6807\u9898");

		contentLb.setFont(contentLb.getFont().deriveFont(contentLb.getFont().getSize() + 4f));
		contentLb.setForeground(new java.awt.Color(255, 255, 255));
		contentLb.setText(
				"<html>\n\u8981\u70b91<br/>\n\u8981\u70b92<br/>\n\u8981\u70b93<br/>\n</html>");

		GroupLayout textPaneLayout = new GroupLayout(textPane);
		textPane.setLayout(textPaneLayout);
		textPaneLayout.setHorizontalGroup(
				textPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(textPaneLayout
						.createSequentialGroup()
						.addComponent(markLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addGap(44, 44, 44)
						.addGroup(textPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(contentLb, GroupLayout.DEFAULT_SIZE, 519, Short.MAX_VALUE)
								.addComponent(titleLb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE))
						.addContainerGap()));
		// The three 22-pixel gaps here are the fixed gaps that calculateTextPaneHeight counts.
		textPaneLayout.setVerticalGroup(
				textPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(textPaneLayout
						.createSequentialGroup().addGap(22, 22, 22)
						.addGroup(textPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(markLb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(titleLb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE))
						.addGap(22, 22, 22).addComponent(contentLb).addGap(22, 22, 22)));

		setBackground(new java.awt.Color(255, 255, 255));

		// Placeholder layout with a 587x427 default size. The constructors replace it with
		// GuidePageLayout.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 587, Short.MAX_VALUE)

		)

		;

		layout.setVerticalGroup(layout
				.createParallelGroup(
						javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 427, Short.MAX_VALUE)

		);

	}

	private JLabel markLb;
	private JPanel textPane;
	private JLabel titleLb;
	private JLabel contentLb;

	/**
	 * Children are tracked through the jp and textPane fields, so add and remove notifications are
	 * ignored.
	 */
	class GuidePageLayout implements LayoutManager {
		@Override
		public void addLayoutComponent(String name, Component comp) {
		}

		@Override
		public void removeLayoutComponent(Component comp) {
		}

		@Override
		public Dimension preferredLayoutSize(Container parent) {
			// A fixed preferred size, independent of the children, which matches the demo frame's
			// size.
			return new Dimension(620, 460);
		}

		@Override
		public Dimension minimumLayoutSize(Container parent) {
			return new Dimension(10, 10);
		}

		@Override
		public void layoutContainer(Container parent) {
			synchronized (parent.getTreeLock()) {
				// Reads the outer GuidePage's size rather than parent's, so the layout is meant
				// only for this panel.
				int w = getWidth();
				int h = getHeight();
				// image part takes whatever is left above the text pane
				int upH = h - finalH;
				// For example, h = 460 and finalH = 166 give a 620x294 picture area over a
				// 166-pixel text band at y = 294.
				jp.setBounds(0, 0, w, upH);
				textPane.setBounds(0, upH, w, finalH);
			}
		}
	}

	/**
	 * Refills an existing page the way the image constructor does, without touching imagePane or
	 * url.
	 */
	public void setParameters(int sortNum, Image image, String title, String content, Image icon, Color bgColor) {
		this.sortNum = sortNum;
		this.image = GraphicsTool.toBufferedImage(image);
		this.icon = GraphicsTool.toBufferedImage(icon);
		this.title = title;
		this.content = content;
		this.bgColor = bgColor;
		updateGuidePage();
	}

	/**
	 * Derives from the look-and-feel default font rather than the label's current font, so the
	 * bold, +8 font set in initComponents is replaced. For example, a 12-point default and
	 * changeSize 8 give 20 points.
	 */
	public void setTitleFont(float changeSize) {
		Font f = NazcaLAFTool.getDefaultFont();
		titleLb.setFont(f.deriveFont(f.getSize2D() + changeSize));
	}

	public void setTitleFont(int style, float changeSize) {
		Font f = NazcaLAFTool.getDefaultFont();
		titleLb.setFont(f.deriveFont(style, f.getSize2D() + changeSize));
	}

	public void setContentFont(float changeSize) {
		Font f = NazcaLAFTool.getDefaultFont();
		contentLb.setFont(f.deriveFont(f.getSize2D() + changeSize));
	}

	public void setContentFont(int style, float changeSize) {
		Font f = NazcaLAFTool.getDefaultFont();
		contentLb.setFont(f.deriveFont(style, f.getSize2D() + changeSize));
	}

	public int getSortNum() {
		return this.sortNum;
	}

	public void setSortNum(int sortNum) {
		this.sortNum = sortNum;
	}

	public Image getImage() {
		return image;
	}

	/**
	 * Only the jp built by the default constructor paints this field; on URL pages the stored
	 * image is not drawn by that jp.
	 */
	public void setImage(Image image) {
		this.image = GraphicsTool.toBufferedImage(image);
		if (imagePane != null) {
			imagePane.repaint();
		}
		jp.repaint();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		titleLb.setText(title);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
		contentLb.setText(content);
	}

	public Image getIcon() {
		return icon;
	}

	public void setIcon(Image icon) {
		this.icon = GraphicsTool.toBufferedImage(icon);
		textPane.repaint();
	}

	@Override
	public int compareTo(GuidePage o) {
		// Ascending sortNum, so a page with a smaller sortNum sorts first.
		return this.getSortNum() - o.getSortNum();
	}

	/**
	 * Demo that shows one page in a 620x460 frame using bundled resources.
	 */
	public static void main(String[] args) {
		NazcaLAFTool.applyNazcaLAF();

		JFrame jf = new JFrame();
		jf.getContentPane().setLayout(new BorderLayout());
		GuidePage pane = new GuidePage();

		Image image = Jk2cloudResourceUtil.readImage("guidepage-image-01.png");
		Image icon = Jk2cloudResourceUtil.readImage("guidepage-icon-01.png");
		String title = "收银管理——流水盘";
		String content = "<html>要点1 国民经济是一个经常起作用的参量<br/>要点2 这就是分布参数<br/>要点3 静态和动态位移是这个参数的另一种分类方法<br/></html>";
		Color color = Color.decode("#40BE90");

		// The default constructor leaves placeholder text, so the content is supplied here; the
		// font calls come after, because setParameters does not change fonts.
		pane.setParameters(0, image, title, content, icon, color);
		pane.setTitleFont(Font.BOLD, 8);
		pane.setContentFont(4);
		jf.getContentPane().add(pane);

		jf.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		jf.setSize(620, 460);
		jf.setLocationRelativeTo(null);
		jf.setVisible(true);
	}
}

/*
 * A Swing panel for one guide page, with a picture area on top and a coloured text strip below
 * that holds a title, content, an optional icon and a skip link. The picture is either a supplied
 * Image, which jp scales and centres, or a URL rendered by an NSVGPanel. GuidePageLayout gives the
 * bottom finalH pixels to textPane and the rest to jp. Each paint recomputes finalH from the
 * labels' preferred heights plus fixed gaps, so text or font changes resize the strip at the next
 * layout. Pages compare by sortNum, so a list of them sorts into display order.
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

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * 引导页显示图片及文字的容器。
 * 1.	显示用图片
 * 2.	显示用标题
 * 3.	显示用内容
 * 4.	显示用图标，若无图标则传入null即可。
 * 5.	显示用背景色
 * 6.	用于排序的序号sortNum
 * 
 * @discuss 引导页显示图片及文字的容器。从上到下排布：图片，文字
 */
public class GuidePage extends JPanel implements Comparable<GuidePage> {
    
    private int sortNum;//用于排序的序号
    private BufferedImage image;
    private String title;
    private String content;
    private BufferedImage icon;
    private Color bgColor;
    
    // 图片占全体高度的比例
    private static final float UP_DOWN_LOCATION = 0.6F;
    private NSVGPanel imagePane = null;
    private URL url = null;
    /**
     * Height in pixels given to textPane at the bottom of the page; it stays 0 until the first
     * paint, so the first layout gives the whole height to jp.
     */
    private int finalH = 0;
    /**
     * Top picture area; the URL constructor reassigns it, and GuidePageLayout positions whichever
     * panel it holds when layout runs.
     */
    private JPanel jp = null;

    /**
     * Creates new form GuidePage
     */
    public GuidePage() {
        // Builds textPane, the labels and the skip link, and installs a GroupLayout on this panel
        // that the custom layout below replaces.
        initComponents();
        jLinkLabel1.setText("跳过");
        // All three link colours are set to white, so hovering or clicking does not change its
        // colour.
        jLinkLabel1.setForeground(Color.white);
        jLinkLabel1.setActiveColor(Color.white);
        jLinkLabel1.setClickColor(Color.white);
        // Every page is laid out as the URL constructor lays it out: picture area on top, text pane
        // below and the skip link over it. On pages built from an image, jp draws that image below
        // its top border, scaled to fit and centred; the URL constructor adds its own jp, which
        // the layout then uses instead of this one.
        jp = new JPanel(new BorderLayout()) {
            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (image != null) {
                    int top = getInsets().top;
                    // Uses the smaller of the width and height ratios so the whole image fits;
                    // e.g. a 620x284 panel with top 5 and an 800x400 image gives s = min(0.775,
                    // 0.6975) = 0.6975, drawn 558x279 at x 31, y 5.
                    double s = Math.min((double) getWidth() / image.getWidth(), (double) (getHeight() - top) / image.getHeight());
                    int dw = (int) (image.getWidth() * s);
                    int dh = (int) (image.getHeight() * s);
                    g.drawImage(image, (getWidth() - dw) / 2, top + (getHeight() - top - dh) / 2, dw, dh, this);
                }
            }
        };
        jp.setBorder(new EmptyBorder(5, 0, 0, 0));
        // Not opaque, so the page's own background shows around the scaled image.
        jp.setOpaque(false);
        // Add order sets paint order: Swing paints lower-indexed children on top, so the skip
        // link, added before textPane, is drawn over it.
        this.add(jp);
        this.add(jLinkLabel1);
        this.add(textPane);
        this.setLayout(new GuidePageLayout());
    }
    
    /**
     * 构造一个统一设定的页面
     * @param sortNum 用于排序的序号
     * @param image 显示用图片
     * @param title 显示用标题
     * @param content 显示用内容
     * @param icon 显示用图标
     * @param bgColor 显示用背景色
     */
    public GuidePage(int sortNum , Image image , String title , String content , Image icon , Color bgColor) {
        // this() runs first so the components exist before the fields are copied and
        // updateGuidePage writes the labels.
        this();
        this.sortNum = sortNum;
        this.image = GraphicsTool.toBufferedImage(image);
        this.title = title;
        this.content = content;
        this.icon = GraphicsTool.toBufferedImage(icon);
        this.bgColor = bgColor;
        updateGuidePage();
    }
    
    public GuidePage(int sortNum , URL url , String title , String content , Image icon , Color bgColor) {
        this();
        this.sortNum = sortNum;
        this.url = url;
        this.title = title;
        this.content = content;
        this.icon = GraphicsTool.toBufferedImage(icon);
        this.bgColor = bgColor;
        
        // The picture is rendered from the URL by NSVGPanel, not drawn by jp; this constructor
        // leaves image unset.
        imagePane = new NSVGPanel(url);
        jp = new JPanel(new BorderLayout());
        jp.add(imagePane , BorderLayout.CENTER);
        jp.setBorder(new EmptyBorder(5, 0, 0, 0));
        jp.setOpaque(false);
        this.add(jp);
        // Adding a component already in this panel moves it to the end, so after these adds the
        // order is first jp, new jp, link, textPane, and the link still paints above textPane.
        this.add(jLinkLabel1);
        titleLb.setText(title);
        contentLb.setText(content);
        this.add(textPane);
        // This replaces the layout that this() installed, so it must follow the adds above.
        this.setLayout(new GuidePageLayout());
    }
    
    /**
     * Also refreshes the labels and revalidates textPane, which schedules a layout that uses this
     * height.
     */
    public void setFinalH(int finalH) {
        this.finalH = finalH;
        updateGuidePage();
    }
    
    public int calculateTextPaneHeight() {
        // Matches the three 22-pixel vertical gaps in textPane's GroupLayout; e.g. a 30-pixel
        // title and an 80-pixel content give 66 + 30 + 80 = 176.
        int fixedGap = 22;
        int totalH =  fixedGap * 3;
        
        totalH = (int) (totalH + titleLb.getPreferredSize().getHeight());
        totalH = (int) (totalH + contentLb.getPreferredSize().getHeight());
        return totalH;
    }
    
    /**
     * 将整体设定重绘
     */
    private void updateGuidePage() {
        // 仅在以URL构造时才有图片面板
        if (imagePane != null) {
            imagePane.revalidate();
            imagePane.repaint();
        }
        // Labels are rewritten from the fields so values set through setParameters appear, and
        // revalidating lets textPane's GroupLayout size them to the new text.
        titleLb.setText(title);
        contentLb.setText(content);
        textPane.revalidate();
        textPane.repaint();
    }
    
    /**
     * 在容器的右下方绘制图标。
     * @param g 图形句柄
     */
    private void drawRightBottomIcon(Graphics g) {
        // Called from textPane's paintComponent, so g is in textPane coordinates and the size is
        // textPane's own.
        int w = textPane.getWidth();
        int h = textPane.getHeight();
        // The colour is filled before the icon checks, so the strip gets its background even when
        // there is no icon.
        fillBgColor(g , w , h);
        int rightGap = 30;
        if (icon == null) {
            return;
        }
        if (h == 0 || w == 0) {
            return;
        }
        // For a 620x176 pane with no insets and a 48x48 icon, startx = 620 - 30 - 48 = 542 and
        // starty = (176 - 48) / 2 = 64, so the icon is centred vertically, 30 pixels from the
        // right.
        int startx = w - textPane.getInsets().right - rightGap - icon.getWidth();
        int starty = (
                h - textPane.getInsets().top - textPane.getInsets().bottom - icon.getHeight()
                ) / 2;
        g.drawImage(icon , startx , starty, textPane);
    }
    
    private void fillBgColor(Graphics g , int w , int h) {
        Color old = g.getColor();
        g.setColor(bgColor);
        g.fillRect(0, 0, w, h);
        
        
        // Restores the previous colour so later painting with this Graphics is unaffected.
        g.setColor(old);
    }
    
    @Override
    public void paint(Graphics g) {
        // Children paint with the current finalH; the height measured afterwards takes effect only
        // at the next layout.
        super.paint(g);
        int h = calculateTextPaneHeight();
        setFinalH(h);
    }
    
    class GuidePageLayout implements LayoutManager{

        @Override
        public void addLayoutComponent(String name, Component comp) {
        }

        @Override
        public void removeLayoutComponent(Component comp) {
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            // Fixed size matching the 620x460 frame in main, whatever the children prefer.
            return new Dimension(620, 460);
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            return new Dimension(10, 10);
        }

        @Override
        public void layoutContainer(Container parent) {
            synchronized(parent.getTreeLock()) {
                int w = getWidth();
                int h = getHeight();
                // Text strip takes finalH from the bottom and the picture area the rest; e.g. a
                // 460-pixel page with finalH 176 gives jp 284 pixels and textPane starts at y 284.
                int upH = h - finalH;
                // Every constructor creates jp before this layout is installed, so jp is non-null
                // here.
                jp.setBounds(0, 0, w, upH);
                textPane.setBounds(0, upH, w, finalH);
                int width = jLinkLabel1.getPreferredSize().width;
                int height = jLinkLabel1.getPreferredSize().height;
                // Link keeps its preferred size and sits 15 pixels from the right and 12 from the
                // bottom, inside the text strip.
                jLinkLabel1.setBounds(w - width - 15, h - height - 12, width, height);
            }
        }
        
    }
    
    /**
     * 设置该页面的排序序号、标题、内容及背景色。
     * @param sortNum 新的排序序号
     * @param image 新的显示图片
     * @param title 新的标题
     * @param content 新的显示内容
     * @param icon 新的显示图标
     * @param bgColor 新的显示背景色
     */
    public void setParameters(int sortNum , Image image , String title , String content , Image icon , Color bgColor) {
        // Sets every field at once and refreshes once, instead of one refresh per setter.
        this.sortNum = sortNum;
        this.image = GraphicsTool.toBufferedImage(image);
        this.icon = GraphicsTool.toBufferedImage(icon);
        this.title = title;
        this.content = content;
        this.bgColor = bgColor;
        updateGuidePage();
    }   
    
    public void setTitleFont(float changeSize) {
        // Size derives from the look-and-feel default font, not the label's current font, so
        // repeated calls give the same size instead of adding up; this overload keeps the default
        // font's style.
        Font f = NazcaLAFTool.getDefaultFont();
        titleLb.setFont(f.deriveFont(f.getSize2D() + changeSize));
    }
    
    public void setTitleFont(int style, float changeSize) {
        // Same as above but also replaces the style, e.g. Font.BOLD.
        Font f = NazcaLAFTool.getDefaultFont();
        titleLb.setFont(f.deriveFont(style, f.getSize2D() + changeSize));
    }
    
    public void setContentFont(float changeSize) {
        // Content counterpart of setTitleFont, with the same non-accumulating sizing.
        Font f = NazcaLAFTool.getDefaultFont();
        contentLb.setFont(f.deriveFont(f.getSize2D() + changeSize));
    }
    
    public void setContentFont(int style, float changeSize) {
        Font f = NazcaLAFTool.getDefaultFont();
        contentLb.setFont(f.deriveFont(style, f.getSize2D() + changeSize));
    }

    
    /**
     * 获取用于排序的序号。
     * @return sortNum
     */
    public int getSortNum() {
        return sortNum;
    }

    /**
     * 设置用于排序的序号。
     * @param sortNum 新的排序用序号
     */
    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    /**
     * 获取显示用图片。
     * @return image
     */
    public Image getImage() {
        return image;
    }

    /**
     * 设置显示用图片，并即时刷新。
     * @param image 新的图片
     */
    public void setImage(Image image) {
        // imagePane exists only for pages built from a URL; jp, which draws the image on other
        // pages, exists on every page.
        this.image = GraphicsTool.toBufferedImage(image);
        if (imagePane != null) {
            imagePane.repaint();
        }
        jp.repaint();
    }

    /**
     * 获取显示用标题。
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /** 
     * 设置显示用标题，并即时刷新。
     * @param title 新的标题
     */
    public void setTitle(String title) {
        this.title = title;
        // Only the label changes here; its new height is picked up when paint recomputes finalH.
        titleLb.setText(title);
    }

    /**
     * 获取显示用内容。
     * @return content
     */
    public String getContent() {
        return content;
    }

    /**
     * 设置显示用内容，并即时刷新。
     * @param content 新的显示内容
     */
    public void setContent(String content) {
        this.content = content;
        contentLb.setText(content);
    }
    
    /**
     * 获取显示用图标。
     * @return icon
     */
    public Image getIcon() {
        return icon;
    }

    /**
     * 设置显示用图标，并即时刷新。
     * @param icon 新的显示图标
     */
    public void setIcon(Image icon) {
        this.icon = GraphicsTool.toBufferedImage(icon);
        // The icon is drawn inside textPane's paintComponent, so only textPane needs repainting.
        textPane.repaint();
    }

    /**
     * 按排序序号比较。
     */
    @Override
    public int compareTo(GuidePage o) {
        // Negative when this page's sortNum is lower, so sorting gives ascending sortNum; e.g. 2
        // against 5 returns -3.
        return this.getSortNum() - o.getSortNum();
    }
    
    /**
     * 演示用入口。
     * @param args 
     */
    public static void main(String args[]) {
        NazcaLAFTool.applyNazcaLAF();
        JFrame jf = new JFrame();
        jf.getContentPane().setLayout(new BorderLayout());
        GuidePage pane = new GuidePage();
        Image image = Jk2cloudResourceUtil.readImage("guidepage-image-01.png");
        Image icon = Jk2cloudResourceUtil.readImage("guidepage-icon-01.png");
        String title = "收银管理——流水盘";
        String content = "<html>要点1 国民经济是一个经常起作用的参量<br/>要点2 这就是分布参数<br/>要点3 静态和动态位移是这个参数的另一种分类方法<br/></html>";
        Color color = Color.decode("#40BE90");
        // Fills the no-argument page through setParameters; the font calls after it replace the
        // fonts set in initComponents.
        pane.setParameters(0, image, title, content, icon, color);
        pane.setTitleFont(Font.BOLD, 8);
        pane.setContentFont(4);
        jf.getContentPane().add(pane);
        jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);        
        jf.setSize(620, 460);
        jf.setLocationRelativeTo(null);
        jf.setVisible(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        textPane = new JPanel() {
            @Override
            public void paintComponent(Graphics g) {
                // Runs before super.paintComponent; textPane is not opaque, so super does not
                // paint over the filled colour and icon.
                drawRightBottomIcon(g);
                super.paintComponent(g);
            }
        };
        markLb = new javax.swing.JLabel();
        titleLb = new javax.swing.JLabel();
        contentLb = new javax.swing.JLabel();
        jLinkLabel1 = new com.mitavio.ui.JLinkLabel();

        textPane.setMaximumSize(new java.awt.Dimension(32767, 174));
        textPane.setOpaque(false);
        textPane.setPreferredSize(new java.awt.Dimension(587, 174));

        // A white opaque 10x30 bar to the left of the title.
        markLb.setBackground(new java.awt.Color(255, 255, 255));
        markLb.setMaximumSize(new java.awt.Dimension(10, 30));
        markLb.setMinimumSize(new java.awt.Dimension(10, 30));
        markLb.setOpaque(true);
        markLb.setPreferredSize(new java.awt.Dimension(10, 30));

        titleLb.setFont(titleLb.getFont().deriveFont(titleLb.getFont().getStyle() | java.awt.Font.BOLD, titleLb.getFont().getSize()+8));
        titleLb.setForeground(new java.awt.Color(255, 255, 255));
        titleLb.setText("标题");

        contentLb.setFont(contentLb.getFont().deriveFont(contentLb.getFont().getSize()+4f));
        contentLb.setForeground(new java.awt.Color(255, 255, 255));
        contentLb.setText("<html>\n要点1<br/>\n要点2<br/>\n要点3<br/>\n</html>");

        javax.swing.GroupLayout textPaneLayout = new javax.swing.GroupLayout(textPane);
        textPane.setLayout(textPaneLayout);
        // Horizontally: the bar, a 44-pixel gap, then title and content stacked in one column that
        // stretches to the right edge.
        textPaneLayout.setHorizontalGroup(
            textPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(textPaneLayout.createSequentialGroup()
                .addComponent(markLb, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(44, 44, 44)
                .addGroup(textPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(contentLb, javax.swing.GroupLayout.DEFAULT_SIZE, 519, Short.MAX_VALUE)
                    .addComponent(titleLb, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                )
                .addContainerGap())
        );
        // Vertically: 22-pixel gaps above the title row, between it and the content, and below the
        // content; calculateTextPaneHeight adds the same three gaps.
        textPaneLayout.setVerticalGroup(
            textPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(textPaneLayout.createSequentialGroup()
                .addGap(22, 22, 22)
                .addGroup(textPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(markLb, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                    .addComponent(titleLb, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
                .addGap(22, 22, 22)
                .addComponent(contentLb)
                .addGap(22, 22, 22)
            )
        );

        jLinkLabel1.setText("jLinkLabel1");
        jLinkLabel1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jLinkLabel1ActionPerformed(evt);
            }
        });

        setBackground(new java.awt.Color(255, 255, 255));

        // Each constructor replaces this GroupLayout with GuidePageLayout.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 587, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 427, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    private void jLinkLabel1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jLinkLabel1ActionPerformed
        // Looks up the guide dialog holding this page and hides it, so the skip link closes the
        // whole guide rather than one page.
        NGuideDiag<JComponent> diag = NGuideDiag.findNGuideDiag(this);
        diag.hideDiag();
    }//GEN-LAST:event_jLinkLabel1ActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel contentLb;
    private com.mitavio.ui.JLinkLabel jLinkLabel1;
    private javax.swing.JLabel markLb;
    private javax.swing.JPanel textPane;
    private javax.swing.JLabel titleLb;
    // End of variables declaration//GEN-END:variables
}

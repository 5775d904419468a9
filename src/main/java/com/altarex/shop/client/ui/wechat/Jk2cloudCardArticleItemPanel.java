/*
 * Shows one article as a clickable card titled by its article id, with its URL as the tooltip. A
 * click anywhere on the card passes this item to every registered listener. The card never changes
 * its own look on a click; setSelected and setNormal switch it between the blue highlighted style
 * and the plain white style.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.aspi.common.pojo.Jk2cloudCardArticle;
import com.altarex.shop.client.listener.wechat.Jk2cloudCardArticleItemSelectedListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 推广文章列表的一项; 点击即选中.
 *
 */
public class Jk2cloudCardArticleItemPanel extends JPanel {

	private Jk2cloudCardArticle article;

	private final JLabel titleLb = new JLabel();

	private final List<Jk2cloudCardArticleItemSelectedListener> listeners = new ArrayList<Jk2cloudCardArticleItemSelectedListener>();

	public Jk2cloudCardArticleItemPanel() {
		setLayout(new BorderLayout());
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		add(titleLb, BorderLayout.CENTER);
		// The item starts in the unselected style, and this call also gives it its border and
		// padding.
		setNormal();
		addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				fireOnSelected();
			}
		});
	}

	public void setArticle(Jk2cloudCardArticle article) {
		this.article = article;
		// A null article empties the title and removes the tooltip.
		titleLb.setText(article == null ? "" : "文章 " + article.getArticleId());
		// on the item, not its label: a label with a tooltip would take the item's clicks
		setToolTipText(article == null ? null : article.getUrl());
	}

	public Jk2cloudCardArticle getArticle() {
		return article;
	}

	public void addPaneSelectedListener(Jk2cloudCardArticleItemSelectedListener lis) {
		listeners.add(lis);
	}

	/**
	 * Listeners run in the order they were added. One added twice is called twice, since the list
	 * has no duplicate check or removal.
	 */
	public void fireOnSelected() {
		for (Jk2cloudCardArticleItemSelectedListener l : listeners) {
			l.onSelected(this);
		}
	}

	/**
	 * Both styles keep 8 pixels of padding inside a one pixel line, so switching styles does not
	 * move the title.
	 */
	public void setSelected() {
		setBackground(new Color(220, 235, 252));
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(37, 129, 237)),
				BorderFactory.createEmptyBorder(8, 8, 8, 8)));
	}

	public void setNormal() {
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(220, 220, 220)),
				BorderFactory.createEmptyBorder(8, 8, 8, 8)));
	}
}

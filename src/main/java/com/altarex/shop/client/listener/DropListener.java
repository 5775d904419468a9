/*
 * Drags WorkingQueueEmployeeItemPanel tiles around an NGridPane and reorders the other tiles while
 * the drag is under way. mousePressed marks the tile and records where it started. mouseDragged
 * moves the tile by the pointer's screen offset, picks the slot the tile now claims, and calls one
 * of four shift routines that slide neighbouring tiles by one tile width. mouseReleased snaps the
 * tile into that slot, rebuilds the component order row by row and reports the change. The fields
 * carry state across these three calls, so setnGridPane must run first and each drag must start
 * with a press; mouseReleased clears the drag state for the next drag.
 */
package com.altarex.shop.client.listener;

import com.altarex.shop.client.ui.cashier.WorkingQueueEmployeeItemPanel;
import com.mitavio.ui.NGridPane;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DropListener extends MouseAdapter {

	/**
	 * Set only through setnGridPane. mouseDragged and mouseReleased read its size and component
	 * count without a null test, so it must be set before any drag event.
	 */
	private NGridPane nGridPane;
	/** 网格面板中的组件 */
	private Component components[] = null;
	/**
	 * Screen x of the pointer at the latest drag event; it becomes prevX on the next event.
	 */
	private int newX;// 新位置的x坐标
	private int newY;// 新位置的y坐标

	/**
	 * Screen pointer position at the press; each drag moves the tile by the offset from this
	 * point, not from the last event.
	 */
	private int oldX;// 原位置x坐标
	private int oldY;// 原位置y坐标

	/**
	 * 上一次拖动时x坐标
	 */
	private Integer prevX = null;
	/**
	 * 上一次拖动时y坐标
	 */
	private Integer prevY = null;

	/**
	 * Tile bounds at the press. The drag offset is added to these, and mouseReleased compares them
	 * with myx/myy to decide whether the tile changed slot.
	 */
	private int startX;// 起始位置x坐标
	private int startY;// 起始位置y坐标

	/**
	 * Slot the dragged tile currently claims, meaning the top-left of the place it returns to on
	 * release. It is null until the first drag event seeds it with startX/startY, and the shift
	 * routines read it as one end of the cascade.
	 */
	private Integer myx;// 拖动对象当前占位的x坐标
	private Integer myy;// 拖动对象当前占位的y坐标

	/**
	 * 当前撞到的位置的x坐标
	 */
	private Integer curx = null;
	/**
	 * 当前撞到的位置的y坐标
	 */
	private Integer cury = null;
	/**
	 * 移动结束后的x坐标
	 */
	private Integer newMyx;
	/**
	 * 移动结束后的y坐标
	 */
	private Integer newMyy;

	/**
	 * 记录移动过的坐标
	 */
	private Map<Integer, Integer> movedMap = new HashMap<Integer, Integer>();

	/**
	 * 移动的方式
	 */
	private String moveType = null;
	/**
	 * 移动方式：向后移、向前移
	 */
	private final String AFTER_MOVE = "after";
	/**
	 * Values for moveType, compared with equals. Before slides the other tiles right and wraps
	 * them down a row; after slides them left and wraps them up a row.
	 */
	private final String BEFORE_MOVE = "before";
	/**
	 * 当前是否单行移动
	 */
	private boolean isRowSinger = true;
	/**
	 * 当前行是否单列移动
	 */
	private boolean isMoveSinger = true;

	/**
	 * Also stores the result of the pane's getComponents() in components, the array that the shift
	 * loops walk and that mouseReleased reorders in place.
	 */
	public void setnGridPane(NGridPane nGridPane) {
		this.nGridPane = nGridPane;
		components = nGridPane.getComponents();
	}

	public DropListener() {

	}

	/**
	 * Walks up to five ancestors from the event source to find the tile, so a press on a nested
	 * child still drags its tile; the source must therefore lie within five levels of a tile.
	 */
	public void mousePressed(MouseEvent e) {
		Component cp = (Component) e.getSource();

		WorkingQueueEmployeeItemPanel p = null;
		if (cp instanceof WorkingQueueEmployeeItemPanel) {
			p = (WorkingQueueEmployeeItemPanel) cp;
		} else if (cp.getParent() instanceof WorkingQueueEmployeeItemPanel) {
			p = (WorkingQueueEmployeeItemPanel) cp.getParent();
		} else if (cp.getParent().getParent() instanceof WorkingQueueEmployeeItemPanel) {
			p = (WorkingQueueEmployeeItemPanel) cp.getParent().getParent();
		} else if (cp.getParent().getParent().getParent() instanceof WorkingQueueEmployeeItemPanel) {
			p = (WorkingQueueEmployeeItemPanel) cp.getParent().getParent().getParent();
		} else if (cp.getParent().getParent().getParent().getParent() instanceof WorkingQueueEmployeeItemPanel) {
			p = (WorkingQueueEmployeeItemPanel) cp.getParent().getParent().getParent().getParent();
		} else {
			p = (WorkingQueueEmployeeItemPanel) cp.getParent().getParent().getParent().getParent().getParent();
		}

		// Flags the tile so that every shift loop skips it while it is being dragged.
		p.setMoveSelf(true);
		startX = p.getX();
		startY = p.getY();
		// Screen coordinates stay steady while the tile moves under the pointer, which coordinates
		// relative to the source would not.
		oldX = e.getXOnScreen();
		oldY = e.getYOnScreen();
	}

	/**
	 * Runs once per drag event: it moves the tile, looks for a target slot, then shifts the
	 * neighbours.
	 */
	public void mouseDragged(MouseEvent e) {
		Component cp = (Component) e.getSource();
		WorkingQueueEmployeeItemPanel p = null;
		if (cp instanceof WorkingQueueEmployeeItemPanel) {
			p = (WorkingQueueEmployeeItemPanel) cp;
		} else if (cp.getParent() instanceof WorkingQueueEmployeeItemPanel) {
			p = (WorkingQueueEmployeeItemPanel) cp.getParent();
		} else if (cp.getParent().getParent() instanceof WorkingQueueEmployeeItemPanel) {
			p = (WorkingQueueEmployeeItemPanel) cp.getParent().getParent();
		} else if (cp.getParent().getParent().getParent() instanceof WorkingQueueEmployeeItemPanel) {
			p = (WorkingQueueEmployeeItemPanel) cp.getParent().getParent().getParent();
		} else if (cp.getParent().getParent().getParent().getParent() instanceof WorkingQueueEmployeeItemPanel) {
			p = (WorkingQueueEmployeeItemPanel) cp.getParent().getParent().getParent().getParent();
		} else {
			p = (WorkingQueueEmployeeItemPanel) cp.getParent().getParent().getParent().getParent().getParent();
		}
		p.setMoveSelf(true);
		// On the first drag event prevX/prevY take the press point and afterwards the previous
		// event's point, so comparing newX with prevX gives the direction of this step only.
		if (prevX == null) {
			prevX = oldX;
		} else {
			prevX = newX;
		}
		if (prevY == null) {
			prevY = oldY;
		} else {
			prevY = newY;
		}
		newX = e.getXOnScreen();
		newY = e.getYOnScreen();
		// 如果所有组件都在一行内，则不改变Y坐标
		if (nGridPane.getWidth() / p.getWidth() >= nGridPane.getComponentCount()) {
			// Integer division gives the number of tiles per row: a 600-wide pane with 100-wide
			// tiles holds 6. With 6 or fewer components the tile is pinned to y = 0 and only
			// slides sideways.
			p.setBounds((startX + (newX - oldX)), 0, p.getWidth(),
					p.getHeight());
		} else {
			p.setBounds((startX + (newX - oldX)), (startY + (newY - oldY)),
					p.getWidth(), p.getHeight());
		}
		// 处理边界
		if (p.getX() + p.getWidth() - 20 < 0) {
			// Keeps 20 pixels of the tile inside the pane: with width 100, an x below -80 is reset
			// to -80, leaving the tile's right 20 pixels visible.
			p.setBounds(-(p.getWidth() - 20), p.getY(), p.getWidth(),
					p.getHeight());
		}
		// An x beyond pane width minus 20 is pulled back so the left 20 pixels stay visible; y is
		// clamped the same way to the range 0 through pane height minus 20.
		if (p.getX() > nGridPane.getWidth() - 20) {
			p.setBounds(nGridPane.getWidth() - 20, p.getY(), p.getWidth(),
					p.getHeight());
		}
		if (p.getY() < 0) {
			p.setBounds(p.getX(), 0, p.getWidth(), p.getHeight());
		}
		if (p.getY() > nGridPane.getHeight() - 20) {
			p.setBounds(p.getX(), nGridPane.getHeight() - 20, p.getWidth(),
					p.getHeight());
		}

		// Scans every tile for the one whose slot the dragged tile now claims. A later match in
		// the array overwrites an earlier one, and the hit is kept in curx/cury and newMyx/newMyy.
		for (Component component : components) {
			if (component instanceof WorkingQueueEmployeeItemPanel) {
				WorkingQueueEmployeeItemPanel p1 = (WorkingQueueEmployeeItemPanel) component;
				// 如果所有组件都在一行内，则为单行移动
				if (nGridPane.getWidth() / p.getWidth() >= nGridPane
						.getComponentCount()) {
					// In single-row mode the direction comes from pointer motion since the last
					// event.
					isRowSinger = true;
					// 向前移
					if (newX < prevX) {
						if (myx == null) {
							// Seeds the claimed slot with the start position on the first drag
							// event; each branch repeats this seeding.
							myx = startX;
							newMyx = startX;
						}
						if (myy == null) {
							myy = startY;
							newMyy = startY;
						}
						// 如果中点与p1重合
						if (p1.isMoveSelf() == false) {
							// The target is a tile at or left of the claimed slot whose midpoint
							// the dragged tile's right edge has passed. Example: tile width 100,
							// claimed slot x = 300, neighbour at 200 with midpoint 250; dragging
							// to x = 140 puts the right edge at 240 < 250, so the slot becomes
							// 200.
							if (p1.getX() <= myx
									&& (p.getX() + p.getWidth() < p1.getX()
											+ p1.getWidth() / 2)) {
								curx = p1.getX();
								cury = p1.getY();
								newMyx = p1.getX();
								newMyy = p1.getY();
								moveType = BEFORE_MOVE;
							}
						}
					}
					// 向后移
					else if (newX > prevX) {
						if (myx == null) {
							myx = startX;
							newMyx = startX;
						}
						if (myy == null) {
							myy = startY;
							newMyy = startY;
						}
						// 如果中点与p1重合
						if (p1.isMoveSelf() == false) {
							// Mirror case: the target is a tile right of the claimed slot whose
							// midpoint the dragged tile's left edge has passed.
							if (p1.getX() > myx
									&& p.getX() > p1.getX()
											+ p1.getWidth() / 2) {
								curx = p1.getX();
								cury = p1.getY();
								newMyx = p1.getX();
								newMyy = p1.getY();
								moveType = AFTER_MOVE;
							}
						}
					}
				} else {

					// In multi-row mode the direction comes from the tile's offset from its
					// claimed slot, not from pointer motion.
					isRowSinger = false;
					// 没有移动前当前组件的坐标
					if (myx == null) {
						myx = startX;
						newMyx = startX;
					}
					if (myy == null) {
						myy = startY;
						newMyy = startY;
					}
					// 后移(触发点在p中部偏左移动到p1中部偏右)
					if ((p.getX() - myx > 0 && p.getY() - myy >= 0)
							|| p.getX() - myx > 0 && p.getY() - myy < 0
							&& -(p.getY() - myy) < p.getHeight() / 2
							|| p.getX() - myx < 0 && p.getY() - myy > 0
							&& p.getY() - myy > p.getHeight() / 2) {
						// After is chosen when the tile is right of its slot and either not above
						// it or above it by less than half a height, or when the tile is left of
						// its slot but more than half a height lower. An x exactly equal to myx
						// matches neither this test nor the before test, so nothing shifts on that
						// event.
						moveType = AFTER_MOVE;

						if (p1.isMoveSelf() == false) {
							// Same-row target: the tile's top or bottom edge lies in the matching
							// half of the target, and the tile's left edge has passed the midpoint
							// of a tile at or right of the slot. isMoveSinger stays true, so
							// after2 handles this case.
							if (p1.getY() == myy
									&& ((p.getY() >= p1.getY() && p.getY() <= (p1
											.getY() + p1.getHeight() / 2)) || (p
											.getY()
											+ p.getHeight() <= p1.getY()
											+ p1.getHeight() && p.getY()
											+ p.getHeight() >= p1.getY()
											+ p1.getHeight() / 2))) {

								// 用来判断当前行的单双移动
								if (p.getX() >= p1.getX() + p1.getWidth() / 2
										&& p1.getX() >= myx) {// 右移单页
									isMoveSinger = true;
									curx = p1.getX();
									cury = p1.getY();
									newMyx = p1.getX();
									newMyy = p1.getY();
								}
							}// p1与当前占位不在同一行时
							else if (p1.getY() != myy
									&& p.getY() >= p1.getY()
									&& p.getY() < p1.getY() + p1.getHeight()
											/ 2
									&& p.getX() >= p1.getX() + p1.getWidth()
											/ 2 - 10
									&& p.getX() < p1.getX() + p1.getWidth() - 10) {
								// Target in another row: the tile's top is in the upper half of
								// that tile, and its left edge lies between the tile's midpoint
								// minus 10 and its right edge minus 10. isMoveSinger set to false
								// sends the step to after, which wraps tiles across rows.
								isMoveSinger = false;
								curx = p1.getX();
								cury = p1.getY();
								newMyx = p1.getX();
								newMyy = p1.getY();
							}
						}
					}
					// 向前移(触发点在p中部偏右移动到p1中部偏左)
					else if ((p.getX() - myx < 0 && p.getY() - myy <= 0)
							|| p.getX() - myx > 0 && p.getY() - myy < 0
							&& -(p.getY() - myy) > p.getHeight() / 2
							|| p.getX() - myx < 0 && p.getY() - myy > 0
							&& p.getY() - myy < p.getHeight() / 2) {
						// Before is the mirror test: the tile is left of its slot and not below
						// it, right of it but more than half a height higher, or left of it and
						// lower by less than half a height.
						moveType = BEFORE_MOVE;
						if (p1.isMoveSelf() == false) {
							// Same-row target when the tile's right edge is left of the midpoint
							// of a tile at or left of the slot.
							if (p1.getY() == myy
									&& ((p.getY() >= p1.getY() && p.getY() <= (p1
											.getY() + p1.getHeight() / 2)) || (p
											.getY()
											+ p.getHeight() <= p1.getY()
											+ p1.getHeight() && p.getY()
											+ p.getHeight() >= p1.getY()
											+ p1.getHeight() / 2))) {
								// 用来判断当前行的单双移动
								if (p.getX() + p.getWidth() < p1.getX()
										+ p1.getWidth() / 2
										&& p1.getX() <= myx) {// 左移单页
									isMoveSinger = true;
									curx = p1.getX();
									cury = p1.getY();
									newMyx = p1.getX();
									newMyy = p1.getY();
								}
							}// p1与当前占位不在同一行时
							else if (p1.getY() != myy
									&& p.getY() >= p1.getY()
									&& p.getY() < p1.getY() + p1.getHeight()
											/ 2
									&& p.getX() + p.getWidth() >= p1.getX()
									&& p.getX() + p.getWidth() < p1.getX()
											+ p1.getWidth() / 2) {
								// Other-row target when the tile's right edge lies in the left
								// half of that tile; before then wraps tiles downward across rows.
								isMoveSinger = false;
								curx = p1.getX();
								cury = p1.getY();
								newMyx = p1.getX();
								newMyy = p1.getY();
							}
						}
					}
				}
			}
		}
		// Single-row drags and same-row targets use after2/before2, which shift tiles only in the
		// slot's row; cross-row targets use after/before. When nothing matched, moveType stays
		// null and no tile moves.
		if (moveType != null && moveType.equals(AFTER_MOVE) && isRowSinger) {
			after2(p);
		} else if (moveType != null && moveType.equals(BEFORE_MOVE)
				&& isRowSinger) {
			before2(p);
		} else if (moveType != null && moveType.equals(AFTER_MOVE)
				&& !isRowSinger && !isMoveSinger) {
			after(p);
		} else if (moveType != null && moveType.equals(AFTER_MOVE)
				&& !isRowSinger && isMoveSinger) {
			after2(p);
		} else if (moveType != null && moveType.equals(BEFORE_MOVE)
				&& !isRowSinger && !isMoveSinger) {
			before(p);
		} else if (moveType != null && moveType.equals(BEFORE_MOVE)
				&& !isRowSinger && isMoveSinger) {
			before2(p);
		}
		// The dragged tile now claims the target slot, and the next event measures its offset from
		// here.
		if (newMyx != null) {
			myx = newMyx;
		}
		if (newMyy != null) {
			myy = newMyy;
		}
		// Per-event state is reset so each event decides afresh; movedMap only has meaning within
		// a single shift pass.
		isMoveSinger = true;
		moveType = null;
		movedMap = null;
		movedMap = new HashMap<Integer, Integer>();
	}

	/**
	 * Commits the drag: it places the tile, fixes the component order and notifies the tile.
	 */
	public void mouseReleased(MouseEvent e) {
		Component cp = (Component) e.getSource();
		WorkingQueueEmployeeItemPanel p = null;
		if (cp instanceof WorkingQueueEmployeeItemPanel) {
			p = (WorkingQueueEmployeeItemPanel) cp;
		} else if (cp.getParent() instanceof WorkingQueueEmployeeItemPanel) {
			p = (WorkingQueueEmployeeItemPanel) cp.getParent();
		} else if (cp.getParent().getParent() instanceof WorkingQueueEmployeeItemPanel) {
			p = (WorkingQueueEmployeeItemPanel) cp.getParent().getParent();
		} else if (cp.getParent().getParent().getParent() instanceof WorkingQueueEmployeeItemPanel) {
			p = (WorkingQueueEmployeeItemPanel) cp.getParent().getParent().getParent();
		} else if (cp.getParent().getParent().getParent().getParent() instanceof WorkingQueueEmployeeItemPanel) {
			p = (WorkingQueueEmployeeItemPanel) cp.getParent().getParent().getParent().getParent();
		} else {
			p = (WorkingQueueEmployeeItemPanel) cp.getParent().getParent().getParent().getParent().getParent();
		}
		// Clears the flag so later drags shift this tile like any other.
		p.setMoveSelf(false);

		// Snaps the tile into its claimed slot. After a press with no drag, myx is null and the
		// tile is left where it is.
		if (myy != null && myx != null) {
			p.setBounds(myx, myy, p.getWidth(), p.getHeight());
		}

		//获取面板行数
		int rows = nGridPane.getHeight() % p.getHeight() == 0 ? nGridPane.getHeight()
				/ p.getHeight()
				: nGridPane.getHeight() / p.getHeight()+1;

		// rows is the ceiling of pane height over panel height (600 / 100 gives 6, 650 / 100
		// gives 7); only panels whose y is i * height for i below it are collected.
		Map<Integer, List<Component>> map = new HashMap<Integer, List<Component>>();
		// 将每一行的组件分组
		for (int i = 0; i < rows; i++) {
			// A tile belongs to row i only when its y is exactly i times the tile height.
			List<Component> coms = new ArrayList<Component>();
			for (Component component : components) {
				if (component.getY() == i * p.getHeight()) {
					coms.add(component);
				}
			}
			map.put(i, coms);
		}

		List newLis = new ArrayList();
		for (Map.Entry<Integer, List<Component>> entry : map.entrySet()) {
			Integer key = entry.getKey();
			List<Component> value = entry.getValue();

			for (Component component : value) {
				if (component instanceof WorkingQueueEmployeeItemPanel) {
					WorkingQueueEmployeeItemPanel wep = (WorkingQueueEmployeeItemPanel) component;
					// A different employee's tile at exactly the dragged tile's position is moved
					// 1 pixel left, so the sort below places it before the dragged tile; for
					// example, with both at x 200 the other tile becomes 199. getId() must not
					// return null, because equals is called on it.
					if (!wep.getCurEmployee().getId().equals(p.getCurEmployee().getId()) && wep.getX() == p.getX() && wep.getY() == p.getY()) {
						wep.setBounds(wep.getX() - 1, wep.getY(), p.getWidth(), p.getHeight());
					}
				}
			}
			
			// Orders each row by x. Every component in a row must be a
			// WorkingQueueEmployeeItemPanel, because the comparator casts both arguments.
			Collections.sort(value, new Comparator<Component>() {
				public int compare(Component o1, Component o2) {
					WorkingQueueEmployeeItemPanel p1 = (WorkingQueueEmployeeItemPanel) o1;
					WorkingQueueEmployeeItemPanel p2 = (WorkingQueueEmployeeItemPanel) o2;
					return new Double(p1.getX())
							.compareTo(new Double(p2.getX()));
				}
			});
			// Rows are appended in the map's iteration order, each row ordered left to right.
			for (Component component : value) {
				newLis.add(component);
			}
		}

		// Overwrites the shared components array in place, so the shift loops of the next drag
		// visit tiles in this order.
		for (int i = 0; i < newLis.size(); i++) {
			components[i] = (Component) newLis.get(i);
		}

		// Reports the new order only when the tile ended in a slot other than its start.
		if (myy != null && myx != null
				&& (startY != myy || startX != myx)) {
			p.fireMouseReleased(components, p);
		}

		// Clears the drag state so the next press starts with no claimed slot, no previous point
		// and an empty movedMap.
		myx = null;
		myy = null;
		prevX = null;
		prevY = null;
		curx = null;
		cury = null;
		newMyx = null;
		newMyy = null;
		movedMap = null;
		movedMap = new HashMap<Integer, Integer>();
	}

	/**
	 * Slides tiles forward by one tile width to open the target slot when the tile moves to an
	 * earlier row. It covers the slot row from curx, the slot row up to myx, every row strictly
	 * between cury and myy, and the target row from curx. A tile that ends the last full column
	 * wraps to x = 0 one row down. movedMap holds, for each row y, the x of the last tile shifted
	 * in this pass.
	 */
	private void before(WorkingQueueEmployeeItemPanel p) {
		for (Component component : components) {
			if (component instanceof WorkingQueueEmployeeItemPanel) {
				WorkingQueueEmployeeItemPanel p1 = (WorkingQueueEmployeeItemPanel) component;
				// 如果不是同一个组件
				if (p1.isMoveSelf() == false && curx != null && cury != null) {
					if (p1.getY() == cury && p1.getY() == myy
							&& p1.getX() >= curx) {
						// 坐标最大值不在map中
						if (movedMap.get(p1.getY()) == null) {
							// The first tile shifted in a row must lie at or left of the slot.
							// Later tiles must sit at or right of the last shifted x, so a tile
							// left of one already shifted is skipped, and the cascade relies on
							// the array listing each row left to right.
							if (p1.getX() <= myx) {
								movedMap.put(p1.getY(), p1.getX());
								p1.setBounds(p1.getX() + p.getWidth(),
										p1.getY(), p.getWidth(), p.getHeight());
							}
						}
						// 如果坐标存在于map中
						else if (p1.getX() >= movedMap.get(p1.getY())) {
							// 立刻更新x的坐标
							movedMap.remove(p1.getY());
							movedMap.put(p1.getY(), p1.getX());
							p1.setBounds(p1.getX() + p.getWidth(), p1.getY(),
									p.getWidth(), p.getHeight());
						}
					}
					if (p1.getY() != cury && p1.getY() == myy
							&& p1.getX() <= myx) {
						// 坐标最大值不在map中
						if (movedMap.get(p1.getY()) == null) {
							// 如果当前位置为本行最后一组件，则offsetX = 最大偏移量
							if (p1.getX() + p1.getWidth() == (nGridPane.getWidth() / p1.getWidth())
									* p1.getWidth()) {
								// Last-column test: a pane 650 wide with tiles 100 wide has 6
								// columns, so a tile at x 500 ends at 600 = 6 * 100 and wraps to x
								// = 0 of the next row instead of leaving the grid.
								movedMap.put(p1.getY(), p1.getX());
								p1.setBounds(0, p1.getY() + p1.getHeight(),
										p.getWidth(), p.getHeight());
							}
							// 如果当前位置非本行最后一组件，则offsetX = width
							else {
								movedMap.put(p1.getY(), p1.getX());
								p1.setBounds(p1.getX() + p.getWidth(),
										p1.getY(), p.getWidth(), p.getHeight());
							}
						}
						// 如果坐标存在于map中
						else if (p1.getX() >= movedMap.get(p1.getY())) {
							// 如果当前位置为本行最后一组件，则offsetX = 最大偏移量
							if (p1.getX() + p1.getWidth() == (nGridPane.getWidth() / p1.getWidth())
									* p1.getWidth()) {
								// 立刻更新x的坐标
								movedMap.remove(p1.getY());
								movedMap.put(p1.getY(), p1.getX());
								p1.setBounds(0, p1.getY() + p1.getHeight(),
										p.getWidth(), p.getHeight());
							}
							// 如果当前位置非本行最后一组件，则offsetX = width
							else {
								movedMap.remove(p1.getY());
								movedMap.put(p1.getY(), p1.getX());
								p1.setBounds(p1.getX() + p.getWidth(),
										p1.getY(), p.getWidth(), p.getHeight());
							}
						}
					}
					// 处于撞到的行与当前占位行之间的行
					if (p1.getY() > cury && p1.getY() < myy) {
						// 坐标最大值不在map中
						if (movedMap.get(p1.getY()) == null) {
							// 如果当前位置为本行最后一组件，则offsetX = 最大偏移量
							if (p1.getX() + p1.getWidth() == (nGridPane.getWidth() / p1.getWidth())
									* p1.getWidth()) {
								movedMap.put(p1.getY(), p1.getX());
								p1.setBounds(0, p1.getY() + p1.getHeight(),
										p.getWidth(), p.getHeight());
							}
							// 如果当前位置非本行最后一组件，则offsetX = width
							else {
								// Every tile in a row between the target and the slot moves one
								// place, because the whole run between them shifts by one.
								movedMap.put(p1.getY(), p1.getX());
								p1.setBounds(p1.getX() + p.getWidth(),
										p1.getY(), p.getWidth(), p.getHeight());
							}
						}
						// 如果坐标存在于map中
						else if (p1.getX() >= movedMap.get(p1.getY())) {
							// 如果当前位置为本行最后一组件，则offsetX = 最大偏移量
							if (p1.getX() + p1.getWidth() == (nGridPane.getWidth() / p1.getWidth())
									* p1.getWidth()) {
								// 立刻更新x的坐标
								movedMap.remove(p1.getY());
								movedMap.put(p1.getY(), p1.getX());
								p1.setBounds(0, p1.getY() + p1.getHeight(),
										p.getWidth(), p.getHeight());
							}
							// 如果当前位置非本行最后一组件，则offsetX = width
							else {
								movedMap.remove(p1.getY());
								movedMap.put(p1.getY(), p1.getX());
								p1.setBounds(p1.getX() + p.getWidth(),
										p1.getY(), p.getWidth(), p.getHeight());
							}
						}
					}
					if (p1.getY() == cury && p1.getY() != myy
							&& p1.getX() >= curx) {
						// 坐标最大值不在map中
						if (movedMap.get(p1.getY()) == null) {
							// 如果当前位置为本行最后一组件，则offsetX = 最大偏移量
							if (p1.getX() + p1.getWidth() == (nGridPane.getWidth() / p1.getWidth())
									* p1.getWidth()) {
								// In the target row only tiles at or right of curx shift, which
								// frees the target slot.
								movedMap.put(p1.getY(), p1.getX());
								p1.setBounds(0, p1.getY() + p1.getHeight(),
										p.getWidth(), p.getHeight());
							}
							// 如果当前位置非本行最后一组件，则offsetX = width
							else {
								movedMap.put(p1.getY(), p1.getX());
								p1.setBounds(p1.getX() + p.getWidth(),
										p1.getY(), p.getWidth(), p.getHeight());
							}
						}
						// 如果坐标存在于map中
						else if (p1.getX() >= movedMap.get(p1.getY())) {
							// 如果当前位置为本行最后一组件，则offsetX = 最大偏移量
							if (p1.getX() + p1.getWidth() == (nGridPane.getWidth() / p1.getWidth())
									* p1.getWidth()) {
								// 立刻更新x的坐标
								movedMap.remove(p1.getY());
								movedMap.put(p1.getY(), p1.getX());
								p1.setBounds(0, p1.getY() + p1.getHeight(),
										p.getWidth(), p.getHeight());
							}
							// 如果当前位置非本行最后一组件，则offsetX = width
							else {
								movedMap.remove(p1.getY());
								movedMap.put(p1.getY(), p1.getX());
								p1.setBounds(p1.getX() + p.getWidth(),
										p1.getY(), p.getWidth(), p.getHeight());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Single-row form of before: only tiles in the slot row between curx and myx move one width
	 * right. With width 100, tiles A at 0, B at 100, C at 200 and the dragged tile at 300 moved
	 * onto B: B goes to 200 (map 100), then C, at 200 ≥ 100 and below 300, goes to 300, which
	 * leaves 100 free.
	 */
	private void before2(WorkingQueueEmployeeItemPanel p) {
		for (Component component : components) {
			if (component instanceof WorkingQueueEmployeeItemPanel) {
				WorkingQueueEmployeeItemPanel p1 = (WorkingQueueEmployeeItemPanel) component;
				// 如果不是同一个组件
				if (p1.isMoveSelf() == false && curx != null && cury != null) {
					if (p1.getY() == cury && p1.getY() == myy
							&& p1.getX() >= curx) {
						// 坐标最大值不在map中
						if (movedMap.get(p1.getY()) == null) {
							if (p1.getX() <= myx) {
								movedMap.put(p1.getY(), p1.getX());
								p1.setBounds(p1.getX() + p.getWidth(),
										p1.getY(), p.getWidth(), p.getHeight());
							}
						}
						// 如果坐标存在于map中
						else if (p1.getX() >= movedMap.get(p1.getY())
								&& p1.getX() < myx) {
							// 立刻更新x的坐标
							movedMap.remove(p1.getY());
							// The x < myx bound stops the cascade from passing the old slot.
							movedMap.put(p1.getY(), p1.getX());
							p1.setBounds(p1.getX() + p.getWidth(), p1.getY(),
									p.getWidth(), p.getHeight());
						}
					}

				}
			}
		}
	}

	/**
	 * Slides tiles back by one tile width when the tile moves to a later row. It moves tiles at or
	 * right of myx in the slot row, every tile in rows strictly between, and tiles up to curx in
	 * the target row; a tile at x = 0 wraps to the last column of the row above.
	 */
	private void after(WorkingQueueEmployeeItemPanel p) {
		for (Component component : components) {
			if (component instanceof WorkingQueueEmployeeItemPanel) {
				WorkingQueueEmployeeItemPanel p1 = (WorkingQueueEmployeeItemPanel) component;
				// 如果不是同一个组件
				if (p1.isMoveSelf() == false && curx != null && cury != null) {
					if (p1.getY() == cury && p1.getY() == myy
							&& p1.getX() <= curx) {
						// 坐标最大值不在map中
						if (movedMap.get(p1.getY()) == null) {
							// Only a tile at or right of the slot can start the cascade in this
							// row.
							if (p1.getX() >= myx) {
								movedMap.put(p1.getY(), p1.getX());
								p1.setBounds(p1.getX() - p.getWidth(),
										p1.getY(), p.getWidth(), p.getHeight());
							}
						}
						// 如果坐标存在于map中
						else if (p1.getX() >= movedMap.get(p1.getY())) {
							// 立刻更新x的坐标
							movedMap.remove(p1.getY());
							movedMap.put(p1.getY(), p1.getX());
							p1.setBounds(p1.getX() - p.getWidth(), p1.getY(),
									p.getWidth(), p.getHeight());
						}
					}
					if (p1.getY() != cury && p1.getY() == myy
							&& p1.getX() >= myx) {
						// 坐标最大值不在map中
						if (movedMap.get(p1.getY()) == null) {
							movedMap.put(p1.getY(), p1.getX());
							p1.setBounds(p1.getX() - p.getWidth(), p1.getY(),
									p.getWidth(), p.getHeight());
						}
						// 如果坐标存在于map中
						else if (p1.getX() >= movedMap.get(p1.getY())) {
							movedMap.remove(p1.getY());
							movedMap.put(p1.getY(), p1.getX());
							p1.setBounds(p1.getX() - p.getWidth(), p1.getY(),
									p.getWidth(), p.getHeight());
						}
					}
					// 处于当前占位行与撞到的行之间的行
					if (p1.getY() < cury && p1.getY() > myy) {

						// 坐标最大值不在map中
						if (movedMap.get(p1.getY()) == null) {
							// 如果当前位置为本行第一组件，则offsetX = 最大偏移量
							if (p1.getX() == 0) {
								// The last column's x is columns * width - width: a pane 650 wide
								// with tiles 100 wide gives 6 * 100 - 100 = 500, placed one row
								// up.
								movedMap.put(p1.getY(), p1.getX());
								p1.setBounds((nGridPane.getWidth() / p1.getWidth())
										* p1.getWidth()
										- p1.getWidth(), p1.getY()
										- p1.getHeight(), p1.getWidth(),
										p1.getHeight());
							}
							// 如果当前位置非本行第一组件，则offsetX = width
							else {
								movedMap.put(p1.getY(), p1.getX());
								p1.setBounds(p1.getX() - p.getWidth(),
										p1.getY(), p.getWidth(), p.getHeight());
							}
						}
						// 如果坐标存在于map中
						else if (p1.getX() > movedMap.get(p1.getY())) {
							// 如果当前位置为本行第一组件，则offsetX = 最大偏移量
							if (p1.getX() == 0) {
								// 立刻更新x的坐标
								movedMap.remove(p1.getY());
								movedMap.put(p1.getY(), p1.getX());
								p1.setBounds((nGridPane.getWidth() / p1.getWidth())
										* p1.getWidth()
										- p1.getWidth(), p1.getY()
										- p1.getHeight(), p1.getWidth(),
										p1.getHeight());
							}
							// 如果当前位置非本行第一组件，则offsetX = width
							else {
								movedMap.remove(p1.getY());
								movedMap.put(p1.getY(), p1.getX());
								p1.setBounds(p1.getX() - p.getWidth(),
										p1.getY(), p.getWidth(), p.getHeight());
							}
						}

					}
					if (p1.getY() == cury && p1.getY() != myy
							&& p1.getX() <= curx) {
						// 坐标最大值不在map中
						if (movedMap.get(p1.getY()) == null) {
							// 如果当前位置为本行第一组件，则offsetX = 最大偏移量
							if (p1.getX() == 0) {
								// In the target row the tiles up to and including curx move back,
								// which frees the target slot.
								movedMap.put(p1.getY(), p1.getX());
								p1.setBounds((nGridPane.getWidth() / p1.getWidth())
										* p1.getWidth()
										- p1.getWidth(), p1.getY()
										- p1.getHeight(), p1.getWidth(),
										p1.getHeight());
							}
							// 如果当前位置非本行第一组件，则offsetX = width
							else {
								movedMap.put(p1.getY(), p1.getX());
								p1.setBounds(p1.getX() - p1.getWidth(),
										p1.getY(), p.getWidth(), p.getHeight());
							}
						}
						// 如果坐标存在于map中
						else if (p1.getX() > movedMap.get(p1.getY())) {
							// 如果当前位置为本行第一组件，则offsetX = 最大偏移量
							if (p1.getX() == 0) {
								// 立刻更新x的坐标
								movedMap.remove(p1.getY());
								movedMap.put(p1.getY(), p1.getX());
								p1.setBounds((nGridPane.getWidth() / p1.getWidth())
										* p1.getWidth()
										- p1.getWidth(), p1.getY()
										- p1.getHeight(), p1.getWidth(),
										p1.getHeight());
							}
							// 如果当前位置非本行第一组件，则offsetX = width
							else {
								movedMap.remove(p1.getY());
								movedMap.put(p1.getY(), p1.getX());
								p1.setBounds(p1.getX() - p1.getWidth(),
										p1.getY(), p.getWidth(), p.getHeight());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Single-row form of after: tiles in the slot row from myx through curx move one width left.
	 * With the dragged tile at 0, A at 100, B at 200, C at 300 and target B: A goes to 0, B to
	 * 100, and C is right of curx so it stays, which leaves 200 for the dragged tile.
	 */
	private void after2(WorkingQueueEmployeeItemPanel p) {
		for (Component component : components) {
			if (component instanceof WorkingQueueEmployeeItemPanel) {
				WorkingQueueEmployeeItemPanel p1 = (WorkingQueueEmployeeItemPanel) component;
				// 如果不是同一个组件
				if (p1.isMoveSelf() == false && curx != null && cury != null) {
					if (p1.getY() == cury && p1.getY() == myy
							&& p1.getX() <= curx) {
						// 坐标最大值不在map中
						if (movedMap.get(p1.getY()) == null) {
							if (p1.getX() >= myx) {
								movedMap.put(p1.getY(), p1.getX());
								p1.setBounds(p1.getX() - p.getWidth(),
										p1.getY(), p.getWidth(), p.getHeight());
							}
						}
						// 如果坐标存在于map中
						else if (p1.getX() >= movedMap.get(p1.getY())) {
							// 立刻更新x的坐标
							movedMap.remove(p1.getY());
							movedMap.put(p1.getY(), p1.getX());
							p1.setBounds(p1.getX() - p.getWidth(), p1.getY(),
									p.getWidth(), p.getHeight());
						}
					}
				}
			}
		}
	}

}

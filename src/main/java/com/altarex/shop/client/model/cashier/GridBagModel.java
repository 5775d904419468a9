/*
 * Declares the operations for a table model whose cells can be merged into multi-row or
 * multi-column blocks and split again. getCellState reports each cell's state using the constants
 * below.
 */
package com.altarex.shop.client.model.cashier;

import java.awt.Point;

public interface GridBagModel {
	//单元格的归属状态
	static final int DEFAULT = 0;
	static final int MERGE = 1;
	static final int COVERED = -1;
	
	/**
	 * Returns a Point for the cell at the given row and column.
	 */
	Point getGrid(int row, int column);
	
	int getRowGrid(int row,int column);
	
	int getColumnGrid(int row,int column);
	
	/**
	 * 检查是否可以合并
	 */
	boolean canMergeCells(int[] rows, int[] columns);
	
	int getCellState(int row, int column);
	
	/**
	 * 合并单元格
	 */
	boolean mergeCells(int headRow, int headColumn, int rowSpanCount, int columnSpanCount);
	
	boolean mergeCells(int[] rows, int[] columns);
	boolean spliteCellAt(int row, int column);
	void clearMergence();
}

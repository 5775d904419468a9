/*
 * Offers a combo box of months, each entry a date formatted as four-digit year, two-digit month
 * and the 年/月 suffixes, and reports the chosen month to registered listeners. setDateRange fills
 * the list with every month from a start date to an end date and selects one, while clearAll
 * leaves only the "--" placeholder. When the user selects an entry, the item listener parses it
 * back with the same formatter and passes the Date to each listener, or passes null for the
 * placeholder or for text that does not parse.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.listener.YearAndMonthChangedListener;
import com.mitavio.ui.model.SimpleObjectListModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class YearAndMonthPanel extends JPanel {

	public YearAndMonthPanel() {
		// initComponents must run first because it creates the combo box that initModel and
		// initListener then configure.
		initComponents();
		listeners = Collections.synchronizedList(new ArrayList<YearAndMonthChangedListener>());
		df = new SimpleDateFormat("yyyy年MM月");
		initModel();
		initListener();
	}

	
	private SimpleObjectListModel<String> model;
	
	private DateFormat df;
	/**
	 * Placeholder entry put in by clearAll; selecting it notifies listeners with null instead of a
	 * date.
	 */
	private String empty = "--";
	private void initModel() {
		model = new SimpleObjectListModel<String>();
		// Replaces the placeholder model that initComponents installed, so the box shows only what
		// setDateRange or clearAll adds.
		yearAndMonthCmBox.setModel(model);
	}
	
	private void initListener() {
		yearAndMonthCmBox.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only the SELECTED half of a change is handled, so listeners get one call per new
				// choice and none for the item being deselected.
				if(ItemEvent.SELECTED == e.getStateChange()) {
					String value = (String)yearAndMonthCmBox.getSelectedItem();
					if(value.equals(empty)) {
						fireOnYearAndMonthChanged(null);
						return;
					}
					
					try {
						// df also built the entries in setDateRange, so those entries parse back
						// to a Date for their year and month.
						Date d = df.parse(value);
						fireOnYearAndMonthChanged(d);
					} catch (ParseException ex) {
						fireOnYearAndMonthChanged(null);
						ex.printStackTrace();
					}
				}
			}
		});
	}
	
	public void clearAll() {
		model.clear();
		model.add(empty);
		model.setSelectedItem(empty);
	}
	
	/**
	 * 设定日员对象的时间范围，且默认选中给定的日历时间
	 * @param startDate
	 * @param endDate
	 * @param selectedDate
	 */
	public void setDateRange(Date startDate, Date endDate, Date selectedDate) {
		model.clear();
		int startYear = DateUtil.getYearByDate(startDate);
		int startMonth = DateUtil.getMonthByDate(startDate);
		int endYear = DateUtil.getYearByDate(endDate);
		int endMonth = DateUtil.getMonthByDate(endDate);
		
		// Months are inclusive. With start 2019-11 and end 2020-02 the years differ, so 2019 adds
		// 11 and 12 and 2020, as endYear, adds 1 and 2, giving four entries; middle years add all
		// twelve. A start month after the end month in one year, or a start year after the end
		// year, adds nothing.
		if(startYear == endYear) {
			for(int i = startMonth; i<=endMonth; i++) {
				Date d = DateUtil.buildDateByYearAndMonth(startYear, i);
				String value = df.format(d);
				model.add(value);
			}
			
		} else {
			for(int year=startYear; year<=endYear; year++) {
				if(year == startYear) {
					for(int i=startMonth; i<=12; i++) {
						Date d = DateUtil.buildDateByYearAndMonth(year, i);
						String value = df.format(d);
						model.add(value);
					}
				} else if(year < endYear) {
					for(int i=1; i<=12; i++) {
						Date d = DateUtil.buildDateByYearAndMonth(year, i);
						String value = df.format(d);
						model.add(value);
					}
				} else if(year == endYear) {
					for(int i=1; i<=endMonth; i++) {
						Date d = DateUtil.buildDateByYearAndMonth(year, i);
						String value = df.format(d);
						model.add(value);
					}
				}
			}
		}
		
		// Selection matches by formatted text, so only an entry with the same year and month can
		// be chosen.
		model.setSelectedItem(df.format(selectedDate));
	}

	private void initComponents() {
		yearAndMonthCmBox = new JComboBox<>();

		setOpaque(false);

		yearAndMonthCmBox
				.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1",
						"Item 2", "Item 3", "Item 4" }));

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(yearAndMonthCmBox,
										GroupLayout.PREFERRED_SIZE, 139,
										GroupLayout.PREFERRED_SIZE)
								.addGap(14, 14, 14)));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addComponent(yearAndMonthCmBox,
										GroupLayout.PREFERRED_SIZE, -1,
										GroupLayout.PREFERRED_SIZE)
								.addGap(0, 0, 0)));
	}
	
	public void setPaneEnabled(boolean b) {
		yearAndMonthCmBox.setEnabled(b);
	}

	
	private List<YearAndMonthChangedListener> listeners;
	/**
	 * Duplicate registrations are ignored, so a listener is notified at most once per change.
	 */
	public void addYearAndMonthChangeListener(YearAndMonthChangedListener lis) {
		if(!listeners.contains(lis)) {
			listeners.add(lis);
		}
	}
	
	public void removeYearAndMonthChangeListener(YearAndMonthChangedListener lis) {
		if(listeners.contains(lis)) {
			listeners.remove(lis);
		}
	}
	
	public void clearYearAndMonthChangeListener() {
		listeners.clear();
	}
	
	private void fireOnYearAndMonthChanged(Date d) {
		for(YearAndMonthChangedListener lis : listeners) {
			lis.onYearAndMonthChanged(d);
		}
	}
//=================== 可视部件  ================
	private JComboBox<String> yearAndMonthCmBox;
}

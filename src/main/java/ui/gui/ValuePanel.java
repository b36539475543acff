package ui.gui;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * The right half of the main panel: the program's rows, in two independently scrolled copies.
 */
@SuppressWarnings("serial")
class ValuePanel extends SplitTablePane {

	// The code panel whose table last had the focus.
	TablePanel selected = null;

	ValuePanel(MemoryView owner) {
		super(owner);
	}

	void addRow(CodeDataRow top, CodeDataRow bottom) {
		setRows(top, bottom);
		track(top);
		track(bottom);
	}

	private void track(CodeDataRow row) {
		// A new row takes the frame's current memory visibility.
		row.memoryPanel.setVisible(owner.memoryVisible);
		final TablePanel panel = row.codePanel;
		panel.table.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				// The panel stays selected after the focus leaves, so getSelectedTable also checks
				// its row selection.
				selected = panel;
				// The table reported its selection before the focus arrived, so the actions look
				// again now that the selected panel is known.
				owner.stateListener.setActive(panel.table.getSelectedRow() >= 0);
			}
		});
	}

	void clear() {
		removeAll();
		// Forgetting the panel along with the rows keeps a removed table from being returned.
		selected = null;
	}

	void zoom(int delta) {
		resizeFonts(delta);
	}

	/**
	 * The code panel holding the current selection, or null if no row of it is selected.
	 */
	TablePanel getSelectedTable() {
		// A panel that had the focus but has no selected row counts as none.
		return (selected != null && selected.table.getSelectedRow() >= 0) ? selected : null;
	}

	/**
	 * Preferred width (MemoryView.getMaxWidth adds it to the left panel's).
	 */
	int getTotalWidth() {
		// A hidden panel adds no width.
		return isVisible() ? getPreferredSize().width : 0;
	}

	/**
	 * Height of all rows of the top copy, with the divider and insets.
	 */
	int getMaxMinimumHeight() {
		// Only the top copy is measured. The cast requires the top component to be a
		// ScrollableRowColumn.
		final Component view = ((ScrollableRowColumn) getTopComponent()).getViewport().getView();
		// Hidden, or no rows yet: no height.
		if (!isVisible() || view == null) {
			return 0;
		}
		final Insets insets = getInsets();
		return view.getPreferredSize().height + getDividerSize() + insets.top + insets.bottom;
	}
}

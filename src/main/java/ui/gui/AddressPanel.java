package ui.gui;

import java.awt.Insets;

import javax.swing.JComponent;

/**
 * The left half of the main panel: the processor state (ViewContent) in a scroll pane.
 */
@SuppressWarnings("serial")
class AddressPanel extends ScrollableViewPane {

	// The strip the animation lays its boxes out on, and one it repaints.
	final JComponent transfers;
	// The register table's panel, whose cells the register animation starts from.
	final JComponent registers;

	AddressPanel(MemoryView owner) {
		super(owner);
		transfers = content.transfers;
		registers = content.registers;
	}

	void zoom(int delta) {
		resizeFonts(delta);
	}

	/**
	 * Preferred width (MemoryView.getMaxWidth adds it to the right panel's).
	 */
	int getTotalWidth() {
		// A hidden panel counts as zero width, so the window can shrink to the right panel alone.
		return isVisible() ? getPreferredSize().width : 0;
	}

	/**
	 * Height of the whole content with the insets.
	 */
	int getMaxMinimumHeight() {
		final Insets insets = getInsets();
		// This uses the content's preferred height, not the scroll pane's, so it is the height
		// that shows everything without scrolling.
		return content.getPreferredSize().height + insets.top + insets.bottom;
	}
}

/*
 * Whenever the frame moves, recomputes its maximized bounds so that they start at the frame's new
 * position.
 */
package ui.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class MoveListener extends ComponentAdapter {

	final MemoryView frame;

	MoveListener(MemoryView frame) {
		this.frame = frame;
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		frame.updateMaxBounds();
	}
}

/*
 * After each resize, grows the frame back to its minimum size in any dimension that fell below it,
 * so dragging it smaller snaps back.
 */
package ui.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter {

	final MemoryView frame;

	ResizeListener(MemoryView frame) {
		this.frame = frame;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		frame.setSize(Math.max(frame.getMinimumSize().width, frame.getWidth()),
				Math.max(frame.getMinimumSize().height, frame.getHeight()));
	}
}

/*
 * On a window-close request, exits with status 0 only if the frame's quit check agrees, so
 * cancelling keeps the window open.
 */
package ui.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainFrameCloser extends WindowAdapter {
	final UI ui;
	final MemoryView frame;

	MainFrameCloser(MemoryView frame, UI ui) {
		this.frame = frame;
		this.ui = ui;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		if (frame.quit()) {
			System.exit(0);
		}
	}
}

/*
 * A Swing action for the About menu entry, labelled with the application name and mnemonic A, that
 * asks the frame to show its About dialog.
 */
package ui.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

@SuppressWarnings("serial")
class AboutAction extends AbstractAction {
	final MemoryView frame;

	public AboutAction(MemoryView frame) {
		this.frame = frame;
		putValue(Action.NAME, "About ".concat("Simple Machine"));
		putValue(Action.MNEMONIC_KEY, KeyEvent.VK_A);
		putValue(Action.SHORT_DESCRIPTION, "About this application.");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.showAbout();
	}
}

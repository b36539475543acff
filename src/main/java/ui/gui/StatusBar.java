package ui.gui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/**
 * One-line message area at the bottom of the frame; the tables' message sink.
 */
@SuppressWarnings("serial")
class StatusBar extends JPanel implements TableState {

	final MemoryView owner;
	final JLabel label = new JLabel(" ");

	StatusBar(MemoryView owner) {
		super(new BorderLayout());
		this.owner = owner;
		setBorder(new CompoundBorder(new MatteBorder(1, 0, 0, 0, UI.borderColor), new EmptyBorder(2, 6, 2, 6)));
		// The font comes from owner.owner, so that must be set before the status bar is built.
		label.setFont(owner.owner.defaultPlain11);
		add(label, BorderLayout.CENTER);
	}

	/**
	 * May be called from any thread; the label changes on the event thread.
	 */
	void showMessage(String message) {
		// A blank keeps the bar's height when the message is empty.
		final String text = (message == null || message.isEmpty()) ? " " : message;
		// Swing components change only on the event thread. Other threads hand the change over to
		// it.
		if (SwingUtilities.isEventDispatchThread()) {
			label.setText(text);
		} else {
			SwingUtilities.invokeLater(() -> label.setText(text));
		}
	}

	@Override
	public void accept(String message) {
		showMessage(message);
	}

	/**
	 * This returns " " after an empty or null message, never an empty string.
	 */
	String getMessage() {
		return label.getText();
	}
}

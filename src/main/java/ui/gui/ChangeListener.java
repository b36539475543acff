package ui.gui;

import javax.swing.SwingUtilities;

import unnamed.Refreshable;

/**
 * The document's change listener: after an edit, undo, redo, save, open or close it refreshes
 * the actions, the title and the macOS modified mark. It is built before MemoryView.owner is
 * set, so it reads the owner only when called.
 */
class ChangeListener implements Refreshable {

	final MemoryView owner;

	ChangeListener(MemoryView owner) {
		this.owner = owner;
	}

	@Override
	public void refresh() {
		if (!SwingUtilities.isEventDispatchThread()) {
			// Calls from other threads are re-posted to the event thread, because Swing components
			// are touched below.
			SwingUtilities.invokeLater(this::refresh);
			return;
		}
		// The owner is read here, at call time, not in the constructor.
		final unnamed.Binary document = owner.owner.session.document;
		owner.setTitle(document.isLoaded() ? owner.owner.title.concat(" - ").concat(document.getFileName())
				: owner.owner.title);
		// On macOS, Window.documentModified marks the window's close button as having unsaved
		// changes.
		owner.getRootPane().putClientProperty("Window.documentModified", document.hasChanges());
		owner.refreshViews();
	}
}

package ui.gui;

import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Buttons for the Run menu's shared actions, so a button and its menu item share name and
 * enabled state. The animation controls appear only with [animation], as in the menu.
 */
@SuppressWarnings("serial")
class ToolBar extends JToolBar {

	final MemoryView owner;

	ToolBar(MemoryView owner) {
		this.owner = owner;
		// Fixed to the frame; it cannot be dragged out.
		setFloatable(false);
		add(owner.runAction);
		if (owner.owner.animation) {
			addSeparator();
			// Animate is an on/off toggle (its SELECTED_KEY).
			add(new JToggleButton(owner.animateAction));
			add(owner.pauseAnimationAction);
		}
		// The speed controls appear with or without animation.
		addSeparator();
		add(owner.slowerAction);
		add(owner.fasterAction);
	}
}

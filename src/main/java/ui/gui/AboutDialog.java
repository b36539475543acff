/*
 * Builds a fixed-width About dialog for the main frame. It stacks and centres, top to bottom, an
 * optional scaled icon, a bold title, the subtitle, the running JDK version and one label per
 * credit line. Everything is built and laid out once in the constructor, and the frame only
 * positions and shows it later.
 */
package ui.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

@SuppressWarnings("serial")
class AboutDialog extends JDialog {

	final ImageIcon icon;
	final JLabel iconLabel;
	final JLabel titleLabel;
	final JLabel subtitleLabel;
	final JLabel jdkLabel;
	final JLabel[] creditLabels;
	final MemoryView owner;

	AboutDialog(MemoryView owner) {
		super(owner, "About ".concat("Simple Machine"));
		this.owner = owner;
		// The icon is scaled to 64 pixels wide, and a height of -1 keeps its aspect ratio. When
		// the frame has no icon, both icon and iconLabel stay null and are left out of the layout.
		icon = (owner.icon != null ? new ImageIcon(owner.icon.getImage().getScaledInstance(64, -1, 0))
				: null);
		iconLabel = (owner.icon != null ? new JLabel(icon) : null);
		titleLabel = new JLabel("Simple Machine");
		subtitleLabel = new JLabel(UI.subtitle);
		jdkLabel = new JLabel("JDK " + System.getProperty("java.version"));
		creditLabels = new JLabel[UI.credits.length];
		if (iconLabel != null) {
			iconLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		}
		titleLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		subtitleLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		jdkLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		// The subtitle, the JDK line and the credits use the label font at 10 points, and the
		// title derives 14-point bold from that.
		Font small = titleLabel.getFont().deriveFont(10f);
		titleLabel.setFont(small.deriveFont(14f).deriveFont(Font.BOLD));
		subtitleLabel.setFont(small);
		jdkLabel.setFont(small);
		for (int i = 0; i < UI.credits.length; i++) {
			creditLabels[i] = new JLabel(UI.credits[i]);
			creditLabels[i].setFont(small);
			creditLabels[i].setAlignmentX(Component.CENTER_ALIGNMENT);
		}
		setLayout(new BoxLayout(getContentPane(), BoxLayout.PAGE_AXIS));
		if (iconLabel != null) {
			add(iconLabel);
		}
		add(titleLabel);
		add(Box.createRigidArea(new Dimension(0, 10)));
		add(subtitleLabel);
		add(Box.createRigidArea(new Dimension(0, 10)));
		add(jdkLabel);
		add(Box.createRigidArea(new Dimension(0, 10)));
		for (JLabel label : creditLabels) {
			add(label);
		}
		add(Box.createRigidArea(new Dimension(0, 12)));
		pack();
		// pack() sets the height from the content. The width is then fixed at 282 pixels and
		// resizing is turned off.
		setSize(new Dimension(282, getSize().height));
		setResizable(false);
	}
}

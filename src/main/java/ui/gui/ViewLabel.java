/*
 * A read-only table cell drawn as a JLabel of fixed size. Each value is formatted through the
 * inherited formats and set as the text. Minimum, preferred and maximum size are pinned to one
 * width so layouts cannot stretch the label. A negative width marks the column as resizable, and
 * its magnitude is the pixel width. Font resizing rescales that width by the change in the width
 * of 'W'.
 */
package ui.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.metal.MetalLabelUI;

/** Read-only cell view backed by a label */
class ViewLabel extends CellFormat {

	private final boolean resizable;
	private final JLabel label = new JLabel();
	private final int width;
	private final int charWidth;

	ViewLabel(int width, int alignment, Font font, Color color, CellHandlers handlers,
			java.util.List<ValueFormat> alternatives) {
		super(alternatives);
		this.resizable = (width < 0);
		this.width = Math.abs(width);
		FontMetrics m = label.getFontMetrics(font != null ? font : label.getFont());
		// charWidth is measured with the constructor's font and kept as the base for every later
		// rescale.
		charWidth = m.charWidth('W');
		Dimension d = new Dimension(this.width, label.getPreferredSize().height);
		label.setMinimumSize(d);
		label.setPreferredSize(d);
		label.setMaximumSize(d);
		label.setHorizontalAlignment(alignment);
		if (font != null) {
			label.setFont(font);
		}
		if (color != null) {
			label.setForeground(color);
		}
		setHandlers(handlers, label);
		// With Consolas under the Metal look and feel, the label is painted with text antialiasing
		// on.
		if (font != null && font.getFamily().equals("Consolas") && (label.getUI() instanceof MetalLabelUI)) {
			label.setUI(new MetalLabelUI() {
				@Override
				public void paint(Graphics g, JComponent c) {
					/* Paint the text antialiased */
					((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
							RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
					super.paint(g, c);
				}
			});
		}
	}

	ViewLabel(int width, int alignment, Font font, Color color, CellHandlers handlers, ValueFormat format) {
		this(width, alignment, font, color, handlers, Arrays.asList(format));
	}

	@Override
	JComponent getDisplayComponent() {
		return label;
	}

	@Override
	boolean isResizable() {
		return resizable;
	}

	@Override
	void showValue(Object value, boolean selected) {
		label.setText(format(value, selected));
	}

	@Override
	void resizeFont(int delta) {
		Font font = label.getFont();
		// delta is added to the point size, so 10 + 2 gives 12.
		font = new Font(font.getName(), font.getStyle(), font.getSize() + delta);
		label.setFont(font);
		// Scales the original width by the ratio of the new 'W' width to the old, rounded: width
		// 70, old 7 and new 8 give (560 + 3 + 1) / 7 = 80. Starting from the original width and
		// charWidth each time keeps rounding from piling up over repeated resizes.
		int scaledWidth = (width * label.getFontMetrics(font).charWidth('W') + charWidth / 2 + 1) / charWidth;
		Dimension d = new Dimension(scaledWidth, label.getPreferredSize().height);
		label.setMinimumSize(d);
		label.setPreferredSize(d);
		label.setMaximumSize(d);
	}

	@Override
	void onColumnChanged(int preferred) {
		Dimension d = new Dimension(preferred, label.getPreferredSize().height);
		label.setMinimumSize(d);
		label.setPreferredSize(d);
		label.setMaximumSize(d);
	}
}

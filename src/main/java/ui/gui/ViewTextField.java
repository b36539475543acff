/*
 * An editable table cell built from two identically styled text fields. display shows the
 * formatted value in the cell, while editor receives the value to edit and is parsed and validated
 * from its text. Both get a one-pixel light-grey line around a tightened empty border, and focus
 * or editing swaps that line for red. A negative width makes the column resizable, and its
 * magnitude is the fields' column count.
 */
package ui.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.metal.MetalTextFieldUI;

/** Editable cell view backed by text fields */
class ViewTextField extends CellFormat {

	/**
	 * Two fields: display is shown in the cell, and editor is the one returned by createEditor for
	 * editing. displayValue and editValue are the last values each one was given.
	 */
	private ViewTextEditor display;
	private ViewTextEditor editor;

	private Object displayValue;
	private Object editValue;

	private boolean resizable;

	ViewTextField(int width, int alignment, Font font, Color color, CellHandlers handlers,
			java.util.List<ValueFormat> alternatives) {
		super(alternatives);
		this.resizable = (width < 0);
		width = Math.abs(width);
		// Only display gets the cell handlers; editor gets none.
		this.display = newEditor(width, alignment, font, color);
		this.editor = newEditor(width, alignment, font, color);
		setHandlers(handlers, display);
	}

	ViewTextField(int width, int alignment, Font font, Color color, CellHandlers handlers, ValueFormat format) {
		this(width, alignment, font, color, handlers, Arrays.asList(format));
	}

	ViewTextEditor newEditor(int width, int alignment, Font font, Color color) {
		ViewTextEditor editor = new ViewTextEditor(this);
		editor.setColumns(width);
		editor.setHorizontalAlignment(alignment);
		if (font != null) {
			editor.setFont(font);
		}
		if (color != null) {
			editor.setForeground(color);
		}
		// The look and feel's insets shrink by one at top and bottom when both are at least 2,
		// then by one more inside the EmptyBorder: a top inset of 3 becomes 2, then a padding of
		// 1.
		Insets insets = editor.getBorder().getBorderInsets(editor);
		if (insets.top >= 2 && insets.bottom >= 2) {
			insets.top--;
			insets.bottom--;
		}
		editor.setBorder(
				new CompoundBorder(new LineBorder(UI.LIGHT_GREY, 1), new EmptyBorder(insets.top - 1, 2, insets.bottom - 1, 2)));
		editor.setBackground(UI.NEAR_WHITE);
		// Consolas under Metal is painted antialiased, as in ViewLabel.
		if (font != null && font.getFamily().equals("Consolas") && (editor.getUI() instanceof MetalTextFieldUI)) {
			editor.setUI(new MetalTextFieldUI() {
				@Override
				protected void paintSafely(Graphics g) {
					/* Paint the text antialiased */
					((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
							RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
					super.paintSafely(g);
				}
			});
		}
		return editor;
	}

	@Override
	void resizeFont(int delta) {
		scaleFont(display, delta);
		scaleFont(editor, delta);
	}

	@Override
	int getMinWidth() {
		return createEditor().getPreferredSize().width + 2;
	}

	private void scaleFont(JTextField field, int delta) {
		Font original = field.getFont();
		// Passing a Float selects deriveFont(float), which changes the point size, so a 10-point
		// font with delta -1 becomes 9.
		field.setFont(original.deriveFont(Float.valueOf(original.getSize() + delta)));
	}

	@Override
	boolean isResizable() {
		return resizable;
	}

	@Override
	void onColumnChanged(int preferred) {
		// Changing the column count changes the preferred width, so each field's minimum is reset
		// to its new preferred size.
		display.setColumns(preferred);
		display.setMinimumSize(display.getPreferredSize());
		editor.setColumns(preferred);
		editor.setMinimumSize(editor.getPreferredSize());
	}

	@Override
	boolean isEditable() {
		return true;
	}

	@Override
	JComponent getDisplayComponent() {
		return display;
	}

	@Override
	JComponent createEditor() {
		return editor;
	}

	@Override
	void showValue(Object value, boolean selected) {
		String formatted = format(value, selected);
		display.setText(formatted);
		// Text longer than the column count also goes into a tooltip, for example 12 characters in
		// a 10-column field; otherwise the tooltip is cleared.
		if (formatted.length() > display.getColumns()) {
			display.setToolTipText(formatted);
		} else {
			display.setToolTipText(null);
		}
		// The raw value is kept so getDisplayError can validate the shown text against it.
		this.displayValue = value;
	}

	@Override
	void setValue(Object value) {
		// The editor's text uses the selected formatting.
		editor.setText(format(value, true));
		editValue = value;
	}

	@Override
	Object getValue() {
		// Parses the edit field, with editValue as the base value.
		return parse(editor.getText(), editValue);
	}

	@Override
	String getDisplayError() {
		return validate(display.getText(), displayValue);
	}

	@Override
	void setFocused(boolean focused) {
		// The compound border's insets are the line's 1 plus the padding, so subtracting 1
		// restores the same padding and repeated calls never shrink it.
		Insets insets = display.getBorder().getBorderInsets(display);
		if (focused) {
			display.setBorder(new CompoundBorder(new LineBorder(UI.RED, 1),
					new EmptyBorder(insets.top - 1, 2, insets.bottom - 1, 2)));
		} else {
			display.setBorder(new CompoundBorder(new LineBorder(UI.LIGHT_GREY, 1),
					new EmptyBorder(insets.top - 1, 2, insets.bottom - 1, 2)));
		}
	}

	@Override
	String getEditError() {
		return validate(editor.getText(), editValue);
	}

	@Override
	void setEditable(boolean editable) {
		// The insets are rebuilt the same way as in setFocused.
		Insets insets = editor.getBorder().getBorderInsets(editor);
		if (editable) {
			editor.setBorder(new CompoundBorder(new LineBorder(UI.RED, 1),
					new EmptyBorder(insets.top - 1, 2, insets.bottom - 1, 2)));
		} else {
			editor.setBorder(new CompoundBorder(new LineBorder(UI.LIGHT_GREY, 1),
					new EmptyBorder(insets.top - 1, 2, insets.bottom - 1, 2)));
		}
	}
}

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
	 * Two fields: editor is shown in the cell, and display is the one returned by createEditor for
	 * editing. value and displayValue are the last values each one was given.
	 */
	private ViewTextEditor editor;
	private ViewTextEditor display;

	private Object value;
	private Object displayValue;

	private boolean negative;

	ViewTextField(int width, int alignment, Font font, Color color, CellHandlers changer,
			java.util.List<ValueFormat> alternatives) {
		super(alternatives);
		// A negative width marks the column as resizable. Its magnitude is a column count.
		this.negative = (width < 0);
		width = Math.abs(width);
		this.editor = newEditor(width, alignment, font, color);
		this.display = newEditor(width, alignment, font, color);
		setHandlers(changer, editor);
	}

	ViewTextField(int width, int alignment, Font font, Color color, CellHandlers changer, ValueFormat format) {
		this(width, alignment, font, color, changer, Arrays.asList(format));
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
		// Both vertical insets lose one when they are at least 2, and the EmptyBorder takes one
		// more to make room for the 1 px line. For example, top 3 becomes 2, then padding 1 plus
		// the line gives 2.
		Insets insets = editor.getBorder().getBorderInsets(editor);
		if (insets.top >= 2 && insets.bottom >= 2) {
			insets.top--;
			insets.bottom--;
		}
		editor.setBorder(
				new CompoundBorder(new LineBorder(UI.LIGHT_GREY, 1), new EmptyBorder(insets.top - 1, 2, insets.bottom - 1, 2)));
		editor.setBackground(UI.NEAR_WHITE);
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
	void onRowChanged(int rowHeightDiff) {
		scaleFont(editor, rowHeightDiff);
		scaleFont(display, rowHeightDiff);
	}

	@Override
	int getMinWidth() {
		return createEditor().getPreferredSize().width + 2;
	}

	private void scaleFont(JTextField field, int rowHeightDiff) {
		Font original = field.getFont();
		// Passing an int would select deriveFont(int style) and change the style. The Float forces
		// the size overload.
		field.setFont(original.deriveFont(Float.valueOf(original.getSize() + rowHeightDiff)));
	}

	@Override
	boolean isResizable() {
		return negative;
	}

	@Override
	void onColumnChanged(int preferred) {
		editor.setColumns(preferred);
		editor.setMinimumSize(editor.getPreferredSize());
		display.setColumns(preferred);
		display.setMinimumSize(display.getPreferredSize());
	}

	@Override
	boolean isEditable() {
		return true;
	}

	@Override
	JComponent getDisplayComponent() {
		return editor;
	}

	@Override
	JComponent createEditor() {
		return display;
	}

	@Override
	void showValue(Object value, boolean refresh) {
		String formatted = format(value, refresh);
		editor.setText(formatted);
		// The tooltip carries the full text only when it is longer than the column count.
		if (formatted.length() > editor.getColumns()) {
			editor.setToolTipText(formatted);
		} else {
			editor.setToolTipText(null);
		}
		this.value = value;
	}

	@Override
	void setValue(Object value) {
		display.setText(format(value, true));
		displayValue = value;
	}

	@Override
	Object getValue() {
		// Parses the edit field, with displayValue as the base value.
		return parse(display.getText(), displayValue);
	}

	@Override
	String getSuffix() {
		return validate(editor.getText(), value);
	}

	@Override
	void setFocused(boolean focused) {
		// The compound insets read here are 1 + (t - 1) = t, so subtracting 1 again keeps the
		// padding stable across repeated toggles.
		Insets insets = editor.getBorder().getBorderInsets(editor);
		if (focused) {
			editor.setBorder(new CompoundBorder(new LineBorder(UI.RED, 1),
					new EmptyBorder(insets.top - 1, 2, insets.bottom - 1, 2)));
		} else {
			editor.setBorder(new CompoundBorder(new LineBorder(UI.LIGHT_GREY, 1),
					new EmptyBorder(insets.top - 1, 2, insets.bottom - 1, 2)));
		}
	}

	@Override
	String getEditText() {
		return validate(display.getText(), displayValue);
	}

	@Override
	void setEditable(boolean editable) {
		// Same inset arithmetic as setFocused, applied to the edit field.
		Insets insets = display.getBorder().getBorderInsets(display);
		if (editable) {
			display.setBorder(new CompoundBorder(new LineBorder(UI.RED, 1),
					new EmptyBorder(insets.top - 1, 2, insets.bottom - 1, 2)));
		} else {
			display.setBorder(new CompoundBorder(new LineBorder(UI.LIGHT_GREY, 1),
					new EmptyBorder(insets.top - 1, 2, insets.bottom - 1, 2)));
		}
	}
}

package ui.gui;

import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Check-box cell of the instruction table's first column: the row's breakpoint flag (see
 * {@link RowEditGuard}). Clicking the box toggles the flag.
 */
class ViewComment extends CellFormat {

    /**
     * The display box paints every row. The editor has its own box so that painting does not
     * change the box being edited.
     */
    private final JCheckBox display = newBox();
    private final JCheckBox editor = newBox();

    ViewComment(CellHandlers handlers) {
        // One Boolean format, shown as text with "%s".
        super(Arrays.asList(new ValueFormat(Boolean.class, "%s")));
        setHandlers(handlers, display);
    }

    private static JCheckBox newBox() {
        JCheckBox box = new JCheckBox();
        box.setHorizontalAlignment(SwingConstants.CENTER);
        // no vertical margin, so the box does not make the rows taller than the text cells;
        // wide enough for the column name
        box.setBorder(new EmptyBorder(0, 8, 0, 8));
        box.setBackground(UI.NEAR_WHITE);
        box.setToolTipText("Breakpoint");
        return box;
    }

    @Override
    JComponent getDisplayComponent() {
        return display;
    }

    @Override
    void showValue(Object value, boolean selected) {
        // Anything but Boolean.TRUE, null included, shows unchecked.
        display.setSelected(Boolean.TRUE.equals(value));
    }

    @Override
    boolean isEditable() {
        return true;
    }

    @Override
    JComponent createEditor() {
        return editor;
    }

    @Override
    void setValue(Object value) {
        editor.setSelected(Boolean.TRUE.equals(value));
    }

    @Override
    Object getValue() {
        // Always a Boolean, never null.
        return Boolean.valueOf(editor.isSelected());
    }

    @Override
    String getEditError() {
        // A check box holds only true or false, so an edit is never invalid.
        return null;
    }

    @Override
    void setEditable(boolean editable) {}

}

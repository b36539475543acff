package ui.gui;

import javax.swing.JTextField;

/**
 * Text field of a {@link ViewTextField} cell, used both to show and to edit its value.
 */
class ViewTextEditor extends JTextField {

    /**
     * Lets code holding the field reach its cell format.
     */
    final ViewTextField format;

    ViewTextEditor(ViewTextField format) {
        this.format = format;
    }

}

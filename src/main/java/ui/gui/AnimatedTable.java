package ui.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.WeakHashMap;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

import unnamed.CellKey;
import unnamed.TableEvent;
import unnamed.TableEventType;

/**
 * The table of every panel. Each view column is drawn and edited through its {@link CellFormat}.
 * Read, write and cursor events of the model are kept per cell in {@link #events}, where the
 * renderer and editor find them to tint the cell. Read and write tints fade over the next three
 * instructions ({@link #fadeAll()} at each instruction's start), while a cursor tint stays until
 * its CURSOR_CLEAR.
 */
@SuppressWarnings("serial")
class AnimatedTable extends JTable implements TableListener {

    // every table made so far (weakly held), for fadeAll
    private static final Set<AnimatedTable> tables = Collections.newSetFromMap(new WeakHashMap<AnimatedTable, Boolean>());

    final List<CellFormat> formats;
    /**
     * Guarded by synchronizing on the map itself, because fadeAll() may run on any thread while
     * paint reads it.
     */
    final Map<CellKey, CellEvent> events = new HashMap<CellKey, CellEvent>();
    final TableState messages;

    /**
     * This is a Vector, and onCellsChanged iterates a copy, so a listener may add or replace
     * listeners while being notified.
     */
    private final List<InstructionModel> selectionListeners = new Vector<InstructionModel>();
    private TablePanel owner;
    private ActionTarget stateListener;
    private boolean editable = true;
    // set by the cell renderer and editor: the component last attached, and whether a cell is
    // selected or edited
    private JComponent attached;
    private boolean editing;

    AnimatedTable(CellTableModel model, TableState messages, List<CellFormat> formats) {
        super(model);
        this.formats = formats;
        // A null messages becomes a no-op, so the table never checks for null.
        this.messages = messages != null ? messages : message -> {};
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));
        setCellSelectionEnabled(true);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getTableHeader().setReorderingAllowed(false);
        setAutoResizeMode(AUTO_RESIZE_LAST_COLUMN);

        for (int i = 0; i < formats.size() && i < getColumnCount(); i++) {
            CellFormat format = formats.get(i);
            TableColumn column = getColumnModel().getColumn(i);
            column.setCellRenderer(new ComponentCellRenderer(this));
            if (format.isEditable()) {
                // The format's own edit component drives the editor: Enter or a click on it stops
                // editing.
                JComponent editor = format.createEditor();
                // Any editor that is not a JCheckBox must be a JTextField, or this cast throws
                // ClassCastException.
                if (editor instanceof JCheckBox)
                    column.setCellEditor(new ComponentCellEditor(this, (JCheckBox)editor, format));
                else
                    column.setCellEditor(new ComponentCellEditor(this, (JTextField)editor, format));
            }
        }
        layoutColumns();
        model.addListener(this);
        synchronized (tables) {
            tables.add(this);
        }
    }

    /**
     * Size the rows and columns after the formats' components.
     */
    private void layoutColumns() {
        // height starts at 1, so the row height stays positive even when no column has a format.
        int height = 1;
        for (int i = 0; i < formats.size() && i < getColumnCount(); i++) {
            CellFormat format = formats.get(i);
            TableColumn column = getColumnModel().getColumn(i);
            int width = format.getMinWidth();
            column.setResizable(format.isResizable());
            column.setMinWidth(width);
            // A fixed column's maximum equals its minimum, so it cannot be widened.
            column.setMaxWidth(format.isResizable() ? Integer.MAX_VALUE : width);
            column.setPreferredWidth(width);
            column.setWidth(width);
            // The row height is the tallest display component; for example, components 16 and 20
            // pixels high give rows of 20.
            height = Math.max(height, format.getDisplayComponent().getPreferredSize().height);
        }
        setRowHeight(height);
    }

    void setOwner(TablePanel owner) {
        this.owner = owner;
    }

    /**
     * The listener is told (setActive) whether this table has a selection, whenever the
     * selection or the editing state changes.
     */
    void setStateListener(ActionTarget listener) {
        stateListener = listener;
    }

    void addSelectionListener(InstructionModel listener) {
        selectionListeners.add(listener);
    }

    void setSelectionListener(InstructionModel listener) {
        // This replaces every listener with this one.
        selectionListeners.clear();
        selectionListeners.add(listener);
    }

    CellFormat getColumnFormat(int column) {
        return formats.get(column);
    }

    /**
     * Allow or forbid cell edits; an open editor is cancelled when edits are forbidden. The
     * breakpoint column stays editable.
     */
    void setEditable(boolean editable) {
        this.editable = editable;
        // An editor open in the breakpoint column (ViewComment) stays open.
        if (!editable && isEditing() && !(formats.get(getEditingColumn()) instanceof ViewComment))
            getCellEditor().cancelCellEditing();
        repaint();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        CellFormat format = formats.get(column);
        return (editable || format instanceof ViewComment) && format.isEditable()
                && super.isCellEditable(row, column);
    }

    /**
     * Change the font size of every format by delta points, then size rows and columns anew.
     */
    void resizeFonts(int delta) {
        for (CellFormat format : formats)
            format.resizeFont(delta);
        layoutColumns();
        revalidate();
        repaint();
    }

    void selectCell(int column, int row) {
        // A cell outside the table is ignored without any message.
        if (row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount())
            return;
        changeSelection(row, column, false, false);
        scrollRectToVisible(getCellRect(row, column, true));
    }

    /** Insert a row above the selected one; false if none is selected or the model refuses. */
    boolean insertAbove() {
        int row = getSelectedRow();
        return row >= 0 && ((CellTableModel)getModel()).insertRow(row);
    }

    /** Insert a row below the selected one; false if none is selected or the model refuses. */
    boolean insertBelow() {
        int row = getSelectedRow();
        // row + 1 may equal the row count, which appends after the last row.
        return row >= 0 && ((CellTableModel)getModel()).insertRow(row + 1);
    }

    /** Delete the selected row; false if none is selected or the model refuses. */
    boolean deleteSelected() {
        int row = getSelectedRow();
        if (row < 0 || row >= getRowCount())
            return false;
        // The open editor is cancelled without committing before its row is removed.
        if (isEditing())
            getCellEditor().cancelCellEditing();
        return ((CellTableModel)getModel()).deleteRow(row);
    }

    /** Drop every pending tint, the cursor's too. */
    void clearEvents() {
        synchronized (events) {
            events.clear();
        }
        repaint();
    }

    /** Drop the tints of every table inside the container. */
    static void clearAll(Container root) {
        for (Component c : root.getComponents()) {
            if (c instanceof AnimatedTable)
                ((AnimatedTable)c).clearEvents();
            // The method recurses into every container, so tables nested at any depth are cleared.
            if (c instanceof Container)
                clearAll((Container)c);
        }
    }

    static void attachEditor(AnimatedTable table, JComponent component) {
        table.attached = component;
    }

    static void setEditing(AnimatedTable table, boolean editing) {
        table.editing = editing;
    }

    // ---- model events

    /**
     * Cells announced by the source are about to move with their rows, so their tints are
     * dropped. A value the user sets through the model needs nothing here.
     */
    public void onCellsChanging(boolean fromSource, List<CellKey> cellsChanging) {
        // Edits made through the model (fromSource false) keep their tints.
        if (fromSource)
            synchronized (events) {
                for (CellKey cell : cellsChanging)
                    events.remove(cell);
            }
    }

    public void onCellsChanged(TableEvent event) {
        TableEventType type = event.getType();
        if (!CellHandlers.isHandled(type))
            return;
        List<CellKey> cells = event.getCells();
        if (cells.isEmpty())
            return;
        synchronized (events) {
            for (CellKey cell : cells) {
                // CURSOR_CLEAR removes only a cursor tint. A read or write tint on the same cell
                // stays.
                if (type == TableEventType.CURSOR_CLEAR) {
                    CellEvent old = events.get(cell);
                    if (old != null && old.type == TableEventType.CURSOR_SET)
                        events.remove(cell);
                } else {
                    // A new event replaces whatever tint the cell had, including a cursor's.
                    events.put(cell, new CellEvent(type, true, true));
                }
            }
        }
        repaint();

        // Listeners get only the first cell and the number of cells, not each cell.
        CellKey first = cells.get(0);
        // Handled types share their names with AccessKind constants. An unhandled type has already
        // returned above.
        AccessKind kind = AccessKind.valueOf(type.name());
        for (InstructionModel listener : new ArrayList<InstructionModel>(selectionListeners))
            listener.onSelectionChanged(kind, first.row, first.column, cells.size());
    }

    /**
     * One fading step: advance every event and drop the finished ones.
     */
    void fade() {
        synchronized (events) {
            // advance() returns true when an event has finished. Removing through the iterator
            // keeps the loop valid.
            for (Iterator<CellEvent> i = events.values().iterator(); i.hasNext();)
                if (i.next().advance())
                    i.remove();
        }
        repaint();
    }

    /**
     * One fading step for every table; called as each instruction starts, on any thread.
     */
    static void fadeAll() {
        List<AnimatedTable> all;
        synchronized (tables) {
            // The set is copied under its lock and the tables are faded outside it, so the tables
            // lock is not held while each table takes its events lock.
            all = new ArrayList<AnimatedTable>(tables);
        }
        for (AnimatedTable table : all)
            table.fade();
    }

    // ---- selection and editing state

    @Override
    public void valueChanged(ListSelectionEvent e) {
        super.valueChanged(e);
        // The table acts only once the selection settles, not on every step of a drag.
        if (!e.getValueIsAdjusting())
            selectionChanged();
    }

    @Override
    public void columnSelectionChanged(ListSelectionEvent e) {
        super.columnSelectionChanged(e);
        if (!e.getValueIsAdjusting())
            selectionChanged();
    }

    @Override
    public void editingStopped(ChangeEvent e) {
        super.editingStopped(e);
        // Ending an edit also reports the state, so the listener sees that editing is over.
        selectionChanged();
    }

    @Override
    public void editingCanceled(ChangeEvent e) {
        super.editingCanceled(e);
        selectionChanged();
    }

    private void selectionChanged() {
        int row = getSelectedRow();
        // With no selection the owner is not told, and the listener gets false.
        if (owner != null && row >= 0)
            owner.onSelect(row);
        if (stateListener != null)
            stateListener.setActive(row >= 0);
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
        // rows came or went: the panel grows or shrinks with the table
        if (owner != null && (e.getType() == TableModelEvent.INSERT || e.getType() == TableModelEvent.DELETE)) {
            owner.updateSize();
            owner.revalidate();
        }
    }

}

package ui.gui;

import unnamed.AssemblyTableModel;
import unnamed.BaseTableModel;
import unnamed.TableEvent;
import unnamed.TableEventType;

/**
 * Second source of the instruction table, beside the assembly model: one column holding the
 * breakpoint flag of each instruction row. The flags live in the simulator's breakpoint set, keyed
 * by the row's address. It also guards row inserts and deletes, which are refused while the
 * program runs.
 */
class RowEditGuard extends BaseTableModel {

    final MemoryView owner;
    final AssemblyTableModel model;

    RowEditGuard(MemoryView owner, AssemblyTableModel model) {
        this.owner = owner;
        this.model = model;
    }

    public Class getColumnClass(int column) {
        return Boolean.class;
    }

    public int getColumnCount() {
        return 1;
    }

    public String getColumnName(int column) {
        return "Brk";
    }

    public int getRowCount() {
        // The row count follows the assembly model, so flag rows line up with instruction rows.
        return model.countRows();
    }

    public Object getValueAt(int row, int column) {
        // The flag is keyed by the row's address, not its index, so it stays with that address
        // when rows are inserted or deleted.
        return Boolean.valueOf(owner.owner.session.isBreakpoint(model.getRow(row).getAddress()));
    }

    public boolean isCellEditable(int row, int column) {
        return true;
    }

    public void setValueAt(Object value, int row, int column) {
        // Only Boolean.TRUE sets a breakpoint; false, null or any other value clears it.
        owner.owner.session.setBreakpoint(model.getRow(row).getAddress(), Boolean.TRUE.equals(value));
        // A write-by-user event is reported for just the edited cell.
        fireEvent(new TableEvent(TableEventType.WRITE_BY_USER, row, column));
    }

    // Rows have no data of their own here, so inserts and deletes only need the guard's consent.
    // No ROWS_INSERTED/DELETED is fired: the assembly model already reports the row change.

    @Override
    public boolean insertRow(int row) {
        return canInsertRow(row);
    }

    @Override
    public boolean deleteRow(int row) {
        return canDeleteRow(row);
    }

    @Override
    public boolean canInsertRow(int row) {
        // Inserts and deletes are refused while the program runs.
        return !owner.busy;
    }

    @Override
    public boolean canDeleteRow(int row) {
        return !owner.busy;
    }

}

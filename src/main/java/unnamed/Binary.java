package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 *  The loaded program: its rows in one table per memory region, its labels, its undo history and
 *  its modified state.  The bytes live in the Memory the CPU runs; the rows are re-read when that
 *  memory changes.
 *
 *  Files: ".s" is assembly text (".pos" starts a region); ".machine" has one line per row,
 *  "0xADDR: HEXBYTES [label:] [# comment]", with a blank line between regions.  Labels that no row
 *  holds are written last: ".pos 0xADDR" then "label:", or "0xADDR: label:".
 */
public class Binary implements Observer
{
    final Memory memory;
    private final Assembler assembler = new Assembler();
    private final LabelTable symbols = new LabelTable(this);
    private final List<RowTableModel> tables = new Vector<RowTableModel>();
    private final History history = new History();
    // the modified flag, swapped by FlagToggleEdit
    boolean modified;
    final Vector<Refreshable> refreshables = new Vector<Refreshable>();
    private String path;
    // true while an undo or redo runs, so that no new edits are recorded
    private boolean undoing;
    // true while the document itself writes memory, so that its rows are not re-read
    private boolean writing;

    public Binary(Memory memory)
    {
        this.memory = memory;
        // The assembler gets the label table's addressToName map itself, so operands show the
        // current labels. Memory and label events both arrive in update.
        assembler.labels = symbols.addressToName;
        assembler.symbols = symbols::getAddress;
        memory.addObserver(this);
        symbols.addObserver(this);
    }

    // ---- open, save, close

    public void open(String path) throws InvalidFileException, OnlineStatusException
    {
        // Only .machine and .s names open; any other name fails before the file is read.
        boolean machine = path.endsWith(".machine");
        if (!machine && !path.endsWith(".s"))
            throw new InvalidFileException(path);
        String text;
        try
        {
            text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new InvalidFileException(path);
        }
        // Parsing and the checks in load run before unload, so a file that fails leaves the open
        // program, its path and its memory as they were.
        load(machine ? readMachine(text) : readAssembly(text));
        this.path = path;
        refresh();
    }

    public boolean isLoaded()
    {
        return path != null;
    }

    public String getFileName()
    {
        return path != null ? new File(path).getName() : null;
    }

    public String getFilePath()
    {
        return path;
    }

    public List<RowTableModel> getTables()
    {
        return tables;
    }

    /**
     *  Writes the program back to its file, in the format of its extension.
     */
    public void save() throws IOException
    {
        // Only .machine names get the machine format; any other name given to saveAs gets assembly
        // text.
        String text = path.endsWith(".machine") ? machineText() : assemblyText();
        Files.write(Paths.get(path), text.getBytes(StandardCharsets.UTF_8));
        history.markSaved();
        modified = false;
        refresh();
    }

    public void saveAs(String path) throws IOException
    {
        String old = this.path;
        this.path = path;
        try
        {
            save();
        }
        catch (IOException e)
        {
            // A failed save keeps the old path, so the document still names the file it was loaded
            // from.
            this.path = old;
            throw e;
        }
    }

    /**
     *  Unloads the program and clears its memory.
     */
    public void close()
    {
        unload();
        writeImage(new byte[memory.size()]);
        path = null;
        refresh();
    }

    private void unload()
    {
        tables.clear();
        symbols.clear();
        history.discardAllEdits();
        modified = false;
    }

    // ---- modified state and undo

    public boolean hasChanges()
    {
        return modified;
    }

    public void addChangeListener(Refreshable listener)
    {
        refreshables.add(listener);
    }

    private void refresh()
    {
        for (Refreshable r : refreshables)
            r.refresh();
    }

    /**
     *  Sets the modified flag.  Outside undo and redo each change records an insignificant
     *  FlagToggleEdit holding the flag before it, so that undoing back to the saved state clears
     *  the flag again; during undo and redo those edits alone restore it.
     */
    void setModified(boolean modified)
    {
        if (!undoing)
        {
            // lastEdit is the end of the list even after undos. When something can be redone,
            // addEdit drops that tail, so a new toggle is needed even if the last edit is one.
            // Otherwise two calls in a row record one toggle, which keeps the older flag.
            if (!(history.last() instanceof FlagToggleEdit) || history.canRedo())
                history.addEdit(new FlagToggleEdit(this, "Modified", false, this.modified));
            boolean changed = modified != this.modified;
            this.modified = modified;
            if (changed)
                refresh();
        }
    }

    void addEdit(UndoableEdit edit)
    {
        // Edits replayed by undo or redo are not recorded again. A recorded edit refreshes the
        // views so that the undo state shows.
        if (!undoing)
        {
            history.addEdit(edit);
            refresh();
        }
    }

    public boolean canUndo()
    {
        return history.canUndo();
    }

    public boolean canRedo()
    {
        return history.canRedo();
    }

    public String getUndoPresentationName()
    {
        return history.getUndoPresentationName();
    }

    public String getRedoPresentationName()
    {
        return history.getRedoPresentationName();
    }

    public void undo()
    {
        if (history.canUndo())
        {
            // This is set while the history replays, so the replayed changes record no edits or
            // toggles. finally clears it even if undo throws.
            undoing = true;
            try
            {
                history.undo();
            }
            finally
            {
                undoing = false;
            }
            refresh();
        }
    }

    public void redo()
    {
        if (history.canRedo())
        {
            undoing = true;
            try
            {
                history.redo();
            }
            finally
            {
                undoing = false;
            }
            refresh();
        }
    }

    /**
     *  Redo also re-applies the insignificant edits (the flag toggles) that follow the redone
     *  edit, so that the next undo finds them.
     */
    private static class History extends UndoManager
    {
        UndoableEdit last()
        {
            return lastEdit();
        }

        /**
         *  After a save every other point in the history differs from the file, so every flag
         *  toggle restores "modified".
         */
        void markSaved()
        {
            // edits holds the whole list, undone edits included.
            for (UndoableEdit edit : edits)
                if (edit instanceof FlagToggleEdit)
                    ((FlagToggleEdit)edit).flagValue = true;
        }

        @Override
        public synchronized void redo()
        {
            // The edit is taken before super.redo moves the index. The loop stops at the next
            // significant edit, which is left for the next redo.
            UndoableEdit edit = editToBeRedone();
            super.redo();
            for (int i = edits.indexOf(edit) + 1; (i < edits.size()) && !edits.get(i).isSignificant(); i++)
                redoTo(edits.get(i));
        }
    }

    // ---- labels and assembly

    public LabelTable getLabelTable()
    {
        return symbols;
    }

    public LabelTable getSymbols()
    {
        return symbols;
    }

    Assembler getAssembler()
    {
        return assembler;
    }

    /**
     *  Checks a new label name; the label itself changes later, through the line.
     */
    void checkLabel(String label)
    {
        if (!label.isEmpty())
            assembler.checkLabel(label);
    }

    /**
     *  Checks that text assembles at address, without changing anything.
     */
    void checkLine(int address, String label, String text, String comment)
    {
        // Label and comment are not checked here. This throws when the address has no row, the
        // text is the wrong kind for the table, or the row would not fit.
        assemble(tableAt(address), address, text);
    }

    /**
     *  Assembles text at address and puts it into its row; later rows move if its size changed.
     */
    void replaceLine(int address, String label, String text, String comment)
    {
        RowTableModel table = tableAt(address);
        // Assembly and the room check run first, so a failing line changes neither the rows nor
        // memory.
        Address value = assemble(table, address, text);
        // The row's bytes are written by setRow, after the later rows have moved.
        table.setRow(table.getKind() == RowKind.DATA ? new DataLine(this, address, value, label, comment) :
                     new InstructionLine(this, address, opcodeFor(value.getBytes()[0] & 0xff), value, label, comment));
    }

    void assembleInstruction(int address, String label, String text, String comment)
    {
        replaceLine(address, label, text, comment);
    }

    private Address assemble(RowTableModel table, int address, String text)
    {
        // A data table takes only text starting with '.', and a code table only text that does
        // not.
        if ((table.getKind() == RowKind.DATA) != text.trim().startsWith("."))
            throw new AssemblyException(table.getKind() == RowKind.DATA ? "Data rows hold .byte, .word or .long." :
                                        "Code rows hold instructions.");
        Address value = new InstructionDecoder(this, address).assemble(text);
        int next = nextStart(table);
        // A row that grows may not run into the next table or past the memory's end.
        if (table.getStartAddress() + table.getLength() + value.getSize() - table.findRow(address).getSize() > next)
            throw new AssemblyException(next < memory.size() ? String.format("No room: the table at 0x%x follows.", next) :
                                        "No room: memory ends.");
        return value;
    }

    /**
     *  The start of the next table after table, or the memory's size.
     */
    int nextStart(RowTableModel table)
    {
        // Only tables starting at or past this table's end count; with none, the memory size is
        // the limit.
        int end = table.getStartAddress() + table.getLength(), next = memory.size();
        for (RowTableModel t : tables)
            if (t.getStartAddress() >= end)
                next = Math.min(next, t.getStartAddress());
        return next;
    }

    private RowTableModel tableAt(int address)
    {
        for (RowTableModel table : tables)
            if (table.indexOfAddress(address) >= 0)
                return table;
        throw new AssemblyException(String.format("No row at 0x%x.", address));
    }

    Opcode findOpcode(int address)
    {
        return assembler.opcodeFor(valueAt(address, 1));
    }

    Opcode opcodeFor(int opcode)
    {
        return assembler.opcodeFor(opcode);
    }

    Opcode defaultOpcode()
    {
        return assembler.defaultOpcode();
    }

    Address defaultInstruction()
    {
        return assembler.defaultInstruction();
    }

    /**
     *  Shows a data word as the label at that address, or as nothing.
     */
    Format formatter()
    {
        return new Format()
        {
            @Override
            public StringBuffer format(Object value, StringBuffer to, FieldPosition pos)
            {
                // Numbers that no label names show as an empty cell.
                Object name = symbols.convert(((Number)value).intValue());
                return to.append(name != null ? name : "");
            }

            @Override
            public Object parseObject(String source, ParsePosition pos)
            {
                // This format is for display only; null tells Format's callers that nothing
                // parsed.
                return null;
            }
        };
    }

    // ---- memory

    public Memory getMemory()
    {
        return memory;
    }

    /**
     *  Reads size (1, 2 or 4) bytes at address as a little-endian value.
     */
    int valueAt(int address, int size)
    {
        try
        {
            return memory.peek(address, size);
        }
        catch (MemoryAccessException e)
        {
            throw new AssemblyException(String.format("Address 0x%x is out of range.", address));
        }
    }

    /**
     *  Stores bytes (in memory order); the memory tables are told, the rows are not re-read.
     */
    void writeBytes(int address, byte[] bytes)
    {
        // While writing is set, update skips the events that fireUserWrite raises, so the rows
        // making this write are not re-read from it. finally clears it even when the address is
        // out of range.
        writing = true;
        try
        {
            memory.load(address, bytes);
            memory.fireUserWrite(address, bytes.length);
        }
        catch (MemoryAccessException e)
        {
            throw new AssemblyException(String.format("Address 0x%x is out of range.", address));
        }
        finally
        {
            writing = false;
        }
    }

    private byte[] readBytes(int address, int count)
    {
        byte[] bytes = new byte[count];
        for (int k = 0; k < count; k++)
            bytes[k] = (byte)valueAt(address + k, 1);
        return bytes;
    }

    /**
     *  Opens count zero bytes at at, moving the bytes up to lastAddr (the new last byte) up.
     */
    void expandRange(int at, int count, int lastAddr)
    {
        // All moved bytes are read before any write, because the two ranges overlap. For example,
        // at 0x10, count 4 and lastAddr 0x1f move 0x10..0x1b to 0x14..0x1f and zero 0x10..0x13.
        byte[] moved = readBytes(at, lastAddr - count - at + 1);
        writeBytes(at + count, moved);
        writeBytes(at, new byte[count]);
    }

    /**
     *  Closes count bytes at at, moving the bytes after them, up to lastAddr (the old last byte),
     *  down.
     */
    void contractRange(int at, int count, int lastAddr)
    {
        // For example, at 0x10, count 4 and lastAddr 0x1f move 0x14..0x1f to 0x10..0x1b and zero
        // 0x1c..0x1f.
        byte[] moved = readBytes(at + count, lastAddr - count - at + 1);
        writeBytes(at, moved);
        writeBytes(lastAddr - count + 1, new byte[count]);
    }

    private void writeImage(byte[] image)
    {
        writing = true;
        try
        {
            memory.restore(image);
        }
        finally
        {
            writing = false;
        }
    }

    /**
     *  Turns the bytes shown in a row of cells, first cell most significant, into the machine's
     *  little-endian value.
     */
    public int decodeValue(int raw, int bytes)
    {
        // This reverses the low bytes: raw 0x12345678 with 4 bytes gives 0x78563412, and raw
        // 0x1234 with 2 gives 0x3412.
        int value = 0;
        for (int k = 0; k < bytes; k++)
            value = (value << 8) | ((raw >>> (8 * k)) & 0xff);
        return value;
    }

    /**
     *  Memory events re-read the rows they touch; label events re-show or re-assemble the rows.
     */
    public void update(Observable source, Object arg)
    {
        // Both observed sources send TableEvents. For the label table, the first cell's column
        // holds a LabelChangeKind ordinal.
        TableEvent event = (TableEvent)arg;
        if (source == memory)
        {
            if (!writing)
                for (RowTableModel table : new Vector<RowTableModel>(tables))
                    table.translateEvent(event);
        }
        else if (event.getCells().get(0).column == LabelChangeKind.ADDRESS_CHANGE.ordinal())
        {
            for (RowTableModel table : new Vector<RowTableModel>(tables))
                table.markLabelsChanged();
        }
        else
        {
            for (RowTableModel table : new Vector<RowTableModel>(tables))
                table.markValuesChanged();
        }
    }

    // ---- file formats

    /**
     *  One row to load: its bytes, label and comment, whether it is data, and whether it starts a
     *  new region.
     */
    private static class Entry
    {
        int line, address;
        byte[] bytes;
        String label, comment;
        boolean data, region;

        Entry(int line, int address, byte[] bytes, String label, String comment, boolean data, boolean region)
        {
            this.line = line;
            this.address = address;
            this.bytes = bytes;
            this.label = label;
            this.comment = comment;
            this.data = data;
            this.region = region;
        }
    }

    /**
     *  A label-only line names the next row at its address, or else stands alone (an entry with no
     *  bytes, e.g. a stack label at the end of a region); comment-only lines join the next row's
     *  comment.
     */
    private List<Entry> readAssembly(String text) throws OnlineStatusException
    {
        List<Assembler.Statement> statements;
        try
        {
            statements = assembler.assemble(text);
        }
        catch (AssemblyException e)
        {
            throw new OnlineStatusException(this, e.getMessage(), e.getLine());
        }
        List<Entry> entries = new Vector<Entry>();
        String label = "", comment = "";
        int labelAddress = -1, labelLine = 0;
        // The first row always starts a region; after that, only a .pos line before a row sets it
        // again.
        boolean region = true;
        for (Assembler.Statement s : statements)
        {
            region |= s.newRegion;
            if (s.value == null)
            {
                if (!s.label.isEmpty())
                {
                    label = s.label;
                    labelAddress = s.address;
                    labelLine = s.line;
                }
                comment = join(comment, s.comment);
                continue;
            }
            // A pending label whose address differs from this row's, such as one before a .pos,
            // becomes a row-less entry of its own.
            if (!label.isEmpty() && (labelAddress != s.address))
                entries.add(new Entry(labelLine, labelAddress, new byte[0], label, "", false, false));
            String rowLabel = !s.label.isEmpty() ? s.label : (labelAddress == s.address ? label : "");
            entries.add(new Entry(s.line, s.address, s.value.getBytes(), rowLabel, join(comment, s.comment), s.data, region));
            label = comment = "";
            labelAddress = -1;
            region = false;
        }
        // A label after the last row, such as a stack label, is kept as a row-less entry.
        if (!label.isEmpty())
            entries.add(new Entry(labelLine, labelAddress, new byte[0], label, "", false, false));
        return entries;
    }

    private static String join(String a, String b)
    {
        // Joins with one space and skips empty parts: ("a", "") gives "a", and ("a", "b") gives "a
        // b".
        return a.isEmpty() ? b : (b.isEmpty() ? a : a + " " + b);
    }

    /**
     *  A row is code when its bytes are exactly one instruction, else data (1, 2 or 4 bytes).
     */
    private List<Entry> readMachine(String text) throws OnlineStatusException
    {
        List<Entry> entries = new Vector<Entry>();
        String[] lines = text.split("\r?\n");
        boolean region = true;
        for (int n = 1; n <= lines.length; n++)
        {
            String line = lines[n - 1], comment = "";
            // Everything after the first '#' is the comment, so neither the bytes nor a label can
            // hold '#'.
            int hash = line.indexOf('#');
            if (hash >= 0)
            {
                comment = line.substring(hash + 1).trim();
                line = line.substring(0, hash);
            }
            line = line.trim();
            if (line.isEmpty())
            {
                // Only a truly blank line starts a new region; a comment-only line does not.
                region |= comment.isEmpty();
                continue;
            }
            String[] parts = line.split("\\s+");
            try
            {
                // "0xADDR: label:" is a label with no row
                if ((parts.length == 2) && parts[0].endsWith(":") && parts[1].endsWith(":"))
                {
                    entries.add(new Entry(n, Integer.decode(parts[0].substring(0, parts[0].length() - 1)), new byte[0],
                                          parts[1].substring(0, parts[1].length() - 1), comment, false, false));
                    continue;
                }
                // A row is "ADDR: HEX" or "ADDR: HEX label:", with an even count of hex digits.
                // Every bad shape becomes a NumberFormatException so that one catch reports it
                // with its line.
                if ((parts.length > 3) || !parts[0].endsWith(":") || (parts.length == 1) ||
                    ((parts.length == 3) && !parts[2].endsWith(":")) || (parts[1].length() % 2 != 0))
                    throw new NumberFormatException();
                // Integer.decode reads 0x as hex, plain digits as decimal and a leading 0 as
                // octal.
                int address = Integer.decode(parts[0].substring(0, parts[0].length() - 1));
                byte[] bytes = new byte[parts[1].length() / 2];
                for (int k = 0; k < bytes.length; k++)
                    bytes[k] = (byte)Integer.parseInt(parts[1].substring(2 * k, 2 * k + 2), 16);
                Opcode opcode = assembler.opcodeFor(bytes[0] & 0xff);
                // A row is code only when its first byte is an opcode and the row has exactly that
                // opcode's size; any other row is data.
                boolean data = (opcode == null) || (opcode.getSize() != bytes.length);
                if (data && (bytes.length != 1) && (bytes.length != 2) && (bytes.length != 4))
                    throw new NumberFormatException();
                String label = parts.length == 3 ? parts[2].substring(0, parts[2].length() - 1) : "";
                entries.add(new Entry(n, address, bytes, label, comment, data, region));
                region = false;
            }
            catch (NumberFormatException e)
            {
                throw new OnlineStatusException(this, "Invalid machine code", n);
            }
        }
        return entries;
    }

    /**
     *  Puts the bytes into memory, then builds one table per region.  A region is split where
     *  code rows and data rows meet, so that each table holds one kind.
     */
    private void load(List<Entry> entries) throws OnlineStatusException
    {
        byte[] image = new byte[memory.size()];
        boolean[] used = new boolean[image.length];
        for (Entry e : entries)
        {
            // Every entry is checked before unload, so a bad file leaves the current program
            // untouched.
            if ((e.address < 0) || (e.address + e.bytes.length > image.length))
                throw new OnlineStatusException(this, "Address out of range", e.line);
            // a row written over an earlier one (a .pos inside code) would be decoded from mixed bytes
            for (int k = e.address; k < e.address + e.bytes.length; k++)
                if (used[k])
                    throw new OnlineStatusException(this, String.format("Address 0x%x is used twice", k), e.line);
                else
                    used[k] = true;
            System.arraycopy(e.bytes, 0, image, e.address, e.bytes.length);
        }
        unload();
        // The image goes into memory before the rows are built, because the rows are given only
        // addresses, no bytes.
        writeImage(image);
        // labels with no row first, so that the rows show them from the start
        for (Entry e : entries)
            if (e.bytes.length == 0)
                symbols.addEntry(e.address, e.label);
        RowTableModel table = null;
        int end = 0;
        for (Entry e : entries)
        {
            if (e.bytes.length == 0)
                continue;
            // A new table starts at a region start, at a gap after the previous row, or where code
            // and data meet. Row-less labels never split a table.
            if ((table == null) || e.region || (e.address != end) || (e.data != (table.getKind() == RowKind.DATA)))
            {
                table = e.data ? new DataTableModel(this) : new AssemblyTableModel(this);
                tables.add(table);
            }
            table.setRow(e.data ? DataLine.createWithSize(this, e.address, e.address, e.bytes.length, e.label, e.comment) :
                         InstructionLine.ofAddress(this, e.address, e.label, e.comment));
            end = e.address + e.bytes.length;
        }
        // Tables are sorted by start, so a save writes the regions in address order.
        tables.sort(Comparator.comparingInt(RowTableModel::getStartAddress));
    }

    private String assemblyText()
    {
        StringBuilder text = new StringBuilder();
        for (RowTableModel table : tables)
        {
            // Every table opens with its own .pos, preceded by a blank line for all but the first,
            // so each one reloads as a region.
            text.append(String.format("%s.pos 0x%x\n", text.length() > 0 ? "\n" : "", table.getStartAddress()));
            for (ProgramLine row : table.getRows())
                text.append(row.getLabel().isEmpty() ? "" : row.getLabel() + ":").append('\t').append(row.getDisplayText())
                    .append(row.getComment().isEmpty() ? "" : "\t# " + row.getComment()).append('\n');
        }
        for (Map.Entry<Integer, String> label : looseLabels().entrySet())
            text.append(String.format("\n.pos 0x%x\n%s:\n", label.getKey(), label.getValue()));
        return text.toString();
    }

    private String machineText()
    {
        StringBuilder text = new StringBuilder();
        for (RowTableModel table : tables)
        {
            // A blank line separates tables, so each one reloads as its own region.
            if (text.length() > 0)
                text.append('\n');
            for (ProgramLine row : table.getRows())
            {
                text.append(String.format("0x%04x: ", row.getAddress()));
                // The bytes come from memory, not from the row.
                for (byte b : readBytes(row.getAddress(), row.getSize()))
                    text.append(String.format("%02x", b & 0xff));
                text.append(row.getLabel().isEmpty() ? "" : " " + row.getLabel() + ":")
                    .append(row.getComment().isEmpty() ? "" : " # " + row.getComment()).append('\n');
            }
        }
        for (Map.Entry<Integer, String> label : looseLabels().entrySet())
            text.append(String.format("\n0x%04x: %s:\n", label.getKey(), label.getValue()));
        return text.toString();
    }

    /**
     *  The labels no row holds, by address.
     */
    private Map<Integer, String> looseLabels()
    {
        // This is a sorted copy: removing entries leaves the label table untouched, and the loose
        // labels come out in address order.
        Map<Integer, String> loose = new TreeMap<Integer, String>(symbols.addressToName);
        for (RowTableModel table : tables)
            for (ProgramLine row : table.getRows())
                loose.remove(row.getAddress(), row.getLabel());
        return loose;
    }
}

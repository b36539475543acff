/*
 * Opens programs through Binary into a fresh 0x1000-byte memory and checks the code and data
 * tables it builds, the bytes it writes to memory and its label table. It then checks that edits,
 * row insertions and deletions, undo/redo and save/reopen keep all three in step. Files go into a
 * JUnit temporary folder, and the extension picks the format: .s for assembly, .machine for hex
 * lines that start with an address, while .txt is refused. Edits go through cells from the code
 * table's columns 2 (label), 3 (assembly) and 4 (comment).
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BinaryTest
{
    /**
     * Code at 0x10: irmovl (6 bytes), irmovl at 0x16, loop: addl at 0x1c, jmp at 0x1e, halt at
     * 0x23. Two longs sit at 0x40, and Stack names 0x100 without a row of its own.
     */
    static final String PROGRAM =
        "# demo\n" +
        ".pos 0x10\n" +
        "main:\tirmovl Stack, %esp\t# stack\n" +
        "\tirmovl $array, %eax\n" +
        "loop:\taddl %eax, %eax\n" +
        "\tjmp loop\n" +
        "\thalt\n" +
        ".pos 0x40\n" +
        "array:\t.long 0x5\n" +
        "\t.long 0x7\t# second\n" +
        ".pos 0x100\n" +
        "Stack:\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new instance for each test, so every test starts with empty memory and an
     * unloaded document.
     */
    Memory memory = new ByteMemory(0x1000);
    Binary doc = new Binary(memory);

    /**
     * Writes text to a new file in the folder and opens it into the shared document, replacing any
     * program already loaded. newFile refuses an existing name, so each call within one test needs
     * a new name.
     */
    Binary open(String name, String text) throws Exception
    {
        File f = folder.newFile(name);
        Files.write(f.toPath(), text.getBytes());
        doc.open(f.getPath());
        return doc;
    }

    AssemblyTableModel code()
    {
        return (AssemblyTableModel)doc.getTables().get(0);
    }

    /**
     * Changes the Asm cell's text, then stores the cell back through setValueAt, the same two
     * steps a table edit takes.
     */
    void setAsm(int row, String text)
    {
        ValueCell cell = (ValueCell)code().getValueAt(row, 3);
        cell.setValue(text);
        code().setValueAt(cell, row, 3);
    }

    String asm(int row)
    {
        return code().getValueAt(row, 3).toString();
    }

    @Test
    public void opensAssemblyWithCodeAndDataRegions() throws Exception
    {
        open("p.s", PROGRAM);
        assertTrue(doc.isLoaded());
        assertEquals("p.s", doc.getFileName());
        assertEquals(2, doc.getTables().size());
        assertEquals(RowKind.INSTRUCTIONS, code().getKind());
        assertEquals(0x10, code().getStartAddress());
        // Five code rows: two irmovl, addl, jmp and halt; the Stack line after .pos 0x100 adds
        // none.
        assertEquals(5, code().getRowCount());
        assertEquals("main", code().getValueAt(0, 2).toString());
        // The header comment and main's own comment are joined into the first row's comment.
        assertEquals("demo stack", code().getValueAt(0, 4));
        assertEquals("jmp loop", asm(3));
        assertEquals(0x1c, (int)doc.getLabelTable().getAddress("loop"));
        assertEquals(0x30, memory.peek(0x10, 1));
        // The second irmovl sits at 0x16, so its immediate at 0x18 holds array's address, 0x40.
        assertEquals(0x40, memory.peek(0x18, 4));   // $array
        RowTableModel data = doc.getTables().get(1);
        assertTrue(data instanceof DataTableModel);
        assertEquals(0x40, data.getStartAddress());
        assertEquals(".long 0x7", data.getValueAt(1, 3).toString());
        assertEquals("second", data.getValueAt(1, 4));
        assertEquals(7, memory.peek(0x44, 4));
        assertFalse(doc.hasChanges());
    }

    @Test
    public void opensMachineCode() throws Exception
    {
        // Each line gives an address, hex bytes, and an optional label and comment; the bytes at
        // 0x40 come out as a separate DATA table.
        open("p.machine", "0x0020: 30f400010000 main: # stack\n0x0026: 00\n\n0x0040: 05000000 array:\n");
        assertEquals(2, doc.getTables().size());
        // Decoded bytes come back as assembly text with the immediate in hex.
        assertEquals("irmovl $0x100, %esp", asm(0));
        assertEquals("stack", code().getValueAt(0, 4));
        assertEquals(RowKind.DATA, doc.getTables().get(1).getKind());
        assertEquals(".long 0x5", doc.getTables().get(1).getValueAt(0, 3).toString());
        assertEquals(5, memory.peek(0x40, 4));
    }

    @Test
    public void rejectsWrongTypeAndSyntaxErrors() throws Exception
    {
        try
        {
            // The .txt name is refused even though the text is valid assembly.
            open("p.txt", PROGRAM);
            fail();
        }
        catch (InvalidFileException e)
        {
        }
        try
        {
            open("bad.s", "\tnop\n\tmovx %eax\n");
            fail();
        }
        catch (OnlineStatusException e)
        {
            assertTrue(e.toString(), e.toString().endsWith("on line 2."));
        }
        try
        {
            open("overlap.s", "\tirmovl $4, %esi\n\tjne 0\n\t.pos 0xa\n\t.long 0xd\n");   // jne ends at 0xa
            fail();
        }
        catch (OnlineStatusException e)
        {
            assertTrue(e.toString(), e.toString().endsWith("on line 4."));
        }
    }

    @Test
    public void editingAnInstructionMovesLaterRowsAndUndoRestores() throws Exception
    {
        open("p.s", PROGRAM);
        // nop takes 1 byte instead of 6, so later rows move down by 5: loop goes from 0x1c to
        // 0x17, and the jmp, now at 0x19, has its target word at 0x1a rewritten to 0x17.
        setAsm(0, "nop");
        assertTrue(doc.hasChanges());
        assertEquals(0x10, memory.peek(0x10, 1));
        assertEquals(0x30, memory.peek(0x11, 1));
        assertEquals(0x17, code().getRow(2).getAddress());
        assertEquals(0x17, (int)doc.getLabelTable().getAddress("loop"));
        assertEquals("jmp loop", asm(3));
        assertEquals(0x17, memory.peek(0x1a, 4));     // the jump follows its label
        // Undo restores the text and every moved address and clears hasChanges; redo applies the
        // edit again.
        doc.undo();
        assertFalse(doc.hasChanges());
        assertEquals("irmovl $Stack, %esp", asm(0));
        assertEquals(0x1c, code().getRow(2).getAddress());
        assertEquals(0x1c, memory.peek(0x1f, 4));
        doc.redo();
        assertTrue(doc.hasChanges());
        assertEquals("nop", asm(0));
        assertEquals(0x17, memory.peek(0x1a, 4));
        doc.undo();
        assertFalse(doc.hasChanges());
    }

    @Test
    public void codeMayNotGrowIntoTheDataThatFollows() throws Exception
    {
        // irmovl, irmovl, xorl and ret fill 0x0..0xe, and .align 4 puts array at 0x10, leaving one
        // free byte at 0xf; a 6-byte irmovl in place of the 2-byte xorl would reach past 0x10.
        open("p.s", "\t.pos 0\nmain:\tirmovl Stack, %esp\n\tirmovl array, %edi\n\txorl %eax, %eax\n\tret\n" +
             "\t.align 4\narray:\t.long 0x000d\n\t.long 0x00c0\n\t.pos 0x100\nStack:\n");
        try
        {
            ((ValueCell)code().getValueAt(2, 3)).setValue("irmovl 0, %eax");
            fail();
        }
        catch (AssemblyException e)
        {
            assertEquals("No room: the table at 0x10 follows.", e.getMessage());
        }
        // A nop fits the free byte at 0xf; a second would not fit and is refused, leaving the data
        // at 0x10 intact.
        assertTrue(code().insertRow(4));    // the one free byte before array
        assertFalse(code().insertRow(4));
        assertEquals(0xd, memory.peek(0x10, 4));
        assertEquals(".long 0xd", doc.getTables().get(1).getValueAt(0, 3).toString());
    }

    @Test(expected = AssemblyException.class)
    public void duplicateLabelIsRefused() throws Exception
    {
        open("p.s", PROGRAM);
        ((LabelCell)code().getValueAt(0, 2)).setValue("loop");
    }

    @Test
    public void insertAndDeleteRow() throws Exception
    {
        open("p.s", PROGRAM);
        // The nop goes in before addl at 0x1c, so loop moves to 0x1d and the jmp's target word,
        // now at 0x20, follows it.
        assertTrue(code().insertRow(2));
        assertEquals(6, code().getRowCount());
        assertEquals("nop", asm(2));
        assertEquals(0x10, memory.peek(0x1c, 1));
        assertEquals(0x1d, (int)doc.getLabelTable().getAddress("loop"));
        assertEquals(0x1d, memory.peek(0x20, 4));
        // Deleting the first irmovl keeps the table's start at 0x10; the rows after it move up 6
        // bytes, which puts the nop at 0x16.
        assertTrue(code().deleteRow(0));
        assertEquals(0x10, code().getStartAddress());
        assertEquals(0x10, memory.peek(0x16, 1));
        // Two undos take back the delete and then the insert, returning to the state as opened.
        doc.undo();
        doc.undo();
        assertEquals(5, code().getRowCount());
        assertEquals(0x30, memory.peek(0x10, 1));
        assertEquals(0x1c, memory.peek(0x1f, 4));
        assertFalse(doc.hasChanges());
        // a labelled row deleted before a labelled one: the next label takes the freed address
        open("q.s", ".pos 0\na:\tnop\nb:\tnop\n\tjmp b\n");
        // Deleting a moves b to address 0, b becomes label 0, and a is gone.
        assertTrue(code().deleteRow(0));
        assertEquals("jmp b", asm(1));
        assertEquals("b", doc.getLabelTable().getName(0));
        assertNull(doc.getLabelTable().getAddress("a"));
    }

    @Test
    public void saveThenReopenGivesTheSameProgram() throws Exception
    {
        for (String name : new String[] { "p.s", "p.machine" })
        {
            // The source names differ (src3.s, src9.s) because newFile refuses reuse.
            open("src" + name.length() + ".s", PROGRAM);
            // Row 4 is halt at 0x23; giving it the label end checks that a new label survives the
            // round trip.
            LabelCell cell = (LabelCell)code().getValueAt(4, 2);
            cell.setValue("end");
            code().setValueAt(cell, 4, 2);
            String path = new File(folder.getRoot(), name).getPath();
            // saveAs clears hasChanges; undo makes the document differ from the saved file again,
            // and redo brings it back to the saved state.
            doc.saveAs(path);
            assertFalse(doc.hasChanges());
            doc.undo();
            assertTrue(doc.hasChanges());
            doc.redo();
            assertFalse(doc.hasChanges());
            // close empties the tables before the saved file is reopened from its path.
            doc.close();
            assertFalse(doc.isLoaded());
            assertTrue(doc.getTables().isEmpty());
            doc.open(path);
            assertEquals(2, doc.getTables().size());
            assertEquals(0x23, (int)doc.getLabelTable().getAddress("end"));
            assertEquals("jmp loop", asm(3));
            assertEquals("irmovl $Stack, %esp", asm(0));   // a label with no row after it is kept
            assertEquals("demo stack", code().getValueAt(0, 4));
            assertEquals(0x40, doc.getTables().get(1).getStartAddress());
            assertEquals(7, memory.peek(0x44, 4));
        }
    }
}

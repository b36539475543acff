/*
 * Assembles one source that covers every instruction form, loads the resulting bytes into memory
 * and runs them on ExecuteStage until it halts, then checks the results the program stored. It
 * also opens the same source through Binary to check the disassembled rows, and checks the exact
 * error text for five bad lines. The source is built so that checks pass only when execution is
 * right: a wrong conditional move or jump ends at bad, whose halt leaves the PC away from done,
 * and func counts its calls in data+8.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AssemblerTest
{
	// every instruction form; labels used before and after their definition; data directives
	static final String SOURCE = String.join("\n",
		"# every form",
		"main:   irmovl stack, %esp",
		"        rrmovl %esp, %ebp",
		"        irmovl $data, %ebx",
		"        mrmovl (%ebx), %eax       # 5",
		"        mrmovl 4(%ebx), %ecx      # 3",
		"        addl %ecx, %eax",
		"        subl %ecx, %eax",
		"        andl %eax, %ecx",
		"        xorl %ecx, %eax",
		"        iaddl $10, %eax",
		"        isubl $-2, %eax",
		"        iandl $0x1c, %eax",
		"        ixorl $3, %eax",
		"        rmmovl %eax, 12(%ebx)     # 19",
		"        pushl %eax",
		"        popl %edx",
		"        irmovl $1, %esi",
		"        irmovl $2, %edi",
		"        cmovle %esi, %edi",
		"        cmovl %esi, %edi",
		"        cmove %esi, %edi",
		"        cmovne %edi, %ecx",
		"        cmovge %ecx, %edx",
		"        cmovg %edx, %eax          # 2 if all six did right",
		"        irmovl $table, %ecx",
		"        rmmovl %eax, -12(%ecx)",
		"        jle bad",
		"        jl bad",
		"        je bad",
		"        jne j1",
		"        jmp bad",
		"j1:     jge j2",
		"        jmp bad",
		"j2:     jg j3",
		"        jmp bad",
		"j3:     irmovl $3, %ecx",
		"loop:   isubl $1, %ecx",
		"        jne loop",
		"        call func",
		"        irmovl $func, %eax",
		"        call *%eax",
		"        irmovl $table, %eax",
		"        call *(%eax)",
		"        irmovl $0, %edx",
		"        jmp i1(%edx)",
		"        jmp bad",
		"i1:     jmp *4(%eax)",
		"        jmp bad",
		"i2:     nop",
		"done:   halt",
		"bad:    halt",
		"func:   pushl %ebp",
		"        rrmovl %esp, %ebp",
		"        pushl %ebx",
		"        mrmovl 8(%ebx), %esi",
		"        iaddl $1, %esi",
		"        rmmovl %esi, 8(%ebx)",
		"        leave",
		"        ret",
		"        .align 4",
		"data:   .long 5",
		"        .long 3",
		"        .long 0                   # calls",
		"        .long 0",
		"table:  .long func",
		"        .long i2",
		"        .word 0x1234",
		"        .byte 0x56",
		"        .pos 0x200",
		"stack:");

	@Test
	public void assembledProgramRunsOnTheCpu() throws Exception
	{
		// One Statement per source line; value is null for lines that emit no bytes.
		List<Assembler.Statement> lines = new Assembler().assemble(SOURCE);
		Map<String, Integer> at = new HashMap<String, Integer>();
		// 0x200 bytes holds everything below stack at 0x200; the stack grows down from there, so
		// the first push lands at 0x1fc.
		Memory m = new ByteMemory(0x200);
		for (Assembler.Statement s : lines)
		{
			// An empty label means none; the map lets the checks find data and done.
			if (!s.label.isEmpty())
				at.put(s.label, s.address);
			if (s.value != null)
				m.load(s.address, s.value.getBytes());
		}
		// irmovl encodes as opcode 0x30, register byte 0xf4 (no source, %esp) and the
		// little-endian address of stack, 0x200.
		assertArrayEquals(new byte[] {0x30, (byte)0xf4, 0, 2, 0, 0}, lines.get(1).value.getBytes());
		assertEquals("jne loop", lines.get(38).text);
		assertEquals(0x1234, lines.get(67).value.getValue());

		Stage cpu = new ExecuteStage("cpu", m);
		cpu.setPc(0);
		Exception stop = null;
		// Runs at most 500 steps and stops at the first exception, which must be Halt rather than
		// a trap or fault.
		for (int k = 0; k < 500 && stop == null; k++)
			try
			{
				cpu.step();
			}
			catch (Exception e)
			{
				stop = e;
			}
		assertTrue(String.valueOf(stop), stop instanceof Halt);
		int data = at.get("data");
		// bad also halts, so only the PC tells a wrong branch from a correct run.
		assertEquals((int)at.get("done"), cpu.getPc());
		// %eax goes 5, 8, 5, 4 (xor with 5&3), 14, 16, 16 (&0x1c), 19; the conditional moves then
		// leave 2, which is stored through table-12, which is data+4.
		assertEquals(2, m.peek(data + 4, 4));
		// Three calls reach func: direct, through %eax and through the table.
		assertEquals(3, m.peek(data + 8, 4));
		assertEquals(19, m.peek(data + 12, 4));
		// Registers 4 and 5 are %esp and %ebp; balanced calls and leave bring both back to 0x200.
		assertEquals(0x200, cpu.getRegisters().get(4));
		assertEquals(0x200, cpu.getRegisters().get(5));
	}

	@Test
	public void disassemblyShowsMachineCodeAndLabels() throws Exception
	{
		File f = File.createTempFile("prog", ".s");
		f.deleteOnExit();
		// Binary.open reads from a path, so the source goes through a temporary file deleted on
		// exit.
		Files.write(f.toPath(), SOURCE.getBytes());
		Binary b = new Binary(new ByteMemory(0x400));
		b.open(f.getPath());
		RowTableModel code = b.getTables().get(0);
		Map<String, String> rows = new HashMap<String, String>();
		for (int r = 0; r < code.getRowCount(); r++)
			rows.put(code.getValueAt(r, 3).toString(), code.getValueAt(r, 1) + " " + code.getValueAt(r, 2));
		assertEquals("30f3f4000000 ", rows.get("irmovl $data, %ebx"));
		assertEquals("c1f101000000 loop", rows.get("isubl $0x1, %ecx"));
		assertEquals("749b000000 ", rows.get("jne loop"));
		// -12 is stored as the 32-bit two's complement f4ffffff in little-endian order.
		assertEquals("4001f4ffffff ", rows.get("rmmovl %eax, -0xc(%ecx)"));
		assertEquals("e1f004000000 i1", rows.get("jmp *0x4(%eax)"));
	}

	@Test
	public void errorsNameTheLine()
	{
		String[][] cases = {
			{"movx %eax, %ebx", "Unknown mnemonic 'movx' on line 2."},
			{"addl %eax, %exx", "Bad register '%exx' on line 2."},
			{"jmp nowhere", "Undefined label 'nowhere' on line 2."},
			{"irmovl %eax, %ebx", "Malformed operand for 'irmovl' (expected irmovl $V, rB) on line 2."},
			{"rmmovl %eax, 4(%ebx", "Malformed operand '<EOF>' on line 2."},
		};
		for (String[] c : cases)
			try
			{
				new Assembler().assemble("nop\n" + c[0]);
				fail(c[0]);
			}
			catch (AssemblyException e)
			{
				// Compares toString, so the exact wording with its line number is what the test
				// holds to.
				assertEquals(c[1], e.toString());
			}
	}
}

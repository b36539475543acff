package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 *  Runs the same instruction bytes on both CPUs.
 */
public class CpuTest
{
	static final int[] PROGRAM = {
		0x30, 0xf4, 0x00, 0x01, 0x00, 0x00,	// 00 irmovl $0x100,%esp
		0x30, 0xf5, 0x55, 0x00, 0x00, 0x00,	// 06 irmovl $0x55,%ebp
		0x30, 0xf1, 0x03, 0x00, 0x00, 0x00,	// 0c irmovl $3,%ecx
		0x30, 0xf2, 0x01, 0x00, 0x00, 0x00,	// 12 irmovl $1,%edx
		0x60, 0x10,				// 18 loop: addl %ecx,%eax
		0x61, 0x21,				// 1a subl %edx,%ecx
		0x74, 0x18, 0x00, 0x00, 0x00,		// 1c jne loop
		0x80, 0x40, 0x00, 0x00, 0x00,		// 21 call f
		0x40, 0x06, 0x80, 0x00, 0x00, 0x00,	// 26 rmmovl %eax,0x80(%esi)
		0x50, 0x76, 0x80, 0x00, 0x00, 0x00,	// 2c mrmovl 0x80(%esi),%edi
		0x61, 0x70,				// 32 subl %edi,%eax
		0xa0, 0x4f,				// 34 pushl %esp
		0xb0, 0x4f,				// 36 popl %esp
		0x00,					// 38 halt
		0, 0, 0, 0, 0, 0, 0,			// 39..3f
		0xa0, 0x5f,				// 40 f: pushl %ebp
		0x20, 0x45,				// 42 rrmovl %esp,%ebp
		0x30, 0xf3, 0x07, 0x00, 0x00, 0x00,	// 44 irmovl $7,%ebx
		0xa0, 0x3f,				// 4a pushl %ebx
		0xb0, 0x6f,				// 4c popl %esi
		0xa0, 0x3f,				// 4e pushl %ebx
		0xd0,					// 50 leave
		0x90,					// 51 ret
	};

	static Memory memory(int... bytes) throws Exception
	{
		Memory m = new ByteMemory(0x100);
		byte[] b = new byte[bytes.length];
		for (int k = 0; k < b.length; k++)
			b[k] = (byte)bytes[k];
		m.load(0, b);
		return m;
	}

	static Stage[] cpus(Memory m)
	{
		final RegisterFile r = new RegisterFile();
		Stage ih = new InstructionHandler("IH", new Context() {
			public Memory getMemory() { return m; }
			public RegisterFile getRegisters() { return r; }
		});
		return new Stage[] {new ExecuteStage("E", m), ih};
	}

	/** Steps from address 0 until an exception leaves step(); returns it. */
	static Exception run(Stage cpu)
	{
		cpu.setPc(0);
		for (int k = 0; k < 1000; k++)
			try
			{
				cpu.step();
			}
			catch (Exception e)
			{
				return e;
			}
		fail("no stop");
		return null;
	}

	@Test
	public void programRunsToHaltOnBothCpus() throws Exception
	{
		for (int c = 0; c < 2; c++)
		{
			Memory m = memory(PROGRAM);
			Stage cpu = cpus(m)[c];
			List<TableEvent> writes = new ArrayList<TableEvent>();
			m.addObserver((o, e) -> {
				if (((TableEvent)e).getType() == TableEventType.WRITE)
					writes.add((TableEvent)e);
			});
			Exception e = run(cpu);
			String n = cpu.getName();
			assertTrue(n + " " + e, e instanceof Halt);
			assertEquals(n, 0x38, cpu.getPc());
			assertEquals(n, 0x100, cpu.getFlags());
			int[] expected = {0, 0, 1, 7, 0x100, 0x55, 7, 6};
			for (int r = 0; r < 8; r++)
				assertEquals(n + " " + RegisterFile.NAMES[r], expected[r], cpu.getRegisters().get(r));
			assertEquals(n, 6, m.readWord(0x87));
			assertEquals(n, 0x100, m.readWord(0xfc));
			assertEquals(n, 0x55, m.readWord(0xf8));
			assertEquals(n, 27, cpu.getInstructionCount());
			assertTrue(n, writes.stream().anyMatch(w -> w.getCells().contains(new CellKey(0x8a, 1))));
		}
	}

	@Test
	public void invalidInstructionTraps() throws Exception
	{
		for (Stage cpu : cpus(memory(0x10, 0x65, 0x01)))
		{
			Exception e = run(cpu);
			assertTrue(cpu.getName() + " " + e, e instanceof Trap);
			assertEquals(1, cpu.getPc());
		}
	}

	@Test
	public void addressOutsideMemoryFaults() throws Exception
	{
		// mrmovl 0x1000(%eax),%ecx
		for (Stage cpu : cpus(memory(0x50, 0x10, 0x00, 0x10, 0x00, 0x00)))
		{
			Exception e = run(cpu);
			assertTrue(cpu.getName() + " " + e, e instanceof Stall);
			assertEquals(0, cpu.getPc());
		}
	}
}

package unnamed;

import lombok.SneakyThrows;

/**
 *  One CPU. The P register (fetchStage: PC, cCnt, iCnt, cc) holds the machine state between
 *  instructions; step() runs one instruction and then clocks it. A subclass either overrides
 *  execute() with a whole interpreter (ExecuteStage) or fills the five phase hooks, which the
 *  default execute() runs in order, copying each latch right after its phase
 *  (InstructionHandler).
 */
public abstract class Stage extends Component implements Context
{
	protected final Memory memory;
	protected final RegisterFile registers;
	final boolean sequential;

	protected final FetchStage fetchStage;
	protected final FetchOutputs instructionInputs, statusInputs;
	protected final FetchInputs pcOutputs, statusOutputs;

	protected final Latch pc = new Latch(), decoded = new Latch(), fetched = new Latch(),
		loaded = new Latch(), aluIn = new Latch(), aluOut = new Latch(), flagsIn = new Latch(),
		flagsOut = new Latch(), memIn = new Latch(), memOut = new Latch(), writeIn = new Latch(),
		writeOut = new Latch();

	public Stage(String name, Context parent)
	{
		// Shares the parent's memory and register file and is never sequential.
		this(name, parent.getMemory(), parent.getRegisters(), false);
	}

	public Stage(String name, Memory memory, boolean sequential)
	{
		// This CPU gets a register file of its own.
		this(name, memory, new RegisterFile(), sequential);
	}

	private Stage(String name, Memory memory, RegisterFile registers, boolean sequential)
	{
		super(name);
		this.memory = memory;
		this.registers = registers;
		this.sequential = sequential;
		fetchStage = new FetchStage(this);
		// The two output names point to one object, as do the two input names, so PC and cc come
		// from the same fetchStage ports.
		instructionInputs = statusInputs = fetchStage.buildOutputs();
		pcOutputs = statusOutputs = fetchStage.buildInputs();
	}


	/**
	 *  Runs one instruction. Halt, Trap and Stall pass out undeclared; then the PC and flags keep
	 *  their values, so the PC stays on the halt or faulting instruction.
	 */
	@SneakyThrows
	public void step()
	{
		try
		{
			execute();
		}
		catch (Throwable t)
		{
			// A fault drops the uncommitted PC and flags, so the next step retries the same
			// instruction with the same flags.
			fetchStage.PC.discard();
			fetchStage.cc.discard();
			throw t;
		}
		// Only a normal return from execute() makes the next PC and flags visible.
		fetchStage.PC.commit();
		fetchStage.cc.commit();
		// Both counters are forced rather than committed, and each rises by one per completed
		// instruction; a step that throws counts nothing.
		fetchStage.iCnt.force(fetchStage.iCnt.get() + 1);
		fetchStage.cCnt.force(fetchStage.cCnt.get() + 1);
	}

	protected void execute() throws Stall, Trap, Halt
	{
		// Reads the committed PC and flags; values written during this step are not seen here
		// until step() commits them.
		pc.value.set(instructionInputs.PC.getValue());
		flagsIn.value.set(statusInputs.cc.getValue());
		decodeInstruction();
		// Each latch is copied right after the phase that fills it, so the next phase sees that
		// phase's result.
		fetched.copyFrom(decoded);
		loadOperands();
		aluIn.copyFrom(loaded);
		computeAlu();
		memIn.copyFrom(aluOut);
		readWriteMemory();
		writeIn.copyFrom(memOut);
		writeBackAndUpdate();
		controlPipeline();
	}

	/**
	 *  Takes the next PC and flags chosen by the write-back phase into the P register.
	 */
	protected void applyPipelineControl()
	{
		pc.value.set(writeOut.value.get());
		flagsIn.value.set(flagsOut.value.get());
		// The PC and flags set here reach the program only if execute() then returns without
		// throwing.
		pcOutputs.PC.setValue(writeOut.value.get());
		statusOutputs.cc.setValue(flagsOut.value.get());
	}

	protected void cycle()
	{
		// One clock here runs one whole instruction.
		step();
	}

	protected void prepare() { }

	protected void compute() { }

	protected void commit() { }

	protected void reset() { }

	protected void controlPipeline() { }

	protected void decodeInstruction() { }

	protected void loadOperands() { }

	protected void computeAlu() { }

	protected void readWriteMemory() { }

	protected void writeBackAndUpdate() throws Stall, Trap, Halt { }


	public int getPc()
	{
		return instructionInputs.PC.getValue();
	}

	public void setPc(int address)
	{
		// Forced, so the new PC is seen at once without a step.
		fetchStage.PC.force(address);
	}

	/**
	 *  Condition codes: 0x100 zero, 0x10 sign, 0x1 overflow.
	 */
	public int getFlags()
	{
		return statusInputs.cc.getValue();
	}

	public void setFlags(int flags)
	{
		// Forced like the PC, taking effect without a step.
		fetchStage.cc.force(flags);
	}

	public long getInstructionCount()
	{
		return fetchStage.iCnt.get();
	}

	public long getCycleCount()
	{
		return fetchStage.cCnt.get();
	}

	/**
	 *  Clears registers, flags and counters and sets the PC to its reset value (-1); memory is
	 *  left as it is.
	 */
	public void resetProcessor()
	{
		registers.clear();
		fetchStage.PC.reset();
		fetchStage.cc.reset();
		fetchStage.iCnt.reset();
		fetchStage.cCnt.reset();
		// The subclass hook runs last, after the shared state is cleared.
		reset();
	}

	public Memory getMemory()
	{
		return memory;
	}

	public RegisterFile getRegisters()
	{
		return registers;
	}
}

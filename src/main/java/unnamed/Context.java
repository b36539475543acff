package unnamed;

/**
 *  What a stage needs from its parent: the shared memory and register file.
 */
public interface Context
{
    Memory getMemory();

    RegisterFile getRegisters();
}

/*
 * Constructing it records output indexes 0 and 1 on the given PipeRegisterStage; ready and valid
 * are not indexed.
 */
package unnamed;

public class PipeRegister
{
    public PipeRegister(PipeRegisterStage stage)
    {
        this.stage = stage;

        stage.setOutputIndexes(new int[]
                {0, 1});
    }

    public ReadablePort portA;
    public ReadablePort portB;
    public boolean ready;
    public boolean valid;

    final PipeRegisterStage stage;

}

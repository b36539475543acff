/*
 * Runs its children one after another, stepping only the current one. Once a child's step reports
 * it is done, later calls move on to the next child, and step returns false when none remain.
 */
package ui.gui;

class Sequence extends CompositeStep
{
    int index = 0;
    final AnimationPanel owner;

    Sequence(AnimationPanel owner)
    {
        super(owner);
        this.owner = owner;
    }

    void add(TimedTask child)
    { addChild(child); }

    @Override
    synchronized boolean step()
    {
        if (index < children.size()) {
            if (!children.get(index).step()) {
                index += 1;
            }
        }
        return index < children.size();
    }
}

/*
 * Morphs one box into another, changing shape, fill, text and text color together over the given
 * steps. It reuses the target's overlay or makes a new one, then stores that overlay back on the
 * target.
 */
package ui.gui;

class MoveStep extends TextStep
{
    final AnimationPanel owner;

    MoveStep(AnimationPanel owner, Box source, Box target, int steps)
    {
        super(owner,
          target.overlay != null ? target.overlay : new Overlay(owner),
          new AnimatedRoundRect(source.shape, target.shape, steps),
          new ColorFade(source.fill, target.fill, steps),
          new Label(source.text, target.text, steps),
          new ColorFade(source.textColor, target.textColor, steps),
          owner.font);
        this.owner = owner;
        target.overlay = getOverlay();
    }
}

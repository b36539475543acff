/*
 * The first four phases add up to 1.0: 0.2, 0.5, 0.1 and 0.2.
 */
package ui.gui;

/**
 * Durations of the animation phases.
 */
enum Duration
{
    FADE_IN(0.2),
    ACTION(0.5),
    HOLD(0.1),
    FADE_OUT(0.2),
    CONTROL_FLOW_LINE(0.2);

    final double duration;

    Duration(double duration)
    {
        this.duration = duration;
    }
}

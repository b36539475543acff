/*
 * Animates a connector line from a table's anchor point to a target point and keeps one lingering
 * connector per table on the host's root task. If the table already has a connector, the new line
 * starts from the old anchor. The old lingering connector is then moved off the root and added to
 * this sequence ahead of the new path. Either way this step becomes the table's registered
 * connector.
 */
package ui.gui;

import java.awt.Point;

class ConnectStep extends Sequence
{
    Point anchor;
    TimedTask connector;
    final AnimationPanel host;

    ConnectStep(final AnimationPanel host, final AnimatedTable table, final Point source, final Point target)
    {
        super(host);
        this.host = host;

        anchor = source;

        final ConnectStep previous = host.connectors.get(table);
        if (null!=previous) {
            anchor = previous.anchor;
            add(previous.connector);
            host.root.removeChild(previous.connector);
        } else {
            // The caller's Point is changed in place, moved 6 right and 4 down, and only when no
            // earlier anchor exists.
            anchor.x += 6;
            anchor.y += 4;
        }

        host.connectors.put(table, this);

        // The target Point is also changed in place.
        target.x += 7;
        target.y += 4;

        final ConnectorPath path = new ConnectorPath ( host
                                                     , anchor
                                                     , target
                                                     , 7
                                                     , 11
                                                     , true
                                                     , AnimationPanel.connectorColor
                                                     , AnimationPanel.duration(host,Duration.CONTROL_FLOW_LINE)
                                                     , AnimationPanel.duration(host,Duration.FADE_OUT)
                                                     );
        add(path);

        // This forked task stays on the root; it is what the next connect on the same table takes
        // over.
        connector = path.fork();
        host.root.addChild(connector);
    }
}

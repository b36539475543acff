/*
 * Builds the animation of one data transfer between the CPU and a target as a sequence of stages.
 * Boxes not yet shown fade in, then boxes move between CPU, address, memory and data positions.
 * Finally, boxes not kept in the host's box list fade out and are removed. The constructor picks
 * colours and boxes from the kind and direction. Address boxes, and data boxes for a write, are
 * reused from host.boxes by id when present; otherwise they are created at the host cursor.
 * awaitCompletion paints pending areas and then runs the frames.
 */
package ui.gui;

import java.awt.Color;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.RoundRectangle2D;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JComponent;

class TransferStep extends Sequence
{
    Box cpuBox = null;
    Box memoryBox = null;
    Box dataBox = null;
    Box addressBox = null;
    final AnimationPanel host;

    TransferStep ( final AnimationPanel host
                 , final MemoryKind kind
                 , final Direction direction
                 , final int address
                 , final Rectangle memoryRect
                 , final int data
                 , final Rectangle cpuRect
                 , final String text
                 )
    {
        super(host);
        this.host =  host;

        final Color color;
        switch (direction) {
            // The colour depends only on direction; any other Direction value ends in
            // AssertionError.
            case TARGET_TO_CPU: color = AnimationPanel.targetToCpuColor; break;
            case CPU_TO_TARGET: color = AnimationPanel.cpuToTargetColor; break;
            default:            throw new AssertionError();
        }
        cpuBox = new Box(host, cpuRect, color);

        switch (kind) {
            // Only a MEMORY transfer gets a memory box; for other kinds both memoryBox and
            // addressBox stay null.
            case MEMORY:        memoryBox = new Box(host, memoryRect, AnimationPanel.memoryColor); break;
            default:            memoryBox = null; break;
        }

        switch (kind) {
            // An address seen before reuses its box, found by id. Otherwise a new box is labelled
            // with the address in hex, for example 4096 giving "0x1000".
            case MEMORY:        addressBox = host.boxes.find(address);
                                if (null==addressBox)
                                    addressBox = createBox(String.format("0x%x",address), address);
                                break;

            default:            addressBox = null; break;
        }

        switch (direction) {
            // A read always creates a fresh box with the caller's text. A write reuses a box with
            // the data as id, or creates one labelled with the data in hex.
            case TARGET_TO_CPU: dataBox = createBox(text, data); break;
            case CPU_TO_TARGET: dataBox = host.boxes.find(data); 
                                if (null==dataBox)
                                    dataBox = createBox(String.format("0x%x",data), data);
                                break;
            default:            throw new AssertionError();
        }

        switch (direction) {
            // For a read the CPU box is the source and the data box the destination. For a write
            // the data box is the source and the CPU box the destination. In both cases the
            // address box is mid1 and the memory box mid2.
            case TARGET_TO_CPU: animateTransfer(direction, cpuBox , addressBox , dataBox , memoryBox); break;
            case CPU_TO_TARGET: animateTransfer(direction, dataBox, addressBox , cpuBox  , memoryBox); break;
        }
    }

    private Box createBox(final String text, final int id)
    {
        final Point position = AnimationPanel.nextPosition(host, host.component, host.cursor);

        final RoundRectangle2D.Double rect = new RoundRectangle2D.Double ( position.x, position.y
                                                                         , 116, 21
                                                                         , 12, 12
                                                                         );
        // The cursor advances 120 for a 116-wide box, leaving 4 pixels before the next position.
        host.cursor.x += 120;
        final Box box = new Box(host, rect, AnimationPanel.boxFill, text, AnimationPanel.boxText, id);

        // Being in host.boxes is what keeps a created box on screen, since animateTransfer fades
        // out only boxes missing from that list.
        host.boxes.add(box);

        return box;
    }

    private void animateTransfer(final Direction direction, final Box source, final Box mid1, final Box dest, final Box mid2)
    {
        final ParallelStep parallel = new ParallelStep(host);
        // On a write, the source fades in only when it has no overlay yet; on a read, the source
        // (the CPU box) never fades in here.
        if (direction==Direction.CPU_TO_TARGET&&null==source.overlay)
            parallel.addChild(new FadeInStep(host, source, AnimationPanel.duration(host,Duration.FADE_IN)));
        if (null!=mid1&&null==mid1.overlay)
            parallel.addChild(new FadeInStep(host, mid1, AnimationPanel.duration(host,Duration.FADE_IN)));
        // The fade-in group is added only when it has children, so already-shown boxes start
        // moving at once.
        if (parallel.childCount()>0)
            add(parallel);

        final MoveStep move = new MoveStep(host, source, dest, AnimationPanel.duration(host,Duration.ACTION));
        // Both middle boxes are null exactly for non-memory kinds. For MEMORY both exist, so move1
        // runs from the address box to the memory box.
        if (null==mid1&&null==mid2) add(move); else {
            final MoveStep move1 = new MoveStep(host, null!=mid1 ? mid1 : source, null!=mid2 ? mid2 : dest, AnimationPanel.duration(host,Duration.ACTION));
            // A read moves the address box to memory first and then source to destination; a write
            // runs both moves at the same time.
            switch (direction) {
                case TARGET_TO_CPU:
                    {
                        final Sequence sequence = new Sequence(host);
                        sequence.add(move1);
                        sequence.add(move);
                        add(sequence);
                    }
                    break;
                case CPU_TO_TARGET:
                    {
                        final ParallelStep parallel2 = new ParallelStep(host);
                        parallel2.addChild(move1);
                        parallel2.addChild(move);
                        add(parallel2);
                    }
                    break;
            }
        }

        final ParallelStep endParallel = new ParallelStep(host);

        // Destination and memory boxes not in host.boxes fade out and are removed in parallel. For
        // a write the CPU box goes this way, and for MEMORY the memory box does too.
        if (!host.boxes.contains(dest)) {
            final Sequence sequence = new Sequence(host);

            sequence.add(new FadeOutStep(host, dest, AnimationPanel.duration(host,Duration.FADE_OUT)));
            sequence.add(new RemoveBoxStep(host, dest));

            endParallel.addChild(sequence);
        }

        if (null!=mid2&&!host.boxes.contains(mid2)) {
            final Sequence sequence = new Sequence(host);

            sequence.add(new FadeOutStep(host, mid2, AnimationPanel.duration(host,Duration.FADE_OUT)));
            sequence.add(new RemoveBoxStep(host, mid2));

            endParallel.addChild(sequence);
        }

        // An empty group ends on its first frame, so the group is always added.
        add(endParallel);
    }

    @Override
    public void awaitCompletion()
    {
        // Pending areas are painted before the animation starts so it begins over current content.
        // Painting happens on the event thread only, the caller waiting for it: the cell renderers'
        // components are shared with the event thread's own painting.
        final Runnable paint = () -> {
            for (final JComponent component: host.components) {
                final Container parent = component.getParent();
                if (parent instanceof JComponent)
                    ((JComponent)parent).paintImmediately(component.getBounds());
            }
        };
        if (EventQueue.isDispatchThread())
            paint.run();
        else try {
            EventQueue.invokeAndWait(paint);
        } catch (final InterruptedException | InvocationTargetException e) {
            // An interrupt or an exception thrown while painting becomes an AssertionError.
            throw new AssertionError(e);
        }
        super.awaitCompletion();
    }

    @Override
    public void cancel()
    {
        super.cancel();
        // After cancel, only the CPU and memory boxes are reset; data and address boxes are left
        // as they are.
        cpuBox.reset();
        if (null!=memoryBox)
            memoryBox.reset();
    }
}

// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package org.lwjgl.input;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The mouse device: cursor position in display pixels (origin bottom-left), held buttons, and a
 * queue of events that the host fills with queue().
 */
public class Mouse {
    private static final class MouseEvent {
        final int button; final boolean down; final int x; final int y; final int dwheel;
        MouseEvent(int button, boolean down, int x, int y, int dwheel) {
            this.button = button; this.down = down; this.x = x; this.y = y; this.dwheel = dwheel;
        }
    }

    private static final boolean[] held = new boolean[16];
    private static final Deque<MouseEvent> events = new ArrayDeque<MouseEvent>();
    private static MouseEvent current;
    private static int x, y;

    /**
     * For the host: queues an event (button -1 for a move or a wheel turn) at display pixel x,y
     * (origin bottom-left), and updates the cursor position and held buttons at once.
     */
    public static synchronized void queue(int button, boolean down, int px, int py, int wheel) {
        x = px;
        y = py;
        if (button >= 0 && button < held.length) held[button] = down;
        events.addLast(new MouseEvent(button, down, px, py, wheel));
    }

    public static synchronized int getX() { return x; }

    public static synchronized int getY() { return y; }

    public static synchronized boolean isButtonDown(int button) {
        return button >= 0 && button < held.length && held[button];
    }

    /** Moves to the next queued event; false when the queue is empty. */
    public static synchronized boolean next() {
        // Real LWJGL throws IllegalStateException here until Mouse.create() has run; this stub
        // needs no creation.
        current = events.pollFirst();
        return current != null;
    }

    public static synchronized int getEventButton() { return current == null ? -1 : current.button; }

    public static synchronized boolean getEventButtonState() { return current != null && current.down; }

    public static synchronized int getEventX() { return current == null ? x : current.x; }

    public static synchronized int getEventY() { return current == null ? y : current.y; }

    public static synchronized int getEventDWheel() { return current == null ? 0 : current.dwheel; }
}

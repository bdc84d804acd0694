// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package org.lwjgl.input;

import java.util.ArrayDeque;
import java.util.Deque;

/** The keyboard device: held keys and a queue of key events that the host fills with queue(). */
public class Keyboard {
    public static final int KEY_NONE = 0;
    public static final int KEY_ESCAPE = 1;
    public static final int KEY_BACK = 14;
    public static final int KEY_TAB = 15;
    public static final int KEY_RBRACKET = 27;
    public static final int KEY_RETURN = 28;
    public static final int KEY_LCONTROL = 29;
    public static final int KEY_A = 30;
    public static final int KEY_LSHIFT = 42;
    public static final int KEY_X = 45;
    public static final int KEY_C = 46;
    public static final int KEY_V = 47;
    public static final int KEY_F1 = 59;
    public static final int KEY_RSHIFT = 54;
    public static final int KEY_LMENU = 56;
    public static final int KEY_NUMPADENTER = 156;
    public static final int KEY_RCONTROL = 157;
    public static final int KEY_RMENU = 184;
    public static final int KEY_HOME = 199;
    public static final int KEY_UP = 200;
    public static final int KEY_LEFT = 203;
    public static final int KEY_RIGHT = 205;
    public static final int KEY_END = 207;
    public static final int KEY_DOWN = 208;
    public static final int KEY_DELETE = 211;

    private static final int KEYBOARD_SIZE = 256;

    // code/name pairs of the LWJGL 2 key table, for getKeyName
    private static final String KEY_TABLE =
        "0 NONE 1 ESCAPE 2 1 3 2 4 3 5 4 6 5 7 6 8 7 9 8 10 9 11 0 12 MINUS 13 EQUALS 14 BACK 15 TAB "
        + "16 Q 17 W 18 E 19 R 20 T 21 Y 22 U 23 I 24 O 25 P 26 LBRACKET 27 RBRACKET 28 RETURN "
        + "29 LCONTROL 30 A 31 S 32 D 33 F 34 G 35 H 36 J 37 K 38 L 39 SEMICOLON 40 APOSTROPHE "
        + "41 GRAVE 42 LSHIFT 43 BACKSLASH 44 Z 45 X 46 C 47 V 48 B 49 N 50 M 51 COMMA 52 PERIOD "
        + "53 SLASH 54 RSHIFT 55 MULTIPLY 56 LMENU 57 SPACE 58 CAPITAL 59 F1 60 F2 61 F3 62 F4 63 F5 "
        + "64 F6 65 F7 66 F8 67 F9 68 F10 69 NUMLOCK 70 SCROLL 71 NUMPAD7 72 NUMPAD8 73 NUMPAD9 "
        + "74 SUBTRACT 75 NUMPAD4 76 NUMPAD5 77 NUMPAD6 78 ADD 79 NUMPAD1 80 NUMPAD2 81 NUMPAD3 "
        + "82 NUMPAD0 83 DECIMAL 87 F11 88 F12 156 NUMPADENTER 157 RCONTROL 181 DIVIDE 184 RMENU "
        + "197 PAUSE 199 HOME 200 UP 201 PRIOR 203 LEFT 205 RIGHT 207 END 208 DOWN 209 NEXT "
        + "210 INSERT 211 DELETE 219 LMETA 220 RMETA";
    private static final String[] NAMES = new String[KEYBOARD_SIZE];
    static {
        String[] parts = KEY_TABLE.split(" ");
        for (int i = 0; i + 1 < parts.length; i += 2) NAMES[Integer.parseInt(parts[i])] = parts[i + 1];
    }

    private static final class KeyEvent {
        final int key; final char ch; final boolean down;
        KeyEvent(int key, char ch, boolean down) { this.key = key; this.ch = ch; this.down = down; }
    }

    private static final boolean[] held = new boolean[KEYBOARD_SIZE];
    private static final Deque<KeyEvent> events = new ArrayDeque<KeyEvent>();
    private static KeyEvent current;

    /** For the host: queues a key event and updates the held state at once (a release carries no character). */
    public static synchronized void queue(int key, char ch, boolean down) {
        if (!down) ch = 0;
        if (key >= 0 && key < KEYBOARD_SIZE) {
            held[key] = down;
        }
        events.addLast(new KeyEvent(key, ch, down));
    }

    public static synchronized boolean isKeyDown(int key) {
        return key >= 0 && key < KEYBOARD_SIZE && held[key];
    }

    /** Moves to the next queued event; false when the queue is empty. */
    public static synchronized boolean next() {
        // Real LWJGL throws IllegalStateException here until Keyboard.create() has run; this stub
        // needs no creation.
        current = events.pollFirst();
        return current != null;
    }

    public static synchronized int getEventKey() { return current == null ? KEY_NONE : current.key; }

    public static synchronized char getEventCharacter() { return current == null ? 0 : current.ch; }

    public static synchronized boolean getEventKeyState() { return current != null && current.down; }

    public static String getKeyName(int key) {
        return key >= 0 && key < KEYBOARD_SIZE ? NAMES[key] : null;
    }

    /** Repeats of a held key are whatever the host queues, so this changes nothing here. */
    public static void enableRepeatEvents(boolean enable) {}
}

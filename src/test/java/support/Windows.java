package support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Finds the windows and widgets that a program opened, and answers its dialogs as a user
 * would: every message is acknowledged and every question answered "Yes".
 */
public final class Windows {

    /** The messages of the dialogs answered so far. */
    public static final List<String> messages = new CopyOnWriteArrayList<>();

    static {
        Thread answering = new Thread(() -> {
            // a dialog is answered on its second sighting: a modal dialog that its thread shows and
            // that is closed before that thread starts waiting for it would leave the thread waiting
            java.util.Set<JOptionPane> seen = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());
            while (true) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        JOptionPane pane = find((JDialog) w, JOptionPane.class, null);
                        // UNINITIALIZED_VALUE means still unanswered; add returns false only on
                        // the pane's second sighting. The weak set lets closed panes be collected.
                        if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE && !seen.add(pane)) {
                            messages.add(String.valueOf(pane.getMessage()));
                            // YES_OPTION has the same value as OK_OPTION, so it also acknowledges
                            // plain messages; it is set on the event thread.
                            SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.YES_OPTION));
                        }
                    }
                }
                // Polls every 100 ms; an interrupt ends the thread.
                try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            }
        }, "dialog answerer");
        // A daemon, so it never keeps the JVM alive.
        answering.setDaemon(true);
        answering.start();
    }

    /** The showing frame with the title, waiting for it a while. */
    public static Frame frame(String title) throws InterruptedException {
        // Up to 100 checks 100 ms apart, about 10 seconds.
        for (int i = 0; i < 100; i++) {
            for (Frame f : Frame.getFrames())
                if (f.isShowing() && f.getTitle().equals(title)) return f;
            Thread.sleep(100);
        }
        throw new AssertionError("no window " + title);
    }

    /** The first component of the type (whose text, if given, is the one named) below root. */
    public static <T extends Component> T find(Container root, Class<T> type, String text) {
        // Depth-first through the children; root itself is not tested.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(textOf(c)))) return type.cast(c);
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String textOf(Component c) {
        if (c instanceof javax.swing.AbstractButton) return ((javax.swing.AbstractButton) c).getText();
        if (c instanceof javax.swing.JLabel) return ((javax.swing.JLabel) c).getText();
        // Other components have no text, so they match only when no text is asked for.
        return null;
    }

    /** Runs on the event thread and waits for it. */
    public static void edt(Runnable r) throws Exception {
        // Must not be called from the event thread itself; invokeAndWait throws an Error there.
        SwingUtilities.invokeAndWait(r);
    }

    /** Clicks the button with the text, on the event thread. */
    public static void click(Container root, String text) throws Exception {
        javax.swing.AbstractButton b = find(root, javax.swing.AbstractButton.class, text);
        if (b == null) throw new AssertionError("no button " + text);
        edt(b::doClick);
    }
}

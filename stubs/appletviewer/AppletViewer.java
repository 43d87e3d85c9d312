/*
 * Stand-in for the applet host (the JDK's appletviewer or a browser's plug-in, both gone from
 * Java 17): shows the named applet in a frame and calls its init() and start(), and no more.
 * Usage: AppletViewer APPLET_CLASS
 */
package appletviewer;

import java.applet.Applet;

import javax.swing.JFrame;

public class AppletViewer {

    public static void main(String[] args) throws Exception {
        Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        JFrame frame = new JFrame("Applet: " + args[0]);
        // Closing exits the JVM without calling stop() or destroy(), unlike appletviewer.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(applet);
        frame.setSize(800, 500);
        frame.setVisible(true);
        applet.init();
        applet.start();
        frame.validate();
    }
}

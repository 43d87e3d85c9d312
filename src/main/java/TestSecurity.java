import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JApplet;
import javax.swing.JLabel;

/**
 * TestSecurity demonstrates security violations when running in an applet
 */
public class TestSecurity extends JApplet {

	public TestSecurity() {}
	
	/**
	 *  Creates a Swing GUI to display message.
	 */
	public void init() {

		JLabel jl = new JLabel();
		getContentPane().add(jl);
		jl.setText("Opening file ... ");
        // In an applet sandbox FileWriter throws SecurityException, a RuntimeException that the
        // second catch shows in the label.
        try {
            FileWriter fw = new FileWriter("/tmp/test.txt");
            // Each setText marks how far the write got before any exception.
            jl.setText("File opened ... ");
            fw.write("this is a test.");
            fw.flush();
            fw.close();
            jl.setText("text written ... ");
        } catch (IOException ioe) {
            jl.setText("IOException in init: " + ioe);
        } catch (Exception e) {
                jl.setText("Exception in init: " + e);
        }
	}
}

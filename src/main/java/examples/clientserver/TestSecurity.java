/*
 * Applet that tries to write a fixed line to /tmp/test.txt during init, updating one label after
 * each stage so the final text shows how far the write got or which exception stopped it.
 */
package examples.clientserver;

import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JApplet;
import javax.swing.JLabel;

public class TestSecurity extends JApplet {

  public void init() {

    JLabel jl = new JLabel();
    getContentPane().add(jl);

    jl.setText("Opening file ... ");
    try {
      FileWriter fw = new FileWriter("/tmp/test.txt");
      jl.setText("File opened ... ");
      fw.write("this is a test.");
      fw.flush();
      fw.close();
      jl.setText("text written ... ");
    } catch (IOException ie) {
      jl.setText("IOException in init: "+ie);
    } catch (Exception ge) {
      jl.setText("Exception in init: "+ge);
    }
  }

}

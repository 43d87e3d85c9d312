/*
 * Builds a demo window with two read-only text fields, two scrolling lists and two buttons, and
 * handles clicks through the frame's own actionPerformed. go creates and lays out every component.
 * It fills one list from the system properties and the other from the installed look-and-feels,
 * which also reloads uiList. One button flips the message text and font style using jtToggle. The
 * other steps lfIdx through uiList, applies that look-and-feel and refreshes the affected
 * components.
 */
package examples.clientserver;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class SwingGUIDemo extends JFrame implements ActionListener {
  private JTextField jt1;
  private JTextField jt2;
  private JButton jb1;
  private JButton jb2;
  private JButton jb3;
  private JList   jl1;
  private JScrollPane js1;
  private JList   jl2;
  private JScrollPane js2;

  private JPanel jp1;
  private JPanel jp2;
  private JPanel jp3;
  private JPanel jp4;

  /**
   * Installed look-and-feels that lfIdx indexes into; getLFNames reloads it, so the list shown and
   * the cycling order come from the same array.
   */
  UIManager.LookAndFeelInfo[] uiList =
                           UIManager.getInstalledLookAndFeels();
  /**
   * Starts at 0 and is incremented before use, so the first click applies the entry at index 1,
   * whatever look-and-feel was active at startup.
   */
  int lfIdx;
  /**
   * False means the plain "hello world" state is showing; each click of the message button inverts
   * it, so the first click switches to italic.
   */
  boolean jtToggle;

  public static void main(String[] args) {
    SwingGUIDemo gui = new SwingGUIDemo("Test Java Swing");
    gui.go();
  }

  void go() {
    try {

      jt1 = new JTextField("hello world", 20);
      jt1.setEditable(false);
      jt2 = new JTextField(UIManager.getLookAndFeel().getName(), 20);
      jt2.setEditable(false);
      jb1 = new JButton("say goodnight gracie");
      jb1.setName("hwButton");
      jb2 = new JButton("Change LookAndFeel");
      jb2.setName("lfButton");
      jb3 = new JButton("Close");
      jb3.setName("closeButton");

      Object[] propertiesList = getPropertiesList();
      jl1 = new JList(propertiesList);
      js1 = new JScrollPane(jl1);
      js1.setColumnHeaderView(new JLabel("System Properties"));

      Object[] lfNames = getLFNames();
      jl2 = new JList(lfNames);
      js2 = new JScrollPane(jl2);
      js2.setColumnHeaderView(new JLabel("GUI Look and Feels"));

      JPanel panel = new JPanel(new FlowLayout (FlowLayout.LEFT));
      panel.add(new JLabel("Message"));
      panel.add(jt1);
      panel.add(new JLabel("LookAndFeel"));
      panel.add(jt2);
      getContentPane().add(panel, BorderLayout.NORTH);

      JPanel panel1 = new JPanel(new FlowLayout());
      panel1.add(js1);
      panel1.add(js2);
      getContentPane().add(panel1, BorderLayout.CENTER);

      JPanel panel2 = new JPanel(new FlowLayout());
      panel2.add(jb1);
      panel2.add(jb2);
      getContentPane().add(panel2, BorderLayout.SOUTH);

      jb1.addActionListener(this);
      jb2.addActionListener(this);

      // Closing the window ends the whole JVM rather than just disposing the frame.
      addWindowListener(new  WindowAdapter() { 
             public void  windowClosing( WindowEvent e) { 
                  System.exit (1 ); 
             } 
        } ); 
      // pack sizes the frame from the components' preferred sizes, so it must come after every
      // panel has been added.
      pack();
      setLocation(200,200);
      setVisible(true);
    }  catch (Exception e) {
      e.printStackTrace();
    }
  }


  SwingGUIDemo( String s) {
    super(s);
  }

  SwingGUIDemo() {
  }

  public void actionPerformed(ActionEvent ae) {

    // Buttons are told apart by the names set in go, not by reference, and both checks run for
    // each event; the cast expects the event source to be a JButton.
    if (((JButton)ae.getSource()).getName().equals("hwButton")) {
      if (!jtToggle) {
        jt1.setText("goodnight gracie");
        // deriveFont keeps the current family and size and only swaps the style, so toggling back
        // with PLAIN restores the original appearance.
        jt1.setFont(jt1.getFont().deriveFont(Font.ITALIC));
        jtToggle = true;
      } else {
        jt1.setText("hello world");
        jt1.setFont(jt1.getFont().deriveFont(Font.PLAIN));
        jtToggle = false;
      }
    }

    if (((JButton)ae.getSource()).getName().equals("lfButton")) {
      toggleLookAndFeel();
      jt2.setText(uiList[lfIdx].getName());
      // setLookAndFeel does not change components that already exist; each one keeps its old UI
      // delegate until updateUI is called on it.
      jb1.updateUI();
      jb2.updateUI();
      js1.updateUI();
      js2.updateUI();
      jt1.updateUI();
      jt2.updateUI();
    }
  }


  Object[] getPropertiesList() {
    Properties props = System.getProperties();

    Enumeration pen = props.propertyNames();
    Vector v = new Vector();

    while (pen.hasMoreElements()) {
      String prop = pen.nextElement().toString();
      String val = props.getProperty(prop);
      String propVal;
      // Values shorter than 15 characters are trimmed; longer ones are cut to their first 15
      // characters without trimming, so a 40-character path shows only its first 15.
      if (val.length() < 15) {
        propVal = val.trim();
      } else {
        propVal = val.substring(0,15);
      }
      v.add(prop+":  "+propVal);
    }

    return v.toArray();
  }

  Object[] getLFNames() {
    uiList = UIManager.getInstalledLookAndFeels();
    Vector v = new Vector();
    for (int iLoop=0; iLoop<uiList.length; iLoop++) {
      v.add(uiList[iLoop].getName()+":  "+uiList[iLoop].getClassName());
    }
    return v.toArray();
  }

  void toggleLookAndFeel() {
    try {
      lfIdx++;
      // Wraps back to the first entry: with three installed look-and-feels, lfIdx goes 1, 2, 0, 1
      // on successive clicks.
      if (lfIdx == uiList.length) {lfIdx = 0;}
      UIManager.setLookAndFeel(uiList[lfIdx].getClassName());
    } catch (Exception ex) {
      // A failure is only printed, but lfIdx has already advanced, so the caller still shows the
      // name of the entry that failed to apply.
      System.out.println("Error: "+ex.getMessage());
    }
  }

}

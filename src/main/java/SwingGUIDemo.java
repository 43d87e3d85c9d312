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

/**
 * SwingGUIDemo displays a Java GUI. Click hello world to change value and font.
 * Click change Look and Feel to change the LaF.
 */
public class SwingGUIDemo extends JFrame implements ActionListener {

	// Gui Components
	private JTextField jt1, jt2;
	private JButton jb1, jb2, jb3;
	private JList jl1;
	private JScrollPane js1;
	private JList jl2;
	private JScrollPane js2;
	private JPanel jp1, jp2, jp3, jp4;

	// GUI local data
	UIManager.LookAndFeelInfo[] uiList =
		UIManager.getInstalledLookAndFeels();
	/**
	 * Position in uiList of the last selected look and feel; it starts at 0, so the first click
	 * selects entry 1.
	 */
	int lfIdx;
	boolean jtToggle;

	public static void main(String[] args) {
		// create a demo and invoke the display
		new SwingGUIDemo("Test Java Swing").go();
	}

	/* go method -- does all the set up stuff */
	void go() { // display on screen

		try {

			jt1 = new JTextField("hello world", 20);
			jt1.setEditable(false);
			jt2 = new JTextField(UIManager.getLookAndFeel().getName(), 20);
			jt2.setEditable(false);
			jb1 = new JButton("say goodnight gracie");
			// actionPerformed tells the buttons apart by these names, so renaming one breaks its
			// click handling.
			jb1.setName("hwButton");
			jb2 = new JButton("Change LookAndFeel");
			jb2.setName("lfButton");
			jb3 = new JButton("Close");
			jb3.setName("closeButton");
			Object[] list = getPropertiesList();
			jl1 = new JList<>(list);
			js1 = new JScrollPane(jl1);
			JLabel jl1lab = new JLabel("System Properties");
			js1.setColumnHeaderView(jl1lab);
			Object[] list2 = getLFNames();
			jl2 = new JList<>(list2);
			js2 = new JScrollPane(jl2);
			JLabel jl2lab = new JLabel("GUI Look and Feels");
			js2.setColumnHeaderView(jl2lab);
			JPanel jp1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			jp1.add(new JLabel("Message"));
			jp1.add(jt1);
			jp1.add(new JLabel("LookAndFeel"));
			jp1.add(jt2);
			getContentPane().add(jp1, BorderLayout.NORTH);
			JPanel jp2 = new JPanel(new FlowLayout());
			jp2.add(js1);
			jp2.add(js2);
			getContentPane().add(jp2, BorderLayout.CENTER);
			JPanel jp3 = new JPanel(new FlowLayout());
			jp3.add(jb1);
			jp3.add(jb2);
			getContentPane().add(jp3, BorderLayout.SOUTH);
			jb1.addActionListener(this);
			jb2.addActionListener(this);
			// add an event handler to close the window
			addWindowListener(
				new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						// Closing the window ends the program with exit status 1.
						System.exit(1);
					}
				});
			// pack sizes the frame to its components' preferred sizes and must come before
			// setVisible.
			pack();
			setLocation(200, 200);
			setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* constructors */

	SwingGUIDemo(String s) {
		super(s);
	}

	SwingGUIDemo() { }
	
	/* implement ActionListener interface */

	public void actionPerformed(ActionEvent e) {
		// handle button-click events
		if (((JButton) e.getSource()).getName().equals("hwButton")) {
			// jtToggle records which text is showing; deriveFont changes only the style and keeps
			// the size.
			if (!jtToggle) {
				// switch to goodnight gracie
				jt1.setText("goodnight gracie");
				// show it in italics
				jt1.setFont(jt1.getFont().deriveFont(Font.ITALIC));
				jtToggle = true;
			} else {
				// switch back to hello world
				jt1.setText("hello world");
				// back to the plain font
				jt1.setFont(jt1.getFont().deriveFont(Font.PLAIN));
				jtToggle = false;
			}
		}
		if (((JButton) e.getSource()).getName().equals("lfButton")) {
			toggleLookAndFeel();
			jt2.setText(uiList[lfIdx].getName());
			// recast all of the components with new L&F
			jb1.updateUI();
			jb2.updateUI();
			js1.updateUI();
			js2.updateUI();
			jt1.updateUI();
			jt2.updateUI();
		}
	}

	/* builds up list of system properties */
	Object[] getPropertiesList() {
		String value = null;
		Properties props = System.getProperties();
		Enumeration enPropertyNames = props.propertyNames();
		Vector<String> vProps = new Vector<String>();
		String pname = null;
		// Properties enumerate in hash order, so the list is not sorted.
		while (enPropertyNames.hasMoreElements()) {
			pname = enPropertyNames.nextElement().toString();
			value = props.getProperty(pname);
			// truncate long values
			String truncatedVal;
			// Values shorter than 15 characters are trimmed and kept whole; for a 20-character
			// value only the first 15 characters remain.
			if (value.length() < 15)
				truncatedVal = value.trim();
			else
				truncatedVal = value.substring(0, 15);
			vProps.add(pname + ":  " + truncatedVal);
		}
		return vProps.toArray();
	}
	/* --------------------------------------------- */
	/* builds up list of GUI the L&F names and values */
	Object[] getLFNames() {
		uiList = UIManager.getInstalledLookAndFeels();
		Vector<String> guiLf = new Vector<>();
		for (int i = 0; i < uiList.length; i++) {
			guiLf.add(
				uiList[i].getName() + ":  " + uiList[i].getClassName());
		}
		return guiLf.toArray();
	}
	/* --------------------------------------------- */
	/* toggles L&F */
	void toggleLookAndFeel() {
		try {
			// The index wraps around: with three installed looks and feels it runs 1, 2, 0, 1 and
			// so on.
			lfIdx++;
			if (lfIdx == uiList.length)
				lfIdx = 0;
			// On failure the index has already advanced, so the label shows the next name even
			// though the look and feel stays unchanged.
			UIManager.setLookAndFeel(uiList[lfIdx].getClassName());
		} catch (Exception e) {
			System.out.println("Error: " + e.getMessage());
		}
	}
}

/*
 * Standalone Swing client that browses and edits a remote database table in its own window. main
 * creates the object, which fills queries, then calls getData. getData looks up the RemoteDAO
 * through a directory context, runs query and keeps the AggregateVO in gvo, and buildGUI runs only
 * if that produced a gvo. The table model reads gvo on each call, so handlers that replace or
 * change gvo fire model events afterward. Fields are package-private and shared with the nested
 * action and model classes.
 */
package examples.clientserver;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.naming.directory.DirContext;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;

import lib.common.ValueObjectException;
import lib.db.AggregateVO;
import lib.db.RemoteDAO;
import lib.service.DirectoryService;

public class RemoteTableBrowser
{

	/**
	 * Set in buildGUI; the button handlers and CustomAction fire their events on it.
	 */
	dataTableModel 	dtModel 	= null;
	JTable table;

	/**
	 * Current results; replaced after each query and read live by dataTableModel.
	 */
	AggregateVO gvo;
	RemoteDAO gdo ;

	/**
	 * Last SQL run; CustomAction overwrites it, and Refresh and Delete Row reuse it.
	 */
	String query = "select * from movies";
	/**
	 * Maps menu labels to SQL; most of these queries add ORDER BY so rows come back sorted.
	 */
	Hashtable queries;

	JFrame frame;

	JButton executeQuery;
	JButton cancelUpdates;
	JButton executeUpdate;
	JButton executeInsert;
	JButton executeDelete;
	JButton exitButton;
	JButton deleteButton;

    JMenu fileMenu;
    JMenu editMenu;

	JMenuBar menuBar;
	JPanel   buttonPanel;
	JPanel   contentPanel;
	JTextArea queryText;

	public static void main(String[] argv) 
	{
	RemoteTableBrowser myClient = new RemoteTableBrowser();
	// getData must come before the gvo check; if it fails, no window opens and main simply
	// returns.
	myClient.getData();
	if (myClient.gvo != null)
		myClient.buildGUI();
	}


	public RemoteTableBrowser() 
	{
	loadQueries();
	}

	protected void createMenus()
	{

	menuBar = new JMenuBar();

	fileMenu = new JMenu("File");
	editMenu = new JMenu("Edit");

	editMenu.add(new CustomAction(this,"Customer"));
	editMenu.add(new CustomAction(this,"Customer Address"));
	editMenu.add(new CustomAction(this,"Sales"));
	editMenu.add(new CustomAction(this,"Users"));
	editMenu.add(new CustomAction(this,"Movies"));

	menuBar.add(fileMenu);
	menuBar.add(editMenu);
	}

	protected void loadQueries()
	{

	queries = new Hashtable();

	// Keys must match the CustomAction names in createMenus.
	queries.put("Customer","select * from customer order by last_name");
	queries.put("Customer Address","select * from customer_address");
	queries.put("Users","select * from users order by last_name");
	queries.put("Sales","select * from sales order by order_number");
	queries.put("Movies","select * from movies order by movie_name");

	}

	protected void getData() 
	{


	try 
	{


		System.out.println ("Getting RemoteDAO ... ");


		DirectoryService dservice = new DirectoryService();

		String locator = "o=rmi, o=general-application-objects, dc=movies, dc=com";

		// The DAO is bound under this directory entry.
		DirContext context = (DirContext) dservice.getContext(locator);

		Object obj = context.lookup ("cn=RemoteGeneralDAO");
		System.out.println("** class name: " + obj.getClass().getName());


		// Looked up a second time and cast directly; a binding of another type throws
		// ClassCastException, which the catch below handles with every other exception.
		gdo = (RemoteDAO) context.lookup("cn=RemoteGeneralDAO");

		System.out.println ("Executing Query ... ");
		gdo.executeQuery(query);

		System.out.println ("Retrieving gvo ... ");


		gvo = gdo.getGeneralAggregateVO();


	} 
	catch (Exception e) 
	{
		// Because this catches Exception, naming, remote and cast failures all end here with a
		// printed message and gvo still null.
		System.out.println ("Exception in TableExample1. Message: " + e.getMessage()); }
	finally 
	{
		// Shows the row count only when the load produced a VO.
		if (gvo != null)
			JOptionPane.showMessageDialog(null,
				"Loaded "+gvo.getRowCount()+" rows.",
				"Message",
				JOptionPane.INFORMATION_MESSAGE);
	}
	}

	protected void buildGUI() 
	{

	frame = new JFrame("Database Table Browser");
	// BorderLayout panel: the table goes on NORTH and the buttons on SOUTH.
	contentPanel = new JPanel(new BorderLayout());

	frame.setContentPane(contentPanel);

	dtModel = new dataTableModel(this);
	table = new JTable (dtModel);
	JScrollPane sp = new JScrollPane(table);
	sp.setPreferredSize(new Dimension(700,300));

	frame.addWindowListener(new WindowAdapter() 
	{
		// Closing the window ends the JVM with status 0; the Exit button uses 1.
		public void windowClosing(WindowEvent e) { System.exit(0); }
	});

	// These create buttonPanel and menuBar, which are used just below, so the calls must come
	// first.
	createButtonsHandlers();
	createMenus();

	contentPanel.add(sp,BorderLayout.NORTH);
	contentPanel.add(buttonPanel,BorderLayout.SOUTH);

	frame.setJMenuBar (menuBar);
	// pack sizes the frame from the scroll pane's preferred 700 by 300 plus the button row.
	frame.pack();
	frame.setVisible(true);

	}



	protected void createButtonsHandlers()
	{
	executeQuery = new JButton("Refresh");
	cancelUpdates = new JButton("Cancel Updates");
	executeUpdate = new JButton("Apply Changes");

	executeInsert = new JButton("Insert Row");
	executeDelete = new JButton("Delete Row");

	exitButton   = new JButton("Exit");

	exitButton.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
		System.exit(1);
		}
	});

	executeInsert.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
		try
		{
		// Adds a row to the VO only, with no DAO call; structure-changed makes JTable read the
		// counts again.
		gvo.appendRow();
		dtModel.fireTableStructureChanged();	
		}
		catch(ValueObjectException voe){ System.err.println ("ValueObjectException : " + voe); }
		} // actionPerfomed

	}); // JButton.ActionListener()

	executeDelete.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
		// prompt to make sure user knows what is going on
		int operation = JOptionPane.NO_OPTION;

		// Returns -1 with no selection, leaving operation at NO_OPTION, so the error dialog is
		// followed by "No rows deleted."
		int current_row = table.getSelectedRow();
		if (current_row == -1)
		{
			JOptionPane.showMessageDialog(null,
				"No row selected for delete.",
				"Error",JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			operation = 
				JOptionPane.showConfirmDialog(null,
				"Row "+current_row+" selected for delete ?");
		}
		if (operation == JOptionPane.YES_OPTION)
		{
	
		try
		{
		// Deletes on the server by the selected row index, then reruns query so gvo matches the
		// server.
		gdo.deleteRow(current_row);
		gdo.executeQuery(query);
		gvo = gdo.getGeneralAggregateVO();
		JOptionPane.showMessageDialog(null,
			"Row "+current_row+" has been deleted.",
			"Message",JOptionPane.INFORMATION_MESSAGE);

		}
		catch (RemoteException re)
		{ 
			System.out.println ("RemoteException on query execution. Message: " + re.getMessage());
			System.out.println ("RemoteException on query execution. toString: " + re);
		}

		}
		else
		JOptionPane.showMessageDialog(null,
			"No rows deleted.",
			"Message",JOptionPane.INFORMATION_MESSAGE);


		// Runs on every path so the JTable reads gvo again.
		dtModel.fireTableStructureChanged();
		}
	});

	executeQuery.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{

		try
		{

		gdo.executeQuery(query);

		JOptionPane.showMessageDialog(null,
			"Loaded "+gvo.getRowCount()+" rows.",
			"Message",
			JOptionPane.INFORMATION_MESSAGE);
	
		gvo = gdo.getGeneralAggregateVO();
		// must fire hierarchy and data changed to repaint
		dtModel.fireTableStructureChanged();
		dtModel.fireTableDataChanged();

		}
		catch (RemoteException re){ System.out.println ("RemoteException on query execution. Message: " + re.getMessage()); }

		} // actionPerformed
	}); // JButton.ActionListener()

	executeUpdate.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{

		try
		{
	
		// Sends the VO with its edited cells to the DAO.
		gdo.applyUpdates(gvo);
		JOptionPane.showMessageDialog(null,
			"Updates applied to database.",
			"Message",
			JOptionPane.INFORMATION_MESSAGE);

		}
		catch (RemoteException re)
		{ 
			System.out.println ("RemoteException on query execution. Message: " + re.getMessage());
			System.out.println ("RemoteException on query execution. toString: " + re);
		}

		} // actionPerformed
	}
	); // JButton.ActionListener()

	cancelUpdates.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
		// Clears the update flags in the VO without refreshing the table.
		gvo.clearUpdateFlags();
		JOptionPane.showMessageDialog(null,
			"Updates were cleared.",
			"Message",
			JOptionPane.INFORMATION_MESSAGE);
		} // actionPerformed
	}
	); // JButton.ActionListener()

	buttonPanel = new JPanel();
	buttonPanel.add(executeQuery);
	buttonPanel.add(executeUpdate);
	buttonPanel.add(executeInsert);
	buttonPanel.add(executeDelete);
	buttonPanel.add(cancelUpdates);
	buttonPanel.add(exitButton);

	}

	
	
		/**
		 * Edit-menu action that switches the browser to the named table's SQL, reloads gvo and
		 * rebuilds the table's columns.
		 */
		public static class CustomAction extends AbstractAction 
	{
		private String name;
		private final RemoteTableBrowser browser;
		public CustomAction(RemoteTableBrowser browser,String name) {
	
		super(name);
		this.browser = browser;

		this.name = name;

		}

		public void actionPerformed(ActionEvent e) 
		{

			try 
			{

					browser.gdo.executeQuery(browser.query = (String)browser.queries.get(name));   // Refresh and Delete reload this table now
					browser.gvo = browser.gdo.getGeneralAggregateVO();
					browser.dtModel.fireTableStructureChanged();


			} catch (RemoteException re) 
			{ System.out.println ("RemoteException in actionPerformed: " + re.getMessage()); }

		}
	}



	/**
	 * Model with no data of its own; every method reads browser.gvo, so replacing it and firing an
	 * event changes what the table shows.
	 */
	static class dataTableModel extends AbstractTableModel 
	{
		boolean updateFlag;
		private final RemoteTableBrowser browser;

		public dataTableModel(RemoteTableBrowser browser) 
		{
		this.browser = browser;
		updateFlag = false;
		}
		
		public int getColumnCount() { return browser.gvo.getColumnCount(); }
		public int getRowCount() { return browser.gvo.getRowCount(); }

		/**
		 * Positions the VO cursor on the row, then reads the column; a ValueObjectException is
		 * logged and null returned, giving an empty cell.
		 */
		public Object getValueAt(int row, int col) 
		{

	
		Object result = null;

		try
		{
		browser.gvo.absolute(row);
		result = browser.gvo.getObject(col);

		} catch (ValueObjectException e){
			System.out.println ("ValueObjectException e: " + e);
		} 
		finally { return result; }

		}

		public String getColumnName(int columnIndex)
		{
		return browser.gvo.getColumnName(columnIndex);
		}

		public boolean isCellEditable(int rowIndex,int columnIndex)
		{
		return true;
		}

		/**
		 * Reports Object for every column, so JTable uses its generic renderer and editor.
		 */
		public Class getColumnClass(int columnIndex)
		{
		Object o = new Object();
		return o.getClass();
		}


		/**
		 * The edit goes into gvo at the cursor row and stays there until Apply Changes;
		 * fireTableCellUpdated repaints the cell.
		 */
		public void setValueAt(Object aValue,int rowIndex, int columnIndex)
		{
		try
		{
		updateFlag = true;
		browser.gvo.absolute(rowIndex);
		browser.gvo.updateObject(columnIndex,aValue);
		fireTableCellUpdated(rowIndex,columnIndex);
		}
		catch (ValueObjectException e)
		{ System.err.println ("ValueObjectException e: " + e); }
		} // setValueAt

	}
}

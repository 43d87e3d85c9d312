/*
 * Swing applet that browses and edits rows of a remote database table. The constructor looks up a
 * RemoteDAO through a directory context, runs the SQL held in query and keeps the returned
 * AggregateVO in gvo. init then builds the table, buttons and Edit menu, but only if that load
 * produced a gvo. The table model reads gvo on every call, so each handler that replaces or edits
 * gvo then fires a model event to make JTable read it again. Edit-menu actions swap query for
 * another table's SQL, which Refresh and Delete Row then reuse.
 */
package examples.clientserver;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.swing.AbstractAction;
import javax.swing.JApplet;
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

public class AppletTableBrowser extends JApplet
{

	/**
	 * Created in buildGUI; the button handlers and CustomAction fire their model events on this
	 * one instance.
	 */
	private dataTableModel 	dtModel 	= null;
	private JTable 			table;
	/**
	 * Current result set from the remote DAO; replaced after each query and read live by
	 * dataTableModel.
	 */
	private AggregateVO 	gvo			;
	/**
	 * Remote data-access object found in getData; every query, delete and update goes through it.
	 */
	private RemoteDAO 		gdo 		;

	/**
	 * SQL last run; it starts on movies and is overwritten by CustomAction, so Refresh and Delete
	 * Row act on whichever table was picked last.
	 */
	private String query = "select * from movies";
	/**
	 * Maps Edit-menu labels to their SQL; keys must match the names passed to CustomAction in
	 * createMenus, or get returns null.
	 */
	private Hashtable queries;

	private JFrame 		frame;

	private JButton executeQuery;
	private JButton cancelUpdates;
	private JButton executeUpdate;
	private JButton executeInsert;
	private JButton executeDelete;
	private JButton exitButton;
	private JButton deleteButton;

	private JMenu fileMenu;
	private JMenu editMenu;

	private JMenuBar menuBar;
	private JPanel   buttonPanel;
	private JPanel   contentPanel;
	private JTextArea queryText;

	public void init() 
	{
	// The constructor has already tried to load data; without a gvo the model would have nothing
	// to report, so no GUI is built.
	if (gvo != null) buildGUI();
	else System.err.println ("Could not load GVO. Stopping ... ");
	}


	public AppletTableBrowser() 
	{

	// Runs at construction, before init, so the remote load happens before any GUI exists.
	getData();
	loadQueries();

	}

	protected void createMenus()
	{

	menuBar = new JMenuBar();

	fileMenu = new JMenu("File");
	editMenu = new JMenu("Edit");

	// Each label is both the menu text and the lookup key into queries.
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

	queries.put("Customer","select * from customer");
	queries.put("Customer Address","select * from customer_address");
	queries.put("Users","select * from users");
	queries.put("Sales","select * from sales");
	queries.put("Movies","select * from movies");

	}

	protected void getData() 
	{


	try 
	{

		System.err.println ("Getting RemoteDAO ... ");

		DirectoryService dservice = new DirectoryService();

		String locator = "o=rmi, o=general-application-objects, dc=movies, dc=com";

		// The remote DAO is bound under this entry of the directory.
		DirContext context = (DirContext) dservice.getContext(locator);

		Object obj = context.lookup ("cn=RemoteGeneralDAO");
		System.err.println("** class name: " + obj.getClass().getName());

		// The lookup result is checked before the cast, so a binding of another type prints a
		// message instead of throwing ClassCastException.
		if (obj instanceof RemoteDAO)
		{ 
			gdo = (RemoteDAO) obj;
		}
		else System.err.println ("Invalid reference returned by naming service.");


		System.err.println ("Executing Query ... ");
		// The DAO runs the SQL on the server; getGeneralAggregateVO then hands back the results.
		gdo.executeQuery(query);

		System.err.println ("Retrieving gvo ... ");


		gvo = gdo.getGeneralAggregateVO();


	} 
	catch (RemoteException e) 
	{
		System.err.println("RemoteException in TableExample1. Message: " + e.getMessage()); }
	catch (NamingException e) 
	{
		System.err.println("NamingException in TableExample1. Message: " + e.getMessage()); }
	finally 
	{
		// Reports the row count on success; a failed load leaves gvo null and shows no dialog.
		if (gvo != null) 
		{
			JOptionPane.showMessageDialog(null,
				"Loaded "+gvo.getRowCount()+" rows.",
				"Message",
				JOptionPane.INFORMATION_MESSAGE);
		}
	}
	}

	protected void buildGUI() 
	{

	System.err.println ("creating gui ... ");

	Container contentPane = getContentPane();

	// The model is created before the JTable so the table reads its columns and rows from gvo at
	// once.
	dtModel = new dataTableModel(this);


	table = new JTable (dtModel);
	JScrollPane sp = new JScrollPane(table);
	sp.setPreferredSize(new Dimension(700,300));

	// Must run before buttonPanel is added below, since this call creates it.
	createButtonsHandlers();
	// Likewise creates menuBar, which setJMenuBar uses.
	createMenus();

	contentPane.add(buttonPanel,BorderLayout.SOUTH);

	contentPane.add(sp,BorderLayout.NORTH);

	setJMenuBar (menuBar);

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
		// Ends the whole JVM with status 1.
		System.exit(1);
		}
	});

	executeInsert.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
		try
		{
		// Adds a row to the VO only; nothing is sent to the DAO here. Structure-changed makes
		// JTable read the row and column counts again.
		gvo.appendRow();
		dtModel.fireTableStructureChanged();	
		}
		catch (ValueObjectException voe){
			System.err.println ("ValueObjectException : " + voe);
		}
		} // actionPerfomed

	}); // JButton.ActionListener()

	executeDelete.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
		// prompt to make sure user knows what is going on
		int operation = JOptionPane.NO_OPTION;

		// Returns -1 when nothing is selected; operation then stays NO_OPTION, so the user sees
		// the error and then "No rows deleted."
		int current_row = table.getSelectedRow();
		if (current_row == -1)
		{
			JOptionPane.showMessageDialog(null,
				"No row selected for delete.",
				"Error",JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			// Any answer but Yes (No, Cancel or closing the dialog) falls through to the "No rows
			// deleted." branch.
			operation = 
				JOptionPane.showConfirmDialog(null,
				"Row "+current_row+" selected for delete ?");
		}
		if (operation == JOptionPane.YES_OPTION)
		{
	
		try
		{
		// The selected row index goes straight to the DAO; the query is then rerun and gvo
		// replaced so the table matches the server.
		gdo.deleteRow(current_row);
		gdo.executeQuery(query);
		gvo = gdo.getGeneralAggregateVO();
		JOptionPane.showMessageDialog(null,
			"Row "+current_row+" has been deleted.",
			"Message",JOptionPane.INFORMATION_MESSAGE);

		}
		catch (RemoteException re)
		{ 
			System.err.println ("RemoteException on query execution. Message: " + re.getMessage());
			System.err.println ("RemoteException on query execution. toString: " + re);
		}

		}
		else
		JOptionPane.showMessageDialog(null,
			"No rows deleted.",
			"Message",JOptionPane.INFORMATION_MESSAGE);


		// Fired on every path, so the table reads gvo again even when nothing was deleted.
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
		catch (RemoteException re){ System.err.println ("RemoteException on query execution. Message: " + re.getMessage()); }

		} // actionPerformed
	}); // JButton.ActionListener()

	executeUpdate.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{

		try
		{
	
		// Sends the whole VO, including its edited cells, to the DAO to write back.
		gdo.applyUpdates(gvo);
		JOptionPane.showMessageDialog(null,
			"Updates applied to database.",
			"Message",
			JOptionPane.INFORMATION_MESSAGE);

		}
		catch (RemoteException re)
		{ 
			System.err.println ("RemoteException on query execution. Message: " + re.getMessage());
			System.err.println ("RemoteException on query execution. toString: " + re);
		}

		} // actionPerformed
	}
	); // JButton.ActionListener()

	cancelUpdates.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
		// Clears the VO's update flags; the table is not refreshed here.
		gvo.clearUpdateFlags();
		JOptionPane.showMessageDialog(null,
			"Updates were cleared.",
			"Message",
			JOptionPane.INFORMATION_MESSAGE);
		} // actionPerformed
	}
	); // JButton.ActionListener()

	// Buttons appear left to right in this order.
	buttonPanel = new JPanel();
	buttonPanel.add(executeQuery);
	buttonPanel.add(executeUpdate);
	buttonPanel.add(executeInsert);
	buttonPanel.add(executeDelete);
	buttonPanel.add(cancelUpdates);
	buttonPanel.add(exitButton);

	}


	/**
	 * Edit-menu item that switches the browser to another table by its label.
	 */
	public static class CustomAction extends AbstractAction 
	{
		private String name;
		private final AppletTableBrowser browser;
		public CustomAction(AppletTableBrowser browser,String name) 
		{
		
		super(name);
		this.browser = browser;
		this.name = name;

		}

		public void actionPerformed(ActionEvent e) 
		{

			try 
			{

				System.err.println ("event: " + name);
					browser.gdo.executeQuery(browser.query = (String)browser.queries.get(name));   // Refresh and Delete reload this table now
					browser.gvo = browser.gdo.getGeneralAggregateVO();
					// The model reads browser.gvo on each call, so after the swap above,
					// structure-changed makes the JTable rebuild its columns for the new table.
					browser.dtModel.fireTableStructureChanged();

			} catch (RemoteException re)
			{ System.err.println ("RemoteException in actionPerformed: " + re.getMessage()); }


		} 
	}


	/**
	 * TableModel adapter over the browser's gvo; it holds no data itself, so swapping browser.gvo
	 * changes what every method reports.
	 */
	static class dataTableModel extends AbstractTableModel 
	{
		boolean updateFlag;
		private final AppletTableBrowser browser;

		public dataTableModel(AppletTableBrowser browser) 
		{
		this.browser = browser;
		updateFlag = false;
		}
		
		public int getColumnCount() { return browser.gvo.getColumnCount(); }
		public int getRowCount() { return browser.gvo.getRowCount(); }

		/**
		 * Moves the VO's cursor to the row, then reads the column; on a ValueObjectException it
		 * logs and returns null, which shows as an empty cell.
		 */
		public Object getValueAt(int row, int col) 
		{
		Object result = null;

		try
		{
			browser.gvo.absolute(row);
			result = browser.gvo.getObject(col);
		} catch (ValueObjectException e)
		{
			System.err.println ("ValueObjectException in getValueAt: " + e);
		} finally { return result; }

		}

		public String getColumnName(int columnIndex)
		{
		return browser.gvo.getColumnName(columnIndex);
		}

		/**
		 * Every cell is editable; edits reach gvo through setValueAt.
		 */
		public boolean isCellEditable(int rowIndex,int columnIndex)
		{
		return true;
		}

		/**
		 * Reports Object for every column, so JTable uses its generic renderer and editor rather
		 * than type-specific ones.
		 */
		public Class getColumnClass(int columnIndex)
		{
		Object o = new Object();
		return o.getClass();
		}


		/**
		 * Writes the edit into the VO at the cursor row; the change stays in gvo until Apply
		 * Changes sends it with applyUpdates.
		 */
		public void setValueAt(Object aValue,int rowIndex, int columnIndex)
		{
		try
		{
		updateFlag = true;
		browser.gvo.absolute(rowIndex);
		browser.gvo.updateObject(columnIndex,aValue);
		// Repaints just this cell.
		fireTableCellUpdated(rowIndex,columnIndex);
		}
		catch (ValueObjectException e)
		{ System.err.println ("ValueObjectException e: " + e); }
		} // setValueAt
	}

}

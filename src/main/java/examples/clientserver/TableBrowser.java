/*
 * Runs a Swing browser over the result of a SQL query. main picks a datasource and an optional
 * query, getData runs the query through a GeneralDAO and keeps its AggregateVO, and buildGUI shows
 * that VO in a JTable above an editable query box. The nested table model reads gvo afresh on
 * every call, so a handler that replaces gvo only has to fire a model event for the table to
 * follow. Buttons re-run the query, append or delete rows, and apply or clear pending cell edits
 * through the same DAO and VO. getData must run before buildGUI, because the table model reads gvo
 * as soon as the JTable is built.
 */
package examples.clientserver;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;

import lib.common.ValueObjectException;
import lib.db.AggregateVO;
import lib.db.GeneralDAO;

public class TableBrowser  {

  /**
   * Holds the current result rows and the cursor that the table model positions before each read
   * or write; it is replaced after each reload.
   */
  private AggregateVO gvo;
  private GeneralDAO gdo;

  /**
   * Query run at startup and again after a delete; Execute Query overwrites it with the text
   * area's contents.
   */
  private String query = "select * from movies";
  private JButton enterQuery;
  private JButton executeQuery;
  private JButton cancelUpdates;
  private JButton executeUpdate;
  private JButton executeInsert;
  private JButton executeDelete;
  private JButton exitButton;
  private JButton deleteButton;

  private JPanel buttonPanel;
  private JPanel contentPanel;

  private JTextArea queryText;
  private JTable table;
  private JFrame frame;

  private dataTableModel dtModel = null;

  public static void main(String args[]) {
    TableBrowser tb = new TableBrowser();

    // arg 1 = datasource name, arg 2 = query
    if (args.length == 2) {tb.query = args[1];}
    // With one argument, the default query runs against the named datasource; with two, the second
    // replaces the query; with three or more, the default query is kept.
    if (args.length > 0) {
      System.out.println("Using DataSource: "+args[0]);
      tb.gdo = new GeneralDAO(args[0]);
    } else { 
      // instantiate using default datasource
      tb.gdo = new GeneralDAO();
    }

    System.out.println("Loading data ... ");
    tb.getData();
    System.out.println("Starting GUI ... ");
    tb.buildGUI();
  }

  /**
   * Either exception is reported on the console and in a dialog, and then execution carries on, so
   * the VO is fetched and its row count shown even after a failed query.
   */
  protected void getData() {
    try {
      System.out.println("Executing query: "+query);
      gdo.executeQuery(query);

    } catch (SQLException se) {
      System.out.println("SQLException in TableExample1. Message: "+se.getMessage());
      JOptionPane.showMessageDialog(null, "Database error on load. Message: "+se.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    } catch (ValueObjectException ve) {
      System.out.println("ValueObjectException in TableExample1. Message: "+ve.getMessage());
      JOptionPane.showMessageDialog(null, "Database error on load. Message: "+ve.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }

    System.out.println("Retrieving VO ... ");
    gvo = gdo.getAggregateVO();
    JOptionPane.showMessageDialog(null, "Loaded "+gvo.getRowCount()+" rows.", "Message", JOptionPane.INFORMATION_MESSAGE);

  }

  // GUI Components
  protected void buildGUI() {
    // The JTable constructor below already asks dtModel for its columns, and dtModel reads gvo, so
    // gvo must be set before this method runs.
    frame = new JFrame("Database Table Browser");
    contentPanel = new JPanel(new BorderLayout());
    frame.setContentPane(contentPanel);
    dtModel = new dataTableModel(this);
    table = new JTable(dtModel);

    JScrollPane scrollPane = new JScrollPane(table);
    scrollPane.setPreferredSize(new Dimension(700,300));

    frame.addWindowListener(new  WindowAdapter() { 
       public void  windowClosing( WindowEvent e) { 
            System.exit (0 ); 
       } 
    } 
  ); 

    queryText = new JTextArea(query, 5, 80);
    queryText.setLineWrap(true);
    queryText.setWrapStyleWord(true);

    JScrollPane qt = new JScrollPane(queryText);
    qt.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    qt.setPreferredSize(new Dimension(250,250));

    // Creates buttonPanel, which the SOUTH add below depends on.
    createButtonsHandlers();

    contentPanel.add(scrollPane, BorderLayout.NORTH);
    contentPanel.add(qt, BorderLayout.CENTER);
    contentPanel.add(buttonPanel, BorderLayout.SOUTH);

    frame.pack();
    frame.setVisible(true);
  }

  protected void createButtonsHandlers() {
    enterQuery = new JButton("Enter Query");
    executeQuery = new JButton("Execute Query");
    cancelUpdates = new JButton("Cancel Updates");
    executeUpdate = new JButton("Apply");
    executeInsert = new JButton("Insert Row");
    executeDelete = new JButton("Delete Row");
    exitButton = new JButton("Exit");

    exitButton.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
          System.exit(1);
      }
    });
    // A structure-changed event makes the table re-read the row and column counts after the VO
    // grows by one row.
    executeInsert.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          gvo.appendRow();
          dtModel.fireTableStructureChanged();
        } catch (ValueObjectException ve) {
          System.out.println("ValueObjectException in actionPerformed: "+ve);
        }
      }
    });
    executeDelete.addActionListener (new ActionListener() {
      public void actionPerformed(ActionEvent e) {

        // Starts as NO_OPTION, so that with no selection the code shows the error and then falls
        // through to the "No rows deleted" message.
        int response=JOptionPane.NO_OPTION;
        int selectedRow = table.getSelectedRow();
        if (selectedRow == -1) {
          JOptionPane.showMessageDialog(null, "No row selected for delete.", "Error", JOptionPane.ERROR_MESSAGE);
        } else {
          // Any answer other than Yes, including Cancel or closing the dialog, leads to the "No
          // rows deleted" branch.
          response = JOptionPane.showConfirmDialog (null, "Row "+selectedRow+" selected for delete ?");
        }

        if (response == JOptionPane.YES_OPTION) {
          try {
            // The selected view row is passed straight to the DAO as its row index; no sorter is
            // installed, so view rows and model rows coincide.
            gdo.deleteRow(selectedRow);
            // reload so the table reflects the deletion
            gdo.executeQuery(query);
            gvo = gdo.getAggregateVO();
            JOptionPane.showMessageDialog(null, "Row "+selectedRow+" has been deleted.", "Message", JOptionPane.INFORMATION_MESSAGE);

          } catch (SQLException se) {
            System.out.println("SQLException on query execution. Message: "+se.getMessage());
            JOptionPane.showMessageDialog(null, "Error on query execution. Message: "+se.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
          } catch (ValueObjectException ve) {
            System.out.println("ValueObjectException on query execution. Message: "+ve.getMessage());
            JOptionPane.showMessageDialog(null, "Error on query execution. Message: "+ve.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
          }
        } else {
          JOptionPane.showMessageDialog(null, "No rows deleted.", "Message", JOptionPane.INFORMATION_MESSAGE);
        }

        // Runs on every path, including errors and declined deletes, so the table is redrawn from
        // whatever gvo holds now.
        dtModel.fireTableStructureChanged();
      }
    });
    executeQuery.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
            gdo.executeQuery(query = queryText.getText());   // Delete reloads this query now
          JOptionPane.showMessageDialog(null, "Loaded "+gvo.getRowCount()+" rows.", "Message", JOptionPane.INFORMATION_MESSAGE);
          gvo = gdo.getAggregateVO();
          // The structure change comes first, so columns are rebuilt for a query with a different
          // shape; the data change then covers the rows.
          dtModel.fireTableStructureChanged();
          dtModel.fireTableDataChanged();

        } catch (SQLException se) {
          System.out.println("SQLException on query execution. Message: "+se.getMessage());
          JOptionPane.showMessageDialog(null, "Error on query execution. Message: "+se.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        } catch (ValueObjectException ve) {
          System.out.println("ValueObjectException on query execution. Message: "+ve.getMessage());
          JOptionPane.showMessageDialog(null, "Error on query execution. Message: "+ve.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
      }
    });

    enterQuery.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Only empties the text area; no query runs until Execute Query is pressed.
        queryText.setText("");
      }
    });

    executeUpdate.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          // Sends the cell changes made through setValueAt to the DAO.
          gdo.applyUpdates();
          JOptionPane.showMessageDialog(null, "Updates applied to database.", "Message", JOptionPane.INFORMATION_MESSAGE);
        } catch (SQLException se) {
          System.out.println("SQLException on query execution. Message: "+se.getMessage());
          JOptionPane.showMessageDialog(null, "Error on query execution. Message: "+se.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        } catch (ValueObjectException ve) {
          System.out.println("ValueObjectException on query execution. Message: "+ve.getMessage());
          JOptionPane.showMessageDialog(null, "Error on query execution. Message: "+ve.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
      }
    });

    cancelUpdates.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Clears the VO's change markers only; no reload or table event follows, so the table is
        // not redrawn here.
        gvo.clearUpdateFlags();
        JOptionPane.showMessageDialog(null, "Updates were cleared.", "Message", JOptionPane.INFORMATION_MESSAGE);
      }
    });

    buttonPanel = new JPanel();
    buttonPanel.add(executeQuery);
    buttonPanel.add(cancelUpdates);
    buttonPanel.add(executeUpdate);
    buttonPanel.add(enterQuery);
    buttonPanel.add(exitButton);
    buttonPanel.add(executeInsert);
    buttonPanel.add(executeDelete);

  }

  /**
   * Adapts the browser's current AggregateVO to JTable, going through browser.gvo on every call so
   * that a replaced VO is picked up after the next fire event.
   */
  static class dataTableModel extends AbstractTableModel {
    final private TableBrowser browser;
    boolean updateFlag;

    dataTableModel(TableBrowser browser)  {
      this.browser = browser;
      updateFlag = false;
    }

    public int getColumnCount() {
      return browser.gvo.getColumnCount();
    }

    public int getRowCount() {
      return browser.gvo.getRowCount();
    }

    /**
     * Moves the shared VO cursor with absolute(row) before reading, so every cell lookup depends
     * on that positioning; if positioning throws, value stays null.
     */
    public Object getValueAt(int row, int col) {
      Object value = null;
      try {
        browser.gvo.absolute(row);
        value = browser.gvo.getObject(col);
      } catch (ValueObjectException ve) {
        System.out.println("ValueObjectException in getValueAt: "+ve);
      } finally {
        // any failure still yields whatever value was read so far
        return value;
      }
    }

    public String getColumnName(int column)  {
      return browser.gvo.getColumnName(column);
    }

    /**
     * Every cell is editable, so any edit reaches setValueAt and from there the VO.
     */
    public boolean isCellEditable(int ROW, int COLUMN) {
      return true;
    }

    /**
     * Returns Object's class for every column, so JTable uses its generic renderer and text
     * editor, showing values through toString and passing edits back as strings.
     */
    public Class getColumnClass(int columnIndex) {
     return (new Object()).getClass();
    }

    /**
     * Positions the cursor on row before updateObject writes the value into the VO;
     * fireTableCellUpdated then repaints just that cell.
     */
    public void setValueAt(Object value, int row, int col) {
      try {
        updateFlag = true;
        browser.gvo.absolute(row);

        browser.gvo.updateObject(col, value);
        fireTableCellUpdated(row, col);

      } catch (ValueObjectException ve) {
        System.out.println("ValueObjectException in setValueAt: "+ve);
      }
    }
  }
}

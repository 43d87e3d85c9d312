/*
 * Holds a table in memory, each row a Vector of values, with column names and positions mapped
 * both ways. A single cursor, currentRow and currentRecord, is what every per-column getter and
 * setter acts on. Rows are built by adding values to a pending record and calling addRow, or
 * appended blank with appendRow; absolute and relative move the cursor. updateFlags keeps one flag
 * per row, in the same order as rows: "" for untouched, "I" for appended, "U" for changed through
 * updateObject. updateCols records which columns changed in each row, keyed by row index, so
 * deleteRow shifts those keys. toXMLDocString and dumpContents walk every row by moving the
 * cursor.
 */
package lib.db;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.lang.StringEscapeUtils;

public class GeneralAggregateVO  implements GenericVO, Serializable {
    
    /**
     * In-memory table of rows with named columns,
     * tracking inserted and updated rows and columns.
     */
    
    
    private Vector rows = new Vector();
    private Vector updateFlags = new Vector();
    /**
     * Either a Vector stored in rows (after absolute, relative, deleteRow or appendRow), so edits
     * change that row in place, or a pending Vector filled by addObject before addRow stores it.
     */
    private Vector currentRecord = new Vector();
    /**
     * Maps an Integer row index to a HashSet of the Integer column positions updated in that row.
     */
    private Hashtable updateCols = new Hashtable();
    
    /**
     * After addRow, currentRow equals rowCount, one past the last stored row, marking the pending
     * record.
     */
    private int currentRow = 0;
    private int rowCount = 0;
    private int columnCount = 0;
    
    /**
     * colKeys maps each name to its Integer position; colNums maps each position back to its name.
     */
    private Hashtable colKeys = new Hashtable();
    private Hashtable colNums = new Hashtable();
    
    public GeneralAggregateVO() {
        
    }
    
    /**
     * Demonstrates the API on three columns and three rows, then writes the XML to test.xml in the
     * working directory.
     */
    public static void main(String[] args) {
        // test code
        GeneralAggregateVO gAVO = new GeneralAggregateVO();
        
        System.out.println("Starting .... ");
        System.out.println("Vector size : " + gAVO.currentRecord.size());
        System.out.println("currentRow: " + gAVO.getRowPos());
        System.out.println("rowCount: " + gAVO.getRowCount());
        System.out.println("******************************");
        
        gAVO.setColKey("col1", 0);
        gAVO.setColKey("col2", 1);
        gAVO.setColKey("col3", 2);
        
        
        gAVO.addObject("this");
        gAVO.addObject("that");
        gAVO.addObject("the other");
        // After this first addRow, currentRow and rowCount are both 1.
        gAVO.addRow();
        System.out.println("******************************");
        System.out.println("Data added ... ");
        System.out.println("currentRow: " + gAVO.getRowPos());
        System.out.println("rowCount: " + gAVO.getRowCount());
        
        
        gAVO.addObject("some");
        gAVO.addObject("more");
        gAVO.addObject("data");
        gAVO.addRow();
        
        System.out.println("******************************");
        System.out.println("Data added ... ");
        System.out.println("currentRow: " + gAVO.getRowPos());
        System.out.println("rowCount: " + gAVO.getRowCount());
        
        gAVO.addObject("fred");
        gAVO.addObject("is");
        gAVO.addObject("not here");
        gAVO.addRow();
        
        System.out.println("******************************");
        System.out.println("Data added ... ");
        System.out.println("currentRow: " + gAVO.getRowPos());
        System.out.println("rowCount: " + gAVO.getRowCount());
        
        gAVO.absolute(0);
        
        System.out.println(" absolute(0) ");
        System.out.println("currentRow: " + gAVO.getRowPos());
        System.out.println("rowCount: " + gAVO.getRowCount());
        System.out.println("1: " + gAVO.getObject(0));
        System.out.println("2: " + gAVO.getObject(1));
        System.out.println("3: " + gAVO.getObject(2));
        
        gAVO.absolute(1);
        
        System.out.println(" absolute(1) ");
        System.out.println("currentRow: " + gAVO.getRowPos());
        System.out.println("rowCount: " + gAVO.getRowCount());
        System.out.println("1: " + gAVO.getObject(0));
        System.out.println("2: " + gAVO.getObject(1));
        System.out.println("3: " + gAVO.getObject(2));
        
        gAVO.absolute(2);
        
        System.out.println(" absolute(2) ");
        System.out.println("currentRow: " + gAVO.getRowPos());
        System.out.println("rowCount: " + gAVO.getRowCount());
        System.out.println("1: " + gAVO.getObject(0));
        System.out.println("2: " + gAVO.getObject(1));
        System.out.println("3: " + gAVO.getObject(2));
        
        gAVO.absolute(0);
        // used named columns
        System.out.println(" absolute(0) ");
        System.out.println("currentRow: " + gAVO.getRowPos());
        System.out.println("rowCount: " + gAVO.getRowCount());
        System.out.println("getObject('col1'): " + gAVO.getObject("col1"));
        System.out.println("getObject('col2'): " + gAVO.getObject("col2"));
        System.out.println("getObject('col3'): " + gAVO.getObject("col3"));
        
        gAVO.absolute(1);
        
        System.out.println(" absolute(1) ");
        System.out.println("currentRow: " + gAVO.getRowPos());
        System.out.println("rowCount: " + gAVO.getRowCount());
        System.out.println("getObject('col1'): " + gAVO.getObject("col1"));
        System.out.println("getObject('col2'): " + gAVO.getObject("col2"));
        System.out.println("getObject('col3'): " + gAVO.getObject("col3"));
        
        gAVO.absolute(2);
        
        System.out.println(" absolute(2) ");
        System.out.println("currentRow: " + gAVO.getRowPos());
        System.out.println("rowCount: " + gAVO.getRowCount());
        
        gAVO.setObject("col1", "argghhh");
        gAVO.setObject("col2", "oh no mr. bill");
        gAVO.setObject("col3", "yechhh");
        
        // test setObject
        gAVO.absolute(2);
        
        System.out.println(" absolute(2) ");
        System.out.println("currentRow: " + gAVO.getRowPos());
        System.out.println("rowCount: " + gAVO.getRowCount());
        System.out.println("getObject('col1'): " + gAVO.getObject("col1"));
        System.out.println("getObject('col2'): " + gAVO.getObject("col2"));
        System.out.println("getObject('col3'): " + gAVO.getObject("col3"));
        
        gAVO.absolute(1);
        // Deleting row 1 of 3 leaves the rows built from "this" and "argghhh", moves the cursor to
        // 0, and sets rowCount to 2.
        gAVO.deleteRow();
        
        System.out.println(" absolute(1) ");
        System.out.println("deleteRow() ");
        System.out.println("currentRow: " + gAVO.getRowPos());
        System.out.println("rowCount: " + gAVO.getRowCount());
        System.out.println("getObject('col1'): " + gAVO.getObject("col1"));
        System.out.println("getObject('col2'): " + gAVO.getObject("col2"));
        System.out.println("getObject('col3'): " + gAVO.getObject("col3"));
        
        // The cursor moves to new row 2, which holds three "" values and the flag "I".
        gAVO.appendRow();
        
        System.out.println("appended. " + "rowpos: " + gAVO.getRowPos());
        
        
        gAVO.setObject(0, "this");
        gAVO.setObject(1, "was");
        gAVO.setObject(2, "appended");
        
        if (gAVO.getInsertStatus(gAVO.getRowPos())) {
            System.out.println("this is an insert row.");
        } else {
            System.out.println("this SHOULD BE an insert row.");
        }
        
        gAVO.dumpContents();
        
        gAVO.absolute(0);
        
        System.out.println("XML: ");
        System.out.println(gAVO.toXMLDocString());
        
        // create xml file
        FileWriter xmlfile = null;
        try {
            xmlfile = new FileWriter("test.xml");
            xmlfile.write(gAVO.toXMLDocString());
            xmlfile.close();
            
        } catch (IOException exc) {
            System.out.println("IOException in main: " + exc);
        }
    }
    
    
    // setColKey - maps a column name to its position
    
    public void setColKey(String colName, int colPos) {
        // Each call adds one to columnCount even when the name or position is already mapped, so
        // register each column once; appendRow, the XML output and dumpContents loop up to
        // columnCount.
        colKeys.put(colName, new Integer(colPos));
        colNums.put(new Integer(colPos), colName);
        columnCount++;
    }
    
    /**
     * setObject
     *
     * <pre>
     * Replaces the value at the given
     * column of the current record.
     * The column must already exist in
     * the current record.
     * </pre>
     */
    
    public void setObject(int column, Object insertVal) {
        System.out.println("Current record size: " + currentRecord.size());
        System.out.println("column count: " + columnCount );
        System.out.println("row count: " + rowCount );
        // Vector.set needs column to be below currentRecord.size(), or it throws
        // ArrayIndexOutOfBoundsException, so a pending record must first be filled by addObject.
        // Every call also prints three debug lines.
        currentRecord.set(column, insertVal);
    }
    
    public void setObject(String colName, Object insertVal) {
        // An unknown name, a negative position or a null value prints a message and changes
        // nothing; only this overload rejects null.
        Integer colPos = (Integer)colKeys.get(colName);
        if (colPos == null) {
            System.out.println("Bad position in setObject.");
            
            return;
        }
        int column = colPos.intValue();
        if (column < 0) {
            System.out.println("Bad position in setObject.");
            return;
        }
        if (insertVal == null) {
            System.out.println("Bad object in setObject.");
            return;
        }
        setObject(column, insertVal);
    }
    
    public void addObject(Object temp) {
        currentRecord.add(temp);
    }
    
    /**
     * Copies the values into the pending record one by one, so the Vector passed in is not itself
     * stored.
     */
    public void addRow(Vector nextRow) {
        for (int x=0; x < nextRow.size(); x++)
            addObject(nextRow.get(x));
        addRow();
    }
    
    /**
     * addRow() should only be called after
     * data has been added to the vector
     * currentRecord.
     */
    
    public void addRow() {
        // The pending Vector itself is stored and replaced with a new one, so later addObject
        // calls cannot alter the stored row; its flag starts as "".
        rows.add(currentRecord);
        updateFlags.add(new String(""));
        currentRecord = new Vector();
        currentRow++;
        rowCount++;
        
    }
    
    public void clearCurrentRow() {
        // When the cursor is on a stored row, this empties that row inside rows as well, since it
        // is the same Vector.
        currentRecord.removeAllElements();
    }
    
    public void deleteRow() {
        // The cursor must be on a stored row; right after addRow it is one past the end, and
        // Vector.remove throws.
        rows.remove(currentRow);
        // the row's update flag and changed columns go with it, and the later rows' move up
        updateFlags.remove(currentRow);
        updateCols.remove(new Integer(currentRow));
        // Example: deleting row 1 drops the entry for 1, then moves entry 2 to 1 and entry 3 to 2,
        // so indexes match rows again.
        for (int r = currentRow + 1; r < rowCount; r++)
            if (updateCols.containsKey(new Integer(r)))
                updateCols.put(new Integer(r - 1), updateCols.remove(new Integer(r)));
        // on the row before, or on the new first row when the first one went
        if (currentRow > 0)
            currentRow--;
        rowCount--;
        // With no rows left, the cursor gets a fresh empty pending record.
        currentRecord = rows.isEmpty() ? new Vector() : (Vector)rows.get(currentRow);
    }
    
    /**
     * Any values pending in currentRecord are dropped. Example: with 3 columns and 2 rows, this
     * adds row 2 holding three "" values and sets rowCount to 3.
     */
    public void appendRow() {
        updateFlags.add(new String(""));
        currentRecord = new Vector();
        
        for (int x=0; x < getColumnCount(); x++) {
            addObject("");
        }
        
        rows.add(currentRecord);
        rowCount++;
        currentRow = rowCount - 1;
        // Set after the cursor moves, so getRowPos gives the new row.
        updateFlags.set(getRowPos(), new String("I"));
    }
    
    // updateObject: flags the column as updated and sets its value
    
    public void updateObject(int colLoc, Object newObj) {
        Integer thisRow = new Integer(getRowPos());
        // Appended rows keep "I", so getUpdateStatus(row, col) reports all their columns as
        // changed.
        if (!(getInsertStatus(getRowPos()))) {
            updateFlags.set(getRowPos(), new String("U"));
        }
        
        // Adding a column already recorded for this row changes nothing, as the set ignores
        // duplicates.
        if (updateCols.containsKey(thisRow)) {
            ((HashSet)(updateCols.get(thisRow))).add(new Integer(colLoc));
        } else {
            HashSet aNewEntry = new HashSet();
            aNewEntry.add(new Integer(colLoc));
            updateCols.put(thisRow, aNewEntry);
        }
        
        setObject(colLoc, newObj);
    }
    
    public void updateObject(String columnName, Object newObj) {
        // The name must be registered; an unknown one makes get return null, and intValue then
        // throws NullPointerException.
        updateObject(((Integer)colKeys.get(columnName)).intValue(), newObj);
    }
    
    public boolean getInsertStatus(int row) {
        if (((String)updateFlags.get(row)).equals("I"))
        { return true; }
        else { return false; }
    }
    
    /**
     * Returns true for every column of an "I" row, only the recorded columns of a "U" row, and
     * false for a "" row.
     */
    public boolean getUpdateStatus(int row, int col) {
        boolean result = false;
        if (((String)updateFlags.get(row)).toString().equals("I")) {
            // this is an insert row.
            // return true.
            result = true;
        }
        if (((String)updateFlags.get(row)).toString().equals("U"))
        { result = ((HashSet)(updateCols.get(new Integer(row)))).contains(new Integer(col)); }
        return result;
    }
    
    public boolean getUpdateStatus() {
        if (!"".equals(updateFlags.get(getRowPos())))   // "" marks an untouched row
            return true;
        else
            return false;
    }
    
    public boolean getUpdateStatus(int row) {
        if (!"".equals(updateFlags.get(row)))   // "" marks an untouched row
            return true;
        else
            return false;
    }
    
    public int getRowCount() {
        return rowCount;
    }
    
    public int getColumnCount() {
        return columnCount;
    }
    
    public String getColumnName(int colNum) {
        // Returns null for a position never registered.
        return (String)colNums.get(new Integer(colNum));
    }
    
    public Object getColKey(Object colVal) {
        return colKeys.get(colVal);
    }
    
    public int getRowPos() {
        return currentRow;
    }
    
    public Object getObject(int index) {
        // The index is a column position within the cursor's row; out of range throws.
        return currentRecord.get(index);
    }
    
    public Object getObject(String colName) {
        // An unknown name prints a message and returns null.
        if (colKeys.get(colName) == null) {
            System.out.println("colname not found: " + colName);
            return null;
        }
        return getObject(((Integer)colKeys.get(colName)).intValue());
    }
    
    public void absolute(int row){
        // row must be from 0 to rowCount - 1; currentRow is assigned before the get, so a bad row
        // leaves currentRow changed while currentRecord still holds the old row.
        currentRow = row;
        currentRecord = (Vector)rows.get(currentRow);
    }
    
    public void relative(int num) {
        // Offset from the cursor, e.g. at row 2, relative(-1) moves to row 1; same bounds as
        // absolute.
        currentRow += num;
        currentRecord = (Vector)rows.get(currentRow);
    }
    
    public String toXMLDocString() {
        
        StringWriter outputBuffer = null;
        try {
            outputBuffer = new StringWriter();
            PrintWriter toBuffer = new PrintWriter(outputBuffer);
            toBuffer.println("<?xml version=\"1.0\" ?>");
            toBuffer.println("<resultset>");
            
            // Moving the cursor through every row leaves it on the last one; with no rows it does
            // not move.
            for (int x=0; x < getRowCount(); x++) {
                absolute(x);
                toBuffer.print("<row>\n");
                for (int y=0; y < getColumnCount(); y++) {
                    toBuffer.println("<column>");
                    toBuffer.print("<name>");
                    toBuffer.print(getColumnName(y));
                    toBuffer.println("</name>");
                    
                    toBuffer.print("<data>");
                    // String.valueOf turns null into "null", and escapeXml escapes markup
                    // characters, e.g. "a<b" becomes "a&lt;b".
                    toBuffer.print(StringEscapeUtils.escapeXml(String.valueOf(getObject(y))));
                    toBuffer.println("</data>");
                    toBuffer.println("</column>");
                }
                toBuffer.println("</row>");
            }
            toBuffer.print("</resultset>\n");
        } catch (Exception e) {
            System.out.println("Exception in toXMLString:" + e);
        }
        
        return outputBuffer.toString();
    }
    
    public void dumpContents() {
        System.out.println("*********************************");
        System.out.println("Column Count: " + getColumnCount());
        System.out.println("Row Count: " + getRowCount());
        
        for (int x=0; x < getRowCount(); x++) {
            // Like toXMLDocString, this leaves the cursor on the last row.
            absolute(x);
            System.out.println("*********************************");
            System.out.println("Row: " + x);
            for (int y=0; y < getColumnCount(); y++) {
                System.out.println("Column Name: " + getColumnName(y) + " - Column Value: " + getObject(y));
            }
        }
    }
    
    
    /**
     * Provides for an easy means of resetting
     * the modification / insert status of rows.
     */
    public void clearUpdateFlags() {
        // Only the flags are reset, and updateCols keeps its entries; with every flag "" again,
        // getUpdateStatus(row, col) returns false for all columns.
        for (int x=0; x < updateFlags.size(); x++) {
            updateFlags.set(x, new String(""));
        }
    }
    
    /**
     * Column names are dropped as well, so setColKey must be called again before using names or
     * appendRow.
     */
    public void clear() {
        rows.removeAllElements();
        updateFlags.removeAllElements();
        currentRecord.removeAllElements();
        
        colKeys = new Hashtable();
        colNums = new Hashtable();
        
        updateCols = new Hashtable();
        
        currentRow = 0;
        rowCount = 0;
        columnCount = 0;
    }
}

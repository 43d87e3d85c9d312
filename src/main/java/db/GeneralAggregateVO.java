package db;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.lang.StringEscapeUtils;

/**
 *  This class is an aggregation of Vector objects (much like a 2D array)
 *  which is intended to emulate a JDBC ResultSet object.
 * 
 */
public class GeneralAggregateVO implements GenericVO, Serializable{

  /**
   * Each element of rows is one row's Vector. updateFlags runs parallel to rows, holding "" for
   * untouched, "U" for updated and "I" for inserted, so both must keep the same length. updateCols
   * maps a row index to the HashSet of column indexes changed in that row.
   */
  private Vector rows = new Vector();
  private Vector updateFlags = new Vector();
  /**
   * Either the stored row at currentRow, after absolute, relative or deleteRow, or a new row being
   * filled by addObject until addRow stores it.
   */
  private Vector currentRecord = new Vector();
  private Hashtable updateCols = new Hashtable();
  /**
   * After addRow, currentRow equals rowCount, one past the last stored row. For example, three
   * addRow calls leave both at 3.
   */
  private int currentRow = 0;
  private int rowCount = 0;
  private int columnCount = 0;
  /**
   * colKeys maps a column name to its Integer index, and colNums maps the index back to the name.
   */
  private Hashtable colKeys = new Hashtable();
  private Hashtable colNums = new Hashtable();

  /**
   * Demonstration that prints the cursor state after each step and writes test.xml to the working
   * directory.
   */
  public static void main(String args[]){
    GeneralAggregateVO v = new GeneralAggregateVO();
    System.out.println("Starting .... ");
    System.out.println("Vector size : " + v.currentRecord.size());
    System.out.println("currentRow: " + v.getRowPos());
    System.out.println("rowCount: " + v.getRowCount());

    System.out.println("******************************");
    v.setColKey("col1",0);
    v.setColKey("col2",1);
    v.setColKey("col3",2);
    v.addObject("this");
    v.addObject("that");
    v.addObject("the other");
    v.addRow();
    System.out.println("******************************");
    System.out.println("Data added ... ");
    System.out.println("currentRow: " + v.getRowPos());
    System.out.println("rowCount: " + v.getRowCount());
    v.addObject("some");
    v.addObject("more");
    v.addObject("data");
    v.addRow();
    System.out.println("******************************");
    System.out.println("Data added ... ");
    System.out.println("currentRow: " + v.getRowPos());
    System.out.println("rowCount: " + v.getRowCount());
    v.addObject("fred");
    v.addObject("is");
    v.addObject("not here");
    v.addRow();
    System.out.println("******************************");
    System.out.println("Data added ... ");
    System.out.println("currentRow: " + v.getRowPos());
    System.out.println("rowCount: " + v.getRowCount());
    v.absolute(0);
    System.out.println(" absolute(0) ");
    System.out.println("currentRow: " + v.getRowPos());
    System.out.println("rowCount: " + v.getRowCount());
    System.out.println("1: " + v.getObject(0));
    System.out.println("2: " + v.getObject(1));
    System.out.println("3: " + v.getObject(2));
    v.absolute(1);
    System.out.println(" absolute(1) ");
    System.out.println("currentRow: " + v.getRowPos());
    System.out.println("rowCount: " + v.getRowCount());
    System.out.println("1: " + v.getObject(0));
    System.out.println("2: " + v.getObject(1));
    System.out.println("3: " + v.getObject(2));
    v.absolute(2);
    System.out.println(" absolute(2) ");
    System.out.println("currentRow: " + v.getRowPos());
    System.out.println("rowCount: " + v.getRowCount());
    System.out.println("1: " + v.getObject(0));
    System.out.println("2: " + v.getObject(1));
    System.out.println("3: " + v.getObject(2));
    v.absolute(0);
    System.out.println(" absolute(0) ");
    System.out.println("currentRow: " + v.getRowPos());
    System.out.println("rowCount: " + v.getRowCount());
    System.out.println("getObject('col1'): " + v.getObject("col1"));
    System.out.println("getObject('col2'): " + v.getObject("col2"));
    System.out.println("getObject('col3'): " + v.getObject("col3"));
    v.absolute(1);
    System.out.println(" absolute(1) ");
    System.out.println("currentRow: " + v.getRowPos());
    System.out.println("rowCount: " + v.getRowCount());
    System.out.println("getObject('col1'): " + v.getObject("col1"));
    System.out.println("getObject('col2'): " + v.getObject("col2"));
    System.out.println("getObject('col3'): " + v.getObject("col3"));
    v.absolute(2);
    System.out.println(" absolute(2) ");
    System.out.println("currentRow: " + v.getRowPos());
    System.out.println("rowCount: " + v.getRowCount());
    v.setObject("col1","argghhh");
    v.setObject("col2","oh no mr. bill");
    v.setObject("col3","yechhh");
    v.absolute(2);
    System.out.println(" absolute(2) ");
    System.out.println("currentRow: " + v.getRowPos());
    System.out.println("rowCount: " + v.getRowCount());
    System.out.println("getObject('col1'): " + v.getObject("col1"));
    System.out.println("getObject('col2'): " + v.getObject("col2"));
    System.out.println("getObject('col3'): " + v.getObject("col3"));
    v.absolute(1);
    v.deleteRow();
    System.out.println(" absolute(1) ");
    System.out.println("deleteRow() ");
    System.out.println("currentRow: " + v.getRowPos());
    System.out.println("rowCount: " + v.getRowCount());
    System.out.println("getObject('col1'): " + v.getObject("col1"));
    System.out.println("getObject('col2'): " + v.getObject("col2"));
    System.out.println("getObject('col3'): " + v.getObject("col3"));
    v.appendRow();
    System.out.println("appended. rowpos: " + v.getRowPos());
    v.setObject(0,"this");
    v.setObject(1,"was");
    v.setObject(2,"appended");
    if(v.getInsertStatus(v.getRowPos())){
      System.out.println("this is an insert row.");
    }else{
      System.out.println("this SHOULD BE an insert row.");
    }
    v.dumpContents();
    v.absolute(0);
    System.out.println("XML: ");
    System.out.println(v.toXMLDocString());
    try{
      FileWriter w = new FileWriter("test.xml");
      w.write(v.toXMLDocString());
      w.close();
    }catch(IOException ie){
      System.out.println("IOException in main: " + ie);
    }
  }

  /** sets the names and indexes of the the columns being mapped
   * @param colname column name
   * @param index at which the column is mapped.
   */
  public void setColKey(String colname, int index){
    // columnCount counts calls, not distinct columns. Mapping "a" to 0 twice gives a count of 2.
    colKeys.put(colname,new Integer(index));
    colNums.put(new Integer(index),colname);
    columnCount++;
  }

  /** This method emulates the set method of a JDBC ResultSet.
   * It uses vectors to map data by column index.
   * @param index colum index
   * @param o object to place in the column
   */
  public void setObject(int index, Object o){
    System.out.println("Current record size: "+currentRecord.size());
    System.out.println("column count: "+columnCount);
    System.out.println("row count: "+rowCount);
    // Vector.set only replaces. The index must be below the record's size or it throws
    // ArrayIndexOutOfBoundsException, so new columns come only from addObject or appendRow.
    currentRecord.set(index,o);
  }

  /** This method emulates the set method of a JDBC ResultSet.
   * It uses vectors to map data by column name.
   * @param colKey column name where the object is to be set
   * @param o object to place in the column
   */
  public void setObject(String colKey, Object o){
    Integer i = (Integer)colKeys.get(colKey);
    if(i == null){
      System.out.println("Bad position in setObject.");
      return;
    }
    int index = i.intValue();
    // A negative index or a null value is reported and ignored, not stored.
    if( index < 0 ){
      System.out.println("Bad position in setObject.");
      return;
    }
    if(o == null){
      System.out.println("Bad object in setObject.");
      return;
    }
    setObject(index,o);
  }

  /** Adds an object to the current record
   * @param o the object which to add
   */
  public void addObject(Object o) {
    // Values go in column order, and nothing checks the record length against columnCount.
    currentRecord.add(o);
  }
 
  public void addRow(Vector v){
    for(int i = 0; i < v.size(); i++){
      addObject(v.get(i));
    }
    addRow();
  }

  /** This method emulates the insertRow method of a JDBC ResultSet.
   */
  public void addRow(){
    // The built record is stored by reference and a new Vector is started, so later addObject
    // calls leave the stored row alone.
    rows.add(currentRecord);
    updateFlags.add(new String(""));
    currentRecord = new Vector();
    currentRow++;
    rowCount++;
  }

  /** This method empties the current record.
   */
  public void clearCurrentRow(){
    currentRecord.removeAllElements();
  }

  /** This method emulates the deleteRow method of a JDBC ResultSet.
   */
  public void deleteRow(){
    // currentRow must point at a stored row. One past the end, as after addRow, Vector.remove
    // throws.
    rows.remove(currentRow);
    // the row's update flag and changed columns go with it, and the later rows' move up
    updateFlags.remove(currentRow);
    updateCols.remove(new Integer(currentRow));
    // Deleting row 1 of 4 moves row 2's changed columns to key 1 and row 3's to key 2.
    for(int r = currentRow + 1; r < rowCount; r++)
      if(updateCols.containsKey(new Integer(r)))
        updateCols.put(new Integer(r - 1), updateCols.remove(new Integer(r)));
    // on the row before, or on the new first row when the first one went
    if(currentRow > 0)
      currentRow--;
    rowCount--;
    // Once the last row is gone, the current record is a new empty Vector and currentRow stays 0.
    currentRecord = rows.isEmpty() ? new Vector() : (Vector)rows.get(currentRow);
  }

  /** This method emulates the moveToInsertRow method of a JDBC ResultSet.
   */
  public void appendRow(){
    // The flag is added before the row so the lists stay parallel. The row is then filled with ""
    // per column so setObject(int) can replace by index.
    updateFlags.add(new String(""));
    currentRecord = new Vector();
    for(int i = 0; i < getColumnCount(); i++){
      addObject("");
    }
    rows.add(currentRecord);
    rowCount++;
    // Unlike addRow, this leaves the cursor on the new row itself.
    currentRow = rowCount-1;
    updateFlags.set(getRowPos(),new String("I"));
  }

  /** This method emulates the updateObject method of a JDBC ResultSet.
   * It uses vectors to map data by column index.
   * The hashtable "updateCols" stores the index columns updated in each row.
   * @param index colum index
   * @param o object to place in the column
   */
  public void updateObject(int index, Object o){
    Integer myRowPos = new Integer(getRowPos());
    // An inserted row keeps "I", and only other rows turn "U". The changed column is recorded
    // either way.
    if(!getInsertStatus(getRowPos())){
      updateFlags.set(getRowPos(),new String("U"));
    }
    if(updateCols.containsKey(myRowPos)){
      ((HashSet)updateCols.get(myRowPos)).add(new Integer(index));
    }else{
      HashSet hs = new HashSet();
      hs.add(new Integer(index));
      updateCols.put(myRowPos,hs);
    }
    setObject(index,o);
  }

  /** This method emulates the updateObject method of a JDBC ResultSet.
   * It uses vectors to map data by column name.
   * Column name to index mapping is stored in the colKeys hashtable
   * The hashtable "updateCols" stores the index columns updated in each row.
   * @param colname name of the column being updated
   * @param o object to place in the column
   */
  public void updateObject(String colname, Object o){
    // An unknown name gives null from colKeys and a NullPointerException when unboxed.
    int idx = ((Integer)colKeys.get(colname)).intValue();
    updateObject(idx,o);
  }

  /** This method can be used to determine the status of the record.
   * @param row integer corresponding to the row number in question.
   * @return true/false
   */
  public boolean getInsertStatus(int row){
    // Flags are compared with equals because each new String is a distinct instance.
    if(((String)updateFlags.get(row)).equals("I")) {
      return true;
    }else{
      return false;
    }
  }

  /** This method can be used to determine the update status of any field.
   * @param row integer corresponding to the row number in question.
   * @param column integer corresponding to the column number in question.
   * @return true/false
   */
  public boolean getUpdateStatus(int row,int column){
    boolean insertRow = false;
    boolean updatedColumn = false;
    if(((String)updateFlags.get(row)).toString().equals("I")){
      insertRow = true;
    }
    if(((String)updateFlags.get(row)).toString().equals("U")){
      // Only updateObject sets "U", and it records a column set for that row at the same time.
      updatedColumn = ((HashSet)updateCols.get(new Integer(row))).contains(new Integer(column));
    }
    return insertRow || updatedColumn;
  }

  /** This method can be used to determine the update status of the current record
   * @return true/false
   */
  public boolean getUpdateStatus(){
    if(!"".equals(updateFlags.get(getRowPos()))) {   // "" marks an untouched row
      return true;
    }else{
      return false;
    }
  }

  /** This method can be used to determine the update status of a specific row.
   * @param row integer corresponding to the row number in question.
   * @return true/false
   */
  public boolean getUpdateStatus(int row){
    if(!"".equals(updateFlags.get(row))) {   // "" marks an untouched row
      return true;
    }else{
      return false;
    }
  }

  /** Gets the row count within the result set.
   * @return total number of rows
   */
  public int getRowCount(){
    return rowCount;
  }

  /** Gets the column count within the record.
   * @return total number of columns
   */
  public int getColumnCount(){
    return columnCount;
  }

/** Gets the name of a column at a given position.
   * @return column name
   */
  public String getColumnName(int columnIndex){
    return (String)colNums.get(new Integer(columnIndex));
  }

  /** Gets the key in the key map given the column name string
   * @return colkey corresponding to name
   */
  public Object getColKey(Object key){
    return colKeys.get(key);
  }

  /** Returns the current row position within the ResultSet
   * @return position in ResultSet
   */
  public int getRowPos(){
    return currentRow;
  }

  /** Gets the object from the vector from the specified index
   * @param index column index from which to get the object
   * @return object within the found position
   */
  public Object getObject(int index){
    return currentRecord.get(index);
  }

  /** This method emulates the getObject method of a JDBC ResultSet.
   * It uses vectors to map data by column name.
   * @param key column name from which the object should be read
   * @return object in the column, or null if the column name is unknown
   */
  public Object getObject(String key){
    if(colKeys.get(key) == null){
      System.out.println("colname not found: "+key);
      return null;
    }
    int idx = ((Integer)colKeys.get(key)).intValue();
    return getObject(idx);
  }

  /** Positions the record set at the specified row
   * @param row row position
   */
  public void absolute(int row){
    currentRow = row;
    // No bounds check. A row outside 0 to rowCount-1 throws from Vector.get, and relative behaves
    // the same.
    currentRecord = (Vector)rows.get(currentRow);
  }

  public void relative(int interval){
    currentRow = currentRow+interval;
    currentRecord = (Vector)rows.get(currentRow);
  }

  /** This method converts the contents of the resultset into XML.
   * @return XML string of resultset data.
   */
  public String toXMLDocString(){
    StringWriter sw = null;
    PrintWriter pw;
    try{
      sw = new StringWriter();
      pw = new PrintWriter(sw);
      pw.println("<?xml version=\"1.0\" ?>");
      pw.println("<resultset>");
      // Moves the cursor with absolute, so afterwards it rests on the last row, or stays put when
      // there are no rows.
      for(int rows = 0; rows < getRowCount(); rows++){
        absolute(rows);
        pw.print("<row>\n");
        for(int columns = 0; columns < getColumnCount(); columns++ ){
          pw.println("<column>");
          pw.print("<name>");
          pw.print(getColumnName(columns));
          pw.println("</name>");
          pw.print("<data>");
          // String.valueOf turns null into "null", and escapeXml escapes markup characters such as
          // < and &.
          pw.print(StringEscapeUtils.escapeXml(String.valueOf(getObject(columns))));
          pw.println("</data>");
          pw.println("</column>");
        }
        pw.println("</row>");
      }
      pw.print("</resultset>\n");
    }catch(Exception e){
      System.out.println("Exception in toXMLString:"+e);
    }finally{
      // Returning from finally hands back whatever text was written and swallows any exception
      // thrown above.
      return sw.toString();
    }
  }

  public void dumpContents(){
    System.out.println("*********************************");
    System.out.println("Column Count: "+getColumnCount());
    System.out.println("Row Count: "+getRowCount());
    for(int i = 0; i < getRowCount(); i++ ){
      // Moves the cursor as well, leaving it on the last row.
      absolute(i);
      System.out.println("*********************************");
      System.out.println("Row: "+i);
      for(int j = 0; j < getColumnCount(); j++ ){
        System.out.println("Column Name: "+getColumnName(j)+" - Column Value: "+getObject(j));
      }
    }
  }

  /** Clears all the update flags 
  */
  public void clearUpdateFlags(){
    for(int i = 0; i < updateFlags.size(); i++){
      // Only the flags reset. updateCols keeps its column sets.
      updateFlags.set(i,new String(""));
    }
  }

  /** Clears the resultset of all data */
  public void clear(){
    rows.removeAllElements();
    updateFlags.removeAllElements();
    currentRecord.removeAllElements();
    // Column mappings go too, so setColKey must run again before any access by name.
    colKeys = new Hashtable();
    colNums = new Hashtable();
    updateCols = new Hashtable();
    currentRow = 0;
    rowCount = 0;
    columnCount = 0;
  }
}

package lib.db;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import lib.common.ValueObjectException;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * <p>An AggregateVO object represents a collection of rows of data. Its access methods
 * allow it to <I>appear</I> as if it were a java.sql.ResultSet object. The key realization is that
 * the Arraylist of Arraylists object (most of which are mutable) is a cousin to the
 * java.sql.ResultSet object, as well as a freak. When using this object, think
 * of it as a table-like data structure for storage.  We use the Vector
 * datatype for housing data structures in this object, and store items not for their typing, but
 * again for their functionality, which is careless storage.</p>
 *
 * <p>When using this object to set values for rows/columns, either as they're being read or
 * added or whatever, we avoid typing them with the datatype. As such, we make the distinction
 * of using the object interfaces for setObject methods. These methods perform no data conversions,
 * for example, a typed numeric value being admitted throught the setObject method performs no
 * type conversions whatsoever. In this regard you have to know what you're doing when storing
 * information. A getObject call of the AggregateVO object will store and return what was sent
 * to it, no modifications, pure and simple.</p>
 * <p>This class can export its data into xml string for inspection or persistance (storing it in
 * an xml file). To do this, use the toXMLDocString method or toXMLDoc.
 *
 */
public class AggregateVO implements GenericVO, Serializable{
  /** Initialized with default constructor, this stores the rows of information. */
  private Vector rows = new Vector();
  /** Used for rows of data */
  private Vector currentRecord = new Vector();
  /** Used to housed what type of transaction each row is marked for */
  private Vector updateFlags = new Vector();
  /** Used for an index of modified datatypes */
  private Hashtable updateCols = new Hashtable();
  /** An index of the data structure currently in use. */
  private int currentRow = 0;
  /** Keeps track of how many rows of data are available within the object. */
  private int rowCount = 0;
  /** How many columns of data are present. */
  private int columnCount = 0;
  /** Used for indexing the columns of data. */
  private Hashtable colKeys = new Hashtable();
  /** Used for ordinal indexing the columns of data. */
  private Hashtable colNums = new Hashtable();

  /**
  A test to see if this object can function properly.
  @param arg not used.
  */
  public static void main(String[] arg){

    // Test the functionality of this class (hopefully).

    AggregateVO avo = new AggregateVO();
    try{
    System.out.println("Starting .... ");
      System.out.println("Vector size : "+  avo.currentRecord.size());
      System.out.println("currentRow: "+ avo.getRowPos());
      System.out.println("rowCount: "+ avo.getRowCount());
      System.out.println("******************************");
    avo.setColKey("col1",0);
    avo.setColKey("col2",1);
    avo.setColKey("col3",2);
      avo.addObject("this");
      avo.addObject("that");
      avo.addObject("the other");
      avo.addRow();
      System.out.println("******************************");
      System.out.println("Data added ... ");
      System.out.println("currentRow: "+ avo.getRowPos());
      System.out.println("rowCount: "+ avo.getRowCount());
      avo.addObject("some");
      avo.addObject("more");
      avo.addObject("data");
      avo.addRow();
      System.out.println("******************************");
      System.out.println("Data added ... ");
      System.out.println("currentRow: "+ avo.getRowPos());
      System.out.println("rowCount: "+ avo.getRowCount());
      avo.addObject("fred");
      avo.addObject("is");
      avo.addObject("not here");
      avo.addRow();
      System.out.println("******************************");
      System.out.println("Data added ... ");
      System.out.println("currentRow: "+ avo.getRowPos());
      System.out.println("rowCount: "+ avo.getRowCount());
      // After three addRow calls the cursor is at 3, one past the last row, so it must move back
      // before reading.
      avo.absolute(0);
      System.out.println(" absolute(0) ");
      System.out.println("currentRow: "+ avo.getRowPos());
      System.out.println("rowCount: "+ avo.getRowCount());
      System.out.println("1: "+ avo.getObject(0));
      System.out.println("2: "+ avo.getObject(1));
      System.out.println("3: "+ avo.getObject(2));
      avo.absolute(1);
      System.out.println(" absolute(1) ");
      System.out.println("currentRow: "+ avo.getRowPos());
      System.out.println("rowCount: "+ avo.getRowCount());
      System.out.println("1: "+ avo.getObject(0));
      System.out.println("2: "+ avo.getObject(1));
      System.out.println("3: "+ avo.getObject(2));
      avo.absolute(2);
      System.out.println(" absolute(2) ");
      System.out.println("currentRow: "+ avo.getRowPos());
      System.out.println("rowCount: "+ avo.getRowCount());
      System.out.println("1: "+ avo.getObject(0));
      System.out.println("2: "+ avo.getObject(1));
      System.out.println("3: "+ avo.getObject(2));
      avo.absolute(0);
      System.out.println(" absolute(0) ");
      System.out.println("currentRow: "+ avo.getRowPos());
      System.out.println("rowCount: "+ avo.getRowCount());
      System.out.println("getObject('col1'): "+ avo.getObject("col1"));
      System.out.println("getObject('col2'): "+ avo.getObject("col2"));
      System.out.println("getObject('col3'): "+ avo.getObject("col3"));
      avo.absolute(1);
      System.out.println(" absolute(1) ");
      System.out.println("currentRow: "+ avo.getRowPos());
      System.out.println("rowCount: "+ avo.getRowCount());
      System.out.println("getObject('col1'): "+ avo.getObject("col1"));
      System.out.println("getObject('col2'): "+ avo.getObject("col2"));
      System.out.println("getObject('col3'): "+ avo.getObject("col3"));
      avo.absolute(2);
      System.out.println(" absolute(2) ");
      System.out.println("currentRow: "+ avo.getRowPos());
      System.out.println("rowCount: "+ avo.getRowCount());
      // These writes go straight into stored row 2, since currentRecord is that row after
      // absolute(2).
      avo.setObject("col1", "argghhh");
      avo.setObject("col2", "oh no mr. bill");
      avo.setObject("col3", "yechhh");
      avo.absolute(2);
      System.out.println(" absolute(2) ");
      System.out.println("currentRow: "+ avo.getRowPos());
      System.out.println("rowCount: "+ avo.getRowCount());
      System.out.println("getObject('col1'): "+ avo.getObject("col1"));
      System.out.println("getObject('col2'): "+ avo.getObject("col2"));
      System.out.println("getObject('col3'): "+ avo.getObject("col3"));
      avo.absolute(1);
      // Deleting row 1 of 3 leaves two rows with the cursor on row 0.
      avo.deleteRow();
      System.out.println(" absolute(1) ");
      System.out.println("deleteRow() ");
      System.out.println("currentRow: "+ avo.getRowPos());
      System.out.println("rowCount: "+ avo.getRowCount());
      System.out.println("getObject('col1'): "+ avo.getObject("col1"));
      System.out.println("getObject('col2'): "+ avo.getObject("col2"));
      System.out.println("getObject('col3'): "+ avo.getObject("col3"));
      // This appends three empty strings, one per setColKey call, flagged "I" and current at
      // position 2.
      avo.appendRow();
      System.out.println("appended. rowpos: "+ avo.getRowPos());
      avo.setObject(0,"this");
      avo.setObject(1,"was");
      avo.setObject(2,"appended");
      avo.dumpContents();
      // With three rows, -1 selects row 2.
      avo.absolute(-1);
      System.out.println("XML: ");
      System.out.println(avo.toXMLDocString());


    }catch(ValueObjectException vo){

      System.out.println("ValueObjectException in main: " + vo);
      System.out.println("rows " + vo.getAVO().getRowCount());
      // Exiting here skips writing test.xml below.
      System.exit(-1);

    }catch(Exception e){

      System.out.println("Exception in main:  " + e);
    }
      try{
        FileWriter wr = new FileWriter("test.xml");
        wr.write(avo.toXMLDocString());
        wr.close();
      }catch(IOException e){
        System.out.println("IOException in main: "+e);
      }

  }

  /**
  Ties a column name with a column position. 
  @param key A name to use as a key.
  @param pos A valid column number. 
  @exception ValueObjectException for use with the ValueObjectException class.
  */
  public void setColKey(String key,int pos) throws ValueObjectException{

    // I thought this interface could break the column ordinals to column description
    // but it *is* possible to have a column without a description.

    colKeys.put(key,new Integer(pos));
    // Remapping a key or a position leaves its old entry in the other table.
    colNums.put(new Integer(pos), key);
    // columnCount rises on every call, even for a key or position already mapped, so it counts
    // calls, not distinct columns. appendRow, the XML writers and dumpContents all use it as the
    // row width.
    setColumnCount(1);
  }

  /**
  Inserts a value into the row record structure.  All future accesses should
  be accomplished through any of the get* methods for this object, especially
  getObject. The reason for this is so some of the AggregateVO object methods
  can be used (such as toXMLString).
  @param ord A valid column number for this data set.
  @param object A property that ultimately contains a reference to an object.
  If the object is a valid datatype (int, long, double, etc), it will be typed
  in later, however, it will not be stored as typed it simply stores the object
  as it was entered into the object.
  */

  public void setObject(int ord,Object object){


    // Vector.set only replaces an existing element and throws ArrayIndexOutOfBoundsException for
    // ord outside the row, so columns must first exist via addObject or appendRow. Null is
    // accepted here, and no update flag is set.
    currentRecord.set(ord,object);

  }

  /**
  Inserts a value into the row record structure.  All future accesses should
  be accomplished through any of the get* methods for this object, especially
  getObject. The reason for this is so some of the AggregateVO object methods
  can be used (such as toXMLString).
  @param colname A valid column key name for this record set.
  @param object A property that ultimately contains a reference to an object.
  If the object is a valid datatype (int, long, double, etc), it will be typed
  in later, however, it will not be stored as typed it simply stores the object
  as it was entered into the object.
  @exception ValueObjectException this is to handle what we determine to be errors in the
  accessing of data within the object.
  */

  public void setObject(String colname,Object object) throws ValueObjectException{


    // Unknown names throw with this object attached through setAVO. The position and null checks
    // below throw without it.
    Integer ct = (Integer)colKeys.get(colname);
    if(ct == null){

      ValueObjectException vo = new ValueObjectException("Bad position in setObject.");
      vo.setAVO(this);
      throw vo;

    }
    int lpos = ct.intValue();
    if(lpos < 0){

      throw new ValueObjectException("Bad position in setObject." );
    }else{

      // Null is rejected only on this named path; setObject(int) stores it.
      if(object == null)
        throw new ValueObjectException("Bad object in setObject.");
    }

    setObject(lpos,object);

  }

  /**
  Properly adjusts the object data structures to reflect row addition.
  @param rows How many rows should be added. 
  @exception ValueObjectException this is to handle what we determine to be errors in the
  accessing of data within the object.
  */

  private void setRowCount(int rows) throws ValueObjectException{

   // rowCount keeps the changed value even when the exception is thrown.
   rowCount += rows;
   if(rowCount < 0)
      throw new ValueObjectException("Invalid rowCount in setRowCount.");
  }

  /**
  Logical movement of a row key in the ResultSet.
  @param newval How many rows the cursor should move by.
  @exception ValueObjectException this is to handle what we determine to be errors in the
  accessing of data within the object.
  */

  private void setCurrentRow(int newval) throws ValueObjectException{

    // currentRow keeps the changed value even when the exception is thrown.
    currentRow += newval;

    if(currentRow  < 0)
      throw new ValueObjectException("Invalid currentRow in setCurrentRow.");

  }

  /** Assign a row position internally. 
  @param newval The row on which to align the pointer.
  @exception ValueObjectException this is to handle what we determine to be errors in the
  accessing of data within the object.
  */

  private void assignCurrentRow(int newval) throws ValueObjectException{
    // currentRow is assigned before the check. The valid range is 0 to rowCount-1, so with no rows
    // every position is rejected.
    currentRow = newval;
    if(currentRow < 0 || currentRow >= getRowCount())
      throw new ValueObjectException("Invalid currentRow in setCurrentRow.");

  }

  /** Assign a row count internally. 
  @param newval The row count value to assign.
  */

  private void assignRowCount(int newval) throws ValueObjectException{

    rowCount = newval;

    if(rowCount < 0)
      throw new ValueObjectException("Invalid currentRow in setCurrentRow.");

  }

  /**
  Assign a column count internally.
  @param newval The column count value to assign.
  @exception ValueObjectException this is to handle what we determine to be errors in the
  accessing of data within the object.
  */

  private void assignColumnCount(int newval) throws ValueObjectException{

    columnCount = newval;

    if(columnCount < 0)
      throw new ValueObjectException("Invalid columnCount in assignColumnCount.");

  }

  /**
  Properly adjusts the object data structures to reflect column addition.
  @param colspec How many columns should be added. 
  @exception ValueObjectException this is to handle what we determine to be errors in the
  accessing of data within the object.
  */

  private void setColumnCount(int colspec) throws ValueObjectException{

    columnCount += colspec;

    if(columnCount < 0)
      throw new ValueObjectException("Invalid columnCount in setColumnCount.");

  }

  /**
   Actually adding data is a two-step process. First you add an Object to
   the current structure, then, when you add the row, it commits the current
   structure to the vector.
   @param object The datatype that will be added to the object. It is stored in a Vector
   structure.
   */

  public void addObject(Object object){

    // This appends to the pending row. If the cursor sits on a stored row, that row itself grows
    // by one column.
    currentRecord.add(object);

  }

  /**
   Create from an existing Vector of values a row of data.

   * @param avec
   @exception ValueObjectException for errors discovered in the accessing of object data.
   */
  public void addRow(Vector avec) throws ValueObjectException {
    // Elements land after any values already pending from addObject, and the whole pending row is
    // committed.
    for(int i=0; i<avec.size(); i++){
      addObject(avec.get(i));
    }
    addRow();

  }

  /**
   Initialized by the Vector object constructor, data is never really added to
   it without going through the various add* methods. Once the structure has
   been placed with objects to be added, this method will add them to the
   Vector rows (the property which represents the data structure).
   @exception ValueObjectException for errors discovered in the accessing of object data.
   */

  public void addRow() throws ValueObjectException{

    // rows keeps this very Vector, not a copy. From an empty object, three addRow calls leave both
    // currentRow and rowCount at 3, one past the last row, so absolute is needed before getObject
    // reads stored data.
    rows.add(currentRecord);
    updateFlags.add(new String(""));
    // The Vector is replaced, not cleared, because clearing it would empty the row just stored.
    currentRecord = new Vector();
    // The cursor moves one step from wherever it was rather than to the new row. With 3 rows after
    // absolute(0), addRow stores row 3 but leaves the cursor at 1.
    setCurrentRow(1);
    setRowCount(1);

  }
  /** 
  Gets rid of any soon-to-be rows property.
  */

  public void clearCurrentRow(){

    // If the cursor is on a stored row, currentRecord is that row's Vector, so this empties the
    // stored row itself.
    currentRecord.removeAllElements();
  }

  /**
  Removes this current row from the object.  This is a logical move and does not execute
  in the datasource.
  @exception ValueObjectException for errors discovered in the accessing of object data.
  */

  public void deleteRow() throws ValueObjectException{

    // The cursor must be on a stored row. Right after addRow it sits one past the last row, and
    // Vector.remove throws ArrayIndexOutOfBoundsException there.
    rows.remove(currentRow);
    // the row's update flag and changed columns go with it, and the later rows' move up
    updateFlags.remove(currentRow);
    // This removal must come before the shift below, which moves row currentRow+1's entry into
    // this key. Removing afterwards would drop the moved entry.
    updateCols.remove(new Integer(currentRow));
    // The bound is still the old row count, since setRowCount(-1) comes later. Keys move down in
    // ascending order, so each key is free before the next lands on it. Deleting row 1 of 4 moves
    // rows 2 and 3 to keys 1 and 2.
    for(int r=currentRow+1;r<getRowCount();r++)
      if(updateCols.containsKey(new Integer(r)))
        updateCols.put(new Integer(r-1), updateCols.remove(new Integer(r)));
    setRowCount(-1);
    // on the row before, or on the new first row when the first one went
    if(currentRow > 0)
      setCurrentRow(-1);
    // currentRecord becomes the stored row's Vector itself, so later setObject calls edit that row
    // in place. Deleting row 1 of 3 leaves 2 rows with the cursor on row 0.
    currentRecord = rows.isEmpty() ? new Vector() : (Vector)rows.get(currentRow);

  }

  /** 
   Helps to build an entire table.
   @exception ValueObjectException for errors discovered in the accessing of object data.
   */

  public void appendRow() throws ValueObjectException{

    // tough to reflect proper state of various structures
    // when deleting rows, so we just make this easy reflecting
    // state of markers and applying blank strings into the data.

    updateFlags.add(new String(""));
    currentRecord = new Vector();

    // The row gets one empty string per counted column, so its width follows setColKey calls. With
    // no columns it is empty, and setObject(int) on it throws ArrayIndexOutOfBoundsException.
    for(int x=0;x<getColumnCount();x++){

      addObject("");

    }

    rows.add(currentRecord);
    setRowCount(1);
    // rowCount is raised first because assignCurrentRow rejects any position >= rowCount. With 2
    // rows the new row is index 2, which is legal only once the count is 3.
    assignCurrentRow((rowCount-1));
    // The "I" mark survives updateObject and makes getUpdateStatus(pos,col) report every column as
    // changed. Indexing by getRowPos hits the new row only while updateFlags holds one entry per
    // row.
    updateFlags.set(getRowPos(),new String("I"));

  }

  /**
  This does what one might imagine, it does the same thing as setObject but in addition
  it sets up the flag so we know that some update has taken place within this AggregateVO object.
  Is used implicitly in AggregateVO objects after those objects have been loaded with
  data. Sometimes it is better to call updateObject then to setObject.
  @param ord An ordinal identifier for the column in the datastructure to be modified.
  @param object A subclass instance of of the Object class to store in the structure at
  the col indicated.
  */

  public void updateObject(int ord,Object object){

    // The cursor must be on a stored row, because updateFlags.get throws for a position past the
    // end, as right after addRow.
    Integer curRow = new Integer(getRowPos());
    // An appended row keeps its "I" flag, so updates never turn it into "U".
    if(this.getInsertStatus(getRowPos()) == false)
      updateFlags.set(getRowPos(),new String("U"));

    // Changed columns are keyed by row index, and deleteRow renumbers these keys when rows move
    // up.
    if(updateCols.containsKey(curRow)){
      ((HashSet)updateCols.get(curRow)).add(new Integer(ord)); 
    }else{
      HashSet hs = new HashSet();
      hs.add(new Integer(ord));
      updateCols.put(curRow, hs);
    } 
    setObject(ord,object);
  }

  /**
  Same as the above, but non-generic.
  @param colname A valid String identifier of the column in the datastructure to be modified.
  @param object A subclass instance of of the Object class to store in the structure at
  the col indicated.
  */

  public void updateObject(String colname,Object object) {

    // An unknown name makes intValue throw NullPointerException, not the ValueObjectException of
    // setObject(String).
    updateObject(((Integer)colKeys.get(colname)).intValue(), object);

  }

  /**
  This method returns the current state internally within the AggregateVO object.
  @param pos The row to check for change mark.
  @return boolean True if the row has been appended. 
  */

  public boolean getInsertStatus(int pos){

    if(((String)updateFlags.get(pos)).equals("I")){

      return true;

    }else{

      return false;

    }

  }

  /** 
  This method returns the current state internally within the AggregateVO object.
  @param pos The row to check for change.
  @param col The column to check for change.
  @return boolean True if the column has changed. 
  */

  public boolean getUpdateStatus(int pos,int col){

    // A row flagged "" reports false for every column, even if updateCols still holds a set for
    // it.
    boolean uStat = false;

    if(((String)updateFlags.get(pos)).toString().equals("I"))
      uStat = true;

    // updateObject writes the "U" flag and the column set together, so a "U" row has a set here.
    if(((String)updateFlags.get(pos)).toString().equals("U"))
      uStat = ((HashSet)updateCols.get(new Integer(pos))).contains(new Integer(col));

    return uStat;
  }

  /** 
  This method returns the current state internally within the AggregateVO object.
  @return boolean True if the row has changed.
  */

  public boolean getUpdateStatus(){

    if(!"".equals(updateFlags.get(this.getRowPos()))){   // "" marks an untouched row

      return true;

    }else{

      return false;
    }


  }

  /**
  This method returns the current state internally within the AggregateVO object.
  @param pos The row to check for change mark.
  @return boolean True if the row has changed or been appended. 
  */

  public boolean getUpdateStatus(int pos){

    if(!"".equals(updateFlags.get(pos))){   // "" marks an untouched row

      return true;

    }else{

      return false;
    }


  }

  /** 
   This method returns the number of rows contained within the object instance.
   @return int The number of rows found in the object.
   */

  public int getRowCount(){

    return rowCount;
  }

  /** 
   The number of columns that this instance contains.
   @return int The number of columns found in the object.
  */

  public int getColumnCount(){

    return columnCount;
  }

  /** 
   The column name associated with a column ordinal.
   @param ord The zero-based representation of the column to retrieve.
   @return String The name of the column that this ordinal corresponds to.
   */

  public String getColumnName(int ord){

    // This returns null for an ordinal that setColKey never named.
    return (String)colNums.get(new Integer(ord));

  }

  /** 
   A convenience method. Removes having to cast the value of a property that was 
   set as an Integer object because it was a number.
   @param name The key for retrieving the column descriptor.
   @return Object The column descriptor to which the key corresponds.
   */

  public Object getColKey(Object name){

    return colKeys.get(name);

  }

  /**
  The current row pointer in the object.
  @return int Where into the reserve structure the object associated with this retrieval request is located.
  */

  public int getRowPos(){

    return currentRow;
  }

  /**
  Retrieves a value from the row record structure by column ordinal position.
  @param pos A valid column number.
  @return Object The object entity that is stored at this ordinal position.
  */

  public Object getObject(int pos){

    // A position past the row width and a stored null both return null. A negative position
    // reaches Vector.get and throws.
    if(pos >= currentRecord.size()){

      System.out.println("bad column number: "+ pos +" in getObject.");
      return null;

    }
    return currentRecord.get(pos);

  }

  /**
  Retrieves a value from the row record structure by column ordinal position. This version
  takes as a parameter the column name.
  @param colname A valid column key name.
  @return Object An object reference stored at this ordinal position.
  
  */

  public Object getObject(String colname){

    // An unknown name returns null, the same as a stored null value.
    if(colKeys.get(colname) == null){

      System.out.println("colname not found: " + colname);
      return null;

    }

    return this.getObject(((Integer)colKeys.get(colname)).intValue());


  }

  /**
   Placement of a cursor in the ResultSet.
  @param pos position within the resultset where the cursor should point to.
  @exception ValueObjectException this is to handle what we determine to be errors in the
  accessing of data within the object.
   */
  public void absolute(int pos) throws ValueObjectException{
    if (pos < 0) pos += getRowCount();   // as ResultSet.absolute: -1 is the last row

    // With 3 rows, absolute(-1) lands on 2, and absolute(-4) gives -1, which throws. On failure
    // currentRow already holds the rejected value while currentRecord still refers to the previous
    // row.
    assignCurrentRow(pos);

    // Values added with addObject but not yet committed by addRow are dropped here.
    currentRecord = (Vector)rows.get(currentRow);

  }

  /**
   Placement of a cursor in the resultset.
   @param pos How many rows the cursor should move by from its current position.
   @return void no return values are expected for this method.
   @exception ValueObjectException this is to handle what we determine to be errors in the
   accessing of data within the object.
   */

  public void relative(int pos) throws ValueObjectException{

    // Only a negative result is rejected. Moving past the last row makes Vector.get throw
    // ArrayIndexOutOfBoundsException with currentRow already moved.
    setCurrentRow(pos);
    currentRecord = (Vector)rows.get(currentRow);

  }

  /**
   * Tells you if an object is found within the AggregateVO object.
   * @param obj An Object being sought.
   * @return boolean True if the object was found within the AggregateVO object.
   *
   */
  public boolean contains(Object obj){

    // Vector.contains matches by equals and searches stored rows only, so values added with
    // addObject but not committed are not seen.
    boolean found = false;

    for(int x=0;x<rows.size();x++){

      if(((Vector)rows.get(x)).contains(obj)){
        found = true;
        break;
      }
    }

    return found;
  }

  /**
   * This method transforms the internal data structure of an instance of the AggregateVO object
   * into an XML document string.
   * @return String The XML text written so far, even if an error occurred.
   */
  public String toXMLDocString(){

    StringWriter sw = new StringWriter();


    try{
      PrintWriter pw = new PrintWriter(sw);
      pw.println("<?xml version=\"1.0\" ?>");
      pw.println("<resultset>");

      for(int i=0;i<getRowCount();i++){

        // Serialising moves the cursor: afterwards it sits on the last row, and values pending
        // from addObject are gone. With no rows only an empty resultset element is written.
        absolute(i);
        pw.print("<row>\n");

        for(int x=0;x<getColumnCount();x++){
          pw.println("<column>");

          pw.print("<name>");
          // An ordinal with no name set prints as "null".
          pw.print(getColumnName(x));
          pw.println("</name>");

          pw.print("<data>");
          // String.valueOf writes a null value as the text "null", where toXMLDoc writes empty
          // data.
          pw.print(StringEscapeUtils.escapeXml(String.valueOf(getObject(x))));
          pw.println("</data>");
          pw.println("</column>");
        }
        pw.println("</row>");
      }
        pw.print("</resultset>\n");

    }catch(ValueObjectException vo){
      System.out.println("ValueObjectException in toXMLString:" + vo);
    }
    catch(Exception e){
      System.out.println("Exception in toXMLString:" + e);
    }

    finally{
      // Returning from finally hands back whatever was written before a failure, and the caller
      // sees no exception.
      return sw.toString();
    }
  }

  /**
   * Builds the same XML document as toXMLDocString in a StringBuffer; null values
   * are written as empty data.
   * @return String The XML text written so far, even if an error occurred.
   */
  public String toXMLDoc(){
    StringBuffer sb = new StringBuffer();

    try{
      
      // Unlike toXMLDocString, no line break follows the declaration or the opening tag.
      sb.append("<?xml version=\"1.0\" ?>");
      sb.append("<resultset>");

      for(int i=0;i<getRowCount();i++){

        // This moves the cursor just as toXMLDocString does.
        absolute(i);
        sb.append("<row>\n");

        for(int x=0;x<getColumnCount();x++){
          sb.append("<column>\n");

          sb.append("<name>");
          sb.append(getColumnName(x));
          sb.append("</name>\n");

          sb.append("<data>");
          Object myObj = getObject(x);
          if(myObj == null){
          	sb.append("");
          }
          else{
          	sb.append(StringEscapeUtils.escapeXml(myObj.toString()));
          }
          sb.append("</data>\n");
          sb.append("</column>\n");
        }
        sb.append("</row>\n");
      }
        sb.append("</resultset>\n");

    }catch(ValueObjectException vo){
      System.out.println("ValueObjectException in toXMLString:" + vo);
    }
    catch(Exception e){
      System.out.println("Exception in toXMLString:" + e);
    }

    finally{
      return sb.toString();
    }
  }

  /**
  Ah programmers' delight, a dump of the object contents to standard out.
  */
  public void dumpContents(){

    System.out.println("*********************************");
    System.out.println("Column Count: " + getColumnCount());
    System.out.println("Row Count: " + getRowCount());
    try{
      for(int i=0;i<getRowCount();i++){

        // Afterwards the cursor stays on the last row and any pending addObject values are
        // dropped.
        absolute(i);
        System.out.println("*********************************");
        System.out.println("Row: " + i);

        for(int x=0;x<getColumnCount(); x++){

          System.out.println("Column Name: " + getColumnName(x) + " - Column Value: " + getObject(x));

        }

      }
    }catch(ValueObjectException vo){

      System.out.println("ValueObjectException in dumpContents: " + vo);

    }

  }

  /**
  This method clears (resets to empty strings) the current update flags set up internally for
  used in the object.
  */ 
  public void clearUpdateFlags(){
    // Only the flags are reset. updateCols keeps its per-row sets, and a later updateObject on a
    // row adds to the old set.
    for(int i=0;i<updateFlags.size();i++){
      updateFlags.set(i,new String(""));
    }
  }
  
  /**
   This does a real true and honest resetting of internal structure. It
   clears out all vectors (what is stored), sets up the storage for
   classes and readies itself for reuse. This should be done after all
   data has been removed or no longer needed.

   @exception ValueObjectException we expect the rowCount to return zero from assignCurrentRow
   */
  public void clear() throws ValueObjectException {
    rows.removeAllElements();
    updateFlags.removeAllElements();
    currentRecord.removeAllElements();
    colKeys = new Hashtable(); 
    colNums = new Hashtable(); 
    updateCols = new Hashtable();
    // currentRow is set directly because assignCurrentRow requires a position below rowCount,
    // which becomes 0 here.
    currentRow = 0;
    assignRowCount(0);
    assignColumnCount(0);

  }



}

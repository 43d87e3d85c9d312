/*
 * Holds a tabular result in memory as a Vector of row Vectors, with a cursor (currentRow and
 * currentRecord) used to build, walk and edit rows. Rows are built with addObject calls followed
 * by addRow, or created with appendRow and filled with setObject. absolute and relative move the
 * cursor, and getObject and setObject then act on that row in place. setColKey maps column names
 * to positions and back. A parallel list of per-row flags and a map of changed columns record
 * inserts and updates, and the whole set can be written out as XML.
 */
package db;

import common.ValueObjectException;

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
 *  Defines the data object for the aggregates of many results.
 *  Basically a resultset.
 *  This is implemented as a list of lists, each row is a list of 
 *  objects (columns), and for each existing row, there is another list (row),
 *  each row being an object in the rows list.
 */

public class AggregateVO implements GenericVO, Serializable {

/**
 * Each element is one row Vector; rows are kept by reference, so edits made through currentRecord
 * after absolute or relative change the stored row.
 */
private Vector rows = new Vector();
/**
 * Either the row being built, not yet in rows, or the very Vector of the row at currentRow once
 * the cursor has been moved.
 */
private Vector currentRecord = new Vector();
private Vector updateFlags = new Vector();
/**
 * Maps a boxed row index to the HashSet of boxed column numbers changed by updateObject; deleteRow
 * renumbers the keys of later rows.
 */
private Hashtable updateCols = new Hashtable();
/**
 * Cursor index; while rows are built from empty with addRow it sits one past the last row (3 after
 * three rows), so absolute is needed before reading.
 */
private int currentRow = 0;
/**
 * A counter kept by the add and delete methods, not read from rows.size(); the range check in
 * absolute uses it.
 */
private int rowCount = 0;
/**
 * Raised by one on every setColKey call; appendRow and the XML and dump loops use it as the number
 * of columns.
 */
private int columnCount = 0;

/**
 * Column name to boxed position.
 */
private Hashtable colKeys = new Hashtable();
/**
 * Boxed position to column name, the reverse of colKeys, read by getColumnName.
 */
private Hashtable colNums = new Hashtable();

    /**
     * Just testing
     */
    static public void main(String [] args){
        // Test routine: builds three named columns and three rows, moves around, edits, deletes
        // and appends rows, prints the results, then writes the XML out.
        AggregateVO vo = new AggregateVO();
        try{
            System.out.println("Starting .... ");
            System.out.println("Vector size : "+vo.currentRecord.size());
            System.out.println("currentRow: "+vo.getRowPos());
            System.out.println("rowCount: "+vo.getRowCount());
            System.out.println("******************************");
            // Three keys give columnCount 3, which appendRow later uses to size the new row.
            vo.setColKey("col1",0);
            vo.setColKey("col2",1);
            vo.setColKey("col3",2);      
            vo.addObject("this");
            vo.addObject("that");
            vo.addObject("the other");    
            // After each addRow the cursor advances together with the count, so the prints show
            // currentRow 1 and rowCount 1 here, then 2 and 2, then 3 and 3.
            vo.addRow();
            System.out.println("******************************");
            System.out.println("Data added ... ");
            System.out.println("currentRow: "+vo.getRowPos());
            System.out.println("rowCount: "+vo.getRowCount());
            vo.addObject("some");
            vo.addObject("more");
            vo.addObject("data");            
            vo.addRow();
            System.out.println("******************************");
            System.out.println("Data added ... ");
            System.out.println("currentRow: "+vo.getRowPos());
            System.out.println("rowCount: "+vo.getRowCount());
            vo.addObject("fred");
            vo.addObject("is");
            vo.addObject("not here");            
            vo.addRow();  
            System.out.println("******************************");
            System.out.println("Data added ... ");          
            System.out.println("currentRow: "+vo.getRowPos());
            System.out.println("rowCount: "+vo.getRowCount());
            // The move is needed before reading, because currentRecord is a fresh empty Vector
            // after addRow and getObject on it would print a notice and return null.
            vo.absolute(0);
            System.out.println(" absolute(0) ");            
            System.out.println("currentRow: "+vo.getRowPos());
            System.out.println("rowCount: "+vo.getRowCount());
            System.out.println("1: "+vo.getObject(0));
            System.out.println("2: "+vo.getObject(1));
            System.out.println("3: "+vo.getObject(2));
            vo.absolute(1);
            System.out.println(" absolute(1) ");            
            System.out.println("currentRow: "+vo.getRowPos());
            System.out.println("rowCount: "+vo.getRowCount());
            System.out.println("1: "+vo.getObject(0));
            System.out.println("2: "+vo.getObject(1));
            System.out.println("3: "+vo.getObject(2)); 
            vo.absolute(2);
            System.out.println(" absolute(2) ");            
            System.out.println("currentRow: "+vo.getRowPos());
            System.out.println("rowCount: "+vo.getRowCount());
            System.out.println("1: "+vo.getObject(0));
            System.out.println("2: "+vo.getObject(1));
            System.out.println("3: "+vo.getObject(2));             
            vo.absolute(0);
            System.out.println(" absolute(0) ");            
            System.out.println("currentRow: "+vo.getRowPos());
            System.out.println("rowCount: "+vo.getRowCount());
            System.out.println("getObject('col1'): "+vo.getObject("col1"));
            System.out.println("getObject('col2'): "+vo.getObject("col2"));
            System.out.println("getObject('col3'): "+vo.getObject("col3"));    
            vo.absolute(1);
            System.out.println(" absolute(1) ");            
            System.out.println("currentRow: "+vo.getRowPos());
            System.out.println("rowCount: "+vo.getRowCount());
            System.out.println("getObject('col1'): "+vo.getObject("col1"));
            System.out.println("getObject('col2'): "+vo.getObject("col2"));
            System.out.println("getObject('col3'): "+vo.getObject("col3"));
            vo.absolute(2);
            System.out.println(" absolute(2) ");            
            System.out.println("currentRow: "+vo.getRowPos());
            System.out.println("rowCount: "+vo.getRowCount());
            // Row 2 is edited in place because currentRecord is the stored row Vector, so the
            // absolute(2) below reads back the new values.
            vo.setObject("col1","argghhh");
            vo.setObject("col2","oh no mr. bill");
            vo.setObject("col3","yechhh");   
            vo.absolute(2);
            System.out.println(" absolute(2) ");            
            System.out.println("currentRow: "+vo.getRowPos());
            System.out.println("rowCount: "+vo.getRowCount());                      
            System.out.println("getObject('col1'): "+vo.getObject("col1"));
            System.out.println("getObject('col2'): "+vo.getObject("col2"));
            System.out.println("getObject('col3'): "+vo.getObject("col3"));  
            // Deleting row 1 of three leaves two rows, moves the former row 2 up to index 1 and
            // leaves the cursor on row 0.
            vo.absolute(1);
            vo.deleteRow(); 
            System.out.println(" absolute(1) ");             
            System.out.println("deleteRow() ");         
            System.out.println("currentRow: "+vo.getRowPos());
            System.out.println("rowCount: "+vo.getRowCount());  
            System.out.println("getObject('col1'): "+vo.getObject("col1"));
            System.out.println("getObject('col2'): "+vo.getObject("col2"));
            System.out.println("getObject('col3'): "+vo.getObject("col3"));  
            vo.appendRow();
            System.out.println("appended. rowpos: "+vo.getRowPos());  
            vo.setObject(0,"this");
            vo.setObject(1,"was");
            vo.setObject(2,"appended");
            vo.dumpContents();
            // With three rows this selects row 2, the appended one.
            vo.absolute(-1);
            System.out.println("XML: ");   
            System.out.println(vo.toXMLDocString());   
            }
        catch(ValueObjectException e){
            System.out.println("ValueObjectException in main: "+e);
            System.out.println("rows "+e.getAVO().getRowCount());
            System.exit(-1);
            }
        catch(Exception e){
            System.out.println("Exception in main:  "+e);
            }
        
        try{
            // FileWriter creates test.xml in the working directory, replacing any existing file.
            FileWriter fw = new FileWriter("test.xml");
            fw.write(vo.toXMLDocString());   
            fw.close();
            }
        catch(IOException e){
            System.out.println("IOException in main: "+e);
            }            
        }
        
        /**
         * Sets the column name for the column position
         */
        public void setColKey(String name, int pos)
            throws ValueObjectException{
            // Both maps are written, so getObject by name and getColumnName by position agree. The
            // count rises by one on every call, even when the name or position was set before. The
            // XML and dump loops read positions 0 to columnCount-1, so positions should run from 0
            // without gaps.
            colKeys.put(name, new Integer(pos));
            colNums.put(new Integer(pos), name);
            setColumnCount(1);
        }
        
        /**
         * Sets the object in position in current record
         */
        public void setObject(int pos, Object obj){
            // Vector.set only replaces an existing slot: pos must be below the current row's size
            // or ArrayIndexOutOfBoundsException is thrown; the row is not grown and no update flag
            // is set.
            currentRecord.set(pos, obj);            
        }
        
        /**
         * Sets the object at col name
         */
        public void setObject(String colname, Object obj)
            throws ValueObjectException{
                // The name must be known: an unknown name throws with this aggregate attached for
                // the catcher, and a null value is refused, whereas setObject(int) stores null.
                Object temp = colKeys.get(colname);
                if(temp==null){
                    ValueObjectException ve = 
                        new ValueObjectException("Bad position in setObject.");
                    ve.setAVO(this);
                    throw ve;
                }
                int pos = ((Integer)temp).intValue();
                if(pos<0){
                    ValueObjectException ve = 
                        new ValueObjectException("Bad position in setObject.");
                    throw ve;
                    }
                if(obj==null){
                    throw new ValueObjectException("Bad object in setObject."); 
                    }
                setObject(pos, obj);
        }
        
        /**
         * Adds to the row count
         */
        private void setRowCount(int count)
            throws ValueObjectException{
            // Adds the argument to the count rather than assigning it; the field is changed before
            // the check, so a negative result stays in it when the exception is thrown.
            rowCount += count;
            if(rowCount <0)
                throw new ValueObjectException("Invalid rowCount in setRowCount.");            
        }
        
        /**
         * Moves the current row by the given offset
         */
         private void setCurrentRow(int crow)
            throws ValueObjectException{
            // Moves the cursor by an offset; only a negative result is rejected, so the cursor may
            // end past the last row, which addRow relies on.
            currentRow += crow;
            if(currentRow <0)
                throw new ValueObjectException("Invalid currentRow in setCurrentRow.");            
        }
        
        /**
         * Assigns the current position;
         */
         private void assignCurrentRow(int crow)
            throws ValueObjectException{
            // Unlike setCurrentRow, both ends are checked against rowCount, so rowCount must
            // already include a new row before its index is assigned; with 3 rows, 2 is accepted
            // and 3 throws.
            currentRow = crow;
            if(currentRow<0 || currentRow>=getRowCount()){
                throw new ValueObjectException("Invalid currentRow in setCurrentRow.");     
            }
        }
        
        /**
         * Assigns the rowCount;
         */
         private void assignRowCount(int rcount)
            throws ValueObjectException{
            // Sets the row count outright; clear uses it to return the count to 0.
            rowCount = rcount;
            if(rowCount <0)
                throw new ValueObjectException("Invalid currentRow in setCurrentRow.");            
        }
        
        private void assignColumnCount(int ccount)
            throws ValueObjectException{
            // Sets the column count outright; clear uses it to return the count to 0.
            columnCount = ccount;
            if(columnCount <0)
                throw new ValueObjectException("Invalid columnCount in assignColumnCount.");            
        }
        
        /**
         * Incrementally add to column count
         */
        private void setColumnCount(int value)
            throws ValueObjectException{
            // Adds to the column count; setColKey passes 1 for each named column.
            columnCount += value;
            if(columnCount <0)
                throw new ValueObjectException("Invalid columnCount in setColumnCount.");            
            }
        
        /**
         * Adds an object at the end of the current record
         */
        public void addObject(Object obj){
            // After addRow this grows the next row being built, but after absolute it grows the
            // stored row itself.
            currentRecord.add(obj);    
        }
        
        /**
         * Add a new row and array of objects
         */
        public void addRow(Vector values)
            throws ValueObjectException{
                // Values are appended to currentRecord before it is stored, so any values added
                // earlier with addObject come first in the same row.
                for(int i=0; i<values.size(); i++){
                    addObject(values.get(i));
                }
                addRow();
        }
        
        /**
         * Just add a "row" of columns
         */
        public void addRow()
            throws ValueObjectException{
            // currentRecord is stored by reference and then replaced with a fresh Vector, so later
            // addObject calls start a new row; the new row's flag is empty, meaning untouched.
            rows.add(currentRecord);                      
            updateFlags.add(new String(""));  
            currentRecord = new Vector();
            // Cursor and count both rise by one, which keeps currentRow one past the last stored
            // row while rows are built in order from an empty aggregate.
            setCurrentRow(1);
            setRowCount(1);                      
        }

        
        /**
         * Removes all elements from the current row;
         */
        public void clearCurrentRow(){
            // Empties the Vector in place; when the cursor is on a stored row, that row itself is
            // emptied and stays in rows.
            currentRecord.removeAllElements();
        }
        
        /**
         * Removes the currentRecord from the list of rows, decrements count also
         */
        public void deleteRow()
            throws ValueObjectException{
            // The cursor must be on a stored row: right after addRow it is one past the end, and
            // Vector.remove then throws ArrayIndexOutOfBoundsException.
            rows.remove(currentRow);
            // the row's update flag and changed columns go with it, and the later rows' move up
            updateFlags.remove(currentRow);
            updateCols.remove(new Integer(currentRow));
            // The loop runs up to the count before it is decremented. Example: deleting row 1 of 3
            // moves the column set keyed 2 to key 1.
            for(int r=currentRow+1; r<getRowCount(); r++)
                if(updateCols.containsKey(new Integer(r)))
                    updateCols.put(new Integer(r-1), updateCols.remove(new Integer(r)));
            setRowCount(-1);               
            // on the row before, or on the new first row when the first one went
            if(currentRow > 0)
                setCurrentRow(-1);
            // The cursor record is reloaded from rows because the old Vector was the deleted row;
            // when no rows remain, an empty Vector takes its place.
            currentRecord = rows.isEmpty() ? new Vector() : (Vector)rows.get(currentRow);
        }
        
        /**
         * Appends a row at the end of all just set rows
         */
        public void appendRow()
            throws ValueObjectException{
            updateFlags.add(new String(""));
            currentRecord = new Vector();
            // The new row gets one empty string per counted column, so setObject(int) can fill any
            // position below columnCount.
            for(int i=0; i< getColumnCount(); i++){
                addObject("");
            }
            rows.add(currentRecord);
            // Count first, then cursor: assignCurrentRow rejects any index not below rowCount.
            setRowCount(1);
            assignCurrentRow((rowCount-1));
            updateFlags.set(getRowPos(), new String("I"));        
        }
        
        /**
         *  Updates the object in the column number of the current row with the new object
         *  marks the row as updated unless it is new, in which case it is still new.
         **/
        public void updateObject(int columnNum, Object obj){
            // A boxed copy of the cursor index, used as the updateCols key; it hides the field of
            // the same name.
            Integer currentRow = new Integer(getRowPos());
            if(!getInsertStatus(getRowPos()))  updateFlags.set(getRowPos(), new String("U"));
            // Column numbers collect in one set per row, so updating the same column twice records
            // it once.
            if(updateCols.containsKey(currentRow)){
                ((HashSet)updateCols.get(currentRow)).add(new Integer(columnNum));
                }
            else{
                HashSet temp = new HashSet();
                temp.add(new Integer(columnNum));
                updateCols.put(currentRow,  temp);
                }
            // columnNum must be an existing slot in the current row, or setObject(int) throws.
            this.setObject(columnNum, obj);
        }
        
        
        /**
         *  Updates the object in the column name of the current row with the new object
         *  marks the row as updated unless it is new, in which case it is still new.
         **/
        public void updateObject(String colName, Object obj){
            // The name must have been registered with setColKey; an unknown name gives null, and
            // the cast and intValue then throw NullPointerException.
            this.updateObject(((Integer)colKeys.get(colName)).intValue(), obj);
        }
        
        /**
         *  Returns true if the empty/update/insert status is "I"nsert;
         **/
        public boolean getInsertStatus(int row){
            // row must be a valid index into updateFlags, which has one entry per stored row.
            if (((String)updateFlags.get(row)).equals("I")) return true;
            else return false;
        }
        
        /**
         *  Returns true if the row status is "I"nsert, or "U"pdate with the column updated;
         **/
        public boolean getUpdateStatus(int row, int col){
            boolean returnVal = false;
            if (((String)updateFlags.get(row)).toString().equals("I")) returnVal = true;
            if (((String)updateFlags.get(row)).toString().equals("U")) 
                returnVal = ((HashSet)updateCols.get(new Integer(row))).contains(new Integer(col));
            
            return returnVal;
        }
        
        /**
         *  Returns true if the current record has an update/insert status ("" marks an untouched row);
         **/
         public boolean getUpdateStatus(){    
            String flag = ((String)updateFlags.get(getRowPos()));
            if (!"".equals(flag)){
                return true;}
            else return false;
        }        
        
        /**
         *  Returns true if the row has an update/insert status ("" marks an untouched row)
         **/
         public boolean getUpdateStatus(int row){
            String flag = ((String)updateFlags.get(row));
            if (!"".equals(flag)) return true;
            else return false;
        }        
        
        public int getRowCount(){
            return rowCount;
        }
        
        public int getColumnCount(){
            return columnCount;
        }
        
        /**
         * Name of column, num given
         */
        public String getColumnName(int num){
            // Null when no name was set for that position.
            return (String)colNums.get(new Integer(num));
        }
        /**
         * Returns the object associated to the column name
         */
        public Object getColKey(Object colname){
            // The boxed Integer position, or null for an unknown name.
            return colKeys.get(colname);        
        }
        
        public int getRowPos(){
            return currentRow;
        }
        
        /**
         * Gets the object in the column number given in the current row
         */
        public Object getObject(int columnNum){
            // A column past the end of the row prints a notice and yields null rather than
            // throwing; a negative number still throws from Vector.get.
            if(columnNum >= currentRecord.size()){
                System.out.println("bad column number: "+columnNum+" in getObject.");
                return null;
            }
            return currentRecord.get(columnNum);
        }    
        
        /**
         * Returns the object in the named column in the current record
         */
         public Object getObject(String colName){
            // An unknown name prints a notice and yields null; a known name is resolved to its
            // position and read through getObject(int).
            if(colKeys.get(colName)==null){
                System.out.println("colname not found: "+colName);
                return null;
            }
            return getObject(((Integer)colKeys.get(colName)).intValue());
        }
        
        /**
         * Moves to the specified row and makes it the current record
         */
        public void absolute(int pos)
            throws ValueObjectException {
            // With 3 rows, -3 selects row 0, while -4 becomes -1 and is rejected by
            // assignCurrentRow; an empty aggregate rejects every position.
            if (pos < 0) pos += getRowCount();   // as ResultSet.absolute: -1 is the last row
            assignCurrentRow(pos);
            // The row Vector itself becomes currentRecord, so later setObject and addObject calls
            // change the stored row.
            currentRecord = (Vector)rows.get(currentRow);
        }
        
        /**
         * Relative move
         */
        public void relative(int prev)
            throws ValueObjectException {
            // setCurrentRow rejects only a negative result; a move past the last row makes
            // rows.get throw ArrayIndexOutOfBoundsException, with the cursor already moved.
            setCurrentRow(prev);
            currentRecord = (Vector)rows.get(currentRow);
        }
        
        /*
        * Checks to see if the object is in any of the rows of the
        * ValueObject.
        */
        public boolean contains(Object obj){
            // Compares with equals through Vector.contains across every stored row; a row still
            // being built in currentRecord and not yet added is not searched.
            boolean bRet = false;
            for(int i=0; i<rows.size(); i++){
                if(((Vector)rows.get(i)).contains(obj)) bRet = true;   
            } 
            return bRet;
        }
        
        /**
            * Returns the aggregate VO as an XML string
            * @return Returns a String contents of the VO as XML formatted
            *   string, the contents of the data areas escaped.
            */
        public String toXMLDocString(){
                PrintWriter out = null;
                StringWriter sw = null;
                // Walks the rows with absolute, so afterwards the cursor is on the last row. Each
                // column writes its name unescaped and its value escaped. A missing name or value
                // is written as the text null.
                try{
                    sw = new StringWriter();
                    out = new PrintWriter(sw);
                    out.println("<?xml version=\"1.0\" ?>");    
                    out.println("<resultset>");
                    for(int i=0; i< getRowCount(); i++){
                        this.absolute(i);
                        out.print("<row>\n");
                        for(int j=0; j<getColumnCount(); j++){
                            out.println("<column>");
                            out.print("<name>");
                            out.print(this.getColumnName(j));
                            out.println("</name>");
                            out.print("<data>");
                            out.print(StringEscapeUtils.escapeXml(String.valueOf(getObject(j))));
                            out.println("</data>");
                            out.println("</column>");
                            }
                        out.println("</row>");
                        }
                    out.print("</resultset>\n");
                    }
                    catch(ValueObjectException e){
                        // ValueObjectException extends Throwable, not Exception, so it needs its
                        // own catch; in both cases the failure is only printed.
                        System.out.println("ValueObjectException in toXMLString:"+e);
                        }
                    catch(Exception e){
                        System.out.println("Exception in toXMLString:"+e);
                        }                
                    finally{
                        // Returning from finally hands back whatever was written before a failure,
                        // a partial document, instead of an exception.
                        return(sw.toString());                    
                        }
        }
        
        /**
            * Returns the aggregate VO as an XML string
            * @return Returns a String contents of the VO as XML formatted
            *   string, the contents of the data areas escaped.
            */
        public String toXMLDoc(){
                // Same layout as toXMLDocString but built in a StringBuffer: there are no line
                // breaks after the declaration and the opening resultset tag, and a null value
                // gives an empty data element instead of the text null.
                StringBuffer sb = new StringBuffer();
                try{
                    sb.append("<?xml version=\"1.0\" ?>");    
                    sb.append("<resultset>");
                    for(int i=0; i< getRowCount(); i++){
                        this.absolute(i);
                        sb.append("<row>\n");
                        for(int j=0; j<getColumnCount(); j++){
                            sb.append("<column>\n");
                            sb.append("<name>");
                            sb.append(this.getColumnName(j));
                            sb.append("</name>\n");
                            sb.append("<data>");
                            Object temp = getObject(j);
                            if(temp==null)
                                sb.append("");
                            else
                                sb.append(StringEscapeUtils.escapeXml(temp.toString()));
                            sb.append("</data>\n");
                            sb.append("</column>\n");
                            }
                        sb.append("</row>\n");
                        }
                    sb.append("</resultset>\n");
                    }
                    catch(ValueObjectException e){
                        System.out.println("ValueObjectException in toXMLString:"+e);
                        }
                    catch(Exception e){
                        System.out.println("Exception in toXMLString:"+e);
                        }                
                    finally{
                        // As in toXMLDocString, the return in finally hands back the text built so
                        // far and drops any error.
                        return(sb.toString());                    
                        }
        }
        
        /**
         * Prints the counts and then every cell, moving the cursor with absolute so it ends on the
         * last row; an empty aggregate prints only the counts.
         */
        public void dumpContents(){
            System.out.println("*********************************");        
            System.out.println("Column Count: "+getColumnCount());
            System.out.println("Row Count: "+getRowCount());
            try{
            for(int i=0; i< getRowCount(); i++){
                absolute(i);
                System.out.println("*********************************");
                System.out.println("Row: "+i);
                for(int j=0; j<getColumnCount(); j++){
                    System.out.println("Column Name: "+this.getColumnName(j)+" - Column Value: "+this.getObject(j)); 
                   }
                }
            }
            catch(ValueObjectException e){
                System.out.println("ValueObjectException in dumpContents: "+e);
                }
            }
            
            /**
             * Resets every row to untouched; the column sets in updateCols are left as they are.
             */
            public void clearUpdateFlags(){
                for(int i=0; i< updateFlags.size(); i++){
                   updateFlags.set(i, new String(""));
                }
            }
    
            /**
             * Empties rows, flags, the cursor record and both name maps and zeroes the counters,
             * leaving an empty aggregate that is ready for new setColKey and addRow calls.
             */
            public void clear()
            throws ValueObjectException{
            rows.removeAllElements();
            updateFlags.removeAllElements();
            currentRecord.removeAllElements();
            colKeys = new Hashtable();
            colNums = new Hashtable();
            updateCols = new Hashtable();
            currentRow = 0;
            assignRowCount(0);
            assignColumnCount(0);                      
        }      
}

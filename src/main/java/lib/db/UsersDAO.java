/*
 * Presents the users table through GeneralDAO: named accessors map to fixed column names through
 * the inherited setObject and getObject, and loadDAO and deleteDAO build SQL text from a user id
 * and run it with executeQuery. A query must run and a row be positioned with absolute before
 * values are read, as main does. main also appends rows, fills one from a GeneralVO, edits values
 * and applies the changes to the database. The id-based helpers print their checked exceptions
 * instead of throwing them.
 */
package lib.db;

import java.io.Serializable;
import java.sql.SQLException;

import lib.common.ValueObjectException;

public class UsersDAO
        extends GeneralDAO
        implements Serializable{
    
    public UsersDAO(String dsName){
        super(dsName);
    }
    
    public static void main(String[] args)
    {
       UsersDAO ref=null;
       try{
       ref = new UsersDAO("movies");
       // Loads user 2 so the getters below have a row to read after absolute positions on it.
       ref.executeQuery("select * from users where user_id = 2");
       ref.absolute(0);
       System.out.println("First_Name: " +ref.getFirst_Name());
       System.out.println("Last_Name: "  +ref.getLast_Name());
       System.out.println("Address1: "   +ref.getAddress1());
       System.out.println("Address2: "   +ref.getAddress2());
       System.out.println("City: "       +ref.getCity());
       System.out.println("State: "      +ref.getState_Province());
       System.out.println("Postal Code: "+ref.getPostal_Code());
       System.out.println("Email: "      +ref.getEmail());
       System.out.println("User ID: "    +ref.get("user_id"));
       
       // generic method calls work.
       System.out.println("generic method calls ... ");
       // The generic get returns the same values as the named getters, given the lowercase column
       // names they use.
       System.out.println("First_Name: " +ref.get("first_name"));
           System.out.println("Last_Name: "  +ref.get("last_name"));
           System.out.println("Address1: "   +ref.get("address1"));
           System.out.println("Address2: "   +ref.get("address2"));
           System.out.println("City: "       +ref.get("city"));
           System.out.println("State: "      +ref.get("state_province"));
           System.out.println("Postal Code: "+ref.get("postal_code"));
           System.out.println("Email: "      +ref.get("email"));
           
           // add a simple row to the database.
           ref.appendRow();
           ref.setObject("first_name", "Folopher");
           ref.setObject("last_name", "Fendacious");
           ref.setObject("address1", "21 Allway Lane");
           ref.setObject("address2", "xxxxx");
           ref.setObject("city", "Tampa");
           ref.setObject("state_province", "FL");
           ref.setObject("postal_code", "0980930");
           ref.setObject("email", "first.user@mail.example");
           ref.setObject("user_id", new Integer(201));
           ref.setObject("country", "USA");
           
           GeneralVO u = new GeneralVO();
           u.setObject("first_name", "Farita");
           u.setObject("last_name", "Fendacious");
           u.setObject("address1", "22 Allway Lane");
           u.setObject("address2", "");
           u.setObject("city", "St. Petersburg");
           u.setObject("state_province", "FL");
           u.setObject("postal_code", "980930");
           u.setObject("email", "second.user@mail.example");
           u.setObject("user_id", new Integer(301));
           u.setObject("country", "USA");
           
           // bad form.   Needs to be fixed.
           ref.appendRow();
           ref.loadVO(u);
           ref.getAggregateVO().dumpContents();
           ref.absolute(0);
           
           // update the records.
            ref.updateObject("address2", "Room 13");
           ref.updateObject("postal_code", "13131312");
           
           // Now comes the moment of truth.   Does JDBC * &^%# work?
           System.out.println("Update the database ... ");
           // Writes pending appended rows and updated values to the database.
           ref.applyUpdates();
           
           // Rows 1, 2 and 0 are positioned and dumped in turn to show what each holds after the
           // update.
           ref.absolute(1);
           System.out.println("VO output: ");
           ref.getVO().dump();
           ref.absolute(2);
           ref.getVO().dump();
           ref.absolute(0);
           ref.getVO().dump();
           ref.applyUpdates();
    }
    catch (ValueObjectException e) {System.out.println("ValueObjectException : "+e);}
    catch (SQLException e) {System.out.println("SQLException : "+e);
         }
    }
           
    
    /**
     * Generic setter that takes the column name directly, for columns without a named setter.
     */
    public void set(String property, Object object)
        throws ValueObjectException
    {
        this.setObject(property,object);
    }
    
    // problem with the pattern, the A of the PAC is missing.
    public void setFirst_Name(String first_Name)
        throws ValueObjectException {	this.setObject("first_name", first_Name);   }
    
    public void setLast_Name(String last_Name)
        throws ValueObjectException { this.setObject("last_name", last_Name); }
  
	public void setAddress1(String address1) 
        throws ValueObjectException { this.setObject("address1", address1); }
  
      public void setAddress2(String address2)	
        throws ValueObjectException { this.setObject("address2", address2);   }
    
  
    public void setCity(String city)
        throws ValueObjectException { this.setObject("city", city);   }
  
      /**
       * Writes the state_province column, the same one getState_Province reads.
       */
      public void setState(String state)
        throws ValueObjectException { this.setObject("state_province", state);   }

    public void setPostal_Code(String postal_Code)
        throws ValueObjectException { this.setObject("postal_code", postal_Code);   }
  
      public void setEmail(String email)
        throws ValueObjectException	{this.setObject("email", email);    }
    
    
    
    // generic get method.
    public String get(String column)
        throws ValueObjectException
    {
        // The stored object is returned as text, so an Integer user_id of 201 comes back as "201";
        // if getObject returns null, toString throws NullPointerException.
        return this.getObject(column).toString();
    }
        
    public String getFirst_Name()
        throws ValueObjectException { return this.getObject("first_name").toString();   } 
    
        
    public String getLast_Name()
        throws ValueObjectException { return this.getObject("last_name").toString();  }
  
    public String getAddress1()
        throws ValueObjectException { return this.getObject("address1").toString();  }
    
    public String getAddress2()	
        throws ValueObjectException { return this.getObject("address2").toString();   }
  
    public String getCity()
        throws ValueObjectException { return this.getObject("city").toString();   }
    public String getState_Province()
        throws ValueObjectException { return this.getObject("state_province").toString();   }
    public String getPostal_Code()
        throws ValueObjectException { return this.getObject("postal_code").toString();   }
    
    /**
     * Parsing the text form accepts any stored object whose toString is a plain integer, such as
     * Integer 201 giving 201; text like "201.0" throws NumberFormatException.
     */
    public int getUser_ID()
        throws ValueObjectException { return Integer.parseInt(this.getObject("user_id").toString());   }
    
    public String getEmail()
        throws ValueObjectException { return this.getObject("email").toString();   }

    public void loadDAO(Integer loadValue)
        throws ValueObjectException {
        // Unboxes and delegates; a null argument throws NullPointerException at intValue.
        loadDAO(loadValue.intValue());
    }
    
    public void loadDAO(int user_ID)	
    {
      // The id is appended as a decimal int, so user 42 gives "select * from users where user_id =
      // 42".
      StringBuffer msql = new StringBuffer("select * from users where user_id = ");
      msql.append(user_ID);
      try{
          // Failures are printed only, so callers cannot tell a failed load from one that found no
          // row.
          super.executeQuery(msql.toString());
      } catch (SQLException e){ System.out.println("SQLException in loadDAO: "+e);
      } catch (ValueObjectException e) { System.out.println("ValueObjectSQLException in loadDAO: "+e);}
    }  

    public void deleteDAO(int user_ID)
    {
            // Deletion goes through the same executeQuery path as selection; user 7 gives "delete
            // from users where user_id = 7", and errors are printed rather than thrown.
            StringBuffer msql = new StringBuffer("delete from users where user_id = ");
            msql.append(user_ID);
      try {
              super.executeQuery(msql.toString());
          } 
      catch (SQLException e)
          {
                  System.out.println("SQLException : "+e);
          }
      catch (ValueObjectException e)
          {
                  System.out.println("ValueObjectException : "+e);
          }
    }


}// end - class UsersDAO

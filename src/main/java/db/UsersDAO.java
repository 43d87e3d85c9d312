/*
 * Gives typed access to rows of the users table on top of GeneralDAO. Each named setter or getter
 * maps to one column through the inherited setObject and getObject, and the getters convert values
 * with toString. loadDAO and deleteDAO build SQL text around an integer user ID and pass it to the
 * inherited executeQuery. Errors in those two are printed, not thrown.
 */
package db;

import common.ValueObjectException;

import java.io.Serializable;
import java.sql.SQLException;

public class UsersDAO extends GeneralDAO implements Serializable
{
	  /**
	   * Demo against the movies database. It reads user 2 and prints its columns through both the
	   * typed getters and get. It then appends one row filled column by column and another loaded
	   * from a GeneralVO. Next it edits address2 and postal_code on row 0 and applies the changes.
	   * Finally it dumps rows 1, 2 and 0 and applies again.
	   */
	  public static void main(String[] args) 
	  {
			UsersDAO users = null;
			try
			{
    		users = new UsersDAO("movies"); 
    		users.executeQuery("select * from users where user_id = 2");
				users.absolute(0);
				System.out.println("First_Name: "+users.getFirst_Name());
				System.out.println("Last_Name: "+users.getLast_Name());
				System.out.println("Address1: "+users.getAddress1());
				System.out.println("Address2: "+users.getAddress2());
				System.out.println("City: "+users.getCity());
				System.out.println("State: "+users.getState_Province());
				System.out.println("Postal Code: "+users.getPostal_Code());
				System.out.println("Email: "+users.getEmail());
				System.out.println("User ID: "+users.get("user_id"));
				System.out.println("generic method calls ... ");
				System.out.println("First_Name: "+users.get("first_name"));
				System.out.println("Last_Name: "+users.get("last_name"));
				System.out.println("Address1: "+users.get("address1"));
				System.out.println("Address2: "+users.get("address2"));
				System.out.println("City: "+users.get("city"));
				System.out.println("State: "+users.get("state_province"));
				System.out.println("Postal Code: "+users.get("postal_code"));
				System.out.println("Email: "+users.get("email"));
				users.appendRow();
				users.setObject("first_name", "Folopher");
				users.setObject("last_name", "Fendacious");
				users.setObject("address1", "21 Allway Lane");
				users.setObject("address2", "xxxxx");
				users.setObject("city", "Tampa");
				users.setObject("state_province", "FL");
				users.setObject("postal_code", "0980930");
				users.setObject("email", "user201@mail.example");
				users.setObject("user_id", new Integer(201));  
				users.setObject("country", "USA");  
				GeneralVO gvo = new GeneralVO();
				gvo.setObject("first_name", "Farita");
				gvo.setObject("last_name", "Fendacious");
				gvo.setObject("address1", "22 Allway Lane");
				gvo.setObject("address2", "");
				gvo.setObject("city", "St. Petersburg");
				gvo.setObject("state_province", "FL");
				gvo.setObject("postal_code", "980930");
				gvo.setObject("email", "user301@mail.example");
				gvo.setObject("user_id", new Integer(301));
				gvo.setObject("country", "USA");
				users.appendRow();
				users.loadVO(gvo);
				users.getAggregateVO().dumpContents();
				users.absolute(0);
				users.updateObject("address2", "Room 13");
				users.updateObject("postal_code", "13131312");
				System.out.println("Update the database ... ");
				users.applyUpdates();
    		users.absolute(1);
				System.out.println("VO output: ");
				users.getVO().dump();
    		users.absolute(2);
				users.getVO().dump();
    		users.absolute(0);
				users.getVO().dump();
				users.applyUpdates();
			}
			catch(ValueObjectException vose)
			{
				System.out.println("ValueObjectException : "+vose);
			}
			catch(SQLException e)
			{
				System.out.println("SQLException : "+e);
			}
	 	}

		/**
		 * Uses the same column names as the typed setters, e.g. set("city", x) does what
		 * setCity(x) does.
		 */
		public void set(String columnName, Object object) throws ValueObjectException
		{
			setObject(columnName, object);
		}

	  public void setFirst_Name(String first_Name) throws ValueObjectException
		{
			setObject("first_name", first_Name);
		}

    public void setLast_Name(String last_Name) throws ValueObjectException
		{
			setObject("last_name", last_Name);
		}

    public void setAddress1(String address1) throws ValueObjectException
		{
			setObject("address1", address1);
    }

		public void setAddress2(String address2) throws ValueObjectException
		{
			setObject("address2", address2);
		}

		public void setCity(String city) throws ValueObjectException
		{
			setObject("city", city);
		}

		/**
		 * Writes the state_province column, which getState_Province reads back.
		 */
		public void setState(String state_province) throws ValueObjectException
		{
			setObject("state_province", state_province);
		}

		public void setPostal_Code(String postal_Code) throws ValueObjectException
		{
			setObject("postal_code", postal_Code);
		}

		public void setEmail(String email) throws ValueObjectException
		{
			setObject("email", email);
		}
 
		/**
		 * Returns the column value's toString, so an int column such as user_id comes back as
		 * decimal text; a null value throws NullPointerException at toString.
		 */
		public String get(String columnName) throws ValueObjectException
		{
			return (getObject(columnName).toString());
		}

	  public String getFirst_Name() throws ValueObjectException
		{
			return getObject("first_name").toString();
		}

    public String getLast_Name() throws ValueObjectException
		{
			return getObject("last_name").toString();
		}

    public String getAddress1() throws ValueObjectException
		{
			return getObject("address1").toString();
    }

		public String getAddress2() throws ValueObjectException
		{
			return getObject("address2").toString();
		}

		public String getCity() throws ValueObjectException
		{
			return getObject("city").toString();
		}

		public String getState_Province() throws ValueObjectException
		{
			return getObject("state_province").toString();
		}

		public String getPostal_Code() throws ValueObjectException
		{
			return getObject("postal_code").toString();
		}

    /**
     * Parses the toString form, so user_id stored as Integer 201 returns 201. Text that is not an
     * integer throws NumberFormatException, which is unchecked and so not in the signature.
     */
    public int getUser_ID() throws ValueObjectException
		{
			return Integer.parseInt(getObject("user_id").toString());
		}

		public String getEmail() throws ValueObjectException
		{
			return getObject("email").toString();
		}

    /**
     * Unboxes and delegates; a null argument throws NullPointerException at intValue before any
     * query runs.
     */
    public void loadDAO(Integer user_ID) throws ValueObjectException
    {
        
        loadDAO(user_ID.intValue());
    }
    /**
     * The int is concatenated into the SQL text, e.g. 2 gives select * from users where user_id =
     * 2; errors are printed and the method returns normally.
     */
    public void loadDAO(int user_ID) 
    {
        
        try
        {
            executeQuery("select * from users where user_id = "+user_ID);
        }
        catch(SQLException se)
        {
            System.out.println("SQLException in loadDAO: "+se);
        }
        catch(ValueObjectException voe)
        {
            System.out.println("ValueObjectSQLException in loadDAO: "+voe);
        }
    }

    /**
     * Sends a delete through the same executeQuery path used for selects, e.g. 301 gives delete
     * from users where user_id = 301.
     */
    public void deleteDAO(int user_ID) 
    {
        try
        {
            executeQuery("delete from users where user_id = "+user_ID);
        }
        catch(SQLException se)
        {
            System.out.println("SQLException : "+se);
        }
        catch(ValueObjectException voe)
        {
            System.out.println("ValueObjectException : "+voe);
        }
    }

		/**
		 * Passes the database name, such as movies in main, on to GeneralDAO.
		 */
		public UsersDAO(String db)
		{
    	super(db);
		}
}

/*
 * Holds one user record: a GeneralVO with the column values and a GeneralDAO for the users table.
 * Setters change only the VO. Getters return null while the DAO reports no rows, so they show data
 * only after loadUserID has read a row. update inserts a new users row with a fresh user_id when
 * the DAO is empty; otherwise it copies the VO into the loaded row and writes it. To change an
 * existing user, loadUserID (or setUserID) must therefore run before the setters and update.
 */
package examples.struts;

import java.sql.SQLException;

import lib.common.ValueObjectException;
import lib.db.GeneralDAO;
import lib.db.GeneralVO;
import lib.jdbcutil.Unique;

/**
 * A user information bean
 */

public class UserBean {
    
    /**
     * Column values by name; loadUserID replaces it with the VO read from the row.
     */
    private GeneralVO user;
    /**
     * Its row count decides both whether getters return values and whether update inserts or
     * updates.
     */
    private GeneralDAO userDAO;

    public UserBean()  {
        user = new GeneralVO ();
        userDAO = new GeneralDAO ("movies");
    }
    
    public String getLoginName() { 
        String out=null;
        // Every getter has this guard: on a bean with no loaded row, setEmail("x") followed by
        // getEmail() still returns null.
        if (userDAO.getRowCount()==0) return out;
        
        return (String)user.getObject ("login_name"); 
    }     
    
    public String getEmail() { 
        String out=null;
        if (userDAO.getRowCount()==0) return out;
        
        return (String)user.getObject ("email"); 
    }     
   
    public String getFirstName() { 
        String out=null;
        if (userDAO.getRowCount()==0) return out;
        
        return (String)user.getObject ("first_name"); 
    }     

    public String getLastName() { 
        String out=null;
        
        if (userDAO.getRowCount()==0) return out;
        
        return (String)user.getObject ("last_name"); 
    }     

    public String getAddress1() { 
        String out=null;
        if (userDAO.getRowCount()==0) return out;
        
        return (String)user.getObject ("address1"); 
    }     

    public String getAddress2() { 
        String out=null;
        if (userDAO.getRowCount()==0) return out;
        
        return (String)user.getObject ("address2"); 
    }     

    public String getPostalCode() { 
        String out=null;
        if (userDAO.getRowCount()==0) return out;
        
        return (String)user.getObject ("postal_code"); 
    }     

    public String getCity() { 
        String out=null;
        if (userDAO.getRowCount()==0) return out;
        
        return (String)user.getObject ("city"); 
    }     

    public String getCountry() { 
        String out=null;
        if (userDAO.getRowCount()==0) return out;
        
        return (String)user.getObject ("country"); 
    }     

    public String getStateProvince() { 
        String out=null;
        if (userDAO.getRowCount()==0) return out;
        
        return (String)user.getObject ("state_province"); 
    }     
    
    /**
     * Setters change only the VO in memory; nothing reaches the database until update.
     */
    public void setLoginName (String text) {
        user.setObject ("login_name", text);
    }

    public void setFirstName (String text) {
        user.setObject ("first_name", text);
    }

    public void setLastName (String text) {
        user.setObject ("last_name", text);
    }

    public void setAddress1 (String text) {
        user.setObject ("address1", text);
    }

    public void setAddress2 (String text) {
        user.setObject ("address2", text);
    }

    public void setPostalCode (String text) {
        user.setObject ("postal_code", text);
    }

    public void setCity (String text) {
        user.setObject ("city", text);
    }

    public void setCountry (String text) {
        user.setObject ("country", text);
    }

    public void setStateProvince (String text) {
            user.setObject ("state_province", text);
    }

    public void setEmail (String text) {
            user.setObject ("email", text);
    }



    public void update() {
       
        try {
           if (userDAO.getRowCount()==0) {
              // A new record gets its id from Unique before the insert. The DAO is cleared first,
              // then the VO is inserted into "users".
              user.setObject ("user_id", new Integer(Unique.getUniqueID ("user_id")) );
              userDAO.clear ();
              userDAO.insertVO ("users", user);
           } 
           else {
              // Copies the VO values into the current row, then writes them back.
              userDAO.loadVO (user);
              userDAO.applyUpdates ();
           }
        
        } catch (ValueObjectException e) {
           System.out.println ("ValueObjectException in update: "+e);
        } catch (SQLException e) {
           System.out.println ("SQLException in update: "+e);
        }
    }


    public void setUserID (Integer userID) {

       // An id of 0 is treated as no user, and nothing is loaded.
       if (userID.intValue()!=0) loadUserID (userID);

    }

    public void loadUserID (Integer userID) {
        
         try {
             // Repeats the zero check because loadUserID is public and can be called directly.
             if (userID.intValue()==0) return;

             String sql = "select * from users where user_id = "+userID.toString();
                        
             userDAO.executeQuery (sql);
             // Takes the first row of the result. getVO then replaces user, dropping any values
             // set earlier through the setters.
             userDAO.absolute (0);
             user = userDAO.getVO ();
        } catch (SQLException e) {
           System.out.println ("SQLException in setUserID: "+e);
        } catch (ValueObjectException e) {
           System.out.println ("ValueObjectException in setUserID: "+e);
        }
    
    }
                
}

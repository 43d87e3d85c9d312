package examples.eshop;

import java.sql.SQLException;

import lib.common.ValueObjectException;
import lib.db.GeneralDAO;
import lib.db.GeneralVO;
import lib.jdbcutil.Unique;

/**
*  <p>UserBean is a local bean that remembers the user's name, email and
*     registration information.
* <p>
*     UserBean represents the interaction between the model (database) and the
*     simple JavaServer Pages that request data and delegate data access
*
*  The following methods are wrappers around the GeneralVO and GeneralDAO components,
*  which allow for a (well-separated) Data Access Object Design Pattern:
*
*      {get/set}LoginName       : gets or sets the user's login name
*      {get/set}FirstName       : gets or sets the user's first name
*      {get/set}LastName        : gets or sets the user's last name
*      {get/set}Address1/2      : gets or sets the user's address 1/2
*      {get/set}PostalCode      : gets or sets the user's postal code (or ZIP)
*      {get/set}City            : gets or sets the user's city
*      {get/set}Country         : gets or sets the user's country
*      {get/set}StateProvince   : gets or sets the user's state of province
*      {get/set}Email           : gets or sets the user's email address
*      {set}UserID              : sets the user's ID (automatically reads it in the database)
*      loadUserID               : sets the user's ID (automatically reads it in the database)
*      update                   : fills in the database with defined fields
*/

public class UserBean {
    /**
     * Setters write into the value object at any time. Getters check the DAO's row count instead,
     * so they return null until a user row has been loaded.
     */
    private GeneralVO       user       = new GeneralVO();
    private GeneralDAO      userDAO    = new GeneralDAO("movies");

    public UserBean() {
    }

    public String getLoginName() {
        String value = null;
        // Because of this guard, values set before any load cannot be read back through the
        // getters.
        if (userDAO.getRowCount() == 0) return value;
        value = (String)user.getObject("login_name");
        return value;
    }

    public String getEmail() {
        String value = null;
        if (userDAO.getRowCount() == 0) return value;
        value = (String)user.getObject("email");
        return value;
    }

    public String getFirstName() {
        String value = null;
        if (userDAO.getRowCount() == 0) return value;
        value = (String)user.getObject("first_name");
        return value;
    }

    public String getLastName() {
        String value = null;
        if (userDAO.getRowCount() == 0) return value;
        value = (String)user.getObject("last_name");
        return value;
    }

    public String getAddress1() {
        String value = null;
        if (userDAO.getRowCount() == 0) return value;
        value = (String)user.getObject("address1");
        return value;
    }

    public String getAddress2() {
        String value = null;
        if (userDAO.getRowCount() == 0) return value;
        value = (String)user.getObject("address2");
        return value;
    }

    public String getPostalCode() {
        String value = null;
        if (userDAO.getRowCount() == 0) return value;
        value = (String)user.getObject("postal_code");
        return value;
    }

    public String getCity() {
        String value = null;
        if (userDAO.getRowCount() == 0) return value;
        value = (String)user.getObject("city");
        return value;
    }

    public String getCountry() {
        String value = null;
        if (userDAO.getRowCount() == 0) return value;
        value = (String)user.getObject("country");
        return value;
    }

    public String getStateProvince() {
        String value = null;
        if (userDAO.getRowCount() == 0) return value;
        value =  (String)user.getObject("state_province");
        return value;
    }
    public void setLoginName(String value) {
        user.setObject("login_name",value);
    }

    public void setFirstName(String value) {
        user.setObject("first_name",value);
    }

    public void setLastName(String value) {
        user.setObject("last_name",value);
    }

    public void setAddress1(String value) {
        user.setObject("address1",value);
    }

    public void setAddress2(String value) {
        user.setObject("address2",value);
    }

    public void setPostalCode(String value) {
        user.setObject("postal_code",value);
    }

    public void setCity(String value) {
        user.setObject("city",value);
    }

    public void setCountry(String value) {
        user.setObject("country",value);
    }

    public void setStateProvince(String value) {
        user.setObject("state_province",value);
    }

    public void setEmail(String value) {
        user.setObject("email",value);
    }

    //
    // inserts the user if none is loaded, otherwise applies the value object as an update
    //

    public void update() {
        try {
            // With no loaded row the user counts as new: a fresh user_id comes from Unique and the
            // value object is inserted into "users".
            if (userDAO.getRowCount() == 0) {
                user.setObject("user_id",new Integer(Unique.getUniqueID("user_id")));
                userDAO.clear();
                userDAO.insertVO("users",user);
            } else {
                System.out.println("userbean: updating user ... ");
                // For a loaded user, the value object, including any setter changes, is copied
                // into the DAO and written back as an update.
                userDAO.loadVO(user);
                userDAO.applyUpdates();
            }
        }
        catch (ValueObjectException e) {
            System.out.println("ValueObjectException in update: " + e);
        }
        catch (SQLException e) {
            System.out.println("SQLException in update: " + e);
        }
    }

    //
    // will set the User ID if it is not zero
    //

    public void setUserID(Integer userID) {
      // An ID of 0 is ignored and any loaded user stays in place. A null ID throws
      // NullPointerException.
      if (userID.intValue() != 0)
        loadUserID(userID);
    }

    //
    // will load the first user with the requested User ID
    //

    public void loadUserID(Integer userID) {
        String query;
        try {
            // Repeats the zero check so that direct callers also skip an ID of 0.
            if (userID.intValue() == 0) return;
            query = "select * from users where user_id = " + userID.toString();
            userDAO.executeQuery(query);
            userDAO.absolute(0);
            // Replaces the value object with the loaded row, so values set before loading are
            // lost.
            user = userDAO.getVO();
        } catch (SQLException e) {
            System.out.println("SQLException in setUserID: " + e);
        } catch (ValueObjectException e) {
            System.out.println("ValueObjectException in setUserID: " + e);
        }
    }
}

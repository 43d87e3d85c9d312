/*
 * Bean-managed entity bean for rows of the users table, keyed by an Integer user_id and backed by
 * one UsersDAO kept in usersDAO. The finder accepts a key only when its query returns exactly one
 * row. ejbCreate refuses an id that already has a row before appending a new one. ejbLoad and
 * ejbActivate refill the DAO from the context's primary key, ejbStore applies pending updates, and
 * ejbRemove deletes row 0. setObject, updateObject, loadVO and getUsersVO pass column values to
 * and from that same DAO.
 */
package examples.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.FinderException;
import javax.ejb.Handle;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;

import lib.db.GeneralVO;
import lib.db.UsersDAO;

public class UsersEB implements EntityBean {
  EJBHome   ejbHome;
  Handle    ejbHandle;
  /**
   * Assigned in setEntityContext; ejbLoad and ejbActivate read the primary key from it.
   */
  EntityContext context;

  /**
   * Set by loadVO and setUsersVO; getUsersVO reads from the DAO instead.
   */
  private GeneralVO usersVO;
  /**
   * Lazily created by the finder and setEntityContext; ejbCreate always replaces it.
   */
  private UsersDAO usersDAO;
  private static final boolean debug = true;

  /* Constructor methods */

  public Integer ejbFindByPrimaryKey(Integer key) throws FinderException {
    Integer returnValue = null;
    try {
      if (usersDAO == null)
        usersDAO = new UsersDAO("movies");
       // Printed whether the DAO was just built or reused.
       System.out.println("UsersDAO has been created.");
       String query = "select * from users where user_id = " + key.toString();
       usersDAO.executeQuery(query);
       // Zero rows and more than one row both leave returnValue null and end in
       // ObjectNotFoundException.
       if (usersDAO.getRowCount() == 1) {
         returnValue = key;
         System.out.println("UsersDAO loaded in finder - pk: " + key);
         }
       }
     catch (java.sql.SQLException e) {
       System.out.println("SQLException : " + e);
       throw new FinderException("SQLException in findByPrimaryKey " + e.getMessage());
       }
     catch (lib.common.ValueObjectException e) {
       System.out.println("ValueObjectException : " + e);
       throw new FinderException("ValueObjectException in findByPrimaryKey " + e.getMessage());
       }
     catch (Exception e) {
       System.out.println("Exception in findbyPrimaryKey: " + e.getMessage() + e);
       throw new FinderException("Exception in findByPrimaryKey " + e.getMessage());
       }
     // Outside the try, so the catch-all above cannot turn this into a plain FinderException.
     if (returnValue == null)
       throw new ObjectNotFoundException("No row with the key " + key + ".");

     return returnValue;
    }

    public Integer ejbCreate(GeneralVO vo) throws CreateException {
      Integer returnValue = null;
      try {
        usersDAO = new UsersDAO("movies");
        // Parses the id from its string form, so an Integer 17 or the String "17" both give 17; a
        // non-numeric value throws NumberFormatException, reported as CreateException.
        returnValue = new Integer(vo.getObject("user_id").toString());
        String query = "select * from users where user_id = " + returnValue.toString();
        usersDAO.executeQuery(query);
        // For an existing id 17 the RemoteException is caught by the Exception handler and
        // surfaces as CreateException "Exception in ejbCreate User 17 exists in the database."
        if (usersDAO.getRowCount() != 0)
          throw new RemoteException("User " + returnValue + " exists in the database.");
        else {
          // A new row is appended only after the lookup found no match, then filled from vo.
          usersDAO.appendRow();
          usersDAO.loadVO(vo);
          }
       }
      catch (lib.common.ValueObjectException e) {
	    System.out.println("ValueObjectException in ejbCreate: " + e);
        throw new CreateException("ValueObjectException in ejbCreate " + e.getMessage());
        }
      catch (Exception e) {
        System.out.println("Exception in ejbCreate: " + e);
        throw new CreateException("Exception in ejbCreate " + e.getMessage());
        }
      
      return returnValue;
      }

    public void ejbLoad() {
      try {
        System.out.println("ejbLoad called ... ");
        // Errors are printed and dropped, leaving the DAO unchanged on failure.
        usersDAO.loadDAO(((Integer)context.getPrimaryKey()).intValue());
        }
      catch (Exception e) {
	    System.out.println("Exception in ejbLoad: " + e.getMessage() + " - " + e);
        }
      }     

    public void ejbStore() {
      try {
        // Failures become EJBException so the container sees a system error.
        usersDAO.applyUpdates();
        }
      catch (java.sql.SQLException e) {
	    System.out.println("SQLException in ejbLoad: " + e);
	    throw new EJBException("SQLException in ejbStore " + e.getMessage());
	    }
      catch (lib.common.ValueObjectException e) {
        System.out.println("ValueObjectException in ejbLoad: " + e);
        throw new EJBException("ValueObjectException in ejbStore " + e.getMessage());
        }
      System.out.println("ejbStore called");
      }

    public void ejbRemove() throws RemoveException {
      try {
	    // Index 0 is the position getUsersVO also reads.
	    usersDAO.deleteRow(0);
	    }
      catch (java.sql.SQLException e) {
	    System.out.println("SQLException in ejbRemove: " + e.getMessage());
        throw new RemoveException("SQLException in ejbRemove " + e.getMessage());
	    }
      catch (Exception e) {
	    System.out.println("Exception in ejbRemove: " + e.getMessage());
        throw new EJBException("Exception in ejbRemove " + e.getMessage());
        }
      }

    public void ejbPostCreate(GeneralVO vo) throws CreateException {}

    public void ejbActivate() {
      System.out.println("ejbActivate called ... ");
      // No catch here: a runtime failure while reloading propagates to the container.
      usersDAO.loadDAO(((Integer)context.getPrimaryKey()).intValue());
    }

    public void ejbPassivate() {
      System.out.println("ejbPassivate called ... ");
    }

    public void setEntityContext(EntityContext ctx) {
      System.out.println("setEntityContext called ... ");
	  // Ensures a DAO exists before ejbLoad or ejbActivate use it.
	  if (usersDAO == null) usersDAO = new UsersDAO("movies");
     context = ctx;
    }
    
    // Unused methods

    public void unsetEntityContext() {}
   
    // User Defined Methods

    public void setObject(String columnName, Object o) {
      try {
        // Only ValueObjectException is caught and printed; other exceptions propagate to the
        // caller.
        usersDAO.setObject(columnName, o);
        }
      catch (lib.common.ValueObjectException e) {
        System.out.println("ValueObjectException in setObject e: " + e);
        }
    }

    public void updateObject(String columnName, Object o) {
      try {
        // Every exception is caught and printed, so a caller never learns the update failed.
        usersDAO.updateObject(columnName, o);
        }
      catch (Exception e) {
        System.out.println("Exception in updateObject e: " + e);
        }
    }

    public void loadVO (GeneralVO vo) {
      try {
        this.usersVO = vo;
        // The field is set before copying, so it keeps vo even if the copy fails.
        usersDAO.loadVO(vo);
        }
      catch (lib.common.ValueObjectException e) {
        System.out.println("ValueObjectException in loadVO e: " + e);
        }
    }

    public GeneralVO getUsersVO() {
      try {
        usersDAO.absolute(0);
        }
      catch (lib.common.ValueObjectException e) {
		  System.out.println("ValueObjectException in getUsersVO: " + e);
		  }
	  finally {
		  // The return in finally yields the DAO's VO even when absolute(0) failed.
		  return usersDAO.getVO();
		  }
	  }

    public void setUsersVO(GeneralVO vo) {
      this.usersVO = vo;
    }

  }

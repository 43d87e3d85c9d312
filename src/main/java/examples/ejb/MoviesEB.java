/*
 * Bean-managed entity bean over the movies table, keyed by an Integer movie_id. One MoviesDAO held
 * in localDAO carries the current row between container callbacks. setEntityContext supplies the
 * context and a DAO. The finder or ejbCreate then fixes the key, ejbLoad and ejbActivate refill
 * the DAO from the context's primary key, ejbStore writes its pending changes, and ejbRemove
 * deletes its row. getGeneralVO reads values from the DAO, not from the localVO field.
 */
package examples.ejb;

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
import lib.db.MoviesDAO;

public class MoviesEB implements EntityBean {
  EJBHome   ejbHome;
  Handle    ejbHandle;
  /**
   * Set in setEntityContext; ejbLoad and ejbActivate unwrap its primary key, so they depend on
   * that call having run first.
   */
  EntityContext context;

  /**
   * Written by loadVO and setLocalVO only; getGeneralVO returns the DAO's VO rather than this
   * field.
   */
  private GeneralVO localVO;
  /**
   * Created lazily by the finder and setEntityContext, replaced with a fresh instance in
   * ejbCreate.
   */
  private MoviesDAO localDAO;

  /* Constructor methods */

  public Integer ejbFindByPrimaryKey(Integer key) throws FinderException {
     Integer returnValue = null;
     try {
       // A pooled instance may reach the finder before any DAO exists.
       if (localDAO == null) localDAO = new MoviesDAO("movies");

       System.out.println("Excecuting query ... ");
       // For key 42 the query reads "select * from movies where movie_id = 42"; a null key fails
       // in toString and is rethrown by the generic catch as FinderException.
       String query = new StringBuffer("select * from movies where movie_id = ")
                      .append(key.toString()).toString();
       localDAO.executeQuery(query);
       localDAO.absolute(0);
       System.out.println("have results, checking ... ");
       // A row counts as found only when its movie_name column is non-null.
       if (localDAO.getObject("movie_name") != null) returnValue = key;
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
     // Thrown after the try so the generic Exception catch cannot rewrap this
     // ObjectNotFoundException into a plain FinderException.
     if (returnValue == null)
       throw new ObjectNotFoundException("No row with the key " + key + ".");
     return returnValue;
  }

  public Integer ejbCreate(GeneralVO vo) throws CreateException {
    Integer returnValue = null;
    try {
      localDAO = new MoviesDAO("movies");
      // The cast needs movie_id to be an Integer; a ClassCastException is unchecked and is not
      // caught by the two handlers below.
      returnValue = (Integer) vo.getObject("movie_id");
      // The select by the new id runs before appendRow, so the DAO holds a movies result set when
      // the row is appended and filled from vo.
      String query = new StringBuffer("select * from movies where movie_id = ")
                     .append(returnValue.toString()).toString();
      localDAO.executeQuery(query);
      localDAO.appendRow();
      localDAO.loadVO(vo);
    }
    catch (java.sql.SQLException e) {
      System.out.println("Exception in ejbCreate: " + e);
      throw new CreateException("SQLException in ejbCreate " + e.getMessage());
      }
    catch (lib.common.ValueObjectException e) {
      System.out.println("ValueObjectException in ejbCreate: " + e);
      throw new CreateException("ValueObjectException in ejbCreate " + e.getMessage());
      }
    return returnValue;
    }

  public void ejbLoad() {
    try {
      System.out.println("ejbLoad called ... ");
      // Failures are only printed, so a failed load leaves the DAO holding whatever it had before.
      localDAO.loadDAO(((Integer)context.getPrimaryKey()).intValue());
    }
    catch (Exception e) {
      System.out.println("Exception in ejbLoad: " + e.getMessage() + " - " + e);
    }
  }     

  public void ejbStore() {
    try {
      // Errors become EJBException, which the container treats as a system failure rather than an
      // application one.
      localDAO.applyUpdates();
    } catch (lib.common.ValueObjectException e) {
      System.out.println("ValueObjectException in ejStore: " + e.getMessage());
      throw new EJBException("ValueObjectException in ejbStore " + e.getMessage());
    } catch (java.sql.SQLException e) {
      System.out.println("Exception in ejbStore: " + e.getMessage());
      throw new EJBException("SQLException in ejbStore " + e.getMessage());
    }
    System.out.println("ejbStore called");
  }

  public void ejbRemove() throws RemoveException {
    try {
      // Index 0 is the same position the finder and getGeneralVO read.
      localDAO.deleteRow(0);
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

  /**
   * No work after creation; its parameters mirror ejbCreate's, as EJB requires.
   */
  public void ejbPostCreate(GeneralVO vo) throws CreateException {}

  public void ejbActivate() {
    System.out.println("ejbActivate called ... ");
    // Unlike ejbLoad, nothing is caught here, so a runtime failure in loadDAO reaches the
    // container.
    localDAO.loadDAO(((Integer)context.getPrimaryKey()).intValue());
    }

  public void ejbPassivate() {
    System.out.println("ejbPassivate called ... ");
    }

   public void setEntityContext(EntityContext ctx) {
     System.out.println("setEntityContext called ... ");
     if (localDAO == null) localDAO = new MoviesDAO("movies");
     context = ctx;
    }
    
   // Unused methods

   public void unsetEntityContext() {}

   // User Defined Methods

   public void loadVO (GeneralVO localVO) {
     try {
       this.localVO = localVO;
       localDAO.loadVO(localVO);
       }
     catch (lib.common.ValueObjectException e) {
       System.out.println("ValueObjectException e: " + e);
       }
    }

   public GeneralVO getGeneralVO() {
     try {
       localDAO.absolute(0);
     }
     catch (lib.common.ValueObjectException e) {
       System.out.println("ValueObjectException e: " + e);
     }
     finally {
       // Returning from finally hands back the DAO's VO even when positioning at index 0 failed.
       return localDAO.getVO();
     }
   }

   public void setLocalVO(GeneralVO vo) {
     this.localVO = vo;
     }

  }

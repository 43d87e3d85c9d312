package db;

import common.ValueObjectException;

/**
 * Basic Value Object interface.
 * All value objects will implement this.
 *
 */
public interface GenericVO {

  public Object getObject(int i); 
  public Object getObject(String colname);
  public void setObject(int i, Object value); 
  /**
   * Only the name-based setter may throw ValueObjectException.
   */
  public void setObject(String colname, Object value) 
	  throws ValueObjectException; 
  public void addObject(Object obj); 

}

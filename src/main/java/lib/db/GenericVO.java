package lib.db;

import lib.common.ValueObjectException;

/**
 * A single row whose values can be reached both by zero-based column position and by column name.
 */
public interface GenericVO 
{
    /**
     * Note that these methods assume 
     * intelligence in the value object to 
     * make these column, data associations. 
     * For example, object 5 always equals movie_id.
     * If some new column is inserted into the table,
     * aggregate value object and dao code will break. 
     */
    public Object getObject(int c);
    public Object getObject(String c);
    public void setObject(int c, Object d);
    /**
     * Setting a value by name may throw ValueObjectException.
     */
    public void setObject(String cn, Object d) throws ValueObjectException;
    public void addObject(Object o);


}

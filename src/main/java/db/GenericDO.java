package db;

import java.sql.SQLException;

/**
 * Base data access object interface.
 * All data access objects should implement
 * this basic interface.
 *
 */
public interface GenericDO {

    boolean executeQuery(String SQL) throws SQLException;
    boolean executeQuery() throws SQLException;
    void updateString(int field, String value);
    void updateRow() throws SQLException;
    void cancelUpdates() throws SQLException;
    /**
     * setData and getData exchange the row values as a GenericVO.
     */
    void setData(GenericVO vo);
    boolean update();
    GenericVO getData() throws SQLException;
}

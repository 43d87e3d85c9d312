package support;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import lib.db.GeneralDAO;

/** Reads and resets rows of the movies database through the DataSource at cn=movies. */
public final class Db {

    public static Connection movies() {
        // The caller owns and closes the connection.
        return new GeneralDAO("movies").getConnection();
    }

    public static void update(String sql) throws Exception {
        try (Connection con = movies(); Statement st = con.createStatement()) {
            st.executeUpdate(sql);
        }
    }

    /** The first column of the first row, or null when there is none. */
    public static String value(String sql) throws Exception {
        return value(movies(), sql);
    }

    /** The same in PostgreSQL's stock database. */
    public static String stock(String sql) throws Exception {
        return value(java.sql.DriverManager.getConnection("jdbc:postgresql://localhost:5432/stock", "puser", "<password>"), sql);
    }

    /**
     * The try takes over the connection and closes it with the statement and result set.
     */
    private static String value(Connection connection, String sql) throws Exception {
        try (Connection con = connection; Statement st = con.createStatement();
             ResultSet rs = st.executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }
}

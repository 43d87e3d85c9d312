/*
 * Streams the image column of one movie_images row, chosen by movie id, into any OutputStream.
 * Construction runs in a fixed order: getConnected looks up a DataSource by name (default
 * "movies") and opens a connection, then prepareStatement prepares the select on it. getBlob binds
 * the key and writeBlob copies the image in 5120-byte chunks. Failures are only printed, so if the
 * connection fails con stays null. prepareStatement then throws a NullPointerException out of the
 * constructor.
 */
package movies.blobs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class BlobWriter {

    public static void main(String args[]) {
        BlobWriter bw = new BlobWriter();
        // A non-numeric argument makes Integer.parseInt throw NumberFormatException; with no
        // argument the key 801 is used.
        if (args.length > 0){
            bw.getBlob(Integer.parseInt(args[0]), System.out);
        } else{
            bw.getBlob(801, System.out);
        }
    }

    public void getBlob(int key, OutputStream out) {
        try {
            // The single prepared statement is reused, so each call rebinds its one placeholder;
            // SQLExceptions from running the query are handled in writeBlob instead.
            prepStmt.setInt(1, key);
            writeBlob(out);
        } catch (SQLException sqle) {
            System.out.println("SQLException in getBlob: " + sqle.getMessage());
        }
    }

    private void writeBlob(OutputStream out) {
        int length;
        byte[] bbuf = new byte[5120];
        try {
            ResultSet rs = prepStmt.executeQuery();
            if (!rs.next()){
                System.out.println("Blob row not found.");
                return;
            }
            // Column 2 is movie_image, the second column of the select list.
            InputStream in = rs.getBinaryStream(2);
            if (in == null) {
                System.out.println("Blob row has no image.");
                return;
            }
            length = in.read(bbuf);
            // read returns -1 at end of stream, which ends the loop.
            while (length > 0) {
                    out.write(bbuf, 0, length);
                    length = in.read(bbuf);
            }
            in.close();
            // Closing out also closes the caller's stream, including System.out when run from
            // main.
            out.close();
        } catch (IOException ioe) {
            System.out.println("IOException in writeBlob: " + ioe.getMessage());
        } catch (SQLException ex) {
            System.out.println("SQLException in writeBlob: " + ex.getMessage());
        }
    }

    private void prepareStatement() {
        try {
            prepStmt = con.prepareStatement("select movie_id, movie_image " +
                    " from movie_images " +
                    " where movie_id = ?");
        } catch (SQLException sqle) {
            System.out.println("SQLException in prepareStatment: " +
                    sqle.getMessage());
        }
    }

    private void getConnected() {
        getConnected("movies");
    }


    private void getConnected(String qualifyDataSource) {
        DataSource dataSource;
        Context initCtx = null;
        Object ds = null;
        try {
            initCtx = new InitialContext();
            ds = initCtx.lookup("java:comp/env/jdbc");
            // The jdbc context is resolved first and the DataSource is looked up relative to it,
            // so "movies" resolves to java:comp/env/jdbc/movies.
            dataSource = (DataSource)((Context)ds).lookup(qualifyDataSource);
            con =  dataSource.getConnection();
        } catch (SQLException sqlex) {
            System.out.println("SQLException caught in getConnected: " + sqlex);
        } catch (NamingException ne) {
            System.out.println("NamingException caught in getConnected: " + ne.getMessage() + " - " + ne);
                System.out.println(">>Resolved Name: " + ne.getResolvedName());
        } catch (Exception e) {
            System.out.println("Exception caught in getConnected: " + e.getMessage());
        }
    }

    public BlobWriter() {
        this("movies");
    }

    public BlobWriter(String qualifyDataSource) {
       getConnected(qualifyDataSource);
       prepareStatement();
    }

    /**
     * Both are set once by the constructor and shared by every later getBlob call on this
     * instance.
     */
    Connection con;
    PreparedStatement prepStmt;
}

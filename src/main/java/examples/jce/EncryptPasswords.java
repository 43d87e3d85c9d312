/*
 * Reads every row of the logins table through a data source looked up in a directory context,
 * encrypts each password with JCETool and writes the result back to the same row. The ciphertext
 * bytes become a String through ISO-8859-1, the same charset JCETool.decrypt uses to turn it back
 * into bytes.
 */
package examples.jce;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.sql.DataSource;

import lib.service.DirectoryService;

public class EncryptPasswords {

	public static void main (String[] args)
	
	{
		JCETool jceTool = new JCETool();
		
		DirectoryService directoryService = new DirectoryService();
		DirContext ctx = (DirContext)directoryService.getContext("o=jdbc, o=general-application-objects, dc=movies, dc=com");
	
		try	{
			// Obtain DataSource
			DataSource ds = (DataSource) ctx.lookup("cn=movies");

			// Get a connection from the DataSource
			Connection con = ds.getConnection();

			Statement stmt = con.createStatement();
	
			// A separate prepared statement is used for the update because re-executing stmt would
			// close the result set still being read in the loop.
			PreparedStatement pstmt = con.prepareStatement(
				"update logins set password = ? where user_id = ?");
			
			// get logins
			ResultSet rs = stmt.executeQuery("select user_id, password from logins ");
				
			while (rs.next())
		
			{
				System.out.println("user_id: " + rs.getString("user_id"));
		
				System.out.println("password: " + rs.getString("password"));
			
				// encrypt it
				String password = rs.getString("password");
				byte pwd[] = jceTool.encrypt(password);
				// ISO-8859-1 maps each of the 256 byte values to exactly one char, so this string
				// carries the cipher bytes unchanged.
				String pwdS = new String(pwd, StandardCharsets.ISO_8859_1);
				System.out.println("pwd: " + pwdS);
				
			// 	update
			pstmt.setInt(2,rs.getInt("user_id"));
			pstmt.setString(1,pwdS);

			// The update runs once per row; its parameters are rebound on each pass before it runs
			// again.
			pstmt.executeUpdate();
		}
	
		}catch (SQLException e){
			System.out.println("SQLException : " + e);	
		} catch (NamingException e1) {
				System.out.println("NamingException : " + e1);
	
		}
	}

}

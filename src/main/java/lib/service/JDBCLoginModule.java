/*
 * A JAAS login module that checks a name and password against a database table of logins joined to
 * users. initialize looks up a DataSource in the directory, opens one connection, prepares the
 * query and creates a JCETool. login requests the name and password through the callback handler,
 * decrypts the stored password and compares the two. commit adds name and e-mail principals only
 * after a successful login. abort and logout reset the fields and empty the subject's principal
 * set. initialize must run before login, and login before commit.
 */
package lib.service;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.spi.LoginModule;
import javax.sql.DataSource;

import org.apache.log4j.Category;

public class JDBCLoginModule implements LoginModule  {
 
  private  Subject subject;
  private  CallbackHandler callbackHandler;
  private  Map sharedState;
  private  Map options;
  /**
   * Written by login and read by commit.
   */
  boolean valid;

  private  String name;
  private  String password;
  private  String userEmail;
  private  JCETool jceTool;
  
  private static Category logger;

  private Connection connection;

  private PreparedStatement getUserStmt;
  
  public void initialize( Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options) {

   this.subject = subject;
   this.callbackHandler = callbackHandler;
   this.sharedState = sharedState;
   this.options = options;
   
   try {
    logger = LoggingService.getLogger("GeneralDAO");
 	// Any failure here is only logged and leaves these fields null. A later login then fails
 	// inside its catch-all and returns false.
 	DirContext loginDir =(DirContext) new DirectoryService().getContext("o=jdbc, o=general-application-objects, dc=movies, dc=com");

	DataSource dataSource = (DataSource) loginDir.lookup("cn=movies");
	
	connection = dataSource.getConnection();
	prepareStmts();
	jceTool = new JCETool ();

   } catch (NamingException e) {
   	logger.error("SQLException : " + e);
   } catch (SQLException e) {
   	logger.error ("SQLException : " + e);
   } catch (Exception e) {
   	logger.error("Exception : " + e);
   }
  } // initialize

  public boolean login() {
    // Reset first, so that a failed attempt never keeps an earlier success.
    valid = false;
    String dbPassword = null;
	userEmail = null;

    try {    
      
      Callback[] callbacks = new Callback[2]; 
      callbacks[0] = new NameCallback("name: "); 
      callbacks[1] = new PasswordCallback("password: ", false);
      callbackHandler.handle(callbacks); 
      
      name = ((NameCallback)callbacks[0]).getName(); 
      password = new String (((PasswordCallback)callbacks[1]).getPassword());
   
      try {
      	getUserStmt.setString(1,name);
      	ResultSet resultSet = getUserStmt.executeQuery();
      	// Only the first matching row counts. With no row, dbPassword stays null and the login is
      	// refused.
      	if ( resultSet.next() ) {
		// The password column holds ciphertext in ISO-8859-1 form. If decrypt returns null, new
		// String throws, the outer catch-all handles it, and the login is refused.
		dbPassword = new String(jceTool.decrypt(resultSet.getString("password")));
	      userEmail = resultSet.getString("email");
	     }
     } catch (SQLException e) {
        logger.error("SQLException e: " + e);
     }

      if ( dbPassword == null ) {
      	valid = false;
      } else if ( dbPassword.equals(password)) {
      	valid = true;
      } else {
        valid = false;
      }
    } catch (IOException e) {
      logger.error("IOException in login: " + e);
    } catch (Exception e) {
      logger.error("Exception in login: " + e);
    } catch ( Throwable t) {
      logger.error("Exception in login: " + t);
    } finally {
      // Because the return sits in finally, the caller gets valid even after an exception.
      return valid;
    }
  } // login
  
  private void prepareStmts()  {
        try {

            // Joins logins to users on user_id to fetch the stored password and e-mail for the
            // given login name.
            getUserStmt = connection.prepareStatement
				( "select logins.login_name, password, email "
			+	" from logins, users "
			+ 	" where logins.login_name = ? "
			+	" and  logins.user_id = users.user_id "
			);
        } catch (SQLException e) {
            logger.error("SQLException : " + e);
        }
    }
  
  public boolean commit() {

   // After a failed login, commit adds nothing but still returns true.
   if ( valid == true ) {
        CustomPrincipal userName = new CustomPrincipal ( name);
        subject.getPrincipals().add(userName);

        // The e-mail address becomes a second principal, separate from the name.
        CustomPrincipal userCred = new CustomPrincipal ( userEmail);
        subject.getPrincipals().add(userCred);
    }
    return true;

  } // commit

  public boolean abort() {

    name = null;
    password = null;
    userEmail = null;
    valid = false;
    // Clears every principal in the subject, including any added by other modules.
    subject.getPrincipals().clear();
    return true;

  } // abort

  /**
   * Performs the same reset as abort.
   */
  public boolean logout() {

    name = null;
    password = null;
    userEmail = null;
    valid = false;
    subject.getPrincipals().clear();

    return true;

  } // logout
}

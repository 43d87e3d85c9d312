package service;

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

/**
 *
 * This class authenticates a user by validating the 
 * user name and password against a database. If authentication
 * succeeds, the Subject is populated with Principals.
 
 * commit() and abort() return boolean values
 * indicating whether they succeeded or not.
 * They are used by the LoginContext to trigger
 * roll-backs. It is important because a system or 
 * load balancing application may have more than one 
 * login module. Each has to be sure that its vote is
 * important. One module could say "successful" but
 * if a different module fails, then the entire 
 * operation has to be considered to have failed.
 * Only if all of the login modules return true, is
 * a success achieved. Otherwise the program
 * has to roll back what was done.
 *
 */
 
public class JDBCLoginModule implements LoginModule {

        // initial values
        private Subject subject;
        private CallbackHandler callbackHandler;
        private Map sharedState;
        private Map options;

        /**
         * Result of the last login(); commit() adds principals only when it is true.
         */
        boolean valid;
        

        //login values
        private String name;
        private String password;
		private String userEmail;
        private JCETool jceTool;
        private static Category logger;

		//db objects
		private Connection connection;
		private PreparedStatement getUserStmt;


        /**
         * Opens one connection, prepares the query and loads the key for this module. If any step
         * fails, the later fields stay null, and login() then throws internally and returns false.
         */
        public void initialize(Subject subject,
                               CallbackHandler callbackHandler,
                               Map sharedState,
                               Map options) {
          this.subject=subject;
          this.callbackHandler=callbackHandler;
          this.sharedState=sharedState;
          this.options=options;

			try {
                logger=LoggingService.getLogger("GeneralDAO");

                // get the data source, first the datasource context,
                // then the datasource object
                DirContext dirContext = (DirContext) new  DirectoryService()
                        .getContext("o=jdbc, o=general-application-objects, dc=movies, dc=com");
                DataSource ds = (DataSource) dirContext.lookup("cn=movies");
                connection = ds.getConnection();
				prepareStmts ();
                jceTool = new JCETool();
			}catch(NamingException ne){
				logger.error("SQLException : " + ne);
			}catch(SQLException sqle){
				logger.error("SQLException : " + sqle);
			}catch(Exception e){
				logger.error("Exception : " + e);
			}

          }

        /**
         * Reads the name and password through the callback handler and compares the password with
         * the decrypted value stored for that login name. An unknown name, a null decrypt result
         * or any exception gives false.
         */
        public boolean login() {


                        // assume login is false
                        valid = false;
                        // until proven otherwise.

				String dbPassword=null;
                userEmail=null;
                try {
                        // prompt the user for a name and password
                        Callback[] callbacks = new Callback[2];
                        callbacks[0] = new NameCallback("name: ");
                        callbacks[1] = new PasswordCallback("password: ", false);

                        // Call the CallbackHandler to get
                        // the username and password.
                        callbackHandler.handle(callbacks);

						name = ((NameCallback)callbacks[0]).getName();
                        // getPassword() returns a char array; if it is null, this throws and the
                        // login fails.
                        password = new String(((PasswordCallback)callbacks[1]).getPassword());
 					    try {

 	                        getUserStmt.setString(1, name);
                            ResultSet rs = getUserStmt.executeQuery();
	                        // Only the first matching row is used; a name with no row leaves
	                        // dbPassword null.
	                        if (rs.next()) {
                                // The stored password must be JCETool ciphertext held as a string,
                                // with one char per byte as decrypt expects.
                                dbPassword = new String(jceTool.decrypt(rs.getString("password")));
								userEmail = rs.getString("email");

	                        }
                        } catch (SQLException e) {
                            logger.error("SQLException e: " + e);
                        }

						// we now have the heart of this code, are the
						// two passwords equal or not.
						if(dbPassword==null){
						   valid = false;
						}else {
						   if(dbPassword.equals(password)){
								// correct password
							    valid = true;
							}else {
							    // wrong password
								valid = false;
							}
						}
                } catch (IOException e) {
						logger.error("IOException in login: " + e);
                } catch (Exception e) {
                    logger.error( "Exception in login: " + e );
                } catch (Throwable t) {
                    logger.error( "Exception in login: " + t );
                }
                return valid;
        } //end login

		private void prepareStmts () {
            try {
                // The join with users supplies the email that commit() adds as the second
                // principal.
                getUserStmt=connection.prepareStatement(
                "select logins.login_name, password, email "
                +" from logins, users "
                +" where logins.login_name = ? "
                +" and  logins.user_id = users.user_id ");
            } catch (SQLException e) {
                logger.error("SQLException : " + e);
            }
        }

        /**
         * Adds the login name and the email as two principals. It returns true even after a failed
         * login, when it adds nothing.
         */
        public boolean commit() {
          if (valid==true) {
                CustomPrincipal namePrincipal = new CustomPrincipal(name);
                subject.getPrincipals().add(namePrincipal);
                CustomPrincipal emailPrincipal = new CustomPrincipal(userEmail);
                subject.getPrincipals().add(emailPrincipal);
	  }
          return true;
        }

        /**
         * Clears every principal in the Subject, including any added by other login modules.
         */
        public boolean abort() {
          name=null;
          password=null;
          userEmail=null;
          valid=false;
          subject.getPrincipals().clear();
          return true;
        }

        /**
         * Like abort(), this empties the whole principal set, not only the two principals added in
         * commit().
         */
        public boolean logout() {
          // called by client application, to log out the process.
          name=null;
          password=null;
          userEmail=null;
          valid=false;
          subject.getPrincipals().clear();
          return true;
        }
}

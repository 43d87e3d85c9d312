/*
 * Loads one user's login name, password and email by joining logins to users on user_id, using the
 * data access base class created with "movies". The constructor stores the login name and then
 * calls loadData straight away, so the getters read from the aggregate value object filled during
 * construction. Each getter calls absolute(0) on that object before reading its column by name. On
 * a ValueObjectException, a getter logs the error and returns null.
 */
package examples.jce;

import java.sql.SQLException;

import lib.common.ValueObjectException;
import lib.db.GeneralDAO;
import lib.service.LoggingService;

import org.apache.log4j.Category;

public class UserInfo extends GeneralDAO {

	private static Category logger;
	
	private String loginName;

	public static void main(String[] args) {
	
		System.out.println("Creating UI. ");
	
		UserInfo ui  = new UserInfo("jdoe");
	
		System.out.println("UI has been obtained. Dumping ... ");
		System.out.println("user name: " + ui.getLoginName());
		System.out.println("email: " + ui.getEmail());
		System.out.println("password: " + new String(ui.getPassword()));
	}

	public void setLoginName(String loginName) {this.loginName = loginName;}
	public String getLoginName() {return loginName;}
	
	public  String getPassword() {

		String password = null;

		try {
			getAggregateVO().absolute(0);
			password = (String)getAggregateVO().getObject("password");
		} catch (ValueObjectException e) {
			logger.error("ValueObjectException in getPassword: " + e);
		}
	
		return password;
	}

	public  String getEmail() {

		String email = null;

		try {
			getAggregateVO().absolute(0);
			email = (String)getAggregateVO().getObject("email");
		} catch (ValueObjectException e) {
			logger.error("ValueObjectException in getEmail: " + e);
		}

		return email;
	}
	
	/**
	 * Binds the login name into the inherited preparedQuery and leaves running it and filling the
	 * value object to the base class's executeQuery.
	 */
	public void loadData() {
		try {
			// the login name goes in as a parameter, never into the SQL text
			preparedQuery = con.prepareStatement("select logins.login_name, password, email " +
				     " from logins, users " + 
				     " where logins.login_name = ? " + 
				     "  and " +  " logins.user_id = users.user_id ");
			preparedQuery.setString(1, getLoginName());
			executeQuery();
				     
		} catch (SQLException e) {
				logger.error ("SQLException in loadDAO: " + e);
		} catch(ValueObjectException e1) {
				logger.error ("ValueObjectException in loadDAO: " + e1);
		}
	}

	public UserInfo(String loginName) {
		super("movies");
		// The logger is static, but every construction assigns it again, so it is always set
		// before loadData or a getter logs.
		logger = LoggingService.getLogger("UserInfo");
		logger.info("Setting login name.");
		setLoginName(loginName);

		logger.info("Loading DAO.");
		loadData();
		logger.info("DAO has been loaded.");
	}	
}

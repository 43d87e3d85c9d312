import java.net.MalformedURLException;
import java.net.URL;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

import service.DirectoryService;

/**
 * LoggingService
 */
public class LoggingService {

	private static DirectoryService directory;
	private static DirContext context;
	private static String loggingConfigFile;
	
	public static void main(String args[]) {
		// main entry point for testing
		Logger logger = LoggingService.getLogger("AClass");
		logger.info("starting ... ");
	}
	
	/**
	 * get a log4j logger for the class name passed in.
	 * The location of the log configuration file is read
	 * from the cn=loggingConfigFile entry of the o=logging
	 * context in the directory server.
	 * 
	 * Note: the directory service and context are kept
	 *       between calls, but the config file entry is
	 *       looked up again on every call.
	 */
	public static Logger getLogger(String key) {
		// use the directory to get the log config file
		Logger logger = null;
		try {
			// Both are created once and kept in static fields; if creation fails they stay null
			// and the next call tries again.
			if (directory == null)
				directory = new DirectoryService();
			if (context == null)
				context = (DirContext)directory.getContext(
					"o=logging, o=general-application-objects, dc=movies, dc=com");
			loggingConfigFile = (String)context.lookup("cn=loggingConfigFile");
				// log4j reads this property only on its first initialization, so setting it after
				// log4j has started does not reload the configuration.
				System.setProperty("log4j.configuration", loggingConfigFile);
				logger = Logger.getLogger(key);
				logger.debug("Using log config file: " + loggingConfigFile);
		} catch (NamingException e) {
			System.err.println("NamingException in getLogger" + e);
		} catch (RuntimeException e) {
			// no directory context: the directory server is down
			System.err.println("Exception in getLogger" + e);
		}
		// without the directory's configuration file, a logger of log4j's own configuration
		if (logger == null)
			logger = Logger.getLogger(key);
		// Never null: the fallback above covers every failure path.
		return logger;
	}
	
    /**
     * setConfig:
     * Reloads the log configuration from the last
     * looked up config file URL.
     */
    public static void setConfig() {
    	try {
    		// loggingConfigFile is null until a getLogger call has looked it up; new URL then
    		// throws MalformedURLException.
    		PropertyConfigurator.configure(new URL(loggingConfigFile));	
    	} catch (MalformedURLException e) {
    	    System.err.println("MalformedURLException in getLogger" + e);
    	}	    	 
    }
}

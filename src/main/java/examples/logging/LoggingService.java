/*
 * Returns log4j loggers whose configuration location comes from a directory entry. getLogger
 * creates the directory service and context once, rereads cn=loggingConfigFile on every call and
 * applies it only by setting log4j.configuration. setConfig runs PropertyConfigurator on the last
 * value read.
 */
package examples.logging;

import java.net.URL;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import lib.service.DirectoryService;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;


public class LoggingService {
	
	private static DirectoryService directory;
	private static DirContext context;
	private static String loggingConfigFile;
	
	public static void main( String [] arguments ) {
		
			String loggerName = "AClass";
			
			LoggingService.getLogger( loggerName ).info("starting ... ");
		
	}
	
	public static Logger getLogger( String loggerName ) {
		
		Logger logger = null;

		try {

			if( directory == null ) {
				directory = new DirectoryService();
			}

			if( context == null ) {
				context = (DirContext) directory.getContext("o=logging, o=general-application-objects, dc=movies, dc=com");
			}


			loggingConfigFile = (String)context.lookup("cn=loggingConfigFile");			

	
			// log4j reads this property only during its first initialization in the JVM, so a
			// later change here has no effect without setConfig.
			System.setProperty("log4j.configuration", loggingConfigFile );
	
	
			logger = Logger.getLogger( loggerName );

			// Appears only if the active configuration enables DEBUG for this logger.
			logger.debug("Using log config file: " + loggingConfigFile );


			
		}
		
		catch (NamingException ex) {
			
			System.err.println( "NamingException in getLogger" + ex );
			
		}
		
		
		catch (Throwable e) {
			System.err.println( "Exception in getLogger" + e );
		}
		
		// without the directory's configuration file, a logger of log4j's own configuration
		if ( logger == null )
			logger = Logger.getLogger( loggerName );
		return logger;
		
	}
	
	public static void setConfig(){
		try {
			PropertyConfigurator.configure( new URL( loggingConfigFile ) );

		}
		
		catch (java.net.MalformedURLException ex) {
			
			System.err.println( "MalformedURLException in getLogger" + ex );
			
		}
		
	}
}

/*
 * Configures log4j from a URL stored in a directory entry and returns Commons Logging logs.
 * getLogger creates the directory service and the logging context once and keeps them in static
 * fields. On every call it reads the cn=loggingConfigFile attribute, sets log4j.configuration to
 * it, configures log4j from that URL and asks the Commons Logging factory for the named log.
 * setConfig reapplies the last URL read, so it needs an earlier getLogger call.
 */
package examples.logging;

import java.net.URL;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import lib.service.DirectoryService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.PropertyConfigurator;


public class LoggingExample1 {
	
	private static DirectoryService directory;
	private static DirContext context;
	/**
	 * Holds the URL string from the last lookup. It is null until getLogger has read it.
	 */
	private static String loggingConfigFile;
	
	  public LoggingExample1 () {
		
	  }
		
	public static void main( String [] arguments ) {
				
		Log log = LoggingExample1.getLogger( LoggingExample1.class.getName() );
		
		log.info("starting AClass, finally  ");
		
		log.debug("logging a debug statement ");
		log.error("logging an error ... ");

	}
	
	public static Log getLogger( String loggerName ) {
		
		Log logger = null;



		try {

			if( directory == null ) {
				
				directory = new DirectoryService();
				
			}

			if( context == null ) {
				
				context = (DirContext) directory.getContext("o=logging, o=general-application-objects, dc=movies, dc=com");
				
			}


			// Read again on each call, so a changed directory entry takes effect on the next
			// getLogger. A value that is not a String throws ClassCastException, which the
			// Throwable handler catches.
			loggingConfigFile = (String)context.lookup("cn=loggingConfigFile");			
			


			System.setProperty("log4j.configuration", loggingConfigFile );


		    PropertyConfigurator.configure( new URL( loggingConfigFile ) );

		    	    


			System.err.println( "creating log for " + loggerName );


			logger = LogFactory.getFactory().getInstance( loggerName );


		}
		
		catch (NamingException ex) {
			
			System.err.println( "NamingException in getLogger" + ex );
			
		}

		catch (java.net.MalformedURLException ex) {
			
			System.err.println( "MalformedURLException in getLogger" + ex );
			
		}
				
		
		catch (Throwable e) {
			
			// Catching Throwable lets any setup failure, errors included, fall through to the
			// fallback below.
			System.err.println( "Exception in getLogger" + e );
		}
			
		// without the directory's configuration file, a log of the class path's configuration
		if ( logger == null )
			logger = LogFactory.getLog( loggerName );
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

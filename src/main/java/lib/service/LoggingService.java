/*
 * Hands out log4j categories configured from a configuration-file URL stored in the directory. The
 * directory service and its context are cached in static fields once created. The file name,
 * however, is looked up and log4j reconfigured on every getLogger call. After a naming, URL or
 * runtime failure, the caller still gets a category, but under log4j's own configuration.
 * setConfig reconfigures from the last file name fetched.
 */
package lib.service;

import java.net.MalformedURLException;
import java.net.URL;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import org.apache.log4j.Category;
import org.apache.log4j.PropertyConfigurator;

/**
 * Read logging config information from directory
 * set up logging 
 */
public class LoggingService {

private static DirectoryService directory;
private static DirContext context;
private static String loggingConfigFile;

  public static void main(String args[]) {
  Category logger;
  
    logger = LoggingService.getLogger("AClass");
    logger.info("starting ... " );
    logger.debug("logging a debug statement ... " );
    logger.error("logging an error ... " );
  }

  public static Category getLogger(String name) {  
    Category log = null;
    URL url = null;
    
    try {
      if ( directory == null ) {
        directory = new DirectoryService();
      }

      if ( context == null ) {
        context =(DirContext) directory.getContext("o=logging, o=general-application-objects, dc=movies, dc=com");
      }
      
      // Looked up again on every call, so changes to the directory entry take effect on the next
      // getLogger.
      loggingConfigFile = (String) context.lookup("cn=loggingConfigFile");

      // The system property is set before configure, so log4j sees the same file name.
      System.setProperty("log4j.configuration", loggingConfigFile);

      url = new URL(loggingConfigFile);

      if ( url == null )
 	url = LoggingService.class.getResource("log4j.xml");

      // PropertyConfigurator expects the file to be in properties format.
      PropertyConfigurator.configure(url);
    
      log = Category.getInstance ( name);

    } catch (NamingException e ) { 
      System.err.println("NamingException in getLogger" + e);
    } catch (MalformedURLException e) {
      System.err.println("MalformedURLException in getLogger" + e);
    } catch (RuntimeException e) {
      // no directory context: the directory server is down
      System.err.println("Exception in getLogger" + e);
    }
    // without the directory's configuration file, a logger of log4j's own configuration
    if (log == null)
      log = Category.getInstance(name);
    return log;
  } // getLogger

  /**
   * Depends on an earlier successful getLogger, which is what stores loggingConfigFile.
   */
  public static void setConfig() {
      try {
        PropertyConfigurator.configure(new URL(loggingConfigFile));
      } catch (MalformedURLException e) {
        System.err.println("MalformedURLException in getLogger" + e);
      }
  }
  
} // class

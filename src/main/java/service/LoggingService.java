/*
 * Hands out log4j Category loggers configured from a file whose URL is read from a directory
 * entry. The directory service and logging context are created once and kept in static fields.
 * Every getLogger call looks up the file name again, sets log4j.configuration, and reapplies the
 * configuration before returning the named Category. When any step fails, the error goes to
 * standard error and a Category without that configuration is returned instead.
 */
package service;

import java.net.MalformedURLException;
import java.net.URL;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import org.apache.log4j.Category;
import org.apache.log4j.PropertyConfigurator;

public class LoggingService {
    private static DirectoryService directory;
    private static DirContext context;
    private static  String loggingConfigFile;

    public static void main(String[] args){
        Category logger;
        logger=getLogger("AClass");
        logger.info("starting ... ");
        logger.debug("logging a debug statement ... ");
        logger.error("logging an error ... ");
    }
    public static Category getLogger(String className){
        Category logger=null;
        try {
            if(directory==null){
                directory=new DirectoryService();
            }
            if(context==null){
                // A null context makes the lookup below throw NullPointerException, which the
                // Throwable catch handles before the fallback logger is used.
                context = (DirContext)directory.getContext( "o=logging, o=general-application-objects, dc=movies, dc=com");
            }
// get the configuration file name from directory
            loggingConfigFile = (String) context.lookup("cn=loggingConfigFile");

// tell log4j about the configuration file
            System.setProperty("log4j.configuration", loggingConfigFile);
            PropertyConfigurator.configure(new URL(loggingConfigFile));
            logger = Category.getInstance(className);
        }catch ( NamingException e ){
            System.err.println( "NamingException in getLogger" + e );
        }catch( MalformedURLException mfe){
            System.err.println( "MalformedURLException in getLogger" + mfe );
        }catch(Throwable t){
            System.err.println( "Exception in getLogger" + t );
        }
        // without the directory's configuration file, a logger of log4j's own configuration
        if(logger==null)
            logger=Category.getInstance(className);
        return logger;
    }
    public static void setConfig() {
        try {
            // Reapplies the file name from the latest successful getLogger lookup; until one
            // succeeds, that name is null.
            PropertyConfigurator.configure( new URL(loggingConfigFile));
        }catch( MalformedURLException mfe){
            System.err.println( "MalformedURLException in getLogger" + mfe );
        }
    }
}

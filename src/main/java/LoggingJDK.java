/*
 * Exercises java.util.logging on one named logger. The same seven level messages are logged before
 * and after the logger's level is lowered to FINEST. Then two appending file handlers are attached
 * in turn. Handlers accumulate, so each later message goes to every handler added so far and, by
 * default, to the parent's handlers.
 */
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggingJDK {

    public static Logger logger = Logger.getLogger("LoggingJDK");	
    
    public static void main(String[] args) {
		
		logger.info("Hello Logging world.");
		logger.log(Level.SEVERE, "This is severe.");
		logger.log(Level.WARNING, "I\'m warning you.");
		logger.log(Level.INFO, "This is just information.");
		logger.log(Level.CONFIG, "Configure this.");
		logger.log(Level.FINE, "This is FINE.");
		logger.log(Level.FINER, "This is FINE.");
		logger.log(Level.FINEST, "This is FINEST.");
		
		// change the logger level and log everything again
		logger.setLevel(Level.FINEST);
		logger.info("** LOG LEVEL HAS BEEN RESET **");
		logger.log(Level.SEVERE, "This is severe.");
		logger.log(Level.WARNING, "I\'m warning you.");
		logger.log(Level.INFO, "This is just information.");
		logger.log(Level.CONFIG, "Configure this.");
		logger.log(Level.FINE, "This is FINE.");
		logger.log(Level.FINER, "This is FINE.");
		logger.log(Level.FINEST, "This is FINEST.");
		
		try {
			// add another logfile
			FileHandler fh =
				new FileHandler("AnotherLogFile.log", true);
			logger.addHandler(fh);
			// log this to the second file
			logger.info("** LOG FILE HAS BEEN ADDED **");
			logger.log(Level.INFO, "This is just information.");
			logger.log(Level.FINEST, "This is FINEST.");
			
			// make a second handler with a new format
			FileHandler fh2 = new FileHandler("AConciseLogFile.log", true);
			// Without this the FileHandler would write XML records; the custom formatter gives one
			// line per record.
			fh2.setFormatter(new SingleLineFormatter());
			logger.addHandler(fh2);
			logger.log(Level.INFO, "This is just some more pertinent information, in case you were wondering.");
			logger.warning("Danger Will Robinson. Danger Will Robinson.");
		} catch (IOException e) {
			logger.warning("IOException in main: " + e);
		}
    }
}

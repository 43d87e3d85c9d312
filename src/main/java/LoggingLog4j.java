/*
 * Logs eight messages through a log4j logger at four levels, using both the shorthand methods and
 * log(Level, ...). It then writes one line straight to the syslog host on localhost.
 */
import java.io.IOException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.helpers.SyslogWriter;

public class LoggingLog4j {
	
	private Logger logger;
	
	public static void main(String[] args) {
		// log4j reads log4j.configuration when it first initializes, so the property must be set
		// before the first Logger.getLogger call in the constructor.
		System.setProperty("log4j.configuration", "file:src/main/resources/logging/log4j.xml");	
		LoggingLog4j log = new LoggingLog4j();
		if (log != null) {
			log.testIt();
		} else {
			System.out.println("Could not initialize logger.");
		}
	}
	
	/**
	 * Constuctor. 
	 */	
	public LoggingLog4j() {
		logger = Logger.getLogger("LoggingLog4j");	
	}
	
	public void testIt() {
		// test method.	
		logger.info("Just some information.");
		logger.debug("This is debugging output.");
		logger.error("This is an error.");
		logger.warn("This is an warning.");
		logger.log(Level.INFO, "This is another informational message.");
		logger.log(Level.DEBUG, "This is a debug message.");
		logger.log(Level.ERROR, "This is an error message.");
		logger.log(Level.WARN, "This is a warn message.");


		try {	
			SyslogWriter sw = new SyslogWriter("localhost");
			// SyslogWriter bypasses the logger and its configuration.
			sw.write("Hello there syslog...\n");
		} catch (IOException syslogError) {
			System.out.println("error writing to syslog.");
		}
	}
}

/*
 * Logs through a log4j Category at info, debug and warn, with the debug calls spread over a
 * two-level method chain; which lines print depends on the category's configured level.
 */
import org.apache.log4j.Category;

public class LogTest {

	static Category logger = Category.getInstance(LogTest.class);

	/**
	 * main:
	 * demo log4j usage
	 */
	public static void main(String[] args) {

		LogTest lt = new LogTest();
		logger.info("Logging some information.");
		logger.debug("Logging a debug statement.");
		lt.doSomething();
		logger.warn("Oh no Mr. Bill ... ");
	}

	public void doSomething() {

		logger.debug("Logging another debug statement.");
		doSomethingElse();
	}

	public void doSomethingElse() {
		logger.debug("Logging yet another debug statement.");
	}
}

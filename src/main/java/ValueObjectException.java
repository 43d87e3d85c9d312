/**
 * ValueObjectException signals a exception has occured.
 */
public class ValueObjectException extends Throwable {

	/**
	 * Being a Throwable but not an Exception, this escapes catch (Exception) blocks.
	 */
	private String message;
	
	public ValueObjectException(String msg) {
		super();
		message = "ValueObjectException: " + msg;
	}
	
	/**
	 * @see java.lang.Throwable#getMessage()
	 */
	public String getMessage() {
		return message;
	}
	
	public String toString() {
		return getMessage();
	}
	
}

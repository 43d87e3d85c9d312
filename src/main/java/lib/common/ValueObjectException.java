package lib.common;

import lib.db.AggregateVO;
import lib.db.GeneralVO;

/**
 * Wraps any generic ValueObject Exception. Notable for containing the
 * GeneralVO or its aggregate if thrown at the application tier method.
 */
public class ValueObjectException extends Throwable {
	/**
	 * This extends Throwable, not Exception, so catch (Exception) does not catch it.
	 */
	private String message;
	private GeneralVO gvo;
	private AggregateVO avo;

	public ValueObjectException(String msg) {
		// No message is passed up. The text lives only in the getMessage override.
		super();
		// For example, "x" becomes "ValueObjectException: x".
		message = "ValueObjectException: " + msg;
	}
	/**
	 * accepts a GeneralVO that wraps the Exception
	 *
	 * @param gvo -
	 */
	public void setVO(GeneralVO gvo) {
		this.gvo = gvo;
	}
	/**
	 * accepts an AggregateVO that wraps the Exception
	 *
	 * @param avo -
	 */
	public void setAVO(AggregateVO avo) {
		this.avo = avo;
	}
	/**
	 * returns the AggregateVO
	 *
	 * @return AggregateVO
	 */
	public AggregateVO getAVO() {
		return this.avo;
	}
	/**
	 * returns the GeneralVO
	 *
	 * @return GeneralVO -
	 */
	public GeneralVO getVO() {
		return this.gvo;
	}
	/**
	 * returns exception message.
	 *
	 * @return String -
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * returns exception message
	 */
	public String toString() {
		// The message already starts with the class name, so no class prefix is added.
		return getMessage();
	}
}

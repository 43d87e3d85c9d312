package common;

import db.AggregateVO;
import db.GeneralVO;

//--------------------------------------------------------------------
    /**
     * <p>Common exception, indicates a problem during processing
     */
public class ValueObjectException extends Throwable {

/**
 * Holds the prefixed text that getMessage and toString return. The Throwable detail message is
 * never set.
 */
private String message;
/**
 * This extends Throwable, not Exception, so catch(Exception) does not catch it. The VO fields stay
 * null unless the thrower sets them.
 */
private GeneralVO gvo;
private AggregateVO avo;
    /**
     * <p>Default constructor</p>
     * @param message The detail message.
     */
    public ValueObjectException(String message) {
        // For example, new ValueObjectException("x") reports "ValueObjectException: x".
        this.message = "ValueObjectException: " + message;
    }
    /**
     * <p>Sets the general value object</p>
     * @param vo The value object to set
     */
    public void setVO(GeneralVO vo) {
      gvo = vo;
    }/**
     * <p>Sets the aggregate value object</p>
     * @param avo The aggregate value object to set
     */
    public void setAVO(AggregateVO avo) {
      this.avo = avo;
    }
    /**
     * <p>Gets the aggregate value object</p>
     * @return Returns the value object, null if none
     */
    public AggregateVO getAVO() {
      return avo;
    }
    /**
     * <p>Gets the general value object</p>
     * @return Returns the general value object, null if none
     */
    public GeneralVO getVO() {
      return gvo;
    }
    /**
     * <p>Gets the message string</p>
     * @return Returns a message string.
     */
    public String getMessage() {
        return message;
    }
    /**
     * <p>Gets a string representation of this object</p>
     * @return Returns a string representation of this object
     */
    public String toString() {
        return getMessage();
    }
}

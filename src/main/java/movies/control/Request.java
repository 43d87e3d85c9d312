package movies.control;

import java.io.Serializable;

/**
 * A request or reply exchanged with the order servers: a type
 * (1 order, 2 order cancel, 3 status reply) and a message, the XML of the order.
 */
public class Request implements Serializable {

    private int type;
    private String message;

    public Request() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String toString() {
        return "type: " + type + " - message: " + message;
    }
}

/*
 * Formats java.util.logging records as one line each, with no header or footer: level, source
 * class, source method, short date and time, then the raw message.
 */
import java.text.DateFormat;
import java.util.Date;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

public class SingleLineFormatter extends SimpleFormatter {

    DateFormat df = DateFormat.getDateTimeInstance(
		DateFormat.SHORT, DateFormat.SHORT);
	
    public SingleLineFormatter() {
		super();
	}

	public String format(LogRecord record) {
	    
	    StringBuffer sb = new StringBuffer(124);
		sb.append(record.getLevel().toString().trim() + " - ");
		sb.append(record.getSourceClassName().trim() + " : " + 
			record.getSourceMethodName().trim() + " : ");
	    // getMillis is the record's creation time; the shared DateFormat renders it in SHORT date
	    // and time style.
	    sb.append(df.format(new Date(record.getMillis())) + " - ");
		sb.append(record.getMessage());
		sb.append("\n");
		return sb.toString();
		
	}

	public String getHead(Handler h) {
		return "";
	}

	public String getTail(Handler h) {
		return "";
	}

}

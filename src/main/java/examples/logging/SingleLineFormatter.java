package examples.logging;

import java.text.DateFormat;
import java.util.Date;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;



/**
 * Formats java.util.logging records as one line each: level, source class, source method, short
 * date and time, then the message.
 */
public class SingleLineFormatter extends SimpleFormatter
{
    DateFormat df = DateFormat.getDateTimeInstance( DateFormat.SHORT,
                                                    DateFormat.SHORT );

   public String format(LogRecord record)
   {
      // A record at INFO from LoggingJDK.main yields "INFO - examples.logging.LoggingJDK : main :
      // " followed by the date, " - ", the message and a newline. The message is used raw, with no
      // parameter substitution.
      StringBuffer buffer = new StringBuffer(124);

      buffer.append( record.getLevel().toString().trim() + " - " );
      buffer.append( record.getSourceClassName().trim() + " : " +
                     record.getSourceMethodName().trim() + " : ");
      buffer.append( df.format( new Date(record.getMillis())) + " - ");
      buffer.append( record.getMessage() );
      buffer.append("\n");

      return buffer.toString();
   }

   /**
    * An empty head and tail add nothing before the first record or after the last.
    */
   public String getHead(Handler h)
   {
      return "";
   }

   public String getTail(Handler h)
   {
      return "";
   }

}

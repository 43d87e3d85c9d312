/*
 * Fills the directory with configuration for the application. It writes region settings (a queue
 * name, a service URL, two discount rates and a closing date) under the south sales region. Then
 * it writes four DataSource objects, three for MySQL and one for PostgreSQL, under the JDBC
 * branch, and a log4j configuration path under the logging branch. The same objectClass attributes
 * go on every entry. dctx is reassigned for each branch. Every write is a rebind, so reruns
 * replace earlier values.
 */
package examples.jndi;

import java.util.Calendar;

import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

import lib.service.DirectoryService;
import lib.service.LoggingService;

import org.apache.log4j.Category;
import org.gjt.mm.mysql.MysqlDataSource;
import org.postgresql.ds.PGSimpleDataSource;

public class BindValues
{
  private static Category logger = LoggingService.getLogger("BindValues");

  public static void main( String[] args )
  {
    try
    { 
	DirectoryService ds = new DirectoryService();

      // The first target context is the south sales region. The later rebinds reuse dctx after it
      // is pointed at other branches.
      DirContext dctx = (DirContext) ds.getContext("o=south, o=sales-regions, o=movies-sales, dc=movies, dc=com");

  BasicAttribute ba = new BasicAttribute ("objectClass"); 

  ba.add ("extensibleObject");
  ba.add ("top");

  Attributes attrs = new BasicAttributes (true);
  attrs.put (ba);

        dctx.rebind("cn=OrderQueueName", "Memphis", attrs);
        dctx.rebind("cn=OrderInfoServiceURL", "http://orders.example/OrderStatus", attrs);
        // The rates are stored as Double objects. For example, ".12" parses to 0.12 and ".14" to
        // 0.14.
        dctx.rebind("cn=StandardDiscountRate", new Double(".12"), attrs);
        dctx.rebind("cn=SpecialDiscountRate", new Double(".14"), attrs);

    Calendar date = Calendar.getInstance();
    // Calendar months are zero-based, so 11 is the twelfth month. The hour, minute and second keep
    // the time at which getInstance ran.
    date.set(2001,11,25);

        dctx.rebind("cn=Q1ClosingDate", date, attrs);

    // This one DataSource object is bound under three names below, so every name leads to the same
    // database settings.
    MysqlDataSource ds0 = new MysqlDataSource();

    System.out.println("Creating DataSource object for movies ... ");

    ds0.setUser("jdoe");
    ds0.setPassword("CHANGE_ME");
    ds0.setServerName("localhost");
    ds0.setDatabaseName("movies");
    ds0.setPort(3306);

    MysqlDataSource ds4 = new MysqlDataSource();

    System.out.println("Creating DataSource object for knowledgebase ... ");

    ds4.setUser("jdoe");
    ds4.setPassword("CHANGE_ME");
    ds4.setServerName("localhost");
    ds4.setDatabaseName("knowledgebase");
    ds4.setPort(3306);

    MysqlDataSource ds9 = new MysqlDataSource();

    ds9.setUser("jdoe");
    ds9.setPassword("CHANGE_ME");
    ds9.setServerName("localhost");
    ds9.setDatabaseName("test");
    ds9.setPort(3306);

    // The PostgreSQL DataSource sets its port with setPortNumber, not setPort as the MySQL class
    // does.
    PGSimpleDataSource ds5 = new PGSimpleDataSource();

    System.out.println("Creating DataSource object for stock ... ");

    ds5.setUser("puser");
    ds5.setPassword("<password>");
    ds5.setServerName("localhost");
    ds5.setDatabaseName("stock");
    ds5.setPortNumber(5432);

	// This switches dctx to the JDBC branch. The attrs built earlier are reused.
	dctx = (DirContext) ds.getContext("o=jdbc, o=general-application-objects, dc=movies, dc=com");

        System.out.println("Binding DataSources ... ");

        dctx.rebind("cn=moviesmysql", ds0, attrs);
        dctx.rebind("cn=movies-mysql", ds0, attrs);
        dctx.rebind("cn=movies", ds0, attrs);
        dctx.rebind("cn=knowledgebase", ds4, attrs);
        dctx.rebind("cn=test", ds9, attrs);
        dctx.rebind("cn=stock-psql", ds5, attrs);

	dctx = (DirContext) ds.getContext("o=logging, o=general-application-objects, dc=movies, dc=com");

	// The value is a file URL relative to the program's working directory.
	dctx.rebind("cn=loggingConfigFile", "file:src/main/resources/log4j.properties", attrs);

    } 
    catch (NamingException nx)
    {
      // Only NamingException is handled. A failure partway through leaves the earlier rebinds in
      // place.
      logger.error("** NamingException caught: " + nx );
	nx.printStackTrace();
    }
  }
}

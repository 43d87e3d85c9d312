/*
 * Creates three MySQL DataSource objects on localhost port 3306 that share a user and password and
 * differ only in database name (movies, knowledgebase, test), then binds them into the default
 * JNDI naming context. Any failure is printed to standard output rather than thrown. The context
 * is closed only when every binding succeeds.
 */
package bind;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.gjt.mm.mysql.MysqlDataSource;

/**
 *  Binds DataSource objects.
 *  (org.gjt.mm.mysql.MysqlDataSource)
 *  
 */
public class bindIt {

    /**
     *  Runs bindings
     */
    public static void main(String[] args) {
        try {
            System.out.println("Creating DataSource object for movies ... ");
            MysqlDataSource mysqlDS = new MysqlDataSource();
            mysqlDS.setUser("dbuser");
            mysqlDS.setPassword("CHANGE_ME");
            mysqlDS.setServerName("localhost");
            mysqlDS.setDatabaseName("movies");
            mysqlDS.setPort(3306);
            System.out.println("Creating DataSource object for knowledgebase ... ");
            MysqlDataSource mysqlDS2 = new MysqlDataSource();
            mysqlDS2.setUser("dbuser");
            mysqlDS2.setPassword("CHANGE_ME");
            mysqlDS2.setServerName("localhost");
            mysqlDS2.setDatabaseName("knowledgebase");
            mysqlDS2.setPort(3306);
            MysqlDataSource mysqlDS3 = new MysqlDataSource();
            mysqlDS3.setUser("dbuser");
            mysqlDS3.setPassword("CHANGE_ME");
            mysqlDS3.setServerName("localhost");
            mysqlDS3.setDatabaseName("test");
            mysqlDS3.setPort(3306);
            
            System.out.println("Getting InitialContext ... ");
            // With no arguments, the naming provider and its address come from the JNDI
            // environment, such as system properties or a jndi.properties file.
            InitialContext ctx = new InitialContext();
            System.out.println("Binding DataSources: moviesmysql, knowledgebase," +
                " test ... ");
            // Each unbind-then-bind pair replaces an earlier binding: JNDI unbind succeeds even
            // when the name is not bound, while bind alone fails on a name already in use.
            ctx.unbind("moviesmysql");
            ctx.bind("moviesmysql", mysqlDS);
            ctx.unbind("knowledgebase");
            ctx.bind("knowledgebase", mysqlDS2);
            ctx.unbind("test");
            ctx.bind("test", mysqlDS3);
            System.out.println("DataSources binding complete ... ");
            ctx.close();
        } catch (NamingException ne) {
            System.out.println("NamingException caught in main: " + ne.getMessage());
            System.out.println("toString(): " + ne);
        } catch (Exception e) {
            System.out.println("Exception in main: " + e.getMessage());
        }
    }

}

/*
 * Builds the same three MySQL DataSource objects for the movies, knowledgebase and test databases
 * on localhost port 3306. It then binds them through the JNDI RMI registry provider into a
 * registry listening on port 1100. rebind replaces whatever is bound under each name, so the
 * program can be run again. The movies source is bound under two names, moviesmysql and
 * movies-mysql. Errors are printed, not rethrown.
 */
package bind;

import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.gjt.mm.mysql.MysqlDataSource;

/**
 *  Binds DataSource objects in the RMI registry.
 *  (org.gjt.mm.mysql.MysqlDataSource)
 *  
 */
public class bindSpec {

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
            
            System.out.println("Getting InitialContext: " +
                "RMI Registry on port 1100 ...");
            // The environment selects the JDK's RMI registry context factory and points it at the
            // registry on this host, port 1100, instead of using the default JNDI settings; that
            // registry must already be running for the binds to succeed.
            Hashtable props = new Hashtable();
            props.put("java.naming.factory.initial",
                "com.sun.jndi.rmi.registry.RegistryContextFactory");
            props.put("java.naming.provider.url",
                "rmi://localhost:1100");
            InitialContext ctx = new InitialContext(props);
            System.out.println("Binding DataSources: moviesmysql, knowledgebase," +
                " test ... ");
            ctx.rebind("moviesmysql", mysqlDS);
            // The same object under a second name, so a lookup by either name returns this source.
            ctx.rebind("movies-mysql", mysqlDS);
            ctx.rebind("knowledgebase", mysqlDS2);
            ctx.rebind("test", mysqlDS3);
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

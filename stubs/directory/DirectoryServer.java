/*
 * Launcher of the directory server (stand-in for the LDAP server the code expects): UnboundID's
 * in-memory server on ldap://localhost:389, base dc=movies,dc=com, schema checking off so the
 * JDK's Java-object entries are kept, anonymous access, loaded from the project's LDIF.
 * Usage: DirectoryServer [ldif [port]]
 */
package directory;

import java.net.InetAddress;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

public class DirectoryServer {

    public static void main(String[] args) throws Exception {
        String ldif = args.length > 0 ? args[0] : "src/main/ldap/movies.ldif";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 389;
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=movies,dc=com");
        config.setSchema(null);
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("default",
                InetAddress.getByName("localhost"), port, null));
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        server.importFromLDIF(true, ldif);
        server.startListening();
        System.out.println("Directory listening on ldap://localhost:" + port);
    }
}

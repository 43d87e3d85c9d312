/*
 * Loads movie data by finding a remote movies entity bean through JNDI. The constructor builds a
 * naming context for a JNP provider on the local host and resolves the home interface. loadBean
 * then uses that home to find an entity by integer key and passes its GeneralVO to the inherited
 * loadGeneralVO. If the lookup fails, the constructor only prints the error and moviesHome stays
 * null. A later loadBean call then throws, and its handlers print that error too.
 */
package movies.beans;

import examples.ejb.MoviesEBHome;
import examples.ejb.MoviesEBRemote;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.FinderException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import lib.db.GeneralVO;
import lib.db.MoviesVO;

public class MoviesBean extends MoviesVO {
    InitialContext context;
    MoviesEBRemote movies;
    MoviesEBHome moviesHome;

    public MoviesBean() {
        super();
        try {
            Hashtable properties = new Hashtable();
            properties.put(Context.INITIAL_CONTEXT_FACTORY,
                    "org.jnp.interfaces.NamingContextFactory");
            properties.put(Context.PROVIDER_URL,
                    "jnp://localhost:1099");
            properties.put("java.naming.factory.url.pkgs",
                    "org.jboss.naming:org.jnp.interfaces");
            context = new InitialContext(properties);
            Object rawMoviesHome = context.lookup("ejb/MoviesEntityBean");
            // A remote lookup result is narrowed through PortableRemoteObject rather than cast,
            // since RMI-IIOP stubs need not be castable to the home interface directly.
            moviesHome = (MoviesEBHome)PortableRemoteObject.narrow(rawMoviesHome,
                    MoviesEBHome.class);
        } catch (NamingException ne) {
            System.out.println("NamingException in MoviesBean "+ "constructor: " + ne.getMessage());
        } catch (Exception e) {
            System.out.println("Exception in MoviesBean constructor: " + e.getMessage());
        }
     }


    /**
     * Finds the entity bean by its primary key and loads this bean
     * from the entity bean's GeneralVO.
     * @param pk The primary key of the EB that we want to load the object with
     */

    public void loadBean(String pk) {
        try {
            // new Integer(pk) throws NumberFormatException for a non-numeric key, which lands in
            // the Exception handler; nothing escapes this method, so callers cannot tell a failed
            // load from a successful one.
            movies = moviesHome.findByPrimaryKey(new Integer(pk));
            GeneralVO moviesVO = movies.getGeneralVO();
            System.out.println("moviesVO.getMovie_name: " + moviesVO.get("movie_name"));
            loadGeneralVO(moviesVO);
        } catch (RemoteException re) {
            System.out.println("RemoteException in MoviesBean loadbean: " + re.getMessage());
        } catch (FinderException fe) {
            System.out.println("FinderException in MoviesBean loadbean: " + fe.getMessage());
          } catch (Exception e) {
             System.out.println("Exception in MoviesBean loadbean: " + e.getMessage() + " - " + e);
         } catch (Throwable t) {
             System.out.println("Exception in MoviesBean loadbean: " + t.getMessage() + " - " + t);
        }
    }
}

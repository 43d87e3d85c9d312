/*
 * Exports a RemoteGeneralDAO as an RMI remote object on port 1201 and binds its stub into the
 * directory under an LDAP-style name. The object is tagged with the classes extensibleObject and
 * top. Any naming, remote or other failure is logged and not rethrown.
 */
package examples.jndi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

import lib.db.RemoteGeneralDAO;
import lib.service.DirectoryService;
import lib.service.LoggingService;

import org.apache.log4j.Category;

public class BindRemoteGeneralDAO
{
  /**
   * The logger category is "BindValues", the same one BindValues uses.
   */
  private static Category logger = LoggingService.getLogger("BindValues");
  /**
   * Holds the exported object after main creates it inside the rebind call.
   */
  private static RemoteGeneralDAO dao;

  public static void main( String[] args )
  {
    try
    { 
      DirectoryService ds = new DirectoryService();

  // extensibleObject lets the entry carry any attribute, and top is the root class every LDAP
  // entry needs.
  BasicAttribute ba = new BasicAttribute ("objectClass"); 

  ba.add ("extensibleObject");
  ba.add ("top");

  // true makes attribute IDs case-insensitive, as LDAP expects.
  Attributes attrs = new BasicAttributes (true);
  attrs.put (ba);

	DirContext dctx = (DirContext) ds.getContext("o=rmi, o=general-application-objects, dc=movies, dc=com");

        System.out.println("Binding Remote Objects ... ");
        // exportObject listens on port 1201 and returns the stub, and rebind stores that stub.
        // rebind replaces any entry already bound to this name, so running the program again
        // overwrites the entry.
        dctx.rebind("cn=RemoteGeneralDAO",   UnicastRemoteObject.exportObject(dao = new RemoteGeneralDAO(),1201), attrs);
    } 
    catch (NamingException nx)
    {
      logger.error("NamingException caught: " + nx );
    }
    catch (RemoteException rx)
    {
      logger.error("RemoteException caught: " + rx );
    }
    catch (Throwable th)
    {
      logger.error("Exception caught: " + th );
    }
  }
}

/*
 * Lists the direct children of four directory contexts. main gets a DirContext from
 * DirectoryService and stores it in the instance. Then it calls displayContext once per name.
 * displayContext prints each child binding, and naming errors are logged per name, so one failing
 * name does not stop the others.
 */
package examples.jndi;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import lib.service.DirectoryService;
import lib.service.LoggingService;

import org.apache.log4j.Category;

public class ListContext
{
  /**
   * This field is static, yet the constructor reassigns it with the same category each time an
   * instance is created.
   */
  private static Category logger = LoggingService.getLogger("ListContext");

  /**
   * main sets this before any displayContext call. displayContext reads it and would throw
   * NullPointerException if it were unset.
   */
  private DirContext context;

  public static void main( String[] args )
  {
    ListContext listContext = new ListContext();


    try
    {
      listContext.context = (DirContext) new DirectoryService().getContext();

      System.out.println("Listing contexts ... ");

      listContext.displayContext("dc=movies, dc=com");
      listContext.displayContext("o=inventory, dc=movies, dc=com");

      listContext.displayContext("o=north, o=sales-regions, o=movies-sales, dc=movies, dc=com");

      listContext.displayContext("o=jdbc, o=general-application-objects, dc=movies, dc=com");
    }
    catch (Exception e)
    {
      logger.error ("Exception e: " + e);
    }
  }

  public void displayContext (String name)
  {
    try
    {
      // list returns only direct children, as name and class-name pairs, without the bound
      // objects. Printing a node shows that pair.
      NamingEnumeration list = context.list(name);
      System.out.println("Listing context: " + name);

      while (list.hasMore())
      {
        Object node = list.next();

        System.out.println("Node: " + node);
        }
    }
    catch (NamingException nx)
    {
      logger.error ("NamingException in displayContext: " + nx);
    }
  }

  public ListContext()
  {
    // This replaces the static logger with an equivalent one for the same category.
    logger = LoggingService.getLogger("ListContext");    
  }
}

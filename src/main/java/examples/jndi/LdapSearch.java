/*
 * Searches the whole tree under the movies base for entries whose objectclass is person. For each
 * match it prints the cn and sn attributes. The directory context comes from DirectoryService, and
 * naming errors are logged.
 */
package examples.jndi;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import lib.service.DirectoryService;
import lib.service.LoggingService;

import org.apache.log4j.Category;

public class LdapSearch
{
  private static Category logger = LoggingService.getLogger("LdapSearch");

  public static void main( String[] args )
  {
    try
    { 
      DirectoryService directoryService = new DirectoryService();
      // The cast requires DirectoryService to return an InitialDirContext. Otherwise a
      // ClassCastException escapes, because only NamingException is caught.
      InitialDirContext dctx = (InitialDirContext) directoryService.getContext();

 SearchControls controls = new SearchControls(); 
 // Subtree scope covers the base entry and every entry below it, not just its direct children.
 controls.setSearchScope(SearchControls.SUBTREE_SCOPE);

 // search for all objects whose objectclass is person

 NamingEnumeration e = dctx.search("dc=movies, dc=com", "objectclass=person", controls);

    while (e != null && e.hasMore()) 
    {
      SearchResult sr = (SearchResult) e.next();
      Attributes attrs = sr.getAttributes();
      // Attributes.get returns null when an entry lacks the attribute, so "null" is printed.
      // Otherwise the Attribute's string form, ID plus values, is printed.
      System.out.println("Common Name: " + attrs.get("cn"));
      System.out.println("Surname: "     + attrs.get("sn")); 
    }

    } 
    catch (NamingException nx)
    {
      logger.error("NamingException caught: " + nx );
    }
  }
}

/*
 * Builds the JNDI environment table. It loads the classpath properties file if that file is
 * present and readable; otherwise it falls back to LDAP defaults. main prints the values.
 */
package lib.service;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.InitialContext;

public class Environment {

//---------------------------  environment class site for LDAP

  private Hashtable env;
  
  public static void main(String args[]) {

	 Environment environment = new Environment();
	 Hashtable env = environment.getEnvironment();
	 
	Enumeration e = env.elements();
	
	while (e.hasMoreElements() )
		System.out.println ( e.nextElement() );
  }
  
  /**
   * Properties is a Hashtable, so the loaded file serves directly as the environment.
   */
  public Environment() {

	InputStream is = null;
	
	try {
		is = Environment.class.getClassLoader().getResourceAsStream("j2ee_beyond.properties");
		if (is != null ) {
			Properties p = new Properties();
			p.load(is);
			env = p;
		}
	} catch (IOException e) {
		System.out.println("IOException in Environment constructor: " + e);
	} finally {
		// A missing file or a failed load leaves env null, and only then are the defaults filled
		// in.
		if ( env == null ) {
			env = new Hashtable();
			loadDefault();
		}
	}
  }

  /**
   * put overwrites existing keys. A table loaded from the file receives none of these defaults
   * unless this method is called.
   */
  public void loadDefault() {

	env.put (InitialContext.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
	env.put (InitialContext.PROVIDER_URL, "ldap://localhost:389");
	env.put (InitialContext.SECURITY_AUTHENTICATION, "none");
        env.put (InitialContext.SECURITY_PRINCIPAL, "cn=movies,dc=movies,dc=com");
	// The mail host travels in the same table as the directory settings.
	env.put ("mail.smtp.host", Constants.SMTP_HOST);
  }
  
  public Hashtable getEnvironment() {
    return env;
  }
  
}

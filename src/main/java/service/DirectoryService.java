/*
 * Opens a JNDI directory context from the settings that Environment supplies, and resolves named
 * subcontexts from it. getContext() builds a fresh InitialDirContext on each call.
 * getContext(String) creates one on first use, caches it in the instance, and looks the name up in
 * it. Both print naming errors on standard error and return null instead of throwing. main is a
 * manual check that prints the class and value of several entries under one subcontext.
 */
package service;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import lib.service.Environment;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

public class DirectoryService {
  private InitialContext init;

	public static void main(String[] args){
		// this only for testing the class.
		DirectoryService ds=new DirectoryService();
		DirContext dirContext = (DirContext)ds.getContext( "o=south, o=sales-regions, o=movies-sales, dc=movies, dc=com");
		
        try {
            System.out.println(" Displaying values ... ");
			Object obj=null;

			// Each entry is looked up twice: once to print its runtime class, and once to print
			// its value through string concatenation.
			obj =  dirContext.lookup( "cn=OrderQueueName" );
						String s=obj.getClass().getName();
            System.out.println("OrderQueueName class name: " + s);
            System.out.println("OrderQueueName value: \t" + dirContext.lookup( "cn=OrderQueueName" ));

			obj =  dirContext.lookup( "cn=OrderInfoServiceURL" );
						s=obj.getClass().getName();
            System.out.println("OrderInfoServiceURL class name: " + s);
            System.out.println("OrderInfoServiceURL value: \t" + dirContext.lookup( "cn=OrderInfoServiceURL" ));

			obj =  dirContext.lookup( "cn=StandardDiscountRate" );
						s=obj.getClass().getName();
            System.out.println("StandardDiscountRate class name: " + s);
            System.out.println("StandardDiscountRate value: \t" + dirContext.lookup( "cn=StandardDiscountRate" ));

			obj =  dirContext.lookup( "cn=SpecialDiscountRate" );
						s=obj.getClass().getName();
            System.out.println("SpecialDiscountRate class name: " + s);
            System.out.println("SpecialDiscountRate value: \t" + dirContext.lookup( "cn=SpecialDiscountRate" ));

			obj =  dirContext.lookup( "cn=Q1ClosingDate" );
			// The Q1ClosingDate entry must hold a Calendar; it is printed in the default locale's
			// default date style.
			Calendar cal=(Calendar)obj;
			DateFormat df = DateFormat.getDateInstance();
			String dateString =df.format(cal.getTime());
            System.out.println("Q1ClosingDate: \t" + dateString );
        }catch ( NamingException e ){
            System.err.println( "NamingException in main: " + e );
        }
	}
public Context getContext(){
	// this is a basic context, pointing to the root.
	
    InitialDirContext dirContext = null;

	Hashtable env = new Environment().getEnvironment();

	try {
        dirContext = new InitialDirContext( env );

    }catch ( NamingException e ){
        System.err.println( "NamingException in getContext: " + e );
    }

    return dirContext;

}
	public Context getContext(String name){
	// getContext() finds the entire context to point
	// to the root of the url given. if the url is just a leaf value,
	// it will not return a context at all.
	Context c=null;
	try {
		// The cast holds because InitialDirContext extends InitialContext; if the first call
		// returns null, the lookup below throws NullPointerException, which the Throwable catch
		// swallows.
		if(init==null){
			 init= (InitialContext) getContext();
		}
		// A name that resolves to a leaf that is not a Context fails this cast and also ends in
		// the silent catch, so null is returned.
		c = (Context) init.lookup(name);

	} catch(NamingException e){
			System.err.println("NamingException in getContext: "+ e);
			System.err.println("Attempting to access:  "+ name);

	}catch(Throwable t){
	}

	return c;

}
}

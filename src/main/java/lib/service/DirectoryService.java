/*
 * Opens JNDI directory contexts from the table Environment builds and looks up named subcontexts.
 * getContext() creates a new InitialDirContext on every call. getContext(name) creates one on
 * first use, keeps it in init, and resolves names against it. Naming failures are printed and give
 * null, so callers must expect null. main reads a few configuration entries as a demonstration.
 */
package lib.service;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * 
 * Provide access to the configuration directory
 */
public class DirectoryService {

	/**
	 * Set lazily by getContext(name) and reused by later lookups on the same instance.
	 */
	private InitialContext init;
	 
	 public static void main(String[] args){ 
	  DirectoryService conf = new DirectoryService();
	  String value = null;
	  
	   // Prints the class and value of fixed entries under one context.
	   DirContext  movies =(DirContext) conf.getContext("o=south, o=sales-regions, o=movies-sales, dc=movies, dc=com");
	   
	   try {
	   System.out.println( " Displaying values ... " );
	   System.out.println( "OrderQueueName class name: " 
	                          + movies.lookup("cn=OrderQueueName").getClass().getName());	   
	   System.out.println( "OrderQueueName value: \t" + 
	                        movies.lookup("cn=OrderQueueName"));
	   System.out.println( "OrderInfoServiceURL class name: " 
	                          + movies.lookup("cn=OrderInfoServiceURL").getClass().getName());
	   System.out.println( "OrderInfoServiceURL value: \t" + 
	                        movies.lookup("cn=OrderInfoServiceURL"));
	   System.out.println( "StandardDiscountRate class name: " 
	                          + movies.lookup("cn=StandardDiscountRate").getClass().getName());
	   System.out.println( "StandardDiscountRate value: \t" + 
	                        movies.lookup("cn=StandardDiscountRate"));	   
	   System.out.println( "SpecialDiscountRate class name: "
	   						  + movies.lookup("cn=SpecialDiscountRate").getClass().getName());   
	   System.out.println( "SpecialDiscountRate value: \t" + 
	   							movies.lookup("cn=SpecialDiscountRate"));							
	   Object date = movies.lookup("cn=Q1ClosingDate");
	   // The closing-date entry must be stored as a Calendar for this cast to succeed.
	   value = DateFormat.getDateInstance().format(((Calendar) date).getTime());
	   System.out.println( "Q1ClosingDate: \t"  + value);
	   } catch (NamingException e ) {
	  	System.err.println("NamingException in main: "  + e);
	  }
	 }
	 
	 public Context getContext(){
		 Context cxt = null;
		 Environment env = new Environment();
		 // The table comes from the properties file if one is found, otherwise from the built-in
		 // defaults.
		 Hashtable initData = env.getEnvironment();

		 try {
		 	cxt = new InitialDirContext(initData);
		 } catch  (NamingException e ) {
	  		System.err.println("NamingException in getContext: "  + e);
	   	 } finally {
		 	// Returns null when the directory cannot be reached.
		 	return cxt;
		 }

	}   // getContext
	
	public Context getContext(String name){
		 Context cxt = null;
		 try {
			 if ( init == null )
			 	init = (InitialContext) getContext();
			 cxt = (Context) init.lookup(name);
		} catch  (NamingException e ) {
	  		System.err.println("NamingException in getContext: "  + e);
	  		System.err.println("Attempting to access:  " + name);
		}
	 	finally {
	 		return cxt;
	 	}
	}
} // Class

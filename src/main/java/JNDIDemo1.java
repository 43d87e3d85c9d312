/*
 * Binds five values into the Orders subcontext of a file-system JNDI context, then reads them back
 * to the console. Strings travel in a Reference with a StringRefAddr. The Double and Calendar
 * values are serialized by createBinRef into a byte array held by a BinaryRefAddr. Reading back
 * takes the first address of each Reference and, for byte arrays, rebuilds the object with
 * convertBytesToObject.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Hashtable;

import javax.naming.BinaryRefAddr;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.Reference;
import javax.naming.StringRefAddr;

public class JNDIDemo1 implements Serializable {
    
    String value = "this is the value";
    
    public static void main(String[] args) { 
        
        final JNDIDemo1 jndi = new JNDIDemo1();
        
        try {
            // create jndi environment 
            Hashtable hjndi = new Hashtable();
            // RefFSContextFactory is the file-system provider and must be on the classpath;
            // PROVIDER_URL gives its root directory, here the relative path jndi.
            hjndi.put(Context.INITIAL_CONTEXT_FACTORY, 
            		 "com.sun.jndi.fscontext.RefFSContextFactory");	
            hjndi.put(Context.PROVIDER_URL, "file:jndi");
            // create initial context 
            Context ctx = new InitialContext(hjndi);	
            // get context from lookup
            Context ctxSubContext = (Context)ctx.lookup("Orders");
            // add some data
            ctxSubContext.rebind("OrderQueueName", 
            		jndi.createStringRef("Memphis"));
            // rebind replaces any existing binding, so a second run overwrites the values instead
            // of failing.
            ctxSubContext.rebind("OrderInfoServiceURL", 
            		jndi.createStringRef("http://orders.example/OrderStatus"));
            ctxSubContext.rebind("StandardDiscountRate", 
            		jndi.createBinRef("java.lang.Double", new Double(".12")));
            ctxSubContext.rebind("SpecialDiscountRate", 
            		jndi.createBinRef("java.lang.Double", new Double(".14")));
            Calendar cal = Calendar.getInstance();
            // Calendar months count from zero, so 11 is the last month; the time-of-day fields
            // keep the values from getInstance.
            cal.set(2001, 11, 25);
            ctxSubContext.rebind("Q1ClosingDate", 
            		jndi.createBinRef("java.util.Calendar", cal));
            // read back out the objects
            System.out.println("Objects have been bound. Retrieving " +
            		"values ...\n");    
            System.out.println("OrderQueueName: \t" + 
            	((Reference)ctxSubContext.lookup(
            	"OrderQueueName")).get(0).getContent());
            System.out.println("OrderInfoServiceURL: \t" + 
            	((Reference)ctxSubContext.lookup(
            	"OrderInfoServiceURL")).get(0).getContent());
            // For a BinaryRefAddr, getContent returns the byte[] stored at bind time, hence the
            // cast; the StringRefAddr entries above return their String directly.
            System.out.println("StandardDiscountRate: \t" + 
           		jndi.convertBytesToObject((byte[])(
            	((Reference)ctxSubContext.lookup(
            	"StandardDiscountRate")).get(0).getContent())));
           	System.out.println("SpecialsDiscountRate: \t" + 
            	jndi.convertBytesToObject((byte[])(
            	((Reference)ctxSubContext.lookup(
            	"SpecialDiscountRate")).get(0).getContent())));
           	// If deserialization fails this yields null, and cal.getTime() below then throws into
           	// the outer catch.
           	cal = (Calendar)jndi.convertBytesToObject((byte[])(
           		((Reference)ctxSubContext.lookup(
           		"Q1ClosingDate")).get(0).getContent()));
           	String sdate = DateFormat.getDateInstance().
           		format(cal.getTime());
         	System.out.println("Q1ClosingDate: \t\t" + sdate);
        } catch (Exception e) {
   			System.out.println("Exception caught: " + e);
   			e.printStackTrace();
        }
    }
        
    // create a reference holding a string value
    public Object createStringRef(String aValue) {
        // The class name is only recorded in the Reference; the value itself is the content of the
        // StringRefAddr.
        return new Reference("java.lang.String", 
        		new StringRefAddr("name", aValue));
    }
    
    // store Object in binary format
    public Reference createBinRef(String javaClass, Object aValue) {
        // create a reference
        Reference objRef = null;
        
        try {
            // use serialization to convert to a byte array
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            // close flushes the object stream into byteStream, so it must run before toByteArray.
            ObjectOutputStream oos = new ObjectOutputStream(byteStream);
            oos.writeObject(aValue);
            oos.close();
            byte[] objBytes = byteStream.toByteArray();
        
            // create the reference
            objRef = new Reference(javaClass, 
            		new BinaryRefAddr("name", objBytes));
        }
        catch (IOException ioe) {
            System.out.println("IOException in createBinRef: " + ioe);
        }
        catch (Exception e) {
            System.out.println("Exception in createBinRef: " + e);
        }
        catch (Throwable t) {
            System.out.println("Throwable in createBinRef: " + t);
            t.printStackTrace();
        }
        // objRef is still null if any step above failed, so callers receive null.
        return objRef;
    }
    
    // convert serialized bytes back into an object
    public Object convertBytesToObject(byte[] objBytes) {
        // use serialization to convert from byte array into an object
        Object obj = null;
        
        try {
            ObjectInputStream ois = new ObjectInputStream(
            		new ByteArrayInputStream(objBytes));
            // readObject needs the value's class on the classpath; otherwise the
            // ClassNotFoundException branch returns null.
            obj = ois.readObject(); 
        }
        catch (IOException ioe) {
           System.out.println(
           		"IOException in convertBytesToObject: " + ioe);
        }
        catch (ClassNotFoundException cnfe) {
           System.out.println(
           		"ClassNotFoundException in convertBytesToObject: " + cnfe);
        }
        return obj;   
    }
}

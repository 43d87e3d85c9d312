/*
 * Stores a few settings in a file-system JNDI context and reads them back. Strings are wrapped in
 * References with a StringRefAddr. Other values are Java-serialized into a BinaryRefAddr by
 * createBinRef. Each name is then looked up, and its first address is read: directly for strings,
 * and through convertBytesToObject for the serialized values. The retrieved Calendar is printed as
 * a formatted date.
 */
package examples.jndi;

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
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.StringRefAddr;

public class JNDIDemo1 implements Serializable
{
  String value = "this is the value";

  public static void main( String[] args )
  {
    JNDIDemo1 jd = new JNDIDemo1();

    try
    {
      // set properties for the file system context service
      Hashtable env = new Hashtable();
      // The file-system provider keeps bindings under the "jndi" directory, relative to the
      // working directory.
      env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.fscontext.RefFSContextFactory");
      env.put(Context.PROVIDER_URL, "file:jndi");

      // create an Initial Context (hierarchical) for the file system
      Context ic = new InitialContext(env);
      // The Orders subcontext must already exist. If it does not, lookup throws a NamingException
      // subclass, which the catch below reports.
      Context jc = (Context)ic.lookup("Orders");

      jc.rebind("OrderQueueName", jd.createStringRef("Memphis"));
      jc.rebind("OrderInfoServiceURL", jd.createStringRef("http://orders.example/OrderStatus"));
      jc.rebind("StandardDiscountRate", jd.createBinRef("java.lang.Double", new Double(".12")));
      jc.rebind("SpecialDiscountRate", jd.createBinRef("java.lang.Double", new Double(".14")));

	Calendar dd = Calendar.getInstance();
	dd.set(2001,11,25);

      jc.rebind("Q1ClosingDate", jd.createBinRef("java.util.Calendar", dd));

      System.out.println("Objects have been bound. Retrieving values ...\n");

      // These References name no object factory, so lookup returns the Reference itself. get(0) is
      // the single address stored for each name.
      Reference jr = (Reference)jc.lookup("OrderQueueName");
      System.out.println("OrderQueueName: \t" + jr.get(0).getContent() );

      jr = (Reference)jc.lookup("OrderInfoServiceURL");
      System.out.println("OrderInfoServiceURL: \t" + jr.get(0).getContent() );

      jr     = (Reference) jc.lookup("StandardDiscountRate");
      // The content of a BinaryRefAddr is the byte array made by createBinRef, so deserializing it
      // gives back the Double.
      System.out.println("StandardDiscountRate: \t" + jd.convertBytesToObject ((byte[]) jr.get(0).getContent()) );

      jr     = (Reference) jc.lookup("SpecialDiscountRate");
      System.out.println( "SpecialsDiscountRate: \t" + jd.convertBytesToObject ((byte[]) jr.get(0).getContent()) );

      jr     = (Reference) jc.lookup("Q1ClosingDate");

      Object obj = jd.convertBytesToObject ((byte[]) jr.get(0).getContent());

	// The date is formatted in the default locale's date style.
	DateFormat df = DateFormat.getDateInstance();

	Calendar c = (Calendar) obj;

	String d = df.format (c.getTime());

      System.out.println( "Q1ClosingDate: \t\t" + d );
    } 
    catch (NamingException nx)
    {
      System.out.println("NamingException caught: " + nx );
	nx.printStackTrace();
    }
  }

  public Object createStringRef(String address)
  {
    // The string is the content of one address of type "name". lookup later returns it through
    // getContent().
    return new Reference("java.lang.String", new StringRefAddr("name", address));
  }

  /**
   * Java-serializes value into a byte array and wraps it in a Reference whose class name is cls.
   * If serialization fails, for example because value is not Serializable, the result is null. The
   * return in finally also discards any exception thrown in the try block.
   */
  public Reference createBinRef(String cls, Object value)
  { 
    Reference reference = null;

    try
    {

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    ObjectOutputStream os;

    os = new ObjectOutputStream(baos);

    os.writeObject(value);
    // Closing flushes the object stream, so toByteArray holds the complete serialized form.
    os.close();

    byte[] ba = baos.toByteArray();

    BinaryRefAddr addr = new BinaryRefAddr("name", ba);

    reference = new Reference(cls, addr);
    }
    catch (IOException e)

    {
      System.out.println("IOException in createBinRef: " + e);
    }
    finally
    {
      return reference;
    }
  }

  /**
   * The inverse of createBinRef. It reads one object from the bytes and returns null if the stream
   * is invalid or the class cannot be loaded. The return in finally discards any other exception.
   */
  public Object convertBytesToObject(byte[] bytes)
  { 
    Object result = null;

    try
    {
      ByteArrayInputStream i = new ByteArrayInputStream(bytes);
      ObjectInputStream os = new ObjectInputStream(i);
      result = os.readObject();
    }
    catch (IOException e)
    {
      System.out.println("IOException in convertBytesToObject: " + e);
    }
    catch (ClassNotFoundException ce)
    {
      System.out.println("ClassNotFoundException in convertBytesToObject: " + ce);
    }
      finally
    {
      return result;
    }
  }
}

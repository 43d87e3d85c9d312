/*
 * Pairs an encrypting and a decrypting Blowfish cipher, both keyed from a file named .key in the
 * working directory. On first use a freshly generated key is written to that file; later uses read
 * it back. Data encrypted earlier can therefore be decrypted only while that file stays unchanged.
 * encrypt takes a string's default-charset bytes. decrypt takes ciphertext carried as an
 * ISO-8859-1 string, which maps each byte to one char and back, so the bytes survive. Failures are
 * logged and give null.
 */
package lib.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Category;

public class JCETool
{  //class JCETool

  /**
   * Both are set up once, with the same key, in the constructor. They stay null if the constructor
   * caught an exception.
   */
  private Cipher encrypt, decrypt;  
  private static Category logger;
          
  public static void main( String[] args)  {

     try {
      JCETool jceTool = new JCETool();

      byte[] encrypted;
      byte[] decrypted; 
      String test = "The answer is: 42";
      
      System.out.println ("before: " + test);
      encrypted = jceTool.encrypt(test);
      // Concatenating a byte array prints its type and hash, not the bytes.
      System.out.println ("encrypted : " + encrypted);
      
      // Carries the ciphertext as ISO-8859-1 text, the form decrypt expects.
      decrypted = jceTool.decrypt( new String(encrypted, StandardCharsets.ISO_8859_1));

      System.out.println ("decrypted : " + new String(decrypted));



     } catch  (Exception e ) {

           logger.error("Exception caught in main: "  + e);
            
     }// try
  }// main

  public JCETool ()  {
	// This placeholder is replaced by either the generated or the stored key.
	byte[] keyData = new byte[10];
    try {
   		logger = LoggingService.getLogger("JCETool");
   		
   		File keyFile = new File(".key");
   		FileOutputStream fout;
   		FileInputStream fin;
   		
		// A key file is created only when none exists; an existing file is never overwritten.
		if ( !keyFile.exists()) {
			System.out.println ("creating file .. "  );
			fout = new FileOutputStream(keyFile);
	   		logger.debug("Getting key generator ... ");
			// "Blowfish" alone uses the provider's default mode and padding, and both ciphers rely
			// on that same default.
			KeyGenerator keyGen = KeyGenerator.getInstance("Blowfish");
	   		logger.debug("Generating key ... ");
			SecretKey key = keyGen.generateKey();
			keyData = key.getEncoded();
			fout.write(keyData);
			fout.close();
		} else {
   			fin = new FileInputStream(keyFile);
			// The buffer is sized from the file, so a key of any written length is read back
			// whole.
			keyData = new byte[(int) keyFile.length()];
			fin.read(keyData);
		}
		
		SecretKeySpec keySpec = new SecretKeySpec(keyData, "Blowfish");

   		logger.debug("Creating cipher ... ");
		encrypt = Cipher.getInstance("Blowfish");
		decrypt = Cipher.getInstance("Blowfish");

		// doFinal returns each cipher to its initialised state, so both can be reused for every
		// call.
		encrypt.init(Cipher.ENCRYPT_MODE, keySpec);
		decrypt.init( Cipher.DECRYPT_MODE, keySpec);
   		logger.debug("Cipher created ... ");

     } catch (InvalidKeyException e) {
	   logger.error("InvalidKeyException in constructor: " + e);
     } catch (FileNotFoundException e) {
	   logger.error("FileNotFoundException in constructor: " + e);
     } catch (IOException e) {
	   logger.error("IOException in constructor: " + e);
     } catch (NoSuchAlgorithmException e) {
	   logger.error("NoSuchAlgorithmException in constructor: " + e);
     } catch (NoSuchPaddingException e) {
	   logger.error("NoSuchPaddingException in constructor: " + e);
     }  
  } // constructor
  
  public byte[] encrypt(String str) {  
	byte[] result = null;
    // Uses the platform default charset, the same one main uses to rebuild the decrypted text.
    try {      result = encrypt.doFinal( str.getBytes() );

    } catch  (BadPaddingException e ) {
      logger.error("Exception in encrypt: "  + e);
    } catch (IllegalBlockSizeException e ) {
    logger.error("IllegalBlockSizeException in encrypt: "  + e);
   }finally {
	 return result;
   }
  } // encrypt  
  
    
  public byte[] decrypt(String str) {
	 byte[] result = null;
    try {

      result = decrypt.doFinal( str.getBytes(StandardCharsets.ISO_8859_1) );

      } catch  (BadPaddingException e ) {
            logger.error("Exception in encrypt: "  + e);
      } catch (IllegalBlockSizeException e ) {
        logger.error("IllegalBlockSizeException in encrypt: "  + e);
      }finally {
		return result;
      }

  } // decrypt  
  
} //class JCETool

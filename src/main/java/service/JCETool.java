/*
 * Encrypts and decrypts strings with Blowfish, using one key kept in a .key file in the working
 * directory. The constructor creates that file with a new key when it is missing, otherwise reads
 * the key back, and initialises one cipher per direction from it. encrypt turns a string into
 * ciphertext bytes; decrypt expects those bytes carried as an ISO-8859-1 string, as main does.
 * Failures are logged and yield null rather than exceptions.
 */
package service;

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
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Category;

public class JCETool {

  /**
   * Both ciphers share the constructor's key; if construction fails they stay null, and encrypt
   * and decrypt then return null.
   */
  private Cipher encrypt;
  private Cipher decrypt;
  private static Category logger;

	public static void main(String[] args) {

		try {
            byte[] ba;
            byte[] decrypted;

			JCETool j=new JCETool();
            String s="The answer is: 42";
            System.out.println("before: " + s);
            ba=j.encrypt(s);
            System.out.println("encrypted : " + ba);
            // ISO-8859-1 maps each byte value 0 to 255 to exactly one char and back, so the
            // ciphertext survives the trip through String.
            decrypted=j.decrypt(new String(ba, StandardCharsets.ISO_8859_1));
            System.out.println("decrypted : " + new String(decrypted));
		}catch(Exception e){
            logger.error( "Exception caught in main: " + e );
		}
	}
    public JCETool(){
        // This buffer is kept only when an existing .key file is empty; otherwise generated or
        // file-sized bytes replace it.
        byte[] raw = new byte[10];
        try {
            logger=LoggingService.getLogger("JCETool");
            File f=new File(".key");
            FileInputStream fis;
            FileOutputStream fos;
            if( !f.exists()){
                System.out.println("creating file .. ");
                fos=new FileOutputStream(f);
                logger.debug("Getting key generator ... ");
                // The key uses the provider's default size, and its encoded bytes are saved so
                // later instances decrypt what earlier ones encrypted.
                KeyGenerator kgen = KeyGenerator.getInstance("Blowfish");
                logger.debug("Generating key ... ");
                raw = kgen.generateKey().getEncoded();
                fos.write(raw);
                fos.close();
            }else{
                // read the whole stored key, not only the first bytes
                if (f.length() > 0) {
                    raw = new byte[(int) f.length()];
                }
                fis=new FileInputStream(f);
                fis.read(raw);
            }
            // decode  a key that was generated using getEncoded()
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "Blowfish");
            logger.debug("Creating cipher ... ");
            // A bare algorithm name takes the provider's default mode and padding; both ciphers
            // are built the same way so they match.
            encrypt=Cipher.getInstance("Blowfish");
            decrypt=Cipher.getInstance("Blowfish");
            encrypt.init(Cipher.ENCRYPT_MODE, skeySpec );
            decrypt.init(Cipher.DECRYPT_MODE, skeySpec );
            logger.debug("Cipher created ... ");
        }
        catch(InvalidKeyException ike){
            logger.error( "InvalidKeyException in constructor: " + ike );
        }
        catch(FileNotFoundException fnfe){
            logger.error( "FileNotFoundException in constructor: " + fnfe );
        }
        catch(IOException ioe){
            logger.error( "IOException in constructor: " + ioe );
        }
        catch(NoSuchAlgorithmException nsae){
            logger.error( "NoSuchAlgorithmException in constructor: " + nsae );
        }
        catch(NoSuchPaddingException nspe){
            logger.error( "NoSuchPaddingException in constructor: " + nspe );
        }
    }
    
    public byte[] encrypt(String str){
        byte[] ba=null;

        try {
            // getBytes() uses the platform charset, so the decrypted bytes must be decoded with
            // that same charset, as main does with new String.
            ba=encrypt.doFinal(str.getBytes());
        }catch( BadPaddingException bpe){
            logger.error("Exception in encrypt: " + bpe);
        }catch(IllegalBlockSizeException ibse){
            logger.error("IllegalBlockSizeException in encrypt: "+ ibse);
        }catch(Throwable t){
        }

        return ba;
}// end encrypt
public byte[] decrypt(String str){
    byte[] ba=null;
    
    try {
        // A string not built from ciphertext this way fails the padding or block-size checks,
        // which are logged and give null.
        ba=decrypt.doFinal(str.getBytes(StandardCharsets.ISO_8859_1));
    }catch( BadPaddingException bpe){
        logger.error("Exception in encrypt: " + bpe);
    }catch(IllegalBlockSizeException ibse){
        logger.error("IllegalBlockSizeException in encrypt: "+ ibse);
    }catch(Throwable t){
    }

    return ba;
}// end decrypt
}

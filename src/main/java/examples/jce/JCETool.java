/*
 * Holds two Blowfish ciphers, one for encrypting and one for decrypting, built from a key kept in
 * the file .key in the working directory. The first construction generates the key and writes it
 * there, and later constructions read the same key back, so text encrypted in one run can be
 * decrypted in another. encrypt takes a String and returns cipher bytes; decrypt expects those
 * bytes packed into a String with ISO-8859-1. Both methods log a cipher failure and return null.
 * The static logger is assigned only in the constructor, so an instance must exist before anything
 * logs.
 */
package examples.jce;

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

import lib.service.LoggingService;

import org.apache.log4j.Category;

public class JCETool {

	private Cipher encrypt, decrypt;
	private static Category logger;

	public static void main(String[] args) {
		try{
			JCETool m = new JCETool();

			String name = "The answer is: 42";
			System.out.println("before: " + name);
			byte[] crypt = m.encrypt(name);
				
			// Printing the array shows only its type and identity hash, not the encrypted bytes.
			System.out.println("encrypted : " + crypt);
			byte decrypted[] = m.decrypt(new String(crypt, StandardCharsets.ISO_8859_1));	
			// The decrypted bytes are decoded with the platform charset, matching the getBytes
			// call inside encrypt.
			System.out.println("decrypted : " + new String(decrypted));
	
		} catch(Exception e) {
			logger.error("Exception caught in main: " + e);		
		}	

	} //end method
	
	JCETool () {
	
		byte[] buf = new byte[10];
	
		try {
			logger =  LoggingService.getLogger("JCETool");
	
			// get key
			File keyFile = new File(".key");
			// Without a key file, a fresh key is generated and its encoded bytes are saved, so
			// every later instance shares this key.
			if (!keyFile.exists())
			{
				FileOutputStream out = new FileOutputStream(keyFile);
					
				System.out.println("Getting key generator ... ");
		
				KeyGenerator blowfishKeyGen = KeyGenerator.getInstance("Blowfish");
	
				System.out.println("Generating key ... ");
		
				SecretKey key = blowfishKeyGen.generateKey();
	
	
				buf = key.getEncoded();
	
				out.write(buf);
				out.close();
			}
			else
			{
				// size the buffer to the stored key so it is read back whole
				if (keyFile.length() > 0)
					buf = new byte[(int) keyFile.length()];
				FileInputStream in = new FileInputStream(keyFile);
				in.read(buf);
			}
	
			// Both ciphers are initialised with this one key, so decrypt reverses whatever encrypt
			// produced.
			SecretKey blowfishKey = new SecretKeySpec(buf, "Blowfish");
	
			System.out.println("Creating cipher ... ");
			// The bare name "Blowfish" leaves mode and padding to the provider's defaults, and
			// both ciphers must use the same transformation to match.
			encrypt = Cipher.getInstance("Blowfish");
			decrypt = Cipher.getInstance("Blowfish");
	
			encrypt.init(Cipher.ENCRYPT_MODE, blowfishKey);
			decrypt.init(Cipher.DECRYPT_MODE, blowfishKey);
	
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
	} //end constructor
	
	
	
	byte[] encrypt (String in) {

		byte[] out = null;
		
		try {
			// The input is turned into bytes with the platform default charset.
			out = encrypt.doFinal(in.getBytes());
		} catch (BadPaddingException e) {
			logger.error("Exception in encrypt: " + e);
		} catch (IllegalBlockSizeException e) {
			logger.error("IllegalBlockSizeException in encrypt: " + e);
		}
		
		return out;
	}
	
	byte[] decrypt(String in) {

		byte[] out = null;

		try {	

			// Each char becomes the single byte it was built from, so a byte 0xE9 stored as char
			// U+00E9 comes back as 0xE9.
			out = decrypt.doFinal(in.getBytes(StandardCharsets.ISO_8859_1));
		} catch (BadPaddingException e) {
			logger.error("Exception in encrypt: " + e);
		} catch (IllegalBlockSizeException e) {
			logger.error("IllegalBlockSizeException in encrypt: " + e);
		}

		return out;
	}
}

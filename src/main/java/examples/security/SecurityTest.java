/*
 * Writes a fixed string to test.out in the working directory, then prints a greeting; the greeting
 * is printed only if opening, writing and closing the file all succeed.
 */
package examples.security;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class SecurityTest {

  public static void main(String args[]) {
    try {
      BufferedWriter out = new BufferedWriter(new FileWriter("test.out"));
      String a = "Testing file i/o";
      out.write(a);
      out.close();
      System.out.println("Hello secure world ... ");
    } catch (IOException e) {
      System.out.println("exception in main: " + e);
      e.printStackTrace();
    } catch (Exception e) {
      System.out.println("exception in main: " + e);
      e.printStackTrace();
    }
  }
}

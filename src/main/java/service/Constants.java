/*
 * Holds the mail server host, port and user id as shared constants.
 */
package service;

public class Constants {

    public static final String SMTP_HOST = "pop.blast.net";
    public static final int SMTP_PORT = 25;
    
    public  static final String SMTP_USER_ID  = "mailuser";

}

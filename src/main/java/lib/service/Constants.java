/*
 * Mail server host, user and port; Environment puts the host into its default directory settings.
 */
package lib.service;

public class Constants {

	public final static String SMTP_HOST = "pop.blast.net";
	public final static String SMTP_USER_ID = "smtpuser";
	public final static int SMTP_PORT = 25;

}

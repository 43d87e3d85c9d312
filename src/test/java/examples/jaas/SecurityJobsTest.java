/*
 * Checks the encryption tools, the password-encrypting program, the JAAS login modules and the
 * policy file against the logins table. The BeforeClass step records every login's stored
 * password, and the AfterClass step writes each one back, because several tests store encrypted
 * passwords in its place. Programs that need JVM flags or a security manager run in a forked JVM
 * through Fork with the JAAS settings passed as flags. The others run in-process through Console.
 * storePassword binds its values in a prepared statement, so encrypted text is stored exactly as
 * given.
 */
package examples.jaas;

import static org.junit.Assert.*;

import java.io.File;
import java.net.URL;
import java.security.CodeSource;
import java.security.Policy;
import java.security.Principal;
import java.security.ProtectionDomain;
import java.security.URIParameter;
import java.security.cert.Certificate;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import lib.service.CustomPrincipal;
import lib.service.JCETool;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import support.Console;
import support.Db;
import support.Fork;

/** The key, the encrypted passwords, JAAS logins and the policy. */
public class SecurityJobsTest {

    /**
     * The two flags that forked JAAS runs pass: the login configuration and the policy file, both
     * resolved from the working directory.
     */
    private static final String[] JAAS = {
        "-Djava.security.auth.login.config=jaas.config", "-Djava.security.policy=security.policy" };

    /** Each login's password as the tests found it. */
    private static final Map<String, String> found = new HashMap<>();

    @BeforeClass
    public static void settings() throws Exception {
        // Set in this JVM too, so the in-process LoginContext reads the same jaas.config as the
        // forked runs.
        System.setProperty("java.security.auth.login.config", "jaas.config");
        try (Connection con = Db.movies();
             ResultSet rs = con.createStatement().executeQuery("select login_name, password from logins")) {
            while (rs.next()) found.put(rs.getString(1), rs.getString(2));
        }
    }

    /** EncryptPasswords encrypts every row: the README's logons take them back as they were. */
    @AfterClass
    public static void putPasswordsBack() throws Exception {
        for (Map.Entry<String, String> login : found.entrySet()) storePassword(login.getKey(), login.getValue());
    }

    private static void storePassword(String login, String stored) throws Exception {
        try (Connection con = Db.movies();
             PreparedStatement st = con.prepareStatement("update logins set password = ? where login_name = ?")) {
            st.setString(1, stored);
            st.setString(2, login);
            st.executeUpdate();
        }
    }

    private static String decrypted(String login) throws Exception {
        // Reads the login's stored password and decrypts it with lib.service.JCETool. The login
        // name is spliced into the SQL.
        return new String(new JCETool().decrypt(Db.value("select password from logins where login_name = '" + login + "'")));
    }

    @Test
    public void allThreeToolsShareTheStoredKey() throws Exception {
        for (String main : new String[] { "examples.jce.JCETool", "lib.service.JCETool", "service.JCETool", "lib.service.JCETool" }) {
            String out = Console.main(main);
            // Each tool prints a self-test, and every one must decrypt its sample with the key in
            // the .key file.
            assertTrue(out, out.contains("decrypted : The answer is: 42"));
        }
        assertTrue(new File(".key").length() >= 16);
        byte[] sealed = new JCETool().encrypt("cross copy");
        // Text encrypted by one class and decrypted by another proves that both use the same key
        // and format. The bytes pass through a String on the way, as a stored password does.
        assertEquals("cross copy", new String(new service.JCETool().decrypt(new String(sealed))));
        // decrypt returns null for text that was never encrypted with the key, not garbled plain
        // text.
        assertNull("a failed decryption is no plain text", new JCETool().decrypt("not sealed"));
    }

    /** The encrypted bytes go through a String unchanged whatever the platform charset. */
    @Test
    public void encryptionKeepsToItsOwnCharset() throws Exception {
        for (String main : new String[] { "examples.jce.JCETool", "lib.service.JCETool", "service.JCETool" }) {
            // The fork runs with UTF-8 as the default charset. Under that charset, arbitrary bytes
            // do not survive a round trip through a String that uses it.
            String out = Fork.run("-Dfile.encoding=UTF-8", main);
            assertTrue(out, out.contains("decrypted : The answer is: 42"));
        }
        storePassword("jdoe", "secret");
        // Passwords encrypted under UTF-8 in the fork must still decrypt in this JVM.
        Fork.run("-Dfile.encoding=UTF-8", "examples.jce.EncryptPasswords");
        assertEquals("secret", decrypted("jdoe"));
    }

    @Test
    public void encryptPasswordsStoresPasswordsThatDecrypt() throws Exception {
        storePassword("jdoe", "secret");
        storePassword("msmith", "mary");
        Console.run(() -> examples.jce.EncryptPasswords.main(new String[0]));
        assertEquals("secret", decrypted("jdoe"));
        assertEquals("mary", decrypted("msmith"));
        // The stored value must differ from the plain password and still decrypt back to it.
        assertNotEquals("secret", Db.value("select password from logins where login_name = 'jdoe'"));
    }

    @Test
    public void userInfoPrintsTheLogin() throws Exception {
        String out = Console.run(() -> examples.jce.UserInfo.main(new String[0]));
        assertTrue(out, out.contains("user name: jdoe"));
        assertTrue(out, out.contains("email: jdoe@mail.example"));
        // a login name with a backslash, as a Windows domain login has, is found as it is written
        Db.update("update logins set login_name = 'corp\\\\jdoe' where login_name = 'jdoe'");
        try {
            // The Java literal "corp\\jdoe" is the name corp\jdoe, which matches the row written
            // above with SQL escaping.
            assertEquals("jdoe@mail.example", new examples.jce.UserInfo("corp\\jdoe").getEmail());
        } finally {
            // Restores the row by user_id, because its name no longer matches, and finally runs
            // even when the assertion fails.
            Db.update("update logins set login_name = 'jdoe' where user_id = 2");
        }
    }

    /**
     * Returns a handler that answers name and password callbacks with fixed values in place of a
     * user at a console. Callbacks of any other type are left unanswered.
     */
    private static CallbackHandler answering(String name, String password) {
        return callbacks -> {
            for (Callback c : callbacks) {
                if (c instanceof NameCallback) ((NameCallback) c).setName(name);
                if (c instanceof PasswordCallback) ((PasswordCallback) c).setPassword(password.toCharArray());
            }
        };
    }

    @Test
    public void jdbcLoginModulesAcceptTheRightPasswordOnly() throws Exception {
        // The password is stored in encrypted form before the modules are asked to accept the
        // plain "secret".
        storePassword("jdoe", new String(new JCETool().encrypt("secret")));
        for (String entry : new String[] { "JDBCJAAS", "TextJAAS" }) {
            LoginContext ok = new LoginContext(entry, answering("jdoe", "secret"));
            ok.login();
            Set<String> names = ok.getSubject().getPrincipals().stream().map(Principal::getName).collect(Collectors.toSet());
            // A successful login must give the subject principals for both the login name and the
            // email.
            assertTrue(names.toString(), names.contains("jdoe") && names.contains("jdoe@mail.example"));
            try {
                new LoginContext(entry, answering("jdoe", "wrong")).login();
                // Reaching fail means the wrong password was accepted. The expected LoginException
                // skips it.
                fail(entry + " accepted a wrong password");
            } catch (LoginException expected) { }
        }
    }

    @Test
    public void policyGrantsDemoPermissionsByPrincipal() throws Exception {
        // Loads security.policy as a Policy object instead of installing it, so implies can be
        // asked directly without a security manager.
        Policy policy = Policy.getInstance("JavaPolicy", new URIParameter(new File("security.policy").toURI()));
        CodeSource classes = new CodeSource(new File("target/classes").toURI().toURL(), (Certificate[]) null);
        // Grants are matched on the target/classes code source plus principals. One domain carries
        // the login's principal and the other carries none.
        ProtectionDomain jdoe = new ProtectionDomain(classes, null, null, new Principal[] { new CustomPrincipal("jdoe") });
        ProtectionDomain nobody = new ProtectionDomain(classes, null, null, new Principal[0]);
        assertTrue(policy.implies(jdoe, new DemoPermission("doIt")));
        assertTrue(policy.implies(jdoe, new DemoPermission("doThat")));
        assertFalse(policy.implies(jdoe, new DemoPermission("doItAll")));
        // Without a principal, even doIt is not granted.
        assertFalse(policy.implies(nobody, new DemoPermission("doIt")));
    }

    /** Name and password typed ahead, as a script pipes them in, both reach the login. */
    @Test
    public void consoleHandlersReadTypedAheadLines() throws Exception {
        storePassword("jdoe", new String(new JCETool().encrypt("secret")));
        String out = Fork.runTyping(null, 60, "jdoe\nsecret\n", JAAS[0], JAAS[1], "examples.jaas.TestJAAS", "1");
        assertTrue(out, out.contains("Login successful."));
        // DemoJAAS runs under a security manager, while TestJAAS above runs without one.
        out = Fork.runTyping(null, 60, "jdoe\nsecret\n", JAAS[0], JAAS[1], "-Djava.security.manager", "examples.jaas.DemoJAAS", "1");
        assertTrue(out, out.contains("Login successful."));
    }

    @Test
    public void testJAASLogsInWithoutAHandlerAndChecksDoIt() throws Exception {
        String out = Fork.run(JAAS[0], JAAS[1], "examples.jaas.TestJAAS", "2");
        assertTrue(out, out.contains("Login successful."));
        assertTrue(out, out.contains("Did it."));
    }

    @Test
    public void demoJAASShowsAGrantedAndARefusedPermission() throws Exception {
        String out = Fork.run(JAAS[0], JAAS[1], "-Djava.security.manager", "examples.jaas.DemoJAAS", "2");
        assertTrue(out, out.contains("Did doIt."));
        // The refused permission shows up as an access-denied message naming DemoPermission
        // doThat.
        assertTrue(out, out.contains("access denied (\"examples.jaas.DemoPermission\" \"doThat\")"));
        // without a login configuration it says so and stops
        out = Fork.run("examples.jaas.DemoJAAS", "2");
        // Without a login configuration, the program must report the failure and stop before any
        // NullPointerException.
        assertTrue(out, out.contains("Could not create login context") && !out.contains("NullPointerException"));
    }

    @Test
    public void securityTestIsRefusedItsWrite() throws Exception {
        // The file is deleted first, so a leftover copy cannot hide a write.
        new File("test.out").delete();
        String out = Fork.run("-Djava.security.manager", JAAS[1], "examples.security.SecurityTest");
        assertTrue(out, out.contains("access denied (\"java.io.FilePermission\" \"test.out\" \"write\")"));
        // The refused write must leave no file behind.
        assertFalse(new File("test.out").exists());
    }
}

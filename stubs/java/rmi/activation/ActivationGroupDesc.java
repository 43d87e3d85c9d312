/*
 * Stand-in for java.rmi.activation, removed from Java SE 17 with rmid, its activation system: the
 * members that ActivationSetup and RMIHello3 call. Patched into the java.rmi module
 * (--patch-module java.rmi=target/activation, --add-exports java.rmi/java.rmi.activation=ALL-UNNAMED).
 */
package java.rmi.activation;

import java.io.Serializable;
import java.util.Properties;

/** The description of an activation group: the system properties its objects run with. */
public class ActivationGroupDesc implements Serializable {

    private final Properties overrides;

    /**
     * commandEnvironment is ignored; rmid used it to start the group's JVM.
     */
    public ActivationGroupDesc(Properties overrides, Object commandEnvironment) {
        this.overrides = overrides;
    }

    Properties getPropertyOverrides() {
        return overrides;
    }
}

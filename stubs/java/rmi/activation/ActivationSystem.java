/*
 * Stand-in for java.rmi.activation, removed from Java SE 17 with rmid, its activation system: the
 * members that ActivationSetup and RMIHello3 call. Patched into the java.rmi module
 * (--patch-module java.rmi=target/activation, --add-exports java.rmi/java.rmi.activation=ALL-UNNAMED).
 */
package java.rmi.activation;

/** The activation system (rmid's part): it registers groups. Here it runs in the caller's JVM. */
public class ActivationSystem {

    public ActivationGroupID registerGroup(ActivationGroupDesc desc) {
        // Nothing is recorded; each call returns a fresh, unrelated ID.
        return new ActivationGroupID(desc);
    }
}

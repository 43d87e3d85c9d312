/*
 * Stand-in for java.rmi.activation, removed from Java SE 17 with rmid, its activation system: the
 * members that ActivationSetup and RMIHello3 call. Patched into the java.rmi module
 * (--patch-module java.rmi=target/activation, --add-exports java.rmi/java.rmi.activation=ALL-UNNAMED).
 */
package java.rmi.activation;

/** The activation groups' entry point to the activation system. */
public class ActivationGroup {

    private static final ActivationSystem system = new ActivationSystem();

    public static ActivationSystem getSystem() {
        // This never fails here, where the real getSystem throws ActivationException when it
        // cannot reach rmid.
        return system;
    }
}

/*
 * Stand-in for java.rmi.activation, removed from Java SE 17 with rmid, its activation system: the
 * members that ActivationSetup and RMIHello3 call. Patched into the java.rmi module
 * (--patch-module java.rmi=target/activation, --add-exports java.rmi/java.rmi.activation=ALL-UNNAMED).
 */
package java.rmi.activation;

import java.io.Serializable;
import java.rmi.MarshalledObject;

/** What to activate: the class, where its code is, its data, and its group. */
public class ActivationDesc implements Serializable {

    private final ActivationGroupID groupID;
    private final String className;
    private final String location;
    private final MarshalledObject data;

    public ActivationDesc(ActivationGroupID groupID, String className, String location, MarshalledObject data) {
        this.groupID = groupID;
        this.className = className;
        this.location = location;
        this.data = data;
    }

    public String getClassName() {
        return className;
    }

    /**
     * These getters are package-private here but public in java.rmi.activation, so other packages
     * cannot call them.
     */
    String getLocation() {
        return location;
    }

    MarshalledObject getData() {
        return data;
    }

    ActivationGroupID getGroupID() {
        return groupID;
    }
}

package examples.rmi;

import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.activation.Activatable;
import java.rmi.activation.ActivationDesc;
import java.rmi.activation.ActivationGroup;
import java.rmi.activation.ActivationGroupDesc;
import java.rmi.activation.ActivationGroupID;
import java.util.Properties;

/**
 * Registers an activation group and RMIHello3 with the activation system, then binds the returned
 * stub in the registry.
 */
public class ActivationSetup {
	
	public static void main(String[] args) {
		
		try {
			// The policy property is set before the security manager is installed, so checks use
			// security.policy.
			System.setProperty("java.security.policy", "security.policy");
			System.setSecurityManager(new RMISecurityManager());

			// Register an activation group descriptor for each group on the server
			//

			Properties props = new Properties();
			// The activation group's VM gets the same policy file through these properties.
			props.put("java.security.policy", "security.policy");

			ActivationGroupDesc desc = new ActivationGroupDesc(props, null);
			ActivationGroupID id = ActivationGroup.getSystem().registerGroup(desc);

			// Register an activation descriptor for each server to be hosted on the machine
			//

			ActivationDesc ad = new ActivationDesc(id, "examples.rmi.RMIHello3", "file:target/classes/", null);

			// Registering returns a stub; the server object itself is created when it is first
			// called.
			Hello server = (Hello) Activatable.register(ad);

			// rebind replaces any existing binding under this name instead of failing.
			Naming.rebind("RMIHello3", server);
		} catch (Exception e) {
			System.out.println("Exception caught in main: " + e);
			e.printStackTrace();
		}
	}
}

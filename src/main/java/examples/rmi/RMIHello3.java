package examples.rmi;

import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.rmi.activation.Activatable;
import java.rmi.activation.ActivationID;

/**
 * The activatable Hello: created by the activation system on its first call.
 */
public class RMIHello3 extends Activatable
	implements Hello {

	public RMIHello3(ActivationID id, MarshalledObject data) throws RemoteException {
		super(id, 0);
	}

	public String helloThere(String name) throws RemoteException {
		return "Hello there, " + name + ".";
	}
}

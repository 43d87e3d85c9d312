/*
 * Server-side dispatcher for RMIHello. dispatch checks the caller's hashes, reads one String
 * argument from the call, invokes helloThere on the target object and writes the returned String
 * back as a normal result. The input stream is released before the method runs and before the
 * result stream is opened.
 */
package examples.rmi;

final public class RMIHello_Skel
    implements java.rmi.server.Skeleton
{
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("java.lang.String helloThere(java.lang.String)")
    };
    
    private static final long interfaceHash = 5498037552891123900L;
    
    public java.rmi.server.Operation[] getOperations() {
	// Returns a copy so callers cannot change the shared static array.
	return (java.rmi.server.Operation[]) operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the caller names the method by hash, and only one hash is accepted,
	// mapped to operation 0; otherwise opnum is an index and the interface hash must match.
	if (opnum < 0) {
	    if (hash == -3409516647024490348L) {
		opnum = 0;
	    } else {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	    
	}
	
	examples.rmi.RMIHello server = (examples.rmi.RMIHello) obj;
	switch (opnum) {
	case 0:
 {
	    java.lang.String $result;
	    java.lang.String $param_String_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    }
	    catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    }
	    finally {
		// Runs whether reading succeeded or failed.
		call.releaseInputStream();
	    }
	    // Any exception thrown by helloThere leaves dispatch unwrapped.
	    $result = server.helloThere($param_String_1);
	    try {
		// true marks a normal return.
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	default:
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}

/*
 * Skeleton that the RMI runtime hands each incoming call for OrderStatusClientThread. dispatch
 * checks how the call identifies its method, reads the one Collection argument from the call's
 * input stream and invokes sendStatus on the target. It then opens a normal result stream with
 * nothing written to it, which acknowledges the void call. getOperations reports the one operation
 * served.
 */
package examples.rmi;

public final class OrderStatusClientThread_Skel 
    implements java.rmi.server.Skeleton
{
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void sendStatus(java.util.Collection)")
    };
    
    private static final long interfaceHash = -7423607286408178056L;
    
    public java.rmi.server.Operation[] getOperations() {
	// A clone is returned so callers cannot replace entries in the shared static array.
	return (java.rmi.server.Operation[]) operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the caller names the method by hash; the single accepted hash maps to
	// operation 0, and any other hash is rejected. A non-negative opnum must come with the
	// matching interfaceHash.
	if (opnum < 0) {
	    if (hash == 445422142465664867L) {
		opnum = 0;
	    } else {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}
	
	OrderStatusClientThread server = (OrderStatusClientThread) obj;
	switch (opnum) {
	case 0:
	    {
		java.util.Collection $param_Collection_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $param_Collection_1 = (java.util.Collection) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    // The finally block frees the input stream whether unmarshalling succeeds or fails,
		    // before the method is run.
		    call.releaseInputStream();
		}
		server.sendStatus($param_Collection_1);
		try {
		    // true marks a normal return; the void method writes nothing more.
		    call.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	default:
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
    
}

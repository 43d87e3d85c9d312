/*
 * Skeleton that dispatches incoming getOrderStatus calls to an OrderStatusServer. dispatch checks
 * the operation number and hash and reads the String order id from the call stream. It then calls
 * getOrderStatus on the target and serializes the returned OrderStatus into a normal result
 * stream. getOperations reports the one operation.
 */
package examples.rmi;

public final class OrderStatusServer_Skel 
    implements java.rmi.server.Skeleton
{
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("movies.control.OrderStatus getOrderStatus(java.lang.String)")
    };
    
    private static final long interfaceHash = -4397116983246472145L;
    
    public java.rmi.server.Operation[] getOperations() {
	// Returns a clone so the static array cannot be changed through the result.
	return (java.rmi.server.Operation[]) operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// A negative opnum identifies the method by hash; only the one known hash is accepted, and it
	// maps to operation 0. Otherwise the interface hash must match.
	if (opnum < 0) {
	    if (hash == 9190727838784974769L) {
		opnum = 0;
	    } else {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}
	
	OrderStatusServer server = (OrderStatusServer) obj;
	switch (opnum) {
	case 0:
	    {
		java.lang.String $param_String_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $param_String_1 = (java.lang.String) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    // Runs on success and on failure, so the input stream is always released before the
		    // method is invoked.
		    call.releaseInputStream();
		}
		movies.control.OrderStatus $result = server.getOrderStatus($param_String_1);
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    // A null result is written as well, since writeObject serializes null as a null
		    // reference.
		    out.writeObject($result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	// Only operation 0 exists, so any other number is rejected.
	default:
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
    
}

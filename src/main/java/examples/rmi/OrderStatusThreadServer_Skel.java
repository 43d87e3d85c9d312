/*
 * Skeleton that receives remote setRemote calls for OrderStatusThreadServer. dispatch checks the
 * operation number and hash, then reads the StatusClientThreadIntf argument, which is a stub for
 * the caller's exported object. It passes that stub to setRemote and acknowledges the call with an
 * empty normal result stream.
 */
package examples.rmi;

public final class OrderStatusThreadServer_Skel 
    implements java.rmi.server.Skeleton
{
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void setRemote(examples.rmi.StatusClientThreadIntf)")
    };
    
    private static final long interfaceHash = -2630857945239992308L;
    
    public java.rmi.server.Operation[] getOperations() {
	// Cloned so the shared static array cannot be modified through the result.
	return (java.rmi.server.Operation[]) operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means identification by method hash, and the single known hash maps to
	// operation 0. A non-negative opnum requires the interface hash to match.
	if (opnum < 0) {
	    if (hash == -7720871833105029920L) {
		opnum = 0;
	    } else {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}
	
	OrderStatusThreadServer server = (OrderStatusThreadServer) obj;
	switch (opnum) {
	case 0:
	    {
		examples.rmi.StatusClientThreadIntf $param_StatusClientThreadIntf_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $param_StatusClientThreadIntf_1 = (examples.rmi.StatusClientThreadIntf) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    // Frees the input stream even when reading the argument fails.
		    call.releaseInputStream();
		}
		server.setRemote($param_StatusClientThreadIntf_1);
		try {
		    // true signals a normal return; nothing is written for a void method.
		    call.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	// Any operation other than 0 is rejected.
	default:
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
    
}

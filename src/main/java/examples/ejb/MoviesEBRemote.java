package examples.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

import lib.db.GeneralVO;

/**
 * Remote interface of the entity bean MoviesEB: the movie's row as a GeneralVO.
 */
public interface MoviesEBRemote extends EJBObject {
	GeneralVO getGeneralVO() throws RemoteException;
}

/*
 * Exports a RemoteGeneralDAO on any free port and rebinds its stub as remote_general_dao in the
 * local RMI registry on the default port, replacing any earlier entry.
 */
package bind;

import java.rmi.Naming;
import java.rmi.server.UnicastRemoteObject;

import lib.db.RemoteGeneralDAO;

/**
 *  Rebinds the remote general DAO
 */
public class bindRemoteGeneralDAO {

    /**
     *  Runs bindings
     */
    public static void main(String[] args) {
        try {
            RemoteGeneralDAO rdao = new RemoteGeneralDAO();
            
            System.out.println("Binding RemoteGeneralDAO ... ");
            Naming.rebind("remote_general_dao", UnicastRemoteObject.exportObject(rdao, 0));

        } catch (Exception e) {
            System.out.println("Exception in main: " + e.getMessage());
        }
    }

}

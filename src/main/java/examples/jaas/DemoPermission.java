package examples.jaas;

import java.security.BasicPermission;

/**
 * BasicPermission ignores actions. Its implies honours a trailing "*", but equals here compares
 * exact names only.
 */
public class DemoPermission extends BasicPermission {

	String name;
	
	/**
	 * Constructor
	 *
	 * @param perm a String containing the permission name.
	 */
	public DemoPermission( String perm ) {
		super( perm );
		this.name = perm;
	}
	
	
	/**
	 * Overloaded constructor
	 */
	public DemoPermission( String name, String actions ) {
		super( name, actions );
		this.name = name;
	}
	

	
	/**
	 * equals -- Objects equal if they refer to the same permission name.
	 */
	public boolean equals( Object otherObj ) {
		boolean result = false;
		
		if ( otherObj == null ) {
			return ( false );
		}
		
		if ( otherObj instanceof DemoPermission ) {
			if ( ((DemoPermission)otherObj).getName().equals( getName() ) )
					result = true;
		} else {
			result = false;
		}
		return ( result );
	}
	
	
	/**
	 * hashCode
	 */
	public int hashCode() {
		// Uses the same name that equals compares, which keeps equal objects' hash codes equal.
		return ( name.hashCode() );
	}
	
}

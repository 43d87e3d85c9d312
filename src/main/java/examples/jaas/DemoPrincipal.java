package examples.jaas;

import java.security.Principal;

/**
 * Principal for testing purposes.
 */
public class DemoPrincipal implements Principal {

	/**
	 * The name can change through setName. Changing it while the principal sits in a hash set
	 * changes hashCode, so lookups then miss it.
	 */
	private String name;


	/**
	 * getName - Returns the name of this Principal.
	 *
	 * @return name of Principal (String)
	 */
	public String getName() {
		return( name );
	}
	
	
	/**
	 * setName - sets the name of the Principal 
	 */
	public void setName( String newName ) {
		name = newName;
	}
	
	
	/**
	 * equals -- Objects equal if they refer to the same Principal name.
	 */
	public boolean equals( Object otherObj ) {
		boolean result = false;
		
		if ( otherObj == null ) {
			return ( false );
		}
		
		if ( otherObj instanceof DemoPrincipal ) {
			// Both names must be non-null: a null name here, or in hashCode, throws
			// NullPointerException.
			if ( ((DemoPrincipal)otherObj).getName().equals( getName() ) )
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
		return ( name.hashCode() );
	}
	
	
	/**
	* toString -- return a String representation of this object.
	*/
	public String toString() {
		return( "TestPrincipal: " + name );
	}
	
	
	/**
	 * DemoPrincipal
	 */
	public DemoPrincipal( String name ) {
		this.name = name;
	}
}

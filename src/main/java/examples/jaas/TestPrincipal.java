/*
 * Holds a principal identified only by its name, which is set after construction; equality and
 * hashing both compare names.
 */
package examples.jaas;

import java.security.Principal;

/**
 * A Principal identified by its name.
 *
 */
public class TestPrincipal implements Principal
{
    private String name ;

    public String getName()
    {
        return name ;
    }

    public void setName ( String name )
    {
        this.name = name ;
    }

    public boolean equals ( Object obj )
    {
        if ( obj == null )
        {
            return false ;
        }

        if ( obj instanceof TestPrincipal )
        {
            return ( ( ( TestPrincipal ) obj ).getName().equals ( this.getName() ) ) ;
        }
        return false ;
    }

    /**
     * Hashes the same name that equals compares, so the name must be set before the principal is
     * put into a hashed set.
     */
    public int hashCode()
    {
        return name.hashCode() ;
    }

    public String toString()
    {
        return "TestPrincipal: " + name ;
    }
}

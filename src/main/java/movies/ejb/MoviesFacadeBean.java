/*
 * Session bean whose one business method turns the general status read by a StatusDAO into an XML
 * string. The DAO is built in ejbCreate from a JNDI name, and the other lifecycle methods do
 * nothing.
 */
package movies.ejb;

import javax.ejb.CreateException;
import javax.ejb.SessionContext;

import lib.db.StatusDAO;
import lib.jdbcutil.JDBCXML;

public class MoviesFacadeBean implements javax.ejb.SessionBean
{
	javax.ejb.EJBHome ejbHome;
	javax.ejb.Handle ejbHandle;
	StatusDAO statusDAO;	
	SessionContext context;

	public String getHelpDeskStatus()
	{
		return JDBCXML.toXMLString(statusDAO.getGeneralStatus());
	}

	public MoviesFacadeBean()
	{
	}
	
	public void ejbCreate() throws CreateException
	{
		  statusDAO = new StatusDAO("java:/knowledgebase");
	}

	public void ejbPostCreate() { }
	public void ejbRemove() {}
	
	public void ejbActivate() {}
	public void ejbPassivate() {}
	public void setSessionContext(SessionContext ctx)
	{
		this.context = ctx;
	}

	public void remove() {}
}

/*
 * A Principal identified only by its mutable name. Equality and hash code both come from that
 * name, so the name must be non-null. JDBCLoginModule adds two of these to a subject.
 */
package lib.service;

import java.security.Principal;

public class CustomPrincipal implements Principal {

	private String name;

	public String getName() {
		return name;
	}

	/**
	 * Changing the name of a principal already held in a hash set changes its hash code.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public boolean equals(Object o) {
		boolean equals = false;

		if (o == null) {
			equals = false;
		} else if (o instanceof CustomPrincipal) {
			CustomPrincipal person = (CustomPrincipal) o;
			// Two principals are equal only when both are CustomPrincipal instances with equal
			// names.
			if (person.getName().equals(this.getName())) {
				equals = true;
			} else {
				equals = false;
			}
		} else {
			equals = false;
		}
		return equals;
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return "TestPrincipal: " + name;
	}

	public CustomPrincipal(String name) {
		this.name = name;
	}
}

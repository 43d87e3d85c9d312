/*
 * A Principal carrying one name, which alone decides its equality, hash code and printed form.
 */
package service;

import java.security.Principal;

public class CustomPrincipal 
	implements Principal {

	private String name;

	public String getName() {
		 return name;
	  }
	public void setName(String name){
		 this.name=name;
	}
	public boolean equals(Object obj) {
		boolean equal=false;
		// check for null
		if(obj==null){
			equal=false;
		}
		else if(obj instanceof CustomPrincipal){
			CustomPrincipal tp=(CustomPrincipal)obj;
			// Only another CustomPrincipal with an equal name counts as equal; a null name in the
			// other principal throws NullPointerException here.
			if(tp.getName().equals(this.getName())){
				equal=true;
			}
		}else{
			equal=false;
		}
		return equal;
	}
	public int hashCode() {
		return name.hashCode();
	}
	public String toString() {
		StringBuffer sb;
		sb=new StringBuffer();
		sb.append("TestPrincipal: ");
		sb.append(this.name);
		return sb.toString();
	}
  public CustomPrincipal(String name){
	  this.name=name;
  }
}

/*
 * Holds one movie's seven fields as a plain bean, with dates kept as strings. setMoviesVO copies
 * every field from another instance, and dump prints them one per line.
 */
package db;

import java.io.Serializable;

public class MoviesVO implements Serializable  {

  /**
   * Package-private with no constructor, so the ints start at 0 and the strings at null until set.
   */
  int movie_id; 
  String movie_name;
  String release_date;
  String movie_desc;
  int special_promotion;
  String update_date;
  String category;

  public void setMovie_id(int i) { movie_id = i; }
  public void setMovie_name(String s) { movie_name = s; }
  public void setRelease_date(String s) { release_date  = s; }
  public void setMovie_desc(String s) { movie_desc = s; }
  public void setSpecial_promotion(int i) { special_promotion = i; }
  public void setUpdate_date(String s) { update_date = s; }
  public void setCategory(String s) { category = s; }

  public void setMoviesVO(MoviesVO mvo) {
        // Copies all seven fields through the getters; string fields then share the same
        // references as the source.
        setMovie_id(mvo.getMovie_id());
        setMovie_name(mvo.getMovie_name());
        setRelease_date(mvo.getRelease_date());
        setCategory(mvo.getCategory());
        setUpdate_date(mvo.getUpdate_date());
        setMovie_desc(mvo.getMovie_desc());
        setSpecial_promotion(mvo.getSpecial_promotion());
  }

  public int getMovie_id(){ return movie_id; }
  public String getMovie_name() { return movie_name; }
  public String getRelease_date() {return release_date; }
  public String getMovie_desc() { return movie_desc; }
  public int getSpecial_promotion() { return special_promotion; }
  public String getUpdate_date() { return update_date; }
  public String getCategory() { return  category; }

  public void dump() {
	// String concatenation prints an unset field as "null".
	System.out.println("movie_id: " + getMovie_id());
	System.out.println("movie_name: " + getMovie_name());
	System.out.println("movie_desc: " + getMovie_desc());
	System.out.println("release_date: " + getRelease_date());
	System.out.println("special_promotion: " + getSpecial_promotion());
	System.out.println("update_date: " + getUpdate_date());
	System.out.println("category: " + getCategory());
  }
}

/*
 * Carries one movie record as typed fields. It can be filled field by field through the setters,
 * by copying another MoviesVO, or by converting a GeneralVO whose column names match the fields.
 * Unset int fields read as 0 and unset strings as null.
 */
package lib.db;

import java.io.Serializable;

public class MoviesVO implements Serializable
{
    /**
     * Fields have package access, so other code in lib.db can also set them directly without going
     * through the setters.
     */
    int movie_id;
    String movie_name;
    String release_date;
    String movie_desc;
    int special_promotion;
    String update_date;
    String category;

    public MoviesVO() { }
     
    public void setMovie_id(int i) { 
        movie_id = i;
    }
    public void setMovie_name(String b) {
        movie_name = b;
    }
    public void setRelease_date(String r) {
        release_date = r;
    }
    public void setMovie_desc(String d) {
        movie_desc = d;
    }
    public void setSpecial_promotion(int s) {
        special_promotion = s;
    } 
    public void setUpdate_date(String u) {
        update_date = u;
    } 
    public void setCategory(String c) {
        category = c;
    }
    /**
     * Copies all seven fields from the given object, replacing every value held here.
     */
    public void setMoviesVO(MoviesVO mvo) {
        this.setMovie_id(mvo.getMovie_id());
        this.setMovie_name(mvo.getMovie_name());
        this.setRelease_date(mvo.getRelease_date());
        this.setCategory(mvo.getCategory());
        this.setUpdate_date(mvo.getUpdate_date());
        this.setMovie_desc(mvo.getMovie_desc());
        this.setSpecial_promotion(mvo.getSpecial_promotion());
    }
    public void loadGeneralVO(GeneralVO gvo) {
        // Every column is read through GeneralVO.get, so a missing name or a null value throws
        // NullPointerException. movie_id and special_promotion must hold decimal integer text, or
        // parseInt throws NumberFormatException; for example "801" becomes 801.
        this.setMovie_id(Integer.parseInt(gvo.get("movie_id")));
        this.setMovie_name(gvo.get("movie_name"));
        this.setRelease_date(gvo.get("release_date"));
        this.setCategory(gvo.get("category"));
        this.setUpdate_date(gvo.get("update_date"));
        this.setMovie_desc(gvo.get("movie_desc"));
        this.setSpecial_promotion(Integer.parseInt(gvo.get("special_promotion")));
    }
    public int getMovie_id() { 
        return(this.movie_id);
    } 
    public String getMovie_name() { 
        return(this.movie_name);
    } 
    public String getRelease_date() { 
        return(this.release_date);
    } 
    public String getMovie_desc() { 
        return(this.movie_desc);
    } 
    public int getSpecial_promotion() { 
        return(this.special_promotion);
    } 
    public String getUpdate_date() { 
        return(this.update_date);
    } 
    public String getCategory() { 
        return(this.category);
    } 
    public void dump() 
    {
        // Prints to standard output, unlike GeneralVO.dump, which writes to standard error.
        System.out.println("movie_id: " + this.getMovie_id());
        System.out.println("movie_name: " + this.getMovie_name());
        System.out.println("movie_desc: " + this.getMovie_desc());
        System.out.println("release_date: " + this.getRelease_date());
        System.out.println("special_promotion: " + this.getSpecial_promotion());
        System.out.println("update_date: " + this.getUpdate_date());
        System.out.println("category: " + this.getCategory());
    }
}

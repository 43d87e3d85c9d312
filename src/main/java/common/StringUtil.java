package common;

/**
 *  Misc utilities and helper functions.
 */


public class StringUtil {

    /**
     * The "?" is replaced once, so this prints "replace: this is a  big  problem", with two spaces
     * on each side of "big".
     */
    static public void main(String [] args){
        System.out.println("replace: "+replace("this is a ? problem","?"," big "));
    }
    /**
     * Replaces the target string (i.e. ? ) in a string with the specified replacement (i.e. "whatever" );
     * a simple utility
     * @param orig The original string.
     * @param target The target string to replace. 
     * @param replacement The replacement string.
     * @return Returns the string with the substitution.
     */
    public static String replace(String orig, String target, String replacement){
        if(orig.indexOf(target) < 0) return orig;   // no target: nothing to replace
        // Only the first occurrence is replaced: replace("a?b?c", "?", "-") gives "a-b?c". An
        // empty target matches at 0, so the replacement is prepended.
        return orig.substring(0,orig.indexOf(target))+replacement+orig.substring(orig.indexOf(target)+target.length(),orig.length());
    }
}

package lib.common;

public class StringUtil {

public static void main(String[] args) {

	System.out.println("replace: " + replace( "this is a ? problem", "?", " big "));
}

	/**
	 * Replace a given String (replace String) in a given (input String)
	 * with another String (replace by String)
	 * 
	 * @param String -> input String
	 * @param String -> replace String
	 * @param String -> replace By String
	 * @return String
	 */
	public static String replace(String input, String repString, String byString){
	
		// Only the first match is replaced: replace("a?b?", "?", "x") gives "axb?". An empty
		// repString matches at 0, so byString is put in front.
		int index = input.indexOf(repString);
		if (index < 0)
			return input;
		StringBuffer opBuff = new StringBuffer(input.substring(0, index));
		opBuff.append(byString);
		opBuff.append(input.substring((index + repString.length()), input.length()));
		return opBuff.toString();
	}

}

package pupil.kverify.queries;

public class StringReform {
	/**
	 * None of these patterns holds a regex metacharacter, so replaceAll matches them literally.
	 */
	public static String reForm(String oldString)
	{
		String newString;
		newString=oldString.replaceAll("%LS%","<");
		newString=newString.replaceAll("%LE%","\u2264");
		newString=newString.replaceAll("%GE%","\u2265");
		newString=newString.replaceAll("%NE%","\u2260");
		newString=newString.replaceAll("%AND%","&");
		newString=newString.replaceAll("%OR%","|");
		
		
		return newString;
	}
    public static String reFormToHtml(String oldString)
    {
        // Only the three symbols become entities; "<" and "&" produced by reForm stay as they are.
        String newString=oldString.replaceAll("\u2264","&le;");
        newString=newString.replaceAll("\u2265","&ge;");
        newString=newString.replaceAll("\u2260","&ne;");


        return newString;
    }
	
	

}

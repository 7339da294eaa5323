/*
 * Rewrites expression text for display: reForm turns percent-coded placeholders into operator
 * characters or HTML escapes, and the two reFormToHtml methods turn the relation symbols ≤, ≥ and
 * ≠ into HTML entities.
 */
package pupil.kverify.queries;

public class StringReform
{
   /**
    * Each placeholder maps to one output, e.g. "x%LE%5" becomes "x≤5". None of the patterns holds
    * regex metacharacters, so replaceAll matches them literally.
    */
   public static String reForm(String oldString)
    {
        String newString=oldString.replaceAll("%LS%","<");
        newString=newString.replaceAll("%LE%", "≤");
        newString=newString.replaceAll("%GE%", "≥");
        newString=newString.replaceAll("%NE%", "≠");
        newString=newString.replaceAll("%AND%","&");
        newString=newString.replaceAll("%OR%","|");
        newString=newString.replaceAll("%LT%","&lt;");
        newString=newString.replaceAll("%GT%","&gt;");
        return newString;
    }
    public static String reFormToHtml(String oldString)
    {
      String newString=oldString.replaceAll("≤", "&le;");
      newString=newString.replaceAll("≥", "&ge;");
      newString=newString.replaceAll("≠","&ne;");
        newString=newString.replaceAll("∞", "&#8734;");
        return newString;
    }

    /**
     * Unlike reFormToHtml, this also escapes < and > but leaves ∞ unchanged. The entities inserted
     * first contain no < or >, so the order of the steps does not change the result.
     */
    public static String reFormToHtmlAnswer(String oldString)
    {
        String newString=oldString.replaceAll("≤","&le;");
        newString=newString.replaceAll("≥", "&ge;");
        newString=newString.replaceAll("≠","&ne;");
        newString=newString.replaceAll("<","&lt;");
        newString=newString.replaceAll(">","&gt;");
        return newString;
    }

}

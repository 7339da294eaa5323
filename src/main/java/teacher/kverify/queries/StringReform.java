package teacher.kverify.queries;

/**
 * Кодирование текста, набранного учителем, для XML-файлов и обратное преобразование.
 */
public class StringReform
{
    public static String reForm(String oldString)
    {
        String newString=oldString.replace("<","%LS%");
        newString=newString.replace("≤","%LE%");
        newString=newString.replace("≥","%GE%");
        newString=newString.replace("≠","%NE%");
        newString=newString.replace("&","%AND%");
        newString=newString.replace("|","%OR%");
        return newString;
    }

    public static String revertReForm(String oldString)
    {
        String newString=oldString.replace("%LS%","<");
        newString=newString.replace("%LE%","≤");
        newString=newString.replace("%GE%","≥");
        newString=newString.replace("%NE%","≠");
        newString=newString.replace("%AND%","&");
        newString=newString.replace("%OR%","|");
        return newString;
    }

    // Текст, записываемый в атрибут XML как есть: читатели файла получают его обратно без изменений.
    // & заменяется первым, чтобы & в &lt; и &quot; не заменялся повторно.
    public static String toXmlAttribute(String oldString)
    {
        return oldString.replace("&","&amp;").replace("<","&lt;").replace("\"","&quot;");
    }
}

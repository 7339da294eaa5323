package pupil.kverify.queries;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Парсер XML-файла списка сгенерированных заданий.
 * Парсит файл, находит записи с атрибутом "path" и помещает их в массив arrayFileTask.
 */

public class XMLListPars
{
    // путь к XML файлу
    private File fileXML;
    /**
     * 0 until set. It becomes 1 when reading or parsing fails, 2 when no task path is found, and 4
     * when there is not exactly one Mode element. Later codes overwrite earlier ones, and nothing
     * resets them.
     */
    private int exception_ind;
    private ArrayList arrayFileTask;
    private String modeTask;

    public XMLListPars(File filename)
    {
        fileXML = filename;
        arrayFileTask=new ArrayList();
    }

    public ArrayList getArrayParam()
    {
       return arrayFileTask;
    }

    public File getXMLFile()
    {
        return fileXML;
    }

    public void setExcepInd(int x)
    {
        exception_ind=x;
    }

    public int getExcepInd()
    {
        return exception_ind;
    }
    
    public String getModeTaskList()
    {
      return modeTask;	
    }

    // извлечение данных из конфигурационного файла
    public void parser()

    {
    	
	   
        try
        {
               // получаем в качестве исходных данных XML файл
                FileInputStream inStream = new FileInputStream(getXMLFile());
                // создаем инструменты для анализа XML-файла без загрузки внешних сущностей
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // If the XML parser does not support one of these features, setFeature throws and
                // the whole read ends with code 1.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                factory.setExpandEntityReferences(false);
                Document xml_document = factory.newDocumentBuilder().parse(inStream);
                // определяем теги XML-файла
                NodeList classTag = xml_document.getElementsByTagName("TaskList");
                // getElementsByTagName finds elements at any depth, not only at the root.
                getTaskListTag(classTag);
                NodeList modeTag = xml_document.getElementsByTagName("Mode");
                getModeTag(modeTag);
                
                inStream.close();

        }catch(Exception ex) {
            setExcepInd(1);
            System.out.println("Unexpected error on parsing XML: " + ex.getMessage());
        }

        // This also runs after a failure, so a read that fails before any path is collected ends
        // with code 2, not 1.
        if (getArrayParam().size()==0)
        	   setExcepInd(2);
    }

    // получаем имена XML файлов с заданиями и помещаем их в массив
    private void getTaskListTag(NodeList tag)
    {

        // The list is filled only when there is exactly one TaskList element; any other count
        // leaves it empty.
        if (tag.getLength()==1)
           {
               NodeList tagChild=tag.item(0).getChildNodes();

 		       if (tagChild.getLength()!=0)

 		       {
                  for (int i=0;i<tagChild.getLength();i++)
                   {
                    // Text and whitespace nodes between children are skipped. getAttribute returns
                    // an empty string for a child without path, and that empty entry still counts
                    // toward the list.
                    if (tag.item(0).getChildNodes().item(i).getNodeType()==org.w3c.dom.Node.ELEMENT_NODE)
                    {
                       arrayFileTask.add(((Element) tagChild.item(i)).getAttribute("path"));
                    }
                   }
 		       	
 		       }
         }
    }

    // получаем имя вызываемого режима работы
    private void getModeTag(NodeList tag)
    {
    	// This is the string "null", not a null reference, when Mode is missing or repeated.
    	modeTask="null";
    	if (tag.getLength()==1)
    	{
    	   modeTask=((Element) tag.item(0)).getAttribute("value");
    	}
    	else setExcepInd(4);
    }
}

package teacher.kverify.queries;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**Парсинг XML  с использованием парсера DOM оболочки учителя
 * для создания задач контроля.
 * XML документы формируются оболочкой учителя для конкретного задания.
 *
 */

public class xmlParserExam {

    private ArrayList array_of_parametr;
    private File fileXML; //анализируемый файл в формате XML
    private int exception_ind; // индикатор исключения
    private ArrayList variableValueArray;
    private String parserString;

    /**
     * Конструктор
     * @param filename - анализируемый файл в формате XML
     */
    public xmlParserExam(File filename){
       this.fileXML = filename;
       this.array_of_parametr = new ArrayList();
       this.variableValueArray = new ArrayList();
       this.parserString= "";
    }

    /**
     * Получение массива содержащего все данные полученные в результате разбора XML
     * @return array_of_parameter - двумерный массив
     * .get(0) - Возможные значения классов задачи содержащийся в проверяемом файле (.flp или .moo)
     * .get(1)- массив из двух списков: строк параметров примеров и строк значений параметров для файла
     */
    public ArrayList getArrayParam(){
      return array_of_parametr;
    }

    /**
     * Парсинг файла
     */
    public void parser(){
         try{
                  //Создание входящего потока данных из файла
                  FileInputStream inStream=new FileInputStream(this.fileXML);
                  //Внешние сущности не подгружаются
                  DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                  factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                  factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                  //Создание входящего объекта DOM из потока
                  Document xml_document=factory.newDocumentBuilder().parse(inStream);
                  NodeList classTag = xml_document.getElementsByTagName("Class");//Установка указателя на узел, содержащий значение класса задачи
                  // The class value goes in at position 0 and the example lists at position 1.
                  // Calling parser again appends after them instead of replacing them, so these
                  // positions hold only for the first call.
                  this.getArrayParam().add(this.getClassTag(classTag)); //заносим в массив массивов значение узла задачи класса
                  NodeList dbExampleTag = xml_document.getElementsByTagName("DBExample");//Установка указателя на узел, содержащий базу данных примеров
                  // After an exception the list may hold zero or one entry, and the indicator is
                  // 10.
                  this.getArrayParam().add(this.getDBExample(dbExampleTag));//заносим в массив массивов значения аргументов и значений примера базы данных
                  inStream.close();
           }
           catch(Exception ex){
             this.setExcepInd(10);
             System.out.println("Unexpected error on parsing XML: "+ex.getMessage());
           }
    }

    /**
     * парсинг секции <Class/>
     * @param tag
     * @return значение атрибута value
     */
    private String getClassTag(NodeList tag){
      String classTask = "";
      // Exactly one Class element is required. Otherwise indicator 1 is set and an empty class
      // string is returned.
      if (tag.getLength()==1){
        classTask = ((Element)tag.item(0)).getAttribute("value");
        parserString = parserString + "<Class value=\""+classTask+"\"/>\r\n";
      }
      else{
         this.setExcepInd(1);
      }
      return classTask;
    }

    /**
     * парсинг секции  <DBExample> </DBExample>
     * @param tag
     * @return
      <DBExample type="example">
        <params param1="1" param2="2" />
        <params param1="3" param2="4" />
     </DBExample>
     */
    private ArrayList getDBExample(NodeList tag){

         ArrayList allArray = new ArrayList(); //возвращаемый массив
         Vector dbList=new Vector(); // массив массивов с аргументами
         ArrayList valueList = new ArrayList(); // массив массивов с значениями
         // Exactly one DBExample element is required, otherwise indicator 2 is set. This
         // overwrites a code 1 set earlier by getClassTag, so only the last error is visible.
         if (tag.getLength()==1){
             NodeList tagChild = tag.item(0).getChildNodes();
              if (tagChild.getLength()!=0){
                  String value = ((Element)tag.item(0)).getAttribute("type");
                  parserString = parserString + "<DBExample type=\""+value+"\">\r\n";
                  // Rows are read only when type, after trimming, is exactly "example". Any other
                  // type leaves both lists empty.
                  if (value.trim().equals("example")){
                      for (int i=0;i<tagChild.getLength(); i++){
                          int j =0;
                          String param = "  ";
                          String paramTofile = "";
                          if (tag.item(0).getChildNodes().item(i).getNodeType()==Node.ELEMENT_NODE){
                              NamedNodeMap attibuteList = ((Element)tagChild.item(i)).getAttributes();
                              parserString = parserString + "   <params ";
                              ArrayList variableArray = new ArrayList();
                              for (;j<attibuteList.getLength(); j++) {
                                  // Attributes are looked up as param1, param2 and so on, up to
                                  // the attribute count. They must be numbered from 1 with no gaps
                                  // and no other attributes. Otherwise getNamedItem returns null
                                  // and the exception reaches the catch in parser.
                                  param += "param"+(j+1)+"="+attibuteList.getNamedItem("param"+(j+1)).getNodeValue()+";   ";
                                  // Example: param1="1,5" param2="2" gives param "  param1=1,5;
                                  // param2=2;   " and paramTofile "param1=\"1.5\" param2=\"2\" ".
                                  // Only the file form converts commas to dots; param and
                                  // variableArray keep the raw text.
                                  paramTofile += "param"+(j+1)+"=\""+
                                          this.formatDouble(attibuteList.getNamedItem("param"+(j+1)).getNodeValue())+"\" ";
                                  variableArray.add(attibuteList.getNamedItem("param"+(j+1)).getNodeValue());
                              }
                             parserString = parserString + paramTofile + " />\r\n";
                             dbList.add(param);
                             valueList.add(paramTofile);
                             // dbList, valueList and variableValueArray each gain one row per
                             // params element, so index i in each refers to the same example.
                             // variableValueArray is a field and keeps growing across calls.
                             variableValueArray.add(variableArray);
                            }
                       }
                       parserString = parserString + "</DBExample>\r\n";
                  }
              }
            }
            else this.setExcepInd(2);
            // Both lists are always added, so the result has two entries even when the section is
            // missing or empty.
            allArray.add(dbList);
            allArray.add(valueList);
         return allArray;
    }

    /**
     * установка/сброс индикатора исключения
     * @param x
     * 1 - ошибка парсинга секции <Class>
     * 2 - ошибка парсинга секции <DBExample>
     * 10 - не удалось проанализировать файл
     */
    public void setExcepInd(int x){
      this.exception_ind = x;
    }

    /**
     * возвращает текстовое представление файла
     * @return
     */
    public String getParserFileData(){
        return this.parserString;
    }

    /**
     * возвращает ArrayList, содержащий подмассивы значений в текущем файле
     * @return 
     */
    public ArrayList getVariableArrays(){
        return this.variableValueArray;
    }

  /**
   * возвращает индикатор исключения
   * @return
   * exception_ind
   */
  public int getExcepInd(){
    return exception_ind;
  }

  /**
   * заменяет запятые на точки в записи числа
   * @param number
   * @return
   */
  private String formatDouble(String number){
      // The comma is a literal in the pattern, so "3,14" becomes "3.14". Every comma is replaced,
      // so "1,234,5" becomes "1.234.5".
      return number.replaceAll(",", ".");
      
  }
}

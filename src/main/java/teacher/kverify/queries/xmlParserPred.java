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

/**
 * Парсинг XML для редактора базы данных
 *
 */

public class xmlParserPred {

    private ArrayList array_of_parametr;
    private File fileXML; //анализируемый файл в формате XML
    private int exception_ind; // индикатор исключения
    private String parserString;

    /**
     * Конструктор
     * @param filename - анализируемый файл в формате XML
     */
    public xmlParserPred(File filename){
       this.fileXML = filename;
       this.array_of_parametr = new ArrayList();
       this.parserString= "";
    }

    /**
     * Получение массива содержащего все данные полученные в результате разбора XML
     * @return array_of_parameter - двумерный массив
     * .get(0) - Возможные значения классов задачи содержащийся в проверяемом файле (.flp или .moo)
     * .get(1)- массив из двух списков: названий предикатов и значений предикатов задачи
     */
    public ArrayList getArrayParam(){
      return array_of_parametr;
    }

    /**
     * возвращает текстовое представление текущего XML
     * @return
     */
    public String getParserFileData(){
        return this.parserString;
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
                  this.getArrayParam().add(this.getClassTag(classTag)); //заносим в массив массивов значение узла задачи класса
                  NodeList dbPredicatTag = xml_document.getElementsByTagName("DBPredicat");//Установка указателя на узел, содержащий базу данных предикатов
                  // The class value sits at position 0 and the two lists at position 1. Calling
                  // parser again appends after them instead of replacing them.
                  this.getArrayParam().add(this.getDBPredicat(dbPredicatTag));//заносим в массив массивов названия и значения предикатов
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
     * парсинг секции  <DBPredicat> </DBPredicat>
     * @param tag
     * @return
      <DBPredicat type="example">
        <predicats name = "Gp(X)" value="3x^4" />
        <predicats name = "Value" value="40" />
     </DBPredicat>
     */
    private ArrayList getDBPredicat(NodeList tag){
         ArrayList allArray = new ArrayList(); //возвращаемый массив
         Vector nameList=new Vector(); // список названий предикатов
         ArrayList valueList = new ArrayList(); // список значений предикатов
         // Exactly one DBPredicat element is required, otherwise indicator 2 is set. This
         // overwrites a code 1 set earlier by getClassTag.
         if (tag.getLength()==1){
             NodeList tagChild = tag.item(0).getChildNodes();
              if (tagChild.getLength()!=0){
                  String value = ((Element)tag.item(0)).getAttribute("type");
                  parserString = parserString + "<DBPredicat type=\""+value+"\">\r\n";
                  // Rows are read only when type, after trimming, is exactly "example". Any other
                  // type leaves both lists empty.
                  if (value.trim().equals("example")){
                      for (int i=0;i<tagChild.getLength(); i++){
                          int j =0;

                          if (tag.item(0).getChildNodes().item(i).getNodeType()==Node.ELEMENT_NODE){
                              NamedNodeMap attibuteList = ((Element)tagChild.item(i)).getAttributes();
                              // Every element child must carry both name and value. If either is
                              // missing, getNamedItem returns null, the exception reaches the
                              // catch in parser, and the result list then holds only the class
                              // value.
                              nameList.add(attibuteList.getNamedItem("name").getNodeValue());
                              // nameList and valueList grow together, so index i pairs a name with
                              // its value, for example "Gp(X)" with "3x^4". Any element child is
                              // read, whatever its tag name.
                              valueList.add(attibuteList.getNamedItem("value").getNodeValue());
                              parserString = parserString + "   <predicats " +
                                      "name=\""+attibuteList.getNamedItem("name").getNodeValue()+"\" " +
                                      "value=\""+attibuteList.getNamedItem("value").getNodeValue()+"\" />\r\n";
                            }
                       }
                       parserString = parserString + "</DBPredicat>\r\n";
                  }
              }
            }
            else this.setExcepInd(2);
            // Both lists are always added, so the result has two entries even when the section is
            // missing or empty.
            allArray.add(nameList);
            allArray.add(valueList);
         return allArray;
    }

    /**
     * установка/сброс индикатора исключения
     * @param x
     * 1 - ошибка парсинга секции <Class>
     * 2 - ошибка парсинга секции <DBPredicat>
     * 10 - не удалось проанализировать файл
     */
    public void setExcepInd(int x){
      this.exception_ind = x;
    }

  /**
   * возвращает индикатор исключения
   * @return
   * exception_ind
   */
  public int getExcepInd(){
    return exception_ind;
  }
 }

package teacher.kverify.queries;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Парсинг XML документов для производных классов оболочки
 * учителя с использованием парсера DOM
 *
 */

public class XMLParserTaskForMenu {

    private ArrayList array_of_parametr;
    private File fileXML; //анализируемый файл в формате XML
    /**
     * Zero means no error was recorded. Parsing never resets it, so a code from a failed run stays
     * in place after a later successful run.
     */
    private int exception_ind; // индикатор исключения
    private String bodyString; // строковое представление текущего документа

    /**
     * Конструктор
     * @param filename - анализируемый файл в формате XML
     */
    public XMLParserTaskForMenu(File filename){
       this.fileXML = filename;
       this.array_of_parametr = new ArrayList();
    }

    /**
     * Получение массива содержащего все данные задачника
     * полученные в результате разбора XML
     * @return array_of_parameter - двумерный массив 
     * .get(i) - семейство переменных связанные с одним предикатом
     * .get(i).get(0) - массив переменных i-ого предиката
     * .get(i).get(1) - название i-ого предиката на естественном языке 
     * .get(i).get(2) - сокращенное название i-ого предиката в формате БД
     * .get(i).get(3) - название файла БД предикатов
     * .get(i).get(4) - название файла БД примеров
     * .get(i).get(5) - формула на основе которой будет оцениваться 
     * проверяемая величина (например: V1+V2)
     */
    public ArrayList getArrayParam(){
      return array_of_parametr;
    }

    /**
     * Парсинг файла
     */
    public void parse(){
         try{
                  //Создание входящего потока данных из файла
                  FileInputStream inStream=new FileInputStream(this.getXMLFile());
                  //Внешние сущности не подгружаются
                  DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                  // The features are set on the factory before newDocumentBuilder is called,
                  // because a builder takes its settings when it is created.
                  factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                  factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                  //Создание входящего объекта DOM из потока
                  Document xml_document=
                          factory.newDocumentBuilder().parse(inStream);
                  NodeList dbPredicatTag = xml_document.getElementsByTagName("Tasks");
                  // The previous list is replaced, not extended, so calling parse again does not
                  // accumulate rows.
                  this.array_of_parametr = getDBPredicat(dbPredicatTag);                  
                  inStream.close();                  
           }
           catch(Exception ex){
             // On any failure, indicator 10 is set and the list keeps what it held before, which
             // after the constructor is an empty list.
             this.setExcepInd(10);
             System.out.println("Unexpected error on parsing XML: "+ex.getMessage());
           } 
    }

    /**
     * Парсинг секции <Tasks>
     * @param tag
     * @return 
      <Tasks>
         <task name="Скорость сходимости" abbr="H1" predDB="predDB.txt" exampleDB="exampleDB.txt" formula="H(V1,V2)">
             <param name="V1" />
             <param name="V2" />
          </task>
      </Tasks>
     */
    private ArrayList getDBPredicat(NodeList tag){

         ArrayList dbList=new ArrayList();   
         // Exactly one Tasks element is required. With zero or several, indicator 1 is set, an
         // empty list is returned and bodyString keeps its previous value, which is null on a
         // first call.
         if (tag.getLength()==1){                
             NodeList tagChild = tag.item(0).getChildNodes();
              // A Tasks element with no children yields no rows and leaves bodyString unchanged
              // instead of writing an empty section.
              if (tagChild.getLength()!=0) {                   
                  bodyString="<Tasks>";
                  for (int i=0;i<tagChild.getLength(); i++) {
                      // Only element children become tasks. Whitespace text and comments between
                      // task tags are skipped, so row positions do not match child indexes.
                      if (tag.item(0).getChildNodes().item(i).getNodeType()==Node.ELEMENT_NODE){
                            ArrayList attrArray=new ArrayList();
                            ArrayList variables=new ArrayList();
                            // getAttribute returns an empty string for an absent attribute, so a
                            // task missing any of these still produces a full six-entry row.
                            attrArray.add(((Element)tagChild.item(i)).getAttribute("name"));
                            attrArray.add(((Element)tagChild.item(i)).getAttribute("abbr"));
                            attrArray.add(((Element)tagChild.item(i)).getAttribute("predDB"));
                            attrArray.add(((Element)tagChild.item(i)).getAttribute("exampleDB"));
                            attrArray.add(((Element)tagChild.item(i)).getAttribute("formula"));                            
                            // bodyString is rebuilt from the parsed values, so attributes other
                            // than these five, and any text inside the tags, are not kept.
                            bodyString+="\r\n   <task name=\""+
                                    ((Element)tagChild.item(i)).getAttribute("name")+
                                    "\" abbr=\""+
                                    ((Element)tagChild.item(i)).getAttribute("abbr")+
                                    "\" predDB=\""+
                                    ((Element)tagChild.item(i)).getAttribute("predDB")+
                                    "\" exampleDB=\""+
                                    ((Element)tagChild.item(i)).getAttribute("exampleDB")+
                                    "\" formula=\""+
                                    ((Element)tagChild.item(i)).getAttribute("formula")+
                                    "\" >";
                            if (tagChild.item(i).hasChildNodes()){
                                    NodeList parameters = tagChild.item(i).getChildNodes();
                                    for (int k=0; k<parameters.getLength(); k++) {
                                            if (parameters.item(k).getNodeType()==Node.ELEMENT_NODE){
                                                    // Each param child contributes only its name, in
                                                    // document order. A task with no param children gets
                                                    // an empty variable list.
                                                    variables.add(((Element)parameters.item(k)).getAttribute("name"));
                                                    bodyString +="\r\n     <param name=\""+
                                                    ((Element)parameters.item(k)).getAttribute("name")+"\"/>";
                                            }
                                    }
                            }
                            bodyString+="\r\n   </task>";
                            // Inserting the variable list at position 0 shifts the five attributes
                            // to positions 1 to 5. That is the row layout getArrayParam documents
                            // and KVerifyFrame reads by index.
                            attrArray.add(0, variables);
                            dbList.add(attrArray);
                       }
                    }
                  bodyString+="\r\n</Tasks>";
               }                
          }
         else this.setExcepInd(1);     
         
         return dbList;
    }
    
    /**
     * возвращает файл в формате XML
     * @return fileXML
     */
    public File getXMLFile(){
      return fileXML;
    }

    /**
     * возвращает строковое представление содержимого документа
     * @return 
     */
    public String getBodyString(){
        return this.bodyString;
    }
    
    /**
     * установка/сброс индикатора исключения
     * @param x
     * 1 - ошибка парсинга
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

/*
 * Reads a task-description XML file into lists and strings that callers fetch through getters
 * after calling parser(). parser() parses the file with DOM, then looks up each known tag by name
 * across the whole document and hands the matches to a private helper. Most helpers expect exactly
 * one matching tag and otherwise record a numeric code through setExcepInd. Class, DBExample,
 * DBPredicat, TascDescription and Answer results go into one positional list, while parameters,
 * formula, prompts, variable and vertical lines go into their own fields. Getters return these
 * objects directly, so results are empty or null until parser() has run.
 */
package pupil.kverify.queries;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLParser_new{
    /**
     * Filled by parser() in a fixed order: index 0 is the Class value string, 1 the DBExample row
     * lists, 2 the DBPredicat name-value pairs, 3 the description string and 4 the answer string.
     * A missing tag still adds an empty string or empty list, so the indices hold unless an
     * exception stops parsing partway. Calling parser() again appends another five entries.
     */
    private ArrayList array_of_parametr;
    private File fileXML;
    //код ошибки исключения
    // 0 - Ошибок не обнаружено
//  -----------------ГРАНИЧНЫЕ ЗНАЧЕНИЯ ТЕГОВ-----------------------
    //1 - Class
    //2 - DBExample
    //3 - DBPredicat
    //4 - TascDescription
    //5 - Answer
    //6 - Parameters
    //7 - Formula
    //8 - Prompt-Red - Prompt-Yellow
    //-1 - Неизвестная ошибка
    private int exception_ind;
    /**
     * Null until parser() runs, then holds the name attribute of each element child of the single
     * Parameters tag.
     */
    private ArrayList parametersList;
    private String formulaView;
    private String drawType;
    private ArrayList yellowPredicatPrompt;
    private ArrayList redPredicatPrompt;
    /**
     * Stays empty unless exactly one Parameters tag exists; then it holds that tag's variable
     * attribute, which is also empty when the attribute is absent.
     */
    private String variable = "";
    /**
     * Each entry is a three-string list [coord, begin, end] for one line element.
     */
    private ArrayList vertLineParam = new ArrayList();
    /**
     * Only stores the file; nothing is read until parser() is called.
     */
    public XMLParser_new(File filename){
        this.fileXML = filename;
        array_of_parametr = new ArrayList();
        yellowPredicatPrompt = new ArrayList();
        redPredicatPrompt = new ArrayList();
    }

    public ArrayList getArrayParam(){
        return array_of_parametr;
    }

    public void parser(){

        try{
            FileInputStream inStream = new FileInputStream(getXMLFile());
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // Turning off external general and parameter entities stops the parser from pulling in
            // outside entity content. A factory that rejects these feature names throws
            // ParserConfigurationException, which is ignored so parsing still goes on.
            try {
                dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // парсер не поддерживает эти настройки
            }
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document xml_document = dBuilder.parse(inStream);

            //Класс
            NodeList classTag = xml_document.getElementsByTagName("Class");
            // These five adds must keep this order because callers read array_of_parametr by
            // position.
            getArrayParam().add(getClassTag(classTag));

            //DBExample
            NodeList dbExampleTag = xml_document.getElementsByTagName("DBExample");
            getArrayParam().add(getDBExample(dbExampleTag));

            //DBPredicat
            NodeList dbPredicatTag = xml_document.getElementsByTagName("DBPredicat");
            getArrayParam().add(getDBPredicat(dbPredicatTag));

            //Описание задания
            NodeList tagDesc = xml_document.getElementsByTagName("TascDescription");
            getArrayParam().add(getdescTag(tagDesc));

            //Ответ
            NodeList answerDesc = xml_document.getElementsByTagName("Answer");
            getArrayParam().add(getAnswerTag(answerDesc));

            //Параметры
            NodeList paramsList = xml_document.getElementsByTagName("Parameters");
            parametersList = getParamTag(paramsList);
            if(paramsList.getLength() == 1) variable = ((Element)paramsList.item(0)).getAttribute("variable");

            //Формула
            NodeList formulaTag = xml_document.getElementsByTagName("Formula");
            getFormulaTag(formulaTag);

            //Подсказки желтых и красных предикатов
            NodeList yellowPrompt = xml_document.getElementsByTagName("YellowPredicat");
            yellowPredicatPrompt = getPromptTag(yellowPrompt);
            NodeList redPrompt = xml_document.getElementsByTagName("RedPredicat");
            redPredicatPrompt = getPromptTag(redPrompt);

            //Вертикальные линии (необязательный тег): [coord, begin, end]
            NodeList lines = xml_document.getElementsByTagName("line");
            // Line elements are optional, so with none the loop does nothing and no code is set.
            // getElementsByTagName finds them at any depth, in document order.
            for(int i = 0; i < lines.getLength(); i++){
                Element line = (Element)lines.item(i);
                ArrayList oneLine = new ArrayList();
                oneLine.add(line.getAttribute("coord"));
                oneLine.add(line.getAttribute("begin"));
                oneLine.add(line.getAttribute("end"));
                vertLineParam.add(oneLine);
            }

            inStream.close();

        }catch (Exception ex){
            // Any exception, such as a missing file or malformed XML, skips every remaining step
            // and sets code -1. Results gathered before the failure stay in place.
            setExcepInd(-1);
            System.out.println("Unexpected error on parsing XML: " + ex.getMessage());
        }
    }

    /**
     * Returns the value attribute of the single Class tag. Zero or several Class tags give an
     * empty string and code 1.
     */
    private String getClassTag(NodeList tag){
        String classTask = "";
        if(tag.getLength() == 1){
            classTask = ((Element)tag.item(0)).getAttribute("value");
        }else{
            setExcepInd(1);
        }
        return classTask;
    }

    /**
     * Builds one list per element child of the single DBExample tag, but only when its type
     * attribute is "example" after trimming. Otherwise the result stays empty without a code.
     * Whitespace text nodes between rows are skipped by the element-type check.
     */
    private ArrayList getDBExample(NodeList tag){
        ArrayList dbList = new ArrayList();
        if(tag.getLength() == 1){
            NodeList tagChild = tag.item(0).getChildNodes();
            if(tagChild.getLength() != 0){
                String value = ((Element)tag.item(0)).getAttribute("type");
                if (value.trim().equals("example")){
                    int j = 0;
                    for (int i = 0; i < tagChild.getLength(); i++){
                        j = 0;
                        if (tag.item(0).getChildNodes().item(i).getNodeType() == Node.ELEMENT_NODE){
                            ArrayList paramArray = new ArrayList();
                            NamedNodeMap attibuteList = ((Element) tagChild.item(i)).getAttributes();
                            for(;j < attibuteList.getLength();j++){
                                // Values are looked up by name, so a child with N attributes is
                                // read as param1 through paramN. For example, <row param2="b"
                                // param1="a"/> yields [a, b] whatever the attribute order in the
                                // file.
                                String param = attibuteList.getNamedItem("param" + (j + 1)).getNodeValue();
                                paramArray.add(param);
                            }
                            dbList.add(paramArray);
                        }
                    }
                }
            }
        }else{
            setExcepInd(2);
        }
        return dbList;
    }

    //По сигнатуре идут пары name-value
    private ArrayList getDBPredicat(NodeList tag){
        ArrayList dbList = new ArrayList();
        if(tag.getLength() == 1){
            NodeList tagChild = tag.item(0).getChildNodes();
            if(tagChild.getLength() != 0){
                String value = ((Element)tag.item(0)).getAttribute("type");
                if(value.trim().equals("example")){
                    for(int i = 0;i < tagChild.getLength();i++){
                        if (tag.item(0).getChildNodes().item(i).getNodeType() == Node.ELEMENT_NODE){
                            ArrayList attrArray = new ArrayList();
                            attrArray.add(((Element)tagChild.item(i)).getAttribute("name"));
                            attrArray.add(((Element)tagChild.item(i)).getAttribute("value"));
                            dbList.add(attrArray);
                        }
                    }
                }
            }
        }else{
            setExcepInd(3);
        }
        return dbList;
    }

    /**
     * Same rule as getClassTag, for TascDescription with code 4.
     */
    private String getdescTag(NodeList tag){
        String descTask = "";
        if(tag.getLength() == 1){
            descTask = ((Element)tag.item(0)).getAttribute("value");
        }else{
            setExcepInd(4);
        }
        return descTask;
    }

    /**
     * Same rule as getClassTag, for Answer with code 5.
     */
    private String getAnswerTag(NodeList tag){
        String answer = "";
        if(tag.getLength() == 1){
            answer = ((Element)tag.item(0)).getAttribute("value");
        }else{
            setExcepInd(5);
        }
        return answer;
    }

    /**
     * Collects the name attribute of each element child of the single Parameters tag, in document
     * order, with duplicates kept. Zero or several Parameters tags give an empty list and code 6.
     */
    private ArrayList getParamTag(NodeList tag){
        ArrayList paramList = new ArrayList();
        if(tag.getLength() == 1){
            NodeList tagChild = tag.item(0).getChildNodes();
            if(tagChild.getLength() != 0){
                String param = "";
                for(int i = 0;i < tagChild.getLength(); i++){
                    if (tag.item(0).getChildNodes().item(i).getNodeType() == Node.ELEMENT_NODE){
                        param = ((Element)tagChild.item(i)).getAttribute("name");
                        paramList.add(param);
                    }
                }
            }
        }else{
            setExcepInd(6);
        }
        return paramList;
    }

    /**
     * Stores the name and draw attributes of the single Formula tag. Otherwise formulaView and
     * drawType keep their earlier values, null before any parse, and code 7 is set.
     */
    private void getFormulaTag(NodeList tag){
        if(tag.getLength() == 1){
            formulaView = ((Element)tag.item(0)).getAttribute("name");
            drawType = ((Element)tag.item(0)).getAttribute("draw");
        }else{
            setExcepInd(7);
        }
    }

    /**
     * Returns [values, prompts], two parallel lists in which index i of each comes from the same
     * child element. The value is passed through StringReform.reForm and the prompt is kept as is.
     * A tag with no child nodes gives an empty outer list rather than two empty lists. The method
     * serves both YellowPredicat and RedPredicat, so code 8 can come from either.
     */
    private ArrayList getPromptTag(NodeList tag){
        ArrayList dbList = new ArrayList();
        ArrayList valueList = new ArrayList();
        ArrayList promptList = new ArrayList();
        if(tag.getLength() == 1){
            NodeList tagChild = tag.item(0).getChildNodes();
            if(tagChild.getLength() != 0){
                for(int i = 0; i < tagChild.getLength(); i++){
                    if(tag.item(0).getChildNodes().item(i).getNodeType() == Node.ELEMENT_NODE){
                        valueList.add(StringReform.reForm(((Element)tagChild.item(i)).getAttribute("value")));
                        promptList.add((((Element)tagChild.item(i)).getAttribute("prompt")));
                    }
                }
                dbList.add(valueList);
                dbList.add(promptList);
            }
        }else{
            setExcepInd(8);
        }
        return dbList;
    }

    public File getXMLFile(){
        return fileXML;
    }

    public ArrayList getParamArray(){
        return parametersList;
    }

    public ArrayList getYellowPrompt(){
        return yellowPredicatPrompt;
    }

    public ArrayList getRedPrompt(){
        return redPredicatPrompt;
    }

    public String getVariable(){
        return variable;
    }

    public ArrayList getVertLineParam(){
        return vertLineParam;
    }

    public String getFormula(){
        return formulaView;
    }
    public String getDrawType(){
        return drawType;
    }

    /**
     * Each call overwrites the previous code, so only the last failing step is kept. If both Class
     * and Formula are missing, the code ends as 7. The default of 0 means no step set a code.
     */
    public void setExcepInd(int x){
        exception_ind = x;
    }

    public int getExcepInd(){
        return exception_ind;
    }
}

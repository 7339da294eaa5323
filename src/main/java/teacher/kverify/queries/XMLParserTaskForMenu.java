package teacher.kverify.queries;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLParserTaskForMenu {

	private ArrayList array_of_parametr;
	private File fileXML;
	private int exception_ind;
	private String bodyString;

	/**XMLParserTaskForMenu() конструктор
	 * @param filename XML-файл
	 */
	public XMLParserTaskForMenu(File filename) {
		this.fileXML = filename;
		this.array_of_parametr = new ArrayList();
	}

	public ArrayList getArrayParam() {
		return this.array_of_parametr;
	}

	/**Парсинг XML файла.*/
	public void parse() {
		try{
			FileInputStream inStream =
				new FileInputStream(this.getXMLFile());
			//запрещаем подключение внешних сущностей
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Both features are set before newDocumentBuilder, because a builder only takes the
			// settings the factory had when it was made.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			//создаем документ парсинга
			Document xml_document =
				factory.newDocumentBuilder().
					parse(inStream);
			NodeList dbPredicatTag =
				xml_document.getElementsByTagName("Tasks");
			this.array_of_parametr =
				getDBPredicat(dbPredicatTag);
			inStream.close();
		}catch(Exception ex){
			// Code 10 covers any failure in opening, parsing or walking the file. The task list
			// keeps its previous value.
			this.setExcepInd(10);
			System.out.println("Unexpected error on parsing XML: "+
				ex.getMessage());
		}
	}

	/** getDBPredicat() Функция получает список с информацией о всех
	 * возможных параметрах БД, которые заданы в файле.
	 * Глубина параметров: 1-главный тэг, 2-нужные параметры, 3-эл.параметров
	 * 	 */
	private ArrayList getDBPredicat(NodeList tag) {
		// Exactly one Tasks element is accepted. Zero or several set code 1 and return an empty
		// list.
		ArrayList dbList = new ArrayList();
		//берем только главный тэг, если есть 2(больше) то ошибка!
		if (tag.getLength() == 1) {
			//если длина тэга = 0, то не могу ничего взять из файла
			NodeList tagChild = tag.item(0).getChildNodes();
			if (tagChild.getLength() != 0) {
				// bodyString is reset only when Tasks has child nodes. For an empty Tasks it keeps
				// its earlier value, which is null before any successful parse.
				bodyString = "<Tasks>";
				for (int i = 0; i < tagChild.getLength(); i++) {
					if (tagChild.item(i).getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
						//если тип тэга - element_node, то сохраняем его атр-ты					
						ArrayList attrArray = new ArrayList();
						ArrayList variables = new ArrayList();
						//получаем все аттрибуты, если он есть
						attrArray.add(((Element) tagChild.item(i)).getAttribute("name"));
						attrArray.add(((Element) tagChild.item(i)).getAttribute("abbr"));
						attrArray.add(((Element) tagChild.item(i)).getAttribute("predDB"));
						attrArray.add(((Element) tagChild.item(i)).getAttribute("exampleDB"));
						attrArray.add(((Element) tagChild.item(i)).getAttribute("formula"));
						attrArray.add(((Element) tagChild.item(i)).getAttribute("classPredicat"));
						// getAttribute returns an empty string for a missing attribute, so only
						// the literal text "null" is mapped to an empty string here.
						String indVar = ((Element) tagChild.item(i)).getAttribute("variable");
						if (indVar == null || indVar.equals("null"))
							attrArray.add("");
						else
							attrArray.add(indVar);

						// The raw value is stored a second time, so slot 8 keeps it unchanged
						// while slot 7 holds the cleaned value.
						attrArray.add(indVar);

						// The raw variable value is written here, so a "null" attribute appears as
						// "null" in the rebuilt text.
						bodyString += "\r\n   <task name=\""+StringReform.toXmlAttribute(((Element) tagChild.item(i)).getAttribute("name"))+
														"\" abbr=\""+(((Element) tagChild.item(i)).getAttribute("abbr")) +
														"\" predDB=\""+(((Element) tagChild.item(i)).getAttribute("predDB"))+
														"\" exampleDB=\""+(((Element) tagChild.item(i)).getAttribute("exampleDB"))+
														"\" formula=\""+(((Element) tagChild.item(i)).getAttribute("formula"))+ "\"" +
														" classPredicat=\""+(((Element) tagChild.item(i)).getAttribute("classPredicat"))+
														"\" variable=\"" +indVar+"\">";
						//получаем все элементы тэга, если он есть
						if (tagChild.item(i).hasChildNodes()) {
							NodeList parameters = tagChild.item(i).getChildNodes();
							for (int k = 0; k < parameters.getLength(); k++) {
								if (parameters.item(k).getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
									//если это не VerticaleLines, то
									if (!parameters.item(k).getNodeName().equals("VerticaleLines")) {
										//сохраняем единицу атрибута
											variables.add(((Element) parameters.item(k)).getAttribute("name"));
											bodyString += "\r\n     <param name=\""+(((Element) parameters.item(k)).getAttribute("name"))+"\"/>";
									}
									else{
										ArrayList vertLinesParam = new ArrayList();
										// A VerticaleLines child adds an empty list after the
										// fixed slots and writes nothing into bodyString.
										attrArray.add(vertLinesParam);
									}
								}
							}
						}
						bodyString += "\r\n   </task>";
						// Inserting at 0 shifts the attributes right: slot 0 holds the param
						// names, then name, abbr, predDB, exampleDB, formula and classPredicat,
						// slot 7 the cleaned variable, slot 8 the raw variable, and then one empty
						// list for each VerticaleLines child.
						attrArray.add(0, variables);
						dbList.add(attrArray);
					}
				}
				bodyString += "\r\n</Tasks>";
			}
		}else
			this.setExcepInd(1);
		return dbList;
	}

	
	


//================   доступ к параметрам


	/** getXMLFile() возвращает XML-файл.		
	 * @return File файл xml	 */
	public File getXMLFile() {		return this.fileXML;	}

	public String getBodyString() {return this.bodyString;	}
	

	/** Код ошибки */
	public void setExcepInd(int x) {
		// 0 means no error, 1 a wrong count of Tasks elements, and 10 a failed parse.
		this.exception_ind = x;
	}
	public int getExcepInd() {
		return this.exception_ind;
	}


}

package pupil.kverify.queries;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Читает описание узла дерева содержания (раздела или задачи): атрибут value тега TascDescription.
 */
public class XML_descForTreeParser {
    private File fileXML;
    private String description = "";
    //код ошибки: 0 - описание прочитано, 1 - нет единственного тега TascDescription, -1 - файл не прочитан
    private int exception_ind;

    public XML_descForTreeParser(File filename) {
        this.fileXML = filename;
    }

    public void parser() {
        try {
            Document xml_document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(fileXML);
            NodeList tagDesc = xml_document.getElementsByTagName("TascDescription");
            if (tagDesc.getLength() == 1) description = ((Element) tagDesc.item(0)).getAttribute("value");
            else exception_ind = 1;
        } catch (Exception ex) {
            exception_ind = -1;
        }
    }

    public String getDescription() {
        return description;
    }

    public int getExcepInd() {
        return exception_ind;
    }
}

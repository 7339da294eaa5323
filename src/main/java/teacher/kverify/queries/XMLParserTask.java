package teacher.kverify.queries;

import java.io.File;

import pupil.kverify.queries.XMLParser_new;

/**
 * Чтение файла задачи для задачника: те же индексы, что и у XMLParser_new ([3] - условие задачи).
 */
public class XMLParserTask extends XMLParser_new {

    public XMLParserTask(File filename) {
        super(filename);
    }
}

/*
 * Loads a task file through the inherited parser and reshapes its results so a teacher can edit
 * the task. After the base parse, the parameter at index 4 is reduced to its answer part if it has
 * the wrapped form. The prompt getters turn the base result, two parallel lists, into a list of
 * [condition, prompt] pairs.
 */
package teacher.kverify.ui;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pupil.kverify.queries.XMLParser_new;

/**
 * Чтение файла задачи для редактирования в оболочке учителя.
 */
public class XMLParserTaskCorrect extends XMLParser_new {

    // TaskPanel.patternToSave пишет ответ как " (предикат класса) %AND% (ответ)"
    private static final Pattern CLASS_WRAPPER = Pattern.compile("^ \\((.*?)\\) %AND% \\((.*)\\)$");

    public XMLParserTaskCorrect(File filename) {
        super(filename);
    }

    public void parser() {
        super.parser();
        if (getArrayParam().size() > 4) {
            // For example, " (x>0) %AND% (y=1)" leaves "y=1". A value in any other form stays
            // unchanged.
            Matcher answer = CLASS_WRAPPER.matcher((String) getArrayParam().get(4));
            if (answer.matches()) getArrayParam().set(4, answer.group(2));
        }
    }

    public ArrayList getYellowPrompt() {
        return toPairs(super.getYellowPrompt());
    }

    public ArrayList getRedPrompt() {
        return toPairs(super.getRedPrompt());
    }

    public String getIndVar() {
        return getVariable();
    }

    public ArrayList getVerticalLinesParam() {
        return getVertLineParam();
    }

    //[условия, подсказки] -> список пар [условие, подсказка]
    private ArrayList toPairs(ArrayList valuesPrompts) {
        ArrayList pairs = new ArrayList();
        // If there are fewer than two lists, the result is empty.
        if (valuesPrompts.size() < 2) return pairs;
        ArrayList values = (ArrayList) valuesPrompts.get(0);
        ArrayList prompts = (ArrayList) valuesPrompts.get(1);
        // The number of pairs comes from the conditions list. Condition i is paired with prompt i.
        for (int i = 0; i < values.size(); i++) {
            ArrayList pair = new ArrayList();
            pair.add(values.get(i));
            pair.add(prompts.get(i));
            pairs.add(pair);
        }
        return pairs;
    }
}

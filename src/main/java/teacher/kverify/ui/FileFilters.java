/*
 * Swing file-chooser filter passing directories and files whose names end in "." plus an added
 * extension; with no extensions added, only directories pass.
 */
package teacher.kverify.ui;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

/**
 * Фильтр диалога выбора файлов: показывает каталоги и файлы с добавленными расширениями.
 */
public class FileFilters extends FileFilter {

    private ArrayList extensions = new ArrayList();
    private String description = "";

    public void addExtension(String extension) {
        // Extensions and file names are both lower-cased, so "TASK.XML" matches an added "Xml".
        extensions.add(extension.toLowerCase());
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean accept(File file) {
        if (file.isDirectory()) return true;
        String name = file.getName().toLowerCase();
        // The dot is prefixed, so "xml" rejects "myxml".
        for (int i = 0; i < extensions.size(); i++)
            if (name.endsWith("." + extensions.get(i))) return true;
        return false;
    }

    public String getDescription() {
        return description;
    }
}

/*
 * Lets the user browse task folders under the working directory and shows the description of the
 * selected entry. The constructor builds a tree with one node for each top-level subdirectory
 * except "pictures" and "logAnswer". Selecting a node rebuilds its relative path from the TreePath
 * text, stores it in the public file field and shows the description read from that path with
 * ".xml" added. If the path is a directory, its children are added to the node the first time it
 * is selected. The public openButton and file fields are left for callers to use.
 */
package pupil.kverify.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import pupil.kverify.queries.StringReform;
import pupil.kverify.queries.XML_descForTreeParser;

//=============================================
// Окно выбора задачи
//=============================================
public class treeHeadersWindow extends JFrame
{
    //---------------------------------------------
    private JPanel mainPanel = new JPanel(new BorderLayout());     // главная панель
    /**
     * The root is hidden and the other nodes hold String names of path pieces, so the path can be
     * rebuilt from the node names.
     */
    private JTree treeHeaders;                                    // дерево
    public JButton openButton;  // клавиша "Открыть"
    /**
     * Set on every selection to the full path of the node, whether or not anything exists at that
     * path.
     */
    public File file;                                            // объект "файл"
    /**
     * Name of the top-level section the selected node lies in; createBrench uses it to decide
     * whether subfolders are listed.
     */
    private String keyWord;
    /**
     * Right-hand panel whose content displayDesc replaces on every selection.
     */
    private JPanel descPanel;
    //---------------------------------------------
    //=============================================
    // Конструктор
    //=============================================
    public treeHeadersWindow()
    {
        super("Выбор задачи");
        //---------------------------------------------
        mainPanel.setBackground(new Color(153,154,176));
        getContentPane().add(mainPanel);
        Init_tree_panel();
        //---------------------------------------------
        setVisible(false);
        setSize(500,300);
    }
    //=============================================
    // Инициализация панели с деревом
    //=============================================
    private void Init_tree_panel()
    {
        //---------------------------------------------
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(null);
        File userDir = new File(System.getProperty("user.dir"));
        File[] roots = userDir.listFiles();
        //+++++++++++++++++++++++++++++++++++++++++++++
        for(File root1:roots)
        {
          try{
            // These two folders are skipped and only directories become nodes. An exception for
            // one entry is ignored, and the loop moves on to the next entry.
            if((!root1.getName().trim().equals("pictures"))&&(!root1.getName().trim().equals("logAnswer")))
              if(root1.isDirectory())
              {
                DefaultMutableTreeNode level = new DefaultMutableTreeNode(root1.getName().toString());
                root.add(level);
              }
          }
          catch(Exception ex){}
        }
        //---------------------------------------------
        treeHeaders = new JTree(root);
        treeHeaders.setRootVisible(false);
        //---------------------------------------------
        TreeCellEditor tree_cell_editor = new TreeCellEditor();
        treeHeaders.setCellRenderer(tree_cell_editor);
        treeHeaders.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e){ doSelectionChanged(e); }
        });
        //---------------------------------------------
        openButton = new JButton("Открыть");
        openButton.setBorder(BorderFactory.createLineBorder(Color.BLACK,2));
        //---------------------------------------------
        mainPanel.add(splitPane(new JScrollPane(treeHeaders), setDescTask()), BorderLayout.CENTER);
        mainPanel.add(openButton, BorderLayout.SOUTH);
    }
    
    private JSplitPane splitPane(JScrollPane scroll, JPanel eastPanel)
    {
        // A left/right split. The tree gets 75% of any extra width.
        JSplitPane panel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scroll, eastPanel);
        panel.setResizeWeight(0.75);
        panel.setBackground(new Color(153,154,176));
        return panel;
    }
    
    //=============================================
    // Обработка выбора узла дерева
    //=============================================
    private void doSelectionChanged(TreeSelectionEvent e)
    {
        //---------------------------------------------
        TreePath tp = treeHeaders.getSelectionPath();
        // The selection path is null when the selection is cleared, and then nothing changes.
        if(tp != null)
        {
            ArrayList array_str = new ArrayList();
            String file_path = "";
            File file_path1;
            // The TreePath text is a bracketed, comma-separated list; its first token holds the
            // bracket and the hidden root, so token 1 is the top-level folder.
            StringTokenizer string_tok = new StringTokenizer(tp.toString(), ",");
            //---------------------------------------------
            try
            {
                while(string_tok.hasMoreTokens()) array_str.add(string_tok.nextToken().toString());
            }
            catch(Exception ex){}
            //---------------------------------------------
            if(array_str.size() == 2)
            {
                // A section is selected. The trailing "]" is stripped, so " Задачники]" gives
                // "Задачники". The keyword names the section the selected node lies in.
                keyWord = ((String)array_str.get(1)).trim();
                keyWord = keyWord.substring(0, keyWord.length()-1);
            }
            else keyWord = ((String)array_str.get(1)).trim();
            file_path = ((String)array_str.get(1)).trim();
            for(int i=2; i<array_str.size(); i++)
                file_path += File.separator+((String)array_str.get(i)).trim();
            // Strips the "]" left on the last token: " Задачники" and " Тема1]" join to
            // "Задачники/Тема1]" and then become "Задачники/Тема1".
            file_path = file_path.substring(0, file_path.length()-1);
            // The path is resolved against the working directory, like the top-level listing.
            file_path1 = new File(System.getProperty("user.dir") + File.separator + file_path); // полный путь от рабочего каталога
            
            // сохраняем объект "файл", который выбрали
            this.file = file_path1;
            
            // displayDesc adds ".xml", so an XML leaf shown without its extension maps back to its
            // file, and a folder maps to a same-named XML file beside it.
            displayDesc(file_path1);
            
            //---------------------------------------------
            if(file_path1.isDirectory())
            {
                // The tree is hidden while nodes are added and shown again after the model reload.
                treeHeaders.setVisible(false);
                createBrench(file_path1);
                treeHeaders.setVisible(true);
            }
        }
    }
    //=============================================
    // Построение ветви дерева для выбранного каталога
    //=============================================
    private DefaultMutableTreeNode createBrench(File dir)
    {
      //---------------------------------------------
      DefaultMutableTreeNode brench = (DefaultMutableTreeNode)treeHeaders.getLastSelectedPathComponent();
      //---------------------------------------------
      try
      {
        // Children are added only while the node has none, so selecting it again does not add
        // duplicate entries.
        if(brench.getChildCount() == 0)
        {
            // Labels come from list() and are matched to listFiles() entries by the same index i.
            File[] file_list = dir.listFiles();
            String[] list_str = dir.list();
            //---------------------------------------------
            if(file_list.length > 0)
            {
                //---------------------------------------------
                if(keyWord.equals("Контрольные")||keyWord.equals("Задачники"))
                {
                    for(int i=0; i<file_list.length; i++)
                    {
                        if(isXMLfile(file_list[i]))
                        {
                            // The label is the name up to the first dot, so "var1.xml" shows as
                            // "var1".
                            DefaultMutableTreeNode list = new DefaultMutableTreeNode(new StringTokenizer(list_str[i], ".").nextToken());
                            brench.add(list);
                        }
                    }
                }
                else
                {
                    for(int i=0; i<file_list.length; i++)
                    {
                        if(file_list[i].isDirectory())
                        {
                            // Directories keep their full name as the label.
                            DefaultMutableTreeNode list = new DefaultMutableTreeNode(list_str[i]);
                            brench.add(list);
                        }
                        if(isXMLfile(file_list[i]))
                        {
                            DefaultMutableTreeNode list = new DefaultMutableTreeNode(new StringTokenizer(list_str[i], ".").nextToken());
                            brench.add(list);
                        }
                    }                    
                }
                //---------------------------------------------
            }
            ((DefaultTreeModel)treeHeaders.getModel()).reload(brench);
        }
      } // end of Try
      catch(Exception ex){}
      //---------------------------------------------
      return brench;
    }

    
    /**
     * True only for a regular file whose second dot-separated piece is "xml" in any case:
     * "task.xml" and "task.XML" pass, while "a.b.xml" and "xml" do not.
     */
    private boolean isXMLfile(File file)
    {
      boolean ind = false;
      StringTokenizer stroka = new StringTokenizer(file.getName(),".");

      stroka.nextToken();
      if( (file.isFile())&& stroka.hasMoreTokens() &&    (  (stroka.nextToken().equalsIgnoreCase("xml"))   ) )
      {
        ind = true;
      }
      return ind;
    }
    
    //=============================================
    // Класс, описывающий внешний вид дерева
    //=============================================
    private class TreeCellEditor extends DefaultTreeCellRenderer
    {
        /**
         * Icon paths are relative to the working directory, which is the same "pictures" folder
         * the tree listing skips.
         */
        public final ImageIcon ICON_FILE = new ImageIcon("pictures" + File.separator+"file.png");
        public final ImageIcon ICON_DIR =  new ImageIcon("pictures" + File.separator+"dir.png");

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            //---------------------------------------------
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            // Every node is drawn in a bold version of the renderer's current font.
            setFont(new Font(getFont().getFontName(), Font.BOLD, getFont().getSize()));
            //---------------------------------------------
            setLeafIcon(ICON_DIR);
            setOpenIcon(ICON_DIR);
            setClosedIcon(ICON_DIR);
            //---------------------------------------------
            return this;
        }
    }
    
    private JPanel setDescTask()
    {
        // Called once from the constructor; the field keeps the panel so displayDesc can refill
        // it.
        descPanel = new JPanel(new BorderLayout());
        descPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        descPanel.setBackground(new Color(219,226,236));
        
        return descPanel;
    }
    
    private void displayDesc(File descFile)
    {
       // The main panel is hidden while the description panel is cleared and refilled, then shown
       // again so it is laid out anew.
       mainPanel.setVisible(false);
       descPanel.removeAll();
       
       String desc = "";
       
       // Reads the XML file at the selected path with ".xml" appended.
       XML_descForTreeParser xmlParser = new XML_descForTreeParser(new File(descFile.toString()+".xml"));
       xmlParser.parser();
       
       // A nonzero exception indicator leaves the description empty.
       if(xmlParser.getExcepInd() == 0) desc = xmlParser.getDescription();

       // The text passes through StringReform.reForm and is wrapped in html tags, so the JLabel
       // renders it as HTML and can wrap long lines.
       JLabel labelDesc = new JLabel("<html>"+StringReform.reForm(desc)+"</html>");
       
       JPanel descAreaBorder = new JPanel(new BorderLayout());
       descAreaBorder.setBackground(new Color(219,226,236));
       descAreaBorder.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(129,152,184),2), BorderFactory.createEmptyBorder(5,5,5,5)));
       descAreaBorder.add(labelDesc);
       
       descPanel.add(descAreaBorder);
       
       mainPanel.setVisible(true);
    }
    
    //=============================================
    
};

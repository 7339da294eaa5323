/*
 * Swing panel that shows one formula on a white background. All instances share a static five-size
 * font set. The constructor builds the EqnDisp and falls back to an empty display if parsing
 * fails. SetText re-parses a new formula into the same display and hides the panel while it does
 * so.
 */
package pupil.kverify.EDU.IMO.Formulae;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JPanel;

public class FormulaFrame extends JPanel {

    Component parent = null;
    JPanel rightPanel = new JPanel();
    EqnDisp disp = null;

    static Font[] fonts = new Font[ExpressionBox.MaxDensity];

    static {
        // Each size is two thirds of the previous one plus one, truncated: 25, 17, 12, 9 and 7.
        int size = 25;
        for (int i = 0; i < ExpressionBox.MaxDensity; i++) {
            fonts[i] = new Font("Times New Roman", Font.PLAIN, size);
            size = (int) (2.0 * size / 3.0 + 1.0);
        }
    }

    public FormulaFrame(String formula) {
        System.out.println("Формула на вход = " + formula);
        try {
            // On failure disp is an empty display, which paints its fallback message.
            disp = new EqnDisp(fonts, formula);
        } catch (MalformedExpressionException u) {
            System.out.println("Terminally grave error.");
            // This constructor takes no formula, so the panel always has a display to add.
            disp = new EqnDisp(fonts);
        }
        // The panel starts hidden, so the caller has to make it visible.
        setVisible(false);
        this.setLayout(new BorderLayout());
        rightPanel.setBackground(Color.WHITE);
        setUpScreens();
        this.setSize(this.getPreferredSize());
    }

    public void SetText(String formula) {
        try {
            System.out.println("Формула на вход = " + formula);
            // The display panel is hidden during parsing; on failure, the recursive call with a
            // fixed word makes it visible again.
            rightPanel.setVisible(false);
            disp.tryNewString(formula);
            rightPanel.setVisible(true);
        } catch (MalformedExpressionException u) {
            System.out.println("Error:\n" + u.getMessage() + "\n");
            this.SetText("Ошибка");
        }
    }

    protected void setUpScreens() {
        rightPanel.setLayout(new BorderLayout());
        rightPanel.setBackground(Color.WHITE);
        if (disp != null) {
            rightPanel.add(disp);
        }
        JPanel empty = new JPanel();
        empty.setBackground(Color.WHITE);
        this.add(empty, BorderLayout.NORTH);
        this.add(rightPanel, BorderLayout.CENTER);
    }
}

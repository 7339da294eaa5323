package pupil.kverify.Universal;

import java.util.ArrayList;

import pupil.kverify.Pattern;

/**
 * Holds the shared parameters for a family of universal-quantifier patterns. One pattern is built
 * per entry of exmpleArray.
 */
public class universals
{
  private ArrayList exmpleArray;
  private ArrayList predicatArray;
  private ArrayList paramArraySign;

  private String formulaView;
  private String drawType;

  private String variable;
  private ArrayList vertLineParams;

  /**
   * Предоставляе доступ к набору квантор-образцов, позволяющих решить задачу с квантором общности
   *
   * @param exmpleArray массив значений параметров для разных примеров использования образцов
   * @param predicatArray массив с описанием предикатов-параметров создаваемых образцов
   * @param paramArraySign массив с описанием знаков параметров
   * @param formulaView представление формулы в текстовом виде
   * @param drawType тип рисунка
   * @param variable имя переменной (x, y, z и т.д)
   * @param vertLineParams массив с параметрами для вертикальной линии
   */
  public universals(ArrayList exmpleArray, ArrayList predicatArray, ArrayList paramArraySign,
                    String formulaView, String drawType, String variable, ArrayList vertLineParams)
  {
    // The lists are stored by reference, not copied. Later changes made by the caller show up in
    // every pattern built afterwards.
    this.exmpleArray = exmpleArray;
    this.predicatArray = predicatArray;
    this.paramArraySign = paramArraySign;

    this.formulaView = formulaView;
    this.drawType = drawType;

    this.variable = variable;
    this.vertLineParams = vertLineParams;
  }

  /**
   * Порождает набор квантор-образцов, позволяющих решить задачу с квантором общности
   *
   * @return набор квантор-образцов, позволяющих решить квантор общности
   */
  public Pattern[] exampleArray()
  {
    ArrayList objArray = new ArrayList();
    int exmpleArraySize = this.exmpleArray.size();

    // Every pattern gets the same paramArraySign, predicatArray and vertLineParams lists, and only
    // the example entry differs. An empty exmpleArray yields an empty array.
    for(int i = 0; i < exmpleArraySize; i++)
    {
      // Each example entry must be an ArrayList, or the cast throws ClassCastException. The
      // universal constructor takes paramArraySign before predicatArray, which is the reverse of
      // this class's constructor.
      objArray.add(new universal((ArrayList)exmpleArray.get(i), paramArraySign,
                                 predicatArray, formulaView, drawType,
                                 variable, vertLineParams));
    }

    return (Pattern[]) objArray.toArray(new Pattern[objArray.size()]);
  }
}

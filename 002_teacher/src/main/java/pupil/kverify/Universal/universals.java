package pupil.kverify.Universal;

import java.util.ArrayList;

import pupil.kverify.Pattern;

/**
 * Множество дополнительных условий для задания.
 * Аргументы:
 exmpleArray - array с коэффициентами
 predicatArray - array ограничений
 paramArraySign- array знаков
 formulaView - формула из файла
 drawType - тип представления
 */
public class universals {
    /**
     * Each element of exmpleArray is one list of value strings, aligned by index with
     * paramArraySign.
     */
    private ArrayList exmpleArray,predicatArray, paramArraySign; 
    private String formulaView,drawType;
    
    /** Creates a new instance of universals */
    public universals(ArrayList exmpleArray,ArrayList predicatArray, ArrayList paramArraySign, String formulaView, String drawType) {
        this.exmpleArray = exmpleArray;
        this.predicatArray= predicatArray;
        this.paramArraySign=paramArraySign;
        this.formulaView=formulaView;
        this.drawType=drawType;
}
    
/**
 * Метод, возвращающий array  значений с заданными характеристиками (предоставление и подстановка переменных)
 * @return  Pattern[]
 */
public Pattern[] exampleArray(){

    ArrayList objArray = new ArrayList();
    // All patterns share the same names, predicates, formula and draw type. Only the coefficient
    // values differ, and an empty exmpleArray gives an empty array.
    for (int i=0;i<exmpleArray.size();i++){
          objArray.add(new universal((ArrayList)exmpleArray.get(i),paramArraySign,predicatArray,formulaView,drawType));
    }
    return (Pattern[]) objArray.toArray(new Pattern[objArray.size()]);  
}


    
}

package pupil.kverify.logarifm;

import java.util.ArrayList;

import pupil.kverify.Pattern;

/**
 * Множество дополнительных условий для задания.
 * Аргументы:
 exmpleArray - array с коэффициентами
 predicatArray - array ограничений
      
 */
public class Logarifms {
    private ArrayList exmpleArray,predicatArray;
    
    /** Creates a new instance of Logarifms */
    public Logarifms(ArrayList exmpleArray,ArrayList predicatArray) {
        this.exmpleArray = exmpleArray;
        this.predicatArray= predicatArray;
}
    
/**
 * Метод, возвращающий array  значений с заданными характеристиками (предоставление и подстановка переменных)
 * @return  Pattern[]
 */
public Pattern[] exampleArray(){

    /*--- a       коэффициент a логарифмической функции--*/
    /*--- k        коэффициент k логарифмической функции--*/
    /*--- b     коэффициент b логарифмической функции --*/
    
    ArrayList objArray = new ArrayList();
    // Each element is a list of strings: index 0 is a, 1 is k, 2 is b. Text that is not a number
    // makes parseDouble throw.
    for (int i=0;i<exmpleArray.size();i++){
          double a = Double.parseDouble((String)((ArrayList)exmpleArray.get(i)).get(0));
          double k = Double.parseDouble((String)((ArrayList)exmpleArray.get(i)).get(1));
          double b = Double.parseDouble((String)((ArrayList)exmpleArray.get(i)).get(2));
          // Every pattern shares the same predicate list, and the argument order is a, k, b.
          objArray.add(new Logarifm(a,k,b,predicatArray));
    }
    return (Pattern[]) objArray.toArray(new Pattern[objArray.size()]);  
}
    
    
}

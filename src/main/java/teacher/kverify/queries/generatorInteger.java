package teacher.kverify.queries;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import teacher.kverify.Pattern;
import teacher.kverify.Universal.universals;

public class generatorInteger {

	private ArrayList variableList;
	private ArrayList intervalVarList;
	private String conditionVar;
	private Vector generatedVariable;

	public generatorInteger(String conditionVar, ArrayList variableList, ArrayList intervalVarList){
		this.variableList = variableList;//список переменных для генерирования
		this.intervalVarList = intervalVarList;
		this.conditionVar = conditionVar;
		this.generatedVariable = new Vector();
	}

	/**пошаговый генератор значений переменных*/
	public Vector generateValues(){

		// генератор всех возможных значений переменных, исходя из условий на эти переменные
		ArrayList generateAll = this.generatorAllPair();
		// парсер НУ выполнения (в функции есть еще и анализ)
		ArrayList parserCondArray = new Parser(conditionVar).parse();
		// Only the first node returned by the parser is evaluated.
		Node node = (Node)parserCondArray.get(0);
		//отмечаем те пары, которые удовлетворяют вышепарсированному НУ
		this.generatedVariable = getTruePair(node, generateAll);


		return this.generatedVariable;
	}


	/**общий генератор значений одной переменной */
	private ArrayList generatorSimple(int beginInterval, int endInterval){
		ArrayList resultArray = new ArrayList();
		// Both ends are included and the step is 1, so -2 to 2 gives 5 values. A begin above the
		// end gives none.
		for(int i=beginInterval; i<=endInterval; i++){
			resultArray.add(i);
		}
		return resultArray;
	}

	/** список списков со всеми значениями!!! переменных*/
	private ArrayList generatorAll(){
		ArrayList resultArray = new ArrayList();
		for (int i=0; i<this.variableList.size(); i++){
			// Intervals are matched to variables by index, each holding begin and end as Integer.
			// Intervals beyond the number of variables are ignored.
			int begin = (Integer)((ArrayList)this.intervalVarList.get(i)).get(0);
			int end = (Integer)((ArrayList)this.intervalVarList.get(i)).get(1);
			//создаем список значений всех ?-ых переменных
			resultArray.add(generatorSimple(begin, end));
		}
		return resultArray;
	}

	/** всевозможные перестановки значений переменных (списков) между собой */
	private ArrayList pastanovkiArray(ArrayList generatorAll){
		// This builds the Cartesian product, with the first variable changing slowest. Two ranges
		// of 5 values give 25 rows, from (-2,-2), (-2,-1) up to (2,2).
		ArrayList resultArray = new ArrayList();
		//определяем количество всех возможных перестановок с учетом размера каждой переменной
		int multiple =1;
		for(int i=0; i<generatorAll.size(); i++){
			multiple *=((ArrayList)generatorAll.get(i)).size();
		}
		//создаем такое кол-во пустых ячеек.
		for(int i=0; i<multiple; i++)
			resultArray.add(new ArrayList());

		//заполняем значения
		int div = multiple;
		for(int i = 0; i<generatorAll.size(); i++){
			ArrayList oneArrayEx = (ArrayList)generatorAll.get(i);
			// div is how many rows in a row repeat one value of variable i. For two 5-value ranges
			// it is 5 for the first variable and 1 for the second.
			div/=oneArrayEx.size();
			int j=0;
			while(j<multiple){
				for(int k=0; k<oneArrayEx.size(); k++){
					for(int m=0; m<div; m++){
						//этими двумя циклами проводим присвоение передаваемого спис.-го
						//значения для определеннyю кол-во раз в общий
						((ArrayList)resultArray.get(j)).add(i, oneArrayEx.get(k));
						j++;
					}
				}
			}
		}
		return resultArray;
	}

	/** список пар переменных (т.е. все возможные комбинации)*/
	private ArrayList generatorAllPair(){
		ArrayList resultArray = new ArrayList();
		ArrayList prom;
		ArrayList simple;
		ArrayList resultAllPairArray = generatorAll();
		// сделал через if чтобы не вставлять в if переменную перестановок
		if (resultAllPairArray.size()==1){
			prom = (ArrayList)resultAllPairArray.get(0);
			for(int i=0; i<prom.size(); i++){
				simple = new ArrayList();
				simple.add(((Integer)prom.get(i)).intValue());
				resultArray.add(simple);
			}
		}
		else resultArray = pastanovkiArray(resultAllPairArray);

		return resultArray;
	}

	/** метод, который проверяет генерированный набор пар переменных
	 * на удовл-ть заданному НУ
	 * @param node абстр-ое дерево условия
	 * @param generateAll значения пар генерированых переменных
	 * @return Vector arrayOfOnePairVar - список из полученных значений,
	 * т.е. НУ=+ */
	private Vector getTruePair(Node node, ArrayList generateAll){
		Vector arrayOfOnePairVar = new Vector();//список верных пар переменных
		// берем пару значений переменных соответствующего j-го записанного атрибута
		universals uni = new universals(generateAll, variableList, true);
		Pattern[] patterns_arr = uni.exampleArray();
		List patterns = Arrays.asList(patterns_arr);

		// Pattern i must describe row i of generateAll, and evaluate must return a non-null
		// Boolean.
		for(int i=0; i<patterns.size(); i++){
			Pattern pattern = (Pattern)patterns.get(i);
			Context context = new Context(pattern); 
			Boolean result = (Boolean)node.evaluate(context);
			if(result){
				//добавляем
				arrayOfOnePairVar.add(generateAll.get(i));
			}
		}	

		return arrayOfOnePairVar;
	}



	/**  функция проверки с консоли*/
	public static void main(String[] arg){
		String cond;
		ArrayList arr1 = new ArrayList();
		ArrayList arr2 = new ArrayList();
		ArrayList arr3 = new ArrayList();


		ArrayList allArr = new ArrayList();
		ArrayList var = new ArrayList();

		cond = "a>0|b>0";



		arr1.add(-2);
		arr1.add(2);
		arr2.add(-2);
		arr2.add(2);
		arr3.add(1);
		arr3.add(100);


		allArr.add(arr1);
		allArr.add(arr2);


		var.add("a");
		var.add("b");
	}
}

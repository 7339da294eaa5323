package teacher.kverify.queries;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import teacher.kverify.Pattern;
import teacher.kverify.Universal.universals;

public class generatorDouble {

	private ArrayList variableList;
	private ArrayList intervalVarList;
	private String conditionVar;
	private Vector generatedVariable;
	private double step;

	public generatorDouble(String conditionVar, ArrayList variableList, ArrayList intervalVarList, double step){
		this.variableList = variableList;//список переменных для генерирования
		this.intervalVarList = intervalVarList;
		this.conditionVar = conditionVar;
		this.step = step;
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
	private ArrayList generatorSimple(double beginInterval, double endInterval){
		ArrayList resultArray = new ArrayList();
		double i = beginInterval;
		// The end counts as reached within 1e-6, because the value is built by repeated addition
		// and can drift. The step must be positive, and a begin above the end gives an empty list.
		// For example, -1.0 to 1.0 with step 0.01 gives 201 values.
		while(((i-endInterval<-0.000001) || (Math.abs(i-endInterval)<0.000001))){
			resultArray.add(i);
			i = i+this.step;
		}
		return resultArray;
	}

	/** список списков со всеми значениями!!! переменных*/
	private ArrayList generatorAll(){
		ArrayList resultArray = new ArrayList();
		for (int i=0; i<this.variableList.size(); i++){
			// Intervals are matched to variables by index, each holding begin and end as Double.
			// Intervals beyond the number of variables are ignored.
			double begin = (Double)((ArrayList)this.intervalVarList.get(i)).get(0);
			double end = (Double)((ArrayList)this.intervalVarList.get(i)).get(1);
			//создаем список значений всех ?-ых переменных
			resultArray.add(generatorSimple(begin, end));
		}
		return resultArray;
	}

	/** всевозможные перестановки значений переменных (списков) между собой */
	private ArrayList pastanovkiArray(ArrayList generatorAll){
		// This builds the Cartesian product, with the first variable changing slowest. Sizes 2 and
		// 3 give 6 rows: a0b0, a0b1, a0b2, a1b0, a1b1, a1b2.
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
			// div is how many rows in a row repeat one value of variable i. In the 2 by 3 example
			// it is 3 for the first variable and 1 for the second.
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
				simple.add(((Double)prom.get(i)).doubleValue());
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
		Vector arrayOfOnePairVar = new Vector();
		// берем пару значений переменных соответствующего j-го записанного атрибута
		universals uni = new universals(generateAll, variableList, false);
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



		cond = "a>1&b>0";

		arr1.add(-1.0);
		arr1.add(1.0);
		arr2.add(-1.0);
		arr2.add(2.45);
		arr3.add(1.0);
		arr3.add(100.0);


		allArr.add(arr1);
		allArr.add(arr2);

		var.add("a");
		var.add("b");

		// With these intervals a takes 201 values and b takes 346, so 69546 combinations are
		// evaluated.
		generatorDouble gen = new generatorDouble(cond, var, allArr, 0.01);
		gen.generateValues();


	}
}

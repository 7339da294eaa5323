/*
 * Turns a topic code and a short key such as "1_3_2" into a fixed text fragment, most often a
 * label followed by the marker "<=>". The topic code is given once to the constructor and kept in
 * the only field. Each setParam call then picks one private lookup method by that code and passes
 * the key to it unchanged. Every lookup method compares the key with its own literals using exact
 * String.equals and returns the matching fragment. An unsupported topic code, an unknown key or a
 * null key each yield the empty string rather than an exception, and no call changes any state.
 */
package pupil.kverify.ui;

/**
 * Комбинирование параметров
 */

public class ParametrSet {
    

    /**
     * Topic selector read by every setParam call and never reassigned after construction. Only -1,
     * 0 through 9 and 15 have a branch in setParam. Any other value, for example 12, makes every
     * call return "" whatever key is passed.
     */
    private int class_type;
    

    /**
     * Stores the code without checking it. An unsupported value is accepted here without error and
     * only shows up later, when every lookup returns the empty string.
     */
    public ParametrSet(int type) {
        class_type = type;
    }
    

    /**
     * Dispatches on the stored topic code and returns the chosen lookup's fragment as is. The key
     * is not inspected or normalised here, so the same key gives different text per topic: with
     * code 2, "1_1_1" gives "Возрастает<=>", while with code 5 it gives
     * "Вещественная_прямая_является_областью_определения<=>". The result is "" when the topic has
     * no branch, the key is unknown or the key is null.
     */
    public String setParam(String parametr) {
        // Default result for a topic code with no case. The switch has no default branch, so codes
        // 10 to 14, anything above 15 and anything below -1 leave this empty string as the return
        // value.
        String result = "";
        // Each case ends with break, so exactly one lookup runs per call and no case falls into
        // the next. Every branch hands over the same parametr string.
        switch (class_type) {
            // The only negative code in the switch. It routes to Chemestry_text, which has the
            // smallest key table in the class.
            case -1: {
                result = Chemestry_text(parametr);
                break;
            }
            case 0: { // Старая
                result = Old_text(parametr);
                break;
            }
            case 1: { // Логарифмическая
                result = Logarifm_text(parametr);
                break;
            }
            case 2: { // Линейная
                result = Linear_text(parametr);
                break;
            }
            case 3: { // система линейных
                result = Linear_sys_text(parametr);
                break;
            }
            case 4: { // система лин пар
                result = LinParab_text(parametr);
                break;
            }
            case 5: { // Степенная
                result = Stepen_text(parametr);
                break;
            }
            case 6: { // Показательная
                result = Pokazatel_text(parametr);
                break;
            }
            case 7: { // Модульная
                // This branch calls Module, which unlike its neighbours has no _text suffix in its
                // name. It follows the same lookup pattern and returns the same shape of result.
                result = Module(parametr);
                break;
            }
            case 8: { // линейная-обратная
                result = Module_obrat_text(parametr);
                break;
            }
            case 9: { // модульная-графики
                result = Module_gr_text(parametr);
                break;
            }
            // The only code above 9 in the switch. The values 10 to 14 between the two ranges have
            // no case and so give the empty result.
            case 15: { // Двойные уравнения
                result = Biequetion_text(parametr);
                break;
            }
            

        }
        // Never null for the handled codes, because every lookup starts from "" and only ever
        // replaces it with a string literal.
        return result;
    }

    /**
     * Комбинирование параметров . Химия
     *
     */
    private String Chemestry_text(String parametr) {
        // Starts from "", so an unmatched or null key returns the empty string. The
        // do-while(false) runs its body once and serves as a block that break can leave. Each
        // match assigns the fragment and breaks out, skipping the later tests. All five keys share
        // the prefix "1_1_", and each result is a label followed by "<=>" with nothing after it.
        String param = "";
        // Catches only NullPointerException, which is what parametr.equals throws when the key is
        // null. The empty handler leaves param at "" in that case. For a non-null key nothing
        // inside this block can throw.
        try {
            do {
                // Matching is exact and case-sensitive, with no trimming. "1_1_1 " with a trailing
                // space, or "1_1_01", does not match and ends with "".
                if (parametr.equals("1_1_1")) {
                    // Both operands are string literals, so the compiler joins them into one
                    // constant at compile time. Splitting them in the source only keeps the label
                    // visibly apart from the "<=>" marker.
                    param = "Валентность_равна_1" + "<=>";
                    break;
                }
                if (parametr.equals("1_1_2")) {
                    param = "Щелочные_металлы" + "<=>";
                    break;
                }
                if (parametr.equals("1_1_3")) {
                    param = "Состав_воды" + "<=>";
                    break;
                }

                if (parametr.equals("1_1_4")) {
                    param = "Кислотные_элементы" + "<=>";
                    break;
                }

                if (parametr.equals("1_1_5")) {
                    param = "Амфотерные_элементы" + "<=>";
                    break;
                }
            } while (false);
        } catch (NullPointerException ex)
        {
        }
        // Reached after a match, after a fall-through with no match, and after the caught
        // exception. In the last two cases param is still "".
        return param;
    }

    /**
     * Комбинирование параметров . Старая
     *
     */
    private String Old_text(String parametr) {
        // Keeps the same contract as the other lookups but uses an else-if chain instead of
        // do-while(false) with break. Either way at most one branch assigns param. Keys fall into
        // groups by their first part, 1_ to 3_. Results take three shapes: a label with "<=>" and
        // nothing after it, a label with "<=>" and a condition after it, or a fragment ending in
        // "=" that has no "<=>" at all.
        String param = "";
        // As in the chemistry table, only NullPointerException is caught. A null key makes the
        // first equals call throw, skipping the whole chain and returning "".
        try {
            if (parametr.equals("1_1_1")) {
                // Builds the right side of "<=>" from two clauses joined by "&". The result is
                // "ABCD_параллелограмм<=>AB_CD_параллельны&AD_BC_параллельны". This is the only
                // key in the 1_ group whose result has text after the marker.
                param = "ABCD_параллелограмм" + "<=>"
                        + "AB_CD_параллельны"
                        + "&AD_BC_параллельны";
            } else if (parametr.equals("1_1_2")) {
                // Same label as 1_1_1 but with nothing after "<=>". The two results share their
                // leading text and differ only in the tail.
                param = "ABCD_параллелограмм" + "<=>";
            } else if (parametr.equals("1_2_1")) {
                // Here "&" joins the label to "S_ABCD=". The result ends in "=" and contains no
                // "<=>", a different shape from the 1_1 keys.
                param = "ABCD_параллелограмм" + "&S_ABCD=";
            } else if (parametr.equals("1_3_1")) {
                // Same "&S_ABCD=" tail as 1_2_1 but after a different leading label. The two
                // results differ only before the "&".
                param = "ABCD_выпуклый" + "&S_ABCD=";
            } else if (parametr.equals("1_3_2")) {
                // The bare "S_ABCD=" form, which is the shared tail of 1_2_1 and 1_3_1 without any
                // label in front.
                param = "S_ABCD=";
            } else if (parametr.equals("2_1_1")) {
                // The condition after "<=>" lists alternatives with "|". The next key, 2_1_2,
                // joins the same three equalities with "&", so the two results differ in label and
                // in that separator.
                param = "ABC_равнобедренный" + "<=>A=B|A=C|B=C";
            } else if (parametr.equals("2_1_2")) {
                param = "ABC_равносторонний" + "<=>A=B&A=C&B=C";
            } else if (parametr.equals("2_1_3")) {
                // The literal contains the Greek letters α, β and γ, and 3_2_2 uses "≥". Like the
                // Cyrillic labels, these come out intact only if javac reads the source with the
                // encoding the file was saved in.
                param = "ABC_прямоугольный" + "<=>α=90|β=90|γ=90";
            } else if (parametr.equals("2_1_4")) {
                // Returns just "R=", and 2_1_5 likewise returns just "S=". Neither carries a label
                // or the "<=>" marker.
                param = "R=";
            } else if (parametr.equals("2_1_5")) {
                param = "S=";
            } else if (parametr.equals("3_1_1")) {
                // From here on, the 3_ keys return a label followed by "<=>" with nothing after
                // it. Several of these labels are themselves expressions over x_1 and x_2, such as
                // "x_1<0&x_2>0", but they stay plain text.
                param = "Имеет_два_различных_корня" + "<=>";
            } else if (parametr.equals("3_1_2")) {
                param = "x_1<0&x_2>0" + "<=>";
            } else if (parametr.equals("3_1_3")) {
                param = "x_1=0&x_2=0" + "<=>";
            } else if (parametr.equals("3_1_4")) {
                param = "x_1<0&x_2<0&x_1=x_2" + "<=>";
            } else if (parametr.equals("3_1_5")) {
                // The "<>" and the abs(...) calls inside this literal are ordinary characters. No
                // code in this class parses or evaluates them.
                param = "x_1<>x_2&abs(x_1)=abs(x_2)" + "<=>";
            } else if (parametr.equals("3_2_1")) {
                param = "Имеет_точки_в_третьей_четверти" + "<=>";
            } else if (parametr.equals("3_2_2")) {
                param = "x_1≥1&x_2≥1" + "<=>";
            } else if (parametr.equals("3_2_3")) {
                // The leading "!" is the only difference from the 3_2_1 label, so the two results
                // differ by that single character.
                param = "!Имеет_точки_в_третьей_четверти" + "<=>";
            }
        } catch (NullPointerException ex) {
        }
        // Also reached when no branch matched, in which case the initial "" is returned.
        return param;
    }

    /**
     * Комбинирование параметров . Логарифмическая
     *
     */
    private String Logarifm_text(String parametr) {
        // Every key here returns a label, then "<=>", then a condition list on a and k that begins
        // "a>0 & a≠ 1 & k≠ 0 &". Example: "1_2_2" gives "D_больше_0<=>a>0 & a≠ 1 & k≠ 0 & ".
        // Unlike the two tables above, this one catches any Exception rather than only
        // NullPointerException, so a null key still returns "". Keys run from 1_1_1 to 1_5_2, and
        // the 1_3 and 1_4 groups reach two-digit last parts.
        String param = "";
        try {
            // There is a space after each "≠" in "a≠ 1" and "k≠ 0". Code that compares these
            // fragments as text, rather than parsing them, must reproduce that spacing.
            if (parametr.equals("1_1_1")) {
                param = "Вертикальная_асимптота_0" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_1_2")) {
                param = "Вертикальная_асимптота_1" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_1_3")) {
                param = "Вертикальная_асимптота_минус1" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_2_1")) {
                param = "D_меньше_минус1" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_2_2")) {
                param = "D_больше_0" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_2_3")) {
                param = "D_меньше_0" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_2_4")) {
                param = "D_больше_1" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_3_1")) {
                // The 1_3 keys from 1_3_3 to 1_3_10 come in pairs, a "Не_имеет" label followed by
                // an "Имеет" label for each quarter. Both members of a pair carry the same
                // condition tail, so only the label tells them apart.
                param = "График_находится_в_левой_полуплоскости" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_3_2")) {
                param = "График_находится_в_правой_полуплоскости" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_3_3")) {
                param = "Не_имеет_точек_в_первой_четверти" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_3_4")) {
                param = "Имеет_точки_в_первой_четверти" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_3_5")) {
                param = "Не_имеет_точек_во_второй_четверти" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_3_6")) {
                param = "Имеет_точки_вo_второй_четверти" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_3_7")) {
                param = "Не_имеет_точек_в_третьей_четверти" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_3_8")) {
                param = "Имеет_точки_в_третьей_четверти" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_3_9")) {
                param = "Не_имеет_точек_в_четвертой_четверти" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_3_10")) {
                param = "Имеет_точки_в_четвертой_четверти" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_3_11")) {
                param = "График_лежит_в_двух_четвертях" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_3_12")) {
                param = "График_лежит_в_трех_четвертях" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_4_1")) {
                // The 1_4 keys cover the sign of the function for x>0, x<0, x>1 and x<1 in three
                // runs of eight. 1_4_1 to 1_4_8 are the plain labels, 1_4_9 to 1_4_16 add
                // "_только_", and 1_4_17 to 1_4_24 end with "_опр". Each run follows the same
                // order of sign and range.
                param = "Функция_отрицательна_при_х_больше_0" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_4_2")) {
                param = "Функция_отрицательна_при_х_меньше_0" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_4_3")) {
                param = "Функция_положительна_при_х_больше_0" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_4_4")) {
                param = "Функция_положительна_при_х_меньше_0" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_4_5")) {
                param = "Функция_отрицательна_при_х_больше_1" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_4_6")) {
                param = "Функция_отрицательна_при_х_меньше_1" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_4_7")) {
                param = "Функция_положительна_при_х_больше_1" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_4_8")) {
                param = "Функция_положительна_при_х_меньше_1" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_4_9")) {
                param = "Функция_отрицательна_только_при_х_больше_0" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_4_10")) {
                param = "Функция_отрицательна_только_при_х_меньше_0" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_4_11")) {
                param = "Функция_положительна_только_при_х_больше_0" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_4_12")) {
                param = "Функция_положительна_только_при_х_меньше_0" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_4_13")) {
                param = "Функция_отрицательна_только_при_х_больше_1" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_4_14")) {
                param = "Функция_отрицательна_только_при_х_меньше_1" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_4_15")) {
                param = "Функция_положительна_только_при_х_больше_1" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_4_16")) {
                param = "Функция_положительна_только_при_х_меньше_1" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_4_17")) {
                param = "Функция_отрицательна_при_х_больше_0_опр" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_4_18")) {
                param = "Функция_отрицательна_при_х_меньше_0_опр" + "<=>" + "a>0 & a≠ 1 & k≠ 0 &";
            } else if (parametr.equals("1_4_19")) {
                param = "Функция_положительна_при_х_больше_0_опр" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_4_20")) {
                param = "Функция_положительна_при_х_меньше_0_опр" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_4_21")) {
                param = "Функция_отрицательна_при_х_больше_1_опр" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_4_22")) {
                param = "Функция_отрицательна_при_х_меньше_1_опр" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_4_23")) {
                param = "Функция_положительна_при_х_больше_1_опр" + "<=>" + "a>0 & a≠ 1 & k≠ 0 &  ";
            } else if (parametr.equals("1_4_24")) {
                param = "Функция_положительна_при_х_меньше_1_опр" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_5_1")) {
                // The two 1_5 keys close the chain. Any key past 1_5_2, or with a first part other
                // than 1, fails every test and returns "".
                param = "Функция_убывает" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            } else if (parametr.equals("1_5_2")) {
                param = "Функция_возрастает" + "<=>" + "a>0 & a≠ 1 & k≠ 0 & ";
            }
        } catch (Exception ex) {
        }
        return param;
    }

    /**
     * Комбинирование параметров . Линейная
     *
     */
    private String Linear_text(String parametr) {
        // Follows the same do-while(false) lookup. Every label is followed directly by "<=>" with
        // no trailing space, unlike the tables from Pokazatel_text onward, which end in "<=> ".
        // Keys 1_ to 3_ and 4_1_1 to 4_1_9 return bare labels. 4_1_10 to 4_1_13 also append a
        // numeric bound on an expression in b and k.
        String param = "";
        try {
            do {
                if (parametr.equals("1_1_1")) {
                    // The "<=>" marker is written inside the same literal here, rather than
                    // concatenated as in the tables above. The resulting text has the same shape.
                    param = "Возрастает<=>";
                    break;
                }
                if (parametr.equals("1_1_2")) {
                    param = "Убывает<=>";
                    break;
                }
                if (parametr.equals("2_1_1")) {
                    // The 2_1 group holds five x_ labels in 2_1_1 to 2_1_5, five y_ labels in
                    // 2_1_7 to 2_1_11, and 2_1_6 between them. The numbering has no gaps.
                    param = "x_больше_1<=>";
                    break;
                }
                if (parametr.equals("2_1_2")) {
                    param = "x_меньше_minus1<=>";
                    break;
                }
                if (parametr.equals("2_1_3")) {
                    param = "x_меньше_0<=>";
                    break;
                }
                if (parametr.equals("2_1_4")) {
                    param = "x_больше_0<=>";
                    break;
                }
                if (parametr.equals("2_1_5")) {
                    param = "абсолют_x_меньше_1<=>";
                    break;
                }
                if (parametr.equals("2_1_6")) {
                    param = "Много_корней<=>";
                    break;
                }
                if (parametr.equals("2_1_7")) {
                    param = "y_больше_1<=>";
                    break;
                }
                if (parametr.equals("2_1_8")) {
                    param = "y_меньше_1<=>";
                    break;
                }
                if (parametr.equals("2_1_9")) {
                    param = "y_меньше_0<=>";
                    break;
                }
                if (parametr.equals("2_1_10")) {
                    param = "y_больше_0<=>";
                    break;
                }
                if (parametr.equals("2_1_11")) {
                    param = "абсолют_y_меньше_1<=>";
                    break;
                }
                if (parametr.equals("3_1_1")) {
                    // The two 3_1 keys both compare a function with its inverse. Like the rest of
                    // this group they return only the label and "<=>".
                    param = "Прямая_и_обратная_совпадают<=>";
                    break;
                }
                if (parametr.equals("3_1_2")) {
                    param = "Корни_прямой_и_обратной_совпадают<=>";
                    break;
                }
                if (parametr.equals("4_1_1")) {
                    // 4_1_1 to 4_1_9 return bare labels. Only from 4_1_10 on does a condition
                    // follow the marker.
                    param = "Параллелен_бисек_1_3<=>";
                    break;
                }
                if (parametr.equals("4_1_2")) {
                    param = "Параллелен_бисек_2_4<=>";
                    break;
                }
                if (parametr.equals("4_1_3")) {
                    param = "Пересечение_с_бисек_1_3_в_1_1<=>";
                    break;
                }
                if (parametr.equals("4_1_4")) {
                    param = "Пересечение_с_бисек_1_3_в_m1_m1<=>";
                    break;
                }
                if (parametr.equals("4_1_5")) {
                    param = "Пересечение_с_бисек_2_4_в_m1_1<=>";
                    break;
                }
                if (parametr.equals("4_1_6")) {
                    param = "Пересечение_с_бисек_2_4_в_1_m1<=>";
                    break;
                }
                if (parametr.equals("4_1_7")) {
                    param = "Прямая_образует_с_Ox_острый_угол<=>";
                    break;
                }
                if (parametr.equals("4_1_8")) {
                    param = "Прямая_образует_с_Ox_тупой_угол<=>";
                    break;
                }
                if (parametr.equals("4_1_9")) {
                    param = "Прямая_параллельна_Ox<=>";
                    break;
                }
                if (parametr.equals("4_1_10")) {
                    // After "<=>" comes a literal bound on b÷(1-k), written with the "÷" character
                    // rather than "/". It ends in " & " like the logarithm tails. So "4_1_10"
                    // returns "Пересечение_с_бисек_1_3_в_1_четв<=>b÷(1-k)<1000000 & ".
                    param = "Пересечение_с_бисек_1_3_в_1_четв<=>" + "b÷(1-k)<1000000 & ";
                    break;
                }
                if (parametr.equals("4_1_11")) {
                    // Same expression as 4_1_10, but bounded from below by -1000000 instead of
                    // from above by 1000000.
                    param = "Пересечение_с_бисек_1_3_в_3_четв<=>" + "b÷(1-k)>-1000000 & ";
                    break;
                }
                if (parametr.equals("4_1_12")) {
                    // 4_1_12 and 4_1_13 bound -b÷(1+k) instead. 4_1_12 uses a lower bound of
                    // -1000000 and 4_1_13 an upper bound of 1000000, mirroring the 4_1_10 and
                    // 4_1_11 pair.
                    param = "Пересечение_с_бисек_2_4_в_2_четв<=>" + "-b÷(1+k)>-1000000 & ";
                    break;
                }
                if (parametr.equals("4_1_13")) {
                    param = "Пересечение_с_бисек_2_4_в_4_четв<=>" + "-b÷(1+k)<1000000 & ";
                    break;
                }
            } while (false);
        } catch (Exception ex) {
        };
        // Returns "" for the null key, whose exception the catch above swallows, and for any key
        // not in the list.
        return param;
    }

    /**
     * Комбинирование параметров . Система линейных функций
     *
     */
    private String Linear_sys_text(String parametr) {
        // Same lookup shape for topic code 3. All 18 keys return a bare label followed by "<=>"
        // with no condition after it. They fall into three groups: nine 1_1 keys, four 2_1 keys
        // and five 3_1 keys.
        String param = "";
        try {
            do {
                if (parametr.equals("1_1_1")) {
                    // The nine 1_1 keys place the intersection point in each of the four quarters
                    // (1_1_1 to 1_1_4), at the origin (1_1_5), and on the positive and negative
                    // halves of each axis (1_1_6 to 1_1_9).
                    param = "Точка_пересечения_лежит_в_первой_четверти<=>";
                    break;
                }
                if (parametr.equals("1_1_2")) {
                    param = "Точка_пересечения_лежит_во_второй_четверти<=>";
                    break;
                }
                if (parametr.equals("1_1_3")) {
                    param = "Точка_пересечения_лежит_в_третьей_четверти<=>";
                    break;
                }
                if (parametr.equals("1_1_4")) {
                    // This label spells "четвёртой" with "ё", as LinParab_text does. Other tables,
                    // such as Logarifm_text, write "четвертой". Code that compares these strings
                    // must keep each letter as written.
                    param = "Точка_пересечения_лежит_в_четвёртой_четверти<=>";
                    break;
                }
                if (parametr.equals("1_1_5")) {
                    param = "Точка_пересечения_в_начале_координат<=>";
                    break;
                }
                if (parametr.equals("1_1_6")) {
                    param = "Точка_пересечения_лежит_на_положительной_части_Oy<=>";
                    break;
                }
                if (parametr.equals("1_1_7")) {
                    param = "Точка_пересечения_лежит_на_отрицательной_части_Oy<=>";
                    break;
                }
                if (parametr.equals("1_1_8")) {
                    param = "Точка_пересечения_лежит_на_положительной_части_Ox<=>";
                    break;
                }
                if (parametr.equals("1_1_9")) {
                    param = "Точка_пересечения_лежит_на_отрицательной_части_Ox<=>";
                    break;
                }
                // The 2_1 keys describe how the two lines lie relative to each other and to the
                // quarters. 2_1_3 and 2_1_4 differ from 3_1_1 and 3_1_2 only in wording.
                if (parametr.equals("2_1_1")) {
                    param = "Угол_между_прямыми_прямой<=>";
                    break;
                }
                if (parametr.equals("2_1_2")) {
                    param = "Прямые_лежат_только_в_трех_четвертях<=>";
                    break;
                }
                if (parametr.equals("2_1_3")) {
                    param = "Прямые_параллельны<=>";
                    break;
                }
                if (parametr.equals("2_1_4")) {
                    param = "Прямые_совпадают<=>";
                    break;
                }
                // The 3_1 keys describe the solution set of the system and the signs of x and y.
                // The group ends at 3_1_5, and anything further returns "".
                if (parametr.equals("3_1_1")) {
                    param = "Система_не_имеет_решения<=>";
                    break;
                }
                if (parametr.equals("3_1_2")) {
                    param = "Система_имеет_бесконечное_множество_решений<=>";
                    break;
                }
                if (parametr.equals("3_1_3")) {
                    param = "Система_имеет_решение_где_x_равно_y<=>";
                    break;
                }
                if (parametr.equals("3_1_4")) {
                    param = "x_и_y_имеют_одинаковые_знаки<=>";
                    break;
                }
                if (parametr.equals("3_1_5")) {
                    param = "x_и_y_имеют_разные_знаки<=>";
                    break;
                }
            } while (false);
        } catch (Exception ex) {
        };
        // Returns the matched label or, for a null or unknown key, the initial "".
        return param;
    }

    /**
     * Комбинирование параметров . Система линейной функции и параболы
     *
     */
    private String LinParab_text(String parametr) {
        // Lookup for topic code 4, with 24 keys in three groups: eleven 1_1, four 2_1 and nine
        // 3_1. Every result is a label followed by "<=>" with no space and no condition after it.
        // Lookup order, exception handling and the empty result work exactly as in
        // Linear_sys_text.
        String param = "";
        try {
            do {
                if (parametr.equals("1_1_1")) {
                    // 1_1_1 to 1_1_3 count common points (one, none, two). The remaining 1_1 keys
                    // say where those points lie.
                    param = "Одна_общая_точка<=>";
                    break;
                }
                if (parametr.equals("1_1_2")) {
                    param = "Нет_общих_точек<=>";
                    break;
                }
                if (parametr.equals("1_1_3")) {
                    param = "Две_общие_точки<=>";
                    break;
                }
                if (parametr.equals("1_1_4")) {
                    // 1_1_4 to 1_1_7 name a single quarter each, in the order one to four.
                    param = "Точки_пересечения_лежат_в_первой_четверти<=>";
                    break;
                }
                if (parametr.equals("1_1_5")) {
                    param = "Точки_пересечения_лежат_во_второй_четверти<=>";
                    break;
                }
                if (parametr.equals("1_1_6")) {
                    param = "Точки_пересечения_лежат_в_третьей_четверти<=>";
                    break;
                }
                if (parametr.equals("1_1_7")) {
                    param = "Точки_пересечения_лежат_в_четвёртой_четверти<=>";
                    break;
                }

                if (parametr.equals("1_1_8")) {
                    // 1_1_8 to 1_1_11 name pairs of quarters, complementing the single-quarter
                    // keys 1_1_4 to 1_1_7.
                    param = "Точки_пересечения_в_1_и_2_четвертях<=>";
                    break;
                }

                if (parametr.equals("1_1_9")) {
                    param = "Точки_пересечения_в_1_и_3_четвертях<=>";
                    break;
                }

                if (parametr.equals("1_1_10")) {
                    param = "Точки_пересечения_во_2_и_4_четвертях<=>";
                    break;
                }

                if (parametr.equals("1_1_11")) {
                    param = "Точки_пересечения_в_3_и_4_четвертях<=>";
                    break;
                }
                if (parametr.equals("2_1_1")) {
                    // 2_1_2 and 2_1_3 are separate labels, so a caller asking for "has a solution"
                    // and one asking for "has exactly one" get different strings.
                    param = "Система_не_имеет_решений<=>";
                    break;
                }
                if (parametr.equals("2_1_2")) {
                    param = "Система_имеет_решение<=>";
                    break;
                }
                if (parametr.equals("2_1_3")) {
                    param = "Система_имеет_единственное_решение<=>";
                    break;
                }
                if (parametr.equals("2_1_4")) {
                    param = "Система_имеет_два_решения<=>";
                    break;
                }
                if (parametr.equals("3_1_1")) {
                    // 3_1_1 stands apart. 3_1_2 to 3_1_9 form a grid of four point labels, 1_1,
                    // m1_1, 1_m1 and m1_m1, first with "острый" (3_1_2 to 3_1_5) and then with
                    // "тупой" (3_1_6 to 3_1_9), in the same point order.
                    param = "Прямая_касается_параболы_в_ее_вершине<=>";
                    break;
                }
                if (parametr.equals("3_1_2")) {
                    param = "Имеет_одно_решение_1_1_и_прямая_образует_острый_угол<=>";
                    break;
                }
                if (parametr.equals("3_1_3")) {
                    param = "Имеет_одно_решение_m1_1_и_прямая_образует_острый_угол<=>";
                    break;
                }
                if (parametr.equals("3_1_4")) {
                    param = "Имеет_одно_решение_1_m1_и_прямая_образует_острый_угол<=>";
                    break;
                }
                if (parametr.equals("3_1_5")) {
                    param = "Имеет_одно_решение_m1_m1_и_прямая_образует_острый_угол<=>";
                    break;
                }
                if (parametr.equals("3_1_6")) {
                    param = "Имеет_одно_решение_1_1_и_прямая_образует_тупой_угол<=>";
                    break;
                }
                if (parametr.equals("3_1_7")) {
                    param = "Имеет_одно_решение_m1_1_и_прямая_образует_тупой_угол<=>";
                    break;
                }
                if (parametr.equals("3_1_8")) {
                    param = "Имеет_одно_решение_1_m1_и_прямая_образует_тупой_угол<=>";
                    break;
                }
                if (parametr.equals("3_1_9")) {
                    param = "Имеет_одно_решение_m1_m1_и_прямая_образует_тупой_угол<=>";
                    break;
                }
            } while (false);
        } catch (Exception ex) {
        };
        // Returns "" for a null key, whose NullPointerException is caught, and for keys outside
        // the three groups.
        return param;
    }

    /*
     * Степенная функция
     */
    private String Stepen_text(String parametr) {
        // Lookup for topic code 5 and one of the largest tables, with 41 keys in seven groups 1_1
        // to 7_1. Every result is a bare label followed by "<=>" with no space. Group sizes vary:
        // 3_1 runs to 9 keys while 5_1 has only 2. Blank lines between some branches have no
        // effect on the lookup.
        String param = "";
        try {
            do {

                if (parametr.equals("1_1_1")) {
                    // The 1_1 keys, 1_1_1 to 1_1_6, describe the domain in six wordings.
                    param = "Вещественная_прямая_является_областью_определения<=>";
                    break;
                }
                if (parametr.equals("1_1_2")) {
                    param = "Положительная_полуось_является_областью_определения<=>";
                    break;
                }
                if (parametr.equals("1_1_3")) {
                    param = "Функция_определена_везде_кроме_нуля<=>";
                    break;
                }
                if (parametr.equals("1_1_4")) {
                    param = "Функция_неопределена_на_отрицательной_полуоси<=>";
                    break;
                }
                if (parametr.equals("1_1_5")) {
                    param = "Область_определения_включает_отриц_числа<=>";
                    break;
                }
                if (parametr.equals("1_1_6")) {
                    param = "Область_определения_состоит_из_всех_неотриц_числа<=>";
                    break;
                }
                if (parametr.equals("2_1_1")) {
                    // The 2_1 keys, 2_1_1 to 2_1_7, describe the range. Some pairs, such as 2_1_1
                    // and 2_1_4, differ only in "промежуток" versus "интервал" in the label.
                    param = "Область_значения_промежуток_0_inf<=>";
                    break;
                }
                if (parametr.equals("2_1_2")) {
                    param = "Область_значения_промежуток_inf_0<=>";
                    break;
                }

                if (parametr.equals("2_1_3")) {
                    param = "Область_значения_прямая_без_0<=>";
                    break;
                }

                if (parametr.equals("2_1_4")) {
                    param = "Область_значения_интервал_0_inf<=>";
                    break;
                }

                if (parametr.equals("2_1_5")) {
                    param = "Область_значения_интервал_inf_0<=>";
                    break;
                }

                if (parametr.equals("2_1_6")) {
                    param = "y_больше_равно_0_при_x_больше_равно_0<=>";
                    break;
                }

                if (parametr.equals("2_1_7")) {
                    param = "y_меньше_равно_0_при_x_больше_равно_0<=>";
                    break;
                }

                if (parametr.equals("3_1_1")) {
                    // The 3_1 group, 3_1_1 to 3_1_9, covers tangency and slope. It is the largest
                    // group in this table.
                    param = "Касается_Ох<=>";
                    break;
                }
                if (parametr.equals("3_1_2")) {
                    param = "Касается_Оy<=>";
                    break;
                }

                if (parametr.equals("3_1_3")) {
                    param = "Касательная_к_функции_образует_45_с_Ox<=>";
                    break;
                }
                if (parametr.equals("3_1_4")) {
                    param = "Касательная_к_функции_образует_135_с_Ox<=>";
                    break;
                }

                if (parametr.equals("3_1_5")) {
                    param = "График_имеет_точки_по_разные_сторону_касательной_из_0<=>";
                    break;
                }

                if (parametr.equals("3_1_6")) {
                    param = "График_имеет_точки_по_одну_сторону_касательной_из_0<=>";
                    break;
                }

                if (parametr.equals("3_1_7")) {
                    param = "Коэф_наклона_положит_уменш<=>";
                    break;
                }

                if (parametr.equals("3_1_8")) {
                    param = "Абс_коэф_наклона_увелич<=>";
                    break;
                }

                if (parametr.equals("3_1_9")) {
                    param = "Коэф_наклона_увелич<=>";
                    break;
                }

                if (parametr.equals("4_1_1")) {
                    // 4_1_3 to 4_1_5 are the negated and combined forms of 4_1_1 and 4_1_2. Each
                    // is its own literal, and nothing here derives one label from another.
                    param = "Функция_четна<=>";
                    break;
                }
                if (parametr.equals("4_1_2")) {
                    param = "Функция_нечетна<=>";
                    break;
                }
                if (parametr.equals("4_1_3")) {
                    param = "Функция_не_является_четной<=>";
                    break;
                }
                if (parametr.equals("4_1_4")) {
                    param = "Функция_не_является_нечетной<=>";
                    break;
                }
                if (parametr.equals("4_1_5")) {
                    param = "Функция_не_является_ни_четной_ни_нечетной<=>";
                    break;
                }
                if (parametr.equals("5_1_1")) {
                    param = "График_имеет_горизонтальную_асимптоту<=>";
                    break;
                }
                if (parametr.equals("5_1_2")) {
                    param = "График_имеет_вертикальную_асимптоту<=>";
                    break;
                }
                if (parametr.equals("6_1_1")) {
                    // The 6_1 keys, 6_1_1 to 6_1_5, describe where the graph lies and whether it
                    // is continuous.
                    param = "График_целиком_лежит_в_первой_четверти<=>";
                    break;
                }
                if (parametr.equals("6_1_2")) {
                    param = "График_проходит_через_точку_1_1<=>";
                    break;
                }
                if (parametr.equals("6_1_3")) {
                    param = "График_не_имеет_точек_в_первой_четверти<=>";
                    break;
                }
                if (parametr.equals("6_1_4")) {
                    param = "График_не_пересекает_график_y_равно_x<=>";
                    break;
                }
                if (parametr.equals("6_1_5")) {
                    param = "График_не_имеет_разрывов<=>";
                    break;
                }

                if (parametr.equals("7_1_1")) {
                    // The 7_1 keys, 7_1_1 to 7_1_7, close the table. A key such as "8_1_1" fails
                    // every test and gives "".
                    param = "Функция_возрастает_на_каждом_отрезке_из_D<=>";
                    break;
                }

                if (parametr.equals("7_1_2")) {
                    param = "Функция_убывает_на_каждом_отрезке_из_D<=>";
                    break;
                }
                if (parametr.equals("7_1_3")) {
                    param = "Функция_имеет_участки_убывания_и_возрастания<=>";
                    break;
                }
                if (parametr.equals("7_1_4")) {
                    param = "Скорость_роста_больше_y_равно_x<=>";
                    break;
                }
                if (parametr.equals("7_1_5")) {
                    param = "График_ограничен_гиперболой_и_Ox<=>";
                    break;
                }
                if (parametr.equals("7_1_6")) {
                    param = "Есть_минимум<=>";
                    break;
                }
                if (parametr.equals("7_1_7")) {
                    param = "Есть_максимум<=>";
                    break;
                }

            } while (false);
        } catch (Exception ex) {
        };
        // Returns the matched label, or "" for an unknown or null key.
        return param;
    }

    /*
     * Показательная функция
     */
    private String Pokazatel_text(String parametr) {
        // Lookup for topic code 6 with 41 keys: twelve 1_1, seven 2_1, seven 3_1, ten 4_1 and five
        // 5_1. Every result here ends in "<=> ", with one space after the marker. Text joined
        // after these fragments is therefore separated by that space, unlike the fragments from
        // the earlier tables.
        String param = "";
        try {
            do {

                if (parametr.equals("1_1_1")) {
                    // The 1_1 keys describe limits and asymptotic behaviour. 1_1_7 to 1_1_10 each
                    // join two limit statements with "_и_" inside one label, which stays a single
                    // opaque string.
                    param = "Нет_гориз_асимптот<=> ";
                    break;
                }

                if (parametr.equals("1_1_2")) {
                    param = "Функция_стремится_к_0_при_x_к_inf<=> ";
                    break;
                }

                if (parametr.equals("1_1_3")) {
                    param = "Функция_стремится_к_0_и_отр_при_x_к_inf<=> ";
                    break;
                }

                if (parametr.equals("1_1_4")) {
                    param = "Функция_стремится_к_0_и_положит_при_x_к_inf<=> ";
                    break;
                }

                if (parametr.equals("1_1_5")) {
                    param = "Функция_стремится_к_inf_при_x_к_inf<=> ";
                    break;
                }

                if (parametr.equals("1_1_6")) {
                    param = "Функция_стремится_к_inf_при_x_к_inf_прям_пропорц<=> ";
                    break;
                }

                if (parametr.equals("1_1_7")) {
                    param = "Функция_стремится_к_inf_при_x_к_inf_и_стремтся_к_0_при_x_к_minf<=> ";
                    break;
                }

                if (parametr.equals("1_1_8")) {
                    param = "Функция_стремится_к_minf_при_x_к_inf_и_стремтся_к_0_при_x_к_minf<=> ";
                    break;
                }

                if (parametr.equals("1_1_9")) {
                    param = "Функция_стремится_к_inf_при_x_к_minf_и_стремтся_к_0_при_x_к_inf<=> ";
                    break;
                }

                if (parametr.equals("1_1_10")) {
                    param = "Функция_стремится_к_minf_при_x_к_minf_и_стремтся_к_0_при_x_к_inf<=> ";
                    break;
                }

                if (parametr.equals("1_1_11")) {
                    param = "Расстояние_до_ax_стремится_к_0<=> ";
                    break;
                }

                if (parametr.equals("1_1_12")) {
                    param = "Расстояние_до_bx_стремится_к_0<=> ";
                    break;
                }

                if (parametr.equals("2_1_1")) {
                    // The 2_1 keys describe monotonicity and extrema. Several labels here also
                    // appear word for word in other tables, so the text alone does not identify
                    // the topic.
                    param = "Функция_убывает<=> ";
                    break;
                }
                if (parametr.equals("2_1_2")) {
                    param = "Функция_возрастает<=> ";
                    break;
                }
                if (parametr.equals("2_1_3")) {
                    param = "Функция_возрастает_с_некоторого_x<=> ";
                    break;
                }
                if (parametr.equals("2_1_4")) {
                    param = "Функция_убывает_с_некоторого_x<=> ";
                    break;
                }
                if (parametr.equals("2_1_5")) {
                    param = "Функция_имеет_минимум<=> ";
                    break;
                }

                if (parametr.equals("2_1_6")) {
                    param = "Функция_имеет_максимум<=> ";
                    break;
                }

                if (parametr.equals("2_1_7")) {
                    param = "Функция_имеет_экстремум<=> ";
                    break;
                }

                if (parametr.equals("3_1_1")) {
                    // The 3_1 keys describe symmetry. 3_1_1 returns "Функция_четная<=> ", the same
                    // string as Module 5_1_1 and Biequetion_text 1_1_1.
                    param = "Функция_четная<=> ";
                    break;
                }

                if (parametr.equals("3_1_2")) {
                    param = "Функция_нечетная<=> ";
                    break;
                }

                if (parametr.equals("3_1_3")) {
                    param = "x_1_ось_симметрии<=> ";
                    break;
                }

                if (parametr.equals("3_1_4")) {
                    param = "x_m1_ось_симметрии<=> ";
                    break;
                }

                if (parametr.equals("3_1_5")) {
                    param = "Центр_симметрии_1_0<=> ";
                    break;
                }

                if (parametr.equals("3_1_6")) {
                    param = "Центр_симметрии_m1_0<=> ";
                    break;
                }

                if (parametr.equals("3_1_7")) {
                    param = "Симметрии_отн_Ox_и_отн_Oy_один_результат<=> ";
                    break;
                }

                if (parametr.equals("4_1_1")) {
                    // The 4_1 keys, 4_1_1 to 4_1_10, describe points on the graph and shifts,
                    // stretches and reflections. It is the second largest group here.
                    param = "График_проходит_через_начало_координат<=> ";
                    break;
                }

                if (parametr.equals("4_1_2")) {
                    param = "График_проходит_через_0_1<=> ";
                    break;
                }

                if (parametr.equals("4_1_3")) {
                    param = "График_получается_растяжением_показательной_функции_вдоль_Oy<=> ";
                    break;
                }

                if (parametr.equals("4_1_4")) {
                    param = "График_лежит_выше_графика_ax<=> ";
                    break;
                }

                if (parametr.equals("4_1_5")) {
                    param = "График_пересекает_bx_и_не_совпадает_с_ним<=> ";
                    break;
                }

                if (parametr.equals("4_1_6")) {
                    param = "График_получается_отражением_ax_от_Ox<=> ";
                    break;
                }

                if (parametr.equals("4_1_7")) {
                    param = "График_получается_сдвигом_вдоль_Ox_на_1_влево<=> ";
                    break;
                }

                if (parametr.equals("4_1_8")) {
                    param = "График_получается_сдвигом_вдоль_Ox_на_1_вправо<=> ";
                    break;
                }

                if (parametr.equals("4_1_9")) {
                    param = "График_получается_сдвигом_вдоль_Ox_на_некоторое_вещ_число<=> ";
                    break;
                }

                if (parametr.equals("4_1_10")) {
                    param = "Коэф_наклона_касат_растет_с_некоторого_x<=> ";
                    break;
                }

                if (parametr.equals("5_1_1")) {
                    // The 5_1 keys, 5_1_1 to 5_1_5, describe the set of values and end the table.
                    param = "Функция_является_константой<=> ";
                    break;
                }

                if (parametr.equals("5_1_2")) {
                    param = "Функция_имеет_точки_в_I_четверти<=> ";
                    break;
                }

                if (parametr.equals("5_1_3")) {
                    param = "Функция_не_принимает_отр_значений<=> ";
                    break;
                }

                if (parametr.equals("5_1_4")) {
                    param = "Функция_принимает_отр_значений_с_некоторого_x<=> ";
                    break;
                }

                if (parametr.equals("5_1_5")) {
                    param = "Функция_принимает_вещ_значения<=> ";
                    break;
                }

            } while (false);
        } catch (Exception ex) {
        };
        // Returns the matched label, or "" for an unknown or null key.
        return param;
    }

    /**
     * Lookup for topic code 7, built the same way as the other do-while(false) tables, with every
     * result ending in "<=> ". It has 41 keys in six groups, 1_1 to 6_1, with 5, 9, 11, 3, 9 and 4
     * entries. A null key raises NullPointerException, which the catch swallows, and the method
     * returns "".
     */
    private String Module(String parametr) {
        String param = "";
        try {
            do {
                if (parametr.equals("1_1_1")) {
                    // The 1_1 keys describe monotonicity and constancy. 1_1_3 is a separate label,
                    // not built from 1_1_1 and 1_1_2.
                    param = "Нестрого_возрастает<=> ";
                    break;
                }
                if (parametr.equals("1_1_2")) {
                    param = "Нестрого_убывает<=> ";
                    break;
                }
                if (parametr.equals("1_1_3")) {
                    param = "Нестрого_монотонная<=> ";
                    break;
                }
                if (parametr.equals("1_1_4")) {
                    param = "Функция_есть_константа<=> ";
                    break;
                }
                if (parametr.equals("1_1_5")) {
                    param = "Функция_имеет_участки_постоянства<=> ";
                    break;
                }
                if (parametr.equals("2_1_1")) {
                    // The 2_1 keys, 2_1_1 to 2_1_9, cover single extrema and extreme values at
                    // named points.
                    param = "Единственный_максимум<=> ";
                    break;
                }
                if (parametr.equals("2_1_2")) {
                    param = "Единственный_минимум<=> ";
                    break;
                }
                if (parametr.equals("2_1_3")) {
                    param = "Функция_имеет_единственный_минимум_при_x0<=> ";
                    break;
                }
                if (parametr.equals("2_1_4")) {
                    param = "Функция_имеет_единственный_минимум_при_x1<=> ";
                    break;
                }
                if (parametr.equals("2_1_5")) {
                    param = "Функция_имеет_единственный_максимум_при_x1<=> ";
                    break;
                }
                if (parametr.equals("2_1_6")) {
                    param = "Функция_имеет_наибольшее_значение_0<=> ";
                    break;
                }
                if (parametr.equals("2_1_7")) {
                    param = "Функция_имеет_наименьшее_значение_0<=> ";
                    break;
                }
                if (parametr.equals("2_1_8")) {
                    param = "Функция_имеет_наибольшее_значение_1<=> ";
                    break;
                }
                if (parametr.equals("2_1_9")) {
                    param = "Функция_имеет_наименьшее_значение_1<=> ";
                    break;
                }
                if (parametr.equals("3_1_1")) {
                    // The 3_1 group is the largest here, 3_1_1 to 3_1_11, and describes the
                    // graph's shape and where it lies.
                    param = "График_является_прямой<=> ";
                    break;
                }
                if (parametr.equals("3_1_2")) {
                    param = "График_имеет_два_луча<=> ";
                    break;
                }
                if (parametr.equals("3_1_3")) {
                    param = "График_имеет_два_перпендикулярных_луч<=> ";
                    break;
                }
                if (parametr.equals("3_1_4")) {
                    param = "График_имеет_участки_параллельные_Ox<=> ";
                    break;
                }
                if (parametr.equals("3_1_5")) {
                    param = "График_имеет_два_участка_параллельные_Ox<=> ";
                    break;
                }
                if (parametr.equals("3_1_6")) {
                    param = "График_имеет_один_участок_параллельный_Ox<=> ";
                    break;
                }
                if (parametr.equals("3_1_7")) {
                    param = "График_имеет_два_луча_с_углами_45_135_Ox<=> ";
                    break;
                }
                if (parametr.equals("3_1_8")) {
                    param = "График_имеет_два_луча_и_отрезок<=> ";
                    break;
                }
                if (parametr.equals("3_1_9")) {
                    param = "График_лежит_в_верхней_полуплоскости<=> ";
                    break;
                }
                if (parametr.equals("3_1_10")) {
                    param = "График_лежит_в_нижней_полуплоскости<=> ";
                    break;
                }
                if (parametr.equals("3_1_11")) {
                    param = "Функция_имеет_одну_общую_точку_с_осью_Ox<=> ";
                    break;
                }
                if (parametr.equals("4_1_1")) {
                    // The three 4_1 keys count roots: none, two and one.
                    param = "Функция_не_имеет_корней<=> ";
                    break;
                }
                if (parametr.equals("4_1_2")) {
                    param = "Функция_имеет_два_корня<=> ";
                    break;
                }
                if (parametr.equals("4_1_3")) {
                    param = "Функция_имеет_один_корня<=> ";
                    break;
                }
                if (parametr.equals("5_1_1")) {
                    // The 5_1 keys describe symmetry. 5_1_1 returns exactly "Функция_четная<=> ",
                    // the same string that Pokazatel_text and Biequetion_text return for their own
                    // keys.
                    param = "Функция_четная<=> ";
                    break;
                }
                if (parametr.equals("5_1_2")) {
                    param = "Функция_нечетная<=> ";
                    break;
                }
                if (parametr.equals("5_1_3")) {
                    param = "График_имеет_верт_ось_симметрии<=> ";
                    break;
                }
                if (parametr.equals("5_1_4")) {
                    param = "График_имеет_ось_симметрии_1<=> ";
                    break;
                }
                if (parametr.equals("5_1_5")) {
                    param = "График_имеет_ось_симметрии_m1<=> ";
                    break;
                }
                if (parametr.equals("5_1_6")) {
                    param = "График_имеет_центр_симметрии<=> ";
                    break;
                }
                if (parametr.equals("5_1_7")) {
                    param = "График_имеет_центр_симметрии_0_0<=> ";
                    break;
                }
                if (parametr.equals("5_1_8")) {
                    param = "График_имеет_центр_симметрии_1_0<=> ";
                    break;
                }
                if (parametr.equals("5_1_9")) {
                    param = "График_имеет_центр_симметрии_m1_0<=> ";
                    break;
                }
                if (parametr.equals("6_1_1")) {
                    // The 6_1 keys describe the range. A key past 6_1_4 returns "".
                    param = "Область_значения_промежуток_m1_1<=> ";
                    break;
                }
                if (parametr.equals("6_1_2")) {
                    param = "Область_значения_промежуток_inf_1<=> ";
                    break;
                }
                if (parametr.equals("6_1_3")) {
                    param = "Область_значения_промежуток_m1_inf<=> ";
                    break;
                }
                if (parametr.equals("6_1_4")) {
                    param = "Область_значения_промежуток_1_inf<=> ";
                    break;
                }
            } while (false);
        } catch (Exception ex) {
        }
        ;
        // Returns the matched label, or "" for an unknown or null key.
        return param;
    }

    /**
     * Lookup for topic code 8, with 20 keys: seven 1_1, eleven 2_1 and two 3_1. Each result ends
     * in "<=> ". Exception handling and the empty result match the other do-while(false) tables.
     */
    private String Module_obrat_text(String parametr) {
        String param = "";
        try {
            do {
                if (parametr.equals("1_1_1")) {
                    // The 1_1 keys, 1_1_1 to 1_1_7, say whether an inverse exists and what kind it
                    // is. 1_1_1 and 1_1_2 are opposite labels, both of which can be requested.
                    param = "Функция_имеет_обратную<=> ";
                    break;
                }
                if (parametr.equals("1_1_2")) {
                    param = "Функция_не_имеет_обратную<=> ";
                    break;
                }
                if (parametr.equals("1_1_3")) {
                    param = "Функция_имеет_непрерывную_обратную<=> ";
                    break;
                }
                if (parametr.equals("1_1_4")) {
                    param = "Функция_имеет_монотонную_обратную<=> ";
                    break;
                }
                if (parametr.equals("1_1_5")) {
                    param = "Функция_y_eq_x_есть_обратная<=> ";
                    break;
                }
                if (parametr.equals("1_1_6")) {
                    param = "Прямая_совпадает_с_обратной<=> ";
                    break;
                }
                if (parametr.equals("1_1_7")) {
                    param = "Функция_имеет_немонотонную_обратную<=> ";
                    break;
                }
                if (parametr.equals("2_1_1")) {
                    // The 2_1 keys, 2_1_1 to 2_1_11, describe domains as intervals and points.
                    // Their labels spell negative endpoints with "m", for example "m1_1" and
                    // "m2_0".
                    param = "D_есть_промежуток<=> ";
                    break;
                }
                if (parametr.equals("2_1_2")) {
                    param = "D_включает_отрезок_m1_1<=> ";
                    break;
                }
                if (parametr.equals("2_1_3")) {
                    param = "D_включает_отрезок_m2_0<=> ";
                    break;
                }
                if (parametr.equals("2_1_4")) {
                    param = "D_включает_отрезок_1_2<=> ";
                    break;
                }
                if (parametr.equals("2_1_5")) {
                    param = "D_обратной_лежит_в_промежутке_m1_4<=> ";
                    break;
                }
                if (parametr.equals("2_1_6")) {
                    param = "D_обратной_лежит_в_промежутке_m1_0<=> ";
                    break;
                }
                if (parametr.equals("2_1_7")) {
                    param = "D_обратной_есть_промежуток_m1_2<=> ";
                    break;
                }
                if (parametr.equals("2_1_8")) {
                    param = "D_обратной_есть_промежуток_m2_2<=> ";
                    break;
                }
                if (parametr.equals("2_1_9")) {
                    param = "D_объединение_непересек_промежутков<=> ";
                    break;
                }
                if (parametr.equals("2_1_10")) {
                    param = "D_объединение_промежутков_m2_0_и_1_2<=> ";
                    break;
                }
                if (parametr.equals("2_1_11")) {
                    param = "D_включает_точки_m1_и_1<=> ";
                    break;
                }
                if (parametr.equals("3_1_1")) {
                    // Only two 3_1 keys exist, so "3_1_3" and beyond return "".
                    param = "Е_есть_m1_1<=> ";
                    break;
                }
                if (parametr.equals("3_1_2")) {
                    param = "Е_есть_m2_2<=> ";
                    break;
                }
            } while (false);
        } catch (Exception ex) {
        }
        ;
        // Returns the matched label, or "" for an unknown or null key.
        return param;
    }

    /**
     * Lookup for topic code 9, with 33 keys in six groups: eight 1_1, eleven 2_1, three 3_1, four
     * 4_1, three 5_1 and four 6_1. Each result ends in "<=> ". The catch and the empty result work
     * as in the other tables.
     */
    private String Module_gr_text(String parametr) {
        String param = "";
        try {
            do {
                if (parametr.equals("1_1_1")) {
                    // The 1_1 keys, 1_1_1 to 1_1_8, name reflections and symmetries. Several
                    // labels end in "_из_f".
                    param = "Зеркальное_отражение_Ox_из_f<=> ";
                    break;
                }
                if (parametr.equals("1_1_2")) {
                    param = "Зеркальное_отражение_Oy_из_f<=> ";
                    break;
                }
                if (parametr.equals("1_1_3")) {
                    param = "Центральная_симметрия_точка_из_f<=> ";
                    break;
                }
                if (parametr.equals("1_1_4")) {
                    param = "Центральная_симметрия_нач_коорд_из_f<=> ";
                    break;
                }
                if (parametr.equals("1_1_5")) {
                    param = "Скользящая_симметрия_Ox_из_f<=> ";
                    break;
                }
                if (parametr.equals("1_1_6")) {
                    param = "Скользящая_симметрия_Oy_из_f<=> ";
                    break;
                }
                if (parametr.equals("1_1_7")) {
                    param = "Симметрия_отн_верт_оси<=> ";
                    break;
                }
                if (parametr.equals("1_1_8")) {
                    param = "Симметрия_отн_гориз_оси<=> ";
                    break;
                }
                if (parametr.equals("2_1_1")) {
                    // 2_1_1 to 2_1_3 name translations in general and along each axis. 2_1_4 to
                    // 2_1_7 combine a horizontal and a vertical direction. 2_1_8 to 2_1_11 each
                    // name one direction.
                    param = "Параллельный_перенос_из_f<=> ";
                    break;
                }
                if (parametr.equals("2_1_2")) {
                    param = "Параллельный_перенос_Oy_из_f<=> ";
                    break;
                }
                if (parametr.equals("2_1_3")) {
                    param = "Параллельный_перенос_Ox_из_f<=> ";
                    break;
                }
                if (parametr.equals("2_1_4")) {
                    param = "Параллельный_перенос_вправо_и_вверх<=> ";
                    break;
                }
                if (parametr.equals("2_1_5")) {
                    param = "Параллельный_перенос_вправо_и_вниз<=> ";
                    break;
                }
                if (parametr.equals("2_1_6")) {
                    param = "Параллельный_перенос_влево_и_вверх<=> ";
                    break;
                }
                if (parametr.equals("2_1_7")) {
                    param = "Параллельный_перенос_влево_и_вниз<=> ";
                    break;
                }
                if (parametr.equals("2_1_8")) {
                    param = "Параллельный_перенос_вправо_по_Ох<=> ";
                    break;
                }
                if (parametr.equals("2_1_9")) {
                    param = "Параллельный_перенос_влево_по_Ох<=> ";
                    break;
                }
                if (parametr.equals("2_1_10")) {
                    param = "Параллельный_перенос_вверх_по_Оу<=> ";
                    break;
                }
                if (parametr.equals("2_1_11")) {
                    param = "Параллельный_перенос_вниз_по_Оу<=> ";
                    break;
                }
                if (parametr.equals("3_1_1")) {
                    // The 3_1 keys name homotheties, in general and about two specific points.
                    param = "Гомотетия<=> ";
                    break;
                }
                if (parametr.equals("3_1_2")) {
                    param = "Гомотетия_отн_0_0<=> ";
                    break;
                }
                if (parametr.equals("3_1_3")) {
                    param = "Гомотетия_отн_1_1<=> ";
                    break;
                }
                if (parametr.equals("4_1_1")) {
                    // The 4_1 keys name compressions and stretches along or about an axis.
                    param = "Сжатие_по_Ox<=> ";
                    break;
                }
                if (parametr.equals("4_1_2")) {
                    param = "Сжатие_по_Oy<=> ";
                    break;
                }
                if (parametr.equals("4_1_3")) {
                    param = "Растяжение_отн_некоторой_гориз_оси<=> ";
                    break;
                }
                if (parametr.equals("4_1_4")) {
                    param = "Растяжение_отн_некоторой_верт_оси<=> ";
                    break;
                }
                if (parametr.equals("5_1_1")) {
                    // The 5_1 keys name similarity transformations, alone and combined with a
                    // compression.
                    param = "Преобразование_подобия<=> ";
                    break;
                }
                if (parametr.equals("5_1_2")) {
                    param = "Преобразование_подобия_и_сжатие_отн_верт_оси<=> ";
                    break;
                }
                if (parametr.equals("5_1_3")) {
                    param = "Преобразование_подобия_и_сжатие_отн_гориз_оси<=> ";
                    break;
                }
                if (parametr.equals("6_1_1")) {
                    // The four 6_1 keys differ only in the quarter number inside the label, one to
                    // four.
                    param = "Поворот_на_180_отн_точки_в_1_четверти<=> ";
                    break;
                }
                if (parametr.equals("6_1_2")) {
                    param = "Поворот_на_180_отн_точки_в_2_четверти<=> ";
                    break;
                }
                if (parametr.equals("6_1_3")) {
                    param = "Поворот_на_180_отн_точки_в_3_четверти<=> ";
                    break;
                }
                if (parametr.equals("6_1_4")) {
                    param = "Поворот_на_180_отн_точки_в_4_четверти<=> ";
                    break;
                }
            } while (false);
        } catch (Exception ex) {
        } ;
        // Returns the matched label, or "" for an unknown or null key.
        return param;
    }

    /**
     * Lookup for topic code 15 and the largest table in the class, with 56 keys: four 1_1,
     * fourteen 2_1, twelve 3_1, eight 4_1, twelve 5_1 and six 6_1. Every result ends in "<=> ".
     * Because each test runs in order until one matches, a key near the end, such as "6_1_6", is
     * compared against every earlier literal first.
     */
    private String Biequetion_text(String parametr) {
        String param = "";
        try {
            do {
                if (parametr.equals("1_1_1")) {
                    // The 1_1 keys describe symmetry of the function. 1_1_1 returns the same
                    // "Функция_четная<=> " string as two other tables.
                    param = "Функция_четная<=> ";
                    break;
                }
                if (parametr.equals("1_1_2")) {
                    param = "Функция_симметрична_отн_прямой_x_равен_1<=> ";
                    break;
                }
                if (parametr.equals("1_1_3")) {
                    param = "Ось_симметрии_функции_лежит_в_левой_полуплоскости<=> ";
                    break;
                }

                if (parametr.equals("1_1_4")) {
                    param = "Точки_функции_с_абсциссами_2_4_симметричны_относительно_оси_симметрии_функции<=> ";
                    break;
                }

                if (parametr.equals("2_1_1")) {
                    // 2_1_1 to 2_1_3 count roots. 2_1_4 onward add sign, multiplicity or
                    // uniqueness, and 2_1_13 and 2_1_14 compare the sizes of a negative and a
                    // positive root.
                    param = "Функция_не_имеет_корней<=> ";
                    break;
                }
                if (parametr.equals("2_1_2")) {
                    param = "Функция_имеет_один_корень<=> ";
                    break;
                }

                if (parametr.equals("2_1_3")) {
                    param = "Функция_имеет_два_корня<=> ";
                    break;
                }

                if (parametr.equals("2_1_4")) {
                    param = "Функция_имеет_один_кратный_положительный_корень<=> ";
                    break;
                }

                if (parametr.equals("2_1_5")) {
                    param = "Функция_имеет_один_кратный_отрицательный_корень<=> ";
                    break;
                }

                if (parametr.equals("2_1_6")) {
                    param = "Функция_имеет_два_различных_положительных_корня<=> ";
                    break;
                }

                if (parametr.equals("2_1_7")) {
                    param = "Функция_имеет_два_различных_отрицательных_корня<=> ";
                    break;
                }

                if (parametr.equals("2_1_8")) {
                    param = "Функция_имеет_один_отрицательный_и_один_положительный_корни<=> ";
                    break;
                }

                if (parametr.equals("2_1_9")) {
                    param = "Функция_имеет_единственный_положительный_корень<=> ";
                    break;
                }

                if (parametr.equals("2_1_10")) {
                    param = "Функция_имеет_единственный_отрицательный_корень<=> ";
                    break;
                }

                if (parametr.equals("2_1_11")) {
                    param = "Функция_имеет_положительный_корень<=> ";
                    break;
                }

                if (parametr.equals("2_1_12")) {
                    param = "Функция_имеет_отрицательный_корень<=> ";
                    break;
                }

                if (parametr.equals("2_1_13")) {
                    param = "Абсолютная_величина_отрицательного_корня_функции_больше_абсолютной_величины_положительного_корня<=> ";
                    break;
                }

                if (parametr.equals("2_1_14")) {
                    param = "Абсолютная_величина_отрицательного_корня_функции_меньше_абсолютной_величины_положительного_корня<=> ";
                    break;
                }

                if (parametr.equals("3_1_1")) {
                    // 3_1_1 to 3_1_4 are the "не_имеет ... включая_границу" forms, and 3_1_5 to
                    // 3_1_8 are the "имеет ... внутри" forms. 3_1_9 to 3_1_12 refer to the vertex
                    // instead. Each run goes through the quarters in order one to four.
                    param = "График_функции_не_имеет_точек_в_первой_четверти_включая_границу<=> ";
                    break;
                }
                if (parametr.equals("3_1_2")) {
                    param = "График_функции_не_имеет_точек_во_второй_четверти_включая_границу<=> ";
                    break;
                }
                if (parametr.equals("3_1_3")) {
                    param = "График_функции_не_имеет_точек_в_третьей_четверти_включая_границу<=> ";
                    break;
                }
                if (parametr.equals("3_1_4")) {
                    param = "График_функции_не_имеет_точек_в_четвертой_четверти_включая_границу<=> ";
                    break;
                }
                if (parametr.equals("3_1_5")) {
                    param = "График_функции_имеет_точки_внутри_первой_четверти<=> ";
                    break;
                }

                if (parametr.equals("3_1_6")) {
                    param = "График_функции_имеет_точки_внутри_второй_четверти<=> ";
                    break;
                }
                if (parametr.equals("3_1_7")) {
                    param = "График_функции_имеет_точки_внутри_третьей_четверти<=> ";
                    break;
                }

                if (parametr.equals("3_1_8")) {
                    param = "График_функции_имеет_точки_внутри_четвертой_четверти<=> ";
                    break;
                }
                if (parametr.equals("3_1_9")) {
                    param = "Вершина_параболы_лежит_внутри_первой_четверти<=> ";
                    break;
                }
                if (parametr.equals("3_1_10")) {
                    param = "Вершина_параболы_лежит_внутри_второй_четверти<=> ";
                    break;
                }
                if (parametr.equals("3_1_11")) {
                    param = "Вершина_параболы_лежит_внутри_третьей_четверти<=> ";
                    break;
                }
                if (parametr.equals("3_1_12")) {
                    param = "Вершина_параболы_лежит_внутри_четвертой_четверти<=> ";
                    break;
                }
                if (parametr.equals("4_1_1")) {
                    // The 4_1 keys alternate between a positive-region label at odd numbers and a
                    // negative-region label at even numbers, for example 4_1_3 and 4_1_4.
                    param = "Областью_положительности_для_графика_функции_является_вся_действительная_ось<=> ";
                    break;
                }
                if (parametr.equals("4_1_2")) {
                    param = "Областью_отрицательности_для_графика_функции_является_вся_действительная_ось<=> ";
                    break;
                }
                if (parametr.equals("4_1_3")) {
                    param = "Область_положительности_для_графика_функции_ограничена<=> ";
                    break;
                }
                if (parametr.equals("4_1_4")) {
                    param = "Область_отрицательности_для_графика_функции_ограничена<=> ";
                    break;
                }
                if (parametr.equals("4_1_5")) {
                    param = "Область_положительности_для_графика_функции_состоит_из_двух_непересекающихся_промежутков<=> ";
                    break;
                }
                if (parametr.equals("4_1_6")) {
                    param = "Область_отрицательности_для_графика_функции_состоит_из_двух_непересекающихся_промежутков<=> ";
                    break;
                }
                if (parametr.equals("4_1_7")) {
                    param = "Область_положительности_для_графика_функции_не_ограничена<=> ";
                    break;
                }
                if (parametr.equals("4_1_8")) {
                    param = "Область_отрицательности_для_графика_функции_не_ограничена<=> ";
                    break;
                }
                if (parametr.equals("5_1_1")) {
                    // 5_1_1 to 5_1_4 describe increase or decrease for positive or negative x.
                    param = "Функция_возрастает_при_положительных_x<=> ";
                    break;
                }
                if (parametr.equals("5_1_2")) {
                    param = "Функция_возрастает_при_отрицательных_x<=> ";
                    break;
                }
                if (parametr.equals("5_1_3")) {
                    param = "Функция_убывает_при_положительных_x<=> ";
                    break;
                }
                if (parametr.equals("5_1_4")) {
                    param = "Функция_убывает_при_отрицательных_x<=> ";
                    break;
                }

                if (parametr.equals("5_1_5")) {
                    // 5_1_5 to 5_1_12 form a grid: points in quarters one to four, with increase
                    // in 5_1_5 to 5_1_8 and decrease in 5_1_9 to 5_1_12.
                    param = "График_функции_имеет_точки_в_первой_четверти_и_там_же_возрастает<=> ";
                    break;
                }
                if (parametr.equals("5_1_6")) {
                    param = "График_функции_имеет_точки_во_второй_четверти_и_там_же_возрастает<=> ";
                    break;
                }
                if (parametr.equals("5_1_7")) {
                    param = "График_функции_имеет_точки_в_третьей_четверти_и_там_же_возрастает<=> ";
                    break;
                }
                if (parametr.equals("5_1_8")) {
                    param = "График_функции_имеет_точки_в_четвертой_четверти_и_там_же_возрастает<=> ";
                    break;
                }

                if (parametr.equals("5_1_9")) {
                    param = "График_функции_имеет_точки_в_первой_четверти_и_там_же_убывает<=> ";
                    break;
                }

                if (parametr.equals("5_1_10")) {
                    param = "График_функции_имеет_точки_во_второй_четверти_и_там_же_убывает<=> ";
                    break;
                }

                if (parametr.equals("5_1_11")) {
                    param = "График_функции_имеет_точки_в_третьей_четверти_и_там_же_убывает<=> ";
                    break;
                }

                if (parametr.equals("5_1_12")) {
                    param = "График_функции_имеет_точки_в_четвертой_четверти_и_там_же_убывает<=> ";
                    break;
                }
                if (parametr.equals("6_1_1")) {
                    // The 6_1 keys describe the range of values and end the table. Any later key,
                    // or one with an unknown first part, gives "".
                    param = "Область_значений_состоит_из_неотрицательных_чисел<=> ";
                    break;
                }
                if (parametr.equals("6_1_2")) {
                    param = "Область_значений_состоит_из_отрицательных_чисел_и_0<=> ";
                    break;
                }

                if (parametr.equals("6_1_3")) {
                    param = "Область_значений_не_содержит_положительных_чисел<=> ";
                    break;
                }
                if (parametr.equals("6_1_4")) {
                    param = "Область_значений_не_содержит_отрицательных_чисел<=> ";
                    break;
                }
                if (parametr.equals("6_1_5")) {
                    param = "Областью_значений_является_полуинтервал_от_1_до_бесконечности<=> ";
                    break;
                }
                if (parametr.equals("6_1_6")) {
                    param = "Областью_значений_является_полуинтервал_от_минус_бесконечности_до_1<=> ";
                    break;
                }
            } while (false);
        } catch (Exception ex) {
        } ;
        // Returns the matched label, or "" for an unknown or null key.
        return param;
    }

}

package pupil.kverify.queries;

/**
 * Лексический анализатор.
 */
public class Lexer {
  /**
   * Разбираемая строка.
   */
  private String text;
  /**
   * Текущая позиция разбора строки.
   */
  private int position;
  /**
   * Текущий токен.
   */
  private Token currentToken;

  /**
   * Создаёт лексический разборщик для указанной строки.
   *
   * @param text разбираемая строка
   */
  public Lexer(String text) {
    this.text = text;
    this.position = 0;
    // Leading whitespace is skipped, so position already points at the first token.
    skipWhitespace();
  }

  /**
   * Возвращает текущую позицию анализатора.
   *
   * @return текущая позиция
   */
  public int getPosition() { return position; }

  /**
   * Проверяет, есть ли ещё токены в строке.
   *
   * @return есть ли ещё токены
   */
  public boolean hasNext() {
    // This also skips whitespace, so calling it moves position.
    skipWhitespace();
    return !finished();
  }

  /**
   * Возвращает текущий токен.
   *
   * @return текущий токен
   */
  public Token currentToken() { return this.currentToken; }

  /**
   * Переходит к следующему токену лексера и возвращает его.
   *
   * @return следующий токен лексера или <code>null</code>,
   * если больше нет токенов
   */
  public Token nextToken() {
    // At the end of input currentToken becomes null.
    currentToken = _nextToken();
    return currentToken;
  }

  private Token _nextToken() {
    if(!hasNext())
      return null;

    switch(currentChar()) {
      case '+':
        advance();
        return new Token.Addition();

      // Several Unicode dash and hyphen characters are read as subtraction, the same as '-'.
      case '−':
        advance();
        return new Token.Subtraction();
      case '­':
         advance();
         return new Token.Subtraction();
      case '—':
      advance();
      return new Token.Subtraction();
      case '–':
      advance();
      return new Token.Subtraction();
      case '―':
      advance();
      return new Token.Subtraction();

      case '-':
        advance();
        return new Token.Subtraction();

      case '*':
        advance();
        return new Token.Multiplication();

      case '/':
        advance();
        return new Token.Division();

      case '^':
        advance();
        return new Token.Degree();

      case '(':
        advance();
        return new Token.LeftParenthesis();

      case ')':
        advance();
        return new Token.RightParenthesis();

      case '=':
        advance();
        // Because currentChar returns 0 past the end, this lookahead works at the end of input. A
        // lone '=' leaves the next character unconsumed.
        if (currentChar() == '>') {
          advance();
          return new Token.Implication();
        } else {
          return new Token.Equality();
        }

      case '&':
        advance();
        return new Token.And();

      case '|':
        advance();
        return new Token.Or();

      case '!':
        advance();
        return new Token.Not();

      // "<=>" is equivalence, "<=" is less-or-equal and a lone "<" is less. "<>" lexes as Less
      // followed by Greater.
      case '<':
        advance();
        if (currentChar() == '=') {
          advance();
          if (currentChar() == '>') {
            advance();
            return new Token.Equivalence();
          } else {
            return new Token.LessOrEquals();
          }
        } else {
          return new Token.Less();
        }

      case '≠':
        advance();
        return new Token.NotEquals();
      case '≤':
        advance();
        return new Token.LessOrEquals();
      case '≥':
        advance();
        return new Token.GreaterOrEquals();

      case '>':
        advance();
        if (currentChar() == '=') {
          advance();
          return new Token.GreaterOrEquals();
        } else {
          return new Token.Greater();
        }
    }
    // Identifiers follow Java identifier rules, so letters such as α, β and π are accepted.
    if(Character.isJavaIdentifierStart(currentChar())) {
      //Буквы и знаки подчёркивания
      String name = "";
      name = name + currentChar();
      advance();
      while(!finished() && Character.isJavaIdentifierPart(currentChar())) {
        name = name + currentChar();
        advance();
      }
      return new Token.Identifier(name);
    } else if(Character.isDigit(currentChar())) {
      //Целые числа и вещественные числа с точкой или запятой
      String number = "";
      number = number + currentChar();
      advance();
      while(!finished() && Character.isDigit(currentChar())) {
        number = number + currentChar();
        advance();
      }
      // Either '.' or ',' is taken as the decimal point and normalized to '.' for
      // Double.parseDouble. "3,5" gives 3.5 and "7." gives 7.0. There is no sign or exponent,
      // since a minus is a separate token.
      if((!finished() && currentChar() == '.') ||
         (!finished() && currentChar() == ',')) {
        number = number + ".";
        advance();
        while(!finished() && Character.isDigit(currentChar())) {
          number = number + currentChar();
          advance();
        }
      }
      return new Token.Number(Double.parseDouble(number));
    }
    // position still points at the rejected character.
    throw new LexerException("Неправильный символ");
  }

  /**
   * Переходит к следующему символу.
   */
  private void advance() {
    position++;
  }

  /**
   * Проверяет окончание разбора строки.
   *
   * @return достигнут ли конец строки
   */
  private boolean finished() {
    return position >= text.length();
  }

  /**
   * Пропускает пробелы во входной строке.
   */
  private void skipWhitespace() {
    while(!finished() && Character.isWhitespace(currentChar()))
      advance();
  }

  /**
   * Возвращает текущий символ.
   *
   * @return текущий символ
   */
  private char currentChar() {
    // Returns the zero character past the end, so lookahead needs no bounds check.
    if(position < text.length())
      return text.charAt(position);
    else
      return 0;
  }

  /**
   * Ошибка разбора токена.
   */
  public class LexerException extends RuntimeException {
    public LexerException(String message) {
      super(message);
    }
  }
}

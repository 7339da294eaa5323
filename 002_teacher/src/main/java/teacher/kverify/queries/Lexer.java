package teacher.kverify.queries;

/**
 * Класс, выполняющий разбиение строки на лексемы. Методом hasNext()
 * проверяется есть ли следующая лексема. Методом nextToken()
 * ищется следующая лексема. Её можно получить методом currentToken().
 * Методом getPosition() можно получить позицию, на которой находится
 * лексический анализатор. Эта позиция полезна, например, при
 * публикации сообщения об ошибке.
 */

public class Lexer {

	private String text;

	private int position;

	private Token currentToken;

	public Lexer(String text) {
		this.text = text;
		this.position = 0;
		// Leading whitespace is skipped so that getPosition points at the first token.
		skipWhitespace();
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Moves position past whitespace as a side effect.
	 */
	public boolean hasNext() {
		skipWhitespace();
		return !finished();
	}

	public Token currentToken() {
		return currentToken;
	}

	public Token nextToken() {
		currentToken = _nextToken();
		return currentToken;
	}

	/**
	 * Returns null once the input is used up.
	 */
	private Token _nextToken() {
		if (!hasNext()) {
			return null;
		}
		switch (currentChar()) {
			case '&':
				advance();
				return new Token.And();
			case '|':
				advance();
				return new Token.Or();
			case '!':
				advance();
				return new Token.Not();
			case '=':
				advance();
				// "=>" is implication; a lone "=" does not consume the next character.
				if (currentChar() == '>') {
					advance();
					return new Token.Implication();
				} else {
					return new Token.Equality();
				}
			case '≠':
				advance();
				return new Token.NotEquals();
			case '(':
				advance();
				return new Token.LeftParenthesis();
			case ')':
				advance();
				return new Token.RightParenthesis();
			// Longest match wins: "<=>" is equivalence, "<=" is less-or-equals and "<" is less.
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
			case '>':
				advance();
				if (currentChar() == '=') {
					advance();
					return new Token.GreaterOrEquals();
				} else {
					return new Token.Greater();
				}
			case '≤':
				advance();
				return new Token.LessOrEquals();
			case '≥':
				advance();
				return new Token.GreaterOrEquals();
			case '^':
				advance();
				return new Token.Degree();
			case '+':
				advance();
				return new Token.Addition();
			case '-':
				advance();
				return new Token.Subtraction();
			case '*':
				advance();
				return new Token.Multiplication();

			default:
				// Digits cannot start an identifier, so numbers fall through to the next branch.
				if (Character.isJavaIdentifierStart(currentChar())) {
					// читаем идентификатор
					String name = "" + currentChar();
					advance();
					while (!finished() && Character.isJavaIdentifierPart(currentChar())) {
						name += currentChar();
						advance();
					}
					return new Token.Identifier(name);
				} else if (Character.isDigit(currentChar())) {
					// читаем число - только целая часть
					String number = "" + currentChar();
					advance();
					while (!finished() && Character.isDigit(currentChar())) {
						number += currentChar();
						advance();
					}

					// Leading zeros are harmless: "042" gives 42.0.
					return new Token.Number(Double.parseDouble(number));
				} else {
					throw new LexerException("Неправильный символ");
				}

		}
	}

	private void advance() {
		position++;
	}

	private boolean finished() {
		return position >= text.length();
	}

	private void skipWhitespace() {
		while (!finished() && Character.isWhitespace(currentChar())) {
			advance();
		}
	}

	/**
	 * '\0' past the end lets the one-character lookaheads run safely at the end of the text.
	 */
	private char currentChar() {
		if (position < text.length())
			return text.charAt(position);
		else
			return '\0';
	}

	/**
	 * Inner class, so creating one needs a Lexer instance; it is unchecked and reaches the caller
	 * of nextToken.
	 */
	public class LexerException extends RuntimeException {

		public LexerException(String s) {
			super(s);
		}
	}

}

/*
 * Splits expression text into tokens on demand. Each nextToken call skips whitespace, reads one
 * token from the current position and stores it as currentToken, returning null once the text is
 * used up. Operators of up to three characters are found by looking ahead one character at a time,
 * and currentChar yields (char)0 past the end, so lookahead never indexes out of range.
 * Identifiers follow Java identifier rules, and numbers use a comma as the decimal separator.
 */
package teacher.kverify.queries;

import pupil.kverify.queries.Token;

public class Lexer
{
	private String text;
	private int position;
	private Token currentToken;

	public Lexer(String text)
	{
		this.text = text;

		position = 0;
		skipWhitespace();
	}

	public int getPosition()
	{
		return position;
	}

	/**
	 * Skips whitespace as a side effect, so getPosition called afterwards points at the start of
	 * the next token.
	 */
	public boolean hasNext()
	{
		skipWhitespace();
		return !finished();
	}

	public Token currentToken()
	{
		return currentToken;
	}

	public Token nextToken()
	{
		currentToken = _nextToken();
		return currentToken;
	}

	private Token _nextToken()
	{
		if (!hasNext())
		{
			return null;
		}
		switch (currentChar())
		{
			case '(':
				advance();
				return new Token.LeftParenthesis();
			case ')':
				advance();
				return new Token.RightParenthesis();
			case '*':
				advance();
				return new Token.Multiplication();
			case '/':
				advance();
				return new Token.Division();
			case '+':
				advance();
				return new Token.Addition();
			case '-':
				advance();
				return new Token.Subtraction();
			case '^':
				advance();
				return new Token.Degree();
			case '=':
                advance();
                if (currentChar()=='>')
                {
                    advance();
                    return new Token.Implication();
                }
                else
                {
                    return new Token.Equality();
                }
			// A lone < is Less, <= is LessOrEquals and <=> is Equivalence. For example, "a<=>b"
			// reads as a, Equivalence, b.
			case '<':
				advance();
				if ((currentChar() == '='))
				{
					advance();
					if (currentChar() == '>')
					{
						advance();
						return new Token.Equivalence();
					}
					else
						return new Token.LessOrEquals();
				}
				else
					return new Token.Less();
			case '>':
				advance();
				if ((currentChar() == '='))
				{
					advance();
					return new Token.GreaterOrEquals();
				}
				else
					return new Token.Greater();
            case '≤':
                advance();
                return new Token.LessOrEquals();
            case '≥':
                advance();
                return new Token.GreaterOrEquals();
            case '≠':
                advance();
                return new Token.NotEquals();
            case '!':
                advance();
                return new Token.Not();
            case '&':
                advance();
                return new Token.And();
            case '|':
                advance();
                return new Token.Or();
		}

		// This check comes before the digit check, but a digit cannot start a Java identifier, so
		// a leading digit always falls through to the number branch.
		if (Character.isJavaIdentifierStart(currentChar()))
		{
			String name = "" + currentChar();
			advance();
			while (!finished() && Character.isJavaIdentifierPart(currentChar()))
			{
				name += currentChar();
				advance();
			}
			return new Token.Identifier(name);
		}

		if (Character.isDigit(currentChar()))
		{
			String number = "" + currentChar();
			advance();
			while (!finished() && Character.isDigit(currentChar()))
			{
				number += currentChar();
				advance();
			}
			// Only a comma starts the fraction, e.g. "3,25" becomes "3.25" for parseDouble. A dot
			// is not accepted: "3.25" yields 3.0 here, and the next call throws at the dot.
			if (!finished() && currentChar() == ',')
			{
				number += ".";
				advance();
				while (!finished() && Character.isDigit(currentChar()))
				{
					number += currentChar();
					advance();
				}
			}
			return new Token.Number(Double.parseDouble(number));
		}
		throw new LexerException("Неправильный символ");
	}

	private void advance()
	{
		position++;
	}

	private boolean finished()
	{
		return position >= text.length();
	}

	private void skipWhitespace()
	{
		while (!finished() && Character.isWhitespace(currentChar()))
			advance();
	}

	private char currentChar()
	{
		if (position < text.length())
		{
			return text.charAt(position);
		}
		else
		{
			return (char)0;
		}
	}

	public class LexerException extends RuntimeException
	{
		public LexerException(String message)
		{
			super(message);
		}
	}
}

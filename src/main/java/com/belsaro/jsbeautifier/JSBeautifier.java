package com.belsaro.jsbeautifier;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * Re-indents JavaScript by its nesting of braces, brackets and parentheses (one level for each
 * line that leaves some open).
 * Lines are kept as they are (so the code stays the same); only their leading blanks change.
 * Strings, comments, template literals and regular expressions are skipped when counting.
 */
public class JSBeautifier {

	private static final String INDENT = "    ";

	// Characters after which a '/' starts a regular expression, not a division
	private static final String REGEX_PRECEDERS = "(,=:[!&|?{};+-*%<>~^";

	// Open brackets, each with the levels it adds (only the outermost one opened on a line adds one)
	private ArrayDeque<Integer> mOpen;
	private int mDepth;
	private int mOpenOnLine;
	private boolean mInBlockComment;
	private boolean mInTemplate;
	private char mLastSignificant;
	private String mLastWord;

	public String js_beautify(String js) {
		mOpen = new ArrayDeque<Integer>();
		mDepth = 0;
		mInBlockComment = false;
		mInTemplate = false;
		mLastSignificant = 0;
		mLastWord = "";

		StringBuilder sb = new StringBuilder();
		String[] lines = js.split("\r?\n", -1);
		for (int i = 0; i < lines.length; i++) {
			if (i > 0) sb.append('\n');
			sb.append(formatLine(lines[i]));
		}
		return sb.toString();
	}

	private String formatLine(String line) {
		// Inside a template literal the text is content: left as it is
		if (mInTemplate) {
			scan(line);
			return line;
		}

		String trimmed = line.trim();
		if (trimmed.length() == 0) {
			return "";
		}

		if (mInBlockComment) {
			String indent = indent(mDepth);
			scan(trimmed);
			return indent + (trimmed.startsWith("*") ? " " : "") + trimmed;
		}

		// Closing characters at the start of the line belong to the outer level
		int closers = 0;
		while (closers < trimmed.length() && "}])".indexOf(trimmed.charAt(closers)) >= 0) {
			closers++;
		}
		int depth = mDepth;
		Iterator<Integer> it = mOpen.iterator();
		for (int k = 0; k < closers && it.hasNext(); k++) {
			depth -= it.next();
		}
		String indent = indent(depth);
		scan(trimmed);
		return indent + trimmed;
	}

	private String indent(int depth) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < depth; i++) sb.append(INDENT);
		return sb.toString();
	}

	/**
	 * Follows the nesting through one line
	 */
	private void scan(String s) {
		mOpenOnLine = 0;
		int n = s.length();
		int i = 0;
		while (i < n) {
			char c = s.charAt(i);

			if (mInBlockComment) {
				int end = s.indexOf("*/", i);
				if (end < 0) return;
				mInBlockComment = false;
				i = end + 2;
				continue;
			}

			if (mInTemplate) {
				if (c == '\\') { i += 2; continue; }
				if (c == '`') { mInTemplate = false; mLastSignificant = '`'; }
				i++;
				continue;
			}

			if (c == '/' && i + 1 < n && s.charAt(i + 1) == '/') {
				return;
			}
			if (c == '/' && i + 1 < n && s.charAt(i + 1) == '*') {
				mInBlockComment = true;
				i += 2;
				continue;
			}
			if (c == '"' || c == '\'') {
				i = skipQuoted(s, i, c);
				mLastSignificant = c;
				mLastWord = "";
				continue;
			}
			if (c == '`') {
				mInTemplate = true;
				i++;
				continue;
			}
			if (c == '/' && isRegexStart()) {
				i = skipRegex(s, i);
				mLastSignificant = '/';
				mLastWord = "";
				continue;
			}

			if (Character.isJavaIdentifierPart(c)) {
				int start = i;
				while (i < n && Character.isJavaIdentifierPart(s.charAt(i))) i++;
				mLastWord = s.substring(start, i);
				mLastSignificant = s.charAt(i - 1);
				continue;
			}

			if (c == '{' || c == '[' || c == '(') {
				int levels = (mOpenOnLine == 0) ? 1 : 0;
				mOpenOnLine++;
				mOpen.push(levels);
				mDepth += levels;
			} else if (c == '}' || c == ']' || c == ')') {
				if (!mOpen.isEmpty()) mDepth -= mOpen.pop();
				if (mOpenOnLine > 0) mOpenOnLine--;
			}
			if (!Character.isWhitespace(c)) {
				mLastSignificant = c;
				mLastWord = "";
			}
			i++;
		}
	}

	private boolean isRegexStart() {
		if (mLastSignificant == 0 || REGEX_PRECEDERS.indexOf(mLastSignificant) >= 0) return true;
		return mLastWord.equals("return") || mLastWord.equals("typeof") || mLastWord.equals("case")
				|| mLastWord.equals("in") || mLastWord.equals("of") || mLastWord.equals("delete")
				|| mLastWord.equals("void") || mLastWord.equals("throw");
	}

	/**
	 * Index after the closing quote (or the end of the line)
	 */
	private static int skipQuoted(String s, int start, char quote) {
		int i = start + 1;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (c == '\\') { i += 2; continue; }
			if (c == quote) return i + 1;
			i++;
		}
		return s.length();
	}

	/**
	 * Index after the closing '/' and flags of a regular expression
	 */
	private static int skipRegex(String s, int start) {
		int i = start + 1;
		boolean inClass = false;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (c == '\\') { i += 2; continue; }
			if (c == '[') inClass = true;
			else if (c == ']') inClass = false;
			else if (c == '/' && !inClass) {
				i++;
				while (i < s.length() && Character.isLetter(s.charAt(i))) i++;
				return i;
			}
			i++;
		}
		return s.length();
	}

}

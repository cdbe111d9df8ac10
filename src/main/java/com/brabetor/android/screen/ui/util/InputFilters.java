/*
 * Groups InputFilter implementations for text fields; each returns null to keep the typed range
 * source[start,end) as is, "" to drop the whole range, or replacement text.
 */
package com.brabetor.android.screen.ui.util;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

public final class InputFilters {

	public static class NoDigitsFilter implements InputFilter {

		/**
		 * Rejects the whole inserted range if any character is a digit; a deletion has an empty
		 * range and passes.
		 */
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			int index = start;
			while (index < end) {
				if (Character.isDigit(source.charAt(index))) {
					return "";
				}
				index++;
			}
			return null;
		}

	}

	public static class LetterPrefixFilter implements InputFilter {

		/**
		 * Only the first character decides: a letter or whitespace ends the loop at once and keeps
		 * the insertion, anything else rejects it, so "1ab" is rejected while "a1" and " 2" are
		 * kept.
		 */
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			int index = start;
			CharSequence result = null;
			// Scanning stops at the first letter or whitespace
			while (index < end && !Character.isLetter(source.charAt(index))
					&& !Character.isWhitespace(source.charAt(index))) {
				if (!Character.isLetter(source.charAt(index))) {
					result = "";
					break;
				}
				index++;
			}
			return result;
		}
	}

	public static class AlphaNumericFilter implements InputFilter {
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			int index = start;
			while (index < end) {
				// isSpaceChar covers Unicode space separators, so a normal space passes but a tab
				// or newline is rejected.
				if (!Character.isLetterOrDigit(source.charAt(index)) && !Character.isSpaceChar(source.charAt(index))) {
					return "";
				}
				index++;
			}
			return null;
		}
	}

	public static class DigitsOnlyFilter implements InputFilter {
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			int index = start;
			while (index < end) {
				if (!Character.isDigit(source.charAt(index))) {
					return "";
				}
				index++;
			}
			return null;
		}
	}

	public static class UpperCaseFilter implements InputFilter {
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			int index = start;
			CharSequence result = null;

			// Uppercase letters are skipped over; the first lowercase letter or whitespace
			// uppercases the whole range, while a non-letter met before that rejects it, so "Ab"
			// becomes "AB" and "a1" becomes "A1", but "A1" is rejected.
			while (index < end) {
				if (Character.isLowerCase(source.charAt(index)) && Character.isLetter(source.charAt(index))
						|| Character.isWhitespace(source.charAt(index))) {
					char[] cs = new char[end - start];
					TextUtils.getChars(source, start, end, cs, 0);
					String res = new String(cs).toUpperCase();
					if (source instanceof Spanned) {
						SpannableString sp = new SpannableString(res);
						result = sp;
						// A null span type copies spans of every type, shifted from start to
						// offset 0 in the new text.
						TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
					} else {
						result = res;
					}
					break;
				} else {
					if (!Character.isLetter(source.charAt(index))) {
						result = "";
						break;
					}
				}
				++index;
			}
			return result;
		}
	}

}

package com.brabetor.android.screen.account.completion.recovery.ui;

import android.text.InputFilter;
import android.util.SparseArray;

import com.brabetor.android.screen.ui.util.InputFilters;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public final class FilterForValidationRulesFactory {

	public enum RecoveryFormType {
		/**
		 * Codes are the values read from each rule's validation type. Declaration order is not
		 * code order: RANGE_1 is 4 and RANGE_10 is 5.
		 */
		NO_BLANK_OR_EMPTY(0), RANGE_0_TO_9999999(1), NO_NUMBERS(2), NO_SPECIAL_CHARACTERS(3), RANGE_1_TO_9999999(4), RANGE_10_TO_9999999(
				5);

		/**
		 * lookup table for fast retrieval
		 */
		private static SparseArray<RecoveryFormType> byCode = new SparseArray<RecoveryFormType>();

		/**
		 * Fill the lookup table once the class is loaded.
		 */
		static {
			// Runs after all constants are constructed, so values() is complete.
			for (RecoveryFormType type : values()) {
				byCode.put(type.code, type);
			}
		}

		/**
		 * Retrieve the form type with the provided code
		 * 
		 * @param code
		 * @return The form type
		 * @throws InvalidParameterException if no form type has this code
		 */
		public static RecoveryFormType fromCode(int code) {
			// SparseArray returns null for an absent key, which is turned into an exception here.
			RecoveryFormType ret = byCode.get(code);
			if (ret == null) {
				throw new InvalidParameterException("Unknown Completation Recovery form type: " + code);
			}
			return ret;
		}

		/**
		 * Provided code.
		 */
		protected final int code;

		/**
		 * @param code
		 */
		private RecoveryFormType(int code) {
			this.code = code;
		}
	}

	/**
	 * Create the {@link InputFilter}s specific to the type
	 * 
	 * @param type
	 *            the type of the {@link InputFilter}s
	 * */
	public static List<InputFilter> createFilters(RecoveryFormType type) {
		List<InputFilter> filter = new ArrayList<InputFilter>();
		switch (type) {
		// Blank input is left to the rule's regex.
		case NO_BLANK_OR_EMPTY:
			// no need to filter anything
			break;
		// These filters restrict input to digits and cap the length at 9999999 characters, not the
		// value. The numeric range itself is checked only by the rule's regex.
		case RANGE_0_TO_9999999:
		case RANGE_1_TO_9999999:
		case RANGE_10_TO_9999999:
			filter.add(new InputFilters.DigitsOnlyFilter());
			filter.add(new InputFilter.LengthFilter(9999999));
			break;
		case NO_NUMBERS:
			filter.add(new InputFilters.NoDigitsFilter());
			break;
		case NO_SPECIAL_CHARACTERS:
			filter.add(new InputFilters.AlphaNumericFilter());
			break;
		}
		return filter;
	}
}

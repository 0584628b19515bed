/*
 * Validates form input. Each getXxxError returns a localized message for the first failed check,
 * or null when the value passes; each checkXxx calls the matching getter and, when there is a
 * message, shows it as a toast and returns false. Checks run empty first, then length, then
 * format, so one message is reported.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.vallenix.android.common.util.RegUtils;
import com.vallenix.android.common.util.RegUtils.AccountType;

public class FormValidator {

	public static boolean checkNickname(Context c, String nickname) {
		String tip = getNicknameError(c, nickname);
		if (!TextUtils.isEmpty(tip)) {
			UiUtils.showToast(tip);
			return false;
		}
		return true;
	}

	/**
	 * Nicknames must be 2 to 12 chars and pass RegUtils.isValidNickname; the empty else-if body
	 * works because tip is assigned inside its condition and kept when non-empty. Example: "a"
	 * yields tip_nick_length_invalid formatted with 2, a 13-char name the same message formatted
	 * with 12.
	 */
	public static String getNicknameError(Context c, String nickname) {
		String tip;
		if (TextUtils.isEmpty(nickname)) {
			tip = c.getString(R.string.tip_nick_empty);
		} else if (!TextUtils.isEmpty(
				tip = lengthErrorMessage(c, nickname, 2, 12,
						R.string.tip_nick_length_invalid))) {

		} else if (!RegUtils.isValidNickname(nickname)) {
			tip = c.getString(R.string.tip_nick_format_invalid);
		} else {
			tip = null;
		}
		return tip;
	}

	public static boolean checkVeriCode(Context c, String veriCode) {
		String tip = getVeriCodeError(c, veriCode);
		if (!TextUtils.isEmpty(tip)) {
			UiUtils.showToast(tip);
			return false;
		}
		return true;
	}

	/**
	 * A verification code must be exactly 6 chars; any other length gives tip_veri_code_error.
	 */
	public static String getVeriCodeError(Context c, String veriCode) {
		String tip;
		if (TextUtils.isEmpty(veriCode)) {
			tip = c.getString(R.string.tip_veri_code_empty);
		} else if (!TextUtils.isEmpty(tip = lengthError(c, veriCode, 6,
				R.string.tip_veri_code_error))) {

		} else {
			tip = null;
		}
		return tip;
	}

	public static boolean checkMobile(Context c, String mobile) {
		String tip = getMobileError(c, mobile);
		if (!TextUtils.isEmpty(tip)) {
			UiUtils.showToast(tip);
			return false;
		}
		return true;
	}

	/**
	 * Mobile numbers must be exactly 11 chars and then pass RegUtils.isValidMobile; both failures
	 * give tip_mobile_invalid.
	 */
	public static String getMobileError(Context c, String mobile) {
		String tip;
		if (TextUtils.isEmpty(mobile)) {
			tip = c.getString(R.string.tip_mobile_empty);
		} else if (!TextUtils.isEmpty(
				tip = lengthError(c, mobile, 11, R.string.tip_mobile_invalid))) {

		} else if (!RegUtils.isValidMobile(mobile)) {
			tip = c.getString(R.string.tip_mobile_invalid);
		} else {
			tip = null;
		}
		return tip;
	}

	public static String getEmailError(Context c, String email) {
		String tip;
		if (TextUtils.isEmpty(email)) {
			tip = c.getString(R.string.tip_email_empty);
		} else if (!RegUtils.isValidEmail(email)) {
			tip = c.getString(R.string.tip_email_invalid);
		} else {
			tip = null;
		}
		return tip;
	}

	public static boolean checkAccount(Context c, AccountType type, String account) {
		String accountError = getAccountError(c, type, account);
		if (!TextUtils.isEmpty(accountError)) {
			UiUtils.showToast(accountError);
			return false;
		}
		return true;
	}

	public static String getAccountError(Context context, AccountType type, String account) {
		String emptyError = context.getString(R.string.tip_account_empty);
		String formatError = context.getString(R.string.tip_account_invalid);
		return resolveAccountError(context, type, account, emptyError,
				formatError);
	}

	/**
	 * For a non-empty account, EMAIL and MOBILE types use the email or mobile checks with their
	 * own messages, ignoring formatError; any other type gets formatError. An empty account gets
	 * emptyError.
	 */
	public static String resolveAccountError(Context context, AccountType type,
			String account, String emptyError, String formatError) {
		String tip;
		if (!TextUtils.isEmpty(account)) {
			tip = formatError;
			if (type == AccountType.EMAIL) {
				tip = getEmailError(context, account);
			} else if (type == AccountType.MOBILE) {
				tip = getMobileError(context, account);
			}
		} else {
			tip = emptyError;
		}
		return tip;
	}

	public static boolean checkPassword(Context c, String password, String confirmPassword) {
		return checkPasswordInRange(c, password, confirmPassword, 6, 32);
	}

	private static boolean checkPasswordInRange(Context c, String password, String confirmPassword,
			int minLen, int maxLen) {
		String tip;
		tip = getPasswordRangeError(c, password, confirmPassword, minLen, maxLen);
		if (!TextUtils.isEmpty(tip)) {
			UiUtils.showToast(tip);
			return false;
		}
		return true;
	}

	/**
	 * Uses the caller's empty, confirm and mismatch messages but the built-in too-short and
	 * too-long messages for the fixed 6 to 32 range.
	 */
	public static String getPasswordError(Context c, String password, String confirmPassword,
			String emptyError, String emptyConfirmError, String mismatchError) {
		int minLen = 6;
		int maxLen = 32;
		return resolvePasswordError(password, confirmPassword, minLen, maxLen,
				emptyError, c.getString(R.string.tip_password_too_short, minLen),
				c.getString(R.string.tip_password_too_long, maxLen),
				emptyConfirmError, mismatchError);
	}

	private static String getPasswordRangeError(Context c, String password, String confirmPassword,
			int minLen, int maxLen) {
		String emptyError = c.getString(R.string.tip_psssword_not_set);
		String tooShortError = c.getString(R.string.tip_password_too_short, minLen);
		String tooLongError = c.getString(R.string.tip_password_too_long, maxLen);
		String emptyConfirmError = c.getString(R.string.tip_password_confirm_empty);
		String mismatchError = c.getString(R.string.tip_password_different);
		return resolvePasswordError(password, confirmPassword, minLen, maxLen,
				emptyError, tooShortError, tooLongError,
				emptyConfirmError, mismatchError);
	}

	/**
	 * Order: missing password, then length, then missing confirmation, then mismatch; e.g. "abc"
	 * with any confirmation reports tooShortError, and "abcdef" with "abcdeg" reports
	 * mismatchError.
	 */
	private static String resolvePasswordError(String password, String confirmPassword,
			int minLen, int maxLen, String emptyError, String tooShortError, String tooLongError,
			String emptyConfirmError, String mismatchError) {
		String tip;
		if (!TextUtils.isEmpty(password)) {
			tip = rangeError(password, minLen, maxLen, tooShortError, tooLongError);
			if (TextUtils.isEmpty(tip)) {
				if (TextUtils.isEmpty(confirmPassword)) {
					tip = emptyConfirmError;
				} else if (!password.equals(confirmPassword)) {
					tip = mismatchError;
				} else {
					tip = null;
				}
			}
		} else {
			tip = emptyError;
		}
		return tip;
	}

	/**
	 * Returns tip_password_empty for an empty password, otherwise a too-short or too-long message
	 * for the 6 to 32 range, or null.
	 */
	public static String getPasswordEmptyError(Context c, String password) {
		String emptyError = c.getString(R.string.tip_password_empty);
		return getPasswordLengthError(c, password, emptyError);
	}

	private static String getPasswordLengthError(Context c, String password, String emptyError) {
		int minLen = 6;
		int maxLen = 32;
		return passwordErrorOrDefault(password, emptyError,
				c.getString(R.string.tip_password_too_short, minLen),
				c.getString(R.string.tip_password_too_long, maxLen));
	}

	/**
	 * One message serves both length failures.
	 */
	public static String passwordErrorForMessages(String password, String emptyError,
			String lengthError) {
		return passwordErrorOrDefault(password, emptyError, lengthError, lengthError);
	}

	/**
	 * The 6 to 32 bounds are fixed here, so callers cannot pass other limits.
	 */
	private static String passwordErrorOrDefault(String password, String emptyError,
			String tooShortError, String tooLongError) {
		if (!TextUtils.isEmpty(password)) {
			return rangeError(password, 6, 32, tooShortError,
					tooLongError);
		}
		return emptyError;
	}

	/**
	 * The value must be non-null; callers check emptiness first.
	 */
	private static String lengthError(Context c, String value, int length, int tipResId) {
		if (value.length() != length) {
			return c.getString(tipResId);
		}
		return null;
	}

	/**
	 * The same resource serves both bounds, formatted with minLength when too short and maxLength
	 * when too long.
	 */
	private static String lengthErrorMessage(Context c, String value, int minLength,
			int maxLength, int messageResId) {
		return lengthErrorWithArgs(c, value, minLength, maxLength, messageResId, messageResId);
	}

	private static String lengthErrorWithArgs(Context c, String value, int minLength,
			int maxLength, int minMessageResId, int maxMessageResId) {
		return rangeError(value,
				minLength, maxLength,
				c.getString(minMessageResId, minLength),
				c.getString(maxMessageResId, maxLength));
	}

	/**
	 * A negative bound turns that side off; with a non-negative minimum, a null value counts as
	 * too short. Example: min 2, max 12 and a 13-char value give tooLongError.
	 */
	private static String rangeError(String value, int minLength, int maxLength,
			String tooShortError, String tooLongError) {
		String tip = null;
		if (minLength >= 0 && (value == null || value.length() < minLength)) {
			tip = tooShortError;
		} else if (maxLength >= 0 && value != null && value.length() > maxLength) {
			tip = tooLongError;
		}
		return tip;
	}
}

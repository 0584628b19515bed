/*
 * Validates EditText input for a phone number, a nickname and a national ID card number. Each
 * validator reads the current text and, on failure, moves focus back to the field. The nickname
 * and ID card checks also show a toast prompt and stop at the first failed rule.
 */
package unnamed;

import android.widget.EditText;

import com.vallenix.android.common.util.RegUtils;

public class EditTextValidator {

    public static String getText(EditText editText) {
        return editText.getEditableText().toString();
    }

    public static boolean isNotEmpty(EditText editText) {
        return !getText(editText).isEmpty();
    }

    public static boolean validatePhone(EditText editText) {
    	// The phone rule lives in FormValidator.checkMobile; this method only adds the refocus on
    	// failure.
    	boolean validate = FormValidator.checkMobile(AppRuntime.getInstance().getApplication(), getText(editText));
    	if (!validate) {
    		editText.requestFocus();
    	}
        return validate;
    }

    /**
     * Rules run in order: non-empty, then 2 to 12 characters inclusive, then RegUtils.isValidName.
     * A 13-character name fails the second check and never reaches the character check.
     */
    public static boolean validateNickname(EditText editText) {
        String nickname = getText(editText);
        if (StringUtils2.isEmpty(nickname)) {
            UiUtils.showToast("请输入昵称");
            editText.requestFocus();
            return false;
        }

        if (!isLengthBetween(nickname, 2, 12)) {
            UiUtils.showToast("名字长度限制2-12个字符");
            editText.requestFocus();
            return false;
        }

        if (!RegUtils.isValidName(nickname)) {
            UiUtils.showToast("名字含非法字符");
            editText.requestFocus();
            return false;
        }
        return true;
    }
    
    public static boolean validateIdCard(EditText editText) {
    	String idCard = getText(editText);
    	if (StringUtils2.isEmpty(idCard)) {
    		UiUtils.showToast("请输入身份证号");
    		editText.requestFocus();
    		return false;
    	}
    	
    	// Accepts 18 characters: a non-zero digit and five more digits, a year beginning 19 or 20,
    	// a two-digit month and day, three digits, and a final digit or X in either case.
    	if (!idCard.matches("^[1-9]\\d{5}(19|20)\\d{2}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X|x)$")) {
    		UiUtils.showToast("请输入合法身份证号");
    		editText.requestFocus();
    		return false;
    	}
    	
    	return true;
    }

    private static boolean isLengthBetween(String str, int lowerLimitc, int upperLimit) {
        if (StringUtils2.isEmpty(str) && lowerLimitc != 0) {
            return false;
        }

        int len = str.length();
        return len >= lowerLimitc && len <= upperLimit;
    }
}

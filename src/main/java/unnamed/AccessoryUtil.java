package unnamed;

import com.vallenix.android.uni.data.question.Accessory;
import com.vallenix.android.uni.data.question.NameDesc;
import com.vallenix.android.uni.data.question.Question;
import com.vallenix.android.uni.data.question.solution.TranslationAccessory;

/**
 * Reads the accessories of a question: its own list, the translation among them and the keywords
 * of a translation.
 */
public class AccessoryUtil {

    public static Accessory[] getAccessories(Question question) {
        return question.getAccessories();
    }

    /**
     * Null when the list holds no translation.
     */
    public static TranslationAccessory findTranslation(Accessory[] accessories) {
        return QuestionTypeUtils.findAccessory(accessories, TranslationAccessory.class);
    }

    public static NameDesc[] getKeywords(TranslationAccessory translation) {
        return translation.getKeywords();
    }
}

/*
 * Base type for the supplementary materials attached to a question, where an integer type code
 * names each kind. AccessoryDeserializer is a Gson deserializer that reads the type field from the
 * JSON object and passes the whole element to GsonUtils.parseJsonElement with the matching
 * concrete subclass. The type code inside the JSON therefore decides which class is built. Codes
 * that have no branch, including 0, produce an UnknownTypeAccessory, so an unrecognised kind still
 * parses instead of failing.
 */
package com.vallenix.android.uni.data.question;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.uni.data.question.solution.LabelContentAccessory;
import com.vallenix.android.uni.data.question.solution.TranslationAccessory;
import com.vallenix.android.uni.data.sikao.LawAccessory;
import com.vallenix.android.uni.data.sikao.MediaAccessory;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import unnamed.GsonUtils;

/**
 * 辅助材料的抽象类
 */
public abstract class Accessory extends BaseData {
    /**
     * These are the values expected in the JSON type field; supporting a new code needs both a
     * constant here and a branch in parseAccessory.
     */
    public static final int UNKNOW_TYPE = 0;
    public static final int OPTION_TYPE = 101;
    public static final int RICH_OPTION_TYPE = 102;
    public static final int OPTION_SUB_TYPE = 103;
    public static final int LABELCONTENT_TYPE = 181;
    public static final int TRANSLATION_TYPE = 151;
    public static final int LAW_TYPE = 183;
    public static final int MEDIA_TYPE = 184;
    public static final int ENGLISH_AUDIO_TYPE = 185;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Registered with Gson as a plain JsonDeserializer; deserialize only forwards to
     * parseAccessory.
     */
    public static class AccessoryDeserializer implements JsonDeserializer {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return parseAccessory(json, typeOfT, context);
        }

        public Accessory parseAccessory(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                JsonObject jObj = json.getAsJsonObject();
                // A missing type field makes get return null and the call throw; a non-object
                // element fails the same way in getAsJsonObject. The catch below turns both into a
                // JsonParseException.
                int type = jObj.get("type").getAsInt();
                if (type == OPTION_TYPE) {
                    return GsonUtils.parseJsonElement(json, OptionAccessory.class);
                } else if (type == RICH_OPTION_TYPE) {
                    return GsonUtils.parseJsonElement(json, RichOptionAccessory.class);
                } else if (type == LABELCONTENT_TYPE) {
                    return GsonUtils.parseJsonElement(json, LabelContentAccessory.class);
                } else if (type == TRANSLATION_TYPE) {
                    return GsonUtils.parseJsonElement(json, TranslationAccessory.class);
                } else if (type == LAW_TYPE) {
                    return GsonUtils.parseJsonElement(json, LawAccessory.class);
                } else if (type == MEDIA_TYPE) {
                    return GsonUtils.parseJsonElement(json, MediaAccessory.class);
                } else if (type == ENGLISH_AUDIO_TYPE) {
                    return GsonUtils.parseJsonElement(json, AudioAccessory.class);
                } else if (type == OPTION_SUB_TYPE) {
                    return GsonUtils.parseJsonElement(json, OptionSubAccessory.class);
                } else {
                    return GsonUtils.parseJsonElement(json, UnknownTypeAccessory.class);
                }
            } catch (Throwable t) {
                throw new JsonParseException(t);
            }
        }
    }
    
    /**
     * Fallback target for codes with no branch; its constructor sets the type to UNKNOW_TYPE.
     */
    public final static class UnknownTypeAccessory extends Accessory{
        public UnknownTypeAccessory() {
            setType(UNKNOW_TYPE);
        }
    }
}

/*
 * Models note attachments as a base type holding an integer type code, with an unknown-type
 * subtype and an image subtype that also carries an image id. The nested Gson deserializer reads
 * the JSON object's "type" field to pick the concrete class. It then hands the same element to
 * GsonUtils.parseJsonElement with that class.
 */
package com.vallenix.android.uni.data.question.note;

import com.vallenix.android.common.data.BaseData;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import unnamed.GsonUtils;

public class NoteAccessary extends BaseData {
    public static final int TYPE_UNKNOWN = 0;

    /**
     * 图片.
     */
    public static final int TYPE_IMAGE = 1;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static final class UnknownTypeAccessary extends NoteAccessary {
        public UnknownTypeAccessary() {
            // The constructor presets type 0, but getType is not overridden here, so the result is
            // whatever the field holds at call time.
            setType(TYPE_UNKNOWN);
        }
    }

    public static class ImageAccessary extends NoteAccessary {
        private String imageId;

        public ImageAccessary() {
            setType(TYPE_IMAGE);
        }

        /**
         * Always reports 1, even if setType later stores another value in the inherited field.
         */
        @Override
        public int getType() {
            return TYPE_IMAGE;
        }

        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }
    }

    /**
     * Declared with the raw interface, so deserialize returns Object and only forwards the call;
     * deserializeAccessary gives callers a typed NoteAccessary.
     */
    public static class AccessaryDeserializer implements JsonDeserializer {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return deserializeAccessary(json, typeOfT, context);
        }

        public NoteAccessary deserializeAccessary(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // Type 1 yields ImageAccessary and any other integer, such as 0 or 5, yields
                // UnknownTypeAccessary. A non-object element, a missing "type" (get returns null)
                // or a non-numeric value throws here. The catch then wraps that in
                // JsonParseException.
                return json.getAsJsonObject().get("type").getAsInt() == TYPE_IMAGE
                        ? GsonUtils.parseJsonElement(json, ImageAccessary.class)
                        : GsonUtils.parseJsonElement(json, UnknownTypeAccessary.class);
            } catch (Throwable e) {
                throw new JsonParseException(e);
            }
        }
    }
}

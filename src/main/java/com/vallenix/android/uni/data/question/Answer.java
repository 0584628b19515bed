/*
 * Base class for a question's answer, used both as the standard answer and as what a user submits,
 * with the integer type field naming the concrete kind. By default grading calls equals between
 * the standard answer (this) and the user's answer, so a subclass controls grading through its
 * equals or by overriding isCorrect and isWrong. AnswerDeserializer works like the accessory
 * parser: it reads the JSON type field and delegates to GsonUtils with the matching subclass,
 * falling back to UnknownTypeAnswer for codes with no branch. clone is a shallow copy, and
 * subclasses extend it to copy their array fields.
 */
package com.vallenix.android.uni.data.question;

import com.vallenix.android.common.data.BaseData;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import unnamed.GsonUtils;

/**
 * Answer是所有题型的答案的抽象类。<br>
 * 
 * 
 * <pre>
 * 定义为抽象类以及用type字段标识类型的正当性：
 * 1. Answer作为抽象类，需要子类的具体创建和解析过程，因此需要工厂类负责创建子类对象，
 *    并用到序列化工具中，序列化工具中的GsonUtils需要解析json文档时需要一个type字段来标识json文档对应的类
 * </pre>
 * 
 */
public abstract class Answer extends BaseData implements Cloneable {

    
    // ======================================
    // answer的类型就只有这么几种
    // ======================================
    public static final int UNKNOWN_TYPE = 0;
    public static final int CHOICE_TYPE = 201;
    public static final int BLANK_FILLING_TYPE = 202;
    public static final int RICH_TEXT_TYPE = 203;
    public static final int WRITING_TYPE = 204;

    public static final int STATUS_WRONG = -1;
    public static final int STATUS_PARTIAL = 0;
    public static final int STATUS_CORRECT = 1;
    public static final int STATUS_NO_STANDART_ANSWER = 5;
    public static final int STATUS_NO_ANSWER = 10;
    public static final int STATUS_CANNOT_ANSWER = 11;
    
    protected int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    
    /**
     * 用户是否作答
     * 
     * @return true 已作答，否则为 false
     */
    public abstract boolean isDone();
    
    /**
     * By default this is the same as isDone; BlankFillingAnswer overrides it with its own test, so
     * callers should not assume the two always agree.
     */
    public boolean isAnswered() {
        return isDone();
    }
    
    /**
     * 是否用户提交的作答正确
     * 
     * @param userAnswer
     *            用户作答
     * @return true 如果用户作答和标准答案相同，否则为 false
     */
    public boolean isCorrect(Answer userAnswer) {
        // Called on the standard answer with the user's answer as the argument; subclasses that do
        // not override this are graded by their own equals.
        return equals(userAnswer);
    }

    /**
     * 是否用户提交的作答错误
     * 
     * @param userAnswer
     *            用户作答
     * @return true 如果用户作答和标准答案不同，否则为 false
     */
    public boolean isWrong(Answer userAnswer) {
        // Simply negates equals, so an unanswered user answer counts as wrong. For example, a
        // ChoiceAnswer with no choice checked against a standard "A" is wrong, not skipped.
        return !equals(userAnswer);
    }
    
    


    /**************************************
     * 以下为具体答案类型的内部类
     **************************************/
    public final static class UnknownTypeAnswer extends Answer {
        public UnknownTypeAnswer() {
            type = UNKNOWN_TYPE;
        }

        @Override
        public boolean isDone() {
            // An answer of unknown type is never reported as done.
            return false;
        }
    }
    
    @Override
    public Answer clone() throws CloneNotSupportedException {
        // Object.clone copies field references only, so array fields stay shared unless a subclass
        // replaces them, as BlankFillingAnswer does.
        return (Answer) super.clone();
    }

    
    
    
    /**************************************
     * 以下为Answer独特的反系列化方法
     **************************************/

    public static class AnswerDeserializer implements JsonDeserializer {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return parseAnswer(json, typeOfT, context);
        }

        public Answer parseAnswer(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                JsonObject jObj = json.getAsJsonObject();
                // The type field selects the subclass; a missing field or a non-object element
                // throws, and the catch below wraps the error.
                int type = jObj.get("type").getAsInt();
                if (type == CHOICE_TYPE) {
                    return GsonUtils.parseJsonElement(json, ChoiceAnswer.class);
                } else if (type == RICH_TEXT_TYPE) {
                    return GsonUtils.parseJsonElement(json, RichTextAnswer.class);
                } else if (type == BLANK_FILLING_TYPE) {
                    return GsonUtils.parseJsonElement(json, BlankFillingAnswer.class);
                } else if (type == WRITING_TYPE) {
                    return GsonUtils.parseJsonElement(json, WritingAnswer.class);
                } else {
                    return GsonUtils.parseJsonElement(json, UnknownTypeAnswer.class);
                }
            } catch (Throwable t) {
                // Every failure is wrapped so Gson callers see a single exception type.
                throw new JsonParseException(t);
            }
        }
    }
}

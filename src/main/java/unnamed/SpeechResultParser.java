/*
 * Joins the recognized words of one JSON result into a string, taking the first candidate of each
 * word. Any parse error is logged and the text gathered so far is returned, so malformed input
 * gives a partial or empty string.
 */
package unnamed;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class SpeechResultParser {

    public static String parseSpeechResult(String resultString) {
        StringBuffer ret = new StringBuffer();
        try{
            JsonParser parser = new JsonParser(resultString);
            JsonObject recognizerResult = new JsonObject(parser);
            JsonArray words = recognizerResult.getArray("ws");

            for(int i = 0; i < words.size(); i ++){
                // 转写结果词，默认使用第一个结果
                ret.append(words.getObject(i).getArray("cw").getObject(0).getString("w"));
            }
        } catch(Exception e){
            ThrowableExtension.printStackTrace(e);
        }

        return ret.toString();
    }
}

/*
 * Fetches a list of handwriting strokes from a ready URL, such as one from LiveUrls.strokeDataUrl.
 * Each item's "content" field holds a further JSON string whose "points" array is decoded into
 * Point objects.
 */
package unnamed;

import com.vallenix.android.module.video.data.Point;
import com.vallenix.android.module.video.data.Stroke;

import java.util.ArrayList;
import java.util.List;

/**
 * 拉取笔迹信息
 */

public class StrokeDataRequest extends ItemListApi<RequestParams, Stroke> {

    public StrokeDataRequest(String url) {
        super(url, RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Stroke decodeItem(String jsonStroke) {
        // A Stroke is always returned. If parsing fails, or content or points is missing, it has
        // no points set.
        final Stroke stroke = new Stroke();

        try {
            final JsonObject data = new JsonObject(jsonStroke);
            // The cast throws if "content" is not a string; the catch below turns that into an
            // empty stroke.
            final String content = (String) data.get("content");
            if (content != null) {
                // Example: {"content":"{\"points\":[{...},{...}]}"} gives a stroke with two
                // points.
                final JsonArray pointsArray = (JsonArray) new JsonObject(content).get("points");
                if (pointsArray != null) {
                    final List<Point> points = new ArrayList<>();
                    for (int i = 0; i < pointsArray.size(); i++) {
                        points.add(GsonUtils.parseJsonWrapper((JsonObject) pointsArray.get(i), Point.class));
                    }
                    stroke.setPoints(points.toArray(new Point[0]));
                }
            }
        } catch (Exception e) {
            // Errors are only printed, so one bad item doesn't fail the whole list.
            e.printStackTrace();
        }
        return stroke;
    }
}

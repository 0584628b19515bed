/*
 * Chooses a keypoint renderer from a card's course set prefix, and turns essay categories into
 * EssayKeypoint trees that the essay renderer's click handler can route.
 */
package unnamed;

import android.widget.ListView;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.essay.feature.home.EssayCategory;
import com.vallenix.android.module.home.tiku.Card;
import com.vallenix.android.module.home.tiku.keypoint.EssayKeypoint;
import com.vallenix.android.uni.data.Keypoint;

public class KeypointRendererFactory {

    public static KeypointRenderer createRenderer(Card card, ListView listView) {
        String prefix = card.getCourseSetPrefix();
        KeypointRenderer keypointRenderer;
        // Two prefixes have their own renderers and every other value gets the general renderer. A
        // null prefix throws NullPointerException, as any Java string switch does on null.
        switch (card.getCourseSetPrefix()) {
            case "shenlun":
                keypointRenderer =  new ShenlunKeypointRenderer(listView);
                break;
            case "jiaoxiao":
                keypointRenderer = new DispatchingKeypointRenderer(listView);
                break;
            default:
                keypointRenderer = new GeneralKeypointRenderer(listView, prefix);
                break;
        }
        return keypointRenderer;
    }

    /**
     * Copies the category and its children depth first, so the result mirrors the category tree.
     * The category type serves as both id and request type. A null or empty child list leaves
     * children unset.
     */
    public static EssayKeypoint toEssayKeypoint(EssayCategory category) {
        EssayKeypoint keypoint = new EssayKeypoint();
        keypoint.setEssayCategory(category);
        keypoint.setRequestType(category.getType());
        keypoint.setId(category.getType());
        keypoint.setName(category.getName());
        keypoint.setAnswerCount(category.getAnswerCount());
        keypoint.setCount(category.getCount());
        if (ObjectUtils.isNotEmpty(category.getChildren())) {
            Keypoint[] keypoints = new Keypoint[category.getChildren().size()];
            for (int i = 0; i < category.getChildren().size(); i++) {
                keypoints[i] = toEssayKeypoint(category.getChildren().get(i));
            }
            keypoint.setChildren(keypoints);
        }
        return keypoint;
    }
}

/*
 * Contract for drawing a card's keypoint list into the view an implementation holds.
 */
package unnamed;

import com.vallenix.android.module.home.tiku.Card;
import com.vallenix.android.uni.data.Keypoint;

import java.util.List;

public interface KeypointRenderer {

    void render(List<Keypoint> keypoints, Card card);

}

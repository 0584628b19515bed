/*
 * Helpers for display text: a random masked phone string, and a position name joined from a list
 * of position levels.
 */
package unnamed;

import com.vallenix.android.module.account.data.JamEnrollPositionMeta;

import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

public class PositionNames {
    private static final int[] PHONE_PREFIXES = new int[]{130, 131, 132, 133, 134, 135, 136, 137,
            138, 139, 145, 146, 147, 148, 149, 150, 151, 152, 155, 156, 157, 158, 159, 166, 170,
            171, 173, 174, 175, 176, 177, 178, 180, 181, 182, 183, 184, 185, 186, 187, 188, 189,
            198, 199};

    public static String randomMaskedPhone() {
        Random rand = new Random();

        // Picks a random PHONE_PREFIXES entry and a four-digit suffix.
        int prefixIndex = rand.nextInt(PHONE_PREFIXES.length);
        int prefix = PHONE_PREFIXES[prefixIndex];

        int suffix = rand.nextInt(9999);
        // nextInt(9999) gives 0 to 9998, and mod 9000 plus 1000 maps it into 1000 to 9999: 9500
        // becomes 1500, 8999 becomes 9999.
        suffix = suffix % 9000 + 1000;

        // Result looks like "138****1500".
        return String.format("%s****%s", prefix, suffix);
    }

    public static String joinedPositionName(List<JamEnrollPositionMeta> metas) {
        String[] parts = positionNameParts(metas);
        // Returns null when there are no metas; otherwise returns the joined name only.
        return parts == null ? null : parts[0];
    }

    public static String[] positionNameParts(List<JamEnrollPositionMeta> metas) {
        // A null or empty list yields null, not an empty array.
        if (CollectionUtil.isEmpty((Collection) metas)) {
            return null;
        }
        int sz = metas.size();
        if (sz == 1) {
            // A single level is returned alone, with no second element.
            return new String[]{metas.get(0).getPositionName()};
        }

        String reviseName;
        int start;
        int end;
        // A purely numeric last level is left out of the joined name
        if (Pattern.compile("[0-9]*").matcher(metas.get(sz - 1).getPositionName()).matches()) {
            // The pattern also matches an empty name, so an empty last level is dropped too;
            // reviseName is always the last level kept.
            reviseName = metas.get(sz - 2).getPositionName();
            start = 0;
            end = sz - 2;
        } else {
            reviseName = metas.get(sz - 1).getPositionName();
            start = 0;
            end = sz - 1;
        }

        String positionName = "";
        // Example: levels "A", "B", "12" give "A - B" with reviseName "B"; "A", "7" give "A" with
        // reviseName "A".
        for (int i = start; i <= end; i++) {
            positionName = positionName + metas.get(i).getPositionName();
            if (i != end) {
                positionName += " - ";
            }
        }
        return new String[]{positionName, reviseName};
    }
}

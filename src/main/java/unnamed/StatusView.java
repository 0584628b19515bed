/*
 * Declares display operations, most addressed by a position index (status, item, count, color,
 * icon, text, dialog, event log), plus position-free status, item and data setters and clear.
 */
package unnamed;

public interface StatusView {
    void showStatusAt(int position, int status);
    void showStatus(int status);
    void showItem(int position, BranchFixupTable item);
    void showCount(int position, int count);
    void setItem(BranchFixupTable arg1);
    void setColor(int position, int color);
    void showDialog(int position, String value, String tag, String reason);
    void setData(Object data);
    void setIcon(int position, int icon);
    void showText(int position, String text);
    void clear();
    void logEvent(int position, String name, String tag, String reason);
}

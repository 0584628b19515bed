package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Flat list of items. Groups, submenus, shortcuts and intent options do nothing, or return null, 0
 * or false.
 */
public class ItemMenu  implements Menu {
    private Context context;
    /**
     * Copy-on-write, so removeItem can remove while iterating. Lists from getItems can be iterated
     * while items change.
     */
    private List<MenuItem> items = new CopyOnWriteArrayList<>();

    public ItemMenu(Context context) {
        this.context = context;
    }

    public List<MenuItem> getItems() {
        return items;
    }

    @Override
    public MenuItem add(CharSequence charSequence) {
        // Every item added by title gets id 0, so findItem(0) and removeItem(0) reach the first of
        // them.
        return add(0, 0, 0, charSequence);
    }

    @Override
    public MenuItem add(int i) {
        return add(0, 0, 0, i);
    }

    @Override
    public MenuItem add(int i, int i1, int i2, CharSequence charSequence) {
        SimpleMenuItem item = new SimpleMenuItem(context);
        item.setTitle(charSequence);
        item.setItemId(i1);
        this.items.add(item);
        return item;
    }

    @Override
    public MenuItem add(int i, int i1, int i2, int i3) {
        // i3 is a string resource id, resolved through the context.
        return add(i, i1, i2, context.getString(i3));
    }

    @Override
    public SubMenu addSubMenu(CharSequence charSequence) {
        // No submenus. Callers get null.
        return null;
    }

    @Override
    public SubMenu addSubMenu(int i) {
        return null;
    }

    @Override
    public SubMenu addSubMenu(int i, int i1, int i2, CharSequence charSequence) {
        return null;
    }

    @Override
    public SubMenu addSubMenu(int i, int i1, int i2, int i3) {
        return null;
    }

    @Override
    public int addIntentOptions(int i, int i1, int i2, ComponentName componentName, Intent[] intents, Intent intent, int i3, MenuItem[] menuItems) {
        return 0;
    }

    @Override
    public void removeItem(int itemId) {
        // Removes only the first item with this id. Later items with the same id stay.
        for (MenuItem item : items) {
            if (item.getItemId() == itemId) {
                items.remove(item);
                break;
            }
        }
    }

    @Override
    public void removeGroup(int i) {

    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public void setGroupCheckable(int i, boolean b, boolean b1) {

    }

    @Override
    public void setGroupVisible(int i, boolean b) {

    }

    @Override
    public void setGroupEnabled(int i, boolean b) {

    }

    @Override
    public boolean hasVisibleItems() {
        // Returns false even when items are present.
        return false;
    }

    @Override
    public MenuItem findItem(int itemId) {
        for (MenuItem item : items) {
            if (item.getItemId() == itemId) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public void close() {

    }

    @Override
    public boolean performShortcut(int i, KeyEvent keyEvent, int i1) {
        return false;
    }

    @Override
    public boolean isShortcutKey(int i, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean performIdentifierAction(int i, int i1) {
        return false;
    }

    @Override
    public void setQwertyMode(boolean b) {

    }
}

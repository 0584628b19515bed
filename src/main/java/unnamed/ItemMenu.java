/*
 * A list-backed Menu that records added items as SimpleMenuItem objects, keeping only the title
 * and item id. The items live in a copy-on-write list that can be read through getItems and edited
 * through add, removeItem and clear. Lookups scan it in insertion order. Group ids and order
 * values are accepted but not stored. The submenu, group, shortcut and intent methods return null,
 * false or 0, or do nothing, so only the plain item operations change state.
 */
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

public class ItemMenu  implements Menu {
    private Context context;
    /**
     * Copy-on-write, so removeItem can remove while iterating: the loop walks a snapshot and no
     * ConcurrentModificationException is thrown.
     */
    private List<MenuItem> items = new CopyOnWriteArrayList<>();

    public ItemMenu(Context context) {
        this.context = context;
    }

    public List<MenuItem> getItems() {
        // Returns the live list, not a copy, so changes made through it are seen by this menu.
        return items;
    }

    @Override
    public MenuItem add(CharSequence title) {
        // Shorthand forms use 0 for the group, item id and order, so several items added this way
        // share id 0.
        return add(0, 0, 0, title);
    }

    @Override
    public MenuItem add(int titleRes) {
        return add(0, 0, 0, titleRes);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        // Items are appended in call order; the order argument does not change their position.
        SimpleMenuItem item = new SimpleMenuItem(context);
        item.setTitle(title);
        item.setItemId(itemId);
        this.items.add(item);
        return item;
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        // titleRes is a string resource id, resolved through the context.
        return add(groupId, itemId, order, context.getString(titleRes));
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        return null;
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        return null;
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        return null;
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return null;
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        return 0;
    }

    @Override
    public void removeItem(int itemId) {
        // Only the first item with a matching id is removed; any others with the same id stay.
        for (MenuItem item : items) {
            if (item.getItemId() == itemId) {
                items.remove(item);
                break;
            }
        }
    }

    @Override
    public void removeGroup(int groupId) {

    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {

    }

    @Override
    public void setGroupVisible(int group, boolean visible) {

    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {

    }

    @Override
    public boolean hasVisibleItems() {
        return false;
    }

    @Override
    public MenuItem findItem(int itemId) {
        // Returns the earliest added item with this id, or null when none matches.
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
    public MenuItem getItem(int index) {
        // Indexes by insertion position and throws IndexOutOfBoundsException for an index outside
        // 0..size()-1.
        return items.get(index);
    }

    @Override
    public void close() {

    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return false;
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        return false;
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {

    }
}

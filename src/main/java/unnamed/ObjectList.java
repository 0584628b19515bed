/*
 * A fastjson JSON value that is also a mutable List<Object>: every List operation is forwarded to
 * one backing list. A separate value and value type can be attached; both are transient, so Java
 * serialization leaves them out. set differs from the usual list contract because it grows the
 * list for indexes at or past the end instead of failing.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * List of dynamic Objects.
 */
public class ObjectList extends JSON implements Serializable, Cloneable, List<Object>, RandomAccess {
    private static final long serialVersionUID = 1L;

    /**
     * Backing store for every List method. It is final, so the same list object is used for the
     * adapter's whole life, though its contents change.
     */
    private final List<Object> items;
    /**
     * Neither this nor valueType is compared, hashed or copied by clone.
     */
    protected transient Object cachedValue;
    protected transient Type valueType;

    public ObjectList() {
        this.items = new ArrayList<Object>();
    }

    /**
     * Wraps the given list itself rather than a copy, so a change made through either reference is
     * seen by both.
     */
    public ObjectList(List<Object> items) {
        this.items = items;
    }

    public ObjectList(int capacity) {
        this.items = new ArrayList<Object>(capacity);
    }


    public Object getValue() {
        return cachedValue;
    }

    public void setValue(Object v) {
        cachedValue = v;
    }

    public Type getValueType() {
        return valueType;
    }

    public void setValueType(Type t) {
        valueType = t;
    }

    // ------------------------------- methods delegated to inner list -----------------------------------

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return items.contains(o);
    }

    @Override
    public Iterator<Object> iterator() {
        return items.iterator();
    }

    @Override
    public Object[] toArray() {
        return items.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return items.toArray(a);
    }

    @Override
    public boolean add(Object o) {
        return items.add(o);
    }

    @Override
    public boolean remove(Object o) {
        return items.remove(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return items.containsAll(c);
    }

    @Override
    public boolean addAll(Collection<? extends Object> c) {
        return items.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection<? extends Object> c) {
        return items.addAll(index, c);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return items.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return items.retainAll(c);
    }

    @Override
    public void clear() {
        items.clear();
    }

    /**
     * Index -1 appends. An index past the end first pads with nulls up to it: on a list of size 2,
     * set(4, x) adds null at 2 and 3, then x at 4, and returns null. An index inside the range
     * replaces the element and returns the old one. Any other negative index goes to the backing
     * list's set.
     */
    @Override
    public Object set(int index, Object element) {
        if (index == -1) {
            items.add(element);
            return null;
        }

        if (items.size() > index) {
            return this.items.set(index, element);
        } else {
            int n = items.size();
            for (int i = n; i < index; ++i) {
                items.add(null);
            }
            items.add(element);
        }
        return null;
    }

    @Override
    public void add(int index, Object element) {
        items.add(index, element);
    }

    @Override
    public Object remove(int index) {
        return items.remove(index);
    }

    @Override
    public int indexOf(Object o) {
        return items.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return items.lastIndexOf(o);
    }

    @Override
    public ListIterator<Object> listIterator() {
        return items.listIterator();
    }

    @Override
    public ListIterator<Object> listIterator(int index) {
        return items.listIterator(index);
    }

    @Override
    public List<Object> subList(int fromIndex, int toIndex) {
        return items.subList(fromIndex, toIndex);
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    /**
     * Converts through TypeUtils. The index must be within bounds, as for get.
     */
    public Integer getInteger(int index) {
        return TypeUtils.castToInt(get(index));
    }

    public Long getLong(int index) {
        return TypeUtils.castToLong(get(index));
    }

    @Override
    public Object clone() {
        // Shallow copy: a new backing ArrayList holding the same element references. The attached
        // value and type are not carried over.
        return new ObjectList(new ArrayList(this.items));
    }

    @Override
    public boolean equals(Object other) {
        // Delegates to the backing list's equals with other as given. hashCode likewise uses only
        // the backing list's hash.
        return items.equals(other);
    }

    @Override
    public int hashCode() {
        return items.hashCode();
    }

}

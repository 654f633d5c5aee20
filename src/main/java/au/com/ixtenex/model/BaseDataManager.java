/*
 * Generic in-memory list holder that the data managers extend. It stores items in order and tracks
 * a selected index. When the list is empty it hands out a fresh item of the subclass's class, and
 * it sets a paging flag from the size of the last page.
 */
package au.com.ixtenex.model;

import au.com.ixtenex.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @param <T> 可以定义你想要的对象的类型
 */
public abstract class BaseDataManager<T> {

    private final ArrayList<T> mDataList = new ArrayList<T>();
    //记录页面上选择的索引
    public int selectedIndex;

    /**
     * Subclasses override this so that newT can create items by reflection; the base version
     * returns null.
     */
    protected Class<T> getTargetTClass() { return null; }

    public ArrayList<T> addAll(List<T> list) {
        mDataList.addAll(list);
        return mDataList;
    }
    public ArrayList<T> addAll(int index, List<T> list) {
        mDataList.addAll(index, list);
        return mDataList;
    }
    public void add(T t) {
        mDataList.add(t);
    }
    public int count() {
        return mDataList.size();
    }
    /** 获取最后一项的index */
    public int lastItemIndex() {
        return count() - 1;
    }
    /** 获取下页数据的index */
    public int nextItemIndex() {
        return count();
    }

    public void clear() {
        clearList();
    }
    public void clearList() {
        mDataList.clear();
    }

    public ArrayList<T> getList() {
        return mDataList;
    }
    public T getSelectedItem() {
        // When items are present, selectedIndex is used as is, so it must lie within 0..count()-1.
        return mDataList.size() > 0 ? mDataList.get(selectedIndex) : newT();
    }
    public T getLastItem() {
        return mDataList.size() > 0 && lastItemIndex() >= 0 ? mDataList.get(lastItemIndex()) : newT();
    }
    public T newT() {  //通过反射创建对象
        T t = null;
        try {
            // Needs a public no-argument constructor. If instantiation fails, the exception is
            // printed and null is returned.
            t = getTargetTClass().newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        L.d(this, "newT=", t);
        return t;
    }
    public T getItem(int index) {
        return mDataList.get(index);
    }


    //是否还有更多可以加载的列表
    private boolean hasMore;

    public boolean hasMore(int size) {
        // A page counts as full only at exactly 20 items: size 20 sets hasMore to true, while 19
        // or 25 set it to false.
        setHasMore(size == 20); //返回满20条即认为还有更多
        return hasMore;
    }
    public boolean hasMore() {
        return hasMore;
    }
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

}

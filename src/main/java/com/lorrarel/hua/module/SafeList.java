/*
 * Wraps an ArrayList so that each single operation runs under one private lock object. getMyList
 * and setMyList hand out or replace the underlying list without taking the lock. Multi-step work
 * done through them, such as iterating the returned list, is therefore not covered by the lock.
 */
package com.lorrarel.hua.module;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 线程安全的数据列表，相关操作都加了锁
 *
 * @param <T>
 */
public class SafeList<T> {
	private ArrayList<T> myList = null;
	private byte[] lock = new byte[1];
	
	public SafeList() {
		myList = new ArrayList<T>();
	}
	
	public ArrayList<T> getMyList() {
		return myList;
	}
	
	public void setMyList(ArrayList<T> myList) {
		this.myList = myList;
	}
	
	/**
	 * An out-of-range index returns null instead of throwing, so it cannot be told apart from a
	 * stored null.
	 */
	public T get(int pos) {
		T item = null;
		try {
		    synchronized (lock) {
		    	item = myList.get(pos);
			}
		} catch (Exception e) {
		}
		return item;
	}
	
	public void add(T object) {
	    synchronized (lock) {
	    	myList.add(object);
		}
	}
	
	public void add(int index, T object) {
	    synchronized (lock) {
	    	myList.add(index, object);
		}
	}
	
	/**
	 * When T is Integer, a call like remove(5) binds to this index overload rather than remove(T).
	 */
	public void remove(int index) {
	    synchronized (lock) {
	    	myList.remove(index);
		}
	}
	
	public boolean remove(T object) {
	    synchronized (lock) {
	    	return myList.remove(object);
	    }
	}
	
	public boolean contains(String goods_object) {
		return false;
	}
	
	public int size() {
		synchronized (lock) {
			return myList.size();
		}
	}
	
	public void clear() {
	    synchronized (lock) {
	    	myList.clear();
	    	for (Iterator<T> iterator = myList.iterator(); iterator.hasNext();) {
				
			}
		}
	}
	
	/**
	 * Scans from the front and returns the first index whose element equals t, or -1 when none
	 * matches.
	 */
	public int find(T t) {
		synchronized (lock) {
			for (int i = 0; i < myList.size(); i++) {
				T element = myList.get(i);
				if (element.equals(t)) {
					return i;
				}
			}
			return -1;
		}
	}
	
	/**
	 * The end is clamped to the size, so on a list of 5, getSubList(3, 10) copies items 3 and 4; a
	 * start at or past the size gives an empty list.
	 */
	public SafeList<T> getSubList(int start, int end) {
		SafeList<T> list = new SafeList<T>();
		synchronized (lock) {
			for (int i = start; i < end && i < myList.size(); i++) {
				list.add(myList.get(i));
			}
			return list;
		}
	}
	
	/**
	 * Copies from start to the end into a new SafeList; the elements themselves are shared, not
	 * cloned.
	 */
	public SafeList<T> getSubList(int start) {
		SafeList<T> list = new SafeList<T>();
		synchronized (lock) {
			for (int i = start; i < myList.size(); i++) {
				list.add(myList.get(i));
			}
			return list;
		}
	}
	
	/**
	 * Appends other's elements in order under this list's lock only.
	 */
	public void concatList(SafeList<T> other) {
		synchronized (lock) {
			for (Iterator<T> iterator = other.getMyList().iterator(); iterator.hasNext();) {
				myList.add(iterator.next());
			}
		}
	}
}

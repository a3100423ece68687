package unnamed;

/**
 *
 * This is a  base class for collections 
 * functioning as a random access array of java object pointers.
 * Items are inserted, removed, cloned, compared and moved about in the collection.
 * Items implementing <code>IndexedItem</code> are told their new index
 * whenever they are placed at a position.
 */

public class IndexedList implements Cloneable {
  
	public Object []items;
	public boolean doubleCapacity;
	public int 
		size = 0, 
		capacity = 0;

	/**
	 * Create a new list which automatically doubles the
	 * internal capacity if needed when inserting slots.
	 */
	public IndexedList() {
		this(true);
	}

	/**
	 * Creates a new list.  If <code>doubleCapacity</code> is
         * <code>true</code> the capacity of the list is aggressively doubled
	 * each time an update operation causes it to need to grow the
         * internal capacity.
	 */
	public  IndexedList(boolean doubleCapacity) {
		this.doubleCapacity = doubleCapacity;
	}

	/**
	 * Only non-null IndexedItem items are told their new position.
	 */
	private void 
	updateIndex(int pos)
	{
	  if (items[pos] == null) {
	    return;
	  }

	  if (!(items[pos] instanceof IndexedItem)) {
	    return;
	  }

	  IndexedItem p = (IndexedItem) items[pos];
	  p.setIndex (pos);
	}

	/**
	 * Called to append <code>count</code> spaces at the
	 * end of the list.
	 */
	public void
	appendSlots(int count)
	{
		insertSlots(-1, count);
	}

	/**
	 * Insert <code>count</code> empty spaces into the
	 * list at index position <code>pos</code>.
	 * If <code>doubleCapacity</code> is <code>true</code>,
	 * and new capacity needs to be allocated, it is twice
	 * <code>(size+count)</code>, or <code>256+count</code> for an empty list.
	 * If <code>doubleCapacity</code> is <code>false</code>,
	 * this method guarantees that
	 * <code>capacity</code> is at least <code>(size+count)</code>.
	 */

	public synchronized void
	insertSlots(int pos, int count)
	{
		// A position out of range, such as -1 from appendSlots, means append at the end.
		if (count < 1) return;
		if (pos < 0 || pos > size) {
			pos = size;
		}

		// Grows even when the new size exactly equals capacity. E.g. an empty list with count 1
		// gets 257; size 10 with count 5 and capacity 15 grows to 30.
		if (size + count >= capacity) {
			if (doubleCapacity) {
				if (capacity == 0) {
					capacity = 256 + count;
				} else {
					capacity = 2 * (size + count);	// double
				}
			} else {
				capacity = size + count;
			}
			Object[] grown = new Object[capacity];
			for (int lp=0; lp<size; lp++) {
				grown[lp] = items[lp];
			}
			items = grown;
		}
		// Shifts the tail back to front so no slot is overwritten before it is copied. The opened
		// gap is emptied until set() fills it.
		for (int lp=size+count-1; lp >= pos+count; lp--) {
			items[lp] = items[lp - count];
			updateIndex (lp);
		}
		for (int lp=pos; lp<pos+count; lp++) {
			items[lp] = null;
		}
		size += count;
	}
	/**
	 * Called to append <code>item</code> to the end of 
	 * the list.
	 */

	public synchronized void
	add(final Object item)
	{
		// set() fills the new last slot, which also reports its index to an IndexedItem.
		appendSlots(1);
		set (size -1, item);
	}

	

	/**
	 * Remove <code>nItems</code> items starting at position<code>pos</code>.
	 * Does nothing if <code>pos<0</code> or <code>pos+nItems > size</code>.
	 * Returns <code>true</code> on success, <code>false</code> on failure.
	 */

	public synchronized boolean
	removeRange(int pos, int nItems)
	{
		if (pos < 0) return false;
		// A negative nItems passes these checks, so callers must pass zero or more.
		if (pos + nItems > size) return false;
		for (int lp=pos; lp<size-nItems; lp++) {
			items[lp] = items[lp+nItems];
			updateIndex (lp);
		}
		size -= nItems;
		// Vacated slots are nulled so the list no longer refers to removed items.
		for (int lp=size; lp<size+nItems; lp++) {
		  items[lp] = null;
		}
		// An emptied list drops its array; capacity 0 makes the next insert allocate afresh.
		if (size == 0) {
			capacity = 0;
			size = 0;
			items = null;
		}
		return true;
	}


	/**
	 * Remove all of the items in the list.
	 * Returns <code>true</code> on success,
	 * <code>false</code> on failure.
	 */

	public boolean
	clear()
	{
		return removeRange(0, size);
	}

	/**
	 * Called to replace the an item in the array at index <code>pos</code> 
	 * with <code>item</code>.
	 * Returns <code>true</code> on success, <code>false</code> on failure.
	 */

	public synchronized boolean
	set(int pos, Object item)
	{
		if (pos < 0 || pos >= size) return false;
		items[pos] = item;
		updateIndex (pos);
		return true;
	}

	/**
	 * Get an item from the array.
	 * Returns <code>null</code> if <code>pos</code> is an invalid
	 * index value, else returns the object at <code>pos</code>.
	 */
	public synchronized Object
	get(int pos)
	{
		if (pos < 0 || pos >= size) return null;
		return items[pos];
	}

	/**
	 * Returns the number of items in the array.
	 */

	public int
	count()
	{
		return size;
	}



	/**
	 * Move <code>nItems</code> items from <code>frompos</code>
	 * to <code>topos</code>
	 */

	public synchronized boolean
	moveRange(int topos, int frompos, int nItems)
	{
		if (nItems <= 0) return false;
		if (topos < 0 || topos+nItems > size) return false;
		if (frompos < 0 || frompos + nItems > size) return false;
		if (frompos == topos) {
			return true;		// no need to do anything.
		}

		// copy items to temp
		Object[] d = new Object[nItems];
		for (int lp=0; lp<nItems; lp++) {
			d[lp] = items[frompos+lp];
		}

		// E.g. moving 2 items from 5 to 1: slots 1..4 move to 3..6, then the saved pair lands in
		// 1..2.
		if (topos < frompos) {
			// scoot items, going backwards, from frompos to topos
			for (int lp=frompos+nItems-1; lp>=topos+nItems; lp--) {
				items[lp] = items[lp-nItems];
				updateIndex (lp);
			}
		} else {
			// scoot items, going forwards, from frompos to topos
		        for (int lp=frompos; lp < topos; lp++) {

				items[lp] = items[lp+nItems];
				updateIndex (lp);
			}
		}
		// copy items from temp
		for (int lp=0; lp<nItems; lp++) {
			items[topos + lp] = d[lp];
			updateIndex (topos +lp);
		}
		return true;
	}


	/**
	 * Compare <code>a</code> to  <code>b</code>.
	 * Returns an integer < 0 if <code>a</code> < <code>b</code>,
	 * 0 if <code>a</code> == <code>b</code>,
	 * and an integer > 0 if <code>a</code> > <code>b</code>.
	 */

	public int compare (DeprecatedArrayItem a, DeprecatedArrayItem b)
	{
		if (a == null) {
			if (b == null) {
				return 0;
			} else {
				return -1;
			}
		} else {
			if (b == null) {
				return 1;
			} else {
				if (a == b) {
					return 0;
				}
				// Distinct non-null items are ordered by hash code, so equal hash codes compare as 0.
				return Integer.compare(a.hashCode(), b.hashCode());
			}
		}
	}
  /**
   * Compares two objects; null sorts first, others by identity and hash code.
   */
  public int compare(Object val1, Object val2) {
    if (val1 instanceof DeprecatedArrayItem && val2 instanceof DeprecatedArrayItem) {
      return compare((DeprecatedArrayItem)val1, (DeprecatedArrayItem)val2);
    }
    else {
      if (val1 == null) {
        if (val2 == null) {
          return 0;
        }
        else {
          return -1;
        }
      }
      else {
        if (val2 == null) {
          return 1;
        }
        else {
          if (val1 == val2) {
            return 0;
          }
          return Integer.compare(val1.hashCode(), val2.hashCode());
	}
      }
    }
  }

	/**
	 * Guts of the quicksort.
	 */
	private void
	quickSort(int loIndex, int hiIndex)
	{
		int mIndex, rc;
		int lo, hi;

		rc = compare(items[loIndex], items[hiIndex]);

		if (hiIndex == loIndex+1) {
			// only two items to sort
			if (rc > 0) {
				Object d;	// swap
				d = items[hiIndex];
				items[hiIndex]  = items[loIndex];
				items[loIndex] = d;
			}
			return;		// no need to sort further, we're done.
		} else {
			mIndex = loIndex + (hiIndex-loIndex)/2;
		}

		if (rc < 0) {
			rc = compare(items[loIndex], items[mIndex]);
			if (rc > 0) {
				mIndex = loIndex;
			} else if (rc == 0) {
				mIndex = hiIndex;
			}
		} else if (rc > 0) {
			rc = compare(items[hiIndex], items[mIndex]);
			if (rc > 0) {
				mIndex = hiIndex;
			} else if (rc == 0) {
				mIndex = loIndex;
			}
		} else {
			// look for the first item that differs from the low one
			mIndex = loIndex + 1;
			while (true) {
				rc = compare(items[loIndex], items[mIndex]);
				if (rc < 0) {
					break;
				} else if (rc > 0) {
					mIndex = loIndex;
					break;
				}
				if (mIndex == hiIndex) {
					return;		// all the same, no sort necessary
				} else {
					mIndex++;
					continue;
				}
			}
		}

		lo = loIndex;
		hi = hiIndex;
		while (true) {
			if (mIndex == hi) {
				mIndex = lo;
			} else if (mIndex == lo) {
				mIndex = hi;
			}
			Object d;	// swap
			d = items[hi];
			items[hi] = items[lo];
			items[lo] = d;

			while (compare(items[lo], items[mIndex]) < 0) lo++;
			while (compare(items[hi], items[mIndex]) >= 0) hi--;
			if (lo > hi) break;
		}
		if (loIndex < lo-1) {
			quickSort(loIndex, lo-1);
		}
		if (lo < hiIndex) {
			quickSort(lo, hiIndex);
		}
	}

	/**
	 * Sort the <code>nItems</code> items starting at element <code>pos</code>.
	 * Returns <code>true</code> on success,
	 * <code>false</code> on failure
	 * (including <code>pos</code> or <code>pos + nItems</code>
	 * being out of range).
	 */

	public synchronized boolean
	sortRange(int pos, int nItems)
	{
		if (pos < 0 || pos + nItems > size) return false;
		if (nItems < 2) return true;		// can't sort 1 or less items!
		quickSort(pos, pos+nItems-1);
		// Every sorted slot is re-reported, because quickSort moves items without notifying them.
		for (int lp=pos; lp<pos+nItems; lp++) {
			updateIndex (lp);
		}
		return true;
	}


	/**
	 * Clone the list.
	 */

	public synchronized Object
	clone()
	{
		try {
			IndexedList list = (IndexedList)super.clone();
			// Copies only the item references into a new array, so both lists share the same item
			// objects.
			list.items = new Object[capacity];
			for (int lp=0; lp<size; lp++) {
				list.items[lp] = items[lp];
			}
			return list;
		} catch (CloneNotSupportedException e) {
                        throw new InternalError();
		}
	}

}

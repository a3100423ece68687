/*
 * Holds an index with selected, locked and active flags that all start false; setActive changes
 * only active, so a state can become active while unselected.
 */
package unnamed;

public class SelectionState {
public int index; public boolean selected; public boolean locked; public boolean active;

public SelectionState(int newIndex) {
	index=newIndex; selected=false; locked=false; active=false;
	}
	
public void setActive(boolean newActive) {
	active=newActive;
	}

public boolean isActive() {
	return(active);
	} 
	
public boolean isSelected() {
	return selected;
	}
	
public void setSelected(boolean newSelected) {
	if (newSelected==false) active=false; // deselecting also clears the active flag
	selected=newSelected;
	}

}

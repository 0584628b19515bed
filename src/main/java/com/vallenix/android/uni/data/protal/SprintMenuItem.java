/*
 * Describes one sprint entry in a menu: an id, name, label, numeric type and free and open flags.
 * getMenuId maps the label string onto a fixed local id from 10 to 15 and does not use the id
 * field. The type checks group the numeric type into paper or keypoint kinds.
 */
package com.vallenix.android.uni.data.protal;

import com.vallenix.android.common.data.BaseData;

public class SprintMenuItem extends BaseData {
    /**
     * These local ids are what getMenuId returns; they are separate from the id field.
     */
    public static final int ID_MI = 10;
    public static final int ID_RE = 11;
    public static final int ID_GANG = 12;
    public static final int ID_MING = 13;
    public static final int ID_PIN = 14;
    public static final int ID_ZHUAN = 15;
    
    private static final String LABEL_MI = "mi";
    private static final String LABEL_RE = "re";
    private static final String LABEL_GANG = "gang";
    private static final String LABEL_MING = "ming";
    private static final String LABEL_PIN = "pin";
    private static final String LABEL_ZHUAN = "zhuan";
    
    private int id;
    private String name;
    private String label;
    private int type;
    private boolean free;
    private boolean open;
	
	/**
	 * Calls equals on each constant, so a null label falls through to -1 without throwing.
	 * Matching is case-sensitive: "re" gives 11 but "RE" gives -1.
	 */
	public int getMenuId() {
		String label = getLabel();
		if (LABEL_MI.equals(label)) {
			return ID_MI;
		} else if (LABEL_RE.equals(label)) {
			return ID_RE;
        } else if (LABEL_GANG.equals(label)) {
        	return ID_GANG;
        } else if (LABEL_MING.equals(label)) {
        	return ID_MING;
        } else if (LABEL_PIN.equals(label)) {
    		return ID_PIN;
        } else if (LABEL_ZHUAN.equals(label)) {
    		return ID_ZHUAN;
    	} else {
    		return -1;
    	}
	}
	
    public boolean isPaperType() {
        // Types 51 and 53 both count as paper, 52 counts as keypoint, and any other type is
        // neither.
        return 51 == getType() || 53 == getType();
    }
    
    public boolean isKeypointType() {
        return 52 == getType();
    }
    
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public boolean isFree() {
        return free;
    }
    public void setFree(boolean free) {
        this.free = free;
    }
    public boolean isOpen() {
        return open;
    }
    public void setOpen(boolean open) {
        this.open = open;
    }    
}

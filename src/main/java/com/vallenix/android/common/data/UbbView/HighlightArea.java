/*
 * Holds a highlighted range between two UbbTagState positions together with a colour int. contain
 * tests whether a position lies within the range, with both bounds inclusive. getLength gives the
 * rank distance between the bounds. minus removes a selector range and returns whatever remains of
 * this area as new areas that keep the same colour.
 */
package com.vallenix.android.common.data.UbbView;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.common.ubb.UbbSelectorPair;

import java.util.ArrayList;
import java.util.List;

import unnamed.UbbTagState;

public class HighlightArea extends BaseData{

    /**
     * Both bounds must be set before contain, getLength or minus are called. The no-argument
     * constructor leaves them null.
     */
    private UbbTagState upUbbPosition;
    private UbbTagState downUbbPosition;
    private int highlightColorIntValue;

    public HighlightArea() {
    }

    public HighlightArea(UbbTagState upUbbPosition, UbbTagState downUbbPosition, int highlightColorIntValue) {
        this.upUbbPosition = upUbbPosition;
        this.downUbbPosition = downUbbPosition;
        this.highlightColorIntValue = highlightColorIntValue;
    }

    public UbbTagState getUpUbbPosition() {
        return upUbbPosition;
    }

    public void setUpUbbPosition(UbbTagState upUbbPosition) {
        this.upUbbPosition = upUbbPosition;
    }

    public UbbTagState getDownUbbPosition() {
        return downUbbPosition;
    }

    public void setDownUbbPosition(UbbTagState downUbbPosition) {
        this.downUbbPosition = downUbbPosition;
    }

    public int getHighlightColorIntValue() {
        return highlightColorIntValue;
    }

    public void setColor(int highlightColorIntValue) {
        this.highlightColorIntValue = highlightColorIntValue;
    }

    public boolean contain(UbbTagState ubbTagState) {
        // The result is true when the position precedes or shares a slot with upUbbPosition, and
        // downUbbPosition precedes or shares a slot with it. A shared slot at either bound counts
        // as inside.
        return (ubbTagState.precedes(this.upUbbPosition) || ubbTagState.sameSlot(this.upUbbPosition))
                && (this.downUbbPosition.precedes(ubbTagState) || this.downUbbPosition.sameSlot(ubbTagState));
    }

    public int getLength() {
        // The length is the down rank minus the up rank. For example, with up rank 3 and down rank
        // 10 it returns 7.
        return downUbbPosition.getRank() - upUbbPosition.getRank();
    }

    /**
     * Up to two pieces are returned: the part on the up side of the selector and the part on the
     * down side. The list is empty when neither test holds.
     */
    public List<HighlightArea> minus(UbbSelectorPair ubbSelectorPair) {
        List<HighlightArea> highlightAreas = new ArrayList<HighlightArea>();
        if (ubbSelectorPair.getUpPosition().precedes(upUbbPosition))
            highlightAreas.add(new HighlightArea(upUbbPosition, ubbSelectorPair.getUpPosition().duplicate(), highlightColorIntValue));

        if (downUbbPosition.precedes(ubbSelectorPair.getDownPosition()))
            highlightAreas.add(new HighlightArea(ubbSelectorPair.getDownPosition().duplicate(), downUbbPosition, highlightColorIntValue));

        return highlightAreas;
    }
}

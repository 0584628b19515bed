/*
 * Element that parses the bgColor attribute into a color int and also holds a separate color
 * string. It passes all other attributes to Element.
 */
package unnamed;

import android.graphics.Color;

public class ColorElement extends Element {

    int color;


    String colorText;

    public String getColorText() {
        return this.colorText;
    }

    public void setColorText(final String color) {
        this.colorText = color;
    }

    public int getColor()
    {
        return this.color;
    }

    @Override
    public boolean setAttribute(final String name, final String value) {

        boolean bret = false;

        if ("bgColor".equals(name)) {
             try {
                 this.color = Color.parseColor(value);
             } catch (IllegalArgumentException ex) {
                 ex.printStackTrace();
             }
            // bgColor counts as handled even when parseColor throws. In that case color keeps its
            // previous value, which is 0 if it was never set.
            bret = true;
        } else {
            bret = super.setAttribute(name, value);
        }

        return bret;
    }
}

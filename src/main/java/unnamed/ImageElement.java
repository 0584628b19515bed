/*
 * Image element that stores the src and align attributes and passes other names to Element.
 */
package unnamed;

public class ImageElement extends Element {

    private String src;

    private String align;

    public String getSrc() {
        return this.src;
    }

    public void setSrc(final String src) {
        this.src = src;
    }

    public String getAlign() {
        return this.align;
    }

    @Override
    public boolean setAttribute(final String name, final String value) {

        // bret starts true because src and align are handled here. Only the fallback to Element
        // can return false, for example for an unknown name.
        boolean bret = true;

        if ("src".equals(name)) {
            this.src = value;
        } else if ("align".equals(name)) {
            this.align = value;
        } else {
            bret = super.setAttribute(name, value);
        }

        return bret;
    }
}

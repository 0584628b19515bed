package unnamed;

/**
 * A [url] link: its address, and the text and style it shows. A click on its text reports this
 * node.
 */
public class LinkBlock extends TextRun {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

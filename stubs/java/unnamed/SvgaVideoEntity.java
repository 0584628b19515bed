// Stand-in for the SVGA player's SVGAVideoEntity (animation library, not served; the app names it
// SvgaVideoEntity): a loaded animation, known here only by its name (it plays as a blank one).
package unnamed;

public class SvgaVideoEntity {
    final String name;

    SvgaVideoEntity(String name) {
        this.name = name;
    }
}
